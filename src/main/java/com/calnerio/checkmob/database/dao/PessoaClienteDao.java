/*
 * Maintains PessoaCliente rows, each pairing a Pessoa with a Cliente. It can purge rows whose
 * idCliente matches no Cliente id and find the non-deleted row for a given pair.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.database.pojo.PessoaCliente;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class PessoaClienteDao extends BaseDao<PessoaCliente> {

	public PessoaClienteDao(RuntimeExceptionDao<PessoaCliente, Long> dao) {
		super(dao);
	}

	/**
	 * Deletes rows whose idCliente is not among the Cliente ids, in batches of at most 999, until
	 * the query finds none. Returns true when done, or false after a printed SQLException.
	 */
	boolean deletePessoaWhereClienteIdNull() {
		try {
			QueryBuilder<PessoaCliente, Long> pessoaClienteBuilder = CheckmobApplication.getPessoaClienteDao().queryBuilder();
			pessoaClienteBuilder.selectColumns("id", "idCliente");

			QueryBuilder<Cliente, Long> clienteBuilder = CheckmobApplication.getClienteDao().queryBuilder();
			clienteBuilder.selectColumns("id");

			pessoaClienteBuilder.where().notIn("idCliente", clienteBuilder);

			while (pessoaClienteBuilder.query().size() > 0) {
				CheckmobApplication.getPessoaClienteDao().delete(pessoaClienteBuilder.limit(999L).query());
			}
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}

	// Retorna o vínculo da pessoa com o cliente, ignorando os que estão
	// marcados como excluídos
	public PessoaCliente scheduleByPessoaAndCliente(Pessoa pessoa, Cliente cliente) throws SQLException {
		// A null person or client returns null without querying.
		if (pessoa == null || cliente == null) {
			return null;
		}

		QueryBuilder<PessoaCliente, Long> pessoaClienteBuilder = queryBuilder();

		// The entities themselves are passed as the comparison values for idCliente and idPessoa.
		// Returns the first non-deleted match, or null.
		return pessoaClienteBuilder.where().eq("idCliente", cliente).and().eq("idPessoa", pessoa).and().eq("excluido", false).queryForFirst();

	}

}
