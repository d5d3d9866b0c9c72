package unnamed;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

/** Opens the support page of the program's licence in the browser when the link is clicked. */
public class SupportLinkListener extends MouseAdapter {

	@Override
	public void mouseClicked(MouseEvent e) {
		LicenseChecker checker = AppRegistry.getInstance().getLicenseChecker();
		URL url = checker == null ? null : checker.getSupportUrl(checker.isValid());
		if (url == null || !Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Log.logger.warn("support link: " + url);
			return;
		}
		try {
			Desktop.getDesktop().browse(url.toURI());
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
	}
}
