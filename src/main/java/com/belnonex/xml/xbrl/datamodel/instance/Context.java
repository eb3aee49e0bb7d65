package com.belnonex.xml.xbrl.datamodel.instance;

/**
 * @dddl.clnote Context 文脈要素を表すインターフェスです。
 *              <p>Contextは、文書内で定義されるインスタンス文書用の文脈要素を構成するための、XBRLエンティティ、
 *              期間、シナリオ情報を保持します。</p>
 * @dddl.note 文脈要素が保持する内容はNumericContext,NonNumericContextのどちらかが該当します。
 */
public interface Context {

    /**
     * @dddl.clnote Context 文脈要素が数値の場合の文脈要素タイプです。
     */

    short CONTEXT_TYPE_NUMERIC     = 1;

    /**
     * @dddl.clnote Context 文脈要素が数値以外の場合の文脈要素タイプです。
     */

    short CONTEXT_TYPE_NON_NUMERIC = 2;

    /**
     * @dddl.gsmethod Context 文脈要素の識別子を取得します。
     * @dddl.todo 不要な情報？
     * @return String 文脈要素の識別子
     */

    public String getId();

    /**
     * @dddl.gsmethod Context 文脈要素の識別子を、指定した識別子に設定します。
     * @dddl.todo 引数チェック無し。
     * @param String id 設定する文脈要素の識別子
     */
    public void setId(String id);

    /**
     * @dddl.gsmethod Context エンティティを取得します。
     * @return XBRLEntity エンティティ
     */
    public XBRLEntity getEntity();

    /**
     * @dddl.gsmethod Context エンティティを、指定したエンティティに設定します。
     * @param XBRLEntity entity 設定するエンティティ
     */
    public void setEntity(XBRLEntity en);

    /**
     * @dddl.gsmethod Context 期間を取得します。
     * @return Period 期間
     */
    public Period getPeriod();

    /**
     * @dddl.gsmethod Context 期間を、指定した期間に設定します。
     * @param Period period 設定する期間
     */
    public void setPeriod(Period pe);

    /**
     * @dddl.gsmethod Context 単位を取得します。
     * @return Unit 単位
     */
    public Unit getUnit();

    /**
     * @dddl.gsmethod Context 単位を、指定した単位設定します。
     * @param Unit unit 設定する単位
     */
    public void setUnit(Unit un);

    /**
     * @dddl.gsmethod Context シナリオを取得します。
     * @return Scenario シナリオ
     */
    public Scenario getScenario();

    /**
     * @dddl.gsmethod Context シナリオを、指定したシナリオに設定します。
     * @param Scenario scenario 設定するシナリオ
     */
    public void setScenario(Scenario sc);

    /**
     * @dddl.gsmethod Context XBRLエンティティを生成して取得します。
     * @return XBRLEntity エンティティ
     */
    public XBRLEntity createEntity();

    /**
     * @dddl.gsmethod Context 期間を、指定した期間タイプにより生成して取得します。
     * @param short periodType 期間のタイプ
     * @return Period Period
     */
    public Period createPeriod(short periodType);

    /**
     * @dddl.gsmethod Context 単位を、指定した単位タイプにより生成して取得します。
     * @param short unitType 単位のタイプ
     * @return Unit 単位
     */
    public Unit createUnit(short unitType);

    /**
     * @dddl.gsmethod Context シナリオを生成して取得します。
     * @return Scenario シナリオ
     */
    public Scenario createScenario();

    /**
     * @dddl.gsmethod Context インスタンス情報を取得します。
     * @return InstanceInformation インスタンス情報
     */
    public InstanceInformation getOwnerInstanceInformation();

    /**
     * @dddl.gsmethod Context 文脈要素のタイプを取得します。
     * @return short 文脈要素のタイプ
     */
    public short getContextType();
}
