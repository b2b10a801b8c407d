/*
 * Scans a barcode or QR code with the camera and hands its text back to the calling screen.
 * onCreate shows a placeholder layout and asks for the camera permission. Once it is granted,
 * onPermissionsGranted builds the ZXing scanner view, registers this activity as its result
 * handler and starts the camera. The first decoded result goes back in the "barcode" extra with
 * RESULT_OK, and the activity finishes. scannerView stays null until the permission is granted, so
 * the lifecycle hooks check it before touching the camera.
 */
package com.calnerio.checkmob.modules.camera;

import base.BasePermissionActivity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QrCodeScannerActivity extends BasePermissionActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;

    @Override
    public void handleResult(Result result) {
        Intent intent = new Intent();
        intent.putExtra("barcode", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void showPermissionSnackbar() {
        // The snackbar is indefinite, so it stays until the user taps OK, which closes the scanner
        // without a result.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.ok), this::onCloseClicked);
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.cm_white));
        snackbar.show();
    }

    @Override
    protected void onPermissionsGranted() {
        // The scanner view replaces the placeholder layout from onCreate. It is created only here,
        // once the permission flow calls onPermissionsGranted.
        scannerView = new ZXingScannerView(this);
        scannerView.setKeepScreenOn(true);
        setContentView(scannerView);
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generic_scanner);
        checkPermissions(new String[]{Manifest.permission.CAMERA});
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The view is null until the permission grant builds it. Stopping in onStop and starting
        // here pair up when the activity is hidden and shown again.
        if (scannerView != null) {
            scannerView.startCamera();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scannerView != null) {
            scannerView.stopCamera();
        }
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
