/*
 * Shows the local client list in a fragment, filtered by a static SearchFilter and optionally
 * ordered by distance from the user's last location. A load runs in one of two AsyncTasks:
 * ClientesFilterTask queries by segments and custom fields, while NearbyClientesTask also sorts
 * the result by the addresses' distance. Two flags hold the shared state: `loading` blocks new
 * loads while a task or a location poll is pending, and `aguardandoLocalizacao` sends loads
 * through a 100 ms poll that waits up to 7 s for a location delivered by broadcast. Filter screens
 * opened from the drawer header write their choices back into filterState through
 * onActivityResult. Text search filters the current adapter, and the view binding is nulled in
 * onDestroyView, so late task callbacks must check it.
 */
package app.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.NewClienteActivity;
import com.calnerio.checkmob.modules.navigation.activity.DateFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.LocationFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.MapActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectSegmentoForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;

import app.adapter.ClienteAdapter;
import app.adapter.CustomFieldFilterAdapter;
import app.databinding.ClienteBinding;
import app.databinding.NavHeaderBinding;
import app.location.LocationService;
import app.model.ItemDetail;
import app.model.SearchFilter;
import app.model2.BroadcastAction;
import app.model2.DateRelation;
import app.model2.RequestCode;
import app.util.DateFormatter;
import app.util.NetworkUtils;

