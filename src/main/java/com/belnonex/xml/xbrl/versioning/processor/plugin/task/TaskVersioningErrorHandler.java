/*
 * Passes versioning-processor callbacks on to a Task's status, log and error handlers and keeps
 * each reported exception in one of three lists. Each callback re-reads the task's handlers, using
 * defaults for any that are null. It then logs and classifies the exception, records it, and
 * throws TaskCanceledException if the task was cancelled. message() also updates the status text
 * and advances a progress value.
 */
package com.belnonex.xml.xbrl.versioning.processor.plugin.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class TaskVersioningErrorHandler implements VersioningErrorHandler {
    private Task			    task;
    private TaskStatusHandler	m_statHandler;
    private TaskLogHandler		m_logHandler;
    private TaskErrorHandler	m_errHandler;
    private boolean				m_autoProgress = true;
    private List				m_messageList = new ArrayList();
    private List				m_warningList = new ArrayList();
    private List				m_errorList = new ArrayList();

    /**
     * Initial progress step; getProgressValue halves it as progress nears 100.
     */
    static final int DEFAULT_PROGRESS = 4;
    int currentProgress = 0;

    int increaseSize = DEFAULT_PROGRESS;

    public TaskVersioningErrorHandler(Task task) {
	this(task, true);
    }

    public TaskVersioningErrorHandler(Task task, boolean autoProgress) {
	this.task = task;
	m_autoProgress = autoProgress;
	setHandlers();
    }

    public List getMessages() {
		return m_messageList;
    }

    public List getWarnings() {
		return m_warningList;
    }

    public List getErrors() {
		return m_errorList;
    }

    /**
     * Called from the constructor and again at the start of every callback, so handlers attached
     * to the task after construction are still used.
     */
    private void setHandlers() {
	m_statHandler = 
	    task.getStatusHandler() == null ?
	    new DefaultTaskStatusHandler() : task.getStatusHandler();
	m_logHandler = 
	    task.getLogHandler() == null ?
	    new DefaultTaskLogHandler() : task.getLogHandler();
	m_errHandler = 
	    task.getErrorHandler() == null ?
	    new DefaultTaskErrorHandler() : task.getErrorHandler();
    }

    public void error(VersioningProcessorException e) throws VersioningProcessorException {
	setHandlers();
		XBRLProcessorException xpe = e.getCause() instanceof XBRLProcessorException ? (XBRLProcessorException)e.getCause() : null;
		// A calculated-item mismatch is logged at level 4 and classified as a warning, but it is
		// still stored in m_errorList.
		if ((xpe != null) && (xpe.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM)) {
		    m_logHandler.log(4, e.getMessage());
		    m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e, e.getSystemId()));
		} else {
		    m_logHandler.log(2, e.getMessage());
		    m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e, e.getSystemId()));
		}

	// The exception is recorded before the cancel check, so it is kept even when cancellation ends
	// the callback.
	m_errorList.add(e);
	checkCancel();
    }

    private void checkCancel() {
		if (task.isCanceled()) {
		    throw new TaskCanceledException();
		}
    }

    public void fatalError(VersioningProcessorException e) throws VersioningProcessorException {
	setHandlers();
	m_logHandler.log(3, e.getMessage());
	m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, e, e.getSystemId()));

	m_errorList.add(e);
	checkCancel();
    }

    public void message(VersioningProcessorException e) throws VersioningProcessorException {
	String msg = e.getMessage();
	// The status is the text before the first '.', fullwidth full stop or '('; a message that is
	// empty or made only of these characters makes nextToken throw NoSuchElementException.
	StringTokenizer token = new StringTokenizer(msg, ".\uff0e(");
	String status = token.nextToken();

	setHandlers();
	m_statHandler.setCurrentStatus(status);
	m_logHandler.log(0, e.getMessage());
	m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_MESSAGE, e, e.getSystemId()));
	m_messageList.add(e);
	checkCancel();

        // Progress accumulates even when auto-progress is off; it is sent to the status handler
        // only when m_autoProgress is true.
        currentProgress += getProgressValue();
        if (this.m_autoProgress) {
	    m_statHandler.setProgressValue(currentProgress);
        }
    }

    public void warning(VersioningProcessorException e) throws VersioningProcessorException {
	setHandlers();
		XBRLProcessorException xpe = e.getCause() instanceof XBRLProcessorException ? (XBRLProcessorException)e.getCause() : null;
		// The same-namespace, different-system-id case is classified as an error but still stored
		// in m_warningList.
		if ((xpe != null) && (xpe.getCode() == XBRLProcessorException.WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS)) {
		    m_logHandler.log(2, e.getMessage());
		    m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e, e.getSystemId()));
		} else {
		    m_logHandler.log(1, e.getMessage());
		    m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e, e.getSystemId()));
		}

	m_warningList.add(e);
	checkCancel();
    }

    private int getProgressValue() {
        // Traced from 0 with step 4: steps of 4 reach 72, where 72+32>100 halves the step to 2; at
        // 86 it halves to 1, and at 93 integer division makes it 0, so progress stays at 93.
        if (this.currentProgress + this.increaseSize * 8 > 100) this.increaseSize /= 2;
        return this.increaseSize;
    }
}
