/*
 * Adds a formula result pane to an editor and docks it in the first perspective next to the
 * console pane. initialize looks for the console among the editor's panes by its id; if none is
 * found, it uses the last pane of the first perspective. It then registers the new pane with the
 * editor, docks it relative to the chosen pane, and saves that arrangement as the perspective's
 * default layout. dispose does nothing.
 */
package com.belnonex.xml.xbrl.inscrt.plugin.formula;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt.formula.XWandViewerFormulaResultPane;
import com.belnonex.xml.xbrl.inscrt.formula.res.FormulaEvalResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

public class XWandViewerFormulaPlugin implements Plugin
{
	static{
		// Registers the formula message bundle with this class's own loader, so its keys resolve
		// even when the plugin comes from a separate loader.
		MessageCreator.addResourceBundle(FormulaEvalResourceKeys.RESOURCE_NAME,XWandViewerFormulaPlugin.class.getClassLoader());
	}


	public XWandViewerFormulaPlugin() {
	}

	public void initialize(EditorComponent comp){
		// The component must be an Editor; otherwise this cast throws ClassCastException.
		Editor editor = (Editor)comp;

		XWandViewerFormulaResultPane formulaResultPane = new XWandViewerFormulaResultPane();

		EditorPane consolePane = null;


		int c = editor.getPaneCount();

		// The first pane whose id equals "pane.console" is used.
		for(int i=0;i<c;i++){
			EditorPane temp_pane = editor.getPane(i);
			if("pane.console".equals(temp_pane.getId())){
				consolePane = temp_pane;
				break;
			}
		}


			Perspective perspective = editor.getPerspective(0);

			//no console pane: fall back to the last pane of the first perspective
			if(consolePane==null){
				consolePane = perspective.getPane(perspective.getPaneCount()-1);
			}



		

		editor.addPane(formulaResultPane);
		// Docking happens before setCurrentLayoutAsDefault, so the new pane is part of the saved
		// default layout.
		perspective.addPane(consolePane,5,formulaResultPane);
		perspective.setCurrentLayoutAsDefault();

		
		

	}

	public void dispose(){

	}
}
