/*
 * Imports a tabular file from the configured path and turns its rows into SelectionSource items.
 * runCheck reads the file, rejects it when it has no rows or when its headers match neither the
 * 8-column short layout nor the 21-column full layout, then parses each row and attaches each item
 * to a model node built from its code. Rows that cannot be used are added to the shared report
 * builder, which runCheck writes to the log at the end. The static initializer must fill the
 * message table and column names before any instance is built, because the checks array reads
 * messages during construction.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geom.Vector33;
import lombok.SneakyThrows;

import java.net.URI;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;

////////////////////////////////////////////////////////////////////////////////
/**
 * File checking task.
 *
 */

public class FileCheckTask extends AbstractCheck {

  /////////////////////////////////////////////////////////////////////////////

  @Nullable private Options document;
  /**
   * Collects every line logged during a run; execute clears it first and notifyResult shows its
   * content.
   */
  @NonNull private HelpInfo logger;
  /**
   * Always checks[1], the log-text check, which apply passes to notifyChanged.
   */
  @NonNull private Check  logCheck;
  /**
   * Created once per instance and appended to by appendReport; runCheck logs it as a summary when
   * it is not blank.
   */
  private StringBuilder report;

  /**
   * File column names.
   */

  public static String shortNames[];
  /**
   * Expected headers of the 21-column layout, in column order; its length is what matchHeaders
   * compares the header count with.
   */
  public static String fullNames[];

  /**
   * Number format.
   */

  public static final NumberFormat numberFormat;

  /**
   * Checks of this task.
   */

  private Check[] checks =
  {
    CheckFactory.create(
      CheckType.PATH,
      messages[7],
      AbstractCheck::getPath,
      AbstractCheck::setPath,
      t->AccessState.ENABLED
    ),

    CheckFactory.create(
      CheckType.STRING_LOG,
      messages[14],
      AbstractCheck::getLogText,
      FileCheckTask::apply,
      t->AccessState.ENABLED
    )
  };

  /////////////////////////////////////////////////////////////////////////////
  // Initialization
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Decodes the string table and initializes the static values.
   */

  static
  {
    // Holds 49 slots; count is the next free slot and grows by one for each decoded chunk.
    String[] table = new String[49];
    int count = 0;
    String data = "";
    int length = data.length();
    int size = 42;
    int index = -1;
    int key = 6;
    boolean second = false;

    // Each pass decodes one chunk; index sits just before the chunk's first character, so index +
    // 1 < length means at least one character remains.
    while (index + 1 < length)
    {
      // ++index runs before index + size is evaluated, so both bounds use the advanced index:
      // starting from -1 with size 42, the first chunk covers characters 0 to 41.
      String chunk = data.substring(++index, index + size);
      char[] chars = chunk.toCharArray();
      int j = 0;

      do
      {
        int mask;

        // The mask cycles with a period of seven, so for example j = 8 gives 8 % 7 = 1 and uses
        // 63, combined with the current key.
        switch (j % 7)
        {
          case 0: mask = 111; break;
          case 1: mask = 63; break;
          case 2: mask = 56; break;
          case 3: mask = 102; break;
          case 4: mask = 80; break;
          case 5: mask = 77; break;
          default: mask = 23;
        }

        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      }
      while (j < chars.length);

      // Interning makes equal decoded strings share one instance.
      table[count++] = new String(chars).intern();

      // After a chunk, index points at the character just past it, and that character's code is
      // the next chunk's length; the following ++index then skips over it.
      if ((index += size) < length)
      {
        size = data.charAt(index);
        continue;
      }

      // Leaves the loop once the second block of data is used up; after the first block the
      // variables are reset below instead.
      if (second) break;

      // The second part has its own key and first chunk size.
      data = "";
      length = data.length();
      size = 6;
      index = -1;
      key = 37;
      second = true;
    }

    messages = table;
    shortNames = new String[]
    {
      table[42], table[8], "",
      "", "", table[16],
      table[38], table[26]
    };

    fullNames = new String[]{
      table[18], table[1], table[48],
      table[10], table[2], table[35],
      table[25], table[46], table[15],
      table[22], table[47], table[27],
      table[29], table[31], table[9],
      table[20], table[36], table[12],
      table[23], table[3], table[30]};

    // Fixed to the US locale, so number formatting does not depend on the platform default.
    numberFormat = NumberFormat.getInstance(Locale.US);

    summaryKey = table[40];
    startKey = table[21];
    headerText = table[32];
    statusKey = table[4];
    statusValue = table[44];
    mismatchKey = table[0];
    errorKey = table[13];
    emptyKey = table[28];
    countKey = table[37];

    footerText = table[43];
  }

  /////////////////////////////////////////////////////////////////////////////
  // Constructors
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Constructor.
   *
   * @param doc Options.
   * @param log Logger.
   */

