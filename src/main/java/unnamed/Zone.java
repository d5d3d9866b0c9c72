package unnamed;

/** The zone a view belongs to. */
public class Zone {
}
