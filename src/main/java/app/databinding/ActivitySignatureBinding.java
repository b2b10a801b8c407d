/*
 * Binds R.layout.activity_signature. inflate builds the tree, and bind locates two buttons, an
 * image view and a SignatureView. bind fails with the resource name of the first id it cannot
 * find. The found views and the ConstraintLayout root are held in final fields for the caller.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.signature.SignatureView;

public final class ActivitySignatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConcluir;

  @NonNull
  public final Button btnLimpar;

  @NonNull
  public final ImageView imgVoltar;

  /**
   * The app's own SignatureView. The typed lookup in bind means the view_assinatura element must
   * be of this class or a ClassCastException follows.
   */
  @NonNull
  public final SignatureView viewAssinatura;

  private ActivitySignatureBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConcluir,
      @NonNull Button btnLimpar, @NonNull ImageView imgVoltar,
      @NonNull SignatureView viewAssinatura) {
    this.rootView = rootView;
    this.btnConcluir = btnConcluir;
    this.btnLimpar = btnLimpar;
    this.imgVoltar = imgVoltar;
    this.viewAssinatura = viewAssinatura;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySignatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root. parent, when given,
    // supplies its layout params.
    View root = inflater.inflate(R.layout.activity_signature, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySignatureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_concluir;
      Button btnConcluir = ViewBindings.findChildViewById(rootView, id);
      if (btnConcluir == null) {
        break missingId;
      }

      id = R.id.btn_limpar;
      Button btnLimpar = ViewBindings.findChildViewById(rootView, id);
      if (btnLimpar == null) {
        break missingId;
      }

      id = R.id.img_voltar;
      ImageView imgVoltar = ViewBindings.findChildViewById(rootView, id);
      if (imgVoltar == null) {
        break missingId;
      }

      id = R.id.view_assinatura;
      SignatureView viewAssinatura = ViewBindings.findChildViewById(rootView, id);
      if (viewAssinatura == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout.
      return new ActivitySignatureBinding((ConstraintLayout) rootView, btnConcluir, btnLimpar,
          imgVoltar, viewAssinatura);
    }
    // id holds the first id in lookup order, from btn_concluir to view_assinatura, whose view was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
