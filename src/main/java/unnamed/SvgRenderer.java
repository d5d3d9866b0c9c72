/*
 * Rasterizes SVG documents into ARGB BufferedImages with Apache Batik. The URL-based entry points
 * parse the document, rewrite the text of one looked-up element according to the default
 * application configuration, and pass the DOM to renderDocument, which builds the Batik graphics
 * tree and paints it scaled to fit the requested size. The element-based entry points instead load
 * a bundled SVG resource, set attributes on the element with the given id, and render through the
 * same path. Element names, attribute names and log messages come from the static strings table,
 * which is filled once at class load together with fileFilter.
 */
package unnamed;

import resources.AppConstants;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Dimension2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.GVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.gvt.GraphicsNode;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import resources.AppResource;
import resources.ParserFactory;
import resources.TextResource;

public class SvgRenderer {

    /**
     * Static-only utility; no instances are created.
     */
    private SvgRenderer() {
    }

    /**
     * Returns null for a null URL, or when reading or parsing throws an IOException, which is
     * logged. The background is filled only when aBackgroundColor is non-null.
     */
    public static BufferedImage renderSvg(final URL aSvgFile, final int aDestinationWidth, final int aDestinationHeight, final Color aBackgroundColor, final String aMarkerSize) {
        if (aSvgFile == null) return null;

        try {
            // Sets a JVM-wide system property before parsing and logs the value it replaced. The
            // new value stays in effect for the whole process after this method returns.
            final String _previousValue = System.setProperty(strings[1], strings[21]);
            Log.logger.info(strings[27] + _previousValue + strings[25]);

            final SAXSVGDocumentFactory _documentFactory = createDocumentFactory();
            if (_documentFactory == null) return null;

            final Document _document = _documentFactory.createDocument(aSvgFile.toString());
            String _string = "";
            Node _node = null;
            // The text node is fetched only when the first lookup finds an element. Otherwise
            // _node stays null and the write-back below is skipped.
            if (_document.getElementsByTagName(strings[8]).item(0) != null) {
                _node = _document.getElementsByTagName(strings[13]).item(0);
                _string = _node.getTextContent();
            }

            // A null default application falls back to a fixed name from the table, so the
            // contains checks below never see null.
            String _configName = AppConfig.getDefaultApplication();
            if (_configName == null) {
                _configName = strings[22];
            }

            // Picks one of two pairs of replacements: the first pair when the configuration name
            // contains either of two markers, the second pair otherwise. Within a pair, the second
            // replace works on the result of the first.
            _string = _configName.contains(strings[0]) || _configName.contains(strings[19]) ? _string.replace(strings[14], strings[23]).replace(strings[28], strings[30]) : _string.replace(strings[9], strings[15]).replace(strings[6], strings[29]);

            // Writes the rewritten text back into the DOM before rendering, so the image shows the
            // replaced text.
            if (_node != null) {
                _node = _document.getElementsByTagName(strings[13]).item(0);
                _node.setTextContent(_string);
            }

            return renderDocument(aDestinationWidth, aDestinationHeight, aBackgroundColor, _document);

        } catch (IOException _exception) {
            Log.logger.error(strings[17] + aSvgFile);
            Log.logger.error(_exception);
        }
        return null;

    }

    /**
     * Builds a new factory for each call, around the XML parser class name that Batik reports as
     * its default.
     */
    private static SAXSVGDocumentFactory createDocumentFactory() {
        final String _documentParserName = XMLResourceDescriptor.getXMLParserClassName();
        final SAXSVGDocumentFactory _documentFactory = new SAXSVGDocumentFactory(_documentParserName);

        return _documentFactory;
    }

