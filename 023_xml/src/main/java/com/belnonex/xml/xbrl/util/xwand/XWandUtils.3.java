package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.xwand.common.XBRLDocumentListImpl;
import com.belnonex.xml.xbrl.util.xwand.filter.ElementDeclInstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.XBRLNamespaceURIs;
import com.belnonex.xml.xbrl.xwand.helper.XBRLWords;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.UnitImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LinkbaseImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Utility methods for use in XWand.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {

    /**
     * A hashtable containing the standard roles associated with elements.
     * The hashkey is the {namespace}localName of the element.
     */
    private static final Hashtable cache = new Hashtable();

    /**
     * A hashtable containing the URIs of the arcroles for the element.
     * The hashkey is the {namespace}localName of the element.
     */
    private static final Hashtable arcroleUrisByElement = new Hashtable();

    /**
     * The list of Link names.
     */
    private static final String linkTypeNames[] =
        {
            "user", "presentation", "calculation", "definition",
            "label", "reference", "footnote"};

    /**
     * A cache map.
     */
    private static final Map cacheMap = new HashMap();

    /**
     * A cached set.
     */
    private static final Set cachedSet = new HashSet();

    /**
     * Rounds the calculated values of the items in the calculation groups
     * of the given roles. If any calculated value was changed, the recorded
     * values are set back to the items.
     */
    private static Set roundCalculatedValues(
        Instance instance,
        List availableRoles,
        String instanceRole) {
        boolean changed = false;
        TaxonomySet taxnomySet = instance.getTaxonomySet();

        // Records the calculated values of the items, keyed by the item.
        Map value = new HashMap();
        // A null role list means only instanceRole is processed, using a new list so the caller's
        // argument is not touched. An empty, non-null list processes nothing and returns an empty
        // set.
        if (availableRoles == null) {
            availableRoles = new ArrayList(1);
            availableRoles.add(instanceRole);
        }
        int n = availableRoles.size();
        for (int i = 0; i < n; i++) {
            String role = (String) availableRoles.get(i);
            // Retrieves all the roots of calculation groups
            LinkList roots = taxnomySet.getRootCalculationLinks(role, null);
            int t = roots.size();
            for (int j = 0; j < t; j++) {
                CalculationLink root = (CalculationLink) roots.get(j);
                // Only summation-item arcs from the root count as its children. Their anchors
                // decide below whether the rounded value is written straight into the item.
                LinkList rchildren =
                    root.getChildren(
                        RelationLink.FILTER_RESOLVING_AND_ORDERING,
                        role,
                        "http://www.xbrl.org/2003/arcrole/summation-item");
                // Selects the items of the root concept
                InstanceElementList iemlist =
                    instance.getDescendantsAndSelf(
                        new ElementDeclInstanceElementFilter(
                            (ElementDecl) root.getAnchor()));
                int u = iemlist.size();
                for (int k = 0; k < u; k++) {
                    InstanceElement ie = (InstanceElement) iemlist.get(k);
                    // Only elements with type code 2 are cast to NumericItem. Any other element of
                    // the root concept is skipped, and so are nil items.
                    if (ie.getElementType() == 2) {
                        // Rounds the value of NumericItem
                        NumericItem item = (NumericItem) ie;
                        if (!item.isNil()) {
                            BigDecimal bd = (BigDecimal) value.get(item);
                            // Prepares calculated values of all Descendants
                            InstanceElementList list =
                                item.calculate(role);
                            if (list != null && list.size() > 0) {
                                // The flag is set as soon as calculate returns any items, whether
                                // or not a rounded value later differs.
                                changed = true;
                                // value mapに情報所を格納
                                int v = list.size();
                                for (int l = 0; l < v; l++) {
                                    InstanceElement calcItem = list.get(l);
                                    // Only the first value seen for an item is kept. When the same
                                    // item is calculated again under a later role or root, the map
                                    // still holds its earliest calculated value.
                                    if (!value.containsKey(calcItem)) {
                                        value.put(
                                            calcItem,
                                            ((NumericItem) calcItem)
                                                .getCalculatedValue()
                                                    .getValue());
                                    }
                                }
                            }

                            // もし，現在のTargetの子に同じCalculationLinkに属する
                            // (すでに計算されているはずの）itemがないならば、
                            // TargetのCalculatedValueにroundされた値をセットする
                            // 子がある場合には、そちらから計算された値をこのアイテムの値にする
                            BigDecimal rounded = getRoundedValue(item);
                            // A null rounded value leaves the item's calculated value as calculate
                            // left it.
                            if (rounded != null) {
                                // With no items of the child concepts beside this one, the rounded
                                // value becomes the calculated value directly. When such items
                                // exist, their calculated total is kept, and a mismatch with the
                                // rounded value only records the item so it is restored at the
                                // end.
                                if (!hasItemsOfAnchors(item, rchildren)) {
                                    item.getCalculatedValue().setValue(rounded);
                                } else {
                                    if (rounded.compareTo(
                                        item.getCalculatedValue().getValue())
                                        != 0) {
                                        changed = true;
                                        if (!value.containsKey(item)) {
                                            value.put(
                                                item,
                                                item
                                                    .getCalculatedValue()
                                                    .getValue());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Restoring runs only when calculate returned items or a rounded value differed from a
        // calculated total. Each recorded item gets back the value captured the first time it was
        // seen, even if it was rounded in place afterwards. An item rounded in place and never
        // recorded keeps its rounded value.
        if (changed) {
            // Sets the recorded values back to the items
            Iterator iter = value.keySet().iterator();
            while (iter.hasNext()) {
                NumericItem item = (NumericItem) iter.next();
                BigDecimal bd = (BigDecimal) value.get(item);
                item.getCalculatedValue().setValue(bd);
            }
        }

        // Returns the items whose calculated values were recorded.
        return value.keySet();
    }

    /**
     * Tells whether any numeric item under the item's parent has a concept that is the anchor of
     * one of rchildren. The parent and the item itself are included in the search. An empty
     * rchildren always gives false, and the item must have a parent.
     */
    private static boolean hasItemsOfAnchors(
        NumericItem item,
        LinkList rchildren) {
        // The set gives a constant-time lookup for each element tested, rather than a scan of
        // rchildren.
        final Set anchors = new HashSet(rchildren.size());
        int n = rchildren.size();
        for (int i = 0; i < n; i++) {
            RelationLink link = (RelationLink) rchildren.get(i);
            anchors.add(link.getAnchor());
        }

        InstanceElementList children =
            item.getParent().getDescendantsAndSelf(new InstanceElementFilter() {
                public boolean accept(InstanceElement ie) {
                    if (!(ie instanceof NumericItem)) {
                        return false;
                    }
                    ElementDecl anchor = ((NumericItem) ie).getElementDecl();
                    return anchors.contains(anchor);
                }
            });
        return children.size() > 0;
    }

    /**
     * <code>ElementDecl</code> を取得します.
     * <p>
     * 第1引数に与えられた <code>TaxonomySet</code>
     * に保持される Taxonomy Schema から，
     * 第2引数及び第3引数に与えられた targetNamespace と local name
     * に一致する <code>ElementDecl</code> を取得し、返します．
     * 該当する <code>ElementDecl</code> がない場合は <code>null</code>
     * が返されます．
     * <p>
     * 引数として与えられる &quot;localName&quot; は、namespace prefix を含みません。
     *
     * @param taxonomySet 関連する <code>TaxonomySet</code>
     * @param targetNamespace ElementのtargetNamespace
     * @param localName ElementのローカルName
     * @return 見つかったElement.もし、Elementが見つからない場合は null.
     */
    public static ElementDecl getElementDecl(
        TaxonomySet taxonomySet,
        String targetNamespace,
        String localName) {
        // Returns null when no schema is found for the namespace. The local name is looked up only
        // in that one schema.
        XMLSchema targetSchema =
            getXMLSchemaByTargetNamespace(taxonomySet, targetNamespace);
        if (targetSchema == null) {
            return null;
        }
        return targetSchema.getElementDeclByName(localName);
    }

    /**
     * Creates an XBRLProcessor.
     */
    public static XBRLProcessor createXBRLProcessor() {
        XBRLProcessor processor = new XBRLProcessor();

        final String xwprefix = "http://www.belnonex.com/xml/xwand/";

        // All settings share one try block. If one setProperty throws, the settings after it are
        // not applied, and the processor is still returned with whatever was set up to that point.
        try {
            // Applies auto namespace correction.
            processor.setProperty(
               xwprefix + "auto-namespace-correction", "yes");
            // Normalizes the value of the numerical item in the instance document.
            processor.setProperty(xwprefix + "normalize-value", "yes");
            // Enables the user linkbase to be processed by default.
            processor.setProperty(xwprefix + "process-user-linkbase", "yes");
            // Does not merge schemas.
            processor.setProperty(xwprefix + "merge-included-schema", "no");
            // Enables the user linkbase in an instance document to be added.
            processor.setProperty(xwprefix + "append-user-link", "yes");
            // Changes the location of the default schema.
            processor.setProperty(
                xwprefix + "default-schema-location",
                "http://xbrl.org/2006/xbrldi "
                    + "http://www.xbrl.org/2006/xbrldi-2006.xsd");
        } catch (Exception e) {
            // ignore all exception
        }
        return processor;
    }
    
    /**
     * Checks whether the unit specified by the parameter <code>unit</code>
     * is available for the specified to use for the uncerlying Concept.
     * @param decl the <code>ElementDecl</code> of the Concept
     * @param unit the Unit which will be used to restrict the type and use.
     * @throws XBRLProcessorException thrown when the specified unit
     * is logically wrong to be used.
     */
    public static void checkAvailableUnit(ElementDecl decl, Unit unit)
        throws XBRLProcessorException {
        // Checks whether the Unit of the Concept is logically available.
        UnitImpl uimpl = (UnitImpl)unit;
        // The monetary rule is checked first, so a concept declared as monetary is never tested
        // against the shares rule. The unit must be a UnitImpl, or the cast above throws
        // ClassCastException.
        if (decl.isMonetaryItemDecl() && !uimpl.isCurrency()) {
            // The item is a monetary item, so
            // the unit must be a currency unit.
            XMLSchema rootSchema = decl.getOwnerXMLSchema();
            // The message arguments are the target namespace of the including schema and the
            // concept name, in that order.
            throw new XBRLProcessorException(
                12372,
                new String[] {
                    rootSchema.getTargetNamespaceOfIncludingSchema(),
                    decl.getName()},
                new Object[] {}
            );
        } else if (decl.isSharesItemDecl() && !uimpl.isShares()) {
            // The item is a shares item, so
            // the unit must be a shares-related unit.
            XMLSchema rootSchema = decl.getOwnerXMLSchema();
            throw new XBRLProcessorException(
                12373,
                new String[] {
                    rootSchema.getTargetNamespaceOfIncludingSchema(),
                    decl.getName()},
                new Object[] {}
            );
        }
    }

    /** 
     * Finds the Unit defined in the instance document
     * for the NumericItem to be added.
     * @param instance the target Instance for seeking the Unit
     * @param decl the NumericItem to be added
     * @return the Unit for the NumericItem, or <code>null</code>
     * if a no proper Unit is found.
     */
    public static Unit getUnit(Instance instance, ElementDecl decl) {
        UnitList list = instance.getUnits();
        // Monetary and shares concepts return null when no matching unit exists and never fall
        // back to another unit. Pure, percent and per-share concepts fall through to the general
        // choice below.
        if (decl.isMonetaryItemDecl()) {
            // Searches for a currency unit.
            int lsize = list.size();
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isCurrency()) {
                    return unit;
                }
            }
            return null;
        } else if (decl.isSharesItemDecl()) {
            // Searches for a shares-related unit.
            int lsize = list.size();
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isShares()) {
                    return unit;
                }
            }
            return null;
        } else if (decl.isPureItemDecl() || 
                "percentItemType".equals(decl.getTypeLocalName())) {
            // Searches for a pure unit.
            int lsize = list.size();
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isPure()) {
                    return unit;
                }
            }
        } else if ("perShareItemType".equals(decl.getTypeLocalName())) {
            // Searches for a currency-per-share unit.
            int lsize = list.size();
            loop: for (int i = 0; i < lsize; i++) {
                Unit unit = (Unit)list.get(i);
                // Only units with type code 2 are cast to Divide. A divide qualifies only with
                // exactly one numerator and one denominator measure, where the denominator is
                // shares in the XBRL instance namespace and the numerator is in the ISO 4217
                // namespace. For example, one currency measure over shares matches, while two
                // numerator measures over shares do not.
                if (unit.getUnitType() == 2) {
                    Divide div = (Divide)unit;
                    if (div.getNumeratorMeasures().size() != 1 ||
                            div.getDenominatorMeasures().size() != 1) {
                        continue loop;
                    }
                    // get(0) cannot go out of range here because both lists were just checked to
                    // hold exactly one entry.
                    Measure denom = (Measure)div.getDenominatorMeasures().get(0);
                    if ("http://www.xbrl.org/2003/instance".equals(denom.getNamespaceURI()) &&
                            "shares".equals(denom.getLocalName()) &&
                            "http://www.xbrl.org/2003/iso4217".equals(
                                div.getNumeratorMeasures().get(0).getNamespaceURI())) {
                        return unit;
                    }
                }
            }
        }
        // If no unit matches the requested UnitType exists in the
        // instance document, any unit is selected for the temporary concept.
        // At first, choose a unit other than monetary units and shares-related unit.
        if (list.size() > 0) {
            // Other than monetary units and shares-related unit
            int lsize = list.size();
            // Fallback order is: first a unit that is neither currency, shares nor pure; then the
            // first pure unit; then the first unit in the list, which by then can only be currency
            // or shares. For units [USD, shares, pure] a plain decimal concept gets pure, and for
            // [USD, shares] it gets USD. An instance with no units gives null.
            for (int i = 0; i < lsize; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (!unit.isCurrency() && !unit.isShares() && !unit.isPure()) {
                    return unit;
                }
            }
            int lsize2 = list.size();
            for (int i=0; i < lsize2; i++) {
                UnitImpl unit = (UnitImpl)list.get(i);
                if (unit.isPure()) {
                    return unit;
                }
            }
            return (Unit)list.get(0);
        }
        return null;
    }

    /**
     * Retrieves all the schemas which the specified <code>TaxonomySet</code>
     * object has.
     *
     * @param taxonomySet the TaxonomySet to which the information of
     *	the collobrating schemas are retrieved.
     * @return a <code>XBRLDocumentList</code> object which contains all the schemas.
     */
    public static final XBRLDocumentList getAllSchemas(TaxonomySet taxonomySet) {
        return taxonomySet.getAllSchemas();
    }

    /**
     * Retrieves all the schemas referred from the parameter taxonomySet
     * whose <code>TaxonomySet</code> object has without XBRL standard schemas.
     * 
     *
     * @param taxonomySet the TaxonomySet to which the information of
     *	the collobrating schemas are retrieved.
     * @return a <code>XBRLDocumentList</code> object which contains all the schemas.
     */
    public static final XBRLDocumentList getAllSchemasOtherThanXbrlStdXMLSchemas(TaxonomySet taxonomySet) {
        XBRLDocumentListImpl dlist = new XBRLDocumentListImpl();
        XBRLDocumentList list = taxonomySet.getAllSchemas();
        int n = list.size();
        for (int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema)list.get(i);
            // Standard XBRL schemas are skipped, and the remaining schemas keep their
            // getAllSchemas order.
            if (isXbrlStdXMLSchema(schema)) {
                continue;
            }
            dlist.add(schema);
        }
        return dlist;
    }

    /**
     * Gets a descendants and <code>XMLSchema</code> hierarchy itself for the <code>XMLSchema</code>.
     *
     * @param xmlSchema the <code>XMLSchema</code> from whose perspective
     *	the descendants and <code>XMLSchema</code> hierarchies is retrieved.
     * @return the descendants and <code>XMLSchema</code> hierarchies
     * including the one related to the <code>XMLSchema</code>. 
     */
    public static final XBRLDocumentList getDescendantAndSelfSchemas(XMLSchema xmlSchema) {
        return xmlSchema.getDescendantAndSelfSchemas();
    }

    /**
     * Tests whether the specified <code>XMLSchema</code> has the specified
     * descendants or <code>XMLSchema</code>. It returns <code>true</code> if
     * a descendant or <code>XMLSchema</code> maches the specified <code>XMLSchema</code>;
     * otherwise, <code>false</code>.  
     *
     * @param xmlSchema the <code>XMLSchema</code> whose descendants and
     *	<code>XMLSchema</code> hierarchy is to be checked.
     * @param other the <code>XMLSchema</code> to be compared with the
     * xmlSchema.
     * @return <code>true</code> if a descendant or <code>XMLSchema</code>
     * maches the specified <code>XMLSchema</code>;
     * otherwise, <code>false</code>.
     */
    public static final boolean isDescendantOrSelfSchema(XMLSchema xmlSchema, XMLSchema other) {
        XBRLDocumentList list = getDescendantAndSelfSchemas(xmlSchema);
        int n = list.size();
        for (int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema)list.get(i);
            // Schemas are compared by identity, so an equal but distinct schema object does not
            // count as a match.
            if (schema == other) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets included schemas and <code>XMLSchema</code> hierarchy itself
     * for <code>XMLSchema</code>. The included schemas are the ones which
     * are included directly or indirectly from the <code>XMLSchema</code>.
     * The returned list also includes the current <code>XMLSchema</code>.
     *
     * @param xmlSchema the current <code>XMLSchema</code> from whose
     *	perspective the list of available schemas is retrieved.
     * @return a <code>XBRLDocumentList</code> object which contains the
     * schema information of the xmlSchema and all the included schemas.
     */
    public static final XBRLDocumentList getIncludedAndSelfSchemas(XMLSchema xmlSchema) {
        XBRLDocumentListImpl list = new XBRLDocumentListImpl();
        Stack stack = new Stack();
        collectIncludedSchemas(xmlSchema, list, stack);
        return list;
    }

    private static final void collectIncludedSchemas(XMLSchema xmlSchema, XBRLDocumentListImpl xlist, Stack stack) {
        // A schema already on the current include path is skipped, which stops include cycles from
        // recursing forever. Only the path is tracked, so a schema reached through two separate
        // branches is walked again. The contains check below still keeps it from appearing in the
        // list twice.
        if (stack.contains(xmlSchema)) {
            return;
        }
        stack.push(xmlSchema);
        try {
            // The list is built depth first, with each schema ahead of the schemas it includes, so
            // the starting schema is always first.
            if (!xlist.contains(xmlSchema)) {
                xlist.add(xmlSchema);
            }
            XBRLDocumentList dlist = xmlSchema.getIncludedSchemas();
            int n = dlist.size();
            for (int i = 0; i < n; i++) {
                XMLSchema included = (XMLSchema)dlist.get(i);
                collectIncludedSchemas(included, xlist, stack);
            }
        } finally {
            // Popping in finally keeps the path stack matched to the recursion even when a lookup
            // throws.
            stack.pop();
        }
    }

    /**
     * Retrieves the <code>TaxonomySet</code> to which a document
     * is related.  The document can be <code>XMLSchema</code>,
     * <code>Linkbase</code>, <code>Instance</code>.
     * When no <code>TaxonomySet</code> is found for the document,
     * this method returns <code>null</code>.
     *
     * @param document the document whose TaxonomySet is retrieved.
     * @return the TaxonomySet object to which the document belongs
     * to, or <code>null</code>.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {
        TaxonomySet taxonomySet = null;
        // Each type code is matched to the interface the code casts to: 3 to Linkbase, 2 to
        // XMLSchema and 1 to Instance. Any other type returns null. The result is cast to
        // TaxonomySetImpl, so any other TaxonomySet implementation throws ClassCastException.
        if (document.getDocumentType() == 3) {
            taxonomySet = ((Linkbase)document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == 2) {
            taxonomySet = ((XMLSchema)document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == 1) {
            taxonomySet = ((Instance)document).getTaxonomySet();
        }
        return (TaxonomySetImpl)taxonomySet;
    }

    /**
     * Retrieves the <code>TaxonomySet</code> to which a link
     * is related.
     * When no <code>TaxonomySet</code> is found for the Link,
     * this method returns <code>null</code>.
     *
     * @param link the link whose TaxonomySet is retrieved.
     * @return the TaxonomySet object to which the link belongs
     * to, or <code>null</code>.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(Link link) {
        TaxonomySet taxonomySet = null;
        if (link.getLinkType() == 1) {
            PresentationLink plink = (PresentationLink)link;
            taxonomySet = plink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == 2) {
            CalculationLink clink = (CalculationLink)link;
            taxonomySet = clink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == 3) {
            DefinitionLink dlink = (DefinitionLink)link;
            taxonomySet = dlink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == 4) {
            LabelLink llink = (LabelLink)link;
            taxonomySet = llink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == 5) {
            ReferenceLink rlink = (ReferenceLink)link;
            taxonomySet = rlink.getOwnerTaxonomySet();
        } else if (link.getLinkType() == 6) {
            // FootnoteLink is tested before RelationLink, so a link that is both takes its
            // taxonomy set from the owner instance. A RelationLink whose anchor is not a
            // UserElement, or a type 6 link of neither kind, gives null.
            if (link instanceof FootnoteLink) {
                FootnoteLink flink = (FootnoteLink)link;
                taxonomySet = flink.getOwnerInstance().getTaxonomySet();
            } else if (link instanceof RelationLink) {
                Anchor anchor = ((RelationLink)link).getAnchor();
                if (anchor instanceof UserElement) {
                    UserElement ue = (UserElement)anchor;
                    taxonomySet = ue.getOwnerInstance().getTaxonomySet();
                }
            }
        } else if (link.getLinkType() == 0) {
            UserRelationLink ulink = (UserRelationLink)link;
            // A user relation link prefers its own owner taxonomy set and uses the owner instance
            // only when that is null. With neither, the result is null.
            if (ulink.getOwnerTaxonomySet() != null) {
            	taxonomySet = ulink.getOwnerTaxonomySet();
            } else if (ulink.getOwnerInstance() != null) {
            	taxonomySet = ulink.getOwnerInstance().getTaxonomySet();
            }
        }
        return (TaxonomySetImpl)taxonomySet;
    }

    /**
     * Retrieves the parent schema of the <code>XBRLDocument</code> specified.
     * Note for Instance.  The parent schemas of the
     * Instance are the primary schemas, in fact.
     *
     * @param document the document whose parent schema is retrieved.
     * @return the first parent schema, or <code>null</code> if there is none.
     */
    public static final XMLSchema getParentSchema(XBRLDocument document) {
        XBRLDocumentList schemas = getParentSchemas(document);
        // Only the first of possibly several parent schemas is returned, in getParentSchemas
        // order.
        if (schemas.size() > 0) {
            return (XMLSchema)schemas.get(0);
        }
        return null;
    }

    /**
     * Retrieves all parent schemas of the <code>XBRLDocument</code> specified.
     * Note for Instance.  The parent schemas of the
     * Instance are the primary schemas, in fact.
     *
     * @param document the document whose parent schemas are retrieved.
     * @return a <code>XBRLDocumentList</code> holding parent <code>XBRLDocument</code>s.
     */
    public static final XBRLDocumentList getParentSchemas(XBRLDocument document) {
        // Schemas and linkbases answer from their own parent records. Any other document, such as
        // an instance, is matched against every schema of its related taxonomy set.
        if (document instanceof XMLSchemaImpl) {
            return ((XMLSchemaImpl)document).getParentSchemas();
        }
        if (document instanceof LinkbaseImpl) {
            return ((LinkbaseImpl)document).getParentSchemas();
        }
        XBRLDocumentList allSchemas = getAllSchemas(getRelatedTaxonomySet(document));
        XBRLDocumentListImpl parentList = new XBRLDocumentListImpl();
        for (int i=0; i < allSchemas.size(); i++) {
            XMLSchema aSchema = (XMLSchema)allSchemas.get(i);
            // The contains check keeps a schema from being added twice if getAllSchemas lists it
            // more than once. The result follows getAllSchemas order.
            if (!parentList.contains(aSchema) && isRelatedToDocument(aSchema, document)) {
                parentList.add(aSchema);
            }
        }
        return parentList;
    }

    /**
     * A schema is related to another schema when it includes it or names it as a base. It is
     * related to a linkbase when it lists it among its linkbases, and to an instance when it is a
     * primary schema of the instance's taxonomy set. Other document types never match.
     */
    private static final boolean isRelatedToDocument(XMLSchema schema, XBRLDocument document) {
        if (document.getDocumentType() == 2) {
            if (schema.getIncludedSchemas().contains(document)) {
                return true;
            }
            if (schema.getBaseSchemas().contains(document)) {
                return true;
            }
        } else if (document.getDocumentType() == 3) {
            // Every linkbase index from 0 to 5 inclusive is checked, and a linkbase held under any
            // of them counts.
            for (short i=0; i<=5; i++) {
                if (schema.getLinkbases(i).contains(document)) {
                    return true;
                }
            }
        } else if (document.getDocumentType() == 1) {
            Instance instance = (Instance)document;
            if (instance.getTaxonomySet().getPrimarySchemas().contains(schema)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Searches for the <code>ElementDecl</code> object whose namespace is
     * targetNamespace and its localName is localName.
     *
     * @param startSchema the <code>XMLSchema</code> from which the searching
     *	for the ElementDecl starts. 
     * @param targetNamespace the namespace to which the ElementDecl belongs.
     * @param localName the localName of the ElementDecl.
     * @return the <code>ElementDecl</code> object which matches the specified
     *	pattern of the parameters.
     */
    public static final ElementDecl getElementDecl(XMLSchema startSchema, String targetNamespace, String localName) {
        // Any null argument returns null before the search starts.
        if (startSchema == null || targetNamespace == null || localName == null) {
            return null;
        }
        XBRLDocumentList schemas = getDescendantAndSelfSchemas(startSchema);
        int n = schemas.size();
        for (int i = 0; i < n; i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            // The namespace is compared with that of the including schema, not the schema's own,
            // so an included schema is found under the namespace of the schema that includes it.
            // The first match in list order wins.
            if (targetNamespace.equals(schema.getTargetNamespaceOfIncludingSchema())) {
                ElementDecl edecl = schema.getElementDeclByName(localName);
                if (edecl != null) {
                    return edecl;
                }
            }
        }
        return null;
    }

    /**
     * Returns the standard roles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param namespaceURI the namespace to which the ElementDecl belongs.
     * @param localName the localName of the ElementDecl.
     * @return an array of URI strings for available roles.
     */
    public static final String[] getAvailableStdRoles(String namespaceURI, String localName) {
        // Builds the cache key: namespace "urn:a" and local name "b" give "{urn:a}b". String
        // concatenation turns a null namespace into the text null inside the braces.
        return getAvailableStdRoles("{" + namespaceURI + "}" + localName);
    }

    /**
     * Returns the standard roles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return an array of URI strings for available roles.
     */
    public static final String[] getAvailableStdRoles(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)cache.get(elementURI);
        // The cached list is copied, so callers get a new array and cannot change the shared
        // entry. An unknown key gives an empty array, never null.
        if (objlist != null) {
            list.addAll(objlist);
        }
        String[] values = new String[list.size()];
        list.toArray(values);
        return values;
    }

    /**
     * Returns the standard roles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return a list of URI strings for available roles.
     */
    public static final List getAvailableStdRoleList(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)cache.get(elementURI);
        // A new list is returned each time, so changing it does not affect the cache. An unknown
        // key gives an empty list.
        if (objlist != null) {
            list.addAll(objlist);
        }
        return list;
    }

    /**
     * Returns the user-defined roles defined in the taxnomySet and
     * is related to the concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param taxonomySet the TaxonomySet to which the roles belong.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the role.
     * @param localName the local name of a Concept which is allowed to
     * use the role.
     */
    public static final String[] getAvailableRoles(TaxonomySet taxonomySet, String namespaceURI, String localName) {
        ArrayList list = new ArrayList();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Schemas are visited in getAllSchemas order and each role URI is added only once, so the
        // result keeps first-seen order without duplicates.
        for (int i = 0; i < schemas.size(); i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            addMatchingRoles(schema, namespaceURI, localName, list);
        }

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }

    /**
     * Returns the user-defined roles defined in the xmlSchema,
     * its descendant schemas and the schemas from other trees,
     * and is related to the Concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param xmlSchema the schema where the roles are defined.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the role.
     * @param localName the local name of a Concept which is allowed to
     * use the role.
     */
    public static final String[] getAvailableRoles(XMLSchema xmlSchema, String namespaceURI, String localName) {
        ArrayList list = new ArrayList();
        collectRolesFromSchemaTree(xmlSchema, namespaceURI, localName, list);

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }

    /**
     * Returns the user-defined roles defined in the taxonomy hierarchy
     * represented by dlist and
     * and is related to the Concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param dlist the <code>XBRLDocumentList</code> object from which
     * the roles are collected.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the role.
     * @param localName the local name of a Concept which is allowed to
     * use the role.
     */
    public static final String[] getAvailableRoles(XBRLDocumentList dlist, String namespaceURI, String localName) {
        ArrayList list = new ArrayList();

        int n = dlist.size();
        // Each schema in dlist is expanded into its own tree. Because all trees add to one list, a
        // role shared between trees is listed once.
        for (int i = 0; i < n; i++) {
            XMLSchema xmlSchema = (XMLSchema)dlist.get(i);
            collectRolesFromSchemaTree(xmlSchema, namespaceURI, localName, list);
        }

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }

    /**
     * 指定されたXMLSchemaとそのXMLSchemaの子Schema達
     * （間接的に参照される場合も含めて）から、
     * namespaceとlocalNameの対象となるroleリストをリストに追加します。
     *
     * @param xmlSchema the schema where the roles are defined.
     * @param namespaceURI the namespace of a Concept which is allowed to use the role.
     * @param localName the local name of a Concept which is allowed to use the role.
     * @param list the ArrayList object to contain the role URIs.
     */
    private static void collectRolesFromSchemaTree(XMLSchema xmlSchema, String namespaceURI, String localName, ArrayList list) {
        // Descendant schemas are searched before schemas from other trees, so their roles come
        // first. A role found in both places is listed once.
        XBRLDocumentList descendants = getDescendantAndSelfSchemas(xmlSchema);
        for (int i = 0; i < descendants.size(); i++) {
            XMLSchema schema = (XMLSchema)descendants.get(i);
            addMatchingRoles(schema, namespaceURI, localName, list);
        }

        XBRLDocumentList othersList = getSchemasFromOtherTrees(xmlSchema);
        for (int i = 0; i < othersList.size(); i++) {
            XMLSchema schema = (XMLSchema)othersList.get(i);
            addMatchingRoles(schema, namespaceURI, localName, list);
        }
    }

    /**
     * Adds the URI of every role type in the schema that has a usedOn matching namespaceURI and
     * localName. The contains check keeps a role from appearing twice, whether it matches several
     * usedOns or was already added from an earlier schema.
     */
    private static void addMatchingRoles(XMLSchema schema, String namespaceURI, String localName, ArrayList list) {
        RoleTypeList roletypes = schema.getRoleTypes();
        for (int i = 0; i < roletypes.size(); i++) {
            RoleType rtype = roletypes.get(i);
            String roleUri = rtype.getRoleURI();
            UsedOnList ulist = rtype.getUsedOns();
            for (int j = 0; j < ulist.size(); j++) {
                UsedOn uo = ulist.get(j);
                if (s_equals(namespaceURI, uo.getNamespaceURI()) &&
                        s_equals(localName, uo.getLocalName())) {
                    if (!list.contains(roleUri)) {
                        list.add(roleUri);
                    }
                }
            }
        }
    }

    /**
     * Returns the standard arcroles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param namespaceURI the namespace to which the ElementDecl belongs.
     * @param localName the localName of the ElementDecl.
     * @return an array of URI strings for available arcroles.
     */
    public static final String[] getAvailableStdArcroles(String namespaceURI, String localName) {
        return getAvailableStdArcroles("{" + namespaceURI + "}" + localName);
    }

    /**
     * Returns the standard arcroles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return an array of URI strings for available arcroles.
     */
    public static final String[] getAvailableStdArcroles(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)arcroleUrisByElement.get(elementURI);
        // The cached arcrole list is copied into a new array; an unknown key gives an empty array,
        // never null.
        if (objlist != null) {
            list.addAll(objlist);
        }
        String[] values = new String[list.size()];
        list.toArray(values);
        return values;
    }

    /**
     * Returns the standard arcroles available for the ElementDecl.
     * The URI of the ElementDecl is specified in the parameter.<br>
     *
     * @param elementURI the URI of the ElementDecl, in the form "{namespaceURI}localName".
     * @return a list of URI strings for available arcroles.
     */
    public static final List getAvailableStdArcroleList(String elementURI) {
        ArrayList list = new ArrayList();

        // Get from a static definition.
        ArrayList objlist = (ArrayList)arcroleUrisByElement.get(elementURI);
        // A new list is returned each time, so the shared arcrole entry is never handed out.
        if (objlist != null) {
            list.addAll(objlist);
        }
        return list;
    }

    /**
     * Returns the user-defined arcroles defined in the taxnomySet and
     * is related to the concept with the namespace of
     * namespaceURI and the name of localName.
     *
     * @param taxonomySet the TaxonomySet to which the arcroles belong.
     * @param namespaceURI the namespace of a Concept which is allowed to
     * use the arcrole.
     * @param localName the local name of a Concept which is allowed to
     * use the arcrole.
     */
    public static final String[] getAvailableArcroles(TaxonomySet taxonomySet, String namespaceURI, String localName)
    {
        ArrayList list = new ArrayList();
        XBRLDocumentList schemas = taxonomySet.getAllSchemas();
        // Every schema of the set is visited in getAllSchemas order, and matches from all schemas
        // collect in one list.
        for (int i = 0; i < schemas.size(); i++) {
            XMLSchema schema = (XMLSchema)schemas.get(i);
            addMatchingArcroles(schema, namespaceURI, localName, list);
        }

        String[] strlist = new String[list.size()];
        list.toArray(strlist);
        return strlist;
    }
}
