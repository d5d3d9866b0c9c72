package unnamed;

import annotations.NonNull;

import widgets.Button;
import widgets.IconImage;
import widgets.Icons;
import widgets.Item;
import widgets.Panel;
import widgets.ToggleButton;
import widgets.Toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Paint;
import java.awt.geom.RoundRectangle2D;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public class NavigationBar extends Toolbar {

	private static final int ICON_SIZE = 30;

	private static final Path iconDir;

	private static final Paint normalPaint;
	
	private static final Paint highlightPaint;
	
	private static final Paint dimPaint;
	
	private static final String[] strings;
	
	static {
		// decodes the string table used throughout this class
		String[] decoded = new String[64];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\u000f';
		int position = -1;
		int key = 56;
		boolean lastBlock = false;
		
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + partLength).toCharArray();
			int index = 0;
			
			do {
				int mask;
				switch (index % 7) {
				case 0: mask = 54; break;
				case 1: mask = 120; break;
				case 2: mask = 16; break;
				case 3: mask = 88; break;
				case 4: mask = 87; break;
				case 5: mask = 78; break;
				default: mask = 122; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			
			decoded[count++] = new String(chars).intern();
			
			position += partLength;
			if (position < dataLength) {
				partLength = data.charAt(position);
				continue;
			}
			
			if (lastBlock) {
				break;
			}
			
			data = "";
			dataLength = data.length();
			partLength = '\u0012';
			position = -1;
			key = 15;
			lastBlock = true;
		}
		
		strings = decoded;
		iconDir = Paths.get(strings[43], strings[33]);
		normalPaint = new Color(160, 160, 160, 250);
		dimPaint = new Color(160, 160, 160, 150);
		highlightPaint = new Color(180, 180, 180, 250);
	}
	
	/** The sides a 3-D view can be seen from (Action.viewFrom): where the eye stands, seen from the point looked at. */
	public enum Face {
		FRONT(0, 0, 1), RIGHT(1, 0, 0), BACK(0, 0, -1), LEFT(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0),
		LEFT_45(-Math.sqrt(0.5), 0, Math.sqrt(0.5)), RIGHT_45(Math.sqrt(0.5), 0, Math.sqrt(0.5));

		public final double x, y, z;

		Face(double x, double y, double z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
	}

	/** A 3-D view one walks or flies through (PerspectiveView), at a person's height when asked. */
	public interface Preferences {
		boolean isFlying();

		void toggleFlyWalk();

		void applyHumanHeight();
	}

	private float offsetFactor = 0;
	
	private Alignment alignment = Alignment.CENTER;

	NavigationBar(Action action, Alignment alignment) {
		super(action);
		fill = normalPaint;
		hoverFill = highlightPaint;
		dimFill = dimPaint;
		this.alignment = alignment;
	}

	NavigationBar(NavigationBar other) {
		super(other.action);
		fill = other.fill;
		hoverFill = other.hoverFill;
		dimFill = other.dimFill;
		style = other.style;
	}

	@Override
	protected boolean isSelectable() {
		return false;
	}

	@Override
	protected int getEventMask() {
		return ContentEvent2.EVT_TYPE_MOUSE_PRESSED.combine(new ContentEvent2[] { ContentEvent2.EVT_TYPE_MOUSE_RELEASED });
	}

	@Override
	public int getHeight() {
		return super.getHeight();
	}

	private Integer getIndex() {
		return CollectionUtil.maxOf(items, Item::getWidth, 0);
	}

	@Override
	public RoundRectangle2D getShape(Dimension size) {
		int height = getHeight();
		int width = getWidth();
		int left = getIndex().intValue() + 1;
		
		int top = 5;
		if (alignment == Alignment.CENTER) {
			top = (int) (offsetFactor * (size.height - height) / 2.0F);
		}
		
		return new RoundRectangle2D.Double(left, top, width, height, 10, 10);
	}

	private static NavigationBar copyWithMode(NavigationBar self, Mode mode) {
		Action action = self.getAction();
		
		NavigationBar result = new NavigationBar(self);
		result.setExpanded(false);
		
		for (Button button : createButtons(action, mode))  {
			result.add(button);			
		}
		
		return result;
	}
	
	private static List<Button> createButtons(Action action, Mode mode) {
		List<Button> result = new ArrayList<>();
		
		switch (mode) {
		case MOVE_AROUND:
			result.add(createFaceButton(action, Face.FRONT, strings[45]));	
			result.add(createFaceButton(action, Face.RIGHT, strings[5]));	
			result.add(createFaceButton(action, Face.BACK, strings[12]));	
			result.add(createFaceButton(action, Face.LEFT, strings[37]));	
			result.add(createFaceButton(action, Face.UP, strings[39]));	
			result.add(createFaceButton(action, Face.DOWN, strings[48]));	
			result.add(createFaceButton(action, Face.LEFT_45, strings[30]));	
			result.add(createFaceButton(action, Face.RIGHT_45, strings[44]));
			return result;
		case MOVE_LEGACY:
			result.add(createMoveButton(action, MoveDirection.MOVE_RIGHT, strings[15]));
			result.add(createMoveButton(action, MoveDirection.MOVE_LEFT, strings[32]));
			result.add(createMoveButton(action, MoveDirection.MOVE_UP, strings[50]));
			result.add(createMoveButton(action, MoveDirection.MOVE_DOWN, strings[51]));
			// falls through to the forward/backward buttons
		case ZOOM:
			result.add(createMoveButton(action, MoveDirection.MOVE_FORWARD, strings[9]));
			result.add(createMoveButton(action, MoveDirection.MOVE_BACKWARD, strings[57]));
			break;
		default:
			break;
		}
		
		return result;
	}

	private static Button createFaceButton(Action action, Face face, String iconName) {
		IconImage icon = Icons.load(iconDir.resolve(iconName), ICON_SIZE, action);
		Button button = new Button(icon, icon, Color.DARK_GRAY.brighter(), new Messages(strings[3].concat(face.name())), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		
		button.setCallback(e -> action.viewFrom(face));
		
		return button;
	}
	
	private static Button createMoveButton(Action action, MoveDirection direction, String iconName) {
		IconImage icon = Icons.load(iconDir.resolve(iconName), ICON_SIZE, action);
		
		Button button = new Button(icon, icon, Color.DARK_GRAY.brighter(), new Messages(strings[16].concat(direction.name())), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		button.setCallback(e -> direction.apply(action));
		
		return button;
	}
	
    public static NavigationBar create(@NonNull Action action, List<Mode> modes, Alignment alignment) {
		NavigationBar result = new NavigationBar(action, alignment);
		
		result.offsetFactor = 1;
		
		addModes(result, modes);
		
		return result;
	}

	private static void addModes(NavigationBar toolbar, List<Mode> modes) {
		if (toolbar == null || modes == null) {
			return;
		}
		
		for (Mode mode : modes) {
			switch (mode) {
			case MOVE_AROUND:
				addMoveAroundButton(toolbar);
				break;
			case MOVE_LEGACY:
				addMoveLegacyButton(toolbar);
				break;
			case FLY_WALK:
				addRotateButton(toolbar);
				break;
			case HUMAN_HEIGHT:
				addRecenterButton(toolbar);
				break;
			case PROJECTION_CAMERA:
				addProjectionToggle(toolbar);
				break;
			case RESET_VIEW:
				addHomeButton(toolbar);
				break;
			case DISPLAY_POINT_CLOUD:
				addLabelButton(toolbar);
				break;
			case DISPLAY_STATIONS:
				addShowButton(toolbar);
				break;
			case DISPLAY_AUTOLOAD:
				addAutoloadButton(toolbar);
				break;
			case SEPARATOR:
				addBackground(toolbar);
				break;
			case LOCALIZE_ON_2D:
				addSaveButton(toolbar);
				break;
			case SCREENSHOT:
				addResetButton(toolbar);
				break;
			case SWITCH_STATIONS:
				addViewButtons(toolbar);
				break;
			case ZOOM:
				addZoomButtons(toolbar);
				break;
			case FOREIGN_STATIONS:
				if (AppContext.hasForeignStations()) {
					addToggleButton(toolbar);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private static void addZoomButtons(NavigationBar toolbar) {
		for (Button button : createButtons(toolbar.getAction(), Mode.ZOOM)) {
			toolbar.add(button);
		}
	}
	
	private static void addViewButtons(@NonNull NavigationBar toolbar) {
		addIconButton(toolbar, strings[52], strings[61], strings[17], e -> {
			Action action = toolbar.getAction();
			
			if (action != null) {
				action.selectPreviousStation();
			}
		});

		addIconButton(toolbar, strings[53], strings[35], strings[58], e -> {
			Action action = toolbar.getAction();
			
			if (action != null) {
				action.selectNextStation();
			}
		});
	}

	private static void addResetButton(NavigationBar toolbar) {
		addIconButton(toolbar, strings[22], strings[26], strings[11], e -> Context2.getInstance().takeScreenshot(toolbar.getAction()));
	}

	private static void addSaveButton(NavigationBar toolbar) {
		addIconButton(toolbar, strings[23], strings[24], strings[42], e -> {
			Action action = toolbar.getAction();
			
			Archive archive = (action != null ? action.getArchive() : null);
			
			if (archive != null) {
				Context2.getInstance().localize(archive, true, true);
			}
		});
	}

	public static NavigationBar addButton(NavigationBar result, Action action, String text, String iconName, String selectedIconName, Consumer<Event> callback) {
		if (result == null) {
			result = create(action, null, Alignment.CENTER);
		}
		
		addIconButton(result, text, iconName, selectedIconName, callback);
		
		return result;
	}
	
	private static void addHomeButton(NavigationBar toolbar) {
		IconImage icon = Icons.load(iconDir.resolve(strings[18]), ICON_SIZE, toolbar);
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[41]), ICON_SIZE, toolbar);
		Button button = new Button(icon, selectedIcon, Color.DARK_GRAY, new Messages(strings[27]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		
		button.setCallback(e -> {
			toolbar.getAction().resetView();
		});
		
		toolbar.add(button);
	}
	
	public static void addIconButton(NavigationBar result, String text, String iconName, String selectedIconName, Consumer<Event> callback) {
		IconImage icon = Icons.load(iconDir.resolve(iconName), ICON_SIZE, result);
		IconImage selectedIcon = Icons.load(iconDir.resolve(selectedIconName), ICON_SIZE, result);
		Button button = new Button(icon, selectedIcon, Color.DARK_GRAY, new Messages(text), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		
		button.setCallback(callback);
		
		result.add(button);
	}
	
	private static void addBackground(Toolbar toolbar) {
		Panel separator = new Panel();
		Icons.setColor(separator, Color.BLACK);
		
		toolbar.add(separator);
	}
	
	private static void addProjectionToggle(NavigationBar toolbar) {
		Button button = new Button(ICON_SIZE, new Messages(strings[60]));
		
		bindVisibility(button, Icons.load(iconDir.resolve(strings[7]), ICON_SIZE, toolbar), Icons.load(iconDir.resolve(strings[10]), ICON_SIZE, toolbar), () -> { 
			return toolbar.getAction().getProjection() == Projection.PERSPECTIVE; 
		});
		
		button.setCallback(e -> { Action action = toolbar.getAction();
			if (action.getProjection() == Projection.PERSPECTIVE) {
				action.setProjection(Projection.ORTHOGRAPHIC);
			} else {
				action.setProjection(Projection.PERSPECTIVE);
			}
		});
		
		toolbar.add(button);
	}
	
	private static void addAutoloadButton(NavigationBar toolbar) {
		if (!Feature.ImportAutoload.isEnabled()) {
			return;
		}
		
		IconImage icon = Icons.load(iconDir.resolve(strings[62]), ICON_SIZE, toolbar);
		
		Button button = new Button(icon, icon, Color.DARK_GRAY, new Messages(strings[1]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);

		Document4 document = AppContext.getDocumentManager().getActiveDocument();
		
		if (document != null) {
			Model model = document.getItems().getModel(Format.AutoloadFiles);
			
			Action action = toolbar.getAction();
			
			if (model != null && model.isLoaded()) {
				button.setTooltip(new Messages(strings[13]));
				
				IconImage dimIcon = Icons.load(iconDir.resolve(strings[38]), ICON_SIZE, toolbar);
				
				if (action instanceof Preferences) {
					bindVisibility(button, dimIcon, icon, () -> { return model.isDisplayedIn3D(); });
					
					button.setCallback(e -> { model.set3DVisible(! model.isDisplayedIn3D(), true); } );
				} else if (action instanceof Level2) {
					bindVisibility(button, dimIcon, icon, () -> { return model.isDisplayedInTopView(); });
					
					button.setCallback(e -> { model.setTopViewVisible(! model.isDisplayedInTopView(), true); } );
				}
			}
		}
		
		toolbar.add(button);
	}
	
	private static void addToggleButton(NavigationBar toolbar) {
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[54]), ICON_SIZE, toolbar);
		IconImage hoveredIcon = Icons.load(iconDir.resolve(strings[49]), ICON_SIZE, toolbar);
		
		Button button = new Button(selectedIcon, hoveredIcon, Color.DARK_GRAY, new Messages(strings[25]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		
		button.setCallback(e -> {
			Context2.getInstance().setForeignStationsShown(! Context2.getInstance().isForeignStationsShown(), true);
		});
		
		bindVisibility(button, selectedIcon, hoveredIcon, () -> Context2.getInstance().isForeignStationsShown());
		
		toolbar.add(button);
	}
	
	private static void addShowButton(NavigationBar toolbar) {
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[56]), ICON_SIZE, toolbar);
		
		Button button = new Button(selectedIcon, selectedIcon, Color.DARK_GRAY.brighter(), new Messages(strings[21]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		
		button.setCallback(e -> { Action action = toolbar.getAction(); action.setStationsShown(!action.isStationsShown(), true); });
		
		bindVisibility(button, selectedIcon, Icons.load(iconDir.resolve(strings[6]), ICON_SIZE, toolbar), toolbar.getAction()::isStationsShown);
		
		toolbar.add(button);
	}
	
	private static void addLabelButton(NavigationBar toolbar) {
		Context2 context = Context2.getInstance();
		
		if (context == null) {
			Log.logger.error(strings[28]);
			return;
		}
		
		boolean canColor = AppContext.getDocumentManager().getDocuments(true).stream().anyMatch(d -> d.getPointCloud() != null);
		
		Messages actionString = (canColor ? new Messages(strings[55]) : new Messages(strings[34]));
		Button button = new Button(ICON_SIZE, actionString);
		
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[47]), ICON_SIZE, toolbar);
		
		button.setCallback(e -> context.setPointCloudShown(! toolbar.getAction().isPointCloudShown(), ViewKind.VIEW3D));
		
		if (canColor) {
			bindVisibility(button, Icons.load(iconDir.resolve(strings[40]), ICON_SIZE, toolbar), selectedIcon, toolbar.getAction()::isPointCloudShown);
		} else {
			bindVisibility(button, selectedIcon, selectedIcon, toolbar.getAction()::isPointCloudShown);
		}
		
		toolbar.add(button);
	}
	
	private static void addRotateButton(NavigationBar toolbar) {
		if (! (toolbar.getAction() instanceof Preferences)) {
			Log.logger.error(strings[4]);
			return;
		}
		
		Preferences action = (Preferences)toolbar.getAction();
		
		Button button = new Button(ICON_SIZE, new Messages(strings[20]));
		
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[63]), ICON_SIZE, toolbar);
		
		bindVisibility(button, Icons.load(iconDir.resolve(strings[2]), ICON_SIZE, toolbar), selectedIcon, action::isFlying);
		
		button.setCallback(e -> action.toggleFlyWalk());
		
		toolbar.add(button);
	}
	
	private static void addRecenterButton(NavigationBar toolbar) {
		if (! (toolbar.getAction() instanceof Preferences)) {
			Log.logger.error(strings[36]);
			return;
		}
		
		Preferences action = (Preferences)toolbar.getAction();
		IconImage icon = Icons.load(iconDir.resolve(strings[0]), ICON_SIZE, toolbar);
		
		Button button = new Button(icon, icon, Color.DARK_GRAY.brighter(), new Messages(strings[59]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		
		button.setCallback(e -> action.applyHumanHeight());
		
		toolbar.add(button);
	}
	
	private static void bindVisibility(@NonNull Button button, @NonNull Paint selectedPaint, @NonNull Paint hoveredPaint, @NonNull BooleanSupplier callback) {
		Icons.setPaint(button, Icons.conditional(selectedPaint, hoveredPaint, callback));
		Icons.setHoverPaint(button, Icons.conditional(hoveredPaint, selectedPaint, callback));
	}
	
	private static void addMoveAroundButton(NavigationBar parent) {
		NavigationBar child = copyWithMode(parent, Mode.MOVE_AROUND);
		parent.add((Item) child);
		
		IconImage unselectedIcon = Icons.load(iconDir.resolve(strings[31]), ICON_SIZE, parent);
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[14]), ICON_SIZE, parent);
		
		ToggleButton toggle = new ToggleButton(unselectedIcon, unselectedIcon, selectedIcon, Color.DARK_GRAY.brighter(), 
				new Messages(strings[46]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		toggle.setCallback(e -> child.setExpanded(! child.isExpanded()));
		
		parent.add((Item) toggle);
	}
	
	private static void addMoveLegacyButton(NavigationBar parent) {
		NavigationBar child = copyWithMode(parent, Mode.MOVE_LEGACY);
		parent.add((Item) child);
		
		IconImage unselectedIcon = Icons.load(iconDir.resolve(strings[29]), ICON_SIZE, parent);
		IconImage selectedIcon = Icons.load(iconDir.resolve(strings[8]), ICON_SIZE, parent);
		
		ToggleButton toggle = new ToggleButton(unselectedIcon, unselectedIcon, selectedIcon, Color.DARK_GRAY.brighter(), 
				new Messages(strings[19]), ContentEvent2.EVT_TYPE_MOUSE_PRESSED, ContentEvent2.EVT_TYPE_MOUSE_RELEASED);
		toggle.setCallback(e -> child.setExpanded(! child.isExpanded()));
		
		parent.add((Item) toggle);
	}

}
