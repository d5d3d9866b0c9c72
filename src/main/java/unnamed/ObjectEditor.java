/*
 * Builds a Swing window that records a scene's steps from the live poses of named objects. The
 * constructor indexes the project's objects by name, lists them in a combo box and fills a table
 * from the scene's existing elements. Each add-step press measures the selected object's position
 * and rotation angles, subtracts the baseline in previousPosition and previousAngles, passes the
 * difference to the scene as a new element and appends a table row. Choosing an object resets that
 * baseline to its current pose, so steps chain as relative moves. OK and Cancel both reapply every
 * object's stored properties through refreshTransforms before hiding the frame; all labels and
 * layout constraints come from the strings table filled by the static initializer.
 */
package unnamed;

import geom.Matrix;
import geom.Matrix4;
import geom.Vector3;
import geom.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ObjectEditor extends JFrame implements KeyHandler, MouseListener {

	private JPanel contentPanel;
	private JTextField nameField;
	JTable table;
	AppController project = null;
	private DefaultTableModel tableModel;
	AppState state;
	private List<Document2> objects;
	/**
	 * Baseline pose that each new step is measured against; it is updated after every added step
	 * and whenever a different object is selected.
	 */
	private Vector32 previousPosition = new Vector32();
	private double[] previousAngles = new double[3];
	/**
	 * Keyed by object name, so two objects sharing a name leave only the later one reachable here,
	 * although the combo box still lists the name twice.
	 */
	HashMap<String, Document2> objectsByName = new HashMap<String, Document2>();
	/**
	 * PropertyMap recorded per object name at construction; refreshTransforms reapplies these when
	 * the editor closes.
	 */
	private HashMap<String, PropertyMap> transformsByName = new HashMap<String, PropertyMap>();
	HashMap<String, Preset> scenesByName = new HashMap<String, Preset>();
	private JTextField extraField;
	Preset scene = null;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new EditorLauncher());
	}

	public AppController getProject() {
		return project;
	}

	public void setProject(AppController project) {
		this.project = project;
	}

	public HashMap<String, Document2> getObjectsByName() {
		return objectsByName;
	}

	public HashMap<String, Preset> getScenesByName() {
		return scenesByName;
	}

	public List<Preset> getScenes() {
		return this.project.getScenes();
	}

	public List<Preset> getAllScenes() {
		return this.project.getScenes();
	}

	/**
	 * Create the frame.
	 */
	public ObjectEditor(AppController project, Preset scene) {
		setTitle(strings[50]);
		this.project = project;
		this.scene = scene;
		// A null scene argument falls back to the project's default scene; the OK handler later
		// checks the original argument to decide between activating and saving.
		if (this.scene == null) {
			this.scene = this.project.getDefaultScene();
		}
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[30], strings[36]));

		addWindowFocusListener(new FocusRefresher2(this, project));

		JPanel programPanel = new JPanel();
		contentPanel.add(programPanel, strings[13]);
		programPanel.setLayout(
				new MigLayout("", strings[7], strings[54]));

		// Objects stay null when no project is given, which leaves the combo box empty.
		objects = null;
		if (this.project != null) {
			objects = this.project.getObjects();
		}

		JLabel lblProgramName = new JLabel(strings[24]);
		programPanel.add(lblProgramName, strings[2]);

		JTextField sceneNameField = new JTextField();
		sceneNameField.setText(this.scene.getName());
		sceneNameField.setColumns(10);
		programPanel.add(sceneNameField, strings[55]);

		String[] names = null;
		if (objects != null) {
			names = new String[objects.size()];
			for (int i = 0; i < objects.size(); i++) {
				Document2 object = objects.get(i);
				names[i] = object.getName();
				objectsByName.put(object.getName(), object);
				transformsByName.put(object.getName(), object.getProperties());
			}
		}
		final JComboBox objectBox =
				names != null && names.length > 0 ? new JComboBox(names)
						: new JComboBox();
		// Selecting an object moves the baseline to that object's current pose, so the next step
		// records motion starting from where it now stands rather than from the previously
		// selected object.
		objectBox.addActionListener(e -> {
			String name = (String) objectBox.getSelectedItem();
			Document2 object = objectsByName.get(name);
			if (object instanceof Model) {
				previousAngles = computeAngles(object, previousPosition);
			} else {
				Matrix4 matrix4 = object.getTransform();
				previousPosition.set(matrix4.m03, matrix4.m13, matrix4.m23);
				double[] angles = AngleUtil.extractAngles(new Matrix(matrix4));
				previousAngles = angles;
			}
		});

		JLabel lblObjectName = new JLabel(strings[47]);
		programPanel.add(lblObjectName, strings[9]);
		programPanel.add(objectBox, strings[19]);

		JButton btnDispatch = new JButton(strings[44]);
		btnDispatch.addActionListener(e -> {
			String name = (String) objectBox.getSelectedItem();
			Document2 object = objectsByName.get(name);
			MainWindow.dispatchEvent(object);
		});
		programPanel.add(btnDispatch, strings[34]);

		JButton btnInfo = new JButton(strings[4]);
		btnInfo.addActionListener(e -> {
			showObjectInfo(objectBox);
		});
		programPanel.add(btnInfo, strings[14]);

		JLabel lblRotation = new JLabel(strings[49]);
		programPanel.add(lblRotation, strings[8]);

		String[] axis = { "", "", "" };
		JComboBox axisBox = new JComboBox(axis);
		programPanel.add(axisBox, strings[40]);

		JLabel lblDurationMs = new JLabel(strings[33]);
		programPanel.add(lblDurationMs, strings[5]);

		nameField = new JTextField();
		programPanel.add(nameField, strings[12]);
		nameField.setColumns(10);
		nameField.setText("");

		JComboBox unitBox = new JComboBox(TimeUnit2.values());
		programPanel.add(unitBox, strings[0]);

		JLabel lblNote = new JLabel(strings[48]);
		programPanel.add(lblNote, strings[28]);

		extraField = new JTextField();
		programPanel.add(extraField, strings[15]);
		extraField.setColumns(10);

		JButton btnAddStep = new JButton(strings[45]);
		btnAddStep.addActionListener(e -> {

			// The new element's index equals the current row count, so indices follow table order
			// starting at 0.
			int index = tableModel.getRowCount();

			String name = (String) objectBox.getSelectedItem();
			Document2 object = objectsByName.get(name);
			Matrix4 matrix4 = null;
			double[] angles = new double[3];
			Vector32 position = new Vector32();
			// Model objects take position from getMatrix and angles from their root transform;
			// other objects take both from getTransform.
			if (object instanceof Model) {
				angles = computeAngles(object, position);

			} else {
				matrix4 = object.getTransform();
				position.set(matrix4.m03, matrix4.m13, matrix4.m23);
				angles = AngleUtil.extractAngles(new Matrix(matrix4));
			}

			// Non-numeric duration text makes parseDouble throw, so the handler stops before any
			// element or row is created and the baseline is left unchanged.
			double timeValue = Double.parseDouble(nameField.getText());
			TimeUnit2 timeUnit = (TimeUnit2) unitBox.getSelectedItem();
			// The entered value and chosen unit are converted by TimeUnit2 and truncated to a
			// long.
			long duration = (long) TimeUnit2.convert(timeValue, timeUnit);
			String extra = extraField.getText();
			String sign = (String) axisBox.getSelectedItem();
			// The rotation value is the change of one extracted angle since the baseline, in
			// radians; the axis box selects which of the three angles is used.
			float value = 0f;
			if (sign.equalsIgnoreCase("")) {
				value = (float) ((float) angles[0] - previousAngles[0]);
			} else if (sign.equalsIgnoreCase("")) {
				value = (float) ((float) angles[1] - previousAngles[1]);
			} else if (sign.equalsIgnoreCase("")) {
				value = (float) ((float) angles[2] - previousAngles[2]);
			}
			Vector32 vector3 = new Vector32();
			// Translation is also relative: a baseline of (1, 2, 3) and a current position of (4,
			// 2, 0) give a step vector of (3, 0, -3).
			vector3.set(position.x - previousPosition.x, position.y - previousPosition.y, position.z - previousPosition.z);
			Element4 action = this.scene.createElement(index, vector3, value, sign, duration, extra);

			// The row shows the position stored in the returned element rather than the local
			// vector.
			double x = action.getPosition().x;
			double y = action.getPosition().y;
			double z = action.getPosition().z;
			// The angle is shown in degrees, so a delta of 1.5708 rad appears as about 90.
			Object rowData[] = new Object[] { index, x, y, z, value * 180 / Math.PI,
					sign, DialogUtils.formatDuration(duration), extra };
			tableModel.addRow(rowData);

			// Moving the baseline to the pose just recorded makes the next step relative to this
			// one.
			previousPosition.set(position);
			previousAngles = angles;

		});
		programPanel.add(btnAddStep, strings[18]);

		JScrollPane scrollPane = new JScrollPane();
		contentPanel.add(scrollPane, strings[51]);

		Object columnKeys[] = new Object[] { strings[46], strings[21], strings[20], strings[38], strings[26],
				strings[39], strings[22], strings[35] };

		tableModel = new ObjectTableModel(this, null, columnKeys);
		// Existing elements are shown with their name in the first column, taken as stored in the
		// scene.
		if (this.scene.getElements().size() > 0) {
			for (Element4 action : this.scene.getElements()) {
				double x = action.getPosition().x;
				double y = action.getPosition().y;
				double z = action.getPosition().z;
				double duration = action.getValue();
				String sign = action.getLabel();
				long timeDelta = action.getDuration();
				String extra = action.getNote();

				Object rowData[] = new Object[] { action.getName(), x, y, z, duration,
						sign, DialogUtils.formatDuration(action.getDuration()),
						action.getNote() };
				tableModel.addRow(rowData);
			}
		}

		table = new ObjectTable(this, tableModel);
		scrollPane.setViewportView(table);
		table.addMouseListener(new TableMouseAdapter(this));

		JPanel buttonPane = new JPanel();
		contentPanel.add(buttonPane, strings[16]);

		JButton okButton = new JButton(strings[31]);
		okButton.addActionListener(e -> {
			this.scene.setName(sceneNameField.getText());
			this.scene.refresh();
			// Inside the lambda, scene is the constructor argument, not the field: a null argument
			// means the default scene was used, which is then made active if the project has
			// scenes, while a supplied scene is saved through the project.
			if (scene == null) {
				if (getAllScenes() != null) {
					project.setActiveScene(this.scene);
				}
			} else {
				this.project.saveScene(this.scene);
			}

			refreshTransforms();
			setVisible(false);
		});

		buttonPane.setLayout(new MigLayout("", strings[3], strings[56]));
		buttonPane.add(okButton, strings[32]);

		JButton cancelButton = new JButton(strings[29]);
		// Cancel does not call saveScene, but it still restores object transforms.
		cancelButton.addActionListener(e -> {
			refreshTransforms();
			setVisible(false);
		});

		buttonPane.add(cancelButton, strings[17]);

		if (Settings.getSession() == null) {

		}
	}

	// Position comes from the object's matrix, angles from its root transform
	private double[] computeAngles(Document2 object, Vector32 position) {
		// The cast requires a Model, so every caller checks instanceof before calling; the
		// position is written into the caller's vector and the angles are returned.
		Matrix4 rootTransform = ((Model) object).getRoot().getTransform();
		Matrix4 matrix4 = object.getMatrix();
		position.set(matrix4.m03, matrix4.m13, matrix4.m23);

		double[] angles = AngleUtil.extractAngles(new Matrix(rootTransform));
		return angles;
	}

	/**
	 * Opens a separate frame showing the selected object's position and its angles converted to
	 * degrees; nothing here reads the text fields back, and non-Model objects are measured from
	 * getMatrix.
	 */
	private void showObjectInfo(JComboBox objectBox) {
		String name = (String) objectBox.getSelectedItem();
		Document2 object = objectsByName.get(name);
		Matrix4 matrix4 = null;
		double[] angles = new double[3];
		Vector32 position = new Vector32();
		if (object instanceof Model) {
			angles = computeAngles(object, position);
		} else {
			matrix4 = object.getMatrix();
			position.set(matrix4.m03, matrix4.m13, matrix4.m23);
			angles = AngleUtil.extractAngles(new Matrix(matrix4));
		}
		// The position is converted to a Vector3 only so its x, y and z can be formatted below.
		Vector3 axis = GeometryUtil.toVector3(position.x, position.y, position.z);

		JFrame frame = new JFrame(strings[42]);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		frame.getContentPane().setLayout(new MigLayout("", strings[1], strings[41]));

		JPanel programPanel = new JPanel();
		programPanel.setLayout(new MigLayout("", strings[1], strings[10]));
		programPanel.setBorder(new TitledBorder(
				new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
				strings[42], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		frame.getContentPane().add(programPanel, strings[11]);

		JLabel lblProgramName = new JLabel(strings[23]);
		programPanel.add(lblProgramName, strings[11]);

		JTextField txtYValue = new JTextField();
		txtYValue.setText("" + DialogUtils.truncate3(axis.x));
		txtYValue.setColumns(10);
		programPanel.add(txtYValue, strings[53]);

		JTextField txtXValue = new JTextField();
		txtXValue.setText("" + DialogUtils.truncate3(axis.y));
		txtXValue.setColumns(10);
		programPanel.add(txtXValue, strings[52]);

		JTextField txtZValue = new JTextField();
		txtZValue.setText("" + DialogUtils.truncate3(axis.z));
		txtZValue.setColumns(10);
		programPanel.add(txtZValue, strings[25]);

		JLabel lblRx = new JLabel(strings[27]);
		programPanel.add(lblRx, strings[43]);

		JTextField txtRYValue = new JTextField();
		txtRYValue.setText("" + DialogUtils.truncate3((angles[0]) * 180 / Math.PI));
		txtRYValue.setColumns(10);
		programPanel.add(txtRYValue, strings[57]);

		JTextField txtRXValue = new JTextField();
		txtRXValue.setText("" + DialogUtils.truncate3((angles[1]) * 180 / Math.PI));
		txtRXValue.setColumns(10);
		programPanel.add(txtRXValue, strings[37]);

		JTextField txtRZValue = new JTextField();
		txtRZValue.setText("" + DialogUtils.truncate3((angles[2]) * 180 / Math.PI));
		txtRZValue.setColumns(10);
		programPanel.add(txtRZValue, strings[6]);

		frame.pack();
		frame.setVisible(true);

	}

	/**
	 * For each object, starts from a fresh identity matrix and reapplies the PropertyMap recorded
	 * for its name, passing true for all three flags of updateTransform.
	 */
	private void refreshTransforms() {
		for (int i = 0; i < objects.size(); i++) {
			Document2 object = objects.get(i);
			PropertyMap jg = transformsByName.get(object.getName());
			// A new matrix per object prevents one object's result from carrying into the next.
			Matrix jmat = new Matrix();
			// Reset
			jmat.setIdentity();
			// Properties
			object.updateTransform(jmat, jg, true, true, true);
		}
	}

	/**
	 * Reports every key as consumed: the Control branch and the default path both return true.
	 */
	@Override
	public boolean consumeKey(KeyEvent e) {
		int keyCode = e.getKeyCode();
		switch (keyCode) {
		case java.awt.event.KeyEvent.VK_CONTROL:
			return true;
		default:
			break;
		}
		return true;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Filled once by the static initializer below, which stores up to 58 entries in the order they
	 * are read.
	 */
	private static final String[] strings;
	static {
		String[] decoded = new String[58];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 20;
		int position = -1;
		outer:
		while (true) {
			// Stops as soon as no further chunk can start inside the current data.
			if (position + 1 >= dataLength) { strings = decoded; break; }
			int key = 41;
			position++;
			// Each chunk is chunkLength characters starting just after the current position; the
			// character that follows a chunk gives the next chunk's length.
			String chunk = data.substring(position, position + chunkLength);
			int mode = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int index = 0;
				do {
					// Each character is XORed with the chunk key combined with getKey of its
					// position modulo 7, so the seven-value cycle repeats along the chunk.
					chars[index] = (char) (chars[index] ^ (key ^ getKey(index % 7)));
					index++;
				} while (index < chars.length);
				String value = new String(chars).intern();
				decoded[count++] = value;
				if (mode == 0) {
					// Advances past the chunk; if data remains, the next character becomes the
					// following chunk length, otherwise the table is complete.
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
					} else {
						strings = decoded;
						break outer;
					}
				} else {
					if ((position += chunkLength) < dataLength) {
						chunkLength = data.charAt(position);
						continue outer;
					}
					// When the first data runs out, reading switches to a second source with its
					// own starting length, key 86 and mode 0, which ends the whole loop once
					// exhausted.
					data = "";
					dataLength = "".length();
					chunkLength = 6;
					position = -1;
				}
				key = 86;
				position++;
				chunk = data.substring(position, position + chunkLength);
				mode = 0;
			}
		}
	}

	/**
	 * Supplies the per-position value mixed into each character by the static initializer; indices
	 * 0 to 5 have their own cases and 6 falls through to the default.
	 */
	private static int getKey(int i) {
		switch (i) {
		case 0:
			return 76;
		case 1:
			return 61;
		case 2:
			return 31;
		case 3:
			return 108;
		case 4:
			return 15;
		case 5:
			return 64;
		default:
			return 61;
		}
	}
}
