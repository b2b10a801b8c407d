/*
 * Holds typed references to the views of the activity_pessoa_details layout, resolved once so
 * callers can reach each widget without repeated findViewById calls. Instances come only from
 * bind, called directly on an already inflated tree or through the two inflate overloads, which
 * inflate the layout and then pass its root to bind. bind resolves a fixed chain of 61 IDs in
 * alphabetical order of their names, each step nested inside the success of the one before. It
 * then either passes every found view to the private constructor or throws on the first ID that is
 * absent. The result never changes: every public field is final and points at a descendant of the
 * single root that getRoot returns.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mapbox.mapboxsdk.maps.MapView;

/**
 * Pessoa Bind class.
 */
public final class PessoaDetailsBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is the same View object given to bind, cast to CoordinatorLayout,
     * and getRoot returns it. Every other field below was found beneath it, so they all belong to
     * this one inflated hierarchy and are valid only while it is.
     */
    @NonNull
    private final CoordinatorLayout rootView;

    /**
     * Button resolved from R.id.btn_endereco_como_chegar. It is the first ID bind checks, so a
     * layout without it fails before any other ID is looked at. This class attaches no listener or
     * text to it and only stores the reference.
     */
    @NonNull
    public final Button btnEnderecoComoChegar;

    /**
     * Plain View from R.id.det_pessoa_view_distancia. Because its declared type is View, any
     * widget class under that ID satisfies the lookup; only its absence can make bind fail. It is
     * the third ID checked.
     */
    @NonNull
    public final View detPessoaViewDistancia;

    /**
     * FloatingActionButton from R.id.fab_inicial, the fourth ID checked. The generic lookup casts
     * its result implicitly at assignment, so a different widget class under this ID fails with
     * ClassCastException inside bind rather than with the missing-view error.
     */
    @NonNull
    public final FloatingActionButton fabInicial;

    /**
     * ImageView from R.id.iv_iniciar_chamada, the first of six iv_ lookups that run back to back
     * in bind. This class sets no image, listener or visibility on it; it only keeps the
     * reference.
     */
    @NonNull
    public final ImageView ivIniciarChamada;

    /**
     * ImageView from R.id.iv_iniciar_chamada_celular, checked right after iv_iniciar_chamada. The
     * two are separate IDs, so both must exist in the layout for bind to succeed.
     */
    @NonNull
    public final ImageView ivIniciarChamadaCelular;

    /**
     * ImageView from R.id.iv_iniciar_mensagem, the seventh ID in the lookup chain. Renaming the ID
     * in the layout without renaming it in bind makes every later lookup unreachable, and bind
     * throws naming this ID.
     */
    @NonNull
    public final ImageView ivIniciarMensagem;

    /**
     * ImageView from R.id.iv_mandar_email, looked up eighth. Like every ImageView field, the
     * object stored is exactly what the inflater created; this class neither wraps nor copies
     * views.
     */
    @NonNull
    public final ImageView ivMandarEmail;

    /**
     * ImageView from R.id.iv_whatsapp, the ninth lookup. It sits just before iv_whatsapp_celular
     * in the chain, so if both are missing the error names this one.
     */
    @NonNull
    public final ImageView ivWhatsapp;

    /**
     * ImageView from R.id.iv_whatsapp_celular, the last of the iv_ lookups. After it bind moves on
     * to the lbl_ IDs, starting with lbl_cargo.
     */
    @NonNull
    public final ImageView ivWhatsappCelular;

    /**
     * AppCompatTextView from R.id.lbl_clientes, the thirteenth lookup. The found view must be an
     * AppCompatTextView at runtime, since the generic lookup casts to the type of the local it is
     * assigned to.
     */
    @NonNull
    public final AppCompatTextView lblClientes;

    /**
     * AppCompatTextView from R.id.lbl_dias_de_trabalho, looked up fourteenth. It and
     * linearDiasDeTrabalho, txtDiasDeTrabalho and viewDiasDeTrabalho are four separate IDs, each
     * required on its own.
     */
    @NonNull
    public final AppCompatTextView lblDiasDeTrabalho;

    /**
     * AppCompatTextView from R.id.lbl_email, checked sixteenth. The binding holds the view itself,
     * not its text, so reading it later always gives the widget's current contents.
     */
    @NonNull
    public final AppCompatTextView lblEmail;

    /**
     * AppCompatTextView from R.id.lbl_horarios, the eighteenth lookup. It is stored as is; this
     * class never reads or writes its text.
     */
    @NonNull
    public final AppCompatTextView lblHorarios;

    /**
     * AppCompatTextView from R.id.lbl_localizacao, the nineteenth lookup. Its neighbour in the
     * layout structure is not checked by bind; only presence under this ID and the
     * AppCompatTextView class matter.
     */
    @NonNull
    public final AppCompatTextView lblLocalizacao;

    /**
     * AppCompatTextView from R.id.lbl_observacao, the twenty-first lookup. The ID uses the
     * singular form while the related linear_, txt_ and view_ IDs use observacoes, so each must be
     * spelled exactly as bind has it.
     */
    @NonNull
    public final AppCompatTextView lblObservacao;

    /**
     * RelativeLayout from R.id.linear_celular. Despite the prefix, bind requires a RelativeLayout
     * here; a LinearLayout under this ID would fail the implicit cast in bind.
     */
    @NonNull
    public final RelativeLayout linearCelular;

    /**
     * RelativeLayout from R.id.linear_dias_de_trabalho, the twenty-sixth lookup. The declared
     * type, not the ID name, decides what class the layout must use.
     */
    @NonNull
    public final RelativeLayout linearDiasDeTrabalho;

    /**
     * RelativeLayout from R.id.linear_email, looked up twenty-seventh. Its sibling containers in
     * the chain alternate between RelativeLayout and LinearLayout, so each field's type must be
     * checked individually.
     */
    @NonNull
    public final RelativeLayout linearEmail;

    /**
     * LinearLayout from R.id.linear_grupos_campo, the twenty-eighth lookup. Unlike several other
     * linear_ fields it really is a LinearLayout, and the layout must declare it as one or a
     * subclass.
     */
    @NonNull
    public final LinearLayout linearGruposCampo;

    /**
     * RelativeLayout from R.id.linear_horarios, checked twenty-ninth. Changing its class in the
     * layout requires changing this field, the constructor parameter and the local in bind
     * together.
     */
    @NonNull
    public final RelativeLayout linearHorarios;

    /**
     * LinearLayout from R.id.linear_localizacao, the thirtieth lookup. It is one of three
     * LinearLayout fields in the run of linear_ IDs, the others being linearGruposCampo and
     * linearMainEndereco in the stored set.
     */
    @NonNull
    public final LinearLayout linearLocalizacao;

    /**
     * LinearLayout from R.id.linear_main_endereco, looked up thirty-first, just before
     * linear_nome.
     */
    @NonNull
    public final LinearLayout linearMainEndereco;

    /**
     * RelativeLayout from R.id.linear_observacoes, the thirty-third lookup. Its ID is plural,
     * unlike lbl_observacao.
     */
    @NonNull
    public final RelativeLayout linearObservacoes;

    /**
     * LinearLayout from R.id.linear_principal, looked up thirty-fourth. bind treats it like any
     * other descendant; it is not the root, which is always the CoordinatorLayout in rootView.
     */
    @NonNull
    public final LinearLayout linearPrincipal;

    /**
     * RelativeLayout from R.id.linear_telefone, the last of the linear_ lookups; after it comes
     * ll_info_endereco.
     */
    @NonNull
    public final RelativeLayout linearTelefone;

    /**
     * LinearLayout from R.id.ll_info_endereco, the thirty-sixth lookup. The ll_ prefix sorts after
     * linear_ and before lv_, which is why it is checked at this point.
     */
    @NonNull
    public final LinearLayout llInfoEndereco;

    /**
     * ListView from R.id.lv_clientes, the thirty-seventh lookup. This class attaches no adapter,
     * so the list holds only what the layout itself declared until a caller sets one.
     */
    @NonNull
    public final ListView lvClientes;

    /**
     * Mapbox MapView from R.id.mapView, the thirty-eighth lookup. bind calls none of its methods,
     * so creating, resuming and destroying the map are left to whoever holds the binding.
     */
    @NonNull
    public final MapView mapView;

    /**
     * LinearLayout from R.id.relative_clientes. The prefix suggests otherwise, but the field type
     * requires a LinearLayout, and bind casts the found view to it.
     */
    @NonNull
    public final LinearLayout relativeClientes;

    /**
     * NestedScrollView from R.id.scroll_view, the forty-second lookup. It must be the androidx
     * NestedScrollView class; a platform ScrollView under this ID fails the cast in bind.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Toolbar from R.id.toolbar, the forty-third lookup. The type is the androidx.appcompat
     * Toolbar, which is a different class from the platform android.widget.Toolbar, so the layout
     * must use the appcompat one.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * AppCompatTextView from R.id.txt_celular, the forty-fifth lookup, inside the run of ten txt_
     * IDs that goes from txt_cargo to txt_telefone.
     */
    @NonNull
    public final AppCompatTextView txtCelular;

    /**
     * AppCompatTextView from R.id.txt_dias_de_trabalho, checked forty-seventh.
     */
    @NonNull
    public final AppCompatTextView txtDiasDeTrabalho;

    /**
     * AppCompatTextView from R.id.txt_email, checked forty-eighth. It is distinct from lblEmail,
     * the widget found under lbl_email.
     */
    @NonNull
    public final AppCompatTextView txtEmail;

    /**
     * AppCompatTextView from R.id.txt_endereco, the forty-ninth lookup.
     */
    @NonNull
    public final AppCompatTextView txtEndereco;

    /**
     * AppCompatTextView from R.id.txt_horarios, the fiftieth lookup.
     */
    @NonNull
    public final AppCompatTextView txtHorarios;

    /**
     * AppCompatTextView from R.id.txt_nome, the fifty-first lookup. If both lbl_nome and txt_nome
     * were missing, the error would name lbl_nome, since it is checked at step twenty.
     */
    @NonNull
    public final AppCompatTextView txtNome;

    /**
     * AppCompatTextView from R.id.txt_observacoes, the fifty-second lookup.
     */
    @NonNull
    public final AppCompatTextView txtObservacoes;

    /**
     * AppCompatTextView from R.id.txt_telefone, the last txt_ lookup and the fifty-third overall.
     */
    @NonNull
    public final AppCompatTextView txtTelefone;

    /**
     * Plain View from R.id.view_cargo, the first of eight view_ lookups that close the chain.
     * Being typed as View, these can fail only by absence, never by class.
     */
    @NonNull
    public final View viewCargo;

    /**
     * Plain View from R.id.view_celular, the fifty-fifth lookup.
     */
    @NonNull
    public final View viewCelular;

    /**
     * Plain View from R.id.view_dias_de_trabalho, the fifty-sixth lookup.
     */
    @NonNull
    public final View viewDiasDeTrabalho;

    /**
     * Plain View from R.id.view_email, the fifty-seventh lookup.
     */
    @NonNull
    public final View viewEmail;

    /**
     * Plain View from R.id.view_endereco, the fifty-eighth lookup.
     */
    @NonNull
    public final View viewEndereco;

    /**
     * Plain View from R.id.view_nome, the fifty-ninth lookup.
     */
    @NonNull
    public final View viewNome;

    /**
     * Plain View from R.id.view_observacoes, the sixtieth lookup.
     */
    @NonNull
    public final View viewObservacoes;

    /**
     * Plain View from R.id.view_telefone, the sixty-first and final lookup; finding it is what
     * lets bind reach the constructor call.
     */
    @NonNull
    public final View viewTelefone;


    /**
     * Private, so bind is the only way to obtain an instance. Arguments are matched by position,
     * and many neighbouring parameters share a type, so a swap in bind's argument list would
     * compile yet store the wrong view in a field. The parameter order follows the same
     * alphabetical order as the lookups in bind, which is the easiest way to keep the two lists
     * aligned when adding or removing a view.
     */
    private PessoaDetailsBinding(@NonNull final CoordinatorLayout rootView, @NonNull final Button btnEnderecoComoChegar,
                                 @NonNull final AppCompatTextView detDistanciaMetros, @NonNull
                                     final View detPessoaViewDistancia,
                                 @NonNull final FloatingActionButton fabInicial, @NonNull final ImageView ivIniciarChamada,
                                 @NonNull final ImageView ivIniciarChamadaCelular, @NonNull final ImageView ivIniciarMensagem,
                                 @NonNull final ImageView ivMandarEmail, @NonNull final ImageView ivWhatsapp,
                                 @NonNull final ImageView ivWhatsappCelular, @NonNull final AppCompatTextView lblCargo,
                                 @NonNull final AppCompatTextView lblCelular, @NonNull final AppCompatTextView lblClientes,
                                 @NonNull final AppCompatTextView lblDiasDeTrabalho, @NonNull final AppCompatTextView lblDistanciaMetros,
                                 @NonNull final AppCompatTextView lblEmail, @NonNull final AppCompatTextView lblEndereco,
                                 @NonNull final AppCompatTextView lblHorarios, @NonNull final AppCompatTextView lblLocalizacao,
                                 @NonNull final AppCompatTextView lblNome, @NonNull final AppCompatTextView lblObservacao,
                                 @NonNull final AppCompatTextView lblTelefone, @NonNull final RelativeLayout linearCargo,
                                 @NonNull final RelativeLayout linearCelular, @NonNull final LinearLayout linearDadosBasicos,
                                 @NonNull final RelativeLayout linearDiasDeTrabalho, @NonNull final RelativeLayout linearEmail,
                                 @NonNull final LinearLayout linearGruposCampo,@NonNull final RelativeLayout linearHorarios,
                                 @NonNull final LinearLayout linearLocalizacao, @NonNull final LinearLayout linearMainEndereco,
                                 @NonNull final RelativeLayout linearNome,@NonNull final RelativeLayout linearObservacoes,
                                 @NonNull final LinearLayout linearPrincipal,@NonNull final RelativeLayout linearTelefone,
                                 @NonNull final LinearLayout llInfoEndereco, @NonNull final ListView lvClientes,
                                 @NonNull final MapView mapView, @NonNull final LinearLayout relativeClientes,
                                 @NonNull final
                                     RelativeLayout rlDistanciaMetros,
                                 @NonNull final RelativeLayout rlMapView,
                                 @NonNull final NestedScrollView scrollView,
                                 @NonNull final Toolbar toolbar,
                                 @NonNull final AppCompatTextView txtCargo,
                                 @NonNull final AppCompatTextView txtCelular,
                                 @NonNull final AppCompatTextView txtDadosBasicos,
                                 @NonNull final AppCompatTextView txtDiasDeTrabalho,
                                 @NonNull final AppCompatTextView txtEmail,
                                 @NonNull final AppCompatTextView txtEndereco,
                                 @NonNull final AppCompatTextView txtHorarios,
                                 @NonNull final AppCompatTextView txtNome,
                                 @NonNull final AppCompatTextView txtObservacoes,
                                 @NonNull final AppCompatTextView txtTelefone, @NonNull final View viewCargo,
                                 @NonNull final View viewCelular, @NonNull final View viewDiasDeTrabalho,
                                 @NonNull final View viewEmail, @NonNull final View viewEndereco,
                                 @NonNull final View viewNome, @NonNull final View viewObservacoes,
                                 @NonNull final
                                     View viewTelefone) {

        // Plain assignments with no checks; the callers' null checks in bind are what make the
        // @NonNull annotations hold. Because every field is final, a binding can never be
        // repointed at another tree.
        this.rootView = rootView;
        this.btnEnderecoComoChegar = btnEnderecoComoChegar;
        this.detPessoaViewDistancia = detPessoaViewDistancia;
        this.fabInicial = fabInicial;
        this.ivIniciarChamada = ivIniciarChamada;
        this.ivIniciarChamadaCelular = ivIniciarChamadaCelular;
        this.ivIniciarMensagem = ivIniciarMensagem;
        this.ivMandarEmail = ivMandarEmail;
        this.ivWhatsapp = ivWhatsapp;
        this.ivWhatsappCelular = ivWhatsappCelular;
        this.lblClientes = lblClientes;
        this.lblDiasDeTrabalho = lblDiasDeTrabalho;
        this.lblEmail = lblEmail;
        this.lblHorarios = lblHorarios;
        this.lblLocalizacao = lblLocalizacao;
        this.lblObservacao = lblObservacao;
        this.linearCelular = linearCelular;
        this.linearDiasDeTrabalho = linearDiasDeTrabalho;
        this.linearEmail = linearEmail;
        this.linearGruposCampo = linearGruposCampo;
        this.linearHorarios = linearHorarios;
        this.linearLocalizacao = linearLocalizacao;
        this.linearMainEndereco = linearMainEndereco;
        this.linearObservacoes = linearObservacoes;
        this.linearPrincipal = linearPrincipal;
        this.linearTelefone = linearTelefone;
        this.llInfoEndereco = llInfoEndereco;
        this.lvClientes = lvClientes;
        this.mapView = mapView;
        this.relativeClientes = relativeClientes;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.txtCelular = txtCelular;
        this.txtDiasDeTrabalho = txtDiasDeTrabalho;
        this.txtEmail = txtEmail;
        this.txtEndereco = txtEndereco;
        this.txtHorarios = txtHorarios;
        this.txtNome = txtNome;
        this.txtObservacoes = txtObservacoes;
        this.txtTelefone = txtTelefone;
        this.viewCargo = viewCargo;
        this.viewCelular = viewCelular;
        this.viewDiasDeTrabalho = viewDiasDeTrabalho;
        this.viewEmail = viewEmail;
        this.viewEndereco = viewEndereco;
        this.viewNome = viewNome;
        this.viewObservacoes = viewObservacoes;
        this.viewTelefone = viewTelefone;
    }

    /**
     * Implements ViewBinding's getRoot with the narrower CoordinatorLayout return type, so callers
     * get the concrete root class without casting.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // Returns the exact object given to bind, not a copy or a wrapper.
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching. Without a parent the inflater builds no
     * LayoutParams for the root, so the root's layout_ attributes take effect only once it is
     * added to some container.
     */
    @NonNull
    public static PessoaDetailsBinding inflate(@NonNull final LayoutInflater inflater) {
        // Delegates with parent null and attachToParent false, so the addView branch in the other
        // overload is skipped and the null parent is never dereferenced.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates, optionally attaches, then binds. When attachToParent is true, parent must be
     * non-null, because addView is called on it directly.
     */
    @NonNull
    public static PessoaDetailsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
                                               final boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. With false, inflate
        // returns the layout's own root instead of parent, and bind needs that root because it
        // casts it to CoordinatorLayout and searches beneath it. Passing parent still lets the
        // inflater give the root LayoutParams generated by parent.
        final View root = inflater.inflate(R.layout.activity_pessoa_details, parent, false);
        // The attach is done by hand in place of the inflater's own; addView keeps the
        // LayoutParams the inflater already set on the root from parent.
        if (attachToParent) {
            // Adds the root as the last child of parent.
            parent.addView(root);
        }
        // Binding runs after attaching, so if a required ID is missing the exception is thrown
        // while the root is already a child of parent.
        return bind(root);
    }

    /**
     * Builds a binding only if all 61 IDs resolve under rootView. rootView must also be a
     * CoordinatorLayout, or the cast in the constructor call throws ClassCastException, and that
     * check happens only after every lookup has passed.
     */
    @NonNull
    public static PessoaDetailsBinding bind(@NonNull final View rootView) {

        // id always holds the view being looked up, so a failed lookup reports the right resource
        int id = R.id.btn_endereco_como_chegar;
        // ViewBindings.findChildViewById searches the descendants of rootView, not rootView
        // itself, and returns null when no view has the ID. The generic result is cast to Button
        // at this assignment.
        final Button button = ViewBindings.findChildViewById(rootView, id);
        // Every nested if proceeds only on success. A null result skips all inner blocks and falls
        // through the closing braces to the throw at the end, with id still holding the ID that
        // failed.
        if (button != null) {

            // First AppCompatTextView lookup. Here and for every lbl_ and txt_ ID below, the view
            // found must be an AppCompatTextView at runtime for the implicit cast to pass.
            id = R.id.det_distancia_metros;
            final AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {

                // Declared as View, so this step checks presence only, never class.
                id = R.id.det_pessoa_view_distancia;
                final View pessoaViewDistancia = ViewBindings.findChildViewById(rootView, id);
                if (pessoaViewDistancia != null) {

                    // If the widget under fab_inicial is not a FloatingActionButton, this
                    // assignment throws ClassCastException, which is not caught here.
                    id = R.id.fab_inicial;
                    final FloatingActionButton inicial = ViewBindings.findChildViewById(rootView, id);
                    if (inicial != null) {

                        // Six ImageView lookups run back to back from here to iv_whatsapp_celular.
                        // When several are missing, only the first in this order is reported.
                        id = R.id.iv_iniciar_chamada;
                        final ImageView chamada = ViewBindings.findChildViewById(rootView, id);
                        if (chamada != null) {

                            id = R.id.iv_iniciar_chamada_celular;
                            final ImageView chamadaCelular = ViewBindings.findChildViewById(rootView, id);
                            if (chamadaCelular != null) {

                                id = R.id.iv_iniciar_mensagem;
                                final ImageView mensagem = ViewBindings.findChildViewById(rootView, id);
                                if (mensagem != null) {

                                    id = R.id.iv_mandar_email;
                                    final ImageView mandarEmail = ViewBindings.findChildViewById(rootView, id);
                                    if (mandarEmail != null) {

                                        id = R.id.iv_whatsapp;
                                        final ImageView whatsapp = ViewBindings.findChildViewById(rootView, id);
                                        if (whatsapp != null) {

                                            id = R.id.iv_whatsapp_celular;
                                            final ImageView whatsappCelular = ViewBindings.findChildViewById(rootView, id);
                                            if (whatsappCelular != null) {

                                                // The lbl_ IDs begin here and run alphabetically to
                                                // lbl_telefone. Example: a layout missing both
                                                // lbl_email and lbl_nome fails at lbl_email, because
                                                // it is checked four steps earlier.
                                                id = R.id.lbl_cargo;
                                                final AppCompatTextView cargo = ViewBindings.findChildViewById(rootView, id);
                                                if (cargo != null) {

                                                    id = R.id.lbl_celular;
                                                    final AppCompatTextView celular = ViewBindings.findChildViewById(rootView, id);
                                                    if (celular != null) {

                                                        id = R.id.lbl_clientes;
                                                        final AppCompatTextView clientes = ViewBindings.findChildViewById(rootView, id);
                                                        if (clientes != null) {

                                                            id = R.id.lbl_dias_de_trabalho;
                                                            final AppCompatTextView trabalho = ViewBindings.findChildViewById(rootView, id);
                                                            if (trabalho != null) {

                                                                // The lbl_distancia_metros lookup comes after
                                                                // lbl_dias_de_trabalho because "dias" sorts before
                                                                // "distancia".
                                                                id = R.id.lbl_distancia_metros;
                                                                final AppCompatTextView metros = ViewBindings.findChildViewById(rootView, id);
                                                                if (metros != null) {

                                                                    id = R.id.lbl_email;
                                                                    final AppCompatTextView email = ViewBindings.findChildViewById(rootView, id);
                                                                    if (email != null) {

                                                                        id = R.id.lbl_endereco;
                                                                        final AppCompatTextView endereco = ViewBindings.findChildViewById(rootView, id);
                                                                        if (endereco != null) {

                                                                            id = R.id.lbl_horarios;
                                                                            final AppCompatTextView horarios = ViewBindings.findChildViewById(rootView, id);
                                                                            if (horarios != null) {

                                                                                id = R.id.lbl_localizacao;
                                                                                final AppCompatTextView localizacao = ViewBindings.findChildViewById(rootView, id);
                                                                                if (localizacao != null) {

                                                                                    id = R.id.lbl_nome;
                                                                                    final AppCompatTextView nome = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (nome != null) {

                                                                                        id = R.id.lbl_observacao;
                                                                                        final AppCompatTextView observacao = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (observacao != null) {

                                                                                            id = R.id.lbl_telefone;
                                                                                            final AppCompatTextView telefone = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (telefone != null) {

                                                                                                // The linear_ IDs follow. The locals alternate
                                                                                                // between RelativeLayout and LinearLayout, and each
                                                                                                // type sets the class the layout must use under that
                                                                                                // ID, whatever the prefix suggests.
                                                                                                id = R.id.linear_cargo;
                                                                                                final RelativeLayout linear = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (linear != null) {

                                                                                                    id = R.id.linear_celular;
                                                                                                    final RelativeLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (linearLayout != null) {

                                                                                                        id = R.id.linear_dados_basicos;
                                                                                                        final LinearLayout basicos = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (basicos != null) {

                                                                                                            id = R.id.linear_dias_de_trabalho;
                                                                                                            final RelativeLayout trabalho1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (trabalho1 != null) {

                                                                                                                id = R.id.linear_email;
                                                                                                                final RelativeLayout linearlayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (linearlayout != null) {

                                                                                                                    id = R.id.linear_grupos_campo;
                                                                                                                    final LinearLayout grupos = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (grupos != null) {

                                                                                                                        id = R.id.linear_horarios;
                                                                                                                        final RelativeLayout horario = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (horario != null) {

                                                                                                                            id = R.id.linear_localizacao;
                                                                                                                            final LinearLayout localiza = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (localiza != null) {

                                                                                                                                id = R.id.linear_main_endereco;
                                                                                                                                final LinearLayout mainendereco = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (mainendereco != null) {

                                                                                                                                    id = R.id.linear_nome;
                                                                                                                                    final RelativeLayout nomelayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (nomelayout != null) {

                                                                                                                                        id = R.id.linear_observacoes;
                                                                                                                                        final RelativeLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (linearLayout1 != null) {

                                                                                                                                            id = R.id.linear_principal;
                                                                                                                                            final LinearLayout principal = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (principal != null) {

                                                                                                                                                id = R.id.linear_telefone;
                                                                                                                                                final RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (layout != null) {

                                                                                                                                                    // ll_info_endereco sorts between linear_telefone and
                                                                                                                                                    // lv_clientes, which is why it is checked here.
                                                                                                                                                    id = R.id.ll_info_endereco;
                                                                                                                                                    final LinearLayout infoendereco = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (infoendereco != null) {

                                                                                                                                                        // The ListView is resolved with no adapter set; bind
                                                                                                                                                        // only checks that the view exists and has the right
                                                                                                                                                        // class.
                                                                                                                                                        id = R.id.lv_clientes;
                                                                                                                                                        final ListView clientes1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (clientes1 != null) {

                                                                                                                                                            // The Mapbox MapView is found like any other view;
                                                                                                                                                            // nothing here initialises or starts it.
                                                                                                                                                            id = R.id.mapView;
                                                                                                                                                            final MapView mapView1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (mapView1 != null) {

                                                                                                                                                                // relative_clientes must be a LinearLayout. The type
                                                                                                                                                                // of this local decides the check, not the ID's
                                                                                                                                                                // name.
                                                                                                                                                                id = R.id.relative_clientes;
                                                                                                                                                                final LinearLayout relativeClientes1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (relativeClientes1 != null) {

                                                                                                                                                                    id = R.id.rl_distancia_metros;
                                                                                                                                                                    final RelativeLayout distanciaMetros = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (distanciaMetros != null) {

                                                                                                                                                                        // rl_map_view is a separate RelativeLayout from the
                                                                                                                                                                        // MapView under R.id.mapView; both IDs must be
                                                                                                                                                                        // present.
                                                                                                                                                                        id = R.id.rl_map_view;
                                                                                                                                                                        final RelativeLayout mapView2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (mapView2 != null) {

                                                                                                                                                                            // Requires the androidx NestedScrollView class under
                                                                                                                                                                            // scroll_view.
                                                                                                                                                                            id = R.id.scroll_view;
                                                                                                                                                                            final NestedScrollView scrollView1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (scrollView1 != null) {

                                                                                                                                                                                // Requires the androidx.appcompat Toolbar under
                                                                                                                                                                                // toolbar; the platform Toolbar class would not pass
                                                                                                                                                                                // the cast.
                                                                                                                                                                                id = R.id.toolbar;
                                                                                                                                                                                final Toolbar toolbar1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (toolbar1 != null) {

                                                                                                                                                                                    // Ten txt_ lookups run from txt_cargo to
                                                                                                                                                                                    // txt_telefone, all typed AppCompatTextView.
                                                                                                                                                                                    id = R.id.txt_cargo;
                                                                                                                                                                                    final AppCompatTextView txtCargo1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (txtCargo1 != null) {

                                                                                                                                                                                        id = R.id.txt_celular;
                                                                                                                                                                                        final AppCompatTextView txtCelular1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (txtCelular1 != null) {

                                                                                                                                                                                            id = R.id.txt_dados_basicos;
                                                                                                                                                                                            final AppCompatTextView textDadosBasicos = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (textDadosBasicos != null) {

                                                                                                                                                                                                id = R.id.txt_dias_de_trabalho;
                                                                                                                                                                                                final AppCompatTextView txtDiasDeTrabalho1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (txtDiasDeTrabalho1 != null) {

                                                                                                                                                                                                    id = R.id.txt_email;
                                                                                                                                                                                                    final AppCompatTextView txtEmail1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (txtEmail1 != null) {

                                                                                                                                                                                                        id = R.id.txt_endereco;
                                                                                                                                                                                                        final AppCompatTextView txtEndereco1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (txtEndereco1 != null) {

                                                                                                                                                                                                            id = R.id.txt_horarios;
                                                                                                                                                                                                            final AppCompatTextView horario1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (horario1 != null) {

                                                                                                                                                                                                                id = R.id.txt_nome;
                                                                                                                                                                                                                final AppCompatTextView nome1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (nome1 != null) {

                                                                                                                                                                                                                    id = R.id.txt_observacoes;
                                                                                                                                                                                                                    final AppCompatTextView txtObservacoes1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (txtObservacoes1 != null) {

                                                                                                                                                                                                                        id = R.id.txt_telefone;
                                                                                                                                                                                                                        final AppCompatTextView telefone1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (telefone1 != null) {

                                                                                                                                                                                                                            // The eight view_ lookups close the chain. All are
                                                                                                                                                                                                                            // plain View, so they fail only if the ID is absent.
                                                                                                                                                                                                                            id = R.id.view_cargo;
                                                                                                                                                                                                                            final View viewcargo = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (viewcargo != null) {

                                                                                                                                                                                                                                id = R.id.view_celular;
                                                                                                                                                                                                                                final View cel = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (cel != null) {

                                                                                                                                                                                                                                    id = R.id.view_dias_de_trabalho;
                                                                                                                                                                                                                                    final View viewDias = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (viewDias != null) {

                                                                                                                                                                                                                                        id = R.id.view_email;
                                                                                                                                                                                                                                        final View emailview = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (emailview != null) {

                                                                                                                                                                                                                                            id = R.id.view_endereco;
                                                                                                                                                                                                                                            final View endview = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (endview != null) {

                                                                                                                                                                                                                                                id = R.id.view_nome;
                                                                                                                                                                                                                                                final View viewnome = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (viewnome != null) {

                                                                                                                                                                                                                                                    id = R.id.view_observacoes;
                                                                                                                                                                                                                                                    final View observacoes = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (observacoes != null) {

                                                                                                                                                                                                                                                        // Last lookup. Entering this if means all 61 IDs
                                                                                                                                                                                                                                                        // resolved with the expected classes.
                                                                                                                                                                                                                                                        id = R.id.view_telefone;
                                                                                                                                                                                                                                                        final View TelefoneView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        if (TelefoneView != null) {

                                                                                                                                                                                                                                                            // Arguments follow the same alphabetical order as
                                                                                                                                                                                                                                                            // the lookups and the constructor's parameters. The
                                                                                                                                                                                                                                                            // cast of rootView to CoordinatorLayout is evaluated
                                                                                                                                                                                                                                                            // here, after all lookups have succeeded.
                                                                                                                                                                                                                                                            return new PessoaDetailsBinding((CoordinatorLayout) rootView, button, textView,
                                                                                                                                                                                                                                                                    pessoaViewDistancia, inicial, chamada, chamadaCelular,
                                                                                                                                                                                                                                                                    mensagem, mandarEmail, whatsapp, whatsappCelular,
                                                                                                                                                                                                                                                                    cargo, celular, clientes, trabalho,
                                                                                                                                                                                                                                                                    metros, email, endereco, horarios,
                                                                                                                                                                                                                                                                    localizacao, nome, observacao, telefone,
                                                                                                                                                                                                                                                                    linear, linearLayout, basicos, trabalho1,
                                                                                                                                                                                                                                                                    linearlayout, grupos, horario, localiza,
                                                                                                                                                                                                                                                                    mainendereco, nomelayout, linearLayout1, principal,
                                                                                                                                                                                                                                                                    layout, infoendereco, clientes1, mapView1,
                                                                                                                                                                                                                                                                    relativeClientes1, distanciaMetros, mapView2, scrollView1,
                                                                                                                                                                                                                                                                    toolbar1, txtCargo1, txtCelular1, textDadosBasicos,
                                                                                                                                                                                                                                                                    txtDiasDeTrabalho1, txtEmail1, txtEndereco1, horario1,
                                                                                                                                                                                                                                                                    nome1, txtObservacoes1, telefone1, viewcargo,
                                                                                                                                                                                                                                                                    cel, viewDias, emailview, endview,
                                                                                                                                                                                                                                                                    viewnome, observacoes, TelefoneView);
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null, with id holding that lookup's ID.
        // getResourceName turns it into the package:type/entry form, so a missing toolbar yields a
        // name ending in :id/toolbar.
        final String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException reports the first missing view. No partial binding is ever
        // returned, so a caller never receives an instance with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
