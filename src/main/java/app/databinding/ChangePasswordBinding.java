/*
 * Builds a typed handle on the views of the activity_change_password layout so callers reach them
 * through fields instead of repeated id lookups. The inflate methods expand that layout and pass
 * its root to bind. bind looks up each required child by id in a fixed order and either builds the
 * binding or throws, naming the first id it could not find. Each successful bind returns a new,
 * independent object holding the root and the exposed children, and getRoot hands back that same
 * root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Instances can only come from bind or inflate, so every public field is known to point at a view
 * found in the tree passed to bind.
 */
public final class ChangePasswordBinding implements ViewBinding {
    /**
     * Root of the bound tree. It is typed as RelativeLayout because bind casts the given view to
     * that type before constructing the object.
     */
    @NonNull
    private final RelativeLayout rootView;
    /**
     * Found under R.id.etConfirmarSenha. It is the first lookup in bind, so a layout lacking it
     * fails before any other view is searched.
     */
    @NonNull
    public final EditText confirmPassword;
    /**
     * Found under R.id.etSenhaAtual, the second lookup in bind.
     */
    @NonNull
    public final EditText currentPassword;
    /**
     * Found under R.id.linear_submit.
     */
    @NonNull
    public final LinearLayout submitLayout;
    /**
     * Found under R.id.img_primeira_regra. The second and third icons follow the same pattern
     * under the segunda and terceira ids.
     */
    @NonNull
    public final AppCompatImageView firstRuleIcon;
    /**
     * Found under R.id.primeira_regra. It pairs by name with firstRuleIcon, but the lookups for
     * the two are independent.
     */
    @NonNull
    public final AppCompatTextView firstRuleText;
    /**
     * Found under R.id.llForca.
     */
    @NonNull
    public final LinearLayout strengthLayout;
    /**
     * Found under R.id.mostrar_senha_atual. The confirm and new variants below use the matching
     * mostrar_senha ids.
     */
    @NonNull
    public final AppCompatTextView showCurrentPasswordLabel;
    @NonNull
    public final AppCompatTextView showConfirmPasswordLabel;
    @NonNull
    public final AppCompatTextView showNewPasswordLabel;
    @NonNull
    public final AppCompatTextView secondRuleText;
    @NonNull
    public final AppCompatImageView secondRuleIcon;
    /**
     * Typed as a plain View, so the layout may use any View subclass for R.id.strength_bar without
     * the assignment in bind failing.
     */
    @NonNull
    public final View strengthBar;
    @NonNull
    public final AppCompatImageView thirdRuleIcon;
    /**
     * The androidx.appcompat Toolbar, found under R.id.toolbar. A framework Toolbar with that id
     * would fail the cast at the assignment in bind.
     */
    @NonNull
    public final Toolbar toolbar;
    /**
     * Found under R.id.etSenhaNova, the third lookup in bind.
     */
    @NonNull
    public final EditText newPassword;
    /**
     * Found under R.id.tvForca, the last lookup. A layout missing only this view still runs every
     * earlier lookup before failing.
     */
    @NonNull
    public final AppCompatTextView strengthLabel;
    @NonNull
    public final AppCompatTextView thirdRuleText;

    /**
     * Private so that only bind can call it, and only after every lookup has returned non-null.
     * Callers therefore never see a partly filled binding. The parameter order is fixed by the
     * single call in bind, which passes arguments positionally.
     */
    private ChangePasswordBinding(@NonNull RelativeLayout rootView, @NonNull EditText confirmPassword,
            @NonNull EditText currentPassword, @NonNull EditText newPassword,
            @NonNull AppCompatImageView firstRuleIcon, @NonNull AppCompatImageView secondRuleIcon,
            @NonNull AppCompatImageView thirdRuleIcon, @NonNull TextInputLayout confirmInputLayout,
            @NonNull TextInputLayout currentInputLayout, @NonNull TextInputLayout newInputLayout,
            @NonNull ConstraintLayout instructionsLayout, @NonNull AppCompatTextView nextLabel,
            @NonNull LinearLayout submitLayout, @NonNull LinearLayout strengthLayout,
            @NonNull AppCompatTextView showCurrentPasswordLabel, @NonNull AppCompatTextView showConfirmPasswordLabel,
            @NonNull AppCompatTextView showNewPasswordLabel, @NonNull AppCompatTextView firstRuleText,
            @NonNull RelativeLayout confirmPasswordRow, @NonNull RelativeLayout currentPasswordRow,
            @NonNull RelativeLayout newPasswordRow, @NonNull AppCompatTextView secondRuleText,
            @NonNull View strengthBar, @NonNull AppCompatTextView thirdRuleText,
            @NonNull AppCompatTextView instructionsTitle, @NonNull Toolbar toolbar,
            @NonNull AppCompatTextView strengthLabel) {
        // The assignments only copy references. Their order has no effect, because no field is
        // read during construction.
        this.rootView = rootView;
        this.confirmPassword = confirmPassword;
        this.currentPassword = currentPassword;
        this.firstRuleIcon = firstRuleIcon;
        this.secondRuleIcon = secondRuleIcon;
        this.thirdRuleIcon = thirdRuleIcon;
        this.submitLayout = submitLayout;
        this.strengthLayout = strengthLayout;
        this.showCurrentPasswordLabel = showCurrentPasswordLabel;
        this.showConfirmPasswordLabel = showConfirmPasswordLabel;
        this.showNewPasswordLabel = showNewPasswordLabel;
        this.firstRuleText = firstRuleText;
        this.secondRuleText = secondRuleText;
        this.newPassword = newPassword;
        this.strengthBar = strengthBar;
        this.toolbar = toolbar;
        this.strengthLabel = strengthLabel;
        this.thirdRuleText = thirdRuleText;
    }

