package com.belnonex.xml.xbrl.validation.model;

import com.belnonex.xml.xbrl.formula.model.FLLinkDecl;
import com.belnonex.xml.xbrl.formula.model.FLLinkbase;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;

/**
 * <p>FLAssertionSet is a data model that represents validation:assertionSet element.</p>
 */
public interface FLAssertionSet extends FLResource {
    /**
     * <p>To get all the formula assertion links
     * under this assertion set.</p>
     *
     * @param assertionFilter to filter relationships.
     * @param arcrole specifies the assertion 
     * for which link models are got.
     */
    GNLLinkModelList getAssertionLinkModels(
        GNLLinkFilter assertionFilter,
        String arcrole);

    /**
     * <p>Defining assertion-set arc in the specified linkbase.</p>
     * */
    void addConsistencyAssertion(
        FLLinkbase linkbase, FLLinkDecl linkDecl, FLConsistencyAssertion assertion
    ) throws GNLDataModelException;

    /**
     * <p>Defining assertion-set arc in the specified linkbase.</p>
     * */
    void addExistenceAssertion(
        FLLinkbase linkbase, FLLinkDecl linkDecl, FLExistenceAssertion assertion
    ) throws GNLDataModelException;

    /**
     * <p>Defining assertion-set arc in the specified linkbase.</p>
     * */
    void addValueAssertion(
        FLLinkbase linkbase, FLLinkDecl linkDecl, FLValueAssertion assertion
    ) throws GNLDataModelException;

    /**
     * This name, NAMESPACE_URI and ELEMENT_PREFIX together give the qualified name
     * validation:assertionSet.
     */
    final String ELEMENT_LOCAL_NAME = "assertionSet";

    /**
     * The namespace of the assertion set element. Each assertion kind has its own namespace.
     */
    final String NAMESPACE_URI = "http://xbrl.org/2008/validation";

    final String ELEMENT_PREFIX = "validation";

    /**
     * Arcrole of the assertion-set arc that the add*Assertion methods define, linking this set to
     * each assertion it groups.
     */
    final String ARCROLE_ASSERTION_SET =
        "http://xbrl.org/arcrole/2008/assertion-set";
}
