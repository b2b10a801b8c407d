/*
 * Shows one person record, loaded by the ids in the intent's "bundle" extra: name, phone, mobile,
 * email, main address with map markers, and custom fields grouped under headers. It also shows
 * either the schedule that links the person to one client or the list of the person's clients.
 * onCreate resolves the person and client list and sets up the toolbar. It then runs loadData,
 * wires the contact buttons and starts the map, whose callbacks (onMapReady, then
 * onMapStyleLoaded) create the GeoJSON source and symbol layer that drawAddressMarkers fills. The
 * fromMenuPessoa flag picks the schedule or client-list branch in loadData and gates the draft
 * save in onStop, and the activity lifecycle methods forward to the MapView.
 */
package com.calnerio.checkmob.modules.pessoa.activity;

import base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.PowerManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.ClienteDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.pessoa.adapter.ClientePessoaAdapter;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import geo.GeoJsonFeatures;
import logging.Logger;
import app.util.DateFormatter;
import app.util.ImageUtils;

import app.service.ChecklistManager;
import app.service.ServicoSession;

import app.databinding.PessoaDetailsBinding;

import static com.calnerio.checkmob.utils.StringUtils.isBlank;

public class PessoaDetailsActivity extends BaseActivity {
    private PessoaDetailsBinding binding;

    /**
     * Stays null until onMapReady runs, and drawAddressMarkers returns early while it is null or
     * has no style.
     */
    private MapboxMap mapboxMap;
    /**
     * Replaced during loadData by a fresh DAO read, and again by the person attached to
     * pessoaCliente when that record exists.
     */
    private Pessoa pessoa;
    /**
     * Taken from ServicoSession in onCreate; saveDraft stores it and then sets it to null, so at
     * most one draft save reaches ChecklistManager.
     */
    private Servico servico;
    private Cliente cliente;
    /**
     * Only loaded when the screen was not opened from the person menu, and it stays null if no
     * schedule links the person and client.
     */
    private PessoaCliente pessoaCliente;
    private Endereco endereco;
    /**
     * Set to this in onCreate and used as the Context for toasts, navigation, transitions and the
     * edit intent.
     */
    private Activity hostActivity;
    /**
     * Collects every custom field that addCamposPersonalizados chose to show, or tried to show, so
     * openEditScreen can pass them on; it must be created before loadData runs.
     */
    private List<CamposPersonalizados> camposPersonalizados;
    /**
     * Built in onCreate, from the DAO for persons already sent or from the stored id string
     * otherwise, and shown only on the menu path.
     */
    private List<Cliente> clientes;
    /**
     * Read from the bundle's FROM_MENU_PESSOA flag; false means the screen belongs to a client
     * context with a schedule and an ongoing service.
     */
    private boolean fromMenuPessoa = false;

    private void initMap() {
        // The MapView gets a new empty Bundle here, not the activity's saved state.
        binding.mapView.onCreate(new Bundle());
        // The map arrives later on onMapReady, so anything drawn before then must be redrawn from
        // the map callbacks.
        binding.mapView.getMapAsync(this::onMapReady);

        // Starts visible; drawAddressMarkers hides it again when the main address has no valid
        // coordinates.
        binding.lblLocalizacao.setVisibility(View.VISIBLE);
    }


    private void dialTelefone(View view){
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        // %1s and %2s are width-1 conversions, not positional indexes, so a non-empty number is
        // just prefixed with a plus: "5511999990000" becomes "tel:+5511999990000"; ACTION_DIAL
        // only opens the dialer and does not place the call.
        dialIntent.setData(Uri.parse(String.format("tel:%1s%2s", "+", binding.txtTelefone.getText().toString())));
        startActivity(dialIntent);
    }

    private void openWhatsappTelefone(View view) {
        AppUtils.openWhatsApp(this, binding.txtTelefone.getText().toString());
    }

