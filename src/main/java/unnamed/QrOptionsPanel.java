package unnamed;

import settings.QrSettings;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel to choose general options: a size selection and four check boxes.
 */
public class QrOptionsPanel extends JPanel{
	private static final long serialVersionUID = -6351478280801270029L;

	/**
	 * Maximum selectable size index
	 */
	private static final int sizeCombo = 6;

	private JLabel label;

	protected final QrSettings settings;

	protected JCheckBox firstBox;
	protected JCheckBox secondBox;
	protected JCheckBox thirdBox;
	protected JCheckBox fourthBox;



	protected JComboBox<String> levelCombo;

	// is the runnable called soon as a checkbox selection changes
	@NonNull
	protected final Runnable changeListener;

	/**
	 * Encoded texts of the panel
	 */
	private static final String[] STRINGS;

	static {
		// each block holds length-prefixed segments whose characters are
		// xor-ed with the block key and a rotating mask
		String[] decoded = new String[14];
		int count = 0;
		String[] blocks = {"", ""};
		int[] firstLengths = {24, 5};
		int[] keys = {117, 5};
		int[] mask = {38, 61, 68, 66, 38, 81, 68};
		for (int block = 0; block < blocks.length; block++) {
			String data = blocks[block];
			int segmentLength = firstLengths[block];
			int pos = 0;
			while (pos < data.length()) {
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				int index = 0;
				do {
					chars[index] ^= keys[block] ^ mask[index % 7];
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		STRINGS = decoded;
	}

	/**
	 * @return the settings
	 */
	@NonNull
	public QrSettings getSettings() {
		return settings;
	}

	/**
	 * Create the panel.
	 * @param model the settings
	 * @param caption the caption for the panel
	 * @param changeListener is the runnable called soon as a checkbox selection changes
	 */
	QrOptionsPanel(@NonNull QrSettings model, @NonNull String caption, @Nullable2 Runnable changeListener){
		super(new MigLayout(STRINGS[12], STRINGS[9], STRINGS[8]));



		this.settings = Objects.requireNonNull(model);
		this.changeListener = changeListener;
		buildLayout(caption);
	}
	protected final void buildLayout(String caption){
		label = new JLabel(caption);
		add(label, STRINGS[5]);
		add(createSizeCombo());

		firstBox = new JCheckBox(STRINGS[2]);
		firstBox.addActionListener((ActionEvent e) -> notifyChanged());
		add(firstBox);

		secondBox = new JCheckBox(STRINGS[6]);
		secondBox.addActionListener((ActionEvent e) -> notifyChanged());
		add(secondBox);

		thirdBox = new JCheckBox(STRINGS[13]);
		thirdBox.addActionListener((ActionEvent e) -> notifyChanged());
		add(thirdBox);

		fourthBox = new JCheckBox(STRINGS[7]);
		fourthBox.addActionListener((ActionEvent e) -> notifyChanged());
		add(fourthBox);

		loadSettings();
	}

	public final boolean loadSettings() {
		levelCombo.setSelectedIndex(settings.getSizeIndex());

		firstBox.setSelected(settings.isFirst());
		secondBox.setSelected(settings.isSecond());
		thirdBox.setSelected(settings.isThird());
		fourthBox.setSelected(settings.isFourth());

		return true;
	}

	public final boolean saveSettings() {
		settings.setSizeIndex(levelCombo.getSelectedIndex(), true, true);

		settings.setFirst(firstBox.isSelected());
		settings.setSecond(secondBox.isSelected());
		settings.setThird(thirdBox.isSelected());
		settings.setFourth(fourthBox.isSelected());

		return true;
	}

	/**
	 * Notify the change-listener (if available) that something has changed
	 */
	protected void notifyChanged() {
		if(changeListener!=null) {
			changeListener.run();
		}
	}

	/**
	 * Create the combo box that selects the size index.
	 * @return the combo box to select the size.
	 */
	private JComboBox<String> createSizeCombo() {
		String look = ControlPanel.getStyleName();

		final String auto = Messages.getMessage(STRINGS[11]);
		final String voyager = Messages.getMessage(STRINGS[1]);
		final String micro = Messages.getMessage(STRINGS[4]);

		levelCombo = new JComboBox<>();
		levelCombo.addItem(auto);
		levelCombo.addItem(voyager);
		levelCombo.addItem(micro);
		levelCombo.addItem(Messages.getMessage(STRINGS[0]));

		final String gr = Messages.getMessage(STRINGS[3]);

		if(look==null) {
			for (int i=4; i<=sizeCombo; i++) {
				levelCombo.addItem(String.format(STRINGS[10], gr, i));
			}
			levelCombo.addActionListener((ActionEvent e) -> notifyChanged());
			return levelCombo;
		}
	 
		for (int i=4; i<=sizeCombo; i++) {
			levelCombo.addItem(String.format(STRINGS[10], gr, i));
		}


		levelCombo.addActionListener((ActionEvent e) -> notifyChanged());
		return levelCombo;
	}


	/**
	 * return true if the other panel has the same choices
	 * @param other the panel to compare with
	 * @return true if both panels have the same choices
	 */
	boolean isSameAs(@Nullable2 QrOptionsPanel other) {
		//same object
		if (Objects.equals(this, other)){
			return true;
		}
		if (other == null) {
			return false;
		}
		//equal
		return (levelCombo.getSelectedIndex() == other.levelCombo.getSelectedIndex()
				&& firstBox.isSelected() == other.firstBox.isSelected()
				&& secondBox.isSelected() == other.secondBox.isSelected()
				&& thirdBox.isSelected() == other.thirdBox.isSelected()
				&& fourthBox.isSelected() == other.fourthBox.isSelected());
	}

	/**
	 * Set/clear the label as "highlit" (shown in red).
	 * @param highlit highlighted or not
	 */
	public void setHighlighted(boolean highlit) {
		label.setForeground(highlit ? Color.RED : getForeground());
	}

}
