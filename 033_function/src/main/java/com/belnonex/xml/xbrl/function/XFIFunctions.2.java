package com.belnonex.xml.xbrl.function;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.function.dm.AtomicLinkModelValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.user.impl.UserArcImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicDecimalValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * XFI拡張関数
 */
public class XFIFunctions 
extends ExtensionContextBase
implements XPath2FunctionDescriptionProvider
{
    private XPath2DataModelManager dataModelManager = null;
    private List functions;

    /**
     * Concept to relationshipsを求める 拡張関数の評価
     */
    static private class ConceptRelationshipFunctionExpr
    extends ConvertibleItemIteratorExpr
    {
        
        protected XPath2DataModelManager dataModelManager = null;
        private final ConvertibleItemIteratorExpr conceptNameExpr;
        private final ConvertibleItemIteratorExpr linkRoleExpr;
        private final ConvertibleItemIteratorExpr arcRoleExpr;
        private final ConvertibleItemIteratorExpr relationTypeExpr;
        private final ConvertibleItemIteratorExpr depthExpr;
        private final ConvertibleItemIteratorExpr linkNameExpr;
        private final ConvertibleItemIteratorExpr arcNameExpr;
        private final ConvertibleItemIteratorExpr instanceExpr;

        public ConceptRelationshipFunctionExpr(
            ConvertibleItemIteratorExpr[] argIteratorExprs
        )
        {
            // The argument order is fixed: concept, link role, arc role, relationship type, depth,
            // link name, arc name, instance. The array needs at least eight entries. Entries 0 to
            // 3 are always evaluated. Entries 4 to 7 may be null, which means the argument is not
            // used.
            this.conceptNameExpr = argIteratorExprs[0];
            this.linkRoleExpr = argIteratorExprs[1];
            this.arcRoleExpr = argIteratorExprs[2];
            this.relationTypeExpr = argIteratorExprs[3];
            this.depthExpr = argIteratorExprs[4];
            this.linkNameExpr = argIteratorExprs[5];
            this.arcNameExpr = argIteratorExprs[6];
            this.instanceExpr = argIteratorExprs[7];
        }
        
        public ConceptRelationshipFunctionExpr(
            ConvertibleItemIteratorExpr[] argIteratorExprs,
            XPath2DataModelManager dm
        )
        {
            this(argIteratorExprs);
            this.dataModelManager = dm;
        }

        /**
         * Each argument contributes only its first item. If the concept QName or the relationship
         * type is empty, the result is an empty sequence. It is also empty when the arc role is an
         * empty string, or when the concept is not an item or tuple declaration. Naming xbrli:item
         * or xbrli:tuple raises an error.
         */
        public ItemIterator eval(Item item, ExprContext context)
            throws XPathException 
        {

            Instance instance = null;

            ElementDecl conceptDecl = null;
            // The instance source is chosen in a fixed order. An explicit instance argument comes
            // first, then the data model manager, then the instance reached from the context item.
            if (instanceExpr != null) {
                /*
                 * getInstanceの代わりとして用いる
                 */
                Item xpItem = XBRLFunctionUtils.getFirstNode(instanceExpr.eval(item, context)); 
                instance = XBRLFunctionUtils.convertToXWandInstance(xpItem);
            } else if (dataModelManager != null) {
                instance = dataModelManager.getInstance();
            } else {
                instance = XBRLFunctionUtils.getInstance(item);
            }
            
            // Whichever source was chosen must yield an instance, because the taxonomy set is
            // taken from it.
            TaxonomySet taxonomySet = instance.getTaxonomySet();
            
            // Only the first item is read. It is cast to a QName value, so any other item type
            // fails with ClassCastException.
            AtomicQNameValue atomicQNameValue
                = (AtomicQNameValue)conceptNameExpr.eval(item, context).next();

            if (atomicQNameValue == null) { 
                return NullItemIterator.getInstance();
            }
            // xfi:root is the one QName that leaves conceptDecl null. Every other QName must
            // resolve to a declaration in the taxonomy set.
            if (  "http://www.xbrl.org/2008/function/instance".equals(atomicQNameValue.getNamespace())
                  && "root".equals(atomicQNameValue.getLocalPart())) {
                /* xfi:rootの場合は、rootとする */
                conceptDecl = null;
            } else {
                String nameSpaceValue = atomicQNameValue.getNamespace();
                // A QName with no namespace is looked up under the empty namespace string.
                conceptDecl = taxonomySet.getElementDecl(
                    nameSpaceValue == null ? "" : nameSpaceValue, 
                    atomicQNameValue.getLocalPart()
                );
                
                if (conceptDecl == null) {
                    return NullItemIterator.getInstance();
                } else {
                    // A declaration that exists but is neither an item nor a tuple gives an empty
                    // result, not an error.
                    if (  !conceptDecl.isItemDecl()
                          && !conceptDecl.isTupleDecl()) {
                        return NullItemIterator.getInstance();
                    }
                    // The substitution group heads xbrli:item and xbrli:tuple pass the check
                    // above. They are then rejected with an error instead of an empty sequence.
                    if (  "http://www.xbrl.org/2003/instance".equals(conceptDecl.getNamespace())
                          && (
                              "item".equals(conceptDecl.getName())
                              || "tuple".equals(conceptDecl.getName()))) {
                        throw XBRLFunctionUtils.createInvalidConceptQNameException(atomicQNameValue);
                    }
                }            
            }

            /*
             * $relationship-link-role
             */
            String linkRole = "http://www.xbrl.org/2003/role/link";
            // A missing link role and an empty one both fall back to the standard link role.
            Item linkRoleItem = linkRoleExpr.eval(item, context).next();
            if (linkRoleItem != null) {
                linkRole = linkRoleItem.getStringValue();
                if (linkRole.equals("")) {
                    linkRole = "http://www.xbrl.org/2003/role/link";
                }
            }
            
            /*
             * relationship-arc-role
             */
            String arcRole = null;
            // A missing arc role leaves arcRole null and the call goes on. An explicitly empty arc
            // role ends the call with an empty sequence. The two cases behave differently.
            Item arcRoleItem = arcRoleExpr.eval(item, context).next();
            if (arcRoleItem != null) {
                arcRole = arcRoleItem.getStringValue();
                if (arcRole.equals("")) {
                    return NullItemIterator.getInstance();
                }
            }
            
            Item relationTypeItem = relationTypeExpr.eval(item, context).next();
            
            // The relationship type is required. Without it there is nothing to query, so the
            // result is empty.
            if (relationTypeItem == null) {
                return NullItemIterator.getInstance();
            }
            String relationType
                = relationTypeItem.getStringValue();
            
            // With no depth argument, or an empty one, depth stays at Integer.MAX_VALUE.
            int depth = Integer.MAX_VALUE;
            if (depthExpr != null) {
                AtomicIntegerValue atomicInteger = 
                    (AtomicIntegerValue)depthExpr.eval(item, context).next();
                
                if (atomicInteger != null) {
                    depth = atomicInteger.toInt();
                }
            }

            // linkName and arcName stay null when their argument is absent or empty. They are
            // passed to the query that way.
            QName linkName = null;
            if (linkNameExpr != null) {
                AtomicQNameValue atomicQNameLinkName
                    = (AtomicQNameValue)linkNameExpr.eval(item, context).next();
                if ((atomicQNameLinkName != null)
                    && (atomicQNameLinkName.getLocalPart() == "")) {
                    atomicQNameLinkName = null;
                }
                if (atomicQNameLinkName != null) {
                    linkName
                        = new QName(atomicQNameLinkName.getNamespace(),
                                    atomicQNameLinkName.getLocalPart());
                }
            }

            QName arcName = null;
            if (arcNameExpr != null) {
                AtomicQNameValue atomicQNameArcName
                    = (AtomicQNameValue)arcNameExpr.eval(item, context).next();
                if ((atomicQNameArcName != null)
                    && (atomicQNameArcName.getLocalPart() == "")) {
                    atomicQNameArcName = null;
                }
                if (atomicQNameArcName != null) {
                    arcName
                        = new QName(atomicQNameArcName.getNamespace(),
                                    atomicQNameArcName.getLocalPart());
                }
            }
            // Every entry in the returned list is cast to LinkModel below. The results keep the
            // list order, one item per entry.
            ArrayList linkModelList
                = XBRLFunctionUtils.conceptRelationshipsFunction(
                    taxonomySet, 
                    conceptDecl, 
                    linkRole,
                    arcRole,
                    relationType,
                    depth,
                    linkName,
                    arcName
                );
            // An empty list gives an empty ArrayItemIterator, not NullItemIterator.
            int num = linkModelList.size();
            Item[] results = new Item[num];
            for (int i = 0; i < num; i++) {
                LinkModel lm = (LinkModel)linkModelList.get(i);
                results[i] = AtomicLinkModelValue.linkModelValueOf(lm);
            }
            return new ArrayItemIterator(results);
        }
    }

    /**
     * relationship-link-name gives the QName of the extended link that holds the relationship.
     */
    private static class RelationshipLinkNameFunction
    extends RelationshipFunctionBase
    {
        private static final String[] paramTypes = {
            "xs:string"
        };

        public RelationshipLinkNameFunction(ExprNamespacePrefixMap nsMap,
                                            SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            // The only argument is the relationship itself. It is declared as xs:string, and
            // RelationFunctionExpr then requires it to be a link model value.
            super("relationship-link-name", nsMap, paramTypes, 1, 1, schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
                                                Item inputItem,
                                                ExprContext context,
                                                LinkModel relationShipItem,
                                                Item[] paramItems
                                                )
        {
            Name name = null;
            // Type 2 gives the calculation link name, 3 the definition link name and 1 the
            // presentation link name, all in the linkbase namespace. Type 0 takes its name from
            // the owning link declaration, which is cast to UserXLinkDecl. Any other type gives an
            // empty sequence.
            switch (relationShipItem.getLinkInformation().getLinkType()) {
            case 2:
                name = getNameFactory(inputItem).createName(XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME, "http://www.xbrl.org/2003/linkbase");
                break;
            case 3:
                name = getNameFactory(inputItem).createName(XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME, "http://www.xbrl.org/2003/linkbase");
                break;
            case 1:
                name = getNameFactory(inputItem).createName(XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME, "http://www.xbrl.org/2003/linkbase");
                break;
            case 0:
                UserXLinkDecl uxd = (UserXLinkDecl)relationShipItem.getLinkInformation().getOwnerXLinkDecl();
                name = getNameFactory(inputItem).createName(uxd.getLocalName(), uxd.getNamespaceURI());
                break;
            default:
                return NullItemIterator.getInstance();
            }

            return new SingleItemIterator(new AtomicQNameValue(name));
        }
    }

    /**
     * relationship-link-attribute gives the value of a named attribute on the extended link that
     * holds the relationship.
     */
    private static class RelationshipLinkAttributeFunction
    extends RelationshipFunctionBase
    {

        private static final String[] paramTypes = {
            "xs:string",
            "xs:QName",
        };
        public RelationshipLinkAttributeFunction(ExprNamespacePrefixMap nsMap,
                                                 SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-link-attribute",
                  nsMap, paramTypes, 2, 2, schemaCorpus);
        }

        protected ItemIterator evaluateRelation(Item inputItem, ExprContext context,
                                                LinkModel relationItem,
                                                Item[] paramItems)
            throws XPathException
        {
            // paramItems[0] is the second call argument, the attribute QName, because
            // RelationFunctionExpr strips off the relationship.
            AtomicQNameValue acQName = (AtomicQNameValue) paramItems[0];
            if (acQName == null) {
                return NullItemIterator.getInstance();
            }
            XLinkDecl linkInfo = relationItem.getLinkInformation().getOwnerXLinkDecl();
            // The checks run in this order: xml:lang, then xlink:role, xlink:title and xlink:type,
            // then an unqualified id. For user links only, xml:base and the remaining user
            // attributes come last. Other xlink names drop through to those later checks.
            if ("http://www.w3.org/XML/1998/namespace".equals(acQName.getNamespace())
                && "lang".equals(acQName.getLocalPart())) {
                // langAttr
                return new SingleItemIterator(AtomicStringValue.stringValueOf(linkInfo.getLanguage()));
            } else {
                if ("http://www.w3.org/1999/xlink".equals(acQName.getNamespace())) {
                    if ("role".equals(acQName.getLocalPart())) {
                        // @xlink:roleアトリビュートのAtomicAnyURIValue
                        return new SingleItemIterator(new AtomicAnyURIValue(linkInfo.getRole()));
                    } else if ("title".equals(acQName.getLocalPart())) {
                        // @xlink:titleアトリビュートのAtomicStringValue なければ、empty
                        if (linkInfo.getTitle() != null) {
                            return new SingleItemIterator(AtomicStringValue.stringValueOf(linkInfo.getTitle()));
                        } else {
                            return NullItemIterator.getInstance();
                        }
                    } else if ("type".equals(acQName.getLocalPart())) {
                        // @xlink:typeアトリビュートのAtomicStringValue("extended")
                        return new SingleItemIterator(AtomicStringValue.stringValueOf("extended"));
                    }
                }
            }
            // id matches only with a null or empty namespace.
            if ((acQName.getNamespace() == null
                 || acQName.getNamespace().equals(""))
                && "id".equals(acQName.getLocalPart())) {
                // idAttr
                String id = linkInfo.getId();
                if (id != null) {
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(id));
                }
                return NullItemIterator.getInstance();
            }

            // For links that are not UserXLinkDecl, any attribute not handled above yields an
            // empty sequence.
            if (linkInfo instanceof UserXLinkDecl) {
                UserXLinkDecl ulinkInfo = (UserXLinkDecl)linkInfo;
                XBRLDocument xbrlDocument = linkInfo.getOwnerDocument();
                if ("http://www.w3.org/XML/1998/namespace".equals(acQName.getNamespace())
                    && "base".equals(acQName.getLocalPart())) {
                    if (ulinkInfo.getBaseURI() != null) {
                        return new SingleItemIterator(new AtomicAnyURIValue(ulinkInfo.getBaseURI()));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                } else {
                    return XBRLFunctionUtils
                        .createUserAttrValueToXPathItem(
                                                        getNameFactory(inputItem), xbrlDocument, acQName, ulinkInfo.getUserAttrs());
                }
            }
            return NullItemIterator.getInstance();
        }
    }

    /**
     * relationship-name gives the QName of the arc element behind the relationship. The arc is
     * cast to ArcImpl.
     */
    private static class RelationshipNameFunction
    extends RelationshipFunctionBase
    {
        private static final String[] paramTypes = {
            "xs:string" //relationship-element
        };

        public RelationshipNameFunction(ExprNamespacePrefixMap nsMap,
                                        SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-name", nsMap, paramTypes, 1, 1, schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
                                                Item inputItem,
                                                ExprContext context,
                                                LinkModel relationShipItem,
                                                Item[] paramItems
                                                )
        {
            ArcImpl arc = (ArcImpl)relationShipItem.getLinkInformation().getArc();
            Name name = getNameFactory(inputItem).createName(arc.getLocalName(), arc.getNamespaceURI());
            return new SingleItemIterator(new AtomicQNameValue(name));
        }
    }

    /**
     * relationship-attribute gives the value of a named attribute on the arc behind the
     * relationship.
     */
    private static class RelationshipAttributeFunction
    extends RelationshipFunctionBase
    {

        private static final String[] paramTypes = {
            "xs:string",
            "xs:QName",
        };
        public RelationshipAttributeFunction(ExprNamespacePrefixMap nsMap,
                                             SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-attribute", nsMap, paramTypes, 2, 2, schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
                                                Item inputItem,
                                                ExprContext context,
                                                LinkModel relationShipItem,
                                                Item[] paramItems
                                                )
            throws XPathException
        {
            // As in the link attribute function, index 0 is the attribute QName.
            AtomicQNameValue acQNameValue = (AtomicQNameValue)paramItems[0];
            if (acQNameValue == null) {
                return NullItemIterator.getInstance();
            }
            ArcImpl arcImpl = (ArcImpl)relationShipItem.getLinkInformation().getArc();
            // weight is read only for arc type 2, which is cast to CalculationArc. preferredLabel
            // is read only for type 1, which is cast to PresentationArc. On other arc types these
            // names go on to the checks below.
            if (arcImpl.getArcType() == 2) {
                // weight
                if (acQNameValue.getLocalPart().equals("weight") && (acQNameValue.getNamespace() == null || acQNameValue.getNamespace().equals(""))) {
                    CalculationArc calcArc = (CalculationArc)arcImpl;
                    BigDecimal weight = calcArc.getWeight();
                    if (weight == null) {
                        return NullItemIterator.getInstance();
                    }
                    return new SingleItemIterator(AtomicDecimalValue.valueOf(weight));
                }
            } else if (arcImpl.getArcType() == 1) {
                // preferredLabel
                if (acQNameValue.getLocalPart().equals("preferredLabel")
                    && (acQNameValue.getNamespace() == null
                        || acQNameValue.getNamespace().equals(""))) {
                    PresentationArc presentationArc = (PresentationArc)arcImpl;
                    String preferredLabel = presentationArc.getPreferredLabel();
                    if (preferredLabel == null) {
                        return NullItemIterator.getInstance();
                    }
                    // preferredLabel is returned as anyURI, not as a string.
                    return new SingleItemIterator(new AtomicAnyURIValue(preferredLabel));
                }
            }

            // Among xlink names, type is always "arc" and from and to are the locator labels.
            // arcrole, title, show and actuate come from the arc. title, show and actuate give an
            // empty sequence when unset.
            if ("http://www.w3.org/1999/xlink".equals(acQNameValue.getNamespace())) {
                // type
                if ("type".equals(acQNameValue.getLocalPart())) {
                    return new SingleItemIterator(AtomicStringValue.stringValueOf("arc"));
                } else if ("from".equals(acQNameValue.getLocalPart())) {
                    // 直近のLinkInformationのArcに接続しているLocatorのlabel
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(
                                                                                  relationShipItem.getLinkInformation().getSrcLocator().getLabel()));
                } else if ("to".equals(acQNameValue.getLocalPart())) {
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(
                                                                                  relationShipItem.getLinkInformation().getDestLocator().getLabel()));
                } else if ("arcrole".equals(acQNameValue.getLocalPart())) {
                    // 直近のLinkModel(arc)のrole
                    return new SingleItemIterator(new AtomicAnyURIValue(arcImpl.getArcrole()));
                } else if ("title".equals(acQNameValue.getLocalPart())) {
                    String title = arcImpl.getTitle();
                    if (title != null) {
                        return new SingleItemIterator(AtomicStringValue.stringValueOf(title));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                } else if ("show".equals(acQNameValue.getLocalPart())) {
                    String show = arcImpl.getShow();
                    if (show != null) {
                        return new SingleItemIterator(AtomicStringValue.stringValueOf(show));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                } else if ("actuate".equals(acQNameValue.getLocalPart())) {
                    String actuate = arcImpl.getActuate();
                    if (actuate != null) {
                        return new SingleItemIterator(AtomicStringValue.stringValueOf(actuate));
                    } else {
                        return NullItemIterator.getInstance();
                    }
                }
            }

            // order is returned as a decimal, while priority below is returned as an integer.
            if ((acQNameValue.getNamespace() == null
                 || acQNameValue.getNamespace().equals(""))
                && "order".equals(acQNameValue.getLocalPart())) {
                // order
                return new SingleItemIterator(AtomicDecimalValue.valueOf(new BigDecimal(arcImpl.getOrder())));
            }

            if ((acQNameValue.getNamespace() == null
                 || acQNameValue.getNamespace().equals(""))
                && "use".equals(acQNameValue.getLocalPart())) {
                // use
                return new SingleItemIterator(AtomicStringValue.stringValueOf(arcImpl.getUse()));
            }

            if ((acQNameValue.getNamespace() == null
                 || acQNameValue.getNamespace().equals(""))
                && "priority".equals(acQNameValue.getLocalPart())) {
                // priority
                return new SingleItemIterator(AtomicIntegerValue.valueOf(arcImpl.getPriority()));
            }
            if ((Object)arcImpl instanceof UserArcImpl) {
            }

            // Any name not matched above is looked up among the arc's user attributes, resolved
            // against the document that owns the link.
            XBRLDocument xbrlDocument = relationShipItem.getLinkInformation().getOwnerXLinkDecl().getOwnerDocument();
            return XBRLFunctionUtils
                .createUserAttrValueToXPathItem(getNameFactory(inputItem),
                                                xbrlDocument, acQNameValue, arcImpl.getUserAttrs());
        }
    }
    
    /**
     * relationship-to-concept gives the QName of the concept at the destination locator. The
     * referenced anchor must be an ElementDecl, otherwise the cast fails.
     */
    private static class RelationshipToConceptFunction
    extends RelationshipFunctionBase
    {

        private static final String[] paramTypes = {
            "xs:string"
        };
        public RelationshipToConceptFunction(ExprNamespacePrefixMap nsMap,
                                             SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-to-concept", nsMap, paramTypes, 1, 1,
                  schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
                                                Item inputItem,
                                                ExprContext context,
                                                 LinkModel relationShipItem,
                                                Item[] paramItems
                                                )
        {
            ElementDecl ed = (ElementDecl)relationShipItem.getLinkInformation().getDestLocator().getReferencedAnchor();
            Name name = getNameFactory(inputItem).createName(ed.getName(), ed.getNamespace());
            return new SingleItemIterator(new AtomicQNameValue(name));
        }
    }

    /**
     * relationship-from-concept does the same for the source locator.
     */
    private static class RelationshipFromConceptFunction
    extends RelationshipFunctionBase
    {

        private static final String[] paramTypes = {
            "xs:string" //relationship-element
        };
        public RelationshipFromConceptFunction(ExprNamespacePrefixMap nsMap,
                                               SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super("relationship-from-concept", nsMap, paramTypes, 1, 1,
                  schemaCorpus);
        }

        protected ItemIterator evaluateRelation(
            Item inputItem, ExprContext context,
            LinkModel relationShipItem,
            Item[] paramItems
        )
        {
            ElementDecl ed
                = (ElementDecl)relationShipItem.getLinkInformation().getSrcLocator().getReferencedAnchor();
            Name name = getNameFactory(inputItem).createName(ed.getName(), ed.getNamespace());
            return new SingleItemIterator(new AtomicQNameValue(name));
        }
    }

    /**
     * This is the base for the relationship accessor functions. The first argument is always the
     * relationship. The remaining arguments reach evaluateRelation shifted down by one.
     */
    private static abstract class RelationshipFunctionBase
    extends XbrlFunctionBase
    {

        RelationshipFunctionBase(
                                 String funcLocalName,
                                 ExprNamespacePrefixMap nsMap,
                                 String[] paramTypes,
                                 int minParamNum, int maxParamNum,
                                 SchemaCorpus schemaCorpus)
            throws XPathParseException
        {
            super(funcLocalName, nsMap, paramTypes, minParamNum, maxParamNum, schemaCorpus);
        }

        /**
         * The arguments are turned into iterator expressions here. They are evaluated only when
         * RelationFunctionExpr.eval runs.
         */
        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, Item item)
        {
            ItemIteratorExpr[] argIterExprs = new ItemIteratorExpr[argExprs.length];
            for (int i = 0, len = argExprs.length; i < len; i++) {
                argIterExprs[i] = argExprs[i].makeItemIteratorExpr();
            }

            return new RelationFunctionExpr(argIterExprs);
        }

        protected abstract ItemIterator evaluateRelation(
                                                         Item inputItem, ExprContext context,
                                                         LinkModel relationShipItem,
                                                         Item[] paramValue
                                                         )
            throws XPathException;

        private class RelationFunctionExpr
        extends ConvertibleItemIteratorExpr
        {
            private final ItemIteratorExpr[] args;
            /**
             * The outer function is kept so that evaluateRelation reaches the concrete subclass.
             */
            private final RelationshipFunctionBase owner = RelationshipFunctionBase.this;

            RelationFunctionExpr(ItemIteratorExpr[] argExprs)
            {
                this.args = argExprs;
            }

            public ItemIterator eval(Item item, ExprContext context)
                throws XPathException
            {
                // An empty relationship argument gives an empty result. A first item that is not a
                // string value fails the cast. A string that is not a link model value, or one
                // with no LinkModel, raises the invalid relation type error.
                AtomicStringValue relationShipItem
                    = (AtomicStringValue)this.args[0].eval(item, context).next();
                if (relationShipItem == null) {
                    return NullItemIterator.getInstance();
                }
                if (!(relationShipItem instanceof AtomicLinkModelValue)) {
                    throw XBRLFunctionUtils.createInvalidRelationTypeException(item);
                }
                LinkModel relationShip
                    = ((AtomicLinkModelValue)relationShipItem).getLinkModelValue();
                if (relationShip == null) {
                    throw XBRLFunctionUtils.createInvalidRelationTypeException(item);
                }
                // paramValue[i - 1] holds the first item of argument i, or null when that argument
                // is empty, and subclasses check for that null. For example,
                // relationship-attribute($rel, QName('', 'weight')) gives a one-element array with
                // the QName at index 0.
                Item[] paramValue = new Item[this.args.length - 1];
                // 0は、relationShipItemなので、除外
                for (int i = 1, num = this.args.length; i < num; i++) {
                    paramValue[i - 1] = this.args[i].eval(item, context).next();
                }
                return this.owner.evaluateRelation(
                                                   item, context, relationShip, paramValue);
            }
        }
    }

}
