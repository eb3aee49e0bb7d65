package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * EDGAR manual checks on an instance. Each check reports through reportMessage with the rule
 * number, rule text, a localized message and the offending objects, then returns whether the check
 * passed.
 */
public class EDGARManualValidatorV16 implements EDGARManualValidator {

    private static final HashSet allowedAttributeNames;
    private static final HashSet labelRoleUris;

    private static final HashSet iso4217Codes;

    private List errorList = null;

    private List balanceSheetItems = null;

    private List warningList = null;

    private boolean failOnError;

    private SQLXBRLQuery xbrlQuery = null;

    private Context context = null;

    private DimensionalInstance dimensionalInstance = null;

    private String baseUri;

    private Set ignoredDocuments;

    private ResourceLinkFilter linkFilter2;

    private DocumentFilter defaultFilter = new NoOpDocumentFilter();

    private DocumentFilter activeFilter = defaultFilter;


    /**
     * Returns false if any footnote fails, but it keeps going so every failing footnote gets its
     * own messages. Footnotes are found both through link information owned by resource link
     * models and through isolated resource anchors. Each is checked at most once across all XLink
     * declarations.
     */
    private boolean validateFootnotesAgainstDtd(Instance instance) {
        boolean allValid = true;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);

        // Parse an empty body against the bundled EDGAR XHTML DTD to obtain its entity declarations
        Document dummyDoc = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();

