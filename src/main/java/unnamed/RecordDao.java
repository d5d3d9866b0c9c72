/*
 * Converts Entity objects into keyed PropertyMap records, and sometimes back, and passes them with
 * one shared column list to SqlExecutor and DbSession for table checks, inserts, updates, deletes,
 * queries and workbook import. A static initializer decodes one string table when the class loads.
 * Field keys, SQL text and log prefixes are then read from that table by index, and columnNames is
 * assembled from it. toRecordMap, getFieldValue and extractFields read the same entity getters in
 * three output shapes. importRow and importAttachment also give the record a new id and copy an
 * attached file before updating. importRows and countRows run raw queries and log failures instead
 * of throwing.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * All members are static, and the only shared state is the two arrays filled once by the static
 * initializer.
 */
public class RecordDao {

    // Column definitions handed to SqlExecutor
    private static String[] columnNames;

    // Encoded string table, decoded when the class is loaded
    private static final String[] STRINGS;

    static {
        // The size 99 covers the highest index read anywhere in the class, which is STRINGS[98].
        String[] decoded = new String[99];
        // The char argument is used by its code value as the length of the first chunk. The
        // returned count is the next free slot, so the second call appends right after the first
        // and both texts fill one contiguous run.
        int count = decodeInto(decoded, 0, "", 'C', 23);
        decodeInto(decoded, count, "", '\u0011', 47);
        // STRINGS is assigned only after both decode passes, so every index read below sees its
        // decoded value.
        STRINGS = decoded;

        // The array has 29 pairs, 58 entries in all, built from fewer distinct strings because
        // some indexes repeat, such as 72, 71, 74, 70 and 21. It is passed positionally to
        // SqlExecutor, so reordering it changes what every call receives.
        columnNames = new String[] {
                STRINGS[27], STRINGS[50],
                STRINGS[47], STRINGS[4],
                STRINGS[51], STRINGS[21],
                STRINGS[85], STRINGS[88],
                STRINGS[8], STRINGS[21],
                STRINGS[80], STRINGS[71],
                STRINGS[95], STRINGS[19],
                STRINGS[11], STRINGS[71],
                STRINGS[78], STRINGS[70],
                STRINGS[26], STRINGS[39],
                STRINGS[38], STRINGS[61],
                STRINGS[86], STRINGS[25],
                STRINGS[97], STRINGS[58],
                STRINGS[1], STRINGS[16],
                STRINGS[28], STRINGS[72],
                STRINGS[54], STRINGS[72],
                STRINGS[91], STRINGS[72],
                STRINGS[17], STRINGS[72],
                STRINGS[79], STRINGS[10],
                STRINGS[31], STRINGS[32],
                STRINGS[36], STRINGS[72],
                STRINGS[20], STRINGS[34],
                STRINGS[49], STRINGS[74],
                STRINGS[35], STRINGS[74],
                STRINGS[41], STRINGS[70],
                STRINGS[65], STRINGS[40],
                STRINGS[90], STRINGS[89],
                STRINGS[66], STRINGS[68],
                STRINGS[5], STRINGS[71]
        };
    }

