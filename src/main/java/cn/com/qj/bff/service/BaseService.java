/*
 * Gives every service two JDBC helpers over the injected JdbcTemplate. first maps one row onto a
 * bean. query turns a map of camelCase keys into a filtered, optionally sorted and paged SELECT on
 * one table. Both use BeanPropertyRowMapper, so snake_case columns fill camelCase properties and
 * unmatched columns are ignored.
 */
package cn.com.qj.bff.service;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

public abstract class BaseService {
    @Autowired
    protected JdbcTemplate jdbcTemplate;

    /**
     * Reads every row the SQL returns and keeps the first one. When there is no row, the result is
     * null.
     */
    protected <T> T first(Class<T> type, String sql, Object... args) {
        return jdbcTemplate.query(sql, BeanPropertyRowMapper.newInstance(type), args).stream().findFirst().orElse(null);
    }

    /**
     * Only the table's own columns, read from INFORMATION_SCHEMA, can become filters, so keys such
     * as page, rows, order and fuzzy never do. Only the schema side is lowercased, so callers pass
     * the table name in lower case. An unknown table leaves no columns, and the count query then
     * fails.
     */
    protected <T> SupQueryResult<T> query(String table, Map<String, Object> map, Class<T> type) {
        List<String> columns = jdbcTemplate.queryForList("SELECT LOWER(COLUMN_NAME) FROM INFORMATION_SCHEMA.COLUMNS"
                + " WHERE LOWER(TABLE_NAME) = ? ORDER BY ORDINAL_POSITION", String.class, table);
        StringBuilder where = new StringBuilder(" WHERE 1 = 1");
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // Converts a key to its column, for example promotionCode to promotion_code and
            // dataState to data_state.
            String column = entry.getKey().replaceAll("([A-Z])", "_$1").toLowerCase();
            Object value = entry.getValue();
            if (null == value || !columns.contains(column)) {
                continue;
            }
            // Any non-null fuzzy entry makes keys ending in Name match by substring, so memberName
            // Shop becomes member_name LIKE '%Shop%'. This check runs before the comma split.
            if (null != map.get("fuzzy") && entry.getKey().endsWith("Name")) {
                where.append(" AND ").append(column).append(" LIKE ?");
                args.add("%" + value + "%");
            } else if (value instanceof String && ((String) value).contains(",")) {
                List<String> parts = Arrays.asList(((String) value).split(","));
                where.append(" AND ").append(column).append(" IN (")
                        .append(String.join(",", Collections.nCopies(parts.size(), "?"))).append(")");
                args.addAll(parts);
            } else {
                where.append(" AND ").append(column).append(" = ?");
                args.add(value);
            }
        }
        SupQueryResult<T> result = new SupQueryResult<>();
        // The total is counted before ORDER BY and LIMIT are added, so it covers every match, not
        // just the page.
        result.setTotal(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + where, Long.class, args.toArray()));
        // Any non-null order value sorts descending by the table's first declared column.
        if (null != map.get("order")) {
            where.append(" ORDER BY ").append(columns.get(0)).append(" DESC");
        }
        // Paging needs a rows entry; page defaults to 1. For example, page 2 with rows 1 gives
        // LIMIT 1 OFFSET 1. A non-numeric value throws NumberFormatException.
        if (null != map.get("rows")) {
            int rows = Integer.parseInt(map.get("rows").toString());
            int page = null == map.get("page") ? 1 : Integer.parseInt(map.get("page").toString());
            where.append(" LIMIT ").append(rows).append(" OFFSET ").append((page - 1) * rows);
        }
        result.setList(jdbcTemplate.query("SELECT * FROM " + table + where, BeanPropertyRowMapper.newInstance(type), args.toArray()));
        return result;
    }
}
