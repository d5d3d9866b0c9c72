package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.apache.commons.io.FilenameUtils;

public class FileIndex {
    List<Archive> items;
    private HashMap<String, Integer> nameCounts;
    List<Archive> duplicateNames;
    List<Archive> incompleteItems;
    List<Archive> offDiagonalItems;
    List<Archive> diagonalItems;
    private List<Archive> markedItems;
    List<Archive> unmarkedItems;
    List<Archive> taggedItems;
    List<Archive> verifiedItems;
    List<Archive> countedItems;
    private List<Archive> extraItems;
    private HashMap<String, Integer> idCounts;
    List<Archive> duplicateIds;
    JLabel statusLabel;
    GaugeWidget progress;
    long totalCount;
   final MainFrame2 window;
    private static final String[] TEXTS;

    static {
        String[] texts = new String[11];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char chunkLength = '\u0003';
        int key = 19;
        boolean lastPart = false;
        int position = -1;
        while (position + 1 < encodedLength) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            // each character is xored with the part key and a mask repeating every seven characters
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 64;
                        break;
                    case 1:
                        mask = 55;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 59;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 16;
                        break;
                    default:
                        mask = 94;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            texts[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = '\u0014';
            key = 85;
            lastPart = true;
            position = -1;
        }
        TEXTS = texts;
    }
    
    public void setItems(List<Archive> items) {
    	this.items = items;
    }

	public List<Archive> getItems() {
		return items;
	}

	public FileIndex(MainFrame2 window, File root, JLabel statusLabel, GaugeWidget progress) {
		this.window = window;
	   	items = null;
	   	nameCounts = new HashMap<String, Integer>();
	   	this.duplicateNames = new ArrayList<Archive>();
	   	this.incompleteItems = new ArrayList<Archive>();
	   	this.offDiagonalItems = new ArrayList<Archive>();
	   	this.diagonalItems = new ArrayList<Archive>();
	   	this.markedItems = new ArrayList<Archive>();
	   	this.unmarkedItems = new ArrayList<Archive>();
	   	this.taggedItems = new ArrayList<Archive>();
	   	this.verifiedItems = new ArrayList<Archive>();
	   	this.countedItems = new ArrayList<Archive>();
	   	this.extraItems = new ArrayList<Archive>();
	   	this.idCounts = new HashMap<String, Integer>();
	   	this.duplicateIds = new ArrayList<Archive>();
	   	this.statusLabel = null;
	        this.progress = null;
	        this.totalCount = 0;
	
	       
	        this.statusLabel = statusLabel;
	        this.progress = progress;
	
	        items = new ArrayList<>();
	    }
    
    
    final List<Archive> collectFiles(File directory, List<Archive> destination, BiConsumer<Float, Integer> extra) {
		 if (destination == null) {
			 destination = new ArrayList<>();
		 }
		 if (extra == null) {
			 extra = (a, b) -> {};
}
		 if ((directory != null) && (directory.isDirectory())) {
			 File[] files = directory.listFiles(FileNameFilter.INSTANCE);
			 int count = 0;
			 int length = files.length;

			for (File item : files) {
				count++;
				if (item.isDirectory()) {
					if (!item.getName().toLowerCase().contains(TEXTS[1])) {
							// recursive looping down files
							collectFiles(item, destination, extra);
						}
				}
				else {
					// manages to create new item object from file/path found
						destination.add(new Archive(item.toPath(), null));
						System.out.println(TEXTS[6] + destination.size());
						extra.accept((float) count / length, destination.size());

				}
			}
		}
		 return destination;
}
    
    
    @Nullable
	private static List<Path> findExtensionPaths(File directory) {
		try {
		    return Files.walk(directory.toPath())
		        .filter(path -> 
		        FilenameUtils.isExtension(path.getFileName().toString().toLowerCase(), 
		                TEXTS[0]))
		        .collect(Collectors.toList());
		    
		} catch (IOException e) {
			Log.LOGGER.error(TEXTS[9]);
			Log.LOGGER.error(Log.stackTrace(e));
		}  
		return null;
    }	
   
    
    public void loadFolder(File data) {

    	statusLabel.setText(TEXTS[8]);
        statusLabel.setFont(MainFrame2.titleFont);
        statusLabel.setForeground(Color.ORANGE);
        if (data != null && (data.isDirectory() || FileType.ARCHIVE.matches(data))) {
            new FolderLoadTask(this, items, data).execute();
		} else {
            statusLabel.setText(TEXTS[7]);
            statusLabel.setFont(MainFrame2.titleFont);
            statusLabel.setForeground(Color.RED);
        }            	
	}

