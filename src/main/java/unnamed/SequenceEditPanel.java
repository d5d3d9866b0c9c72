package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;

import geom.Matrix4;
import geom.Point32;
import geom.Vector33;
import net.miginfocom.swing.MigLayout;

public class SequenceEditPanel extends BasePanel
{
	JTable table;
	private ItemPropertiesPanel shotEditor = null;
	DefaultTableModel tableModel;
	Item2 sequence;
	private List<SceneNode> shots = new ArrayList<SceneNode>();
	private JTextField xDisplay = new JTextField();
	private JTextField yDisplay = new JTextField();
	private JTextField zDisplay = new JTextField();
	private JTextField zField = new JTextField();
	private JTextField yField = new JTextField();
	private JTextField xField = new JTextField();
	private JTextField nameField = new JTextField();
	private Vector33 position = new Vector33();
	private final EventListenerList listeners = new EventListenerList();
	private ButtonGroup modeGroup = null;
	private JPanel namePanel;


	public List<Item2> getSequences()
	{
		return controller.getSequences();
	}
	
	public JRadioButton getSelectedMode()
	{
		for (Enumeration<AbstractButton> buttons = modeGroup.getElements(); buttons.hasMoreElements();)
		{
			AbstractButton button = buttons.nextElement();
			if (button.isSelected())
				return (JRadioButton)button;
		}
		return null;
	}

	public void addPositionListener(PositionListener listener)
	{
		PositionListener[] listeners = this.listeners.getListeners(PositionListener.class);
		for (int i=0;i<listeners.length;i++)
		{
			if (listeners[i] == listener)
				return;
		}			
		this.listeners.add(PositionListener.class, listener);
	}
	
	public void removePositionListener(PositionListener listener)
	{
		this.listeners.remove(PositionListener.class, listener);
	}
	
	/**
	 * @return The position listeners currently listening to this panel.
	 */
	public PositionListener[] getPositionListeners()
	{
		return this.listeners.getListeners(PositionListener.class);
	}
		
	public SequenceEditPanel(String title, MainWindow patch, Item2 seq)
	{
		super(title, patch, (byte) 6);
		sequence = seq;
		if (sequence == null)
		{
			Matrix4 wm = new Matrix4();
			wm.setIdentity();
			sequence = new Item2(controller.getScene(), "" + (getSequences() != null ? getSequences().size() : 0) + 1, "", 0L, wm);
			Matrix4 lf = new Matrix4();
			lf.setIdentity();
			sequence.setTransform(lf);
		}
		initialize();
	}
	
	@Override
	protected void createButtonPanel()
	{
		this.buttonPanel = new ButtonPanel(this, (byte)7);
		container.add(buttonPanel, strings[8]);
		completeLayout();
	}
	