  public FileCheckTask(@Nullable Options doc, @Nullable HelpInfo log)
  {
    // A null log gets a fresh HelpInfo when Editor2.isExtE() is false; otherwise the given log is
    // stored unchanged.
    boolean q = Editor2.isExtE();

    document = doc;
    report = new StringBuilder();
    // The checks array is an instance initializer, so it is already filled when this line runs.
    logCheck = checks[1];

    if (log == null)
    {
      logger = new HelpInfo();

      if (!q) return;
    }

    logger = log;
  }

  /**
   * Constructor.
   */

  public FileCheckTask()
  {
    this(null, null);
  }

  /////////////////////////////////////////////////////////////////////////////
  // Public methods
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Parses rows and adds the parsed items to the list.
   *
   * @param doc Target document.
   * @param rows Data rows.
   * @param list Sources list.
   */

  private void addRows(
    Options doc,
    String[][] rows,
    List<SelectionSource> list)
    throws ParseException
  {
    boolean z = Editor2.isExtE();

    int y = rows.length;

    // With the flag set the first row is taken without a bounds check.
    for (int i = 0; (z && i == 0) || i < y; i++)
    {
      // parseRow returns null for rows it only reports, and such nulls are skipped unless the flag
      // is set.
      SelectionSource item = parseRow(doc, rows[i]);

      if (item != null || z)
        list.add(item);
    }
  }

  /**
   * Applies structure to sources.
   *
   * @param doc Target document.
   * @param list Sources list.
   */

  private void applyStructure(
    Options doc,
    List<SelectionSource> list)
  {
    boolean q = Editor2.isExtended();

    // The structure is built under the container of the current document's model; with no document
    // or model, doc0 stays null and items get a null model.
    Model o = doc != null ? doc.getCurrent().getModel() : null;

    Document3 doc0 = null;

    if (o != null)
      doc0 = o.getContainer();

    Iterator<SelectionSource> items = list.iterator();

    // Without the flag the first item is taken without checking.
    for (boolean first = !q; first || items.hasNext(); first = false)
    {
      SelectionSource item = items.next();
      String code = (String) item.getProperty(messages[24]);
      String path[] = null;

      // String.split with an empty pattern gives one element per character, so a code of "AB"
      // becomes the path {"A", "B"}.
      if (CollectionUtil.isEmpty(code))
        path = new String[]{};
      else path = code.split("");

      Document3 doc1 = null;

      if (doc0 != null)
        doc1 = doc0.createDocument(path, true, true, true, true);

      // The temporary code property is removed before the item is attached, so it does not stay on
      // the stored item.
      item.removeProperty(messages[24], false);
      item.setModel(pickRoot(doc0, doc1), (String) null);
    }

    // One STRUCTURE_MODIFIED notification is fired after all items are attached, not one per item.
    if (doc0 != null)
      doc0.getNotifier().fire(
        ChangeType.STRUCTURE_MODIFIED, doc0, false, null);
  }

  /**
   * Picks a root.
   *
   * @param doc0 Main root.
   * @param doc1 Alternative root.
   */

  @Nullable
  private Model pickRoot(@Nullable Document3 doc0, @Nullable Document3 doc1)
  {
    // A missing main root gives null even when doc1 exists; otherwise doc1's model is preferred
    // and doc0's is the fallback.
    if (doc0 == null)
      return null;

    if (doc1 != null)
      return doc1.getModel();

    return doc0.getModel();
  }

  /**
   * Parses a given row.
   *
   * @param document Target document.
   * @param row Table row.
   */

