/*
 * When initialized for an editor, the plugin builds a fact detail pane, registers it with the
 * editor and docks it beside the last pane of the editor's first perspective. It then saves that
 * layout as the default; dispose does nothing.
 */
package com.belnonex.xml.xbrl.tool.factdetail.plugin;

import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;
import com.belnonex.xml.xbrl.tool.factdetail.pane.FactDetailPane;

/**
 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin
 * @see com.belnonex.xml.xbrl.framework.common.plugin.PluginFactory
 */
public class FactDetailPlugin implements Plugin {

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#initialize(
	 *      com.belnonex.xml.xbrl.framework.common.EditorComponent)
	 */
	@Override
	public void initialize(EditorComponent editor) {
		// create the pane for this plugin
		AbstractEditor abstractEditor = (AbstractEditor) editor;
		// The ternary binds after ||, so the flag is false for a TaxonomyEditor or any class whose
		// name ends in TaxonomyViewer, and true for every other editor.
		boolean isInstanceViewer = (abstractEditor instanceof TaxonomyEditor)
				|| abstractEditor.getClass().getName()
				.endsWith("TaxonomyViewer") ? false : true;
		FactDetailPane pane = new FactDetailPane(isInstanceViewer);

		abstractEditor.addPane(pane);

		// set location (only the first perspective is laid out)
		int i = 0;
		// With i fixed at 0 this runs at most once, and an editor with no perspectives gets the
		// pane registered but never docked.
		if (i < abstractEditor.getPerspectiveCount()) {
			Perspective perspective = abstractEditor.getPerspective(i);
			EditorPane sibling = perspective.getPane(perspective
					.getPaneCount() - 1);
			// equals on the literal "yes" is case-sensitive, so an unset property (null) or "YES"
			// takes the else branch.
			if (perspective.getClass().getName()
					.endsWith("IntegratedViewPerspective")
					&& "yes".equals(System.getProperty("ThreePaneMode"))) {
				perspective.addPane(sibling, 5, pane);
			} else {
				perspective.addPane(sibling, 3, pane, 0.4f);
			}
			perspective.setCurrentLayoutAsDefault();
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.plugin.Plugin#dispose()
	 */
	@Override
	public void dispose() {
	}
}
