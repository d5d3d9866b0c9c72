/*
 * Builds a text diagnostic report about a source container and exports it, together with a package
 * file and any referenced files, through a directory named after the source file. execute()
 * numbers the source's entities, prepares reportText through buildReport, buildReportText,
 * appendMarker and appendExtraInfo, then runs writeReportFiles on another thread and waits for its
 * result. writeReportFiles creates the export directory, writes either the preset content bytes or
 * a package made by Exporter.writePackage, copies mapped or collected files, and writes a
 * description. It then hands off to moveReportFile, which writes the report, removes the export
 * directory and moves the report file beside the source file. The report text is a series of key,
 * separator and value lines, and the static helpers replaceSection and findValue edit and read
 * single lines of it.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;
import geom.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class DiagnosticReport {

    /**
     * Built from a stringTable entry once the table is filled, and passed to every collectFiles
     * call made by collectPathMappings.
     */
    public static final Path baseDir;
    public AppContext appContext;
    @NonNull
    public File sourceFile;
    // Optional directory to write output to
    @Nullable2
    public File outputDir;
    public Container2 source;
    public Project session;
    /**
     * When null at export time, writeReportFiles puts listener here, which compiles only because
     * ProgressListener is a BiConsumer<Float, String>; the value is handed to
     * Exporter.writePackage.
     */
    @Deprecated
    public BiConsumer<Float, String> progressCallback;
    public boolean includeLogs;
    @Nullable2
    public String title;
    public String comment;
    /**
     * Both parameterized constructors overwrite this generated id with their orderId argument,
     * which may be null.
     */
    public String sessionId = IdGenerator.newId();
    public String label;
    public Date date;
    public String author;
    /**
     * Read through getIncludeOutput and passed to Exporter.writePackage; the content-taking
     * constructor leaves it false.
     */
    private boolean includeOutput;
    /**
     * When set, appendExtraInfo adds it to the report as one YAML line.
     */
    @Nullable2
    public Matrix extraInfo;
    /** Full formatted report text */
    private String reportText;
    /**
     * Passed to Exporter.writePackage only when the package is built from source.
     */
    public boolean overwrite = false;
    /**
     * The default reads stringTable, which the static initializer fills before any instance
     * exists; setListener may set null, and every use in this class checks for null first.
     */
    @NonNull
    public ProgressListener listener = Clock.createListener(null, stringTable[24], -1f);
    /**
     * When exporting diagnostics package built in-memory,
     * buffer with content to write to file at execute.
     */
    private byte[] content;
    /**
     * When false, writeReportFiles neither copies mapped files nor collects referenced ones.
     */
    private boolean attachFiles = true;
    /**
     * Forwarded to collectFiles so children of the source are scanned as well.
     */
    private boolean recursive = true;
    private static final String[] stringTable;

    static {
        // The table has room for 38 entries, and count moves up by one for each decoded chunk.
        String[] table = new String[38];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk's length is fixed here; each later length is read from the packed
        // text itself.
        char chunkLength = '\r';
        int pos = -1;
        int key = 75;
        boolean lastPart = false;
        // Decode the packed string table, one length-prefixed chunk at a time
        while (pos + 1 < packedLength) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mix;
                // Each char is XORed with key combined with one of seven values picked by its
                // position within the chunk modulo 7.
                switch (index % 7) {
                    case 0:
                        mix = 47;
                        break;
                    case 1:
                        mix = 70;
                        break;
                    case 2:
                        mix = 74;
                        break;
                    case 3:
                        mix = 80;
                        break;
                    case 4:
                        mix = 56;
                        break;
                    case 5:
                        mix = 61;
                        break;
                    default:
                        mix = 96;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mix));
                index++;
            } while (index < chars.length);
            // Entries are stored in decoding order, so each index used elsewhere in the class
            // refers to a fixed position in this sequence.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // The char right after a chunk gives the next chunk's length, and pos skips past it on
            // the next loop.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // After the first packed string is used up, a second one is decoded with its own key
            // and first chunk length; lastPart stops the loop after that second pass.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            chunkLength = '9';
            pos = -1;
            key = 123;
        }
        stringTable = table;
        // This must come after the table is assigned because the path is one of its entries.
        baseDir = Paths.get(stringTable[35]);
    }

    public void setListener(ProgressListener pl) {
        this.listener = pl;
    }

    /**
     * Returns the stored array itself, so later changes to it by the caller alter what
     * writeReportFiles writes.
     */
    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    /**
     * Absolute file paths mapped to the relative paths they are copied to on export.
     */
    private Map<Path, Path> pathMappings = new HashMap<>();

    /**
     * Add an absolute file path, along with the relative
     * path (i.e to output directory) it should be put in.
     */
    public void addPathMapping(@NonNull Path absolutePath, Path relativePath) {
        // A second call with the same absolutePath replaces the earlier relative path. Only the
        // parent of relativePath is used on export and the file keeps its own name: /a/photo.jpg
        // mapped to imgs/x.jpg is copied to exportDir/imgs/photo.jpg.
        this.pathMappings.put(absolutePath, relativePath);
    }

    /**
     * Leaves sourceFile null, so it must be set before execute, which reads its name once source
     * is non-null.
     */
    public DiagnosticReport() {
    }

    /**
     * orderId becomes sessionId and session2 becomes label; a null sourceFile throws
     * NullPointerException at once.
     */
    public DiagnosticReport(Container2 source, AppContext appContext, File sourceFile, File outputDir, Project session, BiConsumer<Float, String> progressCallback,
            boolean includeLogs, String title, String orderId, String comment,
            String session2, Date date, String author, boolean includeOutput, Matrix extraInfo) {
        this.source = source;
        this.appContext = appContext;
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.outputDir = outputDir;
        this.session = session;
        this.progressCallback = progressCallback;
        this.includeLogs = includeLogs;
        this.title = title;
        this.sessionId = orderId;
        this.comment = comment;
        this.label = session2;
        this.date = date;
        this.author = author;
        this.setIncludeOutput(includeOutput);
        this.extraInfo = extraInfo;
    }

    /**
     * Preset content makes writeReportFiles write these bytes instead of building a package;
     * comment and includeOutput are left at their defaults.
     */
    public DiagnosticReport(Container2 source, byte[] content, AppContext appContext, File sourceFile, File outputDir, Project session, BiConsumer<Float, String> progressCallback,
            boolean includeLogs, String title, String orderId, String session2, Date date, String author, Matrix extraInfo) {
        this.source = source;
        this.content = content;
        this.appContext = appContext;
        this.sourceFile = Objects.requireNonNull(sourceFile);
        this.outputDir = outputDir;
        this.session = session;
        this.progressCallback = progressCallback;
        this.includeLogs = includeLogs;
        this.title = title;
        this.sessionId = orderId;
        this.label = session2;
        this.date = date;
        this.author = author;
        this.extraInfo = extraInfo;
    }

    /**
     * Generate report and export package.
     * */
    public boolean execute() {
        final int mask = E57Reader.i();
        // Numbers the entities from a fresh counter starting at zero before the report text reads
        // the source.
        if (this.source instanceof Container3) {
            ((Container3) this.source).numberEntities(new AtomicLong(0), 1);
        }

        // The text is finished here, on the calling thread, before the worker thread reads it
        // through getReportText.
        prepareReport();

        // Export report
        CompletableFuture<Boolean> future = startAsync();
        // get() blocks until writeReportFiles finishes, so execute returns only after the whole
        // export is done.
        try {
            boolean r = future.get();
            if (listener != null) {
                if (r) {
                    listener.done(stringTable[17]);
                }
                else {
                    listener.done(stringTable[19]);
                }
            }
            return r;
        } catch (InterruptedException e) {
            if (listener != null) {
                listener.fail(Arrays.toString(e.getStackTrace()));
            }
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            if (listener != null) {
                listener.fail(Log.stackTrace(e));
            }
            return false;
        }
        return false;
    }

    /**
     * Populate and finalise report (i.e inject device status if necessary)
     */
    private void prepareReport() {
        final int mask = E57Reader.i();
        // Init report if not done already, and include extra project info if applicable
        if (reportText == null) {
            // buildReport must run first, because appendExtraInfo adds to reportText through
            // appendLine. Extra info is added only on this first build, so later calls do not
            // duplicate those lines.
            reportText = buildReport();
            appendExtraInfo();
        } else {
            // Check for any missing device info
            reportText = appendMarker(reportText, source);
        }
    }

    /**
     * Examines a diag report string and appends the device status marker
     * if appropriate
     */
    public static String appendMarker(@NonNull String s, Container2 container) {
        final int mask = E57Reader.h();
        // Check if app or device status
        MutableFlag hasDeviceStatus = new MutableFlag(false);
        if (container instanceof Container3) {
            ((Container3) container)
                    .forEachEntity(e -> {
                        if (hasDeviceStatus.get()) return;
                        if (e instanceof DeviceStatus) hasDeviceStatus.set(true);
                    });
        } else if (container instanceof DeviceStatus){
            hasDeviceStatus.set(true);
        }
        // Select appropriate marker
        final String marker = hasDeviceStatus.get() ? "" : "";

        // Inject marker if not already there
        return replaceSection(s, stringTable[37], marker);
    }

    /**
     * Append additional diagnostic info directly to the report.
     */
    public void appendExtraInfo() {
        Matrix projectI = null;
        if (session != null) {
            // The placement is null when no session is set, in which case no project line is
            // added.
            projectI = session.getPlacement(false);
        }
        if (null != projectI) {
            // Add project info line to report
            String yamlStr = Arrays2.toYaml(projectI);
            // Each appendLine call goes through setReportText, so the marker line is rechecked
            // after every added line.
            appendLine(new StringBuilder(stringTable[13]).append(yamlStr).append(stringTable[18]).toString());
        }
        if (extraInfo != null) {
            appendLine(new StringBuilder(stringTable[25]).append(Arrays2.toYaml(extraInfo)).append(stringTable[18]).toString());
        }
    }

    /** Generate report from system state */
    @NonNull
    private String buildReport() {
        // Falls back to the shared AppContext instance, which buildReportText needs for titles.
        if (appContext == null) {
            appContext = AppContext.getInstance();
        }
        final String report = buildReportText();
        return appendMarker(report, source);
    }

    private String describeRuntime() {
        return stringTable[20].concat(Env.getRuntimeDescription());
    }

    protected String buildReportText() {
        final int mask = E57Reader.h();
        // In development mode the plain title replaces the title-and-version, the runtime
        // description replaces author, and the title also replaces label.
        String mlexApp = appContext.getTitle();
        String appName = Env.isDevelopment() ? mlexApp : appContext.getTitleAndVersion();
        // Without a preset date, the report carries the time it was built.
        Date reportDate = this.date == null ? new Date() : this.date;
        String dt = TimeFormat2.format(reportDate, stringTable[15]);
        StringBuilder s = new StringBuilder();
        s.append(stringTable[11])
				.append(
				Env.isDevelopment() ? describeRuntime() : author
		)
				.append(stringTable[5])
				.append(IdGenerator.getMachineId())
				.append(stringTable[23]);
        // Every line after the first ends with stringTable[18], the same separator replaceSection
        // and findValue split on.
        s.append(stringTable[10]).append(LevelChecker.c().a()).append(stringTable[18]);
        s.append(stringTable[8]).append(mlexApp).append(stringTable[18]);
        s.append(stringTable[34]).append(Env.isDevelopment() ? mlexApp : label).append(stringTable[18]);
        s.append(stringTable[22]).append(appName).append(stringTable[18]);
        s.append(stringTable[0]).append(dt).append(stringTable[18]);
        // The project file name and path lines appear only when a session is set.
        if (session != null) {
            s.append(stringTable[4]).append(session.getFileName()).append(stringTable[18]);
            s.append(stringTable[9]).append(session.getFilePath(true)).append(stringTable[18]);
        }
        // source must be non-null here, otherwise getName throws NullPointerException.
        s.append(stringTable[21]).append(source.getName()).append(stringTable[18]);
        s.append(stringTable[29]).append(source.getKind()).append(stringTable[18]);
        Date now = new Date();
        Date created = source.getCreated();
        // Missing created or modified dates fall back to the same current time and are written as
        // milliseconds since the epoch.
        Date createdAt = created != null ? created : now;
        s.append(stringTable[1]).append(createdAt.getTime()).append(stringTable[18]);
        Date updatedAt = source.getModified() != null ? source.getModified() : now;
        s.append(stringTable[30]).append(updatedAt.getTime()).append(stringTable[18]);
        Feature feature = Feature.Sharing2All;
        s.append(stringTable[27]).append(feature.isEnabled()).append(stringTable[18]);
        String str = this.title;
        // A null title is replaced by a fixed table entry, so the line is always present.
        s.append(stringTable[26]).append(str != null ? str : stringTable[2]).append(stringTable[18]);
        s.append(stringTable[31]).append(this.sessionId).append(stringTable[18]);
        final String s2 = s.toString();
        if (Marker.getCurrent() == null) {
            E57Reader.b(mask + 1);
        }
        return s2;
    }



    /** Async wrapper */
    private CompletableFuture<Boolean> startAsync() {
        // supplyAsync without an executor runs on the common ForkJoinPool, and exceptions thrown
        // inside complete the future exceptionally.
        return CompletableFuture.supplyAsync(() -> writeReportFiles());
    }

    /**
     * Writes all diagnostic report files to their respective locations
     */
    private boolean writeReportFiles() {
        final int mask = E57Reader.i();
        // Without a source nothing is exported, and execute reports the plain failure message.
        if (this.source == null) {
            return false;
        }
        App app = App.getCurrent();
        if (this.progressCallback == null) {
            this.progressCallback = listener;
        }
        final Handle mlbFilter = FileFilter2.PACKAGE;
        // The base name without extension names both the export directory and the package file.
        String filename = FilenameUtils.getBaseName(this.sourceFile.getName());
        if (CollectionUtil.isNullOrEmpty(FilenameUtils.getExtension(this.sourceFile.getName()))) {
            FileFilter2.TEXT.getExtension();
        }
        // Output goes to the source file's own directory unless outputDir is given.
        File outputDirFile = this.sourceFile.getParentFile();
        if (this.outputDir != null && !this.outputDir.getAbsolutePath().equals("")) {
            outputDirFile = this.outputDir;
        }
        // Export dir named after the source file, inside the output directory
        File exportDir = new File(outputDirFile, filename);

        // Creates the export directory before any package or copied file is written into it.
        FileOps.makeFolder(exportDir.toPath(), false);
        // Build the package content from source if none was set, else write the given content
        if (content == null) {
            // The built package is kept in content, so a later execute on the same object writes
            // these bytes instead of building again.
            content = Exporter.writePackage(
                    this.source,
                    true,
                    this.source instanceof Entity,
                    app != null ? app.getVersion() : "",
                    exportDir.toPath(),
                    filename,
                    mlbFilter,
                    this.sessionId,
                    this.comment,
                    app,
                    this.includeLogs,
                    this.progressCallback,
                    this.overwrite,
                    this.getIncludeOutput(),
                    false);
            if (content == null) {
                if (listener != null) {
                    listener.fail(stringTable[7]);
                }
                Log.logger.error(stringTable[36]);
                return false;
            }
        } else {
            // Write diag package
            File diagFile = new File(exportDir, mlbFilter.fileName(filename, false));
            // try-with-resources closes the stream; write failures are reported and logged, but
            // the export goes on.
            try (FileOutputStream fos = new FileOutputStream(diagFile)) {
                fos.write(content);
            } catch (FileNotFoundException e) {
                if (listener != null) {
                    listener.fail(stringTable[6]);
                }
                Log.logger.error(Log.stackTrace(e));
            } catch (IOException e) {
                if (listener != null) {
                    listener.fail(stringTable[14]);
                }
                Log.logger.error(Log.stackTrace(e));
            }
        }
        try {
            if (attachFiles) {
                // Explicit mappings take precedence, and collection from the source is used only
                // when none were added.
                if (this.pathMappings.size() > 0) {
                    for (Map.Entry<Path, Path> mapping : this.pathMappings.entrySet()) {
                        Path absolutePath = mapping.getKey();
                        Path relativePath = mapping.getValue();
                        Path prov = relativePath.getParent();
                        copyIntoDirectory(absolutePath, exportDir.toPath(), prov);
                    }
                }
                else {
                    // Fallback, check source object (+children) for any referenced files
                    collectPathMappings(
                            this.source,
                            this.sourceFile,
                            exportDir,
                            recursive);
                }
            }

            // Runs after the files are in place; any exception here or in copying ends the export
            // with false.
            Exporter.writeDescription(this.source, exportDir);
        }
        catch (Exception e) {
            if (listener != null)  {
                listener.fail(stringTable[33]);
            }
            Log.logger.error(Log.stackTrace(e));
            return false;
        }

        // Write the report and move it next to the source file
        return moveReportFile(
                this.sourceFile,
                this.getReportText(),
                exportDir,
                this.listener);
    }

    /**
     * Copy a file to a new location and get it's new relative path
     */
    public static Path copyIntoDirectory(@NonNull Path src, @NonNull Path outputDir, Path prov) {
        Path relativePath = null;
        File srcFile = src.toFile();
        // A missing source file copies nothing and returns null.
        if (srcFile.exists()) {
            String filename = srcFile.getName();
            if (prov != null) {
                relativePath = prov.resolve(filename);
            } else {
                relativePath = Paths.get(filename);
            }
            // With prov "imgs" and src /a/photo.jpg, copyDir is outputDir/imgs and the copy lands
            // at outputDir/imgs/photo.jpg; with prov null it lands at outputDir/photo.jpg.
            Path copyDir = prov != null ? outputDir.resolve(prov) : outputDir;
            Path copyPath = outputDir.resolve(relativePath);
            try {
                FileOps.makeFolders(copyDir);
                FileUtils.copyFile(srcFile, copyPath.toFile());
            } catch (Exception e) {
                // A copy failure is only logged, and the relative path is still returned as if the
                // copy had worked.
                Log.logger.error(new StringBuilder(stringTable[32]).append(src).append(stringTable[16]).append(copyPath).toString());
            }
        }
        return relativePath;
    }

    // Scan for referenced files and map them for export
    private static Map<Path, Path> collectPathMappings(
            @NonNull Container2 source,
            @NonNull File basePath,
            @NonNull File exportDir,
            boolean recursive) {
        final int mask = E57Reader.h();
        HashMap<Path, Path> pathMap = new HashMap<>();
        // Entity is checked first, so a source that is also a Container3 is handled as one Entity
        // and its entities are not walked here.
        if (source instanceof Entity) {
            ((Entity) source).collectFiles(pathMap, basePath, exportDir.toPath(), baseDir, recursive);
            return pathMap;
        }
        if (source instanceof Container3) {
            ((Container3) source).forEachEntity(e -> e.collectFiles(pathMap, basePath, exportDir.toPath(), baseDir, recursive));
        }
        return pathMap;
    }

    /**
     * Writes the report for the target dir and moves the resulting
     * report file into the directory of the original source file
     */
    public static boolean moveReportFile(
            @NonNull File originalSource,
            String report,
            @NonNull File targetDir,
            ProgressListener listener) {
        boolean success = true;
        // The extension comes from the original source file's name; when the resulting value is
        // empty, FileFilter2.TEXT is used.
        FileLicenseStore ext = new FileLicenseStore(FilenameUtils.getExtension(originalSource.getName()));
        if (CollectionUtil.isEmpty(ext)) {
            ext = FileFilter2.TEXT;
        }

        // Directory the report file is moved to
        File tempReportFile = originalSource.getParentFile();
        // The report is written under the target directory's path, and the final argument says
        // whether a listener is present.
        Boolean written = FileReader2.write(
                targetDir.toPath().toAbsolutePath(),
                report, ext, listener != null);

        // The export directory is deleted before the write result is checked, so it is removed
        // whether or not the report was written.
        if (targetDir.exists()) {
            FileOps.deleteFolder(targetDir.toPath(), true);
        }

        if (!written) {
            if (listener != null) {
                listener.fail(new StringBuilder(stringTable[3]).append(targetDir).toString());
            }
            return false;
        }

        // Then move the report file next to the original source
        File reportFile = new File(targetDir.getAbsolutePath() + ext);
        if (reportFile.exists()) {
            // REPLACE_EXISTING lets a new report overwrite an older one with the same name next to
            // the source.
            File targetFile = new File(tempReportFile, reportFile.getName());
            try {
                Files.move(
                        reportFile.toPath(),
                        targetFile.toPath(),
                        StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                success = false;
                if (listener != null) {
                    listener.fail(new StringBuilder(stringTable[12])
                            .append(targetFile.toPath())
                            .toString());
                }
                Log.logger.error(Log.stackTrace(e));
            }
        }
        // Only a failed move returns false; when no report file is found there is nothing to move
        // and the result stays true.
        return success;
    }

    public boolean getIncludeOutput() {
        return includeOutput;
    }
    public void setIncludeOutput(boolean includeOutput) {
        this.includeOutput = includeOutput;
    }

    public String getReportText() {
        return reportText;
    }
    /**
     * When source is set, the marker line is put back into any text passed in, so text given from
     * outside keeps its marker.
     */
    public void setReportText(String reportText) {
        this.reportText = reportText;
        if (this.source != null) {
            this.reportText = appendMarker(this.reportText, this.source);
        }
    }


    public static String replaceSection(String diagText, @NonNull String key, @NonNull String value) {
        final int mask = E57Reader.h();
        final String endLine = stringTable[18];
        // The formatted line is the key, the separator, a space, the value and the line separator.
        String formatted = new StringBuilder(String.valueOf(key)).append(stringTable[28]).append(" ").append(value).append(endLine).toString();
        // Empty input yields just the formatted line.
        if (CollectionUtil.isNullOrEmpty(diagText)) {
            return formatted;
        }
        // split treats the separator as a regular expression and drops trailing empty parts, so a
        // text made only of separators gives no lines.
        String[] lines = diagText.split(endLine);
        if (lines == null || lines.length == 0) {
            formatted = new StringBuilder(String.valueOf(diagText)).append(formatted).toString();
            return formatted;
        }
        StringBuilder sb = new StringBuilder();
        // True means no matching line was replaced yet; each matching line is replaced, not just
        // the first.
        boolean addedValue = true;
        for (String line : lines) {
            String[] splitLine = line.split(stringTable[28]);
            // Only lines with exactly two parts can match, so a line whose value itself contains
            // the separator is copied unchanged.
            String keyStr = splitLine != null && splitLine.length == 2 ? splitLine[0].trim() : null;
            if (!key.equals(keyStr)) {
                sb.append(line).append(endLine);
            } else {
                sb.append(formatted);
                addedValue = false;
            }
        }
        // With three lines and none matching, the result has four lines, the new one last; with
        // one matching, it still has three.
        if (addedValue) {
            sb.append(formatted);
        }
        return sb.toString();
    }

    public static String findValue(String diagText, String key) {
        final int mask = E57Reader.h();
        if (diagText != null) {
            if (key == null) {
                return null;
            }
            String endLine = stringTable[18];
            // Lines are split the same way replaceSection splits them, so both agree on what a
            // line is.
            String[] lines = diagText.split(endLine);
            if (lines == null || lines.length == 0) {
                return null;
            }
            String[] lines2 = lines;
            for (String line : lines2) {
                String[] fbits = line.split(stringTable[28]);
                // Lines without a separator, or whose value part is empty, are skipped.
                if (fbits == null || fbits.length <= 1) {
                    continue;
                }
                String kstr = fbits[0].trim();
                if (!key.equals(kstr)) {
                    continue;
                }
                String fval = fbits[1];
                // Extra parts are joined back with the separator: a line split into four parts
                // returns parts one to three rejoined. The value is not trimmed, so the space
                // replaceSection writes after the separator is returned too.
                for (int bit = 2; bit < fbits.length; bit++) {
                    fval = new StringBuilder(String.valueOf(fval)).append(stringTable[28]).append(fbits[bit]).toString();
                }
                // The first matching line wins; later lines with the same key are ignored.
                return fval;
            }
            return null;
        }
        return null;
    }

    public void appendLine(String line) {
        // Going through setReportText reapplies the marker line after each addition.
        setReportText(getReportText() + line);
    }

}
