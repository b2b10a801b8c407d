package com.calnerio.checkmob.modules.pessoa.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;

import base.BaseActivity;

/**
 * Chooses the clients of a contact being saved. NewPessoaActivity passes a "bundle" extra with
 * "isEdit", "isEditFromDetails", "ID_CLIENTES", "PESSOA", "ENDERECO" and "CAMPOS_PERSONALIZADOS".
 * The rest of the screen's job belongs to its own issue.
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

    /** The "bundle" extra of NewPessoaActivity, kept whole for saving the contact. */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_cliente_for_pessoa);

        extras = getIntent().getBundleExtra("bundle");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
