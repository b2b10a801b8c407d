/*
 * Shows the settings screen: app version and time-zone labels, a language picker, password change,
 * advanced settings, a privacy policy link, a hidden debug multiplier panel and logout. onCreate
 * inflates the binding, stores the activity reference and runs setupScreen, which loads fonts,
 * fills labels, builds the language dialog once and wires the row clicks. It then reapplies the
 * default locale, and posts a full sync when the AUTO_UPDATE extra is true. Choosing a language
 * changes the process locale, saves it through AppPreferences and restarts the main screen in a
 * cleared task. Logout cancels notifications and real-time alarms, deletes local service-order
 * status rows and session state, and returns to LoginActivity.
 */
package com.calnerio.checkmob.modules.configuracoes.activity;

import base.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.login.ChangePasswordActivity;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.network.handler.sincronizacao.SincronizacaoHandler;
import com.calnerio.checkmob.services.location.RealTimeAlarmReceiver;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import java.util.Locale;
import java.util.TimeZone;

import account.SessionManager;

import app.alarm.RealTimeAlarmScheduler;

import app.databinding.DebugPanelBinding;
import app.databinding.LanguageDialogBinding;
import app.databinding.SettingsActivityBinding;

import app.model2.FontFace;

import app.notify.ServiceNotifier;

import app.service.ServicoSession;

import app.util.AppPreferences;

/**
 * Activity de Configuração.
 */
public class SettingsActivity extends BaseActivity {

