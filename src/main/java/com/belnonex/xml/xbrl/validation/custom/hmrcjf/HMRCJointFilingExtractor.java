/*
 * Validates a set of inline XBRL DOM documents against joint-filing rules and reports each finding
 * to a pluggable error handler as an HMRCJointFilingException. All of the work runs inside the
 * protected constructor. It gathers the xbrli contexts and the identifier values once. Then, for
 * each ix:target group (including the group with no target), it collects the fraction,
 * nonFraction, nonNumeric and tuple facts and runs the compulsory-tag, registered-number,
 * start-date, duplicate-numeric and context-dimension checks in that order. Fact values come from
 * transformation rules, escaped-markup serialization or plain text extraction, and every check
 * shares the parallel docs and systemIds arrays through getSystemId.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

import com.belnonex.xml.xbrl.inlinexbrl.processor.TransformationRulesUtils;
import com.belnonex.xml.xbrl.inlinexbrl.transform.TransformationFunctionSet;
import com.belnonex.xml.xbrl.inlinexbrl.transform.ver20110731.TransformationFunctionSet20110731;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.math.BigDecimal;
import java.net.URI;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The class to execute the recommendation validation.
 */
class HMRCJointFilingExtractor {

    /** The default error handler.  */
    private HMRCJointFilingErrorHandler dXbrlEHndlr = new DefaultErrorHandler();

    /** The Error handler which notifies an error.  */
    private HMRCJointFilingErrorHandler hjfEHndlr;
    /**
     * The list of the documents to validate.
     */
    private Document[] docs;
    
    /** User Properties */
    private HashMap propertiesMap;

    /**
     * Source identifiers parallel to docs, so systemIds[i] labels docs[i]. getSystemId finds an
     * element's document by identity and returns the entry at the same index, so this array must
     * be at least as long as docs.
     */
    private String[] systemIds;

    /** The regular expression which indicates number */
    private static final String REGULAR_EXPRESSION_NUMBER = "^-?\\d*";
    /** The class to generate the message.  */
    private static final MessageCreator mesCreator =
        new MessageCreator("com.belnonex.xml.xbrl.validation.custom.hmrcjf.mes.HMRCJointFilingValidatorResource");

    /**
     * HMRC Joint Filing Facts.
     * the inline-XBRL element tag which is to be checked.
     */
    private Set setElemTarget = new HashSet();

    /**
     * HMRC Joint Filing Facts.
     * the element tag which is to be checked.
     * the setElemTarget's subset.
     */
    private Set setTupleChild = new HashSet();

    /**
     * Maps the local name of a compulsory concept to the String[] of message fields used when that
     * concept is missing. checkMustTags reads elements 0 to 2 of each entry, and checkStartDate
     * also reads element 3 of the start-date entry.
     */
    private Map compulsoryTagsMapForMessaging = new HashMap();

    /**
     * Maps a dimension QName, taken as the literal prefixed text of an explicitMember's dimension
     * attribute, to the set of member QNames that trigger the dimension check. createDimRelation
     * fills it and checkContextDimension reads it.
     */
    private Map dimMemMap = new HashMap();// Dimensionの組合せのMap

    /**
     * Maps a dimension QName to the name concepts that must be reported in any context that uses
     * one of that dimension's listed members. A context missing any of them yields error 1003.
     */
    private Map dimNameMap = new HashMap();

    /**
     * Maps a dimension QName to description concepts, checked the same way as dimNameMap. It
     * covers only the smaller set of dimensions that createDimDescriptionRelation enters.
     */
    private Map dimDescMap = new HashMap();

    /**
     * States held in the per-call appeared-dimension map. Each key starts as NOT_EXIST, and
     * setAppreardDimensionMapValue records CORRECT or NOT_CORRECT. Once a key reads
     * EXIST_VALUE_CORRECT, later calls for it return an empty key.
     */
    private final String EXIST_VALUE_CORRECT = "EXIST_VALUE_CORRECT";

    private final String EXIST_VALUE_NOT_CORRECT = "EXIST_VALUE_NOT_CORRECT";

    private final String NOT_EXIST = "NOT_EXIST";

    /** The <tt>TransformationFunctionSet</tt> of inline-XBRL transformation 20110731 */
    private TransformationFunctionSet functionSet20110731 = null;

    /** Zero. */
    private static final BigDecimal ZERO = new BigDecimal("0");

    /** This class is only used in this class. */
    class FormatValue {
        String namespaceURI = null;
        String localName = null;

        FormatValue(String namespaceURI, String localName) {
            this.namespaceURI = namespaceURI;
            this.localName = localName;
        }
    }

    /**
     * Default constructor.
     */
    private HMRCJointFilingExtractor() {

        //initialize tag set which is checked
        setElemTarget.add("nonFraction");
        setElemTarget.add("fraction");
        setElemTarget.add("nonNumeric");
        setElemTarget.add("tuple");
        setElemTarget.add("references");

        // Subset of setElemTarget whose members are checked for a tuple parent in
        // getElementsHavingTargetAttribute. A fact whose direct parent is a tuple contributes no
        // target there.
        setTupleChild.add("nonFraction");
        setTupleChild.add("fraction");
        setTupleChild.add("nonNumeric");
        setTupleChild.add("tuple");

        // Each key here matches a key that checkMustTags puts into mapMustCheckItem, so every
        // concept that check finds missing has a message entry.
        compulsoryTagsMapForMessaging.put("EntityCurrentLegalOrRegisteredName",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_ENTITY_CURENT_LEGAL_OR_REGISTERED_NAME_INFORMATION);
        compulsoryTagsMapForMessaging.put("StartDateForPeriodCoveredByReport",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_START_DATE_FOR_PERIOD_COVERED_BY_REPORT_INFORMATION);
        compulsoryTagsMapForMessaging.put("EndDateForPeriodCoveredByReport",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_END_DATE_FOR_PERIOD_COVERED_BY_REPORT_INFORMATION);
        compulsoryTagsMapForMessaging.put("BalanceSheetDate",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_BALANCE_SHEET_DATE_INFORMATION);
        compulsoryTagsMapForMessaging.put("DateApprovalAccounts",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING_INFORMATION);
        compulsoryTagsMapForMessaging.put("DateAuthorisationFinancialStatementsForIssue",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_BALANCE_SHEET_DATE_OF_APPROVING2_INFORMATION);
        compulsoryTagsMapForMessaging.put("NameDirectorSigningAccounts",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY_INFORMATION);
        compulsoryTagsMapForMessaging.put("ExplanationOfBodyOfAuthorisation",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY2_INFORMATION);
        compulsoryTagsMapForMessaging.put("NameTrusteeSigningAccounts",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_BALANCE_SHEET_APPROVING_DIRECTORS_OR_AUTHORITY3_INFORMATION);
        compulsoryTagsMapForMessaging.put("EntityDormant",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_COMPANY_DORMANT_INFORMATION);
        compulsoryTagsMapForMessaging.put("EntityTrading",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_COMPANY_TRADING_INFORMATION);
        compulsoryTagsMapForMessaging.put("DateSigningDirectorsReport",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING_INFORMATION);
        compulsoryTagsMapForMessaging.put("DateSigningTrusteesReport",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_DIRECTORS_REPORT_DATE_OF_SIGNING2_INFORMATION);
        compulsoryTagsMapForMessaging.put("DirectorSigningReport",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT_INFORMATION);
        compulsoryTagsMapForMessaging.put("TrusteeSigningReport",
                HMRCJointFilingContents.
                    NECESSARY_ELEMENT_DIRECTORS_SIGNING_DIRECTORS_REPORT2_INFORMATION);
        
        this.functionSet20110731 = new TransformationFunctionSet20110731();
        // Fills the three dimension lookup maps before any check runs; checkContextDimension reads
        // them for every target group.
        createDimRelation();
        createDimNameRelation();
        createDimDescriptionRelation();
        
        // Starts with the console handler. The protected constructor then replaces it through
        // setErrorHandler, which also falls back to this default when given null.
        hjfEHndlr = dXbrlEHndlr;
    }

    protected HMRCJointFilingExtractor(Document[] docs,
                                       HashMap properties,
                                       String[] systemIds,
                                       HMRCJointFilingErrorHandler eHndlr)
            throws HMRCJointFilingException {

        // Runs the private constructor first, so the target sets, the message map, the dimension
        // maps and the default handler exist before the checks below use them.
        this();
        
        setErrorHandler(eHndlr);


        //User Properties
        this.propertiesMap = properties;

        // docs and systemIds must be stored before getContextEntityIdentifiers and getElements are
        // called, because both walk this.docs.
        this.docs = docs;
        this.systemIds = systemIds;

        //Context EntityIdentifier 集合
        Map entityIdentifierMap = getContextEntityIdentifiers("http://www.companieshouse.gov.uk/");

        List contextOfFractions = new ArrayList();
        // Contexts are gathered once with a null target, which keeps only contexts that lack a
        // target attribute. The same list is then checked against the facts of every target group.
        List contextList = getElements(this.docs, null, "context", "http://www.xbrl.org/2003/instance");

        //Get elements which have ix:target attribute.
        for (String targetName : (HashSet<String>)getElementsHavingTargetAttribute(this.docs)) {

            //get fraction
            List fractions =
                getElements(this.docs, targetName, "fraction", "http://www.xbrl.org/2008/inlineXBRL");
            //get nonFraction
            List nonFractions =
                getElements(this.docs, targetName, "nonFraction",
                            "http://www.xbrl.org/2008/inlineXBRL");
            //get nonNumeric
            List nonNumerics =
                getElements(this.docs, targetName, "nonNumeric", "http://www.xbrl.org/2008/inlineXBRL");
            //get Tuple
            List tuples =
                getElements(this.docs, targetName, "tuple", "http://www.xbrl.org/2008/inlineXBRL");

            // The target set contains null, so one pass of the loop covers the facts without
            // ix:target. Each group is validated on its own, with its own fact list,
            // registered-number list and start-date list; nested tuple members are included
            // because getElements returns every match.
            List facts = new ArrayList();
            facts.addAll(fractions);
            facts.addAll(nonFractions);
            facts.addAll(nonNumerics);
            facts.addAll(tuples);


            // checkMustTags fills this list with every UKCompaniesHouseRegisteredNumber fact of
            // the group, and checkCompanieshouseRegisteredNumber then consumes it. startDateList
            // feeds checkStartDate in the same way.
            ArrayList companiesHouseNumbers = new ArrayList();

            ArrayList startDateList = new ArrayList();

            // Compulsory Elements
            checkMustTags(facts, companiesHouseNumbers, startDateList);

            // Companies House Registrations Numbers
            checkCompanieshouseRegisteredNumber(companiesHouseNumbers, entityIdentifierMap);

            // Date Values
            checkStartDate(startDateList);

            // Numeric Items
            /**
             * fraction
             */
            HashMap fractions1 = new HashMap();
            // isDuplicateFractions fills fractions1 with maps from key to element and value. It
            // returns true only when some key collected two or more fractions, and the value
            // comparison runs only in that case.
            if (isDuplicateFractions(fractions, fractions1)) {
                checkDuplicateNumericItems(fractions, fractions1);
            }

            /**
             * nonFraction
             */
            HashMap nonFractions1 = new HashMap();
            // nonFraction facts follow the same two steps. A group with no repeated key skips
            // checkDuplicateNumericItems entirely.
            if (isDuplicateNonFractions(nonFractions, nonFractions1)) 
                checkDuplicateNumericItems(nonFractions, nonFractions1);

            // Context dimensions are checked only against this group's facts, so a required name
            // fact that sits under another target counts as missing here.
            checkContextDimension(contextList, facts);


        }

    }


