package unnamed;

/** The document an ItemRecord2 comes from. */
public abstract class DocumentSource {

	/** The document itself. */
	public abstract Document4 getDocument();
}
