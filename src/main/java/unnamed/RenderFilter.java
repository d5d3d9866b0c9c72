package unnamed;

import java.util.function.Predicate;

/** Chooses the nodes a render pass draws, and the projection it draws them with. */
public interface RenderFilter extends Predicate<Prefs> {

	ProjectionType getProjectionType();
}
