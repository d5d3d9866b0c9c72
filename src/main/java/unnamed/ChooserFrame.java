/*
 * Shows a window where the user picks an input file or directory and an output file, then hands
 * both paths to SystemInfoLogger when Start is pressed. All labels, layout constraints, filters,
 * titles and log lines come from the messages table, which the static initializer fills before any
 * frame is built. Choosing an input also fills the output field with a timestamped path in the
 * input's parent directory; choosing an output directly appends the messages[6] suffix. Start
 * stays disabled until a chooser approval leaves both fields non-empty.
 */
package unnamed;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class ChooserFrame extends JFrame
{
	private static final long serialVersionUID = 6799445635809230958L;
	private JPanel contentPane;
	private JTextField inputPathField;
	private JTextField outputPathField;
	private JButton startButton;
	private ExtendedFileChooser inputChooser;
	private ExtendedFileChooser outputChooser;
	/**
	 * Holds the 38 decoded strings, read only by fixed index; it is assigned once, at the end of
	 * the static initializer.
	 */
	private static final String messages[];
	
	public static void main(final String[] args)
	{
		// Schedules MainWindowLauncher on the event dispatch thread rather than building Swing
		// components on the main thread.
		EventQueue.invokeLater(new MainWindowLauncher());
	}

	public ChooserFrame()
	{
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 233);
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		contentPane.setLayout(new MigLayout("", messages[15], messages[33]));
		
		final JLabel inputPathLabel = new JLabel(messages[4]);
		contentPane.add(inputPathLabel, messages[21]);
		this.inputPathField = new JTextField();
		this.contentPane.add(this.inputPathField, messages[2]);
		this.inputPathField.setColumns(10);
		final JButton inputChooserButton = new JButton(messages[20]);
		this.contentPane.add(inputChooserButton, messages[29]);
		
		final JLabel outputPathLabel = new JLabel(messages[37]);
		this.contentPane.add(outputPathLabel, messages[17]);
		this.outputPathField = new JTextField();
		this.contentPane.add(this.outputPathField, messages[3]);
		this.outputPathField.setColumns(10);
		final JButton outputChooserButton = new JButton(messages[8]);
		this.contentPane.add(outputChooserButton, messages[14]);
		
		this.startButton = new JButton(messages[32]);
		// Stays disabled until chooseInputDirectory or chooseOutputFile sees both path fields
		// non-empty; typing into the fields never enables it.
		this.startButton.setEnabled(false);
		this.contentPane.add(this.startButton, messages[36]);
		
		final JButton exitButton = new JButton(messages[31]);
		this.contentPane.add(exitButton, messages[23]);
		
		this.inputChooser = new ExtendedFileChooser();
		this.inputChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		this.inputChooser.setDialogTitle(messages[18]);
		this.inputChooser.setFileFilter(new FileNameExtensionFilter(messages[1], messages[7]));
		
		this.outputChooser = new ExtendedFileChooser();
		this.outputChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		this.outputChooser.setDialogTitle(messages[11]);
		this.outputChooser.setFileFilter(new FileNameExtensionFilter(messages[16], messages[27]));
		// Pre-selects a default output name built from a prefix, a timestamp and the same
		// messages[6] suffix that chooseOutputFile enforces.
		this.outputChooser.setSelectedFile(new File(messages[30] + TimestampFormatter.formatTimestamp(messages[28]) + messages[6]));
		
		inputChooserButton.addActionListener(e -> this.chooseInputDirectory());
		outputChooserButton.addActionListener(e -> this.chooseOutputFile());
		// Reads both fields when clicked, so any hand edits made after choosing are what get
		// passed, as a two-element array in input, output order.
		this.startButton.addActionListener(e -> SystemInfoLogger.logSystemInfo(new String[]{this.inputPathField.getText(), this.outputPathField.getText()}));
		exitButton.addActionListener(e ->
		{
			Log.logger.info(messages[34]);
			this.setVisible(false);
			// Exits with status 2 after hiding the window.
			System.exit(2);
		});
	}

	private void chooseInputDirectory()
	{
		// Blocks until the modal dialog closes; focus is then handed back to the frame.
		final int opt = this.inputChooser.showOpenDialog(ChooserFrame.this);
		this.requestFocus();
		
		switch(opt)
		{
		case JFileChooser.APPROVE_OPTION:
			if(this.inputChooser.getSelectedFile() == null)
			{
				return;
			}
			
			this.inputPathField.setText(this.inputChooser.getSelectedFile().getAbsolutePath());
			Log.logger.info(messages[35] + this.inputPathField.getText());
			
			// Cuts the absolute input path at its last separator to keep the parent directory,
			// e.g. /home/u/data becomes /home/u, then adds a prefix, a timestamp and a suffix;
			// this replaces any output path chosen earlier.
			this.outputPathField.setText(this.inputPathField.getText().substring(0, this.inputPathField.getText().lastIndexOf(File.separatorChar)) + messages[22] + TimestampFormatter.formatTimestamp(messages[25]) + messages[10]);
			Log.logger.info(messages[9] + this.outputPathField.getText());
			
			if(!this.inputPathField.getText().equals("") && !this.outputPathField.getText().equals(""))
			{
				this.startButton.setEnabled(true);
			}
			
			return;
			
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(messages[5]);
			// a cancelled dialog also logs the error message
		case JFileChooser.ERROR_OPTION:
			Log.logger.error(messages[12]);
			return;
		}
	}
	
	private void chooseOutputFile()
	{
		Log.logger.info(messages[24]);
		final int opt = this.outputChooser.showOpenDialog(ChooserFrame.this);
		this.requestFocus();
		
		switch(opt)
		{
		case JFileChooser.APPROVE_OPTION:
			if(this.outputChooser.getSelectedFile() == null)
			{
				return;
			}
			
			this.outputPathField.setText(this.outputChooser.getSelectedFile().getAbsolutePath());
			final String formatCheck = this.outputPathField.getText();
			
			// Adds the messages[6] suffix only when the chosen name does not already end with it,
			// so it never appears twice.
			if(!(formatCheck.endsWith(messages[6])))
			{
				this.outputPathField.setText(this.outputPathField.getText() + messages[6]);
				Log.logger.info(messages[13] + this.outputPathField.getText());
			}
			
			if(!this.inputPathField.getText().equals("") && !this.outputPathField.getText().equals(""))
			{
				this.startButton.setEnabled(true);
				Log.logger.info(messages[0]);
			}
			
			return;
			
		case JFileChooser.CANCEL_OPTION:
			Log.logger.info(messages[26]);
			// a cancelled dialog also logs the error message
		case JFileChooser.ERROR_OPTION:
			Log.logger.error(messages[19]);
			return;
		}
	}
	
	static
	{
		// Decodes the message table from two encoded blocks of length-prefixed parts
		final String[] decoded = new String[38];
		int decodedIndex = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = 22;
		int encodedIndex = -1;
		int xorBase = 4;
		boolean secondBlock = false;
		
		while(true)
		{
			if(encodedIndex + 1 >= encodedLength) { messages = decoded; break; }
			encodedIndex++;
			// Takes the next partLength characters as one part.
			final char[] chars = encoded.substring(encodedIndex, encodedIndex + partLength).toCharArray();
			int i = 0;
			do
			{
				int mask;
				switch(i % 7)
				{
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 125;
					break;
				case 2:
					mask = 16;
					break;
				case 3:
					mask = 122;
					break;
				case 4:
					mask = 58;
					break;
				case 5:
					mask = 36;
					break;
				default:
					mask = 6;
					break;
				}
				// Every character is XORed with xorBase combined with a mask that cycles every
				// seven positions; at position 8 of the first block the mask is 125, giving 4 ^
				// 125 = 121.
				chars[i] = (char)(chars[i] ^ (xorBase ^ mask));
				i++;
			}
			while(i < chars.length);
			
			// Decoded parts fill the table in order, so a part's position in the blocks is its
			// index.
			decoded[decodedIndex++] = new String(chars).intern();
			encodedIndex += partLength;
			if(encodedIndex < encodedLength)
			{
				// The character after a part gives the length of the next part.
				partLength = encoded.charAt(encodedIndex);
				continue;
			}
			
			if(secondBlock)
			{
				messages = decoded;
				break;
			}
			
			// When the first block runs out, decoding restarts on the second block with its own
			// first-part length and XOR base; the table is published after that block ends.
			encoded = "";
			encodedLength = encoded.length();
			partLength = 27;
			encodedIndex = -1;
			xorBase = 10;
			secondBlock = true;
		}
	}
}
