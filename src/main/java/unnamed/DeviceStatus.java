package unnamed;

/** The status of a device, as reported on. */
public interface DeviceStatus extends Entity {
}
