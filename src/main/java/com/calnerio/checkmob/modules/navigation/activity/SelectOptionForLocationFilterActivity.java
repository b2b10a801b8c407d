/*
 * Lets the user pick neighborhoods, cities, states or countries for a location filter; the level
 * comes from the integer "TYPE" extra (1 to 4). onCreate reads the type and makes sure the static
 * LocationFilterActivity.currentFilter exists. loadItems then queries the DAOs twice, once for the
 * options allowed by the broader levels already chosen in that filter and once for the options
 * already selected, and hands both lists to a LocationFilterAdapter. The search view narrows the
 * adapter's visible list by an accent-insensitive substring match, and the select-all checkbox
 * fills or clears the adapter's selection. Confirm, clear, back and up each return RESULT_OK with
 * the TYPE extra, and confirm and clear also write this level's values into currentFilter.
 */
package com.calnerio.checkmob.modules.navigation.activity;

import base.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.calnerio.checkmob.utils.layout.NpaLinearLayoutManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.model.FilterIds;

import app.adapter.LocationFilterAdapter;

import app.databinding.SelectOptionLocationFilterBinding;

/**
 * Tela para selecionar filtro por Bairros, cidades, estados e paises.
 * A variável TYPE recebida por parâmetro no onCreate informa qual localizacção será trabalhado
 */
public class SelectOptionForLocationFilterActivity extends BaseActivity {

    //region PROPERTIES

    private List<LocationFilterAdapter.LocationOption> items;
    /**
     * Holds both the visible option list (getItems, replaced by filterItems) and the selection
     * list (getSelectedItems). It is only created in setupRecyclerView, so it stays null until
     * loadItems succeeds.
     */
    private LocationFilterAdapter adapter;
    /**
     * Snapshot of the select-all checkbox, taken on every query change and applied again silently
     * once the query becomes blank.
     */
    private Boolean checkedBeforeSearch;
    /**
     * Address level from the TYPE extra: 1 neighborhood, 2 city, 3 state, 4 country. It chooses
     * the DAO query in both load methods and the slot that currentFilter.setValues writes to.
     */
    private int type;

    private SelectOptionLocationFilterBinding binding;

    //endregion

    //region COMUNICATION

    private void finishWithCancel(){
        // Reports RESULT_OK, not RESULT_CANCELED, and leaves currentFilter untouched; the caller
        // tells the levels apart only by the TYPE extra.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("TYPE", type);
        setResult(RESULT_OK, returnIntent);
        this.finish();
    }

    //endregion

    //region LAYOUT

