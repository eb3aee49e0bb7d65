/*
 * Declares what an assertion resource offers beyond a plain formula resource: a short type code, a
 * filtered list of the link models that tie it to instances, and two methods that attach a message
 * to it. Each message method adds an arc of one of the two arcroles below. The caller passes the
 * linkbase and link declaration in which that arc is created, and the call may fail with
 * GNLDataModelException.
 */
package com.belnonex.xml.xbrl.validation.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;

public abstract interface FLAssertion
  extends FLResource
{
	public static final String ARCROLE_ASSERTION_SATISFIED_MESSAGE =  "http://xbrl.org/arcrole/2010/assertion-satisfied-message";
	public static final String ARCROLE_ASSERTION_UNSATISFIED_MESSAGE = "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

	public abstract short getAssertionType();

	public abstract GNLLinkModelList getInstanceLinkModels(GNLLinkFilter filter);

	public abstract void addAssertionUnsatisfiedMessage(FLLinkbase linkbase, FLLinkDecl linkDecl, String role, GNLMessage message)
			throws GNLDataModelException;

	public abstract void addAssertionSatisfiedMessage(FLLinkbase linkbase, FLLinkDecl linkDecl, String role, GNLMessage message)
			throws GNLDataModelException;

	/**
	 * Type code for consistency assertions; it shares the value 0 with
	 * VARIABLESET_ASSERTION_TYPE_EXISTENCE, so codes from getAssertionType and
	 * getVariableSetAssertionType must not be compared with each other.
	 */
	public static final short ASSERTION_TYPE_CONSISTENCY = 0;
}
