/*
 * Shows the items of one question as a searchable list. The "bundle" extra says whether the
 * question belongs to a checklist or a document, and gives its title and id. The items are loaded
 * from the matching DAO into one of two lists. setupList turns them into SearchItemAdapter
 * entries, and the search box filters that adapter as the user types, toggling a no-results label.
 * Without the bundle, the screen shows an error and closes before any list is built.
 */
package com.calnerio.checkmob.modules.checklist.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import app.checklist.ui.SearchItemAdapter;
import app.databinding.ComboBoxBinding;

import base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ComboBoxActivity extends BaseActivity{

	private String title;
	private long questionId;
	private boolean isChecklist;
	/**
	 * Only one of items and documentItems is loaded, chosen by isChecklist; the other stays null.
	 */
	private List<ItemQuestoes> items;
	private List<ItemQuestoesDocumento> documentItems;
	private SearchItemAdapter adapter;
	private ComboBoxBinding binding;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ComboBoxBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		Bundle param = getIntent().getBundleExtra("bundle");
		if( param == null ){
			showErrorAndClose();
			// Returning here skips toolbar and list setup, so adapter stays null; the search
			// listener checks for that.
			return;
		}
		isChecklist = param.getBoolean("IS_CHECKLIST");
		title = param.getString("NOME_QUESTAO");
		questionId = param.getLong("ID_QUESTAO");

		if(isChecklist)
			items = CheckmobApplication.getItemQuestoesDao().listBy("idQuestao", questionId);
		else
			documentItems = CheckmobApplication.getItemQuestoesDocumentoDao().listBy("idQuestoesDocumento", questionId);

		setupToolbar();
		setupList();
	}

	private void showErrorAndClose(){
		AppUtils.postToastOnMainThread(getString(R.string.error_format));
		finish();
	}

	private void setupList(){
		List<SearchItemAdapter.SearchItem> itemList = new ArrayList<>();
		// An entry holding only the question id goes first. Each item entry after it carries its
		// parent question id, its own id and its text.
		itemList.add(new SearchItemAdapter.SearchItem(questionId));
		if(isChecklist) {
			for (ItemQuestoes it : items)
				itemList.add(new SearchItemAdapter.SearchItem(it.getQuestoes().getId(), it.getId(), it.getTexto()));
		}else{
			for(ItemQuestoesDocumento it : documentItems)
				itemList.add(new SearchItemAdapter.SearchItem(it.getQuestoesDocumento().getId(), it.getId(), it.getTexto()));
		}

		adapter = new SearchItemAdapter(this, itemList);
		binding.recyclerView.setLayoutManager(new NpaLinearLayoutManager(getApplicationContext()));
		binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
		binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
		binding.recyclerView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void setupToolbar(){
		binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
		binding.toolbar.setTitle(title);
		setSupportActionBar(binding.toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_busca, menu);
		MenuItem itBusca = menu.findItem(R.id.itBusca);
		SearchView searchView = (SearchView) itBusca.getActionView();
		searchView.setQueryHint(getResources().getString(R.string.hint_search));
		((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
		((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit handling to the SearchView's default.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				if(adapter != null) {
					// Filtering runs through the adapter's Filter. The callback fires when results
					// are published and reads the adapter's current item count, not the count
					// passed in.
					adapter.getFilter().filter(query, this::updateEmptyState);
				}
				return false;
			}

			// Shows the no-results label only when the filtered adapter is empty; otherwise it
			// hides it.
			private void updateEmptyState(int count) {
				if (adapter.getItemCount() == 0) {
					findViewById(R.id.tv_sem_resultado).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.tv_sem_resultado).setVisibility(View.GONE);
				}
			}
		});
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	@SuppressWarnings("all")
	public boolean onOptionsItemSelected(MenuItem item) {

		// Home closes the screen and the search item is consumed here; any other item goes to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.itBusca) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
