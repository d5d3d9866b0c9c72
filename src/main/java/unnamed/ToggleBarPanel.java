package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.util.Observable;

import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.miginfocom.swing.MigLayout;

public class ToggleBarPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel innerPanel;
	private static final String[] strings;
	// Decodes the string table
	static {
		final String[] a = new String[14];
		int b = 0;
		String c = "";
		int d = c.length();
		char e = '\u0006';
		int f = -1;
		label: while (f + 1 < d) {
			int g = 38;
			f++;
			String h = c.substring(f, f+e);
			int i = -1;
			while (true) {
				int j = 0;
				int k = i;
				i = k;
				char[] l = h.toCharArray();
				int m = l.length;
				int n = 0;
				int o = m;
				char[] p = l;
				int q = (m <= 1 ? 0 : 1);
				while (true) {
					if (q == 0) {
						char[] r = p;
						int s = n;
						int t = g;
						while (true) {
							char[] u = r;
							int v = s;
							int w = t;
							int x = p[n];
							switch (n%7) {
							case 4:
								j = 115;
								break;
							case 5:
								j =  6;
								break;
							case 6:
								j =  58;
								break;
							case 0:
								j = 80;
								break;
							case 1:
								j =  80;
								break;
							case 2:
								j =  106;
								break;
							default:
								j =  116;
								break;
							case 3:
								j =  116;
								break;
							}
							u[v] = (char)(x ^ w ^ j);
							n++;
							if (g == 0) {
								r = p;
								s = g;
								t = g;
								continue;
							}
							q = 1;
							break;
						}
					} else {
						char[] u = p;
						int v = n;
						p = u;
						n = v;
						if (v < o) {
							q = 0;
							continue;
						}
						String y = new String(p).intern();
						h = y;
						switch (k) {
						default:
							
							a[b++] = h;
							f += e;
							if (f < d) {
								e = c.charAt(f);
								continue label;
							}
							
							c = "";
							d = c.length();
							e =  '\u0005';
							f = -1;
							
							g = 64;
							f++;
							h = c.substring(f, f+e);
							i = 0;

							break;
						case 0:
							
							a[b++] = h;
							f += e;
							if (f >= d) {
								break label;
							}
							e = c.charAt(f);

							g = 64;
							f++;
							h = c.substring(f, f+e);
							i = 0;
						}
						break;
					}
				}
			}
		}
		strings = a;
	}
	public static final String LABEL_KEY_A = strings[10];
	public static final String LABEL_KEY_B = strings[11];
	public static final String LABEL_KEY_C = strings[0];
	
	private static String buttonText = strings[7];
	
	public static final int MODE_SINGLE = 1;
	public static final int MODE_DOUBLE = 2;
	

	private JToggleButton firstToggle;
	private JToggleButton secondToggle;
	private JToggleButton thirdToggle;
	

	public ToggleBarPanel(final Context2 ctx, final Container container) {
		super();
		setBorder(null);

		try {
			innerPanel = new JPanel();
			setLayout(new MigLayout(strings[13], strings[4], strings[9]));
			setPreferredSize(new Dimension(99, 168));
			innerPanel.setLayout(new MigLayout(strings[12], strings[1], strings[5]));
			add(innerPanel, strings[2]);
			
			{
				firstToggle = new JToggleButton(buttonText);
				innerPanel.add(firstToggle, strings[6]);
			}
			{
				secondToggle = new JToggleButton(buttonText);
				innerPanel.add(secondToggle, strings[8]);
			}
			{
				thirdToggle = new JToggleButton(buttonText);
				innerPanel.add(thirdToggle, strings[3]);
			}
		} catch (final Exception e) {
			Log.logger.error(e);
		}
	}

	
	public void onObservableChanged(final Observable o, final Object arg) {
		refresh();
	}

	public void refresh() {
	}
}
