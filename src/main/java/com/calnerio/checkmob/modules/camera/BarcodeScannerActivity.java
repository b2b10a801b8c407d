/*
 * Full-screen barcode scanner that returns the first decoded code to its caller. The camera starts
 * in onResume with this activity as the result handler and stops in onPause and onStop.
 * handleResult packs the text together with the idCampo and ID_ITEM values read from the launching
 * intent, then finishes with RESULT_OK.
 */
package com.calnerio.checkmob.modules.camera;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calnerio.checkmob.R;
import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class BarcodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

  private ZXingScannerView scannerView;
  /**
   * Stays -1 when the launching intent has no extras or lacks the key; the value is echoed back
   * unchanged so the caller can match the scan to its field and item.
   */
  private long fieldId = -1;
  private long itemId = -1;

  @Override
  public void handleResult(Result rawResult) {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("barcode", rawResult.getText());
    resultIntent.putExtra("idCampo", fieldId);
    resultIntent.putExtra("ID_ITEM", itemId);
    resultIntent.putExtra("barcode", rawResult.getText());
    setResult(RESULT_OK, resultIntent);
    finish();
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_generic_scanner);
    scannerView = new ZXingScannerView(this);
    setContentView(scannerView);
    if (getIntent().getExtras() != null) {
      fieldId = getIntent().getExtras().getLong("idCampo", -1);
      itemId = getIntent().getExtras().getLong("ID_ITEM", -1);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    scannerView.stopCamera();
  }

  @Override
  protected void onResume() {
    super.onResume();
    scannerView.setResultHandler(this);
    scannerView.startCamera();
  }

  @Override
  protected void onStop() {
    super.onStop();
    scannerView.stopCamera();
  }
}
