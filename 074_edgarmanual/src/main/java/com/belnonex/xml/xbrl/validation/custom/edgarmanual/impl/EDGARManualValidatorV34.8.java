package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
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
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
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
 * Checks one instance against numbered EDGAR Filer Manual rules. Each checkEM method reports every
 * violation it finds through reportError and returns false if that rule failed; the 6.6.x rules
 * can only be flagged for manual review.
 */
public class EDGARManualValidatorV34 implements EDGARManualValidator {
    private static final HashSet iso4217;
    private EDGARManualDOMValidator domValidator;
    /**
     * The currency-code set is handed to the unit registry manager when the field is initialised,
     * so it must already be populated by then.
     */
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV34(iso4217);
    /**
     * Selects the severity used by rule 6.5.35: 1 when this flag is true, 2 otherwise.
     */
    private boolean containsUTRElementInStandardNamespace;

    /**
     * Rule 6.5.32 is decided on the raw DOM, because the hrefs to check come from the DOM
     * validator rather than from the instance model.
     */
    private boolean checkEM_6_5_32(Instance instance) {
        boolean result = true;

        try {
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] hrefs = this.domValidator.getInvalidFootnoteLocHrefs();
            for (EDGARManualDOMValidator.InvalidFootnoteLocHref href : hrefs) {
                reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", MessageCreator.createMessage("edgarManual.err6_5_32", new String[]{href.getXLinkRole(), href.getHref()}), new Object[]{instance}, 1);
            }
            result = hrefs.length == 0;
        } catch (IOException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", e.getMessage(), null, 1);
            result = false;
        } catch (SAXException e) {
            reportError("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".", e.getMessage(), null, 1);
            result = false;
        }
        return result;
    }

    /**
     * Rule 6.5.33 lists the footnotes in each link's isolated link information. Footnotes that are
     * not resource anchors or not type 6 are skipped, and so are empty ones.
     */
    private boolean checkEM_6_5_33(Instance instance) {
        boolean result = true;
        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        int size = linkDeclList.size();
        for (int i = 0; i < size; ++i) {
            List footnotes;
            XLinkDecl xLinkDecl = linkDeclList.get(i);
            IsolatedLinkInformationList list = xLinkDecl.getIsolatedLinkInformationList();
            boolean appended = false;
            if (list.size() > 0) {
                footnotes = new ArrayList();
                // Any non-empty isolated list makes the result false, even when none of its
                // entries end up in the message.
                result = false;
                String msg = "Unconnected footnotes : ";
                int listSize = list.size();
                for (int j = 0; j < listSize; ++j) {
                    Anchor anchor = list.get(j).getAnchor();
                    if (!(anchor instanceof ResourceAnchor)) continue;
                    ResourceAnchor res = (ResourceAnchor) anchor;
                    if (res.getResource().getResourceType() != 6) continue;
                    Footnote footnote = (Footnote) res.getResource();
                    if (footnote.getFootnoteElementsAsString().length() <= 0) continue;
                    if (appended) {
                        msg = msg + ",";
                    }
                    String content = footnote.getFootnoteElementsAsString();
                    // Footnote text is cut to 200 characters plus "..." so a long footnote cannot
                    // swamp the message.
                    if (content.length() > 200) {
                        content = content.substring(0, 200) + "...";
                    }
                    msg = msg + " footnote '" + content + "'";
                    appended = true;
                    footnotes.add(footnote);
                }
                // One error per link declaration, covering all the footnotes collected from it.
                if (appended) {
                    reportError("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", MessageCreator.createMessage("edgarManual.err6_5_33", new String[]{msg}), footnotes.toArray(), 1);
                }
            }
        }
        return result;
    }

