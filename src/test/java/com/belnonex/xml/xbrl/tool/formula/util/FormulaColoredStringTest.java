/*
 * Tests the expression parsing behind the formula editor's colored view. XPath2Parser turns an
 * expression into a tree of operator, parentheses, variable and value components.
 * FormulaColoredString colors text part by part, and FormulaMessageUtils renames variables and
 * writes documentation for parsed expressions. Unparsable input makes the parser throw
 * ParseException and makes the message utilities give false or null; the colored string then keeps
 * the text as a single segment.
 */
package com.belnonex.xml.xbrl.tool.formula.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.belnonex.xml.xbrl.tool.formula.util.expr.ExpressionComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.OperatorComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ParenthesesComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.ParseException;
import com.belnonex.xml.xbrl.tool.formula.util.expr.VariableComponent;
import com.belnonex.xml.xbrl.tool.formula.util.expr.XPath2Parser;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;

/**
 * The colored expression view of the formula editor: expressions split into operators, variables
 * and parentheses; an expression that does not parse is reported and shown as it is.
 */
public class FormulaColoredStringTest {

	/**
	 * Parses the whole string in one call and lets ParseException reach the test.
	 */
	private static ExpressionComponent parse(String expression) throws ParseException {
		return new XPath2Parser(new StringReader(expression)).parse();
	}

	@Test
	public void valueAssertionSplitsIntoOperatorsVariablesAndParentheses() throws Exception {
		// The comparison 'ge' binds loosest, so it is the root. '*' is its left operand, the
		// parentheses are the left operand of '*', and the subtraction sits inside them.
		ExpressionComponent expr = parse("($Assets - $Liabilities) * 2 ge $Equity");
		OperatorComponent compare = (OperatorComponent) expr;
		assertTrue(compare.isCompareOperator());
		assertEquals(8, compare.getOperatorType());
		OperatorComponent times = (OperatorComponent) compare.getLeftOperand();
		assertTrue(times.isMultiplyOrDivideOperator());
		ParenthesesComponent paren = (ParenthesesComponent) times.getLeftOperand();
		OperatorComponent minus = (OperatorComponent) paren.getExpression();
		assertEquals(2, minus.getOperatorType());
		assertEquals("Assets", ((VariableComponent) minus.getLeftOperand()).getVariableName());
		assertEquals("Equity", ((VariableComponent) compare.getRightOperand()).getVariableName());
		// function calls and literals stay whole
		OperatorComponent gt = (OperatorComponent) parse("fn:count($a) gt 0");
		// The call fn:count($a) stays one value component, and the string built from the tree
		// gives back the source text unchanged.
		assertEquals(ExpressionComponent.TYPE_VALUE, gt.getLeftOperand().getType());
		assertEquals("fn:count($a) gt 0", gt.getExpressionString());
		// a renamed variable shows its replacement
		OperatorComponent plus = (OperatorComponent) parse("$a + $b");
		((VariableComponent) plus.getLeftOperand()).setReplaceString("$x");
		assertEquals("$x + $b", plus.getExpressionString());
	}

	@Test
	public void signAfterMultiplyOrDivideBelongsToTheRightOperand() throws Exception {
		// Holds for '*' and for 'div' alike: the minus is taken as the sign of the right operand,
		// giving $a times -1 rather than a subtraction.
		String[] expressions = {"$a * -1", "$a div -1"};
		for (int i = 0; i < expressions.length; i++) {
			OperatorComponent op = (OperatorComponent) parse(expressions[i]);
			assertTrue(op.isMultiplyOrDivideOperator());
			assertEquals("a", ((VariableComponent) op.getLeftOperand()).getVariableName());
			assertEquals("-1", op.getRightOperand().getExpressionString());
		}
	}

	@Test
	public void coloredStringColorsEachPart() {
		// The segments follow the text in order: "$a" as a variable, "+" as an operator, then "("
		// as parentheses.
		FormulaColoredString str = new FormulaColoredString();
		str.appendExpression("$a + ($b)");
		assertEquals("$a + ($b)", str.toString());
		List segments = str.getSegments();
		assertEquals(FormulaColoredString.COLOR_VARIABLE_NAME, ((ColoredString.Segment) segments.get(0)).color);
		assertEquals(FormulaColoredString.COLOR_OPERATOR, ((ColoredString.Segment) segments.get(1)).color);
		assertEquals(FormulaColoredString.COLOR_PARENTHESES, ((ColoredString.Segment) segments.get(2)).color);
		// Passing false gives HTML with font color tags; passing true leaves them out.
		assertTrue(str.toHTMLString(false).indexOf("<font color=") >= 0);
		assertFalse(str.toHTMLString(true).indexOf("<font color=") >= 0);
	}

	@Test
	public void messageAndRenameBuildOnTheSameParse() {
		// Only $a is renamed; $b and the literal stay as they were.
		assertEquals("$x + $b = 3", FormulaMessageUtils.replaceVariableName("$a + $b = 3", "a", "x"));
		// English documentation is built from the expression alone; the other arguments are null.
		assertEquals("the sum of a,b, and c must be greater than d", FormulaMessageUtils.createDocumentation(
				null, null, (com.belnonex.xml.xbrl.tool.formula.tree.EditingVariable[]) null, "$a + $b + $c > $d", "en"));
	}

	@Test
	public void unparsableExpressionIsReported() {
		// These lack a right operand, a closing parenthesis, a closing quote or a left operand, or
		// contain a stray parenthesis.
		String[] bad = {"$a >", "($a + 1", "$a = 'open", "> $b", "$a + )"};
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i]);
				fail("parsed: " + bad[i]);
			} catch (ParseException e) {
				assertTrue(e.getMessage().length() > 0);
			}
			assertFalse(FormulaMessageUtils.canGenerateMessage(bad[i]));
			// replaceVariableName gives null rather than the unchanged text when the expression
			// does not parse.
			assertEquals(null, FormulaMessageUtils.replaceVariableName(bad[i], "a", "x"));
		}
		// the colored view still shows the text, in one piece
		FormulaColoredString str = new FormulaColoredString();
		str.appendExpression("$a >");
		assertEquals("$a >", str.toString());
		// A single segment means the parts were not split or colored.
		assertEquals(1, str.getSegments().size());
	}
}
