/*
 * Builds the rows of a footnote table by letting a FootnoteLinkListCreator walk the current
 * Instance and collecting what it reports. The walk can be narrowed to one UserElement and to the
 * link and footnote roles. Each setter that changes the creator's input calls update, which
 * empties the row list, gives the creator the current flag and element, receives footnotes through
 * ListCreateHandlerImpl, sorts them by text when all footnotes are collected, and fires a
 * data-changed event. Each row serves three columns: a 1-based row number, the footnote's
 * serialized content and its language.
 */
package com.belnonex.xml.xbrl.inscrt2.table;

import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.FootnoteLinkListCreator;
import com.belnonex.xml.xbrl.xwand.instance.Footnote;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.DocumentFragment;

/**
 * 脚注の一覧表のモデルです。 設定されている脚注ロールおよび Instance から、脚注を収集して、一覧として出力します。
 */
public class FootnoteTableModel extends AbstractTableModel {

    /**
     * Holds the rows in display order; it is filled only through ListCreateHandlerImpl during
     * update and never holds two items that are equal.
     */
    protected List footnotes;

    protected List elemFootnotes;

    /**
     * 脚注を列挙する際に使用する FootnoteLinkListCreator です。
     */
    protected FootnoteLinkListCreator creator;

    /**
     * 設定されているインスタンスです。
     */
    protected Instance instance;

    /**
     * 設定されているユーザ宣言要素です。
     */
    protected UserElement userElement;

    /**
     * 脚注リストを作成する際の ListCreateHandler です。
     */
    protected ListCreateHandler handler;

    /**
     * これに設定された Comparator による並び順を維持します。
     */
    protected Comparator footnoteComparator;

    /**
     * 脚注をすべて作成するかどうかを表します。
     */
    protected boolean createAllFootnotes;

    /**
     * カラム名です。
     */
    private final static String[] columnNames = { "", MessageCreator
            .createMessage("inscrt.labelContent"),
            MessageCreator.createMessage("inscrt.labelLang") };

    /**
     * カラムのクラスです。
     */
    private final static Class[] columnClasses = { Integer.class, String.class,
            String.class, };

    /**
     * ユーザ宣言要素に対する脚注の統合テーブルを構築します。
     */
    public FootnoteTableModel() {
        creator = new FootnoteLinkListCreator();
        footnotes = new ArrayList();
        elemFootnotes = new ArrayList();
        handler = new ListCreateHandlerImpl();

        footnoteComparator = new FootnoteComparator();
    }

    /**
     * カラム数を返します。
     *
     * @return カラム数
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * リストされた脚注数を返します。
     *
     * @return 脚注数
     */
    public int getRowCount() {
        return footnotes.size();
    }

    /**
     * 指定したセルに対する値を返します。
     *
     * @param rowIndex 行インデックス
     * @param columnIndex カラムインデックス
     * @return 値
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Footnote note = (Footnote) footnotes.get(rowIndex);

        switch (columnIndex) {
        case 0:
            // The shown number is one more than the index, so the first row reads 1.
            return new Integer(rowIndex + 1);
        case 1:
            // The content is serialized again on every call, giving the same text that
            // FootnoteComparator sorts by.
            DocumentFragment footnote = note.getFootnoteElements();
            return XMLUtils.documentFragmentToString(footnote);

        case 2:
            return note.getLanguage();
        }
        return null;
    }

    /**
     * 列の名前を返します。
     *
     * @param column カラムインデックス
     * @return カラム名
     */
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /**
     * 設定されているユーザ宣言要素を取得します。
     *
     * @return ユーザ宣言要素
     */
    public UserElement getUserElement() {
        return userElement;
    }

    /**
     * 指定されたユーザ宣言要素に関する脚注をまとめる表を構築します。
     *
     * @param elem ユーザ宣言要素
     */
    public void setUserElement(UserElement elem) {
        userElement = elem;
        creator.setUserElement(elem);

        update();
    }

    /**
     * 参照するインスタンスを設定します。
     */
    public void setInstance(Instance ins) {
        instance = ins;
        creator.setInstance(ins);
        // 予め対象要素は設定しない。
        setUserElement(null);

        update();
    }

    /**
     * リンクロールを取得します。
     *
     * @return リンクロール
     */
    public String getLinkRole() {
        return creator.getLinkRole();
    }

    public String getFootnoteRole() {
        return creator.getFootnoteRole();
    }

    /**
     * リンクロールを設定します。
     *
     * @param roleUri リンクロール
     */
    public void setLinkRole(String roleUri) {
        creator.setLinkRole(roleUri);

        update();
    }

    public void setFootnoteRole(String roleUri) {
        creator.setFootnoteRole(roleUri);

        update();
    }

    /**
     * すべての脚注を作成するかどうかのフラグです。
     *
     * @return すべての脚注を作成する場合は true
     */
    public boolean isCreateAllFootnotes() {
        return createAllFootnotes;
    }

    /**
     * すべての脚注を作成するかどうかのフラグを設定します。
     *
     * @param flag すべての脚注を作成する場合に true
     */
    public void setCreateAllFootnotes(boolean flag) {
        createAllFootnotes = flag;
        update();
    }

    /**
     * 現在対象とするユーザ宣言要素に関する脚注をすべてまとめる内部表を構築します。
     */
    public void update() {
        footnotes.clear();

        // The flag and element are passed to the creator on every rebuild, so it reads the model's
        // current state even when only one setter ran.
        creator.setCreateAllFootnotes(isCreateAllFootnotes());
        creator.setUserElement(userElement);
        creator.createList(handler);

        // Without the all-footnotes flag, rows keep the order in which the creator reported them.
        if (isCreateAllFootnotes()) {
            Collections.sort(footnotes, footnoteComparator);
        }

        fireTableDataChanged();
    }

    /**
     * 指定された表行に対応する脚注を取得します。
     *
     * @return 脚注
     */
    public Footnote getFootnote(int row) {
        return (Footnote) footnotes.get(row);
    }

    /**
     * 指定したカラムインデックスのカラムクラスを取得します。
     *
     * @param columnIndex カラムインデックス
     * @return カラムクラス
     */
    public Class getColumnClass(int columnIndex) {
        return columnClasses[columnIndex];
    }

    private final static class FootnoteComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            Footnote f1 = (Footnote) o1;
            Footnote f2 = (Footnote) o2;

            // Footnotes are ordered by String.compareTo on their serialized content, which
            // compares UTF-16 code units: "abc" sorts before "abd", and "B" before "a".
            String text1 = XMLUtils.documentFragmentToString(f1.getFootnoteElements());
            String text2 = XMLUtils.documentFragmentToString(f2.getFootnoteElements());

            return text1.compareTo(text2);
        }
    }

    private class ListCreateHandlerImpl implements ListCreateHandler {

        public void add(Object item) {
            // The contains check keeps a footnote that is reported more than once to a single row,
            // at the cost of a linear scan for each added item.
            if (!footnotes.contains(item)) {
                footnotes.add(item);
            }
        }
    }
}
