/*
 * GanttTask is one row of a Gantt chart, tied to a target document and an optional resource
 * preset. validate derives its scheduled start and end from the project's calendar bounds plus a
 * shift, and the paint methods draw its header and timeline bars from those dates. For any time,
 * computeTransform builds a placement matrix, either standalone from the resource or linked
 * through a parent task and the active dependency that linkDependency picks, and applies it to the
 * target. applyAt in simulate mode records each result as a path point, and after startPath those
 * points are replayed by elapsed steps. write and read stream the schedule, matrices, note
 * position and dependencies, with optional sections chosen by a kind string.
 */
package unnamed;

import geom.DoublePair;
import geom.Matrix;
import geom.Matrix4;
import geom.Point2;
import geom.Point32;
import geom.Vector32;
import geom.Vector33;

import annotations.NonNull;
import annotations.Property;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class GanttTask extends GanttElement
    implements Comparable<GanttTask>, Entry
{
	
	/**
	 * animatePath divides the elapsed milliseconds by this to get a path index; for example, 35 ms
	 * after the current item's start gives step 3.5, which uses point 3.
	 */
	public static final long MILLIS_PER_STEP=10;
	
	/**
	 * Recorded by applyAt in simulate mode, replayed only after startPath sets animating, and
	 * reset by clearPath, which validate calls on every reschedule.
	 */
	private boolean animating=false;
	private List<Matrix4> pathPoints=null;
	private Document2 target;
	
	
	public Document2 getTarget()
	{
		return target;
	}
	
	
	public void setTarget(Document2 target)
	{
		this.target=target;
	}
	
	
	/**
	 * Kept as one reused object; getState overwrites its transform on each call.
	 */
	private final AppState state=new AppState();
	
	
	/** The task's state; its transform is where the task's placement starts from (the project's). */
	public AppState getState()
	{
		// A new Matrix4 built from the project's matrix source, or null when the task has no
		// project, so callers always see the project's current placement.
		state.setTransform(project!=null?new Matrix4(project.getMatrixSource()):null);
		return state;
	}
	
	
	/** Where the task places its target: the project's placement times the task's own. */
	public Matrix4 getTransform()
	{
		// Refreshed by updateMatrix; read() also overwrites its sixteen entries in place.
		return worldMatrix;
	}
	
	
	/** The task's own placement, relative to the project's. */
	public Matrix4 getDelta()
	{
		return localMatrix;
	}
	
	
	/** The tasks of this task's project, this one included. */
	public List<GanttElement> getTasks()
	{
		// With no project the result is an immutable one-element list, so callers must not add to
		// it.
		return project!=null?project.getAllElements():List.of(this);
	}
	
	
	@Property
	public String getTargetName()
	{
		return target!=null?
				target.getName():
				"";
	}
	
	
	/**
	 * Stays -1 until read() fills it from a stream.
	 */
	private long startMillis=-1;
	
	
	public long getStartMillis()
	{
		return startMillis;
	}
	
	
	/**
	 * Stays -1 unless read() meets one of the two entry kinds that carry a duration.
	 */
	private long durationMillis=-1;
	
	
	public long getDurationMillis()
	{
		return durationMillis;
	}
	
	
	@Property
	public String getKindLabel()
	{
		// Picks one of two table labels by the milestone flag.
		return milestone?
				STRINGS[35]:
				STRINGS[32];
	}
	
	
	private Preset resource=null;
	private int level;
	/**
	 * Child tasks linked to this one; linkDependency adds and removes entries, and setParent
	 * removes this task from its old parent's list.
	 */
	private ArrayList<GanttTask> children;
	private GanttTask parent;
	/**
	 * Captured by linkDependency as the parent's full transform times the inverse of the parent's
	 * stored matrix; computeLinkedTransform later multiplies by its inverse.
	 */
	private Matrix parentOffset;
	/**
	 * Dependency transform captured when a dependency is entered; used only for span dependencies
	 * that are not reversed.
	 */
	private Matrix startTransform;
	/**
	 * Dependency transform captured when a dependency is left; its inverse is applied so the task
	 * continues from where it stood.
	 */
	private Matrix endTransform;
	private DataRow dependency;
	private ArrayList<DataRow> dependencies;
	private ArrayList<LedgerEntry> constraints;
	private ArrayList<Reminder> annotations;
	private boolean active;
	private long shiftMillis;
	private boolean milestone;
	private PropertyMap attributes;
	/**
	 * Fixed matrix read from the stream for two entry kinds; rebuildAttributes turns it into
	 * attributes.
	 */
	private Matrix4 matrix;
	private Matrix4 anchorTransform;
	private PropertyMap anchorAttributes;
	/**
	 * One-element array passed as the flag argument to every resource transform computation.
	 */
	private boolean[] flags;
	private FieldOption note;
	private ExtraData extraData;
	
	private static final String[] STRINGS;
	
	/**
	 * The table is filled by two chained unpack calls; the second starts at the slot the first
	 * returns, so the entries stay in order in one 55-slot array.
	 */
	static
	{
		var strings=new String[55];
		var count=unpack("",19,44,strings,0);
		unpack("",19,72,strings,count);
		STRINGS=strings;
	}
	
	
	// decodes length-prefixed, XOR-masked segments into out and returns the next free slot
	private static int unpack(String packed,int first_length,int key,String[] out,int count)
	{
		// The first segment's length comes from first_length, and each later length is the char
		// just after the previous segment; every char is XORed with key combined with a mask
		// chosen by its position modulo seven.
		var length=first_length;
		var pos=0;
		
		while(pos<packed.length())
		{
			var chars=packed.substring(pos,pos+length).toCharArray();
			
			for(var i=0;i<chars.length;i++)
				chars[i]=(char)(chars[i]^(key^mask(i%7)));
			
			// Interning lets callers compare these strings with ==, although this class compares
			// them with equals.
			out[count++]=new String(chars).intern();
			pos+=length;
			
			if(pos>=packed.length())
				return count;
			
			length=packed.charAt(pos);
			pos++;
		}
		return count;
	}
	
	
	private static int mask(int slot)
	{
		// Seven-slot cycle of mask values for unpack; any slot above five falls to the default.
		switch(slot)
		{
			case 0:
				return 16;
			case 1:
				return 86;
			case 2:
				return 94;
			case 3:
				return 118;
			case 4:
				return 2;
			case 5:
				return 20;
			default:
				return 8;
		}
	}
	
	
	public Preset getResource()
	{
		return resource;
	}
	
	
	public void setResource(Preset resource)
	{
		this.resource=resource;
	}
	
	
	@Property
    public String getResourceName()
    {
    	return resource!=null?getResource().getName():"";
    }
	
	
	public int getLevel()
	{
		return level;
	}
	
	
	public ArrayList<GanttTask> getChildren()
	{
		return children;
	}
	
	
	public void setParent(GanttTask parent)
	{
		// Only detaches from the old parent; adding this task to the new parent's children is left
		// to the caller, as linkDependency does.
		if(this.parent!=null &&
			this.parent.getChildren()!=null)
		{
			this.parent.getChildren().remove(this);
		}
		
		this.parent=parent;
	}
	
	
	public void setParentOffset(Matrix offset)
	{
		this.parentOffset=offset;
	}
	
	
	public void setStartTransform(Matrix startTransform)
	{
		this.startTransform=startTransform;
	}
	
	
	public void setEndTransform(Matrix endTransform)
	{
		this.endTransform=endTransform;
	}
	
	
	public void setDependency(DataRow dependency)
	{
		this.dependency=dependency;
	}
	
	
	public ArrayList<DataRow> getDependencies()
	{
		return dependencies;
	}
	
	
    public DataRow findDependencyByName(String from_point_name)
    {
        // Linear scan that returns the first dependency whose name equals the argument; a null
        // argument matches nothing and yields null.
        for(var d:dependencies)
            if(d.getName().equals(from_point_name))
                return d;

        return null;
    }

    
	public ArrayList<LedgerEntry> getConstraints()
	{
		return constraints;
	}
	
    
    public ArrayList<Reminder> getAnnotations()
    {
    	return annotations;
    }


	/** The task's date (its scheduled start): the date its new entries and reminders are made at. */
	public Calendar getCalendar()
	{
		return getScheduledStart();
	}


	/** The settings of the task's timeline: its project's. */
	public GanttProject getSettings()
	{
		return project;
	}

    
    @Property
	public String getSummary()
	{
		return "";
	}
	
	
	@Override
	public Calendar getEndDate()
	{
		// Recomputed on every call by overwriting the shared endDate: start plus the resource
		// offset, for example 1000 + 500 = 1500 ms; with no resource the end equals the start, and
		// with no start date it is the offset from the epoch.
		var offset_millis=0L;
		
		if(resource!=null)
			offset_millis=resource.getOffsetMillis();
		
		var start_millis=0L;
				
		if(startDate!=null)
			start_millis=startDate.getTimeInMillis();
		
		endDate.setTimeInMillis(start_millis+offset_millis);
		return endDate;
	}
		
	
	public long getShiftMillis()
	{
		return shiftMillis;
	}
	
	
	public void setShiftMillis(long shift)
	{
		// Every shift change reschedules at once, so the dates never lag behind shiftMillis.
		this.shiftMillis=shift;
		validate();
	}
	
	
	public void shiftBy(long millis)
	{
		// Relative form of setShiftMillis; a negative value moves the task earlier.
		shiftMillis+=millis;
		validate();
	}
	
	
	public String getShiftText()
	{
		return DialogUtils.formatDuration(shiftMillis);
	}
	
	
	public void setAnchorTransform(Matrix4 xform)
	{
		// Replaces the local placement and recomputes the world matrix so both stay consistent.
		this.localMatrix=xform;
		updateMatrix();
	}
	
	
    public void updateMatrix() 
    {
    	// The world matrix is the project's matrix, or identity without a project, post-multiplied
    	// by the local one; because m is the same object as worldMatrix, the mul updates it in
    	// place.
    	var m=project!=null?
				new Matrix4(project.getMatrixSource()):			
				AngleUtil.identity();
    	
    	worldMatrix=m;
    	
    	if(localMatrix!=null)
    		m.mul(localMatrix);
    }
	

	public CalendarRange getCalendarBounds()
	{
		return project!=null?
				project.getCalendarRange():
				null;
	}
	
	
	public void setMilestone(boolean milestone)
	{
		this.milestone=milestone;
	}
	
	
	public void setAttributes(PropertyMap data)
	{
		this.attributes=data;
	}
	
	
	public PropertyMap getAttributes()
	{
		return attributes;
	}
	
	
	public void setAnchorMatrix(@NonNull Matrix4 anchorTransform)
	{
		this.anchorTransform=anchorTransform;
	}
	
	
	public Matrix4 getAnchorMatrix()
	{
		return anchorTransform;
	}
	
	
	public Matrix getAnchorTransformCopy()
	{
		return anchorTransform==null?
				null:
				new Matrix(anchorTransform);
	}
	
	
	public void setAnchorAttributes(PropertyMap data)
	{
		this.anchorAttributes=data;
	}
	
	
	// builds the attribute map from the single stored matrix
	public void rebuildAttributes()
	{
		// Without a stored matrix the attributes are left untouched.
		if(matrix==null)
			return;
		
		Log.logger.debug(STRINGS[0]);
		var target=getTarget();
		
		// Field events get their attributes by evaluating their defaults at a freshly constructed
		// point moved by the stored matrix.
		if(target instanceof FieldEvent fe)
		{
			var p=new Point32();
			
			matrix.transform(p);
			
			this.attributes=fe.evaluate(fe.getDefaultAttributes(),p);
			return;
		}
		
		// For every other target the attributes become a new map that holds only the matrix under
		// one key.
		this.attributes=new PropertyMap();
		attributes.put(STRINGS[52],matrix);
	}
	
	
	/*
	 * reads the matrix stored in the attributes; for targets other than
	 * change events and actions the first root entry holds it
	 */
	@Deprecated
	public static Matrix4 createMatrix(
			PropertyMap data,
			Document2 target
			)
	{
		// Null data gives null; for nested data an empty map also gives null, because no entry
		// exists to read.
		if(data==null)
			return null;
		
		Matrix4 source=null;
		
		if(!(target instanceof ChangeEvent2) && 
			!(target instanceof Action))
		{
			var roots=data.entrySet();
			
			// Several roots are logged as an error, but the first one the map's iterator yields is
			// still used.
			if(roots.size()>1)
			{
				Log.logger.error(STRINGS[28]);
			}
			
			var it=roots.iterator();
			
			if(it.hasNext())
			{
				var first_entry=(PropertyMap)((Map.Entry)it.next()).getValue();
				source=new Matrix4((Matrix4)first_entry.get((Object)STRINGS[22]));
			}
		}
		else
		{
			// For change events and actions the matrix sits directly in the top-level map.
			source=new Matrix4((Matrix4)data.get((Object)STRINGS[22]));
		}
		
		return source;
	}
	
	
	public void setNote(@NonNull FieldOption note)
	{
		this.note=note;
	}
	
	
	public boolean hasNote()
	{
		if(note!=null)
			return true;
		
		return false;
	}
	
	
	@Property
	public String getNoteName()
	{
		return note!=null?note.getName():"";
	}
	
	
	public Vector33 getNoteVector()
	{
		// Without a note the vector is a freshly constructed Vector33.
		if(note==null)
			return new Vector33();
		
		// The note's position is evaluated against the current target, so it changes when the
		// target changes.
		return new Vector33(note.getPosition(target));
	}
	
	
	public ExtraData getExtraData()
	{
		return extraData;
	}
	
	
	public GanttTask(GanttElement parent)
	{
		// The layout comes from the parent element, so the parent must be non-null.
		super(parent,parent.getLayout());
		
		// Level -1 marks a task not yet read from a stream.
		this.level=-1;
		this.children=new ArrayList();
		this.parent=null;
		this.parentOffset=null;
		this.startTransform=null;
		this.endTransform=null;
		this.dependency=null;
		this.dependencies=new ArrayList();
		this.constraints=new ArrayList();
		this.annotations=new ArrayList();	
		this.active=true;
		this.shiftMillis=0;
		this.milestone=false;
		this.matrix=new Matrix4();
		this.anchorTransform=AngleUtil.identity();
				
		this.flags=new boolean[1];
		this.note=new FieldOption();
		this.extraData=new ExtraData();
		this.flags[0]=false;
	}
	
	
	public void validate()
	{	
		// Without calendar bounds (no project) nothing is rescheduled.
		if(getCalendarBounds()==null)
			return;
		
		flushResource();
		// Recorded path points belong to the old schedule, so they are dropped before the dates
		// change.
		clearPath();
		
		var start=getScheduledStart();
		
		// A task with no successors starts at the bounds' start plus its shift, for example a
		// start of 0 and a shift of 3,600,000 gives one hour in; otherwise it starts at the base
		// date plus the shift.
		if(successors.size()==0)
		{
			start.setTimeInMillis(
					getCalendarBounds().getStart().getTimeInMillis()+
						getShiftMillis());
		}
		else
		{
			start.setTimeInMillis(
					getBaseDate().getTimeInMillis()+
						getShiftMillis());
		}
		
		var m=getResource();
		
		// With a resource the end is set to base date plus shift plus the resource offset before
		// the schedule is computed.
		if(m!=null)
		{
			getEndDate().setTimeInMillis(
					getBaseDate().getTimeInMillis()+getShiftMillis()+
							m.getOffsetMillis());
		}
		
		computeSchedule();
		setStartDate(getScheduledStart());
		setEndDate(getEndDate());
		// The schedule is computed, the start and end dates are copied into the element's dates,
		// and the schedule is computed again and applied, so the applied result sees the updated
		// dates.
		applySchedule(computeSchedule());
	}
	
	
	@Override
	public boolean setY(int new_y)
	{
		this.y=new_y;
		return true;
	}
	
	
	public boolean isBoundsViolated()
	{
		var result=false;
		
		// Issues are cleared first so messages from an earlier check do not remain when the task
		// is back in range.
		issues.clear();
		
		// The check is skipped without bounds or when the project's status is non-zero, and the
		// result is then false.
		if(getCalendarBounds()==null || project.getStatus()!=0)
			return result;
		
		var head_violated=false;
		
		if(startDate!=null && 
			getCalendarBounds()!=null)
		{
			// The head is violated when the start falls before the bounds' start, and the tail
			// when the end falls after the bounds' end; each adds its own issue, so both can be
			// reported at once.
			head_violated=startDate.compareTo(getCalendarBounds().getStart())<0;
		}
		
		var tail_violated=false;
		
		if(getEndDate()!=null && 
				getCalendarBounds()!=null)
		{
			tail_violated=getEndDate().compareTo(getCalendarBounds().getEnd())>0;
		}
		
		if(head_violated)
		{
			var message=new StringBuilder(STRINGS[23]).
					append(DateFormatter.format(startDate.getTime(),
							STRINGS[17]));
			message.append(STRINGS[11]);
			message.append(DateFormatter.format(getCalendarBounds().getStart().getTime(), 
					STRINGS[53]));
			
			issues.add(STRINGS[45],message.toString());
			result=true;
		}
		
		if(tail_violated)
		{
			var message=new StringBuilder(STRINGS[37]);
			message.append(DateFormatter.format(getEndDate().getTime(),STRINGS[53])).
					append(STRINGS[24]).
					append(DateFormatter.format(getCalendarBounds().getEnd().getTime(),STRINGS[53]));
			
			issues.add(STRINGS[50],message.toString());
			result=true;
		}
		
		return result;
	}
	
	
	@Override
	public boolean paintHeader(boolean print_only,Point2 p0,Graphics2D g,Calendar slot_date,
				TimeContext context,PaintState state,int reserved_width)
    {
		if(this.getLayout()==null)
			return false;
		
    	var record=false;
    	
    	var brd=new Color(0,0,200);
    	Stroke stroke_2=null;
    	var stroke_name=new BasicStroke(2);
    	Composite c0=null,c1=null;
		AffineTransform a0p;
    	a0p=new AffineTransform();
    	a0p.setToIdentity();
    	
    	var layout=this.getLayout();
    	var main_h=layout.rowHeight;
    	var full_h=layout.headerWidth;
		
		var face=new Color(255,255,255);
		Color text_color;
		
		// Text colour priority: selected first, then conflicting, then the default colour.
		if(this.selected)
		{
			text_color=new Color(200,100,0);
		}
		else if(this.isConflicting())
		{
			text_color=new Color(255,0,0);
		}
		else
		{
			text_color=new Color(0,0,0); 
		}
		
		var offset=30;
		
		if(state.selected==this)
		{
			face=highlighted?
					new Color(200,200,200):
					new Color(200,200,200);
		}
		
		// The header bar runs from x = 30 to the header width at row height; when drawBar returns
		// true the task becomes hovered, and a left click also selects it.
		if(IconLoader2.drawBar(
				print_only,p0,g,
				new DoublePair(offset,y),full_h-offset,main_h,BarStyle.FILLED,
				face,brd,
				stroke_2,stroke_name,
				c0,c1))
    	{
    		record=true;
    		state.hovered=this;
    		
            if(state.eventId==MouseEvent.MOUSE_CLICKED &&
            	state.button==MouseEvent.BUTTON1)
            {
            	state.selected=this;
            }
        }
		
		// The icon and the name are drawn only when print_only is set.
		if(print_only)
		{
			var text_pos=0;
			var text_size=layout.iconSize;
	    	var image_size=text_size;
	    	var image_x=0;
			
	    	var path=STRINGS[15];
	    	
	    	// Without bounds the icon path is empty; otherwise milestones and plain tasks use
	    	// different icons, and compact projects push the icon and text 30 pixels right.
	    	if(getCalendarBounds()==null)
	    	{
	    		path="";
	    	}
	    	else
	    	{
	    		path=milestone?STRINGS[7]:STRINGS[20];
	    		
	    		if(project.isCompact())
	    			text_pos=30;
	    	}
				
			var image=
					path!=null?
					Settings2.loadImage(path):
					null;
			
			if(image!=null)
			{
				g.drawImage(image,
					image_x+text_pos,
					(int)(y+0.5*main_h-0.5*text_size),
					text_size,image_size,
					null);
			}
			
			// The baseline sits at half the row height plus half the text height, which centres
			// the name vertically in the row.
			var label=""+name;
			var my_font=new Font(STRINGS[21],Font.PLAIN,14);
			var flen2=IconLoader2.textHeight(g,label,my_font);
			var text_x=text_pos+image_x+offset;
			
			IconLoader2.drawText(g,
					label,new DoublePair(text_x,y+0.5*main_h+0.5*flen2),
					my_font,
					false,
					text_color,text_color,
					2,0.5f,
					a0p);
		}

		return record;
	}

	
	@Override
	public boolean paintTimeline(boolean print_only,Point2 p0,Graphics2D graphics,Calendar slot_date,
					TimeContext context,PaintState state,int reserved_width)
    {
		if(getCalendarBounds()==null)
			return false;
		
    	var record=false;
    	    	
    	var layout=this.getLayout();
    	
    	if(layout==null)
    		return false;
    	
		// The bar is laid out in the space to the right of the header, so the header width is
		// taken off the available width.
		if(paint(print_only,p0,graphics,state,slot_date,context,reserved_width-layout.headerWidth))
		{
			record=true;
    		state.hovered=this;
    		
            if(state.eventId==MouseEvent.MOUSE_CLICKED &&
            	state.button==MouseEvent.BUTTON1)
            {
            	state.selected=this;
            }
		}

		return record;
	}
	
		
	private boolean paint(boolean print_only,Point2 p0,Graphics2D graphics,
						 PaintState state,Calendar slot_date,
						 TimeContext context,
						 int reserved_width)
	{
		var link_selected=state.hovered==this;
		var selected=state.selected==this;
		
    	var layout=getLayout();
    	
    	if(layout==null)
    		return false;
		
    	var main_h=layout.rowHeight;
    	var full_h=layout.headerWidth;
    	
		var brd=new Color(0,0,200);
		var stroke_2=(Stroke)null;
		// Outline width shows the state: 8 when hovered, 4 when selected, 2 otherwise; the fill is
		// drawn at 30% opacity when hovered or selected and 50% otherwise.
		var stroke_outer=link_selected?new BasicStroke(8):selected?new BasicStroke(4):new BasicStroke(2);
		Composite c0=(link_selected||selected)?AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.30f):AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.50f);
		var c1=(Composite)null;
		Color face;
		
		if(highlighted)
			face=link_selected?new Color(0,0,255):new Color(0,0,200);
		else
			face=link_selected?new Color(120,120,120):new Color(100,100,100);
				
		if(isConflicting())
		{
			face=link_selected?new Color(255,0,0):new Color(255,0,0);
			brd=new Color(255,0,0);
		}
		
		var hedge_break=10;
		// Bar height is the row height minus 10-pixel margins top and bottom, enlarged 1.5 times
		// when hovered or selected; for a 40-pixel row that gives 20, or 30 when emphasised.
		var text_height=(link_selected||selected)?(int)(1.5*(main_h-hedge_break*2)):main_h-hedge_break*2;
		
		var item_y=(int)(y+0.5f*main_h-0.5*text_height);
		
		var r=reserved_width;  
		var startT=0.0; 
		double endT=r;
		
		// Dates become pixel offsets from slot_date at the context's scale within width r.
		var start=CalendarPanel.toPixels(startDate,slot_date,context.scale,r);
		var end=CalendarPanel.toPixels(getEndDate(),slot_date,context.scale,r);
		var start_range=0.0;
		var end_range=0.0;
		
		if(getCalendarBounds()!=null)
		{
			start_range=CalendarPanel.toPixels(getCalendarBounds().getStart(),slot_date,context.scale,r);
			end_range=CalendarPanel.toPixels(getCalendarBounds().getEnd(),slot_date,context.scale,r);
		}
		
		// The bar is clipped to the visible width [0, r]; when nothing of it falls inside, nothing
		// is drawn and false is returned.
		var s=Math.max(start,startT);
		var e=Math.min(end,endT);
	
		if((e-s)<0.0)
			return false;
		
		// The bar is shifted right by the header width; for example, start 100, end 250 and a
		// header of 200 give x = 300 and width 150.
		var item_x=full_h+start-startT;
		var item_w=full_h+end-startT-item_x;
		
		return IconLoader2.drawBar(
				print_only,p0,graphics,
				new DoublePair(item_x,item_y),(int)item_w,text_height,
				BarStyle.FILLED_AND_HEDGE,
				face,brd,
				stroke_2,stroke_outer,
				c0,c1);
	}
	
	
	public boolean paintSpan(
			boolean print_only,Point2 p0,
			Graphics2D graphics,
			LinkState link_state,PaintState state,Calendar slot_date,
			 TimeContext context,
			 int reserved_width,
			 Calendar start_range,Calendar end_range)
	{
		if(getCalendarBounds()==null)
			return false;
		
		// A link counts as selected only when the paint state has a selection set that contains
		// this link state.
		var selected=state.selectedLinks!=null?state.selectedLinks.contains(link_state):false;	
		
		var brd=new Color(0,0,0);
		
		var stroke_2=(Stroke)null;
		
		var stroke_outer=selected?
				new BasicStroke(3):
				new BasicStroke(1);
		
		var c0=(Composite)null;
		var c1=(Composite)null;
		
		var face=selected?
				new Color(250,150,0):
				new Color(200,100,0);
		
		var hedge_break=10;
		
    	var layout=getLayout();
    	
    	if(layout==null)
    		return false;
		
    	var main_h=layout.rowHeight;
    	
		// Same margin rule as the task bar: row height minus 20, enlarged 1.5 times when the link
		// is selected.
		var text_height=selected?(int)(1.5*(main_h-hedge_break*2)):(main_h-hedge_break*2);
		var offset_y=(int)(y+0.5f*main_h-0.5*text_height);
		
		var startT=0.0;
		double endT=reserved_width-getLayout().headerWidth;
		
		// The span's own range, not the task's dates, is converted to pixels inside the width to
		// the right of the header.
		var startH=CalendarPanel.toPixels(start_range,slot_date,context.scale,reserved_width-getLayout().headerWidth);
		var endH=CalendarPanel.toPixels(end_range,slot_date,context.scale,reserved_width-getLayout().headerWidth);
		
		var from=Math.max(startH,startT)-startT;
		var to=Math.min(endH,endT)-startT;
		
		if((to-from)<0.0)
			return false;
		
		return IconLoader2.drawBar(
				print_only,p0,graphics,
				new DoublePair(getLayout().headerWidth+startH-startT,offset_y),
				(int)(endH-startH),text_height,
				BarStyle.FILLED_AND_HEDGE,
				face,brd,
				stroke_2,stroke_outer,
				c0,c1);
	}

	
	@Override
	public boolean writeSelected(DataOutputStream stream)
	{
		// Unselected tasks write nothing and return false; selected ones return true even when the
		// write throws, which is only logged.
		if(!selected)
			return false;
		
		try
		{
			stream.writeBytes("");
		}
		catch(Exception e)
		{
			Log.logger.debug(e.toString());
		}

		return true;
	}
	

	public void applyRenderState(boolean preview)
	{
		// Preview enables changes on change events and locks a model's document; leaving preview
		// reverses that, and other targets are untouched.
		if(target instanceof ChangeEvent2)
		{
			var event=(ChangeEvent2)target;
			
			if(preview)
				event.enableChanges();
			else
				event.disableChanges();
		}
		else if(target instanceof Model)
		{
			var model=(Model)target;
			var document=model.getDocument();
			
			if(preview)
				document.lock();
			else
				document.unlock();
		}
	}
	
	
	public void flushResource()
	{
		if(resource!=null)
			resource.flush();
	}
	
	
	@Deprecated public void writeState(
			DataOutputStream s,
			String entry_name,boolean include_preset,List<Document2> targets,
			Path root)
	{
		// The resource is flushed before writing so its serialised state is current.
		flushResource();
		
		try
		{
			super.writeLegacy(s,entry_name,include_preset,root);
			
			// Field order: base legacy data, target name (empty without a target), a resource flag
			// followed by the resource, the shift, sixteen world-matrix floats row by row, the
			// dependency count and entries, extra data, then an optional fixed matrix.
			var id=target!=null?
					target.getName():
					"";
							
			s.writeUTF(id);
			s.writeBoolean(resource!=null);
			
			if(resource!=null)
			{
					resource.write(s,entry_name,include_preset,root); 
			}
			
			s.writeLong(shiftMillis);
			
			var m=worldMatrix;

			s.writeFloat(m.m00);
			s.writeFloat(m.m01);
			s.writeFloat(m.m02);
			s.writeFloat(m.m03);
			
			s.writeFloat(m.m10);
			s.writeFloat(m.m11);
			s.writeFloat(m.m12);
			s.writeFloat(m.m13);
			
			s.writeFloat(m.m20);
			s.writeFloat(m.m21);
			s.writeFloat(m.m22);
			s.writeFloat(m.m23);
			
			s.writeFloat(m.m30);
			s.writeFloat(m.m31);
			s.writeFloat(m.m32);
			s.writeFloat(m.m33);
			
			var count=dependencies!=null?dependencies.size():0;
			
			s.writeInt(count);
			
			if(dependencies!=null && dependencies.size()>0)
			{
				for(var entry:dependencies)
					entry.writeLegacy(s,entry_name,include_preset,root);
			}
			
			extraData.writeLegacy(s,entry_name,include_preset,root);
			
			// The fixed matrix comes from the attributes; only its first three rows, twelve
			// floats, are written after a presence flag.
			var fixed_matrix=createMatrix(getAttributes(),target);
			
			s.writeBoolean(fixed_matrix!=null);
			
			if(fixed_matrix!=null)
			{
				m=fixed_matrix;
				
				s.writeFloat(m.m00);
				s.writeFloat(m.m01);
				s.writeFloat(m.m02);
				s.writeFloat(m.m03);
				
				s.writeFloat(m.m10);
				s.writeFloat(m.m11);
				s.writeFloat(m.m12);
				s.writeFloat(m.m13);
				
				s.writeFloat(m.m20);
				s.writeFloat(m.m21);
				s.writeFloat(m.m22);
				s.writeFloat(m.m23);
			}
		}
		catch(Exception e)
		{
		}
	}

	
	@Override
	public void write(
			DataOutputStream s,
			String project_root,boolean include_preset,Path root)
	{
		flushResource();
		
		super.write(s,project_root,include_preset,root);
		
		// The kind string falls back to a table entry when project_root is null and is then
		// trimmed and lower-cased, so the comparisons that follow ignore case and surrounding
		// spaces.
		var item_kind=STRINGS[9];
		
		if(project_root!=null)
			item_kind=project_root;
		
		item_kind=item_kind.trim().toLowerCase();
		
		try
		{
			// A resource is stored by index, with -1 meaning none.
			var index=resource!=null?
					resource.getIndex():
					-1;
				
			s.writeInt(index);
			
			if(item_kind.equals(STRINGS[41]) || 
			   item_kind.equals(STRINGS[25]))
			{
				// target kind
				if(target instanceof ChangeEvent2)
					index=0;
				else if(target instanceof Model)
					index=1;
				else if(target instanceof Action)
					index=2;
				else
					index=-1;
					
				s.writeInt(index);
			}
			
			// Without a target the timestamp is written as 0.
			var unix_time=target!=null?
					target.getTimestamp():
					0L;
			
			s.writeLong(unix_time);
			s.writeLong(shiftMillis);
			
			var m=worldMatrix;

			s.writeFloat(m.m00);
			s.writeFloat(m.m01);
			s.writeFloat(m.m02);
			s.writeFloat(m.m03);
			
			s.writeFloat(m.m10);
			s.writeFloat(m.m11);
			s.writeFloat(m.m12);
			s.writeFloat(m.m13);
			
			s.writeFloat(m.m20);
			s.writeFloat(m.m21);
			s.writeFloat(m.m22);
			s.writeFloat(m.m23);
			
			s.writeFloat(m.m30);
			s.writeFloat(m.m31);
			s.writeFloat(m.m32);
			s.writeFloat(m.m33);
			
			var v=getNoteVector();
			
			// The note position is written as three doubles, x, y and z.
			s.writeDouble(v.x);
			s.writeDouble(v.y);
			s.writeDouble(v.z);
			
			// The dependency count and entries, extra data, and the fixed matrix are each written
			// only for the kinds listed in their conditions.
			if(item_kind.equals(STRINGS[47]) ||  
				item_kind.equals(STRINGS[19]) ||
				item_kind.equals(STRINGS[49]) ||
				item_kind.equals(STRINGS[3]))
			{
				var count=0;
				
				if(dependencies!=null)
					count=dependencies.size();
				
				s.writeInt(count);
			
				if(dependencies!=null && dependencies.size()>0)
				{
					for(var entry:dependencies)
						entry.write(s,project_root,include_preset,root);
				}
			}
			
			if(item_kind.equals(STRINGS[42]) || 
				item_kind.equals(STRINGS[49]) ||
				item_kind.equals(STRINGS[3]))
			{
				extraData.write(s,project_root,include_preset,root);
			}
		
			if(item_kind.equals(STRINGS[49]) ||
				item_kind.equals(STRINGS[3]))
			{
				var fixed_matrix=createMatrix(getAttributes(),target);
				
				s.writeBoolean(fixed_matrix!=null);
				
				if(fixed_matrix!=null)
				{
					var m2=fixed_matrix;
			
					s.writeFloat(m2.m00);
					s.writeFloat(m2.m01);
					s.writeFloat(m2.m02);
					s.writeFloat(m2.m03);
					
					s.writeFloat(m2.m10);
					s.writeFloat(m2.m11);
					s.writeFloat(m2.m12);
					s.writeFloat(m2.m13);
					
					s.writeFloat(m2.m20);
					s.writeFloat(m2.m21);
					s.writeFloat(m2.m22);
					s.writeFloat(m2.m23);
				}
			}
		}
		catch(Exception e)
		{
		}
	}	
	
	
	@Override
	public void read(DataInputStream s,String entry_name)
	{
		// The base element is read first, so these fields follow its data in the stream; a null
		// stream returns right after it.
		super.read(s,entry_name);
		
		try
		{
			if(s==null)
			{
				return;
			}

			level=s.readInt();
	
			if(entry_name.equals(STRINGS[49]) || entry_name.equals(STRINGS[3]))
				durationMillis=s.readInt();
			
			startMillis=s.readLong();	
			shiftMillis=s.readLong();
						
			// The world matrix is overwritten in place, so it must already exist when read() runs.
			var m=this.worldMatrix;

			m.m00=s.readFloat();
			m.m01=s.readFloat();
			m.m02=s.readFloat();
			m.m03=s.readFloat();
			
			m.m10=s.readFloat();
			m.m11=s.readFloat();
			m.m12=s.readFloat();
			m.m13=s.readFloat();
			
			m.m20=s.readFloat();
			m.m21=s.readFloat();
			m.m22=s.readFloat();
			m.m23=s.readFloat();
			
			m.m30=s.readFloat();
			m.m31=s.readFloat();
			m.m32=s.readFloat();
			m.m33=s.readFloat();

			double x=s.readDouble();
			double y=s.readDouble();
			double z=s.readDouble();
			
			// The note is rebuilt as a new FieldOption holding the three coordinates just read.
			var op=new FieldOption(
						ObjectType.STRUCTURE,
						"",
						0L,
						x,
						y,
						z,
						false,
						"",
						true);
			
			setNote(op);
			
			if(entry_name.equals(STRINGS[12]) || 
					entry_name.equals(STRINGS[42]) || 
					entry_name.equals(STRINGS[49]) ||
					entry_name.equals(STRINGS[3]))
			{
				var count=s.readInt();
										
				for(var i=0;i<count;i++)
				{
					var entry=new DataRow();
					entry.read(s,entry_name);
					
					// Read dependencies are appended to the existing list, so entries already
					// there remain.
					dependencies.add(entry);	
				}	
			}
			
			if(entry_name.equals(STRINGS[42]) || 
					entry_name.equals(STRINGS[49]) ||
					entry_name.equals(STRINGS[3]))
			{
				extraData.read(s,entry_name);
			}

			if(entry_name.equals(STRINGS[49]) ||
					entry_name.equals(STRINGS[3]))
			{
				var exists=s.readBoolean();
				
				if(exists)
				{
					m=this.matrix;

					m.m00=s.readFloat();
					m.m01=s.readFloat();
					m.m02=s.readFloat();
					m.m03=s.readFloat();
					
					m.m10=s.readFloat();
					m.m11=s.readFloat();
					m.m12=s.readFloat();
					m.m13=s.readFloat();
					
					m.m20=s.readFloat();
					m.m21=s.readFloat();
					m.m22=s.readFloat();
					m.m23=s.readFloat();
					
					// Only three rows are stored, so the bottom row is set to 0, 0, 0, 1, keeping
					// the matrix affine.
					m.m30=0f;
					m.m31=0f;
					m.m32=0f;
					m.m33=1f;
				}
			}
		}
        catch(Exception sx)
        {
        }
	}
	
	
	@Override
	public String describe()
	{
		var s=new StringBuilder(STRINGS[46]).append(name);
		s.append(STRINGS[6]);
		s.append(STRINGS[34]);
		
		// Dates appear only when both the start and the end are present.
		if(getEndDate()!=null &&
				startDate!=null)
		{
			s.append(STRINGS[1]).append(DateFormatter.format(startDate.getTime(),STRINGS[10]));
			s.append(STRINGS[36]).append(DateFormatter.format(this.getEndDate().getTime(),
							STRINGS[5]));
			s.append(STRINGS[4]);
		}
		
		s.append(STRINGS[31]).append(this.getMilestoneText()).append(STRINGS[54]);
		
		if(predecessors!=null && predecessors.size()>0)
		{
			s.append(STRINGS[16]);
			
			for(var entry:this.getPredecessors())
			{
				s.append(STRINGS[30]).append(entry.name).append(STRINGS[54]);
			}
		}
		
		if(successors!=null && successors.size()>0)
		{
			s.append(STRINGS[2]);
			
			for(var entry:this.getSuccessors())
			{
				s.append(STRINGS[29]).append(entry.name).append(STRINGS[54]);
			}
		}
		
		if(target!=null)
		{
			s.append(STRINGS[26]);
			s.append(STRINGS[51]).append(target.getName()).append(STRINGS[54]);
		}
		
		if(resource!=null)
		{
			s.append(STRINGS[38]);
			s.append(STRINGS[51]).append(resource.getName()).append(STRINGS[54]);
		}
		
		s.append(STRINGS[18]);
		s.append(STRINGS[51]).append(DialogUtils.formatDuration(shiftMillis)).append(STRINGS[54]);
		s.append(STRINGS[44]);
		s.append(STRINGS[51]).append(getNoteVector().toString()).append(STRINGS[54]);
		
		// Conflicting tasks append their display settings as text.
		if(isConflicting())
		{
			s.append(STRINGS[27]);
			s.append(getDisplaySettings().toText(STRINGS[14],true));
		}
		
		return s.toString();
	}

	
	@Override
	public List<Result> getActions(PopupMenu menu)
	{
		List<Result> actions=null;
		
		// With no current context, or when the resolver does not match the menu, the result is
		// null rather than an empty list.
		var context=Context2.getCurrent()!=null?
					Context2.getCurrent().getLookup():
					null;
			
		if(context!=null)
		{
			var resolver=new Resolver(STRINGS[8],context);	
			
			if(resolver.matches(context,menu)!=null)
			{
				actions=(List)resolver.resolve(menu);
			}
		}

		return actions;
	}
	
	
	@Override
	public int compareTo(GanttTask o)
    {
    	// Tasks are ordered by start date; when either date is missing the result is 0.
    	if(startDate!=null &&
    		o.getScheduledStart()!=null)
    	{
    		return startDate.compareTo(o.getScheduledStart());
    	}
    	
    	return 0;
    }

	
	public void refreshAttributes()
	{
		this.attributes=target!=null?
				target.getDefaultAttributes():
				null;
	}

	
	@Override
	public String getTypeName()
	{
		return STRINGS[40];
	}
	
	
	@Deprecated private Matrix computeDependencyTransform(long time,boolean[] flag)
	{
		Matrix m;
		
		// Between this task's end and the project's finish the resource's last entry is held at
		// parameter 1.0.
		if(time>=endDate.getTimeInMillis() &&
			time<=project.getFinishDate().getTimeInMillis())
		{
			int end_index=resource.getEntries().size()-1;
			m=resource.getMatrixAt(end_index,1.0f);
		}
		else if(
				dependency!=null && 
						dependency.isSpan())
		{
			var mx=DialogUtils.spanTransform(
					dependency.getFromPoint(),
					dependency.getToPoint(),
					new Vector32(0,0,1),
					new Vector32(0,1,0),
					dependency.getOffset(),
					parent.getResource().getSpanScale(),
					dependency.isReversed());

			m=new Matrix(mx);
		}
		else
		{
			// Otherwise the resource computes the transform for the time elapsed since the
			// scheduled start, passing the flag through.
			m=resource.computeMatrix(
					getScheduledStart().getTimeInMillis(),
					time,
					flag);
		}

		return m;
	}
	
	
	@Deprecated private Matrix computeParentTransform(long time,boolean[] flag)
	{
		if(parent==null)
			return null;
		
		// Identity times the parent's full transform; the call recurses up the parent chain and
		// stops at a task with neither a parent nor a dependency.
		var m1=new Matrix();
		m1.setIdentity();
		
		var m2=parent.computeFullTransform(time,flag);

		if(m2!=null)	
		{
			m1.mul(new Matrix(m2));
		}
		
		return m1;
	}
	
	
	private Matrix computeFullTransform(long time,boolean[] flag)
	{
		// Tasks with a parent or a dependency take the linked path; all others are placed by their
		// resource alone.
		if(parent!=null || dependency!=null)
			return computeLinkedTransform(time,flag);
		
		return computeStandaloneTransform(time,flag);
	}
	
	
	private Matrix computeStandaloneTransform(long time,boolean[] flag)
	{
		Matrix m;
		
		// After the task's end and up to the project's finish the resource's base matrix is held.
		if(time>=endDate.getTimeInMillis() && 
				time<=project.getFinishDate().getTimeInMillis())
		{
			m=resource.getBaseMatrix();
		}
		else
		{
			var s=this.getScheduledStart().getTimeInMillis();
			
			m=resource.computeMatrix(s,time,flag);
		}
		
		// A null result becomes the zero matrix, so callers get a matrix in every case.
		return m!=null?m:
					AngleUtil.zero();
	}
	
	
	@Deprecated private Matrix computeLinkedTransform(long t,boolean[] flag)
	{
		Log.logger.error(STRINGS[33]);
		
		Matrix par_m=null;
		Matrix4 ps=null; // parent's own matrix
		
		if(parent!=null)
		{
			par_m=computeParentTransform(t,flag);
			ps=createMatrix(parent.getAttributes(),parent.getTarget());
		}
		
		var m3=this.computeDependencyTransform(t,flag);
		
		var fixed_start=(Matrix4)null;
		var fixed_end=(Matrix4)null;
		
		if(dependency!=null && dependency.isFixed())
		{
			fixed_start=dependency.getFixedStart();
			fixed_end=dependency.getFixedEnd();
		}
		
		var m=new Matrix();
		m.setIdentity();
		
		// The result is built by post-multiplying in order: parent full transform, inverse parent
		// stored matrix, then the stored matrix again; then the fixed start for fixed
		// dependencies, or the inverse stored matrix and inverse parentOffset for unfixed ones;
		// then this task's anchor matrix unless the dependency is fixed; and last the dependency
		// part.
		if(par_m!=null)
		{
			var m2=new Matrix(par_m);
			
			if(ps!=null)
			{
				var ps_inv=new Matrix(ps);
				ps_inv.invert();
				m2.mul(ps_inv); 
			}
			
			if(dependency!=null && dependency.isSpan())
			{
				var m0=new Matrix();
				m0.setIdentity();
				
				m.mul(new Matrix(m2));
			}
			else
			{
				m.mul(new Matrix(m2));
			}
			
			if(ps!=null)
				m.mul(new Matrix(ps));
		}
		
		if(dependency!=null && 
				dependency.isFixed() &&
				fixed_start!=null)
		{
			var m_0=new Matrix(fixed_start);
			m.mul(m_0);
		}
		
		if(dependency!=null && !dependency.isFixed())
		{
			if(ps!=null)   
			{
				var m_1=new Matrix(ps);
				m_1.invert();
				m.mul(m_1);
			}
			
			if(parentOffset!=null)
			{
				var m_4=new Matrix(parentOffset);
				m_4.invert();
				m.mul(m_4);
			}
		}
		
		if(dependency==null ||
			!dependency.isFixed())
		{
			var entity_mx=createMatrix(this.anchorAttributes,target);
			
			if(entity_mx!=null)
			{
				m.mul(new Matrix(entity_mx));
			}
		}
		
		// The dependency part is the span transform (preceded by startTransform when not reversed)
		// or the resource transform, followed by the inverse of endTransform unless reversed, and
		// by the fixed end for fixed dependencies.
		if(m3!=null)  // dependent resource load
		{
			var m_4=new Matrix();
			m_4.setIdentity();
			
			if(dependency!=null && dependency.isSpan())
			{
				var f=DialogUtils.spanTransform(
						dependency.getFromPoint(),						
						dependency.getToPoint(),
						new Vector32(0,0,1),
						new Vector32(0,1,0),
						dependency.getOffset(),
						parent.getResource().getSpanScale(),						
						dependency.isReversed());
				
				if(startTransform!=null && !dependency.isReversed())
				{
					m_4.mul(startTransform);
				}
				
				m_4.mul(new Matrix(f));
			}
			else
			{
				m_4.mul(m3);
			}
			
			if(dependency==null || (dependency!=null && !dependency.isReversed()))
			{
				if(endTransform!=null)
				{
					var m_2a=new Matrix(endTransform);
					m_2a.invert();
					m_4.mul(m_2a);
				}
			}		
			
			if(dependency!=null && dependency.isFixed())
			{
				if(fixed_end!=null)								
				{
					var m2=new Matrix(fixed_end);
					m_4.mul(m2);
				}
			}
			
			m.mul(new Matrix(m_4));
		}
		
		return m;
	}
	
	
