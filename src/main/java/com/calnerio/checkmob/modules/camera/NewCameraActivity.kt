/*
 * Full-screen CameraX screen that takes one JPEG, shows it for review and hands its path, time
 * and, when the client allows it, its location back to the caller. onCreate reads the caller's
 * extras and fixes the file name, getCameraUseCase builds the ImageCapture that is kept for later
 * calls, and onCameraBound wires the controls. A capture runs through takePicture, then
 * PhotoSaveCallback on the camera executor, then handlePhotoSaved on the UI thread, which rotates,
 * re-encodes and tags the file before showing it. Accept returns the result, while reject deletes
 * the file and goes back to the live camera. Flash and lens choices live in static fields of
 * CameraActivity2.
 */
package com.calnerio.checkmob.modules.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.camera.core.CameraSelector
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.UseCase
import androidx.camera.view.PreviewView
import app.databinding.NewCameraBinding
import app.util.ImageUtils
import app.util.SwipeTouchListener
import account.SessionManager
import com.calnerio.checkmob.R
import com.calnerio.checkmob.database.pojo.Usuario
import com.calnerio.checkmob.modules.application.CheckmobApplication
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.exceptions.CheckmobException
import logging.Logger
import math.MathUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.UUID
import java.util.concurrent.TimeUnit

@SuppressLint("RestrictedApi", "ClickableViewAccessibility")
class NewCameraActivity : CameraActivity2() {
    private lateinit var binding: NewCameraBinding
    private var imageCapture: ImageCapture? = null

    /**
     * viewId and itemId are echoed back unchanged in the result, keeping -1 when the caller sent
     * none.
     */
    private var viewId = -1
    private var itemId = -1L

    private lateinit var fileName: String
    /**
     * photoPath and captureTime stay null until a photo has been saved.
     */
    private var photoPath: String? = null
    private var captureTime: Long? = null
    private var location: Location? = null
    private var manualLocation = false

    /**
     * Linear zoom, changed in steps of 0.025 by applyZoom.
     */
    private var zoomLevel: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullscreen()

        // The binding is set before super.onCreate so previewView, which reads it, works if it
        // is called from there.
        this.binding = NewCameraBinding.inflate(layoutInflater)
        val v: View = binding.root
        setContentView(v)

        hideLoading()

        super.onCreate(savedInstanceState)

        // Permissions are requested only after the base activity has been created.
        this.checkPermissions(arrayOf(Manifest.permission.CAMERA))

        viewId = intent.getIntExtra("view_id", -1)
        itemId = intent.getLongExtra("ID_ITEM", -1)
        location = intent.getParcelableExtra("location")
        manualLocation = intent.getBooleanExtra("manual_location", false)

        // Load the CUSTOM_UIID extra and if null or empty, create a Random UUID instead.
        val extra = intent.getStringExtra("CUSTOM_UIID")
        // A CUSTOM_UIID of "abc" gives "abc.jpg"; with a missing or empty extra, each launch gets
        // a new random name.
        val outputFilename = (if (extra.isNullOrEmpty()) UUID.randomUUID().toString() else extra) + ".jpg"

