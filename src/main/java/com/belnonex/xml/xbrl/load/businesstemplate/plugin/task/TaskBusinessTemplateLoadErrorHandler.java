/*
 * Adapts the template processor's callbacks to a Task's status, log and error handlers, and lets a
 * cancelled task stop processing from inside any callback. Each callback re-reads the task's
 * handlers, logs at a fixed level, forwards a ClassifiedError and then checks for cancellation.
 */
package com.belnonex.xml.xbrl.load.businesstemplate.plugin.task;

import bt.BusinessTemplateErrorHandler;
import bt.BusinessTemplateException;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.DefaultTaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskLogHandler;
import com.belnonex.xml.xbrl.util.task.DefaultTaskStatusHandler;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.task.TaskStatusHandler;

public class TaskBusinessTemplateLoadErrorHandler implements BusinessTemplateErrorHandler{
  
  private TaskStatusHandler m_statHandler;
  private TaskLogHandler m_logHandler;
  private TaskErrorHandler m_errHandler;
  private Task task;

  public TaskBusinessTemplateLoadErrorHandler(Task task) {
    this.task = task;
    setHandlers();
  }

  private void setHandlers(){
    // Missing handlers fall back to defaults. This runs on every callback because the task may
    // receive its handlers after this object is constructed.
    m_statHandler = (this.task.getStatusHandler() == null ? new DefaultTaskStatusHandler() : this.task.getStatusHandler());
    m_logHandler = (this.task.getLogHandler() == null ? new DefaultTaskLogHandler() : this.task.getLogHandler());
    m_errHandler = (this.task.getErrorHandler() == null ? new DefaultTaskErrorHandler() : this.task.getErrorHandler());

  }

  public void error(BusinessTemplateException exception) {
    setHandlers();

    // Log levels across the four callbacks run 0 for a message, 1 for a warning, 2 for an error
    // and 3 for a fatal error.
    m_logHandler.log(2,exception.getMessage());
    m_errHandler.error(new ClassifiedError( ClassifiedError.LEVEL_ERROR,exception));
    checkCancel();
  }

  /**
   * Called after reporting, so the problem is recorded before the unchecked TaskCanceledException
   * unwinds through the template processor back to the task.
   */
  private void checkCancel(){
    if (task.isCanceled()){
      throw new TaskCanceledException();
    }
  }


  public void fatalError(BusinessTemplateException exception) {
    setHandlers();
    m_logHandler.log(3,exception.getMessage());
    m_errHandler.error(new ClassifiedError( ClassifiedError.LEVEL_FATAL_ERROR,exception));
    checkCancel();
  }

  public void message(String message) {
    setHandlers();
    m_statHandler.setCurrentStatus(message);
    m_logHandler.log(0,message);
    // Plain messages also go to the error handler, wrapped in an Exception at message level, so
    // the error handler sees every callback.
    m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_MESSAGE, new Exception(message)));
    checkCancel();
  }

  public void warning(BusinessTemplateException exception) {
    setHandlers();
    m_logHandler.log(1,exception.getMessage());
    m_errHandler.error(new ClassifiedError(ClassifiedError.LEVEL_WARNING,exception));
    checkCancel();
  }



}
