/*
 * Abstract base activity that runs CameraX for its subclasses. Once permissions are granted, it
 * waits for the preview view's layout pass and checks that the view has a display. It then gets
 * the camera provider asynchronously and binds a new Preview, together with the use case the
 * subclass supplies, to this activity's lifecycle. Subclasses supply that use case and the preview
 * view, and they receive the onCameraBound and updateTargetRotation hooks. lensFacing and
 * cameraStateFlag live in the companion, so every instance of every subclass shares them. A
 * display listener and the finishing flag work with onDestroy, which saves the session's servico
 * when the activity is destroyed without finish().
 */
package com.calnerio.checkmob.modules.camera

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.hardware.display.DisplayManager
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import base.BasePermissionActivity
import com.calnerio.checkmob.R
import com.calnerio.checkmob.utils.AppUtils
import com.google.android.material.snackbar.Snackbar
import com.google.common.util.concurrent.ListenableFuture
import logging.Logger
import app.service.ChecklistManager
import app.service.ServicoSession
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

@SuppressLint("RestrictedApi", "ClickableViewAccessibility")
abstract class CameraActivity2 : BasePermissionActivity() {

    /**
     * Called on every bind, and bound in the same bindToLifecycle call as the preview.
     */
    abstract fun getCameraUseCase(): UseCase
    abstract val previewView: PreviewView

    /**
     * startCamera and getSensorRotationOffset read lensFacing from here, so changing it before a
     * restart switches the lens for all camera screens.
     */
    protected companion object {
        var cameraStateFlag = false
        var lensFacing = CameraSelector.LENS_FACING_BACK
    }

    /**
     * Assigned only when bindToLifecycle succeeds, so reading it before onCameraBound throws.
     */
    protected lateinit var camera: Camera
    /**
     * Both flags are refreshed after each successful bind, and subclasses can only read them.
     */
    protected var hasFrontCamera = false
        private set
    protected var hasFlash = false
        private set

    /**
     * Created in onCreate only when a camera exists, which is why onDestroy checks isInitialized.
     */
    protected lateinit var cameraExecutor: ExecutorService

    private val displayManager: DisplayManager by lazy {
        getSystemService(DISPLAY_SERVICE) as DisplayManager
    }

    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {}

        override fun onDisplayRemoved(displayId: Int) {}

