package com.belnonex.xml.xbrl.xwand.processor.ext;

/**
 * 外部の検証器の基底クラス.
 */
public abstract class ExternalXBRLValidatorBase implements ExternalXBRLValidator {

    /**
     * init で通知された処理の種類.
     */
    private short processType = 0;

    /**
     * 処理の開始の通知. 処理の種類を覚えておく.
     */
    public void init(short status) {
        processType = status;
    }

    /**
     * 処理の種類を取得する.
     *
     * @return 0:タクソノミの読込み, 1:インスタンスの読込み・保存, 2:スキーマの保存, 3:リンクベースの保存
     */
    public short getProcessType() {
        return processType;
    }
}