        fileName = outputFilename
    }

    override fun getCameraUseCase(): UseCase {
        val builder = ImageCapture.Builder()
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .setFlashMode(if (CameraActivity2.cameraStateFlag) ImageCapture.FLASH_MODE_ON else ImageCapture.FLASH_MODE_OFF)

        // Portrait and reverse portrait cap the capture at 1080x1920, and every other orientation
        // at 1920x1080.
        val size = when (AppUtils.getScreenOrientation(this)) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> Size(1080, 1920)

            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> Size(1080, 1920)

            else -> {
                Size(1920, 1080) // Fallback
            }
        }

        imageCapture = builder.setMaxResolution(size).build()

        return imageCapture as ImageCapture
    }

    override val previewView: PreviewView
        get() = binding.previewView

    /**
     * Controls are rewired on every bind, including after a lens switch, since startCamera binds
     * again.
     */
    override fun onCameraBound() { showLoading(); refreshControls() }

    private fun refreshControls() {
        updateFlashIcon()
        updateLocationIcon()
        setupClickListeners()
    }

    /**
     * Each call replaces the earlier listeners, so calling it again from refreshControls sets no
     * duplicate handlers.
     */
    private fun setupClickListeners() {
        binding.btnCapture.setOnClickListener {
            hideLoading() // lock the screen until image is saved

            takePicture()
        }

        binding.btnFlash.setOnClickListener {
            // Flipping the static flag and calling refreshControls applies the new mode to the
            // live ImageCapture through updateFlashIcon.
            cameraStateFlag = !cameraStateFlag

            refreshControls()
        }

        binding.btnLens.setOnClickListener {
            hideLoading()

            // The old camera is unbound before the lens flips, and startCamera then binds the
            // other one.
            unbindAllCameras()

            lensFacing = if (CameraActivity2.lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK

            startCamera()
        }

        binding.btnAccept.setOnClickListener {
            try {
                returnResult()
            } catch (e: Exception) {
                showErrorAndFinish(exception = e, message = getString(R.string.error_saving_picture))
            }
        }

        binding.btnReject.setOnClickListener {
            // This undoes the orientation lock set in handlePhotoSaved.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            deleteTempFile()
            hideReview()
            showLoading()
        }

        previewView.setOnTouchListener(object: SwipeTouchListener() {
            override fun onSwipeUp() { applyZoom(false) }

            override fun onSwipeDown() { applyZoom(true) }

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Returning true on ACTION_DOWN claims the gesture, so the later MOVE and UP
                // events reach this listener.
                if (event?.action == MotionEvent.ACTION_DOWN) return true

                if (event?.action == MotionEvent.ACTION_MOVE) {
                    binding.zoomControls.visibility = View.VISIBLE
                }

                if (event?.action == MotionEvent.ACTION_UP) {
                    // Lifting the finger focuses at that point, so a swipe also ends with a focus
                    // at the spot where it stops.
                    focusAt(event.x, event.y)

                    binding.zoomControls.visibility = View.INVISIBLE
                }

                return super.onTouch(v, event)
            }
        })
    }

    private fun updateFlashIcon() {
        binding.btnFlash.visibility = if (hasFlash) View.VISIBLE else View.GONE
        if (CameraActivity2.cameraStateFlag) {
            imageCapture?.flashMode = ImageCapture.FLASH_MODE_ON
            binding.btnFlash.setImageResource(R.drawable.ic_flash_on)
        } else {
            imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
            binding.btnFlash.setImageResource(R.drawable.ic_flash_off)
        }
    }

    private fun focusAt(viewX: Float, viewY: Float) {
        // The flash is turned off while focusing; updateFlashIcon at the end restores it from
        // cameraStateFlag.
        imageCapture?.flashMode = ImageCapture.FLASH_MODE_OFF
        // The torch is also switched off so no light stays on while focusing.
        camera.cameraControl.enableTorch(false)

        // Any earlier focus request is cancelled before the new one starts.
        camera.cameraControl.cancelFocusAndMetering()

        val factory = previewView.meteringPointFactory
        val point = factory.createPoint(viewX, viewY)

        // Only autofocus is requested, and the camera drops the focus lock after 3 seconds.
        val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()

        camera.cameraControl.startFocusAndMetering(action)

        updateFlashIcon()
    }

    private fun updateLocationIcon() {
        // The lens-switch button shows only when a front camera exists.
        val visible = if (hasFrontCamera) View.VISIBLE else View.GONE

        binding.btnLens.visibility = visible
    }

    @SuppressLint("SetTextI18n")
    private fun applyZoom(plus: Boolean) {
        // Swipe down zooms in and swipe up zooms out; a step is taken only while the level is
        // below 1 or above 0.
        when (plus) {
            true -> if (zoomLevel < 1f) zoomLevel += 0.025f

            false -> if (zoomLevel > 0f) zoomLevel -= 0.025f
        }

        camera.cameraControl.setLinearZoom(zoomLevel)

        val zoomRatio = camera.cameraInfo.zoomState.value!!.zoomRatio.toDouble()
        // The ratio is shown with one decimal, so 2.34 shows as "2.3X", and HALF_EVEN turns 2.25
        // into "2.2X".
        val formatedRatio = BigDecimal(zoomRatio).setScale(1, RoundingMode.HALF_EVEN)

        binding.tvZoomRatio.text = "${formatedRatio}X"

        // The slider shows linear zoom as a percentage, so 0.25 becomes 25.
        val zoomValue = camera.cameraInfo.zoomState.value!!.linearZoom * 100
        binding.zoomRatio.progress = MathUtils.round(zoomValue)
    }

    private fun hideLoading() { binding.cameraControls.visibility = View.GONE }

    private fun showLoading() { binding.cameraControls.visibility = View.VISIBLE }

    private fun hideReview() { binding.confirmationControls.visibility = View.GONE }

    private fun showReview() { binding.confirmationControls.visibility = View.VISIBLE }

    fun takePicture() {
        // The photo goes to the app's first external media directory, under the name chosen in
        // onCreate.
        val outputDirectory = externalMediaDirs.first()

        val photoFile = File(outputDirectory, fileName)

        val user = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().userId) as Usuario?

        val metadata = ImageCapture.Metadata().apply {
            // Mirror image when using the front camera
            this.isReversedHorizontal = CameraActivity2.lensFacing == CameraSelector.LENS_FACING_FRONT
            // Inside apply, this is the Metadata, so this sets the metadata's own location from
            // the user's last stored one, not the activity's location field.
            if (this.location == null) this.location = user?.ultimaLocalizacao
        }

        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
            .setMetadata(metadata)
            .build()

        // The callback runs on cameraExecutor, not on the UI thread.
        imageCapture?.takePicture(outputOptions, cameraExecutor, PhotoSaveCallback(photoFile, this))
    }

    fun handlePhotoSaved(file: File) {
        val orientation = AppUtils.getScreenOrientation(this)
        val rotation = getSensorRotationOffset(orientation)

        // The screen is locked to the orientation of the shot, so the review does not rotate until
        // reject unlocks it.
        requestedOrientation = orientation
        photoPath = file.absolutePath
        // captureTime has to be set before saveRotatedBitmap, because writeExifMetadata reads it
        // for the EXIF timestamp.
        captureTime = System.currentTimeMillis()

        // Rotate bitmap to fix orientation
        saveRotatedBitmap(file.absolutePath, rotation, 70)

        ImageUtils.loadImage(this, file, binding.imagePreview)

        hideLoading()
        showReview()
    }

    private fun returnResult() {
        // The extras keys match the ones read in onCreate, so the caller gets its own item and
        // view ids back.
        val intent = Intent()
        intent.putExtra("ID_ITEM", itemId)
        intent.putExtra("path", photoPath)
        intent.putExtra("date", captureTime)
        intent.putExtra("view_id", viewId)

        val client = CheckmobApplication.getAppCliente()

        // Cliente configurado para armazenar fotos com GEO
        if (client != null && client.isHabilitaFotoComCoordenada) {
            intent.putExtra("location", location)
            intent.putExtra("manual_location", manualLocation)
        }

        Logger.log("File output: $photoPath")

        setResult(RESULT_OK, intent)
        finish()
    }

    private fun deleteTempFile() {
        // Nothing is deleted if no photo was saved yet.
        if (photoPath.isNullOrEmpty()) return

        Logger.log("File deleted: $photoPath")
        File(photoPath!!).delete()
    }

    @Throws(FileNotFoundException::class)
    fun saveRotatedBitmap(path: String, rotationDegrees: Int, quality: Int) {
        // A file that cannot be decoded is left as it is, with no EXIF written.
        val bitmap = BitmapFactory.decodeFile(path) ?: return

        val width = bitmap.width
        val height = bitmap.height
        var isNormalOrientation =
            rotationDegrees == 0 || rotationDegrees == 8

        var isLandscape = width > height

        // Auto Invert 90 Deg Rotation
        if (isNormalOrientation && !isLandscape || !isNormalOrientation && isLandscape) {
            val rotatedBitmap = ImageUtils.rotateBitmap(bitmap, (360 - rotationDegrees))

            // Both branches overwrite the original path, so the preview and the result read the
            // re-encoded file.
            FileOutputStream(path).use { rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } else {
            FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        }

        // EXIF is written after re-encoding, since a compressed Bitmap carries none of the
        // original file's metadata.
        writeExifMetadata(path)
    }

    private fun writeExifMetadata(path: String) {
        // The GPS tag comes from the location passed in the launching intent.
        ImageUtils.setExifGpsLocation(path, location)

        if (captureTime != null) ImageUtils.setExifTimestamp(path, captureTime!!)
    }

    private class PhotoSaveCallback(
        private val file: File,
        private val activity: NewCameraActivity
    ) : ImageCapture.OnImageSavedCallback {
        override fun onError(exception: ImageCaptureException) {
            activity.showErrorAndFinish(exception = exception, message = activity.getString(R.string.error_saving_picture))
        }

        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            // If CameraX reports no URI, one is built from the target file.
            val savedUri = output.savedUri ?: Uri.fromFile(file)

            if (savedUri == null) {
                activity.showErrorAndFinish(activity.getString(R.string.error_saving_picture), CheckmobException("Could not locate file or path"))
            } else {
                // handlePhotoSaved changes views and the requested orientation, so it has to run
                // on the UI thread.
                activity.runOnUiThread {
                    onPhotoSavedUi(activity, file)
                }
            }
        }

        companion object {
            private fun onPhotoSavedUi(activity: NewCameraActivity, photoFile: File) {
                activity.handlePhotoSaved(photoFile)
            }
        }
    }
}
