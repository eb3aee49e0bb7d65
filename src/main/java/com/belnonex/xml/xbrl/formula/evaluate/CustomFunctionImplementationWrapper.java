/*
 * Runs a custom function implementation as an XPath function. initialize parses each step and the
 * single output expression once and stores them, with the names of variables referenced from
 * outside, in the resource's ParsedResourceInfo. At call time the arguments are bound under the
 * input names in a new variable map that is installed on the evaluation context, the steps are
 * evaluated in order with each result bound under the step's name, and then the output is
 * evaluated. The result is checked against the declared output sequence type, and the previous
 * variable map is reinstalled even when evaluation fails.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIInputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutput;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIOutputList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStep;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCFIStepList;
import com.belnonex.xml.xbrl.variable.cfi.model.FLCustomFunctionImplementation;
import com.belnonex.xml.xbrl.variable.model.FLFunction;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.CheckedItemIterator;
import com.belnonex.xml.xpath2.expr.ConvertibleExpr;
import com.belnonex.xml.xpath2.fn.ConvertibleItemIteratorFunctionExpr;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.FunctionBase;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.SequenceType;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.HashSet;

/**
 * カスタム関数実装 (CFI) を XPath 関数として呼び出すためのラッパー。
 * 入力引数と各 step の値を変数として設定し、output の式の値を返す。
 */
public class CustomFunctionImplementationWrapper extends FunctionBase {

	/**
	 * Declared return type; each call's result is checked against it before being returned.
	 */
	private final SequenceType outputSequenceType;
	private final FLCustomFunctionImplementation flCFI;
	/**
	 * Supplies the parsed step and output expressions and holds the variable map that each call
	 * replaces and restores.
	 */
	private final FormulaEvalContext fec;
	
	protected CustomFunctionImplementationWrapper(FLFunction func, String localName,
			String namespace, String prefix, ExprNamespacePrefixMap nsMap,
			String[] paramNames, int minParams, int maxParams, SchemaCorpus sc,
			SequenceType outputSequenceType, FLCustomFunctionImplementation flCFI,
			FormulaEvalContext fec) throws XPathParseException {
		super(namespace, localName, paramNames, nsMap, minParams, maxParams, sc);
		 this.outputSequenceType = outputSequenceType;
		 this.flCFI = flCFI;
		 this.fec = fec;
	}
	
	
	protected ConvertibleExpr makeCallExpr(final ConvertibleExpr[] args, Item context) {
		return new ConvertibleItemIteratorFunctionExpr() {
			public ItemIterator eval(Item contextItem, ExprContext env) throws XPathException {
				// Relies on initialize having run for this resource: infos[0] is the
				// CustomFunctionImplementationInfo it stored.
				CustomFunctionImplementationInfo info = (CustomFunctionImplementationInfo)fec.getStaticContext().getParsedResourceInfo(flCFI).infos[0];
				int arity = (args != null) ? args.length : 0;
				FLCFIInputList inputList = flCFI.getInputList(); // ここから入力引数の変数名を得る
				VariableMapImpl overrideVarSet = new VariableMapImpl(); // ここに入力引数と step の値を放り込む
				
				// まずは inputArgument を処理
				ItemIteratorExpr [] cfiStepExprs = new ItemIteratorExpr [arity]; // cfiStepExprs[X] は X 番目の引数の式
				// Arguments are matched to inputs by position and evaluated in the caller's
				// context before the override is installed, so they see the caller's variables.
				for (int X = 0; X < arity; X++) {
					cfiStepExprs[X] = args[X].makeItemIteratorExpr();
					ItemIterator itx = cfiStepExprs[X].eval(contextItem, env);
					Variant vv = new ItemIteratorVariant(itx).makePermanent();
					QName varName = inputList.get(X).getName();
					overrideVarSet.setNonVariableSetValue(varName.getNamespaceURI(), varName.getLocalName(), vv);
				}
				
				// step を処理
				VariableMap oldSet = fec.getCurrentOverrideVariableSet();
				// Paired with the finally block, which reinstalls oldSet whether evaluation
				// returns or throws.
				fec.overrideVariableSet(overrideVarSet);
				try {
					ItemIteratorExpr [] stepExprs = info.cfiStepExprs; // initialize() で解析した step の式
					// Steps and output are evaluated with the target instance root as context
					// node, not the caller's context item.
					Node currNode = fec.getStdInputInstance().getTargetInstanceRoot();
					FLCFIStepList stepList = flCFI.getStepList();
					int len = stepList.size();
					// Order matters: each step's value is added to overrideVarSet, the map
					// installed above, before the next step runs, so later steps and the output
					// can refer to it by name.
					for (int i = 0; i < len; i++) {
						FLCFIStep stepNode = stepList.get(i);
						ItemIterator itx = null;
						try {
							// この <step> の値を計算して変数に代入
							itx = FLResourceBase.evalExprMain(flCFI, stepExprs[i], currNode, fec);
						} catch (XPathException xe) {
							// Always throws, so itx is never null when the binding below runs.
							errorInStepXPath(stepNode, xe);
						}
						Variant vv = new ItemIteratorVariant(itx).makePermanent();
						QName varName = stepNode.getName();
						overrideVarSet.setNonVariableSetValue(varName.getNamespaceURI(), varName.getLocalName(), vv);
					}

					// output の式を評価
					ItemIteratorExpr outputValueExpr = info.cfiOutputExpr;
					ItemIterator itx = null;
					try {
						itx = FLResourceBase.evalExprMain(flCFI, outputValueExpr, currNode, fec);
					} catch (XPathException xe) {
						// initialize rejects any output count other than one, so index 0 exists;
						// its expression text is used only for the message.
						FLCFIOutputList outputList = flCFI.getOutputList();
						FLCFIOutput output = outputList.get(0);
						String oxp = output.getExpression();
						errorInOutpuPathtXPath(oxp, xe);
					}
					Variant vv = new ItemIteratorVariant(itx).makePermanent();
					
					// 結果が出力のシーケンス型に合うか検査
					try {
						// Drains one iterator from vv to check the type; the value is converted
						// again below to get a second iterator to return.
						_matches(outputSequenceType, vv.convertToItemIterator(), env);
					} catch (XPathException xe) {
						errorMismatchSequenceType(xe);
					}
 					return vv.convertToItemIterator();
				} finally {
					fec.overrideVariableSet(oldSet);
				}
			}
		};
	}
	
