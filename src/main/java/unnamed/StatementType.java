package unnamed;

/** The statements a DbSession keeps for a connection: the plain one, and those prepared for a kind of work. */
public enum StatementType implements StatementMode {
	SIMPLE, UPDATE_DE
}
