/*
 * Keeps a project as a list of page records, each with an image path, a marker point and a
 * page-break flag. open derives paths and can call load. load parses a line-based key/value file
 * into fresh records and then refreshTree pushes them into the ItemTree and a sortable tree table.
 * showPage loads a page image, shrinks it to at most scaleLimit wide and hands it with its marker
 * to the canvas. canvas and titleBar start null and must be assigned before showPage runs. save
 * writes the records back in the same format, and exit backs the file up, saves and ends the
 * process.
 */
package unnamed;

import geom.Point2;
import geom.PointStyle;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTable;

public class ProjectDocument implements Listener
{
	/**
	 * List of pages for this document.
	 */
	public ArrayList<ItemRecord3> pages = null;

	/**
	 * Canvas for displaying images.
	 */
	public ImagePanel canvas = null;

	/**
	 * Tree of data items for this project.
	 */
	public ItemTree workspace = null;

	/**
	 * Table view of data items for this project.
	 */
	public TreeTable3 treeTable = null;

	/**
	 * Page currently selected for viewing.
	 */
	public ItemRecord3 currentPage = null;

	/**
	 * Path to the document of this project.
	 */
	public String filePath = null;

	/**
	 * Path derived from the document path.
	 */
	public String tempPath = null;

	/**
	 * Titlebar.
	 */
	public DockableView titleBar = null;
		
	/**
	 * Scaling limit for page images.
	 */
	private double scaleLimit = 10000;	

	/**
	 * Default base directory.
	 */
	static
	{
		// Shared by all instances; load and refreshTree take extra steps only when it is null.
		setBaseDir("");
	}
			
	/**
	 * Constructor.
	 * */
	public ProjectDocument()
	{
		pages = new ArrayList<ItemRecord3>();
		// The tree is built with this document as its owner before any pages exist.
		workspace = new ItemTree(this);
		
		if (Settings.current() == null)
		{
			setBaseDir("");
		}
	}
	
	/**
	 * Open a document for editing.
	 * @param path Path to the document.
	 * @param load Whether to load the document.
	 */
	public void open(String path, boolean load)
	{
		// i splits the path into a directory part, kept with its trailing separator, and a file
		// name; tempPath inserts strings[20] between the two.
		this.filePath = path;
		
		int i = filePath.replace("", "").lastIndexOf("");
		String s = filePath.substring(0, i + 1);
		this.tempPath = s + strings[20] + filePath.substring(i + 1);
		
		if (load)
		{
			this.load(this.filePath, false);
		}
	}
	  	
	/**
	 * Load a project from a line based text file.
	 * */
	public void load(String path, boolean init)
	{
		// pages is replaced before reading, so after a read error it keeps the pages parsed so
		// far; the error is logged at debug level and the tree is refreshed regardless.
		String base = getBaseDir();
		pages = new ArrayList<ItemRecord3>();
		
		try
		{
			String line, key;
			String[] elems;
			ItemRecord3 page = null;
			
			String dir = "";
			if (init)
			{
				dir = new File(path).getParent();
				dir = dir.replace("", "") + "";
			}
			
			FileReader in = new FileReader(path);
			BufferedReader b = new BufferedReader(in);
			
			while ((line = b.readLine()) != null)
			{
				elems = line.split(strings[23]);
				
				// Lines with fewer than two fields after splitting on strings[23] are skipped.
				if (elems.length > 1)
				{
					key = elems[0];			
					String val = elems[1].trim();
					
					// Without a base directory a page entry also runs the
					// marker and page break steps.
					boolean next = false;
					
					if (key.equals(strings[19]))
					{
						// A page line starts a new record; marker and page-break lines that follow
						// update this latest record, so a page line must come first.
						page = new ItemRecord3();
						pages.add(page);
						
						page.path = val;
						
						// The page size comes from the image file at load time; showPage later
						// replaces it with the scaled size.
						Dimension pageSize = ImageUtil.readSize(page.path);
						page.size = new PointStyle(pageSize.width, pageSize.height);
						
						int i = page.path.lastIndexOf("");
						
						page.name = page.path.substring(i + 1);
						
						i = page.name.lastIndexOf("");
						
						page.name = page.name.substring(0, i);
						
						// Titles number pages by position, e.g. the third page line gives
						// strings[22] + 3.
						page.title = strings[22] + pages.size();
						
						next = base == null;
					}
					
					if (next || key.equals(strings[1]))
					{
						// The marker value is two space-separated numbers, e.g. "120.5 80" gives
						// point (120.5, 80); its holder has no image until the page is shown.
						elems = val.split(" ");
						
						float x = Float.parseFloat(elems[0].trim());
						float y = Float.parseFloat(elems[1].trim());
						
						page.marker = new ImageHolder(null);
						
						page.marker.setPoint(new Point2(x, y));
						
						next = base == null;
					}
					
					if (next || key.equals(strings[17]))
					{
						if (val.equals(""))
						{
							page.pageBreak = true;
						}
					}
				}
			}

			b.close();
			b = null;
			
			in.close();
			in = null;			
		}
		catch (Exception e)
		{
			Log.logger.debug(Log.describe(e));
		}
		
		refreshTree(pages);
	}

