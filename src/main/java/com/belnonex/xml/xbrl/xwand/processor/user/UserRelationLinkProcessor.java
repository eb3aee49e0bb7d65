/*
 * Builds user-defined relation links (links outside the XBRL linkbase namespace) on a TaxonomySet
 * or an Instance by overriding hooks of RelationLinkProcessorBase. Every container-typed hook
 * resolves an Instance to its TaxonomySet and delegates to a TaxonomySet overload; any other
 * container type gets an empty result or null. When m_appendLinks is false, processLinks opens
 * three tracking lists. The add* overrides record each LinkInformation, IsolatedLinkInformation
 * and XLinkDecl the base pass adds, and after the pass removeLinks takes them out again together
 * with the taxonomy set's root user relation links. The lists are reset to null in a finally
 * block, so additions made outside processLinks are not recorded.
 */
package com.belnonex.xml.xbrl.xwand.processor.user;

import com.belnonex.xml.xbrl.xlink.dataset.Locator;
import com.belnonex.xml.xbrl.xlink.dataset.XLinkDeclaration;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.impl.LinkListImpl;
import com.belnonex.xml.xbrl.xwand.common.internal.XBRLDocumentInt;
import com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.common.ProcessInformation;
import com.belnonex.xml.xbrl.xwand.processor.common.RelationLinkProcessorBase;
import com.belnonex.xml.xbrl.xwand.processor.common.XLinkProcessor;
import com.belnonex.xml.xbrl.xwand.processor.common.XMLDocumentNotLoadedException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOnList;
import com.belnonex.xml.xbrl.xwand.user.UnresolvedAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.util.OrderedHashMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * ユーザ定義関連リンクベースを組み立てる Processor。
 */
public final class UserRelationLinkProcessor extends RelationLinkProcessorBase {
    /**
     * この Processor で追加された LinkInformation のリスト。
     */
    private List m_addedLinkInfoList;

    /**
     * この Processor で追加された IsolatedLinkInformation のリスト。
     */
    private List m_addedIsoLinkInfoList;

    /**
     * この Processor で追加された XLinkDecl のリスト。
     */
    private List m_addedXLDeclList;

    /**
     * 子が兄弟要素の順序関係を持つかどうかを示すフラグ。
     */
    private boolean m_childSequence;

    /**
     * コンストラクタ。
     *
     * @param documentBuilder DocumentBuilder。
     * @param transformer Transformer。
     * @param errorHandler エラーハンドラ。
     * @param entityResolver EntityResolver。
     */
    public UserRelationLinkProcessor(DocumentBuilder documentBuilder,
            Transformer transformer, XBRLErrorHandler errorHandler,
            XBRLEntityResolver entityResolver) {
        // All four collaborators go unchanged to the base class; this class adds no construction
        // state, and the tracking lists stay null until processLinks runs.
        super(documentBuilder, transformer, errorHandler, entityResolver);
    }

    /**
     * 子が兄弟要素の順序関係を持つかどうかを返す。
     */
    public boolean isChildSequence() {
        return m_childSequence;
    }

