package unnamed;

import java.io.File;

/** Checks a row's file name: it names an image. */
public class TypeCheck extends ImportIssue {

	public TypeCheck(String file, int line, String fileName) {
		super("type", file, line, Severity.ERROR, fileName != null && ArchiveIndex.isImage(new File(fileName)));
	}
}
