package unnamed;

/** A table owner whose notifier tells the selection listeners which row the user selected. */
public class TableHost {

	final ListHost notifier = new ListHost();

	public void addSelectionListener(SelectionListener listener) {
		notifier.addSelectionListener(listener);
	}
}
