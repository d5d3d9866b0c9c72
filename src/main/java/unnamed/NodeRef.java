package unnamed;

/** A row of an element tree: the NodeWalker that stands for the row's element. */
public interface NodeRef {

	NodeWalker getWalker();
}
