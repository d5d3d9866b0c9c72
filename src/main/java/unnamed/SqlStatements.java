/*
 * Maps Archive objects onto rows of one database table and runs that table's statements, mostly
 * through SqlExecutor and, for deletes, directly over JDBC. Every table name, column name and SQL
 * fragment comes from the strings array that the static initializer decodes when the class loads.
 * The columns array built from those strings goes with them into the SqlExecutor calls. toValueMap
 * and getField turn an Archive into column values. Single-record methods wrap the archive in a
 * one-element list or a value map and delegate to the batch or map-based methods. Delete and
 * existence failures are logged, not thrown.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class SqlStatements {
    /**
     * Ten pairs in the order built by the static block. The even entries are exactly the names
     * getField recognises.
     */
    private static String[] columns;
    private static final String tableName;
    private static final String keyColumn;
    private static final String[] strings;
    /**
     * Calls ensureTable, then ensureColumn twice with different last arguments. Only the second
     * ensureColumn result is returned; the earlier results are discarded.
     */
    public static boolean removeRecords(DbSession dbSession, String connectionName) {
        SqlExecutor.ensureTable(dbSession, connectionName, strings[28], strings[2], columns, new String[]{strings[11]});
        SqlExecutor.ensureColumn(dbSession, connectionName, strings[24], strings[18], columns, strings[25]);
        return SqlExecutor.ensureColumn(dbSession, connectionName, strings[24], strings[18], columns, strings[30]);
    }
    public static void clearTable(DbSession dbSession, String connectionName) {
        SqlExecutor.clearTable(dbSession, connectionName, strings[24], strings[18], columns, strings[8]);
    }
    public static int deleteRecord(DbSession dbSession, String connectionName, Archive archive) {
        // Delegates as a one-element list, so the count returned is 0 or the driver's update count
        // for that single id.
        List list = CollectionUtil.listOf(new Archive[]{archive});
        return SqlStatements.deleteRecordsByIds(dbSession, connectionName, list);
    }
    @Deprecated
    public static int executeRawUpdate(DbSession dbSession, String connectionName, List<Archive> list) {
        // An empty or null list returns 0 without building or sending any SQL.
        if (CollectionUtil.isEmpty((Collection)list)) {
            return 0;
        }
        StringBuilder sql = new StringBuilder(strings[17]);
        boolean first = true;
        for (Archive archive : list) {
            String id = "" + archive.getId() + "";
            if (first) {
                first = false;
                sql.append(id);
                continue;
            }
            sql.append(new StringBuilder("").append(id).toString());
        }
        sql.append("");
        int updated = 0;
        try {
            // A SIMPLE-mode statement runs the concatenated text. Any exception is logged at fatal
            // level and 0 is returned.
            updated = dbSession.createStatement(connectionName, (StatementSetting)StatementMode.SIMPLE).executeUpdate(sql.toString());
        }
        catch (Exception exception) {
            Log.logger.fatal(new StringBuilder(strings[35]).append(exception.getMessage()).toString());
        }
        return updated;
    }
    public static int deleteRecordsByIds(DbSession dbSession, String connectionName, List<Archive> list) {
        if (CollectionUtil.isEmpty((Collection)list)) {
            return 0;
        }
        // One placeholder is collected per non-null archive and joined with strings[7]. For
        // example, [a, null, b] yields two placeholders, bound below to a's and b's ids.
        StringBuilder sqlBuilder = new StringBuilder(strings[14]);
        ArrayList<String> placeholders = new ArrayList<String>(list.size());
        for (Archive archive : list) {
            if (archive == null) continue;
            placeholders.add("");
        }
        sqlBuilder.append(new StringBuilder(String.valueOf(String.join(strings[7], placeholders))).append("").toString());
        int updated = 0;
        String sql = sqlBuilder.toString();
        // The connection is looked up by name from the session map. If the name is absent, the
        // resulting exception is raised inside the try and ends up in the catch like any SQL
        // error.
        Connection connection = dbSession.connections.get(connectionName);
        try {
            try (PreparedStatement preparedStatement = connection.prepareStatement(sql);){
                // Null entries have no placeholder, so parameters are numbered separately.
                int parameterIndex = 1;
                for (int i = 0; i < list.size(); ++i) {
                    if (list.get(i) == null) continue;
                    preparedStatement.setString(parameterIndex++, list.get(i).getId());
                }
                // The try-with-resources closes the statement even when executeUpdate throws. A
                // failure leaves updated at 0.
                updated = preparedStatement.executeUpdate();
            }
        }
        catch (Exception exception) {
            Log.logger.fatal(new StringBuilder(strings[0]).append(exception.getMessage()).toString());
        }
        return updated;
    }
    public static boolean updateRecords(DbSession dbSession, String connectionName, ArrayList<Archive> arrayList, PropertyMap propertyMap) {
        String[] values;
        if (CollectionUtil.isEmpty((Collection)arrayList)) {
            return false;
        }
        // Copies the map into two parallel arrays by position, so keys[i] and values[i] always
        // describe the same column.
        String[] keys = new String[propertyMap.size()];
        values = new String[propertyMap.size()];
        for (int i = 0; i < propertyMap.size(); ++i) {
            String key = (String)propertyMap.keyAt(i);
            // String.valueOf turns a null map value into the text "null", not a SQL null. For
            // example, a remark of null is sent as "null".
            String value = String.valueOf(propertyMap.get((Object)key));
            keys[i] = key;
            values[i] = value;
        }
        String[] ids = new String[arrayList.size()];
        int index = 0;
        for (Archive archive : arrayList) {
            // StringBuilder.append also renders a null id as "null", so each archive yields
            // exactly one entry and ids.length equals the list size.
            ids[index] = new StringBuilder("").append(archive.getId()).append("").toString();
            ++index;
        }
        // Updates the rows whose key column (strings[8]) matches any of the ids, setting every
        // column in keys to its paired value.
        return SqlExecutor.updateRows(dbSession, connectionName, strings[24], strings[18], columns, keys, values, strings[8], ids);
    }
    public static boolean updateRecord(DbSession dbSession, String connectionName, Archive archive, PropertyMap propertyMap) {
        // Wraps the archive so it goes through the same empty-check and update path as the batch
        // method.
        ArrayList<Archive> list = new ArrayList<Archive>();
        list.add(archive);
        return SqlStatements.updateRecords(dbSession, connectionName, list, propertyMap);
    }
    public static boolean insertRecord(DbSession dbSession, String connectionName, Archive archive) {
        // The archive's values are converted first, so toValueMap's preconditions (non-null
        // context, date and owner) apply to inserts too.
        PropertyMap propertyMap = SqlStatements.toValueMap(archive);
        return SqlStatements.insertValues(dbSession, connectionName, propertyMap);
    }
    public static boolean insertValues(DbSession dbSession, String connectionName, PropertyMap propertyMap) {
        return SqlExecutor.insertRow(dbSession, connectionName, strings[18], columns, strings[8], propertyMap);
    }
    public static boolean hasMatchingValues(DbSession dbSession, String connectionName, PropertyMap propertyMap) {
        return SqlExecutor.matchesValues(dbSession, connectionName, strings[18], columns, propertyMap);
    }
    public static boolean hasMatchingRecord(DbSession dbSession, String connectionName, Archive archive) {
        PropertyMap propertyMap = SqlStatements.toValueMap(archive);
        return SqlStatements.hasMatchingValues(dbSession, connectionName, propertyMap);
    }
    public static ResultSet queryRecords(DbSession dbSession, String connectionName, String column, Object value, ColumnType columnType, boolean flag) {
        // queryRecords and queryRecordsByKey pass identical arguments, so they run the same query;
        // column, value, type and flag go through unchanged.
        return SqlExecutor.queryRows(dbSession, connectionName, strings[24], strings[18], columns, column, value, columnType, flag, strings[8]);
    }
    public static ResultSet queryRecordsByKey(DbSession dbSession, String connectionName, String column, Object value, ColumnType columnType, boolean flag) {
        return SqlExecutor.queryRows(dbSession, connectionName, strings[24], strings[18], columns, column, value, columnType, flag, strings[8]);
    }
    public static boolean recordExists(DbSession dbSession, String connectionName, Archive archive) {
        // Looks up rows whose key column equals the archive id and counts them.
        ResultSet resultSet = SqlStatements.queryRecordsByKey(dbSession, connectionName, strings[8], archive.getId(), ColumnType.STRING, false);
        int count = 0;
        if (resultSet != null) {
            try {
                while (resultSet.next()) {
                    ++count;
                }
                // Closing the statement that produced the result set releases it. The result set
                // is not used after this.
                resultSet.getStatement().close();
            }
            catch (Exception exception) {
                // If next() throws part-way, the rows counted so far still decide the answer, so
                // one row read before an error still gives true.
                Log.logger.debug(Log.stackTrace(exception));
            }
        }
        // A null result set or zero rows both give false.
        if (count == 0) {
            return false;
        }
        return true;
    }
    public static PropertyMap readRow(ResultSet resultSet) {
        return SqlExecutor.readRow(resultSet, columns);
    }
    public static String getField(Archive archive, String field) {
        String value = null;
        // The element is fetched before the switch, so every call needs archive.getContext() to be
        // non-null, whatever field is asked for.
        Element3 element = archive.getContext().getElement();
        // The field name is matched by hash first, then compared with the decoded column name.
        switch (field.hashCode()) {
            // Each case label is the hashCode of the string it compares against. The equals check
            // rejects other names that share the hash. An unknown field falls to default and
            // returns null.
            case -1528310836: {
                if (!field.equals(strings[29])) {
                    break;
                }
                // Timestamp.toString gives the JDBC escape form, such as 2020-01-02 03:04:05.0.
                // Unlike most fields, this one is never replaced by an empty string.
                value = new Timestamp(archive.getDate().getTime()).toString();
                break;
            }
            case -909688281: {
                if (!field.equals(strings[16])) {
                    break;
                }
                // String.valueOf of the number is never null, so this case needs no empty-string
                // fallback.
                value = String.valueOf(archive.getNumber());
                break;
            }
            case -757077946: {
                if (!field.equals(strings[34])) {
                    break;
                }
                value = archive.getLabel();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 2388619: {
                if (!field.equals(strings[8])) {
                    break;
                }
                value = archive.getId();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 47858183: {
                if (!field.equals(strings[13])) {
                    break;
                }
                // toString is called before the null check, so a null state throws. The fallback
                // only applies if toString itself returns null.
                value = archive.getState().toString();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 180211188: {
                if (!field.equals(strings[20])) {
                    break;
                }
                value = archive.getName();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 332622639: {
                if (!field.equals(strings[15])) {
                    break;
                }
                // Requires a non-null owner. Only a null owner name is turned into an empty
                // string.
                value = archive.getOwner().getName();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 460497107: {
                if (!field.equals(strings[23])) {
                    break;
                }
                value = archive.getRemark();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 759388801: {
                if (!field.equals(strings[3])) {
                    break;
                }
                value = archive.getKind().toString();
                if (value == null) {
                    value = "";
                }
                break;
            }
            case 1458602441: {
                if (!field.equals(strings[31])) {
                    break;
                }
                value = element.getText();
                if (value == null) {
                    value = "";
                }
                break;
            }
            default:
                break;
        }
        return value;
    }
    /**
     * Builds ten entries keyed by strings from the table. Several key indices differ from the
     * column names in columns and getField, so the two sets are not interchangeable.
     */
    public static PropertyMap toValueMap(Archive archive) {
        Element3 element = archive.getContext().getElement();
        PropertyMap propertyMap = new PropertyMap();
        propertyMap.put(strings[8], archive.getId());
        // The kind is stored as the object itself, while getField returns its toString.
        propertyMap.put(strings[4], archive.getKind());
        propertyMap.put(strings[33], element.getKey().toString());
        propertyMap.put(strings[6], archive.getName());
        propertyMap.put(strings[19], archive.getLabel());
        propertyMap.put(strings[12], archive.getNumber());
        // The date is stored as a Timestamp so SqlExecutor can bind it as a time value. A null
        // date throws here.
        propertyMap.put(strings[9], new Timestamp(archive.getDate().getTime()));
        String ownerName = archive.getOwner().getName();
        // Only the owner name is normalised to an empty string. Id, name, label and remark may go
        // into the map as null.
        ownerName = ownerName == null ? "" : ownerName;
        propertyMap.put(strings[10], ownerName);
        propertyMap.put(strings[13], archive.getState().toString());
        propertyMap.put(strings[23], archive.getRemark());
        // Side effect on every conversion: with no current Settings, the DbSession flags are
        // replaced by a fresh zero-filled array of three ints.
        if (Settings.getCurrent() == null) {
            DbSession.setFlags(new int[3]);
        }
        return propertyMap;
    }
    public static boolean importWorkbook(DbSession dbSession, String connectionName, XSSFWorkbook workbook) {
        // The workbook is handed over with the same table and column definitions as the other
        // writes.
        return SqlExecutor.importWorkbook(dbSession, connectionName, strings[24], strings[18], columns, workbook);
    }
    static {
        // Decodes the string table in two blocks, each chunk prefixed by its length.
        String[] decoded = new String[36];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is given here. After each chunk, the character that follows it
        // gives the next chunk's length.
        char chunkLength = '\u001d';
        int position = -1;
        int key = 24;
        boolean secondBlock = false;
        while (position + 1 < encodedLength) {
            position++;
            // chars holds chunkLength characters starting at position. The do-while processes at
            // least one character per chunk.
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position within the chunk. It
                // restarts at the beginning of each chunk.
                switch (i % 7) {
                    case 0: {
                        mask = 65;
                        break;
                    }
                    case 1: {
                        mask = 54;
                        break;
                    }
                    case 2: {
                        mask = 118;
                        break;
                    }
                    case 3: {
                        mask = 60;
                        break;
                    }
                    case 4: {
                        mask = 83;
                        break;
                    }
                    case 5: {
                        mask = 15;
                        break;
                    }
                    default: {
                        mask = 58;
                    }
                }
                // Each character is XORed with key combined with the position's mask. Applying the
                // same XOR again restores the original, so the encoding is symmetric.
                chars[i] = (char)(chars[i] ^ (key ^ mask));
                i++;
            } while (i < chars.length);
            // Interned, so equal decoded strings share one instance. Entries fill decoded in
            // order, first block then second.
            decoded[count++] = new String(chars).intern();
            // Skips past the chunk. If more text remains, the character at the new position is the
            // next chunk's length, and the next iteration's increment steps past it.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The loop stops only after the second block is exhausted. The first exhaustion
            // switches the encoded text, starting length and key instead.
            if (secondBlock) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\t';
            position = -1;
            key = 127;
            secondBlock = true;
        }
        strings = decoded;
        // tableName and keyColumn hold the same strings that the methods pass as table
        // (strings[18]) and key column (strings[8]).
        tableName = SqlStatements.strings[18];
        keyColumn = SqlStatements.strings[8];
        // Entries are laid out as pairs. The even index holds a column name that getField matches,
        // and the following odd index holds its companion entry, with strings[22] repeated in four
        // pairs.
        String[] columnDefinitions = new String[20];
        columnDefinitions[0] = strings[8];
        columnDefinitions[1] = strings[26];
        columnDefinitions[2] = strings[3];
        columnDefinitions[3] = strings[1];
        columnDefinitions[4] = strings[31];
        columnDefinitions[5] = strings[22];
        columnDefinitions[6] = strings[20];
        columnDefinitions[7] = strings[27];
        columnDefinitions[8] = strings[34];
        columnDefinitions[9] = strings[22];
        columnDefinitions[10] = strings[16];
        columnDefinitions[11] = strings[32];
        columnDefinitions[12] = strings[29];
        columnDefinitions[13] = strings[21];
        columnDefinitions[14] = strings[15];
        columnDefinitions[15] = strings[5];
        columnDefinitions[16] = strings[13];
        columnDefinitions[17] = strings[22];
        columnDefinitions[18] = strings[23];
        columnDefinitions[19] = strings[22];
        columns = columnDefinitions;
    }
}
