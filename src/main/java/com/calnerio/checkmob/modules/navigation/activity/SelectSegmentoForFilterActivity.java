/*
 * Lets the user pick segments for a filter and returns their ids to the caller. onCreate needs a
 * "bundle" extra and reads the ids selected earlier from its "SEGMENTOS_SELECIONADOS" long array.
 * It then loads the segments of the user's active groups, and when the client downloads by segment
 * it keeps only segments with a download date above zero. Confirm and clear return RESULT_OK with
 * a "SEGMENTOS" extra, while back and up finish without a result.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;

import app.adapter.SegmentoFilterAdapter;

import app.databinding.GenericFilterListBinding;

/**
 * Tela para selecionar filtro pelos segments existentes
 */
public class SelectSegmentoForFilterActivity extends AppCompatActivity {

    //region PROPERTIES

    private List<Segmento> segments;
    // adaptador para a criação da lista de elementos
    private SegmentoFilterAdapter adapter;

    //endregion

    //region CLICK EVENTS

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // The shown list is copied into a new list so a later clear() of the selection cannot
            // empty the shown list as well.
            adapter.setSelecionados(new ArrayList<>(adapter.getSegmentos()));

        } else {
            // Clears the adapter's selection list in place.
            adapter.getSelecionados().clear();
        }

        adapter.notifyDataSetChanged();
    }

    private void onConfirmClicked(View view) {
        // Se a lista estiver vazia devolve uma lista vazia
        if (adapter.getSelecionados().size() > 0) {
            // Faz um clone apenas com os Id's dos segments
            long[] segmentosSelecionados = new long[adapter.getSelecionados().size()];
            for (int i = 0; i < segmentosSelecionados.length; i++) {
                // The selection holds Segmento objects, and only their ids are sent. Example:
                // selected segments with ids 5 and 9 give [5, 9] in selection order.
                segmentosSelecionados[i] = ((Segmento) adapter.getSelecionados().get(i)).getId();
            }

            Intent returnIntent = new Intent();
            // Sent as a long[] here, but as an ArrayList<Long> when nothing is selected or on
            // clear, so the caller must read both forms.
            returnIntent.putExtra("SEGMENTOS", segmentosSelecionados);
            setResult(RESULT_OK, returnIntent);
            finish();

        } else {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("SEGMENTOS", new ArrayList<Long>());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    /**
     * No result is set here, so the caller receives RESULT_CANCELED.
     */
    private void cancel() {
        this.finish();
    }

    public CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return (buttonView, isChecked) -> onSelectAllChanged(buttonView, isChecked);
    }

    //endregion

    //region SYSTEM LIFECYCLE

    @Override
    public void onBackPressed() {
        // Calls finish before super.onBackPressed, so back ends the screen without a result.
        cancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GenericFilterListBinding binding = GenericFilterListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        // Definindo a Toolbar
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(new LabelCache().getSegmentLabel(this));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(new LabelCache().getSegmentLabel(this));
        }

        Intent intent = getIntent();
        // Without this bundle the screen shows a toast and closes with no result.
        Bundle b = intent.getBundleExtra("bundle");

        if (b == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Verifica se recebeu alguma variável na Bundle;
        List<Long> segmentosSelecionados = new ArrayList<>();
        // getLongArray returns null when the key is absent, and then nothing is preselected.
        long[] c = b.getLongArray("SEGMENTOS_SELECIONADOS");

        if (c != null) {
            for (long value : c) {
                segmentosSelecionados.add(value);
            }
        }

        try {
            // Captura os Grupos que está ativo e os seus Segmentos Vinculados
            List<Grupo> grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            // Segments are looked up by the logged-in user's id and the active groups just loaded.
            segments = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(SessionManager.getInstance().getUserId(), grupos);

        } catch (SQLException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.txt_erro_completar_operacao), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // If the client is null or does not download by segment, every loaded segment is shown.
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        // Alimenta a List segments que é usada no Adapter
        List<Segmento> segmentos = new ArrayList<>();
        // Se o cliente usa download por segmento, mostra apenas os segmentos já baixados
        if (appCliente != null && appCliente.isDownloadPorSegmento()) {
            for (Segmento s : segments) {
                // Verifica se existe algum download do segmento realizado
                if (s.getDataDownload() > 0) {
                    segmentos.add(s);
                }
            }

        } else {
            segmentos.addAll(segments);
        }

        // Inicializando o Adapter responsável por configurar e alimentar a lista
        adapter = new SegmentoFilterAdapter(this, segmentos, segmentosSelecionados);

        // With no segments, select-all is hidden and the empty-result text is shown instead.
        if (segmentos.size() > 0) {
            binding.selectAllCheckBox.setVisibility(View.VISIBLE);

        } else {
            binding.selectAllCheckBox.setVisibility(View.GONE);
            binding.emptyResultText.setVisibility(View.VISIBLE);
        }

        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(this.getApplicationContext());
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        binding.recyclerView.setAdapter(adapter);
        // This listener is attached after the adapter exists, because onSelectAllChanged uses it.
        binding.selectAllCheckBox.setOnCheckedChangeListener(createCheckChangeListener());

        // The nextContainer view acts as the confirm button.
        binding.nextContainer.setOnClickListener((v) -> {
            onConfirmClicked(v);
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            cancel();

        } else if (id == R.id.itApagar) {
            Intent returnIntent = new Intent();
            // Clear returns the same empty ArrayList as confirming with nothing selected.
            returnIntent.putExtra("SEGMENTOS", new ArrayList<Long>());
            setResult(RESULT_OK, returnIntent);
            finish();
        }

        // Both branches still fall through to super.onOptionsItemSelected.
        return super.onOptionsItemSelected(item);
    }

    //endregion
}