	/**
	 * Save the current project to a line based text file at the given path.
	 * */
	public void save(String path)
	{
		FileWriter fstream = null;
		PrintWriter out = null;
		try
		{
			fstream = new FileWriter(path);
			out = new PrintWriter(fstream);
		}
		catch (IOException ex)
		{
			Log.logger.debug(Log.describe(ex));
		}

		if (out != null)
		{
			for (ItemRecord3 page: pages)
			{
				out.println(strings[13] + page.path);
								
				if (page.marker != null)
				{
					Point2 point = page.marker.getPoint();

					if (point != null)
					{
						String p = point.x + " " + point.y;
						out.println(strings[2] + p);
						
						// Also stores x as a fraction of page width, e.g. x 300 on a width of 1200
						// gives 0.25; page.size must be set by load or showPage.
						out.println(strings[27] + (point.x / page.size.x));
					}
				}
				
				if (page.pageBreak)
				{
					out.println(strings[0]);
				}
				
				// println of "\n" ends each page block with two line breaks.
				out.println("\n");
			}

			out.close();
			
			try
			{
				fstream.close();
			}
			catch (IOException ex)
			{
				Log.logger.debug(Log.describe(ex));
			}
		}		
	}

	/**
	 * Refresh the project data tree.
	 * @param pages Page records.
	 */
	public void refreshTree(ArrayList<ItemRecord3> pages)
	{
		String base = getBaseDir();

		// Populate tree workspace.
		workspace.setItems(pages);

		String[] columns =
		{
			strings[7], strings[21], strings[26]
		};
		String[] attrs =
		{
			strings[8], strings[6], strings[3]
		};
		
		TreeNode root = workspace.getDataView();

		TreeTableModel treeModel = new TreeTableModel(root,
			Arrays.asList(columns), Arrays.asList(attrs));

		treeModel.addTreeModelListener(new TreeListener());

		// UI
		if (treeTable == null)
		{
			int rowHeight = 20;
			PropertyMap props = new PropertyMap();
			PropertyMap tableFilters = new PropertyMap();
			props.put(strings[4], tableFilters);

			List<String> roots = new ArrayList<String>();
			roots.add(strings[11]);
			TableFilter tableFilter = new TableFilter(null, props, roots,
				strings[16], 500);

			treeTable = new TreeTable3(this, treeModel, tableFilter, rowHeight);
			treeTable.setSortable(true);
			treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

			workspace.addListener(treeTable);
			
			if (base == null)
			{
				Settings.register(new Settings[3]);
				treeTable.setTreeTableModel(treeModel);
			}
		}
		else
		{
			treeTable.setTreeTableModel(treeModel);
		}
		
		// Column widths are set again on every call, after the model is set.
		treeTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		treeTable.getColumnModel().getColumn(1).setPreferredWidth(150);
		treeTable.getColumnModel().getColumn(2).setPreferredWidth(100);
	}
	
