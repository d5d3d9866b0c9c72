package unnamed;

/** A filter of the files of one kind. */
public interface FileFilter extends java.io.FileFilter {
}
