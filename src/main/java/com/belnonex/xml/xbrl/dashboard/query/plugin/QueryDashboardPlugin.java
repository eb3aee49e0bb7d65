/*
 * Adds the dashboard query table pane to an editor and picks a reference pane to place it beside.
 * It then positions the pane in the editor's first perspective and saves that arrangement as the
 * default layout.
 */
package com.belnonex.xml.xbrl.dashboard.query.plugin;

import com.belnonex.xml.xbrl.dashboard.query.pane.DashboardQueryTablePane;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;

public class QueryDashboardPlugin implements Plugin{

	public QueryDashboardPlugin() {}

	public void initialize(EditorComponent component) {
		Editor editor = (Editor)component;
		String queryTablePaneId = "dashboard.tablepane";
		EditorPane queryPane = new DashboardQueryTablePane();

		//Add the query pane
		editor.addPane(queryPane);

		//Determine the reference pane
		EditorPane refPane = null;
		// If a pane's id is "dashboard.tablepane", that pane becomes the reference, and when
		// several panes match, the last one wins. If none matches, the last pane in the editor's
		// list is used instead.
		int paneCount = editor.getPaneCount();
		for(int i=0;i<paneCount;i++){
			EditorPane pane = editor.getPane(i);

			if(queryTablePaneId.equals(pane.getId())){
				refPane = pane;
			}
			else if(i==paneCount-1 && refPane==null){
				refPane = pane;
			}
		}

		//Get the perspective
		Perspective perspective = editor.getPerspective(0);

		//Place the query pane relative to the reference pane
		perspective.addPane(refPane,5,queryPane);
		queryPane.setVisible(true);

		// The reference pane is selected after the query pane is shown, so focus stays on the
		// reference pane rather than moving to the newly added one.
		refPane.setSelected(true);

		// This runs last so the stored default already includes the placed query pane.
		perspective.setCurrentLayoutAsDefault();
	}

	public void dispose() {
	}
}
