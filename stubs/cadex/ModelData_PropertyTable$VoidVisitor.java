// Stand-in for the CAD Exchanger SDK (not served here): visits the entries of a property table.
package cadex;

public abstract class ModelData_PropertyTable$VoidVisitor {

	public abstract void Apply(Base_UTF16String name, int value);

	public abstract void Apply(Base_UTF16String name, double value);

	public abstract void Apply(Base_UTF16String name, Base_UTF16String value);
}
