package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import state.SettingsStore;

/**
 * Registry of project descriptors loaded from and saved to XML files.
 */
public final class RecordRegistry implements Registry
{
private static final Comparator<ProjectDescriptor> reverseOrder = Comparator.comparing(ProjectDescriptor::getModified).reversed();
public List<ProjectDescriptor> sortedEntries() { List<ProjectDescriptor> l = new ArrayList<>(entries.values());
  l.sort(reverseOrder); return l; }

    private Map<String, ProjectDescriptor> entries;

    private static final String[] strings;

    // --------------- Fields --------------- //

    private boolean modified = false;

    private UUID uuid = null;

    private String prefix = "";

    private String label = "";

    private String description = "";

    private String category = "";

    private String author = "";

    private String version = "";

    private boolean enabled = false;

    private Bundle kind;

    private boolean hidden;

    private boolean readOnly;

    // --------------- Constructor --------------- //

    private RecordRegistry(String prefix, String label, String description, String category,
                           String author, boolean enabled, Bundle kind) {
      this(prefix, prefix, label, description, category, author, enabled, kind); }

    private RecordRegistry(String prefix, String label, String description, String category,
                          String author, String version, boolean enabled, Bundle kind) { setLabel(label);
      setPrefix(prefix); setDescription(description); setCategory(category); setAuthor(author);
      setVersion(version); setEnabled(enabled); setKind(kind);
      setUuid(UUID.randomUUID()); entries = new HashMap<>(); }

    public static final FileFilter2 fileType;

    public RecordRegistry(String prefix, String label) {
      this(prefix, label, label, "", "", "", false, Bundle.UNDEFINED); }

    // --------------- Methods --------------- //

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public boolean getHidden() { return hidden; }

    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

    public boolean getReadOnly() { return readOnly; }

    /**
     * Returns the prefix, also used in file names.
     */
    public String getPrefix() { return prefix; }

    /**
     * Sets the prefix, also used in file names.
     */
    public void setPrefix(String prefix) { this.prefix = prefix; }

    /**
     * Returns the label.
     */
    public String getLabel() { return label; }

    /**
     * Sets the label, normalized first.
     */
    public void setLabel(String label) { this.label = AppRegistry.normalize(label); }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getCategory() { return category; }

