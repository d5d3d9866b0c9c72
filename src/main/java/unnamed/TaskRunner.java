/*
 * Runs a set of tasks in ordered groups, keeping no more than a per-group number running at once
 * and moving to the next group once the current one has nothing left to start or wait for. The
 * constructors pass the tasks, group names and limits to configure, which files each task under
 * its group in taskAttributes and registers the runner as that task's listener. run or runFrom
 * then starts the first tasks, and the done, cancel and error callbacks call runTask, which either
 * starts more tasks of the current group or advances through runFrom. Each step reaches registered
 * RunnerEventListeners through fireEvent, and describe turns such an event back into text built
 * from the lookupKeys table.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * Acts as the TaskListener of every task it is given, so the task callbacks are what drive the run
 * forward.
 */
public class TaskRunner implements TaskListener {
    
    /**
     * Result codes returned by runFrom and runTask and sent as the code of EVENT_FINISHED events;
     * describe maps each one to its text.
     */
    public static final int RESULT_OK = 1;
    
    public static final int RESULT_NEXT = 2;
    
    public static final int RESULT_COMPLETE = 3;
    
    public static final int RESULT_TASK_FINISHED = 4;
    
    public static final int RESULT_NO_NAME = 5;
    
    public static final int RESULT_NO_GROUP = 6;
    
    public static final int RESULT_OTHER = 7;
    
    public static final int RESULT_NEXT_COMPLETE = 8;
    
    public static final int RESULT_NEXT_FINISHED = 9;

    /**
     * Start codes for EVENT_STARTED events; the shown code only ever sends START_OK, while
     * describe has text for each of them.
     */
    public static final int START_OK = 1;
    
    public static final int START_SKIPPED = 2;
    
    public static final int START_WAITING = 3;
    
    public static final int START_FAILED = 4;

    /**
     * Event kinds, stored in each event's data and switched on by describe.
     */
    public static final int EVENT_STARTED = 1;

    public static final int EVENT_FINISHED = 2;
    
    /**
     * Set from lookupKeys[27] once the static block has built the table.
     */
    private static final String marker;

    private static final int DEFAULT_PRIORITY = 1;

    /**
     * All tasks of the run in the order given; its size is the divisor for the progress step in
     * onTaskDone.
     */
    private List<ProgressListener> tasks = new ArrayList<ProgressListener>();

    /**
     * Group names in run order; currentIndex indexes into this list, and each name keys a map in
     * taskAttributes.
     */
    private List<String>    taskNames = new ArrayList<String>();
    
    /**
     * Per-group limit on running tasks, kept at the same index as its name in taskNames; the code
     * reads these values as priority.
     */
    private List<Integer>    taskLimits = new ArrayList<Integer>();
    
    /**
     * Share of tasks finished, grown by 1 / tasks.size() on each done event, so with four tasks it
     * steps by 0.25.
     */
    private double       progress = 0.0;

    private final EventListenerList listeners = new EventListenerList();
    
    /**
     * Index of the group being run; set by runFrom and read by runTask and by every event.
     */
    private int currentIndex = 0;

    /**
     * Maps each group name to its own PropertyMap, which holds the group's task list and its
     * per-task started flags.
     */
    private PropertyMap taskAttributes = new PropertyMap();
    
    /**
     * Adds the listener only if that same instance is not yet registered, comparing by identity,
     * so adding it twice still gives one callback per event.
     */
    public void addListener(RunnerEventListener rl) {
        Marker[] markers = getKeys();
        RunnerEventListener[] registered =
            listeners.getListeners(RunnerEventListener.class);
        
        int i = 0;
        // while markers are set, the first element is read without a bounds check
        boolean skipCheck = markers != null;
        
        while (skipCheck || i < registered.length) {
            skipCheck = false;
            
            if (registered[i] == rl) {
                return;
            }
            i++;
        }
        
        listeners.add(RunnerEventListener.class, rl);
    }

    public void removeListener(RunnerEventListener rl) {
        listeners.remove(RunnerEventListener.class, rl);
    }

