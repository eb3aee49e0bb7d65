/*
 * Static helpers for an equality-definition resource, whose test expression compares two nodes.
 * staticAnalysis checks the resource's variable and function references. initialize parses the
 * test and stores the parsed expression as the only entry of ParsedResourceInfo.infos. compare
 * binds the two nodes to variables a and b in the aspectTest namespace and evaluates the test to a
 * boolean. compare casts infos[0] after initializeWhereNeeded, so the layout initialize writes
 * must stay in step with it.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.FormulaLinkLoadException;
import com.belnonex.xml.xbrl.formula.evaluate.FLResourceBase;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaStaticContext;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaUtils;
import com.belnonex.xml.xbrl.formula.evaluate.MessageCreator;
import com.belnonex.xml.xbrl.formula.evaluate.ParsedResourceInfo;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMap;
import com.belnonex.xml.xbrl.formula.evaluate.VariableMapImpl;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.variable.model.FLEqualityDefinition;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.ItemIteratorVariant;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.util.HashSet;

public class EVFLEqualityDefinition {

	private static final String ASPECT_TEST_NS = "http://xbrl.org/2008/variable/aspectTest"; 
	private static final String BASE_VAR_LOCALNAME = "a";
	private static final String COMP_VAR_LOCALNAME = "b";
	
	private static final QName baseVarName = new QName(ASPECT_TEST_NS, BASE_VAR_LOCALNAME);
	private static final QName compVarName = new QName(ASPECT_TEST_NS, COMP_VAR_LOCALNAME);
	
	/**
	 * Declares a and b as parameters, so the dependency check counts them as resolved instead of
	 * reporting them.
	 */
	private static final EVVariableResource[] aspectTestVars = new EVVariableResource[]
                       			{new EVFLParameter(null, baseVarName),
							new EVFLParameter(null, compVarName)};

	public EVFLEqualityDefinition() {
		super();
	}


	public static boolean staticAnalysis(FLEqualityDefinition ed, FormulaEvalContext fec)
				throws FormulaLinkLoadException {
		FormulaStaticContext sc = fec.getStaticContext();
		
		try {
			sc.initializeWhereNeeded(ed);
			
			// Collects the dependency names the checks below work on; the same set is passed to
			// each step.
			HashSet usedDependencyVars = new HashSet();
			
			sc.setUsedGlobalVarNameSet(ed, usedDependencyVars);
			
			QName checkVarName = FormulaUtils.getUnresolveDependencyVarName(
					ed, aspectTestVars, usedDependencyVars, null, sc);
			
			// A non-null name means a reference could not be resolved. It becomes error 208, with
			// the name, the locator id, the linkbase system id and the resource as arguments.
			if (null != checkVarName) {
				String msg = MessageCreator.getMessage("unresolvedDependency", 
						new Object[]{checkVarName.toString(), 
									FormulaUtils.getResourceLocLabel(ed)});
				
				throw new FormulaLinkEvaluateException(208,
						new Object[]{msg},
						new Object[]{checkVarName.getNamespaceURI(),
									checkVarName.getLocalName(),
									ed.getDefinitionLocatorId(),
									ed.getOwnerLinkbase().getSystemId(),
									ed});
			}
			
			QName checkFuncName = FormulaUtils.getUnknownFuncName(ed, sc);
			// An unknown function becomes error 204, with the same argument layout.
			if (null != checkFuncName) {
				String msg = MessageCreator.getMessage("noCustomFunctionSignature", 
						new Object[]{checkFuncName.toString(), 
								FormulaUtils.getResourceLocLabel(ed)});
				
				throw new FormulaLinkEvaluateException(204,
						new Object[]{msg},
						new Object[]{checkFuncName.getNamespaceURI(),
									checkFuncName.getLocalName(),
									ed.getDefinitionLocatorId(),
									ed.getOwnerLinkbase().getSystemId(),
									ed});
			}
			
			//	使用する外部パラメータのQNameセットを格納
			FormulaUtils.setGlobalParamNameFromCFI(ed, usedDependencyVars, sc);
			
			return true;
		} catch (FormulaLinkEvaluateException e) {
			// Both errors are wrapped in a load exception and reported rather than thrown, so a
			// failed check shows up as a false result.
			FormulaLinkLoadException fe = new FormulaLinkLoadException(e);
			fec.getErrorReporter().errorLD(fe);
		}
		
		return false;
	}


	public static void initialize(FLEqualityDefinition ed,
											ParsedResourceInfo dst,
							FormulaStaticContext c) throws FormulaLinkEvaluateException {
		String expr = ed.getTest();
		// A missing test is reported as a schema error, not as an XPath error.
		if (expr == null) {
			throw FormulaUtils.createSchemaErrorMessageWithNoArg(ed,
											"CMN_NoTest");
		}
		
		ItemIteratorExpr exp = null;
		
		try {
			exp = FLResourceBase.parseExpr(ed, expr, c);
		} catch (XPathParseException e) {
			throw FormulaUtils.createXPathErrorInFLResource(e, ed, expr,
																	null, null);
		}

		// Overwrites any earlier parse result; compare casts infos[0] back to ItemIteratorExpr.
		dst.infos = new Object[]{exp};
	}
	
	
	public static boolean compare(FLEqualityDefinition ed,
								  Node srcNode, Node compNode, FormulaEvalContext fec)
			throws FormulaLinkEvaluateException {
		fec.getStaticContext().initializeWhereNeeded(ed);
		
		ParsedResourceInfo pri = fec.getStaticContext().getParsedResourceInfo(ed);
		
		ItemIteratorExpr exp = (ItemIteratorExpr)pri.infos[0];
		
		VariableMapImpl vi = new VariableMapImpl();
		Variant baseValue = null;
		
		try {
			baseValue = XPath2Utils.items2Variant(new Item[]{srcNode});
			Variant compValue = XPath2Utils.items2Variant(new Item[]{compNode});
			
			vi.setNonVariableSetValue(ASPECT_TEST_NS, BASE_VAR_LOCALNAME, baseValue);
			vi.setNonVariableSetValue(ASPECT_TEST_NS, COMP_VAR_LOCALNAME, compValue);
		} catch (XPathException e1) {
			// If either node cannot be wrapped as a variant, the nodes count as unequal and no
			// error is raised.
			return false;
		}
		
		// The outer override set is saved before the try, so the finally block can put it back
		// even when evaluation throws.
		VariableMap tempo = fec.getCurrentOverrideVariableSet();

		try {
			// The test is always evaluated against the standard input instance root, whichever
			// instance the two nodes come from.
			Node root = fec.getStdInputInstance().getTargetInstanceRoot();
			fec.overrideVariableSet(vi);
			ItemIterator resultIterator = FLResourceBase.evalExpr(ed, exp, root,
																		fec);
			ItemIteratorVariant boolVar = new ItemIteratorVariant(resultIterator);

			return boolVar.convertToBoolean(fec).booleanValue();
		} catch (XPathException e) {
			// XPath failures during evaluation are rethrown as resource errors, unlike failures in
			// the variant conversion above.
			throw FormulaUtils.createXPathErrorInFLResource(e, ed,
													ed.getTest(), null, fec);
		} finally {
			fec.overrideVariableSet(tempo);
		}
	}
}
