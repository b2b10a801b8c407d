/*
 * Binds the views of the activity_ordem_servico_details layout to typed, final fields, so callers
 * can reach each widget without their own findViewById calls. Control starts in inflate, which
 * inflates the layout without attaching it, adds the root to a parent if asked, and passes the
 * root to bind. bind looks up each required child by resource ID in a fixed sequence. It stops at
 * the first one that is absent and throws; otherwise it hands all the found views to the private
 * constructor, which stores them. An instance therefore exists only after every looked-up ID was
 * found, so none of its fields is null, and none is ever reassigned after construction.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Implementing ViewBinding lets code that knows only the interface still reach the root through
 * getRoot. All state is the set of final view references, so one instance belongs to exactly one
 * inflated tree and cannot be pointed at another.
 */
public final class OrdemServicoDetailsBinding implements ViewBinding {
  /**
   * The top of the bound tree, readable only through getRoot. bind casts the view it receives to
   * LinearLayout before storing it here, so a layout whose top element has any other type can
   * never produce an instance.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is final and set once in the constructor from the view bind found under the
   * matching ID, here R.id.btn_como_chegar. Callers may change a view's state (text, visibility,
   * listeners) but cannot replace the reference.
   */
  @NonNull
  public final AppCompatButton btnComoChegar;

  @NonNull
  public final AppCompatButton btnEditarData;

  @NonNull
  public final LinearLayout holderChecklists;

  @NonNull
  public final ImageView ibInfoCliente;

  @NonNull
  public final ImageView ibInfoPessoa;

  @NonNull
  public final ImageView iconStatus;

  @NonNull
  public final ImageView imgPrioridade;

  @NonNull
  public final LinearLayout layoutAceitarRecusar;

  /**
   * The text views are typed as AppCompatTextView, so code using these fields can call
   * AppCompat-specific methods without a cast; the matching layout elements must be that class or
   * a subclass.
   */
  @NonNull
  public final AppCompatTextView lblBotao;

  @NonNull
  public final AppCompatTextView lblChecklistsAFazer;

  @NonNull
  public final AppCompatTextView lblCliente;

  @NonNull
  public final AppCompatTextView lblDadosOs;

  @NonNull
  public final AppCompatTextView lblDataHora;

  @NonNull
  public final AppCompatTextView lblEquipe;

  @NonNull
  public final AppCompatTextView lblErrorLocalizacao;

  @NonNull
  public final AppCompatTextView lblPessoa;

  @NonNull
  public final AppCompatTextView lblSegmento;

  @NonNull
  public final LinearLayout linearAceitar;

  @NonNull
  public final LinearLayout linearBotao;

  @NonNull
  public final LinearLayout linearRecusar;

  @NonNull
  public final LinearLayout llChecklistsAFazer;

  @NonNull
  public final LinearLayout llContato;

  @NonNull
  public final LinearLayout llEndereco;

  @NonNull
  public final LinearLayout llEquipe;

  @NonNull
  public final LinearLayout llFazerCheckin;

  @NonNull
  public final LinearLayout llNome;

  @NonNull
  public final LinearLayout llObservacao;

  @NonNull
  public final LinearLayout llPrioritario;

  @NonNull
  public final LinearLayout llRegistros;

  @NonNull
  public final LinearLayout llSegmento;

  @NonNull
  public final LinearLayout llTipoServico;

  /**
   * Found under R.id.lv_servicos. A ListView draws its rows only from an adapter, and nothing in
   * this class sets one, so the list stays empty until a caller attaches an adapter.
   */
  @NonNull
  public final ListView lvServicos;

  /**
   * Mapbox's MapView expects its host to forward the lifecycle callbacks to it. Binding only
   * locates the view and calls none of its methods, so the map is not created or started here.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlMapView;

  /**
   * A ScrollView looked up under R.id.scroll_root; it is a descendant of the root, not the root
   * itself, which is the LinearLayout held in rootView.
   */
  @NonNull
  public final ScrollView scrollRoot;

