package unnamed;

/** Hands files dropped on the batch tool's path field to it, as on its panel: the first one becomes the folder scanned. */
class PathDropHandler extends PanelDropHandler {

	PathDropHandler(BatchToolFrame frame) {
		super(frame);
	}
}
