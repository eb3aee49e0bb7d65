/*
 * Bundles the four WordML property holders (paragraph, run, table and table cell) derived from one
 * Swing text Style for a single FO element. createInstance asks each holder to parse the same
 * style and returns null if none of them yields a property; merge combines two bundles slot by
 * slot, delegating to each holder's own merge when both sides define it. Any slot may be null,
 * meaning that style contributes nothing of that kind.
 */
package com.belnonex.xml.xbrl.rendering.wordmapping;

import javax.swing.text.Style;

/**
 * Word用スタイルクラス。
 * FOの要素ごとに、適応するWordMLのスタイル群（パラグラフプロパティ、
 * ランプロパティ）を保持する。
 */
public class WordStyle {
    /** パラグラフのプロパティエレメント。 */
    private WordParagraphProperty paragraphProperty;
    /** ランのプロパティエレメント。 */
    private WordRunProperty runProperty;
    /** テーブルのプロパティエレメント。 */
    private TableProperty tableProperty;
    /** テーブルセルのプロパティエレメント。 */
    private TableCellProperty cellProperty;

    /**
     * ランプロパティ要素を取得する。
     * @return ランプロパティ要素
     */
    public WordRunProperty getRunProperty() {
        return runProperty;
    }

    /**
     * ランプロパティ要素を設定する。
     * @param runProperty ランプロパティ要素
     */
    public void setRunProperty(WordRunProperty runProperty) {
        this.runProperty = runProperty;
    }

    /**
     * tcPr要素を取得する。
     * @return tcPr要素
     */
    public TableCellProperty getCellProperty() {
        return cellProperty;
    }

    /**
     * tcPr要素を設定する。
     * @param cellProperty セルプロパティ
     */
    public void setCellProperty(TableCellProperty cellProperty) {
        this.cellProperty = cellProperty;
    }

    /**
     * パラグラフプロパティ要素を取得する。
     * @return パラグラフプロパティ要素
     */
    public WordParagraphProperty getParagraphProperty() {
        return paragraphProperty;
    }

    /**
     * パラグラフプロパティ要素を設定する。
     * @param paragraphProperty パラグラフプロパティ
     */
    public void setParagraphProperty(WordParagraphProperty paragraphProperty) {
        this.paragraphProperty = paragraphProperty;
    }

    /**
     * テーブルプロパティ要素を取得する。
     * @return テーブルプロパティ要素
     */
    public TableProperty getTableProperty() {
        return tableProperty;
    }

    /**
     * テーブルプロパティ要素を設定する。
     * @param tableProperty テーブルプロパティ
     */
    public void setTableProperty(TableProperty tableProperty) {
        this.tableProperty = tableProperty;
    }

    /**
     * スタイルの設定を基に、WORDスタイルインスタンスを生成する。
     * @param style スタイル
     * @return WORDスタイル
     */
    public static WordStyle createInstance(Style style) {
        // Each factory reads the same style independently; the paragraph and run factories return
        // null when the style has none of their attributes.
        WordParagraphProperty paraProp = WordParagraphProperty.
            createInstance(style);
        WordRunProperty rProp =
                WordRunProperty.createInstance(style);
        TableCellProperty tcProp =
                TableCellProperty.createInstance(style);
        TableProperty tablePty =
                TableProperty.createInstance(style);

        // A style that yields no property of any kind gives null instead of an empty WordStyle;
        // otherwise the null slots are kept as they are.
        if(rProp == null && tcProp == null && paraProp == null &&
                tablePty == null) {
            return null;
        }

        WordStyle wStyle = new WordStyle();
        wStyle.setParagraphProperty(paraProp);
        wStyle.setRunProperty(rProp);
        wStyle.setCellProperty(tcProp);
        wStyle.setTableProperty(tablePty);

        return wStyle;
    }

    /**
     * 他のスタイルをマージする。
     * マージ先を優先する形でマージする。
     * @param other 他のスタイル
     * @return マージ結果
     */
    public WordStyle merge(WordStyle other) {
        // The result is always a new WordStyle, but a slot set on only one side reuses that side's
        // property instance rather than a copy, so later changes to it are seen through both;
        // other must be non-null because its fields are read directly.
        WordStyle style = new WordStyle();
        // Each slot follows the same rule: if this side is null the other's value is taken (null
        // too when both are), if only other is null this side's is kept, and only when both exist
        // is the holder's merge called with other as the argument.
        if(this.paragraphProperty == null) {
            style.setParagraphProperty(other.paragraphProperty);
        } else if(other.paragraphProperty == null) {
            style.setParagraphProperty(this.paragraphProperty);
        } else {
            style.setParagraphProperty(
                    this.paragraphProperty.merge(other.paragraphProperty));
        }

        if(this.runProperty == null) {
            style.setRunProperty(other.runProperty);
        } else if(other.runProperty == null) {
            style.setRunProperty(this.runProperty);
        } else {
            // WordRunProperty.merge lets other's font, size and colour win when set and unites the
            // bold and italic flags of both sides.
            style.setRunProperty(this.runProperty.merge(other.runProperty));
        }

        if(this.cellProperty == null) {
            style.setCellProperty(other.cellProperty);
        } else if(other.cellProperty == null) {
            style.setCellProperty(this.cellProperty);
        } else {
            style.setCellProperty(this.cellProperty.merge(other.cellProperty));
        }

        if(this.tableProperty == null) {
            style.setTableProperty(other.tableProperty);
        } else if(other.tableProperty == null) {
            style.setTableProperty(this.tableProperty);
        } else {
            style.setTableProperty(
                    this.tableProperty.merge(other.tableProperty));
        }

        return style;
    }
}
