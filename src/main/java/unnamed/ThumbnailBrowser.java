/*
 * Swing frame that lists image files as scrollable thumbnails, fed by command-line paths and by
 * the addFiles callback handed to ComboBinding. Collected files go into the shared files list,
 * which the list model and renderer read back. Scaled thumbnails are kept in the static imageCache
 * keyed by the request's string form, and image dimensions in sizeCache. Thumbnails load on a
 * fixed pool sized to the processor count. Option changes and reloads repaint a band of rows
 * around the view and queue one coalesced refresh through the refreshScheduled flag.
 */
package unnamed;

import loading.Callback;
import loading.FileKey;
import loading.ImageRequest;
import loading.ParserFactory;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

public class ThumbnailBrowser extends JFrame implements Callback<BufferedImage>
{

  final static JLabel placeholderLabel;

  /**
   * Final thumbnails (grayscale and scaling already applied), keyed by the request's toString(); a
   * plain HashMap written by loader threads.
   */
  static final Map<String, BufferedImage> imageCache;
  /**
   * Dimensions read while collecting, keyed by each file's FileKey string.
   */
  static final Map<String, Dimension> sizeCache;

  private static final Executor loadExecutor;

  /**
   * Set when a refresh is queued and cleared at the start of refresh(), so repeated
   * scheduleRefresh calls queue at most one run.
   */
  private final AtomicBoolean refreshScheduled = new AtomicBoolean(false);

  String message = S(10);

  private static final long serialVersionUID = 1L;

  Dimension previewSize = new Dimension(800, 400);
  /**
   * Bounding box that loadThumbnail fits images into.
   */
  Dimension thumbnailSize = new Dimension(800, 375);

  private JToolBar toolBar;

  /**
   * Backing data for the list model: extended by collectFiles, cleared by replace mode and by
   * reload.
   */
  final LinkedList<File> files = new LinkedList<>();
  JList<File> fileList;
  private ThumbnailListModel listModel = new ThumbnailListModel(this);
  private JRadioButton replaceRadio;
  private JCheckBox noResizeBox;
  JCheckBox sortBox;
  private JCheckBox grayscaleBox;

  /**
   * Starts true, so isRelease() is false unless setDebugMode(false) is called.
   */
  private static boolean debugMode = true;

  private static final String[] strings;

  static
  {
    // The string table must be filled first, because placeholderLabel below is built from it.
    String[] decoded = new String[17];
    int count = decodeBlock("", 4, 74, decoded, 0);
    decodeBlock("", 5, 111, decoded, count);
    strings = decoded;
    placeholderLabel = new JLabel(S(6));
    imageCache = new HashMap<>();
    sizeCache = new HashMap<>();
    loadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
  }

  // Each block holds length-prefixed entries; the first entry's length is passed in.
  private static int decodeBlock(String data, int firstLength, int key, String[] out, int count)
  {
    // Each entry is XORed character by character with key combined with mask(i) and interned into
    // out from slot count. The returned next free slot lets the second block append after the
    // first.
    int length = data.length();
    int chunkLength = firstLength;
    int start = 0;
    while (start < length)
    {
      char[] chars = data.substring(start, start + chunkLength).toCharArray();
      int i = 0;
      do
      {
        chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
        i++;
      }
      while (i < chars.length);
      out[count++] = new String(chars).intern();
      start += chunkLength;
      if (start >= length)
      {
        return count;
      }
      // The character after an entry holds the next entry's length; if the data ends right after
      // an entry, the check above returns first.
      chunkLength = data.charAt(start);
      start++;
    }
    return count;
  }

  private static int mask(int index)
  {
    // The mask repeats every seven characters, so index 7 gets the same value as index 0.
    switch (index % 7)
    {
      case 0:
        return 108;
      case 1:
        return 6;
      case 2:
        return 105;
      case 3:
        return 72;
      case 4:
        return 119;
      case 5:
        return 54;
      default:
        return 45;
    }
  }

  /**
   * Slots in the 17-entry table that no block filled hold null.
   */
  private static String S(int index)
  {
    return strings[index];
  }

