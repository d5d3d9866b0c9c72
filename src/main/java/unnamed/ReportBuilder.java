/*
 * Loads a model from a JSON directory, then reports per-page entry counts and size statistics for
 * its file nodes through a logger. The constructor sets up console and file logging and loads the
 * model; main runs only if a model was loaded (checked with isLoaded). countByDepth visits every
 * node and runs countPage on each in a parallel stream. countPage also fills the shared
 * synchronized pageTotals map. computeStats sorts leaf sizes to get the median and averages. All
 * log text comes from the messages table, which the static initializer builds before any instance
 * exists.
 */
package unnamed;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class ReportBuilder {
    private static final String tag;

    /**
     * Stays null when the path is not a directory, loading fails or maxPage is not positive;
     * isLoaded tests this.
     */
    private Model store;
    /**
     * Highest valid page number: in countPage, entries on page 0 or above this value are counted
     * as outside the range.
     */
    private short maxPage;
    /**
     * For each file node, the number of its entries that fall outside the valid page range; only
     * nodes with a positive count are stored.
     */
    private Map<FileNode, Long> pageTotals;
    /**
     * Number of nodes collected by the last countByDepth call; main prints it beside the
     * pageTotals size.
     */
    private int itemCount;
    private Logger log;
    /**
     * Log file in the directory of the code source, named after the project directory found by
     * findProjectName.
     */
    private Path logPath;

    private static final String[] messages;

    public ReportBuilder(Path jsonPath) {
        String[] messages = ReportBuilder.messages;
        // filled from a parallel stream in countPage
        pageTotals = Collections.synchronizedMap(new HashMap<>());

        // Removing the root logger's handlers keeps parent handlers from printing each record a
        // second time alongside the handlers added below.
        clearHandlers(Logger.getLogger(""));

        String tag = messages[23];
        log = Logger.getLogger(tag);
        clearHandlers(log);

        boolean isDirectoryRoot = true;
        // A path that is not a directory is still used to name the log, but no model is loaded, so
        // store stays null.
        if (!jsonPath.toFile().isDirectory()) {
            info(jsonPath + messages[12]);
            isDirectoryRoot = false;
        }

        String projectName = findProjectName(jsonPath);

        logPath = getJarDir().resolve(projectName + messages[7]).toAbsolutePath();

        ConsoleHandler consoleHandler = new ConsoleHandler();
        // The line separator given to the console formatter depends on the environment.
        final String newLineSymbol = Environment.usesLineFeed() ? "\n" : "\r";
        consoleHandler.setLevel(Level.FINEST);
        consoleHandler.setFormatter(new ConsoleLogFormatter(this, newLineSymbol));
        log.addHandler(consoleHandler);
        log.setLevel(Level.FINEST);

        info(messages[28], logPath);

        try {
            // If the log file cannot be created, logging goes on through the console handler
            // alone; the file handler records only FINE and above, so FINEST trace output reaches
            // only the console.
            FileHandler fileHandler = new FileHandler(logPath.toString());
            fileHandler.setLevel(Level.FINE);
            fileHandler.setFormatter(new FileLogFormatter(this));
            log.addHandler(fileHandler);
        } catch (SecurityException | IOException e) {
            warn(messages[19]);
            warn(Log.stackTrace(e));
        }

        if (isDirectoryRoot) {
            ModelHolder<Model> holder = new ModelHolder<>(Model.class, jsonPath);
            Model model = null;
            try {
                model = holder.load();
            } catch (Exception e) {
                warn(messages[21]);
                warn(Log.stackTrace(e));
            }
            short maxPage = holder.header.maxPage;

            // The header is read even if load threw, so a failed load and a non-positive page
            // limit both end here with store left null.
            if (model == null || maxPage <= 0) {
                warn(messages[22] + jsonPath + messages[14]);
                return;
            }

            this.maxPage = maxPage;
            store = model;
        }
    }

    private void clearHandlers(Logger targetLog) {
        Handler[] handlers = targetLog.getHandlers();
        for (Handler handler : handlers) {
            targetLog.removeHandler(handler);
        }
    }

    /**
     * Uses the parent directory of the class's code source location; if that location is not a
     * valid URI, it falls back to the directory named by a system property.
     */
    private Path getJarDir() {
        try {
            return Paths.get(ReportBuilder
                            .class.getProtectionDomain().getCodeSource().getLocation().toURI())
                    .getParent();
        } catch (URISyntaxException e) {
            String propName = messages[10];
            return Paths.get(System.getProperty(propName));
        }
    }

    /**
     * Walks up from the given path, skipping any directory name equal to one of three fixed table
     * entries, and returns the first name that matches none of them.
     */
    private static String findProjectName(Path path) {
        while (true) {
            String test = path.getFileName().toString();
            path = path.getParent();

            if (!(messages[33].equals(test)
                    || messages[2].equals(test)
                    || test.equals(messages[5]))) {
                return test;
            }
        }
    }

    void warn(String message, Object... args) {
        log.log(Level.WARNING, message, args);
    }

    void error(String message, Object... args) {
        log.log(Level.SEVERE, message, args);
    }

    void trace(String message, Object... args) {
        log.log(Level.FINEST, message, args);
    }

    void info(String message, Object... args) {
        log.log(Level.INFO, message, args);
    }

    /**
     * Reads the path from the single argument; with zero or several arguments a default path from
     * the table is used.
     */
    public static void main(String... args) {
        String path = "";
        if (args.length == 1) {
            path = args[0];
        } else {
            path = messages[0];
        }

        Path jsonPath = Paths.get(path);
        ReportBuilder builder = new ReportBuilder(jsonPath);

        try {
            if (builder.isLoaded()) {
                long startTime = System.currentTimeMillis();
                Map<Integer, Long> stats = builder.countByDepth((item, all) -> {
                    // Reports only every 100th item and the last one: out of 1000 items, item 250
                    // is skipped and item 300 logs 30.0.
                    if (item < all && item % 100 != 0) {
                        return;
                    }

                    double progress = 100.0 * item / all;
                    String progressTag = messages[8];
                    builder.trace(progressTag, progress, item, all);
                });
                builder.info(messages[26], builder.getTotal(), Log.elapsedSince(startTime));
                builder.info(messages[29], stats.size());
                // The number of distinct page keys is compared with maxPage, and a note is logged
                // when they differ.
                if (stats.size() != builder.maxPage) {
                    builder.info(messages[9] + builder.maxPage);
                }
                // Key 0 holds entries that have no page; their count is reported on its own line
                // before the sorted per-page list.
                if (stats.containsKey(0)) {
                    String noPagesMsg = messages[24]
                            + stats.get(0)
                            + messages[27];
                    builder.info(noPagesMsg);
                }
                stats.entrySet()
                        .stream()
                        .sorted(Comparator.comparing(Map.Entry::getKey))
                        .map(ReportBuilder::formatEntry)
                        .forEach(builder::info);

                Map<FileNode, Long> pageTotals = builder.pageTotals;
                if (!pageTotals.isEmpty()) {
                    builder.info(messages[3]
                            + pageTotals.size()
                            + messages[13]
                            + builder.itemCount
                    );
                    builder.info(pageTotals.entrySet()
                            .stream()
                            .map(entry -> entry.getKey().getName() + ""
                                    + entry.getValue())
                            .collect(Collectors.joining(messages[1], messages[16], messages[11]))
                    );
                }

                // Indexes 0, 1 and 2 are the median, the mean, and the mean of the upper half of
                // the sorted sizes.
                long[] s = builder.computeStats();
                builder.info(messages[30], s[0]);
                builder.info(messages[34], s[1]);
                builder.info(messages[15], s[2]);
                builder.info(messages[32]);
                if (getStringTable() == null) {
                    builder.warn(messages[25]);
                }
            } else {
                builder.warn(messages[25]);
            }
        } catch (Exception e) {
            builder.warn(messages[4]);
            builder.warn(Log.stackTrace(e));
        }

        builder.info(messages[6], builder.logPath.toString());
        // Closing the handlers flushes and releases the log file before the program waits for
        // console input.
        builder.closeHandlers();
        ConsoleInput.prompt(System.in, messages[20]);

        if (StringTables.current() == null) {
            setStringTable(new String[1]);
        }
    }

    private void closeHandlers() {
        Handler[] handlers = log.getHandlers();
        for (Handler handler : handlers) {
            log.removeHandler(handler);
            handler.close();
        }
    }

    private boolean isLoaded() {
        return store != null;
    }

    private long getTotal() {
        return store.getRoot().getItemCount();
    }

    private static String formatEntry(Map.Entry<Integer, Long> entry) {
        return MessageFormat.format(messages[17], entry.getKey(), entry.getValue());
    }

    /**
     * Fills an array sized by getLeafCount with the sizes of the visited nodes, sorts it, and
     * takes index leafCount/2 as the median. With sizes [1,2,3,4,5], the median is 3, the mean is
     * 3, and the upper-half mean averages indexes 2 to 4, giving 4. Both averages are truncated to
     * long.
     */
    private long[] computeStats() {
        int leafCount = (int) store.getLeafCount();
        long[] sizes = new long[leafCount];
        AtomicInteger i = new AtomicInteger();
        AtomicLong total = new AtomicLong(0L);

        store.getRoot().visit(n -> {
            long size = n.getSize();
            // The atomic counter gives each visited node the next free slot in the array.
            sizes[i.getAndIncrement()] = size;
            total.addAndGet(size);
            return true;
        });

        Arrays.sort(sizes);

        long median = sizes[leafCount / 2];
        long avg = (long) LongStream.of(sizes)
                .average()
                .orElse(0.0d);
        long avgBiggest2 = (long) LongStream.of(Arrays.copyOfRange(sizes, leafCount / 2, leafCount))
                .average()
                .orElse(0.0d);

        return new long[]{median, avg, avgBiggest2};
    }

    /**
     * Snapshots all nodes into a list, then processes them in parallel. Each result reports
     * progress through the shared atomic counter, so every call receives a distinct done count
     * from 1 up to the node count.
     */
    private Map<Integer, Long> countByDepth(ProgressListener2 progressListener) {
        int total = (int) store.getRoot().getNodeCount();
        List<FileNode> allFiles = new ArrayList<>(total);
        store.getRoot().visit(n -> {
            allFiles.add(n);
            return true;
        });
        itemCount = allFiles.size();

        AtomicInteger done = new AtomicInteger(0);
        // Used both to accumulate and to combine: it merges the second map into the first and sums
        // the counts of equal page keys.
        BiConsumer<Map<Integer, Long>, Map<Integer, Long>> accumulator = (map1, map2) -> {
            map2.forEach((key, value) -> map1.merge(key, value, (v1, v2) -> v1 + v2));
        };
        return allFiles.parallelStream()
                .map(this::countPage)
                .map(map -> {
                    progressListener.onProgress(done.incrementAndGet(), total);
                    return map;
                })
                .collect(HashMap::new, accumulator, accumulator);
    }

    /**
     * Opens the node, counts its entries per page, and adds the number that lie outside 1..maxPage
     * to pageTotals. With maxPage 3 and counts {0:2, 1:5, 4:1}, it stores 3. On any exception it
     * logs the node name and returns an empty map, so that node adds nothing to the totals;
     * close(true) runs in every case.
     */
    private Map<Integer, Long> countPage(FileNode fileNode) {
        try {
            fileNode.open();

            Map<Integer, Long> counts =
                    fileNode.entries(1, false)
                            .collect(Collectors.groupingBy(FileEntry2::getPage, Collectors.counting()));
            long itemsOnExtraPages =
                    counts.entrySet()
                            .stream()
                            .filter(entry -> {
                                if (entry.getKey() > maxPage) {
                                    return true;
                                } else if (entry.getKey() == 0) {
                                    return true;
                                }
                                return false;
                            })
                            .mapToLong(Map.Entry::getValue)
                            .sum();

            if (itemsOnExtraPages > 0) {
                pageTotals.put(fileNode, itemsOnExtraPages);
            }

            return counts;
        } catch (Exception e) {
            info(messages[18] + fileNode.getName());
            error(Log.stackTrace(e));
        } finally {
            fileNode.close(true);
        }
        return new HashMap<>();
    }

    private static String[] stringTable;

    public static void setStringTable(String[] delegate) {
        ReportBuilder.stringTable = delegate;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

    // Decodes the message table.
    static {
        // Results go into this array in decoding order, and the messages indexes used across the
        // class follow that order.
        String[] strings = new String[35];
        int count = 0;
        setStringTable(new String[4]);
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 77;
        int pos = -1;
        int key = 92;
        boolean lastPart = false;
        // Each pass turns one chunk into a string and then reads the character after the chunk as
        // the next chunk's length. When the first source runs out, it switches once to the second
        // source with a new key, and stops when that one runs out.
        while (pos + 1 < encodedLength) {
            pos++;
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The XOR mask cycles through seven values by position within the chunk, and each
                // one is combined with the current key.
                switch (k % 7) {
                    case 0:
                        mask = 70;
                        break;
                    case 1:
                        mask = 20;
                        break;
                    case 2:
                        mask = 34;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 113;
                        break;
                    case 5:
                        mask = 77;
                        break;
                    default:
                        mask = 87;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            strings[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 4;
            pos = -1;
            key = 70;
            lastPart = true;
        }
        messages = strings;

        tag = messages[31];
    }
}
