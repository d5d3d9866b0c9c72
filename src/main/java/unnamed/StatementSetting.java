package unnamed;

/** How a statement of a DbSession connection is made: a plain statement, or one prepared for a kind of work. */
public interface StatementSetting {
}
