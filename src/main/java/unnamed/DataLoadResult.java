package unnamed;

/**
 * Reads a data list: one node a line, named by its path (names joined by '/', the nodes along it made as needed), then
 * the same tab-separated key=value pairs as a page tree file (see LoadResult); indentation does not count.
 */
public class DataLoadResult extends LoadResult {

	public DataLoadResult(ImportLog report) {
		super(report);
	}

	@Override
	protected ModelRoot place(String path, int depth) {
		ImportResult node = getModel();
		for (String name : path.split("/")) {
			if (name.isEmpty()) {
				throw new IllegalArgumentException("empty name in " + path);
			}
			ImportResult child = node.getChild(name, false);
			if (child == null) {
				child = new ModelRoot();
				child.setName(name);
				node.addChild(child);
			}
			node = child;
		}
		return (ModelRoot) node;
	}
}
