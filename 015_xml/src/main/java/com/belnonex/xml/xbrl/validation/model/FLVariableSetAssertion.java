/*
 * Declares the contract for assertions that are also variable sets: a getter returning one of the
 * two type codes below, and the same pair of satisfied and unsatisfied message methods and arcrole
 * strings as FLAssertion, repeated here since this interface extends FLVariableSet, not
 * FLAssertion.
 */
package com.belnonex.xml.xbrl.validation.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

public abstract interface FLVariableSetAssertion
  extends FLVariableSet
{
	public static final String ARCROLE_ASSERTION_SATISFIED_MESSAGE = "http://xbrl.org/arcrole/2010/assertion-satisfied-message";
	public static final String ARCROLE_ASSERTION_UNSATISFIED_MESSAGE = "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

	/**
	 * Codes returned by getVariableSetAssertionType; they tell existence and value assertions
	 * apart within this interface only.
	 */
	public static final short VARIABLESET_ASSERTION_TYPE_EXISTENCE = 0;
	public static final short VARIABLESET_ASSERTION_TYPE_VALUE = 1;

	public abstract short getVariableSetAssertionType();

	public abstract void addAssertionUnsatisfiedMessage(FLLinkbase linkbase, FLLinkDecl linkDecl, String role, GNLMessage message)
			throws GNLDataModelException;

	public abstract void addAssertionSatisfiedMessage(FLLinkbase linkbase, FLLinkDecl linkDecl, String role, GNLMessage message)
			throws GNLDataModelException;

	/**
	 * Local name of the assertion element's test attribute.
	 */
	public static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";
}