    /**
     * Checks the tree one id at a time in nested ifs. Before each lookup, the local id is set to
     * the id about to be searched, so when a lookup returns null, control falls straight through
     * to the throw with id still naming that view. Every nesting level must succeed to reach the
     * constructor.
     */
    @NonNull
    public static ChangePasswordBinding bind(@NonNull View rootView) {
        // id starts at the first searched id so the error message is correct even when the very
        // first lookup fails.
        int id = R.id.etConfirmarSenha;
        // findChildViewById searches below rootView and returns null when no view carries the id.
        // The result is assigned through a generic type, so a view of an incompatible class with
        // this id raises ClassCastException here rather than the null path.
        EditText confirmPassword = ViewBindings.findChildViewById(rootView, R.id.etConfirmarSenha);
        if (confirmPassword != null) {
            id = R.id.etSenhaAtual;
            EditText currentPassword = ViewBindings.findChildViewById(rootView, R.id.etSenhaAtual);
            if (currentPassword != null) {
                id = R.id.etSenhaNova;
                EditText newPassword = ViewBindings.findChildViewById(rootView, R.id.etSenhaNova);
                if (newPassword != null) {
                    id = R.id.img_primeira_regra;
                    AppCompatImageView firstRuleIcon = ViewBindings.findChildViewById(rootView, R.id.img_primeira_regra);
                    if (firstRuleIcon != null) {
                        id = R.id.img_segunda_regra;
                        AppCompatImageView secondRuleIcon = ViewBindings.findChildViewById(rootView, R.id.img_segunda_regra);
                        if (secondRuleIcon != null) {
                            id = R.id.img_terceira_regra;
                            AppCompatImageView thirdRuleIcon = ViewBindings.findChildViewById(rootView, R.id.img_terceira_regra);
                            if (thirdRuleIcon != null) {
                                id = R.id.input_confirmar;
                                // The three TextInputLayout lookups are required: a missing one
                                // stops bind even though these views are not exposed as fields.
                                TextInputLayout confirmInputLayout = ViewBindings.findChildViewById(rootView, R.id.input_confirmar);
                                if (confirmInputLayout != null) {
                                    id = R.id.input_senha_atual;
                                    TextInputLayout currentInputLayout = ViewBindings.findChildViewById(rootView, R.id.input_senha_atual);
                                    if (currentInputLayout != null) {
                                        id = R.id.input_senha_nova;
                                        TextInputLayout newInputLayout = ViewBindings.findChildViewById(rootView, R.id.input_senha_nova);
                                        if (newInputLayout != null) {
                                            id = R.id.layout_instrucoes;
                                            // The instructions layout is also required for bind to
                                            // succeed, and its id becomes the reported one if it
                                            // is absent.
                                            ConstraintLayout instructionsLayout = ViewBindings.findChildViewById(rootView, R.id.layout_instrucoes);
                                            if (instructionsLayout != null) {
                                                id = R.id.lbl_proximo;
                                                AppCompatTextView nextLabel = ViewBindings.findChildViewById(rootView, R.id.lbl_proximo);
                                                if (nextLabel != null) {
                                                    id = R.id.linear_submit;
                                                    LinearLayout submitLayout = ViewBindings.findChildViewById(rootView, R.id.linear_submit);
                                                    if (submitLayout != null) {
                                                        id = R.id.llForca;
                                                        LinearLayout strengthLayout = ViewBindings.findChildViewById(rootView, R.id.llForca);
                                                        if (strengthLayout != null) {
                                                            id = R.id.mostrar_senha_atual;
                                                            AppCompatTextView showCurrentPasswordLabel = ViewBindings.findChildViewById(rootView, R.id.mostrar_senha_atual);
                                                            if (showCurrentPasswordLabel != null) {
                                                                id = R.id.mostrar_senha_confirmacao;
                                                                AppCompatTextView showConfirmPasswordLabel = ViewBindings.findChildViewById(rootView, R.id.mostrar_senha_confirmacao);
                                                                if (showConfirmPasswordLabel != null) {
                                                                    id = R.id.mostrar_senha_nova;
                                                                    AppCompatTextView showNewPasswordLabel = ViewBindings.findChildViewById(rootView, R.id.mostrar_senha_nova);
                                                                    if (showNewPasswordLabel != null) {
                                                                        id = R.id.primeira_regra;
                                                                        AppCompatTextView firstRuleText = ViewBindings.findChildViewById(rootView, R.id.primeira_regra);
                                                                        if (firstRuleText != null) {
                                                                            id = R.id.rl_confirmar;
                                                                            // The three RelativeLayout row lookups follow the
                                                                            // same rule: each must exist, and the first missing
                                                                            // one ends the search.
                                                                            RelativeLayout confirmPasswordRow = ViewBindings.findChildViewById(rootView, R.id.rl_confirmar);
                                                                            if (confirmPasswordRow != null) {
                                                                                id = R.id.rl_senha_atual;
                                                                                RelativeLayout currentPasswordRow = ViewBindings.findChildViewById(rootView, R.id.rl_senha_atual);
                                                                                if (currentPasswordRow != null) {
                                                                                    id = R.id.rl_senha_nova;
                                                                                    RelativeLayout newPasswordRow = ViewBindings.findChildViewById(rootView, R.id.rl_senha_nova);
                                                                                    if (newPasswordRow != null) {
                                                                                        id = R.id.segunda_regra;
                                                                                        AppCompatTextView secondRuleText = ViewBindings.findChildViewById(rootView, R.id.segunda_regra);
                                                                                        if (secondRuleText != null) {
                                                                                            id = R.id.strength_bar;
                                                                                            // Because the target type is View, this lookup fails
                                                                                            // only when the id is absent, never on the view's
                                                                                            // class.
                                                                                            View strengthBar = ViewBindings.findChildViewById(rootView, R.id.strength_bar);
                                                                                            if (strengthBar != null) {
                                                                                                id = R.id.terceira_regra;
                                                                                                AppCompatTextView thirdRuleText = ViewBindings.findChildViewById(rootView, R.id.terceira_regra);
                                                                                                if (thirdRuleText != null) {
                                                                                                    id = R.id.titulo_instrucoes;
                                                                                                    AppCompatTextView instructionsTitle = ViewBindings.findChildViewById(rootView, R.id.titulo_instrucoes);
                                                                                                    if (instructionsTitle != null) {
                                                                                                        id = R.id.toolbar;
                                                                                                        // Another required lookup; if R.id.toolbar is
                                                                                                        // missing, the search stops here and the message
                                                                                                        // names it.
                                                                                                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                                                                                                        if (toolbar != null) {
                                                                                                            id = R.id.tvForca;
                                                                                                            AppCompatTextView strengthLabel = ViewBindings.findChildViewById(rootView, R.id.tvForca);
                                                                                                            if (strengthLabel != null) {
                                                                                                                // The cast requires the root passed to bind to be a
                                                                                                                // RelativeLayout; any other root class throws
                                                                                                                // ClassCastException after all lookups have passed.
                                                                                                                return new ChangePasswordBinding((RelativeLayout) rootView, confirmPassword, currentPassword,
                                                                                                                        newPassword, firstRuleIcon, secondRuleIcon, thirdRuleIcon,
                                                                                                                        confirmInputLayout, currentInputLayout, newInputLayout,
                                                                                                                        instructionsLayout, nextLabel, submitLayout, strengthLayout,
                                                                                                                        showCurrentPasswordLabel, showConfirmPasswordLabel, showNewPasswordLabel,
                                                                                                                        firstRuleText, confirmPasswordRow, currentPasswordRow, newPasswordRow,
                                                                                                                        secondRuleText, strengthBar, thirdRuleText, instructionsTitle, toolbar,
                                                                                                                        strengthLabel);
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
        // Reached whenever any lookup returned null, with id holding the failed one.
        // getResourceName renders it as package:type/entry. For example, a tree without
        // R.id.etSenhaNova yields "Missing required view with ID:
        // com.calnerio.checkmob:id/etSenhaNova". An id unknown to the root's Resources would make
        // getResourceName throw Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Delegates with no parent and no attachment. The root's layout_ attributes from the XML
     * therefore have no parent to generate LayoutParams from, and the caller must attach the root
     * itself.
     */
    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is non-null, it is used to build the root's LayoutParams during inflation.
     * attachToParent then decides whether the root is also added to it.
     */
    @NonNull
    public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always passes false to the inflater so the returned view is the layout's own root, not
        // the parent. bind needs that root, both for its lookups and for the RelativeLayout cast.
        View rootView = inflater.inflate(R.layout.activity_change_password, parent, false);
        // Attaching is done by hand after inflation. Passing true with a null parent throws
        // NullPointerException at the addView call, so a parent is required whenever
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Binding happens after any attachment, so a missing-view failure still leaves the root
        // added to the parent when attaching was requested.
        return bind(rootView);
    }

    /**
     * Returns the exact view that bind received and cast. Callers typically hand this to
     * setContentView or add it to a container when inflate was called without attaching.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
