/*
 * Robolectric tests that the application object starts with its context and device name set and
 * that its DAOs persist rows. A second test checks that the main navigation screen shows the
 * stored clients in its list. The helpers segmento and store build a segment tied to the USER and
 * ACCOUNT ids, and a client linked to that segment with one main address. Each test writes through
 * CheckmobApplication's DAOs before anything reads the rows, and the second one sets the session
 * and the app-client configuration before it builds the activity.
 */
package com.calnerio.checkmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.Session;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import account.SessionManager;
import app.client.ClienteListFragment;

/** The hub: the Application starts, and the main screen lists what the DAOs stored. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * User and account ids shared by the session and the stored segments, and the account id by
     * the stored clients, so every stored row belongs to the logged-in account.
     */
    private static final long USER = 7101, ACCOUNT = 9101;

    @Test
    public void applicationStartsAndItsDatabaseStoresRows() throws Exception {
        // Same instance: the application the runner created is the one CheckmobApplication kept as
        // its context.
        assertSame(RuntimeEnvironment.getApplication(), CheckmobApplication.getAppContext());
        assertNotNull(CheckmobApplication.deviceName);

        Segmento segmento = segmento(7100);
        CheckmobApplication.getSegmentoDao().createOrUpdate(segmento);
        // Read back by the id set in segmento, whose name is "Segmento " plus the id, so 7100
        // gives "Segmento 7100".
        assertEquals("Segmento 7100", CheckmobApplication.getSegmentoDao().queryForId(7100L).getNome());
    }

    // C1: the clients list, the main screen's drawer entry for a client that only views clients
    @Test
    public void mainScreenListsTheStoredClients() throws Exception {
        Session session = new Session();
        session.setIdUsuario(USER);
        session.setIdClienteCinq(ACCOUNT);
        session.setLogin("ana");
        session.setAutenticado(true);
        SessionManager.getInstance().setSession(session);

        AppCliente appCliente = new AppCliente();
        appCliente.setVisualizarCliente(true);
        appCliente.setUtilizarSegmento(true);
        CheckmobApplication.getAppClienteDao().createOrUpdate(appCliente);
        // Stored through the DAO and also set as the application's current configuration, both
        // before the activity below is built.
        CheckmobApplication.setAppCliente(appCliente);

        Segmento segmento = segmento(7101);
        CheckmobApplication.getSegmentoDao().createOrUpdate(segmento);
        store("Padaria Central", "Rua das Flores", segmento, 710101);
        store("Mercado Azul", "Avenida Brasil", segmento, 710102);

        NavigationViewActivity activity = Robolectric.buildActivity(NavigationViewActivity.class).setup().get();
        RecyclerView list = null;
        // Polls for at most 20 s, draining the main looper every 20 ms, until the fragment in
        // R.id.content is a ClienteListFragment whose view exists and whose adapter has rows; the
        // loading may finish after several looper passes.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content);
            if (shown instanceof ClienteListFragment && shown.getView() != null) {
                list = shown.getView().findViewById(R.id.recycler_view);
                if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) break;
            }
        }

        // list stays null only if the clients fragment never had a view; if it had one but never
        // filled, the count check fails instead.
        assertNotNull("the clients list did not open", list);
        assertEquals(2, list.getAdapter().getItemCount());
        // An explicit measure and layout at 1080x1920 makes the RecyclerView bind view holders,
        // without which findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text1);
        // Mercado Azul was stored second yet is expected at position 0, so the list does not keep
        // insertion order.
        assertEquals("Mercado Azul", first.getText().toString());
        TextView where = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.text2);
        // The second row's subtitle is expected to start with the street, a comma and the number
        // "12" that store gives every address.
        assertTrue(where.getText().toString().startsWith("Rua das Flores, 12"));
    }

    /**
     * Builds an active segment whose name is "Segment " plus the id, owned by USER on ACCOUNT; the
     * caller stores it.
     */
    private static Segmento segmento(long id) {
        Segmento segmento = new Segmento();
        segmento.setId(id);
        segmento.setNome("Segmento " + id);
        segmento.setIdUsuario(USER);
        segmento.setIdClienteCinq(ACCOUNT);
        segmento.setAtivo(true);
        return segmento;
    }

    /**
     * Creates an active client on ACCOUNT, links it to the given segment with a not-deleted link,
     * then stores its main address with the given id and number "12"; the client must be created
     * first so the link and address can point at it.
     */
    private static void store(String nome, String rua, Segmento segmento, long enderecoId) throws Exception {
        Cliente cliente = new Cliente();
        cliente.setNome(nome);
        cliente.setIdClienteCinq(ACCOUNT);
        cliente.setAtivo(true);
        CheckmobApplication.getClienteDao().create(cliente);

        SegmentoCliente link = new SegmentoCliente();
        link.setCliente(cliente);
        link.setSegmento(segmento);
        link.setExcluido(false);
        CheckmobApplication.getSegmentoClienteDao().create(link);

        Endereco endereco = new Endereco();
        endereco.setId(enderecoId);
        endereco.setLogradouro(rua);
        endereco.setNumero("12");
        endereco.setEnderecoPrincipal(true);
        endereco.setCliente(cliente);
        CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
    }
}
