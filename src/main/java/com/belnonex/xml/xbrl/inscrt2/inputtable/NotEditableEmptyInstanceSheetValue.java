/*
 * An empty sheet cell that refuses editing, with a numeric cause code saying why.
 * NormalMergeStrategy builds it for label-only rows and for declarations outside the parent's
 * content model.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 変更不能な状態の、インスタンスシート上の値を表します。
 */
public class NotEditableEmptyInstanceSheetValue
    extends EditableEmptyInstanceSheetValue {
    /**
     * Holds one of the CAUSE_ constants below. It is set only by the constructor.
     */
    private int cause;

    /**
     * コンテントモデルとの未整合を示す識別子です。
     */
    public final static int CAUSE_CONTENT_MODEL_UNMATCHED = 0;
    /**
     * タプルの存在しないことを示す識別子です。
     */
    public final static int CAUSE_TUPLE_NOT_EXISTS = 1;
    /**
     * 結合セルであることを示す識別子です。
     */
    public final static int CAUSE_UNION_CELL = 2;

    /**
     * ラベルのみセルであることを示す識別子です。
     */
    public final static int CAUSE_LABEL_ONLY = 3;

    /**
     * コンテクストが定義されていないことを示す識別子です。
     */
    public final static int CAUSE_CONTEXT_NOT_DEFINED = 4;

    /**
     * ユニットが定義されていないことを示す識別子です。
     */
    public final static int CAUSE_UNIT_NOT_DEFINED = 5;

    /**
     * オブジェクトを作成します。
     * @param instance 配置すべきインスタンス
     * @param parentElement 挿入する親要素
     * @param currentDecl 要素宣言
     * @param filter コンテキスト条件
     * @param periodType 期間タイプ
     * @param cause 編集不能の理由を表す識別子
     */
    public NotEditableEmptyInstanceSheetValue(Instance instance,
                                              InstanceElement parentElement,
                                              ElementDecl currentDecl,
                                              NamedFilter filter,
                                              Object periodType,
                                              int cause) {
        // The preferred label is passed as null, because a cell that cannot be edited has no label
        // to offer for input.
        super(instance, parentElement, currentDecl, filter, periodType,
              (String) null);
        this.cause = cause;
    }

    /**
     * このオブジェクトが編集可能であるかどうかを返します。
     * @return 編集可能な場合、true
     */
    public boolean isEditable() {
        // Always false, which overrides whatever the editable superclass reports.
        return false;
    }

    /**
     * 理由を表す識別子を返します。
     * @return 識別子
     */
    public int getCause() {
        return cause;
    }
}
