package com.belnonex.xml.xbrl.tool.dimension.task;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;

/**
 * Performs aggregation of errors that are occurred in XBRL dimension processor.
 */
public class TaskXBRLDimensionErrorHandler implements XBRLDimensionErrorHandler{

  private Task task;
  /**
   * Set only by error and fatalError, never by warning, and never reset, so hasError stays true
   * for the life of this handler.
   */
  private boolean errorOccurred;

  /**
   * Constructor.
   * 
   * @param task  task that created this object.
   */
  public TaskXBRLDimensionErrorHandler(Task task) {
    this.task = task;
  }

  /**
   * Handles an error occurred by this class.
   * 
   * @param err
   *            exception which is associated with this error. 
   */
  public void error(XBRLDimensionException err){
    errorOccurred = true;
    
    TaskLogHandler logHandler = task.getLogHandler();
    // The task's log handler and error handler are both optional; each one is skipped when null.
    if(logHandler != null){
	  // Log levels used by this class: 0 for a message, 1 for a warning, 2 for an error and 3 for
	  // a fatal error.
	  logHandler.log(2,err.getMessage());
    }
    TaskErrorHandler errorHandler = task.getErrorHandler();
    if(errorHandler != null){
      // The source objects are carried along so the aggregated error still points at the objects
      // that caused it.
      errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, err, err.getSourceObjects()));
    }    
  }


  /**
   * Handles a warning occurred by this class.
   * 
   * @param warning an exception which is associated with this warning. 
   */
  public void warning(XBRLDimensionException warning){
    TaskLogHandler logHandler = task.getLogHandler();
    if(logHandler != null){
  	  logHandler.log(1,warning.getMessage());
    }
    TaskErrorHandler errorHandler = task.getErrorHandler();
    if(errorHandler != null){
      // Warnings go through the same error call as errors; only LEVEL_WARNING tells them apart.
      errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, warning, warning.getSourceObjects()));
    }
    
  }


  /**
   * Handles fatal error occurred by this class.
   * 
   * @param err an exception which is associated with this error. 
   */
  public void fatalError(XBRLDimensionException err){
    errorOccurred = true;
    
    TaskLogHandler logHandler = task.getLogHandler();
    if(logHandler != null){
  	  logHandler.log(3,err.getMessage());
    }
    TaskErrorHandler errorHandler = task.getErrorHandler();
    if(errorHandler != null){
      errorHandler.error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, err, err.getSourceObjects()));
    }
    
  }

  /**
   * Handles a normal message which is sent from a part of the package
   * 
   * @param msg
   *            message.
   */
  public void message(String msg) {
    TaskLogHandler logHandler = task.getLogHandler();
    if(logHandler != null){
  	  logHandler.log(0,msg);
    }
  }

  /**
   * Checks if an error or a fatal error is occurred during the dimension validation.
   * 
   * @return true if an error is occurred. false if no error occurs. 
   *
   */
  public boolean hasError(){
	// True after at least one error or fatal error; warnings alone leave it false.
	return errorOccurred;	
  }
}
