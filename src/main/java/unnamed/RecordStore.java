/*
 * Keeps rows of one table in three columns (an int, a string, an int) behind static methods that
 * take a session and a statement key. Table and column texts come from a string table built once
 * in the static initializer. Table upkeep, inserts, queries and workbook import are handed to
 * SqlExecutor. Rows are read back into PropertyMap objects by mapRow. An instance holds a session
 * and a name and turns ItemRecord values into the same row shape.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordStore {

    private static final String[] strings;
    private static final String tableName;
    private static String[] conditions;
    // Decodes the string table in two blocks.
    static {
        // The table has room for 20 entries, and the members below read indexes up to 19.
        String[] decoded = new String[20];
        int count = 0;
        String data = "";
        int length = data.length();
        // Each part's length is a char. The first part uses this fixed length. Every later part's
        // length is read from the char just after the previous part, and pos is then moved past
        // that char.
        char partLength = '\u0017';
        int pos = -1;
        out0: while (pos + 1 < length) {
            int key = 107;
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            for (;;) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    // Each char is XORed with the block key and a value chosen by its index mod 7.
                    // For example, index 8 gives 8 % 7 = 1, so it uses 27.
                    chars[index] ^= key ^ (
                                index % 7 == 0 ? 50:
                                    index % 7 == 1 ? 27:
                                        index % 7 == 2 ? 70:
                                            index % 7 == 3 ? 45:
                                                index % 7 == 4 ? 66:
                                                    index % 7 == 5 ? 33:
                                                        49);
                    index++;
                } while (index < chars.length);
                decoded[count++] = new String(chars).intern();
                // When the first block (stage -1) runs out, the second block starts with key 17
                // and a first part of 12 chars. When the second block (stage 0) runs out, decoding
                // stops. Continuing out0 is only for the first block, because it resets the key to
                // 107 and the stage to -1.
                if ((pos += partLength) < length) {
                    partLength = data.charAt(pos);
                    if (stage != 0) {
                        continue out0;
                    }
                } else if (stage == 0) {
                    break out0;
                } else {
                    data = "";
                    length = data.length();
                    partLength = '\f';
                    pos = -1;
                }
                key = 17;
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        strings = decoded;
        tableName = strings[1];
        // The entries alternate, and findById uses only the even positions 0, 2 and 4.
        conditions = new String[] {
            strings[4],
            strings[8],
            strings[13],
            strings[2],
            strings[10],
            strings[5]
        };
    }

    public static void delete(DbSession session, String sql) {
        SqlExecutor.clearTable(session, sql, strings[18], strings[1], conditions,
                strings[4]);
    }

    public static boolean purge(DbSession session,String sql) {
        // Only ensureColumn's outcome is returned, so a failure in ensureTable does not show in
        // the result.
        SqlExecutor.ensureTable(session, sql, strings[14], strings[19], conditions, new String[] {
            strings[15]
        });
        return  SqlExecutor.ensureColumn(session, sql, strings[18], strings[1], conditions, strings[17]);
    }

    public static boolean insert(DbSession session,String sql, PropertyMap item) {
        return SqlExecutor.insert(session, sql, strings[1], conditions, item);
    }

    public static List<PropertyMap> list( DbSession session, String sql, boolean toLower) {
        List<PropertyMap> result = null;
        // A null result set gives null rather than an empty list. If iteration fails, the rows
        // read so far are kept and the set is still closed.
        ResultSet resultSet = SqlExecutor.query(session,sql, strings[18], strings[1], conditions,
                toLower, strings[4]);
        if((resultSet) != null) {
            result = new ArrayList<PropertyMap>();
            try {
                while(resultSet.next()) {
                    result.add(mapRow(resultSet));
                }
            } catch(Exception x) {
                Log.logger.fatal(strings[7] + x.getMessage());
            }
            try {
                resultSet.close();
            } catch(Exception x) {
                Log.logger.fatal(strings[12] + x.getMessage());
            }
        }
        return result;
    }

    public static boolean update( DbSession session, String sql, ItemCollection m) {

        // Returns false when no prepared statement is available for this key.
        PreparedStatement preparedStatement = (PreparedStatement) session.getStatement(sql,
                (StatementMode) StatementType.UPDATE_DE);
        if(preparedStatement == null) {
            return false;
        } else {
            try {
                boolean result = true;
                int index = 1;
                // The parameters are bound in this order: id, name, the entry's id, then the id
                // again.
                preparedStatement.setInt(index++, m.getId());
                preparedStatement.setString(index++, m.getName());

                // With no entry, 0 is bound in its place. The entry id is narrowed to int.
                ItemEntry entry = m.getEntry(false);
                if(entry != null)
                    preparedStatement.setInt(index++,(int) entry.getId());
                 else
                    preparedStatement.setInt(index++, 0);
                preparedStatement.setInt(index++, m.getId());
                preparedStatement.executeUpdate();
                return result;
            } catch(Exception x) {
                Log.logger.fatal(strings[0] + x.getMessage());
                return false;
            }
        }
    }

    public static PropertyMap mapRow(ResultSet resultSet) {
        // A failure while reading a column is logged, and the partly filled map is still returned
        // rather than null.
        if(resultSet == null)
            return null;
        PropertyMap result = null;
        try {
            result = new PropertyMap();
            result.put(strings[4], Integer.valueOf(resultSet
                    .getInt(1)));
            result.put(strings[9], resultSet
                    .getString(2));
            result.put(strings[10], Integer.valueOf(resultSet
                    .getInt(3)));
        } catch(Exception x) {
            Log.logger.debug(Log.getStackTrace(x));
        }
        return result;
    }

    public static PropertyMap findById(DbSession session,String sql, int caseId) {
        ResultSet resultSet = null;
        PropertyMap result = null;
        Statement s = session.getStatement(sql, (StatementMode) StatementType.SIMPLE);
        String sqlString = strings[3];
        // With six conditions this runs three times and adds conditions 0, 2 and 4 (strings[4],
        // strings[13], strings[10]). The second and third are each preceded by strings[6].
        for(int i = 0; i < conditions.length / 2; i++) {
            if(i == 0)
                sqlString += conditions[2 * i];
            else
                sqlString += strings[6] + conditions[2 * i];
        }

        // The case id is appended to the query text as a number.
        sqlString += strings[16] + caseId;
        try {
            resultSet = s.executeQuery(sqlString);
        } catch(Exception x) {
            Log.logger.fatal(strings[11] + x.getMessage());
        }
        // A failure while executing is logged above and gives null here.
        if(resultSet == null) {
            return null;
        }
        try {
            result = new PropertyMap();
            // No matching rows leaves an empty map. With several rows, the last one wins.
            while(resultSet.next()) {
                result = mapRow(resultSet);
            }
        } catch(Exception x) {
            Log.logger.debug(Log.getStackTrace(x));
        }
        return result;
    }

    public static boolean importWorkbook(DbSession session,String sql, XSSFWorkbook wb) {
        return SqlExecutor.importWorkbook(session, sql, strings[18], strings[1],
                conditions, wb);
    }

    // a store on a named connection of a session, as the record dialog keeps validated records in it
    private final DbSession session;
    private final String name;

    /**
     * The name is passed as the statement key to the static methods.
     */
    public RecordStore(DbSession session, String name) {
        this.session = session;
        this.name = name;
    }

    /** Adds the record's row. */
    public boolean add(ItemRecord record) {
        return insert(session, name, toRow(record));
    }

    /** Writes the record's row over the one with its key, or adds it. */
    public boolean update(ItemRecord record) {
        // strings[4] is passed as the key column, the same field that toRow fills with the
        // revision.
        return SqlExecutor.insertRow(session, name, strings[1], conditions, strings[4], toRow(record));
    }

    // a record's row, as mapRow reads it: its revision, its name and its size
    private static PropertyMap toRow(ItemRecord record) {
        PropertyMap row = new PropertyMap();
        row.put(strings[4], record.getRevision());
        row.put(strings[9], record.getName());
        // The size is narrowed to int before it is stored.
        row.put(strings[10], (int) record.getSize());
        return row;
    }
}