  private SelectionSource parseRow(
    Options document,
    String[] row)
    throws ParseException
  {
    boolean z0 = Editor2.isExtended();

    SelectionSource item = null;
    String subsystem = "";
    String category = "";
    StringBuilder s = new StringBuilder();
    String code = "";
    Vector33 p = null;
    String file = "";

    double
      x = 0.0,
      y = 0.0,
      z = 0.0;

    // The 8-column layout keeps only the last character of the trimmed first cell as the code, so
    // "AB12" gives "2". The remaining cells are, in order: subsystem, x, y, z, category, file and
    // notes.
    if (row.length == 8)
    {
      String a[] = row[0].trim().split("");
      code = a[a.length - 1];

      subsystem = row[1].trim();
      x = parseDouble(row[2].trim());
      y = parseDouble(row[3].trim());
      z = parseDouble(row[4].trim());
      category = row[5].trim();
      file = row[6].trim();

      s.append(row[7].trim());

      // When Editor2.isExtended() returns false, even a row of a known width goes to the report
      // and yields null.
      if (!z0)
      {
        appendReport(row);
        return null;
      }
    }
    else if (row.length == 21)
    {
      // In the 21-column layout the used cells are 0 code, 2 subsystem, 3 to 5 coordinates, 16
      // notes, 17 file and 19 category; the other cells are ignored.
      code = row[0].trim();
      subsystem = row[2].trim();
      s.append(row[16].trim());
      file = row[17].trim();

      x = parseDouble(row[3].trim());
      y = parseDouble(row[4].trim());
      z = parseDouble(row[5].trim());
      category = row[19].trim();

      if (!z0)
      {
        appendReport(row);
        return null;
      }
    }
    else
    {
      // Any row that is neither 8 nor 21 cells wide is reported and produces no item.
      appendReport(row);
      return null;
    }

    if (document != null)
    {
      // With a document the coordinates are converted through toVector; without one they are used
      // as given.
      p = document.toVector(x, y, z, true);
      item = new SelectionSource(Context2.getApp(), document);
    }
    else
    {
      p = new Vector33(x, y, z);
      item = new SelectionSource();
    }

    // A single Date instance is used for both timestamps, so a new item's created and updated
    // times are equal.
    Date d = new Date();

    item.setCreated(d);
    item.setUpdated(d);
    item.setCode(code, false);
    item.setPosition(p, null, false);
    item.setNotes(s.toString(), false, false);
    item.setFile(new FileCleaner(file, URI.class), false);
    item.setCategory(category, false, true);
    item.setProperty(messages[5], (Object) subsystem, false);

    return item;
  }

  /**
   * Parses a given row.
   *
   * @param row Table row.
   */

  public SelectionSource parseRow(String[] row) throws ParseException
  {
    return parseRow(null, row);
  }

  /**
   * Appends report text.
   *
   * @param row Table row.
   */

  private void appendReport(String[] row)
  {
    // Cells are joined with no separator, so {"a", "b"} appears in the report as "ab".
    String rowText = String.join("", row);
    StringBuilder s = new StringBuilder();

    s.append("\n");

    // Each entry is a blank line, then the header text with the first trimmed cell, then the
    // footer text and the joined row. An empty row array fails here because row[0] is read.
    s.append(Messages.format(headerText)).
      append(row[0].trim()).append("\n");

    s.append(Messages.format(footerText)).
      append("\n").append(rowText).append("\n");

    report.append(s);
  }

  /**
   * Parses a given double.
   *
   * @param value Value.
   */

  private double parseDouble(@Nullable String value)
  {
    // 0.0 is passed to NumberParser.parse as its default value.
    return NumberParser.parse(
      value, Double.valueOf(0.0)).doubleValue();
  }

  /////////////////////////////////////////////////////////////////////////////
  // AbstractCheck
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Handles the results of check.
   *
   * @param result Check result.
   */

  @Override
  public boolean apply(String result)
  {
    // The old text is read before super.apply so that notifyChanged gets the value from before
    // this call. The method returns true whatever the superclass does.
    String oldResult = logText;
    super.apply(result);

    notifyChanged(logCheck, oldResult);

    return true;
  }

  /**
   * Runs check.
   */

  @SneakyThrows
  private boolean runCheck()
  {
    Path file = getPath();
    // @SneakyThrows lets checked exceptions from this body propagate without being declared.
    ColumnAttributes data = ColumnAttributes.read(file);
    logger.log(Messages.format(startKey), file.toString());
    List<SelectionSource> list = new ArrayList<>();

    if (isEmpty(data)) return false;
    String[][] rows = data.getRows().toArray(new String[0][]);
    List<String> headers = data.getHeaders();

    if (!matchHeaders(headers, shortNames, fullNames, logger)) return false;
    // addRows fills the list in place, so after a ParseException the items parsed before the
    // failing row are kept and still processed.
    try { addRows(document, rows, list); }
    catch (ParseException e)
    {
      logger.log(Messages.format(errorKey), e.toString());
      e.printStackTrace();
    }

    if (!list.isEmpty()) applyStructure(document, list);

    // The count logs the number of items collected, which can be lower than the number of rows.
    logger.log(Messages.format(countKey),
      Integer.toString(list.size()));

    if (!CollectionUtil.isBlank(report))
    {
      logger.log(Messages.format(summaryKey), report.toString());
      logger.log(Messages.format(statusKey), Messages.format(statusValue));
    }

    return true;
  }

  /**
   * Matches headers to canonical names.
   *
   * @param headers Headers.
   */

