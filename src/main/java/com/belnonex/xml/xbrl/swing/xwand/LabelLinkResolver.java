/*
 * Resolves the labels attached to an element declaration through the label link of its taxonomy
 * set. getLabelInfos fetches resource models for the configured link role and arcrole, sorts them
 * with LinkModelComparator, keeps those that pass the editability, language and label-role
 * filters, and wraps each in a LabelInfo. getLabelInfo and getLabel build on it and take only the
 * first entry in sorted order. The filters are mutable fields set through setters before lookup,
 * and a null field turns its filter off.
 */
package com.belnonex.xml.xbrl.swing.xwand;

import com.belnonex.xml.xbrl.util.xwand.LinkModelComparator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditabilityHolder;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * ラベルリンクを解決してラベルを取得するためのクラスです.
 */
public final class LabelLinkResolver implements TaxonomyEditabilityHolder {
    /**
     * Passed unchanged, together with arcrole, to getResourceModels to narrow which label-link
     * models are fetched.
     */
    private String xLinkRole;
    private String arcrole;
    /**
     * Matched against the destination locator's role; null accepts every role.
     */
    private String labelRole;
    /**
     * Matched with equals against each label's language; null accepts every language.
     */
    private String language;
    /**
     * Sort order of the fetched models, which decides which label getLabelInfo and getLabel return
     * first.
     */
    private Comparator comparator = new LinkModelComparator();
    /**
     * When null, every model passes the editability check, even one whose schema cannot be found.
     */
    private TaxonomyEditability taxonomyEditability;

    /**
     * 引数で指定された要素宣言に関する適切なラベルを取得します.
     * @param elementDecl 要素宣言
     * @return ラベル
     */
    public Label getLabel(ElementDecl elementDecl) {
        LabelInfo labelInfo = getLabelInfo(elementDecl);
        // Null both when no label passed the filters and when the first LabelInfo holds a null
        // label.
        return labelInfo != null ? labelInfo.getLabel() : null;
    }

    /**
     * 引数で指定された要素宣言に関する適切なラベル情報を取得します.
     * @param elementDecl 要素宣言
     * @return ラベル情報
     */
    public LabelInfo getLabelInfo(ElementDecl elementDecl) {
        LabelInfo[] labelInfos = getLabelInfos(elementDecl);
        // Relies on getLabelInfos returning an empty array rather than null when nothing matches.
        return labelInfos.length > 0 ? labelInfos[0] : null;
    }

    /**
     * 引数で指定された要素宣言に関するすべてのラベル情報を取得します.
     * @param elementDecl 要素宣言
     * @return ラベル情報の配列
     */
    public LabelInfo[] getLabelInfos(ElementDecl elementDecl) {
        List list = new ArrayList();
        // Requires elementDecl, its owner schema and its taxonomy set to be non-null, or a
        // NullPointerException is thrown here.
        LinkModelList linkModelList = elementDecl.getOwnerXMLSchema().getOwnerTaxonomySet().getLabelLink()
            .getResourceModels(elementDecl, ResourceLink.FILTER_RESOLVING, this.xLinkRole, this.arcrole);
        // The models are copied into a separate ArrayList so Collections.sort can reorder them
        // without touching linkModelList.
        ArrayList linkModelArray = new ArrayList(linkModelList.size());
        for (int i = 0, count = linkModelList.size(); i < count; i++) {
            linkModelArray.add(linkModelList.get(i));
        }
        Collections.sort(linkModelArray, this.comparator);
        for (int i = 0; i < linkModelArray.size(); i++) {
            ResourceLinkModel linkModel = (ResourceLinkModel)linkModelArray.get(i);
            // 整列されたリンクモデル列の要素に対して以下の処理を行う
            // 出力対象となるラベルなのか判断する(評価)
            // ラベル情報を構築する(マッピング)
            // マッピングされたlistが空非空出力の判断はfor文呼び出し側の処理とする
            Locator locator = linkModel.getLinkInformation().getDestLocator();
            String role = locator.getRole();
            // A null role becomes "" so that labelRole.equals(role) cannot be passed null; with
            // labelRole set to "", only such role-less locators match.
            if (role == null) {
                role = "";
            }
            XBRLDocument ownerDocument = locator.getOwnerXLinkDecl().getOwnerDocument();
            XMLSchema xmlSchema = null;
            // A schema document is used directly; any other owner document is mapped to its parent
            // schema, which may come back null.
            if (ownerDocument.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                xmlSchema = (XMLSchema)ownerDocument;
            } else {
                xmlSchema = XWandUtils.getParentSchema(ownerDocument);
            }
            // Assumes every resource in the label link is a Label; any other resource type fails
            // with ClassCastException.
            Label label = (Label)linkModel.getResource();
            // taxonomyEditability が設定されていない場合はすべてのスキーマが編集可能とする
            if (((this.taxonomyEditability == null) || (xmlSchema != null))
            // 可能なら taxonomyEditablility の isEditable() で編集可能かを判断
                && ((this.taxonomyEditability == null)
                    || this.taxonomyEditability.isEditable(xmlSchema))
            // language が設定されていれば ラベルの言語が一致するもの
                && ((this.language == null) || this.language.equals(label.getLanguage()))
            // labelRole が設定されていれば ロールが一致するもの
                && ((this.labelRole == null) || this.labelRole.equals(role))) {
                // 上記の評価は、最低どれか一つは条件設定されていなければ全て一致とみなされてしまう。
                list.add(new LabelInfo(ownerDocument, label, linkModel.getLinkInformation()));
            }
        }
        // An empty list yields a zero-length array, so callers never receive null.
        LabelInfo[] labelInfos = new LabelInfo[list.size()];
        list.toArray(labelInfos);
        return labelInfos;
    }


