package patch;

import benchmark.DeviceManager;

import geom.Matrix;

import imaging.ImageSize;
import imaging.Resolution;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import unnamed.ClKernelFilter;
import unnamed.Element3;
import unnamed.ImageUtil;
import unnamed.ItemFactory;
import unnamed.ItemValue;
import unnamed.Log;
import unnamed.Options;
import unnamed.ProgressListener;
import unnamed.Project;
import unnamed.PublishResult;
import unnamed.Registry2;
import unnamed.ScanResult;

/** A panorama patch of a project being made: its view pose, kind, resolution and name; renders it and saves it as an image file in the project's folder. */
public class Patch {

	private final Project project;
	private Matrix transform;
	private ItemValue mode;
	private Resolution resolution;
	private String name;
	private final boolean replace;
	private String description = "";
	private String outputPath = "";
	private boolean auto;
	private volatile int state;
	private volatile PublishResult result = PublishResult.UNKNOWN;
	private Element3 element;
	private ClKernelFilter kernelFilter;

	private Patch(Project project, Matrix transform, ItemValue mode, Resolution resolution, String name, boolean replace) {
		this.project = project;
		this.transform = transform;
		this.mode = mode;
		this.resolution = resolution;
		this.name = name == null ? "" : name;
		this.replace = replace;
	}

	/** A patch of the project for the view pose; with replace, saving may overwrite the file of a patch of that name. */
	public static Patch create(Project project, Matrix viewPose, ItemValue mode, Resolution resolution, String name, boolean replace) {
		return new Patch(project, viewPose, mode, resolution, name, replace);
	}

	/** A panorama image: twice as wide as high. */
	public static boolean isValidImage(BufferedImage image) {
		return image != null && image.getHeight() > 0 && image.getWidth() == 2 * image.getHeight();
	}

	/** The folder patches are saved in: the project's data folder, else the working folder. */
	public Path getDirectory() {
		String dir = project == null ? null : project.getDataPath();
		return dir == null ? Paths.get("").toAbsolutePath() : Paths.get(dir);
	}

	/** The image file the patch is saved to: the output path when one is set, else its name in the project's folder. */
	public Path getFile() {
		if (!outputPath.isEmpty()) {
			return Paths.get(outputPath);
		}
		return getDirectory().resolve(name + ClKernelFilter.outputFormat.getExtension());
	}

	/** Whether the patch has been saved before (its file is there). */
	public boolean exists() {
		return !name.isEmpty() && Files.isRegularFile(getFile());
	}

	/** Takes the name if it can name a file and, when asked, no patch of that name exists (unless replacing); false otherwise. */
	public boolean checkName(boolean checkExistence, String name) {
		if (name == null || name.isEmpty() || name.contains("/") || name.contains("\\")) {
			return false;
		}
		if (checkExistence && !replace
				&& Files.exists(getDirectory().resolve(name + ClKernelFilter.outputFormat.getExtension()))) {
			return false;
		}
		this.name = name;
		return true;
	}

	/** Renders the patch from its pose at its resolution through the OpenCL kernel filter. */
	public CompletableFuture<ScanResult> scan() {
		ClKernelFilter filter = getKernelFilter();
		if (filter == null) {
			result = PublishResult.UNPREPARED;
			return CompletableFuture.completedFuture(ScanResult.of(result));
		}
		state = 1;
		ImageSize size = new ImageSize(resolution.getWidth(), resolution.getWidth() / 2);
		return CompletableFuture.supplyAsync(() -> {
			try {
				ScanResult scanned = filter.apply(transform, size, percentage -> true);
				result = scanned.getStatus();
				return scanned;
			} finally {
				state = 0;
			}
		});
	}

	/** Writes the image (the rendered one, else the image file's) as the patch's file and attaches the patch to the element. */
	public CompletableFuture<Void> save(ScanResult image, File imageFile, Element3 target, boolean save, ProgressListener listener) {
		if (!save) {
			return null;
		}
		state = 2;
		return CompletableFuture.runAsync(() -> {
			try {
				listener.accept(0f, name);
				BufferedImage picture = image == null ? null : image.getImage();
				if (picture == null && imageFile != null) {
					picture = ImageIO.read(imageFile);
				}
				if (picture == null) {
					result = PublishResult.UNPREPARED;
					listener.fail(name);
					return;
				}
				Path file = getFile();
				if (file.getParent() != null) {
					Files.createDirectories(file.getParent());
				}
				ImageUtil.write(picture, file.toFile(), ClKernelFilter.outputFormat);
				element = target;
				result = PublishResult.SUCCESS;
				listener.accept(100f, name);
			} catch (IOException e) {
				Log.logger.error(e.getMessage());
				result = PublishResult.EXCEPTION;
				listener.fail(e.getMessage());
			} finally {
				state = 0;
			}
		});
	}

	/** The filter that renders the patch; null when OpenCL offers no device here. */
	public synchronized ClKernelFilter getKernelFilter() {
		if (kernelFilter == null && DeviceManager.getInstance().isAvailable()) {
			Options options = Registry2.getOptions();
			kernelFilter = new ClKernelFilter(transform, options == null ? new Options() : options);
		}
		return kernelFilter;
	}

	/** The elements of the project the patch can be attached to. */
	public List<Element3> getElements() {
		return ItemFactory.getElements(project);
	}

	/** The paths of those elements, in the same order. */
	public List<Path> getPaths() {
		List<Path> paths = new ArrayList<>();
		for (Element3 e : getElements()) {
			paths.add(e.getPath(false));
		}
		return paths;
	}

	/** The element the patch was attached to when saved; null before. */
	public Element3 getElement() {
		return element;
	}

	/** 0 while idle, 1 while scanning, 2 while saving. */
	public int getState() {
		return state;
	}

	/** How the last scan or save ended. */
	public PublishResult getResult() {
		return result;
	}

	public ItemValue getMode() {
		return mode;
	}

	public void setMode(ItemValue mode) {
		this.mode = mode;
	}

	public Resolution getResolution() {
		return resolution;
	}

	public void setResolution(Resolution resolution) {
		this.resolution = resolution;
	}

	public Matrix getTransform() {
		return transform;
	}

	/** The pose the patch is rendered from; the kernel filter follows it. */
	public synchronized void setTransform(Matrix transform) {
		this.transform = transform;
		if (kernelFilter != null) {
			kernelFilter.setViewTransform(transform);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public Patch setDescription(String description) {
		this.description = description;
		return this;
	}

	public Patch setOutputPath(String outputPath) {
		this.outputPath = outputPath == null ? "" : outputPath;
		return this;
	}

	/** Whether the patch is rendered again by itself when its settings change. */
	public boolean isAuto() {
		return auto;
	}

	public void setAuto(boolean auto) {
		this.auto = auto;
	}
}
