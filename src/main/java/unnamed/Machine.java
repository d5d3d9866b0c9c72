package unnamed;

import java.net.InetAddress;

/** The computer the program runs on. */
public class Machine {

	public String getName() {
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			return System.getenv().getOrDefault("HOSTNAME", System.getenv("COMPUTERNAME"));
		}
	}
}
