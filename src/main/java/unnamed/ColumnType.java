package unnamed;

import java.sql.Types;

/** The kind of a column's values: the class they are held in, and the SQL type they are bound as. */
public enum ColumnType {
	INT(Integer.class, Types.INTEGER), STRING(String.class, Types.VARCHAR);

	private final Class<?> valueClass;
	private final int sqlType;

	ColumnType(Class<?> valueClass, int sqlType) {
		this.valueClass = valueClass;
		this.sqlType = sqlType;
	}

	public Class<?> getValueClass() {
		return valueClass;
	}

	/** The java.sql.Types code a value of the column is bound as. */
	public int getSqlType() {
		return sqlType;
	}
}
