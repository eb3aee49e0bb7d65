package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.util.NodeListImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.w3c.dom.NodeList;

/**
 * <i>分割要素</i>の内容を保持するクラスです。
 * 以下のスキーマ定義から生成されています。<br/>
 * <P>
 * 参照勧告
 * ・<a href="http://www.xbrl.org/SPEC/2003/xbrl-instance-2003-12-31.xsd" target="_blank">XBRL 2.1 勧告のXMLスキーマ</a><br/>
 * <xmp>
 * <xsd:complexType name="segment">
 *      <xsd:annotation>
 *              <xsd:documentation>
 *                      Definition of segment is unchanged from XBRL 2.0.
 *              </xsd:documentation>
 *      </xsd:annotation>
 *      <xsd:sequence>
 *              <xsd:any namespace="##other" processContents="lax" maxOccurs="unbounded"/>
 *      </xsd:sequence>
 *      <xsd:attribute name="name" type="xbrli:nmtoken" use="optional"/>
 * </xsd:complexType>
 * </xmp>
 *
 */
public final class SegmentImpl implements Segment, Serializable {
    /**
     * <i>分割名</i>を保持します。
     */
    private String name;

    /**
     * 分割内容を保持します。
     */
    private transient NodeList nodes = new NodeListImpl();

    /**
     * デフォルトコンストラクタ。
     */
    public SegmentImpl() {
        // A null name stands for an absent name attribute. The node content starts empty rather
        // than null.
        this.name = null;
    }

    /**
     * <i>分割名</i>を取得します。<br>
     * 内容が無い場合は<code>null</code>を返します。
     * @return <i>分割名</i>
     */
    public String getName() {
        return name;
    }

    /**
     * <i>分割名</i>を定義します。
     * 指定値は検証されません。
     * @param    name  分割名
     */
    public void setName(String name) {
        // The value is stored without the nmtoken check that its schema type implies. Null and
        // empty strings are kept as given.
        this.name = name;
    }

    /**
     * 分割内容の要素を取得します。
     *
     * @return 他名前空間のエレメントを指すノードリスト
     */
    public NodeList getNodes() {
        // This returns the very list given to setNodes, with no copy. It cannot be null here,
        // because every assignment in the class supplies a list.
        return nodes;
    }

    /**
     * 分割内容の要素を設定します。
     * nullを指定した場合は空のノードリストを構築します。
     * @param    nodes
     */
    public void setNodes(NodeList nodes) {
        if (nodes == null) {
            // An empty list replaces null. Because the field is transient, readObject also
            // restores it as empty, and only the name survives serialization.
            this.nodes = new NodeListImpl();
        } else{
            this.nodes = nodes;
        }
    }

    /**
     * SegmentImplのシリアライズ用にprivateメソッドを実装します。
     *
     * @param stream オブジェクトストリーム
     * @throws IOException I/O例外
     * @throws ClassNotFoundException クラス例外
     */
    private void  readObject(ObjectInputStream stream)
        throws  IOException, ClassNotFoundException {
        // デフォルトのデシリアライズ処理を実行
        stream.defaultReadObject();

        // 一時フィールドのノードリストを空で復元
        nodes = new NodeListImpl();

    }

}
