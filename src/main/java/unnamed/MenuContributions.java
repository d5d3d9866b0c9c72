package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/** Menu entries that other parts of the program add to an item's context menu. */
public class MenuContributions {

	private static final List<Function<FailedSource, List<Result>>> contributors = new CopyOnWriteArrayList<>();

	public static void register(Function<FailedSource, List<Result>> contributor) {
		contributors.add(contributor);
	}

	/** Adds every contributed entry for the item to the list; separated asks for a separator before them. */
	public static void addItems(FailedSource item, boolean separated, List<Result> list) {
		boolean first = true;
		for (Function<FailedSource, List<Result>> contributor : contributors) {
			List<Result> entries = contributor.apply(item);
			if (entries == null || entries.isEmpty())
				continue;
			if (first && separated)
				list.add(new MenuSeparator());
			first = false;
			list.addAll(entries);
		}
	}
}
