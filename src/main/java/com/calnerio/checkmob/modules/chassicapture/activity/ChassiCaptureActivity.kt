/*
 * Records a short video of a vehicle with the first listed camera through Camera2 and
 * MediaRecorder, then returns the video and two still frames to the caller as a
 * VideoCaptureResult. onResume starts a background handler thread and opens the camera once the
 * TextureView is ready, and the open callback starts a repeating preview session. Pressing record
 * rebuilds the session so it feeds both the preview and the recorder, then starts a countdown that
 * stops recording after seven seconds. Stopping extracts a cropped first frame and the last frame
 * on a coroutine, saves both as JPEGs and finishes with RESULT_OK. The camera device, session,
 * recorder and file paths are shared fields that the UI thread, the camera handler thread and
 * coroutines all touch.
 */
package com.calnerio.checkmob.modules.chassicapture.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import camera.CompareSizesByArea
import com.calnerio.checkmob.R
import com.calnerio.checkmob.network.handler.sincronizacao.SendErrorTask
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.StorageUtils
import app.databinding.ChassiCaptureBinding
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.VideoCaptureResult
import timber.log.Timber
import permission.CameraPermissions
import app.util.AppPreferences
import app.util.BaseObserverTask
import app.util.NetworkUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * Holds the camera and recording state for one capture, from preview to result, and finishes
 * itself when it is done or when a camera error occurs.
 */
class ChassiCaptureActivity : AppCompatActivity() {

    private lateinit var viewBinding: ChassiCaptureBinding
    /**
     * The leading dot in ".Checkmob" makes this a hidden directory under the media directory;
     * createVideoFilePath creates it on demand.
     */
    private val appDirectory =
        StorageUtils.getMediaDir().toString() + File.separator + ".Checkmob"
    /**
     * The trailing separator lets file names be appended by plain string concatenation, as
     * createVideoFilePath does.
     */
    private val outputDirectory =
        "$appDirectory${File.separator}"
    /**
     * Compared against sensorOrientation in prepareMediaRecorder: a sensor at 0 degrees uses
     * backOrientations, and one at 180 uses frontOrientations.
     */
    private var portraitOrientation = 0
    private val landscapeOrientation = 180
    /**
     * Maps display rotation to the recorder orientation hint in degrees; for example, ROTATION_90
     * gives 90.
     */
    private val backOrientations = SparseIntArray().apply {
        append(Surface.ROTATION_0, 0)
        append(Surface.ROTATION_90, 90)
        append(Surface.ROTATION_180, 180)
        append(Surface.ROTATION_270, 270)
    }
    /**
     * The same mapping shifted by 180 degrees; for example, ROTATION_90 gives 270 and ROTATION_180
     * gives 0.
     */
    private val frontOrientations = SparseIntArray().apply {
        append(Surface.ROTATION_0, 180)
        append(Surface.ROTATION_90, 270)
        append(Surface.ROTATION_180, 0)
        append(Surface.ROTATION_270, 90)
    }
    private var cameraDevice: CameraDevice? = null
    /**
     * Rebuilt by startPreview with TEMPLATE_PREVIEW and by startRecordingVideo with
     * TEMPLATE_RECORD; onFlashClick edits whichever one is current.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    private var captureSession: CameraCaptureSession? = null
    private lateinit var previewSize: Size
    private lateinit var videoSize: Size
    /**
     * Written on the BaseObserverTask thread in openCamera and read later on the UI thread in
     * prepareMediaRecorder.
     */
    private var sensorOrientation = 0
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    private var result: VideoCaptureResult? = null
    /**
     * Set as soon as recording starts, so confirmExit asks before leaving; the countdown's stop
     * clears it again.
     */
    private var isRecording = false
    private var flashOn = false
    /**
     * Reset to null after each result, so the next recording gets a fresh timestamped file.
     */
    private var videoPath: String? = null
    private var firstFramePath: String? = null
    private var secondFramePath: String? = null
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Assigned in createVideoFilePath and handed to the media scanner after recording stops.
     */
    private lateinit var videoFile: File

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The tutorial activity is started on top before this layout is set, so it shows first
        // whenever the preference asks for it.
        if (AppPreferences.isShowChassisTutorial()) {
            openTutorial()
        }
        viewBinding = ChassiCaptureBinding.inflate(layoutInflater)
        val view = viewBinding.root
        setContentView(view)

