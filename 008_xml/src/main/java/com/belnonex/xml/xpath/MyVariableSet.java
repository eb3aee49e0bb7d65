/*
 * Implements VariableSet so that no variable name is ever bound: contains always answers false and
 * eval does nothing.
 */
package com.belnonex.xml.xpath;

import com.belnonex.xml.xslt.expr.ExprContext;
import com.belnonex.xml.xslt.expr.VariableSet;
import com.belnonex.xml.xslt.om.Name;
import com.belnonex.xml.xslt.om.Node;
import com.belnonex.xml.xslt.om.XSLException;

class MyVariableSet implements VariableSet {

  // ****************************************************************
  //			Implement VariableSet interface
  // ****************************************************************

  public boolean contains(Name qname) {
    return false;
  }

  void eval(Node node, ExprContext ctx) throws XSLException {
  }

}
