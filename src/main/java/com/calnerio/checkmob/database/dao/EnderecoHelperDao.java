/*
 * Reads the EnderecoHelper table of country, state and city ids and names, to build location
 * choices and to turn ids back into names. Most methods select distinct (name, id) pairs,
 * optionally narrowed by parent ids, and sort by the enderecoHelper column. queryForIdCidade,
 * searchBy and the private full list return whole rows. searchBy matches free text against the
 * accent-free name columns, and every method passes SQLException on to the caller.
 */
package com.calnerio.checkmob.database.dao;

import com.calnerio.checkmob.database.pojo.EnderecoHelper;
import com.calnerio.checkmob.utils.StringUtils;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EnderecoHelperDao extends BaseDao<EnderecoHelper> {

    public EnderecoHelperDao(RuntimeExceptionDao<EnderecoHelper, Long> runtimeExceptionDao) {
        super(runtimeExceptionDao);
    }

    /**
     * Returns every row, distinct, ordered by enderecoHelper.
     */
    private List<EnderecoHelper> getEnderecoHelperList() throws SQLException {
        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }
    
    /**
     * distinct over the two selected columns leaves one row per city, with only cidade and
     * idCidade filled in.
     */
    public List<EnderecoHelper> getCidadesByIdCidades(List<Long> idCidades) throws SQLException {
        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.selectColumns("cidade", "idCidade");
        
        Where<EnderecoHelper, Long> where = queryBuilder.where();
        where.in("idCidade", idCidades);

        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }

    /**
     * Rows without a city are skipped; a null or empty id list adds no condition, so with both
     * lists empty every city is returned.
     */
    public List<EnderecoHelper> getCidadesByIdEstadosAndIdPaises(List<Long> idEstados, List<Long> idPaises) throws SQLException {
        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.selectColumns("cidade", "idCidade");
        
        Where<EnderecoHelper, Long> where = queryBuilder.where();
        
        where.isNotNull("idCidade");
        
        if (idEstados != null && !idEstados.isEmpty()) {
        	where.and().in("idEstado", idEstados);	
        }
        
        if (idPaises != null && !idPaises.isEmpty()) {
        	where.and().in("idPais", idPaises);	
        }

        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }

    public List<EnderecoHelper> getEstadosByIdEstados(List<Long> idEstados) throws SQLException {
    	// Null or empty input returns an empty list at once, without querying.
    	if (idEstados == null || idEstados.isEmpty()) {
    		return new ArrayList<>();
    	}
    	
        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.selectColumns("estado", "idEstado");
        
        Where<EnderecoHelper, Long> where = queryBuilder.where();
        where.in("idEstado", idEstados);
        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }

    public List<EnderecoHelper> getEstadosByIdPaises(List<Long> idPaises) throws SQLException {

        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.selectColumns("estado", "idEstado");

        // With no country ids no where clause is created, so all states are listed.
        if (idPaises != null && !idPaises.isEmpty()) {
            Where<EnderecoHelper, Long> where = queryBuilder.where();
            where.in("idPais", idPaises);
        }

        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }

    public List<EnderecoHelper> getPaises() throws SQLException {

        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.selectColumns("pais", "idPais");

        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }

    public List<EnderecoHelper> getPaisesByIdPais(List<Long> idPaises) throws SQLException {
    	// As in getEstadosByIdEstados, no ids gives an empty list.
    	if (idPaises == null || idPaises.isEmpty()) {
    		return new ArrayList<>();
    	}
    	
    	QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct();
        queryBuilder.selectColumns("pais", "idPais");
        
        Where<EnderecoHelper, Long> where = queryBuilder.where();
        where.in("idPais", idPaises);
        queryBuilder.orderBy("enderecoHelper", true);

        return query(queryBuilder.prepare());
    }
    
    public EnderecoHelper queryForIdCidade(long idCidade) throws SQLException {
        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.where().eq("idCidade", idCidade);

        // Returns the first row for the city, or null when there is none.
        return queryForFirst(queryBuilder.prepare());
    }

    /**
     * Splits the text on commas and requires every part to appear in the country, state or city
     * name of a row. For "Centro, Sao Paulo" the parts are "Centro" and "Sao Paulo", and a row
     * matches only if each part is found in at least one of its three names.
     */
    public List<EnderecoHelper> searchBy(String currentLocation) throws SQLException {
        String[] locations = currentLocation.split(",");

        for (int i = 0; i < locations.length; i++) {
            // Only leading spaces are removed; accents are stripped so the text compares against
            // the NoAccent columns.
            locations[i] = locations[i].replaceAll("^\\s+", "");
            locations[i] = StringUtils.removeDiacritics(locations[i]);
        }

        QueryBuilder<EnderecoHelper, Long> queryBuilder = queryBuilder();

        queryBuilder.distinct().orderBy("enderecoHelper", true);
        Where<EnderecoHelper, Long> where = queryBuilder.where();
        for (String location : locations) {
            where.or(
                    where.like("paisNoAccent", "%" + location + "%"),
                    where.like("estadoNoAccent", "%" + location + "%"),
                    where.like("cidadeNoAccent", "%" + location + "%"));
        }
        // and(n) merges those n clauses with AND; a single part needs no merge.
        if (locations.length > 1) {
            where.and(locations.length);
        }
        
        return query(queryBuilder.prepare());
    }
}
