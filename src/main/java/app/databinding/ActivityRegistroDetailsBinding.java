/*
 * Holds typed, final references to the views of the activity_registro_details layout, so calling
 * code does not look them up itself. Each inflate method inflates that layout and passes its root
 * to bind. bind finds each required child by resource id in a fixed order, wraps the two included
 * sub-layouts in ChassiVideoBinding and EvidenceDateBinding, and hands everything to the private
 * constructor, which stores it. If an id cannot be found, bind stops with a NullPointerException
 * that names the first missing one. The root must be a LinearLayout, and the object keeps no state
 * beyond the references it sets once at construction.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * The constructor is private, so instances come only from bind, which both inflate methods also
 * call. Every field is final and set in the constructor, so a binding stays tied to one inflated
 * view tree for its whole life.
 */
public final class ActivityRegistroDetailsBinding implements ViewBinding {
  /**
   * The layout's own root, which getRoot returns. It is private, so callers reach it through the
   * ViewBinding interface method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout checkin;

  @NonNull
  public final RelativeLayout checkout;

  @NonNull
  public final ImageView iconStatus;

  /**
   * Bound from the id img_assinatura, which does not match the field name, so search the layout by
   * that id rather than by this name.
   */
  @NonNull
  public final ImageView signatureImage;

  /**
   * These fields use the custom RoundRectCornerImageView type. bind's assignment casts the found
   * view to that type, so a plain ImageView under img_checkin, img_checkout or img_foto1 to
   * img_foto3 fails with ClassCastException, not with the missing-view error.
   */
  @NonNull
  public final RoundRectCornerImageView checkinImage;

  @NonNull
  public final RoundRectCornerImageView checkoutImage;

  @NonNull
  public final RoundRectCornerImageView photo1Image;

  @NonNull
  public final RoundRectCornerImageView photo2Image;

  @NonNull
  public final RoundRectCornerImageView photo3Image;

  /**
   * Holds the binding object of the sub-layout included under layout_chassi_result, not a View.
   * The included layout's own views are reached through this object.
   */
  @NonNull
  public final ChassiVideoBinding chassiResultLayout;

  /**
   * Like chassiResultLayout, this holds an EvidenceDateBinding for the sub-layout under
   * layout_evidence, not the view itself.
   */
  @NonNull
  public final EvidenceDateBinding evidenceLayout;

  /**
   * Text views from ids that start with lbl_. Each field name is the id in camel case, so
   * lbl_codigo_barras becomes lblCodigoBarras.
   */
  @NonNull
  public final AppCompatTextView lblAprovacaoRegistro;

  @NonNull
  public final AppCompatTextView lblChecklists;

  @NonNull
  public final AppCompatTextView lblCodigo;

  @NonNull
  public final AppCompatTextView lblCodigoBarras;

  @NonNull
  public final AppCompatTextView lblDuracao;

  @NonNull
  public final AppCompatTextView lblEmail;

  @NonNull
  public final AppCompatTextView lblEndereco;

  @NonNull
  public final AppCompatTextView lblEquipe;

  @NonNull
  public final AppCompatTextView lblErrorLocalizacao;

  @NonNull
  public final AppCompatTextView lblFotos;

  @NonNull
  public final AppCompatTextView lblLocalVisita;

  @NonNull
  public final AppCompatTextView lblMotivo;

  @NonNull
  public final AppCompatTextView lblObjetivo;

  @NonNull
  public final AppCompatTextView lblObservacao;

  @NonNull
  public final AppCompatTextView lblPessoa;

  @NonNull
  public final AppCompatTextView lblSegmento;

  @NonNull
  public final AppCompatTextView lblSeletorOpcional;

  @NonNull
  public final LinearLayout linearFotos;

  @NonNull
  public final LinearLayout linearPrincipal;

  /**
   * A plain ListView. bind only finds it and sets no adapter on it.
   */
  @NonNull
  public final ListView lvChecklists;

