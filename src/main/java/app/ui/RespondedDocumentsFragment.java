/*
 * Shows the documents already answered for the questionnaire currently open in ChecklistManager,
 * and reopens one in NewDocumentoActivity when it is tapped. The list is loaded from the database
 * in onCreateView and again in every onResume, so changes made in the editor appear when the user
 * comes back. Opening a document stores it in DocumentoHolder and resets the shared
 * ChecklistManager flags before the activity starts.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewDocumentoActivity;
import com.calnerio.checkmob.modules.checklist.adapter.DocumentoRespondidoAdapter;

import java.util.List;

import app.databinding.DocumentoTabBinding;
import app.service.ChecklistManager;
import app.service.DocumentoHolder;

public class RespondedDocumentsFragment extends Fragment {
  private DocumentoTabBinding binding;
  /**
   * Captured in onCreateView and used as the context for both the adapter and the intent.
   */
  private Activity activity;

  private void loadDocumentos() {
    // The current questionnaire is read again on each load, and documents are matched to its id
    // through the idQuestionarioRespondido column.
    QuestionarioRespondido questionarioRespondido = ChecklistManager.getCurrentQuestionario();

    // load list of documentos
    List<DocumentoRespondido> documentosRespondidos =
        CheckmobApplication.getDocumentoRespondidoDao().listBy("idQuestionarioRespondido", questionarioRespondido.getId());

    // define adapter
    DocumentoRespondidoAdapter adapter = new DocumentoRespondidoAdapter(activity, documentosRespondidos);
    binding.listView.setAdapter(adapter);
    binding.listView.setOnItemClickListener((parent, view, position, id) -> {
      this.onItemClick(parent, view, position, id);
    });
  }

  private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    DocumentoRespondido documentoResp = (DocumentoRespondido) parent.getItemAtPosition(position);
    openDocumento(documentoResp);
  }

  private void openDocumento(DocumentoRespondido documentoRespondido) {
    Intent intent = new Intent(activity, NewDocumentoActivity.class);
    DocumentoHolder.setCurrentDocumento(documentoRespondido);
    // A document whose isValidationPassed() is false opens with firstFlag true, and one that
    // passed opens with it false. The other six flags are always cleared.
    ChecklistManager.firstFlag = !documentoRespondido.isValidationPassed();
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
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = DocumentoTabBinding.inflate(inflater, container, false);
    View rootView = binding.getRoot();

    activity = getActivity();

    loadDocumentos();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    binding = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Builds a new adapter over fresh database rows, so edits made while NewDocumentoActivity was
    // in front show up. On first display this runs right after the load in onCreateView.
    loadDocumentos();
  }
}
