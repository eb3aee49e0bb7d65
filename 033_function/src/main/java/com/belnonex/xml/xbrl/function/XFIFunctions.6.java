package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.List;

public class XFIFunctions extends ExtensionContextBase
	implements XPath2FunctionDescriptionProvider
{
	private XPath2DataModelManager dataModelManager = null;
	private List functionDescriptions;

	/**
	 * Base for functions that return the non-dimensional children of one container in a fact's
	 * context. Subclasses choose the container.
	 */
	private static abstract class FactRemainderFunction
		extends XbrlFunctionBase
	{
		/**
		 * Each entry gives the declared type of the argument at that position.
		 */
		private static final String [] argumentTypes = {
			"element()"			// [1]
		};

		protected FactRemainderFunction(String name, ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			// Exactly one argument is accepted: the minimum and maximum arity are both 1.
			super(name, nsPrefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr currentNodeExpr = argExprs[0].makeItemIteratorExpr();
			return new ConvertibleItemIteratorExpr()
				{
					private final ItemIteratorExpr itemExpr = (ItemIteratorExpr)currentNodeExpr;
					public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException
					{
						ItemIterator currentNode = itemExpr.eval(contextItem, context);
						// Only the first node of the argument sequence is used. Any further items
						// are ignored.
						Node currentXbrlNode = XBRLFunctionUtils.getFirstNode(currentNode);
						Item xbrlItem = XBRLFunctionUtils.convertToXWandItem(currentXbrlNode);
						Context xbrlContext = xbrlItem.getContext();
						XPath2DataModelManager dmgr = XBRLFunctionUtils.getXPath2DataModelManager(currentXbrlNode);
						// The context is reached through the data-model manager of the fact's own
						// node, so the context node belongs to the same model as the fact.
						Node contextNode = dmgr.getXPath2DataModel(xbrlContext);
						// A null root means the context has no remainder container. The function
						// then returns the empty sequence instead of failing.
						Node remainderRoot = getRemainderRoot(contextNode);
						if (remainderRoot != null) {
							// Dimension-value children are excluded, so the result holds only the
							// non-dimensional content of the remainder.
							return XBRLFunctionUtils.getChildElementsExceptDimensionValue(remainderRoot);
						}
						return NullItemIterator.getInstance();
					}
				};
		}

		/**
		 * Returns the container element under the given context node, or null when the context has
		 * none. A null result makes the function return the empty sequence.
		 */
		protected abstract Node getRemainderRoot(Node xbrlContextNode)
			throws XPathException;
	}

	private static class FactScenarioRemainderFunction
		extends FactRemainderFunction
	{
		public FactScenarioRemainderFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-scenario-remainder", nsPrefixMap, schemaCorpus);
		}

		protected Node getRemainderRoot(Node xbrlContextNode)
			throws XPathException
		{
			// Only the first xbrli:scenario element of the context is used. When there is none,
			// null is returned and the caller maps it to the empty sequence.
			return (Node)XBRLFunctionUtils.getElements(xbrlContextNode, "http://www.xbrl.org/2003/instance",
				"scenario").next();
		}
	}

	/**
	 * Compares two facts on one dimension via isDimensionSEqual2. It takes exactly three
	 * arguments: two elements and a dimension QName.
	 */
	private static class FactDimensionSEqual2
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"element()",			// [2]
			"xs:QName"			// [3]
		};

		public FactDimensionSEqual2(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-dimension-s-equal2", nsPrefixMap, argumentTypes, 3, 3, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr node1Expr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr node2Expr = argExprs[1].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[2].makeVariantExpr();
			return new FactDimensionSEqual2Expr(node1Expr, node2Expr, dimQNameExpr);
		}
	}

	private static class FactScenarioDimensionSEqual2
		extends XbrlFunctionBase
	{
		/**
		 * The scenario and segment variants declare node() for the fact arguments, while the
		 * general variant declares element().
		 */
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"node()",			// [2]
			"xs:QName"			// [3]
		};

		public FactScenarioDimensionSEqual2(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-scenario-dimension-s-equal2", nsPrefixMap, argumentTypes, 3, 3, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr node1Expr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr node2Expr = argExprs[1].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[2].makeVariantExpr();
			return new FactScenarioDimensionSEqual2Expr(node1Expr, node2Expr, dimQNameExpr);
		}
	}

	private static class FactSegmentDimensionSEqual2
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"node()",			// [2]
			"xs:QName"			// [3]
		};

		public FactSegmentDimensionSEqual2(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-segment-dimension-s-equal2", nsPrefixMap, argumentTypes, 3, 3, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr node1Expr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr node2Expr = argExprs[1].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[2].makeVariantExpr();
			return new FactSegmentDimensionSEqual2Expr(node1Expr, node2Expr, dimQNameExpr);
		}
	}

	/**
	 * Shared evaluation for the three s-equal2 functions. Subclasses supply only the comparison,
	 * which may read the scenario, the segment, or both.
	 */
	private abstract static class FactDimensionSEqual2BaseExpr
		extends ConvertibleItemIteratorExpr
	{
		private final ItemIteratorExpr node1Expr;
		private final ItemIteratorExpr node2Expr;
		private final ConvertibleVariantExpr dimQNameExpr;
		
		protected FactDimensionSEqual2BaseExpr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.node1Expr = node1Expr;
			this.node2Expr = node2Expr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
			throws XPathException
		{
			// The node arguments are evaluated before the QName. Unlike the other functions here,
			// an empty QName argument therefore does not skip evaluating the node arguments.
			Node node1 = XBRLFunctionUtils.getFirstNode(node1Expr.eval(contextItem, context));
			XBRLFunctionUtils.convertToXWandItem(node1);
			Node node2 = XBRLFunctionUtils.getFirstNode(node2Expr.eval(contextItem, context));
			XBRLFunctionUtils.convertToXWandItem(node2);
			// Only the first item of the QName argument is used.
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, context).convertToItemIterator().
				next();
			// An empty QName argument makes the comparison false rather than raising an error.
			if (dimQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			} else {
				return AtomicBooleanValue.valueOf(
					compareDimensions(node1, node2, dimQName, context)).toItemIterator();
			}
		}
		
		/**
		 * Called only with a non-null dimension QName. Both nodes are the first items of their
		 * argument sequences.
		 */
		protected abstract boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException;
	}

	private static class FactDimensionSEqual2Expr
		extends FactDimensionSEqual2BaseExpr
	{
		public FactDimensionSEqual2Expr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(node1Expr, node2Expr, dimQNameExpr);
		}

		protected boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException
		{
			return XBRLFunctionUtils.isDimensionSEqual2(node1, node2, dimQName, evalContext);
		}
	}

	private static class FactScenarioDimensionSEqual2Expr
		extends FactDimensionSEqual2BaseExpr
	{
		public FactScenarioDimensionSEqual2Expr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(node1Expr, node2Expr, dimQNameExpr);
		}

		protected boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException
		{
			return XBRLFunctionUtils.isScenarioDimensionSEqual2(node1, node2, dimQName, evalContext);
		}
	}

	private static class FactSegmentDimensionSEqual2Expr
		extends FactDimensionSEqual2BaseExpr
	{
		public FactSegmentDimensionSEqual2Expr(ItemIteratorExpr node1Expr, ItemIteratorExpr node2Expr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(node1Expr, node2Expr, dimQNameExpr);
		}

		protected boolean compareDimensions(Node node1, Node node2, AtomicQNameValue dimQName, ExprContext evalContext)
			throws XPathException
		{
			return XBRLFunctionUtils.isSegmentDimensionSEqual2(node1, node2, dimQName, evalContext);
		}
	}

	/**
	 * Answers whether a fact has a value for an explicit dimension. The result is always a
	 * boolean, never the empty sequence.
	 */
	private static class FactHasExplicitDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"xs:QName"			// [2]
		};

		public FactHasExplicitDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-has-explicit-dimension", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactHasExplicitDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	/**
	 * Uses the same all-locations explicit lookup as fact-explicit-dimension-value with isMember
	 * false, then reduces the result to a boolean.
	 */
	private static class FactHasExplicitDimensionValueFunctionExpr
		extends ConvertibleItemIteratorExpr
	{
		private final ItemIteratorExpr nodeExpr;
		private final ConvertibleVariantExpr dimQNameExpr;
		
		public FactHasExplicitDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			// The QName is evaluated first. When it is empty the node argument is never evaluated
			// and the result is false.
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			} else {
				Node tupleConceptNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(tupleConceptNode);
				// The taxonomy set comes from the instance that owns the fact node, not from the
				// function's own schema corpus.
				TaxonomySet txnyset = XBRLFunctionUtils.getInstance(tupleConceptNode).getTaxonomySet();
				ItemIterator valueSeq = XBRLFunctionUtils.getFactExplicitDimensionValueAll(tupleConceptNode, dimQName, txnyset, false);
				// Presence is tested by identity: only the shared NullItemIterator instance counts
				// as "no value". Any other iterator returned by the lookup yields true, whatever
				// its contents.
				return AtomicBooleanValue.valueOf(valueSeq != NullItemIterator.getInstance()).toItemIterator();
			}
		}
	}

	private static class FactHasTypedDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"xs:QName"			// [2]
		};

		public FactHasTypedDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-has-typed-dimension", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactHasTypedDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	/**
	 * Answers whether a fact has a value for a typed dimension in either its segment or its
	 * scenario.
	 */
	private static class FactHasTypedDimensionValueFunctionExpr
		extends ConvertibleItemIteratorExpr
	{
		private final ItemIteratorExpr nodeExpr;
		private final ConvertibleVariantExpr dimQNameExpr;
		
		public FactHasTypedDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return AtomicBooleanValue.FALSE.toItemIterator();
			} else {
				Node itemConceptNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(itemConceptNode);
				DimensionalInstance dInst = XBRLFunctionUtils.getDimensionalInstance(itemConceptNode);
				ItemIterator valueSeq1 = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, itemConceptNode, dimQName,
					XBRLFunctionUtils.factSegmentDimVal, true);
				ItemIterator valueSeq2 = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, itemConceptNode, dimQName,
					XBRLFunctionUtils.factScenarioDimVal, true);
				NullItemIterator nullIter = NullItemIterator.getInstance();
				// True when either the segment lookup or the scenario lookup returns something
				// other than the shared empty iterator. Both lookups always run, even when the
				// first one already found a value.
				return AtomicBooleanValue.valueOf((valueSeq1 != nullIter || valueSeq2 != nullIter)).toItemIterator();
			}
		}
	}

	private static class FactExplicitDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"element()",			// [1]
			"xs:QName"			// [2]
		};

		public FactExplicitDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-explicit-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactExplicitDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	/**
	 * Shared evaluation for the explicit-value functions. Subclasses choose where the value is
	 * looked up: everywhere, scenario only, or segment only.
	 */
	private abstract static class FactExplicitDimensionValueFunctionBaseExpr
		extends ConvertibleItemIteratorExpr
	{
		protected final ItemIteratorExpr nodeExpr;
		protected final ConvertibleVariantExpr dimQNameExpr;
		
		protected FactExplicitDimensionValueFunctionBaseExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			// An empty QName argument yields the empty sequence here, not false as in the "has"
			// functions, and the node argument is not evaluated.
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return NullItemIterator.getInstance();
			} else {
				Node tupleFactNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(tupleFactNode);
				TaxonomySet txnyset = XBRLFunctionUtils.getInstance(tupleFactNode).getTaxonomySet();
				// Explicit lookups always pass isMember as false.
				return getExplicitDimensionValues(tupleFactNode, dimQName, txnyset, false);
			}
		}

		/**
		 * Called only with a non-null dimension QName. isMember is always false on this path.
		 */
		protected abstract ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException;
	}

	private static class FactExplicitDimensionValueFunctionExpr
		extends FactExplicitDimensionValueFunctionBaseExpr
	{
		public FactExplicitDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		protected ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException
		{
			return XBRLFunctionUtils.getFactExplicitDimensionValueAll(factNode, dimQName, txnyset, isMember);
		}
	}

	private static class FactExplicitScenarioDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactExplicitScenarioDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-explicit-scenario-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactExplicitScenarioDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactExplicitScenarioDimensionValueFunctionExpr
		extends FactExplicitDimensionValueFunctionBaseExpr
	{
		public FactExplicitScenarioDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		protected ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException
		{
			// Only the scenario is searched. The value is taken from the lookup result through
			// getValue.
			return XBRLFunctionUtils.getFactExplicitDimensionValue(factNode, dimQName, txnyset,
				XBRLFunctionUtils.factScenarioDimVal, isMember).getValue();
		}
	}

	private static class FactExplicitSegmentDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactExplicitSegmentDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-explicit-segment-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactExplicitSegmentDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	private static class FactExplicitSegmentDimensionValueFunctionExpr
		extends FactExplicitDimensionValueFunctionBaseExpr
	{
		public FactExplicitSegmentDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		protected ItemIterator getExplicitDimensionValues(Node factNode, AtomicQNameValue dimQName, TaxonomySet txnyset, boolean isMember)
			throws XPathException
		{
			// Only the segment is searched. The value is taken from the lookup result through
			// getValue.
			return XBRLFunctionUtils.getFactExplicitDimensionValue(factNode, dimQName, txnyset,
				XBRLFunctionUtils.factSegmentDimVal, isMember).getValue();
		}
	}

	private static class FactTypedSegmentDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactTypedSegmentDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-typed-segment-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactTypedSegmentDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}

	/**
	 * Looks in the segment first and falls back to the scenario. When both hold no value, the
	 * scenario result, the empty iterator, is returned.
	 */
	private static class FactTypedDimensionValueFunctionExpr
		extends FactTypedDimensionValueFunctionBaseExpr
	{
		public FactTypedDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		protected ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException
		{
			// Both lookups are evaluated before the precedence check, so the scenario lookup runs,
			// and any XPathException it throws propagates, even when the segment already holds a
			// value.
			ItemIterator segmentValues = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factSegmentDimVal, isMember);
			ItemIterator scenarioValues = XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factScenarioDimVal, isMember);
			// a segment value takes precedence over a scenario value
			if (segmentValues != NullItemIterator.getInstance()) {
				return segmentValues;
			}
			return scenarioValues;
		}
	}

	private static class FactTypedSegmentDimensionValueFunctionExpr
		extends FactTypedDimensionValueFunctionBaseExpr
	{
		public FactTypedSegmentDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}
		
		protected ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException
		{
			// Searches the segment only. A value present only in the scenario is not returned.
			return XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factSegmentDimVal, isMember);
		}
	}

	private static class FactTypedScenarioDimensionValueFunction
		extends XbrlFunctionBase
	{
		private static final String [] argumentTypes = {
			"node()",			// [1]
			"xs:QName"			// [2]
		};

		public FactTypedScenarioDimensionValueFunction(ExprNamespacePrefixMap nsPrefixMap, SchemaCorpus schemaCorpus)
			throws XPathParseException
		{
			super("fact-typed-scenario-dimension-value", nsPrefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs, com.belnonex.xml.xpath2.dm.Item constValue)
		{
			final ConvertibleItemIteratorExpr nodeExpr = argExprs[0].makeItemIteratorExpr();
			final ConvertibleVariantExpr dimQNameExpr = argExprs[1].makeVariantExpr();
			return new FactTypedScenarioDimensionValueFunctionExpr(nodeExpr, dimQNameExpr);
		}
	}
	
	private static class FactTypedScenarioDimensionValueFunctionExpr
		extends FactTypedDimensionValueFunctionBaseExpr
	{
		public FactTypedScenarioDimensionValueFunctionExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			super(nodeExpr, dimQNameExpr);
		}

		protected ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException
		{
			// Searches the scenario only. A value present only in the segment is not returned.
			return XBRLFunctionUtils.getFactTypedDimensionValue(dInst, contextNode, dimQName,
				XBRLFunctionUtils.factScenarioDimVal, isMember);
		}
	}

	/**
	 * Shared evaluation for the typed-value functions. Subclasses choose whether the segment, the
	 * scenario, or both are searched.
	 */
	private abstract static class FactTypedDimensionValueFunctionBaseExpr
		extends ConvertibleItemIteratorExpr
	{
		protected final ItemIteratorExpr nodeExpr;
		protected final ConvertibleVariantExpr dimQNameExpr;
		
		protected FactTypedDimensionValueFunctionBaseExpr(ItemIteratorExpr nodeExpr, ConvertibleVariantExpr dimQNameExpr)
		{
			this.nodeExpr = nodeExpr;
			this.dimQNameExpr = dimQNameExpr;
		}
		
		public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext evalContext)
			throws XPathException
		{
			// An empty QName argument yields the empty sequence without evaluating the node
			// argument.
			AtomicQNameValue dimQName = (AtomicQNameValue)dimQNameExpr.eval(contextItem, evalContext).convertToItemIterator().next();
			if (dimQName == null) {
				return NullItemIterator.getInstance();
			} else {
				Node itemConceptNode = XBRLFunctionUtils.getFirstNode(this.nodeExpr.eval(contextItem, evalContext));
				XBRLFunctionUtils.convertToXWandItem(itemConceptNode);
				DimensionalInstance dInst = XBRLFunctionUtils.getDimensionalInstance(itemConceptNode);
				// Typed lookups always pass isMember as true, unlike the explicit lookups, which
				// pass false.
				return getTypedDimensionValues(dInst, itemConceptNode, dimQName, true);

			}
		}

		/**
		 * Called only with a non-null dimension QName. isMember is always true on this path.
		 */
		protected abstract ItemIterator getTypedDimensionValues(DimensionalInstance dInst, Node contextNode, AtomicQNameValue dimQName, boolean isMember)
			throws XPathException;
	}
}
