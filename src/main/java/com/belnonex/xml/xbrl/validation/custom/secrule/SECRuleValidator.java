/*
 * Checks an XBRL instance and its taxonomy set against a numbered list of SEC/EDGAR filing rules
 * and reports each finding through a pluggable handler. validate runs the rule checks one after
 * another in a fixed order. Each check reads what it needs from the Instance, its TaxonomySet or a
 * dimensional view built on demand, then calls report, which wraps the finding in an
 * SECRuleException and dispatches it by severity. Many checks need to know which schemas belong to
 * the filer's extension taxonomy, so initialize computes that set and the label and reference
 * linkbases tied to it, and caches them in fields that getCollectedSchemas rebuilds whenever a
 * different Instance is passed. Text-block facts are parsed as HTML with a Swing parser callback
 * that flags active content, external links and disallowed tags. Two FRTA sections are delegated
 * to an FRTA validator whose MUST violations come back as SEC rule reports.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContextList;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.frta.FRTAException;
import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.frta.FRTAValidationHandler;
import com.belnonex.xml.xbrl.frta.FRTAValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.text.BadLocationException;
import javax.swing.text.ChangedCharSetException;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

/**
 * Keeps per-instance cached schema and linkbase lists in instance fields with no synchronization,
 * so one validator works on one instance at a time.
 */
public class SECRuleValidator {

    // Namespaces of the XBRL / XML core specifications
    private static final HashSet knownNamespaces = new HashSet();

    /**
     * The Instance the cached lists below were built for; getCollectedSchemas compares against it
     * by identity and rebuilds all three lists when a different object arrives.
     */
    private Instance instance = null;

    /**
     * Extension-taxonomy schemas collected by addTaxonomySchemas; membership in this list is the
     * whole test behind isExtensionSchema.
     */
    private List schemas = null;

    /**
     * Linkbases of kind 4 that some collected extension schema references; read by the
     * documentation-label check through getLinkbases.
     */
    private List labelLinkbases = null;

    /**
     * Linkbases of kind 5 that some collected extension schema references; read by the reference
     * check through getLinkbases.
     */
    private List referenceLinkbases = null;

    /**
     * Receives every report; setValidationHandler ignores null, so this field is never null.
     */
    private SECRuleValidationHandler handler = new DefaultValidationHandler();

    /**
     * Never null after construction; the text-block check and the FRTA check read it.
     */
    private SECRuleValidationOption option;

    static {
        // Matching is exact: isBaseNamespace uses contains, so a namespace that differs from an
        // entry by even a trailing slash is not treated as core.
        knownNamespaces.add("http://www.xbrl.org/2003/instance");
        knownNamespaces.add("http://www.xbrl.org/2003/linkbase");
        knownNamespaces.add("http://www.w3.org/2001/XMLSchema");
        knownNamespaces.add("http://www.xbrl.org/2003/XLink");
        knownNamespaces.add("http://www.w3.org/1999/xlink");
        knownNamespaces.add("http://www.w3.org/2001/XMLSchema-instance");
        knownNamespaces.add("http://www.xbrl.org/2004/ref");
        knownNamespaces.add("http://www.xbrl.org/2006/ref");
        knownNamespaces.add("http://xbrl.org/2005/xbrldt");
        knownNamespaces.add("http://xbrl.org/2006/xbrldi");
    }

    /**
     * A null option is replaced by a default one, so later reads of option need no null check.
     */
    public SECRuleValidator(SECRuleValidationOption opt) {
        option = opt;
        if (option == null) {
            option = new SECRuleValidationOption();
        }
    }

    /**
     * Builds one SECRuleException from the rule id, rule text, message and offending objects, then
     * routes it by severity: 0 to fatalError, 1 to error, 2 to warning, any other value to
     * message. The checks in this class use 1 for violations and 3 for notes about rules they do
     * not test. Whatever the handler does with the exception, report returns normally to the
     * calling check.
     */
    private void report(String ruleId, String rule, String message, Object[] target, int severity) {

        SECRuleException e = new SECRuleException(ruleId, rule, message, target, severity);
        switch (severity) {

            case 0:
                handler.fatalError(e);
                break;

            case 1:
                handler.error(e);
                break;

            case 2:
                handler.warning(e);
                break;

            default:
                handler.message(e);
                break;

        }

    }

    /**
     * A null argument is ignored and the current handler kept.
     */
    public void setValidationHandler(SECRuleValidationHandler i) {
        if (i != null) {
            handler = i;
        }
    }

    public SECRuleValidationHandler getValidationHandler() {
        return handler;
    }

    /**
     * Order matters: instance and schemas are set before findLinkbases runs, because findLinkbases
     * calls getCollectedSchemas, which would otherwise see no cached list and call initialize
     * again.
     */
    public void initialize(Instance i) {
        instance = i;
        schemas = collectSchemas(i);
        labelLinkbases = findLinkbases((short) 4, i);
        referenceLinkbases = findLinkbases((short) 5, i);
    }

    /**
     * The walk starts from the schemas the instance references directly.
     */
    private List collectSchemas(Instance i) {
        List ret = new ArrayList();
        addTaxonomySchemas(i.getSchemas(), ret);
        return ret;
    }

