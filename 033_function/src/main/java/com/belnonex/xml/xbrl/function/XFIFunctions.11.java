package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XPath2DataModelManager;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;
import java.util.List;

// The nested base classes below each wrap a call whose argument is a single XBRL object
// (item, tuple, identifier, entity, period, unit, context, user element or node), or two
// user elements, and check its type before delegating to an abstract evaluation method
// that the subclasses implement.
public class XFIFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider {
	
	private XPath2DataModelManager dataModelManager = null;
	
	private XPath2FunctionDescription[] functionDescriptions;

	private List functionList;

	/**
	 * Base for one-argument functions that work on the plain node. Only the first node of the
	 * argument sequence is used, and no XBRL type check is made before evaluateNode.
	 */
	private abstract static class SingleElementFunction extends XbrlFunctionBase {
		
		private static final String[] argumentTypes = {"element()"};
		
		public SingleElementFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			// The counts 1, 1 match the single entry in argumentTypes, as
			// TwoUserElementsBooleanFunction passes 2, 2 for its two entries. Keep them in step if
			// the argument list changes.
			super(fnName, prefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XbrlFunctionBase#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			// The argument expression is converted once, when the call expression is built. Every
			// eval reuses it, re-evaluating the argument for each context item.
			final ConvertibleItemIteratorExpr xfiItemArg =
				argExprs[0].makeItemIteratorExpr();
			
			return new ConvertibleVariantExpr() {
				
				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public Variant eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException {
					// This cast only works if makeItemIteratorExpr returned an object that is also
					// an ItemIteratorExpr. Otherwise eval fails with a ClassCastException, not an
					// XPath error.
					ItemIteratorExpr itemIterator = (ItemIteratorExpr) xfiItemArg;
					
					// Get the node that is the argument of the function.
					Node n =
						XBRLFunctionUtils.getFirstNode(itemIterator.eval(contextItem, context));
					
					// Convert that node to a native Java XML node, if necessary.
					Node jn =
						XBRLFunctionUtils.convertToNode(n);
					
					// Return the result of the function.
					return evaluateNode(jn);
				}};
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateNode(Node xfiItemArg) throws XPathException;
		
	}

	/**
	 * Base for one-argument functions on item facts. Unlike the other bases, it checks an
	 * element-type code instead of using instanceof. It also yields an ItemIterator, so the result
	 * can be a sequence.
	 */
	private abstract static class SingleItemFactFunction extends XbrlFunctionBase {
		
		private static final String[] argumentTypes = {"element()"};
		
		public SingleItemFactFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XbrlFunctionBase#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			
			// The argument expression is converted once, when the call expression is built. Every
			// eval reuses it, re-evaluating the argument for each context item.
			final ConvertibleItemIteratorExpr xfiItemArg =
				argExprs[0].makeItemIteratorExpr();
			
			// The result is an item iterator rather than a Variant, so subclasses return a
			// sequence through getNameFactory.
			return new ConvertibleItemIteratorExpr() {

				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public ItemIterator eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException {
					// This cast only works if makeItemIteratorExpr returned an object that is also
					// an ItemIteratorExpr. Otherwise eval fails with a ClassCastException, not an
					// XPath error.
					ItemIteratorExpr itemIterator = (ItemIteratorExpr) xfiItemArg;
					
					// Get the node that is the argument of the function.
					Node n =
						XBRLFunctionUtils.getFirstNode(itemIterator.eval(contextItem, context));
					
					// Convert that node to an XWand item, if necessary.
					UserElement ue =
						XBRLFunctionUtils.convertToXWandUserElement(n);
					
					// Element types 1 and 4 are not items, so raise an error for them.
					if ((ue.getElementType() == 1) ||
							(ue.getElementType() == 4)) {
						// The (Item) cast below relies on every element type other than 1 and 4
						// being an Item. If an element type is added that is not an Item, it must
						// be rejected here too, or the call fails with a ClassCastException
						// instead of this error.
						throw XBRLFunctionUtils.createXQTNotXBRLItemException(contextItem);
					}
					
					// Return the correct type of iterator.
					return getNameFactory((Item) ue);
				}};
		}
		
		/**
		 * Return an {@link ItemIterator} that will generate the results for this
		 * function.
		 * @param fact The function argument.
		 * @return The iterator.
		 * @throws XPathException If there is a problem getting the results.
		 */
		protected abstract ItemIterator getNameFactory(Item fact) throws XPathException;
	
	}