	/**
	 * Show page from an entry provider.
	 * @param provider An entry provider.
	 * @param notify Unused; the page is always shown with notifications.
	 */
	public void showPageFrom(EntryProvider provider, boolean notify)
	{
		showPage(provider.getItem(), true);
	}
	
	/**
	 * Show a page in the workspace.
	 * 
	 * @param page Page record.
	 * @param notify Whether to send notifications.
	 */
	public void showPage(ItemRecord3 page, boolean notify)
	{
		this.currentPage = page;
		
		ImageHolder marker = null;
		BufferedImage img = null;
		String path = "";
		
		try
		{			
			path = page.path;

			titleBar.setTitleText(strings[24] + path);
			
			img = ImageIO.read(new File(path));
			
			// E.g. a width of 25000 gives a scale of 2.5 and a 10000-wide image; widths up to
			// scaleLimit give a scale of 1 and keep their size.
			double scale = Math.max(1, img.getWidth() / scaleLimit);
			
			img = ImageUtil.scale(img, (int)(img.getWidth() / scale), (int)(img.getHeight() / scale));
			
			canvas.setImage(img);
			
			// A page with no marker gets one centred on the scaled image.
			if (page.marker == null)
			{
				page.marker = new ImageHolder(img);
				
				if (img != null)
				{
					page.marker.setPoint(new Point2(img.getWidth() / 2, img.getHeight() / 2));
				}
			}
			
			marker = page.marker;
			
			if (img != null)
			{
				page.size = new PointStyle(img.getWidth(), img.getHeight());
			}
						
			canvas.setMarker(0, marker, notify);
		}
		catch (Exception e)
		{
			System.out.println(strings[9] + path);

			canvas.setImage((BufferedImage) null);

			titleBar.setTitleText(strings[14] + path + strings[15]);
		}
	}
	
	@Override
	public void onEvent(Event2 event)
	{
		PropertyMap props = event.getProperties();
		
		// Reads the canvas and point from the event properties; only the point is printed.
		ImagePanel canvas = (ImagePanel)props.get(strings[5]);
		
		Point2 point = (Point2)props.get(strings[10]);
		
		System.out.println(strings[12] + point);
	}

	/**
	 * Back up the document, save it and exit the application.
	 */
	public void exit()
	{
		try
		{
			String backup = filePath + strings[25];

			try
			{
				Files.move(Paths.get(filePath), Paths.get(backup),
					StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException e)
			{
				Log.logger.debug(strings[18]);
			}

			save(this.filePath);

			Log.flush();
		}
		finally
		{
			System.exit(0);
		}
	}
	
	/**
	 * Static, so one base directory is shared by every document; the constructor resets it when
	 * Settings.current() is null.
	 */
	private static String baseDir;
	public static void setBaseDir(String baseDir) { ProjectDocument.baseDir = baseDir; }
	public static String getBaseDir() { return baseDir; }
	private static final String[] strings;
	static
	{
		// Fills the 28 message templates used by the methods above, reading parts the same way as
		// the reporter's table with its own key, masks and second source.
		String[] decoded = new String[28];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = 22;
		int pos = -1;
		int key = 39;
		boolean lastPart = false;
		while (true)
		{
			if (pos + 1 >= packedLength) { strings = decoded; break; }
			pos++;
			char[] chars = packed.substring(pos, pos + partLength).toCharArray();
			int j = 0;
			do
			{
				int mask;
				switch (j % 7)
				{
				case 0:
					mask = 5; break;
				case 1:
					mask = 112; break;
				case 2:
					mask = 89; break;
				case 3:
					mask = 87; break;
				case 4:
					mask = 54; break;
				case 5:
					mask = 23; break;
				default:
					mask = 53; break;
				}
				chars[j] = (char)(chars[j] ^ (key ^ mask));
				j++;
			}
			while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += partLength;
			if (pos < packedLength)
			{
				partLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
			{
				strings = decoded;
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 6;
			pos = -1;
			key = 95;
			lastPart = true;
		}
	}
}
