/*
 * Drives the app's settings screens end to end under Robolectric against a local BackendServer,
 * through the scripted Host that SyncTest's login and drawer helpers return. Each test first
 * reaches SettingsActivity through settings(), then acts by view id and checks stored preferences,
 * started intents, dialogs, toasts or server rows. A fresh server is started before each test and
 * stopped after it, and the default Locale is put back then too. The debug test also changes
 * CheckmobApplication's current mode and sets it back to 1 before it returns.
 */
package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.CompoundButton;

import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.configuracoes.activity.AdvancedSettingsActivity;
import com.calnerio.checkmob.modules.configuracoes.activity.SettingsActivity;
import com.calnerio.checkmob.modules.login.ChangePasswordActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import app.util.AppPreferences;
import server.BackendServer;

/** The settings screens' jobs (survey/jobs.md X1-X4, L8), from the drawer's settings entry. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private BackendServer server;
    /**
     * Captured when the test instance is built, so any change to the default locale made during a
     * test can be undone in stopServer.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void startServer() throws Exception {
        // Each test gets its own server, so a row changed by one test, such as the password in
        // changePasswordNeedsTheCurrentOne, is not seen by another.
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
        Locale.setDefault(locale);
    }

    /**
     * Package-private and static so other tests can reuse it; the notice is dismissed before the
     * drawer's "CONF" entry is opened, and each stage is asserted so a failure names where
     * navigation stopped.
     */
    static Host settings(BackendServer server) throws Exception {
        Host host = login(server);
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        drawer(host, "CONF");
        assertTrue(host.current() instanceof SettingsActivity);
        return host;
    }

    private static String string(Activity a, int id) {
        return a.getString(id);
    }

    // X1 (change language): Spanish chosen in the language row's dialog; the main screen opens again in Spanish
    @Test
    public void languageSwitchReopensTheMainScreenInThatLanguage() throws Exception {
        Host host = settings(server);
        host.step("tap rlFuso");
        host.step("tap rbSp");
        host.step("tap button1");

        // Confirming the dialog leaves the settings screen and lands on the main screen, which is
        // why the drawer is opened again below.
        assertTrue(host.current() instanceof NavigationViewActivity);
        assertEquals("es", AppPreferences.getLanguage());
        // The string is read through the current activity, so it comes from that activity's
        // resources in the chosen language.
        assertEquals("Configuración", string(host.current(), R.string.txt_settings));
        drawer(host, "CONF");
        assertEquals("Idioma", host.text("tituloFuso"));
        assertEquals("Español", host.text("subtituloIdioma"));
    }

    // X2 (privacy policy): the privacy row opens the policy page in a browser
    @Test
    public void privacyRowOpensThePolicyPage() throws Exception {
        Host host = settings(server);
        host.find("rlIdioma").performClick();

        // Robolectric records started intents instead of launching them; this takes the next
        // recorded one, here the one started by the row with id rlIdioma.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(string(host.current(), R.string.privacy_policy_link), browser.getDataString());
    }

    // X3 (advanced toggles): each row flips its stored preference and its switch shows it
    @Test
    public void advancedRowsFlipTheirPreferences() throws Exception {
        Host host = settings(server);
        host.step("tap rlAdvancedConfig");
        assertTrue(host.current() instanceof AdvancedSettingsActivity);
        // Each row holds the layout id to tap, the switch id to read and the getter for the stored
        // preference.
        Object[][] rows = {
                {"layout_cellular_data", "switch_cellular_data", (BooleanSupplier) AppPreferences::isSwitch},
                {"layout_repeat_checklist", "switch_repeat_checklist", (BooleanSupplier) AppPreferences::isRepeatChecklist},
                {"layout_agenda_mode", "switch_agenda_mode", (BooleanSupplier) AppPreferences::isAgendaMode},
                {"layout_section_blocked", "switch_section_blocked", (BooleanSupplier) AppPreferences::isSectionBlocked},
                {"layout_camera_legacy", "switch_camera_legacy", (BooleanSupplier) AppPreferences::isCameraLegacy},
                {"layout_save_checklist_section", "switch_save_checklist_section", (BooleanSupplier) AppPreferences::isSaveChecklistSection}};
        for (Object[] row : rows) {
            BooleanSupplier stored = (BooleanSupplier) row[2];
            // The value is read before each tap, so the check holds whatever the starting value of
            // each preference is.
            boolean before = stored.getAsBoolean();
            host.step("tap " + row[0]);
            // The row's layout id is the assertion message, so a failure names the row that did
            // not flip.
            assertEquals(row[0].toString(), !before, stored.getAsBoolean());
            assertEquals(row[1].toString(), !before, ((CompoundButton) host.find(row[1].toString())).isChecked());
        }
    }

    // X4 (debug multiplier): twelve taps on its row do nothing while R.string.debugPanel is "0"; with "1" they open
    // the panel, whose value becomes the multiplier
    @Test
    public void debugMultiplierOnlyWithTheDebugPanel() throws Exception {
        Host host = settings(server);
        for (int i = 0; i < 12; i++) host.step("tap rlSenha");
        // The null check comes first because getLatestDialog returns null when no dialog has been
        // shown.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        Activity settings = host.current();
        Resources r = settings.getResources();
        // The activity's mResources field is swapped for a Resources subclass that answers "1"
        // only for R.string.debugPanel and passes every other id to the real resources, on the
        // same activity the first twelve taps used.
        ReflectionHelpers.setField(settings, "mResources", new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == R.string.debugPanel ? "1" : super.getString(id);
            }
        });
        for (int i = 0; i < 12; i++) host.step("tap rlSenha");
        // With the panel open, 3 is typed into et_multiplicador and then confirmed with button1.
        host.step("type et_multiplicador 3");
        host.step("tap button1");
        assertEquals(3, CheckmobApplication.getCurrentMode());
        // The mode is set back to 1 so later tests do not run with the multiplier of 3.
        CheckmobApplication.setCurrentMode(1);
    }

    // L8 (change password): a wrong current password is refused; the right one stores the new password on the server
    @Test
    public void changePasswordNeedsTheCurrentOne() throws Exception {
        Host host = settings(server);
        // The row with id rlSair is the one that opens the change-password screen.
        host.step("tap rlSair");
        assertTrue(host.current() instanceof ChangePasswordActivity);
        host.step("type etSenhaAtual errada123");
        host.step("type etSenhaNova NovaSenha2024");
        host.step("type etConfirmarSenha NovaSenha2024");
        host.step("tap linear_submit");
        assertEquals(string(host.current(), R.string.txt_password_change_incorrect), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof ChangePasswordActivity);
        // The refused attempt leaves the server's stored password for user row 7 unchanged.
        assertEquals("checkmob123", server.row("usuarios", 7).get("senha").getAsString());

        // Only the current-password field is retyped; the new and confirmation fields keep the
        // text typed before the refused attempt.
        host.step("type etSenhaAtual checkmob123");
        host.step("tap linear_submit");
        assertEquals(string(host.current(), R.string.txt_password_change_sucess), ShadowToast.getTextOfLatestToast());
        // On success the screen closes back to SettingsActivity, and the new password is then
        // stored in the server row.
        assertTrue(host.current() instanceof SettingsActivity);
        assertEquals("NovaSenha2024", server.row("usuarios", 7).get("senha").getAsString());
    }
}
