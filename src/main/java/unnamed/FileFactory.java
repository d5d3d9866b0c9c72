/*
 * Static factories that wrap or build paths and files as VirtualPath, VirtualFile or ReadOnlyFile,
 * each passing its arguments straight to the matching constructor. A package-wide LogSink, NOP
 * unless replaced from within the package, receives the messages that log builds with
 * String.format.
 */
package unnamed;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

public class FileFactory {
    static LogSink logSink = LogSink.NOP;
    /**
     * Formats eagerly, so the String.format work happens even while the sink is NOP; a format with
     * more placeholders than arguments throws before the sink is reached.
     */
    static void log(String format, Object ... args) {
        logSink.accept(String.format(format, args));
    }
    public static Path wrapPath(Path path) {
        return new VirtualPath(path);
    }
    public static Path pathFromUri(URI uri) {
        return new VirtualPath(uri);
    }
    public static Path pathFromString(String path) {
        return new VirtualPath(path);
    }
    public static File asVirtualFile(File file) {
        return new VirtualFile(file);
    }
    public static File virtualFileFromUri(URI uri) {
        return new VirtualFile(uri);
    }
    public static File virtualFileChild(File file, String child) {
        return new VirtualFile(file,child);
    }
    public static File virtualFileFromPath(String pathname) {
        return new VirtualFile(pathname);
    }
    public static File virtualFileParent(String parent, String child) {
        return new VirtualFile(parent,child);
    }
    public static File asReadOnlyFile(File file) {
        return new ReadOnlyFile(file);
    }
    public static File readOnlyFileFromUri(URI uri) {
        return new ReadOnlyFile(uri);
    }
    public static File readOnlyFileChild(File file, String child) {
        return new ReadOnlyFile(file,child);
    }
    public static File readOnlyFileFromPath(String pathname) {
        return new ReadOnlyFile(pathname);
    }
    public static File readOnlyFileParent(String parent, String child) {
        return new ReadOnlyFile(parent,child);
    }
}
