package com.belnonex.xml.xpath2.expr;

/**
 * Abstract superclass for reverse axes.  This manages the optimization issues.
 */

abstract class ReverseAxisWrapper extends BaseStepExpr {

  /**
   * Reverse axes are unwrapped by wrapping the expression in ReverseExpr.
   */
  ConvertibleItemIteratorExpr unwrap(ConvertibleItemIteratorExpr expr) {
    return new ReverseExpr(expr);
  }
}