    /**
     * Removes each listener found in the array fetched beforehand, so the removals do not disturb
     * the loop over it.
     */
    public void removeAllListeners() {
        Marker[] markers = getKeys();
        
        if (listeners == null) {
            return;
        }
        
        RunnerEventListener[] registered =
            listeners.getListeners(RunnerEventListener.class);
        
        int i = 0;
        boolean skipCheck = markers != null;
        
        while (skipCheck || i < registered.length) {
            skipCheck = false;
            listeners.remove(RunnerEventListener.class, registered[i]);
            i++;
        }
    }

    public RunnerEventListener[] getListeners() {
        return listeners.getListeners(RunnerEventListener.class);
    }

    /**
     * Returns the internal list itself, not a copy, so changes made by the caller reach the run.
     */
    public List<ProgressListener> getTasks() {
        return tasks;
    }

    /**
     * Finds the group's map by name; gives null when the name is not a group, otherwise the list
     * stored under lookupKeys[19] in that map.
     */
    public List<ProgressListener> getTasksFor(
        String s_taskKind
    ) {
        PropertyMap taskProperties = (PropertyMap)taskAttributes.getValue(
            s_taskKind
        );
        
        return taskProperties == null
            ? null
            : (ArrayList)taskProperties.getValue(
            lookupKeys[19]
        );
    }

    /**
     * Gives every group the same limit: one iDefaultPriority entry per name, or a single entry
     * when there are no names, which configure pairs with its default group name.
     */
    public TaskRunner(
        List<ProgressListener> tasks, 
        List<String> taskNames,
        int iDefaultPriority
    ) {
        Marker[] markers = getKeys();
        
        List<Integer> taskPriorities = new ArrayList<Integer>();
        
        if (
            taskNames == null || 
            taskNames.size() == 0
        ) {
            taskPriorities.add(iDefaultPriority);
            
            // With markers unset, the single default limit is all configure needs, so it runs at
            // once.
            if (markers == null) {
                configure(tasks, taskNames, taskPriorities);
                return;
            }
            
            Marker.setKeys(new Marker[2]);
        }
        
        int i = 0;
        boolean skipCheck = markers != null;
        
        while (skipCheck || i < taskNames.size()) {
            skipCheck = false;
            taskPriorities.add(iDefaultPriority);
            i++;
        }

        configure(tasks, taskNames, taskPriorities);
    }

    /**
     * Takes a limit per group directly; taskPriorities needs one entry per name, because configure
     * copies it beside taskNames.
     */
    public TaskRunner(
        List<ProgressListener> tasks, List<String> taskNames, 
        List<Integer> taskPriorities
    ) {
        configure(tasks, taskNames, taskPriorities);
        
        // Stores a two-slot array when Marker reports no keys, after which getKeys in this class
        // returns non-null.
        if (Marker.getKeys() == null) {
            setKeys(new Marker[2]);
        }
    }
    
