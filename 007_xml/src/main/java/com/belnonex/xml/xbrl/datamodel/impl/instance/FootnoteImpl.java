package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Footnote;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;
import com.belnonex.xml.xbrl.util.NodeListImpl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.w3c.dom.NodeList;

/**
 * コアプロパティ用<i>脚注</i>を表現するクラスです。<br>
 * これは以下のスキーマ定義から生成されています。<br/>
 * <P>
 * 参照勧告
 * ・<a href="http://www.xbrl.org/SPEC/2003/xbrl-instance-2003-12-31.xsd" target="_blank">XBRL 2.1 勧告のXMLスキーマ</a><br/>
 * <xmp>
 * <xsd:complexType name="footnote" mixed="true">
 *      <xsd:anyAttribute namespace="##other" processContents="lax"/>
 *      <xsd:attribute ref="xml:lang" use="optional"/>
 * </xsd:complexType>
 * </xmp>
 *
 */
public final class FootnoteImpl implements Footnote, Serializable {
    /**
     * 脚注に関連付けられるコンテンツを保持します。
     */
    private transient NodeList nodes = new NodeListImpl();

    /**
     * 脚注の言語を保持します。
     */
    private String lang = null;


    /**
     * コンストラクタ。
     */
    public FootnoteImpl() {
        super();
    }

    /**
     * 脚注に関連付けられるコンテンツを取得します。
     * @return DOMNodeList
     */
    public NodeList getNodes() {
        // Never null within this class. The field starts as an empty list, setNodes replaces null,
        // and readObject resets it. The list is returned as the same object setNodes received.
        return nodes;
    }

    /**
     * 脚注に関連付けられるコンテンツを設定します。
     * nullを指定した場合は空のノードリストを設定します。
     *
     * @param    nodes        DOMNodeList
     */
    public void setNodes(NodeList nodes) {
        if (nodes == null) {
            // An empty list is substituted so callers can iterate without a null check.
            this.nodes = new NodeListImpl();
        } else{
            this.nodes = nodes;
        }
    }


    
    /**
     * 脚注の言語を取得します。
     * @return 言語
     */
    public String getLanguage() {
        return lang;
    }

    /**
     * 脚注の言語を定義します。
     * 指定値は言語型として検証されます。
     * @param        language   String
     */
    public void setLanguage(String language) {
        // Validation runs before assignment, so if the validator throws, the previous language is
        // kept. The node content is transient, so after deserialization only the language survives
        // and the nodes come back empty.
        XMLSchemaValidator.validateTypeDefinition(21, language, false);
        this.lang = language;
    }


    /**
     * 脚注オブジェクトのシリアライズ用にprivateメソッドを実装。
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