	private void errorInOutpuPathtXPath(String xpath, XPathException xe) throws CustomFunctionExprException {
        String errMsg = FormulaUtils.makeXPathErrorInfo(flCFI, xpath, null, xe, fec).errorMessageWithoutErrorName;
		// m_name is the function's name from FunctionBase; the formatted XPath error text becomes
		// message argument {0}.
		throw new CustomFunctionExprException(CustomFunctionExprException.INVALID_CFI_OUTPUT_XPATH, m_name.getNamespace(), m_name.getLocalPart(), new Object[] {errMsg}, xe.getQNameValue(), xe);
	}
	
	private void errorInStepXPath(FLCFIStep stepNode, XPathException xe) throws CustomFunctionExprException {
		String xpath = stepNode.getExpression();
        String errMsg = FormulaUtils.makeXPathErrorInfo(flCFI, xpath, null, xe, fec).errorMessageWithoutErrorName;
		throw new CustomFunctionExprException(CustomFunctionExprException.INVALID_CFI_STEP_XPATH, m_name.getNamespace(), m_name.getLocalPart(), new Object[] {errMsg}, xe.getQNameValue(), xe);
	}
	
	private void errorMismatchSequenceType(XPathException xe) throws CustomFunctionExprException {
		// Passes no message arguments, so the mismatchSequenceType pattern is used unformatted.
		throw new CustomFunctionExprException(CustomFunctionExprException.MISMATCH_SEQUENCE_TYPE, m_name.getNamespace(), m_name.getLocalPart(), null, xe.getQNameValue(), xe);
	}
	
	
	// CheckedItemIterator を最後まで読み進めてシーケンス型を検証する
	private static void _matches(SequenceType st, ItemIterator itx, ExprContext env) throws XPathException {
		// next is called until null so every item is read; any XPathException the checker raises
		// meanwhile propagates to the caller, which reports it as a sequence type mismatch.
		CheckedItemIterator chItx = new CheckedItemIterator(itx, st, env, true);
		while (chItx.next() != null) {}
	}
	
	public static class CustomFunctionImplementationInfo {
		// initialize() の解析結果を保存するためのクラス

		protected ItemIteratorExpr [] cfiStepExprs; // cfiStepExprs[i] は i 番目の step の式
		protected ItemIteratorExpr cfiOutputExpr;
		/**
		 * Variables referenced by steps or output that are neither inputs nor earlier steps.
		 */
		protected QName [] refGlobalParamNames;
		
