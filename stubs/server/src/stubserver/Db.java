// Backend stand-in (test code): the stand-in's embedded H2 database (in memory, fresh per server).
package stubserver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Db {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private final Connection connection;
    private final Map<String, Set<String>> columns = new HashMap<>();

    Db() throws SQLException {
        connection = DriverManager.getConnection("jdbc:h2:mem:stub" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
    }

    /** Runs one seed file from the classpath. */
    synchronized void runScript(String resource) throws SQLException {
        try (Statement st = connection.createStatement()) {
            st.execute("RUNSCRIPT FROM 'classpath:" + resource + "'");
        }
        columns.clear();
    }

    /** Rows as maps of lower-case column label to value, in column order. */
    public synchronized List<Map<String, Object>> query(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            List<Map<String, Object>> rows = new ArrayList<>();
            while (rs.next()) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    row.put(md.getColumnLabel(i).toLowerCase(Locale.ROOT), rs.getObject(i));
                }
                rows.add(row);
            }
            return rows;
        }
    }

    /** The first row, or null when there is none. */
    public Map<String, Object> one(String sql, Object... args) throws SQLException {
        List<Map<String, Object>> rows = query(sql, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, args)) {
            return ps.executeUpdate();
        }
    }

    /** Inserts the row's values for the columns the table has; other keys are ignored, "" is stored as null. */
    public synchronized void insert(String table, Map<String, ?> row) throws SQLException {
        Set<String> have = columns(table);
        List<String> names = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, ?> e : row.entrySet()) {
            String name = e.getKey().toLowerCase(Locale.ROOT);
            if (have.contains(name) && !names.contains(name)) {
                names.add(name);
                values.add("".equals(e.getValue()) ? null : e.getValue());
            }
        }
        if (names.isEmpty()) return;
        update("INSERT INTO " + table + " (" + String.join(",", names) + ") VALUES (" + "?,".repeat(names.size() - 1) + "?)", values.toArray());
    }

    /** The table's column names in lower case (empty when there is no such table). */
    public synchronized Set<String> columns(String table) throws SQLException {
        Set<String> set = columns.get(table);
        if (set == null) {
            set = new LinkedHashSet<>();
            for (Map<String, Object> r : query("SELECT column_name FROM information_schema.columns WHERE LOWER(table_name)=? ORDER BY ordinal_position", table.toLowerCase(Locale.ROOT))) {
                set.add(String.valueOf(r.get("column_name")).toLowerCase(Locale.ROOT));
            }
            columns.put(table, set);
        }
        return set;
    }

    private PreparedStatement prepare(String sql, Object... args) throws SQLException {
        PreparedStatement ps = connection.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    void close() {
        try {
            connection.createStatement().execute("SHUTDOWN");
            connection.close();
        } catch (SQLException ignored) {
        }
    }
}
