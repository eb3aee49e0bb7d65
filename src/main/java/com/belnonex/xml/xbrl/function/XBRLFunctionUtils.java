package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.instance.ContextSubElement;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementList;
import com.belnonex.xml.xbrl.dimension.instance.ContextSubElementType;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.ContextElementType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.taxonomy.impl.DomainMemberListImpl;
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
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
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
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import com.belnonex.xml.xbrl.xwand.util.Utils;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2ListItemIteratorImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.common.XPath2NameImpl;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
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
import com.belnonex.xml.xpath2.sax.XMLProcessor;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.ListTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;
import com.belnonex.xml.xsc.SimpleTypeValidator;
import com.belnonex.xml.xsc.TypedValue;
import com.belnonex.xml.xsc.VanillaSchema;
import com.belnonex.xml.xsc.XSDecimal;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Every member is static and the class has no instance fields, so callers use it as a function
 * library and never need an object of it.
 */
public class XBRLFunctionUtils {

    /**
     * Zero-length argument array handed to the cast-error exception in convertToNode; sharing one
     * instance avoids allocating a new empty array on each failed conversion.
     */
    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * One shared relation decides atomic equality for valueEquals and valueEquals10 through its
     * relate method, which may answer null; both callers turn a null answer into false.
     */
    public static final ValueRelationEqualsEx valueEqualsRelation = new ValueRelationEqualsEx();
    /**
     * Built with a false flag and used in this class only by isAtomicValueEquals, so the
     * node-correspondence checks compare atoms through this relation instead of
     * valueEqualsRelation.
     */
    public static final ValueRelationEquals valueRelationEquals = new ValueRelationEquals(false);

    // XBRL Dimensions schema names and namespace URIs
    public static final String DIM_ITEM_DECL_LOCAL_NAME  = "dimensionItem";
    /**
     * Attribute looked up on a dimension declaration in the DIM_SCHEMA_NAMESPACE_URI namespace;
     * isTypedDimension treats its presence, whatever its value, as the mark of a typed dimension.
     */
    public static final String TYPED_DOMAIN_REF_ATTR_LOCAL_NAME = "typedDomainRef";
    /**
     * Namespace of the taxonomy-side dimensional names: the dimensionItem and hypercubeItem
     * substitution groups and the typedDomainRef and contextElement attributes are all matched in
     * it.
     */
    public static final String DIM_SCHEMA_NAMESPACE_URI = "http://xbrl.org/2005/xbrldt";
    /**
     * Namespace of the instance-side member elements, typedMember and explicitMember, that are
     * searched for inside a context's segment or scenario.
     */
    public static final String DIM_INSTANCE_NAMESPACE_URI = "http://xbrl.org/2006/xbrldi";

    /**
     * Element that carries a typed dimension value; getFactTypedDimensionValue returns the first
     * one whose dimension attribute matches, and getChildElementsExceptDimensionValue hides it.
     */
    public static final String TYPED_MEMBER_ELEM_LOCAL_NAME = "typedMember";
    /**
     * Attribute on typedMember and explicitMember whose QName text names the dimension; it is
     * resolved against the fact node's namespace prefix map before being compared with the
     * requested dimension.
     */
    public static final String DIMENSION_ATTR_LOCAL_NAME = "dimension";

    /**
     * Passed to the dimension lookups to choose which part of a context is searched; this class
     * only calls getTargetElementNode on these objects and treats a null result as an absent part,
     * which gives an empty value.
     */
    public static final FactDimensionValue factScenarioDimVal = new FactScenarioDimensionValue();
    /**
     * Segment counterpart of factScenarioDimVal; getFactExplicitDimensionValueAll consults the
     * segment first and the scenario second.
     */
    public static final FactDimensionValue factSegmentDimVal  = new FactSegmentDimensionValue();

    // XBRL Dimensions has-hypercube relationship arcroles
    public static final String HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_ALL = "http://xbrl.org/int/dim/arcrole/all";
    /**
     * Paired with the all arcrole in analyzeHypercubeLinkModelListFromBottom: the parents of a
     * hypercube are searched under the all arcrole first and under notAll only when that finds no
     * match.
     */
    public static final String HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_NOT_ALL = "http://xbrl.org/int/dim/arcrole/notAll";

    /**
     * Arc attribute read in analyzeHypercubeLinkModelListFromBottom; arcs whose value equals the
     * caller's contextElement argument are passed over.
     */
    public static final String CONTEXT_ELEMENT_ATTR_LOCAL_NAME = "contextElement";
    /**
     * Substitution group local name that marks a declaration as a hypercube; both hypercube walks
     * test it together with DIM_SCHEMA_NAMESPACE_URI.
     */
    public static final String HYPERCUBE_ITEM_DECL_LOCAL_NAME = "hypercubeItem";

    // XBRL Dimensions dimension-default arcrole and explicitMember element
    public static final String DIMENSION_DEFAULT_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/dimension-default";
    /**
     * Element holding an explicit dimension member as QName text; read by
     * getFactExplicitDimensionValue and hidden by getChildElementsExceptDimensionValue.
     */
    public static final String EXPLICIT_MEMBER_ELEM_LOCAL_NAME = "explicitMember";
    /**
     * Arcrole followed from a hypercube to its dimensions in analyzeHypercubeLinkModelListFromTop
     * before the dimension-default arcs are read.
     */
    public static final String HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    /**
     * Arcrole followed downwards by the primary-item descendant walks and by the domain-member
     * searches that decide whether a member belongs to a dimension.
     */
    private static final String DOMAIN_MEMBER_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/domain-member";
    /**
     * Arcrole followed from a dimension declaration to its domains in
     * searchDimensionDomainFromDimension, the first step of each membership test.
     */
    public static final String DIMENSION_DOMAIN_RELATIONSHIP_ARCROLE = "http://xbrl.org/int/dim/arcrole/dimension-domain";

    /**
     * Identity comparison: two items match only when both are nodes and are the very same object;
     * two atomic values never match, even when equal, and a node never matches an atomic value.
     */
    private static final TwoItemsComparator IDENTICAL_COMPARATOR = new TwoItemsComparator() {
        public boolean equals(Item item1, Item item2, ExprContext context)
            throws XPathException {
            boolean isNode1 = item1.isNode();
            if(isNode1 != item2.isNode()) return false;

            if(! isNode1) return false; // items are atomic value

            // Reference comparison rather than isSameAs, so two distinct node objects for the same
            // underlying element are not identical here.
            return (Node)item1 == (Node)item2;
        }
    };

    /**
     * S-equality for single items: atomic values go through valueEquals, nodes through
     * isSEqual(Node, Node), and a node paired with an atomic value is false.
     */
    private static final TwoItemsComparator S_EQUAL_COMPARATOR = new TwoItemsComparator() {
        public boolean equals(Item item1, Item item2, ExprContext context)
            throws XPathException {
            boolean isNode1 = item1.isNode();
            if(isNode1 != item2.isNode()) return false;

            if(! isNode1) { // items are atomic value
                
                return valueEquals((AtomicValue)item1, (AtomicValue)item2, context);

            } else {

                Node node1 = (Node)item1;
                Node node2 = (Node)item2;
                return isSEqual(node1, node2, context);
            }
        }
    };

