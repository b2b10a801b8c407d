/*
 * Turns JSON text from the server into local entity objects for sync, with one static converter
 * per entity, read by key through org.json. Most converters return an unsaved object for the
 * caller to store. jsonToDocumento, jsonToFieldPersonalizado and jsonToEndereco also write rows as
 * they parse: a document's sections, questions and items, a field's options, and a placeholder
 * Pessoa. Links to other entities are resolved through the DAOs on CheckmobApplication: clients
 * and service orders by their idWeb column, most others by treating the server id as the primary
 * key. SessionManager supplies the current user or client id wherever the JSON does not.
 */
package com.calnerio.checkmob.network.deserializers;

import com.calnerio.checkmob.database.dao.BaseDao;
import com.calnerio.checkmob.database.pojo.CamposPersonalizados;
import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Documento;
import com.calnerio.checkmob.database.pojo.DocumentoQuestionario;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.FieldsOpcoesCampo;
import com.calnerio.checkmob.database.pojo.FieldsPersonalizados;
import com.calnerio.checkmob.database.pojo.GrupoCampo;
import com.calnerio.checkmob.database.pojo.HistoricoChecklistHelper;
import com.calnerio.checkmob.database.pojo.HistoricoServico;
import com.calnerio.checkmob.database.pojo.HorarioUsuario;
import com.calnerio.checkmob.database.pojo.ItemQuestoes;
import com.calnerio.checkmob.database.pojo.ItemQuestoesDocumento;
import com.calnerio.checkmob.database.pojo.Objetivo;
import com.calnerio.checkmob.database.pojo.OrdemServico;
import com.calnerio.checkmob.database.pojo.OrdemServicoQuestionario;
import com.calnerio.checkmob.database.pojo.OrdemServicoUsuario;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.database.pojo.Produto;
import com.calnerio.checkmob.database.pojo.Questionario;
import com.calnerio.checkmob.database.pojo.QuestionarioGrupo;
import com.calnerio.checkmob.database.pojo.QuestionarioVinculado;
import com.calnerio.checkmob.database.pojo.Questoes;
import com.calnerio.checkmob.database.pojo.QuestoesDocumento;
import com.calnerio.checkmob.database.pojo.SecaoDocumento;
import com.calnerio.checkmob.database.pojo.SecaoQuestionario;
import com.calnerio.checkmob.database.pojo.Segmento;
import com.calnerio.checkmob.database.pojo.SegmentoCliente;
import com.calnerio.checkmob.database.pojo.SegmentoGrupo;
import com.calnerio.checkmob.database.pojo.SegmentoQuestionario;
import com.calnerio.checkmob.database.pojo.SegmentoUsuario;
import com.calnerio.checkmob.database.pojo.Servico;
import com.calnerio.checkmob.database.pojo.StatusOrdemServico;
import com.calnerio.checkmob.database.pojo.TipoServico;
import com.calnerio.checkmob.database.pojo.Usuario;
import com.calnerio.checkmob.database.pojo.UsuarioCadastroOS;
import com.calnerio.checkmob.database.pojo.UsuarioGrupo;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.DateFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model2.Priority;
import app.model2.ServiceStatus;

import account.SessionManager;

/**
 * Holds no fields, so all shared state lives in the DAOs and the SessionManager singleton that the
 * converters read and write.
 */
public class SyncHelper {

	/**
	 * Loads every DocumentoQuestionario row and keeps those whose document id equals id, then
	 * loads the first match's questionnaire by primary key. With no match it returns an empty
	 * Questionario, not null. A matching link whose questionnaire is null throws here, and
	 * jsonToDocumento turns that into a null questionnaire.
	 */
	private static Questionario getQuestionarioToDocumento (long id) {
		List<DocumentoQuestionario> lista = CheckmobApplication.getDocumentoQuestionarioDao().list();
		List<DocumentoQuestionario> listaDocumento = new ArrayList<DocumentoQuestionario>();

		for(DocumentoQuestionario doc : lista){
			if (doc.getDocumento() != null && doc.getDocumento().getId() == id) {
				listaDocumento.add(doc);
			}
		}

		// When several links point at the same document, only the first one in list order is used.
		if(listaDocumento.size() > 0){
			DocumentoQuestionario doc = listaDocumento.get(0);
			return CheckmobApplication.getQuestionarioDao().queryForId(doc.getQuestionario().getId());
		}else{
			return new Questionario();
		}
	}

	/**
	 * The server id goes into idWeb rather than the local id, because clients are matched locally
	 * by web id. Apart from the guarded keys below, every key is required, and a missing one
	 * aborts the whole client with JSONException.
	 */
	public static Cliente jsonToCliente(String response) throws JSONException {
		Cliente cliente = new Cliente();
		
		JSONObject cli = new JSONObject(response);

        // getString throws when dataAtualizacao is absent. The exception is caught so the update
        // date stays null instead of failing the client.
        try {
            cliente.setDataAtualizacao(DateFormatter.parseDate(cli.getString("dataAtualizacao")));
        } catch (JSONException e) {
            cliente.setDataAtualizacao(null);
        }

		cliente.setIdWeb(cli.getLong("id"));
		cliente.setCpf(cli.getString("cpf"));
		cliente.setCnpj(cli.getString("cnpj"));
		cliente.setNome(cli.getString("nome"));
		cliente.setTipoCliente(cli.getString("tipoCliente"));
		cliente.setTelefone(cli.getString("telefone"));
		// isNull is true both for an absent key and for a JSON null, so the secondary phone is
		// only set when a real value is present.
		if (!cli.isNull("telefoneSecundario")) {
			cliente.setTelefoneSecundario(cli.getString("telefoneSecundario"));
		}
		cliente.setResponsavel(cli.getString("nomeResponsavel"));
		cliente.setEmail(cli.getString("emailResponsavel"));
		cliente.setTelefoneResponsavel(cli.getString("telefoneResponsavel"));
		cliente.setCargo(cli.getString("cargoResponsavel"));
		cliente.setIdClienteCinq(cli.getLong("idClienteCinq"));
		cliente.setAtivo(cli.getBoolean("ativo"));
		cliente.setOutros(cli.getBoolean("outros"));
		cliente.setExcluido(cli.getBoolean("excluido"));
		cliente.setInformacoesAdicionais(cli.getString("informacoesAdicionais"));
		cliente.setDistanciaCheckinCheckout(cli.getInt("rangeDistanciaCheckinCheckout"));
		cliente.setQrcode(cli.getString("qrCode"));
		// Every client built here is flagged as sent, as are the addresses and service orders
		// converted below.
		cliente.setEnviado(true);

        // Keeps the photo of a client that is already stored. The stored row is found by web id,
        // and its local id fetches the photo, because the new object has no local id yet. A client
        // not yet stored locally gets no photo.
        Cliente clienteLocal = CheckmobApplication.getClienteDao().getByIdWeb(cli.getLong("id"));
        if (clienteLocal != null) {
            cliente.setFotoCliente(CheckmobApplication.getFotoDao().getByIdCliente(clienteLocal.getId()));
        }

		// dataUltimoRegistro is optional. An absent key or a JSON null leaves it unset.
		if (!cli.isNull("dataUltimoRegistro"))
			cliente.setDataUltimoRegistro(DateFormatter.parseDate(cli.getString("dataUltimoRegistro")));

		return cliente;
	}
	
	/**
	 * Builds a client's custom-field value. valor is always kept as text. When the text parses as
	 * dd/MM/yyyy it is also kept as epoch milliseconds: "05/03/2021" becomes the milliseconds of
	 * midnight on that day in the device time zone. Text that does not parse leaves the timestamp
	 * unset, and blank text is not parsed at all.
	 */
	public static CamposPersonalizados jsonToClienteCampo(String response) throws JSONException {
		CamposPersonalizados camposPersonalizados = new CamposPersonalizados();
		
		JSONObject cli = new JSONObject(response);
		camposPersonalizados.setId(cli.getLong("id"));
		camposPersonalizados.setIdCampo(cli.getLong("idCampo"));
		camposPersonalizados.setValor(cli.getString("valor"));
		if(!StringUtils.isBlank(cli.getString("valor"))){
			try {
				Date date = new SimpleDateFormat("dd/MM/yyyy").parse(cli.getString("valor"));
				if(date != null){
					Timestamp timestamp = new java.sql.Timestamp(date.getTime());
					camposPersonalizados.setDateTimestamp(timestamp.getTime());
				}
			} catch (Exception e) {
			}
		}
		// idCliente is a server id, so the client is found by its idWeb column and not by primary
		// key.
		camposPersonalizados.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(cli.getLong("idCliente")));