    /**
     * Reports error 1000 for each compulsory concept absent from facts. As side output, it appends
     * registered-number facts and the first start-date fact to the given lists. Concepts are
     * matched on the local part of the name attribute only, so any prefix is accepted.
     */
    private void checkMustTags(List facts, List companiesHouseNumbers,
                               List startDateList) throws HMRCJointFilingException {

        // One flag per compulsory concept, false until a fact with that local name is seen. These
        // fifteen keys are exactly the ones that have messages in compulsoryTagsMapForMessaging.
        Map mapMustCheckItem = new HashMap();
        mapMustCheckItem.put("EntityCurrentLegalOrRegisteredName", new Boolean(false));
        mapMustCheckItem.put("EntityDormant", new Boolean(false));
        mapMustCheckItem.put("EntityTrading", new Boolean(false));

        mapMustCheckItem.put("StartDateForPeriodCoveredByReport", new Boolean(false));
        mapMustCheckItem.put("EndDateForPeriodCoveredByReport", new Boolean(false));
        mapMustCheckItem.put("DateSigningDirectorsReport", new Boolean(false));
        mapMustCheckItem.put("DateSigningTrusteesReport", new Boolean(false));
        mapMustCheckItem.put("DirectorSigningReport", new Boolean(false));
        mapMustCheckItem.put("TrusteeSigningReport", new Boolean(false));


        mapMustCheckItem.put("BalanceSheetDate", new Boolean(false));
        mapMustCheckItem.put("DateApprovalAccounts", new Boolean(false));
        mapMustCheckItem.put("DateAuthorisationFinancialStatementsForIssue", new Boolean(false));
        mapMustCheckItem.put("NameDirectorSigningAccounts", new Boolean(false));
        mapMustCheckItem.put("ExplanationOfBodyOfAuthorisation", new Boolean(false));
        mapMustCheckItem.put("NameTrusteeSigningAccounts", new Boolean(false));

        Set setCharity = new HashSet();
        setCharity.add("ExplanationOfBodyOfAuthorisation");
        setCharity.add("TrusteeSigningReport");
        setCharity.add("DateSigningTrusteesReport");
        setCharity.add("DateAuthorisationFinancialStatementsForIssue");
        setCharity.add("NameTrusteeSigningAccounts");

        Set setNotCharity = new HashSet();
        setNotCharity.add("TrusteeSigningReport");
        setNotCharity.add("DateSigningTrusteesReport");
        setNotCharity.add("DateApprovalAccounts");
        setNotCharity.add("NameDirectorSigningAccounts");
        setNotCharity.add("NameTrusteeSigningAccounts");

        Set setMustTag3 = new HashSet();
        setMustTag3.add("ExplanationOfBodyOfAuthorisation");
        setMustTag3.add("DateAuthorisationFinancialStatementsForIssue");


        //check
        int sizeFacts = facts.size();
        // Single pass over the facts in the order getElements returned them.
        for (int i = 0; i < sizeFacts; i++) {

            Element elementTmp = (Element)facts.get(i);

            String itemName = elementTmp.getAttribute("name");
            // A fact with a missing or empty name attribute cannot satisfy any rule, so it is
            // skipped; DOM getAttribute returns an empty string when the attribute is absent.
            if (itemName == null || itemName.length() <= 0) {
                continue;
            }
            // Strips the prefix: 'uk-gaap:BalanceSheetDate' becomes 'BalanceSheetDate', and an
            // unprefixed name is used as it is.
            int index = itemName.indexOf(':');
            String concept = null;
            if (index == -1) {
                concept = itemName;
            } else {
                concept = itemName.substring(index + 1);
            }

            if (mapMustCheckItem.containsKey(concept)) {
                boolean exist = ((Boolean)mapMustCheckItem.get(concept)).booleanValue();
                // Once a flag is true, later facts with that concept are ignored. This is why only
                // the first StartDateForPeriodCoveredByReport fact reaches startDateList.
                if (exist)
                    continue;
                // Alternative concepts share one flag. Finding either signing-date concept sets
                // both to true, so a filing with DateSigningTrusteesReport but no
                // DateSigningDirectorsReport raises no missing-tag error for either. The branches
                // below do the same for the signer group, the approval-date group and the
                // three-member approver group.
                if (concept.equals("DateSigningDirectorsReport") ||
                    concept.equals("DateSigningTrusteesReport")) {
                    mapMustCheckItem.remove("DateSigningDirectorsReport");
                    mapMustCheckItem.remove("DateSigningTrusteesReport");

                    mapMustCheckItem.put("DateSigningDirectorsReport", new Boolean(true));
                    mapMustCheckItem.put("DateSigningTrusteesReport", new Boolean(true));

                } else if (concept.equals("DirectorSigningReport") ||
                           concept.equals("TrusteeSigningReport")) {
                    mapMustCheckItem.remove("DirectorSigningReport");
                    mapMustCheckItem.remove("TrusteeSigningReport");

                    mapMustCheckItem.put("DirectorSigningReport", new Boolean(true));
                    mapMustCheckItem.put("TrusteeSigningReport", new Boolean(true));

                } else if (concept.equals("DateApprovalAccounts") ||
                           concept.equals("DateAuthorisationFinancialStatementsForIssue")) {
                    mapMustCheckItem.remove("DateApprovalAccounts");
                    mapMustCheckItem.remove("DateAuthorisationFinancialStatementsForIssue");

                    mapMustCheckItem.put("DateApprovalAccounts", new Boolean(true));
                    mapMustCheckItem.put("DateAuthorisationFinancialStatementsForIssue",
                                         new Boolean(true));

                } else if (concept.equals("NameDirectorSigningAccounts") ||
                           concept.equals("ExplanationOfBodyOfAuthorisation") ||
                           concept.equals("NameTrusteeSigningAccounts")) {
                    mapMustCheckItem.remove("NameDirectorSigningAccounts");
                    mapMustCheckItem.remove("ExplanationOfBodyOfAuthorisation");
                    mapMustCheckItem.remove("NameTrusteeSigningAccounts");

                    mapMustCheckItem.put("NameDirectorSigningAccounts", new Boolean(true));
                    mapMustCheckItem.put("ExplanationOfBodyOfAuthorisation", new Boolean(true));
                    mapMustCheckItem.put("NameTrusteeSigningAccounts", new Boolean(true));

                } else {
                    // A standalone compulsory concept sets only its own flag. A start-date fact is
                    // also kept for the value check in checkStartDate.
                    mapMustCheckItem.remove(concept);
                    mapMustCheckItem.put(concept, new Boolean(true));

                    if (concept.equals("StartDateForPeriodCoveredByReport")) {
                        startDateList.add(elementTmp);
                    }
                }

            } else {
                // Registered-number facts have no flag in the map, so every occurrence is
                // collected for comparison with the context identifiers.
                if (concept.equals("UKCompaniesHouseRegisteredNumber")) {
                    companiesHouseNumbers.add(elementTmp);
                } else {
                    // NOP
                }
                continue;
            }
        }


        // Collects the names still marked false. A group of alternatives that is missing entirely
        // therefore yields one error for each member of the group.
        Set setExceptionName = new HashSet();
        //check
        for (String key : (Set<String>)mapMustCheckItem.keySet()) {
            boolean exist = ((Boolean)mapMustCheckItem.get(key)).booleanValue();
            if (!exist) {

                setExceptionName.add(key);

            }
        }
        if (setExceptionName.size() > 0) {
            for (String name : (Set<String>)setExceptionName) {
                if (compulsoryTagsMapForMessaging.containsKey(name)) {
                    String[] strLog =
                        (String[])compulsoryTagsMapForMessaging.get(name);
                    // Message code 1000 with item case 3312 forms the missing-element report. args
                    // carry the table's name and section fields instead of an element, because no
                    // element was found.
                    int itemCase = 3312;
                    String[] mesParam = { strLog[0], strLog[1], Integer.toString(itemCase), strLog[2]
                    };
                    int code = 1000;
                    String message = mesCreator.createMessage(code, mesParam);
                    Object[] args = { strLog[1], new Integer(itemCase), strLog[2] };
                    notifyError(new HMRCJointFilingException(code, message, args));
                }
            }
        }
    }

    /** Register the Error Handler */
    private void setErrorHandler(HMRCJointFilingErrorHandler eHndlr) {
        // A null handler falls back to the stderr handler, so the notify methods never need to
        // test for null.
        if (eHndlr == null) {
            hjfEHndlr = dXbrlEHndlr;
        } else {
            hjfEHndlr = eHndlr;
        }
    }

    /**
     * <p>The error handler method for fatalError.</p>
     * <p>A Exception must be thrown in this method.</p>
     * @param  jex  HMRCJointFilingException class.
     * @throws HMRCJointFilingException
     */
    private void notifyFatalError(HMRCJointFilingException jex)
        throws HMRCJointFilingException {
        try {
            // This method always ends by throwing. A failure inside the handler is wrapped as code
            // 3002; otherwise jex itself is thrown after the handler returns, which stops
            // validation.
            hjfEHndlr.fatalError(jex);
        } catch (Throwable e) {
            throw createHMRCJointFilingExceptionForThrowing(e);
        }
        throw jex;
    }

    /**
     * <p>The error handler method for error.</p>
     * <p>An Exception is thrown only if the error handler fails.</p>
     * @param  jex  HMRCJointFilingException class.
     * @throws HMRCJointFilingException
     */
    private void notifyError(HMRCJointFilingException jex) throws HMRCJointFilingException {
        try {
            // Unlike notifyFatalError, a handler that returns normally lets validation continue.
            // Only an exception from the handler stops it, rethrown as code 3002 with that
            // exception as cause.
            hjfEHndlr.error(jex);
        } catch (Throwable e) {
            throw createHMRCJointFilingExceptionForThrowing(e);
        }
    }


    /**
     * <p>create HMRCJointFilingException class to throw.</p>
     * @param  e  Exception
     * @return   HMRCJointFilingException class to throw.
     */
    private HMRCJointFilingException createHMRCJointFilingExceptionForThrowing(Throwable e) {
        // Code 3002 takes no message parameters; the handler's Throwable is kept as the cause.
        String message = mesCreator.createMessage(3002, new String[] { });
        return new HMRCJointFilingException(3002, message, e);
    }


    /**
     * Get the list of the specified element.
     * @param docs  the list of the Documents.
     * @param targetName The id of the inline-XBRL sequence which the elements belongs to.
     * @param localName The local name of the element.
     * @param namespaceURI The namespace URI of the element.
     * @return  The list of the specified element.
     */
    private List getElements(Document[] docs, String targetName, String localName,
                             String namespaceURI) {


        // Walks every non-null document for elements with the given namespace and local name, then
        // filters them on the target attribute. A null targetName keeps elements whose target is
        // empty, which includes an absent attribute; any other targetName keeps exact matches
        // only. Results stay in document order, with documents taken in array order.
        List list = new ArrayList();

        for (Document doc : docs) {
            if (doc != null) {
                NodeList nl = doc.getElementsByTagNameNS(namespaceURI, localName);
                for (int i = 0, nlen = nl.getLength(); i < nlen; i++) {
                    Element el = (Element)nl.item(i);
                    String id = el.getAttribute("target");

                    if (targetName == null) {

                        if (id == null || (id != null && id.length() == 0)) {
                            list.add(el);
                        }
                        continue;

                    } else if (id == null || id.length() <= 0 || !targetName.equals(id)) {
                        continue;
                    }
                    list.add(el);
                }
            }
        }

        return list;
    }

    /**
     * Get the list of the inline-XBRL sequence which has at least one facts with ix:target attribute.
     *
     * @return The list of the inline-XBRL sequence.
     */
    private HashSet getElementsHavingTargetAttribute(Document[] docs) {

        // Returns the distinct non-empty ix:target values found on fact, tuple and references
        // elements. It also contains null, standing for the untargeted facts, so the constructor
        // loop covers that group even when a document has no targets at all.
        HashSet hsTargetName = new HashSet(); // The set to store ix:target

        hsTargetName.add(null);
        for (Document doc : docs) {
            if (doc != null) {
                // The wildcard local name returns every inline XBRL element, and setElemTarget
                // then narrows the result to the fact, tuple and references elements.
                NodeList nl = doc.getElementsByTagNameNS("http://www.xbrl.org/2008/inlineXBRL", "*");
                for (int i = 0, nlen = nl.getLength(); i < nlen; i++) {
                    Element elem = (Element)nl.item(i);

                    String nodeName = elem.getLocalName();
                    if (setElemTarget.contains(nodeName)) {
                        // Only the direct parent is tested, and by local name alone. A fact whose
                        // parent is a tuple is skipped here, so its target is not collected
                        // separately.
                        if (setTupleChild.contains(nodeName)) {
                            Node parent = elem.getParentNode();
                            if ((parent != null) && "tuple".equals(parent.getLocalName())) {
                                // tuple の子孫は、個々で処理しない
                                continue;
                            }
                        }
                        // Empty targets are ignored here because null already stands for the
                        // untargeted group.
                        String target = elem.getAttributeNS(null, "target");
                        if ((target != null && target.length() > 0) &&
                            !hsTargetName.contains(target)) {
                            hsTargetName.add(target);
                        }
                    }
                }
            }
        }

        return hsTargetName;

    }


    /**
     * <p>The error handler method for error(transformationRuleNamespaceUnsupported).</p>
     * @param  format  The value of ix:fraction's format attribute.
     * @param  namespaceURI  The namespace of the transformation rule.
     * @param  elem  ix:fraction element to validate.
     */
    private void errorTransformationRuleNamespaceUnsupported(String format, String namespaceURI,
                                                             Element elem) throws HMRCJointFilingException {

        //The value of name attribute.
        String name = elem.getAttributeNS(null, "name");
        // Parameters for message 1006: the fact name, the @format text as written, and the
        // namespace it resolved to, which is null when the prefix is unbound.
        String[] param = { name, format, namespaceURI };
        //The error code for transformationRuleNamespaceUnsupported
        int code = 1006;
        String message = mesCreator.createMessage(code, param);
        Object[] args = { elem };
        // The document's system id is attached so the handler can locate the fact. It is null when
        // the element belongs to none of docs.
        String systemID = getSystemId(elem);
        notifyError(new HMRCJointFilingException(code, message, args, systemID));
    }

    /**
     * <p>The error handler method for error(transformationRuleUnsupported).</p>
     * @param  elem  ix:fraction element to validate.
     */
    private void errorTransformationRuleUnsupported(Element elem)
        throws HMRCJointFilingException {

        //The value of name attribute.
        String name = elem.getAttributeNS(null, "name");
        // Message 1007 carries only the name and the format; no namespace is included.
        String format = elem.getAttributeNS(null, "format");
        String[] param = { name, format };
        //The error code for transformationRuleUnsupported
        int code = 1007;
        String message = mesCreator.createMessage(code, param);
        Object[] args = { elem };
        String systemID = getSystemId(elem);
        notifyError(new HMRCJointFilingException(code, message, args, systemID));
    }

    /**
     * <p>The error handler method for error(transformationFailed).</p>
     * @param  transformedValue  The translated value.
     * @param  elem  ix:fraction element to validate.
     */
    private void errorTransformationFailed(String transformedValue, Element elem)
        throws HMRCJointFilingException {

        //The value of name attribute.
        String name = elem.getAttributeNS(null, "name");
        String format = elem.getAttributeNS(null, "format");
        // Code 1005 reports the value that failed, which callers pass as either the raw content or
        // an already transformed string.
        String[] param = { name, format, transformedValue };
        //The error code for transformationFailed
        int code = 1005;
        String message = mesCreator.createMessage(code, param);
        Object[] args = { elem };
        String systemID = getSystemId(elem);
        notifyError(new HMRCJointFilingException(code, message, args, systemID));
    }

    /**
     * <p>The error handler method for error(transformationFailed).</p>
     * @param  transformedValue  The translated value.
     * @param  elem  ix:fraction element to validate.
     * @param  cause  The cause.
     */
    private void errorTransformationFailed(String transformedValue, Element elem, Throwable cause)
            throws HMRCJointFilingException {

        //The value of name attribute.
        String name = elem.getAttributeNS(null, "name");
        String format = elem.getAttributeNS(null, "format");
        String[] param = { name, format, transformedValue };
        //The error code for transformationFailed
        int code = 1005;
        String message = mesCreator.createMessage(code, param);
        Object[] args = { elem };
        String systemID = getSystemId(elem);
        // Same report as the two-argument form, with the underlying exception kept as the cause.
        notifyError(new HMRCJointFilingException(code, message, args, systemID, cause));

    }

