package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.AtomicAnyURIValue;
import com.belnonex.xml.xpath2.dm.AtomicIntegerValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.AtomicValueVariant;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.List;

/** 
 * XBRL Functions for Items, Contexts, and other related items.
 */
public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider {
    private List functions;

    /**
     * Base class for functions whose argument must be an XBRL item; any other user element is
     * rejected before evaluateItem runs.
     */
    private static abstract class SingleItemFunction extends SingleUserElementFunction {
        public SingleItemFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        /**
         * The original argument is passed to the error so that the message refers to what the
         * expression supplied.
         */
        protected Variant evaluateUserElement(XPath2DataModelManager manager, UserElement userElement, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            if (userElement instanceof com.belnonex.xml.xbrl.xwand.instance.Item) {
                return evaluateItem(manager, (com.belnonex.xml.xbrl.xwand.instance.Item)userElement);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLItemException(xbrlArg); 
            }
        }
        
        /**
         * Called only with an Item, after the type check in evaluateUserElement.
         */
        protected abstract Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException;
    }

    /**
     * Base class for functions whose argument must resolve to an Identifier model object; any
     * other model object raises the not-identifier error.
     */
    private static abstract class SingleIdentifierFunction extends SingleXWandObjectFunction {
        public SingleIdentifierFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof Identifier) {
                return evaluateIdentifier(dataModelHolder.getXPath2DataModelManager(), (Identifier)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLIdentifierException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluateIdentifier(XPath2DataModelManager manager, Identifier identifier, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * Base class for functions whose argument must resolve to a ContextEntity; any other model
     * object raises the not-entity error.
     */
    private static abstract class SingleEntityFunction extends SingleXWandObjectFunction {
        public SingleEntityFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof ContextEntity) {
                return evaluateEntity(dataModelHolder.getXPath2DataModelManager(), (ContextEntity)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLEntityException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluateEntity(XPath2DataModelManager manager, ContextEntity entity, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * Base class for functions whose argument must resolve to a Period; subclasses then branch on
     * the period type code.
     */
    private static abstract class SinglePeriodFunction extends SingleXWandObjectFunction {
        public SinglePeriodFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof Period) {
                return evaluatePeriod(dataModelHolder.getXPath2DataModelManager(), (Period)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLPeriodException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * Base class for functions whose argument must resolve to a Context; any other model object
     * raises the not-context error.
     */
    private static abstract class SingleContextFunction extends SingleXWandObjectFunction {
        public SingleContextFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
        }

        protected Variant evaluateHolderObject(XWandDataModelHolder dataModelHolder, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Object dataModelObject = dataModelHolder.getXWandDataModel(); 
            if (dataModelObject instanceof Context) {
                return evaluateContext(dataModelHolder.getXPath2DataModelManager(), (Context)dataModelObject, xbrlArg);
            } else {
                throw XBRLFunctionUtils.createXQTNotXBRLContextException(xbrlArg); 
            }
        }
        
        protected abstract Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException;
    }

    /**
     * "context($expr as item()) as element()" function.
     */
    private static class ContextFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            Node context = manager.getXPath2DataModel(item.getContext());
            return new ItemIteratorVariant(new SingleItemIterator(context));
        }
    }

    /**
     * "decimals($expr as element()) as xs:anySimpleType" function.
     */
    private static class DecimalsFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public DecimalsFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("decimals", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // Element type code 2 is the only one this method treats as numeric; the cast to
            // NumericItem below depends on this check, so any other item is rejected with an error
            // instead of a ClassCastException.
            if (item.getElementType() != 2) {
                throw XBRLFunctionUtils.createItemIsNotNumericItemException(manager.getXPath2DataModel(item));
            }
            NumericItem nItem = (NumericItem)item;
            AtomicValue value;
            // Fraction items never carry decimals or precision, so their decimals are always
            // reported as the string INF.
            if (nItem.getElementDecl().isFractionItemDecl()) {
                value = AtomicStringValue.stringValueOf("INF");
            } else {
                String decimals = nItem.getDecimals();
                // With no decimals attribute, decimals are inferred from the precision attribute
                // and the item's value.
                if (decimals == null) {
                    String precision = nItem.getPrecision();
                    if ("INF".equals(precision)) {
                        value = AtomicStringValue.stringValueOf("INF");
                    } else {
                        try {
                            // Integer.parseInt also throws NumberFormatException for a null
                            // precision, so an item with neither decimals nor precision ends up in
                            // the catch below and yields INF.
                            int intValue = Integer.parseInt(precision);
                            // Precision 0 is reported as INF rather than being converted to a
                            // decimals count.
                            if (intValue == 0) {
                                value = AtomicStringValue.stringValueOf("INF");
                            } else {
                                double floatingValue = nItem.getValue().doubleValue();
                                // Decimals = precision minus the number of digits before the
                                // decimal point. For example, precision 4 and value 1234.5: log10
                                // is about 3.09, floor 3, plus 1 gives 4 digits, so decimals is 0.
                                // Precision 3 and value 0.0123: log10 is about -1.91, floor -2,
                                // plus 1 gives -1, so decimals is 4.
                                value = AtomicIntegerValue.valueOf(intValue - ((int)Math.floor(log10(floatingValue)) + 1));
                            }
                        } catch (NumberFormatException ex) {
                            value = AtomicStringValue.stringValueOf("INF");
                        }
                    }
                } else if ("INF".equals(decimals)){
                    value = AtomicStringValue.stringValueOf("INF");
                } else {
                    // Any decimals value other than INF must parse as a long here; a
                    // NumberFormatException from this line is not caught in this method.
                    value = AtomicIntegerValue.valueOf(Long.parseLong(decimals));
                }
            }
            return new AtomicValueVariant(value);
        }

        /**
         * 10を底とする対数を求める関数
         * @param arg
         * @return log10(arg)
         */
        private double log10(double arg) {
          // Base-10 logarithm computed from natural logarithms; it is used only for the digit
          // count in evaluateItem.
          return Math.log(arg) / Math.log(10);
        }
    }

    /**
     * "unit($expr as element()) as xbrl:unit" function.
     */
    private static class UnitFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public UnitFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("unit", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // Unlike decimals, a non-numeric item is not an error here: the result is the empty
            // sequence.
            if (item.getElementType() != 2) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            NumericItem numericItem = (NumericItem)item;
            // An item with a fraction value also yields the empty sequence rather than a unit
            // node.
            if (numericItem.isFractionSpecified()) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node unit = manager.getXPath2DataModel(numericItem.getUnit());
            return new ItemIteratorVariant(new SingleItemIterator(unit));
        }
    }

    /**
     * "period($expr as element()) as element()*" function.
     */
    private static class PeriodFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // An item with no context yields the empty sequence instead of an error.
            Context context = item.getContext();
            if (context == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "period");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "entity($expr as element()) as element()*" function.
     */
    private static class EntityFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public EntityFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("entity", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // An item with no context yields the empty sequence.
            Context context = item.getContext();
            if (context == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "identifier($expr as element()) as element()" function.
     */
    private static class IdentifierFunction extends SingleItemFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IdentifierFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("identifier", nsPrefixMap, corpus);
        }

        /**
         * @see SingleItemFunction#evaluateItem(XPath2DataModelManager, Item)
         */
        protected Variant evaluateItem(XPath2DataModelManager manager, Item item) throws XPathException {
            // An item with no context yields the empty sequence.
            Context context = item.getContext();
            if (context == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            Node node = manager.getXPath2DataModel(context);
            // Only the first entity child of the context is used; any further entity elements are
            // ignored.
            ItemIterator entityIt = XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            node = (Node)entityIt.next();
            // A context without an entity child yields the empty sequence instead of an error.
            if (node == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "identifier");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "context-period($expr as element()) as element()*" function.
     */
    private static class ContextPeriodFunction extends SingleContextFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context-period", nsPrefixMap, corpus);
        }

        /**
         * @see SingleContextFunction#evaluateContext(XPath2DataModelManager, Context, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // All period children of the context are returned, so the result can hold more than
            // one element or none.
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "period");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "context-entity($expr as element()) as element()*" function.
     */
    private static class ContextEntityFunction extends SingleContextFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextEntityFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context-entity", nsPrefixMap, corpus);
        }

        /**
         * @see SingleContextFunction#evaluateContext(XPath2DataModelManager, Context, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // All entity children of the context are returned, in document order.
            Node node = manager.getXPath2DataModel(context);
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "context-identifier($expr as element()) as element()" function.
     */
    private static class ContextIdentifierFunction extends SingleContextFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public ContextIdentifierFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("context-identifier", nsPrefixMap, corpus);
        }

        /**
         * @see SingleContextFunction#evaluateContext(XPath2DataModelManager, Context, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateContext(XPath2DataModelManager manager, Context context, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            Node node = manager.getXPath2DataModel(context);
            // Same lookup as the identifier function: only the first entity child is searched for
            // identifiers, and a missing entity gives the empty sequence.
            ItemIterator entityIt = XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "entity");
            node = (Node)entityIt.next();
            if (node == null) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            }
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "identifier");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "entity-identifier($expr as element()) as element()" function.
     */
    private static class EntityIdentifierFunction extends SingleEntityFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public EntityIdentifierFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("entity-identifier", nsPrefixMap, corpus);
        }

        /**
         * @see SingleEntityFunction#evaluateEntity(XPath2DataModelManager, ContextEntity, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateEntity(XPath2DataModelManager manager, ContextEntity entity, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The result comes from the argument node itself; the entity object passed in is used
            // only by the base class to check the argument's type.
            Node node = (Node)xbrlArg;
            ItemIterator children =
                XBRLFunctionUtils.getElements(node, "http://www.xbrl.org/2003/instance", "identifier");
            return new ItemIteratorVariant(children);
        }
    }

    /**
     * "identifier-value($expr as element()) as xs:anySimpleType" function.
     */
    private static class IdentifierValueFunction extends SingleIdentifierFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IdentifierValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("identifier-value", nsPrefixMap, corpus);
        }

        /**
         * @see SingleIdentifierFunction#evaluateIdentifier(XPath2DataModelManager, Identifier, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateIdentifier(XPath2DataModelManager manager, Identifier entity, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The value is read from the argument node, not from the Identifier object; that
            // object only proves the argument is an identifier.
            Node node = (Node)xbrlArg;
            return XBRLFunctionUtils.createTypedStringVariant(node);
        }
    }

    /**
     * "identifier-scheme($expr as element()) as xs:anyURI" function.
     */
    private static class IdentifierSchemeFunction extends SingleIdentifierFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IdentifierSchemeFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("identifier-scheme", nsPrefixMap, corpus);
        }

        /**
         * @see SingleIdentifierFunction#evaluateIdentifier(XPath2DataModelManager, Identifier, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluateIdentifier(XPath2DataModelManager manager, Identifier identifier, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // The scheme comes from the model object rather than from the node's attribute.
            AtomicAnyURIValue schemeAttr = new AtomicAnyURIValue(identifier.getScheme());
            return new AtomicValueVariant(schemeAttr);
        }
    }

    /**
     * "period-start($expr as element()) as xs:dateTime?" function.
     */
    private static class PeriodStartFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodStartFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period-start", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // Type code 3 is cast to Duration and code 1 to Instant; every other period type, such
            // as forever, raises the forever-period error.
            if (period.getPeriodType() == 3) {
                String startDate = ((Duration)period).getStartDate();
                // Only a duration's start date is converted with the flag false; instants here and
                // both cases in period-end pass true.
                return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(startDate, false));
            } else if (period.getPeriodType() == 1) {
                String startDate = ((Instant)period).getDate();
                // For an instant period, the start is the instant date itself.
                return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(startDate, true));
            } else {
                throw XBRLFunctionUtils.createPeriodIsForeverException(xbrlArg);
            }
        }
    }

    /**
     * "period-end($expr as element()) as xs:dateTime?" function.
     */
    private static class PeriodEndFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodEndFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period-end", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            String endDate;
            // Same type codes as period-start: 3 for a duration, 1 for an instant, and anything
            // else raises the forever error.
            if (period.getPeriodType() == 3) {
                endDate = ((Duration)period).getEndDate();
            } else if (period.getPeriodType() == 1) {
                endDate = ((Instant)period).getDate();
            } else {
                throw XBRLFunctionUtils.createPeriodIsForeverException(xbrlArg);
            }
            // Both the duration end and the instant date are converted with the flag true.
            return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(endDate, true));
        }
    }

    /**
     * "period-instant($expr as element()) as xs:dateTime?" function.
     */
    private static class PeriodInstantFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public PeriodInstantFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("period-instant", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) throws XPathException {
            // A duration raises the same not-instant error as a forever period; only type code 1
            // returns a value.
            if (period.getPeriodType() == 3) {
                throw XBRLFunctionUtils.createPeriodIsNotInstantException(xbrlArg);
            } else if (period.getPeriodType() == 1) {
                String instantDate = ((Instant)period).getDate();
                return new AtomicValueVariant(XBRLFunctionUtils.createDateTimeValue(instantDate, true));
            } else {
                throw XBRLFunctionUtils.createPeriodIsNotInstantException(xbrlArg);
            }
        }
    }

    /**
     * "is-instant-period($expr as element()) as xs:boolean" function.
     */
    private static class IsInstantPeriodFunction extends PeriodTypeFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsInstantPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            // Code 1 is the type that the period functions cast to Instant.
            super("is-instant-period", nsPrefixMap, corpus, (short) 1);
        }
    }

    /**
     * "is-start-end-period($expr as element()) as xs:boolean" function.
     */
    private static class IsStartEndPeriodFunction extends PeriodTypeFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsStartEndPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            // Code 3 is the type that the period functions cast to Duration.
            super("is-start-end-period", nsPrefixMap, corpus, (short) 3);
        }
    }

    /**
     * "is-forever-period($expr as element()) as xs:boolean" function.
     */
    private static class IsForeverPeriodFunction extends PeriodTypeFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsForeverPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            // Code 2 is neither the instant nor the duration code used by the period functions.
            super("is-forever-period", nsPrefixMap, corpus, (short) 2);
        }
    }

    /**
     * "is-duration-period($expr as element()) as xs:boolean" function.
     */
    private static class IsDurationPeriodFunction extends SinglePeriodFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public IsDurationPeriodFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("is-duration-period", nsPrefixMap, corpus);
        }

        /**
         * @see SinglePeriodFunction#evaluatePeriod(XPath2DataModelManager, Period, com.belnonex.xml.xpath2.dm.Item)
         */
        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) {
            // Everything except an instant counts as a duration here, so a forever period returns
            // true.
            return XBRLFunctionUtils.createBooleanVariant(period.getPeriodType() != 1);
        }
    }

    /**
     * 指定した期間タイプと比較して、同じかどうかを判定するファンクション用の基底クラス
     */
    private static class PeriodTypeFunction extends SinglePeriodFunction {
        /**
         * Compared by plain equality against Period.getPeriodType(); fixed when the function is
         * constructed.
         */
        private short periodType;

        public PeriodTypeFunction(String localName, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus, short periodType) throws XPathParseException {
            super(localName, nsPrefixMap, corpus);
            this.periodType = periodType;
        }

        protected Variant evaluatePeriod(XPath2DataModelManager manager, Period period, com.belnonex.xml.xpath2.dm.Item xbrlArg) {
            // Returns a boolean for every period type and never raises an error.
            return XBRLFunctionUtils.createBooleanVariant(period.getPeriodType() == this.periodType);
        }
    }

    /**
     * "unit-numerator($expr as xbrl:unit) as element()*" function.
     */
    private static class UnitNumeratorFunction extends SingleUnitFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public UnitNumeratorFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("unit-numerator", nsPrefixMap, corpus);
        }

        protected Variant evaluateUnit(XPath2DataModelManager manager, Unit unit) throws XPathException {
            Node unitNode = manager.getXPath2DataModel(unit);
            // For unit type 1 the measures are direct children of the unit, so all of them form
            // the numerator.
            if (unit.getUnitType() == 1) {
                return XBRLFunctionUtils.create(unitNode.getChildren());
            } else {
                // This assumes the first child of the unit is the divide element and its first
                // child is the numerator; changing the child order in the data model would change
                // the result.
                Node divide = (Node)unitNode.getChildren().next();
                Node numerator = (Node)divide.getChildren().next();
                return XBRLFunctionUtils.create(numerator.getChildren());
            }
        }
    }

    /**
     * "unit-denominator($expr as xbrl:unit) as element()*" function.
     */
    private static class UnitDenominatorFunction extends SingleUnitFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public UnitDenominatorFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("unit-denominator", nsPrefixMap, corpus);
        }

        protected Variant evaluateUnit(XPath2DataModelManager manager, Unit unit) throws XPathException {
            // A unit of type 1 has no denominator, so the result is the empty sequence.
            if (unit.getUnitType() == 1) {
                return new ItemIteratorVariant(NullItemIterator.getInstance());
            } else {
                Node unitNode = manager.getXPath2DataModel(unit);
                // This assumes the divide element is the unit's first child and the denominator is
                // the second child of divide.
                Node divide = (Node)unitNode.getChildren().next();
                SafeItemIterator divideIt = divide.getChildren();
                divideIt.next(); // skip numerator
                Node denominator = (Node)divideIt.next();
                return new ItemIteratorVariant(denominator.getChildren());
            }
        }
    }

    /**
     * "measure-name($expr as element()) as xs:QName" function.
     */
    private static class MeasureNameFunction extends SingleElementFunction {
        /**
         * Constructor
         * @param nsPrefixMap
         * @param corpus
         * @throws XPathParseException
         */
        public MeasureNameFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus corpus) throws XPathParseException {
            super("measure-name", nsPrefixMap, corpus);
        }

        protected Variant evaluateNode(Node arg) throws XPathException {
            // Only a node of type 0 named measure in the XBRL 2003 instance namespace is accepted;
            // anything else raises the not-a-measure error.
            if (arg.getType() != 0 ||
                !"http://www.xbrl.org/2003/instance".equals(arg.getName().getNamespace()) ||
                !"measure".equals(arg.getName().getLocalPart())) {
                throw XBRLFunctionUtils.createXQTNotXBRLMeasureException(arg);
            }
            // The QName result is the measure element's typed value.
            return new ItemIteratorVariant(arg.getTypedValue());
        }
    }
}
