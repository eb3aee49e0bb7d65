package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.common.XBRLDataException;
import com.belnonex.xml.xbrl.datamodel.instance.Operator;
import com.belnonex.xml.xbrl.datamodel.instance.Unit;

import java.util.Hashtable;

/**
 * コアプロパティ用<i>単位構造</i>の演算を表現するクラスです。
 * 以下のスキーマ定義から生成されています。<br/>
 * <P>
 * 参照勧告
 * <ul><li><a href="http://www.xbrl.org/SPEC/2003/xbrl-instance-2003-12-31.xsd" target="_blank">XBRL 2.1 勧告のXMLスキーマ</a></li></ul>
 * <xmp>
 * <xsd:element name="measure" type="xbrli:measureType"/>
 * <xsd:element name="divide" type="xbrli:canonicalMultiplyType"/>
 * <xsd:complexType name="measureType">
 *   <xsd:simpleContent>
 *     <xsd:restriction base="anyURIItemType"/>
 *   </xsd:simpleContent>
 * </xsd:complexType>
 * <xsd:complexType name="unitType">
 *  <xsd:choice>
 *   <xsd:element ref="xbrli:measure" minOccurs="1" maxOccurs="2"/>
 *   <xsd:element ref="xbrli:divide" minOccurs="1" maxOccurs="2"/>
 *  </xsd:choice>
 *  <xsd:attribute name="id" type="xbrli:item_id" use="optional"/>
 * </xsd:complexType>
 * </xmp>
 *
 */
public final class OperatorImpl extends UnitImpl implements Operator {
    /**
     * 演算の種別名
     */
    private String name = null;

    /**
     * 第一項エントリ
     */
    private Unit first = null;

    /**
     * 第二項エントリ
     */
    private Unit second = null;

    /**
     * 演算名リストです。
     */
    private static Hashtable operatorNames = new Hashtable();

    /**
     * セットアップ処理。
     * 既定の演算名を登録します。
     */
    static {
        // Only the keys are checked by setName; each value repeats its key. The table is static,
        // shared by every instance and filled once at class load.
        operatorNames.put("divide", "divide");
        operatorNames.put("multiply", "multiply");
    }

    /**
     * 演算名称情報を取得します。一般に'divide'または'multiply'が返ります。
     * @return 演算名称
     */
    public String getName() {
        return name;
    }

    /**
     * 演算の種別情報を設定します。
     * 以下以外が設定された場合は例外が送出されます<br>
     *              <ul><li>除算(divide)</li><li>乗算(multiply)</li></ul>
     * @param    name  演算の名前
     * @exception      XBRLDataException {@inheritDoc}
     */
    public void setName(String name) {
        // A null name is accepted and clears the name, so getName can return null. Any other
        // string not registered, including a different case such as "Divide", is rejected and the
        // current name is kept.
        if (name != null && ! operatorNames.containsKey(name)) {
            String[] args = new String[] {name};
            Object[] messageArgs = new Object[] {this, name};
            throw new XBRLDataException(4108,
                                        args, messageArgs);
        }
        this.name = name;
    }

    /**
     * 第一項目エントリを取得します。
     * @return 第一項目の単位
     */
    public Unit getFirst() {
        return first;
    }

    /**
     * 第一項目エントリを設定します。
     * @param    first 第一項目の単位
     */
    public void setFirst(Unit first) {
        // Operands are stored as given, with no null or type check. Because an operand is a Unit,
        // it may itself be an operator, which lets units nest.
        this.first = first;
    }

    /**
     * 第二項目エントリを取得します。
     * @return 第二項目の単位
     */
    public Unit getSecond() {
        return second;
    }

    /**
     * 第二項目エントリを設定します。
     * @param    second 第二項目の単位
     */
    public void setSecond(Unit second) {
        this.second = second;
    }

    /**
     * 本情報の種別を取得します。
     *
     * @return 演算単位の種別値
     */
    public short getUnitType() {
        // This value is fixed for every instance, whatever the name or operands.
        return 2;
    }

}
