package app;

/** The units a job's coordinates are written in; DEFAULT: those the scans are given in (metres). */
public enum Units {
	DEFAULT
}
