package com.belnonex.xml.xbrl.validate;

/**
 * {@link DataRepairerManager}を合成するためのcomposite パターンの実装
 */

public class CompositeDataRepairerManager implements DataRepairerManager {
    /**
     * Takes priority on lookups and is the only source for getProperty.
     */
    private DataRepairerManager first;
    private DataRepairerManager second;
    
    /**
     * 二つのDataRepairerManagerを元に新しいDataRepairerManager を構成します。
     * DataRepairerを検索するときは、[ first, second ]の順で検索し、最初に得られた
     * 値を返すことになります。
     * @param first 優先されるDataRepairerManager
     * @param second first以外のDataRepairerManager
     */
    public CompositeDataRepairerManager(DataRepairerManager first, DataRepairerManager second) {
        this.first = first;
        this.second = second;
    }
    /**
     * DataRepairerManagerインターフェースの実装。<br/>
     * new CompositeDataRepairerManager(first, second).getRepairers(result)で
     * 呼び出される内容は以下となります。<br/>
     * <pre>
     * DataRepairer[] repairers = first.getRepairers(result);
     * if (repairers == null || repairers.length == 0) {
     *   repairers = second.getRepairers(result);
     * }
     * return repairers;
     * </pre>
     */
    public DataRepairer[] getRepairers(DataValidationResult result) {
        DataRepairer[] repairers = this.first.getRepairers(result);
        // A null result and an empty result from first both fall through to second. Second's
        // answer is returned as is, even if it is null.
        if (repairers != null && repairers.length > 0) return repairers;
        return this.second.getRepairers(result);
    }

    /**
     * DataRepairerManagerインターフェースの実装。<br/>
     * new CompositeDataRepairerManager(first, second).hasRepairers(result)で
     * 呼び出される内容は以下となります。<br/>
     * <pre>
     * return first.hasRepairers(result) || second.hasRepairers(result);
     * </pre>
     */
    public boolean hasRepairers(DataValidationResult result) {
        // Short-circuits: second is consulted only when first reports no repairer.
        return this.first.hasRepairers(result) || this.second.hasRepairers(result);
    }
    
    /**
     * first のプロパティ値を返します。
     */
    public Object getProperty(String name) {
        // Only first is read, so values set directly on second are not visible here.
        return this.first.getProperty(name);
    }

    /**
     * first, second の両方にプロパティを設定します。<br/>
     * @param name
     * @param value
     */
    public void setProperty(String name, Object value) {
        this.first.setProperty(name, value);
        // Written to both managers so that repairers from either one receive the property.
        this.second.setProperty(name, value);
    }

    /**
     * first, second の指定で新しいCompositeDataRepairerManager のインスタンス
     * を生成します。
     * first, second のいずれかがnullの場合、他方を返します。
     * @param first
     * @param second
     * @return new CompositeDataRepairerManager(first, second);
     */
    public static DataRepairerManager getCompositeDataRepairerManager(
            DataRepairerManager first, DataRepairerManager second) {
        // When both are null, null is returned.
        if (first == null) return second;
        if (second == null) return first;
        return new CompositeDataRepairerManager(first, second);
    }

}
