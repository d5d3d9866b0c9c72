/*
 * Callback that receives a progress count: the number of items done out of a total.
 */
package unnamed;

@FunctionalInterface
public interface ProgressListener2 {
    void onProgress(int item, int total);
}
