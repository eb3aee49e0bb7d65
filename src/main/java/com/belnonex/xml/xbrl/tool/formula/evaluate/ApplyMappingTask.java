/*
 * Runs a mapping processor's conversion of one instance as a task. performTask wraps the
 * processor's formula result handler and installs an error handler. It then converts the instance,
 * using a formula taxonomy and an output taxonomy, and optionally writes to a CSV writer. It keeps
 * the converted instance when the evaluate flag is set, logs the elapsed time, and reinstalls the
 * original result handler in a finally block. The result wrapper forwards to the saved handler and
 * records the final output. The error handler logs, reports ClassifiedErrors (unwrapping a
 * FormulaLinkException cause), and sets errorOccurred.
 */
package com.belnonex.xml.xbrl.tool.formula.evaluate;

import com.belnonex.xml.xbrl.dm.MappingErrorHandler;
import com.belnonex.xml.xbrl.dm.MappingProcessor;
import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.source.InstanceSource;
import com.belnonex.xml.xbrl.dm.source.TaxonomySetSource;
import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.Writer;

/**
 * A task that performs evaluation.
 * 
 */
public class ApplyMappingTask extends Task {

	/** Instance to which evaluation is applied */
	private Instance instance = null;

	/**
	 * Supplied by the caller. Its formula result handler is replaced only while performTask runs.
	 */
	private MappingProcessor mappingProc;

	/**
	 * May be set twice in a run: first by the final-result callback during convert, then by
	 * convert's return value. When evaluate is set and that value is non-null, the return value
	 * wins.
	 */
	private Instance resultInstance = null;

	/**
	 * Wrapped in a TaxonomySetSource and passed to convert as the taxonomy that holds the
	 * formulas.
	 */
	private TaxonomySet formulaTaxonomy = null;

	/** Taxonomy set that is the result of evaluation */
	private TaxonomySet outputTaxonomy = null;

	/** Flag to judge whether to perform evaluation */
	private boolean evaluate = true;

	/** Error flag */
	private boolean errorOccurred = false;

	private FormulaLinkParameterList parameters;

	/**
	 * Passed straight to convert. It is null when the three-argument constructor path is not used,
	 * and this task never closes it.
	 */
	private Writer csvWriter;

	/**
	 * @param instance
	 *            입력 Instance
	 * @param mappingProc
	 *            MappingProcessor
	 */
	public ApplyMappingTask(Instance instance, MappingProcessor mappingProc) {
		// Uses the input instance's own taxonomy set as both the formula and the output taxonomy,
		// so instance must be non-null here.
		this(instance, mappingProc, true, instance.getTaxonomySet(), instance.getTaxonomySet(), null);
	}

	/**
	 * @param instance
	 *            입력 Instance
	 * @param mappingProc
	 *            MappingProcessor
	 * @param formulaTaxonomy
	 *            수식을 포함하는 Taxonomy
	 * @param outputTaxonomy
	 *            출력 Taxonomy
	 */
	public ApplyMappingTask(Instance instance, MappingProcessor mappingProc, boolean evaluate,
			TaxonomySet formulaTaxonomy, TaxonomySet outputTaxonomy, Writer csvWriter) {
		this(instance, mappingProc, evaluate, formulaTaxonomy, outputTaxonomy, null, csvWriter);
	}

	/**
	 * @param instance
	 *            입력 Instance
	 * @param mappingProc
	 *            MappingProcessor
	 * @param formulaTaxonomy
	 *            수식을 포함하는 Taxonomy
	 * @param outputTaxonomy
	 *            출력 Taxonomy
	 */
	public ApplyMappingTask(Instance instance, MappingProcessor mappingProc, boolean evaluate,
			TaxonomySet formulaTaxonomy, TaxonomySet outputTaxonomy, FormulaLinkParameterList parameters,
			Writer csvWriter) {
		this.instance = instance;
		this.mappingProc = mappingProc;
		this.formulaTaxonomy = formulaTaxonomy;
		this.outputTaxonomy = outputTaxonomy;
		this.evaluate = evaluate;
		this.parameters = parameters;
		this.csvWriter = csvWriter;
		// Marks the task as not cancelable. performTask never checks for cancellation.
		setCancelable(false);
	}

	public Instance getResultInstance() {
		return resultInstance;
	}

