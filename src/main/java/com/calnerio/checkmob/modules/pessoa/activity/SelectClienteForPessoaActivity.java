/*
 * Lets the user tick the clients to link to a contact, then saves the contact with them. onCreate
 * reads the contact and the starting selection from the extras. carregar fills the list from a
 * name search, and a tap toggles a client's id in selecionados, which the row adapter reads to
 * check its box. Because the selection lives in that set and not in the list rows, it survives
 * every new search. salvar joins the chosen ids into a space-separated string and either hands the
 * contact to SavePessoaTask or stores it locally as unsent.
 */
package com.calnerio.checkmob.modules.pessoa.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.LabelCache;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.databinding.GenericListSelectAllBinding;
import app.pessoa.task.SavePessoaTask;
import app.util.NetworkUtils;
import base.BaseActivity;

/**
 * Chooses the clients of a contact being saved, then saves it. NewPessoaActivity passes a "bundle" extra with
 * "isEdit", "isEditFromDetails", "ID_CLIENTES" (local client ids separated by spaces), "PESSOA", "ENDERECO" and
 * "CAMPOS_PERSONALIZADOS". Online the contact goes through SavePessoaTask; offline it is stored unsent.
 */
public class SelectClienteForPessoaActivity extends BaseActivity {

    /** A client offered in the list, with its shown name and whether it is selected. */
    public static class ClienteSelecionavel {
        private final Cliente cliente;
        private final String nome;
        private final boolean selecionado;

        public ClienteSelecionavel(Cliente cliente, String nome, boolean selecionado) {
            this.cliente = cliente;
            this.nome = nome;
            this.selecionado = selecionado;
        }

        public Cliente getCliente() {
            return cliente;
        }

        public String getNome() {
            return nome;
        }

        public boolean isSelecionado() {
            return selecionado;
        }
    }

    private GenericListSelectAllBinding binding;
    /**
     * Either flag makes the save an edit, and either one lets the starting selection come from the
     * contact's stored client links.
     */
    private boolean isEdit, isEditFromDetails;
    private Pessoa pessoa;
    private Endereco endereco;
    private List<CamposPersonalizados> camposPersonalizados;
    /** Local ids of the chosen clients, in the order they were chosen. */
    private final Set<Long> selecionados = new LinkedHashSet<>();
    /**
     * The adapter is given this same list, so carregar refills it in place and notifies the
     * adapter instead of creating a new one.
     */
    private final List<ClienteSelecionavel> itens = new ArrayList<>();
    private ClienteAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListSelectAllBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getBundleExtra("bundle");
        // Without a bundle or a contact there is nothing to save, so the screen shows an error,
        // finishes and stops here.
        if (extras == null || extras.getSerializable("PESSOA") == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        isEdit = extras.getBoolean("isEdit");
        isEditFromDetails = extras.getBoolean("isEditFromDetails");
        pessoa = (Pessoa) extras.getSerializable("PESSOA");
        endereco = (Endereco) extras.getSerializable("ENDERECO");
        camposPersonalizados = (List<CamposPersonalizados>) extras.getSerializable("CAMPOS_PERSONALIZADOS");
        // A missing custom-field list becomes an empty one, so the save paths never receive null.
        if (camposPersonalizados == null) camposPersonalizados = new ArrayList<>();

        // The ids handed on win; an edited contact otherwise starts from its stored links.
        String ids = extras.getString("ID_CLIENTES");
        if (ids != null) {
            // The string is split on single spaces and empty pieces are skipped: "12 5 " gives 12
            // and 5, and "12  5" also gives 12 and 5.
            for (String id : ids.split(" ")) if (!id.isEmpty()) selecionados.add(Long.parseLong(id));
        } else if (isEdit || isEditFromDetails) {
            // The DAO may return null, which leaves the selection empty.
            List<Cliente> vinculados = CheckmobApplication.getClienteDao().listAtivosByPessoa(pessoa.getId());
            if (vinculados != null) for (Cliente c : vinculados) selecionados.add(c.getId());
        }

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(new LabelCache().getClientsLabel(this));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }
        // Select-all is hidden, and the bottom button is relabeled to send and saves the contact
        // directly.
        binding.selecionarTodos.setVisibility(View.GONE);
        binding.lblProximo.setText(R.string.btn_send);
        binding.linearProximo.setOnClickListener(v -> salvar());

