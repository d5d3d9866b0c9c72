// Stand-in for the CAD Exchanger SDK (not served here): named int, double and text properties of a part.
package cadex;

import java.util.LinkedHashMap;
import java.util.Map;

public class ModelData_PropertyTable {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void Add(Base_UTF16String name, int value) { values.put(name.toString(), value); }

	public void Add(Base_UTF16String name, double value) { values.put(name.toString(), value); }

	public void Add(Base_UTF16String name, Base_UTF16String value) { values.put(name.toString(), value); }

	public void Accept(ModelData_PropertyTable$VoidVisitor visitor) {
		for (Map.Entry<String, Object> e : values.entrySet()) {
			Base_UTF16String name = new Base_UTF16String(e.getKey());
			if (e.getValue() instanceof Integer) {
				visitor.Apply(name, (Integer) e.getValue());
			} else if (e.getValue() instanceof Double) {
				visitor.Apply(name, (Double) e.getValue());
			} else {
				visitor.Apply(name, (Base_UTF16String) e.getValue());
			}
		}
	}
}
