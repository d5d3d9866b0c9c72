package unnamed;

import org.jogamp.java3d.BranchGroup;

public class ItemView {
	
	
	 
    /** The data source **/
    public final DataSource source;

    
    
    /** Data origin **/
    public final PointCloudNode hierarchyNode;
 
    
    /** The node **/
    public final BranchGroup group;

    
    /** The parent view **/
    public final FileNode parent;
    
    
    
    /** The options of the parent view, if there is one **/
    public final Options options;
    
    
    
    /** Provided view location **/
    public final CaptureTarget target;
    
    
    
    
    public ViewState getState() {
		return state;
	}



	public void setState(ViewState state) {
		this.state = state;
	}



	public short getFlags() {
		return flags;
	}
    

    
    
	/** Context definition **/
    private ViewState state;
    

    
	/** The attached drawer **/
	 PointBuffer buffer;
	 
	 
	 
    /** Flags **/
    short flags;
    
    
    public ItemView (FileNode p, CaptureTarget pos, DataSource dm, PointBuffer quadrangle, PointCloudNode hierarchyNode, BranchGroup bg, ViewState state, short flags)
    {
        parent = p;
        target = pos;
        source = dm;
        group = bg;
        this.hierarchyNode = hierarchyNode;
        options = (p==null) ? null : p.getOptions();
        buffer = quadrangle;
        this.state = state;
        this.flags = flags;
    }
    


	public void fireAdd (ChangeSet change) 
	{
        if (source!=null)
             // inform them about the new data
            source.attach(hierarchyNode, group, change);
    } 
	
    public void fireRemove (ChangeSet change) 
    {
        if (source!=null)
             // inform them about the removed data
            source.detach(hierarchyNode, group, change);
    }
    
    public boolean matchesState (ViewState state, short flags)
    {
        if (this.flags != flags || !FileNode.statesMatch(getState(), state))
            return false;
        return true;
    }
}
