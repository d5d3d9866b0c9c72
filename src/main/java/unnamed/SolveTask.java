package unnamed;

import geom.Coordinate;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingWorker;

/** Fits one candidate cylinder in the background, with one surface tolerance, and files it under its index. */
public class SolveTask extends SwingWorker<Candidate, Void> {
	private final Candidate candidate;
	private final Map<Integer, AtomicBoolean> doneFlags;
	private final int index;
	private final Map<Integer, Candidate> solved;

	public SolveTask(Object owner, Path outputDir, double gap, FrameSet seed, double inset, List<FileEntry2> points, String label,
			double targetWidth, double spanA, double spanB, Coordinate center, boolean verbose, Map<Integer, AtomicBoolean> doneFlags,
			int index, Map<Integer, Candidate> solved) {
		candidate = new Candidate(seed, label, spanA, spanB, SpacingUtil.stepFor(targetWidth), SpacingUtil.margin(targetWidth), points);
		candidate.setFlag(verbose);
		candidate.configure(inset, gap, 0, outputDir, targetWidth, center);
		this.doneFlags = doneFlags;
		this.index = index;
		this.solved = solved;
	}

	@Override
	protected Candidate doInBackground() {
		try {
			candidate.solve();
			synchronized (solved) {
				solved.put(index, candidate);
			}
		} catch (RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
		} finally {
			doneFlags.get(index).set(true);
		}
		return candidate;
	}
}
