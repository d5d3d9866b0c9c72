/*
 * Read-only view of one reported issue: severity, suppression flag, category, line and named
 * listener properties.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Issue {
	public Severity getSeverity();

	public boolean isSuppressed();

	public String getCategory();

	public int getLine();

	public Map<String, EventListener> getProperties();
}
