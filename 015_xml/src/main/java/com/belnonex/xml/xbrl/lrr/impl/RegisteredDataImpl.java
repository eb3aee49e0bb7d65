/*
 * Holds the data of one registry entry. Plain strings are set and read back, a status text is
 * turned into a small numeric code, and requirements, definitions, allowed elements and
 * validations are kept in lists that only grow through add-style setters. isUsedOn queries the
 * allowed-element list, treating null arguments as wildcards.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRDefinitionList;
import com.belnonex.xml.xbrl.lrr.LRRRequirementList;
import com.belnonex.xml.xbrl.lrr.LRRUsedOn;
import com.belnonex.xml.xbrl.lrr.LRRUsedOnList;
import com.belnonex.xml.xbrl.lrr.LRRValidationList;
import com.belnonex.xml.xbrl.lrr.RegisteredData;

import org.w3c.dom.DocumentFragment;

public class RegisteredDataImpl implements RegisteredData {

    public static final String STATUS_PWD = "PWD";
    public static final String STATUS_CR = "CR";
    public static final String STATUS_REC = "REC";
    public static final String STATUS_NIE = "NIE";
    public static final String STATUS_IWD = "IWD";
    
    private String roleURI = null;
    private short roleType = 0;
    // 4 is the code used for an unrecognised status
    private short status = 4;
    private String versionDate = null;
    private String authoritativeHref = null;
    private LRRRequirementListImpl requirements = new LRRRequirementListImpl();
    private LRRDefinitionListImpl definitions = new LRRDefinitionListImpl();
    private LRRUsedOnListImpl elementsAllowedOn = new LRRUsedOnListImpl();
    /**
     * Defaults to "2.1" when no version is set, unlike the other strings, which start as null.
     */
    private String versionOfXBRL = "2.1";
    private String minimumEditionDate = null;
    private boolean impactsTaxonomyValidation = false;
    private boolean impactsInstanceValidation = false;
    private String conformanceSuiteURI = null;
    private LRRValidationListImpl validations = new LRRValidationListImpl();

    public RegisteredDataImpl() {
        super();
    }

    public void setRoleURI(String roleURI) {
        this.roleURI = roleURI;
    }

    public String getRoleURI() {
        return roleURI;
    }

    public void setRoleType(short roleType) {
        this.roleType = roleType;
    }

    public short getRoleType() {
        return roleType;
    }

    /**
     * Maps the status text to a code: REC gives 0, CR 1, PWD 2 and IWD 3, and any other text, null
     * included, gives 4. The match is exact and case-sensitive, so "rec" or " REC" also gives 4.
     */
    public void setStatus(String status) {

        if (STATUS_REC.equals(status)) {
            this.status = 0;
        } else if (STATUS_PWD.equals(status)) {
            this.status = 2;
        } else if (STATUS_CR.equals(status)) {
            this.status = 1;
        } else if (STATUS_IWD.equals(status)) {
            this.status = 3;
        } else {
            this.status = 4;
        }
    }

    public short getStatus() {
        return status;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setAuthoritativeHref(String authoritativeHref) {
        this.authoritativeHref = authoritativeHref;
    }

    public String getAuthoritativeHref() {
        return authoritativeHref;
    }

    /**
     * Each call wraps the fragment and its id in a new requirement and appends it, so repeated
     * calls accumulate. Nothing is replaced or de-duplicated.
     */
    public void addRequirement(DocumentFragment requirement, String id) {
        LRRRequirementImpl lrrRequirement =
            new LRRRequirementImpl(requirement, id);
        requirements.add( lrrRequirement );
    }

    public LRRRequirementList getRequirements() {
        return requirements;
    }

    /**
     * Like addRequirement, each call appends one more definition built from the fragment and id.
     */
    public void addDefinition(DocumentFragment definition, String id) {
        LRRDefinitionImpl lrrDefinition = new LRRDefinitionImpl(definition, id);
        definitions.add(lrrDefinition);
    }

    public LRRDefinitionList getDefinitions() {
        return definitions;
    }

    /**
     * Despite the set prefix, each call appends one allowed element built from the QN text and id;
     * earlier ones are kept.
     */
    public void setElementsAllowedOn(String QN, String id) {
        LRRUsedOnImpl lrrUsedOn = new LRRUsedOnImpl(QN, id);
        elementsAllowedOn.add( lrrUsedOn );
    }

    public LRRUsedOnList getElementsAllowedOn() {
        return elementsAllowedOn;
    }

    public void setVersionOfXBRL(String versionOfXBRL) {
        this.versionOfXBRL = versionOfXBRL;
    }

    public String getVersionOfXBRL() {
        return versionOfXBRL;
    }

    public void setMinimumEditionDate(String minimumEditionDate) {
        this.minimumEditionDate = minimumEditionDate;
    }

    public String getMinimumEditionDate() {
        return minimumEditionDate;
    }

    /**
     * Only the exact text "true" gives true; null, "TRUE", "1" or a padded value all give false.
     */
    public void setImpactsTaxonomyValidation(String impactsTaxonomyValidation) {
        this.impactsTaxonomyValidation = "true".equals(impactsTaxonomyValidation);
    }

    public boolean getImpactsTaxonomyValidation() {
        return impactsTaxonomyValidation;
    }

    /**
     * Same rule as setImpactsTaxonomyValidation: only the exact text "true" sets the flag.
     */
    public void setImpactsInstanceValidation(String impactsInstanceValidation) {
        this.impactsInstanceValidation = "true".equals(impactsInstanceValidation);
    }

    public boolean getImpactsInstanceValidation() {
        return impactsInstanceValidation;
    }

    public void setConformanceSuiteURI(String conformanceSuiteURI) {
        this.conformanceSuiteURI = conformanceSuiteURI;
    }

    public String getConformanceSuiteURI() {
        return conformanceSuiteURI;
    }

    /**
     * Appends a new validation on every call rather than replacing earlier ones.
     */
    public void setValidation(DocumentFragment validation, String id) {
        LRRValidationImpl lrrValidation = new LRRValidationImpl(validation, id);
        validations.add(lrrValidation);
    }

    public LRRValidationList getValidations() {
        return validations;
    }

    /**
     * Scans the allowed elements and returns true at the first one whose namespace and local name
     * both match, where a null argument matches anything. For example, isUsedOn(null, "x") is true
     * if any entry has local name x, and isUsedOn(null, null) is true exactly when the list is
     * non-empty.
     */
    public boolean isUsedOn(String namespaceURI, String localName) {

        LRRUsedOnList myUsedOn = getElementsAllowedOn();
        for (int i = 0; i < myUsedOn.size(); i++) {
            LRRUsedOn usedOn = myUsedOn.get(i);
            if (((namespaceURI == null)
                    || (usedOn.getNamespaceURI().equals(namespaceURI)))
                    && ((localName == null)
                            || (usedOn.getLocalName().equals(localName)))) {
                return true;
            }
        }

        return false;
    }
}
