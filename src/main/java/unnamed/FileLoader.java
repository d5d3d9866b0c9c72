package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jogamp.vecmath.Point3d;

/**
 * Reads a patch file: a line per image patch, the lower and upper corner of its box (x, y, z each) separated by
 * blanks. The file's model holds one Geometry of the patches.
 */
public class FileLoader {
	private final Model model;

	private FileLoader(Model model) {
		this.model = model;
	}

	/** The file read; its model is null when it cannot be read. */
	public static FileLoader load(Path file) {
		try {
			Geometry geometry = new Geometry();
			for (String line : Files.readAllLines(file)) {
				String[] v = line.trim().split("\\s+");
				if (v.length == 6) {
					geometry.add(new PatchImage(new Point3d(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2])),
							new Point3d(Double.parseDouble(v[3]), Double.parseDouble(v[4]), Double.parseDouble(v[5]))));
				}
			}
			Model model = new Model(Context2.getInstance());
			model.setName(String.valueOf(file.getFileName()), false);
			model.addObject(geometry);
			return new FileLoader(model);
		} catch (IOException | NumberFormatException e) {
			Log.logger.error(file + ": " + e);
			return new FileLoader(null);
		}
	}

	public Model getModel() {
		return model;
	}
}