	@Override
	protected void onOk()
	{
		String flag = getFlag();
		okButton.setName(strings[62]);
		if (sequence.getShots().size() == 0 && shots.size() == 0)
			if (JOptionPane.showConfirmDialog(this, strings[29], strings[23], JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
				return;
		this.applyFields();
		sequence.addShots(shots);	
		if (!controller.getSequences().contains(sequence))
		{
			if (getSequences() != null)
			{
				controller.addSequence(sequence);
				if (flag != null)
				{
					this.controller.updateSequence(sequence);
				}
			}
		}
		else
		{
			this.controller.updateSequence(sequence);
		}		
		this.setVisible(false);
	}
	
	@Override
	protected void onCancel()
	{
		if (JOptionPane.showConfirmDialog(this, strings[38], strings[2], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			this.setVisible(false);
	}
	
	private void applyFields()
	{
		sequence.setName(nameField.getText());
		String flag = getFlag();
		float x = Float.parseFloat(this.xField.getText());
		float y = Float.parseFloat(this.yField.getText());
		float z = Float.parseFloat(this.zField.getText());
		Vector33 v = Application.getInstance().getDocument().toWorld(x, y, z, true);
		Point32 pos = new Point32(v);
		Matrix4 wm = new Matrix4();		
		wm.setIdentity();
		wm.m03 = pos.x;
		wm.m13 = pos.y;
		wm.m23 = pos.z;
		sequence.setTransform(wm);			
		for (GanttTask shot : sequence.getShots())
		{
			SceneNode node = (SceneNode)shot;
			node.updateTransform();
			node.refresh();
		}
		if (this.getSelectedMode().getText() == strings[37])
		{
			sequence.setCameraMode(CameraMode.valueOf(strings[50]));
			if (flag == null)
				return;
		}
		sequence.setCameraMode(CameraMode.valueOf(strings[13]));
	}
	
	public void buildTablePanel(JPanel parent, JPanel panel)
	{
		parent.add(panel, strings[64]);
		String flag = getFlag();
		panel.setLayout(new MigLayout("", strings[1], strings[65]));
		panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), null), strings[67], TitledBorder.CENTER, TitledBorder.TOP, null, null));
				
		JScrollPane scrollPane = new JScrollPane();
		panel.add(scrollPane, strings[48]);
		
		Object[] columns = {strings[45], strings[0], strings[7], strings[11], strings[14], strings[34], strings[53], strings[41]};
		tableModel = new ShotTableModel(this, null, columns);
		
		if (sequence.getShots().size() > 0)
		{
			for (GanttTask x : sequence.getShots())
			{
				SceneNode item = (SceneNode)x;
				try
				{
					this.addShotRow(item);
				}
				catch (Throwable t)
				{
					System.out.println(t.toString());
				}
			}
		}
		this.table = new ShotTable(this, tableModel); 
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseAdapter(this));
	}
		  	
	public void buildSettingsPanel(JPanel parent)
	{ 
		parent.setLayout(new MigLayout("", strings[19], strings[51]));
		parent.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, new Color(255, 255, 255), null), strings[57], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		namePanel = new JPanel();
		namePanel.setLayout(new MigLayout("", strings[1], strings[65]));
		parent.add(namePanel, strings[55]);
					
		JCheckBox chckbxCamera = new JCheckBox(strings[61]);
		parent.add(chckbxCamera, strings[58]);
		chckbxCamera.addActionListener(new CameraToggleListener(this, parent));
		
		fieldsPanel = new FieldsPanel(this);
		fieldsPanel.setLayout(new MigLayout("", strings[1], strings[65]));
	
		this.buildNameRow(namePanel);
		this.buildPositionFields(fieldsPanel, true);
	}
	
	private void buildNameRow(JPanel row)
	{
		JLabel lblName = new JLabel(strings[30]);
		row.add(lblName, strings[31]);
		nameField = new JTextField();
		nameField.setText(sequence.getName());
		row.add(nameField, strings[20]);
		nameField.setColumns(10);
	}	
	
	JPanel fieldsPanel;
	
	private void buildPositionFields(final JPanel parent, boolean editing)
	{
		JLabel lblPosition = new JLabel(strings[4]);
		lblPosition.setEnabled(editing);
		parent.add(lblPosition, strings[31]);
		String flag = getFlag();
		Matrix4 m = sequence.getTransform();
		Vector33 v = new Vector33();
		Document4 doc = Application.getInstance().getDocument();
		if (m != null)
		{
			v = doc.toView(m.getM03(), m.getM13(), m.getM23(), true);
		}
		position = new Vector33(v.x, v.y, v.z);
		xField.setEnabled(editing);
		parent.add(xField, strings[27]);
		xField.setColumns(10);
		xField.setText("" + position.x);
		CaptionFactory.addChangeListener(this.xField, (event) -> 
		{ 
			position.x = Float.parseFloat(xField.getText());
			xDisplay.setText("" + DialogUtils.truncate3(position.x));
			this.firePositionChanged();
		});
		yField.setEnabled(editing);
		parent.add(yField, strings[15]);
		yField.setColumns(10);
		yField.setText("" + position.y);
		CaptionFactory.addChangeListener(this.yField, (event) -> 
		{ 
			position.y = Float.parseFloat(yField.getText());
			yDisplay.setText("" + DialogUtils.truncate3(position.y));
			this.firePositionChanged();
		});
		zField.setEnabled(editing);
		parent.add(zField, strings[28]);
		zField.setColumns(10);
		zField.setText("" + position.z);
		CaptionFactory.addChangeListener(this.zField, (event) -> 
		{ 
			position.z = Float.parseFloat(zField.getText());
			zDisplay.setText("" + DialogUtils.truncate3(position.z));
			this.firePositionChanged();
		});
		JLabel lblMode = new JLabel(strings[18]);
		lblMode.setEnabled(editing);
		parent.add(lblMode, strings[22]);
		
		JRadioButton automatic = new JRadioButton(strings[12]);
		JRadioButton manual = new JRadioButton(strings[17]);
		
		if (sequence.getCameraMode() == CameraMode.Sequenceur_Camera)
		{
			manual.setSelected(true);
			if (flag != null)
				automatic.setSelected(true);
		}
		else
		{
			automatic.setSelected(true); 
		}
		
		modeGroup = new ButtonGroup();
		modeGroup.add(automatic);
		modeGroup.add(manual);
		
		automatic.setEnabled(editing);
		manual.setEnabled(editing);
		parent.add(automatic, strings[21]);
		parent.add(manual, strings[70]);
	}
	
	public void buildShotPanel(JPanel parent, JPanel panel)
	{
		JPanel shotPanel = new JPanel();
		shotPanel.setLayout(new MigLayout("", strings[1], strings[65]));
		parent.add(shotPanel, strings[32]);	
		shotEditor = new ItemPropertiesPanel(this, new SceneNode(sequence));
		this.addPositionListener(shotEditor);
		this.addEditor(shotEditor);
		this.editorRegistry.add(shotEditor);
		shotPanel.add(shotEditor, strings[35]);
		this.buildAddButton(shotPanel);
	}
	
	private void buildAddButton(JPanel panel)
	{
		JButton addButton = new JButton(strings[26]);
		addButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				SceneNode shot = new SceneNode(sequence);
				shotEditor.setNode(shot);
				int count = tableModel.getRowCount() + 1;
				shot.setLabel("" + count);
				addShotRow(shot);
				shots.add(shot);
			}
		});
		panel.add(addButton, strings[22]);
	}
	
	private void addShotRow(SceneNode shot)
	{
		String name = shot.getLabel();
		String description = shot.getName();
		String tag = shot.getTargetName();
		String motionClip = shot.getResourceName();
		String start = shot.getResource() != null ? "" + DialogUtils.truncate3(shot.getResource().getOffsetMillis()) : "";
		String duration = DialogUtils.formatDuration(shot.getDuration());
		String loopMode = shot.getLoopMode();
		String content = (shot.getContent() != null ? shot.getContent() : "");
		Object[] row = {name, description, tag, motionClip, start, duration, loopMode, content };
		tableModel.addRow(row);
	}
	
	@Override
	public String getDescription()
	{
		String header = strings[52];
		String flag = getFlag();
		String description = strings[56] + strings[59];
		if (header != null)
			description = description + strings[5] + header + strings[9];
		description = description + strings[46] + 
		strings[68] + strings[39] + 
		strings[40] + strings[33] + 
		strings[44] + strings[47] + 
		strings[43] + strings[36] + 
		strings[69] + strings[6] + 
		strings[43] + strings[63] + 
		strings[60] + strings[66] + 
		strings[43] + strings[25] + 
		strings[49] + strings[43] + 
		strings[24] + strings[10] + 
		strings[43] + strings[3] + 
		strings[54];
		if (flag != null)
			Token.register(new Token[1]);
		return description;
	}
	
	private void firePositionChanged()
	{
		String flag = getFlag();
		PositionEvent event = new PositionEvent();
		event.put(strings[42], position);
		PositionListener[] listeners;
		for (PositionListener l : listeners = this.getPositionListeners())
			l.positionChanged(event);
	}

	private void fireIfHasListeners()
	{
		String flag = getFlag();
		if (this.getSelection() != null && this.getSelection().length > 0)
		{
			PositionEvent event = new PositionEvent();
			event.put(strings[16], position);
			PositionListener[] listeners;
			for (PositionListener l : listeners = this.getPositionListeners())
				l.positionChanged(event);
		}
	}

	static Project2 getController(SequenceEditPanel panel)
	{
		return panel.controller;
	}
	
	private static String flag;
	
	public static void setFlag(String value){flag = value;}
	
	public static String getFlag(){return flag;}

	private static final String[] strings;

	// Decodes the string table.
	static
	{
		String[] decoded = new String[71];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		SequenceEditPanel.setFlag(null);
		char chunkLength = '\u0003';
		int offset = -1;
		outer:
		while (true)
		{
			if (offset + 1 >= encodedLength) { strings = decoded; break; }
			int seed = 126;
			offset++;
			String chunk = encoded.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true)
			{
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int index = 0;
				int limit = chars.length;
				int key = seed;
				int checking;
				if (chars.length <= 1)
				{
					checking = 0;
				}
				else
				{
					checking = 1;
				}
				while (true)
				{
					if (checking != 0)
					{
						if (limit <= index)
						{
							String value = new String(chars).intern();
							switch (currentMode)
							{
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < encodedLength)
									{
										chunkLength = encoded.charAt(offset);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = 'L';
									offset = -1;
									break;
							}
							seed = 77;
							offset++;
							chunk = encoded.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						checking = 0;
						continue;
					}
					int xorKey = key;
					char[] target = chars;
					int at = index;
					while (true)
					{
						char current = target[at];
						int mask;
						switch (index % 7)
						{
							case 0:
								mask = 29;
								break;
							case 1:
								mask = 66;
								break;
							case 2:
								mask = 16;
								break;
							case 3:
								mask = 127;
								break;
							case 4:
								mask = 29;
								break;
							case 5:
								mask = 2;
								break;
							default:
								mask = 82;
								break;
						}
						target[at] = (char) (current ^ (xorKey ^ mask));
						index++;
						if (key != 0)
						{
							checking = 1;
							break;
						}
						xorKey = key;
						target = chars;
						at = key;
					}
				}
			}
		}
	}
}
