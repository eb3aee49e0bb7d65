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
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
 * Holds checks for the EDGAR manual rules: footnote content (6.5.34), unit consistency and measure
 * length (6.5.35, 6.5.36), and the 6.6 rules that can only be reported for manual review.
 */
public class EDGARManualValidatorV18 implements EDGARManualValidator {
    private static final HashSet exemptRoleURIs;

    private static final HashSet allowedNames;

    private List schemas = null;
    private List definitionArcs = null;
    private List items = null;
    private List arcroles = null;

    private String deiNamespace = "";
    private boolean hasUtr = false;

    private ValidationState validationContext = null;
    private SQLXBRLQuery xbrlQuery = null;

    private Context context = null;

    private XBRLEntityResolver entityResolver = null;

    private DimensionalInstance dimensionalInstance = null;

    private Set excludedDocuments;
    private RelationLinkFilter noOpRelationFilter;

    private List collectedIssues = new ArrayList();

    private EDGARHTMLSchemaValidator htmlSchemaValidator = new EDGARHTMLSchemaValidator();

    private boolean checkRoleSuffix = true;

    /**
     * The unit registry is built once per validator from the currencyCodes set and is consulted by
     * the 6.5.35 check.
     */
    private UnitTypeRegistryManager unitTypeRegistry = new UnitTypeRegistryManagerV18(EDGARManualValidatorV18.currencyCodes);

    private DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");

