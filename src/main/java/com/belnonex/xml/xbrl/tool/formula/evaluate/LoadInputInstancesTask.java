/*
 * Loads each XBRL instance listed in an InputInstanceInfoList through one shared XBRLProcessor,
 * stores each loaded Instance back into its list entry, and then logs how long the loading took.
 * The constructor configures that processor before performTask runs: it disallows computation
 * errors and installs the nested error handler. The entity-resolver and schema-validation setters
 * act on the same processor, so they only affect loading if called before the task runs. Errors
 * the processor reports go through the nested handler, which reports calculation mismatches as
 * warnings and all other errors as errors to the task's log and error handlers.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskErrorHandler;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.TaskXBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.FileNotFoundException;

import javax.xml.transform.stream.StreamSource;

/**
 * Task for loading multiple XBRL Instance files
 */
public class LoadInputInstancesTask extends Task {
	/**
	 * One processor is used for every instance in the list, so its properties, resolver and error
	 * handler apply to all loads.
	 */
	XBRLProcessor m_xbrlProc;
	InputInstanceInfoList instanceList;
	
	/**
     * Creates new LoadInputInstancesTask
     */
	public LoadInputInstancesTask(InputInstanceInfoList instanceList) {
		this.instanceList = instanceList;
        m_xbrlProc = XWandUtils.createXBRLProcessor();
                // A failure to set this property is ignored and construction continues.
                try {
                    m_xbrlProc.setProperty(
                        "http://www.belnonex.com/xml/xwand/allow-computation-error",
                        "no");
                } catch (XBRLProcessorException ex) {
                }
		setName(MessageCreator.createMessage("common_xwand.msgLoadingInstance"));
		// The handler holds this task and asks it for its log and error handlers on every report,
		// so handlers attached after construction are still used.
		TaskInstanceXBRLErrorHandler errorHandler = new TaskInstanceXBRLErrorHandler(
				this);
		m_xbrlProc.setErrorHandler(errorHandler);
	}
	
	/**
     * Loads the Input Instance files specified in the instance list and
     * adds the schemas they refer to
     */
    protected void performTask() throws Exception {
        long startTime = System.currentTimeMillis();
        int instSize = instanceList.size();
        // Instances are loaded in list order, and an entry receives its Instance only if both
        // loading and schema registration succeed.
        for(int i = 0; i < instSize; i ++) {
        	StreamSource instanceFileName = new StreamSource(instanceList.get(i).getSystemId());
	        Instance instance;
	        try {
	            // Only FileNotFoundException is caught below; any other exception leaves
	            // performTask and the remaining entries are not loaded.
	            instance = m_xbrlProc.loadInstance(instanceFileName);
	            // Loads the taxonomy refered by the instance.
	            XWandUtils.addSchemasInSchemaLocations(
	                m_xbrlProc, instance.getTaxonomySet());
	            // This is reached only after the referenced schemas were added, so an entry whose
	            // taxonomy could not be registered keeps no Instance.
	            instanceList.get(i).setInstance(instance);
	        } catch (FileNotFoundException ex) {
	            // The caught exception is handed to URIUtils.fixException and not rethrown here,
	            // so the loop goes on to the next entry.
	            URIUtils.fixException(ex);
	        }
        }
        long finishTime = System.currentTimeMillis();
        // The elapsed milliseconds become the message argument, e.g. start 1000 and finish 1450
        // give 450.
        Object[] args = new Object[] { new Long(finishTime - startTime) };
        getLogHandler().log(
            0,
            MessageCreator.createMessage(
                "common.message.loadCompleted", args));

    }
    
    /**
     * Sets the entity resolver
     *
     * @param resolver Entity resolver
     */
    public void setEntityResolver(XBRLEntityResolver resolver) {
        m_xbrlProc.setEntityResolver(resolver);
    }
    
