package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The SQL work of the data layer on a DbSession connection. The callers name the table and hand its columns as pairs
 * (name, SQL type), the key column first; the label names the table in the log and in a workbook. Every value goes in
 * as a parameter.
 */
public final class SqlExecutor {

	private SqlExecutor() {
	}

	// ---- ensure table and columns

	/** Creates the table with its columns and primary key unless it exists. */
	public static boolean ensureTable(DbSession session, String name, String label, String table, String[] columns, String[] keys) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
		for (int i = 0; i < columns.length; i += 2) {
			sql.append(columns[i]).append(' ').append(columns[i + 1]).append(", ");
		}
		sql.append("PRIMARY KEY (").append(String.join(", ", keys)).append("))");
		return run(session, name, label, sql.toString(), Collections.emptyList());
	}

	/** Adds the column, with the type its pair gives, unless the table has it. */
	public static boolean ensureColumn(DbSession session, String name, String label, String table, String[] columns, String column) {
		String type = null;
		for (int i = 0; i < columns.length; i += 2) {
			if (column != null && column.equals(columns[i])) {
				type = columns[i + 1];
			}
		}
		return run(session, name, label, "ALTER TABLE " + table + " ADD COLUMN IF NOT EXISTS " + column + " " + type,
				Collections.emptyList());
	}

	// ---- clear

	/** Deletes every row of the table. */
	public static boolean clearTable(DbSession session, String name, String label, String table, String[] columns, String key) {
		return run(session, name, label, "DELETE FROM " + table, Collections.emptyList());
	}

	// ---- insert and update

	/** Inserts a row of the values the map holds for the table's columns. */
	public static boolean insert(DbSession session, String name, String table, String[] columns, PropertyMap values) {
		List<String> names = namesIn(columns, values);
		List<Object> parameters = new ArrayList<>();
		for (String column : names) {
			parameters.add(values.get(column));
		}
		String sql = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
				+ String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
		return run(session, name, table, sql, parameters);
	}

	/** Saves the row: updates the one whose key column holds the map's key value, or inserts it when there is none. */
	public static boolean insertRow(DbSession session, String name, String table, String[] columns, String key, PropertyMap values) {
		if (matchesKey(session, name, table, columns, key, values)) {
			return updateWhere(session, name, table, columns, values, key, Collections.singletonList(values.get(key)));
		}
		return insert(session, name, table, columns, values);
	}

	/** Updates the row whose key (the first column) holds the map's key value with the map's other values. */
	public static boolean execute(DbSession session, String name, String table, String[] columns, PropertyMap values) {
		return updateWhere(session, name, table, columns, values, columns[0], Collections.singletonList(values.get(columns[0])));
	}

	/** Sets the column of the row whose key (the first column) is id. */
	public static boolean execute(DbSession session, String name, String table, String[] columns, String column, Object value, int id) {
		PropertyMap values = new PropertyMap();
		values.put(column, value);
		return updateWhere(session, name, table, new String[] { column, null }, values, columns[0], Collections.singletonList(id));
	}

	/** Sets the named columns to the values in the rows whose key column holds one of the ids. */
	public static boolean updateRows(DbSession session, String name, String label, String table, String[] columns, String[] names,
			String[] values, String key, String[] ids) {
		PropertyMap row = new PropertyMap();
		for (int i = 0; i < names.length; i++) {
			row.put(names[i], values[i]);
		}
		return updateWhere(session, name, table, columns, row, key, Arrays.asList((Object[]) ids));
	}

	private static boolean updateWhere(DbSession session, String name, String table, String[] columns, PropertyMap values,
			String key, List<?> ids) {
		List<String> names = namesIn(columns, values);
		names.remove(key);
		List<Object> parameters = new ArrayList<>();
		StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
		for (String column : names) {
			sql.append(parameters.isEmpty() ? "" : ", ").append(column).append(" = ?");
			parameters.add(values.get(column));
		}
		sql.append(" WHERE ").append(key).append(" IN (").append(String.join(", ", Collections.nCopies(ids.size(), "?"))).append(')');
		parameters.addAll(ids);
		return run(session, name, table, sql.toString(), parameters);
	}

	// ---- match

	/** Whether a row holds all the values the map holds for the table's columns. */
	public static boolean matchesValues(DbSession session, String name, String table, String[] columns, PropertyMap values) {
		return matches(session, name, table, columns, values, namesIn(columns, values));
	}

	/** Whether a row's key column holds the map's key value. */
	public static boolean matchesKey(DbSession session, String name, String table, String[] columns, String key, PropertyMap values) {
		return matches(session, name, table, columns, values, Collections.singletonList(key));
	}

	private static boolean matches(DbSession session, String name, String table, String[] columns, PropertyMap values, List<String> names) {
		StringBuilder sql = new StringBuilder("SELECT ").append(columns[0]).append(" FROM ").append(table);
		List<Object> parameters = new ArrayList<>();
		for (String column : names) {
			sql.append(parameters.isEmpty() ? " WHERE " : " AND ").append(column).append(" = ?");
			parameters.add(values.get(column));
		}
		try (PreparedStatement statement = prepare(session, name, sql.toString(), parameters); ResultSet rows = statement.executeQuery()) {
			return rows.next();
		} catch (SQLException e) {
			Log.logger.error(table + ": " + e.getMessage());
			return false;
		}
	}

	// ---- select and read

	/** The table's rows whose column, if named, holds the value (bound as the type); ordered by the key if asked. Null on failure. */
	public static ResultSet queryRows(DbSession session, String name, String label, String table, String[] columns, String column,
			Object value, ColumnType type, boolean ordered, String key) {
		try {
			PreparedStatement statement = session.connect(name).prepareStatement(selectText(table, columns, column, ordered, key));
			if (column != null) {
				statement.setObject(1, value, type.getSqlType());
			}
			return statement.executeQuery();
		} catch (SQLException e) {
			Log.logger.error(label + ": " + e.getMessage());
			return null;
		}
	}

	/** All the table's rows; ordered by the key column if asked. Null on failure. */
	public static ResultSet query(DbSession session, String name, String label, String table, String[] columns, boolean ordered,
			String key) {
		return queryRows(session, name, label, table, columns, null, null, null, ordered, key);
	}

	private static String selectText(String table, String[] columns, String column, boolean ordered, String key) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2) {
			names.add(columns[i]);
		}
		return "SELECT " + String.join(", ", names) + " FROM " + table + (column == null ? "" : " WHERE " + column + " = ?")
				+ (ordered ? " ORDER BY " + key : "");
	}

	/** The current row, by column name, read in the order of the column pairs. */
	public static PropertyMap readRow(ResultSet rows, String[] columns) {
		PropertyMap row = new PropertyMap();
		try {
			for (int i = 0; i < columns.length; i += 2) {
				row.put(columns[i], rows.getObject(i / 2 + 1));
			}
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
		}
		return row;
	}

	// ---- export

	/** Writes the table to a new sheet of the workbook, named by the label: the column names, then a line for each row. */
	public static boolean importWorkbook(DbSession session, String name, String label, String table, String[] columns,
			XSSFWorkbook workbook) {
		try (ResultSet rows = query(session, name, label, table, columns, true, columns[0])) {
			if (rows == null) {
				return false;
			}
			Sheet sheet = workbook.createSheet(label);
			Row header = sheet.createRow(0);
			for (int i = 0; i < columns.length; i += 2) {
				header.createCell(i / 2).setCellValue(columns[i]);
			}
			while (rows.next()) {
				Row line = sheet.createRow(sheet.getLastRowNum() + 1);
				for (int i = 0; i < columns.length / 2; i++) {
					Object value = rows.getObject(i + 1);
					if (value instanceof Number) {
						line.createCell(i).setCellValue(((Number) value).doubleValue());
					} else if (value != null) {
						line.createCell(i).setCellValue(value.toString());
					}
				}
			}
			return true;
		} catch (SQLException e) {
			Log.logger.error(label + ": " + e.getMessage());
			return false;
		}
	}

	// ---- statements

	// the names of the column pairs that the map holds a value for
	private static List<String> namesIn(String[] columns, PropertyMap values) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < columns.length; i += 2) {
			if (values.containsKey(columns[i])) {
				names.add(columns[i]);
			}
		}
		return names;
	}

	private static PreparedStatement prepare(DbSession session, String name, String sql, List<?> parameters) throws SQLException {
		PreparedStatement statement = session.connect(name).prepareStatement(sql);
		for (int i = 0; i < parameters.size(); i++) {
			statement.setObject(i + 1, parameters.get(i));
		}
		return statement;
	}

	private static boolean run(DbSession session, String name, String label, String sql, List<?> parameters) {
		try (PreparedStatement statement = prepare(session, name, sql, parameters)) {
			statement.executeUpdate();
			return true;
		} catch (SQLException e) {
			Log.logger.error(label + ": " + e.getMessage() + " " + sql);
			return false;
		}
	}
}
