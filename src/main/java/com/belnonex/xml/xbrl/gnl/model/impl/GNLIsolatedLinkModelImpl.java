package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLIsolatedLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkDecl;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;

/**
 * このクラスは、Isolated Link Dataモデルに該当する。
 */
public class GNLIsolatedLinkModelImpl implements GNLIsolatedLinkModel {

//
// Instance fields
//

    /** XWANDのIsolated Link Information */
    private IsolatedLinkInformation xwandIsoLinkInfo;

    /** 下位Isolated Linkモデルにマッピングされている上位Isolated Linkモデルのインスタンス */
    private GNLGenericLinkImpl gnlGenericLink;

//
// Public methods
//
    /**
     * XWAND Isolated Link Informationに対応する下位Isolated Linksモデルを生成する．
     * @param xwandIsoLinkInfo XWAND Isolated Link Information
     * @param gnlGenericLink 上位のGeneric Linkモデル
     */
    public GNLIsolatedLinkModelImpl(IsolatedLinkInformation xwandIsoLinkInfo, GNLGenericLinkImpl gnlGenericLink) {

        this.xwandIsoLinkInfo = xwandIsoLinkInfo;
        this.gnlGenericLink = gnlGenericLink;
    }

    /**
     * ロケータのラベル値を得る。
     * <p>
     * Gets label property of locator.
     * @return ロケーターのlabel属性値
     */
    public String getLocatorLabel() {
        return xwandIsoLinkInfo.getLocator().getLabel();
    }

    /**
     * ロケータのロール値を得る。
     * <p>
     * Gets role property of locator.
     * @return ロケーターのrole属性値
     */
    public String getLocatorRole() {
        return xwandIsoLinkInfo.getLocator().getRole();
    }

    /**
     * ロケータのタイトル値を得る。
     * <p>
     * Gets title property of locator.
     * @return ロケーターのtitle属性値
     */
    public String getLocatorTitle() {
        return xwandIsoLinkInfo.getLocator().getTitle();
    }

    /**
     * ロケーターが指す子供のリンクオブジェクトを得る。
     * <p>
     * Gets child link object that locator indicates.
     * @return ロケーターのリンクオブジェクト
     */
    public GNLLinkObject getLinkObject() {
        // Resolved through the generic link map on each call, so this returns null if the anchor
        // has not been registered.
        Anchor xwandAnchor = xwandIsoLinkInfo.getAnchor();
        return gnlGenericLink.getGNLLinkObject(xwandAnchor);
    }

    /**
     * このIsolated Linkモデルのオーナーリンク定義を得る．
     * <p>
     * Gets the owner link declaration of this isolated link object model.
     * @return オーナーリンク定義
     */
    public GNLLinkDecl getOwnerXLinkDecl(){
        // Yields null when the owner declaration is not mapped. createMapping registers only
        // UserXLinkDecl declarations.
        XLinkDecl xwandOwnerXLinkDecl = xwandIsoLinkInfo.getOwnerXLinkDecl();
        return gnlGenericLink.getGNLLinkDecl(xwandOwnerXLinkDecl);
    }

    /**
     * XWAND Isolated Link Informationインスタンスを得る．
     * @return XWAND Isolated Link Information
     */
    public IsolatedLinkInformation getXWandIsolatedLinkInformation(){
        return xwandIsoLinkInfo;
    }

    /**
     * ロケータのID値を得る。
     * @return ロケーターのID
     */
    public String getLocatorId() {
        return xwandIsoLinkInfo.getLocator().getId();
    }

}
