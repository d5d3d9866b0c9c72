package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class Launcher {
  private static final String[] strings;
  private static String outputName;
  static {
    // Decode the string table: two encoded blocks, each made of
    // length-prefixed chunks.
    String[] temp = new String[25];
    int p = 0;
    String data = "";
    int length = data.length();
    int chunk = 16;
    int key = 76;
    boolean lastBlock = false;
    int pos = -1;
    while (pos + 1 < length) {
      pos++;
      char[] chars = data.substring(pos, pos + chunk).toCharArray();
      for (int k = 0; k < chars.length; k++) {
        chars[k] ^= key ^ "A_ZW4w\f".charAt(k % 7);
      }
      temp[p++] = new String(chars).intern();
      if ((pos += chunk) < length) {
        chunk = data.charAt(pos);
        continue;
      }
      if (lastBlock) {
        break;
      }
      data = "";
      length = data.length();
      chunk = 6;
      key = 119;
      pos = -1;
      lastBlock = true;
    }
    strings = temp;

    outputName = strings[9];
  }

  /**
   * Program launcher. A file chooser lets the user pick the file to open; if
   * none is picked, a directory is chosen and the list of its files is
   * exported and opened instead.
   * 
   * @param args
   *          Not used.
   */
  public static void main(String[] args) {

    // Set the look and feel to the operating system's.
    try {
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

    } catch (Exception e) {
      Log.logger.debug(Log.describe(e));
    }
    Console.write(strings[24]);

    String path = null;
    String name = AppDirs.root.toAbsolutePath().toString();
    // Select a file to open to be rendered in the document
    if (path == null || path.equals("")) {
      JFileChooser chooser = new JFileChooser(name);
      chooser.setDialogTitle(strings[5]);
      if (chooser.showOpenDialog(null) == 0) {
        path = chooser.getSelectedFile().getAbsolutePath();
      }
    }

    // Otherwise export a list of file names
    if (path == null || path.equals("")) {
      path = exportFileList(name);
    }

    // Open the selected file if possible.
    if (path == null || path.equals(""))
      return;
    File file = new File(path);
    if (file.exists()) {
      ProjectDocument theDocument = new ProjectDocument();
      theDocument.open(path, true);
      StartupTask2 task = new StartupTask2(theDocument);
      SwingUtilities.invokeLater(task);
      return;
    }

    String msg = new StringBuilder().append(strings[18]).append(path).append(strings[12])
        .toString();
    JOptionPane.showMessageDialog(null, msg, strings[7], JOptionPane.ERROR_MESSAGE);
  }

  /**
   * List all files under a selected root directory to a text file.
   * 
   * @param name
   *          The directory the chooser starts in.
   * @return The path of the written list, or an empty string.
   */
  private static String exportFileList(String name) {

    String result = "";
    String title = ProjectDocument.getBaseDir();
    File root = null;

    // User is expected to select the root of directory tree to follow
    boolean canceled = false;
    JFileChooser chooser = new JFileChooser(name);
    chooser.setDialogTitle(strings[10]);
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setAcceptAllFileFilterUsed(false);
    chooser.setDialogType(JFileChooser.OPEN_DIALOG);
    while (!canceled && root == null) {
      if (chooser.showOpenDialog(null) == 0) {
        root = chooser.getSelectedFile();
        if (title != null) {
          continue;
        }
      }
      canceled = true;
    }

    // Scan and collect the files under the root.
    if (root != null) {
      Path path = Paths.get(root.getAbsolutePath());
      FileCollector collector = new FileCollector(strings[2]);
      try {

        Files.walkFileTree(path, collector);

      } catch (IOException e) {
        Log.logger.debug(Log.describe(e));
      }
      collector.finish();

      int v = 0;
      if (collector.files != null) {

        // Write out our list of files to a text file
        try {

          result = new StringBuilder().append(root).append(File.separator).append(outputName)
              .toString();
          File export = new File(result);
          if (export.exists()) {
            v = JOptionPane.showConfirmDialog(null, strings[8], strings[20],
                JOptionPane.OK_CANCEL_OPTION);
            if (v == 0) {
              export.renameTo(new File(new StringBuilder(String.valueOf(result)).append(strings[1])
                  .toString()));
            }
          }
          if (v == 0) {
            FileWriter fw = new FileWriter(result);
            PrintWriter fp = new PrintWriter(fw);

            String line2 = strings[4];
            Iterator<String> iter = collector.files.iterator();
            // Without a base dir the first item, if there is one, is written unchecked.
            boolean first = title == null && iter.hasNext();
            while (first || iter.hasNext()) {
              first = false;
              String item = iter.next();

              fp.println(new StringBuilder(strings[6]).append(line2).append(item).toString());

            }
            fp.close();
          }
        } catch (IOException e) {
          Log.logger.debug(Log.describe(e));
        }
      }
    }

    return result;
  }

  /**
   * Basic setup of all user interface and layout elements
   * in a window.
   * @param document The task specific data model for the elements to
   * operate on.
   */
  private static void buildLayout(ProjectDocument document) {

    // Disables warning messages from Core.
    // DockController.disableCoreWarning(); DockingFrames 1.1.1, the served version, has no such method

    DialogFrame dialog;

    String caption = strings[15];
    dialog = new DialogFrame(document, caption);

    // 80% of the screen width and 90% of its height, centred.
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    int width = (int) Math.round(screen.width * 0.80d);
    int height = (int) Math.round(screen.height * 0.9d);
    int x = (screen.width - width) / 2;
    int y = (screen.height - height) / 2;
    dialog.setBounds(x, y, width, height);

    dialog.setLocation(x, y);
    // The frontend manages the dock layout of the frame.
    DockFrontend frontend = new DockFrontend(dialog);

    frontend.getController().setTheme(new FlatTheme());
    frontend.setShowHideAction(true);

    // ScreenDockStation allows detaching to floating windows and external windows
    ScreenDockStation screenstation = new ScreenDockStation(frontend.getOwner());

    // Display a title on the dock stations
    frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[22]);

    // Dockable with the tree view of the document.
    String id_files = strings[14];
    bibliothek.util.Path pathFiles = new bibliothek.util.Path(id_files);
    TreeDockable dockableFiles = new TreeDockable(pathFiles, null, document);
    dockableFiles.bindTree(document.treeTable);
    String title_files = strings[19];
    frontend.addDockable(title_files, dockableFiles);
    frontend.setHideable(dockableFiles, false);

    // Dockable that displays the image.
    String id_image = strings[3];
    bibliothek.util.Path pathImage = new bibliothek.util.Path(id_image);
    DockableView dockableImage = new DockableView(pathImage, null);
    String title_image = strings[16];
    frontend.addDockable(title_image, dockableImage);
    frontend.setHideable(dockableImage, false);

    // Guard for the actions of the image dockable.
    ViewActionGuard guard = new ViewActionGuard(dockableImage, document);
    frontend.getController().addActionGuard(guard);

    // Attach the image dockable to the workspace.
    document.workspace.addView(dockableImage);

    // ImagePanel is the custom JPanel placed inside the dockable image.
    ImagePanel imagePanel = new ImagePanel(null, strings[0], strings[23]);
    imagePanel.setPage(document);

    // Preferred size of the image panel.
    Dimension dim = new Dimension(800, 400);
    imagePanel.setPreferredSize(dim);
    // Place the image panel inside the dockable image.
    dockableImage.setContent(imagePanel);

    // Determine the device our application is associated with.
    GraphicsEnvironment localGraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsDevice defaultScreenDevice = localGraphicsEnvironment
        .getDefaultScreenDevice();
    // Get the display mode.
    DisplayMode displayMode = defaultScreenDevice.getDisplayMode();
    int screenWidth = displayMode.getWidth();
    int screenHeight = displayMode.getHeight();

    int winWidth = (int) (screenWidth * 0.8d);
    int winHeight = (int) (screenHeight * 0.8d);
    dialog.setBounds((screenWidth - winWidth) / 2, (screenHeight - winHeight) / 4, winWidth,
        winHeight);

    // Grids holding the dockables
    SplitDockGrid grid_files = new SplitDockGrid();
    SplitDockGrid grid_image = new SplitDockGrid();
    grid_files.addDockable(0d, 0d, 1d, 3d, dockableFiles);
    grid_image.addDockable(0d, 0d, 1d, 1d, dockableImage);

    // Arrange in Split view so that they can be dragged around
    SplitDockStation imagestation = new SplitDockStation();
    frontend.addRoot(strings[13], imagestation);
    imagestation.dropTree(grid_image.toTree());

    SplitDockStation leftside = new SplitDockStation();
    leftside.setSideSnapSize(50F);

    leftside.dropTree(grid_files.toTree());
    frontend.addRoot(strings[17], leftside);
    // Extra ScreenDockStation root for floating and external windows.
    frontend.addRoot(strings[11], screenstation);
    screenstation.setShowing(true);

    JSplitPane sp = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftside, imagestation);
    sp.setOneTouchExpandable(true);
    sp.setContinuousLayout(true);
    sp.setResizeWeight(0d);
    sp.setDividerLocation(350);
    dialog.getContentPane().add(sp, strings[21]);
    dialog.setFocusable(true);
    dialog.setFocusTraversalKeysEnabled(true);

    // Show display and tree
    document.canvas = imagePanel;
    document.titleBar = dockableImage;
    document.showPage(document.pages.get(0), false);

    FrameShower frameShower = new FrameShower(dialog);
    SwingUtilities.invokeLater(frameShower);

  }

  /** Starts Launcher's main: lays out the window of the opened document, which then shows itself. */
  static class StartupTask2 implements Runnable {
    private final ProjectDocument document;

    StartupTask2(ProjectDocument document) {
      this.document = document;
    }

    @Override
    public void run() {
      buildLayout(document);
    }
  }

}
