/*
 * Binds the views of the activity_new_cliente layout to typed final fields, so callers reach each
 * widget without repeated lookups. Callers either use inflate, which inflates the layout and
 * passes the root to bind, or call bind directly on a root they already inflated. bind looks up
 * each required id in a fixed order and builds the binding only when every lookup returns a view.
 * Otherwise it throws, naming the first id that was not found. After construction the object never
 * changes, and getRoot returns the RelativeLayout root that holds all the bound views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.utils.layout.RoundRectCornerImageView;
import com.google.android.material.textfield.TextInputLayout;
import com.mapbox.mapboxsdk.maps.MapView;
import com.santalu.widget.MaskEditText;

/**
 * Generated class from activity_new_cliente.xml.
 */
public final class ActivityNewClienteBinding implements ViewBinding {
	/**
	 * Each public field holds the view that bind found under the matching id, for example
	 * btnEndereco under R.id.btn_endereco. Each is assigned once in the constructor. The non-null
	 * annotations hold because bind throws instead of building a binding when any lookup comes
	 * back null.
	 */
	@NonNull
	public final CardView btnEndereco;
	@NonNull
	public final EditText edtBairro;
	@NonNull
	public final AppCompatEditText edtCnpj;
	@NonNull
	public final AppCompatEditText edtCpf;
	@NonNull
	public final EditText edtCargo;
	/**
	 * edtCep is typed as the library MaskEditText, not a plain EditText. The element behind
	 * R.id.edt_cep must therefore be that class, or the assignment in bind fails with a
	 * ClassCastException.
	 */
	@NonNull
	public final MaskEditText edtCep;
	@NonNull
	public final EditText edtCodigo;
	@NonNull
	public final EditText edtComp;
	@NonNull
	public final EditText edtEmail;
	@NonNull
	public final EditText edtInfoObservacao;
	@NonNull
	public final EditText edtLogradouro;
	@NonNull
	public final EditText edtNome;
	@NonNull
	public final EditText edtNum;
	@NonNull
	public final EditText edtPaisEstadoCidade;
	@NonNull
	public final EditText edtRangeDistancia;
	@NonNull
	public final EditText edtResponsavel;
	@NonNull
	public final EditText edtTelefone;
	@NonNull
	public final EditText edtTelefoneResponsavel;
	@NonNull
	public final EditText edtTelefoneSecundario;
	@NonNull
	public final AppCompatImageButton imgCodigo;
	/**
	 * imgFoto1 uses the app's own RoundRectCornerImageView type, so the element behind
	 * R.id.img_foto_1 must be that class or a subclass of it.
	 */
	@NonNull
	public final RoundRectCornerImageView imgFoto1;
	@NonNull
	public final TextInputLayout inputLayoutCodigo;
	@NonNull
	public final TextInputLayout inputLayoutNome;
	@NonNull
	public final TextInputLayout inputLayoutTelefone;
	@NonNull
	public final TextInputLayout inputTextCnpj;
	@NonNull
	public final TextInputLayout inputTextCpf;
	@NonNull
	public final AppCompatTextView labelFotos;
	@NonNull
	public final AppCompatTextView lblAddGeolocalizacao;
	@NonNull
	public final AppCompatTextView lblInformacoesAdicionais;
	@NonNull
	public final AppCompatTextView lblProximo;
	@NonNull
	public final LinearLayout linearCodigo;
	@NonNull
	public final LinearLayout linearFotos;
	@NonNull
	public final LinearLayout linearProximo;
	/**
	 * Holds the Mapbox MapView found under R.id.mapView. This class only stores the reference and
	 * makes none of the MapView lifecycle calls itself.
	 */
	@NonNull
	public final MapView mapView;
	@NonNull
	public final LinearLayout personalizados;
	/**
	 * The three radio buttons are stored as separate fields. The binding does not group them or
	 * track which one is checked; callers read each button's state directly.
	 */
	@NonNull
	public final RadioButton radioCnpj;
	@NonNull
	public final RadioButton radioCpf;
	@NonNull
	public final RadioButton radioNenhum;
	@NonNull
	public final RelativeLayout rlMapView;
	@NonNull
	public final ScrollView scrollRoot;
	@NonNull
	public final Toolbar toolbar;