    /**
     * Rule 6.5.34 checks the markup inside every footnote, whether it is connected to a fact or
     * isolated.
     */
    private boolean checkEM_6_5_34(Instance instance) {
        boolean result = true;
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        Document doc = null;
        // Parse a dummy document against the EDGAR XHTML DTD to obtain its entity declarations
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The handler swallows every parse problem, because the empty body in the probe
            // document need not satisfy the DTD. Only the doctype's entities are wanted.
            builder.setErrorHandler(new ErrorHandler() {

                public void error(SAXParseException e) throws SAXException {
                }

                public void fatalError(SAXParseException e) throws SAXException {
                }

                public void warning(SAXParseException e) throws SAXException {
                }
            });
            builder.setEntityResolver(new EntityResolver() {

                public InputSource resolveEntity(String publicID, String systemID) throws SAXException, IOException {
                    InputSource result = null;
                    if (systemID != null) {
                        InputStream in;
                        String filename = "dtd/" + URIUtils.getFileName(systemID);
                        if ((in = EDGARManualValidatorV34.class.getResourceAsStream(filename)) != null) {
                            result = new InputSource(in);
                        }
                    }
                    return result;
                }
            });
            StringBuffer sb = new StringBuffer();
            sb.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            sb.append("<body/>");
            doc = builder.parse(new InputSource(new StringReader(sb.toString())));
        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }
        // If the DTD cannot be loaded, the rule is skipped and treated as passed rather than
        // failed.
        if (doc == null) {
            return true;
        }
        NamedNodeMap entities = doc.getDoctype().getEntities();
        XLinkDeclList linkDeclList = instance.getXLinkDecls();
        // Identity set of footnotes already checked. A footnote reachable from several arcs or
        // lists is validated and reported only once.
        Set footnotes = new HashSet();
        int size = linkDeclList.size();
        for (int i = 0; i < size; ++i) {
            XLinkDecl xLinkDecl = linkDeclList.get(i);
            LinkInformationList linkInfoList = xLinkDecl.getLinkInformationList();
            int listSize = linkInfoList.size();
            for (int j = 0; j < listSize; ++j) {
                LinkInformation info = linkInfoList.get(j);
                if (!(info.getOwnerLinkModel() instanceof ResourceLinkModel)) continue;
                Resource res = ((ResourceLinkModel) info.getOwnerLinkModel()).getResource();
                // Only resources of type 6 are footnotes; the cast below relies on this test.
                if (footnotes.contains(res) || res.getResourceType() != 6) continue;
                footnotes.add(res);
                // &= keeps evaluating the remaining footnotes after the first failure, so every
                // footnote is reported.
                result &= this.checkFootnoteContent(instance, (Footnote) res, entities);
            }
            IsolatedLinkInformationList list = xLinkDecl.getIsolatedLinkInformationList();
            if (list.size() <= 0) continue;
            int isolizedListSize = list.size();
            for (int j = 0; j < isolizedListSize; ++j) {
                Anchor anchor = list.get(j).getAnchor();
                if (!(anchor instanceof ResourceAnchor)) continue;
                ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                if (footnotes.contains(resAnchor.getResource()) || resAnchor.getResource().getResourceType() != 6) continue;
                Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                footnotes.add(footnote);
                result &= this.checkFootnoteContent(instance, footnote, entities);
            }
        }
        return result;
    }

    private boolean checkEM_6_5_35(Instance instance) {
        boolean result = true;
        // The cast to NumericItem below assumes every element returned for type 2 is a numeric
        // item.
        InstanceElementList list = instance.getDescendantsAndSelf((short) 2);
        int severity = 1;
        if (!this.containsUTRElementInStandardNamespace) {
            severity = 2;
        }
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            ElementDecl edecl = ((UserElement) list.get(i)).getElementDecl();
            NumericItem item = (NumericItem) list.get(i);
            Unit unit = item.getUnit();
            // Facts without a unit have no unitRef to check.
            if (unit == null) continue;
            String unitRef = unit.getId();
            String factElementName = this.getElementDeclQName(item.getElementDecl());
            String contextRef = item.getContext() == null ? "null" : item.getContext().getId();
            String[] params = new String[]{factElementName, contextRef, unitRef, ""};
            Object[] relations = new Object[]{item};
            String msg = this.UTRManager.isValidUnit(edecl, unit);
            // A null message from the registry manager means the unit is consistent with the
            // fact's type.
            if (msg == null) continue;
            params[3] = msg;
            reportError("6.5.35", "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.", MessageCreator.createMessage("edgarManual.err6_5_35", params), relations, severity);
            result = false;
        }
        return result;
    }

    private boolean checkEM_6_5_36(Instance instance) {
        boolean result = true;
        if (instance != null) {
            UnitList units = instance.getUnits();
            int size = units.size();
            for (int i = 0; i < size; ++i) {
                Unit unit = units.get(i);
                if (unit.getUnitType() == 2) {
                    Divide divide = (Divide) unit;
                    // & rather than && so that both denominator and numerator are examined and
                    // reported even when one side already failed.
                    result = result & this.checkEM_6_5_36_sub(unit, divide.getDenominatorMeasures()) & this.checkEM_6_5_36_sub(unit, divide.getNumeratorMeasures());
                    continue;
                }
                if (unit.getUnitType() != 1) continue;
                Multiply multiply = (Multiply) unit;
                result &= this.checkEM_6_5_36_sub(unit, multiply.getMeasures());
            }
        }
        return result;
    }

    /**
     * Reports every measure whose local name is over 200 bytes in UTF-8. For non-ASCII names this
     * limit is reached with fewer than 200 characters.
     */
    private boolean checkEM_6_5_36_sub(Unit unit, MeasureList measureList) {
        int size = measureList.size();
        for (int i = 0; i < size; ++i) {
            Measure measure = measureList.get(i);
            if (!this.isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)) continue;
            reportError("6.5.36", "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.", MessageCreator.createMessage("edgarManual.err6_5_36", new String[]{unit.getId(), measure.getLocalName()}), new Unit[]{unit}, 1);
        }
        return true;
    }

    /**
     * Rule 6.5.37: decimals must not round away a non-zero digit. Facts with no value, no
     * decimals, or decimals "INF" are not checked.
     */
    private boolean checkEM_6_5_37(Instance instance) {
        boolean result = true;
        InstanceElementList list = instance.getDescendantsAndSelf((short) 2);
        int size = list.size();
        for (int i = 0; i < size; ++i) {
            String innerText;
            boolean invalid;
            NumericItem item = (NumericItem) list.get(i);
            if (item.getSpecifiedValue() == null || item.getDecimals() == null || "INF".equals(item.getDecimals())) continue;
            String numericValueStr = item.getSpecifiedValue();
            // Character 46 is '.'.
            int dotPos = numericValueStr.indexOf(46);
            invalid = false;
            // A trailing point such as "100." adds no fractional digits, so it is dropped and the
            // value is treated as an integer.
            if (dotPos == numericValueStr.length() - 1) {
                numericValueStr = numericValueStr.substring(0, numericValueStr.length() - 1);
                dotPos = -1;
            }
            int decimals = Integer.parseInt(item.getDecimals());
            // With decimals of zero or below, any fractional part is flagged, and an integer must
            // keep its lowest non-zero digit at or left of 10^-decimals.
            if (decimals <= 0) {
                if (dotPos != -1) {
                    invalid = true;
                } else {
                    boolean nonZeroFound = false;
                    int leastSigPlaceIdx = -1;
                    int idx = 0;
                    int strLen = numericValueStr.length();
                    // Count trailing zeros up to the least significant non-zero digit
                    while (idx < strLen) {
                        // Scans from the right. For "1500", idx stops at 2 on the '5', giving
                        // leastSigPlaceIdx 2.
                        char chr = numericValueStr.charAt(numericValueStr.length() - idx - 1);
                        if (chr == '0') {
                            ++idx;
                            continue;
                        }
                        nonZeroFound = true;
                        // A non-digit found first, such as a sign after only zeros, ends the scan
                        // without setting leastSigPlaceIdx, so the value is not flagged.
                        if (chr >= '1' && chr <= '9') {
                            leastSigPlaceIdx = idx;
                        }
                        break;
                    }
                    if (nonZeroFound && leastSigPlaceIdx >= 0) {
                        // "1500" with decimals -2 gives 2 < 2, which is valid. With decimals -3 it
                        // gives 2 < 3, which is flagged because the 5 would be rounded to zero.
                        invalid = leastSigPlaceIdx < - decimals;
                    }

                }
            } else if (dotPos != -1) {
                // Counts the fractional digits. "1.234" with decimals 2 has 3 digits after the
                // point, so it is flagged.
                invalid = numericValueStr.length() - dotPos - 1 > decimals;
            }
            if (!invalid) continue;
            result = false;
            String factElementName = this.getElementDeclQName(item.getElementDecl());
            innerText = item.getContext() != null ? item.getContext().getId() : null;
            reportError("6.5.37", "The decimals attribute value must not cause non-zero digits in the fact value to be interpreted as zero.", MessageCreator.createMessage("edgarManual.err6_5_37", new String[]{factElementName, innerText, item.getSpecifiedValue(), item.getDecimals()}), new Object[]{item}, 1);
        }
        return result;
    }

    private boolean checkEM_6_5_38(Instance instance) {
        boolean result = true;
        ContextList clist = instance.getContexts();
        int size = clist.size();
        for (int i = 0; i < size; ++i) {
            Context context = clist.get(i);
            Period period = context.getPeriod();
            // Contexts whose period type is 2 are reported as using xbrli:forever; contexts
            // without a period are ignored.
            if (period == null || period.getPeriodType() != 2) continue;
            result = false;
            reportError("6.5.38", "Do not use element xbrli:forever in contexts.", MessageCreator.createMessage("edgarManual.err6_5_38", new String[]{context.getId()}), new Object[]{context}, 1);
        }
        return result;
    }

    /**
     * True only for a single ISO 4217 currency measure divided by a single xbrli:shares measure,
     * for example iso4217:USD over xbrli:shares, provided the code is in the currency set.
     */
    private boolean checkperShareItemType(Unit unit) {
        if (unit.getUnitType() != 2) {
            return false;
        }
        Divide div = (Divide) unit;
        MeasureList numeratorMList = div.getNumeratorMeasures();
        if (numeratorMList.size() != 1) {
            return false;
        }
        String ISOCurrencyNS = numeratorMList.get(0).getNamespaceURI();
        String ISOCurrency = numeratorMList.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/iso4217".equals(ISOCurrencyNS) || !this.checkiso4217(ISOCurrency)) {
            return false;
        }
        MeasureList denominatorMList = div.getDenominatorMeasures();
        if (denominatorMList.size() != 1) {
            return false;
        }
        String NS = denominatorMList.get(0).getNamespaceURI();
        String sharesType = denominatorMList.get(0).getLocalName();
        if ("http://www.xbrl.org/2003/instance".equals(NS) && "shares".equals(sharesType)) {
            return true;
        }
        return false;
    }

    /**
     * Matches a single multiplied measure by local name alone; its namespace is not compared.
     */
    private boolean checkareaItemType(Unit unit) {
        if (unit.getUnitType() != 1) {
            return false;
        }
        Multiply mul = (Multiply) unit;
        MeasureList measureList = mul.getMeasures();
        if (measureList.size() != 1) {
            return false;
        }
        String localName = measureList.get(0).getLocalName();
        if ("sqft".equals(localName) || "sqyd".equals(localName) || "sqmi".equals(localName) || "acre".equals(localName) || "sqm".equals(localName) || "sqkm".equals(localName)) return true;
        return false;
    }

    /**
     * A null code is never accepted.
     */
    private boolean checkiso4217(String code) {
        if (code != null && iso4217.contains(code)) {
            return true;
        }
        return false;
    }

    /**
     * Reports prohibited tags and attributes, then invalid href and src values. Returns false only
     * for the prohibited-content case.
     */
    private boolean checkFootnoteContent(Instance instance, Footnote footnote, NamedNodeMap entities) {
        DocumentFragment content = footnote.getFootnoteElements();
        if (content == null) {
            return true;
        }
        boolean result = true;
        String truncatedFootnote = XMLUtils.documentFragmentToString(content);
        if (truncatedFootnote.length() > 200) {
            truncatedFootnote = truncatedFootnote.substring(0, 200) + "...";
        }
        String footnoteName = "Footnote : '" + truncatedFootnote + "'";
        EDGARManualHTMLUtils.ProhibitedContent contents = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(content.getChildNodes());
        if (!contents.isEmpty()) {
            String errorType;
            String errorMsg;
            result = false;
            String[] tags = contents.getTags();
            String[] attributes = contents.getAttributes();
            StringBuffer buffer = new StringBuffer();
            if (tags.length > 0) {
                buffer.append("Tags : ");
                int i = 0;
                while (true) {
                    if (i >= tags.length) {
                        break;
                    }
                    String tag = tags[i];
                    if (i > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(tag);
                    buffer.append("'");
                    ++i;
                }
            }
            if (attributes.length > 0) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append("Attributes : ");
                for (int i = 0; i < attributes.length; ++i) {
                    String attribute = attributes[i];
                    if (i > 0) {
                        buffer.append(", ");
                    }
                    buffer.append("'");
                    buffer.append(attribute);
                    buffer.append("'");
                }
            }
            errorType = "invalidtagattr";

            errorMsg = MessageCreator.createMessage("edgarManual.err6_5_34_" + errorType, new String[]{footnoteName + ", " + buffer.toString()});
            Object[] relatedObjects = new Object[]{footnote};
            this.reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", errorMsg, relatedObjects, 1);
        }
        // A deep copy of the fragment is wrapped in one element so the href and src scans get a
        // single root to walk.
        Element dummyElement = content.getOwnerDocument().createElementNS(null, "dummy");
        dummyElement.appendChild((DocumentFragment)content.getOwnerDocument().importNode(content, true));
        // The instance's system ID is passed along with the copied content.
        Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), dummyElement);
        if (attrs != null && attrs.length > 0) {
            for (int i = 0; i < attrs.length; ++i) {
                String errorMsg;
                String errorType;
                Attr attr = attrs[i];
                errorType = "invalidhrefattr";

                errorMsg = MessageCreator.createMessage("edgarManual.err6_5_34_" + errorType, new String[]{footnoteName, attr.getNodeValue()});
                Object[] relatedObjects = new Object[]{footnote};
                this.reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", errorMsg, relatedObjects, 1);
            }
        }
        if ((attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), dummyElement)) != null && attrs.length > 0) {
            for (int i = 0; i < attrs.length; ++i) {
                String errorMsg;
                String errorType;
                Attr attr = attrs[i];
                errorType = "invalidsrcattr";

                errorMsg = MessageCreator.createMessage("edgarManual.err6_5_34_" + errorType, new String[]{footnoteName, attr.getNodeValue()});
                Object[] relatedObjects = new Object[]{footnote};
                this.reportError("6.5.34", "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2.", errorMsg, relatedObjects, 1);
            }
        }
        return result;
    }

    /**
     * The 6.6.x rules cannot be decided automatically. Each one only reports a notice at severity
     * 3 and always passes.
     */
    private boolean checkEM_6_6_1(Instance instance) {
        this.reportError("6.6.1", "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }

    private boolean checkEM_6_6_2(Instance instance) {
        this.reportError("6.6.2", "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems"), null, 3);
        return true;
    }

    private boolean checkEM_6_6_3(Instance instance) {
        this.reportError("6.6.3", "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_6_4(Instance instance) {
        this.reportError("6.6.4", "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    private boolean checkEM_6_6_5(Instance instance) {
        this.reportError("6.6.5", "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values.", MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp"), null, 3);
        return true;
    }

    private boolean checkEM_6_6_6(Instance instance) {
        this.reportError("6.6.6", "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset.", MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually"), null, 3);
        return true;
    }

    
}
