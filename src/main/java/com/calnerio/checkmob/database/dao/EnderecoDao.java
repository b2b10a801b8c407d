/*
 * Queries and deletes Endereco rows, using ORMLite query builders for simple lookups and raw SQL
 * for the neighbourhood and location filters. An address row holds state and city ids, so the raw
 * queries reach the country by joining EnderecoHelper on idEstado and filtering on eh.idPais. Each
 * filter string starts with AND after a base WHERE condition, so any of them can be empty. The
 * per-owner lookups print SQLException and return null, and the batch delete returns false. The
 * raw-SQL and list methods pass the exception to the caller.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.Cliente;
import com.calnerio.checkmob.database.pojo.Endereco;
import com.calnerio.checkmob.database.pojo.Pessoa;
import com.calnerio.checkmob.modules.application.CheckmobApplication;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.model.FilterIds;

public class EnderecoDao extends BaseDao<Endereco> {

	public EnderecoDao(RuntimeExceptionDao<Endereco, Long> enderecoDao) {
		super(enderecoDao);
	}

    /**
     * Removes addresses whose idCliente is not among the ids in the Cliente table, at most 999
     * rows per batch, rerunning the same builder after each delete until a query comes back empty.
     * Returns true when the loop ends, and false after an SQLException, in which case earlier
     * batches may already be deleted.
     */
    public boolean deleteWhereClienteNull() {
        try {
            QueryBuilder<Endereco, Long> queryEnderecoDelete = CheckmobApplication.getEnderecoDao().queryBuilder();
            // ORMLite adds the id column to the selected columns, which the delete by entity
            // needs.
            queryEnderecoDelete.selectColumns("idCliente");

            QueryBuilder<Cliente, Long> queryCliente = CheckmobApplication.getClienteDao().queryBuilder();
            queryCliente.selectColumns("id");

            queryEnderecoDelete.where().notIn("idCliente", queryCliente);

            List<Endereco> enderecos = queryEnderecoDelete.limit(999L).query();

            while (enderecos.size() > 0) {
                // Each pass queries afresh and deletes that batch; the result fetched before the
                // loop only decides whether to start.
                CheckmobApplication.getEnderecoDao().delete(queryEnderecoDelete.limit(999L).query());

                enderecos = queryEnderecoDelete.limit(999L).query();
            }

            return true;

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns one Endereco per distinct neighbourhood name, skipping null and empty values,
     * optionally limited to names matching any of the given patterns; only id and bairro are
     * filled in.
     */
    public List<Endereco> getBairros(List<String> bairros) throws SQLException {
        StringBuilder filtroBairro = new StringBuilder();

        if (bairros != null && !bairros.isEmpty()) {
            for (String bairro : bairros) {
                // No % is added around the value, so a plain name must match the whole field and
                // any wildcards come from the caller; a null entry becomes the text null inside
                // the quotes.
                final String s = "bairro LIKE '%s' OR ";
                // single quotes are doubled so the value stays inside the SQL literal
                filtroBairro.append(String.format(s, bairro == null ? null : bairro.replace("'", "''")));
            }

            // Drops the trailing " OR " (four characters); with ["Centro", "Jardim"] the filter
            // becomes AND ( bairro LIKE 'Centro' OR bairro LIKE 'Jardim' ).
            filtroBairro = new StringBuilder(filtroBairro.substring(0, filtroBairro.length() - 4));
            filtroBairro = new StringBuilder("AND ( " + filtroBairro + " ) ");
        }

        // GROUP BY bairro COLLATE NOCASE folds names that differ only in letter case into one row,
        // whose id comes from one of the grouped addresses.
        GenericRawResults<Endereco> raw = queryRaw("SELECT DISTINCT id, bairro "
                + "FROM `Endereco` "
                + "WHERE (bairro <> '' AND bairro IS NOT NULL) "
                + filtroBairro
                + "GROUP BY bairro COLLATE NOCASE",
                (RawRowMapper<Endereco>) (columnNames, resultColumns) -> {
                    Endereco endereco = new Endereco();

                    endereco.setId(Long.parseLong(resultColumns[0]));
                    endereco.setBairro(resultColumns[1]);

                    return endereco;
                }, new String[0]);

        return raw.getResults();
    }

    /**
     * Same neighbourhood list as getBairros, narrowed by city, state and country ids; a null or
     * empty list adds no condition, and the lists combine with AND.
     */
    public List<Endereco> getBairrosByIdCidadeAndIdEstadoAndIdPais(List<Long> idCidades, List<Long> idEstados, List<Long> idPaises) throws SQLException {
        StringBuilder filtroCidade = new StringBuilder();
        StringBuilder filtroEstado = new StringBuilder();
        StringBuilder filtroPais = new StringBuilder();

        if (idCidades != null && !idCidades.isEmpty()) {
            filtroCidade.append("AND e.idCidade IN (");
            for (Long idCidade : idCidades) {
                // The Long ids are written straight into the SQL; [3, 8] gives "AND e.idCidade IN
                // (3, 8) " once the trailing ", " is cut off.
                filtroCidade.append(idCidade);
                filtroCidade.append(", ");
            }

            filtroCidade = new StringBuilder(filtroCidade.substring(0, filtroCidade.length() - 2));
            filtroCidade.append(") ");
        }

        if (idEstados != null && !idEstados.isEmpty()) {
            filtroEstado.append("AND e.idEstado IN (");
            for (Long idEstado : idEstados) {
                filtroEstado.append(idEstado);
                filtroEstado.append(", ");
            }

            filtroEstado = new StringBuilder(filtroEstado.substring(0, filtroEstado.length() - 2));
            filtroEstado.append(") ");
        }

        if (idPaises != null && !idPaises.isEmpty()) {
            filtroPais.append("AND eh.idPais IN (");
            for (Long idPais : idPaises) {
                filtroPais.append(idPais);
                filtroPais.append(", ");
            }

            filtroPais = new StringBuilder(filtroPais.substring(0, filtroPais.length() - 2));
            filtroPais.append(") ");
        }

        // The EnderecoHelper join is added only when a country filter exists, since eh.idPais is
        // the only column taken from it.
        String query = String.format("%s %s %s %s %s %s %s",
                " SELECT DISTINCT e.id, e.bairro FROM Endereco e ",
                (idPaises != null && !idPaises.isEmpty() ? "INNER JOIN EnderecoHelper eh ON e.idEstado = eh.idEstado " : ""),
                "WHERE (e.bairro <> '' AND e.bairro IS NOT NULL) ",
                filtroCidade.toString(),
                filtroEstado.toString(),
                filtroPais.toString(),
                "GROUP BY e.bairro COLLATE NOCASE");

        GenericRawResults<Endereco> raw = queryRaw(query,
                (RawRowMapper<Endereco>) (columnNames, resultColumns) -> {
                    Endereco endereco = new Endereco();

                    endereco.setId(Long.parseLong(resultColumns[0]));
                    endereco.setBairro(resultColumns[1]);

                    return endereco;
                }, new String[0]);

        return raw.getResults();
    }

    public Endereco getEnderecoPrincipalCliente(Cliente cliente) {
        // A null client, or one with an id of 0 or less, returns null without querying.
        if (cliente == null || cliente.getId() <= 0) return null;
        
        final QueryBuilder<Endereco, Long> qb = queryBuilder();
    	final Where<Endereco, Long> where = qb.where();
        
        try {
			where.eq("idCliente", cliente.getId()).and()
		    	.eq("excluido", false).and()
		    	.eq("enderecoPrincipal", true);
			
			// queryForFirst returns the first non-deleted main address, or null when none exists;
			// if several rows are flagged as main, the database order decides which one comes
			// back.
			return qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}


        return null;
    }

    public Endereco getEnderecoPrincipalPessoa(Pessoa pessoa) {
        // Same lookup as getEnderecoPrincipalCliente, keyed on idPessoa.
        if (pessoa == null || pessoa.getId() <= 0) return null;
        
        final QueryBuilder<Endereco, Long> qb = queryBuilder();
    	final Where<Endereco, Long> where = qb.where();
        
        try {
			where.eq("idPessoa", pessoa.getId()).and()
		    	.eq("excluido", false).and()
		    	.eq("enderecoPrincipal", true);
			
			return qb.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}

        return null;
    }
    
    /**
     * Returns the client's non-deleted addresses, adding the enderecoPrincipal condition when the
     * flag is set; null input or an SQLException gives null.
     */
    public List<Endereco> getEnderecosByCliente(Cliente cliente, boolean somentePrincipal) {
        if (cliente == null || cliente.getId() <= 0) return null;
        
        final QueryBuilder<Endereco, Long> qb = queryBuilder();
    	final Where<Endereco, Long> where = qb.where();
        
        try {
			where.eq("idCliente", cliente.getId()).and()
		    	.eq("excluido", false);
			
			if (somentePrincipal) {
				where.and().eq("enderecoPrincipal", false);
			}
			
			return qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}


        return null;
    }

    /**
     * Same as getEnderecosByCliente, keyed on idPessoa.
     */
    public List<Endereco> getEnderecosByPessoa(Pessoa pessoa, boolean somentePrincipal) {
        if (pessoa == null || pessoa.getId() <= 0) return null;
        
        final QueryBuilder<Endereco, Long> qb = queryBuilder();
    	final Where<Endereco, Long> where = qb.where();
        
        try {
			where.eq("idPessoa", pessoa.getId()).and()
		    	.eq("excluido", false);
			
			if (somentePrincipal) {
				where.and().eq("enderecoPrincipal", false);
			}
			
			return qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}


        return null;
    }
    
    /**
     * Returns the owner id of every matching address. When clientes is true it returns idCliente
     * from addresses with no idPessoa; otherwise it returns idPessoa from addresses with no
     * idCliente. There is no DISTINCT, so an owner with two matching addresses appears twice.
     * Every getter of filtro is used without a null check.
     */
    List<Long> getLocationFilterResults(FilterIds filtro, boolean clientes) throws SQLException {
		String filtroPais    = "";
		String joinPais		 = "";
		String filtroEstado  = "";
		String filtroCidade  = "";
		String filtroBairro  = "";
		String labelTipo;
		String filtroTipo;
		
		if (!filtro.getPaisIds().isEmpty()) {
			filtroPais = "AND eh.idPais IN ( " + StringUtils.join(filtro.getPaisIds()) + ") ";
			joinPais  = " INNER JOIN EnderecoHelper eh ON eh.idEstado = e.idEstado ";
		}
		
		if (!filtro.getEstadoIds().isEmpty()) {
			filtroEstado = "AND e.idEstado IN ( " + StringUtils.join(filtro.getEstadoIds()) + ") ";
		}

		if (!filtro.getCidadeIds().isEmpty()) {
			filtroCidade = "AND e.idCidade IN ( " + StringUtils.join(filtro.getCidadeIds()) + ") ";
		}

		// Neighbourhood patterns are joined with OR, and that group is combined with the other
		// filters by AND, as in getBairros.
		if (!filtro.getBairros().isEmpty()) {
			filtroBairro += "AND e.bairro IS NOT NULL ";
			filtroBairro += "AND e.bairro <> '' ";
			
			StringBuilder filtroBairroSB = new StringBuilder();

			for (String bairro : filtro.getBairros()) {
				// single quotes are doubled so the value stays inside the SQL literal
				filtroBairroSB.append(String.format("e.bairro LIKE '%s' OR ", bairro == null ? null : bairro.replace("'", "''")));
			}
		            
		    filtroBairro += "AND ( " + new StringBuilder(filtroBairroSB.substring(0, filtroBairroSB.length() - 4)) + " ) ";
		    
		}

		if (clientes) {
			labelTipo = "e.idCliente";
			filtroTipo = " AND e.idPessoa IS NULL ";
		} else {
			labelTipo = "e.idPessoa";
			filtroTipo = "AND e.idCliente IS NULL ";
		}

    	// WHERE 1 = 1 lets every filter start with AND whether or not earlier ones are present;
    	// empty pieces only leave extra spaces.
    	String sql = String.format("%s %s %s %s %s %s %s %s",
				"SELECT " + labelTipo + " FROM endereco e ",
				joinPais,
				"WHERE 1 = 1 ",
				filtroPais,
				// the city filter takes the place of the state filter
				filtroCidade.isEmpty() ? filtroEstado : filtroCidade,
				"",
				filtroBairro,
				filtroTipo);
    	
    	GenericRawResults<Long> raw = queryRaw(sql, 
                (RawRowMapper<Long>) (columnNames, resultColumns) -> {
					return Long.parseLong(resultColumns[0]);
                }, new String[0]);
    	
    	
        return raw.getResults();
	}

    /**
     * Returns the largest id, or 0 when MAX yields NULL, as it does on an empty table.
     */
    public long getMaxId() throws SQLException {
        QueryBuilder<Endereco, Long> builder = queryBuilder();
        builder.selectRaw("MAX(Id)");

        String[] result = queryRaw(builder.prepareStatementString()).getFirstResult();

        if (result[0] != null) {
            return Long.parseLong(result[0]);
        }
        return 0L;
    }

    public List<Endereco> listAtivosByCliente(Cliente cliente) throws SQLException {
        QueryBuilder<Endereco, Long> builder = queryBuilder();
        // cliente must be non-null; the addresses are sorted by titulo ascending.
        builder.where().eq("idCliente", cliente.getId()).and().eq("excluido", false);
        return builder.orderBy("titulo", true).query();
    }

    public List<Endereco> listAtivosWithLocation(List<Long> idsCliente) throws SQLException {
        QueryBuilder<Endereco, Long> builder = queryBuilder();
        builder.where().eq("excluido", false).and().in("idCliente", idsCliente).and().eq("enderecoPrincipal", true);
        
        return builder.query();
    }

    /**
     * Like listAtivosWithLocation, but takes Cliente objects and also requires latitude, longitude
     * and idCliente to be set.
     */
    public List<Endereco> listAtivosWithLocationNotNull(List<Cliente> clientes) throws SQLException {
    	List<Long> idsCliente = new ArrayList<>();
    	
    	for(Cliente cliente : clientes) {
    		idsCliente.add(cliente.getId());
    	}
    	
    	QueryBuilder<Endereco, Long> builder = queryBuilder();
        builder.where().eq("excluido", false)
        	.and().in("idCliente", idsCliente)
        	.and().isNotNull("latitude")
        	.and().isNotNull("longitude")
        	.and().isNotNull("idCliente")
        	.and().eq("enderecoPrincipal", true);
        
        return builder.query();
    }
}