    // <editor-fold defaultstate="collapsed" desc="Atributos">
    private Typeface tfMedium;
    /**
     * Both typefaces stay null until setupViews runs, and buildLanguageDialog reads them right
     * after it, so setupScreen must keep setupViews first.
     */
    private Typeface tfRegular;
    /**
     * Assigned in onCreate before setupScreen, because setupViews and buildLanguageDialog use it
     * as their Context.
     */
    private Activity activity;
    /**
     * Tab key taken from the FLAG_TAB extra. It is null when the extra is absent, and navigateBack
     * forwards it only when it is set.
     */
    private String startTab;
    private AppUtils util;
    private LabelCache labelCache;
    private SettingsActivityBinding binding;
    /**
     * Built once by buildLanguageDialog. openLanguageDialog shows this same instance every time.
     */
    private AlertDialog alertDialogIdioma;
    /**
     * Counts taps on the debug row. handleDebugTap opens the panel once the count exceeds 10 and
     * then sets it back to 0. The count is not saved, so a new instance of this activity starts
     * again at 0.
     */
    private int debug = 0;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Ciclo de vida">
    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = SettingsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);
        // Kept in a field so the logout confirmation can reset the cached labels.
        labelCache = new LabelCache();
        activity = this;
        setupScreen();
        // Reapplies the current default language. It sets the language subtitle when the code is
        // en, es or pt, and it also saves the code through AppPreferences.
        setLanguage(Locale.getDefault().getLanguage());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            startTab = extras.getString("FLAG_TAB");
            boolean autoUpdate = extras.getBoolean("AUTO_UPDATE", false);
            if (autoUpdate) {
                // Posted instead of called directly, so the sync and its progress dialog run after
                // onCreate returns, on this thread's looper.
                new Handler().post(this::runSync);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar arrow does not simply finish. It reopens NavigationViewActivity with the
            // saved tab.
            navigateBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Botão voltar do SO
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first. navigateBack then starts NavigationViewActivity and
        // finishes this screen.
        super.onBackPressed();
        navigateBack();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Inicialização">
    private void setupScreen() {
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        //Configura a Toolbar
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(getResources().getString(R.string.txt_settings));
        }
        this.util = new AppUtils();

        // Order matters: setupViews loads the typefaces that buildLanguageDialog applies, and the
        // dialog must exist before setupListeners lets a row open it.
        setupViews();
        buildLanguageDialog();
        setupListeners();
        initializeBase();
    }

    private void buildLanguageDialog() {
        AlertDialog.Builder builderLinguagem = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        LanguageDialogBinding dialogBinding = LanguageDialogBinding.inflate(getLayoutInflater());
        dialogBinding.headerText.setTypeface(tfMedium);
        // Cancel only dismisses. Change reads the radio buttons through the dialogBinding captured
        // here.
        builderLinguagem.setNegativeButton(activity.getString(R.string.cancel), (dialog, which) -> cancelDialog(dialog, which));
        builderLinguagem.setPositiveButton(activity.getString(R.string.txt_alterar), (dialog, which) -> applyLanguage(dialogBinding, dialog, which));
        dialogBinding.portugueseRadio.setTypeface(tfRegular);
        dialogBinding.englishRadio.setTypeface(tfRegular);
        dialogBinding.spanishRadio.setTypeface(tfRegular);
        builderLinguagem.setView(dialogBinding.getRoot());
        alertDialogIdioma = builderLinguagem.create();
        // Button styling waits for the show event because AlertDialog.getButton returns null until
        // the dialog has been shown.
        alertDialogIdioma.setOnShowListener(dialog -> styleDialogButtons(dialog));
    }

    private void setupViews() {
        tfMedium = AppUtils.getTypefaceByFont(activity, FontFace.ROBOTO_MEDIUM);
        tfRegular = AppUtils.getTypefaceByFont(activity, FontFace.ROBOTO_REGULAR);

        // Looks up the logged-in user by the session user id. For a federated user rlSair is
        // hidden, and rlSair is the row wired to openChangePassword.
        if (CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()).isFederado()) {
            binding.rlSair.setVisibility(View.GONE); // Usuário federado não vê a opção de troca de senha
        }

        try {
            // The version name and the time-zone label share one try block, so if the package
            // lookup throws, the time-zone subtitle is also left unset.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            binding.subtituloVersao.setText(packageInfo.versionName);
            binding.subtituloFuso.setText(String.valueOf(TimeZone.getDefault().getDisplayName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        binding.tituloFuso.setTypeface(tfRegular);
        binding.tituloPrivacyPolicy.setTypeface(tfRegular);
        binding.tituloAdvancedConfig.setTypeface(tfRegular);
        binding.tituloSenha.setTypeface(tfRegular);
        binding.tituloIdioma.setTypeface(tfRegular);
        binding.subtituloIdioma.setTypeface(tfMedium);
        binding.subtituloFuso.setTypeface(tfMedium);
        binding.subtituloVersao.setTypeface(tfMedium);
    }

    private void setupListeners() {
        // The wiring follows the handler, not the view id: rlFuso opens the language dialog,
        // rlIdioma the privacy policy, rlSenha the debug counter and rlPrivacyPolicy the logout
        // prompt.
        binding.rlFuso.setOnClickListener(this::openLanguageDialog);

        binding.rlSair.setOnClickListener(this::openChangePassword);

        binding.rlAdvancedConfig.setOnClickListener(this::onAdvancedClicked);

        binding.rlIdioma.setOnClickListener(this::openPrivacyPolicy);

        binding.rlSenha.setOnClickListener(this::onDebugPanelClicked);

        binding.rlPrivacyPolicy.setOnClickListener(this::onLogoutClicked);
    }

    // </editor-fold>

    private void openChangePassword(View view) {
        Intent i = new Intent(this, ChangePasswordActivity.class);
        startActivity(i);
    }

    private void openLanguageDialog(View view) {
        alertDialogIdioma.show();
    }

    private void onAdvancedClicked(View view) {
        openAdvancedSettings();
    }

    private void openPrivacyPolicy(View view) {
        // The URL comes from a string resource and is opened by whatever app handles ACTION_VIEW
        // for it.
        Uri uri = Uri.parse(getString(R.string.privacy_policy_link));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void onDebugPanelClicked(View view) {
        // Debug taps count only when the debugPanel string resource is exactly "1". Otherwise the
        // row does nothing.
        if (getString(R.string.debugPanel).equals("1")) {
            handleDebugTap();
        }
    }

    private void onLogoutClicked(View view) {
        showLogoutDialog();
    }

    // <editor-fold defaultstate="collapsed" desc="Sincronização">
    private void runSync() {
        // Not cancelable by back or outside touch. It is shown before syncAll and dismissed
        // through AppUtils as soon as syncAll returns.
        ProgressDialog progressDialog = new ProgressDialog(activity, R.style.CustomAlertDialog);
        progressDialog.setMessage(activity.getString(R.string.aguarde));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        new SincronizacaoHandler(this, true, null).syncAll();
        AppUtils.dismissProgressDialog(this, progressDialog);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="SignOFF">
    private void performLogout() {
        // Order: set the first-time flag, delete every StatusOrdemServico row by listing them and
        // passing the list to delete, clear the service session, end the SessionManager session,
        // then open LoginActivity.
        AppPreferences.setFirstTime(true);
        //Remove TODAS as ordens de servico
        CheckmobApplication.getStatusOrdemServicoDao().delete(CheckmobApplication.getStatusOrdemServicoDao().list());
        ServicoSession.clearServico();
        SessionManager.getInstance().logout();

        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        // CLEAR_TOP removes any activities above an existing LoginActivity in the task. finish
        // then closes this screen as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    private void showLogoutDialog() {
        util.showConfirmDialog(activity, getString(R.string.txt_exit_logout), getString(R.string.ok), getString(R.string.no), new AppUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                // Confirmed logout: log the analytics event, cancel all notifications, update the
                // Intercom user, stop alarms if needed, reset labels, then performLogout.
                AppUtils.logFirebaseEvent(SettingsActivity.this, "config_logout");
                ServiceNotifier.cancelAll(SettingsActivity.this);
                AppUtils.updateIntercomUser("Realizou o logout");
                AppCliente appCliente = CheckmobApplication.getAppCliente();
                // Alarms are stopped only when a client configuration exists and has real time
                // enabled. A null AppCliente skips this step.
                if (appCliente != null && appCliente.isHabilitarTempoReal()) {
                    new RealTimeAlarmReceiver().stopRealTimeAlarm(CheckmobApplication.getAppContext());
                    new RealTimeAlarmScheduler().cancelAllAlarms(CheckmobApplication.getAppContext());
                }
                labelCache.resetLabels();
                performLogout();
            }

            // Declining leaves the session and alarms untouched.
            @Override
            public void onNegative() {
            }
        });
    }

    private void openAdvancedSettings() {
        Intent i = new Intent(this, AdvancedSettingsActivity.class);
        startActivity(i);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Métodos da tela">
    private void navigateBack() {
        Intent intent = new Intent(this, NavigationViewActivity.class);
        // The tab is forwarded only when this screen received one, so NavigationViewActivity gets
        // no FLAG_TAB extra otherwise.
        if (startTab != null) {
            intent.putExtra("FLAG_TAB", startTab);
        }
        startActivity(intent);
        finish();
    }

    private void setLanguage(String language) {
        // Only en, es and pt change the subtitle. Any other code leaves the subtitle as it was,
        // but it is still applied as the locale and saved.
        if (language.equals("en"))
            binding.subtituloIdioma.setText(getString(R.string.txt_language_english));
        if (language.equals("es"))
            binding.subtituloIdioma.setText(getString(R.string.txt_language_spanish));
        if (language.equals("pt"))
            binding.subtituloIdioma.setText(getString(R.string.txt_language_portuguese));

        Locale locale = new Locale(language);
        // Changes the JVM default locale and this activity's Resources configuration. Strings
        // loaded after this call use the new language, but views that are already filled keep
        // their text.
        Locale.setDefault(locale);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
        // Saved so the choice outlives this screen.
        AppPreferences.setLanguage(language);
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Diálogo de idioma">
    private void applyLanguage(LanguageDialogBinding dialogBinding, DialogInterface dialog, int which) {
        // The three checks are independent ifs, so if several were checked the last one would win.
        // If none is checked, no language changes but the app still restarts.
        if (dialogBinding.portugueseRadio.isChecked()) {
            setLanguage("pt");
            AppUtils.postToastOnMainThread(getString(R.string.txt_language_portuguese));
        }
        if (dialogBinding.englishRadio.isChecked()) {
            setLanguage("en");
            AppUtils.postToastOnMainThread(getString(R.string.txt_language_english));
        }
        if (dialogBinding.spanishRadio.isChecked()) {
            setLanguage("es");
            AppUtils.postToastOnMainThread(getString(R.string.txt_language_spanish));
        }
        // The restart runs for any outcome above. The dialog is then dismissed and this screen
        // finished.
        reiniciarApp();
        AppUtils.dismissDialogSafely(this,dialog);
        activity.finish();
    }

    // Reabre a tela principal limpando a pilha de activities
    private void reiniciarApp() {
        Intent mStartActivity = new Intent(activity, NavigationViewActivity.class);
        // NEW_TASK combined with CLEAR_TASK discards the whole current task, so
        // NavigationViewActivity starts fresh and loads its strings with the new locale.
        mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(mStartActivity);
    }

    private void cancelDialog(DialogInterface dialog, int which) {
        AppUtils.dismissDialogSafely(this,dialog);
    }

    private void styleDialogButtons(DialogInterface dialog) {
        // Uses the alertDialogIdioma field, which is the same dialog that fires this listener.
        alertDialogIdioma.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(AppUtils.getColorCompat(R.color.cm_bluish));
        alertDialogIdioma.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(tfMedium);
        alertDialogIdioma.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(AppUtils.getColorCompat(R.color.cm_bluish));
        alertDialogIdioma.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(tfMedium);
    }
    // </editor-fold>

    // O painel de debug só abre após mais de 11 toques seguidos
    private void handleDebugTap() {
        // Taps 1 to 11 raise debug from 0 to 11. The 12th tap finds debug above 10, opens the
        // panel and resets the counter.
        if (debug <= 10) debug += 1;
        else {
            final AlertDialog.Builder builderSenha = new AlertDialog.Builder(this,
                    R.style.CustomAlertDialog);
            DebugPanelBinding dialogBinding = DebugPanelBinding.inflate(getLayoutInflater());
            builderSenha.setView(dialogBinding.getRoot());
            // Prefills the field with the current mode value from CheckmobApplication.
            dialogBinding.etMultiplicador.setText(String.valueOf(CheckmobApplication.getCurrentMode()));
            builderSenha.setPositiveButton("OK",
                    (dialog, which) -> applyMultiplier(dialogBinding, dialog, which));
            AlertDialog tempDialog = builderSenha.create();
            tempDialog.show();
            // Reset after showing, so opening the panel again takes another 12 taps.
            debug = 0;
        }
    }

    private void applyMultiplier(DebugPanelBinding dialogBinding, DialogInterface dialog,
                                 int which) {
        // Empty input leaves the mode unchanged.
        if (!dialogBinding.etMultiplicador.getText().toString().isEmpty()) {
            // The value is stored in CheckmobApplication only. The toast says it lasts until the
            // app process ends.
            CheckmobApplication.setCurrentMode(Integer.parseInt(dialogBinding.etMultiplicador.getText().toString()));
            Toast.makeText(activity, "Multiplicador setado para " +
                            CheckmobApplication.getCurrentMode() + ". Essa configuração ira se perde assim que o app for finalizado.",
                    Toast.LENGTH_SHORT).show();
            AppUtils.dismissDialogSafely(this,dialog);
        }
    }
}
