package unnamed;

/** The document an ItemRecord2 comes from. */
public class DocumentSource {
}
