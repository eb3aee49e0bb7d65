/*
 * Base class whose default optimize returns the right-hand expression unchanged.
 */
package com.belnonex.xml.xpath2.expr;

abstract class OptimizableItemIteratorExpr extends ConvertibleItemIteratorExpr
{
  ConvertibleItemIteratorExpr optimize(ConvertibleItemIteratorExpr rightExpr)
  {
    return rightExpr;
  }
}
