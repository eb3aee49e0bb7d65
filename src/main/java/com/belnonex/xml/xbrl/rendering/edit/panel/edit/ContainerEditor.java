/*
 * Editor for container components. It adds an "Add Component" menu entry that creates a child
 * component, links it into the container in both directions, and appends the child's tree node. It
 * also builds new containers with a label and id derived from their hash code.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class ContainerEditor extends ComponentEditorBase {
  
  
  private DefaultMenuItemInfo createChildComponent = new DefaultMenuItemInfo("010.rendering.container.createchildcomponent");


  public ContainerEditor(RenderingComponentEditorManager editorManager) {
    super(editorManager);
    
    createChildComponent.setMenuString("Add Component");
    createChildComponent.setMenuExecutor(new MenuExecutor(){
      public void execute(MenuItemInfo item) {
        createChildComponent();
      }
    });
    
    addMenu(createChildComponent);
  }
  
  
  
  /**
   * createComponent is inherited; a null result means no component was chosen and leaves
   * everything unchanged. The child is first added to the container and given the container as its
   * parent resource, and only then is its tree node built with createConstructTreeNode and
   * appended under the current node.
   */
  protected void createChildComponent() {
    ContainerImpl currentContainer = (ContainerImpl)getCurrentObject();
    ComponentImpl component = createComponent();
    if (component != null) {
      currentContainer.addContainedComponent(component);
      component.setParentResource(currentContainer);
      DefaultMutableTreeNode node = RenderingLinkTreeUtils.createConstructTreeNode(component);
      addTreeNode(getTreeNode(), node);
    }
  }

  /**
   * Both the label and the id come from the hash code; for example, a hash of 777 gives
   * "container_777" and "id777".
   */
  public Object createNewObject() {
      ContainerImpl cont = new ContainerImpl();
      cont.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
      cont.setResourceLabel("container_" + cont.hashCode());
      cont.setUserAttrs(new UserAttrsImpl(null, "componentId", "id" + cont.hashCode()));
      return cont;
  }


}