            // Validation errors in the tiny document are swallowed so that parsing still produces
            // a DocumentType. Only an exception thrown by parse leaves dummyDoc null.
            builder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException e) throws SAXException {
                }
                public void fatalError(SAXParseException e)
                        throws SAXException {
                }
                public void warning(SAXParseException e)
                        throws SAXException {
                }
            });

            // Resolves any system identifier by file name only, from the classpath folder "dtd/"
            // next to this class. For example, "some/dir/edxhtml.dtd" becomes "dtd/edxhtml.dtd".
            // Returning null leaves resolution to the parser's default behaviour.
            EntityResolver resolver = new EntityResolver() {
                public InputSource resolveEntity(String publicId,
                                                 String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        String path = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream inputStream = EDGARManualValidatorV16.class.getResourceAsStream(path);
                        if (inputStream != null) {
                            return new InputSource(inputStream);
                        }
                    }
                    return null;
                }
            };
            builder.setEntityResolver(resolver);

            StringBuffer buffer = new StringBuffer();
            buffer.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            buffer.append("<body/>");

            dummyDoc =
                builder.parse(
                    new InputSource(new StringReader(buffer.toString())));

        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        // Without a parsed DTD there is no entity map to pass on, so footnotes are not checked and
        // the result is true.
        if (dummyDoc == null) {
            return true;
        }

        DocumentType dtd = dummyDoc.getDoctype();

        NamedNodeMap entityMap = dtd.getEntities();

        XLinkDeclList xlinkDeclList = instance.getXLinkDecls();
        Set validatedResources = new HashSet();
        for (int i = 0, n = xlinkDeclList.size(); i < n; i++) {
            XLinkDecl xlinkDecl = (XLinkDecl) xlinkDeclList.get(i);

            LinkInformationList linkInfoList = xlinkDecl
                .getLinkInformationList();

            for (int j = 0, k = linkInfoList.size(); j < k; j++) {
                LinkInformation linkInfo = (LinkInformation) linkInfoList
                    .get(j);

                // Only link information owned by a resource link model carries a resource that can
                // be a footnote.
                if (linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    ResourceLinkModel resourceModel
                        = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
                    Resource resource = resourceModel.getResource();

                    // resource type 6 is a footnote
                    if ((validatedResources.contains(resource) == true) ||
                        (resource.getResourceType() != 6)) {
                        continue;
                    }
                    // The resource is recorded before it is checked, so a failing footnote is not
                    // reported again when it appears in another link or in the isolated list.
                    validatedResources.add(resource);

                    boolean valid =
                        checkFootnote(instance, (Footnote)resource, entityMap);

                    if (!valid) {
                        allValid = false;
                        continue;
                    }
                }
            }

            // Footnotes reachable only through isolated link information are checked here. They
            // share the same set, so nothing is reported twice.
            IsolatedLinkInformationList isoLinkInfoList = xlinkDecl
                .getIsolatedLinkInformationList();
            if (isoLinkInfoList.size() > 0) {
                for (int j = 0, k = isoLinkInfoList.size(); j < k; j++) {
                    Anchor anchor = isoLinkInfoList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
                        Resource resource = resourceAnchor.getResource();
                        if ((validatedResources.contains(resource) == true) ||
                            (resource.getResourceType() != 6)) {
                            continue;
                        }
                        Footnote footnote = (Footnote)
                            resourceAnchor.getResource();
                        validatedResources.add(footnote);

                        boolean valid =
                            checkFootnote(instance, footnote, entityMap);

                        if (!valid) {
                            allValid = false;
                            continue;
                        }
                    }
                }
            }
        }

        return allValid;
    }

    /**
     * Rule 6.5.35: a fact whose type derives from percentItemType, perShareItemType or
     * areaItemType must use a matching unit. Facts without a unit are skipped. Severity is 1 when
     * failOnError is set and 2 otherwise. The result is false if any fact fails, and all facts are
     * still visited.
     */
    private boolean checkUnitConsistency(Instance instance) {

        boolean valid = true;
        int severity = (failOnError) ? 1 : 2;

        InstanceElementList numericItems
            = instance.getDescendantsAndSelf((short) 2);
        // Every element returned is cast to NumericItem below, so this query must yield only
        // numeric items or a ClassCastException follows.
        for (int i = 0, n = numericItems.size(); i < n; i++) {
            UserElement item = (UserElement) numericItems.get(i);
            ElementDecl elemDecl = item.getElementDecl();
            elemDecl.getTypeLocalName();

            NumericItem userItem = (NumericItem)numericItems.get(i);
            Unit unit = userItem.getUnit();
            if (unit == null) {
                continue;
            }

            String unitId = unit.getId();
            String qname = getQualifiedName(userItem.getElementDecl());
            // The literal text "null" appears in the message when the fact has no context.
            String contextId = "null";
            if (userItem.getContext() != null) {
                contextId = userItem.getContext().getId();
            }
            // The fourth parameter is filled by the branch that fails and describes the expected
            // unit.
            String[] parameters =
                new String[] { qname, contextId, unitId, "" };
            Object[] resource = new Object[] { userItem };

            // The else-if order matters. A type that derives from more than one of these types is
            // checked only against the first match: percent, then per-share, then area.
            if (hasTypeInHierarchy(elemDecl, null, "percentItemType")) {
                if (!isPureUnit(unit)) {
                    parameters[3] = "xbrli:pure";
                    reportMessage(
                        "6.5.35",
                        "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_35",
                            parameters),
                        resource, severity);
                    valid = false;
                }
            } else if (hasTypeInHierarchy(elemDecl, null, "perShareItemType")) {
                if (!isPerShareUnit(unit)) {
                    parameters[3] = "iso4217:.../xbrli:shares";
                    reportMessage(
                        "6.5.35",
                        "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_35",
                            parameters),
                        resource, severity);
                    valid = false;
                }
            } else if (hasTypeInHierarchy(elemDecl, null, "areaItemType")) {
                if (!isAreaUnit(unit)) {
                    parameters[3] = "a measure of area";
                    reportMessage(
                        "6.5.35",
                        "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage(
                            "edgarManual.err6_5_35",
                            parameters),
                        resource, severity);
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * True only for a multiply unit with exactly one measure, xbrli:pure in the 2003 instance
     * namespace. A unit of pure times pure has two measures and fails.
     */
    private boolean isPureUnit(Unit unit) {
        // unit type 1 is a multiply unit
        if (unit.getUnitType() != 1) {
            return false;
        }
        MeasureList measures = ((Multiply)unit).getMeasures();

        if (measures.size() != 1) {
            return false;
        }

        String namespaceUri = measures.get(0).getNamespaceURI();
        String localName = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(namespaceUri) ||
            !"pure".equals(localName)) {
            return false;
        }
        return true;
    }

    /**
     * True only for a divide unit with exactly one numerator measure and exactly one denominator
     * measure. The numerator must be in the ISO 4217 namespace with a code in iso4217Codes, and
     * the denominator must be xbrli:shares. For example, iso4217:USD / xbrli:shares passes when
     * USD is in the set. A numerator of USD times EUR fails on the size check.
     */
    private boolean isPerShareUnit(Unit unit) {
        // unit type 2 is a divide unit
        if (unit.getUnitType() != 2) {
            return false;
        }

        Divide divide = (Divide)unit;
        MeasureList numeratorMeasures = divide.getNumeratorMeasures();

        if (numeratorMeasures.size() != 1) {
            return false;
        }

        String numeratorNamespaceUri
            = numeratorMeasures.get(0).getNamespaceURI();
        String numeratorLocalName
            = numeratorMeasures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/iso4217".equals(
                 numeratorNamespaceUri) ||
                !isIso4217Currency(numeratorLocalName)) {
            return false;
        }

        MeasureList denominatorMeasures = divide.getDenominatorMeasures();

        if (denominatorMeasures.size() != 1) {
            return false;
        }

        String denominatorNamespaceUri
            = denominatorMeasures.get(0).getNamespaceURI();
        String denominatorLocalName
            = denominatorMeasures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(
                 denominatorNamespaceUri) ||
                !"shares".equals(denominatorLocalName)) {
            return false;
        }
        return true;
    }

    /**
     * Same shape as isPureUnit: one measure in a multiply unit. Only the local name is compared
     * against the area names, and the measure's namespace is not consulted.
     */
    private boolean isAreaUnit(Unit unit) {
        if (unit.getUnitType() != 1) {
            return false;
        }
        MeasureList measures = ((Multiply)unit).getMeasures();

        if (measures.size() != 1) {
            return false;
        }

        String localName = measures.get(0).getLocalName();
        if (!"sqft".equals(localName) &&
            !"sqyd".equals(localName) &&
            !"sqmi".equals(localName) &&
            !"acre".equals(localName) &&
            !"sqm".equals(localName) &&
            !"sqkm".equals(localName) &&
            !"sqemi".equals(localName)){
            return false;
        }
        return true;
    }

    /**
     * A null local name never counts as a currency. Membership is an exact, case-sensitive match
     * against iso4217Codes.
     */
    private boolean isIso4217Currency(String numeratorLocalName) {
        if (numeratorLocalName != null) {
            if (iso4217Codes.contains(numeratorLocalName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A footnote with no element content passes. The non-ASCII check and the prohibited tag or
     * attribute check each make the result false. Invalid href or src attributes are reported but
     * do not change the returned value.
     */
    private boolean checkFootnote(Instance instance,
                                  Footnote footnote, NamedNodeMap entityMap) {

        DocumentFragment footnoteElements =
            footnote.getFootnoteElements();
        if (footnoteElements == null) {
            return true;
        }
        boolean footnoteValid = true;

        // The message excerpt is capped at 200 characters plus "...". For example, a 350-character
        // footnote is shown as its first 200 characters followed by "..." (203 in all).
        String footnoteStr = XMLUtils.documentFragmentToString(footnoteElements);
        if (footnoteStr.length() > 200) {
            footnoteStr = footnoteStr.substring(0, 200) + "...";
        }
        String footnoteString = "Footnote : '"+footnoteStr+"'";

        StringBuffer details = new StringBuffer();
        // The full footnote string is scanned, not the truncated excerpt, so characters past the
        // 200th are still found. describeNonAsciiChars fills details, which is appended to the
        // message.
        if (describeNonAsciiChars(footnote.getFootnoteElementsAsString(), details)) {
            footnoteValid = false;
            reportMessage(
                "6.5.34",
                "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
                                             new String[] {footnoteString+", "+details}),
                new Object[] { footnote }, 1);
        }

        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent =
            EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
        if (!prohibitedContent.isEmpty()) {
            footnoteValid = false;
            String[] tagNames = prohibitedContent.getTags();
            String[] attrNames = prohibitedContent.getAttributes();

            // Builds the detail text, for example "Tags : 'a', 'b', Attributes : 'c'". Either part
            // is left out when its list is empty, and the comma between them appears only when
            // both are present.
            StringBuffer detailMsg = new StringBuffer();
            if (tagNames.length > 0) {
                detailMsg.append("Tags : ");
                for (int i = 0; i < tagNames.length; i++) {
                    String tagName = tagNames[i];
                    if (i > 0) {
                        detailMsg.append(", ");
                    }
                    detailMsg.append("'");
                    detailMsg.append(tagName);
                    detailMsg.append("'");
                }
            }
            if (attrNames.length > 0) {
                if (detailMsg.length() > 0) {
                    detailMsg.append(", ");
                }
                detailMsg.append("Attributes : ");
                for (int i = 0; i < attrNames.length; i++) {
                    String attrName = attrNames[i];
                    if (i > 0) {
                        detailMsg.append(", ");
                    }
                    detailMsg.append("'");
                    detailMsg.append(attrName);
                    detailMsg.append("'");
                }
            }

            reportMessage(
                "6.5.34",
                "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                                             new String[] {footnoteString+", "+detailMsg.toString()}),
                new Object[] { footnote }, 1);
        }

        // Wrap the footnote content in a temporary element so its links can be inspected
        Element bodyElem = footnoteElements.getOwnerDocument().createElementNS(null, "dummy");
        // importNode makes a deep copy. Appending a fragment moves its children, so it is the copy
        // that gets consumed, and the footnote's own fragment keeps its content.
        bodyElem.appendChild((DocumentFragment)footnoteElements.getOwnerDocument().importNode(footnoteElements, true));

        // href and src values are judged relative to the instance system id. Each invalid
        // attribute is reported separately, with its value in the message.
        Attr[] invalidHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), bodyElem);
        if (invalidHrefAttrs != null && invalidHrefAttrs.length > 0) {
            for (int i = 0; i < invalidHrefAttrs.length; i++) {
                Attr invalidHref = invalidHrefAttrs[i];
                reportMessage(
                    "6.5.34",
                    "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
                                                 new String[] {footnoteString, invalidHref.getNodeValue()}),
                    new Object[] { footnote }, 1);
            }
        }

        Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), bodyElem);
        if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
            for (int i = 0; i < invalidSrcAttrs.length; i++) {
                Attr invalidSrc = invalidSrcAttrs[i];
                reportMessage(
                    "6.5.34",
                    "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
                                                 new String[] {footnoteString, invalidSrc.getNodeValue()}),
                    new Object[] { footnote }, 1);
            }
        }

        return footnoteValid;
    }


    /**
     * Rules 6.6.1 to 6.6.20 are not tested automatically. Each of these methods emits one message
     * at severity 3 with no resource and always returns true. The message key indicates whether to
     * check manually, check numeric items, or use a query to help.
     */
    private boolean checkNonNumericFiscalYearFacts(Instance instance) {
        reportMessage(
            "6.6.1",
            "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckNumericItems"),
            null, 3);
        return true;
    }


    private boolean checkYearToDateFacts(Instance instance) {
        reportMessage(
            "6.6.2",
            "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckNumericItems"),
            null, 3);
        return true;
    }


    private boolean checkRegistrantContexts(Instance instance) {
        reportMessage(
            "6.6.3",
            "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkConsolidatingInstance(Instance instance) {
        reportMessage(
            "6.6.4",
            "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkOtherEntityContexts(Instance instance) {
        reportMessage(
            "6.6.5",
            "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkSubsidiaryContexts(Instance instance) {
        reportMessage(
            "6.6.6",
            "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkParentCompanyContexts(Instance instance) {
        reportMessage(
            "6.6.7",
            "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkEliminationContexts(Instance instance) {
        reportMessage(
            "6.6.8",
            "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkAllStockClassFacts(Instance instance) {
        reportMessage(
            "6.6.9",
            "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkStockClassDistinction(Instance instance) {
        reportMessage(
            "6.6.10",
            "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkMultipleReportScenarios(Instance instance) {
        reportMessage(
            "6.6.11",
            "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkLineItemFacts(Instance instance) {
        reportMessage(
            "6.6.12",
            "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkLineItemPeriods(Instance instance) {
        reportMessage(
            "6.6.13",
            "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkParentheticalAmounts(Instance instance) {
        reportMessage(
            "6.6.14",
            "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkNilUsage(Instance instance) {
        reportMessage(
            "6.6.15",
            "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkFootnoteCompleteness(Instance instance) {
        reportMessage(
            "6.6.16",
            "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkFactsInDocument(Instance instance) {
        reportMessage(
            "6.6.17",
            "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkPageHeadersFooters(Instance instance) {
        reportMessage(
            "6.6.18",
            "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableQueryCanHelp"),
            null, 3);
        return true;
    }


    private boolean checkAccountingPolicies(Instance instance) {
        reportMessage(
            "6.6.19",
            "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }


    private boolean checkFootnoteTables(Instance instance) {
        reportMessage(
            "6.6.20",
            "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
            MessageCreator.createMessage(
                "edgarManual.msgNotTestableCheckManually"),
            null, 3);
        return true;
    }

}
