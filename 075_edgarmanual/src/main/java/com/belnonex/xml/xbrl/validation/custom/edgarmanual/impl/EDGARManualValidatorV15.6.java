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
 * The checks share per-filing state held in fields (currentRule, requiredContext,
 * dimensionalInstance, footnoteChecker), so one instance should not validate two filings at the
 * same time.
 */
public class EDGARManualValidatorV15 implements EDGARManualValidator {

    private static final HashSet allowedKeywords;

    private List schemas = null;

    private String currentRule = "";
    private EDGARManualValidationOption validationOption;
    private SQLXBRLQuery query = null;
    /**
     * Compared with == against each fact's context, so this must be the very Context object the
     * instance hands out, not an equal copy.
     */
    private Context requiredContext = null;
    private LocationReferenceChecker footnoteChecker;
    private DimensionalInstance dimensionalInstance = null;

    private Set processedItems;

    private ResourceLinkFilter noResolveResourceFilter;

    /**
     * The purpose of this is to check whether the reported entity central index key agrees with the
     * xbrli:identifier of its context. <br>
     * <br>
     * The content of the 'dei:EntityCentralIndexKey' element must agree with the ID that is reported.
     *
     * @param instance  instance to check
     */
    private boolean checkEntityCentralIndexKey(final Instance instance) {

        boolean result = true;

        // currentRule is used as the namespace URI of the dei elements, so it must hold that URI
        // before any check that reads it runs.
        final String  namespace        = currentRule;
        final String localPart = "EntityCentralIndexKey";
        final InstanceElementList  entityCentricIdElementList = instance.getUserElementsByElementDecl(namespace, localPart);

        for (int i = 0, l = entityCentricIdElementList.size(); i < l; i++) {
            final Item  entityElem               = (Item)(entityCentricIdElementList.get(i));
            final Context cxt        = entityElem.getContext();
            // A null requiredContext widens this check to every fact, whatever its context.
            if ((cxt == requiredContext) || (requiredContext == null)){

                final String specifiedValue      = entityElem.getSpecifiedValue();
                String                 plgEntityCentIdCxt = cxt.getEntity().getIdentifier().getValue();

                if (!(plgEntityCentIdCxt.equals(specifiedValue))) {
                    // A missing value reaches this branch because equals(null) is false, and it is
                    // shown as "(nil)" in the message.
                    if (specifiedValue == null) {
                        reportError("6.5.23"
                        ,"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context."
                        , MessageCreator.createMessage("edgarManual.err6_5_23",
                              new String[]{"(nil)", plgEntityCentIdCxt})
                        ,(new Item[]{entityElem})
                        ,1);
                        result = false;
                        }
                     else {
                        reportError("6.5.23"
                        ,"The contents of the dei:EntityCentralIndexKey fact in the Required Context must equal the content of the xbrli:identifier element in that context."
                        , MessageCreator.createMessage("edgarManual.err6_5_23",
                                new String[]{specifiedValue, plgEntityCentIdCxt})
                        ,(new Item[]{entityElem})
                        ,1);
                        result = false;

                    }
                }
            }
        }
        return result;
    }

