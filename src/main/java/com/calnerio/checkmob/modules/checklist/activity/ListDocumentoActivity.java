/*
 * Lists the answered documents of the questionnaire currently held by ChecklistManager and opens
 * one in NewDocumentoActivity. init reads the documents from the DAO and builds a new list
 * adapter. It runs in onCreate and again in every onResume, so the list reflects changes made in
 * the document screen. Tapping a row stores the document in DocumentoHolder and sets
 * ChecklistManager.firstFlag before starting NewDocumentoActivity. Back and home both go through
 * onBackRequested, which opens NewChecklistActivity first when ChecklistManager.eighthFlag is set.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.adapter.DocumentoRespondidoAdapter;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import app.databinding.ListDocumentoBinding;
import app.service.ChecklistManager;
import app.service.DocumentoHolder;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ListDocumentoActivity extends BaseActivity {
    private ListDocumentoBinding binding;

    private void init() {
        QuestionarioRespondido questionarioRespondido = ChecklistManager.getCurrentQuestionario();
        List<DocumentoRespondido> documentoRespondidoList = CheckmobApplication.getDocumentoRespondidoDao()
                .listByQuestionarioRespondido(questionarioRespondido);
        // A copy of the DAO result is handed to a new adapter each time init runs.
        final ArrayList<DocumentoRespondido> documentoRespondidos = new ArrayList<>(documentoRespondidoList);
        DocumentoRespondidoAdapter adapter = new DocumentoRespondidoAdapter(this, documentoRespondidos);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this::onDocumentClicked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ListDocumentoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        LabelCache labelCache = new LabelCache();
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(labelCache.getFormLabel(this));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        init();
    }

    private void onDocumentClicked(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is the adapter's DocumentoRespondido, cast directly.
        openDocument((DocumentoRespondido) parent.getItemAtPosition(position));
    }

    private void openDocument(DocumentoRespondido documentoRespondido) {
        Intent intent = new Intent(this, NewDocumentoActivity.class);
        // Both the holder and the flag are shared static state set before the screen starts.
        // firstFlag is true only for a document whose validation has not passed.
        DocumentoHolder.setCurrentDocumento(documentoRespondido);
        ChecklistManager.firstFlag = !documentoRespondido.isValidationPassed();
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        init();
    }

    @Override
    @SuppressWarnings("all")
	public boolean onOptionsItemSelected (MenuItem item) {
		// Home runs the same back logic, and super is still called after it.
		if (item.getItemId() == android.R.id.home)
			onBackRequested();

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed () {
		onBackRequested();
	}

	private void onBackRequested () {
		// When eighthFlag is set, leaving this list goes to a new checklist screen; in both
		// branches this activity finishes.
		if (ChecklistManager.eighthFlag)
			openNewChecklist();
        else
			finish();
	}

	private void openNewChecklist () {
		startActivity(new Intent(this, NewChecklistActivity.class));
		finish();
	}
}
