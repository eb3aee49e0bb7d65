/*
 * Moves an arcrole type from its current schema to another by building a sequence of sub-commands
 * in the constructor. The sequence holds an optional addition of the type to the new schema, then
 * a nested sequence that swaps each document's arcroleRef from the old type to the new one, then
 * the removal of the type from the old schema. The target type is looked up in the new schema by
 * arcrole URI; if it is absent, a new type is created there and filled by importing the old type's
 * contents. While building the reference commands, the constructor records documents that need
 * changes but are not editable, and callers can read these afterwards through isRefEditable and
 * getUneditableRefs.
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
 * ArcroleTypeの定義先(スキーマ)を変更するコマンド
 * 要素の新規作成→要素のコピー→参照の置き換え→要素の削除を行う.
 * 
 */
public class OwnerXMLSchemaOfArcroleTypeChangeCommand extends DefaultSequenceCommand {
	/** 新スキーマに同じURIのArcroleTypeが存在するかどうか */
	private boolean sameRoleTypeExists = false;
	/** 参照置換が必要だが編集不可のドキュメントのリスト */
	private List uneditableRefs = new ArrayList();

	/** リソースバンドルの登録 */
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ.
	 * @param src コマンドの実施元
	 * @param model アークロールタイプモデル
	 * @param newXMLSchema 定義先（移動先）スキーマ
	 * @param taxonomyEditability タクソノミ編集支援
	 */
	public OwnerXMLSchemaOfArcroleTypeChangeCommand(Object src, ArcroleTypeModel model,
			XMLSchema newXMLSchema, TaxonomyEditability taxonomyEditability) throws XBRLProcessorException {
		super(src, MessageCreator.createMessage("taxeditor.command.changeOwnerSchema"));
		setAbortWhenErrorOccurred(true);

		// スキーマモデルの作成
		XMLSchemaModel oldXMLSchemaModel =
				new XMLSchemaModel(model.getXMLSchema());
		XMLSchemaModel newXMLSchemaModel = new XMLSchemaModel(newXMLSchema);

		// 移動（コピー）先を特定、存在しない場合は新規作成
		ArcroleType oldArcroleType = model.getArcroleType();
		// The result is either a type the new schema already lists or a newly created one; the
		// contains test below tells them apart and queues an add command only for a type the
		// schema does not list yet.
		ArcroleType newArcroleType =
				findOrCreateArcroleType(newXMLSchema, oldArcroleType);
		ArcroleTypeModel newArcroleTypeModel = new ArcroleTypeModel(newArcroleType);
		ArcroleTypeModel oldModel = new ArcroleTypeModel();

		// 移動（コピー）先に同じURIが存在しなかった場合、新規作成のコマンドを追加
		// もし存在した場合は既存のものを使う
		if (!newXMLSchema.getArcroleTypes().contains(newArcroleType)) {
			// 移動先にロールが存在しない場合、ロール型を新規作成
			addCommand(new ArcroleTypeAddCommand(this, newXMLSchemaModel, newArcroleTypeModel, oldModel));
		} else {
			// 移動（コピー）先にロールが存在する場合、その旨をメンバにセット
			sameRoleTypeExists = true;
		}

		// 参照(arcroleRef)のコピー→旧の削除コマンドの発行
		Command refCommand =
				createReferenceUpdateCommand(oldArcroleType, newArcroleType,
						taxonomyEditability);

		// ロール型の旧スキーマからの削除コマンドの発行
		ArcroleTypeRemoveCommand removeCommand =
				new ArcroleTypeRemoveCommand(this, oldXMLSchemaModel, model);
		// Sub-commands run in the order they were added: the new type is in place before
		// references point to it, and references move before the old type is removed.
		addCommand(refCommand);
		addCommand(removeCommand);
	}

	/**
	 * arcroleURIから新スキーマ内のArcroleTypeを検索する.
	 * (一致するArcroleTypeが存在しない場合は、新規作成して内容をコピーする)
	 * 
	 * @param newXMLSchema 検索対象のスキーマ
	 * @param arcroleType 検索キーになるArcroleType
	 * @return 見つかった、または新規作成したArcroleType
	 */
	private ArcroleType findOrCreateArcroleType(XMLSchema newXMLSchema, ArcroleType arcroleType)
			throws XBRLProcessorException {
		// A null arcrole URI skips the lookup, so a type without a URI is always created anew and
		// copied.
		ArcroleType result = null;
		// ArcroleTypeのURI
		String arcroleURI = arcroleType.getArcroleURI();
		if (arcroleURI != null) {
			// 新スキーマをarcroleURIで検索（ないときはエラーは出ずnull）
			result = newXMLSchema.getArcroleTypeByArcroleURI(arcroleURI);

		}
		if (result == null) {
			// 見つからない場合は新スキーマに新規作成する
			result = newXMLSchema.createArcroleType();
			// 作成直後のArcroleTypeに対して、値のコピーを行う
			copyArcroleType(result, arcroleType);
		}
		return result;
	}

