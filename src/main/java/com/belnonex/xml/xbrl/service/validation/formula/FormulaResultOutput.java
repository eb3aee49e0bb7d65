package com.belnonex.xml.xbrl.service.validation.formula;

import com.belnonex.xml.xbrl.formula.AssertionContext;
import com.belnonex.xml.xbrl.formula.FormulaLinkException;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.ArrayList;

/**
 * The evaluation result of <code>FormulaValidator</code>.
 * 
 * 
 */
public class FormulaResultOutput {
	
	
	/**
	 * The lists of error, warning, and information.
	 */
	private ArrayList errors=new ArrayList();
	private ArrayList warnings=new ArrayList();
	private ArrayList informations=new ArrayList();


	/**
	 * The formula output instance.
	 */
	private Instance resultInstance=null;
	

	/**
	 * Does the formula final result is satisfied or not.
	 */
	private boolean finalAssertionResult=true;
	

	/**
	 * Results of the assertions.
	 */
	private ArrayList assertionResults=new ArrayList();
	

	  
	/**
	 * Clear to the initial state.
	 */
	public void clear(){
        // finalAssertionResult goes back to true, the initial state, in which no reported failure
        // means satisfied.
        errors.clear();
        warnings.clear();
        informations.clear();
        assertionResults.clear();
        resultInstance=null;
        finalAssertionResult=true;
	}

	/* **************************************************************************
	 * Exceptions(Errors)
	 * **************************************************************************/

	/**
	 * Post exception.
	 * @param e the exception to post.
	 * @param type 1 for an error, 2 for a warning, any other value for an information.
	 */
	public void addException(FormulaLinkException e,int type){
        // Type 1 is error, 2 is warning, and any other value is information. FormulaValidator
        // posts fatal errors as 1, so they are counted as errors.
        if(type==1){
            errors.add(e);
        } else if(type==2){
            warnings.add(e);
        } else{
            informations.add(e);
        }
    }
	
	/**
	 * Retrieve the number of all exceptions posted.
	 * @return the number of errors, warnings and informations.
	 */
	public int getExceptionCount(){
		// Each exception sits in exactly one list, so this sum never counts an exception twice.
		return errors.size()+warnings.size()+informations.size();
	}
	
	/**
	 * Retrieve the number of warnings posted.
	 * @return the number of warnings.
	 */
	public int getWarningCount(){
		return warnings.size();
	}
	
	/**
	 * Retrieve the number of errors posted.
	 * @return the number of errors.
	 */
	public int getErrorCount(){
		return errors.size();
	}
	
	/**
	 * Retrieve the number of informations posted.
	 * @return the number of informations.
	 */
	public int getInformationCount(){
		return informations.size();
	}
	
	
	/**
	 * Retrieve the error.
	 * @param seqno the index of the error.
	 * @return the error.
	 */
	public FormulaLinkException getErrorFormulaLinkException(int seqno){
		// seqno is zero-based and must be below getErrorCount(). Otherwise ArrayList throws
		// IndexOutOfBoundsException.
		return (FormulaLinkException)errors.get(seqno);
	}
	
	/**
	 * Retrieve the warning.
	 * @param seqno the index of the warning.
	 * @return the warning.
	 */
	public FormulaLinkException getWarningFormulaLinkException(int seqno){
		return (FormulaLinkException)warnings.get(seqno);
	}
	
	/**
	 * Retrieve the information.
	 * @param seqno the index of the information.
	 * @return the information.
	 */
	public FormulaLinkException getInformationFormulaLinkException(int seqno){
		return (FormulaLinkException)informations.get(seqno);
	}
	
	/* **************************************************************************
	 * Formula Validation Result
	 * **************************************************************************/
	/**
	 * Set whether all assertions are satisfied or not.
	 * @param finalResult Are all assertions satisfied or not.
	 */
	public void setFinalAssertionResult(boolean finalResult){
		// This is set only from outside, by the final-result callback, and is not derived from
		// assertionResults. It stays true if the processor never reports.
		this.finalAssertionResult = finalResult;
	}
	
	/**
	 * Retrieve the final result of formula evaluation.
	 * @return true is the final result of assertion is true, false otherwise.
	 */
	public boolean getFinalAssertionResult(){
		return finalAssertionResult;
	}
	
	/**
	 * Set formula output instance.
	 * @param resultInstance formula output instance.
	 */
	public void setResultInstance(Instance resultInstance){
		this.resultInstance = resultInstance;
	}
	
	/**
     * Retrieve formula output instance.
	 * @return formula output instance.
	 */
	public Instance getResultInstance(){
		return resultInstance;
	}
	
	/**
	 * Retrieve the number of assertion results.
	 * @return the number of assertion result count.
	 */
	public int getAssertionResultCount(){
		return assertionResults.size();
	}
	
	/**
	 * Retrieve the assertion result.
	 * @param no index.
	 * @return the assertion result of specified index.
	 */
	public FormulaResult getAssertionResult(int no){
		return (FormulaResult)assertionResults.get(no);
	}
	
	/**
	 * Retrieve count of unsatisfied assertion.
	 * @return count of unsatisfied assertion.
	 */
	public int getUnsatisfiedAssertionCount(){
		// Counts only stored results. When unsatisfied-only reporting is on, every stored result
		// is unsatisfied, so this equals getAssertionResultCount().
		int count = 0;
		int arcount = getAssertionResultCount();
		for(int i = 0; i < arcount; i++){
			FormulaResult ar = getAssertionResult(i);
			boolean satisfied = ar.getAssertionResult();
			if(!satisfied){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Append the assertion result.
	 * @param satisifed true... assetion result is satisifed, false otherwise.
	 * @param context the context
	 */
	public void addAssertionResult(boolean satisifed, AssertionContext context){
		// The FormulaResult is built during the callback, so its messages are resolved from the
		// context at that moment.
		FormulaResult ar = new FormulaResult(satisifed, context);
		assertionResults.add(ar);
	}
	

}
