package unnamed;

import java.util.List;

/**
 * Search settings of a tree table: the columns searched, the settings (e.g. its categories), the filter's
 * name and the delay after typing before a search runs.
 */
public class TableFilter {

	private final Object owner;
	private final PropertyMap settings;
	private final List<String> columns;
	private final String name;
	private final int delayMillis;

	public TableFilter(Object owner, PropertyMap settings, List<String> columns, String name, int delayMillis) {
		this.owner = owner;
		this.settings = settings;
		this.columns = columns;
		this.name = name;
		this.delayMillis = delayMillis;
	}

	public Object getOwner() {
		return owner;
	}

	public PropertyMap getSettings() {
		return settings;
	}

	public List<String> getColumns() {
		return columns;
	}

	public String getName() {
		return name;
	}

	public int getDelayMillis() {
		return delayMillis;
	}
}