    /**
     * Depth-first walk over a schema list and its imported base schemas that appends each schema
     * that is neither a core namespace nor in one of the two base-taxonomy namespace families. A
     * skipped schema's own imports are not visited, so the walk stops where the base taxonomy
     * begins. A schema reachable along two import paths is appended once per path, which leaves
     * contains-based tests unaffected.
     */
    private void addTaxonomySchemas(XBRLDocumentList list, List schemas) {
        int size = list.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) list.get(x);
            String taxonomyPath = schema.getTargetNamespace();
            String schemaLocation = schema.getSystemId();
            // Core XBRL and XML schemas end this branch of the walk.
            if (isBaseNamespace(taxonomyPath)) {
                continue;
            }
            // Both the inner and the outer path continue, so any schema in this namespace family
            // is skipped whatever its location.
            if (taxonomyPath.startsWith("http://xbrl.us/")) {
                if (schemaLocation.startsWith("http://xbrl.us/")) {
                    continue;
                }
                continue;
            }
            if (taxonomyPath.startsWith("http://www.xbrl.org/us/")) {
                if (schemaLocation.startsWith("http://www.xbrl.org/us/")) {
                    continue;
                }
                continue;
            }
            // Added before recursing, so a schema precedes its own imports in the list.
            schemas.add(schema);
            addTaxonomySchemas(schema.getBaseSchemas(), schemas);
        }
    }

    /**
     * Keeps the linkbases of the requested kind that at least one collected extension schema
     * references, after dropping those whose location starts with one of the three base-taxonomy
     * prefixes. A non-null result from getLinkbaseRefProps is taken as that schema referencing the
     * linkbase.
     */
    private List findLinkbases(short linkKind, Instance i) {
        List ret = new ArrayList();

        // Called from initialize after schemas is set, so this returns the cached list without
        // starting initialize again.
        List myTaxonomySchemas = getCollectedSchemas(i);

        TaxonomySet ts = i.getTaxonomySet();
        XBRLDocumentList linkbases = ts.getAllLinkbases(linkKind);

        int size = linkbases.size();
        for (int x = 0; x < size; x++) {
            Linkbase lb = (Linkbase) linkbases.get(x);
            String linkbasePath = lb.getSystemId();
            if (linkbasePath.startsWith("http://taxonomies.xbrl.us/us-gaap/")) {
                continue;
            }
            if (linkbasePath.startsWith("http://xbrl.us/")) {
                continue;
            }
            if (linkbasePath.startsWith("http://www.xbrl.org/us/")) {
                continue;
            }
            // The labelled break stops at the first referencing schema, so each linkbase is added
            // at most once.
            int size2 = myTaxonomySchemas.size();
            loop:
            for (int y = 0; y < size2; y++) {
                XMLSchema schema = (XMLSchema) myTaxonomySchemas.get(y);
                if (schema.getLinkbaseRefProps(lb) != null) {
                    ret.add(lb);
                    break loop;
                }
            }
        }

        return ret;
    }

    /**
     * Runs the rule checks in sequence; each one reports its own findings and the booleans they
     * return are discarded, so a failing rule does not skip the later ones. Calling initialize
     * beforehand is optional, since the first check that needs the cached lists builds them for
     * this instance.
     */
    public void validate(Instance i) {

        checkXbrl21Compliance(i);
        checkEntityRegistrantName(i);
        checkCentralIndexKey(i);
        checkDocumentType(i);
        checkDocumentPeriodEndDate(i);
        checkAmendmentFlag(i);
        checkAmendmentDescription(i);
        checkFiscalYearEndDate(i);
        checkWellKnownSeasonedIssuer(i);
        checkVoluntaryFilers(i);
        checkReportingStatus(i);
        checkFilerCategory(i);
        checkPublicFloat(i);
        checkSharesOutstanding(i);
        checkDocumentTypeAndExtension(i);
        checkAsciiCharacters(i);
        checkEdgarModules(i);
        checkModulesPerCik(i);
        checkSgmlTags(i);
        checkCikIdentifiers(i);
        checkNumericDecimals(i);
        checkDocumentationLabels(i);
        checkReferences(i);
        checkStandardLabels(i);
        checkTuples(i);
        checkSchemaPaths(i);
        checkBaseEntryPoints(i);
        checkDuplicateFacts(i);
        checkExtensionElementNames(i);
        checkNamespaces(i);
        checkEmbeddedLinkbases(i);
        checkDimensionsInScenario(i);
        checkTypedDimensions(i);
        checkContentAndReferences(i);
        checkFRTAConformance(i);

    }

    /**
     * Informational only at severity 3: XBRL 2.1 validity is left to a separate validation run.
     */
    private boolean checkXbrl21Compliance(Instance i) {
        report("rule_01", "1. All XBRL documents shall be XBRL 2.1 compliant.",
               "The test is identical to the XBRL Specification 2.1 validation. See the result of XBRL 2.1 validation result", null, 3);
        return true;
    }

    /**
     * Presence test only: any fact of this DEI concept passes, a nil one included, and its value
     * is never examined. Rules 2b to 2e and 2g to 2m below follow the same pattern for their own
     * concepts.
     */
    private boolean checkEntityRegistrantName(Instance i) {
        boolean result = true;
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityRegistrantName");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02a", "2 a. Filers shall use the DEI EntityRegistrantName element to enter the company's name.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityRegistrantName'.", null, 1);
        }
        return result;
    }

    /**
     * Only the existence of a fact is tested, so a malformed CIK value in this fact still passes;
     * the CIKs in context identifiers are checked separately by checkCikIdentifiers.
     */
    private boolean checkCentralIndexKey(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityCentralIndexKey' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityCentralIndexKey");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02b", "2 b. Filers shall use the DEI EntityCentralIndexKey element to identify the company's CIK (central index key) code.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityCentralIndexKey'.", null, 1);
        }
        return result;
    }

    private boolean checkDocumentType(Instance i) {
        boolean result = true;
        //check the existence of 'dei:DocumentType' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "DocumentType");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02c", "2 c. Filers shall use the DEI DocumentType element to identify the document (form) type that is represented by this document.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:DocumentType'.", null, 1);
        }
        return result;
    }

    private boolean checkDocumentPeriodEndDate(Instance i) {
        boolean result = true;
        //check the existence of 'dei:DocumentPeriodEndDate' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "DocumentPeriodEndDate");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02d", "2 d. Filers shall use the DEI DocumentPeriodEndDate element to tag the document's end date of report or period of filing.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:DocumentPeriodEndDate'.", null, 1);
        }
        return result;
    }

    private boolean checkAmendmentFlag(Instance i) {
        boolean result = true;
        //check the existence of 'dei:AmendmentFlag' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "AmendmentFlag");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02e", "2 e. Filers shall use the DEI AmendmentFlag element to indicate the whether the document is an amendment.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:AmendmentFlag'.", null, 1);
        }
        return result;
    }

    /**
     * Rule 2f applies only when some non-nil, non-numeric AmendmentFlag fact holds 1 or true. A
     * flag of false or 0, a nil flag, a numeric-typed flag or no flag at all leaves the
     * description optional. For example, a single flag fact with value TRUE makes a missing
     * AmendmentDescription an error.
     */
    private boolean checkAmendmentDescription(Instance i) {
        //If AmendmentFlag is true, then check the existence of 'dei:AmendmentDescription' fact.
        boolean amendmentFlagIsTrue = false;
        InstanceElementList amendmentFlagFacts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "AmendmentFlag");
        for (int x = 0; x < amendmentFlagFacts.size(); x++) {
            InstanceElement element = amendmentFlagFacts.get(x);
            // Numeric-typed flag facts are passed over, since only non-numeric items are
            // inspected.
            if (element.getElementType() == InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM) {
                Item item = (Item) element;
                if (item.isNil()) {
                    continue;
                }
                String val = item.getSpecifiedValue();
                // The value 1 must match exactly, while true is compared ignoring case.
                if ("1".equals(val) || "true".equalsIgnoreCase(val)) {
                    amendmentFlagIsTrue = true;
                    // One true flag is enough; the remaining flag facts are not looked at.
                    break;
                }
            }
        }
        if (amendmentFlagIsTrue) {
            InstanceElementList descriptionFacts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "AmendmentDescription");
            if (descriptionFacts.size() <= 0) {
                report("rule_02f", "2 f. The filer shall use the DEI AmendmentDescription element to give a reason for the amendment.",
                       "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:AmendmentDescription'.", null, 1);
                return false;
            }
        }
        return true;
    }

    private boolean checkFiscalYearEndDate(Instance i) {
        boolean result = true;
        //check the existence of 'dei:CurrentFiscalYearEndDate' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "CurrentFiscalYearEndDate");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02g", "2 g. Filers shall use the DEI CurrentFiscalYearEndDate element to identify the company's fiscal year end date.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:CurrentFiscalYearEndDate'.", null, 1);
        }
        return result;
    }

    private boolean checkWellKnownSeasonedIssuer(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityWellKnownSeasonedIssuer' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityWellKnownSeasonedIssuer");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02h", "2 h. Filers shall use the DEI EntityWellKnownSeasonedIssuer element to indicate whether the company meets the well-known seasoned issuer criteria noted in Rule 405 of Regulation C under the Securities Act of 1933 [17 CFR 230.405].",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityWellKnownSeasonedIssue'.", null, 1);
        }
        return result;
    }

    private boolean checkVoluntaryFilers(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityVoluntaryFilers' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityVoluntaryFilers");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02i", "2 i. Filers shall use the DEI EntityVoluntaryFilers element to indicate whether the company is not required to file reports pursuant to Section 13 or 15(d) of the Securities Exchange Act of 1934.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityVoluntaryFilers'.", null, 1);
        }
        return result;
    }

    private boolean checkReportingStatus(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityCurrentReportingStatus' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityCurrentReportingStatus");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02j", "2 j. Filers shall use the DEI EntityCurrentReportingStatus element to indicate whether the company has filed all reports required to be filed by Section 13 or 15(d) during the preceding 12 months and has been subject to such filing requirements for the past 90 days.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityCurrentReportingStatus'.", null, 1);
        }
        return result;
    }

    private boolean checkFilerCategory(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityFilerCategory' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityFilerCategory");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02k", "2 k. Filers shall use the DEI EntityFilerCategory element to identify whether the filer is a large accelerated filer, accelerated filer, non-accelerated filer, or a smaller reporting company.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityFilerCategory'.", null, 1);
        }
        return result;
    }

    private boolean checkPublicFloat(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityPublicFloat' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityPublicFloat");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02l", "2 l. Filers shall use the DEI EntityPublicFloat element to disclose the company's public float amount.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityPublicFloat'.", null, 1);
        }
        return result;
    }

    private boolean checkSharesOutstanding(Instance i) {
        boolean result = true;
        //check the existence of 'dei:EntityCommonStockSharesOutstanding' fact
        InstanceElementList facts = i.getUserElementsByElementDecl("http://xbrl.us/dei/2008-03-31", "EntityCommonStockSharesOutstanding");
        if (facts.size() <= 0) {
            result = false;
            report("rule_02m", "2 m. Filers shall use the DEI EntityCommonStockSharesOutstanding element to disclose the number of shares outstanding for each of the registrant's classes of common stock.",
                   "Expected fact does not appear in the instance. Use specified fact whose concept is 'dei:EntityCommonStockSharesOutstanding'.", null, 1);
        }
        return result;
    }

    /**
     * Rules 3 to 7 are not tested by this class; each one only posts a severity-3 note so the rule
     * still appears in the output.
     */
    private boolean checkDocumentTypeAndExtension(Instance i) {
        //3. XBRL data submitted to EDGAR will have document type and file extension as follows:
        report("rule_03", "3. XBRL data submitted to EDGAR will have document type and file extension as follows:",
               "The test is not covered this validation. See the result of appropriate validation result", null, 3);
        return true;
    }

    private boolean checkAsciiCharacters(Instance i) {

        //4. XBRL documents shall not contain any invalid or extended ASCII characters (e.g. foreign language characters), inconsistent schema, inconsistent reference link base, inconsistent label link base, inconsistent presentation link base, inconsistent definition link base, or inconsistent calculation link base.
        report("rule_04", "4. XBRL documents shall not contain any invalid or extended ASCII characters (e.g. foreign language characters), inconsistent schema, inconsistent reference link base, inconsistent label link base, inconsistent presentation link base, inconsistent definition link base, or inconsistent calculation link base.",
               "The test is not covered this validation. See the result of appropriate validation result", null, 3);
        return true;
    }

    private boolean checkEdgarModules(Instance i) {

        //5. EDGAR Type 1 Modules (partial documents) are not allowed in XBRL format. Only EDGAR Type 2 Modules (complete documents) can be submitted in XBRL format.
        report("rule_05", "5. EDGAR Type 1 Modules (partial documents) are not allowed in XBRL format. Only EDGAR Type 2 Modules (complete documents) can be submitted in XBRL format.",
               "The test is not covered this validation. See the result of appropriate validation result", null, 3);
        return true;
    }

    private boolean checkModulesPerCik(Instance i) {

        //6. The number of modules per CIK shall not exceed 10
        report("rule_06", "6. The number of modules per CIK shall not exceed 10",
               "The test is not covered this validation. See the result of appropriate validation result", null, 3);
        return true;
    }

    private boolean checkSgmlTags(Instance i) {

        //7. Extended-ASCII characters or SGML tags shall not be used within XBRL document text
        report("rule_07", "7. Extended-ASCII characters or SGML tags shall not be used within XBRL document text",
               "The test is not covered this validation. See the result of appropriate validation result", null, 3);
        return true;
    }

    /**
     * Each context must carry an identifier whose scheme equals the SEC CIK scheme string and
     * whose value is exactly ten characters that Character.isDigit accepts, which includes any
     * Unicode decimal digit and not only 0 to 9. Contexts without an entity or identifier are
     * skipped, and each failing context gets its own report. For example, value 0000012345 under
     * that scheme passes, value 12345 fails on length, and a ten-digit value under another scheme
     * fails on scheme.
     */
    private boolean checkCikIdentifiers(Instance i) {

        //8. The entire 10-digit Central Index Key (CIK) code assigned by the SEC as the unique company identifier shall be used as the company identifier in the following way: <identifier scheme="http://www.sec.gov/CIK">xxxxxxxxxx</identifier>.
        boolean ret = true;
        String SCHEME = "http://www.sec.gov/CIK";

        ContextList contexts = i.getContexts();
        int size = contexts.size();
        for (int x = 0; x < size; x++) {
            boolean valid = true;

            Context ctx = contexts.get(x);
            ContextEntity entity = ctx.getEntity();
            if (entity == null) {
                continue;
            }
            Identifier identifier = entity.getIdentifier();
            if (identifier == null) {
                continue;
            }
            String cik = identifier.getValue();
            // Length is tested first, so the digit loop can index all ten positions without a
            // bounds error.
            if (cik.length() == 10) {
                int len = 10;
                for (int y = 0; y < len; y++) {
                    char ch = cik.charAt(y);
                    if (!Character.isDigit(ch)) {
                        valid = false;
                        break;
                    }
                }

            } else {
                valid = false;
            }

            // The scheme is tested even after the value has failed, so a context with both
            // problems still yields just one report.
            if (!SCHEME.equals(identifier.getScheme())) {
                valid = false;
            }

            if (!valid) {
                Context[] items = {ctx};
                ret = false;
                report("rule_08", "8. The entire 10-digit Central Index Key (CIK) code assigned by the SEC as the unique company identifier shall be used as the company identifier in the following way: <identifier scheme='http://www.sec.gov/CIK'>xxxxxxxxxx</identifier>.",
                       "Context has unexpected scheme or unexpected value. Use '" + SCHEME + "' for scheme and use CIK 10 digit number for the value. Context's IDs: "
                       + ctx.getId() + ",  scheme: " + identifier.getScheme() + ",  value:" + identifier.getValue(), items, 1);
            }
        }
        return ret;
    }

    /**
     * Starts at the children of the instance root and covers the whole fact tree through
     * recursion.
     */
    private boolean checkNumericDecimals(Instance i) {

        //9. Instance document contexts shall use the decimal attribute instead of the precision attribute.
        return checkDecimalsInElements(i.getChildren());

    }

    /**
     * Recursive walk: numeric items are tested, non-numeric items are leaves, and every other
     * element type, such as a tuple, is descended into. A numeric fact is reported when it is not
     * nil and getDecimals returns null, whether or not it carries precision.
     */
    private boolean checkDecimalsInElements(InstanceElementList list) {
        boolean result = true;
        int size = list.size();
        for (int x = 0; x < size; x++) {
            InstanceElement element = list.get(x);
            switch (element.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:

                    NumericItem numericItem = (NumericItem) element;
                    // Nil facts carry neither decimals nor precision, so they are exempt.
                    if (!numericItem.isNil()) {
                        if (numericItem.getDecimals() == null) {
                            //facts
                            String factsName = numericItem.getElementDecl().getPrefix();
                            if (factsName.length() > 0) {
                                factsName += ":";
                            }
                            factsName += numericItem.getElementDecl().getName();

                            report("rule_09", "9. Instance document contexts shall use the decimal attribute instead of the precision attribute.",
                                   "Numeric fact does not use 'decimals' attribute. Use 'decimals' attribute rather than 'precision' attribute. facts: "
                                   + factsName, new NumericItem[]{numericItem}, 1);
                        }
                    }
                    break;

                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                    break;

                default:
                    if (!checkDecimalsInElements(element.getChildren())) {
                        result = false;
                    }
                    break;

            }

        }
        return result;
    }

    /**
     * Uses the cached label linkbases, meaning only those referenced from extension schemas, and
     * checks each in turn.
     */
    private boolean checkDocumentationLabels(Instance i) {
        boolean ret = true;
        List labelLinkbases = getLinkbases((short) 4, i);

        int size = labelLinkbases.size();
        for (int x = 0; x < size; x++) {
            Linkbase lb = (Linkbase) labelLinkbases.get(x);
            if (!checkDocumentationLabelsIn(lb, i)) {
                ret = false;
            }
        }
        return ret;

    }

    /**
     * Scans every arc in the linkbase whose destination resource has the documentation role, and
     * reports it when the source concept is declared outside the extension schemas. Sources that
     * are not element declarations are skipped. Each offending arc gets its own report, so a base
     * concept documented twice is reported twice.
     */
    private boolean checkDocumentationLabelsIn(Linkbase lb, Instance i) {
        boolean ret = true;

        XLinkDeclList links = lb.getXLinkDecls();
        int size = links.size();
        for (int x = 0; x < size; x++) {
            LinkInformationList linkInformationList = links.get(x).getLinkInformationList();

            int size2 = linkInformationList.size();
            for (int y = 0; y < size2; y++) {
                LinkInformation linkInformation = linkInformationList.get(y);
                if ("http://www.xbrl.org/2003/role/documentation".equals(linkInformation.getDestLocator().getRole())) {

                    // The source locator's anchor is the concept being labelled; only element
                    // declarations are of interest.
                    Anchor anchor = linkInformation.getSrcLocator().getReferencedAnchor();
                    if (!(anchor instanceof ElementDecl)) {
                        continue;
                    }
                    ElementDecl concept = (ElementDecl) anchor;

                    if (isExtensionSchema(concept.getOwnerXMLSchema(), i)) {
                        continue;
                    }

                    //anchor is not from extension taxonomy
                    //find name of anchor.
                    String conceptName = concept.getPrefix();
                    if (conceptName.length() > 0) {
                        conceptName += ":";
                    }
                    conceptName += concept.getName();

                    String docFile = lb.getSystemId();
                    report("rule_10", "10. Ensure there are no documentation labels (definitions) in the extension taxonomy which were added to existing elements in the standard taxonomy.",
                           "There is a documentation label to a concept of base taxonomy from extension taxonomy. Simply delete the documentation. Concept: "
                           + conceptName + ",  Linkbase:" + docFile,
                           new Object[]{concept, lb}, 1);

                }
            }
        }

        return ret;
    }

    /**
     * Same shape as checkDocumentationLabels, but it runs over the cached reference linkbases.
     */
    private boolean checkReferences(Instance i) {

        boolean ret = true;
        List referenceLinkbases = getLinkbases((short) 5, i);

        int size = referenceLinkbases.size();
        for (int x = 0; x < size; x++) {
            Linkbase lb = (Linkbase) referenceLinkbases.get(x);
            if (!checkReferencesIn(lb, i)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Unlike the documentation check, any arc whose source is a non-extension concept is reported,
     * whatever the destination role, because every resource in a reference linkbase counts.
     */
    private boolean checkReferencesIn(Linkbase lb, Instance i) {
        boolean ret = true;
        XLinkDeclList links = lb.getXLinkDecls();

        int size = links.size();
        for (int x = 0; x < size; x++) {
            LinkInformationList linkInformationList = links.get(x).getLinkInformationList();
            int size2 = linkInformationList.size();
            for (int y = 0; y < size2; y++) {
                LinkInformation linkInformation = linkInformationList.get(y);

                Anchor anchor = linkInformation.getSrcLocator().getReferencedAnchor();
                if (!(anchor instanceof ElementDecl)) {
                    continue;
                }

                ElementDecl element = (ElementDecl) anchor;
                if (isExtensionSchema(element.getOwnerXMLSchema(), i)) {
                    continue;
                }

                //anchor is not from extension taxonomy
                //find name of anchor
                String conceptName = element.getPrefix();
                if (conceptName.length() > 0) {
                    conceptName += ":";
                }
                conceptName += element.getName();

                report("rule_11", "11. Ensure there are no references in the extension taxonomy which were added to existing elements in the standard taxonomy.",
                       "There is a reference resource to a concept of base taxonomy from extension taxonomy linkbase. Simply delete the reference. Concept: "
                       + conceptName + ",  Linkbase:" + lb.getSystemId(), new Object[]{element, lb}, 1);
            }

        }

        return ret;
    }

    /**
     * For each item or tuple declared in an extension schema, two tests each produce their own
     * rule_12 report. One looks for an en-US standard label through the concept-label arcrole in
     * the standard link role. The other looks for at least one resolving relationship of kind 1,
     * which this class elsewhere labels presentation link, with the element as parent or child. An
     * element that fails both gets two reports.
     */
    private boolean checkStandardLabels(Instance i) {

        boolean ret = true;

        TaxonomySet tset = i.getTaxonomySet();

        final String ELEMENT_NODE = "http://www.xbrl.org/2003/role/link";
        final String ELEMENT_LABEL_ROLE = "http://www.xbrl.org/2003/role/label";

        final String locale = "en-US";

        XBRLDocumentList schemas = tset.getAllSchemas();
        int size = schemas.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemas.get(x);

            if (!isExtensionSchema(schema, i)) {
                continue;
            }

            //Schema is in extension taxonomy
            ElementDeclList elements = schema.getElementDecls();

            int size2 = elements.size();
            for (int y = 0; y < size2; y++) {
                ElementDecl element = elements.get(y);
                // Declarations that are neither items nor tuples are not concepts and need neither
                // a label nor a presentation relationship.
                if (!element.isItemDecl() && ! element.isTupleDecl()) {
                    continue;
                }

                // A null result is taken as no standard label for this role, arcrole and locale
                // combination.
                if (element.getLabel(ELEMENT_NODE, "http://www.xbrl.org/2003/arcrole/concept-label", ELEMENT_LABEL_ROLE, locale) == null) {
                    //no standard label exists
                    report("rule_12", "12. Ensure that every new extension element should contain at a minimum a presentation link and a standard label.",
                           "Extension element must have standard label. Define standard label for the concept. Concept: "
                           + element.getName(), new ElementDecl[]{element}, 1);
                    
                    ret = false;

                }
                LinkModelList childRels = element.getChildRelationLinkModels((short) 1, RelationLink.FILTER_RESOLVING, null, null);
                LinkModelList parentRels = element.getParentRelationLinkModels((short) 1, RelationLink.FILTER_RESOLVING, null, null);

                // Either direction counts, so a leaf with a parent and a root with children both
                // pass.
                if (childRels.size() == 0 && parentRels.size() == 0) {
                    //the concept does not appear in presentation linkbase.
                    report("rule_12", "12. Ensure that every new extension element should contain at a minimum a presentation link and a standard label.",
                           "Extension element must appear in a presentation link. Put the element in an appropriate presentation tree. Concept: "
                           + element.getName(), new ElementDecl[]{element}, 1);
                    ret = false;
                }

            }

        }

        return ret;
    }

    /**
     * Two passes feed rule 13: first every tuple declaration in an extension schema, then every
     * tuple fact at the top level of the instance.
     */
    private boolean checkTuples(Instance i) {
        boolean ret = true;
        TaxonomySet tset = i.getTaxonomySet();

        XBRLDocumentList schemas = tset.getAllSchemas();
        int size = schemas.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemas.get(x);
            if (!isExtensionSchema(schema, i)) {
                continue;
            }
            //Extension taxonomy
            ElementDeclList elements = schema.getElementDecls();

            int size2 = elements.size();
            for (int y = 0; y < size2; y++) {
                ElementDecl decl = elements.get(y);
                if (decl.isTupleDecl()) {
                    report("rule_13", "13. Ensure there are no elements with the Tuple type in instance documents or in extension taxonomies.",
                           "Extension taxonomy has tuple declaration. Delete the declaration then try to use XBRL dimensions instead. Tuple: "
                           + decl.getName(), new ElementDecl[]{decl}, 1);
                    ret = false;
                }
            }
        }

        // Only top-level facts are examined here; a tuple is reported once and its nested content
        // is not descended into.
        InstanceElementList facts = i.getChildren();
        int size2 = facts.size();
        for (int x = 0; x < size2; x++) {
            InstanceElement element = facts.get(x);
            switch (element.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_TUPLE:
                    UserElement user = (UserElement) element;
                    ElementDecl decl = user.getElementDecl();
                    report("rule_13", "13. Ensure there are no elements with the Tuple type in instance documents or in extension taxonomies.",
                           "Instance has tuple. Delete the tuple. Tuple: "
                           + decl.getName(), new ElementDecl[]{decl}, 1);
                    ret = false;
                    break;

            }
        }

        return ret;
    }

    /**
     * Starts with the instance as the referrer, so messages name the document that holds each bad
     * reference.
     */
    private boolean checkSchemaPaths(Instance i) {
        return checkSchemaPathsIn(i.getSchemas(), i, i);
    }

    /**
     * Rule 14 requires extension schemas to be referenced by relative location and base schemas by
     * an http or https URL, with isExtensionSchema deciding which is which. Recursion follows only
     * extension schemas' imports, with the extension as the new referrer. For example, an
     * extension at a relative location that imports a base schema by http URL passes both
     * branches. An extension at an ftp, http or https location is reported, and its imports are
     * still checked.
     */
    private boolean checkSchemaPathsIn(XBRLDocumentList schemas, XBRLDocument referrer, Instance i) {
        boolean ret = true;
        int size = schemas.size();
        for (int x = 0; x < size; x++) {

            XMLSchema schema = (XMLSchema) schemas.get(x);
            String ref = schema.getSystemId();
            if (isExtensionSchema(schema, i)) {
                //extension taxonomy
                if (ref.startsWith("ftp://") || ref.startsWith("https://") || ref.startsWith("http://")) {
                    ret = false;
                    report("rule_14", "14. Companies shall provide absolute paths for references to base taxonomies and relative paths for extension taxonomies.",
                           "Extension taxonomy schema must be referenced with relative path. Change path to relative such as 'xxx.xsd' or '../xxx.xsd'. Illegal reference: ["
                           + ref + "],  in " + referrer.getSystemId(), new Object[]{referrer}, 1);
                }
                if (!checkSchemaPathsIn(schema.getBaseSchemas(), schema, i)) {
                    ret = false;
                }
            } else {
                //base taxonomy
                if (ref.startsWith("https://") || ref.startsWith("http://")) {
                    continue;
                }
                ret = false;
                report("rule_14", "14. Companies shall provide absolute paths for references to base taxonomies and relative paths for extension taxonomies.",
                       "Base taxonomy schema must be referenced with absolute path. Change path to relative such as 'http://xbrl.us/xxxx/xxx.xsd'. Illegal reference: ["
                       + ref + "], in " + referrer.getSystemId(), new Object[]{referrer}, 1);
            }
        }
        return ret;
    }

    /**
     * Applies the entry-point check to each extension schema in the taxonomy set.
     */
    private boolean checkBaseEntryPoints(Instance i) {
        boolean ret = true;
        TaxonomySet tset = i.getTaxonomySet();

        XBRLDocumentList schemaList = tset.getAllSchemas();
        int size = schemaList.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemaList.get(x);

            if (!isExtensionSchema(schema, i)) {
                continue;
            }

            if (!checkStatementEntryPoint(schema)) {
                ret = false;
            }

        }
        return ret;
    }

    /**
     * Collects the target namespaces of directly imported schemas that start with the base URL and
     * contain the all-statements entry-point marker, joins them with commas and reports them once
     * for this extension. The valid flag doubles as the first-hit marker, so the comma separator
     * is added only from the second hit on.
     */
    private boolean checkStatementEntryPoint(XMLSchema extension) {
        boolean valid = true;
        String badTNS = "";
        final String baseUrl = "http://xbrl.us/";
        final String invalid = "stm-dis-all";

        XBRLDocumentList baseSchemas = extension.getBaseSchemas();
        int size = baseSchemas.size();
        for (int x = 0; x < size; x++) {
            XMLSchema baseSchema = (XMLSchema) baseSchemas.get(x);
            String tns = baseSchema.getTargetNamespace();

            // indexOf greater than 0 excludes a match at position 0, which cannot occur here
            // because the namespace already starts with the base URL.
            if (tns.startsWith(baseUrl) && (tns.indexOf(invalid) > 0)) {
                if (!valid) {
                    badTNS += ", ";
                }
                badTNS += tns;
                valid = false;
            }
        }
        if (!valid) {
            //report message
            XMLSchema[] items = {extension};
            report("rule_15", "15 Taxonomy extensions shall not reference the statement-dis-all entry point in the base taxonomies.",
                   "Extension schema has an import statement of an entry point schema to all financial statement and disclosures content. Change to other entry point schema which is not stml-dis-all . Extension: "
                   + extension.getTargetNamespace() + ", Entrypoint(s): " + badTNS, items, 1);
        }

        return true;
    }

    /**
     * Duplicates are looked for only among siblings of the same parent; each nested list is
     * checked on its own through recursion.
     */
    private boolean checkDuplicateFacts(Instance i) {
        return checkDuplicateFactsIn(i.getChildren());

    }

    /**
     * For each item not yet grouped, the later siblings are scanned for items that isDuplicate
     * accepts, and these are grouped with it; mark stops later group members from starting a group
     * of their own. The group is then split by specified value. Each value shared by two or more
     * items yields rule_16, and more than one distinct value yields rule_17 over the whole group.
     * For example, values 5, 5 and 7 give one rule_16 for the two 5s and one rule_17 for all
     * three, while values 5 and 5 give rule_16 only.
     */
    private boolean checkDuplicateFactsIn(InstanceElementList list) {
        boolean ret = true;
        List facts = new ArrayList();
        HashSet mark = new HashSet();
        int size = list.size();
        for (int x = 0; x < size; x++) {
            InstanceElement element = list.get(x);
            switch (element.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                    Item item = (Item) element;
                    // Already reported as part of an earlier group.
                    if (mark.contains(item)) {
                        //this fact already have been judged as duplicate.
                        continue;
                    }
                    mark.add(item);
                    // A fresh list for each leader, so a group holds only this item and its
                    // duplicates.
                    facts = new ArrayList();
                    facts.add(item);
                    String message = describeFact(item);
                    boolean duplicated = false;
                    // Only later positions are scanned; earlier items have already had their turn
                    // as group leaders.
                    for (int y = x + 1; y < size; y++) {
                        InstanceElement element2 = list.get(y);
                        // Non-item elements such as tuples are not compared at this level.
                        if (element2.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM
                                && element2.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                            continue;
                        }
                        Item item2 = (Item) element2;
                        if (item.isDuplicate(item2)) {
                            //Duplicate detected.
                            message += ",  " + describeFact(item2);
                            ret = false;
                            duplicated = true;
                            facts.add(item2);
                            mark.add(item2);
                        }
                    }

                    if (duplicated) {
                        //Duplicate detected.
                        Item[] items = new Item[facts.size()];
                        facts.toArray(items);

                        //group the facts by their values
                        boolean usuallyOk = false;
                        // Keys are the specified value strings, so values that differ only in
                        // form, such as 5 and 5.0, count as different values.
                        Hashtable valueTable = new Hashtable();
                        int count = items.length;
                        for (int z = 0; z < count; z++) {
                            Item aItem = items[z];
                            String val = aItem.getSpecifiedValue();
                            ArrayList sameValueFacts = (ArrayList) valueTable.get(val);
                            if (sameValueFacts == null) {
                                //This fact seems to be a different one.
                                sameValueFacts = new ArrayList();
                                valueTable.put(val, sameValueFacts);
                                usuallyOk = true;
                            }
                            sameValueFacts.add(aItem);
                        }

                        if (usuallyOk) {
                            // Hashtable enumeration order is unspecified, so the rule_16 reports
                            // for different values can come out in any order.
                            Enumeration keys = valueTable.keys();
                            while (keys.hasMoreElements()) {
                                String val = (String) keys.nextElement();
                                ArrayList list2 = (ArrayList) valueTable.get(val);
                                if (list2.size() > 1) {
                                    //This value has duplicated facts
                                    Item[] items2 = new Item[list2.size()];
                                    list2.toArray(items2);

                                    // Lists every fact sharing this value, in the order they were
                                    // grouped.
                                    String message2 = describeFact(items2[0]);
                                    count = items2.length;
                                    for (int b = 1; b < count; b++) {
                                        message2 += ",  " + describeFact(items2[b]);
                                    }
                                    report("rule_16", "16. Ensure there are no duplicate elements (same value) in the instance document (same taxonomy concept, same context, same units, same value)",
                                           "Instance has duplicated facts with same value. Delete facts to one or change each facts contexts/units etc. facts: "
                                           + message2, items2, 1);
                                }
                            }

                            // Two or more distinct values means the group disagrees; the report
                            // lists every member through the message built during the scan.
                            if (valueTable.size() > 1) {
                                //There are duplicated facts with different value
                                report("rule_17", "17. Ensure there are no duplicate elements (different values) in the instance document (same taxonomy concept, same context, same units, different value)",
                                       "Instance has duplicated facts with different and same value. Delete facts to one or change each facts contexts/units etc. facts: "
                                       + message, items, 1);
                            }

                        } else {
                            report("rule_17", "17. Ensure there are no duplicate elements (different values) in the instance document (same taxonomy concept, same context, same units, different value)",
                                   "Instance has duplicated facts with different value. Delete facts to one or change each facts contexts/units etc. facts: "
                                   + message, items, 1);
                        }
                    }

                    break;

                default:
                    if (!checkDuplicateFactsIn(element.getChildren())) {
                        ret = false;
                    }
                    break;

            }

        }

        return ret;
    }

    /**
     * Compares each extension schema's element names with the schemas returned by
     * getExtensionSchemas, which are the non-core schemas outside the collected extension list.
     */
    private boolean checkExtensionElementNames(Instance i) {
        boolean ret = true;
        List extensions = getExtensionSchemas(i);
        TaxonomySet tset = i.getTaxonomySet();

        XBRLDocumentList schemaList = tset.getAllSchemas();
        int size = schemaList.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemaList.get(x);
            if (!isExtensionSchema(schema, i)) {
                continue;
            }

            if (!checkNameClashes(schema, extensions)) {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Matches by local name only: a declaration clashes with any schema in the list that declares
     * the same name, whatever that schema's namespace. Each clashing declaration gets one report,
     * however many schemas it clashes with.
     */
    private boolean checkNameClashes(XMLSchema subject, List otherSchemas) {
        boolean ret = true;
        ElementDeclList decls = subject.getElementDecls();
        int size = decls.size();
        for (int x = 0; x < size; x++) {
            ElementDecl decl = decls.get(x);
            String name = decl.getName();
            boolean valid = true;
            String message = "{" + subject.getTargetNamespace() + "}" + name + " is also defined in ";

            int size2 = otherSchemas.size();
            for (int y = 0; y < size2; y++) {
                XMLSchema other = (XMLSchema) otherSchemas.get(y);
                // The lookup uses the bare local name taken from the subject's declaration.
                ElementDecl decl2 = other.getElementDeclByName(name);
                if (decl2 != null) {
                    valid = false;
                    ret = false;
                    message += " {" + other.getTargetNamespace() + "}";
                }
            }

            if (!valid) {
                report("rule_18", "18. An element in an extension taxonomy shall not have the same name as an element in the base taxonomy.",
                       "Extension taxonomy has an element whose name is equal to base taxonomy. Change element name. Name: "
                       + name, new ElementDecl[]{decl}, 1);
            }
        }
        return ret;
    }

    /**
     * Checks the target namespace format of each extension schema in the taxonomy set.
     */
    private boolean checkNamespaces(Instance i) {
        //(19) The namespace of elements declared in the submission must match http://{authority}/{versiondate} where {versionDate} matches CCYYMMDD and the {authority} is a name identifying the registrant, preferably an Internet Domain Name controlled by the filer. 
        boolean ret = true;
        TaxonomySet tset = i.getTaxonomySet();

        XBRLDocumentList schemaList = tset.getAllSchemas();
        int size = schemaList.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemaList.get(x);
            if (!isExtensionSchema(schema, i)) {
                continue;
            }

            if (!checkNamespaceFormat(schema)) {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Accepts only a namespace that starts with the http scheme prefix, has at least one character
     * of authority before the next slash, and has a remainder of exactly eight characters that
     * SimpleDateFormat parses as yyyyMMdd. For example, an authority followed by a slash and eight
     * CCYYMMDD digits strips down to those eight digits, parses, and returns true. Every other
     * shape reaches the single rule_19 report and returns false, including https namespaces and
     * remainders with extra path segments.
     */
    private boolean checkNamespaceFormat(XMLSchema subject) {
        String ns = subject.getTargetNamespace();
        String label = ns;
        final String HTTP_PREFIX = "http://";
        if (label.startsWith(HTTP_PREFIX)) {
            label = label.substring(HTTP_PREFIX.length());
            int m = label.indexOf('/');
            // m greater than 0 requires a non-empty authority before the slash.
            if (m > 0) {
                label = label.substring(m + 1);
                if (label.length() == 8) {
                    boolean blank = true;
                    int len = 7;
                    for (int x = 0; x < len; x++) {
                        char ch = label.charAt(x);
                        if (ch < '0' || ch > '9') {
                            blank = false;
                            break;
                        }
                    }
                    //check as date
                    try {
                        // Lenient parsing rolls out-of-range month or day fields over instead of
                        // failing, so apart from the length the test is whether the text parses at
                        // all; the fixed locale keeps the outcome independent of the platform
                        // default.
                        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.UK);
                        format.setLenient(true);
                        format.parse(label);
                        return true;

                    } catch (Exception ex) {
                    }

                }

            }

        }

        //not in the expected format....
        report("rule_19", "19. The namespace of elements declared in the submission must match http://{authority}/{versiondate} where {versionDate} matches CCYYMMDD and the {authority} is a name identifying the registrant, preferably an Internet Domain Name controlled by the filer.",
               "Extension taxonomy's targetNamespace must match http://{authority}/{versiondate}. Define targetNamespace correctly such as 'http://www.example.com/20081231'. namespace: "
               + ns, new XMLSchema[]{subject}, 1);
        return false;
    }

    /**
     * Every schema in the taxonomy set is examined, base schemas included, and a schema with any
     * XLink declarations of its own counts as embedding a linkbase. All offenders are gathered
     * into a single report.
     */
    private boolean checkEmbeddedLinkbases(Instance i) {
        //(21) Taxonomy schemas shall not contain embedded link bases.
        TaxonomySet tset = i.getTaxonomySet();

        XBRLDocumentList schemaList = tset.getAllSchemas();
        List targets = new ArrayList();
        String lbMessages = "";
        boolean valid = true;
        int size = schemaList.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemaList.get(x);

            // Counts only the XLink declarations found inside the schema document itself.
            int c = schema.getXLinkDecls().size();
            if (c > 0) {
                //embedded linkbases found.
                if (!valid) {
                    lbMessages += ", ";
                }
                valid = false;
                targets.add(schema);
                lbMessages += schema.getSystemId();
            }
        }

        if (!valid) {
            XMLSchema[] ts = new XMLSchema[targets.size()];
            targets.toArray(ts);
            //report invalid
            report("rule_21", "21. Taxonomy schemas shall not contain embedded link bases.",
                   "Embedded link bases found in XML Schema. Define separately in each linkbase file. Schemas: "
                   + lbMessages, ts, 1);
        }

        return valid;
    }

    /**
     * Two independent tests feed rule 22. Has-hypercube relationships whose context element is
     * scenario get one report each, and contexts whose scenario holds explicit or typed dimension
     * members are gathered into one report. Nothing is checked when the taxonomy is not
     * dimensional or the dimensional instance cannot be built.
     */
    private boolean checkDimensionsInScenario(Instance i) {
        //(22) Dimensions shall only be used within segment and not scenario of contexts. 
        boolean ret = true;
        List list = new ArrayList();
        String targetDump = "";

        DimensionalInstance dInstance = getDimensionalInstance(i);
        if (dInstance == null) {
            //This is not a dimensional instance
            return ret;
        }

        //********* Check hypercube definitions in a dimensional taxonomy ********************
        PrimaryItemList rootPrimaryItems = dInstance.getDimensionalTaxonomy().getRootPrimaryItems();
        int size = rootPrimaryItems.size();
        for (int x = 0; x < size; x++) {
            // Uses the inherited has-hypercube relationships of each root primary item of the
            // dimensional taxonomy.
            HasHypercubeRelationshipList hhList = rootPrimaryItems.get(x).getInheritedHasHypercubeRelationships();
            int size2 = hhList.size();
            for (int y = 0; y < size2; y++) {
                HasHypercubeRelationship decl = hhList.get(y);
                if (decl.getContextElement() == ContextElementType.SCENARIO) {
                    //This hypercube is used in scenario. report error. 
                    ret = false;

                    ElementDecl hypercubeDecl = decl.getHypercube().getElementDecl();
                    // Appending an empty string turns a null namespace into the text null instead
                    // of failing; unlike other messages, this one names the namespace URI rather
                    // than the prefix.
                    String elementName = hypercubeDecl.getNamespace() + "";
                    if (elementName.length() > 0) {
                        elementName += ':';
                    }
                    elementName += hypercubeDecl.getName();

                    report("rule_22", "22. Dimensions shall only be used within segment and not scenario of contexts",
                           "An hypercube has connected by all/notAll with contextElement attribute whose value is 'scenario'.  Use segment instead. Hypercube Item: "
                           + elementName, new HasHypercubeRelationship[]{decl}, 1);

                }
            }
        }

        //********* Check Scenario element in instance ********************
        boolean valid = true;
        DimensionalContextList contextList = dInstance.getDimensionalContexts();
        size = contextList.size();
        for (int x = 0; x < size; x++) {
            DimensionalContext context = contextList.get(x);

            ContextSubElementList scenarioElements = context.getScenarioElements();
            int size2 = scenarioElements.size();
            for (int y = 0; y < size2; y++) {
                ContextSubElement element = scenarioElements.get(y);
                // A context is added once per dimension member, so a context with two scenario
                // members appears twice in both the target list and the message.
                if (element.getType() == ContextSubElementType.EXPLICIT_MEMBER || element.getType() == ContextSubElementType.TYPED_MEMBER) {
                    Context ctx = context.getContext();
                    list.add(ctx);

                    if (!valid) {
                        targetDump += ",  ";
                    }
                    valid = false;
                    targetDump += ctx.getId();
                }
            }
        }

        if (!valid) {
            Context[] targets = new Context[list.size()];
            list.toArray(targets);
            ret = false;
            report("rule_22", "22. Dimensions shall only be used within segment and not scenario of contexts",
                   "Some contexts have dimension in scenario. Use segment instead (Change extension taxonomy as well). Context's IDs: "
                   + targetDump, targets, 1);
        }

        return ret;
    }

    /**
     * Reports every typed dimension found in the dimensional taxonomy built from the whole
     * taxonomy set, listing all names in one report; base and extension schemas are not told apart
     * here.
     */
    private boolean checkTypedDimensions(Instance i) {
        // (23) Typed members shall not be used in extension taxonomies
        boolean ret = true;
        DimensionalTaxonomy dTax = getDimensionalTaxonomy(i);

        if (dTax == null) {
            return ret;
        }

        DimensionItemList typeds = dTax.getDimensionItemSet().getTypedDimensionItems();
        if (typeds.size() > 0) {
            String names = "";
            List targets = new ArrayList();
            int size = typeds.size();
            for (int x = 0; x < size; x++) {
                DimensionItem item = typeds.get(x);
                if (x > 0) {
                    names += ",  ";
                }
                ElementDecl decl = item.getElementDecl();
                names += decl.getName();
                targets.add(decl);
            }
            ret = false;
            ElementDecl[] targetArray = new ElementDecl[targets.size()];
            targets.toArray(targetArray);
            report("rule_23", "23. Typed members shall not be used in extension taxonomies",
                   "Typed dimension is defined in an extension taxonomy. Delete these definitions. Typed dimensions: "
                   + names, targetArray, 1);
        }

        return ret;
    }

    /**
     * The text-block walk is run for its reports only; the result returned comes from the
     * external-reference check alone.
     */
    private boolean checkContentAndReferences(Instance i) {
        //24. Active Content (Actions, embedded JavaScript, etc.) in XBRL documents shall not be accepted.
        //25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC’s Information for EDGAR Filers webpage - http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual – http://www.sec.gov/info/edgar/edmanuals.htm). 
        checkTextBlocks(i.getChildren());

        return checkExternalReferences(i);
    }

    /**
     * Recursive over root and tuple elements. A non-numeric fact is parsed as HTML only when
     * text-block validation is on in the option, its value is non-null, and its declared type has
     * local name textBlockItemType in a namespace starting with the us-types prefix.
     */
    private boolean checkTextBlocks(InstanceElementList list) {
        boolean ret = true;
        final String NAMESPACE = "http://xbrl.us/us-types/";
        final String TYPE = "textBlockItemType";

        int size = list.size();
        for (int x = 0; x < size; x++) {
            InstanceElement element = list.get(x);

            switch (element.getElementType()) {
                case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                    Item item = (Item) element;
                    String value = item.getSpecifiedValue();
                    ElementDecl decl = item.getElementDecl();
                    String typeNamespace = decl.getTypeNamespaceURI();
                    String typeName = decl.getTypeLocalName();

                    // The null check comes first, so no type or option test is needed for facts
                    // without a value.
                    if (value != null
                            && option.isDoTextBlockValidation()
                            && TYPE.equals(typeName)
                            && typeNamespace != null
                            && typeNamespace.startsWith(NAMESPACE)) {

                        if (!isValidTextBlock(value, item)) {
                            ret = false;
                        }

                    }

                    break;

                // Only root and tuple elements are descended into; numeric items are never parsed
                // as text blocks.
                case InstanceElement.ELEMENT_TYPE_ROOT:
                case InstanceElement.ELEMENT_TYPE_TUPLE:
                    if (!checkTextBlocks(element.getChildren())) {
                        ret = false;
                    }
                    break;

            }

        }

        return ret;
    }

    /**
     * Reports every non-core schema loaded from an http location outside the three approved
     * base-taxonomy prefixes, then applies the same test to each of the five linkbase kinds.
     * Locations not starting with the http scheme prefix are not flagged here.
     */
    private boolean checkExternalReferences(Instance i) {
        boolean ret = true;
        TaxonomySet tset = i.getTaxonomySet();

        XBRLDocumentList schemaList = tset.getAllSchemas();
        int size = schemaList.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemaList.get(x);

            String tns = schema.getTargetNamespace();
            String schemaLocation = schema.getSystemId();
            if (isBaseNamespace(tns)) {
                continue;
            }

            // Relative and file locations are local to the submission and pass.
            if (!schemaLocation.startsWith("http://")) {
                continue;
            }

            //referenced from a schema
            if (schemaLocation.startsWith("http://taxonomies.xbrl.us/us-gaap/")) {
                continue;
            }
            if (schemaLocation.startsWith("http://xbrl.us/")) {
                continue;
            }
            if (schemaLocation.startsWith("http://www.xbrl.org/us/")) {
                continue;
            }

            //Invalid reference
            ret = false;
            report("rule_25", "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC's Information for EDGAR Filers webpage - http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).",
                   "There is a reference to external resources. Change the document not to refer the external resource file. Unexpected reference: "
                   + schemaLocation, new XMLSchema[]{schema}, 1);
        }

        //Check linkbases
        boolean valid = true;

        // Kinds 1 to 5 are paired with a name only for the message text; each kind is checked on
        // its own.
        valid = checkExternalLinkbases(tset.getAllLinkbases((short) 1), "presentation link");
        if (!valid) {
            ret = valid;
        }

        valid = checkExternalLinkbases(tset.getAllLinkbases((short) 2), "calculation link");
        if (!valid) {
            ret = valid;
        }

        valid = checkExternalLinkbases(tset.getAllLinkbases((short) 3), "definition link");
        if (!valid) {
            ret = valid;
        }

        valid = checkExternalLinkbases(tset.getAllLinkbases((short) 4), "label link");
        if (!valid) {
            ret = valid;
        }

        valid = checkExternalLinkbases(tset.getAllLinkbases((short) 5), "reference link");
        if (!valid) {
            ret = valid;
        }

        return ret;
    }

    /**
     * Reports each linkbase at an http location outside the three approved prefixes; the type
     * string only labels the message.
     */
    private boolean checkExternalLinkbases(XBRLDocumentList linkbases, String type) {
        boolean ret = false;
        int size = linkbases.size();
        for (int x = 0; x < size; x++) {
            Linkbase lb = (Linkbase) linkbases.get(x);
            String systemId = lb.getSystemId();
            if (!systemId.startsWith("http://")) {
                continue;
            }
            if (systemId.startsWith("http://taxonomies.xbrl.us/us-gaap/")) {
                continue;
            }
            if (systemId.startsWith("http://xbrl.us/")) {
                continue;
            }
            if (systemId.startsWith("http://www.xbrl.org/us/")) {
                continue;
            }
            ret = false;
            report("rule_25", "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC's Information for EDGAR Filers webpage - http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).",
                   "There is a reference to external resource(" + type + "). Change the document not to refer the external resource file. Unexpected reference: "
                   + systemId, new Linkbase[]{lb}, 1);
        }
        return ret;
    }

    /**
     * When the option turns FRTA-covered tests off, rules 20 and 26 get severity-3 notes and no
     * FRTA run happens. Otherwise an FRTA validator runs with its MUST, SHOULD, MAY and
     * manual-check groups switched off and only sections 4.2.6 and 2.1.5 targeted. Its findings
     * reach this class's handler through DefaultFRTAValidationHandler.
     */
    private boolean checkFRTAConformance(Instance i) {
        boolean ret = true;
        if (!option.doTestCoveredByFRTA()) {
            report("rule_20", "20. Element declarations for concepts shall contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.",
                   "The test is identical to the FRTA 2.1.5. Skipped process. See the result of FRTA", null, 3);
            report("rule_26", "26. All extended-type links in a single link base shall have the same namespace and local name",
                   "The test is identical to the FRTA 4.2.6. Skipped process. See the result of FRTA", null, 3);

            return ret;
        }
        //Perform FRTA test of sections 4.2.6 and 2.1.5 only
        FRTAOption frtaOpt = new FRTAOption();
        frtaOpt.setProcessFRTAMustCheck(false);
        frtaOpt.setProcessFRTAShouldCheck(false);
        frtaOpt.setProcessFRTAMayCheck(false);
        frtaOpt.setProcessFRTASomeManualCheckAutomatically(false);
        frtaOpt.addTargetSection("4.2.6");
        frtaOpt.addTargetSection("2.1.5");

        FRTAValidator frta = new FRTAValidator(null, frtaOpt);
        // The handler is an inner instance, so its reports go through this validator's report
        // method and current handler.
        frta.setValidationHandler(new DefaultFRTAValidationHandler());

        // Findings arrive as handler callbacks during this call; the boolean is whatever the FRTA
        // validator returns.
        ret = frta.checkFRTAConformance(i.getTaxonomySet());

        return ret;
    }

    /**
     * Formats value, prefixed concept name, context id and, for a numeric fact with a unit, the
     * unit id. For example, a numeric fact with value 100, concept p:Sales, context c1 and unit u1
     * gives [val: 100][p:Sales][c: c1][u:u1]. A missing context prints as null, and a missing unit
     * leaves off the last bracket.
     */
    private String describeFact(Item i) {
        String val = i.getSpecifiedValue();
        ElementDecl decl = i.getElementDecl();
        String factsName = decl.getPrefix();
        if (factsName.length() > 0) {
            factsName += ':';
        }
        factsName += decl.getName();

        String ctx = "null";
        String unid = "";
        if (i.getContext() != null) {
            ctx = i.getContext().getId();
        }
        if (i.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            if (((NumericItem) i).getUnit() != null) {
                unid = "[u:" + ((NumericItem) i).getUnit().getId() + "]";
            }
        }

        return "[val: " + val + "][" + factsName + "][c: " + ctx + ']' + unid;
    }

    /**
     * Same layout as describeFact without the value; text-block messages use it because their
     * value is a whole HTML fragment.
     */
    private String describeFactBrief(Item i) {
        ElementDecl decl = i.getElementDecl();
        String factsName = decl.getPrefix();
        if (factsName.length() > 0) {
            factsName += ':';
        }
        factsName += decl.getName();

        String ctx = "null";
        String unid = "";
        if (i.getContext() != null) {
            ctx = i.getContext().getId();
        }
        if (i.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
            if (((NumericItem) i).getUnit() != null) {
                unid = "[u:" + ((NumericItem) i).getUnit().getId() + "]";
            }
        }

        return "[" + factsName + "][c:" + ctx + ']' + unid;
    }

    /**
     * Get DimensionalInstance.
     * @return null means that specified instance doesn't have dimension
     */
    private DimensionalInstance getDimensionalInstance(Instance i) {
        // Returns null both for a non-dimensional taxonomy and when building the dimensional
        // instance throws, since the exception is swallowed.
        if (!(DimensionalTaxonomyUtils.isDimensionalTaxonomy(i.getTaxonomySet()))) {
            //This is not a dimensional taxonomy
            return null;
        }

        XBRLDimensionProcessor proc = new XBRLDimensionProcessor();
        DimensionalInstance dins = null;
        try {
            dins = proc.createDimensionalInstance(i);
        } catch (XBRLDimensionException ex) {
        }
        return dins;
    }

    /**
     * Get DimensionalTaxonomy.
     * @return null means that specified instance doesn't have dimension
     */
    private DimensionalTaxonomy getDimensionalTaxonomy(Instance i) {
        // Returns null both for a non-dimensional taxonomy and when building the dimensional
        // taxonomy throws.
        if (!(DimensionalTaxonomyUtils.isDimensionalTaxonomy(i.getTaxonomySet()))) {
            //This is not a dimensional taxonomy
            return null;
        }

        DimensionalTaxonomy dtax = null;
        try {
            dtax = (new XBRLDimensionProcessor()).createDimensionalTaxonomy(i.getTaxonomySet());
        } catch (XBRLDimensionException ex) {
        }

        return dtax;
    }

    /**
     * True only for schemas in the cached collected list, that is non-core schemas reached from
     * the instance outside the base-taxonomy namespace families; membership uses List.contains.
     */
    private boolean isExtensionSchema(XMLSchema subject, Instance i) {
        return getCollectedSchemas(i).contains(subject);
    }

    /**
     * Rebuilds the caches when they are empty or belong to another Instance; identity comparison
     * means a different Instance object recomputes everything even if its content is the same.
     */
    private List getCollectedSchemas(Instance i) {
        if (instance != i || schemas == null) {
            initialize(i);
        }
        return schemas;
    }

    /**
     * Returns the cached reference linkbases for kind 5 and the label linkbases for any other
     * kind; nothing is searched here.
     */
    private List getLinkbases(short linkKind, Instance i) {
        getCollectedSchemas(i); // initializes the linkbase lists for i

        List ret = labelLinkbases;
        if (linkKind == 5) {
            ret = referenceLinkbases;
        }

        return ret;
    }

    /**
     * Returns the taxonomy-set schemas that are neither core namespaces nor in the collected
     * extension list, which checkNameClashes uses as the base schemas to compare against.
     */
    private List getExtensionSchemas(Instance i) {
        List ret = new ArrayList();
        List isExt = getCollectedSchemas(i);
        //find schemas which are in taxonomy set an not in collected schemas list.

        TaxonomySet tset = i.getTaxonomySet();
        XBRLDocumentList schemas = tset.getAllSchemas();
        int size = schemas.size();
        for (int x = 0; x < size; x++) {
            XMLSchema schema = (XMLSchema) schemas.get(x);

            String namespace = schema.getTargetNamespace();
            if (isBaseNamespace(namespace)) {
                continue;
            }

            if (isExt.contains(schema)) {
                continue;
            }

            ret.add(schema);
        }

        return ret;
    }

    private boolean isBaseNamespace(String ns) {
        return knownNamespaces.contains(ns);
    }


    /**
     * Feeds the fact value through Swing's HTML parser with an HTMLParserCallBack bound to the
     * fact. The callback reports as it meets tags and errors, and its valid flag becomes the
     * result. A ChangedCharSetException or an IOException is reported here and also makes the
     * result false.
     */
    private boolean isValidTextBlock(String text, Item item) {
        boolean ret = true;

        final String RULE_ID = "rule_extra";
        final String RULE_DESCRIPTION = "Text Block Fact does not have correct HTML.";

        try {
            StringReader sr = new StringReader(text);

            HTMLEditorKit.ParserCallback delegator = new HTMLParserCallBack(item);
            ParserDelegator pd = new ParserDelegator();
            // Passing false means charset declarations are not ignored, which is what lets a
            // ChangedCharSetException reach the catch below.
            pd.parse(sr, delegator, false);
            ret = ((HTMLParserCallBack)delegator).valid;
            
        } catch (ChangedCharSetException ex) {
            ret = false;

            String fact = describeFactBrief(item);

            report(RULE_ID, RULE_DESCRIPTION,
                    "Incorrect HTML data is created. Correct data to satisfy HTML specification."
                    + " Probably HTTP-EQUIV attribute in meta tag. Delete it. Detail: "
                    + ex.getMessage() + ",  Fact: " + fact, new Item[]{item}, 1);

        } catch (IOException ex) {
            ret = false;
            String fact = describeFactBrief(item);
            report(RULE_ID, RULE_DESCRIPTION,
                    "IO Error Found: " + ex.getMessage() + ",   Fact: " + fact, new Item[]{item}, 1);
        }

        return ret;

    }

    /**
     * Handler that reports violations of FRTA sections 2.1.5 and 4.2.6 as SEC rules 20 and 26.
     */
    class DefaultFRTAValidationHandler implements FRTAValidationHandler {

        /**
         * MAY, SHOULD and processing-error callbacks are dropped; only MUST violations become
         * reports.
         */
        public void mayViolation(FRTAException e) {
        }

        /**
         * Non-null error data becomes the single report target; a MUST violation of any section
         * other than the two targeted ones is dropped.
         */
        public void mustViolation(FRTAException e) {
            String section = e.getSection();
            Object errorData = e.getErrorData();
            Object[] targets = null;
            if (errorData != null) {
                targets = new Object[]{errorData};
            }
            if ("2.1.5".equals(section)) {
                report("rule_20", "20. Element declarations for concepts shall contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.",
                        e.getDescription(), targets, 1);
            } else if ("4.2.6".equals(section)) {
                report("rule_26", "26. All extended-type links in a single link base shall have the same namespace and local name",
                        e.getDescription(), targets, 1);
            }
        }

        public void processError(FRTAException e) {
        }

        public void shouldViolation(FRTAException e) {
        }

    }

    /**
     * Default handler that just prints messages on the standard error stream.
     */
    static class DefaultValidationHandler implements SECRuleValidationHandler {

        /**
         * Every severity goes to standard error with its own bracketed tag in front of the
         * exception message.
         */
        private void print(String msg) {

            System.err.println(msg);

        }

        public void fatalError(SECRuleException err) {
            print("[Fatal Error] " + err.getMessage());

        }

        public void error(SECRuleException err) {
            print("[Error] " + err.getMessage());

        }

        public void warning(SECRuleException err) {
            print("[Warning] " + err.getMessage());

        }

        public void message(SECRuleException err) {
            print("[Message] " + err.getMessage());

        }

    }

    //================ Inner class for parsing Text block ========================
    public class HTMLParserCallBack extends HTMLEditorKit.ParserCallback {

        Item item = null;
        /**
         * Computed once in the constructor, so every report for this fact reuses the same
         * description.
         */
        String description = "";
        /**
         * Starts true and is only ever set to false; isValidTextBlock reads it after parsing ends.
         */
        boolean valid = true;

        HTMLParserCallBack(Item i) {
            item = i;
            description = describeFactBrief(item);
        }

        public void flush() throws BadLocationException {
        }

        /**
         * Text, comments and end tags carry nothing these rules look at.
         */
        public void handleText(char[] data, int pos) {
        }

        public void handleComment(char[] data, int pos) {
        }

        /**
         * Start tags and simple tags share checkTag, so paired tags and standalone tags such as
         * img are both checked.
         */
        public void handleStartTag(HTML.Tag tag, MutableAttributeSet attr, int pos) {
            checkTag(tag, attr);
        }

        public void handleEndTag(HTML.Tag tag, int pos) {
        }

        public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attr, int pos) {
            checkTag(tag, attr);
        }

        /**
         * Parser messages containing any of the four listed substrings are tolerated; any other
         * parser error marks the block invalid and is reported with the raw message.
         */
        public void handleError(String errorMsg, int pos) {
            if (errorMsg.indexOf("req.att") >= 0
                    || errorMsg.indexOf("invalid") >= 0
                    || errorMsg.indexOf("end.unrecognized") >= 0
                    || errorMsg.indexOf("javascript") >= 0
                    ) {
                // ignore this error and move on
                return;
            } else {
               
                valid = false;

                report("rule_extra", "Text Block Fact does not have correct HTML.",
                        "Incorrect HTML data is created. Correct data to satisfy HTML specification."
                        + " Detail: " + errorMsg
                        + ",  Fact: " + description, new Item[]{item}, 1);

                return;
            }
        }

        /**
         * Classifies one tag occurrence. Active-content tags give rule_24, disallowed links and
         * images give rule_25, and a META with HTTP-EQUIV or a tag from the fixed list at the end
         * gives rule_extra. OBJECT appears in both the first and the last list, but the first
         * branch is tested first and always takes it.
         */
        private void checkTag(HTML.Tag tag, MutableAttributeSet attr) {
           
            if (tag == HTML.Tag.SCRIPT
                    || tag == HTML.Tag.APPLET
                    || tag == HTML.Tag.OBJECT
                    || tag == HTML.Tag.FORM) {
                //Active contents detected.
                valid = false;

                report("rule_24", "24. Active Content (Actions, embedded JavaScript, etc.) in XBRL documents shall not be accepted.",
                        "Instance has text block facts with active content (script, applet, object, form). Delete active content HTML tag in the fact. HTML TAG: "
                        + tag.toString() + ",  Fact: " + description, new Item[]{item}, 1);

            } else if (tag == HTML.Tag.A) {
                // Allowed: EDGAR archive URLs over http or https, bookmarks starting with #, and
                // relative paths such as notes/a.htm. Rejected: any other http or https URL and
                // any path that File.isAbsolute accepts, which follows the host platform's path
                // rules. An anchor without href is not checked.
                String href = (String) attr.getAttribute(HTML.Attribute.HREF);
                if (href != null) {
                    boolean allowed = true;
                    if (href.startsWith("http://www.sec.gov/Archives/edgar/data/") || href.startsWith("https://www.sec.gov/Archives/edgar/data/")) {
                        //EDGAR archive
                    } else if (href.startsWith("http://") || href.startsWith("https://")) {
                        allowed = false;
                    } else if (href.startsWith("#")) {
                        //bookmark
                    } else if (new File(href).isAbsolute()) {
                        allowed = false;
                    }

                    if (!allowed) {
                        //invalid link
                        valid = false;

                        report("rule_25", "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC's Information for EDGAR Filers webpage - http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).",
                                "Instance has text block facts with an anchor to unexpected href value. Delete the hyperlink in the fact. a@href='"
                                + href + "',  Fact: " + description, new Item[]{item}, 1);
                    }
                }

            } else if (tag == HTML.Tag.META) {
                // Any HTTP-EQUIV value is rejected, and the value is also printed to standard
                // output.
                String params = (String) attr.getAttribute(HTML.Attribute.HTTPEQUIV);
                if (params != null) {
                    //Illegal charset found
                    System.out.println("HTTP-EQUIV='" + params + '\'');
                    valid = false;
                    report("rule_extra", "Text Block Fact does not have correct HTML.",
                            "Instance has text block facts with unexpected HTML META tag with HTTP-EQUIV attribute. Delete/change the META tag from in the fact. Fact: "
                            + description, new Item[]{item}, 1);
                }
            } else if (tag == HTML.Tag.IMG) {
                // Only the plain http prefix and absolute file paths are rejected; a relative path
                // such as images/a.png passes, and an img without src is not checked.
                String resource = (String) attr.getAttribute(HTML.Attribute.SRC);
                if (resource != null) {
                    boolean allowed = true;
                    if (resource.startsWith("http://")) {
                        allowed = false;
                    } else if (new File(resource).isAbsolute()) {
                        allowed = false;
                    }

                    if (!allowed) {
                        //invalid link
                        valid = false;

                        report("rule_25", "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC's Information for EDGAR Filers webpage - http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).",
                                "Instance has text block facts with an img tag referencing to unexpected resource. Change the src attribute value or delete the IMG tag in the fact. img@src='"
                                + resource + "',  Fact: " + description, new Item[]{item}, 1);
                    }
                }

            } else if (tag == HTML.Tag.AREA
                    || tag == HTML.Tag.BASE
                    || tag == HTML.Tag.BASEFONT
                    || tag == HTML.Tag.FRAME
                    || tag == HTML.Tag.FRAMESET
                    || tag == HTML.Tag.INPUT
                    || tag == HTML.Tag.MAP
                    || tag == HTML.Tag.NOFRAMES
                    || tag == HTML.Tag.OBJECT
                    || tag == HTML.Tag.OPTION
                    || tag == HTML.Tag.PARAM
                    || tag == HTML.Tag.S
                    || tag == HTML.Tag.SELECT
                    || tag == HTML.Tag.SPAN
                    || tag == HTML.Tag.STYLE
                    ) {
                //Invalid tag found.
                valid = false;
                // One report per occurrence of a listed tag, naming the tag found.
                report("rule_extra", "Text Block Fact does not have correct HTML.",
                        "Instance has text block facts with unexpected HTML tag. Delete HTML tag from the facts. HTML TAG = "
                        + tag.toString() + ", facts: " + description, new Item[]{item}, 1);
            }

        }

    }

}
