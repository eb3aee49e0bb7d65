/*
 * Adds a pane for US GAAP table-structure validation results to an editor when the plugin is
 * initialized. For a TaxonomyEditor it also docks that pane in the taxonomy editor perspective
 * next to the console pane, saves that layout as the default and selects the console. Other
 * editors only get the pane added.
 */
package com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.validation.custom.usgaap.taxonomy.architecure.plugin.gui.USGAAPTableStructureValidationResultPane;

public class USGAAPTableStructureValidationPlugin implements Plugin {
  
  public void dispose() {
    ;
  }
  
  public void initialize(EditorComponent component) {
    // The cast expects every component given here to be an AbstractEditor; the factory's
    // isAvailable admits TaxonomyEditor and classes whose names end in
    // IntegratedViewInstanceCreator.
    AbstractEditor editor                  = (AbstractEditor) component;
    USGAAPTableStructureValidationResultPane pane = new USGAAPTableStructureValidationResultPane();
    editor.addPane(pane);
    
    if (component instanceof TaxonomyEditor) {
      EditorPane consolePane = null;
      for (int i=0, n=editor.getPaneCount(); i<n; i++) {
        EditorPane curPane = editor.getPane(i);
        if ("pane.console".equals(curPane.getId())) {
          consolePane = curPane;
          break;
        }
      }
      Perspective perspective = null;
      for (int i=0, n=editor.getPerspectiveCount(); i<n; i++) {
        Perspective curPerspective = editor.getPerspective(i);
        if ("perspective.taxeditor".equals(curPerspective.getId())) {
          perspective = curPerspective;
          break;
        }
      }
      // Without the taxonomy perspective there is nowhere to dock the pane, so the method returns
      // before the final perspective selection below.
      if (perspective == null) {
        return;
      }
      // fall back to the last pane of the perspective when there is no console pane
      if (consolePane == null) {
        consolePane = perspective.getPane(perspective.getPaneCount()-1);
      }
      perspective.addPane(consolePane, 5, pane);
      // Saving the layout makes the docked result pane part of the perspective's default
      // arrangement.
      perspective.setCurrentLayoutAsDefault();
      consolePane.setSelected(true);
    }
    // Runs for every editor type, including editors that only received the pane through addPane.
    editor.getSelectedPerspective().setSelected(true);
  }
  
}
