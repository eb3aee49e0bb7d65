/*
 * Adapts the versioning processor's callbacks to a task's status, log and error handlers. Each
 * callback re-reads the task's handlers and maps the processor severity to a classified error
 * level and a log level. It then checks for cancellation and throws an unchecked
 * TaskCanceledException out of the processor if the task was canceled. Errors and fatal errors are
 * also kept in a list for the task to return, while message callbacks update the status text and
 * advance a shrinking progress value. When asked, the supplementary object arrays on each
 * exception are emptied before it is reported and kept.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;
import com.belnonex.xml.xbrl.ver.common.VersioningDataException;
import com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler;
import com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Processor error handler which forwards processed error to tasks.
 */
public class TaskVersioningErrorHandler implements VersioningErrorHandler {
    
    /**
     * The task.
     */
    private Task task;
    
    /**
     * Status handler.
     */
    private TaskStatusHandler statusHandler;
    
    /**
     * Logger.
     */
    private TaskLogHandler logHandler;
    
    /**
     * Task error handler.
     */
    private TaskErrorHandler errorHandler;
    
    /**
     * Is progress enabled.
     */
    private final boolean progressEnabled;
    
    /**
     * Keep supplementary objects.
     */
    private final boolean keepSupplementObjects;
    
    /**
     * Errors repposrted.
     */
    private List errors;
    
    /**
     * Current progress.
     */
    int progress;
    
    /**
     * Progress step.
     */
    int progressStep;
    

    /**
     * Constructor.
     * @param task
     */
    public TaskVersioningErrorHandler(Task task){
        // Defaults to pushing progress and keeping supplementary objects.
        this(task, true, true);
    }
    
    /**
     * Constructor.
     * @param task
     */
    public TaskVersioningErrorHandler(Task task, 
            boolean progressEnabled, boolean keepSupplimentObjects){
        // Progress starts at 0 with a step of 4; nextProgressStep shrinks the step as the value
        // rises.
        this.errors = new ArrayList();
        this.progress = 0;
        this.progressStep = 4;
        this.task = task;
        this.progressEnabled = progressEnabled;
        this.keepSupplementObjects = keepSupplimentObjects;
        // The task's handlers may still be null at this point, so defaults stand in until a
        // callback re-reads them.
        initHandlers();
    }
    
    /**
     * エラーリストを取得します。
     * @return エラーリスト
     */
    public List getErrors(){
        // Returns the live list, not a copy; it keeps growing as errors and fatal errors arrive.
        return this.errors;
    }
    
    /**
     * Initializes handlers.
     */
    private void initHandlers(){
        // A handler the task lacks is replaced by a new default one on each call, so no default
        // instance is kept between calls.
        statusHandler = (task.getStatusHandler() == null)? 
            new DefaultTaskStatusHandler() : task.getStatusHandler();
        logHandler = (task.getLogHandler() == null)? 
            new DefaultTaskLogHandler() : task.getLogHandler();
        errorHandler = (task.getErrorHandler() == null)?
            new DefaultTaskErrorHandler() : task.getErrorHandler();
    }
    
