/*
 * Requests recent service history for one client from the server and hands the response to
 * HistoricoSync for import into local storage. fetch() sends the request built by buildRequest. It
 * flatMaps each response into an Observable that completes after the import or errors with
 * whatever the import threw. No items are ever emitted, only a terminal event.
 */
package app.sync2;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.network.interfaces.ServicoAPI;
import com.calnerio.checkmob.network.parameters.ParametersHistorioServico;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import app.sync.ApiClientFactory;
import app.util.AppPreferences;
import app.service.HistoricoSync;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import account.SessionManager;

public class ServiceHistorySync {
  private final Context context;
  private final Cliente cliente;

  public ServiceHistorySync(Context context, Cliente cliente) {
    this.context = context;
    this.cliente = cliente;
  }

  private Observable<ResponseBody> buildRequest() {
    final ParametersHistorioServico params = new ParametersHistorioServico();
    // The filters set incompleto, excluido and questionarioAvulso to false and cap the result at 5
    // rows. The DataRealizacao column is added with a false flag.
    params.setIdCliente(cliente.getIdWebIfNotNull());
    params.setIncompleto(false);
    params.setExcluido(false);
    params.setQuestionarioAvulso(false);
    params.setNumberOfRows(5);
    params.addColumn("DataRealizacao", false);

    Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());
    ServicoAPI apiService = retrofit.create(ServicoAPI.class);
    return apiService.rxList(context.getString(R.string.language), SessionManager.getInstance().getToken(), params);
  }

  /**
   * Uses only its arguments, so it can be static. Any exception from the import becomes onError
   * instead of being thrown.
   */
  private static void processResponse(ResponseBody response, ObservableEmitter emitter) throws Exception {
    try {
      HistoricoSync.importHistorico(response);
      emitter.onComplete();
    } catch (Exception e) {
      emitter.onError(e);
    }
  }

  private static ObservableSource handleResponse(ResponseBody responseBody) throws Exception {
    return Observable.create(emitter -> processResponse(responseBody, emitter));
  }

  public Observable<Object> fetch() {
    return buildRequest().flatMap(ServiceHistorySync::handleResponse);
  }
}
