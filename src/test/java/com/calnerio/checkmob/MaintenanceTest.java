/*
 * Robolectric tests of the data maintenance actions in Advanced Settings, each run against its own
 * BackendServer. Every test reaches AdvancedSettingsActivity through SettingsTest.settings and the
 * rlAdvancedConfig row, sets up local files, tables or server flags, taps a row, confirms with
 * button1, and checks files on disk, DAO contents, toasts or dialogs, and the server's request
 * log. BackgroundPushService.inProgress is a static flag shared by all tests; the reset test turns
 * it on and off, and stopServer clears it again.
 */
package com.calnerio.checkmob;

import static com.calnerio.checkmob.SettingsTest.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.configuracoes.activity.AdvancedSettingsActivity;
import com.calnerio.checkmob.services.data.BackgroundPushService;
import com.calnerio.checkmob.utils.StorageUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.util.AppPreferences;
import server.BackendServer;

/** Data maintenance from Settings > Advanced (survey/jobs.md S7-S11). */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        // Cleared here too, so a reset test that fails while the flag is on does not leave every
        // later test seeing a sync in progress.
        BackgroundPushService.inProgress = false;
        server.stop();
    }

    private Host advanced() throws Exception {
        Host host = settings(server);
        host.step("tap rlAdvancedConfig");
        assertTrue(host.current() instanceof AdvancedSettingsActivity);
        return host;
    }

    private static String string(Activity a, int id) {
        return a.getString(id);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    // S7 (reset all data): pending data is pushed, the tables are emptied and downloaded again; refused while a sync runs
    @Test
    public void resetDownloadsEverythingAgainButNotDuringASync() throws Exception {
        Host host = advanced();
        // Client 101 is renamed only on the device; the wait below passes once the server's name
        // is back, which shows the table was downloaded again.
        Cliente local = CheckmobApplication.getClienteDao().getByIdWeb(101);
        local.setNome("Mudado no aparelho");
        CheckmobApplication.getClienteDao().update(local);

        // While a push is marked in progress, tapping reset only shows the warning toast and opens
        // no confirmation dialog.
        BackgroundPushService.inProgress = true;
        host.step("tap layout_reset_data");
        assertEquals(string(host.current(), R.string.txt_delete_warning), ShadowToast.getTextOfLatestToast());
        BackgroundPushService.inProgress = false;

        host.step("tap layout_reset_data");
        host.step("tap button1");
        // Checks for null first, since getByIdWeb finds nothing while the table is empty during
        // the reset.
        BooleanSupplier restored = () -> {   // the table is empty for a while during the reset
            Cliente c = CheckmobApplication.getClienteDao().getByIdWeb(101);
            return c != null && "Padaria Central".equals(c.getNome());
        };
        assertTrue(host.waitFor(restored, 3000, 60000));
        // Counts every client list download in the whole request log, sign-in included; the total
        // must be exactly 2.
        assertEquals(2, SyncTest.count(server.requests(), "POST Cliente/List"));
    }

    // S8 (send database backup): the database is copied, the log reaches the server; the S3 upload has no key here
    @Test
    public void backupCopiesTheDatabaseAndSendsTheLog() throws Exception {
        Host host = advanced();
        host.step("tap layout_send_backup");
        host.step("tap button1");
        // The backup ends by showing a toast, so this waits until any toast has appeared.
        host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000, 30000);

        File copy = new File(StorageUtils.getBackupDir(), "checkmob_bkp.db");
        // An equal length shows the whole database file was copied to the backup folder.
        assertEquals(host.current().getDatabasePath("checkmob.db").length(), copy.length());
        assertTrue(copy.length() > 0);
        assertTrue(server.requests().contains("POST LogsErrosMobile/Post"));
        // The first error log the server received names HandlerUploadBackup as its class.
        assertEquals("HandlerUploadBackup", server.collection("logsErros").get(0).getAsJsonObject().get("classe").getAsString());
        assertEquals(string(host.current(), R.string.error_format), ShadowToast.getTextOfLatestToast());
    }

    // S9 (recover photos): only with the account's permission; the photos are zipped for the upload
    @Test
    public void photoRecoveryNeedsThePermission() throws Exception {
        Host host = advanced();
        // A three-byte file, so the media folder has something to zip.
        Files.write(new File(StorageUtils.getMediaDir(), "foto.jpg").toPath(), new byte[]{1, 2, 3});
        // The zip lives in the app's files folder and is named after the media folder, e.g. a
        // media folder "X" gives "X.zip".
        File zip = new File(host.current().getFilesDir(), StorageUtils.getMediaDir().getName() + ".zip");

        host.step("tap layout_recover_photos");
        host.step("tap button1");
        assertEquals(string(host.current(), R.string.error_format), dialogMessage());
        assertFalse(zip.exists());
        // button3 is the dialog's neutral button; it closes the error before the second attempt.
        host.step("tap button3");

        // Permission is granted on the server only for the second attempt, so the first one shows
        // how a missing permission is handled.
        server.data().getAsJsonObject("appCliente").addProperty("permiteRecuperarFotos", true);
        host.step("tap layout_recover_photos");
        host.step("tap button1");
        assertFalse(zip.exists());   // the S3 step fails for want of the native key: the zip made for it is deleted
        assertEquals(string(host.current(), R.string.error_format), dialogMessage());
    }

    // S10 (delete unused files): only the photos of a sent, finished record are deleted
    @Test
    public void deletesOnlyPhotosOfSentRecords() throws Exception {
        Host host = advanced();
        // One finished, sent service. Both photos below are sent to the web and only "enviada.jpg"
        // is marked sent to S3, so that flag alone decides which file goes.
        Servico servico = new Servico();
        servico.setFinalizado(true);
        servico.setEnviado(true);
        CheckmobApplication.getServicoDao().create(servico);
        File sent = new File(StorageUtils.getMediaDir(), "enviada.jpg"), kept = new File(StorageUtils.getMediaDir(), "nova.jpg");
        for (File f : new File[]{sent, kept}) {
            Files.write(f.toPath(), new byte[]{1});
            Foto foto = new Foto();
            foto.setPathMobile(f.getAbsolutePath());
            foto.setServico(servico);
            foto.setEnviadoS3(f == sent);
            foto.setEnviadoWeb(true);
            foto.setPathS3("foto/" + f.getName());
            CheckmobApplication.getFotoDao().create(foto);
        }

        host.step("tap layout_delete_files");
        host.step("tap button1");
        assertFalse(sent.exists());
        assertTrue(kept.exists());
        // files_deleted with %1$s replaced by "1" means the toast reports exactly one file
        // deleted.
        assertEquals(string(host.current(), R.string.files_deleted).replace("%1$s", "1"), ShadowToast.getTextOfLatestToast());
    }

    // S11 (rebuild the address table): the table is filled again from the app's asset
    @Test
    public void addressTableIsRebuiltFromTheAsset() throws Exception {
        Host host = advanced();
        // The table is emptied first, so the rows checked below can only come from the rebuild.
        CheckmobApplication.clearTable(com.calnerio.checkmob.database.pojo.EnderecoHelper.class);

        host.step("tap layout_clear_address");
        host.step("tap button1");
        host.step("wait");
        host.waitFor(AppPreferences::isAddressSaved, 2000, 30000);

        // The expected row, the count of 6 and the single search match are all values the asset
        // must produce after the rebuild.
        assertEquals("Brasil, SP, Campinas", CheckmobApplication.getEnderecoHelperDao().queryForIdCidade(3509502).getEnderecoHelper());
        assertEquals(6, CheckmobApplication.getEnderecoHelperDao().list().size());
        assertEquals(1, CheckmobApplication.getEnderecoHelperDao().searchBy("sao paulo").size());
    }
}
