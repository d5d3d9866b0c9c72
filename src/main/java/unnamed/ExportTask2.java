package unnamed;

import java.awt.Color;
import java.nio.file.Path;

/**
 * Background task that exports the chosen source entry into the target
 * directory.
 * 
 * @see Context
 */
public class ExportTask2 extends Context {

  private EncoderSettings options;

  private FileEntry source;
  private Path outputPath = null;
  private String fileName = "";
  private boolean overwrite = false;
  private boolean active = false;

  public boolean getActive() {
    return this.active;
  }

  /**
   * 
   * Constructor for the export task.
   * @param options defined encoder options
   * @param source entry to be exported
   * @param progress progress bar to display status
   * @param overwrite overwrite flag handed to the export
   * @param outputPath target directory, or null to use the source location
   * @param fileName target name
   */
  public ExportTask2(EncoderSettings options, FileEntry source, GaugeWidget progress,
          boolean overwrite, Path outputPath, String fileName) {
    super(progress);
    this.active = true;
    this.options = options;
    this.source = source;
    this.progress = progress;
    this.progress.getProgressBar().setForeground(Color.ORANGE);
    this.progress.getProgressBar().setStringPainted(true);
    this.overwrite = overwrite;
    this.outputPath = outputPath;
    this.fileName = fileName;
    PropertyMap states = new PropertyMap();
    this.setStatusCallback(() -> {
      printStatus(states);
    });
  }


  @Override
  public Integer doInBackground() {
    try {
      Path path = outputPath == null ? source.getFile().toPath() : outputPath;
      this.source.export(path, fileName, this.options, this.overwrite, this);
    } catch (Exception e) {
      Log.describe(e);
    }
    return null;
  }

  private void printStatus(PropertyMap states) {
    this.source.setState(1);
    System.err.println(STATUS_PREFIX + this.source.getName());
  }

  private static final int RADIX = 36;
  private static final String STATUS_PREFIX;
  // decode the status prefix literal
  static {
    char[] chars = "".toCharArray();
    int[] masks = {20, 126, 85, 93, 87, 84, 18};
    for (int i = 0; i < chars.length; i++) {
      chars[i] = (char) (chars[i] ^ (125 ^ masks[i % 7]));
    }
    STATUS_PREFIX = new String(chars).intern();
  }
}
