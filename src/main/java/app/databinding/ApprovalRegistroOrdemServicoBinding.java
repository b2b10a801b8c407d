/*
 * Binds the layout activity_approval_registro_ordem_servico to typed view references. Callers
 * either inflate the layout through one of the inflate overloads or pass an already inflated root
 * to bind. Both paths end in bind, which looks up every required id beneath the root and passes
 * the views to the private constructor only when all of them are found. Each field is final and
 * set once, so adding a view means extending the lookup chain, the constructor call and the
 * constructor together. A missing id stops construction with an exception instead of leaving a
 * null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;

/**
 * Instances exist only through bind. Each public field is non-null, because bind refuses to build
 * the object while any lookup has failed.
 */
public final class ApprovalRegistroOrdemServicoBinding implements ViewBinding {
  /**
   * The inflated root, kept private and exposed through getRoot. It is the same LinearLayout that
   * bind casts from its argument.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinalizar;

  @NonNull
  public final CardView cardAssinatura;

  @NonNull
  public final AppCompatImageButton ibInfoCliente;

  @NonNull
  public final AppCompatImageButton ibInfoPessoa;

  @NonNull
  public final ImageView imgAssinatura;

  /**
   * The three photo slots use the project's RoundRectCornerImageView. The layout must declare that
   * class for each of these ids, or the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final RoundRectCornerImageView imgFoto1;

  @NonNull
  public final RoundRectCornerImageView imgFoto2;

  @NonNull
  public final RoundRectCornerImageView imgFoto3;

  @NonNull
  public final AppCompatTextView lblBarcode;

  @NonNull
  public final AppCompatTextView lblChecklist;

  @NonNull
  public final AppCompatTextView lblCliente;

  @NonNull
  public final AppCompatTextView lblDadosOs;

  @NonNull
  public final AppCompatTextView lblEmail;

  @NonNull
  public final AppCompatTextView lblFotos;

  @NonNull
  public final AppCompatTextView lblObjetivo;

  @NonNull
  public final AppCompatTextView lblObservacoes;

  @NonNull
  public final AppCompatTextView lblObservacoesOs;

  @NonNull
  public final AppCompatTextView lblPessoa;

  @NonNull
  public final AppCompatTextView lblSeletorOpcional;

  @NonNull
  public final LinearLayout linearFotos;

  @NonNull
  public final LinearLayout linearPessoa;

  @NonNull
  public final LinearLayout linearPrioridade;

  /**
   * Bound from the id lv_checklists, so the field name and the layout id differ here. When editing
   * the XML, search for the id rather than the field name.
   */
  @NonNull
  public final ListView listChecklists;

