/*
 * Backs a Swing table with a growable list of FileEntry records, one per row, with ten columns
 * whose titles and value classes come from the FileColumn constants. Reads and writes map the
 * column index through the static ColumnLayout.columns array to a FileColumn, then to the matching
 * FileEntry getter or setter. Adding or removing a row changes the list and fires a full
 * data-changed event; callers that change entries directly call refresh or updateRows to tell
 * listeners. An exception during a cell read or write is logged with a message from a decoded
 * string table and is not passed on.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {
    
    private static final long serialVersionUID = -1849750454719642016L;

    /**
     * Live backing list: getRows hands out this same reference, so changes made through it reach
     * listeners only after refresh or updateRows.
     */
    List<FileEntry> rows = new ArrayList<FileEntry>();

    String[] columnNames = { 
                        FileColumn.FILETYPE.getTitle(),
        					FileColumn.FILEPATH.getTitle(),
        					FileColumn.FILENAME.getTitle(),
        					FileColumn.FILEEXT.getTitle(),
        					FileColumn.ID.getTitle(),
        					FileColumn.OUTPUTNAME.getTitle(),
        					FileColumn.POSITION.getTitle(),
        					FileColumn.STATUS.getTitle(),
        					FileColumn.STATE.getTitle(),
        					FileColumn.COMMENT.getTitle()
                    };

    Class<?>[] columnClasses = { 
    				FileColumn.FILETYPE.getValueClass(),
    				FileColumn.FILEPATH.getValueClass(),
    				FileColumn.FILENAME.getValueClass(),
    				FileColumn.FILEEXT.getValueClass(),
    				FileColumn.ID.getValueClass(),
    				FileColumn.OUTPUTNAME.getValueClass(),
    				FileColumn.POSITION.getValueClass(),
    				FileColumn.STATUS.getValueClass(),
    				FileColumn.STATE.getValueClass(),
    				FileColumn.COMMENT.getValueClass()
    };
    
    final ColumnLayout owner;
	
	FileTableModel(ColumnLayout owner) {
	    super();
	    this.owner = owner;
	}

	public void refresh(){
	    fireTableDataChanged();
	}
  
	public void updateRows(int start, int end) {
	    fireTableRowsUpdated(start, end);
	}
	
	public void removeRow(int row) {
	    // Later rows shift up one index, and the full-data event covers that reordering.
	    rows.remove(row);
	    fireTableDataChanged();
	}
	
	@Override
	public int getRowCount() {
	    return rows.size();
	}
	
	@Override
	public int getColumnCount() {
	    return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
	    try {
    	    // A columnIndex outside ColumnLayout.columns or a rowIndex outside the list throws;
    	    // the catch logs it and the method returns null.
    	    switch(ColumnLayout.columns[columnIndex]) {
    	        case FILETYPE:
    	            return (Object) rows.get(rowIndex).getFileType();
    	        case ID:
    	            return (Object) rows.get(rowIndex).getId();
    	        case FILENAME:
    	            return (Object) rows.get(rowIndex).getFileName();
    	        case FILEEXT:
    	            return (Object) rows.get(rowIndex).getFileExt();
    	        case FILEPATH:
    	            return (Object) rows.get(rowIndex).getFilePath();
    	        case POSITION:
    	            return (Object) rows.get(rowIndex).getPosition();
    	        case COMMENT:
    	            return (Object) rows.get(rowIndex).getComment();
    	        case STATUS:
    	            return (Object) rows.get(rowIndex).getStatus();
    	        case STATE:
    	            return (Object) rows.get(rowIndex).getState();
    	        case OUTPUTNAME:
                    return (Object) rows.get(rowIndex).getOutputName();
    	    }
	    } catch(Exception e) {
	        Log.logger.error(messages[1] + e.toString());
	    }
	    return null;
	}
	
	public List<FileEntry> getRows() {
	    return this.rows;
	}
	
	public FileEntry getRow(int rowIndex) {
	    return rows.get(rowIndex);
	}
	
	public int addRow(FileEntry fe) {
	    rows.add(fe);
		// Index of the appended row, read before the event fires: with 3 rows already present, the
		// new row's index is 3.
		int c = getRowCount()-1;
	    fireTableDataChanged();
		return c;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
	    return columnNames[columnIndex];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnClasses[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell can be edited through a JTable, so setValueAt runs only when called directly.
		return false;
	}
	
	@Override
	public void setValueAt(Object value,int rowIndex, int columnIndex) {
        try {
    	    // Each case casts value to the type its setter takes; a value of another type throws
    	    // ClassCastException, which is logged, leaving the row unchanged and firing no event.
    	    switch(ColumnLayout.columns[columnIndex]) {
    	        case FILETYPE:
    	            rows.get(rowIndex).setFileType((ItemValue)value);
    	            break;
    	        case ID:
    	            rows.get(rowIndex).setId(((Integer)value).intValue());
    	            break;
    	        case FILENAME:
    	            rows.get(rowIndex).setFile((String)value);
    	            // FILENAME, FILEEXT and FILEPATH all hand the value to setFile.
    	            break;
    	        case FILEEXT:
                    rows.get(rowIndex).setFile((String)value);
                    break;
    	        case FILEPATH:
    	            rows.get(rowIndex).setFile((String)value);
    	            break;
    	        case COMMENT:
    	            rows.get(rowIndex).setComment((String)value);
    	            break;
    	        case STATUS:
                    rows.get(rowIndex).setStatus(((Integer) value).intValue());
                    break;
    	        case STATE:
                    rows.get(rowIndex).setState(((Integer) value).intValue());
    	            break;
    	        case POSITION:
    	            rows.get(rowIndex).setPosition((String) value);
    	            break;
    	        case OUTPUTNAME:
    	            rows.get(rowIndex).setOutputName((String) value);
    	            break;
    	        default:
    	            // A column with no case returns without firing an update.
    	            return;
    	    }
            fireTableRowsUpdated(rowIndex, columnIndex);
        } catch(Exception e) {
            Log.logger.error(messages[0] + e.toString());
        }
	}
	
	private static final String[] messages;

	// decodes the string table: chunks are prefixed by their length and XORed with a repeating key
	static {
		// Two entries: index 0 prefixes write errors and index 1 prefixes read errors.
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0016';
		int pos = -1;
		while (pos + 1 < dataLength) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 60;
					break;
				case 1:
					mask = 114;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 41;
					break;
				case 5:
					mask = 84;
					break;
				default:
					mask = 39;
					break;
				}
				// The key is the constant 29 combined with a mask that cycles every seven
				// positions; each later chunk length is read from the character following a chunk.
				chars[j] = (char) (chars[j] ^ (29 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		messages = decoded;
	}
}
