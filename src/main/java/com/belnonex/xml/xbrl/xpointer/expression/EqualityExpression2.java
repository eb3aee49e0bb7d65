package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xpointer.location.Location;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;

/**
 * Class represents the Function "=" (under XPointer).
 * 
 */
class EqualityExpression2 extends BinaryExpression {

	/**
	 * The left operand for the binary expression.
	 */
	private Expression leftOperand = null;

	/**
	 * The right operand for the binary expression.
	 */
	private Expression rightOperand = null;

	/**
	 * The default constructor. Cannot use this by inhibited.
	 */
	private EqualityExpression2() {
	}

	/**
	 * The constructor.
	 * 
	 * @param leftOperand The left operand for the binary expression.
	 * @param rightOperand The right operand for the binary expression.
	 */
	EqualityExpression2(Expression leftOperand, Expression rightOperand) {
		super();
		this.leftOperand = leftOperand;
		this.rightOperand = rightOperand;
	}

	/**
	 * (Overrides the method in BinaryExpression)
	 * 
	 * Returns the type of result.
	 * 
	 * @return The type of result.
	 */
	public short getResultType() {

		return 4;
	}

	/**
	 * (Overrides the method in Expression)
	 * 
	 * Evaluates the expression.
	 * 
	 * @param context The context in which the expression is evaluated.
	 * @return The result of the evaluation.
	 * @throws XPointerException When an error occurs in the process.
	 */
	public EvalContext evaluate(EvalContext context) throws XPointerException {
		final EvalContext temp1 = this.leftOperand.evaluate(context);
		final EvalContext temp2 = this.rightOperand.evaluate(context);
		// The left operand's context carries the boolean result.
		temp1.setBooleanResult(this.compareValues(temp1, temp2));
		return temp1;
	}

	/**
	 * Compares two values.
	 * 
	 * @param left The left operand of the binary expression.
	 * @param right The right operand of the binary expression.
	 * @return True if the two values are equals.
	 * @throws XPointerException When an error occurs in the process.
	 */
	private final boolean compareValues(EvalContext left, EvalContext right) throws XPointerException {
		final short leftType = left.getResultType();
		final short rightType = right.getResultType();
		// Dispatch is on the left type, then the right. Mixed pairs are routed so the set-side
		// context is always the first helper argument.
		switch (leftType) {
		case 1:
			switch (rightType) {
			case 1: {
				final int leftSize = left.getSize();
				final int rightSize = right.getSize();
				// Two sets are equal if any pair of string values match. An empty set on either
				// side always gives false.
				for (int i = 0; i < leftSize; ++i) {
					final String leftStr = left.getLocation(i).getStringValue();
					for (int j = 0; j < rightSize; ++j) {
						if (leftStr.equals(right.getLocation(j).getStringValue())) {
							return true;
						}
					}
				}
				return false;
			}
			case 4:
				// A set compared with a boolean is compared by boolean value.
				return left.getResultAsBoolean() == right.getResultAsBoolean();
			case 3:
				return this.compareWithNumber(left, right);
			case 2:
				return this.compareWithString(left, right);
			default:
				break;
			}
			break;
		case 4:
			switch (rightType) {
			case 1:
			case 3:
			case 2:
			case 4:
				return left.getResultAsBoolean() == right.getResultAsBoolean();
			default:
				break;
			}
			break;
		case 3:
			switch (rightType) {
			case 1:
				// Arguments are swapped so the set's context comes first.
				return this.compareWithNumber(right, left);
			case 4:
				return left.getResultAsBoolean() == right.getResultAsBoolean();
			case 3:
			case 2:
				// A number compared with a string is compared numerically.
				return left.getResultAsNumber() == right.getResultAsNumber();
			default:
				break;
			}
			break;
		case 2:
			switch (rightType) {
			case 1:
				return this.compareWithString(right, left);
			case 4:
				return left.getResultAsBoolean() == right.getResultAsBoolean();
			case 3:
				return left.getResultAsNumber() == right.getResultAsNumber();
			case 2:
				// Two strings are compared exactly, case-sensitive.
				return left.getResultAsString().equals(right.getResultAsString());
			default:
				break;
			}
			break;
		}
		// Any type pair not handled above is rejected.
		throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8204);
	}

	/**
	 * Compares the numeric value of the expression with the specified number.
	 * 
	 * @param leftContext The context of the expression with the result
	 *                    being a node set.
	 * @param rightContext The context of the expression with the number
	 *                     to compare with.
	 * @return True if the specified numeric value of the expression and the specified number match.
	 */
	private final boolean compareWithNumber(EvalContext leftContext, EvalContext rightContext) {
		int size = leftContext.getSize();
		double number = rightContext.getResultAsNumber();
		for (int i=0; i < size; i++) {
			// Each location's string value is converted with toNumber. NaN never equals anything,
			// so unconvertible values never match. The search stops at the first match.
			if (NumberFunction.toNumber(leftContext.getLocation(i)) == number) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares the string value of the expression with the specified string.
	 * 
	 * @param leftContext The context of the left expression with the result
	 *                    being a node set.
	 * @param rightContext The context of the rigth expression with the result
	 *                     being a string.
	 * @return True if the specified string value of the expression and the
	 *         specified string match.
	 */
	private final boolean compareWithString(EvalContext leftContext, EvalContext rightContext) {
		int size = leftContext.getSize();
		String str = rightContext.getResultAsString();
		for (int i=0; i < size; i++) {
			final Location l = leftContext.getLocation(i);
			// Exact string equality is used; the search stops at the first match.
			if (l.getStringValue().equals(str)) {
				return true;
			}
		}
		return false;
	}

}
