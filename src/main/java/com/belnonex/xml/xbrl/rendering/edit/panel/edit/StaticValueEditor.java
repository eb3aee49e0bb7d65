/*
 * Edits static text values through one shared text dialog. The dialog supplies the initial text
 * when a value is created and replaces the text of an existing value. The class inherits the
 * insert-before, insert-after and remove actions from ValueEditor and adds an Edit Text action. A
 * null from the dialog means the user cancelled, and it is never written into the model.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuItemInfo;
import com.belnonex.xml.xbrl.framework.common.menu.MenuExecutor;
import com.belnonex.xml.xbrl.framework.common.menu.MenuItemInfo;
import com.belnonex.xml.xbrl.rendering.edit.panel.tree.RenderingLinkTreeUtils;
import com.belnonex.xml.xbrl.swing.dialog.OKCancelDialog;
import com.belnonex.xml.xbrl.swing.util.SwingUtils;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.tree.DefaultMutableTreeNode;

public class StaticValueEditor extends ValueEditor
{
  private DefaultMenuItemInfo editText =
      new DefaultMenuItemInfo("020.rendering.staticvalue.edittext");
  
  public StaticValueEditor(RenderingComponentEditorManager manager)
  {
    super(manager);
    
    editText.setMenuString("Edit Text");
    editText.setMenuExecutor(new MenuExecutor() {
      public void execute(MenuItemInfo menuItem) { editText(); }
    });

    addMenu(editText);    
  }
  
  public Object createNewObject()
  {
    StaticValueImpl newValue = new StaticValueImpl();
        
    // The dialog starts from empty text. On cancel this returns null, which
    // ValueEditor.createValue passes on, so no value is inserted.
    String text = editTextSub("");
    if (text != null) {
      newValue.setValue(text);
      
      return newValue;
    }
    else {
      return null;
    }
    
  }
  
  private void editText()
  {
    StaticValueImpl currentObject = (StaticValueImpl)getCurrentObject();
    
    // The dialog is prefilled with the current text. After OK, the tree node is rebuilt from the
    // changed value and replaces the old one.
    String text = editTextSub(currentObject.getValue());
    if (text != null) {
      currentObject.setValue(text);
      
      DefaultMutableTreeNode newNode = RenderingLinkTreeUtils.createValueTreeNode(currentObject);
      replaceTreeNode(getTreeNode(), newNode);
    }
  }
  
  /**
   * Returns the entered text on OK, even when it is empty, and null on cancel. The text area is 5
   * rows by 40 columns inside a scroll pane.
   */
  public String editTextSub(String originalText)
  {
    JTextArea tArea = new JTextArea(5, 40);
    tArea.setText(originalText);
    JScrollPane sPane = new JScrollPane(tArea);
    
    OKCancelDialog dialog = new OKCancelDialog(
                                      SwingUtils.getFrameAncestor(getEditorManager().getRenderingLinkTree()),
                                      "Enter Text", sPane); 
    dialog.pack();
    SwingUtils.centeringComponent(dialog);
    dialog.show();
    dialog.dispose();
    if (dialog.isAccepted()) {
      // The area's text can still be read after dispose, because disposing a Swing window releases
      // its native resources without clearing component state.
      return tArea.getText();     
    }
    else {
      return null;
    }    
  }
  
 
}
