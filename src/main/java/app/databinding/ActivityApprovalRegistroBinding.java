/*
 * Holds typed references to the views of the activity_approval_registro layout, so callers need no
 * findViewById calls of their own. An instance comes from inflate, which inflates the layout and
 * hands its root to bind, or from bind called directly on a hierarchy that is already inflated.
 * bind resolves each id in turn below the root and stops at the first one that is absent, throwing
 * an exception that names it. Only when every lookup succeeds does it call the private
 * constructor. The resulting object never changes: every field is final, and getRoot returns the
 * LinearLayout at the top of the hierarchy.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;
import com.mapbox.mapboxsdk.maps.MapView;

public final class ActivityApprovalRegistroBinding implements ViewBinding {
  /**
   * Kept apart from the public fields and exposed only through getRoot, typed as LinearLayout
   * because bind casts the root it receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardAssinatura;

  @NonNull
  public final ImageView imgAssinatura;

  /**
   * The three photo fields use the project's own RoundRectCornerImageView class, so the views in
   * the layout under img_foto1, img_foto2 and img_foto3 must be of that class or a subclass for
   * bind to succeed.
   */
  @NonNull
  public final RoundRectCornerImageView imgFoto1;

  @NonNull
  public final RoundRectCornerImageView imgFoto2;

  @NonNull
  public final RoundRectCornerImageView imgFoto3;

  @NonNull
  public final AppCompatTextView lblChecklists;

  @NonNull
  public final AppCompatTextView lblCodigo;

  @NonNull
  public final AppCompatTextView lblCodigoBarras;

  @NonNull
  public final AppCompatTextView lblEmail;

  @NonNull
  public final AppCompatTextView lblEquipe;

  /**
   * Comes from R.id.lbl_error_localizacao. Like every text field here, it is typed
   * AppCompatTextView, so the matching view in the layout must be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView lblErrorLocalizacao;

  @NonNull
  public final AppCompatTextView lblFinalizar;

  @NonNull
  public final AppCompatTextView lblLocalVisita;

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
  public final LinearLayout linearFinalizar;

  @NonNull
  public final LinearLayout linearFotos;

  @NonNull
  public final ListView lvChecklists;

  /**
   * A Mapbox map view found under R.id.mapView, an id written in camel case unlike the other ids
   * in this layout, so search for that exact spelling in the resources.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RelativeLayout rlMapView;

  /**
   * Found under R.id.scroll_root. It is a ScrollView inside the root, while the root itself is the
   * LinearLayout held in rootView.
   */
  @NonNull
  public final ScrollView scrollRoot;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatTextView txtCodigo;

  @NonNull
  public final AppCompatTextView txtCodigoBarras;

  @NonNull
  public final AppCompatTextView txtEmail;

  @NonNull
  public final AppCompatTextView txtEquipe;

  @NonNull
  public final AppCompatTextView txtLocalVisita;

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
  public final View viewChecklist;

  @NonNull
  public final View viewCodigo;

  @NonNull
  public final View viewCodigoBarras;

  @NonNull
  public final View viewEmail;

  @NonNull
  public final View viewEquipe;

  @NonNull
  public final View viewFotos;

  @NonNull
  public final View viewLocalVisita;

  /**
   * Comes from R.id.view_localizao, whose spelling differs from this field's name. Search the
   * layout for view_localizao, not view_localizacao, when changing it.
   */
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

  /**
   * Called only from bind, with arguments in exactly this order. Many neighbouring parameters
   * share a type, such as the long run of AppCompatTextView and View, so swapping two of them
   * would still compile but would store the wrong view in a field.
   */
  private ActivityApprovalRegistroBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardAssinatura, @NonNull ImageView icSignature,
      @NonNull ImageView imgAssinatura, @NonNull RoundRectCornerImageView imgFoto1,
      @NonNull RoundRectCornerImageView imgFoto2, @NonNull RoundRectCornerImageView imgFoto3,
      @NonNull AppCompatTextView lblAprovacaoRegistro, @NonNull AppCompatTextView lblChecklists,
      @NonNull AppCompatTextView lblCodigo, @NonNull AppCompatTextView lblCodigoBarras,
      @NonNull AppCompatTextView lblDadosRegistro, @NonNull AppCompatTextView lblEmail,
      @NonNull AppCompatTextView lblEquipe, @NonNull AppCompatTextView lblErrorLocalizacao,
      @NonNull AppCompatTextView lblFinalizar, @NonNull AppCompatTextView lblLocalVisita,
      @NonNull AppCompatTextView lblLocalizacao, @NonNull AppCompatTextView lblNomeAssinante,
      @NonNull AppCompatTextView lblObjetivo, @NonNull AppCompatTextView lblObservacao,
      @NonNull AppCompatTextView lblPessoa, @NonNull AppCompatTextView lblSegmento,
      @NonNull AppCompatTextView lblSeletorOpcional, @NonNull LinearLayout linearFinalizar,
      @NonNull LinearLayout linearFotos, @NonNull ListView lvChecklists, @NonNull MapView mapView,
      @NonNull RelativeLayout rlMapView, @NonNull ScrollView scrollRoot,
      @NonNull Toolbar toolbar, @NonNull AppCompatTextView txtCodigo,
      @NonNull AppCompatTextView txtCodigoBarras, @NonNull AppCompatTextView txtEmail,
      @NonNull AppCompatTextView txtEquipe, @NonNull AppCompatTextView txtLocalVisita,
      @NonNull AppCompatTextView txtNomeAssinante, @NonNull AppCompatTextView txtObjetivo,
      @NonNull AppCompatTextView txtObservacao, @NonNull AppCompatTextView txtPessoa,
      @NonNull AppCompatTextView txtSegmento, @NonNull AppCompatTextView txtSeletorOpcional,
      @NonNull View viewChecklist, @NonNull View viewCodigo, @NonNull View viewCodigoBarras,
      @NonNull View viewEmail, @NonNull View viewEquipe, @NonNull View viewFotos,
      @NonNull View viewLocalVisita, @NonNull View viewLocalizacao, @NonNull View viewObjetivo,
      @NonNull View viewObservacoes, @NonNull View viewPessoa, @NonNull View viewSegmento,
      @NonNull View viewSeletorOpcional) {
    // Each assignment copies a reference already checked for null in bind, which is what lets the
    // fields carry @NonNull without any further check here.
    this.rootView = rootView;
    this.cardAssinatura = cardAssinatura;
    this.imgAssinatura = imgAssinatura;
    this.imgFoto1 = imgFoto1;
    this.imgFoto2 = imgFoto2;
    this.imgFoto3 = imgFoto3;
    this.lblChecklists = lblChecklists;
    this.lblCodigo = lblCodigo;
    this.lblCodigoBarras = lblCodigoBarras;
    this.lblEmail = lblEmail;
    this.lblEquipe = lblEquipe;
    this.lblErrorLocalizacao = lblErrorLocalizacao;
    this.lblFinalizar = lblFinalizar;
    this.lblLocalVisita = lblLocalVisita;
    this.lblObjetivo = lblObjetivo;
    this.lblObservacao = lblObservacao;
    this.lblPessoa = lblPessoa;
    this.lblSegmento = lblSegmento;
    this.lblSeletorOpcional = lblSeletorOpcional;
    this.linearFinalizar = linearFinalizar;
    this.linearFotos = linearFotos;
    this.lvChecklists = lvChecklists;
    this.mapView = mapView;
    this.rlMapView = rlMapView;
    this.scrollRoot = scrollRoot;
    this.toolbar = toolbar;
    this.txtCodigo = txtCodigo;
    this.txtCodigoBarras = txtCodigoBarras;
    this.txtEmail = txtEmail;
    this.txtEquipe = txtEquipe;
    this.txtLocalVisita = txtLocalVisita;
    this.txtObjetivo = txtObjetivo;
    this.txtObservacao = txtObservacao;
    this.txtPessoa = txtPessoa;
    this.txtSegmento = txtSegmento;
    this.txtSeletorOpcional = txtSeletorOpcional;
    this.viewChecklist = viewChecklist;
    this.viewCodigo = viewCodigo;
    this.viewCodigoBarras = viewCodigoBarras;
    this.viewEmail = viewEmail;
    this.viewEquipe = viewEquipe;
    this.viewFotos = viewFotos;
    this.viewLocalVisita = viewLocalVisita;
    this.viewLocalizacao = viewLocalizacao;
    this.viewObjetivo = viewObjetivo;
    this.viewObservacoes = viewObservacoes;
    this.viewPessoa = viewPessoa;
    this.viewSegmento = viewSegmento;
    this.viewSeletorOpcional = viewSeletorOpcional;
  }

  /**
   * Satisfies ViewBinding.getRoot with a narrower return type, so callers get the LinearLayout
   * without casting.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the inflater builds no layout parameters from a parent
   * for the root. The caller decides where the returned root goes.
   */
  @NonNull
  public static ActivityApprovalRegistroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent is dereferenced to add the view, so a caller asking for
   * attachment has to supply a parent.
   */
  @NonNull
  public static ActivityApprovalRegistroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when the caller wants attachment. With true,
    // LayoutInflater would return the parent rather than the layout's own root, and bind needs the
    // layout root. The parent is still passed so the inflater can build fitting layout parameters
    // for the root.
    View root = inflater.inflate(R.layout.activity_approval_registro, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind then throws for a missing id, the parent
      // already holds the new view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated hierarchy whose root is a LinearLayout. Every listed id must
   * resolve below rootView, otherwise a NullPointerException is thrown, and a root of another
   * class makes the final cast fail with ClassCastException.
   */
  @NonNull
  public static ActivityApprovalRegistroBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed, which the error message uses.
    int id;
    // Each lookup that comes back null breaks out of this block and jumps straight to the error
    // path after it. The return at the end of the block is reached only when none of them broke
    // out.
    missingId: {
      id = R.id.card_assinatura;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id. Its result is assigned to a typed local, so a view with the right id but an
      // incompatible class fails here with ClassCastException rather than reaching the null check.
      CardView cardAssinatura = ViewBindings.findChildViewById(rootView, id);
      if (cardAssinatura == null) {
        break missingId;
      }

      // Required like every other id. Removing ic_signature from the layout makes bind throw, even
      // though no public field exposes this view.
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

      // Checked in the same way. This lookup and the ones for lbl_dados_registro, lbl_localizacao,
      // lbl_nome_assinante and txt_nome_assinante all end the block if their view is absent.
      id = R.id.lbl_aprovacao_registro;
      AppCompatTextView lblAprovacaoRegistro = ViewBindings.findChildViewById(rootView, id);
      if (lblAprovacaoRegistro == null) {
        break missingId;
      }

      id = R.id.lbl_checklists;
      AppCompatTextView lblChecklists = ViewBindings.findChildViewById(rootView, id);
      if (lblChecklists == null) {
        break missingId;
      }

      id = R.id.lbl_codigo;
      AppCompatTextView lblCodigo = ViewBindings.findChildViewById(rootView, id);
      if (lblCodigo == null) {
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

      id = R.id.lbl_email;
      AppCompatTextView lblEmail = ViewBindings.findChildViewById(rootView, id);
      if (lblEmail == null) {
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

      id = R.id.lbl_finalizar;
      AppCompatTextView lblFinalizar = ViewBindings.findChildViewById(rootView, id);
      if (lblFinalizar == null) {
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

      id = R.id.lbl_nome_assinante;
      AppCompatTextView lblNomeAssinante = ViewBindings.findChildViewById(rootView, id);
      if (lblNomeAssinante == null) {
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

      id = R.id.lv_checklists;
      ListView lvChecklists = ViewBindings.findChildViewById(rootView, id);
      if (lvChecklists == null) {
        break missingId;
      }

      // Requires a MapView class compatible with the Mapbox import above. A plain view placed
      // under R.id.mapView would fail the typed assignment.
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

      // Expects the AppCompat Toolbar imported above, so a layout using the framework
      // android.widget.Toolbar under this id would fail the typed assignment.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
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

      id = R.id.txt_email;
      AppCompatTextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txt_equipe;
      AppCompatTextView txtEquipe = ViewBindings.findChildViewById(rootView, id);
      if (txtEquipe == null) {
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

      id = R.id.view_checklist;
      View viewChecklist = ViewBindings.findChildViewById(rootView, id);
      if (viewChecklist == null) {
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

      id = R.id.view_email;
      View viewEmail = ViewBindings.findChildViewById(rootView, id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_equipe;
      View viewEquipe = ViewBindings.findChildViewById(rootView, id);
      if (viewEquipe == null) {
        break missingId;
      }

      id = R.id.view_fotos;
      View viewFotos = ViewBindings.findChildViewById(rootView, id);
      if (viewFotos == null) {
        break missingId;
      }

      id = R.id.view_local_visita;
      View viewLocalVisita = ViewBindings.findChildViewById(rootView, id);
      if (viewLocalVisita == null) {
        break missingId;
      }

      // The id name here is view_localizao, unlike the field it fills. Renaming the id in the
      // layout means changing this line as well.
      id = R.id.view_localizao;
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

      // Reached only when every lookup above returned a view. The cast to LinearLayout is the last
      // check, and the argument list must follow the constructor's parameter order exactly.
      return new ActivityApprovalRegistroBinding((LinearLayout) rootView, cardAssinatura, icSignature,
          imgAssinatura, imgFoto1, imgFoto2, imgFoto3, lblAprovacaoRegistro, lblChecklists,
          lblCodigo, lblCodigoBarras, lblDadosRegistro, lblEmail, lblEquipe, lblErrorLocalizacao,
          lblFinalizar, lblLocalVisita, lblLocalizacao, lblNomeAssinante, lblObjetivo,
          lblObservacao, lblPessoa, lblSegmento, lblSeletorOpcional, linearFinalizar, linearFotos,
          lvChecklists, mapView, rlMapView, scrollRoot, toolbar, txtCodigo, txtCodigoBarras,
          txtEmail, txtEquipe, txtLocalVisita, txtNomeAssinante, txtObjetivo, txtObservacao,
          txtPessoa, txtSegmento, txtSeletorOpcional, viewChecklist, viewCodigo, viewCodigoBarras,
          viewEmail, viewEquipe, viewFotos, viewLocalVisita, viewLocalizacao, viewObjetivo,
          viewObservacoes, viewPessoa, viewSegmento, viewSeletorOpcional);
    }
    // For example, if the layout lacks img_foto2, the first four lookups succeed, id is then set
    // to R.id.img_foto2, that lookup returns null and the break lands here. getResourceName then
    // yields the full resource name, ending in id/img_foto2, so the message points at the first
    // missing view. Any later missing views go unreported until this one is restored.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException carrying the resource name, rather than
    // returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
