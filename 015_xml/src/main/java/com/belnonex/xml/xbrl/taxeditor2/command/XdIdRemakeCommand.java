/*
 * Builds one compound command that regenerates the ids of the XD declarations in a document. The
 * constructor walks the document's XLinkDecl list and filters each entry by the link type of its
 * first link information entry. For each entry kept, it looks up the role's definition text in the
 * related taxonomy set and asks LinkbaseUtils.createXdId for a new id. Only entries whose id would
 * change get an XLinkDeclIdEditCommand added as a child. Ids chosen earlier in the pass are
 * collected and handed to later createXdId calls.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.taxeditor2.model.XBRLDocumentModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XLinkDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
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
 * XD要素のID再作成コマンド
 * @see XLinkDeclIdEditCommand
 */
public class XdIdRemakeCommand extends ExtendedSequenceCommand {
    /**
     * Sentinel passed as linkType to turn off the per-type filter in the constructor. The shorter
     * constructors pass it on with remakeWhenNoFixedValue true, so they process every XD.
     */
    public static final short LINK_TYPE_ALL = -1;

    static {
        // ラベル等リソースの名称設定
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * 新規XD要素ID作成コマンド
     *
     * @param source
     * @param model
     * @param defaultValueResolver
     */
    public XdIdRemakeCommand(Object source, XBRLDocumentModel model, DefaultValueResolver defaultValueResolver) {
        this(source, model, defaultValueResolver, LINK_TYPE_ALL);
    }

    /**
     * 新規XD要素ID作成コマンド
     *
     * @param source
     * @param model
     * @param defaultValueResolver
     * @param linkType
     */
    public XdIdRemakeCommand(Object source, XBRLDocumentModel model,
        DefaultValueResolver defaultValueResolver, short linkType) {
        this(source, model, defaultValueResolver, linkType, true);
    }

    /**
     * 新規XD要素ID作成コマンド
     *
     * @param source
     * @param model
     * @param defaultValueResolver
     * @param linkType
     * @param remakeWhenNoFixedValue linkType不明時にも編集
     */
    public XdIdRemakeCommand(Object source, XBRLDocumentModel model,
        DefaultValueResolver defaultValueResolver, short linkType, boolean remakeWhenNoFixedValue) {
        // The display name comes from the resource bundle registered in the static block, which
        // runs when the class is initialized, before any constructor.
        super(source, MessageCreator.createMessage("taxeditor.command.remakeXlinkDeclId"));

        XBRLDocument doc = model.getDocument();
        XLinkDeclList targetXDList = doc.getXLinkDecls();

        // 新規で作成したラベルのバッファ
        Set createLabelBuffer = new HashSet();
        // Holds the XDs already handled, so an XD that appears twice in the list gets at most one
        // edit. createLabelBuffer collects the non-null ids chosen in this pass and is passed to
        // every later createXdId call.
        Set targetFinishedBuffer = new HashSet();
        for (int index = 0, size = targetXDList.size(); index < size; index++) {
            XLinkDecl xd = targetXDList.get(index);
            // 自身の論理リンク種別情報を取得
            short linkTypeOfXD = 0;
            // linkTypeOfXD stays 0 when the XD has no link information. Only the first entry's
            // type counts, so an XD whose later entries differ is classified by the first alone.
            if (xd.getLinkInformationList().size() > 0) {
                linkTypeOfXD = xd.getLinkInformationList().get(0).getLinkType();
            }
            // 非強制＆論理リンク種別情報なしの場合ラベル修正しない
            if (!remakeWhenNoFixedValue && linkTypeOfXD == 0) {
                // With remakeWhenNoFixedValue false, an XD whose type is 0 keeps its id. For
                // example, an XD with an empty link information list ends up here.
                continue;
            }
            // 処理対象のリンク種別と自身の値が異なる場合スキップ
            if (linkType != LINK_TYPE_ALL) {
                // For example, a linkType of T keeps only the XDs whose first entry reports T. An
                // XD with no link information (type 0) is dropped unless linkType is 0 itself.
                if (linkType != linkTypeOfXD) {
                    continue;
                }
            }

            String role = xd.getRole();
            // This is null when the taxonomy has no role type for the role URI, or none with a
            // non-empty definition. It is computed before the finished check, so it is looked up
            // even for XDs that get skipped.
            String roleDefinition = getRoleDefinition(xd);
            if (!targetFinishedBuffer.contains(xd)) {
                String oldXlinkLabel = xd.getId();
                // 新しく作成する値の取得
                String newXlinkLabel = LinkbaseUtils.createXdId(linkTypeOfXD, doc, xd, role, roleDefinition,
                    defaultValueResolver, createLabelBuffer);

                // An edit command is only produced when s_equals2 reports that the generated id
                // differs from the current one.
                if (!XWandUtils.s_equals2(newXlinkLabel, oldXlinkLabel)) {
                    // 値が異なる場合のみIDを編集
                    addCommand(new XLinkDeclIdEditCommand(source, new XLinkDeclModel(null, null, xd), newXlinkLabel));
                    // A null id is not put into the buffer, so only real ids reach later
                    // createXdId calls.
                    if (newXlinkLabel != null) {
                        createLabelBuffer.add(newXlinkLabel);
                    }
                }
                // The XD is marked even when its id did not change, so it is not regenerated again
                // in this pass.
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
        // Role types are found by the XD's role URI in the related set, which is cast to
        // TaxonomySet. If none are registered, the method returns null.
        if (roleList.size() == 0) {
            // roleインスタンスがない場合
            return null;
        } else {
            RoleTypeList targetRoleList = roleList;
            Definition roleDefinition;
            // Returns the first non-empty definition value. For example, with definitions of null,
            // "" and "Balance", the loop skips two and returns "Balance". If every value is null
            // or empty, control falls through to null.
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
