package unnamed;

import java.awt.Color;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes the report lines of an entry into a text file
 * 
 * @see Context
 *
 */
public class ExportReportTask extends Context {

  private final String tag = MESSAGES[10];
  private FileEntry source;
  private Path outputPath = null;
  private static final String[] MESSAGES;

  // decode the packed message literals
  static {
    String[] decoded = new String[13];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0018';
    int index = -1;
    int key = 52;
    boolean secondPart = false;
    int[] masks = {106, 1, 84, 113, 103, 39, 29};
    while (index + 1 < packedLength) {
      index++;
      char[] chars = packed.substring(index, index + chunkLength).toCharArray();
      for (int i = 0; i < chars.length; i++) {
        chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
      }
      decoded[count++] = new String(chars).intern();
      index += chunkLength;
      if (index < packedLength) {
        chunkLength = packed.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u000b';
      index = -1;
      key = 53;
      secondPart = true;
    }
    MESSAGES = decoded;
  }

  /**
   * Constructor for the report export task.
   * 
   * @param source entry to be reported
   * @param progress progress bar to display status
   * @param outputPath target directory, or null to use the source location
   */
  public ExportReportTask(FileEntry source, GaugeWidget progress, Path outputPath) {
    super(progress);
    this.source = source;
    this.progress = progress;
    this.progress.getProgressBar().setForeground(Color.ORANGE);
    this.progress.getProgressBar().setStringPainted(true);
    this.outputPath = outputPath;
    PropertyMap states = new PropertyMap();
    this.setStatusCallback(() -> {
      printStatus(states);
    });

  }

  @Override
  public Integer doInBackground() {
    Path path = outputPath == null ? source.getFile().toPath() : outputPath;
    try {
      this.setProgress(0);
      this.source.setReportState(1);
      if (source.getType().toString().startsWith(ItemValue.E57.toString())) {
        if (this.source instanceof FileExportSource) {
          FileExportSource pce = (FileExportSource) source;
          String proto =  pce.getLabel() + MESSAGES[9];
          Path log = path.resolve(proto);
          if (pce.getFile().renameTo(log.toFile()))
            this.appendLog(pce.getName() + MESSAGES[3] + proto, path);
          else
            this.appendLog(MESSAGES[11] + pce.getFile().getAbsolutePath()
                 + MESSAGES[12] + pce.getLabel(), path);
        } else {
          this.appendLog(MESSAGES[0] + this.source.getName(), path);
        }
      } else {
        this.appendLog(MESSAGES[8] + this.source.getName(), path);
      }
      this.setProgress(100);
    } catch (Exception e) {
      this.appendLog(MESSAGES[4] + this.source.getName(), path);
    }
    return null;
  }

  /**
   * Write the report text into the report file
   * 
   * @param text line to be added
   * @param root directory holding the report file
   */
  public void appendLog(String text, Path root) {
    Path path = root.resolve(MESSAGES[2]);
    try (FileWriter fileWriter = new FileWriter(path.toFile(), true))
    {
      PrintWriter printWriter = new PrintWriter(fileWriter);
      printWriter.println(text);
      printWriter.flush();
    }
    catch(IOException ex) {
      Log.logger.error(MESSAGES[6] + Log.describe(ex));
    }
  }

  /**
   * Log an entry with its time and write the time to the writer
   * 
   * @param source entry to be logged
   * @param line text to be recorded
   * @param ts time stamp
   * @param pw writer that receives the time, closed afterwards
   */
  private void logEntry(FileEntry source, String line, long ts, PrintWriter pw) {
    long now = Calendar.getInstance().getTimeInMillis();
    Date date = new Date(now - ts - 3600000L);
    DateFormat dateFormat =  DateFormat.getTimeInstance();
    String time = dateFormat.format(date);
    Log.logger.info(MESSAGES[5] + time + MESSAGES[7] + line);
    if (pw != null) {
      pw.println(time + "\t");
      pw.close();
    }
  }

  /**
   * Show the status message of the source
   * 
   * @param states sub-process states
   */
  public void printStatus(PropertyMap states) {
    System.err.println(MESSAGES[1] + this.source.getName());
  }


}
