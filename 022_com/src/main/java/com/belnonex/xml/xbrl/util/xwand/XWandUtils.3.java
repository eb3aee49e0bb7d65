/*
 * Static helpers over an XBRL object model that place a child element inside a tuple according to
 * its content model, recompute summation-item calculations, choose and check units, build a
 * configured processor, and walk schema, linkbase and instance relations within a taxonomy set.
 * The only shared state is the UTR_VALIDATION flag, read once from a system property when the
 * class loads. Calculation checking runs per role URI: each root calculation link names a total
 * concept, and the numeric items for that concept are recalculated. When anything differs, the
 * items recorded along the way get back the calculated values first recorded for them, and those
 * items are returned. Schema walks start from the taxonomy set found for a document or link, and
 * the inclusion walk carries a stack so that cyclic includes stop.
 */
package com.belnonex.xml.xbrl.util.xwand;
import com.belnonex.xml.xbrl.util.CommonConstants;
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
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.LinkbaseImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.XMLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/*
 * Static helpers that work on XBRL tuples, calculation links, units, and
 * schema/document relations.
 */
public class XWandUtils implements XBRLNamespaceURIs, XBRLWords {
    /**
     * Evaluated once at class load; true unless the system property is exactly "no", so an unset
     * property leaves it enabled.
     */
    private static final boolean UTR_VALIDATION = !"no".equals(System.getProperty("UTR_VALIDATION"));

    /**
     * HashSet that records whether it has been mutated since it was created, last cleared or last
     * reset through setChanged(false).
     */
    private static final class ChangeManagedSet extends HashSet {
        private boolean changed = false;

        public ChangeManagedSet() {
            super();
        }

        public ChangeManagedSet(int i) {
            super(i);
        }

        public boolean isChanged() {
            return this.changed;
        }

        public void setChanged(boolean bChanged) {
            this.changed = bChanged;
        }

        /**
         * Marks the set changed on every call, even when the element was already present and the
         * add returns false.
         */
        public boolean add(Object o) {
            this.changed = true;
            return super.add(o);
        }

        /**
         * Clearing resets the flag to false, so a cleared set reads as unchanged until the next
         * mutation.
         */
        public void clear() {
            this.changed = false;

            super.clear();
        }

        /**
         * As with add, the flag is set even when the object was not in the set.
         */
        public boolean remove(Object o) {
            this.changed = true;

            return super.remove(o);
        }

        public boolean removeAll(Collection col) {
            this.changed = true;

            return super.removeAll(col);
        }

        /**
         * An empty collection leaves the flag alone; any non-empty one sets it, even if every
         * element was already present.
         */
        public boolean addAll(Collection col) {
            if (col.size() > 0) {
                this.changed = true;
            }

            return super.addAll(col);
        }

        public boolean retainAll(Collection col) {
            this.changed = true;

            return super.retainAll(col);
        }
    }

    /**
     * Returns whether the child was placed. For a complex content type the result comes from the
     * model-group matching helper. For any other content type the child is appended at the end and
     * true is returned.
     */
    public static boolean addUserElementToCorrectPosition(Tuple tElement, UserElement child) {
        ElementDecl elementDecl = tElement.getElementDecl();
        ContentType contentType = elementDecl.getContentType();
        
        // When the declaration carries no content type of its own, it is looked up by type
        // namespace and local name in the taxonomy set that owns the declaring schema. It stays
        // null if either name is missing.
        if (contentType == null && elementDecl.getTypeNamespaceURI() != null && elementDecl.getTypeLocalName() != null) {
            contentType = getContentType(elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet(), elementDecl.getTypeNamespaceURI(), elementDecl.getTypeLocalName());
        }
        
        // content type 2: complex content
        if (contentType != null && contentType.getContentType() == 2) {
            ComplexContent content = (ComplexContent) contentType;

            // The model group is expanded before matching, and its choice paths are then
            // enumerated from it.
            ModelGroup modelGroup = getExpandedModelGroup(content);

            ChangeManagedSet aSet = new ChangeManagedSet();

            InstanceElementList aList = tElement.getChildren();

            // Snapshot of the tuple's current children. Every matching attempt starts from a copy
            // of this list, not from the live child list.
            List backup = new ArrayList(aList.size());
            
            int siz = aList.size();
            for (int i = 0; i < siz; i++) {
                backup.add(aList.get(i));
            }
            
            // An empty path list means one attempt with a null path; otherwise each path is tried
            // in list order and the first that succeeds wins.
            List choicePathList = createChoicePathList(modelGroup);
            if ( choicePathList.isEmpty() ) {
                return getAvaliableElementDeclSetSub(tElement, modelGroup, backup, aSet, null, child);
            }
            
            // A fresh copy is used for the first path; later paths receive the reset list built in
            // the else branch.
            List temp = new ArrayList(backup);
            for ( int i = 0, size = choicePathList.size(); i < size; i++ ) {
                if (getAvaliableElementDeclSetSub(tElement, modelGroup, temp, aSet, (Set) choicePathList.get(i), child)) {
                    return true;
                } else {
                    // After a failed attempt the set is emptied, which also resets its changed
                    // flag, and the candidate list is restored from the snapshot, so nothing from
                    // the failed path reaches the next one.
                    aSet.clear();
                    temp.clear();
                    temp.addAll(backup);
                }
            }
            
            return false;
        }

        // Simple or unresolved content types impose no child order here, so the child goes last.
        tElement.addChild(child);

        return true;
    }

