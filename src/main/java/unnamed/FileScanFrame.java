package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

import imaging.FileKey;
import imaging.LoadMode;

public class FileScanFrame {

	
	JFrame frame;
	private final JPanel mainPanel = new JPanel();
	private JTextField outputField;
	JTextField inputField;
	private JTextField suffixField;
	private JXTable resultTable;
	String defaultFileName = strings[5];
	private JCheckBox suffixCheckBox;
	private File outputDir = null;
	File inputDir = null;
	private JLabel statusLabel;
	private JButton saveButton;
	private JButton scanButton;
	private LogDialog logDialog;

	private boolean inputValid = false;
	private boolean outputValid = false;
	private JComboBox inputFormatBox;
	private JComboBox outputFormatBox;




	/**
	 * Launch the application.
	 */
	public static void main( String[] args )
	{
		EventQueue.invokeLater(new StartupTask());
	}

	
	
	/**
	 * Create the frame.
	 */
	public FileScanFrame()
	{
		buildLayout();
	}



	private void buildLayout()
	{
		this.frame = new JFrame();
		this.frame.addWindowListener(new WindowCloser(this));
		frame.setIconImage(
				Toolkit.getDefaultToolkit().getImage(FileScanFrame.class.getResource(strings[68])));
		this.frame.setBounds(100, 100, 921, 384);
		this.frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.frame.setTitle(strings[14]);
		this.frame.getContentPane().setLayout(new BorderLayout());
		this.mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		
		frame.getContentPane().add(mainPanel, strings[71]);
		
		mainPanel.setLayout(new MigLayout("", strings[62], strings[72]));
		logDialog = new LogDialog(frame);
		
		

		// input panel
		//------------
		JPanel inputPanel = new JPanel();
		inputPanel.setToolTipText(strings[42]);
		mainPanel.add(inputPanel, strings[65]);
		inputPanel.setLayout(new MigLayout(strings[64], strings[19], strings[36]));
		
		JLabel lblInputPath = new JLabel(strings[66]);
		inputPanel.add(lblInputPath, strings[1]);
		
		inputField = new JTextField();
		inputField.setColumns(10);
		inputPanel.add(inputField, strings[28]);
		inputField.addKeyListener(new InputPathKeyListener(this));
		new ComboBinding(inputField, 
				CaptionFactory.create(Color.BLUE, strings[13]), true,
		        files -> acceptDroppedFile(inputField, files));

		
		JButton btnInputSearch = new JButton(strings[0]);
		btnInputSearch.addActionListener(e -> {
			boolean done;
			String json = ImagePanel.getFlag();
			ChooserDialog chooser = new ChooserDialog();
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(strings[52]);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setCurrentDirectory(new File(inputField.getText()));
			
			File selectedDir = null;
			for(done = false; !done && selectedDir == null;)
			{
				if(chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					selectedDir = chooser.getSelectedFile();
					inputDir = selectedDir;					
					inputField.setText(inputDir.getAbsolutePath());
					if(json == null)
						continue;
				}
				done = true;
			}
		});
		inputPanel.add(btnInputSearch, strings[73]);
		
		inputFormatBox = new JComboBox();
		inputFormatBox.setModel(new DefaultComboBoxModel(new EntryFlag[] {EntryFlag.PLAIN, EntryFlag.STANDARD, EntryFlag.EXTENDED, EntryFlag.COMPACT, EntryFlag.LEGACY, EntryFlag.BASIC}));
		inputFormatBox.setSelectedItem(EntryFlag.STANDARD);
		mainPanel.add(inputFormatBox, strings[10]);
		
		
		
		
		
		// output panel
		//------------		
		JPanel outputPanel = new JPanel();
		outputPanel.setToolTipText(strings[26]);
		mainPanel.add(outputPanel, strings[23]);
		outputPanel.setLayout(new MigLayout(strings[38], strings[47], strings[59]));
		
	
		
		JLabel lblOutputPath = new JLabel(strings[39]);
		outputPanel.add(lblOutputPath, strings[69]);
		
		outputField = new JTextField();
		outputPanel.add(outputField, strings[16]);
		outputField.setColumns(10);
		outputField.addKeyListener(new OutputPathKeyListener(this));
		new ComboBinding(outputField, 
				CaptionFactory.create(Color.BLUE, strings[40]), true,
		        files -> acceptDroppedFile(outputField, files));
	        
	        
		
		JButton btnOutputSearch = new JButton(strings[8]);
		btnOutputSearch.addActionListener(e -> {
			String json = ImagePanel.getFlag();
			ChooserDialog chooser = new ChooserDialog();
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(strings[57]);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setCurrentDirectory(new File(inputField.getText()).getAbsoluteFile().getParentFile());
			chooser.setAcceptAllFileFilterUsed(false);
			File selectedDir = null;
			boolean done;
			for(done = false; !done && selectedDir == null;)
			{
				if(chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					selectedDir = chooser.getSelectedFile();
					outputDir = selectedDir;
					outputField.setText(outputDir.getAbsolutePath());
					scanButton.setEnabled(true);
					if(json == null)
						continue;
				}
				done = true;
			}
		});
		outputPanel.add(btnOutputSearch, strings[61]);
		
		suffixCheckBox = new JCheckBox(strings[32]);
		suffixCheckBox.setToolTipText(strings[20]);
		outputPanel.add(suffixCheckBox, strings[27]);
		
		suffixField = new JTextField();
		suffixField.setToolTipText(strings[2]);
		outputPanel.add(suffixField, strings[41]);
		suffixField.setColumns(10);
		

		
		outputFormatBox = new JComboBox();
		mainPanel.add(outputFormatBox, strings[30]);
		outputFormatBox.setModel(new DefaultComboBoxModel(new EntryFlag[] {EntryFlag.PLAIN, EntryFlag.STANDARD, EntryFlag.EXTENDED, EntryFlag.COMPACT, EntryFlag.LEGACY, EntryFlag.BASIC}));
		outputFormatBox.setSelectedItem(EntryFlag.STANDARD);
		
		
		
		
		
		// result panel
		//------------
		JPanel resultPanel = new JPanel();
		mainPanel.add(resultPanel, strings[7]);
		resultPanel.setLayout(new MigLayout("", strings[46], strings[47]));
		
		resultTable = new JXTable();
		resultTable.setModel(new ResultTableModel(this, new Object[][] {new Object[5]},
				new String[] {strings[55], strings[51], strings[67],
						strings[17], strings[35]}
			) 
		);
		resultTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		resultTable.getColumnModel().getColumn(0).setMaxWidth(35);
		hideColumn(resultTable, 2);
		hideColumn(resultTable, 4);
		
		resultPanel.add(new JScrollPane(resultTable), strings[49]);
		
		scanButton = new JButton(strings[21]);
		scanButton.setEnabled(false);
		scanButton.setFont(new Font(strings[37], Font.BOLD, 11));
		scanButton.addActionListener(e -> {
			runScan();
		});
		resultPanel.add( scanButton, strings[22]);
		
		statusLabel = new JLabel("");
		resultPanel.add(statusLabel, strings[34]);
		



		// Footer panel (ok button)
		//-------------------------
		JPanel footerPanel = new JPanel();
		footerPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		this.frame.getContentPane().add(footerPanel, strings[43]);

		this.saveButton = new JButton(strings[48]);
		saveButton.setEnabled(false);
		saveButton.addActionListener(e -> {
			File selectedDir = null;
			ChooserDialog chooser = new ChooserDialog();
			String json = ImagePanel.getFlag();
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(strings[53]);
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setCurrentDirectory(new File( inputDir.getParent()));
			chooser.setSelectedFile(new File(inputDir.getParent() +"" + defaultFileName));
			for(boolean run = false; !run && selectedDir == null;)
			{
				if(chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
				{
					try
					{
						selectedDir = chooser.getSelectedFile();
						FileWriter fw = new FileWriter(selectedDir, false);
						PrintWriter pw = new PrintWriter(fw);
						int i = 0;
						// Without the flag the row index is checked before each row is read
						boolean checkRow = json == null;
						while(true)
						{
							if(checkRow)
							{
								if(i >= resultTable.getRowCount())
									break;
								checkRow = false;
								continue;
							}
							boolean isSelected = (Boolean) resultTable.getValueAt(i, 0);
							if(isSelected)
							{
								String inputFile = resultTable.getValueAt(i, 1).toString();
								String inputName = resultTable.getValueAt(i, 2).toString();
								String outputFile = resultTable.getValueAt(i, 3).toString();
								String outputName = resultTable.getValueAt(i, 4).toString();
								inputFile = inputFile.replace("", "");
								inputName = inputName.replace("", "");
								outputFile = outputFile.replace("", "");
								outputName = outputName.replace("", "");
								pw.println(strings[3] + inputFile);
								pw.println(strings[33] + inputName);
								pw.println(strings[18] + outputFile);
								pw.println(strings[63]+ outputName);
								pw.println("");
							}
							i++;
							checkRow = true;
						}
						pw.close();
						fw.close();
						continue;
					}
					catch(IOException ex)
					{
						Log.logger.debug(Log.getStackTrace(ex));
						if(json == null)
							continue;
					}
				}
				run = true;
			}
		});
		saveButton.setActionCommand(strings[56]);
		footerPanel.add(saveButton);
		this.frame.getRootPane().setDefaultButton(this.saveButton);
		
		JButton cancelButton = new JButton(strings[70]);
		cancelButton.addActionListener(e -> {
			frame.dispose();
		});
		cancelButton.setActionCommand(strings[25]);
		footerPanel.add(cancelButton);
	}

	private void acceptDroppedFile(JTextField field, File[] files)
	{
		if(CollectionUtil.isEmpty(files))
			return;
		
		File f = files[0];
		
		if(files.length > 1)
			f = f.getParentFile();
		
		if(!f.exists())
			return;
		
		field.setText(f.getAbsolutePath());
		
		updateScanEnabled();
	}
	
	public void hideColumn(JXTable table, int column)
	{
		table.getColumnModel().getColumn(column).setPreferredWidth(0);
		table.getColumnModel().getColumn(column).setMinWidth(0);
		table.getColumnModel().getColumn(column).setMaxWidth(0);
	}



	private void runScan()
	{
		String json = ImagePanel.getFlag();
		try
		{
			String suffix = "";
			if(suffixCheckBox.isSelected())
				suffix = suffixField.getText();
			inputDir = new File(inputField.getText());
			outputDir = new File(outputField.getText());
			String path = "";
			logDialog.clear();
			Path startingDir = Paths.get(inputDir.getAbsolutePath());
			FileCollector scanner = new FileCollector(strings[31]);
			Files.walkFileTree(startingDir, scanner);
			scanner.finish();
			path = (new StringBuilder(String.valueOf(scanner.files.size()))).append(strings[15]).toString();
			logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
			DefaultTableModel model = (DefaultTableModel)resultTable.getModel();
			int row = 0;
			model.setRowCount(row);
			// Without the flag the iterator is checked before each element is read
			boolean checkNext = json == null;
			Iterator iterator = scanner.files.iterator();
			do
			{
				if(checkNext)
				{
					if(!iterator.hasNext())
						break;
					checkNext = false;
				} else
				{
					checkNext = true;
					String file = (String)iterator.next();
					Path output = Paths.get(file);
					Archive pkgInput = null;
					try
					{
						pkgInput = new Archive(output, null, true);
					}
					catch(Exception ex)
					{
						path = (new StringBuilder(String.valueOf(strings[4]))).append(file).toString();
						logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
						logDialog.append((new StringBuilder(String.valueOf(ex.getMessage()))).append("\n").toString());
						if(json == null)
							continue;
					}
					row++;
					path = (new StringBuilder(String.valueOf(strings[9]))).append(pkgInput.getName()).append(strings[29]).append(row).append(strings[11]).append(scanner.files.size()).append("").toString();
					logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
					ArchiveIndex dfrIn = pkgInput.getIndex();
					if(dfrIn == null)
					{
						Log.logger.error((new StringBuilder(String.valueOf(strings[58]))).append(pkgInput.getName()).toString());
						if(json == null)
							continue;
					}
					FileKey inputFormat = dfrIn.find((EntryFlag)inputFormatBox.getSelectedItem(), LoadMode.NONE);
					if(inputFormat.isValid())
					{
						String pkgOutput = (new StringBuilder(String.valueOf(pkgInput.getName()))).append(suffix).toString();
						Path outputPkg = outputDir.toPath().resolve(pkgOutput);
						Path outputXml = outputPkg.resolve((new StringBuilder(String.valueOf(pkgOutput))).append(strings[12]).toString());
						if(!outputXml.toFile().exists())
						{
							path = (new StringBuilder(String.valueOf(strings[54]))).append(outputXml).toString();
							logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
							if(json == null)
								continue;
						}
						Archive pkgOutputXml = new Archive(outputXml, null, true);
						ArchiveIndex dfrOut = pkgOutputXml.getIndex();
						if(dfrOut == null)
						{
							Log.logger.error((new StringBuilder(String.valueOf(strings[6]))).append(pkgOutputXml.getName()).toString());
							if(json == null)
								continue;
						}
						FileKey outputFormat = dfrOut.find((EntryFlag)outputFormatBox.getSelectedItem(), LoadMode.NONE);
						if(!outputFormat.isValid())
						{
							path = (new StringBuilder(String.valueOf(strings[45]))).append(outputFormat).toString();
							logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
							if(json == null)
								continue;
						}
						Path inputPath = output.toFile().toPath().getParent();
						Path outputPath = outputXml.toFile().toPath().getParent();
						Path relInputPath = inputPath.relativize(inputFormat.getPath());
						Path relOutputPath = outputPath.relativize(outputFormat.getPath());
						model.addRow(new Object[] {
							Boolean.valueOf(true), output, relInputPath.toString(), outputXml, relOutputPath.toString()
						});
						path = (new StringBuilder(String.valueOf(pkgInput.getName()))).append(strings[60]).toString();
						logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
						if(json == null)
							continue;
					}
					path = (new StringBuilder(String.valueOf(strings[24]))).append(pkgInput.getName()).append(strings[50]).append(inputFormat).append("").toString();
					logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
				}
			} while(true);
			path = (new StringBuilder(String.valueOf(strings[44]))).append(row).toString();
			statusLabel.setText(path);
			logDialog.append((new StringBuilder(String.valueOf(path))).append("\n").toString());
			logDialog.append("\n");
			logDialog.setVisible(true);
			saveButton.setEnabled(true);
		}
		catch(Exception e)
		{
			Log.logger.debug(Log.getStackTrace(e));
		}
	}


	private boolean checkPathField(JTextField field)
	{
		String json = ImagePanel.getFlag();
		File f = new File(field.getText());
		boolean f_exists = f.exists();
		
		if(f_exists)
		{
			field.setForeground(Color.BLACK);
			if(json == null)
				return f_exists;
		}
		field.setForeground(Color.RED);
		
		return f_exists;
	}

	final boolean updateScanEnabled()
	{
		String json = ImagePanel.getFlag();
		
		boolean result = false;
		
		if(checkPathField(inputField))
		{
			inputValid = true;
			if(json != null)
				inputValid = false;
		}
		else
		{
			inputValid = false;
		}
		
		if(checkPathField(outputField))
		{
			outputValid = true;
			if(json != null)
				outputValid = false;
		}
		else
		{
			outputValid = false;
		}
		
		if(inputValid && outputValid)
		{
			scanButton.setEnabled(true);
			if(json == null)
				return result;
		}
		scanButton.setEnabled(false);
		
		return result;
	}
	
	
	
	private static final String[] strings;
	
	// Decodes the string table
	static
	{
		String[] decoded = new String[74];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0003';
		int key = 82;
		boolean secondBlock = false;
		int pos = -1;
		while(pos + 1 < packedLength)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 54;
					break;
				case 4:
					mask = 25;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 112;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			decoded[count++] = new String(chars).intern();
			if((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if(secondBlock)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = '\n';
			pos = -1;
			key = 79;
			secondBlock = true;
		}
		strings = decoded;
	}
}