	/**
	 * 移動先Taxonomyに既に移動先と同じURIを有するロール型が存在したかどうかを返す。 
	 * @return 存在したらtrue
	 */
	public boolean sameRoleTypeExists() {
		// Set by the constructor when the new schema already listed the type, in which case no add
		// command was queued.
		return sameRoleTypeExists;
	}

	/**
	 * Editabilityチェックを通過したかどうかを返す。
	 * @return 通過したらtrue
	 */
	public boolean isRefEditable() {
		// True when no affected document was found uneditable, which includes the case where no
		// TaxonomyEditability was given.
		return uneditableRefs.size() == 0;
	}

	/**
	 * 参照置換を行う必要のあったが、置換できなかったドキュメントのリストを返す。
	 * @return ドキュメントの配列
	 */
	public XBRLDocument[] getUneditableRefs() {
		// Returns a new array sized to the list; it is empty when every affected document was
		// editable.
		XBRLDocument[] uneditableDocuments = new XBRLDocument[uneditableRefs.size()];
		uneditableRefs.toArray(uneditableDocuments);
		return uneditableDocuments;
	}

	/**
	 * 新しく作成されたArcroleTypeに、古いArcroleTypeの内容をコピーする.
	 * 
	 * @param newArcroleType コピー先
	 * @param oldArcroleType コピー元
	 */
	private void copyArcroleType(ArcroleType newArcroleType, ArcroleType oldArcroleType)
			throws XBRLProcessorException {
		TaxonomySetImporter importer = new TaxonomySetImporter();
		// Errors the importer reports go to an EmptyErrorHandler; exceptions it throws reach the
		// caller as XBRLProcessorException from the constructor.
		importer.setErrorHandler(new EmptyErrorHandler());
		importer.importArcroleType(newArcroleType, oldArcroleType);
	}

	/**
	 * 旧ArcroleTypeを参照している全ドキュメントについて、
	 * 参照を新ArcroleTypeへ置き換えるためのコマンドを作成する.
	 * @param oldArcroleType 移動元（削除するもの）
	 * @param newArcroleType 移動先（コピーするもの）
	 * @param taxonomyEditability 編集対象かどうか確認する基準
	 * @return 作成後、複数コマンドがまとめられたコマンド(Sequenceコマンド)
	 */
	private Command createReferenceUpdateCommand(ArcroleType oldArcroleType,
			ArcroleType newArcroleType, TaxonomyEditability taxonomyEditability) {
		// The nested sequence's description is a fixed placeholder, while the outer command
		// carries the message shown to the user.
		DefaultSequenceCommand sequence = new DefaultSequenceCommand(this, "DUMMY");

		// 置換するための参照要素のありそうな全XBRLDocumentを取得する
		XBRLDocumentList xbrlDocumentList =
				XWandUtils.getAllDocuments(oldArcroleType.getOwnerXMLSchema().getOwnerTaxonomySet());

		// 旧要素を参照しているxbrlDocumentでArcroleRef削除→コピー
		for (int i = 0, l = xbrlDocumentList.size(); i < l; i++) {
			XBRLDocument xbrlDocument = xbrlDocumentList.get(i);

			// そのドキュメントがムーブすべきか(旧要素への参照を含むか)どうか調べる
			boolean mustBeMoved = false;
			ArcroleTypeList arcroleRefs = xbrlDocument.getReferencedArcroleTypes();
			for (int j = 0, m = arcroleRefs.size(); j < m; j++) {
				// Matching is by reference, against the exact old type object.
				if (arcroleRefs.get(j) == oldArcroleType) {
					mustBeMoved = true;

					// 参照を削除→コピーする（以下2つのコマンドを追加）
					Command removeCommand =
							new ArcroleRefRemoveCommand(this, new ArcroleRefModel(xbrlDocument,
									oldArcroleType));
					Command addCommand =
							new ArcroleRefAddCommand(this, new ArcroleRefModel(xbrlDocument,
									newArcroleType), new ArcroleRefModel());
					// Each match queues removal of the old reference before addition of the new
					// one, both for the same document.
					sequence.addCommand(removeCommand);
					sequence.addCommand(addCommand);
				}
			}
			// 移動させるXBRLDocumentが編集不可の場合、メンバのリストに保持する。
			if (mustBeMoved && (taxonomyEditability != null && !taxonomyEditability.isEditable(xbrlDocument))) {
				uneditableRefs.add(xbrlDocument);
			}
		}
		return sequence;
	}
}
