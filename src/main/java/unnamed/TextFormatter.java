package unnamed;

/** Puts a shot's label into a message pattern. */
public class TextFormatter {

	public String format(String pattern, SceneNode task) {
		return Messages.format(pattern, task.getLabel());
	}
}
