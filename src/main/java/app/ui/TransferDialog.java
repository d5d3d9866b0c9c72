package app.ui;

import geom.Vector3;
import geom.Matrix;
import geom.Vector33;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.IconLoader;
import unnamed.CaptionFactory;
import unnamed.LabelBorder;
import unnamed.Messages;
import unnamed.Item;
import unnamed.AngleUtil;
import unnamed.PropertyMap;
import unnamed.KeyHandler;
import unnamed.ExportableItem;
import unnamed.FileImportDialog;
import unnamed.PositionPanel;
import unnamed.AccessState;
import unnamed.CheckType;
import unnamed.Measure;
import unnamed.LengthUnit;
import unnamed.Document2;
import unnamed.Registry2;
import unnamed.Marker;
import unnamed.Context2;
import unnamed.Options;
import unnamed.MatrixUtil;
import unnamed.Document4;
import transfer.DialogMode;

public class TransferDialog extends JDialog implements KeyHandler {
	private static final long serialVersionUID = -2448291289378697311L;
	private static final String DEFAULT_TITLE;
	private PositionPanel positionField;
	private JRadioButton relativeRadio;
	private JTextField offsetXField;
	private JTextField offsetYField;
	private JTextField offsetZField;
	private JLabel offsetXLabel;
	private JLabel offsetYLabel;
	private JLabel offsetZLabel;
	private JTextField originXField;
	private JTextField originYField;
	private JTextField originZField;
	private JRadioButton absoluteRadio;
	private JRadioButton dualRadio;
	private JRadioButton ratioRadio;
	private JTextField scaleField;
	private JTextField scaleXField;
	private JTextField scaleYField;
	private JLabel scaleLabel;
	private JLabel scaleXLabel;
	private JLabel scaleYLabel;
	private JComboBox<Item> sourceCombo;
	private JComboBox<Item> targetCombo;
	private JComboBox<LengthUnit> unitXCombo;
	private JComboBox<LengthUnit> unitYCombo;
	private int result = 2;
	private JLabel unitXLabel;
	private JLabel unitYLabel;
	private Document2 context;
	private PropertyMap currentState;
	private PropertyMap savedState;
	private Options model;
	private DialogMode mode;
	ActionListener escListener = e -> confirm();
	private JButton copyButton;
	private JButton okButton;
	private static final String[] strings;

