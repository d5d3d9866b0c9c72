/*
 * Builds the toolbar as three ButtonGroupPanel groups (command, object and unit buttons) followed
 * by an extra button, all sized from the superclass button size. Each grouped button is
 * constructed with that size and its group's list, and the list is then passed to a new
 * ButtonGroupPanel that is added to the panel.
 */
package unnamed;

import java.awt.Dimension;
import java.util.ArrayList;

public class ToolbarPanel extends RenderGuard {
    private static final long serialVersionUID = 1L;

    public ToolbarPanel(Workspace workspace, int panelHeight) {
        super(workspace, panelHeight);
        initialize();
    }

    @Override
    public final boolean initialize() {
        final int height = getButtonSize();
        // Each button cell is 24 pixels wider than the button size and 8 pixels taller; a size of
        // 32 gives 56x40.
        final Dimension buttonDimension = new Dimension(height + 8 + 16, height + 8);
        final ArrayList commandButtons = new ArrayList<>();

        // Setup default panel buttons
        new FirstCommandButton(height, commandButtons);
        new SecondCommandButton(height, commandButtons);
        new ThirdCommandButton(height, commandButtons);
        new FourthCommandButton(height, commandButtons);
        new FifthCommandButton(height, commandButtons);
        new SixthCommandButton(height, commandButtons);

        add(new ButtonGroupPanel(commandButtons, buttonDimension));

        final ArrayList objectButtons = new ArrayList<>();
        // isMarkerMode is read once before the object and unit groups are built, and the Marker
        // call at the end runs only when it was true.
        final boolean early_ret = isMarkerMode();

        // Setup window panel
        new FirstObjectButton(height, objectButtons);
        new SecondObjectButton(height, objectButtons);
        new ThirdObjectButton(height, objectButtons);

        add(new ButtonGroupPanel(objectButtons, buttonDimension));

        // Setup unit panel
        final ArrayList unitCommandButtons = new ArrayList<>();
        new FirstUnitButton(height, unitCommandButtons);
        new SecondUnitButton(height, unitCommandButtons);
        new ThirdUnitButton(height, unitCommandButtons);
        new FourthUnitButton(height, unitCommandButtons);

        add(new ButtonGroupPanel(unitCommandButtons, buttonDimension));

        // Unlike the grouped buttons, ExtraButton receives the panel itself instead of a list.
        new ExtraButton(this, height);

        if (early_ret)
            Marker.process(new Marker[2]);

        return true;
    }
}
