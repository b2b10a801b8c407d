/*
 * Shows the user's sent records as a paged, searchable and filterable list with multi-select
 * delete and resend. onResume rebuilds the filter drawer header, registers a broadcast receiver
 * and calls loadRecords. loadRecords queries the DAO on a background scheduler, then
 * setupRecyclerView builds a new RegistroAdapter whose end-of-list listener pulls further pages of
 * ten through loadMoreRecords. The static filterState is read by every DAO query and written by
 * the date filter result; it is reset in onDestroy. Deletion first flags records as excluded, and
 * only when the undo snackbar closes without its action does loadDeletedRecordsAsync
 * cascade-delete them. The options menu must exist before updateActionBar or updateFilterMenu run,
 * because both dereference the menu field.
 */
package app.client;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.ServicoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.navigation.activity.DateFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.MapActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectChecklistModelForFilterActivity;
import com.calnerio.checkmob.modules.navigation.activity.SelectStatusRegistroForFilterActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.calnerio.checkmob.modules.registro.activity.RegistroDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.SelectChecklistForRegistroActivity;
import com.calnerio.checkmob.services.RegistroTimeoutService;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.j256.ormlite.misc.TransactionManager;

import account.SessionManager;

import app.adapter.RegistroAdapter;
import app.databinding.NavHeaderBinding;
import app.databinding.RegistroBinding;
import app.model.Inspection;
import app.model2.BroadcastAction;
import app.model2.DateRelation;
import app.model2.RequestCode;
import app.notify.ServiceNotifier;
import app.service.ChecklistManager;
import app.service.HorarioValidator;
import app.service.ServicoSession;
import app.util.AppPreferences;
import app.util.BaseObserverTask;
import app.util.DateFormatter;
import app.util.NetworkUtils;

import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import listener.RecordListListener;

import logging.Logger;

import upload.UploadAllTask;