    /**
     * Rebuilds all state from the given lists, copying them into new lists so that later changes
     * to the caller's lists do not reach the runner.
     */
    private void configure(
        List<ProgressListener> tasks, List<String> taskNames, 
        List<Integer> taskPriorities
    ) {
        Marker[] markers = getKeys();
        
        this.tasks = new ArrayList<ProgressListener>();
        this.tasks.addAll(tasks);

        this.taskNames = new ArrayList<String>();
        taskLimits = new ArrayList<Integer>();

        // Names and limits are copied together, so the i-th limit belongs to the i-th name.
        if (taskNames != null) {
            this.taskNames.addAll(taskNames);
            taskLimits.addAll(taskPriorities);
        }

        // With no names, one group named lookupKeys[2] is created; its limit is 1 when no
        // priorities are given, otherwise the first priority.
        if (this.taskNames.size() == 0) {
            this.taskNames.add(lookupKeys[2]);
            
            if (taskPriorities == null || taskPriorities.size() == 0) {
                taskLimits.add(1);
                
                if (markers != null) {
                    taskLimits.add(taskPriorities.get(0));
                }
            }
            else taskLimits.add(taskPriorities.get(0));
        }

        taskAttributes = new PropertyMap();
        
        // Creates an empty map for each group before any task is filed, so every named group has
        // one.
        for (String name : this.taskNames) {
            PropertyMap taskProperties = new PropertyMap();
            taskAttributes.putValue(name, taskProperties);
        }
        
        Iterator<ProgressListener> taskIterator = this.tasks.iterator();
        boolean skipCheck = markers != null;
        
        while (skipCheck || taskIterator.hasNext()) {
            skipCheck = false;
            // Files each task in its group's list under lookupKeys[28]; a task with no group name
            // goes to the first group, and a named group has to be among taskNames, because its
            // map is used without a null check.
            ProgressListener listener = taskIterator.next();
            String s_taskName = listener.getGroupName();
            
            if (listener.getGroupName() == null)
            {
                s_taskName = this.taskNames.get(0);    
            }
            
            PropertyMap taskProperties = (PropertyMap)taskAttributes.getValue(
                s_taskName
            );

            List<ProgressListener> taskListeners = 
                (ArrayList<ProgressListener>)taskProperties.getValue(
                lookupKeys[28]
            );

            if (taskListeners == null) {
                taskListeners = new ArrayList<ProgressListener>();
                
                taskProperties.putValue(
                    lookupKeys[28], taskListeners
                );
            }
            
            taskListeners.add(listener);
            // This registration is what later routes the task's done, cancel and error callbacks
            // into runTask.
            listener.addTaskListener(this);
        }
        
        // Gives each group a started-flag list holding one false per task, matched by index to the
        // task list; a group without tasks gets no list.
        for (String name : this.taskNames) {
            PropertyMap taskProperties = (PropertyMap)taskAttributes.getValue(
                name 
            );
            
            List<ProgressListener> taskListeners = 
                (ArrayList<ProgressListener>)taskProperties.getValue(
                lookupKeys[28]
            );
            
            if (taskListeners != null) {
                List<Boolean> taskCompletion = new ArrayList<Boolean>();
                for (ProgressListener listener : taskListeners) {
                    taskCompletion.add(false);
                }
                
                taskProperties.putValue(
                    lookupKeys[24],
                    taskCompletion
                );
            }
        }
    }
    
    /**
     * Clears and drops each collection, then unregisters all runner listeners; any later read of
     * these fields finds null.
     */
    public void dispose() {
        if (tasks != null) {
            tasks.clear();
            tasks = null;
        }
        
        if (taskNames != null) {
            taskNames.clear();
            taskNames = null;
        }
        
        if (taskLimits != null) {
            taskLimits.clear();
            taskLimits = null;
        }
        
        if (taskAttributes != null) {
            taskAttributes.clearAll();
            taskAttributes = null;
        }
        
        removeAllListeners();
    }

    /**
     * Returns null while there are no names; otherwise get(i) applies its usual bounds check.
     */
    public String getNameAt(int i) {
        return CollectionUtil.isEmpty((Collection) taskNames) ? null : taskNames.get(i);
    }

    public List<String> getNames() {
        return taskNames;
    }

    public int run() {
        return runFrom(0);
    }

    /** Starts the run: the first group's tasks, as many as its limit allows. */
    public void start() {
        run();
    }

    /** Cancels each task of the run that is not done yet. */
    public void cancel() {
        for (ProgressListener task : tasks) {
            if (!task.isDone() && !task.isCancelled()) {
                task.cancel();
            }
        }
    }

    /** The listener is told of each step of the run as a progress event. */
    public void addTaskListener(TaskListener listener) {
        // Wraps the listener's onProgress as a RunnerEventListener through a method reference;
        // because the reference captures the listener, each call registers a new wrapper object.
        addListener(listener::onProgress);
    }

