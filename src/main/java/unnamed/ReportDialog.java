package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ReportDialog extends JDialog {
	private static final long serialVersionUID = -1385175209613859822L;

	public Style defaultStyle;

	public Style textStyle;

	public Style errorStyle;

    /** Valeur de retour. */
    public int result = JOptionPane.CANCEL_OPTION;
    JRadioButton standardButton;
    JRadioButton advancedButton;

	private JPanel optionsPanel;

	private JPanel modePanel;

	private LogoPanel headerPanel;

	private JButton okButton;

	private final ButtonGroup modeGroup = new ButtonGroup();


	public String savedValue = "";


	private Bundle mode = Bundle.UNDEFINED;

    /** Listener de l'action annuler. */
    ActionListener cancelListener = event -> {
    	cancel();
    };

	private JTextPane outputPane;
	private JScrollPane scrollPane;

	private static final String[] strings;
	static {
		String[] decoded = new String[43];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0005';
		int position = -1;
		outer: while (true) {
			if (position + 1 >= encodedLength) {
				strings = decoded;
				break outer;
			}
			int seed = 76;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] buffer = chunk.toCharArray();
				int limit = buffer.length;
				int offset = 0;
				int key = seed;
				int checkBounds;
				if (limit <= 1) {
					checkBounds = 0;
				} else {
					checkBounds = 1;
				}
				while (true) {
					if (checkBounds != 0) {
						if (limit <= offset) {
							String value = new String(buffer).intern();
							switch (currentPass) {
								case 0:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[index++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = "".length();
									chunkLength = '\r';
									position = -1;
									break;
							}
							seed = 63;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							pass = 0;
							break;
						}
						checkBounds = 0;
						continue;
					}
					int mask = key;
					char[] target = buffer;
					int slot = offset;
					while (true) {
						char current = target[slot];
						int salt;
						switch (offset % 7) {
							case 0:
								salt = 79;
								break;
							case 1:
								salt = 68;
								break;
							case 2:
								salt = 5;
								break;
							case 3:
								salt = 20;
								break;
							case 4:
								salt = 12;
								break;
							case 5:
								salt = 82;
								break;
							default:
								salt = 85;
								break;
						}
						target[slot] = (char) (current ^ (mask ^ salt));
						offset++;
						if (key != 0) {
							checkBounds = 1;
							break;
						}
						mask = key;
						target = buffer;
						slot = key;
					}
				}
			}
		}
	}

    /**
     * Constructeur.
     * @param mainDialog Fenêtre parente.
     */
    public ReportDialog(JDialog mainDialog, Bundle mode) {
        super(mainDialog, Dialog.ModalityType.APPLICATION_MODAL);
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        setIconImage(Toolkit.getDefaultToolkit().getImage(ReportDialog.class.getResource(strings[27])));
        this.mode  = mode;
        addWindowListener(new CloseListener2(this, mode));
        setTitle(strings[11]);
        setSize(380, 407);
        getContentPane().setLayout(new MigLayout("", strings[33], strings[38]));
        headerPanel = new LogoPanel(false);

        getContentPane().add(headerPanel, strings[41]);

        modePanel = new JPanel();
        modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(modePanel, strings[10]);
        modePanel.setLayout(new MigLayout("", strings[18], strings[28]));

        standardButton = new JRadioButton(strings[1]);
        standardButton.setFont(new Font(strings[23], Font.PLAIN, 12));
        standardButton.addActionListener(event -> {
        	fillLog();
        });

        Marker[] markers = LicenseChecker.getMarkers();
		modeGroup.add(standardButton);
        standardButton.setSelected(true);
        modePanel.add(standardButton, strings[15]);

        advancedButton = new JRadioButton(strings[16]);
        advancedButton.setFont(new Font(strings[4], Font.PLAIN, 12));
        advancedButton.addActionListener(event -> {
        	fillLog();
        });

		modeGroup.add(advancedButton);
        modePanel.add(advancedButton, strings[30]);

        optionsPanel = new JPanel();
        optionsPanel.setBorder(null);
        getContentPane().add(optionsPanel, strings[36]);
        optionsPanel.setLayout(new MigLayout(strings[17], strings[5], strings[40]));

        JPanel basicPanel = new JPanel();
        optionsPanel.add(basicPanel, strings[31]);
        basicPanel.setLayout(new MigLayout(strings[0], strings[22], strings[24]));

        JButton cancelButton = new JButton(strings[14]);
        cancelButton.setActionCommand(strings[42]);
        cancelButton.setIcon(IconLoader.loadIcon(strings[12], strings[29], 16));
        cancelButton.addActionListener(event -> {
        	cancel();
        });
        basicPanel.add(cancelButton, strings[7]);

        okButton = new JButton(strings[20]);
        okButton.setFont(new Font(strings[4], Font.BOLD, 11));
        okButton.setActionCommand(strings[8]);
        okButton.setIcon(IconLoader.loadIcon(strings[9], strings[34], 16));
        okButton.addActionListener(event -> {
        	accept();
        });

        getRootPane().setDefaultButton(okButton);
        basicPanel.add(okButton, strings[6]);

        scrollPane = new JScrollPane();
        getContentPane().add(scrollPane, strings[39]);

        outputPane = new JTextPane();
        scrollPane.setViewportView(outputPane);
        outputPane.setText(strings[13]);

		pack();
        setLocationRelativeTo(mainDialog);
        defaultStyle = outputPane.getStyle(strings[35]);
        textStyle = outputPane.addStyle(strings[3], defaultStyle);
        StyleConstants.setFontFamily(textStyle, strings[26]);
        errorStyle = outputPane.addStyle (strings[19], textStyle);
        StyleConstants.setForeground(errorStyle, Color.RED);
        if (markers != null) {
        	Marker.setMarkers(new Marker[5]);
        }
    }

    final void fillLog() {
		Document doc = outputPane.getDocument();
        try {
			doc.remove(0, doc.getLength());
		} catch (BadLocationException e) {
            Log.logger.debug(Log.stackTrace(e));
		}
        Marker[] markers = LicenseChecker.getMarkers();
		String normalLabel =  strings[2];
		String optionsLabel = strings[21];
		appendText(normalLabel);
		appendText(optionsLabel);
		for (FeatureFlag flag : FeatureFlag.values()) {
			if(flag.isEnabled()) {
				normalLabel = String.valueOf(flag.getLabel());
				normalLabel = (normalLabel + '\n');
				appendText(normalLabel);
			}
		}
		appendText("\n");

		normalLabel =  strings[32];
		optionsLabel = strings[37];
		appendText(normalLabel);
		appendText(optionsLabel);
		for (FeatureFlag flag : FeatureFlag.values()) {
			if(!flag.isEnabled()) {
				normalLabel = String.valueOf(flag.getLabel());
				normalLabel = (normalLabel + '\n');
				appendText(normalLabel);
			}
		}
		okButton.setEnabled(true);
	}
    public void appendText(String s) {
    	try {
            Document doc = outputPane.getDocument();
            outputPane.setCaretPosition(doc.getLength());
            outputPane.replaceSelection(s);

            // Make the end of the text visible
            Rectangle visible = outputPane.modelToView(doc.getLength());
            if (visible != null) {
                outputPane.scrollRectToVisible(visible);
            }
    	}catch (BadLocationException exc) {
    		System.out.println(strings[25] + exc);
    	}
    }

    /** Action valider */
    private void accept() {
    	result = JOptionPane.OK_OPTION;
    	this.setVisible(false);
    	savedValue = "";
		mode = standardButton.isSelected() ? Bundle.EDFSTANDARD : Bundle.EDFAVANCEE;
    }

    /** Action annuler */
    final void cancel() {
    	result = JOptionPane.CANCEL_OPTION;
        this.setVisible(false);
    }

	/**
     * Renvoie la valeur de retour du dialogue.
     * @return la valeur de retour (JOptionPane.OK_OPTION ou JOptionPane.CANCEL_OPTION).
     */
    public int getResult() {
        return result;
    }

	/**
	 * @return the mode
	 */
	public Bundle getMode() {
		return mode;
	}
}
