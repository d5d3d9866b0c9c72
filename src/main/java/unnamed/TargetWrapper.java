package unnamed;

/** An item that stands in front of another one; a panel bound to it shows the inner one. */
public interface TargetWrapper extends CheckFactory {

	TargetWrapper getInner();
}
