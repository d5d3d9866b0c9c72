package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/** Where the hosted (floating) licence server runs: the settings license.host and license.port, this machine unless set. */
public class HostSettings {

	public static final int DEFAULT_PORT = 16090;

	private final String host;
	private final int port;

	public HostSettings(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/** The server named by the system settings, or this machine. */
	public static HostSettings fromSettings() {
		return new HostSettings(System.getProperty("license.host", "localhost"),
				Integer.getInteger("license.port", DEFAULT_PORT));
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public InetAddress getAddress() throws UnknownHostException {
		return InetAddress.getByName(host);
	}
}
