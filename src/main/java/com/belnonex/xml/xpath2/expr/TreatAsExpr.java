package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Represents "treat as" operation to XPathExpr2 expression.
///
class TreatAsExpr extends ConvertibleItemIteratorExpr {
	private final ConvertibleItemIteratorExpr expr;
	private final SequenceType sequenceType;

	TreatAsExpr(ConvertibleItemIteratorExpr expr, SequenceType sType) {
		this.expr = expr;
		sequenceType = sType;
	}

	@Override
	public short getExprType() {
		return 46;
	}

	@Override
	public int getCardinality() {
		return 1;
	}  // treat as class has only 1 sub expression.

	@Override
	public Expr getExpr(int index) {
		switch (index) {
		case 0:
			return expr;
		default:
			return null;
		}
	}

	@Override
	public ItemIterator eval(Item inputItem, ExprContext ctx) throws XPathException {
		CloneableItemIterator result = CloneableItemIterator.ensureCloneable(expr.eval(inputItem, ctx));
		// for another processing except type validation,
		// it is necessary to obtain newly created non-destructive iterator
		// by calling CloneableItemIterator#makeClone().
		// The validation including cardinality check will be performed
		// during the _matches(type, ...) procedure.
		try {
			// The check consumes only the clone, so result stays unread and is returned whole when
			// the check passes.
			sequenceType.check(result.makeClone(), ctx);
		}
		catch (XPathExprException e) {
			// A mismatch is reported rather than thrown. If report returns, the expression yields
			// the empty sequence instead of the input.
			if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
				// XPTY0004
				// the given sequence does not match this sequence type.
				// obtain the exception.  but we should only report it now...
				e.report(ctx);
				// and return the empty sequence.
				return NullItemIterator.getInstance();
			}
			else {
				// dynamic error was detected while the evaluation.
				throw e;
			}
		}
		return result;
	}
}
