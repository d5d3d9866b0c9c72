package unnamed;

import java.util.concurrent.Future;

/** A view that checks a record: its future tells whether the record ran and the user then confirmed it. */
public interface AsyncCheck {

	Future<Boolean> evaluateAsync(Record record);
}
