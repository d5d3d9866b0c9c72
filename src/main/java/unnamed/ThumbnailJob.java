/*
 * Wraps one Archive, and its process() makes the archive's thumbnail: loads the image entry from
 * the archive index, renders it through ThumbnailRenderer with fixed parameters, and writes the
 * result as PNG to the path the index gives. It logs the load, render and write times, and
 * releases the entry once those steps are over. The selected flag is read by BatchExportTask's
 * filter, which then submits process() to a thread pool.
 */
package unnamed;

import imaging.Callback;
import imaging.FileKey;
import imaging.LoadMode;
import imaging.TileGrid;
import imaging.TileLayout;

import java.awt.image.BufferedImage;
import java.io.File;

/** Creates the thumbnail image for one archive. */
class ThumbnailJob {

    public ThumbnailJob(final Archive i) {
        super();
        item = i;
    }

    Archive item;

    /**
     * Starts true, and select() only sets it true again.
     */
    boolean selected = true;

    public void select() {
            selected = true;
    }

    public void process() {
        try {
           // When true, the info line after a successful load is not logged.
           final boolean r = RuntimeFlags2.isActive();
          final ArchiveIndex index = item.getIndex();
          if ( index == null )
          {
                  // A missing index is only logged, and the task returns normally.
                  Log.logger.error( ( strings[0] ) + item.getName() );
                  return;
          }

          {
              final FileKey fK
                  = index.getEntry( EntryFlag.IMAGE, LoadMode.PRELOAD ) ;

              // Built outside the inner try, so the error message can name the target file.
              final File tFile
                  = index.pathFor( null, ImageVariant.NORMAL, ScaleClass.ORIG ).toFile();

              try {
                  final long t2 = System.nanoTime();
                  final BufferedImage sourceImage = fK.loadImage();

                  Log.logger.info( ( strings[5]
                                    + formatDuration( t2, System.nanoTime() ) ) );

                  final long s = System.nanoTime();
                  if ( null != sourceImage ) {

                      final TileGrid scaledSetSources =  TileGrid.of( sourceImage, TileLayout.DEFAULT );

                      // If rendering returns null, nothing is written and no render or write time
                      // is logged.
                      final BufferedImage renderedScale
                      = ThumbnailRenderer.render( scaledSetSources, 1024, 0.001, 0.15, 3, false, FitMode.FULL );
                      if ( renderedScale != null) {
                              Log.logger.info( ( strings[2]
                                                              + formatDuration( s, System.nanoTime() ) ) );

                              final long w = System.nanoTime();
                              ImageUtil.write( renderedScale, tFile, ImageFormat.PNG );
                              Log.logger.info( ( strings[7]
                                              + formatDuration( w, System.nanoTime() ) ) );
                      }

                      System.nanoTime();
                  }
                  // Logged when the image did not load, or whenever the runtime flag is off.
                  if ( null == sourceImage || !r ) {
                      Log.logger.info( ( strings[6] ) + fK + strings[4] );
                  }

              } catch ( final Throwable e ) {
                  // Any failure in load, render or write is caught here, so the release below
                  // still runs.
                  Log.logger.error( ( strings[3] )
                             + tFile + strings[1]
                                     );
                  Log.logger.error( e.getStackTrace() );
              }
              // Any exception from release, or from the earlier index calls, reaches the outer
              // catch and is rethrown unchanged.
              fK.release( (Callback) null );
          }

        }
        catch (final Throwable e ) { throw sneakyThrow( e ); }
    }

    /**
     * Gives whole milliseconds followed directly by the leftover nanoseconds as a double; for
     * 2,345,678 ns that is 2 and 345678.0, so the result reads "2345678.0".
     */
    public String formatDuration( final long t1, final long t2 ) {
        final long tElapsedNS = t2 - t1;
            final int tElapsedMS = (int) ( tElapsedNS * 1e-6 );
            return tElapsedMS + "" + ( tElapsedNS - 1e6 * tElapsedMS );
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T {
        // T is erased to Throwable, so the cast never fails at run time and the original exception
        // propagates.
        throw (T) thrown;
    }

// Decodes the string table: two encoded parts, each split into
// length-prefixed segments and decoded with its own key.
static
{
    // Eight slots, matching the indexes 0 to 7 used in process.
    final String[] strings_ = new String [8];
    int i = 0;
    String s = "";
    int p = s.length() ;
    // Length of the first segment; each later segment's length is read from the character that
    // precedes it.
    int theLengthM = 34 ;
    int key = 119 ;
    int pos = -1 ;
    boolean lastPart = false ;

    mutableStringBuilders : for(; pos + 1 < p ;) {
        pos++ ;
        final char[]  w = s.substring( pos, pos + theLengthM ).toCharArray() ;
        int j = 0 ;
        do {
            w[ j ] = (char) ( w[ j ] ^ ( key ^ ( ( j % 7 == 0 ) ? 19
                                     : ( j % 7 == 1 ) ? 54
                                     : ( j % 7 == 2 ) ? 30
                                     : ( j % 7 == 3 ) ? 58
                                     : ( j % 7 == 4 ) ? 6
                                     : ( j % 7 == 5 ) ? 79
                                     : 113 ) ) ) ;
            j++ ;
        } while ( j < w.length ) ;
        strings_[ i++ ] = new String( w ).intern() ;

        pos = pos + theLengthM ;
        if ( pos < p )
        {
            // Reads the next length; the increment at the top of the loop then skips this
            // character.
            theLengthM = (int) s.charAt( pos ) ;
        }
        else if ( lastPart )
        {
            break mutableStringBuilders ;
        }
        else
        {
            // Switches to the second part with its own first length and key; lastPart makes its
            // end stop the loop.
            s = "";
            p = s.length() ;
            theLengthM = 13 ;
            key = 118 ;
            pos = -1 ;
            lastPart = true ;
        }
    }
    strings = strings_ ;
}
private static final String[] strings ;
} // end of class ThumbnailJob
