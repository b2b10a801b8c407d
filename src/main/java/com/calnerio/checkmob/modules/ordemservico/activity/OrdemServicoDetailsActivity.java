/*
 * Shows one service order, loaded by the ID_OS extra, and moves it through its lifecycle: accept
 * or reject, start, open a record, finalize, close, cancel, delete and reschedule. onCreate checks
 * the order and its client first. bindData then fills the views, builds the checklist rows, loads
 * the records and lets bindActions choose the main button from getActionState. Status changes go
 * through saveOs, finalizarServico, encerrarServico or cancelOs; when the connection is fast
 * enough a sync task sends the order, and otherwise the order is stored locally as not sent before
 * the screen finishes or reloads. ServicoSession holds the current order and record for other
 * screens and is cleared by finishAndCleanup. A Mapbox map marks the client's main address, and a
 * receiver registered between onResume and onPause reloads records or resyncs the order.
 */
package com.calnerio.checkmob.modules.ordemservico.activity;

import base.BaseActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.dao.QuestionarioDao;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.cliente.activity.ClienteDetailsActivity;
import com.calnerio.checkmob.modules.ordemservico.adapter.RegistroOrdemServicoAdapter;
import com.calnerio.checkmob.modules.pessoa.activity.PessoaDetailsActivity;
import com.calnerio.checkmob.modules.registro.activity.CheckinActivity;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import app.serviceorder.sync.OrderAcceptTask;
import app.serviceorder.sync.OrderCloseTask;
import app.serviceorder.sync.OrderUploadTask;
import tasks.OrdemServicoRefresher;
import app.serviceorder.sync.SendAcceptOrdemTask;

import app.databinding.DialogTextareaBinding;
import app.databinding.OrdemServicoDetailsBinding;

import app.model2.BroadcastAction;
import app.model2.NotificationChannel2;
import app.model2.Priority;
import app.model2.ServiceStatus;

import app.notify.OrdemServicoNotification;
import app.notify.RegistroNotification;
import app.notify.ServiceNotifier;

import app.service.ChecklistManager;
import app.service.HorarioValidator;
import app.service.ServicoSession;

import app.util.AppPreferences;
import app.util.DateFormatter;
import app.util.ImageUtils;
import app.util.NetworkUtils;
import app.util.NotificationScheduler;

import account.SessionManager;
import geo.GeoJsonFeatures;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Most actions check HorarioValidator.isRegistroAllowed before changing the order, and saveOs
 * checks it again. A change attempted outside the allowed hours is therefore refused with a toast
 * at either point.
 */
public class OrdemServicoDetailsActivity extends BaseActivity {
    /**
     * Stays null until the getMapAsync callback runs, which is why updateMapLocation returns early
     * while map or its style is still missing.
     */
    private MapboxMap map;
    private OrdemServicoDetailsBinding binding;
    /**
     * Loaded in onCreate and reloaded from the DAO after syncOs completes. Handlers change this
     * object in place before saving it, so a change that is not saved still shows in later
     * bindData calls on this instance.
     */
    private OrdemServico ordemServico;
    /**
     * Set only in onCreateOptionsMenu; updateMenu reads it without a null check, so updateMenu
     * must run after the menu has been created.
     */
    private Menu menu;
    /**
     * Set to true by loadServicos when any record of the order is not finalized. Nothing in this
     * class resets it to false, and checkAndFinalize refuses to close the order while it is true.
     */
    private boolean hasUnfinishedServico = false;
    private LabelCache labels;
    private BroadcastReceiver receiver;
    /**
     * Taken from the isFromAcompanhamento extra. It switches both the status shown and the action
     * state to statusAcompanhamento instead of status.
     */
    private boolean fromAcompanhamento = false;
    /**
     * LITERAL makes the single space match as plain text; openMaps uses it to turn spaces into '+'
     * in the navigation query.
     */
    private final Pattern spacePattern = Pattern.compile(" ", Pattern.LITERAL);
    /**
     * Filled by loadServicos; null until then. Both finalize checks treat null the same as an
     * empty list when records are mandatory.
     */
    private List<Servico> servicos;
    private AppUtils utils;
    /**
     * Assigned at the end of onCreate, after bindData has run; it is read later when notifications
     * are shown or cancelled.
     */
    private boolean usesRegistro = false;

    /**
     * Used as the reject dialog's negative button handler. AlertDialog dismisses itself after a
     * button click, so the handler has no work to do.
     */
    private static void doNothing(DialogInterface dialog, int which) {
        // Do nothing. This intentionally left blank.
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OrdemServicoDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        Bundle extras = getIntent().getExtras();

        // Without extras there is no order id, so the screen shows a generic error and closes
        // before any field is initialised.
        if(extras == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        utils = new AppUtils();
        labels = new LabelCache();

        // If ID_OS is missing, getLong returns 0. The lookup then normally finds no order, and the
        // null case below catches that.
        ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(extras.getLong("ID_OS"));
        fromAcompanhamento = extras.getBoolean("isFromAcompanhamento", false);
        // A non-null clientResource marks a blocking error; it holds the label named in the
        // message. The order label is used when the current user's link to an existing order is
        // not active.
        String clientResource = ordemServico != null && !CheckmobApplication.getOrdemServicoUsuarioDao().vinculoUsuarioAtualAtivo(ordemServico.getId()) ? labels.getServiceOrderLabel(this) : null;

        // A missing order is reported with the same order label.
        if(ordemServico == null) clientResource = labels.getServiceOrderLabel(this);

        // Checked after the two order cases, so an order without a client is reported with the
        // client label. This also keeps the getCliente calls further down from meeting null.
        if(ordemServico != null && ordemServico.getCliente() == null) clientResource = labels.getClientLabel(this);

        if (clientResource != null) {
            AppUtils.postToastOnMainThread(getString(R.string.mensagem_erro_cliente_os, clientResource));
            finish();
            return;
        }

        // A deleted or inactive client does not stop loading; the snackbar appears over the bound
        // screen, and its OK button closes it.
        if (ordemServico.getCliente().isExcluido() || !ordemServico.getCliente().isAtivo()) showClientError();

        // Makes this order the current one in ServicoSession for the record and check-in screens;
        // finishAndCleanup clears it again.
        ServicoSession.setOrdemServico(ordemServico);

        // Falls back to the generic order label when the processed name is blank.
        String title = StringUtils.isBlank(ordemServico.getNomeTratado()) ? labels.getServiceOrderLabel(this) : ordemServico.getNomeTratado();
        binding.toolbar.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_orange));
        binding.toolbar.setTitle(title);
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        // runOnUiThread runs loadMap at once when called on the main thread, as it is from
        // onCreate. Only map readiness arrives later, through getMapAsync.
        loadMapAsync();
        bindData();

        // For an order not yet viewed, SendAcceptOrdemTask is started with the order's web id as
        // soon as the screen opens.
        if (!ordemServico.isVisualizado()) {
            SendAcceptOrdemTask sendAcceptOrdemTask = new SendAcceptOrdemTask(this, ordemServico.getIdWeb(), null);
            sendAcceptOrdemTask.execute();

        }

        // Lets a notification's reject action open this screen with the rejection dialog already
        // showing.
        if (extras.getBoolean("IS_RECUSAR_NOTIFICACAO", false)) showRejectDialog();

