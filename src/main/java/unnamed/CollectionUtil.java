package unnamed;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Map;

/** Small null-safe checks on collections, maps, arrays, texts and paths. */
public class CollectionUtil {

	/** The largest value the function gives for the elements; the default for none. */
	public static <T> Integer maxOf(Collection<T> elements, java.util.function.Function<T, Integer> value, Integer def) {
		return elements.stream().map(value).max(Integer::compare).orElse(def);
	}

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(Object[] a) {
		return a == null || a.length == 0;
	}

	/** Appends the number right-aligned in the width, filled with zeros if asked, else with spaces. */
	public static void appendPadded(long value, int width, StringBuilder out, boolean zeros) {
		String digits = Long.toString(value);
		for (int i = digits.length(); i < width; i++) {
			out.append(zeros ? '0' : ' ');
		}
		out.append(digits);
	}

	public static boolean isEmpty(Path p) {
		return p == null || p.toString().isEmpty();
	}

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.isEmpty();
	}

	/** f applied to value, or def when value is null. */
	public static <T, R> R mapOr(T value, java.util.function.Function<T, R> f, R def) {
		return value == null ? def : f.apply(value);
	}

	/** The colour as r,g,b,a. */
	public static String describeColor(java.awt.Color color) {
		return color.getRed() + "," + color.getGreen() + "," + color.getBlue() + "," + color.getAlpha();
	}

	/** A consumer that ignores what it is given. */
	public static <T> java.util.function.Consumer<T> noOpConsumer() {
		return value -> {
		};
	}

	/** The object to lock on: the shared session if there is one, else the owner. */
	public static Object lockFor(Object session, Object owner) {
		return session != null ? session : owner;
	}

	/** The coordinates of a point or vector (or the value itself), joined by the separator. */
	public static String format(Object value, String separator) {
		if (value instanceof org.jogamp.vecmath.Tuple3d) {
			org.jogamp.vecmath.Tuple3d t = (org.jogamp.vecmath.Tuple3d) value;
			return formatNumber(t.x) + separator + formatNumber(t.y) + separator + formatNumber(t.z);
		}
		if (value instanceof org.jogamp.vecmath.Tuple3f) {
			org.jogamp.vecmath.Tuple3f t = (org.jogamp.vecmath.Tuple3f) value;
			return formatNumber(t.x) + separator + formatNumber(t.y) + separator + formatNumber(t.z);
		}
		return String.valueOf(value);
	}

	public static String formatNumber(double value) {
		return formatDecimal(value, 3);
	}

	public static String formatDecimal(double value, int digits) {
		return String.format(java.util.Locale.ROOT, "%." + digits + "f", value);
	}

	/** Makes the folder (its name is told in the log); with clean set, it is emptied first. */
	public static void createDirectory(java.nio.file.Path dir, String name, boolean clean) {
		if (clean) {
			AppDirs.clean(dir, true);
		}
		AppDirs.createDirectories(dir);
		Log.logger.debug(name + ": " + dir);
	}

	public static <T, R> R mapOrDefault(T value, java.util.function.Function<T, R> f, R def) {
		return mapOr(value, f, def);
	}

	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().isBlank();
	}

	public static boolean isTrue(Boolean b) {
		return b != null && b;
	}

	/** A new, changeable list of the values. */
	@SafeVarargs
	public static <T> java.util.List<T> listOf(T... values) {
		return new java.util.ArrayList<>(java.util.Arrays.asList(values));
	}

	@SafeVarargs
	public static <T> java.util.List<T> toList(T... values) {
		return listOf(values);
	}

	/** A file the program leaves alone: none, not on disk, or hidden. */
	public static boolean isExcluded(java.io.File file) {
		return file == null || !file.exists() || file.isHidden();
	}

	/** Whether the extension is null or has no text. */
	public static boolean isEmpty(FileLicenseStore extension) {
		return extension == null || isNullOrEmpty(extension.getExtension());
	}

	/** The value as the type; null if it is of another type, or an exception when strict. */
	public static <T> T cast(Object value, Class<T> type, boolean strict) {
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		if (strict && value != null) {
			throw new ClassCastException(value.getClass().getName() + " is no " + type.getName());
		}
		return null;
	}

	/** The constant of the enum with the name (case ignored); the default for any other name. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E def) {
		if (name != null) {
			for (E constant : type.getEnumConstants()) {
				if (constant.name().equalsIgnoreCase(name.trim())) {
					return constant;
				}
			}
		}
		return def;
	}

	/** The function's results for the list's elements, in order; null results are left out when asked. */
	public static <T, R> java.util.List<R> map(java.util.List<T> list, java.util.function.Function<T, R> function, boolean skipNulls) {
		java.util.List<R> out = new java.util.ArrayList<>();
		for (T element : list) {
			R result = function.apply(element);
			if (result != null || !skipNulls) {
				out.add(result);
			}
		}
		return out;
	}

	public static String format(String pattern, Object... args) {
		return java.text.MessageFormat.format(pattern, args);
	}

	/** The elements of a followed by those of b, in an array of a's type. */
	public static <T> T[] concat(T[] a, T[] b) {
		T[] result = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}

	/** The text with its tabs and line breaks turned into spaces, so that it fits one cell of a report line. */
	public static String sanitize(String text) {
		return text == null ? null : text.replaceAll("[\\t\\r\\n]", " ");
	}

	/** The text trimmed, with each run of white space made one space. */
	public static String normalize(String text) {
		return text == null ? null : text.trim().replaceAll("\\s+", " ");
	}

	/** The number in the text, with a decimal point or comma. */
	public static double parseDouble(String text) {
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** The value rounded to the number of decimals. */
	public static double round(double value, int decimals) {
		return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
	}

	/** No path, or the empty one. */
	public static boolean isEmptyPath(java.nio.file.Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** No path, or one where nothing lies. */
	public static boolean isMissing(java.nio.file.Path path) {
		return path == null || !path.toFile().exists();
	}

	/** Whether the two texts are equal (ignoring case when asked); a null text matches none. */
	public static boolean matches(String text, String other, boolean ignoreCase) {
		return text != null && (ignoreCase ? text.equalsIgnoreCase(other) : text.equals(other));
	}

	public static boolean isNull(Object value) {
		return value == null;
	}

	/** The elements' texts with the separator between them. */
	public static String join(String separator, java.util.List<?> values) {
		StringBuilder text = new StringBuilder();
		for (Object value : values) {
			if (text.length() > 0) {
				text.append(separator);
			}
			text.append(value);
		}
		return text.toString();
	}

	/** The values in one line, separated by commas. */
	public static String describe(java.util.List<?> values) {
		return join(", ", values);
	}

	public static float clamp(float value, float min, float max) {
		return Math.max(min, Math.min(max, value));
	}

	/** The icon of an image on the class path; null if there is none. */
	public static javax.swing.Icon loadIcon(String path) {
		java.awt.image.BufferedImage image = IconLoader.loadImage(path);
		return image == null ? null : new javax.swing.ImageIcon(image);
	}

	/** The colour as #rrggbb. */
	public static String toHex(java.awt.Color color) {
		return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
	}
}
