/*
 * Runs formula evaluation over one instance as a task and collects the output instances it
 * produces. performTask saves the processor's current result handler and installs a wrapper around
 * it, which is put back in the finally block. It also installs an error handler that stays set on
 * the processor afterwards. It then evaluates with a filter chosen by the evaluate flag and logs
 * the elapsed time. The result wrapper forwards callbacks to the saved handler and records outputs
 * in resultInstance and outputInstanceList. The error handler reports to the task's log and error
 * handlers and sets errorOccurred, which the getters expose once the task has run.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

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
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandlerEx;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.InstanceResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaEditorUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * A task that performs evaluation.
 * 
 */
public class ApplyFormulaTask extends Task {

	/** Instance to which evaluation is applied */
	private Instance instance = null;

	/**
	 * Supplied by the caller and used in place. Its result handler is swapped only for the
	 * duration of performTask.
	 */
	private FormulaLinkProcessor formulaProc;

	/**
	 * Null until the processor reports a standard-output final result. It is not reset when
	 * performTask starts.
	 */
	private Instance resultInstance = null;

	/** Evaluation result and instance list that are held temporarily */
	private InputInstanceInfoList outputInstanceList = new InputInstanceInfoList();

	/** Taxonomy set that is the result of evaluation */
	private TaxonomySet outputTaxonomy = null;

	/** Flag to judge whether to perform evaluation */
	private boolean evaluate = true;

	/** Error flag */
	private boolean errorOccurred = false;

	/**
	 * Null when either shorter constructor is used. It is handed unchanged to every evaluate call.
	 */
	private FormulaLinkParameterList parameters;

	/**
	 * @param instance
	 *            Instance to which evaluation is applied
	 */
	public ApplyFormulaTask(Instance instance, FormulaLinkProcessor formulaProc) {
		// Defaults to running with the evaluate flag set, no output taxonomy and no parameters.
		this(instance, formulaProc, true, null);
	}

	/**
	 * @param instance
	 *            Instance to which evaluation is applied
	 * @param evaluate
	 *            Flag to judge whether to perform evaluation
	 */
	public ApplyFormulaTask(Instance instance, FormulaLinkProcessor formulaProc, boolean evaluate,
			TaxonomySet outputTaxonomy) {
		this(instance, formulaProc, evaluate, outputTaxonomy, null);
	}

	/**
	 * @param instance
	 *            Instance to which evaluation is applied
	 * @param evaluate
	 *            Flag to judge whether to perform evaluation
	 */
	public ApplyFormulaTask(Instance instance, FormulaLinkProcessor formulaProc, boolean evaluate,
			TaxonomySet outputTaxonomy, FormulaLinkParameterList parameters) {
		this.instance = instance;
		this.formulaProc = formulaProc;
		this.outputTaxonomy = outputTaxonomy;
		this.evaluate = evaluate;
		this.parameters = parameters;
		// Marks the task as not cancelable. Nothing in performTask checks for cancellation.
		setCancelable(false);
	}

	public Instance getResultInstance() {
		return resultInstance;
	}

	/**
	 * Returns the live list rather than a copy. performTask never clears it, so a second run
	 * appends its outputs after the first run's entries.
	 */
	public InputInstanceInfoList getResultInstanceList() {
		return outputInstanceList;
	}

