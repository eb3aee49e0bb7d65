/*
 * Creates, names, finds and copies the XLink parts of XBRL linkbases: locators, arcs, extended
 * links and whole linkbase files. The main path is createLinkInformation, which first looks for
 * locators it can reuse in the editable linkbases. Failing that, it finds or creates a linkbase,
 * an extended link with the requested role and, when missing, a role type in the schema. It then
 * creates any missing locators and the arc, names them through a DefaultValueResolver or through
 * fallback naming with numeric suffixes that avoid clashes, and adds the new link information to
 * the extended link. A LinkInformationCreationStatus records which parts were newly made, so
 * copyLinkInformation overwrites only those parts, while LabelToLocatorSetMap and IdToObjectMap
 * cache label and id lookups across repeated calls; the rest of the code finds and adds generic
 * labels for role types, arcrole types and facets.
 */
package com.belnonex.xml.xbrl.taxeditor2.util;

import com.belnonex.xml.xbrl.util.CommonConstants;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkFilter;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.TitleList;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.FacetInt;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.user.UserArc;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * リンクベースのユーティリティクラスです。
 */
public final class LinkbaseUtils {

    /**
     * Fallback linkbase file names indexed by link type. getLinkbaseSystemId uses them only when
     * the computed file name cannot be resolved against the schema. The array has six entries, for
     * types 0 to 5, so in that fallback the link type must lie in that range.
     */
    protected static final String[] DEFAULT_LINKBASE_SYSTEMIDS = new String[] { XBRLConstants.DEFAULT_USER_LINKBASE_SYSTEMID, // USER_LINK
            // 0
            XBRLConstants.DEFAULT_PRESENTATION_LINKBASE_SYSTEMID, // PRESENTATION_LINK
            // 1
            XBRLConstants.DEFAULT_CALCULATION_LINKBASE_SYSTEMID, // CALCULATION_LINK
            // 2
            XBRLConstants.DEFAULT_DEFINITION_LINKBASE_SYSTEMID, // DEFINITION_LINK
            // 3
            XBRLConstants.DEFAULT_LABEL_LINKBASE_SYSTEMID, // LABEL_LINK
            // 4
            XBRLConstants.DEFAULT_REFERENCE_LINKBASE_SYSTEMID, // REFERENCE_LINK
            // 5
    };

    /**
     * Text names indexed by link type, in the same numbering that createArc switches on, from 0
     * for user-defined up to 6 for footnote. They prefix the fallback titles built by
     * createLocatorTitle with a resource and by createArcTitle, so those paths need a link type
     * from 0 to 6.
     */
    private static final String[] LINK_NAMES = new String[] { "user-defined", // USER_LINK 0
            "presentation", // PRESENTATION_LINK 1
            "calculation", // CALCULATION_LINK 2
            "definition", // DEFINITION_LINK 3
            "label", // LABEL_LINK 4
            "reference", // REFERENCE_LINK 5
            "footnote", // FOOTNOTE_LINK 6
    };

    /**
     * Shared empty result that the getGenericLabelModels overloads return when no relation link is
     * found. Every such call returns this one instance, so callers must treat it as read-only.
     */
    private static final LinkModelList EMPTY_LIST_MODEL_LIST = new LinkModelListImpl(1);

    /**
     * ロケータの要素タイトルに表示する、anchor の名前を返します。
     *
     * @param anchor
     *            アンカー
     * @return アンカーの名前
     */
    static public String getAnchorName(Anchor anchor) {
        return XBRLUtils.getName(anchor);
    }

    /**
     * ロケータの要素タイトルに表示する、anchor の名前空間を返します。
     *
     * @param anchor
     *            アンカー
     * @return アンカーの名前空間
     */
    static public String getAnchorNamespace(Anchor anchor) {
        return XBRLUtils.getNamespace(anchor);
    }

    /**
     * ロケータの要素タイトルに表示する、anchor に対する prefix を返します。
     *
     * @param anchor
     *            アンカー
     * @return 名前空間に対する prefix
     */
    static public String getAnchorPrefix(Anchor anchor) {
        return XBRLUtils.getPrefix(anchor);
    }

    /**
     * anchor の QName を取得します。 Anchor に prefix があれば 「"prefix:local-name"」、なければ展開名を返します。
     */
    static public String getAnchorQName(Anchor anchor) {
        // The result depends on the prefix. A non-empty prefix gives, for example, 'ex:Sales'; an
        // empty prefix gives the bare 'Sales'; a null prefix falls back to the expanded form, such
        // as '{ns}Sales'.
        String prefix = getAnchorPrefix(anchor);
        String name = StringUtils.getNonNullString(getAnchorName(anchor));

        if (prefix != null) {
            if (prefix.length() > 0) {
                return prefix + ":" + name; // NOI18N
            } else {
                return name;
            }
        } else {
            return getAnchorExpandedName(anchor);
        }
    }

    /**
     * anchor の展開名を取得します。 展開名は「{名前空間}ローカル名」に等しいと定めます。
     */
    static public String getAnchorExpandedName(Anchor anchor) {
        // An empty namespace yields only the local name, so the result never takes the form
        // '{}Sales'. Namespace 'ns' with name 'Sales' gives '{ns}Sales'.
        String namespace = StringUtils.getNonNullString(getAnchorNamespace(anchor));
        String name = StringUtils.getNonNullString(getAnchorName(anchor));

        if (namespace.length() > 0) {
            return "{" + namespace + "}" + name; // NOI18N
        } else {
            return name;
        }
    }

    /**
     * ロケータの要素タイトルに表示する、resource の名前を返します。
     *
     * @param resource
     *            リソース
     * @return リソースの名前
     */
    static public String getResourceName(Resource resource) {
        // Only the label, reference and footnote resource types get fixed names, and they are
        // tested before the UserResource check. Any other resource that is not a user resource
        // yields null, as does a null argument.
        if (resource == null) {
            return null;
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL) {
            return "label"; // NOI18N
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE) {
            return "reference"; // NOI18N
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
            return "footnote"; // NOI18N
        } else if (resource instanceof UserResource) {
            return ((UserResource) resource).getLocalName();
        } else {
            return null;
        }
    }

    /**
     * ロケータの要素タイトルに表示する、resource の名前空間を返します。
     *
     * @param resource
     *            リソース
     * @return リソースの名前空間
     */
    static public String getResourceNamespace(Resource resource) {
        if (resource == null) {
            return null;
        } else if (resource.getResourceType() == Resource.RESOURCE_TYPE_LABEL || resource.getResourceType() == Resource.RESOURCE_TYPE_REFERENCE
                || resource.getResourceType() == Resource.RESOURCE_TYPE_FOOTNOTE) {
            // The three standard resource types share the XBRL 2003 linkbase namespace, while user
            // resources report their own namespace.
            return "http://www.xbrl.org/2003/linkbase";
        } else if (resource instanceof UserResource) {
            return ((UserResource) resource).getNamespaceURI();
        } else {
            return null;
        }
    }

    /**
     * ロケータの「title」属性を作成します。 resolver がなければ focus の名前をそのまま使います。
     *
     * @param linkType
     *            リンクタイプ
     * @param focus
     *            フォーカス
     * @param resolver
     *            デフォルト値解決オブジェクト
     */
    static public String createLocatorTitle(short linkType, Anchor focus, DefaultValueResolver resolver) {
        String title;
        // With a resolver, its answer is used as given. In both branches an empty string is turned
        // into null, so callers see a single value that means 'no title'.
        if (resolver != null) {
            title = resolver.getLocTitle(linkType, focus);
        } else {
            title = getAnchorName(focus);
        }
        return (title != null && title.length() > 0) ? title : null;
    }

    /**
     * ロケータ（dest）の「title」属性を作成します。 resolver がなければ linktype とロケータが参照する focus の名前を
     * '<tt>_</tt>' で結んだ文字列を作成します。 （例：<tt>label_sample-label</tt>）
     */
    static public String createLocatorTitle(short linkType, Anchor focus, Resource resource, String destinationRole,
            DefaultValueResolver resolver) {
        String title;
        if (resolver != null) {
            title = resolver.getLocTitleRes(linkType, focus, resource, destinationRole);
        } else {
            // Without a resolver, the title is built from the locator title for the same anchor:
            // link type 4 with anchor name 'Sales' gives 'label_Sales'. The inner call receives
            // the null resolver, so it takes the anchor-name branch.
            title = LINK_NAMES[linkType] + "_" + createLocatorTitle(linkType, focus, resolver); // NOI18N
        }
        return (title != null && title.length() > 0) ? title : null;
    }

    /**
     * ロケータの「label」属性を作成します。
     *
     * @param linkType
     *            リンクタイプ
     * @param xd
     *            拡張リンク定義
     * @param src
     *            ロケータ
     * @param focus
     *            フォーカス
     * @param resolver
     *            デフォルト値解決オブジェクト
     * @param containSet
     *            格納しているラベル文字列のセット
     */
    static public String createLocatorLabel(short linkType, XLinkDecl xd, Locator src, Anchor focus,
            DefaultValueResolver resolver, Set containSet) {
        // Delegates with no label cache, so duplicate checks scan xd directly through
        // containsLabel.
        return createLocatorLabel(linkType, xd, src, focus, resolver, containSet, null);
    }

    /**
     * ロケータの「label」属性を作成します。
     *
     * @param linkType
     *            リンクタイプ
     * @param xd
     *            拡張リンク定義
     * @param src
     *            ロケータ
     * @param focus
     *            フォーカス
     * @param resolver
     *            デフォルト値解決オブジェクト
     * @param containSet
     *            格納しているラベル文字列のセット
     * @param containMap
     *            格納しているラベル値に対するロケータのセットのマップ
     */
    static public String createLocatorLabel(short linkType, XLinkDecl xd, Locator src, Anchor focus,
            DefaultValueResolver resolver, Set containSet, LabelToLocatorSetMap containMap) {

        String label;
        if (resolver != null) {
            // Without a resolver, the label equals the locator title, that is, the anchor name.
            // The shared overload below then makes it unique.
            label = resolver.getLocLabel(linkType, focus);
        } else {
            label = createLocatorTitle(linkType, focus, resolver);
        }

        return createLocatorLabel(xd, src, label, containSet, containMap);
    }

    /**
     * ロケータの「label」属性を作成します。 Private attribute <tt>containSet</tt> is Set of <tt>String</tt>.
     *
     * @param linkType
     *            リンクタイプ
     * @param xd
     *            拡張リンク定義
     * @param src
     *            ロケータ
     * @param focus
     *            フォーカス
     * @param resource
     *            リソース
     * @param role
     *            リソースの役割
     * @param resolver
     *            デフォルト値解決オブジェクト
     * @param containSet
     *            格納しているラベル文字列のセット
     * @return ロケータの「label」
     */
    static public String createLocatorLabel(short linkType, XLinkDecl xd, Locator src, Anchor focus, Resource resource,
            String role, DefaultValueResolver resolver, Set containSet) {
        // Same as the next overload, but with no label cache.
        return createLocatorLabel(linkType, xd, src, focus, resource, role, resolver, containSet, null);
    }

    /**
     * ロケータの「label」属性を作成します。
     *
     * @param linkType
     *            リンクタイプ
     * @param xd
     *            拡張リンク定義
     * @param src
     *            ロケータ
     * @param focus
     *            フォーカス
     * @param resource
     *            リソース
     * @param role
     *            リソースの役割
     * @param resolver
     *            デフォルト値解決オブジェクト
     * @param containSet
     *            格納しているラベル文字列のセット
     * @param containMap
     *            格納しているラベル値に対するロケータのセットのマップ
     * @return ロケータの「label」
     */
    static public String createLocatorLabel(short linkType, XLinkDecl xd, Locator src, Anchor focus, Resource resource,
            String role, DefaultValueResolver resolver, Set containSet, LabelToLocatorSetMap containMap) {

        String label;
        if (resolver != null) {
            label = resolver.getLocLabelRes(linkType, focus, resource, role);
        } else {
            // リソースに対する title 属性をそのまま利用する
            label = createLocatorTitle(linkType, focus, resource, role, resolver);
        }

        return createLocatorLabel(xd, src, label, containSet, containMap);
    }

    /**
     * Final step of every createLocatorLabel overload. It returns srcLabel, or srcLabel with a
     * numeric suffix, such that the result is neither in containSet nor carried by another locator
     * of xd. A null or empty label returns null without any check.
     */
    static public String createLocatorLabel(XLinkDecl xd, Locator src, String srcLabel, Set containSet,
            LabelToLocatorSetMap containMap) {
        String label = srcLabel;
        if (label == null || label.length() == 0) {
            // ラベルが空の場合は null にしておく
            return null;
        }
        // Suffixes start at 2 and are always built from the original srcLabel, never from the
        // previous try. With 'Sales' and 'Sales_2' taken, the loop tries 'Sales', then 'Sales_2',
        // and returns 'Sales_3'. A label carried only by src itself counts as free, so relabelling
        // a locator keeps its label.
        for (int i = 2; (containSet != null && containSet.contains(label))
                || containsLabel(xd, src, label, containMap); i++) {
            // ラベルがsiblingsが含むラベルと重複するかxdのラベルと重複する場合
            // label + "_<i>" にして再度チェック
            label = srcLabel + "_" + i; // NOI18N
        }
        return label;
    }

    static public String createLocatorId(short linkType, XLinkDecl xd, Locator src, Anchor focus, Resource resource,
            String role, DefaultValueResolver resolver, Set containSet) {
        // Delegates without an id cache, so clashes are checked by scanning the owner document.
        return createLocatorId(linkType, xd, src, focus, resource, role, resolver, containSet, null);
    }

