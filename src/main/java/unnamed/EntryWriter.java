/*
 * Opens a log file for appending and keeps it with a list of guard entries, exposing the open
 * PrintWriter through getWriter; a static Settings array shared by all instances gets three empty
 * slots at class load if nothing has set it.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

public class EntryWriter {

    PrintWriter writer;
    List<StateGuard> entries;
    private static Settings[] configs;

    static {
        if (getConfigs() == null) {
            setConfigs(new Settings[3]);
        }
    }

    public EntryWriter(String logname, List<StateGuard> entries) {
        this.entries = entries;

        try {
            File file = new File(logname);

            // A newly created file gets one blank line first, and an existing one is opened for
            // appending as it is. On IOException, writer stays null.
            if (file.createNewFile()) {
                writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(logname), true)));
                writer.println();
                writer.flush();
            } else {
                writer = new PrintWriter(new BufferedWriter(new FileWriter(new File(logname), true)));
            }
        } catch (IOException io) {
            io.printStackTrace();
        }

    }

    public PrintWriter getWriter() {
        return writer;
    }

    @Override
    protected void finalize() {
        writer.flush();
    }

    public static void setConfigs(Settings[] configs) {
        EntryWriter.configs = configs;
    }

    public static Settings[] getConfigs() {
        return configs;
    }
}
