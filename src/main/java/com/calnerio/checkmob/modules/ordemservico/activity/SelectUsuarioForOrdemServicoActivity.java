/*
 * Lists users in a searchable list, either all active users or only the members of one group
 * chosen by the ID_EQUIPE intent extra. onCreate picks the DAO query from that extra and shows the
 * group name as the toolbar subtitle when a group is given. It then fills the adapter or shows the
 * empty view. Search text filters the adapter, and itApagar returns -1 as ID_USUARIO.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import android.app.Activity;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.ui.adapter.UsuarioAdapter;

import app.databinding.ActivityUsuarioBinding;

public class SelectUsuarioForOrdemServicoActivity extends AppCompatActivity {

    /**
     * Binding for the user layout. It is read by the search callbacks after onCreate.
     */
    private ActivityUsuarioBinding binding;

    /**
     * Holds the users loaded in onCreate, and its Filter serves the search field.
     */
    private UsuarioAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        binding = ActivityUsuarioBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);


        //define o layout da toolbar
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));

        binding.toolbar.setTitle("Usuário");
        // The subtitle colour is set white ahead of time, because a subtitle is only added when a
        // group id is given.
        binding.toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.cm_white));

        // Installing the toolbar first lets getSupportActionBar return it, both for the up arrow
        // here and for the subtitle below.
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // ID_EQUIPE has three cases. Absent defaults to -1, meaning every active user. 0 finishes
        // and returns before any further setup. Any other value, e.g. 12, limits the list to group
        // 12.
        long idEquipe = getIntent().getLongExtra("ID_EQUIPE", -1);
        if (idEquipe == 0) {
            finish();
            return;
        }

        if (idEquipe != -1) {

            // The subtitle reads "<group label>: <group name>", with the group loaded by id
            // through the group DAO.
            getSupportActionBar()
                    .setSubtitle(new LabelCache().getGroupLabel(this) + ": " + CheckmobApplication.getGrupoDao().queryForId(idEquipe).getNome());
        }

        NpaLinearLayoutManager mLayoutManager = new NpaLinearLayoutManager(getApplicationContext());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Attached empty, then filled with setItems once the users are loaded.
        adapter = new UsuarioAdapter(new ArrayList<>(), this);
        binding.recyclerView.setAdapter(adapter);

        //faz a busca no banco de dados
        List<UsuarioCadastroOS> listaUsuarios = new ArrayList<>();
        try {
            // -1 selects getAllAtivos. Any other id reaching here selects getUsuariosByGrupo for
            // that group.
            if (idEquipe == -1) {
                listaUsuarios = CheckmobApplication.getUsuarioCadastroOSDao().getAllAtivos();
            } else {
                listaUsuarios = CheckmobApplication.
                        getUsuarioCadastroOSDao()
                        .getUsuariosByGrupo(idEquipe);
            }
        } catch (SQLException e) {
            // The exception is only printed; the screen carries on with the empty list.
            e.printStackTrace();
        }


        // With no users, the list is set GONE and tvSemResultado becomes visible.
        if (listaUsuarios.size() > 0) {
            adapter.setItems(listaUsuarios);
        } else {
            binding.recyclerView.setVisibility(View.GONE);
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu provides itBusca for searching and itApagar for returning -1.
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);

        //cria o SearchView
        final MenuItem searchItem = menu.findItem(R.id.itBusca);
        final SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);

        // Both callbacks run the adapter's Filter. When filtering finishes, the no-results text
        // follows the adapter's item count.
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // you can put a timer to wait for text input pause
                if (adapter != null) {
                    adapter.getFilter().filter(newText,
                            count -> toggleEmptyViewOnChange(count));
                }

                // Returning false keeps SearchView's default reaction to text changes.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) {
                    adapter.getFilter().filter(query,
                            count -> toggleEmptyViewOnSubmit(count));
                }
                return false;
            }

            private void toggleEmptyViewOnChange(int count) {
                if (adapter.getItemCount() == 0)
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                else
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
            }

            // Visibility depends on adapter.getItemCount(), not on count. An empty filtered list
            // shows tvSemResultado, and any rows hide it with INVISIBLE.
            private void toggleEmptyViewOnSubmit(int count) {
                if (adapter.getItemCount() == 0)
                    binding.tvSemResultado.setVisibility(View.VISIBLE);
                else {
                    binding.tvSemResultado.setVisibility(View.INVISIBLE);
                }
            }
        };

        // Attach the listener to the SearchView
        searchView.setOnQueryTextListener(textChangeListener);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        // Home closes the screen and then returns whatever super reports.
        if (i == android.R.id.home) {
            finish();
        } else if (i == R.id.itApagar) {
            // itApagar ends with RESULT_OK and -1 under ID_USUARIO, so the caller gets an explicit
            // result.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ID_USUARIO", -1L);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
