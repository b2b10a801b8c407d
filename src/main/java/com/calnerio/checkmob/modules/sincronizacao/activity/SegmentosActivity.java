/*
 * Shows the segments the logged-in user can work with and lets the toolbar search filter them.
 * loadSegments reads the user's active groups and their segments without duplicates. It uses only
 * the default segment when the client configuration turns segments off, and it builds a fresh
 * adapter on every run. Typing filters through the adapter unless the client blocks per-character
 * search; in that case only submitting filters, and clearing the query reloads the full list.
 * While resumed, a receiver listens for the background push broadcast and reloads the adapter when
 * the adapter says it should.
 */
package com.calnerio.checkmob.modules.sincronizacao.activity;

import base.BaseActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;

import adapters.SegmentoListener;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

import app.model2.BroadcastAction;

import app.databinding.SegmentosBinding;

import account.SessionManager;

public class SegmentosActivity extends BaseActivity {
	private SegmentosBinding binding;
	private BroadcastReceiver syncReceiver;

	/**
	 * Replaced on every loadSegments call; filterSegments and the receiver always use the current
	 * instance.
	 */
	private SegmentoListener adapter;
	private List<Segmento> segmentos = new ArrayList<>();



    private void filterSegments(String text) {
		if (adapter != null) {
			// The filter runs asynchronously, so the empty-state text is updated from its
			// completion callback.
			adapter.getFilter().filter(text, itemCount -> {
				updateEmptyState(text, itemCount);
			});
		}
	}

	private void updateEmptyState(String text, int itemCount) {
		// Reads the adapter's own count instead of the itemCount passed in. The no-result text
		// shows only for a non-blank query with zero items; every other combination hides it.
		if (!StringUtils.isBlank(text) && adapter.getItemCount() == 0) {
			binding.tvSemResultado.setVisibility(View.VISIBLE);

		} else if (StringUtils.isBlank(text) && adapter.getItemCount() == 0) {
			binding.tvSemResultado.setVisibility(View.GONE);

		} else {
			binding.tvSemResultado.setVisibility(View.GONE);
		}
	}

	private void loadSegments() {
		NpaLinearLayoutManager layoutManager = new NpaLinearLayoutManager(getApplicationContext());
		binding.recyclerSegmentos.setLayoutManager(layoutManager);
		binding.recyclerSegmentos.setNestedScrollingEnabled(false);
		binding.recyclerSegmentos.setItemAnimator(new DefaultItemAnimator());
		List<Grupo> gruposDoUsuarioLogado = null;

		try {
			// The user's active groups narrow the segment query, and the DAO drops duplicate
			// segments shared by several groups.
			gruposDoUsuarioLogado = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
			segmentos = CheckmobApplication.getSegmentoDao().
					getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), gruposDoUsuarioLogado);

			AppCliente appCliente = CheckmobApplication.getAppCliente();
			// A client that does not use segments gets a list holding only the default segment. A
			// null client configuration keeps the user's list.
			if (appCliente != null && !appCliente.isUtilizarSegmento()) {
				segmentos = new ArrayList<>();
				segmentos.add(CheckmobApplication.getSegmentoDao().getSegmentoPadrao());
			}

		} catch (SQLException e) {
			// On a database error the list keeps its earlier contents (empty on first load), and
			// the adapter is still built from it.
			e.printStackTrace();
		}

		adapter = new SegmentoListener(segmentos, SegmentosActivity.this);
		binding.recyclerSegmentos.setAdapter(adapter);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = SegmentosBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		AppUtils.updateTaskDescription(this);

		binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
		binding.toolbar.setTitle(new LabelCache().getSegmentsLabel(this));
		setSupportActionBar(binding.toolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
		}

		loadSegments();

		AppPreferences.setDownloadPacoteFirst(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_busca, menu);

		MenuItem item = menu.findItem(R.id.itBusca);
		SearchView searchView = (SearchView) item.getActionView();

		searchView.setQueryHint(getResources().getString(R.string.hint_search));

		((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(Color.WHITE);
		((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(Color.WHITE);

		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String searchString) {
				AppCliente appCliente = CheckmobApplication.getAppCliente();

				if (StringUtils.isBlank(searchString)) {
					// A blank query reloads from the database rather than resetting the filter,
					// which also swaps in a new adapter.
					loadSegments();
					binding.tvSemResultado.setVisibility(View.GONE);

				} else if (appCliente != null && !appCliente.isBloquearBuscaPorCaractere()) {
					filterSegments(searchString);
				}

				// Returning false leaves the SearchView's default handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextSubmit(String s) {
				filterSegments(s);
				return false;
			}
		};

		searchView.setOnQueryTextListener(queryTextListener);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			// After finishing, control still falls through to super; the search item is consumed
			// below without further action.
			finish();

		} else if (itemId == R.id.itBusca) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that was never
			// registered, which the catch absorbs.
			unregisterReceiver(syncReceiver);

		} catch (IllegalArgumentException e) {
			// Receiver was not registered
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);

		// A new receiver is created and registered on every resume, pairing with the unregister in
		// onPause.
		syncReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The reload is requested only when the adapter reports that one is needed.
				if (adapter.shouldReload()) {
					adapter.reload();
				}
			}
		};

		IntentFilter intBG = new IntentFilter(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
		registerReceiver(syncReceiver, intBG);

	}
}
