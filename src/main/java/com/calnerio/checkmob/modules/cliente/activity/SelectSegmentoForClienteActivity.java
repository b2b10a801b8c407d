/*
 * Lets the user pick the segmentos of a cliente being created or edited, between
 * NewClienteActivity and SelectPessoaForClienteActivity. onCreate reads the cliente, endereco and
 * edit flags from the "bundle" extra. loadSegmentos then either moves straight on to pessoa
 * selection or fills items, pre-checked from the cliente's saved ids when editing. Row clicks and
 * the "select all" box keep selectedSegmentos in step with the checked rows, and unchecking marks
 * the matching SegmentoCliente rows as excluded in the database at once. Proximo forwards the
 * selected ids, while back or home returns to NewClienteActivity with them as a space-separated
 * string.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import account.SessionManager;
import app.databinding.GenericListSelectAllBinding;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.SegmentoDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectSegmentoForClienteActivity extends AppCompatActivity {

    private GenericListSelectAllBinding binding;
    /**
     * Rows shown by the adapter, one per segmento; the same list instance is handed to the
     * adapter, and a search replaces it with the DAO's result list.
     */
    private List<SegmentoItem> items = new ArrayList<>();
    private SegmentoDao segmentoDao;
    private SegmentoAdapter segmentoAdapter;

    private Cliente cliente;
    private Endereco endereco;

    /**
     * Segmentos available through the user's active groups; keeps its previous value, empty at
     * first, if the query throws SQLException.
     */
    private List<Segmento> allSegmentos = new ArrayList<>();
    /**
     * Current selection, sent on by goToSelectPessoa and goToNewCliente; the default segmento is
     * added here when segmentos are not used.
     */
    private List<Segmento> selectedSegmentos = new ArrayList<>();
    /**
     * SegmentoCliente rows of this cliente loaded by idCliente; unchecking a row marks the
     * matching ones as excluded.
     */
    private List<SegmentoCliente> segmentoClientes = new ArrayList<>();

    /**
     * Space-separated ids, assigned only in goToNewCliente; goToSelectPessoa forwards whatever it
     * holds, the empty string unless that ran.
     */
    private String idsSegmentos = "";
    private List<CamposPersonalizados> camposPersonalizados = new ArrayList<>();
    // Set when a single item is unchecked, so the resulting "select all" uncheck does not clear every item
    private boolean suppressCheckEvent;

    private Activity context = this;
    /**
     * Either flag makes isEditing true, which pre-checks rows from saved data instead of showing
     * all unchecked.
     */
    private boolean isEdit;
    private boolean isEditFromDetails;

    /**
     * Listener of the "select all" box. Checking marks every row and adds only the segmentos not
     * yet selected, so none is added twice; unchecking either clears everything or, when a single
     * row click caused it, just resets the flag.
     */
    private void onSegmentoCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (SegmentoItem item : items) {
                item.setChecked(true);
                if (!selectedSegmentos.contains(item.getSegmento())) {
                    selectedSegmentos.add(item.getSegmento());
                }
            }
            segmentoAdapter.notifyDataSetChanged();
        } else {
            if (!suppressCheckEvent) {
                for (SegmentoItem item : items) {
                    item.setChecked(false);
                    selectedSegmentos.remove(item.getSegmento());
                    // Drops every available segmento from the selection, including ones a search
                    // filter currently hides.
                    selectedSegmentos.removeAll(allSegmentos);

                    // Link rows are reloaded for each item, so the updates written for earlier
                    // items are seen by later ones.
                    segmentoClientes = CheckmobApplication.getSegmentoClienteDao().listBy("idCliente", cliente.getId());
                    for (SegmentoCliente sc : segmentoClientes) {
                        // A row is skipped only when it has a segmento with another id; rows with
                        // a null segmento are marked excluded for every item. Example: rows for
                        // ids 3 and 5 with item id 3 update only the id 3 row.
                        if (sc.getSegmento() != null && sc.getSegmento().getId() != item.getSegmento().getId()) {
                            continue;
                        }
                        sc.setExcluido(Boolean.TRUE);
                        CheckmobApplication.getSegmentoClienteDao().update(sc);
                    }
                }
                segmentoAdapter.notifyDataSetChanged();
            } else {
                // The box is already unchecked here, so this does not fire the listener again;
                // clearing the flag lets the next real uncheck clear all rows.
                binding.selecionarTodos.setChecked(false);
                suppressCheckEvent = false;
            }
        }
    }

    /**
     * Restores the "select all" box hidden while searching; returning false keeps the SearchView's
     * default close handling.
     */
    private boolean onSearchClosed() {
        binding.selecionarTodos.setVisibility(View.VISIBLE);
        return false;
    }

    private void onSegmentoItemClick(android.widget.AdapterView adapterView, View view, int position, long id) {
        SegmentoItem item = items.get(position);
        // The assignment both flips the row's flag in place and tests the new value.
        if ((item.checked = !item.checked)) {
            selectedSegmentos.add(item.getSegmento());
        } else {
            // Unchecking one row clears "select all". The flag makes the listener reset it instead
            // of unchecking every item. The listener only fires if the box was checked, so the
            // flag is set only then.
            suppressCheckEvent = binding.selecionarTodos.isChecked();
            binding.selecionarTodos.setChecked(false);
            selectedSegmentos.remove(item.getSegmento());

            // Uses segmentoClientes as last loaded by buildSegmentoItems or a select-all uncheck;
            // for a new cliente it is empty and nothing is written. Rows with a null segmento are
            // given the clicked segmento and saved as excluded.
            for (SegmentoCliente sc : segmentoClientes) {
                if (sc.getSegmento() != null && sc.getSegmento().getId() != item.getSegmento().getId()) {
                    continue;
                }
                sc.setExcluido(Boolean.TRUE);
                sc.setSegmento(item.getSegmento());
                sc.setCliente(cliente);
                CheckmobApplication.getSegmentoClienteDao().createOrUpdate(sc);
            }
        }
        segmentoAdapter.notifyDataSetChanged();
    }

    /**
     * Decides whether this screen is needed at all, and if so builds the rows and attaches the
     * adapter and row click listener.
     */
    private void loadSegmentos(AppCliente appCliente) {
        try {
            List<Grupo> grupos = CheckmobApplication.getGrupoDao().getAtivosByUsuarioGrupo();
            allSegmentos = CheckmobApplication.getSegmentoDao().getListSegmentoByGrupoAndUsuarioWithoutDuplicates(
                    SessionManager.getInstance().getUserId(), grupos);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        // With no available segmentos or the setting off, the default segmento is chosen and the
        // user moved on at once; this activity finishes without creating an adapter.
        if (allSegmentos.size() == 0 || !appCliente.isUtilizarSegmento()) {
            selectedSegmentos.add(CheckmobApplication.getSegmentoDao().getSegmentoPadrao());
            goToSelectPessoa();
        } else {
            if (isEditing()) {
                buildSegmentoItems();
            } else {
                for (Segmento segmento : allSegmentos) {
                    items.add(new SegmentoItem(segmento, segmento.getNome(), false));
                }
            }
            // The adapter keeps this same list, so flag changes on items show after
            // notifyDataSetChanged.
            segmentoAdapter = new SegmentoAdapter(items, getApplicationContext());
            binding.listView.setAdapter(segmentoAdapter);
            binding.listView.setOnItemClickListener((parent, view, position, id) ->
                    onSegmentoItemClick(parent, view, position, id));
        }
    }

    /**
     * Two sources of the checked state: for a cliente not yet sent, the id string on the cliente,
     * which onCreate may have replaced from IDSEGMENTOS; for a sent one, its non-excluded
     * SegmentoCliente rows.
     */
    private void buildSegmentoItems() {
        segmentoClientes = CheckmobApplication.getSegmentoClienteDao().listBy("idCliente", cliente.getId());

        if (items != null) items.clear();

        if (!cliente.isEnviado()) {
            List<Long> listSegmentos = new ArrayList<>();
            String idsSelecionados = cliente.getIdsSegmentoSelecionados();
            if (idsSelecionados != null) {
                // Example: "4 7 " splits into "4" and "7" since trailing empty strings are
                // dropped; "4  7" gives an empty middle token, which is skipped. A non-numeric
                // token makes Long.valueOf throw NumberFormatException.
                for (String id : idsSelecionados.split(" ")) {
                    if (!id.equals(" ") && !id.equals("")) {
                        listSegmentos.add(Long.valueOf(id));
                    }
                }
            }
            for (Segmento segmento : allSegmentos) {
                // Ids in the string with no matching available segmento produce no row and are not
                // selected.
                if (listSegmentos.contains(segmento.getId())) {
                    items.add(new SegmentoItem(segmento, segmento.getNome(), true));
                    selectedSegmentos.add(segmento);
                } else {
                    items.add(new SegmentoItem(segmento, segmento.getNome(), false));
                }
            }
        } else {
            List<Segmento> listSeg = new ArrayList<>();
            for (SegmentoCliente sc : segmentoClientes) {
                // Excluded links are ignored, so a segmento unchecked earlier starts unchecked.
                if (!sc.isExcluido()) listSeg.add(sc.getSegmento());
            }
            for (Segmento segmento : allSegmentos) {
                boolean isInArray = false;
                for (Segmento s : listSeg) {
                    if (s != null && s.getId() == segmento.getId()) {
                        items.add(new SegmentoItem(segmento, segmento.getNome(), true));
                        selectedSegmentos.add(segmento);
                        isInArray = true;
                        break;
                    }
                }
                if (!isInArray) {
                    items.add(new SegmentoItem(segmento, segmento.getNome(), false));
                }
            }
        }
    }

    /**
     * Returns to NewClienteActivity with the current selection and the data received, then
     * finishes this activity.
     */
    private void goToNewCliente() {
        Bundle bundle = new Bundle();
        if (selectedSegmentos != null) {
            idsSegmentos = joinSegmentoIds(selectedSegmentos);
            bundle.putString("IDSEGMENTOS", idsSegmentos);
        }
        Intent intent = new Intent(context, NewClienteActivity.class);
        // Always true here, whatever flag came in, so NewClienteActivity treats the return as an
        // edit.
        bundle.putBoolean("isEdit", true);
        bundle.putBoolean("isEditFromDetails", isEditFromDetails);
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putSerializable("ENDERECO", endereco);
        bundle.putSerializable("FieldsPersonalizados", (Serializable) camposPersonalizados);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Example: ids 4 and 7 give "4 7 " with a trailing space, which the split in
     * buildSegmentoItems accepts; an empty list gives the empty string.
     */
    private String joinSegmentoIds(List<Segmento> list) {
        StringBuilder sb = new StringBuilder();
        for (Segmento s : list) { sb.append(s.getId()); sb.append(" "); }
        return sb.toString();
    }

    private void goToSelectPessoa() {
        // A null entry, such as a missing default segmento, leaves 0 in its slot of the array.
        long[] ids = new long[selectedSegmentos.size()];
        for (int i = 0; i < selectedSegmentos.size(); i++) {
            Segmento seg = selectedSegmentos.get(i);
            if (seg != null) ids[i] = seg.getId();
        }
        Intent intent = new Intent(context, SelectPessoaForClienteActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLongArray("SegmentosSelecionados", ids);
        bundle.putSerializable("FieldsPersonalizados", (Serializable) camposPersonalizados);
        bundle.putString("IDSEGMENTOS", idsSegmentos);
        // Forwarded from the cliente, which onCreate may have updated from an incoming IDPESSOAS.
        bundle.putString("IDPESSOAS", cliente.getIdsPessoasSelecionadas());
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putSerializable("ENDERECO", endereco);
        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("isEditFromDetails", isEditFromDetails);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        finish();
    }

    /**
     * True only when the AppCliente exists, general client editing is off and coordinate editing
     * is on.
     */
    private boolean isCoordinateEditOnly() {
        AppCliente ac = CheckmobApplication.getAppCliente();
        return ac != null &&
               !ac.isEditarCliente() &&
               ac.isEditarCoordenadaCliente();
    }

    private void setupListeners() {
        ((LinearLayout) findViewById(R.id.linear_proximo))
                .setOnClickListener(v -> onProximoClick(v));
        binding.selecionarTodos.setOnCheckedChangeListener((buttonView, isChecked) ->
                onSegmentoCheckedChanged(buttonView, isChecked));
    }

    /**
     * If the user has no active pessoas the next button reads "send"; an SQLException leaves the
     * list empty and so also changes the label.
     */
    private void checkPessoas() {
        List<Pessoa> pessoas = new ArrayList<>();
        try { pessoas = CheckmobApplication.getPessoaDao().listAtivosByIdUsuario(); }
        catch (SQLException e) { e.printStackTrace(); }
        if (pessoas.size() == 0) binding.lblProximo.setText(R.string.btn_send);
    }

    private boolean isEditing() {
        return isEdit || isEditFromDetails;
    }

    private void onProximoClick(View view) {
        // At least one segmento must be selected; otherwise a toast names the segment label in
        // lower case.
        if (selectedSegmentos.size() > 0) {
            goToSelectPessoa();
        } else {
            Toast.makeText(context,
                    getString(R.string.select_generic_to_continue,
                            new LabelCache().getSegmentLabel(context).toLowerCase()),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // goToNewCliente starts NewClienteActivity and finishes this one before the default back
        // handling runs.
        goToNewCliente();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListSelectAllBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(new LabelCache().getSegmentsLabel(this));
        setSupportActionBar(binding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // The "bundle" extra must be present; CLIENTE and ENDERECO are read from it as
        // Serializable.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        cliente = ((Cliente) bundle.getSerializable("CLIENTE"));
        endereco = ((Endereco) bundle.getSerializable("ENDERECO"));
        isEdit = bundle.getBoolean("isEdit");
        isEditFromDetails = bundle.getBoolean("isEditFromDetails");

        // Returning from NewClienteActivity in edit mode: its id string replaces the cliente's and
        // enviado is cleared, so buildSegmentoItems reads the string instead of the stored link
        // rows.
        if (bundle.getString("IDSEGMENTOS") != null && isEdit) {
            cliente.setIdsSegmentoSelecionados(bundle.getString("IDSEGMENTOS"));
            cliente.setEnviado(false);
        }
        if (bundle.getString("IDPESSOAS") != null && isEdit) {
            cliente.setIdsPessoasSelecionadas(bundle.getString("IDPESSOAS"));
        }

        AppCliente mAppCliente = CheckmobApplication.getAppCliente();
        // Without a cliente or AppCliente nothing can be built, so the screen closes with a
        // generic error.
        if (cliente == null || mAppCliente == null) {
            Toast.makeText(context, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        camposPersonalizados = (List<CamposPersonalizados>) bundle.getSerializable("FieldsPersonalizados");
        // Runs before loadSegmentos, which may start another activity and finish this one.
        checkPessoas();
        loadSegmentos(mAppCliente);
        setupListeners();

        // When only coordinates may be edited on an already created client, segmento choice is
        // skipped, unless loadSegmentos has already moved on.
        if (isCoordinateEditOnly() && cliente.isCriado() && !isFinishing()) {
            goToSelectPessoa();
        }

        // Fetched here and again in onCreateOptionsMenu, whichever runs first.
        if (segmentoDao == null) segmentoDao = CheckmobApplication.getSegmentoDao();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_busca, menu);
        if (segmentoDao == null) segmentoDao = CheckmobApplication.getSegmentoDao();

        MenuItem searchItem = menu.findItem(R.id.itBusca);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        searchView.setOnCloseListener(() -> onSearchClosed());
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) { return false; }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing first also empties the adapter's list, since it is the same instance.
                // The DAO search receives the current selection; after it, items points at the
                // result list, so clicks and "select all" act on the filtered rows.
                try {
                    if (items != null) items.clear();
                    items = segmentoDao.searchAtivosByNome(newText, selectedSegmentos);
                    if (items != null) {
                        segmentoAdapter.setItems(items);
                        binding.tvSemResultado.setVisibility(View.GONE);
                        // Hidden in both branches; onSearchClosed shows it again.
                        binding.selecionarTodos.setVisibility(View.GONE);
                        binding.listView.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvSemResultado.setVisibility(View.VISIBLE);
                        binding.selecionarTodos.setVisibility(View.GONE);
                        binding.listView.setVisibility(View.INVISIBLE);
                    }
                } catch (SQLException e) { e.printStackTrace(); }
                // Returning true marks each text change as handled by this listener.
                return true;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home behaves like back and returns to NewClienteActivity; the search item is
            // consumed so the SearchView handles it.
            case android.R.id.home:
                goToNewCliente();
                break;
            case R.id.itBusca:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Row model: label is the checkbox text and checked is changed directly by row clicks and
     * "select all".
     */
    public static class SegmentoItem {
        String label;
        boolean checked;
        Segmento segmento;

        public SegmentoItem(Segmento segmento, String label, boolean checked) {
            this.label = label;
            this.checked = checked;
            this.segmento = segmento;
        }

        Segmento getSegmento() { return segmento; }
        void setChecked(boolean checked) { this.checked = checked; }
    }

    /**
     * Keeps its own reference to the rows and overrides getItem and getCount with it, so setItems
     * can swap the list; both lists passed in must be ArrayList instances or the cast throws
     * ClassCastException.
     */
    class SegmentoAdapter extends ArrayAdapter<SegmentoItem> {
        private ArrayList items;

        SegmentoAdapter(List<SegmentoItem> items, Context context) {
            super(context, R.layout.row_checkbox, items);
            this.items = (ArrayList) items;
        }

        @Override
        public SegmentoItem getItem(int position) { return ((SegmentoItem) items.get(position)); }
        void setItems(List<SegmentoItem> items) { this.items = (ArrayList) items; notifyDataSetChanged(); }
        @Override public int getCount() { return items.size(); }

        /**
         * Reuses recycled rows through the ViewHolder tag and sets text and checked state every
         * time, since a recycled checkbox still shows its previous row; toggling goes through the
         * list's item click listener.
         */
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            SegmentoAdapter.ViewHolder holder;
            View v;
            if (convertView == null) {
                holder = new SegmentoAdapter.ViewHolder();
                LayoutInflater li = LayoutInflater.from(parent.getContext());
                v = li.inflate(R.layout.row_checkbox, parent, false);
                holder.checkBox = v.findViewById(R.id.checkBox);
                v.setTag(holder);
            } else {
                v = convertView;
                holder = (SegmentoAdapter.ViewHolder) v.getTag();
            }
            SegmentoItem item = getItem(position);
            if (item != null) {
                holder.checkBox.setText(item.label);
                holder.checkBox.setChecked(item.checked);
            }
            return v;
        }

        private class ViewHolder { CheckBox checkBox; }
    }
}