    /**
     * Direct lookup by target namespace; returns whatever the taxonomy set holds for that
     * namespace.
     */
    public static XMLSchema getXMLSchemaByTargetNamespace(TaxonomySet taxonomySet, String tns) {
        return taxonomySet.getXMLSchema(tns);
    }

    /**
     * Returns the position of the tuple among the sibling user elements that
     * share its element declaration, or -1 when it has no parent.
     */
    public static int getTupleIndex(Tuple currentTuple) {
        // Siblings are read from the parent's child list, so the index counts only direct children
        // of that parent.
        if ( currentTuple.getParent() == null ) return -1;
        
        ElementDecl elementDecl = currentTuple.getElementDecl();
        InstanceElementList aList = null;
        
        int cnt = 0;
        
        aList = currentTuple.getParent().getChildren();
        
        int siz = aList.size();
        for (int i = 0; i < siz; i++) {
            InstanceElement next = aList.get(i);
            // Only user elements are counted; other kinds of child in the list are skipped
            // entirely.
            if (next instanceof UserElement) {
                // The identity check comes before the declaration check, so the tuple itself is
                // never counted. Example: children [X1, Y1, X2, self] with X1, X2 and self sharing
                // a declaration gives 2.
                if (next == currentTuple) {
                    return cnt;
                }
                ElementDecl currentElementDecl = ((UserElement) next).getElementDecl();
                
                // Declarations are compared with equals, so siblings with a different element name
                // do not advance the count.
                if (currentElementDecl.equals(elementDecl)) {
                    cnt++;
                }
            }
        }
        
        // Reached only if the tuple is not found among its parent's children; the result is then
        // the number of matching siblings in the whole list.
        return cnt;
    }

    /**
     * Runs the calculation check over every role URI in the list.
     */
    public static Set checkCalculation(Instance instance, List roleUris) {
        return checkCalculation(instance, roleUris, null);
    }

    /**
     * Single-role form; the role is wrapped into a one-element list by the private overload.
     */
    public static Set checkCalculation(Instance instance, String roleUri) {
        return checkCalculation(instance, null, roleUri);
    }

