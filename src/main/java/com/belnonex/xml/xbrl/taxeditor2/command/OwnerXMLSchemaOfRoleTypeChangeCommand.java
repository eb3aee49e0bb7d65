/*
 * Moves a role type into another schema using a sequence of sub-commands built in the constructor.
 * It reuses a role type with the same role URI that already exists in the new schema, or imports a
 * fresh copy and queues its addition. It then swaps every document's roleRef from the old role
 * type to the new one across the old schema's taxonomy set, and finally removes the old role type.
 * Construction also records whether the role type already existed and which referring documents
 * are not editable. Callers read this through the three public query methods once the object is
 * built.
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
 * RoleTypeのオーナーXMLスキーマを変更するコマンドです．
 */
public class OwnerXMLSchemaOfRoleTypeChangeCommand
	extends DefaultSequenceCommand
{
	
	/**
	 * Set only in the constructor, when the new schema already contains the role type found by
	 * URI; in that case no add command is queued.
	 */
	private boolean m_sameExists = false;
	/**
	 * Filled while the constructor builds the roleRef commands. It holds the documents that
	 * referenced the old role type but that editability reports as not editable.
	 */
	private List m_uneDocList = new ArrayList();
	
	/**
	 * コマンドが構築されます．
	 * @param owner コマンドがエラーを通知するオブジェクト
	 * @param oldModel 変更対象RoleTypeModel
	 * @param newSchema 新しいオーナースキーマ
	 * @param editability 参照元文書の編集が可能かどうか判定
	 * @throws XBRLProcessorException importでエラーが発生した場合
	 */
	public OwnerXMLSchemaOfRoleTypeChangeCommand(
		Object owner,
		RoleTypeModel oldModel,
		XMLSchema newSchema,
		TaxonomyEditability editability)
		throws XBRLProcessorException
	{
		super(owner, MessageCreator.createMessage(
		  "taxeditor.command.changeOwnerSchema"
		));
		
		setAbortWhenErrorOccurred(true);
		
		XMLSchemaModel oldSchemaModel = new XMLSchemaModel(oldModel.getXMLSchema());
		
		XMLSchemaModel newSchemaModel = new XMLSchemaModel(newSchema);
		
		RoleType oldRoleType = oldModel.getRoleType();
		RoleType newRoleType = getNewRoleType(newSchema, oldRoleType);
		RoleTypeModel newRoleModel = new RoleTypeModel(newRoleType);
		RoleTypeModel nullRoleModel = new RoleTypeModel();
		
		// 新しい型が新スキーマに存在しない場合のみ追加コマンドをコンポジットに含める
		if (!newSchema.getRoleTypes().contains(newRoleType)) {
			addCommand(new RoleTypeAddCommand(
			  this, newSchemaModel, newRoleModel, nullRoleModel));
		}
		// 同じ型がすでに存在した場合，フラグをセットする
		else {
			// Nothing needs to be added here; the existing role type is the target of the roleRef
			// changes.
			m_sameExists = true;
		}
		
		// 旧RoleTypeへの参照を新RoleTypeへ変更するコマンド
		Command roleRefChangeCmd = getRoleRefChangeCommand(oldRoleType, newRoleType, editability);
		
		RoleTypeRemoveCommand removeCmd =
		  new RoleTypeRemoveCommand(this, oldSchemaModel, oldModel);
		  
		// The roleRefs are switched before the old role type is removed, so no document still
		// points at it when it goes.
		addCommand(roleRefChangeCmd);
		addCommand(removeCmd);
	}
	
	//新スキーマにimport済みの同じURIのRoleTypeが存在していた場合はそれを返す．
	//なかった場合は，新たにインポートして返す．
	
	private RoleType getNewRoleType(XMLSchema newSchema, RoleType oldRoleType)
		throws XBRLProcessorException
	{
		// A null role URI skips the lookup, so a new role type is always created and imported in
		// that case.
		RoleType newRoleType = null;
		
		String newRoleURI = oldRoleType.getRoleURI();
		if (newRoleURI != null) {
			newRoleType = newSchema.getRoleTypeByRoleURI(newRoleURI);
		}
		
		if (newRoleType == null) {
			// Example: if the old role type's URI is already declared in the new schema, that
			// instance is returned and nothing is imported; otherwise a copy is created and
			// filled.
			newRoleType = newSchema.createRoleType();
			importRoleType(newRoleType, oldRoleType);
		}
		
		return newRoleType;
	}
	
	public boolean sameRoleTypeExists() {
		return m_sameExists;
	}
	
	/**
	 * True when no referring document was found to be not editable. With a null editability, this
	 * is always true.
	 */
	public boolean isRefEditable() {
		return m_uneDocList.size() == 0;
	}
	
	public XBRLDocument[] getUneditableRefs() {
		XBRLDocument[] docsArray = new XBRLDocument[m_uneDocList.size()];
		m_uneDocList.toArray(docsArray);
		return docsArray;
	}
	
	/**
	 * Unlike the element import, no importer values are seeded; only the role type itself is
	 * copied.
	 */
	private void importRoleType(RoleType newRoleType, RoleType oldRoleType)
		throws XBRLProcessorException
	{
		TaxonomySetImporter importer = new TaxonomySetImporter();
		importer.setErrorHandler(new EmptyErrorHandler());
		
		importer.importRoleType(newRoleType, oldRoleType);		
	}

	private Command getRoleRefChangeCommand(
		RoleType oldRoleType,
		RoleType newRoleType,
		TaxonomyEditability editability)
	{
		DefaultSequenceCommand seqCmd = new DefaultSequenceCommand(this, "DUMMY");

		// Every document in the old role type's taxonomy set is scanned, not only the documents of
		// the two schemas.
		XBRLDocumentList modDocs = XWandUtils.getAllDocuments(oldRoleType.getOwnerXMLSchema().getOwnerTaxonomySet());
		
		for (int i = 0, count = modDocs.size(); i < count; ++i) {
			XBRLDocument doc = modDocs.get(i);

			boolean uneditableDocFlag = false;
				
			RoleTypeList rtypeList = doc.getReferencedRoleTypes();
		
			for (int j = 0, listSize = rtypeList.size(); j < listSize; ++j) {
				// Matching is by object identity. Each occurrence queues one remove/add pair, with
				// the remove before the add.
				if (rtypeList.get(j) == oldRoleType) {
					RoleRefRemoveCommand rmCmd = new RoleRefRemoveCommand(
					  this,
					  new RoleRefModel(doc, oldRoleType));

					RoleRefAddCommand addCmd = new RoleRefAddCommand(
					  this,
					  new RoleRefModel(doc, newRoleType),
					  new RoleRefModel());

					seqCmd.addCommand(rmCmd);
					seqCmd.addCommand(addCmd);
					
					uneditableDocFlag = true;
				}
			}
			
			// A document is recorded only if it referenced the old role type and a non-null
			// editability reports it as not editable.
			if (uneditableDocFlag && editability != null && !editability.isEditable(doc)) {
				m_uneDocList.add(doc);
			}
		}

		return seqCmd;	
	}


	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

}
