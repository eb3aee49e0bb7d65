package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;
import java.math.BigInteger;
import java.util.List;
import javax.xml.XMLConstants;

/**
 * Extension context that registers the XBRL function implementations below. Each nested class
 * fixes its function name and argument signature in its constructor.
 */
public class XFIFunctions extends ExtensionContextBase 
    implements XPath2FunctionDescriptionProvider{

    /**
     * Base for functions that take one fact. It accepts only an XBRL item, so tuples and other
     * user elements are rejected before evaluateItem is called.
     */
    abstract static private class SingleItemFunction extends SingleUserElementFunction{

        /**
        * @param name SingleUserElementFunction function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        * @throws XPathParseException
        */
        public SingleItemFunction(String name,
                         ExprNamespacePrefixMap prefixMap,
                         SchemaCorpus schemaCorpus) throws XPathParseException{
            super(name, prefixMap, schemaCorpus);
        }

        /**
        * @param manager XPath2DataModelManager.
        * @param element UserElement.
        * @param sourceItem Item.
        * @return Variant.
        * @throws XPathException
        */
        protected Variant evaluateUserElement(XPath2DataModelManager manager,
                                              UserElement element,
                                              com.belnonex.xml.xpath2.dm.Item sourceItem)
            throws XPathException{

            // A non-item element, for example a tuple, is reported using the XPath data model item
            // it came from, not the instance object.
            if(!(element instanceof com.belnonex.xml.xbrl.xwand.instance.Item)){
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(sourceItem);
            }
            return evaluateItem(manager,
                                (com.belnonex.xml.xbrl.xwand.instance.Item)element);
        }

        /**
        * @param manager XPath2DataModelManager.
        * @param item com.belnonex.xml.xbrl.xwand.instance.Item.
        * @return Variant.
        * @throws XPathException
        */
        protected abstract Variant evaluateItem(XPath2DataModelManager manager, 
                                               com.belnonex.xml.xbrl.xwand.instance.Item item)
            throws XPathException;
    }//class SingleItemFunction

    /**
     * Returns the precision of a numeric item, either as declared or as inferred. The result is an
     * xs:nonNegativeInteger, except for "INF", which comes back as a string.
     */
    static private class PrecisionFunction extends SingleItemFunction{
        
        /**
        * Constructor
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public PrecisionFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("precision", prefixMap, schemaCorpus);
        }

        protected Variant evaluateItem(XPath2DataModelManager manager, 
                                               com.belnonex.xml.xbrl.xwand.instance.Item item)
            throws XPathException{

            // 2 is the element type of a numeric item
            if(item.getElementType() != 2){
                throw XBRLFunctionUtils.createItemIsNotNumericItemException(manager.getXPath2DataModel(item));
            }

            // This cast relies on the element type check above. If that check is loosened,
            // non-numeric items will fail here with a ClassCastException.
            NumericItem ni = (NumericItem)item;

            String precision = ni.getPrecision();
            
            // When no explicit precision is declared, the inferred precision is used instead.
            if(precision == null){
                precision = ni.getInferredPrecision();
            }

            AtomicValue value = null;

            // "INF" cannot be held as a nonNegativeInteger, so it is returned as a string value.
            // The match is case-sensitive. Any other value must parse as a decimal integer, or
            // BigInteger throws NumberFormatException.
            if("INF".equals(precision)){
                value = AtomicStringValue.stringValueOf("INF");
            }else{

                // The result type is looked up in the VanillaSchema corpus, not in the
                // schemaCorpus this function was built with.
                SchemaCorpus schemaCorpus = VanillaSchema.getSchemaCorpus();
                // This stays -1 if no schema in the corpus has the XML Schema namespace as its
                // target.
                int xsSchemaNamespace = -1;
                int schemaCount = schemaCorpus.getSchemaCount();

                // The loop has no break, so when several schemas target the XML Schema namespace,
                // the last one found wins.
                for(int i = 0; i < schemaCount; ++i){
                    // The target namespace is read by index i, but the namespace handle is read
                    // with the schema handle returned here. The two lookups take different keys.
                    int schema = schemaCorpus.getSchema(i);
                    String targetNamespaceOfSchema
                        = schemaCorpus.getTargetNamespaceOfSchema(i);
                    if(XMLConstants.W3C_XML_SCHEMA_NS_URI
                        .equals(targetNamespaceOfSchema)){
                        xsSchemaNamespace
                           = schemaCorpus.getNamespaceOfSchema(schema, targetNamespaceOfSchema);
                    }
                }
                
                int nonNegativeIntegerType 
                    = schemaCorpus.getTypeOfNamespace(xsSchemaNamespace, "nonNegativeInteger");

                // For example, a precision of "4" gives the integer value 4 typed as
                // xs:nonNegativeInteger.
                value = new AtomicIntegerValue(schemaCorpus,
                                               nonNegativeIntegerType,
                                               new BigInteger(precision));
            }
            return new AtomicValueVariant(value);
        }
    }//class PrecisionFunction

    /**
     * Takes exactly two node() arguments and tells whether they correspond.
     */
    static private class NodesCorrespondFunction extends XbrlFunctionBase{

        final private static String[] argumentTypes = {"node()", "node()"};
        public NodesCorrespondFunction(
           ExprNamespacePrefixMap prefixMap,
           SchemaCorpus schemaCorpus) throws XPathParseException{

            super("nodes-correspond", 
                prefixMap, 
                argumentTypes, 
                2, 
                2,
                schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(
                                ConvertibleExpr[] args,
                                com.belnonex.xml.xpath2.dm.Item sourceItem){

            final ConvertibleItemIteratorExpr expr1 
                = args[0].makeItemIteratorExpr();

            final ConvertibleItemIteratorExpr expr2
                = args[1].makeItemIteratorExpr();

            // The argument expressions are converted once, when the call is built. They are then
            // evaluated again on every call of eval.
            return new ConvertibleBooleanExpr(){
                // These casts run when the anonymous object is constructed. A converted argument
                // that is not an ItemIteratorExpr therefore fails inside makeCallExpr, not during
                // evaluation.
                final private ItemIteratorExpr firstExpr 
                    = (ItemIteratorExpr)expr1;

                final private ItemIteratorExpr secondExpr
                    = (ItemIteratorExpr)expr2;

                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context) 
                    throws XPathException{

                    // Only the first node of each argument sequence takes part in the comparison.
                    // The first argument is evaluated before the second.
                    boolean result 
                        = XBRLFunctionUtils.isNodesCorrespond(
                              XBRLFunctionUtils.getFirstNode(firstExpr.eval(item, context)),
                              XBRLFunctionUtils.getFirstNode(secondExpr.eval(item, context)),
                              context);
                    return AtomicBooleanValue.valueOf(result);

                }
            };//return new ConvertibleBooleanExpr(){
        }
    }//class NodesCorrespondFunction

    /**
     * Tells whether two tuples are duplicates. Both arguments must be tuples.
     */
    static private class DuplicateTupleFunction extends TwoTuplesBooleanFunction{

        public DuplicateTupleFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("duplicate-tuple",
                  prefixMap,
                  schemaCorpus);        
        }

        protected AtomicBooleanValue compareTuples(Tuple tuple1, Tuple tuple2){

            // Owner instances are compared by reference. Tuples from different instances always
            // give false, and isDuplicate is not consulted.
            if(tuple1.getOwnerInstance() != tuple2.getOwnerInstance()){
                return AtomicBooleanValue.FALSE;
            }
            boolean result = tuple1.isDuplicate(tuple2);
            return AtomicBooleanValue.valueOf(result);
        }
    }//class DuplicateTupleFunction

    /**
     * Tells whether two items are duplicates. Both arguments must be XBRL items.
     */
    static private class DuplicateItemFunction extends TwoItemsBooleanFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public DuplicateItemFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("duplicate-item",
                  prefixMap,
                  schemaCorpus);
        }

        protected AtomicBooleanValue compareItems(Item item1, Item item2){

            // Owner instances are compared by reference. Items from different instances always
            // give false, and isDuplicate is not consulted.
            if(item1.getOwnerInstance() != item2.getOwnerInstance()){
                return AtomicBooleanValue.FALSE;
            }

            boolean result = item1.isDuplicate(item2);
            return AtomicBooleanValue.valueOf(result);
        }
    }//class DuplicateItemFunction

    /**
     * Both sequences are checked to be in the XWand data model before the pcu-equal comparison
     * runs.
     */
    static private class PCUEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public PCUEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("pcu-equal", prefixMap, schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            boolean result = false;

            // The wrappers let each sequence be read more than once: once for the check loop and
            // once for the comparison. A plain iterator would already be used up after the check.
            final CloneableItemIterator lhsItems = new CloneableItemIterator(it1);
            final CloneableItemIterator rhsItems = new CloneableItemIterator(it2);

            // Every item on both sides is checked before any comparison. An item from a foreign
            // data model therefore raises an error even if the comparison would have stopped
            // early.
            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            it = rhsItems.makeClone();
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            // Fresh clones are needed because the clones used by the check loops are exhausted.
            result = XBRLFunctionUtils.isPCUEqual(lhsItems.makeClone(),
                                                  rhsItems.makeClone(),
                                                  context);
            return result;
        }

    }//class PCUEqualFunction

    /**
     * Same check-then-compare pattern as pcu-equal, using isPCEqual.
     */
    static private class PCEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public PCEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("pc-equal", prefixMap, schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            boolean result = false;

            // The wrappers let each sequence be read more than once, first by the check loops and
            // then by the comparison.
            final CloneableItemIterator lhsItems = new CloneableItemIterator(it1);
            final CloneableItemIterator rhsItems = new CloneableItemIterator(it2);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            it = rhsItems.makeClone();
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            // Fresh clones are needed because the clones used by the check loops are exhausted.
            result = XBRLFunctionUtils.isPCEqual(lhsItems.makeClone(),
                                                 rhsItems.makeClone(),
                                                 context);
            return result;
        }

    }//class PCEqualFunction

    /**
     * Same check-then-compare pattern as pcu-equal, using isCUEqual.
     */
    static private class CUEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public CUEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("cu-equal", prefixMap, schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            boolean result = false;

            // The wrappers let each sequence be read more than once, first by the check loops and
            // then by the comparison.
            final CloneableItemIterator lhsItems = new CloneableItemIterator(it1);
            final CloneableItemIterator rhsItems = new CloneableItemIterator(it2);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            it = rhsItems.makeClone();
            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandDataModel(item);
            }

            // Fresh clones are needed because the clones used by the check loops are exhausted.
            result = XBRLFunctionUtils.isCUEqual(lhsItems.makeClone(),
                                                 rhsItems.makeClone(),
                                                 context);
            return result;
        }

    }//class CUEqualFunction

    /**
     * Unlike pc-equal and cu-equal, there is no separate data model check pass here. The iterators
     * are handed over once, without cloning.
     */
    static private class XEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public XEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("x-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            // Each iterator can be read only once here, so isXEqual10 must not traverse either of
            // them twice.
            boolean result = XBRLFunctionUtils.isXEqual10(it1, it2, context);
            return result;
        }

    }//class XEqualFunction

    static private class VEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public VEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("v-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isVEqualSet(it1, it2, context);
        }

    }//class VEqualSetFunction

    static private class VEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public VEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("v-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1,
                                          ItemIterator it2,
                                          ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isVEqual(it1, it2, context);
        }

    }//class VEqualFunction

    /**
     * p-equal is the only function here restricted to element()+ arguments. Each item is checked
     * to be an XWand user element, not just an XWand data model item.
     */
    static private class PEqualFunction extends SequenceEqualElementFunction{

        /**
        * Constructor.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public PEqualFunction(ExprNamespacePrefixMap prefixMap,
                                  SchemaCorpus schemaCorpus)
            throws XPathParseException{
            super("p-equal", prefixMap, schemaCorpus);
        }

        protected boolean elementSequenceEquals(
                       ItemIterator lhsItemIter,
                       ItemIterator rhsItemIter,
                       ExprContext context) throws XPathException{

            boolean result = false;

            // The wrappers let each sequence be read more than once, first by the check loops and
            // then by isPEqual.
            CloneableItemIterator lhsItems 
                = new CloneableItemIterator(lhsItemIter);

            CloneableItemIterator rhsItems 
                = new CloneableItemIterator(rhsItemIter);

            ItemIterator it = lhsItems.makeClone();
            com.belnonex.xml.xpath2.dm.Item item = null;

            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandUserElement(item);
            }

            it = rhsItems.makeClone();

            while((item = it.next()) != null){
                XBRLFunctionUtils.checkXWandUserElement(item);
            }

            // Fresh clones are needed because the clones used by the check loops are exhausted.
            result = XBRLFunctionUtils.isPEqual(lhsItems.makeClone(),
                                               rhsItems.makeClone(),
                                               context);

            return result;
            
        }//protected boolean elementSequenceEquals(
    }//class PEqualFunction

    static private class CEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public CEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("c-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isCEqualSet(it1, it2, context);
        }

    }//class CEqualSetFunction

    static private class CEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public CEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("c-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isCEqual(it1, it2, context);
        }

    }//class CEqualFunction

    static private class UEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public UEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("u-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isUEqualSet(it1, it2, context);
        }

    }//class UEqualSetFunction

    static private class UEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public UEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("u-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1, 
                                          ItemIterator it2, 
                                          ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isUEqual(it1, it2, context);             
        }

    }//class UEqualFunction

    static private class SEqualSetFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public SEqualSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("s-equal-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals( ItemIterator it1,
                                          ItemIterator it2,
                                          ExprContext context)
            throws XPathException{
            return XBRLFunctionUtils.isSEqualSet(it1, it2, context);
        }

    }//class SEqualSetFunction

    static private class SEqualFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public SEqualFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("s-equal",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals(ItemIterator it1,
                                         ItemIterator it2,
                                         ExprContext context)
            throws XPathException{

            return XBRLFunctionUtils.isSEqual(it1, it2, context);
        }

    }//class SEqualFunction

    static private class IdenticalNodeSetFunction extends SequenceEqualFunction{
        /**
        * Constructor.
        * @prefixMap ExprNamespacePrefixMap
        * @schemaCorpus SchemaCorpus
        */
        public IdenticalNodeSetFunction(
                        ExprNamespacePrefixMap prefixMap,
                        SchemaCorpus schemaCorpus) throws XPathParseException{
            super("identical-node-set",prefixMap,schemaCorpus);
        }

        protected boolean sequenceEquals(ItemIterator it1,
                                         ItemIterator it2,
                                         ExprContext context) 
            throws XPathException{
            return XBRLFunctionUtils.isIdenticalSet(it1, it2, context);
        }
    }//class IdenticalNodeSetFunction

    static private class IdenticalNodesFunction extends SequenceEqualFunction{

        /**
        * Constructor.
        * @param prefixMap ExprNamespacePrefixMap.
        * @param schemaCorpus SchemaCorpus.
        */
        public IdenticalNodesFunction(ExprNamespacePrefixMap prefixMap,
                                      SchemaCorpus schemaCorpus)
            throws XPathParseException{
            super("identical-nodes", prefixMap, schemaCorpus);
        }

        protected boolean sequenceEquals(ItemIterator it1,
                                         ItemIterator it2,
                                         ExprContext context) 
            throws XPathException{

            boolean result = XBRLFunctionUtils.isIdentical(it1, it2, context);
            return result;
        }
    }//class IdenticalNodesFunction

    /**
     * Base for comparisons of two element sequences. Each argument must hold one or more elements,
     * and exactly two arguments are accepted.
     */
    abstract static private class SequenceEqualElementFunction extends XbrlFunctionBase{

        final static private String[] argumentTypes = {"element()+", "element()+"};

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        * @throws XPathParseException
        */
        public SequenceEqualElementFunction(String name,
                                            ExprNamespacePrefixMap prefixMap,
                                            SchemaCorpus schemaCorpus) 
            throws XPathParseException{

            super(name, prefixMap, argumentTypes, 2, 2, schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item sourceItem){

            final ConvertibleItemIteratorExpr expr1 = args[0].makeItemIteratorExpr();

            final ConvertibleItemIteratorExpr expr2 = args[1].makeItemIteratorExpr();

            // The returned expression evaluates both arguments on each call and wraps the
            // subclass's boolean result.
            return new ConvertibleBooleanExpr(){
                final private ItemIteratorExpr firstExpr = (ItemIteratorExpr)expr1;
                final private ItemIteratorExpr secondExpr = (ItemIteratorExpr)expr2;
                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                    throws XPathException{

                    // The first argument is always evaluated before the second.
                    ItemIterator nodeset1 = firstExpr.eval(item, context);
                    ItemIterator nodeset2 = secondExpr.eval(item, context);
                    boolean isEqual = elementSequenceEquals(nodeset1, nodeset2, context);
                    return AtomicBooleanValue.valueOf(isEqual);
                }
            };
        }

        protected abstract boolean elementSequenceEquals(ItemIterator itemIter1,
                                                         ItemIterator itemIter2,
                                                         ExprContext context)
            throws XPathException;
    }//abstract static private class SequenceEqualElementFunction extends XbrlFunctionBase{

    /**
     * Base for comparisons of two node sequences. Both arguments are node()*, so empty sequences
     * are accepted and every sequenceEquals implementation receives them.
     */
    abstract static private class SequenceEqualFunction extends XbrlFunctionBase{

        final static private String[] argumentTypes = {"node()*","node()*"};

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public SequenceEqualFunction(String name,
                                     ExprNamespacePrefixMap prefixMap,
                                     SchemaCorpus schemaCorpus) 
            throws XPathParseException{
            super(name, prefixMap, argumentTypes, 2, 2,schemaCorpus);
        }

        protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args,
                                               com.belnonex.xml.xpath2.dm.Item sourceItem){

            final ConvertibleItemIteratorExpr expr1 = args[0].makeItemIteratorExpr();

            final ConvertibleItemIteratorExpr expr2 = args[1].makeItemIteratorExpr();

            return new ConvertibleBooleanExpr(){
                final private ItemIteratorExpr firstExpr = (ItemIteratorExpr)expr1;
                final private ItemIteratorExpr secondExpr = (ItemIteratorExpr)expr2;
                public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item item, ExprContext context)
                    throws XPathException{

                    // The first argument is always evaluated before the second.
                    ItemIterator nodeset1 = firstExpr.eval(item, context);
                    ItemIterator nodeset2 = secondExpr.eval(item, context);
                    boolean isEqual = sequenceEquals(nodeset1, nodeset2, context);
                    return AtomicBooleanValue.valueOf(isEqual);
                }
            };
        }

        /**
         * The two iterators come straight from argument evaluation. An implementation that reads
         * one of them twice must clone it first.
         */
        protected abstract boolean sequenceEquals(ItemIterator nodeset1,
                                                  ItemIterator nodeset2,
                                                  ExprContext context)
            throws XPathException;

    }//abstract static private class SequenceEqualFunction extends XbrlFunctionBase{

    /**
     * Base for functions that compare two tuples. Non-tuple arguments are rejected before
     * compareTuples runs.
     */
    abstract static private class TwoTuplesBooleanFunction extends TwoUserElementsBooleanFunction{

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        * @throws XPathParseException
        */
        public TwoTuplesBooleanFunction(String name,
                                        ExprNamespacePrefixMap prefixMap,
                                        SchemaCorpus schemaCorpus) 
            throws XPathParseException{
            super(name, prefixMap, schemaCorpus);
        }
        protected AtomicBooleanValue compareElements(XPath2DataModelManager manager, 
                                                     UserElement lhs,
                                                     UserElement rhs,
                                                     com.belnonex.xml.xpath2.dm.Item lhsItem,
                                                     com.belnonex.xml.xpath2.dm.Item rhsItem)
            throws XPathException{

            // The left argument is checked first. When both arguments are wrong, the error names
            // the left one.
            if(!(lhs instanceof Tuple)){
                throw XBRLFunctionUtils.createXQTNotXBRLTupleException(lhsItem);
            }
            if(!(rhs instanceof Tuple)){
                throw XBRLFunctionUtils.createXQTNotXBRLTupleException(rhsItem);
            }
            return compareTuples((Tuple)lhs, (Tuple)rhs);
        }

        protected abstract AtomicBooleanValue compareTuples(Tuple lhs, Tuple rhs);

    }//abstract static private class TwoTuplesBooleanFunction extends TwoUserElementsBooleanFunction{

    /**
     * Base for functions that compare two XBRL items. Non-item arguments are rejected before
     * compareItems runs.
     */
    abstract static private class TwoItemsBooleanFunction extends TwoUserElementsBooleanFunction{

        /**
        * @param name Function name.
        * @param prefixMap ExprNamespacePrefixMap
        * @param schemaCorpus SchemaCorpus
        */
        public TwoItemsBooleanFunction(String name,
                                       ExprNamespacePrefixMap prefixMap,
                                       SchemaCorpus schemaCorpus) 
            throws XPathParseException{
            super(name, prefixMap, schemaCorpus);
        }

        protected AtomicBooleanValue compareElements(XPath2DataModelManager manager, 
                                                     UserElement lhs,
                                                     UserElement rhs,
                                                     com.belnonex.xml.xpath2.dm.Item lhsItem,
                                                     com.belnonex.xml.xpath2.dm.Item rhsItem)
            throws XPathException{

            // The left argument is checked first. When both arguments are wrong, the error names
            // the left one.
            if(!(lhs instanceof com.belnonex.xml.xbrl.xwand.instance.Item)){
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(lhsItem);
            }
            if(!(rhs instanceof com.belnonex.xml.xbrl.xwand.instance.Item)){
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(rhsItem);
            }
            return compareItems((com.belnonex.xml.xbrl.xwand.instance.Item)lhs, 
                           (com.belnonex.xml.xbrl.xwand.instance.Item)rhs);
        }

        /**
         * Item here is the imported xwand instance Item, not the XPath data model Item used
         * elsewhere in this class.
         */
        protected abstract AtomicBooleanValue compareItems(Item lhs, Item rhs);
    }//abstract static private class TwoItemsBooleanFunction extends TwoUserElementsBooleanFunction{

    /** 
    * Data Model Manager for XBRL's data model.
    */
    private XPath2DataModelManager dataModelManager = null;

    /**
    * List of Function object.
    */
    private List functions;

    /**
    * Function description.
    */
    private XPath2FunctionDescription[] functionDescriptions;

}//public class XFIFunctions
