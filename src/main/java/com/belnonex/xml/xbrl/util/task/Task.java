package com.belnonex.xml.xbrl.util.task;

/**
 * Represents application task which can be executed asynchronously
 * and supports cancellation. 
 *
 */
public class Task{
    /**
     * Only stored and returned; this class never reads it to refuse cancellation.
     */
    private boolean cancelable = true;
    /**
     * Set by the owner. start() is the only place in this class that resets it. waitTillFinished
     * reports the runnable's own canceled flag, not this one.
     */
    private volatile boolean canceled;
    private String name;
    private Thread thread;
    private TaskRunnable runnable;
    private TaskLogHandler logHandler;
    private TaskErrorHandler m_errHandler;
    private TaskStatusHandler statusHandler;
    private int threadPriority = Thread.NORM_PRIORITY;
    private boolean m_continuous = false;
    
    public Task() {
    }
    
    
    /**
     * Sets log handler. This handler receive log message
     * from its owning task.
     * @param handler Log handler.
     */
    public void setLogHandler(TaskLogHandler handler) {
        logHandler = handler;
    }
    
    
    
    
    /**
     * Sets error handler. This handler receive error message
     * from its owning task.
     * @param handler Error handler.
     */
    public void setErrorHandler(TaskErrorHandler handler) {
        m_errHandler = handler;
    }
    
    
    
    
    /**
     * Sets status handler. Owning task notify task status
     * using this handler.
     * @param handler Status handler.
     */
    public void setStatusHandler(TaskStatusHandler handler) {
        statusHandler = handler;
    }
    
    
    
    
    /**
     * Returns log handler. This handler receives log message
     * from its owning task. If not set, this method returns null.
     * @return log handler.
     */
    public TaskLogHandler getLogHandler() {
        return logHandler;
    }
    
    
    
    
    /**
     * Returns error handler. This handler receives error message
     * from its owning task. If not set, this method returns null.
     * @return error handler.
     */
    public TaskErrorHandler getErrorHandler() {
        return m_errHandler;
    }
    
    
    
    
    /**
     * Returns status handler. This handler is notified task
     * status from its owning task. If not set, this method
     * returns null.
     * @return status handler.
     */
    public TaskStatusHandler getStatusHandler() {
        return statusHandler;
    }

    
    /**
     * Starts this task asynchronously, in other words, this method
     * spawns threads for this task execution and immediately
     * returns control to its caller.
     */
    public void start() {
    	// Each start() resets the cancel flag and creates a fresh runnable and thread, so
    	// isFinished and the outcome always describe the latest run.
    	setCanceled( false );
    	runnable = new TaskRunnable();
        thread = new Thread(runnable);
        // Priority is applied only here. Calling setThreadPriority later does not affect a thread
        // that is already running.
        thread.setPriority(threadPriority);
        thread.start();
    }
    
    
    /**
     * Returns whether or not this task is finished.
     * @return true if and only if this task is finished.
     */
    public boolean isFinished() {
    	// A task that has never been started is reported as not finished.
    	if( runnable == null ){
    		return false;
    	}
    	return runnable.isFinished();
    }
    
    /**
     * This method does the real work of this task.
     * Subclasses override this.
     * Note that this method is usually called from
     * thread which is different from the caller of
     * {@link #startAndWait()} or {@link #start()} method.
     * <p>
     * This method can throw TaskCanceledException class
     * for cancellation by its owner task.
     * 
     * @throws TaskCanceledException Throws when this task 
     * is canceled by its owner task.
     * @throws Exception Thrown when any other exception
     * occurred in task execution.
     */    
    protected void performTask() throws TaskCanceledException, Exception{
    }
    
    
    
    
    /**
     * Waits this task to finish its own work. This method
     * can be called only when this task has been started
     * by {@link #start()} method. 
     * 
     * @throws TaskException Throws when this task is canceled
     * by its owner task, or runtime exception occurred
     * in this task execution.
     */
    public void waitTillFinished() throws TaskException {
    	// Requires a prior start(); thread and runnable are null before it.
    	try{
    		thread.join();
    	}catch(InterruptedException ex ){
    		// Interruption ends only the wait. The task thread keeps running.
    		throw new TaskException(this, ex);
    	}
    	// Cancellation is checked first because a canceled run also has succeeded set to false.
    	// The stored exception wraps the TaskCanceledException.
    	if( runnable.isCanceled() ){
    	    if (statusHandler != null) {
                statusHandler.taskCanceled();
            }
    		Thread.yield();
    		throw runnable.getException();
    	}
    	if( runnable.isSucceeded() ){
    	    if (statusHandler != null) {
                statusHandler.taskFinished();
            }
    		Thread.yield();
    		return;
    	}
    	// The remaining case is a failure without cancellation, and the exception is set.
    	TaskException ex = runnable.getException();
    	if (statusHandler != null) {
            statusHandler.taskFinishedWithException(ex);
        }
        Thread.yield();
        throw ex;
    }
    
