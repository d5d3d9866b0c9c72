package unnamed;

/** A value of a field panel, kept under its name (FieldPanel.getValuesByName). */
public class NamedValue {
}