    static public String createLocatorId(short linkType, XLinkDecl xd, Locator src, Anchor focus, Resource resource,
            String role, DefaultValueResolver resolver, Set containSet, IdToObjectMap containMap) {
        // The id map serves linkbases (type 3) only; other documents are searched directly.
        if (xd.getOwnerDocument().getDocumentType() != XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            containMap = null;
        }

        String id;
        if (resolver != null) {
            // The resolver supplies the id. Without one, the resource-style locator title, such as
            // 'label_Sales', is reused as the id.
            id = resolver.getLocIdRes(linkType, focus, resource, role);
        } else {
            id = createLocatorTitle(linkType, focus, resource, role, resolver);
        }

        return createLocatorId(xd, src, id, containSet, containMap);
    }

    /**
     * Uses the same suffixing scheme as createLocatorLabel. Clashes, however, are checked against
     * ids used anywhere in the owner document of xd, not only within one extended link. An id
     * carried only by src is not a clash.
     */
    static public String createLocatorId(XLinkDecl xd, Locator src, String srcId, Set containSet,
            IdToObjectMap containMap) {
        String id = srcId;
        if (id == null || id.length() == 0) {
            // ID が空の場合は null にしておく
            return null;
        }
        // For example, 'label_Sales' held by another object becomes 'label_Sales_2', then
        // 'label_Sales_3', and so on until a free id is found.
        for (int i = 2; (containSet != null && containSet.contains(id)) || containsId(xd.getOwnerDocument(), src, id,
                containMap); i++) {
            // IDがsiblingsが含むIDと重複するかドキュメント中のIDと重複する場合
            // id + "_<i>" にして再度チェック
            id = srcId + "_" + i; // NOI18N
        }
        return id;
    }

    /** label の値に一致する src 以外の LinkInformation が xd 中に
     * 存在しているかどうか。 */
    static public boolean containsLabel(XLinkDecl xd, Locator src, String label) {
        Set srcLabel = new HashSet();
        srcLabel.add(label);

        LinkInformationList lis = xd.getLinkInformationList();
        for (int i = 0, size = lis.size(); i < size; i++) {
            LinkInformation li = lis.get(i);
            Locator srcL = li.getSrcLocator();
            Locator destL = li.getDestLocator();
            if (srcLabel.contains(srcL.getLabel())) {
                return (srcL != src);
            } else if (srcLabel.contains(destL.getLabel())) {
                return (destL != src);
            }
        }

        IsolatedLinkInformationList isLis = xd.getIsolatedLinkInformationList();
        for (int i = 0, size = isLis.size(); i < size; i++) {
            Locator l = isLis.get(i).getLocator();
            if (srcLabel.contains(l.getLabel())) {
                return l != src;
            }
        }

        return false;
    }

    /**
     * Cached variant. The first call for a given xd fills containMap from the locators xd has at
     * that moment, and later calls only read that stored state. A label is free when no locator
     * carries it, or when src is the only one that does.
     */
    static public boolean containsLabel(XLinkDecl xd, Locator src, String label, LabelToLocatorSetMap containMap) {
        if (containMap == null) {
            return containsLabel(xd, src, label);
        }

        if (!containMap.contains(xd)) {
            containMap.putAll(xd);
        }

        Set locators = containMap.getLocatorSet(xd, label);

        if (locators.size() == 0) {
            return false;
        } else if (locators.size() == 1 && locators.contains(src)) {
            return false;
        }
        return true;
    }

