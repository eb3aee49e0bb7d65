/*
 * Relationship-axis header editor that reuses AxisHeaderEditorBase and only decides which model
 * object a new header starts as.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;

/**
 * 関連を表す軸のヘッダーのエディタ。
 * 
 *
 */
public class RelationLinkAxisEditor extends AxisHeaderEditorBase {
    /**
     * Adds no menus or fields of its own.
     */
    public RelationLinkAxisEditor(RenderingComponentEditorManager editorManager){
	super(editorManager);
    }

    /**
     * Returns a bare RelationshipAxisImpl with no further setup.
     */
    public Object createNewObject() {
	return new RelationshipAxisImpl();
    }
}
