/*
 * Fetches a service's checklist answer history from the server and turns the returned JSON array
 * into a list of sections, each holding its parsed answers. getHistory wraps emitHistory in an
 * Observable. On subscription, fetchHistory makes a synchronous HTTP call on the subscribing
 * thread, and parseSections reads each array element as one section. parseSection builds that
 * section's answers through parseQuestions. Once all answers of a section exist, linkAnswers lets
 * each one apply its branching against the whole list for that section.
 */
package app.sync2;

import com.calnerio.checkmob.R;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.adapter.QuestionAnswer;
import com.calnerio.checkmob.network.interfaces.RespostasQuestionarioAPI;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.sync.ApiClientFactory;
import app.util.AppPreferences;
import app.checklist.ui.ChecklistSection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import account.SessionManager;

/**
 * retorna uma lista do tipo secao/itens a partir da resposta json do historico
 *
 * <p>{@link #getHistory(Long)} para obter a lista de secoes</p>
 */
public class ChecklistHistoryLoader {

  /**
   * Each element is turned back into a string and reparsed as a new JSONObject before
   * QuestionAnswer reads it.
   */
  private List<QuestionAnswer> parseQuestions(JSONArray array) throws JSONException {
    List<QuestionAnswer> itemList = new ArrayList<>();

    for (int i = 0; i < array.length(); i++) {
      JSONObject jsonItem = new JSONObject(array.get(i).toString());
      QuestionAnswer item = new QuestionAnswer(jsonItem);
      itemList.add(item);
    }

    // ao final, relacionar os itens entre si
    linkAnswers(itemList);

    return itemList;
  }

  private ChecklistSection parseSection(JSONObject jsonObject) throws JSONException {
    // Answers are read from the "respotasQuestionarioItem" array. A section lacking that key,
    // "numeroSecao" or "nomeSecao" throws JSONException and fails the whole load.
    JSONArray array = jsonObject.getJSONArray("respotasQuestionarioItem");

    List<QuestionAnswer> questions = parseQuestions(array);

    return new ChecklistSection(
        jsonObject.getLong("numeroSecao"),
        jsonObject.getString("nomeSecao"),
        questions,
        false);
  }

  private JSONArray fetchHistory(final Long servicoId) throws CheckmobException, JSONException, IOException {
    Gson gson = new GsonBuilder().create();

    Retrofit retrofit = ApiClientFactory.createRetrofit(
        AppPreferences.getFrameworkApiUrl(CheckmobApplication.getAppContext()), gson);

    RespostasQuestionarioAPI apiService = retrofit.create(RespostasQuestionarioAPI.class);

    String language = CheckmobApplication.getAppContext().getString(R.string.language);

    Call<ResponseBody> httpCall = apiService.rxHistoricoChecklist(
        language,
        SessionManager.getInstance().getToken(),
        servicoId);

    // execute() blocks the calling thread until the response arrives or the call fails with
    // IOException.
    Response<ResponseBody> response = httpCall.execute();

    // Only HTTP 200 with a body is accepted, and any other code becomes a CheckmobException. A
    // body that is not a JSON array throws JSONException.
    if (response.code() == 200 && response.body() != null) {
      JSONArray jsonArray = new JSONArray(response.body().string());
      return jsonArray;
    } else {
      throw new CheckmobException("Invalid API response");
    }
  }

  private List<ChecklistSection> parseSections(JSONArray array) throws JSONException {
    List<ChecklistSection> checklistSections = new ArrayList<>();

    for (int i = 0; i < array.length(); i++) {
      JSONObject jsonObject = new JSONObject(array.get(i).toString());
      ChecklistSection section = parseSection(jsonObject);
      checklistSections.add(section);
    }

    return checklistSections;
  }

  /**
   * Linking needs the complete list, so it runs only after every answer in the section is built.
   * Each answer passes its own answered and closing state to applyDesvios, together with all its
   * siblings.
   */
  private void linkAnswers(List<QuestionAnswer> answers) {
    for (QuestionAnswer answer : answers) {
      answer.applyDesvios(answers, answer.hasResposta(), answer.isEncerramento());
    }
  }

  /**
   * Network and parsing exceptions are not caught here; they escape the create lambda and reach
   * the subscriber as an error.
   */
  private void emitHistory(final Long servicoId, ObservableEmitter emitter) throws Exception {
    JSONArray array;
    array = fetchHistory(servicoId);

    if (parseSections(array).isEmpty())
      emitter.onError(new CheckmobException("List is empty"));

    emitter.onNext(parseSections(array));
    emitter.onComplete();
  }

  public Observable<List<ChecklistSection>> getHistory(final Long servicoId) {
    return Observable.create(emitter -> emitHistory(servicoId, emitter));
  }
}
