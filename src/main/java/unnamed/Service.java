package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import javafx.util.Pair;

/**
 * The application's local service: it listens on this machine only (the loopback address) for command maps, runs each
 * through the application (App2.execute) and answers with the values the command filled in, after the state the
 * application published last. A message is a properties text (DataOutputStream.writeUTF).
 */
public class Service {
	private final App2 app;
	private volatile ServerSocket server;
	private volatile int port;
	private volatile Map<String, String> state = new HashMap<>();

	public Service(App2 app) {
		this.app = app;
	}

	public boolean isRunning() {
		return server != null && !server.isClosed();
	}

	/** Listens on the port of the loopback address (any free port for 0) and answers requests until stopped. */
	public void start(int port) throws IOException {
		ServerSocket socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.port = socket.getLocalPort();
		server = socket;
		Thread listener = new Thread(() -> {
			while (!socket.isClosed()) {
				try (Socket client = socket.accept()) {
					Map<String, String> request = read(new DataInputStream(client.getInputStream()));
					write(new DataOutputStream(client.getOutputStream()), answer(request));
				} catch (IOException e) {
					if (!socket.isClosed()) {
						Log.logger.error(Log.stackTrace(e));
					}
				}
			}
		}, "service " + this.port);
		listener.setDaemon(true);
		listener.start();
	}

	public int getPort() {
		return port;
	}

	public void stop() throws IOException {
		if (server != null) {
			server.close();
		}
	}

	/** The published state, then what the command filled in; a command that fails answers with the state alone. */
	private Map<String, String> answer(Map<String, String> request) {
		Map<String, String> reply = new HashMap<>(state);
		PropertyMap filled = new PropertyMap();
		try {
			app.execute(request, filled);
		} catch (RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		reply.putAll(filled.toMap());
		return reply;
	}

	/** Sends the command map to the service's port and hands the answer on; while none answers, the request waits. */
	public void send(Map<String, String> request, Consumer<Map<String, String>> reply) {
		try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
			write(new DataOutputStream(socket.getOutputStream()), request);
			Map<String, String> answer = read(new DataInputStream(socket.getInputStream()));
			if (reply != null) {
				reply.accept(answer);
			}
		} catch (IOException e) {
			synchronized (BaseCommandHandler.pendingCallbacks) {
				BaseCommandHandler.pendingCallbacks.add(new Pair<>(request, reply));
			}
		}
	}

	/** The application is up: the requests that waited are sent again. */
	public void signal() {
		java.util.List<Pair<Map<String, String>, Consumer<Map<String, String>>>> waiting;
		synchronized (BaseCommandHandler.pendingCallbacks) {
			waiting = new java.util.ArrayList<>(BaseCommandHandler.pendingCallbacks);
			BaseCommandHandler.pendingCallbacks.clear();
		}
		waiting.forEach(p -> send(p.getKey(), p.getValue()));
	}

	/** The state the application publishes with every answer. */
	public void update(Map<String, String> state) {
		this.state = new HashMap<>(state);
	}

	private static Map<String, String> read(DataInputStream in) throws IOException {
		Properties p = new Properties();
		p.load(new StringReader(in.readUTF()));
		Map<String, String> map = new HashMap<>();
		p.stringPropertyNames().forEach(k -> map.put(k, p.getProperty(k)));
		return map;
	}

	private static void write(DataOutputStream out, Map<String, String> map) throws IOException {
		Properties p = new Properties();
		map.forEach((k, v) -> {
			if (k != null && v != null) {
				p.setProperty(k, v);
			}
		});
		StringWriter text = new StringWriter();
		p.store(text, null);
		out.writeUTF(text.toString());
		out.flush();
	}
}
