package unnamed;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MessagePanel extends JPanel implements MessageView {

  private static final long serialVersionUID = 2703316629242484504L;

  private Clock presenter;
  private JPanel panel;
  private JTextArea textArea;
  private JPanel innerPanel;
  private JLabel titleLabel;
  private int index = -1;
  private static final MessageKind kind;
  private JButton button;
  private List<String> items = new ArrayList<String>();

  public MessagePanel(Clock clock) {
    titleLabel = new JLabel(texts[1]);
    this.presenter = clock;
    items.add(texts[9]);
    panel = new JPanel();
    panel.setLayout(new MigLayout("", texts[3], texts[12]));
    innerPanel = new JPanel();
    panel.add(innerPanel, texts[4]);
    innerPanel.setLayout(new MigLayout("", texts[5], texts[0]));
    Component struts = Box.createHorizontalGlue();
    Box horizontalBox = Box.createHorizontalBox();
    innerPanel.add(horizontalBox, texts[6]);
    horizontalBox.setBorder(new EtchedBorder(1, null, null));
    horizontalBox.add(titleLabel);
    horizontalBox.add(struts);
    button = new JButton("");
    innerPanel.add(button, texts[11]);
    button.addActionListener(clock.createListener(this));
    textArea = new JTextArea();
    textArea.setWrapStyleWord(true);
    panel.add(textArea, texts[8]);
    textArea.setLineWrap(true);
    textArea.setText(texts[10]);
    textArea.setOpaque(false);
    panel.validate();
  }

  @Override
  public void setIndex(int i) {
    index = i;
  }

  @Override
  public int getIndex() {
    return index < 0 ? -1 : index;
  }

  @Override
  public MessageKind getKind() {
    return kind;
  }

  @Override
  public void setMessage(String s) {
    textArea.setMaximumSize(DebugLog.maxSize);
    textArea.setText(s);
    refresh();
  }

  @Override
  public void setTitle(String s) {
    if (s.length() > 40) {
      s = s.substring(0, 40) + texts[13];
    }
    titleLabel.setText(s);
    refresh();
  }

  @Override
  public void setDetails(String s, String s1) {
  }

  @Override
  public String getTitle() {
    return titleLabel.getText();
  }

  @Override
  public JPanel applyState(Locator locator) {
    Settings[] settings = StateCacheHolder.getSettings();
    switch (locator) {
      case HOVER:
        getIconButton().setText("");
        getIconButton().setIcon(null);
        if (settings == null) {
          break;
        }
      case LIST:
        getIconButton().setText("");
        getIconButton().setIcon(IconLoader.load(texts[7], texts[2], 16));
      default:
        break;
    }
    panel.setBorder(new CompoundBorder(BorderFactory.createBevelBorder(0),
                                       BorderFactory.createEmptyBorder(1, 5, 0, 5)));
    panel.setAlignmentX(0.0F);
    getPreferredSize();
    return panel;
  }

  @Override
  public void refresh() {
    presenter.update();
  }

  @Override
  public AbstractButton getIconButton() {
    return button;
  }

  @Override
  public List<String> getItems() {
    return items;
  }

  @Override
  public void addItem(String s) {
    items.add(s);
  }

  @Override
  public void addItems(String[] array) {
    Settings[] settings = StateCacheHolder.getSettings();
    int i = 0;
    // with settings present the first element is taken before the length check
    if (settings != null) {
      items.add(array[i++]);
    }
    while (i < array.length) {
      items.add(array[i++]);
    }
  }

  @Override
  public void removeItem(String s) {
    items.remove(s);
  }

  @Override
  public void removeItems(String[] array) {
    Settings[] settings = StateCacheHolder.getSettings();
    int i = 0;
    // with settings present the first element is taken before the length check
    if (settings != null) {
      items.remove(array[i++]);
    }
    while (i < array.length) {
      items.remove(array[i++]);
    }
  }

  @Override
  public void notifyPresenter() {
    presenter.onChanged(this);
  }

  @Override
  public HelpInfo getHelpInfo() {
    return null;
  }

  private static final String[] texts;

  // Decodes the string table: each chunk is XOR-ed with a key and a seven-step mask.
  static {
    String[] decoded = new String[14];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '\u0002';
    int pos = -1;
    int key = 122;
    boolean secondPart = false;
    while (pos + 1 < dataLength) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 91;
            break;
          case 1:
            mask = 34;
            break;
          case 2:
            mask = 101;
            break;
          case 3:
            mask = 87;
            break;
          case 4:
            mask = 30;
            break;
          case 5:
            mask = 21;
            break;
          default:
            mask = 91;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      decoded[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos < dataLength) {
        chunkLength = data.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\b';
      pos = -1;
      key = 7;
      secondPart = true;
    }
    texts = decoded;
    kind = MessageKind.MESSAGE;
  }
}
