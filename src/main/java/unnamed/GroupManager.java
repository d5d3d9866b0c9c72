package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The groups inserted into documents. */
public class GroupManager {
	private final List<GroupEditor> groups = new ArrayList<>();

	/** Inserts the group into the document at the index (at the end for -1). */
	public void insert(GroupEditor group, Document3 document, InsertOptions options, boolean notify, int index, Object parent) {
		if (options.isReplace()) {
			groups.clear();
		}
		groups.add(index < 0 || index > groups.size() ? groups.size() : index, group);
		if (notify && document != null) {
			document.getEventBus().fire(ChangeType.GROUP_MODIFIED, document, false);
		}
	}

	/** Puts the object into the document: at the end when the options say so, else at the index. */
	public void insert(ChangeEvent2 object, Document3 document, InsertOptions options, boolean notify, int index, Object parent) {
		document.addObject(object, options.isAppend() ? -1 : index);
		if (notify) {
			document.getEventBus().fire(ChangeType.GROUP_MODIFIED, document, false);
		}
	}

	public List<GroupEditor> getGroups() {
		return groups;
	}
}