    /*
     * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler
     *  #error(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
     */
    public void error(VersioningProcessorException exception)
            throws VersioningProcessorException {
        // Re-reading here picks up handlers attached to the task after this object was built.
        initHandlers();
        VersioningProcessorException e = exception;
        // Only a direct XBRLProcessorException cause is inspected; deeper causes are not
        // unwrapped.
        XBRLProcessorException xpe = (e.getCause() instanceof XBRLProcessorException)? 
            (XBRLProcessorException)e.getCause() : null;
        if(!this.keepSupplementObjects){
            // Gets back the same exception, with its supplementary arrays emptied in place.
            e = this.clearAdditionalObjects(e);
        }
        // Processor code 12420 is reported as a warning.
        if(xpe != null && xpe.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM){
            logHandler.log(4, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e, e.getSystemId()));
        }else{
            logHandler.log(2, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e, e.getSystemId()));
        }
        // Recorded after either branch, so the list also holds exceptions that were demoted to
        // warnings.
        errors.add(e);
        // Checked last, so a canceled task still has this error reported and recorded before the
        // exception escapes.
        checkCanceled();
    }
    
    /**
     * Cancel canceled tasks.
     */
    private void checkCanceled(){
        if(task.isCanceled()){
            throw new TaskCanceledException();
        }
    }
    
    /*
     * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler
     *  #fatalError(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
     */
    public void fatalError(VersioningProcessorException exception)
            throws VersioningProcessorException {
        initHandlers();
        VersioningProcessorException e = exception;
        if(!this.keepSupplementObjects){
            e = this.clearAdditionalObjects(e);
        }
        // Fatal errors are not reclassified by code; each one is reported at fatal level and
        // recorded.
        logHandler.log(3, e.getMessage());
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, e, e.getSystemId()));
        errors.add(e);
        checkCanceled();
    }
    
    /*
     * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler
     *  #message(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
     */
    public void message(VersioningProcessorException exception)
            throws VersioningProcessorException {
        
        String message = exception.getMessage();
        // The delimiters are a period, a full-width period and an opening parenthesis, so the
        // first token is the text before the first of them: "Loading schema.(a.xsd)" yields
        // "Loading schema". An empty message, or one made only of delimiters, makes nextToken
        // throw NoSuchElementException.
        StringTokenizer st = new StringTokenizer(message, ".．(");
        String statusMsg = st.nextToken();
        initHandlers();
        VersioningProcessorException e = exception;
        if(!this.keepSupplementObjects){
            e = this.clearAdditionalObjects(e);
        }
        statusHandler.setCurrentStatus(statusMsg);
        // Messages are logged and classified but never added to the errors list.
        logHandler.log(0, e.getMessage());
        errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_MESSAGE, e, e.getSystemId()));
        checkCanceled();
        // Progress keeps advancing even when disabled; only the push to the status handler is
        // gated.
        progress += nextProgressStep();
        if(progressEnabled){
            statusHandler.setProgressValue(progress);
        }
    }
    
    /*
     * @see com.belnonex.xml.xbrl.ver.processor.VersioningErrorHandler
     *  #warning(com.belnonex.xml.xbrl.ver.processor.VersioningProcessorException)
     */
    public void warning(VersioningProcessorException exception)
            throws VersioningProcessorException {
        initHandlers();        
        VersioningProcessorException e = exception;
        XBRLProcessorException xpe = (e.getCause() instanceof XBRLProcessorException)? 
                (XBRLProcessorException)e.getCause() : null;
        if(!this.keepSupplementObjects){
            e = this.clearAdditionalObjects(e);
        }
        // Processor code 8210 is reported as an error.
        if(xpe != null && xpe.getCode() == XBRLProcessorException.WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS){
            logHandler.log(2, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e, e.getSystemId()));
        }else{
            logHandler.log(1, e.getMessage());
            errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e, e.getSystemId()));
        }
        // Unlike error, warnings are not added to the errors list, including those raised to error
        // level above.
        checkCanceled();
    }
    
    /**
     * Returns next step, halving it as the progress nears 100.
     * @return the progress step
     */
    private int nextProgressStep(){
        // The step halves at most once per call, when eight more steps would pass 100. Tracing
        // from 0: steps of 4 reach 72, steps of 2 reach 86, and steps of 1 reach 93. At 93 the
        // step halves to 0 and stays 0, so progress stops at 93.
        if (progress + (progressStep * 8) > 100) {
            progressStep = progressStep / 2;
        }
        return progressStep;
    }
    
    /**
     * Clears addtional objects.
     * @param ge the exception
     * @return the same exception
     */
    private VersioningProcessorException clearAdditionalObjects(VersioningProcessorException ge){
        // Clears the exception's own arrays and at most two cause levels: a versioning data cause,
        // or a processor cause plus its data cause, or a data cause directly.
        clearObjects(ge.getAdditionalObjects());
        if (ge.getCause() instanceof VersioningDataException){
            clearObjects(((VersioningDataException)ge.getCause()).getAdditionalObjects());
        }else if(ge.getCause() instanceof XBRLProcessorException){
            XBRLProcessorException xe = (XBRLProcessorException)ge.getCause();
            clearObjects(xe.getSupplementObjects());
            if(xe.getCause() instanceof XBRLDataException){
                clearObjects(((XBRLDataException)(xe.getCause())).getSupplementObjects());
            }
        }else if(ge.getCause() instanceof XBRLDataException){
            clearObjects(((XBRLDataException)ge.getCause()).getSupplementObjects());
        }
        // Returns the argument itself, so callers see the cleared arrays.
        return ge;
    }
    
    /**
     * 配列の要素をクリアします。
     */
    private Object[] clearObjects(Object[] objects){
        // Expects a non-null array. Its slots are set to null in place and its length stays the
        // same, so any other holder of the array sees the cleared slots.
        int length = objects.length;
        for (int ix = 0; ix < length; ix++) {
            objects[ix] = null;
        }
        return objects;
    }
}
