package com.belnonex.xml.xbrl.util.xwand.dts;

import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * DTS探索で見つかった外部ファイルのSystemIdと、それに対応するXBRL文書との対応付けを解決します。
 */
public interface OtherSystemIdResolver
{
    /**
     * 指定したSystemIdに対応するXMLSchemaを取得する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 対応するXMLSchema。ない場合はnull
     */
    XMLSchema getXMLSchema(String sysId);

    /**
     * 指定したSystemIdに対応するLinkbaseを取得する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 対応するLinkbase。ない場合はnull
     */
    Linkbase getLinkbase(String sysId);

    /**
     * 指定したSystemIdに対応するInstanceを取得する
     *
     * @param sysId 外部ファイルのSystemId
     * @return 対応するInstance。ない場合はnull
     */
    Instance getInstance(String sysId);

    /**
     * 指定したシステムIDのリンクの種類を返す
     *
     * @param systemId システムID
     * @return リンクの種類
     */
    short getLinkType(String systemId);

    /**
     * 指定したXMLSchemaに対応する、他のシステムIDを取得する
     *
     * @param schema 対象XMLSchema
     * @return システムIDの配列
     */
    String[] getOtherSystemIds(XMLSchema schema);

    /**
     * 全XMLSchemaのSystemIdを取得する
     */
    String[] getAllSchemaSystemIds();

    /**
     * すべてのLinkbaseのSystemIdを取得する
     */
    String[] getAllLinkbaseSystemIds();

    /**
     * 全インスタンスのSystemIdを取得する
     */
    String[] getAllInstanceSystemIds();

    /**
     * 指定したSystemIdを参照しているSystemIdを取得する
     *
     * @param sysId 参照先のSystemId
     * @return 参照元のSystemIdの配列
     */
    String[] getSourceSystemIds(String sysId);

    /**
     * 指定したSystemIdの外部ファイルのRootElement名を取得する
     *
     * @param sysId システムID
     * @return RootElement名。ない場合はnull
     */
    QName getRootElementName(String sysId);
}
