package unnamed;

public class PanelSection {
}
