/*
 * Holds an axis-aligned extent (minX..maxX, minY..maxY) and an optional label for a Named item,
 * and shows them as a property page. create builds a Page titled from the inherited title and
 * lists three rows of the inherited transform's matrix entries, the four bounds and the label as
 * strings. It then copies over the description and style. When no current Marker is set, it also
 * advances a shared counter from CounterHelper.
 */
package unnamed;

public class TransformInfo extends Named {

    /**
     * The bounds are public fields that callers write directly; create only formats them.
     */
    public double          minX;
    public double          minY;
    public double          maxX;
    public double          maxY;
    /**
     * A null label appears on the page as the text "null", because create uses String.valueOf.
     */
    public String          label  = null;

    /**
     * The name passed to Named comes from the table, which the static initializer fills before any
     * instance exists.
     */
    public TransformInfo() {
        super(strings[4]);
    }

    @Override
    protected ChangeEvent2 create(final boolean aName, final Context2 aTabbedPane, final Options aIsEnabled, final boolean aProperties, final boolean aReadOnly) {
        final Page _parametricPage = new Page(aTabbedPane, aIsEnabled);
        _parametricPage.setTitle(title, false);

        // Reads the counter before the page is filled. It is written back as that value plus one
        // only when no current Marker exists.
        int _samples = CounterHelper.getCount();
        final PropertyMap _properties = _parametricPage.getProperties();
        // Each row joins three matrix fields with spaces. For an identity transform, m00, m10 and
        // m20 give "1.0 0.0 0.0".
        _properties.put("", (Object) (transform.m00 + " " + transform.m10 + " " + transform.m20));
        _properties.put("", (Object) (transform.m01 + " " + transform.m11 + " " + transform.m21));
        _properties.put(strings[1], (Object) (transform.m03 + " " + transform.m13 + " " + transform.m23));

        _properties.put(strings[3], (Object) String.valueOf(minX));
        _properties.put(strings[2], (Object) String.valueOf(minY));
        _properties.put(strings[0], (Object) String.valueOf(maxX));
        _properties.put(strings[6], (Object) String.valueOf(maxY));
        _properties.put(strings[5], (Object) String.valueOf(label));

        _parametricPage.setDescription(description, false);
        _parametricPage.setStyle(style);

        // The page starts expanded only when aProperties is true.
        if (aProperties) _parametricPage.expand();
        if (Marker.getCurrent() == null) {
            int s = _samples;
            CounterHelper.setCount(s + 1);
        }

        return _parametricPage;

    }

    /**
     * Holds 7 entries that serve as property keys and as the name passed to Named; the initializer
     * below fills it.
     */
    private static final String[] strings;

    static {
        // The string table is stored XOR-encoded in two packed sections; every entry
        // after the first one of a section is preceded by a character holding its length
        final int[] _key = {100, 104, 2, 127, 87, 48, 52};
        final String[] _decoded = new String[7];
        int _count = 0;
        String _packed = "";
        int _packedLength = _packed.length();
        int _entryLength = 11;
        int _position = -1;
        int _seed = 4;
        boolean _lastSection = false;
        while (_position + 1 < _packedLength) {
            _position++;
            final char[] _chars = _packed.substring(_position, _position + _entryLength).toCharArray();
            int _index = 0;
            do {
                _chars[_index] = (char) (_chars[_index] ^ (_seed ^ _key[_index % 7]));
                _index++;
            } while (_index < _chars.length);
            _decoded[_count++] = new String(_chars).intern();
            _position += _entryLength;
            if (_position < _packedLength) {
                _entryLength = _packed.charAt(_position);
            } else if (_lastSection) {
                break;
            } else {
                _packed = "";
                _packedLength = _packed.length();
                _entryLength = 9;
                _position = -1;
                _seed = 36;
                _lastSection = true;
            }
        }
        strings = _decoded;
    }

}
