/*
 * Gives typed access to the views of the activity_historico_registro_details layout, so callers
 * don't need repeated findViewById calls. The static inflate methods build the view tree from that
 * layout and pass its root to bind. bind looks up each required child ID in a fixed order and
 * constructs the binding only if every lookup succeeds; otherwise it throws, naming the first ID
 * it could not find. The instance keeps the root LinearLayout and the children exposed as public
 * final fields, all set once in the private constructor, and getRoot returns that root to satisfy
 * ViewBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Final, and the private constructor is called only from bind, so every instance has passed the
 * full ID check and callers cannot create one with views missing.
 */
public final class HistoricoRegistroDetailsBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind; it is private and reachable only through
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under R.id.icon_status. Like every public field here, it is non-null for the life of the
   * binding, because bind refuses to construct otherwise.
   */
  @NonNull
  public final ImageView iconStatus;

  /**
   * Each lbl_ ID maps to a field whose name is the ID turned from snake case into camel case, e.g.
   * lbl_checkin becomes lblCheckin, as the lookups in bind show.
   */
  @NonNull
  public final AppCompatTextView lblCheckin;

  @NonNull
  public final AppCompatTextView lblChecklists;

  @NonNull
  public final AppCompatTextView lblCheckout;

  @NonNull
  public final AppCompatTextView lblCliente;

  @NonNull
  public final AppCompatTextView lblDuracao;

  @NonNull
  public final AppCompatTextView lblEndereco;

  @NonNull
  public final AppCompatTextView lblEquipe;

  @NonNull
  public final AppCompatTextView lblLocalizacao;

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

  /**
   * Containers typed as LinearLayout. If the layout gave one of these IDs to a view of another
   * class, bind would fail with ClassCastException at the assignment instead of with the
   * missing-ID message.
   */
  @NonNull
  public final LinearLayout linearCheckinCheckout;

  @NonNull
  public final LinearLayout linearCliente;

  @NonNull
  public final LinearLayout linearDuracao;

  @NonNull
  public final LinearLayout linearEndereco;

  @NonNull
  public final LinearLayout linearEquipe;

  @NonNull
  public final LinearLayout linearLocalizacao;

  @NonNull
  public final LinearLayout linearMotivo;

  @NonNull
  public final LinearLayout linearObjetivo;

  @NonNull
  public final LinearLayout linearObservacao;

  @NonNull
  public final LinearLayout linearPessoa;

  @NonNull
  public final LinearLayout linearSegmento;

  /**
   * Mapbox MapView from the layout. This class makes no calls on it, so any lifecycle forwarding
   * the map needs is left to the code that owns the binding.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout relativeStatus;

  /**
   * Looked up by its own ID, independently of mapView; bind does not check whether one contains
   * the other.
   */
  @NonNull
  public final RelativeLayout rlMapView;

  /**
   * Not the binding root: the root is the LinearLayout held in rootView, and this ScrollView is a
   * descendant found by scroll_root.
   */
  @NonNull
  public final ScrollView scrollRoot;

  /**
   * The androidx.appcompat Toolbar type, which is what AppCompatActivity.setSupportActionBar
   * accepts. The view in the layout must be of a compatible class, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Each txt_ ID maps to a field by the same snake-to-camel naming as the lbl_ fields, e.g.
   * txt_checkin becomes txtCheckin.
   */
  @NonNull
  public final AppCompatTextView txtCheckin;

  @NonNull
  public final AppCompatTextView txtCheckout;

  @NonNull
  public final AppCompatTextView txtCliente;

  @NonNull
  public final AppCompatTextView txtDuracao;

  @NonNull
  public final AppCompatTextView txtEndereco;

  @NonNull
  public final AppCompatTextView txtEquipe;

  @NonNull
  public final AppCompatTextView txtMotivo;

  @NonNull
  public final AppCompatTextView txtObjetivo;

  @NonNull
  public final AppCompatTextView txtObservacao;

  @NonNull
  public final AppCompatTextView txtPessoa;

  @NonNull
  public final AppCompatTextView txtSegmento;

  @NonNull
  public final AppCompatTextView txtStatus;

  /**
   * Typed as plain View, so bind only checks that some view with view_checklist exists, whatever
   * its class.
   */
  @NonNull
  public final View viewChecklist;

  @NonNull
  public final View viewStatus;

  /**
   * Declared after every other field and assigned last in the constructor, yet bind looks it up
   * right after lbl_status. Field order and lookup order are independent of each other.
   */
  @NonNull
  public final LinearLayout linearCheckin;

  /**
   * Receives the views in the same order bind looks them up. Being private, it has one caller, so
   * adding, removing or reordering a view means editing this parameter list and the call in bind
   * together. Many adjacent parameters share a type, so a swapped pair would still compile and
   * silently bind the wrong views.
   */
  private HistoricoRegistroDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView iconStatus, @NonNull AppCompatTextView lblCheckin,
      @NonNull AppCompatTextView lblChecklists, @NonNull AppCompatTextView lblCheckout,
      @NonNull AppCompatTextView lblCliente, @NonNull AppCompatTextView lblDadosRegistro,
      @NonNull AppCompatTextView lblDuracao, @NonNull AppCompatTextView lblEndereco,
      @NonNull AppCompatTextView lblEquipe, @NonNull AppCompatTextView lblLocalizacao,
      @NonNull AppCompatTextView lblMotivo, @NonNull AppCompatTextView lblObjetivo,
      @NonNull AppCompatTextView lblObservacao, @NonNull AppCompatTextView lblPessoa,
      @NonNull AppCompatTextView lblSegmento, @NonNull AppCompatTextView lblStatus,
      @NonNull LinearLayout linearCheckin, @NonNull LinearLayout linearCheckinCheckout,
      @NonNull LinearLayout linearChecklists, @NonNull LinearLayout linearCheckout,
      @NonNull LinearLayout linearCliente, @NonNull LinearLayout linearDuracao,
      @NonNull LinearLayout linearEndereco, @NonNull LinearLayout linearEquipe,
      @NonNull LinearLayout linearLocalizacao, @NonNull LinearLayout linearMotivo,
      @NonNull LinearLayout linearObjetivo, @NonNull LinearLayout linearObservacao,
      @NonNull LinearLayout linearPessoa, @NonNull LinearLayout linearPrincipal,
      @NonNull LinearLayout linearSegmento, @NonNull MapView mapView,
      @NonNull RelativeLayout relativeStatus, @NonNull RelativeLayout rlMapView,
      @NonNull RecyclerView rvChecklists, @NonNull ScrollView scrollRoot,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtCheckin,
      @NonNull AppCompatTextView txtCheckout, @NonNull AppCompatTextView txtCliente,
      @NonNull AppCompatTextView txtDuracao, @NonNull AppCompatTextView txtEndereco,
      @NonNull AppCompatTextView txtEquipe, @NonNull AppCompatTextView txtMotivo,
      @NonNull AppCompatTextView txtObjetivo, @NonNull AppCompatTextView txtObservacao,
      @NonNull AppCompatTextView txtPessoa, @NonNull AppCompatTextView txtSegmento,
      @NonNull AppCompatTextView txtStatus, @NonNull View viewChecklist, @NonNull View viewStatus) {
    this.rootView = rootView;
    this.iconStatus = iconStatus;
    this.lblCheckin = lblCheckin;
    this.lblChecklists = lblChecklists;
    this.lblCheckout = lblCheckout;
    this.lblCliente = lblCliente;
    this.lblDuracao = lblDuracao;
    this.lblEndereco = lblEndereco;
    this.lblEquipe = lblEquipe;
    this.lblLocalizacao = lblLocalizacao;
    this.lblMotivo = lblMotivo;
    this.lblObjetivo = lblObjetivo;
    this.lblObservacao = lblObservacao;
    this.lblPessoa = lblPessoa;
    this.lblSegmento = lblSegmento;
    this.linearCheckinCheckout = linearCheckinCheckout;
    this.linearCliente = linearCliente;
    this.linearDuracao = linearDuracao;
    this.linearEndereco = linearEndereco;
    this.linearEquipe = linearEquipe;
    this.linearLocalizacao = linearLocalizacao;
    this.linearMotivo = linearMotivo;
    this.linearObjetivo = linearObjetivo;
    this.linearObservacao = linearObservacao;
    this.linearPessoa = linearPessoa;
    this.linearSegmento = linearSegmento;
    this.mapView = mapView;
    this.relativeStatus = relativeStatus;
    this.rlMapView = rlMapView;
    this.scrollRoot = scrollRoot;
    this.toolbar = toolbar;
    this.txtCheckin = txtCheckin;
    this.txtCheckout = txtCheckout;
    this.txtCliente = txtCliente;
    this.txtDuracao = txtDuracao;
    this.txtEndereco = txtEndereco;
    this.txtEquipe = txtEquipe;
    this.txtMotivo = txtMotivo;
    this.txtObjetivo = txtObjetivo;
    this.txtObservacao = txtObservacao;
    this.txtPessoa = txtPessoa;
    this.txtSegmento = txtSegmento;
    this.txtStatus = txtStatus;
    this.viewChecklist = viewChecklist;
    this.viewStatus = viewStatus;
    // Assigned out of the order of its parameter; this has no effect, since each field is an
    // independent final assignment.
    this.linearCheckin = linearCheckin;
  }

  /**
   * Covariant override of ViewBinding.getRoot that returns the LinearLayout cast in bind. Callers
   * get the concrete type without casting, e.g. to pass to Activity.setContentView.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * For callers with no parent, such as an activity that will call setContentView with getRoot.
   * Because the parent is null, the inflated root gets no layout params generated from a parent.
   */
  @NonNull
  public static HistoricoRegistroDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because addView is called
   * on it directly. With attachToParent false, parent may be null.
   */
  @NonNull
  public static HistoricoRegistroDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. LayoutInflater.inflate returns the parent, not
    // the layout's own root, when asked to attach, and bind needs the layout root. Passing parent
    // still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.activity_historico_registro_details, parent, false);
    if (attachToParent) {
      // Attached by hand after inflation, so the method returns the same kind of binding whether
      // or not it attaches.
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, and with attachToParent true the root has
    // already been added to parent by then.
    return bind(root);
  }

  /**
   * Works on any view tree that is already inflated. rootView must be a LinearLayout, or the cast
   * before construction throws ClassCastException even when every child lookup succeeded.
   */
  @NonNull
  public static HistoricoRegistroDetailsBinding bind(@NonNull View rootView) {
    // Set before each lookup, so that after a break it still holds the ID of the view that was not
    // found.
    int id;
    // Labeled block used as a forward jump. Any null lookup breaks out to the exception code
    // below, and full success returns from inside, so the code after the block runs only on
    // failure.
    missingId: {
      // IDs are checked in alphabetical order, and when several views are missing only the first
      // in that order is reported. Example: if both lbl_checkin and txt_status are absent, the
      // exception names lbl_checkin.
      id = R.id.icon_status;
      // findChildViewById is generic in its return type, so the cast to ImageView happens at this
      // assignment. A view of another class under this ID throws ClassCastException and never
      // reaches the missing-ID path.
      ImageView iconStatus = ViewBindings.findChildViewById(rootView, id);
      if (iconStatus == null) {
        break missingId;
      }

      id = R.id.lbl_checkin;
      AppCompatTextView lblCheckin = ViewBindings.findChildViewById(rootView, id);
      if (lblCheckin == null) {
        break missingId;
      }

      id = R.id.lbl_checklists;
      AppCompatTextView lblChecklists = ViewBindings.findChildViewById(rootView, id);
      if (lblChecklists == null) {
        break missingId;
      }

      id = R.id.lbl_checkout;
      AppCompatTextView lblCheckout = ViewBindings.findChildViewById(rootView, id);
      if (lblCheckout == null) {
        break missingId;
      }

      id = R.id.lbl_cliente;
      AppCompatTextView lblCliente = ViewBindings.findChildViewById(rootView, id);
      if (lblCliente == null) {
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

      id = R.id.lbl_status;
      AppCompatTextView lblStatus = ViewBindings.findChildViewById(rootView, id);
      if (lblStatus == null) {
        break missingId;
      }

      id = R.id.linear_checkin;
      LinearLayout linearCheckin = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckin == null) {
        break missingId;
      }

      id = R.id.linear_checkin_checkout;
      LinearLayout linearCheckinCheckout = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckinCheckout == null) {
        break missingId;
      }

      id = R.id.linear_checklists;
      LinearLayout linearChecklists = ViewBindings.findChildViewById(rootView, id);
      if (linearChecklists == null) {
        break missingId;
      }

      id = R.id.linear_checkout;
      LinearLayout linearCheckout = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckout == null) {
        break missingId;
      }

      id = R.id.linear_cliente;
      LinearLayout linearCliente = ViewBindings.findChildViewById(rootView, id);
      if (linearCliente == null) {
        break missingId;
      }

      id = R.id.linear_duracao;
      LinearLayout linearDuracao = ViewBindings.findChildViewById(rootView, id);
      if (linearDuracao == null) {
        break missingId;
      }

      id = R.id.linear_endereco;
      LinearLayout linearEndereco = ViewBindings.findChildViewById(rootView, id);
      if (linearEndereco == null) {
        break missingId;
      }

      id = R.id.linear_equipe;
      LinearLayout linearEquipe = ViewBindings.findChildViewById(rootView, id);
      if (linearEquipe == null) {
        break missingId;
      }

      id = R.id.linear_localizacao;
      LinearLayout linearLocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (linearLocalizacao == null) {
        break missingId;
      }

      id = R.id.linear_motivo;
      LinearLayout linearMotivo = ViewBindings.findChildViewById(rootView, id);
      if (linearMotivo == null) {
        break missingId;
      }

      id = R.id.linear_objetivo;
      LinearLayout linearObjetivo = ViewBindings.findChildViewById(rootView, id);
      if (linearObjetivo == null) {
        break missingId;
      }

      id = R.id.linear_observacao;
      LinearLayout linearObservacao = ViewBindings.findChildViewById(rootView, id);
      if (linearObservacao == null) {
        break missingId;
      }

      id = R.id.linear_pessoa;
      LinearLayout linearPessoa = ViewBindings.findChildViewById(rootView, id);
      if (linearPessoa == null) {
        break missingId;
      }

      id = R.id.linear_principal;
      LinearLayout linearPrincipal = ViewBindings.findChildViewById(rootView, id);
      if (linearPrincipal == null) {
        break missingId;
      }

      id = R.id.linear_segmento;
      LinearLayout linearSegmento = ViewBindings.findChildViewById(rootView, id);
      if (linearSegmento == null) {
        break missingId;
      }

      // The only ID here in camel case; the field keeps the name mapView unchanged, since there is
      // no underscore to convert.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.relative_status;
      RelativeLayout relativeStatus = ViewBindings.findChildViewById(rootView, id);
      if (relativeStatus == null) {
        break missingId;
      }

      id = R.id.rl_map_view;
      RelativeLayout rlMapView = ViewBindings.findChildViewById(rootView, id);
      if (rlMapView == null) {
        break missingId;
      }

      id = R.id.rv_checklists;
      RecyclerView rvChecklists = ViewBindings.findChildViewById(rootView, id);
      if (rvChecklists == null) {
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

      id = R.id.txt_cliente;
      AppCompatTextView txtCliente = ViewBindings.findChildViewById(rootView, id);
      if (txtCliente == null) {
        break missingId;
      }

      id = R.id.txt_duracao;
      AppCompatTextView txtDuracao = ViewBindings.findChildViewById(rootView, id);
      if (txtDuracao == null) {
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

      id = R.id.txt_motivo;
      AppCompatTextView txtMotivo = ViewBindings.findChildViewById(rootView, id);
      if (txtMotivo == null) {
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

      id = R.id.txt_status;
      AppCompatTextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.view_checklist;
      View viewChecklist = ViewBindings.findChildViewById(rootView, id);
      if (viewChecklist == null) {
        break missingId;
      }

      // Last lookup; passing this null check means every required ID was found.
      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The arguments follow the constructor's parameter
      // order, which matches the lookup order above.
      return new HistoricoRegistroDetailsBinding((LinearLayout) rootView, iconStatus, lblCheckin,
          lblChecklists, lblCheckout, lblCliente, lblDadosRegistro, lblDuracao, lblEndereco,
          lblEquipe, lblLocalizacao, lblMotivo, lblObjetivo, lblObservacao, lblPessoa, lblSegmento,
          lblStatus, linearCheckin, linearCheckinCheckout, linearChecklists, linearCheckout,
          linearCliente, linearDuracao, linearEndereco, linearEquipe, linearLocalizacao,
          linearMotivo, linearObjetivo, linearObservacao, linearPessoa, linearPrincipal,
          linearSegmento, mapView, relativeStatus, rlMapView, rvChecklists, scrollRoot, toolbar,
          txtCheckin, txtCheckout, txtCliente, txtDuracao, txtEndereco, txtEquipe, txtMotivo,
          txtObjetivo, txtObservacao, txtPessoa, txtSegmento, txtStatus, viewChecklist, viewStatus);
    }
    // id still holds the ID whose lookup failed. getResourceName turns it into a readable name of
    // the form package:id/entry, e.g. one ending in id/lbl_checkin.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown at bind time, so a layout missing a required view fails at once instead of through a
    // null field later. The message is the fixed prefix followed by the resource name from the
    // line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
