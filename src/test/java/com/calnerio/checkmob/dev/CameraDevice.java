package com.calnerio.checkmob.dev;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import camera.sensor.CameraSensor;
import me.dm7.barcodescanner.core.BarcodeScannerView;

/**
 * The device's back camera as the host plays it: the platform lists it (camera2 and android.hardware.Camera) and its
 * sensor sees an image the host makes: a plain scene, or one holding a code. An open scanner's preview gets that image as
 * frames (luminance in NV21, turned to the sensor's orientation).
 */
final class CameraDevice {
    private static final int SENSOR_ORIENTATION = 90;
    private static Bitmap seen;
    /** The code the camera sees, one pixel a module, or null. */
    private static BitMatrix held;
    private static byte[] previewFrame;
    private static final Set<SurfaceView> surfaces = Collections.newSetFromMap(new WeakHashMap<>());

    private CameraDevice() { }

    /** A device without a camera (the host's state outlives a test in the same sandbox). */
    static void reset() {
        seen = null;
        held = null;
        previewFrame = null;
        surfaces.clear();
        CameraSensor.show(null);
    }

    /** The camera sees a plain scene: sky over ground. */
    static void frame() {
        int w = 1280, h = 960;
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) pixels[i] = i < w * h * 5 / 8 ? Color.rgb(120, 170, 230) : Color.rgb(70, 140, 60);
        show(image(pixels, w, h));
    }

    /**
     * The camera sees a code (a zxing format name such as QR_CODE or CODE_128) holding the text, on white. A scanner's
     * preview sees it inside the scanner's frame, where the user holds it.
     */
    static void code(String format, String text) throws WriterException {
        BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.valueOf(format), 0, 0);
        show(codeImage(code, 480, 640, new Rect(0, 0, 480, 640)));
        held = code;
    }

    /** The code on white, centred in the box and as large as fits in it in whole pixels a module (bars half its height). */
    private static Bitmap codeImage(BitMatrix code, int w, int h, Rect box) {
        boolean bars = code.getHeight() == 1;
        int k = Math.max(1, Math.min(box.width() * 4 / 5 / code.getWidth(), bars ? box.width() : box.height() * 4 / 5 / code.getHeight()));
        int cw = code.getWidth() * k, ch = bars ? box.height() / 2 : code.getHeight() * k;
        int left = box.centerX() - cw / 2, top = box.centerY() - ch / 2;
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, Color.WHITE);
        for (int y = 0; y < ch; y++)
            for (int x = 0; x < cw; x++)
                if (code.get(x / k, bars ? 0 : y / k)) pixels[(top + y) * w + left + x] = Color.BLACK;
        return image(pixels, w, h);
    }

    private static Bitmap image(int[] pixels, int w, int h) {
        Bitmap image = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        image.setPixels(pixels, 0, w, 0, 0, w, h);
        return image;
    }

    private static void show(Bitmap image) {
        install();
        seen = image;
        held = null;
        previewFrame = null;
        CameraSensor.show(image);
    }

    /** Adds the back camera to the device once. */
    private static void install() {
        Context app = RuntimeEnvironment.getApplication();
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (manager.getCameraIdList().length > 0) return;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(characteristics).set(CameraCharacteristics.SENSOR_ORIENTATION, SENSOR_ORIENTATION);
        shadowOf(manager).addCamera("0", characteristics);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = SENSOR_ORIENTATION;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
    }

    /**
     * Hands the image as a preview frame to a scanner (dm7 barcode scanner view) in the window; creates the surface of
     * its preview first, as the device's window does for a shown SurfaceView.
     */
    static void stream(View root) {
        SurfaceView preview = scannerPreview(root);
        Camera camera = preview == null ? null : scannerCamera(preview);
        if (camera == null) return;
        if (!shadowOf(camera).isPreviewing() && surfaces.add(preview)) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) callback.surfaceCreated(holder);
            // Robolectric's holder has no Surface, which the preview's surfaceChanged waits for before it shows the
            // camera's preview: that step is taken as on a device.
            try {
                preview.getClass().getMethod("showCameraPreview").invoke(preview);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        if (seen == null || !shadowOf(camera).isPreviewing()) return;
        if (previewFrame == null) {
            Camera.Size size = camera.getParameters().getPreviewSize();   // turned upright: size.height wide
            View scanner = preview;
            while (!(scanner instanceof BarcodeScannerView)) scanner = (View) scanner.getParent();
            Rect area = held == null ? null : ((BarcodeScannerView) scanner).getFramingRectInPreview(size.height, size.width);
            if (held != null && area == null) return;   // the scanner's frame is not laid out yet
            previewFrame = nv21(held == null ? seen : codeImage(held, size.height, size.width, area), size);
        }
        shadowOf(camera).invokePreviewCallback(previewFrame);
    }

    /**
     * The image as the sensor (turned a quarter to the right of the portrait screen) sees it at the preview size, as
     * NV21 (luminance, then grey colour planes); scaled by picking the nearest pixel.
     */
    private static byte[] nv21(Bitmap seen, Camera.Size size) {
        int w = seen.getWidth(), h = seen.getHeight();
        int[] pixels = new int[w * h];
        seen.getPixels(pixels, 0, w, 0, 0, w, h);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                int c = pixels[(x * h / size.width) * w + (size.height - 1 - y) * w / size.height];
                nv21[y * size.width + x] = (byte) ((Color.red(c) * 77 + Color.green(c) * 150 + Color.blue(c) * 29) >> 8);
            }
        }
        return nv21;
    }

    private static SurfaceView scannerPreview(View v) {
        if (v.getClass().getName().equals("me.dm7.barcodescanner.core.CameraPreview")) return (SurfaceView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SurfaceView found = scannerPreview(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The camera the scanner's preview opened (its CameraWrapper), or null. */
    private static Camera scannerCamera(SurfaceView preview) {
        try {
            Field wrapper = preview.getClass().getDeclaredField("mCameraWrapper");
            wrapper.setAccessible(true);
            Object w = wrapper.get(preview);
            return w == null ? null : (Camera) w.getClass().getField("mCamera").get(w);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
