package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.comment.repository.fla;

import javax.swing.DefaultListCellRenderer;

/**
 * FLAリポジトリのプロジェクト・リビジョン選択コンボボックスのセルレンダラです。
 * 項目はその文字列表現 (FLARepositoryPanel#getProject, #getRevision と同じ値) で表示します。
 */
public class FLARepositoryListCellRenderer extends DefaultListCellRenderer {
}
