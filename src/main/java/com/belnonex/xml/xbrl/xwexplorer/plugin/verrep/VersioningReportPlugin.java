/*
 * Adds versioning report support to the editor. When initialized, it casts the given component to
 * Editor, keeps it, and registers four function providers with the editor's function manager: a
 * viewer, a validator, an Excel converter and an entity resolver. The first three receive the
 * editor in their constructors. dispose does nothing but drop the stored editor reference.
 */
package com.belnonex.xml.xbrl.xwexplorer.plugin.verrep;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.framework.common.EditorComponent;
import com.belnonex.xml.xbrl.framework.common.plugin.Plugin;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function.ConvertVersioningReportToExcelFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function.ValidateVersioningReportFileOperator;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function.VersioningResolver;
import com.belnonex.xml.xbrl.xwexplorer.plugin.verrep.function.ViewVersioningReportFileOperator;

/**
 *  バージョニングリポート用機能を提供するプラグインクラス。 <br>
 *  
 */
public final class VersioningReportPlugin implements Plugin {

    /** 本プラグインが読み込まれているエディタ */
    private Editor m_editor;

    /**
     * このプラグインのインスタンスを生成します。
     */
    public VersioningReportPlugin() {
    }

	/**
	 * 本プラグインの初期化を行います。<br>
	 * <br>
	 * 機能プロバイダを登録します。<br>
	 *  
	 */
	public void initialize(EditorComponent editor) {

        // The cast throws ClassCastException for any EditorComponent that is not an Editor, so
        // initialize expects a full Editor.
        m_editor = (Editor)editor;

        // Viewer
        ViewVersioningReportFileOperator vvrf = new ViewVersioningReportFileOperator(m_editor);
        // Each operator is created with the same editor instance stored above, so all of them
        // share that one editor.
        m_editor.getFunctionManager().addFunctionProvider(vvrf);

        // Validator
        ValidateVersioningReportFileOperator vvrf2 = new ValidateVersioningReportFileOperator(m_editor);
        m_editor.getFunctionManager().addFunctionProvider(vvrf2);

        // Excel converter
        m_editor.getFunctionManager().addFunctionProvider(new ConvertVersioningReportToExcelFileOperator(m_editor));

        // EntityResolver
		m_editor.getFunctionManager().addFunctionProvider(new VersioningResolver());
	}

    /**
     * Disposes this plugin.<br>
     * <br>
     * 本プラグインの終了処理を行います。<br>
     */
    public void dispose() {
        // Clearing the reference is all this method does; nothing registered in initialize is
        // removed here.
        m_editor = null;
    }

}