    public void setCategory(String category) { this.category = category; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    public String getVersion() { return version; }

    public void setVersion(String version) { this.version = version; }

    public boolean getEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public Bundle getKind() { return kind; }

    public void setKind(Bundle kind) { this.kind = kind; }

    /**
     * Returns the modified flag.
     */
    public boolean getModified() { return modified; }

    /**
     * Sets modified flag.
     */
    public void setModified(boolean modified) { this.modified = modified; }

    /**
     * Returns the unique identifier of this registry.
     */
    public UUID getUuid() { return uuid; }

    /**
     * Sets universal identifier.
     */
    public void setUuid(UUID uuid) { this.uuid = uuid; }

    /**
     * Returns a formatted file name.
     */
    public String fileName(Document4 d) { return fileName(prefix, d); }

    /**
     * Returns a formatted file name.
     */
    public static String fileName(String prefix, Document4 d) {
      String p = AppRegistry.normalize(prefix);

      return (d != null)
          ? p + "" + d.getName(true) + strings[8]
          : p + strings[26]; }

    /**
     * Returns {@code true} if the corresponding file exists.
     */
    public static boolean fileExists(Path d, String pr, Document4 dc) {
      return d.resolve(RecordRegistry.fileName(pr, dc)).toFile().exists(); }

    public ProjectDescriptor findEntry(String directoryName, AppEntry d) {
      return (d != null)
          ? findEntry(directoryName, d.getName(true))
          : findEntry(directoryName, ""); }

    /**
     * Returns the entry registered under the name and suffix, else the one under the name alone.
     */
    public ProjectDescriptor findEntry(String directoryName, String x) { ProjectDescriptor cs;
      String key = directoryName.toUpperCase();

      if (!CollectionUtil.isBlank(x)) { key = (directoryName + "" + x).toUpperCase(); }

      cs = entries.get(directoryName.toUpperCase());

      return entries.getOrDefault(key, cs); }

    /**
     * Returns the entry for the given registry and app entry, creating and registering it if missing.
     */
    public ProjectDescriptor getOrCreate(AppRegistry gc, AppEntry d) {
       ProjectDescriptor cs = findEntry(gc.getName(), d);

      if (cs == null) { String directoryName = gc.getName();
        cs = new ProjectDescriptor(directoryName, d);
        cs.setModified(gc.isModified(d, true));
        cs.setFile(gc.getFile(d));
        cs.setTitle(directoryName);
        cs.setEnabled(gc.isEnabled(d)); register(cs); }

      return cs; }

    /**
     * Returns the descriptor registered under the name for the project, registered anew if missing.
     */
    public ProjectDescriptor createDescriptor(String directoryName, AppEntry d) {
      ProjectDescriptor cs = findEntry(directoryName, d);
      return cs != null ? cs : register(new ProjectDescriptor(directoryName, d)); }

    /**
     * Returns {@code true} if a folder named like the project lies in either root and is not the project's own.
     */
    public static boolean isDuplicate(Path storageRoot, Path projectRoot, AppEntry d) {
      for (Path root : new Path[] { storageRoot, projectRoot }) {
        File other = root.resolve(d.getName(true)).toFile();
        if (other.exists() && !other.toPath().toAbsolutePath().equals(d.getLocation().toAbsolutePath())) { return true; } }
      return false; }

    /**
     * Loads the descriptors of the directory; the result names the folder of the project's files.
     */
    @Override
    public ReportContext.Folder loadDirectory(Path inputDirectory, AppEntry d) { loadDirectory(inputDirectory, false);
      ProjectDescriptor cs = findEntry(getLabel(), d);
      Path folder = cs != null ? cs.getDirectory() : inputDirectory;
      return () -> folder; }

    /**
     * Returns the name of the project's file.
     */
    @Override
    public String resolve(AppEntry d) { return fileName(d); }

    /**
     * Registers the descriptor under its upper-cased display name.
     */
    public ProjectDescriptor register(ProjectDescriptor cs) {
      entries.put(cs.getDisplayName().toUpperCase(), cs); return cs; }

    /**
     * Loads the descriptors found in the directory of the given {@code AppRegistry}.
     */
    public void loadFrom(AppRegistry gc) { loadDirectory(gc.getDirectory(), false); }

    /**
     * Create descriptors from files matching the fileType filter.
     */
    public void loadDirectory(Path inputDirectory, boolean recursive) {
         Settings[] flags = SettingsStore.getAll();

            if (CollectionUtil.isMissing(inputDirectory)) { return; }

      List<File> files = AppDirs.listFiles(inputDirectory.toFile(), fileType, recursive);

      if (CollectionUtil.isEmpty(files)) {
        Log.logger.info(strings[46], fileType, inputDirectory); return; }

      for (File file : files) { loadFile(file);
    }
    }

    /**
     * Load a list of descriptors.
     */
    public void loadFile(File file) { loadFile(file, null); }

    /**
     * Load a list of descriptors and set their {@code AppEntry}.
     */
    public void loadFile(File file, AppEntry d) { List<ProjectDescriptor> cs = null;
      Settings[] flags = SettingsStore.getAll();
      try { cs = ProjectDescriptor.loadFromFile(file, null); }
      catch (SAXException | IOException | ParserConfigurationException ex) {
        Log.logger.debug(Log.stackTraceOf(ex)); }

      if (!CollectionUtil.isEmpty(cs)) { setLabel(cs.get(0).getDirectoryName()); }

      if (cs == null) { return; }

      for (ProjectDescriptor c : cs) { c.setProject(d);
        register(c); } }

    /**
     * Serialize database to an XML file.
     */
    public void save(AppEntry d, boolean showAll, String geometryName, Path inputDirectory) { Document doc;
      try { Settings[] flags = SettingsStore.getAll();

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        // Root elements
        doc = docBuilder.newDocument();
        Element rootElement = doc.createElement(strings[48]);
        doc.appendChild(rootElement);

        rootElement.setAttribute(strings[42],
            SystemInfo.getVersion());
        rootElement.setAttribute(strings[9],
            SystemInfo.getName());

        // While flags are set, the following steps run as well instead of ending the content
        content: {
          if (showAll) { for (ProjectDescriptor cs : sortedEntries()) {
              appendEntry(doc, rootElement, cs, ""); }

            if (flags == null) { break content; } }

          ProjectDescriptor cs = findEntry(geometryName, d);

          if (cs != null) { appendEntry(doc, rootElement, cs, "");
            if (flags == null) { break content; } }

          if (Log.logger != null) { Log.logger.error(new StringBuilder(strings[25]).append(d.getName(true)).
            append(strings[38]).toString());
            if (flags == null) { break content; } }

          System.err.println(new StringBuilder(strings[33]).append(d.getName(true)).
              append(strings[7]).toString()); } }
      catch (ParserConfigurationException ex) {
        Log.logger.debug(Log.stackTraceOf(ex)); return; }

      TransformerFactory transformerFactory = TransformerFactory.newInstance();
      Transformer transformer;

      try { transformer = transformerFactory.newTransformer();
        transformer.setOutputProperty(strings[27], strings[13]);
        transformer.setOutputProperty(strings[0], "");
        DOMSource source = new DOMSource(doc);
        File file = AppUtils.resolveFile(inputDirectory, fileName(d));
        StreamResult result = new StreamResult(file);
        transformer.transform(source, result); }
      catch (TransformerException ex) {
       Log.logger.debug(Log.stackTraceOf(ex)); } }

    // --------------- Auxiliary Methods --------------- //

    private void appendTextElement(Document doc, Element element, String elementName, String textContent) {
      Element el = doc.createElement(elementName);
      el.appendChild(doc.createTextNode(textContent));
      element.appendChild(el); }

    /**
     * Appends an entry for the given {@code ProjectDescriptor} to the element.
     */
    protected void appendEntry(Document doc, Element element, ProjectDescriptor cs, String fields) {
      Element entry = doc.createElement(strings[30]);
      element.appendChild(entry);

      entry.setAttribute(strings[12], cs.getTitle());
      entry.setAttribute(strings[10], cs.getLabel());

      appendTextElement(doc, entry, strings[31], getLabel());

         Settings[] flags = SettingsStore.getAll();

      appendTextElement(doc, entry, strings[23], cs.getDescription());
      appendTextElement(doc, entry, strings[19], cs.getDirectory().toString());
      appendTextElement(doc, entry, strings[11], String.valueOf(cs.isEnabled()));
            appendTextElement(doc, entry, strings[22], cs.getPath().toString());
        appendTextElement(doc, entry, strings[35], cs.getFormattedDate());


      if (fields == null || fields.equals("")) { fields = AppRegistry.getInstance().getDefaultText(); }

      appendTextElement(doc, entry, strings[49], fields);
            if (Settings.current() == null) {
          SettingsStore.setAll(new Settings[5]);
      }
        }

    static { String[] buffer = new String[54];
        int count = 0;
        String orig = "";
        int length = "".length();
        char chunkLength = ')';
        int key = 99;
        boolean lastPart = false;
        int start = -1;
        // Each chunk is XOR-decoded with the key and a repeating mask of seven values
        while (start + 1 < length) {
          start++;
          char[] chars = orig.substring(start, start + chunkLength).toCharArray();
          int index = 0;
          do { int mask;
            switch (index % 7) {
              case 0: mask = 45; break;
              case 1: mask = 104; break;
              case 2: mask = 60; break;
              case 3: mask = 57; break;
              case 4: mask = 33; break;
              case 5: mask = 117; break;
              default: mask = 37; break; }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++; } while (index < chars.length);
          buffer[count++] = new String(chars).intern();

          if ((start += chunkLength) < length) { chunkLength = orig.charAt(start); continue; }

          if (lastPart) { break; }

          orig = "";
          length = "".length();
          chunkLength = '\u000b';
          start = -1;
          key = 81;
          lastPart = true; }

        strings = buffer;
        fileType = new FileFilter3(strings[34]);
    }

    private static RecordRegistry[] createDefaults() { RecordRegistry[] registry = new RecordRegistry[15]; int index = -1;
        String prefix = strings[1]; String name = strings[40];
        String description = strings[24]; String category = ""; String author = "";
        boolean available = false; Bundle kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[45]; name = strings[47];
         description = strings[43]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[5]; name = strings[50];
         description = strings[6]; category = ""; author = "";
         available = true; kind = Bundle.EDFAVANCEE;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[51]; name = strings[53];
         description = strings[3]; category = ""; author = "";
         available = false; kind = Bundle.EDFAVANCEE;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[28]; name = strings[39];
         description = strings[52]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[4]; name = strings[37];
         description = strings[20]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[21]; name = strings[18];
         description = strings[29]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[15]; name = strings[2];
         description = strings[16]; category = ""; author = "";
         available = true; kind = Bundle.EDFAVANCEE;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[36]; name = strings[17];
         description = strings[41]; category = ""; author = "";
         available = false; kind = Bundle.EDFAVANCEE;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[14]; name = strings[44];
         description = strings[32]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);

         prefix = strings[4]; name = strings[37];
         description = strings[20]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[21]; name = strings[18];
         description = strings[29]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[15]; name = strings[2];
         description = strings[16]; category = ""; author = "";
         available = true; kind = Bundle.EDFAVANCEE;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[36]; name = strings[17];
         description = strings[41]; category = ""; author = "";
         available = false; kind = Bundle.EDFAVANCEE;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         prefix = strings[14]; name = strings[44];
         description = strings[32]; category = ""; author = "";
         available = false; kind = Bundle.EDFSTANDARD;
        registry[++index] = new RecordRegistry(prefix, name, description, category, author, available, kind);
         return registry; }

}
