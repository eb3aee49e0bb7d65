/*
 * Runs the normal filter checks of a FilterChecker built from another checker's filter and error
 * reporter, and records every positive answer so that ValidationFilterReader can replay it later.
 * Three structures hold the records: per assertion set, a map from each accepted assertion to the
 * formulas accepted under it; the formulas accepted outside any assertion set; and the formulas
 * accepted under one. Order matters: a consistency assertion must be accepted under an assertion
 * set before a formula under both can be recorded, since the formula is added to the set stored
 * for that assertion. Assertion set entries are created on first use.
 */
package com.belnonex.xml.xbrl.formula.evaluate.utils;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;
import com.belnonex.xml.xbrl.formula.ConsistencyAssertionResourceInformation;
import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaResourceInformation;
import com.belnonex.xml.xbrl.formula.ResourceInformation;
import com.belnonex.xml.xbrl.formula.evaluate.FilterChecker;
import com.belnonex.xml.xbrl.formula.evaluate.ResourceInformationImpl;
import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.validation.model.FLAssertionSet;
import com.belnonex.xml.xbrl.validation.model.FLConsistencyAssertion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ValidationFilterRecorder extends FilterChecker {
	/**
	 * Shared empty set stored for each accepted assertion that is not a consistency assertion;
	 * each consistency assertion gets its own new set instead, and formulas are added only through
	 * the entry keyed by the consistency assertion.
	 */
	private static final Set<FLFormula> NullObject = new HashSet<FLFormula>();

	/**
	 * The presence of a key marks an assertion set or assertion as accepted; the formula sets hold
	 * what was accepted under it.
	 */
	protected Map<FLAssertionSet, Map<FLResource, Set<FLFormula>>> acceptableAssertionSetMap = new HashMap<FLAssertionSet, Map<FLResource,Set<FLFormula>>>();

	/**
	 * Formulas accepted with neither an assertion set nor a consistency assertion.
	 */
	protected Set<FLFormula> acceptableFormulaNotUnderAssertionSet = new HashSet<FLFormula>();

	//アサーションセット配下で受理されたフォーミュラ。
	protected HashSet<FLFormula> acceptableFormulaUnderAssertionSet = new HashSet<FLFormula>();

	public ValidationFilterRecorder(FilterChecker filterChecker) {
		super(filterChecker.getFilter(), filterChecker.getErrorReporter());

	}

	/**
	 * Queries go through here as well, so even a check leaves an empty entry for the assertion
	 * set, null included.
	 */
	private Map<FLResource, Set<FLFormula>> getAcceptableAssertionSetInfo(FLAssertionSet assertionSet) {
		Map<FLResource, Set<FLFormula>> acceptableAssertionSetInfo = acceptableAssertionSetMap.get(assertionSet);
		if(acceptableAssertionSetInfo == null) {
			acceptableAssertionSetInfo = new HashMap<FLResource, Set<FLFormula>>();
			acceptableAssertionSetMap.put(assertionSet, acceptableAssertionSetInfo);
		}
		return acceptableAssertionSetInfo;
	}

	private Set<FLFormula> getAcceptableAssertionInfo(FLAssertionSet assertionSet, FLResource resource) {
		return getAcceptableAssertionSetInfo(assertionSet).get(resource);
	}

	/**
	 * Recording an assertion set just ensures that its entry exists.
	 */
	private void setAcceptableAssertionSet(FLAssertionSet assertionSet) {
		getAcceptableAssertionSetInfo(assertionSet);
	}

	private void setAcceptableAssertion(FLAssertionSet assertionSet, FLResource resource) {
		Map<FLResource, Set<FLFormula>> acceptableAssertionSetInfo = getAcceptableAssertionSetInfo(assertionSet);
		// A repeated acceptance keeps the existing set, so formulas already recorded under the
		// assertion are not lost.
		if(acceptableAssertionSetInfo.containsKey(resource) == true) {
			return;
		}else {
			if(resource instanceof FLConsistencyAssertion)
				acceptableAssertionSetInfo.put(resource, new HashSet<FLFormula>());
			else
				acceptableAssertionSetInfo.put(resource, NullObject);
		}

	}

	protected boolean isAcceptableAssertion(FLAssertionSet assertionSet, FLResource resource) {
		Map<FLResource, Set<FLFormula>> acceptableAssertionSetInfo = getAcceptableAssertionSetInfo(assertionSet);
		return acceptableAssertionSetInfo.containsKey(resource);
	}

	private void setAcceptableFormula(
			FLAssertionSet assertionSet,
			FLConsistencyAssertion consistencyAssertion,
			FLFormula formula) {
		if(assertionSet == null && consistencyAssertion == null) {
			acceptableFormulaNotUnderAssertionSet.add(formula);
		} else {
			// Throws NullPointerException when the consistency assertion was not recorded under
			// this assertion set first, since the lookup returns null.
			Set<FLFormula> acceptableAssertionInfo = getAcceptableAssertionInfo(assertionSet, consistencyAssertion);
			acceptableAssertionInfo.add(formula);
			acceptableFormulaUnderAssertionSet.add(formula);
		}
	}
	protected boolean isAcceptableAssertionSet(FLAssertionSet assertionSet) {
		// A null assertion set is never reported as accepted, even if a null key was created by a
		// lookup.
		if(assertionSet == null) return false;
		return acceptableAssertionSetMap.containsKey(assertionSet);
	}

	protected boolean isAcceptableFormula(
			FLAssertionSet assertionSet,
			FLConsistencyAssertion consistencyAssertion,
			FLFormula formula) {
		if(assertionSet == null && consistencyAssertion == null) {
			return acceptableFormulaNotUnderAssertionSet.contains(formula);
		}
		// The same precondition as in setAcceptableFormula holds: an unrecorded consistency
		// assertion gives null and throws NullPointerException.
		Set<FLFormula> acceptableAssertionInfo = getAcceptableAssertionInfo(assertionSet, consistencyAssertion);
		return acceptableAssertionInfo.contains(formula);
	}

	protected Set<FLFormula> getAcceptableFormulaeUnderAssertion() {
		// Callers get a shallow snapshot; later recordings do not appear in it.
		return (HashSet<FLFormula>) acceptableFormulaUnderAssertionSet.clone();
	}
	@Override
	public boolean acceptFormula(
			AssertionSetResourceInformation assertionSetInformation,
			ConsistencyAssertionResourceInformation consistencyAssertionInformation,
			FormulaResourceInformation formulaInformation) throws FormulaLinkEvaluateException {
		GNLResource assertionSet = assertionSetInformation != null ? ((ResourceInformationImpl) assertionSetInformation).getGNLResource() : null;
		GNLResource consistencyAssertion = consistencyAssertionInformation != null ? ((ResourceInformationImpl) consistencyAssertionInformation).getGNLResource() : null;

		GNLResource resource = ((ResourceInformationImpl) formulaInformation).getGNLResource();

		// The base filter decides, and this class records only positive answers; a rejection
		// leaves no trace.
		boolean acceptFormula = super.acceptFormula(assertionSetInformation, consistencyAssertionInformation, formulaInformation);
		if(acceptFormula) {
			setAcceptableFormula((FLAssertionSet) assertionSet, (FLConsistencyAssertion) consistencyAssertion, (FLFormula) resource);
		}
		return acceptFormula;
	}

	@Override
	public boolean acceptAssertion(
			AssertionSetResourceInformation assertionSetInformation,
			ResourceInformation assertionInformation)
			throws FormulaLinkEvaluateException {
		GNLResource assertionSet = assertionSetInformation != null ? ((ResourceInformationImpl) assertionSetInformation).getGNLResource() : null;

		GNLResource resource = ((ResourceInformationImpl) assertionInformation).getGNLResource();

		// A recorded assertion is keyed by its assertion set, so the same assertion accepted under
		// two sets is stored twice.
		boolean acceptAssertion = super.acceptAssertion(assertionSetInformation, assertionInformation);
		if(acceptAssertion) {
			setAcceptableAssertion((FLAssertionSet) assertionSet, (FLResource) resource);
		}
		return acceptAssertion;
	}

	@Override
	public boolean acceptAssertionSet(AssertionSetResourceInformation assertionSetInformation)
			throws FormulaLinkEvaluateException {
		GNLResource assertionSet = ((ResourceInformationImpl) assertionSetInformation).getGNLResource();

		// The assertion set information is unwrapped before this call without a null check, so
		// null throws before the filter runs.
		boolean acceptAssertionSet = super.acceptAssertionSet(assertionSetInformation);
		if(acceptAssertionSet) {
			setAcceptableAssertionSet((FLAssertionSet) assertionSet);
		}
		return acceptAssertionSet;
	}

}
