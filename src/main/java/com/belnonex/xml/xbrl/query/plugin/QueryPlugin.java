/*
 * Places a query table pane into an editor when the plugin is initialized. It picks the id of a
 * pane to sit beside, adds a new QueryTablePane to the editor, and finds the target pane among the
 * editor's panes. It then inserts the query pane next to that pane in the first perspective
 * holding it and saves that layout as the perspective's default.
 */
package com.belnonex.xml.xbrl.query.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.InstanceCreator;
import com.belnonex.xml.xbrl.query.pane.QueryTablePane;
import com.belnonex.xml.xbrl.taxeditor2.TaxonomyEditor;

public class QueryPlugin implements Plugin {

    public void initialize(EditorComponent component) {
        Editor editor = (Editor)component;

        String paneId;
        if (editor instanceof TaxonomyEditor) {
            paneId = "pane.presentationlink";
        } else if (editor instanceof InstanceCreator) {
            paneId = "inscrt.instancetablepanel";
        } else {
            paneId = "inscrt.instancetablepanel";
        }

        EditorPane queryPane = new QueryTablePane();
        editor.addPane(queryPane);

        // the pane next to which the query pane is placed; falls back to the last pane
        EditorPane placedPane = null;
        int count = editor.getPaneCount();
        for (int i=0; i<count; i++) {
            EditorPane pane = editor.getPane(i);
            // A later pane with the same id replaces an earlier match. The fallback applies only
            // when the final index is reached with no match yet, so a match on the last pane
            // itself is taken by the first branch.
            if (paneId.equals(pane.getId())) {
                placedPane = pane;
            } else if (i == count-1 && placedPane == null) {
                placedPane = pane;
            }
        }

        count = editor.getPerspectiveCount();
        for (int i=0; i<count; i++) {
            Perspective persp = editor.getPerspective(i);
            // Only the first perspective containing the target is changed. If no perspective
            // contains it, the query pane stays added to the editor but is neither laid out nor
            // made visible here.
            if (persp.containsPane(placedPane)) {
                persp.addPane(placedPane, 5, queryPane);
                queryPane.setVisible(true);
                placedPane.setSelected(true);
                persp.setCurrentLayoutAsDefault();
                break;
            }
        }
    }

    public void dispose() {
    }
}
