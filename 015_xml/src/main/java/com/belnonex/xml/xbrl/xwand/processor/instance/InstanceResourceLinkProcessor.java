/*
 * Implements the resource-link processing hooks for instance documents. Each Object-typed hook
 * casts the base document to Instance or InstanceImpl and either handles it here or hands it to an
 * Instance-typed abstract method that a concrete subclass supplies, namely resource creation and
 * resource-link lookup. Locator checking adds one rule to the base class check: a locator that
 * resolves to no resources is reported as error 12565 when it has an href, or as a format error
 * when it has none. Anchor lookup tries user elements first and then falls back to the instance
 * map held in the ProcessInformation. The XLink container check and document reload are both fixed
 * off.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.RoleRefChecker;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.ResourceLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

/**
 * インスタンス用のリソースリンクプロセッサ。
 * インターリンクの処理を行う。
 */
public abstract class InstanceResourceLinkProcessor
        extends ResourceLinkProcessorBase {

    //================================================================
    // コンストラクタ
    //================================================================

    public InstanceResourceLinkProcessor(DocumentBuilder docbld, // [in] DOM ビルダ
                                         Transformer transformer, // [in] トランスフォーマー
                                         XBRLErrorHandler errHandler, // [in] エラーハンドラ
                                         XBRLEntityResolver entityResolver  // [in] エンティティリゾルバ
                                         ) {
        super(docbld, transformer, errHandler, entityResolver);
    }


    //================================================================
    // 抽象メソッドの具象実装を提供するメソッド群
    //================================================================

    /**
     * ロケータのチェックを行う。
     * @param baseDoc    [in] インターリンクされた拡張リンクを含む基準文書
     * @param loc        [in] チェック対象のロケータ
     * @throws XBRLProcessorException チェック中にプロセッサ例外が発生した場合
     */
    protected final void checkLocator(XBRLDocument baseDoc,
                                      Locator loc)
            throws NumberFormatException, NullPointerException,
                   IndexOutOfBoundsException, UnsupportedEncodingException,
                   XBRLProcessorException {
        // 基底クラスのチェックを行う
        super.checkLocator(baseDoc, loc);

        // リソースを一つも指していないロケータはエラーとする
        NodeSet resSet = loc.getResources();
        Address href = loc.getHref();
        // An empty resource set is the only failure added here. A locator that resolved to at
        // least one resource passes with no further reporting.
        if (resSet.getLength() == 0) {
            // With an href present, the target simply was not found, so the report names the
            // resolved URI. Without an href there is nothing to resolve, so the locator itself is
            // reported as malformed.
            if (href != null) {
                // href はあるが指す先が見つからなかった場合
                reportLocatorHrefError(baseDoc, loc);
            } else {
                // href がない場合
                reportError_ERROR_INVALID_LOCATOR_FORMAT(baseDoc, loc);
            }
        }
    }


    /**
     * ロケータが指しているアンカーを取得する。
     * @param baseDoc    [in]  拡張リンクを書いている側の文書
     * @param loc        [in]  アンカーを指しているロケータ
     * @param intr       [in]  インターリンク処理中に発生した情報
     * @return アンカー配列
     * @throws XBRLProcessorException アンカーの取得中にプロセッサ例外が発生した場合
     */
    protected final Anchor[] getAnchors(Object baseDoc,
                                        Locator loc,
                                        ProcessInformation intr)
            throws XBRLProcessorException {
        // まずユーザ要素型のアンカーを取得する。
        Anchor[] as = getUserElements(loc);
        // Fallback when no user-element anchors were found: the element is looked up through
        // intr.sysIdToInstanceMap instead.
        if (as.length == 0) {
            // 見つからなければインスタンスのマップからユーザ要素を取得する
            UserElement ue = getUserElement(loc,
                                            intr.sysIdToInstanceMap);
            as = new Anchor[]{ue};
        }
        // In the fallback branch the array always has exactly one slot, holding whatever
        // getUserElement returned.
        return as;
    }


    /**
     * 解決されたリソースの生成を行う
     * @param baseDoc [in] 生成対象のリソースを含む基準文書
     * @param resNode [in] 生成対象のリソースを格納している DOM ノード
     * @param baseDocAddrImpl [in] リソースを含む文書
     * @param roleRefChecker [in] ロール参照のチェッカ
     * @param buffer [in] 生成に使用する集合
     * @return 生成されたリソース
     * @throws XBRLProcessorException プロセッサ例外が発生した場合
     * @throws IOException 読み込みに失敗した場合
     */
    protected final Resource createResource(Object baseDoc,
                                            Node resNode,
                                            XBRLDocument baseDocAddrImpl,
                                            RoleRefChecker roleRefChecker,
                                            Set buffer)
            throws XBRLProcessorException, IOException {
        // A baseDoc that is not an Instance fails here with ClassCastException before any subclass
        // code runs.
        return createResource((Instance) baseDoc,
                              resNode,
                              baseDocAddrImpl,
                              roleRefChecker,
                              buffer);
    }

    /**
     * リソースリンクの取得を行う
     * @param baseDoc [in] インターリンクされたリソースリンクを含む基準文書
     */
    protected final ResourceLink getResourceLink(Object baseDoc) {
        return getResourceLink((Instance) baseDoc);
    }

    /**
     * バリデータを取得する。
     * @param baseDoc [in] インターリンクされたリソースリンクを含む基準文書
     * @return バリデータ
     */
    protected final XBRLValidator getValidator(Object baseDoc) {
        // The validator comes from XBRLUtils rather than from the document itself.
        return XBRLUtils.getValidator((Instance) baseDoc);
    }


    //----------------------------------------------------------------
    // 抽象メソッドの具象実装処理抽象メソッド
    //----------------------------------------------------------------

    /**
     * 解決されたリソースの生成を行う
     * @param instance [in] 生成対象のリソースを含むインスタンス
     * @param resNode [in] 生成対象のリソースを格納している DOM ノード
     * @param baseDocAddrImpl [in] リソースを含む文書
     * @param roleRefChecker [in] ロール参照のチェッカ
     * @param buffer [in] 生成に使用する集合
     * @return 生成されたリソース
     * @throws XBRLProcessorException プロセッサ例外が発生した場合
     * @throws IOException 読み込みに失敗した場合
     */
    protected abstract Resource createResource(Instance instance,
                                               Node resNode,
                                               XBRLDocument baseDocAddrImpl,
                                               RoleRefChecker roleRefChecker,
                                               Set buffer)
            throws XBRLProcessorException, IOException;

    /**
     * リソースリンクの取得を行う
     * @param instance [in] インターリンクされたリソースリンクを含むインスタンス
     */
    protected abstract ResourceLink getResourceLink(Instance instance);


    //================================================================
    // オーバーライド可能な抽象メソッドの実装処理オーバーライド支援メソッド群
    //================================================================


    /**
     * 具象クラスが拡張リンクの基準文書への所属に関するチェックが
     * 有効とするか無効とするかを返す。
     * @return 有効の場合は true 
     */
    protected final boolean isXLinkDeclContainerCheckEnabled() {
        // Final and constant, so no instance resource link processor can turn the container check
        // on.
        return false;
    }

    /**
     * 具象クラスがインターリンク処理対象文書のリロードが
     * 有効とするか無効とするかを返す。
     * @return 有効の場合は true 
     */
    protected final boolean isDocumentReloadEnabled() {
        // Also final and constant, so subclasses cannot enable reloading of interlinked documents.
        return false;
    }


    //----------------------------------------------------------------
    // オーバーライド可能な抽象メソッドの実装処理オーバーライド可能抽象メソッド
    //----------------------------------------------------------------

    protected final void noAnchorsFound(XBRLDocument baseDoc,
                                        Locator loc,
                                        Node elemToTest)
            throws XBRLProcessorException {
        // アンカーの解決ができなかった
        if (elemToTest != null) {
            // ユーザ要素以外のノードを指していた場合
            reportError_ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR(baseDoc,
                                                               loc,
                                                               elemToTest);
        } else {
            // 指す先のノードがない場合
            reportError_ERROR_ANCHOR_NOT_FOUND(baseDoc, loc);
        }
    }

    /**
     * ロケータの指すリソースが解決できなかった時のエラー処理を行う。
     *
     * @param baseDoc  インターリンクされた拡張リンクを含む基準文書
     * @param fromLoc  対象のロケータ
     * @param loc      対象のロケータの定義
     * @param elemToTest ロケータが指しているノード
     *                 （存在しない場合は null）
     * @throws XBRLProcessorException エラー報告時に例外が発生した場合
     */
    protected final void noResourcesFound(XBRLDocument baseDoc,
                                          com.belnonex.xml.xbrl.xwand.common.Locator fromLoc,
                                          Locator loc,
                                          Node elemToTest)
            throws XBRLProcessorException {
        // リソースの解決ができなかった
        if (elemToTest != null) {
            // 想定外のノードを指していた場合
            reportError_ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR(baseDoc,
                                                                     fromLoc,
                                                                     loc,
                                                                     elemToTest);
        } else {
            // 指す先のノードがない場合
            reportError_ERROR_ANCHOR_NOT_FOUND(baseDoc, loc);
        }
    }


    //----------------------------------------------------------------
    // 拡張処理メソッド
    //----------------------------------------------------------------

    protected UserResource createUserResource(Object instance) {
        // This cast is to InstanceImpl, not just Instance, so the base document must be that
        // implementation. The new object comes from the instance's taxonomy set. Not final, so
        // subclasses may override it.
        return ((InstanceImpl) instance).getTaxonomySet().createUserResource();
    }

    protected UnresolvedAnchor createUnresolvedAnchor(Object instance) {
        // Same InstanceImpl requirement as createUserResource; only the created type differs.
        return ((InstanceImpl) instance).getTaxonomySet().createUnresolvedAnchor();
    }


    //================================================================
    // プライベートインターフェイス
    //================================================================

    /**
     * href を持つロケータの指す先が見つからなかったエラー (12565) を報告する。
     */
    private void reportLocatorHrefError(XBRLDocument baseDoc, // [in] ロケータを含む基準文書
                                        Locator loc // [in] 対象のロケータ
                                        )
            throws XBRLProcessorException,
                   NumberFormatException, NullPointerException,
                   IndexOutOfBoundsException, UnsupportedEncodingException {

        // The locator's definition node is used as the context node attached to the error.
        Node dummy = loc.getDefinition();

        Address href = loc.getHref();
        // The system ID of the document holding the locator is recorded as the error's owner.
        String ownerSystemId = baseDoc.getSystemId();
        // The href's encoded absolute URI is unescaped before becoming the single message
        // parameter. This conversion is why UnsupportedEncodingException is declared.
        String[] errParams = {Utils.toUnescapedURIString(href.getEncodedAbsoluteURI())};
        Object[] contextNodes = {dummy};

        // Error 12565 goes to the shared errHandler with null in the fourth slot and -1 for both
        // line and column. The handler may itself throw XBRLProcessorException, which propagates
        // out of checkLocator.
        errHandler.error
                (new XBRLProcessorException
                 (12565,
                  errParams, contextNodes, null, ownerSystemId, -1, -1));
    }

}
