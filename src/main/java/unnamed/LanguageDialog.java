/*
 * A modal language picker in which choosing an entry from the combo box immediately switches the
 * locale in both Messages2 and LocaleManager and relabels the dialog, so the user previews the
 * language live. OK writes the chosen code through AppRegistry and refreshes the workspace. Escape
 * runs cancel, which can restore initialLocale. populate must be called after construction so that
 * the box selects the starting locale. currentLocale, initialLocale, changed and saved carry the
 * dialog's outcome between these steps and to callers.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * @wbp.x-window resizable="false"
 */

public class LanguageDialog extends JDialog {

	
	private static final long serialVersionUID = 2689925427179519182L;

	
	/**
	 * Registered on the root pane for Escape in the constructor, so Escape goes through the same
	 * confirm-and-revert path as cancel.
	 */
	ActionListener escapeAction = event -> cancel();


	JFrame owner;
	
	Workspace context;
	
	private AppRegistry preferences;
	
	private TypeComboBox languageBox;
	
	/**
	 * Guards the combo listener, so selection events fired before the constructor finishes do not
	 * switch the locale.
	 */
	private boolean initialized = false;

	private JDialog self;

	private JButton okButton;
	
	boolean changed = false;

	
	/**
	 * When both are given, frame overrides the context's frame as owner; a non-null frame that is
	 * not a JFrame fails the cast.
	 */
	public LanguageDialog(Workspace context, Frame frame, String initLocale) {
		
		super(frame, ModalityType.APPLICATION_MODAL);

		
		this.setType(Type.UTILITY);
		
		this.setResizable(false);

		this.self = this;
		
		this.setSize(278, 175);

		this.context = context;
		
		if (this.context != null)
		{
			this.owner = this.context.getFrame();
		}

		if (frame != null)
		{
			this.owner = (JFrame) frame;
		}
		

		initialLocale = initLocale;
		this.currentLocale = initialLocale;

		
		this.addWindowListener(new DialogWindowListener(this));

		this.addComponentListener(new DialogResizeListener(this));

		this.addWindowFocusListener(new WindowFocusHandler5(this));

		
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

		this.rootPane.registerKeyboardAction(escapeAction, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Without a context, preferences stays null and accept skips persisting the locale.
		if (this.context != null)
		{
			this.preferences = this.context.getRegistry();
		}

		
		this.setTitle(Messages2.get(strings[11]));
		
		
		this.getContentPane().setLayout(new MigLayout("", strings[14], strings[4]));

		
		this.languageBox = new TypeComboBox();

		this.languageBox.addActionListener(event -> {
	    	
    		if (initialized)
    		{
    			// Each combo item is a String array whose third element is the locale code applied
    			// here.
    			currentLocale = ((String[]) languageBox.getSelectedItem())[2];
    			
    			Locale loc = new Locale(currentLocale);
    			
    			Messages2.setLocale(loc);
    			
    			LocaleManager.setLocale(loc);
    			
    			refreshTexts();
    		}
		});

		this.getContentPane().add(languageBox, strings[1]);

		
		
		this.defaultCheckBox = new JCheckBox(Messages2.get(strings[9]));

		this.getContentPane().add(defaultCheckBox, strings[2]);

		this.defaultCheckBox.setSelected(true);
		
		
		
		this.okButton = new JButton(Messages2.get(strings[12]));

		this.getContentPane().add(okButton, strings[5]);

		this.okButton.addActionListener(event -> accept());

		
		this.okButton.setIcon(IconLoader.load(strings[7], strings[16], 12));

		this.okButton.setActionCommand(strings[6]);

		
		Border outer = this.okButton.getBorder();
		
		Border inner = new EmptyBorder(2, 20, 2, 20);

		this.okButton.setBorder(inner);
		
		this.okButton.setBorder(new CompoundBorder(outer, inner));
		
		this.getRootPane().setDefaultButton(okButton);
		
		
		
		// Set last, so only selections made after construction reach the listener.
		initialized = true;
	}

	
	/**
	 * Re-reads the title, checkbox and button labels from Messages2 after its locale has been
	 * changed.
	 */
	private void refreshTexts()
	{
		String title = Messages2.get(strings[0]);
		
		this.self.setTitle(title);
		
		defaultCheckBox.setText(Messages2.get(strings[8]));
		
		okButton.setText(Messages2.get(strings[15]));
	}
	
	private void accept()
	{
		// The locale is written only when a registry is available, and flush follows save so the
		// value is persisted before the dialog hides.
		this.clearState();
		
		if (this.preferences != null)
		{
			AppRegistry.save(currentLocale);

			this.preferences.flush();
		}
		
		this.changed = false;
		
		saved = true;
		
		this.setVisible(false);

		if (this.context != null)
		{
			this.context.refreshView();
		}
	}

	public String currentLocale = "";

	public boolean saved = false;
	
	private String initialLocale = "";

	/**
	 * result starts at 0, which equals JOptionPane.OK_OPTION, so when nothing is marked changed
	 * the method goes straight to the revert branch. For example, pressing Escape with changed
	 * false restores initialLocale and hides the dialog.
	 */
	final void cancel() {

		String styleName = ControlPanel.getStyleName();

		int result = 0;

		if (this.changed)
		{
			String text = Messages2.get(strings[13]);

			result = JOptionPane.showConfirmDialog(this.self, text, Messages2.get(strings[10]),
					JOptionPane.OK_CANCEL_OPTION);
		}

		// Cancel in the confirmation keeps the dialog open; a closed confirmation (-1) matches
		// neither branch, so nothing happens.
		if (result == JOptionPane.CANCEL_OPTION)
		{
			this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

			if (styleName == null)
			{
				return;
			}
		}

		if (result == JOptionPane.OK_OPTION) {

			this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

			this.changed = false;

			this.currentLocale = initialLocale;
			
			
			// Messages2 and LocaleManager are both reset so that texts and formatting return to
			// the starting language together.
			Locale loc = new Locale(initialLocale);
			
			Messages2.setLocale(loc);
			
			LocaleManager.setLocale(loc);

			this.saved = false;
			
			this.setVisible(false);

			if (this.context != null)
			{
				this.context.refreshView();
			}
		}
	}

	private void clearState() {
		
		
	}

	/**
	 * An empty initialLocale falls back to the default key in strings[3] before the matching combo
	 * entry is selected.
	 */
	final void populate() {

		if (initialLocale.equals(""))
		{
			initialLocale = strings[3];
		}

	    this.languageBox.selectByKey(initialLocale);
	}
	
	private JCheckBox defaultCheckBox;

	private static final String[] strings = new String[17];

	// string initializer
	static
	{
		int[] mask = {116, 6, 96, 22, 56, 125, 119};

		int i = 0;
		int j = -1;

		String temp = "";

		int length = temp.length();

		int C = 37;

		outer:
		while (j + 1 < length)
		{
			int K = 14;
			j++;
			String data = temp.substring(j, j + C);
			int key = -1;

			while (true)
			{
				char[] array = data.toCharArray();
				// the first char is decoded before the length is checked
				int x = 0;
				do
				{
					array[x] ^= K ^ mask[x % 7];
					x++;
				}
				while (x < array.length);
				String datum = new String(array).intern();
				switch (key)
				{
					case 0:
						strings[i++] = datum;
						j += C;
						if (j < length)
						{
							C = temp.charAt(j);
							break;
						}
						break outer;
					default:
						strings[i++] = datum;
						j += C;
						if (j < length)
						{
							C = temp.charAt(j);
							continue outer;
						}
						temp = "";

						length = temp.length();

						C = 34;

						j = -1;
						break;
				}
				K = 63;
				j++;
				data = temp.substring(j, j + C);
				key = 0;
			}
		}
	}
}
