package unnamed;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.BiFunction;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class SplitCompareView extends JPanel implements AsyncCheck {
	private Record leftPanel;
	private ImagePanel rightPanel, rightPanelSlot;
	private JButton runButton;
	private JSplitPane splitPane;
	private JLabel statusLabel;
	private static final String[] strings;
	// Decodes the string table
	static {
		final String[] a = new String[6];
		int b = 0;
		String c = "";
		int d = c.length();
		char e = '!';
		int f = -1;
		label: while (f + 1 < d) {
			int g = 121;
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
							case 5:
								j = 79;
								break;
							case 6:
								j = 79;
								break;
							case 0:
								j = 17;
								break;
							case 1:
								j =  39;
								break;
							case 2:
								j =  99;
								break;
							case 3:
								j =  3;
								break;
							default:
								j =  79;
								break;
							case 4:
								j =  10;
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
							e =  '\u0002';
							f = -1;
							
							g = 111;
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

							g = 111;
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

	SplitCompareView() {
		super();
		this.setLayout(new BorderLayout());
		
		rightPanel = new ImagePanel(null, strings[2], "");
		final var cur = Record.getSettings();
		rightPanelSlot = new ImagePanel(null, strings[3], "");
		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, rightPanelSlot);
		runButton = new JButton(strings[4]);
		statusLabel = new JLabel(strings[0]);

		final var labels = cur;
		final var toolbar = Box.createHorizontalBox();
		toolbar.add(statusLabel);
		toolbar.add(runButton);

		add(splitPane, strings[1]);
		add(toolbar, strings[5]);

		addComponentListener(new ResizeListener(this));

		if (labels != null) {
			Settings.setAll(new Settings[4]);
		}
	}

	@Override
	public Future<Boolean> evaluateAsync(final Record p_leftPanel) {
		if (leftPanel != null) {
			leftPanel.unbind(rightPanel, rightPanelSlot);
		}
		runButton.setEnabled(false);
		
		leftPanel = p_leftPanel;
		if (leftPanel == null) {
			return CompletableFuture.completedFuture(Boolean.FALSE);
		}
		
		final CompletableFuture<Boolean> waitForRunButton = new CompletableFuture<>();
		final CompletableFuture<Boolean> waitForRun = CompletableFuture.supplyAsync(() -> {
			
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			leftPanel.run(rightPanel, rightPanelSlot, runButton, statusLabel);
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		});
		
		// each press completes this call's wait, so the listener goes with it
		final ActionListener[] runListener = new ActionListener[1];
		runListener[0] = (ActionEvent event) -> {
			runButton.removeActionListener(runListener[0]);
			final var cur = Record.getSettings();
			if (leftPanel == p_leftPanel) {
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				leftPanel.unbind(rightPanel, rightPanelSlot);
				leftPanel = null;
				
				waitForRunButton.complete(Boolean.TRUE);
				if (cur == null) {
					return;
				}
			}
			
			if (!waitForRunButton.isDone())
				waitForRunButton.complete(Boolean.FALSE);
		};
		runButton.addActionListener(runListener[0]);

		return waitForRun.thenCombineAsync(
			waitForRunButton, (BiFunction<Boolean, Boolean, Boolean>) (pressedA,pressedB) -> pressedA && pressedB);
	}

	final void updateDividerLayout() {
		final var cur = Record.getSettings();
		final Dimension size = getSize();
		final var aspectRatio = ((double) size.width) / (double) size.height;

		if (aspectRatio > 2.0) {
			splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			if (cur != null) {
				splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
			}
		} else {
			
			splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		}
		
		splitPane.setDividerLocation(0.5);
	}
}
