package unnamed;

/** The result of an import. */
public class ImportResult {
}
