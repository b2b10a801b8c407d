/*
 * Shows one client's detail screen and starts the flows that act on that client. onCreate resolves
 * the screen's Servico either by building it from the ID_CLIENTE extra or by taking it from
 * ServicoSession. Each onResume then rebuilds the views from the DAOs: phones, type, documents,
 * address, responsible person, custom fields, segments, people, a Mapbox map and the client photo.
 * onStop removes the custom-field rows so the next rebuild adds them only once. Starting a record
 * runs startService, then an optional group dialog, then proceedToRegistro, then an optional
 * segment dialog, then openNewRegistro; each step writes into the shared ServicoSession servico.
 * Camera results become a new Foto, which is saved through ClienteSaveTask on a fast connection or
 * stored locally otherwise.
 */
package com.calnerio.checkmob.modules.cliente.activity;

import base.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.AppCliente;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.camera.CameraActivity;
import com.calnerio.checkmob.modules.camera.NewCameraActivity;
import com.calnerio.checkmob.modules.cliente.adapter.PessoaClienteAdapter;
import com.calnerio.checkmob.modules.cliente.adapter.SegmentoClienteAdapter;
import com.calnerio.checkmob.modules.login.SplashActivity;
import com.calnerio.checkmob.modules.ordemservico.activity.NewOrdemServicoActivity;
import com.calnerio.checkmob.modules.registro.activity.HistoricoRegistroActivity;
import com.calnerio.checkmob.modules.registro.activity.NewRegistroActivity;
import com.calnerio.checkmob.utils.AmazonS3Utils;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.GeoUtils;
import com.calnerio.checkmob.utils.LabelCache;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import app.cliente.task.ClienteDeleteTask;
import app.cliente.task.ClienteSaveTask;
import app.databinding.ClienteDetailsBinding;
import app.databinding.CustomFieldBinding;
import app.databinding.FieldGroupBinding;
import app.databinding.RadioListDialogBinding;
import app.model.NamedRef;
import app.model2.AttachmentType;
import app.model2.BroadcastAction;
import app.model2.VideoQuality;
import app.notify.RegistroNotification;
import app.service.HorarioValidator;
import app.service.ServicoSession;
import app.util.AppPreferences;
import app.util.BaseObserverTask;
import app.util.ImageUtils;
import app.util.NetworkUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;

import geo.GeoJsonFeatures;

