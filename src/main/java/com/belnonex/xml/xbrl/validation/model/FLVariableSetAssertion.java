package com.belnonex.xml.xbrl.validation.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

/**
 * <p><code>FLVariableSetAssertion</code> is a data model that represents <code>*Assertion</code>'s subelements:
 * <code>ea:existenceAssertion</code> and <code>va:valueAssertion</code>.</p>
 */
public interface FLVariableSetAssertion extends FLVariableSet {

    /**
     * Returns VARIABLESET_ASSERTION_TYPE_EXISTENCE or VARIABLESET_ASSERTION_TYPE_VALUE.
     */
    short getVariableSetAssertionType();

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
     * <p>To get assertion-unsatisfied-severity arc
     * from the perspective of this assertion.</p>
     */
    GNLLinkModelList getSeverityLinkModels(GNLLinkFilter severityFilter);

    /**
     * <p>To add assertion-unsatisfied-severity arc
     * in the base set of this assertion.</p>
     *
     * @param level must be of validation:errorLevel enumeration type.
     *
     * @return severity created.
     */
    FLSeverity addAssertionSeverity(
        FLLinkbase linkbase,
        FLLinkDecl linkDecl, String level
    ) throws GNLDataModelException;


    /**
     * The value 0 is also used by FLAssertion.ASSERTION_TYPE_CONSISTENCY. These codes cannot be
     * compared with that method's codes.
     */
    short VARIABLESET_ASSERTION_TYPE_EXISTENCE = 0;

    short VARIABLESET_ASSERTION_TYPE_VALUE = 1;


    /**
     * The attribute name shared by ea:existenceAssertion@test and va:valueAssertion@test.
     */
    final String ATTRIBUTE_TEST_LOCAL_NAME = "test";

    /**
     * These arcroles repeat the ones in FLAssertion. Keep both sets equal so that message and
     * severity arcs read the same for every assertion kind.
     */
    final String ARCROLE_ASSERTION_SATISFIED_MESSAGE =
        "http://xbrl.org/arcrole/2010/assertion-satisfied-message";

    final String ARCROLE_ASSERTION_UNSATISFIED_MESSAGE =
        "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message";

    /**
     * Equal to FLAssertionImpl.ARCROLE_ASSERTION_UNSATISFIED_SEVERITY_REC. Severity lookups also
     * accept two older PR arcroles.
     */
    final String ARCROLE_ASSERTION_UNSATISFIED_SEVERITY =
        "http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity";
}
