package unnamed;

import cadex.Base_Writer;

/** Makes a CAD writer set up for one output format. */
public abstract class WriterProvider {

	protected abstract Base_Writer createWriter() throws InstantiationException, IllegalAccessException;
}
