package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A group of items shown together. */
public class ItemGroup2 {
	protected final List<FailedSource> items = new ArrayList<>();

	public List<FailedSource> getItems() {
		return items;
	}
}