    public void rebuildIndex()
    {
        if (items == null) {
            return;
        }

        incompleteItems.clear();
        offDiagonalItems.clear();
        diagonalItems.clear();
        markedItems.clear();
        unmarkedItems.clear();
        taggedItems.clear();
        verifiedItems.clear();
        countedItems.clear();
        extraItems.clear();
        nameCounts.clear();
        duplicateNames.clear();
        idCounts.clear();
        duplicateIds.clear();
        totalCount = 0;

        StringBuilder missing = new StringBuilder();
        for (Archive rs : items) {
            if (rs.getName() == null) {
                Log.LOGGER.error(TEXTS[3] + rs.getLocation());
                missing.append(rs.getLocation() + "\n");
                if (incompleteItems.contains(rs)) {
					continue;
				}
				incompleteItems.add(rs);
				continue;
			}

            if (-rs.getLocation().getX() == rs.getLocation().getZ()) {
				diagonalItems.add(rs);
			} else {
                offDiagonalItems.add(rs);
            }

            if (rs.isMarked()) {
                markedItems.add(rs);
            } else {
                unmarkedItems.add(rs);
            }

            int instances = 1;
            if (nameCounts.containsKey(rs.getName().toLowerCase()))
				instances = nameCounts.get(rs.getName().toLowerCase()) + 1;

            nameCounts.put(rs.getName().toLowerCase(), instances);

            instances = 1;
            if (idCounts.containsKey(rs.getId()))
                instances = idCounts.get(rs.getId()) + 1;

            idCounts.put(rs.getId(), instances);

            if (rs.supportsFlag(EntryFlag.TAGGED, true)) {
				taggedItems.add(rs);
			}

            if (rs.supportsFlag(EntryFlag.VERIFIED, true)) {
                verifiedItems.add(rs);
			} else if (incompleteItems.contains(rs) == false) {
				incompleteItems.add(rs);
			}

            if (rs.supportsFlag(EntryFlag.COUNTED, true)) {
				countedItems.add(rs);
				totalCount += rs.count(new EntryFlag[]{EntryFlag.COUNTED});
			} else if (incompleteItems.contains(rs) == false) {
                incompleteItems.add(rs);
            }
		}

        for (Archive rs : items) {
            if (rs.getName() != null) {
                // Check for duplicate id
                if (idCounts.get(rs.getId()) > 1)
                    duplicateIds.add(rs);

                // Check for duplicate name
                if (nameCounts.get(rs.getName().toLowerCase()) > 1)
                    duplicateNames.add(rs);
            }
        }

        if (missing.length() > 0) {
            String message = TEXTS[2] + missing.toString();
            JOptionPane.showMessageDialog(MainFrame2.instance, message, TEXTS[10], JOptionPane.ERROR_MESSAGE);
        }

        window.verboseCheck.setSelected(false);
        window.verboseCheck.setEnabled(true);
        if (duplicateIds.isEmpty() != true) {
            window.verboseCheck.setSelected(true);
            window.verboseCheck.setEnabled(false);
            JOptionPane.showMessageDialog(MainFrame2.instance, TEXTS[5], TEXTS[4], JOptionPane.WARNING_MESSAGE);
        }

        window.warningLabel.setVisible(window.verboseCheck.isSelected());
    }

    static MainFrame2 windowOf(FileIndex index) {
        return index.window;
    }
}
