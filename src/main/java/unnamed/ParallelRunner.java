/*
 * Runs one operation over every list item on a fixed-size thread pool of its own, then polls the
 * resulting futures every half second to update BatchToolFrame's static progress bar and format
 * label until all are done. Each item is cast to TileMapExporter before it is passed to the
 * action, and any failure is handed to BatchToolFrame.reportError through exceptionally. Label
 * texts come from the static strings table.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

class ParallelRunner implements Runnable
{
    final BatchToolFrame outer;

    /**
     * Pool size; Executors.newFixedThreadPool throws IllegalArgumentException when this is zero or
     * less.
     */
    private final int threads;
    private final Operation action;
    /**
     * Raw list; an element that is not a TileMapExporter fails the cast inside its task, and that
     * failure reaches reportError.
     */
    private final List items;

    ParallelRunner( final BatchToolFrame out, final int threads, final Operation action, final List items)
    {
            super();
            outer = out;
            this.threads = threads;
            this.action = action;
            this.items = items;
    }

    @Override
    public void run()
    {
        BatchToolFrame.progressBar.setValue( 5 );
            // perform the actual bulk-processing.
            final ExecutorService executor = Executors.newFixedThreadPool( threads );

            // The futures kept are the exceptionally stages, which are done once the action
            // finishes or the error handler returns.
            final List<Future> tasks
                = (List) items.stream().map( i -> {
                    return CompletableFuture.runAsync(
                    () -> action.accept( (TileMapExporter) i )
                    , executor
                    ).exceptionally( e -> {
                            // The handler's return value becomes the stage's result, so a failed
                            // item still counts as finished.
                            return BatchToolFrame.reportError( outer, e );
                    } );
                        } ).collect( Collectors.toList() );
            // Stops new submissions only; the tasks already queued still run, and the pool's
            // threads exit once they finish.
            executor.shutdown();

            BatchToolFrame.lblFormat.setText( ( strings[0] )
                                   + items.size() + "" );

            final int nJobs = items.size();
            do {
                tasks.removeIf( future -> future.isDone() );

                // Example: 20 items with 5 futures pending gives 15 finished, a fraction of .1 +
                // .9 * 15 / 20 = .775, and a bar value of 775.
                final int finishedNow = nJobs - tasks.size();

                // Refresh the progress bar
                //
                final float frac2 = .1f + .9f * finishedNow / nJobs;

                BatchToolFrame.lblFormat.setText( String.format( strings[1], finishedNow, nJobs ) );
                // With an empty list the fraction is NaN, the int cast turns it into 0, and the
                // loop ends after one pass.
                BatchToolFrame.progressBar.setValue( (int) ( 1000 * frac2 ) );
                BatchToolFrame.progressBar.repaint();

                try { Thread.sleep( 500L ); }
                catch ( final InterruptedException e ) {
                Log.logger.debug( Log.describe( e ) );
                // Restores the interrupt flag and stops polling; the queued tasks keep running on
                // the pool.
                Thread.currentThread().interrupt();
                break; }
            } while ( !tasks.isEmpty() ) ;

    }
// Decodes the string table from length-prefixed segments.
static
{
        // Two slots, for the two formats used by run.
        final String[] s = new String [2];
        int s_i = 0;
        String s_s = "";
        int s_l = s_s.length() ;
        int s_j = 17 ;
        int s_o = -1 ;

        mutableStringBuilders : while (s_o + 1 < s_l) {
            // Unlike the two-part tables, this one has a single part with one fixed key.
            final int i = 114 ;
            s_o++ ;
            final char[] qR = s_s.substring( s_o, s_o + s_j ).toCharArray() ;
            int qI = 0 ;
            do {
                qR[ qI ] = (char) ( qR[ qI ] ^ ( i ^ ( ( qI % 7 == 0 ) ? 44 : ( qI % 7 == 1 ) ? 115 : ( qI % 7 == 2 ) ? 79 : ( qI % 7 == 3 ) ? 96 : ( qI % 7 == 4 ) ? 3 : ( qI % 7 == 5 ) ? 20 : 82 ) ) ) ;
                qI++ ;
            } while ( qI < qR.length ) ;

            s[ s_i++ ] = new String( qR ).intern() ;
            s_o += s_j ;
            if ( s_o >= s_l )
            {
                break mutableStringBuilders;
            }
            // The character after each segment gives the length of the next one.
            s_j = (int) s_s.charAt( s_o )  ;
        }
        strings = s ;
}
private static final String[] strings ;
} // end of class ParallelRunner
