package com.belnonex.xml.xbrl.validate;

/**
 * {@link DataRepairer}を提供する機能を提供します。<br/>
 */

public interface DataRepairerManager {
    /**
     * DataValidationResult に適合するDataRepairerを返します。
     * @param result 補正対象のDataValidationResult
     * @return 補正処理を行うDataRepairerの配列、対応するDataRepairerが存在しない
     *      場合は空の配列。
     */
    DataRepairer[] getRepairers(DataValidationResult result);
    
    /**
     * DataValidationResult に適合する補正処理を行うDataRepairerが存在するか否かを返す
     * @param result 補正対象のDataValidationResult
     * @return 補正処理を行うDataRepairerが存在すればtrue.なければfalse を返す。
     */
    boolean hasRepairers(DataValidationResult result);

    /**
     * プロパティを返します。
     */
    Object getProperty(String name);

    /**
     * プロパティを設定
     */
    void setProperty(String name, Object value);

}
