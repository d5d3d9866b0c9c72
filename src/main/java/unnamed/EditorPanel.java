package unnamed;

import annotations.NonNull;
import geom.Vector33;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.JButton;
import javax.swing.JPanel;

public class EditorPanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds an instance of {@link Action}.
	 */
	private Action sceneOwner;
	
	/**
	 * Holds an instance of {@link JPanel}.
	 */
	private JPanel selfPanel;

	protected final Level2 view;
	
	private int toolSize = 32;
	private int maxZoom = 100 * 2, minZoom = 100 * 4, zoomLevel = 100 * 2,
			zoomStep = 100 * 1, zoomDelta = 100 * 1;
	
	@NonNull
	public Level2 getView() {
		return view;
	}

	public void setGridVisible(boolean value) {
		view.setGridVisible(value);
	}

	public void setRulersVisible(boolean value) {
		view.setRulersVisible(value);
	}

	public void renderTo(final Vector33 v, final Document4 doc,
			float mx, float my) {
		if (view == null)
			return;

		final float  scale = view.getCamera().getScale();

		mx *= scale;
		my *= scale;
		
		view.renderTo(v, doc, mx, my);
	}

	public void setSceneNode(Action value) {
		view.setSceneNode(value);
	}

	public Action getSceneNode() {
		return view.getSceneNode();
	}

	public Element3 getSelection() {
		return view.getElement();
	}

	public double getScale() {
		return view.getScale();
	}

	public void setElement(Element3 value) {
		view.setElement(value);
	}

	public void requestElementAction(final Element3 element) {
		final String tag = getTag();	

		if (view != null) {
			final Object res = view.getEvents()
					.fire(
							CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
							element);
			
			final PropertyMap e = new PropertyMap();
			
			e.put(strings[8], view);
			e.put(strings[1], element);

			if (res == Boolean.FALSE) {
				Executors.newSingleThreadExecutor().submit(
						( ()->view.getEvents()
								.dispatch(
										CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
										e) ));
				
				if (tag != null)
					return;
			}
			
			view.getEvents().dispatch(
					CommandType.APPLY_NODE_IN_SITE_LEVEL_COMPONENT, e);
		}
	}

	public EditorPanel(final Context2 ctx, final Element3 element,
			final Action action) {
		view = new Level2(ctx, LayoutMode.AUTOMATIC, "");
		try {
			final Level2 fev = new Level2(ctx, LayoutMode.AUTOMATIC, "");

			ctx.addObserver((ModelObserver) fev);

			view.getCanvas().refresh();

			view.open(element, null, null);

			final String title = action != null ? action.getCaption()
					: strings[22];
			final String description = action != null ? action.getDescription()
					: strings[38];

			view.setTitle(strings[13] + title);
			view.setSubtitle(strings[2] + description);
			view.setClosable(true);
			
			ctx.addLevel(view);

			sceneOwner = action;

			selfPanel = this;
			
			/** MENU **/
			final Font font2 = new Font(strings[7], Font.PLAIN, 3);
			
			super.setLayout(new BorderLayout());
			
			JPanel toolBarContainer = new JPanel();
			{
				{
					toolBarContainer.setLayout(new BorderLayout(0, 0));
				}
			}
			
			JPanel toolBarLeftPanel = new JPanel();
			{
				{
					toolBarLeftPanel.setLayout(new FlowLayout(FlowLayout.LEFT,
							5, 2));
				}
				toolBarContainer.add(toolBarLeftPanel, strings[32]);
			}
			
			JPanel toolBarRightPanel = new JPanel();
			{
				{
					toolBarRightPanel
							.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 2));
				}
				toolBarContainer.add(toolBarRightPanel, strings[9]);
			}

			final List zoomInList = ButtonFactory.merge(ctx
					.getRegistry().find((Object) strings[15], strings[18]),
					ctx.getRegistry().find((Object) strings[14], strings[34]));

			final JButton zoomInButton = ButtonFactory.createButton(Messages.DEFAULT,
					zoomInList, "", strings[19],
					null,
					new Messages(strings[26]),
					toolSize);

			zoomInButton.addMouseListener(new ZoomInMouseListener(this));
			zoomInButton.addActionListener(this);
			
			toolBarLeftPanel.add(zoomInButton);
			
			final List zoomOutList = ButtonFactory.merge(ctx
					.getRegistry().find((Object) strings[27], strings[37]),
					ctx.getRegistry().find((Object) strings[4], strings[31]));

			final JButton zoomOutButton = ButtonFactory.createButton(Messages.DEFAULT,
					zoomOutList, "", strings[20], null,
					new Messages(strings[25]),
					toolSize
					);

			zoomOutButton.addMouseListener(new ZoomOutMouseListener(this));
			zoomOutButton.addActionListener(this);

			toolBarLeftPanel.add(zoomOutButton);

			/*
			 * Fit
			 */
			final List fitList = ButtonFactory.merge(ctx
					.getRegistry().find((Object) strings[23], strings[16]),
					ctx.getRegistry().find((Object) strings[28], strings[29]));

			final JButton fitButton = ButtonFactory.createButton(Messages.DEFAULT,
					fitList, "", strings[24], null,
					new Messages(strings[35]),
					toolSize
					);

			fitButton.addMouseListener(new FitMouseListener(this));
			fitButton.addActionListener(this);

			toolBarRightPanel.add(fitButton);

			/*
			 * Reset
			 */
			final List resetList = ButtonFactory.merge(ctx
					.getRegistry().find((Object) strings[3], strings[10]),
					ctx.getRegistry().find((Object) strings[5], strings[17]));

			final JButton resetButton = ButtonFactory.createButton(Messages.DEFAULT,
					resetList, "", strings[6],
					null,
					new Messages(strings[11]),
					toolSize
					);
			
			resetButton.addMouseListener(new ResetMouseListener(this));
			resetButton.addActionListener(this);
			
			toolBarRightPanel.add(resetButton);

			super.add(toolBarContainer, strings[33]);

			/** FOCUSED VERTICAL BOX **/
			super.add(view, strings[39]);
		} catch (final Exception e2) {
			Log.logger.error(strings[12]);
			Log.logger.debug(Log.stackTrace(e2));
		}
		
		if (Settings.getCurrent() == null) {
			setTag("");
		}
	}
	
	/**
	 * Set the cursor to "hand"
	 */
	final void setWaitCursor() {
		sceneOwner.getCanvas().setCursor(new Cursor(Cursor.HAND_CURSOR));
	}

	final void resetTool() {
		sceneOwner.setTool(Tool.SELECT);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent
	 * )
	 */
	@Override
	public void actionPerformed(ActionEvent event) {
		final String tag = getTag();
		
		final Action node = view
				.getSceneNode();

		final String cmd = event.getActionCommand();

		// Without a tag, a command also runs the sections that follow its own
		final int section;
		if (cmd.equals(strings[21])) {
			view.clearSelection();

			if (tag != null) {
				return;
			}
			Settings.setValues(new Settings[2]);
			section = 0;
		} else if (cmd.equals(strings[0])) {
			section = 0;
		} else if (cmd.equals(strings[36])) {
			section = 1;
		} else if (cmd.equals(strings[30])) {
			section = 2;
		} else {
			return;
		}

		if (section <= 0) {
			if (node == null) {
				return;
			}
			final Selection2 sel = node.getCanvas().getSelection();

			if (sel == null || sel.getElement() == null
					|| !view.contains(sel.getElement().getX(),
							sel.getElement().getY(), view.getScale())) {
				return;
			}
			revalidate();

			view.updateView();

			if (tag != null) {
				return;
			}
		}

		if (section <= 1) {
			if (node == null) {
				return;
			}
			zoom: {
				if (zoomLevel >= minZoom) {
					zoomDelta = -zoomStep;
					if (tag != null) {
						break zoom;
					}
				}
				if (zoomLevel <= maxZoom) {
					zoomDelta = zoomStep;
				}
			}

			zoomLevel += zoomDelta;
		
			// Execute zoom
			node.setZoom(zoomLevel, zoomLevel);

			revalidate();

			if (tag != null) {
				return;
			}
		}

		Log.logger.debug(cmd);

		if (node != null) {
			node.setBusy(true);
		}

		revalidate();
	}

	public static void setTag(String tag) {
		EditorPanel.tag = tag;
	}

	public static String getTag() {
		return tag;
	}
    
	private static String tag;
	private static final String[] strings;

	// Decodes the message strings from two encoded blobs of length-prefixed chunks
	static {
		String[] decoded = new String[40];
		int count = 0;
		setTag("");
		String blob = "";
		int blobLength = "".length();
		char chunkLength = '\r';
		int key = 106;
		boolean secondBlob = false;
		int pos = -1;
		while (pos + 1 < blobLength) {
			pos++;
			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				int mask;
				switch (n % 7) {
				case 0:
					mask = 116;
					break;
				case 1:
					mask = 65;
					break;
				case 2:
					mask = 73;
					break;
				case 3:
					mask = 20;
					break;
				case 4:
					mask = 103;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 53;
					break;
				}
				chars[n] = (char) (chars[n] ^ (key ^ mask));
				n++;
			} while (n < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < blobLength) {
				chunkLength = blob.charAt(pos);
				continue;
			}
			if (secondBlob) {
				break;
			}
			blob = "";
			blobLength = "".length();
			chunkLength = '\u0004';
			pos = -1;
			key = 6;
			secondBlob = true;
		}
		strings = decoded;
	}
}