    /**
     * Returns the numeric items whose calculated values were recorded. The set is empty exactly
     * when nothing was updated, because both places that record an item also set updated. The
     * returned set is the map's key view.
     */
    private static Set checkCalculation(Instance instance, List roleUris, String rUri) {
        boolean updated = false;

        TaxonomySet taxonomySet = instance.getTaxonomySet();

        Map item2DecimalValue = new HashMap();

        // A null list is replaced by a one-element list holding rUri, so the list form called with
        // null checks a single null role.
        if (roleUris == null) {
            roleUris = new ArrayList(1);

            roleUris.add(rUri);
        }

        for (int i = 0, size = roleUris.size(); i < size; i++) {
            String roleUri = (String) roleUris.get(i);

            // Only root calculation links for the role are visited. Each root's anchor is treated
            // as the total concept.
            LinkList rootCalculations = taxonomySet.getRootCalculationLinks(roleUri, null);

            for (int ii = 0, size2 = rootCalculations.size(); ii < size2; ii++) {
                CalculationLink calculation = (CalculationLink) rootCalculations.get(ii);

                // Summation-item children of the root, resolved and ordered for this role; their
                // anchors are the contributing concepts used by hasCalculationChildItem.
                LinkList calcItems = calculation.getChildren(RelationLink.FILTER_RESOLVING_AND_ORDERING, roleUri, "http://www.xbrl.org/2003/arcrole/summation-item");

                ElementDecl total = (ElementDecl) calculation.getAnchor();

                // Every element in the instance, the root included, whose declaration is the total
                // concept is checked, so a total reported in several contexts is handled once per
                // occurrence.
                InstanceElementList resolved = instance.getDescendantsAndSelf(new ElementDeclInstanceElementFilter(total));

                for (int j = 0, size3 = resolved.size(); j < size3; j++) {
                    InstanceElement ie = (InstanceElement) resolved.get(j);
                    // element type 2: numeric item
                    if (ie.getElementType() == 2) {
                        NumericItem nItem = (NumericItem) ie;

                        // Nil items have no value to compare and are skipped before any
                        // recalculation.
                        if (nItem.isNil()) continue;

                        BigDecimal _bigDecimalValue = (BigDecimal) item2DecimalValue.get(nItem);

                        // Calculates the item for this role. Any items it returns mark the pass as
                        // updated and have their calculated value recorded, but only the first
                        // time each item is seen, so later roles cannot overwrite the earlier
                        // snapshot.
                        InstanceElementList iList = nItem.calculate(roleUri);
                        if (iList != null && iList.size() > 0) {
                            updated = true;

                            for (int k = 0, size4 = iList.size(); k < size4; k++) {
                                InstanceElement _element = (InstanceElement) iList.get(k);

                                if (!item2DecimalValue.containsKey(_element)) {
                                    item2DecimalValue.put(_element, ((NumericItem) _element).getCalculatedValue().getValue());
                                }
                            }
                        }

                        // A null rounded value skips the comparison for this item entirely.
                        BigDecimal value = getRoundedValue(nItem);

                        if (value != null) {
                            // With no contributing item under the same parent, the rounded value
                            // becomes the calculated value. Otherwise a calculated value that
                            // compares unequal to the rounded value, even by scale alone since
                            // compareTo is used, marks the pass updated and records that
                            // calculated value once.
                            if (!hasCalculationChildItem(nItem, calcItems)) {
                                nItem.getCalculatedValue().setValue(value);
                            } else if ( value.compareTo(nItem.getCalculatedValue().getValue()) != 0 ) {
                                updated = true;

                                if (!item2DecimalValue.containsKey(nItem)) {
                                    item2DecimalValue.put(nItem, nItem.getCalculatedValue().getValue());
                                }
                            }
                        }
                    }
                }
            }
        }

        // After all roles, each recorded item gets back the value captured when it was first
        // recorded, undoing any later change from calculate or setValue.
        if (updated) {
            for (Iterator i = item2DecimalValue.keySet().iterator(); i.hasNext();) {
                NumericItem item = (NumericItem) i.next();

                BigDecimal value = (BigDecimal) item2DecimalValue.get(item);

                item.getCalculatedValue().setValue(value);
            }
        }

        // Items are recorded only when something was updated, so callers can test for emptiness to
        // detect differences.
        return item2DecimalValue.keySet();
    }

    /**
     * True when the item's parent, searched together with all its descendants, holds a numeric
     * item whose declaration is the anchor of one of the summation-item links.
     */
    private static boolean hasCalculationChildItem(NumericItem item, LinkList calcItems) {
        Set elementDeclSet = new HashSet(calcItems.size());
        for (int i = 0, size2 = calcItems.size(); i < size2; i++) {
            RelationLink relationLink = (RelationLink) calcItems.get(i);
            elementDeclSet.add(relationLink.getAnchor());
        }

        // The search starts at the parent rather than the item, so contributing items that are
        // siblings of the total, or nested below them, are found.
        InstanceElementList desclist = item.getParent().getDescendantsAndSelf(new InstanceElementFilter() {
            public boolean accept(InstanceElement element) {
                if (!(element instanceof NumericItem)) return false;
                ElementDecl ed = ((NumericItem) element).getElementDecl();
                if (elementDeclSet.contains(ed)) return true;
                return false;
            }
        });
        
        if (desclist.size() > 0) return true;
        
        return false;
    }

