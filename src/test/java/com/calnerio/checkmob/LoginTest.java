package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.login.LoginActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import account.SessionManager;
import server.BackendServer;

/** Session and account jobs (survey/jobs.md, area L), started on the login screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The login form filled in and sent, through the hidden custom URL field (L2) and the terms sheet. */
    private Host login(String user, String password) throws Exception {
        Host host = Host.launch(null);
        host.step("url " + server.apiUrl());
        if (user != null) host.step("type edit_login " + user);
        host.step("type edit_password " + password);
        host.step("tap btn_login");
        host.step("tap acceptTermsButton");
        return host;
    }

    private static boolean reached(Host host, Class<? extends Activity> screen) {
        return host.waitFor(() -> screen.isInstance(host.current()), 5000, 120000);
    }

    // L1 (log in with username + password), through L2 (the hidden custom API URL)
    @Test
    public void loginWithRightPasswordStoresSessionAndReachesMainScreen() throws Exception {
        Host host = login("tecnico@demo.example", "checkmob123");
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));

        // L2: the URL typed in the hidden field is the app's API URL; Auth/Login (core) is skipped.
        assertEquals(server.apiUrl(), RuntimeEnvironment.getApplication()
                .getSharedPreferences("API", Context.MODE_PRIVATE).getString("CUSTOM_API_URL", null));
        List<String> requests = server.requests();
        assertEquals("POST Usuario/Login", requests.get(0));
        assertFalse(requests.contains("POST Auth/Login"));
        assertTrue(requests.contains("POST token"));
        assertTrue(requests.contains("GET AppCliente/GetByClientCinq"));

        Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(7L);
        assertNotNull(usuario);
        assertEquals("tecnico@demo.example", usuario.getLogin());
        assertTrue(usuario.getToken().startsWith("Bearer "));
        Session session = CheckmobApplication.getSessionDao().list().get(0);
        assertEquals(7L, session.getIdUsuario());
        assertEquals(usuario.getToken(), session.getToken());
        assertTrue(session.isAutenticado());
        assertTrue(SessionManager.getInstance().isAuthenticated());
    }

    // L1, refused: the server's refusal of a wrong password is shown and the user stays on the login screen
    @Test
    public void wrongPasswordShowsRefusalAndStaysOnLogin() throws Exception {
        Host host = login("tecnico@demo.example", "wrong-password");

        assertEquals(string(R.string.cod_03), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("", host.text("edit_password"));
        assertEquals(List.of("POST Usuario/Login"), server.requests());
        assertTrue(CheckmobApplication.getSessionDao().list().isEmpty());
        assertFalse(SessionManager.getInstance().isAuthenticated());
    }

    // L1, form check: an empty login field is caught before anything is sent
    @Test
    public void emptyLoginIsCaughtByTheForm() throws Exception {
        Host host = login(null, "checkmob123");

        assertEquals(string(R.string.txt_following_required_fields) + string(R.string.hint_username),
                ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof LoginActivity);
        assertTrue(server.requests().isEmpty());
    }

    // L3 (single sign-on): the SSO row, an e-mail of an SSO domain, the sign-in page's redirect, the code exchanged
    @Test
    public void singleSignOnThroughTheRedirect() throws Exception {
        Host host = Host.launch(server.apiUrl());   // the SSO screen has no URL field: the setting the form would store
        host.step("tap login_sso");
        host.step("type edit_login_sso tecnico@sso.demo.example");
        host.step("tap btn_login");
        host.step("tap acceptTermsButton");

        // The sign-in page's link is the redirect with the code, which goes back to the SSO screen; that screen checks
        // it, exchanges it for a token and logs the device in.
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        assertEquals(List.of("POST Auth/LinkSsoCognito", "POST Auth/CodeCognito", "POST token"), server.requests().subList(0, 3));
        assertTrue(server.requests().contains("POST Usuario/LoginMobile"));
        assertEquals(7L, SessionManager.getInstance().getUserId());
    }

    // L4 (skip login when already authenticated): a stored authenticated session opens the main screen at start
    @Test
    public void storedSessionSkipsLogin() throws Exception {
        Host first = login("tecnico@demo.example", "checkmob123");
        assertTrue(reached(first, NavigationViewActivity.class));
        Field instance = SessionManager.class.getDeclaredField("instance");   // the app started again: read from the DB
        instance.setAccessible(true);
        instance.set(null, null);
        int sent = server.requests().size();

        Host host = Host.launch(server.apiUrl());
        assertTrue("main screen reached: " + host.current(), reached(host, NavigationViewActivity.class));
        assertFalse(server.requests().subList(sent, server.requests().size()).contains("POST Usuario/Login"));
        assertEquals(7L, SessionManager.getInstance().getUserId());
    }

    // L5 (forgot password): the button opens the reset page in a browser tab (after a database backup)
    @Test
    public void forgotPasswordOpensTheBrowser() throws Exception {
        Host host = Host.launch(server.apiUrl());
        host.find("btn_forgot_password").performClick();

        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(string(R.string.forgot_password_link_prod), browser.getDataString());
        assertTrue(host.current() instanceof LoginActivity);
    }
}
