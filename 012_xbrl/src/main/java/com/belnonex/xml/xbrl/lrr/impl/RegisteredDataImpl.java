/*
 * Holds one registered entry of the link role registry as plain mutable state, filled through
 * setter and add calls and read back through getters. Status strings are folded into short codes,
 * and the two impact flags are reduced to booleans when they are set. The four repeated children
 * (requirements, definitions, allowed elements, validations) are appended to lists created with
 * the object, so their getters never return null. isUsedOn answers queries against the
 * allowed-element list that setElementsAllowedOn builds.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRDefinitionList;
import com.belnonex.xml.xbrl.lrr.LRRRequirementList;
import com.belnonex.xml.xbrl.lrr.LRRUsedOn;
import com.belnonex.xml.xbrl.lrr.LRRUsedOnList;
import com.belnonex.xml.xbrl.lrr.LRRValidationList;
import com.belnonex.xml.xbrl.lrr.RegisteredData;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import org.w3c.dom.DocumentFragment;

public class RegisteredDataImpl
    implements RegisteredData
{

    public static final String STATUS_PWD = "PWD";
    public static final String STATUS_CR = "CR";
    public static final String STATUS_REC = "REC";
    public static final String STATUS_NIE = "NIE";
    public static final String STATUS_IWD = "IWD";

    private String roleURI = null;
    private short roleType = 0;
    /**
     * Code 4 is also the fallback of setStatus, so an object whose status was never set reads the
     * same as one given an unknown string.
     */
    private short status = 4; // NIE
    private String versionDate = null;
    private String authoritativeHref = null;
    private LRRRequirementListImpl requirementList = new LRRRequirementListImpl();
    private LRRDefinitionListImpl definitionList = new LRRDefinitionListImpl();
    private LRRUsedOnListImpl lrrUsedOnList = new LRRUsedOnListImpl();
    private String versionOfXBRL = "2.1";
    private String minimumEditionDate = null;
    private boolean impactsTaxonomyValidation = false;
    private boolean impactsInstanceValidation = false;
    private String conformanceSuiteURI = null;
    private LRRValidationListImpl validationList = new LRRValidationListImpl();

    public void setRoleURI(String s) {
        roleURI = s;
    }

    public String getRoleURI() {
        return roleURI;
    }

    public void setRoleType(short type) {
        roleType = type;
    }

    public short getRoleType() {
        return roleType;
    }

    /**
     * Maps REC to 0, CR to 1, PWD to 2 and IWD to 3; null or any other string, lowercase forms
     * included, gives 4. The constant is the receiver of equals, so a null argument does not
     * throw: for example "CR" yields 1 and null yields 4.
     */
    public void setStatus(String s) {
	if(STATUS_REC.equals(s)) {
            status = 0;
	} else if(STATUS_PWD.equals(s)) {
            status = 2;
	} else if(STATUS_CR.equals(s)) {
            status = 1;
	} else if(STATUS_IWD.equals(s)) {
            status = 3;
	} else status = 4;
    }

    public short getStatus() {
        return status;
    }

    public void setVersionDate(String s) {
        versionDate = s;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setAuthoritativeHref(String s) {
        authoritativeHref = s;
    }

    public String getAuthoritativeHref() {
        return authoritativeHref;
    }

    /**
     * Each call appends a new entry, so repeating the same fragment and language stores a
     * duplicate; the list getters return the same list instance that these calls grow.
     */
    public void addRequirement(DocumentFragment df, String lang) {
	LRRRequirementImpl lrrr = new LRRRequirementImpl(df, lang);
        requirementList.add(lrrr);
    }

    public LRRRequirementList getRequirements() {
        return requirementList;
    }

    public void addDefinition(DocumentFragment df, String lang) {
	LRRDefinitionImpl lrrd = new LRRDefinitionImpl(df, lang);
        definitionList.add(lrrd);
    }

    public LRRDefinitionList getDefinitions() {
        return definitionList;
    }

    /**
     * Despite the set prefix, this appends one namespace and local-name pair per call; earlier
     * pairs are kept and may repeat.
     */
    public void setElementsAllowedOn(String ns, String lname) {
	LRRUsedOnImpl lrruo = new LRRUsedOnImpl(ns, lname);
        lrrUsedOnList.add(lrruo);
    }

    public LRRUsedOnList getElementsAllowedOn() {
        return lrrUsedOnList;
    }

    public void setVersionOfXBRL(String s) {
        versionOfXBRL = s;
    }

    public String getVersionOfXBRL() {
        return versionOfXBRL;
    }

    public void setMinimumEditionDate(String s) {
        minimumEditionDate = s;
    }

    public String getMinimumEditionDate() {
        return minimumEditionDate;
    }

    public void setImpactsTaxonomyValidation(String s) {
	// The string is converted once through Utils.isTrue here, so the getter only returns the
	// stored boolean.
	impactsTaxonomyValidation = Utils.isTrue(s);
    }

    public boolean getImpactsTaxonomyValidation() {
        return impactsTaxonomyValidation;
    }

    public void setImpactsInstanceValidation(String s) {
	impactsInstanceValidation = Utils.isTrue(s);
    }

    public boolean getImpactsInstanceValidation() {
        return impactsInstanceValidation;
    }

    public void setConformanceSuiteURI(String s) {
        conformanceSuiteURI = s;
    }

    public String getConformanceSuiteURI() {
        return conformanceSuiteURI;
    }

    public void setValidation(DocumentFragment df, String lang) {
	LRRValidationImpl lrrvl = new LRRValidationImpl(df, lang);
	validationList.add(lrrvl);
    }

    public LRRValidationList getValidations() {
        return validationList;
    }

    /**
     * A null ns or lname matches any value, so isUsedOn(null, null) is true whenever at least one
     * pair was added. With a stored pair (A, x), isUsedOn(null, "x") returns true and isUsedOn(B,
     * "x") returns false; an empty list always gives false.
     */
    public boolean isUsedOn(String ns, String lname) {
        LRRUsedOnList elems = getElementsAllowedOn();
	for (int i = 0; i < elems.size(); i++) {
	    LRRUsedOn curr = elems.get(i);
	    if ( (ns != null) && !curr.getNamespaceURI().equals(ns))
            {
                continue;
            }
	    if ( (lname != null) && !curr.getLocalName().equals(lname))
            {
                continue;
            }
	    return true;
	}
	return false;
    }

}
