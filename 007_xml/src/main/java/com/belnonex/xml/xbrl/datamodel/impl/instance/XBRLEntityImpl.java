package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Segment;
import com.belnonex.xml.xbrl.datamodel.instance.XBRLEntity;
import com.belnonex.xml.xbrl.processor.validator.XMLSchemaValidator;

import java.io.Serializable;

/**
 * コアプロパティ用<i>エンティティ要素</i>の内容を保持するクラスです。
 * 以下のスキーマ定義から生成されています。<br/>
 * <P>
 * 参照勧告
 * ・<a href="http://www.xbrl.org/SPEC/2003/xbrl-instance-2003-12-31.xsd" target="_blank">XBRL 2.1 勧告のXMLスキーマ</a><br/>
 * <xmp>
 * <xsd:complexType name="entity">
 *      <xsd:annotation>
 *              <xsd:documentation>
 *                      Entity is defined for an instance document.
 *              </xsd:documentation>
 *      </xsd:annotation>
 *      <xsd:sequence>
 *              <xsd:element ref="xbrli:identifier"/>
 *              <xsd:element ref="xbrli:segment" minOccurs="0"/>
 *      </xsd:sequence>
 * </xsd:complexType>
 * </xmp>
 *
 */
public final class XBRLEntityImpl implements XBRLEntity, Serializable {
    /**
     * <i>識別要素</i>の内容を保持します。
     */
    private String identifier = "";

    /**
     * スキーマ名称を保持します。
     */
    private String scheme = "";

    /**
     * 分割要素を保持します。
     */
    private Segment segment = null;

    /**
     * <i>識別要素</i>に記載されている識別キーを取得します。
     * @return 識別キー(未定義の場合は空文字列)
     */
    public String getIdentifier() {
        // Never null: the field starts as "" and setIdentifier maps null to "".
        return identifier;
    }

    /**
     * 識別キーを記録します。
     * nullの場合は空文字列が設定されます。
     * @param identifier 識別キー
     */
    public void setIdentifier(String identifier) {
        // The identifier is not validated; any non-null string is stored as given.
        this.identifier = (identifier == null) ? "" : identifier;
    }

    /**
     * スキーマ識別子を取得します。
     * @return スキーマキー
     */
    public String getScheme() {
        return scheme;
    }

    /**
     * スキーマキーを設定します。
     * 指定値はURI型として検証され、nullの場合は空文字列が設定されます。
     * @param        scheme
     */
    public void setScheme(String scheme) {
        // The raw argument reaches the validator before null is mapped to "". If validation
        // throws, the previous scheme is kept.
        XMLSchemaValidator.validateTypeDefinition(29,
                                                  scheme, false);
        this.scheme = (scheme == null) ? "" : scheme;
    }

    /**
     * 分割要素を取得します。
     * @return 分割要素への参照
     */
    public Segment getSegment() {
        // This may return null, since the segment is optional. Unlike identifier and scheme, no
        // empty default is supplied.
        return segment;
    }

    /**
     * 分割要素を設定します。
     * @param segment Segment への参照
     */
    public void setSegment(Segment segment) {
        this.segment = segment;
    }

    /**
     * 空の分割要素を構築します。
     * @return Segmentへの参照
     */
    public Segment createSegment() {
        // The new segment is not attached to this entity; pass it to setSegment to attach it.
        return new SegmentImpl();
    }

}