    /**
     * Get the systemId of the document which the specified element is defined.
     * @param  elem The element.
     * @return  the systemId of the document which the specified element is defined.
     */
    private String getSystemId(Element elem) {
        // Finds the owner document by reference comparison with each entry of docs. Nodes copied
        // by importNode into a fragment of the same document keep that owner, so href resolution
        // inside escaped content still finds the system id.
        Document doc = elem.getOwnerDocument();

        String sid = null;
        int len = docs.length;
        int i = 0;
        for (; i < len; i++) {
            if (doc == docs[i]) {
                break;
            }
        }

        // i equals len only when no document matched, and null is returned in that case.
        if (i != len) {
            sid = systemIds[i];
        }

        return sid;

    }

    /**
     * <p>Get transformation rule.</p>
     * <p>The local name is <code>null</code> if the namespace is not a usable transformation rule namespace.</p>
     * @param  elem  The ix:fraction element.
     * @return  The namespace and the local name of the transformation rule.
     */
    private FormatValue getTransformationRuleWithNamespaceCheck(Element elem)
            throws HMRCJointFilingException {

        // Splits @format into prefix and local part and resolves the prefix on the fact element.
        // The rule is accepted only when its namespace is one of the two built-in transformation
        // namespaces or the one named by the 'newUsableTranslateRuleNamespace' property.
        String localName = null;
        String namespaceURI = null;

        // Without @format both fields stay null, which callers read as "no transformation".
        if (elem.hasAttributeNS(null, "format")) { // If @format exists,
            String format = elem.getAttributeNS(null, "format");

            localName = format;
            if (format != null && format.length() > 0) {
                int index = format.indexOf(':');
                String prefix = "";
                // Example: 'ixt:numdotdecimal' gives prefix 'ixt' and local name 'numdotdecimal'.
                // An unprefixed value keeps the whole text as the local name, and the empty prefix
                // is passed to XMLUtils.
                if (index != -1) {
                    prefix = format.substring(0, index);
                    localName = format.substring(index + 1);
                }
                // A detached element has no parent, so the namespace stays null and the local name
                // is returned without the namespace check.
                if (elem.getParentNode() != null) {
                    namespaceURI = XMLUtils.getNamespaceURI(elem, prefix);

                    // Any URI other than the two built-in ones, including null from an unbound
                    // prefix, falls through to the property check.
                    if (! ("http://www.xbrl.org/inlineXBRL/transformation/2010-04-20".equals(namespaceURI) ||
                         "http://www.xbrl.org/inlineXBRL/transformation/2011-07-31".equals(namespaceURI))) {
                        //special process for HMRC
                        String _newUsableTranslateRuleNamespace =
                            (String)propertiesMap.get("newUsableTranslateRuleNamespace");
                        // propertiesMap is dereferenced here, so it must be non-null for any fact
                        // whose format namespace lies outside the built-in pair. A property value
                        // equal to the resolved URI accepts the rule.
                        if (_newUsableTranslateRuleNamespace == null ||
                            !_newUsableTranslateRuleNamespace.equals(namespaceURI)) {
                            errorTransformationRuleNamespaceUnsupported(format, namespaceURI, elem);
                            // Reports 1006 and clears localName, so callers skip translation and
                            // use the untransformed content.
                            localName = null;
                        }
                    }
                }
            }
        }

        return new FormatValue(namespaceURI, localName);
    }


    private String getTranslatedNonNumericValue(FormatValue format,
                                                String originalValue, Element elem)
            throws HMRCJointFilingException {
        try {
            // Delegates to TransformationRulesUtils, passing the fact's local name. Any Exception
            // it throws is reported as 1005 and turned into null, which every caller treats as
            // "already reported".
            String localName = elem.getLocalName();

            String translatedValue =
                TransformationRulesUtils.getTranslatedNonNumericValue(originalValue,
                                                                      format.namespaceURI,
                                                                      format.localName,
                                                                      localName, elem);

            return translatedValue;

        } catch (Exception e) {
            errorTransformationFailed(originalValue, elem, e);
            return null;
        }

    }


    /**
     * 数値エレメントの変換後の値を返す
     *
     * @param elem DOM node
     * @return 変換後エレメントの値。但し、エラーの場合は null
     */
    private String getTranslatedNumberItemValue(Element elem)
            throws HMRCJointFilingException {

        // Resolving the rule first may itself report 1006. The returned FormatValue then has a
        // null local name, and the conversion runs without a rule.
        FormatValue format = getTransformationRuleWithNamespaceCheck(elem);

        String originalValue = XMLUtils.getElementContent(elem);
        // scale and sign are passed on as raw attribute text, empty when absent, and
        // TransformationRulesUtils interprets them.
        String scale = elem.getAttributeNS(null, "scale");
        String sign = elem.getAttributeNS(null, "sign");

        try {
            String localName = elem.getLocalName();
            return TransformationRulesUtils.getTranslatedNumberItemValue(originalValue,
                                                                      format.namespaceURI,
                                                                      format.localName,
                                                                      scale, sign, localName,
                                                                      elem);

        } catch (Exception e) {
            // After a reported error this returns null, which isDuplicateNonFractions and
            // isDuplicateFractions use to leave the fact out of the duplicate comparison.
            errorTransformationFailed(originalValue, elem, e);
            return null;
        }

    }

    /**
     * Serializes an escaped fact's content as markup. Children are deep-copied into a fragment, so
     * the source document is not modified. Missing namespace declarations are added, default xmlns
     * attributes are dropped, ix:exclude is removed, other ix wrappers are unwrapped, and href
     * attributes are made absolute before the fragment is written to a string.
     */
    private String getEscapedElementContent(Element elem) throws HMRCJointFilingException {
        Document doc = elem.getOwnerDocument();
        DocumentFragment frag = doc.createDocumentFragment();
        NodeList nl = elem.getChildNodes();
        int nodeLen = nl.getLength();
        for (int i = 0; i < nodeLen; i++) {
            frag.appendChild(doc.importNode(nl.item(i), true));
        }
        // 不足の名前空間の補完
        XMLUtils.addMissingNamespace(frag.getChildNodes());

        // Escape部分からデフォルト名前空間を示す xmlns を削除する
        NodeList contentNodes = frag.getChildNodes();


        // Runs recursively over the whole fragment, before any ix element is removed.
        removeDefaultNsDecl(contentNodes);

        // escapeされた部分から名前空間ixbrlのexclude要素を削除して、除外する
        List nodeList = new ArrayList(contentNodes.getLength());

        // The children are copied into a list first, because the unwrapping and removal below
        // change the fragment's live child NodeList while it is being walked.
        int len = contentNodes.getLength();
        for (int i = 0; i < len; i++) {
            nodeList.add(contentNodes.item(i));
        }

        int size = nodeList.size();
        for (int i = 0; i < size; i++) {
            removeIXElementsAndResolveRelativeURI((Node)nodeList.get(i));
        }

        // checkCompanieshouseRegisteredNumber compares this string form; checkStartDate discards
        // it.
        return XMLUtils.documentFragmentToString(frag);
    }

