/*
 * Moves an ArcroleType to another XMLSchema by queueing child commands when constructed. An add of
 * the target type is queued if the target schema does not already hold it, then a nested sequence
 * that swaps every reference to the old type for one to the new type, and finally a remove of the
 * old type from its schema. The target type is found by arcrole URI, or created and filled from
 * the old one. Along the way the constructor records whether the target already held the type and
 * which referring documents the editability reports as not editable; callers read both through the
 * public accessors once the constructor returns.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleRefModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><code>ArcroleType</code>の所有<code>XMLSchema</code>を変更する際に、
 * 必要なコマンドを一括して発行するコマンドです。</p>
 * <ul>
 *   <li>変更先の<code>XMLSchema</code>に同じURIを持つ<code>ArcroleType</code>が含まれていない場合、
 *   <code>ArcroleTypeAddCommand</code>を作成します。</li>
 *   <li>変更対象の<code>ArcroleType</code>を参照するすべての<code>XBRLDocument</code>に対して、
 *   <code>ArcroleRefRemoveCommand</code>と<code>ArcroleRefAddCommand</code>を作成します。</li>
 *   <li>変更前の<code>ArcroleType</code>を削除する<code>ArcroleTypeRemoveCommand</code>を作成します。</li>
 * </ul>
 */
public class OwnerXMLSchemaOfArcroleTypeChangeCommand extends DefaultSequenceCommand {
    /**
     * Set in the constructor when the target schema's list already contains the resolved type; in
     * that case no ArcroleTypeAddCommand is queued.
     */
    private boolean sameRoleTypeExists = false;
    /**
     * Holds documents whose references must be rewritten but which the editability reports as not
     * editable; it is filled only during construction.
     */
    private List uneditableDocuments = new ArrayList();

    static {
        // Runs at class initialisation, so the message key passed to super resolves from the tax
        // editor bundle.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }


    /**
     * 所有者XMLSchemaが変更された<code>ArcroleType</code>変更コマンドを生成します。
     *
     * @param root コマンドの実行者
     * @param oldArcroleTypeModel 変更前ArcroleTypeModel
     * @param dstXMLSchema 移動先XMLSchema
     * @param editability ファイルの編集可否を返すインタフェース
     * 
     * @exception XBRLProcessorException コマンド発行に伴う<code>XBRLProcessor</code>による例外
     */
    public OwnerXMLSchemaOfArcroleTypeChangeCommand(
            Object root,
            ArcroleTypeModel oldArcroleTypeModel,
            XMLSchema dstXMLSchema,
            TaxonomyEditability editability)
            throws XBRLProcessorException {
        super(root, MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));
        setAbortWhenErrorOccurred(true);

        XMLSchemaModel oldXMLSchemaModel = new XMLSchemaModel(oldArcroleTypeModel.getXMLSchema());
        XMLSchemaModel dstXMLSchemaModel = new XMLSchemaModel(dstXMLSchema);
        ArcroleType oldArcroleType = oldArcroleTypeModel.getArcroleType();
        // This is either an existing type with the same URI in the target schema, or a new one
        // created there and filled from the old type.
        ArcroleType newArcroleType = findOrCreateArcroleType(dstXMLSchema, oldArcroleType);
        ArcroleTypeModel newArcroleTypeModel = new ArcroleTypeModel(newArcroleType);
        ArcroleTypeModel rewriteArcroleTypeModel = new ArcroleTypeModel();
        // The contains check decides whether an add is queued, not whether a type was just
        // created.
        if (!dstXMLSchema.getArcroleTypes().contains(newArcroleType)) {
            addCommand(new ArcroleTypeAddCommand(
                    this,
                    dstXMLSchemaModel,
                    newArcroleTypeModel,
                    rewriteArcroleTypeModel));
        } else {
            sameRoleTypeExists = true;
        }

        Command changeArcroleRefsCommand =
                buildArcroleRefChanges(
                oldArcroleType,
                newArcroleType,
                editability);

        ArcroleTypeRemoveCommand xsRemCommand =
                new ArcroleTypeRemoveCommand(
                this,
                oldXMLSchemaModel,
                oldArcroleTypeModel);

        // Queued after the add and before the remove, so references are moved while both types are
        // still in place.
        addCommand(changeArcroleRefsCommand);
        addCommand(xsRemCommand);
    }

