package unnamed;

/** How a record dialog ended: the file was saved, the dialog was cancelled or the record removed; and the states of a record in validation, incoming or outgoing. */
public enum ResultStatus {
	FILEOK, CANCELED, REMOVED, INPENDING, INREFUSED, INVALIDATED, OUTPENDING, OUTREFUSED, OUTVALIDATED
}
