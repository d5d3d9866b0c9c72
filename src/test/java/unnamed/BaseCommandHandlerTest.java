package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import entries.EntrySource;

import java.awt.Component;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class BaseCommandHandlerTest {

	/** The smallest handler a library caller would hand in: it publishes one option and resolves nothing else. */
	static class Handler extends BaseCommandHandler {
		@Override
		protected Map<String, EntrySource> loadEntries(Map<String, String> params) {
			return Map.of();
		}

		@Override
		protected String[] splitPath(String path) {
			return path.split("/");
		}

		@Override
		protected Format getRoot() {
			return Format.ImportedFiles;
		}

		@Override
		protected void fillOptions(PropertyMap props) {
			props.put("state", "ready");
		}

		@Override
		public void refresh(boolean first, boolean second) {
		}

		@Override
		protected Component getRootComponent() {
			return null;
		}
	}

	@AfterEach
	void closeDocument() throws Exception {
		Registry2.setDocument(null);
		if (BaseCommandHandler.service != null) {
			BaseCommandHandler.service.stop();
		}
	}

	@Test
	void serviceStartsOnThisMachineAndAnswersWithThePublishedOptions() throws Exception {
		Handler handler = new Handler();
		BaseCommandHandler.setService(new Service(handler));
		BaseCommandHandler.setThreadLimit(0);
		Service service = handler.getServiceHandle();
		assertTrue(service.isRunning());
		try (Socket probe = new Socket(InetAddress.getLoopbackAddress(), service.getPort())) {
			assertTrue(probe.isConnected());
		}

		handler.applyOptions();
		CompletableFuture<Map<String, String>> reply = new CompletableFuture<>();
		// the command names are hidden, so the command itself stops in execute; the answer carries the published state
		BaseCommandHandler.sendToService(Map.of("command", "show"), reply::complete);
		assertEquals("ready", reply.get(10, TimeUnit.SECONDS).get("state"));
	}

	@Test
	void requestWaitsWhileNoServiceAnswersAndGoesOutOnSignal() throws Exception {
		Handler handler = new Handler();
		Service service = new Service(handler);
		BaseCommandHandler.setService(service);
		CompletableFuture<Map<String, String>> reply = new CompletableFuture<>();
		service.send(Map.of("a", "b"), reply::complete);
		assertFalse(reply.isDone());
		BaseCommandHandler.setThreadLimit(0);
		handler.applyOptions();
		service.signal();
		assertEquals("ready", reply.get(10, TimeUnit.SECONDS).get("state"));
	}

	@Test
	void everyCommandFallsToTheBaseAppAsItsNamesAreHidden() {
		Handler handler = new Handler();
		Registry2.setDocument(new Options());
		Map<String, String> command = new HashMap<>();
		command.put(null, "3");
		assertEquals(3, BaseCommandHandler.readCount(command));
		assertFalse(handler.dispatch("show", 3, command, new PropertyMap()));
		command.put(null, "three");
		assertEquals(0, BaseCommandHandler.readCount(command));
		assertThrows(NullPointerException.class, () -> handler.execute(Map.of("command", "show"), new PropertyMap()));
	}

	@Test
	void argumentsWithoutAnyShowTheDefaultSiteInEveryContext() {
		Handler handler = new Handler();
		Registry2.setDocument(new Options());
		handler.parseArguments(new String[0]);
		// the site key and the flag's key are both hidden: the flag is what stays, under the null key
		assertEquals(Boolean.TRUE, handler.getProperties().get(null));
		// any argument stops at the hidden file suffixes
		assertThrows(NullPointerException.class, () -> handler.parseArguments(new String[] { "site.prj" }));
	}

	@Test
	void zipPayloadStopsAtTheHiddenModeName() {
		Handler handler = new Handler();
		Registry2.setDocument(new Options());
		assertThrows(NullPointerException.class,
				() -> handler.loadAsync(new File("payload.zip"), "page", "a/b", "mode", null, null));
		assertNull(handler.currentEntry);
		assertEquals(List.of("page"), List.copyOf(handler.loadedEntries.keySet()));
	}
}
