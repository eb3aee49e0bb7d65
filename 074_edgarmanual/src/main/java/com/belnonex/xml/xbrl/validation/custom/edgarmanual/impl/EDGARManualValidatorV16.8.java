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

public class EDGARManualValidatorV16 implements EDGARManualValidator {

    /**
     * Currency local names accepted as the numerator of a per-share unit.
     */
    private static final HashSet iso4217;
    /**
     * Selects the level used when reporting 6.5.35.
     */
    private boolean containsStandardNumericSchema;

    // EM 6.5.33
    private boolean checkEM_6_5_33(Instance ins) {
    	
    	// Rule 6.5.33 requires every nonempty footnote to be linked to a fact. Isolated footnotes
    	// with empty text are not reported.
    	boolean isOK = true;
        XLinkDeclList xLinkDecls = ins.getXLinkDecls();
        int size = xLinkDecls.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl xLinkDecl = xLinkDecls.get(i);
            IsolatedLinkInformationList isolatedLinkinfoList = xLinkDecl.getIsolatedLinkInformationList();
            
            // not test if isolated footnotes are empty
            boolean isReportable = false;

            
            if (isolatedLinkinfoList.size() > 0) {
                // Holds only the footnotes named in the message. One error is raised per
                // declaration, listing all of them.
                List reported = new ArrayList(); 
            	// The result turns false whenever a declaration has any isolated link information,
            	// but an error is raised only when at least one nonempty footnote was found.
            	isOK = false;
                String footnoteInfo = "Unconnected footnotes : ";
                int sz = isolatedLinkinfoList.size();
                for (int j = 0; j < sz; j++) {
                    Anchor anchor = isolatedLinkinfoList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Resource resource = ((ResourceAnchor) anchor).getResource();
                        // resource type 6: footnote
                        if (resource.getResourceType() == 6) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
                            // skip footnotes if they are empty
                            if (footnote.getFootnoteElementsAsString().length() > 0) {

                                // isReportable is reset for each declaration and also marks that
                                // an entry has already been written, so a comma goes before every
                                // entry except the first. For example, texts A and B give
                                // "Unconnected footnotes :  footnote 'A', footnote 'B'".
                                if (isReportable) {
                                    footnoteInfo += ",";
                                }
                                isReportable = true;
                                String tmp = footnote.getFootnoteElementsAsString();
                                // Long texts are cut to 200 characters plus "...", so a
                                // 250-character text shows as 203 characters.
                                if (tmp.length() > 200) {
                                    tmp = tmp.substring(0, 200) + "...";
                                }
                                footnoteInfo += " footnote '" + tmp + "'";
                                reported.add(footnote);
                            }
                        }
                    }
                }

