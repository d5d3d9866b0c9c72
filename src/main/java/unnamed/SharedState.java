package unnamed;

import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * What the running instances of the program share over java.rmi on this machine: the running one registers a receiver
 * of arguments, and one started in remote mode hands it its own. The RMI registry listens on -Dapp.rmi.port (default
 * 16091) of -Dapp.rmi.host (default localhost).
 */
public class SharedState {

	/** Takes the arguments of a program started later; true when it handled them. */
	public interface Receiver extends Remote {
		boolean receive(Map<String, String> params) throws RemoteException;
	}

	static final String NAME = "AppLauncher";

	private Registry registry;
	private Receiver receiver;

	private static String host() {
		return System.getProperty("app.rmi.host", "localhost");
	}

	private static int port() {
		return Integer.getInteger("app.rmi.port", 16091);
	}

	private static Receiver lookup() throws RemoteException {
		try {
			return (Receiver) LocateRegistry.getRegistry(host(), port()).lookup(NAME);
		} catch (NotBoundException e) {
			return null;
		}
	}

	/** Whether a running instance has registered its receiver. */
	public boolean isActive() throws RemoteException {
		return lookup() != null;
	}

	/** Hands the arguments to the running instance; true when it handled them. */
	public boolean call(Map<String, String> params) throws RemoteException {
		Receiver running = lookup();
		return running != null && running.receive(new HashMap<>(params));
	}

	/** Registers this instance's receiver, starting the RMI registry if none runs. */
	public synchronized void register(Receiver receiver) {
		try {
			if (System.getProperty("java.rmi.server.hostname") == null) {
				System.setProperty("java.rmi.server.hostname", host());
			}
			Remote stub = UnicastRemoteObject.exportObject(receiver, 0);
			this.receiver = receiver;
			try {
				registry = LocateRegistry.createRegistry(port());
			} catch (RemoteException e) {
				registry = LocateRegistry.getRegistry(host(), port());
			}
			registry.rebind(NAME, stub);
		} catch (RemoteException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** Withdraws this instance's receiver, and the registry it started. */
	public synchronized void close() {
		if (receiver == null) {
			return;
		}
		try {
			registry.unbind(NAME);
		} catch (RemoteException | NotBoundException e) {
			Log.logger.debug(Log.describe(e));
		}
		try {
			UnicastRemoteObject.unexportObject(receiver, true);
			UnicastRemoteObject.unexportObject(registry, true);
		} catch (java.rmi.NoSuchObjectException e) {
			Log.logger.debug(Log.describe(e));
		}
		receiver = null;
	}
}