    /**
     * Starts the group at index and skips forward past groups that have no map or no tasks, firing
     * a START_OK event for each one skipped. Past the last group it returns RESULT_NEXT, which
     * runTask reads as the end of the run.
     */
    public int runFrom(int index) {
        Marker[] markers = getKeys();
        
        if (CollectionUtil.isEmpty((Collection) taskNames) && index > 0
                || index >= taskNames.size()) {
            return RESULT_NEXT;
        }
        
        currentIndex = index;
        String name = getNameAt(currentIndex);
        PropertyMap taskProperties = (PropertyMap)taskAttributes.getValue(name);

        if (taskProperties == null) {
            fireEvent(EVENT_STARTED, START_OK);
            return runFrom(index + 1);
        }
        
        List<ProgressListener> taskListeners = 
            (ArrayList<ProgressListener>)taskProperties.getValue(
                lookupKeys[28]
            );

        int taskListenersSize = taskListeners != null 
            ? taskListeners.size() 
            : 0;

        if (taskListenersSize == 0) {
            fireEvent(EVENT_STARTED, START_OK);
            return runFrom(index + 1);
        }
        
        // The limit is the group's value minus the tasks still running across all groups, but
        // never below 1: with a value of 3 and one task running, two start; with three or more
        // running, one still starts.
        int limit = 1;
        int taskCount = countDone();
        
        int priority = taskLimits.get(currentIndex);
        
        if (taskCount < priority) {
            limit = priority - taskCount;
        }

        // Started flags from the group's map under lookupKeys[8], indexed like the task list.
        List<Boolean> taskCompletion =
            (ArrayList<Boolean>)taskProperties.getValue(lookupKeys[8]);
            
        int count = 0;
        
        Iterator<ProgressListener> iterator = taskListeners.iterator();
        boolean skipCheck = markers != null;
        
        // starts tasks in order until the limit or the first finished task is reached
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            ProgressListener taskListener = iterator.next();
            
            if (count >= limit || taskListener.isDone()) {
                break;
            }
            
            // The flag is set at count, which equals the task's position, because the loop stops
            // at the first task it does not start.
            taskCompletion.set(count, true);
            taskListener.execute();
            count++;
        }
        
