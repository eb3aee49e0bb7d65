/*
 * Runs a formula processor against one instance as a task, either evaluating its formulas or
 * validating the instance. performTask wraps the processor's current result handler in an inner
 * handler that forwards every callback and records the final result instance. It also installs an
 * error handler that sends processor messages to the task's log handler. The original result
 * handler is put back in a finally block, so it is restored even if evaluation throws. Callers
 * read getResultInstance after the task finishes; it stays null until a final instance is
 * reported.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class ApplyFormulaTask extends Task {
	// work variables
	private Instance instance = null;
	private FormulaLinkProcessor formulaProcessor;
	// result
	private Instance resultInstance = null;
	private TaxonomySet taxonomySet = null;
	/**
	 * true selects evaluate with the formula-only filter, false selects validate.
	 */
	private boolean evaluate = true;
	private FormulaLinkParameterList parameterList;
	
	/**
	 * Forwards each callback to the processor's previous handler when there is one, so existing
	 * listeners keep receiving results while this task runs.
	 */
	private class MyResultHandler implements FormulaLinkResultHandler {
		FormulaLinkResultHandler delegate;
		MyResultHandler(FormulaLinkResultHandler delegate) {
			this.delegate = delegate;
		}
		public void formulaResult(Item item, FormulaContext context) {
			if (delegate != null) {
				delegate.formulaResult(item, context);
			}
		}
		public void formulaFinalResult(Instance inst) {
			if (delegate != null) {
				delegate.formulaFinalResult(inst);
			}
			// Stored whether or not a delegate exists, after the delegate has been notified.
			resultInstance = inst;
		}
		public void assertionResult(boolean result, AssertionContext context) {
			if (delegate != null) {
				delegate.assertionResult(result, context);
			}
		}
		public void assertionFinalResult(boolean allAssertionResult) {
			if (delegate != null) {
				delegate.assertionFinalResult(allAssertionResult);
			}
		}
	}
	/**
	 * Maps the four callbacks to log levels: 0 for messages, 1 for warnings, 2 for errors and 3
	 * for fatal errors; nothing is logged when there is no log handler.
	 */
	private class MyHandler implements FormulaLinkErrorHandler {
		public void error(FormulaLinkException exception) {
			// Only code 1001 also prints a stack trace to standard error.
			if (exception.getCode()==1001)
				exception.printStackTrace();
			if (getLogHandler() != null) {
			    getLogHandler().log(2, exception.getMessage());
			}
		}

		public void fatalError(FormulaLinkException exception) {
			if (exception.getCode()==1001)
				exception.printStackTrace();
			if (getLogHandler() != null) {
			    getLogHandler().log(3, exception.getMessage());
			}
		}

		public void message(String message) {
			if (getLogHandler() != null) {
			    getLogHandler().log(0, message);
			}
		}

		public void warning(FormulaLinkException exception) {
			if (getLogHandler() != null) {
			    getLogHandler().log(1, exception.getMessage());
			}
		}
	}

	public ApplyFormulaTask(Instance instance,
			FormulaLinkProcessor processor) {
		// Defaults to evaluation with no taxonomy set and no parameter list.
		this(instance, processor, true,null,null);
	}

	public ApplyFormulaTask(Instance instance,
			FormulaLinkProcessor processor,boolean evaluate,TaxonomySet set) {
		this(instance, processor, evaluate, set, null);
	}

	public ApplyFormulaTask(Instance instance,
			FormulaLinkProcessor processor, boolean evaluate,
			TaxonomySet set, FormulaLinkParameterList list) {
		this.instance = instance;
		this.formulaProcessor = processor;
		this.taxonomySet = set;
		this.evaluate = evaluate;
		this.parameterList = list;
		// Every constructor ends here, and the task is always marked non-cancelable.
		setCancelable(false);
	}

	public Instance getResultInstance() {
		return this.resultInstance;
	}
	
	protected void performTask() throws TaskCanceledException, Exception {
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(true);
		}
		// Saved before it is replaced, so the finally block can put it back.
		FormulaLinkResultHandler originalHandler=formulaProcessor.getResultHandler();
		try
		{
			formulaProcessor.setResultHandler(new MyResultHandler(originalHandler));
			formulaProcessor.setErrorHandler(new MyHandler());
			long start = System.currentTimeMillis();
			if (evaluate) {
				// Rejects every assertion set and assertion but accepts every formula and every
				// XLink role, so evaluation runs formulas only.
				FormulaLinkFilter filter = new FormulaLinkFilter() {

					public boolean acceptAssertion(
							AssertionSetResourceInformation parent,
							ResourceInformation info) {
						return false;
					}

					public boolean acceptAssertionSet(
							AssertionSetResourceInformation info) {
						return false;
					}

					public boolean acceptFormula(
							AssertionSetResourceInformation parent,
							ConsistencyAssertionResourceInformation info,
							FormulaResourceInformation info2) {
						return true;
					}

					public boolean acceptXLinkRole(String role) {
						return true;
					}};
					formulaProcessor.evaluate(instance, filter, 
							parameterList, taxonomySet);
			} else {
				// Validation passes no filter and no taxonomy set.
				formulaProcessor.validate(instance, null, parameterList);
			}
			// Elapsed time covers only evaluate or validate; an exception skips the completion
			// log.
			long end = System.currentTimeMillis();
			if (getLogHandler() != null) {
				getLogHandler().log(0,"Formula evaluation completed (" + (end-start)  + "ms)");
			}
		}
		finally {
			formulaProcessor.setResultHandler(originalHandler);
		}
	}
}
