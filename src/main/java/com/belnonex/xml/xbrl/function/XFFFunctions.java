/*
 * Provides the XPath 2.0 extension functions xff:uncovered-aspect, xff:has-fallback-value,
 * xff:uncovered-non-dimensional-aspects and xff:uncovered-dimensional-aspects, which formula
 * expressions call to ask about the aspects and fallback values of the formula being evaluated.
 * The constructor builds one function object per name, hands each the same enclosing formula
 * context, registers them with the base extension context, and builds a matching completion
 * description for each. When a call is compiled, each function's makeCallExpr wraps the compiled
 * arguments in an expression object. When that expression is evaluated, it checks that the
 * enclosing context permits the call and then reads aspect data from that context. Aspect tokens
 * are turned into integer codes and back through two static helpers, and the shared token values
 * come from a static map.
 */
package com.belnonex.xml.xbrl.function;

import com.belnonex.xml.xpath2.fn.ConvertibleBooleanFunctionExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleItemIteratorFunctionExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleVariantFunctionExpr;
import com.belnonex.xml.xbrl.function.common.SingleItemIterator;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectCompleteScenario;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectCompleteSegment;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectConcept;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectEntityIdentifier;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectExplicitDimension;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectLocation;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectNonXDTScenario;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectNonXDTSegment;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectObject;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectPeriod;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectTypedDimension;
import com.belnonex.xml.xbrl.function.formula.UncoveredAspectUnit;
import com.belnonex.xml.xbrl.function.formula.XBRLFunctionFormulaExprContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleBooleanExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleVariantExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.Function;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The extension function implementation class for XBRL Formula Function Specification (XFF).
 */
public class XFFFunctions extends ExtensionContextBase implements XPath2FunctionDescriptionProvider {

	/**
	 *  {@link HashMap}&lt;{@link String} aspectToken, {@link AtomicStringValue} aspectAtomicStringValue&gt;
	 * <pre>
	 *  key = aspectToken
	 *      aspectToken is one of "location", "concept", "entity-identifier", "period", 
	 *                            "complete-segment", "non-XDT-segment", "complete-scenario", 
	 *                            "non-XDT-scenario", "dimension", "unit"
	 *  value = aspectAtomicStringValue
	 *      aspectAtomicStringValue is {@link AtomicStringValue#stringValueOf}(aspectToken) 
	 * </pre>
	 */
	private static Map aspectTokenMap = new HashMap();
	
	static {
		// Each token string is mapped once to its AtomicStringValue, so getAspectTypeToken hands
		// out the same shared instance for a given token on every call instead of building a new
		// value each time.
		String[] aspectTokens = 
			{"location", "concept", "entity-identifier", "period", 
			 "complete-segment", "non-XDT-segment", "complete-scenario", 
			 "non-XDT-scenario", "dimension", "unit"};
		// After this loop the map has ten entries, one per token. Every code that
		// getAspectTypeToken can turn into a string has a matching key here, so its map lookup
		// never misses for those codes.
		for (int i = 0, len = aspectTokens.length; i < len; i++) {
			aspectTokenMap.put(aspectTokens[i], AtomicStringValue.stringValueOf(aspectTokens[i]));
		}
	}
	
	/**
	 * Holds the four Function objects built in the constructor. After sorting, index i here lines
	 * up with index i in m_functionDescriptions.
	 */
	private List functions;
	/**
	 * Parallel to functions and in the same sorted order. getAvailableFunctionDescriptions returns
	 * a copy of this array.
	 */
	private XPath2FunctionDescription[] m_functionDescriptions;
	/**
	 * The same context object is passed to all four functions. It may be null, and in that case
	 * each function throws an invalid-function-use error when it is evaluated, not when it is
	 * constructed.
	 */
	private XBRLFunctionFormulaExprContext enclosingExprContext;

