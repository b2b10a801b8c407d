/*
 * Lets the user pick a client from a list that switches between the default order from
 * AppUtils.listClientesForSegmentos and an order by distance to the device. While the activity is
 * resumed, a broadcast receiver keeps the location field updated from the user's last stored
 * position and LocationService runs location updates; onPause stops both. The GPS menu item calls
 * loadNearbyClientes, whose task queries located addresses, sorts them and hands the result to
 * updateList, which rebuilds the adapter over the shared clientes list and sets the menu icon. The
 * usingGps flag ties these together.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import account.SessionManager;

import app.databinding.SelectClienteForOrdemServicoBinding;
import app.location.LocationService;
import app.model2.BroadcastAction;
import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import app.ui.adapter.ClienteAdapter;
import app.util.BaseObserverTask;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectClienteForOrdemServicoActivity extends AppCompatActivity {

    private SelectClienteForOrdemServicoBinding binding;

    private ClienteAdapter adapter;
    /**
     * Backing list that each ClienteAdapter is built over; updateList replaces its contents, never
     * the list object itself.
     */
    private List<Cliente> clientes;

    /**
     * Kept from onCreateOptionsMenu so updateList can swap the GPS icon; null until the menu is
     * built.
     */
    private Menu menu;
    /**
     * Last fix accepted by the location receiver; reset to null whenever a broadcast brings an
     * unreliable position.
     */
    private Location location;
    /**
     * True while the list is in distance order; set by the nearby task, cleared on that task's
     * error or on the next GPS tap.
     */
    private boolean usingGps = false;
    /**
     * Replaced on every onResume and unregistered in onPause.
     */
    private BroadcastReceiver locationReceiver;

    /**
     * Shows customClientes, or the full list when it is null or empty, so an empty nearby result
     * also ends on the full list. A new adapter over clientes gets the location only in GPS mode,
     * then the contents are swapped and notified. If even the full list is empty, the no-result
     * text replaces the RecyclerView.
     */
    private void updateList(List<Cliente> customClientes) {

        // Without a given list, fall back to the full client list
        if (customClientes == null || customClientes.isEmpty()) {
            customClientes = AppUtils.listClientesForSegmentos(null);
        }

        if (customClientes.size() > 0) {
            adapter = new ClienteAdapter(clientes, this);
            adapter.setLocation(usingGps ? location : null);
            binding.recyclerView.setAdapter(adapter);
            clientes.clear();
            clientes.addAll(customClientes);
            adapter.notifyDataSetChanged();
            binding.recyclerView.setVisibility(View.VISIBLE);
            binding.tvSemResultado.setVisibility(View.INVISIBLE);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        }

        // The icon offers the other order: alphabetical while sorted by distance, near-me
        // otherwise. The null check covers the call from onCreate, before the menu exists.
        if (menu != null) {
            if (usingGps) {
                menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_sort_alphabetical);
            } else {
                menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_near_me);
            }
        }
    }

    /**
     * Takes the clients passed in (the adapter's items, so a search filter narrows them) and a
     * location, and reorders them by distance in a BaseObserverTask. A progress dialog covers the
     * work; onComplete passes the sorted list to updateList and onError drops back out of GPS
     * mode.
     */
    private void loadNearbyClientes(List<Cliente> clientes, Location location) {

        ProgressDialog progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
        // Filled by produce and read by onComplete, so both callbacks share it through the
        // enclosing method.
        List<Cliente> customClientes = new ArrayList<>();

        new BaseObserverTask(BaseObserverTask.defaultScheduler) {

            @Override
            protected void onError(Throwable throwable) {

                usingGps = false;
                AppUtils.dismissProgressDialog(SelectClienteForOrdemServicoActivity.this, progressDialog);
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
            }

            @Override
            protected void produce(ObservableEmitter emitter) {
                // Only the ids go to the DAO, which looks up the addresses of these clients.
                List<Long> idList = new ArrayList<>();
                for (Cliente c: clientes) {
                    idList.add(c.getId());
                }

                // Having no clients to look up is raised as an error. It takes the onError path,
                // which resets usingGps and shows the format-error toast.
                if (idList.isEmpty()) {
                    emitter.onError(new IOException());
                    return;
                }

                List<Endereco> enderecos;

                // A query failure goes to the emitter, so onError handles it the same way as the
                // empty case.
                try {
                    enderecos = CheckmobApplication.getEnderecoDao().listAtivosWithLocation(idList);
                } catch (SQLException ex) {
                    emitter.onError(ex);
                    return;
                }

                List<Endereco> enderecosForSort = new ArrayList<>();

                // Addresses missing either coordinate are dropped, since no distance can be worked
                // out for them.
                for (Endereco ed : enderecos) {
                    if (ed.getLatitude() != null && ed.getLongitude() != null) {
                        enderecosForSort.add(ed);
                    }
                }

                // Clients ordered by the distance of their addresses to the given location
                List<Endereco> sortedEnderecos = GeoUtils.sortByDistance(enderecosForSort, location);

                // Each sorted address maps back to its client; addresses with no client are
                // skipped.
                for (Endereco ed : sortedEnderecos) {
                    if (ed.getCliente() != null) customClientes.add(ed.getCliente());
                }

                // Set before onComplete so that updateList sees GPS mode when it passes the
                // location to the adapter and picks the icon.
                usingGps = true;

                emitter.onComplete();
            }

            @Override
            protected void onComplete() {
                updateList(customClientes);
                AppUtils.dismissProgressDialog(SelectClienteForOrdemServicoActivity.this, progressDialog);
            }

            @Override
            protected void onSubscribe(Disposable disposable) {
                // The dialog cannot be dismissed by the user. Both onComplete and onError
                // dismiss it. updateList makes the hidden list visible again.
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.aguarde));
                progressDialog.show();
                binding.recyclerView.setVisibility(View.GONE);
            }

        }.execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = SelectClienteForOrdemServicoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        LabelCache labelCache = new LabelCache();
        binding.toolbar.setTitle(labelCache.getClientsLabel(this));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        clientes = new ArrayList<>();

        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Initial adapter with no location; updateList(null) right after replaces it and fills
        // clientes with the full list.
        adapter = new ClienteAdapter(clientes, this);
        adapter.setLocation(null);
        binding.recyclerView.setAdapter(adapter);

        updateList(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        // Stored in the field so updateList can change the GPS icon later.
        this.menu = menu;
        menu.findItem(R.id.itGps).setVisible(true);

        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        // Each text change or submit re-filters the adapter; the listener methods then show the
        // no-result text when the adapter holds no items and hide it otherwise.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            private void updateEmptyView(int resultCount) {
                if (adapter.getItemCount() == 0) {
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                } else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onQueryTextChange(String query) {

                // The filter calls updateEmptyView once results are published; returning false
                // keeps SearchView's default handling.
                if (adapter != null) adapter.getFilter().filter(query,
                        this::updateEmptyView);

                return false;

            }

            private void updateEmptyViewOnSubmit(int resultCount) {
                if (adapter.getItemCount() == 0) {
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                } else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) adapter.getFilter().filter(query,
                        this::updateEmptyViewOnSubmit);

                return false;
            }
        });

        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // Clear: returns RESULT_OK with ID_CLIENTE set to -1 in place of a client id, closes,
            // and skips the superclass.
            case R.id.itApagar:
                Intent intent = new Intent();
                intent.putExtra("ID_CLIENTE", -1L);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            // Toggles the order. Switching on needs a location that GeoUtils rates both reliable
            // and recent; otherwise updates are started, the error_location_gps toast is shown and
            // the list stays as it is. Switching off clears the flag and reloads the full list.
            case R.id.itGps:

                if (!usingGps) {
                    Location gpsLocation = location;
                    if (GeoUtils.isReliableLocation(gpsLocation) && GeoUtils.isRecentLocation(gpsLocation)) {
                        // loadNearbyClientes sets usingGps itself once the sort succeeds.
                        loadNearbyClientes(adapter.getItems(), gpsLocation);
                    } else {
                        LocationService locationService = LocationService.getInstance();
                        locationService.startUpdates();
                        Toast.makeText(this,
                                getString(R.string.error_location_gps), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    usingGps = false;
                    updateList(null);
                }

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any exception is ignored so onPause completes; unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        try {
            LocationService locationService = LocationService.getInstance();
            locationService.stopUpdates();
            unregisterReceiver(locationReceiver);
        } catch (Exception ex) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(this);
        // Each new-location broadcast reads the signed-in user's last stored location instead of
        // data carried in the intent.
        locationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Usuario usuario = CheckmobApplication
                        .getUsuarioDao()
                        .queryForId(SessionManager.getInstance().getUserId());
                Location currentLocation = usuario.getUltimaLocalizacao();

                // Cleared first so an unreliable fix leaves no location rather than an older one.
                location = null;

                if (GeoUtils.isReliableLocation(currentLocation)) {
                    location = currentLocation;
                    // A fix that is also recent is enough for the GPS toggle, so updates stop
                    // until the next onResume or failed GPS tap.
                    if (GeoUtils.isRecentLocation(currentLocation)) {
                        LocationService locationService = LocationService.getInstance();
                        locationService.stopUpdates();
                    }
                }
            }
        };

        // Registered for the LocationService new-location action, then updates start so a fix can
        // arrive while the screen is visible.
        IntentFilter inte = new IntentFilter();
        inte.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        registerReceiver(locationReceiver, inte);

        LocationService locationService = LocationService.getInstance();
        locationService.startUpdates();

    }
}
