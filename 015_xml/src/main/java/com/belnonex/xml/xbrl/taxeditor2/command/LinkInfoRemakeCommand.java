package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.Resource;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 要素に関係するリンク上の Locator/Arc の title/label/id 属性を、デフォルト値に合わせて
 * 再設定するコマンドです。<P>
 * 
 * 現在の属性値がデフォルト値と異なるとき、それぞれの編集コマンドをこのコマンドに追加します。
 * label/id については、既に使用された値と重複しないように生成します。
 *
 */
public class LinkInfoRemakeCommand extends ExtendedSequenceCommand {

    /**
     * メッセージリソースを登録します。
     */
    static {

        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * LinkInfoRemakeCommand オブジェクトを生成します。<P>
     * 
     * @param source				ソースオブジェクト
     * @param model					コマンドの対象データモデル
     * @param editability			値の編集可能フラグ取得
     * @param resolver				デフォルト値取得
     */
    public LinkInfoRemakeCommand(Object source, ElementDeclModel model, TaxonomyEditability editability,
            DefaultValueResolver resolver) {

        // By default link type 0 is included.
        this(source, model, editability, resolver, true);
    }

    /**
     * LinkInfoRemakeCommand オブジェクトを生成します。<P>
     * 
     * @param source				ソースオブジェクト
     * @param model					コマンドの対象データモデル
     * @param editability			値の編集可能フラグ取得
     * @param resolver				デフォルト値取得
     * @param isEdited				リンクタイプ 0 のリンクも対象にするとき true
     */
    public LinkInfoRemakeCommand(Object source, ElementDeclModel model, TaxonomyEditability editability,
            DefaultValueResolver resolver, boolean isEdited) {

        super(source, MessageCreator.createMessage("taxeditor.command.remakeLinkInfo"));

        // 対象タクソノミセット・ElementDecl の取得
        TaxonomySet ts = model.getTaxonomySet();
        ElementDecl ed = model.getElementDecl();

        // 既に施策が行われた Locator/Arc を特定するためのマップ（重複登録を避ける）
        Map locatorSet = new HashMap();
        Map arcSet = new HashMap();

        // 既に使用された label/id を記録するためのマップ
        Map labelSet = new HashMap();
        Map idSet = new HashMap();

        // 関係リンク内の Locator/Arc の title/label を修正します。
        for (short t = (short) (isEdited ? 0 : 1); t <= 3; ++t) {

            // 現在調べている関係リンク
            RelationLink rl = XWandUtils.getRelationLinkByAnchor(ts, t, ed);
            // Null means the element has no relation link of this type, and that type is skipped.
            if (rl != null) {

                // この要素を To 要素とする Link のデフォルト値を修正します。
                LinkList parentLinks = rl.getParents();
                for (int i = 0, iMax = parentLinks.size(); i < iMax; ++i) {

                    // The list is asked of the parent with rl as target, so in each entry the
                    // destination locator is this element's locator.
                    LinkInformationList infos =
                            ((RelationLink) parentLinks.get(i)).getLinkInformationList(rl);

                    for (int j = 0, jMax = infos.size(); j < jMax; ++j) {

                        LinkInformation info = infos.get(j);

                        // A null editability makes every LinkInformation editable.
                        if (editability == null || editability.isEditable(info)) {

                            applyLocatorTitleAndLabel(source, ed, info, info.getDestLocator(), resolver, locatorSet, labelSet);
                            // Here the source anchor is the parent's element. It is cast to
                            // ElementDecl, so a parent locator must refer to an ElementDecl.
                            applyArcTitle(
                                    source,
                                    (ElementDecl) info.getSrcLocator().getReferencedAnchor(),
                                    ed,
                                    info,
                                    info.getArc(),
                                    resolver,
                                    arcSet);
                        }
                    }
                }

                // この要素を From 要素とする Link のデフォルト値を修正します。
                LinkList childLinks = rl.getChildren();
                for (int i = 0, iMax = childLinks.size(); i < iMax; ++i) {

                    // Here rl is the source, so the source locator is this element's and the
                    // destination anchor is the child's.
                    LinkInformationList infos = rl.getLinkInformationList((RelationLink) childLinks.get(i));

                    for (int j = 0, jMax = infos.size(); j < jMax; ++j) {

                        LinkInformation info = infos.get(j);

                        if (editability == null || editability.isEditable(info)) {

                            applyLocatorTitleAndLabel(source, ed, info, info.getSrcLocator(), resolver, locatorSet, labelSet);
                            applyArcTitle(
                                    source,
                                    ed,
                                    info.getDestLocator().getReferencedAnchor(),
                                    info,
                                    info.getArc(),
                                    resolver,
                                    arcSet);
                        }
                    }
                }
            }
        }

        // リソースリンク内の Locator/Arc の title/label/id を修正します。
        for (short t = 4; t <= 5; ++t) {

            // 現在調べているリソースリンク
            ResourceLink rl = ts.getResourceLink(t);

            // この要素に付与されたリソースごとにデフォルト値を修正します。
            ResourceList rs = rl.getResources(ed);
            // rl is used without a null check, so getResourceLink must return a link for types 4
            // and 5.
            for (int i = 0, iMax = rs.size(); i < iMax; ++i) {

                Resource r = rs.get(i);
                LinkInformationList infos = rl.getLinkInformationList(ed, r);

                for (int j = 0, jMax = infos.size(); j < jMax; ++j) {

                    LinkInformation info = infos.get(j);

                    if (editability == null || editability.isEditable(info)) {

                        // The element-side locator gets title and label only. The resource-side
                        // locator below may also get an id. Both calls share labelSet, so labels
                        // handed out earlier are avoided later.
                        applyLocatorTitleAndLabel(source, ed, info, info.getSrcLocator(), resolver, locatorSet, labelSet);
                        applyResourceLocator(source, ed, r, info, info.getDestLocator(), resolver, locatorSet, labelSet, idSet);
                        applyResourceArcTitle(source, ed, r, info, info.getArc(), resolver, arcSet);
                    }
                }
            }
        }
    }

    /**
     * LinkInfoRemakeCommand オブジェクトを生成します。<P>
     * 
     * @param source				ソースオブジェクト
     * @param model					コマンドの対象データモデル
     * @param newRole				新しいロール
     * @param editability			値の編集可能フラグ取得
     * @param resolver				デフォルト値取得
     */
    public LinkInfoRemakeCommand(Object source, LocatorModel model, String newRole, TaxonomyEditability editability,
            DefaultValueResolver resolver) {

        // No element is scanned here; only the LinkInformation objects that point to the given
        // locator are remade, under newRole.
        super(source, MessageCreator.createMessage("taxeditor.command.remakeLinkInfo"));

        // 対象 Locator の取得
        Locator loc = model.getLocator();

        // 既に施策が行われた Locator/Arc を特定するためのマップ（重複登録を避ける）
        Map locatorSet = new HashMap();
        Map arcSet = new HashMap();

        // 既に使用された label/id を記録するためのマップ
        Map labelSet = new HashMap();
        Map idSet = new HashMap();

        // この Locator を To 側に持つリソースリンクの LinkInformation について、
        // 新しいロールに基づいて Locator/Arc の属性値を修正します。
        XLinkDecl decl = loc.getOwnerXLinkDecl();
        // Every LinkInformation of the locator's XLinkDecl is scanned.
        LinkInformationList linkInfoList = decl.getLinkInformationList();
        for (int i = 0, iMax = linkInfoList.size(); i < iMax; ++i) {

            LinkInformation linkInfo = linkInfoList.get(i);
            // Matches the locator by identity and only in resource links.
            if (linkInfo.getDestLocator() == loc && linkInfo.getOwnerLinkModel() instanceof ResourceLinkModel) {

                ResourceLinkModel linkModel = (ResourceLinkModel) linkInfo.getOwnerLinkModel();
                Anchor anchor = linkModel.getAnchor();
                Resource resource = linkModel.getResource();

                // newRole is used instead of the locator's current role, so the defaults are
                // computed for the new role.
                applyResourceLocatorWithRole(source, anchor, resource, newRole, linkInfo, linkInfo.getDestLocator(), resolver, locatorSet, labelSet, idSet);
                applyResourceArcTitleWithRole(source, anchor, resource, newRole, linkInfo, linkInfo.getArc(), resolver, arcSet);
            }
        }
    }

    /**
     * Locator の title/label のデフォルト値施策を行います。<P>
     *
     * @param source 			ソースオブジェクト
     * @param anchor			Locator が参照するアンカー
     * @param linkInfo			Locator の属する LinkInformation
     * @param locator 			施策を行う Locator
     * @param resolver			属性値を生成するためのリゾルバ
     * @param locatorSet		直前までに既に施策が行われた Locator
     * @param labelSet 			XLinkDecl ごとの使用済み label
     */
    private void applyLocatorTitleAndLabel(
            Object source,
            Anchor anchor,
            LinkInformation linkInfo,
            Locator locator,
            DefaultValueResolver resolver,
            Map locatorSet,
            Map labelSet) {

        // Commands are added in the order locators and arcs are visited. With two or more, the
        // sequence sends its bracket events.
        LinkModel model = linkInfo.getOwnerLinkModel();

        // Locator タイプと XLinkDecl を取得します。
        short linkType = locator.getLocatorType();
        XLinkDecl decl = locator.getOwnerXLinkDecl();

        // 直前までに title/label を調べた Locator かどうかチェックします。
        Set checkedLocators = getOrCreateKeySet(decl, locatorSet);

        // この XLinkDecl で使用済みの label を取得します。
        Set checkedLabels = getOrCreateKeySet(decl, labelSet);

        // A locator already handled through another LinkInformation is skipped, so the title and
        // label commands are not added twice.
        if (!checkedLocators.contains(locator)) {

            // 現在の title
            String oldTitle = locator.getTitle();

            // デフォルト値を生成します。
            String newTitle = resolver.getLocTitle(linkType, anchor);

            // 異なれば title を変更します。
            if (!XWandUtils.s_equals2(newTitle, oldTitle)) {

                addCommand(
                        new LocatorTitleEditCommand(
                                source,
                                new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, locator),
                                newTitle));
            }

            // 現在の label
            String oldLabel = locator.getLabel();

            // デフォルト値を生成します。
            String newLabel = LinkbaseUtils.createLocatorLabel(linkType, decl, locator, anchor, resolver, checkedLabels);

            // 異なれば label を変更します。
            if (!XWandUtils.s_equals2(newLabel, oldLabel)) {

                // The command only records the new label; the label becomes reserved for this
                // XLinkDecl only through checkedLabels below.
                addCommand(
                        new LocatorLabelEditCommand(
                                source,
                                new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, locator),
                                newLabel));

                // Only changed labels are added. An unchanged label is not recorded here.
                checkedLabels.add(newLabel);
            }

            // Recorded whether or not anything changed, so the locator is not checked again.
            checkedLocators.add(locator);
        }
    }

    /**
     * ResourceLink に存在する Locator に対して、デフォルト値施策を行います。
     *
     * @param source 				ソースオブジェクト
     * @param anchor 				リソースが付与されるアンカー
     * @param resource 				この Locator に結合するリソース
     * @param linkInfo				Locator の属する LinkInformation
     * @param locator 				施策を行う Locator
     * @param resolver				属性値を生成するためのリゾルバ
     * @param locatorSet			施策済みの Locator を保持するテーブル
     * @param labelSet				リンク内の label 値の重複をチェックするテーブル
     * @param idSet 				Locator の id 値の重複をチェックするテーブル
     */
    private void applyResourceLocator(
            Object source,
            Anchor anchor,
            Resource resource,
            LinkInformation linkInfo,
            Locator locator,
            DefaultValueResolver resolver,
            Map locatorSet,
            Map labelSet,
            Map idSet) {

        // Uses the locator's current role.
        applyResourceLocatorWithRole(source, anchor, resource, locator.getRole(), linkInfo, locator, resolver, locatorSet, labelSet, idSet);
    }

    /**
     * ResourceLink に存在する Locator に対して、指定ロールでデフォルト値施策を行います。
     *
     * @param source 				ソースオブジェクト
     * @param anchor 				リソースが付与されるアンカー
     * @param resource 				この Locator に結合するリソース
     * @param role					Locator のロール
     * @param linkInfo				Locator の属する LinkInformation
     * @param locator 				施策を行う Locator
     * @param resolver				属性値を生成するためのリゾルバ
     * @param locatorSet			施策済みの Locator を保持するテーブル
     * @param labelSet				リンク内の label 値の重複をチェックするテーブル
     * @param idSet 				文書内の id 値の重複をチェックするテーブル
     */
    private void applyResourceLocatorWithRole(
            Object source,
            Anchor anchor,
            Resource resource,
            String role,
            LinkInformation linkInfo,
            Locator locator,
            DefaultValueResolver resolver,
            Map locatorSet,
            Map labelSet,
            Map idSet) {

        LinkModel model = linkInfo.getOwnerLinkModel();

        // Locator タイプと XLinkDecl を取得します。
        short linkType = locator.getLocatorType();
        XLinkDecl decl = locator.getOwnerXLinkDecl();

        // 直前までに title/label を調べた Locator かどうかチェックします。
        Set checkedLocators = getOrCreateKeySet(decl, locatorSet);

        // この XLinkDecl で使用済みの label を取得します。
        Set checkedLabels = getOrCreateKeySet(decl, labelSet);

        // この文書で使用済みの id を取得します。
        Set checkedIds = getOrCreateKeySet(decl.getOwnerDocument(), idSet);

        // The title, label and id are all computed in one pass. The id set is per document, while
        // the label set is per XLinkDecl.
        if (!checkedLocators.contains(locator)) {

            // 現在の title
            String oldTitle = locator.getTitle();

            // デフォルト値を生成します。
            String newTitle = resolver.getLocTitleRes(linkType, anchor, resource, role);

            // 異なれば title を変更します。
            if (!XWandUtils.s_equals2(newTitle, oldTitle)) {

                addCommand(
                        new LocatorTitleEditCommand(
                                source,
                                new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, locator),
                                newTitle));
            }

            // 現在の label
            String oldLabel = locator.getLabel();

            // デフォルト値を生成します。
            String newLabel =
                    LinkbaseUtils.createLocatorLabel(
                            linkType,
                            decl,
                            locator,
                            anchor,
                            resource,
                            role,
                            resolver,
                            checkedLabels);

            // 異なれば label を変更します。
            if (!XWandUtils.s_equals2(newLabel, oldLabel)) {

                addCommand(
                        new LocatorLabelEditCommand(
                                source,
                                new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, locator),
                                newLabel));

                checkedLabels.add(newLabel);
            }

            // 現在の id
            String oldId = locator.getId();

            // デフォルト値を生成します。
            String newId =
                    LinkbaseUtils.createLocatorId(
                            linkType,
                            decl,
                            locator,
                            anchor,
                            resource,
                            role,
                            resolver,
                            checkedIds);

            // 異なり、かつ LinkbaseUtils.isResource を満たすリンクの場合のみ id を変更します。
            if (!XWandUtils.s_equals2(newId, oldId) && isResourceLink(linkInfo)) {

                // The id is computed every time but changed only for a link model that passes
                // LinkbaseUtils.isResource.
                addCommand(
                        new LocatorIdEditCommand(
                                source,
                                new LocatorModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, locator),
                                newId));

                // Only ids that are actually assigned are reserved for later locators in the same
                // document.
                checkedIds.add(newId);
            }

            checkedLocators.add(locator);
        }
    }

    /**
     * LinkInformation がリソースリンクに属し、LinkbaseUtils.isResource を満たすかどうか返します。<P>
     *
     * @param linkInfo	調べる LinkInformation
     * @return			条件を満たすならば true
     */
    private boolean isResourceLink(LinkInformation linkInfo) {

        LinkModel linkModel = linkInfo.getOwnerLinkModel();
        // A LinkInformation not owned by a ResourceLinkModel is never a resource link here.
        return linkModel instanceof ResourceLinkModel
                ? LinkbaseUtils.isResource((ResourceLinkModel) linkModel)
                : false;
    }

    /**
     * RelationLink 上の arc の title を、from 側と to 側の Anchor から生成します。<P>
     *
     * @param source 				ソースオブジェクト
     * @param srcAnchor				リンクの from Anchor
     * @param destAnchor 			リンクの to Anchor
     * @param linkInfo				arc の属する LinkInformation
     * @param arc 					施策を行う arc
     * @param resolver				属性値を生成するためのリゾルバ
     * @param arcSet				施策済みの arc を保持するテーブル
     */
    private void applyArcTitle(
            Object source,
            Anchor srcAnchor,
            Anchor destAnchor,
            LinkInformation linkInfo,
            Arc arc,
            DefaultValueResolver resolver,
            Map arcSet) {

        LinkModel model = linkInfo.getOwnerLinkModel();

        // アークタイプを取得します。
        short arcType = arc.getArcType();

        // 直前までに title を調べた arc かどうかをチェックします。
        Set checkedArcs = getOrCreateKeySet(arc.getOwnerXLinkDecl(), arcSet);

        // An arc shared by several LinkInformation objects gets at most one title command.
        if (!checkedArcs.contains(arc)) {

            // 現在の title
            String oldTitle = arc.getTitle();

            // デフォルト値を生成します。
            String newTitle = resolver.getArcTitle(arcType, srcAnchor, destAnchor);

            // 異なれば arc の title を変更します。
            if (!XWandUtils.s_equals2(newTitle, oldTitle)) {

                addCommand(
                        new ArcTitleEditCommand(
                                source,
                                new ArcModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, arc),
                                newTitle));
            }

            // Recorded even when the title already matches.
            checkedArcs.add(arc);
        }
    }

    /**
     * ResourceLink 上の arc の title を、Anchor、Resource、Arc.to Locator のロールから生成します。<P>
     *
     * @param source 				ソースオブジェクト
     * @param anchor				リンクの from Anchor
     * @param resource	 			リソースリンク上のリソース
     * @param linkInfo				arc の属する LinkInformation
     * @param arc 					施策を行う arc
     * @param resolver				属性値を生成するためのリゾルバ
     * @param arcSet				施策済みの arc を保持するテーブル
     */
    private void applyResourceArcTitle(
            Object source,
            Anchor anchor,
            Resource resource,
            LinkInformation linkInfo,
            Arc arc,
            DefaultValueResolver resolver,
            Map arcSet) {

        // The role is that of the arc's destination locator.
        applyResourceArcTitleWithRole(source, anchor, resource, linkInfo.getDestLocator().getRole(), linkInfo, arc, resolver, arcSet);
    }

    /**
     * ResourceLink 上の arc の title を、Anchor、Resource、指定ロールから生成します。<P>
     *
     * @param source 				ソースオブジェクト
     * @param anchor				リンクの from Anchor
     * @param resource	 			リソースリンク上のリソース
     * @param destRole				Arc 先の Locator ロール
     * @param linkInfo				arc の属する LinkInformation
     * @param arc 					施策を行う arc
     * @param resolver				属性値を生成するためのリゾルバ
     * @param arcSet				施策済みの arc を保持するテーブル
     */
    private void applyResourceArcTitleWithRole(
            Object source,
            Anchor anchor,
            Resource resource,
            String destRole,
            LinkInformation linkInfo,
            Arc arc,
            DefaultValueResolver resolver,
            Map arcSet) {

        LinkModel model = linkInfo.getOwnerLinkModel();

        // アークタイプを取得します。
        short arcType = arc.getArcType();

        // 直前までに title を調べた arc かどうかチェックします。
        Set checkedArcs = getOrCreateKeySet(arc.getOwnerXLinkDecl(), arcSet);

        // Shares arcSet with the relation-link arcs, keyed by XLinkDecl.
        if (!checkedArcs.contains(arc)) {

            // 現在の title
            String oldTitle = arc.getTitle();

            // デフォルト値を生成します。
            String newTitle = resolver.getArcTitleRes(arcType, anchor, resource, destRole);

            // 異なれば arc の title を変更します。
            if (!XWandUtils.s_equals2(newTitle, oldTitle)) {

                addCommand(
                        new ArcTitleEditCommand(
                                source,
                                new ArcModel(com.belnonex.xml.xbrl.taxeditor2.model.LinkModel.createLinkModel(model), linkInfo, arc),
                                newTitle));
            }

            checkedArcs.add(arc);
        }
    }

    /**
     * Map 中に key のキーで登録されている Set（存在しなければ登録し）を取得します。<P>
     *
     * @param 	key 	キー
     * @param	map		更新する Map
     * @return			登録されていた、または登録した Set
     */
    private Set getOrCreateKeySet(Object key, Map map) {

        // The Set is created on first use of a key and stored in the map, so later calls with the
        // same key get the same Set.
        Set keySet = (Set) map.get(key);
        if (keySet == null) {

            keySet = new HashSet();
            map.put(key, keySet);
        }

        return keySet;
    }
}