        // Fires for any display, not just the preview's. A preview view that is detached from its
        // display ends the activity with an error.
        override fun onDisplayChanged(changedDisplayId: Int) {
            if (previewView.display == null) {
                showErrorAndFinish(
                    getString(R.string.txt_err_open_camera),
                    Exception(getString(R.string.error_camera_not_found))
                )
                return
            }
            onDisplayRotationChanged(previewView.display.rotation)
        }
    }

    private var preview: Preview? = null
    /**
     * Set to true by finish() and cleared by onResume. onDestroy uses it to tell an explicit
     * finish from any other teardown.
     */
    private var finishing = false

    private fun bindCameraUseCases(
        cameraProviderFuture: ListenableFuture<ProcessCameraProvider>,
        cameraSelector: CameraSelector
    ) {
        // This runs in the future's listener on the main executor, so get() returns without
        // waiting.
        val cameraProvider = cameraProviderFuture.get()

        // The back camera is required even when the selector asks for the front lens.
        if (!cameraProvider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
            showErrorAndFinish(
                getString(R.string.error_camera_not_found),
                Exception(getString(R.string.error_camera_not_found))
            )
            return
        }
        preview = Preview.Builder()
            .build()

        // Clears earlier bindings so only this preview and the current use case stay bound.
        unbindAllCameras()

        try {
            // On failure the exception is only logged, camera stays unassigned and onCameraBound
            // is not called.
            camera = cameraProvider.bindToLifecycle(
                this,
                cameraSelector,
                preview,
                getCameraUseCase()
            )

            hasFrontCamera = cameraProvider.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA)
            hasFlash = camera.cameraInfo.hasFlashUnit()
            // The flags are set first so the hook sees them. The surface provider is attached
            // last, after rotation is applied.
            onCameraBound()
            updateTargetRotation()
            preview?.setSurfaceProvider(previewView.surfaceProvider)
        } catch (e: Exception) {
            Logger.error(e)
        }

    }

    abstract fun onCameraBound()

    open fun updateTargetRotation() {}

    protected fun showErrorAndFinish(message: String, exception: Exception) {
        Logger.error(exception)
        AppUtils.postToastOnMainThread(message)
        // This goes through the overridden finish(), so finishing is set and onDestroy skips
        // saving the servico.
        finish()
    }

    // Orientations other than 0 and 8 get an offset of 270, negative for the front camera.
    protected fun getSensorRotationOffset(sensorOrientation: Int): Int {
        // Example: 90 with the back lens gives 270, with the front lens -270, and 0 gives 0 for
        // either lens.
        if (sensorOrientation == 0 || sensorOrientation == 8) {
            return 0
        }
        val isFrontCamera =
            lensFacing == CameraSelector.LENS_FACING_FRONT
        if (isFrontCamera) {
            return -270
        }
        return 270
    }

    private fun finishFromSnackbar(view: View) {
        finish()
    }

    private fun onDisplayLayoutReady() {
        checkDisplayAndStart()
    }

    protected fun onDisplayRotationChanged(currentRotation: Int) {}

    /**
     * Runs after layout. The null check matters because startCamera reads
     * previewView.display.rotation, which would throw on a null display.
     */
    private fun checkDisplayAndStart() {
        if (previewView.display == null) {
            showErrorAndFinish(
                getString(R.string.txt_err_open_camera),
                Exception(getString(R.string.error_camera_not_found))
            )
            return
        }

        val startingDisplayId = previewView.display.displayId

        startCamera()
    }

    fun unbindAllCameras() {
        // getInstance(...).get() blocks the calling thread until the provider is ready. Any
        // exception is swallowed, so unbinding is then silently skipped.
        try {
            val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
            val provider = cameraProviderFuture.get()
            provider.unbindAll()
        } catch (e: Exception) {
        }
    }

    override fun finish() {
        finishing = true
        super.finish()
    }

    override fun showPermissionSnackbar() {
        // The snackbar is indefinite, and its OK action finishes the activity, so the screen
        // cannot be used without permissions.
        val snackBar = Snackbar.make(previewView, getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE)
        snackBar.setAction(getString(R.string.ok)) { finishFromSnackbar(it) }
        snackBar.setTextColor(ContextCompat.getColor(this, R.color.cm_white))
        snackBar.show()
    }

    override fun onPermissionsGranted() {
        // post defers until after the view's layout pass, by which time previewView.display is
        // normally attached.
        previewView.post { onDisplayLayoutReady() }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateTargetRotation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning early leaves cameraExecutor unset and the listener unregistered.
        if (AppUtils().getCameraCount(this) == 0) {
            showErrorAndFinish(
                getString(R.string.txt_err_open_camera),
                Exception(getString(R.string.error_camera_not_found))
            )
            return
        }
        cameraExecutor = Executors.newSingleThreadExecutor()
        // A null handler delivers callbacks on the calling thread's looper, here the main thread.
        displayManager.registerDisplayListener(displayListener, null)
    }

    override fun onDestroy() {
        unbindAllCameras()

        super.onDestroy()
        if (this::cameraExecutor.isInitialized) {
            cameraExecutor.shutdown()
        }

        displayManager.unregisterDisplayListener(displayListener)
        val servico = ServicoSession.getServico()
        // Any destroy not preceded by finish(), and with a servico in the session, resets
        // isFinalizado to false and persists it.
        if (!finishing && servico != null) {
            servico.isFinalizado = false
            ChecklistManager.saveServico(servico)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-arms the check, so a later destroy without finish() still saves.
        finishing = false
    }

    protected fun setFullscreen() {
        // requestWindowFeature must come before any content is set, so this must be called in
        // onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    protected fun startCamera() {
        unbindAllCameras()
        @Suppress("UNUSED_VARIABLE") val rotation = previewView.display.rotation
        // The selector uses the current shared lensFacing. Binding happens later, on the main
        // thread, once the provider future completes.
        val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(
            { bindCameraUseCases(cameraProviderFuture, cameraSelector) },
            ContextCompat.getMainExecutor(this)
        )
    }

}