    /**
     * The purpose of this is to check whether the reported entity name starts with the official registrant name
     * set in the validation option. <br>
     * <br>
     * The official registrant name must be a case-insensitive prefix of 'dei:EntityRegistrantName' in the
     * Required Context. The check is skipped with a warning when no official name is set.
     *
     */
    private boolean checkRegistrantName(final Instance instance) {

        boolean result = true;
        String  namespace        = currentRule;
        String localPart = "EntityRegistrantName";
        String globalName           = validationOption.getOfficialRegistrantName();
        // With no official name set, the skip is reported at level 3 rather than the level 1 used
        // for failures, and the check passes.
        if (globalName == null) {
            String message = MessageCreator.createMessage("edgarManual.msg6_5_24_skip");
            reportError("6.5.24"
            ,"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context."
            , message
            ,null
            ,3);
            return true;
        }

        InstanceElementList  entityRegistrantNameList = instance.getUserElementsByElementDecl(namespace, localPart);
        int       l                        = entityRegistrantNameList.size();
        for (int i = 0; i < l; i++) {
            Item  nameElem              = (Item)(entityRegistrantNameList.get(i));
            // Unlike the CIK check, a null requiredContext does not widen this one: only facts
            // whose context is null would match. Contexts are compared by identity, and nil facts
            // are skipped.
            if (nameElem.getContext() == requiredContext && nameElem.getSpecifiedValue() != null) {
                String value    = nameElem.getSpecifiedValue();
                // A case-insensitive prefix match. For example, official name "Acme" passes for
                // "ACME CORPORATION" but fails for "The Acme Co". toUpperCase uses the default
                // locale.
                if (!value.toUpperCase().startsWith(globalName.toUpperCase())) {
                    String message = MessageCreator.createMessage("edgarManual.err6_5_24",
                            new String[]{value, globalName});
                    reportError("6.5.24"
                    ,"The official Registrant Name that corresponds to the CIK of the xbrli:identifier text content must be a case-insensitive prefix of the dei:EntityRegistrantName fact in the Required Context."
                    , message
                    ,(new Item[]{nameElem})
                    ,1);
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Check to make sure that there are no domain-item Facts in the document. <br>
     * <br>
     * There should be no domain-item-type Facts in a Filing.
     */
    private boolean checkDomainItemFacts(final Instance instance) {

        /* Get domain-itemType subelements. */
        final InstanceElementList al = instance.getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(final InstanceElement ce) {
                int ceType = ce.getElementType();
                // Only element types 2 and 3 are cast to Item. Every other type is rejected
                // without looking at its declaration.
                if (ceType == 3 || ceType == 2) {
                    final Item        e        = (Item)ce;
                    final ElementDecl  edecl      = e.getElementDecl();
                    final boolean          result = matchesType(edecl, getTaxonomyVersion(), "domainItemType");
                    return result;
                } else {
                    return false;
                }
            }
        });

        // Every domain-item fact is reported individually, and any one of them fails the check.
        boolean result = al.size() == 0;
        int     cnt    = al.size();

        for (int i = 0; i < cnt; i++) {
            final Item    itemElement = (Item)al.get(i);
            final String errMsg    = "Elements with a type attribute equal to or a restriction"
                    + " of 'us-types:domainItemType' must not appear as facts in an instance. ";

            String message = MessageCreator.createMessage("edgarManual.err6_5_25",
                    new String[]{getQualifiedName(itemElement.getElementDecl()),itemElement.getContext().getId()});

            reportError("6.5.25"
            , errMsg
            , message
            ,(new Item[]{itemElement})
            , 1);
        }
        return result;
    }

    private boolean checkStockSharesFacts(final Instance inst) {

        boolean result = true;
        String  namespace       = currentRule ;
        String  docTypeName = getDocumentType(inst, requiredContext);

        if (docTypeName == null) {
            return true;
        }
        // Segment inspection needs the dimensional view, so without it the stock-shares check
        // passes silently. So does a missing DocumentType.
        if (dimensionalInstance == null) {
            return true;

        }
        // String.matches requires the whole value to match, so "10-K/A" or a value with spaces
        // around it is not checked.
        if (docTypeName.matches("10-K|10-Q|20-F|40-F")) {
            boolean b = checkCommonStockSharesFacts(inst, namespace, "EntityCommonStockSharesOutstanding");

            result = result && b;
        }
        return result;
    }

    /**
     * Counts the facts that satisfy rule 6.5.26: at most one fact with no segment, plus every fact
     * whose only segment member is on StatementClassOfStockAxis. Nil facts, facts with two or more
     * segment members, and facts on any other axis are not counted. It returns false only when
     * nothing counts or when a second segment-less fact appears. The other two errors are
     * reported, but the method still returns true.
     */
    private boolean checkCommonStockSharesFacts(final Instance inst, final String namespace, final String localPartName) {

        final InstanceElementList srcList = inst.getUserElementsByElementDecl(namespace, localPartName);
        final ElementDecl elemdecl   = inst.getTaxonomySet().getElementDecl(namespace, localPartName);

        // Without a declaration in the taxonomy set, the errors carry no location.
        final Object[]    loc        = ((elemdecl != null)
                ? (new Object[]{elemdecl})
                : null);

        if (srcList.size() == 0) {
            String message = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
            String errMsg = "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.";
            reportError("6.5.26",errMsg,message,loc,1);

            return false;
        }
        int     cnt                = 0;
        boolean classContextExists = false;
        final Set classofstocks = new HashSet(5);
        for (int i = 0, l = srcList.size(); i < l; i++) {
            Item  cefacts                = (Item)srcList.get(i);
            if (!cefacts.isNil()) {
            Context  cx                    = cefacts.getContext();

                if (cx != null) {
                    final ContextSubElementList contextElements                = dimensionalInstance.getDimensionalContext(cx).getSegmentElements();

                // Only the first segment-less fact counts. A second one reports the error and
                // stops the scan at once, so later facts are never examined.
                if (contextElements.size() == 0) {
                    if (!classContextExists) {
                        classContextExists = true;
                        cnt++;
                    }
                    else {
                        String message = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
                        reportError("6.5.26",
                                "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                                message, loc, 1);
                        return false;
                    }

                } else if (contextElements.size() == 1) {
                    final ContextSubElement ctx = contextElements.get(0);
                    if (ctx.getType() == ContextSubElementType.EXPLICIT_MEMBER) {

                        final ExplicitMemberElement  emem  = (ExplicitMemberElement)ctx;

                        if ("StatementClassOfStockAxis".equals(emem.getDimensionItemDecl().getName())) {

                            classofstocks.add(emem.getDomainMemberDecl());
                            cnt++;
                        }

                    }
                }

                }
            }
        }

        if (cnt == 0) {
            String message = MessageCreator.createMessage("edgarManual.err6_5_26_factmissing", null);
            String errMsg = "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.";
            reportError("6.5.26",errMsg,message,loc,1);

            return false;
        }
        // A single counted fact that carries a class-of-stock segment, with no segment-less fact
        // beside it, is reported under this rule.
        if (cnt == 1 && !classContextExists) {
            String message = MessageCreator.createMessage("edgarManual.err6_5_26_onefactwithsegment", null);
            reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                    message, loc, 1);
        } else if (cnt > 1 && classofstocks.size() != cnt) {

            String message = MessageCreator.createMessage("edgarManual.err6_5_26_multiplefactwithnonclassofstock", null);
            reportError("6.5.26",
                    "An instance with dei:DocumentType of 10-K, 10-Q, 20-F, or 40-F must have at least one dei:EntityCommonStockSharesOutstanding fact for each class of stock outstanding.",
                    message, loc, 1);
        }
        return true;
    }

    /**
     * @param inst
     *            instance to check
     * @param includeFootnote
     *            check reference role of link:footnote
     * @param includeLoc
     *            check reference role of link:loc
     * @param includeArcrole
     *            check reference role of link:footnoteArc
     * @param checkStandard
     *            only consulted when deciding whether any check runs at all
     * @return true if all checks are passed.
     */
    private boolean checkFootnoteLinkRoles(final Instance inst, final boolean includeFootnote,
            final boolean includeLoc, final boolean includeArcrole, final boolean checkStandard) {

        boolean result = true;

        // checkStandard matters only here: it keeps the scan running, but it enables none of the
        // three checks.
        if (!(includeFootnote || includeLoc || includeArcrole || checkStandard)) {
            return true;
        }

        final FootnoteLink  flink                = inst.getFootnoteLink();
        final AnchorList    elist                = flink.getAnchors();
        final Set           resourceWithNoRoles  = new HashSet();
        final Set           arcWithInvalidRoles  = new HashSet();

        for (int j = 0, cnt2 = elist.size(); j < cnt2; j++) {
            final LinkModelList resourceLinkModelList = flink.getResourceModels(elist.get(j), noResolveResourceFilter, null, null, null, null);

            for (int k = 0, cnt3 = resourceLinkModelList.size(); k < cnt3; k++) {

                final LinkModel         rl             = resourceLinkModelList.get(k);
                final LinkInformation   li             = rl.getLinkInformation();
                li.getOwnerXLinkDecl();

                final Arc       arc            = li.getArc();
                final Locator   src            = li.getSrcLocator();
                final Locator   dest           = li.getDestLocator();
                // A from/to key such as "f1 fn1" is built for label pairs "f1" and "fn1". It
                // limits arcrole errors to one per pair. Footnote and loc role errors are not
                // deduplicated and may repeat for each resource model.
                final String    arcKey         = new StringBuffer().append(src.getLabel()).append(" ").append(dest.getLabel()).toString();

                if (includeFootnote) {

                    final String destRole = dest.getRole();
                    // Anything other than exactly the standard footnote role fails, including a
                    // missing role.
                    if (destRole == null
                            || (destRole != null && !"http://www.xbrl.org/2003/role/footnote".equals(dest
                                    .getRole()))) {
                        result = false;
                        final String s1 = (destRole == null)
                                ? "(not specified)"
                                : (new StringBuffer().append("'").append(destRole).append("'").toString());
                        final String s3 = "role : " + s1 + ", xlink:label : '" + src.getLabel() + "'";

                        reportError("6.5.28", "The xlink:role attribute of a link:footnote element must be defined in the "
                                        + "XBRL Specification 2.1."

                                ,
                                MessageCreator.createMessage("edgarManual.err6_5_28",
                                        new String[]{"http://www.xbrl.org/2003/role/footnote", s3})
                                ,
                                (new LinkModel[]{li.getOwnerLinkModel()}), 1);
                    }
                }
                // Any role on a loc is reported, whatever its value. Only an absent role passes.
                if (includeLoc && (src.getRole() != null)) {

                    result = false;
                    final String s3 = "role : '" + src.getRole() + "' xlink:label : '" + src.getLabel()
                            + "'";
                    reportError("6.5.29",
                            "The xlink:role attribute of a link:loc element must be empty, or defined in the "
                                    + "XBRL Specification 2.1. ",
                            MessageCreator.createMessage("edgarManual.err6_5_29",
                                    new String[]{s3})
                            , (new LinkModel[]{li.getOwnerLinkModel()}), 1);
                }
                if (includeArcrole) {
                    final String arcrole = arc.getArcrole();
                    // A missing arcrole is not reported by this check.
                    if ((!arcWithInvalidRoles.contains(arcKey)) && arcrole != null
                            && !(arcrole.equals("http://www.xbrl.org/2003/arcrole/fact-footnote"))) {
                        arcWithInvalidRoles.add(arcKey);
                        result = false;
                        final String s2 = "arcrole : '" + arcrole + " xlink:from :'" + src.getLabel()
                                + "' xlink:to : '" + dest.getLabel() + "'";
                        reportError("6.5.30"
                        , "The xlink:arcrole attribute of a link:footnoteArc element must be defined "
                                + "in the XBRL Specification 2.1."
                        , MessageCreator.createMessage("edgarManual.err6_5_30",
                                new String[]{"http://www.xbrl.org/2003/arcrole/fact-footnote", s2})
                        ,(new LinkModel[]{li.getOwnerLinkModel()})
                        ,1);
                    }
                }
            }
        }
        return result;
    }

    /**
     * @param inst
     *            instance to check
     * @return true if all checks passed.
     */
    private boolean checkFootnoteLinkChildren(final Instance inst) {
        try {
            final LocationReferenceChecker.InvalidFootnoteLinkChildElement[] lst = footnoteChecker
                    .getFootnoteLinkChildElements();

            for (int i = 0, l = lst.length; i < l; i++) {
                final LocationReferenceChecker.InvalidFootnoteLinkChildElement elm = lst[i];
                reportError("6.5.27",
                        "A link:footnoteLink element must have no children "
                                + "other than link:loc, link:footnote, and link:footnoteArc."

                        ,
                        MessageCreator.createMessage("edgarManual.err6_5_27",
                                new String[]{elm.getXLinkRole(), elm.getElementName()})
                        ,(new Object[]{inst}),1);
            }
            // The checker's findings, not the instance, decide the result. Each offending child is
            // reported with the instance as its location.
            return (lst.length == 0);
        } catch (final IOException e) {
            reportError("6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and "
                            + "link:footnoteArc.",
                    e.getMessage() ,null,1);
            return false;
        } catch (final SAXException e) {
            reportError("6.5.27",
                    "A link:footnoteLink element must have no children other than link:loc, link:footnote, and "
                            + "link:footnoteArc.",
                    e.getMessage(),null ,1);
            return false;
        }
    }

    /**
     * @param inst
     *            instance to check
     * @return true if no link:loc href of a footnote link is invalid.
     */
    private boolean checkFootnoteLocHrefs(final Instance inst) {
        try {
            final LocationReferenceChecker.InvalidFootnoteLocHref[] lst = footnoteChecker.getFootnoteLocHrefs();

            for (int i = 0, l = lst.length; i < l; i++) {
                final LocationReferenceChecker.InvalidFootnoteLocHref elm = lst[i];

                reportError("6.5.32",
            "A link:footnoteLink link:loc xlink:href attribute must start with the sharp sign '#'."

                ,
            MessageCreator.createMessage("edgarManual.err6_5_32",
                    new String[]{elm.getXLinkRole(), elm.getHref()})
                ,(new Object[]{inst}),1);
            }
            return (lst.length == 0);
        } catch (final IOException e) {
            reportError("6.5.32"
                ,"A link:footnoteLink link:loc xlink:href attribute " + "must start with the sharp sign '#'."
                ,e.getMessage(),null,1);
                return false;
        } catch (final SAXException e) {
            reportError("6.5.32"
                ,"A link:footnoteLink link:loc xlink:href attribute " + "must start with the sharp sign '#'."
                    ,e.getMessage(),null,1);
            return false;
        }
    }

    /**
     * The purpose of this is to check the existence of unconnected footnote element.<br>
     * <br>
     * Every nonempty link:footnoteLink element must be linked to at least one fact.
     *
     * @param instance
     *            instance to check
     * @return true if no extended link has isolated link information.
     */
    private boolean checkUnconnectedFootnotes(final Instance instance) {

        boolean result = true;

        XLinkDeclList instance_xlinks = instance.getXLinkDecls();
        for (int i = 0, l1 = instance_xlinks.size(); i < l1; i++) {
            XLinkDecl xlink_decl = instance_xlinks.get(i);

            IsolatedLinkInformationList resources = xlink_decl.getIsolatedLinkInformationList();

            boolean exist = false;
            if (resources.size() > 0) {
                List resourceList = new ArrayList();
                // The method fails for any extended link that has isolated entries. This holds
                // even when none of them is a nonempty footnote, in which case no error is
                // reported.
                result = false;
                String unconnectedText = "Unconnected footnotes : ";
                for (int j = 0, l2 = resources.size(); j < l2; j++) {

                    Anchor anchor = resources.get(j).getAnchor();

                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor resache = (ResourceAnchor)anchor;
                        // resource type 6 is a footnote
                        String val =
                            ((Resource)resache.getResource())
                                .getResourceType() == 6
                                ? ((Footnote)resache.getResource()).getFootnoteElementsAsString()
                                : "";
                        // Empty footnotes and non-footnote resources are left out of both the text
                        // and the located resources.
                        if (val.length() > 0) {
                            if (exist) {
                                unconnectedText = unconnectedText + ",";
                            }

                            Footnote resource =
                                (Footnote)((ResourceAnchor)anchor).getResource();

                            val = resource.getFootnoteElementsAsString();
                            // Each footnote's text is cut to its first 200 characters plus "..."
                            // so that one message can list many footnotes.
                            if (val.length() > 200) {
                                val = val.substring(0, 200) + "...";
                            }
                            unconnectedText = unconnectedText + " footnote '" + val + "'";
                            exist = true;
                            resourceList.add(resource);
                        }
                    }
                }
                // One error per extended link lists all of its unconnected footnotes.
                if (exist) {
                    reportError("6.5.33"

                        , "Every nonempty link:footnote element must be linked to at least one fact."
                        , MessageCreator.createMessage("edgarManual.err6_5_33",
                                new String[]{unconnectedText})
                        ,(resourceList.toArray())
                        , 1);
                }
            }
        }
        return result;
    }

    /**
     * @return true if all entity checks passed.
     */
    private boolean checkFootnoteEntities(final Instance instance) {

        boolean result = true;

        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // Validation makes the parser read the DTD, so its entity declarations become reachable
        // through the doctype.
        factory.setValidating(true);

        /* get entity declarations. */
        Document d = null;
        try {
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Parse errors are ignored on purpose, so that the throwaway document still yields a
            // doctype even if it does not conform to the DTD.
            builder.setErrorHandler(new ErrorHandler(){
                public void error(SAXParseException exception) throws SAXException {
                }
                public void fatalError(SAXParseException exception) throws SAXException{
                }
                public void warning(SAXParseException exception) throws SAXException{
                }
            });

            // A system id such as ".../edxhtml.dtd" is mapped to the resource "dtd/edxhtml.dtd"
            // beside this class. Returning null leaves the parser to its default resolution.
            builder.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId)
                        throws SAXException, IOException {
                    InputSource ret = null;
                    if (systemId != null) {
                        String dtdfile = new StringBuffer().append("dtd/")
                                .append(URIUtils.getFileName(systemId)).toString();

                        InputStream is = EDGARManualValidatorV15.class.getResourceAsStream(dtdfile);

                        if (is != null) {
                            ret = new InputSource(is);
                        }
                    }
                    return ret;
                }
            });