  public boolean matchHeaders(
    List<String> headers,
    String[] shortNames,
    String[] fullNames,
    HelpInfo logger)
  {
    boolean z = Editor2.isExtended();

    // The layout is chosen by the header count against the static arrays (8 or 21); the parameters
    // with the same names are the ones actually compared.
    if (headers.size() == FileCheckTask.shortNames.length)
      return compareValues(headers, shortNames, logger);

    if (headers.size() == FileCheckTask.fullNames.length)
    {
      String[] newHeaders = new String[fullNames.length];

      // Without the flag the first pass is taken without a bounds check.
      for (int i = 0; (!z && i == 0) || i < fullNames.length;i++)
      {
        // Slot i keeps headers.get(i) only when fullNames[i] appears anywhere in the headers;
        // otherwise the slot stays null, so a missing name fails at its own position.
        if (!headers.contains(fullNames[i])) continue;
        newHeaders[i] = headers.get(i);
      }

      return compareValues(Arrays.asList(newHeaders), fullNames, logger);
    }

    // Any other header count is rejected after logging the status line.
    logger.log(Messages.format(statusKey), Messages.format(statusValue));

    return false;
  }

  /**
   * Compares values.
   *
   * @param headers Headers.
   * @param shortNames Short names.
   */

  private boolean compareValues(
    List<String> headers,
    String[] shortNames,
    HelpInfo logger)
  {
    boolean z = Editor2.isExtended();

    boolean f = true;

    // Without the flag the first pass is taken without a bounds check.
    for (int i = 0; (!z && i == 0) || i < shortNames.length; i++)
    {
      if (!CollectionUtil.matches(
        headers.get(i), shortNames[i], true))
      {
        logger.log(Messages.format(mismatchKey),
          shortNames[i]); f = false;
      }
    }

    if (!f)
      logger.log(Messages.format(statusKey),  Messages.format(statusValue));

    return f;
  }

  /**
   * Checks if the data is empty.
   *
   * @param data Data.
   */

  private boolean isEmpty(ColumnAttributes data)
  {
    boolean f = CollectionUtil.isEmpty(data.getRows());

    // An empty row collection logs an error with the empty-data message, and runCheck stops early
    // when this returns true.
    if (f) logger.log(Messages.format(errorKey), Messages.format(emptyKey));

    return f;
  }

  /////////////////////////////////////////////////////////////////////////////
  // Overrides
  /////////////////////////////////////////////////////////////////////////////

  /**
   * Runs check.
   */

  @Override
  protected boolean execute()
  {
    // Clearing first means the message shown afterwards contains only this run's lines.
    // notifyResult runs whether runCheck succeeded or not.
    logger.clear();

    boolean flag = runCheck();

    notifyResult();

    return flag;
  }

  /**
   * Notifies about result.
   */

  private void notifyResult()
  {
    Messages title = new Messages(messages[45]);
    Messages text = new Messages(messages[34]);

    Context2.getApp().showMessage(title, text, logger.getContent());
  }

  /**
   * Reports problems of the current settings.
   */

  @Override
  protected void collectProblems()
  {
    boolean q = Editor2.isExtended();

    Path file = getPath();
    List<Messages> problems = new ArrayList<>();

    // When Editor2.isExtended() is true, a blocked task skips every later check, including the
    // final message. An invalid path skips only the format test, and messages[6] is still added.
    // Example: not blocked, invalid path gives messages[33] followed by messages[6]. When the flag
    // is false, every check runs.
    check:
    {
      if (isBlocked())
      {
        problems.add(new Messages(messages[19]));
        if (q) break check;
      }

      availability:
      {
        if (!hasValidPath())
        {
          problems.add(new Messages(messages[33], file));
          if (q) break availability;
        }

        if (!ReportExporter.formatH.accept(file.toFile()))
        {
          problems.add(new Messages(messages[39], file));
        }
      }

      problems.add(new Messages(messages[6]));
    }

    // The problems are joined one per line and go through apply, so the log-text check is notified
    // of the change.
    apply(problems.stream().map(Messages::toString).
      collect(Collectors.joining("\n")));
  }

  /**
   * Returns checks to perform.
   */

  @Override
  public Stream<Check> getChecks()
  {
    // Two checks: the file path, and the log text, whose setter goes through apply.
    return Stream.of(checks);
  }

  /**
   * Returns a title.
   */

  @Override
  public String getCategory()
  {
    return messages[17];
  }

  /**
   * Returns a description.
   */

  @Override
  protected String getDescription()
  {
     return messages[41];
  }

  /**
   * Returns name.
   */

  @Override
  protected String getName()
  {
    return messages[11];
  }

  /////////////////////////////////////////////////////////////////////////////
  // Private static fields
  /////////////////////////////////////////////////////////////////////////////

  private static final String messages[];
  /**
   * All of these are assigned only in the static initializer from entries of the decoded table.
   */
  private static String summaryKey, startKey, headerText;
  private static String statusKey, statusValue, mismatchKey;
  private static String errorKey, emptyKey, countKey;
  private static String footerText;

  /////////////////////////////////////////////////////////////////////////////
}

/////////////////////////////////////////////////////////////////////////////
