package unnamed;

import app.Units;

import geom.DoublePair;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/**
 * What a cache is built from and how: the input and output folders, the scans, the frame (origin and rotation), the
 * spacing and tolerance, the tree (depth, branching, step), batches, threads and memory, the points kept (filter and
 * bounds), the config and its header, and what is written beside the cache.
 */
public class ProcessingJob {
	public List<FileArchive> archives;
	public Path inputDir;
	public Path outputDir;
	public String comment;
	public DoublePair origin;
	public double rotation;
	public float interval;
	public float tolerance;
	public int depth;
	public int branching;
	public int step;
	public boolean enabled;
	public int batchSize;
	public int mode;
	public boolean compressed;
	public int threads;
	public Predicate<ScanPoint> filter;
	public Units units;
	public ConfigFile config;
	public String header;
	public short segmentCount;
	public OutputMode outputMode;
	public Date createdAt;
	public boolean fast;
	public boolean fastMerge;
	public long memoryLimit;
	/** The box the points kept lie in; null: all. */
	public Bounds bounds;
	int passes = 1;
	String cacheTag = "";

	/** How many times the points are gone through. */
	public void setPasses(int passes) {
		this.passes = passes;
	}

	/** The tag the cache's files carry, cut to the length given. */
	public void setCacheTag(String tag, int length) {
		cacheTag = tag.length() > length ? tag.substring(0, length) : tag;
	}
}
