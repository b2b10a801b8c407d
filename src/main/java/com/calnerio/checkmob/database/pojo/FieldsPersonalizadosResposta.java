/*
 * ORMLite entity for table FieldsPersonalizadosRespostas, holding one answer and linking it to a
 * Cliente and a Pessoa by foreign key.
 */
package com.calnerio.checkmob.database.pojo;

import com.calnerio.checkmob.database.config.Entity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "FieldsPersonalizadosRespostas")
public class FieldsPersonalizadosResposta extends Entity {

    @DatabaseField(generatedId = true)
    private long id;

    /**
     * Only the Cliente id is stored in idCliente; on query the whole Cliente is reloaded, and on
     * create it is inserted first if its id is unset. Pessoa works the same.
     */
    @DatabaseField(columnName = "idCliente", defaultValue = "0", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Cliente cliente;

    @DatabaseField(columnName = "idPessoa", defaultValue = "0", foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
    private Pessoa pessoa;

    @DatabaseField
    private long idFieldPersonalizado;

    @DatabaseField
    private long tipo;

    @DatabaseField
    private String resposta;

    @DatabaseField
    private long idOpcaoCampo;

}
