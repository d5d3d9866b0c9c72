package unnamed;

/**
 * Hands files dropped on the image batch window's input path field to it, as on its panel: the first one becomes its
 * input folder.
 */
class PathBindingListener extends PanelBindingListener {

	PathBindingListener(ImageBatchWindow window) {
		super(window);
	}
}
