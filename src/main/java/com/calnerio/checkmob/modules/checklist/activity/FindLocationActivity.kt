/*
 * Gets a location for a photo, either from the device or from typed coordinates, and then opens a
 * camera screen with it. onCreate reads the item extras and asks for coarse and fine location
 * permission. Once permission is granted, the listeners are set and one fused-location request
 * runs, and its result switches the screen between the found and not-found states. Confirming
 * sends the fetched or parsed location, with the incoming extras, to the legacy or the new camera
 * activity and closes this screen. onStop cancels any pending request through the shared token
 * source.
 */
package com.calnerio.checkmob.modules.checklist.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import base.BasePermissionActivity
import com.calnerio.checkmob.R
import com.calnerio.checkmob.modules.camera.CameraActivity
import com.calnerio.checkmob.modules.camera.NewCameraActivity
import com.calnerio.checkmob.utils.AppUtils
import com.calnerio.checkmob.utils.GeoUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.material.snackbar.Snackbar
import app.util.AppPreferences
import app.databinding.FindLocationBinding
import logging.Logger

class FindLocationActivity : BasePermissionActivity() {
    private lateinit var binding: FindLocationBinding
    /**
     * Set by a successful fetch or by parsed manual entry; while it is still null, confirmLocation
     * tries to parse the text field instead.
     */
    private var lastLocation: Location? = null
    /**
     * Becomes true only after confirmLocation builds a location from typed text, and is forwarded
     * as the manual_location extra.
     */
    private var manualLocation = false
    private var fromChecklist = false
    private var itemId = -1L
    private var customUiid = ""
    /**
     * width and height come from the starting intent (default -1) and are passed on to the camera
     * unchanged.
     */
    private var width = -1
    private var height = -1
    /**
     * The client is created on first use through getFusedLocationClient, after applicationContext
     * is available.
     */
    private val fusedLocationClient: Lazy<FusedLocationProviderClient> = lazy {
        LocationServices.getFusedLocationProviderClient(applicationContext)
    }
    private var cancellationTokenSource: CancellationTokenSource = CancellationTokenSource()

    /**
     * Each show* state method calls this first, so only the panel that method makes visible is
     * shown.
     */
    private fun resetViews() {
        binding.layoutSearchingLocation.visibility = View.GONE
        binding.layoutLocation.visibility = View.GONE
        binding.layoutLocationNotFound.visibility = View.GONE
        binding.layoutInsertLocation.visibility = View.GONE
        binding.btnNext.visibility = View.GONE
    }

    /**
     * This is reached only from onPermissionsGranted and from the retry button, whose listener is
     * set in onPermissionsGranted.
     */
    @SuppressLint("MissingPermission")
    private fun requestLocation() {
        getFusedLocationClient().getCurrentLocation(100, cancellationTokenSource.token).addOnCompleteListener { task ->
            if (task.isSuccessful && task.result != null) {
                lastLocation = (task.result as Location)
                showLocationFound()
            } else {
                showLocationNotFound()
                Logger.logException(task.exception)
            }
        }
    }

    private fun setupListeners() {
        binding.btnNext.setOnClickListener { onConfirmClick(it) }
        binding.editLatLng.setRawInputType(InputType.TYPE_CLASS_TEXT)
        binding.editLatLng.setOnEditorActionListener { view, id, event -> onEditorAction(view, id, event) }
        binding.btnTryAgain.setOnClickListener { onLocateClick(it) }
        binding.btnInsertManually.setOnClickListener { onManualEntryClick(it) }
    }

    private fun onConfirmClick(view: View) = confirmLocation()

    private fun onEditorAction(view: TextView, id: Int, event: KeyEvent?): Boolean {
        if (id == EditorInfo.IME_ACTION_DONE) {
            confirmLocation()
        }
        // Returning false leaves the editor's own handling of the action in place.
        return false
    }

    private fun onLocateClick(view: View) {
        requestLocation()
        // The request completes asynchronously, so the searching prompt shown here is later
        // replaced by the found or not-found state.
        showGeolocationPrompt()
    }

    private fun onManualEntryClick(view: View) = showManualLocationState()

    private fun showManualLocationState() {
        resetViews()
        binding.lblTitle.text = getString(R.string.insert_location_manually)
        binding.locationIcon.visibility = View.GONE
        binding.layoutInsertLocation.visibility = View.VISIBLE
        binding.btnNext.visibility = View.VISIBLE
    }

