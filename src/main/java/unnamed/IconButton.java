/*
 * Buttons with an optional icon loaded from the classpath, drawn centered with no margin, no
 * content fill and no focus ring.
 */
package unnamed;

import java.awt.Insets;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.SwingConstants;

public class IconButton extends JButton {
    private static final long serialVersionUID = 1L;

    public IconButton(String label) {
        super(label);
    }

    public IconButton(String label, String iconPath, int iconSize, String tooltip) {
        super(label);
        URL res = getClass().getClassLoader().getResource(iconPath);
        setIcon(IconLoader2.loadIcon(res, iconSize));
        // The rollover icon comes from the same resource at 1.2 times the size, truncated to int:
        // size 20 gives 24, and size 16 gives 19.
        setRolloverIcon(IconLoader2.loadIcon(res, (int) (1.2 * (double) iconSize)));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setToolTipText(tooltip);
        setMargin(new Insets(0, 0, 0, 0));
        setBorder(MainFrame3.emptyBorder);
        setFocusPainted(false);
        setOpaque(true);
        setContentAreaFilled(false); // Remove default button background
    }
}
