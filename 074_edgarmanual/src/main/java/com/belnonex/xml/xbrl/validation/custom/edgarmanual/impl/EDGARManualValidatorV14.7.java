package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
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
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <p>Class to implement validation rules for the EDGAR Filer Manual - v14</p>
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {

    /**
     * <p>Rule 6.5.33: Every nonempty link:footnote element must be linked to at least one fact.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_5_33(final Instance instance) {
        boolean result = true;

        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        for (int idxLink = 0, nLink = linkDeclList.size(); idxLink < nLink; idxLink++) {
            XLinkDecl xLinkDecl = linkDeclList.get(idxLink);

            IsolatedLinkInformationList isolatedLinkInfoList = xLinkDecl.getIsolatedLinkInformationList();
            // The count restarts for each link declaration, so each declaration yields at most one
            // 6.5.33 error, listing only its own footnotes. The count also decides whether a comma
            // goes before the next entry.
            int nUnconnectedFootnote = 0;
            if (isolatedLinkInfoList.size() > 0) {
                List<Footnote> footnotes = new ArrayList<Footnote>();
                result = false;
                String footnoteMessage = "Unconnected footnotes : ";
                for (int i = 0, n = isolatedLinkInfoList.size(); i < n; i++) {
                    Anchor anchor = isolatedLinkInfoList.get(i).getAnchor();
                    // Isolated anchors that are not resources cannot be footnotes and are skipped.
                    if (!(anchor instanceof ResourceAnchor)) {
                        continue;
                    }
                    // resource type 6 is a footnote
                    if (((ResourceAnchor) anchor).getResource().getResourceType() != 6) {
                        continue;
                    }
                    Footnote ft = (Footnote) ((ResourceAnchor) anchor).getResource();
                    // Empty footnotes are exempt from the rule, so they are neither listed nor
                    // attached to the error.
                    if (ft.getFootnoteElementsAsString().length() > 0) {
                        // Example: two footnotes "A" and "B" give "Unconnected footnotes :
                        // footnote 'A', footnote 'B'". The double space after the colon comes from
                        // each entry starting with a space.
                        if (nUnconnectedFootnote > 0) {
                            footnoteMessage += ",";
                        }
                        String text = ft.getFootnoteElementsAsString();
                        // The text is cut for the message only. A 250-character footnote shows its
                        // first 200 characters plus "...", 203 characters in all, while the whole
                        // Footnote object is still attached to the error.
                        if (text.length() > 200) {
                            text = text.substring(0, 200) + "...";
                        }
                        footnoteMessage += " footnote '" + text + "'";
                        nUnconnectedFootnote++;
                        footnotes.add(ft);
                    }
                }
                // An isolated list holding only non-resource anchors, non-footnote resources or
                // empty footnotes produces no error here.
                if (nUnconnectedFootnote > 0) {
                    // One error per link declaration, with all of that declaration's listed
                    // footnotes as related objects. Violations in this class pass 1 as the last
                    // argument, while the not-testable notices pass 3.
                    reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.",
                                MessageCreator.createMessage("edgarManual.err6_5_33", new String[] {footnoteMessage}),
                                footnotes.toArray(),
                                1);
                }
            }
        }

        return result;
    }

    /**
     * <p>Rule 6.5.34: The content of a link:footnote element must satisfy the content model
     * of the BODY tag.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_5_34(final Instance instance) {
        boolean result = true;

        // Parse a dummy document against the bundled DTD to obtain its entity declarations
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        Document dtdDocument = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Every parse problem is ignored, because the dummy document exists only to load the
            // DTD. Whether the empty body is valid does not matter here.
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void error(SAXParseException e) throws SAXException {}

                @Override
                public void fatalError(SAXParseException e) throws SAXException {}

                @Override
                public void warning(SAXParseException e) throws SAXException {}
            });
            // Any system ID is mapped to a file of the same name under "dtd/", looked up relative
            // to this class's package. Returning null lets the parser open the system ID itself,
            // which happens when no bundled copy exists.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // For the dummy doctype's "edxhtml.dtd" this looks up the classpath
                        // resource "dtd/edxhtml.dtd" beside this class.
                        String resourcePath = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream dtdStream = EDGARManualValidatorV14.class.getResourceAsStream(resourcePath);
                        if (dtdStream != null) {
                            return new InputSource(dtdStream);
                        }
                    }
                    return null;
                }
            });
            StringBuffer dummyXml = new StringBuffer();
            dummyXml.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            dummyXml.append("<body/>");
            // The dummy root is an empty body. Its only job is to make the parser read the DTD
            // named in the doctype.
            dtdDocument = builder.parse(new InputSource(new StringReader(dummyXml.toString())));
        } catch (ParserConfigurationException | SAXException | IOException e) {
            // the check is skipped when the DTD cannot be loaded
        }
        // If the DTD could not be loaded, the rule counts as passed and nothing is reported. A
        // missing bundled DTD therefore means rule 6.5.34 produces no errors at all.
        if (dtdDocument == null) {
            return true;
        }
        // The dummy text always declares a doctype, so once parsing has produced a document this
        // node is present.
        NamedNodeMap entityMap = dtdDocument.getDoctype().getEntities();

        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        // Holds footnotes already checked, across all link declarations. A footnote reached from
        // several arcs, from several declarations, or from both the connected and isolated lists
        // is therefore checked and reported once. This relies on Resource equality and hashing.
        Set<Resource> checkedResources = new HashSet<Resource>();
        for (int idxLink = 0, nLink = linkDeclList.size(); idxLink < nLink; idxLink++) {
            XLinkDecl xLinkDecl = linkDeclList.get(idxLink);

            LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
            for (int i = 0, n = linkInfoList.size(); i < n; i++) {
                // Every entry in the link information list is taken to be owned by a
                // ResourceLinkModel. Any other owner makes this cast throw ClassCastException.
                Resource resource = ((ResourceLinkModel) linkInfoList.get(i).getOwnerLinkModel()).getResource();
                if (!checkedResources.contains(resource) && resource.getResourceType() == 6) {
                    checkedResources.add(resource);
                    // The compound &= always evaluates the call, so every footnote is checked and
                    // reported even after an earlier one has failed.
                    result &= checkFootnoteContent(instance, (Footnote) resource, entityMap);
                }
            }

            // Isolated footnotes are checked as well, so a footnote that breaks rule 6.5.33 still
            // has its content validated.
            IsolatedLinkInformationList isolatedLinkInfoList = xLinkDecl.getIsolatedLinkInformationList();
            if (isolatedLinkInfoList.size() > 0) {
                for (int i = 0, n = isolatedLinkInfoList.size(); i < n; i++) {
                    Anchor anchor = isolatedLinkInfoList.get(i).getAnchor();
                    // Only resource anchors can carry a footnote. Other anchors are skipped.
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resourceAnchor = (ResourceAnchor) anchor;
                        // The seen-set test keeps a footnote that was already checked through a
                        // connected arc from being checked a second time here.
                        if (!checkedResources.contains(resourceAnchor.getResource())
                                && resourceAnchor.getResource().getResourceType() == 6) {
                            Footnote ft = (Footnote) ((ResourceAnchor) anchor).getResource();
                            checkedResources.add(ft);
                            result &= checkFootnoteContent(instance, ft, entityMap);
                        }
                    }
                }
            }
        }

        return result;
    }


    /** Checks the characters, elements, attributes, href and src of a footnote */
    private boolean checkFootnoteContent(final Instance instance, final Footnote footnote,
                                         final NamedNodeMap entityMap) {
        DocumentFragment fragment = footnote.getFootnoteElements();

        // A footnote with no element content has nothing to check and passes.
        if (fragment == null) {
            return true;
        }

        boolean result = true;
        String footnoteString = XMLUtils.documentFragmentToString(fragment);
        // This is the same 200-character cut as in 6.5.33: a longer serialization shows its first
        // 200 characters followed by "...". Every error below reuses this header.
        if (footnoteString.length() > 200) {
            footnoteString = footnoteString.substring(0, 200) + "...";
        }
        String messageHeader = "Footnote : '" + footnoteString + "'";

        // Check non-ASCII characters
        StringBuffer codePointBuffer = new StringBuffer();
        // This test runs on the footnote's string form, not on the DOM. The offending code points
        // are written into codePointBuffer and appended to the message.
        if (containsNonASCIIChars(footnote.getFootnoteElementsAsString(), codePointBuffer)) {
            result = false;
            reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_nonascii",
                                                     new String[] { messageHeader + ", " + codePointBuffer }),
                        new Object[] {footnote}, 1);
        }

        // Check prohibited elements/attributes by DTD
        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(fragment.getChildNodes());
        // All prohibited names go into a single error. For example, tags x and y with attribute z
        // give "Tags : 'x', 'y', Attributes : 'z'". When only attributes are found, the "Tags"
        // part and its separator are left out.
        if (!prohibitedContent.isEmpty()) {
            result = false;
            String[] tagNames = prohibitedContent.getTags();
            String[] attrNames = prohibitedContent.getAttributes();
            StringBuffer detailBuffer = new StringBuffer();
            if (tagNames.length > 0) {
                detailBuffer.append("Tags : ");
                for (int i = 0; i < tagNames.length; i++) {
                    String tag = tagNames[i];
                    if (i > 0) {
                        detailBuffer.append(", ");
                    }
                    detailBuffer.append("'");
                    detailBuffer.append(tag);
                    detailBuffer.append("'");
                }
            }
            if (attrNames.length > 0) {
                // The separator is added only when a tag list comes before the attribute list.
                if (detailBuffer.length() > 0) {
                    detailBuffer.append(", ");
                }
                detailBuffer.append("Attributes : ");
                for (int i = 0; i < attrNames.length; i++) {
                    String attrName = attrNames[i];
                    if (i > 0) {
                        detailBuffer.append(", ");
                    }
                    detailBuffer.append("'");
                    detailBuffer.append(attrName);
                    detailBuffer.append("'");
                }
            }
            reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                        MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr",
                                                     new String[] { messageHeader + ", " + detailBuffer.toString() }),
                        new Object[] {footnote}, 1);
        }

        // Check @href
        Element wrapElement = fragment.getOwnerDocument().createElementNS(null, "dummy");
        // Importing makes a deep copy of the fragment. Appending that copy moves only the copy's
        // children under the wrapper, so the footnote's own fragment keeps its children. The
        // wrapper is never inserted into the owner document.
        wrapElement.appendChild((DocumentFragment) fragment.getOwnerDocument().importNode(fragment, true));
        Attr[] invalidXLinkHrefAttrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), wrapElement);
        // A null result and an empty array both mean no invalid href was found. Each invalid
        // attribute gets its own error carrying its value.
        if (invalidXLinkHrefAttrs != null && invalidXLinkHrefAttrs.length > 0) {
            for (int i = 0; i < invalidXLinkHrefAttrs.length; i++) {
                Attr attr = invalidXLinkHrefAttrs[i];
                reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr",
                                                         new String[] { messageHeader, attr.getNodeValue() }),
                            new Object[] {footnote}, 1);
            }
        }

        // Check img\@src
        Attr[] invalidImgAttrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), wrapElement);
        // As with href, null or empty means none were found. Each bad src value gets its own
        // error.
        if (invalidImgAttrs != null && invalidImgAttrs.length > 0) {
            for (int i = 0; i < invalidImgAttrs.length; i++) {
                Attr attr = invalidImgAttrs[i];
                reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.",
                            MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr",
                                                         new String[] { messageHeader, attr.getNodeValue() }),
                            new Object[] {footnote}, 1);
            }
        }

        return result;
    }


    /**
     * <p>Rule 6.6.1: In an instance reporting a fiscal year, non-numeric facts containing text
     * about any portion of that or a prior year must have a contextRef attribute to an xbrli:
     * context for the reporting period year.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_1(final Instance instance) {
        // This rule is not checked against the instance. The method always emits one notice with
        // no related objects and returns true, so the rule appears in the report without failing
        // validation.
        reportError("6.6.1",
                    "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckNumericItems"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.2: In an instance reporting a fiscal year-to-date, the non-numeric facts
     * containing text about any portion of the year-to-date or prior year must have a
     * contextRef attribute to an xbrli:context representing the year-to-date.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_2(final Instance instance) {
        // Same pattern as 6.6.1, sharing its message key.
        reportError("6.6.2",
                    "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckNumericItems"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.3: Facts about a registrant must have an xbrli:context element in the default
     * legal entity, except for facts that apply only to a reportable segment or a subsidiary with
     * separate reporting obligations to the Commission.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_3(Instance instance) {
        // From here on the pattern repeats. Only the rule number, its text and the message key
        // vary, the key choosing between the manual-check and the query-help notice.
        reportError("6.6.3",
                    "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.4: If facts about a Consolidated Entity and one or more of its subsidiaries,
     * each with separate reporting obligations to the Commission, appear in a single instance, it
     * is a consolidating instance.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_4(Instance instance) {
        reportError("6.6.4",
                    "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.5: The contexts for facts about entities other than the Consolidated Entity must
     * have xbrli:explicitMember with a dimension attribute equal to us-gaap:LegalEntityAxis and
     * distinct values.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_5(Instance instance) {
        reportError("6.6.5",
                    "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicitMember with a dimension attribute equal to us-gaap:LegalEntityAxis and distinct values.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.6: Facts in a consolidating instance with a context that names an entity with
     * subsidiaries, applies collectively to subsidiaries within that subset.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_6(Instance instance) {
        reportError("6.6.6",
                    "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.7: In a consolidating instance, facts that apply only to the parent company and
     * not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have
     * a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_7(Instance instance) {
        reportError("6.6.7",
                    "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.8: In a consolidating instance, facts that apply only to eliminations between
     * subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension
     * attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_8(Instance instance) {
        reportError("6.6.8",
                    "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.9: Facts that apply to all classes of stock in a submission must have an
     * xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_9(Instance instance) {
        reportError("6.6.9",
                    "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.10: An instance containing facts that are only specific to distinct stock
     * classes in a statement must distinguish those facts using xbrli:context elements whose
     * xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_10(Instance instance) {
        reportError("6.6.10",
                    "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.11: An instance containing multiple reports about the same entity for the same
     * periods under different reporting assumptions must distinguish the facts in different reports
     * using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute
     * of us-gaap:StatementScenarioAxis.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_11(Instance instance) {
        reportError("6.6.11",
                    "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.12: An instance must contain a fact for each combination of line item and period
     * that appears on the face of the financial statements of the corresponding official
     * HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_12(Instance instance) {
        reportError("6.6.12",
                    "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.13: The facts representing a line item that appears on the face of the financial
     * statements of the corresponding official HTML/ASCII document must use the same element in
     * different periods. </p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_13(Instance instance) {
        reportError("6.6.13",
                    "The facts representing a line item that appears on the face of the financial statements of the corresponding official HTML/ASCII document must use the same element in different periods. ",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.14: An instance must contain a fact for each amount disclosed parenthetically in
     * line items that appears on the face of the financial statements of the corresponding official
     * HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_14(Instance instance) {
        reportError("6.6.14",
                    "An instance must contain a fact for each amount disclosed parenthetically in line items that appears on the face of the financial statements of the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.15: The xsi:nil='true' attribute must be used only to convey a value that is
     * different from both 'zero' and different from not reporting the fact at all, or to identify
     * a fact detailed only by a link:footnote.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_15(Instance instance) {
        reportError("6.6.15",
                    "The xsi:nil='true' attribute must be used only to convey a value that is different from both 'zero' and different from not reporting the fact at all, or to identify a fact detailed only by a link:footnote.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.16: An instance must contain facts containing each complete footnote and each
     * required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding
     * official HTML/ASCII document, as a single block of text.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_16(Instance instance) {
        reportError("6.6.16",
                    "An instance must contain facts containing each complete footnote and each required schedule (as set forth in Article 12 of Regulation S-X) of the corresponding official HTML/ASCII document, as a single block of text.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.17: An instance must not contain facts that do not appear in the corresponding
     * official HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_17(Instance instance) {
        reportError("6.6.17",
                    "An instance must not contain facts that do not appear in the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.18: Page headers and footers appearing in an official HTML/ASCII document must
     * not appear in any of the facts or link:footnote elements of an instance.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_18(Instance instance) {
        reportError("6.6.18",
                    "Page headers and footers appearing in an official HTML/ASCII document must not appear in any of the facts or link:footnote elements of an instance.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableQueryCanHelp"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.19: For each significant accounting policy within the accounting policies
     * footnote of the corresponding official HTML/ASCII document, an instance must contain a
     * 'level (ii)' fact containing the policy as a block of text.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_19(Instance instance) {
        reportError("6.6.19",
                    "For each significant accounting policy within the accounting policies footnote of the corresponding official HTML/ASCII document, an instance must contain a \'level (ii)\' fact containing the policy as a block of text.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.20: An instance must contain each table within each footnote in the corresponding
     * official HTML/ASCII document as a separate 'level (iii)' fact block of text </p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_20(Instance instance) {
        reportError("6.6.20",
                    "An instance must contain each table within each footnote in the corresponding official HTML/ASCII document as a separate 'level (iii)' fact block of text ",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.21: In the example given in Rule 6.6.16 above, the table would be tagged
     * separately:</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_21(Instance instance) {
        reportError("6.6.21",
                    "In the example given in Rule 6.6.16 above, the table would be tagged separately:",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.22: An instance must contain separately each monetary value, percentage, and
     * number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\"
     * fact.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_22(Instance instance) {
        reportError("6.6.22",
                    "An instance must contain separately each monetary value, percentage, and number in each footnote in the corresponding official HTML/ASCII document, as a \"level (iv)\" fact.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.23: An element used in numeric facts representing amounts must have an
     * xbrli:periodType attribute that is the same as the amounts reported.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_23(Instance instance) {
        reportError("6.6.23",
                    "An element used in numeric facts representing amounts must have an xbrli:periodType attribute that is the same as the amounts reported.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.24: If an element used in numeric facts representing amounts in one or more
     * periods has a definition, then the scope of that definition must include the amounts reported
     * for that line item in the corresponding official HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_24(Instance instance) {
        reportError("6.6.24",
                    "If an element used in numeric facts representing amounts in one or more periods has a definition, then the scope of that definition must include the amounts reported for that line item in the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.25: An element must not be used in numeric facts representing amounts of a line
     * item in different periods if it has a definition that explicitly excludes one or more of the
     * amounts in the corresponding official HTML/ASCII document.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_25(Instance instance) {
        reportError("6.6.25",
                    "An element must not be used in numeric facts representing amounts of a line item in different periods if it has a definition that explicitly excludes one or more of the amounts in the corresponding official HTML/ASCII document.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.26: When there is a choice among different elements that have definitions
     * consistent with a set of facts in one or more periods, use the element with the
     * narrowest definition.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_26(Instance instance) {
        reportError("6.6.26",
                    "When there is a choice among different elements that have definitions consistent with a set of facts in one or more periods, use the element with the narrowest definition.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.27: If there is a choice among different elements whose type attribute is
     * consistent with a set of facts in one or more periods, use the element with the most
     * specific type attribute.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_27(Instance instance) {
        reportError("6.6.27",
                    "If there is a choice among different elements whose type attribute is consistent with a set of facts in one or more periods, use the element with the most specific type attribute.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

    /**
     * <p>Rule 6.6.28: When there is a choice among different elements having distinct
     * link:reference elements in a standard taxonomy, use the element with the most specific reference.</p>
     * @param instance
     * @return result
     */
    private boolean checkEM_6_6_28(Instance instance) {
        reportError("6.6.28",
                    "When there is a choice among different elements having distinct link:reference elements in a standard taxonomy, use the element with the most specific reference.",
                    MessageCreator.createMessage(
                            "edgarManual.msgNotTestableCheckManually"),
                    null,
                    3);
        return true;
    }

}