private boolean animatePath(long selection_millis)
{
	// Replay runs only after points were recorded and startPath was called; the current item must
	// be a project with a start date.
	if(pathPoints!=null && animating)
	{
		var max=pathPoints.size();
		
		var current=(GanttProject)this.getCurrentItem();
		
		if(current==null ||
			current.getScheduledStart()==null)
		{
			return false;
		}
		
		// The index is the floor of elapsed steps, clamped into the recorded range; for example,
		// 250 ms elapsed with ten points gives step 25, which is clamped to point 9, and negative
		// elapsed time uses point 0.
		var step=(selection_millis-current.getScheduledStart().getTimeInMillis())/
							(double)MILLIS_PER_STEP;
		
		var lower=(int)step;
		var bias=step-lower;
		var upper=lower+1;
		
		if(lower<0)
		{
			lower=0;
			upper=0;
		}
		
		if(lower>=max)
		{
			lower=max-1;
			upper=max-1;
		}
			
		if(upper>=max)
			upper=max-1;
			
		var m=pathPoints.get(lower);
		var next=pathPoints.get(upper);
		
		var mx=new Matrix(m);
		
		// The chosen point is applied to the target together with the anchor attributes.
		target.applyAnchorTransform(mx,anchorAttributes,true,true);	
		
		return true;
	}
	
	return false;
}


