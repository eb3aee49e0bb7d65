package com.belnonex.xml.xbrl.inlinexbrl.processor;

import org.w3c.dom.Document;

/**
 * "ix:target"属性値に応じたインライン交換文書のコレクションを管理するクラスです。
 *
 * <br>
 *
 */
public class InlineXBRLTargetDocumentListImpl
extends InlineXBRLTargetObjectList
implements InlineXBRLTargetDocumentList {

    /**
     * コンストラクタ
     */
    protected InlineXBRLTargetDocumentListImpl() {
    }

    /**
     * "ix:target"属性値に応じたインライン交換文書オブジェクトを取得します。
     *
     * @param target "ix:target"属性値
     * @return Documentクラス
     */
    public Document getDocument(String target) {
        // The cast holds because this class's put accepts only Document. A target that was never
        // stored returns whatever getObject returns for an unknown key.
        return (Document) super.getObject(target);
    }

    /**
     * "ix:target"属性値に応じたインライン交換文書オブジェクトを取得します。
     *
     * @param idx 収集順
     * @return Documentクラス
     */
    public Document getDocument(int idx) {
        // idx follows collection order, so 0 is the first document stored.
        return (Document) super.getObject(idx);
    }

    /**
     * インライン交換文書オブジェクトのコレクション数を取得します。
     *
     * @return int値
     */
    public int getDocumentCount() {
        return getObjectCount();
    }

    /**
     * インライン交換文書オブジェクトのindexに対応するtarget値を取得します。
     *
     * @param index 収集順
     * @return String値
     */
    public String getTargetValue(int index) {
        return super.getTargetValue(index);
    }

    /**
     * "ix:target"属性値毎にインライン交換文書オブジェクトを保持します。
     *
     * @param target "ix:target"属性値
     * @param document インライン交換文書オブジェクト
     */
    protected void put(String target, Document document) {
        // This is protected, so callers of the public interface can read the list but cannot fill
        // it.
        super.put(target, document);
    }

}
//end of InlineXBRLTargetDocumentListImpl.java
