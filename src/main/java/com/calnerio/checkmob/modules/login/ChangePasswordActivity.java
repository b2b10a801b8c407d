/*
 * Lets the logged-in user change their password through the framework API. Each non-blank edit of
 * the new-password field runs evaluatePassword, which stores five rule flags in fields, scores
 * strength from 0 to 5 for the colored bar and checks off three rule rows. On submit, submitChange
 * checks the connection and runs validateForm, which checks required fields, reuse of the login,
 * the confirmation match and the stored flags. It then posts the login, current password and new
 * password with the session token through Retrofit. The JSON status in the response decides
 * between a success toast that closes the screen and an incorrect-password toast that keeps it
 * open.
 */
package com.calnerio.checkmob.modules.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.network.parameters.ParametersAlterarSenha;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.gson.GsonBuilder;

import app.databinding.ChangePasswordBinding;

import app.sync.ApiClientFactory;

import java.io.IOException;
import java.util.regex.Pattern;

import app.util.NetworkUtils;
import app.util.AppPreferences;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import account.SessionManager;

public class ChangePasswordActivity extends AppCompatActivity {

    private ChangePasswordBinding binding;
    /**
     * Kept in a field so the asynchronous Retrofit callback can dismiss the same dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Each pattern is wrapped in .* and used with matches(), so it tests whether its character
     * class occurs anywhere in the string. Index 3, the special character, only adds to the
     * strength score and is never required by validateForm.
     */
    private static final Pattern passwordPatterns[] = new Pattern[4];

    static {
        passwordPatterns[0] = Pattern.compile(".*[a-z].*"); // at least one lowercase
        passwordPatterns[1] = Pattern.compile(".*[A-Z].*"); // at least one uppercase
        passwordPatterns[2] = Pattern.compile(".*\\d.*");   // at least one digit
        passwordPatterns[3] = Pattern.compile(".*[`~!@#$%^&*()\\-_=+\\\\|\\[{\\]};:'\",<.>/?].*"); // at least one special character
    }


