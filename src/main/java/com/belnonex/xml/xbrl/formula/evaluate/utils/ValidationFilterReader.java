/*
 * Answers filter questions from what a ValidationFilterRecorder has already recorded, instead of
 * running the filter again. It takes the recorder's filter and error reporter for its
 * FilterChecker base. Each accept method unwraps the ResourceInformationImpl to its GNL resource,
 * casts it to the model type and asks the recorder. The recorder must therefore have run over the
 * same resources first, and anything it did not record reads as rejected.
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

import java.util.Set;

public class ValidationFilterReader extends FilterChecker {
	/**
	 * Held by reference, so anything the recorder records later is also seen here.
	 */
	private final ValidationFilterRecorder filterRecorder;
	public ValidationFilterReader(ValidationFilterRecorder filterRecorder) {
		super(filterRecorder.getFilter(), filterRecorder.getErrorReporter());
		this.filterRecorder = filterRecorder;
	}

	/**
	 * Each call returns a fresh clone made by the recorder, so changing it does not alter the
	 * recorded set.
	 */
	public Set<FLFormula> getAcceptableFormulaeUnderAssertion() {
		return filterRecorder.getAcceptableFormulaeUnderAssertion();
	}

	@Override
	public boolean acceptFormula(
			AssertionSetResourceInformation assertionSetInformation,
			ConsistencyAssertionResourceInformation consistencyAssertionInformation,
			FormulaResourceInformation formulaInformation) throws FormulaLinkEvaluateException {
		// A missing assertion set or consistency assertion becomes null, which the recorder treats
		// as a formula outside any assertion set when both are null.
		GNLResource assertionSet = assertionSetInformation != null ? ((ResourceInformationImpl) assertionSetInformation).getGNLResource() : null;
		GNLResource consistencyAssertion = consistencyAssertionInformation != null ? ((ResourceInformationImpl) consistencyAssertionInformation).getGNLResource() : null;

		GNLResource resource = ((ResourceInformationImpl) formulaInformation).getGNLResource();

		// The casts require these resources to be the FL model types; another resource type throws
		// ClassCastException.
		return filterRecorder.isAcceptableFormula((FLAssertionSet) assertionSet, (FLConsistencyAssertion) consistencyAssertion, (FLFormula) resource);
	}

	@Override
	public boolean acceptAssertion(AssertionSetResourceInformation assertionSetInformation,
			ResourceInformation assertionInformation) throws FormulaLinkEvaluateException {
		GNLResource assertionSet = assertionSetInformation != null ? ((ResourceInformationImpl) assertionSetInformation).getGNLResource() : null;

		GNLResource resource = ((ResourceInformationImpl) assertionInformation).getGNLResource();

		// The lookup goes through the recorder's lazily created map, so asking about an unseen
		// assertion set leaves an empty entry for it.
		return filterRecorder.isAcceptableAssertion((FLAssertionSet) assertionSet, (FLResource)resource);
	}

	@Override
	public boolean acceptAssertionSet(AssertionSetResourceInformation assertionSetInformation)
			throws FormulaLinkEvaluateException {

		// Unlike the other methods, a null assertion set information here is not handled and
		// throws NullPointerException.
		GNLResource assertionSet = ((ResourceInformationImpl) assertionSetInformation).getGNLResource();

		return filterRecorder.isAcceptableAssertionSet((FLAssertionSet) assertionSet);
	}

}
