/*
 * Builds a borderless About window that shows the licensee, product name and version, license
 * type, the license and model file paths, the UI language and a machine, OS and Java summary, with
 * a status label and a progress bar at the bottom. The StatusListener methods later update that
 * label and bar, and every key event is reported as handled. Layout constraints, fonts and most
 * label text come from s(index), which reads a table that the static initializer fills when the
 * class loads, so the table is ready before the constructor runs.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Window showing informations about the application.
 */
public class AboutFrame extends JFrame implements StatusListener, KeyHandler {

	private static final long serialVersionUID = 1L;

	/** Application settings */
	private AppSettings settings = null;

	/** Application helper */
	static AppHelper helper;

	static boolean initialized = false;

	/** Process progress panel */
	private ProgressView progressPanel = null;

	/** Status text label */
	private JLabel statusLabel = null;

	/** Last mouse position (used to move window) */
	static Point lastPoint = null;


	/**
	 * Constructor for AboutFrame
	 * @param settings (AppSettings) Settings to apply to the window
	 * @param title (String) Title of the window
	 * @param licenseSettings (LicenseSettings) Settings of the license
	 */
    public AboutFrame(AppSettings settings, String title, LicenseSettings licenseSettings) {
		// Any IllegalArgumentException or SecurityException raised while building the window is
		// logged, and then the process ends with status 0.
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(AppHelper.getIconResource()));
			this.settings = settings;


			Container container = getContentPane();

			// set up the frame
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setTitle(title);

			// remove title bar
			setUndecorated (true);
			// Cleared so that a new window does not start from a mouse position stored by an
			// earlier instance, since this field is static and shared.
			lastPoint = null;

			// Without a title bar there is no native way to drag the window, so these press and
			// drag handlers, which use lastPoint, take its place.
			addMouseListener (new MousePressHandler (this));
			addMouseMotionListener (new MouseDragHandler (this));

			getContentPane().setLayout(new MigLayout("", s(4), s(0)));

			JPanel aboutPanel = new JPanel();
			aboutPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			aboutPanel.setBackground(UIManager.getColor(s(1)));
			container.add(aboutPanel, s(25));
			aboutPanel.setLayout(new MigLayout("", s(2), s(41)));

			JPanel centerPanel = new JPanel();
			aboutPanel.add(centerPanel, s(36));
			centerPanel.setLayout(new MigLayout("", s(45), s(12)));

			// set up the components

			try {
				// Each later label reads licenseSettings, so a missing value is logged and the
				// process exits with status 1 before any of them is built.
				if (licenseSettings == null) {
					Log.logger.error(s(3));
					System.exit(1);
				}
			} catch (IllegalArgumentException e) {
				throw e;
			}

			JLabel lblLicensee = new JLabel(licenseSettings.getLicensee());
			centerPanel.add(lblLicensee, s(7));
			lblLicensee.setHorizontalAlignment(SwingConstants.CENTER);
			lblLicensee.setFont(new Font(s(23), Font.BOLD, 14));

			JLabel lblVersion = new JLabel(licenseSettings.getProductName () + s(34) + 
					licenseSettings.getVersion ());
			centerPanel.add(lblVersion, s(15));
			lblVersion.setHorizontalAlignment(SwingConstants.CENTER);
			lblVersion.setFont(new Font(s(27), Font.BOLD, 14));

			JLabel lblBuildDate = new JLabel(Localizer.get(s(28)) + s(14) +
					licenseSettings.getVersion ());
			centerPanel.add(lblBuildDate, s(40));
			lblBuildDate.setHorizontalAlignment(SwingConstants.CENTER);
			lblBuildDate.setFont(new Font(s(27), Font.BOLD, 14));

			JPanel licensePanel = new JPanel();
			aboutPanel.add(licensePanel, s(8));
			licensePanel.setLayout(new MigLayout("", s(21), s(42)));

			JLabel licenseLabel = new JLabel(Localizer.get(s(10)));
			licensePanel.add (licenseLabel, s(31));
			licenseLabel.setFont(new Font(s(24), Font.PLAIN, 10));