        adapter = new ClienteAdapter(this, itens);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            long idCliente = itens.get(position).getCliente().getId();
            // remove returns false when the id was not in the set, so the same tap adds it;
            // tapping client 7 twice adds it and then removes it. A re-added id goes to the end of
            // the order.
            if (!selecionados.remove(idCliente)) selecionados.add(idCliente);
            adapter.notifyDataSetChanged();
        });
        // The list starts from an empty search.
        carregar("");
    }

    /** Lists the active clients whose name contains the search, the chosen ones checked. */
    private void carregar(String busca) {
        List<Cliente> escolhidos = new ArrayList<>();
        for (Long id : selecionados) {
            // Each placeholder client has only its id set and is passed to the search as one of
            // the chosen clients.
            Cliente c = new Cliente();
            c.setId(id);
            escolhidos.add(c);
        }
        // The old rows are cleared before the query, so a failed query leaves an empty list and
        // the no-results text is shown.
        itens.clear();
        try {
            List<ClienteSelecionavel> encontrados = CheckmobApplication.getClienteDao().searchAtivosByNome(busca, escolhidos);
            if (encontrados != null) itens.addAll(encontrados);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        binding.tvSemResultado.setVisibility(itens.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /** Links the chosen clients and saves the contact: sent at once on a fast connection, else kept unsent. */
    private void salvar() {
        StringBuilder ids = new StringBuilder();
        // Every id is followed by a space, for example 12 and 5 give "12 5 ". This is the form
        // onCreate splits.
        for (Long id : selecionados) ids.append(id).append(' ');
        String idClientes = ids.toString();
        boolean editando = isEdit || isEditFromDetails;
        // On a fast connection the task takes over the save, and this method returns without
        // finishing the screen or showing the saved message.
        if (NetworkUtils.isConnectionFast(this)) {
            new SavePessoaTask(this, pessoa, endereco, idClientes, camposPersonalizados, editando, true).execute();
            return;
        }
        // Offline, the contact is stored as active and unsent, marked as edited only when editing,
        // and keeps the chosen ids as text.
        pessoa.setEnviado(false);
        pessoa.setAtivo(true);
        pessoa.setEditado(editando);
        pessoa.setIdsClientesSelecionadas(idClientes);
        pessoa.setCamposPersonalizados(camposPersonalizados);
        CheckmobApplication.getPessoaDao().createOrUpdate(pessoa);
        // The address is optional. When present, it is also stored unsent.
        if (endereco != null) {
            endereco.setEnviado(false);
            CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
        }
        Toast.makeText(this, R.string.txt_cadastrado, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busca, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.itBusca).getActionView();
        searchView.setQueryHint(getString(R.string.hint_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change of the search text reruns the query. Ticks are kept because they
                // live in selecionados, not in the rows.
                carregar(newText);
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen without saving.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class ClienteAdapter extends ArrayAdapter<ClienteSelecionavel> {
        ClienteAdapter(Context context, List<ClienteSelecionavel> itens) {
            super(context, R.layout.row_checkbox, itens);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row view is reused; a new one is inflated only when there is none.
            View v = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.row_checkbox, parent, false);
            CheckBox checkBox = v.findViewById(R.id.checkBox);
            ClienteSelecionavel item = getItem(position);
            checkBox.setText(item.getNome());
            // The checked state is read from selecionados, so a toggle shows after
            // notifyDataSetChanged without a new query.
            checkBox.setChecked(selecionados.contains(item.getCliente().getId()));
            return v;
        }
    }
}
