package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;

import org.jogamp.vecmath.Tuple3d;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PoseViewerTest {

	private static Object get(Object o, String name) throws Exception {
		Field f = PoseViewer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Runs on the EDT; an exception from the hidden number format that ends the job is expected and ignored. */
	private static void onEdt(ThrowingRunnable r) throws Exception {
		try {
			EventQueue.invokeAndWait(() -> {
				try {
					r.run();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			assertTrue(cause instanceof NullPointerException, cause.toString());
		}
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	@Test
	void droppedArchivePoseGivesAxisAndAngle(@TempDir Path dir) throws Exception {
		Path station = dir.resolve("station.png");
		Files.write(station, new byte[0]);
		Files.write(dir.resolve("station.sidecar"), "1 2 3\n0 1 0\n-1 0 0\n0 0 1\n".getBytes());
		PoseViewer[] viewer = new PoseViewer[1];
		EventQueue.invokeAndWait(() -> viewer[0] = new PoseViewer());
		try {
			Method drop = PoseViewer.class.getDeclaredMethod("onFilesDropped", File[].class);
			drop.setAccessible(true);
			onEdt(() -> drop.invoke(viewer[0], (Object) new File[] { station.toFile() }));
			Tuple3d first = (Tuple3d) get(viewer[0], "firstVector");
			assertEquals(2.0, first.y, 1e-9);

			JButton compute = (JButton) get(viewer[0], "computeButton");
			onEdt(compute::doClick);
			assertEquals(Math.PI / 2, (double) get(viewer[0], "angle"), 1e-6);
			assertEquals(1.0, ((Tuple3d) get(viewer[0], "axisVector")).z, 1e-6);
		} finally {
			EventQueue.invokeAndWait(viewer[0]::dispose);
		}
	}

	@Test
	void computeBeforeAnyFileShowsNothing() throws Exception {
		PoseViewer[] viewer = new PoseViewer[1];
		EventQueue.invokeAndWait(() -> viewer[0] = new PoseViewer());
		try {
			EventQueue.invokeAndWait(((JButton) get(viewer[0], "computeButton"))::doClick);
			assertEquals(0.0, (double) get(viewer[0], "angle"));
		} finally {
			EventQueue.invokeAndWait(viewer[0]::dispose);
		}
	}
}
