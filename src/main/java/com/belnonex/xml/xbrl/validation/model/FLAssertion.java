package com.belnonex.xml.xbrl.validation.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;

/**
 * <p>FLAssertion is a data model that represents assertion.  
 * FLAssertion cannot be instantiated.</p>
 */
public interface FLAssertion extends FLResource {
    /**
     * The only type code declared for FLAssertion.
     * FLVariableSetAssertion.VARIABLESET_ASSERTION_TYPE_EXISTENCE also uses 0, so a code only
     * means something next to the method that returned it.
     */
    short ASSERTION_TYPE_CONSISTENCY = 0;

    /**
     * Compare the result with ASSERTION_TYPE_CONSISTENCY.
     */
    short getAssertionType();

    /**
     * <p>To get instance:instanceAssertion arc
     * whose element attribute is equal to this assertion.</p>
     */
    GNLLinkModelList getInstanceLinkModels(GNLLinkFilter instanceFilter);

    /**
     * <p>Defining assertion:assertion-unsatisfied-message arc
     * in this assertion's base set.</p>
     */
    void addAssertionUnsatisfiedMessage(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        String messageKey, GNLMessage message
    ) throws GNLDataModelException;

    /**
     * <p>Defining assertion:assertion-satisfied-message arc
     * in this assertion's base set.</p>
     */
    void addAssertionSatisfiedMessage(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        String messageKey, GNLMessage message
    ) throws GNLDataModelException;

    /**
     * <p>Gets assertion-unsatisfied-severity arc
     * from the perspective of this assertion.</p>
     */
    GNLLinkModelList getSeverityLinkModels(GNLLinkFilter severityFilter);

    /**
     * <p>To add assertion-unsatisfied-severity arc
     * to the base set of this assertion.</p>
     *
     * @param level must be of validation:errorLevel enumeration.
     *
     * @return severity created.
     */
    FLSeverity addAssertionSeverity(
        FLLinkbase linkbase, FLLinkDecl linkDecl, String level
    ) throws GNLDataModelException;

    /**
     * These three arcroles must stay equal to the ones in FLVariableSetAssertion, because both
     * kinds of assertion write the same message and severity arcs.
     */
    final String ARCROLE_ASSERTION_SATISFIED_MESSAGE =
        "http://xbrl.org/arcrole/2010/assertion-satisfied-message";

    final String ARCROLE_ASSERTION_UNSATISFIED_MESSAGE =
        "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

    /**
     * Same text as FLAssertionImpl.ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_REC, which is used when
     * severity arcs are written.
     */
    final String ARCROLE_ASSERTION_UNSATISFIED_SEVERITY =
        "http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity";
}
