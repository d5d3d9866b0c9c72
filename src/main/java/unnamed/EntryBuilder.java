package unnamed;

import java.util.List;

/** Adds the menu entries that turn the view to selected elements. */
public final class EntryBuilder {

	private EntryBuilder() {
	}

	/** An entry that runs the focus on several elements. */
	public static boolean addMulti(boolean highlighted, List<Result> entries, Runnable focus) {
		entries.add(new MenuAction(Messages.NONE, highlighted, null, focus));
		return true;
	}

	/** An entry, named by the element, that turns the 3-D view to it. */
	public static boolean addSingle(FieldEvent element, boolean highlighted, List<Result> entries) {
		entries.add(new MenuAction(new Messages(element.getName()), highlighted, null,
				() -> Context2.getInstance().apply(element, null, false, AppSettings.extraOptionEnabled)));
		return true;
	}
}
