/*
 * Binds the views of the activity_new_registro layout to typed, final fields, so callers reach
 * each widget without their own lookups. Callers usually start with inflate, which builds the view
 * tree and hands its root to bind. bind looks up every required child by id in a fixed order and
 * wraps each included sub-layout in its own binding type. Only when every lookup succeeds does it
 * call the private constructor, so an instance is either complete or never created. The first id
 * it cannot find ends the lookups with a NullPointerException naming that resource.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Instances can only come from bind or the inflate overloads, because the constructor is private.
 * Every public field is final and set once, so a binding keeps pointing at the same view tree for
 * its whole life.
 */
public final class NewRegistroBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCheckin;

  @NonNull
  public final Button btnCheckinDisable;

  @NonNull
  public final ChecklistLabelBinding cardMaisChecklist;

  @NonNull
  public final EditText edtCliente;

  @NonNull
  public final EditText edtCodigoBarras;

  @NonNull
  public final EditText edtEmail;

  @NonNull
  public final EditText edtEquipe;

  @NonNull
  public final EditText edtObjetivo;

  @NonNull
  public final EditText edtObservacoes;

  @NonNull
  public final EditText edtPessoa;

  @NonNull
  public final EditText edtSegmento;

  @NonNull
  public final EditText edtSeletorOpcional;

  @NonNull
  public final AppCompatImageButton ibCodigoCliente;

  @NonNull
  public final AppCompatImageButton ibInfoCliente;

  @NonNull
  public final AppCompatImageButton ibInfoPessoa;

  @NonNull
  public final ImageView imgAfastar;

  @NonNull
  public final ImageView imgAproximar;

  @NonNull
  public final ImageButton imgBarcode;

  @NonNull
  public final RoundRectCornerImageView imgFoto1;

  @NonNull
  public final RoundRectCornerImageView imgFoto2;

  @NonNull
  public final RoundRectCornerImageView imgFoto3;

  @NonNull
  public final TextInputLayout inputLayoutCliente;

  @NonNull
  public final TextInputLayout inputLayoutCodigoBarras;

  @NonNull
  public final TextInputLayout inputLayoutEmail;

  @NonNull
  public final TextInputLayout inputLayoutEquipe;

  @NonNull
  public final TextInputLayout inputLayoutObjetivo;

  @NonNull
  public final TextInputLayout inputLayoutObservacoes;

  @NonNull
  public final TextInputLayout inputLayoutPessoa;

  @NonNull
  public final TextInputLayout inputLayoutSegmento;

  @NonNull
  public final TextInputLayout inputLayoutSeletorOpcional;

  @NonNull
  public final LinearLayout layoutAcao;

  @NonNull
  public final LinearLayout layoutBuscandoLocalizacao;

  @NonNull
  public final ChassiVideoBinding layoutChassiResult;

  @NonNull
  public final ChassiInstructionsBinding layoutChassiStart;

  @NonNull
  public final LinearLayout layoutChecklist;

  @NonNull
  public final EvidenceDateBinding layoutEvidence;

  @NonNull
  public final LinearLayout layoutFotos;

  @NonNull
  public final TextView lblBuscandoLocal;

  @NonNull
  public final TextView lblChecklist;

  @NonNull
  public final TextView lblHorarioCheckin;

  @NonNull
  public final TextView lblLocalizacaoConfirmada;

  @NonNull
  public final LinearLayout linearBarcode;

  @NonNull
  public final LinearLayout linearFinalizar;

  @NonNull
  public final LinearLayout linearFotos;

  @NonNull
  public final LinearLayout linearLocalizacaoEncontrada;

  @NonNull
  public final LinearLayout linearPessoa;

  @NonNull
  public final ListView lvChecklist;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final View viewChecklist;

  @NonNull
  public final ListView lvChecklistObrigatorios;

  @NonNull
  public final View viewFotos;

  /**
   * Called only from bind, after every lookup has returned a non-null view, so each argument is
   * known to be present when it is stored. The argument order must match the call in bind exactly,
   * because many neighbouring parameters share a type and a swap would still compile.
   */
  private NewRegistroBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCheckin,
      @NonNull Button btnCheckinDisable, @NonNull ChecklistLabelBinding cardMaisChecklist,
      @NonNull EditText edtCliente, @NonNull EditText edtCodigoBarras,
      @NonNull EditText edtEmail, @NonNull EditText edtEquipe, @NonNull EditText edtObjetivo,
      @NonNull EditText edtObservacoes, @NonNull EditText edtPessoa,
      @NonNull EditText edtQuantidade, @NonNull EditText edtSegmento,
      @NonNull EditText edtSeletorOpcional, @NonNull AppCompatImageButton ibCodigoCliente,
      @NonNull AppCompatImageButton ibInfoCliente, @NonNull AppCompatImageButton ibInfoPessoa,
      @NonNull ImageView imgAfastar, @NonNull ImageView imgAproximar,
      @NonNull ImageButton imgBarcode, @NonNull RoundRectCornerImageView imgFoto1,
      @NonNull RoundRectCornerImageView imgFoto2, @NonNull RoundRectCornerImageView imgFoto3,
      @NonNull TextInputLayout inputLayoutCliente, @NonNull TextInputLayout inputLayoutCodigoBarras,
      @NonNull TextInputLayout inputLayoutEmail, @NonNull TextInputLayout inputLayoutEquipe,
      @NonNull TextInputLayout inputLayoutObjetivo,
      @NonNull TextInputLayout inputLayoutObservacoes, @NonNull TextInputLayout inputLayoutPessoa,
      @NonNull TextInputLayout inputLayoutSegmento,
      @NonNull TextInputLayout inputLayoutSeletorOpcional, @NonNull LinearLayout layoutAcao,
      @NonNull LinearLayout layoutBuscandoLocalizacao,
      @NonNull ChassiVideoBinding layoutChassiResult,
      @NonNull ChassiInstructionsBinding layoutChassiStart, @NonNull LinearLayout layoutChecklist,
      @NonNull EvidenceDateBinding layoutEvidence, @NonNull LinearLayout layoutFotos,
      @NonNull TextView lblBuscandoLocal, @NonNull TextView lblChecklist,
      @NonNull TextView lblDadosBasicos, @NonNull TextView lblFinalizar,
      @NonNull TextView lblFotos, @NonNull TextView lblHorarioCheckin,
      @NonNull TextView lblLocalizacaoConfirmada, @NonNull LinearLayout linearBarcode,
      @NonNull LinearLayout linearCliente, @NonNull LinearLayout linearFinalizar,
      @NonNull LinearLayout linearFotos, @NonNull LinearLayout linearLayoutPessoa,
      @NonNull LinearLayout linearLocalizacaoEncontrada, @NonNull LinearLayout linearPessoa,
      @NonNull ListView lvChecklist, @NonNull MapView mapView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout rlMapView, @NonNull ScrollView scrollRoot,
      @NonNull Toolbar toolbar, @NonNull View viewChecklist,
      @NonNull ListView lvChecklistObrigatorios, @NonNull View viewFotos) {
    this.rootView = rootView;
    this.btnCheckin = btnCheckin;
    this.btnCheckinDisable = btnCheckinDisable;
    this.cardMaisChecklist = cardMaisChecklist;
    this.edtCliente = edtCliente;
    this.edtCodigoBarras = edtCodigoBarras;
    this.edtEmail = edtEmail;
    this.edtEquipe = edtEquipe;
    this.edtObjetivo = edtObjetivo;
    this.edtObservacoes = edtObservacoes;
    this.edtPessoa = edtPessoa;
    this.edtSegmento = edtSegmento;
    this.edtSeletorOpcional = edtSeletorOpcional;
    this.ibCodigoCliente = ibCodigoCliente;
    this.ibInfoCliente = ibInfoCliente;
    this.ibInfoPessoa = ibInfoPessoa;
    this.imgAfastar = imgAfastar;
    this.imgAproximar = imgAproximar;
    this.imgBarcode = imgBarcode;
    this.imgFoto1 = imgFoto1;
    this.imgFoto2 = imgFoto2;
    this.imgFoto3 = imgFoto3;
    this.inputLayoutCliente = inputLayoutCliente;
    this.inputLayoutCodigoBarras = inputLayoutCodigoBarras;
    this.inputLayoutEmail = inputLayoutEmail;
    this.inputLayoutEquipe = inputLayoutEquipe;
    this.inputLayoutObjetivo = inputLayoutObjetivo;
    this.inputLayoutObservacoes = inputLayoutObservacoes;
    this.inputLayoutPessoa = inputLayoutPessoa;
    this.inputLayoutSegmento = inputLayoutSegmento;
    this.inputLayoutSeletorOpcional = inputLayoutSeletorOpcional;
    this.layoutAcao = layoutAcao;
    this.layoutBuscandoLocalizacao = layoutBuscandoLocalizacao;
    this.layoutChassiResult = layoutChassiResult;
    this.layoutChassiStart = layoutChassiStart;
    this.layoutChecklist = layoutChecklist;
    this.layoutEvidence = layoutEvidence;
    this.layoutFotos = layoutFotos;
    this.lblBuscandoLocal = lblBuscandoLocal;
    this.lblChecklist = lblChecklist;
    this.lblHorarioCheckin = lblHorarioCheckin;
    this.lblLocalizacaoConfirmada = lblLocalizacaoConfirmada;
    this.linearBarcode = linearBarcode;
    this.linearFinalizar = linearFinalizar;
    this.linearFotos = linearFotos;
    this.linearLocalizacaoEncontrada = linearLocalizacaoEncontrada;
    this.linearPessoa = linearPessoa;
    this.lvChecklist = lvChecklist;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.scrollRoot = scrollRoot;
    this.toolbar = toolbar;
    this.viewChecklist = viewChecklist;
    this.lvChecklistObrigatorios = lvChecklistObrigatorios;
    this.viewFotos = viewFotos;
  }

  /**
   * Part of the ViewBinding contract. This is the view to hand to setContentView or to return from
   * a fragment's view creation, and it is the same object bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching. With no parent, the inflater has nothing to
   * build layout parameters from, so any layout_ attributes on the root element are not applied.
   */
  @NonNull
  public static NewRegistroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used by the inflater to build layout parameters for the root even when
   * attachToParent is false. Passing attachToParent as true needs a non-null parent, since addView
   * is then called on it.
   */
  @NonNull
  public static NewRegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always false here. When the inflater is told to attach, it returns the parent
    // instead of the layout's root, and bind needs the layout's own root to cast it and search
    // beneath it.
    View root = inflater.inflate(R.layout.activity_new_registro, parent, false);
    // Adding the view by hand after inflating gives the same tree as attaching during inflation,
    // while keeping the returned root available for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of an already inflated activity_new_registro tree, for example one set earlier
   * with setContentView. Lookups search only beneath this view. If a view with a listed id has a
   * different class than its local variable, the implicit cast on assignment throws
   * ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static NewRegistroBinding bind(@NonNull View rootView) {
    // Every view is required; the first one not found is reported by its resource name.
    int id;
    // A labeled block stands in for a chain of early exits. Any break jumps past the return at the
    // end of the block and lands on the throw, so there is no path where a binding is returned
    // with a view missing.
    missingId: {
      // The lookups run in a fixed order, and only the first failure is reported. For example, if
      // both btn_checkin and edt_email are missing, the exception names btn_checkin, and edt_email
      // shows up only after btn_checkin is restored.
      id = R.id.btn_checkin;
      // findChildViewById returns null when no view beneath rootView carries this id. That null is
      // the signal to break out and report the id.
      Button btnCheckin = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckin == null) {
        break missingId;
      }

      id = R.id.btn_checkin_disable;
      Button btnCheckinDisable = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckinDisable == null) {
        break missingId;
      }

      id = R.id.card_mais_checklist;
      // The included layout's root is found as a plain View, because its concrete class belongs to
      // the included layout file, not to this one.
      View cardMaisChecklist = ViewBindings.findChildViewById(rootView, id);
      if (cardMaisChecklist == null) {
        break missingId;
      }
      // The wrapping happens right after the presence check. That way the constructor receives the
      // nested binding object, and the raw view is not kept anywhere else in this class.
      ChecklistLabelBinding binding_cardMaisChecklist = ChecklistLabelBinding.bind(cardMaisChecklist);

      id = R.id.edt_cliente;
      EditText edtCliente = ViewBindings.findChildViewById(rootView, id);
      if (edtCliente == null) {
        break missingId;
      }

      id = R.id.edt_codigo_barras;
      EditText edtCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (edtCodigoBarras == null) {
        break missingId;
      }

      id = R.id.edt_email;
      EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_equipe;
      EditText edtEquipe = ViewBindings.findChildViewById(rootView, id);
      if (edtEquipe == null) {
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

      // Like every lookup in this block, a missing edt_quantidade stops bind, even though no
      // public field in this class holds it.
      id = R.id.edt_quantidade;
      EditText edtQuantidade = ViewBindings.findChildViewById(rootView, id);
      if (edtQuantidade == null) {
        break missingId;
      }

      id = R.id.edt_segmento;
      EditText edtSegmento = ViewBindings.findChildViewById(rootView, id);
      if (edtSegmento == null) {
        break missingId;
      }

      id = R.id.edt_seletor_opcional;
      EditText edtSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (edtSeletorOpcional == null) {
        break missingId;
      }

      id = R.id.ib_codigo_cliente;
      AppCompatImageButton ibCodigoCliente = ViewBindings.findChildViewById(rootView, id);
      if (ibCodigoCliente == null) {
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

      id = R.id.img_afastar;
      ImageView imgAfastar = ViewBindings.findChildViewById(rootView, id);
      if (imgAfastar == null) {
        break missingId;
      }

      id = R.id.img_aproximar;
      ImageView imgAproximar = ViewBindings.findChildViewById(rootView, id);
      if (imgAproximar == null) {
        break missingId;
      }

      id = R.id.img_barcode;
      ImageButton imgBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imgBarcode == null) {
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

      id = R.id.input_layout_cliente;
      TextInputLayout inputLayoutCliente = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCliente == null) {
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

      id = R.id.input_layout_equipe;
      TextInputLayout inputLayoutEquipe = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEquipe == null) {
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

      id = R.id.input_layout_segmento;
      TextInputLayout inputLayoutSegmento = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSegmento == null) {
        break missingId;
      }

      id = R.id.input_layout_seletor_opcional;
      TextInputLayout inputLayoutSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSeletorOpcional == null) {
        break missingId;
      }

      id = R.id.layout_acao;
      LinearLayout layoutAcao = ViewBindings.findChildViewById(rootView, id);
      if (layoutAcao == null) {
        break missingId;
      }

      id = R.id.layout_buscando_localizacao;
      LinearLayout layoutBuscandoLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuscandoLocalizacao == null) {
        break missingId;
      }

      id = R.id.layout_chassi_result;
      View layoutChassiResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutChassiResult == null) {
        break missingId;
      }
      // Wrapped at once, for the same reason as the checklist card. The result becomes the
      // layoutChassiResult field.
      ChassiVideoBinding binding_layoutChassiResult = ChassiVideoBinding.bind(layoutChassiResult);

      id = R.id.layout_chassi_start;
      View layoutChassiStart = ViewBindings.findChildViewById(rootView, id);
      if (layoutChassiStart == null) {
        break missingId;
      }
      // The result becomes the layoutChassiStart field.
      ChassiInstructionsBinding binding_layoutChassiStart = ChassiInstructionsBinding.bind(layoutChassiStart);

      id = R.id.layout_checklist;
      LinearLayout layoutChecklist = ViewBindings.findChildViewById(rootView, id);
      if (layoutChecklist == null) {
        break missingId;
      }

      id = R.id.layout_evidence;
      View layoutEvidence = ViewBindings.findChildViewById(rootView, id);
      if (layoutEvidence == null) {
        break missingId;
      }
      // The result becomes the layoutEvidence field.
      EvidenceDateBinding binding_layoutEvidence = EvidenceDateBinding.bind(layoutEvidence);

      id = R.id.layout_fotos;
      LinearLayout layoutFotos = ViewBindings.findChildViewById(rootView, id);
      if (layoutFotos == null) {
        break missingId;
      }

      id = R.id.lbl_buscando_local;
      TextView lblBuscandoLocal = ViewBindings.findChildViewById(rootView, id);
      if (lblBuscandoLocal == null) {
        break missingId;
      }

      id = R.id.lbl_checklist;
      TextView lblChecklist = ViewBindings.findChildViewById(rootView, id);
      if (lblChecklist == null) {
        break missingId;
      }

      id = R.id.lbl_dados_basicos;
      TextView lblDadosBasicos = ViewBindings.findChildViewById(rootView, id);
      if (lblDadosBasicos == null) {
        break missingId;
      }

      id = R.id.lbl_finalizar;
      TextView lblFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (lblFinalizar == null) {
        break missingId;
      }

      id = R.id.lbl_fotos;
      TextView lblFotos = ViewBindings.findChildViewById(rootView, id);
      if (lblFotos == null) {
        break missingId;
      }

      id = R.id.lbl_horario_checkin;
      TextView lblHorarioCheckin = ViewBindings.findChildViewById(rootView, id);
      if (lblHorarioCheckin == null) {
        break missingId;
      }

      id = R.id.lbl_localizacao_confirmada;
      TextView lblLocalizacaoConfirmada = ViewBindings.findChildViewById(rootView, id);
      if (lblLocalizacaoConfirmada == null) {
        break missingId;
      }

      id = R.id.linear_barcode;
      LinearLayout linearBarcode = ViewBindings.findChildViewById(rootView, id);
      if (linearBarcode == null) {
        break missingId;
      }

      id = R.id.linear_cliente;
      LinearLayout linearCliente = ViewBindings.findChildViewById(rootView, id);
      if (linearCliente == null) {
        break missingId;
      }

      id = R.id.linear_finalizar;
      LinearLayout linearFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (linearFinalizar == null) {
        break missingId;
      }

      id = R.id.linear_fotos;
      LinearLayout linearFotos = ViewBindings.findChildViewById(rootView, id);
      if (linearFotos == null) {
        break missingId;
      }

      id = R.id.linear_layout_pessoa;
      LinearLayout linearLayoutPessoa = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutPessoa == null) {
        break missingId;
      }

      id = R.id.linear_localizacao_encontrada;
      LinearLayout linearLocalizacaoEncontrada = ViewBindings.findChildViewById(rootView, id);
      if (linearLocalizacaoEncontrada == null) {
        break missingId;
      }

      id = R.id.linear_pessoa;
      LinearLayout linearPessoa = ViewBindings.findChildViewById(rootView, id);
      if (linearPessoa == null) {
        break missingId;
      }

      id = R.id.lv_checklist;
      ListView lvChecklist = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklist == null) {
        break missingId;
      }

      // This id is written in camelCase, unlike the snake_case ids around it, so the resource
      // reference has to match that spelling.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The resource id is progressbar in lower case, while the field is progressBar.
      id = R.id.progressbar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_map_view;
      // Looked up as a RelativeLayout. A view with this id that is some other layout type fails
      // with ClassCastException when it is assigned here.
      RelativeLayout rlMapView = ViewBindings.findChildViewById(rootView, id);
      if (rlMapView == null) {
        break missingId;
      }

      id = R.id.scroll_root;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_checklist;
      View viewChecklist = ViewBindings.findChildViewById(rootView, id);
      if (viewChecklist == null) {
        break missingId;
      }

      id = R.id.view_checklist_obrigatorios;
      // The id view_checklist_obrigatorios is assigned to a ListView variable. The element in the
      // layout must therefore be a ListView or a subclass, not just any View as the view_ prefix
      // might suggest.
      ListView lvChecklistObrigatorios = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklistObrigatorios == null) {
        break missingId;
      }

      id = R.id.view_fotos;
      View viewFotos = ViewBindings.findChildViewById(rootView, id);
      if (viewFotos == null) {
        break missingId;
      }

      // Reached only when all lookups succeed. The cast of rootView happens here, so a root that
      // is not a RelativeLayout throws ClassCastException only after every child has been found.
      return new NewRegistroBinding((RelativeLayout) rootView, btnCheckin, btnCheckinDisable,
          binding_cardMaisChecklist, edtCliente, edtCodigoBarras, edtEmail, edtEquipe, edtObjetivo,
          edtObservacoes, edtPessoa, edtQuantidade, edtSegmento, edtSeletorOpcional, ibCodigoCliente,
          ibInfoCliente, ibInfoPessoa, imgAfastar, imgAproximar, imgBarcode, imgFoto1, imgFoto2,
          imgFoto3, inputLayoutCliente, inputLayoutCodigoBarras, inputLayoutEmail, inputLayoutEquipe,
          inputLayoutObjetivo, inputLayoutObservacoes, inputLayoutPessoa, inputLayoutSegmento,
          inputLayoutSeletorOpcional, layoutAcao, layoutBuscandoLocalizacao, binding_layoutChassiResult,
          binding_layoutChassiStart, layoutChecklist, binding_layoutEvidence, layoutFotos,
          lblBuscandoLocal, lblChecklist, lblDadosBasicos, lblFinalizar, lblFotos,
          lblHorarioCheckin, lblLocalizacaoConfirmada, linearBarcode, linearCliente,
          linearFinalizar, linearFotos, linearLayoutPessoa, linearLocalizacaoEncontrada,
          linearPessoa, lvChecklist, mapView, progressBar, rlMapView, scrollRoot, toolbar,
          viewChecklist, lvChecklistObrigatorios, viewFotos);
    }
    // getResourceName turns the stored id into its full name, in the form package:id/entry. For
    // example, a missing edt_email gives a message ending in :id/edt_email, which points straight
    // at the layout element to restore.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is raised as a NullPointerException, not a checked exception. Callers that want
    // to recover from a layout without a required view must catch that type around inflate or
    // bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
