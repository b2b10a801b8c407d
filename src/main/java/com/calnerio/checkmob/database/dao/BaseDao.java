/*
 * Wraps an ORMLite RuntimeExceptionDao keyed by Long ids and serves as a generic data-access base
 * for one entity type. Most methods pass straight through to the wrapped DAO. The query helpers
 * build on its QueryBuilder and add filters on the columns excluido, idClienteCinq and nome,
 * reading the client id from SessionManager on each call. Checked SQLExceptions are either
 * rethrown or printed and turned into 0 or null, depending on the method. Package-private builder
 * and raw-query accessors let other classes in this package compose their own queries against the
 * same DAO.
 */
package com.calnerio.checkmob.database.dao;

import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.lang.reflect.Field;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import account.SessionManager;

public class BaseDao<T> {


    /**
     * SQL fragments padded with spaces on both sides so they can be concatenated into raw clauses
     * without extra spacing. They are package-private and not used inside this class.
     */
    static final String AND = " and ";
    private static final String DAO_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSSSSS";
    static final String EQUALS = " = ";
    static final String IS_NULL = " is null ";
    static final String IN = " in ";

    static final String PARENTHESES_OPEN = " ( ";
    static final String PARENTHESES_CLOSE = " ) ";
    static final String OR = " or ";

    /**
     * Textual forms of boolean column values for raw SQL: "1" for true and "0" for false.
     */
    static final String TRUE = "1";
    static final String FALSE = "0";
    /**
     * Single shared formatter, used only by getMax to turn the raw max() string of a Date column
     * back into a Date.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            DAO_DATE_FORMAT);
    private final RuntimeExceptionDao<T, Long> runtimeExceptionDao;
    /**
     * Entity class taken from the wrapped DAO; getMax reflects on it to learn a column's Java
     * type.
     */
    private final Class<?> entityClass;

    public BaseDao(RuntimeExceptionDao<T, Long> runtimeExceptionDao) {
        this.runtimeExceptionDao = runtimeExceptionDao;
        this.entityClass = runtimeExceptionDao.getDataClass();
    }

