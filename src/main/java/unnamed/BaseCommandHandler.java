/*
 * Turns string-keyed command maps into application actions. execute logs each request, sends one
 * command to startService and every other one through dispatch, which matches the lowercased
 * command to a handler or falls back to the superclass. Downloads take entries from the subclass's
 * loadEntries, copy each one into the document folder and import it asynchronously through
 * loadAsync, counting outcomes in shared counters and writing per-index status into the caller's
 * PropertyMap. Imported pages are kept in loadedEntries by name, and findPage and resolveTarget
 * check there before searching the scene. A single static Service sends outgoing messages; it must
 * be set with setService before getService is used.
 */
package unnamed;

import annotations.NonNull;

import entries.EntrySource;

import geom.Vector33;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.Logger;

public abstract class BaseCommandHandler extends App2 {
	private boolean running;
	protected static final List<Pair<Map<String, String>, Consumer<Map<String, String>>>> pendingCallbacks;
	/**
	 * The same number is also the starting value of threadLimit, assigned in the static
	 * initializer.
	 */
	public static final int port = 14779;
	/**
	 * Filled once by the static initializer; the map keys, command names and log messages below
	 * are read from it by index.
	 */
	private static final String[] strings;

	// Decodes the string table used by this class.
	static {
		// Holds up to 138 decoded entries; count is the next free slot.
		String[] decoded = new String[138];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Sets the length of the first chunk; each later chunk's length is the character that
		// follows the previous chunk.
		char chunkLength = '\r';
		int position = -1;
		int key = 42;
		boolean secondPart = false;
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			for (int index = 0; index < chars.length; index++) {
				int mask;
				// The mask cycles through seven values by position within the chunk, and each
				// character is XORed with the key combined with that mask.
				switch (index % 7) {
					case 0:
						mask = 18;
						break;
					case 1:
						mask = 122;
						break;
					case 2:
						mask = 38;
						break;
					case 3:
						mask = 20;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 71;
						break;
					default:
						mask = 52;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			// Interning lets later equals checks against command text share one instance per table
			// entry.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// position now sits on the character after the chunk; if it is still inside the data,
			// that character becomes the next length and the loop's increment steps over it.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// Once the second segment is used up the loop ends; after the first one it restarts on
			// a new segment with another key and first length.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\b';
			position = -1;
			key = 80;
			secondPart = true;
		}
		strings = decoded;
		// These fields are assigned only after the table is complete, because they read from it.
		startupToken = strings[86];
		loaderKey = strings[43];
		threadLimit = 14779;
		pendingCallbacks = new ArrayList<>();
	}
	protected Archive[] sites;

	protected LoadEntry currentEntry;
	protected Element3[] pendingPages;
	/**
	 * loadAsync adds one LoadEntry per imported name here, and findPage and resolveTarget look
	 * pages up by that same name.
	 */
	protected Map<String, LoadEntry> loadedEntries = new HashMap<>();
	/**
	 * Passed to Service.start; startService can replace it from a command argument, and
	 * setThreadLimit can replace it directly.
	 */
	protected static int threadLimit;
	static final String startupToken;
	static final String loaderKey;
	/**
	 * Shared by every handler instance; getService refuses to return it while it is null.
	 */
	protected static Service service;

	protected String name;

	/**
	 * Both arrays start with two empty slots.
	 */
	public BaseCommandHandler() {
		this.sites = new Archive[2];
		this.pendingPages = new Element3[2];
	}

	/**
	 * Instance route to the static service; sendToService and applyOptions go through it, so a
	 * subclass can redirect it by overriding.
	 */
	public Service getServiceHandle() {
		return getService();
	}

	public static void setService(Service service) {
		BaseCommandHandler.service = service;
	}

	/**
	 * Throws IllegalStateException instead of returning null, so callers need no null check but
	 * setService must run first.
	 */
	public static Service getService() {
		if (service == null) {
			throw new IllegalStateException(strings[39]);
		}

		return BaseCommandHandler.service;
	}

	@Override
	public boolean execute(Map<String, String> argMap, PropertyMap options) {
		Map<String, String> gruntLogParsers = argMap;
		String command = gruntLogParsers.getOrDefault(strings[37], "");
		int[] xz = LoadStatus.getFlags();
		int count = readCount(gruntLogParsers);

		Log.logger.debug(strings[14], command, count);

		// When the flags are null, each of the three listed commands logs the whole map once and
		// leaves the block; any other command reaches the general info log.
		logging:
		{
			if (strings[8].equalsIgnoreCase(command)) {
				Log.logger.debug(gruntLogParsers::toString);

				if (xz == null) {
					break logging;
				}
			}

			if (strings[133].equalsIgnoreCase(command)) {
				Log.logger.debug(gruntLogParsers::toString);

				if (xz == null) {
					break logging;
				}
			}

			if (strings[96].equalsIgnoreCase(command)) {
				Log.logger.info(gruntLogParsers::toString);

				if (xz == null) {
					break logging;
				}
			}

			Log.logger.info(strings[102], gruntLogParsers);
		}

		// The startup command goes to startService, which always reports success; every other
		// command goes through dispatch and returns its result.
		if (strings[90].equalsIgnoreCase(command)) {
			return this.startService(gruntLogParsers, command, count);
		} else {
			boolean s = this.dispatch(command, count, gruntLogParsers, options);
			if (Settings.getFlags() == null) {
				LoadStatus.setFlags(new int[5]);
			}

			return s;
		}
	}

	private boolean startService(Map<String, String> map, String command, int count) {
		try {
			// Each context gets runStartup, which sends the same command back through dispatch
			// with null options.
			Consumer<Context2> startup = (cctx) -> {
				runStartup(command, count, map, cctx);
			};

			applyToContexts(startup, new NamedKey(strings[61]));
			if (map.containsKey(strings[81])) {
				String formats = map.get(strings[85]);

				try {
					// A value that is not a number is logged and the previous limit is kept.
					threadLimit = Integer.parseInt(formats);
				} catch (NumberFormatException e) {
					Log.logger.error(strings[135], formats);
				}
			}

			if (!getService().isRunning()) {
				// The service is started on a separate thread, so execute returns without waiting
				// for start to finish; start failures are only logged.
				Runnable starter = () -> {
					try {
						getService().start(threadLimit);
					} catch (Exception e) {
						Log.logger.error(strings[87]);
						Log.logger.error(Log.stackTrace(e));
					}
				};
				new Thread(starter).start();
			}
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			Log.logger.error(Log.stackTrace(e));
		}

		return true;
	}

	/**
	 * Returns 0 when the count key is missing, empty or not a number, so "3" gives 3 and "x" gives
	 * 0 with a warning.
	 */
	protected static int readCount(Map<String, String> map) {
		int value = 0;

		try {
			String formats = map.get(strings[58]);
			if (!CollectionUtil.isEmpty(formats)) {
				value = Integer.parseInt(formats);
			}
		} catch (NumberFormatException e) {
			Log.logger.warn(strings[134]);
		}

		return value;
	}

	protected boolean dispatch(String command, int count, Map<String, String> map, PropertyMap options) {
		Options opts = Registry2.getOptions();
		int[] xz = LoadStatus.getFlags();
		Navigator navigator = opts.getNavigator();
		OptionsHolder holder = opts.getHolder();
		// A null command skips matching and goes straight to the superclass.
		if (command != null) {
			String lowcmd = command.toLowerCase();
			Log.logger.info(strings[128], lowcmd);

			String lookup = lowcmd;
			int action = -1;
			// Matches on hashCode first and then confirms with equals, so hash collisions cannot
			// select the wrong action; several spellings share one action number.
			switch (lookup.hashCode()) {
				case -1862145377:
					if (lookup.equals(strings[53])) {
						action = 8;
					}
					break;
				case -1861184527:
					if (lookup.equals(strings[88])) {
						action = 8;
					}
					break;
				case -1775068258:
					if (lookup.equals(strings[89])) {
						action = 0;
					}
					break;
				case -1755053885:
					if (lookup.equals(strings[131])) {
						action = 7;
					}
					break;
				case -1650970503:
					if (lookup.equals(strings[91])) {
						action = 8;
					}
					break;
				case -1608331896:
					if (lookup.equals(strings[57])) {
						action = 3;
					}
					break;
				case -1345402610:
					if (lookup.equals(strings[121])) {
						action = 6;
					}
					break;
				case -1097095406:
					if (lookup.equals(strings[114])) {
						action = 12;
					}
					break;
				case -628806554:
					if (lookup.equals(strings[11])) {
						action = 1;
					}
					break;
				case -588123502:
					if (lookup.equals(strings[100])) {
						action = 11;
					}
					break;
				case -339983399:
					if (lookup.equals(strings[47])) {
						action = 0;
					}
					break;
				case -211512934:
					if (lookup.equals(strings[112])) {
						action = 10;
					}
					break;
				case -169343402:
					if (lookup.equals(strings[72])) {
						action = 9;
					}
					break;
				case 336659459:
					if (lookup.equals(strings[132])) {
						action = 2;
					}
					break;
				case 359522071:
					if (lookup.equals(strings[45])) {
						action = 8;
					}
					break;
				case 437132811:
					if (lookup.equals(strings[28])) {
						action = 3;
					}
					break;
				case 523528912:
					if (lookup.equals(strings[12])) {
						action = 5;
					}
					break;
				case 912637479:
					if (lookup.equals(strings[107])) {
						action = 0;
					}
					break;
				case 967627273:
					if (lookup.equals(strings[110])) {
						action = 7;
					}
					break;
				case 1242192661:
					if (lookup.equals(strings[10])) {
						action = 6;
					}
					break;
				case 1402361347:
					if (lookup.equals(strings[94])) {
						action = 5;
					}
					break;
				case 1421792490:
					if (lookup.equals(strings[16])) {
						action = 4;
					}
					break;
				case 1538161271:
					if (lookup.equals(strings[76])) {
						action = 3;
					}
					break;
				case 1844449602:
					if (lookup.equals(strings[49])) {
						action = 2;
					}
					break;
				case 1979774271:
					if (lookup.equals(strings[42])) {
						action = 1;
					}
					break;
				case 2067309196:
					if (lookup.equals(strings[122])) {
						action = 0;
					}
					break;
			}

			// Action 2 is recognised but does nothing and returns false; action 6 only fills the
			// options and returns true; resolveTarget gets the original command and lowercases it
			// itself.
			switch (action) {
				case 0:
					// The recalculate flag is true when the lowercased command contains the table
					// substring, so one handler serves both the enable and the disable form.
					return this.applyFlag(map, opts, lowcmd.contains(strings[118]));
				case 1:
					return this.applyColorOption(map, opts);
				case 2:
					return false;
				case 3:
					return this.resolveTarget(map, navigator, command);
				case 4:
					return this.openItem(map, holder);
				case 5:
					return this.downloadFiles(map, options, count);
				case 6:
					this.fillOptions(options);
					return true;
				case 7:
					return this.matchesSource(map, holder);
				case 8:
					return this.compilePattern(map);
				case 9:
					return this.launchInterface();
				case 10:
					return this.addPoint(map, options);
				case 11:
					return this.openLocation(map, holder);
				case 12:
					return this.findRoot(map, holder);
				default:
					Log.logger.info(strings[51], lowcmd);
					if (xz != null) {
						Log.logger.info(strings[65]);
					}
					return super.execute(map, options);
			}
		}

		Log.logger.info(strings[65]);
		return super.execute(map, options);
	}

	private boolean matchesSource(Map<String, String> objMap, OptionsHolder options) {
		String trans = objMap.get(strings[113]);
		// True only when the holder and its source are present and the source equals the map
		// value; a missing map value gives false.
		return options != null && options.getSource() != null && options.getSource().equals(trans);
	}

	private boolean launchInterface() {
		try {
			// The method reference evaluates getMainWindow() right away, so a failure there is
			// caught below; only display itself runs later on the Swing event thread.
			SwingUtilities.invokeLater(this.getMainWindow()::display);
			getService().signal();
			return true;
		} catch (Exception e) {
			Log.logger.error(strings[19], e.getMessage());
			return false;
		}
	}

	private boolean applyColorOption(Map<String, String> objMap, Options options) {
		try {
			String tmm = objMap.get(strings[116]);
			String tmm1 = objMap.get(strings[3]);
			String bos = "";
			if (objMap.containsKey(strings[83])) {
				bos = objMap.get(strings[79]);
			}

			Color runFirstAnalyst = null;
			// The color text is split and its first three parts are parsed as red, green and blue;
			// too few parts, non-numeric parts or values outside 0 to 255 throw and lead to false.
			if (tmm1 != null && !tmm1.equals("")) {
				String[] canonName = tmm1.split("");
				runFirstAnalyst = new Color(Integer.parseInt(canonName[0]), Integer.parseInt(canonName[1]), Integer.parseInt(canonName[2]));
			}

			// A null color is passed on as is when no color was given; a missing page is not an
			// error here and still returns true.
			Model v = findPage(tmm, bos, options);
			if (v != null) {
				this.setColor(v, runFirstAnalyst);
			}

			return true;
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	private boolean compilePattern(Map<String, String> objMap) {
		String tmm = objMap.get(strings[66]);
		try {
			// An empty or missing pattern leaves the previous namePattern in place and still
			// returns true; an invalid regex is logged and returns false.
			if (tmm != null && !"".equals(tmm)) {
				// Static and shared: matchPattern reads it during every later import's name
				// checks.
				ImportResult.namePattern = Pattern.compile(tmm);
			}

			return true;
		} catch (Exception e) {
			Log.logger.error(strings[70], tmm);
			return false;
		}
	}

	private boolean applyFlag(Map<String, String> objMap, Options options, boolean recalculate) {
		try {
			String tmm = objMap.get(strings[77]);
			String bos = "";
			if (objMap.containsKey(strings[79])) {
				bos = objMap.get(strings[79]);
			}

			// Returns false when neither loadedEntries nor the scene has a page by that name.
			Model v = findPage(tmm, bos, options);
			if (v == null) {
				return false;
			}

			this.applyRecalculate(v, recalculate);
			return true;
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	private boolean downloadFiles(Map<String, String> objMap, PropertyMap options, int count) {
		int[] xz = LoadStatus.getFlags();
		Document4 doc = AppConfig.getInstance().getDocument();

		AtomicInteger counter = new AtomicInteger(0);
		AtomicInteger errorCount = new AtomicInteger(0);

		try {
			// Entries are looked up below by file name, with the default extension added when the
			// name has none.
			Map<String, EntrySource> inputs = this.loadEntries(objMap);

			// With flags present the first entry is handled before the bound is checked.
			boolean skipCheck = xz != null;
			// Each index reads its own keys, built by appending a table suffix to the index text,
			// so index 2 reads keys beginning with "2".
			for (int index = 0; skipCheck || index < count; ++index) {
				skipCheck = false;
				String indexString = String.valueOf(index);
				String fileName = objMap.get(indexString + strings[33]);
				String publishedDate = objMap.get(indexString + strings[15]);
				String entryName = fileName;
				if ("".equals(FilenameUtils.getExtension(fileName))) {
					entryName = entryName + this.getDefaultExtension();
				}

				String cfrom = objMap.get(indexString + strings[82]);
				String defUrl = objMap.get(indexString + strings[26]);
				String xnrp = objMap.get(indexString + strings[69]);
				EntrySource foodInput = inputs.get(entryName);
				InputStream input = foodInput != null ? foodInput.open() : null;
				if (input != null) {
					String resourceUri = FileNames.INSTANCE.toFileName(entryName, false);
					File targetFile = doc.getFolder().resolve(resourceUri).toFile();
					// The copy overwrites any earlier file of the same name in the document
					// folder; the handlers below delete it once the import finishes.
					try (FileOutputStream os = new FileOutputStream(targetFile, false)) {
						IOUtils.copy(input, os);
						os.flush();
					}
					String keepMe = publishedDate;
					// Handles an exception thrown by the import future or by the completion
					// handler: logs it, counts one error, marks the index failed and removes the
					// copied file.
					Function<Throwable, Boolean> errorHandler = (t) -> {
						Log.logger.error(strings[9], keepMe);
						Log.logger.error(Log.stackTrace(t));
						errorCount.incrementAndGet();
						if (options != null) {
							options.put(indexString + strings[55], strings[105]);
						}
						AppDirs.delete(targetFile.toPath());
						return false;
					};

					// Runs asynchronously; an exception thrown by loadAsync before a future exists
					// leaves the loop through the outer catch and returns false without waiting.
					this.loadAsync(targetFile, fileName, publishedDate, cfrom, defUrl, xnrp).thenApply(completionHandler(options, counter, errorCount, indexString, targetFile, keepMe)).exceptionally(errorHandler);
					if (xz == null) {
						continue;
					}
				}

				// Reached when no source stream exists for the name; the index is counted as an
				// error at once, so the wait below still ends.
				Log.logger.error(strings[5], publishedDate, fileName);
				errorCount.incrementAndGet();
				if (options != null) {
					options.put(indexString + strings[75], strings[119]);
				}
			}

			if (xz != null) {
				Thread.sleep(250L);
			}
			// Polls every 250 ms until each index has added to exactly one counter. For example,
			// with count 3 and sources only for indices 0 and 2, index 1 adds an error at once,
			// and the loop ends after both futures report.
			while (errorCount.get() + counter.get() < count) {
				Thread.sleep(250L);
			}

			Log.logger.info(strings[127], counter.get(), count);
			return true;
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}

	/**
	 * keepMe is the index text used to build status keys; publishedDate is used only in the log
	 * lines.
	 */
	private UnaryOperator<Boolean> completionHandler(PropertyMap options, AtomicInteger counter, AtomicInteger errorCount, String keepMe, File targetFile, String publishedDate) {
		return (b) -> {
			int[] xz = LoadStatus.getFlags();
			Log.logger.info(strings[6], b, counter.get(), errorCount.get());
			// A null result counts as a failure, because only Boolean.TRUE is treated as success.
			if (Boolean.TRUE.equals(b)) {
				counter.incrementAndGet();
				if (options != null) {
					options.put(keepMe + strings[55], strings[22]);
				}

				Log.logger.info(strings[120], publishedDate);
			}

			if (!Boolean.TRUE.equals(b) || xz != null) {
				errorCount.incrementAndGet();
				if (options != null) {
					options.put(keepMe + strings[55], strings[105]);
				}

				Log.logger.error(strings[98], publishedDate);
			}

			// The copied file is deleted whatever the outcome, and the result is passed on
			// unchanged to the rest of the chain.
			AppDirs.delete(targetFile.toPath());
			return b;
		};
	}

	private boolean resolveTarget(Map<String, String> objMap, Navigator navigator, String command) {
		int[] xz = LoadStatus.getFlags();
		// followup stays null for one command, is true for a second one and false for every other
		// command that reaches here.
		Boolean followup = null;
		if (!command.toLowerCase().equals(strings[125])) {
			followup = command.toLowerCase().equals(strings[109]);
		}

		String time = objMap.get(strings[71]);
		String runId = objMap.get(strings[111]);
		// Falls back to a second key for the path; with neither key present nothing is selected
		// and the result is false.
		if (time == null) {
			time = objMap.get(strings[79]);
		}

		if (time == null) {
			return false;
		} else {
			Document3 mdMap = navigator.getDocument();
			LoadEntry small = this.loadedEntries.get(runId);
			// The run id is looked up as given and then with a table suffix; a loaded entry with a
			// document replaces the navigator's document as the search root.
			if (small == null) {
				small = this.loadedEntries.get(runId.concat(strings[80]));
			}

			if (small != null && small.document != null) {
				mdMap = small.document;
			}

			ResolveResult r = this.resolveEntry(time, mdMap);
			Model v = CollectionUtil.mapOrDefault(r, (res) -> {
				return res.model;
			}, null);
			ChangeEvent2 v2 = CollectionUtil.mapOrDefault(r, (res) -> {
				return res.element;
			}, null);
			ChangeEvent2 vAsCtx = Registry2.getCurrentElement();
			// When followup is null or false and the current element's attribute equals the
			// requested path, that element takes priority over the resolved one.
			if (vAsCtx != null && time.equals(vAsCtx.getAttribute(strings[106])) && (followup == null || !followup)) {
				v2 = vAsCtx;
			}

			// If resolution found a model but no element, the first element the model visits is
			// used instead.
			if (v2 == null && v != null) {
				ChangeEvent2[] root = new ChangeEvent2[]{null};
				v.forEachElement((q) -> {
					if (root[0] == null) {
						root[0] = q;
					}
				});
				if (root[0] != null) {
					v2 = root[0];
				}
			}

			selection:
			{
				// With followup set, the element is only selected; otherwise the view moves to its
				// viewpoint. The model is selected only when no element was found.
				if (v2 != null) {
					if (followup != null) {
						Registry2.getSelection().selectElement(v2);
						if (xz == null) {
							break selection;
						}
					}

					Archive viewpoint = this.resolveViewpoint(v2, null, true, false);
					if (viewpoint == null) {
						break selection;
					}
					this.setLocator(viewpoint, false, false);
					if (xz == null) {
						break selection;
					}
				}

				if (v != null) {
					Registry2.getSelection().selectModel(v);
				}
			}

			// Success depends only on the path having resolved, not on whether anything was
			// selected.
			return r != null;
		}
	}

	private boolean addPoint(Map<String, String> objMap, PropertyMap options) {
		try {
			String fname = objMap.get(strings[44]);
			if (fname == null || fname.equals("")) {
				fname = objMap.get(strings[54]);
			}

			if (fname == null) {
				return false;
			} else {
				String lower = fname.toLowerCase();
				// A name with the table suffix is replaced by FILE_NAME inside a sibling folder of
				// its parent; a bare name with no parent throws and gives false.
				if (lower.endsWith(strings[27])) {
					fname = Paths.get(fname).getParent().resolve(strings[92]).resolve(OptionsHolder.FILE_NAME).toString();
				}

				if (!fname.endsWith(OptionsHolder.FILE_NAME)) {
					return false;
				} else {
					// Changes the caller's map before handing it to the superclass, so the caller
					// sees the rewritten entry and the removed key.
					objMap.put(strings[103], fname);
					objMap.remove(strings[74]);
					return super.execute(objMap, options);
				}
			}
		} catch (Throwable runtime) {
			Log.logger.error(runtime.getMessage());
			return false;
		}
	}

	private boolean findRoot(Map<String, String> objMap, OptionsHolder options) {
		String lng;
		String lon;
		String alt;
		int[] xz = LoadStatus.getFlags();
		// Coordinates come from one of two key triples, depending on whether the first key is
		// present.
		if (objMap.containsKey(strings[31]) && xz == null) {
			lng = objMap.get(strings[29]);
			lon = objMap.get(strings[46]);
			alt = objMap.get(strings[67]);
		} else {
			lng = objMap.get(strings[21]);
			lon = objMap.get(strings[56]);
			alt = objMap.get(strings[124]);
		}

		boolean isProjected = false;
		boolean isMatchRule = false;
		if (objMap.containsKey(strings[115])) {
			isProjected = objMap.get(strings[17]).toLowerCase().equals(strings[36]);
			isMatchRule = objMap.get(strings[17]).toLowerCase().equals(strings[136]);
		}

		try {
			Document4 md = options.getDocument();
			// A missing or non-numeric coordinate throws here; the catch logs the whole map and
			// the method returns false.
			Vector33 geoPoint = new Vector33(Double.parseDouble(lng), Double.parseDouble(lon), Double.parseDouble(alt));
			PovPanel hitPy = PovPanel.getActive();
			Archive focused = hitPy != null ? hitPy.getArchive() : null;
			if (focused == null) {
				Log.logger.error(strings[25]);
			} else {
				// In match mode the archive is moved to the raw point; otherwise the point is
				// converted to local space unless it is marked as already projected.
				if (isMatchRule) {
					focused.setPosition(geoPoint);
				}

				if ((!isMatchRule || xz != null) && !isProjected) {
					geoPoint = md.toLocal(geoPoint, true);
				}

				// Returns true only after the move is issued; with no active panel the error is
				// logged and false is returned.
				hitPy.getController().moveTo(hitPy.getController().getView(null), null, geoPoint, md, true, true);
				return true;
			}
		} catch (Throwable runtime) {
			Log.logger.error((new StringBuilder(strings[48])).append(objMap.toString()).toString());
			Log.logger.error(Log.stackTrace(runtime));
		}

		return false;
	}

	private boolean openItem(Map<String, String> objMap, OptionsHolder options) {
		try {
			Element3 obj = options.findElement(objMap.get(strings[99]));
			Registry2.getSelection().open(obj);
			// The item is opened in the selection even when there is no scene, in which case the
			// result is false.
			return this.getScene() != null ? this.getScene().display(obj, null, null, true) : false;
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}

	private boolean openLocation(Map<String, String> objMap, OptionsHolder options) {
		try {
			Archive archive = options.findArchive(objMap.get(strings[62]));
			// Displays the archive with no location, so runWithSite adds no location entries.
			this.runWithSite(archive, null);
			return true;
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			return false;
		}
	}
	/**
	 * Subclasses return the sources keyed by entry name; downloadFiles looks up each index's file
	 * name in this map.
	 */
	protected abstract Map<String, EntrySource> loadEntries(Map<String, String> params) throws IOException, MalformedURLException;

	protected String getDefaultExtension() {
		return ReportExporter.STANDARD.getExtension();
	}

	protected ResolveResult resolveEntry(String modifierDocument, Document3 api) {
		// Returns null when either the path or the document is missing; otherwise the subclass's
		// split is resolved against the document.
		return api != null && modifierDocument != null ? this.resolvePath(this.splitPath(modifierDocument), api) : null;
	}

	Model findPage(String pageName, String value, Options pageListFX) {
		int[] xz = LoadStatus.getFlags();
		Model v = null;
		// Names imported by this handler come from loadedEntries; other names are matched against
		// a property of the root scene document's children, and the first match wins.
		if (!this.loadedEntries.containsKey(pageName)) {
			Document3 apiRoot = pageListFX.getCollection().get(this.getRoot()).getSceneDocument();
			if (apiRoot != null && !apiRoot.getChildren().isEmpty()) {
				Iterator iterator = apiRoot.getChildren().iterator();

				boolean skipCheck = xz != null;
				while (skipCheck || iterator.hasNext()) {
					skipCheck = false;
					Document3 child = (Document3) iterator.next();
					if (pageName.equals(child.getProperty(strings[41]))) {
						v = child.getModel();
						break;
					}
				}
			}
		} else {
			v = this.loadedEntries.get(pageName).model;
		}

		if (value == null || value.equals("")) {
			return v;
		}

		// A non-empty value is resolved inside the found page; if it names a sub-model, that model
		// replaces the page.
		ResolveResult res = this.resolveEntry(value, v.getSceneDocument());
		if (res.model != null) {
			v = res.model;
		}

		return v;
	}

	protected abstract String[] splitPath(String path);

	protected ResolveResult resolvePath(String[] values, Document3 parms) {
		int[] results = LoadStatus.getFlags();
		ResolveResult res = new ResolveResult();
		// Fewer than two parts gives an empty result.
		if (values.length < 2) {
			return res;
		} else {
			String name = values[values.length - 1];
			// The range stops before the last two parts, so for parts a, b, c the walk visits only
			// a, and c is the target name.
			String[] paths = Arrays.copyOfRange(values, 0, values.length - 2, String[].class);
			Document3 d2 = parms;

			boolean skipCheck = results != null;
			for (int place = 0; skipCheck || place < paths.length; ++place) {
				skipCheck = false;
				String s = paths[place];
				// Empty segments are skipped, and a segment with no matching child leaves the walk
				// at the current document instead of failing.
				if (!s.equals("")) {
					Document3 md2 = d2.findChild(s, (Boolean) null);
					if (md2 != null) {
						d2 = md2;
					}
				}
			}

			// A child document with a model wins and brings its root element; otherwise the
			// current document's model is searched for the first element with that name.
			Document3 date = d2.findChild(name, (Boolean) null);
			Model v = date != null ? date.getModel() : null;
			if (v != null) {
				res.element = v.getRootElement();
				res.model = v;
				return res;
			}

			res.model = d2.getModel();
			if (res.model != null) {
				ChangeEvent2[] i = new ChangeEvent2[]{null};
				res.model.forEachElement((q) -> {
					if (i[0] == null) {
						if (q.getName().equals(name)) {
							i[0] = q;
						}
					}
				});
				res.element = i[0];
			}

			return res;
		}
	}

	public void parseArguments(String[] argv) {
		OptionsHolder options = Registry2.getOptionsHolder();
		Document4 md = options.getDocument();
		int[] xz = LoadStatus.getFlags();
		Logger u = Log.logger;
		u.debug(strings[50] + this + strings[130] + Arrays.toString(argv));
		Vector33 loc = null;
		String site = "";

		// One option, in three spellings, takes the next argument as the site name; if no argument
		// follows, the site stays empty.
		for (int i = 0; i < argv.length; ++i) {
			String arg = argv[i];
			String lower = arg.toLowerCase();
			int option = -1;
			switch (lower.hashCode()) {
				case 1503:
					if (lower.equals(strings[52])) {
						option = 0;
					}
					break;
				case 44885651:
					if (lower.equals(strings[97])) {
						option = 0;
					}
					break;
				case 185864575:
					if (lower.equals(strings[84])) {
						option = 1;
					}
					break;
				case 1734156097:
					if (lower.equals(strings[2])) {
						option = 0;
					}
			}

			switch (option) {
				case 0:
					site = "";
					++i;
					if (i >= argv.length) {
						continue;
					}
					site = argv[i];
					if (xz == null) {
						continue;
					}
					Settings.setFlags(new Settings[5]);
				case 1:
					loc = new Vector33();
					// Coordinates are read only when three more arguments follow, as in a flag
					// followed by 1 2 3; they are converted to local space, and a bad number
					// resets them to zero.
					if (argv.length > i + 3) {
						String xText = argv[++i].replace("", "");
						String yText = argv[++i].replace("", "");
						String zText = argv[++i].replace("", "");

						try {
							loc.set(Double.parseDouble(xText), Double.parseDouble(yText), Double.parseDouble(zText));
							loc = md.toLocal(loc, true);
						} catch (NumberFormatException e) {
							Log.logger.error(e.getMessage());
							Log.logger.info(strings[23]);
							loc.set(0.0F, 0.0F, 0.0F);
						}
					}
			}

			if (arg.endsWith(strings[129]) || arg.endsWith(strings[34])) {
				site = argv[i];
			}
		}

		Archive ns = null;
		// Without a site name a null archive is passed on.
		if (!site.equals("")) {
			ns = options.findArchive(site);
		}

		this.runWithSite(ns, loc);
	}

	protected void runWithSite(Archive ns, Vector33 loc) {
		// The archive and a true flag are always set; location entries are added only when a
		// location was given.
		PropertyMap props = new PropertyMap();

		props.put(strings[40], ns);
		props.put(strings[108], Boolean.valueOf(true));
		if (loc != null) {
			props.put(strings[73], loc);
			props.put(strings[117], (Object) null);
		}

		Scene2 canvasFX = this.getScene();
		if (canvasFX != null) {
			canvasFX.display(CollectionUtil.mapOrDefault(ns.getFeature(), LocalizedFeature::getElement, null), ns.getLayer(), ns.getBounds(), true);
		}

		// The same properties go to every context under the named key after the scene has been
		// updated.
		applyToContexts((cctx) -> {
			cctx.apply(props);
		}, new NamedKey(strings[0]));
	}

	protected CompletableFuture<Boolean> loadAsync(File file, String collectionDark, String key, String check, String content, String publikación) throws Exception {
		Options i = Registry2.getOptions();
		ItemCollection collection = i.getCollection();
		Navigator creator = i.getNavigator();
		OptionsHolder metadataDoc = i.getHolder();
		// One LoadEntry per name is reused across calls, so a repeated download of the same name
		// reloads into the existing model.
		LoadEntry en = this.loadedEntries.get(collectionDark);
		if (en == null) {
			en = new LoadEntry(key, collectionDark);
			this.loadedEntries.put(collectionDark, en);
		}

		LoadEntry vnom = en;
		// One check value sends the file down the archive path, which unpacks it instead of
		// importing it into a page.
		if (strings[32].equals(check)) {
			return this.loadAndPrepare(file, i, metadataDoc, vnom);
		} else {
			Model v = null;
			vnom.status = LoadStatus.LOADING;
			if (vnom.model != null) {
				v = vnom.model;
				// An existing model is queued for reload; a new page is created only when the
				// entry has no model yet.
				this.enqueueLoad(v);
			}

			if (v == null) {
				// The page is named after the last part of the key once it is split by the table
				// separator.
				String[] pieces = key.split(strings[123]);
				v = this.createPage(collectionDark, collection, creator, pieces[pieces.length - 1], vnom);
			}

			Model vFinal = v;
			Document3 apiRoot = vFinal.getSceneDocument();
			ProgressReporter rep = new ProgressReporter(false, strings[7]);
			Exporter mx = new Exporter(this, rep);
			mx.quiet = true;
			// The model and document are stored before the async work starts, so resolveTarget can
			// find the page while it is still loading.
			vnom.model = vFinal;
			vnom.document = apiRoot;
			// Each call runs its import on its own single-thread executor; an exception turns into
			// false through reportFailure instead of failing the future.
			return CompletableFuture.supplyAsync(() -> {
				return this.runLoad(file, check, content, vnom, apiRoot, mx, vFinal, this, collectionDark);
			}, Executors.newSingleThreadExecutor()).exceptionally((e) -> {
				return this.reportFailure(collectionDark, vFinal, vnom, rep, e);
			});
		}
	}

	private Model createPage(String collectionDark, ItemCollection collection, Navigator creator, String key, LoadEntry entry) {
		// The new page's count is the root model's id, or 0 when no root model exists.
		Model existing = collection.get(this.getRoot());
		long count = 0L;
		if (existing != null) {
			count = existing.getId();
		}

		Model v = creator.createDocument(key, 0, count, null).getModel();
		this.registerLoader(collectionDark, entry);
		// Tags the model with the entry name that loadAsync uses as its map key.
		v.setProperty(strings[95], (Object) collectionDark, true);
		return v;
	}

	private void registerLoader(String key, LoadEntry entry) {
		AppConfig.getInstance().submit(new LoaderTask(this, key, entry));
	}

	private CompletableFuture<Boolean> loadAndPrepare(File modifier, Options nocachedir, OptionsHolder pLayout, LoadEntry progressCurr) {
		OptionsPanel panel = new OptionsPanel(nocachedir, null);
		// Runs on the common fork-join pool, since no executor is given; exceptions are logged and
		// become false.
		return CompletableFuture.supplyAsync(() -> {
			return this.runAsync(modifier, pLayout, panel, nocachedir, progressCurr);
		}).exceptionally((e) -> {
			Log.logger.error(e.getMessage());
			e.printStackTrace();
			return false;
		});
	}

	/**
	 * Sets the import to merge into existing content, keeping ids and styles, with no new
	 * container and no replacement.
	 */
	private void configureSettings(ImportItem exportPy) {
		InsertOptions printBtn = exportPy.getInsertOptions();
		printBtn.setCreateNew(false);
		printBtn.setMergeExisting(true);
		printBtn.setReplace(false);
		printBtn.setKeepIds(true);
		printBtn.setKeepStyles(true);
		exportPy.setInsertOptions(printBtn);
	}

	private void reportName(@NonNull String[] nodeKeyDm, @NonNull ChangeEvent2 results, String dateDay, String dateMonth) {
		NameChange lintErr = null;
		// A label match takes priority; the parent match is applied only when it differs from the
		// one recorded for the previous element.
		if (dateDay != null) {
			lintErr = new NameChange();
			String prevTime = String.format(strings[68], dateDay, dateDay);
			lintErr.add(results, new NamedKey(prevTime));
		} else if (dateMonth != null && !dateMonth.equals(nodeKeyDm[0])) {
			lintErr = new NameChange();
			String property = String.format(strings[64], dateMonth, dateMonth);
			lintErr.add(results, new NamedKey(property));
		}

		if (lintErr != null) {
			results.apply(lintErr);
		}

	}

	/**
	 * nodeKeyDm[0] carries the previous element's parent match. For two elements under the same
	 * matching parent, the first gets the change and the second is skipped because its match
	 * equals the stored one.
	 */
	private void checkElementName(String[] nodeKeyDm, ChangeEvent2 results) {
		String dateDay = this.matchPattern(new String[]{results.getLabel()});
		String dateMonth = this.matchPattern(results.getParent().getPath().split(""));
		this.reportName(nodeKeyDm, results, dateDay, dateMonth);
		nodeKeyDm[0] = dateMonth;
	}

	/**
	 * Each candidate must match the whole pattern; when several match, the last one wins, and with
	 * none the result is null.
	 */
	private String matchPattern(String... values) {
		Pattern patt = ImportResult.namePattern;
		String valueStr = null;
		String[] candidates = values;
		int length = values.length;

		for (int index = 0; index < length; ++index) {
			String s = candidates[index];
			Matcher m = patt.matcher(s);
			if (m.matches()) {
				valueStr = m.group();
			}
		}

		return valueStr;
	}

	protected abstract Format getRoot();

	protected void enqueueLoad(Model trans) {
		// Queues a reload of the model's scene document through executeLoad with two fixed boolean
		// settings.
		PropertyMap props = new PropertyMap();
		Document3 document = trans.getSceneDocument();
		props.put(strings[13], Boolean.valueOf(true));
		props.put(strings[30], Boolean.valueOf(false));
		props.put(strings[4], document);
		this.executeLoad(props, Constants.LOAD);
	}

	private void setColor(Model type, Color tvAsAnalyst) {
		Navigator.applyColor(type, tvAsAnalyst, true);
	}

	private void applyRecalculate(Model profile, boolean recalculate) {
		// Each element is updated and notified one by one, then a single group notification is
		// sent for the whole model.
		profile.forEachElement((p) -> {
			p.setEnabled(recalculate, false);
			p.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
		});
		profile.notifyChange(ChangeType.GROUP_MODIFIED_LIGHT, false, Scope.datelastmodified);
	}

	/**
	 * Unlike startService, this starts the service on the calling thread when it is not yet
	 * running; start failures are only logged.
	 */
	public static void setThreadLimit(int threadLimit) {
		BaseCommandHandler.threadLimit = threadLimit;
		if (!getService().isRunning()) {

			try {
				getService().start(threadLimit);
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}

	}

	public static BaseCommandHandler getInstance() {
		// The cast throws ClassCastException when the current context is some other type.
		return (BaseCommandHandler) Context2.getCurrent();
	}

	public static void sendToService(Map<String, String> props, Consumer<Map<String, String>> k) {
		int[] xz = LoadStatus.getFlags();
		// Uses the instance handle when a current handler exists and the static service otherwise.
		if (getInstance() != null) {
			getInstance().getServiceHandle().send(props, k);
			if (xz == null) {
				return;
			}
		}

		getService().send(props, k);
	}

	public void applyOptions() {
		this.getServiceHandle().update(this.collectOptions());
	}

	/**
	 * Subclasses fill a PropertyMap, which is turned into the string map the service expects.
	 */
	protected final Map<String, String> collectOptions() {
		PropertyMap props = new PropertyMap();
		this.fillOptions(props);
		return props.toMap();
	}

	protected abstract void fillOptions(PropertyMap props);

	public abstract void refresh(boolean first, boolean second);

	@Override
	public void attachView(ViewHost prgressListener) {
		// After the superclass attaches the view, the subclass's root component, if any, is added
		// to the main window.
		super.attachView(prgressListener);
		Component rootVal = this.getRootComponent();
		if (rootVal != null) {
			this.getMainWindow().attach(rootVal);
		}

	}

	protected abstract Component getRootComponent();

	private void runStartup(String command, int count, Map<String, String> map, Context2 context) {
		// The context is not used; null options mean download handlers skip their status writes.
		this.dispatch(command, count, map, null);
	}

	private Boolean runLoad(File file, String mode, String option, LoadEntry entry, Document3 document, Exporter exporter, Model model, Object lock, String entryKey) {
		ImportItem importPy = new ImportItem(this, file);
		boolean keepExisting = false;
		int[] xz = LoadStatus.getFlags();
		// The two mode flags are true only when mode and option equal their table values.
		boolean final_a = strings[38].equals(mode);
		boolean final_b = strings[78].equals(option);
		GaugeWidget percent = new GaugeWidget();
		percent.setEnabled(true);
		importPy.setGauge(percent);
		TaskRunner2 task = new TaskRunner2(importPy);
		String failureMessage = strings[126];

		try {
			importPy.setTarget(document);
			importPy.setColor((Color) null);
			importPy.setReplaceExisting(false);
			importPy.setCreateMissing(true);
			importPy.setImportModes(final_a, keepExisting, final_b);
			importPy.setKeepOriginal(false);
			importPy.setShowProgress(false);
			importPy.setRecalculate(true);
			importPy.setSelectResult(false);
			importPy.setNotify(true);
			importPy.setPromptUser(false);
			// A second mode value also applies the merge settings from configureSettings.
			if (strings[101].equals(mode)) {
				this.configureSettings(importPy);
			}

			Model newModel = exporter.load(importPy);
			if (newModel != null) {
				long v = System.nanoTime();

				if (model != null) {
					Log.logger.debug(String.format(strings[60], (float) ((double) (System.nanoTime() - v) / 1000000.0D)));
				}

				String[] lastDayCodeRef = new String[]{null};
				// The lock is the handler itself, passed in by loadAsync, so imports running on
				// separate executors check names one at a time and the shared namePattern is read
				// in order.
				synchronized (lock) {
					newModel.forEachElement((element) -> this.checkElementName(lastDayCodeRef, element));
				}

				entry.status = LoadStatus.OK;
				if (xz != null) {
					this.loadedEntries.remove(entryKey, model);
					Log.logger.error(strings[137]);
					entry.status = LoadStatus.ERROR;
				}
			} else {
				this.loadedEntries.remove(entryKey, model);
				Log.logger.error(strings[137]);
				entry.status = LoadStatus.ERROR;
			}
		} catch (Throwable e) {
			Log.logger.error(strings[1]);
			Log.logger.error(Log.stackTrace(e));
			this.loadedEntries.remove(entryKey, model);
			entry.status = LoadStatus.ERROR;
			// A thrown error reports a different failure message from a load that only returned no
			// model.
			failureMessage = strings[104];
		} finally {
			// The task is completed or failed according to the final status, so every path reports
			// exactly once when the flags are null.
			if (entry.status == LoadStatus.OK) {
				task.complete();
				if (xz != null) {
					task.fail(failureMessage);
				}
			} else {
				task.fail(failureMessage);
			}
		}

		return entry.status == LoadStatus.OK;
	}

	/**
	 * Turns an exception into false so that downstream completion handlers count a failure instead
	 * of seeing an exception.
	 */
	private Boolean reportFailure(String key, Model model, LoadEntry entry, ProgressListener listener, Throwable error) {
		Log.logger.error(strings[63]);
		Log.logger.error(error.getMessage());
		this.loadedEntries.remove(key, model);
		entry.status = LoadStatus.ERROR;
		listener.reportError(strings[24]);
		return false;
	}

	private Boolean runAsync(File file, OptionsHolder holder, OptionsPanel panel, Options options, LoadEntry entry) {
		int[] xz = LoadStatus.getFlags();

		ZipInputStream zipStream;
		try {
			zipStream = new ZipInputStream(new FileInputStream(file));
		} catch (Exception e) {
			Log.logger.error(strings[35]);
			Log.logger.error(Log.stackTrace(e));
			return false;
		}

		try {
			ZipEntry zipEntry = null;
			// Before anything is unpacked, both the preference and every panel are reset to the
			// default area mode.
			this.getPreferences().setValue(strings[93], LocalAreaDisplayMode.DEFAULT.getValue());
			PovPanel[] panels = PovPanel.getAll();

			boolean skipCheck = xz != null;
			for (int index = 0; skipCheck || index < panels.length; ++index) {
				skipCheck = false;
				PovPanel fur = panels[index];
				fur.areaMode = LocalAreaDisplayMode.DEFAULT;
			}

			while ((zipEntry = zipStream.getNextEntry()) != null) {
				// Only the first non-directory entry with the table suffix is handled; the break
				// below ends the scan after it.
				if (zipEntry.isDirectory() || !zipEntry.getName().endsWith(strings[59])) {
					continue;
				}

				Path baseDir = file.toPath().getParent().toAbsolutePath().normalize();
				Path outPath = baseDir.resolve(zipEntry.getName()).normalize();
				// Entries whose resolved path would leave the archive's folder are skipped.
				if (!outPath.startsWith(baseDir)) {
					continue;
				}

				File out = outPath.toFile();
				out.createNewFile();
				Log.logger.info(strings[18], out.getAbsolutePath());
				FileOutputStream outputStream = new FileOutputStream(out);
				IOUtils.copy(zipStream, outputStream);
				outputStream.flush();
				outputStream.close();
				zipStream.closeEntry();
				// The extracted file is deleted right after it is written and before holder.apply
				// runs.
				out.delete();
				holder.apply(panel);
				// The preference and every panel switch to nearest-site mode, and each panel
				// listener is updated on the Swing event thread.
				this.getPreferences().setValue(strings[20], LocalAreaDisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS.getValue());
				PovPanel[] activePanels = PovPanel.getAll();

				skipCheck = xz != null;
				for (int index = 0; skipCheck || index < activePanels.length; ++index) {
					skipCheck = false;
					PovPanel fur = activePanels[index];
					fur.areaMode = LocalAreaDisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS;
					PanelListener ep = fur.getController().getListener();
					if (ep != null) {
						SwingUtilities.invokeLater(() -> {
							ep.update(options);
						});
					}
				}

				break;
			}

			// Returns true even when no entry qualified, because the status is set after the scan
			// whatever it found.
			entry.status = LoadStatus.OK;
			return true;
		} catch (Exception e) {
			Log.logger.error(strings[35]);
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
