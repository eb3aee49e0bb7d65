package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Scenario;
import com.belnonex.xml.xbrl.util.NodeListImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.w3c.dom.NodeList;

/**
 * <i>シナリオ要素</i>の内容を保持するクラスです。
 * 以下のスキーマ定義から生成されています。<br/>
 * <P>
 * 参照勧告
 * ・<a href="http://www.xbrl.org/SPEC/2003/xbrl-instance-2003-12-31.xsd" target="_blank">XBRL 2.1 勧告のXMLスキーマ</a><br/>
 * <xmp>
 * <xsd:complexType name="scenario">
 *      <xsd:annotation>
 *              <xsd:documentation>
 *                      Scenario is defined by XBRL 2.0.
 *              </xsd:documentation>
 *      </xsd:annotation>
 *      <xsd:sequence>
 *              <xsd:any namespace="##other" processContents="lax" maxOccurs="unbounded"/>
 *      </xsd:sequence>
 *      <xsd:attribute name="name" type="xbrli:nmtoken" use="optional"/>
 * </xsd:complexType>
 * </xmp>
 */
public final class ScenarioImpl implements Scenario, Serializable {
    /**
     * <i>シナリオ名</i>を保持します。
     */
    private String name;

    /**
     * シナリオ内容を保持します。
     */
    private transient NodeList nodes = new NodeListImpl();

    /**
     * デフォルトコンストラクタ
     */
    public ScenarioImpl() {
        // A null name means no name attribute. The node content starts as an empty list, not null.
        this.name = null;
    }

    /**
     * <i>シナリオ名</i>を取得します。<br>
     * 内容が無い場合は<code>null</code>を返します。
     * @return <i>シナリオ名</i>
     */
    public String getName() {
        return name;
    }

    /**
     * <i>シナリオ名</i>を定義します。
     * 指定値は検証されません。
     *
     * @param name  シナリオ名
     */
    public void setName(String name) {
        // No nmtoken check is made, although the schema types the attribute that way. Any string,
        // including null or empty, is stored.
        this.name = name;
    }

    /**
     * シナリオ内容の要素を取得します。
     * @return 一般に名前空間 'other'の要素を指すノードリスト
     */
    public NodeList getNodes() {
        // This is the same list object passed to setNodes; it is not copied. It is never null
        // within this class.
        return nodes;
    }

    /**
     * シナリオ内容の要素を設定します。<br>
     * nullを指定した場合は空のノードリストを構築します。
     * @param    nodes
     */
    public void setNodes(NodeList nodes) {
        if (nodes == null) {
            // An empty list is substituted so getNodes never returns null. The content is
            // transient, so after deserialization only the name is restored and the nodes come
            // back empty.
            this.nodes = new NodeListImpl();
        } else{
            this.nodes = nodes;
        }
    }

    /**
     * シナリオオブジェクトのシリアライズ用にprivateメソッドを実装します。
     *
     * @param stream オブジェクトストリーム
     * @throws IOException I/O例外
     * @throws ClassNotFoundException クラス例外
     */
    private void  readObject(ObjectInputStream stream)
        throws  IOException, ClassNotFoundException{

        // デフォルトのデシリアライズ処理を実行
        stream.defaultReadObject();

        // 一時フィールドのノードリストを空で復元
        nodes = new NodeListImpl();

    }

}
