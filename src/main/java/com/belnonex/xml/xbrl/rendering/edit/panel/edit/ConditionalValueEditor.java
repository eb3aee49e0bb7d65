/*
 * Editor for conditional values that adds an "Add When" menu entry to the ValueEditor behaviour.
 * Each click appends a new, empty conditional singleton to the selected value, both in the model
 * and as a child tree node.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalSingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalValueImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class ConditionalValueEditor extends ValueEditor {

  private DefaultMenuItemInfo addWhenMenu = new DefaultMenuItemInfo("100.rendering.conditionalvalue.addwhen");
  
  public ConditionalValueEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
    
    addWhenMenu.setMenuString("Add When");
    addWhenMenu.setMenuExecutor(new MenuExecutor(){

      public void execute(MenuItemInfo menuItem) {
        addWhen();
      }
      
    });
    
    addMenu(addWhenMenu);
  }

  /**
   * The singleton is added to the model first and then wrapped in a bare tree node with no
   * children, because it has no condition or content yet. Its condition and value are added later
   * through ConditionalSingletonEditor.
   */
  private void addWhen() {
    ConditionalValueImpl condValue = (ConditionalValueImpl)getCurrentObject();
    ConditionalSingletonImpl condSingleton = new ConditionalSingletonImpl();
    condSingleton.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    condValue.addConditionContent(condSingleton);
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(condSingleton);
    addTreeNode(getTreeNode(), node);
  }

  /**
   * Returns a bare conditional value with no namespace provider and no content.
   */
  public Object createNewObject() {
    return new ConditionalValueImpl();
  }
  
}
