/*
 * Turns the activity_ordem_servico layout into one object whose public final fields point at the
 * views and nested sub-layouts of that screen. Callers obtain an instance through inflate, which
 * builds the view tree and then calls bind, or call bind directly on a tree they already have.
 * bind looks up every expected child id in a fixed order, checks that each one is present, wraps
 * the four included sub-layouts in their own binding objects, and hands everything to the private
 * constructor. Once built, an instance holds only references and does no further lookups, so
 * fields stay valid only while the same view tree is in use.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds typed references for one inflated activity_ordem_servico tree. Instances are created only
 * through the static inflate and bind methods, because the constructor is private. Every field is
 * final and assigned exactly once in the constructor, so a binding never switches to a different
 * tree after it is built.
 */
public final class OrdemServicoBinding implements ViewBinding {
  /**
   * The root of the bound tree. It is the same object passed to bind, cast to LinearLayout, and
   * getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinalizar;

  /**
   * An included sub-layout exposed as a ChecklistLabelBinding instead of a raw View. Its children
   * are reached through that binding's own fields, not through this class.
   */
  @NonNull
  public final ChecklistLabelBinding cardMaisChecklist;

  /**
   * The edt* fields hold EditText instances found under the root. A view with a matching id that
   * is not an EditText makes bind fail with ClassCastException when the lookup result is assigned.
   */
  @NonNull
  public final EditText edtBarcode;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtGrupo;

  @NonNull
  public final EditText edtObjetivo;

  @NonNull
  public final EditText edtObservacoes;

  @NonNull
  public final EditText edtPessoa;

  @NonNull
  public final EditText edtSeletorOpcional;

  /**
   * Declared as a plain ImageButton, while the ibInfo* fields below are declared as
   * AppCompatImageButton. bind enforces each declared type separately.
   */
  @NonNull
  public final ImageButton ibBarcode;

  /**
   * Declared as AppCompatImageButton, so the view behind R.id.ib_info_cliente must be that class
   * or a subclass, or the typed assignment in bind fails.
   */
  @NonNull
  public final AppCompatImageButton ibInfoCliente;

  @NonNull
  public final AppCompatImageButton ibInfoPessoa;

  @NonNull
  public final AppCompatImageButton ibInfoPessoaOs;

  /**
   * The three photo slots, imgFoto1 through imgFoto3, are typed as RoundRectCornerImageView. bind
   * accepts only views of that class for their ids.
   */
  @NonNull
  public final RoundRectCornerImageView imgFoto1;

  @NonNull
  public final RoundRectCornerImageView imgFoto2;

  @NonNull
  public final RoundRectCornerImageView imgFoto3;

  @NonNull
  public final ImageView imgPrioridade;

  /**
   * The inputLayout* fields are TextInputLayout containers from the Material library. Each one has
   * its own id, separate from the EditText fields above, and bind looks them up independently.
   */
  @NonNull
  public final TextInputLayout inputLayoutCodigoBarras;

  @NonNull
  public final TextInputLayout inputLayoutEmail;

  @NonNull
  public final TextInputLayout inputLayoutGrupo;

  @NonNull
  public final TextInputLayout inputLayoutObjetivo;

  @NonNull
  public final TextInputLayout inputLayoutPessoa;

  @NonNull
  public final TextInputLayout inputLayoutSeletorOpcional;

  /**
   * A second nested binding, built by ChassiReadBinding.bind on the view with id
   * layout_chassi_result.
   */
  @NonNull
  public final ChassiReadBinding layoutChassiResult;

  /**
   * Built by ChassiReadBinding2.bind, a different binding type from layoutChassiResult. The start
   * and result sub-layouts therefore expose different field sets.
   */
  @NonNull
  public final ChassiReadBinding2 layoutChassiStart;

  /**
   * Nested binding for the included layout with id layout_evidence, created with
   * EvidenceBinding.bind.
   */
  @NonNull
  public final EvidenceBinding layoutEvidence;

  /**
   * The lbl* fields are AppCompatTextView instances. Only the labels listed as fields can be
   * reached after binding.
   */
  @NonNull
  public final AppCompatTextView lblChecklist;

  @NonNull
  public final AppCompatTextView lblCliente;

  @NonNull
  public final AppCompatTextView lblDadosOs;

  @NonNull
  public final AppCompatTextView lblFotos;

  @NonNull
  public final AppCompatTextView lblPessoa;