    /**
     * Returns null when no schema has the target namespace or the schema has no element of that
     * local name.
     */
    public static ElementDecl getElementDecl(TaxonomySet taxonomySet, String tns, String localName) {
        XMLSchema xmlSchema = getXMLSchemaByTargetNamespace(taxonomySet, tns);
        if (xmlSchema == null) {
            return null;
        }

        return xmlSchema.getElementDeclByName(localName);
    }

    /**
     * Create a XBRLProcessor which is initialized with XWand parameters
     */
    public static XBRLProcessor createXBRLProcessor() {
        // Any exception from setProperty is caught and the processor is returned anyway, holding
        // only the properties set before the failure.
        XBRLProcessor aProcessor = new XBRLProcessor();
        
        // Enables namespace correction, value normalization, user linkbase processing and
        // appending of user links, and keeps included schemas unmerged.
        try {
            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/auto-namespace-correction", "yes");
            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/normalize-value", "yes");
            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-user-linkbase", "yes");
            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/merge-included-schema", "no");
            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/append-user-link", "yes");

            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/default-schema-location", "http://xbrl.org/2006/xbrldi http://www.xbrl.org/2006/xbrldi-2006.xsd");

            // Registry processing is switched on only when both the consortium flag and the
            // UTR_VALIDATION system property allow it.
            if (CommonConstants.CONSORTIUM_FUNCTION_ENABLED && UTR_VALIDATION) {
                aProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-lrr", "yes");
                aProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-utr", "yes");
            }

            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-ext-enumeration", "yes");

            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-gen-link", "yes");
            aProcessor.setProperty("http://www.belnonex.com/xml/xwand/process-gen-pref-label", "yes");
        } catch (Exception e) {
            ; // Unexpected case
        }
        
        return aProcessor;
    }

    /**
     * Throws when a monetary declaration is paired with a non-currency unit, or a shares
     * declaration with a non-shares unit. Other declaration types are accepted with any unit. The
     * unit must be a UnitImpl or the cast fails.
     */
    public static void checkAvailableUnit(ElementDecl elementDecl, Unit unit) throws XBRLProcessorException {
        UnitImpl uImpl = (UnitImpl) unit;
        
        // The exception carries the target namespace of the including schema and the element name
        // as message arguments.
        if (elementDecl.isMonetaryItemDecl() && !uImpl.isCurrency()) {
            XMLSchema aSchema = elementDecl.getOwnerXMLSchema();
            throw new XBRLProcessorException(12372, new String[] { aSchema.getTargetNamespaceOfIncludingSchema(), elementDecl.getName() }, new Object[0]);
        }

        if (elementDecl.isSharesItemDecl() && !uImpl.isShares()) {
            XMLSchema aSchema = elementDecl.getOwnerXMLSchema();
            throw new XBRLProcessorException(12373, new String[] { aSchema.getTargetNamespaceOfIncludingSchema(), elementDecl.getName() }, new Object[0]);
        }
    }

