/*
 * Records a short chassis video through a CameraX VideoCapture use case, pulls two still frames
 * from the saved file and returns the video path, the frame paths and a timestamp to the caller.
 * onCreate inflates the layout and requests camera and audio permissions. getCameraUseCase
 * supplies the use case, and onCameraBound wires the listeners. Tapping capture starts recording
 * and a seven-second countdown that stops it. The save callback hands the file to
 * onVideoFileReady, which extracts the frames and finishes with a VideoCaptureResult extra.
 * isRecording is shared by the countdown, the exit handling and onPause.
 */
package com.calnerio.checkmob.modules.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View

import androidx.camera.core.AspectRatio
import androidx.camera.core.FocusMeteringAction
import androidx.camera.core.SurfaceOrientedMeteringPointFactory
import androidx.camera.core.UseCase
import androidx.camera.core.VideoCapture
import androidx.camera.view.PreviewView

import app.databinding.ActivityNewChassiCaptureBinding
import app.util.AppPreferences

import com.calnerio.checkmob.R
import com.calnerio.checkmob.modules.chassicapture.activity.ChassiTutorialActivity
import com.calnerio.checkmob.utils.exceptions.CheckmobException

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date
import java.util.concurrent.TimeUnit

import logging.Logger
import model.VideoCaptureResult

/**
 * The restricted-API suppression covers the VideoCapture class used here. The touch-listener
 * suppression covers the preview listener, which never calls performClick.
 */
@SuppressLint("RestrictedApi", "ClickableViewAccessibility")
class NewChassiCaptureActivity : CameraActivity2() {

    /**
     * This is assigned in onCreate before super.onCreate, because the previewView getter reads it.
     */
    private lateinit var binding: ActivityNewChassiCaptureBinding

    /**
     * This stays null until getCameraUseCase runs, so start and stop use safe calls and do nothing
     * before then.
     */
    private var videoCapture: VideoCapture? = null
    private var captureResult: VideoCaptureResult? = null
    /**
     * This guards against a double start or stop. It is cleared by stopRecording and by onPause.
     */
    private var isRecording = false
    private var isTorchOn = false

    /**
     * This is set once in onCreate to a millisecond count plus ".mp4", so every recording in one
     * activity instance targets the same file name.
     */
    private lateinit var fileName: String
    private var videoPath: String? = null
    /**
     * Each image path stays null when its frame could not be read or saved.
     */
    private var firstImagePath: String? = null
    private var secondImagePath: String? = null

    override val previewView: PreviewView get() = binding.previewView

    /**
     * Each call builds a new VideoCapture and replaces the field. It records at 30 fps, about 1
     * Mbit/s and 16:9, with a sync frame roughly every second. That sync spacing is what the
     * OPTION_CLOSEST_SYNC frame lookups later snap to.
     */
    override fun getCameraUseCase(): UseCase {
        videoCapture = VideoCapture.Builder().apply {
            setVideoFrameRate(30)
            setIFrameInterval(1)
            setBitRate(1_000_000)
            setTargetAspectRatio(AspectRatio.RATIO_16_9)
        }.build()

        return videoCapture!!
    }

    override fun onCameraBound() {
        onPreviewReady()
    }

    private fun onPreviewReady() {
        setupListeners()
        updateFlashVisibility()
    }

    //region Video Recording

    fun startRecording() {
        if (isRecording) return

        hideControlsForRecording()
        binding.txtTitle.text = getString(R.string.label_vehiacle_video_and_photo)

        // The video goes to the first external media directory, the same place the extracted JPEGs
        // are written.
        val outputFile = File(externalMediaDirs.first(), fileName)
        val outputOptions = VideoCapture.OutputFileOptions.Builder(outputFile)
            .setMetadata(VideoCapture.Metadata())
            .build()

        // The callback runs on cameraExecutor, not the main thread, so it posts its UI work back
        // with runOnUiThread.
        videoCapture?.startRecording(
            outputOptions,
            cameraExecutor,
            VideoSavedCallback(outputFile, this)
        )
        isRecording = true
        startCountdown()
    }

    private fun stopRecording() {
        if (!isRecording) return
        videoCapture?.stopRecording()
        isRecording = false
    }