    /**
     * Counts rows not marked excluido that belong to the session's current client. A SQLException
     * is printed and yields 0, so callers cannot tell a failure from an empty result.
     */
    public long countOfAtivos() {
        try {
            return queryBuilder().where().eq("excluido", Boolean.FALSE).and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).countOf();
        } catch (SQLException ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    public void createOrUpdate(T object) {
        runtimeExceptionDao.createOrUpdate(object);
    }

    public int create(T object) {
        return runtimeExceptionDao.create(object);
    }

    public void delete(Collection<T> dataList) {
        runtimeExceptionDao.delete(dataList);

    }

    DeleteBuilder<T, Long> deleteBuilder() {
        return runtimeExceptionDao.deleteBuilder();
    }

    public int deleteById(Long id) {
        return runtimeExceptionDao.deleteById(id);
    }


    /**
     * Returns the first row whose field equals value, or null when none matches or the query
     * throws.
     */
    public T getBy(String field, Object value) {
        T table = null;
        try {
            table = runtimeExceptionDao.queryBuilder().where().eq(field, value)
                    .queryForFirst();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return table;

    }

    /**
     * Runs an unfiltered, unordered query and returns its first row, so which row comes back
     * depends on the database's default order. Returns null on an empty table.
     */
    public T getFirst() throws SQLException {
        T table = queryForFirst(queryBuilder().prepare());
        return table;
    }

    /**
     * Sorts by id descending and takes the first row, which gives the row with the highest id.
     */
    public T getLast() throws SQLException {
        T table = queryBuilder().orderBy("id", false)
                .queryForFirst();
        return table;
    }

    /**
     * Runs select max(columnName) and converts the string result using the declared Java type of
     * the entity field with the same name, so columnName must name both a field and a column.
     * Integer, Long, Float and Double fields give the matching boxed number, Date fields give a
     * parsed Date, and other types get the raw string. For example, a Long field whose max is 42
     * returns Long 42.
     */
    public Object getMax(String columnName) throws SQLException {
        try {
            Field column = this.entityClass.getDeclaredField(columnName);
            String[] row = queryBuilder()
                    .selectRaw(" max(" + columnName + ") ")
                    .queryRawFirst();
            // An empty table gives a null max, which falls through to the null return.
            if (row.length > 0 && row[0] != null) {
                if (column.getType() == Integer.class) {
                    return Integer.parseInt(row[0]);
                } else if (column.getType() == Long.class) {
                    return Long.parseLong(row[0]);
                } else if (column.getType() == Date.class) {
                    // If parsing fails, the trace is printed and control falls through to the
                    // checks below, which end by returning the raw string.
                    try {
                        return dateFormat.parse(row[0]);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                if (column.getType() == Float.class) {
                    return Float.parseFloat(row[0]);
                } else if (column.getType() == Double.class) {
                    return Double.parseDouble(row[0]);
                }
                return row[0];
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;

    }

    public List<T> list() {
        return runtimeExceptionDao.queryForAll();
    }

    /**
     * Active rows of the current client sorted by nome ascending, using the same filter as
     * countOfAtivos.
     */
    public List<T> listAtivos() throws SQLException {
        List<T> list = queryBuilder().orderBy("nome", true)
                .where().eq("excluido", Boolean.FALSE).and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).query();
        return list;
    }

    public List<T> listBy(String field, Object value) {
        return runtimeExceptionDao.queryForEq(field, value);
    }

    /**
     * Returns null, not an empty list, when the query throws.
     */
    public List<T> listByOrderBy(String column, Object value, String orderField, boolean asc) {
        try {
            QueryBuilder<T, Long> queryBuilder = runtimeExceptionDao.queryBuilder();
            queryBuilder.where().eq(column, value);
            queryBuilder.orderBy(orderField, asc);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * orderRaw is inserted into the ORDER BY verbatim, so it must be a valid SQL ordering
     * expression.
     */
    public List<T> listByOrderRaw(String column, Object value, String orderRaw) {
        try {
            QueryBuilder<T, Long> queryBuilder = runtimeExceptionDao.queryBuilder();
            queryBuilder.where().eq(column, value);
            queryBuilder.orderByRaw(orderRaw);
            return queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds a LIKE on nome to the active-row filter and wraps s in % so it matches anywhere in the
     * name. s goes into the pattern as given, so any % or _ inside it act as wildcards.
     */
    public List<T> listSearch(String s) throws SQLException {
        return queryBuilder().orderBy("nome", true).where().eq("excluido", Boolean.FALSE).and().eq("idClienteCinq", SessionManager.getInstance().getClientId()).and().like("nome", "%" + s + "%").query();
    }

    List<T> query(PreparedQuery<T> query) {
        return runtimeExceptionDao.query(query);
    }

    QueryBuilder<T, Long> queryBuilder() {
        return runtimeExceptionDao.queryBuilder();
    }

    T queryForFirst(PreparedQuery<T> prepare) {
        return runtimeExceptionDao.queryForFirst(prepare);
    }

    public T queryForId(Long id) {
        return runtimeExceptionDao.queryForId(id);
    }

    GenericRawResults<String[]> queryRaw(String sql, String... arguments) {
        return runtimeExceptionDao.queryRaw(sql, arguments);
    }

    public void refresh(T cliente) {
        runtimeExceptionDao.refresh(cliente);
    }

    public int update(T cliente) {
        return runtimeExceptionDao.update(cliente);
    }

    UpdateBuilder<T, Long> updateBuilder() {
        return runtimeExceptionDao.updateBuilder();
    }

    public int updateRaw(String sql, String... arguments) {
        return runtimeExceptionDao.updateRaw(sql, arguments);
    }


    /**
     * Saves each element with its own createOrUpdate call, one statement per item, in the
     * collection's iteration order.
     */
    public void createOrUpdate(Collection<T> list) {
        for (T type : list) {
            createOrUpdate(type);
        }
    }


    public void delete(T item) {
        runtimeExceptionDao.delete(item);
    }

    /**
     * Returns rows whose columns equal every value in the map, with the conditions combined by
     * AND.
     */
    public List<T> listBy(Map<String, Object> map) {
        return runtimeExceptionDao.queryForFieldValues(map);
    }

    <UO> GenericRawResults<UO> queryRaw(String sql, RawRowMapper<UO> raw, String... arguments) {
        return runtimeExceptionDao.queryRaw(sql, raw, arguments);
    }


}
