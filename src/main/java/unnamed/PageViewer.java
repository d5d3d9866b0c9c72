/*
 * Reads an index file of key and path lines into ItemRecord3 records, each pairing a left and a
 * right image. It then attaches marker points from a companion coordinates file and lists the
 * records in a tree table. showEntry loads one record's two images into the left and right panels
 * with their markers, and the coordinates or a text listing can be written back out. open must run
 * first because it sets coordsPath, which loadEntries passes to loadCoordinates before handing the
 * list to setEntries. The loaders use the shared current field as a cursor, and showEntry uses it
 * as the shown record.
 */
package unnamed;

import geom.Point2;
import geom.PointStyle;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JTable;

/**
 * Receives selection events from the views through Listener.onSelect.
 */
@SuppressWarnings("unused")
public class PageViewer implements Listener{
	
	/**
	 * Replaced by a fresh list on each loadEntries call, so older references keep the previous
	 * records.
	 */
	public ArrayList<ItemRecord3> entries = null;
	
	/**
	 * showEntry draws into these two panels and their title views, so they must be assigned before
	 * it runs.
	 */
	public ImagePanel leftView = null;
	public ImagePanel rightView = null;
	
	public ItemTree treeController = null;
	public TreeTable2 treeTable = null;
	
	/**
	 * Used as a cursor by both loaders and as the displayed record by showEntry, so a load
	 * overwrites the selection.
	 */
	public ItemRecord3 current = null;
	
	public String indexPath = null;
	public String coordsPath = null;
	
	public DockableView leftTitle = null;
	public DockableView rightTitle = null;
	/**
	 * The keys, labels and messages used below are looked up here by index, so the order of
	 * entries must not change.
	 */
	private static final String[] strings;
	