    /**
     * P-equality: two nodes match when their parents are the same reference or isSameAs reports
     * them the same; atomic values never match. Two nodes without parents match because both
     * parents are null.
     */
    private static final TwoItemsComparator P_EQUAL_COMPARATOR = new TwoItemsComparator() {
        public boolean equals(Item item1, Item item2, ExprContext context)
            throws XPathException {
            boolean isNode1 = item1.isNode();
            if(isNode1 != item2.isNode()) return false;

            if(! isNode1) {

                return false;
                
            } else {

                Node node1 = (Node)item1;
                Node node2 = (Node)item2;
                Node parent1 = node1.getParent();
                Node parent2 = node2.getParent();
                // The reference test comes first, so the case of two null parents is settled
                // before isSameAs would be called on a null parent.
                if(parent1 == parent2 ||
                   (parent1 != null && parent1.isSameAs(parent2))) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    };

    /**
     * U-equality for facts: a numeric item matches only another numeric item whose u_equals
     * agrees, while a non-numeric item matches any non-numeric item. The base class has already
     * raised an error for anything in the first position that is not a numeric or non-numeric
     * item.
     */
    private static final TwoItemsComparator U_EQUAL_COMPARATOR =
        new TwoXBRLItemsComparator() {
        public boolean equals(com.belnonex.xml.xbrl.xwand.instance.Item item1,
                              com.belnonex.xml.xbrl.xwand.instance.Item item2,
                              ExprContext context,
                              XPath2DataModelManager manager) {
            switch(item1.getElementType()) {
            case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                // A numeric fact paired with a non-numeric one is false here, before the
                // NumericItem cast below could fail.
                if(item1.getElementType() != item2.getElementType()) return false;
                return ((NumericItem)item1).u_equals((NumericItem)item2);

            case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                // Non-numeric facts are compared only on being non-numeric too; no unit test
                // applies to them.
                return item1.getElementType() == item2.getElementType();

            default:// can't come here.
                return false;
            }
        }
    };

    /**
     * C-equality for facts: the same Context object, or element children of the two context nodes
     * that are x-equal. Two null contexts count as equal by the first test; one null and one
     * present is false.
     */
    private static final TwoItemsComparator C_EQUAL_COMPARATOR =
        new TwoXBRLItemsCEqualComparator() {
            public boolean equals(com.belnonex.xml.xbrl.xwand.instance.Item item1,
                                  com.belnonex.xml.xbrl.xwand.instance.Item item2,
                                  ExprContext context,
                                  XPath2DataModelManager manager1,
                                  XPath2DataModelManager manager2)
                throws XPathException {
                
                Context cntx1 = item1.getContext();
                Context cntx2 = item2.getContext();
                if(cntx1 == cntx2) return true;
                if(cntx1 == null || cntx2 == null) return false;

                // Each context becomes a data-model node through the manager of its own fact, so
                // facts from two different documents can be compared.
                return XBRLFunctionUtils.
                    isXEqual(manager1.getXPath2DataModel(cntx1).getChildren(),
                             manager2.getXPath2DataModel(cntx2).getChildren(),
                             context);
            }
        };

    /**
     * V-equality is decided wholly by the first fact's v_equals.
     */
    private static final TwoItemsComparator V_EQUAL_COMPARATOR =
        new TwoXBRLItemsComparator() {
            public boolean equals(com.belnonex.xml.xbrl.xwand.instance.Item item1,
                                  com.belnonex.xml.xbrl.xwand.instance.Item item2,
                                  ExprContext context,
                                  XPath2DataModelManager manager) {
                return item1.v_equals(item2);
            }
    };

    /**
     * Composites apply their parts left to right with short-circuit: if the first comparator
     * returns false or throws, the second never runs. Here context equality is tested before
     * units.
     */
    private static final TwoItemsComparator CU_EQUAL_COMPARATOR =
        new CompositeTwoItemsComparator(C_EQUAL_COMPARATOR, U_EQUAL_COMPARATOR);

    /**
     * Context equality first, then the parent test of P_EQUAL_COMPARATOR.
     */
    private static final TwoItemsComparator PC_EQUAL_COMPARATOR =
        new CompositeTwoItemsComparator(C_EQUAL_COMPARATOR, P_EQUAL_COMPARATOR);

    /**
     * Nests PC inside another composite, so the order is context, parent, then unit.
     */
    private static final TwoItemsComparator PCU_EQUAL_COMPARATOR =
        new CompositeTwoItemsComparator(PC_EQUAL_COMPARATOR, U_EQUAL_COMPARATOR);


    /**
     * Precondition: the iterator must yield at least one item. The first item is converted with
     * the throwing variant, so an atomic value raises the cast error, and items after the first
     * are left unread.
     */
    public static Node getFirstNode(ItemIterator ii) throws XPathException {
        
        Item item = ii.next();
        return convertToNode(item);
    }

    public static Node convertToNode(Item item) throws XPathException {
        return convertToNode(item, true);
    }

    /**
     * Nodes are returned as they are. For an atomic value, throwsTypeError true raises the
     * data-model cast error carrying the item, and false returns null so callers can test instead
     * of catching.
     */
    public static Node convertToNode(Item item, boolean throwsTypeError) throws XPathException {
        if(item.isNode()) return (Node)item;
        if(throwsTypeError) {
            throw new XPathDataModelException
                (XPathDataModelException.CAST_ERROR,
                 EMPTY_STRINGS,
                 new SingleItemIterator(item),
                 null);
        } else {
            return null;
        }
    }

    /**
     * Throwing form: an atomic value gives the cast error and a node that is not an XBRL fact
     * gives XQTNotXBRLItem.
     */
    public static com.belnonex.xml.xbrl.xwand.instance.Item convertToXWandItem(Item item) throws XPathException {
        return convertToXWandItem(item, true);
    }

    /**
     * With throwsTypeError false each failing step yields null: an atomic item, a node without an
     * XBRL model, or a model that is not a fact. With true the first failing step throws instead.
     */
    public static com.belnonex.xml.xbrl.xwand.instance.Item convertToXWandItem(Item item, boolean throwsTypeError) throws XPathException {
        Object model = getXWandDataModel(item, throwsTypeError);
        if(model instanceof com.belnonex.xml.xbrl.xwand.instance.Item) return (com.belnonex.xml.xbrl.xwand.instance.Item)model;
        if(throwsTypeError) {
            throw createXQTNotXBRLItemException(item);
        } else {
            return null;
        }
    }

    /**
     * An atomic value raises the cast error from convertToNode; a node whose model is not a Tuple
     * raises XQTNotXBRLTuple.
     */
    public static Tuple convertToXWandTuple(Item item) throws XPathException {
        Object model = getXWandDataModel(item);
        if(model instanceof Tuple) return (Tuple)model;
        throw createXQTNotXBRLTupleException(item);
    }

    /**
     * Accepts any UserElement model, so facts and tuples both pass; a mismatch is reported as
     * XQTNotXBRLItem.
     */
    public static UserElement convertToXWandUserElement(Item item) throws XPathException {
        Object model = getXWandDataModel(item);
        if(model instanceof UserElement) return (UserElement)model;
        throw createXQTNotXBRLItemException(item);
    }

    /**
     * Unlike the convertTo methods, both an atomic value and a node without a UserElement model
     * raise ElementIsNotXbrlConcept, so callers see a single error code for each failure.
     */
    public static void checkXWandUserElement(Item item) throws XPathException {
    	if (! item.isNode()) {
    		throw createElementIsNotXBRLConceptException(item);
    	}
    	// The isNode test above means this conversion cannot raise its cast error here.
    	Node node = convertToNode(item);
    	if(node instanceof XWandDataModelHolder) {
    		Object xwandDataObj = ((XWandDataModelHolder)node).getXWandDataModel(); 
    		if(xwandDataObj instanceof UserElement) {
    			return;
    		}
    	}
        throw createElementIsNotXBRLConceptException(item);
    }

    /**
     * Precondition: the item must already be a node, as it is cast without checking. Only the
     * presence of an XBRL model is tested, not which kind of model it is.
     */
    public static void checkXWandDataModel(Item item) throws XPathException {
        Node node = (Node)item;
        if(!(node instanceof XWandDataModelHolder)) {
            throw createNodeIsNotXBRLItemException(item);
        }
    }

    /**
     * Any node whose model is not a Context, facts and units included, is reported as
     * XQTNotXBRLContext; atomic values still get the cast error.
     */
    public static Context convertToXWandContext(Item item) throws XPathException {
        Object model = getXWandDataModel(item);
        if(model instanceof Context) return (Context)model;
        throw createXQTNotXBRLContextException(item);
    }

    /**
     * Any node whose model is not a Unit is reported as XQTNotXBRLUnit; atomic values still get
     * the cast error.
     */
    public static Unit convertToXWandUnit(Item item) throws XPathException {
        Object model = getXWandDataModel(item);
        if(model instanceof Unit) return (Unit)model;
        throw createXQTNotXBRLUnitException(item);
    }

    /**
     * Throwing form used by most convertTo methods, which narrow the returned model themselves
     * with instanceof.
     */
    public static Object getXWandDataModel(Item item) throws XPathException {
        return getXWandDataModel(item, true);
    }

    /**
     * The model is whatever object the holder node exposes, such as a fact, tuple, context, unit
     * or instance; callers test its type before casting.
     */
    public static Object getXWandDataModel(Item item, boolean throwsTypeError) throws XPathException {
        Node node = convertToNode(item, throwsTypeError);
        if(node instanceof XWandDataModelHolder) {
            return ((XWandDataModelHolder)node).getXWandDataModel();
        } else {
            if(throwsTypeError) {
                throw createXQTNotXBRLItemException(item);
            } else {
                return null;
            }
        }
    }

    /**
     * Returns the holder node itself rather than its model, for callers that also need its
     * XPath2DataModelManager.
     */
    public static XWandDataModelHolder getXWandDataModelHolder(Item item) throws XPathException {
        Node node = convertToNode(item);
        if(! (node instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(item);
        }
        return (XWandDataModelHolder)node;
    }

    /**
     * if item is an XBRL dimensional instance return DimensionalInstance
     * otherwise null
     */
    public static DimensionalInstance getDimensionalInstance(Item item) throws XPathException {
        if (! item.isNode()) {
            return null;
        }
        Node node = (Node) item;
        // Moves from the item to the first child of its document root, where the XBRL root holder
        // sits; the manager attached to that node decides whether a dimensional instance is
        // available. Precondition: the root must have at least one child.
        node = (Node) node.getRoot().getChildren().next();    
        
        if (! (node instanceof XWandDataModelHolder)) {
        	return null;
        }
        
        XWandDataModelHolder instance = (XWandDataModelHolder) node;
        XPath2DataModelManager manager = instance.getXPath2DataModelManager();
        
        // Only a dimension-aware manager carries a DimensionalInstance; documents loaded with any
        // other manager give null, which callers such as conceptHasDimension turn into their own
        // error.
        if (manager instanceof XPath2DimensionDataModelManager) {
            return ((XPath2DimensionDataModelManager) manager).getDimensionalInstance();
        } else {
            return null;
        }
    }

    /**
     * Atomic values are rejected with XQTNotXBRLItem here, not with the cast error that
     * convertToNode would raise.
     */
    public static Instance getInstance(Item item) throws XPathException {
        if(! item.isNode()) {
            throw createXQTNotXBRLItemException(item);
        } else {
            return getInstance((Node)item);
        }
    }

    public static Instance getInstance(Node node) throws XPathException {
        // Same root navigation as getDimensionalInstance, so any node of the document leads to its
        // one Instance; facts, contexts and units of one document share it.
        Node root = (Node)node.getRoot().getChildren().next();
        if(! (root instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(node);
        }
        Object model = ((XWandDataModelHolder)root).getXWandDataModel();
        if(model instanceof Instance) {
            return (Instance)model;
        } else {
            throw createXQTNotXBRLItemException(node);
        }
    }

    /**
     * Atomic values are rejected with XQTNotXBRLItem before the node overload is tried.
     */
    public static XPath2DataModelManager getXPath2DataModelManager(Item item) throws XPathException {
        if(! item.isNode()) {
            throw createXQTNotXBRLItemException(item);
        } else {
            return getXPath2DataModelManager((Node)item);
        }
    }    

    /**
     * Each node of an XBRL document reaches its manager through the root holder, so the manager
     * returned maps that document's objects to nodes.
     */
    public static XPath2DataModelManager getXPath2DataModelManager(Node node) throws XPathException {
        Node root = (Node)node.getRoot().getChildren().next();
        if(! (root instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLItemException(node);
        }
        XWandDataModelHolder dm = (XWandDataModelHolder)root;
        return dm.getXPath2DataModelManager();
    }

    /**
     * Builds a lazy filter over the parent's children: nothing is read until next is called, and
     * the returned iterator consumes the captured children iterator, so it can be walked once
     * only. It returns null when the children run out.
     */
    public static ItemIterator getElements(final Node parent, final String ns, final String localName) {
        final SafeItemIterator children = parent.getChildren();
        return new ItemIterator() {
                public Item next() throws XPathException {
                    for(;;) {
                        Node child = (Node)children.next();
                        if(child == null) return null;
                        // Text, comment and other non-element children are passed over without
                        // ending the walk.
                        if(child.getType() != Node.ELEMENT) continue; // elements only

                        Name name = child.getName();
                        // A null ns matches only names without a namespace, and a non-null ns
                        // needs an exact string match, so the empty string is not treated as no
                        // namespace.
                        if((ns == null && name.getNamespace() == null)
                           || (ns != null && ns.equals(name.getNamespace()))) {
                            if(localName.equals(name.getLocalPart())) {
                                return child;
                            }
                        }
                    }
                }
            };
    }

    public static Variant createBooleanVariant(boolean value) {
        return new AtomicValueVariant(AtomicBooleanValue.valueOf(value));
    }

    public static Variant createStringVariant(String value) {
        return new AtomicValueVariant(AtomicStringValue.stringValueOf(value));
    }

    /**
     * Wraps the node's typed value, which may hold several atoms for list types or none at all.
     */
    public static Variant createTypedStringVariant(Node node) {
        return new ItemIteratorVariant(node.getTypedValue());
    }

    /**
     * Nodes are wrapped as a one-item sequence, atomic values as atomic variants, iterators as
     * sequence variants. Anything else, including null and an item that is neither a node nor an
     * AtomicValue, raises IllegalArgumentException.
     */
    public static Variant create(Object item) throws XPathException {
        if(item instanceof Item) {

            Item naItem = (Item)item;
            
            if(naItem.isNode()) {

                return new ItemIteratorVariant(new SingleItemIterator(naItem)).
                    makePermanent();

            } else if(naItem instanceof AtomicValue) {

                return new AtomicValueVariant((AtomicValue)naItem);
            }

        } else if(item instanceof ItemIterator) {

            return new ItemIteratorVariant((ItemIterator)item).
                makePermanent();
        }
        throw new IllegalArgumentException
            ("Illegal argument. cannot create Variant object : " + item);
    }

    public static Variant createItemIteratorVariant(List items) throws XPathException {
        return new ItemIteratorVariant(new XPath2ListItemIteratorImpl(items)).
            makePermanent();
    }

    /**
     * Maps each instance element to its XPath node through dmManager, keeping list order. The root
     * element uses the Instance overload and every other element type is cast to UserElement, so
     * the list must hold only those kinds.
     */
    public static Variant createItemIteratorVariant(XPath2DataModelManager dmManager,InstanceElementList elems)throws XPathException {
        // The array is sized from the list once; the list must not change while the loop below
        // runs.
        Item[] xpathItems = new Item[elems.size()];
        int len = elems.size();
        for(int i = 0; i < len; i++) {
            InstanceElement elem = elems.get(i);
            switch(elem.getElementType()) {
            case InstanceElement.ELEMENT_TYPE_ROOT:
                xpathItems[i] = dmManager.getXPath2DataModel((Instance)elem);
                break;

            default:
                xpathItems[i] = dmManager.getXPath2DataModel((UserElement)elem);
                break;
                
            }
        }

        return new ItemIteratorVariant(XPath2Utils.createXPath2ItemIterator(xpathItems)).
            makePermanent();
    }

    /**
     * Leading and trailing spaces are trimmed first. Example: a date-only value D with end true
     * becomes D + "T24:00:00", with end false D + "T00:00:00"; a value that already contains a T
     * is kept as it is.
     */
    public static AtomicDateTimeValue createDateTimeValue(String value, boolean end) throws XPathException {
        value = value.trim();
        int pos = value.indexOf('T');
        if(pos != -1) {
            // the value already has a time part
            return new AtomicDateTimeValue((short)1, value);

        } else {
            // date only: use the start or the end of the day
            if(end) {
                value = value + "T24:00:00";
            } else {
                value = value + "T00:00:00";
            }
            return new AtomicDateTimeValue((short)1, value);
        }
    }

    /**
     * Delegates to the ElementDecl overload with the member's declaration.
     */
    public static AtomicQNameValue createQNameValue(NameFactory namespaceContext, DomainMember domainMember) {
        return createQNameValue(namespaceContext, domainMember.getElementDecl());
    }

    /**
     * Builds the lexical QName from the declaration's own prefix: prefix "ex" and name "Sales"
     * give "ex:Sales", while a null or empty prefix gives plain "Sales". The namespace always
     * comes from the declaration, not from the factory's prefix bindings.
     */
    public static AtomicQNameValue createQNameValue(NameFactory factory, ElementDecl elemDecl) {
        String prefix = elemDecl.getPrefix();
        String qualifiedName = null;
        if(prefix == null || prefix.length() == 0) {
            qualifiedName = elemDecl.getName();
        } else {
            qualifiedName = prefix + ":" + elemDecl.getName();
        }
        
        Name name = factory.createName(qualifiedName,
                                       elemDecl.getNamespace());
        return new AtomicQNameValue(name);
    }


    /**
     * Ordered identity: same length and, position by position, the same node objects; any atomic
     * value makes the result false.
     */
    public static final boolean isIdentical(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSequenceEqual(ii1, ii2, context, IDENTICAL_COMPARATOR);
    }

    /**
     * Unordered identity: repeats are dropped and each remaining node must find an identical
     * partner in the other sequence.
     */
    public static final boolean isIdenticalSet(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSetEqual(ii1, ii2, context, IDENTICAL_COMPARATOR);
    }

    /**
     * Ordered context equality; every item must be an XBRL fact node, otherwise the comparator
     * raises NodeIsNotXbrlItem rather than answering false.
     */
    public static final boolean isCEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSequenceEqual(ii1, ii2, context, C_EQUAL_COMPARATOR);
    }

    /**
     * Unordered form of isCEqual, with the same fact-node requirement.
     */
    public static final boolean isCEqualSet(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSetEqual(ii1, ii2, context, C_EQUAL_COMPARATOR);
    }

    /**
     * Ordered unit equality over fact nodes.
     */
    public static final boolean isUEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSequenceEqual(ii1, ii2, context, U_EQUAL_COMPARATOR);
    }

    /**
     * Unordered unit equality over fact nodes.
     */
    public static final boolean isUEqualSet(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSetEqual(ii1, ii2, context, U_EQUAL_COMPARATOR);
    }

    /**
     * Ordered value equality over fact nodes, decided by each fact's v_equals.
     */
    public static final boolean isVEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSequenceEqual(ii1, ii2, context, V_EQUAL_COMPARATOR);
    }

    /**
     * Unordered value equality over fact nodes.
     */
    public static final boolean isVEqualSet(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSetEqual(ii1, ii2, context, V_EQUAL_COMPARATOR);
    }

    /**
     * Ordered parent equality; atomic values make it false.
     */
    public static final boolean isPEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        return isSequenceEqual(ii1, ii2, context, P_EQUAL_COMPARATOR);
    }

    /**
     * Ordered s-equality; items of mixed kinds are compared as described for S_EQUAL_COMPARATOR.
     */
    public static final boolean isSEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {
        
        return isSequenceEqual(ii1, ii2, context, S_EQUAL_COMPARATOR);
    }

    /**
     * Unordered s-equality.
     */
    public static final boolean isSEqualSet(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {
        
        return isSetEqual(ii1, ii2, context, S_EQUAL_COMPARATOR);
    }

    /**
     * Ordered context-then-unit equality; a context mismatch skips the unit test.
     */
    public static final boolean isCUEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {
        
        return isSequenceEqual(ii1, ii2, context, CU_EQUAL_COMPARATOR);
    }

    /**
     * Ordered context-then-parent equality.
     */
    public static final boolean isPCEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {
        
        return isSequenceEqual(ii1, ii2, context, PC_EQUAL_COMPARATOR);
    }

    /**
     * Ordered context, parent and unit equality, applied in that order for each pair.
     */
    public static final boolean isPCUEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {
        
        return isSequenceEqual(ii1, ii2, context, PCU_EQUAL_COMPARATOR);
    }

    /**
     * Reads both sequences in lockstep and stops at the first pair the comparator rejects. The
     * final test needs both exhausted together, so (a, b) against (a, b, c) is false and two empty
     * sequences are true.
     */
    private static final boolean isSequenceEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context, TwoItemsComparator comparator) throws XPathException {

        Item item1 = ii1.next();
        Item item2 = ii2.next();
        while(item1 != null && item2 != null) {
            
            if(! comparator.equals(item1, item2, context)) {
                return false;
            }
            item1 = ii1.next();
            item2 = ii2.next();
        }
        return item1 == null && item2 == null;
    }

    /**
     * Order- and repeat-insensitive comparison. Example with the identity comparator: (x, y, x)
     * and (y, x) reduce to [x, y] and [y, x]; x removes x from the second list, y removes y, the
     * second list ends empty and the result is true.
     */
    private static final boolean isSetEqual(ItemIterator ii1, ItemIterator ii2, ExprContext context, TwoItemsComparator comparator) throws XPathException {

        List list1 = new ArrayList(5);
        List list2 = new ArrayList(5);
        
        Item item = ii1.next();
        while(item != null) {
            // Repeats are dropped with List.contains, which relies on the items' own equals method
            // rather than on the comparator.
            if(! list1.contains(item)) {
                list1.add(item);
            }
            item = ii1.next();
        }

        item = ii2.next();
        while(item != null) {
            if(! list2.contains(item)) {
                list2.add(item);
            }
            item = ii2.next();
        }

        // Counts are compared after de-duplication, so a different number of distinct items ends
        // the test before any comparator call.
        if(list1.size() != list2.size()) return false;

        Iterator it1 = list1.iterator();
        while(it1.hasNext()) {
            item = (Item)it1.next();
            Iterator it2 = list2.iterator();
            while(it2.hasNext()) {
                Item item2 = (Item)it2.next();
                // Each match is removed from list2, so one partner cannot serve two items of
                // list1.
                if(comparator.equals(item, item2, context)) {
                    it2.remove();
                    break;
                }
            }
            // Once list2 is empty the result depends on whether list1 still has items left without
            // partners.
            if(list2.isEmpty()) return ! it1.hasNext();
        }
        return list2.isEmpty();
    }
    
    /**
     * S-equality for two nodes. Text and attribute nodes compare atomized values the 1.0 way; XBRL
     * data-model nodes get rules per kind of object; period, instant, endDate and startDate
     * elements of the 2.1 instance namespace get date-aware rules; everything else falls back to
     * x-equality.
     */
    public static final boolean isSEqual(Node node1, Node node2, ExprContext context) throws XPathException {

        int nodeType1 = node1.getType();
        if(nodeType1 != node2.getType()) return false;

        switch(nodeType1) {
        case Node.TEXT:

            // Text nodes have no name, so only their atomized values are compared.
            return isXEqual10(getAtomicValue10(node1),
                              getAtomicValue10(node2),
                              context);

        case Node.ATTRIBUTE:

            // attribute nodes: same node name and equal typed values
            if(! nameEquals(node1.getName(), node2.getName(), context)) return false;

            return isXEqual10(getAtomicValue10(node1),
                              getAtomicValue10(node2),
                              context);

        default:
            // Both nodes must carry XBRL models for the model-specific rules; if either lacks one,
            // plain x-equality decides.
            if(node1 instanceof XWandDataModelHolder &&
               node2 instanceof XWandDataModelHolder) {
                
                XWandDataModelHolder holder1 = (XWandDataModelHolder)node1;
                XWandDataModelHolder holder2 = (XWandDataModelHolder)node2;

                Object data1 = holder1.getXWandDataModel();
                Object data2 = holder2.getXWandDataModel();

                if(data1 instanceof InstanceElement &&
                   data2 instanceof InstanceElement) {
                    
                    InstanceElement rexData1 = (InstanceElement)data1;
                    InstanceElement rexData2 = (InstanceElement)data2;
                
                    // Root, numeric, non-numeric and tuple kinds never s-equal a different kind.
                    if(rexData1.getElementType() != rexData2.getElementType()) return false;

                    switch(rexData1.getElementType()) {
                    case InstanceElement.ELEMENT_TYPE_ROOT:

                        // Document roots are s-equal only when they hold the same Instance object.
                        return rexData1 == rexData2;

                    case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                    {
                        NumericItem fact1 = (NumericItem)rexData1;
                        NumericItem fact2 = (NumericItem)rexData2;
                        Unit unit1 = fact1.getUnit();
                        Unit unit2 = fact2.getUnit();

                        // Distinct unit objects are compared as nodes built by each fact's own
                        // manager; a fact with a unit against one without is false.
                        if(unit1 != unit2) {

                            if(unit1 == null || unit2 == null) {

                                return false;
                            }
                            
                            XPath2DataModelManager manager1 = holder1.getXPath2DataModelManager();
                            XPath2DataModelManager manager2 = holder2.getXPath2DataModelManager();

                            Node unitNode1 = manager1.getXPath2DataModel(unit1);
                            Node unitNode2 = manager2.getXPath2DataModel(unit2);
                            
                            if(! isSEqual(unitNode1, unitNode2, context)) {
                                return false;
                            }
                        }

                        String precision1 = fact1.getPrecision();
                        String precision2 = fact2.getPrecision();

                        // Precision is compared only when both facts have it; otherwise the
                        // decimals strings must match exactly, with both absent counting as equal.
                        // Example: precision "4" against none sends the test to decimals, and
                        // decimals absent against "2" is then false.
                        if(precision1 == null || precision2 == null) {
                            String decimals1 = fact1.getDecimals();
                            String decimals2 = fact2.getDecimals();

                            if(! (decimals1 == decimals2 ||
                                  (decimals1 != null && decimals1.equals(decimals2)))) {

                                return false;
                            }

                        } else {

                            // Strings are compared literally, so "4" and "04" differ.
                            if(! precision1.equals(precision2)) {
                                return false;
                            }
                        }
                        // Numeric facts continue to the shared context and value checks below.
                        break;
                    }

                    case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                        break;

                    case InstanceElement.ELEMENT_TYPE_TUPLE:

                        // Tuples are decided wholly by Tuple.s_equals; the context and value
                        // checks below do not apply to them.
                        return ((Tuple)rexData1).s_equals((Tuple)rexData2);

                    default:

                        // Other instance element kinds count as s-equal without further checks.
                        return true;
                    }

                    // Only numeric and non-numeric facts reach this point, so the casts hold.
                    com.belnonex.xml.xbrl.xwand.instance.Item rex1 =
                        (com.belnonex.xml.xbrl.xwand.instance.Item)rexData1;
                    com.belnonex.xml.xbrl.xwand.instance.Item rex2 =
                        (com.belnonex.xml.xbrl.xwand.instance.Item)rexData2;

                    Context cntx1 = rex1.getContext();
                    Context cntx2 = rex2.getContext();

                    // Contexts are compared like units: distinct objects become nodes through each
                    // fact's manager and must be s-equal.
                    if(cntx1 != cntx2) {

                        if(cntx1 == null || cntx2 == null) {

                            return false;
                        }
                        
                        XPath2DataModelManager manager1 = holder1.getXPath2DataModelManager();
                        XPath2DataModelManager manager2 = holder2.getXPath2DataModelManager();

                        Node cnode1 = manager1.getXPath2DataModel(cntx1);
                        Node cnode2 = manager2.getXPath2DataModel(cntx2);

                        if(! isSEqual(cnode1, cnode2, context)) {
                            return false;
                        }
                    }

                    // Identical references, both null included, pass without further checks and
                    // reach the final true.
                    String value1 = rex1.getSpecifiedValue();
                    String value2 = rex2.getSpecifiedValue();

                    if(rex1.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {

                        // Fraction facts are compared by x-equality of their child elements
                        // instead of a single lexical value.
                        if(rex1.getElementDecl().isFractionItemDecl()) {

                            // compare all children of fraction nodes
                            ItemIterator children1 = node1.getChildren();
                            ItemIterator children2 = node2.getChildren();
                            
                            if(! XBRLFunctionUtils.isXEqual(children1, children2, context)) {
                                return false;
                            }

                        } else {

                            // compare value part
                            if(value1 == value2) {

                            } else if(value1 == null || value2 == null) {

                                return false;

                            } else {

                                try {
                                    // BigDecimal.compareTo ignores scale, so "1.0" and "1.00" are
                                    // equal; a value that does not parse raises
                                    // NumberFormatException and is compared as a plain string
                                    // instead.
                                    BigDecimal decimal1 = new BigDecimal(value1);
                                    BigDecimal decimal2 = new BigDecimal(value2);

                                    return decimal1.compareTo(decimal2) == 0;
                                    
                                } catch(NumberFormatException e) {
                                    
                                    // not numbers: compare as strings
                                    if(! value1.equals(value2)) {
                                        return false;
                                    }

                                    return true;
                                }                                    
                            }
                        }

                    } else {

                        // compare value part
                        if(value1 == value2) {

                        } else if(value1 == null || value2 == null) {

                            return false;

                        } else if(! value1.equals(value2)) {

                            // Non-numeric values are compared as exact strings, whitespace
                            // included.
                            return false;
                        }
                    }
                    return true;

                } else if(data1 instanceof Context &&
                          data2 instanceof Context) {
                        
                    // compare the element children of the contexts
                    ItemIterator children1 = node1.getChildren();
                    ItemIterator children2 = node2.getChildren();
                        
                    // Contexts held by XBRL nodes are s-equal when their child sequences are
                    // s-equal in order, each pair going through S_EQUAL_COMPARATOR.
                    return XBRLFunctionUtils.isSEqual(children1, children2, context);
                    
                } else if(data1 instanceof Unit &&
                          data2 instanceof Unit) {
                    
                    Unit unit1 = (Unit)data1;
                    Unit unit2 = (Unit)data2;
                    // Units use the model's own s_equals rather than their node structure.
                    return unit1.s_equals(unit2);
                }

                // A period element is s-equal when its children are s-equal in order, so each
                // child reaches the date rules below.
                if("http://www.xbrl.org/2003/instance"
                   .equals(node1.getName().getNamespace()) &&
                   "period"
                   .equals(node1.getName().getLocalPart()) &&
                   node1.getName().equals(node2.getName())) {

                    ItemIterator children1 = node1.getChildren();
                    ItemIterator children2 = node2.getChildren();
                        
                    return XBRLFunctionUtils.isSEqual(children1, children2, context);
                }

                if("http://www.xbrl.org/2003/instance"
                   .equals(node1.getName().getNamespace()) &&
                   "instant"
                   .equals(node1.getName().getLocalPart()) &&
                   node1.getName().equals(node2.getName())) {

                    String value1 = node1.getStringValue();
                    String value2 = node2.getStringValue();

                    // A date-only instant is read as the end of that day, so an instant D and one
                    // written D + "T24:00:00" compare equal; values without a zone are compared
                    // using the context's fallback time zone.
                    AtomicDateTimeValue tvalue1 = createDateTimeValue(value1, true);
                    AtomicDateTimeValue tvalue2 = createDateTimeValue(value2, true);

                    return tvalue1.compareTo(tvalue2,
                                             context.getFallbackTimeZone()) == 0;
                }

                if("http://www.xbrl.org/2003/instance"
                   .equals(node1.getName().getNamespace()) &&
                   "endDate"
                   .equals(node1.getName().getLocalPart()) &&
                   node1.getName().equals(node2.getName())) {

                    String value1 = node1.getStringValue();
                    String value2 = node2.getStringValue();

                    // End dates use the same end-of-day reading as instants.
                    AtomicDateTimeValue tvalue1 = createDateTimeValue(value1, true);
                    AtomicDateTimeValue tvalue2 = createDateTimeValue(value2, true);

                    return tvalue1.compareTo(tvalue2,
                                             context.getFallbackTimeZone()) == 0;
                }

                if("http://www.xbrl.org/2003/instance"
                   .equals(node1.getName().getNamespace()) &&
                   "startDate"
                   .equals(node1.getName().getLocalPart()) &&
                   node1.getName().equals(node2.getName())) {

                    String value1 = node1.getStringValue();
                    String value2 = node2.getStringValue();

                    // Start dates read a date-only value as the start of the day, D + "T00:00:00",
                    // so D and D + "T00:00:00" compare equal.
                    AtomicDateTimeValue tvalue1 = createDateTimeValue(value1, false);
                    AtomicDateTimeValue tvalue2 = createDateTimeValue(value2, false);

                    return tvalue1.compareTo(tvalue2,
                                             context.getFallbackTimeZone()) == 0;
                }

                // Holder nodes of any other name fall back to x-equality.
                return isXEqual(node1, node2, context);
            }

            // Nodes without an XBRL model are compared by x-equality alone.
            return isXEqual(node1, node2, context);
        }
    }

    /**
     * Entry for x-equality whose leaves are compared the XBRL 2.1 way: numeric and boolean typed
     * values keep their type, other values are compared as strings.
     */
    public static final boolean isXEqualXBRL21ForValue(ItemIterator ii1, ItemIterator ii2, final ExprContext context) throws XPathException {

        return isXEqual(ii1, ii2, context, true);
    }

    /**
     * Plain x-equality using full typed values.
     */
    public static final boolean isXEqual(ItemIterator ii1, ItemIterator ii2, final ExprContext context) throws XPathException {

        return isXEqual(ii1, ii2, context, false);
    }

    /**
     * Walks both sequences in lockstep. Comment nodes are skipped on each side on their own, so
     * (comment, A) against (A) compares A with A. A node against an atomic value is false, and the
     * flag picks the leaf comparison for the rest.
     */
    private static final boolean isXEqual(ItemIterator ii1, ItemIterator ii2, final ExprContext context, boolean isEqualXBRL21ForValue) throws XPathException {

        Item item1 = ii1.next();
        Item item2 = ii2.next();
        while(item1 != null && item2 != null) {
            
            boolean isNode1 = item1.isNode();
            boolean isNode2 = item2.isNode();
            // Each skip restarts the loop, so the other sequence's current item waits for a
            // partner.
            if(isNode1 && ((Node)item1).getType() == Node.COMMENT) {
                item1 = ii1.next();
                continue;
            }
            if(isNode2 && ((Node)item2).getType() == Node.COMMENT) {
                item2 = ii2.next();
                continue;
            }

            if(isNode1 != isNode2) {
                return false;
            }

            if(isEqualXBRL21ForValue) {
                // compare values the XBRL 2.1 way
                if(isNode1) {

                    if(! isXEqualXBRL21ForValue((Node)item1, (Node)item2, context)) {
                        return false;
                    }

                } else {
                    // Atomic values under the 2.1 rule go through valueEquals10, which coerces
                    // both sides to boolean or number when either side has such a type.
                    if(! valueEquals10((AtomicValue)item1,
                                 (AtomicValue)item2,
                                 context)) {
                        return false;
                    }
                }

            } else {
                
                if(isNode1) {

                    if(! isXEqual((Node)item1, (Node)item2, context)) {
                        return false;
                    }

                } else {
                    // Atomic values otherwise go through valueEquals, where an error from the
                    // relation gives false instead of propagating.
                    if(! valueEquals((AtomicValue)item1,
                                     (AtomicValue)item2,
                                     context)) {
                        return false;
                    }
                }
            }
            item1 = ii1.next();
            item2 = ii2.next();
        }
        return item1 == null && item2 == null;
    }

    public static final boolean isXEqualXBRL21ForValue(Node node1, Node node2, final ExprContext context) throws XPathException {

        return isXEqual(node1, node2, context, true);
    }

    public static final boolean isXEqual(Node node1, Node node2, final ExprContext context) throws XPathException {

        return isXEqual(node1, node2, context, false);
    }

    /**
     * X-equality for two nodes, dispatched on node type. The flag is passed down into attributes,
     * typed values and children, so a whole subtree is compared under one rule.
     */
    private static final boolean isXEqual(Node node1, Node node2, final ExprContext context, boolean isEqualXBRL21ForValue) throws XPathException {

        int nodeType1 = node1.getType();
        if(nodeType1 != node2.getType()) return false;

        switch(nodeType1) {
        case Node.ATTRIBUTE:

            // attribute nodes: same node name and equal typed values
            if(! nameEquals(node1.getName(), node2.getName(), context)) return false;

            // Under the 2.1 rule an attribute value is read through getAtomicValueXEqualXBRL21, so
            // numeric and boolean values keep their type and others become strings.
            if(isEqualXBRL21ForValue) {
                return isXEqual(getAtomicValueXEqualXBRL21(node1),
                                getAtomicValueXEqualXBRL21(node2),
                                context);
            } else {
                return isXEqual(node1.getTypedValue(),
                                node2.getTypedValue(),
                                context);
            }

        case Node.TEXT:

            // Text nodes compare exact string values; whitespace differences count.
            return node1.getStringValue().equals(node2.getStringValue());

        case Node.ELEMENT:
        {
            // Names go through nameEquals, which is plain Name.equals. The attribute lists then
            // both pass through AttrComparator.sortAttributes with the same flag, so they are
            // compared in the order that method produces rather than in source order.
            if(! nameEquals(node1.getName(), node2.getName(), context)) return false;

            // compare attributes
            if(! isXEqual(AttrComparator.sortAttributes(node1.getAttributes(), false),
                          AttrComparator.sortAttributes(node2.getAttributes(), false),
                          context,
                          isEqualXBRL21ForValue)) {
                                                
                // An attribute mismatch ends the comparison before any content is read.
                return false;
            }

            SchemaCorpus schemaCorpus1 = node1.getSchemaCorpus();
            SchemaCorpus schemaCorpus2 = node2.getSchemaCorpus();
                                                
            // When exactly one side reports -1 the elements differ; when both report -1 the schema
            // lookups are skipped and the children are compared below.
            int schemaNode1    = node1.getSchemaTypeNode();
            int schemaNode2    = node2.getSchemaTypeNode();
            if((schemaNode1 == -1 || schemaNode2 == -1) &&
               schemaNode1 != schemaNode2) {
                                                
                return false;
            }
                                                
            // compare content
            if(schemaNode1 != -1) {
                int contentClass1 = 1;
                int contentClass2 = 1;
                // The content class starts at 1 and is read from the corpus only when getNodeType
                // returns 258; both sides must end with the same class.
                if(schemaCorpus1.getNodeType(schemaNode1) == 258) {
                    contentClass1 = schemaCorpus1.
                        getContentClassOfComplexType(schemaNode1);
                }
                if(schemaCorpus2.getNodeType(schemaNode2) == 258) {
                    contentClass2 = schemaCorpus2.
                        getContentClassOfComplexType(schemaNode2);
                }
                if(contentClass1 != contentClass2) return false;

                switch(contentClass1) {
                // Class 0 elements are equal once names and attributes matched; their content is
                // not looked at.
                case 0:

                    return true;

                // Class 1 elements compare typed values, or 2.1-style atoms when the flag is set.
                case 1:

                    if(isEqualXBRL21ForValue) {
                        return isXEqual(getAtomicValueXEqualXBRL21(node1),
                                        getAtomicValueXEqualXBRL21(node2),
                                        context);
                    } else {
                        return isXEqual(node1.getTypedValue(),
                                        node2.getTypedValue(),
                                        context);
                    }

                case 2:

                    // Class 2 leaves the switch and is compared by the child walk below, with
                    // ElemIterator's flag true.
                    break;

                case 3:

                    // Class 3 walks children through ElemIterator with its flag false.
                    ItemIterator ii1 = new ElemIterator(node1.getChildren(), false);
                    ItemIterator ii2 = new ElemIterator(node2.getChildren(), false);
                    return isXEqual(ii1, ii2, context, isEqualXBRL21ForValue);

                default: // can't reach here
                                                                 
                    return false;
                }
            }

            // Reached by elements without a schema type and by class 2: children are walked with
            // the ElemIterator flag true and compared recursively under the same rule.
            ItemIterator ii1 = new ElemIterator(node1.getChildren(), true);
            ItemIterator ii2 = new ElemIterator(node2.getChildren(), true);
            return isXEqual(ii1, ii2, context, isEqualXBRL21ForValue);
        }
        case Node.PROCESSING_INSTRUCTION:
        {
            // same name and equal string values
            if(! nameEquals(node1.getName(), node2.getName(), context)) return false;
            // Processing instructions match on name and exact string content.
            return node1.getStringValue().equals(node2.getStringValue());
        }
        case Node.ROOT:
        {
            // Document nodes compare their children the same way as elements without a schema
            // type.
            ElemIterator ii1 = new ElemIterator(node1.getChildren(), true);
            ElemIterator ii2 = new ElemIterator(node2.getChildren(), true);
            return isXEqual(ii1, ii2, context, isEqualXBRL21ForValue);
        }
        }
        // Other node types, comments among them, are never x-equal here; the sequence walk skips
        // comments before they reach this method.
        return false;
    }

    /**
     * Debug output to standard out: starting at node, prints each element's name and attributes
     * and then moves to its parent.
     */
    public static final void printXPath2ElementNode(Node node) {
        Node n = node;
        do {
            Name name = n.getName();
            String ns = name.getNamespace();
            String local = name.getLocalPart();

            System.out.println("element:{" + ns + "}" + local);

            Node child;
            SafeItemIterator attrs = n.getAttributes();
            while((child = (Node)attrs.next()) != null) {
                Name name2 = child.getName();
                String ns2 = name2.getNamespace();
                String local2 = name2.getLocalPart();
                String value = child.getStringValue();
                System.out.println("\tattribute:{" + ns2 + "}" + local2 + "=\"" + value + "\"");
            }

            NamespacePrefixMap nsmap = node.getNamespacePrefixMap();
            int size = nsmap.getSize();
            for(int i = 0; i < size; i++) {
                String pPrefix = nsmap.getPrefix(i);
                String pURI    = nsmap.getNamespace(i);
                       
                System.out.println("\txmlns:" + pPrefix + "=\"" + pURI + "\"");
            }
            
            // The loop ends after the topmost element, whose parent is the document node, or when
            // a parent is null.
            n = n.getParent();
            
        } while(n != null && n.getType() != Node.ROOT);
    }

    /**
     * Precondition: node must be a fact with a context. Prints the scenario subtree and then the
     * entity's segment subtree, each only when present.
     */
    public static final void printXWandItem(Node node) throws XPathException {
        com.belnonex.xml.xbrl.xwand.instance.Item item = convertToXWandItem(node);
        Context ctx = item.getContext();
        Scenario scenario = ctx.getScenario();
        if(scenario != null) {
            printW3CElementNode(scenario.getScenarioElements());
        }
        ContextEntity entity = ctx.getEntity();
        if(entity != null) {
            Segment segment = entity.getSegment();
            if(segment != null) {
                printW3CElementNode(segment.getSegmentElements());
            }
        }
    }

    /**
     * Prints the element children of node depth-first with their attributes; node's own name is
     * not printed, and text and other node kinds are skipped.
     */
    public static final void printW3CElementNode(org.w3c.dom.Node node) {

        NodeList children = node.getChildNodes();
        int len = children.getLength();
        for(int i = 0; i < len; i++) {
            org.w3c.dom.Node child = children.item(i);
            int nodeType = child.getNodeType();
            if(nodeType != org.w3c.dom.Node.ELEMENT_NODE) continue;

            System.out.println("element:{" + child.getNamespaceURI() + "}" + child.getLocalName());

            printW3CAttributes(child.getAttributes());

            printW3CElementNode(child);
        }
    }

    /**
     * Prints one line per attribute with its namespace URI, local name and value.
     */
    public static final void printW3CAttributes(NamedNodeMap map) {
        int len = map.getLength();
        for(int i = 0; i < len; i++) {
            org.w3c.dom.Node node = map.item(i);
            System.out.println("\tattribute:{" + node.getNamespaceURI() + "}" + node.getLocalName() + "=\"" + node.getNodeValue() + "\"");
        }
    }

    /**
     * Equality of two atomic values through valueEqualsRelation. Each side is cast only when its
     * own type id is -1, so one untyped value against a typed one is still left to the relation to
     * decide.
     */
    public static final boolean valueEquals(AtomicValue atom1, AtomicValue atom2, ExprContext context) throws XPathException {

        // untyped values are compared as strings
        if(atom1.getXPathPrimTypeId() == -1) {
            atom1 = atom1.cast(VanillaSchema.STRING_TYPE,
                               VanillaSchema.getSchemaCorpus());
        }
        if(atom2.getXPathPrimTypeId() == -1) {
            atom2 = atom2.cast(VanillaSchema.STRING_TYPE,
                               VanillaSchema.getSchemaCorpus());
         }

        try {
            AtomicBooleanValue result =
                valueEqualsRelation.relate(atom1, atom2, context);

            // A null answer from the relation, and any XPathException it raises, both become
            // false, so callers never see a type error from this comparison.
            if(result == null) return false;

            return result.booleanValue();

        } catch(XPathException e) {

            return false;
        }
    }

    /**
     * Names match by Name.equals alone; the context argument does not take part.
     */
    public static final boolean nameEquals(Name name1, Name name2, ExprContext context) throws XPathException {
        return name1.equals(name2);
    }

    /**
     * A null namespace is looked up as the empty string, so names without a namespace find
     * declarations stored under "". Returns null when no declaration exists.
     */
    public static final ElementDecl createDecl(TaxonomySet taxonomySet, AtomicQNameValue qnameValue) {

        String namespace = qnameValue.getNamespace();
        String localName = qnameValue.getLocalPart();

        ElementDecl decl = taxonomySet.getElementDecl(namespace == null ? "" : namespace,
                                                      localName);
        
        if(decl == null) {
            return null;
        }

        return decl;
    }

    /**
     * Decides typed or explicit for a dimension QName. A missing declaration, or one outside the
     * dimensionItem substitution group of the dimension schema, raises invalidDimensionQName, so a
     * plain concept name never yields false.
     */
    public static final boolean isTypedDimension(TaxonomySet taxonomySet, AtomicQNameValue qnameValue) throws XPathException {
        
        // get and check the QName of the dimension element declaration.
        ElementDecl elementDecl =
                XWandUtils.getElementDecl(taxonomySet,
                        qnameValue.getNamespace(),
                        qnameValue.getLocalPart());
        if(elementDecl == null) {
            throw createInvalidDimensionQNameException(qnameValue);
        }
        
        String substitiutionGroupLocalName = elementDecl.getSubstitutionGroupLocalName();
        String substitiutionGroupNamespaceURI = elementDecl.getSubstitutionGroupNamespaceURI();
        
        if(! (DIM_ITEM_DECL_LOCAL_NAME.equals(substitiutionGroupLocalName) &&
                DIM_SCHEMA_NAMESPACE_URI.equals(substitiutionGroupNamespaceURI))) {
            
            throw createInvalidDimensionQNameException(qnameValue);
        }
        
        // Only the presence of typedDomainRef matters; its target is not followed or checked.
        String typedDomainRef = elementDecl.getUserAttrs().getValue(DIM_SCHEMA_NAMESPACE_URI, TYPED_DOMAIN_REF_ATTR_LOCAL_NAME);
        if (typedDomainRef == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Parses QName text against a prefix map. Null or empty input gives null; whitespace is
     * trimmed at both ends; a leading or trailing colon or an unbound prefix gives null; text
     * without a colon takes the default namespace. Example: " ex:Sales " becomes "ex:Sales" in the
     * namespace bound to ex.
     */
    public static final AtomicQNameValue createAtomicQNameValue(String qnameValue, NamespacePrefixMap nspfx) throws XPathException {
        if(qnameValue == null) return null;

        if(qnameValue.length() == 0) return null;

        String value = normalizeWhitespace(qnameValue);

        String namespace = null;

        int pos = value.indexOf(':');
        if(pos != -1) {

            if(pos == 0 || pos == value.length() - 1) return null;

            String prefix = value.substring(0, pos);
        
            namespace = nspfx.getNamespace(prefix);

            if(namespace == null) return null;

        } else {

            namespace = nspfx.getDefaultNamespace();
        }

        // The lexical form keeps its prefix, and the namespace found above is stored with it.
        return new AtomicQNameValue(value, namespace);
    }

    /**
     * Trims space, tab, carriage return and line feed from both ends only, keeping inner
     * whitespace. Example: a tab, " a b " and a line feed give "a b"; a string of three spaces
     * gives " ".
     */
    public static final String normalizeWhitespace(String value) {
        if(value == null) return value;

        if(value.length() == 0) return value;

        char[] chars = value.toCharArray();
        
        int begin = chars.length;
        for(int i = 0; i < chars.length; i++) {
            char ch = chars[i];
            if(ch == 0x20 || ch == 0x09 || ch == 0x0D || ch == 0x0A) ;
            else {
                begin = i;
                break;
            }
        }

        int end = -1;
        for(int i = chars.length - 1; i >= 0; i--) {
            char ch = chars[i];
            if(ch == 0x20 || ch == 0x09 || ch == 0x0D || ch == 0x0A) ;
            else {
                end = i;
                break;
            }
        }

        // Nothing to trim: the same String instance comes back without copying.
        if(begin == 0 && end == chars.length - 1) return value;

        // Both scans found no other character, so the text is whitespace only.
        if(begin == chars.length && end == -1) {
            // all chars are whitespaces.
            return " ";
        }

        // end is an inclusive index, hence end + 1 for substring.
        return value.substring(begin, end + 1);
    }

    /**
     * Tests whether a dimension applies to a concept. The dimension must be declared in the
     * concept's taxonomy set as a dimension item and the item must belong to a dimensional
     * instance; then some primary item of the concept must inherit a has-hypercube relationship
     * for the given context element whose hypercube lists that dimension.
     */
    public static final boolean conceptHasDimension(Item item, ElementDecl conceptElementDecl,
                                                    AtomicQNameValue dimName,
                                                    ContextElementType contextElementType)
        throws XPathException {

        ElementDecl dimensionDecl = conceptElementDecl.
            getOwnerXMLSchema().
            getOwnerTaxonomySet().
            getElementDecl(dimName.getNamespace(), dimName.getLocalPart());
        // Both a missing declaration and a non-dimension declaration raise invalidDimensionQName
        // before the instance is looked at.
        if(dimensionDecl == null ||
           ! DimensionalTaxonomyUtils.isDimensionItem(dimensionDecl)) {
            throw createInvalidDimensionQNameException(dimName);
        }

        DimensionalInstance dimInstance = getDimensionalInstance(item);
        if(dimInstance == null) {
            throw createContextItemNotDimensionalInstanceException(item);
        }

        DimensionalTaxonomy dimTaxonomy = dimInstance.getDimensionalTaxonomy(); 
        PrimaryItemList pdList = dimTaxonomy.getPrimaryItems(conceptElementDecl);
        
        for(int i = 0, len = pdList.size(); i < len; i++) {
            PrimaryItem pd = pdList.get(i);
            
            HasHypercubeRelationshipList inherits = pd.getInheritedHasHypercubeRelationships();
            
            for(int j = 0, len2 = inherits.size(); j < len2; j++) {
                HasHypercubeRelationship relationship = inherits.get(j);
                ContextElementType contType = relationship.getContextElement();
                // Context element types are compared by reference, so segment hypercubes do not
                // count for a scenario query and the other way round.
                if(contType == contextElementType) {
                    HypercubeDimensionRelationshipList relationshipList = relationship.
                        getHypercube().
                        getHypercubeDimensionRelationships();
                    
                    for(int k = 0, len3 = relationshipList.size(); k < len3; k++) {
                        DimensionItem item2 = relationshipList.get(k).getDimensionItem();
                        // The first hypercube that lists the dimension ends the search with true;
                        // false means no inherited hypercube of the concept's primary items lists
                        // it.
                        if(dimensionDecl.equals(item2.getElementDecl())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Finds the typedMember for dimName in one part of a fact's context. Returns an empty sequence
     * when that part is absent or holds no match, and otherwise a one-item sequence holding the
     * typedMember element itself, not its content.
     */
    public static final ItemIterator getFactTypedDimensionValue(DimensionalInstance dimInstance, Node contextNode, final AtomicQNameValue dimName, FactDimensionValue factDimensionValue, boolean isCheck) throws XPathException {
        UserElement contextElement = convertToXWandUserElement(contextNode);

        if(isCheck) {
            // With isCheck, any failure of the typed test, an undeclared or explicit dimension
            // included, is reported as invalidTypedDimensionQName; the exception raised inside the
            // try is caught and rethrown the same way.
            try {
                TaxonomySet taxonomySet = dimInstance.getDimensionalTaxonomy().getTaxonomySet();
                boolean isTypedDim = isTypedDimension(taxonomySet, dimName);
                if(! isTypedDim) throw createInvalidTypedDimensionQNameException(dimName);

            } catch(XPathException e) {
                throw createInvalidTypedDimensionQNameException(dimName);
            }
        }

        // The fact is reached as a UserElement and then treated as an Item, so contextNode must be
        // a fact node rather than a tuple.
        Context cntx = ((com.belnonex.xml.xbrl.xwand.instance.Item)contextElement).getContext();

        Node dmdContext = factDimensionValue.
            getTargetElementNode(getXPath2DataModelManager(contextNode).
                                 getXPath2DataModel(cntx));

        if(dmdContext == null) {
            return NullItemIterator.getInstance();
        }
        // Prefixes in the dimension attribute are resolved with the namespace map of the fact node
        // passed in.
        NamespacePrefixMap namespaceMap = contextNode.getNamespacePrefixMap();
        
        // matching
        Name attrName = namespaceMap.getNameTable().
                createName("dimension",
                           null);

        ItemIterator ii = getElements(dmdContext, DIM_INSTANCE_NAMESPACE_URI, TYPED_MEMBER_ELEM_LOCAL_NAME);
        Node node;
        while((node = (Node)ii.next()) != null) {

            String qnameString = node.getAttributeValue(attrName);
            if(qnameString == null) continue;

            AtomicQNameValue qnameValue = createAtomicQNameValue(qnameString, namespaceMap);
            // The first typedMember whose dimension QName equals dimName wins; text that cannot be
            // resolved yields null and does not match.
            if(dimName.equals(qnameValue)) {
                return new SingleItemIterator(node);
            }
        }
        return NullItemIterator.getInstance();
    }
    
    /**
     * Tests whether a hypercube lists a dimension whose declaration has exactly this namespace and
     * local name, by string equality.
     */
    private static final boolean containsDimension(Hypercube hypecube, String namespace, String localName) {
        HypercubeDimensionRelationshipList relationshipList = hypecube.getHypercubeDimensionRelationships();
        int size = relationshipList.size();
        for(int i = 0; i < size; i++) {
            ElementDecl elementDecl = relationshipList.get(i).getDimensionItem().getElementDecl();
            if(elementDecl.getNamespace().  equals(namespace) &&
               elementDecl.getName().       equals(localName)) {

                return true;
            }
        }
        return false;
    }

    /**
     * Walks from arcs towards primary items. For each arc whose contextElement differs from the
     * argument, a hypercube source has its parents under the all arcrole, and then under notAll,
     * searched for factElementDecl. Parents are read with base type 3, the type
     * conceptRelationshipsFunction uses for definition links.
     */
    public static final boolean analyzeHypercubeLinkModelListFromBottom(LinkModelList linkModelList, final String contextElement, ElementDecl factElementDecl) {

        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            LinkModel linkModel = linkModelList.get(i);
            LinkInformation linkInfo = linkModel.getLinkInformation();
            
            String contextElemInCurrArc = linkInfo.getArc().getUserAttrs().getValue(DIM_SCHEMA_NAMESPACE_URI, CONTEXT_ELEMENT_ATTR_LOCAL_NAME);
            if (contextElement.equals(contextElemInCurrArc)) {
            	continue;
            }
            Anchor allAnchor = linkInfo.getSrcLocator().getReferencedAnchor();
            if(allAnchor != null &&
               allAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                ElementDecl allDecl = (ElementDecl)allAnchor;
                String localName = allDecl.getSubstitutionGroupLocalName();
                String namespace = allDecl.getSubstitutionGroupNamespaceURI();
                if(HYPERCUBE_ITEM_DECL_LOCAL_NAME.equals(localName) &&
                   DIM_SCHEMA_NAMESPACE_URI.equals(namespace)) {
                    
                    LinkModelList fromTopLinkModelList = allDecl.getParentRelationLinkModels((short)3,
                                                                                             RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                                             null,
                                                                                             HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_ALL);

                    if(analyzePrimaryItemLinkModelList(fromTopLinkModelList, factElementDecl)) {
                        return true;
                    }

                    fromTopLinkModelList = allDecl.getParentRelationLinkModels((short)3,
                                                                               RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                               null,
                                                                               HAS_HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE_NOT_ALL);

                    if(analyzePrimaryItemLinkModelList(fromTopLinkModelList, factElementDecl)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For each link model the parent end of the relation is a candidate primary item: it matches
     * when it is factElementDecl itself, otherwise its domain-member descendants are searched.
     * Models that are not RelationLinkModel are passed over.
     */
    public static final boolean analyzePrimaryItemLinkModelList(LinkModelList linkModelList, ElementDecl factElementDecl) {

        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            
            LinkModel linkModel = linkModelList.get(i);
            
            RelationLink primaryItemRelationLink = null;
            Anchor primaryItemAnchor = null;
            if(linkModel instanceof RelationLinkModel) {
                RelationLinkModel rlinkModel = (RelationLinkModel)linkModel;
                primaryItemRelationLink = rlinkModel.getParentRelationLink();
                primaryItemAnchor = primaryItemRelationLink.getAnchor();
            }

            if(primaryItemRelationLink != null &&
               primaryItemAnchor != null &&
               primaryItemAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                // Reference comparison: the fact's declaration must be the same ElementDecl
                // object.
                if(primaryItemAnchor == factElementDecl) {
                    // match.
                    return true;
                }
                LinkModelList descendantLinkModelList = primaryItemRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                                               null,
                                                                                               DOMAIN_MEMBER_RELATIONSHIP_ARCROLE);

                if(analyzePrimaryItemDescendantLinkModelList(descendantLinkModelList, factElementDecl)) return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search down domain-member arcs from each child end; returns true at the first
     * declaration that is factElementDecl, compared by reference.
     */
    public static final boolean analyzePrimaryItemDescendantLinkModelList(LinkModelList linkModelList, ElementDecl factElementDecl) {
        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            LinkModel linkModel = linkModelList.get(i);

            RelationLink primaryItemRelationLink = null;
            Anchor primaryItemAnchor = null;
            if(linkModel instanceof RelationLinkModel) {
                RelationLinkModel rlinkModel = (RelationLinkModel)linkModel;
                primaryItemRelationLink = rlinkModel.getChildRelationLink();
                primaryItemAnchor = primaryItemRelationLink.getAnchor();
            }

            if(primaryItemRelationLink != null &&
               primaryItemAnchor != null &&
               primaryItemAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {

                if(primaryItemAnchor == factElementDecl) {
                    
                    return true;
                }

                LinkModelList descendantLinkModelList = primaryItemRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                                               null,
                                                                                               DOMAIN_MEMBER_RELATIONSHIP_ARCROLE);

                if(analyzePrimaryItemDescendantLinkModelList(descendantLinkModelList, factElementDecl)) return true;
            }
        }
        return false;
    }

    /**
     * From has-hypercube arcs downwards: each child that is a hypercube declaration has its
     * hypercube-dimension children searched for a dimension-default arc. The first default found
     * is returned as a one-QName sequence; null means none was found.
     */
    public static final ItemIterator analyzeHypercubeLinkModelListFromTop(LinkModelList linkModelList) throws XPathException {

        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            LinkModel linkModel = linkModelList.get(i);

            RelationLink allRelationLink = null;
            Anchor allAnchor = null;
            if(linkModel instanceof RelationLinkModel) {
                RelationLinkModel rlinkModel = (RelationLinkModel)linkModel;
                allRelationLink = rlinkModel.getChildRelationLink();
                allAnchor = allRelationLink.getAnchor();
            }
            if(allRelationLink != null &&
               allAnchor != null &&
               allAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {

                ElementDecl allDecl = (ElementDecl)allAnchor;
                String localName = allDecl.getSubstitutionGroupLocalName();
                String namespace = allDecl.getSubstitutionGroupNamespaceURI();

                if(HYPERCUBE_ITEM_DECL_LOCAL_NAME.equals(localName) &&
                   DIM_SCHEMA_NAMESPACE_URI.equals(namespace)) {
                
                    LinkModelList dimensionItemList = allRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                                                     null,
                                                                                     HYPERCUBE_DIMENSION_RELATIONSHIP_ARCROLE);

                    ItemIterator defaultMemberIi = analyzeDimensionItemLinkModelList(dimensionItemList);
                    if(defaultMemberIi != null) {
                        return defaultMemberIi;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Checks each dimension child in order and returns the first default member found; null when
     * no dimension has a usable dimension-default arc.
     */
    public static final ItemIterator analyzeDimensionItemLinkModelList(LinkModelList linkModelList) throws XPathException {
        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            LinkModel linkModel = linkModelList.get(i);

            RelationLink dimensionRelationLink = null;
            Anchor dimensionAnchor = null;
            if(linkModel instanceof RelationLinkModel) {
                RelationLinkModel rlinkModel = (RelationLinkModel)linkModel;
                dimensionRelationLink= rlinkModel.getChildRelationLink();
                dimensionAnchor = dimensionRelationLink.getAnchor();
            }
            if(dimensionRelationLink != null &&
               dimensionAnchor != null &&
               dimensionAnchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                LinkModelList defaultMemberList = dimensionRelationLink.
                    getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                   null,
                                   DIMENSION_DEFAULT_RELATIONSHIP_ARCROLE);

                ItemIterator defaultMemberIi = analyzeDefaultMemberLinkModelList(defaultMemberList);
                if(defaultMemberIi != null) return defaultMemberIi;
            }
        }
        return null;
    }

    /**
     * Returns the target of the first dimension-default arc that resolves to an element
     * declaration, as a QName built from its prefix and name. Example: prefix ex and name Product
     * give "ex:Product" in the declaration's namespace; a null prefix gives "Product".
     */
    public static final ItemIterator analyzeDefaultMemberLinkModelList(LinkModelList linkModelList) throws XPathException {
        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            LinkModel linkModel = linkModelList.get(i);

            Anchor anchor = linkModel.getLinkInformation().getDestLocator().getReferencedAnchor();
            if(anchor != null &&
               anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                ElementDecl decl = (ElementDecl)anchor;                    
                
                String localName = decl.getName();
                String prefix = decl.getPrefix();
                String qname = localName;
                if(prefix != null) {
                    qname = prefix + ":" + localName;
                } 
                String namespace = decl.getNamespace();
                
                return new AtomicValueVariant(new AtomicQNameValue(qname, namespace)).convertToItemIterator();
            }
        }
        return null;
    }

    /**
     * Lazy iterator over a node's element children that leaves out the xbrldi typedMember and
     * explicitMember elements, so the rest of a segment or scenario can be compared without
     * dimension values. Non-element children are skipped too.
     */
    public static final ItemIterator getChildElementsExceptDimensionValue(final Node context) {
        final SafeItemIterator ii = context.getChildren();
        return new ItemIterator() {
            public Item next() throws XPathException {
                for(;;) {
                    Node child = (Node)ii.next();
                    if(child == null) return null;

                    if(child.getType() == Node.ELEMENT) {
                        Name name = child.getName();
                        String localName = name.getLocalPart();
                        if(DIM_INSTANCE_NAMESPACE_URI.equals(name.getNamespace()) &&
                           (TYPED_MEMBER_ELEM_LOCAL_NAME.equals(localName) ||
                            EXPLICIT_MEMBER_ELEM_LOCAL_NAME.equals(localName))) {
                            continue;
                        }

                        return child;
                    }
                }
            }
        };
    }
    
    /**
     * Explicit member of dimName in one part of a fact's context. The result holds the member
     * QName when a matching explicitMember is present, the taxonomy default when it is not, or the
     * shared empty iterator when there is no default either.
     */
    public static final ResultExplicitDimensionValue getFactExplicitDimensionValue(Node context,
                                                                                   AtomicQNameValue dimName,
                                                                                   TaxonomySet taxonomySet,
                                                                                   FactDimensionValue factDimensionValue, 
                                                                                   boolean isCheck) throws XPathException{
        
        UserElement contextElement = convertToXWandUserElement(context);
        contextElement.getElementDecl();
        
        // The dimension must be declared in taxonomySet even when isCheck is false.
        ElementDecl elementDecl =
                XWandUtils.getElementDecl(taxonomySet,
                        dimName.getNamespace(),
                        dimName.getLocalPart());
        
        if(elementDecl == null) {
            throw createInvalidExplicitDimensionQNameException(dimName);
        }

        // With isCheck a typed dimension is rejected, and any error from the typed test is
        // rewritten as invalidExplicitDimensionQName, so callers see one code.
        try {
            if (isCheck && isTypedDimension(taxonomySet, dimName)) {
            	throw createInvalidExplicitDimensionQNameException(dimName);
            }
        } catch(XPathException e) {
            throw createInvalidExplicitDimensionQNameException(dimName);
        }

        Context cntx = ((com.belnonex.xml.xbrl.xwand.instance.Item)contextElement).getContext();

        Node dmContext =
            factDimensionValue.getTargetElementNode(getXPath2DataModelManager(context).
                                                    getXPath2DataModel(cntx));
        if(dmContext != null) {

            NamespacePrefixMap namespaceMap = context.getNamespacePrefixMap();
            Name attrName = namespaceMap.getNameTable().
                createName(DIMENSION_ATTR_LOCAL_NAME,
                           null);

            ItemIterator ii = getElements(dmContext, DIM_INSTANCE_NAMESPACE_URI, EXPLICIT_MEMBER_ELEM_LOCAL_NAME);
            Node node;
            while((node = (Node)ii.next()) != null) {

                String qnameString = node.getAttributeValue(attrName);
                if(qnameString == null) continue;

                AtomicQNameValue qnameValue = createAtomicQNameValue(qnameString, namespaceMap);
                // The attribute text is parsed with the fact node's prefixes; unresolvable text
                // gives null and is skipped.
                if(qnameValue != null &&
                   dimName.equals(qnameValue)) {

                    // The member QName is the element's string content, parsed with the same
                    // prefix map.
                    AtomicQNameValue aqv = createAtomicQNameValue(node.getStringValue(), namespaceMap);

                    return new ResultExplicitDimensionValue(new AtomicValueVariant(aqv).convertToItemIterator());
                }
            }
        }

        // no explicit member: fall back to the dimension default
        ElementDecl defaultDecl = getDimensionalInstance(context).getDimensionalTaxonomy().
            getDimensionItemSet().getDefaultDomainMemberDecl(elementDecl);
        // The default lookup requires a dimensional instance behind the fact node; the declaration
        // comes from the dimension item set of its taxonomy.
        if(defaultDecl == null) {
            // no default member
            return new ResultExplicitDimensionValue(NullItemIterator.getInstance());
        }

        // The default is reported with the declaration's own prefix, through the fact node's name
        // table.
        AtomicQNameValue dimensionStringValue =
                    XBRLFunctionUtils.createQNameValue(context.getNamespacePrefixMap().getNameTable(), defaultDecl);

        // This is the only construction here with a true second argument;
        // getFactExplicitDimensionValueAll tests isDefault on each result to rank segment against
        // scenario.
        return new ResultExplicitDimensionValue(new SingleItemIterator(dimensionStringValue), true);
    }

    /**
     * Combines the segment and scenario lookups, each of which may fall back to the default, into
     * one answer. Both lookups run, so with isCheck the validation happens twice.
     */
    public static final ItemIterator getFactExplicitDimensionValueAll(Node context,
        final AtomicQNameValue dimName,
        TaxonomySet taxonomySet, boolean isCheck)throws XPathException {

        ResultExplicitDimensionValue explcitDimensionValueResult;
        ResultExplicitDimensionValue scenarioDimensionValueResult;

        explcitDimensionValueResult = getFactExplicitDimensionValue(context, dimName, taxonomySet, XBRLFunctionUtils.factSegmentDimVal, isCheck);

        scenarioDimensionValueResult = getFactExplicitDimensionValue(context, dimName, taxonomySet, XBRLFunctionUtils.factScenarioDimVal, isCheck);

        // The tests against nullIterator compare references, which works because
        // getFactExplicitDimensionValue returns this same shared instance when there is no value.
        NullItemIterator nullIterator = NullItemIterator.getInstance();
        ItemIterator segmentIterator = explcitDimensionValueResult.getValue();
        ItemIterator scenarioIterator = scenarioDimensionValueResult.getValue();

        // Prefer the segment value unless it is only the default while the scenario has an explicit value.
        if ( segmentIterator != nullIterator &&
             (!explcitDimensionValueResult.isDefault() || scenarioDimensionValueResult.isDefault() ) ){

            // Examples: segment explicit A and scenario empty give A; segment default D and
            // scenario explicit B give B; both default give the segment's D; an empty segment
            // gives the scenario result, which may itself be empty or default.
            return segmentIterator;
        } else {

            return scenarioIterator;
        }
    }

    /**
     * Collects a QName for each explicit dimension of each inherited hypercube of each primary
     * item. Duplicates are kept when several hypercubes share a dimension, and the QNames are
     * built without a prefix.
     */
    public static final List getFactExplicitDimensions(PrimaryItemList primaryItemList)
        throws XPathException {
        List dimQNameList = new ArrayList();         
        int pdListSize = primaryItemList.size();
        for (int i = 0; i < pdListSize; i++) {
            HasHypercubeRelationshipList hcList = primaryItemList.get(i).getInheritedHasHypercubeRelationships(); 
            int hcSize = hcList.size();
            for (int j = 0; j < hcSize; j++) {
                HasHypercubeRelationship hcRelation = hcList.get(j);
                HypercubeDimensionRelationshipList hdList = hcRelation.getHypercube().getHypercubeDimensionRelationships();
                int hdSize = hdList.size();
                for (int k = 0; k < hdSize; k++) {
                    DimensionItem dimensionItem = hdList.get(k).getDimensionItem();
                    if (dimensionItem.getType() != DimensionItemType.EXPLICIT) {
                        continue;
                    }                    
                    ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem)dimensionItem;               
                    AtomicQNameValue dimName = new AtomicQNameValue(new XPath2NameImpl(explicitDimItem.getElementDecl().getNamespace(), explicitDimItem.getElementDecl().getName(), null));               
                    dimQNameList.add(dimName);
                }
            }
        }           
        return dimQNameList;
    }
    
    /**
     * Compares one dimension's segment values of two facts. The kind of dimension comes from the
     * first fact's taxonomy set; values are read without validation and compared with x-equality.
     * For explicit dimensions the default takes part, so a fact without the member is compared
     * using the default QName.
     */
    public static final boolean isSegmentDimensionSEqual2( Node context1, Node context2, AtomicQNameValue dimName, ExprContext exprContext ) throws XPathException {
        DimensionalInstance dimInstance = getDimensionalInstance( context1 );
        TaxonomySet taxonomySet = dimInstance.getDimensionalTaxonomy().getTaxonomySet();
        
        ItemIterator ii1;
        ItemIterator ii2;
        
        if ( XBRLFunctionUtils.isTypedDimension( taxonomySet, dimName ) ) {
            ii1 = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance, context1, dimName, XBRLFunctionUtils.factSegmentDimVal, false );
            ii2 = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance, context2, dimName, XBRLFunctionUtils.factSegmentDimVal, false );
            
        } else {
            ii1 = XBRLFunctionUtils.getFactExplicitDimensionValue( context1, dimName, taxonomySet, XBRLFunctionUtils.factSegmentDimVal, false ).getValue();
            ii2 = XBRLFunctionUtils.getFactExplicitDimensionValue( context2, dimName, taxonomySet, XBRLFunctionUtils.factSegmentDimVal, false ).getValue();
        }
        
        return isXEqual( ii1, ii2,  exprContext );
    }
    
    /**
     * Scenario counterpart of isSegmentDimensionSEqual2, with the same rules and the same
     * dependence on the first fact's taxonomy set.
     */
    public static final boolean isScenarioDimensionSEqual2( Node context1, Node context2, AtomicQNameValue dimName, ExprContext exprContext ) throws XPathException {
        DimensionalInstance dimInstance = getDimensionalInstance( context1 );
        TaxonomySet taxonomySet = dimInstance.getDimensionalTaxonomy().getTaxonomySet();
        
        ItemIterator ii1;
        ItemIterator ii2;
        
        if ( XBRLFunctionUtils.isTypedDimension( taxonomySet, dimName ) ) {
            ii1 = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance, context1, dimName, XBRLFunctionUtils.factScenarioDimVal, false );
            ii2 = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance, context2, dimName, XBRLFunctionUtils.factScenarioDimVal, false );
            
        } else {
            ii1 = XBRLFunctionUtils.getFactExplicitDimensionValue( context1, dimName, taxonomySet, XBRLFunctionUtils.factScenarioDimVal, false ).getValue();
            ii2 = XBRLFunctionUtils.getFactExplicitDimensionValue( context2, dimName, taxonomySet, XBRLFunctionUtils.factScenarioDimVal, false ).getValue();
        }
        
        return isXEqual( ii1, ii2,  exprContext );
    }
    
    /**
     * Dimension equality across both context parts. Both facts must sit in XBRL documents; typed
     * dimensions compare segment with segment and scenario with scenario, while explicit
     * dimensions are first reduced to one combined value per fact.
     */
    public static final boolean isDimensionSEqual2( Node context1, Node context2, AtomicQNameValue dimName, ExprContext exprContext ) throws XPathException {
        if ( !( context1.getRoot().getChildren().next() instanceof XWandDataModelHolder ) ) {
            throw createXQTNotXBRLItemException( context1 );
            
        } else if ( !( context2.getRoot().getChildren().next() instanceof XWandDataModelHolder ) ) {
            throw createXQTNotXBRLItemException( context2 );
            
        }
        
        // Each fact uses its own dimensional instance and taxonomy set, so facts from different
        // documents can be compared.
        DimensionalInstance dimInstance1 = getDimensionalInstance( context1 );
        TaxonomySet taxonomySet1 = dimInstance1.getDimensionalTaxonomy().getTaxonomySet();
        
        DimensionalInstance dimInstance2 = getDimensionalInstance( context2 );
        TaxonomySet taxonomySet2 = dimInstance2.getDimensionalTaxonomy().getTaxonomySet();
        
        ItemIterator segment1;
        ItemIterator segment2;
        ItemIterator scenario1;
        ItemIterator scenario2;
        
        if ( XBRLFunctionUtils.isTypedDimension( taxonomySet1, dimName ) ) {// context1 and context2 have the same dimension, so we need only check for context1
            segment1  = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance1, context1, dimName, XBRLFunctionUtils.factSegmentDimVal, false );
            segment2  = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance2, context2, dimName, XBRLFunctionUtils.factSegmentDimVal, false );
            scenario1 = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance1, context1, dimName, XBRLFunctionUtils.factScenarioDimVal, false );
            scenario2 = XBRLFunctionUtils.getFactTypedDimensionValue( dimInstance2, context2, dimName, XBRLFunctionUtils.factScenarioDimVal, false );
            
        } else {
            // The combined explicit value already ranks segment against scenario, so the scenario
            // slots stay empty and only the segment pair is compared.
            segment1  = XBRLFunctionUtils.getFactExplicitDimensionValueAll( context1, dimName, taxonomySet1, false );
            segment2  = XBRLFunctionUtils.getFactExplicitDimensionValueAll( context2, dimName, taxonomySet2, false );
            scenario1 = NullItemIterator.getInstance();
            scenario2 = NullItemIterator.getInstance();
        }
        return isDimensionSEqual2Sub( segment1, segment2, scenario1, scenario2, exprContext );
    }
    
    /**
     * Lets a typed value sit in the segment of one fact and the scenario of the other. Example:
     * fact one has the value only in its segment and fact two only in its scenario, so segment1 is
     * compared with scenario2. Otherwise both pairs must match, with empty against empty counting
     * as equal.
     */
    private static final boolean isDimensionSEqual2Sub( ItemIterator segment1, ItemIterator segment2, ItemIterator scenario1, ItemIterator scenario2, ExprContext exprContext ) throws XPathException {
        NullItemIterator nullIterator = NullItemIterator.getInstance();
        
        boolean iRet;
        // The reference tests rely on the shared empty instance from NullItemIterator.getInstance.
        if ( segment1 != nullIterator && segment2 == nullIterator &&
             scenario1 == nullIterator && scenario2 != nullIterator ) {
            
            iRet = isXEqualXBRL21ForValue( segment1, scenario2, exprContext );
            
        } else if ( segment1 == nullIterator && segment2 != nullIterator &&
                    scenario1 != nullIterator && scenario2 == nullIterator ) {
            
            iRet = isXEqualXBRL21ForValue( scenario1, segment2, exprContext );
            
        } else {
            // Both comparisons run here and the result is their conjunction.
            boolean b1 = isXEqualXBRL21ForValue( segment1,  segment2,  exprContext );
            boolean b2 = isXEqualXBRL21ForValue( scenario1, scenario2, exprContext );
            
            if ( b1 && b2 ) {
                iRet = true;
            } else {
                iRet = false;
            }
        }
        
        return iRet;
    }
    
    /**
     * Lists QNames of usable members of an explicit dimension: each domain is added when its
     * relationship is usable, then every descendant down the member tree is added when usable.
     * Unusable members are not listed but their children are still visited, and a member reached
     * twice appears twice.
     */
    public static List getDimensionMemberQNames( NameTable nameTable, ExplicitDimensionItem dimItem ) {
        List members = new ArrayList();
        
        DimensionDomainRelationshipList relationshipList = dimItem.getDimensionDomainRelationships();
        for ( int i = 0, len = relationshipList.size(); i < len; i++ ) {
            DimensionDomainRelationship relationship = relationshipList.get( i );
            DomainMember domainMember = relationship.getDomainMember();
            
            if ( relationship.isUsable() ) {
                members.add( createQNameValue( nameTable, domainMember ) );
            }
            
            // search children
            getDimensionMemberQNamesSub( nameTable, domainMember.getChildren(), true, members );
        }
        
        return members;
    }
    
    /**
     * Selector values accepted by the axis overload of getDimensionMemberQNames; anything else
     * yields an empty list.
     */
    private static final Set AXIS_NAME_SET = new HashSet();
    static {
        AXIS_NAME_SET.add( "self" );
        AXIS_NAME_SET.add( "child-or-self" );
        AXIS_NAME_SET.add( "descendant-or-self" );
        AXIS_NAME_SET.add( "child" );
        AXIS_NAME_SET.add( "descendant" );
    }
    
    /**
     * These constants also serve as substrings in the axis tests: "self" occurs in three axis
     * names and "descendant" in two.
     */
    private static final String SEARCH_MEMBER_AXIS_SELF            = "self";
    private static final String SEARCH_MEMBER_AXIS_CHILD           = "child";
    private static final String SEARCH_MEMBER_AXIS_CHILD_OR_SELF   = "child-or-self";
    private static final String SEARCH_MEMBER_AXIS_DESCENDANT      = "descendant";
    private static final String SEARCH_MEMBER_AXIS_DESCENDANT_OR_SELF = "descendant-or-self";
    
    /**
     * Axis-driven member listing from parentDomainMember. Example: "child-or-self" adds the parent
     * if usable and then its usable children one level deep; "descendant" adds no parent and walks
     * every level below.
     */
    public static List getDimensionMemberQNames( NameTable nameTable, ExplicitDimensionItem dimItem, DomainMember parentDomainMember, String selectorPattern ) {
        if ( ( selectorPattern == null ) || !AXIS_NAME_SET.contains( selectorPattern ) ) {
            return new ArrayList( 0 );
        }
        
        List members = new ArrayList();
        
        // indexOf rather than equals, so "self", "child-or-self" and "descendant-or-self" all
        // include the parent.
        if ( ( parentDomainMember.isUsable() && ( selectorPattern.indexOf( SEARCH_MEMBER_AXIS_SELF ) != -1 ) ) ) {
            members.add( createQNameValue( nameTable, parentDomainMember ) );
        }
        
        // Pure self needs no child walk.
        if ( SEARCH_MEMBER_AXIS_SELF.equals( selectorPattern ) ) { // no need to look for children
            return members;
        }
        
        // True for "descendant" and "descendant-or-self"; the child axes stop after one level.
        boolean isDescendant = ( selectorPattern.indexOf( SEARCH_MEMBER_AXIS_DESCENDANT ) != -1 );
        
        // search children
        getDimensionMemberQNamesSub( nameTable, parentDomainMember.getChildren(), isDescendant, members );
        
        return members;
    }
    
    /**
     * Pre-order depth-first walk: each child is listed before its own children, so the output
     * follows the tree's order.
     */
    private static void getDimensionMemberQNamesSub( NameTable nameTable, DomainMemberList childDomainList, boolean isDescendant, List members ) {
        for ( int i = 0, len = childDomainList.size(); i < len; i++ ) {
            DomainMember childDomain = childDomainList.get( i );
            
            if ( childDomain.isUsable() ) {
                members.add( createQNameValue( nameTable, childDomain ) );
            }
            
            if ( isDescendant ) { // descendant
                getDimensionMemberQNamesSub( nameTable, childDomain.getChildren(), isDescendant, members );
            }
        }
    }
    
    /**
     * Collects the member declarations of an explicit dimension that are reached from the given
     * member along the given axis. Throws when the dimension or the member is not recognised
     * or the member network is ambiguous.
     */
    public static final ArrayList getDimensionMemberDeclList(AtomicQNameValue dimName,
                                                           AtomicQNameValue parentMemberName,
                                                           String role,
                                                           String usage,
                                                           String selectorPattern,
                                                           TaxonomySet taxonomySet) throws XPathException {

        // get and check the QName of the dimension element declaration.
        ElementDecl dimDecl = XWandUtils.
            getElementDecl(taxonomySet, dimName.getNamespace(), dimName.getLocalPart());
        // An undeclared dimension raises invalidDimensionQName before the member is looked at.
        if(dimDecl == null) {

            throw createInvalidDimensionQNameException(dimName);
        }

        // check if the named dimension is not typed dimension.
        try {

            // A typed dimension and any error from the typed test both become
            // invalidDimensionQName.
            boolean isTyped = isTypedDimension(taxonomySet, dimName);
            if(isTyped) throw createInvalidDimensionQNameException(dimName);

        } catch(XPathException e) {
        
            throw createInvalidDimensionQNameException(dimName);
        }

        // get and check dimension member declaration
        ElementDecl memberDecl = XWandUtils.
            getElementDecl(taxonomySet, parentMemberName.getNamespace(), parentMemberName.getLocalPart());
        
        // Strict variant: an undeclared member is an error, while
        // getDimensionMemberDeclList_Errata returns an empty list.
        if(memberDecl == null) {
        
            throw createUnrecognisedExplicitDimensionValueQNameException(parentMemberName);
        }

        ArrayList dimMemberDecls = new ArrayList();
        
        // 1. the starting member itself
        if(XBRLFunctionUtils.SEARCH_MEMBER_AXIS_SELF.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_CHILD_OR_SELF.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT_OR_SELF.equals(selectorPattern)) {

            // The starting member must be reachable from the dimension through dimension-domain
            // and domain-member arcs; only then is it added.
            if(! searchDimensionDomainFromDimension(dimDecl, memberDecl)) {

                throw createUnrecognisedExplicitDimensionValueQNameException(parentMemberName);
            }
            dimMemberDecls.add(memberDecl);
        }
        
        // 2. the children (or descendants) of the starting member
        if(XBRLFunctionUtils.SEARCH_MEMBER_AXIS_CHILD.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_CHILD_OR_SELF.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT_OR_SELF.equals(selectorPattern)) {

            ElementDecl startMemberDecl = memberDecl;

            // Child links are counted per base type, 3 for definition, 1 presentation, 2
            // calculation and 0 generic, the same pairing conceptRelationshipsFunction uses, each
            // filtered by role and usage.
            LinkModelList definitionLinks = startMemberDecl.
                getChildRelationLinkModels((short)3,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage);
            int definitionLinkCount = definitionLinks.size();
            
            LinkModelList presentationLinks = startMemberDecl.
                getChildRelationLinkModels((short)1,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage);
            int presentationLinkCount = presentationLinks.size();
            
            LinkModelList calculationLinks = startMemberDecl.
                getChildRelationLinkModels((short)2,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage);
            int calculationLinkCount = calculationLinks.size();
            
            LinkModelList genericLinks = startMemberDecl.
                getChildRelationLinkModels((short)0,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage);
            int genericLinkCount = genericLinks.size();

            RelationLink dimensionLink = null;
            short linkType;

            // Exactly one base type may have children; that type's relationship link is then
            // searched.
            if(definitionLinkCount > 0 &&
               presentationLinkCount == 0 &&
               calculationLinkCount == 0 &&
               genericLinkCount == 0) {
                linkType = 3;

                // For definition links membership is checked again here, since a pure child or
                // descendant axis has not checked it above.
                if(! searchDimensionDomainFromDimension(dimDecl, memberDecl)) {
                    throw createUnrecognisedExplicitDimensionValueQNameException(parentMemberName);
                }

                // Two arcs to the same declaration make the network ambiguous and raise
                // ambiguousFilterMemberNetwork.
                if(XBRLFunctionUtils.isArcDuplicated(definitionLinks)) {
                    throw XBRLFunctionUtils.createAmbiguousFilterMemberNetworkException(parentMemberName);
                }

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount > 0 &&
                      calculationLinkCount == 0 &&
                      genericLinkCount == 0) {
                linkType = 1;
                
                if(XBRLFunctionUtils.isArcDuplicated(presentationLinks)) {
                    throw XBRLFunctionUtils.createAmbiguousFilterMemberNetworkException(parentMemberName);
                }

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount == 0 &&
                      calculationLinkCount > 0 &&
                      genericLinkCount == 0) {
                linkType  = 2;

                if(XBRLFunctionUtils.isArcDuplicated(calculationLinks)) {
                    throw XBRLFunctionUtils.createAmbiguousFilterMemberNetworkException(parentMemberName);
                }

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount == 0 &&
                      calculationLinkCount == 0 &&
                      genericLinkCount > 0) {
                linkType = 0;

                if(XBRLFunctionUtils.isArcDuplicated(genericLinks)) {
                    throw XBRLFunctionUtils.createAmbiguousFilterMemberNetworkException(parentMemberName);
                }

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount == 0 &&
                      calculationLinkCount == 0 &&
                      genericLinkCount == 0) {

                // no child links: only the starting member itself is checked
                if(! searchDimensionDomainFromDimension(dimDecl, memberDecl)) {
                    throw createUnrecognisedExplicitDimensionValueQNameException(parentMemberName);
                }

                // No children in any type: the result holds at most the starting member added
                // above.
                return dimMemberDecls;
                
            } else {

                // child links in more than one link type
                throw XBRLFunctionUtils.createAmbiguousFilterMemberNetworkException(parentMemberName);
            }
            // Children in more than one base type raised ambiguousFilterMemberNetwork in the last
            // branch, so linkType names the single type that has children.
            dimensionLink = (RelationLink)startMemberDecl.getLink(linkType);

            // Example: "child-or-self" from member M with definition children C1 and C2 gives [M,
            // C1, C2].
            searchDimensionMember(dimDecl, dimensionLink, role, usage, selectorPattern, dimMemberDecls);
        }
        
        return dimMemberDecls;
    }

    /**
     * Lenient variant of getDimensionMemberDeclList: unknown members give an empty list and
     * child links in several link types are all searched.
     */
    public static final ArrayList getDimensionMemberDeclList_Errata(AtomicQNameValue dimName,
                                                             AtomicQNameValue parentMemberName,
                                                             String role,
                                                             String usage,
                                                             String selectorPattern,
                                                             TaxonomySet taxonomySet) throws XPathException {

        // get and check the QName of the dimension element declaration.
        ElementDecl dimDecl = XWandUtils.
            getElementDecl(taxonomySet, dimName.getNamespace(), dimName.getLocalPart());
        // Dimension checks match the strict variant; only member problems are handled leniently.
        if(dimDecl == null) {

            throw createInvalidDimensionQNameException(dimName);
        }

        // check if the named dimension is not typed dimension.
        try {

            boolean isTyped = isTypedDimension(taxonomySet, dimName);
            if(isTyped) throw createInvalidDimensionQNameException(dimName);

        } catch(XPathException e) {
        
            throw createInvalidDimensionQNameException(dimName);
        }

        // get and check dimension member declaration
        ElementDecl memberDecl = XWandUtils.
            getElementDecl(taxonomySet, parentMemberName.getNamespace(), parentMemberName.getLocalPart());
        
        // An undeclared member gives an empty list here instead of an error.
        if(memberDecl == null) {
        
            // return an empty sequence.
            return new ArrayList();
        }

        ArrayList dimMemberDecls = new ArrayList();
        
        // 1. the starting member itself
        if(XBRLFunctionUtils.SEARCH_MEMBER_AXIS_SELF.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_CHILD_OR_SELF.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT_OR_SELF.equals(selectorPattern)) {
            // A member outside the dimension's domains gives an empty list, as nothing has been
            // added yet.
            if(! searchDimensionDomainFromDimension(dimDecl, memberDecl)) {
                return dimMemberDecls;
            }
            dimMemberDecls.add(memberDecl);
        }
        
        // 2. the children (or descendants) of the starting member
        if(XBRLFunctionUtils.SEARCH_MEMBER_AXIS_CHILD.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_CHILD_OR_SELF.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT.equals(selectorPattern) ||
           XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT_OR_SELF.equals(selectorPattern)) {

            ElementDecl startMemberDecl = memberDecl;

            // Only the counts are needed; unlike the strict variant no duplicate-arc test is made.
            int definitionLinkCount = startMemberDecl.
                getChildRelationLinkModels((short)3,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage).
                size();
            int presentationLinkCount = startMemberDecl.
                getChildRelationLinkModels((short)1,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage).
                size();
            int calculationLinkCount = startMemberDecl.
                getChildRelationLinkModels((short)2,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage).
                size();
            int genericLinkCount = startMemberDecl.
                getChildRelationLinkModels((short)0,
                                           RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                           role,
                                           usage).
                size();

            RelationLink dimensionLink = null;
            short linkType;

            if(definitionLinkCount > 0 &&
               presentationLinkCount == 0 &&
               calculationLinkCount == 0 &&
               genericLinkCount == 0) {
                linkType = 3;

                // Definition children still require domain membership; without it the list built
                // so far is returned.
                if(! searchDimensionDomainFromDimension(dimDecl, memberDecl)) {
                    return dimMemberDecls;
                }

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount > 0 &&
                      calculationLinkCount == 0 &&
                      genericLinkCount == 0) {
                linkType = 1;

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount == 0 &&
                      calculationLinkCount > 0 &&
                      genericLinkCount == 0) {
                linkType  = 2;

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount == 0 &&
                      calculationLinkCount == 0 &&
                      genericLinkCount > 0) {
                linkType = 0;

            } else if(definitionLinkCount == 0 &&
                      presentationLinkCount == 0 &&
                      calculationLinkCount == 0 &&
                      genericLinkCount == 0) {

                // No children in any type: only the self part, if requested, is returned.
                return dimMemberDecls;

            } else {
                // child links in several link types: search all of them
                if(definitionLinkCount > 0) {
                    searchDimensionMember(dimDecl, (RelationLink)startMemberDecl.getLink((short)3), role, usage, selectorPattern, dimMemberDecls);
                }
                if(presentationLinkCount > 0) {
                    searchDimensionMember(dimDecl, (RelationLink)startMemberDecl.getLink((short)1), role, usage, selectorPattern, dimMemberDecls);
                }
                if(calculationLinkCount > 0) {
                    searchDimensionMember(dimDecl, (RelationLink)startMemberDecl.getLink((short)2), role, usage, selectorPattern, dimMemberDecls);
                }
                if(genericLinkCount > 0) {
                    searchDimensionMember(dimDecl, (RelationLink)startMemberDecl.getLink((short)0), role, usage, selectorPattern, dimMemberDecls);
                }
                return dimMemberDecls;
            }
            dimensionLink = (RelationLink)startMemberDecl.getLink(linkType);

            searchDimensionMember(dimDecl, dimensionLink, role, usage, selectorPattern, dimMemberDecls);
        }
        
        return dimMemberDecls;
    }

    // true if two arcs of the list lead to the same element declaration
    private static final boolean isArcDuplicated(LinkModelList linkModelList) {
        // Destinations that are not element declarations are ignored. Example: arcs to A, B and A
        // again report true at the third arc.
        ArrayList list = new ArrayList();
        
        for(int i = 0, len = linkModelList.size(); i < len; i++) {
            LinkModel linkModel = linkModelList.get(i);
            LinkInformation info = linkModel.getLinkInformation();
            Anchor anchor = info.getDestLocator().getReferencedAnchor();
            if(anchor == null || anchor.getAnchorType() != Anchor.ANCHOR_TYPE_ELEMENT_DECL) continue;
            
            ElementDecl linkElem = (ElementDecl) anchor;
            
            if(list.contains(linkElem)) return true;
            list.add(linkElem);
        }
        return false;
    }

    /**
     * Starts a member search from relationLink. The visited list begins with the link's own
     * anchor, so a descendant walk that loops back to the start does not expand it again.
     */
    private static final void searchDimensionMember(ElementDecl topMember, RelationLink relationLink, String role, String usage, String selectorPattern, ArrayList dimMemberDecls) {
        
        if(relationLink == null) return;
        // Already visited declarations are kept so that looping networks end.
        ArrayList analyzedDeclList = new ArrayList();
        // the starting member counts as visited.
        analyzedDeclList.add(relationLink.getAnchor());
        searchDimensionMember(topMember, relationLink, role, usage, selectorPattern, dimMemberDecls, analyzedDeclList);
    }
    
    private static final void searchDimensionMember(ElementDecl topDecl, RelationLink relationLink, final String role, final String usage, final String selectorPattern, ArrayList dimMemberDecls,
                                                    ArrayList analyzedDeclList) {

        if(relationLink == null) return;

        // The same role and usage filters as the starting query apply at each level of the walk.
        LinkModelList relationChildLinkModelList = relationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, role, usage);
        for(int i = 0, len = relationChildLinkModelList.size(); i < len; i++) {
            RelationLinkModel linkchildModel = (RelationLinkModel)relationChildLinkModelList.get(i);
            
            RelationLink relationChildLink = linkchildModel.getChildRelationLink();
            Anchor anchor = relationChildLink.getAnchor();
            if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                ElementDecl childDecl = (ElementDecl)anchor;
                
                // A declaration is listed once even when several arcs reach it.
                if(! dimMemberDecls.contains(childDecl)) {
                    dimMemberDecls.add(childDecl);
                }

                // loop check done.
                if(XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT.equals(selectorPattern) ||
                   XBRLFunctionUtils.SEARCH_MEMBER_AXIS_DESCENDANT_OR_SELF.equals(selectorPattern)) {

                    // Descendant axes recurse into each declaration once; child axes stop after
                    // the first level.
                    if(! analyzedDeclList.contains(childDecl)) {
                        analyzedDeclList.add(childDecl);
                        searchDimensionMember(topDecl, relationChildLink, role, usage, selectorPattern, dimMemberDecls, analyzedDeclList);
                    }
                }
            }
        }
    }
    
    /**
     * Decides whether startMemberDecl belongs to the dimension: each dimension-domain child of the
     * dimension, read from base type 3 without a role filter, is searched down its domain-member
     * arcs. One visited list is shared across the domains, so a member seen under one domain is
     * not searched again under another.
     */
    public static final boolean searchDimensionDomainFromDimension(ElementDecl dimensionDecl, ElementDecl startMemberDecl) {
        
        LinkModelList relationChildLinkModelList = dimensionDecl.getChildRelationLinkModels((short)3, RelationLink.FILTER_RESOLVING_AND_ORDERING, null, DIMENSION_DOMAIN_RELATIONSHIP_ARCROLE);
        ArrayList analyzedDeclList = new ArrayList();
        for(int i = 0, len = relationChildLinkModelList.size(); i < len; i++) {
            RelationLinkModel linkchildModel = (RelationLinkModel)relationChildLinkModelList.get(i);
            
            RelationLink relationChildLink = linkchildModel.getChildRelationLink();
            Anchor anchor = relationChildLink.getAnchor();
            if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                if(searchDomainMemberFromDomain(relationChildLink, startMemberDecl, analyzedDeclList)) {
                    // achieved.
                    return true;
                }
            }
        }
        return false;
    }
    
    private static final boolean searchDomainMemberFromDomain(RelationLink domainRelationLink, ElementDecl startDecl, ArrayList analyzedDeclList) {
        // The domain itself counts as a member, compared by reference.
        if(domainRelationLink.getAnchor() == startDecl) {
            // achieved.
            return true;
        }

        LinkModelList relationChildLinkModelList = domainRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.DOMAIN_MEMBER_RELATIONSHIP_ARCROLE);
        for(int i = 0, len = relationChildLinkModelList.size(); i < len; i++) {
            RelationLinkModel linkchildModel = (RelationLinkModel)relationChildLinkModelList.get(i);
            
            RelationLink relationChildLink = linkchildModel.getChildRelationLink();
            Anchor anchor = relationChildLink.getAnchor();
            if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                ElementDecl childDecl = (ElementDecl)anchor;
                
                // Visited declarations are skipped, which ends loops in the member network.
                if(! analyzedDeclList.contains(childDecl)) {
                    if(childDecl == startDecl) {
                        return true;
                    }
                    analyzedDeclList.add(childDecl);
                    
                    if(searchDomainMemberFromMember(relationChildLink, startDecl, analyzedDeclList)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same depth-first search one level further down, using the shared visited list.
     */
    private static final boolean searchDomainMemberFromMember(RelationLink memberRelationLink, ElementDecl startDecl, ArrayList analyzedDeclList) {
        LinkModelList relationChildLinkModelList = memberRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, XBRLFunctionUtils.DOMAIN_MEMBER_RELATIONSHIP_ARCROLE);
        for(int i = 0, len = relationChildLinkModelList.size(); i < len; i++) {
            RelationLinkModel linkchildModel = (RelationLinkModel)relationChildLinkModelList.get(i);
            
            RelationLink relationChildLink = linkchildModel.getChildRelationLink();
            Anchor anchor = relationChildLink.getAnchor();
            if(anchor != null && anchor.getAnchorType() == Anchor.ANCHOR_TYPE_ELEMENT_DECL) {
                
                ElementDecl childDecl = (ElementDecl)anchor;
                
                if(! analyzedDeclList.contains(childDecl)) {
                    if(childDecl == startDecl) {
                        return true;
                    }
                    analyzedDeclList.add(childDecl);
                    
                    if(searchDomainMemberFromMember(relationChildLink, startDecl, analyzedDeclList)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Correspondence of two sequences: like isXEqual, but comments and processing instructions are
     * both skipped and atoms compare through isAtomicValueEquals.
     */
    public static final boolean isNodesCorrespond(ItemIterator ii1, ItemIterator ii2, ExprContext context) throws XPathException {

        Item item1 = ii1.next();
        Item item2 = ii2.next();

        while(item1 != null &&
              item2 != null) {

            boolean isNode1 = item1.isNode();
            boolean isNode2 = item2.isNode();
            if(isNode1) {
                int ntype = ((Node)item1).getType();
                if(ntype == Node.COMMENT ||
                   ntype == Node.PROCESSING_INSTRUCTION) {
                    item1 = ii1.next();
                    continue;
                }
            }
            if(isNode2) {
                int ntype = ((Node)item2).getType();
                if(ntype == Node.COMMENT ||
                   ntype == Node.PROCESSING_INSTRUCTION) {
                    item2 = ii2.next();
                    continue;
                }
            }

            if(isNode1 != isNode2) return false;
            
            if(isNode1) {

                if(! isNodesCorrespond((Node)item1, (Node)item2, context)) {

                    return false;
                }

            } else {

                if(! isAtomicValueEquals((AtomicValue)item1,
                                         (AtomicValue)item2,
                                         context)) {

                    return false;
                }
            }
            item1 = ii1.next();
            item2 = ii2.next();
        }
        return item1 == null && item2 == null;
    }

    /**
     * Structural correspondence of two nodes, mirroring isXEqual with these differences:
     * attributes go through the one-argument sortAttributes, class 2 elements compare typed values
     * and then children, and processing instructions have no case, so they reach the final false.
     */
    public static final boolean isNodesCorrespond(Node node1, Node node2, ExprContext context) throws XPathException {

        int nodeType1 = node1.getType();
        if(nodeType1 != node2.getType()) return false;

        switch(nodeType1) {
        case Node.ATTRIBUTE:

            // attribute nodes: same node name and equal typed values
            if(! nameEquals(node1.getName(), node2.getName(), context)) return false;

            return isNodesCorrespond(node1.getTypedValue(),
                                     node2.getTypedValue(),
                                     context);

        case Node.TEXT:

            return node1.getStringValue().equals(node2.getStringValue());

        case Node.ELEMENT:
        {
            if(! nameEquals(node1.getName(), node2.getName(), context)) return false;

            // compare attributes
            if(! isNodesCorrespond(AttrComparator.sortAttributes(node1.getAttributes()), AttrComparator.sortAttributes(node2.getAttributes()), context)) {
                                                
                return false;
            }

            SchemaCorpus schemaCorpus1 = node1.getSchemaCorpus();
            SchemaCorpus schemaCorpus2 = node2.getSchemaCorpus();
                                                
            int schemaNode1    = node1.getSchemaTypeNode();
            int schemaNode2    = node2.getSchemaTypeNode();
            if((schemaNode1 == -1 || schemaNode2 == -1) &&
               schemaNode1 != schemaNode2) {
                                                
                return false;
            }
                                                
            // compare content
            if(schemaNode1 != -1) {
                int contentClass1 = 1;
                int contentClass2 = 1;
                if(schemaCorpus1.getNodeType(schemaNode1) == 258) {
                    contentClass1 = schemaCorpus1.
                        getContentClassOfComplexType(schemaNode1);
                }
                if(schemaCorpus2.getNodeType(schemaNode2) == 258) {
                    contentClass2 = schemaCorpus2.
                        getContentClassOfComplexType(schemaNode2);
                }
                if(contentClass1 != contentClass2) return false;

                switch(contentClass1) {
                case 0:

                    return true;

                case 1:

                    return isNodesCorrespond(node1.getTypedValue(), node2.getTypedValue(), context);

                case 2:
                {
                    // Class 2 needs both the typed values and the child elements to correspond.
                    if(! isNodesCorrespond(node1.getTypedValue(), node2.getTypedValue(), context)) return false;
                    ItemIterator ii1 = new ElemIterator(node1.getChildren(), false);
                    ItemIterator ii2 = new ElemIterator(node2.getChildren(), false);
                    return isNodesCorrespond(ii1, ii2, context);
                }

                case 3:
                {
                    ItemIterator ii1 = new ElemIterator(node1.getChildren(), false);
                    ItemIterator ii2 = new ElemIterator(node2.getChildren(), false);
                    return isNodesCorrespond(ii1, ii2, context);
                }

                default: // can't reach here
                                                                 
                    return false;
                }
            }

            ItemIterator ii1 = new ElemIterator(node1.getChildren(), true);
            ItemIterator ii2 = new ElemIterator(node2.getChildren(), true);
            return isNodesCorrespond(ii1, ii2, context);
        }
        case Node.ROOT:
        {
            ItemIterator ii1 = new ElemIterator(node1.getChildren(), true);
            ItemIterator ii2 = new ElemIterator(node2.getChildren(), true);
            return isNodesCorrespond(ii1, ii2, context);
        }
        }
        return false;
    }

    /**
     * Same casting and error handling as valueEquals, but through valueRelationEquals.
     */
    public static final boolean isAtomicValueEquals(AtomicValue val1, AtomicValue val2, ExprContext context) throws XPathException {

        // untyped values are compared as strings
        if(val1.getXPathPrimTypeId() == -1) {
            val1 = val1.cast(VanillaSchema.STRING_TYPE,
                             VanillaSchema.getSchemaCorpus());
        }
        if(val2.getXPathPrimTypeId() == -1) {
            val2 = val2.cast(VanillaSchema.STRING_TYPE,
                             VanillaSchema.getSchemaCorpus());
        }

        try {
            AtomicBooleanValue result =
                valueRelationEquals.relate(val1, val2, context);

            if(result == null) return false;

            return result.booleanValue();

        } catch(XPathException e) {

            return false;
        }
    }
    
    /**
     * Factories return rather than throw, so callers write throw createX(item) and control flow
     * stays visible. The XQT factories here share code 69633 and XPTY0004 and differ in their name
     * string; the offending item travels in a one-item iterator.
     */
    public static XPathException createXQTNotXBRLItemException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLItem",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Used by convertToXWandTuple for a node whose model is not a Tuple.
     */
    public static XPathException createXQTNotXBRLTupleException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLTuple",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Used by convertToXWandContext for a node whose model is not a Context.
     */
    public static XPathException createXQTNotXBRLContextException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLContext",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Used by convertToXWandUnit for a node whose model is not a Unit.
     */
    public static XPathException createXQTNotXBRLUnitException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLUnit",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotDateUnionException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotDateUnion",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotXBRLEntityException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLEntity",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotXBRLPeriodException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLPeriod",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotXBRLIdentifierException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLIdentifier",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotXBRLRootException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLRoot",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotXBRLFactException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLFact",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotXBRLMeasureException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotXBRLMeasure",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotNominalValueException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotNominalValue",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotErrorMarginException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotErrorMargin",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createXQTNotNumericValueException(Item item) throws XPathException {
        return XFIXPathDataException.createXQTException(69633,
                                                        "XPTY0004",
                                                        "XQTNotNumericValue",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * The XFI factories pass a distinct numeric code with each name; this one is raised by the
     * comparator bases and checkXWandDataModel for items that are not XBRL fact nodes.
     */
    public static XPathException createNodeIsNotXBRLItemException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65537,
                                                        "NodeIsNotXbrlItem",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createPeriodIsForeverException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65553,
                                                        "PeriodIsForever",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createPeriodIsNotInstantException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65554,
                                                        "PeriodIsNotInstant",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createItemIsNotNumericItemException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65569,
                                                        "ItemIsNotNumeric",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createInvalidDimensionForFactException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65617,
                                                        "invalidDimensionForFact",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Raised by getFactExplicitDimensionValue for an undeclared or typed dimension; callers pass
     * the QName value as the item.
     */
    public static XPathException createInvalidExplicitDimensionQNameException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65619,
                                                        "invalidExplicitDimensionQName",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Raised by getFactTypedDimensionValue when isCheck finds the dimension is not a valid typed
     * dimension.
     */
    public static XPathException createInvalidTypedDimensionQNameException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65620,
                                                        "invalidTypedDimensionQName",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createInvalidConceptQNameException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65585,
                                                        "invalidConceptQName",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Raised by checkXWandUserElement for atomic values and for nodes without a UserElement model.
     */
    public static XPathException createElementIsNotXBRLConceptException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65570,
                                                        "ElementIsNotXbrlConcept",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Raised by isTypedDimension, conceptHasDimension and the member-list methods for a name that
     * is not a declared dimension.
     */
    public static XPathException createInvalidDimensionQNameException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65601,
                                                        "invalidDimensionQName",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Raised by the strict getDimensionMemberDeclList for a member that is undeclared or outside
     * the dimension's domains.
     */
    public static XPathException createUnrecognisedExplicitDimensionValueQNameException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65621,
                                                        "unrecognisedExplicitDimensionValueQName",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Built with the FJ factory rather than the XFI one; raised by conceptHasDimension when no
     * dimensional instance is behind the item.
     */
    public static XPathException createContextItemNotDimensionalInstanceException(Item item) throws XPathException {
        return XFIXPathDataException.createFJException(131073,
                                                       "contextItemNotDimensionalInstance",
                                                       new SingleItemIterator(item),
                                                       null);
    }

    /**
     * Raised by the strict member list when child links span several base types or repeat a
     * destination.
     */
    public static XPathException createAmbiguousFilterMemberNetworkException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65622,
                                                        "ambiguousFilterMemberNetwork",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createInvalidPictureSyntaxException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65623,
                                                        "invalidPictureSyntax",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Built by XFFXPathDataException rather than XFIXPathDataException.
     */
    public static XPathException createInvalidFunctionUseException(Item item) throws XPathException {
        return XFFXPathDataException.createXFFException(69633,
                                                        "invalidFunctionUse",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Another error built with the FJ factory, with its own code.
     */
    public static XPathException createInvalidRelationTypeException(Item item) throws XPathException {
        return XFIXPathDataException.createFJException(131074,
                                                       "invalidRelationType",
                                                       new SingleItemIterator(item),
                                                       null);
    }

    public static XPathException createInvalidPrimaryItemConceptQNameException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65602,
                                                        "invalidPrimaryItemConceptQName",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createAttributesNotNameValuePairsException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65624,
                                                        "AttributesNotNameValuePairs",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createMixedContentException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65625,
                                                        "MixedContentError",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    public static XPathException createInvalidConceptRelationParametersException(Item item) throws XPathException {
        return XFIXPathDataException.createXFIException(65626,
                                                        "InvalidConceptRelationParameters",
                                                        new SingleItemIterator(item),
                                                        null);
    }

    /**
     * Base for C-equality: checks that both items are element nodes holding numeric or non-numeric
     * facts, raising NodeIsNotXbrlItem against whichever item fails first, then hands both facts
     * and both managers to the subclass.
     */
    private static abstract class TwoXBRLItemsCEqualComparator implements TwoItemsComparator {
        public boolean equals(Item item1, Item item2, ExprContext context) throws XPathException {
            boolean isNode1 = item1.isNode();
            boolean isNode2 = item2.isNode();
            if(! isNode1) throw createNodeIsNotXBRLItemException(item1);
            if(! isNode2) throw createNodeIsNotXBRLItemException(item2);

            Node node1 = (Node)item1;
            Node node2 = (Node)item2;
            if(node1.getType() == Node.ELEMENT &&
               node1 instanceof XWandDataModelHolder) {
                if(node2.getType() == Node.ELEMENT &&
                   node2 instanceof XWandDataModelHolder) {

                    Object data1 = ((XWandDataModelHolder)node1).getXWandDataModel();
                    Object data2 = ((XWandDataModelHolder)node2).getXWandDataModel();
                    if(! (data1 instanceof InstanceElement)) {
                        throw createNodeIsNotXBRLItemException(item1);
                    }
                    if(! (data2 instanceof InstanceElement)) {
                        throw createNodeIsNotXBRLItemException(item2);
                    }

                    InstanceElement rexElem1 = (InstanceElement)data1;
                    InstanceElement rexElem2 = (InstanceElement)data2;
                    switch(rexElem1.getElementType()) {
                    case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                    case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                        // The second fact may be numeric or non-numeric regardless of the first;
                        // the subclass sees both.
                        if(rexElem2.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
                           rexElem2.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                            throw createNodeIsNotXBRLItemException(item2);
                        }
                        
                        return equals((com.belnonex.xml.xbrl.xwand.instance.Item)rexElem1,
                                      (com.belnonex.xml.xbrl.xwand.instance.Item)rexElem2,
                                      context,
                                      ((XWandDataModelHolder)node1).getXPath2DataModelManager(),
                                      ((XWandDataModelHolder)node2).getXPath2DataModelManager());
                        
                    // Tuples, roots and other instance elements in the first position are
                    // rejected.
                    default:
                        throw createNodeIsNotXBRLItemException(item1);
                    }

                } else {
                    throw createNodeIsNotXBRLItemException(item2);
                }
            } else {
                throw createNodeIsNotXBRLItemException(item1);
            }
        }
        public abstract boolean equals(com.belnonex.xml.xbrl.xwand.instance.Item item1,
                                       com.belnonex.xml.xbrl.xwand.instance.Item item2,
                                       ExprContext context,
                                       XPath2DataModelManager manager1,
                                       XPath2DataModelManager manager2) throws XPathException;
    }

    /**
     * Same validation as TwoXBRLItemsCEqualComparator, but only the first node's manager is passed
     * on to the subclass.
     */
    private static abstract class TwoXBRLItemsComparator implements TwoItemsComparator {
        public boolean equals(Item item1, Item item2, ExprContext context) throws XPathException {
            boolean isNode1 = item1.isNode();
            boolean isNode2 = item2.isNode();
            if(! isNode1) throw createNodeIsNotXBRLItemException(item1);
            if(! isNode2) throw createNodeIsNotXBRLItemException(item2);

            Node node1 = (Node)item1;
            Node node2 = (Node)item2;
            if(node1.getType() == Node.ELEMENT &&
               node1 instanceof XWandDataModelHolder) {
                if(node2.getType() == Node.ELEMENT &&
                   node2 instanceof XWandDataModelHolder) {

                    Object data1 = ((XWandDataModelHolder)node1).getXWandDataModel();
                    Object data2 = ((XWandDataModelHolder)node2).getXWandDataModel();
                    if(! (data1 instanceof InstanceElement)) {
                        throw createNodeIsNotXBRLItemException(item1);
                    }
                    if(! (data2 instanceof InstanceElement)) {
                        throw createNodeIsNotXBRLItemException(item2);
                    }

                    InstanceElement rexElem1 = (InstanceElement)data1;
                    InstanceElement rexElem2 = (InstanceElement)data2;
                    switch(rexElem1.getElementType()) {
                    case InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM:
                    case InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM:
                        if(rexElem2.getElementType() != InstanceElement.ELEMENT_TYPE_NON_NUMERIC_ITEM &&
                           rexElem2.getElementType() != InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM) {
                            throw createNodeIsNotXBRLItemException(item2);
                        }
                        
                        return equals((com.belnonex.xml.xbrl.xwand.instance.Item)rexElem1,
                                      (com.belnonex.xml.xbrl.xwand.instance.Item)rexElem2,
                                      context,
                                      ((XWandDataModelHolder)node1).getXPath2DataModelManager());
                        
                    default:
                        throw createNodeIsNotXBRLItemException(item1);
                    }
                } else {
                    throw createNodeIsNotXBRLItemException(item2);
                }
            } else {
                throw createNodeIsNotXBRLItemException(item1);
            }
        }
        public abstract boolean equals(com.belnonex.xml.xbrl.xwand.instance.Item item1,
                                       com.belnonex.xml.xbrl.xwand.instance.Item item2,
                                       ExprContext context,
                                       XPath2DataModelManager manager) throws XPathException;
    }

    /**
     * Combines two comparators with AND in fixed order; the first can stop the second from
     * running.
     */
    private static final class CompositeTwoItemsComparator implements TwoItemsComparator {
        private TwoItemsComparator comparator1;
        private TwoItemsComparator comparator2;
        CompositeTwoItemsComparator(TwoItemsComparator comparator1,
                                    TwoItemsComparator comparator2) {
            this.comparator1 = comparator1;
            this.comparator2 = comparator2;
        }
        public boolean equals(Item item1, Item item2, ExprContext context)
            throws XPathException {
            return comparator1.equals(item1, item2, context) &&
                comparator2.equals(item1, item2, context);
        }
    }

    /**
     * Strategy used by isSequenceEqual and isSetEqual; implementations may throw instead of
     * returning false when items are of the wrong kind.
     */
    private static interface TwoItemsComparator {
        public boolean equals(Item item1, Item item2, ExprContext context) throws XPathException;
    }
    
    /**
     * Axis names accepted by conceptRelationshipsFunction, gathered in LINK_AXIS_NAME_SET.
     */
    public static final String SEARCH_LINK_AXIS_DESCENDANT = "descendant";
    public static final String SEARCH_LINK_AXIS_CHILD = "child";
    public static final String SEARCH_LINK_AXIS_ANCESTOR = "ancestor";
    public static final String SEARCH_LINK_AXIS_PARENT = "parent";
    public static final String SEARCH_LINK_AXIS_SIBLING = "sibling";
    public static final String SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT = "sibling-or-descendant";
    
    /**
     * Local names in the 2003 linkbase namespace; the three link names are compared with
     * linkEltQName in conceptRelationshipsFunction to pick a single link type.
     */
    public static String PRESENTATION_LINK_LOCALNAME = "presentationLink";
    public static String DEFINITION_LINK_LOCALNAME    = "definitionLink";
    public static String CALCURATION_LINK_LOCALNAME    = "calculationLink";
    public static String PRESENTATION_ARC_LOCALNAME   = "presentationArc";
    public static String DEFINITION_ARC_LOCALNAME     = "definitionArc";
    public static String CALCURATION_ARC_LOCALNAME     = "calculationArc";
    
    /**
     * Set lookup checks the selector in appendRelationLinksWithAxis and
     * isValidAxisForConceptRelationshipsFunction.
     */
    private static final Set LINK_AXIS_NAME_SET = new HashSet();
    static {
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_DESCENDANT);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_CHILD);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_ANCESTOR);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_PARENT);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_SIBLING);
        LINK_AXIS_NAME_SET.add(SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT);
    }

    /**
     * DRS axis names: the link axes with a "DRS-" prefix, used by the member selection over
     * dimensional structures.
     */
    public static final String SEARCH_DRS_AXIS_DESCENDANT = "DRS-descendant";
    public static final String SEARCH_DRS_AXIS_CHILD = "DRS-child";
    public static final String SEARCH_DRS_AXIS_ANCESTOR = "DRS-ancestor";
    public static final String SEARCH_DRS_AXIS_PARENT = "DRS-parent";
    public static final String SEARCH_DRS_AXIS_SIBLING = "DRS-sibling";
    public static final String SEARCH_DRS_AXIS_SIBLING_OR_DESCENDANT = "DRS-sibling-or-descendant";

    /**
     * Checked at the start of appendMemberWishAxis; other strings select nothing.
     */
    private static final Set LINK_DRS_AXIS_NAME_SET = new HashSet();
    static {
        LINK_DRS_AXIS_NAME_SET.add(SEARCH_DRS_AXIS_DESCENDANT);
        LINK_DRS_AXIS_NAME_SET.add(SEARCH_DRS_AXIS_CHILD);
        LINK_DRS_AXIS_NAME_SET.add(SEARCH_DRS_AXIS_ANCESTOR);
        LINK_DRS_AXIS_NAME_SET.add(SEARCH_DRS_AXIS_PARENT);
        LINK_DRS_AXIS_NAME_SET.add(SEARCH_DRS_AXIS_SIBLING);
        LINK_DRS_AXIS_NAME_SET.add(SEARCH_DRS_AXIS_SIBLING_OR_DESCENDANT);
    }

    /**
     * Finds relationship arcs around a concept. A null or empty role becomes the standard link
     * role. With no link QName all four base types are searched; a presentation, definition or
     * calculation link QName in the 2003 linkbase namespace selects that type alone, and any other
     * QName selects generic links only. Results are appended in the order presentation,
     * definition, calculation, generic.
     */
    public static ArrayList conceptRelationshipsFunction(TaxonomySet tset, ElementDecl elemDecl,
            String role, final String usage, final String selectorPattern, int wishNumberOfGenerations,
            QName linkEltQName, QName arcEltQName) {
        if (role == null || "".equals(role)) {
            role = "http://www.xbrl.org/2003/role/link";
        }

        boolean isSearchPresentationLink  = true;
        boolean isSearchDefinitionLink    = true;
        boolean isSearchCalculationLink   = true;
        boolean isSearchGenericLink       = true;
        if (linkEltQName != null) {
            if ("http://www.xbrl.org/2003/linkbase".equals(linkEltQName.getNamespaceURI())
                    && PRESENTATION_LINK_LOCALNAME.equals(linkEltQName.getLocalName())) {
                isSearchPresentationLink  = true;
                isSearchDefinitionLink    = false;
                isSearchCalculationLink   = false;
                isSearchGenericLink       = false;
            } else if ("http://www.xbrl.org/2003/linkbase".equals(linkEltQName.getNamespaceURI())
                    && DEFINITION_LINK_LOCALNAME.equals(linkEltQName.getLocalName())) {
                isSearchPresentationLink  = false;
                isSearchDefinitionLink    = true;
                isSearchCalculationLink   = false;
                isSearchGenericLink       = false;
            } else if ("http://www.xbrl.org/2003/linkbase".equals(linkEltQName.getNamespaceURI())
                    && CALCURATION_LINK_LOCALNAME.equals(linkEltQName.getLocalName())) {
                isSearchPresentationLink  = false;
                isSearchDefinitionLink    = false;
                isSearchCalculationLink   = true;
                isSearchGenericLink       = false;
            } else {
                isSearchPresentationLink  = false;
                isSearchDefinitionLink    = false;
                isSearchCalculationLink   = false;
                isSearchGenericLink       = true;
            }
        }

        ArrayList foundArcModelList = new ArrayList();
        // presentationLink
        if (isSearchPresentationLink) {
            XBRLFunctionUtils.appendRelationLinksWithAxis(tset, selectorPattern, wishNumberOfGenerations, elemDecl, (short)1,
                    role, usage, foundArcModelList, linkEltQName, arcEltQName);
        }
        // definitionLink
        if (isSearchDefinitionLink) {
            XBRLFunctionUtils.appendRelationLinksWithAxis(tset, selectorPattern, wishNumberOfGenerations, elemDecl, (short)3,
                    role, usage, foundArcModelList, linkEltQName, arcEltQName);
        }
        // calculationLink
        if (isSearchCalculationLink) {
            XBRLFunctionUtils.appendRelationLinksWithAxis(tset, selectorPattern, wishNumberOfGenerations, elemDecl, (short)2,
                    role, usage, foundArcModelList, linkEltQName, arcEltQName);
        }
        // genericLink
        if (isSearchGenericLink) {
            XBRLFunctionUtils.appendRelationLinksWithAxis(tset, selectorPattern, wishNumberOfGenerations, elemDecl, (short)0,
                    role, usage, foundArcModelList, linkEltQName, arcEltQName);
        }
        // The list holds LinkModel objects, one per arc found, in traversal order.
        return foundArcModelList;
    }

    /**
     * Null and unknown axis names are invalid.
     */
    public static boolean isValidAxisForConceptRelationshipsFunction(String selectorPattern) {
        if (selectorPattern == null) {
            return false;
        }

        return LINK_AXIS_NAME_SET.contains(selectorPattern);
    }

    /**
     * Parent, sibling and child accept exactly one generation. Example: "child" with 2 is invalid;
     * "descendant" with 0 is valid, as the test does not apply to it.
     */
    public static boolean isInvalidGenerationForAxisInConceptRelationshipsFunction(String selectorPattern, int wishNumberOfGenerations) {
        if (!XBRLFunctionUtils.SEARCH_LINK_AXIS_PARENT.equals(selectorPattern)
                && !XBRLFunctionUtils.SEARCH_LINK_AXIS_SIBLING.equals(selectorPattern)
                && !XBRLFunctionUtils.SEARCH_LINK_AXIS_CHILD.equals(selectorPattern)) {
            return false;
        }
        if (wishNumberOfGenerations != 1) {
            return true;
        }
        return false;
    }

    /**
     * Appends arcs for one base type following the selector, and unknown selectors add nothing.
     * Sibling axes first collect one generation of children under each parent of the start; plain
     * sibling stops there, while the other axes walk from the start, or from each network root
     * when there is no start, up or down the allowed number of generations.
     */
    public static void appendRelationLinksWithAxis(TaxonomySet tset, final String selectorPattern, int wishNumberOfGenerations,
                                              ElementDecl parentMemberDecl, short baseType, final String role, final String usage,
                                              List foundArcModelList, QName linkEltQName, QName arcEltQName) {
        if (selectorPattern == null || !LINK_AXIS_NAME_SET.contains(selectorPattern)) {
            return;
        }

        // siblings: children of every parent of the starting point
        if (XBRLFunctionUtils.SEARCH_LINK_AXIS_SIBLING.equals(selectorPattern)
                || XBRLFunctionUtils.SEARCH_LINK_AXIS_SIBLING_OR_DESCENDANT.equals(selectorPattern)) {

            if (parentMemberDecl != null) {
                LinkModelList parentLinkModels = parentMemberDecl.
                    getParentRelationLinkModels(baseType,
                                                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                role,
                                                usage);
                // After each parent's children are collected, linkModel, the arc from that parent
                // to the start, is removed from the result by equality, so it is not reported as a
                // sibling arc.
                for(int i = 0, len = parentLinkModels.size(); i < len; i++) {
                    LinkModel linkModel = parentLinkModels.get(i);

                    // The source of each parent arc is the parent concept; one generation of its
                    // children is collected.
                    XBRLFunctionUtils.appendRelationLinksWithAxisSub(false, 1, 1, (ElementDecl) linkModel.getLinkInformation()
                            .getSrcLocator().getReferencedAnchor(), baseType, role, usage, foundArcModelList, linkEltQName, arcEltQName);

                    // Remove duplicated parent
                    foundArcModelList.remove(linkModel);
                }
            }
        }

        // parent and child reach one generation only
        if (XBRLFunctionUtils.SEARCH_LINK_AXIS_PARENT.equals(selectorPattern)
                || XBRLFunctionUtils.SEARCH_LINK_AXIS_CHILD.equals(selectorPattern)) {
            // Parent and child ignore the requested count.
            wishNumberOfGenerations = 1;
        }

        boolean isUpward = false;
        if (XBRLFunctionUtils.SEARCH_LINK_AXIS_PARENT.equals(selectorPattern)
                || XBRLFunctionUtils.SEARCH_LINK_AXIS_ANCESTOR.equals(selectorPattern)) {
            isUpward = true;
        }

        // 0 generations means no limit
        if (wishNumberOfGenerations == 0) {
            // Integer.MAX_VALUE also puts appendRelationLinksWithAxisSub into its mode that skips
            // arcs already found, which ends walks over cyclic networks.
            wishNumberOfGenerations = Integer.MAX_VALUE;
        }

        // Plain sibling stops here; sibling-or-descendant goes on to add the start's descendants.
        if (!XBRLFunctionUtils.SEARCH_LINK_AXIS_SIBLING.equals(selectorPattern)) {
            if (parentMemberDecl != null) {
                appendRelationLinksWithAxisSub(isUpward, 1, wishNumberOfGenerations, parentMemberDecl, baseType, role, usage, foundArcModelList,
                        linkEltQName, arcEltQName);
            } else {
                // no starting concept: start from every root of the network
                LinkList linkList = tset.getRootRelationLinks(baseType, role, usage);
                // Each root relation link of the network for this base type, role and usage is a
                // start point; roots whose anchor is not an element declaration are skipped.
                for (int i = 0, len = linkList.size(); i < len; i++) {
                    RelationLink link = (RelationLink) linkList.get(i);

                    if (link.getAnchor() instanceof ElementDecl) {
                        ElementDecl rootParentMemberDecl = (ElementDecl) link.getAnchor();

                        appendRelationLinksWithAxisSub(isUpward, 1, wishNumberOfGenerations, rootParentMemberDecl, baseType, role, usage,
                                foundArcModelList, linkEltQName, arcEltQName);

                    }
                }
            }
        }
    }

    /**
     * Dedupes with a LinkedHashSet so the first occurrence keeps its place. Example: [A, B, A, C]
     * becomes [A, B, C].
     */
    public static List filterMemberDRSSelectionEx(DimensionalInstance dimInstance, ElementDecl dimensionDecl,
            ElementDecl primaryItemDecl, ElementDecl memberDecl, String linkRole, String selectorPattern, int wishNumberOfGenerations) {
        List memberDecls = filterMemberDRSSelectionExInner(dimInstance, dimensionDecl, primaryItemDecl, memberDecl, linkRole,
                selectorPattern, wishNumberOfGenerations);
        // drop duplicates, keep the order
        LinkedHashSet uniqueDecls = new LinkedHashSet();
        uniqueDecls.addAll(memberDecls);
        return new ArrayList(uniqueDecls);
    }

    /**
     * Selects member declarations of one explicit dimension through the DRS: the primary items of
     * primaryItemDecl, or the root primary items when it is null, filtered by linkRole when given,
     * then each inherited hypercube listing the dimension. The member is located in the
     * dimension's domain tree and the axis applied there; without a member the axis starts from
     * each domain.
     */
    public static List filterMemberDRSSelectionExInner(DimensionalInstance dimInstance, ElementDecl dimensionDecl,
            ElementDecl primaryItemDecl, ElementDecl memberDecl, String linkRole, String selectorPattern, int wishNumberOfGenerations) {
        List memberDecls = new ArrayList();
        DimensionalTaxonomy dimTaxonomy = dimInstance.getDimensionalTaxonomy();
        PrimaryItemList primaryItems;
        if (primaryItemDecl != null) {
            primaryItems = dimTaxonomy.getPrimaryItems(primaryItemDecl);
        } else {
            // Without a primary item every root primary item of the taxonomy is a starting point.
            primaryItems = dimTaxonomy.getRootPrimaryItems();
        }
        for (int i = 0, len = primaryItems.size(); i < len; i++) {
            PrimaryItem primaryItem = primaryItems.get(i);
            // A null linkRole accepts every primary item.
            if (linkRole == null || linkRole.equals(primaryItem.getXLinkRole())) {
                HasHypercubeRelationshipList hcList = primaryItem.getInheritedHasHypercubeRelationships();
                for (int j = 0, len2 = hcList.size(); j < len2; j++) {
                    HypercubeDimensionRelationshipList hdList = hcList.get(j).getHypercube().getHypercubeDimensionRelationships();
                    for (int k = 0, len3 = hdList.size(); k < len3; k++) {
                        DimensionItem dimensionItem = hdList.get(k).getDimensionItem();
                        if (dimensionItem.getType() != DimensionItemType.EXPLICIT) {
                            continue;
                        }
                        ExplicitDimensionItem explicitDimItem = (ExplicitDimensionItem) dimensionItem;
                        // Only hypercube entries for the requested dimension, compared with
                        // equals, are used.
                        if (!explicitDimItem.getElementDecl().equals(dimensionDecl)) {
                            continue;
                        }
                        DimensionDomainRelationshipList relationshipList = explicitDimItem.getDimensionDomainRelationships();
                        if (memberDecl != null) {
                            // A member not found in this dimension's domains adds nothing for this
                            // hypercube.
                            DomainMember domainMember = DimensionalTaxonomyUtils.getDomainMember(relationshipList,
                                    null, memberDecl, false);
                            if (domainMember != null) {
                                ElementDecl parentDecl = appendMemberWishAxis(domainMember, selectorPattern, wishNumberOfGenerations,
                                        memberDecls, relationshipList);
                                // For sibling axes the parent's children are also fetched through
                                // a recursive child query, minus the member itself; when called
                                // from filterMemberDRSSelectionEx the duplicates this creates are
                                // removed there.
                                if (parentDecl != null) {
                                    // siblings: the other children of the parent
                                    List siblingDecls = filterMemberDRSSelectionEx(dimInstance, dimensionDecl, primaryItemDecl,
                                            parentDecl, linkRole, SEARCH_DRS_AXIS_CHILD, 1);
                                    // remove drops only the first occurrence of the member.
                                    siblingDecls.remove(memberDecl);
                                    memberDecls.addAll(siblingDecls);
                                }
                            }
                        } else {
                            appendMemberWishAxis(null, selectorPattern, wishNumberOfGenerations, memberDecls, relationshipList);
                        }
                    }
                }
            }
        }
        return memberDecls;
    }

    // Returns the declaration of the last parent visited for the sibling axes, otherwise null.
    private static ElementDecl appendMemberWishAxis(DomainMember member, String selectorPattern, int wishNumberOfGenerations,
            List memberDecls, DimensionDomainRelationshipList relationshipList) {
        // Walks the DomainMember tree itself, not link models. For sibling axes the member's
        // parent, at most one, has its children added, then the parent and member declarations are
        // removed with List.remove, which drops only the first occurrence of each.
        ElementDecl parentDecl = null;
        if (selectorPattern == null || !LINK_DRS_AXIS_NAME_SET.contains(selectorPattern)) {
            return null;
        }

        if ((SEARCH_DRS_AXIS_SIBLING.equals(selectorPattern) || SEARCH_DRS_AXIS_SIBLING_OR_DESCENDANT.equals(selectorPattern))
                && member != null) {
            DomainMemberList parents = createParentDomainMemberList(member);
            for (int i = 0, len = parents.size(); i < len; i++) {
                DomainMember parent = parents.get(i);
                appendMemberWishAxisSub(false, 1, 1, parent, memberDecls);
                parentDecl = parent.getElementDecl();
                memberDecls.remove(parentDecl);
            }
            memberDecls.remove(member.getElementDecl());
        }

        // Parent and child are limited to one generation; parent and ancestor walk upwards.
        boolean isUpward = false;
        if (SEARCH_DRS_AXIS_PARENT.equals(selectorPattern) || SEARCH_DRS_AXIS_CHILD.equals(selectorPattern)) {
            wishNumberOfGenerations = 1;
        }
        if (SEARCH_DRS_AXIS_PARENT.equals(selectorPattern) || SEARCH_DRS_AXIS_ANCESTOR.equals(selectorPattern)) {
            isUpward = true;
        }
        // 0 generations means no limit
        if (wishNumberOfGenerations == 0) {
            wishNumberOfGenerations = Integer.MAX_VALUE;
        }

        if (!SEARCH_DRS_AXIS_SIBLING.equals(selectorPattern)) {
            if (member != null) {
                appendMemberWishAxisSub(isUpward, 1, wishNumberOfGenerations, member, memberDecls);
            } else {
                // With no starting member there is nothing to walk upwards from, so the upward
                // axes add nothing.
                if (isUpward) {
                    return parentDecl;
                }
                // no starting member: start from every domain of the dimension
                for (int i = 0, len = relationshipList.size(); i < len; i++) {
                    // Each domain is listed itself and then its descendants down to the generation
                    // limit.
                    DomainMember domainMember = relationshipList.get(i).getDomainMember();
                    memberDecls.add(domainMember.getElementDecl());
                    appendMemberWishAxisSub(isUpward, 1, wishNumberOfGenerations, domainMember, memberDecls);
                }
            }
        }
        return parentDecl;
    }

    /**
     * Generations count levels from 1 and the walk stops once generation passes iterateCount.
     * Example: limit 2 adds the children and then the grandchildren, and the call for generation 3
     * returns at once. Every visited member is added, duplicates included.
     */
    private static void appendMemberWishAxisSub(boolean isUpward, int generation, int iterateCount, DomainMember member, List memberDecls) {
        if (iterateCount < generation) {
            return;
        }
        if (member != null) {
            DomainMemberList nextMembers;
            if (isUpward) {
                nextMembers = createParentDomainMemberList(member);
            } else {
                nextMembers = member.getChildren();
            }
            for (int i = 0, len = nextMembers.size(); i < len; i++) {
                DomainMember nextMember = nextMembers.get(i);
                memberDecls.add(nextMember.getElementDecl());
                appendMemberWishAxisSub(isUpward, generation + 1, iterateCount, nextMember, memberDecls);
            }
        }
    }

    /**
     * Wraps the single parent of a member, if any, as a list so upward and downward walks share
     * one loop.
     */
    private static DomainMemberList createParentDomainMemberList(DomainMember member) {
        DomainMemberListImpl parents = new DomainMemberListImpl();
        if (member.getParent() != null) {
            parents.add(member.getParent());
        }
        return parents;
    }

    /**
     * Adds arcs one generation per call, with the same counting as appendMemberWishAxisSub, so
     * limit 1 adds only the direct arcs. Upward walks read parent arcs and continue from their
     * sources; downward walks read child arcs and continue from their targets.
     */
    private static void appendRelationLinksWithAxisSub(boolean isUpward, int generation, int iterateCount, ElementDecl linkElemDecl, short baseType,
                                           final String role, final String usage, List foundArcModelList, QName linkEltQName, QName arcEltQName) {
        if (iterateCount < generation) {
            return;
        }

        LinkModelList linkModelList = null;

        if (linkElemDecl != null) {
            if (isUpward) {
                linkModelList = linkElemDecl.
                    getParentRelationLinkModels(baseType,
                                                RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                                role,
                                                usage);
            } else {
                linkModelList = linkElemDecl.
                    getChildRelationLinkModels(baseType,
                                               RelationLink.FILTER_RESOLVING_AND_ORDERING,
                                               role,
                                               usage);
            }
        }

        if (linkModelList != null) {
            for (int i = 0, len = linkModelList.size(); i < len; i++) {
                LinkModel linkMdl_ = linkModelList.get(i);
                // With no generation limit an arc already in the list is not followed again, which
                // ends walks around cycles; with a finite limit repeats are allowed and the depth
                // bound ends the walk.
                if (foundArcModelList.contains(linkMdl_) && iterateCount == Integer.MAX_VALUE) {
                    continue;
                }

                // Checks qualified name of link and arc element.
                LinkInformation linkInfo = linkMdl_.getLinkInformation();

                if (linkEltQName != null) {
                    // The link name is checked only for links declared by a UserXLinkDecl; arcs in
                    // other links pass this test whatever linkEltQName holds.
                    if (linkInfo.getOwnerXLinkDecl() instanceof UserXLinkDecl) {
                        UserXLinkDecl userLink = (UserXLinkDecl) linkInfo.getOwnerXLinkDecl();
                        if (!linkEltQName.getNamespaceURI().equals(userLink.getNamespaceURI())
                                || !linkEltQName.getLocalName().equals(userLink.getLocalName())) {
                            continue;
                        }
                    }
                }

                if (arcEltQName != null) {
                    // The arc's QName comes from getArcName, so standard arcs are matched by their
                    // fixed linkbase names.
                    QName linkArc = XBRLFunctionUtils.getArcName(linkInfo);
                    if (!arcEltQName.getNamespaceURI().equals(linkArc.getNamespaceURI())
                            || !arcEltQName.getLocalName().equals(linkArc.getLocalName())) {
                        continue;
                    }
                }

                // Arcs whose ends do not both resolve are neither added nor followed.
                if (linkInfo.getSrcLocator().getReferencedAnchor() != null
                        && linkInfo.getDestLocator().getReferencedAnchor() != null) {
                    foundArcModelList.add(linkMdl_);
                    // The next concept is cast to ElementDecl, so the resolved anchor must be a
                    // declaration.
                    ElementDecl nextDecl = isUpward ? (ElementDecl) linkInfo.getSrcLocator().getReferencedAnchor()
                        : (ElementDecl) linkInfo.getDestLocator().getReferencedAnchor();
                    XBRLFunctionUtils.appendRelationLinksWithAxisSub(isUpward, generation + 1, iterateCount, nextDecl, baseType, role, usage,
                            foundArcModelList, linkEltQName, arcEltQName);
                }
            }
        }
    }
    
    /**
     * Maps the arc type to its element QName: type 0 takes the user arc's own namespace and local
     * name, types 1 to 6 map to the fixed presentation, calculation, definition, label, reference
     * and footnote arc names in the 2003 linkbase namespace, and any other type gives an empty
     * QName.
     */
    public static QName getArcName(LinkInformation linkInfo) {
        QName qname = null;

        LinkInformation info = linkInfo;

        switch (info.getArc().getArcType()) {
        case 0:
            UserArc userArc = (UserArc) info.getArc();
            qname = new QName(userArc.getNamespaceURI(), userArc.getLocalName());
            break;
        case 1:
            qname = new QName("http://www.xbrl.org/2003/linkbase", "presentationArc");
            break;
        case 2:
            qname = new QName("http://www.xbrl.org/2003/linkbase", "calculationArc");
            break;
        case 3:
            qname = new QName("http://www.xbrl.org/2003/linkbase", "definitionArc");
            break;
        case 4:
            qname = new QName("http://www.xbrl.org/2003/linkbase", "labelArc");
            break;
        case 5:
            qname = new QName("http://www.xbrl.org/2003/linkbase", "referenceArc");
            break;
        case 6:
            qname = new QName("http://www.xbrl.org/2003/linkbase", "footnoteArc");
            break;
        default:
            qname = new QName("", "");
        }
        return qname;
    }

    // Converts a user attribute value to XPath items, typed by the attribute's schema type when it is known.
    public static ItemIterator createUserAttrValueToXPathItem(NameFactory nameSpaceContext,
                                                              XBRLDocument xbrl,
                                                              AtomicQNameValue elementQNameValue,
                                                              UserAttrList userAttrs) {

        // The taxonomy set comes from the kind of document that holds the attribute: an instance's
        // own set, or the owner set of a schema or linkbase.
        TaxonomySet taxonomySet = null;
        switch(xbrl.getDocumentType()) {
        case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
            taxonomySet = ((Instance)xbrl).getTaxonomySet();
            break;
        case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
            taxonomySet = ((XMLSchema)xbrl).getOwnerTaxonomySet();
            break;
        case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
            taxonomySet = ((Linkbase)xbrl).getOwnerTaxonomySet();
            break;
        }

        SchemaCorpus schemaCorpus = ((TaxonomySetImpl)taxonomySet).getSchemaCorpus();

        String stringValue = userAttrs.getValue(elementQNameValue.getNamespace(),
                                                elementQNameValue.getLocalPart());
        // A missing attribute gives an empty sequence rather than an empty string.
        if(stringValue == null) return NullItemIterator.getInstance();

        int namespaceId = -1;
        int count = schemaCorpus.getSchemaCount();
        // Schemas are tried in corpus order, and the first that returns a namespace id other than
        // -1 is used.
        for(int i = 0; i < count; i++) {
            namespaceId = schemaCorpus.getNamespaceOfSchema(schemaCorpus.getSchema(i), Utils.nullify(elementQNameValue.getNamespace()));
            if(namespaceId != -1) break;
        }

        if(namespaceId != -1) {
            int localNameId = -1;
            localNameId = schemaCorpus.getAttrOfNamespace(namespaceId, elementQNameValue.getLocalPart());
            
            int simpleTypeId = -1;
            if(localNameId != -1) {
                simpleTypeId = schemaCorpus.getTypeOfAttr(localNameId);
            }
                
            // Only a known simple type yields a typed value; an unknown namespace, attribute or
            // type falls back to the string value.
            if(simpleTypeId != -1) {
                SimpleTypeValidator simpleTypeValidator = schemaCorpus.getSimpleTypeValidator();
                SimpleTypeValidationInfo info = new SimpleTypeValidationInfo();
                try {
                    simpleTypeValidator.validate(stringValue, simpleTypeId, info);
                } catch(SchemaValidatorException e) {
                    
                    // A value that fails validation is returned as its raw string instead of
                    // raising an error.
                    return new SingleItemIterator(AtomicStringValue.stringValueOf(stringValue));
                }
                TypedValue typedValue = info.getTypedValue();
                // List types produce one atom per list entry, each passed through fixAtomicValue.
                if(typedValue.isList()) {

                    ListTypedValue list = (ListTypedValue)typedValue;
                    AtomicValue[] atoms = new AtomicValue[list.getAtomicValueCount()];
                    
                    for(int j = 0, len2 = list.getAtomicValueCount(); j < len2; j++) {
                        AtomicTypedValue typed = list.getAtomicValue(j);
                        AtomicValue atom = AtomicValue.valueOf(typed);
                            
                        atoms[j] = fixAtomicValue(nameSpaceContext, xbrl, atom);
                    }
                        
                    return XPath2Utils.createXPath2ItemIterator(atoms);

                } else {

                    AtomicTypedValue typed = (AtomicTypedValue)typedValue;
                    AtomicValue atom = AtomicValue.valueOf(typed);

                    atom = fixAtomicValue(nameSpaceContext, xbrl, atom);
                    
                    return new SingleItemIterator(atom);
                }

            } else {
                return new SingleItemIterator(AtomicStringValue.stringValueOf(stringValue));
            }
        }
        return new SingleItemIterator(AtomicStringValue.stringValueOf(stringValue));
    }

    /**
     * QName atoms get their namespace from the declarations of the given document, using the
     * QName's own prefix, or the empty prefix when it has none; other atoms are returned as they
     * are.
     */
    public static AtomicValue fixAtomicValue(NameFactory nameSpaceContext,
                                             XBRLDocument document,
                                             AtomicValue value) {

        if(! (value instanceof AtomicQNameValue)) return value;
        
        AtomicQNameValue qname = (AtomicQNameValue)value;
        String prefix = qname.getPrefix();
        if(prefix == null) prefix = "";
        String namespace = document.getNamespaceURI(prefix);
        Name name = nameSpaceContext.createName(qname.getName().getQName(),
                                                namespace);
        return new AtomicQNameValue(name);
    }

    /**
     * The node must hold an Instance model; anything else, other XBRL nodes included, raises
     * XQTNotXBRLRoot.
     */
    public static Instance convertToXWandInstance(Node node) throws XPathException {
        if(!(node instanceof XWandDataModelHolder)) {
            throw createXQTNotXBRLRootException(node);
        }
        Object src = ((XWandDataModelHolder)node).
            getXWandDataModel();
        if(!(src instanceof Instance)) {
            throw createXQTNotXBRLRootException(node);
        }
        return (Instance)src;
    }

    /**
     * 1.0-style x-equality: each node is atomized with getAtomicValue10 and the atoms compared
     * recursively, and atoms are compared with valueEquals10. Unlike isXEqual, comment nodes are
     * not skipped.
     */
    public static final boolean isXEqual10(ItemIterator ii1, ItemIterator ii2, final ExprContext context) throws XPathException {
        Item item1 = ii1.next();
        Item item2 = ii2.next();
        while(item1 != null && item2 != null) {
            boolean isNode1 = item1.isNode();
            boolean isNode2 = item2.isNode();
            
            if(isNode1 != isNode2) return false;
            
            if(isNode1) {
                ItemIterator atoms1 = getAtomicValue10((Node)item1);
                ItemIterator atoms2 = getAtomicValue10((Node)item2);

                if(! isXEqual10(atoms1, atoms2, context)) {

                    return false;
                }

            } else {

                if(! valueEquals10((AtomicValue)item1,
                                   (AtomicValue)item2,
                                   context)) {
                    return false;
                }
            }
            item1 = ii1.next();
            item2 = ii2.next();
        }
        return item1 == null && item2 == null;
    }

    /**
     * Atomizes a node for the 1.0 comparison: attributes, and elements whose content class is 1,
     * use getAtomicValueXEqualXBRL21; other nodes, including elements of other classes, give their
     * string value.
     */
    private static ItemIterator getAtomicValue10(Node node) throws XPathException {
        byte nodeType = node.getType();
        if(nodeType == Node.ROOT) {
            return AtomicStringValue.stringValueOf(node.getStringValue()).toItemIterator();

        } else if(nodeType == Node.ELEMENT) {

            SchemaCorpus schemaCorpus = node.getSchemaCorpus();
            int schemaNode = node.getSchemaTypeNode();

            if(schemaNode != -1) {
                int contentClass = 1;
                if(schemaCorpus.getNodeType(schemaNode) == 258) {
                    contentClass = schemaCorpus.
                        getContentClassOfComplexType(schemaNode);
                }
                if(contentClass == 1) {
                    return getAtomicValueXEqualXBRL21(node);
                }
            }
            return AtomicStringValue.stringValueOf(node.getStringValue()).toItemIterator();

        } else if(nodeType == Node.ATTRIBUTE) {

            return getAtomicValueXEqualXBRL21(node);

        } else if(nodeType == Node.PROCESSING_INSTRUCTION) {

            return AtomicStringValue.stringValueOf(node.getStringValue()).toItemIterator();

        } else if(nodeType == Node.COMMENT) {

            return AtomicStringValue.stringValueOf(node.getStringValue()).toItemIterator();

        } else if(nodeType == Node.TEXT) {

            return AtomicStringValue.stringValueOf(node.getStringValue()).toItemIterator();
                
        } else {

            return AtomicStringValue.stringValueOf(node.getStringValue()).toItemIterator();

        }
    }

	// booleans and numbers keep their typed value, everything else is compared as string
	private static final ItemIterator getAtomicValueXEqualXBRL21(Node node) {
		// Only the first typed item decides the form; a node with an empty typed value gives null
		// here and is compared as a string.
		Item item = node.getTypedValue().next();

		if (item instanceof AtomicBooleanValue
				|| item instanceof AtomicNumericValue) {
			// A fresh typed-value iterator is returned because the first one has already been
			// advanced past its first item.
			return node.getTypedValue();
		} else {
			return AtomicStringValue.stringValueOf(node.getStringValue())
					.toItemIterator();
		}
	}

    /**
     * 1.0-style atom equality. Untyped sides are first cast to string. If either side has type id
     * 3 both become booleans; else if either has id 4, 5 or 6 both go through toNumber unless
     * already id 6; else string values are compared exactly. Any XPathException gives false.
     */
    public static final boolean valueEquals10(AtomicValue atom1, AtomicValue atom2, ExprContext context) {

        int typeId1 = atom1.getXPathPrimTypeId();
        int typeId2 = atom2.getXPathPrimTypeId();

        AtomicValue tatom1 = atom1;
        AtomicValue tatom2 = atom2;
        try {
            if(typeId1 == -1) {
                tatom1 = atom1.cast(VanillaSchema.STRING_TYPE,
                                    VanillaSchema.getSchemaCorpus());
            }
            if(typeId2 == -1) {
                tatom2 = atom2.cast(VanillaSchema.STRING_TYPE,
                                    VanillaSchema.getSchemaCorpus());
            }
            if(typeId1 == 3 || typeId2 == 3) {

                // compare as booleans
                if(typeId1 != 3) {
                    tatom1 = AtomicBooleanValue.effectiveValueOf(tatom1.toItemIterator());
                }
                if(typeId2 != 3) {
                    tatom2 = AtomicBooleanValue.effectiveValueOf(tatom2.toItemIterator());
                }
                
            } else if(typeId1 == 4 || typeId1 == 5 || typeId1 == 6 ||
                      typeId2 == 4 || typeId2 == 5 || typeId2 == 6) {
            
                // compare as numbers
                if(typeId1 != 6) {
                    tatom1 = tatom1.toNumber();
                }
                if(typeId2 != 6) {
                    tatom2 = tatom2.toNumber();
                }

            } else {

                // The string branch does not use the relation, so "1" and "01" held as strings
                // differ.
                return tatom1.getStringValue().equals(tatom2.getStringValue());
            }

            AtomicBooleanValue result =
                valueEqualsRelation.relate(tatom1, tatom2, context);
            if(result == null) return false;
            return result.booleanValue();

        } catch(XPathException e) {
            return false;
        }
    }

    /**
     * Collects the dimension declarations of context members of one kind, segment members first
     * and scenario members after; a dimension used in both parts appears twice.
     */
    public static List getDimensionItemInContext(DimensionalContext context, ContextSubElementType dimensionType) {

        List itemList = new ArrayList();
        setDimItemEdInContext(itemList,context.getSegmentElements(),dimensionType);
        setDimItemEdInContext(itemList,context.getScenarioElements(),dimensionType);
        return itemList;
    }

    private static void setDimItemEdInContext(List itemList, ContextSubElementList elementList, ContextSubElementType dimensionType){

        for(int j=0, len = elementList.size();j < len;j++){
            ContextSubElement element = elementList.get(j);
            // Type objects are compared by reference, and matching elements are cast to
            // DomainMemberElement.
            if(element.getType() == dimensionType){    
                itemList.add(((DomainMemberElement)element).getDimensionItemDecl());
            }
        }      
    }

    /**
     * Creates a namespace-aware SAX processor with external general and parameter entities turned
     * off when the parser supports those features; a parser that rejects them is still used. A
     * failure to build the parser returns null, so callers must test the result.
     */
    public static XMLProcessor createXMLProcessor() {
        XMLProcessor processor = null;

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            try {
                // do not resolve external entities
                spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch(ParserConfigurationException | SAXException e) {
            }
            SAXParser saxParser = spf.newSAXParser();
            processor = new XMLProcessor(saxParser.getXMLReader());
        } catch(ParserConfigurationException e) {
        } catch(SAXException e) {
        }
        return processor;
    }

    /**
     * Round-trips the value through its lexical form and XSDecimal.parse; if parsing fails the
     * input is returned unchanged.
     */
    public static BigDecimal normalizeDecimal(BigDecimal decimal) {

        String lexical = Utils.toString(decimal);

        BigDecimal result = decimal;
        try {
            XSDecimal dvalue = XSDecimal.parse(lexical);
            result = dvalue.getValue();
        } catch(SchemaValidatorException e) {

        }
        return result;
    }

    /**
     * Null becomes the shared empty iterator, so callers can test emptiness by reference, as the
     * dimension methods do.
     */
    public static ItemIterator createSingleItemIterator(Item item) {
        if(item == null) {
            return NullItemIterator.getInstance();
        }
        return new SingleItemIterator(item);
    }
}
