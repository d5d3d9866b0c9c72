package unnamed;

import java.util.Calendar;

/** An entry of the chart: where its row lies (from the chart's top), when it starts and how long it lasts. */
public interface Entry {
	int getRowIndex();

	Calendar getDate();

	long getDurationMillis();
}
