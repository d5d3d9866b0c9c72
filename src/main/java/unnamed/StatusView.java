package unnamed;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JLabel;

/** A line of counts over a tool panel's content. */
public class StatusView extends JLabel {
	private static final long serialVersionUID = 1L;

	public void reset() {
		setText("");
	}

	public void setCounts(int[] counts) {
		setText(Arrays.stream(counts).mapToObj(String::valueOf).collect(Collectors.joining(" / ")));
	}
}
