package com.belnonex.xml.xbrl.validation.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.impl.FLFormulaLinkImpl;
import com.belnonex.xml.xbrl.gnl.message.model.GNLMessage;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.validation.model.FLSeverity;
import com.belnonex.xml.xbrl.validation.model.FLVariableSetAssertion;
import com.belnonex.xml.xbrl.variable.model.impl.FLVariableSetImpl;

/**
 * This class represents Variable set which is an Assertion.<br>
 * There are ExistenceAssertion and ValueAssertion as class that inherit this
 *  class.
 */
public abstract class FLVariableSetAssertionImpl extends FLVariableSetImpl 
        implements FLVariableSetAssertion {

    /**
     * Constructor.
     * @param anchor the XWand property linkage object
     * @param gnlGenericLink the owner generic link
     * @throws GNLDataModelException Occurred while generating
     */
    protected FLVariableSetAssertionImpl(XWDLinkObject anchor,
            GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException
{
        // Both existence and value assertions pass through here to FLVariableSetImpl.
        super(anchor, gnlGenericLink);
    }

    /**
     * Gets the Variable Set type.
     * @return 1 (assertion)
     */
    public short getVariableSetType() {
        // Variable-set type 1 marks an assertion. The subtype is given separately by
        // getVariableSetAssertionType.
        return 1;
    }

    /**
     * Adds AssertionSatisfiedMessage.
     * @param linkbase linkbase
     * @param fromLinkDecl from resource
     * @param label arc:label(optional)
     * @param AssertionSatisfiedMessage Assertion Satisfied Message
     * @throws GNLDataModelException Occurred while generating
     */
    public void addAssertionSatisfiedMessage(FLLinkbase linkbase,
            FLLinkDecl fromLinkDecl, String label,
            GNLMessage AssertionSatisfiedMessage)
            throws GNLDataModelException {
        // The satisfied and unsatisfied message methods differ only in the arcrole passed; both
        // pass the XWand anchor as the arc source.
        FLAssertionImpl.addAssertionMessage(linkbase, fromLinkDecl, label,
                AssertionSatisfiedMessage,
                "http://xbrl.org/arcrole/2010/assertion-satisfied-message",
                getXWandAnchor(), getGNLGenericLink());
    }

    /**
     * Adds AssertionUnsatisfiedMessage.
     * @param linkbase linkbase
     * @param fromLinkDecl from resource
     * @param label arc:label(optional)
     * @param AssertionUnsatisfiedMessage Assertion Unsatisfied Message
     * @throws GNLDataModelException Occurred while generating
     */
    public void addAssertionUnsatisfiedMessage(FLLinkbase linkbase,
            FLLinkDecl fromLinkDecl, String label,
            GNLMessage AssertionUnsatisfiedMessage)
            throws GNLDataModelException {
        // Same as the satisfied case except for the unsatisfied-message arcrole.
        FLAssertionImpl.addAssertionMessage(linkbase, fromLinkDecl, label,
                AssertionUnsatisfiedMessage,
                "http://xbrl.org/arcrole/2010/assertion-unsatisfied-message",
                getXWandAnchor(), getGNLGenericLink());
    }

    /**
     * Adds AssertionSeverity.
     * @param linkbase linkbase
     * @param fromLinkDecl from resource
     * @param severityName severityのname
     * @return FLSeverity
     * @throws GNLDataModelException Occurred while generating
     */
    public FLSeverity addAssertionSeverity(
            FLLinkbase linkbase, FLLinkDecl fromLinkDecl, String severityName)
            throws GNLDataModelException {
        // This cast requires the owning generic link to be an FLFormulaLinkImpl. Any other link
        // type fails with ClassCastException.
        FLFormulaLinkImpl formulaLink = (FLFormulaLinkImpl)gnlGenericLink;
        // The severity is looked up by name among the public severities of the link's taxonomy
        // set, not created.
        FLSeverity severity = formulaLink.getPublicSeverity(
                formulaLink.getXWandTaxonomySet(), severityName);
        // An unknown name throws before any arc is added, so nothing is left half-built.
        if (severity == null) {
            throw new IllegalArgumentException();
        }
        addAssertionSeverity_int(linkbase, fromLinkDecl, severity);
        // The found severity is returned, not the link model that addAssertionSeverity_int
        // produced.
        return severity;
    }

    /**
     * Adds AssertionSeverity.
     * @param linkbase linkbase
     * @param fromLinkDecl from resource
     * @param severity FLSeverity
     * @return GNLLinkModel
     * @throws GNLDataModelException Occurred while generating
     */
    public GNLLinkModel addAssertionSeverity_int(
            FLLinkbase linkbase, FLLinkDecl fromLinkDecl, FLSeverity severity)
            throws GNLDataModelException {
        // Unlike the message methods, this passes the assertion object itself rather than its
        // XWand anchor. The arcrole is the 2016 unsatisfied-severity one.
        return FLAssertionImpl.addAssertionSeverity(linkbase,
                fromLinkDecl, severity,
                "http://xbrl.org/arcrole/2016/assertion-unsatisfied-severity", 
                this, getGNLGenericLink());
    }

    /**
     * Gets AssertionSeverityLinkModels.
     * @param linkFilter linkFilter
     * @return GNLLinkModelList
     */
    public GNLLinkModelList getSeverityLinkModels(GNLLinkFilter linkFilter) {
        // The one-argument form is the same as calling the two-argument form with
        // forUpdateLinkModels set to true.
        return FLAssertionImpl.getSeverityLinkModelsImpl(this, linkFilter, true);
    }

    /**
     * Gets AssertionSeverityLinkModels.
     * @param linkFilter linkFilter
     * @param forUpdateLinkModels forUpdateLinkModels
     * @return GNLLinkModelList
     */
    public GNLLinkModelList getSeverityLinkModels(GNLLinkFilter linkFilter,
            boolean forUpdateLinkModels) {
        return FLAssertionImpl.getSeverityLinkModelsImpl(
                this, linkFilter, forUpdateLinkModels);
    }

}
