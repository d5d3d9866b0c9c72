package unnamed;

import java.util.function.Consumer;

public interface LogSink extends Consumer<String> {
    LogSink NOP = message -> {};
}