  /**
   * The linear* fields are LinearLayout containers found by id under the root, kept so callers can
   * act on a whole group of views at once.
   */
  @NonNull
  public final LinearLayout linearBarcode;

  @NonNull
  public final LinearLayout linearDetalhesPessoa;

  @NonNull
  public final LinearLayout linearFotos;

  @NonNull
  public final LinearLayout linearObservacoes;

  @NonNull
  public final LinearLayout linearPessoa;

  @NonNull
  public final LinearLayout linearPrioridade;

  @NonNull
  public final LinearLayout linearTipoServico;

  /**
   * The three ListView fields are separate lists with their own ids. Each must be set up with its
   * own adapter by the caller.
   */
  @NonNull
  public final ListView lvChecklists;

  @NonNull
  public final ListView lvChecklistsFazer;

  @NonNull
  public final ListView lvChecklistsObrigatorios;

  /**
   * The txt* fields are AppCompatTextView instances that show values, separate from the lbl*
   * caption views.
   */
  @NonNull
  public final AppCompatTextView txtCliente;

  @NonNull
  public final AppCompatTextView txtDataConclusaoEsperada;

  @NonNull
  public final AppCompatTextView txtObservacoesOs;

  @NonNull
  public final AppCompatTextView txtPessoa;

  @NonNull
  public final AppCompatTextView txtPrioridade;

  @NonNull
  public final AppCompatTextView txtTipoServico;

