package unnamed;

/** An event sent to a view panel. */
public class PanelEvent {
}
