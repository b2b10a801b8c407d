/*
 * Robolectric tests drive checklist and document screens through a Host, against a BackendServer
 * started before each test and stopped after it. Each test reaches a checklist through
 * standaloneChecklist, finds question widgets with answer and choice, and presses them with touch.
 * It then checks both the local DAOs and the JSON the server received. answer is package-visible
 * and is also called from CaptureTest.
 */
package com.calnerio.checkmob;

import static com.calnerio.checkmob.SyncTest.dismissNotice;
import static com.calnerio.checkmob.SyncTest.drawer;
import static com.calnerio.checkmob.SyncTest.login;
import static com.calnerio.checkmob.SyncTest.reached;
import static com.calnerio.checkmob.SyncTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calnerio.checkmob.database.pojo.DocumentoRespondido;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.dev.Host;
import com.calnerio.checkmob.dev.Screens;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.modules.checklist.activity.CalculatorActivity;
import com.calnerio.checkmob.modules.checklist.activity.ComboBoxActivity;
import com.calnerio.checkmob.modules.checklist.activity.NewChecklistActivity;
import com.calnerio.checkmob.modules.checklist.activity.NewDocumentoActivity;
import com.calnerio.checkmob.modules.checklist.activity.TabListChecklistVinculadoActivity;
import com.calnerio.checkmob.modules.checklist.activity.TabListDocumentoActivity;
import com.calnerio.checkmob.modules.navigation.activity.NavigationViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.service.ChecklistManager;
import app.ui.RespondedDocumentsFragment;
import server.BackendServer;