    /**
     * The Handler is created inside runOnUiThread, so its ticks run on the main looper. Each tick
     * first adds one second. Tick 1 shows "00:06", tick 6 shows "00:01", and tick 7 hides the
     * timer and stops, giving about seven seconds of video. The single-digit format only holds
     * because the remaining count never exceeds 6.
     */
    private fun startCountdown() {
        runOnUiThread {
            binding.txtTimer.visibility = View.VISIBLE
            val handler = Handler()
            var timeInSeconds = 0

            val runnable = object : Runnable {
                override fun run() {
                    timeInSeconds += 1
                    if (timeInSeconds < 7) {
                        binding.txtTimer.text = "00:0${7 - timeInSeconds}"
                        handler.postDelayed(this, 1000)
                    } else {
                        timeInSeconds = 0
                        binding.txtTimer.visibility = View.GONE
                        // This skips the stop once the activity is destroyed.
                        if (!isDestroyed) {
                            stopRecording()
                        }
                    }
                }
            }
            handler.postDelayed(runnable, 1000)
        }
    }

    private fun hideControlsForRecording() {
        binding.btnCapture.visibility = View.GONE
        binding.borderTop.visibility = View.INVISIBLE
        binding.borderBottom.visibility = View.INVISIBLE
    }

    //endregion

    //region Video Callback

