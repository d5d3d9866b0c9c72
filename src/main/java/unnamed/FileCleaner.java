package unnamed;

/** Cleans up the files a check leaves. */
public class FileCleaner {
}
