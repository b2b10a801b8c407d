package com.calnerio.checkmob.modules.pessoa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.databinding.GenericFilterListBinding;
import base.BaseActivity;

/**
 * Chooses the clients that filter the contact list. PessoaListFragment passes a "bundle" extra
 * holding "CLIENTES_SELECIONADOS", the ids already chosen, and reads back "CLIENTES", the ids
 * chosen (empty to clear the filter).
 */
public class SelectClientesForFilterActivity extends BaseActivity {

    /** The ids already chosen; empty when none was passed. */
    private long[] clientesSelecionados = new long[0];

    private GenericFilterListBinding binding;
    private List<Cliente> clientes = new ArrayList<>();
    private final List<Long> selecionados = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericFilterListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Bundle extras = getIntent().getBundleExtra("bundle");
        if (extras != null && extras.getLongArray("CLIENTES_SELECIONADOS") != null) {
            clientesSelecionados = extras.getLongArray("CLIENTES_SELECIONADOS");
        }
        for (long id : clientesSelecionados) {
            selecionados.add(id);
        }

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(new LabelCache().getClientsLabel(this));
        }

        try {
            clientes = CheckmobApplication.getClienteDao().getListAtivosNaoExcluidos();
        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.txt_erro_completar_operacao), Toast.LENGTH_SHORT).show();
        }
        binding.emptyResultText.setVisibility(clientes.isEmpty() ? View.VISIBLE : View.GONE);
        binding.selectAllCheckBox.setVisibility(clientes.isEmpty() ? View.GONE : View.VISIBLE);
        binding.selectAllCheckBox.setChecked(!clientes.isEmpty() && selecionados.size() == clientes.size());
        binding.selectAllCheckBox.setOnClickListener(this::onSelectAllClick);

        binding.recyclerView.setLayoutManager(new NpaLinearLayoutManager(this));
        binding.recyclerView.setAdapter(new ClienteCheckAdapter());
        binding.nextContainer.setOnClickListener(v -> finishWith(selecionados));
    }

    private void onSelectAllClick(View view) {
        selecionados.clear();
        if (binding.selectAllCheckBox.isChecked()) {
            for (Cliente c : clientes) {
                selecionados.add(c.getId());
            }
        }
        binding.recyclerView.getAdapter().notifyDataSetChanged();
    }

    private void finishWith(List<Long> ids) {
        long[] result = new long[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        setResult(RESULT_OK, new Intent().putExtra("CLIENTES", result));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        menu.findItem(R.id.itBusca).setVisible(false);
        menu.findItem(R.id.itCheck).setVisible(false);
        menu.findItem(R.id.itGps).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.itApagar) {
            finishWith(new ArrayList<>());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** One check box a client, checked when its id is chosen. */
    private class ClienteCheckAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_checkbox, parent, false);
            return new RecyclerView.ViewHolder(view) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Cliente cliente = clientes.get(position);
            CheckBox checkBox = holder.itemView.findViewById(R.id.checkBox);
            checkBox.setText(cliente.getNome());
            checkBox.setChecked(selecionados.contains(cliente.getId()));
            checkBox.setOnClickListener(v -> {
                if (checkBox.isChecked()) {
                    selecionados.add(cliente.getId());
                } else {
                    selecionados.remove(cliente.getId());
                }
                binding.selectAllCheckBox.setChecked(selecionados.size() == clientes.size());
            });
        }

        @Override
        public int getItemCount() {
            return clientes.size();
        }
    }
}
