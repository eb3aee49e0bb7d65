package com.belnonex.xml.xbrl.tool.dimension.task;

import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Performs aggregation of errors that are occurred in task.
 */
public class TaskErrorHandlerImpl implements TaskErrorHandler{

  /**
   * Holds every reported ClassifiedError in arrival order, whatever its level, duplicates
   * included.
   */
  private List errors = new ArrayList(); 

  /**
   * Cleans information about errors.
   */  
  public void clean() {
    // After this, getErrorCount returns 0 until the next error is added.
    errors.clear();
  }

  /**
   * Adds the given error to the error list.
   * 
   * @param err error object 
   */
  public void error(ClassifiedError err) {
    // Nothing is filtered here, so warnings count toward getErrorCount as well.
    errors.add(err);
  }

  /**
   * Returns number of occurred errors.
   * 
   * @return number of occurred errors. 0 in the case of no error.
   */
  public int getErrorCount() {
    return errors.size();
  }

  /**
   * Returns error corresponding to the given index.
   * 
   * @param index index of error from which error is searched.
   * 
   * @return error corresponding to the given index 
   * 
   * @exception IndexOutOfBoundsException if index is less than 0 or greater than the largest index.
   */
  public ClassifiedError getError(int index){
    return (ClassifiedError)errors.get(index);
  }

}
