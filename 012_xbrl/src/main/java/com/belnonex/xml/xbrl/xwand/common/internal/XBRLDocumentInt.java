package com.belnonex.xml.xbrl.xwand.common.internal;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import java.util.Map;

import org.w3c.dom.Document;

/**
 *  <code>XBRLDocumentInt</code> はインスタンス文書またはLinkbaseを表すための
 *  <code>XBRLDocument</code> のインタフェース拡張である。
 */
public interface XBRLDocumentInt extends XBRLDocument
{
    /**
     *  指定されたIDを確認する。
     *  @param label 確認するID
     */
    void checkId(String label);

    /**
     * ロケータIDを変更する。
     * @param locator 変更対象のロケータ
     * @param newId 新しいロケータID
     */
	void changeLocatorId(Locator locator, String newId);

	/**
     * 文書内に、対象のロケータが存在するかどうか
     * @param locator 検出するロケータ
     * @return true 存在する false 存在しない
     */
    boolean containsLocator(Locator locator);

	/**
     * Linkbaseにロケータを追加する。
     * @param locator 追加するロケータ
     */
    void addLocator(Locator locator, LinkInformation linkInformation);

    /**
     * Linkbaseからロケータを削除する。
     * @param locator 削除するロケータ
     */
    boolean removeLocator(Locator locator, LinkInformation linkInformation);

    /**
     * インスタンス文書にロケータを追加する。
     * @param locator 追加するロケータ
     */
    void addLocator(Locator locator, IsolatedLinkInformation linkInformation);

    /**
     * インスタンス文書からロケータを削除する。
     * @param locator 削除するロケータ
     */
    boolean removeLocator(Locator locator, IsolatedLinkInformation linkInformation);

    /**
     * Takes a short link-type code, the same type that XLinkDeclInt.getLinkType() returns,
     * together with the Linkbase whose reference properties are removed.
     */
    void removeLinkbaseRefProps(short linkType, Linkbase linkbase);

    /**
     * XBRLインスタンス文書、Linkbase文書の Documentオブジェクトを取得する。
     */
    Document getDocument();

	/**
	 * Counterpart of getDocument(); the document set here replaces the one that getDocument()
	 * returns.
	 */
	void setDocument(Document document);

    /**
     * Locator ID Cache を利用するかどうかを設定する。
     * @param enabled Locator ID Cache を利用する場合 true
     */
    void setUseLocIdCacheEnabled(boolean enabled);

    /**
     * IDをチェックするかどうかを設定する。
     * @param enabled IDをチェックする場合 true
     */
    void setIdCheckEnabled(boolean enabled);

    /**
     * XBRLインスタンス文書、Linkbase文書が無効化されているかどうかを返す。
     * @return 無効化されているかどうか
     */
    boolean isInvalid();
	
	/**
	 * Counterpart of isInvalid(); the flag set here is the one isInvalid() reports.
	 */
	void setInvalid(boolean invalid);

    /**
     * 子孫ツリーのXPointer上のシーケンス文字列を取得する。
     * @return 子孫ツリーのXPointer上のシーケンス文字列。
     */
    String getChildSequence(Locator locator);

    /**
     * 子孫ツリーのXPointer上のシーケンス文字列を受け取って、値をセットする。
     * @param childSequence 子孫ツリーのXPointer上のシーケンス文字列。
     */
    void setChildSequence(Locator locator, String childSequence);

    /**
     *  この Locator の指す要素の名前空間URIを取得する。
     *  @return 名前空間URI
     */
    String getNamespaceURI(Locator locator);

    /**
     *  この Locator の指す要素のローカル名を取得する。
     *  @return ローカル名
     */
    String getLocalName(Locator locator);

    /**
     *  この Locator の指す要素名を設定する。
     *  @param namespaceURI 要素の名前空間URI
     *  @param localName 要素のローカル名
     */
    void setName(Locator locator, String namespaceURI, String localName);

    /**
     *  この Arc の指す要素の名前空間URIを取得する。
     *  @return 名前空間URI
     */
    String getNamespaceURI(Arc arc);

    /**
     *  この Arc の指す要素のローカル名を取得する。
     *  @return ローカル名
     */
    String getLocalName(Arc arc);

    /**
     *  この Arc の指す要素名を設定する。
     *  @param namespaceURI 要素の名前空間URI
     *  @param localName 要素のローカル名
     */
    void setName(Arc arc, String namespaceURI, String localName);

    /**
     *  このXLinkの要素の名前空間URIを取得する。
     *  @return 名前空間URI
     */
    String getNamespaceURI(XLinkDecl linkDecl);

    /**
     *  このXLinkの要素のローカル名を取得する。
     *  @return ローカル名
     */
    String getLocalName(XLinkDecl linkDecl);

    /**
     *  このXLinkの要素名を設定する。
     *  @param namespaceURI 要素の名前空間URI
     *  @param localName 要素のローカル名
     */
    void setName(XLinkDecl linkDecl, String namespaceURI, String localName);

    /**
     * 本XBRLインスタンス文書またはLinkbaseに含まれるロケータのうち、
     * IDと一致するロケータを取得する。
     * @param id ロケータID
     * @return 指定されたIDを持つロケータ
     */
    Locator getLocatorById(String id);

    /**
     * 本ロケータを含むリンク情報のリストを取得する。
     * @param locator 判定対象のロケータ
     * @return 本ロケータを含むリンク情報のリスト
     */
    LinkInformationList getLinkInformationListByLocator(Locator locator);

    /**
     * 本ロケータを含む分離リンク情報のリストを取得する。
     * @param locator 判定対象のロケータ
     * @return 本ロケータを含む分離リンク情報のリスト
     */
    IsolatedLinkInformationList getIsolatedLinkInformationListByLocator(Locator locator);

    /**
     * 名前空間のバインド情報を取得する。
     * @return Prefix => URI のマップ
     */
    Map getNamespaceBindMap();
}
