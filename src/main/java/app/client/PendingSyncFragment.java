/*
 * Lists photos still waiting to be uploaded and lets the user upload all pending services. On
 * resume it registers a broadcast receiver and posts loadPendingPhotos, which fills the shared
 * fotos field through a BaseObserverTask and then shows either the list or the empty layout. The
 * sync button and pull-to-refresh both call syncPendingServices, which keeps the last
 * UploadAllTask in syncTask and shows its progress dialog instead of starting another while it
 * runs. onPause unregisters the receiver that onResume registered.
 */
package app.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.adapter.PendenciaFotoAdapter;
import app.databinding.FragmentPendenciaBinding;
import app.model2.BroadcastAction;
import app.util.BaseObserverTask;
import app.util.NetworkUtils;

import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import upload.UploadAllTask;

public class PendingSyncFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    private BroadcastReceiver receiver;
    /**
     * Written by the task's producer and read by showPhotos on completion; if the query throws,
     * the previous value remains.
     */
    private List<Foto> fotos;
    /**
     * Kept so later taps can find a running upload and show its progress dialog.
     */
    private UploadAllTask syncTask;
    /**
     * Null outside the view lifecycle; async callbacks check it before touching views.
     */
    private FragmentPendenciaBinding binding;

    private void showPhotos() {
        // The task can complete after the view is gone, so both the activity and binding are
        // checked.
        if (getActivity() != null && binding != null) {
            // Null or empty shows the empty layout; the list layout stays hidden from
            // onSubscribe.
            if (fotos == null || fotos.isEmpty()) {
                binding.emptyLayout.setVisibility(View.VISIBLE);
                return;
            }

            // The layout manager and adapter are rebuilt on every load.
            LinearLayoutManager mLayoutMgr = new NpaLinearLayoutManager(getActivity());
            mLayoutMgr.setOrientation(RecyclerView.VERTICAL);
            PendenciaFotoAdapter adapter = new PendenciaFotoAdapter(getActivity(), fotos);
            binding.content.recyclerView.setAdapter(adapter);
            binding.content.recyclerView.setLayoutManager(mLayoutMgr);
            binding.content.recyclerView.setHasFixedSize(true);
            binding.listLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onSyncClick(View v) {
        syncPendingServices();
    }

    private void loadPendingPhotos() {
        new BaseObserverTask<Void>(BaseObserverTask.defaultScheduler) {
            @Override
            protected void produce(ObservableEmitter<Void> emitter) {
                try {
                    // A failed query only prints its stack trace; completion is still emitted
                    // below.
                    fotos = CheckmobApplication.getFotoDao().listFotosPendentes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Completing even after a failure lets onComplete hide the progress bar.
                emitter.onComplete();
            }

            @Override
            protected void onComplete() {
                // The view may have been destroyed before the task finished.
                if (binding == null) return;
                showPhotos();
                binding.progressBar.setVisibility(View.GONE);
            }

            @Override
            protected void onSubscribe(Disposable d) {
                if (binding == null) return;
                binding.emptyLayout.setVisibility(View.GONE);
                binding.listLayout.setVisibility(View.GONE);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onError(Throwable e) {
            }
        }.execute();
    }

    private void syncPendingServices() {
        // Verificar se já está rodando
        if (syncTask != null && syncTask.isRunning) {
            syncTask.showProgressDialog();
            return;
        }

        // Verificar contexto
        if (getActivity() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
            return;
        }

        // Verificar conectividade
        if (!NetworkUtils.isConnectionFast(getActivity())) {
            AppUtils.postToastOnMainThread(getString(R.string.no_internet_connection));
            return;
        }

        // No upload starts while any service is active; a warning toast is shown instead.
        if (CheckmobApplication.isAnyServiceActive()) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_delete_warning));
            return;
        }

        // Stays null if the query throws, and then no task starts.
        List<Servico> servicos = null;
        try {
            servicos = CheckmobApplication.getServicoDao().listServicosPendentes();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // With no pending services nothing starts and no message is shown.
        if (servicos != null && !servicos.isEmpty()) {
            syncTask = new UploadAllTask(getActivity(), servicos, true);
            syncTask.execute();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentPendenciaBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (getContext() != null)
                getContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onRefresh() {
        syncPendingServices();
        // The spinner is cleared at once; any upload continues in its own task.
        binding.content.swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a context an error toast is shown and no receiver is registered; onPause then
        // swallows the unregister exception.
        if (getContext() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            super.onResume();
            return;
        }

        LocalBroadcastManager.getInstance(getContext());
        // Any broadcast with a non-null action, for either registered action, reloads the photo
        // list.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null)
                    loadPendingPhotos();
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastAction.UPDATE_ADAPTER.getAction());
        intentFilter.addAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        requireContext().registerReceiver(receiver, intentFilter);

        // Posting defers the load until after onResume returns, on the thread's looper.
        new Handler().post(this::loadPendingPhotos);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty list before the first load completes.
        fotos = new ArrayList<>();

        // CONFIGURAR LISTENERS USANDO BINDING
        binding.content.swipeRefresh.setOnRefreshListener(this);
        // The sync button and the pull-to-refresh listener both lead to syncPendingServices.
        binding.btnSync.setOnClickListener(this::onSyncClick);
    }
}
