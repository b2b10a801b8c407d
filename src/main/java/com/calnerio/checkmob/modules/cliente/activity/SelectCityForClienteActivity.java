/*
 * Lets the user search cities by a text filter and returns the chosen city to the calling screen.
 * A submit in the options-menu search view calls searchCities, which runs the DAO lookup inside a
 * BaseObserverTask and shows a progress dialog from subscription until completion or error. On
 * completion the adapter's rows are replaced, the hint and no-results texts are toggled, and a
 * click listener is installed that puts the city's helper value, city id and state id into the
 * result and finishes. init must run in onCreate after the binding is inflated, because every
 * search writes to the adapter it creates.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.adapter.EnderecoHelperAdapter;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import io.reactivex.ObservableEmitter;

import io.reactivex.disposables.Disposable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.util.BaseObserverTask;

import app.databinding.SelectCityForClienteBinding;

public class SelectCityForClienteActivity extends AppCompatActivity {

    /**
     * Created once in init with an empty list; each completed search replaces its rows through
     * setEnderecoHelpers.
     */
    private EnderecoHelperAdapter adapter;
    /**
     * Inflated in onCreate; every view in this screen is reached through it, so nothing may touch
     * it before onCreate.
     */
    private SelectCityForClienteBinding binding;

    private void init() {
        // Starts with no rows, so the screen shows only the layout's texts until the first search
        // completes.
        adapter = new EnderecoHelperAdapter(new ArrayList<>(), this);
        binding.cityList.setAdapter(adapter);
    }

    /**
     * Each call builds its own result list, dialog and task, so the only link between searches is
     * the shared adapter and list view.
     */
    private void searchCities(String filter) {
        // Filled on the task's producing side and read in onComplete. Click positions index this
        // same list.
        List<EnderecoHelper> adapterList = new ArrayList<>();

        // Shown in onSubscribe and dismissed in onError or at the end of onComplete, so it is
        // covered on both outcomes.
        ProgressDialog dialog = new ProgressDialog(this, R.style.CustomAlertDialog);

        new BaseObserverTask<Void>(BaseObserverTask.defaultScheduler) {

            @Override
            protected void produce(ObservableEmitter<Void> emitter) {
                try {
                    // A SQLException goes to onError, which closes the dialog and shows a toast.
                    // The list on screen stays as it was.
                    List<EnderecoHelper> enderecoHelpers = CheckmobApplication.getEnderecoHelperDao().searchBy(filter);
                    adapterList.addAll(enderecoHelpers);
                    // The task carries no items of its own (Void); results reach onComplete only
                    // through adapterList.
                    emitter.onComplete();
                } catch (SQLException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }

            @Override
            protected void onError(Throwable exception) {
                AppUtils.dismissDialogSafely(SelectCityForClienteActivity.this, dialog);
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
            }

            @Override
            protected void onSubscribe(Disposable disposable) {
                dialog.setTitle(R.string.txt_wait);
                dialog.setMessage(getString(R.string.txt_loading));
                dialog.show();
            }

            @Override
            protected void onComplete() {
                // For example, a blank filter with no rows shows the hint, while the filter "xyz"
                // with no rows shows the empty-result text.
                if (adapterList.isEmpty()) {
                    // An empty filter shows the hint, otherwise the "no results" text
                    if (StringUtils.isBlank(filter)) {
                        binding.hintText.setVisibility(View.VISIBLE);
                        binding.emptyResultText.setVisibility(View.GONE);
                    } else {
                        binding.hintText.setVisibility(View.GONE);
                        binding.emptyResultText.setVisibility(View.VISIBLE);
                    }
                    // Clearing the adapter keeps rows from an earlier search from staying on
                    // screen under a new empty result.
                    adapter.setEnderecoHelpers(new ArrayList<>());

                } else {
                    adapter.setEnderecoHelpers(adapterList);
                    binding.emptyResultText.setVisibility(View.GONE);
                    binding.hintText.setVisibility(View.GONE);
                    // Replaced on every non-empty search and bound to this search's adapterList,
                    // the same list now in the adapter, so a click at position 2 returns the third
                    // city shown.
                    binding.cityList.setOnItemClickListener((parent, view, position, id) -> {
                        EnderecoHelper enderecoHelper = adapterList.get(position);

                        Intent intent = new Intent();
                        // The caller reads these three extras by these exact keys.
                        intent.putExtra("enderecoHelper", enderecoHelper.getEnderecoHelper());
                        intent.putExtra("idCidade", enderecoHelper.getIdCidade());
                        intent.putExtra("idEstado", enderecoHelper.getIdEstado());
                        setResult(RESULT_OK, intent);
                        finish();
                    });
                }
                // Dismissed after the views are updated, on both the empty and non-empty branches.
                AppUtils.dismissDialogSafely(SelectCityForClienteActivity.this, dialog);
            }
        }.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SelectCityForClienteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(new LabelCache().getSegmentsLabel(this));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(getString(R.string.buscar_cidade));
        }

        init();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filtro, menu);
        // The shared menu also has a filter item that this screen does not use.
        menu.findItem(R.id.itFiltro).setVisible(false);
        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        // Opens the search field already expanded so the user can type at once.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves SearchView's own submit handling in place.
                searchCities(searchView.getQuery().toString());
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; only a submit triggers searchCities.
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Finishing without setResult gives the caller RESULT_CANCELED.
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.itBusca) {
            // The item's action view handles all input, so selecting the item itself is consumed
            // here.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
