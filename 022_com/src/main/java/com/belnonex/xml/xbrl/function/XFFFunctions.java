/*
 * Provides the XFF extension function set, whose one function is uncovered-aspect. The constructor
 * builds that function, adds it to the inherited name table and keeps a matching description array
 * for completion. Each call to uncovered-aspect is compiled into an evaluator that holds the
 * formula context given at construction. At run time the evaluator maps the aspect name to an
 * index, asks the formula context for the matching aspect object and unpacks its value according
 * to the object's aspect type. Null values from that object come back as empty sequences through
 * the itemIterator helpers.
 */
package com.belnonex.xml.xbrl.function;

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
import com.belnonex.xml.xbrl.xwand.xpath2.util.XPath2Utils;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.expr.ConvertibleItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExtensionContextBase;
import com.belnonex.xml.xpath2.expr.Function;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * XBRLFunctionExprContextが提供するXFF関数群を提供するクラスです。<br>
 * <br>
 * 
 */
public class XFFFunctions extends ExtensionContextBase
		implements XPath2FunctionDescriptionProvider {


	/**
	 * Formula context handed on to uncovered-aspect, possibly null, in which case a recognised
	 * aspect name leads to an invalid-use error.
	 */
	private XBRLFunctionFormulaExprContext formulaContext;

	/** 関数の一覧を保持しています。 */
	private List functions;

	/** 関数を記述したものです。 */
	private XPath2FunctionDescription[] functionDescriptions;

	/**
	 * Filled once when the class loads, mapping each of the ten aspect names below to its
	 * AtomicStringValue, and not written anywhere else in this class.
	 */
	static private Map stringValues = new HashMap();

	private static final String STR_LOCATION = "location";
	private static final String STR_CONCEPT = "concept";
	private static final String STR_ENTITY_IDENTIFIER = "entity-identifier";
	private static final String STR_PERIOD = "period";
	private static final String STR_COMPLETE_SEGMENT = "complete-segment";
	private static final String STR_NON_XDT_SEGMENT = "non-XDT-segment";
	private static final String STR_COMPLETE_SCENARIO = "complete-scenario";
	private static final String STR_NON_XDT_SCENARIO = "non-XDT-scenario";
	private static final String STR_UNIT = "unit";
	private static final String STR_DIMENSION = "dimension";

	static {
	// Unlike functionIndex, this list puts dimension before unit, which has no effect because the
	// entries only go into a map.
	String[] strs = {STR_LOCATION, STR_CONCEPT, STR_ENTITY_IDENTIFIER, STR_PERIOD, STR_COMPLETE_SEGMENT, STR_NON_XDT_SEGMENT, STR_COMPLETE_SCENARIO, STR_NON_XDT_SCENARIO, STR_DIMENSION, STR_UNIT};
		int length = strs.length;
		for (int i = 0; i < length; ++i) {
			stringValues.put(strs[i], AtomicStringValue.stringValueOf(strs[i]));
		}
	}

	/**
	 * SchemaCorpusとXBRLFunctionFormulaExprContextオブジェクトを受け取って構築します。<br>
	 * <br>
	 * @param corpus SchemaCorpusです。<br>
	 * @param formulaContext 評価に用いるXBRLFunctionFormulaExprContextオブジェクトです。nullも指定可能です。<br>
	 * @throws XPathParseException 関数の準備に失敗した場合
	 */
	public XFFFunctions(SchemaCorpus corpus, XBRLFunctionFormulaExprContext formulaContext) throws XPathParseException {
		this.formulaContext = formulaContext;

		//XPathファンクション準備

		ExprNamespacePrefixMap prefixMap = m_nameTable.getEmptyExprNamespacePrefixMap()
			.bind("xs", "http://www.w3.org/2001/XMLSchema")
			.bind("xff", XBRLFunctionExprContext.XFF_NS_URI);

		// The list holds one function, uncovered-aspect, which captures the formula context now,
		// so a different context needs a new XFFFunctions.
		functions = new ArrayList();
		functions.add(new UncoveredAspectFunction(prefixMap, corpus, this.formulaContext));

		// Sorting by local name puts the description array in alphabetical order, and with a
		// single entry it changes nothing.
		Collections.sort(functions, new Comparator() {
			public int compare(Object o1, Object o2) {
				Function f1 = (Function)o1;
				Function f2 = (Function)o2;
				return f1.getName().getLocalPart().compareTo(f2.getName().getLocalPart());
			}
		});

		// Each description is stored at the same index as the sorted function it describes.
		this.functionDescriptions = new XPath2FunctionDescription[functions.size()];

		for (int i = 0, end = functions.size(); i < end; i++) {
			final Function function = (Function)functions.get(i);
			// Registers the function with the inherited context, while the description built next
			// only serves listing and completion.
			addFunction(function);

			// The completion string, description and local name all return the function's local
			// part, for example uncovered-aspect, and the namespace is always the XFF URI.
			functionDescriptions[i] = new XPath2FunctionDescription() {
				public String getCompletionString() {
					return function.getName().getLocalPart();
				}

				public String getDescription() {
					return function.getName().getLocalPart();
				}

				public String getNamespaceURI() {
					return XBRLFunctionExprContext.XFF_NS_URI;
				}

				public String getLocalName() {
					return function.getName().getLocalPart();
				}

			};
		}

	}

	@Override
	public XPath2FunctionDescription[] getAvailableFunctionDescriptions() {
		// Returns a fresh shallow copy on each call, so callers may overwrite or reorder the
		// returned array without touching the stored one, though the description objects
		// themselves are shared.
		if (functionDescriptions == null) {
			return null;
		} else {
			int size = functionDescriptions.length;
			XPath2FunctionDescription[] array =
					new XPath2FunctionDescription[size];

			System.arraycopy(functionDescriptions, 0, array, 0, size);

			return array;
		}
	}

	@Override
	public ExprNameTable getExprNameTable() {
		// The table filled by addFunction in the constructor.
		return m_nameTable;
	}

	/**
	 * itemがnullなら空のItemIteratorを、そうでなければitemのみを返すItemIteratorを返します。
	 */
	private static ItemIterator itemIterator(Item item) {
		// Used by eval so that a null value from an aspect object yields an empty sequence rather
		// than an error.
		if (item == null) {
			return NullItemIterator.getInstance();
		} else {
			return new SingleItemIterator(item);
		}
	}

	/**
	 * listがnullなら空のItemIteratorを、そうでなければlistの要素を返すItemIteratorを返します。
	 */
	private static ItemIterator itemIterator(List list) {
		if (list == null) {
			return NullItemIterator.getInstance();
		} else {
			return XPath2Utils.createXPath2ItemIterator(list);
		}
	}


	/**
	 * aspect名からアスペクトの種類を特定します。該当しない場合は-1を返します。
	 */
	private static int functionIndex(String functionName) {
		// Example: "unit" gives 10 and "dimension" gives 11, while 8 and 9 are never returned here
		// and only appear in eval as aspect types reported by the returned object. Matching is
		// exact and case-sensitive, so "Unit" gives -1.
		if (STR_LOCATION.equals(functionName)) {
			return 0;
		} else if (STR_CONCEPT.equals(functionName)) {
			return 1;
		} else if (STR_ENTITY_IDENTIFIER.equals(functionName)) {
			return 2;
		} else if (STR_PERIOD.equals(functionName)) {
			return 3;
		} else if (STR_COMPLETE_SEGMENT.equals(functionName)) {
			return 4;
		} else if (STR_NON_XDT_SEGMENT.equals(functionName)) {
			return 5;
		} else if (STR_COMPLETE_SCENARIO.equals(functionName)) {
			return 6;
		} else if (STR_NON_XDT_SCENARIO.equals(functionName)) {
			return 7;
		} else if (STR_UNIT.equals(functionName)) {
			return 10;
		} else if (STR_DIMENSION.equals(functionName)) {
			return 11;
		} else {
				return -1;
		}
	}

	/**
	 * uncovered-aspect functionです。<br>
	 * <br>
	 * makeCallExprでUncoveredAspectFunctionExprを生成します。<br>
	 * UncoveredAspectFunctionExprはXBRLFunctionFormulaExprContextからUncoveredAspectObjectを取り出し、<br>
	 * そのUncoveredAspectObjectから情報を取り出します。<br>
	 * <br>
	 */
	private static class UncoveredAspectFunction extends XBRLFormulaFunction {

		/**
		 * The first argument is the aspect name and the second an optional dimension QName;
		 * makeCallExpr accepts one or two arguments.
		 */
		private static final String[] argTypeFormulas = {
				"xs:string", "xs:QName?",
		};

		private XBRLFunctionFormulaExprContext formulaContext;

		/**
		 * 必要なXBRLFunctionFormulaExprContextオブジェクトを受け取って構築します。<br>
		 * <br>
		 * 構築の際に、このuncovered-aspect関数の引数型を与えて、Functionとしての初期化を行います。<br>
		 * <br>
		 * @param prefixMap 変換に利用するNamespacePrefixMapです。<br>
		 * @param corpus SchemaCorpusです。<br>
		 * @param formulaContext 評価に用いるXBRLFunctionFormulaExprContextオブジェクトです。<br>
		 */
		public UncoveredAspectFunction(ExprNamespacePrefixMap prefixMap, SchemaCorpus corpus, XBRLFunctionFormulaExprContext formulaContext) throws XPathParseException {
			// The formula context is stored as given, possibly null, and passed unchanged to every
			// call expression this function compiles.
			super("uncovered-aspect", prefixMap, argTypeFormulas, 1, 2, corpus);
			this.formulaContext = formulaContext;
		}

		/**
		 * ソースを生成するオーバーライドです。<br>
		 * <br>
		 * @see XBRLFormulaFunction#makeCallExpr(ConvertibleExpr[], Item)
		 * 
		 * @return 必ずUncoveredAspectFunctionExprのインスタンスを返します。<br>
		 */
		protected ConvertibleExpr makeCallExpr(ConvertibleExpr[] args, Item typeItem) {
			//引数は自分で判断しなくてはならない。
			ConvertibleItemIteratorExpr firstArgExpr = args[0].makeItemIteratorExpr();
			// With a single argument the QName evaluator stays null, which eval treats the same as
			// an empty QName argument.
			ConvertibleItemIteratorExpr secondArgExpr = null;
			if (args.length == 2) {
				secondArgExpr = args[1].makeItemIteratorExpr();
			}

			return new UncoveredAspectFunctionExpr(firstArgExpr, secondArgExpr, this.formulaContext);
		}
	}

	/**
	 * uncovered-aspectを評価します。<br>
	 * <br>
	 * 
	 */
	private static class UncoveredAspectFunctionExpr
			extends ConvertibleItemIteratorExpr {

		/** aspect名を与える引数表現です。 */
		private final ItemIteratorExpr nameExpr;

		/** dimensionのQNameを与える引数表現です。 */
		private final ItemIteratorExpr qnameExpr;

		/** 評価に用いるXBRLFunctionFormulaExprContextです。 */
		private XBRLFunctionFormulaExprContext formulaContext;

		/**
		 * UncoveredAspectFunctionExprオブジェクトを構築します。<br>
		 * 
		 * @param nameExpr aspect-keyを引き渡すためのExprです。<br>
		 * @param qnameExpr dimension-aspectを示す時のdimension-keyを引き渡すためのExprです。nullも指定可能です。<br>
		 * @param formulaContext UncoveredAspectObjectを取り出すために必要です。<br>
		 */
		public UncoveredAspectFunctionExpr(ItemIteratorExpr nameExpr, ItemIteratorExpr qnameExpr, XBRLFunctionFormulaExprContext formulaContext) {
			this.nameExpr = nameExpr;
			this.qnameExpr = qnameExpr;
			this.formulaContext = formulaContext;
		}
	
		public ItemIterator eval(Item originalContext, ExprContext info) throws XPathException {
			// Only the first item of the name argument is read, and an empty sequence gives an
			// empty result without touching the formula context.
			ItemIterator tempIterator = this.nameExpr.eval(originalContext, info);
			Item tempItem = tempIterator.next();
			if (tempItem == null) {
				return NullItemIterator.getInstance();
			}
			// The cast relies on the declared xs:string argument type.
			String name = ((AtomicStringValue)tempItem).getStringValue();

			AtomicQNameValue dimension = null;
			if (this.qnameExpr != null) {
				tempIterator = this.qnameExpr.eval(originalContext, info);
				// An empty QName argument leaves dimension null, just as when no second argument
				// was given.
				dimension = (AtomicQNameValue)tempIterator.next();
			}

			// Name checks run before the context checks, so an unknown aspect name, or "dimension"
			// without a QName, yields an empty sequence even outside a formula context. For
			// example, ("period") passes on with index 3, while ("dimension") with no QName
			// returns empty here.
			int functionIndex = functionIndex(name);
			if (functionIndex == -1) {
				return NullItemIterator.getInstance();
			} else if ( functionIndex == 11 && (qnameExpr == null || dimension == null) ) {
				return NullItemIterator.getInstance();
			}
			
			// Only a recognised name reaches this point, and without a formula context the call
			// throws instead of returning empty.
			if (this.formulaContext == null) {
				//FormulaExprContext外の場合
				throw XBRLFunctionUtils.createInvalidFunctionUseException(originalContext);
			}
			
			if (!this.formulaContext.isValidUncoveredAspectFunctionUse()) {
				//正しい位置にない場合
				throw XBRLFunctionUtils.createInvalidFunctionUseException(originalContext);
			}

			// The dimension QName is passed for every index, but it is null unless a second
			// argument supplied one.
			UncoveredAspectObject object = this.formulaContext.getUncoveredAspectObject(functionIndex, dimension);

			// The switch dispatches on the type reported by the returned object rather than on
			// functionIndex, and each cast assumes the object's class matches that type. For
			// example, an object of type 10 is read through getUncoveredUnit.
			switch (object.getAspectType()) {
			case 0:
				return itemIterator(((UncoveredAspectLocation)object).getUncoveredLocation());

			case 1:
				return itemIterator(((UncoveredAspectConcept)object).getConceptQName());

			case 2:
				return itemIterator(((UncoveredAspectEntityIdentifier)object).getUncoveredEntityIdentifer());

			case 3:
				return itemIterator(((UncoveredAspectPeriod)object).getUncoveredPeriod());

			case 4:
				return itemIterator(((UncoveredAspectCompleteSegment)object).getUncoveredCompleteSegment());

			case 5:
				return itemIterator(((UncoveredAspectNonXDTSegment)object).getUncoveredNonXDTSegment());

			case 6:
				return itemIterator(((UncoveredAspectCompleteScenario)object).getUncoveredCompleteScenario());

			case 7:
				return itemIterator(((UncoveredAspectNonXDTScenario)object).getUncoveredNonXDTScenario());

			case 8:
				// The model check comes before the cast, so an object with a non-zero model is
				// never cast here.
				if (object.getAspectModel() != 0) {
					return NullItemIterator.getInstance();	//dimensionalモデル以外では結果なし
				}

				return itemIterator(((UncoveredAspectExplicitDimension)object).getUncoveredExplicitDimension());

			case 9:
				if (object.getAspectModel() != 0) {
					return NullItemIterator.getInstance();	//dimensionalモデル以外では結果なし
				}

				return itemIterator(((UncoveredAspectTypedDimension)object).getUncoveredTypedDimension());

			case 10:
				return itemIterator(((UncoveredAspectUnit)object).getUncoveredUnit());

			default:
				// Types outside 0 to 10 give an empty sequence rather than an error.
				return NullItemIterator.getInstance();
			}
		}
	}
}
