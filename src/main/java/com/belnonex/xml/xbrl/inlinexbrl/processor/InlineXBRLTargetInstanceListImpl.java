package com.belnonex.xml.xbrl.inlinexbrl.processor;

import com.belnonex.xml.xbrl.xwand.instance.Instance;

/**
 * "ix:target"属性値に応じたインスタンス文書のコレクションを管理するクラスです。
 *
 * <br>
 *
 */
public class InlineXBRLTargetInstanceListImpl
extends InlineXBRLTargetObjectList
implements InlineXBRLTargetInstanceList {

    /**
     * コンストラクタ
     */
    protected InlineXBRLTargetInstanceListImpl() {
    }

    /**
     * "ix:target"属性値に応じたインスタンス文書オブジェクトを取得します。
     *
     * @param target "ix:target"属性値
     * @return Instanceクラス
     */
    public Instance getInstance(String target) {
        // The cast holds because this class's put accepts only Instance. A target that was never
        // stored returns whatever getObject returns for an unknown key.
        return (Instance) super.getObject(target);
    }

    /**
     * "ix:target"属性値に応じたインスタンス文書オブジェクトを取得します。
     *
     * @param idx 収集順
     * @return Instanceクラス
     */
    public Instance getInstance(int idx) {
        // idx follows collection order, so 0 is the first instance stored.
        return (Instance) super.getObject(idx);
    }

    /**
     * インスタンス文書オブジェクトのコレクション数を取得します。
     *
     * @return int値
     */
    public int getInstanceCount() {
        return super.getObjectCount();
    }

    /**
     * インスタンス文書オブジェクトのindexに対応するtarget値を取得します。
     *
     * @param index 収集順
     * @return String値
     */
    public String getTargetValue(int index) {
        return super.getTargetValue(index);
    }

    /**
     * "ix:target"属性値毎にインスタンス文書オブジェクトを保持します。
     *
     * @param target "ix:target"属性値
     * @param instance インスタンス文書オブジェクト
     */
    protected void put(String target, Instance instance) {
        // This is protected, so callers of the public interface can read the list but cannot fill
        // it.
        super.put(target, instance);
    }

}
//end of InlineXBRLTargetInstanceListImpl.java
