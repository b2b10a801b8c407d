/*
 * Sends the current user's last known location and availability status to the server. send()
 * optionally raises the shared static sending flag and builds the request from the locally stored
 * user. It then either fails at once when there is no user or location, or flatMaps the response
 * into an Observable that simply completes. With trackSending set, the flag is lowered again by
 * failSend, completeSend or the doFinally hook, whichever runs.
 */
package app.sync2;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.network.parameters.ParametersLocalizacaoUsuario;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import app.sync.ApiClientFactory;
import app.util.AppPreferences;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import account.SessionManager;

public class UserLocationSync {

  /**
   * When false, this instance never reads or writes the static sending flag.
   */
  private boolean trackSending;
  private Context context;

  /**
   * indica que um envio de localizacao do usuario esta em andamento
   */
  public static boolean sending;

  public UserLocationSync(Context context, boolean trackSending) {
    this.context = context;
    this.trackSending = trackSending;
  }

  private Observable<ResponseBody> buildLocationRequest() {
    final Usuario usuario = CheckmobApplication.getUsuarioDao().queryForId(SessionManager.getInstance().getUserId());

    // Returning null instead of an Observable tells send() to fail without any network call.
    if (usuario == null || usuario.getUltimaLocalizacao() == null)
      return null;

    final UserStatus status;
    // A user with any draft service reports OCUPADO (2), otherwise ONLINE (1); OFFLINE (0) is
    // never chosen here.
    if (CheckmobApplication.getServicoDao().hasRascunhoByUsuario(usuario.getId()))
      status = UserStatus.OCUPADO;
    else
      status = UserStatus.ONLINE;

    // send localizacao usuario
    final ParametersLocalizacaoUsuario params = new ParametersLocalizacaoUsuario(
        usuario.getId(),
        usuario.getIdClienteCinq(),
        usuario.getUltimaLocalizacao().getLatitude(),
        usuario.getUltimaLocalizacao().getLongitude(),
        status.getStatus(),
        CheckmobApplication.deviceName,
        CheckmobApplication.androidVersion);

    Gson gson = new GsonBuilder().create();
    Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), gson);
    UsuarioAPI apiServiceInterface = retrofit.create(UsuarioAPI.class);

    return apiServiceInterface.rxSaveUserLocation(context.getString(R.string.language), SessionManager.getInstance().getToken(), params);
  }

  /**
   * Used when there is no user or no last location. The flag is lowered here because doFinally is
   * not attached on this path.
   */
  private void failSend(ObservableEmitter emitter) throws Exception {
    if (trackSending)
      sending = false;

    emitter.onError(new CheckmobException("Não foi possível enviar a localização"));
  }

  private void completeSend(ObservableEmitter emitter) throws Exception {
    try {
      emitter.onComplete();
    } catch (Exception ex) {
      emitter.onError(ex);
    } finally {
      if (trackSending)
        sending = false;
    }
  }

  private ObservableSource onLocationResponse(ResponseBody responseBody) throws Exception {
    return Observable.create(this::completeSend);
  }

  private void resetSending() throws Exception {
    if (trackSending)
      sending = false;
  }

  public Observable<Object> send() {
    if (trackSending)
      sending = true;

    final Observable<ResponseBody> request = buildLocationRequest();
    if (request == null)
      return Observable.create(this::failSend);

    // doFinally lowers the flag after completion, error or disposal, which also covers request
    // failures that never reach completeSend.
    return request.flatMap(this::onLocationResponse).doFinally(this::resetSending);
  }

  /**
   * The server receives the int from getStatus, not the constant's name, so reordering constants
   * is harmless but changing the numbers is not.
   */
  private enum UserStatus {
    OFFLINE(0),
    ONLINE(1), // indica que usuario nao possui servicos em aberto
    OCUPADO(2); // indica que usuario possui servicos em aberto

    private final int status;

    UserStatus(int status) {
      this.status = status;
    }

    public int getStatus() {
      return status;
    }
  }
}
