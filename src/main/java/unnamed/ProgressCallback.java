package unnamed;

/** Told how a running task goes: its progress from 0 to 1 (null while not known) and a note (null for none). */
@FunctionalInterface
public interface ProgressCallback {

	void onProgress(Float progress, String note);
}
