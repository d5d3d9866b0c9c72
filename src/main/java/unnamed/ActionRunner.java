/*
 * Applies a value change to one event or, when the event is a Model, to its editable elements,
 * reporting progress through an optional context and returning early when the gauge reports
 * cancellation. For a model, run first counts the elements that are neither read-only nor locked.
 * In sync mode it then hands the whole change to one target found through LayerFinder; otherwise
 * it applies the change element by element. createTask wraps the same arguments in a
 * ProgressWrapper bound to the current sink.
 */
package unnamed;

public class ActionRunner {
   public static void run(FieldEvent item, boolean sync, float startValue, double endValue, double percentage, Context context, float remaining, boolean forward) {
      // With no context, the gauge is null and the base progress is 0, and every reportProgress
      // call below is skipped.
      GaugeWidget progress = (context != null) ? context.getGauge() : null;
      int progressStart = (context != null) ? context.getBaseProgress() : 0;

      Counter count = new Counter();

      if (item instanceof Model) {
         Model model = (Model) item;
         model.forEachElement(e -> {
            if (!e.isReadOnly() && !e.isLocked()) count.increment();
         });

         int n = count.getCount();
         // A model with no editable elements does nothing and reports no progress.
         if (n <= 0) return;

         if (sync) {
            if (GaugeWidget.isCancelled(progress)) return;

            Flagged listener = null;
            try {
               listener = LayerFinder.find(model, null, true, false);
            } catch (Exception ex) {
               ex.printStackTrace();
            }

            if (GaugeWidget.isCancelled(progress)) return;
            if (listener == null) return;

            Flagged r = LayerFinder.find(listener.getTarget(), Constants.TARGET_KIND);
            if (r == null) return;

            r.apply(startValue, endValue, percentage, context, remaining, forward);
            return;
         }

         // Each applied element advances progress by an equal share; for example, remaining 10
         // over 4 editable elements gives steps of 2.5, ending at base plus 10.
         float step = remaining / n;
         Counter progressCount = new Counter();
         model.forEachElement(e -> {
            // Returning from the lambda skips only this element, so after cancellation the loop
            // still visits every element but applies nothing.
            if (GaugeWidget.isCancelled(progress)) return;
            if (e.isLocked() || e.isReadOnly()) return;
            // Elements receive a null context and zero remaining, and progress is reported here
            // instead.
            e.apply(startValue, endValue, percentage, null, 0.0D, forward);
            progressCount.increment();
            if (context != null) context.reportProgress(progressStart + step * progressCount.getCount());
         });
         return;
      }

      if (GaugeWidget.isCancelled(progress)) return;

      // Any item that is not a Model is cast to ChangeEvent2, and progress advances by the full
      // remaining even when the item is locked or read-only.
      ChangeEvent2 local = (ChangeEvent2) item;
      if (!local.isLocked() && !local.isReadOnly()) local.apply(startValue, endValue, percentage, context, remaining, forward);
      if (context != null) context.reportProgress(progressStart + remaining);
   }

   public static Context createTask(FieldEvent action, boolean backward, float start, double end, double percentage) {
      App2 ctx2 = Context2.current();
      return new ProgressWrapper(ctx2 != null ? ctx2.getSink() : null, action, backward, start, end, percentage);
   }
}