	/**
	 * {@link XFFFunctions} Constructor.
	 * 
	 * @param sc {@link SchemaCorpus} object
	 * @param enclosingExprContext BackPointer to the enclosing XBRLFunctionFormulaExprContext.
	 * @throws XPathParseException
	 */
	public XFFFunctions(SchemaCorpus sc, XBRLFunctionFormulaExprContext enclosingExprContext) throws XPathParseException {
		this.enclosingExprContext = enclosingExprContext;
		// The map returned by each bind call is kept. This way the map given to every function has
		// both the xs and xff prefixes, which the "xs:" types in each CALL_SPEC rely on.
		ExprNamespacePrefixMap m = m_nameTable.getEmptyExprNamespacePrefixMap();
		m = m.bind("xs", "http://www.w3.org/2001/XMLSchema");
		m = m.bind("xff","http://www.xbrl.org/2010/function/formula");
		functions = new ArrayList();
		functions.add(new UncoveredAspectFunction(m, sc, this.enclosingExprContext));
		functions.add(new HasFallbackValueFunction(m, sc, this.enclosingExprContext));
		functions.add(new UncoveredNonDimensionalAspectsFunction(m, sc, this.enclosingExprContext));
		functions.add(new UncoveredDimensionalAspectsFunction(m, sc, this.enclosingExprContext));

		// Orders the functions by local name only, so the descriptions come out as
		// has-fallback-value, uncovered-aspect, uncovered-dimensional-aspects,
		// uncovered-non-dimensional-aspects.
		Collections.sort(functions, new Comparator(){
			public int compare(Object o1, Object o2) {
				Function f1 = (Function)o1;
				Function f2 = (Function)o2;
				return f1.getName().getLocalPart().compareTo(f2.getName().getLocalPart());
			}});
		m_functionDescriptions = new XPath2FunctionDescription[functions.size()];
		for (int i = 0, len = functions.size(); i < len; i++) {
			// Declared final so the anonymous description below can capture this loop's function
			// rather than a shared variable.
			final Function func = (Function)functions.get(i);
			// Registers the function with the base extension context before its description is
			// built. Both steps happen once per function, in sorted order.
			addFunction(func);
			// The completion string, description and local name are all the function's bare local
			// name. Only the namespace URI tells callers that these names belong to the xff
			// namespace.
			m_functionDescriptions[i] = new XPath2FunctionDescription() {

				public String getCompletionString() {
					return func.getName().getLocalPart();
				}

				public String getDescription() {
					return func.getName().getLocalPart();
				}

				public String getNamespaceURI() {
					return "http://www.xbrl.org/2010/function/formula";
				}

				public String getLocalName() {
					return func.getName().getLocalPart();
				}
			};
		}
	}

	
	
	/**
	 * Returns an {@link ItemIterator} having the single {@link Item} object. 
	 * 
	 * @param value {@link Item} to add the iterator.
	 * @return {@link ItemIterator} object.
	 */
	private static ItemIterator createSingleItemIterator(Item value) {
		// A null value becomes an empty sequence rather than a one-item sequence that holds null.
		if (value == null) {
			return NullItemIterator.getInstance();
		} else {
			return new SingleItemIterator(value);
		}
	}

	/**
	 * Returns a new {@link ItemIterator} of {@link List}.
	 * 
	 * @param valueList {@link List} of {@link Item}.
	 * @return {@link ItemIterator} object.
	 */
	private static ItemIterator createArrayItemIterator(List valueList) {
		// A null list becomes an empty sequence. A non-null list, even an empty one, is converted
		// item by item by XPath2Utils.
		if (valueList == null) {
			return NullItemIterator.getInstance();
		} else {
			return XPath2Utils.createXPath2ItemIterator(valueList);
		}
	}

	/**
	 * Returns an appropriate int value for an aspect type token.
	 * 
	 * @param s aspect type token string.
	 * @return int value for an aspect type token.
	 */
	private static int getAspectTypeFromString(String s) {
		// Maps a token to the integer code that the enclosing context uses for
		// getUncoveredAspectObject and isUncoveredNonDimensionalAspect. The codes 8 and 9 are
		// never produced. Both typed and explicit dimensions share "dimension", which gives 11. A
		// null or unknown string gives -1, because equals is called on the literal and not on s.
		int aspectType;
		if ("location".equals(s)) {
			aspectType = 0;
		} else if ("concept".equals(s)) {
			aspectType = 1;
		} else if ("entity-identifier".equals(s)) {
			aspectType = 2;
		} else if ("period".equals(s)) {
			aspectType = 3;
		} else if ("complete-segment".equals(s)) {
			aspectType = 4;
		} else if ("non-XDT-segment".equals(s)) {
			aspectType = 5;
		} else if ("complete-scenario".equals(s)) {
			aspectType = 6;
		} else if ("non-XDT-scenario".equals(s)) {
			aspectType = 7;
		} else if ("unit".equals(s)) {
			aspectType = 10;
		} else if ("dimension".equals(s)) {
			aspectType = 11;
		} else {
			aspectType = -1;
		}
		return aspectType;
	}

