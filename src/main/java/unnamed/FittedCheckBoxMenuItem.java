package unnamed;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

// Check box menu item whose preferred size is kept between its minimum and maximum size.
public class FittedCheckBoxMenuItem extends JCheckBoxMenuItem {
    private static final long serialVersionUID = 1L;

    public FittedCheckBoxMenuItem(String text, Icon icon) {
        super(text, icon);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension rv = super.getPreferredSize();
        Dimension min = getMinimumSize();
        Dimension max = getMaximumSize();
        rv.width = Math.min(Math.max(rv.width, min.width), max.width);
        rv.height = Math.min(Math.max(rv.height, min.height), max.height);
        return rv;
    }
}
