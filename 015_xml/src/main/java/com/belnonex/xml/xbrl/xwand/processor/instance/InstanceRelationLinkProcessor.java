package com.belnonex.xml.xbrl.xwand.processor.instance;

import com.belnonex.xml.xbrl.xlink.dataset.Address;
import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.NodeSet;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.instance.impl.InstanceImpl;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Node;

/**
 * インスタンス用のリレーションシップリンクプロセッサ。
 */
public abstract class InstanceRelationLinkProcessor
        extends RelationLinkProcessorBase {

    //================================================================
    // フィールド
    //================================================================

    private boolean childSequence; // 子の順序を維持するか否か


    //================================================================
    // コンストラクタ
    //================================================================

    public InstanceRelationLinkProcessor(DocumentBuilder docbld, // [in] DOM ビルダ
                                         Transformer transformer, // [in] トランスフォーマー
                                         XBRLErrorHandler errHandler, // [in] エラーハンドラ
                                         XBRLEntityResolver entityResolver  // [in] エンティティリゾルバ
                                         ) {
        // Every argument is handed unchanged to the base class, and this class keeps no copy of
        // its own.
        super(docbld, transformer, errHandler, entityResolver);
    }


    //================================================================
    // アクセサ
    //================================================================

    /**
     * 子の順序を維持するか否かを取得する。
     * @return 子の順序を維持するか否か
     */
    public boolean isChildSequence() {
        // Returns false until setChildSequence is called, because a boolean field starts as false.
        return childSequence;
    }

    /**
     * 子の順序を維持するか否かを設定する。
     * @param childSequence 子の順序を維持するか否か
     */
    public void setChildSequence(boolean childSequence) {
        this.childSequence = childSequence;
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
        // href is only used when the resource set is empty. There it decides which of the two
        // errors is reported.
        Address href = loc.getHref();
        // This runs after the base checks, so their reports come first. A locator that resolves to
        // at least one resource passes this step with no further check.
        if (resSet.getLength() == 0) {
            // A locator whose href points nowhere reports error 12565 with the target URI. A
            // locator with no href at all is reported as a malformed locator instead.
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
        // This is the fallback when no user element anchor is found directly. The result is then
        // always a one-element array. If getUserElement yields null, the array still has length
        // one and holds null.
        if (as.length == 0) {
            // 見つからなければインスタンスのマップからユーザ要素を取得する
            UserElement ue = getUserElement(loc,
                                            intr.sysIdToInstanceMap);
            as = new Anchor[]{ue};
        }
        return as;
    }

    /**
     * アンカーからリレーションシップリンクへの {@link OrderedHashMap} の生成を行う。
     * @param baseDoc [in] インターリンクされた拡張リンクを含む基準文書
     * @return 生成された格納先マップ
     */
    protected final OrderedHashMap createAnchorToRelationLinkMap(Object baseDoc) {
        // baseDoc must be an Instance, or the cast throws ClassCastException. The map is built for
        // this processor's own link type.
        return LinkbaseUtils.createAnchorToRelationLinkMap((Instance) baseDoc, getLinkType());
    }

    /**
     * リレーションシップリンクの生成を行う。
     * @param baseDoc [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @return リレーションシップリンク
     */
    protected final RelationLink createRelationLink(Object baseDoc) {
        // This bridges the Object-typed base hook to the Instance-typed abstract method below. A
        // non-Instance argument throws ClassCastException before any subclass code runs.
        return createRelationLink((Instance) baseDoc);
    }

    /**
     * リレーションシップリンクのルートの取得を行う。
     * @param baseDoc [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @return ルートのリレーションシップリンクのリスト
     */
    protected final LinkList getRootRelationLinks(Object baseDoc) {
        // This is the same cast bridge as createRelationLink. Subclasses only ever see an
        // Instance.
        return getRootRelationLinks((Instance) baseDoc);
    }

    /**
     * ルートにリレーションシップリンクを追加する。
     * @param baseDoc [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @param rel [in] 追加するリレーションシップリンク
     */
    protected final void addRootRelationLink(Object baseDoc,
                                             RelationLink rel) {
        // This is the same cast bridge, and it is the only path from the base class into the
        // subclass's root list.
        addRootRelationLink((Instance) baseDoc, rel);
    }

    /**
     * ルートからリレーションシップリンクを取り除く。
     * @param baseDoc [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @param rel [in] 取り除くリレーションシップリンク
     */
    protected final void removeRootRelationLink(Object baseDoc,
                                                RelationLink rel) {
        // This is the same cast bridge used for removal. It must stay paired with
        // addRootRelationLink for the same Instance type.
        removeRootRelationLink((Instance) baseDoc, rel);
    }

    /**
     * 具象クラスが使用しているアークロールタイプのリストを返す。
     * @param baseDoc [in] インターリンクされたリソースを含む基準文書
     * @return 具象クラスが使用しているアークロールタイプのリスト
     */
    protected final ArcroleType[] getArcroleTypes(Object baseDoc) {
        // This is the same cast bridge. The subclass decides which arcrole types apply.
        return getArcroleTypes((Instance) baseDoc);
    }

    /**
     * バリデータを取得する。
     * @param baseDoc [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @return バリデータ
     */
    protected final XBRLValidator getValidator(Object baseDoc) {
        // This needs the concrete InstanceImpl, not just Instance. Any other Instance
        // implementation throws ClassCastException here.
        return ((InstanceImpl) baseDoc).getValidator();
    }

    //----------------------------------------------------------------
    // 抽象メソッドの具象実装処理抽象メソッド
    //----------------------------------------------------------------

    /**
     * リレーションシップリンクの生成を行う。
     * @param baseDoc [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @return リレーションシップリンク
     */
    protected abstract RelationLink createRelationLink(Instance baseDoc);

    /**
     * リレーションシップリンクのルートの取得を行う。
     * @param instance [in] インターリンクされたリレーションシップリンクを含むインスタンス
     * @return ルートのリレーションシップリンクのリスト
     */
    protected abstract LinkList getRootRelationLinks(Instance instance);

    /**
     * ルートにリレーションシップリンクを追加する。
     * @param instance [in] インターリンクされたリレーションシップリンクを含むインスタンス
     * @param relation [in] 追加するリレーションシップリンク
     */
    protected abstract void addRootRelationLink(Instance instance,
                                                RelationLink relation);

    /**
     * ルートからリレーションシップリンクを取り除く。
     * @param instance [in] インターリンクされたリレーションシップリンクを含むインスタンス
     * @param relation [in] 取り除くリレーションシップリンク
     */
    protected abstract void removeRootRelationLink(Instance instance,
                                                   RelationLink relation);

    /**
     * 具象クラスが使用しているアークロールタイプのリストを返す。
     * @param instance [in] インターリンクされたリソースを含むインスタンス
     * @return 具象クラスが使用しているアークロールタイプのリスト
     */
    protected abstract ArcroleType[] getArcroleTypes(Instance instance);


    //================================================================
    // オーバーライド可能な抽象メソッドの実装処理オーバーライド支援メソッド群
    //================================================================

    /**
     * アークで繋がった両方のロケータのアンカーに対するチェックを行う。
     * @param baseDoc      [in] インターリンクされたリレーションシップリンクを含む基準文書
     * @param fromAnchor   [in] チェック対象のアーク src ロケータのアンカー
     * @param toAnchor     [in] チェック対象のアーク dest ロケータのアンカー
     * @param fromLocator  [in] チェック対象のアーク src ロケータ
     * @param toLocator    [in] チェック対象のアーク dest ロケータ
     * @param arc          [in] チェック対象のアークレコード
     * @param fromEntryElem [in] チェックに使用するノード
     * @param toEntryElem  [in] チェックに使用するノード
     * @param arcElem      [in] チェックに使用するノード
     * @param loadedSysIds [in] チェックに使用する集合
     * @throws XBRLProcessorException エラーメッセージ生成時に例外が発生した場合
     */
    protected final void checkLinkedAnchors(XBRLDocument baseDoc,
                                            Anchor fromAnchor,
                                            Anchor toAnchor,
                                            com.belnonex.xml.xbrl.xwand.common.Locator fromLocator,
                                            com.belnonex.xml.xbrl.xwand.common.Locator toLocator,
                                            Arc arc,
                                            Node fromEntryElem,
                                            Node toEntryElem,
                                            Node arcElem,
                                            Set loadedSysIds)
            throws XBRLProcessorException {
        // Anchors arriving here are cast to UserElement. Any other Anchor type throws
        // ClassCastException before checkLinkedElements is called.
        checkLinkedElements(baseDoc,
                            (UserElement) fromAnchor,
                            (UserElement) toAnchor,
                            fromLocator,
                            toLocator,
                            arc,
                            fromEntryElem,
                            toEntryElem,
                            arcElem,
                            loadedSysIds);
    }


    /**
     * 具象クラスが拡張リンクの基準文書への所属に関するチェックが
     * 有効とするか無効とするかを返す。
     * @return 有効の場合は true 
     */
    protected final boolean isXLinkDeclContainerCheckEnabled() {
        // Always false, and the method is final, so no instance link processor can turn on the
        // container check.
        return false;
    }

    /**
     * 具象クラスがインターリンク処理対象文書のリロードが
     * 有効とするか無効とするかを返す。
     * @return 有効の場合は true 
     */
    protected final boolean isDocumentReloadEnabled() {
        // Always false, and final, so documents are never reloaded for instance interlinking.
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


    //----------------------------------------------------------------
    // 拡張処理メソッド
    //----------------------------------------------------------------

    protected UserResource createUserResource(Object baseDoc) {
        // The user resource comes from the taxonomy set attached to the instance. That taxonomy
        // set must be present.
        return ((Instance) baseDoc).getTaxonomySet().createUserResource();
    }

    /**
     * This mirrors createUserResource and uses the same taxonomy set.
     */
    protected UnresolvedAnchor createUnresolvedAnchor(Object baseDoc) {
        return ((Instance) baseDoc).getTaxonomySet().createUnresolvedAnchor();
    }


    //----------------------------------------------------------------
    // アークで繋がった要素の検証用抽象メソッド
    //----------------------------------------------------------------

    /**
     * アークで繋がった両方のロケータが指すユーザ要素に対するチェックを行う。
     * @param baseDoc      [in] インターリンクされた拡張リンクを含む基準文書
     * @param fromElement  [in] アーク src ロケータが指すユーザ要素
     * @param toElement    [in] アーク dest ロケータが指すユーザ要素
     * @param fromLocator  [in] アーク src ロケータ
     * @param toLocator    [in] アーク dest ロケータ
     * @param arc          [in] チェック対象のアークレコード
     * @param fromEntryElem [in] チェックに使用するノード
     * @param toEntryElem  [in] チェックに使用するノード
     * @param arcElem      [in] チェックに使用するノード
     * @param loadedSysIds [in] チェックに使用する集合
     * @throws XBRLProcessorException チェック時に例外が発生した場合
     */
    protected abstract void checkLinkedElements
            (XBRLDocument baseDoc,
             UserElement fromElement,
             UserElement toElement,
             com.belnonex.xml.xbrl.xwand.common.Locator fromLocator,
             com.belnonex.xml.xbrl.xwand.common.Locator toLocator,
             Arc arc,
             Node fromEntryElem,
             Node toEntryElem,
             Node arcElem,
             Set loadedSysIds)
            throws XBRLProcessorException;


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

        // The locator's definition node is used only as the error's context node, so the report
        // points at the locator element.
        Node dummy = loc.getDefinition();

        // This is non-null here, because checkLocator only calls this method when href is present.
        Address href = loc.getHref();
        String ownerSystemId = baseDoc.getSystemId();
        // The message shows the unescaped form of the absolute URI, not the href text as written.
        String[] errParams = {Utils.toUnescapedURIString(href.getEncodedAbsoluteURI())};
        Object[] contextNodes = {dummy};

        // The error is passed to the handler rather than thrown. Whether processing continues
        // depends on the handler. Line and column are given as -1.
        errHandler.error
                (new XBRLProcessorException
                 (12565,
                  errParams, contextNodes, null, ownerSystemId, -1, -1));
    }

}
