// Stand-in for the CAD Exchanger SDK (not served here): a text value.
package cadex;

public class Base_UTF16String {
	private final String value;

	public Base_UTF16String(String value) {
		this.value = value;
	}

	public boolean IsEmpty() {
		return value.isEmpty();
	}

	@Override
	public String toString() {
		return value;
	}
}
