// Stand-in for CameraX 1.0 (androidx.camera:camera-core/-camera2/-lifecycle/-view): only CameraX 1.5+ is served here
// (no core.VideoCapture, needs androidx.core far above 1.6), and a camera is a device. Its cameras are the platform's
// (CameraManager), a picture is what stubs/camera-sensor sees; with no camera, hasCamera is false and binding use cases
// fails as CameraX does when no camera is found.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.camera.core.ZoomState;
import androidx.camera.core.impl.utils.futures.Futures;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a camera from the platform's CameraManager by lens facing and hands back a Camera whose
 * controls only record zoom. Use cases keep that Camera until unbindAll. The lifecycle owner is
 * ignored, so use cases stay bound after it is destroyed, unlike CameraX, which unbinds them then.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private Context context;
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** A future that is already done: the provider needs no camera service to start. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        INSTANCE.context = context.getApplicationContext();
        return Futures.immediateFuture(INSTANCE);
    }

    /** The characteristics of the device's camera that the selector picks, or null. */
    private CameraCharacteristics find(CameraSelector cameraSelector) {
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                if (cameraSelector.getLensFacing() == null || cameraSelector.getLensFacing().equals(facing)) {
                    return characteristics;
                }
            }
        } catch (CameraAccessException e) {
            return null;
        }
        return null;
    }

    public boolean hasCamera(CameraSelector cameraSelector) {
        return find(cameraSelector) != null;
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        CameraCharacteristics characteristics = find(cameraSelector);
        if (characteristics == null) {
            throw new IllegalArgumentException("No available camera can be found");
        }
        Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        MutableLiveData<ZoomState> zoom = new MutableLiveData<>(zoomState(0f));
        Camera camera = new Camera() {
            @Override
            public CameraControl getCameraControl() {
                // Torch and focus calls change nothing and complete at once, whereas CameraX
                // drives the camera and can fail them.
                return new CameraControl() {
                    @Override
                    public ListenableFuture<Void> enableTorch(boolean torch) {
                        return Futures.immediateFuture(null);
                    }

                    @Override
                    public ListenableFuture<Void> setLinearZoom(float linearZoom) {
                        zoom.setValue(zoomState(linearZoom));
                        return Futures.immediateFuture(null);
                    }

                    @Override
                    public ListenableFuture<Void> startFocusAndMetering(FocusMeteringAction action) {
                        return Futures.immediateFuture(null);
                    }

                    @Override
                    public ListenableFuture<Void> cancelFocusAndMetering() {
                        return Futures.immediateFuture(null);
                    }
                };
            }

            @Override
            public CameraInfo getCameraInfo() {
                return new CameraInfo() {
                    @Override
                    public boolean hasFlashUnit() {
                        return Boolean.TRUE.equals(flash);
                    }

                    @Override
                    public LiveData<ZoomState> getZoomState() {
                        return zoom;
                    }
                };
            }
        };
        for (UseCase useCase : useCases) {
            useCase.setCamera(camera);
            bound.add(useCase);
        }
        return camera;
    }

    /** Linear zoom 0..1 over zoom ratios 1..4. */
    private static ZoomState zoomState(float linearZoom) {
        return new ZoomState() {
            @Override
            public float getZoomRatio() {
                return 1f + 3f * linearZoom;
            }

            @Override
            public float getLinearZoom() {
                return linearZoom;
            }
        };
    }

    public void unbindAll() {
        for (UseCase useCase : bound) useCase.setCamera(null);
        bound.clear();
    }
}
