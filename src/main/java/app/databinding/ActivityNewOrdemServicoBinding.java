/*
 * Binds the views of the new service-order screen layout to typed fields, so callers need no id
 * lookups of their own. A caller either inflates the layout through inflate, which passes the root
 * to bind, or calls bind directly on a root that is already inflated. bind looks up each required
 * id in a fixed order and stops at the first one that is absent, throwing with that id's resource
 * name; otherwise it passes every found view to the private constructor. The constructor stores
 * each view under one field and many of them again under a second field, so both names reach the
 * same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances are made only by bind after every required view was found, so each public field is
 * non-null for the life of the object.
 */
public final class ActivityNewOrdemServicoBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the given root to RelativeLayout, so a root of any
   * other type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the nested binding built from the included card view, not the raw view;
   * layoutAddChecklist refers to this same nested binding.
   */
  @NonNull
  public final ChecklistLabelBinding cardMaisChecklist;

  @NonNull
  public final CheckBox cbAtiva;

  @NonNull
  public final CheckBox cbParaMim;

  @NonNull
  public final EditText edtDataHora;

  @NonNull
  public final EditText edtEquipe;

  @NonNull
  public final EditText edtLocalVisita;

  @NonNull
  public final EditText edtObservacoes;

  @NonNull
  public final EditText edtPessoa;

  @NonNull
  public final EditText edtSegmento;

  @NonNull
  public final EditText edtTipoServico;

  @NonNull
  public final EditText edtTitulo;

  @NonNull
  public final EditText edtUsuario;

  @NonNull
  public final AppCompatImageButton ibInfoLocalVisita;

  @NonNull
  public final TextInputLayout inputLayoutDataHora;

  @NonNull
  public final TextInputLayout inputLayoutEquipe;

  @NonNull
  public final TextInputLayout inputLayoutLocalVisita;

  @NonNull
  public final TextInputLayout inputLayoutPessoa;

  @NonNull
  public final TextInputLayout inputLayoutSegmento;

  @NonNull
  public final TextInputLayout inputLayoutTipoServico;

  @NonNull
  public final TextInputLayout inputLayoutUsuario;

  @NonNull
  public final AppCompatTextView lblChecklist;

  @NonNull
  public final AppCompatTextView lblFinalizar;

  @NonNull
  public final LinearLayout linearFinalizar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Spinner spinnerNivelPrioridade;

  @NonNull
  public final Toolbar toolbar;

  /**
   * From here on each field is a second name for a view already stored above; etCliente is the
   * same EditText as edtLocalVisita, so text set through one is seen through the other.
   */
  @NonNull
  public final EditText etCliente;

  @NonNull
  public final AppCompatImageButton btnClienteDetails;

  @NonNull
  public final EditText etSegmento;

  @NonNull
  public final EditText etTipoServico;

  @NonNull
  public final EditText etDataConclusao;

  @NonNull
  public final EditText etPessoa;

  @NonNull
  public final ChecklistLabelBinding layoutAddChecklist;

  @NonNull
  public final EditText etGrupo;

  @NonNull
  public final EditText etUsuario;

  @NonNull
  public final Spinner spinnerPrioridade;

  /**
   * btnSalvar is the LinearLayout found under linear_finalizar, the same object as
   * linearFinalizar, so it is typed as a LinearLayout and not a Button.
   */
  @NonNull
  public final LinearLayout btnSalvar;

  @NonNull
  public final CheckBox cbAtribuirParaMim;

  @NonNull
  public final TextInputLayout layoutTipoServico;

  /**
   * txtTitulo is the label found under lbl_dados_basicos; the edt_titulo input is reached as
   * etNome or edtTitulo instead.
   */
  @NonNull
  public final AppCompatTextView txtTitulo;

  @NonNull
  public final AppCompatTextView txtChecklists;

  @NonNull
  public final TextInputLayout tilSegmento;

  @NonNull
  public final TextInputLayout tilCliente;

  @NonNull
  public final TextInputLayout tilGrupo;

  @NonNull
  public final TextInputLayout tilDataConclusao;

  @NonNull
  public final TextInputLayout tilPessoa;

  @NonNull
  public final TextInputLayout tilUsuario;

  @NonNull
  public final RecyclerView rvChecklists;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final EditText etObservacao;

  @NonNull
  public final EditText etNome;

  @NonNull
  public final CheckBox cbAtivo;

  /**
   * Arguments must come in exactly the order bind passes them; many share a type, so swapping two
   * EditText or TextInputLayout arguments would still compile but wire the wrong view to a field.
   */
  private ActivityNewOrdemServicoBinding(@NonNull RelativeLayout rootView,
      @NonNull ChecklistLabelBinding cardMaisChecklist, @NonNull CheckBox cbAtiva,
      @NonNull CheckBox cbParaMim, @NonNull EditText edtDataHora, @NonNull EditText edtEquipe,
      @NonNull EditText edtLocalVisita, @NonNull EditText edtObservacoes,
      @NonNull EditText edtPessoa, @NonNull EditText edtSegmento, @NonNull EditText edtTipoServico,
      @NonNull EditText edtTitulo, @NonNull EditText edtUsuario,
      @NonNull AppCompatImageButton ibInfoLocalVisita,
      @NonNull TextInputLayout inputLayoutDataHora, @NonNull TextInputLayout inputLayoutEquipe,
      @NonNull TextInputLayout inputLayoutLocalVisita, @NonNull TextInputLayout inputLayoutObservacoes,
      @NonNull TextInputLayout inputLayoutPessoa, @NonNull TextInputLayout inputLayoutSegmento,
      @NonNull TextInputLayout inputLayoutTipoServico, @NonNull TextInputLayout inputLayoutTitulo,
      @NonNull TextInputLayout inputLayoutUsuario, @NonNull AppCompatTextView lblChecklist,
      @NonNull AppCompatTextView lblDadosBasicos, @NonNull AppCompatTextView lblFinalizar,
      @NonNull LinearLayout linearFinalizar, @NonNull LinearLayout linearLayoutLocalVisita,
      @NonNull LinearLayout linearLocalVisita, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollRoot, @NonNull Spinner spinnerNivelPrioridade,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cardMaisChecklist = cardMaisChecklist;
    this.cbAtiva = cbAtiva;
    this.cbParaMim = cbParaMim;
    this.edtDataHora = edtDataHora;
    this.edtEquipe = edtEquipe;
    this.edtLocalVisita = edtLocalVisita;
    this.edtObservacoes = edtObservacoes;
    this.edtPessoa = edtPessoa;
    this.edtSegmento = edtSegmento;
    this.edtTipoServico = edtTipoServico;
    this.edtTitulo = edtTitulo;
    this.edtUsuario = edtUsuario;
    this.ibInfoLocalVisita = ibInfoLocalVisita;
    this.inputLayoutDataHora = inputLayoutDataHora;
    this.inputLayoutEquipe = inputLayoutEquipe;
    this.inputLayoutLocalVisita = inputLayoutLocalVisita;
    this.inputLayoutPessoa = inputLayoutPessoa;
    this.inputLayoutSegmento = inputLayoutSegmento;
    this.inputLayoutTipoServico = inputLayoutTipoServico;
    this.inputLayoutUsuario = inputLayoutUsuario;
    this.lblChecklist = lblChecklist;
    this.lblFinalizar = lblFinalizar;
    this.linearFinalizar = linearFinalizar;
    this.recyclerView = recyclerView;
    this.scrollRoot = scrollRoot;
    this.spinnerNivelPrioridade = spinnerNivelPrioridade;
    this.toolbar = toolbar;
    // Each assignment here reuses a parameter already stored above, pairing two names for one
    // view, e.g. etDataConclusao with edtDataHora and tilDataConclusao with inputLayoutDataHora.
    this.etCliente = edtLocalVisita;
    this.btnClienteDetails = ibInfoLocalVisita;
    this.etSegmento = edtSegmento;
    this.etTipoServico = edtTipoServico;
    this.etDataConclusao = edtDataHora;
    this.etPessoa = edtPessoa;
    this.layoutAddChecklist = cardMaisChecklist;
    this.etGrupo = edtEquipe;
    this.etUsuario = edtUsuario;
    this.spinnerPrioridade = spinnerNivelPrioridade;
    this.btnSalvar = linearFinalizar;
    this.cbAtribuirParaMim = cbParaMim;
    this.layoutTipoServico = inputLayoutTipoServico;
    // lblDadosBasicos is stored only here, under the name txtTitulo.
    this.txtTitulo = lblDadosBasicos;
    this.txtChecklists = lblChecklist;
    this.tilSegmento = inputLayoutSegmento;
    this.tilCliente = inputLayoutLocalVisita;
    this.tilGrupo = inputLayoutEquipe;
    this.tilDataConclusao = inputLayoutDataHora;
    this.tilPessoa = inputLayoutPessoa;
    this.tilUsuario = inputLayoutUsuario;
    this.rvChecklists = recyclerView;
    this.scrollView = scrollRoot;
    this.etObservacao = edtObservacoes;
    this.etNome = edtTitulo;
    this.cbAtivo = cbAtiva;
  }

  /**
   * Returns the same RelativeLayout that was passed to bind, so the whole screen can be shown from
   * this one view.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attach, so the root gets no layout parameters from a parent
   * and the caller must place it itself, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityNewOrdemServicoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true requires a non-null parent, because addView is called on it; a null
   * parent with true throws NullPointerException.
   */
  @NonNull
  public static ActivityNewOrdemServicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false even when a parent is given, so the parent only supplies
    // layout parameters and the root stays detached until the explicit addView below.
    View root = inflater.inflate(R.layout.activity_new_ordem_servico, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflation by itself checks no ids; bind does, so a layout that lacks any required id throws
    // from this call.
    return bind(root);
  }

  /**
   * Works on any root that is already inflated, as long as it is a RelativeLayout containing every
   * id looked up below.
   */
  @NonNull
  public static ActivityNewOrdemServicoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, for the error message if it is missing.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw below with id still set to the view that was not found.
    missingId: {
      id = R.id.card_mais_checklist;
      View cardMaisChecklist = ViewBindings.findChildViewById(rootView, id);
      if (cardMaisChecklist == null) {
        break missingId;
      }
      // The card view is passed to ChecklistLabelBinding.bind at once, before any of the remaining
      // ids are looked up.
      ChecklistLabelBinding binding_cardMaisChecklist = ChecklistLabelBinding.bind(cardMaisChecklist);

      // Lookups run in a fixed order, so when several ids are absent the error names only the
      // first; e.g. with both edt_titulo and toolbar missing, the message names edt_titulo.
      id = R.id.cbAtiva;
      CheckBox cbAtiva = ViewBindings.findChildViewById(rootView, id);
      if (cbAtiva == null) {
        break missingId;
      }

      id = R.id.cbParaMim;
      CheckBox cbParaMim = ViewBindings.findChildViewById(rootView, id);
      if (cbParaMim == null) {
        break missingId;
      }

      id = R.id.edt_data_hora;
      EditText edtDataHora = ViewBindings.findChildViewById(rootView, id);
      if (edtDataHora == null) {
        break missingId;
      }

      id = R.id.edt_equipe;
      EditText edtEquipe = ViewBindings.findChildViewById(rootView, id);
      if (edtEquipe == null) {
        break missingId;
      }

      id = R.id.edt_local_visita;
      EditText edtLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (edtLocalVisita == null) {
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

      id = R.id.edt_segmento;
      EditText edtSegmento = ViewBindings.findChildViewById(rootView, id);
      if (edtSegmento == null) {
        break missingId;
      }

      id = R.id.edt_tipo_servico;
      EditText edtTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (edtTipoServico == null) {
        break missingId;
      }

      id = R.id.edt_titulo;
      EditText edtTitulo = ViewBindings.findChildViewById(rootView, id);
      if (edtTitulo == null) {
        break missingId;
      }

      id = R.id.edt_usuario;
      EditText edtUsuario = ViewBindings.findChildViewById(rootView, id);
      if (edtUsuario == null) {
        break missingId;
      }

      id = R.id.ib_info_local_visita;
      AppCompatImageButton ibInfoLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoLocalVisita == null) {
        break missingId;
      }

      id = R.id.input_layout_data_hora;
      TextInputLayout inputLayoutDataHora = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutDataHora == null) {
        break missingId;
      }

      id = R.id.input_layout_equipe;
      TextInputLayout inputLayoutEquipe = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEquipe == null) {
        break missingId;
      }

      id = R.id.input_layout_local_visita;
      TextInputLayout inputLayoutLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutLocalVisita == null) {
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

      id = R.id.input_layout_segmento;
      TextInputLayout inputLayoutSegmento = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSegmento == null) {
        break missingId;
      }

      id = R.id.input_layout_tipo_servico;
      TextInputLayout inputLayoutTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTipoServico == null) {
        break missingId;
      }

      id = R.id.input_layout_titulo;
      TextInputLayout inputLayoutTitulo = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTitulo == null) {
        break missingId;
      }

      id = R.id.input_layout_usuario;
      TextInputLayout inputLayoutUsuario = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutUsuario == null) {
        break missingId;
      }

      id = R.id.lbl_checklist;
      AppCompatTextView lblChecklist = ViewBindings.findChildViewById(rootView, id);
      if (lblChecklist == null) {
        break missingId;
      }

      id = R.id.lbl_dados_basicos;
      AppCompatTextView lblDadosBasicos = ViewBindings.findChildViewById(rootView, id);
      if (lblDadosBasicos == null) {
        break missingId;
      }

      id = R.id.lbl_finalizar;
      AppCompatTextView lblFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (lblFinalizar == null) {
        break missingId;
      }

      id = R.id.linear_finalizar;
      LinearLayout linearFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (linearFinalizar == null) {
        break missingId;
      }

      id = R.id.linear_layout_local_visita;
      LinearLayout linearLayoutLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutLocalVisita == null) {
        break missingId;
      }

      id = R.id.linear_local_visita;
      LinearLayout linearLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (linearLocalVisita == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_root;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.spinner_nivel_prioridade;
      Spinner spinnerNivelPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (spinnerNivelPrioridade == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all 32 lookups succeeded; the arguments follow the constructor's
      // parameter order exactly.
      return new ActivityNewOrdemServicoBinding((RelativeLayout) rootView, binding_cardMaisChecklist,
          cbAtiva, cbParaMim, edtDataHora, edtEquipe, edtLocalVisita, edtObservacoes, edtPessoa,
          edtSegmento, edtTipoServico, edtTitulo, edtUsuario, ibInfoLocalVisita,
          inputLayoutDataHora, inputLayoutEquipe, inputLayoutLocalVisita, inputLayoutObservacoes,
          inputLayoutPessoa, inputLayoutSegmento, inputLayoutTipoServico, inputLayoutTitulo,
          inputLayoutUsuario, lblChecklist, lblDadosBasicos, lblFinalizar, linearFinalizar,
          linearLayoutLocalVisita, linearLocalVisita, recyclerView, scrollRoot, spinnerNivelPrioridade, toolbar);
    }
    // getResourceName turns the numeric id into a readable package:id/entry name, e.g. one ending
    // in id/cbAtiva, so the message names the layout entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A required view absent from the layout ends in this exception, so no binding with null
    // fields is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