    /**
     * Builds the Batik graphics tree for aDocument and paints it into a new image of exactly the
     * destination size. Pixels that are not painted stay fully transparent unless a background
     * colour fills them first.
     */
    private static BufferedImage renderDocument(final int aDestinationWidth, final int aDestinationHeight, final Color aBackgroundColor, final Document aDocument) {
        final UserAgentAdapter _userAgentAdapter = new UserAgentAdapter();
        final BridgeContext _bridgeContext = new BridgeContext(_userAgentAdapter);

        final GVTBuilder _gvtBuilder = new GVTBuilder();
        // Building through the bridge context is what lets that same context report the document
        // size read next.
        final GraphicsNode _svgRootGraphicsNode = _gvtBuilder.build(_bridgeContext, aDocument);

        final Dimension2D _documentSize = _bridgeContext.getDocumentSize();
        final double _svgWidth = _documentSize.getWidth();
        final double _svgHeight = _documentSize.getHeight();

        final BufferedImage _destinationImage = new BufferedImage(aDestinationWidth, aDestinationHeight, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D _graphicsContext = (Graphics2D) _destinationImage.getGraphics();

        if (aBackgroundColor != null) {
            _graphicsContext.setColor(aBackgroundColor);
            _graphicsContext.fillRect(0, 0, aDestinationWidth, aDestinationHeight);
        }

        // The quality hints are set before scaling and painting, so they apply to the whole SVG
        // draw.
        _graphicsContext.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        _graphicsContext.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        _graphicsContext.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        _graphicsContext.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        _graphicsContext.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        _graphicsContext.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);

        // A uniform scale keeps the aspect ratio. For example, a 100x50 SVG drawn into 200x200
        // gives a width scale of 2.0 and a height scale of 4.0. The smaller value, 2.0, is used,
        // so the drawing covers 200x100 and the remaining area keeps the background.
        final double _widthScale = aDestinationWidth / _svgWidth;
        final double _heightScale = aDestinationHeight / _svgHeight;
        final double _scale = Math.min(_widthScale, _heightScale);
        _graphicsContext.scale(_scale, _scale);

        _graphicsContext.translate(0, 0);

        // Paints after scaling, so SVG user units map to destination pixels. Disposing the context
        // afterwards leaves the drawn pixels in the returned image.
        _svgRootGraphicsNode.paint(_graphicsContext);
        _graphicsContext.dispose();

        return _destinationImage;
    }

    /**
     * Same as the full overload, with no background fill and no marker size.
     */
    public static BufferedImage renderSvg(final URL aSvgFile, final int aDestinationWidth, final int aDestinationHeight) {
        final Color _backgroundColor = null;
        final String _markerSize = null;

        return renderSvg(aSvgFile, aDestinationWidth, aDestinationHeight, _backgroundColor, _markerSize);
    }

    /**
     * Square variant: aDestinationSize is used as both the width and the height.
     */
    public static BufferedImage renderSvg(final URL aSvgFile, final int aDestinationSize) {
        final Color _backgroundColor = null;
        final String _markerSize = null;

        return renderSvg(aSvgFile, aDestinationSize, aDestinationSize, _backgroundColor, _markerSize);
    }

    public static BufferedImage render(final URL aSvgFile, final int aDestinationSize) {
        return renderSvg(aSvgFile, aDestinationSize);
    }

    /**
     * aSvgFile is taken as URL text, not as SVG markup. A malformed URL is logged and yields null
     * instead of throwing.
     */
    public static BufferedImage renderSvgFromString(final String aSvgFile, final int aDestinationSize) {
        final Color _backgroundColor = null;
        final String _markerSize = null;
        URL _url = null;

        try {
            _url = new URL(aSvgFile);
        } catch (final MalformedURLException _ex) {
            Log.logger.error(strings[18]);
            return null;
        }

        return renderSvg(_url, aDestinationSize, aDestinationSize, _backgroundColor, _markerSize);
    }

    /**
     * Renders at a fixed output size of 200x200 pixels.
     */
    public static BufferedImage renderElement(final String aId, final Color aStyleColor, final String aStyleText) {
        return renderElementSized(aId, aStyleColor, aStyleText, 200, 200);
    }

