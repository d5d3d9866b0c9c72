package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A document of a project: the specs it uses. */
public class Document3 {
	private final List<Item> specs = new ArrayList<>();

	public void addSpec(Item spec) {
		if (!specs.contains(spec)) {
			specs.add(spec);
		}
	}

	public List<Item> getSpecs() {
		return specs;
	}

	private Options options;
	private int formatId;

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/** The code of the Format the document is kept in. */
	public int getFormatId() {
		return formatId;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	private final EventBus eventBus = new EventBus();

	public EventBus getEventBus() {
		return eventBus;
	}
}
