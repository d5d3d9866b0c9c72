package unnamed;

/** A registry of the program's records: the record registry as the system report reads it. */
public interface Registry extends ReportContext {
}