    /**
     * Returns entity resolver
     *
     * @return entity resolver
     */
    public XBRLEntityResolver getEntityResolver() {
        return m_xbrlProc.getEntityResolver();

    }

    /**
     * Returns the XBRLProcessor
     *
     * @return the XBRLProcessor
     */
    public XBRLProcessor getXBRLProcessor() {
        return m_xbrlProc;
    }

    /**
     * Returns true iff XML schema validation is enabled
     * @return true iff XML schema validation is enabled
     */
    public boolean isXMLSchemaValidationEnabled() {
        // The result is true only when the property value is exactly "yes"; any other value, a
        // null value or a failure to read the property gives false.
        try {
            return "yes".equals(
                m_xbrlProc.getProperty(
                    "http://www.belnonex.com/xml/xwand/perform-schema-validation"));
        } catch (XBRLProcessorException ex) {
        }
        return false;
    }
    
    /**
     * Sets the XML schema validation is enabled or disabled
     * @param enabled true iff XML schema validation is enabled
     */
    public void setXMLSchemaValidationEnabled(boolean enabled) {
        // A failure to set the property is swallowed, so callers can read the setting back with
        // isXMLSchemaValidationEnabled to see whether it took effect.
        String enabledStr = enabled ? "yes" : "no";
        try {
            m_xbrlProc.setProperty(
                "http://www.belnonex.com/xml/xwand/perform-schema-validation", enabledStr);
        } catch (XBRLProcessorException ex) {
        }
    }
    
    public InputInstanceInfoList getInputInstanceInfoList() {
    	return instanceList;
    }

    /**
     * XBRLErrorHandler for LoadInputInstancesTask
     */
    static final class TaskInstanceXBRLErrorHandler extends TaskXBRLErrorHandler {
        private Task m_task;

        /**
         * Creates a TaskInstanceXBRLErrorHandler
         *
         * @param task the target task
         */
        public TaskInstanceXBRLErrorHandler(Task task) {
            super(task);
            m_task = task;
        }

        /** 
         * error
         *
         * @param ex XBRLProcessorException
         * @throws XBRLProcessorException
         */
        public void error(XBRLProcessorException ex)
            throws XBRLProcessorException {
            // For a calculation mismatch, the supplement objects must hold a NumericItem at index
            // 0 and the role String at index 1, or the casts throw ClassCastException.
            if (ex.getCode()
                == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM) {
                // Converts the exception into CalculationException.
                Object[] supplement = ex.getSupplementObjects();
                NumericItem child = (NumericItem) supplement[0];
                String role = (String) supplement[1];
                // The same child item is passed as both item arguments, together with its
                // calculated value.
                error(
                    new CalculationException(
                        role, child, child, child.getCalculatedValue()));
            } else {
                // Every other error code is left to the inherited handling.
                super.error(ex);
            }
        }

        /**
         * error
         *
         * @param ex Exception
         */
        public void error(Exception ex) {
            // Calculation errors are logged at level 4 and all others at level 2, and nothing is
            // logged when the task has no log handler.
            TaskLogHandler logHandler = m_task.getLogHandler();
            if (logHandler != null) {
                if (ex instanceof CalculationException) {
                    logHandler.log(4, ex.getMessage());
                } else {
                    logHandler.log(2, ex.getMessage());
                }
            }
            TaskErrorHandler eh = m_task.getErrorHandler();
            // Calculation mismatches reach the task's error handler as warnings, while any other
            // exception arrives as an error.
            if (eh != null) {
                if (ex instanceof CalculationException) {
                    eh.error(
                        new ClassifiedError(
                            ClassifiedError.LEVEL_WARNING, ex));
                } else {
                    eh.error(
                        new ClassifiedError(ClassifiedError.LEVEL_ERROR, ex));
                }
            }
        }
    }
	
	static {
        // Resource bundle
        MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
        // The bundles are registered when the class loads, before any constructor call, so the
        // message key used by setName can be resolved.
        MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
    } //static

}
