// Stand-in for the CAD Exchanger SDK (not served here): the ids of the global SDK settings.
package cadex;

public enum Base_Settings$Id {
	UseExceptions
}