	/**
	 * Returns an {@link AtomicStringValue} of aspect type token based on the int value of aspectType.
	 * 
	 * @param aspectType int value of aspectType.
	 * @return {@link AtomicStringValue} of aspect type token.
	 */
	private static AtomicStringValue getAspectTypeToken(int aspectType) {
		// Inverse of getAspectTypeFromString for the ten assigned codes. For example, 5 gives
		// "non-XDT-segment" and 10 gives "unit". Any other code, such as 8, 9 or -1, leaves s null
		// and returns null.
		String s = null;
		switch (aspectType) {
		case 0:
			s = "location";
			break;
		case 1:
			s = "concept";
			break;
		case 2:
			s = "entity-identifier";
			break;
		case 3:
			s = "period";
			break;
		case 4:
			s = "complete-segment";
			break;
		case 6:
			s = "complete-scenario";
			break;
		case 5:
			s = "non-XDT-segment";
			break;
		case 7:
			s = "non-XDT-scenario";
			break;
		case 10:
			s = "unit";
			break;
		case 11:
			s = "dimension";
			break;
		}
		if (s != null) {
			// Returns the shared instance built in the static block instead of creating a new
			// AtomicStringValue.
			return (AtomicStringValue) aspectTokenMap.get(s);
		}
		return null;
	}

	
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.function.XPath2FunctionDescriptionProvider#getAvailableFunctionDescriptions()
	 */
	public XPath2FunctionDescription[] getAvailableFunctionDescriptions() {
		if (m_functionDescriptions == null) {
			return null;
		}
		// Callers get a fresh array, so reordering or overwriting its slots leaves this object's
		// array as it is. The description objects inside are shared, not copied.
		int n = m_functionDescriptions.length;
		XPath2FunctionDescription fn_desc[] = new XPath2FunctionDescription[n];
		System.arraycopy(m_functionDescriptions, 0, fn_desc, 0, n);
		return fn_desc;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.belnonex.xml.xpath2.expr.ExtensionContext#getExprNameTable()
	 */
	public ExprNameTable getExprNameTable() {
		return m_nameTable;
	}



	/**
	 * An extension function class for "xff:uncovered-aspect".
	 */
	private static class UncoveredAspectFunction extends XBRLFormulaFunction {

		private XBRLFunctionFormulaExprContext enclosingExprContext;
		private static final String NAME = "uncovered-aspect";
		/**
		 * The first argument is a required string token, and the second is an optional QName. The
		 * arity bounds 1 and 2 passed to super match this spec.
		 */
		private static final String[] CALL_SPEC =
			{"xs:string", "xs:QName?"};

		/**
		 * {@link UncoveredAspectFunction} Constructor.
		 * 
		 * @param nspm {@link ExprNamespacePrefixMap} object.
		 * @param sc {@link SchemaCorpus} object.
		 * @param enclosingExprContext enclosingExprContext BackPointer to the enclosing XBRLFunctionFormulaExprContext.
		 * @throws XPathParseException
		 */
		public UncoveredAspectFunction(ExprNamespacePrefixMap nspm, SchemaCorpus sc, XBRLFunctionFormulaExprContext enclosingExprContext)
			throws XPathParseException {
				super(NAME, nspm, CALL_SPEC, 1, 2, sc);
				this.enclosingExprContext = enclosingExprContext;
		}

		/* (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.function.XBRLFormulaFunction#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item call) {
			// args has one element for a one-argument call and two for a two-argument call, as the
			// arity bounds require. ise2 stays null when the dimension argument is absent.
			final ConvertibleItemIteratorExpr ise1 = args[0].makeItemIteratorExpr();
			ConvertibleItemIteratorExpr ise2 = null;
			if (args.length == 2) {
				ise2 = args[1].makeItemIteratorExpr();
			}
			return new UncoveredAspectFunctionExpr(ise1, ise2, this.enclosingExprContext);
		}

	}



	/**
	 * A ConvertibleItemIteratorExpr implementation class for "xff:uncovered-aspect".
	 */
	private static class UncoveredAspectFunctionExpr extends ConvertibleItemIteratorFunctionExpr {
		private final ItemIteratorExpr ise1;
		private final ItemIteratorExpr ise2;
		private XBRLFunctionFormulaExprContext enclosingExprContext;

		/**
		 * {@link UncoveredAspectFunctionExpr} Constructor.
		 * 
		 * @param ise1 {@link ItemIteratorExpr} object
		 * @param ise2 {@link ItemIteratorExpr} object
		 * @param enclosingExprContext enclosingExprContext BackPointer to the enclosing XBRLFunctionFormulaExprContext.
		 */
		public UncoveredAspectFunctionExpr(ItemIteratorExpr ise1, ItemIteratorExpr ise2, XBRLFunctionFormulaExprContext enclosingExprContext) {
			this.ise1 = ise1;
			this.ise2 = ise2;
			this.enclosingExprContext = enclosingExprContext;
		}

		/* (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xpath2.expr.ConvertibleExpr#eval(com.belnonex.xml.xpath2.dm.Item, com.belnonex.xml.xpath2.expr.ExprContext)
		 */
		public ItemIterator eval(Item call, ExprContext exprContext)
				throws XPathException {
			// Only the first item of the token argument is read. An empty sequence yields an empty
			// result before the enclosing context is consulted.
			Item item1 = ise1.eval(call,  exprContext).next();
			if (item1 == null) {
				return NullItemIterator.getInstance();
			}
			
			// The cast relies on the xs:string call spec having already typed the argument.
			String aspectToken = ((AtomicStringValue)item1).getStringValue();
			AtomicQNameValue dimensionQName = null;
			if (this.ise2 != null) {
				// An empty second argument makes next() return null, so dimensionQName is null
				// here too, and not only when the argument is missing.
				dimensionQName = (AtomicQNameValue)this.ise2.eval(call,  exprContext).next();
			}
			// For example, "period" gives 3 and passes straight through. An unknown token such as
			// "foo" gives -1 and returns empty. "dimension" gives 11, and without a QName it also
			// returns empty.
			int aspectType = getAspectTypeFromString(aspectToken);
			if (aspectType == -1) {
				return NullItemIterator.getInstance();
			} else if (aspectType == 11 && (ise2 == null || dimensionQName == null)) {
				// "dimension" requires a dimension QName
				return NullItemIterator.getInstance();
			}
			
			// The context checks come after the argument checks, so an unknown token or a missing
			// dimension QName returns empty even where the function could not be used.
			if (enclosingExprContext == null) {
				throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
			}
			if (!enclosingExprContext.isValidUncoveredAspectFunctionUse()) {
				throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
			}
			// The switch below dispatches on the aspect type reported by the returned object, not
			// on the requested code. This is how one "dimension" request can resolve to either an
			// explicit or a typed dimension branch.
			UncoveredAspectObject uaObj = enclosingExprContext.getUncoveredAspectObject(aspectType, dimensionQName);
			switch (uaObj.getAspectType()) {
			case UncoveredAspectObject.ASPECT_TYPE_LOCATION:
				return createSingleItemIterator(((UncoveredAspectLocation)uaObj).getUncoveredLocation());
			case UncoveredAspectObject.ASPECT_TYPE_CONCEPT:
				return createSingleItemIterator(((UncoveredAspectConcept)uaObj).getConceptQName());
			case UncoveredAspectObject.ASPECT_TYPE_ENTITY_IDENTIFIER:
				return createSingleItemIterator(((UncoveredAspectEntityIdentifier)uaObj).getUncoveredEntityIdentifer());
			case UncoveredAspectObject.ASPECT_TYPE_PERIOD:
				return createSingleItemIterator(((UncoveredAspectPeriod)uaObj).getUncoveredPeriod());
			case UncoveredAspectObject.ASPECT_TYPE_COMPLETE_SEGMENT:
				return createSingleItemIterator(((UncoveredAspectCompleteSegment)uaObj).getUncoveredCompleteSegment());
			case UncoveredAspectObject.ASPECT_TYPE_NON_XDT_SEGMENT:
				// Non-XDT segment and scenario content is a list, so these two branches can return
				// several items. The other branches return at most one.
				return createArrayItemIterator(((UncoveredAspectNonXDTSegment)uaObj).getUncoveredNonXDTSegment());
			case UncoveredAspectObject.ASPECT_TYPE_COMPLETE_SCENARIO:
				return createSingleItemIterator(((UncoveredAspectCompleteScenario)uaObj).getUncoveredCompleteScenario());
			case UncoveredAspectObject.ASPECT_TYPE_NON_XDT_SCENARIO:
				return createArrayItemIterator(((UncoveredAspectNonXDTScenario)uaObj).getUncoveredNonXDTScenario());
			case UncoveredAspectObject.ASPECT_TYPE_DIMENSION_EXPLICIT:
				// A dimension value is only returned when the object's aspect model is
				// dimensional. Otherwise the result is an empty sequence.
				if (uaObj.getAspectModel() != UncoveredAspectObject.ASPECT_MODEL_DIMENSIONAL) {
					return NullItemIterator.getInstance();
				}
				return createSingleItemIterator(((UncoveredAspectExplicitDimension)uaObj).getUncoveredExplicitDimension());
			case UncoveredAspectObject.ASPECT_TYPE_DIMENSION_TYPED:
				if (uaObj.getAspectModel() != UncoveredAspectObject.ASPECT_MODEL_DIMENSIONAL) {
					return NullItemIterator.getInstance();
				}
				return createSingleItemIterator(((UncoveredAspectTypedDimension)uaObj).getUncoveredTypedDimension());
			case UncoveredAspectObject.ASPECT_TYPE_UNIT:
				return createSingleItemIterator(((UncoveredAspectUnit)uaObj).getUncoveredUnit());
			}

			// Reached for any aspect type that has no case above, and the result is an empty
			// sequence.
			return NullItemIterator.getInstance();
		}


	}


	/**
	 * An extension function class for "xff:has-fallback-value".
	 */
	private static class HasFallbackValueFunction extends XBRLFormulaFunction {

		private XBRLFunctionFormulaExprContext enclosingExprContext;
		private static final String NAME = "has-fallback-value";
		/**
		 * Exactly one QName argument, matching the arity bounds 1 and 1 in the constructor.
		 */
		private static final String[] CALL_SPEC =
			{"xs:QName"};

		/**
		 * {@link HasFallbackValueFunction} Constructor.
		 * 
		 * @param nspm {@link ExprNamespacePrefixMap} object.
		 * @param sc {@link SchemaCorpus} object.
		 * @param enclosingExprContext BackPointer to the enclosing XBRLFunctionFormulaExprContext.
		 * @throws XPathParseException
		 */
		public HasFallbackValueFunction(ExprNamespacePrefixMap nspm, SchemaCorpus sc, XBRLFunctionFormulaExprContext enclosingExprContext)
			throws XPathParseException {
				super(NAME, nspm, CALL_SPEC, 1, 1, sc);
				this.enclosingExprContext = enclosingExprContext;
		}

		/* (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.function.XBRLFormulaFunction#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item call) {
			final ConvertibleItemIteratorExpr ise = args[0].makeItemIteratorExpr();
			return new ConvertibleBooleanFunctionExpr() {
	           	public AtomicBooleanValue eval(final Item call, final ExprContext exprContext)
          		throws XPathException {
	           		// An empty argument answers false at once, without the usage checks below.
	           		Item item = ((ItemIteratorExpr)ise).eval(call,  exprContext).next();
	           		if (item == null) {
	           			return AtomicBooleanValue.FALSE;
	           		} else {
	           			AtomicQNameValue varQNameValue = (AtomicQNameValue)item;
	    				if (enclosingExprContext == null) {
	    					throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
	    				}
	    				// This function uses a different permission check from the
	    				// uncovered-aspect functions. A use that this check rejects raises an
	    				// invalid-function-use error.
	    				if (!enclosingExprContext.isNotVariableSetEvaluationFunctionUse()) {
	    					throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
	    				}
	    				// The boolean is mapped onto the shared TRUE and FALSE constants rather
	    				// than onto a new value.
	    				boolean has = enclosingExprContext.hasFallbackValue(varQNameValue);
	           			return has ? AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
	           		}
	           	}	           	
			};
		}

	}

	
	/**
	 * An extension function class for "xff:uncovered-non-dimensional-aspects".
	 */
	private static class UncoveredNonDimensionalAspectsFunction extends XBRLFormulaFunction {

		private XBRLFunctionFormulaExprContext enclosingExprContext;
		private static final String NAME = "uncovered-non-dimensional-aspects";
		/**
		 * An empty spec with arity bounds 0 and 0 means this function takes no arguments.
		 */
		private static final String[] CALL_SPEC =
			{};

		/**
		 * {@link UncoveredNonDimensionalAspectsFunction} Constructor.
		 * @param nspm {@link ExprNamespacePrefixMap} object.
		 * @param sc {@link SchemaCorpus} object.
		 * @param enclosingExprContext BackPointer to the enclosing XBRLFunctionFormulaExprContext.
		 * @throws XPathParseException
		 */
		public UncoveredNonDimensionalAspectsFunction(ExprNamespacePrefixMap nspm, SchemaCorpus sc, XBRLFunctionFormulaExprContext enclosingExprContext)
			throws XPathParseException {
				super(NAME, nspm, CALL_SPEC, 0, 0, sc);
				this.enclosingExprContext = enclosingExprContext;
		}

		/* (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.function.XBRLFormulaFunction#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item call) {
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(final Item call, final ExprContext exprContext)
					throws XPathException {
					if (enclosingExprContext == null) {
						throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
					}
					if (!enclosingExprContext.isValidUncoveredAspectFunctionUse()) {
						throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
					}
					// Tokens are tested in ascending code order, so the result order is fixed. For
					// example, if only concept and unit are uncovered, the result is ("concept",
					// "unit"). Dimension, code 11, is never tested here and is left to
					// uncovered-dimensional-aspects.
					List resList = new ArrayList();
					// 0. location
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(0)) {
						resList.add(getAspectTypeToken(0));
					}
					// 1. concept
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(1)) {
						resList.add(getAspectTypeToken(1));
					}
					// 2. entity-identifier
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(2)) {
						resList.add(getAspectTypeToken(2));
					}
					// 3. period
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(3)) {
						resList.add(getAspectTypeToken(3));
					}
					// 4. complete-segment
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(4)) {
						resList.add(getAspectTypeToken(4));
					}
					// 5. non-XDT-segment
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(5)) {
						resList.add(getAspectTypeToken(5));
					}
					// 6. complete-scenario
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(6)) {
						resList.add(getAspectTypeToken(6));
					}
					// 7. non-XDT-scenario
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(7)) {
						resList.add(getAspectTypeToken(7));
					}
					// 10. unit
					if (enclosingExprContext.isUncoveredNonDimensionalAspect(10)) {
						resList.add(getAspectTypeToken(10));
					}

					// An empty list becomes an empty sequence when no non-dimensional aspect is
					// uncovered.
					return XBRLFunctionUtils.createItemIteratorVariant(resList);
				}
			};
		}

	}

	/**
	 * An extension function class for "xff:uncovered-dimensional-aspects".
	 */
	private static class UncoveredDimensionalAspectsFunction extends XBRLFormulaFunction {

		private XBRLFunctionFormulaExprContext enclosingExprContext;
		private static final String NAME = "uncovered-dimensional-aspects";
		private static final String[] CALL_SPEC =
			{};

		/**
		 * {@link UncoveredDimensionalAspectsFunction} Constructor.
		 * @param nspm {@link ExprNamespacePrefixMap} object.
		 * @param sc {@link SchemaCorpus} object.
		 * @param enclosingExprContext BackPointer to the enclosing XBRLFunctionFormulaExprContext.
		 * @throws XPathParseException
		 */
		public UncoveredDimensionalAspectsFunction(ExprNamespacePrefixMap nspm,  SchemaCorpus sc, XBRLFunctionFormulaExprContext enclosingExprContext)
			throws XPathParseException {
				super(NAME, nspm, CALL_SPEC, 0, 0, sc);
				this.enclosingExprContext = enclosingExprContext;
		}

		/* (non-Javadoc)
		 * 
		 * @see com.belnonex.xml.xbrl.function.XBRLFormulaFunction#makeCallExpr(com.belnonex.xml.xpath2.expr.ConvertibleExpr[], com.belnonex.xml.xpath2.dm.Item)
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item call) {
			return new ConvertibleVariantFunctionExpr() {
				public Variant eval(final Item call, final ExprContext exprContext)
					throws XPathException {
					if (enclosingExprContext == null) {
						throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
					}
					if (!enclosingExprContext.isValidUncoveredAspectFunctionUse()) {
						throw XBRLFunctionUtils.createInvalidFunctionUseException(call);
					}
					// A null array is treated like an empty one, and the result is an empty
					// sequence.
					ElementDecl[] dimNames = enclosingExprContext.getUncoveredDimensionNames();
					List resList = new ArrayList();
					if (dimNames != null) {
						for (int i = 0, len = dimNames.length; i < len; i++) {
							// Each declaration's name and namespace become one QName, and the
							// array order is kept in the result.
							AtomicQNameValue dimName = new AtomicQNameValue(dimNames[i].getName(), dimNames[i].getNamespace());
							resList.add(dimName);
						}
					}
					// Results are wrapped as an item-iterator variant, the same way as the
					// non-dimensional function, so both return a sequence of atomic values.
					return XBRLFunctionUtils.createItemIteratorVariant(resList);
				}
			};
		}

	}

}
