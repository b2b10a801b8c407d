/*
 * Holds typed references to the views of the activity_checkin layout, so callers need not look
 * them up by id. Either inflate overload builds the view tree and hands its root to bind. bind
 * looks up each required child in a fixed order and, only when all are found, passes them to the
 * private constructor. The first missing id ends the lookup with a NullPointerException naming
 * that id. The resulting object keeps some of the found views in public final fields and returns
 * the tree root from getRoot.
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

/**
 * Instances come only from bind, so every field refers to a view inside the same tree as rootView,
 * and none is null once construction finishes.
 */
public final class CheckinBinding implements ViewBinding {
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
  public final LinearLayout linearFinalizar;

  @NonNull
  public final LinearLayout linearLocalizacaoEncontrada;

  /**
   * The binding only stores this map reference and calls none of its lifecycle methods, so any
   * such calls have to come from the code that owns the binding.
   */
  @NonNull
  public final MapView mapView;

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
   * Parameter order mirrors bind's lookup order, so adding a view means editing the field list,
   * this signature, the assignments and the call in bind together.
   */
  private CheckinBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAfastar,
      @NonNull ImageView imgAproximar, @NonNull ImageView imgFoto1, @NonNull ImageView imgFoto2,
      @NonNull ImageView imgFoto3, @NonNull AppCompatTextView lblBuscandoLocal,
      @NonNull AppCompatTextView lblCliente, @NonNull AppCompatTextView lblEndereco,
      @NonNull AppCompatTextView lblFinalizar, @NonNull LinearLayout linearFinalizar,
      @NonNull LinearLayout linearFotos, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLocalizacaoEncontrada, @NonNull MapView mapView,
      @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlMapView,
      @NonNull ScrollView scrollRoot, @NonNull Toolbar toolbar,
      @NonNull AppCompatTextView txtCliente, @NonNull AppCompatTextView txtEndereco) {
    this.rootView = rootView;
    this.imgAfastar = imgAfastar;
    this.imgAproximar = imgAproximar;
    this.imgFoto1 = imgFoto1;
    this.lblBuscandoLocal = lblBuscandoLocal;
    this.lblCliente = lblCliente;
    this.linearFinalizar = linearFinalizar;
    this.linearLocalizacaoEncontrada = linearLocalizacaoEncontrada;
    this.mapView = mapView;
    this.progressBar = progressBar;
    this.scrollRoot = scrollRoot;
    this.toolbar = toolbar;
    this.txtCliente = txtCliente;
    this.txtEndereco = txtEndereco;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so it returns the layout's own top view
    // rather than the parent, which bind relies on when it casts the root.
    View root = inflater.inflate(R.layout.activity_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Each break jumps past the return to the failure code below, with id still holding the lookup
    // that failed; if several views are missing, only the first in this order is reported. Each
    // lookup's result type is inferred from its variable, so a view of another class under one of
    // these ids throws ClassCastException instead.
    missingId: {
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

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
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

      return new CheckinBinding((RelativeLayout) rootView, imgAfastar, imgAproximar, imgFoto1,
          imgFoto2, imgFoto3, lblBuscandoLocal, lblCliente, lblEndereco, lblFinalizar,
          linearFinalizar, linearFotos, linearLayout, linearLocalizacaoEncontrada, mapView,
          progressBar, rlMapView, scrollRoot, toolbar, txtCliente, txtEndereco);
    }
    // getResourceName turns the int id into a name of the form package:id/entry, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
