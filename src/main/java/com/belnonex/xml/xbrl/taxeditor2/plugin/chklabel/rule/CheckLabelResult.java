/*
 * Holds one finding from a label rule: the element declaration that was checked, the label and
 * link information involved (both optional), a severity code and the message text. Rules create
 * these in their check methods and return them in arrays. The class has no setters, so a result
 * keeps what it was given at construction.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.chklabel.rule;

import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;

/**
 *  ラベル検証結果を表すオブジェクトです。
 */
public class CheckLabelResult {
    /** メッセージの結果であることを表す定数です。 */
    public static final short TYPE_MESSAGE = 1;
    /** 警告の結果であることを表す定数です。 */
    public static final short TYPE_WARNING = 2;
    /** エラーの結果であることを表す定数です。 */
    public static final short TYPE_ERROR = 3;

    private ElementDecl elementDecl;
    private Label label;
    private LinkInformation linkInformation;
    private short type;
    private String message;

    /**
     *  <code>CheckLabelResult</code> インスタンスを初期化します。
     *
     *  @param elementDecl   検査対象のグローバル要素宣言
     *  @param label         検査対象のラベル
     *  @param linkInformation  検査対象のリンク情報
     *  @param type          結果の種類（<code>TYPE_MESSAGE</code>,
     *                       <code>TYPE_WARNING</code>,
     *                       <code>TYPE_ERROR</code> 定数のいずれか）
     *  @param message       結果を表すメッセージ
     */
    public CheckLabelResult(ElementDecl elementDecl, Label label,
        LinkInformation linkInformation, short type, String message) {
        // Only the element declaration is required. Label, link information and message may be
        // null, and the no-label rule passes null label and link information for findings that
        // concern the whole element.
        if (elementDecl == null) {
            throw new NullPointerException();
        }
        this.elementDecl = elementDecl;
        this.label = label;
        this.linkInformation = linkInformation;
        // The type is stored without a range check, so a value other than TYPE_MESSAGE,
        // TYPE_WARNING or TYPE_ERROR is kept and returned unchanged by getType.
        this.type = type;
        this.message = message;
    }

    /**
     *  検査対象のグローバル要素宣言を取得します。
     *
     *  @return 検査対象のグローバル要素宣言
     */
    public ElementDecl getElementDecl() {
        return elementDecl;
    }

    /**
     *  検査対象のラベルを取得します。
     *
     *  @return 検査対象のラベル
     */
    public Label getLabel() {
        return label;
    }

    /**
     *  検査対象のリンク情報を取得します。
     *
     *  @return 検査対象のリンク情報
     */
    public LinkInformation getLinkInformation() {
        return linkInformation;
    }

    /**
     *  結果の種類を取得します。
     *
     *  @return 結果の種類（<code>TYPE_MESSAGE</code>,
     *                      <code>TYPE_WARNING</code>,
     *                      <code>TYPE_ERROR</code> 定数のいずれか）
     */
    public short getType() {
        return type;
    }

    /**
     *  結果を表すメッセージを取得します。
     *
     *  @return 結果を表すメッセージ
     */
    public String getMessage() {
        return message;
    }
    
}
