package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

@SuppressWarnings("serial")
public class Guard extends JFrame implements KeyHandler, MouseListener {

	private final JPanel contentPanel;
	private JTextField searchField;
	private JTable table;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new Launcher());
	}

	private AppController project = null;
	
	/**
	 * @return the project
	 */
	public AppController getProject() {
		return project;
	}
	
	/**
	 * @param project the project to set
	 */
	public void setProject(AppController project) {
		this.project = project;
	}	
	
	private Preset route = null;
	private DefaultTableModel tableModel;
	private HashMap<String, Session> groups = new HashMap<String, Session>();
	private HashMap<String, Preset> handles = new HashMap<String, Preset>();
	
	/**
	 * @return the groups
	 */
	public HashMap<String, Session> getGroups() {
		return groups;
	}
	
	/**
	 * @return the handles
	 */
	public HashMap<String, Preset> getHandles() {
		return handles;
	}
		
	/**
	 * @return the items of the project
	 */
	public List<AppState> getItems() {
		return project.getStates();
	}
		
	/**
	 * Create the frame.
	 * @param appController 
	 */
	@SuppressWarnings("serial")
	public Guard(AppController appController, Preset route) {
		
		int seed = computeSeed() ;
		
		String[] localLabels = labels;
		
		setTitle(localLabels[4]);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", localLabels[3], localLabels[1]));
		
		addWindowFocusListener(new FocusListener(this, appController));
		
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, localLabels[10]);
			panel.setLayout(new MigLayout("", localLabels[7], localLabels[19]));
			{							
				this.project = appController ;
				this.route = route;
												
				JLabel lblRecordsTotal = new JLabel(this.route.getName());
				panel.add(lblRecordsTotal, localLabels[13]);
			}
		}
		{
			JScrollPane scrollPane = new JScrollPane();
			contentPanel.add(scrollPane, localLabels[0]);
			contentPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), "", TitledBorder.CENTER, TitledBorder.TOP, null, null));

			Object[] tableColumns = new Object[] {localLabels[12], localLabels[15], localLabels[20], localLabels[22], localLabels[9], localLabels[5], localLabels[18], localLabels[14]}; ;
			tableModel = new RecordTableModel(this, null, tableColumns);			
			table = new RecordTable(this, tableModel);
			{
				Iterator<RouteRecord> records = this.route.getRecords().iterator();
				// without a seed the first record is read before any hasNext check
				for (boolean checked = seed != 0; !checked || records.hasNext(); checked = true) {
					RouteRecord record = records.next();
					int id = record.getId();
					double x = record.getPosition().x;
					double y = record.getPosition().y;
					double z = record.getPosition().z;
					double deg = record.getAngle() * 180.0 / Math.PI;
					String direction = record.getDirection();
					long durationLong = record.getDuration() ;
					String duration = DialogUtils.formatDuration(durationLong) ;
					String note = record.getNote();
					Object[] row = new Object[] {id, x, y, z, deg, direction, duration, note};
					tableModel.addRow(row);
				}
			}
			scrollPane.setViewportView(table);
			table.addMouseListener(new ClickHandler(this));
		}
		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, localLabels[17]);
			{
				JButton okButton = new JButton(localLabels[2]);
				
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setVisible(false) ;
					}
				});
				
				panel.setLayout(new MigLayout("", localLabels[16], localLabels[6]));
				panel.add(okButton, localLabels[8]);
								
			}									
			{
				JButton cancelButton = new JButton(localLabels[21]);
				
				cancelButton.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) {
						setVisible(false) ;
					}
				}) ;				
				
				panel.add(cancelButton, localLabels[11]);
			}
		}
	}

	/* (non-Javadoc)
	 * @see unnamed.KeyHandler#consumeKey(java.awt.event.KeyEvent)
	 */
	@Override
	public boolean consumeKey(KeyEvent evt) {
		switch (evt.getKeyCode()) {
		case KeyEvent.VK_CONTROL: ;
		default: ;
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
	
	private static int phase = 0;
	
	public static void setPhase(int message) {
		phase = message ;
	}

	public static int getPhase() {
		return phase;
	}

	/**
	 * @return 35 while the phase is 0, otherwise 0
	 */
	public static int computeSeed() {
		int result = 0;
		if (getPhase() == 0) {
			result = 35;
		}
		return result;
	}
	private static final String[] labels;

	// decodes the label table from two encoded parts, each a run of length-prefixed chunks
	static {
			String[] strings = new String[23];
			int index = 0;
			String encoded = "";
			int encodedLength = "".length();
			setPhase(0);
			char chunkLength = '\r';
			int pos = -1;
			int key = 91;
			boolean lastPart = false;
			while (pos + 1 < encodedLength) {
				pos++;
				char[] c = encoded.substring(pos, pos + chunkLength).toCharArray();
				int i = 0;
				do {
					c[i] = (char) (c[i] ^ (key ^ (i % 7 == 0 ? 121 //
							: i % 7 == 1 ? 71//
									: i % 7 == 2 ? 100//
											: i % 7 == 3 ? 66//
													: i % 7 == 4 ? 115//
															: i % 7 == 5 ? 20//
																	: 15)));
					i++;
				} while (i < c.length);
				strings[index++] = new String(c).intern();
				if ((pos += chunkLength) < encodedLength) {
					chunkLength = encoded.charAt(pos);
					continue;
				}
				if (lastPart) {
					break;
				}
				encoded = "";
				encodedLength = "".length();
				chunkLength = '\u0007';
				pos = -1;
				key = 50;
				lastPart = true;
			}
			labels = strings;
	}

	/** Starts Guard's main: the records of a new, empty route, shown. */
	static class Launcher implements Runnable {
		@Override
		public void run() {
			Guard frame = new Guard(new AppController(), new Preset(""));
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.setVisible(true);
		}
	}
}
