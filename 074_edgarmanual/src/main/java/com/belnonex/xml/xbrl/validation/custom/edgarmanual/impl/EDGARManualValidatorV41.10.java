package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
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
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class EDGARManualValidatorV41 implements EDGARManualValidator {
    private EDGARManualDOMValidator domValidator;

    private DimensionalInstance dimInstance = null;

    private ResourceLinkFilter resDoNothingFilter;

    private StandardSchemaManager stdSchemaManager = simpleStdSchemaManager;
    private UnitTypeRegistryManager UTRManager = new UnitTypeRegistryManagerV35(iso4217);

    private boolean containsUTRElementInStandardNamespace;

    private boolean checkEM_6_5_26_sub(Instance inst, String uri, String localName) {
        // 6.5.26
        InstanceElementList commonStockSharesElms = inst.getUserElementsByElementDecl(uri, localName);

        ElementDecl elem = inst.getTaxonomySet().getElementDecl(uri, localName);
        // params is null when the taxonomy set has no declaration for the name. Every report from
        // this method then carries no target object.
        Object params[] = (elem != null) ? new Object[] { elem } : null;

        // An instance with no such fact at all fails at once, before any fact is examined.
        if (commonStockSharesElms.size() == 0) {
            reportError("6.5.26",
                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), params, 1);
            return false;
        }
        // find fact w/o segment
        boolean existOneFactWithoutSegment = false;
        Set classOfStockAxisSet = new HashSet(5);
        int factWithClassOfStockAxis = 0;

        int count = commonStockSharesElms.size();
        for (int i = 0; i < count; i++) {
            Item item = (Item) commonStockSharesElms.get(i);

            // if element value is nil
            if (item.isNil()) {
                continue;
            }

            Context context = item.getContext();
            if (context == null) {
                continue;
            }

            // dimInstance must be set before this check runs, because every non-nil fact with a
            // context is looked up here.
            ContextSubElementList segmentElements = dimInstance.getDimensionalContext(context).getSegmentElements();
            if (segmentElements.size() == 0) {
                // fact w/o segment
                if (existOneFactWithoutSegment) {
                    // if found at least two facts w/o segment
                    reportError("6.5.26",
                        "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                        MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                        params, 1);
                    return false;
                }
                existOneFactWithoutSegment = true;
                factWithClassOfStockAxis++;
            } else {
                // find fact with segment StatementClassOfStockAxis
                if (segmentElements.size() != 1) {
                    continue;
                }

                ContextSubElement subElement = segmentElements.get(0);

                if (subElement.getType() != ContextSubElementType.EXPLICIT_MEMBER) {
                    continue;
                }

                ExplicitMemberElement emElement = (ExplicitMemberElement) subElement;

                if (!"StatementClassOfStockAxis".equals(emElement.getDimensionItemDecl().getName())) {
                    continue;
                }
                classOfStockAxisSet.add(emElement.getDomainMemberDecl());
                factWithClassOfStockAxis++;

            }
        }

        if (factWithClassOfStockAxis == 0) {
            // no fact found
            reportError("6.5.26",
                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), params, 1);
            return false;

        }
        // Only the facts counted above reach this point. Nil facts, facts without a context, facts
        // with more than one segment child, facts with a typed member, and facts on any other axis
        // are never counted. A single fact with a segment is reported, but the method still
        // returns true.
        if (factWithClassOfStockAxis == 1 && !existOneFactWithoutSegment) {
            // only one fact found, and it has a segment

            reportError("6.5.26",
                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null),
                params, 1);

        } else if (factWithClassOfStockAxis > 1) {
            // multiple facts found
            // check number of distinct class of stock members
            if (classOfStockAxisSet.size() != factWithClassOfStockAxis) {
                reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, 10-KT, 10-QT, or 40-F must have at least one non-empty dei:EntityCommonStockSharesOutstanding fact for each class of stock or other units of ownership outstanding.",
                    MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null),
                    params, 1);
            }
        }
        return true;
    }

    private boolean checkEM_6_5_28__31(Instance inst, boolean isCheck28, boolean isCheck29, boolean isCheck30, boolean checkRule6_5_31) {

        // When no rule is requested, the footnote link is not touched at all.
        if (!isCheck28 && !isCheck29 && !isCheck30 && !checkRule6_5_31) {
            return true;
        }

        boolean result = true;

        FootnoteLink footnoteLink = inst.getFootnoteLink();
        AnchorList anchorList = footnoteLink.getAnchors();

        Set locSet = new HashSet();
        Set arcSet = new HashSet();

        int count1 = anchorList.size();
        for (int i = 0; i < count1; i++) {
            // Each anchor's resource models come from the footnote link through the filter held in
            // resDoNothingFilter.
            LinkModelList linkModelList = footnoteLink.getResourceModels(anchorList.get(i), resDoNothingFilter, null,
                null, null, null);
            int count2 = linkModelList.size();
            for (int j = 0; j < count2; j++) {
                LinkModel linkModel = linkModelList.get(j);
                LinkInformation linkInfo = linkModel.getLinkInformation();

                XLinkDecl ownerXLinkDecl = linkInfo.getOwnerXLinkDecl();
                Arc arc = linkInfo.getArc();
                Locator locator1 = linkInfo.getSrcLocator();
                Locator locator2 = linkInfo.getDestLocator();

                String vLabelPair = locator1.getLabel() + " " + locator2.getLabel();

                // 6.5.28
                if (isCheck28) {
                    String locatorRole = locator2.getRole();

                    // A missing role is reported the same way as a role other than the standard
                    // footnote role.
                    if (locatorRole == null
                        || locatorRole != null && !"http://www.xbrl.org/2003/role/footnote".equals(locator2.getRole())) {
                        result = false;
                        String param1 = (locatorRole == null) ? "(not specified)" : "'" + locatorRole + "'";
                        String param2 = "role : " + param1 + ", xlink:label : '" + locator1.getLabel() + "'";

                        reportError(
                            "6.5.28",
                            "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.",
                            MessageCreator.createMessage("edgarManual.err6_5_28",
                                new String[] { "http://www.xbrl.org/2003/role/footnote", param2 }), new LinkModel[] { linkInfo
                                .getOwnerLinkModel() }, 1);
                    }

                }

                // 6.5.29
                if (isCheck29) {
                    String locatorRole1 = locator1.getRole();

                    // Any role on the source locator is reported, whatever its value.
                    if (locatorRole1 != null) {
                        result = false;
                        String param2 = "role : '" + locator1.getRole() + "'" + " xlink:label : '"
                            + locator1.getLabel() + "'";
                        reportError(
                            "6.5.29",
                            "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ",
                            MessageCreator.createMessage("edgarManual.err6_5_29", new String[] { param2 }),
                            new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);
                    }
                }

                // 6.5.30
                if (isCheck30) {
                    String arcRole = arc.getArcrole();

                    if (arcRole != null) {
                        ArcroleType arcroleType = XWandUtils.getArcroleTypeByArcroleURI(inst.getTaxonomySet(), arc
                            .getArcrole());
                        // Only arcroles whose type is found in the taxonomy set and whose schema
                        // is not a standard taxonomy schema are reported. Arcroles with no type
                        // found pass silently.
                        if (arcroleType != null
                            && !stdSchemaManager.isStandardTaxonomySystemId(arcroleType.getOwnerXMLSchema()
                                .getSystemId())) {

                            String param = "arcrole : '" + arcRole + " xlink:from :'" + locator1.getLabel()
                                + "' xlink:to : '" + locator2.getLabel() + "'";
                            reportError(
                                "6.5.30",
                                "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1 or a standard taxonomy schema.",
                                MessageCreator.createMessage("edgarManual.err6_5_30", new String[] { param }),
                                new LinkModel[] { linkInfo.getOwnerLinkModel() }, 1);

                        }
                    }
                }
            }

        }

        return result;
    }

    private boolean checkEM_6_5_27(Instance inst) {
        // 6.5.27

        try {
            EDGARManualDOMValidator.InvalidFootnoteLinkChildElement[] invalidList = domValidator.getInvalidFootnoteLinkChildElement();

            for (EDGARManualDOMValidator.InvalidFootnoteLinkChildElement ifl : invalidList) {
                reportError(
                    "6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                    MessageCreator.createMessage("edgarManual.err6_5_27", new String[] {
                        ifl.getXLinkRole(), ifl.getElementName() }), new Object[] { inst }, 1);
            }
            // The result is true only when the DOM scan found no child elements other than the
            // allowed ones.
            return invalidList.length == 0;

        } catch (IOException e) {
            reportError(
                "6.5.27",
                "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError(
                "6.5.27",
                "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.",
                e.getMessage(), null, 1);
            return false;
        }
    }

    private boolean checkEM_6_5_32(Instance inst) {
        // 6.5.32

        try {
            EDGARManualDOMValidator.InvalidFootnoteLocHref[] invalidList = domValidator.getInvalidFootnoteLocHrefs();

            for (EDGARManualDOMValidator.InvalidFootnoteLocHref ifl : invalidList) {
                reportError("6.5.32",
                    "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
                    MessageCreator.createMessage("edgarManual.err6_5_32", new String[] { ifl.getXLinkRole(),
                        ifl.getHref() }), new Object[] { inst }, 1);
            }

            // The result is true only when every footnote locator href passed the DOM scan.
            return invalidList.length == 0;
        } catch (IOException e) {
            reportError("6.5.32",
                "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
                e.getMessage(), null, 1);
            return false;
        } catch (SAXException e) {
            reportError("6.5.32",
                "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign \"#\".",
                e.getMessage(), null, 1);
            return false;
        }
    }

    private boolean checkEM_6_5_33(Instance inst) {
        boolean isProper = true;
        // 6.5.33

        XLinkDeclList xLinkElements = inst.getXLinkDecls();
        int countFL = xLinkElements.size();
        for (int i = 0; i < countFL; i++) {
            XLinkDecl fl = xLinkElements.get(i);
            // retrieve unconnected footnotes

            IsolatedLinkInformationList isolatedLinkInformationList = fl.getIsolatedLinkInformationList();
            boolean isFound = false;

            if (isolatedLinkInformationList.size() > 0) {
                List footnotesList = new ArrayList();

                // The result turns false as soon as a link has any isolated entry. The error
                // itself is reported only when at least one of those entries is a non-empty
                // footnote.
                isProper = false;

                String message = "Unconnected footnotes : ";

                int count = isolatedLinkInformationList.size();
                for (int idx = 0; idx < count; idx++) {
                    Anchor anchor = isolatedLinkInformationList.get(idx).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        Resource resource = ((ResourceAnchor) anchor).getResource();
                        // resource type 6: footnote
                        if (resource.getResourceType() == 6) {
                            Footnote footnote = (Footnote) (((ResourceAnchor) anchor).getResource());
                            if (footnote.getFootnoteElementsAsString().length() > 0) {
                                // The comma goes before every entry except the first, so the list
                                // has no trailing separator.
                                if (isFound) {
                                    message += ",";
                                }
                                String content = footnote.getFootnoteElementsAsString();

                                // Long footnotes are cut so the message stays bounded. A
                                // 250-character footnote shows its first 200 characters followed
                                // by "...".
                                if (content.length() > 200)
                                    content = content.substring(0, 200) + "...";

                                message += " footnote '" + content + "'";
                                isFound = true;

                                footnotesList.add(footnote);
                            }
                        }
                    }
                }

                if (isFound) {
                    reportError(
                        "6.5.33",
                        "Every nonempty link:footnote element must be linked to at least one fact.",
                        MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { message }),
                        footnotesList.toArray(), 1);
                }

            }
        }

        return isProper;
    }

    private boolean checkEM_6_5_34(Instance inst) {
        boolean r = true;

        // 6.5.34

        // ====== parse edxhtml entity definition ======

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Validating mode makes the parser read the external DTD named in the DOCTYPE, and with it
        // the entity declarations used below.
        factory.setValidating(true);

        Document doc = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // error handler
            ErrorHandler errHandler = new ErrorHandler() {

                public void error(SAXParseException exception) throws SAXException {
                }

                public void fatalError(SAXParseException exception) throws SAXException {
                }

                public void warning(SAXParseException exception) throws SAXException {
                }

            };

            builder.setErrorHandler(errHandler);
            // resolve DTDs from the bundled "dtd/" resources
            EntityResolver resolver = new EntityResolver() {

                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // Only the file name of the system id is kept. Any path ending in the same
                        // name resolves to the same bundled resource. Returning null falls back to
                        // the parser's own resolution.
                        String fileName = URIUtils.getFileName(systemId);

                        String localDTDLocation = "dtd/" + fileName;
                        InputStream result = EDGARManualValidatorV41.class.getResourceAsStream(localDTDLocation);
                        if (result != null) {
                            return new InputSource(result);
                        }

                    }
                    return null;
                }

            };
            builder.setEntityResolver(resolver);

            StringBuffer xmlBuf = new StringBuffer();
            xmlBuf.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            xmlBuf.append("<body/>");

            // The document is only a carrier for the DOCTYPE. It is parsed so that the entity
            // declarations of the bundled DTD can be read back from doc.getDoctype().
            doc = builder.parse(new InputSource(new StringReader(xmlBuf.toString())));

        } catch (ParserConfigurationException e) {
        } catch (SAXException e) {
        } catch (IOException e) {
        }

        // ==============

        if (doc == null) {
            // If the DTD could not be loaded, the whole check is skipped and counts as passed.
            return true;
        }

        NamedNodeMap entityMap = doc.getDoctype().getEntities();

        XLinkDeclList xLinkElements = inst.getXLinkDecls();
        int countFL = xLinkElements.size();
        // Each footnote is checked once, even when it appears in several links or is both linked
        // and isolated.
        Set footnoteResourceSet = new HashSet();
        for (int i = 0; i < countFL; i++) {
            XLinkDecl fl = xLinkElements.get(i);
            // examine linked footnotes
            LinkInformationList linkInfoList = fl.getLinkInformationList();
            int count = linkInfoList.size();
            for (int idx = 0; idx < count; idx++) {
                LinkInformation li = linkInfoList.get(idx);
                if (li.getOwnerLinkModel() instanceof ResourceLinkModel) {
                    Resource res = ((ResourceLinkModel) li.getOwnerLinkModel()).getResource();
                    if (!footnoteResourceSet.contains(res)) {
                        // resource type 6: footnote
                        if (res.getResourceType() == 6) {
                            footnoteResourceSet.add(res);
                            // The non-short-circuit & keeps checking every footnote after one has
                            // failed, so all problems get reported.
                            r = r & checkFootnoteContent(inst, (Footnote) res, entityMap);
                        }
                    }
                }
            }

            // Examine isolated arcs for footnotes

            IsolatedLinkInformationList isolatedLinkInformationList = fl.getIsolatedLinkInformationList();

            if (isolatedLinkInformationList.size() > 0) {

                int isolatedCount = isolatedLinkInformationList.size();
                for (int idx = 0; idx < isolatedCount; idx++) {
                    Anchor anchor = isolatedLinkInformationList.get(idx).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resAnchor = (ResourceAnchor) anchor;

                        if (!footnoteResourceSet.contains(resAnchor.getResource())) {
                            if (resAnchor.getResource().getResourceType() == 6) {
                                Footnote footnote = (Footnote) (((ResourceAnchor) anchor).getResource());
                                footnoteResourceSet.add(footnote);
                                r = r & checkFootnoteContent(inst, footnote, entityMap);

                            }
                        }
                    }
                }
            }
        }

        return r;
    }

    private boolean checkEM_6_5_35(Instance inst) {
        boolean isProper = true;
        // 6.5.35

        InstanceElementList items = inst.getDescendantsAndSelf((short) 2);
        // Severity 1 applies only when the DTS declares the registry element in a standard
        // namespace. Otherwise the same finding is reported with severity 2.
        int severity = containsUTRElementInStandardNamespace ? 1 : 2;
        int size = items.size();
        for (int idx = 0; idx < size; idx++) {
            ElementDecl edecl = ((UserElement) items.get(idx)).getElementDecl();

            // Every element returned by getDescendantsAndSelf must be a NumericItem, or this cast
            // throws.
            NumericItem ni = (NumericItem) items.get(idx);

            Unit unit = ni.getUnit();
            // Facts without a unit are not checked.
            if (unit != null) {
                String unitId = unit.getId();

                String elementName = getElementDeclQName(ni.getElementDecl());

                // A fact without a context is shown with the literal text "null" in the message.
                String contextId = (ni.getContext() == null) ? "null" : ni.getContext().getId();

                String[] rsrcFmtParam = new String[] { elementName, contextId, unitId, "" };
                Object[] involvedTargets = new Object[] { ni };

                // A null message means the unit is consistent with the element's type. Any other
                // value becomes the fourth message parameter.
                String msg = UTRManager.isValidUnit(edecl, unit);

                if (msg != null) {
                    rsrcFmtParam[3] = msg;

                    isProper = false;

                    reportError(
                        "6.5.35",
                        "If element \"UTR\" in a standard namespace is declared in the DTS of an instance, then the value of each 'unitRef' attribute on each fact of a type in that registry must refer to a unit declaration consistent with the data type of that fact, where consistency is defined by that registry.",
                        MessageCreator.createMessage("edgarManual.err6_5_35", rsrcFmtParam), involvedTargets,
                        severity);
                }
            }
        }

        return isProper;
    }

    // 6.5.36
    private boolean checkEM_6_5_36(Instance inst) {

        boolean result = true;

        // A null instance passes without any report.
        if (inst == null)
            return result;

        UnitList units = inst.getUnits();
        int countUnits = units.size();

        for (int i = 0; i < countUnits; i++) {
            Unit unit = units.get(i);
            // Only divide and multiply units are examined. Units of any other type pass unchecked.
            switch (unit.getUnitType()) {
            case 2: // divide
                Divide divide = (Divide) unit;
                // Denominator and numerator are both checked, so an over-long measure on either
                // side is reported with the same unit as target.
                result &= checkEM_6_5_36_sub(unit, divide.getDenominatorMeasures());
                result &= checkEM_6_5_36_sub(unit, divide.getNumeratorMeasures());
                break;
            case 1: // multiply
                result &= checkEM_6_5_36_sub(unit, ((Multiply) unit).getMeasures());
                break;
            }
        }

        return result;

    }

    private boolean checkEM_6_5_36_sub(Unit u, MeasureList mList) {

        int countMeasures = mList.size();
        for (int j = 0; j < countMeasures; j++) {
            Measure measure = mList.get(j);

            // The limit is in UTF-8 bytes, not characters. A 70-character name made of 3-byte
            // characters is 210 bytes, which is over the limit.
            if (isStringExceedInUTF8ByteCount(measure.getLocalName(), 200)) {

                reportError(
                    "6.5.36",
                    "The local name part of the content of xbrli:measure in UTF-8 must not exceed 200 bytes in length.",
                    MessageCreator.createMessage("edgarManual.err6_5_36", new String[] {
                        u.getId(), measure.getLocalName() }), new Unit[] { u }, 1);

            }
        }

        // This method always returns true, so checkEM_6_5_36 always returns true. Reporting the
        // error is its only effect.
        return true;
    }

}