    /**
     * Method for the specified node list and subnodes, delete the all the default namespace apply to the child elements <code>xmlns</code>.<br>
     * The method delete <code>xmlns</code> attribute for the specified elements existing in node lists.<br>
     * <p>
     * For example, if the node list contains the following content:
     * <div><tt>&lt;elem<b> xmlns="namespaceURI"</b>/></tt></div>
     * 対象ノードから <code>xmlns</code>
     * <p>
     * Will be deleted as follows:
     * <div><tt>&lt;elem/></tt></div>
     * <p>
     * </p>
     * @param nodes deleted from the default namespace node list that you want.
     */
    private void removeDefaultNsDecl(NodeList nodes) {
        // In order for all nodes for delete processing basic launch element namespace declarations.
        int len = nodes.getLength();
        // Only element nodes are visited, since text and other node types carry no attributes.
        for (int i = 0; i < len; i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                removeDefaultNsDecl((Element)node);
            }
        }
    }

    /**
     * Method for the specified element content delete the default namespace declaration <code>xmlns</code>.<br>
     * <p>
     * For example, if the element is as follows:
     * <div><tt>&lt;elem <b>xmlns="namespaceURI"</b>/></tt></div>
     * <p>
     * Will be deleted as follows:
     * <div><tt>&lt;elem/></tt></div>
     * <p>
     * </p>
     * @param elem delete the default namespace that you want element.
     */
    private void removeDefaultNsDecl(Element elem) {
        // Must be part of the element tag attribute information elements to delete namespace declarations.
        if (elem.getAttribute("xmlns") != null) {
            // Removal happens before recursion, and every descendant element is treated the same
            // way.
            elem.removeAttribute("xmlns");
        }
        // The delete descendants of the element
        removeDefaultNsDecl(elem.getChildNodes());
    }

    /**
     * <p>Remove ix elements and fix relative URI to absolute URI.</p>
     * <p>First, The method checks namespace URI of given node, and if it has name spaces of inline-XBRL, remove it and children have not been moved to parent nodes.(If it is the first level ix element and its name is "exclude", deleting it includes it's contents.)</p>
     * <p>If it isn't ix element, complete @href of it which is href attribute having relative URI.</p>
     * @param node  check target and operate
     */
    private void removeIXElementsAndResolveRelativeURI(Node node)
            throws HMRCJointFilingException {
        // Recursive pass over one node of the copied content. ix:exclude is dropped together with
        // its content. Any other element in the inline XBRL namespace is replaced by its children,
        // each processed in turn. Any other element has a non-empty href resolved and its children
        // processed, and non-element nodes are left alone. The node must have a parent, which
        // holds for fragment children and their descendants.
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            Element elem = (Element)node;
            if ("http://www.xbrl.org/2008/inlineXBRL".equals(elem.getNamespaceURI())) {
                // If ix element of first level is: "exclude"
                if ("exclude".equals(elem.getLocalName())) {
                    // Remove it includes children.
                    node.getParentNode().removeChild(node);
                    return;
                } else {
                    // Remove first level ix elements and move child nodes to it's parent node.
                    Node parent = node.getParentNode();
                    // Each child is moved before the wrapper and then processed, so nested ix
                    // elements are unwrapped too. Example: an ix:nonNumeric around <b>x</b> leaves
                    // <b>x</b> in its place.
                    while (node.getFirstChild() != null) {
                        Node child = node.getFirstChild();
                        node.removeChild(child);
                        parent.insertBefore(child, node);
                        // Confirm whether it's ix element or not after this.
                        removeIXElementsAndResolveRelativeURI(child);
                    }
                    // The wrapper, now empty, is removed last, once all its children have been
                    // moved out.
                    parent.removeChild(node);
                    return;
                }
            } else {
                // Complete @href
                String srcHref = elem.getAttributeNS(null, "href");
                // Only a non-empty href in no namespace is rewritten; resolveHrefRelativeURI
                // returns absolute document parts unchanged.
                if (srcHref != null && srcHref.length() > 0) {
                    String newHerf = resolveHrefRelativeURI(srcHref, elem);
                    elem.setAttributeNS(null, "href", newHerf);
                }

                // Move child nodes(including text node) to list and confirm whether they're ix element or not one by one.
                NodeList childNodes = elem.getChildNodes();
                // A snapshot of the children is taken, because processing one child may remove or
                // unwrap it and shift the live NodeList.
                List children = new ArrayList(childNodes.getLength());
                int childCount = childNodes.getLength();
                for (int i = 0; i < childCount; i++) {
                    children.add(childNodes.item(i));
                }
                int listSize = children.size();
                // Operate nodes one by one from the head of the list.
                for (int i = 0; i < listSize; i++) {
                    removeIXElementsAndResolveRelativeURI((Node)children.get(i));
                }
            }
        } else {
            // Other than ELEMENT_NODE are not operating.
            return;
        }


    }

    /**
     * Makes sHREF absolute against the system id of the element's document and the xml:base found
     * by resolveBaseURI. A document part that parses as absolute is returned as it is. An empty
     * document part becomes the system id itself, or sHREF unchanged when there is no system id.
     * Any failure is reported as fatal error 3003, which always throws.
     */
    private final String resolveHrefRelativeURI(String sHREF, Element hrefParent)
            throws HMRCJointFilingException {
        /**
         * The method of URI resolving which is useful in both of URL/File
         */


        String baseURI = getSystemId(hrefParent);
        String pureDocURI;
        // Separates the document part from the fragment, so 'notes.html#p2' gives 'notes.html'.
        // Every branch past the empty-part test builds its result from the document part only.
        int offset = sHREF.indexOf('#');
        if (offset < 0) {
            pureDocURI = sHREF;
        } else {
            pureDocURI = sHREF.substring(0, offset);
        }
        // empty string is should be interpreted as same-document
        if (pureDocURI == null || (pureDocURI.length() == 0)) {
            if (baseURI != null) {
                pureDocURI = baseURI;
            } else {
                return sHREF;
            }
        }

        String newBase = null;
        try {

            URI testURI = new URI(pureDocURI);
            if (testURI.isAbsolute()) {
                // An absolute document part is returned before any base is computed, so neither
                // the system id nor xml:base affects it.
                return pureDocURI;
            }
            // The system id is reduced to its directory, passed with the element to
            // resolveBaseURI, and that result is reduced to a directory again for the final join.
            String baseForXBRL = Utils.toShortDirectory(baseURI);
            // getting base URI of sHREF: xml:base may exist
            String xmlBase = com.belnonex.xml.xbrl.xwand.util.XMLUtils.resolveBaseURI(baseForXBRL, hrefParent);
            newBase = Utils.toShortDirectory(xmlBase);

        } catch (Throwable xwe) {
            //error:Error occuring during resolving relative URI
            final int code = 3003;
            // Error 3003 names the element and the href as given. A URISyntaxException from the
            // URI constructor also ends up here.
            String[] param = { hrefParent.getLocalName(), sHREF };
            String message = mesCreator.createMessage(code, param);
            Object[] args = { hrefParent };
            notifyFatalError(new HMRCJointFilingException(code, message, args, baseURI,
                                                          xwe));
        }

        // Reached only when the try block completed, because notifyFatalError never returns
        // normally.
        return Utils.toAbsoluteURLString(newBase, pureDocURI);
    }


    /**
     * Check the date value of the start date items.
     *
     * @param list The list of Date Items.
     * @throws HMRCJointFilingException
     */
    private void checkStartDate(List list) throws HMRCJointFilingException {

        // Validates the start-date facts collected by checkMustTags, at most one per group. Nil
        // and escaped facts are skipped, and the value is transformed when @format names a usable
        // rule. The result must parse as yyyy-MM-dd and must not fall before the cut-off the code
        // compares against; otherwise error 1001 is reported.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Element elem = (Element)list.get(i);

            // xsi:nil set to true means there is no value to check.
            String nil = elem.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            // Process in the case of the nil attribute value  is "true"
            if ("true".equals(nil)) {
                continue;
            }

            /** Escapeとexcludeのcase */
            boolean escape = false;
            String escapeAttrValue = elem.getAttributeNS(null, "escape");
            // Both 'true' and '1' mark the content as escaped.
            if ("true".equals(escapeAttrValue) || "1".equals(escapeAttrValue)) {
                escape = true;
            }

            String value = "";
            if (escape == true) {
                // escapeされた値は日付として検証しない
                getEscapedElementContent(elem);
                continue;
            }
            // 変換のcase
            FormatValue format = getTransformationRuleWithNamespaceCheck(elem);

            String transUri = format.localName;
            value = getNonNumericElementContent(elem);
            /** 変換のcase */
            if (transUri != null && transUri.length() > 0) {
                // A null value means 1005 was already reported. The method returns, which ends the
                // check for any remaining start dates in the list.
                value = getTranslatedNonNumericValue(format, value, elem);
                if (value == null) {
                    // Error発生の場合、頭のほうに処理済み、処理中止
                    return;
                }
            }

            // SimpleDateFormat is lenient by default, and parse(String) may stop before trailing
            // text. So this rejects only values whose start cannot be read as year, month and day,
            // and the resulting ParseException is reported as 1005 below.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
            try {

                df.parse(value);

                // The range check runs only when splitting on '-' gives exactly three parts, which
                // are then compared as integers.
                String[] sTemp = value.split("-");
                if (sTemp.length == 3) {
                    int year = Integer.parseInt(sTemp[0]);
                    int month = Integer.parseInt(sTemp[1]);
                    int day = Integer.parseInt(sTemp[2]);
                    boolean lessthanSchemeStart = false;
                    
                    // Compared field by field. A year before the cut-off year is early outright.
                    // Within the cut-off year, an earlier month, or the same month with an earlier
                    // day, is early too.
                    if (year < 2008) {
                        lessthanSchemeStart = true;
                    } else {
                        if (year == 2008 && month < 4) {
                            lessthanSchemeStart = true;
                        } else {
                            if (year == 2008 && month == 4 && day < 6) {
                                lessthanSchemeStart = true;
                            }
                        }
                    }

                    if (lessthanSchemeStart) {
                        //error
                        final int itemCase = 3313;
                        String[] strLog =
                            HMRCJointFilingContents.NECESSARY_ELEMENT_START_DATE_FOR_PERIOD_COVERED_BY_REPORT_INFORMATION;
                        // Message 1001 adds the offending value and the fourth table field to the
                        // usual three fields; args end with the fact element.
                        String[] param = { strLog[0], strLog[1], Integer.toString(itemCase), strLog[2], value, strLog[3]
                        };
                        final int code = 1001;
                        String message = mesCreator.createMessage(code, param);
                        Object[] args = { strLog[1], new Integer(itemCase), strLog[2], elem };
                        notifyError(new HMRCJointFilingException(code, message, args));
                    }

                }


            } catch (ParseException ex) {
                // error transformation failed
                errorTransformationFailed(value, elem, ex);

            }
        }
    }

    /**
     * @param uri The value of Namespace for Identifier.
     * @return Context EntityIdentifier 集合(Key=Elementのノード;Value=IdentifierのValue)
     */
    private Map getContextEntityIdentifiers(String uri) {

        // Maps each xbrli:identifier element whose @scheme equals uri exactly to its text content.
        // The keys are elements, so two contexts with the same identifier value give two entries,
        // and each is compared separately later.
        Map map = new HashMap();
        int len = docs.length;
        for (int i = 0; i < len; i++) {
            Document document = docs[i];
            if (document != null) {
                // identifierタグを取得
                NodeList nl =
                    document.getElementsByTagNameNS("http://www.xbrl.org/2003/instance",
                                                    "identifier");
                for (int k = 0, nlen = nl.getLength(); k < nlen; k++) {
                    Element elem = (Element)nl.item(k);

                    // @schemeを取得
                    String entityScheme = elem.getAttributeNS(null, "scheme");
                    // 指定されたschemeのidentifierのみ
                    if (uri.equals(entityScheme)) {
                        String value = XMLUtils.getElementContent(elem);
                        map.put(elem,
                                value); // key:そのノード; value:中身
                    }
                }
            }
        }
        return map;
    }

    /**
     * @param facts UKCompaniesHouseRegisteredNumber のfactリスト
     * @param entityMap IdentifierのIdentifier リスト
     * @throws HMRCJointFilingException
     */
    private void checkCompanieshouseRegisteredNumber(List facts, Map entityMap)
            throws HMRCJointFilingException {

        /**
         * Instance Documentにidentifierタグが1つ以上存在する、自身のdocument内にタグ'CompaniesHouseRegisteredNumber'が存在しない場合のみerror
         *
         */
        int sizeCompanyID = entityMap.size();
        int sizeFacts = facts.size();
        // When no document holds a matching identifier, the registered-number rules are skipped
        // for every group.
        if (sizeCompanyID > 0) {

            // An identifier exists but this target group has no registered-number fact, so 1000 is
            // reported with item case 3312; the loop below then runs zero times.
            if (sizeFacts == 0) {
                // 必須項目削除 's error
                String[] strLog =
                    HMRCJointFilingContents.NECESSARY_ELEMENT_COMPANIES_HOUSE_REGISTERED_NUMBER_INFORMATION;
                int itemCase = 3312;
                String[] mesParam = { strLog[0], strLog[1], Integer.toString(itemCase), strLog[2] };
                int code = 1000;
                String message = mesCreator.createMessage(code, mesParam);
                Object[] args = { strLog[1], new Integer(itemCase), strLog[2] };
                notifyError(new HMRCJointFilingException(code, message, args));

            }
            for (int y = 0; y < sizeFacts; y++) {
                Element aFactElement = (Element)facts.get(y);

                String nil =
                    aFactElement.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance",
                                                "nil");

                // A nil fact keeps the empty value, and that value is compared against every
                // identifier.
                String transUri = null;
                String value = "";
                // @nilの値が"true"場合、値は空文字として比較する
                if (!"true".equals(nil)) {

                    /** Escapeとexcludeのcase */
                    boolean escape = false;
                    String escapeAttrValue = aFactElement.getAttributeNS(null, "escape");
                    if ("true".equals(escapeAttrValue) || "1".equals(escapeAttrValue)) {
                        escape = true;
                    }

                    if (escape == true) {
                        // Escaped content is compared as serialized markup, not as plain text.
                        value = getEscapedElementContent(aFactElement);
                    } else {
                        FormatValue format = getTransformationRuleWithNamespaceCheck(aFactElement);
                        transUri = format.localName;
                        value = getNonNumericElementContent(aFactElement);

                        /** 変換のcase */
                        if (transUri != null && transUri.length() > 0) {
                            // Null means 1005 was reported. That fact is skipped, but the
                            // remaining facts are still compared.
                            value = getTranslatedNonNumericValue(format, value, aFactElement);
                            if (value == null) {
                                // Error発生の場合、頭のほうに処理済み、処理中止
                                continue;
                            }
                        }
                    }
                }
                /**
                 * -----------------------------------------------------------------------------------
                 * identifierのvalueと同一ではないCheck
                 * ---------------------------------------------------------------------------------
                 */
                // すべてのidentifierのvalueと比較
                for (Map.Entry entry : (Set<Map.Entry>)entityMap.entrySet()) {
                    // Each fact is compared with every identifier, so each mismatching identifier
                    // yields its own 1004 error. Example: identifiers 'A1' and 'A2' with a fact
                    // 'A1' give one error, naming the context that holds 'A2'.
                    String otherUri = (String)entry.getValue();
                    // 内容が同じではない
                    if (!value.equals(otherUri)) {
                        // The context id is looked up only for the message. It stays null when the
                        // identifier is not inside xbrli:entity within xbrli:context.
                        Element ctx = getContextElement((Element)entry.getKey());
                        String contextID = null;
                        if (ctx != null) {
                            contextID = ctx.getAttributeNS(null, "id");
                        }
                        //error
                        String[] strLog =
                            HMRCJointFilingContents.NECESSARY_ELEMENT_COMPANIES_HOUSE_REGISTERED_NUMBER_INFORMATION;
                        int itemCase = 3316;
                        // Message 1004 lists the identifier value, its context id, the scheme and
                        // the fact value after the three table fields; args carry both the context
                        // and the fact element.
                        String[] mesParam =
                        { strLog[0], strLog[1], Integer.toString(itemCase), strLog[2], otherUri,
                          contextID, "http://www.companieshouse.gov.uk/", value };
                        int code = 1004;
                        String message = mesCreator.createMessage(code, mesParam);
                        Object[] args =
                        { strLog[1], new Integer(itemCase), strLog[2], ctx, aFactElement };
                        notifyError(new HMRCJointFilingException(code, message, args));

                    }

                }

            }
        }
    }

    /**
     * Returns the xbrli:context that is the grandparent of an identifier through xbrli:entity,
     * checking node type, local name and namespace at each of the two levels; otherwise returns
     * null.
     */
    private Element getContextElement(Element elem) {

        // entityタグ
        Node parent = elem.getParentNode();
        if (parent == null) {
            return null;
        }

        if (parent.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        if (!"entity".equals(parent.getLocalName())) {
            return null;
        }
        if (!"http://www.xbrl.org/2003/instance".equals(parent.getNamespaceURI())) {
            return null;
        }

        // contextタグ
        Node grandParent = parent.getParentNode();
        if (grandParent == null) {
            return null;
        }

        if (grandParent.getNodeType() != Node.ELEMENT_NODE) {
            return null;
        }
        if (!"context".equals(grandParent.getLocalName())) {
            return null;
        }
        if (!"http://www.xbrl.org/2003/instance".equals(grandParent.getNamespaceURI())) {
            return null;
        }

        return (Element)grandParent;
    }

    /**
     * Name属性、contextRef属性、unitRef属性、target属性の集合より, Hash Keyを作成する
     *
     * @param elem
     * @return name、contextRef、unitRef、target属性の集合
     */
    private final String getHashKeyForCheckingDuplicateElements(Element elem) {

        // Builds the duplicate-detection key: the name with its prefix resolved to a namespace,
        // then contextRef, unitRef and target, joined by '|'. Resolving the prefix makes 'a:Sales'
        // and 'b:Sales' one key when both prefixes bind the same URI. Example: '{ns}Sales|c1|GBP|'
        // for a fact without a target.
        String name = elem.getAttributeNS(null, "name");
        if (name != null && name.length() > 0) {
            String nameLocal;
            String nameNS;
            int index = name.indexOf(':');
            String prefix;
            if (index == -1) {
                prefix = "";
                nameLocal = name;
            } else {
                prefix = name.substring(0, index);
                nameLocal = name.substring(index + 1);
            }
            // An empty prefix is resolved as well. If no namespace is found, getUniversalName
            // returns the bare local name.
            nameNS = XMLUtils.getNamespaceURI(elem, prefix);
            name = getUniversalName(nameLocal, nameNS);
        }

        String contextRef = elem.getAttributeNS(null, "contextRef");

        String unitRef = elem.getAttributeNS(null, "unitRef");

        String target = elem.getAttributeNS(null, "target");

        StringBuffer sb = new StringBuffer();
        sb.append(name);
        sb.append('|');
        sb.append(contextRef);
        sb.append('|');
        sb.append(unitRef);
        sb.append('|');
        sb.append(target);

        return sb.toString();

    }

    /**
     * Returns the element name in "{URI}Local-Part" rule.
     *
     * @param localName
     * @param namespaceName
     * @return
     */
    private final String getUniversalName(String localName, String namespaceName) {

        // Forms '{uri}local'; a null or empty namespace yields only the local name.
        String universalName;
        if (namespaceName != null && namespaceName.length() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append("{");
            sb.append(namespaceName);
            sb.append("}");
            sb.append(localName);
            universalName = sb.toString();
        } else {
            universalName = localName;
        }
        return universalName;
    }

    /**
     * Groups nonFraction facts that are not inside tuples by
     * getHashKeyForCheckingDuplicateElements into duplicateCheckMap, whose values map each element
     * to its transformed value. Returns true when any key received a second element.
     */
    private final boolean isDuplicateNonFractions(List nonFractions,
                                                  HashMap duplicateCheckMap) throws HMRCJointFilingException {

        boolean isDuplicate = false;
        int size = nonFractions.size();

        for (int i = 0; i < size; i++) {
            Element elem = (Element)nonFractions.get(i);
            if (!isTupleChild(elem)) {

                // Facts whose transformation failed were already reported and are left out, so
                // they cannot trigger a duplicate error.
                String value = getTranslatedNumberItemValue(elem);
                if (value != null) { // 変換OK
                    String key = getHashKeyForCheckingDuplicateElements(elem);
                    if (duplicateCheckMap.containsKey(key)) { // 同じkeyの項目がすでに存在する
                        HashMap map = (HashMap)duplicateCheckMap.get(key);
                        map.put(elem, value);
                        // A second element under a key only marks a duplicate. Whether the values
                        // differ is decided later, in checkDuplicateNumericItems.
                        isDuplicate = true;
                    } else {
                        HashMap map = new HashMap();
                        map.put(elem, value);
                        duplicateCheckMap.put(key, map);
                    }
                }
            }
        }

        return isDuplicate;
    }

    /**
     * Returns Name, contextRef, unitRef and target attribute of the element.
     *
     * @param elem
     * @return
     */
    private final String[] getInlineXbrlElementAttribute(Element elem) {

        // Raw attribute texts for the message, in the order name, contextRef, unitRef, target.
        // Unlike in the hash key, the name prefix is not resolved.
        String target = elem.getAttributeNS(null, "target");
        String name = elem.getAttributeNS(null, "name");
        String contextRef = elem.getAttributeNS(null, "contextRef");
        String unitRef = elem.getAttributeNS(null, "unitRef");

        return new String[] { name, contextRef, unitRef, target };

    }

    /**
     * Works like isDuplicateNonFractions, but a fraction's value is 'numerator/denominator', built
     * from the transformed text of its single numerator and single denominator.
     */
    private final boolean isDuplicateFractions(List fractions,
                                               HashMap duplicateCheckMap) throws HMRCJointFilingException {

        boolean isDuplicate = false;
        int size = fractions.size();

        for (int i = 0; i < size; i++) {
            Element elem = (Element)fractions.get(i);
            // Tuple members are excluded, as they are for nonFraction facts.
            if (!isTupleChild(elem)) {

                // numerator 取得
                NodeList nl =
                    elem.getElementsByTagNameNS("http://www.xbrl.org/2003/instance",
                                                "numerator");
                // getElementsByTagNameNS searches all descendants. A fraction without exactly one
                // numerator, or without exactly one denominator, is skipped without a report.
                if (nl.getLength() != 1) {
                    continue;
                }

                Element numeratorElem = (Element)nl.item(0);

                // denominator 取得
                nl =
                    elem.getElementsByTagNameNS("http://www.xbrl.org/2003/instance",
                                                "denominator");

                if (nl.getLength() != 1) {
                    continue;
                }
                Element denominatorElem = (Element)nl.item(0);


                // The denominator is transformed only after the numerator succeeds, and the
                // fraction is dropped if either returns null.
                String numeratorValue = getTranslatedNumberItemValue(numeratorElem);
                if (numeratorValue != null) { // 変換OK

                    String denominatorValue = getTranslatedNumberItemValue(denominatorElem);
                    if (denominatorValue != null) { // 変換OK

                        // matches() requires the whole string to fit, so only an optional minus
                        // sign followed by digits passes: '-12' passes and '1.5' does not. A
                        // failing part is reported as 1005, but the fraction is still grouped
                        // below.
                        if (!numeratorValue.matches(REGULAR_EXPRESSION_NUMBER)) {
                            errorTransformationFailed(numeratorValue, elem);
                        }

                        if (!denominatorValue.matches(REGULAR_EXPRESSION_NUMBER)) {
                            errorTransformationFailed(denominatorValue, elem);
                        }

                        // Example: numerator '3' and denominator '4' give '3/4', which is compared
                        // as text with the other fractions under the same key.
                        String value = numeratorValue + "/" + denominatorValue;
                        String key = getHashKeyForCheckingDuplicateElements(elem);
                        if (duplicateCheckMap.containsKey(key)) { // 同じkeyの項目がすでに存在する
                            HashMap map = (HashMap)duplicateCheckMap.get(key);
                            map.put(elem, value);
                            isDuplicate = true;
                        } else {
                            HashMap map = new HashMap();
                            map.put(elem, value);
                            duplicateCheckMap.put(key, map);
                        }
                    }
                }
            }
        }

        return isDuplicate;
    }

    /**
     * True when the fact refers to a tuple through tupleRef, or has an inline XBRL tuple anywhere
     * among its element ancestors.
     */
    private boolean isTupleChild(Element elem) {

        if (elem.hasAttributeNS(null, "tupleRef")) {
            return true;
        }

        // Walks upward until the parent is no longer an element, which happens at the document
        // node.
        for (Node parent = elem.getParentNode(); (parent != null) && (parent.getNodeType() == Node.ELEMENT_NODE);
             parent = parent.getParentNode()) {
            if ("http://www.xbrl.org/2008/inlineXBRL".equals(parent.getNamespaceURI())) {
                String type = parent.getLocalName();
                if ("tuple".equals(type)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @param itemList
     * @param duplicateCheckMap
     */
    private void checkDuplicateNumericItems(List itemList,
                                            HashMap duplicateCheckMap) throws HMRCJointFilingException {

        // For every key holding two or more facts, compares each value as a string with the first
        // one iterated. Error 1002 with item case 3314 is reported when any value differs;
        // repeated equal values raise nothing.
        for (HashMap map : (Collection<HashMap>)duplicateCheckMap.values()) {
            if (map.size() > 1) {

                // 同じkeyの項目は１つ以上あり

                boolean isSameValue = true;
                boolean isFirst = true;
                String previousValue = null;

                // checkするエレメント
                Element lastElement = null;

                // 値・項目リスト
                StringBuffer values = new StringBuffer();

                Set entrys = map.entrySet();

                for (Iterator iter = entrys.iterator(); iter.hasNext(); ) {
                    Map.Entry entry = (Map.Entry)iter.next();
                    Element elem = (Element)entry.getKey();
                    // HashMap iteration order decides which element comes last, so the name,
                    // context and unit shown in the message come from one member of the group.
                    // Members share these by key and can differ only in the name prefix.
                    lastElement = elem;

                    String value = (String)entry.getValue();
                    if (isFirst) {
                        previousValue = value;
                        isFirst = false;
                    } else {
                        // A value unequal to the first marks the group, but the loop continues so
                        // that values collects every member.
                        if (!previousValue.equals(value)) {
                            isSameValue = false;
                        }
                        values.append(",");
                    }
                    // values lists each member's value in iteration order, comma separated, for
                    // example '100,250'.
                    values.append(value);
                }

                // Inline XBRLタグ項目リスト

                if (isSameValue == false) {

                    //checkするエレメント属性
                    String[] result = getInlineXbrlElementAttribute(lastElement);

                    //error duplicated elements
                    int itemCase = 3314;
                    // Constant section label for this message. args hand the whole
                    // element-to-value map to the handler.
                    String[] strLog = { "Computations/Accounts" };
                    String[] mesParam =
                    { result[0], Integer.toString(itemCase), strLog[0], result[1], result[2], values.toString() };
                    int code = 1002;
                    String message = mesCreator.createMessage(code, mesParam);
                    Object[] args = { result[0], new Integer(itemCase), strLog[0], map };
                    notifyError(new HMRCJointFilingException(code, message, args));
                }

            }
        }
    }

    /**
     * Returns the text of a non-numeric fact as a reader sees it. Text and CDATA are concatenated
     * in document order, each br element becomes a newline, and any element named exclude is
     * omitted along with its content.
     */
    public static String getNonNumericElementContent(Element elem) {

        StringBuffer sb = new StringBuffer();
        getNonNumericElementContentSub(elem, sb);

        return sb.toString();
    }

    private static void getNonNumericElementContentSub(Node elem, StringBuffer sb) {

        switch (elem.getNodeType()) {
        case Node.ELEMENT_NODE:
            // Local names are tested without the namespace, so a br or exclude element counts
            // whatever its namespace.
            if ("br".equals(elem.getLocalName())) {
                sb.append("\n");
            } else if (!"exclude".equals(elem.getLocalName())) {
                NodeList nl = elem.getChildNodes();
                for (int i = 0, len = nl.getLength(); i < len; i++) {
                    getNonNumericElementContentSub(nl.item(i), sb);
                }
            }
            break;
        // Comments, processing instructions and other node types add nothing to the result.
        case Node.CDATA_SECTION_NODE:
        case Node.TEXT_NODE:
            sb.append(elem.getNodeValue());
            break;
        }
    }

    /**
     * Converts full-width digits and separators, then reads the era-based date with
     * translateWarekiToSeireki; the steps are the same as in translateGYearMonthJpType.
     */
    public static String translateDateLongJpType(String pTarget) {
        String pTemp = "";
        String pTransform = "";
        //半角文字の変換
        pTemp = pTarget;
        pTransform = translateZenkaku2Hankaku(pTemp);
        //日付の変換


        pTransform = translateWarekiToSeireki(pTransform);
        //戻り値をセット
        return pTransform;
    }

    /**
     * Copies the string character by character. Full-width digits U+FF10 to U+FF19, the full-width
     * comma and the full-width period are mapped to their ASCII forms, and every other character
     * passes through.
     */
    public static String translateZenkaku2Hankaku(String pTarget) {
        int wIntChar = 0;
        char wCharTarget;
        String wStrReplace = "";
        int wIntLoop = 0;
        //1文字づつ処理
        for (wIntLoop = 0; wIntLoop < pTarget.length(); wIntLoop++) {
            wCharTarget = pTarget.charAt(wIntLoop);
            if (0xff10 <= wCharTarget && wCharTarget <= 0xff19) {
                // 全角数字を半角数字に変換する
                wIntChar = wCharTarget;
                // Offset arithmetic: full-width '３' is 0xFF13, and 0xFF13 - 0xFF10 + 0x30 = 0x33,
                // which is the ASCII digit '3'.
                wCharTarget = (char)(wIntChar - 0xFF10 + 0x0030);
                wStrReplace = wStrReplace + wCharTarget;
            } else if (wCharTarget == '，') {
                wStrReplace = wStrReplace + ",";
            } else if (wCharTarget == '．') {
                wStrReplace = wStrReplace + ".";
            }


            else {
                // その他の文字はそのまま文字列にくっつけて次へ
                wStrReplace = wStrReplace + wCharTarget;
            }
        }
        //戻り値をセット
        return wStrReplace;
    }

    /**
     * Parses era text, then year, '年', month, '月', day and an optional '日', producing
     * 'year-month-day' or 'year-month'. The era base year comes from translateNengouToSeireki. The
     * two-character era form is tested before the one-character form, so the longer match wins.
     */
    public static String translateWarekiToSeireki(String pObject) {
        String ERA_REG_SHOWA =
            "(明|大|昭|平).*"; // 明治、大正、昭和、平成と、変換の対象としてよいものが書いてある
        String ERA_REG_CHINESE =
            "(明治|大正|昭和|平成).*"; // 明治、大正、昭和、平成と、変換の対象としてよいものが書いてある
        Pattern p_showa = Pattern.compile(ERA_REG_SHOWA);
        Pattern p_chinese = Pattern.compile(ERA_REG_CHINESE);
        // matches() must cover the whole input, but the trailing '.*' makes each pattern test only
        // the start of the string.
        Matcher matcher_showa = p_showa.matcher(pObject);
        Matcher matcher_chinese = p_chinese.matcher(pObject);
        int wNengou = 0;
        String wNen = "";
        String wSeirekiNen = "";
        String wTuki = "";
        String wHi = "";
        String wReturn = "";
        //処理フラグ
        int wIntFlag = 0;
        //ループ用カウンタ
        int wIntLoop = 0;
        //年号を変換
        if (matcher_chinese.matches() == true) {
            //年号を取得
            wNen = pObject.substring(0, 2);
            //年号から西暦に換算
            wNengou = translateNengouToSeireki(wNen);
        } else if (matcher_showa.matches() == true) {
            //年号を取得
            wNen = pObject.substring(0, 1);
            //年号から西暦に換算
            wNengou = translateNengouToSeireki(wNen);
        }

        //初期値をセット
        wIntFlag = 1;
        //年号分の文字は読み飛ばす
        wIntLoop = wNen.length();
        //情報を抽出
        for (wIntLoop = wNen.length(); wIntLoop < pObject.length(); wIntLoop++) {

            // Three-state scan. State 1 collects year characters until '年', state 2 collects month
            // characters until '月', and state 3 collects day characters until '日'. Each marker
            // advances the state and is not copied, and everything after the third marker is
            // ignored.
            if (wIntFlag == 1 && pObject.charAt(wIntLoop) != '年') {
                wSeirekiNen = wSeirekiNen + pObject.charAt(wIntLoop);
            } else if (wIntFlag == 2 && pObject.charAt(wIntLoop) != '月') {
                wTuki = wTuki + pObject.charAt(wIntLoop);
            } else if (wIntFlag == 3 && pObject.charAt(wIntLoop) != '日') {
                wHi = wHi + pObject.charAt(wIntLoop);
            } else {
                if (wIntFlag == 1 && pObject.charAt(wIntLoop) == '年' ||
                    wIntFlag == 2 && pObject.charAt(wIntLoop) == '月' ||
                    wIntFlag == 3 && pObject.charAt(wIntLoop) == '日') {
                    wIntFlag++;
                }
            }
        }

        // The year character '元' is read as year 1 before conversion.
        if (wSeirekiNen.equals("元")) {
            wSeirekiNen = "1";
        }

        //年を整数型に変換
        int wInt_wSeirekiNen = 0;
        int wInt_wNengou = 0;
        int wInt_wSeirekiYear = 0;
        wInt_wNengou = wNengou;

        // parseInt throws NumberFormatException when the year text is not a plain integer, for
        // example when it still contains spaces.
        wInt_wSeirekiNen = Integer.parseInt(wSeirekiNen);
        // Era year n maps to base + n - 1: with base 1989 and year text '3', the result is 3 +
        // 1989 - 1 = 1991. Month and day are copied as written, with no zero padding.
        wInt_wSeirekiYear = wInt_wSeirekiNen + wInt_wNengou - 1;
        //戻り値をセット
        wReturn = "";
        // No day text means a year-month value, so the output has only two parts.
        if (wHi == null || wHi.length() == 0) {
            wReturn = wInt_wSeirekiYear + "-" + wTuki;
        } else {
            wReturn = wInt_wSeirekiYear + "-" + wTuki + "-" + wHi;
        }

        return wReturn;
    }

    /**
     * Returns the base year for a full two-character or a single-character era name, and 0 for
     * anything else.
     */
    public static int translateNengouToSeireki(String pStrNengou) {
        //戻り値
        int wReturn = 0;

        if (pStrNengou.equals("明治") || pStrNengou.equals("明")) {
            wReturn = 1868;
        } else if (pStrNengou.equals("大正") || pStrNengou.equals("大")) {
            wReturn = 1912;
        } else if (pStrNengou.equals("昭和") || pStrNengou.equals("昭")) {
            wReturn = 1926;
        } else if (pStrNengou.equals("平成") || pStrNengou.equals("平")) {
            wReturn = 1989;
        }

        return wReturn;
    }

    /**
     * Same conversion path as translateDateLongJpType; the year-month form results when the input
     * has no day text.
     */
    public static String translateGYearMonthJpType(String pTarget) {

        String pTemp = ""; //一時保存用
        String pTransform = "";
        //半角文字の変換
        pTemp = pTarget;
        pTransform = translateZenkaku2Hankaku(pTemp);
        //日付の変換
        pTransform = translateWarekiToSeireki(pTransform);
        //戻り値をセット
        return pTransform;
    }

    /**
     * Full-width normalization followed by translateJpSeirekiToSeireki, for dates already written
     * with a Western year.
     */
    public static String translateDateLongJpgType(String pTarget) {
        String pTemp = ""; //一時保存用
        String pTransform = "";
        //半角文字の変換
        pTemp = pTarget;
        pTransform = translateZenkaku2Hankaku(pTemp);
        //日付の変換
        pTransform = translateJpSeirekiToSeireki(pTransform);
        //戻り値をセット
        return pTransform;
    }

    /**
     * Uses the same three-state scan as translateWarekiToSeireki, but copies the year text into
     * the result unchanged, with no era lookup or arithmetic.
     */
    public static String translateJpSeirekiToSeireki(String pObject) {
        String wSeirekiNen = "";
        String wTuki = "";
        String wHi = "";
        String wReturn = "";
        //処理フラグ
        int wIntFlag = 0;
        //ループ用カウンタ
        int wIntLoop = 0;
        //初期値をセット
        wIntFlag = 1;
        //情報を抽出
        for (wIntLoop = 0; wIntLoop < pObject.length(); wIntLoop++) {

            if (wIntFlag == 1 && pObject.charAt(wIntLoop) != '年') {
                wSeirekiNen = wSeirekiNen + pObject.charAt(wIntLoop);
            } else if (wIntFlag == 2 && pObject.charAt(wIntLoop) != '月') {
                wTuki = wTuki + pObject.charAt(wIntLoop);
            } else if (wIntFlag == 3 && pObject.charAt(wIntLoop) != '日') {
                wHi = wHi + pObject.charAt(wIntLoop);
            } else {
                if (wIntFlag == 1 && pObject.charAt(wIntLoop) == '年' ||
                    wIntFlag == 2 && pObject.charAt(wIntLoop) == '月' ||
                    wIntFlag == 3 && pObject.charAt(wIntLoop) == '日') {
                    wIntFlag++;
                }
            }
        }
        //戻り値をセット
        wReturn = "";
        // The output is 'year-month' when no day text was read, and 'year-month-day' otherwise.
        if (wHi == null || wHi.length() == 0) {
            wReturn = wSeirekiNen + "-" + wTuki;
        } else {
            wReturn = wSeirekiNen + "-" + wTuki + "-" + wHi;
        }
        return wReturn;
    }

    /**
     * Year-month counterpart of translateDateLongJpgType, running the same two steps.
     */
    public static String translateGYearMonthJpgType(String pTarget) {
        String pTemp = ""; //一時保存用
        String pTransform = "";
        //半角文字の変換
        pTemp = pTarget;
        pTransform = translateZenkaku2Hankaku(pTemp);
        //日付の変換
        pTransform = translateJpSeirekiToSeireki(pTransform);
        //戻り値をセット
        return pTransform;
    }

    /**
     * '円'を小数点に変換し、半角数字と小数点以外の文字を除去する
     */
    public static String translateMonetaryIntegerDecimalSeparatedType(String str) {
        // Turns '円' into a decimal point and keeps only ASCII digits and points. Full-width digits
        // are not normalized in this method, so they are dropped.
        String wTransform = "";
        wTransform = translateYen2Period(str);
        wTransform = translateNumOnly(wTransform);
        return wTransform;
    }

    /**
      * <p>A function which generates a number string from a Japanese monetary string.</p>
      * <p>1.Transform full width numerals, commas and periods into half width ones.</p>
      * <p>2.Transform a '円' into a decimal point(".").</p>
      * <p>3.Remove all the characters which are neither a decimal point nor a half width numeral.</p>
      * @param str string value to transform
      * @return the transformed string
      */
    public static String translateMonetaryIntegerDecimalSeparatedJpType(String str) {
        // Japanese variant in which full-width normalization runs first, so full-width digits
        // survive the filters. Example: '１２円５０' becomes '12円50' and then '12.50'.
        String wTemp = ""; //一時保存用
        String wTransform = "";
        //半角文字の変換
        wTemp = str;
        wTransform = translateZenkaku2Hankaku(wTemp);
        //金額の変換
        wTransform = translateYen2Period(wTransform);
        wTransform = translateNumOnly(wTransform);
        //戻り値をセット


        return wTransform;
    }

    /**
     * 日本円を表す記号'円'を小数点ピリオドへ変換し、半角数字以外の文字を除去する
     */
    public static String translateYen2Period(String str) {
        // Keeps ASCII digits, turns each '円' into '.', and drops everything else, including
        // existing points and commas. Example: '1,234円56' gives '1234.56'.
        char ch;
        int loop;
        int i;

        StringBuffer nstr = new StringBuffer();
        for (i = 0, loop = str.length(); i < loop; i++) {
            ch = str.charAt(i);
            if ('0' <= ch && ch <= '9') { //半角数字
                nstr.append(ch);
            } else if (ch == '円') {
                nstr.append('.');
            }

        }
        return nstr.toString();
    }

    /**
     * 半角数字と小数点以外の文字を除去する
     */
    public static String translateNumOnly(String str) {
        // Keeps ASCII digits and '.', drops every other character, and leaves the order of the
        // kept characters unchanged.
        char ch;
        int loop;
        int i;

        StringBuffer nstr = new StringBuffer();

        for (i = 0, loop = str.length(); i < loop; i++) {
            ch = str.charAt(i);
            if (('0' <= ch && ch <= '9') || ch == '.') { //半角数字及び小数点以外を除去
                nstr.append(ch);
            }
        }
        return nstr.toString();
    }

    /**
     * Fallback handler that writes each report to standard error with its severity tag. None of
     * its methods throws, so with this handler notifyError never interrupts validation, while
     * notifyFatalError still throws afterwards.
     */
    private class DefaultErrorHandler implements HMRCJointFilingErrorHandler {
        /**
         * Method for error
         */
        public void error(HMRCJointFilingException jex) {
            System.err.println("[ERROR] " + jex.getMessage());
        }

        public void fatalError(HMRCJointFilingException jex) {
            System.err.println("[FATAL ERROR] " + jex.getMessage());
        }

        public void warning(HMRCJointFilingException jex) {
            System.err.println("[WARNING] " + jex.getMessage());
        }

        public void information(HMRCJointFilingException jex) {
            System.err.println("[INFORMATION] " + jex.getMessage());
        }

        public void message(String str) {

            System.err.println("[MESSAGE] " + str);
        }
    }


    /**
     * Fills dimMemMap with the members whose use in a context triggers the name and description
     * checks. Loop bounds are exclusive, so 'i < 11' yields members 1 to 10. Names are literal
     * prefixed strings matched against the raw explicitMember text, so a document that binds
     * another prefix to the same namespace finds no entry and is not checked.
     */
    private void createDimRelation() {
        Set hSet;

        hSet = new HashSet();
        // Acquisitions
        for (int i = 1; i < 11; i++) {
            hSet.add("uk-gaap:Acquisition" + i);
        }
        dimMemMap.put("uk-gaap:AcquisitionsDimension", hSet);

        hSet = new HashSet();
        // Associates
        for (int i = 1; i < 31; i++) {
            hSet.add("uk-gaap:Associate" + i);
        }
        dimMemMap.put("uk-gaap:AssociatesDimension", hSet);
        // The consolidation dimension reuses the associates Set object, so both dimensions accept
        // the same associate members.
        dimMemMap.put("uk-gaap:ConsolidationDimension", hSet);

        hSet = new HashSet();
        // Business Segments
        for (int i = 1; i < 31; i++) {
            hSet.add("uk-gaap:BusinessSegment" + i);
        }
        dimMemMap.put("uk-gaap:BusinessSegmentsDimension", hSet);

        hSet = new HashSet();
        // Disposals
        for (int i = 1; i < 11; i++) {
            hSet.add("uk-gaap:Disposal" + i);
        }
        dimMemMap.put("uk-gaap:DisposalsDimension", hSet);

        hSet = new HashSet();
        // Joint-ventures
        for (int i = 1; i < 31; i++) {
            hSet.add("uk-gaap:Joint-venture" + i);
        }
        dimMemMap.put("uk-gaap:Joint-venturesDimension", hSet);

        hSet = new HashSet();
        // Other participating interests/investments
        for (int i = 1; i < 6; i++) {
            hSet.add("uk-gaap:OtherInvestment" + i);
            // Both member series share this dimension, five members each.
            hSet.add("uk-gaap:OtherParticipatingInterest" + i);
        }
        dimMemMap.put("uk-gaap:OtherParticipatingInterestsOrInvestmentsDimension", hSet);

        hSet = new HashSet();
        // Pension schemes
        for (int i = 1; i < 9; i++) {
            hSet.add("uk-gaap:PensionScheme" + i);
            if (i < 5) {
                // The medical-scheme series stops at 4, while pension schemes run to 8.
                hSet.add("uk-gaap:Post-employmentMedicalScheme" + i);
            }
        }
        dimMemMap.put("uk-gaap:PensionSchemesDimension", hSet);

        hSet = new HashSet();
        // Share-based payment schemes
        for (int i = 1; i < 9; i++) {
            hSet.add("uk-gaap:Share-basedScheme" + i);
        }
        dimMemMap.put("uk-gaap:Share-basedPaymentSchemesDimension", hSet);

        hSet = new HashSet();
        // Subsidiaries
        for (int i = 1; i < 31; i++) {
            hSet.add("uk-gaap:Subsidiary" + i);
            if (i < 11) {
                hSet.add("uk-gaap:Quasi-subsidiary" + i);
            }
        }
        dimMemMap.put("uk-gaap:SubsidiariesDimension", hSet);

        hSet = new HashSet();
        // Associate/related parties
        for (int i = 1; i < 51; i++) {
            hSet.add("uk-ifrs:Associate" + i);
        }
        dimMemMap.put("uk-ifrs:AssociatesDimension", hSet);
        dimMemMap.put("uk-ifrs:RelatedPartiesDimension", hSet);

        hSet = new HashSet();
        // Joint-venture/related parties
        for (int i = 1; i < 51; i++) {
            hSet.add("uk-ifrs:Joint-venture" + i);
        }
        dimMemMap.put("uk-ifrs:Joint-venturesDimension", hSet);
        dimMemMap.put("uk-ifrs:RelatedPartiesDimension", hSet);

        hSet = new HashSet();
        // Major Customers
        for (int i = 1; i < 13; i++) {
            hSet.add("uk-ifrs:MajorCustomer" + i);
        }
        dimMemMap.put("uk-ifrs:MajorCustomersDimension", hSet);

        hSet = new HashSet();
        // Pension schemes
        for (int i = 1; i < 11; i++) {
            hSet.add("uk-ifrs:PensionScheme" + i);
            if (i < 5) {
                hSet.add("uk-ifrs:Post-employmentMedicalScheme" + i);
            }
        }
        dimMemMap.put("uk-ifrs:PensionSchemesDimension", hSet);

        hSet = new HashSet();
        // Products and Services
        for (int i = 1; i < 13; i++) {
            hSet.add("uk-ifrs:ProductService" + i);
        }
        dimMemMap.put("uk-ifrs:ProductsAndServicesDimension", hSet);

        hSet = new HashSet();
        // Reportable operating segments
        for (int i = 1; i < 21; i++) {
            hSet.add("uk-ifrs:ReportableOperatingSegment" + i);
        }
        dimMemMap.put("uk-ifrs:OperatingSegmentsDimension", hSet);

        hSet = new HashSet();
        // Share-based payment schemes
        for (int i = 1; i < 9; i++) {
            hSet.add("uk-ifrs:Share-basedScheme" + i);
        }
        dimMemMap.put("uk-ifrs:Share-basedPaymentSchemesDimension", hSet);

        hSet = new HashSet();
        // Business combinations
        for (int i = 1; i < 11; i++) {
            hSet.add("uk-ifrs:SpecificBusinessCombination" + i);
        }
        dimMemMap.put("uk-ifrs:BusinessCombinationsDimension", hSet);

        hSet = new HashSet();
        // Continuing and discontinued operations
        for (int i = 1; i < 9; i++) {
            hSet.add("uk-ifrs:SpecificDiscontinuedOperation" + i);
            hSet.add("uk-ifrs:SpecificDisposalGroupHeldForSale" + i);

        }
        dimMemMap.put("uk-ifrs:ContinuingAndDiscontinuedOperationsDimension", hSet);


        hSet = new HashSet();
        // Subsidiaries/related parties
        for (int i = 1; i < 51; i++) {
            hSet.add("uk-ifrs:Subsidiary" + i);
        }
        dimMemMap.put("uk-ifrs:SubsidiariesDimension", hSet);
        dimMemMap.put("uk-ifrs:RelatedPartiesDimension", hSet);

        hSet = new HashSet();
        // Entity officers
        for (int i = 1; i < 41; i++) {
            hSet.add("uk-bus:Director" + i);
            // Directors run from 1 to 40 and partners from 1 to 20 in the same set.
            if (i < 21) {
                hSet.add("uk-bus:PartnerLLP" + i);
            }
        }
        // Unnumbered officer roles are added after the numbered directors and partners.
        hSet.add("uk-bus:Chairman");
        hSet.add("uk-bus:ChiefExecutive");
        hSet.add("uk-bus:ChairmanChiefExecutive");
        hSet.add("uk-bus:ChiefPartnerLimitedLiabilityPartnership");

        hSet.add("uk-bus:CompanySecretary");
        hSet.add("uk-bus:CompanySecretaryDirector");


        dimMemMap.put("uk-bus:EntityOfficersDimension", hSet);

        hSet = new HashSet();
        for (int i = 1; i < 6; i++) {
            hSet.add("uk-bus:OrdinaryShareClass" + i);
            hSet.add("uk-bus:PreferenceShareClass" + i);
        }

        dimMemMap.put("uk-bus:ShareClassesDimension", hSet);

        hSet = new HashSet();
        for (int i = 1; i < 4; i++) {
            hSet.add("uk-bus:JointAgent" + i);
        }
        hSet.add("uk-bus:PrincipalAgent");
        dimMemMap.put("uk-bus:ThirdPartyAgentStatusDimension", hSet);

        hSet = new HashSet();
        for (int i = 1; i < 41; i++) {
            hSet.add("uk-char:Trustee" + i);
        }

        hSet.add("uk-char:ChairTrustees");
        hSet.add("uk-char:ChiefExecutiveCharity");

        dimMemMap.put("uk-char:TrusteesOfficersDimension", hSet);
    }

    /**
     * Fills dimNameMap with the name concepts required in a context that uses a listed member.
     * Facts must carry these same prefixed strings in their name attributes once trailing digits
     * are stripped.
     */
    private void createDimNameRelation() {
        Set hSet;

        hSet = new HashSet();
        // Acquisitions
        hSet.add("uk-gaap:NameAcquisition");
        dimNameMap.put("uk-gaap:AcquisitionsDimension", hSet);

        hSet = new HashSet();
        // Associates
        hSet.add("uk-gaap:NameAssociate");
        dimNameMap.put("uk-gaap:AssociatesDimension", hSet);
        dimNameMap.put("uk-gaap:ConsolidationDimension", hSet);

        hSet = new HashSet();
        // Business Segments
        hSet.add("uk-gaap:NameBusinessSegment");

        dimNameMap.put("uk-gaap:BusinessSegmentsDimension", hSet);

        hSet = new HashSet();
        // Disposals
        hSet.add("uk-gaap:NameOrDescriptionDisposal");

        dimNameMap.put("uk-gaap:DisposalsDimension", hSet);

        hSet = new HashSet();
        // Joint-ventures
        hSet.add("uk-gaap:NameJoint-venture");

        dimNameMap.put("uk-gaap:Joint-venturesDimension", hSet);

        hSet = new HashSet();
        // Other participating interests/investments
        hSet.add("uk-gaap:NameOtherParticipatingInterestOrInvestment");

        dimNameMap.put("uk-gaap:OtherParticipatingInterestsOrInvestmentsDimension", hSet);

        hSet = new HashSet();
        // Pension schemes
        hSet.add("uk-gaap:NameDefinedContributionScheme");
        // Both pension name concepts are required, because each entry of the set is checked
        // separately.
        hSet.add("uk-gaap:NameDefinedBenefitScheme");

        dimNameMap.put("uk-gaap:PensionSchemesDimension", hSet);

        hSet = new HashSet();
        // Share-based payment schemes
        hSet.add("uk-gaap:NameShare-basedArrangement");

        dimNameMap.put("uk-gaap:Share-basedPaymentSchemesDimension", hSet);

        hSet = new HashSet();
        // Subsidiaries
        hSet.add("uk-gaap:NameSubsidiary");

        dimNameMap.put("uk-gaap:SubsidiariesDimension", hSet);

        hSet = new HashSet();
        // Associate/related parties

        hSet.add("uk-ifrs:NameAssociate");
        dimNameMap.put("uk-ifrs:AssociatesDimension", hSet);
        dimNameMap.put("uk-ifrs:RelatedPartiesDimension", hSet);

        hSet = new HashSet();
        // Joint-venture/related parties
        hSet.add("uk-ifrs:NameJoint-venture");
        dimNameMap.put("uk-ifrs:Joint-venturesDimension", hSet);
        dimNameMap.put("uk-ifrs:RelatedPartiesDimension", hSet);

        hSet = new HashSet();
        // Major Customers
        hSet.add("uk-ifrs:NameIndividualSegmentMember");
        // The same concept serves several segment-style dimensions, each holding it in its own
        // Set.
        dimNameMap.put("uk-ifrs:MajorCustomersDimension", hSet);

        hSet = new HashSet();
        // Pension schemes
        hSet.add("uk-ifrs:NameDefinedContributionScheme");
        hSet.add("uk-ifrs:NameDefinedBenefitScheme");
        dimNameMap.put("uk-ifrs:PensionSchemesDimension", hSet);

        hSet = new HashSet();
        // Products and Services
        hSet.add("uk-ifrs:NameIndividualSegmentMember");
        dimNameMap.put("uk-ifrs:ProductsAndServicesDimension", hSet);


        hSet = new HashSet();
        // Reportable operating segments
        hSet.add("uk-ifrs:NameIndividualSegmentMember");
        dimNameMap.put("uk-ifrs:OperatingSegmentsDimension", hSet);

        hSet = new HashSet();
        // Share-based payment schemes
        hSet.add("uk-ifrs:NameShare-basedPaymentArrangement");
        dimNameMap.put("uk-ifrs:Share-basedPaymentSchemesDimension", hSet);


        hSet = new HashSet();
        // Business combinations
        hSet.add("uk-ifrs:NameOfAcquiree");
        dimNameMap.put("uk-ifrs:BusinessCombinationsDimension", hSet);


        hSet = new HashSet();
        // Continuing and discontinued operations
        hSet.add("uk-ifrs:DescriptionNon-currentAssetOrDisposalGroup");

        dimNameMap.put("uk-ifrs:ContinuingAndDiscontinuedOperationsDimension", hSet);


        hSet = new HashSet();
        // Subsidiaries/related parties
        hSet.add("uk-ifrs:NameSubsidiary");
        dimNameMap.put("uk-ifrs:SubsidiariesDimension", hSet);
        dimNameMap.put("uk-ifrs:RelatedPartiesDimension", hSet);

        hSet = new HashSet();
        // Entity officers
        hSet.add("uk-bus:NameEntityOfficer");

        dimNameMap.put("uk-bus:EntityOfficersDimension", hSet);

        hSet = new HashSet();
        hSet.add("uk-bus:DescriptionShareType");

        dimNameMap.put("uk-bus:ShareClassesDimension", hSet);

        hSet = new HashSet();
        hSet.add("uk-bus:NameThirdPartyAgent");
        dimNameMap.put("uk-bus:ThirdPartyAgentStatusDimension", hSet);

        hSet = new HashSet();
        hSet.add("uk-char:NameTrustee");
        dimNameMap.put("uk-char:TrusteesOfficersDimension", hSet);
    }


    /**
     * Fills dimDescMap for the dimensions that also need description facts. Dimensions absent here
     * skip the description part of checkContextDimension.
     */
    private void createDimDescriptionRelation() {
        Set hSet;

        hSet = new HashSet();

        // Business Segments

        hSet.add("uk-gaap:DescriptionBusinessSegment");

        dimDescMap.put("uk-gaap:BusinessSegmentsDimension", hSet);

        hSet = new HashSet();

        // Other participating interests/investments

        hSet.add("uk-gaap:DescriptionOtherParticipatingInterestOrInvestment");

        dimDescMap.put("uk-gaap:OtherParticipatingInterestsOrInvestmentsDimension", hSet);

        hSet = new HashSet();

        // Pension schemes

        hSet.add("uk-gaap:DescriptionContributionScheme");
        hSet.add("uk-gaap:DescriptionDefinedBenefitScheme");
        dimDescMap.put("uk-gaap:PensionSchemesDimension", hSet);


        hSet = new HashSet();

        // Share-based payment schemes

        hSet.add("uk-gaap:DescriptionShare-basedArrangement");
        dimDescMap.put("uk-gaap:Share-basedPaymentSchemesDimension", hSet);


        hSet = new HashSet();

        // Pension schemes

        hSet.add("uk-ifrs:DescriptionContributionScheme");
        hSet.add("uk-ifrs:DescriptionDefinedBenefitScheme");
        dimDescMap.put("uk-ifrs:PensionSchemesDimension", hSet);

        hSet = new HashSet();

        // Continuing and discontinued operations

        hSet.add("uk-ifrs:DescriptionFactsCircumstancesSaleOrExpectedDisposal");

        dimDescMap.put("uk-ifrs:ContinuingAndDiscontinuedOperationsDimension", hSet);

    }


    /**
     *
     * @param contextRef
     * @param facts
     * @return
     */
    private List getFactHavingContextRef(String contextRef, List facts) {
        // Returns the facts whose contextRef attribute equals contextRef exactly, in list order.
        List ans = new ArrayList();

        for (int i = 0, n = facts.size(); i < n; i++) {
            Element e = (Element)facts.get(i);
            if (contextRef.equals(e.getAttributeNS(null, "contextRef"))) {
                ans.add(e);
            }
        }

        return ans;
    }

    /**
     *
     * @param contextList Contextリスト
     * @param facts Facts リスト
     * @throws HMRCJointFilingException
     */
    private void checkContextDimension(List contextList, List facts) throws HMRCJointFilingException {
        // For every context, each explicitMember whose dimension and member appear in dimMemMap
        // requires the facts using that context to include every name listed in dimNameMap and
        // dimDescMap for the dimension. Misses are held as 1003 errors under keys from
        // setAppreardDimensionMapValue and are dropped if the same key was satisfied in any
        // context. The remaining errors are notified at the end.
        int len, len2, j;
        String contextID;
        boolean found;
        Element e, e2;
        Set hSet;
        String value1, dimNS, dimKey;

        // Pending errors, keyed '<key>_<n>' with n from 1 to 50. Each miss takes the first free
        // slot, so one key holds at most 50 errors and any later ones are discarded.
        Map errMap = new HashMap();


        len = contextList.size();

        // Per-call state seeded by createAppearedDimensionMap, so outcomes from one target group
        // do not carry into the next.
        HashMap appreardDimensionMap = new HashMap();

        // Keys for which some required fact was found; their pending errors are removed before
        // notification.
        Set existExistCorrectSet = new HashSet();

        // 初期化
        createAppearedDimensionMap(appreardDimensionMap);
        for (int k = 0; k < len; k++) {
            e = (Element)contextList.get(k);

            //////// Context dimension 用 (S) -Works on this refer to each context.
            NodeList explicitMemberNodeList =
                e.getElementsByTagNameNS("http://xbrl.org/2006/xbrldi", "explicitMember");

            if (explicitMemberNodeList != null) {
                len2 = explicitMemberNodeList.getLength();
                // A context without explicit members has nothing to check.
                if (len2 == 0)
                    continue;

                for (j = 0; j < len2; j++) {
                    e2 = (Element)explicitMemberNodeList.item(j);
                    dimNS = e2.getAttributeNS(null, "dimension");
                    // Both the dimension attribute and the member text are used verbatim, prefix
                    // included, as map keys.
                    dimKey = XMLUtils.getElementContent(e2);

                    // Dimensions missing from dimMemMap, and members outside the listed set, are
                    // passed over.
                    hSet = (Set)dimMemMap.get(dimNS);
                    // 定義外は検証しない
                    if (hSet != null && hSet.contains(dimKey)) {

                        // The context id links the context to its facts through their contextRef
                        // attribute.
                        contextID = e.getAttributeNS(null, "id");


                        // <dimension> ... </dimension>と<ix:nonNumeric name="***"></ix:nonNumeric>が存在すること。
                        List relatedFact = getFactHavingContextRef(contextID, facts);


                        Set cdnm = (Set)dimNameMap.get(dimNS);
                        if (cdnm != null) {
                            for (String etn : (Set<String>)cdnm) {
                                found = false;


                                // 1：該当のNumber項目
                                for (int index = 0, rSize = relatedFact.size(); index < rSize; index++) {
                                    Element ee = (Element)relatedFact.get(index);
                                    value1 = ee.getAttributeNS(null, "name");
                                    // Trailing digits are stripped from fact names before
                                    // comparison, so 'uk-gaap:NameSubsidiary3' satisfies
                                    // 'uk-gaap:NameSubsidiary'.
                                    value1 = removeIntFromString(value1);

                                    if (etn.equals(value1)) {
                                        found = true;
                                        break;
                                    }
                                }

                                // A miss builds its 1003 error now, but notification is deferred
                                // until every context has been seen.
                                if (found == false) {

                                    int itemCase = 3315;
                                    String[] strLog = { "Accounts" };
                                    String[] mesParam =
                                    { dimKey, Integer.toString(itemCase), strLog[0], etn, dimNS, contextID };
                                    int code = 1003;
                                    String message = mesCreator.createMessage(code, mesParam);
                                    Object[] args = { etn, new Integer(itemCase), strLog[0], e };

                                    // The document's system id travels with the error so the
                                    // handler can tell which file holds the context.
                                    String countKey = getSystemId(e);

                                    HMRCJointFilingException ex = new HMRCJointFilingException(code, message, args, countKey);

                                    // exist, not-correct
                                    String exist_not_key =
                                        setAppreardDimensionMapValue(appreardDimensionMap, dimNS,
                                                                     removeIntFromString(dimKey),
                                                                     EXIST_VALUE_NOT_CORRECT);

                                    // An empty key means the miss is not recorded at all. That key
                                    // is returned when the entry is already marked correct or when
                                    // no branch of setAppreardDimensionMapValue applies.
                                    if (exist_not_key.length() != 0) {
                                        for (int i = 1; i < 51; i++) {
                                            if (!errMap.containsKey(exist_not_key + "_" + i)) {
                                                errMap.put(exist_not_key + "_" + i, ex);
                                                break;
                                            }
                                        }
                                    }


                                } else {

                                    // exist, correct
                                    String exist_correct_key =
                                        setAppreardDimensionMapValue(appreardDimensionMap, dimNS,
                                                                     removeIntFromString(dimKey),
                                                                     EXIST_VALUE_CORRECT);
                                    // A found name registers its key even when another required
                                    // name for the same context is missing, and that registration
                                    // later removes the pending misses under the key.
                                    existExistCorrectSet.add(exist_correct_key);


                                }
                            }

                        }

                        // Description concepts are checked the same way as names, for the
                        // dimensions that dimDescMap covers.
                        Set cdnm_desc = (Set)dimDescMap.get(dimNS);
                        if (cdnm_desc != null) {
                            for (String coordinatedName : (Set<String>)cdnm_desc) {
                                found = false;

                                // 1：該当のNumber項目
                                for (int index = 0, rSize = relatedFact.size(); index < rSize; index++) {
                                    Element ee = (Element)relatedFact.get(index);
                                    value1 = ee.getAttributeNS(null, "name");
                                    value1 = removeIntFromString(value1);

                                    if (coordinatedName.equals(value1)) {
                                        found = true;

                                        break;
                                    }

                                }

                                if (found == false) {
                                    int itemCase = 3315;
                                    String[] strLog = { "Accounts" };
                                    String[] mesParam =
                                    { dimKey, Integer.toString(itemCase), strLog[0], coordinatedName, dimNS, contextID };
                                    int code = 1003;
                                    String message = mesCreator.createMessage(code, mesParam);
                                    Object[] args = { coordinatedName, new Integer(itemCase), strLog[0], e };

                                    String countKey = getSystemId(e);
                                    HMRCJointFilingException ex = new HMRCJointFilingException(code, message, args, countKey);

                                    // exist, not-correct
                                    String exist_not_key =
                                        setAppreardDimensionMapValue(appreardDimensionMap, dimNS,
                                                                     removeIntFromString(dimKey),
                                                                     EXIST_VALUE_NOT_CORRECT);

                                    // Same slotting as the name check, so name misses and
                                    // description misses for one key share the 50 slots.
                                    if (exist_not_key.length() != 0 && exist_not_key.length() != 0) {

                                        for (int i = 1; i < 51; i++) {
                                            if (!errMap.containsKey(exist_not_key + "_" + i)) {
                                                errMap.put(exist_not_key + "_" + i, ex);
                                                break;
                                            }

                                        }


                                    }
                                } else {
                                    // exist, correct
                                    String exist_correct_key =
                                        setAppreardDimensionMapValue(appreardDimensionMap, dimNS,
                                                                     removeIntFromString(dimKey),
                                                                     EXIST_VALUE_CORRECT);
                                    existExistCorrectSet.add(exist_correct_key);

                                }
                            }
                        }
                    }
                }
            }

            ////////// Context dimension 用 (E)-Works on this refer to each context.
        }


        // 正しく存在するdimensionのerrorは通知しない
        for (String str : (Set<String>)existExistCorrectSet) {
            // Slots are filled from 1 upward without gaps, so removal walks from _1 and stops at
            // the first absent index.
            if (errMap.containsKey(str + "_" + "1")) {
                for (int i = 1; i < 51; i++) {
                    if (errMap.containsKey(str + "_" + i)) {
                        errMap.remove(str + "_" + i);
                    } else {
                        break;
                    }
                }
            }
        }

        // HashMap order applies, so the remaining errors reach the handler in no fixed order.
        for (String str : (Set<String>)errMap.keySet()) {
            notifyError((HMRCJointFilingException)errMap.get(str));

        }
    }


    /**
     * Seeds every known pair of member family and dimension as NOT_EXIST. Each key is the member
     * name without its number followed by the dimension's local name, for example
     * 'uk-gaap:SubsidiarySubsidiariesDimension'.
     */
    private void createAppearedDimensionMap(Map appreardDimensionMap) {

        appreardDimensionMap.put("uk-gaap:AcquisitionAcquisitionsDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:AssociateAssociatesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:AssociateConsolidationDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:BusinessSegmentBusinessSegmentsDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:DisposalDisposalsDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-gaap:Joint-ventureJoint-venturesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:Joint-ventureConsolidationDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-gaap:OtherInvestmentOtherParticipatingInterestsOrInvestmentsDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:OtherParticipatingInterestOtherParticipatingInterestsOrInvestmentsDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:PensionSchemePensionSchemesDimension", NOT_EXIST);


        appreardDimensionMap.put("uk-gaap:Post-employmentMedicalSchemePensionSchemesDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:Share-basedSchemeShare-basedPaymentSchemesDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:SubsidiarySubsidiariesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-gaap:Quasi-subsidiarySubsidiariesDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-ifrs:AssociateAssociatesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:AssociateRelatedPartiesDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-ifrs:Joint-ventureJoint-venturesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:Joint-ventureRelatedPartiesDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-ifrs:MajorCustomerMajorCustomersDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:PensionSchemePensionSchemesDimension", NOT_EXIST);


        appreardDimensionMap.put("uk-ifrs:Post-employmentMedicalSchemePensionSchemesDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:ProductServiceProductsAndServicesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:ReportableOperatingSegmentOperatingSegmentsDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:Share-basedSchemeShare-basedPaymentSchemesDimension",
                                 NOT_EXIST);


        appreardDimensionMap.put("uk-ifrs:SpecificBusinessCombinationBusinessCombinationsDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:SpecificDiscontinuedOperationContinuingAndDiscontinuedOperationsDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:SpecificDisposalGroupHeldForSaleContinuingAndDiscontinuedOperationsDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:SubsidiarySubsidiariesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-ifrs:SubsidiaryRelatedPartiesDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-bus:DirectorEntityOfficersDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:ChairmanEntityOfficersDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:ChiefExecutiveEntityOfficersDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-bus:ChairmanChiefExecutiveEntityOfficersDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:ChiefPartnerLimitedLiabilityPartnershipEntityOfficersDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-bus:CompanySecretaryEntityOfficersDimension", NOT_EXIST);

        appreardDimensionMap.put("uk-bus:CompanySecretaryDirectorEntityOfficersDimension",
                                 NOT_EXIST);
        appreardDimensionMap.put("uk-bus:OrdinaryShareClassShareClassesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:PartnerLLPEntityOfficersDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:PreferenceShareClassShareClassesDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:JointAgentThirdPartyAgentStatusDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-bus:PrincipalAgentThirdPartyAgentStatusDimension", NOT_EXIST);
        appreardDimensionMap.put("uk-char:TrusteeTrusteesOfficersDimension", NOT_EXIST);


    }


    /**
     * @param appreardDimensionMap
     * @param e
     */
    public void checkAppearedDimensionMap(Map appreardDimensionMap, Element e) {

    }

    /**
     *
     * @param appreardDimensionMap
     * @param dimensionNS
     * @param memberName
     * @param value
     * @return errorを集約するkey
     */
    public String setAppreardDimensionMapValue(Map appreardDimensionMap, String dimensionNS,
                                               String memberName, String value) {

        // Derives the aggregation key for a member of a dimension and updates that key's state.
        // Special cases map related member families to one key; otherwise the key is the member
        // name without trailing digits plus the dimension's local part. A key already marked
        // EXIST_VALUE_CORRECT yields an empty return. Otherwise, when the seeded map holds the
        // key, value is stored under the key rebuilt from member and dimension, and the key is
        // returned.
        String key = "";
        // Dimensions shared by several member families are tested first, before the prefix-based
        // fallbacks further down.
        if (dimensionNS.equals("uk-gaap:ConsolidationDimension")) {
            //Associates
            if (memberName.startsWith("uk-gaap:Associate")) {
                key = "uk-gaap:AssociateAssociatesDimension";
            } else if (memberName.startsWith("uk-gaap:Joint-venture")) {
                //Joint-ventures
                key = "uk-gaap:Joint-ventureAssociatesDimension";
            }
        } else if (dimensionNS.equals("uk-ifrs:RelatedPartiesDimension")) {
            // Associate/related parties
            if (memberName.startsWith("uk-ifrs:Associate")) {
                key = "uk-ifrs:AcquisitionRelatedPartiesDimension";
            } else if (memberName.startsWith("uk-ifrs:Joint-venture")) {
                // Joint-venture/related parties
                key = "uk-ifrs:Joint-ventureRelatedPartiesDimension";
            }
        } else if (dimensionNS.equals("uk-ifrs:ContinuingAndDiscontinuedOperationsDimension")) {
            // Continuing and discontinued operations
            if (memberName.startsWith("uk-ifrs:SpecificDiscontinuedOperation")) {
                key = "uk-ifrs:SpecificDiscontinuedOperationContinuingAndDiscontinuedOperationsDimension";
            } else if (memberName.startsWith("uk-ifrs:SpecificDisposalGroupHeldForSale")) {
                key = "uk-ifrs:SpecificDisposalGroupHeldForSaleContinuingAndDiscontinuedOperationsDimension";
            }
        } else if (dimensionNS.equals("uk-bus:EntityOfficersDimension")) {
            // Entity officers
            if (memberName.startsWith("uk-bus:Director") ||
                memberName.startsWith("uk-bus:Chairman") ||
                memberName.startsWith("uk-bus:ChiefExecutive") ||
                memberName.startsWith("uk-bus:ChairmanChiefExecutive") ||
                memberName.startsWith("uk-bus:ChiefPartnerLimitedLiabilityPartnership") ||
                memberName.startsWith("uk-bus:CompanySecretary") ||
                memberName.startsWith("uk-bus:CompanySecretaryDirector")) {
                key =
"" + removeIntFromString(memberName) + "EntityOfficersDimension";
            } else if (memberName.startsWith("uk-bus:PartnerLLP")) {
                key =
"uk-bus:SpecificDisposalGroupHeldForSaleEntityOfficersDimension";
            }

        } else if (dimensionNS.equals("uk-bus:ShareClassesDimension")) {
            if (memberName.startsWith("uk-bus:OrdinaryShareClass")) {
                key = "uk-bus:OrdinaryShareClassShareClassesDimension";
            } else if (memberName.startsWith("uk-bus:PreferenceShareClass")) {
                key = "uk-bus:PreferenceShareClassShareClassesDimension";
            }
        } else if (dimensionNS.startsWith("uk-gaap:")) {
            // Within uk-gaap, the two investment families, the two scheme families and the two
            // subsidiary families each collapse onto one key.
            if (memberName.startsWith("uk-gaap:OtherInvestment")) {
                key = "uk-gaap:OtherInvestment" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-gaap:OtherParticipatingInterest")) {
                key = "uk-gaap:OtherInvestment" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-gaap:PensionScheme")) {
                key = "uk-gaap:PensionScheme" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-gaap:Post-employmentMedicalScheme")) {
                key = "uk-gaap:PensionScheme" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-gaap:Subsidiary")) {
                key = "uk-gaap:Subsidiary" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-gaap:Quasi-subsidiary")) {
                key = "uk-gaap:Subsidiary" + dimensionNS.split(":")[1];
            } else {
                // General case: for example, 'uk-gaap:Acquisition7' in the acquisitions dimension
                // gives 'uk-gaap:AcquisitionAcquisitionsDimension', which matches a seeded key.
                key =
"" + removeIntFromString(memberName) + dimensionNS.split(":")[1];
            }
        } else if (dimensionNS.startsWith("uk-ifrs:")) {
            if (memberName.startsWith("uk-ifrs:PensionScheme")) {
                key = "uk-ifrs:PensionScheme" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-ifrs:Post-employmentMedicalScheme")) {
                key = "uk-ifrs:PensionScheme" + dimensionNS.split(":")[1];
            } else {
                key =
"" + removeIntFromString(memberName) + dimensionNS.split(":")[1];
            }
        } else if (dimensionNS.startsWith("uk-bus:")) {
            if (memberName.startsWith("uk-bus:JointAgent")) {
                key = "uk-ifrs:JointAgent" + dimensionNS.split(":")[1];
            } else if (memberName.startsWith("uk-bus:PrincipalAgent")) {
                key = "uk-ifrs:JointAgent" + dimensionNS.split(":")[1];
            } else {
                key =
"" + removeIntFromString(memberName) + dimensionNS.split(":")[1];
            }
        } else if (dimensionNS.startsWith("uk-char:")) {

            key =
"" + removeIntFromString(memberName) + dimensionNS.split(":")[1];

        }

        // Keys that createAppearedDimensionMap did not seed are returned as they are, with no
        // state recorded.
        if (appreardDimensionMap.containsKey(key)) {
            String itmValue = (String)appreardDimensionMap.get(key);
            if (itmValue.equals(EXIST_VALUE_CORRECT)) {
                //そのままな
                key = "";
            } else {
                // The entry written is the one named by member and dimension, which for the merged
                // families can differ from the returned key.
                appreardDimensionMap.remove(new StringBuffer(removeIntFromString(memberName)).append(dimensionNS.split(":")[1]).toString());
                appreardDimensionMap.put(new StringBuffer(removeIntFromString(memberName)).append(dimensionNS.split(":")[1]).toString(), value);
            }
        }


        return key;
    }

    /**
     * Removes trailing digits one at a time: 'uk-bus:Director12' loses '2', then '1', and stops at
     * 'r', giving 'uk-bus:Director'.
     */
    private String removeIntFromString(String srcStr) {

        String tmp = srcStr;
        // 末尾の数字を1文字ずつ取り除く
        for (int j = 1; j < tmp.length(); j++) {
            String match = ".*\\d{1}";
            if (tmp.matches(match)) {
                tmp = tmp.substring(0, (tmp.length() - 1));
            } else {
                break;
            }
        }

        return tmp;
    }
}