@Deprecated
public boolean applyAt(long time,long selection_millis,DataOutputStream s,
		boolean simulate)
{
	// Without a resource or a target nothing is applied and false is returned.
	if(resource==null || target==null)
		return false;

	// While a recorded path is animating, simulation replays it instead of computing transforms
	// again.
	if(simulate && animating)
	{
		return animatePath(selection_millis);
	}
	
	// Activation is updated before the transform so the target's active state matches the same
	// time.
	updateActiveState(selection_millis);
	
	var m=computeTransform(selection_millis);
	
	if(s!=null || simulate)
	{
		Log.logger.error(STRINGS[48]);
		
		// When no transform was produced the target's default transform is written or recorded
		// instead.
		var resulting_mx=m!=null?m:target.getDefaultTransform();
		
		if(s!=null)
		{
			AngleUtil.writeMatrix(
				resulting_mx,
				s,
				STRINGS[42],
				"");
		}
		
		if(simulate)
		{
			// Each simulated call adds one path point, so a later replay steps through them in
			// call order.
			addPathPoint(resulting_mx);
		}
	}
	
	return true;
}


public Matrix4 computeTransform(long time)
{
	// flags is shared by every transform computation on this task and may be changed by the
	// resource during the call.
	var m=computeFullTransform(time,flags);
	Matrix4 fixed_mx=null;
	
	// Fixed dependencies apply through the anchor attributes; field events take the matrix through
	// NodeTransforms and return null; other targets receive the anchor transform times m along
	// with the attributes.
	if(dependency!=null && dependency.isFixed())
	{
		fixed_mx=target.applyAnchorTransform(m,anchorAttributes,true,true);
	}
	else
	{			
		if(target instanceof FieldEvent fe)
		{
			NodeTransforms.apply(fe,m,false);
			return fixed_mx;
		}

		fixed_mx=target.applyTransform(
				AngleUtil.multiply(anchorTransform,m),
					attributes,false,true,true);
	}
	
	return fixed_mx;
}