        fireEvent(EVENT_STARTED, START_OK);
        return RESULT_OK;
    }

    /**
     * Reacts to a finished, cancelled or failed task: it reports the finished task, tops the
     * current group up to its limit, and advances to the next group once this group has nothing
     * left to start or wait for.
     */
    private int runTask(ProgressListener progressListener) {
        Marker[] markers = getKeys();
        String name = getNameAt(currentIndex);
        
        if (name == null) {
            fireEvent(EVENT_FINISHED, RESULT_NO_NAME);
            return RESULT_NO_NAME;
        }
        
        PropertyMap taskProperties = (PropertyMap)taskAttributes.getValue(name);
        
        if (taskProperties == null) {
            fireEvent(EVENT_FINISHED, RESULT_NO_GROUP);
            return RESULT_NO_GROUP;
        }

        List<ProgressListener> taskListeners = 
            (ArrayList<ProgressListener>)taskProperties.getValue(
                lookupKeys[28]
            );
        
        // Only a done callback passes a task; its TASK_FINISHED event carries that task, so
        // listeners can tell which one ended.
        if (progressListener != null) {
            int finishedCount = 0;
            
            Iterator<ProgressListener> iterator = taskListeners.iterator();
            boolean skipCheck = markers != null;
            
            while (skipCheck || iterator.hasNext()) {
                skipCheck = false;
                ProgressListener taskListener = iterator.next();
                
                if (!taskListener.isDone() && !taskListener.isCancelled()) {
                    continue;
                }
                finishedCount++;
            }
            
            fireEvent(EVENT_FINISHED, RESULT_TASK_FINISHED, progressListener);
        }
        
        boolean runNextTask = false;
        
        checkLimits: {
            // A group without tasks ends the run with an error log and RESULT_COMPLETE if it is
            // the last group; otherwise it hands over to the next group.
            if (taskListeners == null || taskListeners.size() == 0) {
                if (currentIndex == taskNames.size() - 1) {
                    AppLog.logger.error(lookupKeys[21]);
                    fireEvent(EVENT_FINISHED, RESULT_COMPLETE);
                    return RESULT_COMPLETE;
                }
                
                runNextTask = true;
                
                if (markers == null) {
                    break checkLimits;
                }
            }
            
            // Same running count as in runFrom; once that count reaches the group's limit, nothing
            // more starts and the run stays on this group.
            int taskCount = countDone();
            int priority = taskLimits.get(currentIndex);

            if (taskCount < priority) {
                List<Boolean> taskCompletion =
                    (ArrayList<Boolean>)taskProperties.getValue(
                        lookupKeys[8]
                    );
                
                int notStartedCount = 0;
                
                Iterator<Boolean> startedIterator = taskCompletion.iterator();
                boolean skipCheck = markers != null;
                
                while (skipCheck || startedIterator.hasNext()) {
                    skipCheck = false;
                    
                    if (!startedIterator.next()) {
                        notStartedCount++;
                    }
                }
                
                // When every task has already started, the run moves on only if each one is done
                // or cancelled; a single task still running keeps this group current.
                if (notStartedCount == 0) {
                    runNextTask = true;
                    
                    Iterator<ProgressListener> iterator = taskListeners.iterator();
                    skipCheck = markers != null;
                    
                    while (skipCheck || iterator.hasNext()) {
                        skipCheck = false;
                        ProgressListener taskListener = iterator.next();
                        
                        if (!taskListener.isDone() && !taskListener.isCancelled()) {
                            runNextTask = false;
                        }
                    }
                    
                    if (markers == null) {
                        break checkLimits;
                    }
                }
                
                // Starts unstarted tasks in list order, up to the limit minus the running count:
                // with a limit of 2 and one task running, one more starts. count advances past
                // already started tasks too, so each flag lands at its task's position.
                int limit = priority - taskCount;
                int count = 0;
                int progress = 0;

                Iterator<ProgressListener> iterator = taskListeners.iterator();
                skipCheck = markers != null;
                
                while (skipCheck || iterator.hasNext()) {
                    skipCheck = false;
                    ProgressListener taskListener = iterator.next();
                    
                    if (!taskListener.isStarted()) {
                        taskListener.execute();
                        taskCompletion.set(count, true);
                        
                        if (++progress == limit) {
                            break;
                        }
                    }
                   
                    count++;
                }
            }
        }
        
        // With markers unset, the next group's result is mapped to this call's code: RESULT_NEXT
        // (no group left) becomes RESULT_COMPLETE, and RESULT_OK from a newly started group
        // becomes RESULT_NEXT through the default case.
        if (runNextTask) {
            int code;
            
            switch (runFrom(currentIndex + 1)) {
                case RESULT_NEXT: 
                    code = markers == null ? RESULT_COMPLETE : RESULT_NEXT_FINISHED;
                    break;
                    
                case RESULT_COMPLETE: 
                    code = markers == null ? RESULT_NEXT_COMPLETE : RESULT_NEXT_FINISHED;
                    break;
                    
                case RESULT_TASK_FINISHED: 
                    code = RESULT_NEXT_FINISHED;
                    break;
                    
                default: 
                    code = RESULT_NEXT;
            }
            
            fireEvent(EVENT_FINISHED, code);
            return code;
        }

        fireEvent(EVENT_FINISHED, RESULT_OK);
        
        return RESULT_OK;
    }

    /**
     * Counts tasks across all groups that have started and are neither done nor cancelled: 5
     * started, 2 done and 1 cancelled give 2. Every name needs a map in taskAttributes, because
     * that map is used without a null check.
     */
    public int countDone() {
        Marker[] markers = getKeys();
        int taskCount = 0;
        int doneCount = 0;
        int cancelledCount = 0;
        
        Iterator<String> nameIterator = taskNames.iterator();
        boolean skipNameCheck = markers != null;
        
        while (skipNameCheck || nameIterator.hasNext()) {
            skipNameCheck = false;
            String name = nameIterator.next();
            
            List<ProgressListener> taskListeners = 
                (ArrayList<ProgressListener>)((PropertyMap)taskAttributes.getValue(
                    name
                )).getValue(
                    lookupKeys[28]
                );

            if (taskListeners != null) {
                Iterator<ProgressListener> iterator = taskListeners.iterator();
                boolean skipCheck = markers != null;
                
                while (skipCheck || iterator.hasNext()) {
                    skipCheck = false;
                    ProgressListener taskListener = iterator.next();
                    
                    if (taskListener.isStarted()) {
                        taskCount++;
                        
                        if (taskListener.isDone()) {
                            doneCount++;
                            
                            // With markers unset, a done task skips the cancel check, so it is
                            // subtracted only once.
                            if (markers == null) {
                                continue;
                            }
                        }
                        
                        if (taskListener.isCancelled()) {
                            cancelledCount++;
                        }
                    }
                }
            }
        }
        
        int realDoneCount = (taskCount - doneCount) - cancelledCount;

        return realDoneCount;
    }

    /**
     * Builds the event only when there is at least one listener, then shares that one event among
     * all of them; the event records the current index and the runner's own progress field.
     */
    public void fireEvent(
        int kind, int code, ProgressListener progressListener, int index, 
        double progress
    ) {
        RunnerEvent fle = null;
        
        for (RunnerEventListener listener : getListeners()) {
            if (fle == null) {
                PropertyMap eventData = new PropertyMap();
                eventData.putValue(lookupKeys[37], this);
                eventData.putValue(lookupKeys[18], kind);
                eventData.putValue(lookupKeys[14], code);
                eventData.putValue(lookupKeys[4], currentIndex);
                eventData.putValue(lookupKeys[5], this.progress);

                if (progressListener != null) {
                    eventData.putValue(lookupKeys[32], progressListener);
                }

                fle = new RunnerEvent(eventData);
            }
            
            listener.onRunnerEvent(fle);
        }
    }

    /**
     * Shorthand that fills in the current index and progress.
     */
    public void fireEvent(int kind, int code) {
        fireEvent(kind, code, null, currentIndex, progress);
    }

    public void fireEvent(
        int kind, int code, ProgressListener progressListener
    ) {
        fireEvent(kind, code, progressListener, currentIndex, progress);
    }

    @Override
    public void onTaskQueued(TaskEvent fle) {
        
    }

    @Override
    public void onTaskRetry(TaskEvent fle) {
        
    }

    @Override
    public void onTaskStarted(TaskEvent fle) {

    }

    /**
     * Advances progress, unhooks the finished task and, if the task belongs to this run, lets
     * runTask continue; a task missing from the list is logged and ignored. With no tasks at all,
     * runTask still runs with null.
     */
    @Override
    public void onTaskDone(TaskEvent fle) {
        ProgressListener progressListener = null;

        if (!CollectionUtil.isEmpty((Collection) tasks)) {
            PropertyMap eventData = fle.getData();
            progressListener = (ProgressListener)eventData.getValue(
                lookupKeys[22]
            );
            
            progress = progress + 1.0 / tasks.size();

            if (progressListener != null) {
                progressListener.removeTaskListener(this);
                boolean isValid = tasks.indexOf(progressListener) != -1;
                
                if (!isValid) {
                    AppLog.logger.error(
                        lookupKeys[9] + 
                        progressListener.getTaskName() + 
                        lookupKeys[23]
                    );
                    return;
                }
            }
        }

        runTask(progressListener);
    }

    /**
     * A cancelled task is unhooked but adds nothing to progress, and runTask gets null, so no
     * TASK_FINISHED event is sent.
     */
    @Override
    public void onTaskCancelled(TaskEvent fle) {
        ProgressListener progressListener = null;
        
        if (!CollectionUtil.isEmpty((Collection) tasks)) {
            PropertyMap eventData = fle.getData();
            progressListener = (ProgressListener)eventData.getValue(
                lookupKeys[32]
            );
            
            if (progressListener != null) {
                progressListener.removeTaskListener(this);
            }
        }

        runTask(null);
    }

    @Override
    public void onTaskSkipped(TaskEvent fle) {
        
    }

    /**
     * An error neither unhooks the task nor adds progress; it only lets runTask start more work or
     * advance.
     */
    @Override
    public void onTaskError(TaskEvent fle) {
        runTask(null);
    }

    /**
     * Turns a runner event into text: it reads the runner, kind, code and index from the event
     * data, puts the group name in a prefix and appends the text for the code. A null event or
     * null data gives an empty string, and an unknown kind gives the empty starting text.
     */
    public static String describe(RunnerEvent data) {
        Marker[] markers = getKeys();
        
        if (data == null) {
            return "";
        }
        
        PropertyMap attributes = data.getData();
        
        if (attributes == null) {
            return "";
        }
        
        TaskRunner tm = (TaskRunner)attributes.getValue(
            lookupKeys[6]
        );
        int kind = ((Integer)attributes.getValue(
            lookupKeys[10]
        )).intValue();
        int code = ((Integer)attributes.getValue(
            lookupKeys[11]
        )).intValue();
        int currentIndex = ((Integer)attributes.getValue(
            lookupKeys[13]
        )).intValue();
        
        String text = "";

        // while markers are set, each case falls through to the following ones
        switch (kind) {
            case EVENT_STARTED:
                // If getNameAt throws, for example for an index outside the names, a fallback text
                // without the name is used.
                try {
                    text = lookupKeys[12] + 
                        tm.getNameAt(currentIndex) +
                        lookupKeys[31];
                }
                
                catch (Exception e) {
                    text = lookupKeys[30];
                }
                
                switch (code) {
                    case START_OK: 
                        text += lookupKeys[17];
                        if (markers == null) {
                            return text;
                        }
                        
                    case START_SKIPPED: 
                        text += lookupKeys[20];
                        if (markers == null) {
                            return text;
                        }
                        
                    case START_WAITING: 
                        text += lookupKeys[0];
                        if (markers == null) {
                            return text;
                        }
                        
                    case START_FAILED: 
                        text += lookupKeys[34];
                        
                    default:
                        break;
                }
                
                if (markers == null) {
                    return text;
                }
                
            case EVENT_FINISHED:
                text = lookupKeys[15];
                
                switch (code) {
                    case RESULT_OK: 
                        text += lookupKeys[1];
                        if (markers == null) {
                            return text;
                        }
                        
                    // Returns at once with the group name appended; only if the name lookup throws
                    // does it fall back to lookupKeys[7].
                    case RESULT_NEXT: 
                        try
                        {
                            return text + lookupKeys[33] +
                                tm.getNameAt(currentIndex);
                        } 
                        catch (Exception e) {
                            text += lookupKeys[7];
                            if (markers == null) {
                                return text;
                            }
                        }
                        
                    case RESULT_COMPLETE:
                        text += lookupKeys[36];
                        if (markers == null) {
                            return text;
                        }
                        
                    case RESULT_TASK_FINISHED:
                        text += lookupKeys[25];
                        if (markers == null) {
                            return text;
                        }
                        
                    case RESULT_NO_NAME:
                        text += lookupKeys[16];
                        if (markers == null) {
                            return text;
                        }
                        
                    case RESULT_NO_GROUP:
                        text += lookupKeys[29];
                        if (markers == null) {
                            return text;
                        }
                        
                    case RESULT_OTHER:
                        text += lookupKeys[35];
                        if (markers == null) {
                            return text;
                        }
                        
                    case RESULT_NEXT_COMPLETE:
                        text += lookupKeys[3];
                        if (markers == null) {
                            return text;
                        }
                        
                    case RESULT_NEXT_FINISHED:
                        text += lookupKeys[26];
                        return text;
                        
                    default:
                        return text;
                }
                
            default:
                return text;
        }
    }
    
    /**
     * The keys are static, so every runner shares them; each method that uses them reads them once
     * through getKeys at its start.
     */
    public static void setKeys(Marker[] keys) {
        TaskRunner.keys = keys;
    }
    
    public static Marker[] getKeys() {
        return keys;
    }

    private static Marker[] keys;
    
    private static final String[] lookupKeys;
    
    // decodes the lookup key table
    static {
        String[] decoded = new String[38];
        int count = 0;
        // Markers start unset for the whole class.
        TaskRunner.setKeys(null);
        String data = "";
        int dataLength = ""
                .length();
        // Each segment's length comes from a char: the first is fixed here, and each later one is
        // read from the data just after the previous segment.
        char partLength = '\u0015';
        int pos = -1;
        
        outer:
        while (pos + 1 < dataLength) {
            int key = 25;
            String part = data.substring(++pos, pos + partLength);
            int stage = -1;
            
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                
                do {
                    int mask;
                    
                    // Each char is XOR'd with the segment key combined with one of seven masks,
                    // picked by position modulo 7.
                    switch (index % 7) {
                        case 0:
                            mask = 76;
                            break;
                        case 1:
                            mask = 47;
                            break;
                        case 2:
                            mask = 38;
                            break;
                        case 3:
                            mask = 15;
                            break;
                        case 4:
                            mask = 48;
                            break;
                        case 5:
                            mask = 46;
                            break;
                        default:
                            mask = 109;
                            break;
                    }
                    
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                
                // Interned results are stored in order, so a string's index in lookupKeys is the
                // position of its segment.
                String value = new String(chars).intern();
                
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        
                        break outer;
                        
                    default:
                        decoded[count++] = value;
                        
                        if ((pos += partLength) < dataLength) {
                            partLength = data.charAt(pos);
                            continue outer;
                        }
                        
                        // When the first data string runs out, a second one is read the same way
                        // with a different key, and its segments are appended after the first.
                        data = "";
                        dataLength = "".length();
                        partLength = '\u0016';
                        pos = -1;
                        break;
                }
                
                key = 43;
                part = data.substring(++pos, pos + partLength);
                stage = 0;
            }
        }
        
        lookupKeys = decoded;
        marker = lookupKeys[27];
    }
}
