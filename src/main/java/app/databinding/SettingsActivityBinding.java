/*
 * Gives typed access to the settings screen layout, whose root is a ScrollView. inflate builds the
 * layout and passes its root to bind. bind looks up nineteen required children by ID in a fixed
 * order and throws on the first one missing. The private constructor then stores seventeen of them
 * in final public fields, and getRoot returns the ScrollView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;

/**
 * Binding de {@code activity_settings.xml}.
 */
public final class SettingsActivityBinding implements ViewBinding {
    /**
     * Set once from the cast in bind; callers read it only through getRoot.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Each public field is assigned once in the constructor and is non-null after bind returns,
     * since bind throws instead of passing null.
     */
    @NonNull
    public final RelativeLayout rlAdvancedConfig;

    @NonNull
    public final RelativeLayout rlIdioma;

    @NonNull
    public final RelativeLayout rlPrivacyPolicy;

    @NonNull
    public final RelativeLayout rlSair;

    @NonNull
    public final RelativeLayout rlSenha;

    @NonNull
    public final RelativeLayout rlVersao;

    @NonNull
    public final AppCompatTextView subtituloFuso;

    @NonNull
    public final AppCompatTextView subtituloIdioma;

    @NonNull
    public final AppCompatTextView subtituloVersao;

    @NonNull
    public final AppCompatTextView tituloFuso;

    @NonNull
    public final AppCompatTextView tituloIdioma;

    @NonNull
    public final AppCompatTextView tituloPrivacyPolicy;

    @NonNull
    public final AppCompatTextView tituloSenha;

    @NonNull
    public final AppCompatTextView tituloVersao;

    @NonNull
    public final Toolbar toolbar;

    /**
     * tituloAdvancedConfig and rlFuso are declared after toolbar but are filled from constructor
     * parameters that come much earlier. Field order here therefore says nothing about argument
     * order.
     */
    @NonNull
    public final AppCompatTextView tituloAdvancedConfig;

    @NonNull
    public final RelativeLayout rlFuso;

    /**
     * The parameters follow alphabetical order of their camelCase names, not the field order.
     * There are seven RelativeLayout and ten AppCompatTextView parameters side by side, so
     * swapping two of the same type still compiles and silently binds a field to the wrong view.
     * The call in bind must match this list exactly.
     */
    private SettingsActivityBinding(
            @NonNull ScrollView rootView,
            @NonNull LinearLayout llToolbar,
            @NonNull RelativeLayout rlAdvancedConfig,
            @NonNull RelativeLayout rlFuso,
            @NonNull RelativeLayout rlIdioma,
            @NonNull RelativeLayout rlPrivacyPolicy,
            @NonNull RelativeLayout rlSair,
            @NonNull RelativeLayout rlSenha,
            @NonNull RelativeLayout rlVersao,
            @NonNull AppCompatTextView subtituloFuso,
            @NonNull AppCompatTextView subtituloIdioma,
            @NonNull AppCompatTextView subtituloVersao,
            @NonNull AppCompatTextView tituloAdvancedConfig,
            @NonNull AppCompatTextView tituloFuso,
            @NonNull AppCompatTextView tituloIdioma,
            @NonNull AppCompatTextView tituloPrivacyPolicy,
            @NonNull AppCompatTextView tituloSenha,
            @NonNull AppCompatTextView tituloVersao,
            @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView tvSair
    ) {
        // Each field takes the parameter of the same name, so renaming one side without the other
        // leaves the field pointing at a different view or stops compiling.
        this.rootView = rootView;
        this.rlAdvancedConfig = rlAdvancedConfig;
        this.rlIdioma = rlIdioma;
        this.rlPrivacyPolicy = rlPrivacyPolicy;
        this.rlSair = rlSair;
        this.rlSenha = rlSenha;
        this.rlVersao = rlVersao;
        this.subtituloFuso = subtituloFuso;
        this.subtituloIdioma = subtituloIdioma;
        this.subtituloVersao = subtituloVersao;
        this.tituloFuso = tituloFuso;
        this.tituloIdioma = tituloIdioma;
        this.tituloPrivacyPolicy = tituloPrivacyPolicy;
        this.tituloSenha = tituloSenha;
        this.tituloVersao = tituloVersao;
        this.toolbar = toolbar;
        this.tituloAdvancedConfig = tituloAdvancedConfig;
        this.rlFuso = rlFuso;
    }

