/*
 * Maps item records to a database table. Every SqlExecutor call receives the same columnKeys list
 * built in the static initializer, and the other fixed table strings come from the decoded strings
 * table. validateRecord creates the table and adds columns, clearRecord empties it, the check
 * methods compare rows with an item or a property map, and updateItems writes column values for a
 * set of ids. Reading goes through queryResultSet and loadItems, which turn each row into a Model
 * via rowFromResultSet, while getItemField renders one field of an item as text.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/** SQL access to the item table */
public class ItemQueries
{
    /**
     * Column list in table order, shared by every SqlExecutor call here. It draws on the strings
     * table, so it can only be built after that table is filled.
     */
    private static String[] columnKeys;
    private static final String[] strings;
    
    static {
        // Sized for 50 entries across both packed strings; columnKeys reads indexes up to 48 and
        // getItemField reads up to 49.
        String[] decoded = new String[50];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 4;
        int position = -1;
        int key = 69;
        boolean lastPart = false;
        while(position + 1 < packedLength) {
            position++;
            decoded[count++] = decode(packed.substring(position, position + chunkLength), key);
            position += chunkLength;
            if(position < packedLength) {
                // the character after each chunk gives the length of the next one
                chunkLength = packed.charAt(position);
                continue;
            }
            if(lastPart) {
                break;
            }
            // continue with the second packed string and its own key
            lastPart = true;
            packed = "";
            packedLength = packed.length();
            // The second packed string starts with an 8-character chunk instead of 4.
            chunkLength = 8;
            position = -1;
            key = 115;
        }
        strings = decoded;
        columnKeys = new String[] {
            strings[22], strings[18], strings[0], strings[32], strings[29], strings[32], strings[42], strings[1], strings[41], strings[44],
            strings[37], strings[33], strings[9], strings[46], strings[3], strings[20], strings[10], strings[13], strings[11], strings[34],
            strings[6], strings[12], strings[40], strings[7], strings[48], strings[13],
        };
    }
    
