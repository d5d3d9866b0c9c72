package unnamed;

/** The name of an action of the program, such as one run when it ends. */
public class ActionKey extends NamedKey {

	public ActionKey(String name) {
		super(name);
	}
}