	/**
	 * containerProximo is not looked up on its own. The constructor points it at the same
	 * LinearLayout as linearProximo, so a change made through either field shows through the
	 * other.
	 */
	@NonNull
	public final LinearLayout containerProximo;

	/**
	 * focusView is the same EditText object as edtNome, a second name for that one view rather
	 * than a separate widget.
	 */
	@NonNull
	public final EditText focusView;
	/**
	 * rootView is private and reached only through getRoot. It is typed as RelativeLayout because
	 * bind casts the root to that class before construction.
	 */
	@NonNull
	private final RelativeLayout rootView;
	/**
	 * The constructor is private, so every instance comes from bind after all lookups succeed.
	 * Many parameters share a type, such as EditText or TextInputLayout, so the order here must
	 * match bind's argument list exactly. Swapping two same-typed arguments would still compile
	 * but would bind the wrong views.
	 */
	private ActivityNewClienteBinding(@NonNull RelativeLayout rootView, @NonNull CardView btnEndereco,
			@NonNull EditText edtBairro, @NonNull AppCompatEditText edtCnpj,
			@NonNull AppCompatEditText edtCpf, @NonNull EditText edtCargo, @NonNull MaskEditText edtCep,
			@NonNull EditText edtCodigo, @NonNull EditText edtComp, @NonNull EditText edtEmail,
			@NonNull EditText edtInfoObservacao, @NonNull EditText edtLogradouro,
			@NonNull EditText edtNome, @NonNull EditText edtNum,
			@NonNull EditText edtPaisEstadoCidade, @NonNull EditText edtRangeDistancia,
			@NonNull EditText edtResponsavel, @NonNull EditText edtTelefone,
			@NonNull EditText edtTelefoneResponsavel, @NonNull EditText edtTelefoneSecundario,
			@NonNull AppCompatImageButton imgCodigo, @NonNull RoundRectCornerImageView imgFoto1,
			@NonNull RoundRectCornerImageView imgFoto2, @NonNull RoundRectCornerImageView imgFoto3,
			@NonNull TextInputLayout inputLayoutBairro, @NonNull TextInputLayout inputLayoutCargo,
			@NonNull TextInputLayout inputLayoutCep, @NonNull TextInputLayout inputLayoutCodigo,
			@NonNull TextInputLayout inputLayoutComplemento, @NonNull TextInputLayout inputLayoutCpfCnpj,
			@NonNull TextInputLayout inputLayoutEmail, @NonNull TextInputLayout inputLayoutInfoObservacao,
			@NonNull TextInputLayout inputLayoutLogradouro, @NonNull TextInputLayout inputLayoutNome,
			@NonNull TextInputLayout inputLayoutNum, @NonNull TextInputLayout inputLayoutPaisEstadoCidade,
			@NonNull TextInputLayout inputLayoutRangeDistancia,
			@NonNull TextInputLayout inputLayoutResponsavel, @NonNull TextInputLayout inputLayoutTelefone,
			@NonNull TextInputLayout inputLayoutTelefoneResponsavel,
			@NonNull TextInputLayout inputLayoutTelefoneSecundario,
			@NonNull TextInputLayout inputTextCnpj, @NonNull TextInputLayout inputTextCpf,
			@NonNull ImageView ivAddGeolocalizacao, @NonNull AppCompatTextView labelFotos,
			@NonNull AppCompatTextView lblAddGeolocalizacao,
			@NonNull AppCompatTextView lblDadosBasicos, @NonNull AppCompatTextView lblDadosContato,
			@NonNull AppCompatTextView lblEndereco, @NonNull AppCompatTextView lblGeolocalizacao,
			@NonNull AppCompatTextView lblInfoObservacao,
			@NonNull AppCompatTextView lblInformacoesAdicionais,
			@NonNull AppCompatTextView lblProximo, @NonNull AppCompatTextView lblTipo,
			@NonNull LinearLayout linearCodigo, @NonNull LinearLayout linearFotos,
			@NonNull LinearLayout linearProximo, @NonNull MapView mapView,
			@NonNull LinearLayout personalizados, @NonNull RadioButton radioCnpj,
			@NonNull RadioButton radioCpf, @NonNull RadioButton radioNenhum,
			@NonNull RelativeLayout rlMapView, @NonNull ScrollView scrollRoot,
			@NonNull Toolbar toolbar) {
		// Stores the cast root that getRoot later returns; it is the same object bind received,
		// not a copy.
		this.rootView = rootView;
		this.btnEndereco = btnEndereco;
		this.edtBairro = edtBairro;
		this.edtCnpj = edtCnpj;
		this.edtCpf = edtCpf;
		this.edtCargo = edtCargo;
		this.edtCep = edtCep;
		this.edtCodigo = edtCodigo;
		this.edtComp = edtComp;
		this.edtEmail = edtEmail;
		this.edtInfoObservacao = edtInfoObservacao;
		this.edtLogradouro = edtLogradouro;
		this.edtNome = edtNome;
		this.edtNum = edtNum;
		this.edtPaisEstadoCidade = edtPaisEstadoCidade;
		this.edtRangeDistancia = edtRangeDistancia;
		this.edtResponsavel = edtResponsavel;
		this.edtTelefone = edtTelefone;
		this.edtTelefoneResponsavel = edtTelefoneResponsavel;
		this.edtTelefoneSecundario = edtTelefoneSecundario;
		this.imgCodigo = imgCodigo;
		this.imgFoto1 = imgFoto1;
		this.inputLayoutCodigo = inputLayoutCodigo;
		this.inputLayoutNome = inputLayoutNome;
		this.inputLayoutTelefone = inputLayoutTelefone;
		this.inputTextCnpj = inputTextCnpj;
		this.inputTextCpf = inputTextCpf;
		this.labelFotos = labelFotos;
		this.lblAddGeolocalizacao = lblAddGeolocalizacao;
		this.lblInformacoesAdicionais = lblInformacoesAdicionais;
		this.lblProximo = lblProximo;
		this.linearCodigo = linearCodigo;
		this.linearFotos = linearFotos;
		this.linearProximo = linearProximo;
		this.mapView = mapView;
		this.personalizados = personalizados;
		this.radioCnpj = radioCnpj;
		this.radioCpf = radioCpf;
		this.radioNenhum = radioNenhum;
		this.rlMapView = rlMapView;
		this.scrollRoot = scrollRoot;
		this.toolbar = toolbar;
		// Aliases linearProximo, so both fields refer to one view found under R.id.linear_proximo.
		this.containerProximo = linearProximo;
		// Aliases edtNome, the view found under R.id.edt_nome.
		this.focusView = edtNome;
	}