private boolean isDependencyActive(long millis)
{
	var active=false;
	
	// Stops at the first constraint that blocks; the method returns true when none blocks,
	// including when there are no constraints.
	for(var entry:constraints)
	{
		active=entry.isBlockingAt(millis);
			
		if(active)
			break;
	}
	
	return !active;
}


private void updateActiveState(long time)
{
	if(!(target instanceof Activatable))
		return;
	
	var active=isDependencyActive(time);
	
	// setActive is called only when the state actually changes, so an unchanged state triggers no
	// call on the target.
	if(this.active==!active)
	{
		((Activatable)target).setActive(active,true);
		this.active=active;
	}	
}	


@Deprecated
public boolean linkDependency(long time,long selected_time)
{
	// With no dependencies the task leaves its parent and drops its dependency, and false is
	// returned.
	if(dependencies.size()==0)
	{
		if(parent!=null)
		{
			parent.getChildren().remove(this);
			this.parent=null;
			this.setDependency(null);
		}
		
		return false;
	}
	
	// A dependency that still matches the time is kept unchanged.
	if(dependency!=null && dependency.matches(selected_time))
		return true;
	
	// Leaving a dependency captures its transform at the selected time as endTransform and resets
	// the anchor attributes to the target's defaults.
	if(dependency!=null)
	{
		endTransform=computeDependencyTransform(selected_time,flags);
		anchorAttributes=this.getTarget().getDefaultAttributes();
	}
	
	for(var entry:dependencies)
	{
		// The first dependency matching the time wins: the task moves to that dependency's source
		// as its parent, records the offset and start transform at that time, and joins the
		// parent's children.
		if(entry.matches(selected_time))
		{
			if(name.equals(STRINGS[43]))
				System.out.println("");
				
			if(parent!=null)
				parent.getChildren().remove(this);
			
			this.setDependency(entry);
			parent=dependency.source;
			
			var m1=createMatrix(
					parent.getAttributes(),
					parent.getTarget());
			
			var	m1b=new Matrix4(m1);
			m1b.invert();
			
			// parent offset relative to its stored matrix
			parentOffset=parent.computeFullTransform(selected_time,flags);
			parentOffset.mul(new Matrix(m1b));
			
			startTransform=computeDependencyTransform(selected_time,flags);
			
			parent.getChildren().add(this);

			return true;
		}
	}
	
	// No match with a parent: the link offsets are cleared and the end transform is captured
	// before detaching.
	if(parent!=null)
	{
		parentOffset=null;
		startTransform=null;
		endTransform=computeDependencyTransform(selected_time,flags);
		anchorAttributes=this.getTarget().getDefaultAttributes();
	}
	
	parent=null;
	this.setDependency(null);
	
	return false;
}