    private void setupRecyclerView(List<LocationFilterAdapter.LocationOption> itens, List<LocationFilterAdapter.LocationOption> selectedItens){

        NpaLinearLayoutManager llm = new NpaLinearLayoutManager(this.getApplicationContext());
        binding.recyclerView.setLayoutManager(llm);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Initialize the adapter with the location options
        adapter = new LocationFilterAdapter(this, itens, selectedItens);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Atualiza o Recycler view através de um filtro
     *
     * @param query     termo do filtro
     * @param itemsList list com itens para fazer a pesquisa
     */
    private void filterItems(String query, List<LocationFilterAdapter.LocationOption> itemsList) {
        // A blank query hands the caller's list to the adapter as it is. Otherwise a new list is
        // built, so the full list passed in is never changed.
        List<LocationFilterAdapter.LocationOption> filteredList;

        if (StringUtils.isBlank(query)) {
            filteredList = itemsList;
        }
        else {
            // Diacritics are removed from both the query and the names, with both
            // sides lower-cased. Options with a blank name never match.
            query = StringUtils.removeDiacritics(query);
            filteredList = new ArrayList<>();
            for (LocationFilterAdapter.LocationOption item : itemsList) {
                final String text = item.getName();
                if (!StringUtils.isBlank(text)) {
                    if (!StringUtils.isBlank(query)) {
                        // Example: the query "sao" matches "São Paulo" because accents are
                        // stripped from both sides and both are lower-cased before contains is
                        // checked.
                        if (StringUtils.removeDiacritics(text).toLowerCase().contains(query.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                }
            }
        }
        // Only the visible list changes here; the selection list is not touched, so options hidden
        // by a search stay selected and are still returned on confirm.
        adapter.setItems(filteredList);
        adapter.notifyDataSetChanged();
    }

    /**
     * mostra a mensagem ou oculata de "Sem resultado" para a pesquisa
     */
    private void updateEmptyView() {

        // Reads the adapter's current visible list, so it must run after filterItems has replaced
        // that list.
        if (adapter.getItems().isEmpty()) {
            binding.tvSemResultado.setVisibility(View.VISIBLE);
        } else {
            binding.tvSemResultado.setVisibility(View.GONE);
        }
    }

    //endregion

    //region SYSTEM LIFECYCLE

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity, otherwise the
        // caller would not get the TYPE extra.
        finishWithCancel();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SelectOptionLocationFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        // Definindo a Toolbar
        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
            actionBar.setTitle(getString(R.string.txt_localizacao));
        }

        // Type é o tipo de endereçamento:
        // Bairro = 1
        // Cidade = 2
        // estado = 3
        // pais   = 4
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which is rejected. Values outside 1 to 4 pass this check
            // and reach the default branches, which load two empty lists.
            type = intent.getIntExtra("TYPE", 0);
            if (type == 0) {
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
                finish();
                return;
            }
        }

        // currentFilter is static state shared with LocationFilterActivity. It is created here so
        // the getters in loadItems and the setValues call on confirm have an object to work on.
        if (LocationFilterActivity.currentFilter == null) {
            LocationFilterActivity.currentFilter = new FilterIds();
        }

        try {
            loadItems();

        } catch (SQLException e) {
            e.printStackTrace();
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        // Only the counts are compared. Example: 3 selected of 3 options checks the box, and 0 of
        // 0 checks it too. This runs before bindListeners attaches the select-all listener.
        if (adapter.getSelectedItems().size() == adapter.getItems().size()) {
            AppUtils.setCheckedSilently(true, binding.selecionarTodos, createCheckChangeListener());
        }

        bindListeners();
    }

    // endregion

    //region BUSINESS LOGIC

    private void loadItems() throws SQLException {
        // These parent ids narrow the query: type 2 uses states and countries, type 3 uses
        // countries only, and type 1 uses all three.
        List<Long> cities = LocationFilterActivity.currentFilter.getCidadeIds();
        List<Long> states = LocationFilterActivity.currentFilter.getEstadoIds();
        List<Long> countries = LocationFilterActivity.currentFilter.getPaisIds();

        // Através do type do filtro faz a chamada do metodo para carregar nos bairros, cidades, etc...
        items = loadCurrentItems(cities, states, countries);

        // Através do type do filtro faz a chamada do metodo para carregar as selecoes do filtro feito
        List<LocationFilterAdapter.LocationOption> selectedItens = loadAvailableItems(LocationFilterActivity.currentFilter.getBairros(), LocationFilterActivity.currentFilter.getCidadeIds(), LocationFilterActivity.currentFilter.getEstadoIds(), LocationFilterActivity.currentFilter.getPaisIds());

        // Creates the adapter, so nothing may touch adapter before this line runs.
        setupRecyclerView(items, selectedItens);
    }

    /**
     * Através do type do filtro faz a chamada do metodo para carregar as selecoes do filtro feito
     * @param neighborhoods
     * @param cities
     * @param states
     * @param countries
     * @throws SQLException
     */
    private List<LocationFilterAdapter.LocationOption> loadAvailableItems(List<String> neighborhoods, List<Long> cities, List<Long> states,  List<Long> countries) throws SQLException {
        // Returns the options already selected for this level. It starts as an empty list, which
        // is what comes back for unknown types and for a neighborhood level with nothing stored.
        List<LocationFilterAdapter.LocationOption> itens = new ArrayList<>();

        switch (this.type) {
            // Carrega os cities selecionados
            case 2:
                List<EnderecoHelper> helpers = CheckmobApplication.getEnderecoHelperDao().getCidadesByIdCidades(cities);
                itens = toCityItems(helpers);
                break;

            // Carrega os states selecionados
            case 3:

                List<EnderecoHelper> helpStates = CheckmobApplication.getEnderecoHelperDao().getEstadosByIdEstados(states);
                itens = toStateItems(helpStates);
                break;

            //  Carrega os countries selecionados
            case 4:

                List<EnderecoHelper> countriesByIdPais = CheckmobApplication.getEnderecoHelperDao().getPaisesByIdPais(countries);
                itens = toCountryItems(countriesByIdPais);
                break;

            // Carrega os neighborhoods selecionados
            case 1:
                // Neighborhoods are stored by name, and a null or empty name list skips the query
                // entirely.
                if (neighborhoods != null && !neighborhoods.isEmpty()) {
                    List<Endereco> enderecos = CheckmobApplication.getEnderecoDao().getBairros(neighborhoods);

                    itens = toNeighborhoodItems(enderecos);
                }
                break;

            default:
                break;
        }

        return itens;
    }

    /**
     * Através do type do filtro faz a chamada do metodo para carregar nos bairros, cidades, etc...
     *
     * @param cities
     * @param states
     * @param countries
     * @throws SQLException
     */
    private List<LocationFilterAdapter.LocationOption> loadCurrentItems(List<Long> cities, List<Long> states, List<Long> countries) throws SQLException {
        // Country is the top level, so type 4 ignores the parent ids and loads every country.
        List<LocationFilterAdapter.LocationOption> itens = new ArrayList<>();
        switch (this.type) {
            case 1: // Carrega os neighborhoods baseado nos cities, states e countries
                List<Endereco> enderecos = CheckmobApplication.getEnderecoDao().getBairrosByIdCidadeAndIdEstadoAndIdPais(cities, states, countries);
                itens = toNeighborhoodItems(enderecos);
                break;

            case 2: // Carrega os cities baseado nos states e countries
                List<EnderecoHelper> helpers = CheckmobApplication.getEnderecoHelperDao().getCidadesByIdEstadosAndIdPaises(states, countries);
                itens = toCityItems(helpers);
                break;

            case 3: // Carrega os states baseado nos countries
                List<EnderecoHelper> helpStates = CheckmobApplication.getEnderecoHelperDao().getEstadosByIdPaises(countries);
                itens = toStateItems(helpStates);
                break;

            case 4: //  Carrega todos os countries
                List<EnderecoHelper> allCountries = CheckmobApplication.getEnderecoHelperDao().getPaises();
                itens = toCountryItems(allCountries);
                break;

            default:
                break;
        }

        return itens;
    }

    /**
     * A neighborhood uses its name as both label and value, so its filter values are Strings,
     * while the other three levels use numeric ids. Null input returns null rather than an empty
     * list.
     */
    private List<LocationFilterAdapter.LocationOption> toNeighborhoodItems(List<Endereco> enderecos) {
        if (enderecos == null) {
            return null;
        }

        List<LocationFilterAdapter.LocationOption> itens = new ArrayList<>();

        for (Endereco endereco : enderecos) {
            itens.add(new LocationFilterAdapter.LocationOption(endereco.getBairro(), endereco.getBairro()));
        }

        return itens;
    }

    private List<LocationFilterAdapter.LocationOption> toCountryItems(List<EnderecoHelper> helpers) {
        if (helpers == null) {
            return null;
        }

        List<LocationFilterAdapter.LocationOption> itens = new ArrayList<>();

        for (EnderecoHelper helper : helpers) {
            // The label is the country name and the value is the id boxed as Long. The value is
            // what collectSelectedValues later writes back into currentFilter.
            itens.add(new LocationFilterAdapter.LocationOption(helper.getPais(), Long.valueOf(helper.getIdPais())));
        }

        return itens;
    }

    private List<LocationFilterAdapter.LocationOption> toCityItems(List<EnderecoHelper> helpers) {
        if (helpers == null) {
            return null;
        }

        List<LocationFilterAdapter.LocationOption> itens = new ArrayList<>();

        for (EnderecoHelper helper : helpers) {
            itens.add(new LocationFilterAdapter.LocationOption(helper.getCidade(), Long.valueOf(helper.getIdCidade())));
        }

        return itens;
    }

    private List<LocationFilterAdapter.LocationOption> toStateItems(List<EnderecoHelper> helpers) {
        if (helpers == null) {
            return null;
        }

        List<LocationFilterAdapter.LocationOption> itens = new ArrayList<>();

        for (EnderecoHelper helper : helpers) {
            itens.add(new LocationFilterAdapter.LocationOption(helper.getEstado(), Long.valueOf(helper.getIdEstado())));
        }

        return itens;
    }

    //endregion

    //region EVENTS HANDLER

    private void bindListeners() {
        // The whole llSelecionar container acts as the confirm button.
        binding.llSelecionar.setOnClickListener((v) -> {
            onConfirmClicked(v);
        });

        // The listener is attached only after onCreate has set the initial checked state.
        binding.selecionarTodos.setOnCheckedChangeListener(createCheckChangeListener());
    }

    /**
     * Builds a new listener on each call. setCheckedSilently receives one so it can put it back
     * after changing the state.
     */
    public CompoundButton.OnCheckedChangeListener createCheckChangeListener() {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onSelectAllChanged(buttonView, isChecked);
            }
        };
    }