        viewBinding.apply {
            buttonBack.setOnClickListener { confirmExit() }
            buttonRecord.setOnClickListener { onRecordClick() }
            buttonFlash.setOnClickListener { onFlashClick() }
        }
    }

    /**
     * Releases the device and the recorder if onPause's closeCamera has not already done so; both
     * fields are nulled so later null-safe calls do nothing.
     */
    override fun onDestroy() {
        if (flashOn)
            previewRequestBuilder[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_OFF
        cameraDevice?.close()
        cameraDevice = null
        mediaRecorder?.release()
        mediaRecorder = null
        super.onDestroy()
    }

    override fun onBackPressed() {
        confirmExit()
    }

    /**
     * The camera is closed before the handler thread stops, because that thread is where the
     * device and session callbacks run.
     */
    override fun onPause() {
        closeCamera()
        stopBackgroundThread()
        super.onPause()
    }

    /**
     * The handler thread must exist before openCamera, which passes backgroundHandler to the
     * camera. If the texture is not ready yet, the listener opens the camera once it becomes
     * available.
     */
    override fun onResume() {
        super.onResume()
        startBackgroundThread()
        if (viewBinding.texture.isAvailable) {
            openCamera(viewBinding.texture.width, viewBinding.texture.height)
        } else {
            viewBinding.texture.surfaceTextureListener = surfaceTextureListener
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        // Only the camera permission request code is handled here; any other code goes to the
        // superclass.
        if (requestCode == CameraPermissions.getRequestCode()) {
            if (grantResults.size == CameraPermissions.getPermissions().size) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        break
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    /**
     * Opens the camera when the TextureView's surface first appears, and keeps the preview
     * transform in step with later size changes.
     */
    private val surfaceTextureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            openCamera(width, height)
        }

        override fun onSurfaceTextureSizeChanged(
            texture: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            configureTransform(width, height)
        }

        // Returning true lets the TextureView release the SurfaceTexture itself.
        override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture) = true

        override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        }
    }

    /**
     * Has one permit: openCamera takes it before opening, and each stateCallback branch gives it
     * back, so closeCamera blocks until a pending open has resolved.
     */
    private val cameraOpenCloseLock = Semaphore(1)
    /**
     * These callbacks run on backgroundHandler, which is why UI work such as configureTransform is
     * posted with runOnUiThread.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {
        override fun onOpened(cd: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice = cd
            startPreview()
            val width = viewBinding.texture.width
            val height = viewBinding.texture.height
            runOnUiThread { configureTransform(width, height) }
        }

        override fun onDisconnected(cd: CameraDevice) {
            cameraOpenCloseLock.release()
            cd.close()
            cameraDevice = null
        }

        // Any device error closes the camera and ends the activity without setting a result here.
        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@ChassiCaptureActivity.cameraDevice = null
            finish()
        }

    }

    /**
     * Does nothing until both the device and the texture are ready; whichever becomes ready last,
     * through onOpened or through onResume's path, starts the preview.
     */
    private fun startPreview() {
        val cd = cameraDevice ?: return
        if (!viewBinding.texture.isAvailable) return

        try {
            // Any previous session, whether preview or recording, is closed before a new one is
            // created on the same device.
            closePreviewSession()
            val surfaceTextuture = viewBinding.texture.surfaceTexture
            // The buffer must match previewSize so that the camera output and the transform from
            // configureTransform agree.
            surfaceTextuture?.apply { setDefaultBufferSize(previewSize.width, previewSize.height) }
            previewRequestBuilder = cd.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(surfaceTextuture)
            previewRequestBuilder.addTarget(previewSurface)

            // The session is configured asynchronously, and the repeating request only begins in
            // onConfigured via updatePreview.
            cd.createCaptureSession(listOf(previewSurface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        showToast("Failed")
                    }

                    override fun onConfigured(session: CameraCaptureSession) {
                        captureSession = session
                        updatePreview()
                    }
                }, backgroundHandler)
        } catch (e: CameraAccessException) {
            Timber.e(e)
        }
    }

    /**
     * Shared by the preview and recording sessions: it applies CONTROL_MODE_AUTO to the current
     * builder and makes it the repeating request.
     */
    private fun updatePreview() {
        if (cameraDevice == null) return
        try {
            setAutoFlash(previewRequestBuilder)
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            Timber.e(e)
        }
    }

    /**
     * Without the permissions, the method only requests them and returns; the camera is opened on
     * a later call from onResume or the surface listener.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera(
        viewCameraWidth: Int,
        viewCameraHeight: Int
    ) {
        if (!hasPermissions(CameraPermissions.getPermissions())) {
            requestCameraPermissions()
            return
        }
        if (isFinishing)
            return

        // Camera characteristics are read in the background, the camera is opened on the UI thread
        object : BaseObserverTask<Any>(BaseObserverTask.defaultScheduler) {
            override fun onSubscribe(d: Disposable) {}

            override fun produce(emitter: ObservableEmitter<Any>) {
                val manager = getSystemService(CAMERA_SERVICE) as CameraManager

                val cameras = manager.cameraIdList

                if (cameras.isEmpty())
                    throw RuntimeException("Cannot get device camera")

                // Always uses the first ID that CameraManager reports; its orientation then
                // decides which orientation table prepareMediaRecorder uses.
                val cameraId = manager.cameraIdList[0] ?: throw RuntimeException("Cannot get device camera")

                val characteristics = manager.getCameraCharacteristics(cameraId)
                val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    ?: throw RuntimeException("Cannot get available preview/video sizes")
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
                videoSize = chooseVideoSize(map.getOutputSizes(MediaRecorder::class.java))
                // The video size is chosen first, because its aspect ratio filters the preview
                // sizes.
                previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture::class.java), viewCameraWidth, viewCameraHeight, videoSize)
                runOnUiThread {
                    // In portrait, width and height are swapped, because the sizes the camera
                    // reports are landscape-oriented.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        viewBinding.texture.setAspectRatio(previewSize.width, previewSize.height)
                    } else {
                        viewBinding.texture.setAspectRatio(previewSize.height, previewSize.width)
                    }
                    configureTransform(viewCameraWidth, viewCameraHeight)

                    mediaRecorder = MediaRecorder()
                    // The camera callbacks come on backgroundHandler, so closeCamera can wait on the
                    // UI thread for the open to finish.
                    cameraOpenCloseLock.acquire()
                    manager.openCamera(cameraId, stateCallback, backgroundHandler)
                }
            }

            override fun onComplete() {}

            override fun onError(th: Throwable) {
                Timber.e(th)
                showToast("Cannot access the camera.")
                // Any failure while reading characteristics or opening the camera ends the
                // activity through handleError with RESULT_CANCELED.
                handleError(th as Exception)
            }
        }.execute()
    }

    private fun openTutorial() {
        val intent = Intent(this@ChassiCaptureActivity, ChassiTutorialActivity::class.java)
        startActivity(intent)
    }

    /**
     * Keeps choices with the same aspect ratio as aspectRatio that are at least the view size, and
     * picks the smallest by CompareSizesByArea. For example, with a 960x720 ratio and a 1080x720
     * view, 1440x1080 qualifies but 960x720 does not. If nothing qualifies, choices[0] is
     * returned.
     */
    private fun chooseOptimalSize(
        choices: Array<Size>,
        width: Int,
        height: Int,
        aspectRatio: Size
    ): Size {
        val w = aspectRatio.width
        val h = aspectRatio.height
        val bigEnough = ArrayList<Size>()
        for (option in choices) {
            // Integer arithmetic: for 1280x960 against 960x720, 1280*720/960 = 960, which matches
            // the height.
            if (option.height == option.width * h / w && option.width >= width && option.height >= height) {
                bigEnough.add(option)
            }
        }

        return if (bigEnough.isNotEmpty()) {
            Collections.min(bigEnough, CompareSizesByArea())
        } else {
            choices[0]
        }
    }

    /**
     * Returns the first size whose width is 4/3 of its height and at most 1080, and otherwise the
     * last entry. For example, 960x720 passes, while 1440x1080 fails on width.
     */
    private fun chooseVideoSize(choices: Array<Size>): Size {
        for (size in choices) {
            if (size.width == size.height * 4 / 3 && size.width <= 1080) {
                return size
            }
        }
        return choices[choices.size - 1]
    }

    /**
     * Taking the lock first means a close never runs while an open is still awaiting its
     * stateCallback.
     */
    private fun closeCamera() {
        try {
            cameraOpenCloseLock.acquire()
            closePreviewSession()
            cameraDevice?.close()
            cameraDevice = null
            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * For ROTATION_0 and ROTATION_180, the matrix stays identity. For 90 and 270, the buffer is
     * centred on the view, scaled to cover it, and rotated by 90*(rotation-2): ROTATION_90 (1)
     * gives -90 and ROTATION_270 (3) gives 90.
     */
    private fun configureTransform(viewWidth: Int, viewHeight: Int) {
        val rotation = windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The larger ratio fills the view without letterboxing; for example, a 1920x1080 view
            // with a 1280x960 preview gives max(1080/960, 1920/1280) = 1.5.
            val scale = max(viewHeight.toFloat() / previewSize.height, viewWidth.toFloat() / previewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            matrix.postRotate((90 * (rotation - 2)).toFloat(), centerX, centerY)
        }
        viewBinding.texture.setTransform(matrix)
    }

    /**
     * Reports the error, releases the camera, and returns RESULT_CANCELED to the caller with the
     * original intent.
     */
    private fun handleError(error: Exception) {
        Timber.e(error)
        showErrorNotification(error)
        closeCamera()
        setResult(Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Broadcasts the file to the media scanner so it becomes visible to other media apps.
     */
    private fun scanFile(file: File) {
        sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                data = Uri.fromFile(file)
            }
        )
    }

    private fun createVideoFilePath(): String {
        val currentDir = File(appDirectory)
        if (!currentDir.exists())
            currentDir.mkdirs()
        // The name is the current time in milliseconds, and videoFile keeps the File for the later
        // scan.
        videoFile = File(outputDirectory + System.currentTimeMillis() + ".mp4")
        return videoFile.absolutePath
    }


    private fun hasPermissions(array: Array<String>): Boolean {
        for (permission in array) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * GONE removes the record button from the layout, while INVISIBLE keeps the space of the top
     * and bottom bars.
     */
    private fun hideControls() {
        viewBinding.buttonRecord.visibility = View.GONE
        viewBinding.top.visibility = View.INVISIBLE
        viewBinding.bottom.visibility = View.INVISIBLE
    }

    /**
     * The report is sent only when NetworkUtils.isMobileNetworkConnected returns true; otherwise
     * the error is only logged by handleError.
     */
    private fun showErrorNotification(error: Exception) {
        if (NetworkUtils.isMobileNetworkConnected(this)) {
            SendErrorTask(
                this,
                AppUtils.getErrorLocation(error),
                "Camera error!",
                "Camera error!",
                error.localizedMessage,
                null
            ).execute()
        }
    }

    /**
     * The button is disabled while the start runs. A click during recording does nothing, and a
     * failure to start cancels the whole activity.
     */
    private fun onRecordClick() {
        viewBinding.buttonRecord.isEnabled = false
        if (!isRecording) {
            try {
                startRecordingVideo()
            } catch (error: Exception) {
                isRecording = false
                handleError(error)
            }
        }
        viewBinding.buttonRecord.isEnabled = true
    }

    private fun onFlashClick() {
        // Before the first preview there is no request builder to change, so the click is ignored.
        if (!::previewRequestBuilder.isInitialized) return
        if (flashOn) {
            previewRequestBuilder[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_OFF
            // FLASH_MODE is set on the current builder and resubmitted as the repeating request.
            // startRecordingVideo reads flashOn, so the torch state carries into the recording
            // request.
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, null)
            viewBinding.buttonFlash.setImageResource(R.drawable.ic_flash_off)
            flashOn = false
        } else {
            previewRequestBuilder[CaptureRequest.FLASH_MODE] = CameraMetadata.FLASH_MODE_TORCH
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, null)
            viewBinding.buttonFlash.setImageResource(R.drawable.ic_flash_on)
            flashOn = true
        }
    }

    private fun requestCameraPermissions() {
        requestPermissions(
            CameraPermissions.getPermissions(),
            CameraPermissions.getRequestCode()
        )
    }

    /**
     * Compresses to JPEG at quality 80 in memory, writes the bytes to outputDirectory, scans the
     * file, and returns its absolute path.
     */
    private fun saveBitmap(bitmap: Bitmap, fileName: String): String {
        val file = File(outputDirectory, fileName)
        file.createNewFile()
        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos)
        val bitmapdata = bos.toByteArray()
        FileOutputStream(file).use { fos ->
            fos.write(bitmapdata)
            fos.flush()
        }
        scanFile(file.absoluteFile)
        return file.absolutePath
    }

    /**
     * Sets only CONTROL_MODE to AUTO; a null builder is skipped.
     */
    private fun setAutoFlash(requestBuilder: CaptureRequest.Builder?) {
        requestBuilder?.set(
            CaptureRequest.CONTROL_MODE,
            CameraMetadata.CONTROL_MODE_AUTO
        )
    }

    /**
     * The orientation hint is set only when sensorOrientation is 0 or 180; other values leave it
     * unset. For example, a 0-degree sensor at ROTATION_90 records with hint 90.
     */
    private fun prepareMediaRecorder() {
        if (videoPath.isNullOrEmpty()) {
            videoPath = createVideoFilePath()
        }

        val rotation = windowManager.defaultDisplay.rotation
        when (sensorOrientation) {
            portraitOrientation -> mediaRecorder?.setOrientationHint(backOrientations.get(rotation))
            landscapeOrientation -> mediaRecorder?.setOrientationHint(frontOrientations.get(rotation))
        }

        // MediaRecorder requires this order: source, then output format, then encoder settings,
        // then prepare. The recorder's input surface is only usable after prepare.
        mediaRecorder?.apply {
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(videoPath)
            // Encodes at 1,000,000 bits per second and 24 frames per second, at the size chosen by
            // chooseVideoSize.
            setVideoEncodingBitRate(1000000)
            setVideoFrameRate(24)
            setVideoSize(videoSize.width, videoSize.height)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            prepare()
        }
    }

    private fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    /**
     * Camera callbacks and session configuration are delivered on this thread through
     * backgroundHandler.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also { it.start() }
        backgroundHandler = Handler(backgroundThread?.looper!!)
    }

    /**
     * Runs on the UI thread, so Handler() binds to the main looper. The first tick fires one
     * second after recording starts.
     */
    private fun startCountdown() {
        viewBinding.textTimer.visibility = View.VISIBLE
        val handler = Handler()
        val counter = Ref.IntRef()
        handler.postDelayed(CountdownRunnable(counter, this, handler), 1000)
    }

    /**
     * Replaces the preview session with one that sends frames to both the TextureView and the
     * recorder's surface.
     */
    private fun startRecordingVideo() {
        isRecording = true

        val cd = cameraDevice ?: return
        if (!viewBinding.texture.isAvailable) return

        // Controls are hidden on the main thread
        GlobalScope.launch { GlobalScope.launch(Dispatchers.Main) { hideControls() } }

        viewBinding.chassiBox.visibility = View.GONE
        viewBinding.txtTitle.text = getString(R.string.label_vehiacle_video_and_photo)

        // The recorder is prepared before its surface is read, because the surface only exists
        // after prepare.
        closePreviewSession()
        prepareMediaRecorder()
        val texture = viewBinding.texture.surfaceTexture?.apply {
            setDefaultBufferSize(previewSize.width, previewSize.height)
        }

        val previewSurface = Surface(texture)
        val recorderSurface = mediaRecorder!!.surface
        val surfaces = ArrayList<Surface>().apply {
            add(previewSurface)
            add(recorderSurface)
        }
        previewRequestBuilder = cd.createCaptureRequest(
            CameraDevice.TEMPLATE_RECORD
        ).apply {
            addTarget(previewSurface)
            addTarget(recorderSurface)

            // Keeps the torch state chosen during preview, because the new TEMPLATE_RECORD builder
            // starts without it.
            if (flashOn) {
                set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_TORCH)
            } else {
                set(CaptureRequest.FLASH_MODE, CameraMetadata.FLASH_MODE_OFF)
            }
        }

        cd.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                captureSession = cameraCaptureSession
                updatePreview()
                runOnUiThread {
                    // The recorder starts only after the session feeding its surface is
                    // configured, and the countdown that will stop it starts at the same moment.
                    mediaRecorder?.start()
                    startCountdown()
                }
            }

            override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                showToast("Failed")
            }
        }, backgroundHandler)
    }

    /**
     * quitSafely lets messages already due finish. The fields are cleared only if join completes
     * without interruption.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            Timber.e(e)
        }

    }

    /**
     * Called from the countdown on the main thread; it stops the recorder and extracts the frames
     * on a coroutine.
     */
    private fun stopRecordingVideo() {
        viewBinding.textTimer.visibility = View.GONE
        isRecording = false

        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop throws a RuntimeException when no valid data was recorded;
                // that case is only logged, and the frame extraction still runs.
                mediaRecorder?.stop()
            } catch (e: RuntimeException) {
                Timber.e(e)
            }

            // reset returns the recorder to its idle state, so it can be configured again with
            // prepareMediaRecorder.
            mediaRecorder?.reset()
        }

        // Saves a cutout of the first frame and the last frame of the video, then returns the result
        GlobalScope.launch {
            var image: Bitmap? = null
            var cutout: Bitmap? = null
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(videoPath)
                // METADATA_KEY_DURATION is in milliseconds and getFrameAtTime takes microseconds,
                // so 7000 ms becomes 7,000,000.
                val duration: Long = java.lang.Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!) * 1000
                // Takes the sync frame closest to 1000 microseconds into the video.
                image = mediaMetadataRetriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                image?.let {
                    // Keeps the full-width band of rows 130 to 349; a frame shorter than 350 rows
                    // makes createBitmap throw, which handleError then receives.
                    cutout = Bitmap.createBitmap(it, 0, 130, it.width, 220)
                }
                val lastImage = mediaMetadataRetriever.getFrameAtTime(duration, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                // Each path stays null when its frame could not be read.
                firstFramePath = cutout?.let { saveBitmap(it, System.currentTimeMillis().toString() + ".jpg") }
                secondFramePath = lastImage?.let { saveBitmap(it, System.currentTimeMillis().toString() + ".jpg") }
                scanFile(videoFile)
            } catch (e: Exception) {
                handleError(e)
            } finally {
                mediaMetadataRetriever.release()
            }
        }.invokeOnCompletion {
            // Runs whether the extraction succeeded or failed. All three dates are the same
            // instant, and the paths are whatever was set before completion.
            val currentDate = Date(System.currentTimeMillis())

            result =
                VideoCaptureResult(
                    videoPath,
                    currentDate,
                    firstFramePath,
                    currentDate,
                    secondFramePath,
                    currentDate
                )

            // The result travels back in the activity's own intent under "extra_chassi_result".
            intent.putExtra("extra_chassi_result", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
            // Clearing the paths after finishing makes the next prepareMediaRecorder create a new
            // file.
            videoPath = null
            firstFramePath = null
            secondFramePath = null
        }

    }

    /**
     * A confirmation dialog appears only while recording. Finishing without setResult leaves the
     * default RESULT_CANCELED.
     */
    private fun confirmExit() {
        if (isRecording) {
            val activity = this@ChassiCaptureActivity
            AlertDialog.Builder(
                this@ChassiCaptureActivity,
                R.style.CustomAlertDialog
            )
                .setTitle("Você deseja cancelar esse processo?")
                .setMessage("É um processo contínuo, se for cancelado os registros realizados serão descartados e terá que refazer desde o início.")
                .setPositiveButton("Sim") { _, _ ->
                    activity.finish()
                }
                .setNegativeButton("Não") { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            finish()
        }
    }


    // Shows the remaining recording seconds and stops the recording when they run out
    private class CountdownRunnable(
        private val counter: Ref.IntRef,
        private val activity: ChassiCaptureActivity,
        private val handler: Handler
    ) : Runnable {

        override fun run() {
            // The counter starts at 0 and counts ticks: tick 1 shows "00:06" and tick 6 shows
            // "00:01". Tick 7, seven seconds after start, stops the recording.
            if (++counter.element < 7) {
                activity.viewBinding.textTimer.text =
                        "00:0" + (7 - counter.element).toString()
                handler.postDelayed(this, 1000)
            } else {
                // Resetting the counter makes no further posts; the runnable ends here.
                counter.element = 0
                activity.viewBinding.textTimer.visibility = View.GONE
                // Stopping is skipped when the activity is already destroyed, because the recorder
                // has been released by then.
                if (!activity.isDestroyed) {
                    GlobalScope.launch(Dispatchers.Main) { activity.stopRecordingVideo() }
                }
            }
        }

    }
}
