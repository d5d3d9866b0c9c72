package unnamed;

import annotations.Nullable2;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ActionMessagePanel extends JPanel implements MessageView {

  private static final long serialVersionUID = -6785104035489165107L;

  private Clock presenter;
  private int index = -1;
  private JLabel titleLabel;
  private JTextArea messageArea;
  private static final MessageKind kind;
  private JButton actionButton;
  private ActionMessagePanel self;
  private JButton iconButton;
  private List<String> items = new ArrayList<String>();
  private JPanel detailPanel;

  public ActionMessagePanel(Clock clock) {
    setBorder(new BevelBorder(0, null, null, null, null));
    this.presenter = clock;
    self = this;
    items.add(texts[13]);
    items.add(texts[4]);
    setLayout(new MigLayout("", texts[11], texts[12]));
    detailPanel = new JPanel();
    detailPanel.setBorder(new EtchedBorder(1, null, null));
    detailPanel.setOpaque(false);
    StateCacheHolder.getSettings();
    add(detailPanel, texts[2]);
    detailPanel.setLayout(new MigLayout(texts[0], texts[6], texts[8]));
    titleLabel = new JLabel(texts[10]);
    titleLabel.setFont(new Font(texts[15], 1, 11));
    detailPanel.add(titleLabel, texts[9]);
    iconButton = new JButton("");
    add(iconButton, texts[3]);
    iconButton.addActionListener(clock.createListener(this));
    messageArea = new JTextArea();
    messageArea.setMinimumSize(new Dimension(150, (int)self.getSize().getHeight()));
    messageArea.setWrapStyleWord(true);
    messageArea.setLineWrap(true);
    messageArea.setText(texts[18]);
    messageArea.setOpaque(false);
    add(messageArea, texts[5]);
    actionButton = new JButton("");
    actionButton.addActionListener(event -> {
    });
    actionButton.setIcon(new ImageIcon(ActionMessagePanel.class.getResource(texts[14])));
    actionButton.setSelectedIcon(new ImageIcon(ActionMessagePanel.class.getResource(texts[7])));
    add(actionButton, texts[17]);
    if (Settings.cachedValue() == null) {
      StateCacheHolder.save(new Settings[1]);
    }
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
    messageArea.setText(s);
    refresh();
  }

  @Override
  public void setTitle(String s) {
    String s1 = StringUtils.truncate(s, 25);
    titleLabel.setText(s1.toUpperCase());
    refresh();
  }

  @Override
  public String getTitle() {
    return titleLabel.getText();
  }

  @Override
  public void setDetails(String s, String s1) {
  }

  public void addActionListener(ActionListener listener) {
    final ActionListener l = e -> {
      e.setSource(this);
      listener.actionPerformed(e);
    };
    actionButton.addActionListener(l);
  }

  @Override
  public JPanel applyState(Locator locator) {
    Settings[] settings = StateCacheHolder.getSettings();
    switch (locator) {
      case HOVER:
        getIconButton().setText("");
        getIconButton().setIcon(null);
        if (settings == null) {
          getPreferredSize();
          return self;
        }
      case LIST:
        getIconButton().setText("");
        getIconButton().setIcon(IconLoader.load(texts[1], texts[16], 16));
      default:
        getPreferredSize();
        return self;
    }
  }

  @Override
  public void refresh() {
    messageArea.revalidate();
    messageArea.repaint();
    presenter.update();
    repaint();
  }

  @Override
  public AbstractButton getIconButton() {
    return iconButton;
  }

  public AbstractButton getActionButton() {
    return actionButton;
  }

  public void setActionToolTip(String s) {
    actionButton.setToolTipText(s);
  }

  public void setActionText(String s) {
    actionButton.setText(s);
  }

  public void setActionContent(String text, Icon icon) {
    actionButton.setText(text);
    actionButton.setIcon(icon);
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
  public void doLayout() {
    super.doLayout();
    setPreferredSize(getPreferredSize());
  }

  @Override
  public void notifyPresenter() {
    presenter.onChanged(this);
  }

  @Override
  @Nullable2
  public HelpInfo getHelpInfo() {
    return null;
  }

  private static final String[] texts;

  // Decodes the string table: each chunk is XOR-ed with a key and a seven-step mask.
  static {
    String[] decoded = new String[19];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    int chunkLength = '\u0005';
    int pos = -1;
    int key = 126;
    boolean secondPart = false;
    while (pos + 1 < dataLength) {
      pos++;
      char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 31;
            break;
          case 1:
            mask = 44;
            break;
          case 2:
            mask = 19;
            break;
          case 3:
            mask = 25;
            break;
          case 4:
            mask = 10;
            break;
          case 5:
            mask = 44;
            break;
          default:
            mask = 51;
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
      chunkLength = '\u000e';
      pos = -1;
      key = 34;
      secondPart = true;
    }
    texts = decoded;
    kind = MessageKind.MESSAGEWITHACTION;
  }
}
