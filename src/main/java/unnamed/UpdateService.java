package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Looks for a newer version of the program: the version text found at the update address -Dapp.update.url. None is
 * set by default, so no check is made.
 */
public class UpdateService {

	public static final UpdateService instance = new UpdateService();

	public Updater updater() {
		return new Updater();
	}

	/** One look for an update. */
	public static class Updater {

		/** Whether the update address offers a version newer than the running one (logged); false without an address. */
		public boolean checkNow() {
			String address = System.getProperty("app.update.url");
			if (address == null) {
				Log.logger.info("update check: no update address");
				return false;
			}
			try (InputStream in = new URL(address).openStream()) {
				String latest = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
				boolean newer = !new ProjectSignature(latest, List.of()).isValidFor(AppRegistry.getInstance().getVersion());
				Log.logger.info("update check: " + latest + (newer ? " is newer" : " is not newer"));
				return newer;
			} catch (IOException e) {
				Log.logger.warn("update check: " + Log.describe(e));
				return false;
			}
		}
	}
}