  /**
   * Separators are typed as plain View, so only View methods such as setVisibility are available
   * without a cast, and any view class in the layout satisfies the lookup.
   */
  @NonNull
  public final View separatorChecklistsOs;

  @NonNull
  public final View separatorCliente;

  @NonNull
  public final View separatorDataHora;

  @NonNull
  public final View separatorEndereco;

  @NonNull
  public final View separatorEquipe;

  /**
   * Filled from the view looked up under R.id.separator_localizao; when tracing this field back to
   * the layout, search for that ID spelling rather than the field name.
   */
  @NonNull
  public final View separatorLocalizacao;

  @NonNull
  public final View separatorObservacao;

  @NonNull
  public final View separatorPessoa;

  @NonNull
  public final View separatorSegmento;

  @NonNull
  public final View separatorTipoServico;

  /**
   * This is the AppCompat Toolbar, the type that AppCompatActivity.setSupportActionBar accepts;
   * the framework android.widget.Toolbar would not match this field.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtCliente;

  @NonNull
  public final AppCompatTextView txtDataHora;

  @NonNull
  public final AppCompatTextView txtEndereco;

  @NonNull
  public final AppCompatTextView txtEquipe;

  @NonNull
  public final AppCompatTextView txtNome;

  @NonNull
  public final AppCompatTextView txtObservacao;

  @NonNull
  public final AppCompatTextView txtPessoa;

  @NonNull
  public final AppCompatTextView txtPrioridade;

  @NonNull
  public final AppCompatTextView txtSegmento;

  @NonNull
  public final AppCompatTextView txtStatus;

  @NonNull
  public final AppCompatTextView txtTipoServico;

  /**
   * The last view bind requires; once it is found, every lookup in the sequence has succeeded and
   * construction can proceed.
   */
  @NonNull
  public final View viewStatus;

  @NonNull
  public final RelativeLayout relativeScroll;

  @NonNull
  public final LinearLayout llCliente;

  @NonNull
  public final LinearLayout linearPrincipal;

  @NonNull
  public final AppCompatTextView lblAceitar;

  @NonNull
  public final LinearLayout llDadosOs;

