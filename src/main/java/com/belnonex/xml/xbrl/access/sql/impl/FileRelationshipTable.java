/*
 * Builds the rows of the "filerelationship" SQL table, one XBRLFileRelationship for each link from
 * a source file to a file it refers to. The source files come from a FileTable built from the same
 * instances or taxonomy sets. For each source document, getFileList picks helpers by document
 * type, which collect schemaRef or import, linkbaseRef, roleRef, arcroleRef and locator relations
 * into one shared list. Each helper adds a relation only if the list does not already contain an
 * equal one, so the result depends on XBRLFileRelationship equality, and the list is built anew on
 * every getData call.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.sql.column.ColumnFactory;
import com.belnonex.xml.xbrl.access.sql.column.ColumnMap;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * XBRLのファイルの関連を定義したテーブルです。
 */
public class FileRelationshipTable
		implements SQLTable {

	/** テーブル名 */
	private static final String NAME = "filerelationship";

	/** 関連対象のファイルを定義したファイル一覧テーブル */
	private FileTable fileTable;

	/** このテーブルに含まれる列 */
	private ColumnMap columnMap;

	/**
	 * コンストラクタ。関連対象のxbrliをひとつ指定します。
	 * @param instance		関連対象のXBRLインスタンス
	 */
	public FileRelationshipTable(Instance instance) {
		// Wraps the single instance in a one-element array so the column setup lives in one
		// constructor.
		this(new Instance[]{instance});
	}

	/**
	 * コンストラクタ。関連対象のxbrliを複数指定します。
	 * @param instances		関連対象のXBRLインスタンスの配列
	 */
	public FileRelationshipTable(Instance[] instances) {

		//ファイルテーブルの生成
		fileTable = new FileTable(instances);

		//列定義を作成
		columnMap = ColumnFactory.getColumnsForDataClass(
								NAME, 
								XBRLFileRelationship.class);
	}

	/**
	 * コンストラクタ。関連対象のタクソノミをひとつ指定します。
	 * @param taxonomySet	関連対象のタクソノミ
	 */
	public FileRelationshipTable(TaxonomySet taxonomySet) {
		this(new TaxonomySet[]{taxonomySet});
	}

	/**
	 * コンストラクタ。関連対象のタクソノミを複数指定します。
	 * @param taxonomySets	関連対象のタクソノミの配列
	 */
	public FileRelationshipTable(TaxonomySet[] taxonomySets) {

		//ファイルテーブルの生成
		fileTable = new FileTable(taxonomySets);

		//列定義を作成
		columnMap = ColumnFactory.getColumnsForDataClass(
								NAME, 
								XBRLFileRelationship.class);
	}

	//implements SQLTable
	public SQLTableColumn getColumn(String columnName) {
		return columnMap.getColumn(columnName);
	}

	//implements SQLTable
	public Iterator getColumns() {
		return columnMap.getAllColumns();
	}

	//implements SQLTable
	public Iterator getData(XBRLQueryContext context) {
		// FileTable.getData does not use the context, so every file of the file table is treated
		// as a possible source.
		return getFileList(context).iterator();
	}

	//implements SQLTable
	public String getName() {
		return NAME;
	}

	/**
	 * ファイルの関連一覧を作成して返します。
	 */
	protected List getFileList(XBRLQueryContext context) {
		// Rows come out grouped by source file in file-table order, and within a file in the order
		// the helpers below are called.
		List relations = new ArrayList();

		//ファイルごとに関連を追加
		for (Iterator ite=fileTable.getData(context); ite.hasNext(); ) {

			//関係元ファイル
			XBRLFile parent = (XBRLFile)ite.next();
			XBRLDocument parentDoc = parent.getDocument();

			// Documents of any other type add no relation.
			switch (parentDoc.getDocumentType()) {

			case XBRLDocument.DOCUMENT_TYPE_INSTANCE:
				//インスタンスからの関連
				addFileRelationships(parent, ((Instance)parentDoc).getSchemas(), "schemaRef", relations);
				addLinkbaseFileRelationships(parent, relations);
				addRoleAndArcroleRefRelationships(parent, relations);
				break;

			case XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA:
				//スキーマからの関連
				addFileRelationships(parent, ((XMLSchema)parentDoc).getBaseSchemas(), "import", relations);
				addLinkbaseFileRelationships(parent, relations);
				addRoleAndArcroleRefRelationships(parent, relations);
				addLocatorRelationships(parent, relations);
				break;

			case XBRLDocument.DOCUMENT_TYPE_LINKBASE:
				//リンクベースからの関連
				addRoleAndArcroleRefRelationships(parent, relations);
				addLocatorRelationships(parent, relations);
				break;
			}
		}
		return relations;
	}

	/** 
	 * スキーマとインスタンスの関係いずれかを追加します
	 */
	private void addFileRelationships(
			XBRLFile parent,
			XBRLDocumentList children,
			String type,
			List relations) {

		// An empty child list adds nothing; createXBRLFile derives the child's file type from the
		// document itself.
		for (int i=0, size=children.size(); i<size; i++) {
			XBRLFile childFile = XBRLFile.createXBRLFile(children.get(i));

			//ファイルの関係を作成
			XBRLFileRelationship relation = new XBRLFileRelationship(
												parent.getFileType(), 
												parent.getDocument(), 
												childFile.getFileType(), 
												childFile.getDocument(), 
												type);
			//同じものが存在しなければ追加する
			if (!relations.contains(relation)) {
				relations.add(relation);
			}
		}
	}

	/** 
	 * リンクベース関係を追加します。
	 */
	private void addLinkbaseFileRelationships(
			XBRLFile parent,
			List relations) {

		//リンクベース種別0～5
		for (short linkbaseType=0; linkbaseType<=5; linkbaseType++) {
			XBRLDocumentList linkbases = parent.getDocument().getLinkbases(linkbaseType);

			for (int i=0, size=linkbases.size(); i<size; i++) {

				//リンクベースの情報を得る
				Linkbase linkbase = (Linkbase)linkbases.get(i);
				// The category is passed in, so the child row carries the file type of the
				// category it was found under.
				XBRLFile linkbaseFile = XBRLFile.createXBRLFile(linkbaseType, linkbase);

				//ファイルの関係を作成
				XBRLFileRelationship relation = new XBRLFileRelationship(
													parent.getFileType(), 
													parent.getDocument(), 
													linkbaseFile.getFileType(), 
													linkbaseFile.getDocument(), 
													"linkbaseRef");
				//同じものが存在しなければ追加する
				if (!relations.contains(relation)) {
					relations.add(relation);
				}
			}
        }
	}

	/**
	 * roleRefとarcroleRefの関係を追加します
	 * @param parent			関連の参照元
	 * @param relations			関連一覧の格納先
	 **/
	private void addRoleAndArcroleRefRelationships(
			XBRLFile parent, List relations) {
		// This set is shared by the roleRef and arcroleRef loops, so a schema that defines both a
		// referenced role type and a referenced arcrole type yields only the roleRef row.
		Set schemas = new HashSet();
		XBRLDocument parentDoc = parent.getDocument();

		//roleRef
		RoleTypeList roleTypes = parentDoc.getReferencedRoleTypes();
		for (int i=0, size=roleTypes.size(); i<size; i++) {

			//これのXMLSchemaを調べる
			XMLSchema schema = roleTypes.get(i).getOwnerXMLSchema();

			// Several role types owned by one schema give a single row for that schema.
			if (!schemas.contains(schema)) {
				schemas.add(schema);

				XBRLFile childFile = XBRLFile.createXBRLFile(schema);
				XBRLFileRelationship relation = new XBRLFileRelationship(
													parent.getFileType(), 
													parent.getDocument(), 
													childFile.getFileType(), 
													childFile.getDocument(), 
													"roleRef");
				//同じものが存在しなければ追加する
				if (!relations.contains(relation)) {
					relations.add(relation);
				}
			}
		}

		//arcroleRef
		ArcroleTypeList arcroleTypes = parentDoc.getReferencedArcroleTypes();
		for (int i=0, size=arcroleTypes.size(); i<size; i++) {

			//これのXMLSchemaを調べる
			XMLSchema schema = arcroleTypes.get(i).getOwnerXMLSchema();

			// A schema already recorded by the roleRef loop is skipped here.
			if (!schemas.contains(schema)) {
				schemas.add(schema);

				XBRLFile childFile = XBRLFile.createXBRLFile(schema);
				XBRLFileRelationship relation = new XBRLFileRelationship(
													parent.getFileType(), 
													parent.getDocument(), 
													childFile.getFileType(), 
													childFile.getDocument(), 
													"arcroleRef");
				//同じものが存在しなければ追加する
				if (!relations.contains(relation)) {
					relations.add(relation);
				}
			}
		}
	}

	/**
	 * ロケータの関係を追加します
	 * @param parent			ロケータの参照元
	 * @param relations			関連一覧の格納先
	 **/
	private void addLocatorRelationships(XBRLFile parent, List relations) {
		// Holds both visited anchors and already related documents for this parent, across all its
		// link declarations, so each target document gets at most one locator row per parent
		// however many arcs point into it.
		HashSet parsedAnchors = new HashSet();
		XBRLDocument parentDoc = parent.getDocument();

		XLinkDeclList xlinks = parentDoc.getXLinkDecls();
		for (int i=0, size=xlinks.size(); i<size; i++) {
			LinkInformationList linkInformations = xlinks.get(i).getLinkInformationList();

			for (int j=0, jsize=linkInformations.size(); j<jsize; j++) {

				//リンクモデルの入手
				LinkModel linkModel = linkInformations.get(j).getOwnerLinkModel();

				// Link models of any other kind are ignored.
				if (linkModel instanceof RelationLinkModel) {

					//親アンカーのチェック
					RelationLinkModel relationLinkModel = (RelationLinkModel)linkModel;
					// Both ends of an arc are checked because either end may point into another
					// file.
					addAnchorRelationship(parent, relationLinkModel.getParentRelationLink().getAnchor(), relations, parsedAnchors);

					//子アンカーのチェック
					addAnchorRelationship(parent, relationLinkModel.getChildRelationLink().getAnchor(), relations, parsedAnchors);
				}
				else if (linkModel instanceof ResourceLinkModel) {

					//リソースアンカーのチェック
					addAnchorRelationship(parent, ((ResourceLinkModel)linkModel).getAnchor(), relations, parsedAnchors);
				}
			}
		}
	}

	/**
	 * アンカーの関係を追加します
	 * @param parent				ロケータの参照元
	 * @param anchor				子側アンカー
	 * @param relations			関連一覧の格納先
	 * @param parsedAnchors		処理済みのアンカーとドキュメントの集合
	 */
	private void addAnchorRelationship(XBRLFile parent, Anchor anchor, List relations, Set parsedAnchors) {
		// An anchor shared by several arcs is resolved only once per parent.
		if (parsedAnchors.contains(anchor)) {
			return;
		}
		parsedAnchors.add(anchor);

		XBRLDocument child = null;

		//アンカーの型で処理分け
		switch (anchor.getAnchorType()) {
		case Anchor.ANCHOR_TYPE_ELEMENT_DECL:
			//要素宣言
			child = ((ElementDecl)anchor).getOwnerXMLSchema();
			break;

		case Anchor.ANCHOR_TYPE_USER_ELEMENT:
			//インスタンスのユーザ要素
			child = ((UserElement)anchor).getOwnerInstance();
			break;

		default:
			if (anchor instanceof ResourceAnchor) {
				ResourceAnchor res = (ResourceAnchor)anchor;
				child = res.getOwnerDocument();
			}
			break;
		}

		// Anchors inside the parent's own document give no row (identity comparison), and a
		// document already related by an earlier anchor is skipped.
		if (child != null && parent.getDocument() != child && !parsedAnchors.contains(child)) {
			// The document goes into the same set as the anchors, which is how later anchors into
			// it are recognised.
			parsedAnchors.add(child);
			XBRLFile childFile = XBRLFile.createXBRLFile(child);

			//ファイルの関係を作成
			XBRLFileRelationship relation = new XBRLFileRelationship(
												parent.getFileType(), 
												parent.getDocument(), 
												childFile.getFileType(), 
												childFile.getDocument(), 
												"locator");
			//同じものが存在しなければ追加する
			if (!relations.contains(relation)) {
				relations.add(relation);
			}
		}
	}
}
