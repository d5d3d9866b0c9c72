package unnamed;

/** The kind of statement a DbSession gives for a connection. */
public interface StatementMode extends StatementSetting {

	/** A new plain statement, for SQL text run as it is. */
	StatementMode SIMPLE = StatementType.SIMPLE;
}
