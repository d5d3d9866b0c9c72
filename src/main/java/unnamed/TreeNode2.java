/*
 * A node in a tree of model files, holding attributes, display flags, a placement mode and a
 * lazily loaded Model. getModel loads the file once through ExportOptions and caches the result;
 * buildView and getProjectedBounds work from that model's bounds. buildGeometry walks the children
 * recursively into a TreeNode and finishes only at the top call. A static headless flag shared by
 * every instance changes the behaviour of setParent, the constructor, buildGeometry, loadModel and
 * buildView.
 */
package unnamed;

import annotations.NonNull;
import annotations.Property;
import geom.Coordinate;
import geom.Matrix;
import geom.Vector33;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public class TreeNode2 implements Element2
{
	private AttributeMap attributes = new AttributeMap();
	private String name;
    private String title;
    private String folder;
    private String filePath;
    private DataSource source;
    private TreeNode2 parent;
    private List<TreeNode2> children;
    /**
     * Set at the start of loadModel, so a failed load is not retried and getModel returns null
     * afterwards.
     */
    private boolean loadAttempted;
    private Model model;
	private boolean visible = true;
	private LengthUnit units = LengthUnit.METRE;
	/**
	 * Selects the placement rule in buildView; the default 3 uses the rotated bounds centre.
	 */
	private long mode = 3;
	private boolean locked = false;
	private boolean enabled = true;
	
	public AttributeMap getSettings()
	{
		return attributes;
	}
	
	public Object getAttribute(String name)
	{
		return attributes.get(name);
	}

	public String getStringAttribute(String name)
	{
		return attributes.getString(name);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name, value);
	}

	public boolean isVisible()
	{
		return visible;
	}
	
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public void setUnits(LengthUnit units)
	{
		this.units = units;
	}
	
	public LengthUnit getUnits()
	{
		return units;
	}
	
	public double getUnitFactor()
	{
		return units.getFactor();
	}
	
	public long getMode()
	{
		return mode;
	}
	
	public void setMode(long value)
	{
		mode = value;
	}
	
	public boolean isLocked()
	{
		return locked;
	}
	
	public boolean isEnabled()
	{
		return enabled;
	}
	
	public DataSource getSource()
	{
		return source;
	}
	
	/**
	 * Joins the titles of all ancestors without a separator, e.g. root "A" and child "B" give
	 * "AB". Ancestors are always asked with true, so child.getFullName(false) still returns "A".
	 */
	public String getFullName(boolean hasName)
	{
		String name = (hasName ? (title != null ? title : "") : "");
		
		if (parent == null)
		{
			return name;
		}
		
		return parent.getFullName(true) + (hasName ? ("" + name) : "");
	}
	
	public Object resolveProperty(String name)
	{
		return Resolver.resolve(name, this);
	}
	
	@Property
	public String getLabel()
	{
		return strings[2];
	}
	
	public String getName2()
	{
		return name;
	}
	
	@Property
    public String getTitle()
    {
        return title;
    }
  
    public String getFolder()
    {
        return folder;
    }
  
    public String getFilePath()
    {
        return filePath;
    }
  
    public void setName(String name)
    {
        this.name = name;
    }
  
    public void setFolder(String folder)
    {
        this.folder = folder;
    }
  
    /**
     * The flag is read before the parent changes. folder keeps the parent's name only in
     * interactive mode with a non-null parent; otherwise it ends up empty.
     */
    public void setParent(TreeNode2 parent)
    {
  		boolean interactive = isInteractive();
  		this.parent = parent;
  
  		if (this.parent != null)
        {
            this.folder = this.parent.name;
            
            if (interactive)
            {
                return;
            }
        }
  		
  		this.folder = "";
    }
    
    /**
     * True both when no list exists and when the list is empty.
     */
    public boolean isLeaf()
    {
        if ((children != null) && (children.size() > 0))
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Runs every loader from the source in order, and all of them share one LoadContext built on
     * this node.
     */
    public void loadFiles(String directory, String filePath, boolean top)
    {
    	title = directory;
    	this.filePath = filePath;
    	boolean interactive = isInteractive();
    	LoadContext context = new LoadContext(this, null);
    	Loader[] loaders = source.getLoaders();
    	int index = 0;
    	
    	// when not interactive the first loader runs without a bounds check
    	if (!interactive)
    	{
    		loaders[index++].load(context);
    	}
    	
		for (; index < loaders.length; index++)
		{
			loaders[index].load(context);
		}
		
		if (Settings.getCurrent() == null)
	  	{
	  		setHeadless(!interactive);
	  	}
    }
    
    /**
     * Children and parent start unset. Settings is initialised with a four-slot array only in
     * headless mode.
     */
    public TreeNode2(DataSource source)
    {
    	boolean interactive = isInteractive();
    	children = null;
    	parent = null;
    	this.source = source;
    	
    	if (interactive)
    	{
      		return;
      	}
    	
      	Settings.init(new Settings[4]);
	}
    
    public void clearChildren()
    {
        children = null;
    }
    
    /**
     * The list is created on the first add. setParent then applies its folder rule to the child.
     */
    public void addChild(TreeNode2 child)
    {
        if (children == null)
        {
            children = new ArrayList<TreeNode2>();
        }
        
        children.add(child);
        child.setParent(this);
    }
    
    /**
     * A null own name never matches. A null argument matches only an empty own name.
     */
    public boolean hasName(String name)
    {
        if (this.name == null)
        {
            return false;
        }
        
        if (name == null)
        {
        	if (this.name.equals(""))
        	{
        		return true;
        	}
        	
        	return false;
        }
        
        if (this.name.equals(name))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Adds a NodeWalker for this node, then each child's subtree. Children are built with top
     * false, so only the outermost call runs finish.
     */
    @Override
	public TreeNode buildGeometry(boolean top)
	{
		boolean headlessMode = isHeadless();
		TreeNode treeNode = new TreeNode();
		
		treeNode.add(new NodeWalker(this));
		
		if (children != null)
		{
			Iterator<TreeNode2> iterator = children.iterator();
			
			// in headless mode the first child is taken without checking
			if (headlessMode || iterator.hasNext())
			{
				do
				{
					TreeNode2 child = iterator.next();
					
					try
					{
						treeNode.add(child.buildGeometry(false));
					}
					catch (Exception t)
					{
						Log.logger.error(strings[1]);
					    Log.logger.error(Log.format(t));
					}
				}
				while (iterator.hasNext());
			}
		}
		
		try
		{
			if (top)
			{
				treeNode.finish();
			}
		}
		catch (Exception t)
		{
			// Rethrows the finish failure unchecked, whether or not it is a checked exception.
			throw sneakyThrow(wrap(t));
		}
		
		return treeNode;
	}
    
    /**
     * False when no file path has been set.
     */
    @Override
	public boolean exists2()
	{
		String strFileName = getFilePath();
		boolean exists = false;
		
		if (strFileName != null)
		{
			exists = new File(strFileName).exists();
		}
		
		return exists;
	}
    
    @Override
	public boolean isSameKind(Element2 element)
	{
		return (element instanceof TreeNode2);
	}
	
	@Override
	public boolean isTaskKind(Element2 element)
	{
		return (element instanceof Document3);
	}

    public boolean hasModel()
    {
        Model model = getModel();
        
        if (model != null)
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the cached model. If a load was already tried, returns null without retrying;
     * otherwise loads now.
     */
    public Model getModel()
    {
        if (model != null)
        {
            return model;
        }
        
        if (loadAttempted)
        {
            return null;
        }
        
        return loadModel();
    }
    
    /**
     * Returns null when there is no path, the file does not exist or no options are registered.
     * Otherwise it reads the file into a fresh model through an ExportOptions targeted at a
     * temporary Document3.
     */
    private Model loadModel()
    {
        boolean headlessMode = isHeadless();
        FileFormat format;
        loadAttempted = true;
        
        if (filePath == null)
        {
            return null;
        }
        
        File file = new File(filePath);
        
        if (!file.exists())
        {
            return null;
        }
        
        Options options = Registry2.getOptions();
        
        if (options == null)
        {
        	return null;
        }

        Model modelDocument = ItemCollection.createModel("");
        Document3 document = new Document3(null);
        
        document.setModel(modelDocument);
        
        ExportOptions exportOptions = new ExportOptions(Context2.getCurrent(), file);
        
        exportOptions.setIncludeHidden(false);
        exportOptions.setMerge(false);
        exportOptions.setFlags(false, false, false);
        exportOptions.setStrict(false);
        exportOptions.setAppend(false);
        exportOptions.setReadOnly(false);
        exportOptions.setSilent(false);
        exportOptions.setLazy(false);
        exportOptions.setTarget(document);
        exportOptions.setTrack(false);
        exportOptions.setCache(false);
        
        LoadResult2 ret = (LoadResult2) exportOptions.getReader();
        Log.logger.info(strings[4] + title + strings[3]);
        
        if (ret instanceof FileFormat)
        {
            format = (FileFormat) ret;
            
            // RVM and OBJ set caseOnly only in headless mode; MSZ always sets it, from comparing
            // the file name with its lower-case form ignoring case.
            switch (format)
            {
            	case RVM:
            	case OBJ:
            		
            		if (!headlessMode)
                    {
                        break;
                    }
            		
            		// falls through
            	case MSZ:
            	{
            		String strFileName = exportOptions.getFile().getName();
            		boolean caseOnly = !strFileName.toLowerCase().equalsIgnoreCase(strFileName);
            		exportOptions.setCaseOnly(caseOnly);
            		break;
            	}
        		
            	default:
        			break;
            }
        }
        
        model = null;
        
        try
        {
        	model = exportOptions.createModel();
        }
        catch (LoadException t)
        {
        	Log.logger.error(strings[0]);
        	Log.logger.error(Log.format(t));
        }
        
        if (model == null)
        {
            return null;
        }

        // Detaches the temporary Document3 before the model is cached and returned.
        model.setDocument((Document3) null);
        
        return model;
    }
    
    /**
     * getModel must return a model here, since its bounds are read at once. Invalid bounds return
     * null. Mode 1 places at a new Vector33, mode 2 at the bounds centre, and mode 3 at the centre
     * rotated about X by half the width when visible, or about Y by half the height when hidden.
     * In interactive mode the matching case returns directly. In headless mode the cases fall
     * through, and any other mode reaches the final call with a new Vector33. The second argument
     * is always the negation of visible.
     */
    public Model buildView(@NonNull Action action)
	{
		boolean interactive = isInteractive();
    	Model model = getModel();
		Bounds bounds = model.getBounds();
		
		if (!Bounds.isValid(bounds))
		{
			return null;
		}
		
		Vector33 position;
		
		switch ((int) mode)
		{
			case 1:

				position = new Vector33();
				
				if (interactive)
		    	{
					return action.apply(model, (visible ? false : true), getUnitFactor(), position, locked, enabled);
		    	}
				
				// falls through
			case 2:
				
				position = bounds.getCenter();
				
				if (interactive)
				{
					return action.apply(model, (visible ? false : true), getUnitFactor(), position, locked, enabled);
	            }
				
				// falls through
			case 3:
				
				position = (visible ? AngleUtil2.rotate(bounds.getCenter(), AngleUtil2.defaultXAxis(), 0.5 * bounds.getWidth()) : AngleUtil2.rotate(bounds.getCenter(), AngleUtil2.defaultYAxis(), 0.5 * bounds.getHeight()));
				
				if (interactive)
		    	{
					return action.apply(model, (visible ? false : true), getUnitFactor(), position, locked, enabled);
		    	}
				
				break;
				
			default:
				
				break;
		}
		
		position = new Vector33();
		
		return action.apply(model, (visible ? false : true), getUnitFactor(), position, locked, enabled);
	}
	
	/**
	 * Returns null without a model or with invalid bounds. Visible nodes get the model bounds
	 * unchanged. Hidden nodes get min and max transformed by the combined matrix, with new bounds
	 * rebuilt from the two corners.
	 */
	public Bounds getProjectedBounds()
	{
		Model model = getModel();
		
		if (model == null)
		{
			return null;
		}
		
		Bounds bounds = model.getBounds();
		
    	if (!Bounds.isValid(bounds))
		{
			return null;
		}
		
		if (!visible)
		{
			Matrix m = AngleUtil.combine(new Matrix[] {MatrixUtil.identity()});
			Vector33 min = bounds.getMin();
			Vector33 max = bounds.getMax();
			
			m.transform(min);
			m.transform(max);
			
			bounds = new Bounds();
			
			bounds.include((Coordinate) min);
			bounds.include((Coordinate) max);
		}

		return bounds;
	}
	
	/**
	 * One flag for all instances; the static initialiser sets it to false.
	 */
	public static void setHeadless(boolean headless)
	{
		TreeNode2.headless = headless;
	}
	
	public static boolean isHeadless()
	{
		return headless;
	}
	
	public static boolean isInteractive()
	{
		return !isHeadless();
	}
	
	private static Throwable wrap(Throwable t)
	{
		return t;
	}
	
	/**
	 * The unchecked cast lets a checked exception escape undeclared. The method always throws, and
	 * its return type only allows the throw sneakyThrow(...) form.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		throw (T) t;
	}
	
	private static boolean headless;
	
	/**
	 * Filled once at class load; entries are read by index for the label and log messages.
	 */
	private static final String[] strings;
	
	static
	{
		String[] strs = new String[5];
		int idx = 0;
		
		setHeadless(false);
		
		// decodes the string table
		int[] mask = {22, 13, 35, 10, 72, 34, 38};
		String data = "";
		int length = data.length();
		char chunk = '&';
		int pos = -1;
		int seed = 39;
		boolean lastPart = false;
		
		while (pos + 1 < length)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunk).toCharArray();
			int index = 0;
			
			do
			{
				chars[index] = (char) (chars[index] ^ (seed ^ mask[index % 7]));
				index++;
			}
			while (index < chars.length);
			
			strs[idx++] = new String(chars).intern();
			pos += chunk;
			
			if (pos < length)
			{
				chunk = data.charAt(pos);
				continue;
			}
			
			if (lastPart)
			{
				break;
			}
			
			lastPart = true;
			data = "";
			length = data.length();
			chunk = '\b';
			pos = -1;
			seed = 2;
		}
		
		strings = strs;
	}
	
}
