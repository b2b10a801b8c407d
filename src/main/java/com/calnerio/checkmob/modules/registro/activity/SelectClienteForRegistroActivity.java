/*
 * Lets the user pick the client for the session servico, listing the clients of the servico's
 * segment and optionally reordering them by distance from the user's last GPS fix. loadAllClientes
 * and loadNearbyClientes both run through BaseObserverTask: produce fills the clientes field,
 * onSubscribe shows the loading view, and onComplete rebuilds the adapter and the GPS icon.
 * sortedByDistance and lastLocation are shared state. The receiver registered in onResume sets
 * lastLocation, onGpsClicked switches between the two loads, and the menu icon follows the flag.
 * Tapping a row copies the client and its main address onto the servico, returns RESULT_OK and
 * closes the screen.
 */
package com.calnerio.checkmob.modules.registro.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.registro.adapter.SelectClienteRegistroAdapter;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import account.SessionManager;
import app.databinding.GenericListBinding;
import app.location.LocationService;
import app.model.NamedItem;
import app.model2.BroadcastAction;
import app.notify.RegistroNotification;
import app.notify.ServiceNotifier;
import app.service.ChecklistManager;
import app.service.ServicoSession;
import app.util.AppPreferences;
import app.util.BaseObserverTask;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import timber.log.Timber;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SelectClienteForRegistroActivity extends AppCompatActivity {

    /**
     * Assigned in onCreateOptionsMenu. While it is still null, icon updates are skipped.
     */
    private Menu menu;

    private BroadcastReceiver gpsReceiver;

    /**
     * Current list source. Each load replaces it wholesale, and setupAdapter wraps it in a fresh
     * adapter.
     */
    private List<NamedItem> clientes;

    /**
     * Latest reliable fix recorded by the receiver, or null when the most recent reading was not
     * reliable.
     */
    private Location lastLocation;

    /**
     * True while clientes holds distance-sorted entries. It selects the GPS icon and decides
     * whether the adapter receives lastLocation.
     */
    private boolean sortedByDistance;

    private SelectClienteRegistroAdapter adapter = null;

    private NamedItem selectedCliente = null;

    /**
     * True when the app client uses registros. It enables the in-progress notification handling on
     * up and on selection.
     */
    private boolean avulsoMode = false;

    private GenericListBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(getString(R.string.hint_client));

        // If the label lookup fails, the title keeps the hint_client text set just above.
        try {
            LabelCache labelCache = new LabelCache();
            String label = labelCache.getClientLabel(this);
            binding.toolbar.setTitle(label);

        } catch (Exception e) {
            e.printStackTrace();
        }

        setSupportActionBar(binding.toolbar);

        avulsoMode = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();

        setupActionBar();


        // Runs before the load so the screen starts with an empty list and the no-result label.
        // loadAllClientes then replaces it.
        setupAdapter();

        loadAllClientes();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_busca, menu);
        this.menu = menu;

        // Show GPS Button
        menu.findItem(R.id.itGps).setVisible(true);
        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));

        EditText searchEditText = searchView
                .findViewById(R.id.search_src_text);
        searchEditText.setTextColor(Color.WHITE);
        searchEditText.setHintTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) {
                    // Shows tvSemResultado when the filter leaves no rows and hides it otherwise.
                    // Returning false below keeps the SearchView's default handling.
                    adapter.getFilter().filter(newText, new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int results) {
                            if (results == 0) {
                                binding.tvSemResultado.setVisibility(View.VISIBLE);
                            } else {
                                binding.tvSemResultado.setVisibility(View.INVISIBLE);
                            }

                        }
                    });
                }

                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Servico servico = ServicoSession.getServico();

        if (id == android.R.id.home) {
            // In avulso mode, up keeps an in-progress notification if the servico has checked in
            // and cancels it otherwise. The method then finishes and falls through to super.
            if (avulsoMode) {
                if (servico.isRealizouCheckin()) {
                    new RegistroNotification().showInProgress(this, servico.getId());
                } else {
                    ServiceNotifier.cancel(this, servico.getId());
                }
            }
            finish();
        } else if (id == R.id.itBusca) {
            return true;
        } else if (id == R.id.itGps) {
            onGpsClicked();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any failure here is ignored, such as unregistering a receiver that was never registered.
        try {
            LocationService.getInstance().stopUpdates();
            unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        // A new receiver is made on each resume and unregistered in onPause. It reads the fix from
        // the user's stored record rather than the intent. It resets lastLocation to null first,
        // so an unreliable reading drops the previous fix, and it stops updates once the fix is
        // also recent.
        gpsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Usuario u = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
                Location location = u.getUltimaLocalizacao();
                lastLocation = null;
                if (GeoUtils.isReliableLocation(location)) {
                    lastLocation = location;
                    if (GeoUtils.isRecentLocation(location)) {
                        LocationService.getInstance().stopUpdates();
                    }
                }
            }
        };
        // receive broadcasting from service
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        // Registered through Context.registerReceiver, for the new-location action only.
        registerReceiver(gpsReceiver, filter);

        // Updates run while the screen is visible, until onPause or until a recent, reliable fix
        // arrives.
        LocationService.getInstance().startUpdates();
    }


    /**
     * given the list of clients
     * will query the database asynchronously
     * to sort the list given GPS data
     */
    private void loadNearbyClientes(final List<NamedItem> items) {

        // Builds one entry for each active address with coordinates among the given clients' ids,
        // nearest first. A client with no such address drops out of the sorted list.
        new BaseObserverTask(BaseObserverTask.defaultScheduler) {
            @Override
            protected void produce(ObservableEmitter emitter) {
                // Without a reliable fix there is nothing to sort against, so the task fails and
                // onError restores the unsorted state.
                final Location location = lastLocation;
                if (!GeoUtils.isReliableLocation(location)) {
                    emitter.onError(new IOException());
                    return;
                }

                // An empty id list also fails, so trying to sort an empty list ends in onError
                // with the failure toast.
                List<Long> ids = new ArrayList<>();
                for (NamedItem cli : items) {
                    ids.add(cli.getId());
                }

                if (ids.size() == 0) {
                    emitter.onError(new IOException());
                    return;
                }

                List<Endereco> enderecos;

                try {
                    // A SQL error is logged and passed on to onError.
                    enderecos = CheckmobApplication.getEnderecoDao().listAtivosWithLocation(ids);
                } catch (SQLException e) {
                    Timber.e(e);
                    emitter.onError(e);
                    return;
                }

                // remove entries with null geo values since we can't
                // sort them anyway
                List<Endereco> filtered = new ArrayList<>();
                for (Endereco end : enderecos) {
                    if (end.getLatitude() == null || end.getLongitude() == null) {
                        continue;
                    }
                    filtered.add(end);
                }

                // The reference point is the local copy of lastLocation taken at the start, so a
                // fix arriving mid-run does not change the order.
                enderecos = GeoUtils.sortByDistance(filtered, location);
                List<NamedItem> clientes = new ArrayList<>();
                for (Endereco end : enderecos) {
                    Cliente cli = end.getCliente();

                    // Unlike entries from loadClientesBySegmento, these carry estado, cidade and
                    // cep from the address.
                    NamedItem namedItem = new NamedItem(
                            cli.getId(),
                            cli.getNome(),

                            end.getId(),
                            end.getTitulo(),
                            end.getNumero(),
                            end.getComplemento(),
                            end.getBairro(),

                            end.getEstado(),
                            end.getCidade(),
                            end.getCep(),

                            end.isEnviado());

                    clientes.add(namedItem);
                }

                // These fields are written on the worker thread. onComplete then rebuilds the
                // adapter from them.
                SelectClienteForRegistroActivity.this.clientes = clientes;
                SelectClienteForRegistroActivity.this.sortedByDistance = true;

                emitter.onComplete();
            }

            @Override
            protected void onComplete() {
                setupAdapter();
                updateGpsIcon();
            }

            @Override
            protected void onError(Throwable e) {
                // Only the flag is reset; clientes keeps its previous contents. showList is needed
                // because onSubscribe switched to the loading view.
                sortedByDistance = false;
                AppUtils.postToastOnMainThread(getString(R.string.txt_falha_listar_localizacao));
                showList();
            }

            @Override
            protected void onSubscribe(Disposable disposable) {
                showLoading();
            }

        }.execute();
    }


    /**
     * queries the clients of the
     * current servico's segmento
     */
    private void loadAllClientes() {

        // Does not touch sortedByDistance; onGpsClicked clears it before calling this. SQL
        // failures are caught inside loadClientesBySegmento and become an empty list rather than
        // reaching onError.
        new BaseObserverTask(BaseObserverTask.defaultScheduler) {
            @Override
            protected void produce(ObservableEmitter emitter) {
                loadClientesBySegmento();
                emitter.onComplete();
            }

            @Override
            protected void onComplete() {
                setupAdapter();
                updateGpsIcon();
            }

            @Override
            protected void onError(Throwable e) {
                Timber.e(e);
                showList();
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
            }

            @Override
            protected void onSubscribe(Disposable disposable) {
                showLoading();
            }
        }.execute();
    }

    /**
     * Modo Registros:
     * <p>
     * marca o servico como não finalizado
     */
    private void resetServicoFinalizado() {
        // Saves only when the servico already has a catalog client or a free-text client name.
        // Failures are logged and swallowed.
        Servico servico = ServicoSession.getServico();
        if (servico.getCliente() != null || servico.getNomeClienteOutros() != null) {
            try {
                servico.setFinalizado(false);
                ChecklistManager.saveServico(servico);
            } catch (Exception e) {
                Timber.e(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Updates the list view
     * and configures the filtering engine
     * and setup Click listeners, ....
     */
    private void setupAdapter() {

        // Each call creates a new adapter over the current clientes.
        if (clientes == null) {
            clientes = new ArrayList<>();
        }

        adapter = new SelectClienteRegistroAdapter(this, clientes, true);

        // The adapter gets lastLocation only when the list is sorted by distance, and null
        // otherwise.
        if (sortedByDistance) {
            adapter.setLocation(lastLocation);
        } else {
            adapter.setLocation(null);
        }

        // For an empty list only the no-result label is shown, and the list view is not given the
        // new adapter.
        if (adapter == null || adapter.getItems() == null || adapter.getItems().isEmpty()) {
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        } else {
            binding.listView.setAdapter(adapter);
            binding.listView.setVisibility(View.VISIBLE);
        }

        // Hides the loading view shown by onSubscribe.
        showList();

        binding.listView.setTextFilterEnabled(true);

        // The click listener is attached again on every rebuild.
        binding.listView.setOnItemClickListener((parent, view, position, id) -> this.onItemClick(parent, view, position, id));
    }

    /**
     * Fills clientes with created active clients of the servico's segment. It then adds clients
     * not yet created that are unsent and whose segment selection lists the segment id as a whole
     * number (any selection when the servico has no segment, as for the created clients). These
     * extra entries use the client's main address, if any, with no state, city or zip code.
     * Any SQL failure leaves an empty list.
     */
    private void loadClientesBySegmento() {

        try {
            clientes = CheckmobApplication.getClienteDao().listCriadosAtivosBySegmento(ServicoSession.getServico().getSegmento());

            if (clientes == null) {
                clientes = new ArrayList<>();
            }

            List<Cliente> listClientes = CheckmobApplication.getClienteDao().listNaoCriados();
            Segmento segmento = ServicoSession.getServico().getSegmento();
            // An empty segmentoId means the servico has no segment, and the check below then
            // accepts any non-blank selection.
            String segmentoId = "";

            if (segmento != null) {
                segmentoId = String.valueOf(segmento.getId());
            }

            for (Cliente c : listClientes) {
                String segmentosSelecionados = c.getIdsSegmentoSelecionados();

                // Clients already sent, and those with no segment selection, are skipped.
                if (c.isEnviado() || StringUtils.isBlank(segmentosSelecionados)) {
                    continue;
                }

                // The lookarounds keep the id from touching other digits. For id 12, "3,12,40"
                // matches, while "112" and "120" do not; Pattern.quote keeps the id literal.
                if (segmentoId.isEmpty() || Pattern.compile("(?<![0-9])" + Pattern.quote(segmentoId) + "(?![0-9])").matcher(segmentosSelecionados).find()) {
                    Endereco end = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(c);

                    NamedItem model = new NamedItem(
                            c.getId(),
                            c.getNome(),

                            end == null ? null : end.getId(),
                            end == null ? null : end.getTitulo(),
                            end == null ? null : end.getNumero(),
                            end == null ? null : end.getComplemento(),
                            end == null ? null : end.getBairro(),

                            null, // estado
                            null, // cidade
                            null, // cep

                            c.isEnviado());
                    clientes.add(model);
                }
            }
        } catch (SQLException e) {
            // A failure partway through discards entries already gathered.
            clientes = new ArrayList<>();
            e.printStackTrace();
        }
    }


    /**
     * Updates the icon
     * on the menu according to
     * current state
     */
    private void updateGpsIcon() {
        // The icon shows what a tap will do: the alphabetical icon while distance-sorted, and the
        // near-me icon otherwise.
        if (menu == null) {
            return;
        }

        if (sortedByDistance) {
            menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_sort_alphabetical);
        } else {
            menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_near_me);
        }
    }

    /**
     * Displays the loading status
     * and matching material components
     */
    private void showLoading() {
        // Hides the list content and the no-result label until showList or setupAdapter runs.
        binding.tvSemResultado.setVisibility(View.GONE);
        binding.relativeLoading.setVisibility(View.VISIBLE);
        binding.listView.setVisibility(View.GONE);
        binding.relativeConteudo.setVisibility(View.GONE);
    }


    /**
     * stores the selected client on the servico
     * and closes this screen
     */
    private void confirmSelection() {
        // With no selection it still returns RESULT_OK. Otherwise it sets the client and its main
        // address and clears pessoa and the free-text client and address names, so only the
        // catalog client remains.
        Servico servico = ServicoSession.getServico();
        if (selectedCliente != null) {
            Cliente cliente = CheckmobApplication.getClienteDao().queryForId(selectedCliente.getId());
            servico.setCliente(cliente);
            servico.setEndereco(CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente));
            servico.setPessoa(null);
            servico.setNomeClienteOutros(null);
            servico.setNomeEnderecoOutros(null);


            AppCliente appCliente = CheckmobApplication.getAppCliente();
            // Only when check-in is not required: the start time is set once, with 0 meaning
            // unset. In avulso mode the servico is also saved as not finalizado, which passes
            // resetServicoFinalizado's check because the client was just set, and an in-progress
            // notification is shown.
            if (appCliente != null && !appCliente.isRequerCheckIn()) {
                if (servico.getDataInicio() == 0) {
                    servico.setDataInicio(System.currentTimeMillis());
                }

                if (avulsoMode) {
                    resetServicoFinalizado();
                    new RegistroNotification().showInProgress(this, servico.getId());
                }
            }
        }

        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * when user click on the menu item representing the
     * geolocation and sort feature. We must swap list states so that
     * he can sort the list or not.
     */
    private void onGpsClicked() {
        // if the list is sorted by distance
        // we must remove sorting and load the list again
        if (sortedByDistance) {
            // The flag is cleared before reloading, so onComplete builds the alphabetical list and
            // icon.
            this.sortedByDistance = false;
            loadAllClientes();
        } else {
            // Without a reliable and recent fix, this starts updates and shows a toast. The
            // receiver stores the fix, and a later tap can then sort.
            if (!GeoUtils.isReliableLocation(lastLocation) || !GeoUtils.isRecentLocation(lastLocation)) {
                LocationService.getInstance().startUpdates();
                Toast.makeText(this, getString(R.string.error_location_gps), Toast.LENGTH_SHORT).show();
            } else {
                // Sorts from the adapter's current items. A null list is replaced by an empty one,
                // which then ends in onError.
                if (adapter.getItems() == null) {
                    adapter.setItems(new ArrayList<>());
                }
                loadNearbyClientes(adapter.getItems());
            }
        }
    }

    /**
     * after loading is complete,
     * we must show the relative layout
     * containing the list of clients
     */
    private void showList() {
        // Does not change the list view's visibility; setupAdapter handles that.
        binding.relativeConteudo.setVisibility(View.VISIBLE);
        binding.relativeLoading.setVisibility(View.GONE);
    }

    /**
     * configures the action bar
     * and the GPS icon
     */
    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // The icon is set only if the menu already exists; otherwise updateGpsIcon sets it after a
        // load.
        if (menu == null) {
            return;
        }
        menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_near_me);
    }

    /**
     * on item click we must check
     * the reference Id and continue to registro
     */
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from parent's adapter at the tapped position, then confirmSelection
        // stores it and closes the screen.
        selectedCliente = (NamedItem) parent.getItemAtPosition(position);
        confirmSelection();
    }



}
