/*
 * Shared base for editors of single values held in a singleton. It adds actions to insert a new
 * value before or after the current one and to remove the current one. A new value is made by
 * letting the user pick a value type, then asking the editor registered for that class to create
 * the object. Inserts change the model and the tree in step, each by index. Both actions do
 * nothing when the parent object is not a SingletonImpl.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ValueImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public abstract class ValueEditor extends RenderingComponentEditorBase
{
  private DefaultMenuItemInfo createPrevComponent = new DefaultMenuItemInfo(
                                                              "020.rendering.value.createprevvalue");
  private DefaultMenuItemInfo createNextComponent;
  private DefaultMenuItemInfo removeValueMenu;

  public ValueEditor(RenderingComponentEditorManager manager)
  {
    super(manager);

    createPrevComponent.setMenuString("Create New Value(Before)");
    createPrevComponent.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        createSiblingValue(true);
      }
    });

    createNextComponent = new DefaultMenuItemInfo("030.rendering.value.createnextvalue");
    createNextComponent.setMenuString("Create New Value(After)");
    createNextComponent.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        createSiblingValue(false);
      }
    });

    removeValueMenu = new DefaultMenuItemInfo("050.rendering.value.remove");
    removeValueMenu.setMenuString("Remove");
    removeValueMenu.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        removeValue();
      }
    });

    addMenu(createPrevComponent);
    addMenu(createNextComponent);
    addMenu(removeValueMenu);
  }

  /**
   * When isCreatePrev is true the new value goes before the current one; when it is false it goes
   * after.
   */
  protected void createSiblingValue(boolean isCreatePrev)
  {
    Value currentValue = (Value)getCurrentObject();
    DefaultMutableTreeNode elementNode = getTreeNode();
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)elementNode.getParent();

    Object parent = getCurrentParentObject();

    if (parent instanceof SingletonImpl)
    {
      SingletonImpl singleton = (SingletonImpl)parent;
      
      ValueImpl newValue = createValue();
      if (newValue == null)
      {
        return;
      }

      // With the current value at index 2, "before" inserts at 2 and pushes the current value to
      // 3, while "after" inserts at 3. The tree index is computed the same way from the node's own
      // position under its parent.
      int elementIndex = singleton.getValues().indexOf(currentValue);
      singleton.addValue(isCreatePrev ? elementIndex : elementIndex + 1, newValue);

      int nodeIndex = parentNode.getIndex(elementNode);
      int newIndex = isCreatePrev ? nodeIndex : nodeIndex + 1;

      DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createValueTreeNode(newValue);
      parentNode.insert(newNode, newIndex);

      // The tree model is told about the insert so the JTree shows the new node. The index is read
      // back from the parent after the insert.
      getEditorManager().getTreeModel().nodesWereInserted(parentNode,
                                                          new int[]{parentNode.getIndex(newNode)});
    }
  }

  /**
   * Returns null in three cases: the dialog is cancelled, no editor is registered for the chosen
   * class, or that editor's createNewObject returns null, as StaticValueEditor does on cancel.
   */
  private ValueImpl createValue()
  {
    ValueSelectionPanel panel = new ValueSelectionPanel();
    FormValidationOKCancelDialog dialog =
        new FormValidationOKCancelDialog(
                    SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()),
                    "Select Value", panel);
    
    dialog.setErrorMessageVisible(false);
    dialog.setSize(300, 300);
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    dialog.dispose();
    if (!dialog.isAccepted())
    {
      return null;
    }
    
    // The selection is one of ValueSelectionPanel's classes and serves as the key for the editor
    // lookup.
    Class clazz = (Class)panel.getSelectedObject();
    RenderingComponentEditor editor = getEditorManager().getEditorByClass(clazz);
    if (editor == null)
    {
      return null;
    }
    else
    {
      return (ValueImpl)editor.createNewObject();
    }

  }

  private void removeValue()
  {
    Value currentValue = (Value)getCurrentObject();
    DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)getTreeNode().getParent();

    Object parent = getCurrentParentObject();

    // The value is taken out of the singleton before its node is removed from the tree; removal
    // under any other parent type is ignored.
    if (parent instanceof SingletonImpl)
    {
      SingletonImpl singleton = (SingletonImpl)parent;
      singleton.removeValue(currentValue);

      removeTreeNode(getTreeNode());
    }
  }

}
