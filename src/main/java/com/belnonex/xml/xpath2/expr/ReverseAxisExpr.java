package com.belnonex.xml.xpath2.expr;

/**
 * An <code>Expr</code> abstract class for step expressions using a reverse axis.
 *
 */
abstract class ReverseAxisExpr extends AxisExpr {

    /**
     * Steps on a reverse axis produce nodes in reverse order, and reversing them once more
     * restores forward order.
     */
    ConvertibleItemIteratorExpr makeDocumentOrderExpr(ConvertibleItemIteratorExpr inner) {
        return new ReverseExpr(inner);
    }
}
