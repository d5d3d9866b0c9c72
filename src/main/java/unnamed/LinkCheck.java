package unnamed;

/** Checks a row's tag: it is given and, where the tag hierarchy holds tags, is one of them. */
public class LinkCheck extends ImportIssue {

	public LinkCheck(String file, int line, String fileName, String tagName, Model tags) {
		super("link", file, line, Severity.ERROR, tagName != null && (tags.getChildren().isEmpty()
				|| tags.getChildren().stream().anyMatch(tag -> tagName.equals(tag.getName()))));
	}
}