    /**
     * Starts this task and wait its execution synchronously,
     * in other words, this method doesn't return control
     * to its caller until this task finished. Note that
     * this method spawns its own thread for this task
     * execution.
     * @throws TaskException Throws when this task is canceled
     * by its owner task, or runtime exception occurred
     * in this task execution.
     */
    public void startAndWait() throws TaskException {
    	start();
    	waitTillFinished();
    }
    
    
    
    
    
    /**
     * Returns true if and only if this task is canceled
     * by its owner task.
     * @return true if and only if this task is canceled
     * by its owner task.
     */
    public boolean isCanceled() {
        return canceled;
    }
    
    
    
    
    /**
     * Indicates this task is canceled or not.
     * @param set Specify true if this task is canceled by its owner task.
     */
    public void setCanceled(boolean set) {
        canceled = set;
    }
    
    
    
    
    /**
     * Returns true if and only if this task can be
     * canceled by its owner task. This flag doesn't
     * mean current state of this task, just an option 
     * of this task.
     * @return true if and only if this task can be
     * canceled by its owner task.
     */
    public boolean isCancelable() {
        return cancelable;
    }
    
    
    
    
    /**
     * Indicates whether or not this task can be canceled
     * by its owner task. This flag doesn't mean current 
     * state of this task, just an option of this task.
     * @param set Specify true if this task can be canceled
     * by its owner.
     */
    public void setCancelable(boolean set) {
        cancelable = set;
    }
    
    
    
    
    /**
     * Returns name of this task. If name is not set, return null.
     * @return name of this task. If name is not set, return null.
     */
    public String getName() {
        return name;
    }
    
    
    
    
    /**
     * Sets name of this task.
     * @param value Name of this task.
     */
    public void setName(String value) {
        name = value;
    }
    
    
    
    
    /**
     * Returns priority of the thread working for this task.
     * @return the thread priority of this task.
     */
    public int getThreadPriority() {
        return threadPriority;
    }
    
    
    
    
    /**
     * Sets the thread priority of this task.
     * @param value thread priority used when the task thread is started.
     */
    public void setThreadPriority(int value) {
        threadPriority = value;
    }
    
    
    
    
    /**
     * Returns the continuous flag of this task.
     * @return the continuous flag of this task.
     */
    public boolean isContinuous() {
        return m_continuous;
    }
    
    
    
    
    /**
     * Sets the continuous flag of this task.
     * @param value the continuous flag of this task.
     */
    public void setContinuous(boolean value) {
        m_continuous = value;
    }
    
    
    private class TaskRunnable implements Runnable{
    	private volatile boolean succeeded;
    	private volatile boolean finished;
    	private volatile boolean canceled;
    	private TaskException exception;
    	
    	/**
    	 * succeeded stays true and finished stays false until performTask returns or throws.
    	 */
    	TaskRunnable(){
    		succeeded = true;
    		finished = false;
    		canceled = false;
    	}

        public void run(){
            // taskStarted runs on the task thread. The finish notifications are sent only by
            // waitTillFinished, on the waiting thread, so a task started with start() alone never
            // reports finishing.
            if(statusHandler!=null){
                statusHandler.taskStarted();
            }
            try{
            	performTask();
            	finished = true; 
            	succeeded = true;
            }catch ( TaskCanceledException e ){
            	finished = true; 
            	succeeded = false;
            	canceled = true;
            	exception = new TaskException(Task.this, e);
            }catch ( Exception e ){
            	finished = true; 
            	succeeded = false;
            	canceled = false;
            	exception = new TaskException(Task.this, e);
            	// A cancellation wrapped inside another exception also counts as canceled, so
            	// waitTillFinished reports taskCanceled instead of a failure.
            	if( e instanceof TaskCanceledException ||
                    e.getCause() instanceof TaskCanceledException){
            		canceled = true;
            	}
            }catch ( Error e ){
            	finished = true; 
            	succeeded = false;
            	canceled = false;
            	exception = new TaskException(Task.this, new RuntimeException(e));
            	throw e;
            }
        }
    	
    	public boolean isSucceeded(){
    		return succeeded;
    	}

    	public boolean isFinished(){
    		return finished;
    	}
    	
    	public boolean isCanceled(){
    		return canceled;
    	}
    	
    	public TaskException getException(){
    		return exception;
    	}
    	
    }


}
