// Stand-in for the CAD Exchanger SDK (not served here): the settings a VRML writer is given.
package cadex;

public class VRML_WriterParameters {
	private Base_LengthUnit lengthUnit = Base_LengthUnit.Base_LU_Millimeters;
	private boolean writeBRep, writePoly = true;
	private Base_UTF16String organization, author;

	public void SetLengthUnit(Base_LengthUnit unit) { lengthUnit = unit; }

	public Base_LengthUnit LengthUnit() { return lengthUnit; }

	public void SetWriteBRepRepresentation(boolean value) { writeBRep = value; }

	public boolean WriteBRepRepresentation() { return writeBRep; }

	public void SetWritePolyRepresentation(boolean value) { writePoly = value; }

	public boolean WritePolyRepresentation() { return writePoly; }

	public void SetOrganization(Base_UTF16String value) { organization = value; }

	public Base_UTF16String Organization() { return organization; }

	public void SetAuthor(Base_UTF16String value) { author = value; }

	public Base_UTF16String Author() { return author; }
}
