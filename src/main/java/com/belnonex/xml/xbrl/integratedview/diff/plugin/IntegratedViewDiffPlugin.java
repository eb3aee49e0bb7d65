/*
 * Adds a comparison pane to an editor and places it in the editor's first perspective. initialize
 * keeps the editor reference, creates and registers the pane, then docks it next to the
 * "inscrt.valuedetail" pane when one exists, or adds it on its own otherwise. dispose only drops
 * the kept reference.
 */
package com.belnonex.xml.xbrl.integratedview.diff.plugin;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.EditorPane;
import com.belnonex.xml.xbrl.framework.common.FrameworkUtils;
import com.belnonex.xml.xbrl.framework.common.Perspective;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.integratedview.diff.pane.IntegratedViewDiffEditorPane;
import com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.res.DiffViewerResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * XBRL Comparison Viewer Plugin
 *
 */
public final class IntegratedViewDiffPlugin implements Plugin
{
    private Editor m_editor1;

    static
    {
	MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
	MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
        MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	MessageCreator.addResourceBundle(DiffViewerResourceKeys.RESOURCE_NAME,
					 IntegratedViewDiffPlugin.class.getClassLoader());
    }

    
    /**
     * The cast assumes the given component is an Editor; any other type fails with
     * ClassCastException before the pane is created.
     */
    public void initialize(EditorComponent editor)
    {
	// Editorのリファレンスを保持
	this.m_editor1 = (Editor) editor;

	// Paneを生成
	IntegratedViewDiffEditorPane comparisonPane = new IntegratedViewDiffEditorPane();

	// Paneを追加
	this.m_editor1.addPane(comparisonPane);

	// Perspectiveの取得
	Perspective perspective = this.m_editor1.getPerspective(0);

        // A null result, meaning no pane has this id, sends the new pane to the plain addPane
        // branch instead of relative placement.
        EditorPane targetPane = FrameworkUtils.getEditorPaneById(this.m_editor1, "inscrt.valuedetail");

        // Paneをレイアウト
        if(targetPane != null)
            perspective.addPane(targetPane, 5, comparisonPane); // 既存ペインを基準に配置
        else
            perspective.addPane(comparisonPane); // 新規ペインを開く
    }

    
    public void dispose()
    {
	this.m_editor1 = null;
    }
}
