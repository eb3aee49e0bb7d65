package com.belnonex.xml.xbrl.tool.dimension.task;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.tool.dimension.res.XBRLDimensionPluginResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * This class performs XBRL dimension validation of XBRL instance. 
 */
public class ValidateDimensionInstanceTask extends Task{

  XBRLDimensionProcessor processor;
  TaskXBRLDimensionErrorHandler errorHandler;
  Instance instance;
   
  static {
	  // Runs once when the class loads, so the bundle is registered before the constructor's
	  // createMessage call looks up its key.
	  MessageCreator.addResourceBundle(XBRLDimensionPluginResourceKeys.RESOURCE_NAME,
					   ValidateDimensionInstanceTask.class.getClassLoader());
  }
  
  /**
   * Constructor.
   * 
   * @param instance   instance of dimension validation.
   */
  public ValidateDimensionInstanceTask(Instance instance) {
	super();
    setName(MessageCreator.createMessage("common_xwand.msgValidatingInstance"));
    this.instance = instance;
    processor = new XBRLDimensionProcessor();
    errorHandler = new TaskXBRLDimensionErrorHandler(this);
    // The handler must be attached before performTask runs, or processor errors would not reach
    // the task or hasError.
    processor.setErrorHandler(errorHandler);
  }

  protected void performTask() throws Exception {
    long start = System.currentTimeMillis();
    processor.createDimensionalInstance(instance);
    long finish = System.currentTimeMillis();
    // Elapsed wall-clock milliseconds; for example, a start of 1000 and a finish of 1250 give 250.
    Long interval = new Long(finish - start);
    // Reached only if processing returns normally, and logged even when errors were reported.
    getLogHandler().
      log(0, 
    		  MessageCreator.createMessage(
    			 "xbrldimensionplugin.msgDimensionValidationCompleted",
                 (Object[]) new Object[] {interval}));
  }
  
  /**
   * Checks if error is occurred.
   * 
   * @return  true if error is occurred. false if no error is occurred.
   */
  public boolean hasError(){
	  return errorHandler.hasError();
  }
  
}