    /**
     * 子が兄弟要素の順序関係を持つかどうかを設定する。
     */
    public void setChildSequence(boolean childSequence) {
        m_childSequence = childSequence;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * 無条件に true を返す。
     */
    protected boolean isTargetXLinkDecl(Element xlinkEle) {
        // Every XLink element is accepted here; the narrowing to non-XBRL-linkbase namespaces is
        // done by canProcess(XLinkDeclaration), not by this hook.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canProcess(String linkType, String linkRole,
            String linkLabel) {
        // A link is accepted when its type string is null, empty, or maps to type 0, the same
        // value getLinkType returns; linkRole and linkLabel are not consulted. The lookup runs
        // before the null and empty tests, so LinkbaseUtils.getLinkType also receives those
        // inputs.
        short thisType = LinkbaseUtils.getLinkType(linkType);
        return linkType == null || linkType.length() == 0
                || thisType == 0;
    }

    /**
     * {@inheritDoc}
     */
    public boolean canProcess(XLinkDeclaration xidecl) {
        // DOM returns a null local name for nodes created with Level 1 methods, so such
        // definitions are rejected along with any element in no namespace.
        Node ele = xidecl.getDefinition();
        String ns = ele.getNamespaceURI();
        String name = ele.getLocalName();

        // For example, a link element in a custom namespace passes, while a presentationLink in
        // the XBRL linkbase namespace is rejected and left to the standard processors.
        return ns != null && name != null &&
                !XBRLStringManager.isXbrlLinkbaseNsURI(ns);
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * リンクを追加しない設定の場合、<br>
     * 1. この Processor で追加された LinkInformation のリスト<br>
     * 2. この Processor で追加された IsolatedLinkInformation のリスト<br>
     * 3. この Processor で追加された XLinkDecl のリスト<br>
     * の情報を保持し、処理後にそれらを削除してリンクベース定義を取り消す。
     */
    protected void processLinks(Object container, XLinkProcessor processor,
            ProcessInformation info) throws XBRLProcessorException,
            XMLDocumentNotLoadedException, IOException, SAXException {
        // A non-null list is the signal the add* overrides check before recording, so the lists
        // are created only for a pass whose links are to be discarded.
        if (!m_appendLinks) {
            m_addedLinkInfoList = new ArrayList();
            m_addedIsoLinkInfoList = new ArrayList();
            m_addedXLDeclList = new ArrayList();
        }

        try {
            // The base pass calls addXLinkDecl, addLinkInformation and addIsolatedLinkInformation,
            // which fill the lists opened above.
            super.processLinks(container, processor, info);

            if (!m_appendLinks) {
                // Removal happens only when the base pass returns normally; if it throws,
                // everything it added stays in the container and only the tracking lists are
                // dropped.
                removeLinks(container);
            }
        } finally {
            // Nulling here ends recording, so add* calls made after this pass, or in an appending
            // pass, do not grow a stale list or keep its objects reachable.
            m_addedLinkInfoList = null;
            m_addedIsoLinkInfoList = null;
            m_addedXLDeclList = null;
        }
    }

    /**
     * コンテナに追加されたリンクを削除する。
     *
     * @param container コンテナ。
     */
    private void removeLinks(Object container) {
        // 登録済 Link を削除する
        TaxonomySet ts = null;

        // Only TaxonomySet and Instance containers have root links to clear; for any other
        // container this step is skipped, but the recorded link information and declarations are
        // still removed below.
        if (container instanceof TaxonomySet) {
            ts = (TaxonomySet)container;
        } else if (container instanceof Instance) {
            ts = ((Instance)container).getTaxonomySet();
        }

        if (ts != null) {
            // Every root user relation link of the taxonomy set is removed, not only those created
            // during this pass.
            removeRootUserRelationLinks(ts);
        }

        // These checks keep removeLinks usable when tracking is off; in processLinks it runs only
        // after the lists were created.
        if (m_addedLinkInfoList != null) {
            removeLinkInformation(m_addedLinkInfoList);
        }

        if (m_addedIsoLinkInfoList != null) {
            removeIsolatedLinkInformation(m_addedIsoLinkInfoList);
        }

        if (m_addedXLDeclList != null) {
            removeXLinkDecls(m_addedXLDeclList);
        }
    }

    /**
     * 指定されたタクソノミに追加されたユーザ定義関連リンクを削除する。
     *
     * @param taxonomySet タクソノミ。
     */
    private void removeRootUserRelationLinks(TaxonomySet taxonomySet) {
        LinkList ll = taxonomySet.getRootUserRelationLinks();
        // The loop runs from the last index down, so if the returned list reflects removals, the
        // indices still to be visited stay valid.
        for (int i = ll.size() - 1; i >= 0; i--) {
            taxonomySet.removeRootUserRelationLink(
                    (UserRelationLink)ll.get(i));
        }
    }

    /**
     * 指定された LinkInformation をすべて削除する。
     *
     * @param linkInfoList LinkInformation をもつ List。含まれる要素はすべて
     * LinkInformation でなければならない。
     */
    private void removeLinkInformation(List linkInfoList) {
        int size = linkInfoList.size();
        for (int i = 0; i < size; i++) {
            LinkInformation linkInfo = (LinkInformation)linkInfoList.get(i);
            // When the information belongs to a display link model, it is first detached from the
            // parent relation link's entry for the model's child link, so the relation tree no
            // longer refers to it.
            RelationLinkModel dispLinkModel =
                    (RelationLinkModel)linkInfo.getOwnerLinkModel();
            if (dispLinkModel != null) {
                dispLinkModel.getParentRelationLink().removeLinkInformation(
                        dispLinkModel.getChildRelationLink(), linkInfo);
            }

            // Detaching from the owning declaration happens in every case, including when no owner
            // link model exists.
            linkInfo.getOwnerXLinkDecl().removeLinkInformation(linkInfo);
        }
    }

    /**
     * 指定された IsolatedLinkInformation をすべて削除する。
     *
     * @param isoLinkInfoList IsolatedLinkInformation をもつ List。含まれる要素
     * はすべて IsolatedLinkInformation でなければならない。
     */
    private void removeIsolatedLinkInformation(List isoLinkInfoList) {
        int size = isoLinkInfoList.size();
        for (int i = 0; i < size; i++) {
            IsolatedLinkInformation isoLinkInfo =
                    (IsolatedLinkInformation)isoLinkInfoList.get(i);
            // Isolated information belongs to no link model, so removing it from its owning
            // declaration is the only step.
            isoLinkInfo.getOwnerXLinkDecl().
                    removeIsolatedLinkInformation(isoLinkInfo);
        }
    }

    /**
     * 指定された XLinkDecl をすべて削除する。
     *
     * @param xlDeclList XLinkDecl をもつ List。含まれる要素はすべて XLinkDecl
     * でなければならない。
     */
    private void removeXLinkDecls(List xlDeclList) {
        int size = xlDeclList.size();
        for (int i = 0; i < size; i++) {
            XLinkDecl xlDecl = (XLinkDecl)xlDeclList.get(i);
            // Each declaration is removed from the document that owns it rather than from the
            // container passed to removeLinks.
            xlDecl.getOwnerDocument().removeXLinkDecl(xlDecl);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * デフォルトの動作に加え、追加された LinkInformation を事後的に削除できる
     * ように登録する。
     */
    protected void addLinkInformation(XLinkDecl xlDecl,
            LinkInformation linkInfo) {
        // The base registration runs first, so a recorded entry is always one the container
        // already holds; recording only happens while a non-appending processLinks pass is active.
        super.addLinkInformation(xlDecl, linkInfo);

        if (m_addedLinkInfoList != null) {
            m_addedLinkInfoList.add(linkInfo);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * デフォルトの動作に加え、追加された XLinkDecl を事後的に削除できるよう
     * に登録する。
     */
    protected void addXLinkDecl(XBRLDocumentInt document, XLinkDecl xlDecl) {
        // Same pattern as addLinkInformation: delegate, then record only when a non-appending pass
        // has opened the list.
        super.addXLinkDecl(document, xlDecl);

        if (m_addedXLDeclList != null) {
            m_addedXLDeclList.add(xlDecl);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * デフォルトの動作に加え、追加された IsolatedLinkInformation を事後的に削
     * 除できるように登録する。
     */
    protected void addIsolatedLinkInformation(XLinkDecl xlDecl,
            IsolatedLinkInformation linkInfo) {
        // Same pattern again, for information not tied to a relation link model.
        super.addIsolatedLinkInformation(xlDecl, linkInfo);

        if (m_addedIsoLinkInfoList != null) {
            m_addedIsoLinkInfoList.add(linkInfo);
        }
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * 該当するユーザアンカーが存在しなければ getUserAnchor で取得した
     * アンカーを返す。
     */
    protected Anchor[] getAnchors(Object container,
            Locator locator, ProcessInformation info)
            throws XBRLProcessorException {
        // User anchors resolved for the locator are preferred; only when none match does a single
        // anchor from getUserAnchor stand in, so the returned array is never empty.
        Anchor[] anchors = getUserAnchors(container, locator, info);

        if (anchors.length == 0) {
            Anchor anchor = getUserAnchor(container, locator, info);
            anchors = new Anchor[] {anchor};
        }

        return anchors;
    }

    /**
     * {@inheritDoc}
     */
    protected OrderedHashMap createAnchorToRelationLinkMap(Object container) {
        // The map is built from the taxonomy set for link type 0; a container of any other type
        // gets an empty map created with capacity 1.
        if (container instanceof TaxonomySet) {
            return LinkbaseUtils.createAnchorToRelationLinkMap(
                    (TaxonomySet)container, getLinkType());
        } else if (container instanceof Instance) {
            return LinkbaseUtils.createAnchorToRelationLinkMap(
                    ((Instance)container).getTaxonomySet(), getLinkType());
        }

        return new OrderedHashMap(1);
    }

    /**
     * {@inheritDoc}
     */
    protected RelationLink createRelationLink(Object container) {
        // Containers that are neither a TaxonomySet nor an Instance yield null, so the caller
        // receives no link to attach.
        if (container instanceof TaxonomySet) {
            return createRelationLink((TaxonomySet)container);
        } else if (container instanceof Instance) {
            return createRelationLink(((Instance)container).getTaxonomySet());
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected LinkList getRootRelationLinks(Object container) {
        // Resolves to the taxonomy set's root user relation links; other containers get an empty
        // list created with capacity 1.
        if (container instanceof TaxonomySet) {
            return getRootRelationLinks((TaxonomySet)container);
        } else if (container instanceof Instance) {
            return getRootRelationLinks(((Instance)container).getTaxonomySet());
        }

        return new LinkListImpl(1);
    }

    /**
     * {@inheritDoc}
     */
    protected void addRootRelationLink(Object container, RelationLink link) {
        // For unsupported container types nothing is added, and no error is reported.
        if (container instanceof TaxonomySet) {
            addRootRelationLink((TaxonomySet)container, link);
        } else if (container instanceof Instance) {
            addRootRelationLink(((Instance)container).getTaxonomySet(), link);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void removeRootRelationLink(Object container,
            RelationLink link) {
        if (container instanceof TaxonomySet) {
            removeRootRelationLink((TaxonomySet)container, link);
        } else if (container instanceof Instance) {
            removeRootRelationLink(((Instance)container).getTaxonomySet(), link);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected ArcroleType[] getArcroleTypes(Object container) {
        if (container instanceof TaxonomySet) {
            return getArcroleTypes((TaxonomySet)container);
        } else if (container instanceof Instance) {
            return getArcroleTypes(((Instance)container).getTaxonomySet());
        }

        // An empty array for other containers means no arcrole types are offered for validating
        // arcs.
        return new ArcroleType[0];
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * ユーザ定義関連では何も行わない。
     */
    protected void checkLinkedAnchors(XBRLDocument owner, Anchor fromAnchor,
            Anchor toAnchor,
            com.belnonex.xml.xbrl.xwand.common.Locator fromLocator,
            com.belnonex.xml.xbrl.xwand.common.Locator toLocator, Arc arc,
            Node fromResource, Node toResource, Node arcElement,
            Set childSequences) throws XBRLProcessorException {
    }

    /**
     * {@inheritDoc}
     */
    protected XBRLValidator getValidator(Object container) {
        // Validator lookup is handed to XBRLUtils with the container as given, without resolving
        // an Instance to its taxonomy set.
        return XBRLUtils.getValidator(container);
    }

    /**
     * {@inheritDoc}
     */
    protected boolean isXLinkDeclContainerCheckEnabled() {
        // Returning false turns off the base class's check on the container of XLink declarations
        // for user-defined links.
        return false;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * true を返す。
     */
    protected boolean isDocumentReloadEnabled() {
        // Returning true allows the base processing to reload documents.
        return true;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * ユーザ定義の関連リンクベースでは、{@link Locator Locator} が {@link
     * com.belnonex.xml.xbrl.xwand.common.XBRLElement XBRLElement} でないノード
     * を指していた場合、エラー (ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR)
     * を報告する。ノードがなければ ERROR_ANCHOR_NOT_FOUND を報告する。
     */
    protected void noAnchorsFound(XBRLDocument xbrlDoc, Locator locator,
            Node ele) throws XBRLProcessorException {
        // A non-null node means the locator did resolve, but to a node that is not an XBRL
        // element, which gets a more specific error than the anchor-not-found case.
        if (ele != null) {
            reportError_ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR(xbrlDoc,
                    locator, ele);
        } else {
            reportError_ERROR_ANCHOR_NOT_FOUND(xbrlDoc, locator);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected UserResource createUserResource(Object contaier) {
        // Resources are created by the taxonomy set, so for an Instance they come from the
        // taxonomy set it refers to; other containers get null.
        if (contaier instanceof TaxonomySet) {
            return ((TaxonomySet)contaier).createUserResource();
        } else if (contaier instanceof Instance) {
            return ((Instance)contaier).getTaxonomySet().createUserResource();
        }

        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected UnresolvedAnchor createUnresolvedAnchor(Object contaier) {
        // Follows the same container resolution as createUserResource, with null for other types.
        if (contaier instanceof TaxonomySet) {
            return ((TaxonomySet)contaier).createUnresolvedAnchor();
        } else if (contaier instanceof Instance) {
            return ((Instance)contaier).getTaxonomySet().createUnresolvedAnchor();
        }

        return null;
    }

    /**
     * {@link RelationLink RelationLink} を生成する。
     * <br><br>
     * ユーザ定義の関連リンクベースを生成する。
     *
     * @param taxonomySet タクソノミ。
     * @return {@link RelationLink RelationLink}。
     */
    private RelationLink createRelationLink(TaxonomySet taxonomySet) {
        // Links produced here are the UserRelationLink objects that the root add and remove
        // helpers below cast to.
        return taxonomySet.createUserRelationLink();
    }

    /**
     * 指定されたタクソノミにおいて親子関係が定義されている最上位のユーザ定義
     * 関連リンクのリストを取得する。
     *
     * @param taxonomySet タクソノミ。
     * @return ユーザリレーションリンクのリスト。
     */
    private LinkList getRootRelationLinks(TaxonomySet taxonomySet) {
        return taxonomySet.getRootUserRelationLinks();
    }

    /**
     * 指定されたタクソノミにおいて親子関係が定義されている最上位のユーザ定義
     * 関連リンクとして指定されたリレーションリンクを追加する。
     *
     * @param taxonomySet タクソノミ。
     * @param userRL ユーザ定義関連リンク。
     */
    private void addRootRelationLink(TaxonomySet taxonomySet,
            RelationLink userRL) {
        // The cast requires a UserRelationLink; any other RelationLink subtype fails here with
        // ClassCastException.
        taxonomySet.addRootUserRelationLink((UserRelationLink)userRL);
    }

    /**
     * 指定されたタクソノミにおいて親子関係が定義されている最上位のユーザ定義
     * 関連リンクとして指定されたリレーションリンクを削除する。
     *
     * @param taxonomySet タクソノミ。
     * @param userRL ユーザ定義関連リンク。
     */
    private void removeRootRelationLink(TaxonomySet taxonomySet,
            RelationLink userRL) {
        // Carries the same cast requirement as addRootRelationLink.
        taxonomySet.removeRootUserRelationLink((UserRelationLink)userRL);
    }

    /**
     * 指定されたタクソノミで定義されている ArcroleType を取得する。
     * <br><br>
     * XBRL リンクベース以外の名前空間の usedOn を持つもののみを取得する。
     *
     * @param taxonomySet タクソノミ。
     * @return ArcroleType の配列。
     */
    private ArcroleType[] getArcroleTypes(TaxonomySet taxonomySet) {
        // Gathers arcrole types from every schema in the taxonomy set, keeping a type only if at
        // least one of its usedOn entries lies outside the XBRL linkbase namespace.
        List arcroles = new ArrayList();
        XBRLDocumentList xdl = taxonomySet.getAllSchemas();
        int size = xdl.size();
        for (int i = 0; i < size; i++) {
            XMLSchema schema = (XMLSchema)xdl.get(i);
            ArcroleTypeList arcroleTypeList = schema.getArcroleTypes();
            int atSize = arcroleTypeList.size();
            for (int j = 0; j < atSize; j++) {
                ArcroleType arcType = arcroleTypeList.get(j);
                UsedOnList uol = arcType.getUsedOns();
                int uolSize = uol.size();
                for (int k = 0; k < uolSize; k++) {
                    if (!XBRLStringManager.isXbrlLinkbaseNsURI(
                            uol.get(k).getNamespaceURI())) {
                        // The break adds a type at most once: with usedOns of a linkbase arc at k
                        // = 0 and a custom arc at k = 1, it is added at k = 1 and the scan stops,
                        // even if more custom usedOns follow.
                        arcroles.add(arcType);
                        break;
                    }
                }
            }
        }

        // Copying into an array sized to the list keeps schema order and array length equal to the
        // count of matching types, which may be 0.
        ArcroleType[] result = new ArcroleType[arcroles.size()];
        arcroles.toArray(result);

        return result;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * "user-defined" を返す。
     */
    public String getName() {
        // This fixed name identifies the processor among the other relation-link processors.
        return "user-defined";
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * 0 を返す。
     */
    public short getLinkType() {
        // Type 0 is the value canProcess(String, String, String) compares against, and it keys the
        // anchor map built in createAnchorToRelationLinkMap.
        return 0;
    }
}
