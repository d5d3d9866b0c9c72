package unnamed;

/** Holds a shared int that some classes read and set as they go. */
public class E57Reader {
	private static int value;

	public static int h() {
		return value;
	}

	public static int i() {
		return value;
	}

	public static void b(int value) {
		E57Reader.value = value;
	}
}