public void clearPath()
{
	// Also stops any replay; the next simulated applyAt starts a new list.
	this.pathPoints=null;
	this.animating=false;
}


private void addPathPoint(Matrix4 m)
{
	// The list is created on first use.
	if(pathPoints==null)
		pathPoints=new ArrayList();
	
	this.pathPoints.add(m);
}


public void startPath()
{
	// Call after the points have been recorded; applyAt then replays them instead of computing.
	this.animating=true;
}


public void setSchedule(long millis,
						String name,
						Preset preset,
						Document2 doc,
						@NonNull PropertyMap map,
						Matrix r1,
						List<GanttTask> predecessors)
{
	this.setName(name);
	this.setTarget(doc);
	this.setResource(preset);
	// setShiftMillis already validates once, before the attributes, the anchor and the links below
	// are set.
	this.setShiftMillis(millis);
	this.attributes=map;
	// A null r1 gives the identity anchor.
	this.anchorTransform=r1!=null?
			new Matrix4(r1):
			AngleUtil.identity();
	
	// An empty list returns early and leaves the existing links untouched.
	if(CollectionUtil.isEmpty(predecessors))
		return;
	
	// drop links that are no longer listed
	
	for(var predecessor:this.getSuccessors())
	{
		// Links missing from the new list are undone on both sides.
		if(!predecessors.contains(predecessor))
		{
			predecessor.linkAsPredecessor(this);
			this.removePredecessor(predecessor);
		}
	}
	
	// add new links
	
	for(var predecessor:predecessors)
	{
		// New links are made on both sides, and each is skipped if it already exists, so
		// duplicates in the list add only one link.
		if(!this.getSuccessors().contains(predecessor))
		{
			this.addSuccessor(predecessor);
			predecessor.linkAsSuccessor(this);
		}
	}
	
	// Validated again so the start uses the updated links.
	this.validate();
}