  /**
   * A Mapbox MapView. bind only looks it up and makes no lifecycle calls on it, so any forwarding
   * of activity lifecycle events to the map happens outside this class.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlMapView;

  /**
   * Found by id scroll_root as a descendant. It is not the binding root; getRoot returns the outer
   * LinearLayout.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Text views from ids that start with txt_, named the same way as the lbl_ fields, so
   * txt_descricao_motivo becomes txtDescricaoMotivo.
   */
  @NonNull
  public final AppCompatTextView txtCheckin;

  @NonNull
  public final AppCompatTextView txtCheckout;

  @NonNull
  public final AppCompatTextView txtCodigo;

  @NonNull
  public final AppCompatTextView txtCodigoBarras;

  @NonNull
  public final AppCompatTextView txtDescricaoMotivo;

  @NonNull
  public final AppCompatTextView txtDuracao;

  @NonNull
  public final AppCompatTextView txtEmail;

  @NonNull
  public final AppCompatTextView txtEndereco;

  @NonNull
  public final AppCompatTextView txtEquipe;

  @NonNull
  public final AppCompatTextView txtInicio;

  @NonNull
  public final AppCompatTextView txtLocalVisita;

  @NonNull
  public final AppCompatTextView txtNomeAssinante;

  @NonNull
  public final AppCompatTextView txtObjetivo;

  @NonNull
  public final AppCompatTextView txtObservacao;

  @NonNull
  public final AppCompatTextView txtPessoa;

  @NonNull
  public final AppCompatTextView txtSegmento;

  @NonNull
  public final AppCompatTextView txtSeletorOpcional;

  @NonNull
  public final AppCompatTextView txtSituacaoAtual;

  @NonNull
  public final AppCompatTextView txtTermino;

  /**
   * These fields are typed only as View, so bind accepts any view class under these view_ ids.
   * Callers that need a subtype must cast.
   */
  @NonNull
  public final View viewCheckin;

  @NonNull
  public final View viewChecklist;

  @NonNull
  public final View viewCheckout;

  @NonNull
  public final View viewCodigo;

  @NonNull
  public final View viewCodigoBarras;

  @NonNull
  public final View viewDuracao;

  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewEndereco;

  @NonNull
  public final View viewEquipe;

  @NonNull
  public final View viewFotosTop;

  /**
   * This is the only field not passed into the constructor. The constructor fills it by looking up
   * R.id.view_fotos on the root itself.
   */
  @NonNull
  public final View viewFotos;

  @NonNull
  public final View viewLocalVisita;

  @NonNull
  public final View viewLocalizacao;

  @NonNull
  public final View viewObjetivo;

  @NonNull
  public final View viewObservacoes;

  @NonNull
  public final View viewPessoa;

  @NonNull
  public final View viewSegmento;

  @NonNull
  public final View viewSeletorOpcional;

  @NonNull
  public final View viewStatus;

  @NonNull
  public final AppCompatTextView lblCheckin;

  @NonNull
  public final AppCompatTextView lblLocalizacao;

  @NonNull
  public final AppCompatTextView lblCheckout;

  @NonNull
  public final AppCompatTextView lblDadosRegistro;

  @NonNull
  public final AppCompatTextView lblInicio;