		try {
			// The definition is looked up with idCampo used directly as its primary key. It is
			// only assigned when found, so a missing definition leaves the field untouched.
			FieldsPersonalizados fieldsPersonalizados = CheckmobApplication.getFieldsPersonalizadosDao().queryForId(cli.getLong("idCampo"));
			if (fieldsPersonalizados != null) {
				camposPersonalizados.setFieldPersonalizado(fieldsPersonalizados);
			}
		} catch (JSONException e) {
			camposPersonalizados.setFieldPersonalizado(null);
		}
		// An absent or null option id is stored as the text "0", so this method never stores null
		// there.
		if (!cli.isNull("idOpcaoCampo")) {
			camposPersonalizados.setIdOpcaoCampo(cli.getString("idOpcaoCampo"));
		} else {
			camposPersonalizados.setIdOpcaoCampo(String.valueOf(0));
		}

		
        return camposPersonalizados;
         
	}

	/**
	 * Builds a Documento and, while parsing, writes its whole section tree with createOrUpdate.
	 * The deepest rows are written first: items, then their question, then its section. Children
	 * point at parent objects that are not saved yet, and the Documento itself is returned unsaved
	 * for the caller to store.
	 */
	public static Documento jsonToDocumento(String response)
			throws JSONException {
		JSONObject dcto = new JSONObject(response);
		Documento d = new Documento();

		d.setId(dcto.getLong("id"));
		d.setNome(dcto.getString("nomeMobile"));
		d.setStatus(dcto.getLong("status"));
		d.setAtivo(dcto.getBoolean("ativo"));
		d.setQualidadeImagem(dcto.getInt("idQualidadeImagem"));
		d.setIdClienteCinq(dcto.getLong("idUsuarioCriador"));
		d.setObrigatorio(dcto.getBoolean("obrigatorio"));
		// All four date keys are required. How a null value is treated is left to
		// DateFormatter.parseDate.
		d.setDataInicioVigencia(DateFormatter.parseDate(dcto.getString("inicioVigencia")));
		d.setDataFimVigencia(DateFormatter.parseDate(dcto.getString("fimVigencia")));
		d.setDataAtualizacao(DateFormatter.parseDate(dcto.getString("dataAtualizacao")));
		d.setDataDesativacao(DateFormatter.parseDate(dcto.getString("dataDesativacao")));

		// The questionnaire comes only from DocumentoQuestionario links already stored locally.
		// Any exception during the lookup sets it to null.
		try {
			d.setQuestionario(getQuestionarioToDocumento(d.getId()));
		} catch (Exception e) {
			d.setQuestionario(null);
		}

		JSONArray sessaoArr = dcto.getJSONArray("sessaoDocumento");
		int i, length;
		for (i = 0, length = sessaoArr.length(); i < length; i++) {
			// Each array element is an object. getString returns its JSON text, which
			// jsonToSecaoDocumento parses again.
			String json = sessaoArr.getString(i);
			SecaoDocumento sessao = jsonToSecaoDocumento(json, d);
			CheckmobApplication.getSecaoDocumentoDao().createOrUpdate(sessao);
		}

		return d;
	}

	/**
	 * Both ends of the link are loaded by primary key from the local tables. The referenced
	 * questionnaire and document therefore have to be stored before this link for the references
	 * to resolve.
	 */
	public static DocumentoQuestionario jsonToDocumentoQuestionario(String response) throws JSONException {
		DocumentoQuestionario documentoQuestionario;
		JSONObject document;

		documentoQuestionario = new DocumentoQuestionario();
		document = new JSONObject(response);

		documentoQuestionario.setId(document.getLong("id"));
		documentoQuestionario.setQuestionario(CheckmobApplication.getQuestionarioDao().queryForId(document.getLong("questionario")));
		documentoQuestionario.setDocumento(CheckmobApplication.getDocumentoDao().queryForId(document.getLong("documento")));
		documentoQuestionario.setDataAtualizacao(DateFormatter.parseDate(document.getString("dataAtualizacao")));
		documentoQuestionario.setExcluido(document.getBoolean("excluido"));

		return documentoQuestionario;
	}

	/**
	 * Text fields are compared with "null" because Android's getString returns a JSON null as that
	 * text. The keys themselves must still be present, or getString throws.
	 */
	public static Endereco jsonToEndereco(String response)
			throws JSONException {
		Endereco endereco = new Endereco();
		
		JSONObject end = new JSONObject(response);
		endereco.setId(end.getLong("id"));
		
		// logradouro is read only when titulo is not null, so an address without a title also gets
		// no street.
		if (!end.getString("titulo").equals("null")) {
			endereco.setTitulo(end.getString("titulo"));
			endereco.setLogradouro(end.getString("logradouro"));
		}

		if (!end.getString("numero").equals("null"))
			endereco.setNumero(end.getString("numero"));
		
		if (!end.getString("complemento").equals("null"))
			endereco.setComplemento(end.getString("complemento"));

		if (!end.getString("bairro").equals("null"))
			endereco.setBairro(end.getString("bairro"));
		
		// Formats the postal code as five digits, a dash and three digits, and skips a value of
		// "null" or "0". Shorter values are left-padded with zeros first: "1310100" becomes
		// "01310100" and then "01310-100". Values of eight or more characters use their first
		// eight, split 5 and 3.
		if (!end.getString("cep").equals("null") && !end.getString("cep").equals("0")) {
			if (end.getString("cep").length() < 8) {
				StringBuilder strBuilderCep = new StringBuilder(
						end.getString("cep"));
				int paddingSize = 8 - end.getString("cep").length();
				for (int i = 0; i < paddingSize; i++) {
					strBuilderCep.insert(0, "0");
				}
				endereco.setCep(strBuilderCep.substring(0, 5) + "-"
						+ strBuilderCep.substring(5, 8));
			} else {
				endereco.setCep(end.getString("cep").substring(0, 5) + "-"
						+ end.getString("cep").substring(5, 8));
			}
		}

		// An absent or non-numeric city id, or the state id below, is stored as null instead of
		// aborting the address.
		try {
			endereco.setIdCidade(end.getLong("idCidade"));
		} catch (Exception e) {
			endereco.setIdCidade(null);
		}

		try {
			endereco.setIdEstado(end.getLong("idUf"));
		} catch (Exception e) {
			endereco.setIdEstado(null);
		}
		
		// Both coordinates share one try. If latitude fails after longitude was set, longitude is
		// also reset to null, so the pair is always both set or both null.
		try {
			endereco.setLongitude(end.getDouble("longitude"));
			endereco.setLatitude(end.getDouble("latitude"));
		} catch (Exception e) {
			endereco.setLongitude(null);
			endereco.setLatitude(null);
		}

		// A client link needs a positive idCliente, which is matched by web id. enderecoPrincipal
		// is only read for client addresses and defaults to false when the key is missing.
		if (!end.isNull("idCliente")) {
			final long clientId = end.getLong("idCliente");
			if (clientId > 0) {
				endereco.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(clientId));
				try {
					endereco.setEnderecoPrincipal(end.getBoolean("enderecoPrincipal"));
				} catch (JSONException e) {
					endereco.setEnderecoPrincipal(false);
				}
			}
		}
		
		// A person link needs a positive idPessoa. If that person is not stored yet, a placeholder
		// holding only the id is created and saved so the address can reference it. Person
		// addresses are always marked principal, which overrides the client value when both ids
		// are present.
		if (!end.isNull("idPessoa")) {
			final BaseDao pessoaDao = CheckmobApplication.getPessoaDao();
			final long pessoaId = end.getLong("idPessoa");

			if (pessoaId  > 0) {
				Pessoa pessoa = (Pessoa) pessoaDao.queryForId( pessoaId);
				
				if (pessoa == null) {
					pessoa = new Pessoa();
					pessoa.setId(pessoaId);
					pessoaDao.createOrUpdate(pessoa);
				}
				
				endereco.setPessoa(pessoa);
				endereco.setEnderecoPrincipal(true);
			}
		}

		endereco.setEnviado(true);
		
		return endereco;
	}
	
	
	/**
	 * Builds a custom-field definition and saves its options immediately. ordem arrives as text:
	 * "7" becomes 7, and "null" becomes 0.
	 */
	public static FieldsPersonalizados jsonToFieldPersonalizado(String response) throws JSONException {
		FieldsPersonalizados fieldPersonalizado = new FieldsPersonalizados();
        
        JSONObject obj = new JSONObject(response);
        
        fieldPersonalizado.setId(obj.getLong("id"));
        fieldPersonalizado.setNome(obj.getString("nome"));
        fieldPersonalizado.setTipo(obj.getInt("tipo"));
        fieldPersonalizado.setObrigatorio(obj.getBoolean("obrigatorio"));
        fieldPersonalizado.setAtivo(obj.getBoolean("ativo"));
        fieldPersonalizado.setExibirNosFiltros(obj.getBoolean("visivelMobile"));
        if (obj.getString("ordem") != null && !obj.getString("ordem").equals("null")) {
        	fieldPersonalizado.setOrdem(Integer.parseInt(obj.getString("ordem")));
		} else {
			fieldPersonalizado.setOrdem(0);
		}
        
        // get throws when idGrupoCampo is absent, so the key is required. A JSON null skips the
        // group lookup and leaves the group unset.
        if (obj.get("idGrupoCampo") != null && !obj.getString("idGrupoCampo").equals("null")) {
        	fieldPersonalizado.setIdGrupoCampo(CheckmobApplication.getGrupoCampoDao().queryForId(obj.getLong("idGrupoCampo")));
		}
        
        // The owner is the logged-in user from SessionManager, not a value from the JSON.
        fieldPersonalizado.setIdUsuario(SessionManager.getInstance().getUserId());
        JSONArray optionsArr = obj.getJSONArray("opcoesCampo");
        
        // Each option is written with createOrUpdate as soon as it is read, keyed by its server
        // id. This happens before the definition itself is returned unsaved. Its dates are kept as
        // raw text via String.valueOf, so a JSON null is stored as "null".
        for (int i = 0, length = optionsArr.length(); i < length; i++) {
        	JSONObject optionObj = optionsArr.getJSONObject(i);
        	FieldsOpcoesCampo optionCampo = new FieldsOpcoesCampo();
        	optionCampo.setId(optionObj.getLong("id"));
        	optionCampo.setIdFieldPersonalizado(optionObj.getLong("idCampo"));
        	optionCampo.setNome(optionObj.getString("nome"));
        	optionCampo.setOrdem(optionObj.getLong("ordem"));
        	optionCampo.setExcluido(optionObj.getBoolean("excluido"));
        	optionCampo.setDataAtualizacao(String.valueOf(optionObj.get("dataAtualizacao")));
        	optionCampo.setDataCriacao(String.valueOf(optionObj.get("dataCriacao")));
        	CheckmobApplication.getFieldsOpcoesCampoDao().createOrUpdate(optionCampo);
        }
        
        return fieldPersonalizado;
	}
	
	/**
	 * Builds a field group. The creation and update dates are parsed only when they are not
	 * "null"; otherwise they stay unset. All other keys are required.
	 */
	public static GrupoCampo jsonToGrupoCampo(String response) throws JSONException {
		GrupoCampo grupoCampo = new GrupoCampo();
		
		JSONObject obj = new JSONObject(response);
        grupoCampo.setId(obj.getLong("id"));
        grupoCampo.setNome(obj.getString("nome"));
        grupoCampo.setExcluido(obj.getBoolean("excluido"));
        grupoCampo.setTipo(obj.getInt("tipo"));
        grupoCampo.setIdClienteCinq(obj.getLong("idClienteCinq"));
        
        if (!obj.getString("dataCriacao").equals("null")) {
            grupoCampo.setDataCriacao(DateFormatter.parseDate(obj.getString("dataCriacao")));
        }
        
        if (!obj.getString("dataAtualizacao").equals("null")) {
            grupoCampo.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
        }
		
		return grupoCampo;
	}
	
	/**
	 * Reads only the answered-questionnaire id and name, both optional. An empty object yields a
	 * helper with neither set.
	 */
	public static HistoricoChecklistHelper jsonToHistoricoChecklistHelper(String response) throws JSONException {
		JSONObject historicoServicoJSON = new JSONObject(response);
		HistoricoChecklistHelper obj = new HistoricoChecklistHelper();
		if (!historicoServicoJSON.isNull("idQuestionarioRespondido")) {
			obj.setIdQuestionarioRespondido(historicoServicoJSON.getLong("idQuestionarioRespondido"));
		}
		if (!historicoServicoJSON.isNull("nomeQuestionario")) {
			obj.setNomeQuestionario(historicoServicoJSON.getString("nomeQuestionario"));
		}
		return obj;
	}
	
	/**
	 * The server id is stored both as id and as idWeb. Every other key is optional and guarded by
	 * isNull, so a sparse history entry still converts.
	 */
	public static HistoricoServico jsonToHistoricoServico(String response) throws JSONException {
		JSONObject historicoServicoJSON = new JSONObject(response);
		HistoricoServico obj = new HistoricoServico();
		obj.setId(historicoServicoJSON.getLong("id"));
		obj.setIdWeb(historicoServicoJSON.getLong("id"));
		// idCliente is a server id. It is translated to the local primary key through getByIdWeb,
		// and a client that is not stored leaves idCliente unset.
		if (!historicoServicoJSON.isNull("idCliente")) {
			long idCliente = historicoServicoJSON.getLong("idCliente");
			Cliente cliente = CheckmobApplication.getClienteDao().getByIdWeb(idCliente);
			if (cliente != null) {
				obj.setIdCliente(cliente.getId());
			}
		}
		if (!historicoServicoJSON.isNull("codigo")) {
			obj.setCodigo(historicoServicoJSON.getLong("codigo"));
		}
		if (!historicoServicoJSON.isNull("dataRealizacao")) {
			// Service dates go through parseServiceDate, unlike most other entities here, which
			// use parseDate.
			obj.setDataRealizacao(DateFormatter.parseServiceDate(historicoServicoJSON.getString("dataRealizacao")));
		}
		if (!historicoServicoJSON.isNull("dataInicio")) {
			obj.setDataInicio(DateFormatter.parseServiceDate(historicoServicoJSON.getString("dataInicio")));
		}
		if (!historicoServicoJSON.isNull("latitude")) {
			obj.setLatitude(historicoServicoJSON.getDouble("latitude"));
		}
		if (!historicoServicoJSON.isNull("longitude")) {
			obj.setLongitude(historicoServicoJSON.getDouble("longitude"));
		}
		if (!historicoServicoJSON.isNull("equipe")) {
			obj.setEquipe(historicoServicoJSON.getString("equipe"));
		}
		if (!historicoServicoJSON.isNull("segmento")) {
			obj.setSegmento(historicoServicoJSON.getString("segmento"));
		}
		if (!historicoServicoJSON.isNull("cliente")) {
			obj.setCliente(historicoServicoJSON.getString("cliente"));
		}
		if (!historicoServicoJSON.isNull("pessoa")) {
			obj.setPessoa(historicoServicoJSON.getString("pessoa"));
		}
		if (!historicoServicoJSON.isNull("objetivo")) {
			obj.setObjetivo(historicoServicoJSON.getString("objetivo"));
		}
		if (!historicoServicoJSON.isNull("enderecoAproximado")) {
			obj.setEndereco(historicoServicoJSON.getString("enderecoAproximado"));
		}
		if (!historicoServicoJSON.isNull("observacao")) {
			// The top-level observacao goes into motivo. The observacao inside statusServico goes
			// into observacao below.
			obj.setMotivo(historicoServicoJSON.getString("observacao"));
		}

		// statusServico is a nested object. Its iconeStatus becomes the numeric status, and nome
		// and observacao must both be present inside it.
		if (!historicoServicoJSON.isNull("statusServico")) {
			obj.setStatus(historicoServicoJSON.getJSONObject("statusServico").getInt("iconeStatus"));
			obj.setNomeStatus(historicoServicoJSON.getJSONObject("statusServico").getString("nome"));
			obj.setObservacao(historicoServicoJSON.getJSONObject("statusServico").getString("observacao"));
		}
		return obj;
	}
	
	/**
	 * Builds a weekly schedule. Each day has a flag plus a morning entry and an afternoon exit
	 * time, under the key prefixes dom, seg, ter, qua, qui, sex and sab. Every key is required,
	 * and the user is loaded by primary key.
	 */
	public static HorarioUsuario jsonToHorarioUsuario(String response) throws JSONException {
		JSONObject obj = new JSONObject(response);
		HorarioUsuario horarioUsuario = new HorarioUsuario();
		horarioUsuario.setId(obj.getLong("id"));
		horarioUsuario.setIdClienteCinq(obj.getLong("idClienteCinq"));
		horarioUsuario.setUsuario((Usuario)CheckmobApplication.getUsuarioDao().queryForId(obj.getLong("idUsuario")));
		horarioUsuario.setDataCriacao(DateFormatter.parseDate(obj.getString("dataCriacao")));
		horarioUsuario.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
		horarioUsuario.setUsaDomingo(obj.getBoolean("domingo"));
		horarioUsuario.setDomingoEntradaManha(DateFormatter.parseDate(obj.getString("domEntradaManha")));
		horarioUsuario.setDomingoSaidaTarde(DateFormatter.parseDate(obj.getString("domSaidaTarde")));
		
		horarioUsuario.setUsaSegunda(obj.getBoolean("segunda"));
		horarioUsuario.setSegundaEntradaManha(DateFormatter.parseDate(obj.getString("segEntradaManha")));
		horarioUsuario.setSegundaSaidaTarde(DateFormatter.parseDate(obj.getString("segSaidaTarde")));
		
		horarioUsuario.setUsaTerca(obj.getBoolean("terca"));
		horarioUsuario.setTercaEntradaManha(DateFormatter.parseDate(obj.getString("terEntradaManha")));
		horarioUsuario.setTercaSaidaTarde(DateFormatter.parseDate(obj.getString("terSaidaTarde")));
		
		horarioUsuario.setUsaQuarta(obj.getBoolean("quarta"));
		horarioUsuario.setQuartaEntradaManha(DateFormatter.parseDate(obj.getString("quaEntradaManha")));
		horarioUsuario.setQuartaSaidaTarde(DateFormatter.parseDate(obj.getString("quaSaidaTarde")));
		
		horarioUsuario.setUsaQuinta(obj.getBoolean("quinta"));
		horarioUsuario.setQuintaEntradaManha(DateFormatter.parseDate(obj.getString("quiEntradaManha")));
		horarioUsuario.setQuintaSaidaTarde(DateFormatter.parseDate(obj.getString("quiSaidaTarde")));
		
		horarioUsuario.setUsaSexta(obj.getBoolean("sexta"));
		horarioUsuario.setSextaEntradaManha(DateFormatter.parseDate(obj.getString("sexEntradaManha")));
		horarioUsuario.setSextaSaidaTarde(DateFormatter.parseDate(obj.getString("sexSaidaTarde")));
		
		horarioUsuario.setUsaSabado(obj.getBoolean("sabado"));
		horarioUsuario.setSabadoEntradaManha(DateFormatter.parseDate(obj.getString("sabEntradaManha")));
		horarioUsuario.setSabadoSaidaTarde(DateFormatter.parseDate(obj.getString("sabSaidaTarde")));
		
		return horarioUsuario;
	}

	/**
	 * Builds an answer option for a questionnaire question, whose question is loaded by primary
	 * key. desvio defaults to 0 when absent or not numeric. The two mandatory-input flags default
	 * to false, while the other flags are required.
	 */
	public static ItemQuestoes jsonToItemQuestoes(String response)
			throws JSONException {
		JSONObject itemQuestao = new JSONObject(response);
		ItemQuestoes iq = new ItemQuestoes();
		iq.setId(itemQuestao.getLong("id"));
		iq.setQuestoes((Questoes) CheckmobApplication.getQuestoesDao().queryForId(
				itemQuestao.getLong("questao")));
		try {
			iq.setDesvio(itemQuestao.getLong("desvio"));
		} catch (Exception e) {
			iq.setDesvio(0L);
		}
		iq.setTexto(itemQuestao.getString("texto"));
		iq.setPermiteUpload(itemQuestao.getBoolean("permiteUpload"));
		iq.setPermiteObservacao(itemQuestao.getBoolean("permiteObservacao"));
		try {
			iq.setUploadObrigatorio(itemQuestao.getBoolean("uploadObrigatorio"));	
		} catch (Exception e) {
			iq.setUploadObrigatorio(false);
		}
		try {
			iq.setObservacaoObrigatoria(itemQuestao.getBoolean("observacaoObrigatoria"));	
		} catch (Exception e) {
			iq.setObservacaoObrigatoria(false);
		}
		iq.setEncerramento(itemQuestao.getBoolean("encerramento"));
		return iq;
	}

	/**
	 * Mirrors jsonToItemQuestoes for document questions. The parent question is passed in instead
	 * of looked up, and idQuestao copies its id, so the caller must have set that id before
	 * calling.
	 */
	private static ItemQuestoesDocumento jsonToItemQuestoesDocumento(
			String response, QuestoesDocumento questaoDoc) throws JSONException {

		JSONObject itemQuestaoDocumento = new JSONObject(response);
		ItemQuestoesDocumento iq = new ItemQuestoesDocumento();

		iq.setId(itemQuestaoDocumento.getLong("id"));
		iq.setQuestoesDocumento(questaoDoc);
		iq.setIdQuestao(questaoDoc.getId());
		try {
			iq.setDesvio(itemQuestaoDocumento.getLong("desvio"));
		} catch (Exception e) {
			iq.setDesvio(0L);
		}
		iq.setTexto(itemQuestaoDocumento.getString("texto"));
		iq.setPermiteUpload(itemQuestaoDocumento.getBoolean("permiteUpload"));
		iq.setPermiteObservacao(itemQuestaoDocumento
				.getBoolean("permiteObservacao"));
		try {
			iq.setUploadObrigatorio(itemQuestaoDocumento
					.getBoolean("uploadObrigatorio"));
		} catch (Exception e) {
			iq.setUploadObrigatorio(false);
		}
		try {
			iq.setObservacaoObrigatoria(itemQuestaoDocumento
					.getBoolean("observacaoObrigatoria"));
		} catch (Exception e) {
			iq.setObservacaoObrigatoria(false);
		}
		iq.setEncerramento(itemQuestaoDocumento.getBoolean("encerramento"));

		return iq;
	}

	/**
	 * Builds an Objetivo. Every scalar key is required, and each boolean maps to the setter on its
	 * line, sometimes under a different name.
	 */
	public static Objetivo jsonToObjetivo(String response) throws JSONException {
		Objetivo objetivo = new Objetivo();
		
		JSONObject obj = new JSONObject(response);
		objetivo.setId(obj.getLong("id"));
		objetivo.setNome(obj.getString("nome"));
		objetivo.setDescricao(obj.getString("descricao"));
		objetivo.setQualidadeFoto(obj.getInt("qualidadeFoto"));
		objetivo.setExcluido(obj.getBoolean("excluido"));
		objetivo.setIdClienteCinq(obj.getLong("idClienteCinq"));
		objetivo.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
		objetivo.setAddEmails(obj.getBoolean("adicionarEmailMobile"));
		objetivo.setRequerConfirmacao(obj.getBoolean("requerConfirmacao"));
		objetivo.setHabilitaFotos(obj.getBoolean("habilitaFotos"));
		objetivo.setHabilitaChassi(obj.getBoolean("verificaChassi"));
		objetivo.setHabilitaFotoComData(obj.getBoolean("permiteDataFoto"));
		objetivo.setObservacaoObrigatoria(obj.getBoolean("observacaoObrigatoria"));

		// Only the first label is used, as the instruction for dated photos. An empty array makes
		// getJSONObject(0) throw, which is caught and leaves the instruction unset.
		JSONArray labelFoto = obj.getJSONArray("labelFoto");
		if (labelFoto != null) {
			try {
				objetivo.setInstrucaoFotoComData(labelFoto.getJSONObject(0).getString("label"));
			} catch (JSONException e) {}
		}
		
		return objetivo;
	}

	/**
	 * Builds a service order with the server id in idWeb, since orders are matched locally by that
	 * column. The method returns null for an order without an expected completion date, so callers
	 * must check the result.
	 */
	public static OrdemServico jsonToOrdemServico(String response) throws JSONException {
		OrdemServico dcto = new OrdemServico();

		JSONObject doc = new JSONObject(response);
		
		dcto.setAceito(doc.getBoolean("aceito"));
		dcto.setCodigo(doc.getLong("codigo"));
		dcto.setNome(doc.getString("nome"));
		dcto.setIdUsuarioCriador(doc.getLong("idUsuarioCriador"));
		dcto.setIdOwner(doc.getLong("idOwner"));

		try {
			dcto.setGrupo(CheckmobApplication.getGrupoDao().queryForId(doc.getLong("idGrupo")));
		} catch (JSONException e) {
			dcto.setGrupo(null);
		}
		
		dcto.setDataAtualizacao(DateFormatter.parseDate(doc.getString("dataAtualizacao")));

		dcto.setDataCriacao(DateFormatter.parseDate(doc.getString("dataCriacao")));	
		
		// With a completion date and the dispatched status code, the order is not finalized and
		// the date is ignored. With a date and any other status, the date is stored and the order
		// is finalized. With no date, finalizado keeps its default.
		if (!doc.getString("dataConclusao").equals("null") && doc.getInt("tipoStatus") == ServiceStatus.DESPACHADA.getCode()) {
			dcto.setFinalizado(false);
		} else if (!doc.getString("dataConclusao").equals("null")) {
			dcto.setDataConclusao(DateFormatter.parseDate(doc.getString("dataConclusao")));
			dcto.setFinalizado(true);
		}
		dcto.setIdWeb(doc.getLong("id"));
		dcto.setExcluido(doc.getBoolean("excluido"));
		dcto.setObservacao(doc.getString("observacao"));

		String dataConclusaoEsperada = doc.getString("dataConclusaoEsperada");

		// A JSON null expected date returns null here, and every field set above is discarded.
		if(dataConclusaoEsperada == null || dataConclusaoEsperada.equals("null")){
			return null;
		}else{
			dcto.setDataConclusaoEsperada(DateFormatter.parseDate(dataConclusaoEsperada));
		}

		// A null or absent priority falls back to the code of Priority.SEM_PRIORIDADE.
		int nivelPrioridade = doc.isNull("nivelPrioritario") ? Priority.SEM_PRIORIDADE.getCode() : doc.getInt("nivelPrioritario");

		dcto.setNivelPrioridade(nivelPrioridade);

		// tipoStatus sets the status, and also the follow-up status, but the latter only when the
		// order's owner is the session user. If tipoStatus is missing, both are skipped without
		// error.
		try {
			dcto.setStatusByTipo(doc.getInt("tipoStatus"));

			if (dcto.getIdOwner() == SessionManager.getInstance().getUserId()) {
				dcto.setStatusAcompanhamento(doc.getInt("tipoStatus"));
			}

		} catch (JSONException e) {
		}

		if (!doc.getString("dataAceito").equals("null")) {
			dcto.setDataAceito(DateFormatter.parseDate(doc.getString("dataAceito")));
		}

		// The client and the segment name share one try. A missing idCliente therefore also skips
		// nomeSegmento, while idSegmento below is required.
		try {
			dcto.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(doc.getLong("idCliente")));
			dcto.setSegmento(doc.getString("nomeSegmento"));
		} catch (JSONException e) {
		}

		dcto.setIdSegmento(doc.getLong("idSegmento"));

		try {
			dcto.setIdPessoa(doc.getLong("idPessoa"));
		} catch (Exception e) {
			dcto.setIdPessoa(null);
		}

		// A blank nomePessoa is replaced by the stored Pessoa's name found through idPessoa. A
		// missing nomePessoa key skips the whole block.
		try {
			
			dcto.setPessoa(doc.getString("nomePessoa"));
			
			if ((dcto.getIdPessoa() != null) && (StringUtils.isBlank(dcto.getPessoa()))) {
				final Pessoa pessoa = CheckmobApplication.getPessoaDao().queryForId(dcto.getIdPessoa());
				if (pessoa != null) {
					dcto.setPessoa(pessoa.getNome());
				}
			}
			
		} catch (JSONException e) {
		}

		dcto.setEmExecucao(doc.getBoolean("emExecucao"));

		// motivo is reset first so that only non-blank text is kept. A blank or absent value ends
		// up null.
		try {
			dcto.setMotivo(null);
			final String sMotivo = doc.getString("motivo"); 
			if (!StringUtils.isBlank(sMotivo)) {
				dcto.setMotivo(sMotivo);
			}
		} catch (JSONException e) {
	        dcto.setMotivo(null);
		}

		dcto.setEnviado(true);

		// The service type is loaded by primary key. Any failure, including a missing key, sets it
		// to null.
		try {
			dcto.setTipoServico((TipoServico) CheckmobApplication.getTipoServicoDao().queryForId(doc.getLong("idTipoServico")));
		} catch (Exception e) {
			dcto.setTipoServico(null);
		}

		return dcto;
	}
	
	/**
	 * Builds an order-questionnaire link. The order is found by its idWeb column, because orders
	 * are stored under a separate local id, and the questionnaire by primary key.
	 * idQuestionarioHolder keeps the raw id even when that questionnaire is not stored yet. The
	 * JSON key dataAlteracao feeds dataAtualizacao.
	 */
	public static OrdemServicoQuestionario jsonToOrdemServicoQuestionario(String response) throws JSONException {
		OrdemServicoQuestionario obj = new OrdemServicoQuestionario();
		
		JSONObject json = new JSONObject(response);
		
		obj.setIdWeb(json.getLong("id"));
		obj.setDataCriacao(DateFormatter.parseDate(json.getString("dataCriacao")));
        obj.setDataAtualizacao(DateFormatter.parseDate(json.getString("dataAlteracao")));
        obj.setExcluido(json.getBoolean("excluido"));
        obj.setOrdemServico(CheckmobApplication.getOrdemServicoDao().getBy("idWeb", json.getLong("idOrdemServico")));
        obj.setQuestionario(CheckmobApplication.getQuestionarioDao().queryForId(json.getLong("idQuestionario")));
        obj.setIdQuestionarioHolder(json.getLong("idQuestionario"));
        
        return obj;
	}

	/**
	 * Builds an order-user link. The order is found by idWeb, as in
	 * jsonToOrdemServicoQuestionario, and the user by primary key.
	 */
	public static OrdemServicoUsuario jsonToOrdemServicoUsuario(String response) throws JSONException {
		OrdemServicoUsuario obj = new OrdemServicoUsuario();
		
		JSONObject json = new JSONObject(response);
		obj.setIdWeb(json.getLong("id"));
		obj.setDataCriacao(DateFormatter.parseDate(json.getString("dataCriacao")));
		obj.setDataAtualizacao(DateFormatter.parseDate(json.getString("dataAtualizacao")));
		obj.setExcluido(json.getBoolean("excluido"));
		obj.setOrdemServico(CheckmobApplication.getOrdemServicoDao().getBy("idWeb", json.getLong("idOrdemServico")));
		obj.setUsuario((Usuario)CheckmobApplication.getUsuarioDao().queryForId(json.getLong("idUsuario")));
		
		return obj;
	}
	
	
	/**
	 * The server id is used directly as the local id, and the owner is the session user. All keys
	 * are required.
	 */
	public static Pessoa jsonToPessoa(String response) throws JSONException {
		Pessoa pessoa = new Pessoa();
        
        JSONObject obj = new JSONObject(response);
        pessoa.setId(obj.getLong("id"));
        pessoa.setNome(obj.getString("nome"));
        pessoa.setEmail(obj.getString("email"));
        pessoa.setTelefone(obj.getString("telefone"));
        pessoa.setCelular(obj.getString("celular"));
        pessoa.setAtivo(obj.getBoolean("ativo"));
        pessoa.setExcluido(obj.getBoolean("excluido"));
        pessoa.setIdClienteCinq(obj.getLong("idClienteCinq"));
        pessoa.setIdUsuario(SessionManager.getInstance().getUserId());
        
        return pessoa;
	}
	
	/**
	 * Uses the same date handling as jsonToClienteCampo, but here idOpcaoCampo is required and
	 * stored as given. The definition comes from searchById; its SQLException is caught together
	 * with JSONException and leaves the field null.
	 */
	public static CamposPersonalizados jsonToPessoaCampo(String response) throws JSONException {
		CamposPersonalizados camposPersonalizados = new CamposPersonalizados();
		
		JSONObject obj = new JSONObject(response);
		camposPersonalizados.setId(obj.getLong("id"));
		camposPersonalizados.setIdCampo(obj.getLong("idCampo"));
		camposPersonalizados.setValor(obj.getString("valor"));
		if(!StringUtils.isBlank(obj.getString("valor"))){
			try {
				Date date = new SimpleDateFormat("dd/MM/yyyy").parse(obj.getString("valor"));
				if(date != null){
					Timestamp timestamp = new java.sql.Timestamp(date.getTime());
					camposPersonalizados.setDateTimestamp(timestamp.getTime());
				}
			} catch (Exception e) {
			}
		}
		camposPersonalizados.setPessoa(CheckmobApplication.getPessoaDao().queryForId(obj.getLong("idPessoa")));
		camposPersonalizados.setIdOpcaoCampo(obj.getString("idOpcaoCampo"));
		
		try {
			FieldsPersonalizados fieldsPersonalizados = CheckmobApplication.getFieldsPersonalizadosDao().searchById(obj.getLong("idCampo"));
			if (fieldsPersonalizados != null) {
				camposPersonalizados.setFieldPersonalizado(fieldsPersonalizados);
			}
		} catch (JSONException | SQLException e) {
			camposPersonalizados.setFieldPersonalizado(null);
		}
		
        return camposPersonalizados;
         
	}
	
	/**
	 * Builds a person-client link. The person is loaded by primary key and the client by web id.
	 * The JSON key informacoesAdicionais maps to informacoesComplementares, and the entry and exit
	 * times are kept as plain text.
	 */
	public static PessoaCliente jsonToPessoaCliente(String response) throws JSONException {
		PessoaCliente pc = new PessoaCliente();
		
		JSONObject obj = new JSONObject(response);
		pc.setId(obj.getLong("id"));
		pc.setExcluido(obj.getBoolean("excluido"));
		pc.setPessoa(CheckmobApplication.getPessoaDao().queryForId(obj.getLong("idPessoa")));
		pc.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(obj.getLong("idCliente")));
		pc.setCargo(obj.getString("cargo"));
		pc.setEntrada1(obj.getString("entrada1"));
		pc.setEntrada2(obj.getString("entrada2"));
		pc.setEntrada3(obj.getString("entrada3"));
		pc.setSaida1(obj.getString("saida1"));
		pc.setSaida2(obj.getString("saida2"));
		pc.setSaida3(obj.getString("saida3"));
		pc.setDiasSemana(obj.getString("diasSemana"));
		pc.setInformacoesComplementares(obj.getString("informacoesAdicionais"));
		pc.setObservacoes(obj.getString("observacoes"));
        pc.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));

        return pc;
	}

	/**
	 * Every questionnaire parsed here is flagged as offline and downloaded. Its idClienteCinq
	 * comes from the session, not the JSON. The status key here is idStatus, while documents use
	 * status.
	 */
	public static Questionario jsonToQuestionario(String response)
			throws JSONException {
		
		JSONObject doc = new JSONObject(response);
		
		Questionario dcto = new Questionario();

		dcto.setId(doc.getLong("id"));
		dcto.setNome(doc.getString("nomeMobile"));
		dcto.setStatus(doc.getLong("idStatus"));
		dcto.setAtivo(doc.getBoolean("ativo"));
		dcto.setObrigatorio(doc.getBoolean("obrigatorio"));
		dcto.setExibirNovoRegistro(doc.getBoolean("exibirNovoRegistro"));
		dcto.setOffline(true);
		dcto.setBaixado(true);
		dcto.setQualidadeImagem(doc.getInt("qualidadeImagem"));
		dcto.setIdClienteCinq(SessionManager.getInstance().getClientId());
		dcto.setExcluido(doc.getBoolean("excluido"));
		dcto.setEdicaoCorpoBloqueada(doc.getBoolean("edicaoCorpoBloqueada"));
		dcto.setDataInicioVigencia(DateFormatter.parseDate(doc.getString("inicioVigencia")));
		dcto.setDataFimVigencia(DateFormatter.parseDate(doc.getString("fimVigencia")));
		dcto.setDataAtualizacao(DateFormatter.parseDate(doc.getString("dataAtualizacao")));
		dcto.setDataDesativacao(DateFormatter.parseDate(doc.getString("dataDesativacao")));

		return dcto;
	}
	
	/**
	 * Builds a questionnaire-group link with both ends loaded by primary key, so those rows need
	 * to be stored first.
	 */
	public static QuestionarioGrupo jsonToQuestionarioGrupo(String response) throws JSONException {
		QuestionarioGrupo questionarioGrupo = new QuestionarioGrupo();
		
		JSONObject qg = new JSONObject(response);
		questionarioGrupo.setId(qg.getLong("id"));
		questionarioGrupo.setQuestionario(CheckmobApplication.getQuestionarioDao().queryForId(qg.getLong("idQuestionario")));
		questionarioGrupo.setGrupo(CheckmobApplication.getGrupoDao().queryForId(qg.getLong("idGrupo")));
		questionarioGrupo.setDataAtualizacao(DateFormatter.parseDate(qg.getString("dataAtualizacao")));
		questionarioGrupo.setExcluido(qg.getBoolean("excluido"));
		
		return questionarioGrupo;
	}
	
	
	/**
	 * Both the main and the secondary questionnaire are loaded by primary key from local rows.
	 */
	public static QuestionarioVinculado jsonToQuestionarioVinculado(String response) throws JSONException {
		QuestionarioVinculado questionarioVinculado = new QuestionarioVinculado();
		
		JSONObject qv = new JSONObject(response);
		questionarioVinculado.setId(qv.getLong("id"));
		questionarioVinculado.setQuestionarioPrincipal(CheckmobApplication.getQuestionarioDao().queryForId(qv.getLong("idQuestionarioPrincipal")));
		questionarioVinculado.setQuestionarioSecundario(CheckmobApplication.getQuestionarioDao().queryForId(qv.getLong("idQuestionarioSecundario")));
		questionarioVinculado.setDataCadastro(DateFormatter.parseDate(qv.getString("dataCadastro")));
		questionarioVinculado.setDataAtualizacao(DateFormatter.parseDate(qv.getString("dataAtualizacao")));
		questionarioVinculado.setAtivo(qv.getBoolean("ativo"));
		questionarioVinculado.setExcluido(qv.getBoolean("excluido"));
		
		return questionarioVinculado;
	}

	/**
	 * The integer ordem is stored as text, so 3 becomes "3". The section is loaded by primary key.
	 */
	public static Questoes jsonToQuestoes(String response) throws JSONException {
		
		JSONObject questao = new JSONObject(response);

		Questoes q = new Questoes();
		q.setId(questao.getLong("id"));
		q.setNome(questao.getString("nome"));
		q.setNumero(questao.getString("numero"));
		q.setOrdem(String.valueOf(questao.getInt("ordem")));
		q.setSecaoQuestionario((SecaoQuestionario) CheckmobApplication.getSecaoQuestionarioDao().queryForId(questao.getLong("secao")));
		q.setAtivo(questao.getBoolean("ativo"));
		q.setTipoCampo(questao.getInt("idTipoCampo"));
		q.setObrigatoria(questao.getBoolean("obrigatoria"));
        q.setDataAtualizacao(DateFormatter.parseDate(questao.getString("dataAtualizacao")));

		return q;
	}

	/**
	 * The parent section is passed in, and its id fills idSessao. The items are written while
	 * parsing, each pointing at this still-unsaved question; jsonToSecaoDocumento saves the
	 * question afterwards.
	 */
	private static QuestoesDocumento jsonToQuestoesDocumento(String response, SecaoDocumento secao) throws JSONException {

		JSONObject questao = new JSONObject(response);
		QuestoesDocumento q = new QuestoesDocumento();

		q.setId(questao.getLong("id"));
		q.setNome(questao.getString("nome"));
		q.setNumero(questao.getString("numero"));
		q.setOrdem(String.valueOf(questao.getInt("ordem")));
		q.setIdSessao(secao.getId());
		q.setSecaoDocumento(secao);
		q.setAtivo(questao.getBoolean("ativo"));
		q.setTipoCampo(questao.getInt("idTipoCampo"));
		q.setObrigatoria(questao.getBoolean("obrigatoria"));
        q.setDataAtualizacao(DateFormatter.parseDate(questao.getString("dataAtualizacao")));

        JSONArray itemQuestaoDocArr = questao.getJSONArray("itemQuestaoDocumento");

		int i, length;
		for (i = 0, length = itemQuestaoDocArr.length(); i < length; i++) {
			String json = itemQuestaoDocArr.getString(i);
			ItemQuestoesDocumento itemQuestoesDcto = jsonToItemQuestoesDocumento(json, q);
			CheckmobApplication.getItemQuestoesDocumentoDao().createOrUpdate(itemQuestoesDcto);
		}

		return q;
	}

	/**
	 * The parent document's id fills idDocumento. Each question is saved right after its own items
	 * have been saved.
	 */
	private static SecaoDocumento jsonToSecaoDocumento(String response, Documento documento) throws JSONException {

		JSONObject secao = new JSONObject(response);

		SecaoDocumento s = new SecaoDocumento();
		s.setId(secao.getLong("id"));
		s.setNome(secao.getString("nome"));
		s.setAtivo(secao.getBoolean("ativo"));
        s.setDataAtualizacao(DateFormatter.parseDate(secao.getString("dataAtualizacao")));
		s.setDocumento(documento);
		s.setIdDocumento(documento.getId());
		s.setNumero(secao.getLong("numero"));

		JSONArray quesArr = secao.getJSONArray("questaoDocumento");
		int i, length;
		for (i = 0, length = quesArr.length(); i < length; i++) {
			String json = quesArr.getString(i);
			QuestoesDocumento questoes = jsonToQuestoesDocumento(json, s);
			CheckmobApplication.getQuestoesDocumentoDao().createOrUpdate(questoes);
		}

		return s;
	}

	/**
	 * numero defaults to 0 when it is absent or not numeric. The questionnaire is loaded by
	 * primary key.
	 */
	public static SecaoQuestionario jsonToSecaoQuestionario(String response) throws JSONException {
		SecaoQuestionario s = new SecaoQuestionario();
		
		JSONObject secao = new JSONObject(response);
		s.setId(secao.getLong("id"));
		s.setNome(secao.getString("nome"));
		s.setAtivo(secao.getBoolean("ativo"));
        s.setDataAtualizacao(DateFormatter.parseDate(secao.getString("dataAtualizacao")));
		s.setQuestionario(CheckmobApplication.getQuestionarioDao().queryForId(secao.getLong("questionario")));
		
		try {
			s.setNumero(secao.getLong("numero"));
		} catch (Exception e) {
			s.setNumero(0L);
		}
		
		return s;
	}

	/**
	 * The stored segment is read first so that its dataDownload carries over to the replacement
	 * object. A segment that is new locally leaves dataDownload unset.
	 */
	public static Segmento jsonToSegmento(String response) throws JSONException {
		Segmento segmento = new Segmento();
		
		JSONObject obj = new JSONObject(response);

		Segmento oldSegmento = CheckmobApplication.getSegmentoDao().queryForId(obj.getLong("id"));
		segmento.setId(obj.getLong("id"));
		segmento.setNome(obj.getString("nome"));
		segmento.setSobrenome(obj.getString("sobrenome"));
		segmento.setIdClienteCinq(obj.getLong("idClienteCinq"));
		segmento.setAtivo(obj.getBoolean("ativo"));
		segmento.setExcluido(obj.getBoolean("excluido"));
		segmento.setSegmentoPadrao(obj.getBoolean("segmentoPadrao"));
        segmento.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAlteracao")));
		segmento.setIdUsuario(SessionManager.getInstance().getUserId());

		if (oldSegmento != null) {
			segmento.setDataDownload(oldSegmento.getDataDownload());	
		}
		

		
		return segmento;
	}
	
	/**
	 * No id is read from the JSON. Only the flags, the date and both references are filled, with
	 * the client matched by web id.
	 */
	public static SegmentoCliente jsonToSegmentoCliente(String response) throws JSONException {
		SegmentoCliente sc = new SegmentoCliente();
		
		JSONObject obj = new JSONObject(response);
		sc.setExcluido(obj.getBoolean("excluido"));
        sc.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
		sc.setSegmento(CheckmobApplication.getSegmentoDao().queryForId(obj.getLong("idSegmento")));
		sc.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(obj.getLong("idCliente")));
		
		return sc;
	}
	
	
	/**
	 * Builds a segment-group link. The update date comes from the dataAlteracao key, and both
	 * references are loaded by primary key.
	 */
	public static SegmentoGrupo jsonToSegmentoGrupo(String response) throws JSONException {
		SegmentoGrupo sg = new SegmentoGrupo();
		
		JSONObject obj = new JSONObject(response);
		sg.setId(obj.getLong("id"));
        sg.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAlteracao")));
		sg.setExcluido(obj.getBoolean("excluido"));
		sg.setGrupo(CheckmobApplication.getGrupoDao().queryForId(obj.getLong("idGrupo")));
		sg.setSegmento(CheckmobApplication.getSegmentoDao().queryForId(obj.getLong("idSegmento")));
		
		return sg;
	}
	
	/**
	 * Builds a segment-questionnaire link, with both references loaded by primary key.
	 */
	public static SegmentoQuestionario jsonToSegmentoQuestionario(String response) throws JSONException {
		SegmentoQuestionario sq = new SegmentoQuestionario();
		
		JSONObject obj = new JSONObject(response);
		sq.setId(obj.getLong("id"));
		sq.setQuestionario(CheckmobApplication.getQuestionarioDao().queryForId(obj.getLong("idQuestionario")));
		sq.setSegmento(CheckmobApplication.getSegmentoDao().queryForId(obj.getLong("idSegmento")));
		sq.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
		sq.setExcluido(obj.getBoolean("excluido"));
		
		return sq;
	}
	
	/**
	 * Builds a segment-user link. The user lookup is cast to Usuario, as elsewhere in this class.
	 */
	public static SegmentoUsuario jsonToSegmentoUsuario(String response) throws JSONException {
		SegmentoUsuario su = new SegmentoUsuario();
		
		JSONObject obj = new JSONObject(response);
		su.setId(obj.getLong("id"));
		su.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
		su.setExcluido(obj.getBoolean("excluido"));
		su.setUsuario((Usuario)CheckmobApplication.getUsuarioDao().queryForId(obj.getLong("idUsuario")));
		su.setSegmento(CheckmobApplication.getSegmentoDao().queryForId(obj.getLong("idSegmento")));
		return su;
	}
	
	/**
	 * The server id is stored as both id and idWeb, and existeWeb marks the record as coming from
	 * the server. Every key is optional. References are loaded by primary key, except the client,
	 * which is matched by web id.
	 */
	private static Servico jsonToServico(String response) throws JSONException {
		
		JSONObject obj = new JSONObject(response);
		
		Servico servico = new Servico();
		servico.setId(obj.getLong("id"));
		servico.setIdWeb(obj.getLong("id"));
		servico.setExisteWeb(true);
		if ( ! obj.isNull("codigo") )
			servico.setCodigo(obj.getString("codigo"));
		if ( ! obj.isNull("observacao") )
			servico.setObservacao(obj.getString("observacao"));
		if ( ! obj.isNull("dataEnvio") )
			servico.setDataEnvio(DateFormatter.parseServiceDate(obj.getString("dataEnvio")));
		// dataInicio fills both the creation date and the start date.
		if ( ! obj.isNull("dataInicio") ) {
			servico.setDataCriacao(DateFormatter.parseServiceDate(obj.getString("dataInicio")));
			servico.setDataInicio(DateFormatter.parseServiceDate(obj.getString("dataInicio")));
		}
		if ( ! obj.isNull("dataRealizacao") )
			servico.setDataRealizacao(DateFormatter.parseServiceDate(obj.getString("dataRealizacao")));
		if ( ! obj.isNull("idObjetivo") )
			servico.setObjetivo((Objetivo) CheckmobApplication.getObjetivoDao().queryForId(obj.getLong("idObjetivo")));
		if ( ! obj.isNull("idProduto") )
			servico.setProduto((Produto) CheckmobApplication.getProdutoDao().queryForId(obj.getLong("idProduto")));
		if ( ! obj.isNull("idCliente") )
			servico.setCliente(CheckmobApplication.getClienteDao().getByIdWeb(obj.getLong("idCliente")));
		if ( ! obj.isNull("idUsuario") )
			servico.setUsuario((Usuario) CheckmobApplication.getUsuarioDao().queryForId(obj.getLong("idUsuario")));
		if ( ! obj.isNull("idEndereco") )
			servico.setEndereco(CheckmobApplication.getEnderecoDao().queryForId(obj.getLong("idEndereco")));
		if ( ! obj.isNull("idGrupo") )
			servico.setGrupo(CheckmobApplication.getGrupoDao().queryForId(obj.getLong("idGrupo")));
		if (! obj.isNull("idPessoa") )
			servico.setPessoa(CheckmobApplication.getPessoaDao().queryForId(obj.getLong("idPessoa")));
		if (! obj.isNull("idSegmento") )
			servico.setSegmento(CheckmobApplication.getSegmentoDao().queryForId(obj.getLong("idSegmento")));
		if (! obj.isNull("idOrdemServico") )
			servico.setOrdemServico(CheckmobApplication.getOrdemServicoDao().queryForId(obj.getLong("idOrdemServico")));
		if (! obj.isNull("tokenServico") )
			servico.setTokenServico(obj.getString("tokenServico"));
		if ( ! obj.isNull("latitude") )
			servico.setLatitude(obj.getDouble("latitude"));
		if ( ! obj.isNull("longitude") )
			servico.setLongitude(obj.getDouble("longitude"));
		if ( ! obj.isNull("excluido") )
			servico.setExcluido(obj.getBoolean("excluido"));
		if ( ! obj.isNull("nomeClienteOutros") )
			servico.setNomeClienteOutros(obj.getString("nomeClienteOutros"));
		if ( ! obj.isNull("enderecoClienteOutros") )
			servico.setNomeEnderecoOutros(obj.getString("enderecoClienteOutros"));
		if ( ! obj.isNull("barCode1") )
			servico.setBarcode1(obj.getString("barCode1"));
		if ( ! obj.isNull("barCode2") )
			servico.setBarcode2(obj.getString("barCode2"));
		// A present statusServico also requires the top-level dataAlteracaoStatus key, or
		// getString throws.
		if (! obj.isNull("statusServico") ) {
			servico.setStatus(obj.getJSONObject("statusServico").getInt("iconeStatus"));
			servico.setNomeStatus(obj.getJSONObject("statusServico").getString("nome"));
			servico.setDataAlteracaoStatus(DateFormatter.parseServiceDate(obj.getString("dataAlteracaoStatus")));
			servico.setObservacaoStatus(obj.getJSONObject("statusServico").getString("observacao"));
		}
		
		return servico;
	}
	
	/**
	 * Converts the array in order, turning each element back into text for jsonToServico. An empty
	 * array gives an empty list, and one bad element aborts the whole list with JSONException.
	 */
	public static List<Servico> jsonToServicoList(String response) throws JSONException {
		List<Servico> listaServicos = new ArrayList<Servico>();
		
		JSONArray servicos = new JSONArray(response);
			
		for(int i = 0; i < servicos.length(); i++) {
			listaServicos.add(jsonToServico(servicos.get(i).toString()));
		}
		
		return listaServicos;
	}

	/**
	 * The server id fills both idMobile and id.
	 */
	public static StatusOrdemServico jsonToStatusOrdemServico(String response) throws JSONException {
		StatusOrdemServico statusOS = new StatusOrdemServico();

		JSONObject json = new JSONObject(response);

		statusOS.setIdMobile(json.getLong("id"));
		statusOS.setId(json.getLong("id"));
		statusOS.setNome(json.getString("nome"));
		statusOS.setAtivo(json.getBoolean("ativo"));
		statusOS.setExcluido(json.getBoolean("excluido"));
		statusOS.setTipo(json.getInt("tipo"));
		statusOS.setStatusPadrao(json.getBoolean("statusPadrao"));

		return statusOS;
	}

	/**
	 * Builds a service type. All keys are required, and both dates go through parseDate.
	 */
	public static TipoServico jsonToTipoServico(String response) throws JSONException {
		TipoServico tipoServico = new TipoServico();

		JSONObject json = new JSONObject(response);
		tipoServico.setId(json.getLong("id"));
		tipoServico.setNome(json.getString("nome"));
        tipoServico.setDataAtualizacao(DateFormatter.parseDate(json.getString("dataAtualizacao")));
        tipoServico.setDataCriacao(DateFormatter.parseDate(json.getString("dataCriacao")));
		tipoServico.setExcluido(json.getBoolean("excluido"));
		tipoServico.setIdClienteCinq(json.getLong("idClienteCinq"));

		return tipoServico;
	}
	
	/**
	 * idClienteCinq comes from the session, not the JSON.
	 */
	public static UsuarioCadastroOS jsonToUsuarioCadastroOS(String response) throws JSONException {
		UsuarioCadastroOS obj = new UsuarioCadastroOS();
		
		JSONObject json = new JSONObject(response);
		obj.setId(json.getLong("id"));
		obj.setNome(json.getString("nome"));
		obj.setEmail(json.getString("email"));
		obj.setLogin(json.getString("login"));
		obj.setExcluido(json.getBoolean("excluido"));
		obj.setIdClienteCinq(SessionManager.getInstance().getClientId());
		
		return obj;
	}
	
	
	/**
	 * idUsuarioAux keeps the raw user id, so it survives even when that user is not stored and the
	 * Usuario reference is null.
	 */
	public static UsuarioGrupo jsonToUsuarioGrupo(String response) throws JSONException {
		UsuarioGrupo uo = new UsuarioGrupo();
		
		JSONObject obj = new JSONObject(response);
		uo.setId(obj.getLong("id"));
		uo.setUsuario((Usuario) CheckmobApplication.getUsuarioDao().queryForId(obj.getLong("idUsuario")));
		uo.setIdUsuarioAux(obj.getLong("idUsuario"));
		uo.setGrupo(CheckmobApplication.getGrupoDao().queryForId(obj.getLong("idGrupo")));
		uo.setExcluido(obj.getBoolean("excluido"));
		uo.setDataAtualizacao(DateFormatter.parseDate(obj.getString("dataAtualizacao")));
		return uo;
	}

	/**
	 * Reads a postal-code lookup response. A non-null erro key returns null. Otherwise the already
	 * formatted fields are copied, with localidade as the city and uf as the state; no ids or
	 * coordinates are set.
	 */
	public static Endereco viaCepJsonToEndereco(JSONObject obj) throws JSONException {

		if (! obj.isNull("erro")) {
			return null;
		}

		Endereco endereco = new Endereco();

        endereco.setCep(obj.getString("cep"));
        endereco.setLogradouro(obj.getString("logradouro"));
        endereco.setBairro(obj.getString("bairro"));
        endereco.setCidade(obj.getString("localidade"));
        endereco.setEstado(obj.getString("uf"));

		return endereco;
	}
}
