package unnamed;

import geom.Matrix;
import geom.Matrix4;
import math.Quaternion;
import geom.Vector33;
import geom.Vector3f;

import annotations.NonNull;

import java.awt.Color;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ItemPropertiesPanel extends JPanel implements NodeEventHandler, PositionListener, ModelObserver {
	protected BasePanel project;
	protected MainWindow viewSettings;
	protected AppController itemTree;
	protected Context2 selectionModel;
	protected AppState document;
	protected GanttTask item;
	private ListController groupDialog;
	private HashMap<String, FieldOption> itemsByName = new HashMap<>();
	private JTextField xField;
	private JTextField yField;
	private JTextField zField;
	private Preset selectedGroup;
	private JComboBox itemCombo;
	private JComboBox groupCombo;
	/**
	 * Specifies the shape.
	 */
	JComboBox shapeCombo;
	private JComboBox unitCombo;
	private JTextField nameField;

	private JTextField distanceField;

	private Vector33 originVector = new Vector33();

	private JLabel zLabel;

	private JLabel yLabel;

	private JLabel xLabel;

	private Vector33 currentVector = new Vector33();

	private Vector33 deltaVector = new Vector33();

	private JCheckBox activeCheck;

	private JPanel groupPanel;

	JPanel contentPanel;

	private JCheckBox enabledCheck;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new StartupTask());
	}

	/** Opens the properties panel in a window of its own; without a project the panel stays empty. */
	static class StartupTask implements Runnable {
		@Override
		public void run() {
			JFrame frame = new JFrame();
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setContentPane(new ItemPropertiesPanel(null, null));
			frame.setBounds(100, 100, 450, 300);
			frame.setVisible(true);
		}
	}

	public GanttTask getItem() {
		return item;
	}

	/** Shows the task in the panel instead of the one it shows: the panel is built again for it. */
	public void setNode(GanttTask node) {
		this.item = node;
		this.document = this.item.getState();
		this.removeAll();
		this.buildLayout();
		this.refreshFields();
	}

	private Document2 getTarget() {

		if (item == null) {
			return null;
		}
		if (item.getTarget() != null) {
			return item.getTarget();
		} else {
			return getSelectedObject();
		}
	}

	private Document2 getSelectedObject() {
		String selectedItem = (String) itemCombo.getSelectedItem();
		return itemTree.findItem(selectedItem);
	}

	/**
	 * Create the panel.
	 */
	public ItemPropertiesPanel(BasePanel project, @NonNull GanttTask item) {
		this.project = project;
		if (this.project == null) {
			return;
		}
		viewSettings = project.getMainWindow();
		this.itemTree = project.getController();
		this.selectionModel = project.getContext();
		this.item = item;
		this.document = this.item.getState();
		if (this.item == null || viewSettings == null || itemTree == null) {
			return;
		}
		setBounds(100, 100, 450, 300);
		setLayout(new MigLayout("", strings[12], strings[65]));
		setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, Color.WHITE, null), strings[19],
				TitledBorder.CENTER, TitledBorder.TOP, null, null));
		if (!this.item.getLinkedTasks().isEmpty()) {
			groupDialog = new ListController(strings[38], this.itemTree,
					this.item);
		}
		Matrix4 loc = this.document.getTransform();
		Document4 dNode6 = Registry2.getInstance().getDocument();
		if (loc != null) {
			originVector = dNode6.toVector(loc.m03, loc.m13, loc.m23, true);
		}
		this.buildLayout();
		this.refreshFields();
	}

	private void refreshFields() {
		if (this.item == null) {
			return;
		}
		if (this.item.getTarget() != null) {
			this.itemCombo.setSelectedItem(item.getTarget().getName());
		}
		if (this.item.getResource() != null) {
			this.groupCombo.setSelectedItem(item.getResource().getName());
		}
		Preset group = this.item.getResource();
		if (group != null) {
			selectedGroup = group;
		}
		// duration
		long duration = this.item.getDuration();
		TimeUnit2 unit = DialogUtils.largestTimeUnit(duration);
		double div = duration / TimeUnit2.toBase(Integer.valueOf(1), unit);
		this.distanceField.setText(div + "");
		this.unitCombo.setSelectedItem(unit);
		
		Matrix4 currentTransform = this.item.getTransform();
		Matrix4 delta = this.item.getDelta();

		Document4 dNode6 = Registry2.getInstance().getDocument();
		if (currentTransform != null) {
			currentVector = dNode6.toVector(currentTransform.getM03(),
					currentTransform.getM13(), currentTransform.getM23(), true);
		}
		Vector33 deltaVector = new Vector33();
		if (delta != null) {
			deltaVector = dNode6.toVector(delta.getM03(), delta.getM13(),
					delta.getM23(), true);
		}
		this.deltaVector = deltaVector;

		this.xField.setText(currentTransform != null
				? DialogUtils.format(currentVector.x) + "" : "");
		this.yField.setText(currentTransform != null
				? DialogUtils.format(currentVector.y) + "" : "");
		this.zField.setText(currentTransform != null
				? DialogUtils.format(currentVector.z) + "" : "");

		this.xLabel.setText(strings[35] + (deltaVector.x >= 0.0 ? strings[77] : "")
				+ DialogUtils.format(deltaVector.x) + "");
		this.yLabel.setText(strings[9] + (deltaVector.y >= 0.0 ? strings[10] : "")
				+ DialogUtils.format(deltaVector.y) + "");
		this.zLabel.setText(strings[34] + (deltaVector.z >= 0.0 ? strings[10] : "")
				+ DialogUtils.format(deltaVector.z) + "");

		// shape
		if (this.item.hasNote()) {
			this.shapeCombo.setSelectedItem(item.getNoteName());
		}
	}

	protected void buildLayout() {
		groupPanel = new JPanel();
		groupPanel.setLayout(new MigLayout("", strings[21], strings[37]));
		add(groupPanel, strings[43]);
		{
			this.enabledCheck = new JCheckBox(strings[82]);
			add(enabledCheck, strings[28]);

			enabledCheck.addActionListener(new EnabledToggleListener(this));
		}
		contentPanel = new ItemContentPanel(this);
		contentPanel.setLayout(new MigLayout("", strings[12], strings[2]));
		this.buildSections();
		this.addSections(true);

		this.validate();
		this.repaint(50);
	}

	private void addNameRow() {
		JLabel label_1 = new JLabel(strings[66]);
		groupPanel.add(label_1, strings[79]);

		nameField = new JTextField();
		nameField.setText(item != null ? item.getName() : "");
		nameField.setColumns(10);
		groupPanel.add(nameField, strings[48]);
	}

	private void buildSections() {
		this.addNameRow();
		this.addLayerRow();
		this.addGroupRow();
	}

	/**
	 * @param enabled
	 */
	private void addSections(boolean enabled) {
		this.addDistanceControls(enabled);
		this.addOptionControls(enabled);
		this.addSnapControls(enabled);
		this.addActionControls(enabled);
	}

	/**
	 * @param enabled
	 */
	private void addActionControls(boolean enabled) {
		Consumer<FieldEvent> linkUpdater = event -> {
			if (event instanceof ChangeEvent2) {
				itemTree.getLinker().link((ChangeEvent2) event, this.project);
			} else if (event instanceof LinkEvent) {
				itemTree.getLinker().link((LinkEvent) event, this.project);
			}
		};
		JLabel label = new JLabel(strings[54]);
		label.setEnabled(enabled);
		this.contentPanel.add(label, strings[7]);
		this.addItemCombo(enabled);
		JButton recalculateShapesButton = new JButton(strings[24]);
		recalculateShapesButton.setEnabled(true);
		recalculateShapesButton.addActionListener(e -> {
			Document2 target = this.getSelectedObject();
			if (target instanceof FieldEvent) {
				linkUpdater.accept((FieldEvent) target);
			}
		});
		recalculateShapesButton.setEnabled(enabled);
		this.contentPanel.add(recalculateShapesButton, strings[42]);
	}

	/**
	 * @param enabled
	 */
	private void addDistanceControls(boolean enabled) {
		JLabel node = new JLabel(strings[45]);
		node.setEnabled(enabled);
		contentPanel.add(node, strings[4]);

		distanceField = new JTextField();
		distanceField.setEnabled(enabled);
		contentPanel.add(distanceField, strings[26]);
		distanceField.setColumns(10);
		distanceField.setText("");

		this.unitCombo = new JComboBox<TimeUnit2>(TimeUnit2.values());
		unitCombo.setEnabled(enabled);
		contentPanel.add(unitCombo, strings[69]);
	}

	private void addGroupRow() {
		JLabel presetLabel = new JLabel(strings[47]);
		this.groupPanel.add(presetLabel, strings[31]);
		this.refreshGroupCombo();
		JButton editButton = new JButton(strings[20]);
		editButton.addActionListener(e -> new Guard(this.itemTree, this.selectedGroup).setVisible(true));
		this.groupPanel.add(editButton, strings[58]);
	}

	/**
	 * @param enabled
	 */
	private void addOptionControls(boolean enabled) {
		if (this.item.getLinkedTasks().size() == 0) {
			return;
		}
		this.activeCheck = new JCheckBox(strings[61]);
		JButton editButton = new JButton(strings[18]);
		editButton.setEnabled(false);
		if (!this.item.getLinkedTasks().isEmpty()) {
			editButton.setEnabled(true);
			this.activeCheck.setSelected(true);
		}
		// the edit button follows the check box
		this.activeCheck.addActionListener(e -> editButton
				.setEnabled(((JCheckBox) e.getSource()).isSelected()));
		this.activeCheck.setEnabled(enabled);
		this.contentPanel.add(this.activeCheck, strings[5]);
		editButton.addActionListener(e -> {
			groupDialog.setVisible(true);
			groupDialog.pack();
		});
		this.contentPanel.add(editButton, strings[13]);
	}

	private void addLayerRow() {
		JLabel groupLabel = new JLabel(strings[63]);
		this.groupPanel.add(groupLabel, strings[68]);
		this.refreshItemCombo();
		JButton findButton = new JButton(strings[70]);
		findButton.addActionListener(e -> {
			Document2 target = this.getTarget();
			if (target != null) {
				PropertyMap outTraits = this.itemTree
						.getProperties(target.getName());
				Matrix r = new Matrix();
				r.setIdentity();

				target.applyTransform(r, outTraits, true, true, true);
				MainWindow.dispatchEvent(target);
			}
		});
		this.groupPanel.add(findButton, strings[32]);
	}

	public void applyCurrent() {
		this.apply(this.item);
	}

	/**
	 * @param target
	 */
	public void apply(GanttTask target) {
		double distance = Double.parseDouble(this.distanceField.getText());
		TimeUnit2 unit = (TimeUnit2) this.unitCombo.getSelectedItem();
		long dist = (long) TimeUnit2.toBase(distance, unit);
		Document4 dNode6 = Registry2.getInstance().getDocument();
		String shapeName = (String) shapeCombo.getSelectedItem();
		FieldOption shape = this.itemsByName.get(shapeName);
		if (target != null) {
			Document2 linkedItem = this.getTarget();
			ArrayList groups = (this.activeCheck != null && this.activeCheck.isSelected())
					? groupDialog.getRows() : null;
			PropertyMap inTraits = (linkedItem != null) ? this.itemTree.getProperties(linkedItem.getName())
					: null;
			Matrix r = AngleUtil.zero();
			target.setSchedule(dist, nameField.getText(), selectedGroup, linkedItem, inTraits, r,
					groups);
		}
		if (target !=  null) {
			this.itemTree
					.update(target.getState());
		}
	}

	private void addItemCombo(boolean enabled) {
		List<FieldOption> modifierList = (this.getTarget() != null)
				? this.getTarget().getFieldOptions() : null;
		String[] items = null;
		if (modifierList != null) {
			items = new String[modifierList.size()];
			for (int i = 0; i < modifierList.size(); i++) {
				FieldOption option = modifierList.get(i);
				items[i] = option.getName();
				this.itemsByName.put(option.getName(), option);
			}
		}
		if (items == null || items.length <= 0) {
			this.shapeCombo = new JComboBox();
			this.shapeCombo.setEnabled(enabled);
			contentPanel.add(shapeCombo, strings[51]);
		} else {
			this.shapeCombo = new JComboBox(items);
			this.shapeCombo.setEnabled(enabled);
			contentPanel.add(shapeCombo, strings[51]);
		}
	}

	/**
	 * @param enabled
	 */
	@Deprecated
	private void addSnapControls(boolean enabled) {
		JLabel label = new JLabel(strings[46]);
		label.setEnabled(enabled);
		contentPanel.add(label, strings[71]);
		this.addCoordinateFields(enabled);

		JButton snapButton = new JButton(strings[74]);
		snapButton.addActionListener(e -> {
			Document4 dNode6 = Registry2.getInstance().getDocument();
			boolean boundsInclusive = true;
			Matrix4 locationMatrix4 = AngleUtil.identity();
			locationMatrix4.setTranslation(new Vector3f(MatrixUtil.convert(currentVector)));
			Document2 target = this.getTarget();
			if (target != null) {
				PropertyMap inTraits = target.getDefaultAttributes();
				Matrix4 locM = GanttTask.createMatrix(inTraits, target);
				Quaternion q = new Quaternion();
				locM.getRotationScale(q);
				locationMatrix4.setRotation(q);
				Log.logger.error(strings[83]);
				target.applyAnchorTransform(new Matrix(locationMatrix4), inTraits, true, true);
				MainWindow.dispatchEvent(target);
			}
		});
		snapButton.setEnabled(enabled);
		contentPanel.add(snapButton, strings[62]);
	}

	/**
	 * @param enabled
	 */
	private void addCoordinateFields(boolean enabled) {
		xField = new JTextField();
		xField.setEnabled(enabled);
		contentPanel.add(xField, strings[0]);
		xField.setColumns(10);
		xField.setText(this.getTarget() != null
				? DialogUtils.format(currentVector.x) + "" : "");
		ChangeListener blurListener = event -> {
			Vector33 deltaV = deltaVector;
			currentVector.x = Float.parseFloat(xField.getText());
			deltaV.x = currentVector.x - originVector.x;
			xLabel.setText(strings[56] + (deltaV.x >= 0.0 ? strings[10] : "")
					+ DialogUtils.format(deltaV.x) + "");
		};
		CaptionFactory.addChangeListener(xField, blurListener);
		xLabel = new JLabel(strings[59] + (deltaVector.x >= 0.0 ? strings[10] : "")
				+ DialogUtils.format(deltaVector.x) + "");
		xLabel.setEnabled(enabled);
		contentPanel.add(xLabel, strings[22]);

		yField = new JTextField();
		yField.setEnabled(enabled);
		contentPanel.add(yField, strings[23]);
		yField.setColumns(10);
		yField.setText(this.getTarget() != null
				? DialogUtils.format(currentVector.y) + "" : "");
		ChangeListener blurListener1 = event -> {
			Vector33 deltaV = deltaVector;
			currentVector.y = Float.parseFloat(yField.getText());
			deltaV.y = currentVector.y - originVector.y;
			yLabel.setText(strings[53] + (deltaV.y >= 0.0 ? strings[10] : "")
					+ DialogUtils.format(deltaV.y) + "");
		};
		CaptionFactory.addChangeListener(yField, blurListener1);
		yLabel = new JLabel(strings[1] + (deltaVector.y >= 0.0 ? strings[10] : "")
				+ DialogUtils.format(deltaVector.y) + "");
		yLabel.setEnabled(enabled);
		contentPanel.add(yLabel, strings[33]);

		zField = new JTextField();
		zField.setEnabled(enabled);
		contentPanel.add(zField, strings[67]);
		zField.setColumns(10);
		zField.setText(this.getTarget() != null
				? DialogUtils.format(currentVector.z) + "" : "");
		ChangeListener blurListener2 = event -> {
			Vector33 deltaV = deltaVector;
			currentVector.z = Float.parseFloat(zField.getText());
			deltaV.z = currentVector.z - originVector.z;
			zLabel.setText(strings[50] + (deltaV.z >= 0.0 ? strings[10] : "")
					+ DialogUtils.format(deltaV.z) + "");
		};
		CaptionFactory.addChangeListener(zField, blurListener2);
		zLabel = new JLabel(strings[40] + (deltaVector.z >= 0.0 ? strings[10] : "")
				+ DialogUtils.format(deltaVector.z) + "");
		zLabel.setEnabled(enabled);
		contentPanel.add(zLabel, strings[17]);
	}

	private void refreshGroupCombo() {
			List<Preset> groupTargets = this.itemTree.getPresets();
			String[] items = null;
			if (groupTargets != null) {
				items = new String[groupTargets.size()];
				for (int i = 0; i < groupTargets.size(); i++) {
					Preset option = groupTargets.get(i);
					items[i] = option.getName();
				}
			}
			if (items == null || items.length <= 0) {
				this.groupCombo = new JComboBox();
			} else {
				this.groupCombo = new JComboBox(items);
			}
			{
				String selectedItem = (String) groupCombo.getSelectedItem();
				this.selectedGroup = this.itemTree.findPreset(selectedItem);
				this.groupCombo.addActionListener(e -> {
					String selectedItemName = (String) this.groupCombo.getSelectedItem();
					this.selectedGroup = this.itemTree.findPreset(selectedItemName);
				});
			}
			this.groupPanel.add(this.groupCombo, strings[60]);
	}

	private void refreshItemCombo() {
			List<Document2> groupTargets = this.itemTree.getItems();
			String[] items = null;
			if (groupTargets != null) {
				items = new String[groupTargets.size()];
				for (int i = 0; i < groupTargets.size(); i++) {
					Document2 option = groupTargets.get(i);
					items[i] = option.getName();
				}
			}
			if (items == null || items.length <= 0) {
				this.itemCombo = new JComboBox();
			} else {
				this.itemCombo = new JComboBox(items);
			}
			{
				this.groupPanel.add(this.itemCombo, strings[8]);
				{
					itemCombo.addActionListener(e -> {
						Document2 selectedObject = this.getSelectedObject();

						this.nameField
								.setText(selectedObject != null ? selectedObject.getName() : "");
						Matrix4 currentTransform = (selectedObject != null)
								? selectedObject.getDefaultTransform() : null;
						Document4 dNode6 = Registry2.getInstance().getDocument();
						if (currentTransform != null) {
							this.currentVector = dNode6.toVector(
									currentTransform.getM03(),
									currentTransform.getM13(),
									currentTransform.getM23(), true);
						}
						this.xField.setText(selectedObject != null
								? DialogUtils.format(currentVector.x) + ""
								: "");
						this.yField.setText(selectedObject != null
								? DialogUtils.format(currentVector.y) + ""
								: "");
						this.zField.setText(selectedObject != null
								? DialogUtils.format(currentVector.z) + ""
								: "");

						List<FieldOption> shapes = (selectedObject != null)
								? selectedObject.getFieldOptions() : null;
						String[] items1 = new String[0];
						this.itemsByName.clear();
						if (shapes != null) {
							items1 = new String[shapes.size()];
							for (int i1 = 0; i1 < shapes.size(); i1++) {
								FieldOption option = shapes.get(i1);
								items1[i1] = option.getName();
								this.itemsByName.put(option.getName(), option);
							}
						}
						this.shapeCombo
								.setModel(new DefaultComboBoxModel(items1));
					});
				}
			}
	}

	public String describe() {
		String style = strings[64];
		String cls = strings[75];
		String description = cls + strings[57];
		if (style != null) {
			description += strings[72] + style + strings[25];
		}
		description += strings[14];
		description += strings[11];
		description += strings[6];
		description += strings[52];
		description += strings[39];
		description += strings[76];
		description += strings[73];
		description += strings[30];
		description += strings[78];
		description += strings[41];
		description += strings[44];
		description += strings[30];
		description += strings[36];
		description += strings[80];
		description += strings[29];
		description += strings[30];
		description += strings[27];
		description += strings[81];
		description += strings[30];
		description += strings[3];
		description += strings[15];
		return description;
	}

	public void refreshPositions() {
		List<Document2> shapes = this.itemTree.getItems();
		for (int i = 0; i < shapes.size(); i++) {
			Document2 selectedObject = shapes.get(i);

			PropertyMap outTraits = this.itemTree
					.getProperties(selectedObject.getName());
			Matrix r = new Matrix();
			r.setIdentity();

			selectedObject.applyTransform(r, outTraits, true, true, true);

		}
	}

	private void reloadItemCombo() {
		List<Document2> groupTargets = this.itemTree.getItems();
		String[] items = null;
		if (groupTargets != null) {
			items = new String[groupTargets.size()];
			for (int i = 0; i < groupTargets.size(); i++) {
				Document2 object = groupTargets.get(i);
				items[i] = object.getName();
			}
		}
		String name = (String) this.itemCombo.getSelectedItem();
		this.itemCombo.setModel(new DefaultComboBoxModel(items));
		this.itemCombo.setSelectedItem(name);
	}

	private void reloadGroupCombo() {
		List<Preset> groupTargets = this.itemTree.getPresets();
		String[] items = null;
		if (groupTargets != null) {
			items = new String[groupTargets.size()];
			for (int i = 0; i < groupTargets.size(); i++) {
				Preset object = groupTargets.get(i);
				items[i] = object.getName();
			}
		}
		String name = (String) this.groupCombo.getSelectedItem();
		this.groupCombo.setModel(new DefaultComboBoxModel(items));
		this.groupCombo.setSelectedItem(name);
	}

	/**
	 * Syncs target selection
	 */
	@Override
	public void onSelectionChanged(EventContext control) {
		AppController controller = (AppController) control.get(strings[55]);
		ChangeEvent2 target = (ChangeEvent2) control.get(strings[49]);
		Document2 item = this.getTarget();
		if (item == target) {
			Matrix4 application = item.getDefaultTransform();
			Document4 dNode6 = Registry2.getInstance().getDocument();
			currentVector = dNode6.toVector(application.getM03(), application.getM13(),
					application.getM23(), true);
			this.xField
					.setText(DialogUtils.format(currentVector.x) + "");
			this.yField
					.setText(DialogUtils.format(currentVector.y) + "");
			this.zField
					.setText(DialogUtils.format(currentVector.z) + "");
		}
	}

	@Override
	public void onNodeAdded(EventContext control) {
	}

	@Override
	public void onNodeRemoved(EventContext control) {
	}

	@Override
	public void onNodeMoved(EventContext control) {
	}

	@Override
	public void onNodeRenamed(EventContext control) {
	}

	@Override
	public void onNodeUpdated(EventContext control) {
	}

	@Override
	public void onNodeLocked(EventContext control) {
	}

	@Override
	public void onNodeHidden(EventContext control) {
	}

	@Override
	public void onNodeShown(EventContext control) {
	}

	@Override
	public void onNodeExpanded(EventContext control) {
	}

	@Override
	public void onNodeCollapsed(EventContext control) {
	}

	@Override
	public void onNodeSelected(EventContext control) {
	}

	@Override
	public void onListRefresh(EventContext control) {
		this.reloadGroupCombo();
	}

	@Override
	public void onNodeReset(EventContext control) {
	}

	@Override
	public void onItemsRefresh(EventContext control) {
		this.reloadGroupCombo();
	}

	@Override
	public void onGroupsChanged(EventContext control) {
		this.reloadItemCombo();
	}

	@Override
	public void onNodeFocused(EventContext control) {
	}

	@Override
	public void onShapesChanged(EventContext control) {
		this.reloadItemCombo();
	}

	@Override
	public void onNodeDragged(EventContext control) {
	}

	@Override
	public void onNodeDropped(EventContext control) {
	}

	@Override
	public void onNodeStarted(EventContext control) {
	}

	@Override
	public void onNodeStopped(EventContext control) {
	}

	@Override
	public void onNodeEnded(EventContext control) {
	}

	@Override
	public void onPositionStart(PositionEvent control) {
	}

	@Override
	public void onPositionMove(PositionEvent control) {
	}

	@Override
	public void onPositionSnap(PositionEvent control) {
	}

	@Override
	public void onPositionEnd(PositionEvent control) {
	}

	@Override
	public void onPositionReset(PositionEvent control) {
	}

	@Override
	public void onVectorUpdated(PositionEvent event) {
		originVector = (Vector33) event.get(strings[16]);
		this.xField
				.setText(
						DialogUtils.format(originVector.x
								+ deltaVector.x)
								+ "");
		this.yField
				.setText(
						DialogUtils.format(originVector.y
								+ deltaVector.y)
								+ "");
		this.zField
				.setText(
						DialogUtils.format(originVector.z
								+ deltaVector.z)
								+ "");
	}

	@Override
	public void handleModelEvent(ModelEvent control) {
		switch (control.getType()) {
		case SPECIFIC_DATA_MODIFIED:
			ChangeEvent2 target = control.getTarget();
			List<FieldOption> shapes = (target != null && this.getTarget() == target)
					? target.getFieldOptions() : null;
			String[] items1 = new String[0];
			this.itemsByName.clear();
			if (shapes != null) {
				items1 = new String[shapes.size()];
				for (int i1 = 0; i1 < shapes.size(); i1++) {
					FieldOption option = shapes.get(i1);
					items1[i1] = option.getName();
					this.itemsByName.put(option.getName(), option);
				}
			}
			this.shapeCombo
					.setModel(new DefaultComboBoxModel(items1));
			break;
		default:
			break;
		}
	}

	private static final String strings[];
	// decodes the string table used by this panel
	static {
		String[] decoded = new String[84];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int offset = -1;
		outer: while (offset + 1 < packedLength) {
			int seed = 56;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int mode = -1;
			while (true) {
				int currentMode = mode;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentSeed = seed;
				boolean checkEnd = charCount > 1;
				while (true) {
					if (checkEnd) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentMode) {
							case 0:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									break;
								}
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += chunkLength) < packedLength) {
									chunkLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = packed.length();
								chunkLength = '\u0013';
								offset = -1;
								break;
							}
							seed = 80;
							offset++;
							chunk = packed.substring(offset, offset + chunkLength);
							mode = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int key = currentSeed;
					char[] target = chars;
					int position = index;
					while (true) {
						char original = target[position];
						int mask;
						switch (index % 7) {
						case 0:
							mask = 31;
							break;
						case 1:
							mask = 18;
							break;
						case 2:
							mask = 124;
							break;
						case 3:
							mask = 75;
							break;
						case 4:
							mask = 12;
							break;
						case 5:
							mask = 113;
							break;
						default:
							mask = 99;
							break;
						}
						target[position] = (char) (original ^ (key ^ mask));
						index++;
						if (currentSeed != 0) {
							checkEnd = true;
							break;
						}
						key = currentSeed;
						target = chars;
						position = currentSeed;
					}
				}
			}
		}
		strings = decoded;
	}
}
