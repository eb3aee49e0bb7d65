/*
 * Declares lookup of extension functions by name and argument count, and their invocation with the
 * current item, an evaluation context and argument expressions.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

public interface ExtensionContext {
  boolean available(String name, int argumentCount);

  Function getFunction(String name, int argumentCount);

  Variant call(String name,
    Item currentItem,
    ExprContext evaluationContext,
    ConvertibleExpr[] args) throws XPathException;
}
