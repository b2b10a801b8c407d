/*
 * Ties the views of the login screen layout to typed fields so callers reach them without doing
 * their own lookups. inflate builds the layout and hands its root to bind. bind looks up each
 * required child by resource ID and stops at the first one that is absent. The private constructor
 * then stores the views in final fields, most of them under two field names that point at the same
 * object, so a change made through one name shows through the other. getRoot returns the
 * ConstraintLayout the whole tree hangs from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calnerio.checkmob.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding de {@code fragment_login.xml}.
 */
public final class LoginFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree. It is kept private so callers reach it only through getRoot, and
     * bind fills it by casting the view it was given.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Fields named after the layout IDs. Each is set once by the constructor and is never null
     * after bind returns, because bind throws instead of passing null.
     */
    @NonNull public final AppCompatTextView btnForgotPassword;
    @NonNull public final Button btnLogin;
    @NonNull public final CheckBox checkLembrarSenha;
    @NonNull public final EditText editCustomUrl;
    @NonNull public final EditText editLogin;
    @NonNull public final EditText editSenha;
    @NonNull public final ImageView imgLogo;
    @NonNull public final TextInputLayout inputCustomUrl;
    @NonNull public final LinearLayout loginSso;
    @NonNull public final AppCompatTextView showPassword;
    @NonNull public final AppCompatTextView txtVersao;

    /**
     * From here down, every field is a second name for a view already held above. For example,
     * customUrlEditText is the same EditText object as editCustomUrl.
     */
    @NonNull
    public final EditText customUrlEditText;

    @NonNull
    public final TextInputLayout customUrlInputLayout;

    @NonNull
    public final AppCompatTextView forgotPasswordButton;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final EditText loginEditText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final CheckBox rememberPasswordCheckBox;

    @NonNull
    public final AppCompatTextView showPasswordText;

    @NonNull
    public final LinearLayout ssoLoginLayout;

    @NonNull
    public final AppCompatTextView versionText;

    /**
     * Several parameters share a type, such as the three EditText and the three TextInputLayout
     * values. Passing them in the wrong order still compiles but binds a field to the wrong
     * widget, so the call in bind must follow exactly this order.
     */
    private LoginFragmentBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView btnForgotPassword,
            @NonNull Button btnLogin,
            @NonNull CheckBox checkLembrarSenha,
            @NonNull EditText editCustomUrl,
            @NonNull EditText editLogin,
            @NonNull EditText editSenha,
            @NonNull ImageView imgLogo,
            @NonNull TextInputLayout inputCustomUrl,
            @NonNull TextInputLayout inputLogin,
            @NonNull TextInputLayout inputSenha,
            @NonNull LinearLayout loginSso,
            @NonNull RelativeLayout mainLayout,
            @NonNull RelativeLayout rlSenha,
            @NonNull AppCompatTextView showPassword,
            @NonNull AppCompatTextView txtVersao
    ) {
        this.rootView = rootView;
        this.btnForgotPassword = btnForgotPassword;
        this.btnLogin = btnLogin;
        this.checkLembrarSenha = checkLembrarSenha;
        this.editCustomUrl = editCustomUrl;
        this.editLogin = editLogin;
        this.editSenha = editSenha;
        this.imgLogo = imgLogo;
        this.inputCustomUrl = inputCustomUrl;
        this.loginSso = loginSso;
        this.showPassword = showPassword;
        this.txtVersao = txtVersao;
        // Each alias gets the same argument as its ID-named twin, so customUrlEditText ==
        // editCustomUrl and loginButton == btnLogin hold for every binding.
        this.customUrlEditText = editCustomUrl;
        this.customUrlInputLayout = inputCustomUrl;
        this.forgotPasswordButton = btnForgotPassword;
        this.loginButton = btnLogin;
        this.loginEditText = editLogin;
        this.logoImage = imgLogo;
        this.passwordEditText = editSenha;
        this.rememberPasswordCheckBox = checkLembrarSenha;
        this.showPasswordText = showPassword;
        this.ssoLoginLayout = loginSso;
        this.versionText = txtVersao;
    }

    /**
     * Looks up fifteen children of view in a fixed order with ViewBindings.findChildViewById,
     * which searches below view rather than matching view itself. The first lookup that returns
     * null ends the method with a NullPointerException, so later views are never checked. If
     * btn_forgot_password and btn_login are both missing, the message names only
     * btn_forgot_password.
     */
    @NonNull
    public static LoginFragmentBinding bind(@NonNull View view) {
        int forgotButtonId = R.id.btn_forgot_password;
        AppCompatTextView btnForgotPassword = ViewBindings.findChildViewById(view, forgotButtonId);
        if (btnForgotPassword == null) {
            // getResourceName turns the integer ID into its package:type/entry name, so the
            // message points at the entry to look for in the layout file.
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(forgotButtonId));
        }

        int loginButtonId = R.id.btn_login;
        Button btnLogin = ViewBindings.findChildViewById(view, loginButtonId);
        if (btnLogin == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(loginButtonId));
        }

        int rememberId = R.id.check_lembrar_senha;
        CheckBox checkLembrarSenha = ViewBindings.findChildViewById(view, rememberId);
        if (checkLembrarSenha == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rememberId));
        }

        int editCustomUrlId = R.id.edit_custom_url;
        EditText editCustomUrl = ViewBindings.findChildViewById(view, editCustomUrlId);
        if (editCustomUrl == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(editCustomUrlId));
        }

        int editLoginId = R.id.edit_login;
        EditText editLogin = ViewBindings.findChildViewById(view, editLoginId);
        if (editLogin == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(editLoginId));
        }

        int editSenhaId = R.id.edit_password;
        EditText editSenha = ViewBindings.findChildViewById(view, editSenhaId);
        if (editSenha == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(editSenhaId));
        }

        int logoId = R.id.img_logo;
        ImageView imgLogo = ViewBindings.findChildViewById(view, logoId);
        if (imgLogo == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(logoId));
        }

        int inputCustomUrlId = R.id.input_custom_url;
        TextInputLayout inputCustomUrl = ViewBindings.findChildViewById(view, inputCustomUrlId);
        if (inputCustomUrl == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(inputCustomUrlId));
        }

        // input_login, input_senha, main_layout and rl_senha are required just like the views that
        // get fields. A layout without any of them makes bind throw here.
        int inputLoginId = R.id.input_login;
        TextInputLayout inputLogin = ViewBindings.findChildViewById(view, inputLoginId);
        if (inputLogin == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(inputLoginId));
        }

        int inputSenhaId = R.id.input_senha;
        TextInputLayout inputSenha = ViewBindings.findChildViewById(view, inputSenhaId);
        if (inputSenha == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(inputSenhaId));
        }

        int ssoId = R.id.login_sso;
        LinearLayout loginSso = ViewBindings.findChildViewById(view, ssoId);
        if (loginSso == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ssoId));
        }

        int mainLayoutId = R.id.main_layout;
        RelativeLayout mainLayout = ViewBindings.findChildViewById(view, mainLayoutId);
        if (mainLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(mainLayoutId));
        }

        int rlSenhaId = R.id.rl_senha;
        RelativeLayout rlSenha = ViewBindings.findChildViewById(view, rlSenhaId);
        if (rlSenha == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(rlSenhaId));
        }

        int showPasswordId = R.id.show_password;
        AppCompatTextView showPassword = ViewBindings.findChildViewById(view, showPasswordId);
        if (showPassword == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(showPasswordId));
        }

        int versaoId = R.id.txt_versao;
        AppCompatTextView txtVersao = ViewBindings.findChildViewById(view, versaoId);
        if (txtVersao == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(versaoId));
        }

        // The cast runs only after every child was found, so a missing child is reported before a
        // wrong root type. A root that is not a ConstraintLayout would throw ClassCastException
        // here.
        return new LoginFragmentBinding((ConstraintLayout) view,
                btnForgotPassword, btnLogin, checkLembrarSenha,
                editCustomUrl, editLogin, editSenha, imgLogo,
                inputCustomUrl, inputLogin, inputSenha,
                loginSso, mainLayout, rlSenha,
                showPassword, txtVersao);
    }

    /**
     * Inflates fragment_login with attachToRoot false, so a given parent still supplies layout
     * parameters without the root being added. The root is added by hand only when attachToParent
     * is true, and then parent must be non-null or addView throws NullPointerException. A layout
     * missing any required view fails in the bind call that follows.
     */
    @NonNull
    public static LoginFragmentBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the ConstraintLayout given to bind, which is the top of the tree that inflate built
     * or that the caller supplied.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
