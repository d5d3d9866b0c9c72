/*
 * Moves the pose dialog's node to the time chosen on a slider: the position in milliseconds is the
 * slider value times 1000 plus an offset fixed at construction, and it is applied on every slider
 * change.
 */
package unnamed;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SeekSliderListener implements ChangeListener {
    final PoseDialog player;
    private final long offsetMs;

    SeekSliderListener(PoseDialog player, long offsetMs) {
        this.player = player;
        this.offsetMs = offsetMs;
    }

    @Override
    public void stateChanged(ChangeEvent ce) {
        // The cast assumes the listener is registered only on a JSlider; any other event source
        // throws ClassCastException.
        JSlider slider = (JSlider) ce.getSource();
        // For example, a value of 3 with an offset of 500 gives 3 * 1000 + 500 = 3500.
        int value = slider.getValue();
        // Scale the slider value by 1000 and add the offset
        player.node.applyAt(0L, (value * 1000L) + offsetMs, null, false);
    }
}
