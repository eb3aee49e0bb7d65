/*
 * Edits one-dimensional tables. The Add Line action appends an empty sequence to the table model
 * and a matching child node to the tree. New tables are created with their namespace provider,
 * label and component id already set.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table1DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class Table1DEditor extends ComponentEditorBase
{
  private DefaultMenuItemInfo addLine =
      new DefaultMenuItemInfo("010.rendering.table1d.addline");
      
  public Table1DEditor(final RenderingComponentEditorManager manager)
  {
    super(manager);
    
    addLine.setMenuString("Add Line");
    addLine.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) { addLine(); }
    });
    
    addMenu(addLine);
  }
  
  private void addLine()
  {
    Table1DImpl table1d = (Table1DImpl)getCurrentObject();
    
    // The line starts empty; axes and a cell pattern are added afterwards through SequenceEditor's
    // actions.
    SequenceImpl sequence = new SequenceImpl();
    table1d.addLine(sequence);
    DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createSequenceTreeNode(sequence);
    // Only the new node is appended, so the existing child nodes keep their places.
    addTreeNode(getTreeNode(), newNode);
  }

  public Object createNewObject()
  {
    Table1DImpl table1d = new Table1DImpl();
    table1d.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    // Label and component id reuse one hash code, e.g. 42 gives table1d_42 and id42.
    table1d.setResourceLabel("table1d_" + table1d.hashCode());
    table1d.setUserAttrs(new UserAttrsImpl(null, "componentId", "id" + table1d.hashCode()));
    
    return table1d;
  }
  
}