public void restoreTransform(@NonNull String mode)
{
	if(target==null)
		return;
	
	Matrix m;
	// The mode is matched case-insensitively; one key selects the zero matrix and another a copy
	// of the anchor transform, and any other mode does nothing.
	var key=mode.toLowerCase();
	
	if(key.equals(STRINGS[39]))
		m=AngleUtil.zero();
	else if(key.equals(STRINGS[13]))
		m=getAnchorTransformCopy();
	else
		return;
	
	applyToTarget(target,m,attributes);
}


public static void applyToTarget(Document2 target,Matrix m,PropertyMap attributes)
{
	if(target==null)
		return;
	
	if(target instanceof Model model)
	{
		// A model being edited stops editing first; m is then combined with the model's base
		// transform, in the order m then base, and applied.
		if(model.isEditing())
			model.stopEditing();
		
		var base=AngleUtil.fromTransform(model.getBaseTransform());
		NodeTransforms.applyToModel(model,AngleUtil.multiplyAll(new Matrix[]{m,base}),true);
		return;
	}
	
	// Other targets receive m together with the attributes.
	target.applyTransform(m,attributes,false,true,true);
}


	/** The task's row: its place in the chart. */
	@Override
	public int getRowIndex() {
		// The row index is the task's y position, as set by setY.
		return getY();
	}

	@Override
	public Calendar getDate() {
		// The entry date is the scheduled start, reached through getCalendar.
		return getCalendar();
	}
}
