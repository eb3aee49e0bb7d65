/*
 * Edits two-dimensional tables. New tables come from a creation dialog and are built from one of
 * two sources: a presentation link role, or, when no role is chosen, a primary item of the
 * dimensional taxonomy. Both paths target the rendering linkbase of the current dimensional
 * instance. On an existing table, one action adds a value to the cell pattern and another
 * exchanges the horizontal and vertical axis lists. Each action changes the model first and then
 * replaces the table's tree node with a freshly built one.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.integratedview.panel.Table2DCreationPanel;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.rendering.edit.util.RenderingLinkEditUtils;
import com.belnonex.xml.xbrl.swing.dialog.FormValidationOKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.swing.tree.DefaultMutableTreeNode;

public class Table2DEditor extends ComponentEditorBase
{
  private DefaultMenuItemInfo addValueToCellPattern =
      new DefaultMenuItemInfo("200.rendering.table2d.addvaluetocellpattern");
  private DefaultMenuItemInfo swapAxes;

  public Table2DEditor(final RenderingComponentEditorManager manager)
  {
    super(manager);

    addValueToCellPattern.setMenuString("Add Value to Cell Pattern");
    addValueToCellPattern.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menuItem)
        {
          addValueToCellPattern();
        }
      });

    swapAxes = new DefaultMenuItemInfo("800.rendering.table2d.swapaxes");
    swapAxes.setMenuString("Swap Axes");
    swapAxes.setMenuExecutor(
      new MenuExecutor()
      {
        public void execute(MenuItemInfo menuItem)
        {
          swapAxes();
        }
      });

    addMenu(addValueToCellPattern);
    addMenu(swapAxes);
  }

  private void addValueToCellPattern()
  {
    Table2DImpl table2d = (Table2DImpl)getCurrentObject();
    // The existing cell pattern goes into createValue, and the returned singleton is stored back.
    // A null result leaves both the table and the tree unchanged.
    SingletonImpl newValue = createValue((SingletonImpl)table2d.getCellPattern());
    if (newValue == null) {
      return;
    }
    
    table2d.setCellPattern(newValue);
    
    DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(table2d);
    replaceTreeNode(getTreeNode(), newNode);
  }
  
  private void swapAxes()
  {
    Table2DImpl currentObject = (Table2DImpl)getCurrentObject();
    // The horizontal list is held in a local before it is overwritten; without it, both sides
    // would end up holding the vertical list.
    AxisListImpl horizontalAxe = (AxisListImpl)currentObject.getHorizontalAxe();
    currentObject.setHorizontalAxe((AxisListImpl)currentObject.getVerticalAxe());
    currentObject.setVerticalAxe(horizontalAxe);
    
    // The whole subtree is rebuilt because both axis branches trade places.
    DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createConstructTreeNode(currentObject);
    replaceTreeNode(getTreeNode(), newNode);
  }

  public Object createNewObject()
  {
    DimensionalInstance di = getEditorManager().getDimensionalInstance();
    EditorView view = getEditorManager().getEditorView();
    // The linkbase is resolved from the dimensional instance and handed to whichever creation path
    // runs below.
    Linkbase renderingLinkbase = RenderingLinkEditUtils.getRenderingLinkbase(di);
    
    Table2DCreationPanel panel =new Table2DCreationPanel ();
    panel.setEditorView (view);
    // The panel needs the editor view and the dimensional taxonomy before the dialog opens, since
    // it offers its choices from them.
    panel.setDimensionalTaxonomy (di.getDimensionalTaxonomy ());
    
    FormValidationOKCancelDialog dialog =
    new FormValidationOKCancelDialog (
                    SwingUtils.getFrameAncestor (
                        getEditorManager ().getRenderingLinkTree ()), 
                           "Create Table2D", panel);
    dialog.setResizable (true);
    dialog.pack ();
    // The width is fixed at 500 pixels while the height computed by pack is kept.
    dialog.setSize (500, dialog.getHeight ());
    SwingUtils.centeringComponent (dialog);
    dialog.setVisible (true);
    dialog.dispose ();
    // A cancelled dialog yields null, so no table is created.
    if (dialog.isAccepted () == false)
    {
      return null;
    }
    // A chosen presentation role takes priority; the primary item is only read when no role was
    // selected.
    String presentationXLinkRole = panel.getPresentationXLinkRole();
    if (presentationXLinkRole != null)
    {
      return RenderingLinkEditUtils.createTable2DBasedOnPresentationLink(di, 
            renderingLinkbase, presentationXLinkRole);
    }
    else
    {
      return RenderingLinkEditUtils.createTable2DBasedOnDimension(di,  
            renderingLinkbase, panel.getPrimaryItem ());
    }
  }
  
}
