/*
 * Shows the inbox of service orders in a RecyclerView, with text search, pull-to-refresh and a
 * button that opens the new-order screen. Each onResume registers a broadcast receiver and calls
 * setupView, which sets the toolbar title, the empty-state text and the button visibility, then
 * calls loadOrders. loadOrders builds a new adapter from the DAO inbox query every time it runs,
 * whether from resume, refresh, broadcast or a blank search. Search text goes through the
 * adapter's filter, and updateEmptyState switches the empty and no-results layouts from the
 * filtered item count. onPause removes the search listener and unregisters the receiver, so it
 * must stay paired with onResume.
 */
package app.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.NewOrdemServicoActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.adapter.OrdemServicoAdapter;
import app.databinding.FragmentCaixaEntradaBinding;
import app.model2.BroadcastAction;
import app.service.HorarioValidator;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until the first loadOrders and is replaced on every load, so filterOrders checks
     * for null and always filters the latest adapter.
     */
    private OrdemServicoAdapter adapter = null;
    /**
     * Assigned only in onCreateOptionsMenu, so onResume and onPause can run while it is still
     * null.
     */
    private SearchView searchView;
    /**
     * Non-null only between onCreateView and onDestroyView; setupView and loadOrders use it
     * unchecked, so they must run only while the view exists.
     */
    private FragmentCaixaEntradaBinding binding;
    /**
     * Replaced by a new receiver on each onResume and unregistered in onPause.
     */
    private BroadcastReceiver receiver;

    private void setupView() {
        this.setHasOptionsMenu(true);

        // Configurar UI
        if (getActivity() != null) {
            // The cast requires the host to be a NavigationViewActivity; any other host throws
            // ClassCastException here.
            NavigationViewActivity activityContext = (NavigationViewActivity) getActivity();
            activityContext.setToolbarTitle(getString(R.string.caixa_entrada));
        }

        // Configurar mensagem vazia
        binding.txtEmpty.setText(String.format(getString(R.string.sem_dinamico_para_exibir), new LabelCache().getServiceOrdersLabel(getContext()).toLowerCase()));

        // Carregar ordens
        loadOrders();

        // Verificar se pode criar e mostrar/esconder FAB
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        // A missing client config hides the button, just as a config that forbids creating orders
        // on mobile does.
        if (appCliente != null && appCliente.isCriarOrdemServicoMobile()) {
            binding.fabNewOrder.show();
        } else {
            binding.fabNewOrder.hide();
        }
    }

    private SearchView.OnQueryTextListener createSearchListener() {
        return new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filterOrders(query);
                // Returning false lets the SearchView run its default submit handling after the
                // filter starts.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                final AppCliente appCliente = CheckmobApplication.getAppCliente();


                // Non-blank text filters on every keystroke only when a config exists and does not
                // block per-character search; otherwise filtering waits for submit. Blank text
                // reloads the full list and hides the no-results layout.
                if (!StringUtils.isBlank(newText)) {
                    if (appCliente != null && !appCliente.isBloquearBuscaPorCaractere()) {
                        filterOrders(newText);
                    }
                } else {
                    loadOrders();

                    if (getActivity() != null) {
                        binding.noResultsLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        };
    }

    private void filterOrders(String query) {
        if (adapter != null) {
            // The filter finishes asynchronously; updateEmptyState runs afterwards and reads the
            // adapter's item count, not the callback argument.
            adapter.getFilter().filter(query, position -> updateEmptyState(query, position));
        }
    }

    private void loadOrders() {
        try {
            // The inbox is read synchronously on the calling thread.
            List<OrdemServico> osList = CheckmobApplication.getOrdemServicoDao().getCaixaEntrada();
            final AppCliente appCliente = CheckmobApplication.getAppCliente();

            // False when no client config is loaded.
            boolean habilitarBotao = appCliente != null && appCliente.isPermitirAceitarOS();

            // A null or empty result is replaced by a new empty list, so the adapter never holds
            // null, and the empty layout is shown.
            if (osList == null || osList.isEmpty()) {
                List<OrdemServico> list = new ArrayList<>();
                adapter = new OrdemServicoAdapter(list, this, binding.emptyLayout, habilitarBotao);
                binding.emptyLayout.setVisibility(View.VISIBLE);
            } else {
                adapter = new OrdemServicoAdapter(osList, this, binding.emptyLayout, habilitarBotao);
                // The item animator is set only in the non-empty branch and stays on the
                // RecyclerView afterwards.
                binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
                binding.emptyLayout.setVisibility(View.GONE);
            }

            // The layout manager and adapter are replaced on each call, which drops any filter
            // applied to the previous adapter.
            RecyclerView.LayoutManager mLayoutMgr = new NpaLinearLayoutManager(getActivity());
            binding.recyclerView.setLayoutManager(mLayoutMgr);
            binding.recyclerView.setAdapter(adapter);

        } catch (SQLException e) {
            // On failure the previous adapter stays attached and only the stack trace is printed;
            // the refresh indicator is still cleared below.
            e.printStackTrace();
        }

        // Stops the pull-to-refresh spinner whether the load succeeded or failed.
        if (binding.swipeRefresh.isRefreshing()) {
            binding.swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Three cases: a query with zero matches shows no-results and hides empty; a blank query with
     * zero items shows empty and hides no-results; any other case only hides no-results. For
     * example, query "abc" with 0 matches shows the no-results layout.
     */
    private void updateEmptyState(String query, int position) {
        if (getActivity() == null) return;

        if (!StringUtils.isBlank(query) && adapter.getItemCount() == 0) {
            binding.noResultsLayout.setVisibility(View.VISIBLE);
            binding.emptyLayout.setVisibility(View.GONE);
        } else if (StringUtils.isBlank(query) && adapter.getItemCount() == 0) {
            binding.emptyLayout.setVisibility(View.VISIBLE);
            binding.noResultsLayout.setVisibility(View.GONE);
        } else {
            binding.noResultsLayout.setVisibility(View.GONE);
        }
    }

    private void onNewOrderClick(View view) {
        // Outside the hours HorarioValidator allows, a toast is posted and no screen opens.
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        Intent intent = new Intent(getActivity(), NewOrdemServicoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 141 triggers a reload; other results are ignored.
        if (requestCode == 141) {
            loadOrders();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragments, menu);

        // Filter and notification entries are hidden, leaving search as the only visible action
        // here.
        menu.findItem(R.id.ic_filter).setVisible(false);
        menu.findItem(R.id.it_notification).setVisible(false);

        searchView = (SearchView) menu.findItem(R.id.it_search).getActionView();
        // The SearchView's inner EditText is found by search_src_text so its text and hint can be
        // drawn white.
        final EditText searchET = searchView.findViewById(R.id.search_src_text);
        searchET.setTextColor(Color.WHITE);
        searchET.setHintTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(createSearchListener());
        // The refresh listener is attached here, so pull-to-refresh fires no callback until the
        // options menu has been created.
        binding.swipeRefresh.setOnRefreshListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentCaixaEntradaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references; later callbacks must check getActivity or avoid binding.
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The first super call's result is ignored; search and filter selections are consumed by
        // returning true.
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            case R.id.it_search:
                return true;
            case R.id.ic_filter:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (searchView != null) {
                // The listener is removed before the query is cleared, so setQuery("") does not
                // reach onQueryTextChange and trigger a reload.
                searchView.setOnQueryTextListener(null);
                searchView.setQuery("", false);
                searchView.setIconified(true);
            }

            if (getContext() != null) {
                // unregisterReceiver throws IllegalArgumentException if this receiver was not
                // registered, for example when onResume had no context; the catch swallows it.
                getContext().unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onRefresh() {
        loadOrders();
    }

    // RECEIVERS
    @Override
    public void onResume() {
        super.onResume();
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext());
            // A new receiver each resume; any broadcast carrying either action reloads the whole
            // list.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadOrders();
                }
            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastAction.OS_UPDATE.getAction());
            intentFilter.addAction(BroadcastAction.UPDATE_ADAPTER.getAction());
            getContext().registerReceiver(receiver, intentFilter);

            if (searchView != null) {
                // Re-attached because onPause removed the listener.
                searchView.setOnQueryTextListener(createSearchListener());
            }
        }

        // Runs on every resume, so the list is reloaded each time the fragment returns to the
        // foreground.
        setupView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click listener is attached once per created view.
        binding.fabNewOrder.setOnClickListener(this::onNewOrderClick);
    }
}
