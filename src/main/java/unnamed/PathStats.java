package unnamed;

import java.nio.file.Path;
import java.util.IntSummaryStatistics;

/** A path together with two sets of integer statistics gathered for it. */
class PathStats {
        final Path path;
        final IntSummaryStatistics widthStats;
        final IntSummaryStatistics heightStats;
        public PathStats(Path path, IntSummaryStatistics widthStats, IntSummaryStatistics heightStats) {
                super();
                this.path = path;
                this.widthStats = widthStats;
                this.heightStats = heightStats;
        }
} // end of class PathStats
