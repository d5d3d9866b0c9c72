package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainWindow3 {

	private boolean overwrite = true;
	private boolean editable = true;
	JFrame frame;

	public PageViewer project = null;

	public MainWindow3() {

		ImagePanel.getFlag();

		String self = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath())
				.getAbsolutePath();
		String dir = self.replace(strings[18], " ");
		Log.init(Paths.get(dir.substring(0, dir.lastIndexOf(File.separator))).resolve(strings[9]));

		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
		}

		String path = null;
		String root = AppDirs.root.toAbsolutePath().toString();
		JFileChooser fileChooser = new JFileChooser(root);
		fileChooser.setDialogTitle(strings[21]);

		if (fileChooser.showOpenDialog(null) == 0) {
			path = fileChooser.getSelectedFile().getAbsolutePath();
		}

		if (path == null) {
			return;
		}

		File tmpProject = new File(path);
		if (tmpProject.exists()) {
			// answering "yes" keeps the existing data instead of overwriting it
			if (JOptionPane.showConfirmDialog(null, strings[13], strings[6],
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				overwrite = false;
			}

			final PageViewer p = new PageViewer();
			p.open(path, true, overwrite);

			SwingUtilities.invokeLater(new OpenProjectTask(this, p));
		} else {
			JOptionPane.showMessageDialog(null, strings[10] + path + strings[0], strings[8],
					JOptionPane.ERROR_MESSAGE);
		}

	}

	void buildFrame(PageViewer page) {
		// DockController.disableCoreWarning(); DockingFrames 1.1.1, the served version, has no such method
		this.frame = new JFrame(strings[3]);
		this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int) Math.round(screenSize.width * 0.80D);
		int height = (int) Math.round(screenSize.height * 0.90D);
		int x = (screenSize.width - width) / 2;
		int y = (screenSize.height - height) / 2;
		this.frame.setBounds(x, y, 822, 513);
		this.frame.setLocation(x, y);
		DockFrontend frontend = new DockFrontend(this.frame);
		frontend.getController().setTheme(new FlatTheme());
		frontend.setShowHideAction(true);
		ScreenDockStation screen = new ScreenDockStation(frontend.getOwner());

		frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[19]);

		ProjectDockable projectDockable = new ProjectDockable(new Path(strings[4]), null, page);
		projectDockable.setTreeTable(page.treeTable);
		frontend.addDockable(strings[17], projectDockable);
		frontend.setHideable(projectDockable, false);
		this.dockGuard = new DockActionGuard(projectDockable, page);
		frontend.getController().addActionGuard(this.dockGuard);

		DockableView leftDockable = new DockableView(new Path(strings[14]), null);
		frontend.addDockable(strings[16], leftDockable);
		frontend.setHideable(leftDockable, false);
		this.navGuard = new NavigatorActionGuard(leftDockable, page, this.editable);
		frontend.getController().addActionGuard(this.navGuard);
		page.treeController.addView(leftDockable);

		DockableView rightDockable = new DockableView(new Path(strings[22]), null);
		frontend.addDockable(strings[23], rightDockable);
		frontend.setHideable(rightDockable, false);
		page.treeController.addView(rightDockable);

		ImagePanel leftPanel = new ImagePanel(null, strings[5], strings[2]);
		leftPanel.setPage(page);
		leftPanel.setPreferredSize(new Dimension(800, 400));
		leftDockable.setContent(leftPanel);

		ImagePanel rightPanel = new ImagePanel(null, strings[12], strings[1]);
		rightPanel.setPage(page);
		rightPanel.setPreferredSize(new Dimension(800, 400));
		rightDockable.setContent(rightPanel);

		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		screenSize = new Dimension(gd.getDisplayMode().getWidth(), gd.getDisplayMode().getHeight());

		width = (int) (screenSize.width * 0.8D);
		height = (int) (screenSize.height * 0.8D);
		x = (screenSize.width - width) / 2;
		y = (screenSize.height - height) / 4;
		this.frame.setBounds(x, y, width, height);

		SplitDockGrid grid0 = new SplitDockGrid();
		SplitDockGrid grid1 = new SplitDockGrid();

		grid0.addDockable(0.0D, 0.0D, 1.0D, 3.0D, new Dockable[] { projectDockable });

		grid1.addDockable(0.0D, 0.0D, 1.0D, 1.0D, new Dockable[] { leftDockable });
		grid1.addDockable(0.0D, 1.0D, 1.0D, 1.0D, new Dockable[] { rightDockable });

		SplitDockStation split1 = new SplitDockStation();

		frontend.addRoot(strings[15], split1);
		split1.dropTree(grid1.toTree());

		SplitDockStation split0 = new SplitDockStation();
		split0.setSideSnapSize(50.0F);
		split0.dropTree(grid0.toTree());

		frontend.addRoot(strings[20], split0);
		frontend.addRoot(strings[11], screen);
		
		screen.setShowing(true);
		
		JSplitPane splitpane = new JSplitPane(1, split0, split1);
		splitpane.setOneTouchExpandable(true);
		splitpane.setContinuousLayout(true);
		splitpane.setResizeWeight(0.0D);
		splitpane.setDividerLocation(350);

		
		frame.getContentPane().add(splitpane, strings[7]);
		frame.setFocusable(true);
		frame.setFocusTraversalKeysEnabled(true);

		page.leftView = leftPanel;
		page.rightView = rightPanel;

		page.leftTitle = leftDockable;
		page.rightTitle = rightDockable;

		page.showFrom(page.entries.get(0), false);
		SwingUtilities.invokeLater(new ShowFrameTask(this));
		this.project = page;

		new ProjectMenu(this);
	}

	public NavigatorActionGuard navGuard;
	public DockActionGuard dockGuard;

	public static void main(String[] args) {

		EventQueue.invokeLater(new MainWindowLauncher2());

	}

	private static final String[] strings;

	// Decodes the packed string table: two blocks, each made of length-prefixed parts.
	static {
		String[] decoded = new String[24];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u000e';
		int pos = -1;
		int key = 112;
		boolean secondBlock = false;
		while (pos + 1 < packedLength) {
			String part = packed.substring(++pos, pos + partLength);
			char[] chars = part.toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 31;
						break;
					case 1:
						mask = 76;
						break;
					case 2:
						mask = 24;
						break;
					case 3:
						mask = 35;
						break;
					case 4:
						mask = 77;
						break;
					case 5:
						mask = 65;
						break;
					default:
						mask = 64;
						break;
				}
				chars[k] = (char) (chars[k] ^ (key ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < packedLength) {
				partLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			partLength = '\n';
			pos = -1;
			key = 12;
			secondBlock = true;
		}
		strings = decoded;
	}

}
