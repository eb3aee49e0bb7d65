package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;
import com.belnonex.xml.xbrl.access.SQLXBRLQuery;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.ExplicitMemberElement;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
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
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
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
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Runs the rule checks numbered 6.5.x against one instance. Each check reports what it finds
 * through reportViolation and returns whether it passed.
 */
public class EDGARManualValidatorV14 implements EDGARManualValidator {
    private static final HashSet knownNames;
    private List schemas = null;
    private String deiNamespace = "http://xbrl.us/dei/";
    private EDGARManualValidationOption options;
    private SQLXBRLQuery query = null;
    /**
     * This is the required context. When it is null, the CIK check covers facts in every context.
     */
    private Context context = null;
    private FootnoteLinkChecker footnoteChecker;
    private DimensionalInstance dimensionalInstance = null;
    private Set elementSet;
    private ResourceLinkFilter referenceFilter;
    static Class classRef;
    
    private boolean checkEntityCentralIndexKey(Instance instance) {
        boolean isValid = true;
        String s1 = deiNamespace;
        String s2 = "EntityCentralIndexKey";
        InstanceElementList list = instance.getUserElementsByElementDecl(s1, s2);
        int elementsSize = list.size();
        for (int i = 0; i < elementsSize; i++) {
            Item item = (Item) list.get(i);
            Context ctx = item.getContext();
            // With no required context set, every CIK fact is compared against the identifier of
            // its own context.
            if (ctx == context || context == null) {
                String specifiedValue = item.getSpecifiedValue();
                String identifierValue = ctx.getEntity().getIdentifier().getValue();
                // A fact without a value never equals the identifier, so it is always reported,
                // shown as "(nil)".
                if (!identifierValue.equals(specifiedValue)) {
                    if (specifiedValue == null) {
                        specifiedValue = "(nil)";
                    }
                    reportViolation("6.5.23", "The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context.", MessageCreator.createMessage("edgarManual.err6_5_23", new String[] { specifiedValue, identifierValue }), new Item[]{ item }, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }
    
    private boolean checkRegistrantName(Instance instance) {
        String s1 = this.options.getOfficialRegistrantName();
        // Without an official name the rule cannot be applied, so the skip is reported and the
        // check passes.
        if (s1 == null) {
            reportViolation("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.msg6_5_24_skip"), null, 3);
            return true;
        }
        String s2 = deiNamespace;
        String s3 = "EntityRegistrantName";
        boolean isValid = true;
        InstanceElementList list = instance.getUserElementsByElementDecl(s2, s3);
        int elementsSize = list.size();
        for (int j = 0; j < elementsSize; j++) {
            Item item = (Item) list.get(j);
            // Only facts with a value in the required context are compared. Both sides are
            // upper-cased, so the prefix test ignores case.
            if (item.getContext() == this.context && item.getSpecifiedValue() != null) {
                String specifiedValue = item.getSpecifiedValue();
                if (!specifiedValue.toUpperCase().startsWith(s1.toUpperCase())) {
                    reportViolation("6.5.24", "The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context.", MessageCreator.createMessage("edgarManual.err6_5_24", new String[] { specifiedValue, s1 }), new Item[]{ item }, 1);
                    isValid = false;
                }
            }
        }
        return isValid;
    }
    
    private boolean checkDomainItemFacts(Instance instance) {
        InstanceElementList list = instance.getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement element) {
                    // Only element types 2 and 3 are cast to Item; everything else is rejected
                    // before the cast.
                    if (element.getElementType() != 3 && element.getElementType() != 2) {
                        return false;
                    }
                    ElementDecl decl = ((Item) element).getElementDecl();
                    return EDGARManualValidatorV14.isOfTypeFor(EDGARManualValidatorV14.this, decl, EDGARManualValidatorV14.getUsTypesNamespaceOf(EDGARManualValidatorV14.this), "domainItemType");
                }
            });
        // The check passes only when no such fact exists, and each fact found is reported
        // separately.
        boolean isValid = list.size() == 0;
        int elementsSize = list.size();
        for (int i = 0; i < elementsSize; i++) {
            Item item = (Item) list.get(i);
            reportViolation("6.5.25", "Elements with a type attribute equal to or a restriction of 'us-types:domainItemType' must not appear as facts in an instance. ", MessageCreator.createMessage("edgarManual.err6_5_25", new String[] { getQualifiedName(item.getElementDecl()), item.getContext().getId() }), new Item[]{ item }, 1);
        }
        return isValid;
    }
    
