/*
 * Sends a service record and its photos to the server. uploadPhotoToS3 puts each photo file in S3
 * and saves the key on the Foto row. The three photo senders then collect those keys into request
 * parameters. They post them either in batches of answer photos or in one request for service
 * photos, and mark rows as sent to the web on HTTP 200. sendServico posts the service itself and
 * writes the code, status and web id it gets back into the local row. syncServicoStatus pulls
 * status changes for a set of ids. The enviadoS3 flag on each photo row decides whether the file
 * is uploaded again, and enviadoWeb records the server's acceptance.
 */
package app.sync;

import android.content.Context;

import com.amazonaws.AmazonClientException;
import com.calnerio.checkmob.R;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Foto;
import com.calnerio.checkmob.database.pojo.QuestionarioRespondido;
import com.calnerio.checkmob.database.pojo.RespostasDocumento;
import com.calnerio.checkmob.database.pojo.RespostasQuestionario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.network.deserializers.SyncHelper;
import com.calnerio.checkmob.network.interfaces.PushRecordAPI;
import com.calnerio.checkmob.network.parameters.ParametersFotoDocumento;
import com.calnerio.checkmob.network.parameters.ParametersFotoQuestionario;
import com.calnerio.checkmob.network.parameters.ParametersFotoS3;
import com.calnerio.checkmob.network.parameters.ParametersFotosServico;
import com.calnerio.checkmob.network.parameters.ParametersQuestionarioRespondido;
import com.calnerio.checkmob.network.parameters.ParametersServico;
import com.calnerio.checkmob.network.parameters.ParametersUpdateStatusServico;
import com.calnerio.checkmob.utils.AmazonS3Utils;
import com.calnerio.checkmob.utils.AppUtils;
import com.calnerio.checkmob.utils.exceptions.CheckmobException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import account.SessionManager;
import app.model2.AttachmentType;
import app.util.AppPreferences;
import app.util.DateFormatter;

