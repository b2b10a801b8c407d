/*
 * Sends a user rating with a comment to the server and, once the server answers, records the
 * rating time on the local user. The constructor loads the user by id and fixes the timestamp
 * once. That makes the same Date both the one sent in the request and the one saved as the
 * last-evaluation date. submit() chains buildRequest into saveEvaluation. The response body is
 * never read, so any response that reaches flatMap counts as success.
 */
package app.sync2;

import android.content.Context;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.interfaces.UsuarioAPI;
import com.calnerio.checkmob.network.parameters.ParametersAvaliacaoUsuario;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import app.sync.ApiClientFactory;
import app.util.AppPreferences;

import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

import account.SessionManager;

public class UserEvaluationSync {

  private Context context;
  private Usuario usuario;
  private int nota;
  private String comentario;
  private Date data;

  public UserEvaluationSync(Context context, long idUsiario, int nota, String comentario) {
    this.context = context;
    this.usuario = CheckmobApplication.getUsuarioDao().queryForId(idUsiario);
    this.nota = nota;
    this.comentario = comentario;
    // Taken at construction, not at submit, so a delayed submit still sends the time the object
    // was created.
    this.data = new Date(System.currentTimeMillis());
  }

  private Observable<ResponseBody> buildRequest() {
    final ParametersAvaliacaoUsuario params = new ParametersAvaliacaoUsuario(usuario.getId(), nota, comentario, data);

    Gson gson = new GsonBuilder().create();

    Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), gson);
    UsuarioAPI apiServiceInterface = retrofit.create(UsuarioAPI.class);

    return apiServiceInterface.rxNewAvaliacaoUsuario(context.getString(R.string.language), SessionManager.getInstance().getToken(), params);
  }

  /**
   * Database failures from createOrUpdate become onError, so a rating the server already accepted
   * can still end the stream with an error.
   */
  private void saveEvaluation(ObservableEmitter emitter) throws Exception {
    try {
      usuario.setDataUltimaAvaliacao(data);
      CheckmobApplication.getUsuarioDao().createOrUpdate(usuario);
      emitter.onComplete();
    } catch (Exception e) {
      emitter.onError(e);
    }
  }

  private ObservableSource saveAfterResponse(ResponseBody body) throws Exception {
    return Observable.create(this::saveEvaluation);
  }

  public Observable<Object> submit() {
    return buildRequest().flatMap(this::saveAfterResponse);
  }
}