  /**
   * Private, so instances come only from bind, directly or through inflate, which passes a
   * non-null view for every argument. Arguments are positional, and many share the type
   * AppCompatTextView, LinearLayout or View; swapping two of the same type at the call site still
   * compiles but wires the wrong view to a field. When called from bind, rootView and rootLayout
   * are the same object.
   */
  private OrdemServicoDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnComoChegar, @NonNull AppCompatButton btnEditarData,
      @NonNull LinearLayout holderChecklists, @NonNull ImageView ibInfoCliente,
      @NonNull ImageView ibInfoPessoa, @NonNull ImageView iconStatus,
      @NonNull ImageView imgPrioridade, @NonNull LinearLayout layoutAceitarRecusar,
      @NonNull LinearLayout layoutContent, @NonNull AppCompatTextView lblAceitar,
      @NonNull AppCompatTextView lblBotao, @NonNull AppCompatTextView lblChecklistsAFazer,
      @NonNull AppCompatTextView lblCliente, @NonNull AppCompatTextView lblDadosOs,
      @NonNull AppCompatTextView lblDataHora, @NonNull AppCompatTextView lblEndereco,
      @NonNull AppCompatTextView lblEquipe, @NonNull AppCompatTextView lblErrorLocalizacao,
      @NonNull AppCompatTextView lblLocalizacao, @NonNull AppCompatTextView lblNome,
      @NonNull AppCompatTextView lblObservacao, @NonNull AppCompatTextView lblPessoa,
      @NonNull AppCompatTextView lblRecusar, @NonNull AppCompatTextView lblSegmento,
      @NonNull AppCompatTextView lblServicosAFazer, @NonNull AppCompatTextView lblStatus,
      @NonNull AppCompatTextView lblTipoServico, @NonNull LinearLayout linearAceitar,
      @NonNull LinearLayout linearBotao, @NonNull LinearLayout linearPrincipal,
      @NonNull LinearLayout linearRecusar, @NonNull LinearLayout llChecklistsAFazer,
      @NonNull LinearLayout llCliente, @NonNull LinearLayout llContato,
      @NonNull LinearLayout llDadosOs, @NonNull LinearLayout llDataHora,
      @NonNull LinearLayout llEndereco, @NonNull LinearLayout llEquipe,
      @NonNull LinearLayout llFazerCheckin, @NonNull LinearLayout llLocalizacao,
      @NonNull LinearLayout llNome, @NonNull LinearLayout llObservacao,
      @NonNull LinearLayout llPrioritario, @NonNull LinearLayout llRegistros,
      @NonNull LinearLayout llSegmento, @NonNull LinearLayout llTipoServico,
      @NonNull ListView lvServicos, @NonNull MapView mapView, @NonNull LinearLayout rootLayout,
      @NonNull RelativeLayout relativeScroll,
      @NonNull RelativeLayout rlMapView, @NonNull ScrollView scrollRoot,
      @NonNull View separatorChecklistsOs, @NonNull View separatorCliente,
      @NonNull View separatorDataHora, @NonNull View separatorEndereco,
      @NonNull View separatorEquipe, @NonNull View separatorLocalizacao,
      @NonNull View separatorObservacao, @NonNull View separatorPessoa,
      @NonNull View separatorSegmento, @NonNull View separatorTipoServico,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtCliente,
      @NonNull AppCompatTextView txtDataHora, @NonNull AppCompatTextView txtEndereco,
      @NonNull AppCompatTextView txtEquipe, @NonNull AppCompatTextView txtNome,
      @NonNull AppCompatTextView txtObservacao, @NonNull AppCompatTextView txtPessoa,
      @NonNull AppCompatTextView txtPrioridade, @NonNull AppCompatTextView txtSegmento,
      @NonNull AppCompatTextView txtStatus, @NonNull AppCompatTextView txtTipoServico,
      @NonNull View viewStatus) {
    // Pure assignments: no view is configured, measured or given a listener here, so each view
    // keeps whatever state inflation gave it. No assignment reads another field, so their order
    // has no effect.
    this.rootView = rootView;
    this.btnComoChegar = btnComoChegar;
    this.btnEditarData = btnEditarData;
    this.holderChecklists = holderChecklists;
    this.ibInfoCliente = ibInfoCliente;
    this.ibInfoPessoa = ibInfoPessoa;
    this.iconStatus = iconStatus;
    this.imgPrioridade = imgPrioridade;
    this.layoutAceitarRecusar = layoutAceitarRecusar;
    this.lblBotao = lblBotao;
    this.lblChecklistsAFazer = lblChecklistsAFazer;
    this.lblCliente = lblCliente;
    this.lblDadosOs = lblDadosOs;
    this.lblDataHora = lblDataHora;
    this.lblEquipe = lblEquipe;
    this.lblErrorLocalizacao = lblErrorLocalizacao;
    this.lblPessoa = lblPessoa;
    this.lblSegmento = lblSegmento;
    this.linearAceitar = linearAceitar;
    this.linearBotao = linearBotao;
    this.linearRecusar = linearRecusar;
    this.llChecklistsAFazer = llChecklistsAFazer;
    this.llContato = llContato;
    this.llEndereco = llEndereco;
    this.llEquipe = llEquipe;
    this.llFazerCheckin = llFazerCheckin;
    this.llNome = llNome;
    this.llObservacao = llObservacao;
    this.llPrioritario = llPrioritario;
    this.llRegistros = llRegistros;
    this.llSegmento = llSegmento;
    this.llTipoServico = llTipoServico;
    this.lvServicos = lvServicos;
    this.mapView = mapView;
    this.rlMapView = rlMapView;
    this.scrollRoot = scrollRoot;
    this.separatorChecklistsOs = separatorChecklistsOs;
    this.separatorCliente = separatorCliente;
    this.separatorDataHora = separatorDataHora;
    this.separatorEndereco = separatorEndereco;
    this.separatorEquipe = separatorEquipe;
    this.separatorLocalizacao = separatorLocalizacao;
    this.separatorObservacao = separatorObservacao;
    this.separatorPessoa = separatorPessoa;
    this.separatorSegmento = separatorSegmento;
    this.separatorTipoServico = separatorTipoServico;
    this.toolbar = toolbar;
    this.txtCliente = txtCliente;
    this.txtDataHora = txtDataHora;
    this.txtEndereco = txtEndereco;
    this.txtEquipe = txtEquipe;
    this.txtNome = txtNome;
    this.txtObservacao = txtObservacao;
    this.txtPessoa = txtPessoa;
    this.txtPrioridade = txtPrioridade;
    this.txtSegmento = txtSegmento;
    this.txtStatus = txtStatus;
    this.txtTipoServico = txtTipoServico;
    this.viewStatus = viewStatus;
    this.relativeScroll = relativeScroll;
    this.llCliente = llCliente;
    this.linearPrincipal = linearPrincipal;
    this.lblAceitar = lblAceitar;
    this.llDadosOs = llDadosOs;
  }

  /**
   * Returns the same object that was passed to bind, narrowed to LinearLayout through the
   * covariant return type, so callers need no cast to use LinearLayout methods on it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attaching. With a null parent the
   * inflater has nothing to build LayoutParams from, so the root element's layout_* attributes are
   * not applied until the view is added to a container.
   */
  @NonNull
  public static OrdemServicoDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and attaches separately, so the view passed to bind is
   * the layout's own root rather than the parent, whatever attachToParent says.
   */
  @NonNull
  public static OrdemServicoDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false still lets the inflater build LayoutParams from
    // the root element's layout_* attributes. With true, LayoutInflater would return the parent
    // instead of the inflated root, and bind would then cast and search from the wrong view.
    View root = inflater.inflate(R.layout.activity_ordem_servico_details, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if a required view is missing the inflated tree is already
      // attached to parent when the exception leaves this method.
      parent.addView(root);
    }
    // All lookups and the final check happen in bind, so inflate and bind enforce the same rules
    // on the tree.
    return bind(root);
  }

  /**
   * Works on a tree that is already inflated. The local id always holds the ID of the lookup in
   * progress, so after a break it names the one that failed. Example: btn_como_chegar is found,
   * then btn_editar_data returns null; id still equals R.id.btn_editar_data, the break skips the
   * return, and the exception names that resource.
   */
  @NonNull
  public static OrdemServicoDetailsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A labeled block used as a single failure exit: any break missingId jumps past the return to
    // the error code below it, and control reaches the return only if every check passes.
    missingId: {
      id = R.id.btn_como_chegar;
      // findChildViewById searches the descendants of rootView and returns a generic type inferred
      // from the variable. A view of an incompatible class under this ID therefore fails with
      // ClassCastException at this assignment instead of yielding null.
      AppCompatButton btnComoChegar = ViewBindings.findChildViewById(rootView, id);
      if (btnComoChegar == null) {
        break missingId;
      }

      id = R.id.btn_editar_data;
      AppCompatButton btnEditarData = ViewBindings.findChildViewById(rootView, id);
      if (btnEditarData == null) {
        break missingId;
      }

      id = R.id.holder_checklists;
      LinearLayout holderChecklists = ViewBindings.findChildViewById(rootView, id);
      if (holderChecklists == null) {
        break missingId;
      }

      id = R.id.ib_info_cliente;
      ImageView ibInfoCliente = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoCliente == null) {
        break missingId;
      }

      id = R.id.ib_info_pessoa;
      ImageView ibInfoPessoa = ViewBindings.findChildViewById(rootView, id);
      if (ibInfoPessoa == null) {
        break missingId;
      }

      id = R.id.icon_status;
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.img_prioridade;
      ImageView imgPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (imgPrioridade == null) {
        break missingId;
      }

      id = R.id.layout_aceitar_recusar;
      LinearLayout layoutAceitarRecusar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAceitarRecusar == null) {
        break missingId;
      }

      // Every ID in the sequence is required, this one included; a null here ends the bind exactly
      // as a missing field-backed view would.
      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.lbl_aceitar;
      AppCompatTextView lblAceitar = ViewBindings.findChildViewById(rootView, id);
      if (lblAceitar == null) {
        break missingId;
      }

      id = R.id.lbl_botao;
      AppCompatTextView lblBotao = ViewBindings.findChildViewById(rootView, id);
      if (lblBotao == null) {
        break missingId;
      }

      id = R.id.lbl_checklists_a_fazer;
      AppCompatTextView lblChecklistsAFazer = ViewBindings.findChildViewById(rootView, id);
      if (lblChecklistsAFazer == null) {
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

      id = R.id.lbl_data_hora;
      AppCompatTextView lblDataHora = ViewBindings.findChildViewById(rootView, id);
      if (lblDataHora == null) {
        break missingId;
      }

      id = R.id.lbl_endereco;
      AppCompatTextView lblEndereco = ViewBindings.findChildViewById(rootView, id);
      if (lblEndereco == null) {
        break missingId;
      }

      id = R.id.lbl_equipe;
      AppCompatTextView lblEquipe = ViewBindings.findChildViewById(rootView, id);
      if (lblEquipe == null) {
        break missingId;
      }

      id = R.id.lbl_error_localizacao;
      AppCompatTextView lblErrorLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (lblErrorLocalizacao == null) {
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

      id = R.id.lbl_recusar;
      AppCompatTextView lblRecusar = ViewBindings.findChildViewById(rootView, id);
      if (lblRecusar == null) {
        break missingId;
      }

      id = R.id.lbl_segmento;
      AppCompatTextView lblSegmento = ViewBindings.findChildViewById(rootView, id);
      if (lblSegmento == null) {
        break missingId;
      }

      id = R.id.lbl_servicos_a_fazer;
      AppCompatTextView lblServicosAFazer = ViewBindings.findChildViewById(rootView, id);
      if (lblServicosAFazer == null) {
        break missingId;
      }

      id = R.id.lbl_status;
      AppCompatTextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.lbl_tipo_servico;
      AppCompatTextView lblTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (lblTipoServico == null) {
        break missingId;
      }

      id = R.id.linear_aceitar;
      LinearLayout linearAceitar = ViewBindings.findChildViewById(rootView, id);
      if (linearAceitar == null) {
        break missingId;
      }

      id = R.id.linear_botao;
      LinearLayout linearBotao = ViewBindings.findChildViewById(rootView, id);
      if (linearBotao == null) {
        break missingId;
      }

      id = R.id.linear_principal;
      LinearLayout linearPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (linearPrincipal == null) {
        break missingId;
      }

      id = R.id.linear_recusar;
      LinearLayout linearRecusar = ViewBindings.findChildViewById(rootView, id);
      if (linearRecusar == null) {
        break missingId;
      }

      id = R.id.ll_checklists_a_fazer;
      LinearLayout llChecklistsAFazer = ViewBindings.findChildViewById(rootView, id);
      if (llChecklistsAFazer == null) {
        break missingId;
      }

      id = R.id.ll_cliente;
      LinearLayout llCliente = ViewBindings.findChildViewById(rootView, id);
      if (llCliente == null) {
        break missingId;
      }

      id = R.id.ll_contato;
      LinearLayout llContato = ViewBindings.findChildViewById(rootView, id);
      if (llContato == null) {
        break missingId;
      }

      id = R.id.ll_dados_os;
      LinearLayout llDadosOs = ViewBindings.findChildViewById(rootView, id);
      if (llDadosOs == null) {
        break missingId;
      }

      id = R.id.ll_data_hora;
      LinearLayout llDataHora = ViewBindings.findChildViewById(rootView, id);
      if (llDataHora == null) {
        break missingId;
      }

      id = R.id.ll_endereco;
      LinearLayout llEndereco = ViewBindings.findChildViewById(rootView, id);
      if (llEndereco == null) {
        break missingId;
      }

      id = R.id.ll_equipe;
      LinearLayout llEquipe = ViewBindings.findChildViewById(rootView, id);
      if (llEquipe == null) {
        break missingId;
      }

      id = R.id.ll_fazer_checkin;
      LinearLayout llFazerCheckin = ViewBindings.findChildViewById(rootView, id);
      if (llFazerCheckin == null) {
        break missingId;
      }

      id = R.id.ll_localizacao;
      LinearLayout llLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (llLocalizacao == null) {
        break missingId;
      }

      id = R.id.ll_nome;
      LinearLayout llNome = ViewBindings.findChildViewById(rootView, id);
      if (llNome == null) {
        break missingId;
      }

      id = R.id.ll_observacao;
      LinearLayout llObservacao = ViewBindings.findChildViewById(rootView, id);
      if (llObservacao == null) {
        break missingId;
      }

      id = R.id.ll_prioritario;
      LinearLayout llPrioritario = ViewBindings.findChildViewById(rootView, id);
      if (llPrioritario == null) {
        break missingId;
      }

      id = R.id.ll_registros;
      LinearLayout llRegistros = ViewBindings.findChildViewById(rootView, id);
      if (llRegistros == null) {
        break missingId;
      }

      id = R.id.ll_segmento;
      LinearLayout llSegmento = ViewBindings.findChildViewById(rootView, id);
      if (llSegmento == null) {
        break missingId;
      }

      id = R.id.ll_tipo_servico;
      LinearLayout llTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (llTipoServico == null) {
        break missingId;
      }

      id = R.id.lv_servicos;
      ListView lvServicos = ViewBindings.findChildViewById(rootView, id);
      if (lvServicos == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout. The cast is not preceded by a type check, so
      // another root type throws ClassCastException here, after the lookups above have succeeded,
      // rather than the missing-view exception.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // Lookups continue after the cast in the same way. A missing view from here on is still
      // reported by ID, because the cast does not touch id.
      id = R.id.relative_scroll;
      RelativeLayout relativeScroll = ViewBindings.findChildViewById(rootView, id);
      if (relativeScroll == null) {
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

      id = R.id.separator_checklists_os;
      View separatorChecklistsOs = ViewBindings.findChildViewById(rootView, id);
      if (separatorChecklistsOs == null) {
        break missingId;
      }

      id = R.id.separator_cliente;
      View separatorCliente = ViewBindings.findChildViewById(rootView, id);
      if (separatorCliente == null) {
        break missingId;
      }

      id = R.id.separator_data_hora;
      View separatorDataHora = ViewBindings.findChildViewById(rootView, id);
      if (separatorDataHora == null) {
        break missingId;
      }

      id = R.id.separator_endereco;
      View separatorEndereco = ViewBindings.findChildViewById(rootView, id);
      if (separatorEndereco == null) {
        break missingId;
      }

      id = R.id.separator_equipe;
      View separatorEquipe = ViewBindings.findChildViewById(rootView, id);
      if (separatorEquipe == null) {
        break missingId;
      }

      // The local and the ID use the spelling localizao; the value becomes the constructor's
      // separatorLocalizacao argument through its position in the call below.
      id = R.id.separator_localizao;
      View separatorLocalizao = ViewBindings.findChildViewById(rootView, id);
      if (separatorLocalizao == null) {
        break missingId;
      }

      id = R.id.separator_observacao;
      View separatorObservacao = ViewBindings.findChildViewById(rootView, id);
      if (separatorObservacao == null) {
        break missingId;
      }

      id = R.id.separator_pessoa;
      View separatorPessoa = ViewBindings.findChildViewById(rootView, id);
      if (separatorPessoa == null) {
        break missingId;
      }

      id = R.id.separator_segmento;
      View separatorSegmento = ViewBindings.findChildViewById(rootView, id);
      if (separatorSegmento == null) {
        break missingId;
      }

      id = R.id.separator_tipo_servico;
      View separatorTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (separatorTipoServico == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_cliente;
      AppCompatTextView txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txt_data_hora;
      AppCompatTextView txtDataHora = ViewBindings.findChildViewById(rootView, id);
      if (txtDataHora == null) {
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

      id = R.id.txt_nome;
      AppCompatTextView txtNome = ViewBindings.findChildViewById(rootView, id);
      if (txtNome == null) {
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

      id = R.id.txt_prioridade;
      AppCompatTextView txtPrioridade = ViewBindings.findChildViewById(rootView, id);
      if (txtPrioridade == null) {
        break missingId;
      }

      id = R.id.txt_segmento;
      AppCompatTextView txtSegmento = ViewBindings.findChildViewById(rootView, id);
      if (txtSegmento == null) {
        break missingId;
      }

      id = R.id.txt_status;
      AppCompatTextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txt_tipo_servico;
      AppCompatTextView txtTipoServico = ViewBindings.findChildViewById(rootView, id);
      if (txtTipoServico == null) {
        break missingId;
      }

      // Final check in the sequence; its ID is what the error names when every earlier view exists
      // and only this one is absent.
      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. Each argument must appear in the same position as
      // the matching constructor parameter, and rootLayout is passed twice, once as the root and
      // once under its own parameter name.
      return new OrdemServicoDetailsBinding(rootLayout, btnComoChegar, btnEditarData,
          holderChecklists, ibInfoCliente, ibInfoPessoa, iconStatus, imgPrioridade,
          layoutAceitarRecusar, layoutContent, lblAceitar, lblBotao, lblChecklistsAFazer, lblCliente,
          lblDadosOs, lblDataHora, lblEndereco, lblEquipe, lblErrorLocalizacao, lblLocalizacao,
          lblNome, lblObservacao, lblPessoa, lblRecusar, lblSegmento, lblServicosAFazer, lblStatus,
          lblTipoServico, linearAceitar, linearBotao, linearPrincipal, linearRecusar,
          llChecklistsAFazer, llCliente, llContato, llDadosOs, llDataHora, llEndereco, llEquipe,
          llFazerCheckin, llLocalizacao, llNome, llObservacao, llPrioritario, llRegistros,
          llSegmento, llTipoServico, lvServicos, mapView, rootLayout, relativeScroll, rlMapView,
          scrollRoot,
          separatorChecklistsOs, separatorCliente, separatorDataHora, separatorEndereco,
          separatorEquipe, separatorLocalizao, separatorObservacao, separatorPessoa,
          separatorSegmento, separatorTipoServico, toolbar, txtCliente, txtDataHora, txtEndereco,
          txtEquipe, txtNome, txtObservacao, txtPessoa, txtPrioridade, txtSegmento, txtStatus,
          txtTipoServico, viewStatus);
    }
    // Reached only through a break, since the block's other exit is the return. getResourceName
    // converts the numeric ID into a readable name of the form package:id/entry, for example
    // ending in id/btn_editar_data. If the ID is not a known resource it throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException carrying the resource name. A caller
    // that wants to recover from an incomplete layout has to catch that type, and
    // ClassCastException for a wrong view class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