  public ThumbnailBrowser() throws HeadlessException
  {
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    setMinimumSize(new Dimension(800, 600));
    toolBar = new JToolBar();
    JButton reloadButton = createButton(S(11), this::onReloadClicked);
    toolBar.add(reloadButton);

    // This local shadows the static flag and is read once, so the Bootstrap check below uses the
    // value at construction time.
    boolean debugMode = getDebugMode();
    replaceRadio = new JRadioButton(S(2));
    JRadioButton addRadio = new JRadioButton(S(9));
    ButtonGroup group = new ButtonGroup();
    group.add(replaceRadio);
    group.add(addRadio);
    // Replace is the default mode, so addFiles clears the list unless Add is chosen.
    replaceRadio.setSelected(true);
    noResizeBox = new JCheckBox(S(7));
    noResizeBox.addActionListener(this::onOptionChanged);
    // setSelected fires no action event, so onOptionChanged does not run during construction.
    noResizeBox.setSelected(true);
    sortBox = new JCheckBox(S(8));
    sortBox.addActionListener(this::onOptionChanged);
    sortBox.setSelected(true);
    grayscaleBox = new JCheckBox(S(5));
    grayscaleBox.addActionListener(this::onOptionChanged);
    grayscaleBox.setSelected(false);
    grayscaleBox.addActionListener((e) -> {
      boolean grayscale = grayscaleBox.isSelected();
    });
    toolBar.add(replaceRadio);
    toolBar.add(addRadio);
    toolBar.add(noResizeBox);
    toolBar.add(sortBox);
    toolBar.add(grayscaleBox);

    fileList = new JList<File>(listModel);
    fileList.setCellRenderer(new ThumbnailRenderer(this));
    fileList.setVisibleRowCount(5);

    JScrollPane scrollPane = new JScrollPane(fileList, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.addComponentListener(new ComponentResizeListener(this, scrollPane));
    // Whenever the viewport moves, the visible rows become the selection; with no visible rows
    // both indices are -1, giving a one-slot array holding -1.
    scrollPane.getViewport().addChangeListener((e) -> {
      int firstIndex = fileList.getFirstVisibleIndex();
      int lastIndex = fileList.getLastVisibleIndex();
      int[] indices = new int[lastIndex - firstIndex + 1];
      for (int i = 0; i <= lastIndex - firstIndex; i++) {
        indices[i] = firstIndex + i;
      }
      fileList.setSelectedIndices(indices);
    });

    Container container = getContentPane();
    container.setLayout(new BorderLayout());
    container.add(toolBar, S(15));
    container.add(scrollPane, S(12));

    new ComboBinding(fileList, this::addFiles);

    pack();

    // Bootstrap.init runs only when debug mode was off at construction.
    if (debugMode == false)
    {
      Bootstrap.init(new Bootstrap[3]);
    }
  }

  private JButton createButton(String n, ActionListener c)
  {
    JButton button = new JButton(n);
    button.addActionListener(c);
    return button;
  }

  synchronized void refresh()
  {
    // Clearing the flag first lets a change that arrives during this repaint queue another
    // refresh.
    refreshScheduled.set(false);
    if (message.equals(S(13)))
      message = "";
    message = "" + message;
    // Repaints one row beyond each visible edge, then recomputes the title.
    int firstIndex = fileList.getFirstVisibleIndex() - 1;
    int lastIndex = fileList.getLastVisibleIndex() + 1;
    listModel.updateRange(firstIndex, lastIndex);
    updateTitle();
  }

  void scheduleRefresh()
  {
    // Only the first caller since the last refresh wins the compare-and-set and schedules a run.
    if (refreshScheduled.compareAndSet(false, true))
    {
      DelayedRunner.schedule(this::refresh, 500000000L, 1000L);
    }
  }

  void onOptionChanged(ActionEvent e)
  {
    // Only the no-resize toggle clears cached thumbnails; every option change repaints five rows
    // either side of the view.
    if (e.getSource() == noResizeBox)
    {
      imageCache.clear();
    }
    int firstIndex = fileList.getFirstVisibleIndex() - 5;
    int lastIndex = fileList.getLastVisibleIndex() + 5;
    listModel.updateRange(firstIndex, lastIndex);
    scheduleRefresh();
  }

  void onReloadClicked(ActionEvent e)
  {
    // The visible range is read before clearing, so those rows repaint as empty.
    int firstIndex = fileList.getFirstVisibleIndex();
    int lastIndex = fileList.getLastVisibleIndex();
    files.clear();
    listModel.updateRange(firstIndex, lastIndex);
    scheduleRefresh();
  }

  void addFiles(File[] files_)
  {
    // The row count is captured before any clearing, so in replace mode it is the old count.
    int size = listModel.getSize();
    if (replaceRadio.isSelected())
    {
      files.clear();
    }
    // collectFiles runs on the common pool, and the repaint runs only after it finishes. With 3
    // rows in Add mode and 2 new images, it repaints rows 3 to 4 and scrolls to row 4.
    CompletableFuture.completedFuture(files_).thenAcceptAsync(this::collectFiles).thenRun(() -> {
      // In replace mode the rows repaint even when the count is unchanged, since other files may
      // fill the same rows.
      if (size != files.size() || replaceRadio.isSelected())
      {
        listModel.updateRange(size, files.size() - 1);
        fileList.ensureIndexIsVisible(size + 1);
      }
    });
  }

  void collectFiles(File[] files_)
  {
    boolean release = isRelease();
    for (File file : files_)
    {
      // Directories are walked recursively before the directory entry itself is tested.
      boolean directory = file.isDirectory();
      if (directory)
      {
        collectFiles(file.listFiles());
      }
      // directories are only matched against the suffixes in release mode
      if ((!directory || release) && isImageFile(file))
      {
        files.add(file);
      }
      // Size is read for every entry, directories included; only non-null results are stored.
      Dimension dimensions = ImageUtil.readSize(file);
      if(dimensions!=null) {
        sizeCache.put(ParserFactory.FileKeyFactory.create(file).toString(), dimensions);
      }
    }
  }

  private boolean isImageFile(File file)
  {
    String[] ends = new String[] {
      S(3),
      S(0),
      S(1),
      S(14)
    };
    // The name is lowercased, then matched against four suffixes from the string table.
    String name = file.getName().toLowerCase();
    for (String end : ends)
    {
      if (name.endsWith(end))
      {
        return true;
      }
    }
    return false;
  }

  public static void main(String[] args)
  {
    Log.info(S(4));

    ThumbnailBrowser browser = new ThumbnailBrowser();
    File[] files_ = new File[args.length];
    for (int i = 0; i < args.length; i++)
    {
      files_[i] = Paths.get(args[i]).toFile();
    }
    // The window is shown before any files are collected, and collection then runs on the event
    // dispatch thread.
    browser.setVisible(true);
    SwingUtilities.invokeLater(()-> browser.collectFiles(files_));
  }

  private void loadThumbnailAsync(int index, FileKey key)
  {
    // The returned future is discarded; loadThumbnail stores its result in imageCache.
    CompletableFuture.supplyAsync(() -> loadThumbnail(key, index), loadExecutor);
  }

  public void onImageLoaded(BufferedImage image, ImageRequest<? extends BufferedImage> request)
  {
    // Re-sums every file's size on each loaded image to refresh the title.
    long size = 0;
    for (File file : files)
    {
      size += ParserFactory.FileKeyFactory.create(file).getSize(false);
    }
    setTitleStatus(size);
  }

  Void loadThumbnail(final ImageRequest<BufferedImage> request, int i)
  {
    // An already cached request is skipped without loading again.
    BufferedImage image = imageCache.get(request.toString());
    if (image != null)
    {
      return null;
    }
    image = request.load();
    onImageLoaded(image, request);
    // A failed load is not cached, but the title was still updated above.
    if (image == null)
    {
      return null;
    }
    // Images whose row is more than five rows outside the view are dropped, not cached.
    if (i < fileList.getFirstVisibleIndex() - 5 || i > fileList.getLastVisibleIndex() + 5)
    {
      return null;
    }

    int width = image.getWidth();
    int height = image.getHeight();

    if (grayscaleBox.isSelected())
    {
      image = ImageUtil.convert(image, 2);
    }

    {
      Dimension preferredSize = thumbnailSize;
      // Scales when no-resize is checked or either side reaches the box; an unchecked box leaves a
      // 400x300 image as is.
      if (noResizeBox.isSelected() || (width >= preferredSize.width || height >= preferredSize.getHeight()))
      {
        double ratio = width / (double) height;
        int newWidth;
        int newHeight;
        // Wider than the box's 800/375 ratio fits to width: 1600x600 has ratio 2.667, giving
        // 800x300, or 1000x375 in release mode.
        if (ratio > (double) preferredSize.width / preferredSize.height)
        {
          newWidth = preferredSize.width;
          newHeight = (int) (preferredSize.width / ratio);
          if (isRelease())
          {
            newHeight = preferredSize.height;
            newWidth = (int) (preferredSize.height * ratio);
          }
        }
        else
        {
          // Taller images fit to height: 600x600 becomes 375x375.
          newHeight = preferredSize.height;
          newWidth = (int) (preferredSize.height * ratio);
        }

        try
        {
          image = ImageUtil.scale(image, newWidth, newHeight);
        }
        catch (OutOfMemoryError e)
        {
          // On out-of-memory the cache is trimmed and scaling retried once; a second failure
          // propagates.
          evictCache();
          image = ImageUtil.scale(image, newWidth, newHeight);
        }
      }
    }
    imageCache.put(request.toString(), image);
    return null;
  }

  private long evictCache()
  {
    long evicted = 0;
    // Acts only past 20 entries. The kept band is the visible rows plus five either side, clamped
    // to the list and capped at 21 rows. Visible 0 to 30 becomes 0 to 20.
    if (imageCache.size() > 20)
    {
      int firstIndex = fileList.getFirstVisibleIndex() - 5;
      int lastIndex = fileList.getLastVisibleIndex() + 5;
      firstIndex = firstIndex < 0 ? 0 : firstIndex;
      lastIndex = lastIndex >= files.size() ? files.size() : lastIndex;
      if (lastIndex - firstIndex > 20)
      {
        lastIndex = firstIndex + 20;
      }
      for (int i = 0; i < files.size(); i++)
      {
        File file = files.get(i);
        FileKey key = ParserFactory.FileKeyFactory.create(file);
        BufferedImage image = imageCache.get(key.toString());
        if (image == null)
        {
          continue;
        }
        if (i < firstIndex || i > lastIndex)
        {
          imageCache.remove(key.toString());
        }
        else
        {
          DataBuffer back = image.getRaster().getDataBuffer();
          // Bytes are element count times bits per element over 8: an int buffer of 800x300 gives
          // 240000 times 32 over 8, or 960000.
          evicted += (back.getSize() * DataBuffer.getDataTypeSize(back.getDataType())) / 8;
          // In release mode even entries inside the band are removed after being counted.
          if (isRelease())
          {
            imageCache.remove(key.toString());
          }
        }
      }
    }

    return evicted;
  }

  private synchronized void updateTitle()
  {
    long size = 0;
    for (File file : files)
    {
      size += ParserFactory.FileKeyFactory.create(file).getSize(false);
    }

    setTitleStatus(size);
  }

  private synchronized void setTitleStatus(long size)
  {
    // Size is shown in whole MiB by integer division: 3500000 bytes gives 3.
    setTitle(String.format(S(16), files.size(), (int) (size / (1024 * 1024))));
  }

  @Override
  public boolean isVisibleImage(ImageRequest<? extends BufferedImage> request)
  {
    boolean visible = false;
    // Compares the request with each file's FileKey from the first visible row up to but not
    // including the last.
    int first = fileList.getFirstVisibleIndex();
    int last = fileList.getLastVisibleIndex();
    first = first < 0 ? 0 : first;
    last = last >= files.size() ? files.size() : last;
    for (int i = first; i < last; i++)
    {
      File file = files.get(i);
      if (request.equals(ParserFactory.FileKeyFactory.create(file)))
      {
        visible = true;
        break;
      }
    }
    return visible;
  }

  public static void setDebugMode(boolean debugMode)
  {
    ThumbnailBrowser.debugMode = debugMode;
  }

  public static boolean getDebugMode()
  {
    return debugMode;
  }

  public static boolean isRelease()
  {
    // Release mode is simply the inverse of debug mode.
    return !getDebugMode();
  }
}
