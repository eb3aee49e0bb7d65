/*
 * Wraps an optional FormulaLinkFilter that decides which extended link roles, assertion sets,
 * assertions and formulas are processed. Every check accepts everything when no filter is set.
 * Calls into the filter are synchronized on the filter object. Any RuntimeException from the
 * filter becomes a FormulaLinkEvaluateException with code 1010 and the exception's class name, and
 * it is passed to the error reporter's fatalError.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkFilter;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;

public class FilterChecker {

	private final FormulaLinkFilter filter;
	private final ErrorReporter errorReporter;

	public FilterChecker(FormulaLinkFilter filter, ErrorReporter errorReporter) {
		this.filter = filter;
		this.errorReporter = errorReporter;
	}

	public FormulaLinkFilter getFilter() {
		return filter;
	}

	public ErrorReporter getErrorReporter() {
		return errorReporter;
	}

	public boolean acceptFormula(AssertionSetResourceInformation assertionSetInfo,
			ConsistencyAssertionResourceInformation caInfo,
			FormulaResourceInformation formulaResourceInformation)
	throws FormulaLinkEvaluateException {
		try {
			if (filter == null) {
				return true;
			}
			// Locking on the filter, not on this checker, means separate checkers that share one
			// filter still never run it at the same time.
			synchronized (filter) {
				return filter.acceptFormula(assertionSetInfo, caInfo, formulaResourceInformation);
			}
		} catch (RuntimeException e) {
			FormulaLinkEvaluateException fe = createEvaluateException(e);
			errorReporter.fatalError(fe);
			// Reached only if fatalError returns instead of throwing; the formula is then treated
			// as accepted, not skipped.
			return true;
		}
	}

	public boolean acceptXLinkRole(String extendedLinkRole) throws FormulaLinkEvaluateException {
		try {
			if (filter == null) {
				return true;
			}
			synchronized (filter) {
			  return filter.acceptXLinkRole(extendedLinkRole);
			}
		} catch (RuntimeException e) {
			FormulaLinkEvaluateException fe = createEvaluateException(e);
			errorReporter.fatalError(fe);
			// As in every check, a filter failure that the reporter lets through leads to
			// acceptance.
			return true;
		}
	}
	
	public boolean acceptAssertion(AssertionSetResourceInformation assertionSetInfo, ResourceInformation assertionInfo)
	throws FormulaLinkEvaluateException {
		try {
			if (filter == null) {
				return true;
			}
			synchronized (filter) {
				return filter.acceptAssertion(assertionSetInfo, assertionInfo);
			}
		} catch (RuntimeException e) {
			FormulaLinkEvaluateException fe = createEvaluateException(e);
			errorReporter.fatalError(fe);
			return true;
		}
	}
	
	public boolean acceptAssertionSet(AssertionSetResourceInformation assertionSetInfo) throws FormulaLinkEvaluateException {
		try {
			if (filter == null) {
				return true;
			}
			synchronized (filter) {
				return filter.acceptAssertionSet(assertionSetInfo);
			}
		} catch (RuntimeException e) {
			FormulaLinkEvaluateException fe = createEvaluateException(e);
			errorReporter.fatalError(fe);
			return true;
		}
	}

	/**
	 * The message argument is only the class name of the failure, and the original throwable is
	 * kept as the cause for its details.
	 */
	private FormulaLinkEvaluateException createEvaluateException(Throwable e) {
		return new FormulaLinkEvaluateException(
			1010,
			new Object[] { e.getClass().getName() }, null, e );
	}


}