    /**
     * Written by evaluatePassword on each non-blank edit of newPassword, cleared on a blank edit,
     * and read later by validateForm.
     */
    boolean hasMinLength = false;
    /**
     * hasLongLength (10 or more characters) only adds a strength point. validateForm never checks
     * it.
     */
    boolean hasLongLength = false;
    boolean hasUppercase = false;
    boolean hasLowercase = false;
    boolean hasDigit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(getResources().getString(R.string.txt_password_change));
        }
        setupListeners();
    }

    private void setupListeners() {
        binding.newPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Blank text hides the meter, clears the rule icons and clears the flags without
                // calling evaluatePassword.
                if (StringUtils.isBlank(sequence.toString())) {
                    hasMinLength = hasLongLength = hasUppercase = hasLowercase = hasDigit = false;
                    binding.strengthLayout.setVisibility(View.GONE);
                    binding.strengthLabel.setVisibility(View.GONE);
                    resetStrengthIcons();
                } else {
                    // The score picks the label, the bar width in pixels and the color. For
                    // example, "Abcdefg1" scores 3, which gives moderate at width 550.
                    int strength = evaluatePassword(sequence.toString());
                    switch (strength) {
                        case 0:
                            binding.strengthLayout.setVisibility(View.GONE);
                            binding.strengthLabel.setVisibility(View.GONE);
                            break;
                        case 1:
                            showStrength(getString(R.string.password_very_weak), 150, R.color.strength_bar_very_weak);
                            break;
                        case 2:
                            showStrength(getString(R.string.password_weak), 350, R.color.strength_bar_weak);
                            break;
                        case 3:
                            showStrength(getString(R.string.password_moderate), 550, R.color.strength_bar_moderate);
                            break;
                        case 4:
                            showStrength(getString(R.string.password_strong), 750, R.color.strength_bar_strong);
                            break;
                        case 5:
                            // -1 is LayoutParams.MATCH_PARENT, so a score of 5 fills the row.
                            showStrength(getString(R.string.password_very_strong), -1, R.color.strength_bar_very_strong);
                            break;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        binding.showCurrentPasswordLabel.setOnClickListener(this::onCurrentPasswordToggled);

        binding.showNewPasswordLabel.setOnClickListener(this::onNewPasswordToggled);

        binding.showConfirmPasswordLabel.setOnClickListener(this::onConfirmPasswordToggled);

        // Tapping the submit layout goes through submitChange, which runs the network check and
        // validation before any request.
        binding.submitLayout.setOnClickListener(this::onSaveClicked);
    }

    private void onCurrentPasswordToggled(View view) {
        togglePasswordVisibility(view, binding.currentPassword);
    }

    private void onNewPasswordToggled(View view) {
        togglePasswordVisibility(view, binding.newPassword);
    }

    private void onConfirmPasswordToggled(View view) {
        togglePasswordVisibility(view, binding.confirmPassword);
    }

    private void onSaveClicked(View view) {
        submitChange();
    }

    private void togglePasswordVisibility(View view, EditText passwordTextView) {
        // The cast requires each show/hide label to be a TextView. The label text switches along
        // with the input type.
        TextView clickedView = (TextView) view;
        // Toggles only between hidden and visible text. Any other input type is left as it is.
        if (passwordTextView.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            passwordTextView.setInputType(InputType.TYPE_CLASS_TEXT);
            clickedView.setText(R.string.hide_password);
        } else if (passwordTextView.getInputType() == InputType.TYPE_CLASS_TEXT) {
            passwordTextView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            clickedView.setText(R.string.show_password);
        }
    }

    /**
     * Row 1 is length, row 2 is mixed case and row 3 is digit. Each row goes back to a grey
     * circle.
     */
    private void resetStrengthIcons() {
        binding.firstRuleIcon.setImageResource(R.drawable.ic_circle);
        binding.firstRuleText.setTextColor(getResources().getColor(R.color.grey_default));
        binding.secondRuleIcon.setImageResource(R.drawable.ic_circle);
        binding.secondRuleText.setTextColor(getResources().getColor(R.color.grey_default));
        binding.thirdRuleIcon.setImageResource(R.drawable.ic_circle);
        binding.thirdRuleText.setTextColor(getResources().getColor(R.color.grey_default));
    }

    private void markAllRequirementsMet() {
        markMinLengthMet();
        markCaseMet();
        markDigitMet();
    }

    private void markMinLengthMet() {
        binding.firstRuleIcon.setImageResource(R.drawable.ic_check_2);
        binding.firstRuleText.setTextColor(getResources().getColor(R.color.cm_bluish));
    }

    /**
     * Codes 1, 2 and 3 map to rows 1 to 3. Any other code is ignored.
     */
    private void markRequirements(int[] requirements) {
        for (int requirement : requirements) {
            switch (requirement) {
                case 1:
                    markMinLengthMet();
                    break;
                case 2:
                    markCaseMet();
                    break;
                case 3:
                    markDigitMet();
                    break;
                default:
                    break;
            }
        }
    }

    private void markCaseMet() {
        binding.secondRuleIcon.setImageResource(R.drawable.ic_check_2);
        binding.secondRuleText.setTextColor(getResources().getColor(R.color.cm_bluish));
    }

    private void markDigitMet() {
        binding.thirdRuleIcon.setImageResource(R.drawable.ic_check_2);
        binding.thirdRuleText.setTextColor(getResources().getColor(R.color.cm_bluish));
    }

    private void showStrength(String label, int width, int color) {
        binding.strengthLabel.setVisibility(View.VISIBLE);
        binding.strengthLayout.setVisibility(View.VISIBLE);
        binding.strengthLabel.setText(label);
        // The bar height is fixed at 8 pixels, and only the width varies with the score.
        binding.strengthBar.setLayoutParams(new LinearLayout.LayoutParams(width, 8));
        binding.strengthBar.setBackgroundColor(getResources().getColor(color));
        binding.strengthLabel.setTextColor(getResources().getColor(color));
    }

    private int evaluatePassword(String password) {
        // Every point needs hasMinLength, and hasLongLength implies it, so any text under 8
        // characters scores 0. "abcdefghij" earns length and long for 2 (weak). "Abcdefgh1!" earns
        // length, case, digit, special and long for 5.
        int passwordStrength = 0;
        this.hasMinLength = password.length() >= 8;
        this.hasLongLength = password.length() >= 10;
        this.hasLowercase = passwordPatterns[0].matcher(password).matches();
        this.hasUppercase = passwordPatterns[1].matcher(password).matches();
        this.hasDigit = passwordPatterns[2].matcher(password).matches();
        if (hasMinLength) {
            passwordStrength++;
        }
        if (hasLowercase && hasUppercase && hasMinLength) {
            passwordStrength++;
        }
        if (hasDigit && hasMinLength) {
            passwordStrength++;
        }
        if (passwordPatterns[3].matcher(password).matches() && this.hasMinLength) {
            passwordStrength++;
        }
        if (hasLongLength) {
            passwordStrength++;
        }
        // Runs on each evaluation, so the rule rows and the flags always describe the latest
        // evaluated text.
        updateRequirementIcons();
        return passwordStrength;
    }

    private void updateRequirementIcons() {
        // Branches go from most rules met to fewest. Each branch short of all three resets every
        // row first, so a rule lost since the last keystroke gets unchecked. For example, "abcD1"
        // (5 characters) has a digit and both cases but not the length, so rows 2 and 3 are
        // checked.
        if (hasMinLength && hasLowercase && hasUppercase && hasDigit) {
            markAllRequirementsMet();
        } else if (hasMinLength && hasLowercase && hasUppercase) {
            resetStrengthIcons();
            markRequirements(new int[]{1, 2});
        } else if (hasDigit && hasLowercase && hasUppercase) {
            resetStrengthIcons();
            markRequirements(new int[]{2, 3});
        } else if (hasMinLength && hasDigit) {
            resetStrengthIcons();
            markRequirements(new int[]{1, 3});
        } else {
            // In the fallback a digit wins first, then mixed case, then length. For example,
            // "abcdefgh" has the length but no uppercase and no digit, so only row 1 is checked.
            if (hasDigit) {
                resetStrengthIcons();
                markDigitMet();
            } else if (hasLowercase && hasUppercase) {
                resetStrengthIcons();
                markCaseMet();
            } else if (hasMinLength) {
                resetStrengthIcons();
                markMinLengthMet();
            } else {
                resetStrengthIcons();
            }
        }
    }

    private boolean checkRequiredFields() {
        StringBuilder messageBuilder = new StringBuilder();
        // Counts empty fields, and each one adds a line to the message. isEmpty does not trim, so
        // a field of spaces counts as filled. With the current and confirm fields empty the count
        // is 2, and the toast shows the header plus two lines.
        int intRefField = 0;
        messageBuilder.append(getString(R.string.txt_following_required_fields));
        if (binding.currentPassword.getText().toString().isEmpty()) {
            intRefField = 1 + 0;
            messageBuilder.append("\n");
            messageBuilder.append(getString(R.string.txt_password_current));
        }
        if (binding.newPassword.getText().toString().isEmpty()) {
            int intRefField2 = intRefField + 1;
            messageBuilder.append("\n");
            messageBuilder.append(getString(R.string.txt_password_new));
            intRefField = intRefField2;
        }
        if (binding.confirmPassword.getText().toString().isEmpty()) {
            intRefField++;
            messageBuilder.append("\n");
            messageBuilder.append(getString(R.string.txt_password_new_confirm));
        }
        if (intRefField > 0) {
            AppUtils.postToastOnMainThread(messageBuilder.toString());
            return false;
        }
        return true;
    }

    private boolean validateForm() {
        if (!checkRequiredFields()) {
            return false;
        }

        // Rejects a new password equal to the session login. A null login never matches here.
        if (binding.newPassword.getText().toString().equals(SessionManager.getInstance().getLogin())) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_password_different_login));
            return false;
        }

        if (!binding.newPassword.getText().toString().equals(binding.confirmPassword.getText().toString())) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_password_different));
            return false;
        }

        boolean isValidPassword = true;
        StringBuilder builder = new StringBuilder(getString(R.string.password_requirement_title));

        // These flags come from the last non-blank edit of newPassword, so they describe that
        // field's current text. Length 8, mixed case and a digit are required; the special
        // character and 10-character length are not.
        if (!hasMinLength) {
            builder.append("\n");
            builder.append(getString(R.string.password_requirement_one));
            isValidPassword = false;
        }

        if (!hasLowercase || !hasUppercase) {
            builder.append("\n");
            builder.append(getString(R.string.password_requirement_two));
            isValidPassword = false;
        }

        if (!hasDigit) {
            builder.append("\n");
            builder.append(getString(R.string.password_requirement_three));
            isValidPassword = false;
        }

        if (!isValidPassword) {
            AppUtils.postToastOnMainThread(builder.toString());
            return false;
        }

        return true;
    }

    private void submitChange() {
        // Proceeds only when NetworkUtils.isConnectionFast reports true. Otherwise a connection
        // error toast is shown and nothing is validated.
        if (!NetworkUtils.isConnectionFast(this)) {
            AppUtils.postToastOnMainThread(this.getString(R.string.txt_err_connection));
        } else if (validateForm()) {
            progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
            progressDialog.setMessage(this.getString(R.string.aguarde));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

            // A null session login is sent as an empty string.
            String login = "";
            if (SessionManager.getInstance().getLogin() != null) {
                login = SessionManager.getInstance().getLogin();
            }

            String senhaAtual = binding.currentPassword.getText().toString();
            String novaSenha = binding.newPassword.getText().toString();

            // A new Retrofit client is built on every submit, from the framework API URL stored in
            // AppPreferences.
            Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(getApplicationContext()), new GsonBuilder().create());
            UsuarioAPI usuarioAPI = retrofit.create(UsuarioAPI.class);
            ParametersAlterarSenha parame = new ParametersAlterarSenha(login, senhaAtual, novaSenha);
            // Sends the language string resource and the session token along with the parameters.
            Call<ResponseBody> mService = usuarioAPI.changePassword(getString(R.string.language), SessionManager.getInstance().getToken(), parame);
            mService.enqueue(new Callback<ResponseBody>() {
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only dismisses the progress dialog. No toast is shown and
                    // the screen stays open.
                    t.printStackTrace();
                    AppUtils.dismissProgressDialog(ChangePasswordActivity.this, progressDialog);
                }

                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    JSONObject json = null;
                    try {
                        // Only HTTP 200 with a body is parsed. Any other code, or a null body,
                        // shows the generic error toast and closes the screen.
                        if (response.code() == 200 && response.body() != null) {
                            // string() consumes the response body, so it is read once into
                            // strResposta.
                            String strResposta = response.body().string();
                            try {
                                json = new JSONObject(strResposta);
                                // Status 1 means success. Any other status shows the
                                // incorrect-password toast and leaves the form open. A missing
                                // status or malformed JSON goes to the catch below with no toast.
                                if (json.getInt("status") == 1) {
                                    AppUtils.postToastOnMainThread(ChangePasswordActivity.this.getString(R.string.txt_password_change_sucess));
                                    ChangePasswordActivity.this.finish();
                                } else
                                    AppUtils.postToastOnMainThread(ChangePasswordActivity.this.getString(R.string.txt_password_change_incorrect));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            AppUtils.postToastOnMainThread(ChangePasswordActivity.this.getString(R.string.txt_erro_completar_operacao));
                            ChangePasswordActivity.this.finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached on every path through onResponse, because both exceptions are caught
                    // above, so the progress dialog is always dismissed here.
                    AppUtils.dismissProgressDialog(ChangePasswordActivity.this, progressDialog);
                }
            });
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow only finishes this screen and starts nothing else.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
