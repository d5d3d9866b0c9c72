package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geom.Matrix;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;

/** Helper functions for saving element data to disk. */
public
class ImageExporter
{
public static
    boolean save( @NonNull final FileFormat ff, @NonNull final Element3 e
                , @NonNull final Messages messages )
{
    final MessageView messageView = Clock.start( "", messages.toString(), null );
    final boolean saved = save( ff, e, messageView );
    messageView.finish( saved );

    return saved;
} //  end of method save

public static
    boolean save( @NonNull final FileFormat ff, @NonNull final Element3 e
                , @NonNull final MessageView messageView )
{
    final ArrayList representableExtensions = new ArrayList<>();
    final ArrayList unrepresentableExtensions = new ArrayList();
    ff.collectExtensions( false
                                  , representableExtensions
                                  , unrepresentableExtensions
                                  );
    final Options options = e.getOptions();
    final String initialName = NameBuilder.build( options, e.getName(), true );
    final File initialPath = ( null == options ? null : Paths2.directoryOf( options ).toFile() );
    final FileDialogResult fileDialogResult
        = FileDialogs.show( DialogMode.SAVE_ONE, initialPath, initialName, representableExtensions );
    if ( fileDialogResult.isApproved() )
    {
        final Path targetPath = fileDialogResult.getFile().toPath();
        final boolean isOk = e.write( ff,  targetPath , messageView );
        {
            Paths2.afterSave( targetPath, isOk, null, null );
        }
        return isOk;
    }

    return false;
} //  end of method save

/** Builds the export transform from the scale factor, the rotation recorded
 * for an imported MSZ file, and the optional item and document transforms.
 */
public static
Matrix makeLayer( final LoadResult2 lr
    , final @Nullable2 Path srcPath
    , final Item i
    , final double scaleFactor
    , final Document4 document
    )
{
    Matrix rotation = null;
    if ( ( FileFormat.MSZ == lr )
        && ! CollectionUtil.isEmpty( srcPath ) ) //  Rotation is only used for MSZ import.
    {
        final ItemRecord rec = ItemRecord.find( srcPath, Format.ImportedFiles );
        if ( rec != null ) {
            rotation = rec.getRotation();
        }
    }

    return MatrixUtil.compose( scaleFactor
        , rotation
        , ( i == null ? null : i.getTransform() )
        , ( document == null ? null : document.getTransform( false ) )
        );
} //  end of method makeLayer

} // end of class ImageExporter