    private void openWhatsappCelular(View view) {
        AppUtils.openWhatsApp(this, binding.txtCelular.getText().toString());
    }

    private void dialCelular(View view){
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse(String.format("tel:%1s%2s", "+", binding.txtCelular.getText().toString())));
        startActivity(dialIntent);
    }

    private void sendSms(View view) {
        // Unlike the dial actions, the smsto URI uses the mobile text with no added plus, and
        // sms_body fills the message with a placeholder string.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + binding.txtCelular.getText().toString()));
        smsIntent.putExtra("sms_body", getString(R.string.txt_seu_texto_aqui));
        startActivity(smsIntent);
    }

    private void sendEmail(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type keeps the chooser to apps that handle email messages, and the
        // address goes in as a one-element EXTRA_EMAIL array.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{ binding.txtEmail.getText().toString() });

        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.txt_enviar_email)));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(hostActivity, getString(R.string.txt_sem_aplicacoes_para_enviar_email), Toast.LENGTH_LONG).show();
        }
    }

    private void onEditClick(View view){
        openEditScreen();
    }

    /**
     * The source is added before the layer that draws it and before drawAddressMarkers, which
     * looks it up by the same "geojson_source_id" and draws nothing if it is missing.
     */
    private void onMapStyleLoaded(@NonNull Style style) {
        style.addSource(new GeoJsonSource("geojson_source_id"));
        addMarkerLayer(style);
        drawAddressMarkers();
    }

    /**
     * Called once the MapView is ready; if a style is already loaded, the markers are redrawn at
     * once, otherwise the style load callback creates the source and layer first.
     */
    private void onMapReady(MapboxMap map) {
        mapboxMap = map;

        if (mapboxMap.getStyle() == null) {
            // The default marker bitmap is registered as "icon_id", the image name that
            // addMarkerLayer's symbol layer draws for each feature.
            mapboxMap.setStyle(
                    new Style.Builder()
                            .fromUri("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id", BitmapFactory.decodeResource(this.getResources(), R.drawable.mapbox_marker_icon_default)),
                    this::onMapStyleLoaded
            );
        } else {
            drawAddressMarkers();
        }

        // The compass is turned off on both branches, whether or not the style was just loaded.
        mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    private void openNavegacao(Endereco endereco, View view) {
        // The address comes from the click listener set in loadData, and the clicked view is not
        // used.
        AppUtils.openNavigationToAddress(endereco, hostActivity);
    }

    /**
     * Posted from loadData so that it runs after the views added there are laid out; it jumps to
     * the top, pages up and then smooth-scrolls to the top.
     */
    private void scrollToTop() {
        binding.scrollView.scrollTo(0, 0);
        binding.scrollView.pageScroll(View.FOCUS_UP);
        binding.scrollView.smoothScrollTo(0, 0);
    }

    /**
     * Fills every section from the database; it appends group and field views to linearGruposCampo
     * without clearing them, so each extra call adds another copy and grows camposPersonalizados.
     */
    private void loadData() {

            // Re-reads the person by the id of the current field, so pessoa must be non-null on
            // entry, which onCreate ensures before calling this.
            this.pessoa = CheckmobApplication.getPessoaDao().queryForId(pessoa.getId());

            this.endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalPessoa(pessoa);

            if (!this.fromMenuPessoa) {
                try {
                    // Outside the menu path, the person–client schedule replaces the person with
                    // the one it references; a SQLException only prints a stack trace and leaves
                    // pessoaCliente as it was.
                    this.pessoaCliente = CheckmobApplication.getPessoaClienteDao().scheduleByPessoaAndCliente(pessoa, cliente);
                    if (this.pessoaCliente != null) {
                        this.pessoa = this.pessoaCliente.getPessoa();
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }

            // The re-read above can return null, in which case every section keeps its layout
            // state and only the scroll is posted.
            if (pessoa != null) {
                binding.txtNome.setText(pessoa.getNome());
                if (!isBlank(pessoa.getTelefone())) {
                    binding.linearTelefone.setVisibility(View.VISIBLE);
                    binding.txtTelefone.setText(pessoa.getTelefone());
                } else {
                    binding.linearTelefone.setVisibility(View.GONE);
                }

                if (!isBlank(pessoa.getCelular())) {
                    binding.linearCelular.setVisibility(View.VISIBLE);
                    binding.txtCelular.setText(pessoa.getCelular());
                } else {
                    binding.linearCelular.setVisibility(View.GONE);
                }

                if (!isBlank(pessoa.getEmail())) {
                    binding.linearEmail.setVisibility(View.VISIBLE);
                    binding.lblEmail.setVisibility(View.VISIBLE);
                    binding.txtEmail.setVisibility(View.VISIBLE);
                    binding.viewEmail.setVisibility(View.VISIBLE);
                    binding.txtEmail.setText(pessoa.getEmail());
                } else {
                    binding.linearEmail.setVisibility(View.GONE);
                    binding.lblEmail.setVisibility(View.GONE);
                    binding.txtEmail.setVisibility(View.GONE);
                    binding.viewEmail.setVisibility(View.GONE);
                }

                AppCliente appCliente = CheckmobApplication.getAppCliente();

                // The address section needs an app client config that enables person addresses and
                // a main address; in any other case the whole address block is hidden.
                if (appCliente != null && appCliente.isUtilizaEnderecoPessoa()) {
                    if (endereco != null) {
                        String enderecoStr = GeoUtils.formatFullAddress(endereco, true);

                        // An empty formatted address leaves the info row untouched and the "how to
                        // get there" button without a listener.
                        if (!enderecoStr.isEmpty()) {
                            binding.txtEndereco.setText(enderecoStr);
                            binding.llInfoEndereco.setVisibility(View.VISIBLE);

                            // The lambda reads the endereco field when clicked, not the value it
                            // had when the listener was set.
                            binding.btnEnderecoComoChegar.setOnClickListener(view -> openNavegacao(endereco, view));
                        }

                        // On the first run from onCreate the map is not ready yet, so this
                        // drawAddressMarkers call returns early and the style callback draws the
                        // markers later.
                        if(this.endereco.getLatitude() != null && this.endereco.getLongitude() != null) {
                            binding.lblLocalizacao.setVisibility(View.VISIBLE);
                            drawAddressMarkers();
                        } else {
                            binding.linearLocalizacao.setVisibility(View.GONE);
                        }
                    } else {
                        binding.linearMainEndereco.setVisibility(View.GONE);
                    }
                } else {
                    binding.linearMainEndereco.setVisibility(View.GONE);
                }

                try {
                    // Ungrouped fields come first under the "other info" header; the header is
                    // added as soon as the query returns rows, even if addCamposPersonalizados
                    // then skips every field.
                    List<CamposPersonalizados> campos = CheckmobApplication.getCamposPersonalizadosDao().getPessoaCamposSemGrupo(pessoa.getId());
                    if (campos.size() > 0) {
                        LinearLayout linearLayoutGrupoCampo = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_grupo_campo, null);
                        TextView txtNomeGrupo = linearLayoutGrupoCampo.findViewById(R.id.lbl_nome_grupo);
                        txtNomeGrupo.setText(getString(R.string.txt_outras_info));
                        // The header must be added before its fields, because
                        // addCamposPersonalizados appends rows to the same container right after
                        // it.
                        binding.linearGruposCampo.addView(linearLayoutGrupoCampo);
                        addCamposPersonalizados(campos);
                    }

                    // Each group of type 2 gets its own header followed by that person's fields in
                    // the group, and groups with no fields are skipped.
                    List<GrupoCampo> grupos = CheckmobApplication.getGrupoCampoDao().listGrupoCampoByTipo(2);

                    if (grupos.size() > 0) {
                        for (GrupoCampo grupo : grupos) {

                            List<CamposPersonalizados> camposPersonalizados = CheckmobApplication.getCamposPersonalizadosDao().getPessoaCamposPorGrupo(grupo.getId(), pessoa.getId());
                            if (camposPersonalizados.size() > 0) {
                                LinearLayout linearLayoutGrupoCampo = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_grupo_campo, null);
                                TextView txtNomeGrupo = linearLayoutGrupoCampo.findViewById(R.id.lbl_nome_grupo);
                                txtNomeGrupo.setText(grupo.getNome());
                                binding.linearGruposCampo.addView(linearLayoutGrupoCampo);
                                addCamposPersonalizados(camposPersonalizados);
                            }
                        }
                    }
                } catch (SQLException e) {
                    // A database failure here stops the custom field section where it is but still
                    // lets the schedule or client sections render.
                    e.printStackTrace();
                }



                if (!this.fromMenuPessoa) {
                    if (cliente != null && pessoaCliente != null) {
                        // Each of the three entry/exit pairs is added only when both times are
                        // present, joined by " - ", with a newline after the first two pairs, so
                        // an empty string means no complete pair.
                        String horarios = "";

                        if (!isBlank(pessoaCliente.getEntrada1()) && !isBlank(pessoaCliente.getSaida1()))
                            horarios += DateFormatter.formatTime(pessoaCliente.getEntrada1()) + " - " + DateFormatter.formatTime(pessoaCliente.getSaida1()) + "\n";
                        if (!isBlank(pessoaCliente.getEntrada2()) && !isBlank(pessoaCliente.getSaida2()))
                            horarios += DateFormatter.formatTime(pessoaCliente.getEntrada2()) + " - " + DateFormatter.formatTime(pessoaCliente.getSaida2()) + "\n";
                        if (!isBlank(pessoaCliente.getEntrada3()) && !isBlank(pessoaCliente.getSaida3()))
                            horarios += DateFormatter.formatTime(pessoaCliente.getEntrada3()) + " - " + DateFormatter.formatTime(pessoaCliente.getSaida3());

                        StringBuilder diasDeTrabalho = new StringBuilder();
                        // The comma-separated flags map by position onto days_of_the_weak, with
                        // "1" marking a worked day, so the string must not have more entries than
                        // the array. For "0,1,1", entries 1 and 2 become "A - B - ", and removing
                        // the last two characters leaves "A - B ".
                        if (!isBlank(pessoaCliente.getDiasSemana())) {
                            String[] arrayDaysOfTheWeak = getResources().getStringArray(R.array.days_of_the_weak);
                            String[] selectedDays = pessoaCliente.getDiasSemana().split(",");
                            for (int n = 0; n < selectedDays.length; n++) {
                                if (selectedDays[n].equals("1")) {
                                    diasDeTrabalho.append(arrayDaysOfTheWeak[n]).append(" - ");
                                }
                            }
                            if (diasDeTrabalho.length() > 0) {
                                diasDeTrabalho = new StringBuilder(diasDeTrabalho.substring(0, diasDeTrabalho.length() - 2));
                            }
                        }
                        // No selected day, or no day string at all, hides the whole working-days
                        // block.
                        if (diasDeTrabalho.toString().equals("")) {
                            binding.linearDiasDeTrabalho.setVisibility(View.GONE);
                            binding.lblDiasDeTrabalho.setVisibility(View.GONE);
                            binding.txtDiasDeTrabalho.setVisibility(View.GONE);
                        } else {
                            binding.linearDiasDeTrabalho.setVisibility(View.VISIBLE);
                            binding.lblDiasDeTrabalho.setVisibility(View.VISIBLE);
                            binding.txtDiasDeTrabalho.setVisibility(View.VISIBLE);

                            // The divider is only made visible here and never hidden in the empty
                            // branch.
                            binding.viewDiasDeTrabalho.setVisibility(View.VISIBLE);

                            binding.txtDiasDeTrabalho.setText(diasDeTrabalho.toString());
                        }

                        if (horarios.isEmpty()) {
                            binding.linearHorarios.setVisibility(View.GONE);
                            binding.lblHorarios.setVisibility(View.GONE);
                            binding.txtHorarios.setVisibility(View.GONE);
                        } else {
                            binding.linearHorarios.setVisibility(View.VISIBLE);
                            binding.lblHorarios.setVisibility(View.VISIBLE);
                            binding.txtHorarios.setVisibility(View.VISIBLE);

                            binding.txtHorarios.setText(horarios);
                        }


                        // When the notes are blank only the label is hidden, and the container and
                        // divider keep their layout visibility.
                        if (!isBlank(pessoaCliente.getObservacoes())) {
                            binding.linearObservacoes.setVisibility(View.VISIBLE);
                            binding.lblObservacao.setVisibility(View.VISIBLE);
                            binding.viewObservacoes.setVisibility(View.VISIBLE);
                            binding.txtObservacoes.setText(pessoaCliente.getObservacoes());
                        } else {
                            binding.lblObservacao.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // The menu path shows the client list in place of the schedule, and only when
                    // the person has at least one client.
                    if (clientes != null && !clientes.isEmpty()) {
                        LabelCache labelCache = new LabelCache();
                        binding.lblClientes.setText(labelCache.getClientsLabel(this));
                        binding.lblClientes.setVisibility(View.VISIBLE);
                        binding.lvClientes.setVisibility(View.VISIBLE);
                        ClientePessoaAdapter adapter = new ClientePessoaAdapter(this, clientes);

                        binding.lvClientes.setAdapter(adapter);

                        binding.relativeClientes.setVisibility(View.VISIBLE);

                        // Runs after the adapter is set, so the list view is sized from the rows
                        // it now holds.
                        AppUtils.setListViewHeightToChildren(binding.lvClientes);
                    }
                }
            }

        // Posting defers the scroll until after the layout pass caused by the views added above.
        binding.scrollView.post(this::scrollToTop);
    }

    /**
     * Shows an option-type field by parsing its option id as a long and showing that option's
     * name. A non-numeric id is caught and skips the field, and an unknown option discards the
     * inflated row.
     */
    private void addOpcaoCampoPersonalizado(CamposPersonalizados cg){
        try{
            FieldsOpcoesCampo fieldsOpcoesCampo = CheckmobApplication.getFieldsOpcoesCampoDao()
                    .searchByIdOpcaoCampo(Long.parseLong(cg.getIdOpcaoCampo()));
            LinearLayout linearLayoutCampoPersonalizado = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_campo_personalizado, null);
            TextView lbCampo = linearLayoutCampoPersonalizado.findViewById(R.id.lbl_titulo);

            lbCampo.setText(cg.getFieldPersonalizado().getNome());

            if(fieldsOpcoesCampo != null) {
                TextView txtValor = linearLayoutCampoPersonalizado.findViewById(R.id.tv_conteudo);
                txtValor.setText(fieldsOpcoesCampo.getNome());
                binding.linearGruposCampo.addView(linearLayoutCampoPersonalizado);
                binding.linearGruposCampo.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private void refreshOnUiThread() {
        // Called from onCreate, which is already on the UI thread, so loadData runs at once rather
        // than later.
        runOnUiThread(this::loadData);
    }

    /**
     * Only the client-context path saves drafts. The service is marked not finished, stored and
     * confirmed with a toast, and any exception is logged and answered with an error toast.
     */
    private void saveDraft() {
        if (!fromMenuPessoa) {
            if (servico != null) {

                try {
                    servico.setFinalizado(false);
                    ChecklistManager.saveServico(servico);

                    Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_sucess), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Logger.logException(e);
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.txt_store_draft_error), Toast.LENGTH_SHORT).show();
                }

            }

            // Cleared whether the save succeeded, failed or there was no service, so later onStop
            // calls do nothing on this path.
            servico = null;
        }
    }

    /**
     * Sorts each field into a text row or an option row. Text rows need a non-blank value and an
     * active field; inactive fields with a value are skipped. A blank or null value, or a null
     * field, falls to the option path.
     */
    private void addCamposPersonalizados(List<CamposPersonalizados> camposPersonalizados) {

        for (CamposPersonalizados cg : camposPersonalizados) {
            if (cg.getValor() != null && cg.getFieldPersonalizado() != null) {
                if(!isBlank(cg.getValor())){
                    if(cg.getFieldPersonalizado().isAtivo()) {
                        LinearLayout linearLayoutCampoPersonalizado = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_campo_personalizado, null);
                        TextView txtCampo = linearLayoutCampoPersonalizado.findViewById(R.id.lbl_titulo);
                        TextView txtValor = linearLayoutCampoPersonalizado.findViewById(R.id.tv_conteudo);

                        txtCampo.setText(cg.getFieldPersonalizado().getNome());
                        txtValor.setText(cg.getValor());

                        binding.linearGruposCampo.addView(linearLayoutCampoPersonalizado);
                        binding.linearGruposCampo.setVisibility(View.VISIBLE);
                        // Only fields that reach a display branch are collected for the edit
                        // screen, and option fields are collected even when
                        // addOpcaoCampoPersonalizado shows nothing.
                        this.camposPersonalizados.add(cg);
                    }
                } else if(!isBlank(cg.getIdOpcaoCampo())
                        && cg.getFieldPersonalizado() != null
                        && !cg.getIdOpcaoCampo().equals("0")
                        && cg.getFieldPersonalizado().isAtivo()) {
                    addOpcaoCampoPersonalizado(cg);
                    this.camposPersonalizados.add(cg);
                }
            } else if(!isBlank(cg.getIdOpcaoCampo()) && cg.getFieldPersonalizado() != null && !cg.getIdOpcaoCampo().equals("0") && cg.getFieldPersonalizado().isAtivo()){
                addOpcaoCampoPersonalizado(cg);
                this.camposPersonalizados.add(cg);
            }
        }
    }

    /**
     * Draws the main address and, if present, one other located address, then fits the camera to
     * them; it returns early until both the person and a styled map exist.
     */
    private void drawAddressMarkers() {
        if (pessoa == null || mapboxMap == null || mapboxMap.getStyle() == null) {
            return;
        }

        // Each call reloads both the address list and the main address from the DAO, so the
        // markers follow the current database state.
        List<Endereco> enderecos = CheckmobApplication.getEnderecoDao().getEnderecosByPessoa(pessoa, true);

        Double latitude = null;
        Double longitude = null;

        Endereco enderecoPrincipal = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalPessoa(pessoa);

        // These stay 0 when the main address has no coordinates, the loop below is skipped, and
        // isValidCoordinates decides whether the location block is hidden.
        double latitudePrincipal = 0d;
        double longitudePrincipal = 0d;

        if(enderecoPrincipal != null && enderecoPrincipal.getLatitude() != null && enderecoPrincipal.getLongitude() != null) {
            latitudePrincipal = enderecoPrincipal.getLatitude();
            longitudePrincipal = enderecoPrincipal.getLongitude();

            // Last located address whose position differs from the main one
            for(Endereco e : enderecos) {
                if (e.getLatitude() != null && e.getLongitude() != null
                        && (e.getLatitude().doubleValue() != latitudePrincipal || e.getLongitude().doubleValue() != longitudePrincipal)) {
                    latitude = e.getLatitude();
                    longitude = e.getLongitude();
                }
            }
        }

        // Without a valid main position nothing is drawn and the location label is hidden, even if
        // another address has coordinates.
        if(!GeoUtils.isValidCoordinates(latitudePrincipal, longitudePrincipal)) {
            binding.lblLocalizacao.setVisibility(View.GONE);
            return;
        }

        binding.lblLocalizacao.setVisibility(View.VISIBLE);

        // Null when the loaded style has no source with this id, in which case the label stays
        // visible but no marker is drawn.
        GeoJsonSource source = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");

        if (source != null) {
            List<Feature> features = new ArrayList<>();

            Feature initialMarker = GeoJsonFeatures.createPoint(latitudePrincipal, longitudePrincipal);

            features.add(initialMarker);

            // With a second valid position both markers are set and the camera fits them with 120
            // padding; otherwise only the main marker is set at zoom 15.
            if(GeoUtils.isValidCoordinates(latitude, longitude)) {
                Feature secondMarker = GeoJsonFeatures.createPoint(latitude, longitude);

                features.add(secondMarker);

                source.setGeoJson(FeatureCollection.fromFeatures(features));


                LatLngBounds latLngBounds = new LatLngBounds.Builder()
                        .include(GeoJsonFeatures.toLatLng(initialMarker))
                        .include(GeoJsonFeatures.toLatLng(secondMarker))
                        .build();

                mapboxMap.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngBounds(latLngBounds, 120));
            } else {
                source.setGeoJson(FeatureCollection.fromFeatures(features));

                mapboxMap.moveCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(GeoJsonFeatures.toLatLng(initialMarker), 15d));
            }
        }
    }

    /**
     * Passes the current person, main address and collected custom fields to NewPessoaActivity
     * with edit-from-details flags, then closes this screen.
     */
    private void openEditScreen() {
        Intent intent = new Intent(hostActivity, NewPessoaActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", false);
        bundle.putBoolean("isEditFromDetails", true);
        bundle.putBoolean("isFromPessoas", true);
        bundle.putSerializable("PESSOA", pessoa);
        bundle.putSerializable("ENDERECO", endereco);
        // The cast works because the field is always the ArrayList created in onCreate.
        bundle.putSerializable("CAMPOS_PERSONALIZADOS", (Serializable) camposPersonalizados);

        intent.putExtra("bundle", bundle);
        startActivity(intent);

        finish();
    }

    /**
     * Draws the "icon_id" image for each feature in "geojson_source_id"; overlap is allowed so
     * that two nearby markers both stay visible, and the icon is shifted 4 units down.
     */
    private void addMarkerLayer(@NonNull Style loadedStyle) {
        loadedStyle.addLayer(new SymbolLayer(
                "marker_layer_id",
                "geojson_source_id"
        ).withProperties(
                PropertyFactory.iconImage("icon_id"),
                PropertyFactory.iconAllowOverlap(true),
                PropertyFactory.iconSize(1f),
                PropertyFactory.iconOffset(new Float[]{0f, 4f})
        ));
    }

    /**
     * Links each contact icon to its intent action and the floating button to the edit screen.
     */
    private void setClickListeners() {
        binding.ivIniciarChamada.setOnClickListener(this::dialTelefone);
        binding.ivWhatsapp.setOnClickListener(this::openWhatsappTelefone);
        binding.ivWhatsappCelular.setOnClickListener(this::openWhatsappCelular);
        binding.ivIniciarChamadaCelular.setOnClickListener(this::dialCelular);
        binding.ivIniciarMensagem.setOnClickListener(this::sendSms);
        binding.ivMandarEmail.setOnClickListener(this::sendEmail);
        binding.fabInicial.setOnClickListener(this::onEditClick);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies the slide-right transition after the default back handling has started finishing
        // the activity.
        AppUtils.transitionSlideRight(hostActivity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = PessoaDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AppUtils.updateTaskDescription(this);

        hostActivity = this;
        servico = ServicoSession.getServico();
        camposPersonalizados = new ArrayList<>();

        // An ongoing record hides the edit button whatever the app client config says.
        boolean isOnGoingRecord = getIntent().getBooleanExtra("ONGOING_RECORD", false);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle extra throws here; missing ids read as 0 and then go to queryForId.
        long idPessoaIntent = bundle.getLong("ID_PESSOA");
        long idClienteIntent = bundle.getLong("ID_CLIENTE");
        cliente = CheckmobApplication.getClienteDao().queryForId(idClienteIntent);
        pessoa = CheckmobApplication.getPessoaDao().queryForId(idPessoaIntent);
        fromMenuPessoa = bundle.getBoolean("FROM_MENU_PESSOA", false);

        // An unknown person shows a not-found toast on the main thread and stops before listeners,
        // the map or loadData are set up.
        if (pessoa == null) {
            LabelCache cache = new LabelCache();
            AppUtils.postToastOnMainThread(getString(R.string.dynamic_info_not_found, cache.getPersonLabel(this)));
            finish();
            return;
        }

        ClienteDao clienteDAO = CheckmobApplication.getClienteDao();
        // For persons already sent, the active clients come from the DAO; otherwise the stored ids
        // are space-separated, e.g. "12 34" loads clients 12 and 34, and empty tokens and unknown
        // ids are skipped.
        if(pessoa.isEnviado()) {
            clientes = clienteDAO.listAtivosByPessoa(pessoa.getId());
        } else {
            clientes = new ArrayList<>();

            String idsClientesSelecionadas = pessoa.getIdsClientesSelecionadas();
            if(idsClientesSelecionadas != null) {
                String[] ids = idsClientesSelecionadas.split(" ");

                for (String id : ids) {
                    if (!id.equals(" ") && !id.equals("")) {
                        Cliente c = clienteDAO.queryForId(Long.valueOf(id));

                        if (c != null) {
                            clientes.add(c);
                        }
                    }

                }
            }
        }

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));

        binding.toolbar.setTitle(pessoa.getNome());
        setSupportActionBar(binding.toolbar);
        ActionBar toolbar = getSupportActionBar();
        if(toolbar != null) {
            toolbar.setDisplayHomeAsUpEnabled(true);
            toolbar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // Runs before initMap, so the first marker draw inside loadData finds no map, and
        // onMapReady or the style callback draws the markers later.
        refreshOnUiThread();

        // Add Touch Listeners
        setClickListeners();

        initMap();

        AppCliente appCliente = CheckmobApplication.getAppCliente();
        // The edit button stays when the config is missing or allows editing or registering
        // persons and this is not an ongoing record; then the content gets a 70dp bottom margin so
        // the button has room below it.
        if ((appCliente == null || appCliente.isEditarPessoa() || appCliente.isCadastraPessoa()) && !isOnGoingRecord) {
            int spaceToPx = ImageUtils.dpToPx(70, this);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams();
            // Only the bottom margin changes, and the other three are copied from the current
            // layout params.
            params.setMargins(
                    ((ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams()).leftMargin,
                    ((ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams()).topMargin,
                    ((ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams()).rightMargin,
                    spaceToPx
            );

            binding.linearPrincipal.setLayoutParams(params);
        } else {
            binding.fabInicial.hide();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is destroyed after the activity's own teardown, matching the forwarding order of
        // the other lifecycle methods.
        binding.mapView.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow finishes the screen with the slide transition, and the item still
        // goes on to the superclass.
        if (id == android.R.id.home) {
            finish();
            AppUtils.transitionSlideRight(hostActivity);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The map writes its state into outState before the superclass saves the activity state.
        binding.mapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        binding.mapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();
        boolean isScreenOn;

        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        // A null PowerManager counts as screen off, which skips the draft save.
        isScreenOn = powerManager != null && powerManager.isInteractive();

        // Keep the current service as a draft when leaving while the screen is still on
        if (isScreenOn && !isFinishing()) {
            saveDraft();
        }
    }
}
