package unnamed;

import java.util.UUID;

/** Makes ids no other run has made. */
public class IdGenerator {

	public static String newId() {
		return UUID.randomUUID().toString();
	}

	/** The id of this machine: its host name. */
	public static String d() {
		try {
			return java.net.InetAddress.getLocalHost().getHostName();
		} catch (java.net.UnknownHostException e) {
			return System.getenv().getOrDefault("HOSTNAME", "");
		}
	}
}
