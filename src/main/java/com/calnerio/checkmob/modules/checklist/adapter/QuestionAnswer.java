/*
 * Flattens one question row, together with its optional alternative and optional saved answer,
 * into plain fields the form UI reads and edits. Two constructors build it from either the
 * questionnaire classes or the document classes and set the checklist flag to match. A third
 * rebuilds it from JSON and a fourth from a Parcel. Multiple-choice rows store their answer as
 * "true" or "false". applyDesvios implements the jump logic: it flags every row between this one
 * and its jump target, and deselects selected alternatives inside that range while undoing their
 * own jumps.
 */
package com.calnerio.checkmob.modules.checklist.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StorageUtils;
import com.calnerio.checkmob.utils.StringUtils;

import app.checklist.ui.ChecklistAdapter;

import app.model2.FieldType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnswer implements Parcelable {

    /**
     * Question-level data, shared by every row built from alternatives of the same question.
     */
    private long idQuestao;
    private String numero;
    private String nome;
    private int tipoQuestao;
    private boolean obrigatoria;
    private long ordemQuestao;
    private long numeroSecao;
    /**
     * Id of the question a jump goes to; 0 means no jump, and applyDesvios then returns at once
     * unless forced.
     */
    private long idQuestaoDestino;
    private boolean encerramento;


    /**
     * Alternative-level data, left at defaults when no item is given.
     */
    private long idItem;
    private String texto;
    private boolean permiteObservacao;
    private boolean observacaoObrigatoria;
    private boolean permiteFoto;
    private boolean fotoObrigatoria;


    /**
     * Saved-answer data; idFoto, pathFoto and fotoEnviada are always set together through setFoto.
     */
    private long idResposta;
    private String resposta;
    private String observacao;
    private String respostaCalculadora;
    private String pathFoto;
    private long idFoto;
    private boolean fotoEnviada;
    /**
     * True while the row lies inside an active jump range; set by applyDesvios on other rows.
     */
    private boolean desviar;

    private boolean alternativa;
    private boolean editavel;
    private boolean checklist;
    /**
     * Only the JSON and Parcel constructors assign this; the other two leave it false.
     */
    private boolean historico;

    public QuestionAnswer(Questoes questao, ItemQuestoes item, RespostasQuestionario resposta, boolean editavel, boolean alternativa) {
        this.editavel = editavel;
        this.alternativa = alternativa;
        // Marks rows built from questionnaire classes; the document constructor sets false.
        this.checklist = true;

        loadQuestao(questao);

        if (item != null) {
            applyItem(item);
        }

        // An unanswered multiple-choice row starts as "false" rather than null, so it reads as an
        // explicit deselection.
        if (resposta != null) {
            loadResposta(resposta);
        } else if (isMultipleChoice()) {
            this.resposta = Boolean.FALSE.toString();
        }
    }

    public QuestionAnswer(QuestoesDocumento questao, ItemQuestoesDocumento item, RespostasDocumento resposta, boolean editavel, boolean alternativa) {
        this.editavel = editavel;
        this.alternativa = alternativa;
        this.checklist = false;

        loadQuestaoDocumento(questao);

        if (item != null) {
            applyItemDocumento(item);
        }

        if (resposta != null) {
            loadRespostaDocumento(resposta);
        } else if (isMultipleChoice()) {
            this.resposta = Boolean.FALSE.toString();
        }
    }

    public void applyItem(final ItemQuestoes item) {
        this.texto = item.getTexto();
        this.idItem = item.getId();
        this.permiteObservacao = item.isPermiteObservacao();
        this.observacaoObrigatoria = item.isObservacaoObrigatoria();
        this.permiteFoto = item.isPermiteUpload();
        this.fotoObrigatoria = item.isUploadObrigatorio();
        this.idQuestaoDestino = item.getDesvio();
        this.encerramento = item.isEncerramento();
    }

    public void applyItemDocumento(final ItemQuestoesDocumento item) {
        this.texto = item.getTexto();
        this.idItem = item.getId();
        this.permiteObservacao = item.isPermiteObservacao();
        this.observacaoObrigatoria = item.isObservacaoObrigatoria();
        this.permiteFoto = item.isPermiteUpload();
        this.fotoObrigatoria = item.isUploadObrigatorio();
        this.idQuestaoDestino = item.getDesvio();
        this.encerramento = item.isEncerramento();
    }

    private void loadQuestao(final Questoes questao) {
        this.idQuestao = questao.getId();
        this.numero = questao.getNumero();
        this.nome = questao.getNome();
        this.tipoQuestao = questao.getTipoCampo();
        this.obrigatoria = questao.isObrigatoria();
        // The order is stored as text and parsed here; a non-numeric value throws
        // NumberFormatException, and the number is compared in applyDesvios.
        this.ordemQuestao = Long.parseLong(questao.getOrdem());
        this.numeroSecao = questao.getSecaoQuestionario().getNumero();
    }

    private void loadQuestaoDocumento(final QuestoesDocumento questao) {
        this.idQuestao = questao.getId();
        this.numero = questao.getNumero();
        this.nome = questao.getNome();
        this.tipoQuestao = questao.getTipoCampo();
        this.obrigatoria = questao.isObrigatoria();
        this.ordemQuestao = Long.parseLong(questao.getOrdem());
        this.numeroSecao = questao.getSecaoDocumento().getNumero();
    }

    /**
     * Also reached from the constructor, so the photo fields come through setFoto, which handles a
     * missing photo.
     */
    private void loadResposta(final RespostasQuestionario resposta) {
        this.idResposta = resposta.getId();
        this.resposta = resposta.getResposta();
        this.observacao = resposta.getObservacao();
        this.respostaCalculadora = resposta.getRespostaCalculadora();
        this.desviar = resposta.isDesviar();
        setFoto(resposta.getFoto());
    }

    private void loadRespostaDocumento(final RespostasDocumento resposta) {
        this.idResposta = resposta.getId();
        this.resposta = resposta.getResposta();
        this.observacao = resposta.getObservacao();
        this.respostaCalculadora = resposta.getRespostaCalculadora();
        this.desviar = resposta.isDesviar();
        setFoto(resposta.getFoto());
    }

    public boolean hasResposta() {
        if (isMultipleChoice()) {
            // For multiple choice, only the exact string "true" counts as answered; null, "false"
            // or any other text does not. Other types need non-blank text.
            return !(resposta == null || !resposta.equals(Boolean.TRUE.toString()));
        } else {
            return !StringUtils.isBlank(resposta);
        }
    }

    public boolean hasFoto() {
        return !StringUtils.isBlank(pathFoto);
    }

    public void setFoto(Foto foto) {
        // A null photo resets all three fields, leaving id 0, no path and not sent.
        this.idFoto = foto == null ? 0 : foto.getId();
        this.pathFoto = foto == null ? null : foto.getPathMobile();
        this.fotoEnviada = foto != null && foto.isEnviadoWeb();
    }

    /**
     * Passes the adapter's current rows to applyDesvios; the flag named ignoraDesvio here becomes
     * forceEncerramento there.
     */
    public void updateDesvios(ChecklistAdapter adapter, boolean desviar, boolean ignoraDesvio) {
        applyDesvios(adapter.getItems(), desviar, ignoraDesvio);
    }

    /**
     * Walks the rows in list order, which must match form order because the walk stops at the
     * target. Example: this row is in section 1 at order 2 and jumps to id 50 in section 2. Rows
     * in section 1 at order 3 and up are collected, then rows in section 2 until id 50 is met.
     * With forceEncerramento, the walk never stops, so every later row in this section and in all
     * later sections is collected.
     */
    public void applyDesvios(List<QuestionAnswer> questions, boolean desviar, boolean forceEncerramento) {
        if (!forceEncerramento && idQuestaoDestino == 0) {
            return;
        }

        // buscar as questoes dentro deste desvio
        List<QuestionAnswer> desviadas = new ArrayList<>();
        for (QuestionAnswer q : questions) {

            // pula a questao atual
            if (q.getIdQuestao() == this.getIdQuestao()) {
                continue;
            }

            if (q.getNumeroSecao() == this.getNumeroSecao()) {
                // Rows at the same or an earlier order in this section come before or alongside
                // this question and are never part of its range.
                if (q.getOrdem() <= this.getOrdem()) {
                    // ignora as questões anteriores
                    continue;
                }

                if (!forceEncerramento && q.getIdQuestao() == this.getDesvio()) {
                    // para na questão alvo do desvio
                    break;
                } else {
                    desviadas.add(q);
                }
            } else if (q.getNumeroSecao() > this.getNumeroSecao()) {
                if (!forceEncerramento && q.getIdQuestao() == this.getDesvio()) {
                    // para na questão alvo do desvio
                    break;
                } else {
                    desviadas.add(q);
                }
            }
        }

        // The range is collected first and changed afterwards. Each collected row gets the new
        // flag. A selected alternative first undoes its own jump with desviar false, forced when
        // it is a closing alternative, and is then set back to "false".
        for (QuestionAnswer q : desviadas) {
            q.setDesviar(desviar);
            if (q.isMultipleChoice() && q.hasResposta()) {
                q.applyDesvios(questions, false, q.isEncerramento());
                q.setResposta(Boolean.FALSE.toString());
            }
        }

    }

    private long getDesvio() {
        return this.idQuestaoDestino;
    }

    public boolean isMultipleChoice() {
        // Radio button, checkbox and combo box types count as multiple choice; every other code,
        // including one byCode does not map, does not.
        FieldType fieldType = FieldType.byCode(this.tipoQuestao);

        return fieldType == FieldType.RADIOBUTTON || fieldType == FieldType.CHECKBOX || fieldType == FieldType.COMBOBOX;
    }

    private long getOrdem() {
        return this.ordemQuestao;
    }

    private long getNumeroSecao() {
        return this.numeroSecao;
    }

    public boolean isEncerramento() {
        return encerramento;
    }

    public boolean isChecklist() {
        return checklist;
    }

    public boolean isEditavel() {
        return editavel;
    }

    public boolean isAlternativa() {
        return alternativa;
    }

    public boolean isHistorico() {
        return historico;
    }

    public boolean isPermiteFoto() {
        return permiteFoto;
    }


    public boolean isPermiteObservacao() {
        return permiteObservacao;
    }


    public boolean isFotoObrigatoria() {
        return fotoObrigatoria;
    }

    public boolean isObrigatoria() {
        return this.obrigatoria;
    }

    public boolean isObservacaoObrigatoria() {
        return observacaoObrigatoria;
    }

    public long getIdQuestao() {
        return this.idQuestao;
    }

    public long getIdItem() {
        return this.idItem;
    }

    public long getIdFoto() {
        return this.idFoto;
    }

    public long getIdResposta() {
        return this.idResposta;
    }

    public int getTipoCampo() {
        return this.tipoQuestao;
    }

    public String getTexto() {
        return this.texto;
    }

    public String getNome() {
        return this.nome;
    }

    public String getNumero() {
        return this.numero;
    }

    public String getObservacao() {
        return this.observacao;
    }

    public String getPathFoto() {
        return this.pathFoto;
    }

    public boolean isFotoEnviada() {
        return fotoEnviada;
    }

    public boolean isDesviar() {
        return desviar;
    }

    public void setDesviar(boolean desviar) {
        this.desviar = desviar;
    }

    public String getResposta() {
        return this.resposta;
    }

    public void setResposta(String str) {
        this.resposta = str;
    }

    public String getRespostaCalculadora() {
        return this.respostaCalculadora;
    }

    public void setRespostaCalculadora(String str) {
        this.respostaCalculadora = str;
    }

    public void setObservacao(String str) {
        this.observacao = str;
    }

    /**
     * The path and id are read before setFoto(null) clears them; both the file and the database
     * row are removed.
     */
    public void deleteFoto() {
        StorageUtils.deleteFile(this.pathFoto);
        CheckmobApplication.getFotoDao().deleteById(this.idFoto);

        setFoto(null);
    }

    /**
     * org.json's isNull is true for a missing key as well as a null value, so every key is
     * optional and falls back to 0, false or null. Some keys differ from field names:
     * questaoObrigatoria, numeroQuestao, nomeQuestao and nomeAlternativa (which fills texto).
     * desviar is not read and stays false.
     */
    public QuestionAnswer(JSONObject json) throws JSONException {
        this.idQuestao = !json.isNull("idQuestao") ? json.getLong("idQuestao") : 0l;
        this.idItem = !json.isNull("idItem") ? json.getLong("idItem") : 0l;
        this.idQuestaoDestino = !json.isNull("idQuestaoDestino") ? json.getLong("idQuestaoDestino") : 0l;

        this.idResposta = !json.isNull("idResposta") ? json.getLong("idResposta") : 0l;

        this.idFoto = !json.isNull("idFoto") ? json.getLong("idFoto") : 0l;
        this.ordemQuestao = !json.isNull("ordemQuestao") ? json.getLong("ordemQuestao") : 0l;
        this.numeroSecao = !json.isNull("numeroSecao") ? json.getLong("numeroSecao") : 0l;

        this.tipoQuestao = !json.isNull("tipoQuestao") ? json.getInt("tipoQuestao") : 0;

        this.obrigatoria = !json.isNull("questaoObrigatoria") ? json.getBoolean("questaoObrigatoria") : false;
        this.observacaoObrigatoria = !json.isNull("observacaoObrigatoria") ? json.getBoolean("observacaoObrigatoria") : false;
        this.fotoObrigatoria = !json.isNull("fotoObrigatoria") ? json.getBoolean("fotoObrigatoria") : false;
        this.permiteFoto = !json.isNull("permiteFoto") ? json.getBoolean("permiteFoto") : false;
        this.permiteObservacao = !json.isNull("permiteObservacao") ? json.getBoolean("permiteObservacao") : false;
        this.encerramento = !json.isNull("encerramento") ? json.getBoolean("encerramento") : false;
        this.fotoEnviada = !json.isNull("fotoEnviada") ? json.getBoolean("fotoEnviada") : false;

        this.alternativa = !json.isNull("alternativa") ? json.getBoolean("alternativa") : false;
        this.editavel = !json.isNull("editavel") ? json.getBoolean("editavel") : false;
        this.checklist = !json.isNull("checklist") ? json.getBoolean("checklist") : false;
        this.historico = !json.isNull("historico") ? json.getBoolean("historico") : false;

        this.numero = !json.isNull("numeroQuestao") ? json.getString("numeroQuestao") : null;
        this.nome = !json.isNull("nomeQuestao") ? json.getString("nomeQuestao") : null;
        this.texto = !json.isNull("nomeAlternativa") ? json.getString("nomeAlternativa") : null;

        this.resposta = !json.isNull("resposta") ? json.getString("resposta") : null;
        this.observacao = !json.isNull("observacao") ? json.getString("observacao") : null;
        this.respostaCalculadora = !json.isNull("respostaCalculadora") ? json.getString("respostaCalculadora") : null;
        this.pathFoto = !json.isNull("pathFoto") ? json.getString("pathFoto") : null;
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field, in the order the Parcel constructor reads them back.
        dest.writeLong(this.idQuestao);
        dest.writeString(this.numero);
        dest.writeString(this.nome);
        dest.writeInt(this.tipoQuestao);
        // Booleans are written as one byte, 1 or 0; the Parcel constructor treats any non-zero
        // byte as true.
        dest.writeByte(this.obrigatoria ? (byte) 1 : (byte) 0);
        dest.writeLong(this.ordemQuestao);
        dest.writeLong(this.numeroSecao);
        dest.writeLong(this.idQuestaoDestino);
        dest.writeByte(this.encerramento ? (byte) 1 : (byte) 0);
        dest.writeLong(this.idItem);
        dest.writeString(this.texto);
        dest.writeByte(this.permiteObservacao ? (byte) 1 : (byte) 0);
        dest.writeByte(this.observacaoObrigatoria ? (byte) 1 : (byte) 0);
        dest.writeByte(this.permiteFoto ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fotoObrigatoria ? (byte) 1 : (byte) 0);
        dest.writeLong(this.idResposta);
        dest.writeString(this.resposta);
        dest.writeString(this.observacao);
        dest.writeString(this.respostaCalculadora);
        dest.writeString(this.pathFoto);
        dest.writeLong(this.idFoto);
        dest.writeByte(this.fotoEnviada ? (byte) 1 : (byte) 0);
        dest.writeByte(this.desviar ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alternativa ? (byte) 1 : (byte) 0);
        dest.writeByte(this.editavel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.checklist ? (byte) 1 : (byte) 0);
        dest.writeByte(this.historico ? (byte) 1 : (byte) 0);
    }

    /**
     * A field added to writeToParcel must be read here at the same position, or every later field
     * is decoded from the wrong bytes.
     */
    protected QuestionAnswer(Parcel in) {
        this.idQuestao = in.readLong();
        this.numero = in.readString();
        this.nome = in.readString();
        this.tipoQuestao = in.readInt();
        this.obrigatoria = in.readByte() != 0;
        this.ordemQuestao = in.readLong();
        this.numeroSecao = in.readLong();
        this.idQuestaoDestino = in.readLong();
        this.encerramento = in.readByte() != 0;
        this.idItem = in.readLong();
        this.texto = in.readString();
        this.permiteObservacao = in.readByte() != 0;
        this.observacaoObrigatoria = in.readByte() != 0;
        this.permiteFoto = in.readByte() != 0;
        this.fotoObrigatoria = in.readByte() != 0;
        this.idResposta = in.readLong();
        this.resposta = in.readString();
        this.observacao = in.readString();
        this.respostaCalculadora = in.readString();
        this.pathFoto = in.readString();
        this.idFoto = in.readLong();
        this.fotoEnviada = in.readByte() != 0;
        this.desviar = in.readByte() != 0;
        this.alternativa = in.readByte() != 0;
        this.editavel = in.readByte() != 0;
        this.checklist = in.readByte() != 0;
        this.historico = in.readByte() != 0;
    }

    /**
     * Android looks up this static field to recreate instances and arrays when unparcelling.
     */
    public static final Creator<QuestionAnswer> CREATOR = new Creator<QuestionAnswer>() {
        @Override
        public QuestionAnswer createFromParcel(Parcel in) {
            return new QuestionAnswer(in);
        }

        @Override
        public QuestionAnswer[] newArray(int size) {
            return new QuestionAnswer[size];
        }
    };


}
