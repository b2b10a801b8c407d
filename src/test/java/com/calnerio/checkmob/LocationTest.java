package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.SessionManager;
import server.BackendServer;

/** Real-time location tracking (survey/jobs.md G1), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // G1 (real-time location): with tracking on for the account, the main screen schedules the working-day alarms;
    // the start alarm starts the location monitor (WorkManager's worker on this API level) and the sending job, a
    // position set on the device is kept as the user's, and the job sends it to LocalizacaoUsuario/SalvarLocalizacaoUsuario
    @Test
    public void positionSetOnTheDeviceIsSent() throws Exception {
        server.data().getAsJsonObject("appCliente").addProperty("habilitarTempoReal", true);
        JsonObject horario = server.collection("horariosUsuario").get(0).getAsJsonObject();
        horario.addProperty("domingo", true);   // any day of the week is a working day
        horario.addProperty("sabado", true);
        Host host = SyncTest.login(server);
        assertTrue(SyncTest.reached(host, NavigationViewActivity.class));
        SyncTest.dismissNotice(host);

        host.step("alarm 201");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.5614);
        fix.setLongitude(-46.6559);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        long user = SessionManager.getInstance().getUserId();
        assertTrue("position kept", host.waitFor(() -> {
            shadowOf(lm).simulateLocation(fix);
            return CheckmobApplication.getUsuarioDao().queryForId(user).getUltimaLocalizacao() != null;
        }, 5000, 30000));
        host.step("job 210");
        host.waitFor(() -> server.collection("localizacoes").size() > 0, 3000, 30000);

        JsonObject sent = server.collection("localizacoes").get(0).getAsJsonObject();
        assertEquals(-23.5614, sent.get("latitude").getAsDouble(), 1e-6);
        assertEquals(-46.6559, sent.get("longitude").getAsDouble(), 1e-6);
        assertEquals(user, sent.get("idUsuario").getAsLong());
    }
}
