/*
 * Sends a service check-in to the server, then applies the server's reply to local storage.
 * submit() builds the request in buildCheckinRequest from the Servico fields and session values.
 * It then flatMaps each response body into an Observable that runs handleResponse and completes,
 * or errors if anything throws. handleResponse marks the service as sent with the server id and
 * code and saves it. It can also make the service the session service, moves any linked work order
 * into execution, and deletes the local record and its photos when the service is flagged as
 * excluded.
 */
package app.sync2;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.Grupo;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.ServicoAPI;
import com.calnerio.checkmob.network.parameters.ParametersCheckin;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import app.sync.ApiClientFactory;
import app.util.AppPreferences;
import app.util.DateFormatter;
import app.model2.ServiceStatus;
import app.service.ChecklistManager;
import app.service.ServicoSession;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;

import account.SessionManager;

public class CheckinSync {
  private Context context;
  private Servico servico;

  /**
   * indica que, apos o checkin, o servico sera definido como o servico da sessao
   */
  private boolean saveLocally;

  /**
   * Set to the emitter of the response currently being processed; only processResponse uses it, to
   * signal completion.
   */
  private Emitter emitter;

  public CheckinSync(Context context, Servico servico, boolean saveLocally) {
    this.context = context;
    this.servico = servico;
    this.saveLocally = saveLocally;
  }

  private Observable<ResponseBody> buildCheckinRequest() {
    final Grupo grupo = servico.getGrupo();
    // Only the group and segment ids are sent; each is null when the service has no group or
    // segment.
    final Long idGrupo = grupo != null ? servico.getGrupo().getId() : null;
    final Long idSegmento = servico.getSegmento() != null ? servico.getSegmento().getId() : null;
    Long codigo = null;

    // A code that is missing or is not a plain long, such as "A12", leaves codigo null instead of
    // failing the check-in.
    if (servico.getCodigo() != null) {
      try {
        codigo = Long.parseLong(servico.getCodigo());
      } catch (NumberFormatException e) {
        // invalid code
      }
    }

    final ParametersCheckin params = new ParametersCheckin(
        SessionManager.getInstance().getUserId(),
        SessionManager.getInstance().getClientId(),
        DateFormatter.format(servico.getDataInicio()),
        servico.getTokenServico(),
        idGrupo,
        idSegmento,
        codigo);

    if (servico.getOrdemServico() != null) {
      params.setIdOrdemServico(servico.getOrdemServico().getIdWeb());
    }

    // The web id is sent only once the service is known to exist on the server, so a first
    // check-in goes without it.
    if (servico.isExisteWeb())
      params.setId(servico.getIdWeb());

    if (servico.getLatitudeCheckin() != null)
      params.setLatitude(servico.getLatitudeCheckin());
    if (servico.getLongitudeCheckin() != null)
      params.setLongitude(servico.getLongitudeCheckin());

    final Cliente cliente = servico.getCliente();

    // A client with a web id is sent by id. Otherwise the free-typed client name and address are
    // sent only when a name is set, and with neither the request carries no client.
    if (cliente != null && cliente.getIdWebIfNotNull() != null) {
      params.setIdCliente(cliente.getIdWebIfNotNull());
    } else {
      if (servico.getNomeClienteOutros() != null) {
        params.setNomeClienteOutros(servico.getNomeClienteOutros());
        params.setEnderecoClienteOutros(servico.getNomeEnderecoOutros());
      }
    }

    Gson gson = new GsonBuilder().create();
    Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), gson);
    ServicoAPI apiServiceInterface = retrofit.create(ServicoAPI.class);

    // A fresh Retrofit instance is built for each call against the configured API URL; nothing is
    // sent until the returned Observable is subscribed.
    return apiServiceInterface.rxInsertServicoIncompleto(
        context.getString(R.string.language),
        SessionManager.getInstance().getToken(),
        params);
  }

  private void handleResponse(ResponseBody response) throws Exception {
    final long idWeb;
    JSONObject json;
    String stringResponse = response.string();
    json = new JSONObject(stringResponse);

    // A status other than 1 throws IOException, and a missing "status" key throws JSONException.
    // Either way none of the local updates below run, and the error reaches the subscriber through
    // processResponse.
    if (json.getInt("status") == 1) {
      idWeb = json.getJSONObject("data").getLong("id");
    } else {
      Timber.e("ST: %s", "Erro! Status != 1");
      throw new IOException();
    }

    // The service is updated and saved before the session and work-order steps, so ServicoSession
    // receives the object that already holds the server id and code.
    servico.setEnviado(true);
    servico.setCodigo(json.getJSONObject("data").getString("codigo"));
    servico.setIdWeb(idWeb);
    servico.setExisteWeb(true);

    ChecklistManager.saveServico(servico);

    if (saveLocally) {
      ServicoSession.setServico(servico);
    }

    if (servico.getOrdemServico() != null) {
      servico.getOrdemServico().setStatusByTipo(ServiceStatus.EM_EXECUCAO.getCode());
      servico.getOrdemServico().setStatusAcompanhamento(ServiceStatus.EM_EXECUCAO.getCode());
      CheckmobApplication.getOrdemServicoDao().createOrUpdate(servico.getOrdemServico());
    }

    // An excluded service is still checked in first. Only after the server accepts it are its
    // photos and then its service row removed locally.
    if (servico.isExcluido()) {
      List<Foto> fotos = CheckmobApplication.getFotoDao().listByIdServico(servico.getId());

      if (fotos != null && !fotos.isEmpty()) {
        CheckmobApplication.getFotoDao().delete(fotos);
      }

      CheckmobApplication.getServicoDao().deleteById(servico.getId());
    }
  }

  /**
   * Any exception from handleResponse is caught and passed to onError, so the stream ends with
   * exactly one of onComplete or onError.
   */
  private void processResponse(ResponseBody response, ObservableEmitter emitter) throws Exception {
    try {
      this.emitter = emitter;
      handleResponse(response);
      this.emitter.onComplete();
    } catch (Exception e) {
      emitter.onError(e);
    }
  }

  private ObservableSource chainProcessing(ResponseBody response) throws Exception {
    return Observable.create(emitter -> processResponse(response, emitter));
  }

  public Observable<Object> submit() {
    return buildCheckinRequest().flatMap(this::chainProcessing);
  }
}
