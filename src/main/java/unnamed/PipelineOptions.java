package unnamed;

/** How a Pipeline reads: raw (as converted) or processed, and the document it reads for. */
public class PipelineOptions {
	public boolean raw;
	public Document3 document;
	public boolean processed;
}
