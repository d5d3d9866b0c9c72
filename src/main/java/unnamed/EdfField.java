package unnamed;

/** Columns of a scan image taken from the properties imported for it (site, building, level, scan). */
public enum EdfField implements Check {
	AQUISITION_DATE, EDF_BATIMENT, EDF_CNPE, EDF_DATESCAN, EDF_DED, EDF_INDEX, EDF_LOCAL, EDF_NIVEAU, EDF_PALIER,
	EDF_PLANCHER, EDF_TRANCHE, SCANNER_MODEL
}