	protected void performTask() throws TaskCanceledException, Exception {
		// Reset so that the flag covers only this run. resultInstance, by contrast, is not reset.
		errorOccurred = false;
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(true);
		}
		// Saved so that the wrapper can delegate to it and the finally block can reinstall it.
		FormulaLinkResultHandler resultHandler = mappingProc.getFormulaLinkResultHandler();
		try {
			mappingProc.setFormulaLinkResultHandler(new MyResultHandler(resultHandler));
			// This error handler stays on the processor after the task finishes.
			mappingProc.setErrorHandler(new MyHandler());
			long startTime = System.currentTimeMillis();

			// MappingProcessor로 converting
			Instance converted = mappingProc.convert(new InstanceSource(instance), new TaxonomySetSource(formulaTaxonomy),
					new TaxonomySetSource(outputTaxonomy), csvWriter);

			// With evaluate cleared, or a null result, resultInstance keeps whatever the
			// final-result callback stored. That may be a value from an earlier run.
			if (evaluate && converted != null) { // Evaluation 결과 동시생성 instance 처리 여부
				resultInstance = converted;
			}

			long endTime = System.currentTimeMillis();
			if (getLogHandler() != null) {
				getLogHandler().log(0,
						"Formula evaluation completed (" + (endTime - startTime) + "ms)");
			}
		} finally {
			// Runs even when convert throws, so the processor always gets its original result
			// handler back.
			mappingProc.setFormulaLinkResultHandler(resultHandler);
		}
	}

	/**
	 * True after any warning, error or fatal error in the last run. A message callback alone does
	 * not set it.
	 */
	public boolean isErrorOccurred() {
		return errorOccurred;
	}

	/**
	 * Plain result handler. Each callback is a no-op forward when no handler was installed before
	 * the task.
	 */
	private class MyResultHandler implements FormulaLinkResultHandler {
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
		 * Forwards first, then records the output. The converted instance assigned later in
		 * performTask can replace it.
		 */
		public void formulaFinalResult(Instance output) {
			if (delegate != null) {
				delegate.formulaFinalResult(output);
			}
			resultInstance = output;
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
	}

	/**
	 * Handler for error output
	 * 
	 */
	private class MyHandler implements MappingErrorHandler {
		/**
		 * When the cause is a FormulaLinkException, the error handler receives that cause rather
		 * than the mapping wrapper. The log line still uses the wrapper's message.
		 */
		public void error(MappingProcessorException e) {
			if (getLogHandler() != null) {
				getLogHandler().log(2, e.getMessage());
			}
			if (getErrorHandler() != null) {
				if (e.getCause() instanceof FormulaLinkException) {
					getErrorHandler().error(
							new ClassifiedError(ClassifiedError.LEVEL_ERROR, e.getCause()));
				} else {
					getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_ERROR, e));
				}
			}
			errorOccurred = true;
		}

		/**
		 * Follows the same steps as error, but logs at level 3 and reports a fatal-level
		 * ClassifiedError.
		 */
		public void fatalError(MappingProcessorException e) {
			if (getLogHandler() != null) {
				getLogHandler().log(3, e.getMessage());
			}
			if (getErrorHandler() != null) {
				if (e.getCause() instanceof FormulaLinkException) {
					getErrorHandler().error(
							new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, e.getCause()));
				} else {
					getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_FATAL_ERROR, e));
				}
			}
			errorOccurred = true;
		}

		/**
		 * Only logs the message. It reports nothing to the error handler and leaves errorOccurred
		 * unchanged.
		 */
		public void message(MappingProcessorException e) {
			if (getLogHandler() != null) {
				getLogHandler().log(0, e.getMessage());
			}
		}

		/**
		 * Follows the same cause-unwrapping as error, at warning level. It still sets
		 * errorOccurred.
		 */
		public void warning(MappingProcessorException e) {
			if (getLogHandler() != null) {
				getLogHandler().log(1, e.getMessage());
			}
			if (getErrorHandler() != null) {
				if (e.getCause() instanceof FormulaLinkException) {
					getErrorHandler().error(
							new ClassifiedError(ClassifiedError.LEVEL_WARNING, e.getCause()));
				} else {
					getErrorHandler().error(new ClassifiedError(ClassifiedError.LEVEL_WARNING, e));
				}
			}
			errorOccurred = true;
		}
	}

}