    /** Decodes one chunk of the packed string table */
    private static String decode(String chunk, int key)
    {
        // Uses the same scheme as the first part: each character is XORed with key ^ mask, where
        // the mask repeats every seven positions. The chunk must be non-empty because index 0 is
        // read before the length test.
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            int mask;
            switch(index % 7) {
            case 0:
                mask = 37;
                break;
            case 1:
                mask = 127;
                break;
            case 2:
                mask = 87;
                break;
            case 3:
                mask = 80;
                break;
            case 4:
                mask = 79;
                break;
            case 5:
                mask = 118;
                break;
            default:
                mask = 88;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while(index < chars.length);
        return new String(chars).intern();
    }
    
    public static boolean validateRecord(DbSession session, String tableName)
    {
        // Creates the table if needed, with strings[22] as its key column; each ensureColumn call
        // after it then checks one more column.
        SqlExecutor.ensureTable(session, tableName, strings[21], strings[16], columnKeys, new String[] { strings[22] });

        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[37]);
        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[9]);
        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[3]);
        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[10]);
        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[11]);
        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[6]);
        SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[40]);
        // Only this last call's result is returned, and the earlier calls' results are not
        // combined into it.
        return SqlExecutor.ensureColumn(session, tableName, strings[21], strings[16], columnKeys, strings[48]);
    }
    
    public static void clearRecord(DbSession session, String tableName)
    {
        // strings[22] is the same key column that ensureTable declares.
        SqlExecutor.clearTable(session, tableName, strings[21], strings[16], columnKeys, strings[22]);
    }
    
    public static boolean checkRowValues(DbSession session, String tableName, PropertyMap jg)
    {
        return SqlExecutor.matchesValues(session, tableName, strings[16], columnKeys, jg);
    }
    
    public static boolean checkItemValues(DbSession session, String tableName, Model item)
    {
        // A null item counts as not matching instead of reaching toProperties.
        if(item == null) {
            return false;
        }
        return SqlExecutor.matchesValues(session, tableName, strings[16], columnKeys, item.toProperties());
    }
    
    public static int countById(DbSession session, String tableName, int itemId, ItemCollection collection)
    {
        // Wraps the single id so that it follows the same chunked path as a list.
        List<Integer> itemIdList = CollectionUtil.listOf(new Integer[] { Integer.valueOf(itemId) });
        return countByIdList(session, tableName, itemIdList, collection);
    }
    
    public static int countByIdList(DbSession session, String tableName, List<Integer> idList, ItemCollection collection)
    {
        int updatedCount = 0;
        // Nothing is queried for an empty list, so 0 is returned.
        if(CollectionUtil.isEmpty(idList)) {
            return updatedCount;
        }
        // -1 stands for no selection. collection must be non-null because getSelected is called on
        // it.
        int avoidId = -1;
        if(collection.getSelected(false) != null) {
            avoidId = (int) collection.getSelected(false).getId();
        }
        List<List<String>> idSetList = new ArrayList<List<String>>();
        List<String> idSet = new ArrayList<String>();
        idSetList.add(idSet);
        for(Integer currentId : idList) {
            // If the currently selected item is among the ids, the selection is cleared.
            if(currentId == avoidId) {
                collection.setSelected((Model) null, true);
            }
            // split the ids into several sets to build the queries
            if(idSet.size() > 10000) {
                idSet = new ArrayList<String>();
                idSetList.add(idSet);
            }
            idSet.add(String.valueOf(currentId));
        }
        for(List<String> currentIdSet : idSetList) {
            // Runs one query per set and adds up the returned counts.
            updatedCount += DbSession.executeIdQuery(session, tableName, strings[8], currentIdSet);
        }
        // The logged count is the number of ids passed in, which can differ from updatedCount.
        Log.logger.debug(strings[23] + idList.size() + strings[2]);
        return updatedCount;
    }
    
    private static boolean checkRowKeys(DbSession session, String tableName, PropertyMap jg)
    {
        // Passes the key column strings[22], which the matchesValues calls do not receive.
        return SqlExecutor.matchesKey(session, tableName, strings[16], columnKeys, strings[22], jg);
    }
    
    public static boolean checkItemKeys(DbSession session, String tableName, Model item)
    {
        if(item == null) {
            return false;
        }
        assert(item.getId() != 1L);
        if(item.getId() == 1L) {
        }
        if(item.getId() == 1L) {
            assert(Boolean.TRUE);
        }
        // A null item has already returned false above; otherwise the item's properties go to the
        // key check.
        return checkRowKeys(session, tableName, item.toProperties());
    }
    
    /**
     * Execute the query and return the ResultSet
     *
     * @return the ResultSet
     */
    public static ResultSet queryResultSet(DbSession session, String tableName, int factor, boolean onlyActive)
    {
        // factor is passed through together with ColumnType.INT and onlyActive. The returned
        // ResultSet stays open, and loadItems closes it after reading.
        ResultSet resultSet = SqlExecutor.queryRows(session, tableName, strings[5], strings[28], columnKeys, strings[19],
                                                                                        factor, ColumnType.INT, onlyActive, strings[4]);
        return resultSet;
    }
    
    public static List<PropertyMap> loadItems(DbSession session, String tableName, int documentId)
    {
        ArrayList<PropertyMap> controllers = null;
        ResultSet itemResultSet;
        Context2.prepare();
        itemResultSet = queryResultSet(session, tableName, documentId, true);
        // When the query yields no ResultSet, the method returns null rather than an empty list.
        if(itemResultSet != null) {
            controllers = new ArrayList<PropertyMap>();
            try {
                while(itemResultSet.next()) {
                    PropertyMap rowProperties = ItemQueries.rowFromResultSet(itemResultSet);
                    Model item = Model.fromProperties(rowProperties);
                    if(item.isEnabled()) {
                    }
                    PropertyMap controllerProperties = new PropertyMap();
                    controllerProperties.put(strings[35], item);
                    // The row's strings[37] value must be an Integer; a null or another type
                    // throws inside the try, ends the loop and is logged.
                    controllerProperties.put(strings[24], Integer.valueOf(((Integer) rowProperties.get(strings[37])).intValue()));
                    controllers.add(controllerProperties);
                }
            } catch(Exception ex) {
                // Rows read before the failure stay in the returned list.
                Log.logger.fatal(strings[27] + ex.getMessage());
            }
            // Closing sits in its own try so that it still runs after a read failure.
            try {
                itemResultSet.close();
            } catch(Exception ex) {
                Log.logger.fatal(strings[39] + ex.getMessage());
            }
        }
        return controllers;
    }
    
    public static PropertyMap rowFromResultSet(ResultSet resultSet)
    {
        // Reads the current row using the column order in columnKeys.
        return SqlExecutor.readRow(resultSet, columnKeys);
    }
    
    public static String getItemField(Model item, String constant)
    {
        // Stays null when the constant matches no branch.
        String str = null;
        Document4 document = AppContext.getDocument(item);
        // The document is looked up for every constant, although only the project-id branch uses
        // it; when it is missing, the method logs and returns null.
        if(document == null) {
            Log.logger.error(strings[17] + item.getName() + strings[14]);
            return null;
        }
        // constant must be non-null since equals is called on it; the branches are tested in order
        // and the first equal one wins.
        if(constant.equals(strings[47])) {
            str = String.valueOf(item.getIndex());
        } else if(constant.equals(strings[22])) {
            str = String.valueOf(item.getId());
        } else if(constant.equals(strings[0])) {
            str = String.valueOf(document.getProject().getId());
        } else if(constant.equals(strings[25])) {
            // An item without a parent yields 0.
            str = String.valueOf(item.getParent() != null ? item.getParent().getId() : 0L);
        } else if(constant.equals(strings[49])) {
            // Uses the modification date when it is set, otherwise the creation date;
            // Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form.
            Timestamp timestamp = item.getModificationDate() != null ? new Timestamp(item.getModificationDate().getTime()) : new Timestamp(item.getCreationDate().getTime());
            str = timestamp.toString();
        } else if(constant.equals(strings[45])) {
            str = item.getOwner().getLabel();
        } else if(constant.equals(strings[26])) {
            str = new Timestamp(item.getCreationDate().getTime()).toString();
        } else if(constant.equals(strings[38])) {
            str = item.getName();
            if(str == null) {
                str = "";
            }
        } else if(constant.equals(strings[31])) {
            str = item.getDescription();
            if(str == null) {
                str = "";
            }
        } else if(constant.equals(strings[36])) {
            str = String.valueOf(item.getOrder());
        } else if(constant.equals(strings[43])) {
            str = item.getComment();
            if(str == null) {
                str = "";
            }
        } else if(constant.equals(strings[15])) {
            // Joins the colour components with single spaces; for example, red 255, green 128 and
            // blue 0 give "255 128 0".
            str = new StringBuilder(String.valueOf(item.getColor().getRed())).append(" ").append(item.getColor().getGreen())
                                    .append(" ").append(item.getColor().getBlue()).toString();
        } else if(constant.equals(strings[30])) {
            // Enabled is written as 1 and disabled as 0.
            str = String.valueOf(item.isEnabled() ? 1 : 0);
        }
        return str;
    }
    
    public static boolean updateItems(DbSession session, String tableName, List<Model> itemArray, PropertyMap jg)
    {
        // No ids means no update, which is reported as false.
        if(itemArray == null || itemArray.size() == 0) {
            return false;
        }
        String[] columnArray = new String[jg.size()];
        String[] valueArray = new String[jg.size()];
        // build the arrays of column names and values
        int i = 0;
        // Columns and values share an index and follow jg's iteration order; String.valueOf turns
        // a null value into the text null.
        for(Map.Entry<String, Object> pair : jg.entrySet()) {
            String key = pair.getKey();
            String label = String.valueOf(pair.getValue());
            columnArray[i] = key;
            valueArray[i] = label;
            i++;
        }
        String[] idArray = new String[itemArray.size()];
        i = 0;
        for(Model item : itemArray) {
            idArray[i] = String.valueOf(item.getId());
            i++;
        }
        // Passes the key column strings[22] together with the ids that select the rows.
        return SqlExecutor.updateRows(session, tableName, strings[21], strings[16], columnKeys, columnArray, valueArray, strings[22], idArray);
    }
    
    public static boolean updateItem(DbSession session, String tableName, Model model, PropertyMap jg)
    {
        ArrayList<Model> modelList = new ArrayList<Model>();
        // Wraps one model so the list path is reused; the list always has one element, so the
        // empty-list check never returns false here.
        modelList.add(model);
        return updateItems(session, tableName, modelList, jg);
    }
    
    public static boolean checkWorkbook(DbSession session, String tableName, XSSFWorkbook workbook)
    {
        // Hands the whole workbook to SqlExecutor together with this table's columns.
        return SqlExecutor.importWorkbook(session, tableName, strings[21], strings[16], columnKeys, workbook);
    }
}
