/*
 * Adds context-menu actions for a sequence node in the rendering link tree and supplies a fresh
 * SequenceImpl for new nodes. One action appends an axis to the sequence, and the other adds a
 * value to the sequence's cell pattern. Both actions run in the same order: change the model
 * object first, then rebuild the whole sequence subtree and swap it in for the current node, so
 * the tree mirrors the updated model.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;

import javax.swing.tree.DefaultMutableTreeNode;

public class SequenceEditor extends RenderingComponentEditorBase
{
  private DefaultMenuItemInfo addAxisMenu =
      new DefaultMenuItemInfo("010.rendering.sequence.addaxis");
  private DefaultMenuItemInfo addValueToCellPattern;
  
  public SequenceEditor(RenderingComponentEditorManager manager)
  {
    super(manager);
    
    addAxisMenu.setMenuString("Add Axis");
    addAxisMenu.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) { addAxis(); }
    });
    
    addValueToCellPattern = new DefaultMenuItemInfo(
                                  "200.rendering.sequence.addvaluetocellpattern");
    addValueToCellPattern.setMenuString("Add Value to Cell Pattern");
    addValueToCellPattern.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) { addValueToCellPattern(); }
    });
        
    addMenu(addAxisMenu);
    addMenu(addValueToCellPattern);
  }
  
  private void addAxis()
  {
    // The selected object is cast without a check, so this action must only be reachable when the
    // current node holds a SequenceImpl.
    SequenceImpl sequence = (SequenceImpl)getCurrentObject();
    Axis newAxis = createAxis();
    // A null axis leaves both the sequence and the tree untouched.
    if (newAxis != null) {
      sequence.addAxis(newAxis);
      
      // The subtree is rebuilt from the sequence instead of inserting one node, so the new axis
      // appears wherever createSequenceTreeNode places it.
      DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createSequenceTreeNode(sequence); 
      replaceTreeNode(getTreeNode(), newNode);      
    }
  }
    
  private void addValueToCellPattern()
  {
    SequenceImpl sequence = (SequenceImpl)getCurrentObject();
    // The existing cell pattern is handed to createValue, and the returned singleton replaces it;
    // a null result means no change to model or tree.
    SingletonImpl cellPattern = createValue((SingletonImpl)sequence.getCellPattern());
    if (cellPattern != null) {
      sequence.setCellPattern(cellPattern);
      
      DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createSequenceTreeNode(sequence);
      replaceTreeNode(getTreeNode(), newNode);    
    }
  }
 
  public Object createNewObject()
  {
    return new SequenceImpl();
  }
  
}