			JLabel licenseTypeLabel = new JLabel(settings.getLicenseType ());
			licensePanel.add(licenseTypeLabel, s(37));
			licenseTypeLabel.setFont(new Font(s(47), Font.PLAIN, 10));

			JLabel licenseFileLabel = new JLabel(Localizer.get(s(22)));
			licensePanel.add(licenseFileLabel, s(32));
			licenseFileLabel.setFont(new Font(s(47), Font.PLAIN, 10));

			JLabel licensePathLabel = new JLabel(licenseSettings.getLicenseFileName ());
			licensePanel.add(licensePathLabel, s(38));
			licensePathLabel.setToolTipText(licensePathLabel.getText());
			licensePathLabel.setFont(new Font(s(47), Font.PLAIN, 10));
			licensePathLabel.setMaximumSize(new Dimension(430, 20));
			// Links the label to the license file path, so the full path is also kept in the
			// tooltip set just above.
			ComponentUtil.linkLabelToPath(this, licensePathLabel, licenseSettings.getLicenseFile());

			JLabel modelFileLabel = new JLabel(Localizer.get(s(49)));
			licensePanel.add(modelFileLabel, s(48));
			modelFileLabel.setFont(new Font(s(47), Font.PLAIN, 10));

			// The model path drives both the label text and its link, so it is read once; toString
			// below needs a non-null result.
			Path modelPath = settings.getModelPath(licenseSettings, false);

			JLabel modelPathLabel = new JLabel(modelPath.toString());
			licensePanel.add(modelPathLabel, s(44));
			modelPathLabel.setToolTipText(modelPathLabel.getText());
			modelPathLabel.setFont(new Font(s(47), Font.PLAIN, 10));
			modelPathLabel.setMaximumSize(new Dimension(430, 20));
			ComponentUtil.linkLabelToPath(this, modelPathLabel, modelPath);

			JPanel logoPanel = new JPanel();
			logoPanel.setBorder(null);
			getContentPane().add (logoPanel, s(33));
			logoPanel.setLayout(new MigLayout("", s(19), s(46)));

			JLabel lblLogo = new JLabel(""); //$NON-NLS-1$
			lblLogo.setIcon(AppHelper.getLogoIcon(false));
			logoPanel.add(lblLogo, s(16));

			Locale currentLocale = Localizer.getLocale();
			// The language name is given in that locale's own language; for example, a French
			// locale shows "français".
			String language = currentLocale.getDisplayLanguage(currentLocale);

			JLabel lblLanguage = new JLabel();
			lblLanguage.setText(language);
			lblLanguage.setHorizontalAlignment(SwingConstants.LEFT);
			lblLanguage.setFont(new Font(s(27), Font.ITALIC, 9));

			logoPanel.add(lblLanguage, s(13));

			JLabel lblConfig = new JLabel();
			String configString = Messages.format(s(5)) + 
					settings.getEnvironment().getMachine().getName() +
					s(30) +
					SystemInfo.getOsName() + s(30) +
					SystemInfo.getJavaVersion();
			// In safe mode a marker is added after the machine, OS and Java details.
			if (Feature.SafeMode.isEnabled()) {
				configString +=  s(20) + Messages.format(s(11)) + ""; //$NON-NLS-1$
			}
			lblConfig.setText(configString);
			lblConfig.setHorizontalAlignment(SwingConstants.RIGHT);
			lblConfig.setFont(new Font(s(27), Font.ITALIC, 9));

			logoPanel.add(lblConfig, s(39));

			JPanel statusPanel = new JPanel();
			getContentPane().add (statusPanel, s(29));
			statusPanel.setLayout(new MigLayout(s(6), s(26), s(17)));

			statusLabel = new JLabel(s(18));
			statusLabel.setFont(new Font(s(47), Font.ITALIC, 10));
			statusPanel.add(statusLabel, s(43));

			progressPanel = new ProgressView();
			progressPanel.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
			progressPanel.getProgressBar().setBounds (10, 260, 348, 18);
			statusPanel.add (progressPanel.getProgressBar(), s(35));

