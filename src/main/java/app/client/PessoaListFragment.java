/*
 * Shows a list of people read from local storage and lets the user narrow it by selected clients,
 * a location filter and custom-field values, all edited in a drawer header, plus an in-memory text
 * search from the options menu. The view is created first, then setupRecycler starts a
 * PessoaLoadTask that queries through filterPessoas off the main thread and hands the result to
 * PessoaAdapter. The static filterState is the shared filter model: the drawer, the result screens
 * and every load read and write it. onCreateOptionsMenu builds the drawer header through
 * setupHeader, and the host activity must be a NavigationViewActivity for the drawer casts to
 * work.
 */
package app.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.LocationFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.pessoa.activity.NewPessoaActivity;
import com.calnerio.checkmob.modules.pessoa.activity.SelectClientesForFilterActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.google.android.material.navigation.NavigationView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.adapter.CustomFieldFilterAdapter;
import app.adapter.PessoaAdapter;
import app.databinding.FragmentPessoaBinding;
import app.databinding.NavHeaderBinding;
import app.model.ClientGroup;
import app.model.ItemDetail;
import app.model2.BroadcastAction;
import app.model2.RequestCode;
import app.util.NetworkUtils;

public class PessoaListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so the selected clients and custom-field values outlive this fragment instance and
     * carry over to the next one; setupHeader replaces the item list on each call, which discards
     * any custom-field values entered before.
     */
    public static ClientGroup filterState = new ClientGroup();
    private Menu menu;
    private NavigationView navView;
    private NavHeaderBinding headerBinding;
    private BroadcastReceiver receiver;
    private SearchView searchView;
    private PessoaAdapter filterAdapter = null;
    private CustomFieldFilterAdapter listAdapter;
    /**
     * Set in onPreExecute and cleared in onPostExecute; while it is true, loadPessoas starts no
     * second task, so overlapping reload requests collapse into the running one.
     */
    private boolean loading = false;
    private Activity activity;
    private FragmentPessoaBinding binding;

    /**
     * Only changes the label and disables it so it cannot be tapped twice; resetLoadingUi restores
     * the original text and enables it again.
     */
    private void showCanceling() {
        binding.cancelFilterText.setText(R.string.canceling);
        binding.cancelFilterText.setEnabled(false);
    }

    /**
     * A null filter-id value means no location filter is set, so the row is hidden and the text
     * greyed; any non-null value shows the row highlighted.
     */
    private void updateHeaderState() {
        if (filterState.getFilterIds() == null) {
            headerBinding.locationRow.setVisibility(View.GONE);
            headerBinding.locationText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cm_gray));
        } else {
            headerBinding.locationRow.setVisibility(View.VISIBLE);
            headerBinding.locationText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cm_pw_100));
        }
    }

    private void hideFilterItem() {
        menu.findItem(R.id.itFiltro).setVisible(false);
    }

    /**
     * Refreshes the drawer list, rewrites the empty message with the lowercased barcode label, and
     * shows the add button only when the app client exists and allows registering people. The
     * query itself runs in a PessoaLoadTask, which copies the client list, so later edits to the
     * selection do not change a query already in flight.
     */
    private void loadPessoas(List<Cliente> clientes) {
        AppCliente cliente = CheckmobApplication.getAppCliente();
        binding.fabNovaPessoa.hide();
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
        binding.personMessageText.setText(String.format(getString(R.string.sem_dinamico_para_exibir), new LabelCache().getBarcodeLabel(requireActivity()).toLowerCase()));
        if (cliente != null && cliente.isCadastraPessoa()) {
            binding.fabNovaPessoa.show();
        } else {
            binding.fabNovaPessoa.hide();
        }
        if (!loading) {
            new PessoaLoadTask(filterAdapter, clientes).execute();
        }
    }

    /**
     * Decides from the adapter's item count after filtering, not from the count argument passed by
     * the filter callback.
     */
    private void updateEmptyView(int count) {
        if (filterAdapter.getItemCount() == 0) {
            binding.noResultText.setVisibility(View.VISIBLE);
        } else {
            binding.noResultText.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads with the clients currently in filterState and closes the end drawer; the cast
     * requires the host to be a NavigationViewActivity.
     */
    private void onApplyFilterClick(View view) {
        loadPessoas(filterState.getClients());
        ((NavigationViewActivity) activity).binding.drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Sends the ids of the current selection so the picker can preselect them, for example clients
     * with ids 4 and 9 become the array [4, 9]; the answer comes back in the CLIENTES_FOR_FILTER
     * branch of onActivityResult.
     */
    private void onClientesFilterClick(View view) {
        Intent intent = new Intent(requireActivity(), SelectClientesForFilterActivity.class);

        long[] clientesSelecionados = new long[filterState.getClients().size()];
        for (int i = 0; i < clientesSelecionados.length; i++) {
            clientesSelecionados[i] = filterState.getClients().get(i).getId();
        }

        Bundle mBundle = new Bundle();
        mBundle.putLongArray("CLIENTES_SELECIONADOS", clientesSelecionados);

        intent.putExtra("bundle", mBundle);

        startActivityForResult(intent, RequestCode.CLIENTES_FOR_FILTER.getCode());
    }

    /**
     * The matching result branch only recomputes the header from filterState's filter ids, so a
     * new location filter must already be stored in filterState when this screen returns.
     */
    private void onLocationFilterClick(View view) {
        Intent intent = new Intent(requireActivity(), LocationFilterActivity.class);
        intent.putExtra("FROM", "PESSOA");
        startActivityForResult(intent, RequestCode.LOCATION_FILTER.getCode());
    }

    /**
     * The filter item is hidden while the search field is open and shown again here; returning
     * false keeps SearchView's own close behaviour.
     */
    private boolean onSearchClose() {
        showFilterItem();
        return false;
    }

    private void onSearchOpen(View view) {
        hideFilterItem();
    }

    private void onAddClick(View view) {
        openNewPessoa();
    }

    private void onCancelClick(View view) {
        showCanceling();
    }

    /**
     * Returns true for every key, so this view consumes all key events; the back action is
     * forwarded only on key up so a single press is not handled twice.
     */
    private boolean onBackKey(View view, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            ((NavigationViewActivity) activity).onBackPressed();
        }
        return true;
    }

    /**
     * The first call after the view is created (headerBinding null) unlocks the drawer and appends
     * this fragment's header; that header is expected at index 1, so header 0 and any headers at 2
     * and 3 are hidden. onDestroyView removes it again and nulls headerBinding so the next call
     * re-adds it.
     */
    private void setupHeader() {
        if (headerBinding == null) {
            ((NavigationViewActivity) activity).binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            navView = requireActivity().findViewById(R.id.nav_view_notificacao);
            navView.addHeaderView(LayoutInflater.from(requireActivity()).inflate(R.layout.content_map_headerview, null));
        }

        navView.getHeaderView(0).setVisibility(View.GONE);
        navView.getHeaderView(1).setVisibility(View.VISIBLE);

        if (navView.getHeaderView(2) != null) {
            navView.getHeaderView(2).setVisibility(View.GONE);
        }
        if (navView.getHeaderView(3) != null) {
            navView.getHeaderView(3).setVisibility(View.GONE);
        }

        headerBinding = NavHeaderBinding.bind(navView.getHeaderView(1));

        headerBinding.locationFilterButton.setVisibility(View.VISIBLE);
        headerBinding.clientesFilterButton.setVisibility(View.VISIBLE);
        headerBinding.applyFilterButton.setVisibility(View.VISIBLE);

        headerBinding.clientsText.setText(new LabelCache().getClientsLabel(requireActivity()));
        if (filterState.getClients().isEmpty()) {
            headerBinding.selectedClientsBadge.setVisibility(View.INVISIBLE);
            headerBinding.clientsText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cm_gray));
        } else {
            headerBinding.selectedClientsBadge.setVisibility(View.VISIBLE);
            headerBinding.clientsText.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }

        updateHeaderState();

        headerBinding.applyFilterButton.setOnClickListener(this::onApplyFilterClick);
        headerBinding.clientesFilterButton.setOnClickListener(this::onClientesFilterClick);
        headerBinding.locationFilterButton.setOnClickListener(this::onLocationFilterClick);
        // Closes the drawer without applying, so filter edits remain in filterState but no reload
        // happens.
        headerBinding.btnClose.setOnClickListener(v -> ((NavigationViewActivity) activity).binding.drawerLayout.closeDrawer(GravityCompat.END));

        // Rebuilds the custom-field filter list from the DAO on every call, so values set in
        // earlier sessions or before a background push are dropped.
        filterState.setItems(new ArrayList<>());

        List<FieldsPersonalizados> personalizadosList = CheckmobApplication.getFieldsPersonalizadosDao().listPersonalizadosTextoNumDataLista("P", true);
        for (FieldsPersonalizados personalizado : personalizadosList) {
            ItemDetail itemDetail = new ItemDetail();
            itemDetail.setId(personalizado.getId());
            itemDetail.setTitle(personalizado.getNome());
            itemDetail.setKind(personalizado.getTipo());

            filterState.getItems().add(itemDetail);
        }
        // Creates the drawer adapter over the list just filled, before it is attached below.
        refreshState();

        headerBinding.headerRecyclerView.setVisibility(View.VISIBLE);
        RecyclerView.LayoutManager manager = new NpaLinearLayoutManager(requireActivity());
        headerBinding.headerRecyclerView.setLayoutManager(manager);
        headerBinding.headerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The header RecyclerView survives repeated setupHeader calls, so the divider is added
        // only once; otherwise each call would stack another divider.
        if (headerBinding.headerRecyclerView.getItemDecorationCount() == 0) {
            headerBinding.headerRecyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        }
        headerBinding.headerRecyclerView.setAdapter(listAdapter);
    }

    /**
     * Called from doInBackground, so the DAO query runs off the main thread.
     */
    private List<Pessoa> filterPessoas(List<Cliente> clientes, List<ItemDetail> itemDetailList, ClientGroup filtrosSelecionados) {
        return CheckmobApplication.getPessoaDao().getListFiltradaPorClienteListaCampos(clientes, itemDetailList, filtrosSelecionados);
    }

    private void resetLoadingUi() {
        // Task callbacks can arrive after onDestroyView has nulled the binding, so UI work is
        // skipped then.
        if (binding == null) return;
        binding.progressBar.setVisibility(View.GONE);
        binding.cancelFilterText.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
        binding.cancelFilterText.setText(R.string.cancel);
        binding.cancelFilterText.setEnabled(true);
    }

    private void showFilterItem() {
        menu.findItem(R.id.itFiltro).setVisible(true);
    }

    private void refreshState() {
        // The new adapter wraps the same items list held by filterState, so edits made in
        // onActivityResult appear after notifyDataSetChanged.
        listAdapter = new CustomFieldFilterAdapter(filterState.getItems(), requireActivity(), this, true);
    }

    /**
     * Repeats the client-badge logic from setupHeader so the header matches the current selection
     * once the menu is built.
     */
    private void refreshHeaderFilters() {
        if (filterState.getClients().isEmpty()) {
            headerBinding.selectedClientsBadge.setVisibility(View.INVISIBLE);
            headerBinding.clientsText.setTextColor(getResources().getColor(R.color.cm_gray));
        } else {
            headerBinding.selectedClientsBadge.setVisibility(View.VISIBLE);
            headerBinding.clientsText.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }
        updateHeaderState();
        if (listAdapter != null)
            listAdapter.notifyDataSetChanged();
    }

    //#region SERVICES AND HELPERS METHODS
    private void openNewPessoa() {
        Intent intent = new Intent(requireActivity(), NewPessoaActivity.class);

        Bundle mBundle = new Bundle();
        // Tells the new-person screen that it was opened from this list.
        mBundle.putBoolean("isFromPessoas", true);
        intent.putExtra("bundle", mBundle);
        startActivity(intent);
    }

    private void setupRecycler() {
        // Starts with an empty list; onPostExecute of the load task fills the adapter.
        filterAdapter = new PessoaAdapter(new ArrayList<>(), this);

        RecyclerView.LayoutManager manager = new NpaLinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
        binding.recyclerView.setAdapter(filterAdapter);

        if (filterState.getClients() != null) {
            loadPessoas(filterState.getClients());
        } else {
            loadPessoas(null);
        }
    }

    /**
     * Filters only what the adapter already holds; it does not query storage again.
     */
    private void performSearch(String newText) {
        filterAdapter.getFilter().filter(newText, this::updateEmptyView);
    }
    //#endregion

    //#region LIFECYCLE METHODS
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three request branches are independent ifs. For custom fields, the item with the
        // returned id gets its type, an option id (a value of 0 or less is stored as -1) and, if
        // the first value is non-blank, its operator and both values; a blank first value resets
        // the operator to -1 and both values to empty. PessoaLoadTask later counts a field as
        // active only when its option id is above 0 or its first value is non-blank.
        if (requestCode == RequestCode.CAMPOS_PERSONALIZADOS_FILTER.getCode() && resultCode == Activity.RESULT_OK) {
            long idCampo = data.getLongExtra("ID_CAMPO", -1);
            long alternativaSelecionada = data.getLongExtra("ALTERNATIVA_SELECIONADA", -1);
            int tipoCampo = data.getIntExtra("TIPO_CAMPO", -1);
            int tipoOperacao = data.getIntExtra("TIPO_OPERACAO", -1);

            String conteudoCampo1 = data.getStringExtra("CONTEUDO_CAMPO1");
            String conteudoCampo2 = data.getStringExtra("CONTEUDO_CAMPO2");

            if (idCampo != 0) {
                for (ItemDetail campo : filterState.getItems()) {
                    if (campo.getId() == idCampo) {
                        campo.setId(idCampo);
                        campo.setKind(tipoCampo);
                        if (alternativaSelecionada > 0) {
                            campo.setOptionId(alternativaSelecionada);
                        } else {
                            campo.setOptionId(-1);
                        }

                        if (StringUtils.isBlank(conteudoCampo1)) {
                            campo.setOperatorCode(-1);
                            campo.setFirstValue("");
                            campo.setSecondValue("");
                        } else {
                            campo.setOperatorCode(tipoOperacao);
                            campo.setFirstValue(conteudoCampo1);
                            campo.setSecondValue(conteudoCampo2);
                        }

                        listAdapter.notifyDataSetChanged();
                    }
                }

                // Reloads straight away; the reload in onResume that follows on return is skipped
                // if this task is still running.
                loadPessoas(filterState.getClients());
            }
        }

        // An empty or missing id array, or a SQLException while reading, leaves clientes null and
        // so clears the selection. No reload happens here; onResume reloads when this fragment
        // comes back.
        if (requestCode == RequestCode.CLIENTES_FOR_FILTER.getCode() && resultCode == Activity.RESULT_OK) {
            long[] clientesSelecionados = data.getLongArrayExtra("CLIENTES");
            List<Cliente> clientes = null;
            if (clientesSelecionados != null && clientesSelecionados.length > 0) {
                try {
                    clientes = CheckmobApplication.getClienteDao().listByIds(clientesSelecionados);
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }

            filterState.getClients().clear();

            if (clientes != null && !clientes.isEmpty()) {
                headerBinding.selectedClientsBadge.setVisibility(View.VISIBLE);
                headerBinding.clientsText.setTextColor(getResources().getColor(R.color.cm_pw_100));
                filterState.getClients().addAll(clientes);
            } else {
                headerBinding.clientsText.setTextColor(ContextCompat.getColor(requireActivity(), R.color.cm_gray));
                headerBinding.selectedClientsBadge.setVisibility(View.GONE);
            }
        }
        if (requestCode == RequestCode.LOCATION_FILTER.getCode() && resultCode == Activity.RESULT_OK) {
            updateHeaderState();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to run, which is where the drawer header is built.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_cliente, menu);

        this.menu = menu;
        searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        searchView.setOnCloseListener(this::onSearchClose);
        searchView.setOnSearchClickListener(this::onSearchOpen);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (filterAdapter != null) {
                    performSearch(query);
                }
                return false;
            }

            // A blank query with no items shows the general empty state; a non-blank query with no
            // matches shows the no-result text instead; any results hide the no-result text.
            private void updateEmptyState(String query, int resultCount) {
                if (getActivity() != null) {
                    if (!StringUtils.isBlank(query) && filterAdapter.getItemCount() == 0) {
                        binding.noResultText.setVisibility(View.VISIBLE);
                        binding.emptyStateLayout.setVisibility(View.GONE);
                    } else if (StringUtils.isBlank(query) && filterAdapter.getItemCount() == 0) {
                        binding.emptyStateLayout.setVisibility(View.VISIBLE);
                        binding.noResultText.setVisibility(View.GONE);
                    } else {
                        binding.noResultText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (filterAdapter == null) {
                    return false;
                }

                AppCliente appCliente = CheckmobApplication.getAppCliente();
                // && binds tighter than ||, so filtering runs when the app client exists and
                // per-character search is not blocked, or whenever the text is blank. Example:
                // with blocking on, typing "ana" filters nothing until submit, while clearing the
                // field to "" restores the full list.
                if (appCliente != null && !appCliente.isBloquearBuscaPorCaractere() || StringUtils.isBlank(newText)) {
                    filterAdapter.getFilter().filter(newText, resultCount -> updateEmptyState(newText, resultCount));
                }

                return false;
            }
        });

        // GPS and map items from the shared menu layout have no use on this screen.
        menu.findItem(R.id.itGps).setVisible(false);
        menu.findItem(R.id.itMapa).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
        binding.swipeRefresh.setOnRefreshListener(this);

        setupHeader();
        refreshHeaderFilters();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding must exist before onViewCreated and onCreateOptionsMenu, which both use it.
        binding = FragmentPessoaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (navView != null) {
            navView.removeHeaderView(navView.getHeaderView(1));
        }
        binding = null;
        headerBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Search and map are consumed here; the filter item opens the end drawer that holds the
        // filter header.
        if (id == R.id.itBusca || id == R.id.itMapa) {
            return true;
        } else if (id == R.id.itFiltro) {
            ((NavigationViewActivity) activity).binding.drawerLayout.openDrawer(GravityCompat.END);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (searchView != null) {
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }
            requireActivity().unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            //just ignore
        }
    }

    @Override
    public void onRefresh() {
        if (NetworkUtils.isConnectionFast(requireActivity())) {
            AppUtils.logFirebaseEvent(requireContext(), "pessoa_pulldown");
            if (!CheckmobApplication.isAnyServiceActive()) {
                new AppUtils().pushPendingPhotos(requireActivity());
            }
        } else {
            AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
        }

        loadPessoas(filterState.getClients());

        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(requireActivity());
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setupHeader();
                loadPessoas(filterState.getClients());
            }
        };
        IntentFilter filter = new IntentFilter(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        requireActivity().registerReceiver(receiver, filter);
        loadPessoas(filterState.getClients());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.fabNovaPessoa.setOnClickListener(this::onAddClick);
        binding.cancelFilterText.setOnClickListener(this::onCancelClick);

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(this::onBackKey);

        setupRecycler();
    }
    //#endregion

    //#region TASKS
    private class PessoaLoadTask extends AsyncTask<Void, Void, List<Pessoa>> {
        private PessoaAdapter adapter;
        /**
         * Holds only the fields with a chosen option above 0 or a non-blank first value; for
         * example, a field with option -1 and value "12" is kept, while one with option -1 and
         * value "" is left out.
         */
        private List<ItemDetail> filteredFields = new ArrayList<>();
        private List<Cliente> clientes;

        /**
         * Runs on the calling thread, so the active fields and the copied client list are fixed
         * when the task is created; filterState itself is still passed as is to the query later.
         */
        PessoaLoadTask(PessoaAdapter pessoaAdapter, List<Cliente> clientes) {
            adapter = pessoaAdapter;
            this.clientes = clientes == null ? null : new ArrayList<>(clientes);
            if (filterState.getItems() != null && !filterState.getItems().isEmpty()) {
                for (ItemDetail campo : filterState.getItems()) {
                    if (campo.getOptionId() > 0) {
                        filteredFields.add(campo);
                    }
                    else if (!StringUtils.isBlank(campo.getFirstValue())) {
                        filteredFields.add(campo);
                    }
                }
            }
        }

        @Override
        protected List<Pessoa> doInBackground(Void... voids) {
            // A task cancelled before its background step begins returns null without querying.
            if (isCancelled()) {
                return null;
            }

            return filterPessoas(clientes, filteredFields, filterState);
        }

        @Override
        protected void onCancelled(List<Pessoa> pessoaList) {
            resetLoadingUi();
        }

        @Override
        protected void onPostExecute(List<Pessoa> pessoaList) {
            super.onPostExecute(pessoaList);
            adapter.setLocation(null);
            adapter.setPessoas(pessoaList);
            loading = false;

            resetLoadingUi();

            if (menu != null && menu.findItem(R.id.itGps) != null) {
                menu.findItem(R.id.itGps).setIcon(R.drawable.menu_ic_near_me);
            }

            if (binding != null) {
                if (pessoaList != null && !pessoaList.isEmpty()) {
                    binding.emptyStateLayout.setVisibility(View.INVISIBLE);
                } else {
                    binding.emptyStateLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
            adapter.setLocation(null);

            if (binding != null) {
                binding.progressBar.setVisibility(View.VISIBLE);
                binding.cancelFilterText.setVisibility(View.VISIBLE);
                binding.recyclerView.setVisibility(View.GONE);
            }
        }
    }
    //#endregion

}
