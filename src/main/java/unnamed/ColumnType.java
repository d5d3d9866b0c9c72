package unnamed;

import java.sql.Types;

/** The kind of a column's values: the SQL type they are bound as. */
public enum ColumnType {
	INT(Types.INTEGER), STRING(Types.VARCHAR);

	private final int sqlType;

	ColumnType(int sqlType) {
		this.sqlType = sqlType;
	}

	/** The java.sql.Types code a value of the column is bound as. */
	public int getSqlType() {
		return sqlType;
	}
}