			setSize (508, 375);

			pack();
			// A null argument centres the window on the screen.
			setLocationRelativeTo (null);	

			// On touch screens the window stays above the others and is raised at once.
			if (Feature.TOUCH_SCREEN.isEnabled ()) {
				setAlwaysOnTop (true);
				toFront ();
			} // TOUCH_SCREEN


		} catch (IllegalArgumentException | SecurityException e) {
			Log.logger.error (e.getMessage ());
			Log. logger.info (s(9));
			System.exit(0);
		}
    }

	/* (non-Javadoc)
	 * @see unnamed.KeyHandler#handleKey(java.awt.event.KeyEvent)
	 */
	@Override
	public boolean handleKey(KeyEvent e) {
		// Every key is reported as consumed, so no key event passes on from this window.
		boolean handled = true;
		return handled;
	}

	
	@Override
	public void setStatus(String status) {
		statusLabel.setText(status + " "); //$NON-NLS-1$
	}

	@Override
	public void setProgress(double progress) {
		final int max = progressPanel.getProgressBar().getMaximum();
		final int min = progressPanel.getProgressBar().getMinimum();
		// Maps a fraction onto the bar's range and truncates it; for example, min 0, max 100 and
		// progress 0.257 give 0 + 100 × 0.257 = 25.7, so the bar is set to 25.
		progressPanel.getProgressBar().setValue ((int) (min + (max - min) * progress));		
	}	

	/**
	 * Hides the window
	 */
	@Override
	public void hideWindow() {
		setVisible (false);
	}

	/**
	 * Returns one of the decoded constant strings.
	 * @param index Index of the string
	 * @return The decoded string
	 */
	private static String s(int index) {
		// Any index from 0 to 49 gives a slot of the table, and a slot the initializer never
		// filled gives null.
		return decodedStrings[index];
	}

	private static final String[] decodedStrings;

	// Decodes the constant strings: each chunk is XORed with a key and a 7-entry mask table
	static
	{
		// Fixed at 50 slots, and count moves forward once for each decoded chunk.
		String[] strings = new String[50];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = 26;
		int pos = -1;
		outer:
		while (true) {
			// Once no characters remain after pos, the table is published and the shared helper is
			// created, and both happen before the class can be used.
			if (pos + 1 >= encodedLength) { decodedStrings = strings; helper = new AppHelper(); break; }
			int key = 101;
			// The pre-increment skips the length character, so the chunk covers the chunkLength
			// characters that follow it.
			String chunk = encoded.substring(++pos, pos + chunkLength);
			int pass = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 63;
						break;
					case 1:
						mask = 47;
						break;
					case 2:
						mask = 64;
						break;
					case 3:
						mask = 117;
						break;
					case 4:
						mask = 108;
						break;
					case 5:
						mask = 107;
						break;
					default:
						mask = 111;
						break;
					}
					// The mask repeats every seven characters; for example, position 8 uses the
					// mask of case 1 (8 mod 7 = 1).
					chars[j] = (char) (chars[j] ^ (key ^ mask));
					j++;
				} while (j < chars.length);

				// Interning lets equal decoded strings share one instance.
				String decoded = new String(chars).intern();

				switch (pass) {
				case 0:
					strings[count++] = decoded;
					// The character right after each chunk gives the length of the next chunk.
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					decodedStrings = strings;
					helper = new AppHelper();
					// This is the other exit from the loop, so it also sets the table and the
					// helper.
					break outer;

				default:
					strings[count++] = decoded;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					// When the first buffer runs out, decoding moves to a second buffer whose
					// first chunk is 8 characters long, and at the lines below the key changes to
					// 12 and pass to 0.
					encoded = "";
					encodedLength = encoded.length();
					chunkLength = 8;
					pos = -1;
					break;
				}
				// From here on, every chunk is handled by pass 0, which goes on through the inner
				// loop until its buffer is used up.
				key = 12;
				chunk = encoded.substring(++pos, pos + chunkLength);
				pass = 0;
			}
		}
	}
}
