/*
 * Relates two nodes with isSameAs and maps the answer to the shared TRUE or FALSE constants.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Node;

class NodeIdentityComparator extends NodeRelation {
  AtomicBooleanValue relate(Node leftOperand, Node rightOperand) {
    return leftOperand.isSameAs(rightOperand) ?
      AtomicBooleanValue.TRUE : AtomicBooleanValue.FALSE;
  }
}
