package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.ArrayList;
import java.util.List;

public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider {

    private XPath2DataModelManager dataModelManager = null;
    private XPath2FunctionDescription[] functionDescriptions;
    private List functions;
    

    //----------------------------------------------------------------------------
    //  Base classes for XFI functions that process a single user element object
    //----------------------------------------------------------------------------

    private abstract static class SingleItemFunction extends SingleUserElementFunction {

        public SingleItemFunction(String name, ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super(name, nsmap, corpus);
        }

        protected Variant evaluateUserElement(XPath2DataModelManager dataModelManager, 
                                              UserElement userElt, com.belnonex.xml.xpath2.dm.Item contextItem) throws XPathException {

            // contextItem is used only to build the error. Any user element that is not an item,
            // including a tuple, is rejected.
            if (!(userElt instanceof Item)) {
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(contextItem);
            }

            return evaluateItem(dataModelManager, (Item)userElt);
        }
       
        abstract protected Variant evaluateItem(XPath2DataModelManager dataModelManager, Item item) throws XPathException;
    }

    private abstract static class SingleTupleFunction extends SingleUserElementFunction {

        public SingleTupleFunction(String name, ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super(name, nsmap, corpus);
        }

        protected Variant evaluateUserElement(XPath2DataModelManager dataModelManager, 
                                              UserElement userElt, com.belnonex.xml.xpath2.dm.Item contextItem) throws XPathException {

            // contextItem is used only to build the error. Any user element that is not a tuple,
            // including an item, is rejected.
            if (!(userElt instanceof Tuple)) {
                throw XBRLFunctionUtils.createXQTNotXBRLTupleException(contextItem);
            }

            return evaluateTuple(dataModelManager, (Tuple)userElt);
        }
       
        abstract protected Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) throws XPathException;
    }
    
    /**
     * Base class for functions whose context item must be the holder of a whole Instance.
     */
    private abstract static class SingleInstanceFunction extends SingleXWandObjectFunction {

        protected SingleInstanceFunction(String name, ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super(name, nsmap, corpus); 
        }

        abstract protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException;

        protected Variant evaluateHolderObject(XWandDataModelHolder holder, com.belnonex.xml.xpath2.dm.Item contextItem) 
            throws XPathException { 

            // The manager comes from the holder that wraps the context item, not from any manager
            // configured on XFIFunctions.
            Object inst = holder.getXWandDataModel();
            if (!(inst instanceof Instance)) {
                throw XBRLFunctionUtils.createXQTNotXBRLRootException(contextItem);
            }
            return evaluateWithInstance(holder.getXPath2DataModelManager(), (Instance)inst);
        }
    }

    /**
     * Base class for functions whose context item must wrap a ContextEntity. The raw context item
     * is passed on so subclasses can walk its XML children.
     */
    private abstract static class SingleEntityFunction extends SingleXWandObjectFunction {

        public SingleEntityFunction(String name, ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super(name, nsmap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder holder, com.belnonex.xml.xpath2.dm.Item contextItem)
            throws XPathException {

            Object userElt = holder.getXWandDataModel();
            // Any other wrapped model object, such as a Context or an Instance, raises the
            // not-an-entity error.
            if (!(userElt instanceof ContextEntity)) {
                throw XBRLFunctionUtils.createXQTNotXBRLEntityException(contextItem);
            }

            return evaluateEntity(holder.getXPath2DataModelManager(), (ContextEntity)userElt, contextItem);
        }
       
        abstract protected Variant evaluateEntity(XPath2DataModelManager dataModelManager,
                                                  ContextEntity entity, com.belnonex.xml.xpath2.dm.Item contextItem) throws XPathException;
    }

    /**
     * Base class for functions whose context item must wrap a Context. The raw context item is
     * passed on so subclasses can walk its XML children.
     */
    private abstract static class SingleContextFunction extends SingleXWandObjectFunction {

        public SingleContextFunction(String name, ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super(name, nsmap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder holder, com.belnonex.xml.xpath2.dm.Item contextItem)
            throws XPathException {

            Object userElt = holder.getXWandDataModel();
            // Any other wrapped model object raises the not-a-context error.
            if (!(userElt instanceof Context)) {
                throw XBRLFunctionUtils.createXQTNotXBRLContextException(contextItem);
            }
            return evaluateContext(holder.getXPath2DataModelManager(), (Context)userElt, contextItem);
        }

        abstract protected Variant evaluateContext(XPath2DataModelManager dataModelManager,
                                                   Context context, com.belnonex.xml.xpath2.dm.Item contextItem) throws XPathException;
    }


    //----------------------------------------------------------------------
    //  XFI functions that access a single object in the instance document
    //----------------------------------------------------------------------

    private static class TuplesInTupleFunction extends SingleTupleFunction {
    
        public TuplesInTupleFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("tuples-in-tuple", nsmap, corpus);
        }

        protected Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) 
            throws XPathException {
            
            InstanceElementList tupleChildren = tuple.getChildren();
            List tupleList = new ArrayList();

            // Only direct children are examined, so tuples nested inside child tuples are not
            // returned. The children keep their order.
            for (int i = 0, s = tupleChildren.size(); i < s; i++) {
                InstanceElement child = tupleChildren.get(i);

                // element type 4: tuple
                if (child.getElementType() == 4) {
                    tupleList.add(dataModelManager.getXPath2DataModel((UserElement)child));
                }
            }
            return XBRLFunctionUtils.createItemIteratorVariant(tupleList);
        }
    }
 
    /**
     * Returns both item kinds (codes 2 and 3) among the tuple's direct children.
     */
    private static class ItemsInTupleFunction extends SingleTupleFunction {
    
        public ItemsInTupleFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("items-in-tuple", nsmap, corpus);
        }

        protected Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) 
            throws XPathException {
            
            InstanceElementList tupleChildren = tuple.getChildren();
            List itemList = new ArrayList();

            // Only items directly inside this tuple are returned. Items inside nested tuples are
            // not.
            for (int i = 0, s = tupleChildren.size(); i < s; i++) {
                InstanceElement child = tupleChildren.get(i);

                // element types 2 and 3: items
                switch (child.getElementType()) { 
                    case 2:
                    case 3: {
                        itemList.add(dataModelManager.getXPath2DataModel((UserElement)child));
                        break;
                    }
                } 
            }
            return XBRLFunctionUtils.createItemIteratorVariant(itemList);
        }
    }
 
    /**
     * Returns every tuple (code 4) found under the instance, at any depth.
     */
    private static class TuplesInInstanceFunction extends SingleInstanceFunction {
    
        public TuplesInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("tuples-in-instance", nsmap, corpus);
        }

        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            // Unlike tuples-in-tuple, this walks all descendants, so nested tuples are returned
            // along with top-level ones.
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager,
                                                              instance.getDescendantsAndSelf((short) 4));
        }
    }
 
    private static class ItemsInInstanceFunction extends SingleInstanceFunction {
    
        public ItemsInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("items-in-instance", nsmap, corpus);
        }
  
        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement elt) {
                    // Both item codes are accepted and tuples (4) are left out.
                    return (elt.getElementType() == 3 ||
                            elt.getElementType() == 2);
                }
            };
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager, instance.getDescendantsAndSelf(filter));
        }
    }
 
    /**
     * Returns items and tuples under the instance, skipping those marked nil.
     */
    private static class NonNilFactsInInstanceFunction extends SingleInstanceFunction {
    
        public NonNilFactsInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("non-nil-facts-in-instance", nsmap, corpus);
        }

        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement elt) {
                    switch (elt.getElementType()) {
                        case 3:
                        case 2:
                        case 4:
                            // The cast holds only because these three codes are items and tuples,
                            // which are user elements. Nil facts are dropped, and any other
                            // element type is never returned.
                            return !((UserElement)elt).isNil();
                    }
                    return false;
                }
            };
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager, instance.getDescendantsAndSelf(filter));
        }
    }
 
    private static class FactsInInstanceFunction extends SingleInstanceFunction {
    
        public FactsInInstanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("facts-in-instance", nsmap, corpus);
        }

        protected Variant evaluateWithInstance(XPath2DataModelManager dataModelManager, Instance instance) 
            throws XPathException {
            InstanceElementFilter filter = new InstanceElementFilter() {
                public boolean accept(InstanceElement elt) {
                    // Tuples are facts here as well as both item codes, and nil facts are kept.
                    // non-nil-facts-in-instance gives the filtered set.
                    return (elt.getElementType() == 3 ||
                            elt.getElementType() == 2 ||
                            elt.getElementType() == 4);
                }
            };
            return XBRLFunctionUtils.createItemIteratorVariant(dataModelManager, instance.getDescendantsAndSelf(filter));
        }
    }
 
    /**
     * Returns the xbrli:scenario children of the context element given as context item.
     */
    private static class ContextScenarioFunction extends SingleContextFunction {
    
        public  ContextScenarioFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("context-scenario", nsmap, corpus);
        }

        protected Variant evaluateContext(XPath2DataModelManager dataModelManager, Context context,
                                          com.belnonex.xml.xpath2.dm.Item contextItem)
            throws XPathException {
            // The scenario is read from the context node passed in, not from the Context object,
            // so the result is that node's xbrli:scenario child elements.
            return new ItemIteratorVariant(XBRLFunctionUtils.getElements((Node)contextItem,
                                                                         "http://www.xbrl.org/2003/instance", "scenario"));
        }
    }
 
    /**
     * Returns the scenario elements of the context the item refers to.
     */
    private static class ScenarioFunction extends SingleItemFunction {
    
        public  ScenarioFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("scenario", nsmap, corpus);
        }

        protected Variant evaluateItem(XPath2DataModelManager dataModelManager, Item item) 
            throws XPathException {

            Context cntx = item.getContext();
            // An item without a context gives an empty sequence rather than an error.
            if (cntx == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }

            ItemIterator itr = XBRLFunctionUtils.getElements(dataModelManager.getXPath2DataModel(cntx),
                                                             "http://www.xbrl.org/2003/instance", "scenario");
            return new ItemIteratorVariant(itr);
        }
    }
 
    private static class EntitySegmentFunction extends SingleEntityFunction {
    
        public  EntitySegmentFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("entity-segment", nsmap, corpus);
        }

        protected Variant evaluateEntity(XPath2DataModelManager dataModelManager, ContextEntity entity,
                                         com.belnonex.xml.xpath2.dm.Item contextItem) 
            throws XPathException {

            // The segment is taken from the entity node itself, not looked up through the entity's
            // context.
            return new ItemIteratorVariant(XBRLFunctionUtils.getElements((Node)contextItem,
                                                                         "http://www.xbrl.org/2003/instance", "segment"));
        }
    }
 
    /**
     * Returns the segment of the first entity in the context element given as context item.
     */
    private static class ContextSegmentFunction extends SingleContextFunction {
    
        public  ContextSegmentFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("context-segment", nsmap, corpus);
        }

        protected Variant evaluateContext(XPath2DataModelManager dataModelManager, Context context,
                                          com.belnonex.xml.xpath2.dm.Item contextItem)
            throws XPathException {
            
            ItemIterator entities = XBRLFunctionUtils.getElements((Node)contextItem, 
                                                                  "http://www.xbrl.org/2003/instance", "entity");
            // Only the first entity child is used. A context with no entity element gives an empty
            // sequence rather than an error.
            Node entityNode = (Node)entities.next();
            if (entityNode == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }

            ItemIterator itr = XBRLFunctionUtils.getElements(entityNode, "http://www.xbrl.org/2003/instance", "segment");
            return new ItemIteratorVariant(itr);
        }
    }
 
    /**
     * Returns the segment of the first entity in the context the item refers to.
     */
    private static class SegmentFunction extends SingleItemFunction {
    
        public  SegmentFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus) 
            throws XPathParseException {
            super("segment", nsmap, corpus);
        }

        protected Variant evaluateItem(XPath2DataModelManager dataModelManager, Item item) 
            throws XPathException {

            Context cntx = item.getContext();
            if (cntx == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }

            ItemIterator entities = XBRLFunctionUtils.getElements(dataModelManager.getXPath2DataModel(cntx), 
                                                                  "http://www.xbrl.org/2003/instance", "entity");
            // Same steps as context-segment, but starting from the item's context. A missing
            // context or entity gives an empty sequence.
            Node entityNode = (Node)entities.next();
            if (entityNode == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            ItemIterator itr = XBRLFunctionUtils.getElements(entityNode, "http://www.xbrl.org/2003/instance", "segment");
            return new ItemIteratorVariant(itr);
        }
    }



    //----------------------------------------------------------------------
    //  XFI concept functions
    //----------------------------------------------------------------------

    private static class IsNumericFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public IsNumericFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                 XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            // Exactly one argument, the concept QName.
            super("is-numeric", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException {
            boolean value = conceptDecl.isNumericItemDecl();
            return AtomicBooleanValue.valueOf(value).toItemIterator();
        }
    }

    private static class IsNonNumericFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public IsNonNumericFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                    XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("is-non-numeric", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException {
            // Requiring an item declaration makes tuple concepts return false here. This result is
            // therefore not the plain negation of is-numeric.
            boolean value = conceptDecl.isItemDecl() && !conceptDecl.isNumericItemDecl();
            return AtomicBooleanValue.valueOf(value).toItemIterator();
        }
    }

    private static class IsFractionFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public IsFractionFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                  XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("is-fraction", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException {
            boolean value = conceptDecl.isFractionItemDecl();
            return AtomicBooleanValue.valueOf(value).toItemIterator();
        }
    }

    private static class ConceptBalanceFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public ConceptBalanceFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                      XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("concept-balance", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) {
            String balance = conceptDecl.getBalance();
            // A missing balance becomes the empty string, so the function always returns exactly
            // one string and never an empty sequence.
            if (balance == null) {
                balance = "";
            }
            return new SingleItemIterator(AtomicStringValue.stringValueOf(balance));
        }
    }

    private static class ConceptPeriodTypeFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName"};

        public ConceptPeriodTypeFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                         XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            super("concept-period-type", nsmap, argumentTypes, 1, 1, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) {
            String pt = conceptDecl.getPeriodType();
            // A missing period type becomes the empty string, so exactly one string is always
            // returned.
            if (pt == null) {
                pt = "";
            }
            return new SingleItemIterator(AtomicStringValue.stringValueOf(pt));
        }
    }

    /**
     * Returns the value of a named custom attribute on the concept's declaration.
     */
    private static class ConceptCustomAttributeTypeFunction extends ConceptFunctionBase {
        private static final String[] argumentTypes = new String[]{"xs:QName", "xs:QName"};

        public ConceptCustomAttributeTypeFunction(ExprNamespacePrefixMap nsmap, SchemaCorpus corpus, 
                                                  XPath2DataModelManager dataModelManager) 
            throws XPathParseException {
            // Exactly two QNames: the concept first, then the custom attribute name.
            super("concept-custom-attribute", nsmap, argumentTypes, 2, 2, corpus, dataModelManager);
        }

        protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                               ElementDecl conceptDecl, 
                                               com.belnonex.xml.xpath2.dm.Item[] arguments) {
            // arguments[0] is the second XPath argument, the attribute QName, because
            // ConceptFunctionExpr has already used the concept name. An empty attribute argument
            // gives an empty result.
            AtomicQNameValue name = (AtomicQNameValue)arguments[0];
            if (name == null) {
                return NullItemIterator.getInstance();
            }

            // contextItem is the instance's data model whenever a manager is set, so the name
            // factory comes from that model.
            ItemIterator value = XBRLFunctionUtils.createUserAttrValueToXPathItem(getNameFactory(contextItem),
                                                                                  conceptDecl.getOwnerXMLSchema(),
                                                                                  name, conceptDecl.getUserAttrs());
            return value;
        }
    }

   //----------------------------------------------------------------------
   //  Convenient base class for concept functions
   //----------------------------------------------------------------------

   private abstract static class ConceptFunctionBase extends XBRLExtensionFunction {

        ConceptFunctionBase(String name, ExprNamespacePrefixMap nsmap, String[] argumentTypes,  
                            int minArgumentCount, int maxArgumentCount, SchemaCorpus corpus, 
                            XPath2DataModelManager dataModelManager) 
             throws XPathParseException {
             super(name, nsmap, argumentTypes, minArgumentCount, maxArgumentCount, corpus, dataModelManager);
        }

        /**
         * Evaluates and checks the concept QName once for every concept function, then passes the
         * remaining argument values to the subclass.
         */
        private class ConceptFunctionExpr extends ConvertibleItemIteratorExpr {

            private final ConceptFunctionBase functionBase;
            private final ItemIteratorExpr[] itemIteratorExprs;
            protected XPath2DataModelManager dataModelManager = null;
            
            ConceptFunctionExpr(ItemIteratorExpr[] itemIteratorExprs, XPath2DataModelManager dataModelManager) {
                // Keeps the enclosing function so that eval calls the subclass's evaluateConcept.
                functionBase = ConceptFunctionBase.this;
                this.itemIteratorExprs = itemIteratorExprs;
                this.dataModelManager = dataModelManager;
            }

            public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext)
                throws XPathException {
                // A manager bound at build time decides the instance. With no manager, the
                // instance is found from the context item, so the result depends on which document
                // that item belongs to.
                Instance instance;
                if (dataModelManager != null) {
                    instance = dataModelManager.getInstance();
                } else {
                    instance = XBRLFunctionUtils.getInstance(contextItem);
                }
                
                TaxonomySet taxoSet = instance.getTaxonomySet();

                // An empty first argument gives an empty result rather than an error. A name that
                // matches no declaration raises the invalid-concept error below.
                AtomicQNameValue conceptName = (AtomicQNameValue)itemIteratorExprs[0].eval(contextItem, exprContext).next();
                if (conceptName == null) {
                    return NullItemIterator.getInstance();
                }

                ElementDecl conceptDecl = taxoSet.getElementDecl(conceptName.getNamespace(), 
                                                                 conceptName.getLocalPart());
                if (conceptDecl == null) {
                    throw XBRLFunctionUtils.createInvalidConceptQNameException(conceptName);
                }
                // Only item and tuple declarations count as concepts. Any other global element in
                // the taxonomy set gets the same error as an unknown name.
                if (!conceptDecl.isItemDecl() && !conceptDecl.isTupleDecl()) {
                    throw XBRLFunctionUtils.createInvalidConceptQNameException(conceptName);
                }
                // xbrli:item and xbrli:tuple are the abstract substitution group heads and are
                // item and tuple declarations themselves. They pass the check above, so they are
                // rejected explicitly here.
                if ("http://www.xbrl.org/2003/instance".equals(conceptDecl.getNamespace()) &&
                    ("item".equals(conceptDecl.getName()) || "tuple".equals(conceptDecl.getName()))) {

                    throw XBRLFunctionUtils.createInvalidConceptQNameException(conceptName);
                }

                // The array is one shorter than the argument list because the first argument is
                // used above as the concept name, so arguments[0] holds the second XPath argument.
                // Only the first item of each argument sequence is read, and an empty sequence
                // leaves null in its slot.
                com.belnonex.xml.xpath2.dm.Item[] arguments =
                    new com.belnonex.xml.xpath2.dm.Item[itemIteratorExprs.length - 1];
                for (int i = 1, s = itemIteratorExprs.length; i < s; i++) {
                    arguments[i - 1] = itemIteratorExprs[i].eval(contextItem, exprContext).next();
                }
    
                // With a manager set, evaluateConcept receives the instance's data model as its
                // context item, not the item the expression was evaluated on. Subclasses must not
                // treat that parameter as the caller's context node.
                if (dataModelManager != null) {
                    return functionBase.evaluateConcept(dataModelManager.getXPath2DataModel(instance), 
                                                        exprContext, conceptDecl, arguments);
                } else {
                    return functionBase.evaluateConcept(contextItem, exprContext, conceptDecl, arguments);
                }
            }
        }
    
        /**
         * Each child is turned into an item-iterator expression, so eval can read the first item
         * of every argument in the same way.
         */
        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] children, com.belnonex.xml.xpath2.dm.Item contextItem) {
            int len = children.length;
            ItemIteratorExpr[] newChildren = new ItemIteratorExpr[len];
            for (int i = 0; i < len; i++) {
                newChildren[i] = children[i].makeItemIteratorExpr();
            }
            // The manager is bound into the expression when the call is built, not looked up on
            // each evaluation.
            return new ConceptFunctionExpr(newChildren, dataModelManager);
        }

        abstract protected ItemIterator evaluateConcept(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext exprContext,
                                                        ElementDecl conceptDecl, 
                                                        com.belnonex.xml.xpath2.dm.Item[] arguments) throws XPathException;
    }    
}
