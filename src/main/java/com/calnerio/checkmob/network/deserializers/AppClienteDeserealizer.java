/*
 * Builds an AppCliente settings object from a server response by reading its "data" object field
 * by field. The first group of keys is read with getBoolean, getLong or getInt. Those calls throw
 * JSONException when a key is absent or cannot be converted, so any one of them missing aborts the
 * whole parse. The later keys are guarded with isNull, which is true both for an absent key and
 * for JSON null; some of them leave the AppCliente default untouched, and others resolve to false.
 * A few JSON names differ from the setter they feed, and a few values are inverted, fixed or
 * depend on another flag.
 */
package com.calnerio.checkmob.network.deserializers;

import com.calnerio.checkmob.database.pojo.AppCliente;

import app.util.JsonLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AppClienteDeserealizer {

	public static AppCliente jsonToAppCliente(JSONObject a_json) throws JSONException {
		AppCliente input = new AppCliente();
		// The response must carry a "data" object, and its text is logged before any field is
		// read.
		JSONObject a_jsonAppCliente = a_json.getJSONObject("data");

		JsonLogger.logJson("AppCliente", a_jsonAppCliente.toString());

		input.setHabilitado(a_jsonAppCliente.getBoolean("habilitado"));
		input.setNomeAplicativo(a_jsonAppCliente.getString("nomeAplicativo"));
		// The JSON key and the setter name differ; the number is copied unchanged.
		input.setIdClienteOutros(a_jsonAppCliente.getLong("idClienteCinq"));
		input.setRequerConfirmacao(a_jsonAppCliente.getBoolean("requerConfirmacao"));

		input.setRequerAutoTime(a_jsonAppCliente.getBoolean("requerAutoTime"));
		// The auto time zone flag comes from "visualizaDatasPeloFusoDoCriador".
		input.setRequerAutoTimeZone(a_jsonAppCliente.getBoolean("visualizaDatasPeloFusoDoCriador"));
		input.setRequerInternet(a_jsonAppCliente.getBoolean("requerInternet"));
		input.setRequerGPSLigado(a_jsonAppCliente.getBoolean("requerGPSLigado"));

		input.setTentativasDeEnvio(a_jsonAppCliente.getLong("tentativasDeEnvio"));
		input.setTempoDeEnvio(a_jsonAppCliente.getLong("tempoDeEnvio"));
		input.setTempoDeEspera(a_jsonAppCliente.getLong("tempoDeEspera"));
        input.setVisualizacaoSegmentos(a_jsonAppCliente.getBoolean("visualizacaoSegmentos"));
        input.setPossuiQuestionario(a_jsonAppCliente.getBoolean("possuiQuestionario"));
        // "exibirPessoasMobile" feeds the exibirPessoas flag.
        input.setExibirPessoas(a_jsonAppCliente.getBoolean("exibirPessoasMobile"));
        input.setUtilizarSegmento(a_jsonAppCliente.getBoolean("utilizarSegmento"));
        input.setRequerCheckIn(a_jsonAppCliente.getBoolean("requerCheckIn"));
        // "possuiQuestionario" also feeds setPossuiQuestionario above, so the two flags always
        // hold the same value.
        input.setPermiteQuestionario(a_jsonAppCliente.getBoolean("possuiQuestionario"));
		input.setDownloadPorSegmento(a_jsonAppCliente.getBoolean("downloadPorSegmento"));
		// Inverted: when bloquearCheckInDistante is true, checkinSemVerificacao is false, and the
		// reverse.
		input.setCheckinSemVerificacao(!a_jsonAppCliente.getBoolean("bloquearCheckInDistante"));
		// Not read from JSON; always set to true.
		input.setHabilitaRegistro(true);

		input.setObjetivoHabilitado(a_jsonAppCliente.getBoolean("habilitaObjetivo"));

		// "objetivoObrigatorio" is read only when objectives are enabled. Otherwise it may be
		// absent, and the flag is forced to false.
		if(input.isObjetivoHabilitado()){
			boolean ObjetivoObrigatorio = a_jsonAppCliente.getBoolean("objetivoObrigatorio");
			input.setObjetivoObrigatorio(ObjetivoObrigatorio);

		}else{
			input.setObjetivoObrigatorio(false);
		}



		boolean formularioHabilitado = a_jsonAppCliente.getBoolean("habilitaFormulario");
		input.setFormularioHabilitado(formularioHabilitado);
		input.setMostrarFotoCheckin(a_jsonAppCliente.getBoolean("habilitaFotoCheckin"));
		input.setMostrarFotoCheckout(a_jsonAppCliente.getBoolean("habilitaFotoCheckout"));

		boolean inativarClienteAposServico = a_jsonAppCliente.getBoolean("inativarClienteAposServico");
		input.setInativarClienteAposServico(inativarClienteAposServico);

		boolean checkInObrigatorio = a_jsonAppCliente.getBoolean("checkInObrigatorio");
		input.setCheckInObrigatorio(checkInObrigatorio);

		boolean checkOutHabilitado = a_jsonAppCliente.getBoolean("habilitaCheckout");
		input.setRequerCheckOut(checkOutHabilitado);

		// With checkout disabled, checkout is never mandatory, and no further key is read for it.
		if (!input.isRequerCheckOut()) {
			input.setCheckOutObrigatorio(false);
		} else {
			boolean checkOutObrigatorio = a_jsonAppCliente.getBoolean("checkInObrigatorio");
			input.setCheckOutObrigatorio(checkOutObrigatorio);
		}

		boolean permiteRecusarOS = a_jsonAppCliente.getBoolean("permiteRecusarOS");
		input.setPermitirAceitarOS(permiteRecusarOS);

		boolean utilizaOS = a_jsonAppCliente.getBoolean("utilizaOS");
		input.setUtilizaOS(utilizaOS);

		boolean finalizarOrdemServicoAutomatico = a_jsonAppCliente.getBoolean("finalizarOrdemServicoAutomatico");
		input.setEncerraOSAutomatico(finalizarOrdemServicoAutomatico);

		boolean abrirOrdemServicoCheckIn = a_jsonAppCliente.getBoolean("abrirOrdemServicoCheckIn");
		input.setAbrirOSCheckIn(abrirOrdemServicoCheckIn);

		int tipoValidacaoCheckinCheckout = a_jsonAppCliente.getInt("tipoValidacaoCheckinCheckout");
		input.setTipoValidacaoCheckinCheckout(tipoValidacaoCheckinCheckout);

		int distanciaCheckinCheckout = a_jsonAppCliente.getInt("distanciaCheckinCheckout");
		input.setRangeDistanciaCheckinCheckout(distanciaCheckinCheckout);

		boolean encerrarOrdemServicoAposRegistro = a_jsonAppCliente.getBoolean("encerrarOrdemServicoAposRegistro");
		input.setEncerrarOrdemServicoAposRegistro(encerrarOrdemServicoAposRegistro);

		boolean produtoObrigatorio = a_jsonAppCliente.getBoolean("produtoObrigatorio");
		input.setProdutoObrigatorio(produtoObrigatorio);

		boolean habilitaSeletorOpcional = a_jsonAppCliente.getBoolean("habilitaSeletorOpcional");
		input.setHabilitaSeletorOpcional(habilitaSeletorOpcional);

		// From here, several JSON names differ from their setters: pessoaObrigatorio sets the
		// contact flag, selecaoClienteQRCode the QR code check-in flag, and habilitaEnderecoPessoa
		// the person address flag.
		boolean contatoObrigatorio = a_jsonAppCliente.getBoolean("pessoaObrigatorio");
		input.setContatoObrigatorio(contatoObrigatorio);

		boolean aceitarOrdemServicoAutomatico = a_jsonAppCliente.getBoolean("aceitarOrdemServicoAutomatico");
		input.setAceitaOSAutomatico(aceitarOrdemServicoAutomatico);

		boolean habilitarQRCode = a_jsonAppCliente.getBoolean("selecaoClienteQRCode");
		input.setUtilizaQRCodeCheckIn(habilitarQRCode);

		boolean habilitaEnderecoPessoa = a_jsonAppCliente.getBoolean("habilitaEnderecoPessoa");
		input.setUtilizaEnderecoPessoa(habilitaEnderecoPessoa);

		boolean habilitaLeituraChassi = a_jsonAppCliente.getBoolean("habilitaLeituraChassi");
		input.setHabilitaLeituraChassi(habilitaLeituraChassi);

		boolean habilitaTempoMaximoRegistro = a_jsonAppCliente.getBoolean("habilitaTempoMaximoRegistro");
		input.setHabilitaTempoMaximoRegistro(habilitaTempoMaximoRegistro);

		boolean habilitaTempoMaximoCheckin = a_jsonAppCliente.getBoolean("habilitaTempoMaximoCheckin");
		input.setHabilitaTempoMaximoCheckin(habilitaTempoMaximoCheckin);

		// Optional: an absent or null key leaves the AppCliente default. The value is multiplied
		// by 1000 in int arithmetic, so 90 becomes 90000, and inputs above 2147483 overflow.
		if (!a_jsonAppCliente.isNull("tempoMaximoRegistro")) {
			int tempoMaximoRegistro = a_jsonAppCliente.getInt("tempoMaximoRegistro");
			input.setTempoMaximoRegistro(tempoMaximoRegistro * 1000);
		}

		// Same rule as the registro limit: optional, multiplied by 1000, with int overflow above
		// 2147483.
		if (!a_jsonAppCliente.isNull("tempoMaximoCheckin")) {
			int tempoMaximoCheckin = a_jsonAppCliente.getInt("tempoMaximoCheckin");
			input.setTempoMaximoCheckin(tempoMaximoCheckin * 1000);
		}

		// This flag and the ones down to habilitarTempoReal are set only when present and
		// non-null; otherwise AppCliente keeps its default.
		if (!a_jsonAppCliente.isNull("registroOrdemServicoObrigatorio")) {
			boolean registroOSObrigatorio = a_jsonAppCliente.getBoolean("registroOrdemServicoObrigatorio");
			input.setRegistroOrdemServicoObrigatorio(registroOSObrigatorio);
		}

		if (!a_jsonAppCliente.isNull("solicitarNomeUsuario")) {
			boolean solicitarNomeUsuario = a_jsonAppCliente.getBoolean("solicitarNomeUsuario");
			input.setSolicitarNomeUsuario(solicitarNomeUsuario);
		}

		if (!a_jsonAppCliente.isNull("bloquearAdicaoChecklist")) {
			input.setBloquearAdicaoChecklist(a_jsonAppCliente.getBoolean("bloquearAdicaoChecklist"));
		}

		if (!a_jsonAppCliente.isNull("habilitarTempoReal")) {
			boolean habilitarTempoReal = a_jsonAppCliente.getBoolean("habilitarTempoReal");
			input.setHabilitarTempoReal(habilitarTempoReal);
		}

		// From here, a missing or null key yields false, because the && short-circuits before
		// getBoolean can throw.
		boolean bloquearRegistroForaHorario = !a_jsonAppCliente.isNull("bloquearRegistroForaHorario") && a_jsonAppCliente.getBoolean("bloquearRegistroForaHorario");
		input.setBloquearRegistroForaHorario(bloquearRegistroForaHorario);

		boolean requerAtualizacaoOrdemServico = !a_jsonAppCliente.isNull("requerAtualizacaoOrdemServico") && a_jsonAppCliente.getBoolean("requerAtualizacaoOrdemServico");
		input.setRequerAtualizacaoOrdemServico(requerAtualizacaoOrdemServico);

		boolean ocultarChecklistRegistroOS = !a_jsonAppCliente.isNull("ocultarChecklistRegistroOS") && a_jsonAppCliente.getBoolean("ocultarChecklistRegistroOS");
		input.setOcultarChecklistRegistroOS(ocultarChecklistRegistroOS);

        boolean bloquearBuscaPorCaractere = !a_jsonAppCliente.isNull("bloquearBuscaPorCaractere") && a_jsonAppCliente.getBoolean("bloquearBuscaPorCaractere");
        input.setBloquearBuscaPorCaractere(bloquearBuscaPorCaractere);

		boolean habilitaQRCodeAutomatico = !a_jsonAppCliente.isNull("habilitaQRCodeAutomatico") && a_jsonAppCliente.getBoolean("habilitaQRCodeAutomatico");
		input.setHabilitaQRCodeAutomatico(habilitaQRCodeAutomatico);

		boolean habilitaFotoComCoordenada = !a_jsonAppCliente.isNull("habilitaFotoComCoordenada") && a_jsonAppCliente.getBoolean("habilitaFotoComCoordenada");

		input.setHabilitaFotoComCoordenada(habilitaFotoComCoordenada);

		return input;
	}


}
