package com.belnonex.xml.xbrl.swing.xwand.panel;

import com.belnonex.xml.xbrl.swing.xwand.res.SwingXWandResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Frame;

/**
 * This class provides an editor panel for a list of Documentation components.
 */
public class DocumentationListEditPanel
  extends DocumentationListEditPanelBase
{
  static {
     // The bundle is registered when the class loads, so the title keys below resolve.
     MessageCreator.addResourceBundle(SwingXWandResourceKeys.RESOURCE_NAME);
  }
  /**
   * Constructs a new DocumentationListEditPanel instance.
   *
   * @param frame the parent frame.
   *
   */
  public DocumentationListEditPanel(Frame frame)
  {
    super(frame);
  }

   /**
    * Titles for the add and edit dialogs, which come from the bundle registered above.
    */
   protected String getAddDialogTitle()
   {
      return MessageCreator.createMessage("panel.title.newDocumentation");
   }

   protected String getEditDialogTitle()
   {
      return MessageCreator.createMessage("panel.title.editDocumentation");
   }
}
