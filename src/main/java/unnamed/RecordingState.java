package unnamed;

/** The stages of a recording session as the record dialog shows them. */
public enum RecordingState {
	READY, RECORDING, PAUSED, FINALIZING, REINITIALIZING
}