  /**
   * Takes one argument per required view, in the order bind passes them; rootView and root both
   * receive the same LinearLayout. Many parameters share the type AppCompatTextView or View.
   * Swapping two of them, in this list or in bind's call, still compiles but binds the wrong view,
   * so change both together and by position.
   */
  private ActivityRegistroDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout root, @NonNull RelativeLayout checkin,
      @NonNull RelativeLayout checkout, @NonNull ImageView iconStatus,
      @NonNull ImageView signatureImage, @NonNull RoundRectCornerImageView checkinImage,
      @NonNull RoundRectCornerImageView checkoutImage, @NonNull RoundRectCornerImageView photo1Image,
      @NonNull RoundRectCornerImageView photo2Image, @NonNull RoundRectCornerImageView photo3Image,
      @NonNull ChassiVideoBinding chassiResultLayout, @NonNull EvidenceDateBinding evidenceLayout,
      @NonNull AppCompatTextView lblAprovacaoRegistro, @NonNull AppCompatTextView lblCheckin,
      @NonNull AppCompatTextView lblChecklists, @NonNull AppCompatTextView lblCheckout,
      @NonNull AppCompatTextView lblCodigo, @NonNull AppCompatTextView lblCodigoBarras,
      @NonNull AppCompatTextView lblDadosRegistro, @NonNull AppCompatTextView lblDuracao,
      @NonNull AppCompatTextView lblEmail, @NonNull AppCompatTextView lblEndereco,
      @NonNull AppCompatTextView lblEquipe, @NonNull AppCompatTextView lblErrorLocalizacao,
      @NonNull AppCompatTextView lblFotos, @NonNull AppCompatTextView lblInicio,
      @NonNull AppCompatTextView lblLocalVisita, @NonNull AppCompatTextView lblLocalizacao,
      @NonNull AppCompatTextView lblMotivo, @NonNull AppCompatTextView lblNomeAssinante,
      @NonNull AppCompatTextView lblObjetivo, @NonNull AppCompatTextView lblObservacao,
      @NonNull AppCompatTextView lblPessoa, @NonNull AppCompatTextView lblSegmento,
      @NonNull AppCompatTextView lblSeletorOpcional, @NonNull AppCompatTextView lblSituacaoAtual,
      @NonNull AppCompatTextView lblTermino, @NonNull LinearLayout linearFotos,
      @NonNull LinearLayout linearPrincipal, @NonNull ListView lvChecklists,
      @NonNull MapView mapView, @NonNull RelativeLayout rlMapView, @NonNull ScrollView scrollRoot,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtCheckin,
      @NonNull AppCompatTextView txtCheckout, @NonNull AppCompatTextView txtCodigo,
      @NonNull AppCompatTextView txtCodigoBarras, @NonNull AppCompatTextView txtDescricaoMotivo,
      @NonNull AppCompatTextView txtDuracao, @NonNull AppCompatTextView txtEmail,
      @NonNull AppCompatTextView txtEndereco, @NonNull AppCompatTextView txtEquipe,
      @NonNull AppCompatTextView txtInicio, @NonNull AppCompatTextView txtLocalVisita,
      @NonNull AppCompatTextView txtNomeAssinante, @NonNull AppCompatTextView txtObjetivo,
      @NonNull AppCompatTextView txtObservacao, @NonNull AppCompatTextView txtPessoa,
      @NonNull AppCompatTextView txtSegmento, @NonNull AppCompatTextView txtSeletorOpcional,
      @NonNull AppCompatTextView txtSituacaoAtual, @NonNull AppCompatTextView txtTermino,
      @NonNull View viewCheckin, @NonNull View viewChecklist, @NonNull View viewCheckout,
      @NonNull View viewCodigo, @NonNull View viewCodigoBarras, @NonNull View viewDuracao,
      @NonNull View viewEmail, @NonNull View viewEndereco, @NonNull View viewEquipe,
      @NonNull View viewFotosTop, @NonNull View viewLocalVisita, @NonNull View viewLocalizacao,
      @NonNull View viewObjetivo, @NonNull View viewObservacoes, @NonNull View viewPessoa,
      @NonNull View viewSegmento, @NonNull View viewSeletorOpcional, @NonNull View viewStatus) {
    // Each assignment copies one argument into its final field. Java requires every final field to
    // be assigned exactly once in the constructor, so a new field without an assignment here does
    // not compile.
    this.rootView = rootView;
    this.checkin = checkin;
    this.checkout = checkout;
    this.iconStatus = iconStatus;
    this.signatureImage = signatureImage;
    this.checkinImage = checkinImage;
    this.checkoutImage = checkoutImage;
    this.photo1Image = photo1Image;
    this.photo2Image = photo2Image;
    this.photo3Image = photo3Image;
    this.chassiResultLayout = chassiResultLayout;
    this.evidenceLayout = evidenceLayout;
    this.lblAprovacaoRegistro = lblAprovacaoRegistro;
    this.lblChecklists = lblChecklists;
    this.lblCodigo = lblCodigo;
    this.lblCodigoBarras = lblCodigoBarras;
    this.lblDuracao = lblDuracao;
    this.lblEmail = lblEmail;
    this.lblEndereco = lblEndereco;
    this.lblEquipe = lblEquipe;
    this.lblErrorLocalizacao = lblErrorLocalizacao;
    this.lblFotos = lblFotos;
    this.lblLocalVisita = lblLocalVisita;
    this.lblMotivo = lblMotivo;
    this.lblObjetivo = lblObjetivo;
    this.lblObservacao = lblObservacao;
    this.lblPessoa = lblPessoa;
    this.lblSegmento = lblSegmento;
    this.lblSeletorOpcional = lblSeletorOpcional;
    this.linearFotos = linearFotos;
    this.linearPrincipal = linearPrincipal;
    this.lvChecklists = lvChecklists;
    this.mapView = mapView;
    this.rlMapView = rlMapView;
    this.scrollRoot = scrollRoot;
    this.toolbar = toolbar;
    this.txtCheckin = txtCheckin;
    this.txtCheckout = txtCheckout;
    this.txtCodigo = txtCodigo;
    this.txtCodigoBarras = txtCodigoBarras;
    this.txtDescricaoMotivo = txtDescricaoMotivo;
    this.txtDuracao = txtDuracao;
    this.txtEmail = txtEmail;
    this.txtEndereco = txtEndereco;
    this.txtEquipe = txtEquipe;
    this.txtInicio = txtInicio;
    this.txtLocalVisita = txtLocalVisita;
    this.txtNomeAssinante = txtNomeAssinante;
    this.txtObjetivo = txtObjetivo;
    this.txtObservacao = txtObservacao;
    this.txtPessoa = txtPessoa;
    this.txtSegmento = txtSegmento;
    this.txtSeletorOpcional = txtSeletorOpcional;
    this.txtSituacaoAtual = txtSituacaoAtual;
    this.txtTermino = txtTermino;
    this.viewCheckin = viewCheckin;
    this.viewChecklist = viewChecklist;
    this.viewCheckout = viewCheckout;
    this.viewCodigo = viewCodigo;
    this.viewCodigoBarras = viewCodigoBarras;
    this.viewDuracao = viewDuracao;
    this.viewEmail = viewEmail;
    this.viewEndereco = viewEndereco;
    this.viewEquipe = viewEquipe;
    this.viewFotosTop = viewFotosTop;
    // findViewById on rootView searches the root and all its descendants. bind has already
    // confirmed a descendant with R.id.view_fotos before it calls the constructor, so this lookup
    // finds a view when reached through bind.
    this.viewFotos = rootView.findViewById(R.id.view_fotos);
    this.viewLocalVisita = viewLocalVisita;
    this.viewLocalizacao = viewLocalizacao;
    this.viewObjetivo = viewObjetivo;
    this.viewObservacoes = viewObservacoes;
    this.viewPessoa = viewPessoa;
    this.viewSegmento = viewSegmento;
    this.viewSeletorOpcional = viewSeletorOpcional;
    this.viewStatus = viewStatus;
    this.lblCheckin = lblCheckin;
    this.lblLocalizacao = lblLocalizacao;
    this.lblCheckout = lblCheckout;
    this.lblDadosRegistro = lblDadosRegistro;
    this.lblInicio = lblInicio;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout return type, which Java allows as
   * a covariant override. Callers get a LinearLayout without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach the result anywhere.
   */
  @NonNull
  public static ActivityRegistroDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has nothing to build layout params from. The root's
    // layout_width and layout_height attributes therefore have no LayoutParams on the returned
    // view until it is added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout, adds it to parent if asked, then binds it. A non-null parent supplies the
   * root's LayoutParams even when attachToParent is false.
   */
  @NonNull
  public static ActivityRegistroDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater.inflate returns the parent, not the
    // layout root, when it attaches. Passing false keeps root as the layout's own LinearLayout,
    // which bind requires.
    View root = inflater.inflate(R.layout.activity_registro_details, parent, false);
    // Attaching is done by hand with addView after inflation, so the tree is already in the parent
    // when bind runs. This path needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind does every lookup; inflate only creates the view tree and places it.
    return bind(root);
  }

  /**
   * Binds any tree whose root is a LinearLayout and contains every required id, whatever code
   * inflated it. It never inflates or adds views itself.
   */
  @NonNull
  public static ActivityRegistroDetailsBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root of another type fails with ClassCastException
    // rather than the missing-view message.
    LinearLayout root = (LinearLayout) rootView;
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    // Each successful lookup falls through to the return at the end of the block. The code after
    // the block therefore runs only after a break, and id then still holds the id just tried.
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so the error names only one
      // id. If both checkout and toolbar were absent, the message would name checkout because it
      // is checked first.
      id = R.id.checkin;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when the
      // id is absent. Its generic result is cast to the declared local type on assignment, so a
      // view of the wrong class throws ClassCastException here instead of taking the null path.
      RelativeLayout checkin = ViewBindings.findChildViewById(rootView, id);
      if (checkin == null) {
        break missingId;
      }

      id = R.id.checkout;
      RelativeLayout checkout = ViewBindings.findChildViewById(rootView, id);
      if (checkout == null) {
        break missingId;
      }

      id = R.id.icon_status;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.img_assinatura;
      ImageView signatureImage = ViewBindings.findChildViewById(rootView, id);
      if (signatureImage == null) {
        break missingId;
      }

      id = R.id.img_checkin;
      RoundRectCornerImageView checkinImage = ViewBindings.findChildViewById(rootView, id);
      if (checkinImage == null) {
        break missingId;
      }

      id = R.id.img_checkout;
      RoundRectCornerImageView checkoutImage = ViewBindings.findChildViewById(rootView, id);
      if (checkoutImage == null) {
        break missingId;
      }

      id = R.id.img_foto1;
      RoundRectCornerImageView photo1Image = ViewBindings.findChildViewById(rootView, id);
      if (photo1Image == null) {
        break missingId;
      }

      id = R.id.img_foto2;
      RoundRectCornerImageView photo2Image = ViewBindings.findChildViewById(rootView, id);
      if (photo2Image == null) {
        break missingId;
      }

      id = R.id.img_foto3;
      RoundRectCornerImageView photo3Image = ViewBindings.findChildViewById(rootView, id);
      if (photo3Image == null) {
        break missingId;
      }

      id = R.id.layout_chassi_result;
      View chassiResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (chassiResultLayout == null) {
        break missingId;
      }
      // The found view becomes the root of a ChassiVideoBinding, and the constructor stores that
      // binding rather than the view. The included layout's own children are bound by
      // ChassiVideoBinding.bind, not by this method.
      ChassiVideoBinding binding_chassiResultLayout = ChassiVideoBinding.bind(chassiResultLayout);

      id = R.id.layout_evidence;
      View evidenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (evidenceLayout == null) {
        break missingId;
      }
      // Same pattern for the evidence layout: only the presence of layout_evidence is checked
      // here, and EvidenceDateBinding.bind binds what is inside it.
      EvidenceDateBinding binding_evidenceLayout = EvidenceDateBinding.bind(evidenceLayout);

      id = R.id.lbl_aprovacao_registro;
      AppCompatTextView lblAprovacaoRegistro = ViewBindings.findChildViewById(rootView, id);
      if (lblAprovacaoRegistro == null) {
        break missingId;
      }

      // Some locals are named differently from their fields, as checkinLabel is here for
      // lblCheckin. The constructor call matches arguments by position, so the names never need to
      // agree.
      id = R.id.lbl_checkin;
      AppCompatTextView checkinLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkinLabel == null) {
        break missingId;
      }

      id = R.id.lbl_checklists;
      AppCompatTextView checklistsLabel = ViewBindings.findChildViewById(rootView, id);
      if (checklistsLabel == null) {
        break missingId;
      }

      id = R.id.lbl_checkout;
      AppCompatTextView lblCheckout = ViewBindings.findChildViewById(rootView, id);
      if (lblCheckout == null) {
        break missingId;
      }

      id = R.id.lbl_codigo;
      AppCompatTextView codigoLabel = ViewBindings.findChildViewById(rootView, id);
      if (codigoLabel == null) {
        break missingId;
      }

      id = R.id.lbl_codigo_barras;
      AppCompatTextView lblCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (lblCodigoBarras == null) {
        break missingId;
      }

      id = R.id.lbl_dados_registro;
      AppCompatTextView lblDadosRegistro = ViewBindings.findChildViewById(rootView, id);
      if (lblDadosRegistro == null) {
        break missingId;
      }

      id = R.id.lbl_duracao;
      AppCompatTextView lblDuracao = ViewBindings.findChildViewById(rootView, id);
      if (lblDuracao == null) {
        break missingId;
      }

      id = R.id.lbl_email;
      AppCompatTextView lblEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblEmail == null) {
        break missingId;
      }

      id = R.id.lbl_endereco;
      AppCompatTextView lblEndereco = ViewBindings.findChildViewById(rootView, id);
      if (lblEndereco == null) {
        break missingId;
      }

      id = R.id.lbl_equipe;
      AppCompatTextView equipeLabel = ViewBindings.findChildViewById(rootView, id);
      if (equipeLabel == null) {
        break missingId;
      }

      id = R.id.lbl_error_localizacao;
      AppCompatTextView errorLocalizacaoLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLocalizacaoLabel == null) {
        break missingId;
      }

      id = R.id.lbl_fotos;
      AppCompatTextView fotosLabel = ViewBindings.findChildViewById(rootView, id);
      if (fotosLabel == null) {
        break missingId;
      }

      id = R.id.lbl_inicio;
      AppCompatTextView lblInicio = ViewBindings.findChildViewById(rootView, id);
      if (lblInicio == null) {
        break missingId;
      }

      id = R.id.lbl_local_visita;
      AppCompatTextView lblLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (lblLocalVisita == null) {
        break missingId;
      }

      id = R.id.lbl_localizacao;
      AppCompatTextView lblLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (lblLocalizacao == null) {
        break missingId;
      }

      id = R.id.lbl_motivo;
      AppCompatTextView lblMotivo = ViewBindings.findChildViewById(rootView, id);
      if (lblMotivo == null) {
        break missingId;
      }

      // txtNomeAssinanteLabel holds the view with id lbl_nome_assinante, not txt_nome_assinante,
      // which is looked up separately further down. Keep the two apart when editing the
      // constructor call.
      id = R.id.lbl_nome_assinante;
      AppCompatTextView txtNomeAssinanteLabel = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeAssinanteLabel == null) {
        break missingId;
      }

      id = R.id.lbl_objetivo;
      AppCompatTextView lblObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (lblObjetivo == null) {
        break missingId;
      }

      id = R.id.lbl_observacao;
      AppCompatTextView lblObservacao = ViewBindings.findChildViewById(rootView, id);
      if (lblObservacao == null) {
        break missingId;
      }

      id = R.id.lbl_pessoa;
      AppCompatTextView lblPessoa = ViewBindings.findChildViewById(rootView, id);
      if (lblPessoa == null) {
        break missingId;
      }

      id = R.id.lbl_segmento;
      AppCompatTextView lblSegmento = ViewBindings.findChildViewById(rootView, id);
      if (lblSegmento == null) {
        break missingId;
      }

      id = R.id.lbl_seletor_opcional;
      AppCompatTextView lblSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (lblSeletorOpcional == null) {
        break missingId;
      }

      id = R.id.lbl_situacao_atual;
      AppCompatTextView situacaoAtualLabel = ViewBindings.findChildViewById(rootView, id);
      if (situacaoAtualLabel == null) {
        break missingId;
      }

      id = R.id.lbl_termino;
      AppCompatTextView terminoLabel = ViewBindings.findChildViewById(rootView, id);
      if (terminoLabel == null) {
        break missingId;
      }

      id = R.id.linear_fotos;
      LinearLayout linearFotos = ViewBindings.findChildViewById(rootView, id);
      if (linearFotos == null) {
        break missingId;
      }

      id = R.id.linear_principal;
      LinearLayout linearPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (linearPrincipal == null) {
        break missingId;
      }

      id = R.id.lv_checklists;
      ListView lvChecklists = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklists == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_map_view;
      RelativeLayout rlMapView = ViewBindings.findChildViewById(rootView, id);
      if (rlMapView == null) {
        break missingId;
      }

      id = R.id.scroll_root;
      ScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      // The local type is androidx.appcompat.widget.Toolbar from the imports, so the assignment
      // cast fails for a view of any other Toolbar class under this id.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_checkin;
      AppCompatTextView txtCheckin = ViewBindings.findChildViewById(rootView, id);
      if (txtCheckin == null) {
        break missingId;
      }

      id = R.id.txt_checkout;
      AppCompatTextView txtCheckout = ViewBindings.findChildViewById(rootView, id);
      if (txtCheckout == null) {
        break missingId;
      }

      id = R.id.txt_codigo;
      AppCompatTextView txtCodigo = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigo == null) {
        break missingId;
      }

      id = R.id.txt_codigo_barras;
      AppCompatTextView txtCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (txtCodigoBarras == null) {
        break missingId;
      }

      id = R.id.txt_descricao_motivo;
      AppCompatTextView txtDescricaoMotivo = ViewBindings.findChildViewById(rootView, id);
      if (txtDescricaoMotivo == null) {
        break missingId;
      }

      id = R.id.txt_duracao;
      AppCompatTextView txtDuracao = ViewBindings.findChildViewById(rootView, id);
      if (txtDuracao == null) {
        break missingId;
      }

      id = R.id.txt_email;
      AppCompatTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_endereco;
      AppCompatTextView txtEndereco = ViewBindings.findChildViewById(rootView, id);
      if (txtEndereco == null) {
        break missingId;
      }

      id = R.id.txt_equipe;
      AppCompatTextView txtEquipe = ViewBindings.findChildViewById(rootView, id);
      if (txtEquipe == null) {
        break missingId;
      }

      id = R.id.txt_inicio;
      AppCompatTextView txtInicio = ViewBindings.findChildViewById(rootView, id);
      if (txtInicio == null) {
        break missingId;
      }

      id = R.id.txt_local_visita;
      AppCompatTextView txtLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (txtLocalVisita == null) {
        break missingId;
      }

      id = R.id.txt_nome_assinante;
      AppCompatTextView txtNomeAssinante = ViewBindings.findChildViewById(rootView, id);
      if (txtNomeAssinante == null) {
        break missingId;
      }

      id = R.id.txt_objetivo;
      AppCompatTextView txtObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (txtObjetivo == null) {
        break missingId;
      }

      id = R.id.txt_observacao;
      AppCompatTextView txtObservacao = ViewBindings.findChildViewById(rootView, id);
      if (txtObservacao == null) {
        break missingId;
      }

      id = R.id.txt_pessoa;
      AppCompatTextView txtPessoa = ViewBindings.findChildViewById(rootView, id);
      if (txtPessoa == null) {
        break missingId;
      }

      id = R.id.txt_segmento;
      AppCompatTextView txtSegmento = ViewBindings.findChildViewById(rootView, id);
      if (txtSegmento == null) {
        break missingId;
      }

      id = R.id.txt_seletor_opcional;
      AppCompatTextView txtSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (txtSeletorOpcional == null) {
        break missingId;
      }

      id = R.id.txt_situacao_atual;
      AppCompatTextView txtSituacaoAtual = ViewBindings.findChildViewById(rootView, id);
      if (txtSituacaoAtual == null) {
        break missingId;
      }

      id = R.id.txt_termino;
      AppCompatTextView txtTermino = ViewBindings.findChildViewById(rootView, id);
      if (txtTermino == null) {
        break missingId;
      }

      id = R.id.view_checkin;
      View viewCheckin = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckin == null) {
        break missingId;
      }

      id = R.id.view_checklist;
      View viewChecklist = ViewBindings.findChildViewById(rootView, id);
      if (viewChecklist == null) {
        break missingId;
      }

      id = R.id.view_checkout;
      View viewCheckout = ViewBindings.findChildViewById(rootView, id);
      if (viewCheckout == null) {
        break missingId;
      }

      id = R.id.view_codigo;
      View viewCodigo = ViewBindings.findChildViewById(rootView, id);
      if (viewCodigo == null) {
        break missingId;
      }

      id = R.id.view_codigo_barras;
      View viewCodigoBarras = ViewBindings.findChildViewById(rootView, id);
      if (viewCodigoBarras == null) {
        break missingId;
      }

      id = R.id.view_duracao;
      View viewDuracao = ViewBindings.findChildViewById(rootView, id);
      if (viewDuracao == null) {
        break missingId;
      }

      id = R.id.view_email;
      View viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_endereco;
      View viewEndereco = ViewBindings.findChildViewById(rootView, id);
      if (viewEndereco == null) {
        break missingId;
      }

      id = R.id.view_equipe;
      View viewEquipe = ViewBindings.findChildViewById(rootView, id);
      if (viewEquipe == null) {
        break missingId;
      }

      id = R.id.view_fotos_top;
      View viewFotosTop = ViewBindings.findChildViewById(rootView, id);
      if (viewFotosTop == null) {
        break missingId;
      }

      // view_fotos is only checked for presence here, and no local keeps it. The constructor
      // fetches the same view again from the root, and this check is what ensures that later
      // lookup finds one.
      id = R.id.view_fotos;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.view_local_visita;
      View viewLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (viewLocalVisita == null) {
        break missingId;
      }

      id = R.id.view_localizacao;
      View viewLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (viewLocalizacao == null) {
        break missingId;
      }

      id = R.id.view_objetivo;
      View viewObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (viewObjetivo == null) {
        break missingId;
      }

      id = R.id.view_observacoes;
      View viewObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (viewObservacoes == null) {
        break missingId;
      }

      id = R.id.view_pessoa;
      View viewPessoa = ViewBindings.findChildViewById(rootView, id);
      if (viewPessoa == null) {
        break missingId;
      }

      id = R.id.view_segmento;
      View viewSegmento = ViewBindings.findChildViewById(rootView, id);
      if (viewSegmento == null) {
        break missingId;
      }

      id = R.id.view_seletor_opcional;
      View viewSeletorOpcional = ViewBindings.findChildViewById(rootView, id);
      if (viewSeletorOpcional == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means every id above was found.
      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // root is passed twice, filling both the rootView and root parameters. The remaining
      // arguments must line up one for one with the constructor's parameter list.
      return new ActivityRegistroDetailsBinding(root, root, checkin, checkout,
          iconStatus, signatureImage, checkinImage, checkoutImage, photo1Image, photo2Image,
          photo3Image, binding_chassiResultLayout, binding_evidenceLayout, lblAprovacaoRegistro,
          checkinLabel, checklistsLabel, lblCheckout, codigoLabel, lblCodigoBarras,
          lblDadosRegistro, lblDuracao, lblEmail, lblEndereco, equipeLabel, errorLocalizacaoLabel,
          fotosLabel, lblInicio, lblLocalVisita, lblLocalizacao, lblMotivo, txtNomeAssinanteLabel,
          lblObjetivo, lblObservacao, lblPessoa, lblSegmento, lblSeletorOpcional,
          situacaoAtualLabel, terminoLabel, linearFotos, linearPrincipal, lvChecklists, mapView,
          rlMapView, scrollRoot, toolbar, txtCheckin, txtCheckout, txtCodigo, txtCodigoBarras,
          txtDescricaoMotivo, txtDuracao, txtEmail, txtEndereco, txtEquipe, txtInicio,
          txtLocalVisita, txtNomeAssinante, txtObjetivo, txtObservacao, txtPessoa, txtSegmento,
          txtSeletorOpcional, txtSituacaoAtual, txtTermino, viewCheckin, viewChecklist,
          viewCheckout, viewCodigo, viewCodigoBarras, viewDuracao, viewEmail, viewEndereco,
          viewEquipe, viewFotosTop, viewLocalVisita, viewLocalizacao, viewObjetivo,
          viewObservacoes, viewPessoa, viewSegmento, viewSeletorOpcional, viewStatus);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry, so the
    // message is readable; it ends in id/toolbar when the toolbar is missing. It throws
    // Resources.NotFoundException instead if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by that name. No binding object exists until every
    // lookup has succeeded, so a caller that catches this exception holds no partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
