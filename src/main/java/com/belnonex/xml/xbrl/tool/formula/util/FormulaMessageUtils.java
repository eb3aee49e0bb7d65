/*
 * Turns XPath 2 formula expressions into readable text by parsing them with XPath2Parser into a
 * tree of ExpressionComponents and walking that tree recursively. getLabelExpression changes the
 * output text of each variable node to a label, a concept name, a description of a general
 * variable's select expression, or the bare name. createDocumentation then renders the labelled
 * tree into localized sentences from resource-bundle templates, and folds chains of three or more
 * additions into a single sum phrase. replaceVariableName uses the same tree to rename variables
 * by their parsed name instead of by text matching. Parse and labelling failures lead to null or
 * false instead of an exception.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaEditorView;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaLinkModel;
import com.belnonex.xml.xbrl.tool.formula.res.FormulaEditorResourceKeys;
import com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ExpressionComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.OperatorComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ParenthesesComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ParseException;
import com.belnonex.xml.xbrl.tool.formula.util.expr.VariableComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.XPath2Parser;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLGeneralVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;
import com.belnonex.xml.xbrl.variable.model.FLVariableSetLinkModel;

import java.io.StringReader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FormulaMessageUtils {

	/**
	 * Only checks that the variable set's expression parses; no message is built.
	 */
	public static boolean canGenerateMessage(FLVariableSet varSet) {
		return canGenerateMessage(FormulaResourceUtils.getExpression(varSet));
	}

	public static boolean canGenerateMessage(String expression) {
		if (expression == null) {return false;}
		
		XPath2Parser parser = new XPath2Parser(new StringReader(expression));
		try {
			// Any Throwable, not just a parse error, counts as unparsable.
			parser.parse();
		} catch (Throwable t) {
			return false;
		}
		return true;
	}
	
	/**
	 * Wraps each resolved and ordered variable arc of the set in an EditingVariable, then renders
	 * the expression like the array overload.
	 */
	public static String createDocumentation(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView,
			FLVariableSet varSet,
			String expression, String locale) {
		GNLLinkModelList variableRefList = 
				varSet.getVariableLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, null);
		EditingVariable[] variables = new EditingVariable[variableRefList.size()];
		
		for (int i = 0, n = variableRefList.size(); i < n ; i++) {
			FLVariableSetLinkModel link = (FLVariableSetLinkModel)variableRefList.get(i);
			variables[i] = new EditingVariable(link);
		}
		return createDocumentation(linkModel, formulaEditorView, 
				variables, expression, locale);
	}

	/**
	 * Variables are keyed by their toString value, which is looked up with the names the parser
	 * reports. A later duplicate key replaces an earlier one. A null array gives an empty map, so
	 * every variable falls back to its bare name.
	 */
	public static String createDocumentation(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView,
			EditingVariable[] variables, 
			String expression, String locale) {
		Map variableMap = new HashMap();
		if (variables != null) {
			for (int i = 0; i < variables.length; i++) {
				EditingVariable variable = variables[i];
				variableMap.put(variable.toString(), variable);
			}
		}
		return createDocumentation(linkModel, formulaEditorView, 
				variableMap, expression, locale);
	}

	private static String createDocumentation(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView,
			Map variableMap, 
			String expression, String locale) {
		// Labels are looked up with the caller's locale before it is narrowed. Only the sentence
		// templates below are forced to ja or en.
		ExpressionComponent expr = getLabelExpression(linkModel, 
				formulaEditorView, variableMap, expression, locale, null, null);
		// This is null when the expression is null, fails to parse, or fails while being labelled.
		if (expr == null) {return null;}
		
		if (! "ja".equals(locale)
				&& ! "en".equals(locale)) {
			locale = "en";
		}
		return createDocumentation(linkModel, formulaEditorView,
				variableMap, expr, locale, true);
	}
		

	/**
	 * Renders one node. canSum says whether a plus or minus node may try the sum form. The result
	 * is null for a subtree that can't be described, such as nested comparisons or an unhandled
	 * node type.
	 */
	private static String createDocumentation(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView,	
			Map variableMap, ExpressionComponent expr, 
			String locale, boolean canSum) {
		switch (expr.getType()) {
		case ExpressionComponent.TYPE_VALUE:
		case ExpressionComponent.TYPE_VARIABLE: // 変数
			return expr.getExpressionString();
		case ExpressionComponent.TYPE_OPERATOR: // 演算子
			OperatorComponent oc = (OperatorComponent)expr;
			// For $a + $b + $c the top node flattens into three terms and becomes one sum phrase.
			// For $a + $b there are only two terms, so sumText is null and the plain plus template
			// is used, with canSum turned off for both operands.
			if (oc.isPlusOrMinusOperator() && canSum) {
				String sumText = createSumDocumentation(linkModel, formulaEditorView, 
										variableMap, expr, locale);
				if (sumText != null) {return sumText;}
				// 合計形式にできない場合は部分式でも合計形式を使わない
				canSum = false;
			}
			boolean subCanSum = canSum;
			ExpressionComponent ope1 = oc.getLeftOperand();
			ExpressionComponent ope2 = oc.getRightOperand();
			String leftText = createDocumentation(linkModel, formulaEditorView, 
												variableMap, ope1, locale, subCanSum);
			String rightText = createDocumentation(linkModel, formulaEditorView, 
												variableMap, ope2, locale, subCanSum);
			// The parentheses case returns the inner text without brackets, so a bracketed operand
			// of a non-comparison operator is wrapped again here; comparisons leave it bare.
			if (! oc.isCompareOperator()) {
				if (ope1.getType() == ExpressionComponent.TYPE_PARENTHESES) {
					leftText = getMessageResource("formulaEditor.exprParentheses", locale, new String[]{leftText});
				}
				if (ope2.getType() == ExpressionComponent.TYPE_PARENTHESES) {
					rightText = getMessageResource("formulaEditor.exprParentheses", locale, new String[]{rightText});
				}
			}
			// Under plus or minus, a multiply or divide operand is wrapped as well, so in $a * $b
			// + $c the product reads as one grouped term.
			if (oc.isPlusOrMinusOperator()) {
				if (ope1.getType() == ExpressionComponent.TYPE_OPERATOR) {
					OperatorComponent oco = (OperatorComponent)ope1;
					if (oco.isMultiplyOrDivideOperator()) {
						leftText = getMessageResource("formulaEditor.exprParentheses", locale, new String[]{leftText});
					}
				}
				if (ope2.getType() == ExpressionComponent.TYPE_OPERATOR) {
					OperatorComponent oco = (OperatorComponent)ope2;
					if (oco.isMultiplyOrDivideOperator()) {
						rightText = getMessageResource("formulaEditor.exprParentheses", locale, new String[]{rightText});
					}
				}
			}
			// 比較演算子が入れ子になっている場合はメッセージを生成しない
			if (oc.isCompareOperator()) {
				if (ope1.getType() == ExpressionComponent.TYPE_OPERATOR) {
					OperatorComponent oco = (OperatorComponent)ope1;
					if (oco.isCompareOperator()) {
						return null;
					}
				}
				if (ope2.getType() == ExpressionComponent.TYPE_OPERATOR) {
					OperatorComponent oco = (OperatorComponent)ope2;
					if (oco.isCompareOperator()) {
						return null;
					}
				}
			}
			String[] params = new String[]{leftText, rightText};
			return getMessageResource(getOperatorKeyString(oc.getOperatorType()), locale, params);
		// A bracketed group starts again with canSum true, so a sum inside brackets can still use
		// the sum form even when the enclosing chain could not.
		case ExpressionComponent.TYPE_PARENTHESES: // 括弧
			return createDocumentation(linkModel, formulaEditorView, variableMap, 
					((ParenthesesComponent)expr).getExpression(), locale, true);
		default:
			return null;
		}
	}

	// 3項以上の加算を合計として表すメッセージを生成する
	private static String createSumDocumentation(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView,	
			Map variableMap, ExpressionComponent expr, 
			String locale) {
		// Terms are collected left to right; if any non-addition operator appears, the partly
		// filled list is dropped and null is returned.
		List components = new ArrayList();
		if (getSumComponents(linkModel, formulaEditorView, 
					variableMap, expr, components)) {
			if (components.size() >= 3) {
				StringBuffer buf = new StringBuffer();
				int n = components.size();
				int i = 0;
				for (Iterator it = components.iterator(); it.hasNext(); i++) {
					ExpressionComponent c = (ExpressionComponent)it.next();
					buf.append(createDocumentation(linkModel, formulaEditorView, 
							variableMap, c, locale, false));
					// With n = 4 terms, indexes 0 and 1 get the plain delimiter, index 2 (n - 2)
					// gets the delimiter followed by the last-term delimiter, and index 3 gets
					// nothing. Each term is rendered with canSum false.
					if (i < n - 2) {
						buf.append(getMessageResource("formulaEditor.exprSumDelimiter", locale, null));
					} else if (i == n - 2) {
						buf.append(getMessageResource("formulaEditor.exprSumDelimiter", locale, null));
						buf.append(getMessageResource("formulaEditor.exprSumLastDelimiter", locale, null));						
					}
				}
				return getMessageResource("formulaEditor.exprSum", locale, 
						new String[]{buf.toString()});
			}
		}
		return null;
	}

	/**
	 * Flattens nested additions (operator type 1) into components and looks through brackets on
	 * the way. $a + ($b + $c) gives [$a, $b, $c], while $a + $b * $c returns false at the product.
	 */
	private static boolean getSumComponents(FormulaLinkModel linkModel, 
			FormulaEditorView formulaEditorView, Map variableMap, 
			ExpressionComponent expr, Collection components) {
		if (expr.getType() == ExpressionComponent.TYPE_OPERATOR) {
			OperatorComponent oc = (OperatorComponent)expr;
			// 加算のみを合計の対象とする
			if (oc.getOperatorType() == 1) {
				if (! getSumComponents(linkModel, formulaEditorView,
						variableMap, oc.getLeftOperand(), components)) {
					return false;
				}
				if (! getSumComponents(linkModel, formulaEditorView,
						variableMap, oc.getRightOperand(), components)) {
					return false;
				}
				return true;
			} else {
				return false;
			}
		} else if (expr.getType() == ExpressionComponent.TYPE_PARENTHESES) {
			return getSumComponents(linkModel, formulaEditorView, 
					variableMap, ((ParenthesesComponent)expr).getExpression(), components);
		} else {
			components.add(expr);
			return true;
		}
	}

	/**
	 * Returns null for null or blank input, or if parsing or renaming throws. Otherwise the whole
	 * expression text is regenerated from the tree, with matching variables written as the new
	 * name prefixed by a dollar sign.
	 */
	public static String replaceVariableName(String expression, String oldName, String newName) {
		if (expression == null || expression.trim().length() == 0) {return null;}
		
		XPath2Parser parser = new XPath2Parser(new StringReader(expression));
		ExpressionComponent expr;
		try {
			expr = parser.parse();
			replaceVariableName(expr, oldName, newName);
		} catch (Throwable t) {
			return null;
		}
		return expr.getExpressionString();
	}
	
	/**
	 * Walks the tree depth first and compares oldName with each variable node's parsed name; value
	 * nodes and unhandled node types are left as they are.
	 */
	private static void replaceVariableName(ExpressionComponent expr, String oldName, String newName) {
		switch (expr.getType()) {
		case ExpressionComponent.TYPE_VALUE:
			return;
		case ExpressionComponent.TYPE_VARIABLE: // 変数
			VariableComponent vc = (VariableComponent)expr;
			if (oldName.equals(vc.getVariableName())) {
				vc.setReplaceString("$" + newName);
			}
			return;
		case ExpressionComponent.TYPE_OPERATOR: // 演算子
			OperatorComponent oc = (OperatorComponent)expr;
			replaceVariableName(oc.getLeftOperand(), oldName, newName);
			replaceVariableName(oc.getRightOperand(), oldName, newName);
			return;
		case ExpressionComponent.TYPE_PARENTHESES: // 括弧
			replaceVariableName(((ParenthesesComponent)expr).getExpression(), oldName, newName);
			return;
		}
	}
	
	/**
	 * MessageFormat is applied only when parameters are given, so templates without parameters are
	 * returned as stored, without MessageFormat's quote handling.
	 */
	private static String getMessageResource(String key, String locale, Object[] params) {
		String s = FormulaEditorResourceKeys.getBundle(locale).getString(key);
		if (params != null && params.length > 0) {
			s = MessageFormat.format(s, params);
		}
		return s;
	}

	/**
	 * Maps the parser's operator codes 1 to 12 to template keys; code 1, addition, is the only one
	 * getSumComponents folds into a sum. Any other code gives null.
	 */
	private static String getOperatorKeyString(int operatorType) {	
			String resourceKey = null;
			switch (operatorType) {
			case 1:
				resourceKey = "formulaEditor.exprPlus"; break;
			case 2:
				resourceKey = "formulaEditor.exprMinus"; break;
			case 3:
				resourceKey = "formulaEditor.exprMultiply"; break;
			case 4:
				resourceKey = "formulaEditor.exprDivide"; break;
			case 5:
				resourceKey = "formulaEditor.exprEqual"; break;
			case 6:
				resourceKey = "formulaEditor.exprNotEqual"; break;
			case 7:
				resourceKey = "formulaEditor.exprGreaterThan"; break;
			case 8:
				resourceKey = "formulaEditor.exprGreaterEqual"; break;
			case 9:
				resourceKey = "formulaEditor.exprLesserThan"; break;
			case 10:
				resourceKey = "formulaEditor.exprLesserEqual"; break;
			case 11:
				resourceKey = "formulaEditor.exprOr"; break;
			case 12:
				resourceKey = "formulaEditor.exprAnd"; break;
			}
			return resourceKey;
	}
	
	/**
	 * Parses the expression and changes the output text of each variable node in place. It returns
	 * the modified tree, or null on null input or on any failure while parsing or labelling.
	 */
	public static ExpressionComponent getLabelExpression(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView, 
			Map variableMap, String expression, String locale,
			String replaceStringStart, String replaceStringEnd) {
		if (expression == null) {return null;}
		
		XPath2Parser parser = new XPath2Parser(new StringReader(expression));
		try {
			ExpressionComponent expr = parser.parse();
			setLabelToVariable(linkModel, formulaEditorView, variableMap, 
					expr, locale, replaceStringStart, replaceStringEnd);
			return expr;
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Gives the same labelled tree as getLabelExpression, turned back into expression text, or
	 * null when that method returns null.
	 */
	public static String getLabelExpressionString(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView, 
			Map variableMap, String expression, String locale) {
		ExpressionComponent expr = getLabelExpression(linkModel, formulaEditorView, 
				variableMap, expression, locale, 
				"[", "]");
		if (expr == null) {return null;}
		
		return expr.getExpressionString();
	}

	/**
	 * Text is chosen for a variable in this order: its label in the first label role of the
	 * resource editor view for the locale; for a fact variable, its target concept text; for a
	 * general variable, a description of its select expression; otherwise its bare name. Names
	 * missing from variableMap keep the bare name.
	 */
	private static void setLabelToVariable(FormulaLinkModel linkModel,
			FormulaEditorView formulaEditorView,
			Map variableMap, ExpressionComponent expr, String locale,
			String replaceStringStart, String replaceStringEnd) throws ParseException {
		switch (expr.getType()) {
		case ExpressionComponent.TYPE_VALUE:
			return;
		case ExpressionComponent.TYPE_VARIABLE: // 変数
			VariableComponent vc = (VariableComponent)expr;
			String name = vc.getVariableName();
			EditingVariable var = (EditingVariable)variableMap.get(name);
			if (var == null) {
				vc.setReplaceString(name);
				return;
			}
			FLResource res = (FLResource)var.getLinkModel().getDestinationLinkObject();
			EditorView resourceView = formulaEditorView.getFormulaResourceEditorView();
			if (resourceView != null && resourceView.getLabelRoleList().size() > 0) {
				String targetRole = (String)resourceView.getLabelRoleList().get(0);
				String varLabel = res.getLabel(null, targetRole, locale);
				if (varLabel != null) {
					vc.setReplaceString(varLabel);
					return;
				}
			}
			if (res != null && res instanceof FLFactVariable) {
				FLFactVariable fv = (FLFactVariable)res;
				int qnameViewMode = formulaEditorView.getConceptQNameViewMode();
				// The concept QName view mode is set to 1 only while the concept text is built,
				// then set back, so the editor keeps its own setting afterwards.
				formulaEditorView.setConceptQNameViewMode(1);
				String conceptLabel = 
						FormulaResourceUtils.getTargetConceptString(fv, 
								linkModel.getInputTaxonomySet().getTaxonomySet(),
								formulaEditorView, formulaEditorView.getInputTaxonomyEditorView());
				formulaEditorView.setConceptQNameViewMode(qnameViewMode);
				if (conceptLabel != null) {
					vc.setReplaceString(conceptLabel);
				} else {
					vc.setReplaceString(name);
				}
			} else if (res instanceof FLGeneralVariable) {
				// The bare name is set first so that it stays if the select expression can't be
				// described.
				vc.setReplaceString(name);
				FLGeneralVariable gv = (FLGeneralVariable)res;
				String generalVariableExpr = gv.getSelect();
				if (generalVariableExpr != null && canGenerateMessage(generalVariableExpr)) {
					// Each nested level drops the variable being expanded from a copy of the map.
					// A reference to itself, or a cycle such as a referring to b and b referring
					// to a, therefore ends at a bare name instead of recursing again, and the
					// caller's map is left unchanged.
					Map copiedVariableMap = new HashMap(variableMap);
					copiedVariableMap.remove(name);
					String message = createDocumentation(linkModel, formulaEditorView, 
							copiedVariableMap, generalVariableExpr, locale);
					if (message != null) {
						vc.setReplaceString(message);
					}
				}
			} else {
				vc.setReplaceString(name);
			}
			return;
		case ExpressionComponent.TYPE_OPERATOR: // 演算子
			OperatorComponent oc = (OperatorComponent)expr;
			setLabelToVariable(linkModel, formulaEditorView, variableMap, oc.getLeftOperand(),  
					locale, replaceStringStart, replaceStringEnd);
			setLabelToVariable(linkModel, formulaEditorView, variableMap, oc.getRightOperand(), 
					locale, replaceStringStart, replaceStringEnd);
			return;
		case ExpressionComponent.TYPE_PARENTHESES: // 括弧
			setLabelToVariable(linkModel, formulaEditorView, variableMap, 
					((ParenthesesComponent)expr).getExpression(), 
					locale, replaceStringStart, replaceStringEnd);
			return;
		}
	}
}
