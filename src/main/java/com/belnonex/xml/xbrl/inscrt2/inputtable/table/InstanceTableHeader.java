package com.belnonex.xml.xbrl.inscrt2.inputtable.table;

import javax.swing.JPanel;
import javax.swing.table.JTableHeader;

/**
 * 入力表の列の上に置く、列グループのヘッダの基底クラスです。
 */
public abstract class InstanceTableHeader extends JPanel {

    /**
     * ヘッダを表示するテーブルのJTableHeaderを設定します。
     */
    public abstract void setJTableHeader(JTableHeader header);

    /**
     * テーブルの列に合わせてヘッダを作り直します。
     */
    public abstract void updateHeaders();

    /**
     * テーブルの変更に合わせてヘッダを更新するかどうかを設定します。
     */
    public abstract void setNeedToUpdate(boolean needToUpdate);
}
