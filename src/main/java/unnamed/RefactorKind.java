package unnamed;

/** Changes an import may make to the tree it reads, each switched by the environment value of its name. */
public enum RefactorKind {
	PULL_UP_ONLY_CHILD
}