    /**
     * Looks up the nineteen children below view with ViewBindings.findChildViewById, each through
     * the same check-and-throw step. The first null stops the method, so if rlFuso and toolbar are
     * both missing, the exception names only the rlFuso resource.
     */
    @NonNull
    public static SettingsActivityBinding bind(@NonNull View view) {
        // llToolbar must exist in the layout like every other child here. Removing it makes bind
        // throw even though no public field exposes it.
        int llToolbarId = R.id.llToolbar;
        LinearLayout llToolbar = ViewBindings.findChildViewById(view, llToolbarId);
        if (llToolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(llToolbarId));
        }
        int rlAdvancedConfigId = R.id.rlAdvancedConfig;
        RelativeLayout rlAdvancedConfig = ViewBindings.findChildViewById(view, rlAdvancedConfigId);
        if (rlAdvancedConfig == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlAdvancedConfigId));
        }
        int rlFusoId = R.id.rlFuso;
        RelativeLayout rlFuso = ViewBindings.findChildViewById(view, rlFusoId);
        if (rlFuso == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlFusoId));
        }
        int rlIdiomaId = R.id.rlIdioma;
        RelativeLayout rlIdioma = ViewBindings.findChildViewById(view, rlIdiomaId);
        if (rlIdioma == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlIdiomaId));
        }
        // Unlike most IDs here, this one and titulo_privacy_policy are snake_case, so a field name
        // is not always the ID spelled the same way. For example, rlPrivacyPolicy reads
        // R.id.rl_privacy_policy.
        int rlPrivacyPolicyId = R.id.rl_privacy_policy;
        RelativeLayout rlPrivacyPolicy = ViewBindings.findChildViewById(view, rlPrivacyPolicyId);
        if (rlPrivacyPolicy == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlPrivacyPolicyId));
        }
        int rlSairId = R.id.rlSair;
        RelativeLayout rlSair = ViewBindings.findChildViewById(view, rlSairId);
        if (rlSair == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlSairId));
        }
        int rlSenhaId = R.id.rlSenha;
        RelativeLayout rlSenha = ViewBindings.findChildViewById(view, rlSenhaId);
        if (rlSenha == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlSenhaId));
        }
        int rlVersaoId = R.id.rlVersao;
        RelativeLayout rlVersao = ViewBindings.findChildViewById(view, rlVersaoId);
        if (rlVersao == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlVersaoId));
        }
        int subtituloFusoId = R.id.subtituloFuso;
        AppCompatTextView subtituloFuso = ViewBindings.findChildViewById(view, subtituloFusoId);
        if (subtituloFuso == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(subtituloFusoId));
        }
        int subtituloIdiomaId = R.id.subtituloIdioma;
        AppCompatTextView subtituloIdioma = ViewBindings.findChildViewById(view, subtituloIdiomaId);
        if (subtituloIdioma == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(subtituloIdiomaId));
        }
        int subtituloVersaoId = R.id.subtituloVersao;
        AppCompatTextView subtituloVersao = ViewBindings.findChildViewById(view, subtituloVersaoId);
        if (subtituloVersao == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(subtituloVersaoId));
        }
        int tituloAdvancedConfigId = R.id.tituloAdvancedConfig;
        AppCompatTextView tituloAdvancedConfig = ViewBindings.findChildViewById(view, tituloAdvancedConfigId);
        if (tituloAdvancedConfig == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tituloAdvancedConfigId));
        }
        int tituloFusoId = R.id.tituloFuso;
        AppCompatTextView tituloFuso = ViewBindings.findChildViewById(view, tituloFusoId);
        if (tituloFuso == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tituloFusoId));
        }
        int tituloIdiomaId = R.id.tituloIdioma;
        AppCompatTextView tituloIdioma = ViewBindings.findChildViewById(view, tituloIdiomaId);
        if (tituloIdioma == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tituloIdiomaId));
        }
        int tituloPrivacyPolicyId = R.id.titulo_privacy_policy;
        AppCompatTextView tituloPrivacyPolicy = ViewBindings.findChildViewById(view, tituloPrivacyPolicyId);
        if (tituloPrivacyPolicy == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tituloPrivacyPolicyId));
        }
        int tituloSenhaId = R.id.tituloSenha;
        AppCompatTextView tituloSenha = ViewBindings.findChildViewById(view, tituloSenhaId);
        if (tituloSenha == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tituloSenhaId));
        }
        int tituloVersaoId = R.id.tituloVersao;
        AppCompatTextView tituloVersao = ViewBindings.findChildViewById(view, tituloVersaoId);
        if (tituloVersao == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tituloVersaoId));
        }
        int toolbarId = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, toolbarId);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(toolbarId));
        }
        // tvSair is required just like the rest, so a layout without this ID fails bind at this
        // step.
        int tvSairId = R.id.tvSair;
        AppCompatTextView tvSair = ViewBindings.findChildViewById(view, tvSairId);
        if (tvSair == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(tvSairId));
        }
        // The ScrollView cast comes after all nineteen lookups, so missing children are reported
        // before a wrong root type. A root that is not a ScrollView would throw ClassCastException
        // here.
        return new SettingsActivityBinding((ScrollView) view, llToolbar, rlAdvancedConfig, rlFuso, rlIdioma,
                rlPrivacyPolicy, rlSair, rlSenha, rlVersao, subtituloFuso, subtituloIdioma, subtituloVersao,
                tituloAdvancedConfig, tituloFuso, tituloIdioma, tituloPrivacyPolicy, tituloSenha, tituloVersao,
                toolbar, tvSair);
    }

    /**
     * Inflates without a parent, so no layout parameters come from a container and the root is
     * attached nowhere.
     */
    @NonNull
    public static SettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater call always passes attachToRoot false, so bind sees a detached root. Attaching
     * then happens through addView only when attachToParent is true, and that needs a non-null
     * parent or addView throws NullPointerException.
     */
    @NonNull
    public static SettingsActivityBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.activity_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the ScrollView stored by the constructor; every call gives the same object.
     */
    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
}
