package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The groups that items can belong to; settings panels offer a row per group. */
public class GroupRegistry {
	private static final List<Check> groups = new ArrayList<>();

	public static List<Check> getGroups() {
		return groups;
	}

	public static void register(Check group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
	}
}
