package unnamed;

/** The values a licence record line holds. */
public enum RecordField {
	DATE_STARTED, DATE_ENDED, LICENCE, DURATION
}
