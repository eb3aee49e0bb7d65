/*
 * Editor for one conditional singleton, the branch object held inside a conditional value. It
 * offers three menu actions: attach a condition, add a value to its content, and remove the
 * singleton from its parent. After each change to the model, the affected tree node is rebuilt or
 * removed so the rendering tree matches the model.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Condition;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalSingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ConditionalValueImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class ConditionalSingletonEditor extends RenderingComponentEditorBase {
  
  /**
   * This entry is built at declaration, while the other two entries are built in the constructor;
   * all three are registered in the order add condition, add value, remove.
   */
  private DefaultMenuItemInfo addCondition = new DefaultMenuItemInfo("700.rendering.conditionalsingleton.addcondition");
  private DefaultMenuItemInfo addValueToContent;
  private DefaultMenuItemInfo removeWhen;
  
  
  
  public ConditionalSingletonEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
    addCondition.setMenuString("Add Condition");
    addCondition.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo menuItem) {
        addCondition();
      }
    });
    
    addValueToContent = new DefaultMenuItemInfo("800.rendering.conditionalsingleton.addvaluetocontent");
    addValueToContent.setMenuString("Add Value to Content");
    addValueToContent.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo info) {
        addValueToContent();
      }      
    });
    
    removeWhen = new DefaultMenuItemInfo("900.rendering.conditionalsingleton.removewhen");
    removeWhen.setMenuString("Remove");
    removeWhen.setMenuExecutor(new MenuExecutor(){
      
      public void execute(MenuItemInfo info) {
        removeWhen();
      }      
    });
    
    addMenu(addCondition);
    addMenu(addValueToContent);
    addMenu(removeWhen);
  }

  
  /**
   * createCondition is inherited and may return null, in which case nothing changes. Otherwise the
   * condition is set and the singleton's whole subtree is rebuilt and swapped in, rather than a
   * child node being appended, so the old condition node cannot remain.
   */
  private void addCondition() {
    ConditionalSingletonImpl condSingleton = (ConditionalSingletonImpl)getCurrentObject();
    Condition condition = createCondition();
    if (condition != null) {
      condSingleton.setCondition(condition);
      DefaultMutableTreeNode node = RenderingLinkTreeUtils.createConditionalSingletonTreeNode(condSingleton);
      this.replaceTreeNode(getTreeNode(), node);
    }
  }
  
  /**
   * The singleton is passed to createValue, and this method uses the returned value only as a
   * non-null check. A null result leaves the tree untouched, and any other result triggers a
   * rebuild of the singleton's node.
   */
  private void addValueToContent() {
    ConditionalSingletonImpl condSingleton = (ConditionalSingletonImpl)getCurrentObject();
    Object value = createValue(condSingleton);
    if (value != null) {
      DefaultMutableTreeNode node = RenderingLinkTreeUtils.createConditionalSingletonTreeNode(condSingleton);
      this.replaceTreeNode(getTreeNode(), node);
    }
  }

  /**
   * Removal happens only when the parent is a ConditionalValueImpl; with any other parent, the
   * click does nothing.
   */
  private void removeWhen() {
    ConditionalSingletonImpl condSingleton = (ConditionalSingletonImpl)getCurrentObject();
    Object parent = getCurrentParentObject();
    if (parent instanceof ConditionalValueImpl) {
      ((ConditionalValueImpl)parent).removeConditionContent(condSingleton);
      removeTreeNode(getTreeNode());
    }
  }

  /**
   * The new singleton gets the editor's namespace declaration provider, the same setup that
   * ConditionalValueEditor.addWhen performs.
   */
  public Object createNewObject() {
    ConditionalSingletonImpl singleton = new ConditionalSingletonImpl();
    singleton.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    return singleton;
  }
}