    class VideoSavedCallback(
        private val file: File,
        private val activity: NewChassiCaptureActivity
    ) : VideoCapture.OnVideoSavedCallback {

        override fun onError(videoCaptureError: Int, message: String, cause: Throwable?) {
            Logger.log(message)
            Logger.logException(cause)
            // Showing the error touches views and finishes the activity, so it is posted to the UI
            // thread.
            activity.runOnUiThread {
                activity.showErrorAndFinish(
                    activity.getString(R.string.error_saving_video),
                    CheckmobException(message)
                )
            }
        }

        override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
            val savedUri = outputFileResults.savedUri ?: Uri.fromFile(file)
            if (savedUri == null) {
                activity.showErrorAndFinish(
                    activity.getString(R.string.error_saving_video),
                    CheckmobException("Could not locate file or path")
                )
                return
            }

            // onVideoFileReady reads frames and finishes the activity, so it is moved off the
            // camera executor onto the main thread.
            activity.runOnUiThread {
                activity.onVideoFileReady(file)
            }
        }
    }

    /**
     * This runs on the main thread. The frames are extracted synchronously before the result is
     * built, and one timestamp is reused for the video and both images. Either image path may be
     * null.
     */
    fun onVideoFileReady(file: File) {
        videoPath = file.absolutePath
        val timestamp = Date(System.currentTimeMillis())
        extractPhotosFromVideo(file)

        captureResult = VideoCaptureResult(
            videoPath = videoPath,
            videoTimestamp = timestamp,
            firstImagePath = firstImagePath,
            firstImageTimestamp = timestamp,
            secondImagePath = secondImagePath,
            secondImageTimestamp = timestamp,
        )
        finishWithResult()
    }

    //endregion

    //region Photo Extraction

    private fun extractPhotosFromVideo(file: File?) {
        // The retriever is released in the finally block, whether the extraction succeeds or
        // throws.
        val mediaRetriever = MediaMetadataRetriever()
        try {
            if (file == null) throw CheckmobException("OCR video null")

            mediaRetriever.setDataSource(file.absolutePath)

            // getFrameAtTime takes microseconds, so 1000 means 1 ms, snapped to the nearest sync
            // frame.
            val frameFullSize = mediaRetriever.getFrameAtTime(1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            // Crop a 250px high strip around the vertical center of the frame
            val frameTop = frameFullSize?.let {
                // For a 1080-pixel-high frame, the strip starts at y = 540 − 125 = 415 and covers
                // rows 415 to 664 at full width. A frame shorter than 250 pixels makes
                // createBitmap throw, which lands in the catch block.
                Bitmap.createBitmap(it, 0, (it.height / 2) - 125, it.width, 250)
            }
            // 7,000,000 µs is the 7-second mark where the countdown stops. This frame is kept at
            // full size.
            val bestFrameBottom = mediaRetriever.getFrameAtTime(7000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)

            firstImagePath = frameTop?.let { bitmap ->
                saveBitmapToFile(bitmap, "${System.currentTimeMillis()}.jpg")
            }
            secondImagePath = bestFrameBottom?.let { bitmap ->
                saveBitmapToFile(bitmap, "${System.currentTimeMillis()}.jpg")
            }

        } catch (exception: Exception) {
            // Any failure here, including a null file, a bad data source or a crop error, shows an
            // error and finishes the activity.
            showErrorAndFinish(getString(R.string.txt_erro_tirar_foto), exception)
        } finally {
            mediaRetriever.release()
        }
    }

    /**
     * The bitmap is compressed to JPEG at quality 90 in memory, then written in a single write.
     * The stream is closed in finally even if the write throws. The method returns the absolute
     * path.
     */
    private fun saveBitmapToFile(bitobject: Bitmap, name: String): String {
        val path = externalMediaDirs.first()

        val file = File(path, name)
        val bytes = ByteArrayOutputStream()
        file.createNewFile()
        bitobject.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        val bitmapData = bytes.toByteArray()

        val fos = FileOutputStream(file)
        try {
            fos.write(bitmapData)
            fos.flush()
        } finally {
            fos.close()
        }

        return file.absolutePath
    }

    //endregion

    //region UI Setup & Helpers

    private fun setupListeners() {
        binding.btnCapture.setOnClickListener {
            // The chassis guide box is hidden for the recording. The other frame borders are
            // hidden by hideControlsForRecording.
            binding.chassiBox.visibility = View.GONE
            startRecording()
        }

        binding.btnFlash.setOnClickListener {
            if (isTorchOn) {
                camera.cameraControl.enableTorch(false)
                binding.btnFlash.setImageResource(R.drawable.ic_flash_off)
            } else {
                camera.cameraControl.enableTorch(true)
                binding.btnFlash.setImageResource(R.drawable.ic_flash_on)
            }
            // The flag flips after the torch call, so it records the state just requested.
            isTorchOn = !isTorchOn
        }

        binding.buttonBack.setOnClickListener { onExitRequested() }

        // Returning true consumes every touch on the preview, but only ACTION_DOWN triggers
        // focusing.
        previewView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                focusAtPoint(event.x, event.y)
            }
            true
        }
    }

    private fun updateFlashVisibility() {
        binding.btnFlash.visibility = if (hasFlash) View.VISIBLE else View.GONE
    }

    /**
     * Any earlier focus request is cancelled first. The factory maps view pixels to normalized
     * coordinates, so a tap at (540, 960) on a 1080×1920 preview becomes (0.5, 0.5). The request
     * uses autofocus only and cancels itself after 3 seconds.
     */
    private fun focusAtPoint(x: Float, y: Float) {
        camera.cameraControl.cancelFocusAndMetering()
        val factory = SurfaceOrientedMeteringPointFactory(
            previewView.width.toFloat(),
            previewView.height.toFloat()
        )
        val point = factory.createPoint(x, y)

        val action = FocusMeteringAction.Builder(point, FocusMeteringAction.FLAG_AF)
            .setAutoCancelDuration(3, TimeUnit.SECONDS)
            .build()

        camera.cameraControl.startFocusAndMetering(action)
    }

    private fun finishWithResult() {
        val intent = Intent().apply {
            // The caller reads the result under this key.
            putExtra("extra_chassi_result", captureResult)
        }

        Logger.log("Video path: " + videoPath)
        Logger.log("First image path: " + firstImagePath)
        Logger.log("Second image path: " + secondImagePath)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Leaving during a recording asks for confirmation. Otherwise the activity finishes at once.
     */
    private fun onExitRequested() {
        if (isRecording) {
            showCancelDialog()
        } else {
            finish()
        }
    }

    private fun showCancelDialog() {
        android.app.AlertDialog.Builder(this, R.style.CustomAlertDialog)
            .setTitle(getString(R.string.cancel_chassi_video_process))
            .setMessage(getString(R.string.warning_chassi_video_process))
            .setPositiveButton(getString(R.string.yes)) { _, _ ->
                finish()
            }
            .setNegativeButton(getString(R.string.no)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    private fun openTutorial() {
        val intent = Intent(this, ChassiTutorialActivity::class.java)
        startActivity(intent)
    }

    override fun onBackPressed() {
        onExitRequested()
    }

    //endregion

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tutorial is started before this activity's layout is set, so it opens on top of the
        // capture screen.
        if (AppPreferences.isShowChassisTutorial()) openTutorial()
        setFullscreen()
        // previewView reads the lateinit binding, so the binding is inflated before
        // super.onCreate.
        binding = ActivityNewChassiCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        // Both permissions are needed because the recording includes audio.
        checkPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))

        fileName = System.currentTimeMillis().toString() + ".mp4"
    }

    override fun onDestroy() {
        super.onDestroy()
        // The torch is switched off if it was left on, so it does not stay lit after the screen
        // closes.
        if (isTorchOn) camera.cameraControl.enableTorch(false)
    }

    override fun onPause() {
        // isRecording is cleared before stopping, so a later countdown tick's stopRecording
        // returns early. The one-second sleep blocks the main thread before super.onPause runs.
        if (isRecording) {
            isRecording = false
            videoCapture?.stopRecording()
            try {
                Thread.sleep(1000)
            } catch (ie: InterruptedException) {
                ie.printStackTrace()
            }
        }
        super.onPause()
    }

    //endregion
}