    /**
     * Picks a unit from the instance's unit list, in list order, to suit the declaration's type.
     * Monetary and shares declarations return null rather than fall back when no matching unit
     * exists.
     */
    public static Unit getUnit(Instance instance, ElementDecl elementDecl) {
        UnitList unitList = instance.getUnits();

        // Monetary declarations take the first currency unit. With none present the method returns
        // null without trying any other unit.
        if (elementDecl.isMonetaryItemDecl()) {
            for (int i = 0, siz = unitList.size(); i < siz; i++) {
                UnitImpl aUnit = (UnitImpl) unitList.get(i);
                if (aUnit.isCurrency()) {
                    return aUnit;
                }
            }
            return null;
        }

        if (elementDecl.isSharesItemDecl()) {
            for (int i = 0, siz = unitList.size(); i < siz; i++) {
                UnitImpl aUnit = (UnitImpl) unitList.get(i);
                if (aUnit.isShares()) {
                    return aUnit;
                }
            }
            return null;
        }

        // Pure and percent declarations take the first pure unit. If there is none they continue
        // to the general fallback below instead of returning null.
        if (elementDecl.isPureItemDecl() || "percentItemType".equals(elementDecl.getTypeLocalName())) {
            for (int i = 0, siz = unitList.size(); i < siz; i++) {
                UnitImpl aUnit = (UnitImpl) unitList.get(i);

                if (aUnit.isPure()) {
                    return aUnit;
                }
            }
        } else if ("perShareItemType".equals(elementDecl.getTypeLocalName())) {
            // Per-share declarations look for a divide unit in the form currency per share; a
            // non-matching or missing one falls through to the fallback.
            for (int i = 0, siz = unitList.size(); i < siz; i++) {
                Unit in = (Unit) unitList.get(i);

                // unit type 2: divide
                if (in.getUnitType() != 2) {
                    continue;
                }

                Divide divide = (Divide) in;
                
                // Only single-measure divides qualify, so a compound numerator or denominator is
                // skipped.
                if (divide.getNumeratorMeasures().size() != 1 || divide.getDenominatorMeasures().size() != 1) {
                    continue;
                }
                
                Measure denominatorMeasure = (Measure) divide.getDenominatorMeasures().get(0);
                
                // The denominator must be the shares measure in the XBRL instance namespace.
                if (!"http://www.xbrl.org/2003/instance".equals(denominatorMeasure.getNamespaceURI())
                    || !"shares".equals(denominatorMeasure.getLocalName())) {
                    continue;
                }

                Measure numeratorMeasure = (Measure) divide.getNumeratorMeasures().get(0);

                // Any measure in the ISO 4217 namespace counts as a currency numerator, so a
                // currency-per-share unit is returned.
                if ("http://www.xbrl.org/2003/iso4217".equals(numeratorMeasure.getNamespaceURI())) {
                    return divide;
                }
            }
        }

        // General fallback. Example: for a decimal declaration with units [currency, pure,
        // shares], no unit is neither currency, shares nor pure, so the second loop returns the
        // pure unit.
        if (unitList.size() > 0) {
            for (int i = 0, siz = unitList.size(); i < siz; i++) {
                UnitImpl aUnit = (UnitImpl) unitList.get(i);
                
                if (!aUnit.isCurrency() && !aUnit.isShares() && !aUnit.isPure()) {
                    return aUnit;
                }
            }
            
            for (int i = 0, siz = unitList.size(); i < siz; i++) {
                UnitImpl aUnit = (UnitImpl) unitList.get(i);
                if (aUnit.isPure()) {
                    return aUnit;
                }
            }

            // Neither an "other" nor a pure unit exists, so the first unit in the list is returned
            // whatever its kind.
            return unitList.get(0);
        }

        return null;
    }

    public static final XBRLDocumentList getAllSchemas(TaxonomySet taxonomySet) {
        return taxonomySet.getAllSchemas();
    }

    /**
     * Builds a new list in taxonomy-set order that omits the schemas isXbrlStdXMLSchema
     * recognises.
     */
    public static final XBRLDocumentList getAllSchemasOtherThanXbrlStdXMLSchemas(TaxonomySet taxonomySet) {
        XBRLDocumentListImpl list = new XBRLDocumentListImpl();

        XBRLDocumentList _list = taxonomySet.getAllSchemas();
        for (int i = 0, size = _list.size(); i < size; i++) {
            XMLSchema _schema = (XMLSchema) _list.get(i);

            if (!isXbrlStdXMLSchema(_schema)) {
                list.add(_schema);
            }
        }
        
        return list;
    }

    public static final XBRLDocumentList getDescendantAndSelfSchemas(XMLSchema xmlSchema) {
        return xmlSchema.getDescendantAndSelfSchemas();
    }