    private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The visible list is copied into a new list, so a later clear() of the selection
            // cannot empty the visible list as well.
            adapter.setSelectedItems(new ArrayList<>(adapter.getItems()));

        } else {
            // Clears the adapter's selection list in place instead of replacing it.
            adapter.getSelectedItems().clear();
        }

        adapter.notifyDataSetChanged();
    }

    private void onConfirmClicked(View view) {
        // The collected values go straight into currentFilter for this type. If nothing is
        // selected, an empty list is stored, the same as the clear menu item.
        List<Object> restriction = collectSelectedValues();
        finishWithSelection(restriction);
    }

    //endregion

    //region OPTIONS MENU

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apagar_lista, menu);

        final MenuItem itemSearch = menu.findItem(R.id.itBusca);
        SearchView searchView = (SearchView) itemSearch.getActionView();
        // The search text and hint are drawn in white to stand out on the toolbar.
        searchView.setQueryHint(getResources().getString(R.string.hint_search));
        ((EditText) searchView.findViewById(R.id.search_src_text)).setTextColor(Color.WHITE);
        ((EditText) searchView.findViewById(R.id.search_src_text)).setHintTextColor(Color.WHITE);
        // The clear item is hidden while the search is open and shown again by the close listener
        // below.
        searchView.setOnSearchClickListener(v -> hideDeleteMenuItem(menu, v));


        // Returning false from the close listener lets SearchView carry on with its default close
        // handling.
        searchView.setOnCloseListener(() -> showDeleteMenuItem(menu));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                checkedBeforeSearch = binding.selecionarTodos.isChecked();

                // Sem texto de busca: restaura a lista completa e o estado do "selecionar todos"
                if (StringUtils.isBlank(newText)) {
                    binding.selecionarTodos.setVisibility(View.VISIBLE);
                    // An empty query brings back the full option list in the adapter.
                    filterItems("", items);
                    AppUtils.setCheckedSilently(checkedBeforeSearch, binding.selecionarTodos, createCheckChangeListener());

                } else if (adapter != null) {
                    // The select-all box is hidden while a non-blank query is active.
                    filterItems(newText, items);
                    binding.selecionarTodos.setVisibility(View.GONE);
                }

                // Runs after both branches so the "no result" text always matches the list the
                // user sees.
                updateEmptyView();
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    private static void hideDeleteMenuItem(Menu menu, View v) {
        menu.findItem(R.id.itApagar).setVisible(false);
    }

    private static boolean showDeleteMenuItem(Menu menu) {
        menu.findItem(R.id.itApagar).setVisible(true);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            // Does not return, so the event still goes on to super.onOptionsItemSelected after
            // finishing.
            finishWithCancel();

        } else if (id == R.id.itApagar) {
            if (LocationFilterActivity.currentFilter != null) {
                // Stores an empty list for this level, which removes it from the filter.
                LocationFilterActivity.currentFilter.setValues(type, new ArrayList<>());
            }

            finishWithCancel();

        } else if (id == R.id.itBusca) {
            // INVISIBLE keeps the checkbox's space in the layout. Returning true consumes the
            // event.
            binding.selecionarTodos.setVisibility(View.INVISIBLE);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region COLLECT RESULTS

    private List<Object> collectSelectedValues() {
        // Values keep the adapter's selection order and are Strings for neighborhoods and Longs
        // for the other levels. Example: selecting cities with ids 10 and 12 gives [10, 12].
        List<Object> restriction = new ArrayList<>();
        List<LocationFilterAdapter.LocationOption> options = adapter.getSelectedItems();

        for (LocationFilterAdapter.LocationOption option : options) {
            restriction.add(option.getValue());
        }

        return restriction;
    }

    private void finishWithSelection(List<Object> restriction) {
        Intent intent = new Intent();
        if (restriction == null) {
            intent.putExtra("TYPE", type);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        // Stores the values under the current type in the shared filter before returning to the
        // caller.
        LocationFilterActivity.currentFilter.setValues(type, restriction);
        intent.putExtra("TYPE", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    //endregion

}