	// the string table is stored XOR-masked in length-prefixed segments
	static {
		// There are 48 slots and count grows by one per segment across both parts, so more
		// segments would overflow the array.
		String[] decoded = new String[48];
		int count = 0;
		for (int part = 0; part < 2; part++) {
			String data = part == 0 ? "" : "";
			int key = part == 0 ? 12 : 60;
			// Part 0's first segment is 4 chars long and part 1's is 41, the value of ')'; each
			// later length is read from the data itself.
			int segmentLength = part == 0 ? 4 : ')';
			int pos = 0;
			while (pos < data.length()) {
				char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
				for (int n = 0; n < chars.length; n++) {
					int mask;
					switch (n % 7) {
					case 0:
						mask = 50;
						break;
					case 1:
						mask = 86;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 88;
						break;
					case 4:
						mask = 62;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 52;
						break;
					}
					// XOR with the same value is its own inverse; the mask depends on the char's
					// position within its segment modulo 7, so position 9 uses the case-2 mask.
					chars[n] = (char) (chars[n] ^ (key ^ mask));
				}
				decoded[count++] = new String(chars).intern();
				pos += segmentLength;
				if (pos >= data.length()) {
					break;
				}
				// The char right after a segment holds the next segment's length and is consumed,
				// so with length 4 the next length sits at offset 4 and its data starts at 5.
				segmentLength = data.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}
	
	public PageViewer(){
		this.entries = new ArrayList<ItemRecord3>();
		this.treeController = new ItemTree(this);
	}
	
	public void open(String aFileName, boolean aLoadEntries, boolean aLoadCoords){
		this.indexPath = aFileName;
		// pos marks the last separator, so startPath keeps it and idxName is everything after;
		// coordsPath is the same directory with a table prefix added before the index file name.
		int pos = this.indexPath.replace("", "").lastIndexOf("");
		String startPath = this.indexPath.substring(0, pos + 1);
		String idxName = this.indexPath.substring(pos + 1);
		coordsPath = startPath + strings[34] + idxName;
		if (aLoadEntries) {
			this.loadEntries(this.indexPath, aLoadCoords);
		}
	}
	
	public void loadEntries(String aIndex, boolean aLoadCoords){
		// Only the switch fall-through below tests this value; when it is null each key updates
		// just its own fields.
		String reason = ImagePanel.getReason();
		this.entries = new ArrayList<ItemRecord3>();
		do {
			try{
				String root = "";
				// Without coordinates mode root stays empty, so paths from the file are used
				// exactly as written.
				if (aLoadCoords) {
					File idxFile = new File(aIndex);
					root = idxFile.getParent();
					root = root.replace("", "") + "";
				}
				FileReader fileReader = new FileReader(aIndex);
				BufferedReader br = new BufferedReader(fileReader);
				this.current = null;
				for (;;){
					String strLine = br.readLine();
					if (strLine == null) {
						// A record is passed to Archive.add when the next first-stage key starts a
						// new record or at end of file, so the last record is archived too.
						if (this.current != null) Archive.add(this.current);
						break;
					}
					String[] rowData = strLine.split(strings[19]);
					// Lines that do not split into at least a key and a path are skipped, as are
					// unknown keys via continue.
					if (rowData.length > 1){
						String recName = rowData[0];
						String filePath = rowData[1];
						int stage;
						if (recName.equals(strings[29])) {
							stage = 0;
						} else if (recName.equals(strings[44])) {
							stage = 1;
						} else if (recName.equals(strings[23])) {
							stage = 2;
						} else if (recName.equals(strings[15])) {
							stage = 3;
						} else {
							continue;
						}
						// each key starts at its own stage; with a reason set the later stages run as well
						switch(stage)
						{
						case 0:
							if (this.current != null) Archive.add(this.current);
							this.current = new ItemRecord3();
							// The record joins entries as soon as its first key is seen, so later
							// keys in the file fill the most recent record.
							this.entries.add(this.current);
							this.current.leftPath = filePath.trim();
							this.current.leftPath = root + this.current.leftPath;
							File fullName = new File(this.current.leftPath);
							this.current.leftDir = fullName.getParent();
							if (reason == null) break;
						case 1:
							this.current.leftImagePath = ( this.current.leftDir + "" + filePath.trim() ).replace("", "");
							if (reason == null) break;
						case 2:
							this.current.rightPath = filePath.trim();
							this.current.rightPath = root + this.current.rightPath;
							int pf = this.current.rightPath.lastIndexOf("");
							// The name is the text after the last separator match in rightPath,
							// then cut before a second lastIndexOf match.
							this.current.name = this.current.rightPath.substring(pf + 1);
							pf = this.current.name.lastIndexOf("");
							this.current.name = this.current.name.substring(0, pf);
							// The label carries the record's 1-based position, for example the
							// third record gets the table prefix plus 3.
							this.current.label = strings[0] + this.entries.size();
							fullName = new File(this.current.rightPath);
							this.current.rightDir = fullName.getParent();
							if (reason == null) break;
						case 3:
							this.current.rightImagePath = this.current.rightDir + "" + filePath.trim();
							new File( this.current.rightImagePath ).exists();
							break;
						}
					}
				}
				br.close();
				br = null;
				fileReader.close();
				fileReader = null;
				break;
			}	catch ( Exception e ){
				Log.logger.debug(Log.stackTrace(e));			
				JOptionPane.showMessageDialog(null,
						strings[45] + aIndex + strings[32] + Log.stackTrace(e),
						strings[16],
						JOptionPane.ERROR_MESSAGE);
				return;
			}
		} while (false);
		loadCoordinates(this.coordsPath);
		setEntries(this.entries);
	}
	
	public void loadCoordinates(String aPath){
		String reason = ImagePanel.getReason();
		do {
			try{		    
				File cf = new File(aPath);
				// With no coordinates file the records keep their current markers and hasCoords
				// flags.
				if( !cf.exists() ){
					Log.logger.debug(strings[46] + aPath);
					return;
				}
				FileReader fileReader = new FileReader(aPath);
				BufferedReader br = new BufferedReader(fileReader);
				this.current = null;
				for (;;){
					String strLine = br.readLine();
					if (strLine == null){
						break;
					}
					Point2 p1 = null, p2 = null;
					String rFileName = strLine;
					// Lines with a separator carry a name plus two fields of "x y" floats; other
					// lines are just a name and leave both points null.
					if( strLine.contains("") ){
						String[] a2 = strLine.split("");
						rFileName = a2[0].trim();
						String[] a3 = a2[1].split(" ");
						float x1 = Float.parseFloat(a3[0].trim());
						float y1 = Float.parseFloat(a3[1].trim());
						p1 = new Point2(x1,y1);
						a3 = a2[2].split(" ");
						float x2 = Float.parseFloat(a3[0].trim());
						float y2 = Float.parseFloat(a3[1].trim());
						p2 = new Point2(x2,y2);
					}else{
						rFileName = strLine.trim();
					}
					if( !rFileName.equals("") ){
					}else{
						continue;
					}
					String rFName = rFileName.replace("", "");
					rFName = rFName.replace(strings[3], "");
					int ppos = rFName.indexOf(strings[31]);
					if( ppos > -1 ){
						// The kept text starts 10 characters after the start of the match, for
						// example a match at index 5 keeps index 15 onward.
						rFName = rFName.substring(ppos + 0x0a);
					}
					this.current = null;
					// Each record's rightPath is trimmed in a similar way and compared without
					// case; the first match wins, so duplicate names only update the earliest
					// record.
					for( ItemRecord3 crec : this.entries ){
						String tmp = crec.rightPath.replace("", "");
						tmp = tmp.replace(strings[11], "");
						ppos = tmp.indexOf(strings[9]);
						if( ppos > -1 ){
							tmp = tmp.substring(ppos + 0x0a);
						}
						if( tmp.equalsIgnoreCase(rFName) ){
							this.current = crec;
							break ;
						}
					}
					if( this.current != null ){
						this.current.hasCoords = true;
						// A name without points still sets hasCoords but keeps any existing
						// markers.
						if( p1 != null && p2 != null ){
							this.current.leftMarker = new ImageHolder(null);
							this.current.leftMarker.setPoint(p1);
							this.current.rightMarker = new ImageHolder(null);
							this.current.rightMarker.setPoint(p2);
						}
					}
				}			
				br.close();
				br = null;
				fileReader.close();
				fileReader = null;
				break;
			}	catch ( Exception e ){
				Log.logger.debug(Log.stackTrace(e));			
			}
		} while (false);
	}
	
	public void saveCoordinates(String aPath){
		String reason = ImagePanel.getReason();
		PrintWriter writer = null;
		try {
			FileWriter fileWriter = new FileWriter(aPath);
			writer = new PrintWriter(fileWriter);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		// If the file cannot be opened the failure is only logged and nothing is written.
		if (writer == null){
			return;
		}
		// Only records with hasCoords get a line; both points are appended only when both markers
		// hold a point, otherwise the line is the bare rightPath.
		for (ItemRecord3 rec : this.entries){
			if( rec.hasCoords ){
				String save = rec.rightPath;
				String p1str = null;
				String p2str = null;
				if( rec.leftMarker != null && rec.leftMarker.getPoint() != null ){
					Point2 p = rec.leftMarker.getPoint();
					p1str = p.x + " " + p.y;
				}
				if( rec.rightMarker != null && rec.rightMarker.getPoint() != null ){
					Point2 p = rec.rightMarker.getPoint();
					p2str = p.x + " " + p.y;
				}
				if( p1str != null && p2str != null ){
					save = save + "" + p1str + "" + p2str;
				}
				writer.println(save);
			}
		}
		writer.close();
	}
	
	public void exportEntries(String aPath){
		String reason = ImagePanel.getReason();
		PrintWriter writer = null;
		try {
			FileWriter fileWriter = new FileWriter(aPath);
			writer = new PrintWriter(fileWriter);
		} catch (IOException e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		if (writer == null){
			return;
		}
		for (ItemRecord3 rec : this.entries){
			writer.println(strings[1] + rec.leftPath);
			writer.println(strings[12] + rec.leftImagePath);
			writer.println(strings[35] + rec.rightPath);
			writer.println(strings[30] + rec.rightImagePath);
			if( rec.hasCoords ){
				writer.println(strings[27]);
			}
			// println of "\n" writes a newline plus the line separator, leaving blank lines
			// between record blocks.
			writer.println("\n");
		}
		writer.close();
	}

	public void setEntries(ArrayList<ItemRecord3> aEntries) {
		String reason = ImagePanel.getReason();
		this.treeController.setItems( aEntries );
		String[] columnNames = new String[] {strings[8], strings[41], strings[28]};
		List<String> names = Arrays.asList(strings[4],strings[24], strings[17]);
		TreeNode rec = this.treeController.getDataView();
		TreeTableModel tableModel = new TreeTableModel( rec , Arrays.asList(columnNames), 
				names);
		final TreeListener treeListener = new TreeListener();
		tableModel.addTreeModelListener(treeListener);
		// On the first call the table is built around the new model; later calls swap in the model
		// and reset column widths.
		if (this.treeTable == null) {
			int rowHeight = 20;
			PropertyMap par = new PropertyMap();
			PropertyMap categories = new PropertyMap();
			par.put(strings[5], categories);
			ArrayList<String> searchCols = new ArrayList<String>();
			searchCols.add(strings[43]);
			TableFilter filter = new TableFilter(null, par, searchCols,  strings[33], 500);
			this.treeTable = new TreeTable2(this, tableModel, filter, rowHeight);
			this.treeTable.setSortable(true);
			this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
			this.treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
			this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
			
			this.treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			this.treeController.setTable(treeTable);
			// When getReason returns null the first call ends here, since the constructor already
			// received this model.
			if (reason == null){ return ; }
		}
		this.treeTable.setTreeTableModel(tableModel);
		this.treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
		this.treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}

	/**
	 * aOverlap is not read, and coordinates come from the coordsPath set by the last open, not
	 * from the sender's path.
	 */
	public void showFrom(EntryProvider aSender, boolean aOverlap){
		String path = aSender.getPath();
		this.loadEntries( path, true );
	}
	
	public void showEntry(ItemRecord3 ein, boolean aTidyUp){
		String reason = ImagePanel.getReason();
		this.current = ein;
		BufferedImage realImg = null;
		String realPath = "";
		// Each side runs in its own try, so a failure loading the left image still lets the right
		// one load.
		do {
			try{
				realPath = ein.leftImagePath;
				int ptpos = realPath.indexOf(strings[42]);
				if( ptpos > -1 ){
					// The title is cut from the path after a table marker: 9 characters past its
					// start, folder text stops one character before the second match, and the file
					// name begins 4 after it.
					String subPath = realPath.substring(ptpos + 9);
					int x1 = subPath.indexOf(strings[6]);
					String fPath = subPath.substring(0, x1 - 1);
					String fName = subPath.substring(x1 + 4);
					String title = strings[36] + fPath + strings[2] + fName + "";
					this.leftTitle.setTitleText(title);
				}
				File file = new File( realPath );
				realImg = ImageIO.read(file);
				this.leftView.setImage( realImg );
				if( ein.leftMarker == null ){
					ein.leftMarker = new ImageHolder(realImg);
					// A new marker is centred with integer division, so an 801 by 600 image gets
					// (400, 300).
					ein.leftMarker.setPoint(new Point2( realImg.getWidth() / 2, realImg.getHeight() / 2 ));
				}
				if( realImg != null ){
					ein.leftSize = new PointStyle( realImg.getWidth(), realImg.getHeight() );
				}else{
					Log.logger.error(strings[22] + realPath);
				}
				this.leftView.setMarker(0, ein.leftMarker, aTidyUp);
				break;
			}	catch( Exception e ){
				Log.logger.error(strings[37] + realPath);
				this.leftView.setImage( (BufferedImage)null );
				this.leftTitle.setTitleText(strings[21]  + realPath + strings[47]);
			}
		} while ( false );
		do {
			try{
				realPath = ein.rightImagePath;
				int ptpos = realPath.indexOf(strings[38]);
				if( ptpos > -1 ){
					String subPath = realPath.substring(ptpos + 9);
					int x1 = subPath.indexOf(strings[7]);
					String fPath = subPath.substring(0, x1 - 1);
					String fName = subPath.substring(x1 + 4);
					String title = strings[14] + fPath + strings[13] + fName + "";
					this.rightTitle.setTitleText(title);
				}
				File file = new File( realPath );
				realImg = ImageIO.read(file);
				this.rightView.setImage( realImg );
				// The right marker is created even for a null image but is only positioned when
				// the image exists.
				if( ein.rightMarker == null ){
					ein.rightMarker = new ImageHolder(realImg);
					if( realImg != null ){
						ein.rightMarker.setPoint(new Point2( realImg.getWidth() / 2, realImg.getHeight() / 2 ));
					}
				}
				if( realImg != null ){
					ein.rightSize = new PointStyle( realImg.getWidth(), realImg.getHeight() );
				}
				this.rightView.setMarker(0, ein.rightMarker, aTidyUp);
				break;
			}	catch( Exception e ){
				Log.logger.error(strings[39] + realPath);
				this.rightView.setImage( (BufferedImage)null );
				this.rightTitle.setTitleText(strings[20]  + realPath + strings[40]);
			}
		} while ( false );
	}
	
	public void showFirst() {
		String reason = ImagePanel.getReason();
		// Each record is shown and then released in turn; null entries log an error, and when
		// getReason is non-null a shown entry falls through and logs it too.
		for( ItemRecord3 rec : this.entries ){
			if( rec != null ){
				showEntry(rec, false);
				this.current.release();
				this.current = null;
				if( reason == null ){
					continue;
				}
			}
			Log.logger.error(strings[10]);
		}
		// The first record is then shown with tidy-up, which needs a non-empty list because get(0)
		// throws otherwise.
		this.current = this.entries.get(0);
		this.showEntry(this.current,true);
		Log.logger.info(strings[25]);
	}

	@Override
	public void onSelect(Event2 aArgs){
		PropertyMap props = aArgs.getProperties();
		ImagePanel target = (ImagePanel) props.get(strings[18]); 
		Point2 p = (Point2) props.get(strings[26]);
	}
	
    /**
     * Returns its argument unchanged.
     */
    private static Exception unwrap(Exception paramException)
    {
      return paramException;
    }
    
    /**
     * Always throws the given throwable, so the declared return type is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramT)
      throws Throwable
    {
      throw paramT;
    }
}