/** Checklists and documents (survey/jobs.md R3-R6, T4, T7), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistTest {
    /**
     * Per-test server; its requests() and collection() show what the app sent during the test.
     */
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Drawer > standalone checklists > new > the named template. */
    private Host standaloneChecklist(String name) throws Exception {
        Host host = login(server);
        // Login must land on the navigation screen before the drawer is opened.
        assertTrue(reached(host, NavigationViewActivity.class));
        dismissNotice(host);
        drawer(host, "CHECKLIST_AVULSO");
        host.step("tap fab");
        tapRow(host, "recycler_view", name);
        // The message carries the current activity, so a wrong screen is named when the assertion
        // fails.
        assertTrue("checklist screen: " + host.current(), host.current() instanceof NewChecklistActivity);
        return host;
    }

    /** The checklist's rows, laid out whole. */
    private static RecyclerView rows(Host host) {
        RecyclerView list = (RecyclerView) host.find("recycler_view");
        // The list is measured and laid out at exactly 360 by 20000 so that it binds as many rows
        // as fit and getChildAt reaches questions far down the form. A row below 20000 pixels
        // would not be a child and would not be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 20000);
        return list;
    }

    /** The view with this id in the first answer row under the question whose name starts with this text. */
    static View answer(Host host, String question, String idName) {
        RecyclerView list = rows(host);
        // The id name is resolved at runtime. A name with no resource finds nothing and ends in
        // the AssertionError below.
        int id = host.current().getResources().getIdentifier(idName, "id", host.current().getPackageName());
        // under is true while the most recent question header matched. Each header row resets it,
        // so only rows between a matching header and the next header are searched, and the first
        // of those holding the id wins.
        boolean under = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_nome_questao);
            if (name != null) under = name.getText().toString().startsWith(question);
            else if (under && row.findViewById(id) != null) return row.findViewById(id);
        }
        // Dumps the laid-out list so a failure shows which rows were present.
        throw new AssertionError("no " + idName + " under " + question + ": " + Screens.dump(list));
    }

    /** The choice (radio button or check box) with this text. */
    static View choice(Host host, String text) {
        RecyclerView list = rows(host);
        for (int i = 0; i < list.getChildCount(); i++) {
            // A radio button is tried first and a check box second. The text must match exactly,
            // and the first match in row order wins, so a label such as "Sim" shared by two
            // questions resolves to the earlier one.
            View v = list.getChildAt(i).findViewById(R.id.radiobutton);
            if (v == null) v = list.getChildAt(i).findViewById(R.id.checkbox);
            if (v != null && ((TextView) v).getText().toString().equals(text)) return v;
        }
        throw new AssertionError("no choice " + text);
    }

    static void touch(Host host, View v) {
        // A DOWN then an UP at (1,1) go through the view's own touch dispatch rather than
        // performClick. This reaches handlers that react to touch events; settle then lets any
        // screen change run.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        host.settle();
    }

    /** Answers stored for the checklist, by item id. */
    static Map<Long, String> answers(QuestionarioRespondido q) {
        // Keyed by item id; if two stored answers share an item, the later one listed replaces the
        // earlier.
        Map<Long, String> m = new HashMap<>();
        for (RespostasQuestionario r : CheckmobApplication.getRespostasQuestionarioDao().listByQuestionarioRespondido(q))
            m.put(r.getItemQuestoes().getId(), r.getResposta());
        return m;
    }

    private static String string(Host host, int id) {
        // Resolved through the current activity, so the text matches what that screen shows.
        return host.current().getString(id);
    }

    // R3 (fill a checklist), R6 (standalone checklist), T4 (calculator), T7 (combo box): each question type answered
    // through its holder, in two sections; finished, stored and sent; the repeat option opens the same checklist again
    @Test
    public void checklistAnsweredThroughItsHoldersIsFinishedSentAndRepeated() throws Exception {
        Host host = standaloneChecklist("Inspecao de equipamento");
        ((EditText) answer(host, "Responsavel no local", "edit_resposta")).setText("Carlos Lima");
        touch(host, choice(host, "Sim"));
        touch(host, choice(host, "Filtro"));
        // Opens the remaining sections so their questions are laid out and answer can find them.
        host.step("menu abrir_secoes");
        // Touching the field opens the combo-box screen, where tapping a row picks the value.
        touch(host, answer(host, "Condicao geral", "edit_resposta"));
        assertTrue(host.current() instanceof ComboBoxActivity);
        tapRow(host, "recycler_view", "Regular");
        answer(host, "Pressao (bar)", "imagebutton").performClick();
        host.settle();
        assertTrue(host.current() instanceof CalculatorActivity);
        for (String key : new String[]{"digit_1", "digit_2", "multiply", "bracket_open"}) host.step("tap " + key);
        host.step("menu apply_result");   // 12×( is not an expression: the screen's error, and it stays open
        assertEquals(string(host, R.string.txt_calculator_incorrect_expression), ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CalculatorActivity);
        // This extends the same input to 12×(3+4), which is 84, the value asserted for item 619
        // and looked for in the upload.
        for (String key : new String[]{"digit_3", "add", "digit_4", "bracket_close"}) host.step("tap " + key);
        host.step("menu apply_result");
        host.step("touch row recycler_view 15 edit_resposta");   // Data da instalacao
        // The picked date is stored day first, as "06/05/2024" for item 620.
        host.step("date 2024-05-06");
        // button1 is the dialog's positive button, which confirms the picker.
        host.step("tap button1");
        touch(host, answer(host, "Hora da chegada", "edit_resposta"));
        // The time is confirmed without a value being set, so its answer is checked only against
        // the HH:mm pattern.
        host.step("tap button1");
        ((EditText) answer(host, "Codigo do equipamento", "edit_resposta")).setText("EQ-778");
        // Kept so the repeat can be shown to open a different activity instance.
        Activity first = host.current();
        host.step("menu finalizar");
        host.step("tap button1");   // repeat: yes
        host.waitFor(() -> server.requests().contains("POST Servico/InsertServiceChecklist"), 2000, 30000);

        // The finished checklist is the first stored answered checklist.
        QuestionarioRespondido done = CheckmobApplication.getQuestionarioRespondidoDao().list().get(0);
        assertTrue(done.isValidationPassed() && done.getServico().isFinalizado() && done.getServico().isChecklistAvulso());
        Map<Long, String> a = answers(done);
        // Keys are the template's item ids; choice answers are stored as the strings "true" and
        // "false".
        assertEquals("Carlos Lima", a.get(611L));
        assertEquals("true", a.get(612L));
        assertEquals("false", a.get(613L));
        assertEquals("true", a.get(614L));
        assertEquals("true", a.get(617L));
        assertEquals("84", a.get(619L));
        assertEquals("06/05/2024", a.get(620L));
        assertTrue(a.get(621L).matches("\\d\\d:\\d\\d"));
        assertEquals("EQ-778", a.get(622L));
        // The first record the server collected, as JSON.
        JsonObject sent = server.collection("servicos").get(0).getAsJsonObject();
        assertTrue(sent.get("questionarioAvulso").getAsBoolean());
        assertTrue(sent.getAsJsonArray("questionarios").toString().contains("\"resposta\":\"84\""));
        // the repeat: the same template, empty, on a new record
        assertTrue(host.current() instanceof NewChecklistActivity && host.current() != first);
        assertEquals("Inspecao de equipamento", ((Toolbar) host.find("toolbar")).getTitle());
        // The repeated form starts with no answers.
        assertEquals("", ((EditText) answer(host, "Responsavel no local", "edit_resposta")).getText().toString());
    }

    // R3, the rules: a skip hides the questions it jumps over and is undone when the answer changes; a mandatory
    // question left empty blocks finishing with the screen's message
    @Test
    public void skipLogicAndMandatoryQuestions() throws Exception {
        Host host = standaloneChecklist("Inspecao de equipamento");
        touch(host, choice(host, "Nao"));
        // Choosing "Nao" makes the skip hide the row holding "Filtro", which is why the parent's
        // visibility is read.
        assertEquals(View.GONE, ((View) choice(host, "Filtro").getParent()).getVisibility());
        touch(host, choice(host, "Sim"));
        // Changing the answer back undoes the skip.
        assertEquals(View.VISIBLE, ((View) choice(host, "Filtro").getParent()).getVisibility());

        host.step("menu finalizar");
        // Question 1.1 is still empty, so finishing shows the required-item message naming that
        // number.
        assertEquals(string(host, R.string.txt_quest_number) + " 1.1: " + string(host, R.string.txt_quest_item_required), ((TextView) host.window().findViewById(android.R.id.message)).getText().toString());
        // button3 is the dialog's neutral button. After it the checklist stays open and nothing
        // has been posted.
        host.step("tap button3");
        assertTrue(host.current() instanceof NewChecklistActivity);
        assertTrue(server.collection("servicos").size() == 0);
    }

    /** Finishes the checklist on screen, declines the repeat and waits for the upload's request. */
    private void finishAndSend(Host host, String request) throws Exception {
        // Uses the same finish menu as the first test; button2 is the negative answer to the
        // repeat prompt.
        host.step("menu finalizar");
        host.step("tap button2");   // repeat: no
        // The assertions that follow read what was sent, so the upload must arrive first.
        host.waitFor(() -> server.requests().contains(request), 2000, 30000);
    }

    // R4 (documents of a checklist): the checklist's form menu, a template filled and finished; stored under the
    // checklist, which reopens as it was and goes up with it; once stored marked deleted, the record's next save
    // removes it with its answers
    @Test
    public void documentFilledFromItsChecklistIsSentWithIt() throws Exception {
        Host host = standaloneChecklist("Inspecao de equipamento");
        ((EditText) answer(host, "Responsavel no local", "edit_resposta")).setText("Ana Souza");
        touch(host, choice(host, "Sim"));
        // The checklist's form menu opens the list of document templates.
        host.step("menu formulario");
        assertTrue(host.current() instanceof TabListDocumentoActivity);
        host.step("text Termo de visita");
        assertTrue(host.current() instanceof NewDocumentoActivity);
        // This "Sim" belongs to the document now on screen, not to the checklist.
        touch(host, choice(host, "Sim"));
        host.step("menu finalizar");
        host.step("text Answered");   // the finished document is listed on the Answered tab
        ListView answered = null;
        // The Answered tab's fragment is found among the activity's fragments. If none is found,
        // answered stays null and the next line fails.
        for (Fragment f : ((TabListDocumentoActivity) host.current()).getSupportFragmentManager().getFragments())
            if (f instanceof RespondedDocumentsFragment) answered = f.requireView().findViewById(R.id.list_view);
        assertEquals(1, answered.getCount());
        host.step("back");
        assertTrue(host.current() instanceof NewChecklistActivity);
        // The checklist reopens with the answer typed before the document was filled.
        assertEquals("Ana Souza", ((EditText) answer(host, "Responsavel no local", "edit_resposta")).getText().toString());

        DocumentoRespondido doc = CheckmobApplication.getDocumentoRespondidoDao().list().get(0);
        assertTrue(doc.isValidationPassed());
        // The document's answer for item 731 is the chosen "Sim", stored as "true".
        assertEquals("true", CheckmobApplication.getRespostasDocumentoDao().getByItemQuestaoDocRespondido(731, doc.getId()).getResposta());
        finishAndSend(host, "POST Servico/InsertServiceChecklist");
        assertTrue(CheckmobApplication.getServicoDao().queryForId(doc.getQuestionarioRespondido().getServico().getId()).isChecklistAvulso());
        String sent = server.collection("servicos").get(0).getAsJsonObject().getAsJsonArray("questionarios").toString();
        // The upload carries the document under its template id 701.
        assertTrue(sent, sent.contains("\"idDocumento\":701"));

        doc.setExcluido(true);
        // The deleted mark is written to storage before saveServico, so the save sees it.
        CheckmobApplication.getDocumentoRespondidoDao().createOrUpdate(doc);
        ChecklistManager.saveServico(CheckmobApplication.getServicoDao().queryForId(doc.getQuestionarioRespondido().getServico().getId()));
        assertTrue(CheckmobApplication.getDocumentoRespondidoDao().list().isEmpty());
        // Both the document and its answers are gone after the save.
        assertTrue(CheckmobApplication.getRespostasDocumentoDao().listByDocumentoRespondido(doc).isEmpty());
    }

    // R5 (linked checklists): from a checklist's linked-checklist menu, a linked template filled and finished; the
    // record then goes up with the linked checklist posted on its own
    @Test
    public void linkedChecklistIsFilledAndSent() throws Exception {
        // A different template, one that offers linked checklists.
        Host host = standaloneChecklist("Vistoria de loja");
        touch(host, choice(host, "Sim"));
        host.step("menu checklist_vinculado");
        assertTrue(host.current() instanceof TabListChecklistVinculadoActivity);
        host.step("text Acoes corretivas");
        assertEquals("Acoes corretivas", ((Toolbar) host.find("toolbar")).getTitle());
        ((EditText) answer(host, "Acao realizada", "edit_resposta")).setText("Troca do filtro");
        host.step("menu finalizar");
        // Finishing a linked checklist returns to the linked-checklist list instead of the main
        // checklist.
        assertTrue(host.current() instanceof TabListChecklistVinculadoActivity);
        host.step("text Answered");   // the finished linked checklist is listed on the Answered tab
        RecyclerView answered = null;
        for (androidx.fragment.app.Fragment f : ((TabListChecklistVinculadoActivity) host.current()).getSupportFragmentManager().getFragments())
            if (f instanceof app.ui.QuestionariosRespondidosVinculadosFragment) answered = f.requireView().findViewById(R.id.recycler_view);
        assertEquals(1, answered.getAdapter().getItemCount());
        host.step("back");
        assertEquals("Vistoria de loja", ((Toolbar) host.find("toolbar")).getTitle());

        // The main record is finished; the linked checklist goes up through its own endpoint.
        finishAndSend(host, "POST Questionario/PostQuestionarioRespondido");
        String linked = server.collection("questionariosRespondidos").toString();
        // The linked checklist's typed answer appears in what that endpoint received.
        assertTrue(linked, linked.contains("Troca do filtro"));
    }
}