    /**
     * thisオブジェクトが検索対象とするラベルリンクについて、
     * ラベルリンク所属のリンクロールを取得します。
     * @return thisオブジェクトが検索対象とするラベルリンクの所属リンクロールを取得します
     */
    public String getXLinkRole() {
        return xLinkRole;
    }

    /**
     * xLinkRoleを設定します。
     * @param xLinkRole xLinkRole
     */
    public void setXLinkRole(String xLinkRole) {
        // Each getLabelInfos call reads the fields afresh, so a change here affects the next
        // lookup.
        this.xLinkRole = xLinkRole;
    }

    /**
     * arcroleを取得します。
     * @return arcrole
     */
    public String getArcrole() {
        return arcrole;
    }

    /**
     * arcroleを設定します。
     * @param arcrole arcrole
     */
    public void setArcrole(String arcrole) {
        this.arcrole = arcrole;
    }

    /**
     * labelRoleを取得します。
     * @return labelRole
     */
    public String getLabelRole() {
        return labelRole;
    }

    /**
     * labelRoleを設定します。
     * @param labelRole labelRole
     */
    public void setLabelRole(String labelRole) {
        this.labelRole = labelRole;
    }

    /**
     * languageを取得します。
     * @return language
     */
    public String getLanguage() {
        return language;
    }

    /**
     * languageを設定します。
     * @param language language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * taxonomyEditabilityを取得します。
     * @return taxonomyEditability
     */
    public TaxonomyEditability getTaxonomyEditability() {
        return taxonomyEditability;
    }

    /**
     * taxonomyEditabilityを設定します。
     * @param taxonomyEditability taxonomyEditability
     */
    public void setTaxonomyEditability(TaxonomyEditability taxonomyEditability) {
        // Setting null switches the editability filter off, so models whose schema was not found
        // are kept again.
        this.taxonomyEditability = taxonomyEditability;
    }

    /**
     * リンク解決によって得られたラベルを格納する構造体です.
     */
    public final static class LabelInfo {
        /**
         * The document that owns the destination locator, which is a schema or linkbase, not the
         * label's element.
         */
        private XBRLDocument ownerDocument;
        private Label label;
        private com.belnonex.xml.xbrl.xwand.common.LinkInformation linkInformation;

        /**
         * ラベルの情報を示すインスタンスを構築します.
         * @param ownerDocument ラベルが属する XBRLDocument
         * @param label 解決されたラベル
         */
        public LabelInfo(XBRLDocument ownerDocument, Label label) {
            // This constructor leaves linkInformation null.
            this.ownerDocument = ownerDocument;
            this.label = label;
        }

        /**
         * ラベルを結ぶリンク情報も持つインスタンスを構築します.
         */
        public LabelInfo(XBRLDocument ownerDocument, Label label,
                com.belnonex.xml.xbrl.xwand.common.LinkInformation linkInformation) {
            this(ownerDocument, label);
            // getLabelInfos always uses this constructor, so its results carry the link
            // information of the matched model.
            this.linkInformation = linkInformation;
        }

        /**
         * ラベルを結ぶリンク情報を取得します(無ければ null).
         */
        public com.belnonex.xml.xbrl.xwand.common.LinkInformation getLinkInformation() {
            // Null for instances built with the two-argument constructor.
            return this.linkInformation;
        }

        /**
         * このラベル情報が属する XBRLDocument を取得します.
         * @return ドキュメント
         */
        public XBRLDocument getOwnerDocument() {
            return this.ownerDocument;
        }
        /**
         * 取得されたラベルを取得します.
         * @return ラベル
         */
        public Label getLabel() {
            return this.label;
        }

    }
}
