package unnamed;

import java.awt.AWTException;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A recording of the program's main window: a frame is taken at a steady rate from start to finish, then all
 * frames are written to the chosen file as an animated GIF, the progress going to the callback.
 */
public class RecordingSession {

	private static final int FRAME_MILLIS = 200;

	private ContentInfo profile;
	private final ProgressCallback callback;
	private final List<BufferedImage> frames = new ArrayList<>();
	private Timer timer;
	private Robot robot;
	private Path output;

	public RecordingSession(ContentInfo profile, ProgressCallback callback) {
		this.profile = profile;
		this.callback = callback;
	}

	public ContentInfo getProfile() {
		return profile;
	}

	public void setProfile(ContentInfo profile) {
		this.profile = profile;
	}

	/** Starts taking frames for the given file; false if it runs already or the screen cannot be read. */
	public boolean start(Path output) {
		if (timer != null) {
			return false;
		}
		try {
			robot = new Robot();
		} catch (AWTException | SecurityException e) {
			Log.logger.error(e.getMessage());
			return false;
		}
		this.output = output;
		capture();
		timer = new Timer(FRAME_MILLIS, e -> capture());
		timer.start();
		return true;
	}

	/** Stops taking frames and writes them in the background; false if the session was not recording. */
	public boolean finish() {
		if (timer == null) {
			return false;
		}
		timer.stop();
		timer = null;
		List<BufferedImage> taken = new ArrayList<>(frames);
		frames.clear();
		Thread writer = new Thread(() -> write(taken), "recording-writer");
		writer.setDaemon(true);
		writer.start();
		return true;
	}

	private void capture() {
		frames.add(robot.createScreenCapture(captureArea()));
	}

	/** The program's first showing frame, or the whole screen when none shows. */
	private static Rectangle captureArea() {
		for (Frame frame : Frame.getFrames()) {
			if (frame.isShowing() && frame.getWidth() > 0 && frame.getHeight() > 0) {
				return frame.getBounds();
			}
		}
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	}

	private void write(List<BufferedImage> taken) {
		ImageWriter writer = ImageIO.getImageWritersByFormatName("gif").next();
		try (ImageOutputStream out = ImageIO.createImageOutputStream(output.toFile())) {
			writer.setOutput(out);
			writer.prepareWriteSequence(null);
			for (int i = 0; i < taken.size(); i++) {
				BufferedImage image = taken.get(i);
				writer.writeToSequence(new IIOImage(image, null, frameMetadata(writer, image)), null);
				report((float) (i + 1) / (taken.size() + 1), null);
			}
			writer.endWriteSequence();
			report(1.0F, null);
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			report(1.0F, e.getMessage());
		} finally {
			writer.dispose();
		}
	}

	/** Metadata that holds each frame on screen for the time between two captures. */
	private static IIOMetadata frameMetadata(ImageWriter writer, BufferedImage image) throws Exception {
		IIOMetadata metadata = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(image), null);
		String format = metadata.getNativeMetadataFormatName();
		IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(format);
		IIOMetadataNode control = new IIOMetadataNode("GraphicControlExtension");
		control.setAttribute("disposalMethod", "none");
		control.setAttribute("userInputFlag", "FALSE");
		control.setAttribute("transparentColorFlag", "FALSE");
		control.setAttribute("delayTime", String.valueOf(FRAME_MILLIS / 10));
		control.setAttribute("transparentColorIndex", "0");
		root.appendChild(control);
		metadata.setFromTree(format, root);
		return metadata;
	}

	private void report(Float progress, String note) {
		SwingUtilities.invokeLater(() -> callback.onProgress(progress, note));
	}
}