    /**
     * Membership is tested by reference equality against the descendant-and-self list, not by
     * equals.
     */
    public static final boolean isDescendantOrSelfSchema(XMLSchema xmlSchema, XMLSchema anotherSchema) {
        XBRLDocumentList list = getDescendantAndSelfSchemas(xmlSchema);

        for (int i = 0, size = list.size(); i < size; i++) {
            if (list.get(i) == anotherSchema) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the schema followed by everything reachable through include relations, depth-first
     * and each schema at most once. Example: A includes B and C and B includes C gives [A, B, C].
     */
    public static final XBRLDocumentList getIncludedAndSelfSchemas(XMLSchema xmlSchema) {
        XBRLDocumentListImpl list =new XBRLDocumentListImpl();

        embedIncludedSchemas(xmlSchema, list, new Stack());
        
        return list;
    }

    /**
     * The stack holds only the schemas on the current include path; the list collects every schema
     * visited so far.
     */
    private static final void embedIncludedSchemas(XMLSchema xmlSchema, XBRLDocumentListImpl list, Stack stack) {
        // A schema already on the current path means an include cycle, so the walk stops there
        // instead of recursing forever.
        if (stack.contains(xmlSchema)) {
            return;
        }
        
        stack.push(xmlSchema);
        
        try {
            // Reaching a schema by a second path does not add it again, though its includes are
            // still walked.
            if (!list.contains(xmlSchema)) {
                list.add(xmlSchema);
            }
            XBRLDocumentList _list = xmlSchema.getIncludedSchemas();
            
            for (int i = 0, size = _list.size(); i < size; i++) {
                XMLSchema _schema = (XMLSchema) _list.get(i);
                embedIncludedSchemas(_schema, list, stack);
            }
        } finally {
            // Popping in finally keeps the stack matching the current path even if a nested call
            // throws.
            stack.pop();
        }
    }

    /**
     * Document type 1 is an instance, 2 a schema and 3 a linkbase; any other type yields null. The
     * result is cast to TaxonomySetImpl.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(XBRLDocument document) {
        TaxonomySet taxonomySet = null;

        // document types: 1 instance, 2 schema, 3 linkbase
        if (document.getDocumentType() == 1) {
            taxonomySet = ((Instance) document).getTaxonomySet();
        } else if (document.getDocumentType() == 2) {
            taxonomySet = ((XMLSchema) document).getOwnerTaxonomySet();
        } else if (document.getDocumentType() == 3) {
            taxonomySet = ((Linkbase) document).getOwnerTaxonomySet();
        }
        
        return (TaxonomySetImpl) taxonomySet;
    }

    /**
     * Returns null for link types not listed, and for footnote-type links that are neither
     * footnote links nor relation links anchored on a user element.
     */
    public static final TaxonomySetImpl getRelatedTaxonomySet(Link standardLink) {
        TaxonomySet taxonomySet = null;

        // link types: 0 user, 1 presentation, 2 calculation, 3 definition,
        // 4 label, 5 reference, 6 footnote
        if (standardLink.getLinkType() == 2) {
            taxonomySet = ((CalculationLink) standardLink).getOwnerTaxonomySet();
        } else if (standardLink.getLinkType() == 3) {
            taxonomySet = ((DefinitionLink) standardLink).getOwnerTaxonomySet();
        } else if (standardLink.getLinkType() == 6) {
            if ( standardLink instanceof FootnoteLink ) {
                taxonomySet = ((FootnoteLink) standardLink).getOwnerInstance().getTaxonomySet();
            } else if ( standardLink instanceof RelationLink ) {
                // A relation link of this type has no owner taxonomy set of its own, so the set is
                // taken from the instance that owns its anchor, when the anchor is a user element.
                Anchor anchor = ((RelationLink) standardLink).getAnchor();
                
                if ( anchor instanceof UserElement ) {
                    taxonomySet = ((UserElement) anchor).getOwnerInstance().getTaxonomySet();
                }
            }
        } else if (standardLink.getLinkType() == 4) {
            taxonomySet = ((LabelLink) standardLink).getOwnerTaxonomySet();
        } else if (standardLink.getLinkType() == 1) {
            taxonomySet = ((PresentationLink) standardLink).getOwnerTaxonomySet();
        } else if (standardLink.getLinkType() == 5) {
            taxonomySet = ((ReferenceLink) standardLink).getOwnerTaxonomySet();
        } else if (standardLink.getLinkType() == 0) {
            // A user link prefers its own owner taxonomy set and falls back to its owner
            // instance's set; with neither it yields null.
            UserRelationLink aLink = (UserRelationLink)standardLink;
            if (aLink.getOwnerTaxonomySet() != null) {
                taxonomySet = aLink.getOwnerTaxonomySet();
            } else if (aLink.getOwnerInstance() != null) {
                taxonomySet = aLink.getOwnerInstance().getTaxonomySet();
            }
        }
        
        return (TaxonomySetImpl) taxonomySet;
    }

    /**
     * Returns the first parent schema in list order, or null when there is none.
     */
    public static final XMLSchema getParentSchema(XBRLDocument document) {
        XBRLDocumentList list = getParentSchemas(document);
        
        if (list.size() > 0) return (XMLSchema) list.get(0);
        
        return null;
    }

    /**
     * Schema and linkbase implementations answer directly. Other documents, such as an instance,
     * are matched against every schema in their related taxonomy set using isChild.
     */
    public static final XBRLDocumentList getParentSchemas(XBRLDocument document) {
        if (document instanceof XMLSchemaImpl) {
            return ((XMLSchemaImpl) document).getParentSchemas();
        }

        if (document instanceof LinkbaseImpl) {
            return ((LinkbaseImpl) document).getParentSchemas();
        }

        // The taxonomy set comes from getRelatedTaxonomySet, so the document type decides where
        // the schema list comes from.
        XBRLDocumentList list = getAllSchemas( getRelatedTaxonomySet(document) );

        XBRLDocumentListImpl parents = new XBRLDocumentListImpl();

        for ( int i = 0; i < list.size(); i++ ) {
            XMLSchema aSchema = (XMLSchema) list.get(i); 
            // Skips a schema already added, so one that appears twice in the list is returned
            // once.
            if ( parents.contains(aSchema) ) continue;

            if ( isChild(aSchema, document) ) {
                parents.add(aSchema);
            } 
        }
        
        return parents;
    }

    /**
     * True when the document hangs below the schema. A schema must be among its included or base
     * schemas, a linkbase among its linkbases, and for an instance the schema must be one of the
     * instance's primary schemas. Other document types return false.
     */
    private static final boolean isChild(XMLSchema schema, XBRLDocument document) {
        if (document.getDocumentType() == 2) {
            XMLSchema entrypoint = (XMLSchema) document;

            if (schema.getIncludedSchemas().contains(entrypoint)) return true;
            if (schema.getBaseSchemas().contains(entrypoint)) return true;
        } else if (document.getDocumentType() == 3) {
            Linkbase linkbase = (Linkbase) document;

            // Every linkbase kind index from 0 through 5 is checked, so a linkbase attached under
            // any of them counts.
            for (short i = 0; i <= 5; i++) {
                if (schema.getLinkbases(i).contains(linkbase)) return true;
            }
        } else if (document.getDocumentType() == 1) {
            Instance instance = (Instance) document;

            // For an instance the test runs the other way: the schema is looked up among the
            // primary schemas of the instance's taxonomy set.
            if (instance.getTaxonomySet().getPrimarySchemas().contains(schema)) {
                return true;
            }
        }

        return false;
    }

    /**
     * fetch a element declaration definition
     * 
     * @return ElementDecl, or null if not found
     */
    public static final ElementDecl getElementDecl(XMLSchema schema, String namespaceURI, String localName) {
        // Any null argument returns null at once instead of searching.
        if (schema == null || namespaceURI == null || localName == null) return null;

        XBRLDocumentList list = getDescendantAndSelfSchemas(schema);
        for (int i = 0, size = list.size(); i < size; i++) {
            XMLSchema _schema = (XMLSchema) list.get(i);

            // Matching uses the target namespace of the including schema, so a schema reached by
            // include is searched under its includer's namespace. The first schema in descendant
            // order that declares the name wins.
            if (namespaceURI.equals(_schema.getTargetNamespaceOfIncludingSchema())) {
                ElementDecl elementDecl = _schema.getElementDeclByName(localName);
                if (elementDecl != null) return elementDecl;
            }
        }

        return null;
    }

    /**
     * Returns the available standard roles for the name given as namespace URI
     * and local name, looked up in the "{namespaceURI}localName" form.
     */
    public static final String[] getAvailableStdRoles(String namespaceURI, String localName) {
        // With a null namespace, StringBuffer appends the text "null", giving "{null}localName".
        // Example: namespace "urn:x" and local name "a" give "{urn:x}a".
        return XWandUtils.getAvailableStdRoles(new StringBuffer().append("{")
                                                                 .append(namespaceURI)
                                                                 .append("}")
                                                                 .append(localName).toString());
    }
}
