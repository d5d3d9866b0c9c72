package unnamed;

/** The drag handle being moved in the 3-D view. */
public class HandleEvent {
}
