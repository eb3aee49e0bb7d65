/*
 * Relationship-existence condition editor that reuses ConditionEditorBase and only decides which
 * model object a new condition starts as.
 */
package com.belnonex.xml.xbrl.rendering.edit.panel.edit;

import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipExistenceConditionImpl;

/**
 * 関連を表す条件のエディタ。
 * 
 *
 */
public class RelationLinkConditionEditor extends ConditionEditorBase {

    /**
     * Adds no menus or fields, and the manager goes straight to the base class.
     */
    public RelationLinkConditionEditor(RenderingComponentEditorManager editorManager){
	super(editorManager);
    }

    /**
     * Returns a bare RelationshipExistenceConditionImpl with no further setup.
     */
    public Object createNewObject() {
	return new RelationshipExistenceConditionImpl();
    }
}
