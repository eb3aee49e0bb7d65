package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.OverwriteConfirmTask;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.CalculationException;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * Task for Saving Instance which is associated Taxonomy
 */
public class SaveInstanceTask extends OverwriteConfirmTask {
	XBRLProcessor processor;
	Result result;
	Instance instance;
	boolean tupleValidationEnabled;
	private XBRLErrorHandlerWrapper errorHandlerWrapper;
	private OutputSetting outputSetting;
	
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Constructor.
	 * 
	 * @param instance
	 *            the instance to be saved.
	 */
	public SaveInstanceTask(Instance instance) {
		this(instance, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param instance
	 *            the instance to be saved.
	 * @param result
	 *            the result object.
	 */
	public SaveInstanceTask(Instance instance, Result result) {
		setName(MessageCreator.createMessage("common_xwand.msgSavingInstance"));
		this.processor = XWandUtils.createXBRLProcessor();
		this.instance = instance;
		// Without a result the instance is written to its own system id.
		if (result == null) {
			this.result = new StreamResult(instance.getSystemId());
		} else {
			this.result = result;
		}
		this.errorHandlerWrapper = new XBRLErrorHandlerWrapper(new TaskCalculationErrorHandler(this));
		this.processor.setErrorHandler(this.errorHandlerWrapper);
		
		/* Enable tuple validation by default. */
		setTupleValidationEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void performTask() throws Exception {
		// Returns without logging when overwriting is not allowed.
		if (!isOverwriteAllowed()) {
			return;
		}
		
		// Clears errors and seen messages from an earlier run, so the same task can run again.
		this.errorHandlerWrapper.reset();

		long start = System.currentTimeMillis();

		// Remove empty XLink declaration.
		if (outputSetting != null && outputSetting.isRemoveEmptyXLinkDecl()) {
			XWandUtils.removeEmptyXLinkDecl(this.instance, this.errorHandlerWrapper);
		}
		
		// With schema validation on, the instance is first saved to a DOM and loaded back, so the
		// processor validates it. Only after that is it written to result.
		if (isXMLSchemaValidationEnabled()) {
			// Save as a DOMResult
			DOMResult domResult = new DOMResult();
			this.processor.saveInstance(this.instance, domResult);

			// Load DOMSource
			this.processor.finalizeTaxonomySet(this.instance.getTaxonomySet(), false);
			Node node = domResult.getNode();
			DOMSource domSource = new DOMSource(node);
			// A DOM carries no location, so the instance's system id is set on the source and the
			// reloaded instance keeps it.
			domSource.setSystemId(this.instance.getSystemId());
			this.processor.loadInstance(this.instance.getTaxonomySet(), domSource);
		}
		// Errors raised up to here are only buffered; the flush below reports them after the final
		// save.
		this.processor.saveInstance(this.instance, this.result);

		// flush all the buffered errors out.
		XBRLErrorHandlerWrapper.flushErrors(this.errorHandlerWrapper);
		
		long end = System.currentTimeMillis();
		Long numberOfMillsec = new Long(end - start);
		Object[] args = { numberOfMillsec };
		getLogHandler().log(0, MessageCreator.createMessage("common.message.saveCompleted", args));
	}
	
	/**
	 * Sets an OutputSetting.
	 * 
	 * @param outputSetting an OutputSetting object.
	 */
	public void setOutputSetting(OutputSetting outputSetting) {
		this.outputSetting = outputSetting;
		XWandUtils.setOutputSetting(this.processor, outputSetting);
	}

	/**
	 * Checks whether the tuple validation is enabled or not.
	 * 
	 * @return true - tuple validation is enabled.
	 */
	public boolean isTupleValidationEnabled() {
		return this.tupleValidationEnabled;
	}

	/**
	 * Sets the tuple validation enabled or not.
	 * 
	 * @param enabled
	 *            true - tuple validation is enabled.
	 */
	public void setTupleValidationEnabled(boolean enabled) {
		// The flag is kept even if the processor rejects the property.
		this.tupleValidationEnabled = enabled;
		String value = enabled ? "yes" : "no";
		try {
			this.processor.setProperty("http://www.belnonex.com/xml/xwand/validate-tuple", value);
		} catch (XBRLProcessorException e) {

		}
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.processor.setEntityResolver(entityResolver);
	}

	public XBRLEntityResolver getEntityResolver() {
		return this.processor.getEntityResolver();
	}

	public XBRLProcessor getXBRLProcessor() {
		return this.processor;
	}

	/**
	 * Checks whether the XML Schema validation is enabled or not by using the
	 * XBRL processor.
	 * 
	 * @return true if the XML Schema validation is enabled; false if not.
	 */
	public boolean isXMLSchemaValidationEnabled() {
		try {
			String value = "yes";
			// Only the exact value "yes" counts as enabled; any other value or a failing lookup
			// reads as disabled.
			return value.equals(this.processor.getProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation"));
		} catch (XBRLProcessorException xpe) {
			return false;
		}
	}

	/**
	 * Sets the XML Schema validation enabled or not.
	 * 
	 * @param enabled
	 *            If true, sets the XML Schema validation enabled; if not sets
	 *            disabled.
	 */
	public void setXMLSchemaValidationEnabled(boolean enabled) {
		String value = enabled ? "yes" : "no";
		try {
			this.processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", value);
		} catch (XBRLProcessorException xpe) {
		}
	}

	/**
	 * This class wraps an error handler and provides a buffering error
	 * handling methods.
	 */
	private class XBRLErrorHandlerWrapper implements XBRLErrorHandler {

		private TaskCalculationErrorHandler errorHandler;
		private List errors;
		/**
		 * Messages already seen. A repeated message passed to error or fatalError is dropped, so
		 * each is buffered or reported once.
		 */
		private Set reportedMessages;
		private boolean hasErrors;
		private boolean aborted;

		/**
		 * Constructor.
		 * 
		 * @param errorHandler
		 *            the error handler to be wrapped.
		 */
		public XBRLErrorHandlerWrapper(TaskCalculationErrorHandler errorHandler) {
			this.errors = new ArrayList(5);
			this.reportedMessages = new HashSet(5);
			this.errorHandler = errorHandler;
		}

		/**
		 * Resets the error handler and status.
		 */
		public void reset() {
			this.errors.clear();
			this.reportedMessages.clear();
			this.aborted = false;
			this.hasErrors = false;
		}

		/**
		 * {@inheritDoc}
		 */
		public void fatalError(XBRLProcessorException xpe) throws XBRLProcessorException {
			// A fatal error reports the buffered errors first and then itself, so the handler
			// receives them in the order they arose.
			if (this.reportedMessages.contains(xpe.getMessage())) {
				return;
			}
			this.reportedMessages.add(xpe.getMessage());
			this.hasErrors = true;
			this.aborted = true;
			reportErrors();
			this.errorHandler.fatalError(xpe);
		}

		/**
		 * {@inheritDoc}
		 */
		public void error(XBRLProcessorException xpe) throws XBRLProcessorException {
			if (this.reportedMessages.contains(xpe.getMessage())) {
				return;
			}
			this.reportedMessages.add(xpe.getMessage());

			// Code of a calculation inconsistency; wrapped into a CalculationException.
			if (xpe.getCode() == XBRLProcessorException.ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM) {
				// Supplements are read as a NumericItem followed by the extended link role. The
				// item fills both item slots of the CalculationException, with its calculated
				// value.
				Object[] supplements = xpe.getSupplementObjects();
				NumericItem item1 = (NumericItem) supplements[0];
				String extendedLinkRole = (String) supplements[1];
				CalculationException ce = new CalculationException(extendedLinkRole, item1, item1, item1.getCalculatedValue());
				this.errors.add(ce);
			} else {
				this.errors.add(xpe);
			}
			this.hasErrors = true;
		}

		/**
		 * {@inheritDoc}
		 */
		public void warning(XBRLProcessorException xpe) throws XBRLProcessorException {
			// Warnings and messages are not buffered. They only serve as points where a cancel
			// request stops the work by throwing TaskCanceledException.
			checkCancelled();
		}

		/**
		 * {@inheritDoc}
		 */
		public void message(XBRLProcessorException xpe) throws XBRLProcessorException {
			checkCancelled();
		}

		private void checkCancelled() {
			if (SaveInstanceTask.this.isCanceled()) {
				throw new TaskCanceledException();
			}
		}

		/**
		 * Report all buffered errors.
		 */
		private void reportErrors() {
			// The buffer is not cleared here; only reset empties it.
			for (int i = 0; i < this.errors.size(); i++) {
				Exception e = (Exception) this.errors.get(i);
				this.errorHandler.error(e);
			}
		}

		/**
		 * Called by the outer task after saving to report everything buffered.
		 */
		static void flushErrors(XBRLErrorHandlerWrapper wrapper) {
			wrapper.reportErrors();
		}
	}
}