	/**
	 * Returns the same root object on every call. The return type is narrowed from the interface's
	 * View to RelativeLayout, so callers need no cast.
	 */
	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	/**
	 * Shortcut for inflating with no parent and no attachment. With a null parent, LayoutInflater
	 * has no ViewGroup to build the root's layout params against, so the root's own layout_
	 * attributes are not turned into LayoutParams.
	 */
	@NonNull
	public static ActivityNewClienteBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static ActivityNewClienteBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Always passes false for attachment, even when the caller asked to attach. With true,
		// LayoutInflater would return the parent instead of the inflated root, and bind needs that
		// root. A non-null parent is still used here to generate the root's layout params.
		View root = inflater.inflate(R.layout.activity_new_cliente, parent, false);
		// Attaches by hand when asked. The parent must be non-null whenever attachToParent is
		// true, because addView is called on it directly.
		if (attachToParent) {
			parent.addView(root);
		}
		// Hands the new root to bind, so an inflated layout that lacks a required id fails the
		// same way as a direct bind call.
		return bind(root);
	}

	/**
	 * Accepts any view whose subtree contains the required ids, but the view itself must be a
	 * RelativeLayout, because it is cast after the lookups. Views are checked one by one in the
	 * order below, and the first missing one ends the search.
	 */
	@NonNull
	public static ActivityNewClienteBinding bind(@NonNull View rootView) {
		// Leaves the block with the id of the first view that is missing.
		int id;
		// The labeled block ends in a return, so control reaches the code after the block only
		// through a break. That path always leads to the throw, carrying the id of the view that
		// failed.
		missingId: {
			// id is set before each lookup, not after. When a lookup returns null and the code
			// breaks, id still names that view, and the error message is built from it.
			id = R.id.btn_endereco;
			// findChildViewById searches the descendants of rootView for the id and returns null
			// when none matches. The result type is inferred from the variable on the left.
			CardView btnEndereco = ViewBindings.findChildViewById(rootView, id);
			if (btnEndereco == null) {
				break missingId;
			}

			id = R.id.edt_bairro;
			EditText edtBairro = ViewBindings.findChildViewById(rootView, id);
			if (edtBairro == null) {
				break missingId;
			}

			// The resource name edt_CNPJ keeps its mixed case while the variable is edtCnpj. The
			// id here must match the layout's spelling exactly, or the lookup returns null and
			// bind throws.
			id = R.id.edt_CNPJ;
			AppCompatEditText edtCnpj = ViewBindings.findChildViewById(rootView, id);
			if (edtCnpj == null) {
				break missingId;
			}

			id = R.id.edt_CPF;
			AppCompatEditText edtCpf = ViewBindings.findChildViewById(rootView, id);
			if (edtCpf == null) {
				break missingId;
			}

			id = R.id.edt_cargo;
			EditText edtCargo = ViewBindings.findChildViewById(rootView, id);
			if (edtCargo == null) {
				break missingId;
			}

			id = R.id.edt_cep;
			// The generic result is cast to MaskEditText at this assignment. A view that exists
			// under this id but has another class raises a ClassCastException rather than the
			// missing-view exception at the end.
			MaskEditText edtCep = ViewBindings.findChildViewById(rootView, id);
			if (edtCep == null) {
				break missingId;
			}

			id = R.id.edt_codigo;
			EditText edtCodigo = ViewBindings.findChildViewById(rootView, id);
			if (edtCodigo == null) {
				break missingId;
			}

			id = R.id.edt_comp;
			EditText edtComp = ViewBindings.findChildViewById(rootView, id);
			if (edtComp == null) {
				break missingId;
			}

			id = R.id.edt_email;
			EditText edtEmail = ViewBindings.findChildViewById(rootView, id);
			if (edtEmail == null) {
				break missingId;
			}

			id = R.id.edt_info_observacao;
			EditText edtInfoObservacao = ViewBindings.findChildViewById(rootView, id);
			if (edtInfoObservacao == null) {
				break missingId;
			}

			id = R.id.edt_logradouro;
			EditText edtLogradouro = ViewBindings.findChildViewById(rootView, id);
			if (edtLogradouro == null) {
				break missingId;
			}

			id = R.id.edt_nome;
			EditText edtNome = ViewBindings.findChildViewById(rootView, id);
			if (edtNome == null) {
				break missingId;
			}

			id = R.id.edt_num;
			EditText edtNum = ViewBindings.findChildViewById(rootView, id);
			if (edtNum == null) {
				break missingId;
			}

			id = R.id.edt_pais_estado_cidade;
			EditText edtPaisEstadoCidade = ViewBindings.findChildViewById(rootView, id);
			if (edtPaisEstadoCidade == null) {
				break missingId;
			}

			id = R.id.edt_range_distancia;
			EditText edtRangeDistancia = ViewBindings.findChildViewById(rootView, id);
			if (edtRangeDistancia == null) {
				break missingId;
			}

			id = R.id.edt_responsavel;
			EditText edtResponsavel = ViewBindings.findChildViewById(rootView, id);
			if (edtResponsavel == null) {
				break missingId;
			}

			id = R.id.edt_telefone;
			EditText edtTelefone = ViewBindings.findChildViewById(rootView, id);
			if (edtTelefone == null) {
				break missingId;
			}

			id = R.id.edt_telefone_responsavel;
			EditText edtTelefoneResponsavel = ViewBindings.findChildViewById(rootView, id);
			if (edtTelefoneResponsavel == null) {
				break missingId;
			}

			id = R.id.edt_telefone_secundario;
			EditText edtTelefoneSecundario = ViewBindings.findChildViewById(rootView, id);
			if (edtTelefoneSecundario == null) {
				break missingId;
			}

			id = R.id.img_codigo;
			AppCompatImageButton imgCodigo = ViewBindings.findChildViewById(rootView, id);
			if (imgCodigo == null) {
				break missingId;
			}

			id = R.id.img_foto_1;
			RoundRectCornerImageView imgFoto1 = ViewBindings.findChildViewById(rootView, id);
			if (imgFoto1 == null) {
				break missingId;
			}

			// imgFoto2 and imgFoto3 below are required in the same way as imgFoto1, so a layout
			// with fewer than three photo views under these ids makes bind throw.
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

			id = R.id.input_layout_bairro;
			TextInputLayout inputLayoutBairro = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutBairro == null) {
				break missingId;
			}

			id = R.id.input_layout_cargo;
			TextInputLayout inputLayoutCargo = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutCargo == null) {
				break missingId;
			}

			id = R.id.input_layout_cep;
			TextInputLayout inputLayoutCep = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutCep == null) {
				break missingId;
			}

			id = R.id.input_layout_codigo;
			TextInputLayout inputLayoutCodigo = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutCodigo == null) {
				break missingId;
			}

			id = R.id.input_layout_complemento;
			TextInputLayout inputLayoutComplemento = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutComplemento == null) {
				break missingId;
			}

			id = R.id.input_layout_cpf_cnpj;
			TextInputLayout inputLayoutCpfCnpj = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutCpfCnpj == null) {
				break missingId;
			}

			id = R.id.input_layout_email;
			TextInputLayout inputLayoutEmail = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutEmail == null) {
				break missingId;
			}

			id = R.id.input_layout_info_observacao;
			TextInputLayout inputLayoutInfoObservacao = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutInfoObservacao == null) {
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

			id = R.id.input_layout_range_distancia;
			TextInputLayout inputLayoutRangeDistancia = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutRangeDistancia == null) {
				break missingId;
			}

			id = R.id.input_layout_responsavel;
			TextInputLayout inputLayoutResponsavel = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutResponsavel == null) {
				break missingId;
			}

			id = R.id.input_layout_telefone;
			TextInputLayout inputLayoutTelefone = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutTelefone == null) {
				break missingId;
			}

			id = R.id.input_layout_telefone_responsavel;
			TextInputLayout inputLayoutTelefoneResponsavel = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutTelefoneResponsavel == null) {
				break missingId;
			}

			id = R.id.input_layout_telefone_secundario;
			TextInputLayout inputLayoutTelefoneSecundario = ViewBindings.findChildViewById(rootView, id);
			if (inputLayoutTelefoneSecundario == null) {
				break missingId;
			}

			id = R.id.input_text_cnpj;
			TextInputLayout inputTextCnpj = ViewBindings.findChildViewById(rootView, id);
			if (inputTextCnpj == null) {
				break missingId;
			}

			id = R.id.input_text_cpf;
			TextInputLayout inputTextCpf = ViewBindings.findChildViewById(rootView, id);
			if (inputTextCpf == null) {
				break missingId;
			}

			// This ImageView, and the label views that follow, must be present for bind to
			// succeed, like every other id in this block.
			id = R.id.iv_add_geolocalizacao;
			ImageView ivAddGeolocalizacao = ViewBindings.findChildViewById(rootView, id);
			if (ivAddGeolocalizacao == null) {
				break missingId;
			}

			id = R.id.label_fotos;
			AppCompatTextView labelFotos = ViewBindings.findChildViewById(rootView, id);
			if (labelFotos == null) {
				break missingId;
			}

			id = R.id.lbl_add_geolocalizacao;
			AppCompatTextView lblAddGeolocalizacao = ViewBindings.findChildViewById(rootView, id);
			if (lblAddGeolocalizacao == null) {
				break missingId;
			}

			id = R.id.lbl_dados_basicos;
			AppCompatTextView lblDadosBasicos = ViewBindings.findChildViewById(rootView, id);
			if (lblDadosBasicos == null) {
				break missingId;
			}

			id = R.id.lbl_dados_contato;
			AppCompatTextView lblDadosContato = ViewBindings.findChildViewById(rootView, id);
			if (lblDadosContato == null) {
				break missingId;
			}

			id = R.id.lbl_endereco;
			AppCompatTextView lblEndereco = ViewBindings.findChildViewById(rootView, id);
			if (lblEndereco == null) {
				break missingId;
			}

			id = R.id.lbl_geolocalizacao;
			AppCompatTextView lblGeolocalizacao = ViewBindings.findChildViewById(rootView, id);
			if (lblGeolocalizacao == null) {
				break missingId;
			}

			id = R.id.lbl_info_observacao;
			AppCompatTextView lblInfoObservacao = ViewBindings.findChildViewById(rootView, id);
			if (lblInfoObservacao == null) {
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

			id = R.id.lbl_tipo;
			AppCompatTextView lblTipo = ViewBindings.findChildViewById(rootView, id);
			if (lblTipo == null) {
				break missingId;
			}

			id = R.id.linear_codigo;
			LinearLayout linearCodigo = ViewBindings.findChildViewById(rootView, id);
			if (linearCodigo == null) {
				break missingId;
			}

			id = R.id.linear_fotos;
			LinearLayout linearFotos = ViewBindings.findChildViewById(rootView, id);
			if (linearFotos == null) {
				break missingId;
			}

			// The view found here is passed once to the constructor and ends up in both
			// linearProximo and containerProximo.
			id = R.id.linear_proximo;
			LinearLayout linearProximo = ViewBindings.findChildViewById(rootView, id);
			if (linearProximo == null) {
				break missingId;
			}

			// This id is written as mapView rather than in underscore form, and the lookup uses it
			// exactly as written.
			id = R.id.mapView;
			MapView mapView = ViewBindings.findChildViewById(rootView, id);
			if (mapView == null) {
				break missingId;
			}

			id = R.id.personalizados;
			LinearLayout personalizados = ViewBindings.findChildViewById(rootView, id);
			if (personalizados == null) {
				break missingId;
			}

			id = R.id.radioCNPJ;
			RadioButton radioCnpj = ViewBindings.findChildViewById(rootView, id);
			if (radioCnpj == null) {
				break missingId;
			}

			id = R.id.radioCPF;
			RadioButton radioCpf = ViewBindings.findChildViewById(rootView, id);
			if (radioCpf == null) {
				break missingId;
			}

			id = R.id.radioNenhum;
			RadioButton radioNenhum = ViewBindings.findChildViewById(rootView, id);
			if (radioNenhum == null) {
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

			// This is the last check. Reaching the return below means every lookup above returned
			// a non-null view.
			id = R.id.toolbar;
			Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
			if (toolbar == null) {
				break missingId;
			}

			// The cast to RelativeLayout runs only after all lookups pass. A root of any other
			// class therefore fails with a ClassCastException, not the missing-view exception.
			return new ActivityNewClienteBinding((RelativeLayout) rootView, btnEndereco, edtBairro,
					edtCnpj, edtCpf, edtCargo, edtCep, edtCodigo, edtComp, edtEmail,
					edtInfoObservacao, edtLogradouro, edtNome, edtNum, edtPaisEstadoCidade,
					edtRangeDistancia, edtResponsavel, edtTelefone, edtTelefoneResponsavel,
					edtTelefoneSecundario, imgCodigo, imgFoto1, imgFoto2, imgFoto3,
					inputLayoutBairro, inputLayoutCargo, inputLayoutCep, inputLayoutCodigo,
					inputLayoutComplemento, inputLayoutCpfCnpj, inputLayoutEmail,
					inputLayoutInfoObservacao, inputLayoutLogradouro, inputLayoutNome,
					inputLayoutNum, inputLayoutPaisEstadoCidade, inputLayoutRangeDistancia,
					inputLayoutResponsavel, inputLayoutTelefone, inputLayoutTelefoneResponsavel,
					inputLayoutTelefoneSecundario, inputTextCnpj, inputTextCpf,
					ivAddGeolocalizacao, labelFotos, lblAddGeolocalizacao, lblDadosBasicos,
					lblDadosContato, lblEndereco, lblGeolocalizacao, lblInfoObservacao,
					lblInformacoesAdicionais, lblProximo, lblTipo, linearCodigo, linearFotos,
					linearProximo, mapView, personalizados, radioCnpj, radioCpf, radioNenhum,
					rlMapView, scrollRoot, toolbar);
		}
		// getResourceName turns the numeric id into a name of the form package:type/entry, so the
		// message shows the readable id name, not a number.
		String missingId = rootView.getResources().getResourceName(id);
		// Example: if every view up to R.id.edt_num is present but edt_cep is not, the null check
		// after that lookup breaks with id set to R.id.edt_cep, and the exception message ends in
		// id/edt_cep. Later missing views go unreported until this one is fixed.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