public class ClienteListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Estado de filtragem dos clientes
     */
    public static SearchFilter filterState = new SearchFilter();
    private Activity activity;
    /**
     * True while a task runs or a location poll is pending; loadClientes and
     * onLocationPermissionGranted do nothing while it is set. Task onPostExecute and cancelLoad
     * clear it.
     */
    private boolean loading = false;
    private CustomFieldFilterAdapter headerAdapter;
    private ClienteAdapter adapter;
    private ClienteBinding binding;
    private NavHeaderBinding headerBinding;
    private BroadcastReceiver receiver;
    private Menu menu;
    /**
     * Classes para tarefas asyncronas
     */
    private ClientesFilterTask loadTask;
    private NearbyClientesTask nearbyTask;
    private NavigationView navigationView;
    private SearchView searchView;
    private AppUtils utils = new AppUtils();
    private Location lastLocation;
    /**
     * Written by the tasks' doInBackground and read on the main thread by refreshAdapter and the
     * map menu item, where non-null means at least one load has finished.
     */
    private List<Cliente> clientes;
    /**
     * Handler and runnable of the pending location poll; a non-null pollRunnable means a poll is
     * still scheduled, and each poll outcome sets it back to null.
     */
    private Handler pollHandler;
    private Runnable pollRunnable;

    /**
     * Marca se está esperando por um update de localização para atualizar a lista de clientes
     */
    private boolean aguardandoLocalizacao;
    /**
     * Last search text; it stays null until the user types or submits, so applyQuery does nothing
     * before that.
     */
    private String queryText = null;

    /**
     * Listener para detectar mudanças na barra de busca
     */
    private SearchView.OnQueryTextListener createQueryListener() {
        // A fresh listener is built for each use because onPause detaches it and onResume attaches
        // a new one.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                AppCliente p = CheckmobApplication.getAppCliente();
                // Clearing the text reloads the whole filtered list from the database rather than
                // clearing the adapter's text filter.
                if (StringUtils.isBlank(newText)) {
                    loadClientes(filterState.getSegments());
                    if (getActivity() != null)
                        binding.tvSemResultado.setVisibility(View.GONE);
                } else if (p != null && !p.isBloquearBuscaPorCaractere()) {
                    queryText = newText;
                    applyQuery();
                }

                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                queryText = query;
                applyQuery();
                return false;
            }
        };

        return queryTextListener;
    }

    private void updateLocationFilterView() {
        // The location filter counts as active whenever filterState holds filter ids: a marker and
        // the highlight colour when it does, gray text when it does not.
        if (filterState.getFilterIds() == null) {
            headerBinding.ivLocalizacaoFiltroAtivo.setVisibility(View.GONE);
            headerBinding.tvLocalizacao.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));

        } else {
            headerBinding.ivLocalizacaoFiltroAtivo.setVisibility(View.VISIBLE);
            headerBinding.tvLocalizacao.setTextColor(ContextCompat.getColor(activity, R.color.cm_pw_100));
        }
    }

    /**
     * Esconde as opções de filtros do menu
     */
    private void hideMenuFilters() {
        // Needs `menu`, which onCreateOptionsMenu sets; the search view calls this when it opens,
        // and showMenuFilters restores the items when it closes.
        menu.findItem(R.id.itGps).setVisible(false);
        menu.findItem(R.id.itMapa).setVisible(false);
        menu.findItem(R.id.itFiltro).setVisible(false);
    }

    /**
     * Método que esconde o progressBar e volta a mostrar a listagem depois de carregar
     */
    private void showContent() {
        // Task callbacks can run after onDestroyView has nulled the binding, so they return here.
        if (binding == null)
            return;
        binding.progressBar.setVisibility(View.GONE);
        binding.tvCancelarFiltro.setVisibility(View.GONE);
        // Restores the label and enabled state that cancelLoad switched to "canceling".
        binding.tvCancelarFiltro.setText(R.string.cancel);
        binding.tvCancelarFiltro.setEnabled(true);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Carrega os clientes com base no filtro
     */
    private void loadClientes(List<Segmento> segmentos) {
        AppCliente p = CheckmobApplication.getAppCliente();
        // The add-client button is shown only when the app configuration allows creating clients.
        if (p != null && p.isCadastraCliente())
            binding.fabNovoCliente.show();
        else
            binding.fabNovoCliente.hide();
        // While a load or poll is pending, the call is dropped rather than queued. Outside waiting
        // mode the plain query runs; in waiting mode a poll for a location starts first.
        if (!loading) {
            if (!aguardandoLocalizacao) {
                loadTask = new ClientesFilterTask(segmentos);
                loadTask.execute();
            } else {
                scheduleLoad(segmentos);
            }
        }
    }

    /**
     * Agendamento da tarefa de carregamento de clientes no caso de aguardar por popular a lista conforme a localização
     * O tempo de espera máximo é de 7 segundos
     */
    private void scheduleLoad(List<Segmento> segmentos) {
        // A one-element array lets the anonymous Runnable update the counter. Each tick adds 100
        // ms, so after 70 ticks without a location the count reaches 7000 and the poll gives up.
        final long[] elapsedTime = {0};

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                elapsedTime[0] += 100;
                // Timeout: waiting mode ends before the plain task starts, so refreshAdapter gives
                // the adapter no location, and a toast reports the failure.
                if (elapsedTime[0] >= 7000) {
                    pollRunnable = null;
                    aguardandoLocalizacao = false;
                    loadTask = new ClientesFilterTask(segmentos);
                    loadTask.execute();
                    if (isAdded())
                        AppUtils.postToastOnMainThread(getString(R.string.txt_falha_listar_localizacao));

                } else if (lastLocation != null) {
                    pollRunnable = null;
                    nearbyTask = new NearbyClientesTask(segmentos);
                    nearbyTask.execute();

                } else {
                    handler.postDelayed(this, 100);
                }
            }
        };

        // Marks the fragment as loading for the whole wait, so other loadClientes calls are
        // ignored until a task finishes or cancelLoad runs. NearbyClientesTask relies on this,
        // since its onPreExecute does not set the flag.
        loading = true;
        // Drops an earlier pending poll so only one runs at a time; each poll gets its own Handler
        // on the calling thread.
        if (pollRunnable != null)
            pollHandler.removeCallbacks(pollRunnable);
        pollHandler = handler;
        pollRunnable = runnable;
        handler.postDelayed(runnable, 100);
    }

    /**
     * Cancela uma das tarefas assíncronas de carregamento de clientes
     */
    private void cancelLoad() {
        // Cancelling a plain load turns waiting mode on, so the next loadClientes call polls for a
        // location. Cancelling a nearby load turns it off instead.
        if (AppUtils.isTaskRunning(loadTask)) {
            loadTask.cancel(true);
            loadTask = null;
            aguardandoLocalizacao = true;
        }

        if (AppUtils.isTaskRunning(nearbyTask)) {
            nearbyTask.cancel(true);
            nearbyTask = null;
            aguardandoLocalizacao = false;
        }

        loading = false;
        // The label stays "canceling" and disabled until showContent restores it, either from the
        // cancelled task's onCancelled or directly below.
        binding.tvCancelarFiltro.setText(R.string.canceling);
        binding.tvCancelarFiltro.setEnabled(false);
        // Cancelling while still waiting for a location stops the polling and leaves waiting
        // mode, so no load starts later.
        if (pollRunnable != null) {
            pollHandler.removeCallbacks(pollRunnable);
            pollRunnable = null;
            aguardandoLocalizacao = false;
            showContent();
        }
    }

    private List<Cliente> filterClientes(List<Segmento> segmentos, List<ItemDetail> camposFiltrados) {
        // Runs the DAO query on the calling thread, so only the tasks' doInBackground calls it;
        // dates, visited flag and other criteria come from filterState itself.
        return CheckmobApplication.getClienteDao().getListFiltradaPorSegmentoListaCampos(segmentos, camposFiltrados, filterState);
    }

    // Clientes activity

    /**
     * Abre a activity de criar um novo cliente
     */
    private void openNewCliente() {
        startActivity(new Intent(requireActivity(), NewClienteActivity.class));
    }

    /**
     * Exibe um diálogo com o aviso para ligar o GPS do gadget
     */
    private void showGpsDisabledDialog() {
        // The dialog cannot be dismissed by tapping outside, so the user must pick yes, which
        // opens the location settings, or no, which cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        builder.setMessage(getString(R.string.msg_gps_desativado))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        (di, i) -> openLocationSettings(di, i))

                .setNegativeButton(getString(R.string.no), (di, i) -> dismissDialog(di, i));
        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    /**
     * Abre as configurações de localização
     */
    private void openLocationSettings(DialogInterface dialog, int id) {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Fecha o diálogo
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    // Navigation

    private void openDateFilter(View view) {
        // Sends the current date filter, with dates in dd/MM/yyyy; the screen answers with the
        // same keys, which onActivityResult reads back.
        Intent intent = new Intent(activity, DateFilterActivity.class);
        intent.putExtra("isFrom", "Clientes");
        intent.putExtra("PARAMETRO_VISITADO", filterState.isVisited());
        intent.putExtra("TIPO_OPERACAO", filterState.getDateRelation());
        intent.putExtra("DATA_START", DateFormatter.format(filterState.getStartDate(), "dd/MM/yyyy"));
        intent.putExtra("DATA_END", DateFormatter.format(filterState.getEndDate(), "dd/MM/yyyy"));
        startActivityForResult(intent, RequestCode.DATE_FILTER.getCode());
    }

    private void openLocationFilter(View view) {
        Intent intent = new Intent(activity, LocationFilterActivity.class);
        intent.putExtra("FROM", "CLIENTE");
        startActivityForResult(intent, RequestCode.LOCATION_FILTER.getCode());
    }

    private void openSegmentoFilter(View view) {
        Intent intent = new Intent(requireActivity(), SelectSegmentoForFilterActivity.class);
        // Current segment ids are passed so the selection screen can show them as selected; with
        // no segment filter, the array is empty.
        long[] selected = new long[filterState.getSegments().size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = filterState.getSegments().get(i).getId();
        }
        Bundle bundle = new Bundle();
        bundle.putLongArray("SEGMENTOS_SELECIONADOS", selected);
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, RequestCode.SEGMENTO_FOR_FILTER.getCode());
    }

    /**
     * The host activity must be a NavigationViewActivity, or the cast throws ClassCastException;
     * the filter drawer sits on the END side.
     */
    private void closeFiltroDrawer(View view) {
        ((NavigationViewActivity) activity).binding.drawerLayout.closeDrawer(GravityCompat.END);
    }

    // Listeners

    private void onSearchOpened(View view) {
        hideMenuFilters();
    }

    /**
     * Returning false lets the SearchView collapse as usual.
     */
    private boolean onSearchClosed() {
        showMenuFilters();
        return false;
    }

    private void onNewClienteClick(View v) {
        openNewCliente();
    }

    private void onCancelClick(View view) {
        cancelLoad();
    }

    /**
     * Only the release of the back key is forwarded to the activity. Returning true consumes every
     * key event that reaches the root view.
     */
    private boolean onKeyBack(View v, int keyCode, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (getActivity() != null) {
                    ((NavigationViewActivity) getActivity()).onBackPressed();
                }
            }
        }
        return true;
    }

    /**
     * The filter's result count `i` is not used; the adapter's item count is read instead. This
     * only shows the no-result text, which applyQuery hides before each filter run.
     */
    private void updateEmptyState(int i) {
        if (activity != null && binding != null) {
            if (adapter.getItemCount() == 0) {
                binding.tvSemResultado.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupHeader() {
        // On the first call (and again after onDestroyView nulls headerBinding) the drawer is
        // unlocked and the filter header is added. Later calls, such as those from broadcasts,
        // reuse it. The code treats header 1 as this fragment's header and hides the others.
        if (headerBinding == null) {
            ((NavigationViewActivity) activity).binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            navigationView = activity.findViewById(R.id.nav_view_notificacao);
            navigationView.addHeaderView(LayoutInflater.from(requireActivity()).inflate(R.layout.content_map_headerview, null));
        }
        navigationView.getHeaderView(0).setVisibility(View.GONE);
        navigationView.getHeaderView(1).setVisibility(View.VISIBLE);
        if (navigationView.getHeaderView(2) != null)
            navigationView.getHeaderView(2).setVisibility(View.GONE);
        if (navigationView.getHeaderView(3) != null)
            navigationView.getHeaderView(3).setVisibility(View.GONE);

        // onDestroyView removes this same header at index 1, so adding and removing stay paired
        // across view recreation.
        headerBinding = NavHeaderBinding.bind(navigationView.getHeaderView(1));

        headerBinding.layoutData.setVisibility(View.VISIBLE);
        headerBinding.layoutLocalizacao.setVisibility(View.VISIBLE);

        String segmentoLabel = new LabelCache().getSegmentLabel(requireActivity());
        headerBinding.tvSegmento.setText(segmentoLabel);
        headerBinding.tvData.setText(getString(R.string.last_visit_date));

        // Segment marker and colour follow whether filterState holds any segments.
        if (filterState.getSegments().isEmpty()) {
            headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.GONE);
            headerBinding.tvSegmento.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
        } else {
            headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.VISIBLE);
            headerBinding.tvSegmento.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }
        updateLocationFilterView();

        // Listeners
        headerBinding.btnFechar.setOnClickListener(this::closeFiltroDrawer);
        headerBinding.layoutData.setOnClickListener(this::openDateFilter);
        headerBinding.layoutLocalizacao.setOnClickListener(this::openLocationFilter);
        // The segment filter is offered only when the app configuration enables segments.
        AppCliente p = CheckmobApplication.getAppCliente();
        if (p != null && p.isUtilizarSegmento()) {
            headerBinding.layoutSegmento.setVisibility(View.VISIBLE);
            headerBinding.layoutSegmento.setOnClickListener(this::openSegmentoFilter);
        } else {
            headerBinding.layoutSegmento.setVisibility(View.GONE);
        }

        // Set up custom filters
        filterState.setItems(new ArrayList<>());
        List<FieldsPersonalizados> camposFiltro = CheckmobApplication.getFieldsPersonalizadosDao().listPersonalizadosTextoNumDataLista("C", true);
        for (FieldsPersonalizados c : camposFiltro) {
            ItemDetail item = new ItemDetail();
            item.setId(c.getId());
            item.setTitle(c.getNome());
            item.setKind(c.getTipo());
            filterState.getItems().add(item);
        }

        // The adapter shares filterState's item list, so onActivityResult edits those items in
        // place and only needs notifyDataSetChanged.
        headerAdapter = new CustomFieldFilterAdapter(filterState.getItems(), requireActivity(), this, true);

        headerBinding.rvCamposPersonalizados.setVisibility(View.VISIBLE);
        NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(requireActivity());
        headerBinding.rvCamposPersonalizados.setLayoutManager(linearLayoutManager);
        headerBinding.rvCamposPersonalizados.setItemAnimator(new DefaultItemAnimator());
        // Add divider details
        if (headerBinding.rvCamposPersonalizados.getItemDecorationCount() == 0) {
            headerBinding.rvCamposPersonalizados.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        }
        headerBinding.rvCamposPersonalizados.setAdapter(headerAdapter);

    }

    private void applyQuery() {
        // Nothing to filter until the view, the adapter and a query all exist.
        if (activity == null || adapter == null || queryText == null || binding == null) {
            return;
        }

        binding.tvSemResultado.setVisibility(View.GONE);
        binding.semClientes.setVisibility(View.GONE);
        // The adapter's Filter runs asynchronously and calls updateEmptyState when it completes.
        adapter.getFilter().filter(queryText, this::updateEmptyState);
    }

    private void refreshAdapter() {
        if (activity == null || !this.isAdded()) {
            return;
        }
        // A new adapter is built over `clientes` on each load, which also drops any text filter
        // applied to the previous adapter.
        adapter = new ClienteAdapter(clientes, this);
        // Only in waiting mode does the adapter get lastLocation. After a successful nearby load
        // the flag is still true, so that list carries the location; after a plain load it gets
        // null.
        if (aguardandoLocalizacao) {
            adapter.setLocation(lastLocation);
        } else {
            adapter.setLocation(null);
        }
        // The fragment may have been detached while the task ran, hence the early returns before
        // and after building the adapter.
        NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(activity);
        if (binding == null) {
            return;
        }
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
    }

    private void showMenuFilters() {
        menu.findItem(R.id.itGps).setVisible(true);
        menu.findItem(R.id.itMapa).setVisible(true);
        menu.findItem(R.id.itFiltro).setVisible(true);
    }

    /**
     * Redraws every filter indicator from filterState, then refreshes the custom-field rows.
     */
    private void refreshHeader() {
        // Header draws
        if (filterState.getSegments().isEmpty()) {
            headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.INVISIBLE);
            headerBinding.tvSegmento.setTextColor(getResources().getColor(R.color.cm_gray));
        } else {
            headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.VISIBLE);
            headerBinding.tvSegmento.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }

        if (filterState.getStartDate() == null) {
            headerBinding.ivDataFiltroAtivo.setVisibility(View.GONE);
            headerBinding.tvData.setTextColor(getResources().getColor(R.color.cm_gray));
        } else {
            headerBinding.ivDataFiltroAtivo.setVisibility(View.VISIBLE);
            headerBinding.tvData.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }

        updateLocationFilterView();

        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onLocationPermissionDenied() {
        // The indefinite snackbar stays until the user taps OK; the empty action is enough, since
        // tapping a Snackbar action dismisses it.
        Snackbar snack = Snackbar.make(binding.getRoot(), getString(R.string.msg_permissions_3), Snackbar.LENGTH_INDEFINITE);
        snack.setAction(getString(R.string.ok), ClienteListFragment::dismissNoop);
        snack.setTextColor(ContextCompat.getColor(requireContext(), R.color.cm_white));
        snack.show();
    }

    @Override
    protected void onLocationPermissionGranted() {
        // The GPS item works as a toggle: outside waiting mode it starts proximity ordering,
        // inside it returns to the plain list. Presses during a pending load are ignored.
        if (loading) {
            return;
        }

        if (!aguardandoLocalizacao) {
            // With location services off, only the GPS dialog is shown and no state changes.
            if (!NetworkUtils.isLocationEnabled()) {
                showGpsDisabledDialog();
            } else {
                // Aguarda a localização, com um loading, para ordenar os clientes por proximidade
                LocationService.getInstance().startUpdates();
                aguardandoLocalizacao = true;
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.tvCancelarFiltro.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
                scheduleLoad(filterState.getSegments());
            }
        } else {
            // Volta para a listagem sem ordenação por proximidade
            aguardandoLocalizacao = false;
            loadTask = new ClientesFilterTask(filterState.getSegments());
            loadTask.execute();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is checked on its own; they match one at a time, so only one branch
        // applies per result.
        if (requestCode == RequestCode.CAMPOS_PERSONALIZADOS_FILTER.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                long customId = data.getLongExtra("ID_CAMPO", -1);
                long alternativaId = data.getLongExtra("ALTERNATIVA_SELECIONADA", -1);
                int type = data.getIntExtra("TIPO_CAMPO", -1);
                int operator = data.getIntExtra("TIPO_OPERACAO", -1);
                String valor1 = data.getStringExtra("CONTEUDO_CAMPO1");
                String valor2 = data.getStringExtra("CONTEUDO_CAMPO2");

                // The returned values are written into the item whose id matches. Example: with no
                // option chosen the screen returns -1 or 0, and the item stores -1.
                if (customId != 0) {
                    for (ItemDetail c : filterState.getItems()) {
                        if (c.getId() == customId) {
                            c.setId(customId); //id
                            c.setKind(type); //tipo

                            if (alternativaId > 0)
                                c.setOptionId(alternativaId);
                            else
                                c.setOptionId(-1);

                            // A blank first value clears the operator and both values. Unless an
                            // option is also chosen, ClientesFilterTask then leaves this field out
                            // of the query.
                            if (StringUtils.isBlank(valor1)) {
                                c.setOperatorCode(-1);
                                c.setFirstValue("");
                                c.setSecondValue("");
                            } else {
                                c.setOperatorCode(operator); //operador
                                c.setFirstValue(valor1);
                                c.setSecondValue(valor2); //valor 2
                            }
                            headerAdapter.notifyDataSetChanged();
                        }
                    }
                    // A single reload runs after the items are updated.
                    loadClientes(filterState.getSegments());
                }
            }
        }

        if (requestCode == RequestCode.SEGMENTO_FOR_FILTER.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                long[] segmentos = data.getLongArrayExtra("SEGMENTOS");
                // If the DAO query throws, the error is only printed and the list stays null,
                // which is handled like an empty selection.
                List<Segmento> listSegmentosFiltrados = null;
                if (segmentos != null && segmentos.length > 0) {
                    try {
                        listSegmentosFiltrados = CheckmobApplication.getSegmentoDao().listByIds(segmentos);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }

                // The old selection is dropped first. If no segment is found, the header goes gray
                // and no load starts here; the next loadClientes call, such as the one in
                // onResume, uses the cleared filter.
                filterState.getSegments().clear();
                if (segmentos != null) {
                    if (listSegmentosFiltrados != null && !listSegmentosFiltrados.isEmpty()) {
                        headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.VISIBLE);
                        headerBinding.tvSegmento.setTextColor(getResources().getColor(R.color.cm_pw_100));
                        filterState.getSegments().addAll(listSegmentosFiltrados);
                        loadClientes(filterState.getSegments());
                    } else {
                        headerBinding.tvSegmento.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
                        headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.GONE);
                    }
                } else {
                    headerBinding.tvSegmento.setTextColor(ContextCompat.getColor(activity, R.color.cm_gray));
                    headerBinding.ivSegmentoFiltroAtivo.setVisibility(View.GONE);
                }
            }
        }

        if (requestCode == RequestCode.DATE_FILTER.getCode())
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null)
                    return;

                // Only filterState and the header change here; the next loadClientes call picks up
                // the new dates. Dates are parsed with the same dd/MM/yyyy pattern used when
                // opening the screen.
                boolean parametroVisitado = bundle.getBoolean("PARAMETRO_VISITADO");
                DateRelation tipoOperacao = (DateRelation) bundle.getSerializable("TIPO_OPERACAO");
                String startDate = bundle.getString("DATA_START");
                String endDate = bundle.getString("DATA_END");

                // The date filter shows as active only when there is both a start date and a date
                // relation.
                if (StringUtils.isBlank(startDate) || tipoOperacao == null) {
                    headerBinding.ivDataFiltroAtivo.setVisibility(View.GONE);
                    headerBinding.tvData.setTextColor(getResources().getColor(R.color.cm_gray));
                } else {
                    headerBinding.ivDataFiltroAtivo.setVisibility(View.VISIBLE);
                    headerBinding.tvData.setTextColor(getResources().getColor(R.color.cm_pw_100));
                }
                filterState.setVisited(parametroVisitado);
                filterState.setDateRelation(tipoOperacao);
                filterState.setStartDate(DateFormatter.parse(startDate, "dd/MM/yyyy"));
                filterState.setEndDate(DateFormatter.parse(endDate, "dd/MM/yyyy"));
            }

        if (requestCode == RequestCode.LOCATION_FILTER.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                // Only the header indicator is refreshed for a location filter result.
                updateLocationFilterView();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            // This reference is cleared in onDetach; refreshAdapter, applyQuery and
            // updateEmptyState check it before touching views.
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // setHasOptionsMenu is only called in onResume, so this runs after onCreateView and
        // `binding` is already set when swipe-refresh and the header are wired below.
        inflater.inflate(R.menu.menu_fragment_cliente, menu);
        this.menu = menu;
        MenuItem searchItem = menu.findItem(R.id.itBusca);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        searchView.setOnSearchClickListener(this::onSearchOpened);
        searchView.setOnCloseListener(this::onSearchClosed);
        searchView.setOnQueryTextListener(this.createQueryListener());
        super.onCreateOptionsMenu(menu, inflater);

        binding.swipeToRefresh.setOnRefreshListener(this);
        setupHeader();
        refreshHeader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = ClienteBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (navigationView != null) {
            // Removes the header that setupHeader added. Nulling both bindings makes later task
            // callbacks skip view updates and makes setupHeader add a new header next time.
            navigationView.removeHeaderView(navigationView.getHeaderView(1));
        }
        binding = null;
        headerBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The search item returns true without further action because its SearchView handles it.
        // The map opens only on a fast connection and once a load has produced `clientes`;
        // otherwise the user is asked to wait.
        switch (item.getItemId()) {
            case R.id.itBusca:
                break;

            case R.id.itFiltro:
                ((NavigationViewActivity) activity).binding.drawerLayout.openDrawer(GravityCompat.END);
                break;

            case R.id.itMapa:
                if (NetworkUtils.isConnectionFast(requireActivity())) {
                    if (clientes != null) {
                        Intent intent = new Intent(requireActivity(), MapActivity.class);
                        intent.putExtra("isFrom", "Clientes");
                        startActivity(intent);
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.aguarde), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.itGps:
                // Permission handling in the base class calls onLocationPermissionGranted or
                // onLocationPermissionDenied.
                requestLocationPermission();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // The listener is detached before the query is cleared; otherwise clearing the text
            // would fire onQueryTextChange and reload the list.
            if (searchView != null) {
                searchView.setOnQueryTextListener(null);
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }

            LocationService.getInstance().stopUpdates();
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is ignored here.
            requireContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Ignore exception
        }
    }

    @Override
    public void onRefresh() {
        // Without a fast connection only a toast is shown; the local reload below still runs.
        if (NetworkUtils.isConnectionFast(requireActivity())) {
            AppUtils.logFirebaseEvent(requireContext(), "cliente_pulldown");

            // Pending photos are pushed only when no background service is active. In waiting mode
            // without a running nearby task, a new location poll starts.
            if (!CheckmobApplication.isAnyServiceActive()) {
                utils.pushPendingPhotos(requireContext());
                if (aguardandoLocalizacao) {
                    if (!AppUtils.isTaskRunning(nearbyTask)) {
                        scheduleLoad(filterState.getSegments());
                    }
                }
            }

        } else {
            AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
        }

        // If a poll was just scheduled, `loading` is already true and this call does nothing. The
        // refresh spinner stops at once, without waiting for the load.
        loadClientes(filterState.getSegments());
        if (binding.swipeToRefresh.isRefreshing())
            binding.swipeToRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        setHasOptionsMenu(true);
        LocalBroadcastManager.getInstance(requireContext());
        // A new receiver is created on every resume and unregistered in onPause, so each resumed
        // period has its own receiver.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null || intent.getAction() == null)
                    return;

                if (intent.getAction().equals(BroadcastAction.BACKGROUND_PUSH_DONE.getAction()) ||
                        intent.getAction().equals(BroadcastAction.UPDATE_ADAPTER.getAction())) {

                    // After a background sync or an adapter-update broadcast, the header and the
                    // list are rebuilt from the database.
                    setupHeader();
                    loadClientes(filterState.getSegments());

                } else if (intent.getAction().equals(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction())) {
                    // The location is read from the stored user record, not from the intent.
                    // Storing it in the field lets the pending poll in scheduleLoad see it;
                    // updates stop once the location counts as recent.
                    final Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());
                    Location lastLocation = usuario.getUltimaLocalizacao();
                    if (lastLocation != null) {
                        ClienteListFragment.this.lastLocation = lastLocation;
                        if (GeoUtils.isRecentLocation(lastLocation)) {
                            LocationService.getInstance().stopUpdates();
                        }
                    }
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.LOCATION_SERVICE_NEW_LOCATION.getAction());
        intentFilter.addAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        intentFilter.addAction(BroadcastAction.UPDATE_ADAPTER.getAction());
        requireContext().registerReceiver(receiver, intentFilter);

        if (searchView != null) {
            // Reattaches the listener that onPause removed.
            searchView.setOnQueryTextListener(createQueryListener());
        }

        // Always load after resume
        loadClientes(filterState.getSegments());
    }

    private static void dismissNoop(View v) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The empty-list message uses the configurable client label, lowercased.
        String s = new LabelCache().getClientsLabel(requireActivity());
        String message = String.format(getString(R.string.sem_clientes_para_exibir), s.toLowerCase());
        binding.tvMensagemCliente.setText(message);

        binding.recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        binding.fabNovoCliente.setOnClickListener(this::onNewClienteClick);
        binding.tvCancelarFiltro.setOnClickListener(this::onCancelClick);

        // The root view must hold focus to receive the back-key events that onKeyBack handles.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this::onKeyBack);

        // Load
        loadClientes(filterState.getSegments());
    }

    /**
     * Plain load: snapshots the active custom-field filters when built, queries off the main
     * thread into `clientes`, then rebuilds the adapter without a location.
     */
    private class ClientesFilterTask extends AsyncTask<Void, Void, Void> {

        private List<ItemDetail> camposFiltrados = new ArrayList<>();
        private List<Segmento> segmentos;

        ClientesFilterTask(List<Segmento> segmentos) {
            this.segmentos = segmentos;

            // An item is used only if it has a chosen option or a non-blank first value. Example:
            // optionId -1 with first value "" is skipped; optionId 5 is kept even with no text.
            if (filterState.getItems() != null && !filterState.getItems().isEmpty()) {
                for (ItemDetail c : filterState.getItems()) {
                    if (c.getOptionId() > 0)
                        camposFiltrados.add(c);
                    else if (!StringUtils.isBlank(c.getFirstValue()))
                        camposFiltrados.add(c);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled())
                return null;

            clientes = filterClientes(segmentos, camposFiltrados);
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            // Only restores the list view; `loading` was already cleared by cancelLoad.
            showContent();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (adapter != null)
                adapter.setLocation(null);
            refreshAdapter();

            loading = false;
            showContent();
            if (menu != null && menu.findItem(R.id.itGps) != null) {
                // The near-me icon shows that the next GPS press will switch to proximity
                // ordering.
                menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_near_me);
            }
            if (binding != null) {
                // The empty-state view is hidden only when the result has at least one client.
                if (clientes != null && clientes.size() > 0)
                    binding.semClientes.setVisibility(View.INVISIBLE);
                else
                    binding.semClientes.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // Set synchronously when execute() is called, so loadClientes calls made right after
            // are ignored.
            loading = true;
            if (adapter != null)
                adapter.setLocation(null);
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.tvCancelarFiltro.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }
    }

    /**
     * Proximity load: applies the same filters as ClientesFilterTask, then keeps only clients
     * reached through the addresses the DAO returns for them. The result follows those addresses
     * sorted by distance from lastLocation.
     */
    private class NearbyClientesTask extends AsyncTask<Void, Void, Void> {

        private List<ItemDetail> camposFiltrados = new ArrayList<>();
        private List<Segmento> segmentos;

        NearbyClientesTask(List<Segmento> segmentos) {
            this.segmentos = segmentos;

            if (filterState.getItems() != null && !filterState.getItems().isEmpty()) {
                for (ItemDetail c : filterState.getItems()) {
                    if (c.getOptionId() > 0)
                        camposFiltrados.add(c);
                    else if (!StringUtils.isBlank(c.getFirstValue()))
                        camposFiltrados.add(c);
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (isCancelled())
                return null;
            // With no location, waiting mode ends and `clientes` keeps its previous value, which
            // onPostExecute shows again.
            if (lastLocation == null) {
                // Sem localizacao para ordenar
                aguardandoLocalizacao = false;
                return null;
            }

            clientes = filterClientes(segmentos, camposFiltrados);
            if (clientes != null && clientes.size() != 0) {
                List<Endereco> listaEnderecos = null;
                try {
                    if (isCancelled())
                        return null;
                    listaEnderecos = CheckmobApplication.getEnderecoDao().listAtivosWithLocationNotNull(clientes);

                } catch (SQLException e) {
                    e.printStackTrace();
                    return null;
                }

                List<Endereco> closest = GeoUtils.sortByDistance(listaEnderecos, lastLocation);
                List<Cliente> clientesProximos = new ArrayList<>();
                // Each sorted address is mapped back to its client, so the list order is the order
                // of the addresses, nearest first.
                for (Endereco endereco : closest) {
                    if (isCancelled())
                        return null;
                    if (endereco != null)
                        clientesProximos.add(endereco.getCliente());
                }
                clientes = clientesProximos;
            }
            return null;
        }

        @Override
        protected void onCancelled(Void aVoid) {
            // A cancelled run still updates the empty-state view from whatever `clientes` holds at
            // that point.
            if (clientes != null) {
                if (clientes.size() > 0)
                    binding.semClientes.setVisibility(View.INVISIBLE);
                else
                    binding.semClientes.setVisibility(View.VISIBLE);
            }
            showContent();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This clears the `loading` flag that scheduleLoad set before this task started.
            loading = false;
            refreshAdapter();
            showContent();
            if (menu != null && menu.findItem(R.id.itGps) != null) {
                // The alphabetical icon shows that the next GPS press will return to the plain
                // list.
                menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_sort_alphabetical);
            }
            if (binding != null) {
                if (clientes != null && clientes.size() > 0)
                    binding.semClientes.setVisibility(View.INVISIBLE);
                else
                    binding.semClientes.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(aVoid);
        }

        @Override
        protected void onPreExecute() {
            // `loading` is not set here because scheduleLoad already set it.
            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.tvCancelarFiltro.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            }
            super.onPreExecute();
        }
    }
}
