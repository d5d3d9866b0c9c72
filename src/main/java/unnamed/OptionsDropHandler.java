package unnamed;

/** Files dropped on MainWindow2's options are taken as on its top: the first one is its folder. */
class OptionsDropHandler extends TopDropHandler {

	OptionsDropHandler(MainWindow2 window) {
		super(window);
	}
}
