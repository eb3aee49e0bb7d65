/*
 * Lets the user add values to a singleton node and supplies an empty SingletonImpl for new nodes.
 * The shared createValue step updates the singleton, and only a node for the new value is
 * appended, so the rest of the subtree is not rebuilt.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.ValueList;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class SingletonEditor extends RenderingComponentEditorBase
{
  private DefaultMenuItemInfo addValueMenu =
      new DefaultMenuItemInfo("010.rendering.singletn.addvalue");
      
  public SingletonEditor(RenderingComponentEditorManager manager)
  {
    super(manager);
    
    addValueMenu.setMenuString("Add Value");
    addValueMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) { addValue(); }
    });
    
    addMenu(addValueMenu);
  }

  private void addValue()
  {
    // A null result means nothing was added, and the tree is left as it is.
    SingletonImpl newSingleton = createValue((SingletonImpl)getCurrentObject());
    if (newSingleton == null) {
      return;
    }
    
    ValueList newValueList = newSingleton.getValues();
    // The new node is built from the last entry of the returned list, so this depends on the added
    // value sitting at the end.
    DefaultMutableTreeNode newNode =
      RenderingLinkTreeUtils.createValueTreeNode(newValueList.get(newValueList.size()-1));
    addTreeNode(getTreeNode(), newNode);
  }
  
  public Object createNewObject()
  {
    return new SingletonImpl();
  }

}
