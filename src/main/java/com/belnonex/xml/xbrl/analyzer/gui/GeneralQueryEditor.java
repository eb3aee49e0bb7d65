/*
 * Defines a query editor that holds a single query table pane, which is registered both as a pane
 * and inside a query perspective. Repository opening and analyzer lookup are forwarded to that
 * pane. Undo is turned off, and open history is neither restored nor saved.
 */
package com.belnonex.xml.xbrl.analyzer.gui;

import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzer;
import com.belnonex.xml.xbrl.analyzer.xwexplorer.plugin.XWExplorerQueryButlerPluginFactory;
import com.belnonex.xml.xbrl.framework.common.AbstractEditor;
import com.belnonex.xml.xbrl.framework.common.EditorCore;
import com.belnonex.xml.xbrl.framework.common.UnmatchedOpenHistoryException;
import com.belnonex.xml.xbrl.util.openhistory.OpenHistory;

/**
 * Editor core class of XBRL Analyzer
 */
public class GeneralQueryEditor extends AbstractEditor 
{
	private GeneralQueryTablePane tablePane;
	
    // -----------------------------------------------------------------------
    //   コンストラクター
    // -----------------------------------------------------------------------
    /**
     * コンストラクター
     */
    public GeneralQueryEditor() 
    {
        super();
		setUndoEnabled(false);
		setDisplayName(XWExplorerQueryButlerPluginFactory.TOOL_NAME);
    }

    // -----------------------------------------------------------------------
    //   メソッド: 初期化
    // -----------------------------------------------------------------------
    /**
     * 初期化
     */
    public void init() {
		super.init();
		// tablePane stays null until init runs, so openRepositoryDialog and getXBRLAnalyzer must
		// only be called after init.
		tablePane = new GeneralQueryTablePane();
		addPane(tablePane);
		QueryPerspective perspective = new QueryPerspective();
		perspective.addPane(tablePane);
		addPerspective(perspective);
    }

    /**
     * このクラスが持つOpenHistoryの情報をセットします。
     * 何も処理を行いません。
     * @param o ドキュメントに基づくOpenHistory
     * @throws UnmatchedOpenHistoryException ステータスのセットするOpenHistoryが各ドキュメントに基づいていない場合
     */
    public void loadOpenHistory(OpenHistory o) throws UnmatchedOpenHistoryException {
    }

    /**
     * このクラスが持つOpenHistoryの情報を返します。
     * 常にnullを返します。
     */
    public OpenHistory saveOpenHistory() {
        // Nothing is recorded here, and loadOpenHistory likewise ignores its argument.
        return null;
    }

    public String getId()
    {
        return "editor.query";
    }

    public EditorCore newInstance() {
        // Each call builds a fresh editor whose init has not been called yet.
        return new GeneralQueryEditor();
    }

    protected boolean isResetPerspectiveEnabled() {
        return false;
    }

    public void openRepositoryDialog(String[] paths) {
        // The paths go straight to the pane, which hands them to its analyzer runner and shows a
        // non-modal repository dialog.
        tablePane.openRepositoryDialog(paths);
    }
    
    public XBRLAnalyzer getXBRLAnalyzer() {
        return tablePane.getXBRLAnalyzer();
    }
}
