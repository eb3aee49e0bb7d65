/*
 * Edits title components. The Add Value to Content action passes the title's current content
 * singleton to the shared createValue step. The returned singleton is stored as the new content,
 * and the title's tree node is rebuilt. New titles get a namespace provider plus a label and
 * component id derived from the object's hash code.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.TitleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class TitleEditor extends ComponentEditorBase
{
  private DefaultMenuItemInfo addValueToContent = new DefaultMenuItemInfo(
                                                              "200.rendering.paragraph.addvaluetocontent");

  public TitleEditor(RenderingComponentEditorManager manager)
  {
    super(manager);

    addValueToContent.setMenuString("Add Value to Content");
    addValueToContent.setMenuExecutor(new MenuExecutor()
    {
      public void execute(MenuItemInfo menuItem)
      {
        addValueToContent();
      }
    });

    addMenu(addValueToContent);
  }

  private void addValueToContent()
  {
    TitleImpl title = (TitleImpl)getCurrentObject();
    // A null result leaves both the title and the tree unchanged.
    SingletonImpl newContent = createValue((SingletonImpl)title.getContent());
    if (newContent == null)
    {
      return;
    }

    title.setContent(newContent);

    // The construct node is rebuilt from the title, so the new content shows under it.
    DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(title);
    replaceTreeNode(getTreeNode(), newNode);
  }

  public Object createNewObject()
  {
    TitleImpl title = new TitleImpl();
    title.setNamespaceDeclarationProvider(getNamespaceDeclarationProvider());
    // Label and component id share one hash code, e.g. 7 gives title_7 and id7.
    title.setResourceLabel("title_" + title.hashCode());
    title.setUserAttrs(new UserAttrsImpl(null, "componentId", "id" + title.hashCode()));

    return title;
  }

}