    private fun showLocationFound() {
        resetViews()
        val lat = getString(R.string.latitude, lastLocation?.latitude.toString())
        val lng = getString(R.string.longitude, lastLocation?.longitude.toString())
        binding.locationIcon.setImageResource(R.drawable.ic_check_circle)
        binding.lblTitle.text = getString(R.string.location_found)
        binding.latitude.text = lat
        binding.longitude.text = lng
        binding.layoutLocation.visibility = View.VISIBLE
        binding.btnNext.visibility = View.VISIBLE
    }

    private fun showLocationNotFound() {
        resetViews()
        binding.locationIcon.setImageResource(R.drawable.ic_location_off)
        binding.lblTitle.text = getString(R.string.location_not_found)
        binding.layoutLocationNotFound.visibility = View.VISIBLE
    }

    private fun showGeolocationPrompt() {
        resetViews()
        binding.locationIcon.setImageResource(R.drawable.ic_location)
        binding.lblTitle.text = getString(R.string.photo_with_geolocation)
        binding.layoutSearchingLocation.visibility = View.VISIBLE
    }

    private fun openCamera() {
        val intent = Intent()
        if (AppPreferences.isCameraLegacy()) {
            intent.setClass(this, CameraActivity::class.java)
        } else {
            intent.setClass(this, NewCameraActivity::class.java)
        }
        intent.putExtra("ID_ITEM", itemId)
        intent.putExtra("CUSTOM_UIID", customUiid)
        intent.putExtra("width", width)
        intent.putExtra("height", height)
        intent.putExtra("location", lastLocation)
        intent.putExtra("manual_location", manualLocation)
        intent.putExtra("FROM_CHECKLIST", fromChecklist)
        // With FLAG_ACTIVITY_FORWARD_RESULT, the camera's result goes back to whoever started this
        // activity, which is finished right after.
        intent.flags = Intent.FLAG_ACTIVITY_FORWARD_RESULT
        startActivity(intent)
        finish()
    }

    private fun getFusedLocationClient() = fusedLocationClient.value

    private fun confirmLocation() {
        if (lastLocation == null) {
            try {
                // Manual input is expected as "latitude,longitude"
                val text = binding.editLatLng.text.toString().trim()
                    .replace("\"", "")
                val latLng = text.split(",", limit = 2).toTypedArray()
                val latitude = latLng[0].toDouble()
                val longitude = latLng[1].toDouble()
                if (!GeoUtils.isValidCoordinates(latitude, longitude)) {
                    AppUtils.postToastOnMainThread(getString(R.string.txt_no_location))
                    return
                }
                val location =  Location("")
                location.latitude = latitude
                location.longitude = longitude
                // Set only after the coordinates pass validation, so a failed attempt leaves both
                // fields unchanged for another try.
                manualLocation = true
                lastLocation = location
            } catch (e: java.lang.Exception) {
                Logger.logException(e)
                AppUtils.postToastOnMainThread(getString(R.string.txt_no_location))
                return
            }
        }
        openCamera()
    }

    override fun showPermissionSnackbar() {
        // The snackbar stays until it is acted on, and its OK action closes the screen.
        val snackbar = Snackbar.make(binding.root, getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(getString(R.string.ok)) { onPermissionDeniedClick(it) }
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.cm_white))
        snackbar.show()
    }

    private fun onPermissionDeniedClick(view: View) = finish()

    override fun onPermissionsGranted() {
        // The buttons get listeners only here, so they do nothing until location permission is
        // granted.
        setupListeners()
        requestLocation()
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FindLocationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppUtils.updateTaskDescription(this)
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange))
        binding.toolbar.title = getString(R.string.new_geolocation)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left)
        }
        // The extras are read before the permission check so that they are set by the time
        // openCamera forwards them.
        itemId = intent.getLongExtra("ID_ITEM", -1)
        customUiid = intent.getStringExtra("CUSTOM_UIID").toString()
        width = intent.getIntExtra("width", -1)
        height = intent.getIntExtra("height", -1)
        fromChecklist = intent.getBooleanExtra("FROM_CHECKLIST", false)
        checkPermissions(arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ))
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // Up navigation closes the screen and still returns the superclass result.
        android.R.id.home -> {
            finish()
            super.onOptionsItemSelected(item)
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun onStop() {
        super.onStop()
        // A request still pending when the screen stops is cancelled, and a fresh source is kept
        // for the retry button.
        cancellationTokenSource.cancel()
        // A cancelled token cannot be reused for later location requests
        cancellationTokenSource = CancellationTokenSource()
    }
}
