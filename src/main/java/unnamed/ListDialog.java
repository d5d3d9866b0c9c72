/*
 * A modal dialog that lists strings as rows, each passed through the given LicenseChecker's
 * resolve and shown as an ItemRow with a separator under it, inside a vertically scrolling panel
 * above a close button. The constructor stores the list and then builds the layout.
 * createItemsPane reads the items field, so the list must be set before initLayout runs. Title,
 * button text and layout constraints come from the static strings table, which is filled once when
 * the class loads. Sizes depend on whether a parent exists and whether Resources.getStrings()
 * returns non-null.
 */
package unnamed;

import java.awt.Dimension;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class ListDialog extends JDialog {
  private static final long serialVersionUID = 1L;
  /**
   * Held as passed in; the varargs constructor passes an Arrays.asList view, so later writes to
   * that array show through here.
   */
  private List<String> items;

  /**
   * Filled by the static block in the order its segments are read; the rest of the class reads
   * fixed indices.
   */
  private static final String[] strings;

  // decodes the string table
  static {
    // Each decoded segment takes the next slot through count, so the segment order fixes the
    // index.
    String[] out = new String[11];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    // Only the first segment's length is fixed; each later length is the char just after the
    // previous segment, which the outer pos++ then skips.
    char partLength = 28;
    int pos = -1;
    decode:
    while (pos + 1 < dataLength) {
      int key = 52;
      pos++;
      String part = data.substring(pos, pos + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 20;
              break;
            case 1:
              mask = 24;
              break;
            case 2:
              mask = 97;
              break;
            case 3:
              mask = 78;
              break;
            case 4:
              mask = 103;
              break;
            case 5:
              mask = 19;
              break;
            default:
              mask = 17;
              break;
          }
          // Each char is XORed with key ^ mask, and the mask cycles every seven chars; at j = 9, 9
          // % 7 = 2, so the mask is 97.
          chars[j] = (char) (chars[j] ^ (key ^ mask));
        } while (++j < chars.length);
        out[count++] = new String(chars).intern();
        // In the first stage, control returns to the outer loop to read the next segment with key
        // 52; in stage 0 it falls through and stays on the key-102 path.
        if ((pos += partLength) < dataLength) {
          partLength = data.charAt(pos);
          if (stage != 0) {
            continue decode;
          }
        } else if (stage == 0) {
          break decode;
        } else {
          // When the first block runs out, the second block starts here with a fixed first length
          // of 13.
          data = "";
          dataLength = data.length();
          partLength = 13;
          pos = -1;
        }
        key = 102;
        pos++;
        part = data.substring(pos, pos + partLength);
        stage = 0;
      }
    }
    strings = out;
  }

  public ListDialog(JFrame parent, LicenseChecker checker, final String... aData) {
    this(parent, checker, Arrays.asList(aData));
  }

  public ListDialog(JFrame parent, LicenseChecker checker, List<String> aDataList) {
    super(parent, ModalityType.APPLICATION_MODAL);

    // Must come before initLayout, which builds one row per element.
    items = aDataList;
    initLayout(checker);
    if(Marker.getCurrent()==null)Resources.setStrings(new String[5]);
  }

  private void initLayout(final LicenseChecker checker) {
    String[] resourceStrings = Resources.getStrings();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle(strings[0]);
    getContentPane().setLayout(new MigLayout("", strings[7], strings[3]));
    setResizable(false);
    if (getParent() != null && resourceStrings != null) {
      // The dialog's maximum size is half the parent's width and height; without a parent it is
      // capped at 512 by 512.
      setBounds(getParent().getX(), getParent().getY(), 356, 356);
      setMaximumSize(new Dimension(getParent().getWidth() / 2, getParent().getHeight() / 2));
    } else {
      setBounds(100, 100, 356, 356);
      setMaximumSize(new Dimension(512, 512));
    }
    JScrollPane scrollPane = createItemsPane(checker);
    getContentPane().add(scrollPane, strings[8]);
    {
      JButton closeButton = new JButton(strings[4]);
      closeButton.addActionListener( (event) -> { dispose(); } );
      getContentPane().add(closeButton, strings[5]);
    }
    // pack resizes the dialog to its preferred size and keeps the location set above.
    pack();
  }

  private JScrollPane createItemsPane(LicenseChecker checker) {
    String[] resourceStrings = Resources.getStrings();
    JPanel tmp = new JPanel();
    StringBuilder sb = new StringBuilder();
    sb.append(strings[10]);
    // without resource strings the first pass runs unchecked
    boolean checkSize = resourceStrings != null;
    for(int i = 0; !checkSize || i < items.size(); i++) {
      // One row constraint is added per item, after the strings[10] prefix.
      sb.append(strings[1]);
      checkSize = true;
    }
    tmp.setLayout(new MigLayout("", strings[2], sb.toString()));
    int idx = 0;
    Iterator<String> iterator = items.iterator();
    boolean checkNext = resourceStrings != null;
    while (!checkNext || iterator.hasNext()) {
      String item = iterator.next();
      ItemRow row = new ItemRow(checker.resolve(item));
      // Each item takes two cells, its row at idx 2k and the separator at 2k+1; three items use
      // indices 0 to 5.
      tmp.add(row, String.format(strings[6], idx++));
      tmp.add(new JSeparator(), String.format(strings[9], idx++));
      checkNext = true;
    }
    JScrollPane scrTemp = new JScrollPane(tmp);
    scrTemp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    scrTemp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    if(getParent() != null && resourceStrings!=null) {
      scrTemp.setMaximumSize(new Dimension(getParent().getWidth(), getParent().getHeight() / 2));
    } else {
      scrTemp.setMaximumSize(new Dimension(356,356));
    }

    return scrTemp;
  }
}
