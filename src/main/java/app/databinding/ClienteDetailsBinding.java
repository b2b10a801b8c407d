/*
 * Wraps the activity_cliente_details layout so that callers reach its child views through typed
 * final fields instead of repeated ID lookups. Control runs from either inflate overload, which
 * inflates the layout and hands the new root to bind, or straight into bind for a tree inflated
 * some other way. bind looks up each required ID in a fixed order and stops at the first one that
 * is not found, throwing with that ID's resource name. When all are found, it passes them to the
 * private constructor, which keeps them in public final fields, and getRoot returns the
 * CoordinatorLayout at the top of the tree.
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
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Instances come only from bind, because the constructor is private, so every public field holds a
 * view that bind found under the same root. The fields are final: a binding stays tied to the
 * views it was built with, and if a view is later removed or replaced in the tree, the field still
 * points at the old object.
 */
public final class ClienteDetailsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to CoordinatorLayout. getRoot returns it, and every other field
   * was found beneath it, so it is the view to attach or display when the whole layout should
   * appear.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Button found under R.id.btn_change_picture. Like every public field here it is assigned once
   * in the constructor and, since bind refuses to build a binding when any lookup returns null, it
   * is never null on a constructed instance.
   */
  @NonNull
  public final Button btnChangePicture;

  /**
   * Button found under R.id.btn_checkin, looked up third in bind, right after the app bar layout
   * and btn_change_picture.
   */
  @NonNull
  public final Button btnCheckin;

  /**
   * This field and the two that follow are typed only as View, so bind accepts any widget class at
   * these IDs. A caller that needs more than View methods must cast the field and takes on the
   * risk of a ClassCastException if the layout changes the widget type.
   */
  @NonNull
  public final View detClienteResponsavelObs;

  @NonNull
  public final View detClienteViewCodigo;

  @NonNull
  public final View detClienteViewObservacoes;

  /**
   * FloatingActionButton from R.id.fab_inicial. The lookup's generic result is assigned to this
   * type in bind, so if the layout put a different widget class at that ID, binding would fail
   * there with a ClassCastException instead of the missing-view exception.
   */
  @NonNull
  public final FloatingActionButton fabInicial;

  /**
   * Start of the img_*_icon ImageViews. Each is looked up separately in bind, and the absence of
   * any single one stops the whole binding, even though the icons are independent of each other.
   */
  @NonNull
  public final ImageView imgEmailResponsavelIcon;

  @NonNull
  public final ImageView imgTelefoneIcon;

  @NonNull
  public final ImageView imgTelefoneResponsavelIcon;

  @NonNull
  public final ImageView imgTelefoneSecundarioIcon;

  @NonNull
  public final ImageView imgTelefoneSecundarioWhatsappIcon;

  @NonNull
  public final ImageView imgWhatsappIcon;

  @NonNull
  public final ImageView imgWhatsappResponsavelIcon;

  /**
   * ImageView from R.id.iv_add_image. It lives in the layout alongside txtAddImage and
   * rlAddPicture, which bind looks up separately, so each of the three can be shown, hidden or
   * changed without affecting the others' fields.
   */
  @NonNull
  public final ImageView ivAddImage;

  /**
   * ImageView from R.id.iv_detail, looked up right after iv_add_image.
   */
  @NonNull
  public final ImageView ivDetail;

  /**
   * Start of the lbl_* text views kept as fields. They are AppCompatTextView, so a plain TextView
   * at these IDs would pass the null check but fail the typed assignment in bind.
   */
  @NonNull
  public final AppCompatTextView lblCpfCnpj;

  @NonNull
  public final AppCompatTextView lblEndereco;

  @NonNull
  public final AppCompatTextView lblPessoas;

  @NonNull
  public final AppCompatTextView lblSegmentos;

  @NonNull
  public final AppCompatTextView lblTelefone;

  @NonNull
  public final AppCompatTextView lblTelefoneSecundario;

  @NonNull
  public final AppCompatTextView lblTipo;

  /**
   * Start of the LinearLayout containers. Changing the visibility of one of these affects every
   * child view inside it in the layout, including children that are also exposed as separate
   * fields here.
   */
  @NonNull
  public final LinearLayout linearDadosBasicos;

  @NonNull
  public final LinearLayout linearGruposCampo;

  @NonNull
  public final LinearLayout linearLocalizacao;

  @NonNull
  public final LinearLayout linearObservacao;

  @NonNull
  public final LinearLayout linearPrincipal;

  @NonNull
  public final LinearLayout linearResponsavel;

  /**
   * ListView from R.id.lv_pessoas. Nothing in this class sets an adapter, so the list shows no
   * rows until code outside the binding gives it one.
   */
  @NonNull
  public final ListView lvPessoas;

  /**
   * ListView from R.id.lv_segmentos. Like lvPessoas, it has no adapter from the binding itself.
   */
  @NonNull
  public final ListView lvSegmentos;

  /**
   * MapView found under R.id.mapView, the only ID in this layout written in camel case. The
   * binding only holds the reference and forwards no lifecycle calls, so whoever owns the binding
   * has to drive the map view's lifecycle.
   */
  @NonNull
  public final MapView mapView;

  /**
   * ProgressBar from R.id.progress_image. Its initial visibility and progress come from the
   * layout, because bind does not change any view state.
   */
  @NonNull
  public final ProgressBar progressImage;

  /**
   * Start of the rl_* RelativeLayout rows. Each is a separate lookup in bind and can be toggled
   * independently of the text views placed inside it.
   */
  @NonNull
  public final RelativeLayout rlAddPicture;

  @NonNull
  public final RelativeLayout rlCargo;

  @NonNull
  public final RelativeLayout rlChangePicture;

  @NonNull
  public final RelativeLayout rlCodigo;

  @NonNull
  public final RelativeLayout rlCpfCnpj;

  @NonNull
  public final RelativeLayout rlEmail;

  @NonNull
  public final RelativeLayout rlEndereco;

  @NonNull
  public final RelativeLayout rlNomeResponsavel;

  @NonNull
  public final RelativeLayout rlTelefone;

  @NonNull
  public final RelativeLayout rlTelefoneResponsavel;

  @NonNull
  public final RelativeLayout rlTelefoneSecundario;

  @NonNull
  public final RelativeLayout rlTipo;

  /**
   * Toolbar from R.id.toolbar. The type is the androidx.appcompat Toolbar, so the layout must use
   * that class at this ID or the typed assignment in bind fails.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Start of the tv_* text views that hold values, as opposed to the lbl_* caption views above.
   * All are AppCompatTextView and each is looked up separately in bind.
   */
  @NonNull
  public final AppCompatTextView tvCargo;

  @NonNull
  public final AppCompatTextView tvCodigo;

  @NonNull
  public final AppCompatTextView tvComoChegar;

  @NonNull
  public final AppCompatTextView tvCpfCnpj;

  @NonNull
  public final AppCompatTextView tvEmailResponsavel;

  @NonNull
  public final AppCompatTextView tvEndereco;

  /**
   * AppCompatTextView from R.id.tv_nome. The same object is also stored in txtNome, so text,
   * visibility or listeners set through either field show on both.
   */
  @NonNull
  public final AppCompatTextView tvNome;

  @NonNull
  public final AppCompatTextView tvNomeResponsavel;

  @NonNull
  public final AppCompatTextView tvObservacoes;

  @NonNull
  public final AppCompatTextView tvTelefone;

  @NonNull
  public final AppCompatTextView tvTelefoneResponsavel;

  @NonNull
  public final AppCompatTextView tvTelefoneSecundario;

  @NonNull
  public final AppCompatTextView tvTipo;

  /**
   * AppCompatTextView from R.id.txt_add_image, looked up just before txt_dados_basicos and the
   * view_* group.
   */
  @NonNull
  public final AppCompatTextView txtAddImage;

  /**
   * Start of the view_* plain View fields. Only the View type is checked, so whatever widget class
   * the layout declares at these IDs is accepted.
   */
  @NonNull
  public final View viewCargo;

  @NonNull
  public final View viewCpfCnpj;

  @NonNull
  public final View viewDadosResponsavel;

  @NonNull
  public final View viewEmailResponsavel;

  @NonNull
  public final View viewEndereco;

  @NonNull
  public final View viewNome;

  @NonNull
  public final View viewNomeResponsavel;

  @NonNull
  public final View viewPessoas;

  @NonNull
  public final View viewSegmentos;

  @NonNull
  public final View viewTelefone;

  @NonNull
  public final View viewTelefoneResponsavel;

  @NonNull
  public final View viewTelefoneSecundario;

  @NonNull
  public final View viewTipo;

  /**
   * Has no ID or lookup of its own. The constructor fills it with the view found under
   * R.id.tv_nome, so txtNome and tvNome always refer to one object.
   */
  @NonNull
  public final AppCompatTextView txtNome;

  /**
   * Receives every view bind found, in bind's lookup order. Many neighbouring parameters share a
   * type, such as the runs of AppCompatTextView, RelativeLayout and View, so if the argument list
   * at the end of bind and this parameter list drift out of order, the code still compiles but
   * fields end up pointing at the wrong views.
   */
  private ClienteDetailsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button btnChangePicture,
      @NonNull Button btnCheckin, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull View detClienteResponsavelObs, @NonNull View detClienteViewCodigo,
      @NonNull View detClienteViewObservacoes, @NonNull FloatingActionButton fabInicial,
      @NonNull ImageView imgEmailResponsavelIcon, @NonNull ImageView imgTelefoneIcon,
      @NonNull ImageView imgTelefoneResponsavelIcon, @NonNull ImageView imgTelefoneSecundarioIcon,
      @NonNull ImageView imgTelefoneSecundarioWhatsappIcon, @NonNull ImageView imgWhatsappIcon,
      @NonNull ImageView imgWhatsappResponsavelIcon, @NonNull ImageView ivAddImage,
      @NonNull ImageView ivDetail, @NonNull AppCompatTextView lblCargo,
      @NonNull AppCompatTextView lblCodigo, @NonNull AppCompatTextView lblCpfCnpj,
      @NonNull AppCompatTextView lblEmail, @NonNull AppCompatTextView lblEndereco,
      @NonNull AppCompatTextView lblInfoObservacao, @NonNull AppCompatTextView lblLocalizacao,
      @NonNull AppCompatTextView lblNome, @NonNull AppCompatTextView lblNomeResponsavel,
      @NonNull AppCompatTextView lblObs, @NonNull AppCompatTextView lblPessoas,
      @NonNull AppCompatTextView lblResponsavel, @NonNull AppCompatTextView lblSegmentos,
      @NonNull AppCompatTextView lblTelefone, @NonNull AppCompatTextView lblTelefoneResponsavel,
      @NonNull AppCompatTextView lblTelefoneSecundario, @NonNull AppCompatTextView lblTipo,
      @NonNull LinearLayout linearDadosBasicos, @NonNull LinearLayout linearGruposCampo,
      @NonNull LinearLayout linearLocalizacao, @NonNull LinearLayout linearObservacao,
      @NonNull LinearLayout linearPessoas, @NonNull LinearLayout linearPrincipal,
      @NonNull LinearLayout linearResponsavel, @NonNull LinearLayout linearSegmentos,
      @NonNull ListView lvPessoas, @NonNull ListView lvSegmentos, @NonNull MapView mapView,
      @NonNull ProgressBar progressImage, @NonNull RelativeLayout rlAddPicture,
      @NonNull RelativeLayout rlCargo, @NonNull RelativeLayout rlChangePicture,
      @NonNull RelativeLayout rlCodigo, @NonNull RelativeLayout rlCpfCnpj,
      @NonNull RelativeLayout rlEmail, @NonNull RelativeLayout rlEndereco,
      @NonNull RelativeLayout rlMapView, @NonNull RelativeLayout rlNome,
      @NonNull RelativeLayout rlNomeResponsavel, @NonNull RelativeLayout rlTelefone,
      @NonNull RelativeLayout rlTelefoneResponsavel, @NonNull RelativeLayout rlTelefoneSecundario,
      @NonNull RelativeLayout rlTipo, @NonNull NestedScrollView scrollRoot, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView tvCargo, @NonNull AppCompatTextView tvCodigo,
      @NonNull AppCompatTextView tvComoChegar, @NonNull AppCompatTextView tvCpfCnpj,
      @NonNull AppCompatTextView tvEmailResponsavel, @NonNull AppCompatTextView tvEndereco,
      @NonNull AppCompatTextView tvNome, @NonNull AppCompatTextView tvNomeResponsavel,
      @NonNull AppCompatTextView tvObservacoes, @NonNull AppCompatTextView tvTelefone,
      @NonNull AppCompatTextView tvTelefoneResponsavel,
      @NonNull AppCompatTextView tvTelefoneSecundario, @NonNull AppCompatTextView tvTipo,
      @NonNull AppCompatTextView txtAddImage, @NonNull AppCompatTextView txtDadosBasicos,
      @NonNull View viewCargo, @NonNull View viewCpfCnpj, @NonNull View viewDadosResponsavel,
      @NonNull View viewEmailResponsavel, @NonNull View viewEndereco, @NonNull View viewNome,
      @NonNull View viewNomeResponsavel, @NonNull View viewPessoas, @NonNull View viewSegmentos,
      @NonNull View viewTelefone, @NonNull View viewTelefoneResponsavel,
      @NonNull View viewTelefoneSecundario, @NonNull View viewTipo) {
    // Each assignment copies a reference. No view is created, measured or changed here, so
    // building a binding has no visible effect on the screen.
    this.rootView = rootView;
    this.btnChangePicture = btnChangePicture;
    this.btnCheckin = btnCheckin;
    this.detClienteResponsavelObs = detClienteResponsavelObs;
    this.detClienteViewCodigo = detClienteViewCodigo;
    this.detClienteViewObservacoes = detClienteViewObservacoes;
    this.fabInicial = fabInicial;
    this.imgEmailResponsavelIcon = imgEmailResponsavelIcon;
    this.imgTelefoneIcon = imgTelefoneIcon;
    this.imgTelefoneResponsavelIcon = imgTelefoneResponsavelIcon;
    this.imgTelefoneSecundarioIcon = imgTelefoneSecundarioIcon;
    this.imgTelefoneSecundarioWhatsappIcon = imgTelefoneSecundarioWhatsappIcon;
    this.imgWhatsappIcon = imgWhatsappIcon;
    this.imgWhatsappResponsavelIcon = imgWhatsappResponsavelIcon;
    this.ivAddImage = ivAddImage;
    this.ivDetail = ivDetail;
    this.lblCpfCnpj = lblCpfCnpj;
    this.lblEndereco = lblEndereco;
    this.lblPessoas = lblPessoas;
    this.lblSegmentos = lblSegmentos;
    this.lblTelefone = lblTelefone;
    this.lblTelefoneSecundario = lblTelefoneSecundario;
    this.lblTipo = lblTipo;
    this.linearDadosBasicos = linearDadosBasicos;
    this.linearGruposCampo = linearGruposCampo;
    this.linearLocalizacao = linearLocalizacao;
    this.linearObservacao = linearObservacao;
    this.linearPrincipal = linearPrincipal;
    this.linearResponsavel = linearResponsavel;
    this.lvPessoas = lvPessoas;
    this.lvSegmentos = lvSegmentos;
    this.mapView = mapView;
    this.progressImage = progressImage;
    this.rlAddPicture = rlAddPicture;
    this.rlCargo = rlCargo;
    this.rlChangePicture = rlChangePicture;
    this.rlCodigo = rlCodigo;
    this.rlCpfCnpj = rlCpfCnpj;
    this.rlEmail = rlEmail;
    this.rlEndereco = rlEndereco;
    this.rlNomeResponsavel = rlNomeResponsavel;
    this.rlTelefone = rlTelefone;
    this.rlTelefoneResponsavel = rlTelefoneResponsavel;
    this.rlTelefoneSecundario = rlTelefoneSecundario;
    this.rlTipo = rlTipo;
    this.toolbar = toolbar;
    this.tvCargo = tvCargo;
    this.tvCodigo = tvCodigo;
    this.tvComoChegar = tvComoChegar;
    this.tvCpfCnpj = tvCpfCnpj;
    this.tvEmailResponsavel = tvEmailResponsavel;
    this.tvEndereco = tvEndereco;
    this.tvNome = tvNome;
    this.tvNomeResponsavel = tvNomeResponsavel;
    this.tvObservacoes = tvObservacoes;
    this.tvTelefone = tvTelefone;
    this.tvTelefoneResponsavel = tvTelefoneResponsavel;
    this.tvTelefoneSecundario = tvTelefoneSecundario;
    this.tvTipo = tvTipo;
    this.txtAddImage = txtAddImage;
    this.viewCargo = viewCargo;
    this.viewCpfCnpj = viewCpfCnpj;
    this.viewDadosResponsavel = viewDadosResponsavel;
    this.viewEmailResponsavel = viewEmailResponsavel;
    this.viewEndereco = viewEndereco;
    this.viewNome = viewNome;
    this.viewNomeResponsavel = viewNomeResponsavel;
    this.viewPessoas = viewPessoas;
    this.viewSegmentos = viewSegmentos;
    this.viewTelefone = viewTelefone;
    this.viewTelefoneResponsavel = viewTelefoneResponsavel;
    this.viewTelefoneSecundario = viewTelefoneSecundario;
    this.viewTipo = viewTipo;
    // txtNome is not filled from a matching parameter. It receives tvNome, so both fields share
    // the tv_nome view.
    this.txtNome = tvNome;
  }

  /**
   * Returns the stored root and never null. Repeated calls give the same object because the field
   * is final.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent and no attaching. Because no parent is given, the inflater
   * has no parent type to build layout params for, and the returned root is detached until a
   * caller adds it somewhere.
   */
  @NonNull
  public static ClienteDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. When attachToParent is true the method
   * calls addView on parent, so a null parent fails at that call.
   */
  @NonNull
  public static ClienteDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false for attaching lets the inflater create layout params suited to
    // the parent while always returning the layout's own root. With true, inflate would return the
    // parent instead, and bind would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_cliente_details, parent, false);
    // The attach step is done by hand after inflating, so the returned root is the same whether or
    // not it was added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView. Its lookups search under root either way, so attaching
    // does not change which views are found.
    return bind(root);
  }

  /**
   * Also usable on a tree inflated elsewhere. rootView must be a CoordinatorLayout and must
   * contain every required ID, or the method throws instead of returning a partial binding.
   */
  @NonNull
  public static ClienteDetailsBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one not found leaves the block with its ID in "id".
    int id;
    missingId: {
      // Setting id before each lookup is what lets the code after the block report exactly which
      // view was missing. For example, if btn_checkin is absent, the third lookup returns null,
      // the break runs while id still holds R.id.btn_checkin, and the exception message names that
      // resource.
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_change_picture;
      Button btnChangePicture = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePicture == null) {
        break missingId;
      }

      id = R.id.btn_checkin;
      Button btnCheckin = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckin == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.det_cliente_responsavel_obs;
      View detClienteResponsavelObs = ViewBindings.findChildViewById(rootView, id);
      if (detClienteResponsavelObs == null) {
        break missingId;
      }

      id = R.id.det_cliente_view_codigo;
      View detClienteViewCodigo = ViewBindings.findChildViewById(rootView, id);
      if (detClienteViewCodigo == null) {
        break missingId;
      }

      id = R.id.det_cliente_view_observacoes;
      View detClienteViewObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (detClienteViewObservacoes == null) {
        break missingId;
      }

      id = R.id.fab_inicial;
      FloatingActionButton fabInicial = ViewBindings.findChildViewById(rootView, id);
      if (fabInicial == null) {
        break missingId;
      }

      id = R.id.img_email_responsavel_icon;
      ImageView imgEmailResponsavelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgEmailResponsavelIcon == null) {
        break missingId;
      }

      id = R.id.img_telefone_icon;
      ImageView imgTelefoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTelefoneIcon == null) {
        break missingId;
      }

      id = R.id.img_telefone_responsavel_icon;
      ImageView imgTelefoneResponsavelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTelefoneResponsavelIcon == null) {
        break missingId;
      }

      id = R.id.img_telefone_secundario_icon;
      ImageView imgTelefoneSecundarioIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTelefoneSecundarioIcon == null) {
        break missingId;
      }

      id = R.id.img_telefone_secundario_whatsapp_icon;
      ImageView imgTelefoneSecundarioWhatsappIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgTelefoneSecundarioWhatsappIcon == null) {
        break missingId;
      }

      id = R.id.img_whatsapp_icon;
      ImageView imgWhatsappIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsappIcon == null) {
        break missingId;
      }

      id = R.id.img_whatsapp_responsavel_icon;
      ImageView imgWhatsappResponsavelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgWhatsappResponsavelIcon == null) {
        break missingId;
      }

      id = R.id.iv_add_image;
      ImageView ivAddImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.iv_detail;
      ImageView ivDetail = ViewBindings.findChildViewById(rootView, id);
      if (ivDetail == null) {
        break missingId;
      }

      id = R.id.lbl_cargo;
      AppCompatTextView lblCargo = ViewBindings.findChildViewById(rootView, id);
      if (lblCargo == null) {
        break missingId;
      }

      id = R.id.lbl_codigo;
      AppCompatTextView lblCodigo = ViewBindings.findChildViewById(rootView, id);
      if (lblCodigo == null) {
        break missingId;
      }

      id = R.id.lbl_cpf_cnpj;
      AppCompatTextView lblCpfCnpj = ViewBindings.findChildViewById(rootView, id);
      if (lblCpfCnpj == null) {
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

      id = R.id.lbl_info_observacao;
      AppCompatTextView lblInfoObservacao = ViewBindings.findChildViewById(rootView, id);
      if (lblInfoObservacao == null) {
        break missingId;
      }

      id = R.id.lbl_localizacao;
      AppCompatTextView lblLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (lblLocalizacao == null) {
        break missingId;
      }

      id = R.id.lbl_nome;
      AppCompatTextView lblNome = ViewBindings.findChildViewById(rootView, id);
      if (lblNome == null) {
        break missingId;
      }

      id = R.id.lbl_nome_responsavel;
      AppCompatTextView lblNomeResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (lblNomeResponsavel == null) {
        break missingId;
      }

      id = R.id.lbl_obs;
      AppCompatTextView lblObs = ViewBindings.findChildViewById(rootView, id);
      if (lblObs == null) {
        break missingId;
      }

      id = R.id.lbl_pessoas;
      AppCompatTextView lblPessoas = ViewBindings.findChildViewById(rootView, id);
      if (lblPessoas == null) {
        break missingId;
      }

      id = R.id.lbl_responsavel;
      AppCompatTextView lblResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (lblResponsavel == null) {
        break missingId;
      }

      id = R.id.lbl_segmentos;
      AppCompatTextView lblSegmentos = ViewBindings.findChildViewById(rootView, id);
      if (lblSegmentos == null) {
        break missingId;
      }

      id = R.id.lbl_telefone;
      AppCompatTextView lblTelefone = ViewBindings.findChildViewById(rootView, id);
      if (lblTelefone == null) {
        break missingId;
      }

      id = R.id.lbl_telefone_responsavel;
      AppCompatTextView lblTelefoneResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (lblTelefoneResponsavel == null) {
        break missingId;
      }

      id = R.id.lbl_telefone_secundario;
      AppCompatTextView lblTelefoneSecundario = ViewBindings.findChildViewById(rootView, id);
      if (lblTelefoneSecundario == null) {
        break missingId;
      }

      id = R.id.lbl_tipo;
      AppCompatTextView lblTipo = ViewBindings.findChildViewById(rootView, id);
      if (lblTipo == null) {
        break missingId;
      }

      id = R.id.linear_dados_basicos;
      LinearLayout linearDadosBasicos = ViewBindings.findChildViewById(rootView, id);
      if (linearDadosBasicos == null) {
        break missingId;
      }

      id = R.id.linear_grupos_campo;
      LinearLayout linearGruposCampo = ViewBindings.findChildViewById(rootView, id);
      if (linearGruposCampo == null) {
        break missingId;
      }

      id = R.id.linear_localizacao;
      LinearLayout linearLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (linearLocalizacao == null) {
        break missingId;
      }

      id = R.id.linear_observacao;
      LinearLayout linearObservacao = ViewBindings.findChildViewById(rootView, id);
      if (linearObservacao == null) {
        break missingId;
      }

      id = R.id.linear_pessoas;
      LinearLayout linearPessoas = ViewBindings.findChildViewById(rootView, id);
      if (linearPessoas == null) {
        break missingId;
      }

      id = R.id.linear_principal;
      LinearLayout linearPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (linearPrincipal == null) {
        break missingId;
      }

      id = R.id.linear_responsavel;
      LinearLayout linearResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (linearResponsavel == null) {
        break missingId;
      }

      id = R.id.linear_segmentos;
      LinearLayout linearSegmentos = ViewBindings.findChildViewById(rootView, id);
      if (linearSegmentos == null) {
        break missingId;
      }

      id = R.id.lv_pessoas;
      ListView lvPessoas = ViewBindings.findChildViewById(rootView, id);
      if (lvPessoas == null) {
        break missingId;
      }

      id = R.id.lv_segmentos;
      ListView lvSegmentos = ViewBindings.findChildViewById(rootView, id);
      if (lvSegmentos == null) {
        break missingId;
      }

      // This ID is spelled R.id.mapView, unlike the snake-case IDs around it. Renaming it in the
      // layout requires changing this reference too.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.progress_image;
      ProgressBar progressImage = ViewBindings.findChildViewById(rootView, id);
      if (progressImage == null) {
        break missingId;
      }

      id = R.id.rl_add_picture;
      RelativeLayout rlAddPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlAddPicture == null) {
        break missingId;
      }

      id = R.id.rl_cargo;
      RelativeLayout rlCargo = ViewBindings.findChildViewById(rootView, id);
      if (rlCargo == null) {
        break missingId;
      }

      id = R.id.rl_change_picture;
      RelativeLayout rlChangePicture = ViewBindings.findChildViewById(rootView, id);
      if (rlChangePicture == null) {
        break missingId;
      }

      id = R.id.rl_codigo;
      RelativeLayout rlCodigo = ViewBindings.findChildViewById(rootView, id);
      if (rlCodigo == null) {
        break missingId;
      }

      id = R.id.rl_cpf_cnpj;
      RelativeLayout rlCpfCnpj = ViewBindings.findChildViewById(rootView, id);
      if (rlCpfCnpj == null) {
        break missingId;
      }

      id = R.id.rl_email;
      RelativeLayout rlEmail = ViewBindings.findChildViewById(rootView, id);
      if (rlEmail == null) {
        break missingId;
      }

      id = R.id.rl_endereco;
      RelativeLayout rlEndereco = ViewBindings.findChildViewById(rootView, id);
      if (rlEndereco == null) {
        break missingId;
      }

      id = R.id.rl_map_view;
      RelativeLayout rlMapView = ViewBindings.findChildViewById(rootView, id);
      if (rlMapView == null) {
        break missingId;
      }

      id = R.id.rl_nome;
      RelativeLayout rlNome = ViewBindings.findChildViewById(rootView, id);
      if (rlNome == null) {
        break missingId;
      }

      id = R.id.rl_nome_responsavel;
      RelativeLayout rlNomeResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (rlNomeResponsavel == null) {
        break missingId;
      }

      id = R.id.rl_telefone;
      RelativeLayout rlTelefone = ViewBindings.findChildViewById(rootView, id);
      if (rlTelefone == null) {
        break missingId;
      }

      id = R.id.rl_telefone_responsavel;
      RelativeLayout rlTelefoneResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (rlTelefoneResponsavel == null) {
        break missingId;
      }

      id = R.id.rl_telefone_secundario;
      RelativeLayout rlTelefoneSecundario = ViewBindings.findChildViewById(rootView, id);
      if (rlTelefoneSecundario == null) {
        break missingId;
      }

      id = R.id.rl_tipo;
      RelativeLayout rlTipo = ViewBindings.findChildViewById(rootView, id);
      if (rlTipo == null) {
        break missingId;
      }

      // The view at R.id.scroll_view goes into a local named scrollRoot. A search for the ID name
      // will not find the variable name, and the other way round.
      id = R.id.scroll_view;
      NestedScrollView scrollRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrollRoot == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_cargo;
      AppCompatTextView tvCargo = ViewBindings.findChildViewById(rootView, id);
      if (tvCargo == null) {
        break missingId;
      }

      id = R.id.tv_codigo;
      AppCompatTextView tvCodigo = ViewBindings.findChildViewById(rootView, id);
      if (tvCodigo == null) {
        break missingId;
      }

      id = R.id.tv_como_chegar;
      AppCompatTextView tvComoChegar = ViewBindings.findChildViewById(rootView, id);
      if (tvComoChegar == null) {
        break missingId;
      }

      id = R.id.tv_cpf_cnpj;
      AppCompatTextView tvCpfCnpj = ViewBindings.findChildViewById(rootView, id);
      if (tvCpfCnpj == null) {
        break missingId;
      }

      id = R.id.tv_email_responsavel;
      AppCompatTextView tvEmailResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailResponsavel == null) {
        break missingId;
      }

      id = R.id.tv_endereco;
      AppCompatTextView tvEndereco = ViewBindings.findChildViewById(rootView, id);
      if (tvEndereco == null) {
        break missingId;
      }

      id = R.id.tv_nome;
      AppCompatTextView tvNome = ViewBindings.findChildViewById(rootView, id);
      if (tvNome == null) {
        break missingId;
      }

      id = R.id.tv_nome_responsavel;
      AppCompatTextView tvNomeResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (tvNomeResponsavel == null) {
        break missingId;
      }

      id = R.id.tv_observacoes;
      AppCompatTextView tvObservacoes = ViewBindings.findChildViewById(rootView, id);
      if (tvObservacoes == null) {
        break missingId;
      }

      id = R.id.tv_telefone;
      AppCompatTextView tvTelefone = ViewBindings.findChildViewById(rootView, id);
      if (tvTelefone == null) {
        break missingId;
      }

      id = R.id.tv_telefone_responsavel;
      AppCompatTextView tvTelefoneResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (tvTelefoneResponsavel == null) {
        break missingId;
      }

      id = R.id.tv_telefone_secundario;
      AppCompatTextView tvTelefoneSecundario = ViewBindings.findChildViewById(rootView, id);
      if (tvTelefoneSecundario == null) {
        break missingId;
      }

      id = R.id.tv_tipo;
      AppCompatTextView tvTipo = ViewBindings.findChildViewById(rootView, id);
      if (tvTipo == null) {
        break missingId;
      }

      id = R.id.txt_add_image;
      AppCompatTextView txtAddImage = ViewBindings.findChildViewById(rootView, id);
      if (txtAddImage == null) {
        break missingId;
      }

      id = R.id.txt_dados_basicos;
      AppCompatTextView txtDadosBasicos = ViewBindings.findChildViewById(rootView, id);
      if (txtDadosBasicos == null) {
        break missingId;
      }

      id = R.id.view_cargo;
      View viewCargo = ViewBindings.findChildViewById(rootView, id);
      if (viewCargo == null) {
        break missingId;
      }

      id = R.id.view_cpf_cnpj;
      View viewCpfCnpj = ViewBindings.findChildViewById(rootView, id);
      if (viewCpfCnpj == null) {
        break missingId;
      }

      id = R.id.view_dados_responsavel;
      View viewDadosResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (viewDadosResponsavel == null) {
        break missingId;
      }

      id = R.id.view_email_responsavel;
      View viewEmailResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (viewEmailResponsavel == null) {
        break missingId;
      }

      id = R.id.view_endereco;
      View viewEndereco = ViewBindings.findChildViewById(rootView, id);
      if (viewEndereco == null) {
        break missingId;
      }

      id = R.id.view_nome;
      View viewNome = ViewBindings.findChildViewById(rootView, id);
      if (viewNome == null) {
        break missingId;
      }

      id = R.id.view_nome_responsavel;
      View viewNomeResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (viewNomeResponsavel == null) {
        break missingId;
      }

      id = R.id.view_pessoas;
      View viewPessoas = ViewBindings.findChildViewById(rootView, id);
      if (viewPessoas == null) {
        break missingId;
      }

      id = R.id.view_segmentos;
      View viewSegmentos = ViewBindings.findChildViewById(rootView, id);
      if (viewSegmentos == null) {
        break missingId;
      }

      id = R.id.view_telefone;
      View viewTelefone = ViewBindings.findChildViewById(rootView, id);
      if (viewTelefone == null) {
        break missingId;
      }

      id = R.id.view_telefone_responsavel;
      View viewTelefoneResponsavel = ViewBindings.findChildViewById(rootView, id);
      if (viewTelefoneResponsavel == null) {
        break missingId;
      }

      id = R.id.view_telefone_secundario;
      View viewTelefoneSecundario = ViewBindings.findChildViewById(rootView, id);
      if (viewTelefoneSecundario == null) {
        break missingId;
      }

      id = R.id.view_tipo;
      View viewTipo = ViewBindings.findChildViewById(rootView, id);
      if (viewTipo == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after every lookup has succeeded. A root of
      // another type that still contains all the IDs fails here with a ClassCastException, not
      // with the missing-view message below.
      return new ClienteDetailsBinding((CoordinatorLayout) rootView, appBarLayout, btnChangePicture,
          btnCheckin, collapsingToolbar, detClienteResponsavelObs, detClienteViewCodigo,
          detClienteViewObservacoes, fabInicial, imgEmailResponsavelIcon, imgTelefoneIcon,
          imgTelefoneResponsavelIcon, imgTelefoneSecundarioIcon, imgTelefoneSecundarioWhatsappIcon,
          imgWhatsappIcon, imgWhatsappResponsavelIcon, ivAddImage, ivDetail, lblCargo, lblCodigo,
          lblCpfCnpj, lblEmail, lblEndereco, lblInfoObservacao, lblLocalizacao, lblNome,
          lblNomeResponsavel, lblObs, lblPessoas, lblResponsavel, lblSegmentos, lblTelefone,
          lblTelefoneResponsavel, lblTelefoneSecundario, lblTipo, linearDadosBasicos,
          linearGruposCampo, linearLocalizacao, linearObservacao, linearPessoas, linearPrincipal,
          linearResponsavel, linearSegmentos, lvPessoas, lvSegmentos, mapView, progressImage,
          rlAddPicture, rlCargo, rlChangePicture, rlCodigo, rlCpfCnpj, rlEmail, rlEndereco,
          rlMapView, rlNome, rlNomeResponsavel, rlTelefone, rlTelefoneResponsavel,
          rlTelefoneSecundario, rlTipo, scrollRoot, toolbar, tvCargo, tvCodigo, tvComoChegar,
          tvCpfCnpj, tvEmailResponsavel, tvEndereco, tvNome, tvNomeResponsavel, tvObservacoes,
          tvTelefone, tvTelefoneResponsavel, tvTelefoneSecundario, tvTipo, txtAddImage,
          txtDadosBasicos, viewCargo, viewCpfCnpj, viewDadosResponsavel, viewEmailResponsavel,
          viewEndereco, viewNome, viewNomeResponsavel, viewPessoas, viewSegmentos, viewTelefone,
          viewTelefoneResponsavel, viewTelefoneSecundario, viewTipo);
    }
    // Reached only through a break from the labelled block. getResourceName turns the int ID into
    // its package, type and entry name, so the message shows a readable name instead of a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException even though nothing was dereferenced. A caller that wants to
    // handle a layout without a required view has to catch this type, and the message always
    // starts with the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
