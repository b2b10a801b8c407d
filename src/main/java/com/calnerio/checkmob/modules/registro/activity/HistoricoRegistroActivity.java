/*
 * Shows the service history of one client, whose id arrives in the "ID_CLIENTE" extra and is
 * checked against the client DAO before anything is drawn. When NetworkUtils reports a fast
 * connection, a server sync runs first and the list is then read from the local history DAO.
 * Otherwise a toast is shown and the local rows are read at once. populateList either shows the
 * empty view or binds an adapter whose item clicks open HistoricoRegistroDetailsActivity. The sync
 * subscription is kept so onDestroy can dispose it.
 */
package com.calnerio.checkmob.modules.registro.activity;

import base.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import adapter.ServiceHistoryAdapter;

import app.databinding.HistoricoRegistroBinding;

import app.sync2.ServiceHistorySync;

import app.util.NetworkUtils;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import listener.RecordListListener;

import java.util.List;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class HistoricoRegistroActivity extends BaseActivity {

	private HistoricoRegistroBinding binding;
	private Context context;
	private Cliente cliente;
	private List<HistoricoServico> historicoServicos;
	/**
	 * Set in onSubscribe and disposed in onDestroy, so the sync callbacks stop once the activity
	 * is gone.
	 */
	private Disposable disposable;

	private void finishWithError() {
		AppUtils.postToastOnMainThread(getString(R.string.txt_erro_child_callback));
		finish();
	}

	private void showLoading() {
		binding.content.loadingView.setVisibility(View.VISIBLE);
	}

	private void hideLoading() {
		binding.content.loadingView.setVisibility(View.GONE);
	}

	private void hideEmptyView() {
		binding.content.emptyView.setVisibility(View.GONE);
	}

	private void showEmptyView() {
		binding.content.emptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * The fetch runs on the IO scheduler and its callbacks run on the main thread. Emitted values
	 * are ignored, and onComplete reads the list back from the local DAO ordered by "codigo".
	 */
	private void loadHistoricoFromServer() {
		new ServiceHistorySync(context, cliente).fetch()
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Observer<Object>() {
				@Override public void onSubscribe(Disposable d) {
					disposable = d;
					showLoading();
				}

				@Override public void onNext(Object value) {}
				@Override public void onComplete() {
					historicoServicos = CheckmobApplication.getHistoricoServicoDao().listByOrderBy("idCliente", cliente.getId(), "codigo", false);
					populateList();
					hideLoading();
				}

				// A failed sync closes the screen with the generic error toast and does not fall
				// back to the local rows.
				@Override public void onError(Throwable e) {
					e.printStackTrace();
					hideLoading();
					finishWithError();
				}
			});
	}

	private RecordListListener createItemClickListener() {
		return new RecordListListener() {
			// The id goes into a nested Bundle under "id" and is sent as the "bundle" extra, which
			// is the shape the details screen reads and rejects when it is 0.
			@Override public void onItemClick(View view, int position, long id) {
				Intent intent = new Intent(context, HistoricoRegistroDetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", id);
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			}

			@Override public void onItemLongClick(int position) {}
		};
	}

	private void populateList() {
		// A null list and an empty list both show the empty view and leave the RecyclerView
		// without an adapter.
		if (historicoServicos == null || historicoServicos.isEmpty()) {
			showEmptyView();
			return;
		}

		hideEmptyView();

		NpaLinearLayoutManager linearLayoutManager = new NpaLinearLayoutManager(this);
		binding.content.recyclerView.setLayoutManager(linearLayoutManager);
		binding.content.recyclerView.setItemAnimator(new DefaultItemAnimator());

		ServiceHistoryAdapter adapter = new ServiceHistoryAdapter(this, historicoServicos, false);
		adapter.setListener(createItemClickListener());
		binding.content.recyclerView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = HistoricoRegistroBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		Bundle bundle = getIntent().getExtras();

		// getLong defaults to 0, so a missing "ID_CLIENTE" and an explicit 0 are both rejected
		// before the DAO lookup.
		if (bundle == null || bundle.getLong("ID_CLIENTE", 0) == 0) {
			finishWithError();
			return;
		}

		Long clientId = bundle.getLong("ID_CLIENTE");
		cliente = CheckmobApplication.getClienteDao().queryForId(clientId);

		if (cliente == null) {
			finishWithError();
			return;
		}

		// Must be set before loadHistoricoFromServer, which passes it to the sync and to the click
		// listener.
		context = this;

		binding.toolbar.setBackgroundColor(getResources().getColor(R.color.cm_orange));
		binding.toolbar.setTitle(cliente.getNome() + " - " + getString(R.string.record_history));
		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
		}

		// When the connection is not fast, only the local rows are shown, ordered the same way as
		// after a sync.
		if (NetworkUtils.isConnectionFast(this)) {
			loadHistoricoFromServer();
		} else {
			AppUtils.postToastOnMainThread(getString(R.string.err_connection_record_history));
			historicoServicos = CheckmobApplication.getHistoricoServicoDao().listByOrderBy("idCliente", clientId, "codigo", false);
			populateList();
		}
	}

	@Override
	protected void onDestroy() {
		// Still null when the offline path ran or when onCreate returned early.
		if (disposable != null) {
			disposable.dispose();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so all menu selections are consumed.
		return true;
	}
}