import logging.Logger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PhotoUploader {

    /**
     * Posts one batch of document-answer photo parameters. execute() blocks on the calling thread,
     * so this must not run on Android's main thread. A network failure is wrapped in a
     * CheckmobException carrying the batch as JSON, so callers handle a single exception type.
     */
    public void uploadDocumentoPhotos(Context context, long idServico, List<ParametersFotoDocumento> fotoDocumentoList) throws CheckmobException {
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());

        PushRecordAPI pushRecordAPI = retrofit.create(PushRecordAPI.class);

        // The language string and the session token are read again on every call and sent with the
        // request.
        Call<ResponseBody> respFotosDoc = pushRecordAPI.pushFotosDocumento(context.getString(R.string.language), SessionManager.getInstance().getToken(), fotoDocumentoList);

        Response<ResponseBody> retorno;
        try {
            retorno = respFotosDoc.execute();
        } catch (IOException e) {
            throw new CheckmobException(e.getMessage(), new Gson().toJson(fotoDocumentoList));
        }

        if (retorno.code() == 200) {
            // Atualiza a lista de fotos com as respostas locais
            List<Foto> fotoList = CheckmobApplication.getFotoDao().listRespostasByIdServico(idServico, "idRespostasDocumento");

            if (fotoList != null) {
                for (Foto foto : fotoList) {
                    foto.setEnviadoWeb(true);
                    CheckmobApplication.getFotoDao().update(foto);
                }
            }
        } else {
            // Any code other than 200, including other 2xx codes, counts as a failure.
            throw new CheckmobException("Status != 200", new Gson().toJson(fotoDocumentoList));
        }

    }

    /**
     * Uploads each document-answer photo of the service to S3 when needed, then posts the
     * parameters in batches. Photos whose answer row or answered document is missing are skipped
     * without any error.
     */
    public void uploadDocumentoPhotosFor(Context context, Servico servico) throws AmazonClientException, IOException, CheckmobException {
        List<ParametersFotoDocumento> paramsList = new ArrayList<>();
        List<Foto> fotosEnviadas = new ArrayList<>();

        // Selects by the idRespostasDocumento column, so only photos tied to document answers are
        // handled here.
        List<Foto> fotos = CheckmobApplication.getFotoDao().listRespostasByIdServico(servico.getId(), "idRespostasDocumento");

        for (Foto foto : fotos) {
            RespostasDocumento respostasDocumento = CheckmobApplication.getRespostasDocumentoDao()
                    .queryForId(foto.getIdRespostasDocumento());

            if (respostasDocumento != null && respostasDocumento.getDocumentoRespondido() != null) {
                String tokenDocumento = respostasDocumento.getDocumentoRespondido().getTokenQuestionario();
                Long idItemQuestao = respostasDocumento.getItemQuestoesDocumento().getId();

                // The key inside the service folder, for example token "abc" and question item 7
                // give "abc/7.jpg". uploadPhotoToS3 prefixes it with the base path, the client id
                // and the service web id.
                String s3Path = tokenDocumento + "/" + idItemQuestao + ".jpg";

                // A photo already in S3 is not uploaded again, and its stored pathS3 is reused. An
                // S3 failure is not caught here, so it ends the method before any batch is posted.
                if (!foto.isEnviadoS3()) {
                    uploadPhotoToS3(context, foto, s3Path);
                }

                ParametersFotoDocumento parameters = new ParametersFotoDocumento(tokenDocumento, idItemQuestao, foto.getPathS3(), foto.getDataFoto());
                paramsList.add(parameters);
                // fotosEnviadas is filled in step with paramsList. The partition at any index of
                // one list therefore covers the same photos as the partition at that index of the
                // other, and the failure loop relies on this.
                fotosEnviadas.add(foto);
            }
        }

        if (paramsList.isEmpty()) return;

        List<List<ParametersFotoDocumento>> partitions = AppUtils.partitionList(paramsList, 10);
        List<List<Foto>> fotoPartitions = AppUtils.partitionList(fotosEnviadas, 10);

        // A null partition result ends the method without posting anything.
        if (partitions == null) return;

        // Envia todos os lotes e relança a última falha ao final
        CheckmobException caughtException = null;
        List<Foto> fotosFalhas = new ArrayList<>();
        int indice = 0;
        // A failing batch does not stop the loop, so later batches are still tried. indice follows
        // the batch position so the photos of a failed batch can be collected.
        for (List<ParametersFotoDocumento> partition : partitions) {
            try {
                uploadDocumentoPhotos(context, servico.getId(), partition);
            } catch (CheckmobException e) {
                caughtException = e;
                fotosFalhas.addAll(fotoPartitions.get(indice));
            }
            indice++;
        }

        // This runs after all batches because each success marks every document photo of the
        // service. For example, with three batches where the second fails, the third batch's
        // success sets the flag on all photos, and this loop then clears it for the second batch's
        // photos.
        for (Foto foto : fotosFalhas) {
            foto.setEnviadoWeb(false);
            CheckmobApplication.getFotoDao().update(foto);
        }

        if (caughtException != null) throw caughtException;
    }

    /**
     * Works like uploadDocumentoPhotos for questionnaire-answer photos. On success it marks the
     * photos selected by the idRespostasQuestionario column.
     */
    public void uploadQuestionarioPhotos(Context context, long idServico, List<ParametersFotoQuestionario> fotoQuestionarioList) throws CheckmobException {
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());

        PushRecordAPI pushRecordAPI = retrofit.create(PushRecordAPI.class);

        Call<ResponseBody> respFotosQuest = pushRecordAPI.pushFotosQuestionario(context.getString(R.string.language), SessionManager.getInstance().getToken(), fotoQuestionarioList);

        Response<ResponseBody> retorno;
        try {
            retorno = respFotosQuest.execute();
        } catch (IOException e) {
            throw new CheckmobException(e.getMessage(), new Gson().toJson(fotoQuestionarioList));
        }

        if (retorno.code() == 200) {
            // Atualiza a lista de fotos com as respostas locais
            List<Foto> fotoList = CheckmobApplication.getFotoDao().listRespostasByIdServico(idServico, "idRespostasQuestionario");

            if (fotoList != null) {
                for (Foto foto : fotoList) {
                    foto.setEnviadoWeb(true);
                    CheckmobApplication.getFotoDao().update(foto);
                }
            }
        } else {
            throw new CheckmobException("Status != 200", new Gson().toJson(fotoQuestionarioList));
        }

    }

    /**
     * Mirrors uploadDocumentoPhotosFor for questionnaire answers, with the same index-aligned
     * partitions and the same reverting of flags after failures. The parameters also carry the
     * photo's latitude, its longitude and whether the coordinate was entered by hand.
     */
    public void uploadQuestionarioPhotosFor(Context context, Servico servico) throws AmazonClientException, IOException, CheckmobException {
        List<ParametersFotoQuestionario> paramsList = new ArrayList<>();
        List<Foto> fotosEnviadas = new ArrayList<>();

        // Selects by the idRespostasQuestionario column, so document and service photos are not
        // included here.
        List<Foto> fotos = CheckmobApplication.getFotoDao().listRespostasByIdServico(servico.getId(), "idRespostasQuestionario");

        for (Foto foto : fotos) {
            RespostasQuestionario respostasQuestionario = CheckmobApplication.getRespostasQuestionarioDao()
                    .queryForId(foto.getIdRespostasQuestionario());

            if (respostasQuestionario != null && respostasQuestionario.getQuestionarioRespondido() != null) {
                String tokenQuestionario = respostasQuestionario.getQuestionarioRespondido().getTokenQuestionario();
                Long idItemQuestao = respostasQuestionario.getItemQuestoes().getId();

                String s3Path = tokenQuestionario + "/" + idItemQuestao + ".jpg";

                if (!foto.isEnviadoS3()) {
                    uploadPhotoToS3(context, foto, s3Path);
                }

                ParametersFotoQuestionario parameters = new ParametersFotoQuestionario(tokenQuestionario, idItemQuestao, foto.getPathS3(), foto.getDataFoto(),
                        foto.getLatitude(), foto.getLongitude(), foto.isCoordenadaManual());
                paramsList.add(parameters);
                fotosEnviadas.add(foto);
            }
        }

        if (paramsList.isEmpty()) return;

        List<List<ParametersFotoQuestionario>> partitions = AppUtils.partitionList(paramsList, 10);
        List<List<Foto>> fotoPartitions = AppUtils.partitionList(fotosEnviadas, 10);

        if (partitions == null) return;

        // Envia todos os lotes e relança a última falha ao final
        CheckmobException caughtException = null;
        List<Foto> fotosFalhas = new ArrayList<>();
        int indice = 0;
        for (List<ParametersFotoQuestionario> partition : partitions) {
            try {
                uploadQuestionarioPhotos(context, servico.getId(), partition);
            } catch (CheckmobException e) {
                caughtException = e;
                fotosFalhas.addAll(fotoPartitions.get(indice));
            }
            indice++;
        }

        for (Foto foto : fotosFalhas) {
            foto.setEnviadoWeb(false);
            CheckmobApplication.getFotoDao().update(foto);
        }

        if (caughtException != null) throw caughtException;
    }

    /**
     * Posts all service-level photos in one request, with no batching. Unlike the two batch
     * senders, an IOException from execute() reaches the caller unwrapped.
     */
    public void uploadServicoPhotos(Context context, long idServico, ParametersFotosServico servicoJsonPhotos) throws IOException, CheckmobException {

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());

        PushRecordAPI pushRecordAPI = retrofit.create(PushRecordAPI.class);

        Call<ResponseBody> call = pushRecordAPI.pushFotosServico(context.getString(R.string.language), SessionManager.getInstance().getToken(), servicoJsonPhotos);

        Response<ResponseBody> retorno = call.execute();

        if (retorno.code() == 200) {
            // Atualiza a lista de fotos com as respostas locais

            List<Foto> fotoList = CheckmobApplication.getFotoDao().listByIdServico(idServico);

            if (fotoList != null) {
                for (Foto foto : fotoList) {
                    foto.setEnviadoWeb(true);
                    CheckmobApplication.getFotoDao().update(foto);
                }
            }

        } else {
            throw new CheckmobException("Status != 200", new Gson().toJson(servicoJsonPhotos));
        }

    }

    /**
     * Uploads every photo of the service that is not yet in S3, using a key derived from its type,
     * then posts the whole list once.
     */
    public void uploadPhotosForServico(Context context, Servico servicoGravado) throws AmazonClientException, IOException, CheckmobException {
        List<ParametersFotoS3> fotosParameters = new ArrayList<>();

        for (Foto foto : CheckmobApplication.getFotoDao().listByIdServico(servicoGravado.getId())) {
            if (!foto.isEnviadoS3()) {
                // Passing null makes uploadPhotoToS3 derive the key from the photo's type and
                // position.
                uploadPhotoToS3(context, foto, null);
            }

            ParametersFotoS3 fotoS3 = new ParametersFotoS3(foto.getPathS3(), foto.getDataFoto(), foto.getTipo(), foto.getDataInformada());
            fotosParameters.add(fotoS3);
        }

        // With no photos, nothing is posted and no flags change.
        if (fotosParameters.isEmpty()) return;

        // The request names the service by its web id, while uploadServicoPhotos receives the
        // local id so it can update the photo rows.
        ParametersFotosServico servicoJsonPhotos = new ParametersFotosServico(servicoGravado.getIdWeb(), fotosParameters);

        uploadServicoPhotos(context, servicoGravado.getId(), servicoJsonPhotos);
    }

    /**
     * Uploads one photo file to S3 and records the key on the Foto row. It returns without doing
     * anything, and without throwing, when the service row is missing or not yet on the server,
     * because the key needs the service's web id.
     */
    public void uploadPhotoToS3(Context context, Foto foto, String s3Path) throws AmazonClientException, IOException {
        String clientId = String.valueOf(SessionManager.getInstance().getClientId());

        // Only the id is taken from the photo's service reference. The flags and web id come from
        // the row read here.
        Servico servico = CheckmobApplication.getServicoDao().queryForId(foto.getServico().getId());
        if (servico == null || !servico.isExisteWeb()) return;

        if (s3Path == null) {
            if (foto.getTipo() == AttachmentType.SERVICO.getCode()) {
                // Service photos are keyed by position, so position 3 gives "3.jpg". Other
                // attachment types use their type's title as the key, so photos of the same type
                // and service share one key.
                s3Path = foto.getPosicao() + ".jpg";
            } else {
                s3Path = AttachmentType.byCode(foto.getTipo()).getTitulo();
            }
        }

        // The full key is base path / relative path / client id / service web id / s3Path. For
        // example, client 12, service web id 345 and "3.jpg" end in "12/345/3.jpg".
        String path = context.getString(R.string.aws_service_absolute_path) + "/" + context.getString(R.string.aws_foto_relative_path) +
                "/" + clientId + "/" + servico.getIdWeb() + "/" + s3Path;
        try {
            AmazonS3Utils aws = new AmazonS3Utils();
            aws.uploadFile(path, foto.getPathMobile());

            // The flags and the path are saved only after uploadFile returns, so a failed upload
            // never leaves the photo marked as being in S3.
            foto.setEnviadoS3(true);
            foto.setPathS3(path);
            CheckmobApplication.getFotoDao().update(foto);
        } catch (AmazonClientException | IOException e) {
            // Both flags are cleared so the next run uploads and posts the photo again.
            foto.setEnviadoS3(false);
            foto.setEnviadoWeb(false);
            CheckmobApplication.getFotoDao().update(foto);

            // Lança novamente a exceção capturada
            throw e;
        }
    }

    /**
     * Posts the service record with all of its answered questionnaires, as one blocking request.
     * When the server answers with status 1, it writes back the code, status and web id it
     * returns.
     */
    public void sendServico(Context context, Servico servicoGravado) throws IOException, JSONException, CheckmobException {
        // The timestamp is set before the payload is built, so dataEnvio in the request is the
        // send time. The same value is set again on success before the row is saved.
        long sendDateMillis = System.currentTimeMillis();
        servicoGravado.setDataEnvio(sendDateMillis);

        Long codigoOrdemServico = null;
        Long idGrupo = null;
        Long idCliente = null;
        Long idSegmento = null;

        // With a work order, the order's web id is sent and the group, client and segment come
        // from the order. The service's own group is used only when the order has none.
        if (servicoGravado.getOrdemServico() != null) {
            codigoOrdemServico = servicoGravado.getOrdemServico().getIdWeb();

            if (servicoGravado.getOrdemServico().getGrupo() != null) {
                idGrupo = servicoGravado.getOrdemServico().getGrupo().getId();
            } else if (servicoGravado.getGrupo() != null) {
                idGrupo = servicoGravado.getGrupo().getId();
            }

            if (servicoGravado.getOrdemServico().getCliente() != null) {
                idCliente = servicoGravado.getOrdemServico().getCliente().getIdWebIfNotNull();
            }

            if (servicoGravado.getOrdemServico().getSegmento() != null) {
                // The segment id is read from the order's own getIdSegmento, not from the segment
                // object that was checked.
                idSegmento = servicoGravado.getOrdemServico().getIdSegmento();
            }

        } else {
            if (servicoGravado.getGrupo() != null) {
                idGrupo = servicoGravado.getGrupo().getId();
            }

            // The client id falls back in three steps: the web id on the service's client
            // reference, then the web id of the client row reloaded by local id, then
            // idClienteHolder when it is positive. For example, a client with no web id and a
            // holder of 58 sends 58.
            if (servicoGravado.getCliente() != null) {
                idCliente = servicoGravado.getCliente().getIdWebIfNotNull();

                if (idCliente == null) {
                    Cliente cli = CheckmobApplication.getClienteDao().queryForId(servicoGravado.getCliente().getId());
                    idCliente = cli.getIdWebIfNotNull();
                }

                if (idCliente == null && servicoGravado.getIdClienteHolder() > 0) {
                    idCliente = servicoGravado.getIdClienteHolder();
                }
            }

            if (servicoGravado.getSegmento() != null) {
                idSegmento = servicoGravado.getSegmento().getId();
            }
        }

        Long idPessoa = null;
        if (servicoGravado.getPessoa() != null) {
            idPessoa = servicoGravado.getPessoa().getId();
        }

        Long idObjetivo = null;
        if (servicoGravado.getObjetivo() != null) {
            idObjetivo = servicoGravado.getObjetivo().getId();
        }

        Long idProduto = null;
        if (servicoGravado.getProduto() != null) {
            idProduto = servicoGravado.getProduto().getId();
        }

        // A null or non-numeric code makes parseLong throw NumberFormatException, which is
        // swallowed, so the code is sent as null instead of failing the send.
        Long codigoServico = null;
        try {
            codigoServico = Long.parseLong(servicoGravado.getCodigo());
        } catch (NumberFormatException ignored) {
        }

        // Each answered questionnaire of the service is wrapped in request parameters. When there
        // are none, an empty list is sent.
        List<QuestionarioRespondido> qrs = CheckmobApplication.getQuestionarioRespondidoDao().getByServico(servicoGravado, true);

        List<ParametersQuestionarioRespondido> questionarioRespostaList = new ArrayList<>();
        for (QuestionarioRespondido questionarioRespondido : qrs) {
            ParametersQuestionarioRespondido resposta = new ParametersQuestionarioRespondido(questionarioRespondido);
            questionarioRespostaList.add(resposta);
        }

        String servicoToken = servicoGravado.getTokenServico();
        // A record not yet on the server is sent without a web id. After a successful send,
        // existeWeb is set, so later sends include the id.
        Long idWeb = servicoGravado.isExisteWeb() ? servicoGravado.getIdWeb() : null;
        Long idUsuario = SessionManager.getInstance().getUserId();
        Long idFramework = SessionManager.getInstance().getClientId();
        Double latitude = servicoGravado.getLatitude();
        Double longitude = servicoGravado.getLongitude();
        String nomeCliente = servicoGravado.getClienteNome();
        String outroCliente = servicoGravado.getNomeClienteOutros();
        String outroEndereco = servicoGravado.getNomeEnderecoOutros();
        String codigoBarras = servicoGravado.getBarcode1();
        String outrosEmails = servicoGravado.getOutrosEmails();
        String observacao = servicoGravado.getObservacao();

        String dataInicio = DateFormatter.format(servicoGravado.getDataInicio());
        String dataCriacao = DateFormatter.format(servicoGravado.getDataCriacao());
        String dataEnvio = DateFormatter.format(servicoGravado.getDataEnvio());
        String dataStatus = DateFormatter.format(servicoGravado.getDataAlteracaoStatus());
        boolean checkListAvulso = servicoGravado.isChecklistAvulso();
        boolean excluido = servicoGravado.isExcluido();
        long qtdFotosServico = CheckmobApplication.getFotoDao().countByIdServico(servicoGravado.getId());

        ParametersServico parametersServico = new ParametersServico(SessionManager.getInstance().getToken(), idWeb, idUsuario, idObjetivo, idGrupo, idCliente,
                idFramework, idProduto, idPessoa, idSegmento, latitude, longitude, nomeCliente, outroCliente, outroEndereco, codigoBarras, outrosEmails,
                observacao, servicoToken, dataInicio, dataCriacao, dataEnvio, dataStatus, questionarioRespostaList,
                codigoOrdemServico, checkListAvulso, codigoServico, excluido, qtdFotosServico);

        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());
        PushRecordAPI pushRecordAPI = retrofit.create(PushRecordAPI.class);

        Call<ResponseBody> call = pushRecordAPI.pushRecord(context.getString(R.string.language), SessionManager.getInstance().getToken(), parametersServico);

        Response<ResponseBody> retorno = call.execute();

        if (retorno.code() == 200) {
            // A 200 response with no body is an error. body().string() consumes the stream, so the
            // body is read once and parsed from the string.
            if (retorno.body() == null) throw new CheckmobException("response.body() == null");
            String body = retorno.body().string();

            JSONObject object = new JSONObject(body);

            // Success is given by the JSON status field. A 200 response whose status is not 1
            // raises IOException rather than CheckmobException.
            if (object.getInt("status") == 1) {
                AppUtils.updateIntercomUser("Registro finalizado");

                String codigo = object.getJSONObject("data").getString("codigo");
                long idWebObtido = object.getJSONObject("data").getLong("id");
                String nomeStatusRcvd = object.getJSONObject("data").getJSONObject("statusServico").getString("nome");
                int statusReceived = object.getJSONObject("data").getJSONObject("statusServico").getInt("iconeStatus");

                // data.idCliente arrives as a string and is parsed as a long. A missing key throws
                // JSONException, and a non-numeric value throws NumberFormatException, out of this
                // method.
                Long idClienteRecebido = Long.parseLong(object.getJSONObject("data").getString("idCliente"));

                // The client matched by this web id gets the service's local id as its last
                // record, but only when the service has a nonzero local id.
                Cliente cli = CheckmobApplication.getClienteDao().getByIdWeb(idClienteRecebido);
                if (cli != null && servicoGravado.getId() != 0) {
                    cli.setIdUltimoRegistro(servicoGravado.getId());
                    CheckmobApplication.getClienteDao().update(cli);
                }

                // The local row becomes sent and known to the server, with the code, status and
                // web id the server assigned.
                servicoGravado.setDataEnvio(sendDateMillis);
                servicoGravado.setCodigo(codigo);
                servicoGravado.setNomeStatus(nomeStatusRcvd);
                servicoGravado.setStatus(statusReceived);
                servicoGravado.setIdWeb(idWebObtido);
                servicoGravado.setExisteWeb(true);
                servicoGravado.setEnviado(true);

                CheckmobApplication.getServicoDao().update(servicoGravado);

            } else {
                throw new IOException("Status != 1");
            }
        } else {
            // Responses other than 200 are logged and thrown with the full request payload
            // attached as JSON.
            String message = "Erro! Response code: " + retorno.code() + "Response message: " + retorno.message();

            Logger.log(message);

            throw new CheckmobException(message, new Gson().toJson(parametersServico));
        }

    }

    /**
     * Asks the server for the current status of the given ids. It writes the status name, code and
     * observation into each local row matched by the web id the server returns.
     */
    public void syncServicoStatus(Context context, long[] ids) throws IOException, JSONException, SQLException, CheckmobException {
        Retrofit retrofit = ApiClientFactory.createRetrofit(AppPreferences.getFrameworkApiUrl(context), new GsonBuilder().create());

        PushRecordAPI pushRecordAPI = retrofit.create(PushRecordAPI.class);

        ParametersUpdateStatusServico parameters = new ParametersUpdateStatusServico(ids);

        Call<ResponseBody> servicoCall = pushRecordAPI.getServiceStatus(context.getString(R.string.language), SessionManager.getInstance().getToken(), parameters);
        Response<ResponseBody> response = servicoCall.execute();

        if (response.code() == 200) {
            if (response.body() == null) throw new CheckmobException("response.body() == null");
            String body = response.body().string();

            JSONObject object = new JSONObject(body);

            // A server status other than 1 raises CheckmobException carrying the requested ids as
            // JSON.
            if (object.getInt("status") == 1) {
                int total = object.getInt("total");
                // A total of zero skips parsing. Otherwise the data array is passed to SyncHelper
                // as JSON text.
                if (total > 0) {
                    List<Servico> servicosObtidos = SyncHelper.jsonToServicoList(object.getJSONArray("data").toString());

                    for (Servico servObtido : servicosObtidos) {
                        CheckmobApplication.getServicoDao().updateServicoStatus(servObtido.getIdWeb(), servObtido.getNomeStatus(),
                                servObtido.getStatus(), servObtido.getObservacaoStatus());
                    }
                }
            } else {
                throw new CheckmobException("Status != 1", new Gson().toJson(ids));
            }
        }
    }
}
