package unnamed;

/** How quantities are shown: metric or imperial units, with how many decimals. */
public class UnitSystem {
	public static boolean metric = true;
	public static int decimals = 3;
}
