/*
 * Gives the checkout layout typed access to its views. Both inflate overloads build the view tree
 * from the checkout layout and then call bind, so every instance passes the same ID checks. bind
 * looks up each required child by ID and either returns a binding holding them or throws an
 * exception naming the first ID it could not find. Callers reach the root through getRoot and the
 * exposed children through the public final fields, which the private constructor sets once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.mapbox.mapboxsdk.maps.MapView;

public final class CheckoutBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it receives to RelativeLayout only after all
   * lookups succeed, so a root of another type fails with ClassCastException at that point.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAfastar;

  @NonNull
  public final ImageView imgAproximar;

  @NonNull
  public final ImageView imgFoto1;

  @NonNull
  public final AppCompatTextView lblBuscandoLocal;

  @NonNull
  public final AppCompatTextView lblCliente;

  @NonNull
  public final LinearLayout linearCheckout;

  @NonNull
  public final LinearLayout linearLocalizacaoEncontrada;

  @NonNull
  public final MapView mapBoxView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtCliente;

  @NonNull
  public final AppCompatTextView txtEndereco;

  /**
   * Each argument is a view that bind has already found and checked for null. The assignments copy
   * references, so the fields and the view tree share the same objects and changes made through a
   * field show on screen.
   */
  private CheckoutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAfastar,
      @NonNull ImageView imgAproximar, @NonNull ImageView imgFoto1, @NonNull ImageView imgFoto2,
      @NonNull ImageView imgFoto3, @NonNull AppCompatTextView lblBuscandoLocal,
      @NonNull AppCompatTextView lblCheckout, @NonNull AppCompatTextView lblCliente,
      @NonNull AppCompatTextView lblEndereco, @NonNull LinearLayout linearCheckout,
      @NonNull LinearLayout linearFotos, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLocalizacaoEncontrada, @NonNull MapView mapBoxView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlMapView,
      @NonNull ScrollView scrollRoot, @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtCliente,
      @NonNull AppCompatTextView txtEndereco) {
    this.rootView = rootView;
    this.imgAfastar = imgAfastar;
    this.imgAproximar = imgAproximar;
    this.imgFoto1 = imgFoto1;
    this.lblBuscandoLocal = lblBuscandoLocal;
    this.lblCliente = lblCliente;
    this.linearCheckout = linearCheckout;
    this.linearLocalizacaoEncontrada = linearLocalizacaoEncontrada;
    this.mapBoxView = mapBoxView;
    this.progressBar = progressBar;
    this.scrollRoot = scrollRoot;
    this.toolbar = toolbar;
    this.txtCliente = txtCliente;
    this.txtEndereco = txtEndereco;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against any container and the
    // view is not attached anywhere; the caller must add it, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching is requested. Passing parent still
    // builds the root's layout parameters for that container, while inflating with true would
    // return the parent instead of the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up 20 child IDs in a fixed order. If several are missing, only the first in that order
   * is reported; for example, with both img_afastar and toolbar absent, the message names
   * img_afastar.
   */
  @NonNull
  public static CheckoutBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the failing ID. The
    // block's only normal exit is the return at its end, so the code after it runs only on
    // failure.
    missingId: {
      id = R.id.img_afastar;
      // findChildViewById searches the descendants of rootView and yields null when no view
      // carries the ID; that null is the only signal of a missing view.
      ImageView imgAfastar = ViewBindings.findChildViewById(rootView, id);
      if (imgAfastar == null) {
        break missingId;
      }

      id = R.id.img_aproximar;
      ImageView imgAproximar = ViewBindings.findChildViewById(rootView, id);
      if (imgAproximar == null) {
        break missingId;
      }

      id = R.id.img_foto_1;
      ImageView imgFoto1 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto1 == null) {
        break missingId;
      }

      id = R.id.img_foto_2;
      ImageView imgFoto2 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto2 == null) {
        break missingId;
      }

      id = R.id.img_foto_3;
      ImageView imgFoto3 = ViewBindings.findChildViewById(rootView, id);
      if (imgFoto3 == null) {
        break missingId;
      }

      id = R.id.lbl_buscando_local;
      AppCompatTextView lblBuscandoLocal = ViewBindings.findChildViewById(rootView, id);
      if (lblBuscandoLocal == null) {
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

      id = R.id.lbl_endereco;
      AppCompatTextView lblEndereco = ViewBindings.findChildViewById(rootView, id);
      if (lblEndereco == null) {
        break missingId;
      }

      id = R.id.linear_checkout;
      LinearLayout linearCheckout = ViewBindings.findChildViewById(rootView, id);
      if (linearCheckout == null) {
        break missingId;
      }

      id = R.id.linear_fotos;
      LinearLayout linearFotos = ViewBindings.findChildViewById(rootView, id);
      if (linearFotos == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linear_localizacao_encontrada;
      LinearLayout linearLocalizacaoEncontrada = ViewBindings.findChildViewById(rootView, id);
      if (linearLocalizacaoEncontrada == null) {
        break missingId;
      }

      id = R.id.map_box_view;
      MapView mapBoxView = ViewBindings.findChildViewById(rootView, id);
      if (mapBoxView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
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

      id = R.id.txt_endereco;
      AppCompatTextView txtEndereco = ViewBindings.findChildViewById(rootView, id);
      if (txtEndereco == null) {
        break missingId;
      }

      return new CheckoutBinding((RelativeLayout) rootView, imgAfastar, imgAproximar, imgFoto1,
          imgFoto2, imgFoto3, lblBuscandoLocal, lblCheckout, lblCliente, lblEndereco,
          linearCheckout, linearFotos, linearLayout, linearLocalizacaoEncontrada, mapBoxView,
          progressBar, rlMapView, scrollRoot, toolbar, txtCliente, txtEndereco);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message shows a
    // readable ID instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The binding is never returned partly filled; either every lookup succeeded or this exception
    // ends the call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
