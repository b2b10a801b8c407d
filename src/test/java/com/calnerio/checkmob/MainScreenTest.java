/*
 * Robolectric tests of the main screen, each run against a BackendServer started before it and
 * stopped after it. Most tests pass through mainScreen, which logs in with SyncTest's helper,
 * waits for NavigationViewActivity and closes the notice; they then act through drawer tags or
 * Host steps and check the current screen, the server's request log and rows, and app state in
 * SessionManager, the DAOs and AppPreferences. Tests that change server data (version, name
 * request) do it before logging in, so that login or the main screen reads the changed data. The
 * logo test reroutes Glide's URL loading to this server, which is why Glide is torn down after
 * every test.
 */
package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.configuracoes.activity.SettingsActivity;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.mikepenz.materialdrawer.AccountHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

import java.lang.reflect.Field;

import account.SessionManager;
import app.client.ClienteListFragment;
import app.client.OrdersFragment;
import app.client.PendingSyncFragment;
import app.client.PessoaListFragment;
import app.client.SentRecordsFragment;
import app.client.ServiceOrderListFragment;
import app.util.AppPreferences;
import login.LoginUtils;
import server.BackendServer;

/** The main screen (NavigationViewActivity) and the session jobs started from it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; tests reach it only through apiUrl() and
        // port(), never a fixed number.
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        // Glide keeps a process-wide instance whose registry the logo test replaces; tearing it
        // down keeps that replaced loader from reaching later tests.
        Glide.tearDown();
        server.stop();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Shared entry point for tests that start on the main screen. It fails with the current
     * activity in the message if SyncTest.reached gives up. The notice is closed so that later
     * taps and drawer steps reach the main screen itself.
     */
    private Host mainScreen() throws Exception {
        Host host = login(server);
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        return host;
    }

    /**
     * Returns whatever fragment sits in the R.id.content container. The cast assumes the current
     * activity is still NavigationViewActivity, so call it only while the main screen is on top.
     */
    private static Fragment content(Host host) {
        return ((NavigationViewActivity) host.current()).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    // Drawer entries (survey/jobs.md 2.3): built from the AppCliente/profile flags; each opens its screen
    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        Host host = mainScreen();
        NavigationViewActivity nav = (NavigationViewActivity) host.current();
        assertTrue("inbox is the first tab", content(host) instanceof OrdersFragment);
        // findFirst().orElse(null) yields null only when no drawer item carries the SEGMENTO tag,
        // so assertNull proves the entry is absent.
        assertNull("no download-by-segment entry", nav.drawer.getDrawerItems().stream()
                .filter(i -> "SEGMENTO".equals(i.getTag())).findFirst().orElse(null));

        drawer(host, "ORDEM_SERVICO");
        assertTrue(content(host) instanceof ServiceOrderListFragment);
        drawer(host, "REGISTRO");
        assertTrue(content(host) instanceof SentRecordsFragment);
        // REGISTRO and CHECKLIST_AVULSO both show SentRecordsFragment; fromChecklist is what tells
        // them apart: false after REGISTRO, true after CHECKLIST_AVULSO.
        assertFalse(nav.fromChecklist);
        drawer(host, "CLIENTE");
        assertTrue(content(host) instanceof ClienteListFragment);
        drawer(host, "CONTATO");
        assertTrue(content(host) instanceof PessoaListFragment);
        drawer(host, "CHECKLIST_AVULSO");
        assertTrue(content(host) instanceof SentRecordsFragment);
        assertTrue(nav.fromChecklist);
        drawer(host, "PENDENCIA");
        assertTrue(content(host) instanceof PendingSyncFragment);
        drawer(host, "CAIXA_ENTRADA");
        assertTrue(content(host) instanceof OrdersFragment);
        // CONF starts an activity instead of swapping the fragment, so the check is on
        // host.current() rather than content(host).
        drawer(host, "CONF");
        assertTrue(host.current() instanceof SettingsActivity);
    }

    // L6 (log out): Settings' logout row, confirmed, ends the session and opens the login screen
    @Test
    public void logoutFromSettingsEndsTheSession() throws Exception {
        Host host = mainScreen();
        drawer(host, "CONF");
        assertTrue(host.current() instanceof SettingsActivity);

        host.step("tap rl_privacy_policy");
        // button1 is the dialog's positive button (android.R.id.button1); without this
        // confirmation no logout takes place.
        host.step("tap button1");   // confirm

        assertTrue("login screen: " + host.current(), reached(host, LoginActivity.class));
        assertFalse(SessionManager.getInstance().isAuthenticated());
        // Logout also empties the order status table and sets the first-time flag again, not just
        // the session.
        assertTrue(CheckmobApplication.getStatusOrdemServicoDao().list().isEmpty());
        assertTrue(AppPreferences.isFirstTime());
    }

    // L7 (forced logout): the server refuses this device at the device check of "Atualizar dados"; the session ends
    @Test
    public void refusedDeviceIsLoggedOut() throws Exception {
        Host host = mainScreen();
        assertTrue(SessionManager.getInstance().isAuthenticated());

        Context app = RuntimeEnvironment.getApplication();
        String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The server refuses a device by its LoginUtils.getDeviceHash of ANDROID_ID, so hashing
        // this device's own ANDROID_ID the same way makes Usuario/VerificaDevice refuse it.
        server.collection("dispositivosRecusados").add(LoginUtils.getDeviceHash(androidId));
        drawer(host, "ATUALIZAR");
        host.step("tap button1");   // confirm
        // waitFor's result is ignored here because the assertions below check the same state and
        // report it.
        host.waitFor(() -> !SessionManager.getInstance().isAuthenticated(), 3000, 60000);

        assertTrue(server.requests().contains("GET Usuario/VerificaDevice"));
        assertFalse(SessionManager.getInstance().isAuthenticated());
        assertFalse("main screen closed: " + host.current(), host.current() instanceof NavigationViewActivity);
    }

    // L9 (inform full user name): the main screen asks for it when the client requires it; the server stores it
    @Test
    public void fullNameDialogSendsTheName() throws Exception {
        // Set before login so the main screen finds the flag and opens the name dialog on start.
        server.data().getAsJsonObject("appCliente").addProperty("solicitarNomeUsuario", true);
        Host host = mainScreen();   // the notice over the name dialog closed

        host.step("type edit_nome_usuario Tecnico Demo da Silva");
        host.step("tap button1");
        host.waitFor(AppPreferences::isNameInformed, 2000, 30000);

        assertTrue(server.requests().contains("PUT Usuario/UpdateUsuario"));
        assertEquals("Tecnico Demo da Silva", server.row("usuarios", 7).get("nome").getAsString());
        assertTrue(AppPreferences.isNameInformed());
        // After the dialog closes, the window Host works in must be the activity's own decor view
        // again.
        assertEquals(host.current().getWindow().getDecorView(), host.window());
    }

    // L10 (update check): a newer optional version is offered during login; "not now" goes on to the main screen
    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        // A higher code than the app's makes the version check during login offer an update;
        // obrigatorio is left unset, so the update stays optional.
        server.data().getAsJsonObject("versaoAndroid").addProperty("codigo", "99");
        Host host = login(server);
        assertEquals(string(R.string.txt_new_version), dialogMessage());

        // button2 is the dialog's negative button, here "not now"; login goes on from it.
        host.step("tap button2");   // not now
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        assertTrue(server.requests().contains("GET Versao/GetAndroidVersion"));
    }

    // L10, mandatory: declining a mandatory update stops the login with the reason shown
    @Test
    public void mandatoryUpdateDeclinedStaysOnLogin() throws Exception {
        server.data().getAsJsonObject("versaoAndroid").addProperty("codigo", "99");
        server.data().getAsJsonObject("versaoAndroid").addProperty("obrigatorio", true);
        Host host = login(server);
        assertEquals(string(R.string.txt_new_version_mandatory), dialogMessage());

        host.step("tap button2");   // cancel
        assertEquals(string(R.string.err_new_version_mandatory), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof LoginActivity);
        // The client settings request is absent, so declining the mandatory update stopped login
        // before that request.
        assertFalse(server.requests().contains("GET AppCliente/GetByClientCinq"));
    }

    // X5 (reload company logo): the header shows the logo from the file host; a long press offers to reload it
    @Test
    public void headerShowsTheCompanyLogoAndReloadsIt() throws Exception {
        // The device's network: the file host named by R.string.aws_path is this test's server.
        String host8080 = string(R.string.aws_path), here = "http://127.0.0.1:" + server.port() + "/";
        // Replaces the loader for GlideUrl to InputStream. handles() accepts every URL, so every
        // network load goes through the rewriting HttpUrlFetcher with a 2500 ms timeout.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                new ModelLoaderFactory<GlideUrl, InputStream>() {
                    @NonNull @Override
                    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory f) {
                        return new ModelLoader<GlideUrl, InputStream>() {
                            @Override
                            public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int w, int h, @NonNull Options o) {
                                return new LoadData<>(url, new HttpUrlFetcher(new GlideUrl(url.toStringUrl().replace(host8080, here)), 2500));
                            }

                            @Override
                            public boolean handles(@NonNull GlideUrl url) { return true; }
                        };
                    }

                    @Override
                    public void teardown() { }
                });
        Host host = mainScreen();
        NavigationViewActivity nav = (NavigationViewActivity) host.current();
        // accountHeader is not reachable from the test, so it is read by reflection.
        Field field = NavigationViewActivity.class.getDeclaredField("accountHeader");
        field.setAccessible(true);
        AccountHeader accountHeader = (AccountHeader) field.get(nav);
        ImageView header = accountHeader.getHeaderBackgroundView();
        assertTrue("logo shown", host.waitFor(() -> shown(header), 1000, 20000));
        assertTrue(server.requests().contains("GET upload/logo/logo-10.png"));
        // Clears the tint left by the first load, so the second shown() check can pass only once
        // the reload tints the header again.
        header.setColorFilter(null);

        accountHeader.getView().performLongClick();
        // settle lets the long press open its dialog before dialogMessage reads the latest dialog.
        host.settle();
        assertEquals(string(R.string.msg_logo), dialogMessage());
        host.step("tap button1");   // yes
        assertTrue("logo reloaded", host.waitFor(() -> shown(header), 1000, 20000));
    }

    /**
     * Reads the message TextView (android.R.id.message) of the most recent dialog Robolectric
     * recorded; it throws if no dialog has been shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** The logo arrived: onResourceReady tints the header image (the placeholder is left untinted). */
    private static boolean shown(ImageView header) {
        // Both checks are needed: a placeholder can be a bitmap too, but only a loaded logo is
        // tinted.
        return header.getColorFilter() != null && header.getDrawable() instanceof BitmapDrawable;
    }
}
