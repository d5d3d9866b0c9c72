package unnamed;

import java.util.List;

/** Detects items again from their data: each is worked out anew and its row in the group shown anew. */
public class Detector {

	private final ItemGroup2 group;

	public Detector(ItemGroup2 group) {
		this.group = group;
	}

	public void detect(FailedSource item) {
		item.recalculate();
		group.refresh(item);
	}

	public void detectAll(List<FailedSource> items) {
		for (FailedSource item : items)
			detect(item);
	}
}