    private boolean checkCommonStockSharesRequired(Instance instance) {
        String namespace = deiNamespace;
        boolean isValid = true;
        String documentType = getDocumentType(instance, this.context);
        if (documentType == null) return true;
        // Segment inspection below goes through dimensionalInstance, so without it the check
        // passes with no report.
        if (this.dimensionalInstance == null) return true;
        // String.matches needs the whole value to match, so a type such as "10-K/A" is not
        // covered.
        if (documentType.matches("10-K|10-Q|20-F|40-F")) {
            boolean chk = checkClassOfStockFacts(instance, namespace, "EntityCommonStockSharesOutstanding");
            isValid = (isValid && chk);
        }
        return isValid;
    }
    
    /**
     * Counts the qualifying facts and checks that the ones with segments name distinct classes. A
     * fact counts when it is not nil and either has no segment, or has exactly one segment that is
     * an explicit member of StatementClassOfStockAxis. Other segment shapes are ignored. This
     * returns false only when nothing counts or a second segment-free fact appears. The other two
     * findings are reported but still return true.
     */
    private boolean checkClassOfStockFacts(Instance instance, String namespace, String localName) {
        int fdCnt = 0;
        boolean hasSegForAll = false;
        Set classOfStocks = new HashSet(5);
        InstanceElementList list = instance.getUserElementsByElementDecl(namespace, localName);
        ElementDecl elemDecl = instance.getTaxonomySet().getElementDecl(namespace, localName);
        Object[] targets = null;
        // targets stays null when the taxonomy has no declaration for the element, so these
        // reports then carry no target.
        if (elemDecl != null) targets = new Object[] { elemDecl };
        int docNum = list.size();
        if (docNum == 0) {
            reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), targets, 1);
            return false;
        }
        for (int i = 0; i < docNum; i++) {
            Item item = (Item) list.get(i);
            if (!item.isNil()) {
                Context ctxRef = item.getContext();
                if (ctxRef != null) {
                    ContextSubElementList segments = this.dimensionalInstance.getDimensionalContext(ctxRef).getSegmentElements();
                    int segCnt = segments.size();
                    if (segCnt == 0) {
                        // A second segment-free fact stops the check at once, before any later
                        // facts are counted.
                        if (hasSegForAll) {
                            reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), targets, 1);
                            return false;
                        }
                        hasSegForAll = true;
                        fdCnt++;
                    } else {
                        if (segCnt == 1) {
                            ContextSubElement elem = segments.get(0);
                            if (elem.getType() == ContextSubElementType.EXPLICIT_MEMBER) {
                                ExplicitMemberElement cosElem = (ExplicitMemberElement) elem;
                                if ("StatementClassOfStockAxis".equals(cosElem.getDimensionItemDecl().getName())) {
                                    // The set drops repeats, so duplicate members make its size
                                    // fall below fdCnt.
                                    classOfStocks.add(cosElem.getDomainMemberDecl());
                                    fdCnt++;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (fdCnt == 0) {
            reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null), targets, 1);
            return false;
        } else {
            // A lone counted fact is acceptable only when it carries no segment.
            if (fdCnt == 1 && hasSegForAll == false) {
                reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null), targets, 1);
            } else {
                // The number of distinct members must equal the count. Facts for ClassA and ClassB
                // give fdCnt 2 and two members, which passes. Adding a segment-free fact gives
                // fdCnt 3 against two members, and two facts both on ClassA give fdCnt 2 against
                // one member, so both of those are reported.
                if (fdCnt > 1 && classOfStocks.size() != fdCnt) {
                    reportViolation("6.5.26", "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.", MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null), targets, 1);
                }
            }
        }
        return true;
    }

    private boolean checkFootnoteRolesAndArcs(Instance instance, boolean checkFootnoteRole, boolean checkLocatorRole, boolean checkArcrole, boolean additionalCheck) {
        // With every check turned off, nothing is read from the instance.
        if (checkFootnoteRole == false && checkLocatorRole == false && checkArcrole == false && additionalCheck == false) {
            return true;
        } else {
            boolean result = true;
            FootnoteLink footnoteLink = instance.getFootnoteLink();
            AnchorList anchors = footnoteLink.getAnchors();
            Set set1 = new HashSet();
            Set set2 = new HashSet();
            int listSize = anchors.size();
            for (int i = 0; i < listSize; i++) {
                // Resources are gathered from each anchor through referenceFilter. Each resulting
                // link model supplies the arc and the two locators checked below.
                LinkModelList resourceModels = footnoteLink.getResourceModels(anchors.get(i), this.referenceFilter, null, null, null, null);
                int linkModelListSize = resourceModels.size();
                for (int j = 0; j < linkModelListSize; j++) {
                    LinkInformation li = ((LinkModel) resourceModels.get(j)).getLinkInformation();
                    XLinkDecl xLinkDecl = li.getOwnerXLinkDecl();
                    Arc arc = li.getArc();
                    Locator loc1 = li.getSrcLocator();
                    Locator loc2 = li.getDestLocator();
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer.append(loc1.getLabel()).append(" ").append(loc2.getLabel());
                    String s2 = stringbuffer.toString();
                    if (checkFootnoteRole) {
                        String role = loc2.getRole();
                        // A missing role or any other role is reported for every link model, with
                        // no de-duplication.
                        if (role == null || (role != null && "http://www.xbrl.org/2003/role/footnote".equals(loc2.getRole()) == false)) {
                            result = false;
                            String s3;
                            if (role == null) {
                                s3 = "(not specified)";
                            } else {
                                s3 = new StringBuffer().append("'").append(role).append("'").toString();
                            }
                            String[] aobj1 = new String[] {"http://www.xbrl.org/2003/role/footnote", new StringBuffer().append("role : ").append(s3).append(", xlink:label : '").append(loc1.getLabel()).append("'").toString()};
                            reportViolation("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_28", aobj1), new LinkModel[] {
                                li.getOwnerLinkModel()
                            }, 1);
                        }
                    }
                    // Any role at all on the source locator is reported.
                    if (checkLocatorRole && loc1.getRole() != null) {
                        result = false;
                        String[] aobj2 = new String[] {new StringBuffer().append("role : '").append(loc1.getRole()).append("' xlink:label : '").append(loc1.getLabel()).append("'").toString()};
                        reportViolation("6.5.29", "The xlink:role attribute of a link:loc element must be empty, or defined in the XBRL Specification 2.1. ", MessageCreator.createMessage("edgarManual.err6_5_29", aobj2), new LinkModel[] {
                            li.getOwnerLinkModel()
                        }, 1);
                    }
                    if (checkArcrole) {
                        String arcrole = arc.getArcrole();
                        // The key is "fromLabel toLabel", so a wrong arcrole is reported once per
                        // label pair. An absent arcrole is not reported.
                        if (set1.contains(s2) == false && arcrole != null && arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote") == false) {
                            set1.add(s2);
                            result = false;
                            String[] aobj3 = new String[] { new StringBuffer().append("arcrole : '").append(arcrole).append(" xlink:from :'").append(loc1.getLabel()).append("' xlink:to : '").append(loc2.getLabel()).append("'").toString() };
                            reportViolation("6.5.30", "The xlink:arcrole attribute of a link:footnoteArc element must be defined in the XBRL Specification 2.1.", MessageCreator.createMessage("edgarManual.err6_5_30", aobj3), new LinkModel[] {
                                li.getOwnerLinkModel()
                            }, 1);
                        }
                    }
                }
            }
            return result;
        }
    }
    
    private boolean checkFootnoteLinkChildren(Instance instance) {
        try {
            FootnoteLinkChecker.InvalidFootnoteLinkChildElement[] arr = this.footnoteChecker.getFootnoteLinkChildElements();
            int elemNum = arr.length;
            for (int i = 0; i < elemNum; i++) {
                FootnoteLinkChecker.InvalidFootnoteLinkChildElement elem = arr[i];
                reportViolation("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", MessageCreator.createMessage("edgarManual.err6_5_27", new String[] { elem.getXLinkRole(), elem.getElementName() }), new Object[] { instance }, 1);
            }
            // This returns true only when the checker finds no offending child. A read or parse
            // failure is reported under the same rule and counts as a failure.
            if (arr.length == 0) return true;
        } catch (IOException ioException) {
            reportViolation("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", ioException.getMessage(), null, 1);
        } catch (SAXException saxException) {
            reportViolation("6.5.27", "A link:footnoteLink element must have no children other than link:loc, link:footnote, and link:footnoteArc.", saxException.getMessage(), null, 1);
        }
        return false;
    }
    
    private boolean checkFootnoteLocHrefs(Instance instance) {
        try {
            FootnoteLinkChecker.InvalidFootnoteLocHref[] arr = this.footnoteChecker.getFootnoteLocHrefs();
            int hrefNum = arr.length;
            for (int i = 0; i < hrefNum; i++) {
                FootnoteLinkChecker.InvalidFootnoteLocHref href = arr[i];
                reportViolation("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", MessageCreator.createMessage("edgarManual.err6_5_32", new String[] { href.getXLinkRole(), href.getHref() }), new Object[] { instance }, 1);
            }
            // This returns true only when no offending href is found. A read or parse failure is
            // reported under the same rule and counts as a failure.
            if (arr.length == 0) return true;
        } catch (IOException ioException) {
            reportViolation("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", ioException.getMessage(), null, 1);
        } catch (SAXException saxException) {
            reportViolation("6.5.32", "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'.", saxException.getMessage(), null, 1);
        }
        return false;
    }
    
    private boolean checkUnconnectedFootnotes(Instance instance) {
        boolean nRet = true;
        XLinkDeclList list = instance.getXLinkDecls();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = (XLinkDecl) list.get(i);
            IsolatedLinkInformationList iList = decl.getIsolatedLinkInformationList();
            boolean hasError = false;
            if (iList.size() > 0) {
                List errFns = new ArrayList();
                // Any isolated entry makes the result false, even when none of them is a nonempty
                // footnote and nothing is reported.
                nRet = false;
                String errorMessage = "Unconnected footnotes : ";
                int len = iList.size();
                    for (int i2 = 0; i2 < len; i2++) {
                        Anchor anchor = iList.get(i2).getAnchor();
                        if (anchor instanceof ResourceAnchor) {
                            ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                            if (resAnchor.getResource().getResourceType() == 6) {
                                Footnote fn = (Footnote) resAnchor.getResource();
                                String fnText = fn.getFootnoteElementsAsString();
                                // Empty footnotes are exempt from this rule.
                                if (fnText.length() > 0) {
                                    if (hasError) {
                                        // All unconnected footnotes of one link declaration go
                                        // into a single report. Two footnotes a and b give
                                        // "Unconnected footnotes :  footnote 'a', footnote 'b'".
                                        errorMessage = new StringBuffer().append(errorMessage).append(",").toString();
                                    }
                                    // Long texts are cut to 200 characters plus "..." to keep the
                                    // combined message short.
                                    if (fnText.length() > 200)
                                        fnText = new StringBuffer().append(fnText.substring(0, 200)).append("...").toString();
                                    errorMessage = new StringBuffer().append(errorMessage).append(" footnote '").append(fnText).append("'").toString();
                                    errFns.add(fn);
                                    hasError = true;
                                }
                            }
                         }
                    }
                    if (hasError) {
                        reportViolation("6.5.33", "Every nonempty link:footnote element must be linked to at least one fact.", MessageCreator.createMessage("edgarManual.err6_5_33", new String[] { errorMessage }), errFns.toArray(), 1);
                    }
                }
            }
        return nRet;
    }
    
    private boolean checkFootnoteEntities(Instance instance) {
        boolean nRet = true;
        // Validation is on so that the DTD is read and its entity declarations appear in the
        // doctype.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setValidating(true);
        DocumentBuilder documentBuilder = null;
        Document document = null;
        // Parse a stub document against the bundled XHTML DTD to obtain its entity declarations.
        try {
            documentBuilder = factory.newDocumentBuilder();
            // These handlers ignore every parse problem, because the stub body is not expected to
            // be valid. Only the entity declarations read from the DTD are used afterwards.
            documentBuilder.setErrorHandler(new ErrorHandler() {
                public void error(SAXParseException saxexc) throws SAXException {}
                
                public void fatalError(SAXParseException saxexc) throws SAXException {}
                
                public void warning(SAXParseException saxexc) throws SAXException {}
            });
            EntityResolver resolver = new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
                    if (systemId != null) {
                        // Only the file name of the system id is kept, and it is looked up under
                        // dtd/ relative to this class's package. Returning null leaves resolution
                        // to the parser's default.
                        String strDTDFile = new StringBuffer().append("dtd/").append(URIUtils.getFileName(systemId)).toString();
                        // The Class object is looked up once and then reused from classRef.
                        InputStream StrIn = (EDGARManualValidatorV14.classRef == null ? (EDGARManualValidatorV14.classRef = EDGARManualValidatorV14.classForName("com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidatorV14")) : EDGARManualValidatorV14.classRef).getResourceAsStream(strDTDFile);
                        if (StrIn != null) 
                            return new InputSource(StrIn);
                        }
                        return null;
                    }
                };
            documentBuilder.setEntityResolver(resolver);
            StringBuffer buffer = new StringBuffer();
            buffer.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            buffer.append("<body/>");
            document = documentBuilder.parse(new InputSource(new StringReader(buffer.toString())));		
        } catch (ParserConfigurationException pce) {
        } catch (SAXException saxe) {
        } catch (IOException ioe) {}
        // When the DTD cannot be loaded or parsed, the entity check is skipped and counts as
        // passed.
        if(document == null) return true;
        
        NamedNodeMap map = document.getDoctype().getEntities();
        
        // checkedRoles holds footnotes already validated, so each one is validated once. This
        // holds whether it is reached through a link or only through the isolated list.
        XLinkDeclList linkdecllist = instance.getXLinkDecls();
        Set checkedRoles = new HashSet();
        int size = linkdecllist.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl decl = (XLinkDecl) linkdecllist.get(i);
            LinkInformationList infoList = decl.getLinkInformationList();
            int size2 = infoList.size();
            for (int i2 = 0; i2 < size2; i2++) {
                LinkInformation info = (LinkInformation) infoList.get(i2);
                LinkModel model = info.getOwnerLinkModel();
                // The owner model is cast to ResourceLinkModel without a check. Only resources of
                // type 6 go on to be cast to Footnote.
                Resource resource = ((ResourceLinkModel) model).getResource();
                if (checkedRoles.contains(resource) || resource.getResourceType() != 6) continue;
                checkedRoles.add(resource);
                nRet &= validateFootnote(instance, (Footnote) resource, map);
            }
            IsolatedLinkInformationList isoInfoList = decl.getIsolatedLinkInformationList();
            if (isoInfoList.size() > 0) {
                int size3 = isoInfoList.size();
                for (int i3 = 0; i3 < size3; i3++) {
                    Anchor anchor = isoInfoList.get(i3).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                    	ResourceAnchor resAnchor = (ResourceAnchor) anchor;
                        if (checkedRoles.contains(resAnchor.getResource()) || resAnchor.getResource().getResourceType() != 6) continue;
                        Footnote fn = (Footnote) resAnchor.getResource();
                        checkedRoles.add(fn);
                        nRet &= validateFootnote(instance, fn, map);
                    }
                }
            }
        }
        return nRet;
    }
    
}
