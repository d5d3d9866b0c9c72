package unnamed;

import java.util.UUID;

/** Makes ids no other run has made. */
public class IdGenerator {

	public static String next() {
		return newId();
	}

	public static String newId() {
		return UUID.randomUUID().toString();
	}

	/** The id of this machine: its host name. */
	public static String getMachineId() {
		try {
			return java.net.InetAddress.getLocalHost().getHostName();
		} catch (java.net.UnknownHostException e) {
			return System.getenv().getOrDefault("HOSTNAME", "");
		}
	}

	/** The metadata of a new record of the format: a new id, the format and when it was made. */
	public static PropertyMap createMetadata(Format format) {
		PropertyMap metadata = new PropertyMap();
		metadata.put("id", newId());
		metadata.put("format", format.getKey());
		metadata.put("created", System.currentTimeMillis());
		return metadata;
	}
}
