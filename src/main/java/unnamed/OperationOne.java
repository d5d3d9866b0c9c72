package unnamed;

import java.io.File;
import java.util.Map;

/** The run on one project file given alone on the command line: it opens that project without asking. */
public class OperationOne extends App2 {

	/** Whether the arguments are one existing file. */
	public static boolean check(String[] args) {
		return args != null && args.length == 1 && new File(args[0]).isFile();
	}

	@Override
	public Options loadOptions(Map<String, String> params, AppRegistry registry, RecordRegistry recs) {
		String input = params.get(AppLauncher.inputPathKey);
		return input == null ? null : Options.load(new File(input).toPath(), AppEntry.class, AppEntry.FORMAT);
	}
}
