/*
 * Adds a FRIS result pane to an editor, docks it beside a console pane in one or more
 * perspectives, and, for InstanceCreator editors, registers FRIS and FRTA option providers when
 * they are absent. For an InstanceCreator only the perspective with id "perspective.inscrt" gets
 * the pane; for other editors every perspective does. The console pane is looked up by id
 * "pane.console", and the perspective's last pane is used when no console pane is found. Each
 * changed layout is saved as that perspective's default, and the editor's selected perspective is
 * re-selected at the end.
 */
package com.belnonex.xml.xbrl.inscrt2.plugin.fris;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.option.OptionManager;
import com.belnonex.xml.xbrl.framework.common.option.OptionProvider;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.plugin.fris.FRISResultPane;
import com.belnonex.xml.xbrl.plugin.fris.model.FRISOptionModel;
import com.belnonex.xml.xbrl.plugin.fris.model.FRISOptionProvider;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionModel;
import com.belnonex.xml.xbrl.plugin.frta.model.FRTAOptionProvider;

import java.util.Iterator;

public class FRISPlugin implements Plugin
{
  public void initialize(EditorComponent editor)
  {
    AbstractEditor abstractEditor = (AbstractEditor)editor;

    FRISResultPane frisPane = new FRISResultPane();
    abstractEditor.addPane(frisPane);

    // Anchor lookup stops at the first pane whose id matches, so only the first matching pane is
    // used.
    if (editor instanceof InstanceCreator)
    {
      EditorPane consolePane = null;
      for (int i = 0, n = abstractEditor.getPaneCount(); i < n; i++)
      {
        EditorPane pane = abstractEditor.getPane(i);
        if ("pane.console".equals(pane.getId()))
        {
          consolePane = pane;
          break;
        }
      }

      Perspective inscrtPerspective = null;
      for (int i = 0, n = abstractEditor.getPerspectiveCount(); i < n; i++)
      {
        Perspective perspective = abstractEditor.getPerspective(i);
        if ("perspective.inscrt".equals(perspective.getId()))
        {
          inscrtPerspective = perspective;
          break;
        }
      }

      // Without the inscrt perspective the method returns here, which also skips the option
      // provider registration and the final perspective re-selection below.
      if (inscrtPerspective == null)
      {
        return;
      }

      // The fallback takes the perspective's last pane, so the FRIS pane is docked beside whatever
      // pane was added most recently.
      if (consolePane == null)
      {
        consolePane = inscrtPerspective.getPane(inscrtPerspective.getPaneCount() - 1);
      }

      // Saving the layout as default right after docking keeps the FRIS pane when the
      // perspective's layout is later reset to its default.
      inscrtPerspective.addPane(consolePane, 5, frisPane);
      inscrtPerspective.setCurrentLayoutAsDefault();
    }
    else
    {
      for (int i = 0, n = abstractEditor.getPerspectiveCount(); i < n; i++)
      {
        Perspective perspective = abstractEditor.getPerspective(i);

        EditorPane consolePane = null;
        // When the system property ThreePaneMode is exactly "yes", the console search is skipped
        // and each perspective docks against its own last pane.
        if (!"yes".equals(System.getProperty("ThreePaneMode")))
        {
          for (int j = 0, m = abstractEditor.getPaneCount(); j < m; j++)
          {
            EditorPane pane = abstractEditor.getPane(j);
            if ("pane.console".equals(pane.getId()))
            {
              consolePane = pane;
              break;
            }
          }
        }

        if (consolePane == null)
        {
          consolePane = perspective.getPane(perspective.getPaneCount() - 1);
        }

        perspective.addPane(consolePane, 5, frisPane);
        perspective.setCurrentLayoutAsDefault();
      }
    }

    if (editor instanceof InstanceCreator)
    {
      OptionManager optMgr = abstractEditor.getOptionManager();
      boolean has_frta = false;
      boolean has_fris = false;

      // Scans the providers already registered under this editor's id; a provider whose model type
      // matches neither constant is ignored.
      Iterator providers = optMgr.getOptionProvidersForEditor(abstractEditor.getId());
      for (; providers.hasNext();)
      {
        OptionProvider prov = (OptionProvider)providers.next();
        if (FRTAOptionModel.TYPE == prov.getOptionModel().getModelType())
        {
          has_frta = true;
        }
        else if (FRISOptionModel.TYPE == prov.getOptionModel().getModelType())
        {
          has_fris = true;
        }
      }

      // Adding only missing providers keeps a second FRIS or FRTA provider from being registered
      // for the same editor id.
      if (!has_fris)
      {
        optMgr.addOptionProvider(abstractEditor.getId(), new FRISOptionProvider());
      }

      if (!has_frta)
      {
        optMgr.addOptionProvider(abstractEditor.getId(), new FRTAOptionProvider());
      }
    }

    abstractEditor.getSelectedPerspective().setSelected(true);
  }

  /**
   * Nothing is undone here: the added pane, layout changes and option providers stay in place.
   */
  public void dispose()
  {
  }
}