	/**
	 * Base for functions on tuples. Type checks happen in two stages: UserElement in the parent,
	 * then Tuple here.
	 */
	private abstract static class SingleTupleFunction extends SingleUserElementFunction {
		
		public SingleTupleFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/**
		 * Only reached with a UserElement, because SingleUserElementFunction has already rejected
		 * everything else. This check separates tuples from other user elements.
		 */
		protected Variant evaluateUserElement(XPath2DataModelManager dataModelManager, UserElement xfiItemArg,
				com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException {
			// This function can only process tuples.
			if (!(xfiItemArg instanceof Tuple)) {
				throw XBRLFunctionUtils.createXQTNotXBRLTupleException(generatedNode);
			}
			
			// The cast is safe because of the instanceof test just above.
			return evaluateTuple(dataModelManager, (Tuple) xfiItemArg);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param tuple The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateTuple(XPath2DataModelManager dataModelManager, Tuple tuple) throws XPathException;
	
	}

	/**
	 * Base for functions on items. Type checks happen in two stages: UserElement in the parent,
	 * then Item here.
	 */
	private abstract static class SingleItemFunction extends SingleUserElementFunction {
		
		public SingleItemFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/**
		 * Only reached with a UserElement, because SingleUserElementFunction has already rejected
		 * everything else. This check separates items from other user elements.
		 */
		protected Variant evaluateUserElement(XPath2DataModelManager dataModelManager, UserElement xfiItemArg,
				com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException {
			// This function can only process items.
			if (!(xfiItemArg instanceof Item)) {
				throw XBRLFunctionUtils.createXQTNotXBRLItemException(generatedNode);
			}
			
			// The cast is safe because of the instanceof test just above.
			return evaluateItem(dataModelManager, (Item) xfiItemArg);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param item The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateItem(XPath2DataModelManager dataModelManager, Item item) throws XPathException;
	
	}

	/**
	 * Base for functions whose argument must hold an Identifier.
	 */
	private abstract static class SingleIdentifierFunction extends SingleXWandObjectFunction {
		
		public SingleIdentifierFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			// A null model fails the instanceof test below, so it raises the not-identifier error.
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not an Identifier, then raise an exception because this
			// function can only process identifiers.
			if (!(o instanceof Identifier)) {
				throw XBRLFunctionUtils.createXQTNotXBRLIdentifierException(node);
			}
			
			// Give the identifier to this class's implemented function.
			return evaluateIdentifier(dataModel.getXPath2DataModelManager(), (Identifier) o, node);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateIdentifier(XPath2DataModelManager dataModelManager, Identifier xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;
	
	}

	/**
	 * Base for functions whose argument must hold a ContextEntity.
	 */
	private abstract static class SingleEntityFunction extends SingleXWandObjectFunction {
		
		public SingleEntityFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item generatedNode)
				throws XPathException {
			// A null model fails the instanceof test below, so it raises the not-entity error.
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a ContextEntity, then raise an exception because this
			// function can only process entities.
			if (!(o instanceof ContextEntity)) {
				throw XBRLFunctionUtils.createXQTNotXBRLEntityException(generatedNode);
			}
			
			// Give the entity to this class's implemented function.
			return evaluateEntity(dataModel.getXPath2DataModelManager(), (ContextEntity) o, generatedNode);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateEntity(XPath2DataModelManager dataModelManager, ContextEntity xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;
	
	}

	/**
	 * Base for functions whose argument must hold a Period.
	 */
	private abstract static class SinglePeriodFunction extends SingleXWandObjectFunction {
		
		public SinglePeriodFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			// A null model fails the instanceof test below, so it raises the not-period error.
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a Period, then raise an exception because this
			// function can only process periods.
			if (!(o instanceof Period)) {
				throw XBRLFunctionUtils.createXQTNotXBRLPeriodException(node);
			}
			
			// Give the period to this class's implemented function.
			return evaluatePeriod(dataModel.getXPath2DataModelManager(), (Period) o, node);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluatePeriod(XPath2DataModelManager dataModelManager, Period xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;
	
	}

	/**
	 * Base for functions whose argument must hold a Unit. Unlike the other holder-based classes,
	 * evaluateUnit receives no node, so errors raised there cannot refer to the argument node.
	 */
	private abstract static class SingleUnitFunction extends SingleXWandObjectFunction {
		
		public SingleUnitFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			// A null model fails the instanceof test below, so it raises the not-unit error.
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a Unit, then raise an exception because this
			// function can only process units.
			if (!(o instanceof Unit)) {
				throw XBRLFunctionUtils.createXQTNotXBRLUnitException(node);
			}
			
			// Give the unit to this class's implemented function.
			return evaluateUnit(dataModel.getXPath2DataModelManager(), (Unit) o);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateUnit(XPath2DataModelManager dataModelManager, Unit xfiItemArg) throws XPathException;
	
	}

	/**
	 * Base for functions whose argument must hold a Context.
	 */
	private abstract static class SingleContextFunction extends SingleXWandObjectFunction {
		
		public SingleContextFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			// A null model fails the instanceof test below, so it raises the not-context error.
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a Context, then raise an exception because this
			// function can only process contexts.
			if (!(o instanceof Context)) {
				throw XBRLFunctionUtils.createXQTNotXBRLContextException(node);
			}
			
			// Give the context to this class's implemented function.
			return evaluateContext(dataModel.getXPath2DataModelManager(), (Context) o, node);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateContext(XPath2DataModelManager dataModelManager, Context xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;
	
	}

	/**
	 * Middle layer that accepts any UserElement. SingleTupleFunction and SingleItemFunction narrow
	 * it further to tuples or items.
	 */
	private abstract static class SingleUserElementFunction extends SingleXWandObjectFunction {
		
		public SingleUserElementFunction(String fnName, ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus)
				throws XPathParseException {
			super(fnName, prefixMap, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XFIFunctions.SingleXWandObjectFunction#evaluateHolderObject(com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder, com.belnonex.xml.xpath2.dm.Item)
		 */
		protected Variant evaluateHolderObject(XWandDataModelHolder dataModel, com.belnonex.xml.xpath2.dm.Item node)
				throws XPathException {
			// A null model also fails this instanceof test, so a holder with no model gets the
			// type error rather than a NullPointerException.
			Object o =
				dataModel.getXWandDataModel();
			
			// If the object is not a UserElement, then raise an exception because this
			// function can only process user elements.
			if (!(o instanceof UserElement)) {
				// Anything that is not a UserElement is reported with the not-item error. This
				// happens before the tuple check, so tuple functions also report not-item for such
				// arguments.
				throw XBRLFunctionUtils.createXQTNotXBRLItemException(node);
			}
			
			// Give the user element to this class's implemented function.
			return evaluateUserElement(dataModel.getXPath2DataModelManager(), (UserElement) o, node);
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateUserElement(XPath2DataModelManager dataModelManager, UserElement xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;
	
	}

	/**
	 * Base for one-argument functions whose argument node carries an XWand data model holder. Only
	 * the first node of the argument sequence is used, and the type of the held model is checked
	 * by each subclass.
	 */
	private abstract static class SingleXWandObjectFunction extends XbrlFunctionBase {
		
		private static final String[] argumentTypes = {"element()"};
		
		public SingleXWandObjectFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			super(fnName, prefixMap, argumentTypes, 1, 1, schemaCorpus);
		}

		/* (non-Javadoc)
		 * @see com.belnonex.xml.xbrl.function.XbrlFunctionBase#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			// The argument expression is converted once, when the call expression is built. Every
			// eval reuses it, re-evaluating the argument for each context item.
			final ConvertibleItemIteratorExpr xfiItemArg =
				argExprs[0].makeItemIteratorExpr();
			
			return new ConvertibleVariantExpr() {
				
				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public Variant eval(com.belnonex.xml.xpath2.dm.Item contextItem, ExprContext context)
						throws XPathException {
					// This cast only works if makeItemIteratorExpr returned an object that is also
					// an ItemIteratorExpr. Otherwise eval fails with a ClassCastException, not an
					// XPath error.
					ItemIteratorExpr itemIterator = (ItemIteratorExpr) xfiItemArg;
					
					// Get the node that is the argument of the function.
					Node n =
						XBRLFunctionUtils.getFirstNode(itemIterator.eval(contextItem, context));
					
					// Get the XWand data model holder of that node.
					XWandDataModelHolder jn =
						XBRLFunctionUtils.getXWandDataModelHolder(n);
					
					// Return the result of the function.
					return evaluateHolderObject(jn, n);
				}};
		}

		/**
		 * Return a {@link Variant} representing the result.
		 * @param xfiItemArg The single argument of the function.
		 * @return The results of the functions
		 * @throws XPathException If there is a problem finding the result.
		 */
		protected abstract Variant evaluateHolderObject(XWandDataModelHolder xfiItemArg, com.belnonex.xml.xpath2.dm.Item generatedNode) throws XPathException;

		
	}

	/**
	 * Base for boolean functions on exactly two element arguments. Only the first node of each
	 * argument sequence is used.
	 */
	private abstract static class TwoUserElementsBooleanFunction extends XbrlFunctionBase {
		
		/**
		 * Constant for the types of the arguments of this function.
		 */
		private static final String[] argumentTypes = {"element()", "element()"};
		
		public TwoUserElementsBooleanFunction(String fnName,
				ExprNamespacePrefixMap prefixMap, SchemaCorpus schemaCorpus) throws XPathParseException {
			// The counts 2, 2 match the two entries in argumentTypes. Keep them in step if the
			// argument list changes.
			super(fnName, prefixMap, argumentTypes, 2, 2, schemaCorpus);
		}

		/**
		 * Generate the {@link ConvertibleExpr} that will evaluate this function call.
		 * @param argExprs Expressions that represent the arguments of the function call.
		 * @param generatedNode The DOM node for the function call.
		 * @return The expression that will calculate the result of this function call.
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] argExprs,
				final com.belnonex.xml.xpath2.dm.Item generatedNode) {
			// Generate iterator/sequence expressions for the arguments.
			final ConvertibleItemIteratorExpr xfiItemArg0 =
				argExprs[0].makeItemIteratorExpr();
			final ConvertibleItemIteratorExpr xfiItemArg1 =
				argExprs[1].makeItemIteratorExpr();
			
			// Return an expression that represents the call.  Note that is an inner
			// class, so it has access to all of the fields of this class.
			return new ConvertibleBooleanExpr() {

				/* (non-Javadoc)
				 * @see com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
				 */
				public AtomicBooleanValue eval(com.belnonex.xml.xpath2.dm.Item contextItem,
						ExprContext exprContext) throws XPathException {
					
					// Evaluate both of the arguments.
					Node arg0 =
						XBRLFunctionUtils.getFirstNode(xfiItemArg0.eval(contextItem, exprContext));
					// The second argument is evaluated against the same context item and
					// expression context as the first. Both are evaluated before either is
					// converted.
					Node arg1 =
						XBRLFunctionUtils.getFirstNode(xfiItemArg1.eval(contextItem, exprContext));
					
					// Only the first argument's holder is looked up. Its data model manager is
					// used for both elements, so both arguments are expected to belong to the same
					// data model.
					XWandDataModelHolder arg0Holder =
						XBRLFunctionUtils.getXWandDataModelHolder(arg0);
					
					// Convert the arguments to the type expected by the callback.
					UserElement xfiArg0 =
						XBRLFunctionUtils.convertToXWandUserElement(arg0);
					// No instanceof or element-type check follows these conversions, unlike in the
					// single-argument classes. compareElements receives whatever UserElement each
					// conversion yields, item or tuple.
					UserElement xfiArg1 =
						XBRLFunctionUtils.convertToXWandUserElement(arg1);
					
					// Call the callback method.
					return TwoUserElementsBooleanFunction.this.compareElements(arg0Holder.getXPath2DataModelManager(), xfiArg0, xfiArg1, arg0, arg1);
				}
			};
		}

		/**
		 * This method compares the two argument elements and returns the result of
		 * doing so.
		 * This is intended to be a callback method for
		 * {@link TwoUserElementsBooleanFunction#makeCallExpr(ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)}
		 * @param xfiArg0 The first argument to be compared.
		 * @param xfiArg1 The second argument to be compared.
		 * @param item0 The node that represents the first argument.
		 * @param item1 The node that represents the second argument.
		 * @return An {@link AtomicBooleanValue} representing the results of the comparison.
		 * @throws XPathException If the comparision fails for any reason.
		 */
		protected abstract AtomicBooleanValue compareElements(XPath2DataModelManager dataModelManager, UserElement xfiArg0, UserElement xfiArg1, com.belnonex.xml.xpath2.dm.Item item0, com.belnonex.xml.xpath2.dm.Item item1) throws XPathException;
		
	}

}
