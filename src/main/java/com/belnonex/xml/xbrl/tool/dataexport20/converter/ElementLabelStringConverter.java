/*
 * Supplies the label of a fact's element as a CSV cell. By default it uses the standard label role
 * in the language of the JVM's default locale. A NodeViewInfo set up once in the constructor looks
 * up each label in the label link data of the document that owns the element's taxonomy. Element
 * lookup is left to XBRLElementlStringConverterBase.
 */
package com.belnonex.xml.xbrl.tool.dataexport20.converter;

import com.belnonex.xml.xbrl.datamodel.core.XBRLElement;
import com.belnonex.xml.xbrl.tool.dataexport20.util.NodeViewInfo;

import java.util.Locale;

/**
 * 要素のラベルを出力
 * ID: ElementLabel
 */
public class ElementLabelStringConverter extends XBRLElementlStringConverterBase {

    public static final String ID = "ElementLabel";

    /**
     * ノードビューの出力情報
     */
    private NodeViewInfo nodeViewInfo;

    /**
     * コンストラクタ
     */
    public ElementLabelStringConverter() {
        // Uses the default locale's language code, for example "ja" or "en", so the label language
        // follows the machine the tool runs on.
        this("http://www.xbrl.org/linkprops/label/standard", Locale.getDefault().getLanguage());
    }

    /**
     * コンストラクタ
     *
     * @param role ロール
     * @param lang 言語
     */
    public ElementLabelStringConverter(String role, String lang) {
        // The role and language are fixed at construction, and every call to this converter reuses
        // them.
        nodeViewInfo = new NodeViewInfo();
        nodeViewInfo.setDisplayString((short) 2);
        nodeViewInfo.setLanguage(lang);
        nodeViewInfo.setDisplayRole(role);
    }

    /**
     * XBRLElementを文字列に変換
     *
     * @param elem 要素
     * @return ラベルの文字列
     */
    public String convertXBRLElementToString(XBRLElement elem) {
        // The label comes from the label links of the document that owns the element's taxonomy,
        // not from the instance.
        return nodeViewInfo.getLabelString(elem,
                elem.getOwnerTaxonomyInformation().getOwnerDocument().getLabelLinkData());
    }

    public String getName() {
        return "Element Label";
    }

    public String getId() {
        return ID;
    }
}
