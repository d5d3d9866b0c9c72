/*
 * Serves Swing a fixed five-row, five-column table whose titles and text cells come from a string
 * table decoded once at class load. Each row holds three text cells, an Integer and a Boolean.
 * Edits write straight into the data array and notify listeners. When the shared config's enabled
 * flag is set, each edit is printed before it is stored and the whole table is printed after.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class DebugTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    private String[] columnNames;

    private Object[][] data;

    final DebugConfig config;

	private static final String[] messages;

	// decodes the string table from two encoded blocks, each with its own seed
	static {
		// Sized for the 27 entries that the constructor and the log output index, 0 through 26.
		String[] decoded = new String[27];
		int count = 0;
		String str = "";
		int dataLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		int seed = 14;
		boolean secondBlock = false;
		while (pos + 1 < dataLength) {
			pos++;
			char[] chars = str.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 61;
					break;
				case 4:
					mask = 107;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 86;
					break;
				}
				// Each character is XORed with the seed combined with a mask picked by its
				// position modulo 7, so the key repeats every seven characters; each later chunk
				// length is read from the character following a chunk.
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = str.charAt(pos);
				continue;
			}
			// Once the first block is used up, the state is reset for the second block; reaching
			// the end of that one stops the loop.
			if (secondBlock) {
				break;
			}
			str = "";
			dataLength = "".length();
			chunkLength = '\u001a';
			pos = -1;
			seed = 51;
			secondBlock = true;
		}
		messages = decoded;
	}

    DebugTableModel(DebugConfig config) {
        super();
        this.config = config;
        columnNames = new String[]{messages[0], messages[13], messages[17], messages[24], messages[15]};

        data = new Object[][] {{messages[9], messages[22], messages[11], new Integer(5), new Boolean(false) },
                               { messages[19], messages[18], messages[3], new Integer(3), new Boolean(true) },
                               { messages[26], messages[8], messages[12], new Integer(2), new Boolean(false) },
                               { messages[4], messages[14], messages[23], new Integer(20), new Boolean(true) },
                               { messages[20], messages[6], messages[1], new Integer(10), new Boolean(false) }

                               };
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return data.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    @Override
    public Class<? extends Object> getColumnClass(int c) {
        // The class is taken from row 0's value, so a JTable sees column 3 as Integer and column 4
        // as Boolean and picks matching renderers and editors.
        return getValueAt(0, c).getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // Columns 0 and 1 are read-only; columns 2, 3 and 4 accept edits.
        if (col < 2) {
            return false;
        } 
        return true;
    
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if(config.enabled) {
            System.out.println(messages[21] + row + "" + col +  messages[7] + value + messages[2] + value.getClass() + "");
        }
        data[row][col] = value;
        fireTableCellUpdated(row, col);
        
        if(config.enabled) {
            System.out.println(messages[5]);
            dumpData();
        }
    }
    
    /**
     * Prints one line per row: a row label with its index, then every cell behind a separator,
     * followed by a closing line.
     */
    private void dumpData(){
        int numRows = getRowCount();
        int numCols = getColumnCount();
        int i = 0;
        while(i < numRows){
            System.out.print(messages[16] + i + "");
            int j = 0;
            while(j < numCols){
                System.out.print(messages[10] + data[i][j]);
                j ++;
            }
            System.out.println();
            i ++;
        }

        System.out.println(messages[25]);
    }
}
