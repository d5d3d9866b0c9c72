/*
 * Runs the thumbnail batch as a background task: asks for a directory through the ProgressFrame,
 * collects ThumbnailJob entries from it, asks the user to confirm, then submits each job's
 * process() to the shared ProgressFrame.executor. It then polls the futures every half second to
 * drive the dialog's status label and progress bar until none remain. All status and prompt texts
 * come from the static strings table built once when the class loads. The RuntimeFlags2 flag read
 * at the start decides whether the closing message follows the completion message.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/** Creates thumbnails for the files found under a directory the user chooses. */
class BatchExportTask implements Runnable
{
        final ProgressFrame dialog;
        private final JFrame frame;
        BatchExportTask( final ProgressFrame pf, final JFrame parent ) {
            dialog = pf;
            frame = parent;
        }

        @Override
        public void run()
        {
            // Read once per run; when true and jobs were found, run returns right after the
            // completion message, skipping the closing message and the reset of the bar to 0.
            final boolean r = RuntimeFlags2.isActive();
            // Reset again just before submission, so if the user answers No the elapsed time
            // logged later also covers the time spent in the dialogs.
            long start = Log.now();

            dialog.progressBar.setValue( 0 );

            // ---------------------------------------------------------------
            // Prompt user for input directory
            // ---------------------------------------------------------------

            dialog.progressBar.setValue( 0 );
            dialog.statusLabel.setText( strings[2] );
            final File rootDir = dialog.chooseDirectory();
            // A cancelled chooser or a path that is not a directory ends the task quietly, with
            // the bar left at 0 and no message shown.
            if ( null == rootDir || !rootDir.isDirectory() )
            {
                    return;
            }
            // ---------------------------------------------------------------
            // Build list of targets
            // ---------------------------------------------------------------
            dialog.progressBar.setValue( 1 );
            dialog.statusLabel.setText( strings[7] );

            final ArrayList<ThumbnailJob> jobs = new ArrayList<>();
            // collectFiles fills the list in place.
            dialog.collectFiles( rootDir, jobs );

            // ---------------------------------------------------------------
            // Mark every job as selected
            // ---------------------------------------------------------------

            dialog.progressBar.setValue( 5 );
            dialog.statusLabel.setText( strings[9] );
            jobs.forEach( ThumbnailJob::select );

            dialog.progressBar.setValue( 1 );
            dialog.statusLabel.setText( strings[0] );
            // Keeps only jobs whose selected flag is true; since select() sets that flag, every
            // job collected above stays.
            jobs.removeIf( ( ThumbnailJob i ) -> !i.selected );
            // An empty list skips confirmation and processing and goes straight to the closing
            // message and the reset to 0.
            if ( jobs.size() > 0 )
            {
                final String question = String.format( strings[5], jobs.size() );
                // Answering No skips processing, but the elapsed-time log and the completion
                // message below still appear.
                if ( JOptionPane.showConfirmDialog( frame, question, strings[4], JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION )
                {
                    // ---------------------------------------------------------------
                    // Generate thumbnails for each found file
                    // ---------------------------------------------------------------

                    final List<Future> allFutures = new ArrayList<>();
                    dialog.statusLabel.setText( strings[10] + jobs.size() + "" );

                    start = Log.now();

                    final int nJobs = jobs.size();
                    for ( final ThumbnailJob i : jobs) {
                        // A future already done at this check is never added, yet it still counts
                        // as finished, because progress is the total minus the futures left.
                        final Future future = ProgressFrame.executor.submit( () -> { i.process(); } );
                            if ( !future.isDone() ) {
                                    allFutures.add( future );
                            }
                    }

                    // A do-while, so at least one progress update is made even when every future
                    // finished during submission.
                    do {
                        allFutures.removeIf( future -> future.isDone() );
                        // Example: 12 jobs with 9 futures still pending gives 3 finished.
                        final int finishedNow = nJobs - allFutures.size();
                        Log.logger.info( String.format( strings[3], finishedNow, nJobs ) );

                        // Refresh the progress bar
                        //
                        float frac2 = .1f + .9f * finishedNow / nJobs;

                        dialog.statusLabel.setText( String.format( strings[8], finishedNow, nJobs ) );
                        // The fraction runs from 0.1 to 1.0 and is computed in float, so there is
                        // no integer division; for 3 of 12 done, .1 + .9 * 3 / 12 = .325, and the
                        // bar is set to 325.
                        dialog.progressBar.setValue( (int) ( 1000 * frac2 ) );
                        dialog.progressBar.repaint();

                        // An interrupt is only logged, and polling carries on until every future
                        // is done.
                        try { Thread.sleep( 500L ); }
                        catch ( final InterruptedException e ) { Log.logger.debug( Log.describe( e ) ); }
                    } while ( allFutures.size() > 0 );
                }

                Log.logElapsed( strings[11], start );

                JOptionPane.showMessageDialog( frame, strings[6] );
                dialog.progressBar.setValue( 10 );
                if ( r ) {
                    return;
                }
            }
            JOptionPane.showMessageDialog( frame, strings[1] );
            dialog.progressBar.setValue( 0 );
        }
        // Decodes the string table: two encoded parts, each split into
        // length-prefixed segments and decoded with its own key.
        static {
                // Twelve slots, matching the indexes 0 to 11 used above.
                final String[] s = new String [12];
                int s_i = 0;
                String s_s = "";
                int s_l = s_s.length() ;
                // Length of the first segment; each later segment's length is the single character
                // just before it.
                int s_j = 20 ;
                // XOR key for the first part; the second part sets its own key below.
                int i = 44 ;
                int s_o = -1 ;
                boolean lastPart = false ;

                mutableStringBuilders : for(; s_o + 1 < s_l ;) {
                    s_o++ ;
                    // s_o was advanced past the length character, so the substring starts at the
                    // segment's first character.
                    final char[] qR = s_s.substring( s_o, s_o + s_j ).toCharArray() ;
                    int qI = 0 ;
                    do {
                        // Each character is XORed with the key and with one of seven values chosen
                        // by its position modulo 7 within the segment.
                        qR[ qI ] = (char) ( qR[ qI ] ^ ( i ^ ( ( qI % 7 == 0 ) ? 94 : ( qI % 7 == 1 ) ? 111 : ( qI % 7 == 2 ) ? 17
                                : ( qI % 7 == 3 ) ? 89 : ( qI % 7 == 4 ) ? 96 : ( qI % 7 == 5 ) ? 19 : 53 ) ) ) ;
                        qI++ ;
                    } while ( qI < qR.length ) ;

                    s[ s_i++ ] = new String( qR ).intern() ;
                    s_o += s_j ;
                    if ( s_o < s_l )
                    {
                        // The character at s_o is the length of the next segment; the increment at
                        // the top of the loop then skips it.
                        s_j = (int) s_s.charAt( s_o ) ;
                    }
                    else if ( lastPart )
                    {
                        break mutableStringBuilders;
                    }
                    else
                    {
                        // After the first part runs out, decoding switches to the second part with
                        // its own first length and key; lastPart makes the next exhaustion end the
                        // loop.
                        s_s = "";
                        s_l = s_s.length() ;
                        s_j = 17 ;
                        i = 107 ;
                        s_o = -1 ;
                        lastPart = true ;
                    }
                }
                strings = s ;
        }
        private static final String[] strings ;

} // end of class BatchExportTask