    /**
     * 同じarcroleURIを持つ<code>ArcroleType</code>を取得します。
     * 同じURIを持つものがない場合は新規作成し取得します。
     *
     * @param dstXMLSchema 変更後のアークロールが所属するXMLSchema
     * @param oldArcroleType 変更前のArcroleType
     *
     * @return 変更先XMLSchema配下のArcroleType
     * @exception XBRLProcessorException コマンド発行に伴う<code>XBRLProcessor</code>による例外
     */
    private ArcroleType findOrCreateArcroleType(XMLSchema dstXMLSchema, ArcroleType oldArcroleType) throws XBRLProcessorException {
        ArcroleType newArcroleType = null;
        String aroleURI = oldArcroleType.getArcroleURI();
        // A null URI skips the lookup, so the old type is then always copied into a newly created
        // type.
        if (aroleURI != null) {
            newArcroleType = dstXMLSchema.getArcroleTypeByArcroleURI(aroleURI);
        }
        if (newArcroleType == null) {
            newArcroleType = dstXMLSchema.createArcroleType();
            importArcroleType(newArcroleType, oldArcroleType);
        }
        return newArcroleType;
    }

    /**
     * ArcroleRefの付け替えに関するコマンドをまとめて返します。
     * 対象のXBRLDocumentに付け替えが出来ないものがある場合は、その情報をメンバーに登録しておきます。
     *
     * @param oldArcroleType 付け替え対象のArcroleType
     * @param newArcroleType 付け替え後のArcroleType
     * @param editability 対象ファイルの編集可不可を返すフラグ
     *
     * @return 対象XMLSchemaを参照するArcroleRefの付け替え実行コマンド
     */
    private Command buildArcroleRefChanges(
            ArcroleType oldArcroleType,
            ArcroleType newArcroleType,
            TaxonomyEditability editability) {
        // The nested sequence groups all remove and add pairs, so they are queued as a single
        // child of this command.
        DefaultSequenceCommand buildArcroleRefChangesCommand =
                new DefaultSequenceCommand(
                this,
                "DUMMY");

        // ArcroleRefの付け替え
        XBRLDocumentList xdList =
                XWandUtils.getAllDocuments(oldArcroleType.getOwnerXMLSchema().getOwnerTaxonomySet());

        // Scans every document of the old type's taxonomy set, not only documents of one schema.
        int listSize = xdList.size();

        for (int i = 0; i < listSize; i++) {
            XBRLDocument xd = xdList.get(i);

            boolean rewrite = false;
            ArcroleTypeList arList = xd.getReferencedArcroleTypes();
            int arrayListSize = arList.size();

            for (int j = 0; j < arrayListSize; j++) {
                ArcroleType refTmp = arList.get(j);

                // This is an identity comparison, so only the old ArcroleType object itself counts
                // as a reference; each match in a document's list adds one remove and add pair.
                if (refTmp == oldArcroleType) {
                    rewrite = true;

                    ArcroleRefRemoveCommand arrc =
                            new ArcroleRefRemoveCommand(
                            this,
                            new ArcroleRefModel(xd, oldArcroleType));
                    ArcroleRefAddCommand arac =
                            new ArcroleRefAddCommand(
                            this,
                            new ArcroleRefModel(xd, newArcroleType),
                            new ArcroleRefModel());

                    buildArcroleRefChangesCommand.addCommand(arrc);
                    buildArcroleRefChangesCommand.addCommand(arac);

                }
            }

            // A null editability skips the check, so every document then counts as editable.
            if (rewrite && editability != null && !editability.isEditable(xd)) {
                uneditableDocuments.add(xd);
            }
        }
        return buildArcroleRefChangesCommand;
    }

    /**
     * 移動先XMLSchemaに同じArcroleTypeが既に含まれていたかを返す。
     * trueの場合、ArcroleTypeAddCommandは作成されず、付け替えのみが行われる。
     *
     * @return 移動先XMLSchemaに同じArcroleTypeが存在した場合true
     */
    public boolean sameRoleTypeExists() {
        return sameRoleTypeExists;
    }

    /**
     * 移動に伴って付け替えが必要なArcroleRefのうち、編集不可のXBRLDocumentが存在するかを示す。
     * @return true: 編集可能。<br>
     * false: 編集不可のXBRLDocumentが存在する。
     */
    public boolean isRefEditable() {
        // Returns true when no rewritten document was reported as not editable, including when no
        // document needed rewriting.
        return (uneditableDocuments.size() == 0) ? true : false;
    }

    /**
     * 編集不可のXBRLDocumentを返す。
     * @return XBRLDocumentの配列
     */
    public XBRLDocument[] getUneditableRefs() {
        // Returns a new array on each call, which is empty when no document was recorded.
        XBRLDocument[] doclist = new XBRLDocument[uneditableDocuments.size()];
        uneditableDocuments.toArray(doclist);
        return doclist;
    }

    // 元のArcroleTypeの内容を新しいArcroleTypeへ取り込む(エラーは無視する)
    private void importArcroleType(ArcroleType importedRole, ArcroleType srcRole) throws XBRLProcessorException {
        // Import errors go to an EmptyErrorHandler, but a thrown XBRLProcessorException still
        // propagates out of the constructor.
        TaxonomySetImporter importer = new TaxonomySetImporter();
        importer.setErrorHandler(new EmptyErrorHandler());
        importer.importArcroleType(importedRole, srcRole);
    }

}
