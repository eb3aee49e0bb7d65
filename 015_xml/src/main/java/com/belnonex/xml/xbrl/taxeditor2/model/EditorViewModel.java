/*
 * Wraps a single EditorView that can be replaced through setEditorView, so the view can be passed
 * around as a Model and as an EditorViewHolder. Type queries are answered by the class's own TYPE.
 */
package com.belnonex.xml.xbrl.taxeditor2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.swing.xwand.EditorViewHolder;

public final class EditorViewModel implements Model, EditorViewHolder {

    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType EDITORVIEW_CHANGED = new ModelEventType();

    private EditorView editorView;

    /**
     * The view may be replaced later; getEditorView returns whatever was set last.
     */
    public EditorViewModel(EditorView editorView){
        setEditorView(editorView);
    }
    
    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public EditorView getEditorView() {
        return editorView;
    }

    public void setEditorView(EditorView editorView) {
        this.editorView = editorView;
    }

}
