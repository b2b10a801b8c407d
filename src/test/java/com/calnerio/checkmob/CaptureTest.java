package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static com.calnerio.checkmob.SyncTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.CameraActivity;
import com.calnerio.checkmob.modules.camera.GalleryActivity;
import com.calnerio.checkmob.modules.camera.NewCameraActivity;
import com.calnerio.checkmob.modules.checklist.activity.FindLocationActivity;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.cliente.activity.NewClienteActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.registro.activity.CheckinActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.model2.AttachmentType;
import app.service.ServicoSession;
import app.util.AppPreferences;
import server.BackendServer;

/** Capture tools (survey/jobs.md, area T), started from the forms that use them, with the host's camera. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        Glide.tearDown();
        server.stop();
    }

    /** A new record at the data file's client, on its check-in screen; the account asks for a check-in photo. */
    private Host checkin() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        CheckmobApplication.getAppCliente().setMostrarFotoCheckin(true);
        drawer(host, "REGISTRO");
        host.step("touch fab");   // the first time, the button under its tutorial
        host.step("tap edt_segmento");
        host.step("text Industria");
        host.step("tap edt_cliente");
        host.step("text Metalurgica Aco Forte");
        host.step("tap btn_checkin");
        assertTrue(host.current() instanceof CheckinActivity);
        return host;
    }

    private static Foto checkinPhoto() {
        return CheckmobApplication.getFotoDao().getByServicoTipoPosition(ServicoSession.getServico(),
                AttachmentType.CHECKIN_SERVICO.getCode(), 0);
    }

    // T1: the check-in photo taken with the CameraX screen (the default) is the record's check-in photo
    @Test
    public void checkinPhotoWithNewCamera() throws Exception {
        Host host = checkin();
        host.step("frame");
        host.step("tap img_foto_1");
        assertTrue(host.current() instanceof NewCameraActivity);
        host.step("tap button_capture");
        host.step("tap button_accept");
        assertTrue(host.current() instanceof CheckinActivity);
        assertTrue(new File(checkinPhoto().getPathMobile()).length() > 0);
    }

    // T1, T2: with the legacy-camera preference the Fotoapparat screen takes it; the gallery shows the stored photo
    @Test
    public void checkinPhotoWithLegacyCameraShownInGallery() throws Exception {
        AppPreferences.setCameraLegacy(true);
        Host host = checkin();
        host.step("frame");
        host.step("tap img_foto_1");
        assertTrue(host.current() instanceof CameraActivity);
        host.step("tap button_capture");
        host.step("tap button_accept");
        assertTrue(host.current() instanceof CheckinActivity);
        assertTrue(new File(checkinPhoto().getPathMobile()).length() > 0);
        host.step("tap img_foto_1");
        host.step("text View photo");
        assertTrue(host.current() instanceof GalleryActivity);
        assertNotNull(((ImageView) host.find("imageZoom")).getDrawable());
    }

    // T1 in R1: the position given after the check-in photo still reaches the check-in, which goes through with it
    @Test
    public void checkinAfterItsPhotoTakesTheNewPosition() throws Exception {
        Host host = checkin();
        host.step("frame");
        host.step("tap img_foto_1");
        host.step("tap button_capture");
        host.step("tap button_accept");
        assertTrue(host.current() instanceof CheckinActivity);
        host.step("gps -22.8581 -47.1101");
        host.step("tap linear_finalizar");
        assertTrue(ServicoSession.getServico().isRealizouCheckin());
        assertNotNull(ServicoSession.getServico().getLatitudeCheckin());
        assertEquals(-22.8581, ServicoSession.getServico().getLatitudeCheckin(), 1e-6);
    }

    /** The new-client form from the clients list's button; qrCode: the account has clients' QR codes. */
    private Host newClient(boolean qrCode) throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        CheckmobApplication.getAppCliente().setUtilizaQRCodeCheckIn(qrCode);
        drawer(host, "CLIENTE");
        host.step("tap fab_novo_cliente");
        assertTrue(host.current() instanceof NewClienteActivity);
        return host;
    }

    // T1 without a camera: the client photo's camera screen fails to bind one, says so and closes; the form stays
    @Test
    public void clientPhotoWithoutCamera() throws Exception {
        Host host = newClient(false);
        host.step("tap img_foto_1");
        assertTrue(host.current() instanceof NewClienteActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_camera_not_found),
                ShadowToast.getTextOfLatestToast());
        // the legacy screen says so too and, no record being open, stores none
        AppPreferences.setCameraLegacy(true);
        int records = CheckmobApplication.getServicoDao().list().size();
        host.step("tap img_foto_1");
        assertTrue(host.current() instanceof NewClienteActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_erro_tirar_foto),
                ShadowToast.getTextOfLatestToast());
        assertEquals(records, CheckmobApplication.getServicoDao().list().size());
    }

    // T6: the client's QR code scanned from the form fills its code field
    @Test
    public void clientQrCodeScanned() throws Exception {
        Host host = newClient(true);
        host.step("code QR_CODE CLI-0042");
        host.step("tap img_codigo");
        assertTrue(host.waitFor(() -> host.current() instanceof NewClienteActivity, 2000, 20000));   // the scanner reads
        assertEquals("CLI-0042", host.text("edt_codigo"));
    }

    // T6 with the camera refused: the scanner says so and its OK closes it; shown again after the user leaves the app
    // and comes back, the scanner reads what its camera sees then
    @Test
    public void clientQrCodeScannerRefusedThenReopened() throws Exception {
        Host host = newClient(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        host.step("tap img_codigo");
        SharedRulesTest.answer((FragmentActivity) host.current());
        host.step("text OK");
        assertTrue(host.current() instanceof NewClienteActivity);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        host.step("frame");
        host.step("tap img_codigo");
        host.step("away");
        host.step("code QR_CODE CLI-0043");
        assertTrue(host.waitFor(() -> host.current() instanceof NewClienteActivity, 2000, 20000));
        assertEquals("CLI-0043", host.text("edt_codigo"));
    }

    /** A new standalone "Inspecao de equipamento" checklist, all its sections open. */
    private Host inspection() throws Exception {
        Host host = login(server);
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        drawer(host, "CHECKLIST_AVULSO");
        host.step("tap fab");
        tapRow(host, "recycler_view", "Inspecao de equipamento");
        host.step("menu abrir_secoes");
        return host;
    }

    // T1, T8: a standalone checklist's photo question, the account keeping photos' positions: the position typed
    // (no fix comes), then the camera; the photo is the record's, with that position
    @Test
    public void checklistPhotoWithTypedPosition() throws Exception {
        Host host = inspection();
        host.step("frame");
        ChecklistTest.answer(host, "Foto da placa", "ib_foto_questao").performClick();
        host.settle();
        assertTrue(host.current() instanceof FindLocationActivity);
        host.step("tap btn_insert_manutally");
        host.step("type edit_lat_lng -22.8581, -47.1101");
        host.step("tap btn_next");
        host.step("tap button_capture");
        host.step("tap button_accept");
        assertTrue(host.current() instanceof NewChecklistActivity);
        Foto photo = CheckmobApplication.getFotoDao().listBy("tipo", AttachmentType.RESPOSTA_QUESTIONARIO.getCode()).get(0);
        assertEquals(ServicoSession.getServico().getTokenServico(), photo.getServico().getTokenServico());
        assertTrue(new File(photo.getPathMobile()).length() > 0);
        assertEquals(-47.1101, photo.getLongitude(), 1e-9);
        assertTrue(photo.isCoordenadaManual());
    }

    // T5: the barcode question of a standalone checklist, scanned, holds the code (a 13-character CODE_128)
    @Test
    public void checklistBarcodeScanned() throws Exception {
        Host host = inspection();
        host.step("code CODE_128 EQ-4711-2026X");
        ChecklistTest.answer(host, "Codigo do equipamento", "imagebutton").performClick();
        host.settle();
        assertEquals("EQ-4711-2026X", ((TextView) ChecklistTest.answer(host, "Codigo do equipamento", "edit_resposta")).getText().toString());
    }
}
