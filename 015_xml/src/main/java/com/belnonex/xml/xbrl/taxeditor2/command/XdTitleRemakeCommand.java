/*
 * Builds one compound command that regenerates the title of the XD declarations in a document. It
 * iterates the document's XLinkDecl list, keeping entries by the link type of their first link
 * information entry. For each entry kept, it asks DefaultValueResolver.getXdTitle for a title from
 * that type, the role URI and the role's definition text taken from the related taxonomy set. An
 * XLinkDeclTitleEditCommand is added as a child only for XDs whose title would change.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.HashSet;
import java.util.Set;

/**
 * XD要素のtitle再作成コマンド
 * @see XLinkDeclTitleEditCommand
 */
public class XdTitleRemakeCommand extends ExtendedSequenceCommand {
    /**
     * Sentinel passed as linkType to turn off the per-type filter. The shorter constructors pass
     * it on with remakeWhenNoFixedValue true, so every XD is considered.
     */
    public static final short LINK_TYPE_ALL = -1;

    static {
        // ラベル等リソースの名称設定
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * 新規XD要素title作成コマンド
     *
     * @param source
     * @param model
     * @param defaultValueResolver
     */
    public XdTitleRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver defaultValueResolver) {
        this(source, model, defaultValueResolver, LINK_TYPE_ALL);
    }

    /**
     * 新規XD要素title作成コマンド
     *
     * @param source
     * @param model
     * @param defaultValueResolver
     * @param linkType
     */
    public XdTitleRemakeCommand(Object source, XBRLDocumentModel model,
        DefaultValueResolver defaultValueResolver, short linkType) {
        this(source, model, defaultValueResolver, linkType, true);
    }

    /**
     * 新規XD要素title作成コマンド
     *
     * @param source
     * @param model
     * @param defaultValueResolver
     * @param linkType
     * @param remakeWhenNoFixedValue linkType不明時にも編集
     */
    public XdTitleRemakeCommand(Object source, XBRLDocumentModel model,
        DefaultValueResolver defaultValueResolver, short linkType, boolean remakeWhenNoFixedValue) {
        // The command's display name is read from the resource bundle registered by the static
        // block, which runs at class initialization.
        super(source, MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclTitle"));

        XBRLDocument doc = model.getDocument();
        XLinkDeclList targetXDList = doc.getXLinkDecls();

        // Holds the XDs already handled, so a duplicate entry in the list yields at most one title
        // edit. Unlike the id variant, no buffer of generated values is kept, because getXdTitle
        // receives no record of earlier results.
        Set targetFinishedBuffer = new HashSet();
        for (int index = 0, size = targetXDList.size(); index < size; index++) {
            XLinkDecl xd = targetXDList.get(index);
            // 自身の論理リンク種別情報を取得
            short linkTypeOfXD = 0;
            if (xd.getLinkInformationList().size() > 0) {
                // Only the first link information entry decides the XD's type. With no entries,
                // the type stays 0.
                linkTypeOfXD = xd.getLinkInformationList().get(0).getLinkType();
            }
            // 非強制＆論理リンク種別情報なしの場合ラベル修正しない
            if (!remakeWhenNoFixedValue && linkTypeOfXD == 0) {
                // When remakeWhenNoFixedValue is false, an XD with type 0 keeps its title. For
                // example, this happens to one whose link information list is empty.
                continue;
            }
            // 処理対象のリンク種別と自身の値が異なる場合スキップ
            if (linkType != LINK_TYPE_ALL) {
                if (linkType != linkTypeOfXD) {
                    // With a specific linkType, only XDs whose first entry reports exactly that
                    // type continue. An XD of type 0 passes only when linkType is 0.
                    continue;
                }
            }

            String role = xd.getRole();
            String roleDefinition = getRoleDefinition(xd);
            if (!targetFinishedBuffer.contains(xd)) {
                String oldXlinkTitle = xd.getTitle();

                // 新しく作成する値の取得
                String newXlinkTitle = defaultValueResolver.getXdTitle(linkTypeOfXD, role, roleDefinition);

                // The edit is skipped when s_equals2 treats the new and old titles as equal. There
                // is no null check here, so a null title that differs is still passed to the edit
                // command.
                if (!XWandUtils.s_equals2(newXlinkTitle, oldXlinkTitle)) {
                    // 値が異なる場合のみtitleを編集
                    addCommand(new XLinkDeclTitleEditCommand(source, new XLinkDeclModel(null, null, xd),
                        newXlinkTitle));
                }
                // The XD is recorded whether or not its title changed.
                targetFinishedBuffer.add(xd);
            }
        }
    }

    /**
     * XD要素から論理構造Definition取得
     *
     * @param xd XD要素
     * @return Linkbase内の論理構造Definition
     */
    private String getRoleDefinition(XLinkDecl xd) {
        // 親Taxonomyを取得
        TaxonomySet taxonomy = (TaxonomySet) XWandUtils.getRelatedTaxonomySet(xd.getOwnerDocument());
        // role設定されているurlでRoleTypeインスタンスの検索
        RoleTypeList roleList = taxonomy.getRoleTypesByRoleURI(xd.getRole());
        // Role types are looked up by the XD's role URI in the related set, which is cast to
        // TaxonomySet. An empty result gives null.
        if (roleList.size() == 0) {
            // roleインスタンスがない場合
            return null;
        } else {
            RoleTypeList targetRoleList = roleList;
            Definition roleDefinition;
            // Returns the first definition whose value is non-null and non-empty. For example,
            // with values null, "" and "Sales", it returns "Sales". If none qualifies, it returns
            // null.
            for (int i = 0, count = targetRoleList.size(); i < count; i++) {
                roleDefinition = targetRoleList.get(i).getDefinition();
                if (roleDefinition != null) {
                    if (roleDefinition.getValue() != null && roleDefinition.getValue().length() > 0) {
                        return roleDefinition.getValue();
                    }
                }

            }
        }
        // Definitionが見つからない場合
        return null;
    }
}