    /**
     * Loads a bundled SVG resource, restyles the element whose id is aId, and renders the whole
     * document at aWidth x aHeight with no background. A resource that fails to parse, or any
     * exception, is logged and turns into null.
     */
    public static BufferedImage renderElementSized(final String aId, final Color aStyleColor, final String aStyleText, final int aWidth, final int aHeight) {
        // The flags array is only checked for null. A null array forces the default attributes
        // below and logs the id.
        final int[] _bitArr = IconLoader2.flags();
        try {
            // The resource file name is produced by fileFilter, which the static initializer
            // creates.
            final Path _path = Paths.get(fileFilter.toFileName(strings[26], false));
            final AppResource _svgElementResource = AppResource.create(AppConstants.APP_PACKAGE, _path);
            final TextResource _stringResource = ParserFactory.FileKeyFactory.load(_svgElementResource);
            final Document _document = parseDocument(_stringResource);
            if (_document == null) {
                Log.logger.error(strings[4], _stringResource);
                return null;
            }

            final Element _documentElement = _document.getDocumentElement();
            // When no element carries the id, the error is logged and the unchanged document is
            // still rendered.
            final Element _element = XmlUtil.findElement(_documentElement, aId);
            if (_element != null) {
                // This attribute is set on every found element, before the colour- and
                // text-dependent ones.
                _element.setAttribute(strings[7], strings[10]);
                if (aStyleColor != null) {
                    _element.setAttribute(strings[24], CollectionUtil.toHex(aStyleColor));
                }
                // Without the flags array the default attributes are applied as well
                if (aStyleColor == null || _bitArr == null) {
                    _element.setAttribute(strings[3], strings[11]);
                }
                if (aStyleText != null) {
                    _element.setAttribute(strings[2], aStyleText);
                }
                // A missing style text, or a null flags array, sets a further attribute to an
                // empty value. The null-flags case also logs the id.
                if (aStyleText == null || _bitArr == null) {
                    _element.setAttribute(strings[12], "");
                    if (_bitArr == null) {
                        Log.logger.error(strings[20], aId);
                    }
                }
            } else {
                Log.logger.error(strings[20], aId);
            }
            return renderDocument(aWidth, aHeight, null, _document);
        } catch (final Exception _exception) {
            Log.logger.error(Log.getStackTrace(_exception));
        }
        return null;
    }

    /**
     * Parses the resource text into a DOM. Returns null when the resource does not exist or when
     * parsing throws; both callers treat null as a failure.
     */
    private static Document parseDocument(final TextResource aElementSource) {
        try {
            final SAXSVGDocumentFactory _documentFactory = createDocumentFactory();
            if (_documentFactory == null || !aElementSource.exists()) return null;
            final Document _document = _documentFactory.createDocument(null, new StringReader(aElementSource.getText()));
            // Normalizing merges adjacent text nodes, so later lookups see one node per text run.
            _document.normalize();

            return _document;
        } catch (final Exception _ex) {
            Log.logger.error(strings[16]);
            Log.logger.error(Log.getStackTrace(_ex));
        }
        return null;
    }

    /**
     * Created from a table entry in the static initializer and used to build the element resource
     * file name.
     */
    private static final FileFilter3 fileFilter;
    /**
     * Position-indexed table that every method here reads for lookup names, attribute names and
     * messages.
     */
    private static final String[] strings;

    static {
        // The string table is stored XOR-encoded in two packed sections; every entry
        // after the first one of a section is preceded by a character holding its length
        final int[] _key = {56, 22, 125, 42, 79, 82, 18};
        // One slot for each index this class reads, from strings[0] to strings[30].
        final String[] _decoded = new String[31];
        int _count = 0;
        String _packed = "";
        int _packedLength = _packed.length();
        int _entryLength = 5;
        int _position = -1;
        int _seed = 107;
        boolean _lastSection = false;
        while (_position + 1 < _packedLength) {
            _position++;
            final char[] _chars = _packed.substring(_position, _position + _entryLength).toCharArray();
            int _index = 0;
            do {
                // Each character is XORed with the section seed combined with the 7-entry key,
                // cycling the key by character index.
                _chars[_index] = (char) (_chars[_index] ^ (_seed ^ _key[_index % 7]));
                _index++;
            } while (_index < _chars.length);
            _decoded[_count++] = new String(_chars).intern();
            _position += _entryLength;
            // When text remains, the next character gives the next entry's length. When the first
            // section runs out, the state resets to the second section with its own first length
            // and seed. After the second section, decoding stops.
            if (_position < _packedLength) {
                _entryLength = _packed.charAt(_position);
            } else if (_lastSection) {
                break;
            } else {
                _packed = "";
                _packedLength = _packed.length();
                _entryLength = 7;
                _position = -1;
                _seed = 61;
                _lastSection = true;
            }
        }
        strings = _decoded;
        // Created only after strings is assigned, because it needs an entry from the table.
        fileFilter = new FileFilter3(strings[5]);
    }
}
