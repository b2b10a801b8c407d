/*
 * Gives typed access to the views of the activity_new_pessoa layout, whose root is a LinearLayout.
 * The inflate overloads create the tree and pass its root to bind. bind checks each required id in
 * a fixed order and stops at the first absent one with a NullPointerException naming it; otherwise
 * it hands all found views to the private constructor. That constructor keeps some of them in
 * public final fields, which callers use to reach the form's edit fields and the map after getting
 * the root from getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Built only by bind, so a live instance means every required view was present under the root;
 * there is no way to create one with missing views.
 */
public final class NewPessoaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView btnEndereco;

  @NonNull
  public final EditText edtBairro;

  /**
   * edtCep and edtPaisEstadoCidade are typed AppCompatEditText while the other edit fields are
   * plain EditText, so the views under those two ids must be assignable to that type or bind
   * throws ClassCastException.
   */
  @NonNull
  public final AppCompatEditText edtCep;

  @NonNull
  public final EditText edtComp;

  @NonNull
  public final EditText edtLogradouro;

  @NonNull
  public final EditText edtNum;

  @NonNull
  public final AppCompatEditText edtPaisEstadoCidade;

  @NonNull
  public final EditText edtPessoaCelular;

  @NonNull
  public final EditText edtPessoaEmail;

  @NonNull
  public final EditText edtPessoaNome;

  @NonNull
  public final EditText edtPessoaTelefone;

  @NonNull
  public final AppCompatTextView lblAddGeolocalizacao;

  @NonNull
  public final AppCompatTextView lblInformacoesAdicionais;

  @NonNull
  public final AppCompatTextView lblProximo;

  @NonNull
  public final LinearLayout linearProximo;

  @NonNull
  public final LinearLayout llCamposPersonalizadosPessoa;

  /**
   * The binding only stores this map reference and calls none of its lifecycle methods, so those
   * calls have to come from whatever owns the binding.
   */
  @NonNull
  public final MapView mapView;

  /**
   * Typed LinearLayout, unlike rlMapView, which is a RelativeLayout; bind assigns the found view
   * to this type, so the layout must use a LinearLayout or a subclass here.
   */
  @NonNull
  public final LinearLayout rlEndereco;

  @NonNull
  public final RelativeLayout rlMapView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Takes the views in the exact order bind finds them. The parameter list, field list,
   * assignments and the call in bind must change together when a view is added or removed, or
   * arguments of the same type can shift into the wrong field without any compile error.
   */
  private NewPessoaBinding(@NonNull LinearLayout rootView, @NonNull CardView btnEndereco,
      @NonNull EditText edtBairro, @NonNull AppCompatEditText edtCep, @NonNull EditText edtComp,
      @NonNull EditText edtLogradouro, @NonNull EditText edtNum,
      @NonNull AppCompatEditText edtPaisEstadoCidade, @NonNull EditText edtPessoaCelular,
      @NonNull EditText edtPessoaEmail, @NonNull EditText edtPessoaNome,
      @NonNull EditText edtPessoaTelefone, @NonNull TextInputLayout inputLayoutBairro,
      @NonNull TextInputLayout inputLayoutCelular, @NonNull TextInputLayout inputLayoutCep,
      @NonNull TextInputLayout inputLayoutComplemento, @NonNull TextInputLayout inputLayoutEmail,
      @NonNull TextInputLayout inputLayoutLogradouro, @NonNull TextInputLayout inputLayoutNome,
      @NonNull TextInputLayout inputLayoutNum,
      @NonNull TextInputLayout inputLayoutPaisEstadoCidade,
      @NonNull TextInputLayout inputLayoutTelefone, @NonNull ImageView ivAddGeolocalizacao,
      @NonNull AppCompatTextView lblAddGeolocalizacao, @NonNull AppCompatTextView lblEndereco,
      @NonNull AppCompatTextView lblInformacoesAdicionais, @NonNull AppCompatTextView lblProximo,
      @NonNull LinearLayout linearProximo, @NonNull LinearLayout llCamposPersonalizadosPessoa,
      @NonNull MapView mapView, @NonNull LinearLayout rlEndereco,
      @NonNull RelativeLayout rlMapView, @NonNull ScrollView scrollRoot, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.btnEndereco = btnEndereco;
    this.edtBairro = edtBairro;
    this.edtCep = edtCep;
    this.edtComp = edtComp;
    this.edtLogradouro = edtLogradouro;
    this.edtNum = edtNum;
    this.edtPaisEstadoCidade = edtPaisEstadoCidade;
    this.edtPessoaCelular = edtPessoaCelular;
    this.edtPessoaEmail = edtPessoaEmail;
    this.edtPessoaNome = edtPessoaNome;
    this.edtPessoaTelefone = edtPessoaTelefone;
    this.lblAddGeolocalizacao = lblAddGeolocalizacao;
    this.lblInformacoesAdicionais = lblInformacoesAdicionais;
    this.lblProximo = lblProximo;
    this.linearProximo = linearProximo;
    this.llCamposPersonalizadosPessoa = llCamposPersonalizadosPessoa;
    this.mapView = mapView;
    this.rlEndereco = rlEndereco;
    this.rlMapView = rlMapView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewPessoaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewPessoaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the inflater returns the layout's own
    // LinearLayout root instead of the parent, which keeps bind's cast valid; the parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_new_pessoa, parent, false);
    if (attachToParent) {
      // Added after inflation, so attaching or not yields the same bound root.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewPessoaBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    // Any break leaves this block with id set to the lookup that failed, skipping the return. When
    // several ids are missing, only the earliest in this order is reported, so fixing one may
    // reveal the next.
    missingId: {
      id = R.id.btn_endereco;
      // findChildViewById's generic type is inferred from the variable, so a view found under the
      // id but of a different class fails with ClassCastException rather than reaching the null
      // check.
      CardView btnEndereco = ViewBindings.findChildViewById(rootView, id);
      if (btnEndereco == null) {
        break missingId;
      }

      id = R.id.edt_bairro;
      EditText edtBairro = ViewBindings.findChildViewById(rootView, id);
      if (edtBairro == null) {
        break missingId;
      }

      id = R.id.edt_cep;
      AppCompatEditText edtCep = ViewBindings.findChildViewById(rootView, id);
      if (edtCep == null) {
        break missingId;
      }

      id = R.id.edt_comp;
      EditText edtComp = ViewBindings.findChildViewById(rootView, id);
      if (edtComp == null) {
        break missingId;
      }

      id = R.id.edt_logradouro;
      EditText edtLogradouro = ViewBindings.findChildViewById(rootView, id);
      if (edtLogradouro == null) {
        break missingId;
      }

      id = R.id.edt_num;
      EditText edtNum = ViewBindings.findChildViewById(rootView, id);
      if (edtNum == null) {
        break missingId;
      }

      id = R.id.edt_pais_estado_cidade;
      AppCompatEditText edtPaisEstadoCidade = ViewBindings.findChildViewById(rootView, id);
      if (edtPaisEstadoCidade == null) {
        break missingId;
      }

      id = R.id.edt_pessoa_celular;
      EditText edtPessoaCelular = ViewBindings.findChildViewById(rootView, id);
      if (edtPessoaCelular == null) {
        break missingId;
      }

      id = R.id.edt_pessoa_email;
      EditText edtPessoaEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtPessoaEmail == null) {
        break missingId;
      }

      id = R.id.edt_pessoa_nome;
      EditText edtPessoaNome = ViewBindings.findChildViewById(rootView, id);
      if (edtPessoaNome == null) {
        break missingId;
      }

      id = R.id.edt_pessoa_telefone;
      EditText edtPessoaTelefone = ViewBindings.findChildViewById(rootView, id);
      if (edtPessoaTelefone == null) {
        break missingId;
      }

      // Each TextInputLayout id is checked like the others, so dropping any of these containers
      // from the layout makes bind throw.
      id = R.id.input_layout_bairro;
      TextInputLayout inputLayoutBairro = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutBairro == null) {
        break missingId;
      }

      id = R.id.input_layout_celular;
      TextInputLayout inputLayoutCelular = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCelular == null) {
        break missingId;
      }

      id = R.id.input_layout_cep;
      TextInputLayout inputLayoutCep = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCep == null) {
        break missingId;
      }

      id = R.id.input_layout_complemento;
      TextInputLayout inputLayoutComplemento = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutComplemento == null) {
        break missingId;
      }

      id = R.id.input_layout_email;
      TextInputLayout inputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutEmail == null) {
        break missingId;
      }

      id = R.id.input_layout_logradouro;
      TextInputLayout inputLayoutLogradouro = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutLogradouro == null) {
        break missingId;
      }

      id = R.id.input_layout_nome;
      TextInputLayout inputLayoutNome = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNome == null) {
        break missingId;
      }

      id = R.id.input_layout_num;
      TextInputLayout inputLayoutNum = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutNum == null) {
        break missingId;
      }

      id = R.id.input_layout_pais_estado_cidade;
      TextInputLayout inputLayoutPaisEstadoCidade = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutPaisEstadoCidade == null) {
        break missingId;
      }

      id = R.id.input_layout_telefone;
      TextInputLayout inputLayoutTelefone = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTelefone == null) {
        break missingId;
      }

      id = R.id.iv_add_geolocalizacao;
      ImageView ivAddGeolocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (ivAddGeolocalizacao == null) {
        break missingId;
      }

      id = R.id.lbl_add_geolocalizacao;
      AppCompatTextView lblAddGeolocalizacao = ViewBindings.findChildViewById(rootView, id);
      if (lblAddGeolocalizacao == null) {
        break missingId;
      }

      id = R.id.lbl_endereco;
      AppCompatTextView lblEndereco = ViewBindings.findChildViewById(rootView, id);
      if (lblEndereco == null) {
        break missingId;
      }

      id = R.id.lbl_informacoes_adicionais;
      AppCompatTextView lblInformacoesAdicionais = ViewBindings.findChildViewById(rootView, id);
      if (lblInformacoesAdicionais == null) {
        break missingId;
      }

      id = R.id.lbl_proximo;
      AppCompatTextView lblProximo = ViewBindings.findChildViewById(rootView, id);
      if (lblProximo == null) {
        break missingId;
      }

      id = R.id.linear_proximo;
      LinearLayout linearProximo = ViewBindings.findChildViewById(rootView, id);
      if (linearProximo == null) {
        break missingId;
      }

      id = R.id.ll_campos_personalziados_pessoa;
      LinearLayout llCamposPersonalizadosPessoa = ViewBindings.findChildViewById(rootView, id);
      if (llCamposPersonalizadosPessoa == null) {
        break missingId;
      }

      // mapView and toolbar use the same id constants as the check-in binding; lookups are
      // confined to the given root, so only views inside this tree are matched.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rl_endereco;
      LinearLayout rlEndereco = ViewBindings.findChildViewById(rootView, id);
      if (rlEndereco == null) {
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

      // The arguments follow the constructor's parameter order one for one. Many share the type
      // EditText or TextInputLayout, so a swap still compiles and only shows as views bound to the
      // wrong fields.
      return new NewPessoaBinding((LinearLayout) rootView, btnEndereco, edtBairro, edtCep, edtComp,
          edtLogradouro, edtNum, edtPaisEstadoCidade, edtPessoaCelular, edtPessoaEmail,
          edtPessoaNome, edtPessoaTelefone, inputLayoutBairro, inputLayoutCelular, inputLayoutCep,
          inputLayoutComplemento, inputLayoutEmail, inputLayoutLogradouro, inputLayoutNome,
          inputLayoutNum, inputLayoutPaisEstadoCidade, inputLayoutTelefone, ivAddGeolocalizacao,
          lblAddGeolocalizacao, lblEndereco, lblInformacoesAdicionais, lblProximo, linearProximo,
          llCamposPersonalizadosPessoa, mapView, rlEndereco, rlMapView, scrollRoot, toolbar);
    }
    // Converts the failing int id into its resource name, of the form package:id/entry, so the
    // exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