    /**
     * Reports whether id is taken by something other than src. When the document uses id and src
     * is given, the first extended link that contains src decides: it is a clash only if src's own
     * id differs from id. If src is null, or is not found in any extended link, a used id is
     * always a clash.
     */
    static private boolean containsId(XBRLDocument document, Locator src, String id) {
        if (document.isIdUsed(id)) {
            if (src != null) {
                XLinkDeclList xds = document.getXLinkDecls();
                for (int i = 0, size = xds.size(); i < size; i++) {
                    XLinkDecl xd = xds.get(i);

                    LinkInformationList lis = xd.getLinkInformationList();
                    for (int i2 = 0, size2 = lis.size(); i2 < size2; i2++) {
                        LinkInformation li = lis.get(i2);
                        Locator srcL = li.getSrcLocator();
                        Locator destL = li.getDestLocator();
                        if (srcL == src) {
                            return !id.equals(srcL.getId());
                        } else if (destL == src) {
                            return !id.equals(destL.getId());
                        }
                    }

                    IsolatedLinkInformationList isLis = xd.getIsolatedLinkInformationList();
                    for (int i2 = 0, size2 = isLis.size(); i2 < size2; i2++) {
                        Locator l = isLis.get(i2).getLocator();
                        if (l == src) {
                            return !id.equals(l.getId());
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the id cache only for linkbase documents, and the first lookup for a linkbase loads all
     * of its ids into containMap. A hit is a clash unless the cached object is src itself.
     */
    static private boolean containsId(XBRLDocument document, Locator src, String id, IdToObjectMap containMap) {
        if (containMap == null || document.getDocumentType() != XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            return containsId(document, src, id);
        }

        Linkbase lb = (Linkbase) document;

        if (!containMap.contains(lb)) {
            containMap.putAll(lb);
        }

        Object obj = containMap.getObject(lb, id);
        return obj != null && obj != src;
    }

    /**
     * Without a resolver, the title is the link-type name followed by the source and destination
     * locator titles. For example, link type 1 with anchors 'Assets' and 'Cash' gives
     * 'presentation: Assets to Cash'. A missing anchor name is replaced by 'source' or
     * 'destination'.
     */
    static public String createArcTitle(short linkType, Anchor src, Anchor dest, DefaultValueResolver resolver) {
        String title;
        if (resolver != null) {
            title = resolver.getArcTitle(linkType, src, dest);
        } else {
            String srcL = createLocatorTitle(linkType, src, resolver);
            String destL = createLocatorTitle(linkType, dest, resolver);
            if (srcL == null || srcL.length() == 0) {
                srcL = "source"; // NOI18N
            }
            if (destL == null || destL.length() == 0) {
                destL = "destination"; // NOI18N
            }
            title = LINK_NAMES[linkType] + ": " + srcL + " to " + destL; // NOI18N
        }
        return (title != null && title.length() > 0) ? title : null;
    }

    /**
     * The destination part uses the resource-style locator title, so a label arc from 'Sales' with
     * no resolver reads 'label: Sales to label_Sales'.
     */
    static public String createArcTitle(short linkType, Anchor src, Resource resource, String role,
            DefaultValueResolver resolver) {
        String title;
        if (resolver != null) {
            title = resolver.getArcTitleRes(linkType, src, resource, role);
        } else {
            String srcL = createLocatorTitle(linkType, src, resolver);
            String destL = createLocatorTitle(linkType, src, resource, role, resolver);
            if (srcL == null || srcL.length() == 0) {
                srcL = "source"; // NOI18N
            }
            if (destL == null || destL.length() == 0) {
                destL = "destination"; // NOI18N
            }
            title = LINK_NAMES[linkType] + ": " + srcL + " to " + destL; // NOI18N
        }
        return (title != null && title.length() > 0) ? title : null;
    }

    /**
     * Extended-link titles come only from a resolver. Without one the result is null, and
     * createLinkInformation then leaves the title unset.
     */
    static public String createXdTitle(short linkType, String role, String definition, DefaultValueResolver resolver) {
        String title = null;
        if (resolver != null) {
            title = resolver.getXdTitle(linkType, role, definition);
        }
        return (title != null && title.length() > 0) ? title : null;
    }

    /**
     * Without a resolver, id stays null and the overload below returns null, so the new extended
     * link gets no id.
     */
    static public String createXdId(short linkType, XBRLDocument parent, XLinkDecl xd, String role, String definition,
            DefaultValueResolver resolver, Set containSet) {
        String id = null;
        if (resolver != null) {
            id = resolver.getXdId(linkType, role, definition);
        }
        return createXdId(parent, xd, id, containSet);
    }

    /**
     * Makes Id unique within parent by trying Id, then Id_2, Id_3 and so on. An id already carried
     * by xd itself is accepted.
     */
    static public String createXdId(XBRLDocument parent, XLinkDecl xd, String Id, Set containSet) {
        String id = Id;
        if (id == null || id.length() == 0) {
            // ID が空の場合は null にしておく
            return null;
        }
        for (int i = 2; (containSet != null && containSet.contains(id)) || containsId(parent, xd, id); i++) {
            id = Id + "_" + i; // NOI18N
        }
        return id;
    }

    /**
     * A used id is a clash unless xd is among the document's extended links and already carries
     * that id. A null xd, or one not yet listed in the document, makes any used id a clash.
     * createLinkInformation adds the new extended link to its linkbase before asking for an id, so
     * here it is found in the list.
     */
    static private boolean containsId(XBRLDocument document, XLinkDecl xd, String id) {
        if (document.isIdUsed(id)) {
            if (xd != null) {
                XLinkDeclList xds = document.getXLinkDecls();
                for (int i = 0, size = xds.size(); i < size; i++) {
                    XLinkDecl xd2 = xds.get(i);
                    if (xd2 == xd) {
                        return !id.equals(xd2.getId());
                    }
                }
            }
            return true;
        }
        return false;
    }

    /** このメソッドで最初に作成される xd は roleType から選択される。 */
    static public final LinkInformation createLinkInformation(String srcRole, String srcArcrole, RelationLink srcLink,
            RelationLink destLink, TaxonomyEditability editTarget, Linkbase newlyCreatedLB,
            boolean traceLanguageSpecifyOfAnchor, boolean ignoreLangIfDefault, DefaultValueResolver resolver) {
        // Delegates with no status object. srcRole becomes the extended-link role and srcArcrole
        // the arcrole of the new arc.
        return createLinkInformation(srcRole, srcArcrole, srcLink, destLink, editTarget, newlyCreatedLB,
                traceLanguageSpecifyOfAnchor, ignoreLangIfDefault, resolver, null);
    }

    static public final LinkInformation createLinkInformation(String destRole, String arcrole, RelationLink parent,
            RelationLink child, TaxonomyEditability editTarget, Linkbase newlyCreatedLB,
            boolean traceLanguageSpecifyOfAnchor, boolean ignoreLangIfDefault, DefaultValueResolver defaultResolver,
            LinkInformationCreationStatus status) {

        // Passes null for both element names, so a user-defined extended link or arc gets no
        // explicit element name here.
        return createLinkInformation(null, destRole, null, arcrole, parent, child, editTarget, newlyCreatedLB,
                traceLanguageSpecifyOfAnchor, ignoreLangIfDefault, defaultResolver, status);
    }

    /**
     * Connects parent to child with an arc in an editable linkbase, reusing what already exists.
     * An existing locator for parent, or failing that one for child, decides the extended link. If
     * neither exists, an extended link with the role is found in the target linkbase or created,
     * together with the linkbase and role type when needed. Missing locators and the arc are then
     * created and named, and the new link information is added to the extended link. When status
     * is given, it records each part that was created.
     */
    static public final LinkInformation createLinkInformation(QName expandedName, String role, QName arcExpandedName,
            String arcrole, RelationLink parent, RelationLink child, TaxonomyEditability editTarget,
            XBRLDocument newlyCreatedLB, boolean traceLanguageSpecifyOfAnchor, boolean ignoreLangIfDefault,
            DefaultValueResolver defaultResolver, LinkInformationCreationStatus status) {

        final short linkType = parent.getLinkType();
        // language stays null throughout this variant, and that null is the value every locator
        // search and linkbase lookup below compares against.
        String language = null;

        // ターゲットのsrcとなる既存locをさがす
        XLinkDecl xd = null;
        // xd is still null here, so the source search spans every acceptable linkbase, and null is
        // passed as the excluded locator.
        Locator src = getTargetLocator(role, parent, xd, editTarget, null, newlyCreatedLB, language);

        // ターゲットのdestとなる既存locをさがす
        Locator dest = null;
        if (src == null) {
            // Reached only when no source locator exists. src is null here, so no destination
            // candidate is excluded.
            dest = getTargetLocator(role, child, xd, editTarget, src, newlyCreatedLB, language);
            if (dest != null) {
                // 既存destを選択した場合はすべて選択するが最初にみつかった場合にのみ有効
                xd = dest.getOwnerXLinkDecl();
            } else {

                // 3.0 既存xdの存在確認
                // まず既存のLinkbase(id with role with linktype)がないかどうかを検索
                if (newlyCreatedLB == null) {
                    // An explicitly passed linkbase takes priority. Otherwise the first target
                    // linkbase that editTarget reports for this link type is tried.
                    newlyCreatedLB = editTarget.getFirstTargetLinkbase(linkType, language);
                }
                if (newlyCreatedLB != null) {
                    // あれば同じlinktypeの同じロールの拡張リンク定義をさがす
                    xd = XWandUtils.getXLinkDeclByRole(newlyCreatedLB, role, linkType);
                }

                // 3.1 xdが無ければ選択されているXMLSchemaを取得
                if (xd == null) {
                    // The new role type and, when needed, the new linkbase both belong to this
                    // first target schema.
                    XMLSchema taxSchema = editTarget.getFirstTargetSchema();

                    // 3.1.1 Linkbaseの存在確認
                    if (newlyCreatedLB == null) {
                        // Linkbaseが存在しない場合はtaxSchemaに対応する
                        // LB名を要求し、連番つき(_x)の文字列を作成する
                        newlyCreatedLB = createLinkbase(taxSchema, linkType, language);
                        // newlyCreatedLBを追加しeditabilityを更新
                        taxSchema.addLinkbase(linkType, (Linkbase) newlyCreatedLB);
                        // The new linkbase is registered with the schema and with editTarget
                        // before any extended link is added to it.
                        editTarget.addEditableLinkbase((Linkbase) newlyCreatedLB);
                        if (status != null)
                            status.m_linkbaseCreated = true;
                    }

                    // 3.1.2 拡張リンク定義の作成
                    if (linkType != Link.LINK_TYPE_UNSPECIFIED) {
                        // Standard link types get a standard extended link. Only the unspecified
                        // type gets a user-defined one, which is named from expandedName when that
                        // is given.
                        xd = newlyCreatedLB.createXLinkDecl();
                    } else {
                        xd = newlyCreatedLB.createUserXLinkDecl();
                        if (expandedName != null && linkType == Link.LINK_TYPE_UNSPECIFIED) {
                            UserXLinkDecl userXd = (UserXLinkDecl) xd;
                            userXd.setName(expandedName.getNamespaceURI(), expandedName.getLocalName());
                        }
                    }
                    // The extended link is added before its id is chosen, so createXdId can
                    // recognise it among the linkbase's extended links.
                    newlyCreatedLB.addXLinkDecl(xd);

                    // 3.1.3 xlRoleTypeの存在確認（脚注リンクは対象外）
                    if (child.getLinkType() != Link.LINK_TYPE_FOOTNOTE) {
                        // The usedOn value is derived from the link type and xd. A role type
                        // declaring this role for that usedOn value is added to the schema only
                        // when the schema lacks it.
                        String rtUsedOn = TaxonomyUtils.getUsedOnValue(linkType, xd);
                        if (!TaxonomyUtils.containsRoleType(taxSchema, role, rtUsedOn)) {
                            TaxonomyUtils.addRoleType(taxSchema, role, rtUsedOn);
                            if (status != null)
                                status.m_xlRoleTypeAdded = true;
                        }
                    }

                    // 3.1.4 xlの属性値を作成する(title, role)
                    URIUtils.checkURI(role);
                    // The role is checked as a URI before it is stored on xd.
                    xd.setRole(role);

                    TaxonomySet taxonomySet = XWandUtils.getRelatedTaxonomySet(newlyCreatedLB);

                    // The role type's definition text is handed to the resolver for both the title
                    // and the id, and each is set only when non-empty.
                    String roleTypeDefinition = XWandUtils.getRoleTypeDefinition(taxonomySet, role);
                    String xdTitle = createXdTitle(linkType, role, roleTypeDefinition, defaultResolver);
                    if (xdTitle != null && xdTitle.length() > 0)
                        xd.setTitle(xdTitle);
                    String xdId = createXdId(linkType, newlyCreatedLB, xd, role, roleTypeDefinition, defaultResolver,
                            null);
                    if (xdId != null && xdId.length() > 0)
                        xd.setId(xdId);

                    if (status != null)
                        status.m_xlDeclCreated = true;
                }
            }
        } else {
            // 既存srcを選択した場合はsrcと同じxdにある既存destをすべて選択するが
            // 最初にみつかった場合にのみ有効
            xd = src.getOwnerXLinkDecl();
            // With an existing source, the destination must be a child locator in the same
            // extended link. src is passed as the excluded locator, so any child locator already
            // joined to src by an arc is skipped.
            dest = getTargetLocator(role, child, xd, editTarget, src, newlyCreatedLB, language);
        }

        // 4.0 既存ロケーターの編集
        // 4.1 既存srcがないときはsrcを新規に作成する
        if (src == null) {
            // Source and destination are created only when missing, and reused locators keep their
            // attributes untouched.
            src = createLocator(xd, linkType);
            updateLocatorAttribute(src, parent, defaultResolver, null);
            if (status != null)
                status.m_srcLocatorCreated = true;
        }
        // 4.2 既存destがないときはdestを新規に作成する
        if (dest == null) {
            dest = createLocator(xd, linkType);
            // srcとdestのlabelがぶつからないように、
            // srcのlabel値をcontainSetとして渡す
            Set containSet = new HashSet();
            // Seeding containSet with the source label keeps the two labels distinct. A newly
            // created source is not yet listed in xd's link information, so containsLabel alone
            // would not see it.
            containSet.add(src.getLabel());
            updateLocatorAttribute(dest, child, defaultResolver, containSet);
            if (status != null)
                status.m_destLocatorCreated = true;
        }

        // 5.0 矢の作成
        // xd とarcroleを渡して、linktype にあったarcを生成して戻す
        Arc arc = createArc(xd, linkType, arcExpandedName, arcrole);
        updateArcAttribute(arc, parent, child, defaultResolver);
        if (status != null)
            status.m_arcCreated = true;
        // 6.0 すべてができた場合に実際にLinkInformationを作成する
        LinkInformation li = xd.createLinkInformation(src, dest, arc);
        // 7.0 LinkInformationをセットする
        xd.addLinkInformation(li);
        return li;
    }

    /** このメソッドで最初に作成される xd は roleType から選択される。 */
    static public LinkInformation createLinkInformation(String srcRole, String srcArcrole, ResourceLink parent,
            Anchor anchor, Resource resource, String destRole, TaxonomyEditability editTarget, Linkbase newlyCreatedLB,
            boolean traceLanguageSpecifyOfAnchor, boolean ignoreLangIfDefault, boolean targetAllLIofResourceModel,
            DefaultValueResolver resolver) {

        // Delegates with no status object.
        return createLinkInformation(srcRole, srcArcrole, parent, anchor, resource, destRole, editTarget,
                newlyCreatedLB, traceLanguageSpecifyOfAnchor, ignoreLangIfDefault, targetAllLIofResourceModel,
                resolver, null);
    }

    /** このメソッドで最初に作成される xd は roleType から選択される。 */
    static public LinkInformation createLinkInformation(String srcRole, String srcArcrole, ResourceLink parent,
            Anchor anchor, Resource resource, String destRole, TaxonomyEditability editTarget, Linkbase newlyCreatedLB,
            boolean traceLanguageSpecifyOfAnchor, boolean ignoreLangIfDefault, boolean targetAllLIofResourceModel,
            DefaultValueResolver resolver, LinkInformationCreationStatus status) {
        // Passes null element names, so user-defined extended links and arcs get none from this
        // path.
        return createLinkInformation(null, srcRole, null, srcArcrole, parent, anchor, resource, destRole, editTarget,
                newlyCreatedLB, traceLanguageSpecifyOfAnchor, ignoreLangIfDefault, targetAllLIofResourceModel,
                resolver, status);
    }

    /** このメソッドで最初に作成される xd は roleType から選択される。 */
    static public LinkInformation createLinkInformation(QName expandedName, String srcRole, QName arcExpandedName,
            String srcArcrole, ResourceLink parent, Anchor anchor, Resource resource, String destRole,
            TaxonomyEditability editTarget, Linkbase newlyCreatedLB, boolean traceLanguageSpecifyOfAnchor,
            boolean ignoreLangIfDefault, boolean targetAllLIofResourceModel, DefaultValueResolver resolver,
            LinkInformationCreationStatus status) {

        // Resource counterpart of the relation variant. anchor is the source and resource the
        // destination, both placed in the extended link with srcRole. The linkbase language
        // follows the resource's language, and destRole becomes the role of a newly created
        // destination locator.
        final short linkType = parent.getLinkType();
        String linkbaseLanguage = null;

        // anchorでなくresourceのlangを採用
        linkbaseLanguage = getTargetLanguage(resource.getLanguage(), traceLanguageSpecifyOfAnchor, ignoreLangIfDefault);

        // ターゲットのsrcとなる既存locをさがす
        XLinkDecl xd = null;
        // Searches the link information of this anchor's resources under srcRole for a source
        // locator in an acceptable linkbase.
        Locator src = getTargetSrcLocator(srcRole, parent, anchor, xd, editTarget, null, newlyCreatedLB,
                linkbaseLanguage);

        // ターゲットのdestとなる既存locをさがす
        Locator dest = null;
        if (src == null) {
            // Reached only when no source locator was found. The destination search is limited to
            // the given resource.
            dest = getTargetDestLocator(srcRole, parent, anchor, resource, xd, editTarget, src, newlyCreatedLB,
                    linkbaseLanguage);
            if (dest != null) {
                // 既存destを選択した場合はすべて選択するが最初にみつかった場合にのみ有効
                xd = dest.getOwnerXLinkDecl();
            } else {

                // 3.0 既存xdの存在確認
                // まず既存のLinkbase(id with role with linktype)がないかどうかを検索
                if (newlyCreatedLB == null) {
                    // Linkbase and extended-link resolution works as in the relation variant,
                    // keyed by srcRole and the language derived from the resource.
                    newlyCreatedLB = editTarget.getFirstTargetLinkbase(linkType, linkbaseLanguage);
                }
                if (newlyCreatedLB != null) {
                    // あれば同じlinktypeの同じロールの拡張リンク定義をさがす
                    xd = XWandUtils.getXLinkDeclByRole(newlyCreatedLB, srcRole, linkType);
                }

                // 3.1 xdが無ければ選択されているXMLSchemaを取得
                if (xd == null) {
                    XMLSchema taxSchema = editTarget.getFirstTargetSchema();

                    // 3.1.1 Linkbaseの存在確認
                    if (newlyCreatedLB == null) {
                        // Linkbaseが存在しない場合はtaxSchemaに対応する
                        // LB名を要求し、連番つき(_x)の文字列を作成する
                        newlyCreatedLB = createLinkbase(taxSchema, linkType, linkbaseLanguage);
                        // newlyCreatedLBを追加しeditabilityを更新
                        taxSchema.addLinkbase(linkType, newlyCreatedLB);
                        editTarget.addEditableLinkbase(newlyCreatedLB);
                        if (status != null)
                            status.m_linkbaseCreated = true;
                    }

                    // 3.1.2 拡張リンク定義の作成
                    if (linkType != Link.LINK_TYPE_UNSPECIFIED) {
                        xd = newlyCreatedLB.createXLinkDecl();
                    } else {
                        xd = newlyCreatedLB.createUserXLinkDecl();
                        if (expandedName != null && linkType == Link.LINK_TYPE_UNSPECIFIED) {
                            UserXLinkDecl userXd = (UserXLinkDecl) xd;
                            userXd.setName(expandedName.getNamespaceURI(), expandedName.getLocalName());
                        }
                    }
                    newlyCreatedLB.addXLinkDecl(xd);

                    // 3.1.3 xlRoleTypeの存在確認
                    String rtUsedOn = TaxonomyUtils.getUsedOnValue(linkType, xd);
                    // Unlike the relation variant, the role type check here runs for every link
                    // type.
                    if (!TaxonomyUtils.containsRoleType(taxSchema, srcRole, rtUsedOn)) {
                        TaxonomyUtils.addRoleType(taxSchema, srcRole, rtUsedOn);
                        if (status != null)
                            status.m_xlRoleTypeAdded = true;
                    }

                    // 3.1.4 xlの属性値を作成する(title, role)
                    URIUtils.checkURI(srcRole);
                    xd.setRole(srcRole);
                    // The definition lookup goes through the taxonomy set that owns the linkbase.
                    String roleTypeDefinition = XWandUtils.getRoleTypeDefinition(
                            newlyCreatedLB.getOwnerTaxonomySet(), srcRole);
                    String xdTitle = createXdTitle(linkType, srcRole, roleTypeDefinition, resolver);
                    if (xdTitle != null && xdTitle.length() > 0)
                        xd.setTitle(xdTitle);
                    String xdId = createXdId(linkType, newlyCreatedLB, xd, srcRole, roleTypeDefinition, resolver, null);
                    if (xdId != null && xdId.length() > 0)
                        xd.setId(xdId);

                    if (status != null)
                        status.m_xlDeclCreated = true;
                }
            }
        } else {
            // 既存srcを選択した場合はsrcと同じxdにある既存destをすべて選択するが
            // 最初にみつかった場合にのみ有効
            xd = src.getOwnerXLinkDecl();
            // With a reused source, the destination must lie in the same extended link. A locator
            // already pointing at this resource there is reused.
            dest = getTargetDestLocator(srcRole, parent, anchor, resource, xd, editTarget, src, newlyCreatedLB,
                    linkbaseLanguage);
        }

        // 4.0 既存ロケーターの編集
        // 4.1 既存srcがないときはsrcを新規に作成する
        if (src == null) {
            src = createLocator(xd, linkType);
            updateLocatorAttribute(src, anchor, resolver, null);
            if (status != null)
                status.m_srcLocatorCreated = true;
        }
        // 4.2 既存destがないときはdestを新規に作成する
        if (dest == null) {
            // New destination locators carry destRole as their locator role.
            dest = createLocator(xd, linkType, destRole);
            // srcとdestのlabelがぶつからないように、
            // srcのlabel値をcontainSetとして渡す
            Set containSet = new HashSet();
            containSet.add(src.getLabel());
            // The destination's title and label come from the resource naming, such as
            // 'label_Sales', and are kept distinct from the source label.
            updateLocatorAttribute(dest, anchor, resource, destRole, resolver, containSet);
            if (status != null)
                status.m_destLocatorCreated = true;
        }

        // 5.0 既存矢の編集
        Arc arc = null;

        // ALPHA_FUNCTION
        if (CommonConstants.ALPHA_FUNCTION_ENABLED && targetAllLIofResourceModel) {
            // 5.1 対象のlinkbase内にある既存のリソースモデルを取得し、
            // 最も優先度が高いLinkInformationの矢を再利用する
            LinkModelList models = getTargetLinkModels(srcRole, parent, anchor, xd, editTarget, newlyCreatedLB,
                    linkbaseLanguage);

            // Only a model whose own link information is its highest-priority one, and whose arc
            // is not prohibited, can supply the arc. The first such model in list order wins.
            for (int i = 0, size = models.size(); i < size; i++) {
                LinkModel model = models.get(i);
                LinkInformation li = model.getLinkInformation();
                // Prohibited の矢は再利用しない
                if (!"prohibited".equals(li.getArc().getUse())
                        && model.getHighestPriorityLinkInformation() == li) {
                    // An XLink arc connects locators by label, so the destination label is
                    // overwritten with the label the reused arc points to. The new link
                    // information therefore joins through that arc.
                    arc = li.getArc();
                    // destLoc のラベルのみ既存の矢に合わせて上書きする
                    dest.setLabel(li.getDestLocator().getLabel());
                    break;
                }
            }
        }
        // 5.2 再利用できる矢が存在しなければ新規に矢を作成する
        if (arc == null) {
            // xd とarcroleを渡して、linktype にあったarcを生成して戻す
            arc = createArc(xd, linkType, arcExpandedName, srcArcrole);
            // A fresh arc is made only when none was reused, and its title is derived from the
            // anchor and the resource.
            updateArcAttribute(arc, anchor, resource, destRole, resolver);
            if (status != null)
                status.m_arcCreated = true;
        }

        // 6.0 すべてができた場合に実際にLinkInformationを作成する
        LinkInformation li = xd.createLinkInformation(src, dest, arc);
        // 7.0 LinkInformationをセットする
        xd.addLinkInformation(li);
        return li;
    }

    static public final IsolatedLinkInformation createIsolatedLinkInformation(QName expandedName, String role,
            RelationLink isolatedLink, TaxonomyEditability editTarget, Linkbase newlyCreatedLB,
            boolean traceLanguageSpecifyOfAnchor, boolean ignoreLangIfDefault, DefaultValueResolver resolver,
            LinkInformationCreationStatus status) {

        // Records a single locator for isolatedLink's anchor, with no arc. It reuses a locator
        // that already stands for the anchor under role in an acceptable linkbase. Otherwise it
        // finds or creates the linkbase and extended link as createLinkInformation does.
        final short linkType = isolatedLink.getLinkType();
        String linkbaseLanguage = null;

        // ターゲットとなる既存locをさがす
        XLinkDecl xd = null;
        // No locator is excluded, so any locator of isolatedLink in an acceptable linkbase can be
        // reused.
        Locator target = getTargetLocator(role, isolatedLink, xd, editTarget, null, newlyCreatedLB, linkbaseLanguage);

        if (target == null) {
            // 3.0 既存xdの存在確認
            // まず既存のLinkbase(id with role with linktype)がないかどうかを検索
            if (newlyCreatedLB == null) {
                newlyCreatedLB = editTarget.getFirstTargetLinkbase(linkType, linkbaseLanguage);
            }
            if (newlyCreatedLB != null) {
                // あれば同じlinktypeの同じロールの拡張リンク定義をさがす
                xd = XWandUtils.getXLinkDeclByRole(newlyCreatedLB, role, linkType);
            }

            // 3.1 xdが無ければ選択されているXMLSchemaを取得
            if (xd == null) {
                XMLSchema taxSchema = editTarget.getFirstTargetSchema();

                // 3.1.1 Linkbaseの存在確認
                if (newlyCreatedLB == null) {
                    // Linkbaseが存在しない場合はtaxSchemaに対応する
                    // LB名を要求し、連番つき(_x)の文字列を作成する
                    newlyCreatedLB = createLinkbase(taxSchema, linkType, linkbaseLanguage);
                    // newlyCreatedLBを追加しeditabilityを更新
                    taxSchema.addLinkbase(linkType, newlyCreatedLB);
                    editTarget.addEditableLinkbase(newlyCreatedLB);
                    if (status != null)
                        status.m_linkbaseCreated = true;
                }

                // 3.1.2 拡張リンク定義の作成
                if (linkType != Link.LINK_TYPE_UNSPECIFIED) {
                    xd = newlyCreatedLB.createXLinkDecl();
                } else {
                    xd = newlyCreatedLB.createUserXLinkDecl();
                    if (expandedName != null && linkType == Link.LINK_TYPE_UNSPECIFIED) {
                        UserXLinkDecl userXd = (UserXLinkDecl) xd;
                        userXd.setName(expandedName.getNamespaceURI(), expandedName.getLocalName());
                    }
                }
                newlyCreatedLB.addXLinkDecl(xd);

                // 3.1.3 xlRoleTypeの存在確認
                String rtUsedOn = TaxonomyUtils.getUsedOnValue(linkType, xd);
                if (!TaxonomyUtils.containsRoleType(taxSchema, role, rtUsedOn)) {
                    TaxonomyUtils.addRoleType(taxSchema, role, rtUsedOn);
                    if (status != null)
                        status.m_xlRoleTypeAdded = true;
                }

                // 3.1.4 xlの属性値を作成する(title, role)
                URIUtils.checkURI(role);
                xd.setRole(role);
                String roleTypeDefinition = XWandUtils.getRoleTypeDefinition(
                        newlyCreatedLB.getOwnerTaxonomySet(), role);
                String xdTitle = createXdTitle(linkType, role, roleTypeDefinition, resolver);
                if (xdTitle != null && xdTitle.length() > 0)
                    xd.setTitle(xdTitle);
                String xdId = createXdId(linkType, newlyCreatedLB, xd, role, roleTypeDefinition, resolver, null);
                if (xdId != null && xdId.length() > 0)
                    xd.setId(xdId);

                if (status != null)
                    status.m_xlDeclCreated = true;
            }
        } else {
            // An existing locator fixes the extended link, and nothing else is created.
            xd = target.getOwnerXLinkDecl();
        }

        // 4.0 既存ロケーターの編集
        // 4.1 既存ターゲットがないときは新規に作成する
        if (target == null) {
            // The empty containSet means only labels already present in the extended link are
            // avoided. A new locator here sets m_destLocatorCreated, since there is no source.
            target = createLocator(xd, linkType);
            updateLocatorAttribute(target, isolatedLink, resolver, new HashSet());
            if (status != null)
                status.m_destLocatorCreated = true;
        }

        // 5.0 実際にLinkInformationを作成
        IsolatedLinkInformation ili = xd.createIsolatedLinkInformation(target, isolatedLink.getAnchor());
        // 6.0 LinkInformationをセットする
        xd.addIsolatedLinkInformation(ili);
        return ili;
    }

    /**
     * Finds a locator already standing for parent under role: first as the source of arcs to its
     * children, then as the destination of arcs from its parents. A candidate must sit in one of
     * editTarget's linkbases for its type and language, and in xd when xd is given. It must also
     * sit in newlyCreatedLB when that is given and in a linkbase whose system-id language matches,
     * and it must not already be joined to prohibitedSrcLoc. The first candidate that passes wins.
     */
    static private final Locator getTargetLocator(String role, RelationLink parent, XLinkDecl xd,
            TaxonomyEditability editTarget, Locator prohibitedSrcLoc, XBRLDocument newlyCreatedLB, String language) {

        // The map is built once, up front, from all of parent's arcs regardless of role, so the
        // exclusion test sees connections in every extended link.
        Map locToCounterLocListMap = getLocToCounterLocListMap(parent);

        RelationLink rl1 = parent;
        for (int i = 0, size = rl1.getChildren().size(); i < size; i++) {
            RelationLink rl2 = (RelationLink) rl1.getChildren().get(i);
            LinkInformationList lis = rl1.getLinkInformationList(rl2, role, null);
            for (int j = 0, size2 = lis.size(); j < size2; j++) {
                LinkInformation li = lis.get(j);
                Locator src = li.getSrcLocator();
                XBRLDocument linkbase = src.getOwnerXLinkDecl().getOwnerDocument();
                String systemId = linkbase.getSystemId();
                // linkbase weak test
                if (editTarget.getTargetLinkbases(src.getLocatorType(), language).contains(linkbase)
                        && (xd == null || src.getOwnerXLinkDecl() == xd)) {
                    List counterLocList = (List) locToCounterLocListMap.get(src);
                    // The language test passes for linkbases without a system id. Otherwise it
                    // compares language with the language XWandUtils reads from the system id.
                    if ((counterLocList == null || !counterLocList.contains(prohibitedSrcLoc))
                            && (newlyCreatedLB == null || linkbase == newlyCreatedLB)
                            && (systemId == null || XWandUtils.s_equals(language,
                                    XWandUtils.getLanguage(systemId))))
                        return src;
                }
            }
        }
        RelationLink rl2 = parent;
        // Second pass: parent appears as the destination of an arc from one of its parents. The
        // same four tests apply.
        for (int i2 = 0, size2 = rl2.getParents().size(); i2 < size2; i2++) {
            rl1 = (RelationLink) rl2.getParents().get(i2);
            LinkInformationList lis2 = rl1.getLinkInformationList(rl2, role, null);
            for (int j2 = 0, size3 = lis2.size(); j2 < size3; j2++) {
                LinkInformation li2 = lis2.get(j2);
                Locator dest = li2.getDestLocator();
                XBRLDocument linkbase = dest.getOwnerXLinkDecl().getOwnerDocument();
                String systemId = linkbase.getSystemId();
                // linkbase weak test
                if (editTarget.getTargetLinkbases(dest.getLocatorType(), language).contains(linkbase)
                        && (xd == null || dest.getOwnerXLinkDecl() == xd)) {
                    List counterLocList = (List) locToCounterLocListMap.get(dest);
                    if ((counterLocList == null || !counterLocList.contains(prohibitedSrcLoc))
                            && (newlyCreatedLB == null || linkbase == newlyCreatedLB)
                            && (systemId == null || XWandUtils.s_equals(language,
                                    XWandUtils.getLanguage(systemId))))
                        return dest;
                }
            }
        }
        return null;
    }

    /**
     * Maps each locator standing for rl to the distinct locators at the other end of its arcs.
     * These are destinations when rl is the source and sources when rl is the destination. A
     * linear contains check keeps each list free of duplicates, and a locator used in both roles
     * collects both kinds in one list.
     */
    static private final Map getLocToCounterLocListMap(RelationLink rl) {
        Map locToCounterLocListMap = new HashMap();

        for (int i = 0, size = rl.getChildren().size(); i < size; i++) {
            RelationLink rl2 = (RelationLink) rl.getChildren().get(i);
            LinkInformationList lis = rl.getLinkInformationList(rl2);
            for (int j = 0, size2 = lis.size(); j < size2; j++) {
                LinkInformation li = lis.get(j);
                Locator src = li.getSrcLocator();
                Locator dest = li.getDestLocator();
                List counterLocList = (List) locToCounterLocListMap.get(src);
                if (counterLocList == null) {
                    counterLocList = new ArrayList();
                    locToCounterLocListMap.put(src, counterLocList);
                }
                if (!counterLocList.contains(dest)) {
                    counterLocList.add(dest);
                }
            }
        }

        for (int i2 = 0, size3 = rl.getParents().size(); i2 < size3; i2++) {
            RelationLink rl3 = (RelationLink) rl.getParents().get(i2);
            LinkInformationList lis3 = rl3.getLinkInformationList(rl);
            for (int j2 = 0, size4 = lis3.size(); j2 < size4; j2++) {
                LinkInformation li2 = lis3.get(j2);
                Locator src2 = li2.getSrcLocator();
                Locator dest2 = li2.getDestLocator();
                List counterLocList2 = (List) locToCounterLocListMap.get(dest2);
                if (counterLocList2 == null) {
                    counterLocList2 = new ArrayList();
                    locToCounterLocListMap.put(dest2, counterLocList2);
                }
                if (!counterLocList2.contains(src2)) {
                    counterLocList2.add(src2);
                }
            }
        }

        return locToCounterLocListMap;
    }

    /**
     * Returns null at once when any link information of anchor under srcRole already ends at
     * prohibitedSrcLoc. Otherwise it returns the first acceptable source locator across all of
     * anchor's resources.
     */
    static private final Locator getTargetSrcLocator(String srcRole, ResourceLink parent, Anchor anchor, XLinkDecl xd,
            TaxonomyEditability editTarget, Locator prohibitedSrcLoc, Linkbase newlyCreatedLB, String language) {
        if (containsChildLocator(srcRole, parent, anchor, prohibitedSrcLoc)) {
            return null;
        } else {
            return getTargetLocator(srcRole, parent, anchor, null, xd, editTarget, true, newlyCreatedLB, language);
        }
    }

    static private final Locator getTargetDestLocator(String srcRole, ResourceLink parent, Anchor anchor,
            Resource resource, XLinkDecl xd, TaxonomyEditability editTarget, Locator prohibitedSrcLoc,
            Linkbase newlyCreatedLB, String language) {
        // The excluded locator is not consulted for destinations. The search is narrowed to the
        // given resource and returns the destination end.
        return getTargetLocator(srcRole, parent, anchor, resource, xd, editTarget, false, newlyCreatedLB, language);
    }

    /**
     * isSrc picks which end of the matching link information is returned. Acceptance, however, is
     * always judged on the source locator's linkbase and extended link. A null resource widens the
     * search to every resource of anchor.
     */
    static private final Locator getTargetLocator(String srcRole, ResourceLink parent, Anchor anchor, Resource resource,
            XLinkDecl xd, TaxonomyEditability editTarget, boolean isSrc, Linkbase newlyCreatedLB, String language) {

        ResourceList rs = parent.getResources(anchor);
        for (int i = 0, size = rs.size(); i < size; i++) {
            Resource r = rs.get(i);
            // 引数のresourceがnullの場合はすべてのリソースを対象にし、
            // nullでない場合は合致するresourceのみを対象にする
            if (resource == null || r == resource) {
                LinkInformationList lis = parent.getLinkInformationList(anchor, r, srcRole, null);
                for (int j = 0, size2 = lis.size(); j < size2; j++) {
                    LinkInformation li = lis.get(j);
                    Locator src = li.getSrcLocator();
                    XBRLDocument linkbase = src.getOwnerXLinkDecl().getOwnerDocument();
                    String systemId = linkbase.getSystemId();
                    // linkbase weak test
                    if (editTarget.getTargetLinkbases(src.getLocatorType(), language).contains(linkbase)
                            && (newlyCreatedLB == null || linkbase == newlyCreatedLB)
                            && (systemId == null || XWandUtils.s_equals(language, XWandUtils
                                    .getLanguage(systemId)))
                            && (xd == null || src.getOwnerXLinkDecl() == xd))
                        return isSrc ? li.getSrcLocator() : li.getDestLocator();
                }
            }
        }
        return null;
    }

    /**
     * Collects anchor's resource models under srcRole whose source locator passes the same
     * linkbase, language and extended-link tests as getTargetLocator. Each model appears once in
     * the result.
     */
    static private final LinkModelList getTargetLinkModels(String srcRole, ResourceLink parent, Anchor anchor,
            XLinkDecl xd, TaxonomyEditability editTarget, Linkbase newlyCreatedLB, String language) {

        LinkModelListImpl result = new LinkModelListImpl();
        LinkModelList models = parent.getResourceModels(anchor, null, srcRole, null);

        for (int i = 0, size = models.size(); i < size; i++) {
            ResourceLinkModel model = (ResourceLinkModel) models.get(i);
            LinkInformation li = model.getLinkInformation();

            Locator src = li.getSrcLocator();
            XBRLDocument linkbase = src.getOwnerXLinkDecl().getOwnerDocument();
            String systemId = linkbase.getSystemId();
            if (!editTarget.getTargetLinkbases(src.getLocatorType(), language).contains(linkbase)
                    || (newlyCreatedLB != null && linkbase != newlyCreatedLB)
                    || (systemId != null && !XWandUtils.s_equals(language, XWandUtils.getLanguage(systemId)))
                    || (xd != null && src.getOwnerXLinkDecl() != xd))
                continue;

            if (!result.contains(model))
                result.add(model);
        }
        return result;
    }

    /**
     * Compares by identity over every resource of anchor, and returns true as soon as a link
     * information's destination locator is prohibitedSrcLoc.
     */
    static private final boolean containsChildLocator(String srcRole, ResourceLink parent, Anchor anchor,
            Locator prohibitedSrcLoc) {
        ResourceList rs = parent.getResources(anchor);
        for (int i = 0, size = rs.size(); i < size; i++) {
            Resource r = rs.get(i);
            LinkInformationList lis = parent.getLinkInformationList(anchor, r, srcRole, null);
            for (int j = 0, size2 = lis.size(); j < size2; j++) {
                LinkInformation li = lis.get(j);
                if (li.getDestLocator() == prohibitedSrcLoc)
                    return true;
            }
        }
        return false;
    }

    /** 指定した xd 中にlinktype にあったlocatorを作成して戻す。 */
    static public final Locator createLocator(XLinkDecl xd, short linktype) {
        return createLocator(xd, linktype, null);
    }

    /**
     * role is applied only when non-null; otherwise no role is set here.
     */
    static public final Locator createLocator(XLinkDecl xd, short linktype, String role) {
        Locator loc = xd.createLocator(linktype);
        if (role != null) {
            loc.setRole(role);
        }
        return loc;
    }

    /** 指定した xd 中にlinktype にあったarcを作成して戻す。 */
    static public final Arc createArc(XLinkDecl xd, short linktype, String defaultArcrole) {
        return createArc(xd, linktype, null, defaultArcrole);
    }

    /**
     * The numbers are link types, numbered as in LINK_NAMES: 0 user-defined, 1 presentation, 2
     * calculation, 3 definition, 4 label, 5 reference and 6 footnote. Standard types fall back to
     * their XBRL 2003 default arcrole when defaultArcrole is null. The user type requires xd to be
     * a UserXLinkDecl, and it sets the name and arcrole only when they are given. Any other number
     * returns null.
     */
    static public final Arc createArc(XLinkDecl xd, short linktype, QName arcExpandedName, String defaultArcrole) {
        Arc arc;
        switch (linktype) {
        case 0:
            UserXLinkDecl userXd = (UserXLinkDecl) xd;
            UserArc userArc = userXd.createUserArc();
            if (arcExpandedName != null) {
                userArc.setName(arcExpandedName.getNamespaceURI(), arcExpandedName.getLocalName());
            }
            if (defaultArcrole != null) {
                userArc.setArcrole(defaultArcrole);
            }
            arc = userArc;
            break;
        case 6:
            arc = xd.createFootnoteArc(defaultArcrole != null ? defaultArcrole
                    : "http://www.xbrl.org/2003/arcrole/fact-footnote");
            break;
        case 1:
            arc = xd.createPresentationArc(defaultArcrole != null ? defaultArcrole
                    : "http://www.xbrl.org/2003/arcrole/parent-child");
            break;
        case 4:
            arc = xd
                    .createLabelArc(defaultArcrole != null ? defaultArcrole : "http://www.xbrl.org/2003/arcrole/concept-label");
            break;
        case 5:
            arc = xd.createReferenceArc(defaultArcrole != null ? defaultArcrole
                    : "http://www.xbrl.org/2003/arcrole/concept-reference");
            break;
        case 2:
            arc = xd.createCalculationArc(defaultArcrole != null ? defaultArcrole
                    : "http://www.xbrl.org/2003/arcrole/summation-item");
            break;
        case 3:
            arc = xd
                    .createDefinitionArc(defaultArcrole != null ? defaultArcrole
                            : "http://www.xbrl.org/2003/arcrole/general-special");
            break;
        default:
            arc = null;
            break;
        }
        return arc;
    }

    /** Locatorの属性値を更新する。 */
    static public final void updateLocatorAttribute(Locator locator, RelationLink link, DefaultValueResolver resolver,
            Set containSet) {
        // Delegates using the relation link's anchor.
        updateLocatorAttribute(locator, link.getAnchor(), resolver, containSet);
    }

    /** Locatorの属性値を更新する。 */
    static public final void updateLocatorAttribute(Locator locator, Anchor anchor, DefaultValueResolver resolver,
            Set containSet) {
        // Title, label and, for user locators, the element name are all derived from the anchor
        // and the locator's own link type. The label is made unique against the locator's extended
        // link and containSet.
        final short linktype = locator.getLocatorType();
        locator.setTitle(createLocatorTitle(linktype, anchor, resolver));
        locator.setLabel(createLocatorLabel(linktype, locator.getOwnerXLinkDecl(), locator, anchor, resolver,
                containSet));
        updateUserLocatorName(locator, anchor);
    }

    /** Arcの属性値を更新する。 */
    static public final void updateArcAttribute(Arc arc, RelationLink parent, RelationLink child,
            DefaultValueResolver resolver) {
        // The arc title uses the arc's own type as its link type.
        arc.setTitle(createArcTitle(arc.getArcType(), parent.getAnchor(), child.getAnchor(), resolver));
    }

    /** Locatorの属性値を更新する。 */
    static public void updateLocatorAttribute(Locator locator, Anchor anchor, Resource resource, String destRole,
            DefaultValueResolver resolver, Set containSet) {
        // In this resource form only the title and label are set, and the user-locator name is not
        // updated.
        final short linktype = locator.getLocatorType();
        locator.setTitle(createLocatorTitle(linktype, anchor, resource, destRole, resolver));
        locator.setLabel(createLocatorLabel(linktype, locator.getOwnerXLinkDecl(), locator, anchor, resource, destRole,
                resolver, containSet));
    }

    /** LinkInformaitonの属性値を更新する。 */
    static public void updateLinkAttribute(Anchor parent, Resource child, LinkInformation li,
            DefaultValueResolver resolver) {
        // The destination role is read first and used for the destination title and label as well
        // as for the arc title. The source is refreshed before its new label goes into containSet,
        // so the destination label stays distinct from the updated source label.
        String rl = li.getDestLocator().getRole();
        updateLocatorAttribute(li.getSrcLocator(), parent, resolver, null);
        Set containSet = new HashSet();
        containSet.add(li.getSrcLocator().getLabel());
        updateLocatorAttribute(li.getDestLocator(), parent, child, rl, resolver, containSet);
        updateArcAttribute(li.getArc(), parent, child, rl, resolver);
    }

    /** Arcの属性値を更新する。 */
    static public void updateArcAttribute(Arc arc, Anchor parent, Resource child, String destRole,
            DefaultValueResolver resolver) {
        arc.setTitle(createArcTitle(arc.getArcType(), parent, child, destRole, resolver));
    }

    /** UserLocatorの名前をアンカーに合わせて更新します。 */
    static public void updateUserLocatorName(Locator locator, Anchor anchor) {
        // Only a user locator that is the defining locator of a resource anchor holding a
        // UserResource is renamed, taking the resource's namespace and local name. Every other
        // combination leaves the locator unchanged.
        if (locator instanceof UserLocator) {
            if (anchor instanceof ResourceAnchor) {
                UserLocator uLoc = (UserLocator) locator;
                ResourceAnchor rAnc = (ResourceAnchor) anchor;
                Resource resource = rAnc.getResource();
                if (rAnc.getDefinitionLocator() == uLoc && resource instanceof UserResource) {
                    UserResource r = (UserResource) resource;
                    uLoc.setName(r.getNamespaceURI(), r.getLocalName());
                }
            }
        }
    }

    /**
     * LinkInformation a の属性値を na に複製します。
     */
    static public final void copyLinkInformation(LinkInformation a, LinkInformation na) {
        // Copies all three parts, including titles and ids.
        copyLinkInformation(a, na, null);
    }

    static public final void copyLinkInformation(LinkInformation a, LinkInformation na,
            LinkInformationCreationStatus status) {
        copyLinkInformation(a, na, status, true, true);
    }

    /**
     * Copies the source locator, destination locator and arc of a onto na. With a status, only the
     * parts marked as newly created are overwritten, so locators or arcs that
     * createLinkInformation reused keep their own attributes. title controls whether title lists
     * are copied, and id whether locator ids are copied.
     */
    static public final void copyLinkInformation(LinkInformation a, LinkInformation na,
            LinkInformationCreationStatus status, boolean title, boolean id) {
        Locator loc1 = a.getSrcLocator();
        Locator loc2 = a.getDestLocator();
        Arc arc = a.getArc();
        Locator nloc1 = na.getSrcLocator();
        Locator nloc2 = na.getDestLocator();
        Arc narc = na.getArc();

        if (status == null || status.m_srcLocatorCreated)
            copyLocator(loc1, nloc1, title, id);
        if (status == null || status.m_destLocatorCreated)
            copyLocator(loc2, nloc2, title, id);
        if (status == null || status.m_arcCreated)
            copyArc(arc, narc, title);

    }

    /**
     * Values are copied from the first argument, na, into the second, a, which is the reverse of
     * the naming used by copyLocator and copyArc.
     */
    static public final void copyXLinkDecl(XLinkDecl na, XLinkDecl a) {
        copyXLinkDecl(na, a, true);
    }

    /**
     * For two user-defined extended links, the role is cleared before the element name and base
     * URI are copied, and the role is then set from na like any other value. An XBRLDataException
     * from setId is ignored and the copy continues. Titles are added with addTitle, so any titles
     * a already has remain.
     */
    static public final void copyXLinkDecl(XLinkDecl na, XLinkDecl a, boolean title) {
        if (na instanceof UserXLinkDecl && a instanceof UserXLinkDecl) {
            a.setRole(null);
            ((UserXLinkDecl) a).setName(((UserXLinkDecl) na).getNamespaceURI(), ((UserXLinkDecl) na).getLocalName());
            ((UserXLinkDecl) a).setBaseURI(((UserXLinkDecl) na).getBaseURI());
        }
        try {
            a.setId(na.getId()); // XBRLDataException
        } catch (XBRLDataException ex) { /*Alreay exists*/
        }
        a.setLanguage(na.getLanguage());
        a.setRole(na.getRole());
        a.setTitle(na.getTitle());
        if (title) {
            TitleList ts = na.getTitles();
            for (int i = 0, size = ts.size(); i < size; i++) {
                a.addTitle(ts.get(i));
            }
        }
    }

    static public final void copyLocator(Locator a, Locator na) {
        copyLocator(a, na, true, true);
    }

    /**
     * For two user locators, na's role is cleared and its user attributes are set one by one from
     * a. An id clash and a role rejected with XBRLIllegalArgumentException are both ignored so the
     * rest of the copy continues, while the label and title are always copied.
     */
    static public final void copyLocator(Locator a, Locator na, boolean title, boolean id) {
        if (a instanceof UserLocator && na instanceof UserLocator) {
            na.setRole(null);
            // ユーザ属性をそのまま複製する
            UserAttrList as = ((UserLocator) a).getUserAttrs();
            UserAttrList nas = ((UserLocator) na).getUserAttrs();
            for (int i = 0, size = as.getLength(); i < size; i++) {
                nas.setAttribute(as.getNamespaceURI(i), as.getLocalName(i), as.getValue(i));
            }
        }
        try {
            if (id)
                na.setId(a.getId()); // XBRLDataException
        } catch (XBRLDataException ex) { /*Alreay exists*/
        }
        na.setLabel(a.getLabel());
        try {
            na.setRole(a.getRole());
        } catch (XBRLIllegalArgumentException ex) {
        }
        na.setTitle(a.getTitle());
        if (title) {
            TitleList ts = a.getTitles();
            for (int i = 0, size = ts.size(); i < size; i++) {
                na.addTitle(ts.get(i));
            }
        }

    }

    static public final void copyArc(Arc a, Arc na) {
        copyArc(a, na, true);
    }

    /**
     * For two user arcs, the arcrole is cleared before the element name is copied, and the arcrole
     * is then set from a. Order, priority and use are copied only when a reports them as
     * specified; otherwise na's values are left as they are.
     */
    static public final void copyArc(Arc a, Arc na, boolean title) {
        if (a instanceof UserArc && na instanceof UserArc) {
            na.setArcrole(null);
            ((UserArc) na).setName(((UserArc) a).getNamespaceURI(), ((UserArc) a).getLocalName());
        }
        na.setActuate(a.getActuate());
        na.setArcrole(a.getArcrole());
        if (a.isOrderSpecified())
            na.setOrder(a.getOrder());
        if (a.isPrioritySpecified())
            na.setPriority(a.getPriority());
        na.setShow(a.getShow());
        na.setTitle(a.getTitle());
        if (a.isUseSpecified())
            na.setUse(a.getUse());

        if (title) {
            TitleList ts = a.getTitles();
            for (int i = 0, size = ts.size(); i < size; i++) {
                na.addTitle(ts.get(i));
            }
        }

        // User attributes are copied for every arc type, not only for user arcs. Weight and
        // preferredLabel follow only when both arcs are calculation (2) or both are presentation
        // (1) arcs.
        UserAttrList as = a.getUserAttrs();
        UserAttrList nas = na.getUserAttrs();
        for (int i = 0, size = as.getLength(); i < size; i++) {
            nas.setAttribute(as.getNamespaceURI(i), as.getLocalName(i), as.getValue(i));
        }
        // 計算リンクの矢は weight を複製する
        if (a.getArcType() == na.getArcType() && a.getArcType() == 2) {
            ((CalculationArc) na).setWeight(((CalculationArc) a).getWeight());
        }
        // 表示リンクの矢は preferredLabel を複製する
        if (a.getArcType() == na.getArcType() && a.getArcType() == 1) {
            ((PresentationArc) na).setPreferredLabel(((PresentationArc) a).getPreferredLabel());
        }
    }

    static public final Linkbase createLinkbase(XMLSchema schema, short linktype, String lang) {
        return createLinkbase(schema, linktype, lang, null);
    }

    /**
     * Creates the linkbase in the schema's taxonomy set under a free system id, binds the 'link'
     * prefix to the XBRL linkbase namespace and sets the default schema location. The linkbase is
     * not attached to the schema here; createLinkInformation does that through addLinkbase.
     */
    static public final Linkbase createLinkbase(XMLSchema schema, short linktype, String lang, String suffix) {
        Linkbase lb = schema.getOwnerTaxonomySet().createLinkbase(getLinkbaseSystemId(schema, linktype, lang, suffix));
        lb.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link"); // NOI18N
        lb.setSchemaLocation(XBRLConstants.DEFAULT_LINKBASE_SCHEMA_LOCATION);
        return lb;
    }

    static public final String getLinkbaseSystemId(XMLSchema schema, short linktype, String lang) {
        return getLinkbaseSystemId(schema, linktype, lang, null);
    }

    /**
     * The file name is derived from the unescaped schema system id, the link type, the language
     * and the suffix, and is then resolved against the schema's location. If that resolution
     * yields null, the default name for the link type is resolved instead.
     */
    static public final String getLinkbaseSystemId(XMLSchema schema, short linktype, String lang, String suffix) {
        String schemaSystemId = schema.getSystemId();
        schemaSystemId = URIUtils.getUnescapedSystemId(schemaSystemId);
        String lbId = null;
        String linkFileBaseName = XWandUtils.getLinkFileName(schemaSystemId, linktype, lang, suffix);
        String absoluteId = URIUtils.toAbsoluteURIString(schemaSystemId, linkFileBaseName);

        if (absoluteId != null) {
            lbId = absoluteId;
        } else {
            lbId = URIUtils.toAbsoluteURIString(schemaSystemId, DEFAULT_LINKBASE_SYSTEMIDS[linktype]);
        }
        // The first candidate is kept so that each numbered try is built from it, not from the
        // previous try.
        String initialId = lbId;
        // 同じファイル名のLinkbaseがないかどうかを検索
        for (int i = 2; XWandUtils.hasSameLinkbaseFileName(schema, linktype, lbId); i++) {
            // 末尾4文字（拡張子）の前に連番を挿入する
            int systemIdLength = initialId.length();
            // The counter is inserted before the last four characters, taken as an extension such
            // as '.xml'. For example, an id ending 'x_lab.xml' becomes 'x_lab2.xml', then
            // 'x_lab3.xml', until no linkbase of this type in the schema has that file name.
            lbId = initialId.substring(0, systemIdLength - 4) + i + initialId.substring(systemIdLength - 4);
        }

        return lbId;
    }

    /** childとparentが共通の矢をもつ場合それを戻す。 */
    static public final Arc getArc(RelationLink parent, RelationLink child, XLinkDecl xd, String srcLocLabel,
            String destLocLabel) {
        // Matches arcs by the labels of their locators within xd, since XLink arcs refer to
        // locators by label.
        return getArc(parent.getLinkInformationList(child), xd, srcLocLabel, destLocLabel);
    }

    static public final Arc getArc(ResourceLink parent, Anchor anchor, Resource resource, XLinkDecl xd,
            String srcLocLabel, String destLocLabel) {
        return getArc(parent.getLinkInformationList(anchor, resource), xd, srcLocLabel, destLocLabel);
    }

    /**
     * Returns the first arc in lis that belongs to xd and whose source and destination locators
     * carry exactly srcLocLabel and destLocLabel. A null label on either side returns null without
     * any search.
     */
    static private final Arc getArc(LinkInformationList lis, XLinkDecl xd, String srcLocLabel, String destLocLabel) {
        if (srcLocLabel == null || destLocLabel == null) {
            return null;
        }
        for (int i = 0, size = lis.size(); i < size; i++) {
            LinkInformation li = lis.get(i);
            Locator src = li.getSrcLocator();
            Locator dest = li.getDestLocator();
            Arc arc = li.getArc();
            if (arc.getOwnerXLinkDecl() != xd)
                continue;
            if (srcLocLabel.equals(src.getLabel()) && destLocLabel.equals(dest.getLabel())) {
                return arc;
            }
        }
        return null;
    }

    /** xd 中でこのリレーションリンクを参照しているロケータを戻す。 */
    // 親リレーションを優先させている
    static public final Locator getRelationLocator(RelationLink r1, XLinkDecl xd) {
        // parent→child方向検索
        for (int i2 = 0, size3 = r1.getParents().size(); i2 < size3; i2++) {
            // Arcs from parents are scanned first, and a destination locator in xd is returned.
            // Only when none is found are arcs to children scanned for a source locator in xd.
            // Where several match, list order decides.
            RelationLink r2 = (RelationLink) r1.getParents().get(i2);
            LinkInformationList lis = r2.getLinkInformationList(r1);
            for (int j2 = 0, size4 = lis.size(); j2 < size4; j2++) {
                LinkInformation li = lis.get(j2);
                Locator dest = li.getDestLocator();
                if (dest.getOwnerXLinkDecl() == xd)
                    return dest;
            }
        }
        // child→parent方向検索
        for (int i = 0, size = r1.getChildren().size(); i < size; i++) {
            RelationLink r2 = (RelationLink) r1.getChildren().get(i);
            LinkInformationList lis = r1.getLinkInformationList(r2);
            for (int j = 0, size2 = lis.size(); j < size2; j++) {
                LinkInformation li = lis.get(j);
                Locator src = li.getSrcLocator();
                if (src.getOwnerXLinkDecl() == xd)
                    return src;
            }
        }
        return null;
    }

    /**
     * Returns the first source locator in xd, over every resource of anchor, that stands for
     * anchor itself.
     */
    static public final Locator getResourceLocator(ResourceLink parent, Anchor anchor, XLinkDecl xd) {
        ResourceList rs = parent.getResources(anchor);
        for (int i = 0, size = rs.size(); i < size; i++) {
            Resource r = rs.get(i);
            LinkInformationList lis = parent.getLinkInformationList(anchor, r);
            for (int j = 0, size2 = lis.size(); j < size2; j++) {
                {
                    LinkInformation li = lis.get(j);
                    Locator src = li.getSrcLocator();
                    if (src.getOwnerXLinkDecl() == xd)
                        return src;
                }
            }
        }
        return null;
    }

    /**
     * Destination-side counterpart: returns the first locator in xd that stands for resource under
     * anchor.
     */
    static public final Locator getResourceLocator(ResourceLink parent, Anchor anchor, Resource resource, XLinkDecl xd) {
        LinkInformationList lis = parent.getLinkInformationList(anchor, resource);
        for (int j = 0, size2 = lis.size(); j < size2; j++) {
            {
                LinkInformation li = lis.get(j);
                Locator dest = li.getDestLocator();
                if (dest.getOwnerXLinkDecl() == xd)
                    return dest;
            }
        }
        return null;
    }

    /**
     * Relation models give the anchor of their parent relation link and resource models give their
     * own anchor. Any other model type gives null.
     */
    static public final Anchor getSrcAnchor(LinkInformation li) {
        Anchor parent = null;
        LinkModel parentM = li.getOwnerLinkModel();
        if (parentM instanceof RelationLinkModel) {
            RelationLink parentR = ((RelationLinkModel) parentM).getParentRelationLink();
            parent = parentR.getAnchor();
        } else if (parentM instanceof ResourceLinkModel) {
            ResourceLinkModel parentR = (ResourceLinkModel) parentM;
            parent = parentR.getAnchor();
        }
        return parent;
    }

    /**
     * Only relation models have a destination anchor. Resource models give null because their
     * destination is a resource, which getDestResource returns.
     */
    static public final Anchor getDestAnchor(LinkInformation li) {
        Anchor child = null;
        LinkModel parentM = li.getOwnerLinkModel();
        if (parentM instanceof RelationLinkModel) {
            RelationLink parentR = ((RelationLinkModel) parentM).getChildRelationLink();
            child = parentR.getAnchor();
        }
        return child;
    }

    /**
     * Resolves the source anchor to an element declaration. It returns the anchor directly when it
     * is one, goes through getElementDecl for a UserElement, and otherwise returns null.
     */
    static public final ElementDecl getSrcElementDecl(LinkInformation li) {
        Anchor al = null;
        LinkModel parentM = li.getOwnerLinkModel();
        if (parentM instanceof RelationLinkModel) {
            RelationLink parentR = ((RelationLinkModel) parentM).getParentRelationLink();
            al = parentR.getAnchor();
        } else if (parentM instanceof ResourceLinkModel) {
            ResourceLinkModel parentR = (ResourceLinkModel) parentM;
            al = parentR.getAnchor();
        }
        if (al instanceof ElementDecl)
            return (ElementDecl) al;
        else if (al instanceof UserElement)
            return ((UserElement) al).getElementDecl();
        return null;
    }

    static public final ElementDecl getDestElementDecl(LinkInformation li) {
        Anchor al = null;
        LinkModel parentM = li.getOwnerLinkModel();
        if (parentM instanceof RelationLinkModel) {
            RelationLink parentR = ((RelationLinkModel) parentM).getChildRelationLink();
            al = parentR.getAnchor();
        }
        if (al instanceof ElementDecl)
            return (ElementDecl) al;
        else if (al instanceof UserElement)
            return ((UserElement) al).getElementDecl();
        return null;
    }

    /**
     * Non-null only for resource models.
     */
    static public final Resource getDestResource(LinkInformation li) {
        Resource child = null;
        LinkModel parentM = li.getOwnerLinkModel();
        if (parentM instanceof ResourceLinkModel) {
            ResourceLinkModel parentR = (ResourceLinkModel) parentM;
            child = parentR.getResource();
        }
        return child;
    }

    // srcLang を linkbase の言語として採用するかを判定する。
    // ignoreLangIfDefault の場合、デフォルトロケールと同じ言語は採用しない
    static public final String getTargetLanguage(String srcLang, boolean traceLanguageSpecifyOfAnchor,
            boolean ignoreLangIfDefault) {
        // Returns srcLang only when it is non-null and tracing is on. With ignoreLangIfDefault
        // set, a language equal to the default locale's language is dropped. The comparison goes
        // through a Locale, which lowercases the code: with default language 'ja', 'JA' gives
        // null, while 'en' gives 'en' exactly as passed.
        String language = null;
        if (srcLang != null && traceLanguageSpecifyOfAnchor) {
            if (ignoreLangIfDefault) {
                Locale locale = Locale.getDefault();
                String defaultLang = locale.getLanguage();
                Locale posibleLocale = new Locale(srcLang, "", "");
                if (!defaultLang.equals(posibleLocale.getLanguage())) {
                    language = srcLang;
                }
            } else {
                language = srcLang;
            }
        }
        return language;
    }

    /**
     * True only when anchor is a resource anchor whose defining locator is loc itself.
     */
    static public final boolean isResource(Anchor anchor, Locator loc) {
        if (anchor instanceof ResourceAnchor) {
            ResourceAnchor ra = (ResourceAnchor) anchor;
            Locator rloc = ra.getDefinitionLocator();
            if (rloc == loc) {
                return true;
            }
        }
        return false;
    }

    // モデルの LinkInformation がリソースに対する最初の LinkInformation かどうか
    static public final boolean isResource(ResourceLinkModel linkModel) {
        // A model counts as the resource's own when its link information is the first one listed
        // for that anchor and resource. An empty list gives false.
        ResourceLink rl = linkModel.getResourceLink();
        Anchor a = linkModel.getAnchor();
        Resource r = linkModel.getResource();
        LinkInformation li = linkModel.getLinkInformation();
        LinkInformationList list = rl.getLinkInformationList(a, r);
        return list.size() > 0 && list.get(0) == li;
    }

    // UserResource取得
    static public final UserResource getUserResource(Anchor anchor) {
        return getUserResource(getResourceAnchor(anchor));
    }

    /**
     * A null anchor or a resource that is not a UserResource yields null.
     */
    static public final UserResource getUserResource(ResourceAnchor anchor) {
        if (anchor != null) {
            Resource r = anchor.getResource();
            return r instanceof UserResource ? (UserResource) r : null;
        }
        return null;
    }

    // ResourceAnchor取得
    static public final ResourceAnchor getResourceAnchor(Anchor a) {
        return a instanceof ResourceAnchor ? (ResourceAnchor) a : null;
    }

    // UserNode取得
    static public final UserNode getUserNode(Anchor a) {
        return a instanceof UserNode ? (UserNode) a : null;
    }

    static public final LinkInformation changeLinkInformation(LinkInformation li, Anchor anchor) {
        // Delegates to the class of the same name in the helper package.
        return com.belnonex.xml.xbrl.xwand.helper.LinkbaseUtils.changeLinkInformation(li, anchor);
    }

    static public final List getRoleTypeRelationLinks(TaxonomySet taxSet) {
        return getRoleTypeOrArcroleTypeRelationLinks(taxSet, true);
    }

    static public final List getArcroleTypeRelationLinks(TaxonomySet taxSet) {
        return getRoleTypeOrArcroleTypeRelationLinks(taxSet, false);
    }

    /**
     * Walks every root user relation link tree and collects the links whose anchor is a roleType
     * when isRole is true, or an arcroleType otherwise. Each root starts with a fresh done set, so
     * a link reachable from two roots is collected once per root.
     */
    static private final List getRoleTypeOrArcroleTypeRelationLinks(TaxonomySet taxSet, boolean isRole) {
        List result = new ArrayList();
        // root UserRelationLinkからすべて展開して集計
        LinkList list = taxSet.getRootUserRelationLinks();
        for (int i = 0, size = list.size(); i < size; i++) {
            UserRelationLink rl = (UserRelationLink) list.get(i);
            embedRoleTypeRelationLinks(rl, result, isRole, new HashSet());
        }

        return result;
    }

    /**
     * The done set stops cycles and repeat visits within one walk. A user node in an XML schema
     * qualifies when its DOM node is the element itself or, failing that, when its fragment id
     * names a role or arcrole type in that schema. Children are walked whether or not the node
     * matched.
     */
    static private final void embedRoleTypeRelationLinks(UserRelationLink rl, List result, boolean isRole, Set doneSet) {
        if (doneSet.contains(rl)) {
            return;
        }
        doneSet.add(rl);

        Anchor anchor = rl.getAnchor();
        if (anchor instanceof UserNode) {
            UserNode un = (UserNode) anchor;
            XBRLDocument doc = un.getOwnerDocument();
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                XMLSchema schema = (XMLSchema) doc;
                org.w3c.dom.Node n = un.getNode();
                String id = un.getFragmentIdentifier();

                if (n != null && isRoleTypeOrArcroleType(n, isRole)) {
                    result.add(rl);
                } else if (id != null) {
                    if (isRole) {
                        // RoleType id参照の探索
                        if (TaxonomyUtils.getRoleTypeById(schema, id) != null) {
                            result.add(rl);
                        }
                    } else {
                        // ArcroleType id参照の探索
                        if (TaxonomyUtils.getArcroleTypeById(schema, id) != null) {
                            result.add(rl);
                        }
                    }
                }
            }
        }

        for (int i = 0, size = rl.getChildren().size(); i < size; i++) {
            UserRelationLink child = (UserRelationLink) rl.getChildren().get(i);
            embedRoleTypeRelationLinks(child, result, isRole, doneSet);
        }
    }

    /**
     * Performs the same walk as for role types, but matches XML Schema facet elements or fragment
     * ids that name facets.
     */
    static private final List getFacetRelationLinks(TaxonomySet taxSet) {
        List result = new ArrayList();

        LinkList list = taxSet.getRootUserRelationLinks();
        for (int i = 0, size = list.size(); i < size; i++) {
            UserRelationLink rl = (UserRelationLink) list.get(i);
            embedFacetRelationLinks(rl, result, new HashSet());
        }

        return result;
    }

    static private final void embedFacetRelationLinks(UserRelationLink rl, List result, Set doneSet) {
        if (doneSet.contains(rl)) {
            return;
        }
        doneSet.add(rl);

        Anchor anchor = rl.getAnchor();
        if (anchor instanceof UserNode) {
            UserNode un = (UserNode) anchor;
            XBRLDocument doc = un.getOwnerDocument();
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                XMLSchema schema = (XMLSchema) doc;
                org.w3c.dom.Node n = un.getNode();
                String id = un.getFragmentIdentifier();

                if (n != null && isFacet(n)) {
                    result.add(rl);
                } else if (id != null && TaxonomyUtils.getFacetById(schema, id) != null) {
                    result.add(rl);
                }
            }
        }

        for (int i = 0, size = rl.getChildren().size(); i < size; i++) {
            UserRelationLink child = (UserRelationLink) rl.getChildren().get(i);
            embedFacetRelationLinks(child, result, doneSet);
        }
    }

    static public final boolean isRoleType(org.w3c.dom.Node node) {
        return isRoleTypeOrArcroleType(node, true);
    }

    static public final boolean isArcroleType(org.w3c.dom.Node node) {
        return isRoleTypeOrArcroleType(node, false);
    }

    /**
     * Matches an element named roleType or arcroleType, as isRole selects, in the XBRL 2003
     * linkbase namespace. Nodes that are not elements never match.
     */
    static private final boolean isRoleTypeOrArcroleType(org.w3c.dom.Node node, boolean isRole) {
        if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
            String namespaceURI = node.getNamespaceURI();
            String localName = node.getLocalName();
            return (isRole && "roleType".equals(localName) || (!isRole && "arcroleType".equals(localName)))
                    && "http://www.xbrl.org/2003/linkbase".equals(namespaceURI);
        }
        return false;
    }

    /**
     * A facet is any element in the XML Schema namespace whose local name XBRLStringManager
     * recognises as a facet.
     */
    static private final boolean isFacet(org.w3c.dom.Node node) {
        if (node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
            String namespaceURI = node.getNamespaceURI();
            return XBRLStringManager.isFacet(node.getLocalName())
                    && "http://www.w3.org/2001/XMLSchema".equals(namespaceURI);
        }
        return false;
    }

    /**
     * Keeps the child models whose child anchor is a generic label resource. A null style or
     * language accepts any value. Style is matched against the destination locator's role.
     * Language is matched against the resource language or, when that is null, against the
     * xml:lang attribute on the destination locator, which must then be a user locator.
     */
    static public final LinkModelList getGenericLabelModels(UserRelationLink rl, RelationLinkFilter filter,
            String linkrole, String arcrole, String style, String language) {
        LinkModelListImpl result = new LinkModelListImpl();

        LinkModelList list = rl.getChildModels(filter, linkrole, arcrole);
        for (int i = 0, size = list.size(); i < size; i++) {
            RelationLinkModel rm = (RelationLinkModel) list.get(i);
            UserResource ur = getUserResource(((UserRelationLink) rm.getChildRelationLink()).getAnchor());
            if (ur != null && isGenericLabel(ur)) {
                LinkInformation li = rm.getLinkInformation();
                String lang = ur.getLanguage();
                if (lang == null) {
                    UserAttrList al = ((UserLocator) li.getDestLocator()).getUserAttrs();
                    lang = al.getValue("http://www.w3.org/XML/1998/namespace", "lang");
                }

                if ((style == null || style.equals(li.getDestLocator().getRole()))
                        && (language == null || language.equals(lang)))
                    result.add(rm);
            }
        }
        return result;
    }

    /**
     * A generic label is a resource named label in the 2008 generic label namespace.
     */
    static public final boolean isGenericLabel(UserResource ur) {
        String namespace = ur.getNamespaceURI();
        return "label".equals(ur.getLocalName()) && "http://xbrl.org/2008/label".equals(namespace);
    }

    /**
     * First asks for the standard label style in the default locale's language within the standard
     * generic link role. If nothing matches, any element-label child is accepted, with no role,
     * style or language filter. The first model in filter order supplies the label.
     */
    static public final UserResource getGenericLabel(RoleType type) {
        LinkModelList lms = getGenericLabelModels(type, RelationLink.FILTER_RESOLVING_AND_ORDERING,
                "http://www.xbrl.org/2008/role/link", "http://xbrl.org/arcrole/2008/element-label",
                "http://www.xbrl.org/2008/role/label", Locale.getDefault().getLanguage());
        if (lms.size() == 0) {
            lms = getGenericLabelModels(type, RelationLink.FILTER_RESOLVING_AND_ORDERING, null,
                    "http://xbrl.org/arcrole/2008/element-label", null, null);
        }

        if (lms.size() > 0) {
            RelationLinkModel lm = (RelationLinkModel) lms.get(0);
            RelationLink rl = lm.getChildRelationLink();
            Anchor a = rl.getAnchor();
            return getUserResource(a);
        } else {
            return null;
        }
    }

    /**
     * Uses the same two-step lookup as for role types.
     */
    static public final UserResource getGenericLabel(ArcroleType type) {

        LinkModelList lms = getGenericLabelModels(type, RelationLink.FILTER_RESOLVING_AND_ORDERING,
                "http://www.xbrl.org/2008/role/link", "http://xbrl.org/arcrole/2008/element-label",
                "http://www.xbrl.org/2008/role/label", Locale.getDefault().getLanguage());
        if (lms.size() == 0) {
            lms = getGenericLabelModels(type, RelationLink.FILTER_RESOLVING_AND_ORDERING, null,
                    "http://xbrl.org/arcrole/2008/element-label", null, null);
        }

        if (lms.size() > 0) {
            RelationLinkModel lm = (RelationLinkModel) lms.get(0);
            RelationLink rl = lm.getChildRelationLink();
            Anchor a = rl.getAnchor();
            return getUserResource(a);
        } else {
            return null;
        }
    }

    /**
     * Uses the same two-step lookup as for role types, keyed by the facet's id.
     */
    static public final UserResource getGenericLabel(Facet facet) {
        LinkModelList lms = getGenericLabelModels(facet, RelationLink.FILTER_RESOLVING_AND_ORDERING,
                "http://www.xbrl.org/2008/role/link", "http://xbrl.org/arcrole/2008/element-label",
                "http://www.xbrl.org/2008/role/label", Locale.getDefault().getLanguage());
        if (lms.size() == 0) {
            lms = getGenericLabelModels(facet, RelationLink.FILTER_RESOLVING_AND_ORDERING, null,
                    "http://xbrl.org/arcrole/2008/element-label", null, null);
        }

        if (lms.size() > 0) {
            RelationLinkModel lm = (RelationLinkModel) lms.get(0);
            RelationLink rl = lm.getChildRelationLink();
            Anchor a = rl.getAnchor();
            return getUserResource(a);
        } else {
            return null;
        }
    }

    /**
     * A role type without an id returns the shared empty list, and so does one on which no
     * relation link is anchored.
     */
    static public final LinkModelList getGenericLabelModels(RoleType type, RelationLinkFilter filter, String linkrole,
            String arcrole, String style, String language) {
        if (type.getId() != null) {
            UserRelationLink rLink = getRelationLinkByRoleType(type.getOwnerXMLSchema().getOwnerTaxonomySet(), type);
            if (rLink != null) {
                return getGenericLabelModels(rLink, filter, linkrole, arcrole, style, language);
            }
        }
        return EMPTY_LIST_MODEL_LIST;
    }

    static public final LinkModelList getGenericLabelModels(ArcroleType type, RelationLinkFilter filter,
            String linkrole, String arcrole, String style, String language) {
        if (type.getId() != null) {
            UserRelationLink rLink = getRelationLinkByArcroleType(type.getOwnerXMLSchema().getOwnerTaxonomySet(),
                    type);
            if (rLink != null) {
                return getGenericLabelModels(rLink, filter, linkrole, arcrole, style, language);
            }
        }
        return EMPTY_LIST_MODEL_LIST;
    }

    static public final LinkModelList getGenericLabelModels(Facet facet, RelationLinkFilter filter, String linkrole,
            String arcrole, String style, String language) {
        if (facet.getId() != null) {
            UserRelationLink rLink = getRelationLinkByFacet(((FacetInt) facet).getOwnerXMLSchema()
                    .getOwnerTaxonomySet(), facet);
            if (rLink != null) {
                return getGenericLabelModels(rLink, filter, linkrole, arcrole, style, language);
            }
        }
        return EMPTY_LIST_MODEL_LIST;
    }

    /**
     * Searches the role type relation links of taxSet for one whose user node is in the role
     * type's schema and names the role type's id. That id is taken from the fragment id or, when
     * it is absent, from the element's id attribute. A role type from another taxonomy set, or one
     * without an id, gives null. The links are collected afresh on every call.
     */
    static public final UserRelationLink getRelationLinkByRoleType(TaxonomySet taxSet, RoleType type) {
        XMLSchema schema = type.getOwnerXMLSchema();
        String id = type.getId();

        if (schema.getOwnerTaxonomySet() == taxSet && id != null) {
            List roleLinks = getRoleTypeRelationLinks(taxSet);
            for (int i = 0, size = roleLinks.size(); i < size; i++) {
                UserRelationLink rl = (UserRelationLink) roleLinks.get(i);
                UserNode un = (UserNode) rl.getAnchor();

                org.w3c.dom.Node node = un.getNode();
                String fragmentId = un.getFragmentIdentifier();
                if (fragmentId == null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    fragmentId = ((org.w3c.dom.Element) node).getAttribute("id");
                }

                if (un.getOwnerDocument() == schema && id.equals(fragmentId)) {
                    return rl;
                }
            }
        }
        return null;
    }

    /**
     * Arcrole type counterpart of getRelationLinkByRoleType, using the same id matching.
     */
    static public final UserRelationLink getRelationLinkByArcroleType(TaxonomySet taxSet, ArcroleType type) {
        XMLSchema schema = type.getOwnerXMLSchema();
        String id = type.getId();

        if (schema.getOwnerTaxonomySet() == taxSet && id != null) {
            List arcroleLinks = getArcroleTypeRelationLinks(taxSet);
            for (int i = 0, size = arcroleLinks.size(); i < size; i++) {
                UserRelationLink rl = (UserRelationLink) arcroleLinks.get(i);
                UserNode un = (UserNode) rl.getAnchor();

                org.w3c.dom.Node node = un.getNode();
                String fragmentId = un.getFragmentIdentifier();
                if (fragmentId == null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    fragmentId = ((org.w3c.dom.Element) node).getAttribute("id");
                }

                if (un.getOwnerDocument() == schema && id.equals(fragmentId)) {
                    return rl;
                }
            }
        }
        return null;
    }

    /**
     * Facet counterpart of getRelationLinkByRoleType; the owning schema is reached through
     * FacetInt.
     */
    static public final UserRelationLink getRelationLinkByFacet(TaxonomySet taxSet, Facet facet) {
        XMLSchema schema = ((FacetInt) facet).getOwnerXMLSchema();
        String id = facet.getId();

        if (schema.getOwnerTaxonomySet() == taxSet && id != null) {
            List facetLinks = getFacetRelationLinks(taxSet);
            for (int i = 0, size = facetLinks.size(); i < size; i++) {
                UserRelationLink rl = (UserRelationLink) facetLinks.get(i);
                UserNode un = (UserNode) rl.getAnchor();

                org.w3c.dom.Node node = un.getNode();
                String fragmentId = un.getFragmentIdentifier();
                if (fragmentId == null && node.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) {
                    fragmentId = ((org.w3c.dom.Element) node).getAttribute("id");
                }

                if (un.getOwnerDocument() == schema && id.equals(fragmentId)) {
                    return rl;
                }
            }
        }
        return null;
    }

    /**
     * Returns the text of the resource element as XMLUtils renders it.
     */
    static public final String getString(ResourceAnchor ra) {
        return XMLUtils.getString(ra.getResourceAsElement());
    }

    /**
     * For each model's parent anchor that is a user node, renames the element's id attribute from
     * oldId to newId and points the fragment id at newId. A node with no fragment id also gets
     * newId as its fragment id, even when its element id did not match.
     */
    static public final void changeIdReferencesOfGNL(LinkModelList models, String oldId, String newId) {
        for (int i = 0, size = models.size(); i < size; i++) {
            RelationLinkModel model = (RelationLinkModel) models.get(i);
            RelationLink rl = model.getParentRelationLink();
            Anchor anchor = rl.getAnchor();
            UserNode un = getUserNode(anchor);

            if (un != null) {
                org.w3c.dom.Node node = un.getNode();
                if (node instanceof org.w3c.dom.Element) {
                    org.w3c.dom.Element element = (org.w3c.dom.Element) node;
                    // getAttribute returns an empty string when the attribute is absent, so a
                    // missing id matches only an empty oldId.
                    if (element.getAttribute("id").equals(oldId)) {
                        element.setAttribute("id", newId);
                    }
                }
                String fragmentId = un.getFragmentIdentifier();
                if (fragmentId == null || fragmentId.equals(oldId)) {
                    un.setFragmentIdentifier(newId);
                }
            }
        }
    }

    /**
     * Attaches a generic label with value and lang to a role type. The role type's relation link
     * is found, or created and added as a new root. A label resource and a user locator with
     * locRole and the label 'label' are then made in xd, and an element-label arc in the generic
     * namespace joins them.
     */
    static public final void addGenericLabel(RoleType type, String value, String lang, UserXLinkDecl xd,
            String locRole) {
        XMLSchema owner = type.getOwnerXMLSchema();
        TaxonomySet ts = owner.getOwnerTaxonomySet();

        UserRelationLink rul = getRelationLinkByRoleType(ts, type);
        if (rul == null) {
            rul = createRoleTypeRelationLink(ts, type);
            ts.addRootUserRelationLink(rul);
        }

        XBRLDocument doc = xd.getOwnerDocument();
        UserResource ur = createGenericLabel(ts, value);
        ur.setLanguage(lang);

        UserLocator destLoc = xd.createUserLocator(ur.getNamespaceURI(), ur.getLocalName(), locRole);
        destLoc.setLabel("label");
        ResourceAnchor ra = doc.createResourceAnchor(destLoc);
        ra.setResource(ur);

        // addChild creates the model and its link information, and that link information is
        // replaced below.
        RelationLinkModel model = rul.addChild(ra, xd, "http://xbrl.org/2008/generic", "arc",
                "http://xbrl.org/arcrole/2008/element-label");
        RelationLink parent = model.getParentRelationLink();
        RelationLink child = model.getChildRelationLink();
        LinkInformation oldL = model.getLinkInformation();
        // The old link information is removed from both the parent relation link and xd. The new
        // one reuses the source locator and arc but has destLoc as its destination, and it is
        // added to both, so the two stay in step.
        parent.removeLinkInformation(child, oldL);
        xd.removeLinkInformation(oldL);

        Locator srcL = oldL.getSrcLocator();
        LinkInformation newL = xd.createLinkInformation(srcL, destLoc, oldL.getArc());
        // Rebinds the new link information to the role type's anchor before it is registered.
        changeLinkInformation(newL, rul.getAnchor());
        xd.addLinkInformation(newL);
        parent.addLinkInformation(child, newL);
    }

    /**
     * The relation link is anchored on a user node in the role type's schema that refers to the
     * role type by its id.
     */
    static public final UserRelationLink createRoleTypeRelationLink(TaxonomySet ts, RoleType type) {
        XMLSchema owner = type.getOwnerXMLSchema();
        return ts.createUserRelationLink(owner.createUserNode(type.getId()));
    }

    static public final UserResource createGenericLabel(TaxonomySet taxSet, String value) {
        // The content is set as child nodes built from the value string.
        UserResource ur = taxSet.createUserResource("http://xbrl.org/2008/label", "label");
        ur.setChildNodesAsString(value);
        return ur;
    }

    /**
     * The createLinkInformation variants set these flags to true as each part is created.
     * copyLinkInformation reads the source, destination and arc flags to copy only into parts that
     * are new. Nothing here resets the flags, so reusing one object across calls accumulates true
     * values.
     */
    public final static class LinkInformationCreationStatus {
        public boolean m_srcLocatorCreated = false;
        public boolean m_destLocatorCreated = false;
        public boolean m_arcCreated = false;
        public boolean m_xlDeclCreated = false;
        public boolean m_linkbaseCreated = false;
        public boolean m_xlRoleTypeAdded = false;
    }

    /**
     * Label cache used by containsLabel. For each extended link, every label maps to the set of
     * locators that carry it, and entries exist only for extended links loaded by putAll.
     */
    public final static class LabelToLocatorSetMap {

        private Map m_xlDeclToLabelToLocSetMap = new HashMap();

        /**
         * Adds every labelled locator of xd, from both link information and isolated link
         * information, to that extended link's map, and skips unlabelled locators. Repeated calls
         * merge into the existing sets, and a locator shared by several link information entries
         * appears once in its set.
         */
        public void putAll(XLinkDecl xd) {
            Map labelToLocSetMap = getLabelToLocSetMap_int(xd);
            LinkInformationList lis = xd.getLinkInformationList();
            for (int i = 0, size = lis.size(); i < size; i++) {
                LinkInformation li = lis.get(i);
                Locator src = li.getSrcLocator();
                Locator dest = li.getDestLocator();
                if (src.getLabel() != null) {
                    Set locatorSet = getLocatorSet_int(labelToLocSetMap, src.getLabel());
                    locatorSet.add(src);
                }
                if (dest.getLabel() != null) {
                    Set locatorSet = getLocatorSet_int(labelToLocSetMap, dest.getLabel());
                    locatorSet.add(dest);
                }
            }

            IsolatedLinkInformationList isLis = xd.getIsolatedLinkInformationList();
            for (int i = 0, size = isLis.size(); i < size; i++) {
                Locator l = isLis.get(i).getLocator();
                if (l.getLabel() != null) {
                    Set locatorSet = getLocatorSet_int(labelToLocSetMap, l.getLabel());
                    locatorSet.add(l);
                }
            }
        }

        public boolean contains(XLinkDecl xd) {
            return m_xlDeclToLabelToLocSetMap.containsKey(xd);
        }

        /**
         * Never returns null. An unknown extended link or label gives a new empty set, while a
         * known label gives the stored set itself.
         */
        public Set getLocatorSet(XLinkDecl xd, String label) {
            Map labelToLocSetMap = (Map) m_xlDeclToLabelToLocSetMap.get(xd);
            if (labelToLocSetMap == null) {
                return new HashSet();
            }
            Set locatorSet = (Set) labelToLocSetMap.get(label);
            if (locatorSet == null) {
                return new HashSet();
            }
            return locatorSet;
        }

        /**
         * Creates and stores the inner map on first access.
         */
        private Map getLabelToLocSetMap_int(XLinkDecl xd) {
            Map labelToLocSetMap = (Map) m_xlDeclToLabelToLocSetMap.get(xd);
            if (labelToLocSetMap == null) {
                labelToLocSetMap = new HashMap();
                m_xlDeclToLabelToLocSetMap.put(xd, labelToLocSetMap);
            }
            return labelToLocSetMap;
        }

        private Set getLocatorSet_int(Map labelToLocSetMap, String label) {
            Set locatorSet = (Set) labelToLocSetMap.get(label);
            if (locatorSet == null) {
                locatorSet = new HashSet();
                labelToLocSetMap.put(label, locatorSet);
            }
            return locatorSet;
        }

    }

    /**
     * Id cache used by containsId for linkbases. For each linkbase, every id maps to the linkbase,
     * extended link or locator that carries it.
     */
    public final static class IdToObjectMap {

        private Map m_docToIdToObjMap = new HashMap();

        /**
         * Loads the linkbase's own id, each extended-link id and every locator id reachable
         * through link information and isolated link information. With duplicate ids the later
         * entry replaces the earlier, so the last one in this order is kept.
         */
        public void putAll(Linkbase lb) {
            Map idToObjMap = getIdToObjMap_int(lb);
            if (lb.getId() != null) {
                idToObjMap.put(lb.getId(), lb);
            }
            XLinkDeclList xds = lb.getXLinkDecls();
            for (int i = 0, size = xds.size(); i < size; i++) {
                XLinkDecl xd = xds.get(i);
                if (xd.getId() != null) {
                    idToObjMap.put(xd.getId(), xd);
                }
                LinkInformationList lis = xd.getLinkInformationList();
                for (int j = 0, size2 = lis.size(); j < size2; j++) {
                    LinkInformation li = lis.get(j);
                    Locator src = li.getSrcLocator();
                    Locator dest = li.getDestLocator();
                    if (src.getId() != null) {
                        idToObjMap.put(src.getId(), src);
                    }
                    if (dest.getId() != null) {
                        idToObjMap.put(dest.getId(), dest);
                    }
                }
                IsolatedLinkInformationList isLis = xd.getIsolatedLinkInformationList();
                for (int i2 = 0, size2 = isLis.size(); i2 < size2; i2++) {
                    Locator l = isLis.get(i2).getLocator();
                    if (l.getId() != null) {
                        idToObjMap.put(l.getId(), l);
                    }
                }
            }
        }

        public boolean contains(Linkbase lb) {
            return m_docToIdToObjMap.containsKey(lb);
        }

        /**
         * Returns null both for a linkbase not yet loaded and for an id that is not used.
         */
        public Object getObject(Linkbase lb, String id) {
            Map idToObjMap = (Map) m_docToIdToObjMap.get(lb);
            if (idToObjMap == null) {
                return null;
            }
            return idToObjMap.get(id);
        }

        private Map getIdToObjMap_int(Linkbase lb) {
            Map idToObjMap = (Map) m_docToIdToObjMap.get(lb);
            if (idToObjMap == null) {
                idToObjMap = new HashMap();
                m_docToIdToObjMap.put(lb, idToObjMap);
            }
            return idToObjMap;
        }
    }

}
