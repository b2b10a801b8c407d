/*
 * Lists the document templates of the questionnaire currently open in ChecklistManager, and starts
 * a new answered document for the template the user taps. onCreate reads the current
 * questionnaire. If there is none, it shows an error toast and closes the activity; otherwise it
 * loads that questionnaire's templates. onCreateView binds the templates to the list. A tap builds
 * a fresh DocumentoRespondido linked to both the questionnaire and the template, then opens
 * NewDocumentoActivity.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewDocumentoActivity;
import com.calnerio.checkmob.modules.checklist.adapter.DocumentoTemplateAdapter;
import com.calnerio.checkmob.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.databinding.DocumentoTabBinding;
import app.service.ChecklistManager;
import app.service.DocumentoHolder;
import timber.log.Timber;

public class DocumentTemplateFragment extends Fragment {
  private DocumentoTabBinding binding;

  private QuestionarioRespondido questionarioRespondido;
  /**
   * Starts as an empty list so setupList still works when onCreate returns early without loading
   * templates.
   */
  private List<Documento> documentos = new ArrayList<>();

  private void setupList() {
    // define adapter
    DocumentoTemplateAdapter adapter = new DocumentoTemplateAdapter(getActivity(), documentos);
    binding.listView.setAdapter(adapter);
    // The listener casts each tapped item to Documento, which matches the list handed to the
    // adapter.
    binding.listView.setOnItemClickListener((parent, view, position, id) -> {
      this.onItemClick(parent, view, position, id);
    });
  }

  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Documento documento = (Documento) parent.getItemAtPosition(position);
    openNewDocumento(documento);
  }

  /**
   * The new answer is not saved here. It reaches the editor only through DocumentoHolder, opened
   * editable with every other ChecklistManager flag cleared so state from an earlier documento is
   * not reused.
   */
  private void openNewDocumento(Documento documento) {
    // Nothing is persisted here. The new object only links the current questionnaire to the tapped
    // template.
    DocumentoRespondido documentoRespondido = new DocumentoRespondido();
    documentoRespondido.setQuestionarioRespondido(questionarioRespondido);
    documentoRespondido.setDocumento(documento);

    Intent intent = new Intent(getActivity(), NewDocumentoActivity.class);
    DocumentoHolder.setCurrentDocumento(documentoRespondido);
    // firstFlag is always true for a new document, unlike the answered-documents screen, where it
    // depends on validation.
    ChecklistManager.firstFlag = true;
    ChecklistManager.secondFlag = false;
    ChecklistManager.thirdFlag = false;
    ChecklistManager.fourthFlag = false;
    ChecklistManager.fifthFlag = false;
    ChecklistManager.sixthFlag = false;
    ChecklistManager.seventhFlag = false;
    startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    questionarioRespondido = ChecklistManager.getCurrentQuestionario();

    // Without a current questionnaire there is no id to list templates by, so the screen closes
    // instead of loading.
    if (questionarioRespondido == null) {
      try {
        AppUtils.postToastOnMainThread(getString(R.string.error_format));
        requireActivity().finish();
      } catch (Exception e) {
        // getString and requireActivity can throw when the fragment is no longer attached. The
        // exception goes to Timber.e and is not rethrown.
        Timber.e(e);
      }

      return;
    }

    // Templates are looked up by the questionnaire definition's id, not by the id of the answered
    // questionnaire.
    documentos = CheckmobApplication.getDocumentoDao().listDocumentos(questionarioRespondido.getQuestionario().getId());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DocumentoTabBinding.inflate(inflater, container, false);
    View rootView = binding.getRoot();

    setupList();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropped so the fragment does not hold the destroyed view. The next onCreateView inflates a
    // new binding and calls setupList again.
    binding = null;
  }
}