	protected void performTask() throws TaskCanceledException, Exception {
		// Cleared first so that isErrorOccurred reflects only this run.
		errorOccurred = false;
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(true);
		}
		// Kept so the wrapper can delegate to it and the finally block can reinstall it, even if
		// evaluation throws.
		FormulaLinkResultHandler resultHandler = formulaProc.getResultHandler();
		try {
			formulaProc.setResultHandler(new MyResultHandler(resultHandler));
			// Unlike the result handler, this error handler is not restored in the finally block.
			formulaProc.setErrorHandler(new MyHandler());
			long startTime = System.currentTimeMillis();
			if (evaluate) {
				// With the flag set, only resources of the consistency-assertion type pass
				// acceptAssertion, and every assertion set is rejected. All formulas and all XLink
				// roles are admitted.
				FormulaLinkFilter filter = new FormulaLinkFilter() {
					public boolean acceptAssertion(AssertionSetResourceInformation assertion,
							ResourceInformation resource) {
						return resource.getResourceType() == ResourceInformation.RESOURCE_TYPE_CONSISTENCY_ASSERTION;
					}

					public boolean acceptAssertionSet(AssertionSetResourceInformation resourceInformation) {
						return false;
					}

					public boolean acceptFormula(AssertionSetResourceInformation assertion,
							ConsistencyAssertionResourceInformation consistencyAssertion,
							FormulaResourceInformation resourceInformation) {
						return true;
					}

					public boolean acceptXLinkRole(String role) {
						return true;
					}
				};
				formulaProc.evaluate(instance, filter, parameters, outputTaxonomy);
			} else {
				// With the flag cleared, the filter admits every assertion, assertion set, formula
				// and role.
				FormulaLinkFilter filter = new FormulaLinkFilter() {
					public boolean acceptAssertion(AssertionSetResourceInformation assertionSetInformation,
							ResourceInformation resourceInformation) {
						return true;
					}

					public boolean acceptAssertionSet(AssertionSetResourceInformation assertionSetInformation) {
						return true;
					}

					public boolean acceptFormula(AssertionSetResourceInformation assertionSetInformation,
							ConsistencyAssertionResourceInformation consistencyAssertionResourceInformation,
							FormulaResourceInformation resourceInformation) {
						return true;
					}

					public boolean acceptXLinkRole(String role) {
						return true;
					}
				};
				formulaProc.evaluate(instance, filter, parameters, outputTaxonomy);
			}
			// Reached only when evaluate returns normally. An exception skips the completion log
			// and goes straight to the finally block.
			long endTime = System.currentTimeMillis();
			if (getLogHandler() != null) {
				getLogHandler().log(
						0,
						MessageCreator.createMessage("formulaEditor.msgCompleted") + " (" + (endTime - startTime)
								+ "ms)");
			}
		} finally {
			formulaProc.setResultHandler(resultHandler);
		}
	}

	/**
	 * True if any warning, error or fatal error arrived during the last run. Warnings set the flag
	 * too.
	 */
	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	/**
	 * Implements the extended handler so that the processor can pass InstanceResourceInformation,
	 * which tells the standard output apart from other named output instances.
	 */
	private class MyResultHandler implements FormulaLinkResultHandlerEx {
		FormulaLinkResultHandler delegate;

		MyResultHandler(FormulaLinkResultHandler delegate) {
			this.delegate = delegate;
		}

		public void formulaResult(Item formulaGeneratedItem, FormulaContext formulaContext) {
			if (delegate != null) {
				delegate.formulaResult(formulaGeneratedItem, formulaContext);
			}
		}

		/**
		 * A final result without resource information counts as the standard output. It is
		 * forwarded and recorded, but not added to outputInstanceList.
		 */
		public void formulaFinalResult(Instance output) {
			if (delegate != null) {
				delegate.formulaFinalResult(output);
			}
			resultInstance = output;
		}

		public void formulaFinalResult(Instance output, InstanceResourceInformation resourceInformation) {
			// Standard output is forwarded to the delegate only when one exists. It is recorded
			// here either way.
			if (isStandardOutput(resourceInformation)) {
				if (delegate != null) {
					delegate.formulaFinalResult(output);
				}
				resultInstance = output;
				// Derives a name from the input's system id by replacing its last extension. For
				// example, "C:/data/report.xml" becomes "C:/data/report_result.xbrl". An id
				// without a dot is left unchanged, and the input instance must have a non-null
				// system id.
				if (output.getSystemId() == null) {
					output.setSystemId(instance.getSystemId().replaceAll("\\.[^.]+$", "_result.xbrl"));
				}
				// Inserted at index 0 so that the standard output leads the list ahead of any
				// other outputs already appended.
				outputInstanceList.add(0, new InputInstanceInfoList.InputInstanceInfo(
						FormulaResourceUtils.QNAME_STANDARD_OUTPUT_INSTANCE, output.getSystemId(), output));
			} else {
				// Uses the output instance's local name. For example, "report.xml" with local name
				// "summary" gives "report_summary.xbrl".
				if (output.getSystemId() == null) {
					output.setSystemId(instance.getSystemId().replaceAll(
							"\\.[^.]+$",
							"_" + resourceInformation.getInstanceLocalName() + ".xbrl"));
				}
				// Keyed by the output instance's QName and appended at the end. resultInstance is
				// left untouched for non-standard outputs.
				outputInstanceList.add(new InputInstanceInfoList.InputInstanceInfo(new QName(resourceInformation
						.getInstanceNamespaceURI(), resourceInformation.getInstanceLocalName()),
						output.getSystemId(), output));
			}
		}

		public void formulaResult(Item formulaGeneratedItem, FormulaContext formulaContext,
				InstanceResourceInformation resourceInformation) {
			// An extended delegate receives every item together with its resource information. A
			// plain delegate gets only standard-output items, and items for other outputs reach no
			// handler.
			if (delegate instanceof FormulaLinkResultHandlerEx) {
				((FormulaLinkResultHandlerEx) delegate).formulaResult(formulaGeneratedItem, formulaContext,
						resourceInformation);
			} else if (isStandardOutput(resourceInformation)) {
				if (delegate != null) {
					delegate.formulaResult(formulaGeneratedItem, formulaContext);
				}
			}

		}

		public void assertionResult(boolean satisfied, AssertionContext assertionContext) {
			if (delegate != null) {
				delegate.assertionResult(satisfied, assertionContext);
			}
		}

		public void assertionFinalResult(boolean satisfied) {
			if (delegate != null) {
				delegate.assertionFinalResult(satisfied);
			}
		}

		/**
		 * A null resource information means the standard output, which matches the two-argument
		 * callbacks. Otherwise both the namespace URI and the local name must equal those of
		 * QNAME_STANDARD_OUTPUT_INSTANCE.
		 */
		public boolean isStandardOutput(InstanceResourceInformation resourceInformation) {
			if (resourceInformation == null) {
				return true;
			}
			QName qname = FormulaResourceUtils.QNAME_STANDARD_OUTPUT_INSTANCE;
			return qname.getNamespaceURI().equals(resourceInformation.getInstanceNamespaceURI())
					&& qname.getLocalName().equals(resourceInformation.getInstanceLocalName());
		}
	}

	/**
	 * Handler for error output
	 * 
	 */
	private class MyHandler implements FormulaLinkErrorHandler {
		/**
		 * Internal-error codes also print a stack trace through the debug-mode helper. The
		 * exception is then logged, passed on as an error-level ClassifiedError, and recorded in
		 * errorOccurred.
		 */
		public void error(FormulaLinkException e) {
			if (e.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR) {
				// for debugging
				FormulaEditorUtils.printStackTraceInDebugMode(e);
			}
			if (getLogHandler() != null) {
				getLogHandler().log(2, e.getMessage());
			}
			if (getErrorHandler() != null) {
				getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e));
			}
			errorOccurred = true;
		}

		/**
		 * Follows the same steps as error, but logs at level 3 and reports a fatal-level
		 * ClassifiedError.
		 */
		public void fatalError(FormulaLinkException e) {
			if (e.getCode() == FormulaLinkException.FJE_INTERNAL_ERROR) {
				// for debugging
				FormulaEditorUtils.printStackTraceInDebugMode(e);
			}
			if (getLogHandler() != null) {
				getLogHandler().log(3, e.getMessage());
			}
			if (getErrorHandler() != null) {
				getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, e));
			}
			errorOccurred = true;
		}

		/**
		 * The only callback that leaves errorOccurred unchanged. A null message passes the filter
		 * check and is still logged.
		 */
		public void message(String message) {
			// Messages mentioning FormulaLinkFilter are not logged
			if (message != null && message.indexOf("FormulaLinkFilter") != -1) {
				return;
			}
			if (getLogHandler() != null) {
				getLogHandler().log(0, message);
			}
		}

		/**
		 * Unlike error and fatalError, it prints no debug stack trace. It still sets
		 * errorOccurred, so a run with only warnings reports an error.
		 */
		public void warning(FormulaLinkException e) {
			if (getLogHandler() != null) {
				getLogHandler().log(1, e.getMessage());
			}
			if (getErrorHandler() != null) {
				getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e));
			}
			errorOccurred = true;
		}
	}

}
