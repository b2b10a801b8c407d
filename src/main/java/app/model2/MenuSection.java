/*
 * Pairs each menu section with a code and a display label, and looks sections up by that label,
 * not by code.
 */
package app.model2;

import java.util.HashMap;
import java.util.Map;

public enum MenuSection {
	REGISTROS(0, "Registros"),

	ITENS_ENVIAR(1, "Itens a enviar"),

	RASCUNHO(2, "Rascunho"),

	CONFIGURACOES(3, "Configurações"),

	ORDEM_SERVICO(4, "Ordem Serviço"),

	CAIXA_ENTRADA(5, "Caixa de Entrada"),

	CHECKLIST_AVULSO(6, "Checklist Avulso"),

	CAIXA_SAIDA(7, "Caixa de Saída"),

	NOTIFICACOES(8, "Notificações");

	private final int code;
	private final String tag;
	private static Map<String, MenuSection> codeToStatusMapping;

	MenuSection(int code, String tag) {
		this.code = code;
		this.tag = tag;
	}

	/**
	 * Lookup is an exact HashMap string match, so "registros" in lower case or "Configuracoes"
	 * without the accent returns null; only the tags listed here resolve.
	 */
	public static MenuSection getStatus(String tag) {
		if (codeToStatusMapping == null) {
			MenuSection.initMapping();
		}
		return codeToStatusMapping.get(tag);

	}

	private static void initMapping() {
		codeToStatusMapping = new HashMap<String, MenuSection>();
		for (MenuSection s : values()) {
			codeToStatusMapping.put(s.tag, s);
		}
	}

	public int getCode() {
		return code;
	}

	public String getTag() {
		return tag;
	}
}
