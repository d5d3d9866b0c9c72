package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * A project as the record registry keeps it and the project dialog offers it: the registry's name for it, its
 * project, the folder its files go to (the default one when enabled, else the custom one kept as description), its
 * path, and when it was used last.
 */
public class ProjectDescriptor {

	private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ISO_LOCAL_DATE_TIME;

	private final String directoryName;
	private AppEntry project;
	private String title;
	private String description = "";
	private Path directory;
	private Path path;
	private boolean enabled;
	private long modified;
	private File file;

	public ProjectDescriptor(String directoryName, AppEntry project) {
		this.directoryName = directoryName;
		this.title = directoryName;
		setProject(project);
	}

	/**
	 * The descriptors of a registry file, as RecordRegistry.save writes them: under the root, one element per
	 * descriptor whose child elements hold, in this order, the registry's name, the description, the folder, the
	 * enabled flag, the path and the date. They belong to the given project (none if null).
	 */
	public static List<ProjectDescriptor> loadFromFile(File file, AppEntry project)
			throws SAXException, IOException, ParserConfigurationException {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
		List<ProjectDescriptor> result = new ArrayList<>();
		for (Element entry : children(root)) {
			List<Element> fields = children(entry);
			if (fields.size() < 6) {
				continue;
			}
			ProjectDescriptor descriptor = new ProjectDescriptor(fields.get(0).getTextContent(), project);
			descriptor.setDescription(fields.get(1).getTextContent());
			descriptor.setDirectory(Paths.get(fields.get(2).getTextContent()));
			descriptor.setEnabled(Boolean.parseBoolean(fields.get(3).getTextContent()));
			descriptor.setPath(Paths.get(fields.get(4).getTextContent()));
			try {
				descriptor.setModified(LocalDateTime.parse(fields.get(5).getTextContent(), DATE_FORMAT)
						.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
			} catch (DateTimeParseException e) {
				Log.logger.debug(Log.stackTraceOf(e));
			}
			descriptor.setFile(file);
			result.add(descriptor);
		}
		return result;
	}

	private static List<Element> children(Element parent) {
		List<Element> result = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				result.add((Element) n);
			}
		}
		return result;
	}

	public String getDirectoryName() {
		return directoryName;
	}

	/** The key the registry keeps the descriptor under: its name followed by its project's. */
	public String getDisplayName() {
		return directoryName + (project == null ? "" : project.getName(true));
	}

	/** The descriptor now stands for the project; its folder and path are the project's until set. */
	public void setProject(AppEntry project) {
		this.project = project;
		if (project != null) {
			if (directory == null) {
				directory = project.getLocation();
			}
			if (path == null) {
				path = project.getPath();
			}
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The project's name, else the title. */
	public String getLabel() {
		return project != null && project.getName() != null ? project.getName() : title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Path getDirectory() {
		return directory != null ? directory : Paths.get("");
	}

	public void setDirectory(Path directory) {
		this.directory = directory;
	}

	/** The folder the project's files go to, as text. */
	public String computeFolderName() {
		return getDirectory().toString();
	}

	public Path getPath() {
		return path != null ? path : Paths.get("");
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** When the project was used last (milliseconds since 1970). */
	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	/** The project is used now. */
	public void updateModified() {
		modified = System.currentTimeMillis();
	}

	public String getFormattedDate() {
		return DATE_FORMAT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(modified), ZoneId.systemDefault()));
	}

	public void setFile(File file) {
		this.file = file;
	}

	/** The path, as the project dialog's list shows and edits it. */
	@Override
	public String toString() {
		return getPath().toString();
	}
}
