/*
 * Tree column for reference-link rows whose tree cell is never editable, whatever the inherited
 * isCellEditable answers.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

public final class ReferenceLinkTreeNodeColumn extends TreeNodeColumn {

  private LinkModifier modifier;

  public ReferenceLinkTreeNodeColumn(final LinkOperator linkOperator, final LinkModifier modifier, final String columnTitle) {
    super(linkOperator, columnTitle);
    this.modifier = modifier;
  }

  @Override
  public boolean isTreeCellEditable(Object node) {
    return false;
  }

}
