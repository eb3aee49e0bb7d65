/*
 * Static helpers behind XBRL-aware XPath 2 functions, linking XPath data-model nodes to the
 * instance and taxonomy objects they wrap through XWandDataModelHolder. Conversion methods unwrap
 * an item, check the wrapped type and throw one of the exception factories at the end of the class
 * on a mismatch. Equality predicates pair a TwoItemsComparator with positional or set-style
 * sequence matching, while the s-equal, x-equal and correspondence walks recurse through
 * attributes, children, typed values and dates. Dimension helpers read typed and explicit members
 * from a fact's segment or scenario, fall back to default members and walk hypercube, domain and
 * relationship networks.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.DimensionalTaxonomyUtils;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.ArcImpl;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;
import com.belnonex.xml.xbrl.xwand.instance.Segment;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.ArrayItemIterator;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.ListItemIterator;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NameFactory;
import com.belnonex.xml.xpath2.dm.NameTable;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathDataModelException;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.ValueRelationEquals;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.ListTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.TypedValue;
import com.belnonex.xml.xsc.VanillaSchema;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class XBRLFunctionUtils {
    /**
     * Empty argument array handed to the data model exception raised by convertToNode; it is only
     * passed along, never filled.
     */
    private static final String[] NO_ARGS = new String[0];
    /**
     * Shared relation used by valueEquals and valueEquals10 to compare two atomic values; both
     * treat a null result or an XPathException from it as not equal.
     */
    public static final ValueRelationEqualsEx valueEqualsRelation = new ValueRelationEqualsEx();

    /**
     * Local names and namespaces used to recognise dimension declarations by substitution group
     * (schema namespace) and to find typedMember and explicitMember elements in instances
     * (instance namespace).
     */
    public static final String DIM_ITEM_DECL_LOCAL_NAME = "dimensionItem";
    public static final String TYPED_DOMAIN_REF_ATTR_LOCAL_NAME = "typedDomainRef";
    public static final String DIM_SCHEMA_NAMESPACE_URI = "http://xbrl.org/2005/xbrldt";
    public static final String DIM_INSTANCE_NAMESPACE_URI = "http://xbrl.org/2006/xbrldi";
    public static final String TYPED_MEMBER_ELEM_LOCAL_NAME = "typedMember";
    public static final String DIMENSION_ATTR_LOCAL_NAME = "dimension";

    /**
     * Strategy objects passed into getFactTypedDimensionValue and getFactExplicitDimensionValue:
     * each picks the node under a context where member elements are searched, and gives the
     * context element name used by the bottom-up hypercube check.
     */
    public static final FactDimensionValue factScenarioDimVal = new FactScenarioDimensionValue();
    public static final FactDimensionValue factSegmentDimVal = new FactSegmentDimensionValue();

    /**
     * Arcroles used to ask an element declaration for its parent or child relation link models
     * while walking hypercube, dimension and default-member networks.
     */
    public static final String HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_ALL = "http://xbrl.org/int/dim/arcrole/all";
    public static final String HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_NOT_ALL = "http://xbrl.org/int/dim/arcrole/notAll";
    public static final String CONTEXT_ELEMENT_ATTR_LOCAL_NAME = "contextElement";
    public static final String HYPERCUBE_ITEM_DECL_LOCAL_NAME = "hypercubeItem";
    public static final String DIMENSION_DEFAULT_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/dimension-default";
    public static final String EXPLICIT_MEMBER_ELEM_LOCAL_NAME = "explicitMember";

    /**
     * The hypercube-dimension arcrole is walked in both directions: upwards from a dimension in
     * getFactExplicitDimensionValue and downwards from a hypercube in
     * analyzeHypercubeLinkModelListFromTop.
     */
    public static final String HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";

    /**
     * Consumes only one item from the iterator and requires it to be a node; any later items stay
     * unread in the iterator.
     */
    public static Node getFirstNode(ItemIterator v) throws XPathException {
        return convertToNode(v.next());
    }

    /**
     * Narrows an item to a Node; an atomic value raises a data model exception that carries the
     * offending item, so callers of this method can rely on getting a Node back.
     */
    public static Node convertToNode(Item item) throws XPathException {
        if (item.isNode()) {
            return (Node) item;
        } else {
            throw new XPathDataModelException(
                10,
                NO_ARGS,
                new SingleItemIterator(item),
                null);
        }
    }

    /**
     * The conversion methods below share one pattern: getXWandDataModel unwraps the node, then an
     * instanceof check selects the expected wrapped type and any other type raises the matching
     * XQT exception with the original item.
     */
    public static com.belnonex.xml.xbrl.xwand.instance.Item convertToXWandItem(Item node) throws XPathException {
        Object xwandNode = getXWandDataModel(node);
        if (xwandNode instanceof com.belnonex.xml.xbrl.xwand.instance.Item) {
            return (com.belnonex.xml.xbrl.xwand.instance.Item) xwandNode;
        } else {
            throw createXQTNotXBRLItemException(node);
        }
    }

    public static Tuple convertToXWandTuple(Item node) throws XPathException {
        Object xwandNode = getXWandDataModel(node);
        if (xwandNode instanceof Tuple) {
            return (Tuple) xwandNode;
        } else {
            throw createXQTNotXBRLTupleException(node);
        }
    }

    /**
     * Accepts any UserElement, so both items and tuples pass; a mismatch is reported with the XBRL
     * item exception.
     */
    public static UserElement convertToXWandUserElement(Item node) throws XPathException {
        Object xwandNode = getXWandDataModel(node);
        if (xwandNode instanceof UserElement) {
            return (UserElement) xwandNode;
        } else {
            throw createXQTNotXBRLItemException(node);
        }
    }

    /**
     * Validation only: a non-node, a node that is no XWandDataModelHolder, and a holder wrapping
     * something other than a UserElement all raise the same ElementIsNotXbrlConcept exception.
     */
    public static void checkXWandUserElement(Item node) throws XPathException {
        if (node.isNode() == false) {
            throw createElementIsNotXBRLConceptException(node);
        }

        Node n = (Node) node;
        if (!(n instanceof XWandDataModelHolder)) {
            throw createElementIsNotXBRLConceptException(node);
        } else {
            Object getXWandDataModel = ((XWandDataModelHolder) n).getXWandDataModel();
            if (!(getXWandDataModel instanceof UserElement)) {
                throw createElementIsNotXBRLConceptException(node);
            }
        }
    }

    /**
     * Casts straight to Node without the isNode test the other checks make, so the caller must
     * pass a node; only the holder interface is checked, not what it wraps.
     */
    public static void checkXWandDataModel(Item node) throws XPathException {
        Node n = (Node) node;
        if (!(n instanceof XWandDataModelHolder)) {
            throw createNodeIsNotXBRLItemException(node);
        }
    }

    public static Context convertToXWandContext(Item node) throws XPathException {
        Object xwandNode = getXWandDataModel(node);
        if (xwandNode instanceof Context) {
            return (Context) xwandNode;
        } else {
            throw createXQTNotXBRLContextException(node);
        }
    }

    public static Unit convertToXWandUnit(Item node) throws XPathException {
        Object xwandNode = getXWandDataModel(node);
        if (xwandNode instanceof Unit) {
            return (Unit) xwandNode;
        } else {
            throw createXQTNotXBRLUnitException(node);
        }
    }

    /**
     * Central unwrapping step for the convertToXWand methods: an atomic item fails in
     * convertToNode, and a node without a holder fails with the XQTNotXBRLItem exception.
     */
    public static Object getXWandDataModel(Item item) throws XPathException {
        Node node = convertToNode(item);
        if (node instanceof XWandDataModelHolder) {
            return ((XWandDataModelHolder) node).getXWandDataModel();
        } else {
            throw createXQTNotXBRLItemException(item);
        }
    }

    /**
     * Same checks as getXWandDataModel but returns the holder itself, giving access to its
     * XPath2DataModelManager as well as the wrapped object.
     */
    public static XWandDataModelHolder getXWandDataModelHolder(Item item) throws XPathException {
        Node node = convertToNode(item);
        if (node instanceof XWandDataModelHolder) {
            return (XWandDataModelHolder) node;
        } else {
            throw createXQTNotXBRLItemException(item);
        }
    }

    /**
     * Unlike getInstance this returns null instead of throwing: for an atomic item, for a document
     * whose first root child is not a holder, and when the manager is not an
     * XPath2DimensionDataModelManager. Callers must check for null.
     */
    public static DimensionalInstance getDimensionalInstance(Item item) throws XPathException {
        if (item.isNode() == false) {
            return null;
        }
        Node node = (Node) item;
        // The first child of the document root is used as the holder for the whole document, so
        // any node of the same document leads to the same dimensional instance.
        node = (Node) node.getRoot().getChildren().next();
        if (!(node instanceof XWandDataModelHolder)) {
            return null;
        }
        XPath2DataModelManager vector = ((XWandDataModelHolder) node).getXPath2DataModelManager();
        if (vector instanceof XPath2DimensionDataModelManager) {
            return ((XPath2DimensionDataModelManager) vector).getDimensionalInstance();
        } else {
            return null;
        }
    }

    /**
     * Atomic items are rejected here with an exception, while getDimensionalInstance returns null
     * for them.
     */
    public static Instance getInstance(Item item) throws XPathException {
        if (item.isNode() == false) {
            throw createXQTNotXBRLItemException(item);
        }
        return getInstance((Node) item);
    }

    /**
     * Goes through the first child of the document root, like getDimensionalInstance, and requires
     * its wrapped object to be an Instance; both failures report the node that was passed in.
     */
    public static Instance getInstance(Node node) throws XPathException {
        Node root = (Node) node.getRoot().getChildren().next();
        if (!(root instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(node);
        }
        Object xwandNode = ((XWandDataModelHolder) root).getXWandDataModel();
        if (!(xwandNode instanceof Instance)) {
            throw createXQTNotXBRLItemException(node);
        }
        return (Instance) xwandNode;
    }

    /**
     * Returns the manager that maps instance objects to data-model nodes; the dimension and
     * comparison helpers use it to reach context and unit nodes.
     */
    public static XPath2DataModelManager getXPath2DataModelManager(Item item) throws XPathException {
        if (item.isNode() == false) {
            throw createXQTNotXBRLItemException(item);
        }
        return getXPath2DataModelManager((Node) item);
    }

    public static XPath2DataModelManager getXPath2DataModelManager(Node node) throws XPathException {
        Node root = (Node) node.getRoot().getChildren().next();
        if (!(root instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(node);
        }
        return ((XWandDataModelHolder) root).getXPath2DataModelManager();
    }

    /**
     * Lazy filter over the direct children of node: each next() call pulls children until one has
     * type code 0 and the requested name, returning null when children run out. A null
     * namespaceUri matches only names without a namespace; localPart must be non-null.
     */
    public static ItemIterator getElements(final Node node, final String namespaceUri, final String localPart) {
        return new ItemIterator() {
            private final ItemIterator childIterator = node.getChildren();
            private final String expectedNamespace = namespaceUri;
            private final String expectedLocalPart = localPart;

            public Item next() throws XPathException {
                for (;;) {
                    Node node = (Node) this.childIterator.next();
                    if (node == null) {
                        return null;
                    }
                    // Children whose type code is not 0 are skipped before their name is read.
                    if (node.getType() != 0) {
                        continue;
                    }
                    Name name = node.getName();
                    String namespace = name.getNamespace();
                    // Example: with expectedNamespace null, a child in namespace "x" is skipped;
                    // with expectedNamespace "x", a child with no namespace fails the equals test
                    // and is skipped too.
                    if ((this.expectedNamespace == null && namespace != null)
                        || (this.expectedNamespace != null && !this.expectedNamespace.equals(namespace))) {
                        continue;
                    }
                    if (this.expectedLocalPart.equals(name.getLocalPart())) {
                        return node;
                    }
                }
            }
        };
    }

    public static Variant createBooleanVariant(boolean b) {
        return new AtomicValueVariant(AtomicBooleanValue.valueOf(b));
    }

    /**
     * Wraps a plain string as an atomic string value; a null string is passed on to stringValueOf
     * unchanged.
     */
    public static Variant createStringVariant(String str) {
        return new AtomicValueVariant(AtomicStringValue.stringValueOf(str));
    }

    /**
     * Uses the node's typed value iterator, not its string value, so a node with a list type
     * yields several atomic values.
     */
    public static Variant createTypedStringVariant(Node nodeStr) {
        return new ItemIteratorVariant(nodeStr.getTypedValue());
    }

    /**
     * Nodes and iterators are wrapped in an ItemIteratorVariant made permanent, atomic values go
     * into an AtomicValueVariant, and anything else, including null or a non-node item that is not
     * an AtomicValue, ends in IllegalArgumentException.
     */
    public static Variant create(Object v) throws XPathException {
        if (v instanceof Item) {
            Item item = (Item) v;
            if (item.isNode()) {
                return new ItemIteratorVariant(new SingleItemIterator(item)).makePermanent();
            } else if (item instanceof AtomicValue) {
                return new AtomicValueVariant((AtomicValue) item);
            }
        } else if (v instanceof ItemIterator) {
            return new ItemIteratorVariant((ItemIterator) v).makePermanent();
        }
        throw new IllegalArgumentException("Illegal argument. cannot create Variant object : " + v);
    }

    /**
     * create item iterator variant from item list.
     */
    public static Variant createItemIteratorVariant(List list) throws XPathException {
        // The list is iterated through ListItemIterator and the variant made permanent.
        return new ItemIteratorVariant(new ListItemIterator(list)).makePermanent();
    }

    /**
     * create item iterator variant from instance element list.
     */
    public static Variant createItemIteratorVariant(XPath2DataModelManager mgr, InstanceElementList dims)
        throws XPathException {
        // Maps each instance element to its data-model node through the manager, keeping list
        // order; element type 1 is cast to Instance and every other type to UserElement.
        Item[] items = new Item[dims.size()];
        for (int i = 0, size = dims.size(); i < size; i++) {
            InstanceElement e = dims.get(i);
            switch (e.getElementType()) {
            case 1:
                items[i] = mgr.getXPath2DataModel((Instance) e);
                break;
            default:
                items[i] = mgr.getXPath2DataModel((UserElement) e);
            }
        }
        return new ItemIteratorVariant(new ArrayItemIterator(items)).makePermanent();
    }

    /**
     * A value already holding 'T' is parsed as given; a date-only value d becomes dT24:00:00 with
     * endOfDay and dT00:00:00 without. isSEqual uses the end-of-day form for instant and endDate
     * and the start-of-day form for startDate.
     */
    public static AtomicDateTimeValue createDateTimeValue(String str, boolean endOfDay) throws XPathException {
        if (str.indexOf('T') != -1) {
            return new AtomicDateTimeValue(1, str);
        }
        String dateTimeStr = "";
        if (endOfDay) {
            dateTimeStr = str + "T24:00:00";
        } else {
            dateTimeStr = str + "T00:00:00";
        }
        return new AtomicDateTimeValue(1, dateTimeStr);
    }

    public static AtomicQNameValue createQNameValue(NameFactory factory, DomainMember m) {
        return createQNameValue(factory, m.getElementDecl());
    }

    /**
     * Builds the lexical name as prefix:name, or the bare name when the prefix is null or empty,
     * and pairs it with the declaration's namespace through the factory; callers pass a NameTable
     * as the factory.
     */
    public static AtomicQNameValue createQNameValue(NameFactory factory, ElementDecl ed) {
        String prefix = ed.getPrefix();
        String qName;

        if (prefix == null || prefix.length() == 0) {
            qName = ed.getName();
        } else {
            qName = prefix + ":" + ed.getName();
        }
        Name name = factory.createName(qName, ed.getNamespace());
        return new AtomicQNameValue(name);
    }

    /**
     * Each public predicate below picks one comparator and either compareSequences, which matches
     * items by position, or compareSequenceSets, which matches distinct items in any order.
     */
    public static final boolean isIdentical(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequences(x, y, context, identicalNodeComparator);
    }

    public static final boolean isIdenticalSet(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequenceSets(x, y, context, identicalNodeComparator);
    }

    public static final boolean isCEqual(ItemIterator x, ItemIterator y, ExprContext context) throws XPathException {
        return compareSequences(x, y, context, cEqualComparator);
    }

    public static final boolean isCEqualSet(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequenceSets(x, y, context, cEqualComparator);
    }

    public static final boolean isUEqual(ItemIterator x, ItemIterator y, ExprContext context) throws XPathException {
        return compareSequences(x, y, context, uEqualComparator);
    }

    public static final boolean isUEqualSet(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequenceSets(x, y, context, uEqualComparator);
    }

    public static final boolean isVEqual(ItemIterator x, ItemIterator y, ExprContext context) throws XPathException {
        return compareSequences(x, y, context, vEqualComparator);
    }

    public static final boolean isVEqualSet(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequenceSets(x, y, context, vEqualComparator);
    }

    /**
     * Parent equality has only a positional form; there is no set variant.
     */
    public static final boolean isPEqual(ItemIterator x, ItemIterator y, ExprContext context) throws XPathException {
        return compareSequences(x, y, context, parentEqualComparator);
    }

    public static final boolean isSEqual(ItemIterator x, ItemIterator y, ExprContext context) throws XPathException {
        return compareSequences(x, y, context, sEqualComparator);
    }

    public static final boolean isSEqualSet(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequenceSets(x, y, context, sEqualComparator);
    }

    /**
     * Composite predicates: each pair must satisfy all comparators in the composite, evaluated
     * left to right.
     */
    public static final boolean isCUEqual(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequences(x, y, context, cuEqualComparator);
    }

    public static final boolean isPCEqual(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequences(x, y, context, cpEqualComparator);
    }

    public static final boolean isPCUEqual(ItemIterator x, ItemIterator y, ExprContext context)
        throws XPathException {
        return compareSequences(x, y, context, pcuEqualComparator);
    }

    /**
     * Strategy for comparing one pair of items; the sequence methods call it once per pair they
     * try.
     */
    private interface TwoItemsComparator {
        boolean compare(Item n1, Item n2, ExprContext context) throws XPathException;
    }

    /**
     * Logical AND of two comparators; cmp2 runs only when cmp1 returns true, so any exception cmp2
     * would throw is skipped for pairs cmp1 already rejects.
     */
    private static final class CompositeTwoItemsComparator implements TwoItemsComparator {
        private TwoItemsComparator cmp1;
        private TwoItemsComparator cmp2;

        CompositeTwoItemsComparator(TwoItemsComparator cmp1, TwoItemsComparator cmp2) {
            this.cmp1 = cmp1;
            this.cmp2 = cmp2;
        }

        public boolean compare(Item n1, Item n2, ExprContext context) throws XPathException {
            return cmp1.compare(n1, n2, context) && cmp2.compare(n1, n2, context);
        }
    }

    /**
     * Atomic values are never identical here, even equal ones; two nodes are identical when they
     * are the same object or compareTo returns 0.
     */
    private static final TwoItemsComparator identicalNodeComparator = new TwoItemsComparator() {
        public boolean compare(Item n1, Item n2, ExprContext context) throws XPathException {
            boolean n1IsNode = n1.isNode();
            if (n1IsNode != n2.isNode()) {
                return false;
            }
            if (n1IsNode == false) {
                return false;
            }
            Node node1 = (Node) n1;
            Node node2 = (Node) n2;
            if (node1 == node2) {
                return true;
            }
            return node1.compareTo(node2) == 0;
        }
    };

    /**
     * Atomic pairs go through valueEquals and node pairs through isSEqual(Node, Node,
     * ExprContext); a node paired with an atomic value is not equal.
     */
    private static final TwoItemsComparator sEqualComparator = new TwoItemsComparator() {
        public boolean compare(Item n1, Item n2, ExprContext context) throws XPathException {
            boolean n1IsNode = n1.isNode();
            if (n1IsNode != n2.isNode()) {
                return false;
            }
            if (n1IsNode == false) {
                return XBRLFunctionUtils.valueEquals((AtomicValue) n1, (AtomicValue) n2, context);
            } else {
                return XBRLFunctionUtils.isSEqual((Node) n1, (Node) n2, context);
            }
        }
    };

    /**
     * Two nodes match when their parents are the same object or isSameAs agrees; two parentless
     * nodes match because both parents are null. Atomic values never match.
     */
    private static final TwoItemsComparator parentEqualComparator = new TwoItemsComparator() {
        public boolean compare(Item n1, Item n2, ExprContext context) throws XPathException {
            boolean n1IsNode = n1.isNode();
            if (n1IsNode != n2.isNode()) {
                return false;
            }
            if (n1IsNode == false) {
                return false;
            }
            Node node1 = (Node) n1;
            Node node2 = (Node) n2;
            Node parent1 = node1.getParent();
            Node parent2 = node2.getParent();
            if (parent1 == parent2) {
                return true;
            }
            // A null parent1 with a non-null parent2 reaches false here because the isSameAs call
            // is guarded.
            if (parent1 != null && parent1.isSameAs(parent2)) {
                return true;
            }
            return false;
        }
    };

    /**
     * Base for comparators that accept only XBRL items: each side must be a node with type code 0,
     * hold an InstanceElement and have element type 2 or 3, otherwise NodeIsNotXbrlItem is thrown
     * naming the failing side. Only the first node's manager reaches the subclass.
     */
    private static abstract class TwoXBRLItemsComparator implements TwoItemsComparator {
        public boolean compare(Item n1, Item n2, ExprContext context) throws XPathException {
            boolean n1IsNode = n1.isNode();
            boolean n2IsNode = n2.isNode();
            if (n1IsNode == false) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
            if (n2IsNode == false) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
            }
            Node node1 = (Node) n1;
            Node node2 = (Node) n2;
            if (node1.getType() != 0
                || !(node1 instanceof XWandDataModelHolder)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
            if (node2.getType() != 0
                || !(node2 instanceof XWandDataModelHolder)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
            }
            Object xwandNode1 = ((XWandDataModelHolder) node1).getXWandDataModel();
            Object xwandNode2 = ((XWandDataModelHolder) node2).getXWandDataModel();

            if (!(xwandNode1 instanceof InstanceElement)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
            if (!(xwandNode2 instanceof InstanceElement)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
            }
            InstanceElement xwandItem1 = (InstanceElement) xwandNode1;
            InstanceElement xwandItem2 = (InstanceElement) xwandNode2;
            // If the first element has type 2 or 3, the second may have either of them; any other
            // first type is reported against n1, even when n2 is also invalid.
            switch (xwandItem1.getElementType()) {
            case 2:
            case 3:
                if (xwandItem2.getElementType() != 3
                    && xwandItem2.getElementType() != 2) {
                    throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
                }
                return compareXBRLItems(
                    (com.belnonex.xml.xbrl.xwand.instance.Item) xwandItem1,
                    (com.belnonex.xml.xbrl.xwand.instance.Item) xwandItem2,
                    context,
                    ((XWandDataModelHolder) node1).getXPath2DataModelManager());
            default:
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
        }

        public abstract boolean compareXBRLItems(
            com.belnonex.xml.xbrl.xwand.instance.Item i1,
            com.belnonex.xml.xbrl.xwand.instance.Item i2,
            ExprContext context,
            XPath2DataModelManager manager) throws XPathException;
    }

    /**
     * Same validation as TwoXBRLItemsComparator, but both nodes' managers are passed on, since
     * each item's context must be mapped through the manager of its own document.
     */
    private static abstract class TwoXBRLItemsCEqualComparator implements TwoItemsComparator {
        public boolean compare(Item n1, Item n2, ExprContext context) throws XPathException {
            boolean n1IsNode = n1.isNode();
            boolean n2IsNode = n2.isNode();
            if (n1IsNode == false) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
            if (n2IsNode == false) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
            }
            Node node1 = (Node) n1;
            Node node2 = (Node) n2;
            if (node1.getType() != 0
                || !(node1 instanceof XWandDataModelHolder)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
            if (node2.getType() != 0
                || !(node2 instanceof XWandDataModelHolder)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
            }
            Object xwandNode1 = ((XWandDataModelHolder) node1).getXWandDataModel();
            Object xwandNode2 = ((XWandDataModelHolder) node2).getXWandDataModel();

            if (!(xwandNode1 instanceof InstanceElement)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
            if (!(xwandNode2 instanceof InstanceElement)) {
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
            }
            InstanceElement xwandItem1 = (InstanceElement) xwandNode1;
            InstanceElement xwandItem2 = (InstanceElement) xwandNode2;
            switch (xwandItem1.getElementType()) {
            case 2:
            case 3:
                if (xwandItem2.getElementType() != 3
                    && xwandItem2.getElementType() != 2) {
                    throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n2);
                }
                return compareXBRLItemsCEqual(
                    (com.belnonex.xml.xbrl.xwand.instance.Item) xwandItem1,
                    (com.belnonex.xml.xbrl.xwand.instance.Item) xwandItem2,
                    context,
                    ((XWandDataModelHolder) node1).getXPath2DataModelManager(),
                    ((XWandDataModelHolder) node2).getXPath2DataModelManager());
            default:
                throw XBRLFunctionUtils.createNodeIsNotXBRLItemException(n1);
            }
        }

        public abstract boolean compareXBRLItemsCEqual(
            com.belnonex.xml.xbrl.xwand.instance.Item i1,
            com.belnonex.xml.xbrl.xwand.instance.Item i2,
            ExprContext context,
            XPath2DataModelManager manager1,
            XPath2DataModelManager manager2) throws XPathException;
    }

    /**
     * Type 3 items are u-equal to any other type 3 item; type 2 items need a type 2 partner and
     * NumericItem.u_equals; a type 2 item paired with a type 3 item is not u-equal.
     */
    private static final TwoItemsComparator uEqualComparator = new TwoXBRLItemsComparator() {
        public boolean compareXBRLItems(
            com.belnonex.xml.xbrl.xwand.instance.Item i1,
            com.belnonex.xml.xbrl.xwand.instance.Item i2,
            ExprContext context,
            XPath2DataModelManager manager) {
            switch (i1.getElementType()) {
            case 3:
                if (i1.getElementType() != i2.getElementType()) {
                    return false;
                }
                return true;
            case 2:
                if (i1.getElementType() != i2.getElementType()) {
                    return false;
                }
                return ((NumericItem) i1).u_equals((NumericItem) i2);
            default:
                return false;
            }
        }
    };

    /**
     * Same context object, or both null, is c-equal; exactly one null is not. Otherwise both
     * contexts are mapped to data-model nodes and their children compared in order with isXEqual.
     */
    private static final TwoItemsComparator cEqualComparator = new TwoXBRLItemsCEqualComparator() {
        public boolean compareXBRLItemsCEqual(
            com.belnonex.xml.xbrl.xwand.instance.Item i1,
            com.belnonex.xml.xbrl.xwand.instance.Item i2,
            ExprContext context,
            XPath2DataModelManager manager1,
            XPath2DataModelManager manager2)
            throws XPathException {
            Context c1 = i1.getContext();
            Context c2 = i2.getContext();
            if (c1 == c2) {
                return true;
            }
            if (c1 == null || c2 == null) {
                return false;
            }

            Node n1 = manager1.getXPath2DataModel(c1);
            Node n2 = manager2.getXPath2DataModel(c2);
            return isXEqual(n1.getChildren(), n2.getChildren(), context);
        }
    };

    /**
     * Delegates entirely to the item's v_equals; the context and manager arguments are unused.
     */
    private static final TwoItemsComparator vEqualComparator = new TwoXBRLItemsComparator() {
        public boolean compareXBRLItems(
            com.belnonex.xml.xbrl.xwand.instance.Item i1,
            com.belnonex.xml.xbrl.xwand.instance.Item i2,
            ExprContext context,
            XPath2DataModelManager manager) {
            return i1.v_equals(i2);
        }
    };

    /**
     * cuEqual checks contexts and then units; cpEqual checks contexts and then parents; pcuEqual
     * checks contexts, then parents, then units, so the context test always runs first.
     */
    private static final TwoItemsComparator cuEqualComparator = new CompositeTwoItemsComparator(
        cEqualComparator,
        uEqualComparator);

    private static final TwoItemsComparator cpEqualComparator = new CompositeTwoItemsComparator(
        cEqualComparator,
        parentEqualComparator);

    private static final TwoItemsComparator pcuEqualComparator = new CompositeTwoItemsComparator(
        cpEqualComparator,
        uEqualComparator);

    /**
     * Walks both iterators in step and stops at the first failing pair. Equal only if both run out
     * together: (a, b) against (a, b, c) leaves n2 non-null and returns false, while two empty
     * sequences return true.
     */
    private static final boolean compareSequences(
        ItemIterator x,
        ItemIterator y,
        ExprContext context,
        TwoItemsComparator cmp) throws XPathException {
        Item n1 = x.next();
        Item n2 = y.next();
        while (n1 != null && n2 != null) {
            if (!cmp.compare(n1, n2, context)) {
                return false;
            }
            n1 = x.next();
            n2 = y.next();
        }

        return n1 == null && n2 == null;
    }

    /**
     * Drops duplicates on each side using List.contains, which relies on Item.equals, then
     * requires equal distinct counts. Each x removes the first y it matches; e.g. x (a, b) and y
     * (b, a): a removes a, b removes b, y empties as x ends, giving true.
     */
    private static final boolean compareSequenceSets(
        ItemIterator x,
        ItemIterator y,
        ExprContext context,
        TwoItemsComparator cmp) throws XPathException {

        List xList = new ArrayList(5);
        List yList = new ArrayList(5);

        Item n = null;
        n = x.next();
        while (n != null) {
            if (!xList.contains(n)) {
                xList.add(n);
            }
            n = x.next();
        }
        n = y.next();
        while (n != null) {
            if (!yList.contains(n)) {
                yList.add(n);
            }
            n = y.next();
        }
        if (xList.size() != yList.size()) {
            return false;
        }

        for (Iterator xi = xList.iterator(); xi.hasNext();) {
            n = (Item) xi.next();
            for (Iterator yi = yList.iterator(); yi.hasNext();) {
                Item m = (Item) yi.next();
                if (cmp.compare(n, m, context)) {
                    yi.remove();
                    break;
                }
            }
            // Once y is empty, the result is true only when x is also exhausted; a remaining x
            // item has nothing left to match.
            if (yList.isEmpty()) {
                return !xi.hasNext();
            }
        }
        return yList.isEmpty();
    }

    /**
     * Node s-equality: types must match. Type 1 compares atomized values with isXEqual10; type 2
     * also needs equal names. Other types fall back to isXEqual unless both nodes are holders, in
     * which case the wrapped objects decide.
     */
    public static final boolean isSEqual(Node node1, Node node2, ExprContext context) throws XPathException {
        byte type1 = node1.getType();
        if (type1 != node2.getType()) {
            return false;
        }
        switch (type1) {
        case 1:
            return isXEqual10(atomizeNode(node1), atomizeNode(node2), context);
        case 2:
            if (nameEquals(node1.getName(), node2.getName(), context) == false) {
                return false;
            }
            return isXEqual10(atomizeNode(node1), atomizeNode(node2), context);
        default: {
            if (!(node1 instanceof XWandDataModelHolder)
                || !(node2 instanceof XWandDataModelHolder)) {
                return isXEqual(node1, node2, context);
            }
            Object xwandNode1 = ((XWandDataModelHolder) node1).getXWandDataModel();
            Object xwandNode2 = ((XWandDataModelHolder) node2).getXWandDataModel();

            if ((xwandNode1 instanceof InstanceElement)
                && (xwandNode2 instanceof InstanceElement)) {
                InstanceElement fact1 = (InstanceElement) xwandNode1;
                InstanceElement fact2 = (InstanceElement) xwandNode2;
                if (fact1.getElementType() != fact2.getElementType()) {
                    return false;
                }
                // Element type 1 is s-equal only to itself; type 2 checks unit and precision or
                // decimals and then falls into the type 3 checks of context and value; type 4 uses
                // Tuple.s_equals; other types count as equal.
                switch (fact1.getElementType()) {
                case 1:
                    return fact1 == fact2;
                case 2:
                    NumericItem n1 = (NumericItem) fact1;
                    NumericItem n2 = (NumericItem) fact2;
                    final Unit unit1 = n1.getUnit();
                    final Unit unit2 = n2.getUnit();
                    // The same unit object, or both null, passes; a single null fails. Different
                    // units are mapped to data-model nodes and compared recursively, which reaches
                    // the Unit branch and Unit.s_equals.
                    if (unit1 != unit2) {
                        if (unit1 == null || unit2 == null) {
                            return false;
                        }
                        if (isSEqual(
                            ((XWandDataModelHolder) node1)
                                .getXPath2DataModelManager()
                                .getXPath2DataModel(unit1),
                            ((XWandDataModelHolder) node2)
                                .getXPath2DataModelManager()
                                .getXPath2DataModel(unit2),
                            context) == false) {
                            return false;
                        }
                    }
                    // If either item lacks precision, decimals strings decide: both null counts as
                    // equal, "2" against "INF" fails. With both precisions present they must match
                    // exactly as strings, so "3" and "03" differ.
                    String target1 = n1.getPrecision();
                    String target2 = n2.getPrecision();
                    if (target1 == null || target2 == null) {
                        // decimals comparison
                        target1 = n1.getDecimals();
                        target2 = n2.getDecimals();
                        if (target1 != target2
                            && (target1 == null || target1.equals(target2) == false)) {
                            return false;
                        }
                    } else {
                        // precision comparison
                        if (target1.equals(target2) == false) {
                            return false;
                        }
                    }
                    // do not break
                case 3:
                    final com.belnonex.xml.xbrl.xwand.instance.Item item1 = (com.belnonex.xml.xbrl.xwand.instance.Item) fact1;
                    final com.belnonex.xml.xbrl.xwand.instance.Item item2 = (com.belnonex.xml.xbrl.xwand.instance.Item) fact2;
                    Context ctx1 = item1.getContext();
                    Context ctx2 = item2.getContext();
                    // Different contexts are compared recursively through their data-model nodes,
                    // which reaches the Context branch and compares children position by position.
                    if (ctx1 != ctx2) {
                        if (ctx1 == null || ctx2 == null) {
                            return false;
                        }
                        if (isSEqual(
                            ((XWandDataModelHolder) node1)
                                .getXPath2DataModelManager()
                                .getXPath2DataModel(ctx1),
                            ((XWandDataModelHolder) node2)
                                .getXPath2DataModelManager()
                                .getXPath2DataModel(ctx2),
                            context)
                            == false) {
                            return false;
                        }
                    }

                    // compare value
                    final String val1 = item1.getSpecifiedValue();
                    final String val2 = item2.getSpecifiedValue();

                    // Fraction items compare their children with isXEqual. Other numeric values
                    // are compared as BigDecimal with compareTo, so "1.0" and "1.00" are equal;
                    // this returns at once and skips any later checks.
                    if (item1.getElementType() == 2) {
                        if (item1.getElementDecl().isFractionItemDecl()) {
                            if (isXEqual(node1.getChildren(), node2.getChildren(), context)
                                == false) {
                                return false;
                            }
                        } else if (val1 != val2) {
                            if (val1 == null || val2 == null) {
                                return false;
                            }
                            try {
                                BigDecimal d1 = new BigDecimal(val1);
                                BigDecimal d2 = new BigDecimal(val2);
                                if (d1.compareTo(d2) == 0) {
                                    return true;
                                }
                                return false;
                            } catch (NumberFormatException e) {
                                // not a decimal: compare as string below
                            }
                            if (val1.equals(val2) == false) {
                                return false;
                            }
                        }
                    } else {
                        if (val1 != val2) {
                            if (val1 == null || val2 == null) {
                                return false;
                            }
                            if (val1.equals(val2) == false) {
                                return false;
                            }
                        }
                    }
                    return true;
                case 4:
                    return ((Tuple) fact1).s_equals((Tuple) fact2);
                default:
                    return true;
                }
            }

            // Contexts are s-equal when their children are s-equal in order, using the positional
            // sEqualComparator through isSEqual(ItemIterator, ...).
            if ((xwandNode1 instanceof Context)
                && (xwandNode2 instanceof Context)) {
                return isSEqual(node1.getChildren(), node2.getChildren(), context);
            }
            if ((xwandNode1 instanceof Unit)
                && (xwandNode2 instanceof Unit)) {
                return ((Unit) xwandNode1).s_equals((Unit) xwandNode2);
            }
            // A period compares its children pairwise, which brings instant, startDate and endDate
            // to the date branches below.
            if ("http://www.xbrl.org/2003/instance".equals(node1.getName().getNamespace())
                && "period".equals(node1.getName().getLocalPart())
                && node1.getName().equals(node2.getName())) {
                return isSEqual(node1.getChildren(), node2.getChildren(), context);
            }
            // Date-only values are completed to end of day before comparing, so a date d and the
            // explicit dateTime dT24:00:00 compare equal; values without a timezone use the
            // context's fallback timezone.
            if ("http://www.xbrl.org/2003/instance".equals(node1.getName().getNamespace())
                && ("instant".equals(node1.getName().getLocalPart())
                    || "endDate".equals(node1.getName().getLocalPart()))
                && node1.getName().equals(node2.getName())) {
                final AtomicDateTimeValue date1 = createDateTimeValue(node1.getStringValue(), true);
                final AtomicDateTimeValue date2 = createDateTimeValue(node2.getStringValue(), true);
                return (date1.compareTo(date2, context.getFallbackTimeZone()) == 0);
            }
            // startDate values are completed to the start of the day instead, so d and dT00:00:00
            // compare equal.
            if ("http://www.xbrl.org/2003/instance".equals(node1.getName().getNamespace())
                && ("startDate".equals(node1.getName().getLocalPart()))
                && node1.getName().equals(node2.getName())) {
                final AtomicDateTimeValue date1 = createDateTimeValue(node1.getStringValue(), false);
                final AtomicDateTimeValue date2 = createDateTimeValue(node2.getStringValue(), false);
                return (date1.compareTo(date2, context.getFallbackTimeZone()) == 0);
            }
            // Any other wrapped element falls back to structural x-equality.
            return isXEqual(node1, node2, context);
        }
        }

    }

    /**
     * Positional x-equality over sequences. Nodes with type code 5 are skipped one at a time on
     * either side, so (c, A) with c of type 5 equals (A). A node against an atomic value fails;
     * nodes use isXEqual(Node) and atomics use valueEquals.
     */
    public static final boolean isXEqual(ItemIterator s1, ItemIterator s2, ExprContext context)
        throws XPathException {
        Item n1 = s1.next();
        Item n2 = s2.next();
        while (n1 != null && n2 != null) {
            boolean n1IsNode = n1.isNode();
            boolean n2IsNode = n2.isNode();

            // skip comment nodes
            if (n1IsNode
                && ((Node) n1).getType() == 5) {
                n1 = s1.next();
                continue;
            } else if (
                n2IsNode
                    && ((Node) n2).getType() == 5) {
                n2 = s2.next();
                continue;
            }
            // compare
            if (n1IsNode != n2IsNode) {
                return false;
            }
            if (n1IsNode) {
                if (isXEqual(
                    (Node) n1,
                    (Node) n2,
                    context)
                    == false) {
                    return false;
                }
            } else {
                if (valueEquals((AtomicValue) n1, (AtomicValue) n2, context)
                    == false) {
                    return false;
                }
            }
            n1 = s1.next();
            n2 = s2.next();
        }
        return (n1 == null && n2 == null);
    }

    /**
     * Structural node equality dispatched on type code. For type 0 the checks run in order: name,
     * attributes, presence of a schema type, content class, then children or typed value according
     * to that class.
     */
    public static final boolean isXEqual(Node node1, Node node2, ExprContext context)
        throws XPathException {
        int type1 = node1.getType();
        if (type1 != node2.getType()) {
            return false;
        }

        switch (type1) {
        case 0:
            if (nameEquals(node1.getName(), node2.getName(), context) == false) {
                return false;
            }
            // Both attribute sequences go through the same NodeNameComparator call so they are
            // matched pairwise in the order it yields.
            ItemIterator a1 = NodeNameComparator.sortByNameSkippingIds(node1.getAttributes(), false);
            ItemIterator a2 = NodeNameComparator.sortByNameSkippingIds(node2.getAttributes(), false);
            if (isXEqual(a1, a2, context) == false) {
                return false;
            }
            SchemaCorpus corpus1 = node1.getSchemaCorpus();
            SchemaCorpus corpus2 = node2.getSchemaCorpus();
            int schemaNode1 = node1.getSchemaTypeNode();
            int schemaNode2 = node2.getSchemaTypeNode();

            // exactly one of the nodes has a schema type
            if ((schemaNode1 == -1 || schemaNode2 == -1)
                && schemaNode1 != schemaNode2) {
                return false;
            }

            if (schemaNode1 != -1) {
                // A content class is only looked up for schema nodes whose type code is 258; other
                // typed nodes keep class 1 and are compared by typed value.
                int contentType1 = 1;
                if (corpus1.getNodeType(schemaNode1) == 258) {
                    contentType1 = corpus1.getContentClassOfComplexType(schemaNode1);
                }
                int contentType2 = 1;
                if (corpus2.getNodeType(schemaNode2) == 258) {
                    contentType2 = corpus2.getContentClassOfComplexType(schemaNode2);
                }

                if (contentType1 != contentType2) {
                    return false;
                }

                // Class 3 compares child elements through ElemIterator with false, class 1 the
                // typed values, class 0 nothing further, class 2 children through ElemIterator
                // with true; any other class is unequal.
                switch (contentType1) {
                case 3:
                    // compare child elements
                    return isXEqual(new ElemIterator(node1.getChildren(), false),
                        new ElemIterator(node2.getChildren(), false),
                        context);
                case 1:
                    // compare typed value
                    return isXEqual(node1.getTypedValue(),
                        node2.getTypedValue(),
                        context);
                case 0:
                    return true; // ignore child
                case 2:
                    return isXEqual(new ElemIterator(node1.getChildren(), true),
                        new ElemIterator(node2.getChildren(), true),
                        context);
                default:
                    return false;
                }
            } else {
                return isXEqual(new ElemIterator(node1.getChildren(), true),
                    new ElemIterator(node2.getChildren(), true),
                    context);
            }
        // Type 2 needs equal names and equal typed values, type 1 equal string values, type 3
        // equal children, type 4 equal names and string values. Other types, including 5 when
        // called directly, return false.
        case 2:
            if (nameEquals(node1.getName(), node2.getName(), context) == false) {
                return false;
            }
            // compare typed value
            return isXEqual(node1.getTypedValue(),
                node2.getTypedValue(),
                context);
        case 1:
            // compare string value
            return node1.getStringValue().equals(node2.getStringValue());

        case 3:
            return isXEqual(new ElemIterator(node1.getChildren(), true),
                new ElemIterator(node2.getChildren(), true),
                context);
        case 4:
            if (nameEquals(node1.getName(), node2.getName(), context) == false) {
                return false;
            }
            // compare string value
            return node1.getStringValue().equals(node2.getStringValue());
        }
        return false;
    }

    /**
     * print element node for debug.
     */
    public static final void printXPath2ElementNode(Node node) {
        // Debug output to System.out: prints the node, then each ancestor, stopping after a node
        // whose parent is null or has type code 3, which is not printed.
        Node e = node;
        do {
            Name name = e.getName();
            String uri = name.getNamespace();
            String localPart = name.getLocalPart();

            System.out.println("element:{" + uri + "}" + localPart);

            SafeItemIterator aa = e.getAttributes();
            Node a;
            while ((a = (Node) aa.next()) != null) {
                name = a.getName();
                uri = name.getNamespace();
                localPart = name.getLocalPart();
                String value = a.getStringValue();
                System.out.println("\tattribute:{" + uri + "}" + localPart + "=\"" + value + "\"");
            }
            // Namespace declarations are printed once per level, after the attributes of that
            // level.
            NamespacePrefixMap prefixMap = node.getNamespacePrefixMap();
            int prefixCount = prefixMap.getSize();
            for (int i = 0; i < prefixCount; ++i) {
                String prefix = prefixMap.getPrefix(i);
                uri = prefixMap.getNamespace(i);
                System.out.println("\txmlns:" + prefix + "=\"" + uri + "\"");
            }

            // goto parent
            e = e.getParent();
            if (e == null) {
                break;
            }
        } while (e.getType() != 3);
    }

    /**
     * Prints the DOM content of the fact's scenario and of its entity's segment when present; the
     * item must have a context, since getScenario is called on it without a check.
     */
    public static final void printXWandItem(Node node) throws XPathException {
        com.belnonex.xml.xbrl.xwand.instance.Item item = convertToXWandItem(node);
        Context ctx = item.getContext();
        Scenario s = ctx.getScenario();
        if (s != null) {
            printW3CElementNode(s.getScenarioElements());
        }
        ContextEntity e = ctx.getEntity();
        if (e != null) {
            Segment seg = e.getSegment();
            if (seg != null) {
                printW3CElementNode(seg.getSegmentElements());
            }
        }
    }

    /**
     * Print element node for debug.
     */
    public static final void printW3CElementNode(org.w3c.dom.Node node) {
        // Recursive depth-first print of element descendants only: the passed node itself is not
        // printed, and text and other non-element children are skipped.
        NodeList x = node.getChildNodes();
        int xLength = x.getLength();
        // search for element child node
        for (int xpos = 0; xpos < xLength; xpos += 1) {
            org.w3c.dom.Node nn = x.item(xpos);
            if (nn.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE) {
                continue;
            }

            // print name
            System.out.println(
                "element:{"
                    + nn.getNamespaceURI()
                    + "}"
                    + nn.getLocalName());

            // print attrs
            printW3CAttributes(nn.getAttributes());

            // recursive
            printW3CElementNode(nn);
        }
    }

    /**
     * Print attributes.
     */
    public static final void printW3CAttributes(NamedNodeMap x) {
        // Prints each attribute as namespace, local name and value; works on any NamedNodeMap.
        int xLength = x.getLength();
        for (int xpos = 0; xpos < xLength; xpos += 1) {
            org.w3c.dom.Node nn = x.item(xpos);
            System.out.println(
                "\tattribute:{"
                    + nn.getNamespaceURI()
                    + "}"
                    + nn.getLocalName()
                    + "="
                    + "\""
                    + nn.getNodeValue()
                    + "\"");
        }
    }

    /**
     * Untyped values (primitive id -1) are cast to string first, so an untyped "a" equals the
     * string "a". Incomparable pairs, such as a string against a decimal, yield false instead of
     * an error, because null and XPathException both map to false.
     */
    public static final boolean valueEquals(AtomicValue v1, AtomicValue v2, ExprContext context)
        throws XPathException {
        // untyped atomic values are compared as strings
        if (v1.getXPathPrimTypeId() == -1) {
            v1 = v1.cast(VanillaSchema.STRING_TYPE, VanillaSchema.getSchemaCorpus());
        }
        if (v2.getXPathPrimTypeId() == -1) {
            v2 = v2.cast(VanillaSchema.STRING_TYPE, VanillaSchema.getSchemaCorpus());
        }

        try {
            AtomicBooleanValue z = valueEqualsRelation.relate(v1, v2, context);
            if (z == null) {
                return false; // Returns false if AtomicValue can not compare.
            } else {
                return z.booleanValue();
            }
        } catch (XPathException e) {
            return false;
        }
    }

    /**
     * Equality goes through AtomicQNameValue.equals on both names; the context argument is not
     * used.
     */
    public static final boolean nameEquals(Name name1, Name name2, ExprContext context)
        throws XPathException {
        AtomicQNameValue q1 = new AtomicQNameValue(name1);
        AtomicQNameValue q2 = new AtomicQNameValue(name2);
        return q1.equals(q2);
    }

    public static final boolean isTypedDimension(TaxonomySet ts, AtomicQNameValue qname)
        throws XPathException {
        // check if dimensionQname is valid reference
        ElementDecl ed = XWandUtils.getElementDecl(ts, qname.getNamespace(), qname.getLocalPart());
        // The dimension must be declared in the taxonomy set and belong to the dimensionItem
        // substitution group of the dimension schema namespace, otherwise invalidDimensionQName is
        // thrown. A valid dimension is typed when it carries typedDomainRef, explicit when it does
        // not.
        if (ed == null) {
            throw createInvalidDimensionQNameException(qname);
        }
        String sgLocalName = ed.getSubstitutionGroupLocalName();
        String sgNSURI = ed.getSubstitutionGroupNamespaceURI();
        if (XBRLFunctionUtils.DIM_ITEM_DECL_LOCAL_NAME.equals(sgLocalName) == false
            || XBRLFunctionUtils.DIM_SCHEMA_NAMESPACE_URI.equals(sgNSURI) == false) {
            throw createInvalidDimensionQNameException(qname);
        }
        // check @typedDomainRef
        UserAttrList ual = ed.getUserAttrs();
        String v = ual.getValue(
            XBRLFunctionUtils.DIM_SCHEMA_NAMESPACE_URI,
            XBRLFunctionUtils.TYPED_DOMAIN_REF_ATTR_LOCAL_NAME);
        return (v != null);
    }

    public static final AtomicQNameValue createAtomicQNameValue(
        final String value,
        final NamespacePrefixMap prefixMap)
        throws XPathException {
        // Null and empty input give null rather than an exception.
        if (value == null) {
            return null;
        }
        if (value.length() == 0) {
            return null;
        }
        // 1) normalize whitespace
        final String localValue = normalizeWhitespace(value);
        // 2) resolve the namespace of the prefix
        final String uri;
        // Example: "  p:name " trims to "p:name", splits at 1 and takes p's namespace from the
        // map. ":name" and "p:" give null, an unknown prefix gives null, and a value without a
        // colon uses the default namespace, which may itself be null.
        final int n = localValue.indexOf(':');
        if (n == -1) {
            // no prefix
            uri = prefixMap.getDefaultNamespace();
        } else if (n == 0 || n == (localValue.length() - 1)) {
            return null;
        } else {
            uri = prefixMap.getNamespace(localValue.substring(0, n));
            if (uri == null) {
                return null;
            }
        }
        // The lexical value keeps its prefix; the resolved URI is passed next to it.
        AtomicQNameValue atom = new AtomicQNameValue(localValue, uri);
        return atom;
    }

    /**
     * Utility for normalize whitespace facets.
     */
    public static final String normalizeWhitespace(String str) {
        // remove leading 0x20, 0x09, 0x0d, 0x0a chars and
        //        tailing 0x20, 0x09, 0x0d, 0x0a chars
        if (str == null) {
            return str;
        }
        if (str.length() == 0) {
            return str;
        }
        // Only the four characters space, tab, CR and LF are trimmed from both ends; inner
        // whitespace stays. "\t a b \n" gives "a b", an untrimmed string comes back as the same
        // instance, and an all-whitespace string comes back as a single space.
        final char[] chars = str.toCharArray();
        final int len = chars.length;
        int startIndex = len;
        for (int i = 0; i < len; ++i) {
            char c = chars[i];
            if (c != ' '
                && c != '\t'
                && c != '\r'
                && c != '\n') {
                startIndex = i;
                break;
            }
        }
        int endIndex = -1;
        for (int i = len - 1; i >= 0; --i) {
            char c = chars[i];
            if (c != ' '
                && c != '\t'
                && c != '\r'
                && c != '\n') {
                endIndex = i;
                break;
            }
        }
        // startIndex stays at len and endIndex at -1 only when no character passed the test, which
        // is how the all-whitespace case is told apart.
        if (startIndex == 0 && endIndex == len - 1) {
            // no leading or tailing spaces
            return str;
        } else if (startIndex == len && endIndex == -1) {
            // all whitespace
            return " ";
        } else {
            return str.substring(startIndex, endIndex + 1);
        }
    }

    /**
     * Checks whether any primary item found for the concept inherits a has-hypercube relationship
     * on context element ct whose hypercube lists the dimension. All and notAll relationships
     * count alike here.
     */
    public static final boolean conceptHasDimension(
        Item conceptItem,
        ElementDecl conceptDecl,
        AtomicQNameValue dimensionQName,
        ContextElementType ct)
        throws XPathException {
        // check dimension availability
        ElementDecl dimensionDecl =
            conceptDecl
                .getOwnerXMLSchema()
                .getOwnerTaxonomySet()
                .getElementDecl(dimensionQName.getNamespace(), dimensionQName.getLocalPart());
        // The dimension is looked up in the concept's own taxonomy set and must pass
        // isDimensionItem, otherwise invalidDimensionQName is thrown before the instance check.
        if (dimensionDecl == null || !DimensionalTaxonomyUtils.isDimensionItem(dimensionDecl)) {
            throw createInvalidDimensionQNameException(dimensionQName);
        }
        DimensionalInstance dimInstance = getDimensionalInstance(conceptItem);
        // A fact outside a dimensional instance raises contextItemNotDimensionalInstance rather
        // than returning false.
        if (dimInstance == null) {
            throw createContextItemNotDimensionalInstanceException(conceptItem);
        }
        PrimaryItemList primaryItems = dimInstance.getDimensionalTaxonomy().getPrimaryItems(conceptDecl);
        int primaryItemCount = primaryItems.size();
        for (int i = 0; i < primaryItemCount; ++i) {
            HasHypercubeRelationshipList hhrList = primaryItems.get(i).getInheritedHasHypercubeRelationships();
            for (int j = 0, size = hhrList.size(); j < size; ++j) {
                HasHypercubeRelationship hhr = hhrList.get(j);
                if (hhr.getContextElement() != ct) {
                    continue;
                }
                HypercubeDimensionRelationshipList hdrList = hhr.getHypercube().getHypercubeDimensionRelationships();
                for (int k = 0, size2 = hdrList.size(); k < size2; ++k) {
                    ElementDecl dimElem = hdrList.get(k).getDimensionItem().getElementDecl();
                    // Declarations are compared with equals, not by namespace and name strings as
                    // hypercubeHasDimension does.
                    if (dimensionDecl.equals(dimElem)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the typedMember element for the dimension in the part of the fact's context chosen
     * by factDimVal, or an empty iterator. With check true, the dimension must be typed and valid
     * for the concept first.
     */
    public static final ItemIterator getFactTypedDimensionValue(
        DimensionalInstance dimInst,
        Node factNode,
        AtomicQNameValue dimensionQName,
        FactDimensionValue factDimVal,
        boolean check) throws XPathException {
        UserElement factElement = convertToXWandUserElement(factNode);
        if (check == true) {
            // Any failure of isTypedDimension, including an unknown or non-dimension QName, is
            // reported as invalidTypedDimensionQName.
            try {
                if (!isTypedDimension(dimInst.getDimensionalTaxonomy().getTaxonomySet(), dimensionQName)) {
                    throw createInvalidTypedDimensionQNameException(dimensionQName);
                }
            } catch (XPathException e) {
                throw createInvalidTypedDimensionQNameException(dimensionQName);
            }
            ElementDecl conceptDecl = factElement.getElementDecl();
            PrimaryItemList primaryItems = dimInst.getDimensionalTaxonomy().getPrimaryItems(conceptDecl);
            boolean validDimension = false;
            // For each primary item the flag restarts; hypercubes without the dimension are
            // skipped, an all relationship sets it and goes on, any other type clears it and stops
            // that list. [all, notAll] gives false, [all, one without dimension] gives true; the
            // first primary item ending true wins.
            loop: for (int i = 0, size = primaryItems.size(); i < size; ++i) {
                HasHypercubeRelationshipList hrList = primaryItems.get(i).getInheritedHasHypercubeRelationships();
                validDimension = false;
                for (int j = 0, size2 = hrList.size(); j < size2; ++j) {
                    HasHypercubeRelationship hr = hrList.get(j);
                    if (hypercubeHasDimension(
                        hr.getHypercube(),
                        dimensionQName.getNamespace(),
                        dimensionQName.getLocalPart())
                        == false) {
                        // hypercube does not have the dimension
                        continue;
                    }
                    if (hr.getType() == HasHypercubeRelationshipType.ALL) {
                        validDimension = true;
                        continue;
                    } else {
                        validDimension = false;
                        break;
                    }
                } // for loop
                if (validDimension) {
                    break loop;
                }
            }
            if (validDimension == false) {
                return NullItemIterator.getInstance();
            }
        }
        // The fact is cast from UserElement to an XBRL item to read its context; the context is
        // mapped to its data-model node and factDimVal picks the search root, where null means no
        // value.
        final Context context = ((com.belnonex.xml.xbrl.xwand.instance.Item) factElement).getContext();
        final Node valueRootNode = factDimVal.getTargetElementNode(getXPath2DataModelManager(factNode).getXPath2DataModel(context));
        if (valueRootNode == null) {
            return NullItemIterator.getInstance();
        }

        // name of the @dimension attribute
        NamespacePrefixMap prefixMap = factNode.getNamespacePrefixMap();
        // The dimension attribute name has no namespace and is created in the fact's name table,
        // so it matches unprefixed dimension attributes.
        NameTable nameTable = prefixMap.getNameTable();
        Name srcDimensionName2 = nameTable.createName(XBRLFunctionUtils.DIMENSION_ATTR_LOCAL_NAME, null);

        // compare dimensionQName with typedMember@dimension
        ItemIterator e = getElements(
            valueRootNode,
            XBRLFunctionUtils.DIM_INSTANCE_NAMESPACE_URI,
            XBRLFunctionUtils.TYPED_MEMBER_ELEM_LOCAL_NAME);
        Node n;
        // The attribute value is resolved with the fact node's prefix map, not the member
        // element's. The first typedMember whose resolved QName equals dimensionQName is returned;
        // a value that cannot be resolved gives null and never matches.
        while ((n = (Node) e.next()) != null) {
            String v = n.getAttributeValue(srcDimensionName2);
            if (v != null) {
                final AtomicQNameValue dimensionQDValue =
                    createAtomicQNameValue(v, prefixMap);

                if (dimensionQName.equals(dimensionQDValue)) {
                    return new SingleItemIterator(n);
                }
            }
        }
        return NullItemIterator.getInstance();
    }

    /**
     * Matches by namespace and local name strings; the declaration's namespace must be non-null
     * because equals is called on it.
     */
    private static final boolean hypercubeHasDimension(Hypercube hypercube, String namespace, String localName) {
        HypercubeDimensionRelationshipList list = hypercube.getHypercubeDimensionRelationships();
        for (int i = 0, size = list.size(); i < size; ++i) {
            ElementDecl decl = list.get(i).getDimensionItem().getElementDecl();
            if (decl.getNamespace().equals(namespace) && decl.getName().equals(localName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bottom-up check starting from the hypercube-dimension links that point at a dimension. Arcs
     * whose contextElement attribute equals contextElement are skipped; the source of each
     * remaining arc must be a hypercube, whose has-hypercube links under all, then notAll, are
     * searched for the concept.
     */
    public static final boolean analyzeHypercubeLinkModelListFromBottom(LinkModelList m, String contextElement, ElementDecl conceptDecl) {
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            String attrValue = info.getArc().getUserAttrs().getValue(XBRLFunctionUtils.DIM_SCHEMA_NAMESPACE_URI, XBRLFunctionUtils.CONTEXT_ELEMENT_ATTR_LOCAL_NAME);
            if (contextElement.equals(attrValue)) {
                continue;
            }

            // search 'hypercube'
            Anchor a = info.getSrcLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl decl = (ElementDecl) a;
            String sgName = decl.getSubstitutionGroupLocalName();
            String sgNSURI = decl.getSubstitutionGroupNamespaceURI();
            if (!XBRLFunctionUtils.HYPERCUBE_ITEM_DECL_LOCAL_NAME.equals(sgName)
                || !XBRLFunctionUtils.DIM_SCHEMA_NAMESPACE_URI.equals(sgNSURI)) {
                continue;
            }

            // hypercube is substitute for xbrldt:hypercubeItem
            LinkModelList m2 = decl.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_ALL);

            // The all arcrole is tried before notAll; the first success returns true without
            // checking the other.
            if (analyzePrimaryItemLinkModelList(m2, conceptDecl) == true) {
                return true;
            }

            m2 = decl.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_NOT_ALL);

            if (analyzePrimaryItemLinkModelList(m2, conceptDecl) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * The source of each has-hypercube arc is a primary item: a match when it is the concept
     * declaration itself, otherwise its domain-member descendants are searched.
     */
    public static final boolean analyzePrimaryItemLinkModelList(LinkModelList m, ElementDecl conceptDecl) {
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            Anchor a = info.getSrcLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl decl = (ElementDecl) a;

            if (decl == conceptDecl) {
                return true;
            }

            LinkModelList m2 = decl.getChildRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/int/dim/arcrole/domain-member");

            if (analyzePrimaryItemDescendantLinkModelList(m2, conceptDecl) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first over domain-member arcs, following destinations; identity with conceptDecl at
     * any depth returns true at once.
     */
    public static final boolean analyzePrimaryItemDescendantLinkModelList(LinkModelList m, ElementDecl conceptDecl) {
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl decl = (ElementDecl) a;

            if (decl == conceptDecl) {
                return true;
            }

            LinkModelList m2 = decl.getChildRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, "http://xbrl.org/int/dim/arcrole/domain-member");

            if (analyzePrimaryItemDescendantLinkModelList(m2, conceptDecl) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Top-down search for a default member: each destination in the substitution group
     * hypercubeItem leads to its dimensions and then their defaults. Returns the first default
     * found, or null rather than an empty iterator.
     */
    public static final ItemIterator analyzeHypercubeLinkModelListFromTop(LinkModelList m) throws XPathException {
        // search 'hypercube'
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();
            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }

            ElementDecl hc = (ElementDecl) a;
            String sgName = hc.getSubstitutionGroupLocalName();
            String sgNSURI = hc.getSubstitutionGroupNamespaceURI();
            if (!XBRLFunctionUtils.HYPERCUBE_ITEM_DECL_LOCAL_NAME.equals(sgName)
                || !XBRLFunctionUtils.DIM_SCHEMA_NAMESPACE_URI.equals(sgNSURI)) {
                continue;
            }

            LinkModelList m2 = hc.getChildRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE);

            ItemIterator dimDefaultMember = analyzeDimensionItemLinkModelList(m2);
            if (dimDefaultMember != null) {
                return dimDefaultMember;
            }
        }
        return null;
    }

    /**
     * For each dimension destination, asks for its dimension-default children; the first dimension
     * with a resolvable default wins.
     */
    public static final ItemIterator analyzeDimensionItemLinkModelList(LinkModelList m) throws XPathException {
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            // dimensionItem element declaration
            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl dimElementDecl = (ElementDecl) a;

            LinkModelList m2 = dimElementDecl.getChildRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.DIMENSION_DEFAULT_RELATIONSHIP_ARCROLE);

            ItemIterator defaultMember = analyzeDefaultMemberLinkModelList(m2);
            if (defaultMember != null) {
                return defaultMember;
            }
        }
        return null;
    }

    /**
     * The first destination that is an element declaration becomes a single xs:QName value; a null
     * prefix gives the bare local name. Later arcs are ignored.
     */
    public static final ItemIterator analyzeDefaultMemberLinkModelList(LinkModelList m) throws XPathException {
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }

            // create xs:QName atomic
            ElementDecl ed = (ElementDecl) a;
            String localName = ed.getName();
            String prefix = ed.getPrefix();
            String qName = localName;
            if (prefix != null) {
                qName = prefix + ":" + localName;
            }
            String uri = ed.getNamespace();

            AtomicValueVariant av = new AtomicValueVariant(new AtomicQNameValue(qName, uri));
            return av.convertToItemIterator();
        }
        return null;
    }

    /**
     * Lazy iterator over the child nodes with type code 0 of factNode, leaving out typedMember and
     * explicitMember in the dimension instance namespace. For a segment holding an explicitMember
     * and one other element, only the other element is returned.
     */
    public static final ItemIterator getChildElementsExceptDimensionValue(Node factNode) {
        return new ItemIterator() {
            private final ItemIterator childIterator = factNode.getChildren();

            public Item next() throws XPathException {
                for (;;) {
                    Node node = (Node) this.childIterator.next();
                    if (node == null) {
                        return null;
                    }
                    if (node.getType() != 0) {
                        continue;
                    }
                    Name name = node.getName();
                    String localPart = name.getLocalPart();
                    if (XBRLFunctionUtils.DIM_INSTANCE_NAMESPACE_URI.equals(name.getNamespace())
                        && (XBRLFunctionUtils.TYPED_MEMBER_ELEM_LOCAL_NAME.equals(localPart)
                            || XBRLFunctionUtils.EXPLICIT_MEMBER_ELEM_LOCAL_NAME.equals(localPart))) {
                        continue;
                    }
                    return (Item) node;
                }
            }
        };
    }

    /**
     * Resolves an explicit dimension value in the part of the context chosen by factDimVal.
     * Returns the member QName, else the dimension default marked as default, else an empty
     * result; the default flag lets getFactExplicitDimensionValueAll choose between segment and
     * scenario.
     */
    public static final ResultExplicitDimensionValue getFactExplicitDimensionValue(Node factNode, AtomicQNameValue dimensionQName, TaxonomySet ts, FactDimensionValue factDimVal, boolean checkHypercube) throws XPathException {
        final UserElement factElement = convertToXWandUserElement(factNode);

        final ElementDecl conceptDecl = factElement.getElementDecl();
        final ElementDecl dimensionDecl = XWandUtils.getElementDecl(ts, dimensionQName.getNamespace(), dimensionQName.getLocalPart());
        if (dimensionDecl == null) {
            throw createInvalidExplicitDimensionQNameException(dimensionQName);
        }

        // A typed dimension, and any failure inside isTypedDimension, is reported as
        // invalidExplicitDimensionQName.
        try {
            if (isTypedDimension(ts, dimensionQName) == true) {
                throw createInvalidExplicitDimensionQNameException(dimensionQName);
            }
        } catch (XPathException e) {
            throw createInvalidExplicitDimensionQNameException(dimensionQName);
        }

        // check dimension is valid
        if (checkHypercube == true) {
            // check hypercube-dimension link model
            LinkModelList m = dimensionDecl.getParentRelationLinkModels((short) 3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE);

            // When the concept is not found through any hypercube for this context element, an
            // empty non-default result is returned and no default member is looked up.
            if (analyzeHypercubeLinkModelListFromBottom(m, factDimVal.getTargetElementName(), conceptDecl) == false) {
                return new ResultExplicitDimensionValue(NullItemIterator.getInstance());
            }
        }

        final Context context = ((com.belnonex.xml.xbrl.xwand.instance.Item) factElement).getContext();
        final Node valueRootNode = factDimVal.getTargetElementNode(getXPath2DataModelManager(factNode).getXPath2DataModel(context));

        if (valueRootNode != null) {

            // name of the @dimension attribute
            NamespacePrefixMap prefixMap = factNode.getNamespacePrefixMap();
            NameTable nameTable = prefixMap.getNameTable();
            Name srcDimensionName2 = nameTable.createName(XBRLFunctionUtils.DIMENSION_ATTR_LOCAL_NAME, null);

            // compare dimensionQName with explicitMember@dimension
            ItemIterator e = getElements(valueRootNode, XBRLFunctionUtils.DIM_INSTANCE_NAMESPACE_URI, XBRLFunctionUtils.EXPLICIT_MEMBER_ELEM_LOCAL_NAME);

            Node n;
            // The first explicitMember whose dimension attribute resolves to dimensionQName
            // supplies the member; its text is resolved as a QName with the fact's prefix map.
            while ((n = (Node) e.next()) != null) {
                String v = n.getAttributeValue(srcDimensionName2);
                if (v != null) {
                    final AtomicQNameValue dimensionQDValue = createAtomicQNameValue(v, prefixMap);
                    if (dimensionQName.equals(dimensionQDValue)) {
                        AtomicQNameValue qname = createAtomicQNameValue(n.getStringValue(), prefixMap);
                        return new ResultExplicitDimensionValue(
                            new AtomicValueVariant(qname).convertToItemIterator());
                    }
                }
            }
        }

        // get default member of dimension
        ElementDecl defaultMemberDecl = getDimensionalInstance(factNode).getDimensionalTaxonomy()
            .getDimensionItemSet().getDefaultDomainMemberDecl(dimensionDecl);
        // This fallback needs a dimensional instance behind factNode's document, because
        // getDimensionalInstance is dereferenced directly. The default member's QName is built
        // through the fact's name table.
        if (defaultMemberDecl != null) {
            AtomicQNameValue qname = createQNameValue(factNode.getNamespacePrefixMap().getNameTable(), defaultMemberDecl);
            return new ResultExplicitDimensionValue(new SingleItemIterator(qname), true);
        }

        return new ResultExplicitDimensionValue(NullItemIterator.getInstance());
    }

    /**
     * Reads the dimension from segment and scenario and picks one. The segment wins when non-empty
     * and either explicit or the scenario is also only a default: segment default with scenario
     * explicit gives scenario, both defaults give segment, an empty segment gives scenario.
     */
    public static final ItemIterator getFactExplicitDimensionValueAll(Node factNode, AtomicQNameValue dimensionQName, TaxonomySet ts, boolean checkHypercube) throws XPathException {
        ResultExplicitDimensionValue rs_segment = getFactExplicitDimensionValue(factNode, dimensionQName, ts, factSegmentDimVal, checkHypercube);
        ResultExplicitDimensionValue rs_scenario = getFactExplicitDimensionValue(factNode, dimensionQName, ts, factScenarioDimVal, checkHypercube);

        final ItemIterator nullItemIterator = NullItemIterator.getInstance();

        final ItemIterator segment = rs_segment.getValue();
        final ItemIterator scenario = rs_scenario.getValue();

        // Emptiness is tested by reference against the object returned by
        // NullItemIterator.getInstance(), as the result constructors use that same call.
        if (segment != nullItemIterator
            && (rs_segment.isDefault() == false || rs_scenario.isDefault() == true)) {
            return segment;
        }
        return scenario;
    }

    /**
     * Both facts are read through the dimensional instance and taxonomy of factNode1. Typed
     * dimensions compare typedMember nodes without the validity check; explicit ones compare
     * member or default QNames; two empty values compare equal through isXEqual.
     */
    public static final boolean isSegmentDimensionSEqual2(Node factNode1, Node factNode2, AtomicQNameValue uniqueDimensionValue, ExprContext context) throws XPathException {
        DimensionalInstance dintcv = getDimensionalInstance(factNode1);
        TaxonomySet ts = dintcv.getDimensionalTaxonomy().getTaxonomySet();
        final ItemIterator factDimensionValue1;
        final ItemIterator factDimensionValue2;
        if (isTypedDimension(ts, uniqueDimensionValue) == true) {
            // get segment typed dimension value
            factDimensionValue1 = getFactTypedDimensionValue(
                dintcv,
                factNode1,
                uniqueDimensionValue,
                XBRLFunctionUtils.factSegmentDimVal,
                false);

            // get segment typed dimension value
            factDimensionValue2 = getFactTypedDimensionValue(
                dintcv,
                factNode2,
                uniqueDimensionValue,
                XBRLFunctionUtils.factSegmentDimVal,
                false);
        } else {
            factDimensionValue1 = XBRLFunctionUtils.getFactExplicitDimensionValue(
                factNode1,
                uniqueDimensionValue,
                ts,
                XBRLFunctionUtils.factSegmentDimVal,
                false).getValue();

            factDimensionValue2 = XBRLFunctionUtils.getFactExplicitDimensionValue(
                factNode2,
                uniqueDimensionValue,
                ts,
                XBRLFunctionUtils.factSegmentDimVal,
                false).getValue();
        }
        boolean ret = XBRLFunctionUtils.isXEqual(factDimensionValue1, factDimensionValue2, context);
        return ret;
    }

    /**
     * Same as isSegmentDimensionSEqual2 but reads the scenario of both facts.
     */
    public static final boolean isScenarioDimensionSEqual2(Node factNode1, Node factNode2, AtomicQNameValue uniqueDimensionValue, ExprContext context) throws XPathException {
        DimensionalInstance dintcv = getDimensionalInstance(factNode1);
        TaxonomySet ts = dintcv.getDimensionalTaxonomy().getTaxonomySet();
        final ItemIterator factDimensionValue1;
        final ItemIterator factDimensionValue2;
        if (isTypedDimension(ts, uniqueDimensionValue) == true) {
            // get scenario typed dimension value
            factDimensionValue1 = getFactTypedDimensionValue(
                dintcv,
                factNode1,
                uniqueDimensionValue,
                XBRLFunctionUtils.factScenarioDimVal,
                false);

            // get scenario typed dimension value
            factDimensionValue2 = getFactTypedDimensionValue(
                dintcv,
                factNode2,
                uniqueDimensionValue,
                XBRLFunctionUtils.factScenarioDimVal,
                false);
        } else {
            factDimensionValue1 = XBRLFunctionUtils.getFactExplicitDimensionValue(
                factNode1,
                uniqueDimensionValue,
                ts,
                XBRLFunctionUtils.factScenarioDimVal,
                false).getValue();

            factDimensionValue2 = XBRLFunctionUtils.getFactExplicitDimensionValue(
                factNode2,
                uniqueDimensionValue,
                ts,
                XBRLFunctionUtils.factScenarioDimVal,
                false).getValue();
        }
        boolean ret = XBRLFunctionUtils.isXEqual(factDimensionValue1, factDimensionValue2, context);
        return ret;
    }

    public static final boolean isDimensionSEqual2(Node factNode1, Node factNode2, AtomicQNameValue uniqueDimensionValue, ExprContext context) throws XPathException {
        // get dimensional instance
        Object wandDataModel = null;
        // Both documents must have a holder as first root child; otherwise the XQTNotXBRLItem
        // exception names the failing fact.
        wandDataModel = ((Node) factNode1.getRoot().getChildren().next());
        if (!(wandDataModel instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(factNode1);
        }
        wandDataModel = ((Node) factNode2.getRoot().getChildren().next());
        if (!(wandDataModel instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(factNode2);
        }

        // Each fact uses its own dimensional instance and taxonomy for reading values, but typed
        // or explicit is decided from the first fact's taxonomy only.
        DimensionalInstance dintcv = XBRLFunctionUtils.getDimensionalInstance(factNode1);
        TaxonomySet ts = dintcv.getDimensionalTaxonomy().getTaxonomySet();
        DimensionalInstance dintcv2 = XBRLFunctionUtils.getDimensionalInstance(factNode2);
        TaxonomySet ts2 = dintcv2.getDimensionalTaxonomy().getTaxonomySet();

        final ItemIterator segment1;
        final ItemIterator segment2;
        final ItemIterator scenario1;
        final ItemIterator scenario2;

        if (isTypedDimension(ts, uniqueDimensionValue) == true) {
            // get segment typed dimension value
            segment1 = getFactTypedDimensionValue(
                dintcv,
                factNode1,
                uniqueDimensionValue,
                XBRLFunctionUtils.factSegmentDimVal,
                false);

            // get segment typed dimension value
            segment2 = getFactTypedDimensionValue(
                dintcv2,
                factNode2,
                uniqueDimensionValue,
                XBRLFunctionUtils.factSegmentDimVal,
                false);

            // get scenario typed dimension value
            scenario1 = getFactTypedDimensionValue(
                dintcv,
                factNode1,
                uniqueDimensionValue,
                XBRLFunctionUtils.factScenarioDimVal,
                false);

            // get scenario typed dimension value
            scenario2 = getFactTypedDimensionValue(
                dintcv2,
                factNode2,
                uniqueDimensionValue,
                XBRLFunctionUtils.factScenarioDimVal,
                false);
        } else {
            // For explicit dimensions the value chosen from segment and scenario is stored in the
            // segment slot, so only those are compared and both scenario slots stay empty.
            segment1 = XBRLFunctionUtils.getFactExplicitDimensionValueAll(
                factNode1,
                uniqueDimensionValue,
                ts,
                false);

            segment2 = XBRLFunctionUtils.getFactExplicitDimensionValueAll(
                factNode2,
                uniqueDimensionValue,
                ts2,
                false);
            scenario1 = NullItemIterator.getInstance();
            scenario2 = NullItemIterator.getInstance();
        }
        return compareDimensionValues(segment1, segment2, scenario1, scenario2, context);
    }

    /**
     * Compares two facts' dimension values across segment and scenario. When the value appears
     * only in fact 1's segment and fact 2's scenario, or the reverse, those two are compared;
     * otherwise segment must match segment and scenario match scenario.
     */
    private static final boolean compareDimensionValues(
        final ItemIterator segment1,
        final ItemIterator segment2,
        final ItemIterator scenario1,
        final ItemIterator scenario2,
        final ExprContext context)
        throws XPathException {

        final boolean ret;

        final ItemIterator nullItemIterator = NullItemIterator.getInstance();
        // Example: fact 1 has member A in its segment, fact 2 has A in its scenario; this branch
        // compares the two and returns true.
        if (segment1 != nullItemIterator
            && segment2 == nullItemIterator
            && scenario1 == nullItemIterator
            && scenario2 != nullItemIterator) {
            // use scenario2
            ret = isXEqual(segment1, scenario2, context);
        } else if (
            segment1 == nullItemIterator
                && segment2 != nullItemIterator
                && scenario1 != nullItemIterator
                && scenario2 == nullItemIterator) {
            // use scenario1
            ret = isXEqual(scenario1, segment2, context);
        } else {
            // Each iterator is consumed here, so the arguments cannot be reused after this call.
            final boolean segmentMatches = isXEqual(segment1, segment2, context);
            final boolean scenarioMatches = isXEqual(scenario1, scenario2, context);
            if (segmentMatches && scenarioMatches) {
                ret = true;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    /**
     * For each dimension-domain relationship, adds the domain member when usable and then all of
     * its descendants in pre-order. Unusable members are left out but still traversed; duplicates
     * are not removed.
     */
    public static List getDimensionMemberQNames(final NameTable nameTable, final ExplicitDimensionItem d) {
        List res = new ArrayList();
        DimensionDomainRelationshipList ddrl = d.getDimensionDomainRelationships();
        for (int i = 0, size = ddrl.size(); i < size; ++i) {
            DimensionDomainRelationship ddr = ddrl.get(i);
            DomainMember dm = ddr.getDomainMember();
            if (ddr.isUsable()) {
                res.add(createQNameValue(nameTable, dm));
            }
            addMemberQNames(nameTable, dm.getChildren(), true, res);
        }
        return res;
    }

    public static List getDimensionMemberQNames(
        final NameTable nameTable,
        final ExplicitDimensionItem d,
        final DomainMember dm,
        final String axis) {

        List res = null;

        // Unknown or null axes give an empty list before the substring tests below run, so only
        // the five listed axes are handled.
        if (axis == null || navigationAxes.contains(axis) == false) {
            return new ArrayList(0);
        }

        res = new ArrayList();
        if (dm.isUsable()) {
            // "self", "child-or-self" and "descendant-or-self" contain "self" and add dm; "child"
            // and "descendant" do not.
            if (axis.indexOf("self") != -1) {
                res.add(createQNameValue(nameTable, dm));
            }
        }
        // "child-or-self" adds dm and its direct children; "descendant" adds the whole subtree
        // without dm; "self" adds dm only.
        if ("self".equals(axis) == false) {
            boolean recursive = (axis.indexOf("descendant") != -1);
            addMemberQNames(nameTable, dm.getChildren(), recursive, res);
        }
        return res;
    }

    /**
     * Appends usable members in pre-order and, when recursive, descends into each member's
     * children whether it was usable or not.
     */
    private static void addMemberQNames(final NameTable nameTable, DomainMemberList dml, final boolean recursive, List res) {
        for (int i = 0, size = dml.size(); i < size; ++i) {
            final DomainMember dm = dml.get(i);
            if (dm.isUsable()) {
                res.add(createQNameValue(nameTable, dm));
            }
            if (recursive) {
                addMemberQNames(nameTable, dm.getChildren(), recursive, res);
            }
        }
    }

    /**
     * Axes accepted by getDimensionMemberQNames; filled once by the static block at class
     * initialisation.
     */
    private final static Set navigationAxes = new HashSet();
    static {
        navigationAxes.add("self");
        navigationAxes.add("child-or-self");
        navigationAxes.add("descendant-or-self");
        navigationAxes.add("child");
        navigationAxes.add("descendant");
    }

    public static final String DIMENSION_DOMAIN_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/dimension-domain";
    /**
     * Relation used by isAtomicValueEquals, separate from valueEqualsRelation used by valueEquals.
     */
    public static final ValueRelationEquals valueRelationEquals = new ValueRelationEquals(false);

    /**
     * Lists member declarations of an explicit dimension starting at memberValue on the given
     * axis, with strict validation. Unknown or typed dimensions raise invalidDimensionQName, an
     * unknown member raises unrecognisedExplicitDimensionValueQName, and conflicting networks
     * raise ambiguousFilterMemberNetwork.
     */
    public static final ArrayList getDimensionMemberDeclList(
        final AtomicQNameValue dimensionValue,
        final AtomicQNameValue memberValue,
        final String linkRole,
        final String arcRole,
        final String axis,
        final TaxonomySet ts)
        throws XPathException {

        // check dimension
        ElementDecl dimension = XWandUtils.getElementDecl(
            ts,
            dimensionValue.getNamespace(),
            dimensionValue.getLocalPart());
        if (dimension == null) {
            throw createInvalidDimensionQNameException(dimensionValue);
        }
        // Any failure inside isTypedDimension is reported as invalidDimensionQName for the
        // dimension.
        try {
            if (isTypedDimension(ts, dimensionValue) == true) {
                throw createInvalidDimensionQNameException(dimensionValue);
            }
        } catch (XPathException e) {
            throw createInvalidDimensionQNameException(dimensionValue);
        }

        // check member
        ElementDecl member = XWandUtils.getElementDecl(
            ts,
            memberValue.getNamespace(),
            memberValue.getLocalPart());
        if (member == null) {
            throw createUnrecognisedExplicitDimensionValueQNameException(memberValue);
        }

        ArrayList res = new ArrayList();

        // check "self" axis
        if ("self".equals(axis) || "child-or-self".equals(axis) || "descendant-or-self".equals(axis)) {
            // The self axes need the member reachable from the dimension through dimension-domain
            // and domain-member arcs; the member is then the first entry of the result.
            boolean isDescendant = searchDimensionDomainFromDimension(dimension, member);
            if (isDescendant == false) {
                throw createUnrecognisedExplicitDimensionValueQNameException(memberValue);
            }
            res.add(member);
        }

        // Child links of four relation kinds are fetched with the caller's link role and arc role
        // so that one kind can be chosen for the walk.
        if ("child".equals(axis) || "child-or-self".equals(axis) || "descendant".equals(axis) || "descendant-or-self".equals(axis)) {
            short relOrder;
            final LinkModelList child_rel_desc = member.getChildRelationLinkModels(
                (short) 3,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole);
            final int size_desc = child_rel_desc.size();

            final LinkModelList child_rel_inc = member.getChildRelationLinkModels(
                (short) 1,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole);
            final int size_inc = child_rel_inc.size();

            final LinkModelList child_rel_eq = member.getChildRelationLinkModels(
                (short) 2,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole);
            final int size_eq = child_rel_eq.size();

            final LinkModelList child_rel_tuple = member.getChildRelationLinkModels(
                (short) 0,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole);
            final int size_tuple = child_rel_tuple.size();

            // Exactly one kind with children selects it: children only of kind 3 give relOrder 3
            // after a domain reachability check. A kind whose children repeat a destination is
            // ambiguous, as is any mix of kinds; no children at all returns after the domain
            // check.
            if (size_desc > 0 && size_inc == 0 && size_eq == 0 && size_tuple == 0) {
                // check whether member 'dimensionItem' is a descendant of dimension;
                boolean isDescendant = searchDimensionDomainFromDimension(dimension, member);
                if (isDescendant == false) {
                    throw createUnrecognisedExplicitDimensionValueQNameException(memberValue);
                }

                // check multiple definition
                if (hasDuplicateDestination(child_rel_desc) == true) {
                    throw createAmbiguousFilterMemberNetworkException(memberValue);
                }
                relOrder = 3;
            } else if (size_desc == 0 && size_inc > 0 && size_eq == 0 && size_tuple == 0) {
                // check multiple definition
                if (hasDuplicateDestination(child_rel_inc) == true) {
                    throw createAmbiguousFilterMemberNetworkException(memberValue);
                }
                relOrder = 1;
            } else if (size_desc == 0 && size_inc == 0 && size_eq > 0 && size_tuple == 0) {
                // check multiple definition
                if (hasDuplicateDestination(child_rel_eq) == true) {
                    throw createAmbiguousFilterMemberNetworkException(memberValue);
                }
                relOrder = 2;
            } else if (size_desc == 0 && size_inc == 0 && size_eq == 0 && size_tuple > 0) {
                // check multiple definition
                if (hasDuplicateDestination(child_rel_tuple) == true) {
                    throw createAmbiguousFilterMemberNetworkException(memberValue);
                }
                relOrder = 0;
            } else if (size_desc == 0 && size_inc == 0 && size_eq == 0 && size_tuple == 0) {

                // check whether member 'dimensionItem' is a descendant of dimension;
                boolean isDescendant = searchDimensionDomainFromDimension(dimension, member);
                if (isDescendant == false) {
                    throw createUnrecognisedExplicitDimensionValueQNameException(memberValue);
                }

                // With no children on any kind, the result holds the member for self axes and is
                // empty for child and descendant.
                return res;

            } else {
                throw createAmbiguousFilterMemberNetworkException(memberValue);
            }

            // collect descendant elements, recursively
            collectDescendantDecls(relOrder, dimension, member, linkRole, arcRole, axis, res);
        }

        return res;
    }

    /**
     * Variant of getDimensionMemberDeclList that returns the elements found instead of
     * throwing for unknown or ambiguous members.
     */
    public static final ArrayList getDimensionMemberDeclList_Errata(
        final AtomicQNameValue dimensionValue,
        final AtomicQNameValue memberValue,
        final String linkRole,
        final String arcRole,
        final String axis,
        final TaxonomySet ts)
        throws XPathException {

        // check dimension
        ElementDecl dimension = XWandUtils.getElementDecl(
            ts,
            dimensionValue.getNamespace(),
            dimensionValue.getLocalPart());
        // Same checks as getDimensionMemberDeclList for the dimension, but an unknown or
        // unreachable member gives the results so far instead of an exception, duplicate
        // destinations are not checked, and a mix of kinds collects all kinds in the order 3, 1,
        // 2, 0.
        if (dimension == null) {
            throw createInvalidDimensionQNameException(dimensionValue);
        }
        try {
            if (isTypedDimension(ts, dimensionValue) == true) {
                throw createInvalidDimensionQNameException(dimensionValue);
            }
        } catch (XPathException e) {
            throw createInvalidDimensionQNameException(dimensionValue);
        }

        // check member
        ElementDecl member = XWandUtils.getElementDecl(
            ts,
            memberValue.getNamespace(),
            memberValue.getLocalPart());
        if (member == null) {
            return new ArrayList();
        }

        ArrayList res = new ArrayList();

        // check "self" axis
        if ("self".equals(axis) || "child-or-self".equals(axis) || "descendant-or-self".equals(axis)) {
            // For self axes an unreachable member ends the search with the empty list.
            boolean isDescendant = searchDimensionDomainFromDimension(dimension, member);
            if (isDescendant == false) {
                return res;
            }
            res.add(member);
        }

        if ("child".equals(axis) || "child-or-self".equals(axis) || "descendant".equals(axis) || "descendant-or-self".equals(axis)) {
            final int size_desc = member.getChildRelationLinkModels(
                (short) 3,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole).size();

            final int size_inc = member.getChildRelationLinkModels(
                (short) 1,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole).size();

            final int size_eq = member.getChildRelationLinkModels(
                (short) 2,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole).size();

            final int size_tuple = member.getChildRelationLinkModels(
                (short) 0,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole).size();

            short relOrder;
            // Only the kind 3 case checks domain reachability here; kinds 1, 2 and 0 are walked
            // without it.
            if (size_desc > 0 && size_inc == 0 && size_eq == 0 && size_tuple == 0) {
                // check whether member 'dimensionItem' is a descendant of dimension;
                boolean isDescendant = searchDimensionDomainFromDimension(dimension, member);
                if (isDescendant == false) {
                    return res;
                }
                relOrder = 3;
            } else if (size_desc == 0 && size_inc > 0 && size_eq == 0 && size_tuple == 0) {
                relOrder = 1;
            } else if (size_desc == 0 && size_inc == 0 && size_eq > 0 && size_tuple == 0) {
                relOrder = 2;
            } else if (size_desc == 0 && size_inc == 0 && size_eq == 0 && size_tuple > 0) {
                relOrder = 0;
            } else if (size_desc == 0 && size_inc == 0 && size_eq == 0 && size_tuple == 0) {
                return res;
            } else {
                // select all relations
                if (size_desc > 0) {
                    // Each kind gets its own walk with a fresh visited list, while res is shared
                    // and skips declarations already added.
                    collectDescendantDecls((short) 3, dimension, member, linkRole, arcRole, axis, res);
                }
                if (size_inc > 0) {
                    collectDescendantDecls((short) 1, dimension, member, linkRole, arcRole, axis, res);
                }
                if (size_eq > 0) {
                    collectDescendantDecls((short) 2, dimension, member, linkRole, arcRole, axis, res);
                }
                if (size_tuple > 0) {
                    collectDescendantDecls((short) 0, dimension, member, linkRole, arcRole, axis, res);
                }
                return res;
            }

            // collect descendant elements, recursively
            collectDescendantDecls(relOrder, dimension, member, linkRole, arcRole, axis, res);
        }

        return res;
    }

    /**
     * Detects an element declaration reached twice among the destinations of one link model list;
     * non-element anchors are ignored. Used to reject ambiguous member networks.
     */
    private static final boolean hasDuplicateDestination(final LinkModelList m) {
        final List l = new ArrayList();
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();
            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl decl = (ElementDecl) a;
            if (l.contains(decl)) {
                return true;
            }
            l.add(decl);
        }
        return false;
    }

    private static final void collectDescendantDecls(
        final short relOrder,
        final ElementDecl dimension,
        final ElementDecl member,
        final String linkRole,
        final String arcRole,
        final String axis,
        final ArrayList res) {

        // The start member counts as visited so that a link back to it is not walked again.
        final ArrayList visited = new ArrayList();
        visited.add(member);

        collectDescendantDeclsRecursive(relOrder, dimension, member, linkRole, arcRole, axis, res, visited);
    }

    /**
     * Adds each child destination once to res; for descendant axes, recurses into children not yet
     * visited, so cycles end. For child axes only direct children are added.
     */
    private static final void collectDescendantDeclsRecursive(
        final short relOrder,
        final ElementDecl dimension,
        final ElementDecl member,
        final String linkRole,
        final String arcRole,
        final String axis,
        final ArrayList res,
        final ArrayList visited) {

        final LinkModelList children = member.getChildRelationLinkModels(
            relOrder,
            RelationLink.FILTER_RESOLVING_AND_ORDERING,
            linkRole,
            arcRole);
        for (int i = 0, size = children.size(); i < size; ++i) {
            Anchor a = ((LinkModel) children.get(i)).getLinkInformation().getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl childMember = (ElementDecl) a;
            // A member reached through several paths is listed once, in the order it was first
            // found.
            if (!res.contains(childMember)) {
                res.add(childMember);
            }
            if (("descendant".equals(axis) || "descendant-or-self".equals(axis)) && visited.contains(childMember) == false) {
                visited.add(childMember);
                collectDescendantDeclsRecursive(relOrder, dimension, childMember, linkRole, arcRole, axis, res, visited);
            }
        }
    }

    /**
     * True when member is a domain of the dimension or reachable from one through domain-member
     * arcs. One visited list is shared by all domains, so a member already searched under one
     * domain is not searched again.
     */
    public static final boolean searchDimensionDomainFromDimension(final ElementDecl dimension, final ElementDecl member) {
        LinkModelList m = dimension.getChildRelationLinkModels(
            (short) 3,
            RelationLink.FILTER_RESOLVING_AND_ORDERING,
            null,
            XBRLFunctionUtils.DIMENSION_DOMAIN_RELATIONSHIP_ARCROLE);
        // visited members are shared across all domains
        ArrayList visitedNodes = new ArrayList();
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            if (isReachableFromDomain(
                (ElementDecl) a,
                member,
                visitedNodes) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * A domain equal to member matches at once; otherwise each unvisited domain-member child is
     * tested, recorded as visited and searched depth-first.
     */
    private static final boolean isReachableFromDomain(final ElementDecl domain, final ElementDecl member, ArrayList visitedNodes) {
        if (domain == member) {
            return true;
        }

        LinkModelList m = domain.getChildRelationLinkModels(
            (short) 3,
            RelationLink.FILTER_RESOLVING_AND_ORDERING,
            null,
            "http://xbrl.org/int/dim/arcrole/domain-member");
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl memberDecl = (ElementDecl) a;
            if (visitedNodes.contains(memberDecl)) {
                continue;
            }
            if (memberDecl == member) {
                return true;
            }
            visitedNodes.add(memberDecl);
            if (isReachableFromMember(memberDecl, member, visitedNodes) == true ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search over domain-member children of src; the shared visited list stops repeats
     * and cycles, and the first match ends the search with true.
     */
    private static final boolean isReachableFromMember(final ElementDecl src, final ElementDecl dest, ArrayList visitedNodes){
        LinkModelList m = src.getChildRelationLinkModels(
            (short) 3,
            RelationLink.FILTER_RESOLVING_AND_ORDERING,
            null,
            "http://xbrl.org/int/dim/arcrole/domain-member");
        for (int i = 0, size = m.size(); i < size; ++i) {
            LinkModel lm = (LinkModel) m.get(i);
            LinkInformation info = lm.getLinkInformation();

            Anchor a = info.getDestLocator().getReferencedAnchor();
            if (a == null || a.getAnchorType() != 1) {
                continue;
            }
            ElementDecl memberDecl = (ElementDecl) a;
            if (visitedNodes.contains(memberDecl)) {
                continue;
            }
            if (memberDecl == dest) {
                return true;
            }
            visitedNodes.add(memberDecl);
            if (isReachableFromMember(memberDecl, dest, visitedNodes) == true ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Correspondence over sequences, like isXEqual but skipping nodes with type code 5 or 4 on
     * either side, and comparing atomic values with isAtomicValueEquals.
     */
    public static final boolean isNodesCorrespond(ItemIterator s1, ItemIterator s2, ExprContext context)
        throws XPathException {
        Item n1 = s1.next();
        Item n2 = s2.next();
        while (n1 != null && n2 != null) {
            boolean n1IsNode = n1.isNode();
            boolean n2IsNode = n2.isNode();

            // ignore comment and processing-instruction node
            if (n1IsNode
                && (((Node) n1).getType() == 5 ||
                    ((Node) n1).getType() == 4)) {
                n1 = s1.next();
                continue;
            } else if (
                n2IsNode
                    && (((Node) n2).getType() == 5 ||
                        ((Node) n2).getType() == 4)) {
                n2 = s2.next();
                continue;
            }
            // compare
            if (n1IsNode != n2IsNode) {
                return false;
            }
            if (n1IsNode) {
                if (isNodesCorrespond((Node) n1, (Node) n2, context) == false) {
                    return false;
                }
            } else {
                if (isAtomicValueEquals((AtomicValue) n1, (AtomicValue) n2, context)
                    == false) {
                    return false;
                }
            }
            n1 = s1.next();
            n2 = s2.next();
        }
        return (n1 == null && n2 == null);
    }

    /**
     * Structural correspondence of two nodes following the same steps as isXEqual(Node), except
     * that attributes are ordered with NodeNameComparator.sortByName and type 4 nodes fall through
     * to false.
     */
    public static final boolean isNodesCorrespond(Node node1, Node node2, ExprContext context)
        throws XPathException {
        int type1 = node1.getType();
        if (type1 != node2.getType()) {
            return false;
        }

        switch (type1) {
        case 0:
            if (nameEquals(node1.getName(), node2.getName(), context) == false) {
                return false;
            }
            // Both attribute sequences use the same sortByName call, so they are compared in the
            // order it yields.
            ItemIterator a1 = NodeNameComparator.sortByName(node1.getAttributes());
            ItemIterator a2 = NodeNameComparator.sortByName(node2.getAttributes());
            if (isNodesCorrespond(a1, a2, context) == false) {
                return false;
            }

            SchemaCorpus corpus1 = node1.getSchemaCorpus();
            SchemaCorpus corpus2 = node2.getSchemaCorpus();
            int schemaNode1 = node1.getSchemaTypeNode();
            int schemaNode2 = node2.getSchemaTypeNode();

            // exactly one of the nodes has a schema type
            if ((schemaNode1 == -1 || schemaNode2 == -1)
                && schemaNode1 != schemaNode2) {
                return false;
            }

            // Content classes are derived as in isXEqual: only schema type code 258 consults the
            // corpus, anything else counts as class 1.
            if (schemaNode1 != -1) {
                int contentType1 = 1;
                if (corpus1.getNodeType(schemaNode1) == 258) {
                    contentType1 = corpus1.getContentClassOfComplexType(schemaNode1);
                }
                int contentType2 = 1;
                if (corpus2.getNodeType(schemaNode2) == 258) {
                    contentType2 = corpus2.getContentClassOfComplexType(schemaNode2);
                }

                if (contentType1 != contentType2) {
                    return false;
                }

                switch (contentType1) {
                case 3:
                    // compare child elements
                    return isNodesCorrespond(
                        new ElemIterator(node1.getChildren(), false),
                        new ElemIterator(node2.getChildren(), false),
                        context);
                case 1:
                    // compare typed value
                    return isNodesCorrespond(
                        node1.getTypedValue(),
                        node2.getTypedValue(),
                        context);
                case 0:
                    return true; // ignore child
                case 2:
                    return isNodesCorrespond(
                        new ElemIterator(node1.getChildren(), true),
                        new ElemIterator(node2.getChildren(), true),
                        context);
                default:
                    return false;
                }
            } else {
                return isNodesCorrespond(
                    new ElemIterator(node1.getChildren(), true),
                    new ElemIterator(node2.getChildren(), true),
                    context);
            }
        case 2:
            if (nameEquals(node1.getName(), node2.getName(), context) == false) {
                return false;
            }
            // compare typed value
            return isNodesCorrespond(
                node1.getTypedValue(),
                node2.getTypedValue(),
                context);
        case 1:
            // compare string value
            return node1.getStringValue().equals(node2.getStringValue());

        case 3:
            return isNodesCorrespond(
                new ElemIterator(node1.getChildren(), true),
                new ElemIterator(node2.getChildren(), true),
                context);
        }
        return false;
    }

    /**
     * Same casting and failure handling as valueEquals, but relates values through
     * valueRelationEquals instead of valueEqualsRelation.
     */
    public static final boolean isAtomicValueEquals(AtomicValue v1, AtomicValue v2, ExprContext context)
        throws XPathException {
        // untyped atomic values are compared as strings
        if (v1.getXPathPrimTypeId() == -1) {
            v1 = v1.cast(VanillaSchema.STRING_TYPE, VanillaSchema.getSchemaCorpus());
        }
        if (v2.getXPathPrimTypeId() == -1) {
            v2 = v2.cast(VanillaSchema.STRING_TYPE, VanillaSchema.getSchemaCorpus());
        }

        try {
            AtomicBooleanValue z = valueRelationEquals.relate(v1, v2, context);
            if (z == null) {
                return false; // Returns false if AtomicValue can not compare.
            } else {
                return z.booleanValue();
            }
        } catch (XPathException e) {
            return false;
        }
    }

    /**
     * Each XQT factory wraps its item in a SingleItemIterator and passes the same numeric code and
     * XPTY0004 together with its own name; the result is returned, so callers write throw on it.
     */
    public static XPathException createXQTNotXBRLItemException(Item node) throws XPathException {
        // XQTNotXBRLItem
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLItem",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLTupleException(Item node) throws XPathException {
        // XQTNotXBRLTuple
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLTuple",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLContextException(Item node) throws XPathException {
        // XQTNotXBRLContext
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLContext",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLUnitException(Item node) throws XPathException {
        // XQTNotXBRLUnit
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLUnit",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotDateUnionException(Item node) throws XPathException {
        // XQTNotDateUnion
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotDateUnion",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLEntityException(Item node) throws XPathException {
        // XQTNotXBRLEntity
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLEntity",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLPeriodException(Item node) throws XPathException {
        // XQTNotXBRLPeriod
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLPeriod",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLIdentifierException(Item node) throws XPathException {
        // XQTNotXBRLIdentifier
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLIdentifier",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLRootException(Item node) throws XPathException {
        // XQTNotXBRLRoot
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLRoot",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLFactException(Item node) throws XPathException {
        // XQTNotXBRLFact
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLFact",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createXQTNotXBRLMeasureException(Item node) throws XPathException {
        // XQTNotXBRLMeasure
        return XFIXPathDataException.createXQTException(
            69633,
            "XPTY0004",
            "XQTNotXBRLMeasure",
            new SingleItemIterator(node),
            null);
    }

    /**
     * The XFI factories below pass one numeric code and error name each, with the offending item
     * as the only payload.
     */
    public static XPathException createNodeIsNotXBRLItemException(Item node) throws XPathException {
        // NodeIsNotXBRLItem
        return XFIXPathDataException.createXFIException(
            65537,
            "NodeIsNotXbrlItem",
            new SingleItemIterator(node), null);
    }

    public static XPathException createPeriodIsForeverException(Item node) throws XPathException {
        // PeriodIsForever
        return XFIXPathDataException.createXFIException(
            65553,
            "PeriodIsForever",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createPeriodIsNotInstantException(Item node) throws XPathException {
        // PeriodIsNotInstant
        return XFIXPathDataException.createXFIException(
            65554,
            "PeriodIsNotInstant",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createItemIsNotNumericItemException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65569,
            "ItemIsNotNumeric",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidDimensionForFactException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65617,
            "invalidDimensionForFact",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidExplicitDimensionQNameException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65619,
            "invalidExplicitDimensionQName",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidTypedDimensionQNameException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65620,
            "invalidTypedDimensionQName",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidConceptQNameException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65585,
            "invalidConceptQName",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createElementIsNotXBRLConceptException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65570,
            "ElementIsNotXbrlConcept",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidDimensionQNameException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65601,
            "invalidDimensionQName",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createUnrecognisedExplicitDimensionValueQNameException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65621,
            "unrecognisedExplicitDimensionValueQName",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createContextItemNotDimensionalInstanceException(Item node) throws XPathException {
        return XFIXPathDataException.createFJException(
            131073,
            "contextItemNotDimensionalInstance",
            new SingleItemIterator(node),
            null);
    }

    /** create ambiguousFilterMemberNetwork exception. */
    public static XPathException createAmbiguousFilterMemberNetworkException(Item node) throws XPathException {
        // Raised by getDimensionMemberDeclList when a member's child links repeat a destination or
        // mix relation kinds.
        return XFIXPathDataException.createXFIException(
            65622,
            "ambiguousFilterMemberNetwork",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidPictureSyntaxException(Item node) throws XPathException {
        return XFIXPathDataException.createXFIException(
            65623,
            "invalidPictureSyntax",
            new SingleItemIterator(node),
            null);
    }

    public static XPathException createInvalidFunctionUseException(Item node) throws XPathException {
        return XFFXPathDataException.createXFFException(
            69633,
            "invalidFunctionUse",
            new SingleItemIterator(node),
            null);
    }

    /**
     * Local names of the standard link and arc elements; only the link names are read here, to
     * choose which relation kinds conceptRelationshipsFunction walks.
     */
    public static String PRESENTATION_LINK_LOCALNAME = "presentationLink";
    public static String DEFINITION_LINK_LOCALNAME = "definitionLink";
    public static String CALCURATION_LINK_LOCALNAME = "calculationLink";
    public static String PRESENTATION_ARC_LOCALNAME = "presentationArc";
    public static String DEFINITION_ARC_LOCALNAME = "definitionArc";
    public static String CALCURATION_ARC_LOCALNAME = "calculationArc";

    /**
     * Create invalidRelationType exception.
     */
    public static XPathException createInvalidRelationTypeException(Item node) throws XPathException {
        // Raised through the same factory as contextItemNotDimensionalInstance, with its own code
        // and name.
        return XFIXPathDataException.createFJException(
            131074,
            "invalidRelationType",
            new SingleItemIterator(node),
            null);
    }

    /**
     * Collects relation link models for a concept on one axis. A null or empty link role becomes
     * the standard link role. With no link name, all four relation kinds are walked; a
     * presentation, definition or calculation link name selects kind 1, 3 or 2, and any other name
     * kind 0.
     */
    public static ArrayList conceptRelationshipsFunction(
        TaxonomySet ts,
        ElementDecl elementSource,
        String linkRole,
        String arcRole,
        String axis,
        int generations,
        QName relationshipLinkname,
        QName relationshipArcname) {

        if (linkRole == null || "".equals(linkRole)) {
            linkRole = "http://www.xbrl.org/2003/role/link";
        }

        boolean p_target = true;
        boolean d_target = true;
        boolean c_target = true;
        boolean t_target = true;

        if (relationshipLinkname != null) {
            if ("http://www.xbrl.org/2003/linkbase".equals(relationshipLinkname.getNamespaceURI())
                && XBRLFunctionUtils.PRESENTATION_LINK_LOCALNAME.equals(relationshipLinkname.getLocalName())) {
                p_target = true;
                d_target = false;
                c_target = false;
                t_target = false;
            } else if ("http://www.xbrl.org/2003/linkbase".equals(relationshipLinkname.getNamespaceURI())
                && XBRLFunctionUtils.DEFINITION_LINK_LOCALNAME.equals(relationshipLinkname.getLocalName())) {
                p_target = false;
                d_target = true;
                c_target = false;
                t_target = false;
            } else if ("http://www.xbrl.org/2003/linkbase".equals(relationshipLinkname.getNamespaceURI())
                && XBRLFunctionUtils.CALCURATION_LINK_LOCALNAME.equals(relationshipLinkname.getLocalName())) {
                p_target = false;
                d_target = false;
                c_target = true;
                t_target = false;
            } else {
                p_target = false;
                d_target = false;
                c_target = false;
                t_target = true;
            }
        }

        // p_target, d_target, c_target, t_target
        ArrayList res = new ArrayList();
        // Results of the selected kinds are appended to one list in the order 1, 3, 2, 0.
        if (p_target) {
            appendRelationLinksWithAxis(
                ts,
                axis,
                generations,
                elementSource,
                (short) 1,
                linkRole,
                arcRole,
                res,
                relationshipLinkname,
                relationshipArcname);

        }
        if (d_target) {
            appendRelationLinksWithAxis(
                ts,
                axis,
                generations,
                elementSource,
                (short) 3,
                linkRole,
                arcRole,
                res,
                relationshipLinkname,
                relationshipArcname);
        }
        if (c_target) {
            appendRelationLinksWithAxis(
                ts,
                axis,
                generations,
                elementSource,
                (short) 2,
                linkRole,
                arcRole,
                res,
                relationshipLinkname,
                relationshipArcname);
        }
        if (t_target) {
            appendRelationLinksWithAxis(
                ts,
                axis,
                generations,
                elementSource,
                (short) 0,
                linkRole,
                arcRole,
                res,
                relationshipLinkname,
                relationshipArcname);
        }

        return res;
    }

    /**
     * Axes accepted by appendRelationLinksWithAxis; any other axis adds nothing to the list.
     */
    private static final Set linkSearchAxes = new HashSet();
    public static final String SEARCH_LINK_AXIS_DESCENDANT = "descendant";
    public static final String SEARCH_LINK_AXIS_CHILD = "child";
    public static final String SEARCH_LINK_AXIS_ANCESTOR = "ancestor";
    public static final String SEARCH_LINK_AXIS_PARENT = "parent";
    public static final String SEARCH_LINK_AXIS_SIBLING = "sibling";
    public static final String SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT = "sibling-or-descendant";
    static {
        linkSearchAxes.add(SEARCH_LINK_AXIS_DESCENDANT);
        linkSearchAxes.add(SEARCH_LINK_AXIS_CHILD);
        linkSearchAxes.add(SEARCH_LINK_AXIS_ANCESTOR);
        linkSearchAxes.add(SEARCH_LINK_AXIS_PARENT);
        linkSearchAxes.add(SEARCH_LINK_AXIS_SIBLING);
        linkSearchAxes.add(SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT);
    }

    public static void appendRelationLinksWithAxis(
        TaxonomySet ts,
        String axis,
        int generations,
        ElementDecl elementSource,
        short relOrder,
        String linkRole,
        String arcRole,
        List l,
        QName relationshipLinkname,
        QName relationshipArcname) {

        if (axis == null || linkSearchAxes.contains(axis) == false) {
            return;
        }
        // Sibling axes collect the children of each parent of the source, then remove the link
        // from that parent to the source itself, so the source is not listed as its own sibling.
        if ((SEARCH_LINK_AXIS_SIBLING.equals(axis)
            || SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT.equals(axis))
            && elementSource != null) {
            // find sibling
            LinkModelList lml = elementSource.getParentRelationLinkModels(relOrder,
                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                linkRole,
                arcRole);

            // for each parent, get LinkModelList
            for (int i = 0, size = lml.size(); i < size; ++i) {
                LinkModel lm = (LinkModel) lml.get(i);
                LinkInformation info = lm.getLinkInformation();
                Anchor a = info.getSrcLocator().getReferencedAnchor();
                // Depth 1 with maximum 1 collects only the parent's direct children.
                collectRelationLinks(
                    false, // parent to child
                    1, // current depth
                    1, // maximum depth is 1 because this is sibling.
                    (ElementDecl) a,
                    relOrder,
                    linkRole,
                    arcRole,
                    l,
                    relationshipLinkname,
                    relationshipArcname);
                // remove lm that was appended on 'sibling'.
                l.remove(lm);
            }
        }

        // tree walking
        boolean getParent = false;
        // Parent and child axes are limited to one generation; parent and ancestor walk from
        // children to parents.
        if (SEARCH_LINK_AXIS_PARENT.equals(axis) || SEARCH_LINK_AXIS_CHILD.equals(axis)) {
            generations = 1;
        }
        if (SEARCH_LINK_AXIS_PARENT.equals(axis) || SEARCH_LINK_AXIS_ANCESTOR.equals(axis)) {
            getParent = true;
        }
        // Zero generations means no limit; collectRelationLinks then also skips links already in
        // the list, which stops cycles.
        if (generations == 0) {
            generations = Integer.MAX_VALUE;
        }
        // A plain sibling axis stops after the sibling step; sibling-or-descendant also walks down
        // from the source.
        if (SEARCH_LINK_AXIS_SIBLING.equals(axis) == false) {
            if (elementSource != null) {
                collectRelationLinks(
                    getParent,
                    1, // current depth
                    generations,
                    elementSource,
                    relOrder,
                    linkRole,
                    arcRole,
                    l,
                    relationshipLinkname,
                    relationshipArcname);
            } else {
                // collect root-root link
                LinkList rootLinks = ts.getRootRelationLinks(
                    relOrder,
                    linkRole,
                    arcRole);
                // Without a source, each root relation link whose anchor is an element declaration
                // starts its own walk.
                for (int i = 0, size = rootLinks.size(); i < size; ++i) {
                    RelationLink rl = (RelationLink) rootLinks.get(i);
                    Anchor a = rl.getAnchor();
                    if (!(a instanceof ElementDecl)) {
                        continue;
                    }
                    collectRelationLinks(
                        getParent,
                        1, // current depth
                        generations,
                        (ElementDecl) a,
                        relOrder,
                        linkRole,
                        arcRole,
                        l,
                        relationshipLinkname,
                        relationshipArcname);
                }
            }
        }
    }

    /**
     * Depth-first collection of link models, up or down according to getParent, adding each link
     * before recursing into its far end and stopping beyond maxLevel.
     */
    private static void collectRelationLinks(
        boolean getParent,
        int currentLevel,
        int maxLevel,
        ElementDecl elementSource,
        short linkType,
        String linkRole,
        String arcRole,
        List l,
        QName relationshipLinkname,
        QName relationshipArcname) {

        // The recursion stops once currentLevel exceeds maxLevel; with maxLevel 1 only the first
        // level is added.
        if (maxLevel < currentLevel) {
            return;
        }
        LinkModelList lml = null;
        if (elementSource != null) {
            if (getParent) {
                lml = elementSource.getParentRelationLinkModels(
                    linkType,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING,
                    linkRole,
                    arcRole);
            } else {
                lml = elementSource.getChildRelationLinkModels(
                    linkType,
                    RelationLink.FILTER_RESOLVING_AND_ORDERING,
                    linkRole,
                    arcRole);
            }
            for (int i = 0, size = lml.size(); i < size; ++i) {
                LinkModel lm = (LinkModel) lml.get(i);
                // A link already in the list is skipped only on unlimited walks; with a finite
                // depth, repeats are allowed and the depth bound ends the recursion.
                if (l.contains(lm) && (maxLevel == Integer.MAX_VALUE)) {
                    // break cycle on unlimited depth
                    continue;
                }
                LinkInformation info = lm.getLinkInformation();
                // A link-name filter only rejects links whose owner is a UserXLinkDecl; other
                // owners pass it.
                if (relationshipLinkname != null && info.getOwnerXLinkDecl() instanceof UserXLinkDecl) {
                    UserXLinkDecl xlinkDecl = (UserXLinkDecl) info.getOwnerXLinkDecl();
                    if (relationshipLinkname.getNamespaceURI().equals(xlinkDecl.getNamespaceURI()) == false
                        || relationshipLinkname.getLocalName().equals(xlinkDecl.getLocalName()) == false) {
                        continue;
                    }
                }
                // The arc-name filter compares namespace and local name of the arc element.
                if (relationshipArcname != null) {
                    ArcImpl arc = (ArcImpl) info.getArc();
                    if (relationshipArcname.getNamespaceURI().equals(arc.getNamespaceURI()) == false
                        || relationshipArcname.getLocalName().equals(arc.getLocalName()) == false) {
                        continue;
                    }
                }
                // Arcs with an unresolved source or destination are left out, so every added link
                // has both ends.
                if (info.getSrcLocator().getReferencedAnchor() == null) {
                    // unresolved arc
                    continue;
                }
                if (info.getDestLocator().getReferencedAnchor() == null) {
                    // unresolved arc
                    continue;
                }

                l.add(lm);
                ElementDecl nextSearchDecl = null;
                if (getParent) {
                    nextSearchDecl = (ElementDecl) info.getSrcLocator().getReferencedAnchor();
                } else {
                    nextSearchDecl = (ElementDecl) info.getDestLocator().getReferencedAnchor();
                }
                collectRelationLinks(
                    getParent,
                    currentLevel + 1,
                    maxLevel,
                    nextSearchDecl,
                    linkType,
                    linkRole,
                    arcRole,
                    l,
                    relationshipLinkname,
                    relationshipArcname);
            }
        }
    }

    /**
     * Turns the value of the user attribute named by key into XPath items. The attribute's schema
     * type comes from the taxonomy set's corpus; a valid value becomes typed atomic values, an
     * invalid one or one of unknown type becomes xs:string, and a missing attribute gives an empty
     * sequence.
     */
    public static ItemIterator createUserAttrValueToXPathItem(NameFactory factory, XBRLDocument doc, AtomicQNameValue key, UserAttrList ual) {
        TaxonomySet ts = null;
        switch (doc.getDocumentType()) {
        case 1:
            ts = ((Instance) doc).getTaxonomySet();
            break;
        case 2:
            ts = ((XMLSchema) doc).getOwnerTaxonomySet();
            break;
        case 3:
            ts = ((Linkbase) doc).getOwnerTaxonomySet();
            break;
        default:
            // unreachable
        }
        SchemaCorpus corpus = ((TaxonomySetImpl) ts).getSchemaCorpus();

        // compare QName
        String v = ual.getValue(key.getNamespace(), key.getLocalPart());
        if (v != null) {
            // value found
            int ns = -1;
            // search the schema namespace of the attribute
            for (int i = 0, count = corpus.getSchemaCount(); i
                < count; ++i) {
                // Every schema whose target namespace equals the key's namespace (or both null)
                // sets ns, so the last such schema decides.
                int participant = corpus.getSchema(i);
                String participantNamespace =
                    corpus.getTargetNamespaceOfSchema(i);

                if (key.getNamespace() != participantNamespace
                    && (key.getNamespace() == null
                        || !key.getNamespace().equals(participantNamespace))) {
                    continue;
                }

                ns =
                    corpus.getNamespaceOfSchema(
                        participant,
                        participantNamespace);
            }
            if (ns != -1) {
                int ti = corpus.getTypeOfAttr(
                    corpus.getAttrOfNamespace(
                        ns,
                        key.getLocalPart()));
                if (ti != -1) {
                    // validate by one-shot
                    SimpleTypeValidator validator =
                        corpus.getSimpleTypeValidator();
                    SimpleTypeValidationInfo validInfo =
                        new SimpleTypeValidationInfo();
                    try {
                        // A value rejected by the attribute's type is returned as a plain string
                        // instead of raising an error.
                        validator.validate(v, ti, validInfo);
                    } catch (SchemaValidatorException e) {
                        // just create xs:string
                        return new SingleItemIterator(AtomicStringValue
                            .stringValueOf(v));
                    }
                    TypedValue typedValue = validInfo.getTypedValue();
                    // List types give one atomic value per list entry, each passed through
                    // fixAtomicValue.
                    if (typedValue.isList()) {
                        ListTypedValue tv = (ListTypedValue) typedValue;
                        AtomicValue[] resultValues =
                            new AtomicValue[tv.getAtomicValueCount()];
                        for (int i = 0,
                            count = tv.getAtomicValueCount();
                            i < count;
                            ++i) {
                            resultValues[i] =
                                fixAtomicValue(
                                    factory,
                                    doc,
                                    AtomicValue.valueOf(tv.getAtomicValue(i)));
                        }
                        return new ArrayItemIterator(resultValues);
                    } else {
                        AtomicValue fixedValue =
                            fixAtomicValue(
                                factory,
                                doc,
                                AtomicValue.valueOf((AtomicTypedValue) typedValue));
                        return new SingleItemIterator(fixedValue);
                    }
                }
            }
            // unknown type, just create xs:string
            return new SingleItemIterator(AtomicStringValue.stringValueOf(v));
        }
        // value not found -> return empty sequence.
        return NullItemIterator.getInstance();
    }

    /**
     * QName values are rebuilt with the namespace the document binds to their prefix, with no
     * prefix looked up as ""; every other atomic value is returned unchanged.
     */
    public static AtomicValue fixAtomicValue(NameFactory factory, XBRLDocument doc, AtomicValue value) {
        // rebuild QName
        if (!(value instanceof AtomicQNameValue)) {
            return value;
        }
        AtomicQNameValue qvalue = (AtomicQNameValue) value;
        String prefix = qvalue.getPrefix();
        if (prefix == null) {
            prefix = "";
        }
        String namespaceURI = doc.getNamespaceURI(prefix);
        Name name = factory.createName(qvalue.getName().getQName(), namespaceURI);
        return new AtomicQNameValue(name);
    }

    /**
     * Unlike getInstance, takes the holder node itself rather than walking up to the document
     * root.
     */
    public static Instance convertToXWandInstance(Node dataModel) throws XPathException {
        if (!(dataModel instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLRootException(dataModel);
        }
        Object xwandNode = ((XWandDataModelHolder) dataModel).getXWandDataModel();
        if ((xwandNode instanceof Instance)) {
            return (Instance) xwandNode;
        } else {
            throw createXQTNotXBRLRootException(dataModel);
        }
    }

    //-------------------------- FUNCTION UTILS ----------//

    public static final boolean isXEqual10(ItemIterator s1, ItemIterator s2, ExprContext context)
        throws XPathException {
        // XBRL 1.0 style equality: nodes are atomized and compared again recursively, atomics with
        // valueEquals10. Unlike isXEqual, no node types are skipped and both sequences must have
        // equal length.
        Item n1 = s1.next();
        Item n2 = s2.next();
        while (n1 != null && n2 != null) {
            boolean n1IsNode = n1.isNode();
            if (n1IsNode != n2.isNode()) {
                return false;
            }
            if (n1IsNode) {
                if (isXEqual10(
                    atomizeNode((Node) n1),
                    atomizeNode((Node) n2),
                    context)
                    == false) {
                    return false;
                }
            } else {
                if (valueEquals10(
                    (AtomicValue) n1,
                    (AtomicValue) n2,
                    context)
                    == false) {
                    return false;
                }
            }
            n1 = s1.next();
            n2 = s2.next();
        }
        return (n1 == null && n2 == null);
    }

    /**
     * Atomizes a node: type code 2 and type code 0 elements with class 1 content give their typed
     * value; every other case gives the string value as xs:string.
     */
    private static ItemIterator atomizeNode(Node n) throws XPathException {
        byte type = n.getType();
        if (type == 3) {
            return AtomicStringValue
                .stringValueOf(n.getStringValue())
                .toItemIterator();
        } else if (type == 0) {
            SchemaCorpus corpus = n.getSchemaCorpus();
            int typeNode = n.getSchemaTypeNode();
            // As in isXEqual, only schema type code 258 consults the content class; other typed
            // elements count as class 1.
            if (typeNode != -1) {
                int contentType = 1;
                if (corpus.getNodeType(typeNode) == 258) {
                    contentType = corpus.getContentClassOfComplexType(typeNode);
                }
                if (contentType == 1) {
                    return n.getTypedValue();
                } else {
                    return AtomicStringValue
                        .stringValueOf(n.getStringValue())
                        .toItemIterator();
                }
            } else {
                return AtomicStringValue
                    .stringValueOf(n.getStringValue())
                    .toItemIterator();
            }
        } else if (type == 2) {
            return n.getTypedValue();
        } else if (type == 4) {
            return AtomicStringValue
                .stringValueOf(n.getStringValue())
                .toItemIterator();
        } else if (type == 5) {
            return AtomicStringValue
                .stringValueOf(n.getStringValue())
                .toItemIterator();
        } else if (type == 1) {
            return AtomicStringValue
                .stringValueOf(n.getStringValue())
                .toItemIterator();
        } else {
            return AtomicStringValue
                .stringValueOf(n.getStringValue())
                .toItemIterator();
        }
    }

    /**
     * Untyped values are cast to string first. If either side has id 3, non-boolean sides go
     * through effectiveValueOf; if either has id 4, 5 or 6, sides without id 6 are converted with
     * toNumber; otherwise string values are compared directly.
     */
    public static final boolean valueEquals10(AtomicValue v1, AtomicValue v2, ExprContext context) {
        int v1id = v1.getXPathPrimTypeId();
        int v2id = v2.getXPathPrimTypeId();
        AtomicValue a = v1;
        AtomicValue b = v2;
        Object a1 = v1;
        Object b1 = v2;
        try {
            if (v1id == -1) {
                a =
                    v1.cast(
                        VanillaSchema.STRING_TYPE,
                        VanillaSchema.getSchemaCorpus());
            }
            if (v2id == -1) {
                b =
                    v2.cast(
                        VanillaSchema.STRING_TYPE,
                        VanillaSchema.getSchemaCorpus());
            }

            if (v1id == 3 || v2id == 3) {
                // compare as boolean
                if (v1id != 3) {
                    a1 =
                        AtomicBooleanValue.effectiveValueOf(
                            a.toItemIterator());
                }
                if (v2id != 3) {
                    b1 =
                        AtomicBooleanValue.effectiveValueOf(
                            b.toItemIterator());
                }
            } else if (
                v1id == 4
                    || v1id == 5
                    || v1id == 6
                    || v2id == 4
                    || v2id == 5
                    || v2id == 6) {
                // compare as number
                if (v1id != 6) {
                    // Example: an untyped "1.0" against a value with id 4 becomes the string "1.0"
                    // and is then converted by toNumber before the relation compares them.
                    a1 = a.toNumber();
                }
                if (v2id != 6) {
                    b1 = b.toNumber();
                }
            } else {
                // Without a boolean or numeric side, lexical equality decides, so "1" and "01" as
                // strings differ.
                return a.getStringValue().equals(b.getStringValue());
            }
            // A relation that returns null or throws gives false, as in valueEquals.
            AtomicBooleanValue z = valueEqualsRelation.relate((AtomicValue) a1, (AtomicValue) b1, context);
            if (z == null) {
                return false;
            }
            return z.booleanValue();
        } catch (XPathException e) {
            return false;
        }
    }

}
