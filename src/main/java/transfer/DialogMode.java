package transfer;

import unnamed.Marker;

/** What a transfer dialog is opened for: placing an import, an export, or moving an item freely. */
public enum DialogMode {
	IMPORT, EXPORT, FREE;

	/** The markers currently registered (kept by Marker). */
	public static Marker[] getMarkers() {
		return Marker.getMarkers();
	}

	public static void setMarkers(Marker[] markers) {
		Marker.setMarkers(markers);
	}
}