                if (isReportable) {
                    reportError("6.5.33"
                        , "Every nonempty link:footnote element must be linked to at least one fact."
                        , MessageCreator.createMessage("edgarManual.err6_5_33"
                            , new String[] { footnoteInfo })
                        , reported.toArray()
                        , 1);            	
                }
            }
        }
        return isOK;
    }

    
    /**
     * Rule 6.5.34 checks every footnote, whether linked or isolated, against the BODY content
     * model. The entity declarations it needs come from edxhtml.dtd, which is loaded by parsing a
     * stub document.
     */
    private boolean checkEM_6_5_34(Instance ins) {
    	
    	boolean isOK = true;
        // The parse is validating so that the DOCTYPE's external DTD is read and its entity
        // declarations appear on the doctype. The stub body is never used.
        DocumentBuilderFactory docfac = DocumentBuilderFactory.newInstance();
        docfac.setNamespaceAware(true);
        docfac.setValidating(true);
        Document doc = null;
        try {
            DocumentBuilder docbuilder = docfac.newDocumentBuilder();
            // The handlers do nothing, so validity errors in the stub document do not stop the
            // parse. A fatal error still ends in an exception, which is caught below and leaves
            // doc null.
            docbuilder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException e)
                        throws SAXException {
                    //NOP
                }
                public void fatalError(SAXParseException e)
                        throws SAXException {
                    //NOP
                }
                public void warning(SAXParseException e)
                        throws SAXException {
                    //NOP
                }
            });
            // Any system id maps to the class resource "dtd/" plus its file name, relative to this
            // class's package. For example, "edxhtml.dtd" resolves to dtd/edxhtml.dtd next to this
            // class.
            docbuilder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                        throws SAXException, IOException {
                    if (systemId != null) {
                        String resourceName = "dtd/" + URIUtils.getFileName(systemId);
                        InputStream is = EDGARManualValidatorV16.class.getResourceAsStream(resourceName);
                        if (is != null) {
                            return new InputSource(is);
                        }
                    }
                    // Returning null lets the parser fall back to its default resolution of the
                    // system id.
                    return null;
                }
            });
        StringBuffer tmp = new StringBuffer();
        tmp.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
        tmp.append("<body/>");
        doc = docbuilder.parse(new InputSource(new StringReader(tmp.toString())));
        } catch (ParserConfigurationException pce) {
            ;
        } catch (SAXException se) {
            ;
        } catch (IOException ie) {
            ;
        }

        // If the DTD could not be loaded for any reason, this rule is skipped and counts as
        // passed.
        if (doc == null) {
            // cannot test
            return true;
        }

        NamedNodeMap entityNodes = doc.getDoctype().getEntities();

        XLinkDeclList xLinkDecls = ins.getXLinkDecls();
        // A footnote can be reached through several declarations and arcs. This set makes each
        // Resource object get checked and reported only once.
        Set tested = new HashSet();
        int size = xLinkDecls.size();
        for (int i = 0; i < size; i++) {
        	XLinkDecl xLinkDecl = xLinkDecls.get(i);
            LinkInformationList infoList = xLinkDecl.getLinkInformationList();
            int sz = infoList.size();
            for (int j = 0; j < sz; j++) {
            	LinkInformation linkinfo = infoList.get(j);
                if (linkinfo.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    Resource resource = ((ResourceLinkModel) linkinfo.getOwnerLinkModel()).getResource(); 
                    // resource type 6: footnote
                    if (!tested.contains(resource) && resource.getResourceType() == 6) {
                        tested.add(resource);
                        // The &= form always calls the check, so every footnote is examined and
                        // reported even after an earlier failure.
                        isOK &= checkFootnoteContent(ins, (Footnote) resource, entityNodes);
                    }
                }
            }

            // other anchors
            IsolatedLinkInformationList isolatedlinkinfo = xLinkDecl.getIsolatedLinkInformationList();
            // Footnotes that appear only as isolated anchors are checked here too, sharing the
            // same tested set.
            if (isolatedlinkinfo.size() > 0) {
                int _sz = isolatedlinkinfo.size();
                for (int j = 0; j < _sz; j++) {
                    Anchor anchor = isolatedlinkinfo.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                    	ResourceAnchor ra = (ResourceAnchor) anchor;
                    	if (!tested.contains(ra.getResource()) && ra.getResource().getResourceType() == 6) {
                            Footnote footnote = (Footnote) ((ResourceAnchor) anchor).getResource();
	                        tested.add(footnote);
	                        isOK &= checkFootnoteContent(ins, footnote, entityNodes);
                    	}
                    }
                }
            }
        }
        return isOK;
    }

    
    private boolean checkEM_6_5_35(Instance ins) {
    	boolean isOK = true;
    	// element kind 2: numeric items
    	InstanceElementList elems =  ins.getDescendantsAndSelf((short) 2);
    	// The level for 6.5.35 is 1 when a standard numeric schema is present and 2 otherwise.
    	int errorLevel = containsStandardNumericSchema ? 1 : 2;
        int sz = elems.size();
        for (int i = 0; i < sz; i++) {
            ElementDecl decl = ((UserElement) elems.get(i)).getElementDecl();
            decl.getTypeLocalName();
        	NumericItem item = (NumericItem) elems.get(i);

            Unit unit = item.getUnit();
            // Facts without a resolvable unit are not judged by this rule.
            if (unit == null) {
                continue;
            }
            String unitId = unit.getId();
            String elemName = getElementDeclQName(item.getElementDecl());
            // A missing context shows as the text "null" so the message can still be built.
            String contextId = item.getContext() == null ? "null" : item.getContext().getId();

            String[] params = new String[] { elemName, contextId, unitId, ""};
            Object[] reported = new Object[] {item};
            // The branches are exclusive, so only the first matching type is tested. params[3]
            // receives the unit each type expects, for the message.
            if (isRestrictedItemType(decl, null, "percentItemType")) {
                if (!checkpercentItemType(unit)) {
                    params[3] = "xbrli:pure";
                    reportError("6.5.35"
                            , "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry."
                            , MessageCreator.createMessage("edgarManual.err6_5_35"
                                    , params)
                            , reported
                            , errorLevel);

                    isOK = false;
                }
            } else if (isRestrictedItemType(decl, null, "perShareItemType")) {
                if (!checkperShareItemType(unit)) {
                    params[3] = "iso4217:.../xbrli:shares";
                    reportError("6.5.35"
                            , "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry."
                            , MessageCreator.createMessage("edgarManual.err6_5_35"
                                    , params)
                            , reported
                            , errorLevel);

                    isOK = false;
                }
            } else if (isRestrictedItemType(decl, null, "areaItemType")) {
                if (!checkareaItemType(unit)) {
                    params[3] = "a measure of area";
                    reportError("6.5.35"
                            , "If a standard numeric data type registry is in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry."
                            , MessageCreator.createMessage("edgarManual.err6_5_35"
                                    , params)
                            , reported
                            , errorLevel);

                    isOK = false;
                }
            }
        }
    	return isOK;
    }

    /**
     * A percent fact needs a multiply unit with exactly one measure, xbrli:pure, matched by both
     * namespace URI and local name.
     */
    private boolean checkpercentItemType(Unit unit) {
        // unit type 1: multiply
        if (unit.getUnitType() != 1) {
            return false;
        }
        Multiply multiply = (Multiply) unit;
        MeasureList measures = multiply.getMeasures();
        if (measures.size() != 1) {
            return false;
        }
        String uri = measures.get(0).getNamespaceURI();
        String lc = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(uri) || !"pure".equals(lc)) {
            return false;
        }
        return true;
    }

    /**
     * A per-share fact needs a divide unit with exactly one numerator and exactly one denominator.
     * The numerator must be in the iso4217 namespace with a local name in the iso4217 set, and the
     * denominator must be xbrli:shares.
     */
    private boolean checkperShareItemType(Unit unit) {
        // unit type 2: divide
        if (unit.getUnitType() != 2) {
            return false;
        }
        Divide divide = (Divide) unit;
        MeasureList measures = divide.getNumeratorMeasures();
        if (measures.size() != 1) {
            return false;
        }
        String uri = measures.get(0).getNamespaceURI();
        String lc = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/iso4217".equals(uri) ||
            !checkiso4217(lc)) {
            return false;
        }

        measures = divide.getDenominatorMeasures();
        if (measures.size() != 1) {
            return false;
        }
        uri = measures.get(0).getNamespaceURI();
        lc = measures.get(0).getLocalName();
        if (!"http://www.xbrl.org/2003/instance".equals(uri) ||
            !"shares".equals(lc)) {
            return false;
        }
        return true;
    }

    /**
     * An area fact needs a single-measure multiply unit. Only the local name is compared,
     * case-sensitively against seven names; the namespace is not checked.
     */
    private boolean checkareaItemType(Unit unit) {
        // unit type 1: multiply
        if (unit.getUnitType() != 1) {
            return false;
        }
        Multiply multiply = (Multiply) unit;
        MeasureList measures = multiply.getMeasures();
        if (measures.size() != 1) {
            return false;
        }

        String lc = measures.get(0).getLocalName();
        if (!"sqft".equals(lc) &&
            !"sqyd".equals(lc) &&
            !"sqmi".equals(lc) &&
            !"acre".equals(lc) &&
            !"sqm".equals(lc) &&
            !"sqkm".equals(lc) &&
            !"sqemi".equals(lc)) {
            return false;
        }
        return true;
    }

    /**
     * A null currency is rejected without a set lookup. Otherwise matching is exact string
     * membership.
     */
    private boolean checkiso4217(String currency) {
        if (currency != null && iso4217.contains(currency)) {
            return true;
        }
        return false;
    }

    /**
     * Runs three checks on one footnote, each reporting on its own: non-ASCII text, prohibited
     * tags or attributes, and href or src values.
     */
    private boolean checkFootnoteContent(Instance instance, Footnote footnote, 
    		NamedNodeMap entityNodes) {
        DocumentFragment footnoteElements = footnote.getFootnoteElements();
        // A footnote without a fragment has nothing to check and passes.
        if (footnoteElements == null) {
        	// no error
            return true;
        }

        boolean isOK = true;
        // The serialized fragment, cut to 200 characters plus "...", labels every message for this
        // footnote.
        String footnoteId = XMLUtils.documentFragmentToString(footnoteElements);
        if (footnoteId.length() > 200) {
            footnoteId = footnoteId.substring(0, 200) + "...";
        }
        footnoteId = "Footnote : '" + footnoteId + "'";

        // for nonascii
        StringBuffer errMessage = new StringBuffer();
        // The text gathered in errMessage is appended after the footnote label in the message.
        String text = footnote.getFootnoteElementsAsString();
        if (containsNonASCIIChars(text, errMessage)) {
            isOK = false;
            reportError("6.5.34"
                , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_34_nonascii"
                    , new String[] { footnoteId + ", " + errMessage })
                , new Object[] {footnote}
                , 1);
        }

        EDGARManualHTMLUtils.ProhibitedContent prohibitedContent;
        prohibitedContent = EDGARManualHTMLUtils.getProhibitedElementOrAttributeNames(footnoteElements.getChildNodes());
        if (!prohibitedContent.isEmpty()) {
            isOK = false;
            String[] tagNames = prohibitedContent.getTags();
            String[] attrNames = prohibitedContent.getAttributes();
            // Builds, for example, "Tags : 'a', 'b', Attributes : 'c'". Each part appears only if
            // it has names.
            StringBuffer detail = new StringBuffer();
            if (tagNames.length > 0) {
                detail.append("Tags : ");
                for (int k = 0; k < tagNames.length; k++) {
                    String tag = tagNames[k];
                    if (k > 0) {
                        detail.append(", ");
                    }
                    detail.append("'");
                    detail.append(tag);
                    detail.append("'");
                }
            }
            if (attrNames.length > 0) {
                if (detail.length() > 0) {
                    detail.append(", ");
                }
                detail.append("Attributes : ");
                for (int k = 0; k < attrNames.length; k++) {
                    String attr = attrNames[k];
                    if (k > 0) {
                        detail.append(", ");
                    }
                    detail.append("'");
                    detail.append(attr);
                    detail.append("'");
                }
            }
            reportError("6.5.34"
                , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                , MessageCreator.createMessage("edgarManual.err6_5_34_invalidtagattr"
                    , new String[] { footnoteId + ", " + detail.toString() })
                , new Object[] {footnote}
                , 1);
        }
        // The href and src helpers take an Element, but the footnote content is a
        // DocumentFragment. A dummy element in the same owner document receives a deep imported
        // copy of the fragment, so the footnote keeps its own children. The dummy is never
        // attached to the document tree.
        Element clonedElem = footnoteElements.getOwnerDocument().createElementNS(null, "dummy");
        clonedElem.appendChild((DocumentFragment) footnoteElements.getOwnerDocument().importNode(footnoteElements, true));
        
        // A null or empty result means nothing to report. Each returned attribute gets its own
        // message carrying its value.
        Attr[] attrs = EDGARManualHTMLUtils.getInvalidHrefAttr(instance.getSystemId(), clonedElem);
        if (attrs != null) {
            if (attrs.length > 0) {
	            for (int j = 0; j < attrs.length; j++) {
	            	Attr attr = attrs[j];
                    reportError("6.5.34"
                            , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                            , MessageCreator.createMessage("edgarManual.err6_5_34_invalidhrefattr"
                                , new String[] { footnoteId, attr.getNodeValue() })
                            , new Object[] {footnote}
                            , 1);
	            }
            }
        }
        attrs = EDGARManualHTMLUtils.getInvalidSrcAttr(instance.getSystemId(), clonedElem);
        if (attrs != null) {
            if (attrs.length > 0) {
                for (int j = 0; j < attrs.length; j++) {
                	Attr attr = attrs[j];
                    reportError("6.5.34"
                            , "The content of a link:footnote element must satisfy the content model of the BODY tag as defined in 5.2.2."
                            , MessageCreator.createMessage("edgarManual.err6_5_34_invalidsrcattr"
                                , new String[] { footnoteId, attr.getNodeValue() })
                            , new Object[] {footnote}
                            , 1);
                }
            }
        }
        
        return isOK;
    }


    // EM 6.6.1
    private boolean checkEM_6_6_1(Instance ins) {
        // Not testable
        reportError("6.6.1"
            , "In an instance reporting a fiscal year, non-numeric facts containing text about any portion of that or a prior year must have a contextRef attribute to an xbrli:context for the reporting period year."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
            , null
            , 3);

        // Always passes. The rule cannot be tested from the instance, so it is only reported at
        // level 3 with no objects attached.
        return true;
    }


    // EM 6.6.2
    private boolean checkEM_6_6_2(Instance ins) {
    	
        // not testable
        reportError("6.6.2"
            , "In an instance reporting a fiscal year-to-date, the non-numeric facts containing text about any portion of the year-to-date or prior year must have a contextRef attribute to an xbrli:context representing the year-to-date."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckNumericItems")
            , null
            , 3);

        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }


    // EM 6.6.3
    private boolean checkEM_6_6_3(Instance ins) {
    	
        // not testable
        reportError("6.6.3"
            , "Facts about a registrant must have an xbrli:context element in the default legal entity, except for facts that apply only to a reportable segment or a subsidiary with separate reporting obligations to the Commission."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);

        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }


    // EM 6.6.4
    private boolean checkEM_6_6_4(Instance ins) {
    	
        // not testable
        reportError("6.6.4"
            , "If facts about a Consolidated Entity and one or more of its subsidiaries, each with separate reporting obligations to the Commission, appear in a single instance, it is a consolidating instance."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }

    // EM 6.6.5
    private boolean checkEM_6_6_5(Instance ins) {
    	
        // not testable
        reportError("6.6.5"
            , "The contexts for facts about entities other than the Consolidated Entity must have xbrli:explicit Member with a dimension attribute equal to dei:LegalEntityAxis and distinct values."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }

    // EM 6.6.6
    private boolean checkEM_6_6_6(Instance ins) {
        
        // not testable
        reportError("6.6.6"
            , "Facts in a consolidating instance with a context that names an entity with subsidiaries, applies collectively to subsidiaries within that subset."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }


    // EM 6.6.7
    private boolean checkEM_6_6_7(Instance ins) {
        // not testable
        reportError("6.6.7"
            , "In a consolidating instance, facts that apply only to the parent company and not to any specific subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ParentCompanyMember."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }


    // EM 6.6.8
    private boolean checkEM_6_6_8(Instance ins) {
    	
        // not testable
        reportError("6.6.8"
            , "In a consolidating instance, facts that apply only to eliminations between subsidiaries must have contexts whose xbrldi:explicitMember elements have a dimension attribute of dei:LegalEntityAxis and value us-gaap:ConsolidationEliminationsMember."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }
  


    // EM 6.6.9
    private boolean checkEM_6_6_9(Instance ins) {
        
        // Not testable
        reportError("6.6.9"
            , "Facts that apply to all classes of stock in a submission must have an xbrli:context element without a dimension attribute equal to us-gaap:StatementClassOfStockAxis."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }


    // EM 6.6.10
    private boolean checkEM_6_6_10(Instance ins) {
        
        // Not testable
        reportError("6.6.10"
            , "An instance containing facts that are only specific to distinct stock classes in a statement must distinguish those facts using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of dei:StatementClassOfStockAxis."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }


    // EM 6.6.11
    private boolean checkEM_6_6_11(Instance ins) {
        
        // Not testable
        reportError("6.6.11"
            , "An instance containing multiple reports about the same entity for the same periods under different reporting assumptions must distinguish the facts in different reports using xbrli:context elements whose xbrldi:explicitMember elements have a dimension attribute of us-gaap:StatementScenarioAxis."
            , MessageCreator.createMessage("edgarManual.msgNotTestableQueryCanHelp")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 as not testable.
        return true;
    }

    // EM 6.6.12
    private boolean checkEM_6_6_12(Instance ins) {
        
        // Not testable
        reportError("6.6.12"
            , "An instance must contain a fact for each combination of line item and period that appears on the face of the financial statements of the corresponding official HTML/ASCII document."
            , MessageCreator.createMessage("edgarManual.msgNotTestableCheckManually")
            , null
            , 3);
        // Always passes. The rule is only reported at level 3 for manual checking.
        return true;
    }

}