public class SentRecordsFragment extends Fragment implements RecordListListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so it is shared by every instance and outlives the view. It is created in
     * onViewCreated only when null and replaced in onDestroy. The status and checklist result
     * handlers read it rather than the result Intent.
     */
    public static Inspection filterState;
    /**
     * Size of the full filtered list, counted by the last loadRecords. loadMoreRecords stops
     * paging once loadedCount reaches it.
     */
    private long totalCount = 0;
    /**
     * Rows currently loaded. loadRecords asks from position 0 with a bound of loadedCount + 10, so
     * a reload keeps the pages already scrolled through and adds one more.
     */
    private int loadedCount = 0;
    /**
     * Adapter position of a record deleted on the details screen; -1 means none. It is set in
     * onActivityResult and consumed by setupRecyclerView.
     */
    private int pendingRemovePosition = -1;
    private boolean pendingRemove = false;
    /**
     * While true, updateFilterMenu keeps the map and filter items hidden, even after the normal
     * toolbar branch shows them.
     */
    private boolean searchOpen = false;
    /**
     * Copied from the host activity's fromChecklist. It switches the DAO queries, titles, empty
     * text, filter options and what an item click opens.
     */
    private boolean checklistMode;
    /**
     * Null until onCreateOptionsMenu runs; updateActionBar and updateFilterMenu dereference it
     * without a check.
     */
    private Menu menu;
    /**
     * A new receiver is created in each onResume and unregistered in onPause.
     */
    private BroadcastReceiver receiver;
    /**
     * Replaced by every loadRecords and handed to each new adapter; deleteRecordsInTransaction
     * removes deleted entries from it.
     */
    private List<Servico> records;
    private RegistroAdapter adapter;
    private RegistroBinding binding;
    private SearchView searchView;
    private NavHeaderBinding headerBinding;
    private NavigationView navigationView;
    private AppUtils syncController;

    /**
     * Switches between selection mode and normal mode using the adapter's selected count. With one
     * or more selected, the toolbar turns gray, shows the count as its title, and shows only
     * delete and resend. With none, it restores the orange toolbar, the mode title, search, filter
     * and map. It always ends by reapplying the search state, except on the early returns.
     */
    private void updateActionBar() {
        int selectedCount = adapter != null ? adapter.getSelectedCount() : 0;
        if (selectedCount > 0) {
            if (getActivity() != null) {
                ((NavigationViewActivity) getActivity()).setToolbarTitle(selectedCount + CheckmobApplication.getAppContext().getString(R.string.txt_selecionados));
            }
            // Menu, bar and status-bar changes happen only on the transition into selection mode;
            // later count changes only update the title.
            if (binding.layoutContent.selectionBar.getVisibility() == View.GONE) {
                if (getActivity() != null) {
                    ((NavigationViewActivity) getActivity()).setToolbarColor(R.color.cm_gray);
                }
                binding.layoutContent.selectionBar.setVisibility(View.VISIBLE);
                menu.findItem(R.id.itBusca).setVisible(false);
                menu.findItem(R.id.itFiltro).setVisible(false);
                menu.findItem(R.id.itMapa).setVisible(false);
                menu.findItem(R.id.itDelete).setVisible(true);
                menu.findItem(R.id.itReenviar).setVisible(true);

                // Returning here also skips updateFilterMenu.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(AppUtils.getColorCompat(R.color.gray_dark));
            }
        } else {
            // In checklist mode the title comes from the configurable checklist label; otherwise
            // it is the fixed sent-records string.
            String title = checklistMode ? new LabelCache().getChecklistsLabel(getActivity()) : getString(R.string.txt_menu_enviados);
            if (getActivity() != null) {
                ((NavigationViewActivity) getActivity()).setToolbarColor(R.color.cm_orange);
                ((NavigationViewActivity) getActivity()).setToolbarTitle(title);
            }
            binding.layoutContent.selectionBar.setVisibility(View.GONE);
            menu.findItem(R.id.itBusca).setVisible(true);
            menu.findItem(R.id.itFiltro).setVisible(true);
            menu.findItem(R.id.itMapa).setVisible(true);
            menu.findItem(R.id.itDelete).setVisible(false);
            menu.findItem(R.id.itReenviar).setVisible(false);

            Activity activity = getActivity();
            // The status-bar colour is not touched once the activity is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(AppUtils.getColorCompat(R.color.cm_orange_dark));
        }
        // With the search view open, this hides map and filter again after the branch above made
        // them visible.
        updateFilterMenu();
    }

    /**
     * checklistMode must be set here before onResume's loadRecords, because the queries depend on
     * it. The tutorial is shown at most once and never in checklist mode; the first-time flag is
     * cleared before it is shown.
     */
    private void initMode() {
        if ((NavigationViewActivity) getActivity() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
        } else {
            this.checklistMode = ((NavigationViewActivity) this.getActivity()).fromChecklist;
            setHasOptionsMenu(true);
            if (!this.checklistMode && AppPreferences.isFirstTime()) {
                AppPreferences.setFirstTime(false);
                showTapTargetTutorial();
            }
        }
    }

    /**
     * Runs the excluded-record query and the cascade delete on a plain thread, off the main
     * thread.
     */
    private void loadDeletedRecordsAsync() {
        new Thread(this::loadDeletedRecords).start();
    }

    /**
     * Runs two queries on a background scheduler: a page from position 0 bounded by loadedCount +
     * 10, and the whole filtered list, used only for its size. For example, on a first load with
     * 45 matches, the bound is 10, totalCount becomes 45, and loadedCount becomes the number of
     * rows returned.
     */
    private void loadRecords() {
        new BaseObserverTask<Void>(BaseObserverTask.defaultScheduler) {
            @Override
            protected void produce(ObservableEmitter<Void> emitter) {
                try {
                    // These fields are written on the scheduler thread and read later on the main
                    // thread, in onComplete and loadMoreRecords.
                    records = CheckmobApplication.getServicoDao().listEnviados(checklistMode, 0, loadedCount + 10, filterState, false);
                    List<Servico> total = CheckmobApplication.getServicoDao().listEnviados(checklistMode, -1, -1, filterState, false);
                    totalCount = total.size();
                    loadedCount = records.size();
                } catch (Exception e) {
                    Logger.error(e);
                }
                // Completion is signalled even after an exception, so the spinner is always
                // replaced by the list. Records then keep their previous contents, and onError is
                // never needed for the normal path.
                emitter.onComplete();
            }

            @Override
            protected void onSubscribe(Disposable disposable) {
                // The view may already be destroyed when the subscription starts, in which case
                // binding is null.
                if (binding != null) {
                    binding.semRegistros.setVisibility(View.GONE);
                    binding.layoutContent.getRoot().setVisibility(View.GONE);
                    binding.progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            protected void onComplete() {
                // binding is null after onDestroyView, so a query that finishes late leaves the UI
                // alone.
                if (binding == null) {
                    return;
                }
                // A fresh adapter is built on each load, so any selection or in-memory search
                // filter held by the old adapter is dropped.
                setupRecyclerView();
                binding.layoutContent.recyclerView.setVisibility(View.VISIBLE);
                binding.layoutContent.getRoot().setVisibility(View.VISIBLE);
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onError(Throwable error) {
            }
        }.execute();
    }

    /**
     * Blank text reloads from the database and hides the no-result message. Non-blank text filters
     * live only when a client configuration exists and does not block per-character search.
     * Otherwise filtering waits for submit.
     */
    private SearchView.OnQueryTextListener createQueryListener() {
        return new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                AppCliente appCliente = CheckmobApplication.getAppCliente();
                if (StringUtils.isBlank(newText)) {
                    loadRecords();
                    if (getActivity() != null) {
                        binding.tvSemResultado.setVisibility(View.GONE);
                    }
                } else if (appCliente != null && !appCliente.isBloquearBuscaPorCaractere()) {
                    filterRecords(newText);
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                filterRecords(query);
                return false;
            }
        };
    }

    /**
     * Filters only the rows already loaded into the adapter, not the database. The callback
     * reports the match count and updates the empty-state views.
     */
    private void filterRecords(String newText) {
        if (adapter != null) {
            adapter.getFilter().filter(newText, count -> updateEmptyState(newText, count));
        }
    }

    /**
     * Called after each load and on pull-to-refresh. It sets the empty state, attaches a new
     * adapter and stops the refresh spinner. It then applies any removal left pending by the
     * details screen.
     */
    private void setupRecyclerView() {

        if (getActivity() == null || binding == null) {
            return;
        }

        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (records != null && !records.isEmpty()) {
            binding.semRegistros.setVisibility(View.GONE);
        } else {
            binding.semRegistros.setVisibility(View.VISIBLE);
            // Outside checklist mode the layout's own empty text stays.
            if (checklistMode) {
                binding.tvSemRegistros.setText(getString(R.string.sem_checklists_para_mostrar));
            }
        }

        adapter = new RegistroAdapter(getActivity(), records, checklistMode, false);
        adapter.setSelectionListener(this);
        binding.layoutContent.recyclerView.setAdapter(adapter);

        if (binding.layoutContent.swipeRefresh.isRefreshing()) {
            binding.layoutContent.swipeRefresh.setRefreshing(false);
        }

        binding.layoutContent.recyclerView.setLayoutManager(layoutManager);
        binding.layoutContent.recyclerView.setHasFixedSize(true);

        // The adapter calls this when the end of the list is reached; this is how paging continues
        // past the first page.
        adapter.setEndListener(this::loadMoreRecords);

        // A record deleted on the details screen is removed here, with an undo option
        if (pendingRemove) {
            // With no valid position the method returns and pendingRemove stays true.
            if (pendingRemovePosition == -1) {
                return;
            } else {
                pendingRemove = false;
                // The record is captured before removal so the snackbar can reinsert or delete it.
                // The one-element arrays let the callback read and flip values from inside the
                // anonymous class.
                final Servico[] toBeDeleted = {(Servico) adapter.getItem(pendingRemovePosition)};
                adapter.removeItem(pendingRemovePosition);
                adapter.notifyItemRemoved(pendingRemovePosition);

                // Guards against the record being inserted twice.
                boolean[] wasUndone = {false};
                // Shown for 5000 ms. Only a dismissal by the undo action puts the row back at its
                // old position. Any other dismissal, such as a timeout, a swipe or replacement by
                // another snackbar, commits the delete.
                Snackbar snackbar = Snackbar.make(binding.layoutContent.recyclerView, getString(R.string.txt_registro_removido), 5000).addCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        if (event == DISMISS_EVENT_ACTION) {
                            if (!wasUndone[0]) {
                                wasUndone[0] = true;
                                adapter.insertItem(pendingRemovePosition, toBeDeleted[0]);
                                adapter.notifyItemInserted(pendingRemovePosition);
                                pendingRemovePosition = -1;
                            }
                        } else {
                            List<Servico> toBeDeletedList = new ArrayList<>();
                            toBeDeletedList.add(toBeDeleted[0]);
                            // Flags the record as excluded in the database and posts a reload.
                            deleteServices(toBeDeletedList);
                            pendingRemovePosition = -1;
                        }
                        super.onDismissed(snackbar, event);
                    }
                }).setAction(getString(R.string.txt_desfazer), view -> onUndoClick(view));
                ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(getActivity(), R.color.cm_white));
                snackbar.show();
            }
        }
    }

    /**
     * Highlights the new-record button. Tapping the target runs the same monitoring and
     * time-window checks as onClickNew, then always opens the plain new-record screen. That
     * matches initMode, which calls this only outside checklist mode.
     */
    private void showTapTargetTutorial() {
        if (getActivity() == null) {
            return;
        }
        TapTargetView.showFor(getActivity(), TapTarget.forView(binding.fab, getString(R.string.tap_target_registro_titulo), getString(R.string.tap_target_registro_descricao))
                .targetCircleColor(R.color.cm_orange_dark).outerCircleColor(R.color.cm_orange).textColor(R.color.cm_white).outerCircleAlpha(0.96f).descriptionTextColor(R.color.cm_white).transparentTarget(true), new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView target) {
                if (getActivity() == null) {
                    return;
                }
                super.onTargetClick(target);
                AppUtils.logFirebaseEvent(getActivity(), "record_tapTarget");
                if (CheckmobApplication.isMonitoringActive()) {
                    AppUtils.postToastOnMainThread(getActivity().getString(R.string.service_ongoing));
                    return;
                }

                if (!new HorarioValidator().isRegistroAllowed()) {
                    AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
                    return;
                }

                if (adapter != null) {
                    adapter.clearSelection();
                }

                // A blank Servico is placed in the session before the new-record screen opens.
                ServicoSession.setServico(new Servico());

                Intent intent = new Intent(getActivity(), NewRegistroActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Cancels each record's notification when the client uses records; a failure there is logged
     * and does not stop the delete. Then it flags all records in one transaction and posts a
     * reload to the main looper. On SQLException the reload is skipped, but the toolbar is still
     * refreshed.
     */
    private void deleteServices(List<Servico> toBeDeleted) {
        try {
            if (CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros()) {
                for (Servico servico : toBeDeleted) {
                    ServiceNotifier.cancel(getActivity(), servico.getId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An exception escaping deleteRecordsInTransaction rolls the batch back. SQLExceptions
            // caught inside it for finalized records do not.
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), () -> deleteRecordsInTransaction(toBeDeleted));
            // Posted to the main looper, so the reload starts after the current callback returns.
            new Handler(Looper.getMainLooper()).post(this::loadRecords);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        updateActionBar();
    }

    /**
     * Null or empty input does nothing. If a deleted record is the one held in the session, the
     * timeout flags are re-enabled and the session is cleared before the cascade delete, so the
     * session does not keep a deleted record.
     */
    private void handleServiceList(List<Servico> toBeDeleted) {
        if (toBeDeleted != null && !toBeDeleted.isEmpty()) {
            for (Servico servico : toBeDeleted) {
                if (servico.getId().equals(ServicoSession.getServico().getId())) {
                    syncController.enableTimeoutFlags();
                    ServicoSession.clearServico();
                }
                ServicoSession.deleteServicoCascade(servico);
            }
        }
    }

    /**
     * Leaves selection mode: clears the adapter's selection, then restores the normal toolbar.
     */
    private void refreshAdapter() {
        if (adapter != null && isAdded()) {
            adapter.clearSelection();
        }
        updateActionBar();
    }

    /**
     * Purges records already flagged as excluded for the current mode. If the query fails, the
     * list stays null and handleServiceList skips it, so the transaction does no work.
     */
    private void loadDeletedRecords() {
        List<Servico> toBeDeleted = null;
        try {
            toBeDeleted = CheckmobApplication.getServicoDao().listRegistrosExcluidos(checklistMode, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            // Copied into an effectively final local so the lambda can capture it.
            List<Servico> finalToBeDeleted = toBeDeleted;
            TransactionManager.callInTransaction(CheckmobApplication.getConnectionSource(), () -> processServiceList(finalToBeDeleted));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps handleServiceList as a Callable returning Void for the transaction manager.
     */
    private Void processServiceList(List<Servico> toBeDeleted) throws Exception {
        handleServiceList(toBeDeleted);
        return null;
    }

    /**
     * Finalized records only get their excluded flag updated by id. Other records are flagged
     * excluded, given the current session user, marked not sent, and saved in full. Each one is
     * also dropped from records, matched through Servico.equals.
     */
    private Void deleteRecordsInTransaction(List<Servico> toBeDeleted) throws Exception {
        ServicoDao servicoDao = CheckmobApplication.getServicoDao();
        for (Servico servico : toBeDeleted) {
            if (servico.isFinalizado()) {
                try {
                    servicoDao.updateServicoExcluido(servico.getId(), true);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            } else {
                servico.setExcluido(true);
                servico.setUsuario(CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId()));
                servico.setEnviado(false);
                servicoDao.createOrUpdate(servico);
            }
            records.remove(servico);
        }
        return null;
    }

    /**
     * Shows the no-result message when a non-blank query leaves the adapter empty, for example
     * "abc" with zero matches. Shows the no-records view when a blank query leaves it empty.
     * Otherwise it just hides the no-result message.
     */
    private void updateEmptyState(String newText, int count) {
        if (getActivity() != null) {
            if (!StringUtils.isBlank(newText) && adapter.getItemCount() == 0) {
                binding.tvSemResultado.setVisibility(View.VISIBLE);
                binding.semRegistros.setVisibility(View.GONE);
            } else if (StringUtils.isBlank(newText) && adapter.getItemCount() == 0) {
                binding.semRegistros.setVisibility(View.VISIBLE);
                binding.tvSemResultado.setVisibility(View.GONE);
            } else {
                binding.tvSemResultado.setVisibility(View.GONE);
            }
        }
    }

    /**
     * If select-all is on, re-selects after the swap so newly appended rows are selected too.
     */
    private void updateAdapterData(List<Servico> visibleList) {
        adapter.setServicos(visibleList);
        if (adapter.isAllSelected()) {
            adapter.selectAll();
        }
    }

    /**
     * Runs the DAO query synchronously on the calling thread and appends to the adapter's visible
     * list. For example, with loadedCount 20 and totalCount 45, it queries (20, 30) and sets
     * loadedCount to the new list size. Once loadedCount reaches totalCount it does nothing.
     */
    private void loadMoreRecords(int visibleThreshold) {
        int pageSize = 10;

        if (loadedCount < totalCount) {
            final List<Servico> visibleList = adapter.getVisibleServicos();
            final int nextPage = loadedCount;
            visibleList.addAll(CheckmobApplication.getServicoDao().listEnviados(checklistMode, nextPage, nextPage + pageSize, filterState, false));
            loadedCount = visibleList.size();
            // Posting defers the adapter change until after the current scroll or layout pass,
            // when RecyclerView accepts data changes.
            binding.layoutContent.recyclerView.post(() -> updateAdapterData(visibleList));
        }
    }

    /**
     * Opens the status picker unless the distinct-status query returns an empty list. A null
     * result still opens it.
     */
    private void openStatusFilter(final NavigationViewActivity activity, View v) {
        List<Servico> status = CheckmobApplication.getServicoDao().getDistinctStatus(false);
        boolean isEmpty = status != null && status.isEmpty();
        if (isEmpty) {
            AppUtils.postToastOnMainThread(getString(R.string.no_record_filled));
            return;
        }
        startActivityForResult(new Intent(activity, SelectStatusRegistroForFilterActivity.class), RequestCode.STATUS_REGISTRO_FOR_FILTER.getCode());
    }

    private void openChecklistFilter(final NavigationViewActivity activity, View v) {
        startActivityForResult(new Intent(activity, SelectChecklistModelForFilterActivity.class), RequestCode.CHECKLIST_TEMPLATE_FOR_FILTER.getCode());
    }

    /**
     * The filter panel opens from the END side, so that is the side closed here.
     */
    private static void closeDrawer(final NavigationViewActivity activity, View v) {
        activity.binding.drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Passes the current date label and the filter's relation and dates, formatted as dd/MM/yyyy.
     * The answer arrives in onActivityResult under DATE_FILTER.
     */
    private void openDateFilter(final NavigationViewActivity activity, View v) {
        Intent intent = new Intent(activity, DateFilterActivity.class);
        intent.putExtra("dd/MM/yyyy", StringUtils.getTextViewValue(headerBinding.dateText));
        intent.putExtra("TIPO_OPERACAO", filterState.getDateRelation());
        intent.putExtra("DATA_START", DateFormatter.formatDate(filterState.getStartDate(), "dd/MM/yyyy"));
        intent.putExtra("DATA_END", DateFormatter.formatDate(filterState.getEndDate(), "dd/MM/yyyy"));
        startActivityForResult(intent, RequestCode.DATE_FILTER.getCode());
    }

    /**
     * Returning false lets the SearchView collapse itself as usual.
     */
    private boolean onSearchClose() {
        searchOpen = false;
        updateFilterMenu();
        return false;
    }

    private void onSearchOpen(View v) {
        searchOpen = true;
        updateFilterMenu();
    }

    /**
     * Called after the click delay; skipped once the fragment is detached.
     */
    private void enableView(View v) {
        if (getActivity() == null) {
            return;
        }
        v.setEnabled(true);
    }

    /**
     * binding already exists from onCreateView. initMode runs first so checklistMode is set before
     * any list work. filterState is kept if an earlier instance left it set.
     */
    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        initMode();

        binding.fab.setOnClickListener(this::onNewRecordClick);
        binding.layoutContent.selectAllButton.setOnClickListener(this::onSelectAllClick);
        binding.layoutContent.cancelButton.setOnClickListener(this::onCancelClick);

        syncController = new AppUtils();
        if (filterState == null) {
            filterState = new Inspection();
        }

        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The root must be focusable and focused for this key listener to receive events.
        rootView.setOnKeyListener((v, keyCode, event) -> onKeyBack(v, keyCode, event));
    }

    /**
     * Every key event is consumed. Non-UP events are ignored, and BACK on key-up is forwarded to
     * the host activity's onBackPressed.
     */
    private boolean onKeyBack(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getActivity() != null) {
                ((NavigationViewActivity) getActivity()).onBackPressed();
            }
            return true;
        }
        return true;
    }

    /**
     * The button is disabled for 1500 ms, so a second tap in that window does nothing.
     */
    private void onNewRecordClick(View v) {
        if (getActivity() == null) {
            return;
        }
        binding.tvSemResultado.setVisibility(View.GONE);
        v.setEnabled(false);
        onClickNew();

        Runnable runnable = () -> enableView(v);
        // A Handler built without a looper uses the current thread's looper, here the main one.
        new Handler().postDelayed(runnable, 1500);
    }

    /**
     * Runs from the snackbar's undo action, before its dismiss callback. It clears the excluded
     * flag for each id, and loadRecords is started once per id inside the loop.
     */
    private void undoDelete(List<Long> toBeDeleted, View view) {
        Toast.makeText(getContext(), getString(R.string.cancel_exclusion), Toast.LENGTH_SHORT).show();
        ServicoDao servicoDao = CheckmobApplication.getServicoDao();
        for (long idToDelete : toBeDeleted) {
            try {
                servicoDao.updateServicoExcluido(idToDelete, false);
                loadRecords();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The first call after a view is created unlocks the drawer and adds the filter header. Each
     * call shows header 1, hides headers 0, 2 and 3, rebinds header 1 and wires its buttons.
     * onDestroyView removes header 1 and nulls headerBinding, so the next view adds it again.
     */
    private void setupNavigationHeader() {

        NavigationViewActivity activity = (NavigationViewActivity) getActivity();

        if (activity == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;
        }

        if (headerBinding == null) {
            activity.binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            navigationView = activity.findViewById(R.id.nav_view_notificacao);
            navigationView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.content_map_headerview, null));
        }

        navigationView.getHeaderView(0).setVisibility(View.GONE);
        navigationView.getHeaderView(1).setVisibility(View.VISIBLE);

        // getHeaderView returns null for an index with no header, so headers 2 and 3 are optional.
        if (navigationView.getHeaderView(2) != null) {
            navigationView.getHeaderView(2).setVisibility(View.GONE);
        }

        if (navigationView.getHeaderView(3) != null) {
            navigationView.getHeaderView(3).setVisibility(View.GONE);
        }

        headerBinding = NavHeaderBinding.bind(navigationView.getHeaderView(1));
        // The checklist-template filter only appears in checklist mode.
        if (checklistMode) {
            headerBinding.checklistFilter.setVisibility(View.VISIBLE);
        }
        headerBinding.dateFilter.setVisibility(View.VISIBLE);
        headerBinding.statusFilter.setVisibility(View.VISIBLE);
        headerBinding.statusText.setText(getString(R.string.hint_status, ""));
        if (!checklistMode) {
            headerBinding.dateText.setText(getString(R.string.lbl_data_checkout));
        }
        headerBinding.closeButton.setOnClickListener(v -> closeDrawer(activity, v));
        headerBinding.dateFilter.setOnClickListener(v -> openDateFilter(activity, v));
        headerBinding.statusFilter.setOnClickListener(v -> openStatusFilter(activity, v));
        if (checklistMode) {
            headerBinding.checklistFilter.setOnClickListener(v -> openChecklistFilter(activity, v));
        }
    }

    /**
     * Refuses while monitoring is active or outside the allowed time window. Otherwise it leaves
     * selection mode and puts a blank Servico in the session. It then opens the checklist picker
     * in checklist mode, with extras in a nested "bundle", or the new-record screen otherwise.
     */
    private void onClickNew() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (CheckmobApplication.isMonitoringActive()) {
            AppUtils.postToastOnMainThread(getString(R.string.service_ongoing));
            return;
        }

        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        if (adapter != null) {
            adapter.clearSelection();
        }
        updateActionBar();
        ServicoSession.setServico(new Servico());

        if (checklistMode) {
            Intent intent = new Intent(getActivity(), SelectChecklistForRegistroActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("FLAG_AVULSO", true);
            bundle.putBoolean("fromOS", false);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            AppUtils.logFirebaseEvent(context, "record_newRecord");
            Intent intent = new Intent(getActivity(), NewRegistroActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Called after the adapter has already dropped the selected rows. It flags the records as
     * deleted and offers undo through a snackbar. The snackbar's dismissal decides between
     * rebuilding the list and purging the records for good.
     */
    private void deleteSelected(List<Servico> selecteds) {

        int count;
        NavigationViewActivity activity = (NavigationViewActivity) getActivity();
        if (activity == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;
        }

        // With select-all on, every sent record matching the current filter is flagged, not
        // just the loaded page. With 10 loaded of 45, count is 45.
        if (adapter.isAllSelected()) {
            List<Servico> allRecords = CheckmobApplication.getServicoDao().listEnviados(checklistMode, -1, -1, filterState, false);
            count = allRecords.size();
            deleteServices(allRecords);
            selecteds = allRecords;
        } else {
            count = selecteds.size();
            deleteServices(selecteds);
        }
        // A count of 1 uses the singular message; 3, for example, gives "3 " followed by the
        // plural text.
        String snackMsg = count == 1 ? getString(R.string.txt_registro_removido) : count + " " + getString(R.string.txt_registroS_removidos);

        if (RegistroTimeoutService.running) {
            // Re-enables the timeout flags 5000 ms later, only while the timeout service is
            // running.
            new Handler().postDelayed(syncController::enableTimeoutFlags, 5000);
        }
        // Ids are collected so undo can clear the excluded flag on each record.
        List<Long> ids = new ArrayList<>();
        for (Servico servico : selecteds) {
            ids.add(servico.getId());
        }
        Snackbar snackbar = Snackbar.make(binding.layoutContent.recyclerView, snackMsg, 5000).addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                if (event == Snackbar.Callback.DISMISS_EVENT_ACTION) {
                    // By now undoDelete has reset the flags; this rebuilds the adapter from the
                    // current records.
                    setupRecyclerView();
                } else {
                    // Any dismissal other than undo purges the flagged records with their
                    // dependants.
                    loadDeletedRecordsAsync();
                }
                super.onDismissed(snackbar, event);
            }
        }).setAction(getString(R.string.cancel), v -> undoDelete(ids, v));
        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(ContextCompat.getColor(activity, R.color.cm_white));
        snackbar.show();

        // Discards recycled row views so none bound to removed items is reused.
        binding.layoutContent.recyclerView.getRecycledViewPool().clear();
        adapter.notifyDataSetChanged();
        // Clears the selection and returns the toolbar to normal mode.
        refreshAdapter();
    }

    private void selectAllRecords() {
        // isAdded guards against a detached fragment; the toolbar is updated either way.
        if (adapter != null && isAdded()) {
            adapter.selectAll();
        }
        updateActionBar();
    }

    private void onSelectAllClick(View v) {
        selectAllRecords();
    }

    private void onCancelClick(View v) {
        refreshAdapter();
    }

    /**
     * Uploads pending photos only when no background service is active.
     */
    private void syncRecords() {
        if (!CheckmobApplication.isAnyServiceActive()) {
            syncController.pushPendingPhotos(getActivity());
        }
    }

    private void updateFilterMenu() {
        menu.findItem(R.id.itMapa).setVisible(!searchOpen);
        menu.findItem(R.id.itFiltro).setVisible(!searchOpen);
    }

    /**
     * Called from onResume. The status and checklist indicators are only switched on here, never
     * off. The date indicator follows whether a start date is set.
     */
    private void updateFilterIndicators() {
        if (!filterState.getStatusIcons().isEmpty()) {
            headerBinding.statusIndicator.setVisibility(View.VISIBLE);
            headerBinding.statusText.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }

        if (!filterState.getQuestionarios().isEmpty()) {
            headerBinding.checklistIndicator.setVisibility(View.VISIBLE);
            headerBinding.checklistText.setTextColor(getResources().getColor(R.color.cm_pw_100));
        }

        if (filterState.getStartDate() != null) {
            headerBinding.dateIndicator.setVisibility(View.VISIBLE);
            headerBinding.dateText.setTextColor(getResources().getColor(R.color.cm_pw_100));
        } else {
            headerBinding.dateIndicator.setVisibility(View.GONE);
            headerBinding.dateText.setTextColor(getResources().getColor(R.color.cm_gray));
        }
    }

    /**
     * Clears any selection first. In checklist mode it checks the time window, loads the record,
     * and opens the checklist screen. Otherwise it opens the details screen with the record id and
     * list position in a nested "bundle".
     */
    @Override
    public void onItemClick(View view, final int position, long id) {
        if (adapter != null) {
            adapter.clearSelection();
        }
        updateActionBar();

        if (checklistMode) {
            if (!new HorarioValidator().isRegistroAllowed()) {
                AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
                return;
            }
            // The static ChecklistManager flags are all assigned before startActivity, so the next
            // screen never sees values left from an earlier launch. thirdFlag alone depends on the
            // record: it is true while the record is not finalized.
            Servico servico = CheckmobApplication.getServicoDao().queryForId(id);
            // The record's first questionnaire is loaded into ChecklistManager before the flags
            // are set and the screen starts.
            ChecklistManager.loadFirstQuestionario(servico);
            Intent intent = new Intent(getActivity(), NewChecklistActivity.class);
            if (servico.isFinalizado()) {
                ChecklistManager.thirdFlag = false;
            } else {
                ChecklistManager.thirdFlag = true;
            }
            ChecklistManager.firstFlag = false;
            ChecklistManager.secondFlag = true;
            ChecklistManager.fourthFlag = false;
            ChecklistManager.fifthFlag = false;
            ChecklistManager.sixthFlag = false;
            ChecklistManager.seventhFlag = false;
            ChecklistManager.eighthFlag = false;
            ChecklistManager.ninthFlag = false;
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), RegistroDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putLong("id", id);
            bundle.putInt("position", position);
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onSelectionCountChanged(int count) {
        updateActionBar();
    }

    /**
     * Runs before onResume, so the loadRecords started there applies a pending removal and any
     * changed filter. Request 100 with DELETE_FLAG stores the position; the row is removed in
     * setupRecyclerView.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getBooleanExtra("DELETE_FLAG", false)) {
                pendingRemove = true;
                pendingRemovePosition = data.getExtras().getInt("POSITION_SERVICO");
                binding.layoutContent.recyclerView.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            }
        }

        if (requestCode == RequestCode.STATUS_REGISTRO_FOR_FILTER.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null || headerBinding == null) {
                    return;
                }
                // The indicator reflects filterState, not the result Intent.
                if (!filterState.getStatusIcons().isEmpty()) {
                    headerBinding.statusIndicator.setVisibility(View.VISIBLE);
                    headerBinding.statusText.setTextColor(getResources().getColor(R.color.cm_pw_100));
                } else {
                    headerBinding.statusIndicator.setVisibility(View.GONE);
                    headerBinding.statusText.setTextColor(getResources().getColor(R.color.cm_gray));
                }
            }
        }

        if (requestCode == RequestCode.CHECKLIST_TEMPLATE_FOR_FILTER.getCode()) {
            if (resultCode == Activity.RESULT_OK) {
                if (getActivity() == null || headerBinding == null) {
                    return;
                }
                if (!filterState.getQuestionarios().isEmpty()) {
                    headerBinding.checklistIndicator.setVisibility(View.VISIBLE);
                    headerBinding.checklistText.setTextColor(getResources().getColor(R.color.cm_pw_100));
                } else {
                    headerBinding.checklistIndicator.setVisibility(View.GONE);
                    headerBinding.checklistText.setTextColor(getResources().getColor(R.color.cm_gray));
                }
            }
        }

        if (requestCode == RequestCode.DATE_FILTER.getCode()) {
            if (resultCode == Activity.RESULT_OK && data != null && headerBinding != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                DateRelation dateRelation = (DateRelation) bundle.getSerializable("TIPO_OPERACAO");
                String start = bundle.getString("DATA_START");
                String end = bundle.getString("DATA_END");

                // The indicator turns on only when the start string is non-blank and a relation
                // was returned; otherwise it turns off.
                if (!StringUtils.isBlank(start) && dateRelation != null) {
                    headerBinding.dateIndicator.setVisibility(View.VISIBLE);
                    headerBinding.dateText.setTextColor(getResources().getColor(R.color.cm_pw_100));
                } else {
                    headerBinding.dateIndicator.setVisibility(View.GONE);
                    headerBinding.dateText.setTextColor(getResources().getColor(R.color.cm_gray));
                }

                // filterState is written after the indicators are set, and the list picks up the
                // new dates on the next load.
                filterState.setDateRelation(dateRelation);
                filterState.setStartDate(DateFormatter.parseDate(start, "dd/MM/yyyy"));
                filterState.setEndDate(DateFormatter.parseDate(end, "dd/MM/yyyy"));
            }
        }
    }

    /**
     * Keeps a reference to the menu, titles the resend item for the current mode, and wires the
     * search view. The pull-to-refresh listener is attached here rather than in onViewCreated.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_fragment_enviados, menu);
        this.menu = menu;
        if (checklistMode) {
            // getString with format arguments and String.format on the next branch produce the
            // same kind of result.
            menu.findItem(R.id.itReenviar).setTitle(getString(R.string.reenviar_dynamic, new LabelCache().getChecklistsLabel(CheckmobApplication.getAppContext())));
        } else {
            menu.findItem(R.id.itReenviar).setTitle(String.format(getString(R.string.reenviar_dynamic), getString(R.string.txt_menu_enviados)));
        }
        searchView = (SearchView) this.menu.findItem(R.id.itBusca).getActionView();
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        searchView.setOnCloseListener(this::onSearchClose);
        searchView.setOnSearchClickListener(this::onSearchOpen);
        searchView.setOnQueryTextListener(createQueryListener());

        binding.layoutContent.swipeRefresh.setOnRefreshListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; onDestroyView releases it.
        this.binding = RegistroBinding.inflate(inflater, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Resetting the shared static filter makes the next instance start unfiltered.
        filterState = new Inspection();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Removing header 1 lets setupNavigationHeader add it again on the next view. Nulling the
        // bindings makes pending async callbacks skip UI work.
        super.onDestroyView();
        if (navigationView != null) {
            navigationView.removeHeaderView(navigationView.getHeaderView(1));
        }
        headerBinding = null;
        binding = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        super.onOptionsItemSelected(item);
        if (getActivity() == null) {
            return false;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.itBusca) {
            return true;
        } else if (itemId == R.id.itFiltro) {
            AppUtils.logFirebaseEvent(getActivity(), "record_filter");
            ((NavigationViewActivity) getActivity()).binding.drawerLayout.openDrawer(GravityCompat.END);
            return true;
        } else if (itemId == R.id.itMapa) {
            // Without a fast connection the map item does nothing.
            if (NetworkUtils.isConnectionFast(getActivity())) {
                updateActionBar();

                Intent intent = new Intent(getActivity(), MapActivity.class);
                if (!checklistMode) {
                    intent.putExtra("isFrom", "Registro");
                } else {
                    intent.putExtra("isFrom", "Checklist");
                }
                startActivity(intent);
            }
        }
        if (itemId == R.id.itDelete) {
            // The selection is read before the rows are removed from the adapter. Old row views
            // are then dropped and the adapter reattached, so every remaining row is rebound.
            List<Servico> selecteds = adapter.getSelectedServicos();
            adapter.removeSelectedItems();
            binding.layoutContent.recyclerView.removeAllViews();
            binding.layoutContent.recyclerView.setAdapter(adapter);
            deleteSelected(selecteds);
            return true;
        } else if (itemId == R.id.itReenviar) {
            List<Servico> selecteds = adapter.getSelectedServicos();
            if (NetworkUtils.isConnectionFast(CheckmobApplication.getAppContext())) {
                // Any null or unfinished record in the selection aborts the resend with a toast,
                // leaving the selection in place.
                for (Servico servico : selecteds) {
                    if (servico == null || !servico.isFinalizado()) {
                        AppUtils.postToastOnMainThread(getString(R.string.txt_contain_form_drafts_dynamic, (getString(R.string.records)).toLowerCase()));
                        return super.onOptionsItemSelected(item);
                    }
                }
                UploadAllTask task = new UploadAllTask(getActivity(), selecteds, true);
                task.execute(new Void[0]);
            } else {
                AppUtils.postToastOnMainThread(getString(R.string.txt_err_connection));
            }
            // Selection is cleared after an upload starts and after the no-connection toast.
            refreshAdapter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (getActivity() != null) {
            ((NavigationViewActivity) getActivity()).setToolbarColor(R.color.cm_orange);
        }
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
            searchView.setQuery("", false);
            searchView.setIconified(true);
        }
        try {
            if (getContext() != null) {
                getContext().unregisterReceiver(receiver);
            }
        } catch (IllegalArgumentException exc) {
            //Nothing to do
        }
    }

    @Override
    public void onRefresh() {
        final FragmentActivity activity = getActivity();
        if (activity != null && NetworkUtils.isConnectionFast(activity)) {
            AppUtils.logFirebaseEvent(CheckmobApplication.getAppContext(), "record_pulldown");
            if (NetworkUtils.isWifiConnected(activity)) {
                syncRecords();
            } else if (NetworkUtils.isMobileNetworkConnected(activity)) {
                syncController.showConfirmDialog(activity, getString(R.string.txt_3g_connection), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        syncRecords();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
            }
        } else {
            AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
        }
        setupRecyclerView();
        if (binding.layoutContent.swipeRefresh.isRefreshing()) {
            binding.layoutContent.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();

        // Runs before the activity check; it shows an error toast and returns if the activity is
        // gone.
        setupNavigationHeader();

        if (activity != null) {
            updateFilterIndicators();
            LocalBroadcastManager.getInstance(activity);
            // Reloads the list when a background push finishes or an adapter update is broadcast.
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    loadRecords();
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
            intentFilter.addAction(BroadcastAction.UPDATE_ADAPTER.getAction());
            // Registered on the activity context with both actions; onPause unregisters it through
            // getContext.
            activity.registerReceiver(receiver, intentFilter);
            if (searchView != null) {
                searchView.setOnQueryTextListener(createQueryListener());
            }
        }
        // Reloads on every resume, which also applies filter changes and removals pending from
        // returned screens.
        loadRecords();
    }

    // The undo itself is handled when the snackbar is dismissed by its action
    private static void onUndoClick(View view) {
    }
}
