package unnamed;

/** The owner of a theme property listener. */
public interface ListenerHost {
}
