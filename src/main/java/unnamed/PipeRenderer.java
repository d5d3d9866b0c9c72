package unnamed;

/** How pipes are drawn. */
public class PipeRenderer {

	/** The number of segments around a drawn pipe. */
	public static int detailLevel = 12;
}