  /**
   * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. The layout must use the
   * AppCompat class for the cast in bind to succeed.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtBarcode;

  @NonNull
  public final AppCompatTextView txtCliente;

  @NonNull
  public final AppCompatTextView txtDataConclusaoEsperada;

  @NonNull
  public final AppCompatTextView txtEmail;

  @NonNull
  public final AppCompatTextView txtObjetivo;

  @NonNull
  public final AppCompatTextView txtObservacoes;

  @NonNull
  public final AppCompatTextView txtObservacoesOs;

  @NonNull
  public final AppCompatTextView txtPessoa;

  @NonNull
  public final AppCompatTextView txtPrioridade;

  @NonNull
  public final AppCompatTextView txtSeletorOpcional;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewDividerChecklist;

  @NonNull
  public final View viewDividerFotos;

  /**
   * Called only from bind, with the views in the same order as the lookups there; the first two
   * parameters are the same LinearLayout object. Views such as icSignature and progressBar arrive
   * as parameters without a matching field, so exposing one means adding a field and an assignment
   * below.
   */
  private ApprovalRegistroOrdemServicoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull Button btnFinalizar, @NonNull CardView cardAssinatura,
      @NonNull AppCompatImageButton ibInfoCliente, @NonNull AppCompatImageButton ibInfoPessoa,
      @NonNull ImageView icSignature, @NonNull ImageView imgAssinatura,
      @NonNull RoundRectCornerImageView imgFoto1, @NonNull RoundRectCornerImageView imgFoto2,
      @NonNull RoundRectCornerImageView imgFoto3, @NonNull ImageView imgPrioridade,
      @NonNull AppCompatTextView lblAprovacaoRegistro, @NonNull AppCompatTextView lblBarcode,
      @NonNull AppCompatTextView lblChecklist, @NonNull AppCompatTextView lblCliente,
      @NonNull AppCompatTextView lblDadosOs, @NonNull AppCompatTextView lblDataConclusaoEsperada,
      @NonNull AppCompatTextView lblDetalhesAcao, @NonNull AppCompatTextView lblEmail,
      @NonNull AppCompatTextView lblFotos, @NonNull AppCompatTextView lblObjetivo,
      @NonNull AppCompatTextView lblObservacoes, @NonNull AppCompatTextView lblObservacoesOs,
      @NonNull AppCompatTextView lblPessoa, @NonNull AppCompatTextView lblSeletorOpcional,
      @NonNull LinearLayout linearCliente, @NonNull LinearLayout linearDados,
      @NonNull LinearLayout linearDetalhesAcao, @NonNull LinearLayout linearFotos,
      @NonNull LinearLayout linearPessoa, @NonNull LinearLayout linearPrioridade,
      @NonNull ListView listChecklists, @NonNull ProgressBar progressBar,
      @NonNull ScrollView scrollView, @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtBarcode,
      @NonNull AppCompatTextView txtCarregando, @NonNull AppCompatTextView txtCliente,
      @NonNull AppCompatTextView txtDataConclusaoEsperada, @NonNull AppCompatTextView txtEmail,
      @NonNull AppCompatTextView txtObjetivo, @NonNull AppCompatTextView txtObservacoes,
      @NonNull AppCompatTextView txtObservacoesOs, @NonNull AppCompatTextView txtPessoa,
      @NonNull AppCompatTextView txtPrioridade, @NonNull AppCompatTextView txtSeletorOpcional,
      @NonNull View viewDivider, @NonNull View viewDividerChecklist, @NonNull View viewDividerFotos) {
    this.rootView = rootView;
    this.btnFinalizar = btnFinalizar;
    this.cardAssinatura = cardAssinatura;
    this.ibInfoCliente = ibInfoCliente;
    this.ibInfoPessoa = ibInfoPessoa;
    this.imgAssinatura = imgAssinatura;
    this.imgFoto1 = imgFoto1;
    this.imgFoto2 = imgFoto2;
    this.imgFoto3 = imgFoto3;
    this.lblBarcode = lblBarcode;
    this.lblChecklist = lblChecklist;
    this.lblCliente = lblCliente;
    this.lblDadosOs = lblDadosOs;
    this.lblEmail = lblEmail;
    this.lblFotos = lblFotos;
    this.lblObjetivo = lblObjetivo;
    this.lblObservacoes = lblObservacoes;
    this.lblObservacoesOs = lblObservacoesOs;
    this.lblPessoa = lblPessoa;
    this.lblSeletorOpcional = lblSeletorOpcional;
    this.linearFotos = linearFotos;
    this.linearPessoa = linearPessoa;
    this.linearPrioridade = linearPrioridade;
    this.listChecklists = listChecklists;
    this.toolbar = toolbar;
    this.txtBarcode = txtBarcode;
    this.txtCliente = txtCliente;
    this.txtDataConclusaoEsperada = txtDataConclusaoEsperada;
    this.txtEmail = txtEmail;
    this.txtObjetivo = txtObjetivo;
    this.txtObservacoes = txtObservacoes;
    this.txtObservacoesOs = txtObservacoesOs;
    this.txtPessoa = txtPessoa;
    this.txtPrioridade = txtPrioridade;
    this.txtSeletorOpcional = txtSeletorOpcional;
    this.viewDivider = viewDivider;
    this.viewDividerChecklist = viewDividerChecklist;
    this.viewDividerFotos = viewDividerFotos;
  }

  /**
   * Returns the root as a LinearLayout, which is narrower than the View that ViewBinding declares.
   * Callers can therefore use LinearLayout methods on it without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes in the XML produce no
   * LayoutParams. The returned root stays detached until the caller adds it, for example with
   * setContentView(binding.getRoot()).
   */
  @NonNull
  public static ApprovalRegistroOrdemServicoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Shared path for both overloads: inflation and the attach decision happen here, and view lookup
   * is left to bind.
   */
  @NonNull
  public static ApprovalRegistroOrdemServicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams suited to the
    // parent while still returning the new root. With attachToRoot true, inflate would return the
    // parent instead.
    View root = inflater.inflate(R.layout.activity_approval_registro_ordem_servico, parent, false);
    // The view is attached by hand after inflation. A true flag with a null parent throws a
    // NullPointerException at addView, so attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookup runs after attaching, so if an id is missing, bind throws while the root is already
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts a root inflated elsewhere. The root must be a LinearLayout and must contain every id
   * checked below, each with the view type it is assigned to.
   */
  @NonNull
  public static ApprovalRegistroOrdemServicoBinding bind(@NonNull View rootView) {
    // The cast throws a ClassCastException before any lookup when the root is not a LinearLayout.
    // Changing the layout's root element therefore requires changing this type and the rootView
    // field type.
    LinearLayout rootLayout = (LinearLayout) rootView;
    // Each lookup records its id so that a missing view can be reported below.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw after it, with id still
    // holding the id that failed. The return at the end of the block is reached only when every
    // lookup succeeds, so a successful bind never reaches the throw.
    missingId: {
      // Example: if btn_finalizar is found but card_assinatura is not, the second check breaks out
      // with id equal to R.id.card_assinatura, and the message names that id. When several views
      // are absent, lookup order decides which one is reported.
      id = R.id.btn_finalizar;
      Button btnFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (btnFinalizar == null) {
        break missingId;
      }

      id = R.id.card_assinatura;
      CardView cardAssinatura = ViewBindings.findChildViewById(rootView, id);
      if (cardAssinatura == null) {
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

      // Views without a public field, such as this one, are still required. Removing ic_signature
      // from the layout makes bind throw even though the binding exposes no field for it.
      id = R.id.ic_signature;
      ImageView icSignature = ViewBindings.findChildViewById(rootView, id);
      if (icSignature == null) {
        break missingId;
      }

      id = R.id.img_assinatura;
      ImageView imgAssinatura = ViewBindings.findChildViewById(rootView, id);
      if (imgAssinatura == null) {
        break missingId;
      }

      id = R.id.img_foto1;
      RoundRectCornerImageView imgFoto1 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto1 == null) {
        break missingId;
      }

      id = R.id.img_foto2;
      RoundRectCornerImageView imgFoto2 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto2 == null) {
        break missingId;
      }

      id = R.id.img_foto3;
      RoundRectCornerImageView imgFoto3 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto3 == null) {
        break missingId;
      }

      id = R.id.img_prioridade;
      ImageView imgPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (imgPrioridade == null) {
        break missingId;
      }

      id = R.id.lbl_aprovacao_registro;
      AppCompatTextView lblAprovacaoRegistro = ViewBindings.findChildViewById(rootView, id);
      if (lblAprovacaoRegistro == null) {
        break missingId;
      }

      id = R.id.lbl_barcode;
      AppCompatTextView lblBarcode = ViewBindings.findChildViewById(rootView, id);
      if (lblBarcode == null) {
        break missingId;
      }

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

      id = R.id.lbl_email;
      AppCompatTextView lblEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lbl_fotos;
      AppCompatTextView lblFotos = ViewBindings.findChildViewById(rootView, id);
      if (lblFotos == null) {
        break missingId;
      }

      id = R.id.lbl_objetivo;
      AppCompatTextView lblObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (lblObjetivo == null) {
        break missingId;
      }

      id = R.id.lbl_observacoes;
      AppCompatTextView lblObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (lblObservacoes == null) {
        break missingId;
      }

      id = R.id.lbl_observacoes_os;
      AppCompatTextView lblObservacoesOs = ViewBindings.findChildViewById(rootView, id);
      if (lblObservacoesOs == null) {
        break missingId;
      }

      id = R.id.lbl_pessoa;
      AppCompatTextView lblPessoa = ViewBindings.findChildViewById(rootView, id);
      if (lblPessoa == null) {
        break missingId;
      }

      id = R.id.lbl_seletor_opcional;
      AppCompatTextView lblSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (lblSeletorOpcional == null) {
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

      id = R.id.linear_detalhes_acao;
      LinearLayout linearDetalhesAcao = ViewBindings.findChildViewById(rootView, id);
      if (linearDetalhesAcao == null) {
        break missingId;
      }

      id = R.id.linear_fotos;
      LinearLayout linearFotos = ViewBindings.findChildViewById(rootView, id);
      if (linearFotos == null) {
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

      id = R.id.lv_checklists;
      ListView listChecklists = ViewBindings.findChildViewById(rootView, id);
      if (listChecklists == null) {
        break missingId;
      }

      // This id is written progressBar in the layout, unlike the snake_case ids around it.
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
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_barcode;
      AppCompatTextView txtBarcode = ViewBindings.findChildViewById(rootView, id);
      if (txtBarcode == null) {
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

      id = R.id.txt_email;
      AppCompatTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_objetivo;
      AppCompatTextView txtObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (txtObjetivo == null) {
        break missingId;
      }

      id = R.id.txt_observacoes;
      AppCompatTextView txtObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacoes == null) {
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

      id = R.id.txt_seletor_opcional;
      AppCompatTextView txtSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (txtSeletorOpcional == null) {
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

      // rootLayout is passed twice, once as the root and once for the rootLayout parameter. Both
      // refer to the object bind received.
      return new ApprovalRegistroOrdemServicoBinding(rootLayout, rootLayout, btnFinalizar,
          cardAssinatura, ibInfoCliente, ibInfoPessoa, icSignature, imgAssinatura, imgFoto1,
          imgFoto2, imgFoto3, imgPrioridade, lblAprovacaoRegistro, lblBarcode, lblChecklist,
          lblCliente, lblDadosOs, lblDataConclusaoEsperada, lblDetalhesAcao, lblEmail, lblFotos,
          lblObjetivo, lblObservacoes, lblObservacoesOs, lblPessoa, lblSeletorOpcional,
          linearCliente, linearDados, linearDetalhesAcao, linearFotos, linearPessoa,
          linearPrioridade, listChecklists, progressBar, scrollView, toolbar, txtBarcode,
          txtCarregando, txtCliente, txtDataConclusaoEsperada, txtEmail, txtObjetivo,
          txtObservacoes, txtObservacoesOs, txtPessoa, txtPrioridade, txtSeletorOpcional,
          viewDivider, viewDividerChecklist, viewDividerFotos);
    }
    // getResourceName turns the int id into its full name in package:type/entry form. In the
    // earlier example the message ends with a name whose entry part is id/card_assinatura.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning with a null field, keeps every NonNull annotation on
    // the fields true for any binding that is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
