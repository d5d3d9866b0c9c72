/*
 * Check box menu item that mirrors a ToggleOption's label and state. A single left-button press
 * flips the state itself, passes the new value to onToggle, and refreshes the text and check mark.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

final class SelectableMenuItem extends JCheckBoxMenuItem {
    final ToggleOption owner;

    SelectableMenuItem(ToggleOption owner) {
        this.owner = owner;
        this.refresh();
    }

    private void refresh() {
        this.setText(this.owner.getLabel());
        this.setSelected(this.owner.isChecked());
    }

    @Override
    protected void processMouseEvent(MouseEvent event) {
        boolean sentinelCheck = SentinelUtil.isActive();
        // 501: mouse pressed, 502: mouse released
        if (event.getID() == 501 && event.getClickCount() == 1 && event.getButton() == 1) {
            boolean selected = !this.owner.isChecked();
            if (this.owner.onToggle != null)
                this.owner.onToggle.accept(selected);

            this.refresh();
            // When SentinelUtil.isActive returned false, a handled press stops here and is not
            // passed on.
            if (!sentinelCheck) {
                return;
            }
        }

        // Release events never reach the superclass, so the menu item's default release handling
        // does not run.
        if (event.getID() != 502) {
            super.processMouseEvent(event);
        }
    }
}
