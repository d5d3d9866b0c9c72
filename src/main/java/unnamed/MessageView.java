package unnamed;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/** Shows the messages and the outcome of an operation. */
public interface MessageView {

	/** The operation is over, done or failed: the presenter is told. */
	default void finish(boolean ok) {
		notifyPresenter();
	}

	// A message panel in the presenter's list; a view that is no panel (the default) logs its text, holds no list
	// place, items or button, and has no presenter to tell.

	default void setIndex(int index) {
	}

	/** The place in the presenter's list; -1 when not listed. */
	default int getIndex() {
		return -1;
	}

	default MessageKind getKind() {
		return MessageKind.MESSAGE;
	}

	default void setMessage(String message) {
		Log.logger.info(message);
	}

	default void info(String message) {
		setMessage(message);
	}

	default void error(String message) {
		Log.logger.error(message);
	}

	/** The operation is over. */
	default void finish() {
		finish(true);
	}

	default void setTitle(String title) {
		Log.logger.info(title);
	}

	default String getTitle() {
		return null;
	}

	default void setDetails(String details, String more) {
	}

	/** The panel to show where the locator says; null for no panel. */
	default JPanel applyState(Locator locator) {
		return null;
	}

	default void refresh() {
	}

	default AbstractButton getIconButton() {
		return null;
	}

	default List<String> getItems() {
		return List.of();
	}

	default void addItem(String item) {
	}

	default void addItems(String[] items) {
	}

	default void removeItem(String item) {
	}

	default void removeItems(String[] items) {
	}

	default void notifyPresenter() {
	}

	default HelpInfo getHelpInfo() {
		return null;
	}
}