  /**
   * The three plain View references are matched by id only, so any View subclass is accepted for
   * these ids.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerChecklist;

  @NonNull
  public final View viewDividerFotos;

  /**
   * Receives one argument for every view bind resolved, in bind's fixed order, with rootView and
   * rootLayout given the same LinearLayout. Because it is private, callers cannot build an
   * instance from views that were not checked by bind.
   */
  private OrdemServicoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull Button btnFinalizar,
      @NonNull ChecklistLabelBinding cardMaisChecklist, @NonNull EditText edtBarcode,
      @NonNull EditText edtEmail, @NonNull EditText edtGrupo, @NonNull EditText edtObjetivo,
      @NonNull EditText edtObservacoes, @NonNull EditText edtPessoa,
      @NonNull EditText edtSeletorOpcional, @NonNull ImageButton ibBarcode,
      @NonNull AppCompatImageButton ibInfoCliente, @NonNull AppCompatImageButton ibInfoPessoa,
      @NonNull AppCompatImageButton ibInfoPessoaOs, @NonNull RoundRectCornerImageView imgFoto1,
      @NonNull RoundRectCornerImageView imgFoto2, @NonNull RoundRectCornerImageView imgFoto3,
      @NonNull ImageView imgPrioridade, @NonNull TextInputLayout inputLayoutCodigoBarras,
      @NonNull TextInputLayout inputLayoutEmail, @NonNull TextInputLayout inputLayoutGrupo,
      @NonNull TextInputLayout inputLayoutObjetivo,
      @NonNull TextInputLayout inputLayoutObservacoes, @NonNull TextInputLayout inputLayoutPessoa,
      @NonNull TextInputLayout inputLayoutSeletorOpcional,
      @NonNull ChassiReadBinding chassiResultBinding,
      @NonNull ChassiReadBinding2 chassiStartBinding, @NonNull EvidenceBinding evidenceBinding,
      @NonNull AppCompatTextView lblChecklist, @NonNull AppCompatTextView lblCliente,
      @NonNull AppCompatTextView lblDadosOs,
      @NonNull AppCompatTextView lblDataConclusaoEsperada,
      @NonNull AppCompatTextView lblDetalhesAcao, @NonNull AppCompatTextView lblFotos,
      @NonNull AppCompatTextView lblObservacoes, @NonNull AppCompatTextView lblPessoa,
      @NonNull AppCompatTextView lblTipoServico, @NonNull LinearLayout linearBarcode,
      @NonNull LinearLayout linearChecklists, @NonNull LinearLayout linearCliente,
      @NonNull LinearLayout linearDados, @NonNull LinearLayout linearDataConclusaoEsperada,
      @NonNull LinearLayout linearDetalhesAcao, @NonNull LinearLayout linearDetalhesPessoa,
      @NonNull LinearLayout linearFotos, @NonNull LinearLayout linearObservacoes,
      @NonNull LinearLayout linearPessoa, @NonNull LinearLayout linearPrioridade,
      @NonNull LinearLayout linearTipoServico, @NonNull ListView lvChecklists,
      @NonNull ListView lvChecklistsFazer, @NonNull ListView lvChecklistsObrigatorios,
      @NonNull ProgressBar progressBar, @NonNull ScrollView scrollView, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView txtCarregando, @NonNull AppCompatTextView txtCliente,
      @NonNull AppCompatTextView txtDataConclusaoEsperada,
      @NonNull AppCompatTextView txtObservacoesOs, @NonNull AppCompatTextView txtPessoa,
      @NonNull AppCompatTextView txtPrioridade, @NonNull AppCompatTextView txtTipoServico,
      @NonNull View viewDivider, @NonNull View viewDividerChecklist,
      @NonNull View viewDividerFotos) {
    // Each assignment copies a reference, not a view. After construction the fields and the live
    // tree point at the same objects, so changes made through a field show up on screen.
    this.rootView = rootView;
    this.btnFinalizar = btnFinalizar;
    this.cardMaisChecklist = cardMaisChecklist;
    this.edtBarcode = edtBarcode;
    this.edtEmail = edtEmail;
    this.edtGrupo = edtGrupo;
    this.edtObjetivo = edtObjetivo;
    this.edtObservacoes = edtObservacoes;
    this.edtPessoa = edtPessoa;
    this.edtSeletorOpcional = edtSeletorOpcional;
    this.ibBarcode = ibBarcode;
    this.ibInfoCliente = ibInfoCliente;
    this.ibInfoPessoa = ibInfoPessoa;
    this.ibInfoPessoaOs = ibInfoPessoaOs;
    this.imgFoto1 = imgFoto1;
    this.imgFoto2 = imgFoto2;
    this.imgFoto3 = imgFoto3;
    this.imgPrioridade = imgPrioridade;
    this.inputLayoutCodigoBarras = inputLayoutCodigoBarras;
    this.inputLayoutEmail = inputLayoutEmail;
    this.inputLayoutGrupo = inputLayoutGrupo;
    this.inputLayoutObjetivo = inputLayoutObjetivo;
    this.inputLayoutPessoa = inputLayoutPessoa;
    this.inputLayoutSeletorOpcional = inputLayoutSeletorOpcional;
    // The nested bindings are stored under names that differ from their parameter names:
    // chassiResultBinding goes to layoutChassiResult, chassiStartBinding to layoutChassiStart, and
    // evidenceBinding to layoutEvidence.
    this.layoutChassiResult = chassiResultBinding;
    this.layoutChassiStart = chassiStartBinding;
    this.layoutEvidence = evidenceBinding;
    this.lblChecklist = lblChecklist;
    this.lblCliente = lblCliente;
    this.lblDadosOs = lblDadosOs;
    this.lblFotos = lblFotos;
    this.lblPessoa = lblPessoa;
    this.linearBarcode = linearBarcode;
    this.linearDetalhesPessoa = linearDetalhesPessoa;
    this.linearFotos = linearFotos;
    this.linearObservacoes = linearObservacoes;
    this.linearPessoa = linearPessoa;
    this.linearPrioridade = linearPrioridade;
    this.linearTipoServico = linearTipoServico;
    this.lvChecklists = lvChecklists;
    this.lvChecklistsFazer = lvChecklistsFazer;
    this.lvChecklistsObrigatorios = lvChecklistsObrigatorios;
    this.txtCliente = txtCliente;
    this.txtDataConclusaoEsperada = txtDataConclusaoEsperada;
    this.txtObservacoesOs = txtObservacoesOs;
    this.txtPessoa = txtPessoa;
    this.txtPrioridade = txtPrioridade;
    this.txtTipoServico = txtTipoServico;
    this.viewDivider = viewDivider;
    this.viewDividerChecklist = viewDividerChecklist;
    this.viewDividerFotos = viewDividerFotos;
  }

  /**
   * Narrows ViewBinding.getRoot to return LinearLayout, which is valid because Java allows a
   * covariant return type. Callers such as an activity can pass this value to setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater has no container to build the root's layout parameters from.
   */
  @NonNull
  public static OrdemServicoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because addView is called
   * on it directly.
   */
  @NonNull
  public static OrdemServicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent but always false here, so the inflater can build LayoutParams suited to the
    // parent without attaching. The attach step is done explicitly just below.
    View root = inflater.inflate(R.layout.activity_ordem_servico, parent, false);
    // Adds root to parent before bind runs. If bind then throws, the tree has already been added
    // to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path is used whether the tree came from inflation or from a caller, so both
    // routes get identical checks.
    return bind(root);
  }

  /**
   * Resolves every id in a fixed order and returns a binding only when all are present. The first
   * missing id in that order is reported. For example, if both edt_email and lbl_fotos are absent,
   * the message names edt_email, because its lookup comes earlier.
   */
  @NonNull
  public static OrdemServicoBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress. When a break leaves the labelled block, id
    // still names the view that was not found, and the code after the block uses it for the
    // message.
    int id;
    // Labelled block used as an early exit: every break missingId jumps to the error path after
    // the block. Reaching the return inside the block is the only successful exit.
    missingId: {
      // The cast runs before any lookup. A root that is not a LinearLayout fails here with
      // ClassCastException, before any id check is reached.
      LinearLayout rootView1 = (LinearLayout) rootView;
      id = R.id.btn_finalizar;
      // ViewBindings.findChildViewById searches below rootView and returns null when nothing
      // matches. Its generic return type is inferred from the assignment, so a view of the wrong
      // class fails with ClassCastException at this line instead of returning null.
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
        break missingId;
      }

      id = R.id.card_mais_checklist;
      // Fetched as a plain View because it is not stored directly. It is handed to the nested
      // binding's bind method on the next step.
      View cardMaisChecklist = ViewBindings.findChildViewById(rootView, id);
      if (cardMaisChecklist == null) {
        break missingId;
      }
      // The nested bind is called only after the null check above, so it never receives null. Any
      // failure inside it propagates out of this method.
      ChecklistLabelBinding binding_cardMaisChecklist = ChecklistLabelBinding.bind(cardMaisChecklist);

      id = R.id.edt_barcode;
      EditText edtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (edtBarcode == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_grupo;
      EditText edtGrupo = ViewBindings.findChildViewById(rootView, id);
      if (edtGrupo == null) {
        break missingId;
      }

      id = R.id.edt_objetivo;
      EditText edtObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (edtObjetivo == null) {
        break missingId;
      }

      id = R.id.edt_observacoes;
      EditText edtObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (edtObservacoes == null) {
        break missingId;
      }

      id = R.id.edt_pessoa;
      EditText edtPessoa = ViewBindings.findChildViewById(rootView, id);
      if (edtPessoa == null) {
        break missingId;
      }

      id = R.id.edt_seletor_opcional;
      EditText edtSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (edtSeletorOpcional == null) {
        break missingId;
      }

      id = R.id.ib_barcode;
      ImageButton ibBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ibBarcode == null) {
        break missingId;
      }

      id = R.id.ib_info_cliente;
      AppCompatImageButton ibInfoCliente = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoCliente == null) {
        break missingId;
      }

      id = R.id.ib_info_pessoa;
      AppCompatImageButton ibInfoPessoa = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoPessoa == null) {
        break missingId;
      }

      id = R.id.ib_info_pessoa_os;
      AppCompatImageButton ibInfoPessoaOs = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoPessoaOs == null) {
        break missingId;
      }

      id = R.id.img_foto_1;
      RoundRectCornerImageView imgFoto1 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto1 == null) {
        break missingId;
      }

      id = R.id.img_foto_2;
      RoundRectCornerImageView imgFoto2 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto2 == null) {
        break missingId;
      }

      id = R.id.img_foto_3;
      RoundRectCornerImageView imgFoto3 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto3 == null) {
        break missingId;
      }

      id = R.id.img_prioridade;
      ImageView imgPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (imgPrioridade == null) {
        break missingId;
      }

      id = R.id.input_layout_codigo_barras;
      TextInputLayout inputLayoutCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCodigoBarras == null) {
        break missingId;
      }

      id = R.id.input_layout_email;
      TextInputLayout inputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.input_layout_grupo;
      TextInputLayout inputLayoutGrupo = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutGrupo == null) {
        break missingId;
      }

      id = R.id.input_layout_objetivo;
      TextInputLayout inputLayoutObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutObjetivo == null) {
        break missingId;
      }

      id = R.id.input_layout_observacoes;
      TextInputLayout inputLayoutObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutObservacoes == null) {
        break missingId;
      }

      id = R.id.input_layout_pessoa;
      TextInputLayout inputLayoutPessoa = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPessoa == null) {
        break missingId;
      }

      id = R.id.input_layout_seletor_opcional;
      TextInputLayout inputLayoutSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSeletorOpcional == null) {
        break missingId;
      }

      id = R.id.layout_chassi_result;
      View layoutChassiResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutChassiResult == null) {
        break missingId;
      }
      // Same pattern as card_mais_checklist: locate the included root, check it for null, then
      // wrap it in its own binding type.
      ChassiReadBinding binding_layoutChassiResult = ChassiReadBinding.bind(layoutChassiResult);

      id = R.id.layout_chassi_start;
      View layoutChassiStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChassiStart == null) {
        break missingId;
      }
      ChassiReadBinding2 binding_layoutChassiStart = ChassiReadBinding2.bind(layoutChassiStart);

      id = R.id.layout_evidence;
      View layoutEvidence = ViewBindings.findChildViewById(rootView, id);
      if (layoutEvidence == null) {
        break missingId;
      }
      // Third nested wrap. All four nested bindings are created in the same order as their
      // constructor parameters.
      EvidenceBinding binding_layoutEvidence = EvidenceBinding.bind(layoutEvidence);

      id = R.id.lbl_checklist;
      AppCompatTextView lblChecklist = ViewBindings.findChildViewById(rootView, id);
      if (lblChecklist == null) {
        break missingId;
      }

      id = R.id.lbl_cliente;
      AppCompatTextView lblCliente = ViewBindings.findChildViewById(rootView, id);
      if (lblCliente == null) {
        break missingId;
      }

      id = R.id.lbl_dados_os;
      AppCompatTextView lblDadosOs = ViewBindings.findChildViewById(rootView, id);
      if (lblDadosOs == null) {
        break missingId;
      }

      id = R.id.lbl_data_conclusao_esperada;
      AppCompatTextView lblDataConclusaoEsperada = ViewBindings.findChildViewById(rootView, id);
      if (lblDataConclusaoEsperada == null) {
        break missingId;
      }

      id = R.id.lbl_detalhes_acao;
      AppCompatTextView lblDetalhesAcao = ViewBindings.findChildViewById(rootView, id);
      if (lblDetalhesAcao == null) {
        break missingId;
      }

      id = R.id.lbl_fotos;
      AppCompatTextView lblFotos = ViewBindings.findChildViewById(rootView, id);
      if (lblFotos == null) {
        break missingId;
      }

      id = R.id.lbl_observacoes;
      AppCompatTextView lblObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (lblObservacoes == null) {
        break missingId;
      }

      id = R.id.lbl_pessoa;
      AppCompatTextView lblPessoa = ViewBindings.findChildViewById(rootView, id);
      if (lblPessoa == null) {
        break missingId;
      }

      id = R.id.lbl_tipo_servico;
      AppCompatTextView lblTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (lblTipoServico == null) {
        break missingId;
      }

      id = R.id.linear_barcode;
      LinearLayout linearBarcode = ViewBindings.findChildViewById(rootView, id);
      if (linearBarcode == null) {
        break missingId;
      }

      id = R.id.linear_checklists;
      LinearLayout linearChecklists = ViewBindings.findChildViewById(rootView, id);
      if (linearChecklists == null) {
        break missingId;
      }

      id = R.id.linear_cliente;
      LinearLayout linearCliente = ViewBindings.findChildViewById(rootView, id);
      if (linearCliente == null) {
        break missingId;
      }

      id = R.id.linear_dados;
      LinearLayout linearDados = ViewBindings.findChildViewById(rootView, id);
      if (linearDados == null) {
        break missingId;
      }

      id = R.id.linear_data_conclusao_esperada;
      LinearLayout linearDataConclusaoEsperada = ViewBindings.findChildViewById(rootView, id);
      if (linearDataConclusaoEsperada == null) {
        break missingId;
      }

      id = R.id.linear_detalhes_acao;
      LinearLayout linearDetalhesAcao = ViewBindings.findChildViewById(rootView, id);
      if (linearDetalhesAcao == null) {
        break missingId;
      }

      id = R.id.linear_detalhes_pessoa;
      LinearLayout linearDetalhesPessoa = ViewBindings.findChildViewById(rootView, id);
      if (linearDetalhesPessoa == null) {
        break missingId;
      }

      id = R.id.linear_fotos;
      LinearLayout linearFotos = ViewBindings.findChildViewById(rootView, id);
      if (linearFotos == null) {
        break missingId;
      }

      id = R.id.linear_observacoes;
      LinearLayout linearObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (linearObservacoes == null) {
        break missingId;
      }

      id = R.id.linear_pessoa;
      LinearLayout linearPessoa = ViewBindings.findChildViewById(rootView, id);
      if (linearPessoa == null) {
        break missingId;
      }

      id = R.id.linear_prioridade;
      LinearLayout linearPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (linearPrioridade == null) {
        break missingId;
      }

      id = R.id.linear_tipo_servico;
      LinearLayout linearTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (linearTipoServico == null) {
        break missingId;
      }

      id = R.id.lv_checklists;
      ListView lvChecklists = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklists == null) {
        break missingId;
      }

      id = R.id.lv_checklists_fazer;
      ListView lvChecklistsFazer = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklistsFazer == null) {
        break missingId;
      }

      id = R.id.lv_checklists_obrigatorios;
      ListView lvChecklistsObrigatorios = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklistsObrigatorios == null) {
        break missingId;
      }

      // This view has the id progressBar, not snake_case like the others, so lookups must use
      // R.id.progressBar.
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as androidx.appcompat.widget.Toolbar, so a platform android.widget.Toolbar with this
      // id would fail the assignment cast.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_carregando;
      AppCompatTextView txtCarregando = ViewBindings.findChildViewById(rootView, id);
      if (txtCarregando == null) {
        break missingId;
      }

      id = R.id.txt_cliente;
      AppCompatTextView txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txt_data_conclusao_esperada;
      AppCompatTextView txtDataConclusaoEsperada = ViewBindings.findChildViewById(rootView, id);
      if (txtDataConclusaoEsperada == null) {
        break missingId;
      }

      id = R.id.txt_observacoes_os;
      AppCompatTextView txtObservacoesOs = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacoesOs == null) {
        break missingId;
      }

      id = R.id.txt_pessoa;
      AppCompatTextView txtPessoa = ViewBindings.findChildViewById(rootView, id);
      if (txtPessoa == null) {
        break missingId;
      }

      id = R.id.txt_prioridade;
      AppCompatTextView txtPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (txtPrioridade == null) {
        break missingId;
      }

      id = R.id.txt_tipo_servico;
      AppCompatTextView txtTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (txtTipoServico == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_divider_checklist;
      View viewDividerChecklist = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerChecklist == null) {
        break missingId;
      }

      id = R.id.view_divider_fotos;
      View viewDividerFotos = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerFotos == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. rootView1 is passed twice, once for the stored
      // root and once for the rootLayout parameter. Arguments must match the constructor's
      // parameter order exactly, because many share a type and a swap would still compile.
      return new OrdemServicoBinding(rootView1, rootView1, btnFinalizar, binding_cardMaisChecklist,
          edtBarcode, edtEmail, edtGrupo, edtObjetivo, edtObservacoes, edtPessoa,
          edtSeletorOpcional, ibBarcode, ibInfoCliente, ibInfoPessoa, ibInfoPessoaOs, imgFoto1,
          imgFoto2, imgFoto3, imgPrioridade, inputLayoutCodigoBarras, inputLayoutEmail,
          inputLayoutGrupo, inputLayoutObjetivo, inputLayoutObservacoes, inputLayoutPessoa,
          inputLayoutSeletorOpcional, binding_layoutChassiResult, binding_layoutChassiStart,
          binding_layoutEvidence, lblChecklist, lblCliente, lblDadosOs, lblDataConclusaoEsperada,
          lblDetalhesAcao, lblFotos, lblObservacoes, lblPessoa, lblTipoServico, linearBarcode,
          linearChecklists, linearCliente, linearDados, linearDataConclusaoEsperada,
          linearDetalhesAcao, linearDetalhesPessoa, linearFotos, linearObservacoes, linearPessoa,
          linearPrioridade, linearTipoServico, lvChecklists, lvChecklistsFazer,
          lvChecklistsObrigatorios, progressBar, scrollView, toolbar, txtCarregando, txtCliente,
          txtDataConclusaoEsperada, txtObservacoesOs, txtPessoa, txtPrioridade, txtTipoServico,
          viewDivider, viewDividerChecklist, viewDividerFotos);
    }
    // Runs only after a break out of the labelled block. getResourceName turns the numeric id into
    // its full name in the form package:id/entry, which makes the missing view readable in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as NullPointerException, so the error surfaces when the binding is
    // created, not later when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