		public QName[] getRefGlobalParamNames() {
			return refGlobalParamNames;
		}
		
		public ItemIteratorExpr [] getStepExprs() {
			return cfiStepExprs;
		}
		
		public ItemIteratorExpr getOutputExpr() {
			return cfiOutputExpr;
		}
	}

	
	
	/**
	 * Names are classified in document order: each step's references are tested against the inputs
	 * and earlier steps before the step's own name is added. E.g. inputs {a}, step b = $a + $c and
	 * output $b give refGlobalParamNames {c}; a step reading itself or a later step counts as
	 * global.
	 */
	public static void initialize(FLCustomFunctionImplementation flCFIRes, ParsedResourceInfo info, FormulaStaticContext fsc) throws FormulaLinkEvaluateException {
		// CFI 内で定義されていない、参照された変数の QName
		HashSet refGlobalVarNames = new HashSet();

		// この CFI 内で定義された変数 (入力引数と step) の QName
		HashSet refLocalVarNames = new HashSet();
		
		FLCFIInputList inputList = flCFIRes.getInputList();
		int len = inputList.size();
		for (int i = 0; i < len; i++) {
			QName qn = inputList.get(i).getName();
			refLocalVarNames.add(qn);
		}
		FLCFIStepList stepList = flCFIRes.getStepList();
		ItemIteratorExpr [] stepExprs = new ItemIteratorExpr[stepList.size()]; // i 番目の step の式
		for (int i = 0; i < stepList.size(); i++) {
			FLCFIStep step = stepList.get(i);
			QName varName = step.getName(); // ここが step の var の qname
			if (varName == null) {
				// Each step needs a QName to bind its value under; a missing one is reported as
				// the CFI_NoStepQName schema error.
				throw FormulaUtils.createSchemaErrorMessageWithNoArg(flCFIRes, "CFI_NoStepQName");
			}
			String expression = step.getExpression();
			try {
				stepExprs[i] = FLResourceBase.parseExpr(flCFIRes, expression, fsc);
			} catch(XPathParseException pe) {
				throw FormulaUtils.createXPathErrorInFLResource(pe, flCFIRes, expression, null, null);
			}
			// The sinker holds the variable QNames gathered from the latest parse; clearing it
			// keeps them from carrying over into the next expression's list.
			ExprQNameSinker sinker = fsc.getExprQNameSinker(flCFIRes);
			QName [] vars = null;
			if (sinker != null) {
				vars = sinker.getGlobalVariableQNames();
				sinker.clear();
			}
			if (vars != null) {
				for (int j = 0, n = vars.length; j < n; j++) {
					if (! refLocalVarNames.contains(vars[j])) {
						refGlobalVarNames.add(vars[j]);
					}
				}
			}
			refLocalVarNames.add(varName);
		}
		FLCFIOutputList outputList = flCFIRes.getOutputList();
		// Zero outputs and several outputs both raise CFI_NoOutput.
		if (outputList.size() != 1) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(flCFIRes, "CFI_NoOutput");
		}
		FLCFIOutput output = outputList.get(0); // <output> は１個だけ
		
		ItemIteratorExpr outputExpr = null;
		String expression = output.getExpression();
		try {
			outputExpr = FLResourceBase.parseExpr(flCFIRes, expression, fsc);
		} catch(XPathParseException pe) {
			throw FormulaUtils.createXPathErrorInFLResource(pe, flCFIRes, expression, null, null);
		}
		ExprQNameSinker sinker = fsc.getExprQNameSinker(flCFIRes);
		QName [] vars = null;
		if (sinker != null) {
			vars = sinker.getGlobalVariableQNames();
			sinker.clear();
		}
		if (vars != null) {
			for (int j = 0, n = vars.length; j < n; j++) {
				if (! refLocalVarNames.contains(vars[j])) {
					refGlobalVarNames.add(vars[j]);
				}
			}
		}
		
		CustomFunctionImplementationInfo cfiInfo = new CustomFunctionImplementationInfo();
		cfiInfo.cfiOutputExpr = outputExpr;
		cfiInfo.cfiStepExprs = stepExprs;
		// Built from a HashSet, so each name appears once and the array order is unspecified.
		cfiInfo.refGlobalParamNames = (QName [])refGlobalVarNames.toArray(new QName [0]);
		// Replaces any earlier infos; makeCallExpr reads this single element as infos[0].
		info.infos = new Object [] { cfiInfo };
	}

}
