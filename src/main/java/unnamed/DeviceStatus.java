package unnamed;

/** The status of a device, as reported on: how often and when it was last looked at, and whether it has unsaved changes. */
public interface DeviceStatus extends Entity {

	int getAccessCount();

	void setAccessCount(int count);

	/** Records when the device was last looked at; notify tells its followers. */
	void setLastAccess(java.util.Date date, boolean notify);

	void setDirty(boolean dirty);
}