        usesRegistro = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();
    }

    private void loadMapAsync() {
        runOnUiThread(this::loadMap);
    }

    /**
     * Runs after the style has loaded. The source has to exist before addMarkerLayer adds a layer
     * that points to it, and updateMapLocation needs both to place the pin.
     */
    private void setupMapStyle(Style style) {
        GeoJsonSource source = new GeoJsonSource("geojson_source_id");
        style.addSource(source);
        addMarkerLayer(style);
        updateMapLocation();
    }

    private void loadMap() {
        // MapView needs onCreate before getMapAsync. It is given an empty Bundle, so no saved map
        // state is restored.
        binding.mapView.onCreate(new Bundle());
        binding.relativeScroll.setVisibility(View.VISIBLE);
        binding.mapView.getMapAsync(mapboxMap -> {
            map = mapboxMap;

            // On the first load there is no style, so one is built with the marker image
            // registered as icon_id. When a style already exists, only the location is refreshed.
            if (map.getStyle() == null) {
                map.setStyle(
                        new Style.Builder()
                                .fromUri("mapbox://styles/mapbox/streets-v11")
                                .withImage(
                                        "icon_id",
                                        BitmapFactory.decodeResource(getResources(), R.drawable.mapbox_marker_icon_default)
                                ),
                        this::setupMapStyle
                );
            } else {
                updateMapLocation();
            }

            // These settings run on every map-ready callback, whichever branch ran above.
            map.getUiSettings().setCompassEnabled(false);
            // Scrolls the page back to the top once the map is ready.
            binding.scrollRoot.scrollTo(0, 0);
        });
    }

    /**
     * Each factory passes a method reference to utils.createClickListener. The referenced methods
     * return Void and declare Exception, which is the shape that helper takes.
     */
    private View.OnClickListener createAceitarListener() {
        return utils.createClickListener(this::aceitarOs);
    }

    private View.OnClickListener createFinalizarListener() {
        return utils.createClickListener(this::checkAndFinalizeAction);
    }

    private View.OnClickListener createEncerrarListener() {
        return utils.createClickListener(this::checkAndEncerrar);
    }

    private View.OnClickListener createRejectListener() {
        return utils.createClickListener(this::checkAndRejectAction);
    }

    private View.OnClickListener createStartListener() {
        return utils.createClickListener(this::checkAndStart);
    }

    /**
     * The source id and icon id must match the ones used in setupMapStyle and in the style builder
     * in loadMap, or the layer has no data or no image. iconAllowOverlap keeps the pin visible
     * even where it collides with map labels.
     */
    private void addMarkerLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addLayer(new SymbolLayer("marker_layer_id", "geojson_source_id").withProperties(
                PropertyFactory.iconImage("icon_id"),
                PropertyFactory.iconAllowOverlap(Boolean.TRUE),
                PropertyFactory.iconSize(1f)));
    }

    /**
     * Fills every view from ordemServico and then rebuilds the checklist rows, the records and the
     * action button. Callers that bind again clear holderChecklists first, because loadChecklists
     * only adds rows.
     */
    private void bindData() {
        binding.lblCliente.setText(getString(R.string.txt_dados, labels.getServiceOrderLabel(this)));
        binding.lblChecklistsAFazer.setText(labels.getClientLabel(this));
        binding.lblSegmento.setText(labels.getSegmentLabel(this));
        binding.lblEquipe.setText(labels.getPersonLabel(this));
        binding.lblDataHora.setText(labels.getGroupLabel(this));
        binding.lblBotao.setText(labels.getChecklistsLabel(this));

        AppCliente appCliente = CheckmobApplication.getAppCliente();

        // The segment row is hidden when the order has no segment, when there is no app client, or
        // when the client does not use segments.
        if (StringUtils.isBlank(ordemServico.getSegmento()) || appCliente == null || !appCliente.isUtilizarSegmento()) {
            binding.llSegmento.setVisibility(View.GONE);
        } else binding.txtSegmento.setText(ordemServico.getSegmento());

        if (StringUtils.isBlank(ordemServico.getPessoa())) {
            binding.llChecklistsAFazer.setVisibility(View.GONE);
        } else binding.txtPessoa.setText(ordemServico.getPessoa());

        if (ordemServico.isCriadoWeb()) {
            ServiceStatus osStatus;
            if (fromAcompanhamento) {
                // Orders opened from the follow-up screen show statusAcompanhamento; all others
                // show status.
                osStatus = ServiceStatus.byStatus(ordemServico.getStatusAcompanhamento());
            } else {
                osStatus = ServiceStatus.byStatus(ordemServico.getStatus());
            }

            // A status code that ServiceStatus does not know closes the screen. The return only
            // leaves bindData, so the rest of the binding below is skipped.
            if (osStatus == null) {
                AppUtils.postToastOnMainThread(getString(R.string.error_format));
                finish();
                return;
            }

            binding.iconStatus.setImageResource(osStatus.getImgRes());
            ImageUtils.tintImageView(binding.iconStatus, osStatus.getColorRes());
            binding.txtStatus.setText(getString(osStatus.getStringRes()));
        } else {
            // Orders created offline have no server status, so a fixed offline icon and text are
            // shown instead.
            binding.iconStatus.setImageResource(R.drawable.ic_cloud_off);
            binding.txtStatus.setText(getResources().getText(R.string.created_offline));
        }

        if (StringUtils.isBlank(ordemServico.getNome())) {
            binding.llNome.setVisibility(View.GONE);
        } else {
            binding.txtNome.setText(ordemServico.getNome());
        }

        Segmento segmentoPadrao = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();

        // Runs after the first segment check. It can hide the row when the order uses the default
        // segment, but its else branch only sets the text again and never shows a row that is
        // already hidden.
        if (segmentoPadrao != null && segmentoPadrao.getId() == ordemServico.getIdSegmento()) {
            binding.llSegmento.setVisibility(View.GONE);
        } else {
            binding.txtSegmento.setText(ordemServico.getSegmento());
        }

        if (ordemServico.getCliente() != null && !StringUtils.isBlank(ordemServico.getCliente().getNome())) {
            binding.txtCliente.setText(ordemServico.getCliente().getNome());
        }

        // The same main-address lookup feeds both this text and updateMapLocation. A blank
        // formatted address hides the client address block and the directions button.
        Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(ordemServico.getCliente());
        String enderecoFormatado = GeoUtils.formatFullAddress(endereco, true);

        if (!StringUtils.isBlank(enderecoFormatado)) {
            binding.txtEndereco.setText(enderecoFormatado);
            // Captures this endereco, so the directions button uses the address as it was when
            // bound.
            binding.btnComoChegar.setOnClickListener(v -> openMaps(endereco));
        } else {
            binding.llCliente.setVisibility(View.GONE);
        }

        binding.txtDataHora.setText(DateFormatter.format(ordemServico.getDataConclusaoEsperada(), "dd/MM/yyyy - HH:mm"));

        if (ordemServico.getGrupo() != null) {
            binding.txtEquipe.setText(ordemServico.getGrupo().getNome());
        } else {
            binding.llContato.setVisibility(View.GONE);
        }

        // Both of these only apply to orders that are not finalized. A finalized order keeps the
        // normal colours and never shows the edit-date button.
        if (!ordemServico.isFinalizado()) {
            // When the expected completion date is before now, the overdue colour is applied.
            // showDateChangeDialog sets the colour back to grey after a new date is saved.
            if (ordemServico.getDataConclusaoEsperada().before(new Date(System.currentTimeMillis()))) {
                int color = AppUtils.getColorCompat(R.color.cm_reprovado);
                binding.lblDadosOs.setTextColor(color);
                binding.txtDataHora.setTextColor(color);
            }
            // The date can be edited from the phone only while the status is AGENDADA or
            // DESPACHADA and the app client allows editing orders on mobile.
            if ((ordemServico.getStatus() == ServiceStatus.AGENDADA.getCode() || ordemServico.getStatus() == ServiceStatus.DESPACHADA.getCode()) && (appCliente != null && appCliente.isEditarOrdemServicoMobile())) {
                binding.btnEditarData.setVisibility(View.VISIBLE);
                binding.btnEditarData.setOnClickListener(v -> onEditClick(v));
            }
        }

        if (ordemServico.getTipoServico() == null) {
            binding.llTipoServico.setVisibility(View.GONE);
        } else {
            binding.txtTipoServico.setText(ordemServico.getTipoServico().getNome());
        }

        if (!StringUtils.isBlank(ordemServico.getObservacao())) {
            binding.txtObservacao.setText(ordemServico.getObservacao());
        } else {
            binding.llObservacao.setVisibility(View.GONE);
        }

        // byCode can return null for an unknown code. Null and SEM_PRIORIDADE both hide the
        // priority row.
        Priority prioridade = Priority.byCode(ordemServico.getNivelPrioridade());

        if (prioridade != null && prioridade != Priority.SEM_PRIORIDADE) {
            binding.txtPrioridade.setText(prioridade.getStringRes());
            ImageUtils.tintImageView(binding.imgPrioridade, prioridade.getColorRes());
            binding.llPrioritario.setVisibility(View.VISIBLE);
        } else {
            binding.llPrioritario.setVisibility(View.GONE);
        }

        // Both info buttons check the client again when clicked, because the client may be deleted
        // or inactive at that point.
        binding.ibInfoCliente.setOnClickListener(v -> onClienteClick(v));
        binding.ibInfoPessoa.setOnClickListener(v -> onPessoaClick(v));

        // loadServicos must run before bindActions' listeners are used, since the finalize checks
        // read servicos and hasUnfinishedServico.
        loadChecklists();
        loadServicos();
        bindActions();
    }

    private void bindActions() {
        // getActionState returns either one of the ACTION_STATE constants or the local values 4
        // and -1. The value 4 equals ACTION_STATE_ABERTA and -1 matches no case.
        int actionState = getActionState();

        switch (actionState) {
            // The order is waiting for acceptance and rejection is not allowed, so only the accept
            // area is wired and the reject area is hidden.
            case ACTION_STATE_PENDENTE:
                binding.linearBotao.setVisibility(View.GONE);
                binding.layoutAceitarRecusar.setVisibility(View.VISIBLE);
                binding.linearAceitar.setOnClickListener(createAceitarListener());
                binding.linearPrincipal.setVisibility(View.GONE);
                break;

            // Same as the case above, but linearPrincipal stays visible and is wired to the
            // rejection flow.
            case ACTION_STATE_PENDENTE_ACEITAR_RECUSAR:
                binding.linearBotao.setVisibility(View.GONE);
                binding.layoutAceitarRecusar.setVisibility(View.VISIBLE);
                binding.linearAceitar.setOnClickListener(createAceitarListener());
                binding.linearPrincipal.setOnClickListener(createRejectListener());
                break;

            // The order is accepted but not started, so the main button asks to start it. The
            // empty string fills the format argument of the label.
            case ACTION_STATE_ACEITA:
                binding.lblAceitar.setText(String.format(getString(R.string.txt_iniciar_ordem_servico), ""));
                binding.linearBotao.setOnClickListener(createStartListener());
                break;

            // Reached through the value 4 that getActionState returns for orders in execution or
            // open. llDadosOs starts a record, and the main button finalizes the order.
            case ACTION_STATE_ABERTA:
                binding.lblAceitar.setText(String.format(getString(R.string.finalizar_os), ""));
                binding.llDadosOs.setVisibility(View.VISIBLE);
                binding.llDadosOs.setOnClickListener(v -> onFinalizarClick(v));
                binding.linearBotao.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_orange_background));
                binding.linearBotao.setOnClickListener(createFinalizarListener());
                break;

            // A finalized order that is neither closed nor not-done gets a grey, label-only
            // button; no click listener is set here.
            case ACTION_STATE_FINALIZADA:
                binding.lblAceitar.setText(getString(R.string.txt_finalizada));
                binding.linearBotao.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_grey_background));
                break;

            // Only reached from the follow-up screen while the follow-up status is not ENCERRADA;
            // the main button then offers to close the order.
            case ACTION_STATE_FINALIZADO:
                binding.lblAceitar.setText(getString(R.string.lbl_encerrar));
                binding.linearBotao.setOnClickListener(createEncerrarListener());
                binding.linearBotao.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_orange_background));
                break;

            // Closed orders clear any earlier listener, so a rebind after syncOs leaves no action
            // attached.
            case ACTION_STATE_ENCERRADA:
                binding.lblAceitar.setText(getString(R.string.lbl_encerrada));
                binding.llDadosOs.setVisibility(View.GONE);
                binding.linearBotao.setOnClickListener(null);
                binding.linearBotao.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_grey_background));
                break;

            case ACTION_STATE_NAO_REALIZADO:
                binding.lblAceitar.setText(getString(R.string.txt_nao_realizada));
                binding.llDadosOs.setVisibility(View.GONE);
                binding.linearBotao.setOnClickListener(null);
                binding.linearBotao.setBackgroundColor(AppUtils.getColorCompat(R.color.cm_grey_background));
                break;

            // Covers -1, returned when there is no app client, and hides the main button.
            default:
                binding.linearBotao.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Marks the order accepted now with status AGENDADA and writes it to the DAO at once. It then
     * notifies the server, schedules an alarm for the expected completion date and calls saveOs
     * with isRegister true, so the screen reloads or goes to check-in.
     */
    private Void aceitarOs() throws Exception {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return null;
        }

        // These fields are saved with update here, before saveOs decides between sending now or
        // keeping the order for later.
        ordemServico.setDataAceito(new Date(System.currentTimeMillis()));
        ordemServico.setStatusByTipo(ServiceStatus.AGENDADA.getCode());
        CheckmobApplication.getOrdemServicoDao().update(ordemServico);
        AppUtils.updateIntercomUser("Ordem de serviço aceita no mobile");

        SendAcceptOrdemTask sendAcceptOrdemTask = new SendAcceptOrdemTask(this, ordemServico.getIdWeb(), null);
        sendAcceptOrdemTask.execute();
        Bundle bundle = new Bundle();
        bundle.putLong("ID_OS", ordemServico.getId());
        // The alarm carries ID_OS in its bundle and uses the fixed request id 123 on the OS_ALARM
        // channel.
        NotificationScheduler.scheduleOrderNotification(
                this,
                ordemServico.getDataConclusaoEsperada(),
                123,
                NotificationChannel2.OS_ALARM.getChannelId(),
                getString(R.string.app_name),
                String.format(getString(R.string.alarm_ordem_servico), ordemServico.getNomeTratado()),
                R.drawable.ic_enviar,
                bundle
        );

        // The message joins the order label, its processed name and a fixed string resource.
        // saveOs only shows it on the local path when isRegister is false, so with true here it is
        // not shown on that path.
        saveOs(ordemServico, labels.getServiceOrderLabel(this) + " " + ordemServico.getNomeTratado() + getString(R.string.txt_adicionado_em) + labels.getServiceOrdersLabel(this), true);

        return null;
    }

    /**
     * Checks run in this order: app client present, allowed hours, no record drafts, then at least
     * one record when records are mandatory. The first failure shows a toast and stops; only if
     * all pass does the confirmation open.
     */
    private Void checkAndFinalizeAction() throws Exception {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return null;
        }

        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return null;
        }

        // The false argument is passed unchanged to the DAO's draft query.
        if (CheckmobApplication.getServicoDao().hasRascunhosFromOS(ordemServico, false)) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_contain_form_drafts_dynamic, getString(R.string.records).toLowerCase()));
            return null;
        }

        if (appCliente.isRegistroOrdemServicoObrigatorio()) {
            if (servicos == null || servicos.isEmpty()) {
                AppUtils.postToastOnMainThread(getString(R.string.registro_obrigatorio_os));
                return null;
            }
        }

        showFinalizeDialog();

        return null;
    }

    /**
     * The dialog cannot be dismissed by tapping outside. OK runs finalizarServico; Cancel only
     * dismisses the dialog.
     */
    private void showFinalizeDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        alertDialogBuilder.setTitle(String.format(getString(R.string.txt_deseja_encerra_a), labels.getServiceOrderLabel(this).toLowerCase()))
                .setMessage(getString(R.string.txt_voce_nao_podera_fazer_alteracoes))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> finalizarServico())
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> AppUtils.dismissDialogSafely(this, dialog));

        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        // Passes the dialog to AppUtils.dismissDialogWithActivity right after showing it, tying it
        // to this activity.
        AppUtils.dismissDialogWithActivity(this, dialog);
    }

    /**
     * Entry point of the reject button. Only the allowed-hours check comes before the reason
     * dialog.
     */
    private Void checkAndRejectAction() throws Exception {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return null;
        }

        showRejectDialog();

        return null;
    }

    /**
     * The positive button is created with a null listener and then replaced in onShowListener. A
     * real button listener can leave the dialog open, so a blank reason shows a toast and keeps
     * the text field.
     */
    private void showRejectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        DialogTextareaBinding dialogBinding  = DialogTextareaBinding.inflate(getLayoutInflater());
        LinearLayout linearLayout = dialogBinding.getRoot();
        dialogBinding.tvTitle.setText(getString(R.string.rejeitar_os, ""));
        builder.setView(linearLayout);
        builder.setNegativeButton(getString(R.string.cancel), OrdemServicoDetailsActivity::doNothing);
        // getButton returns the button only after the dialog is shown, which is why the listener
        // is attached in onShowListener.
        builder.setPositiveButton(getString(R.string.btn_send), null);

        final AlertDialog dialog = builder.create();

        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                String motivo = dialogBinding.editText.getText().toString();

                // Whitespace-only reasons count as blank and are refused.
                if (!StringUtils.isBlank(motivo)) {
                    ordemServico.setDataAceito(new Date(System.currentTimeMillis()));
                    ordemServico.setMotivo(motivo);
                    // Rejection marks the order deleted and not sent and uses setStatus directly
                    // rather than setStatusByTipo. The accepted date is set to the moment of
                    // rejection.
                    ordemServico.setExcluido(true);
                    ordemServico.setEnviado(false);
                    ordemServico.setStatus(ServiceStatus.REJEITADA.getCode());
                    // isRegister false with an empty message. On the local path saveOs shows no
                    // toast, saves the order and returns result 141 to the caller.
                    saveOs(ordemServico, "", false);
                    AppUtils.dismissDialogSafely(this, dialog);
                } else {
                    AppUtils.postToastOnMainThread(getString(R.string.insira_razao_rejeitar));
                }
            });
        });

        dialog.show();
        AppUtils.dismissDialogWithActivity(this, dialog);
    }

    /**
     * Asks for confirmation before starting. On confirm, the order moves to ABERTA and goes
     * through saveOs with isRegister true.
     */
    private Void checkAndStart() throws Exception {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setTitle(String.format(getString(R.string.deseja_iniciar_os), labels.getServiceOrderLabel(this).toLowerCase()))
                .setMessage(getString(R.string.status_os_em_execucao))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.iniciar), (dialog, which) -> {
                    // Only the first start sets dataInicio; starting again keeps the original
                    // start time.
                    if (ordemServico.getDataInicio() == null) {
                        ordemServico.setDataInicio(new Date(System.currentTimeMillis()));
                    }

                    ordemServico.setStatusByTipo(ServiceStatus.ABERTA.getCode());
                    AppUtils.updateIntercomUser("Ordem de serviço iniciada no mobile");
                    // With isRegister true, the local path in saveOs either goes to check-in
                    // through startRegistro or reopens this screen with the new status.
                    saveOs(ordemServico, "", true);
                    AppUtils.dismissDialogSafely(this, dialog);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> AppUtils.dismissDialogSafely(this, dialog));

        Dialog dialog = builder.create();
        dialog.show();
        AppUtils.dismissDialogWithActivity(this, dialog);

        return null;
    }

    /**
     * Closes the order after confirmation. The flags are set on the in-memory order before
     * encerrarServico decides between uploading now and saving locally.
     */
    private Void checkAndEncerrar() throws Exception {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setTitle(String.format(getString(R.string.deseja_encerrar_os), labels.getServiceOrderLabel(this).toLowerCase()))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Closing sets in-execution and finalized together with status ENCERRADA, so a
                    // later getActionState on this object returns ACTION_STATE_ENCERRADA.
                    ordemServico.setEmExecucao(true);
                    ordemServico.setFinalizado(true);
                    ordemServico.setStatus(ServiceStatus.ENCERRADA.getCode());
                    encerrarServico(ordemServico);

                    AppUtils.dismissDialogSafely(this, dialog);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> AppUtils.dismissDialogSafely(this, dialog));

        Dialog dialog = builder.create();
        dialog.show();
        AppUtils.dismissDialogWithActivity(this, dialog);

        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fragment_detalhes_registro, menu);
        // Stored so that updateMenu, called again after a sync, can change item visibility.
        this.menu = menu;
        updateMenu();
        return true;
    }

    /**
     * The resend item is always shown and the observation item is always hidden. The items that
     * depend on the order are left as inflated when ordemServico is null.
     */
    private void updateMenu() {
        menu.findItem(R.id.adc_observacao).setVisible(false);
        menu.findItem(R.id.it_reenviar).setVisible(true);

        if (ordemServico == null) return;

        // Refreshing from the server only applies to orders created on the web. Deleting is only
        // offered once the order is finalized.
        menu.findItem(R.id.it_atualizar).setVisible(ordemServico.isCriadoWeb());
        menu.findItem(R.id.delete).setVisible(ordemServico.isFinalizado());
        // Cancelling needs an order that is both accepted and in execution or open.
        menu.findItem(R.id.it_cancelar).setVisible(ordemServico.isAceito() && ordemServico.isEmExecucaoOuAberta());

        MenuItem mFinalizar = menu.findItem(R.id.it_finalizar);

        // Only the user who created the order sees the finalize item, and only while the order is
        // in execution or open.
        if (ordemServico.getIdUsuarioCriador() == SessionManager.getInstance().getUserId()) {
            mFinalizar.setVisible(ordemServico.isEmExecucaoOuAberta());
        } else {
            mFinalizar.setVisible(false);
        }
    }

    /**
     * Wi-Fi goes straight on. Mobile data first asks for confirmation, and declining does nothing.
     * No connection shows a toast.
     */
    private void onReenviar() {
        if (NetworkUtils.isWifiConnected(this)) {
            refreshIfOnline();
        } else if (NetworkUtils.isMobileNetworkConnected(this)) {
            utils.showConfirmDialog(this, getString(R.string.txt_3g_connection), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {
                @Override
                public void onPositive() {
                    refreshIfOnline();
                }

                @Override
                public void onNegative() {

                }
            });
        } else {
            AppUtils.postToastOnMainThread(getString(R.string.txt_no_connection));
        }
    }

    /**
     * When CheckmobApplication reports an active service, the screen is rebound, with the
     * checklist rows cleared first to avoid duplicates. Otherwise pending photos are pushed.
     */
    private void refreshIfOnline() {
        if (CheckmobApplication.isAnyServiceActive()) {
            binding.holderChecklists.removeAllViews();
            bindData();
            return;
        }

        utils.pushPendingPhotos(this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finishAndCleanup();
        } else if (id == R.id.delete) {
            confirmDelete();
        } else if (id == R.id.it_cancelar) {
            showCancelDialog(this, ordemServico);
        } else if (id == R.id.it_finalizar) {
            checkAndFinalize();
        } else if (id == R.id.it_reenviar) {
            onReenviar();
        } else if (id == R.id.it_atualizar) {
            syncOs();
        }

        // Returns false for every item, after the matching handler has already run.
        return false;
    }

    /**
     * The checks are ordered and the first match wins. The follow-up origin comes first, then the
     * finalized states, then in-progress orders, then acceptance. For example, a finalized order
     * with status NAO_REALIZADA returns ACTION_STATE_NAO_REALIZADO even if it was accepted.
     */
    private int getActionState() {
        final int ENDED = ServiceStatus.ENCERRADA.getCode();
        final int CANCELED = ServiceStatus.NAO_REALIZADA.getCode();

        // The value 4 matches ACTION_STATE_ABERTA, so in-progress orders take that branch in
        // bindActions.
        final int STATE_FINALIZE = 4;
        final int STATE_DO_NOTHING = -1;
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) return STATE_DO_NOTHING;

        // From the follow-up screen, any follow-up status other than ENCERRADA allows closing;
        // otherwise the order is shown as closed.
        if (fromAcompanhamento) {
            if (ordemServico.getStatusAcompanhamento() != ENDED) return ACTION_STATE_FINALIZADO; // permite encerrar a OS vinda do acompanhamento
            return ACTION_STATE_ENCERRADA;
        }

        if (ordemServico.isFinalizado()) {
            if (ordemServico.getStatus() == ENDED) return ACTION_STATE_ENCERRADA;
            if (ordemServico.getStatus() == CANCELED) return ACTION_STATE_NAO_REALIZADO;
            return ACTION_STATE_FINALIZADA;
        }

        // If the client accepts orders automatically, or the order is already accepted, the next
        // check returns ACTION_STATE_ACEITA.
        if (ordemServico.isEmExecucaoOuAberta()) return STATE_FINALIZE;

        // aceita
        if (appCliente.isAceitaOSAutomatico() || ordemServico.isAceito())
            return ACTION_STATE_ACEITA;

        // Reached only for orders that are not accepted. The client setting decides whether
        // rejection is offered with acceptance.
        if (!ordemServico.isAceito()) {
            if (appCliente.isPermitirAceitarOS()) return ACTION_STATE_PENDENTE_ACEITAR_RECUSAR;
            return ACTION_STATE_PENDENTE;
        }

        return STATE_DO_NOTHING;
    }

    /**
     * Static so it can serve as the cancel dialog's button handler with everything passed in. For
     * that reason it builds its own LabelCache instead of using the activity's field.
     */
    private static void cancelOs(DialogTextareaBinding dialogBinding, OrdemServico ordemServico, Activity activity, AlertDialog dialog, View view) {
        String reasonPhase = dialogBinding.editText.getText().toString();

        // A blank reason leaves the dialog open with a toast, because the positive button was
        // rebound in bindCancelButton.
        if (!StringUtils.isBlank(reasonPhase)) {
            LabelCache labels = new LabelCache();
            // The stored reason is the txt_cancelada resource formatted with what was typed. The
            // order is set to FINALIZADO with a conclusion time of now, not deleted and not sent.
            ordemServico.setMotivo(activity.getString(R.string.txt_cancelada, reasonPhase));
            ordemServico.setEnviado(false);
            ordemServico.setExcluido(false);
            ordemServico.setStatusByTipo(ServiceStatus.FINALIZADO.getCode());
            ordemServico.setDataConclusao(new Date(System.currentTimeMillis()));
            // Record notifications are only touched when the app client uses records.
            final boolean notify = CheckmobApplication.getAppCliente() != null && CheckmobApplication.getAppCliente().isUtilizaRegistros();

            // fechar registro em andamento da OS
            for (Servico servico1 : CheckmobApplication.getServicoDao().getListServicoForOS(ordemServico.getId())) {
                // A record of this order that is also the session's current record is closed:
                // timeout flags are enabled and the session record is cleared, so no record stays
                // open on a cancelled order.
                if (ServicoSession.getServico() != null && servico1.getId().equals(ServicoSession.getServico().getId())) {
                    new AppUtils().enableTimeoutFlags();
                    ServicoSession.clearServico();

                    if (notify) {
                        ServiceNotifier.cancel(activity, servico1.getId());
                        new RegistroNotification().showFinished(activity, servico1.getId());
                    }
                }
            }

            // Web-created orders on a fast enough connection are sent now through OrderAcceptTask.
            // Offline-created orders and slow connections take the local path below.
            if (NetworkUtils.isConnectionFastEnough(activity, 3000) && ordemServico.isCriadoWeb()) {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(dialogBinding.editText.getWindowToken(), 0);
                AppUtils.dismissDialogSafely(activity, dialog);
                // The success message is passed to the task, and this branch does not finish the
                // activity itself.
                OrderAcceptTask orderAcceptTask = new OrderAcceptTask(
                        activity,
                        ordemServico,
                        null,
                        -1,
                        String.format(activity.getString(R.string.txt_cancelada_com_sucesso), labels.getServiceOrderLabel(activity).toLowerCase()),
                        false,
                        true
                );
                orderAcceptTask.execute();
            } else {
                // salva localmente e envia depois
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(dialogBinding.editText.getWindowToken(), 0);
                // Stored as not sent. The keyboard is hidden before the dialog is dismissed, and
                // the activity closes right after the toast.
                ordemServico.setEnviado(false);
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                AppUtils.dismissDialogSafely(activity, dialog);

                Toast.makeText(activity, String.format(activity.getString(R.string.txt_cancelada_com_sucesso), labels.getServiceOrderLabel(activity).toLowerCase()), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        } else {
            Toast.makeText(activity, activity.getString(R.string.txt_motivo_cancelamento), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs from onShowListener, when getButton can return the positive button. Replacing its
     * listener keeps the dialog open until cancelOs dismisses it.
     */
    private static void bindCancelButton(AlertDialog dialog, DialogTextareaBinding dialogBinding, OrdemServico ordemServico, Activity activity, DialogInterface dialogInterface) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> cancelOs(dialogBinding, ordemServico, activity, dialog, v));
    }

    /**
     * Refuses outside the allowed hours and while record drafts exist, then asks for a
     * cancellation reason.
     */
    private void showCancelDialog(final Activity activity, final OrdemServico ordemServico) {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        if (CheckmobApplication.getServicoDao().hasRascunhosFromOS(ordemServico, false)) {
            AppUtils.postToastOnMainThread(getString(R.string.txt_contain_form_drafts_dynamic, getString(R.string.records).toLowerCase()));
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialog);
        DialogTextareaBinding dialogBinding = DialogTextareaBinding.inflate(getLayoutInflater());
        LinearLayout root = dialogBinding.getRoot();
        dialogBinding.tvTitle.setText(activity.getString(R.string.cancel, ""));
        dialogBinding.textView5.setText(activity.getString(R.string.motivo_cancelamento));
        builder.setView(root);
        // Both buttons get null listeners. The negative button just dismisses, and the positive
        // one is replaced in bindCancelButton.
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.setPositiveButton(activity.getString(R.string.ok), null);
        final AlertDialog dialog = builder.create();
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open before the dialog shows, so the reason can be typed
        // straight away.
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        dialog.setOnShowListener(dialogInterface -> bindCancelButton(dialog, dialogBinding, ordemServico, activity, dialogInterface));

        dialog.show();
        AppUtils.dismissDialogWithActivity(this, dialog);
    }

    /**
     * Abre o endereco no Google Maps
     */
    private void openMaps(Endereco endereco) {
        // Builds a google.navigation query. Spaces become '+', one trailing '+' is dropped from
        // each text part, and the parts are joined with fixed separators. For example, street "Rua
        // A", number "10", district "Centro" and city "Vila Nova" give
        // google.navigation:q=Rua+A,+10+-+Centro,+Vila+Nova, and a state adds +-+ and its
        // abbreviation.
        StringBuilder address = new StringBuilder("google.navigation:q=");

        if (endereco.getLogradouro() != null) {
            // Only the last character is checked, so "Rua A  " becomes "Rua+A+" with one '+' left.
            String logradouro = spacePattern.matcher(endereco.getLogradouro()).replaceAll(Matcher.quoteReplacement("+"));
            address.append(logradouro.length() > 0 && logradouro.charAt(logradouro.length() - 1) == '+' ? logradouro.substring(0, logradouro.length() - 1) : logradouro);
        }

        if (endereco.getNumero() != null) {
            String numero = endereco.getNumero();
            // The number always adds the ",+" before it and the "+-+" after it, even when the
            // district is missing.
            address.append(",+").append(numero).append("+-+");
        }

        if (endereco.getBairro() != null) {
            String bairro = spacePattern.matcher(endereco.getBairro()).replaceAll(Matcher.quoteReplacement("+"));
            address.append(bairro.length() > 0 && bairro.charAt(bairro.length() - 1) == '+' ? bairro.substring(0, bairro.length() - 1) : bairro).append(",+");
        }

        if (endereco.getCidade() != null) {
            String cidade = spacePattern.matcher(endereco.getCidade()).replaceAll(Matcher.quoteReplacement("+"));
            address.append(cidade.length() > 0 && cidade.charAt(cidade.length() - 1) == '+' ? cidade.substring(0, cidade.length() - 1) : cidade);
        }

        if (endereco.getEstado() != null) {
            // The state is not space-encoded; GeoUtils.getStateAbbreviation is appended as it
            // returns.
            String estado = GeoUtils.getStateAbbreviation(endereco.getEstado());
            address.append("+-+").append(estado);
        }

        openGoogleMaps(address.toString());
    }

    /**
     * setPackage limits the intent to the Google Maps app. When Maps is not installed, a toast is
     * shown instead of starting an intent.
     */
    private void openGoogleMaps(String stringURI) {
        if (AppUtils.isGoogleMapsInstalled(this)) {
            Uri gmmIntentUri = Uri.parse(stringURI);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } else {
            AppUtils.postToastOnMainThread(getString(R.string.msg_google_maps_not_found));
        }
    }

    /**
     * Abre os detalhes da pessoa de contato
     *
     * @param view a view que disparou o metodo
     */
    private void onPessoaClick(View view) {
        // A deleted or inactive client blocks opening the contact, with the same message used in
        // onCreate.
        if (ordemServico.getCliente() != null && (ordemServico.getCliente().isExcluido() || !ordemServico.getCliente().isAtivo())) {
            AppUtils.postToastOnMainThread(getString(R.string.mensagem_erro_cliente_os, labels.getClientLabel(this)));
            return;
        }

        Intent intent = new Intent(OrdemServicoDetailsActivity.this, PessoaDetailsActivity.class);
        Bundle bundle = new Bundle();
        // PessoaDetailsActivity gets its ids inside a nested "bundle" extra, while
        // ClienteDetailsActivity below reads ID_CLIENTE directly from the intent.
        bundle.putLong("ID_CLIENTE", ordemServico.getCliente().getId());
        bundle.putLong("ID_PESSOA", ordemServico.getIdPessoa());
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Abre os detalhes do cliente
     *
     * @param view a view que disparou o metodo
     */
    private void onClienteClick(View view) {

        if (ordemServico.getCliente() != null && (ordemServico.getCliente().isExcluido() || !ordemServico.getCliente().isAtivo())) {
            AppUtils.postToastOnMainThread(getString(R.string.mensagem_erro_cliente_os, labels.getClientLabel(this)));
            return;
        }

        Intent intent = new Intent(OrdemServicoDetailsActivity.this, ClienteDetailsActivity.class);
        intent.putExtra("ID_CLIENTE", ordemServico.getCliente().getId());
        startActivity(intent);
    }

    /**
     * Adiciona os registros na OS
     *
     * @param view a view que disparou o metodo
     */
    private void onFinalizarClick(View view) {
        // Tapping the order data block while the order is open starts a new record for it.
        startRegistro();
    }

    /**
     * Broadcasts carry the order id inside a "bundle" extra. A missing bundle counts as another
     * order, and a missing ID_OS reads as 0.
     */
    private boolean isSameOs(Intent intent) {
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) return false;
        long osId = bundle.getLong("ID_OS");

        return ordemServico.getId() == osId;
    }

    /**
     * Sends the order right away when the connection passes isConnectionFastEnough with 3000 and
     * the order was created on the web. Otherwise it stores the order as not sent. isRegister
     * picks what follows: moving on to a record or reloading the screen, or showing the message
     * and returning the result.
     */
    private void saveOs(OrdemServico ordemServico, String message, boolean isRegister) {
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return;
        }

        // Checked here as well as by the callers, so every saving path respects the allowed hours.
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        // On this path the task gets the message and the opposite of isRegister, and this method
        // does not finish the activity.
        if (NetworkUtils.isConnectionFastEnough(this, 3000) && ordemServico.isCriadoWeb()) {
            OrderAcceptTask orderAcceptTask = new OrderAcceptTask(
                    this,
                    ordemServico,
                    null,
                    -1,
                    message,
                    !isRegister,
                    true
            );
            orderAcceptTask.execute();
        } else {
            ordemServico.setEnviado(false);
            // The order must be in the DAO and in ServicoSession before startRegistro or the
            // reloaded screen reads it.
            if (isRegister) {
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                ServicoSession.setOrdemServico(ordemServico); //adiciona OS ao ServicoSession

                // Clients that open check-in with the order go straight to startRegistro.
                // Otherwise this screen is started again for the same order and the current one
                // finishes, so the whole view is rebuilt with the new status.
                if (appCliente.isAbrirOSCheckIn()) {
                    startRegistro();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(OrdemServicoDetailsActivity.this, OrdemServicoDetailsActivity.class);
                    intent.putExtra("ID_OS", ordemServico.getId());
                    startActivity(intent);
                    finish();
                }
            } else {
                // A blank message, such as the empty one from rejection, shows no toast. The order
                // is saved and the caller gets result 141.
                if (!StringUtils.isBlank(message)) AppUtils.postToastOnMainThread(message);
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                returnResult();
            }
        }
    }

    /**
     * Refuses while the client is deleted or inactive, while monitoring is already running, or
     * outside the allowed hours. Both paths finish this screen after starting the next one.
     */
    private void startRegistro() {
        if (ordemServico.getCliente() != null && (ordemServico.getCliente().isExcluido() || !ordemServico.getCliente().isAtivo())) {
            AppUtils.postToastOnMainThread(getString(R.string.mensagem_erro_cliente_os, labels.getClientLabel(this)));
            return;
        }

        if (CheckmobApplication.isMonitoringActive()) {
            AppUtils.postToastOnMainThread(getString(R.string.service_ongoing));
            return;
        }

        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        // criar Servico para a OS
        Servico servico = new Servico();
        // A new Servico becomes the session record before the branch, so the check-in path reads
        // it back from ServicoSession.
        ServicoSession.setServico(servico);
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente != null && appCliente.isRequerCheckIn()) {
            servico = ServicoSession.getServico();

            // A token is only created when the record has none; it is a random UUID string.
            if (servico.getTokenServico() == null) {
                servico.setTokenServico(UUID.randomUUID().toString());
            }

            if (ordemServico.getCliente() != null) servico.setCliente(ordemServico.getCliente());

            servico.setDataInicio(System.currentTimeMillis());
            // dataCriacao is set to 0, and the position is copied from the record's own check-in
            // coordinates. The record is still in memory and is not saved on this path.
            servico.setDataCriacao(0L);
            servico.setLatitude(servico.getLatitudeCheckin());
            servico.setLongitude(servico.getLongitudeCheckin());
            servico.setOrdemServico(ordemServico);

            ServicoSession.setServico(servico);
            AppUtils.logFirebaseEvent(this, "iniciou_registro");
            Intent intent = new Intent(OrdemServicoDetailsActivity.this, CheckinActivity.class);
            intent.putExtra("ID_OS", ordemServico.getId());
            intent.putExtra("fromOS", true);
            startActivity(intent);
        } else {
            // Without required check-in, the order is marked EM_EXECUCAO and saved, and the record
            // is saved through ChecklistManager before the record screen opens.
            Intent intent = new Intent(OrdemServicoDetailsActivity.this, OrdemServicoActivity.class);
            // salvar OS como "em execucao"
            ordemServico.setStatusByTipo(ServiceStatus.EM_EXECUCAO.getCode());
            CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
            servico.setDataInicio(System.currentTimeMillis());
            servico.setOrdemServico(ordemServico);
            ServicoSession.setServico(servico);
            AppUtils.logFirebaseEvent(this, "iniciou_registro");
            intent.putExtra("ID_OS", ordemServico.getId());
            intent.putExtra("fromOS", true);

            ChecklistManager.saveServico(servico);

            // The in-progress notification uses the record id after saveServico, and only when the
            // client uses records.
            if (usesRegistro) new OrdemServicoNotification().showInProgress(this, servico.getId());

            startActivity(intent);
        }

        finish();
    }


    /**
     * Encerra o servico
     *
     * @param ordemServico a ordem de servico
     */
    private void encerrarServico(OrdemServico ordemServico) {
        // The fast path uploads now and leaves finishing to the task. The slow path stores the
        // order as ENCERRADA and not sent, then closes the screen.
        if (NetworkUtils.isConnectionFast(this)) {
            OrderUploadTask task = new OrderUploadTask(this, ordemServico, true);
            task.execute();
        } else {
            ordemServico.setEnviado(false);
            ordemServico.setStatusByTipo(ServiceStatus.ENCERRADA.getCode());
            CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
            finish();
        }
    }

    /**
     * Menu counterpart of showFinalizeDialog. It sets the conclusion time and status ENCERRADA,
     * and saveOs with isRegister false shows the success message on the local path.
     */
    private void showEncerrarDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        alertDialogBuilder.setTitle(String.format(getString(R.string.txt_deseja_encerra_a), labels.getServiceOrderLabel(this).toLowerCase()))
                .setMessage(getString(R.string.txt_voce_nao_podera_fazer_alteracoes))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    ordemServico.setDataConclusao(new Date(System.currentTimeMillis()));
                    ordemServico.setStatusByTipo(ServiceStatus.ENCERRADA.getCode());
                    saveOs(ordemServico, String.format(getString(R.string.txt_encerrada_com_sucesso), labels.getServiceOrderLabel(this).toLowerCase()), false);
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> AppUtils.dismissDialogSafely(this, dialog));
        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        AppUtils.dismissDialogWithActivity(this, dialog);
    }

    /**
     * Does nothing without an app client. Clients that close orders automatically after a record
     * hand the whole step to utils.finalizeServiceOrder; everyone else finalizes here.
     */
    private void finalizarServico() {
        final AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) return;

        if (appCliente.isEncerraOSAutomatico() && appCliente.isEncerrarOrdemServicoAposRegistro()) {
            utils.finalizeServiceOrder(this, ordemServico, usesRegistro, true);
        } else {
            // operador estava fazendo um servico na OS?
            Servico servico = ServicoSession.getServico();

            // Cancels the running record's notification before the order is finalized, when
            // records are used and one is in the session.
            if (usesRegistro && servico != null) {
                ServiceNotifier.cancel(this, servico.getId());
            }

            // finalizar OS
            ordemServico.setDataConclusao(new Date(System.currentTimeMillis()));
            ordemServico.setStatusByTipo(ServiceStatus.FINALIZADO.getCode());
            // Both the status and the follow-up status become FINALIZADO, so the follow-up screen
            // sees the order as finalized too.
            ordemServico.setStatusAcompanhamento(ServiceStatus.FINALIZADO.getCode());
            AppUtils.updateIntercomUser("Ordem de serviço finalizada no mobile");

            // A fast connection closes the order through OrderCloseTask. A slow one stores it as
            // not sent and finishes.
            if (NetworkUtils.isConnectionFast(this)) {
                OrderCloseTask orderCloseTask = new OrderCloseTask(this, ordemServico, true, true);
                orderCloseTask.execute();
            } else {
                ordemServico.setEnviado(false);
                CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                finish();
            }
        }
    }

    /**
     * Reached from the finalize menu item. It also refuses when hasUnfinishedServico is set, which
     * checkAndFinalizeAction does not check, and then opens showEncerrarDialog.
     */
    private Void checkAndFinalize() {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return null;
        }

        if (hasUnfinishedServico) {
            String msg = String.format(getString(R.string.txt_nao_encerra_os_com_rascunho), labels.getServiceOrderLabel(this).toLowerCase());
            AppUtils.postToastOnMainThread(msg);
            return null;
        }

        final AppCliente appCliente = CheckmobApplication.getAppCliente();

        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            return null;
        }

        if (appCliente.isRegistroOrdemServicoObrigatorio()) {
            if (servicos == null || servicos.isEmpty()) {
                AppUtils.postToastOnMainThread(getString(R.string.registro_obrigatorio_os));
                return null;
            }
        }

        showEncerrarDialog();

        return null;
    }

    /**
     * Deletion is a flag on the row: the order is marked deleted, updated in the DAO and the
     * screen closes. Declining does nothing.
     */
    private void confirmDelete() {
        utils.showConfirmDialog(this, String.format(getString(R.string.deseja_excluir_os), labels.getServiceOrderLabel(this).toLowerCase()), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {
            @Override
            public void onPositive() {
                ordemServico.setExcluido(true);
                CheckmobApplication.getOrdemServicoDao().update(ordemServico);
                finish();
            }

            @Override
            public void onNegative() {

            }
        });
    }

    /**
     * Needs a fast connection. The refresh runs on the io scheduler and its result is observed on
     * the main thread, so the progress dialog and the views change on the UI thread.
     */
    private void syncOs() {
        if (NetworkUtils.isConnectionFast(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this, R.style.CustomAlertDialog);
            progressDialog.setMessage(getString(R.string.aguarde));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            new OrdemServicoRefresher().refresh(this, ordemServico).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The progress dialog cannot be cancelled, so it stays up until the refresh
                    // completes or fails.
                    progressDialog.show();
                }

                @Override
                public void onError(Throwable e) {
                    Timber.e(e);
                    AppUtils.postToastOnMainThread(getString(R.string.error_format));
                    progressDialog.dismiss();
                }

                @Override
                public void onComplete() {
                    progressDialog.dismiss();
                    // Reloads the order saved by the refresh. Checklist rows are cleared before
                    // bindData so they are not added twice, and the menu is updated for the new
                    // state.
                    ordemServico = CheckmobApplication.getOrdemServicoDao().queryForId(ordemServico.getId());
                    binding.holderChecklists.removeAllViews();
                    updateMenu();
                    bindData();
                }

                @Override
                public void onNext(@NonNull Boolean value) {

                }
            });
        } else {
            AppUtils.postToastOnMainThread(getString(R.string.txt_no_connection));
        }
    }

    /**
     * LENGTH_INDEFINITE keeps the message up until OK is tapped, and OK closes the screen.
     */
    private void showClientError() {
        Snackbar snackbar = Snackbar.make(binding.getRoot(), getString(R.string.mensagem_erro_cliente_os, labels.getClientLabel(this)), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.ok), view -> finish());
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.cm_white));
        snackbar.show();
    }

    /**
     * Builds one row per checklist of the order. Answered main checklists whose record exists and
     * is not deleted are shown green when validation passed and yellow as drafts; the rest are
     * shown as to do. For example, with checklists A and B where A was answered and validated in a
     * live record, A is green and B is to do.
     */
    private void loadChecklists() {
        List<Questionario> questionarios = QuestionarioDao.listQuestionarioPorOrdemServico(ordemServico.getId());
        // A null list from the DAO is treated as a load error and closes the screen.
        if (questionarios == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }

        List<Questionario> questionariosTemp = new ArrayList<>();
        List<QuestionarioRespondido> questionarioRespondidoList = CheckmobApplication.getQuestionarioRespondidoDao().getQuestionariosPrincipaisByOrdemServico(ordemServico.getId());
        List<QuestionarioRespondido> questionarioRespondidoTemp = new ArrayList<>();
        List<Long> questionarioRespondidoListAux = new ArrayList<>();

        for (QuestionarioRespondido q : questionarioRespondidoList) {
            // Answers not linked to a record are skipped entirely. They are neither shown nor put
            // on the removal list.
            if(q.getServico() == null) continue;

            Servico servico = CheckmobApplication.getServicoDao().queryForId(q.getServico().getId());

            // Each answer in a live record adds its checklist id, so the second pass can remove
            // that checklist from the to-do list.
            if (servico != null && !servico.isExcluido()) {
                questionarioRespondidoListAux.add(q.getQuestionario().getId());

                View child = getLayoutInflater().inflate(R.layout.row_checklist_os, null);
                TextView name = child.findViewById(R.id.txt_nome_checklist_os);
                Questionario questionario = CheckmobApplication.getQuestionarioDao().queryForId(q.getQuestionario().getId());
                name.setText(questionario.getNome());

                TextView status = child.findViewById(R.id.txt_status_checklist_completo);

                if (q.isValidationPassed()) {
                    status.setBackgroundColor(AppUtils.getColorCompat(R.color.light_green));
                    status.setText(getString(R.string.status_completo));
                } else {
                    status.setBackgroundColor(AppUtils.getColorCompat(R.color.light_yellow));
                    status.setText(getString(R.string.status_rascunho));
                }

                binding.holderChecklists.addView(child);
            } else {
                // Answers whose record is missing or deleted are gathered here and removed from
                // the answered list after the loop.
                questionarioRespondidoTemp.add(q);
            }
        }

        // Collects the checklists that already have a visible answer, breaking at the first
        // matching id.
        for (Questionario q : questionarios) {
            for (Long aux : questionarioRespondidoListAux) {
                if (q.getId() == aux) {
                    questionariosTemp.add(q);
                    break;
                }
            }
        }

        // After this, questionarios holds only checklists without a visible answer, and
        // questionarioRespondidoList holds only answers from live records or without a record.
        questionarios.removeAll(questionariosTemp);
        questionarioRespondidoList.removeAll(questionarioRespondidoTemp);

        for (Questionario q : questionarios) {
            View child = getLayoutInflater().inflate(R.layout.row_checklist_os, null);
            TextView name = child.findViewById(R.id.txt_nome_checklist_os);
            name.setText(q.getNome());

            TextView status = child.findViewById(R.id.txt_status_checklist_completo);
            status.setText(getString(R.string.status_a_fazer));
            binding.holderChecklists.addView(child);
        }

        // The block is hidden only when both lists are empty after filtering.
        if (questionarios.isEmpty() && questionarioRespondidoList.isEmpty()) {
            binding.linearRecusar.setVisibility(View.GONE);
        }
    }

    /**
     * Called from bindData, from onResume and from broadcasts. Each call replaces servicos and
     * sets a new adapter.
     */
    private void loadServicos() {
        servicos = CheckmobApplication.getServicoDao().getListServicoForOS(ordemServico.getId());

        // An empty or null result leaves llRegistros as it was, so it is not hidden again here.
        if (servicos == null || servicos.isEmpty()) return;

        binding.llRegistros.setVisibility(View.VISIBLE);

        // The loop stops at the first record that is not finalized.
        for (Servico s : servicos) {
            if (!s.isFinalizado()) {
                hasUnfinishedServico = true;
                break;
            }
        }

        RegistroOrdemServicoAdapter registroOrdemServicoAdapter = new RegistroOrdemServicoAdapter(servicos, this, ordemServico.getId());
        binding.lvServicos.setAdapter(registroOrdemServicoAdapter);
        // Called after the adapter is set, so the helper has rows to measure.
        AppUtils.setListViewHeightToChildren(binding.lvServicos);
    }

    /**
     * Runs in onResume before loadServicos. It passes each loaded record to
     * utils.excludeExpiredService with false, and returns early when utils is unset.
     */
    private void updateServicos() {
        if (utils == null) return;

        for (Servico servico : servicos) {
            utils.excludeExpiredService(this, servico, false);
        }
    }

    /**
     * Result code 141 and ID_OS tell the calling screen which order changed before this one
     * closes.
     */
    private void returnResult() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("ID_OS", ordemServico.getId());
        setResult(141, returnIntent);
        finish();
    }

    /**
     * Returns early until the map and its style exist, so setupMapStyle calls it again once the
     * style has loaded. Invalid or missing coordinates hide the map block and show the location
     * error instead.
     */
    private void updateMapLocation() {
        if (map == null || map.getStyle() == null) return;

        Endereco endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(ordemServico.getCliente());
        Double latitude = null;
        Double longitude = null;

        if (endereco != null) {
            latitude = endereco.getLatitude();
            longitude = endereco.getLongitude();
        }

        if (GeoUtils.isValidCoordinates(latitude, longitude)) {
            binding.relativeScroll.setVisibility(View.VISIBLE);
            binding.lblErrorLocalizacao.setVisibility(View.GONE);
        } else {
            binding.relativeScroll.setVisibility(View.GONE);
            binding.lblErrorLocalizacao.setVisibility(View.VISIBLE);
            return;
        }

        LatLng latLng = new LatLng(latitude, longitude);
        // The source is the one added in setupMapStyle. The pin moves by replacing the source's
        // GeoJSON with one point.
        GeoJsonSource source = (GeoJsonSource) map.getStyle().getSourceAs("geojson_source_id");

        if (source == null) return;

        source.setGeoJson(GeoJsonFeatures.createPoint(latLng.getLatitude(), latLng.getLongitude()));

        // The camera is placed on the pin at zoom 15 without animation.
        CameraPosition position = new CameraPosition.Builder()
                .target(latLng)
                .zoom(15.0)
                .build();

        map.setCameraPosition(position);
    }

    /**
     * Abre o calendario para selecao da data
     */
    private void onEditClick(View view) {
        if (!new HorarioValidator().isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        showDatePicker();
    }

    /**
     * The date picker opens without a preset date. The chosen day is copied into a Calendar that
     * keeps the current time of day, then passed to the time picker.
     */
    private void showDatePicker() {
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, monthOfYear, dayOfMonth) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            showTimePicker(calendar);
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setOnDateSetListener(onDateSetListener);
        datePickerDialog.show();
        AppUtils.dismissDialogWithActivity(this, datePickerDialog);
    }

    /**
     * The time picker starts at the hour and minute in that Calendar, in 24-hour mode.
     */
    private void showTimePicker(Calendar calendar) {
        TimePickerDialog.OnTimeSetListener callBack = (view, hourOfDay, minute) -> {
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            // Seconds set to 59 keep the current minute valid. At 14:30:20, choosing today at
            // 14:30 gives 14:30:59, which is not before now and is accepted.
            calendar.set(Calendar.SECOND, 59);

            // A past date or time shows a toast and reopens the date picker, so choosing continues
            // until a future value is picked or the pickers are dismissed.
            if (calendar.before(Calendar.getInstance())) {
                AppUtils.postToastOnMainThread(getString(R.string.error_date_hour_past));
                showDatePicker();
            } else {
                showDateChangeDialog(calendar.getTime());
            }
        };

        TimePickerDialog timePickerDialog = new TimePickerDialog(OrdemServicoDetailsActivity.this, callBack, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
        AppUtils.dismissDialogWithActivity(this, timePickerDialog);
    }

    /**
     * Asks for confirmation with the new date set into an HTML-formatted warning. OK saves the
     * date on the phone and marks it as edited on mobile.
     */
    private void showDateChangeDialog(Date date) {
        final String formattedDate = DateFormatter.format(date, "dd/MM/yyyy - HH:mm");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setTitle(getString(R.string.confirm_date_change))
                .setMessage(Html.fromHtml(getString(R.string.date_loss_warning, formattedDate)))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Without an app client, OK does nothing.
                    if (CheckmobApplication.getAppCliente() == null) return;

                    ordemServico.setDataConclusaoEsperada(date);
                    ordemServico.setDataEditadaMobile(true);
                    CheckmobApplication.getOrdemServicoDao().createOrUpdate(ordemServico);
                    binding.txtDataHora.setText(formattedDate);
                    // Resets the overdue colour set in bindData, since a past date cannot be
                    // picked here.
                    binding.lblDadosOs.setTextColor(AppUtils.getColorCompat(R.color.cm_gray_text));
                    binding.txtDataHora.setTextColor(AppUtils.getColorCompat(R.color.cm_gray_text));

                    // Web-created orders send the new date now through OrderAcceptTask. Orders
                    // created offline keep it only in the DAO.
                    if (ordemServico.isCriadoWeb()) {
                        String msg = getString(R.string.updated_successfully, labels.getServiceOrderLabel(this));
                        OrderAcceptTask task = new OrderAcceptTask(this, ordemServico, null, -1, msg, false, false);
                        task.execute();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, id13) -> AppUtils.dismissDialogSafely(this, dialog));

        Dialog dialog = builder.create();
        dialog.show();
        AppUtils.dismissDialogWithActivity(this, dialog);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Clears the session order and record after the default back handling. finish is also
        // called there, for the up button path.
        finishAndCleanup();
    }

    /**
     * Shared by the up button and back. It clears both session entries so the next screen does not
     * see this order as current.
     */
    private void finishAndCleanup() {
        ServicoSession.clearServico();
        ServicoSession.clearOrdemServico();
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Mapbox MapView needs each activity lifecycle call forwarded; the overrides below do
        // the same for resume, pause, stop, low memory and destroy.
        binding.mapView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The instance is obtained but not used; the receiver below is registered through
        // registerReceiver.
        LocalBroadcastManager.getInstance(this);

        // A new receiver is created on every resume and removed in onPause. BACKGROUND_PUSH_DONE
        // reloads records for any order, OS_UPDATE resyncs only this order, and the remaining
        // action, RECORD_UPDATE, reloads records only for this order.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(BroadcastAction.BACKGROUND_PUSH_DONE.getAction())) {
                    loadServicos();
                } else if (intent.getAction().equals(BroadcastAction.OS_UPDATE.getAction())) {
                    if (isSameOs(intent)) syncOs();
                } else if (isSameOs(intent)) {
                    loadServicos();
                }
            }
        };

        IntentFilter in = new IntentFilter();
        in.addAction(BroadcastAction.BACKGROUND_PUSH_DONE.getAction());
        in.addAction(BroadcastAction.OS_UPDATE.getAction());
        in.addAction(BroadcastAction.RECORD_UPDATE.getAction());
        registerReceiver(receiver, in);

        // Expired records are handled before the list is reloaded, so the adapter shows the list
        // after that step.
        updateServicos();
        loadServicos();
        binding.mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // that case is ignored.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // Do nothing. This intentionally left blank.
        }

        binding.mapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    /**
     * Action states used by getActionState and bindActions, each with a distinct value from 1 to
     * 8. ACTION_STATE_ABERTA is 4, the same as the local STATE_FINALIZE in getActionState.
     */
    private static final int ACTION_STATE_PENDENTE = 0x00001;
    private static final int ACTION_STATE_ACEITA = 0x00003;
    private static final int ACTION_STATE_ABERTA = 0x00004;
    private static final int ACTION_STATE_ENCERRADA = 0x00007;
    private static final int ACTION_STATE_NAO_REALIZADO = 0x00008;
    private static final int ACTION_STATE_FINALIZADO = 0x00006;
    private static final int ACTION_STATE_FINALIZADA = 0x00005;
    private static final int ACTION_STATE_PENDENTE_ACEITAR_RECUSAR = 0x00002;
}
