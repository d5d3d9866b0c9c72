package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The program's named database connections and the statements kept for them. A connection is opened on first use at
 * the JDBC URL that the setting {@code db.url} names followed by the connection's name; by default an embedded
 * database in the folder {@code db} of the user's home.
 */
public class DbSession {

	/** The flags the data layer last set. */
	static int[] flags;

	/** The open connections, by name. */
	public final Map<String, Connection> connections = new HashMap<>();

	// the statements prepared for each connection, by kind
	private final Map<String, Map<StatementType, PreparedStatement>> prepared = new HashMap<>();

	public static void setFlags(int[] values) {
		flags = values;
	}

	/** The named connection, opened first when it is not open. */
	public synchronized Connection connect(String name) throws SQLException {
		Connection connection = connections.get(name);
		if (connection == null || connection.isClosed()) {
			connection = DriverManager.getConnection(System.getProperty("db.url", "jdbc:h2:~/db/") + name);
			connections.put(name, connection);
		}
		return connection;
	}

	/** Prepares the SQL on the named connection and keeps it as its statement of the kind. */
	public synchronized PreparedStatement prepare(String name, StatementType kind, String sql) throws SQLException {
		PreparedStatement statement = connect(name).prepareStatement(sql);
		prepared.computeIfAbsent(name, n -> new EnumMap<>(StatementType.class)).put(kind, statement);
		return statement;
	}

	/**
	 * The named connection's statement of the kind: a new plain statement for {@link StatementMode#SIMPLE}, else the one
	 * prepared for the kind. Null when there is none or the connection cannot be opened.
	 */
	public synchronized Statement getStatement(String name, StatementMode kind) {
		try {
			if (kind == StatementMode.SIMPLE) {
				return connect(name).createStatement();
			}
			Map<StatementType, PreparedStatement> statements = prepared.get(name);
			return statements == null ? null : statements.get(kind);
		} catch (SQLException e) {
			Log.logger.error(Log.stackTrace(e));
			return null;
		}
	}

	public Statement createStatement(String name, StatementSetting setting) {
		return getStatement(name, (StatementMode) setting);
	}

	/** Runs the statement whose text ends in an open id list (sql), with one parameter for each id; the rows changed. */
	public static int executeIdQuery(DbSession session, String name, String sql, List<?> ids) {
		StringBuilder text = new StringBuilder().append(sql);
		for (int i = 0; i < ids.size(); i++) {
			text.append(i == 0 ? "?" : ", ?");
		}
		try (PreparedStatement statement = session.connect(name).prepareStatement(text.append(')').toString())) {
			for (int i = 0; i < ids.size(); i++) {
				statement.setObject(i + 1, ids.get(i));
			}
			return statement.executeUpdate();
		} catch (SQLException e) {
			Log.logger.error(e.getMessage());
			Log.logger.error(text.toString());
			return 0;
		}
	}
}
