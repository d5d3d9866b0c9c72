package unnamed;

/** The page editor window that a NoOpPageEditorAction belongs to. */
public class PageEditorFrame {
}
