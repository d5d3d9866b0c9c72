package unnamed;

import annotations.Nullable2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class BasePanel2 extends JPanel implements ActionListener {

    protected static final String resourceKey;

    protected CheckFactory target;

    protected boolean dirty;

    private boolean busy;

    protected Context2 context;

    protected static Map<Class<? extends CheckFactory>, PanelSource> factories = new HashMap();

    private static Settings[] settingsPool;

    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u0007';
        setSettingsPool(null);
        int pos = -1;
        while (pos + 1 < blobLength) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // each char is XORed with 126 and a key that repeats every seven chars
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 100;
                        break;
                    case 3:
                        key = 14;
                        break;
                    case 4:
                        key = 48;
                        break;
                    case 5:
                        key = 103;
                        break;
                    default:
                        key = 47;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (126 ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < blobLength) {
                chunkLength = blob.charAt(pos);
            } else {
                break;
            }
        }
        strings = decoded;
        resourceKey = strings[0];
    }

    public Context2 getContext() {
        return context;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setTarget(@Nullable2 CheckFactory target)
    {
		if( target != null ){
            CheckFactory old = this.target;
            target = wrapTarget(target);
            if( old != null && old == target ) return;
        }
        this.target = target;
        markDirty();
    }

    public void markDirty() {
        dirty = true;
    }

    private CheckFactory wrapTarget(CheckFactory target) {
        if( target instanceof TargetWrapper ) {
            TargetWrapper w = (TargetWrapper)target;
            TargetWrapper wrapped = w.getInner();
            if( wrapped instanceof Model ) {
                Model model = (Model) wrapped;
                model.putProperty((Check) ModelProperty.LIST_ASSEMBLY, (Object) null);
                target = model;
            }
        }

        return target;
    }
    public boolean replaceIfSame(CheckFactory oldTarget, CheckFactory newTarget) {
        if (target != oldTarget) return false;
        setTarget(newTarget);
        return true;
    }

    protected void registerFactory(Class<? extends CheckFactory> targetClass, PanelSource source)
    {
        factories.put(targetClass, source);
    }

    public BasePanel2(Context2 context)
    {
        this.context = context;
        if( Settings.current() == null ) {
            setSettingsPool(new Settings[5]);
        }
    }

	public static JPanel createErrorPanel() {
		JPanel base = new JPanel();
		base.setLayout(new BoxLayout(base, BoxLayout.PAGE_AXIS));
		Settings[] pool = getSettingsPool();
		base.setOpaque(true);
		base.setPreferredSize(new Dimension(300, 100));
		JPanel infoPanel = new JPanel(new GridBagLayout());
		infoPanel.setOpaque(true);
		base.add(infoPanel);
		infoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		JLabel info = new JLabel(Messages.format(strings[1], new Object[0]), SwingConstants.CENTER);
		info.setForeground(Color.red);
		infoPanel.add(info, ComponentUtil.cell(0, 0));
		if (pool != null) {
			Settings.setPool(new Settings[1]);
		}
		return base;
	}

    public abstract void refresh();

    public void actionPerformed(ActionEvent e)
    {
    }

    public void refreshIfTarget(CheckFactory tgt) {
        if (isBusy()) return;
        if (tgt == target) {
            refresh();
        }
    }

    public void refreshForEvent(ModelEvent e) {
        if (isBusy()) return;
        if (e == null) return;
        if (e.isSilent()) return;
        if (e.getTarget() == target) {
            refresh();
        }
    }

    public void refreshForNotice(Notice notice) {
        if (isBusy()) return;
        if (notice == null) return;
        if (notice.getItem() == null) return;
        if (notice.getItem().getTarget() == target) {
            refresh();
        }
    }

    public void forceRefresh() {
        markDirty();
        refresh();
    }

    public static void setSettingsPool(Settings[] pool) {
        settingsPool = pool;
    }

    public static Settings[] getSettingsPool() {
        return settingsPool;
    }
}
