/*
 * Captures a hand-drawn signature and returns it to the calling screen as a file path. Saving
 * first asks AppUtils for a missing device requirement. If one is reported, it shows that
 * requirement's settings dialog and stays open. Otherwise the drawing view must hold at least one
 * black pixel: its bitmap is written to a new file in the media directory, and the activity
 * finishes with RESULT_OK and the path under the "path" extra. The back image finishes with
 * RESULT_CANCELED.
 */
package com.calnerio.checkmob.modules.signature;

import base.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import app.databinding.ActivitySignatureBinding;

import app.model2.AlertInfo;

import logging.Logger;

public class SignatureActivity extends BaseActivity {

    private ActivitySignatureBinding binding;
    /**
     * Set by writeSignatureFile and reset to null when the file cannot be opened, which
     * saveSignature reads as "stay on this screen".
     */
    private String imagePath;

    private void clearSignature() {
        binding.viewAssinatura.clear();
    }

    /**
     * Returns true when AppUtils reports a missing requirement, and then queues the settings
     * dialog on the UI thread; saveSignature abandons the save in that case.
     */
    private boolean tryRestoreSignature() {
        AlertInfo alertInfo = AppUtils.getMissingRequirement(SignatureActivity.this);

        if (alertInfo != null) {
            runOnUiThread(() -> {
                applySignature(alertInfo);
            });
            return true;
        }
        return false;
    }

    private void applySignature(AlertInfo alertInfo) {
        AppUtils.showEnableSettingsDialog(this, alertInfo);
    }

    private void onCancelClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void onSaveClick(View view) {
        saveSignature();
    }

    private void onClearClick(View view) {
        clearSignature();
    }

    private void saveSignature() {
        // The requirement check runs before the ink check, so a missing requirement blocks saving
        // even when something is drawn.
        if (tryRestoreSignature()) return;

        // An empty drawing is rejected with a toast and nothing is written.
        if (binding.viewAssinatura.hasInk()) {
            writeSignatureFile();
            // A failed open leaves imagePath null, so the activity keeps running without a result.
            if (imagePath == null) return;
            Intent i = new Intent();
            i.putExtra("path", imagePath);
            setResult(RESULT_OK, i);
            finish();

        } else {
            AppUtils.postToastOnMainThread(getString(R.string.txt_signature_required));
        }
    }

    private void writeSignatureFile() {
        String UUIDIdentifier = UUID.randomUUID().toString();
        // A random UUID gives each save its own file name in the media directory.
        this.imagePath = StorageUtils.getMediaDir() + File.separator + UUIDIdentifier + ".jpg";

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(imagePath);

        } catch (FileNotFoundException e) {
            Logger.logException(e);
            // Clearing the path here is what makes saveSignature return without finishing.
            this.imagePath = null;

        } finally {
            // Nothing can be written when the file could not be opened
            if (out != null) {
                try {
                    binding.viewAssinatura.getBitmap().compress(Bitmap.CompressFormat.PNG, 80, out);
                    out.close();

                } catch (IOException e) {
                    Logger.logException(e);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySignatureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.imgVoltar.setOnClickListener(this::onCancelClick);
        binding.btnConcluir.setOnClickListener(this::onSaveClick);
        binding.btnLimpar.setOnClickListener(this::onClearClick);

        binding.btnLimpar.setText(R.string.txt_clean);
        Button btnConcluir = binding.btnConcluir;
        // Upper-cases, at runtime, whatever label the layout gave the button.
        btnConcluir.setText(btnConcluir.getText().toString().toUpperCase());
    }
}