	static {
		String[] decoded = new String[92];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u000b';
		int position = -1;
		// the string table is stored as length-prefixed chunks in two XOR-masked blocks
		decode: while (position + 1 < dataLength) {
			int key = 110;
			position++;
			String chunk = data.substring(position, position + chunkLength);
			int block = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 68;
							break;
						case 1:
							mask = 114;
							break;
						case 2:
							mask = 45;
							break;
						case 3:
							mask = 94;
							break;
						case 4:
							mask = 5;
							break;
						case 5:
							mask = 72;
							break;
						default:
							mask = 83;
							break;
					}
					chars[index] = (char) (chars[index] ^ (key ^ mask));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				decoded[count++] = value;
				position += chunkLength;
				if (block == 0) {
					if (position < dataLength) {
						chunkLength = data.charAt(position);
					} else {
						break decode;
					}
				} else {
					if (position < dataLength) {
						chunkLength = data.charAt(position);
						continue decode;
					}
					data = "";
					dataLength = data.length();
					chunkLength = '\r';
					position = -1;
				}
				key = 47;
				position++;
				chunk = data.substring(position, position + chunkLength);
				block = 0;
			}
		}
		strings = decoded;
		DEFAULT_TITLE = strings[65];
	}

	public TransferDialog(Window parent, Document2 context, Options model, DialogMode mode) {
		super(parent, mode == DialogMode.FREE ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
		Marker[] markers = DialogMode.getMarkers();
		this.mode = mode;
		if (this.mode == DialogMode.FREE) {
			setType(Window.Type.UTILITY);
		}

		this.model = model;
		if (context != null) {
			this.context = context;
			this.currentState = this.context.getState();
			this.savedState = this.context.getState();
		}

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(this.escListener, stroke, 2);
		String itemName = this.context != null && this.context.getDisplayName() != null ? this.context.getDisplayName() + strings[44] : "";
		this.setTitle(itemName + Messages.get(strings[23]));
		this.setResizable(false);
		this.setDefaultCloseOperation(2);
		this.addWindowListener(new TransferDialogWindowListener(this));
		JPanel mainPanel = new JPanel();
		this.getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(mainPanel, strings[32]);
		mainPanel.setLayout(new MigLayout("", strings[56], strings[77]));
		JPanel positionPanel = this.createPositionPanel();
		mainPanel.add(positionPanel, strings[43]);
		JPanel offsetPanel = this.createOffsetPanel();
		mainPanel.add(offsetPanel, strings[25]);
		JPanel originPanel = this.createOriginPanel();
		mainPanel.add(originPanel, strings[87]);
		JPanel scalePanel = this.createScalePanel();
		mainPanel.add(scalePanel, strings[22]);
		JPanel conversionPanel = this.createConversionPanel();
		mainPanel.add(conversionPanel, strings[11]);
		JPanel buttonPanel = this.createButtonPanel();
		this.getContentPane().add(buttonPanel, strings[50]);
		this.refreshState();
		this.pack();
		if (markers == null) {
			Marker.setMarkers(new Marker[2]);
		}

	}

	private JPanel createConversionPanel() {
		Marker[] markers = DialogMode.getMarkers();
		JPanel panel = new JPanel();
		JLabel typeLabel = new JLabel(strings[60]);
		typeLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(typeLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[38], strings[29]));
		JLabel sourceLabel = new JLabel(Messages.get(strings[63]));
		Marker[] activeMarkers = markers;
		panel.add(sourceLabel, strings[35]);
		boolean readOnly = this.mode == DialogMode.EXPORT;
		boolean editable = this.mode == DialogMode.IMPORT;
		this.sourceCombo = FileImportDialog.createDefaultCombo();
		this.sourceCombo.setEnabled(!readOnly);
		panel.add(this.sourceCombo, strings[9]);
		sourceLabel = new JLabel(Messages.get(strings[69]));
		panel.add(sourceLabel, strings[41]);
		this.targetCombo = FileImportDialog.createDefaultCombo();
		this.targetCombo.setEnabled(!editable);
		panel.add(this.targetCombo, strings[79]);
		Item item = this.model.getDefaultItem();
		if (item != null) {
			this.setSourceItem(item);
			this.setTargetItem(item);
			if (activeMarkers != null) {
				return panel;
			}
		}

		this.sourceCombo.setEnabled(false);
		this.targetCombo.setEnabled(false);
		return panel;
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", strings[52], strings[24]));
		JButton viewButton = new JButton(Messages.get(this.mode == DialogMode.FREE ? strings[81] : strings[0]));
		if (this.mode != DialogMode.FREE) {
			viewButton.setIcon(IconLoader.getIcon(strings[61], strings[36], 16));
		}

		viewButton.addActionListener(e -> this.confirm());
		buttonPanel.add(viewButton, strings[46]);
		this.copyButton = new JButton(Messages.get(strings[10]));
		this.copyButton.setIcon(IconLoader.getIcon(strings[31], strings[55], 16));
		this.copyButton.addActionListener(e -> this.exportChanges());
		this.copyButton.setVisible(this.mode == DialogMode.FREE);
		buttonPanel.add(this.copyButton, strings[90]);
		JButton item = new JButton(Messages.get(strings[4]));
		item.setIcon(IconLoader.getIcon(strings[31], strings[39], 24));
		item.addActionListener(e -> this.apply());
		buttonPanel.add(item, strings[47]);
		item.setVisible(this.mode == DialogMode.FREE);
		this.okButton = new JButton(Messages.get(this.mode == DialogMode.FREE ? strings[5] : strings[1]));
		this.okButton.setIcon(IconLoader.getIcon(strings[31], strings[8], 16));
		this.okButton.addActionListener(e -> {
			try {
				this.result = 0;
				if (this.mode == DialogMode.FREE && this.context != null) {
					this.context.applyTransform(AngleUtil.identity(), this.currentState, false, true, false);
				}
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
			}

			this.dispose();
		});
		buttonPanel.add(this.okButton, strings[12]);
		this.getRootPane().setDefaultButton(this.okButton);
		this.setButtonsEnabled(false);
		return buttonPanel;
	}

	private JPanel createPositionPanel() {
		JPanel panel = new JPanel();
		String title = strings[76];
		JLabel titleLabel = new JLabel(Messages.get(title));
		titleLabel.setOpaque(true);
		panel.setToolTipText(Messages.get(title + strings[66]));
		panel.setLayout(new MigLayout(strings[62], strings[20], strings[2]));
		AccessState access = this.mode == DialogMode.FREE ? AccessState.ENABLED : AccessState.READ_ONLY;
		this.positionField = new PositionPanel(new Messages(title), true, CheckType.POSITION3, access, null);
		this.loadPosition();
		panel.add(this.positionField, strings[59]);
		return panel;
	}

	private void loadPosition() {
		Marker[] markers = DialogMode.getMarkers();
		if (this.mode != DialogMode.FREE) {
			this.positionField.setPosition(new Vector33());
			if (markers != null) {
				return;
			}
		}

		Vector33 currentPosition = this.context == null ? new Vector33() : this.context.getNode().getPosition();
		Vector33 position = this.model.toDisplayPosition(currentPosition.x, currentPosition.y, currentPosition.z, Registry2.getInstance().getActiveItem());
		this.positionField.setPosition(position);
	}

	private JPanel createOffsetPanel() {
		JPanel panel = new JPanel();
		JLabel titleLabel = new JLabel(Messages.get(strings[7]));
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[58], strings[3]));
		JRadioButton absoluteRadio = new JRadioButton(Messages.get(strings[86]));
		absoluteRadio.addActionListener(e -> this.refreshState());
		ButtonGroup group = new ButtonGroup();
		group.add(absoluteRadio);
		absoluteRadio.setSelected(true);
		panel.add(absoluteRadio, strings[72]);
		this.relativeRadio = new JRadioButton(Messages.get(strings[68]));
		this.relativeRadio.addActionListener(e -> this.refreshState());
		this.relativeRadio.setEnabled(this.mode == DialogMode.FREE);
		group.add(this.relativeRadio);
		this.relativeRadio.setSelected(false);
		panel.add(this.relativeRadio, strings[48]);
		this.offsetXLabel = new JLabel("");
		panel.add(this.offsetXLabel, strings[41]);
		this.offsetXField = new JTextField("");
		panel.add(this.offsetXField, strings[6]);
		this.offsetYLabel = new JLabel("");
		panel.add(this.offsetYLabel, strings[45]);
		this.offsetYField = new JTextField("");
		panel.add(this.offsetYField, strings[89]);
		this.offsetZLabel = new JLabel("");
		panel.add(this.offsetZLabel, strings[57]);
		this.offsetZField = new JTextField("");
		panel.add(this.offsetZField, strings[74]);
		return panel;
	}

	private JPanel createOriginPanel() {
		JPanel panel = new JPanel();
		JLabel titleLabel = new JLabel(Messages.get(strings[14]));
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[21], strings[75]));
		JLabel label = new JLabel(Messages.get(strings[83]));
		label.setHorizontalAlignment(0);
		panel.add(label, strings[73]);
		label = new JLabel(strings[16]);
		label.setHorizontalAlignment(0);
		panel.add(label, strings[30]);
		panel.add(new JLabel(""), strings[42]);
		this.originXField = new JTextField();
		this.originXField.setText("");
		panel.add(this.originXField, strings[19]);
		panel.add(new JLabel(""), strings[85]);
		this.originYField = new JTextField();
		this.originYField.setText("");
		panel.add(this.originYField, strings[34]);
		panel.add(new JLabel(""), strings[15]);
		this.originZField = new JTextField();
		this.originZField.setText("");
		panel.add(this.originZField, strings[13]);
		if (this.mode == DialogMode.EXPORT) {
			titleLabel.setEnabled(false);
			CaptionFactory.setEnabledRecursively(panel, false);
		}

		return panel;
	}

	private JPanel createScalePanel() {
		JPanel panel = new JPanel();
		JLabel titleLabel = new JLabel(Messages.get(strings[28]));
		titleLabel.setOpaque(true);
		panel.setBorder(new LabelBorder(titleLabel, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[49], strings[3]));
		ButtonGroup group = new ButtonGroup();
		this.absoluteRadio = new JRadioButton(Messages.get(strings[18]));
		this.absoluteRadio.addActionListener(e -> this.refreshState());
		this.absoluteRadio.setSelected(true);
		panel.add(this.absoluteRadio, strings[71]);
		group.add(this.absoluteRadio);
		this.dualRadio = new JRadioButton(Messages.get(strings[64]));
		this.dualRadio.addActionListener(e -> this.refreshState());
		panel.add(this.dualRadio, strings[88]);
		group.add(this.dualRadio);
		this.ratioRadio = new JRadioButton(Messages.get(strings[82]));
		this.ratioRadio.addActionListener(e -> this.refreshState());
		panel.add(this.ratioRadio, strings[88]);
		group.add(this.ratioRadio);
		this.scaleLabel = new JLabel(Messages.get(strings[65], ""));
		panel.add(this.scaleLabel, strings[70]);
		this.scaleField = new JTextField(strings[33]);
		panel.add(this.scaleField, strings[26]);
		this.scaleXLabel = new JLabel(Messages.get(strings[65], ""));
		panel.add(this.scaleXLabel, strings[80]);
		this.scaleXField = new JTextField(strings[67]);
		panel.add(this.scaleXField, strings[84]);
		this.scaleYLabel = new JLabel(Messages.get(strings[65], ""));
		panel.add(this.scaleYLabel, strings[27]);
		this.scaleYField = new JTextField(strings[67]);
		panel.add(this.scaleYField, strings[40]);
		this.unitXLabel = new JLabel(Messages.get(strings[78]));
		panel.add(this.unitXLabel, strings[37]);
		this.unitXCombo = new JComboBox<>();
		this.unitXCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		this.unitXCombo.setSelectedItem(LengthUnit.METRE);
		this.unitXCombo.addActionListener(e -> this.updateScale());
		panel.add(this.unitXCombo, strings[54]);
		this.unitYLabel = new JLabel(Messages.get(strings[17]));
		panel.add(this.unitYLabel, strings[51]);
		this.unitYCombo = new JComboBox<>();
		this.unitYCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		this.unitYCombo.setSelectedItem(LengthUnit.METRE);
		this.unitYCombo.addActionListener(e -> this.updateScale());
		this.unitXLabel.setEnabled(this.mode != DialogMode.EXPORT);
		this.unitXCombo.setEnabled(this.mode != DialogMode.EXPORT);
		this.unitYLabel.setEnabled(this.mode != DialogMode.IMPORT);
		this.unitYCombo.setEnabled(this.mode != DialogMode.IMPORT);
		panel.add(this.unitYCombo, strings[91]);
		if (this.mode != DialogMode.FREE) {
			this.absoluteRadio.setEnabled(false);
			this.dualRadio.setEnabled(false);
			this.ratioRadio.setSelected(true);
			this.refreshState();
		}

		return panel;
	}

	private void updateScale() {
		LengthUnit xUnit = (LengthUnit) this.unitXCombo.getSelectedItem();
		LengthUnit yUnit = (LengthUnit) this.unitYCombo.getSelectedItem();
		Measure scale = new Measure(xUnit, 1.0).convertTo(yUnit);
		this.scaleField.setText(Double.toString(scale.doubleValue()));
	}

	private void refreshState() {
		Marker[] markers = DialogMode.getMarkers();
		boolean enabled = this.relativeRadio.isSelected();
		String sign = enabled ? "" : "";
		this.offsetXLabel.setText(sign + "");
		this.offsetYLabel.setText(sign + "");
		this.offsetZLabel.setText(sign + "");
		boolean dualScale = this.dualRadio.isSelected();
		boolean ratioScale = this.ratioRadio.isSelected();
		this.scaleField.setEnabled(!ratioScale);
		this.scaleLabel.setEnabled(!ratioScale);
		this.scaleXField.setVisible(dualScale);
		this.scaleXLabel.setVisible(dualScale);
		this.scaleYField.setVisible(dualScale);
		this.scaleYLabel.setVisible(dualScale);
		this.unitXLabel.setVisible(ratioScale);
		this.unitXCombo.setVisible(ratioScale);
		this.unitYLabel.setVisible(ratioScale);
		this.unitYCombo.setVisible(ratioScale);
		if (ratioScale) {
			this.updateScale();
		}

		if (!dualScale) {
			this.scaleLabel.setText(Messages.get(strings[53], ""));
			if (markers != null) {
				return;
			}
		}

		this.scaleLabel.setText(Messages.get(strings[65], ""));
	}

	@Override
	public void setVisible(boolean visible) {
		Marker[] markers = DialogMode.getMarkers();
		if (visible) {
			Context2.getInstance().registerWindow(this);
			this.setLocationRelativeTo(Context2.getInstance().getMainWindow());
			if (markers == null) {
				Context2.getInstance().unregisterWindow(this);
			}
		} else {
			Context2.getInstance().unregisterWindow(this);
		}

		super.setVisible(visible);
	}

	public int getResult() {
		return this.result;
	}

	protected void apply() {
		this.commit(true);
	}

	protected void exportChanges() {
		try {
			Matrix exportMatrix = new Matrix();

			try {
				exportMatrix.setIdentity();
				if (this.context != null) {
					this.context.applyTransform(exportMatrix, this.savedState, false, true, true);
					this.currentState = this.savedState;
				}
			} catch (Exception ex) {
				throw wrapException(ex);
			}

			this.setButtonsEnabled(false);
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

	}

	private void setButtonsEnabled(boolean enabled) {
		this.copyButton.setEnabled(enabled);
		if (this.mode == DialogMode.FREE) {
			this.okButton.setEnabled(enabled);
		}

	}

	protected void confirm() {
		this.exportChanges();
		this.dispose();
	}

	protected void cancel() {
		this.commit(false);
		this.dispose();
	}

	private void commit(boolean recordHistory) {
		try {
			this.result = 0;
			if (this.context == null) {
				return;
			}

			Matrix resultMatrix = this.buildResult();

			try {
				this.context.applyTransform(resultMatrix, this.currentState, false, true, recordHistory);
				this.currentState = this.context.getState();
				this.setButtonsEnabled(recordHistory);
				if (!recordHistory) {
					this.resetPending();
				}
			} catch (Exception ex) {
				throw wrapException(ex);
			}

			if (this.relativeRadio.isSelected()) {
				this.loadPosition();
			}
		} catch (Exception ex) {
			System.err.println(ex.getMessage());
		}

	}

	protected void resetPending() {
		this.savedState = this.currentState;
		this.result = 0;
		this.setButtonsEnabled(false);
	}

	protected Matrix buildResult() {
		return MatrixUtil.buildTransform(this.relativeRadio.isSelected(), this.getPosition(), this.getOffset(), this.getOrigin(), this.computeScale(), this.model, this.getTargetItem(), this.getSourceItem());
	}

	protected Vector33 getPosition() {
		return this.positionField.getPosition();
	}

	public void setOffset(Vector3 offset) {
		this.offsetXField.setText(Double.toString(offset.x));
		this.offsetYField.setText(Double.toString(offset.y));
		this.offsetZField.setText(Double.toString(offset.z));
	}

	public Vector3 getOffset() {
		Vector3 offset = new Vector3();
		Double value = LengthUnit.parse(this.offsetXField.getText());
		offset.x = value == null ? 0.0 : value;
		value = LengthUnit.parse(this.offsetYField.getText());
		offset.y = value == null ? 0.0 : value;
		value = LengthUnit.parse(this.offsetZField.getText());
		offset.z = value == null ? 0.0 : value;
		return offset;
	}

	public void setOrigin(Vector3 origin) {
		this.originXField.setText(Double.toString(origin.x));
		this.originYField.setText(Double.toString(origin.y));
		this.originZField.setText(Double.toString(origin.z));
	}

	public Vector3 getOrigin() {
		Marker[] markers = DialogMode.getMarkers();
		Vector3 origin = new Vector3();
		Marker[] markersCopy = markers;
		Double value = LengthUnit.parse(this.originXField.getText());
		origin.x = value == null ? 0.0 : value;
		value = LengthUnit.parse(this.originYField.getText());
		origin.y = value == null ? 0.0 : value;
		value = LengthUnit.parse(this.originZField.getText());
		origin.z = value == null ? 0.0 : value;
		if (Marker.getMarkers() == null) {
			DialogMode.setMarkers(new Marker[1]);
		}

		return origin;
	}

	public Item getSourceItem() {
		return (Item) this.sourceCombo.getSelectedItem();
	}

	public Item getTargetItem() {
		return (Item) this.targetCombo.getSelectedItem();
	}

	public void setSourceItem(Item item) {
		this.sourceCombo.setSelectedItem(item);
	}

	public void setTargetItem(Item item) {
		this.targetCombo.setSelectedItem(item);
	}

	public LengthUnit getUnitX() {
		return (LengthUnit) this.unitXCombo.getSelectedItem();
	}

	public LengthUnit getUnitY() {
		return (LengthUnit) this.unitYCombo.getSelectedItem();
	}

	public void setUnitX(LengthUnit unit) {
		this.unitXCombo.setSelectedItem(unit);
	}

	public void setUnitY(LengthUnit unit) {
		this.unitYCombo.setSelectedItem(unit);
	}

	private Vector3 computeScale() {
		Double scaleValue = LengthUnit.parse(this.scaleField.getText());
		if (scaleValue == null) {
			scaleValue = 1.0;
		}

		Double scaleXValue = !this.dualRadio.isSelected() ? scaleValue : LengthUnit.parse(this.scaleXField.getText());
		if (scaleXValue == null) {
			scaleXValue = 1.0;
		}

		Double scaleYValue = !this.dualRadio.isSelected() ? scaleValue : LengthUnit.parse(this.scaleYField.getText());
		if (scaleYValue == null) {
			scaleYValue = 1.0;
		}

		ExportableItem exportItem = Registry2.getInstance().getActiveItem();
		Vector3 result = Document4.convertScale(new Vector3(scaleValue, scaleXValue, scaleYValue), exportItem, this.model);
		result.x = Math.abs(result.x);
		result.y = Math.abs(result.y);
		result.z = Math.abs(result.z);
		return result;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return this.isActive();
	}

	private static Exception wrapException(Exception exception) {
		return exception;
	}
}