            StringBuffer xml = new StringBuffer();
            // This minimal document exists only to load the entity declarations of edxhtml.dtd.
            // Its body content is irrelevant.
            xml.append("<!DOCTYPE body SYSTEM \"edxhtml.dtd\">\n");
            xml.append("<body" + "/>");

            d = builder.parse(new InputSource(new StringReader(xml.toString())));
        } catch (ParserConfigurationException e) {
            // no document: the check is skipped below
        } catch (SAXException e1) {
            // no document: the check is skipped below
        } catch (IOException e2) {
            // no document: the check is skipped below
        }

        // If the DTD could not be parsed, footnote entities go unchecked and the check passes.
        if (d == null) {
            return true;
        }

        // Not null here, because the parsed document always declares a DOCTYPE.
        final NamedNodeMap entities = d.getDoctype().getEntities(); /* get entity declarations. */

        final XLinkDeclList xlinkElements = instance.getXLinkDecls();
        // Holds the footnotes already checked, so a footnote reached by several arcs, or by arcs
        // and also as isolated, is checked once.
        final Set resourceSet = new HashSet();
        for (int i = 0, cnt4 = xlinkElements.size(); i < cnt4; i++) {
            final XLinkDecl xlinkElement = xlinkElements.get(i);
            final LinkInformationList infoList = xlinkElement.getLinkInformationList();
            for (int j = 0, cnt5 = infoList.size(); j < cnt5; j++) {
                final LinkInformation linkInfo = infoList.get(j);
                // Assumes every link information's owner is a resource link model. Any other owner
                // would throw ClassCastException.
                final ResourceLinkModel  linkModel  = (ResourceLinkModel)linkInfo.getOwnerLinkModel();
                final Resource           resource   = linkModel.getResource();
                if (!resourceSet.contains(resource)) {
                    if (resource.getResourceType() == 6) {
                        resourceSet.add(resource);
                        // &= keeps checking the remaining footnotes after a failure, while still
                        // reporting the overall failure.
                        result &= checkFootnoteEntity(instance, (Footnote)resource,
                                entities);
                    }
                }
            }
            // Isolated footnotes have no link information, so they are checked here as well.
            final IsolatedLinkInformationList resources = xlinkElement.getIsolatedLinkInformationList();
            if (resources.size() > 0) {
                IsolatedLinkInformationList isolatedLinkInformationList = resources;
                for (int j = 0, l2 = isolatedLinkInformationList.size(); j < l2; j++) {
                    Anchor anchor = isolatedLinkInformationList.get(j).getAnchor();
                    if (anchor instanceof ResourceAnchor) {
                        ResourceAnchor anchors = (ResourceAnchor)anchor;
                        if(!resourceSet.contains(anchors.getResource())) {
                            if (anchors.getResource().getResourceType() == 6) {
                                Footnote r = (Footnote)((ResourceAnchor)anchor).getResource();
                                resourceSet.add(r);
                                result &= checkFootnoteEntity(instance, r,
                                        entities);
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

}