import java.io.File;
import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClienteDetailsActivity extends BaseActivity {
    /**
     * Set to this in onCreate and used as the Context for toasts, labels, analytics events and
     * intents throughout the class.
     */
    private Activity activity;
    /**
     * Holds whichever group or segment selection dialog was created most recently. The
     * positive-button binders read their button from this field, and onStop dismisses it if it is
     * showing.
     */
    private AlertDialog dialog;
    /**
     * Copied from AppCliente at the end of onCreate and false when there is no AppCliente.
     * openNewRegistro reads it to decide whether to post the in-progress record notification.
     */
    private boolean utilizaRegistros = false;
    /**
     * Replaced with a new instance on every onResume. onStop unregisters it, and the next onResume
     * unregisters a leftover instance before registering the new one.
     */
    private BroadcastReceiver syncReceiver;
    private AppUtils appUtils;
    /**
     * Starts at 0. onCreate overwrites it with the id of the servico's client, so every later use
     * refers to that client: the custom-field and people queries, the buildServico rebuilds, and
     * the client set on the session servico in startService.
     */
    private long clienteId = 0;
    /**
     * The screen's own Servico, holding the displayed client and its main address. It is a
     * separate object from the Servico that startService creates and stores in ServicoSession.
     * When onCreate finds no extras, or ID_CLIENTE is 0, the two are the same object.
     */
    private Servico servico;
    /**
     * Read from the ONGOING_RECORD extra only when the intent has extras. When true, onCreate
     * hides the photo and edit controls and the check-in button, and onPrepareOptionsMenu hides
     * the client actions.
     */
    private boolean ongoingRecord = false;
    /**
     * Registered by registerActivityResult during onCreate, because activity-result launchers have
     * to be registered before the activity is started. It launches the camera screen, and its
     * callback is onPhotoResult.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    private ClienteDetailsBinding binding;
    /**
     * Stays null until getMapAsync calls onMapReady. updateMapMarkers returns early while this is
     * null or the style is still loading, so calls from refreshClienteView that happen too early
     * do nothing, and onStyleLoaded draws the markers later.
     */
    private MapboxMap mapboxMap;

    /**
     * Opens the dialer with ACTION_DIAL, which fills in the number but places no call. The number
     * is taken from the text shown in the secondary-phone view, prefixed with "+", so whatever
     * that view displays is what gets dialed.
     */
    private void dialSecondaryPhone(View v) {
        AppUtils.logFirebaseEvent(activity, "infoCliente_cellphoneIcon");
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(String.format("tel:%1s%2s", "+", binding.tvTelefoneSecundario.getText())));
        startActivity(i);
    }

    /**
     * Unlike the dial handler, this passes the stored secondary number from the Cliente to
     * AppUtils.openWhatsApp rather than the displayed text. The View parameter is there only to
     * match the click-listener shape.
     */
    private void smsSecondaryPhone(Cliente cliente, View v) {
        AppUtils.openWhatsApp(this, cliente.getTelefoneSecundario());
    }

    /**
     * Runs when the user answers yes in the long-press dialog from onPhotoLongClick. It calls
     * loadClientePhoto for the same client, which shows the progress view, fetches the photo again
     * and refreshes the image.
     */
    private void onDeletePhotoConfirm(Cliente cliente, DialogInterface dialog, int id) {
        loadClientePhoto(cliente);
    }

    private void onGrupoCancel(DialogInterface dialog, int id) {
        AppUtils.dismissDialogSafely(this, dialog);
    }

    /**
     * The radio button ids were set from group ids cast to int in showGrupoSelectionDialog, so the
     * checked id is widened back to long for the DAO lookup. RadioGroup reports -1 when nothing is
     * checked. In that case only a toast appears and the dialog stays open, because this handler
     * replaces the default dismiss-on-click behaviour.
     */
    private void onGrupoConfirm(RadioListDialogBinding vb, List<Segmento> segmentoSelecionados, DialogInterface dialog, View v) {
        if (vb.radioGroup.getCheckedRadioButtonId() == -1) {
            // Não foi selecionado algum grupo
            AppUtils.postToastOnMainThread(activity.getString(R.string.select_generic_to_continue, new LabelCache().getGroupLabel(activity)));
        } else {
            // This is the Servico that startService has just stored in the session, so the group
            // set here is the one proceedToRegistro and openNewRegistro see afterwards.
            Servico servicoTmp = ServicoSession.getServico();

            // Usuário selecionou um grupo
            Grupo grupoSelecionado =
                    CheckmobApplication.getGrupoDao()
                            .queryForId((long) vb.radioGroup.getCheckedRadioButtonId());
            // If no row matches the checked id, the flow continues without a group. The segment
            // list passed on is the one startService computed before showing the dialog.
            if (grupoSelecionado != null) {
                servicoTmp.setGrupo(grupoSelecionado);
            }

            proceedToRegistro(segmentoSelecionados);
            AppUtils.dismissDialogSafely(this, dialog);
        }
    }

    /**
     * getButton only returns the button after the dialog has been shown, which is why this runs
     * from the show listener. Setting the listener directly on the Button replaces AlertDialog's
     * handler, which would dismiss the dialog on every click, including clicks with nothing
     * selected. The button comes from the field dialog, so that field must still hold this dialog.
     */
    private void bindGrupoPositive(RadioListDialogBinding vb, List<Segmento> segmentoSelecionados, DialogInterface dialog) {
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(v -> onGrupoConfirm(vb, segmentoSelecionados, dialog, v));
    }

    private void onSegmentoCancel(DialogInterface dialog, int id) {
        AppUtils.dismissDialogSafely(this, dialog);
    }

    /**
     * Works like onGrupoConfirm, with one difference at the end: a valid choice sets the session
     * segment and goes straight to openNewRegistro, which starts the record screen and finishes
     * this one. No selection only shows a toast and keeps the dialog open.
     */
    private void onSegmentoConfirm(RadioListDialogBinding vb, DialogInterface dialog, View v) {
        if (vb.radioGroup.getCheckedRadioButtonId() == -1) {
            // Não foi selecionado algum segmento
            Toast.makeText(activity, String.format(activity.getString(R.string.select_generic_to_continue), new LabelCache().getSegmentLabel(activity)), Toast.LENGTH_SHORT).show();
        } else {
            Servico servicoTmp = ServicoSession.getServico();
            // Usuário selecionou um segmento
            Segmento segmentoSelecionado =
                    CheckmobApplication.getSegmentoDao()
                            .queryForId((long) vb.radioGroup.getCheckedRadioButtonId());
            if (segmentoSelecionado != null) {
                servicoTmp.setSegmento(segmentoSelecionado);
            }
            openNewRegistro();
            AppUtils.dismissDialogSafely(this, dialog);
        }
    }

    /**
     * Binds the segment confirm handler straight onto the positive Button once the dialog is
     * shown, so a click with no segment checked does not close the dialog.
     */
    private void bindSegmentoPositive(RadioListDialogBinding vb, DialogInterface dialog) {
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setOnClickListener(v -> onSegmentoConfirm(vb, dialog, v));
    }

    /**
     * Fetches the client's photo from S3 on a background task and records it as a Foto row. The
     * remote key is built from the client's web id and the CLIENTE attachment title, and the local
     * target is a fresh UUID-named jpg in the clients directory. The task hides the add-image
     * prompt while it runs and restores the views through updateUiAfterPhoto afterwards.
     */
    private void loadClientePhoto(Cliente cliente) {
        Foto fotoCliente = CheckmobApplication.getFotoDao().getByIdCliente(cliente.getId());
        // An existing Foto is reused only when it has a non-blank mobile path. Otherwise a new
        // Foto is used, so a successful download creates a new row instead of filling an empty
        // one.
        Foto fotoFinal = (fotoCliente == null
                || StringUtils.isBlank(fotoCliente.getPathMobile())) ? new Foto() : fotoCliente;
        final String url = getString(R.string.aws_service_absolute_path) + "/" + getString(R.string.aws_cliente_relative_path) + "/" + cliente.getIdWebIfNotNull() + "/" + AttachmentType.CLIENTE.getTitulo();
        // A new random name is generated on every call. It is used only when there is no usable
        // local path, so existing photo files keep their names.
        final String local = StorageUtils.getClientsDir() + File.separator + UUID.randomUUID().toString() + ".jpg";

        BaseObserverTask<Boolean> loadTask = new BaseObserverTask<Boolean>(BaseObserverTask.defaultScheduler) {

            @Override
            public void produce(ObservableEmitter<Boolean> emitter) {
                final String path;
                if (!StringUtils.isBlank(fotoFinal.getPathMobile())) {
                    if (!fotoFinal.isEnviadoWeb()) {
                        onComplete();
                        return;
                    } else {
                        path = fotoFinal.getPathMobile();
                    }
                } else {
                    path = local;
                }

                AmazonS3Utils s3Utils = new AmazonS3Utils();
                boolean result = s3Utils.downloadFile(ClienteDetailsActivity.this, url, path);

                // On success the Foto points at both the local file and the S3 url, is flagged as
                // sent to S3 and to the web, and is created or updated before being attached to
                // the client.
                if (result) {
                    fotoFinal.setPathMobile(path);
                    fotoFinal.setPathS3(url);
                    fotoFinal.setCliente(cliente);
                    fotoFinal.setTipo(AttachmentType.CLIENTE.getCode());
                    fotoFinal.setDataFoto(new Date());
                    fotoFinal.setEnviadoS3(true);
                    fotoFinal.setEnviadoWeb(true);

                    CheckmobApplication.getFotoDao().createOrUpdate(fotoFinal);
                    cliente.setFotoCliente(fotoFinal);
                } else {
                    // On a failed download, only an attached photo already flagged as sent to the
                    // web is deleted and detached; an unsent local photo is kept. The client row
                    // is updated in both outcomes so the photo link on the Cliente is persisted.
                    if (cliente.getFotoCliente() != null && cliente.getFotoCliente().isEnviadoWeb()) {
                        CheckmobApplication.getFotoDao().deleteById(cliente.getFotoCliente().getId());
                        cliente.setFotoCliente(null);
                    }
                }

                CheckmobApplication.getClienteDao().update(cliente);
                onComplete();
            }

            @Override
            protected void onComplete() {
                // produce runs off the main thread, so the view changes are posted with
                // runOnUiThread.
                runOnUiThread(() -> updateUiAfterPhoto(cliente));
            }

            @Override
            protected void onError(Throwable error) {
                // Errors are only printed. updateUiAfterPhoto does not run on this path, so the
                // views stay as onSubscribe left them.
                error.printStackTrace();
            }

            @Override
            protected void onSubscribe(Disposable disposable) {
                // Hides the add-image icon and its text and shows the progress indicator for as
                // long as the download runs. updateUiAfterPhoto puts them back.
                binding.ivAddImage.setVisibility(View.GONE);
                binding.txtAddImage.setVisibility(View.GONE);
                binding.progressImage.setVisibility(View.VISIBLE);
            }

            private void updateUiAfterPhoto(Cliente clienteUi) {
                AppCliente parametros = CheckmobApplication.getAppCliente();

                // The add-image icon comes back only under the same rule onCreate uses: client or
                // coordinate editing is allowed and no record is in progress. The text and
                // progress views are restored regardless.
                if (parametros != null && !ongoingRecord) {
                    if (parametros.isEditarCliente() || parametros.isEditarCoordenadaCliente()) {
                        binding.ivAddImage.setVisibility(View.VISIBLE);
                    }
                }
                binding.txtAddImage.setVisibility(View.VISIBLE);
                binding.progressImage.setVisibility(View.GONE);

                showFotoCliente(clienteUi);
            }
        };

        loadTask.execute();
    }

    /**
     * Builds a fresh Servico for the given client id, attaching the client and its main address.
     * It returns null only when no client row exists and this.servico is also null. If the lookup
     * fails but this.servico exists, the result has no client but may take the main address of
     * this.servico's client.
     */
    private Servico buildServico(long clienteId) {
        Servico servico = new Servico();

        Cliente cliente = CheckmobApplication.getClienteDao().queryForId(clienteId);

        if (cliente == null && this.servico == null)
            return null;

        servico.setCliente(cliente);

        Endereco endereco = null;

        if (cliente != null) {
            endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);
        } else if (this.servico.getCliente() != null) {
            endereco = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(this.servico.getCliente());
        }

        if (endereco != null) {
            servico.setEndereco(endereco);
        }

        // Clears the person and the free-text client and address names, so the Servico describes
        // only the registered client.
        servico.setPessoa(null);
        servico.setNomeClienteOutros(null);
        servico.setNomeEnderecoOutros(null);

        // The start time is set to the current time only while it is still 0.
        if (servico.getDataInicio() == 0) {
            servico.setDataInicio(System.currentTimeMillis());
        }

        return servico;
    }

    /**
     * Shows one option-type custom field. The stored option id is parsed as a long, and a value
     * that does not parse is caught, printed and skipped. The row is added, and the container made
     * visible, only when the option exists; otherwise the inflated binding is dropped.
     */
    private void addOpcaoCampoView(CamposPersonalizados cp) {
        try {
            FieldsOpcoesCampo opcaoFabricanteCampo = CheckmobApplication.getFieldsOpcoesCampoDao()
                    .searchByIdOpcaoCampo(Long.parseLong(cp.getIdOpcaoCampo()));

            CustomFieldBinding fcBinding = CustomFieldBinding.inflate(getLayoutInflater());

            fcBinding.lblTitulo.setText(cp.getFieldPersonalizado().getNome());
            if (opcaoFabricanteCampo != null) {
                fcBinding.tvConteudo.setText(opcaoFabricanteCampo.getNome());
                binding.linearGruposCampo.addView(fcBinding.getRoot());
                binding.linearGruposCampo.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on every onResume. The client is read again from the database by id, so changes saved
     * on the edit screen show up on return. A servico without a client shows an error toast and
     * finishes the activity; a client row that no longer exists makes the method return silently.
     * The main address is stored on servico before the photo and map steps read it.
     */
    private void refreshClienteView() {
        if (servico.getCliente() == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        servico.setCliente(CheckmobApplication.getClienteDao().queryForId(servico.getCliente().getId()));

        Cliente cliente = servico.getCliente();
        if (cliente == null) {
            return;
        }

        // The title is refreshed from the client that was just reloaded.
        updateActionBarTitle();

        Endereco enderecoServico = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);
        servico.setEndereco(enderecoServico);
        loadPhotoForClient();

        boolean primeiraExibicao;
        boolean secondaExibicao;
        boolean coordenadaExibida = false;
        AppCliente appCliente = CheckmobApplication.getAppCliente();

        binding.txtNome.setText(cliente.getNome());

        String tipoCliente;

        // Besides null and empty, the phone is also rejected when it is the literal text "null".
        // Both tap targets are bound only when the row is shown.
        if (cliente.getTelefone() != null && !cliente.getTelefone().isEmpty() && !cliente.getTelefone().equals("null")) {
            binding.rlTelefone.setVisibility(View.VISIBLE);
            binding.tvTelefone.setText(cliente.getTelefone());
            binding.tvTelefone.setVisibility(View.VISIBLE);
            binding.lblTelefone.setVisibility(View.VISIBLE);
            binding.viewTelefone.setVisibility(View.VISIBLE);
            binding.imgTelefoneIcon.setVisibility(View.VISIBLE);
            binding.imgTelefoneIcon.setOnClickListener(this::dialMainPhone);
            binding.imgWhatsappIcon.setOnClickListener(v -> this.smsMainPhone(cliente, v));
        }

        if (cliente.getTelefoneSecundario() != null && !StringUtils.isBlank(cliente.getTelefoneSecundario())) {
            binding.rlTelefoneSecundario.setVisibility(View.VISIBLE);
            binding.tvTelefoneSecundario.setText(cliente.getTelefoneSecundario());
            binding.tvTelefoneSecundario.setVisibility(View.VISIBLE);
            binding.lblTelefoneSecundario.setVisibility(View.VISIBLE);
            binding.viewTelefoneSecundario.setVisibility(View.VISIBLE);
            binding.imgTelefoneSecundarioIcon.setVisibility(View.VISIBLE);
            binding.imgTelefoneSecundarioIcon.setOnClickListener(this::dialSecondaryPhone);
            binding.imgTelefoneSecundarioWhatsappIcon.setOnClickListener(v -> this.smsSecondaryPhone(cliente, v));
        }

        // The long-press handler on the photo is bound every time, whether or not a photo is
        // currently shown.
        binding.ivDetail.setOnLongClickListener(v -> ClienteDetailsActivity.this.onPhotoLongClick(cliente, v));

        if (cliente.getTipoCliente() != null && !StringUtils.isBlank(cliente.getTipoCliente())) {
            binding.rlTipo.setVisibility(View.VISIBLE);
            binding.lblTipo.setVisibility(View.VISIBLE);
            binding.tvTipo.setVisibility(View.VISIBLE);
            binding.viewTipo.setVisibility(View.VISIBLE);

            tipoCliente = cliente.getTipoCliente();
            // "F" and "J" select the individual or company label. "N" and any other code hide the
            // row again, undoing the visibility set just above. A null or blank type leaves the
            // row as it was.
            switch (tipoCliente) {
                case "F":
                    // Pessoa Física
                    binding.tvTipo.setText(getString(R.string.txt_fisica));
                    break;
                case "J":
                    // Pessoa Jurídica
                    binding.tvTipo.setText(getString(R.string.txt_juridica));
                    break;
                case "N":
                default:
                    // Não informado ou tipo desconhecido
                    binding.rlTipo.setVisibility(View.GONE);
                    binding.lblTipo.setVisibility(View.GONE);
                    binding.tvTipo.setVisibility(View.GONE);
                    binding.viewTipo.setVisibility(View.GONE);
                    break;
            }
        }

        // The code row appears only when AppCliente allows both registering and editing clients
        // and the client has a non-blank qrcode.
        if (appCliente != null && appCliente.isCadastraCliente() && appCliente.isEditarCliente() &&
                !StringUtils.isBlank(cliente.getQrcode())) {
            binding.tvCodigo.setText(cliente.getQrcode());
            binding.rlCodigo.setVisibility(View.VISIBLE);
        }

        // The directions link and the edit FAB are turned on only when the formatted address is
        // not empty. An address that has coordinates but no text enables neither.
        if (enderecoServico != null) {
            String end = GeoUtils.formatFullAddress(enderecoServico, true);
            if (!end.isEmpty()) {
                binding.rlEndereco.setVisibility(View.VISIBLE);
                binding.tvEndereco.setVisibility(View.VISIBLE);
                binding.tvEndereco.setText(end);
                binding.lblEndereco.setVisibility(View.VISIBLE);
                binding.viewEndereco.setVisibility(View.VISIBLE);
                binding.tvComoChegar.setVisibility(View.VISIBLE);
                binding.tvComoChegar.setOnClickListener(this::openDirectionsClick);
                binding.fabInicial.setClickable(true);
                binding.fabInicial.setEnabled(true);
            }
        }

        // The value is rejected when it is null, empty, contains "null" in any form, or equals a
        // fixed run of spaces.
        if (cliente.getCpf() != null && !cliente.getCpf().isEmpty() && !cliente.getCpf().equalsIgnoreCase("null") && !cliente.getCpf().contains("null") && (!cliente.getCpf().equals("")) && (!cliente.getCpf().equals("           "))) {
            binding.rlCpfCnpj.setVisibility(View.VISIBLE);
            binding.lblCpfCnpj.setVisibility(View.VISIBLE);
            binding.lblCpfCnpj.setText("CPF");
            binding.tvCpfCnpj.setVisibility(View.VISIBLE);
            binding.tvCpfCnpj.setText(cliente.getCpf());
            binding.viewCpfCnpj.setVisibility(View.VISIBLE);
        }

        // CNPJ is checked after CPF and writes to the same row and label. When both values pass,
        // the row ends up showing "CNPJ" with the CNPJ value.
        if (cliente.getCnpj() != null && !cliente.getCnpj().isEmpty() && !cliente.getCnpj().equalsIgnoreCase("null") && !cliente.getCnpj().contains("null") && (!cliente.getCnpj().equals("")) && (!cliente.getCnpj().equals("              "))) {
            binding.rlCpfCnpj.setVisibility(View.VISIBLE);
            binding.lblCpfCnpj.setVisibility(View.VISIBLE);
            binding.lblCpfCnpj.setText("CNPJ");
            binding.tvCpfCnpj.setVisibility(View.VISIBLE);
            binding.tvCpfCnpj.setText(cliente.getCnpj());
            binding.viewCpfCnpj.setVisibility(View.VISIBLE);
        }

        if (cliente.getInformacoesAdicionais() != null && !StringUtils.isBlank(cliente.getInformacoesAdicionais())) {
            binding.linearObservacao.setVisibility(View.VISIBLE);
            binding.tvObservacoes.setText(cliente.getInformacoesAdicionais());
        }

        // primeiraExibicao tracks the responsible person's name. secondaExibicao starts from the
        // job title and is later also set by email or responsible phone, so linearResponsavel
        // appears when any one of these four values is present.
        primeiraExibicao = cliente.getResponsavel() != null && !StringUtils.isBlank(cliente.getResponsavel());
        secondaExibicao = cliente.getCargo() != null && !StringUtils.isBlank(cliente.getCargo());

        binding.linearDadosBasicos.setVisibility(View.VISIBLE);

        // setMargins takes pixels, so the divider gets 12 px above and below whatever the screen
        // density is.
        TableRow.LayoutParams viewDadosResponsavelParams = new TableRow.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewDadosResponsavelParams.setMargins(0, 12, 0, 12);
        binding.viewDadosResponsavel.setLayoutParams(viewDadosResponsavelParams);

        if (primeiraExibicao) {
            binding.rlNomeResponsavel.setVisibility(View.VISIBLE);
            binding.tvNomeResponsavel.setText(cliente.getResponsavel());
            binding.viewNomeResponsavel.setVisibility(View.VISIBLE);
        }

        if (secondaExibicao) {
            binding.rlCargo.setVisibility(View.VISIBLE);
            binding.tvCargo.setText(cliente.getCargo());
            binding.viewCargo.setVisibility(View.VISIBLE);
        }

        if (cliente.getEmail() != null && !StringUtils.isBlank(cliente.getEmail())) {
            secondaExibicao = true;
            binding.rlEmail.setVisibility(View.VISIBLE);
            binding.tvEmailResponsavel.setText(cliente.getEmail());
            binding.viewEmailResponsavel.setVisibility(View.VISIBLE);
            binding.imgEmailResponsavelIcon.setOnClickListener(this::sendEmailResponsavel);
        }

        if (cliente.getTelefoneResponsavel() != null && !StringUtils.isBlank(cliente.getTelefoneResponsavel())) {
            secondaExibicao = true;
            binding.rlTelefoneResponsavel.setVisibility(View.VISIBLE);
            binding.tvTelefoneResponsavel.setText(cliente.getTelefoneResponsavel());
            binding.viewTelefoneResponsavel.setVisibility(View.VISIBLE);
            binding.imgTelefoneResponsavelIcon.setOnClickListener(this::dialResponsavelPhone);
            binding.imgWhatsappResponsavelIcon.setOnClickListener(v -> smsResponsavelPhone(cliente, v));
        }

        if ((primeiraExibicao || secondaExibicao))
            binding.linearResponsavel.setVisibility(View.VISIBLE);

        if (enderecoServico != null) {

            String end = GeoUtils.formatFullAddress(enderecoServico, true);

            // coordenadaExibida is true only when the main address has both coordinates and its
            // formatted text is empty, meaning the location is shown by the map alone.
            // updateMapMarkers runs here only when coordinates exist.
            if (enderecoServico.getLatitude() != null && enderecoServico.getLongitude() != null) {
                binding.linearLocalizacao.setVisibility(View.VISIBLE);
                coordenadaExibida = end.isEmpty();
                updateMapMarkers();
            }
        }

        // The divider between the responsible block and the location block is shown only when both
        // are present and the location has no text address.
        if (((primeiraExibicao || secondaExibicao) && coordenadaExibida)) {
            binding.viewDadosResponsavel.setVisibility(View.VISIBLE);
        }

        // Ungrouped custom fields come first, under the additional-information header, followed by
        // one header per field group that has at least one field for this client. A SQLException
        // stops the remaining groups from being added.
        try {
            // This uses the field clienteId, which onCreate takes from ID_CLIENTE or from the
            // session client.
            List<CamposPersonalizados> lista = CheckmobApplication.getCamposPersonalizadosDao().getClienteCamposSemGrupo(clienteId);
            int contadorCampoSemGrupo = lista.size();
            int contadorCampoGrupo = 0;

            if (contadorCampoSemGrupo > 0) {
                FieldGroupBinding vbGroup = FieldGroupBinding.inflate(getLayoutInflater());
                vbGroup.lblNomeGrupo.setText(getString(R.string.txt_informacoes_adicionais));

                binding.linearGruposCampo.addView(vbGroup.getRoot());

                addCamposPersonalizadosViews(lista);
            }

            List<GrupoCampo> gruposCampo = CheckmobApplication.getGrupoCampoDao().listGrupoCampoByTipo(1);

            if (gruposCampo.size() > 0) {
                for (GrupoCampo grupoAtual : gruposCampo) {
                    List<CamposPersonalizados> listaCampoGrupo = CheckmobApplication.getCamposPersonalizadosDao().getClienteCamposPorGrupo(grupoAtual.getId(), clienteId);

                    contadorCampoGrupo = listaCampoGrupo.size();

                    if (contadorCampoGrupo > 0) {
                        FieldGroupBinding vbGroup = FieldGroupBinding.inflate(getLayoutInflater());
                        vbGroup.lblNomeGrupo.setText(grupoAtual.getNome());
                        binding.linearGruposCampo.addView(vbGroup.getRoot());

                        addCamposPersonalizadosViews(listaCampoGrupo);
                    }
                }
            }
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        boolean segmentoExibido = false;
        // Clients already sent read their active segments from the DAO. Unsent clients parse the
        // space-separated id string saved by saveClienteLocally. For example, "3 7 " splits into
        // "3" and "7", because split drops trailing empty strings; each id is looked up, and ids
        // with no row are skipped.
        if (appCliente != null && appCliente.isUtilizarSegmento()) {
            List<Segmento> segmentoClienteList = new ArrayList<>();
            if (cliente.isEnviado()) {
                segmentoClienteList = CheckmobApplication.getSegmentoDao().listAtivosByCliente(cliente);
            } else {
                String segmentoClientes = cliente.getIdsSegmentoSelecionados();
                if (segmentoClientes != null) {
                    for (String s : segmentoClientes.split(" ")) {
                        if (!s.equals(" ") && !s.equals("")) {
                            Segmento segmentoTemp = CheckmobApplication.getSegmentoDao().queryForId(Long.valueOf(s));
                            if (segmentoTemp != null) {
                                segmentoClienteList.add(segmentoTemp);
                            }
                        }
                    }
                }
            }
            if (segmentoClienteList.size() > 0) {
                binding.lblSegmentos.setText(new LabelCache().getSegmentsLabel(this));
                binding.lblSegmentos.setVisibility(View.VISIBLE);
                binding.lvSegmentos.setVisibility(View.VISIBLE);
                binding.viewSegmentos.setVisibility(View.VISIBLE);
                segmentoExibido = true;
                SegmentoClienteAdapter adapter = new SegmentoClienteAdapter(this, segmentoClienteList);
                binding.lvSegmentos.setAdapter(adapter);
                AppUtils.setListViewHeightToChildren(binding.lvSegmentos);
            }
        } else {
            // With segments disabled the divider is hidden. With segments enabled but none found,
            // it keeps whatever visibility it had.
            binding.viewSegmentos.setVisibility(View.GONE);
        }

        if (segmentoExibido) {
            binding.viewSegmentos.setVisibility(View.VISIBLE);
        }

        boolean pessoaExibida = false;
        try {
            if (cliente.isEnviado()) {
                // For a sent client the adapter receives NamedRef entries as its third argument.
                // For an unsent client it receives Pessoa objects parsed from the saved id string
                // as its second argument.
                List<NamedRef> pessoaList = CheckmobApplication.getPessoaDao().listAtivosByCliente(clienteId);
                int count = pessoaList.size();
                if (count > 0) {
                    pessoaExibida = true;
                    binding.lblPessoas.setText(new LabelCache().getContactsLabel(this));
                    binding.lblPessoas.setVisibility(View.VISIBLE);
                    binding.lvPessoas.setVisibility(View.VISIBLE);
                    PessoaClienteAdapter adapter = new PessoaClienteAdapter(this, null, pessoaList, cliente);
                    binding.lvPessoas.setAdapter(adapter);
                    AppUtils.setListViewHeightToChildren(binding.lvPessoas);
                }
            } else {
                List<Pessoa> pessoaList = new ArrayList<>();
                String pessoaClientes = cliente.getIdsPessoasSelecionadas();
                if (pessoaClientes != null) {
                    for (String s : pessoaClientes.split(" ")) {
                        if (!s.equals(" ") && !s.equals("")) {
                            Pessoa pessoaTemp = CheckmobApplication.getPessoaDao().queryForId(Long.valueOf(s));
                            if (pessoaTemp != null) {
                                pessoaList.add(pessoaTemp);
                            }
                        }
                    }
                }
                if (pessoaList.size() > 0) {
                    pessoaExibida = true;
                    binding.lblPessoas.setText(new LabelCache().getContactsLabel(this));
                    binding.lblPessoas.setVisibility(View.VISIBLE);
                    binding.lvPessoas.setVisibility(View.VISIBLE);
                    PessoaClienteAdapter adapter = new PessoaClienteAdapter(this, pessoaList, null, cliente);
                    binding.lvPessoas.setAdapter(adapter);
                    AppUtils.setListViewHeightToChildren(binding.lvPessoas);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Unlike the segment divider, this divider is set both ways on every refresh.
        if (pessoaExibida) {
            binding.viewPessoas.setVisibility(View.VISIBLE);
        } else {
            binding.viewPessoas.setVisibility(View.GONE);
        }
    }

    /**
     * On a fast connection the photo is fetched again through loadClientePhoto; otherwise only the
     * local file recorded on the client is shown. syncReceiver also calls this when the
     * client-upload-done broadcast arrives.
     */
    private void loadPhotoForClient() {
        Cliente cliente = servico.getCliente();

        if (cliente == null) {
            return;
        }

        if (NetworkUtils.isConnectionFast(this)) {
            loadClientePhoto(cliente);
        } else {
            showFotoCliente(cliente);
        }
    }

    /**
     * Offline save path. The client is flagged as unsent, active and edited, and the segment and
     * people id strings are stored so refreshClienteView's unsent branch can rebuild both lists
     * from them.
     */
    private void saveClienteLocally(Cliente cliente, String segmentosClientes, String pessoasClientes) {
        cliente.setEnviado(false);
        cliente.setAtivo(true);
        cliente.setIdsSegmentoSelecionados(segmentosClientes);
        cliente.setIdsPessoasSelecionadas(pessoasClientes);
        cliente.setEditado(true);
        CheckmobApplication.getClienteDao().createOrUpdate(cliente);
    }

    /**
     * A non-blank text value on an active field produces a text row. A null or blank value falls
     * through to the option path, which needs a non-blank option id other than "0" and an active
     * field. Entries without a field definition are never shown.
     */
    private void addCamposPersonalizadosViews(List<CamposPersonalizados> campos) {
        for (CamposPersonalizados cp : campos) {
            if (cp.getValor() != null && cp.getFieldPersonalizado() != null) {
                if (!StringUtils.isBlank(cp.getValor())) {
                    if (cp.getFieldPersonalizado().isAtivo()) {
                        CustomFieldBinding vb = CustomFieldBinding.inflate(getLayoutInflater());

                        vb.lblTitulo.setText(cp.getFieldPersonalizado().getNome());
                        vb.tvConteudo.setText(cp.getValor());
                        binding.linearGruposCampo.addView(vb.getRoot());
                        binding.linearGruposCampo.setVisibility(View.VISIBLE);
                    }
                } else if ((!StringUtils.isBlank(cp.getIdOpcaoCampo())) && cp.getFieldPersonalizado() != null && !cp.getIdOpcaoCampo().equals("0")) {
                    if (cp.getFieldPersonalizado().isAtivo()) {
                        addOpcaoCampoView(cp);
                    }
                }
            } else if ((!StringUtils.isBlank(cp.getIdOpcaoCampo())) && cp.getFieldPersonalizado() != null && !cp.getIdOpcaoCampo().equals("0")) {
                if (cp.getFieldPersonalizado().isAtivo()) {
                    addOpcaoCampoView(cp);
                }
            }
        }
    }

    /**
     * Draws the main address and at most one other address on the map. The loop keeps the last
     * address whose coordinates differ from the main one. For example, with main (-23.5, -46.6),
     * an address at (-23.5, -46.7) differs in longitude and becomes the second point. When the
     * main address has no coordinates, mainLat and mainLng stay 0 and GeoUtils.isValidCoordinates
     * decides whether the map is hidden.
     */
    private void updateMapMarkers() {
        if (servico == null || servico.getCliente() == null || mapboxMap == null || mapboxMap.getStyle() == null) return;

        Cliente cliente = servico.getCliente();

        List<Endereco> addresses = CheckmobApplication.getEnderecoDao().getEnderecosByCliente(cliente, true);
        Endereco main = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(cliente);

        Double secondLat = null;
        Double secondLng = null;

        double mainLat = 0;
        double mainLng = 0;

        if (main != null && main.getLatitude() != null && main.getLongitude() != null) {
            mainLat = main.getLatitude();
            mainLng = main.getLongitude();

            for (Endereco e : addresses) {
                if (e.getLatitude() != null && e.getLongitude() != null) {
                    // se o endereço secundário não é o principal
                    if ((e.getLatitude() != mainLat) || (e.getLongitude() != mainLng)) {
                        secondLat = e.getLatitude();
                        secondLng = e.getLongitude();
                    }
                }
            }
        }

        if (GeoUtils.isValidCoordinates(mainLat, mainLng)) {
            binding.linearLocalizacao.setVisibility(View.VISIBLE);
        } else {
            binding.linearLocalizacao.setVisibility(View.GONE);
            return;
        }
        
        // The source is added in onStyleLoaded, so before that it is null and nothing is drawn.
        GeoJsonSource symbol = (GeoJsonSource) mapboxMap.getStyle().getSourceAs("geojson_source_id");

        if (symbol == null) return;

        List<Feature> symbolLayerIconFeatures = new ArrayList<>();

        final Feature firstFeature = GeoJsonFeatures.fromLatLng(mainLat, mainLng);
        symbolLayerIconFeatures.add(firstFeature);

        // With two points the camera fits both inside bounds padded by 120 px. With one point it
        // centers on the main address at zoom 15.
        if (GeoUtils.isValidCoordinates(secondLat, secondLng)) {
            Feature secondFeature = GeoJsonFeatures.fromLatLng(secondLat, secondLng);
            symbolLayerIconFeatures.add(secondFeature);

            symbol.setGeoJson(FeatureCollection.fromFeatures(symbolLayerIconFeatures));

            LatLngBounds latLngBounds = new LatLngBounds.Builder()
                    .include(GeoJsonFeatures.toLatLng(firstFeature))
                    .include(GeoJsonFeatures.toLatLng(secondFeature))
                    .build();

            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 120));
        } else {
            symbol.setGeoJson(FeatureCollection.fromFeatures(symbolLayerIconFeatures));
            mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(GeoJsonFeatures.toLatLng(firstFeature), 15.0));
        }
    }

    /**
     * Builds a non-cancelable dialog with one radio button per group, each using the group id cast
     * to int as its view id. The layout's own button row is hidden because the dialog's buttons
     * are used instead. The positive listener does nothing at build time; the real handler is
     * attached to the Button once the dialog is shown. The dialog is stored in the shared field
     * and shown only while the activity is not finishing.
     */
    private void showGrupoSelectionDialog(List<Grupo> grupoList, List<Segmento> segmentoSelecionados) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setCancelable(false);

        RadioListDialogBinding vb = RadioListDialogBinding.inflate(getLayoutInflater());
        vb.filterLabel.setText(getString(R.string.select_generic_to_continue, new LabelCache().getGroupLabel(activity))
        );
        vb.buttonsContainer.setVisibility(View.GONE);

        vb.radioGroup.removeAllViews();

        builder.setView(vb.getRoot());

        if (grupoList != null) {
            for (Grupo u : grupoList) {
                RadioButton button = new RadioButton(this);
                button.setText(u.getNome());
                button.setId((int) u.getId());
                vb.radioGroup.addView(button);
            }
        }

        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> ClienteDetailsActivity.this.onGrupoCancel(dialog, id));
        builder.setPositiveButton("continuar", ClienteDetailsActivity::noOpPositive);

        dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> ClienteDetailsActivity.this.bindGrupoPositive(vb, segmentoSelecionados, dialog1));

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Joins the ids with a space after each one. For example, [3, 7] becomes "3 7 " and a null or
     * empty list becomes "". refreshClienteView and startService read this format back with
     * split(" ").
     */
    private String joinIds(List<Long> segmentoIds) {
        if (segmentoIds == null || segmentoIds.isEmpty()) return "";

        StringBuilder sb = new StringBuilder();
        for (Long id : segmentoIds) {
            sb.append(id).append(" ");
        }

        return sb.toString();
    }

    private static void noOpPositive(DialogInterface d, int id) {
        // the click is handled by the listener bound in onShow
    }

    private static void noOpSegmentoPositive(DialogInterface d, int id) {
        // the click is handled by the listener bound in onShow
    }


    /**
     * Same construction as the group dialog, listing the segments passed in by proceedToRegistro.
     * Confirming goes through bindSegmentoPositive and onSegmentoConfirm.
     */
    private void showSegmentoSelectionDialog(List<Segmento> segmentoList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        builder.setCancelable(false);

        RadioListDialogBinding vb = RadioListDialogBinding.inflate(getLayoutInflater());
        vb.filterLabel.setText(getString(R.string.select_generic_to_continue, new LabelCache().getSegmentLabel(activity)));
        vb.buttonsContainer.setVisibility(View.GONE);

        vb.radioGroup.removeAllViews();

        builder.setView(vb.getRoot());

        if (segmentoList != null) {
            for (Segmento u : segmentoList) {
                RadioButton button = new RadioButton(this);
                button.setText(u.getNome());
                button.setId((int) u.getId());
                vb.radioGroup.addView(button);
            }
        }

        builder.setNegativeButton(getString(R.string.cancel), (dialog, id) -> ClienteDetailsActivity.this.onSegmentoCancel(dialog, id));
        builder.setPositiveButton("continuar", ClienteDetailsActivity::noOpSegmentoPositive);

        dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> ClienteDetailsActivity.this.bindSegmentoPositive(vb, dialog1));

        if (!this.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Rebuilds servico from clienteId when it is missing. It then opens the edit form with edit
     * flags, the client, its main address and the custom fields that have a definition. The list
     * can be cast to Serializable because getCamposPersonalizados returns an ArrayList. This
     * screen stays open, so onResume refreshes it on return.
     */
    private void openEditClient() {
        if (servico == null || servico.getCliente() == null) {
            servico = buildServico(clienteId);
        }

        Intent i = new Intent(activity, NewClienteActivity.class);
        Bundle cliBundle = new Bundle();
        cliBundle.putBoolean("isEdit", true);
        cliBundle.putBoolean("isEditFromDetails", true);
        cliBundle.putSerializable("CLIENTE", servico.getCliente());
        cliBundle.putSerializable("ENDERECO", servico.getEndereco());
        cliBundle.putSerializable("FieldsPersonalizados", (Serializable) getCamposPersonalizados(servico.getCliente()));
        i.putExtra("bundle", cliBundle);
        startActivity(i);
    }

    /**
     * Uses the client's name when there is one and falls back to the free-text client name
     * otherwise.
     */
    private void updateActionBarTitle() {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(servico.getCliente() != null ? servico.getCliente().getNome() : servico.getNomeClienteOutros());
        }
    }

    /**
     * The preference chooses between the legacy and the new camera screen. Both get the width and
     * height of the low VideoQuality preset. The result comes back through resultLauncher to
     * onPhotoResult.
     */
    private void openCameraForPhoto() {
        Intent uploadIntent = new Intent();

        if (AppPreferences.isCameraLegacy()) {
            uploadIntent.setClass(activity, CameraActivity.class);
        } else {
            uploadIntent.setClass(activity, NewCameraActivity.class);
        }

        VideoQuality baixa = VideoQuality.BAIXA;
        uploadIntent.putExtra("width", baixa.getWidth());
        uploadIntent.putExtra("height", baixa.getHeight());
        resultLauncher.launch(uploadIntent);
    }

    private void openRecordHistory() {
        Cliente cliente = servico.getCliente();
        if (cliente != null) {
            Intent intent = new Intent();
            intent.setClass(this, HistoricoRegistroActivity.class);
            intent.putExtra("ID_CLIENTE", cliente.getId());
            startActivity(intent);
        }
    }

    /**
     * Stops with a toast when monitoring is already active or the current time is outside the
     * allowed record window. Otherwise it stores a new session Servico with a random token, the
     * client loaded by clienteId and the current start time. It then collects the client's
     * segments and picks the group step. No groups goes straight on, exactly one is assigned
     * automatically, and several open the selection dialog.
     */
    private void startService() {
        if (CheckmobApplication.isMonitoringActive()) {
            Toast.makeText(this, getString(R.string.service_ongoing), Toast.LENGTH_SHORT).show();
            return;
        }

        HorarioValidator validador = new HorarioValidator();
        if (!validador.isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        Servico servicoTmp = new Servico();
        servicoTmp.setTokenServico(UUID.randomUUID().toString());
        servicoTmp.setCliente(CheckmobApplication.getClienteDao().queryForId(clienteId));
        servicoTmp.setFinalizado(false);
        servicoTmp.setDataInicio(System.currentTimeMillis());
        ServicoSession.setServico(servicoTmp);

        try {
            // The source of the segments depends on the screen's client. A client not yet created
            // reads the locally saved id string; otherwise the active segments are listed by
            // clienteId, which onCreate keeps equal to this client's id. The last branch is
            // reached only when clienteId is not positive.
            Cliente cliente = servico.getCliente();
            List<Segmento> segmentoSelecionados = new ArrayList<>();

            if (cliente != null && !cliente.isCriado()) {
                String segmentoClientes = cliente.getIdsSegmentoSelecionados();
                if (!StringUtils.isBlank(segmentoClientes)) {
                    for (String s : segmentoClientes.split(" ")) {
                        if (!s.equals(" ") && !s.equals("")) {
                            Segmento segmentoTemp = CheckmobApplication.getSegmentoDao().queryForId(Long.valueOf(s));
                            if (segmentoTemp != null) {
                                segmentoSelecionados.add(segmentoTemp);
                            }
                        }
                    }
                }
            } else if (clienteId > 0) {
                segmentoSelecionados = CheckmobApplication.getSegmentoDao().listAtivosByIdCliente(clienteId);
            } else if (cliente != null) {
                segmentoSelecionados = CheckmobApplication.getSegmentoDao().listAtivosByIdCliente(cliente.getId());
            }

            List<Grupo> grupoList = CheckmobApplication.getGrupoDao().listAtivosByUsuarioGrupo();

            if (grupoList == null || grupoList.isEmpty()) {
                proceedToRegistro(segmentoSelecionados);
            } else if (grupoList.size() == 1) {
                // The single group is set on the session Servico, which is then stored in the
                // session again before continuing.
                servicoTmp.setGrupo(grupoList.get(0));
                ServicoSession.setServico(servicoTmp);
                proceedToRegistro(segmentoSelecionados);
            } else {
                showGrupoSelectionDialog(grupoList, segmentoSelecionados);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void registerActivityResult() {
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onPhotoResult);
    }

    /**
     * Adds the symbol layer that draws features from the GeoJSON source with the "icon_id" image
     * registered in onMapReady's style builder. The source has to exist first, which onStyleLoaded
     * ensures. Overlap is allowed so both markers stay visible when they are close, and the offset
     * moves the icon 4 units down.
     */
    private void addMarkerLayer(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addLayer(
                new SymbolLayer("marker_layer_id", "geojson_source_id")
                        .withProperties(
                                PropertyFactory.iconImage("icon_id"),
                                PropertyFactory.iconAllowOverlap(Boolean.TRUE),
                                PropertyFactory.iconSize(1.0F),
                                PropertyFactory.iconOffset(new Float[]{0.0F, 4.0F})
                        )
        );
    }

    /**
     * Returns a new list containing only entries that have a field definition. A null client gives
     * an empty list.
     */
    private List<CamposPersonalizados> getCamposPersonalizados(Cliente cliente) {
        List<CamposPersonalizados> camposPersonalizadosList = new ArrayList<>();

        if (cliente == null) return camposPersonalizadosList;

        for (CamposPersonalizados cpCliente : cliente.getCamposPersonalizados()) {
            if (cpCliente.getFieldPersonalizado() != null) {
                camposPersonalizadosList.add(cpCliente);
            }
        }

        return camposPersonalizadosList;
    }

    /**
     * Collects the ids of people linked to the client through PessoaCliente rows, skipping links
     * marked excluded and links with no person.
     */
    private List<Long> getPessoaIds(Cliente cliente) {
        List<Long> result = new ArrayList<>();

        for (PessoaCliente pc : CheckmobApplication.getPessoaClienteDao().listBy("idCliente", cliente.getId())) {
            if (!pc.isExcluido() && pc.getPessoa() != null) {
                result.add(pc.getPessoa().getId());
            }
        }

        return result;
    }

    /**
     * Same rule as getPessoaIds, applied to SegmentoCliente links. joinIds turns the result into
     * the string that ClienteSaveTask or saveClienteLocally receives.
     */
    private List<Long> getSegmentoIds(Cliente cliente) {
        List<Long> result = new ArrayList<>();

        for (SegmentoCliente sc : CheckmobApplication.getSegmentoClienteDao().listBy("idCliente", cliente.getId())) {
            if (!sc.isExcluido() && sc.getSegmento() != null) {
                result.add(sc.getSegmento().getId());
            }
        }

        return result;
    }

    /**
     * Opens the camera only when AppCliente exists and allows editing the client. Otherwise the
     * tap on the picture area or the change button does nothing.
     */
    private void openEditIfAllowed() {
        AppCliente appCliente = CheckmobApplication.getAppCliente();
        if (appCliente != null && appCliente.isEditarCliente()) {
            openCameraForPhoto();
        }
    }

    /**
     * Starts navigation in Google Maps to the screen's main address. With coordinates the query is
     * "lat,lng". Without them it is built from the text fields with spaces turned into "+" and one
     * trailing "+" dropped. For example, street "Rua A ", number "10", district "Centro" and city
     * "Sao Paulo" give "Rua+A,+10+-+Centro,+Sao+Paulo", followed by "+-+" and the state
     * abbreviation. With no main address only a toast is shown.
     */
    private void openDirections() {
        // A literal pattern, so the district and city get the same space-to-plus replacement the
        // street gets through String.replace.
        Pattern pat = Pattern.compile(" ", Pattern.LITERAL);

        AppUtils.logFirebaseEvent(activity, "infoCliente_directions");
        if (servico == null || servico.getCliente() == null) {
            servico = buildServico(clienteId);
        }

        String url = "";
        Endereco endereco;
        if (servico.getEndereco() != null) {
            if (servico.getEndereco().getLatitude() == null || servico.getEndereco().getLongitude() == null) {
                endereco = servico.getEndereco();

                if (servico.getEndereco() != null) {

                    if (endereco.getLogradouro() != null) {
                        String logradouro = endereco.getLogradouro().replace(" ", "+");
                        url += (logradouro.length() > 0 && logradouro.charAt(logradouro.length() - 1) == '+') ? logradouro.substring(0, logradouro.length() - 1) : logradouro;
                    }
                    if (endereco.getNumero() != null) {
                        url += (",+" + endereco.getNumero() + "+-+");
                    }
                    if (endereco.getBairro() != null) {
                        String bairro = pat.matcher(endereco.getBairro()).replaceAll(Matcher.quoteReplacement("+"));
                        url += ((bairro.length() > 0 && bairro.charAt(bairro.length() - 1) == '+') ? bairro.substring(0, bairro.length() - 1) : bairro) + ",+";
                    }
                    if (endereco.getCidade() != null) {
                        String cidade = pat.matcher(endereco.getCidade()).replaceAll(Matcher.quoteReplacement("+"));
                        url += (cidade.length() > 0 && cidade.charAt(cidade.length() - 1) == '+') ? cidade.substring(0, cidade.length() - 1) : cidade;
                    }
                    if (endereco.getEstado() != null) {
                        url += ("+-+" + GeoUtils.getStateAbbreviation(endereco.getEstado()));
                    }
                    System.out.print(url);
                } else {
                    if (servico.getNomeEnderecoOutros() != null) {
                        url = servico.getNomeEnderecoOutros();
                    }
                }
            } else {
                url = servico.getEndereco().getLatitude() + "," + servico.getEndereco().getLongitude();
            }

            // The intent is started only when Google Maps is installed and a handler resolves for
            // the navigation URI. If Maps is installed but nothing resolves, nothing happens.
            boolean googleInstalado = AppUtils.isGoogleMapsInstalled(activity);
            if (googleInstalado) {
                String queryUrl = "google.navigation:q=" + url;
                Uri gmmIntentUri = Uri.parse(queryUrl);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(mapIntent);
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.msg_google_maps_not_found), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.sem_coordenadas), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the image from the Foto's local path and shows both the image and the change-picture
     * button. Without a Foto only the image is hidden; the button keeps whatever visibility it
     * had.
     */
    private void showFotoCliente(Cliente cliente) {
        if (cliente.getFotoCliente() != null) {
            ImageUtils.loadImage(this, new File(cliente.getFotoCliente().getPathMobile()), binding.ivDetail);
            binding.ivDetail.setVisibility(View.VISIBLE);
            binding.btnChangePicture.setVisibility(View.VISIBLE);
        } else {
            binding.ivDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the slide-right transition before the default back handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        AppUtils.transitionSlideRight(activity);
        super.onBackPressed();
    }

    /**
     * Checks the time window again, because this step can run later from the group or segment
     * dialogs. It attaches the main address of the session client and opens the record screen with
     * the client id. When check-in is required, the bundle only gets the fromCliente flag.
     * Otherwise the in-progress notification is posted whenever utilizaRegistros is true, since
     * both branches show it under that condition.
     */
    private void openNewRegistro() {
        HorarioValidator validador = new HorarioValidator();
        if (!validador.isRegistroAllowed()) {
            AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
            return;
        }

        Servico servicoTemp = ServicoSession.getServico();

        Endereco enderecoTemp = CheckmobApplication.getEnderecoDao().getEnderecoPrincipalCliente(servicoTemp.getCliente());
        servicoTemp.setEndereco(enderecoTemp);

        Intent i = new Intent(activity, NewRegistroActivity.class);
        Bundle cliente = new Bundle();
        cliente.putBoolean("notificacao", true);
        cliente.putLong("ID_CLIENTE", clienteId);
        i.putExtra("bundle", cliente);

        AppCliente app = CheckmobApplication.getAppCliente();
        if (app != null) {
            if (app.isRequerCheckIn()) {
                cliente.putBoolean("fromCliente", true);
            } else {
                if (servicoTemp.isRealizouCheckin() && utilizaRegistros) {
                    RegistroNotification rn = new RegistroNotification();
                    rn.showInProgress(activity, servicoTemp.getId());
                } else if (utilizaRegistros && !app.isRequerCheckIn()) {
                    RegistroNotification rn = new RegistroNotification();
                    rn.showInProgress(activity, servicoTemp.getId());
                }
            }
        }
        startActivity(i);
        // This screen is finished, so leaving the record screen does not come back here.
        finish();
    }

    /**
     * The map is created with an empty Bundle, and getMapAsync hands control to onMapReady once
     * the map is available.
     */
    private void setupMap() {
        binding.mapView.onCreate(new Bundle());
        binding.mapView.getMapAsync(this::onMapReady);
    }

    /**
     * The check-in button starts the record flow through startService. The picture area and the
     * change-picture button both go through the edit check to the camera, and the FAB opens the
     * edit form.
     */
    private void setupClickListeners() {
        binding.ivAddImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_add_circle_outline));
        binding.txtAddImage.setText(getString(R.string.no_image, new LabelCache().getClientLabel(this)));
        binding.btnCheckin.setOnClickListener(this::onAddPhotoClick);
        binding.rlAddPicture.setOnClickListener(this::onCreateEditClick);
        binding.btnChangePicture.setOnClickListener(this::onEditPhotoClick);
        binding.fabInicial.setOnClickListener(this::onEditClientClick);
    }

    /**
     * Picks the segment and then opens the record screen. With no AppCliente it shows an error
     * toast and finishes. With segments enabled, more than one segment opens the dialog, exactly
     * one is assigned and saved, and an empty or null list does nothing. With segments disabled,
     * the default segment is assigned and the Servico is saved before continuing.
     */
    private void proceedToRegistro(List<Segmento> segmentoClienteList) {
        AppCliente appCliente;
        Servico servicoTmp = ServicoSession.getServico();

        appCliente = CheckmobApplication.getAppCliente();
        if (appCliente == null) {
            AppUtils.postToastOnMainThread(getString(R.string.error_format));
            finish();
            return;
        }
        if (appCliente.isUtilizarSegmento()) {

            if (segmentoClienteList != null) {
                if (segmentoClienteList.size() > 1) {
                    showSegmentoSelectionDialog(segmentoClienteList);
                } else if (segmentoClienteList.size() == 1) {
                    ServicoSession.getServico().setSegmento(segmentoClienteList.get(0));
                    ServicoSession.setServico(servicoTmp);

                    CheckmobApplication.getServicoDao().createOrUpdate(servicoTmp);

                    openNewRegistro();
                }
            }
        } else {
            Segmento segmentoPadrao = CheckmobApplication.getSegmentoDao().getSegmentoPadrao();
            servicoTmp.setSegmento(segmentoPadrao);
            CheckmobApplication.getServicoDao().createOrUpdate(servicoTmp);
            ServicoSession.setServico(servicoTmp);
            openNewRegistro();
        }
    }

    /**
     * Ignores cancelled results and results without data. The camera returns "path" and "date"
     * extras; a missing date becomes 0, which is the epoch. Any previous photo row is removed
     * through the DAO, and a new unsent Foto is created and attached. The client is then saved
     * with its current segment and people ids, through ClienteSaveTask on a fast connection or
     * locally otherwise.
     */
    private void onPhotoResult(ActivityResult result) {
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }

        Intent intent = result.getData();
        String srcImagePath = intent.getStringExtra("path");
        Date attachDate = new Date(intent.getLongExtra("date", 0));

        Cliente cliente = servico.getCliente();

        if (cliente.getFotoCliente() != null) {
            CheckmobApplication.getFotoDao().deleteFotoClienteAtiga(cliente.getFotoCliente().getId());
        }

        Foto foto = new Foto();
        foto.setCliente(cliente);
        foto.setPathMobile(srcImagePath);
        foto.setDataFoto(attachDate);
        foto.setTipo(AttachmentType.CLIENTE.getCode());
        foto.setEnviadoWeb(false);
        foto.setEnviadoS3(false);

        CheckmobApplication.getFotoDao().createOrUpdate(foto);

        cliente.setFotoCliente(foto);

        String segmentoClientes = joinIds(getSegmentoIds(cliente));
        String pessoaClientes = joinIds(getPessoaIds(cliente));

        List<CamposPersonalizados> camposPersonalizados = getCamposPersonalizados(cliente);

        // Only the offline branch refreshes the image directly, through showFotoCliente.
        if (NetworkUtils.isConnectionFast(this)) {
            new ClienteSaveTask(
                    this,
                    cliente,
                    servico.getEndereco(),
                    segmentoClientes,
                    pessoaClientes,
                    camposPersonalizados,
                    null,
                    true,
                    true,
                    false).execute();
        } else {
            saveClienteLocally(cliente, segmentoClientes, pessoaClientes);
            showFotoCliente(cliente);
        }
    }


    /**
     * The order matters: the GeoJSON source must exist before the layer that references it is
     * added, and updateMapMarkers needs the source to draw anything.
     */
    private void onStyleLoaded(@NonNull Style loadedMapStyle) {
        loadedMapStyle.addSource(new GeoJsonSource("geojson_source_id"));
        addMarkerLayer(loadedMapStyle);
        updateMapMarkers();
    }

    /**
     * The first time through, the style is loaded with the marker bitmap registered as "icon_id",
     * and onStyleLoaded follows. If a style is already present, only the markers are refreshed.
     * The compass is turned off in both cases.
     */
    private void onMapReady(@NonNull MapboxMap map) {
        mapboxMap = map;
        if (mapboxMap.getStyle() == null) {
            mapboxMap.setStyle(new Style.Builder()
                            .fromUri("mapbox://styles/mapbox/streets-v11")
                            .withImage("icon_id", BitmapFactory.decodeResource(ClienteDetailsActivity.this.getResources(), R.drawable.mapbox_marker_icon_default)),
                    this::onStyleLoaded
            );
        } else {
            updateMapMarkers();
        }
        mapboxMap.getUiSettings().setCompassEnabled(false);
    }

    private void onAddPhotoClick(View v) {
        startService();
    }

    private void onCreateEditClick(View v) {
        openEditIfAllowed();
    }

    private void onEditPhotoClick(View v) {
        openEditIfAllowed();
    }

    private void onEditClientClick(View v) {
        openEditClient();
    }

    /**
     * Cancels the dialog, which also dismisses it.
     */
    private static void onCancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Asks whether to reload the client photo, and a yes goes to onDeletePhotoConfirm. The dialog
     * can only be closed with its buttons. Returning false tells Android that the long press was
     * not consumed.
     */
    private boolean onPhotoLongClick(Cliente cliente, View v) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        alertDialogBuilder.setTitle(new LabelCache().getClientLabel(this));

        alertDialogBuilder
                .setMessage(String.format(getString(R.string.msg_foto_cliente), new LabelCache().getClientLabel(this)))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.yes),
                        (dialog, id) -> onDeletePhotoConfirm(cliente, dialog, id))
                .setNegativeButton(getString(R.string.no),
                        (dialog, id) -> onCancelDialog(dialog, id));

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
        return false;
    }

    private void openDirectionsClick(View v) {
        openDirections();
    }

    /**
     * The message/rfc822 type limits the chooser to email apps, and the recipient is the address
     * shown in the view. When no app can handle it, the ActivityNotFoundException becomes a toast.
     */
    private void sendEmailResponsavel(View v) {
        AppUtils.logFirebaseEvent(activity, "infoCliente_emailresponsavel");

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");

        i.putExtra(Intent.EXTRA_EMAIL, new String[]{binding.tvEmailResponsavel.getText().toString()});

        try {
            startActivity(Intent.createChooser(i, getString(R.string.txt_enviar_email)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(
                    activity,
                    getString(R.string.txt_sem_aplicacoes_para_enviar_email),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pattern as the secondary-phone dialer: the number displayed in the responsible-phone
     * view, prefixed with "+", is placed in the dialer.
     */
    private void dialResponsavelPhone(View v) {
        AppUtils.logFirebaseEvent(activity, "infoCliente_phoneResponsavel");
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(String.format("tel:%1s%2s", "+", binding.tvTelefoneResponsavel.getText())));
        startActivity(i);
    }

    private void smsResponsavelPhone(Cliente cliente, View v) {
        AppUtils.openWhatsApp(this, cliente.getTelefoneResponsavel());
    }

    private void dialMainPhone(View v) {
        AppUtils.logFirebaseEvent(activity, "infoCliente_phoneIcon");
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(String.format("tel:%1s%2s", "+", binding.tvTelefone.getText())));
        startActivity(i);
    }

    private void smsMainPhone(Cliente cliente, View v) {
        AppUtils.openWhatsApp(this, cliente.getTelefone());
    }

    /**
     * The Servico is resolved in this order. With no extras, or when ID_CLIENTE is 0 or absent, it
     * comes from ServicoSession; otherwise it is built from the database. A missing Servico or
     * client sends the user to the splash screen and finishes. clienteId is then reset from the
     * resolved client, so later rebuilds and queries use the same id. The toolbar, listeners, map
     * and result launcher are set up before the visibility rules run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ClienteDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        AppUtils.updateTaskDescription(this);

        appUtils = new AppUtils();
        activity = this;

        Bundle extras = getIntent().getExtras();

        if (extras == null) {
            servico = ServicoSession.getServico();
        } else {
            ongoingRecord = extras.getBoolean("ONGOING_RECORD", false);
            clienteId = extras.getLong("ID_CLIENTE", 0);
            if (clienteId == 0) {
                servico = ServicoSession.getServico();
            } else {
                servico = buildServico(extras.getLong("ID_CLIENTE"));
            }
        }

        if (servico == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        if (servico.getCliente() == null) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        clienteId = servico.getCliente().getId();

        binding.toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.cm_orange));
        setSupportActionBar(binding.toolbar);

        updateActionBarTitle();

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.menu_ic_arrow_left);
        }

        setupClickListeners();
        setupMap();
        registerActivityResult();

        AppCliente app = CheckmobApplication.getAppCliente();
        if (app != null) {
            // With neither editing flag set, or with a record in progress, the photo controls and
            // the FAB are hidden. Otherwise linearPrincipal gets a 70 dp bottom margin, converted
            // to pixels for this display, and keeps its other margins.
            if ((!app.isEditarCliente() && !app.isEditarCoordenadaCliente()) || ongoingRecord) {
                binding.rlChangePicture.setVisibility(View.GONE);
                binding.ivAddImage.setVisibility(View.GONE);
                binding.fabInicial.hide();

            } else {
                int fporta = ImageUtils.dpToPx(70, this);
                ViewGroup.MarginLayoutParams l = (ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams();

                l.setMargins(((ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams()).leftMargin,
                        ((ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams()).topMargin,
                        ((ViewGroup.MarginLayoutParams) binding.linearPrincipal.getLayoutParams()).rightMargin,
                        fporta);

                binding.linearPrincipal.setLayoutParams(l);
            }

            // The check-in button is hidden when records are not used or one is already in
            // progress. With no AppCliente none of these rules apply.
            if (!app.isUtilizaRegistros() || ongoingRecord) {
                binding.btnCheckin.setVisibility(View.GONE);
            }
        }

        utilizaRegistros = app != null && app.isUtilizaRegistros();
    }

    /**
     * The delete item is only ever made visible here, when AppCliente allows deleting clients.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_detalhes_cliente, menu);

        AppCliente app = CheckmobApplication.getAppCliente();
        if (app != null) {
            if (app.isExcluirCliente()) {
                menu.findItem(R.id.excluir_item).setVisible(true);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        binding.mapView.onLowMemory();
    }

    /**
     * Handles each menu action. Home finishes with the slide transition. Delete asks for
     * confirmation first. Create-new and work-order open their screens and finish this one, and
     * work-order also checks the time window first. Record runs startService and history opens the
     * client's record list.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            AppUtils.transitionSlideRight(activity);
        } else if (id == R.id.excluir_item) {
            final ClienteDetailsActivity self = this;
            appUtils.showConfirmDialog(this, String.format(activity.getString(R.string.txt_excluir_cliente), new LabelCache().getClientLabel(activity)), getString(R.string.yes), getString(R.string.no), new AppUtils.ConfirmListener() {

                @Override
                public void onPositive() {
                    // Online, the deletion goes through ClienteDeleteTask with this activity.
                    // Offline, the client is only flagged as excluded and not sent, both rows are
                    // updated locally, and the screen closes after a toast.
                    if (NetworkUtils.isConnectionFast(activity)) {
                        List<Cliente> clienteList = new ArrayList<>();
                        clienteList.add(servico.getCliente());
                        new ClienteDeleteTask(self, clienteList, true).execute();
                    } else {
                        if (servico == null) {
                            servico = buildServico(clienteId);
                        }

                        if (servico != null) {
                            servico.getCliente().setExcluido(true);
                            servico.getCliente().setEnviado(false);
                        }

                        CheckmobApplication.getClienteDao().update(servico.getCliente());
                        CheckmobApplication.getServicoDao().update(servico);

                        AppUtils.postToastOnMainThread(getString(R.string.txt_cliente_excluido, new LabelCache().getClientLabel(activity)));
                        finish();
                    }
                }

                @Override
                public void onNegative() {
                }
            });
        } else if (id == R.id.action_menu_create_new) {
            Intent i = new Intent(activity, NewClienteActivity.class);
            startActivity(i);
            finish();
        } else if (id == R.id.action_menu_work_order) {
            HorarioValidator validador = new HorarioValidator();
            if (!validador.isRegistroAllowed()) {
                AppUtils.postToastOnMainThread(getString(R.string.err_fora_horario));
                return true;
            }

            Intent i = new Intent(activity, NewOrdemServicoActivity.class);
            Bundle cliente = new Bundle();
            cliente.putSerializable("cliente", servico.getCliente());
            i.putExtra("bundle", cliente);
            startActivity(i);
            finish();
        } else if (id == R.id.action_menu_record) {
            startService();
        } else if (id == R.id.action_menu_record_history) {
            openRecordHistory();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * AppCliente flags decide which actions are visible. A client not yet created hides the record
     * and history items. A record in progress hides delete, create-new, work-order and record, and
     * leaves history as already set.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppCliente app = CheckmobApplication.getAppCliente();

        if (app != null) {
            menu.findItem(R.id.action_menu_create_new).setVisible(app.isCadastraCliente());
            menu.findItem(R.id.action_menu_record).setVisible(app.isUtilizaRegistros());
            menu.findItem(R.id.action_menu_record_history).setVisible(app.isUtilizaRegistros());
            MenuItem o = menu.findItem(R.id.action_menu_work_order);
            if (o != null) {
                o.setVisible(app.isCriarOrdemServicoMobile());
                o.setTitle(new LabelCache().getServiceOrderLabel(this));
            }
        }

        if (servico != null) {
            Cliente cliente = servico.getCliente();
            if (cliente != null) {
                if (!cliente.isCriado()) {
                    menu.findItem(R.id.action_menu_record).setVisible(false);
                    menu.findItem(R.id.action_menu_record_history).setVisible(false);
                }
            }
        }

        if(ongoingRecord){
            // com um registro em andamento, oculta as ações sobre o cliente
            menu.findItem(R.id.excluir_item).setVisible(false);
            menu.findItem(R.id.action_menu_create_new).setVisible(false);
            menu.findItem(R.id.action_menu_work_order).setVisible(false);
            menu.findItem(R.id.action_menu_record).setVisible(false);
        }

        return true;
    }

    /**
     * The map view is resumed first. refreshClienteView runs last, so every return to this screen
     * reloads the client and rebuilds its sections.
     */
    @Override
    protected void onResume() {
        super.onResume();
        binding.mapView.onResume();

        LocalBroadcastManager.getInstance(this);
        // A new receiver is created on every resume. onStop unregisters it and ignores the error
        // thrown when no registration happened. A receiver left from a pause without a stop is
        // unregistered first.
        if (syncReceiver != null) {
            try {
                unregisterReceiver(syncReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered
            }
        }
        syncReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadPhotoForClient();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastAction.CLIENT_UPLOAD_DONE.getAction());

        registerReceiver(syncReceiver, filter);

        refreshClienteView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistableState) {
        super.onSaveInstanceState(outState, outPersistableState);
        binding.mapView.onSaveInstanceState(outState);
    }

    /**
     * The map view is started after the possible rebuild.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // The rebuild uses clienteId, which onCreate takes from the extras or the session client.
        if (servico == null || servico.getCliente() == null) {
            servico = buildServico(clienteId);
        }

        binding.mapView.onStart();
    }

    /**
     * Dismisses an open selection dialog, removes the custom-field rows that refreshClienteView
     * added so the next onResume adds them only once, and unregisters the sync receiver.
     */
    @Override
    protected void onStop() {
        super.onStop();
        binding.mapView.onStop();

        Dialog currentDialog = dialog;
        if (currentDialog != null && currentDialog.isShowing()) {
            dialog.dismiss();
        }

        binding.linearGruposCampo.removeAllViews();

        try {
            unregisterReceiver(syncReceiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }
}