    // Splits a packed text into length-prefixed chunks, unmasks each one and stores it from start on
    private static int decodeInto(String[] target, int start, String packed, int firstLength, int key) {
        // count starts at the caller's offset and is returned, so a later call can keep appending
        // into the same array.
        int count = start;
        int position = 0;
        int chunkLength = firstLength;
        // The layout is chunk, one length char, chunk, one length char, and so on. Only the first
        // chunk's length comes from firstLength, and each later length is the code value of the
        // char read at the chunk boundary.
        while (position < packed.length()) {
            // substring throws if a length prefix points past the end of the packed text.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // This is a do-while, so chars[0] is read before any bound check, and every chunk must
            // be at least one char long.
            do {
                // Each char is XORed with key ^ mask(index), and the index restarts at 0 in each
                // chunk. XOR undoes itself, so the same formula both encodes and decodes. For
                // example, char 8 of a chunk uses mask(1) because 8 % 7 = 1.
                chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one instance. Lookups elsewhere still compare
            // with equals.
            target[count++] = new String(chars).intern();
            position += chunkLength;
            // The method returns as soon as the last chunk is consumed, so no length char is read
            // beyond the end.
            if (position >= packed.length()) {
                return count;
            }
            chunkLength = packed.charAt(position);
            position++;
        }
        return count;
    }

    /**
     * One of seven constants is picked by index % 7, so the mask pattern repeats every seven
     * characters. Indexes 0, 7 and 14 all get the same value.
     */
    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 95;
            case 1:
                return 16;
            case 2:
                return 60;
            case 3:
                return 76;
            case 4:
                return 45;
            case 5:
                return 86;
            default:
                return 107;
        }
    }

    public static void deleteAll(DbSession dbSession, String table) {
        // The key passed last is the same one that toRecordMap fills with the entity id.
        SqlExecutor.clearTable(dbSession, table, STRINGS[82], STRINGS[76], columnNames, STRINGS[27]);
    }

    public static boolean checkAll(DbSession dbSession, String table) {
        // The table check gets two keys: the id key, and STRINGS[69], which toRecordMap fills with
        // the document id. The ensureColumn calls that follow cover the keys toRecordMap fills
        // with an empty string, the creation timestamp, the last-modified timestamp and the
        // serialized metadata.
        SqlExecutor.ensureTable(dbSession, table, STRINGS[82], STRINGS[76], columnNames,
                new String[]{STRINGS[27], STRINGS[69]});
        SqlExecutor.ensureColumn(dbSession, table, STRINGS[82], STRINGS[76], columnNames, STRINGS[83]);
        SqlExecutor.ensureColumn(dbSession, table, STRINGS[82], STRINGS[76], columnNames, STRINGS[42]);
        SqlExecutor.ensureColumn(dbSession, table, STRINGS[82], STRINGS[76], columnNames, STRINGS[22]);
        SqlExecutor.ensureColumn(dbSession, table, STRINGS[82], STRINGS[76], columnNames, STRINGS[57]);

        // Only this final ensureColumn result is returned. The results of the earlier checks are
        // discarded.
        return SqlExecutor.ensureColumn(dbSession, table, STRINGS[82], STRINGS[76], columnNames, STRINGS[30]);
    }

    public static void importRows(DbSession dbSession, String table) {
        ResultSet rs = null;

        Statement statement = dbSession.createStatement(table, StatementMode.SIMPLE);

        String query = STRINGS[0];

        try {
            // If executeQuery throws, the message and then the query text are logged, rs stays
            // null, and the method returns without processing anything.
            rs = statement.executeQuery(query);
        } catch (Exception exception) {
            Log.logger.fatal(STRINGS[64] + exception.getMessage());
            Log.logger.fatal(STRINGS[59] + query);
        }

        if (rs != null) {
            try {
                // Column 1 is read as an int, and column 2 as text that IntParser turns into an
                // int. Both go to SqlExecutor.execute together with the class-id key STRINGS[30].
                // An exception on any row stops the loop, but rows already handled stay handled.
                while (rs.next()) {
                    int idSrcId = rs.getInt(1);

                    String idSrcIdOfClass = rs.getString(2);
                    int parsedIdSrcOfClass = IntParser.parse(idSrcIdOfClass);

                    SqlExecutor.execute(dbSession, table, STRINGS[76], columnNames,
                            STRINGS[30], Integer.valueOf(parsedIdSrcOfClass), idSrcId);
                }
            } catch (Exception exception) {
                Log.logger.fatal(STRINGS[45] + exception.getMessage());
            }

            try {
                // The close is attempted even when the row loop failed, and it has its own catch
                // so that a close failure is also only logged.
                rs.close();
            } catch (Exception exception) {
                Log.logger.fatal(STRINGS[45] + exception.getMessage());
            }
        }
    }

    public static int deleteById(DbSession dbSession, String table, int idRecord) {
        // The single id is wrapped in a one-element list so that single and batch deletes share
        // one path.
        return deleteByIds(dbSession, table, CollectionUtil.toList(new Integer[]{idRecord}));
    }

    public static int deleteByIds(DbSession dbSession, String table, List<Integer> idsRecords) {
        // An empty list returns 0 without touching the database. Otherwise the count comes from
        // executeIdQuery run with query text STRINGS[56].
        if (CollectionUtil.isEmpty(idsRecords))
            return 0;
        else {
            return DbSession.executeIdQuery(dbSession, table, STRINGS[56], idsRecords);
        }
    }

    public static boolean insertRecords(DbSession dbSession, String table, List<Entity> records, PropertyMap propertyMap) {
        // Two parallel arrays are filled in the map's iteration order, so columnNamesToQuery[i]
        // always pairs with fieldValues[i].
        String[] columnNamesToQuery = new String[propertyMap.size()];
        String[] fieldValues = new String[propertyMap.size()];
        int idx = 0;
        Iterator iterator = propertyMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry ent = (Map.Entry) iterator.next();
            String columnName =(String)ent.getKey();
            // String.valueOf(Object) turns a null value into the text "null", not into SQL NULL.
            String fieldValue =String.valueOf(ent.getValue());
            columnNamesToQuery[idx]=columnName;
            fieldValues[idx]=fieldValue;
            idx++;
        }

        // This counts the records by iterating over them; for a List the result equals
        // records.size().
        int idxPrim = 0;
        for (Entity ignored : records) {
            idxPrim++;
        }

        String[] primaryKeys = new String[idxPrim];
        int one = 0;
        // Primary keys are the entity ids as text, in list order. The updateRows call applies the
        // same column/value pairs to every one of these keys.
        for (Entity entity : records) {
            primaryKeys[one] = String.valueOf(entity.getId());
            one++;
        }

        return SqlExecutor.updateRows(dbSession, table, STRINGS[82], STRINGS[76],
                columnNames, columnNamesToQuery, fieldValues, STRINGS[14], primaryKeys);
    }

    /**
     * The single record is wrapped in a list so that it goes through the same update path as a
     * batch.
     */
    public static boolean insertRecord(DbSession dbSession, String table, Entity record, PropertyMap propertyMap) {
        List<Entity> singleListRecord = new ArrayList<>();
        singleListRecord.add(record);

        return insertRecords(dbSession, table, singleListRecord, propertyMap);
    }

    public static boolean insertObject(DbSession dbSession, String table, Entity obj) {
        // When the entity has no project, toRecordMap logs an error and returns null, and that
        // null is what saveRecord receives.
        return saveRecord(dbSession, table, toRecordMap(obj));
    }

    public static boolean saveRecord(DbSession dbSession, String table, PropertyMap record) {
        // Unlike updateRecord, this passes the id key explicitly to insertRow.
        return SqlExecutor.insertRow(dbSession, table, STRINGS[76], columnNames, STRINGS[27], record);
    }

    public static boolean updateRecord(DbSession dbSession, String table, PropertyMap record) {
        return SqlExecutor.execute(dbSession, table, STRINGS[76], columnNames, record);
    }

    public static boolean updateObject(DbSession dbSession, String table, Entity obj) {
        return SqlExecutor.execute(dbSession, table, STRINGS[76], columnNames, toRecordMap((obj)));
    }

    public static ResultSet queryByField(DbSession dbSession, String table, String fieldName, Object fieldValue, ColumnType fieldType, boolean readVisibleOnly) {
        return SqlExecutor.queryRows(dbSession, table, STRINGS[82], STRINGS[76], columnNames,
                fieldName, fieldValue, fieldType, readVisibleOnly, STRINGS[27]);
    }

    // Reads a row, remaps its identifiers and copies its attached file under the new id
    public static boolean importRow(DbSession dbSession, String table, ResultSet rs, int idSrc, int idTo, PropertyMap mapGroups, PropertyMap mapRecords, String folderAttached) {
        // The row is read in columnNames order, and then three of its values are rewritten before
        // storing: the id, the STRINGS[93] reference and the group.
        PropertyMap record = readRecord(rs);

        record.put(STRINGS[27], Integer.valueOf(idTo));
        int idConst;
        // A positive STRINGS[93] value is translated through mapRecords, and zero or a negative
        // value becomes -1. For example, 12 with mapRecords {12→40} becomes 40, and 0 becomes -1,
        // the same value toRecordMap writes for this key.
        if (((Integer) record.get((Object) STRINGS[93])).intValue() > 0) {
            idConst = (Integer) mapRecords.get(Integer.valueOf(((Integer) record.get((Object) STRINGS[93])).intValue()));
        } else {
            idConst = -1;
        }

        record.put(STRINGS[93], Integer.valueOf(idConst));
        // The group is remapped through mapGroups unconditionally, with no positivity check as in
        // the step above.
        int idGroup = (Integer) mapGroups.get(Integer.valueOf(((Integer) record.get((Object) STRINGS[13])).intValue()));
        record.put(STRINGS[13], Integer.valueOf(idGroup));
        String attachedFile = (String) record.get((Object) STRINGS[49]);
        // A row with no attached file name is updated directly, without any file copy.
        if (CollectionUtil.isNullOrEmpty(attachedFile)) {
            return updateRecord(dbSession, table, record);
        }

        Path source = Paths.get(folderAttached, attachedFile);
        // The target file name is the new id followed by STRINGS[77] in the same folder. For
        // example, idTo 40 gives a name starting with "40". The record keeps the original file
        // name under STRINGS[49].
        Path cible = Paths.get(folderAttached, idTo + STRINGS[77]);
        // REPLACE_EXISTING lets a repeated import overwrite an earlier copy. COPY_ATTRIBUTES keeps
        // file attributes such as timestamps where the file system supports them.
        CopyOption[] options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES};

        try {
            Files.copy(source, cible, options);
        } catch (IOException exception) {
            // A failed copy is only logged, and the record is still updated below.
            Log.logger.error(Log.stackTrace(exception));
        }

        return updateRecord(dbSession, table, record);
    }

    /**
     * This follows the same copy-then-update flow as importRow, but it starts from an entity
     * rather than a row. Only the id is replaced, the file name is read from STRINGS[67], and the
     * target suffix is STRINGS[60].
     */
    public static boolean importAttachment(DbSession dbSession, String table, Entity entity, int idTo, String folderAttached) {
        PropertyMap record = toRecordMap(entity);
        record.put(STRINGS[27], Integer.valueOf(idTo));
        String attachedFile = (String) record.get((Object) STRINGS[67]);
        if (CollectionUtil.isNullOrEmpty(attachedFile)) {
            return updateRecord(dbSession, table, record);
        } else {
            Path source = Paths.get(folderAttached, attachedFile);
            Path cible = Paths.get(folderAttached, idTo + STRINGS[60]);
            CopyOption[] options = new CopyOption[]{StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES};

            try {
                Files.copy(source, cible, options);
            } catch (IOException exception) {
                Log.logger.error(Log.stackTrace(exception));
            }

            return updateRecord(dbSession, table, record);
        }
    }

    public static int countWhere(DbSession dbSession, String table, int idDoc) {
        // Passing -1 as the group makes countRows leave the group condition out of the query.
        return countRows(dbSession, table, -1, idDoc);
    }

    // Counts rows of a document, restricted to a group when idGroup is positive
    public static int countRows(DbSession dbSession, String table, int idGroup, int idDoc) {
        ResultSet rs = null;
        Statement statement = dbSession.createStatement(table, StatementMode.SIMPLE);

        int result = 0;
        // The query is built by concatenation. With idDoc 7 and idGroup 5 it becomes STRINGS[23] +
        // "7" + STRINGS[29] + "5". With idGroup 0 or -1 it is just STRINGS[23] + "7".
        String query = STRINGS[23] + idDoc + (idGroup > 0 ? STRINGS[29] + idGroup : "");

        try {
            rs = statement.executeQuery(query);
        } catch (Exception exception) {
            Log.logger.fatal(STRINGS[6] + exception.getMessage());
            Log.logger.fatal(STRINGS[46] + query);
        }

        if (rs != null) {
            try {
                // Only the first column of the first row is read. The method returns 0 when the
                // query fails, when no row comes back, or when reading fails.
                if (rs.next()) {
                    result = rs.getInt(1);
                }
            } catch (Exception exception) {
                Log.logger.fatal(STRINGS[44] + exception.getMessage());
            }

            try {
                rs.close();
            } catch (Exception exception) {
                Log.logger.fatal(STRINGS[84] + exception.getMessage());
            }
        }

        return result;
    }

    public static PropertyMap readRecord(ResultSet rs) {
        // Values are read using the positions in columnNames, so the row's columns must match that
        // list.
        return SqlExecutor.readRow(rs, columnNames);
    }

    // Returns the value of one column of the entity as text, or null when the column is not known
    public static String getFieldValue(Entity entity, String fieldName) {
        // The comparisons run in a fixed chain and the first match wins. fieldName must be
        // non-null, because equals is called on it.
        String result = null;
        Project project = AppContext3.getProject(entity);
        // Without a project, the method logs an error and returns null for every field, including
        // the id.
        if (project == null) {
            Log.logger.error(STRINGS[7] + entity.getName() + STRINGS[24]);
        } else if (fieldName.equals(STRINGS[27])) {
            result = String.valueOf(entity.getId());
        } else if (fieldName.equals(STRINGS[30])) {
            result = String.valueOf(entity.getClassId());
        } else if (fieldName.equals(STRINGS[69])) {
            result = String.valueOf(project.getDocument().getId());
        } else if (fieldName.equals(STRINGS[13])) {
            // This branch uses getGroupIndex, while toRecordMap and extractFields use getGroupId
            // for the same key.
            result = String.valueOf((int) entity.getGroupIndex());
        } else if (fieldName.equals(STRINGS[52])) {
            result = String.valueOf(entity.getCreatorId());
        } else if (fieldName.equals(STRINGS[73])) {
            result = entity.getSrcLocatorName();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[2])) {
            result = entity.getCreatorName();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[43])) {
            // java.sql.Date.toString yields only the day in yyyy-mm-dd form, so the time of day is
            // dropped.
            result = new Date(entity.getDateCreation().getTime()).toString();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[75])) {
            // When there is no last-modified date, the creation date is used instead.
            result = new Date(entity.getDateLastModified() == null ? entity.getDateCreation().getTime() : entity.getDateLastModified().getTime()).toString();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[3])) {
            result = entity.getClass().getName();
        } else if (fieldName.equals(STRINGS[92])) {
            result = entity.getName();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[87])) {
            result = "";
        } else if (fieldName.equals(STRINGS[96])) {
            // Boolean flags come back as "1" or "0", matching the integers toRecordMap stores.
            result = String.valueOf(entity.isDisplayedInTopView() ? 1 : 0);
        } else if (fieldName.equals(STRINGS[37])) {
            result = String.valueOf(entity.isDisplayedIn3D() ? 1 : 0);
        } else if (fieldName.equals(STRINGS[12])) {
            result = String.valueOf(entity.isDisplayedInPovView() ? 1 : 0);
        } else if (fieldName.equals(STRINGS[33])) {
            result = String.valueOf(entity.isDisplayedByDefault() ? 1 : 0);
        } else if (fieldName.equals(STRINGS[81])) {
            result = String.valueOf(entity.isPickingContributor() ? 1 : 0);
        } else if (fieldName.equals(STRINGS[62])) {
            result = entity.getComments();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[48])) {
            result = entity.getSiteNodePath();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[63])) {
            result = String.valueOf(entity.isAllowCommentEditing() ? 1 : 0);
        } else if (fieldName.equals(STRINGS[49])) {
            result = entity.getAttachedFile();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[53])) {
            result = entity.getHyperlink();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[15])) {
            result = entity.getSpecificData();
            if (result == null)
                result = "";
        } else if (fieldName.equals(STRINGS[83])) {
            result = "";
        } else if (fieldName.equals(STRINGS[42])) {
            // Timestamp.toString keeps the time of day and fractional seconds, unlike the
            // Date-based branches above.
            result = new Timestamp(entity.getDateCreation().getTime()).toString();
        } else if (fieldName.equals(STRINGS[22])) {
            result = new Timestamp(entity.getDateLastModified() == null ?entity.getDateCreation().getTime(): entity.getDateLastModified().getTime()).toString();
        } else if (fieldName.equals(STRINGS[94])) {
            result = "";
        } else if (fieldName.equals(STRINGS[57])) {
            // This branch serializes getMetadata() directly, while toRecordMap first loads it into
            // a new MetadataMap.
            result = entity.getMetadata().serialize();
            if (result == null)
                result = "";
        }

        return result;
    }

    public static PropertyMap toRecordMap(Entity obj) {
        PropertyMap resultMap = new PropertyMap();
        // The id and class name are put before the project check, but the whole map is dropped
        // when the project is missing.
        resultMap.put(STRINGS[27], Integer.valueOf((int) obj.getId()));
        resultMap.put(STRINGS[3], obj.getClass().getName());
        Project project = AppContext3.getProject(obj);
        if (project == null) {
            Log.logger.error(STRINGS[7] + obj.getName() + STRINGS[24]);
            return null;
        } else {
            resultMap.put(STRINGS[69], Integer.valueOf(project.getDocument().getId()));
            // Some keys get fixed values instead of entity data: STRINGS[93] gets -1, STRINGS[94]
            // gets 0, and STRINGS[87] and STRINGS[83] get an empty string.
            resultMap.put(STRINGS[93], Integer.valueOf(-1));
            resultMap.put(STRINGS[13], Integer.valueOf((int) obj.getGroupId()));
            resultMap.put(STRINGS[94], Integer.valueOf(0));
            resultMap.put(STRINGS[73], obj.getSrcLocatorName());
            resultMap.put(STRINGS[52], Integer.valueOf(obj.getCreatorId()));
            resultMap.put(STRINGS[2], obj.getCreatorName());
            // The creation moment is stored twice, here as a day-only Date and below as a
            // Timestamp under STRINGS[42]. The last-modified value is stored the same way, falling
            // back to the creation time in both forms.
            resultMap.put(STRINGS[43], new Date(obj.getDateCreation().getTime()));
            resultMap.put(STRINGS[75], obj.getDateLastModified() == null ? new Date(obj.getDateCreation().getTime()) : new Date(obj.getDateLastModified().getTime()));
            resultMap.put(STRINGS[92], obj.getName());
            resultMap.put(STRINGS[87], "");
            resultMap.put(STRINGS[37], Integer.valueOf(obj.isDisplayedIn3D() ? 1 : 0));
            resultMap.put(STRINGS[96], Integer.valueOf(obj.isDisplayedInTopView() ? 1 : 0));
            resultMap.put(STRINGS[12], Integer.valueOf(obj.isDisplayedInPovView() ? 1 : 0));
            resultMap.put(STRINGS[33], Integer.valueOf(obj.isDisplayedByDefault() ? 1 : 0));
            resultMap.put(STRINGS[81], Integer.valueOf(obj.isPickingContributor() ? 1 : 0));
            resultMap.put(STRINGS[62], obj.getComments());
            resultMap.put(STRINGS[53], obj.getHyperlink());
            resultMap.put(STRINGS[63], Integer.valueOf(obj.isAllowCommentEditing() ? 1 : 0));
            resultMap.put(STRINGS[15], obj.getSpecificData());
            resultMap.put(STRINGS[49], obj.getAttachedFile());
            resultMap.put(STRINGS[48], obj.getSiteNodePath());
            resultMap.put(STRINGS[83], "");
            resultMap.put(STRINGS[42], new Timestamp(obj.getDateCreation().getTime()));
            resultMap.put(STRINGS[22], new Timestamp(obj.getDateLastModified() == null ? obj.getDateCreation().getTime() : obj.getDateLastModified().getTime()));
            // The metadata is loaded into a fresh MetadataMap before it is serialized, and a null
            // result is stored as an empty string.
            MetadataMap metadataMap = new MetadataMap();
            metadataMap.load(obj.getMetadata());
            String stringMetadataMap = metadataMap.serialize();
            if (stringMetadataMap == null) {
                stringMetadataMap = "";
            }

            resultMap.put(STRINGS[57], stringMetadataMap);
            resultMap.put(STRINGS[30], Integer.valueOf(obj.getClassId()));

            return resultMap;
        }
    }

    public static Map<EntryField,Object> extractFields(Entity objViewer, Set<EntryField> fields){
        // An EnumMap iterates in the enum's declared order, whatever the order of the requested
        // set.
        Map<EntryField, Object> outputMap=new EnumMap<>(EntryField.class);

        // A null entity and an empty field set both give an empty map, not null.
        if(objViewer==null)
            return outputMap;

        if(CollectionUtil.isEmpty(fields))
            return outputMap;

        for(EntryField field : fields){
            switch (field){
                case ID:
                    outputMap.put(field,objViewer.getId());
                    break;
                case CLASSNAME:
                    outputMap.put(field,objViewer.getClass().getName());
                    break;
                case IDDE: {
                    Project project = AppContext3.getProject(objViewer);
                    // A missing project returns null, discarding any fields already collected,
                    // unlike the empty-map returns above.
                    if(project == null) {
                        Log.logger.error(STRINGS[98]+objViewer.getName()+STRINGS[9]);
                        return null;
                    }
                    outputMap.put(EntryField.IDDE,project.getDocument().getId());
                    break;
                }
                case CONSTITUANTID:
                    // The fixed values match toRecordMap: -1 here and 0 for SRCLOCATORID.
                    outputMap.put(EntryField.CONSTITUANTID,-1);
                    break;
                case GROUPID:
                    outputMap.put(EntryField.GROUPID,(int)objViewer.getGroupId());
                    break;
                case SRCLOCATORID:
                    outputMap.put(field,0);
                    break;
                case SRCLOCATORNAME:
                    outputMap.put(field,objViewer.getSrcLocatorName());
                    break;
                case CREATORID:
                    outputMap.put(field,objViewer.getCreatorId());
                    break;
                case CREATORNAME:
                    outputMap.put(field,objViewer.getCreatorName());
                    break;
                case DATECREATION:
                    outputMap.put(field,new Date(objViewer.getDateCreation().getTime()));
                    break;
                case DATELASTMODIFIED:
                    outputMap.put(field,objViewer.getDateLastModified()==null ? new Date(objViewer.getDateCreation().getTime()) : new Date(objViewer.getDateLastModified().getTime()));
                    break;
                case NAME:
                    outputMap.put(field,objViewer.getName());
                    break;
                case STATIONDRAWORDERS:
                case SRCLOCATORACQUISITIONKEY:
                    outputMap.put(field,"");
                    break;
                case DISPLAYEDIN3D:
                    // Flags stay Boolean here, while toRecordMap and getFieldValue turn them into
                    // 1 and 0.
                    outputMap.put(field,objViewer.isDisplayedIn3D());
                    break;
                case DISPLAYEDINTOPVIEW:
                    outputMap.put(field,objViewer.isDisplayedInTopView());
                    break;
                case DISPLAYEDINPOVVIEW:
                    outputMap.put(field,objViewer.isDisplayedInPovView());
                    break;
                case DISPLAYEDBYDEFAULT:
                    outputMap.put(field,objViewer.isDisplayedByDefault());
                    break;
                case PICKINGCONTRIBUTOR:
                    outputMap.put(field,objViewer.isPickingContributor());
                    break;
                case COMMENTS:
                    outputMap.put(field,objViewer.getComments());
                    break;
                case HYPERLINK:
                    outputMap.put(field,objViewer.getHyperlink());
                    break;
                case ALLOWCOMMENTEDITING:
                    outputMap.put(field,objViewer.isAllowCommentEditing());
                    break;
                case SPECIFICDATA:
                    outputMap.put(field,objViewer.getSpecificData());
                    break;
                case ATTACHEDFILE:
                    outputMap.put(field,objViewer.getAttachedFile());
                    break;
                case SITENODEPATH:
                    outputMap.put(field,objViewer.getSiteNodePath());
                    break;
                case DATECREATIONTS:
                    outputMap.put(field,new Timestamp(objViewer.getDateCreation().getTime()));
                    break;
                case DATELASTMODIFIEDTS:
                    outputMap.put(field,objViewer.getDateLastModified()==null ? new Timestamp(objViewer.getDateCreation().getTime()) : new Timestamp(objViewer.getDateLastModified().getTime()));
                    break;
                case METADATA: {
                    MetadataMap metadataMap = new MetadataMap();
                    metadataMap.load(objViewer.getMetadata());
                    // Unlike toRecordMap, a null serialization result is stored as is and not
                    // replaced by an empty string.
                    outputMap.put(field,metadataMap.serialize());
                    break;
                }
                case CLASSID:
                    outputMap.put(field,objViewer.getClassId());
                    break;
                // Enum constants without a case add nothing to the map.
                default:
                    break;
            }
        }

        return outputMap;
    }

    public static List<PropertyMap> toRecords(List<Entity> objs) {
        // objs must be non-null, because size() is called on it.
        List<PropertyMap> list = new ArrayList<>(objs.size());
        for(Entity obj : objs) {
            // Null entities are skipped. An entity without a project still adds the null that
            // toRecordMap returns.
            if(obj != null) {
                list.add(toRecordMap(obj));
            }
        }

        return list;
    }

    public static boolean writeWorkbook(DbSession dbSession, String table, XSSFWorkbook book) {
        // Unlike the other calls, which use STRINGS[82] and STRINGS[76], this one passes
        // STRINGS[55] and STRINGS[18].
        return SqlExecutor.importWorkbook(dbSession, table, STRINGS[55], STRINGS[18], columnNames, book);
    }
}
