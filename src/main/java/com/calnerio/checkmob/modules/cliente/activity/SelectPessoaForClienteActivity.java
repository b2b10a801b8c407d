/*
 * Shows the user's active people as a checkable list for a client being created or edited, then
 * saves the client with the chosen people. Input arrives in the intent's "bundle" extra: client,
 * address, custom fields, selected segment ids and edit flags. loadPessoas builds PessoaItem rows,
 * pre-checking people already linked to the client, and SelectPessoaAdapter draws them. Row clicks
 * and the select-all box keep pessoasSelecionadas in step with the checks, and unchecks flag
 * PessoaCliente links as excluded. Confirming joins ids into space-separated strings and saves
 * through ClienteSaveTask on a fast connection, or locally otherwise; going back hands the same
 * state to the previous step.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.dao.PessoaDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.pessoa.activity.NewPessoaActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;

import app.cliente.task.ClienteSaveTask;
import app.databinding.GenericListSelectAllBinding;
import app.model2.FieldType;
import app.util.NetworkUtils;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPessoaForClienteActivity extends BaseActivity {

    /**
     * Rows on screen. The adapter is built over this list, but a search replaces it with the query
     * result, so it is not always the same object.
     */
    private List<PessoaItem> itens = new ArrayList<>();
    /**
     * Active people from the DAO, sorted by name. loadSelectedPessoas matches these against the
     * client's stored links or ids.
     */
    private List<Pessoa> pessoas = new ArrayList<>();
    private SelectPessoaAdapter adapter;
    private Cliente cliente;
    private Endereco endereco;
    private Bundle bundle;
    private boolean isEdit;
    private boolean isEditFromDetails;
    private Activity activity;
    /**
     * Ids joined with a trailing space, such as "3 7 ", as joinPessoaIds builds them. They are
     * written into the client before saving and passed on by goBack.
     */
    private String idsPessoas = "", idsSegmentos = "";
    private List<CamposPersonalizados> camposPersonalizados = new ArrayList<>();
    /**
     * Segments chosen in an earlier step, loaded from the SegmentosSelecionados extra. This stays
     * null when that extra is absent.
     */
    private List<Segmento> segmentos;
    /**
     * People whose rows are checked. It is the source of idsPessoas and is handed to the name
     * search.
     */
    private List<Pessoa> pessoasSelecionadas = new ArrayList<>();
    /**
     * This client's person links. They are read in loadSelectedPessoas, and the row click handler
     * flags one as excluded when its person is unchecked.
     */
    private List<PessoaCliente> pessoaClientes = new ArrayList<>();
    /**
     * registerForActivityResult must run before the activity is started, which is why
     * initResultLauncher is called from onCreate.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * On RESULT_OK from NewPessoaActivity, reads ID_PESSOA and adds that person to the selection.
     * It then rebuilds every row and re-checks each row whose id appears in idsPessoas.
     */
    private void initResultLauncher() {
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        if (result.getData() != null) {
                            Intent intent = result.getData();
                            // Without extras there is no id to read, so an error toast is shown
                            // and the list stays as it was.
                            if (result.getData().getExtras() == null) {
                                AppUtils.postToastOnMainThread(getString(R.string.error_format));
                                return;
                            }
                            Pessoa pessoa = CheckmobApplication.getPessoaDao().queryForId(intent.getExtras().getLong("ID_PESSOA"));
                            if (pessoa != null) {
                                pessoasSelecionadas.add(pessoa);
                                List<Pessoa> pessoasAux = pessoasSelecionadas;
                                // idsPessoas is built here because pessoasSelecionadas is cleared
                                // and rebuilt from it further down. pessoasAux is the same list
                                // object, not a copy.
                                idsPessoas = joinPessoaIds(pessoasAux);
                                pessoas.clear();
                                // Clearing the adapter empties the list it was built over. After a
                                // search itens is another list, so it is cleared too. Without this,
                                // loadPessoas would append a second copy of every row.
                                adapter.clear();
                                if (itens != null) itens.clear();
                                adapter.notifyDataSetChanged();
                                // loadPessoas binds a new adapter. In edit mode it also appends
                                // pre-checked people to pessoasSelecionadas, which is why that
                                // list is cleared just after.
                                loadPessoas();
                                pessoasSelecionadas.clear();
                                for (PessoaItem itemPessoa : itens) {
                                    // Padding with spaces matches whole ids only. With idsPessoas
                                    // "3 12 ", id 2 looks for " 2 " in " 3 12 " and fails, while
                                    // id 12 finds " 12 ".
                                    boolean selecionada = (" " + idsPessoas).contains(" " + itemPessoa.getPessoa().getId() + " ");
                                    itemPessoa.setChecked(selecionada);
                                    if (selecionada) {
                                        pessoasSelecionadas.add(itemPessoa.getPessoa());
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(activity, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * The outcome is handled by the callback registered in initResultLauncher.
     */
    private void openNewPessoa() {
        Intent intent = new Intent(this, NewPessoaActivity.class);
        resultLauncher.launch(intent);
    }

    private PessoaDao pessoaDao = null;
    private GenericListSelectAllBinding binding;
    /**
     * Set by a row uncheck when select-all was on. The listener fired by clearing select-all then
     * takes its last branch and leaves the other rows checked.
     */
    private boolean ignoreCheck = false;

    private void setListeners() {
        binding.linearProximo.setOnClickListener(this::onConfirmClick);
        binding.selecionarTodos.setOnCheckedChangeListener(this::onSelectAllChanged);

    }

    /**
     * True when the screen was opened either as an edit or as an edit from the details screen. It
     * decides pre-checking in loadPessoas and whether submitCliente treats the client as already
     * created.
     */
    private boolean isEditing() {
        return isEdit || isEditFromDetails;
    }

    private void onConfirmClick(View view) {
        confirmSelection();
    }

    /**
     * Checking ticks every visible row and adds each person once, since contains prevents
     * duplicates. A user uncheck clears every row and flags the matching links as excluded. The
     * last branch runs only when a row click cleared the box; it resets ignoreCheck.
     */
    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (PessoaItem item : itens) {
                item.setChecked(true);
                if (!pessoasSelecionadas.contains(item.getPessoa())) {
                    pessoasSelecionadas.add(item.getPessoa());
                }
            }

            adapter.notifyDataSetChanged();

        } else if (!ignoreCheck) {
            for (PessoaItem item : itens) {
                item.setChecked(false);
                pessoasSelecionadas.add(item.getPessoa());
                // removeAll drops every loaded person, including the one just added. After the
                // loop, pessoasSelecionadas keeps only people who are not in pessoas.
                pessoasSelecionadas.removeAll(pessoas);
                // Links are reread for each row. Each link whose person has the row's id is
                // flagged as excluded and updated in the database.
                pessoaClientes = CheckmobApplication.getPessoaClienteDao().listBy("idCliente", cliente.getId());
                for (PessoaCliente pc : pessoaClientes) {
                    if (pc.getPessoa() != null && pc.getPessoa().getId() == item.getPessoa().getId()) {
                        pc.setExcluido(true);
                        CheckmobApplication.getPessoaClienteDao().update(pc);
                    }
                }
            }

            adapter.notifyDataSetChanged();

        } else {
            binding.selecionarTodos.setChecked(false);
            ignoreCheck = false;
        }
    }

    private boolean onSearchClosed() {
        binding.selecionarTodos.setVisibility(View.VISIBLE);
        return false;
    }

    private static int compareByNome(Pessoa pessoa1, Pessoa pessoa2) {
        return pessoa1.getNome().compareToIgnoreCase(pessoa2.getNome());
    }

    /**
     * Toggles the row at position i of itens, which after a search is the result list. Checking
     * adds the person to the selection. Unchecking removes the person, clears select-all without
     * clearing the other rows, and saves the matching link as excluded.
     */
    private void onPessoaItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        PessoaItem pessoaItem = itens.get(i);
        pessoaItem.checked = !pessoaItem.checked;
        if (pessoaItem.checked) {
            pessoasSelecionadas.add(pessoaItem.getPessoa());
        } else {
            // This must come before setChecked(false), because that call fires onSelectAllChanged
            // at once and the listener reads the flag.
            ignoreCheck = binding.selecionarTodos.isChecked();
            binding.selecionarTodos.setChecked(false);
            pessoasSelecionadas.remove(pessoaItem.getPessoa());
            for (PessoaCliente pc : pessoaClientes) {
                // A link or row with no person ends the screen with an error toast. Links saved
                // earlier in this loop stay saved.
                if (pc.getPessoa() == null || pessoaItem.getPessoa() == null) {
                    AppUtils.postToastOnMainThread(getString(R.string.error_format));
                    finish();
                    return;
                }
                if (pc.getPessoa().getId() == pessoaItem.getPessoa().getId()) {
                    pc.setExcluido(true);
                    pc.setCliente(cliente);
                    pc.setPessoa(pessoaItem.getPessoa());
                    CheckmobApplication.getPessoaClienteDao().createOrUpdate(pc);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds itens from pessoas, pre-checking linked people. For a client not yet sent, the
     * links come from the stored id string. For a sent client they come from its PessoaCliente
     * rows that are not excluded.
     */
    private void loadSelectedPessoas() {
        String strIds = cliente.getIdsPessoasSelecionadas();
        pessoaClientes = CheckmobApplication.getPessoaClienteDao().listBy("idCliente", cliente.getId());
        if (itens != null) itens.clear();
        if (!cliente.isEnviado()) {
            List<Long> ids = new ArrayList<>();
            if (strIds != null) {
                // Splitting "3 7 " gives "3" and "7", because trailing empty strings are dropped.
                // A leading space, as in " 3", gives an empty first element, which the check below
                // skips.
                String[] arrStrIds = strIds.split(" ");
                for (String str : arrStrIds) {
                    if (!str.equals(""))
                        ids.add(Long.valueOf(str));
                }
            }
            // Rows follow the name order of pessoas, not the order of the stored ids.
            for (Pessoa pessoa : pessoas) {
                if (ids.contains(pessoa.getId())) {
                    itens.add(new PessoaItem(pessoa, pessoa.getNome(), true));
                    pessoasSelecionadas.add(pessoa);
                } else {
                    itens.add(new PessoaItem(pessoa, pessoa.getNome(), false));
                }
            }
        } else {
            List<Pessoa> pessoasVinculadas = new ArrayList<>();
            for (PessoaCliente pessoaCliente : pessoaClientes) {
                if (!pessoaCliente.isExcluido()) {
                    pessoasVinculadas.add(pessoaCliente.getPessoa());
                }
            }
            for (Pessoa pessoa : pessoas) {
                boolean found = false;
                // The break stops at the first link with this id, so a person linked twice still
                // gets one row.
                for (Pessoa vinculada : pessoasVinculadas) {
                    if (vinculada != null) {
                        if (vinculada.getId() == pessoa.getId()) {
                            itens.add(new PessoaItem(pessoa, pessoa.getNome(), true));
                            pessoasSelecionadas.add(pessoa);
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    itens.add(new PessoaItem(pessoa, pessoa.getNome(), false));
                }
            }
        }
    }

    /**
     * Loads and sorts active people, builds the rows (pre-checked when editing), then binds a new
     * adapter and click listener to the list.
     */
    private void loadPessoas() {
        try {
            // If the query throws, pessoas keeps its previous list. In onCreate that is the empty
            // initial list.
            pessoas = CheckmobApplication.getPessoaDao().listAtivosByIdUsuario();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // With no active people, the client is saved at once with an empty selection. The method
        // still goes on to bind an empty list.
        if (pessoas.size() == 0) {
            confirmSelection();
        }
        if (pessoas.size() > 0) {
            Collections.sort(pessoas, (pessoa1, pessoa2) -> compareByNome(pessoa1, pessoa2));
        }
        if (isEditing()) {
            loadSelectedPessoas();
        } else {
            for (Pessoa pessoa : pessoas) {
                itens.add(new PessoaItem(pessoa, pessoa.getNome(), false));
            }
        }

        // A new adapter is made on every call, bound to whatever list itens holds now.
        adapter = new SelectPessoaAdapter(itens, getApplicationContext());
        binding.listView.setAdapter(adapter);
        binding.listView.setTextFilterEnabled(true);
        binding.listView.setOnItemClickListener(this::onPessoaItemClick);
    }

    /**
     * Offline save. It marks the client unsent and active with the joined ids, replaces its custom
     * fields, upserts segment links, and saves the client and address. It then opens the details
     * screen for a new client, or just closes.
     */
    private void saveCliente(boolean isCriado) {
        ProgressDialog progress = new ProgressDialog(this, R.style.CustomAlertDialog);
        progress.setMessage(String.format(getString(R.string.txt_cadastrando_cliente), new LabelCache().getClientLabel(this)));
        progress.setCancelable(false);
        progress.setCanceledOnTouchOutside(false);
        progress.show();
        cliente.setEnviado(false);
        cliente.setAtivo(true);
        cliente.setIdsSegmentoSelecionados(idsSegmentos);
        cliente.setIdsPessoasSelecionadas(idsPessoas);
        //Caso seja atualização de cliente ja cadastrado
        if (isCriado) {
            cliente.setEditado(true);
        }
        List<CamposPersonalizados> storedCampos = CheckmobApplication.getCamposPersonalizadosDao().listBy("idCliente", cliente.getId());
        // The client's stored custom fields are deleted and recreated, so the table ends up
        // matching camposPersonalizados. Each id is the current max plus one, read again before
        // each insert.
        CheckmobApplication.getCamposPersonalizadosDao().delete(storedCampos);
        for (CamposPersonalizados campo : camposPersonalizados) {
            try {
                campo.setId((CheckmobApplication.getCamposPersonalizadosDao().getMaxId()) + 1L);
            } catch (SQLException e) {
                // If the max id cannot be read, the field is created with id 0.
                campo.setId(0L);
                e.printStackTrace();
            }
            // Only list-type fields keep a chosen option id.
            if (campo.getFieldPersonalizado().getTipo() != FieldType.LISTA.getCode()) {
                campo.setIdOpcaoCampo(null);
            }
            CheckmobApplication.getCamposPersonalizadosDao().create(campo);
        }
        if (!StringUtils.isBlank(cliente.getIdsSegmentoSelecionados())) {
            List<SegmentoCliente> segmentoClientes = new ArrayList<>();
            BaseDao<Segmento> segmentoDao = CheckmobApplication.getSegmentoDao();
            // The string is split on single spaces, and anything that does not parse, such as an
            // empty piece, is skipped. Example: "4 9 " gives segments 4 and 9, and " " gives none.
            String[] segSels = cliente.getIdsSegmentoSelecionados().split(" ");
            for (String id : segSels) {
                long segmentoId;
                try {
                    segmentoId = Long.parseLong(id);
                } catch (Exception ignored) {
                    continue;
                }
                Segmento segmento = segmentoDao.queryForId(segmentoId);
                if (segmento != null) {
                    // An existing link is reused so createOrUpdate updates it instead of adding a
                    // second one. Its excluded flag is cleared so the link becomes active again.
                    SegmentoCliente segmentoCliente = CheckmobApplication.getSegmentoClienteDao().getByIdClienteAndIdSegmento(cliente.getId(), segmento.getId());
                    if (segmentoCliente == null) {
                        segmentoCliente = new SegmentoCliente();
                    }
                    segmentoCliente.setCliente(cliente);
                    segmentoCliente.setSegmento(segmento);
                    segmentoCliente.setExcluido(Boolean.FALSE);
                    segmentoClientes.add(segmentoCliente);
                }
            }
            if (!segmentoClientes.isEmpty()) {
                CheckmobApplication.getSegmentoClienteDao().createOrUpdate(segmentoClientes);
            }
        }
        if (!isEditFromDetails) {
            Toast.makeText(this, R.string.txt_cadastrado, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.txt_update_cliente, new LabelCache().getClientLabel(activity)), Toast.LENGTH_SHORT).show();
        }
        CheckmobApplication.getClienteDao().createOrUpdate(cliente);
        CheckmobApplication.getEnderecoDao().createOrUpdate(endereco);
        AppUtils.dismissProgressDialog(this, progress);

        // A client that is not yet created opens its details screen with its id. Both paths close
        // this screen.
        if (!isCriado) {
            Intent intent = new Intent(this, ClienteDetailsActivity.class);
            intent.putExtra("ID_CLIENTE", cliente.getId());
            startActivity(intent);
        }
        finish();
    }

    /**
     * Turns the selection into id strings; a null segment list (no SegmentosSelecionados extra)
     * gives "-1". It then submits the client.
     */
    private void confirmSelection() {
        idsPessoas = " ";
        idsSegmentos = " ";
        if (pessoasSelecionadas != null) {
            idsPessoas = joinPessoaIds(pessoasSelecionadas);
        } else idsPessoas = "-1";
        if (segmentos != null) {
            idsSegmentos = joinSegmentoIds(segmentos);
        } else idsSegmentos = "-1";

        submitCliente();

        AppUtils.updateIntercomUser("Cliente cadastrado no mobile");
    }

    /**
     * isCriado is true only for a client that is already created and opened for editing. In that
     * case an existing photo is deleted before saving. A fast connection uses ClienteSaveTask;
     * otherwise saveCliente stores everything locally.
     */
    private void submitCliente() {
        boolean isCriado = cliente.isCriado() && isEditing();
        if (isCriado && cliente.getFotoCliente() != null) {
            CheckmobApplication.getFotoDao().deleteFotoClienteAtiga(cliente.getFotoCliente().getId());
        }
        if (NetworkUtils.isConnectionFast(this)) {
            ClienteSaveTask clienteSaveTask = new ClienteSaveTask(this, cliente, endereco, idsSegmentos,
                    idsPessoas, camposPersonalizados, null, isCriado, true, true);
            clienteSaveTask.execute();
        } else {
            saveCliente(isCriado);
        }
    }

    /**
     * Hands the current state back to the previous step and closes this screen. isEdit is always
     * sent as true, so the id string passed back is applied there.
     */
    private void goBack() {
        if (pessoasSelecionadas != null) {
            idsPessoas = joinPessoaIds(pessoasSelecionadas);
        }
        if (segmentos != null) {
            idsSegmentos = joinSegmentoIds(segmentos);
        }
        Intent nextActivity = null;
        // No segments, or a single default segment, goes back to the client form. Two or more
        // segments, such as [default, other], go back to segment selection.
        if (segmentos == null || segmentos.isEmpty()) {
            nextActivity = new Intent(activity, NewClienteActivity.class);
        } else if (segmentos.size() == 1 && segmentos.get(0).isSegmentoPadrao()) {
            nextActivity = new Intent(activity, NewClienteActivity.class);
        } else {
            nextActivity = new Intent(activity, SelectSegmentoForClienteActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putString("IDPESSOAS", this.idsPessoas);
        bundle.putString("IDSEGMENTOS", this.idsSegmentos);
        bundle.putBoolean("isEdit", true);
        bundle.putBoolean("isEditFromDetails", isEditFromDetails);
        bundle.putSerializable("CLIENTE", cliente);
        bundle.putSerializable("ENDERECO", endereco);
        bundle.putSerializable("FieldsPersonalizados", (Serializable) camposPersonalizados);
        nextActivity.putExtra("bundle", bundle);
        startActivity(nextActivity);
        finish();
    }

    /**
     * Example: people 3 and 7 give "3 7 ", and an empty list gives "". loadSelectedPessoas and the
     * result callback both read this format.
     */
    private String joinPessoaIds(List<Pessoa> pessoas) {
        StringBuilder sb = new StringBuilder();
        for (Pessoa pessoa : pessoas) {
            sb.append(pessoa.getId());
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Same format as joinPessoaIds, used for idsSegmentos and read back by saveCliente.
     */
    private String joinSegmentoIds(List<Segmento> segmentos) {
        StringBuilder sb = new StringBuilder();
        for (Segmento segmento : segmentos) {
            sb.append(segmento.getId());
            sb.append(" ");
        }
        return sb.toString();
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Reads the bundle, stops with a toast if the client is missing, then loads people, registers
     * the result launcher and sets the listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GenericListSelectAllBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        binding.toolbar.setTitle(new LabelCache().getContactsLabel(this));
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }
        activity = this;
        bundle = getIntent().getBundleExtra("bundle");
        cliente = (Cliente) bundle.getSerializable("CLIENTE");
        endereco = (Endereco) bundle.getSerializable("ENDERECO");
        isEdit = bundle.getBoolean("isEdit");
        isEditFromDetails = bundle.getBoolean("isEditFromDetails");
        if (cliente == null) {
            Toast.makeText(activity, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // When editing, the id string from the previous step replaces the stored one, and the
        // client is marked unsent. loadSelectedPessoas then reads checks from that string instead
        // of the saved links.
        if (bundle.getString("IDPESSOAS") != null && isEdit) {
            cliente.setIdsPessoasSelecionadas(bundle.getString("IDPESSOAS"));
            cliente.setEnviado(false);
        }
        camposPersonalizados = (List<CamposPersonalizados>) bundle.getSerializable("FieldsPersonalizados");
        long[] segmentosSel = bundle.getLongArray("SegmentosSelecionados");
        if (segmentosSel != null) {
            try {
                segmentos = CheckmobApplication.getSegmentoDao().listByIds(segmentosSel);
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
        }
        binding.lblProximo.setText(R.string.btn_send);
        loadPessoas();
        initResultLauncher();
        setListeners();
        if (pessoaDao == null) {
            pessoaDao = CheckmobApplication.getPessoaDao();
        }
        // With coordinate-only edit permission on an already-created client, the list is not kept
        // on screen. The current selection is confirmed and saved at once.
        if (CheckmobApplication.getAppCliente() != null && cliente.isCriado() && canEditCoordenada() && pessoas.size() > 0) {
            confirmSelection();
        }
    }

    /**
     * True only while editing, when the app settings allow editing coordinates but not editing the
     * client itself.
     */
    private boolean canEditCoordenada() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        return appCliente != null
                && isEditing()
                && !appCliente.isEditarCliente()
                && appCliente.isEditarCoordenadaCliente();
    }

    /**
     * Shows search and add. Each change to the query replaces the rows with the matching people.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {

        getMenuInflater().inflate(R.menu.menu_busca, menu);
        if (pessoaDao == null) {
            pessoaDao = CheckmobApplication.getPessoaDao();
        }

        MenuItem searchItem = menu.findItem(R.id.itBusca);
        MenuItem addItem = menu.findItem(R.id.itAdd);

        addItem.setVisible(true);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(androidx.appcompat.R.id.search_src_text)).setHintTextColor(Color.WHITE);

        searchView.setOnCloseListener(this::onSearchClosed);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                try {
                    if (itens != null) {
                        // This empties the list the adapter shows now, before it is replaced by
                        // the search result.
                        itens.clear();
                    }
                    // The current selection is passed along with the query. updateItems points the
                    // adapter at the new list, and itens now holds the same list, so row clicks
                    // index into the results. A null result shows the no-results label.
                    itens = pessoaDao.searchAtivosByNome(newText, pessoasSelecionadas);
                    if (itens != null) {
                        adapter.updateItems(itens);
                        binding.tvSemResultado.setVisibility(View.GONE);
                        binding.selecionarTodos.setVisibility(View.GONE);
                        // Select-all stays hidden while results are shown; onSearchClosed shows it
                        // again.
                        binding.selecionarTodos.setVisibility(View.INVISIBLE);
                        binding.listView.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvSemResultado.setVisibility(View.VISIBLE);
                        binding.selecionarTodos.setVisibility(View.GONE);
                        binding.listView.setVisibility(View.INVISIBLE);
                        binding.selecionarTodos.setVisibility(View.INVISIBLE);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home behaves like back. Add opens the new-person form only on a fast connection, otherwise
     * it shows a connection error.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            goBack();
        } else if (id == R.id.itBusca) {
            return true;
        } else if (id == R.id.itAdd) {
            if (NetworkUtils.isConnectionFast(this)) {
                openNewPessoa();
            } else {
                Toast.makeText(activity, getString(R.string.txt_err_connection), Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One list row: the person, the name shown and the check state. The adapter reads the check
     * state, and the click handler toggles it directly.
     */
    public static class PessoaItem {
        String nome;
        boolean checked;
        Pessoa pessoa;

        public PessoaItem(Pessoa pessoa, String nome, boolean checked) {
            this.nome = nome;
            this.checked = checked;
            this.pessoa = pessoa;
        }

        Pessoa getPessoa() {
            return pessoa;
        }

        void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * getItem and getCount read the adapter's own items reference, so updateItems can swap lists
     * and the rows follow the new list.
     */
    class SelectPessoaAdapter extends ArrayAdapter<PessoaItem> {

        private ArrayList items;

        SelectPessoaAdapter(List<PessoaItem> items, Context context) {
            super(context, R.layout.row_checkbox, items);
            this.items = (ArrayList) items;
        }

        @Override
        public PessoaItem getItem(int position) {
            return (PessoaItem) items.get(position);
        }

        void updateItems(List<PessoaItem> items) {
            this.items = (ArrayList) items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Reuses recycled rows through the holder stored in the view tag. Text and check state are
         * set from the item each time, so notifyDataSetChanged redraws the checks.
         */
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            View pView = convertView;
            CheckBoxViewHolder contactView;

            if (pView == null) {
                contactView = new CheckBoxViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                pView = inflater.inflate(R.layout.row_checkbox, parent, false);

                contactView.checkBox = pView.findViewById(R.id.checkBox);

                pView.setTag(contactView);
            } else {
                contactView = (CheckBoxViewHolder) pView.getTag();
            }

            PessoaItem item = getItem(position);

            if (item != null) {
                contactView.checkBox.setText(item.nome);
                contactView.checkBox.setChecked(item.checked);
            }

            return pView;
        }

        private class CheckBoxViewHolder {
            CheckBox checkBox;
        }
    }
}