    // 6.5.34 LINK:FOOTNOTE Elements
    // Parses an empty body against the EDGAR XHTML DTD to obtain its entity map, then checks every footnote once.
    private boolean validateFootnotes(Instance xbrlInstance) {
        boolean isValid = true;

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setValidating(true);
        Document dummyDocument = null;
        try {
            DocumentBuilder db = dbf.newDocumentBuilder();
            // All three handlers swallow the event, so validity errors in the dummy body never
            // reach the caller. Only a parse that actually aborts is caught further down.
            // Validation is switched on only so the parser reads the external DTD and collects its
            // entity declarations.
            db.setErrorHandler(new ErrorHandler() {
                public void warning(SAXParseException exception) throws SAXException {
                };

                public void fatalError(SAXParseException exception) throws SAXException {
                };

                public void error(SAXParseException exception) throws SAXException {
                };
            });
            db.setEntityResolver(new EntityResolver() {
                public org.xml.sax.InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // Any system id is mapped to a classpath resource by its file name alone.
                        // For example, ".../edxhtml.dtd" becomes "dtd/edxhtml.dtd", resolved
                        // relative to this class's package because the name has no leading slash.
                        String localDTDName = new StringBuffer().append("dtd/").append(URIUtils.getFileName(systemId)).toString();
                        Class class1 = EDGARManualValidatorV18.class;
                        InputStream dtd = class1.getResourceAsStream(localDTDName);
                        if (dtd != null) {
                            return new InputSource(dtd);
                        }
                        ;
                    }
                    ;

                    // Returning null lets the parser fall back to opening the system id itself.
                    return null;
                }
            });
            StringBuffer errorMsg = new StringBuffer();
            errorMsg.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            errorMsg.append("<body/>");
            // The body is empty on purpose; the parse exists only to load the DTD named in the
            // DOCTYPE.
            dummyDocument = db.parse(new InputSource(new StringReader(errorMsg.toString())));
        } catch (ParserConfigurationException pce) {
            // do nothing
        } catch (SAXException se) {
            // do nothing
        } catch (IOException ie) {
            // do nothing
        }

        // A null document means the factory, the DTD lookup or the parse failed. No footnote is
        // checked in that case and the rule passes, so an unreadable DTD quietly turns 6.5.34 off
        // rather than failing every filing.
        if (dummyDocument == null) {
            return true;
        }

        DocumentType doctype = dummyDocument.getDoctype();
        // The doctype is present whenever the parse succeeds, because the parsed string always
        // carries a DOCTYPE.
        NamedNodeMap entityMap = doctype.getEntities();
        XLinkDeclList declList = xbrlInstance.getXLinkDecls();
        // This set is keyed on the Resource and shared across every XLink declaration. A footnote
        // reached through several arcs, or both through an arc and as an isolated resource, is
        // therefore checked and reported only once.
        Set processedFootnotes = new HashSet();
        for (int i = 0, len = declList.size(); i < len; i++) {
            XLinkDecl decl = declList.get(i);
            LinkInformationList infoList = decl.getLinkInformationList();
            for (int j = 0, size = infoList.size(); j < size; j++) {
                LinkInformation info = infoList.get(j);
                if (info.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    ResourceLinkModel model = (ResourceLinkModel) info.getOwnerLinkModel();
                    Resource res = model.getResource();
                    // Only resources whose type is 6 are treated as footnotes and cast to
                    // Footnote; any other resource type is skipped.
                    if (!processedFootnotes.contains(res) && res.getResourceType() == 6) {
                        processedFootnotes.add(res);
                        // The non-short-circuit &= keeps checking the remaining footnotes after
                        // one has failed, so every bad footnote gets its own report.
                        isValid &= checkFootnote(xbrlInstance, (Footnote) res, entityMap);
                    }
                    ;
                }
                ;
            }
            ;

            // Isolated resources take part in no arc, but their footnotes are still subject to
            // 6.5.34, so they are walked separately.
            IsolatedLinkInformationList isoInfoList = decl.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                for (int j = 0, size = isoInfoList.size(); j < size; j++) {
                    Anchor anchor = isoInfoList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                        if (!processedFootnotes.contains(resAnchor.getResource())) {
                            if (resAnchor.getResource().getResourceType() == 6) {
                                Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                                processedFootnotes.add(footnote);
                                isValid &= checkFootnote(xbrlInstance, footnote, entityMap);
                            }
                            ;
                        }
                        ;
                    }
                    ;
                }
                ;
            }
            ;
        }
        ;

        return isValid;
    }

    // 6.5.35 UTR Validation
    private boolean validateUnitRefs(Instance xbrlInstance) {
        boolean isValid = true;

        InstanceElementList instanceElements = xbrlInstance.getDescendantsAndSelf((short) 2);
        // Issues are raised at level 1 when the DTS declares UTR (hasUtr), and at level 2
        // otherwise.
        int level = hasUtr ? 1 : 2;

        for (int i = 0, len = instanceElements.size(); i < len; i++) {
            ElementDecl elementDecl = ((UserElement) instanceElements.get(i)).getElementDecl();
            // This cast relies on getDescendantsAndSelf((short) 2) returning only NumericItem
            // elements. Any other kind of element here would throw ClassCastException.
            NumericItem item = (NumericItem) instanceElements.get(i);
            Unit unit = item.getUnit();
            // A fact with no unit has nothing to check against the registry and is skipped.
            if (unit != null) {
                String unitId = unit.getId();
                String qname = getQualifiedName(item.getElementDecl());
                // The literal "null" stands in for a missing context so the message still has a
                // value in its second slot.
                String contextId = (item.getContext() == null ? "null" : item.getContext().getId());
                String[] msgVals = new String[] { qname, contextId, unitId, "" };
                Object[] targets = new Object[] { item };
                // A null result means the unit is consistent with the element's type. Otherwise
                // the returned text fills the fourth message slot.
                String msg = unitTypeRegistry.isValidUnit(elementDecl, unit);
                if (msg != null) {
                    msgVals[3] = msg;
                    reportIssue("6.5.35",
                            "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                            MessageCreator.createMessage("edgarManual.err6_5_35", msgVals), targets, level);
                    isValid = false;
                }
                ;
            }
            ;
        }
        ;

        return isValid;
    }

    // 6.5.36 Measure Element Length
    private boolean validateUnitMeasures(Instance xbrlInstance) {
        boolean isValid = true;
        // A null instance has no units and passes.
        if (xbrlInstance != null) {
            UnitList unitList = xbrlInstance.getUnits();
            for (int i = 0, len = unitList.size(); i < len; i++) {
                Unit unit = unitList.get(i);
                // Unit type 2 is cast to Divide and type 1 to Multiply. Units of any other type
                // are not examined here.
                if (unit.getUnitType() == 2) {
                    Divide divide = (Divide) unit;
                    // Both the denominator and the numerator are checked; &= makes sure the second
                    // is still checked when the first fails.
                    isValid &= checkMeasureLengths(unit, divide.getDenominatorMeasures());
                    isValid &= checkMeasureLengths(unit, divide.getNumeratorMeasures());
                } else if (unit.getUnitType() == 1) {
                    Multiply multiply = (Multiply) unit;
                    isValid &= checkMeasureLengths(unit, multiply.getMeasures());
                }
                ;
            }
            ;
        }
        ;

        return isValid;
    }

    private boolean checkMeasureLengths(Unit unit, MeasureList measures) {
        boolean isValid = true;

        for (int j = 0, size = measures.size(); j < size; j++) {
            Measure measure = measures.get(j);
            // The rule counts UTF-8 bytes of the local name, not characters, so a name with
            // multi-byte characters can break the limit with fewer than 200 characters.
            if (exceedsByteLength(measure.getLocalName(), 200)) {
                reportIssue("6.5.36",
                        "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
                        MessageCreator.createMessage("edgarManual.err6_5_36",
                                new String[] { unit.getId(), measure.getLocalName() }),
                        new Unit[] { unit }, 1);
            }
            ;
        }
        ;

        return isValid;
    }

    private boolean checkFootnote(Instance instanceDocument, Footnote footnote, NamedNodeMap entityMap) {
        DocumentFragment footnoteFragment = footnote.getFootnoteElements();
        // A footnote without element content has nothing that could break the BODY content model,
        // so it passes.
        if (footnoteFragment == null) {
            return true;
        }
        ;

        boolean isValid = true;
        String footnoteStr = XMLUtils.documentFragmentToString(footnoteFragment);
        // Shortening affects only the label used in messages; all checks below work on the full
        // fragment. A 250-character footnote is shown as its first 200 characters plus "...", 203
        // characters in all. The length is counted in chars, not bytes.
        if (footnoteStr.length() > 200) {
            footnoteStr = new StringBuffer().append(footnoteStr.substring(0, 200)).append("...").toString();
        }
        ;

        String footnoteLabel0 = "Footnote : '";
        String footnoteLabel1 = "'";
        String footnoteLabel = new StringBuffer().append(footnoteLabel0).append(footnoteStr).append(footnoteLabel1).toString();

        // Only the fragment's child nodes are passed, so the footnote wrapper itself is not judged
        // as prohibited content.
        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteFragment.getChildNodes());
        if (!prohibitedContent.isEmpty()) {
            isValid = false;
            String[] invalidTags = prohibitedContent.getTags();
            String[] invalidAttr = prohibitedContent.getAttributes();
            StringBuffer err = new StringBuffer();
            // The message text takes the form "Tags : 'a', 'b', Attributes : 'x'". Either list may
            // be absent, and empty lists are omitted.
            if (invalidTags.length > 0) {
                err.append("Tags : ");
                for (int i = 0; i < invalidTags.length; i++) {
                    String tag = invalidTags[i];
                    if (i > 0) {
                        err.append(", ");
                    }
                    ;
                    err.append("'");
                    err.append(tag);
                    err.append("'");
                }
                ;
            }
            ;
            if (invalidAttr.length > 0) {
                // The separator goes in only when a tag list has already been written, so an
                // attributes-only message does not start with a comma.
                if (err.length() > 0) {
                    err.append(", ");
                }
                ;

                err.append("Attributes : ");
                for (int i = 0; i < invalidAttr.length; i++) {
                    String attr = invalidAttr[i];
                    if (i > 0) {
                        err.append(", ");
                    }
                    ;
                    err.append("'");
                    err.append(attr);
                    err.append("'");
                }
                ;
            }
            ;
            reportIssue("6.5.34",
                    "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                    MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                            new String[] { new StringBuffer().append(footnoteLabel).append(", ").append(err.toString()).toString() }),
                    new Object[] { footnote }, 1);
        }
        ;

        // Wrap a copy of the footnote content in a dummy element so its href/src attributes can be inspected
        Element dummyEl = footnoteFragment.getOwnerDocument().createElementNS(null, "dummy");
        // Appending a DocumentFragment moves its children into the new parent and leaves the
        // fragment empty. Importing first yields a deep copy, so the footnote's own fragment keeps
        // its nodes after dummyEl.appendChild.
        DocumentFragment node = (DocumentFragment) footnoteFragment.getOwnerDocument().importNode(footnoteFragment, true);
        dummyEl.appendChild(node);

        // The instance system id is passed alongside the wrapper. Each attribute returned is
        // reported as its own issue against the same footnote.
        Attr[] invalidURLAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instanceDocument.getSystemId(), dummyEl);
        if (invalidURLAttrs != null && invalidURLAttrs.length > 0) {
            for (int i = 0; i < invalidURLAttrs.length; i++) {
                Attr curAttr = invalidURLAttrs[i];
                reportIssue("6.5.34",
                        "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr", new String[] { footnoteLabel, curAttr.getNodeValue() }),
                        new Object[] { footnote }, 1);
            }
            ;
        }
        ;

        Attr[] invalidSrcAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instanceDocument.getSystemId(), dummyEl);
        if (invalidSrcAttrs != null && invalidSrcAttrs.length > 0) {
            for (int i = 0; i < invalidSrcAttrs.length; i++) {
                Attr curAttr = invalidSrcAttrs[i];
                reportIssue("6.5.34",
                        "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr", new String[] { footnoteLabel, curAttr.getNodeValue() }),
                        new Object[] { footnote }, 1);
            }
            ;
        }
        ;

        return isValid;
    }

    // The 6.6.x rules below cannot be tested automatically; each only reports an informational message.

    // 6.6.1 Fiscal Year Text Facts
    private boolean checkTextFactContextRef(Instance xbrlInstance) {
        // The null target list means the message is tied to no element. Level 3 is used for every
        // 6.6 rule.
        reportIssue("6.6.1",
                "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        // Always returning true means these rules never change the overall result.
        return true;
    }

    // 6.6.2 Year-To-Date Text Facts
    private boolean checkYtdTextFactContextRef(Instance xbrlInstance) {
        reportIssue("6.6.2",
                "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }

    // 6.6.3 Registrant Data
    private boolean checkRegistrantFactContexts(Instance xbrlInstance) {
        reportIssue("6.6.3",
                "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.4 Consolidating Instances
    private boolean checkConsolidatingInstance(Instance xbrlInstance) {
        reportIssue("6.6.4",
                "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.5 Other Entity Contexts
    private boolean checkOtherEntityContexts(Instance xbrlInstance) {
        reportIssue("6.6.5",
                "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.6 Subsidiary Contexts
    private boolean checkSubsidiaryContexts(Instance xbrlInstance) {
        reportIssue("6.6.6",
                "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.7 Parent Company Contexts
    private boolean checkParentCompanyContexts(Instance xbrlInstance) {
        reportIssue("6.6.7",
                "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.8 Elimination Contexts
    private boolean checkEliminationContexts(Instance xbrlInstance) {
        reportIssue("6.6.8",
                "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.9 All Stock Classes
    private boolean checkAllStockClassContexts(Instance xbrlInstance) {
        reportIssue("6.6.9",
                "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.10 Stock Classes
    private boolean checkStockClassContexts(Instance xbrlInstance) {
        reportIssue("6.6.10",
                "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementClassOfStockAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.11 Scenarios
    private boolean checkScenarioAxisContexts(Instance xbrlInstance) {
        reportIssue("6.6.11",
                "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.12 Line Item Facts
    private boolean checkLineItemFacts(Instance xBRLInstance) {
        reportIssue("6.6.12",
                "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.13 Line Item Element Consistency
    private boolean checkLineItemElementConsistency(Instance xbrlInstance) {
        reportIssue("6.6.13",
                "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.14 Parenthetical Disclosures
    private boolean checkParentheticalFacts(Instance xbrlInstance) {
        reportIssue("6.6.14",
                "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.15 Nil Facts
    private boolean checkNilFacts(Instance xbrlInstance) {
        reportIssue("6.6.15",
                "The xsi:nil=\"true\" attribute must be used only to convey a value that is different from both \"zero\" and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.16 Block of Text Disclosures
    private boolean checkFootnoteBlocks(Instance xbrlInstance) {
        reportIssue("6.6.16",
                "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.17 Extraneous Disclosures
    private boolean checkFactsAppearInDocument(Instance xbrlInstance) {
        reportIssue("6.6.17",
                "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.18 Page Headers and Footers
    private boolean checkPageHeadersFooters(Instance xbrlInstance) {
        reportIssue("6.6.18",
                "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
                MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    // 6.6.19 Accounting Policies Disclosures
    private boolean checkAccountingPolicyFacts(Instance xbrlInstance) {
        reportIssue("6.6.19",
                "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \"level 2\" fact containing the policy as a block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.20 Footnote Disclosures
    private boolean checkFootnoteTableFacts(Instance xbrlInstance) {
        reportIssue("6.6.20",
                "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate \"level 3\" fact block of text.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.21 Reserved
    private boolean checkReserved(Instance xbrlInstance) {
        // Even the reserved rule number emits a message, so each 6.6 rule appears once in the
        // output.
        reportIssue("6.6.21", "Reserved.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.22 Footnote Amount Disclosures
    private boolean checkFootnoteAmountFacts(Instance xbrlInstance) {
        reportIssue("6.6.22",
                "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level 4\" fact.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.23 Period Type Attribute
    private boolean checkPeriodTypeAttribute(Instance xbrlInstance) {
        reportIssue("6.6.23",
                "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.24 Definition Scope
    private boolean checkDefinitionScope(Instance xbrlInstance) {
        reportIssue("6.6.24",
                "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the material amounts reported for that line item in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.25 Definition Exclusions
    private boolean checkDefinitionExclusions(Instance xbrlInstance) {
        reportIssue("6.6.25",
                "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the material amounts in the corresponding official HTML/ASCII document.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    // 6.6.26 Narrowest Element Definition
    private boolean checkNarrowestElementChoice(Instance xbrlInstance) {
        reportIssue("6.6.26",
                "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
                MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

}
