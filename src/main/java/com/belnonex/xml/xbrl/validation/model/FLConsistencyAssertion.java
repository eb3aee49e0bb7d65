package com.belnonex.xml.xbrl.validation.model;

import com.belnonex.xml.xbrl.formula.model.FLFormula;
import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

/**
 * <p>FLConsistencyAssertion is a data model that represents ca:consistencyAssertion element.</p>
 */
public interface FLConsistencyAssertion extends FLAssertion {
    /**
     * <p>To get value of ca:consistencyAssertion@strict.</p>
     */
    BooleanValue getStrict();

    /**
     * <p>To set value to ca:consistencyAssertion@strict.</p>
     */
    void setStrict(BooleanValue strict);

    /**
     * <p>To get whether ca:consistencyAssertion@strict is specified.</p>
     */
    boolean isStrictSpecified();


    /**
     * <p>To get ca:consistencyAssertion@absoluteAcceptanceRadius.</p>
     */
    String getAbsoluteAcceptanceRadius();

    /**
     * <p>To set value to ca:consistencyAssertion@absoluteAcceptanceRadius.</p>
     */
    void setAbsoluteAcceptanceRadius(String absoluteAcceptanceRadius);

    /**
     * <p>To check whether ca:consistencyAssertion@absoluteAcceptanceRadius is specified.</p>
     */
    boolean isAbsoluteAcceptanceRadiusSpecified();


    /**
     * <p>To get ca:consistencyAssertion@proportionalAcceptanceRadius.</p>
     */
    String getProportionalAcceptanceRadius();

    /**
     * <p>To set value to ca:consistencyAssertion@proportionalAcceptanceRadius.</p>
     */
    void setProportionalAcceptanceRadius(String proportionalAcceptanceRadius);

    /**
     * <p>To check whether ca:consistencyAssertion@proportionalAcceptanceRadius is specified.</p>
     */
    boolean isProportionalAcceptanceRadiusSpecified();


    /**
     * <p>To get consistencyAssertion-parameter links
     * from the perspective of this assertion.</p>
     *
     * @param parameterFilter to filter relationships.
     * @param parameterName can be null.
     * In this case, links of all parameters are got.
     */
    GNLLinkModelList getParameterLinkModels(
        GNLLinkFilter parameterFilter, String parameterName
    );

    /**
     * <p>To get formula assertion links under this consistency assertion.</p>
     *
     * @param assertionFilter to filter relationships.
     * @param assertionName can be null.
     * In this case, links to all assertions are got.
     */
    GNLLinkModelList getFormulaLinkModels(
        GNLLinkFilter assertionFilter, String assertionName
    );


    /**
     * <p>To add ca:consistencyAssertion-formula arc
     * in the specified linkbase.</p>
     */
    void addFormula(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        FLFormula assertion
    ) throws GNLDataModelException;

    /**
     * <p>To add ca:consistencyAssertion-parameter arc
     * in the specified linkbase.</p>
     */
    void addParameter(
        FLLinkbase linkbase, FLLinkDecl linkDecl,
        FLParameter parameter, QNameValue qname
    ) throws GNLDataModelException;


    /**
     * This name, NAMESPACE_URI and ELEMENT_PREFIX together give the qualified name
     * ca:consistencyAssertion.
     */
    final String ELEMENT_LOCAL_NAME = "consistencyAssertion";

    /**
     * Separate from the existence and value assertion namespaces, so an assertion kind is known by
     * its namespace as well as its local name.
     */
    final String NAMESPACE_URI = "http://xbrl.org/2008/assertion/consistency";

    final String ELEMENT_PREFIX = "ca";


    /**
     * Read through getStrict and isStrictSpecified. The is*Specified methods let callers tell an
     * absent attribute from one that is present.
     */
    final String ATTRIBUTE_STRICT_LOCAL_NAME = "strict";

    /**
     * The radius values are passed as String, so the attribute text is kept as written and no
     * numeric parsing happens in this interface.
     */
    final String ATTRIBUTE_ABSOLUTE_ACCEPTANCE_RADIUS_LOCAL_NAME = "absoluteAcceptanceRadius";

    /**
     * Like the absolute radius, this value stays as text, with
     * isProportionalAcceptanceRadiusSpecified to tell whether the attribute is present.
     */
    final String ATTRIBUTE_PROPORTIONAL_ACCEPTANCE_RADIUS_LOCAL_NAME = "proportionalAcceptanceRadius";


    /**
     * Arcrole of the consistencyAssertion-formula arc that addFormula defines and
     * getFormulaLinkModels follows.
     */
    final String ARCROLE_CONSISTENCY_ASSERTION_FORMULA =
        "http://xbrl.org/arcrole/2008/consistency-assertion-formula";

    /**
     * Arcrole of the consistencyAssertion-parameter arc that addParameter defines and
     * getParameterLinkModels follows.
     */
    final String ARCROLE_CONSISTENCY_ASSERTION_PARAMETER =
        "http://xbrl.org/arcrole/2008/consistency-assertion-parameter";
}
