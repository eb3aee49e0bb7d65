/*
 * Moves a role type into another schema as one undoable sequence. The constructor finds a role
 * type with the same role URI in the target schema or imports a copy. It queues an add command
 * only when the target schema does not already list that role type, then repoints every document's
 * role reference, and finally removes the old role type. While building the reference commands it
 * records documents that hold such a reference but are reported not editable. Callers read that
 * list and the reuse flag through the public getters, which are filled once construction ends.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.model.RoleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.model.XMLSchemaModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.EmptyErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.TaxonomySetImporter;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * 役割型定義の含有スキーマを変更するコマンド.
 *
 */
public class OwnerXMLSchemaOfRoleTypeChangeCommand extends DefaultSequenceCommand {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    /**
     * Set in the constructor when the target schema already lists the role type chosen for the
     * move; read through sameRoleTypeExists.
     */
    private boolean sameRoleTypeFound = false;
    /**
     * Documents referring to the old role type that the editability object rejected; filled during
     * construction, each document at most once.
     */
    private List uneditableRefs = new ArrayList();

    /**
     * コンストラクタ
     *
     * @param source コマンド発行元
     * @param oldRoleTypeModel 変更前の役割型定義モデル
     * @param schema 役割型定義の移行先スキーマ
     * @param editability 役割参照を持つ文書の編集可否を判定するためのオブジェクト
     * @throws XBRLProcessorException インポート処理で異常が生じた場合
     */
    public OwnerXMLSchemaOfRoleTypeChangeCommand(Object source, RoleTypeModel oldRoleTypeModel, XMLSchema schema,
            TaxonomyEditability editability) throws XBRLProcessorException {

        super(source, MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));

        setAbortWhenErrorOccurred(true);

        XMLSchemaModel oldXMLSchemaModel = new XMLSchemaModel(oldRoleTypeModel.getXMLSchema());
        XMLSchemaModel newXMLSchemaModel = new XMLSchemaModel(schema);
        RoleType oldRoleType = oldRoleTypeModel.getRoleType();
        RoleType newRoleType = getOrCreateRoleType(schema, oldRoleType);
        RoleTypeModel newRoleTypeModel = new RoleTypeModel(newRoleType);
        RoleTypeModel dummyModel = new RoleTypeModel();

        // A role type found by URI is already in the schema's list, so no add command is queued;
        // the old role type is still removed below.
        if (!schema.getRoleTypes().contains(newRoleType)) {
            addCommand(new RoleTypeAddCommand(this, newXMLSchemaModel, newRoleTypeModel, dummyModel));
        }
        else {
            sameRoleTypeFound = true;
        }

        // Repointing is queued before removal so no document still references the old role type
        // when it is deleted.
        Command roleRefChangeCommand = createRoleRefChangeCommand(oldRoleType, newRoleType, editability);
        RoleTypeRemoveCommand roleTypeDeleteCommand = new RoleTypeRemoveCommand(this, oldXMLSchemaModel, oldRoleTypeModel);
        addCommand(roleRefChangeCommand);
        addCommand(roleTypeDeleteCommand);
    }

    /**
     * 移行先スキーマで同じURIを持つ役割型定義を返す. 見つからなければ新しく作成してインポートする.
     *
     * @param schema 役割型定義の移行先
     * @param oldRoleType 移行元の役割型定義
     */
    private RoleType getOrCreateRoleType(XMLSchema schema, RoleType oldRoleType) throws XBRLProcessorException {
        RoleType roleType = null;

        String roleURI = oldRoleType.getRoleURI();

        // With a null role URI no lookup happens and a fresh copy is always created and imported.
        if (roleURI != null) {
            roleType = schema.getRoleTypeByRoleURI(roleURI);
        }

        if (roleType == null) {
            roleType = schema.createRoleType();
            importRoleType(roleType, oldRoleType);
        }

        return roleType;
    }

    /**
     * 移行先スキーマに同じURIを持つ役割型定義が既に存在したかどうかを返す.
     */
    public boolean sameRoleTypeExists() {
        return sameRoleTypeFound;
    }

    /**
     * 役割参照の変更不可能なタクソノミが含まれるか否か返す.
     * @return 変更不可能なタクソノミが含まれていなければtrue
     */
    public boolean isRefEditable() {
        return uneditableRefs.size() == 0;
    }

    /**
     * 変更不可能タクソノミを列挙する.
     *
     * @return 変更不可能タクソノミのリスト
     */
    public XBRLDocument[] getUneditableRefs() {
        XBRLDocument[] docs = new XBRLDocument[uneditableRefs.size()];
        uneditableRefs.toArray(docs);

        return docs;
    }

    /**
     * 役割型定義をインポートする.
     *
     * @param newRoleType 役割型定義（インポート先）
     * @param oldRoleType 役割型定義（インポート元）
     * @throws XBRLProcessorException インポート処理で異常が生じた場合
     */
    private void importRoleType(RoleType newRoleType, RoleType oldRoleType) throws XBRLProcessorException {
        TaxonomySetImporter importer = new TaxonomySetImporter();
        EmptyErrorHandler errhandler = new EmptyErrorHandler();
        importer.setErrorHandler(errhandler);

        importer.importRoleType(newRoleType, oldRoleType);
    }

    /**
     * 変更後の役割型宣言への参照を更新するコマンドを作成する.
     *
     * @param oldRoleType 変更前の役割型宣言
     * @param newRoleType 変更後の役割型宣言
     * @param editability 参照を持つ文書の編集可否を判定するためのオブジェクト
     * @return 変更コマンド
     */
    private Command createRoleRefChangeCommand(RoleType oldRoleType, RoleType newRoleType, TaxonomyEditability editability) {

        DefaultSequenceCommand changeCommand = new DefaultSequenceCommand(this, "DUMMY");

        XMLSchema oldSchema = oldRoleType.getOwnerXMLSchema();
        // Every document in the old schema's taxonomy set is scanned, not only the old schema
        // itself.
        XBRLDocumentList docList = XWandUtils.getAllDocuments(oldSchema.getOwnerTaxonomySet());
        int count = docList.size();

        for (int i = 0; i < count; i++) {
            XBRLDocument doc = docList.get(i);

            // 同じ役割型宣言への参照を持っているか判定するためのフラグ
            boolean hasRefFlag = false;

            RoleTypeList roleTypes = doc.getReferencedRoleTypes();
            int roleTypeCount = roleTypes.size();

            for (int j = 0; j < roleTypeCount; j++) {
                // Comparison is by identity, so only the old role type object itself matches. For
                // each match the old reference is removed before the new one is added; a list
                // holding the old type twice yields two pairs.
                if (roleTypes.get(j) == oldRoleType) {
                    RoleRefModel oldRefModel = new RoleRefModel(doc, oldRoleType);

                    hasRefFlag = true;
                    RoleRefRemoveCommand removeCommand = new RoleRefRemoveCommand(this, oldRefModel);
                    RoleRefAddCommand addCommand = new RoleRefAddCommand(this, new RoleRefModel(doc, newRoleType),
                            new RoleRefModel());
                    changeCommand.addCommand(removeCommand);
                    changeCommand.addCommand(addCommand);
                }
            }

            if (hasRefFlag) {
                // A null editability skips the check, so isRefEditable then returns true even if
                // references exist.
                if (editability != null) {
                    if (!editability.isEditable(doc)) {
                        uneditableRefs.add(doc);
                    }
                }
            }
        }

        return changeCommand;
    }
}
