package com.belnonex.xml.xbrl.service.validation.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.FormulaLinkParameterList;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessor;
import com.belnonex.xml.xbrl.formula.FormulaLinkProcessorFactory;
import com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * The formula linkbase validator.
 */

public class FormulaValidator implements com.belnonex.xml.xbrl.formula.FormulaLinkErrorHandler,
		com.belnonex.xml.xbrl.formula.FormulaLinkResultHandler {
	private FormulaOption formulaOption;
	
	/**
	 * The current instance.
	 */
	private Instance currentInstance=null;

	private FormulaResultOutput resultOutput;
	private FormulaLinkErrorHandler errorHandler;
	private FormulaLinkResultHandler resultHandler;

	
	/**
	 * Constructor.
	 * 
	 * @param formulaOption
	 * <br/>
	 *            The Options.
	 * @param resultOutput
	 * <br/>
	 *            Receives the exceptions and assertion results.
	 * @param errorHandler
	 * <br/>
	 *            Optional. error handler to forward the errors to.
	 * @param resultHandler
	 * <br/>
	 *            Optional. result handler to forward the results to.
	 */
	public FormulaValidator(FormulaOption formulaOption, FormulaResultOutput resultOutput, FormulaLinkErrorHandler errorHandler, FormulaLinkResultHandler resultHandler) {
		// Save options.
		this.formulaOption = formulaOption;
		
		// resultOutput is required, since every warning, error and kept assertion result is
		// written to it. errorHandler and resultHandler may be null, in which case nothing is
		// forwarded.
		this.resultOutput = resultOutput;
		this.errorHandler = errorHandler;
		this.resultHandler = resultHandler;
	}

	/**
	 * Load the formula linkbase.
	 * 
	 * @param ts
	 *            The taxonomy set containing the formula linkbase.
	 */
	public void evaluateFormulaLinkbase(TaxonomySet ts) {
		// Create a formula link processor factory.
		FormulaLinkProcessorFactory flpFactory = FormulaLinkProcessorFactory
				.newInstance();

		// Set the error handler
		flpFactory.setErrorHandler(this);



		// Create parameter list in order to set the parameters.
		FormulaLinkParameterList list = new FormulaLinkParameterList();

		// Create a formula link processor
		FormulaLinkProcessor flp = null;
		// Load problems reach error() or fatalError() through the handler set on the factory, so
		// the catch adds nothing.
		try {
			flp = flpFactory.createFormulaLinkProcessor(ts);
		} catch (FormulaLinkLoadException e) {
			// Do nothing. Error is handled in error handler object.
			// See "void error(FormulaLinkException e)".
		}
	}

	/**
	 * Evaluate the formula linkbase. This uses taxonomy set of instance's taxonomy set.
	 * 
	 * @param inst
	 * <br/>
	 *            The instance to evaluate the formula linkbase.
	 */
	public void evaluateInstance(Instance inst) {
		// Uses the instance's own taxonomy set as the formula linkbase source.
		evaluateInstance(inst.getTaxonomySet(), inst);
	}

	/**
	 * Evaluate the formula linkbase.
	 * @param ts
	 * <br/>
	 *            taxonomy set of formula linkbase.
	 * @param inst
	 * <br/>
	 *            The instance to evaluate the formula linkbase.
	 */
	public void evaluateInstance(TaxonomySet ts, Instance inst){

		// Create a formula link processor factory.
		FormulaLinkProcessorFactory flpFactory = FormulaLinkProcessorFactory
				.newInstance();

		// Set the options
		flpFactory.setProperty("http://www.belnonex.com/xml/xbrl/formula/check_formula_with_input_taxonomy_when_load", "no");

		// Set the error handler
		flpFactory.setErrorHandler(this);


		Object ins = null;

		// Create parameter list in order to set the parameters.
		FormulaLinkParameterList list = new FormulaLinkParameterList();

		// Create a formula link processor
		FormulaLinkProcessor flp = null;
		try {
			// The error handler was set on the factory before creation, so load and evaluation
			// failures are already recorded and the catches stay empty. This method never clears
			// resultOutput, so results from earlier runs remain unless the caller clears them.
			flp = flpFactory.createFormulaLinkProcessor(ts);
			flp.setProperty("http://www.belnonex.com/xml/xbrl/formula/output-formula-facts-under-assetion", "yes");
			// Set the result handler
			flp.setResultHandler(this);

			// Get the result of formula evaluation.
			flp.evaluate(inst, null, list, null);
		} catch (FormulaLinkLoadException e) {
			// Do nothing. Error is handled in error handler object.
			// See "void error(FormulaLinkException e)".
		} catch (FormulaLinkEvaluateException e) {
			// Do nothing. Error is handled in error handler object.
			// See "void error(FormulaLinkException e)".
		}

		
	}

  
	/**
	 * Callback: log message.
	 * 
	 * @param message
	 *            Body of the message.
	 */
	public void message(String message) {
		// Messages are only forwarded, never stored in resultOutput.
		if(errorHandler!=null){
			errorHandler.message(message);
		}
	}

	/**
	 * Callback: Warning.
	 * 
	 * @param e
	 *            Error information.
	 */
	public void warning(FormulaLinkException e) {
		// The warning is stored before it is forwarded, so resultOutput holds it even if the
		// forwarded handler throws.
		resultOutput.addException(e,2);
		if(errorHandler!=null){
			errorHandler.warning(e);
		}
	}

	/**
	 * Callback: Error.
	 * 
	 * @param e
	 *            Error information.
	 */
	public void error(FormulaLinkException e) {
		resultOutput.addException(e,1);
		if(errorHandler!=null){
			errorHandler.error(e);
		}
	}

	/**
	 * Callback: Fatal error.
	 * 
	 * @param e
	 *            Error information.
	 */
	public void fatalError(FormulaLinkException e) {
		// Fatal errors are stored as ordinary errors (type 1). Only the forwarded call keeps them
		// distinct.
		resultOutput.addException(e,1);
		if(errorHandler!=null){
			errorHandler.fatalError(e);
		}
	}



	/**
	 * FormulaLinkResultHandler implementation. Forwards the formula return value to the result handler, if any.
	 * 
	 * @param item
	 *            The single formula return value.
	 * @param context
	 *            The context of the formula.
	 */
	public void formulaResult(Item item, FormulaContext context) {
		// Individual formula results are not stored in resultOutput. Only the forwarded handler
		// sees them, and the output instance arrives later via formulaFinalResult.
		if(resultHandler!=null){
			resultHandler.formulaResult(item, context);
		}

	}

	/**
	 * FormulaLinkResultHandler implementation. Receives the final satisfaction of assertions.
	 * 
	 * @param satisfied
	 *            Does all assertions satisfied or not.
	 */
	public void assertionFinalResult(boolean satisfied) {
		// Recorded regardless of reportUnsatisfiedAssertionOnly, so it can be false even when
		// filtered results hold no failures.
		resultOutput.setFinalAssertionResult(satisfied);
		if(resultHandler!=null){
			resultHandler.assertionFinalResult(satisfied);
		}
	}

    /**
     * FormulaLinkResultHandler implementation.
     * @param satisfied true if satisfied, false otherwise.
     * @param context details of assertion.
     */
	public void assertionResult(boolean satisfied, AssertionContext context) {
		// A result is kept unless the option asks for unsatisfied results only and this one was
		// satisfied. Filtered results are also withheld from resultHandler. formulaOption must be
		// non-null here.
		if(!formulaOption.isReportUnsatisfiedAssertionOnly() || !satisfied){
			resultOutput.addAssertionResult(satisfied, context);
			if(resultHandler!=null){
				resultHandler.assertionResult(satisfied, context);
			}
		}
	}

    /**
     * FormulaLinkResultHandler implementation. Receives the formula output instance.
     * @param instance instance.
     */
	public void formulaFinalResult(Instance instance){
		resultOutput.setResultInstance(instance);
		if(resultHandler!=null){
			resultHandler.formulaFinalResult(instance);
		}
	}
 
}
