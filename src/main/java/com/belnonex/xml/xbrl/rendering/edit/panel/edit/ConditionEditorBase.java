/*
 * Shared base for condition editors that adds a "Remove" menu entry. The entry detaches the
 * selected condition from its owning model object and then deletes its node from the rendering
 * tree.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalSingletonImpl;

public abstract class ConditionEditorBase extends RenderingComponentEditorBase {
  
  /**
   * The menu entry is created once per editor, and the constructor sets its label and action
   * before registering it with addMenu.
   */
  private DefaultMenuItemInfo removeConditionMenu = new DefaultMenuItemInfo("100.rendering.condition.remove");

  public ConditionEditorBase(RenderingComponentEditorManager editorManager) {
    super(editorManager);
    
    removeConditionMenu.setMenuString("Remove");
    removeConditionMenu.setMenuExecutor(new MenuExecutor(){

      public void execute(MenuItemInfo menuItem) {
        removeCondition();
      }
      
    });
    
    addMenu(removeConditionMenu);
  }
  
  /**
   * Clears the condition on the parent object in the model and then drops the tree node, so the
   * model and the tree stay in step.
   */
  private void removeCondition() {
    Condition condition = (Condition)this.getCurrentObject();
    Object parent = getCurrentParentObject();
    // Only ComponentImpl and ConditionalSingletonImpl parents are handled; for any other parent
    // both the model and the tree are left unchanged.
    if (parent instanceof ComponentImpl) {
      ((ComponentImpl)parent).setCondition(null);
      removeTreeNode(getTreeNode());      
    } else if (parent instanceof ConditionalSingletonImpl) {
      ((ConditionalSingletonImpl)parent).setCondition(null);
      removeTreeNode(getTreeNode());      
    }
  }

}
