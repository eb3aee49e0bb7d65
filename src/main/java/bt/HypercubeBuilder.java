/*
 * Builds XBRL Dimensions hypercube definitions from a business template. The path-based entry
 * reads the template, builds the table linkbase, then hands both to the overload that walks the
 * single-table groups. For each such table, writeHypercube fetches or creates the table's schema,
 * label linkbase and definition linkbase. It declares the hypercube, an optional notAll hypercube
 * and an abstract item element, then gives each table cell its own role with arcs tying the
 * abstract item to the hypercube and to the dimensions and members from the X and Y headers and
 * the Z map. Either handler may stay null; with isSave the schema and both linkbases are written
 * and normalized.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ビジネステンプレートからハイパーキューブのスキーマおよびリンクベースを作成する。
 */
public class HypercubeBuilder {
	/**
	 * 「ハイパーキューブの結合（行）を行う」属性
	 */
	public static final String HYPERCUBE_MERGE_ROW = "hypercube_merge_row";
	
	/**
	 * 「ハイパーキューブの結合（列）を行う」属性
	 */
	public static final String HYPERCUBE_MERGE_COL = "hypercube_merge_col";
	
	/**
	 * エラーハンドラ
	 */
	private BusinessTemplateErrorHandler errorHandler = null;
	
	/**
	 * 進捗イベントハンドラ
	 */
	private BusinessTemplateProgressEventHandler progressEventHandler = null;

	/**
	 * エラー通知のハンドラを設定する。
	 * @param eh	エラー通知のハンドラ
	 */
	public void setErrorHandler(BusinessTemplateErrorHandler eh) {
		// Null is allowed; this class checks for null before each call it makes on the handler.
		this.errorHandler = eh;
	}

	/**
	 * エラー通知のハンドラを返す。
	 * @return	エラー通知のハンドラ
	 */
	public BusinessTemplateErrorHandler getErrorHandler() {
		return this.errorHandler;
	}

	/**
	 * 進捗イベントハンドラを設定する。
	 * @param eh	進捗イベントハンドラ
	 */
	public void setProgressEventHandler(BusinessTemplateProgressEventHandler eh) {
		this.progressEventHandler = eh;
	}

	/**
	 * 進捗イベントハンドラを返す。
	 * @return	進捗イベントハンドラ
	 */
	public BusinessTemplateProgressEventHandler getProgressEventHandler() {
		return this.progressEventHandler;
	}

	/**
	 * ハイパーキューブの作成と保存を行う。
	 * @param baseDir			ベースフォルダ
	 * @param fileName			ビジネステンプレートのファイル名（ベースフォルダからの相対パス）
	 * @param er				エンティティリゾルバ
	 * @param isSave			true: キューブのスキーマやリンクベースを保存する、false: キューブの内部データのみ作成する
	 * @param saveDir			ファイル（テーブルリンクベースやキューブ）を保存するフォルダ
	 * @param labelSystemId		キューブのラベルリンクベースのシステムID
	 * @param defSystemId		キューブのテーブルリンクベースのシステムID
	 * @return					TaxonomySet
	 */
	public TaxonomySet createHypercube(String baseDir, String fileName, XBRLEntityResolver er, boolean isSave, String saveDir, String labelSystemId, String defSystemId) throws Exception {
		// ビジネステンプレートの読み込み
		BusinessTemplateReader btReader = new BusinessTemplateReader();
		// Both handlers go to the reader before parsing, so its errors and progress reach the same
		// receivers as this builder's.
		btReader.setErrorHandler(this.errorHandler);
		btReader.setProgressEventHandler(this.progressEventHandler);
		BusinessTemplateInfo btInfo = btReader.parse(baseDir, fileName, er, saveDir, labelSystemId);
		
		// テーブルリンクベースを作成する
		TableLinkbaseBuilder builder = new TableLinkbaseBuilder();
		builder.setErrorHandler(this.errorHandler);
		builder.setProgressEventHandler(this.progressEventHandler);
		// The returned TaxonomySet is the one that every later step adds schemas, linkbases and
		// links to; isSave and saveDir are passed through unchanged.
		TaxonomySet taxonomySet = builder.createTableLink(btInfo, isSave, saveDir);
		
		// テーブルリンクベースからハイパーキューブを作成する
		return createHypercube(btInfo, taxonomySet, isSave, saveDir, defSystemId);
	}
	
	/**
	 * ハイパーキューブの作成と保存を行う。
	 * @param btInfo			ビジネステンプレートの情報
	 * @param taxonomySet		タクソノミセット
	 * @param isSave			true: キューブのスキーマやリンクベースを保存する、false: キューブの内部データのみ作成する
	 * @param saveDir			ファイル（テーブルリンクベースやキューブ）を保存するフォルダ
	 * @param defSystemId		キューブのテーブルリンクベースのシステムID
	 * @return					TaxonomySet
	 */
	public TaxonomySet createHypercube(BusinessTemplateInfo btInfo, TaxonomySet taxonomySet, boolean isSave, String saveDir, String defSystemId) throws Exception {
		// 各テーブルグループごとに
		int tgSize = btInfo.tblInfos.size();
		// Each entry of tblInfos is a list of TableInfo; a group holding more or fewer than one
		// table is skipped without any message.
		for(int i=0;i<tgSize;i++){
			List tInfos = (List)btInfo.tblInfos.get(i);
			
			// 単一テーブルのグループのみ
			if(tInfos.size() == 1){
				TableInfo tInfo = (TableInfo)tInfos.get(0);
				if(this.errorHandler != null){
					this.errorHandler.message("Create & Save hypercube (" + tInfo.tableProperty.prefix + ").");
				}
				if(this.progressEventHandler != null){
					// The integer division runs first. With 3 groups 100 / 3 = 33, so the reports
					// are 33, 66 and 99. With more than 100 groups every report is 0. With zero
					// groups the loop never runs, so there is no division by zero.
					this.progressEventHandler.process(100 / tgSize * (i+1), "Create & Save hypercube (" + tInfo.tableProperty.prefix + ").");
				}

				// ハイパーキューブを作成して保存する
				this.writeHypercube(taxonomySet, tInfo, isSave, saveDir, defSystemId);
			}
		}
		
		// The same set that was passed in is returned, now also holding the hypercube schemas and
		// linkbases.
		return taxonomySet;
	}

	/******************************************************************************************
	 * ハイパーキューブを作成して保存する
	 * <p>
	 * @param taxonomySet	TaxonomySet
	 * @param mergedTable	TableInfo
	 * @param isSave		true:ファイルを書き出す、false:ファイルを書き出さない
	 * @param saveFolder	ファイルを書き出すフォルダ
	 * @param defSystemId	DefinitionLinkbaseのSystemID
	 ******************************************************************************************/
	private void writeHypercube(TaxonomySet taxonomySet, TableInfo mergedTable, boolean isSave, String saveFolder, String defSystemId) throws Exception {
		// スキーマを取得する（存在しなければ、作成する）
		XMLSchema schema = this.getOrCreateSchema(taxonomySet, mergedTable.tableProperty, saveFolder);
		
		// hypercubeロール
		String hypercubeType = "Hypercube";
		// The prefix feeds the second argument of the element factory: prefix P with type
		// Hypercube gives P_Hypercube, and P_Hypercube_notAll for the notAll cube.
		String prefix = mergedTable.tableProperty.prefix;
		
		// hypercubeエレメントを作成する
		ElementDecl hypercubeEd = this.createHypercubeElementDecl(schema, hypercubeType, prefix);

		// hypercube_notAllエレメントを作成する
		ElementDecl hypercubeNotAllEd = null;
		List notAllTbls = mergedTable.tableBody.notAllTableCells;
		// The notAll element is declared only when the table body lists notAll cells; otherwise
		// hypercubeNotAllEd stays null.
		if(notAllTbls != null && notAllTbls.size() > 0){
			hypercubeNotAllEd = this.createHypercubeElementDecl(schema, hypercubeType + "_notAll", prefix);
		}
		
		// labelLinkbaseを取得する（存在しなければ、作成する）
		String labelFile = mergedTable.tableProperty.getLabelLinkbaseSystemId();
		File labelFileFile = new File(saveFolder, labelFile);
		// Type 4 is the label linkbase kind. The system id is the canonical path of the file under
		// saveFolder, and getOrCreateLinkbase compares it by exact string, so reuse depends on the
		// same path form.
		Linkbase labelLinkbase = this.getOrCreateLinkbase(taxonomySet, schema, (short) 4, labelFileFile.getCanonicalPath());
		
		// hypercubeラベルの登録
		this.addHypercubeLabel(taxonomySet, labelLinkbase, hypercubeEd);
		
		// hypercube_notAllラベルの登録
		if(hypercubeNotAllEd != null){
			this.addHypercubeLabel(taxonomySet, labelLinkbase, hypercubeNotAllEd);
		}
		
		// hypercubeAbstractItemを作成する
		ElementDecl hypercubeAbstEd = this.createItemElementDecl(schema, "AbstractItem", prefix);
		// The abstract item gets its label in the same label linkbase as the hypercube elements,
		// so that linkbase must exist first.
		this.addHypercubeLabel(taxonomySet, labelLinkbase, hypercubeAbstEd);
		
		// definitionLinkbaseを取得する（存在しなければ、作成する）
		String defFile = mergedTable.tableProperty.getDefinitionLinkbaseSystemId();
		File defFileFile = new File(saveFolder, defFile);
		// Type 3 selects the definition linkbase; when getOrCreateLinkbase creates one of this
		// type, it also declares the xbrldt prefix on it.
		Linkbase defLinkbase = this.getOrCreateLinkbase(taxonomySet, schema, (short) 3, defFileFile.getCanonicalPath());
		
		// linkbaseに、Hypercubeの定義を追加する
		int posRowMax = mergedTable.tableBody.tableBodySize_Y;
		int posColMax = mergedTable.tableBody.tableBodySize_X;
		// Rows run over tableBodySize_Y and columns over tableBodySize_X, so a 2 x 3 body produces
		// role keys hc_r0c0 through hc_r1c2, one per cell handled.
		for(int posRow=0;posRow<posRowMax;posRow++){
			for(int posCol=0;posCol<posColMax;posCol++){
				// テーブルセルの取得
				TableCell ti_cell = mergedTable.tableBody.getTableCell(posRow, posCol);
				
				// NotAll指定を持つテーブルセルを除外する
				if(ti_cell.isNotAllSpecified) continue;
				
				// Cells carrying the notAll flag get no role or arcs of their own, because the
				// continue above skips them.
				this.addTableCellRelations(
					taxonomySet, schema, defLinkbase,
					hypercubeEd, ti_cell.isNotAllSpecified, hypercubeNotAllEd, hypercubeAbstEd,
					mergedTable, posRow, posCol
				);
			}
		}

		// 保存する
		if(isSave) {
			// The schema is saved before the linkbases, and each normalize call takes the system
			// id of the document just saved.
			TableLinkbaseBuilder.saveXMLSchema(schema, null);
			Utility.normalizeXmlFile(schema.getSystemId());
		}

		// linkbaseを保存する
		if(isSave) {
			// Both linkbases are saved only after the cell loop, so every role and arc added there
			// is included.
			TableLinkbaseBuilder.saveLinkbase(labelLinkbase, null);
			Utility.normalizeXmlFile(labelLinkbase.getSystemId());
			TableLinkbaseBuilder.saveLinkbase(defLinkbase, null);
			Utility.normalizeXmlFile(defLinkbase.getSystemId());
		}
	}
	
	/**
	 * 非Hypercubeエレメントを作成する
	 * @param schema	XMLSchema
	 * @param type		エレメント名
	 * @param prefix	属性の接頭辞
	 * @return			ElementDecl
	 */
	private ElementDecl createItemElementDecl(XMLSchema schema, String type, String prefix){
		// エレメントを作成する
		ElementDecl ed = schema.createElementDeclOfStringItem(type, prefix + "_" + type, "duration");
		// Unlike a hypercube element, this one is in the xbrli item substitution group and is not
		// set nillable. The second factory argument is prefix + "_" + type, for example
		// P_AbstractItem.
		ed.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
		ed.setAbstract(true);
		schema.addElementDecl(ed);
		
		return ed;
	}
	
	/**
	 * 指定したnamespace名を持つスキーマを返す。
	 * もし存在しなければ、新規に作成して返す。(xbrldtを見せるため、内部にインポートする処理も含む)
	 * @param taxonomySet			検索対象となるタクソノミセット
	 * @param table					テーブル情報
	 * @param saveFolder			schemaを保存するフォルダ
	 * @return schema				格納したschema
	 */
	private XMLSchema getOrCreateSchema(TaxonomySet taxonomySet, TableProperty table, String saveFolder) throws Exception {
		// schemaを取得する
		String namespace = table.namespace;
		// Lookup is by namespace only, so an existing schema with this namespace is reused even if
		// its file path differs from the table's schema system id.
		XMLSchema schema = taxonomySet.getXMLSchema(namespace);
		
		// 対象となるschemaが存在しない場合
		if(schema == null){
			// schemaを新規に作成する
			String xsdFile = table.getSchemaSystemId();
			File xsdFileFile = new File(saveFolder, xsdFile);
			// A new schema takes its path from saveFolder plus the table's schema system id,
			// resolved to a canonical path, and maps the namespace to the table prefix.
			schema = taxonomySet.createXMLSchema(xsdFileFile.getCanonicalPath(), namespace);
			schema.putNamespacePrefix(namespace, table.prefix);

			// 1つ目のタクソノミスキーマに追加する
			XMLSchema primarySchema = (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
			// Attaching the new schema to the first primary schema makes it reachable from the
			// taxonomy; get(0) needs at least one primary schema in the set.
			primarySchema.addBaseSchema(schema);
		}
		
		// schemaにxbrldtの参照を追加する
		XMLSchema dtSchema = taxonomySet.getXMLSchema("http://xbrl.org/2005/xbrldt");
		// The xbrldt and xbrli schemas are added and their prefixes copied on every call, for
		// reused schemas too, because the hypercube and item elements use their substitution
		// groups. Both schemas must already be in the taxonomy set.
		schema.addBaseSchema(dtSchema);
		schema.putNamespacePrefix("http://xbrl.org/2005/xbrldt", dtSchema.getNamespacePrefix("http://xbrl.org/2005/xbrldt"));
			
		// schemaにxbrliの参照を追加する
		XMLSchema instSchema = taxonomySet.getXMLSchema("http://www.xbrl.org/2003/instance");
		schema.addBaseSchema(instSchema);
		schema.putNamespacePrefix("http://www.xbrl.org/2003/instance", instSchema.getNamespacePrefix("http://www.xbrl.org/2003/instance"));
		
		return schema;
	}
	
	/**
	 * 指定したシステムIDを持つリンクベースを返す。
	 * もし存在しなければ、新規に作成してschemaに追加して返す。
	 * @param taxonomySet			タクソノミセット
	 * @param schema				リンクベースを持つschema
	 * @param linkbaseType			リンクベースの種類
	 * @param saveFile				リンクベースのシステムID
	 * @return linkbase				取得または作成したlinkbase
	 */
	private Linkbase getOrCreateLinkbase(TaxonomySet taxonomySet, XMLSchema schema, short linkbaseType, String saveFile) {
		// linkbaseを取得する
		XBRLDocumentList obtDoc = schema.getLinkbases(linkbaseType);
		// Only linkbases of the requested type that are already attached to this schema are
		// searched.
		int obtDocSize = obtDoc.size();
		
		// 対象となるlinkbaseを取得する
		Linkbase linkbase = null;
		for(int i=0;i<obtDocSize;i++){
			Linkbase candidate = (Linkbase)obtDoc.get(i);
			String sysId = candidate.getSystemId();
			// Matching is by exact string equality of system ids, which is why callers pass
			// canonical paths.
			if(sysId.equals(saveFile)){
				linkbase = candidate;
				break;
			}
		}
		
		// 対象となるlinkbaseが存在しない場合
		if(linkbase == null){
			// linkbaseを新規に作成する
			linkbase = taxonomySet.createLinkbase(saveFile);
			
			// Only definition linkbases (type 3) get the xbrldt prefix, which the xbrldt
			// attributes on the all and notAll arcs need.
			if(linkbaseType == 3){
				// prefixを定義する(xbrldt)
				linkbase.putNamespacePrefix("http://xbrl.org/2005/xbrldt", "xbrldt");
			}
			
			// schemaにlinkbaseを追加する
			schema.addLinkbase(linkbaseType, linkbase);
		}
		
		return linkbase;
	}
	
	/**
	 * hypercubeエレメントを作成する
	 * @param schema	XMLSchema
	 * @param type		エレメント名
	 * @param prefix	属性の接頭辞
	 * @return			ElementDecl
	 */
	private ElementDecl createHypercubeElementDecl(XMLSchema schema, String type, String prefix){
		// エレメントを作成する
		ElementDecl ed = schema.createElementDeclOfStringItem(type, prefix + "_" + type, "duration");
		// Membership in the xbrldt hypercubeItem substitution group is what marks this element as
		// a hypercube; it is abstract and nillable.
		ed.setSubstitutionGroup("http://xbrl.org/2005/xbrldt", "hypercubeItem");
		ed.setAbstract(true);
		ed.setNillable(true);
		schema.addElementDecl(ed);
		
		return ed;
	}

	/**
	 * RoleTypeを出力する
	 * @param schema		XMLSchema
	 * @param roleUri		RoleTypeのURI
	 * @param roleDef		RoleTypeのDefinitionの対象文字列
	 * @param role			RoleTypeのID
	 * @return	rt_role		roleに混ぜ合わせたロール名
	 */
	private String createHypercubeRole(XMLSchema schema, String roleUri, String roleDef, String role) {
		// RoleTypeを作成する
		String rt_role = roleUri + "/" + role;
		// The role URI is roleUri plus a slash plus the key, so base U with key hc_r1c2 gives
		// U/hc_r1c2. The key is also the role type id.
		RoleType roleType = schema.createRoleType(rt_role);
		roleType.setId(role);
		
		// definitionをセットする
		String def = "Hypercube: " + roleDef + " (" + role + ")";
		// The definition text for roleDef Sales and key hc_r1c2 reads "Hypercube: Sales
		// (hc_r1c2)", and usedOn below limits the role to definitionLink elements.
		Definition definition = schema.createDefinition();
		definition.setValue(def);
		roleType.setDefinition(definition);
		
		// usedOnをセットする
		roleType.addUsedOn(schema.createUsedOn("{http://www.xbrl.org/2003/linkbase}definitionLink"));
		
		// SchemaにRoleTypeを登録する
		schema.addRoleType(roleType);
	
		// Callers set the returned URI as the role of the matching extended link declaration.
		return rt_role;
	}
	
	/**
	 * hypercubeのlabelを登録する
	 * @param taxonomySet	TaxonomySet
	 * @param linkbase		Linkbase
	 * @param ed			ElementDecl
	 */
	private void addHypercubeLabel(TaxonomySet taxonomySet, Linkbase linkbase, ElementDecl ed) {
		XLinkDecl xlinkDecl = null;
		XLinkDeclList ll = linkbase.getXLinkDecls();
		int llSize = ll.size();
		// The search stops at the first declaration with the standard link role, so concept labels
		// share one declaration; one is created and registered below only when none was picked.
		for(int i=0;i<llSize;i++){
			xlinkDecl = ll.get(i);
			String roleURI = xlinkDecl.getRole();
			if("http://www.xbrl.org/2003/role/link".equals(roleURI)){
				break;
			}
		}
		
		// XLinkDeclを作成する
		if(xlinkDecl == null){
			// XLinkDeclを作成する
			xlinkDecl = linkbase.createXLinkDecl();
			// role属性を付ける
			xlinkDecl.setRole("http://www.xbrl.org/2003/role/link");
			// linkbaseに登録する
			linkbase.addXLinkDecl(xlinkDecl);
		}
		
		
		// resourceLinkを取得する
		LabelLink resourceLink = (LabelLink)taxonomySet.getResourceLink((short) 4);
		
		// Labelを作成する
		Label label = taxonomySet.createLabel();
		// The label text is the element's own name in English, stored on the set's label resource
		// link (type 4).
		label.setLanguage("en");
		label.setLabelElementsAsString(ed.getName());
		resourceLink.addLabel(ed, label);
		
		// LabelArcを作成する
		LabelArc labelArc = xlinkDecl.createLabelArc("http://www.xbrl.org/2003/arcrole/concept-label");
		
		// LabelLocatorを作成する
		String id = ed.getId();
		// Locator labels come from the element id: id X gives decl_X for the concept and label_X
		// for the label resource.
		LabelLocator fromLocator = xlinkDecl.createLabelLocator("decl_" + id);
		
		// ToLocatorを作成する
		Locator toLocator = xlinkDecl.createLabelLocator("label_" + id);
		toLocator.setRole("http://www.xbrl.org/2003/role/label");
		
		// LinkInformationを作成する
		LinkInformation linkInfo = xlinkDecl.createLinkInformation(fromLocator, toLocator, labelArc);
		// The same link information is recorded on the declaration and on the label resource link,
		// along with the element and the label.
		xlinkDecl.addLinkInformation(linkInfo);

		// LabelLinkに登録する
		resourceLink.addLinkInformation(ed, label, linkInfo);
	}

	/**
	 * テーブルセルの関係構造を構築する
	 * @param taxonomySet		TaxonomySet
	 * @param schema			XMLSchema
	 * @param linkbase			リンクベース
	 * @param hypercubeEd		hypercubeのエレメント定義
	 * @param isNotAll			NotAll指定
	 * @param hypercubeNotAllEd	hypercube_notAllのエレメント定義
	 * @param hypercubeAbstEd	非Hypercubeエレメント定義
	 * @param table				テーブル情報
	 * @param posRow			テーブルセルのY座標
	 * @param posCol			テーブルセルのX座標
	 */
	private void addTableCellRelations(
		TaxonomySet taxonomySet, XMLSchema schema, Linkbase linkbase, ElementDecl hypercubeEd, boolean isNotAll, ElementDecl hypercubeNotAllEd, ElementDecl hypercubeAbstEd, TableInfo table, int posRow, int posCol
	){
		// The key encodes the cell position, so row 2 column 3 gives hc_r2c3. It prefixes the role
		// and every locator label of this cell, which keeps them distinct across cells.
		String keyRole = "hc_r" + Integer.toString(posRow) + "c" + Integer.toString(posCol);

		// RoleTypeを作成する
		String roleUri = this.createHypercubeRole(schema, table.tableProperty.begRoleUri, table.tableProperty.begRoleDef, keyRole);
		
		// XLinkDeclを作成する
		XLinkDecl xlinkDecl = linkbase.createXLinkDecl();
		// role属性を付ける
		xlinkDecl.setRole(roleUri);
		// linkbaseに登録する
		linkbase.addXLinkDecl(xlinkDecl);
		
		//--- 1.AbstractItem_baseの登録 ---
		
		// AbstractItem_baseのDefinitionLinkを取得する
		DefinitionLink aiLink = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short) 3, hypercubeAbstEd);
		// All cells of a table share one abstract item definition link. It is fetched by anchor
		// and created only on first use.
		if(aiLink == null){
			// linkを新規に作成する
			aiLink = taxonomySet.createDefinitionLink(hypercubeAbstEd);
			
		}
		// TaxonomySetに登録する
		if(! this.containsLink(taxonomySet.getRootDefinitionLinks(), aiLink)){
			// containsLink compares by identity, so the root link is registered only once even
			// though every cell reaches this point.
			taxonomySet.addRootDefinitionLink(aiLink);	
		}
		
		// AbstractItem_baseの子供に、hypercubeを登録する
		// Hypercubeに対するDefinitionLinkを取得する
		DefinitionLink cubeLink = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short) 3, hypercubeEd);
		if(cubeLink == null){
			// linkを新規に作成する
			cubeLink = taxonomySet.createDefinitionLink(hypercubeEd);
		}
		// AbstractItem_baseの子供に、hypercubeを登録する
		LinkList llist = aiLink.getChildren();
		if(! this.containsLink(llist, cubeLink)){
			// The hypercube link is added once as a child of the abstract item link; each cell
			// still adds its own arc below.
			aiLink.addChild(cubeLink);
		}
		
		// AbstractItem_base用のDefinitionArcを作成する
		// DefinitionArcを作成する
		Arc defArc = xlinkDecl.createDefinitionArc("http://xbrl.org/int/dim/arcrole/all");
		
		// AbstractItem_base用のFromDefinitionLocator(hypercube_base)を作成する
		DefinitionLocator fromLocator = xlinkDecl.createDefinitionLocator(this.buildLocatorLabel(keyRole, "abstract_base", hypercubeAbstEd.getName()));

		// ToDefinitionLocator(hypercube)を作成する
		DefinitionLocator toLocator = xlinkDecl.createDefinitionLocator(this.buildLocatorLabel(keyRole, null, hypercubeEd.getName()));
		
		// LinkInformationを作成する
		LinkInformation linkInfo = xlinkDecl.createLinkInformation(fromLocator, toLocator, defArc);
		// The all arc goes from keyRole_abstract_base_<abstract name> to keyRole_<hypercube name>.
		// It is recorded in the declaration and in the abstract item link against the hypercube
		// link.
		xlinkDecl.addLinkInformation(linkInfo);

		// DefinitionLinkに登録する
		aiLink.addLinkInformation(cubeLink, linkInfo);
		
		
		// Closed　DefinitionArcに、xbrldt:属性をセットする
		UserAttrList attrList = defArc.getUserAttrs();
		// A closed arc with the scenario context element means this cell's role allows only the
		// dimensions added below.
		attrList.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", "scenario");
		attrList.setAttribute("http://xbrl.org/2005/xbrldt", "closed", "true");
		
		// ヘッダー（X軸） & （Y軸）
		if(table.tableHeaders_X.size() > 0){
			// diminfoX上のTableHeaderに含まれる全てのdimMemInfoを捕捉し、ベースアイテムか否かで分別し、そのまま登録をかける。
			this.addHeaderMembers(
				taxonomySet, schema, xlinkDecl, keyRole, table.tableHeaders_X, posCol,
				aiLink, fromLocator, cubeLink, toLocator
			);
		}
		// The X header is chosen by the column and the Y header by the row. In each, base items
		// hang under the abstract item locator as domain members, and the other items become
		// dimensions of the hypercube locator.
		if(table.tableHeaders_Y.size() > 0){
			// ↑X軸と同様
			this.addHeaderMembers(
				taxonomySet, schema, xlinkDecl, keyRole, table.tableHeaders_Y, posRow,
				aiLink, fromLocator, cubeLink, toLocator
			);
		}
		
		// Map（Z軸の情報）
		if(table.dimMemInfoMap_Z != null){
			// X軸＆Y軸と同様
			this.addMapMembers(
				taxonomySet, schema, xlinkDecl, keyRole, table.dimMemInfoMap_Z,
				aiLink, fromLocator, cubeLink, toLocator
			);
		}
		
		
		//--- 2.NotAllの登録 ---
				
		// NotAll指定時は以下の処理をする。
		if(isNotAll){
			// The notAll part gets its own role, for example hc_r2c3_notAll, and its own
			// declaration holding the dimensions it excludes.
			String keyRoleNotAll = keyRole + "_notAll";
		
			String roleUri1 = this.createHypercubeRole(schema, table.tableProperty.begRoleUri, table.tableProperty.begRoleDef, keyRoleNotAll);
		
			// XLinkDeclを作成する
			XLinkDecl xlinkDeclNotAll = linkbase.createXLinkDecl();
			// role属性を付ける
			xlinkDeclNotAll.setRole(roleUri1);
			// linkbaseに登録する
			linkbase.addXLinkDecl(xlinkDeclNotAll);

			// hypercube_notAllに対するDefinitionLinkを取得する
			DefinitionLink cubeNotAllLink = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short) 3, hypercubeNotAllEd);
			// Like the hypercube link, the notAll hypercube link is created on first use and added
			// once as a child of the abstract item link.
			if(cubeNotAllLink == null){
				// linkを新規に作成する
				cubeNotAllLink = taxonomySet.createDefinitionLink(hypercubeNotAllEd);
			}
			// AbstractItem_baseの子供にhypercube_notAllを登録する
			LinkList llistNotAll = aiLink.getChildren();
			if(! this.containsLink(llistNotAll, cubeNotAllLink)){
				aiLink.addChild(cubeNotAllLink);
			}
			
			// hypercube_notAll（cubeNotAllLink）用のDefinitionArcを作成する
			// DefinitionArcを作成する
			Arc defArcNotAll = xlinkDecl.createDefinitionArc("http://xbrl.org/int/dim/arcrole/notAll");
			
			// ToDefinitionLocator(hypercube_notAll)を作成する
			DefinitionLocator toLocatorNotAll = xlinkDecl.createDefinitionLocator(this.buildLocatorLabel(keyRole, null, hypercubeNotAllEd.getName()));
			
			// LinkInformationを作成する
			LinkInformation linkInfoNotAll = xlinkDecl.createLinkInformation(fromLocator, toLocatorNotAll, defArcNotAll);
			// The notAll arc sits in the cell's main declaration and starts from the same abstract
			// item locator; its targetRole attribute set below points to the notAll role that
			// holds the dimension arcs.
			xlinkDecl.addLinkInformation(linkInfoNotAll);

			// DefinitionLinkに登録する
			aiLink.addLinkInformation(cubeNotAllLink, linkInfoNotAll);
			
			// Closed　DefinitionArcに、xbrldt:属性をセットする
			UserAttrList attrList1 = defArcNotAll.getUserAttrs();
			attrList1.setAttribute("http://xbrl.org/2005/xbrldt", "contextElement", "scenario");
			attrList1.setAttribute("http://xbrl.org/2005/xbrldt", "closed", "true");
			attrList1.setAttribute("http://xbrl.org/2005/xbrldt", "targetRole", roleUri1);
			
			// NotAllにおけるhypercube_notAll用のFromDefinitionLocatorを作成する
			DefinitionLocator fromLocatorNotAll = xlinkDeclNotAll.createDefinitionLocator(this.buildLocatorLabel(keyRoleNotAll, null, hypercubeNotAllEd.getName()));

			// NotAll用のメンバー登録処理
			if(table.tableHeaders_X.size() > 0){
				// Only non-base items go under the notAll cube, all starting from the notAll
				// hypercube locator in the notAll declaration.
				this.addNonBaseHeaderMembers(
					taxonomySet, schema, xlinkDeclNotAll, keyRoleNotAll, table.tableHeaders_X, posCol,
					cubeNotAllLink, fromLocatorNotAll
				);
			}
			if(table.tableHeaders_Y.size() > 0){
				this.addNonBaseHeaderMembers(
					taxonomySet, schema, xlinkDeclNotAll, keyRoleNotAll, table.tableHeaders_Y, posRow,
					cubeNotAllLink, fromLocatorNotAll
				);
			}
			// The Z map takes no index, so the same entries apply to every cell.
			if(table.dimMemInfoMap_Z != null){
				this.addNonBaseMapMembers(
					taxonomySet, schema, xlinkDeclNotAll, keyRoleNotAll, table.dimMemInfoMap_Z,
					cubeNotAllLink, fromLocatorNotAll
				);
			}
		}
	}
	
	/**
	 * DomainMemberのリレーションを作成する
	 */
	private void addDomainMembers(TaxonomySet taxonomySet, XMLSchema schema, XLinkDecl xlinkDecl, ElementDecl[] eds,
			DefinitionLink definitionLink, Locator baseLocator, String keyRole
	){
		// Domain Memberの登録処理
		for(ElementDecl ed : eds){
			//BaseSchemaの登録
			XMLSchema tempSchema = taxonomySet.getXMLSchema(ed.getNamespace());
			// Each member's schema is imported into the hypercube schema once, compared by
			// identity, so its elements can be referenced.
			if(! this.containsBaseSchema(schema, tempSchema)){
				schema.addBaseSchema(tempSchema);
			}
			
			// hypercubeに関係するDefinitionLinkと、
			// もう１つ別のDefinitionLinkへの
			// DefinitionArcによる関係を設定する
			
			// Domain用のDefinitionLinkを取得する
			DefinitionLink domainLink = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short) 3, ed);
			
			// Domainの子供に、DomainMemberを登録する
			LinkList llist = definitionLink.getChildren();
			// The member's link is only looked up by anchor here, then added once as a child of
			// the given link.
			if(! this.containsLink(llist, domainLink)){
				definitionLink.addChild(domainLink);
			}
			
			// DefinitionArcを作成する
			DefinitionArc arc = xlinkDecl.createDefinitionArc("http://xbrl.org/int/dim/arcrole/domain-member");
			
			// ToDefinitionLocator(domain_メンバー)を作成する
			DefinitionLocator toLocator = xlinkDecl.createDefinitionLocator(this.buildLocatorLabel(keyRole, "base", ed.getName()));
			
			// LinkInformationを作成する
			LinkInformation linkInfo = xlinkDecl.createLinkInformation(baseLocator, toLocator, arc);
			// Each member gets a domain-member arc from baseLocator to keyRole_base_<member name>.
			xlinkDecl.addLinkInformation(linkInfo);

			// DefinitionLinkに登録する
			definitionLink.addLinkInformation(domainLink, linkInfo);
		}
	}
	
	/**
	 * ディメンションメンバーのリレーションを作成する
	 */
	private void addDimensionMembers(TaxonomySet taxonomySet, XMLSchema schema, XLinkDecl xlinkDecl, ElementDecl dim, ElementDecl[] eds,
			DefinitionLink definitionLink, Locator domainLocator, String keyRole
	){
		// Dimensionのschemaが未登録の場合は、登録する
		XMLSchema tempSchema = taxonomySet.getXMLSchema(dim.getNamespace());
		// The dimension's schema is imported once, in the same way as each member's schema further
		// down.
		if(! this.containsBaseSchema(schema, tempSchema)){
			schema.addBaseSchema(tempSchema);
		}
		
		// hypercubeに関係するDefinitionLinkと、
		// もう１つ別のDefinitionLinkへの
		// DefinitionArcによる関係を設定する
		
		// Dimension用のDefinitionLinkを取得する
		DefinitionLink dimLink = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short) 3, dim);
		
		// DimensionのDefinitionLinkを登録する
		LinkList llist = definitionLink.getChildren();
		// The dimension link becomes a child of the given link. The hypercube-dimension arc goes
		// from domainLocator, which the callers pass as the hypercube locator, to
		// keyRole_dim_<dimension name>.
		if(! this.containsLink(llist, dimLink)){
			definitionLink.addChild(dimLink);
		}
			
		// Dimension用のDefinitionArcを作成する
		// DefinitionArcを作成する
		DefinitionArc dimArc = xlinkDecl.createDefinitionArc("http://xbrl.org/int/dim/arcrole/hypercube-dimension");
						
		// ToDefinitionLocator(domain_ディメンション)を作成する
		DefinitionLocator toLocator = xlinkDecl.createDefinitionLocator(this.buildLocatorLabel(keyRole, "dim", dim.getName()));
			
		// LinkInformationを作成する
		LinkInformation linkInfo = xlinkDecl.createLinkInformation(domainLocator, toLocator, dimArc);
		xlinkDecl.addLinkInformation(linkInfo);

		// DefinitionLinkに登録する
		definitionLink.addLinkInformation(dimLink, linkInfo);
		
		
		// ディメンションメンバーの登録処理
		for(ElementDecl ed : eds){
			//BaseSchemaの登録
			XMLSchema memSchema = taxonomySet.getXMLSchema(ed.getNamespace());
			if(! this.containsBaseSchema(schema, memSchema)){
				schema.addBaseSchema(memSchema);
			}
			
			// hypercubeに関係するDefinitionLinkと、
			// もう１つ別のDefinitionLinkへの
			// DefinitionArcによる関係を設定する
			
			// MemberElement用のDefinitionLinkを取得する
			DefinitionLink memLink = (DefinitionLink)taxonomySet.getRelationLinkByAnchor((short) 3, ed);
				
			// Dimensionの子供に、メンバーを登録する
			LinkList mllist = dimLink.getChildren();
			// Members hang under the dimension link, and each dimension-domain arc starts at the
			// dimension locator made above, e.g. hc_r0c1_mem_D_M for dimension D and member M.
			if(! this.containsLink(mllist, memLink)){
				dimLink.addChild(memLink);
			}
				
			// DefinitionArcを作成する
			DefinitionArc defArc = xlinkDecl.createDefinitionArc("http://xbrl.org/int/dim/arcrole/dimension-domain");
						
			// ToDefinitionLocator(dim_メンバー)を作成する
			DefinitionLocator memToLocator = xlinkDecl.createDefinitionLocator(this.buildLocatorLabel(keyRole, "mem_" + dim.getName(), ed.getName()));
			
			// LinkInformationを作成する
			LinkInformation linkInfo1 = xlinkDecl.createLinkInformation(toLocator, memToLocator, defArc);
			xlinkDecl.addLinkInformation(linkInfo1);

			// DefinitionLinkに登録する
			dimLink.addLinkInformation(memLink, linkInfo1);
		}
	}

	/**
	 * TableHeader上のメンバーのリレーションを作成する
	 * @param taxonomySet		TaxonomySet
	 * @param schema			XMLSchema
	 * @param xlinkDecl			XLinkDecl
	 * @param keyRole			role
	 * @param headers			ヘッダーの配列
	 * @param index				ヘッダーの位置
	 * @param baseDefinitionLink	ベースDefinitionLink
	 * @param baseLocator			ベースLocator
	 * @param domainDefinitionLink	ドメインDefinitionLink
	 * @param domainLocator			ドメインLocator
	 */
	private void addHeaderMembers(
		TaxonomySet taxonomySet, XMLSchema schema, XLinkDecl xlinkDecl, String keyRole, List headers, int index,
		DefinitionLink baseDefinitionLink, Locator baseLocator, DefinitionLink domainDefinitionLink, Locator domainLocator
	){
		// The index picks one header: the column for X or the row for Y. Each of its items is
		// wrapped in a one-element array so the shared member methods can be reused.
		TableHeader headerInfo = (TableHeader)headers.get(index);
		List dmInfos = headerInfo.dimMemInfos;
		int dmInfoSize = dmInfos.size();
		for(int i=0;i<dmInfoSize;i++){
			DimensionMemberInfo dmInfo = (DimensionMemberInfo)dmInfos.get(i);
			// Base items go under the base link and locator as domain members; the others go under
			// the domain link and locator as a dimension with one member.
			if(dmInfo.isBaseItem()){
				// Domainの登録をする
				ElementDecl ed = dmInfo.getMember();
				ElementDecl[] eds = new ElementDecl[1];
				eds[0] = ed;
				this.addDomainMembers(taxonomySet, schema, xlinkDecl, eds, baseDefinitionLink, baseLocator, keyRole);
			} else {
				// Dimension上でメンバーの登録をする
				ElementDecl dim = dmInfo.getDimension();
				ElementDecl ed = dmInfo.getMember();
				ElementDecl[] eds = new ElementDecl[1];
				eds[0] = ed;
				this.addDimensionMembers(taxonomySet, schema, xlinkDecl, dim, eds, domainDefinitionLink, domainLocator, keyRole);
			}
		}
	}
	
	/**
	 * ベースアイテム以外のTableHeader上のメンバーのリレーションを作成する
	 */
	private void addNonBaseHeaderMembers(
		TaxonomySet taxonomySet, XMLSchema schema, XLinkDecl xlinkDecl, String keyRole, List headers, int index,
		DefinitionLink cubeDefinitionLink, Locator cubeLocator
	){
		TableHeader headerInfo = (TableHeader)headers.get(index);
		List dmInfos = headerInfo.dimMemInfos;
		int dmInfoSize = dmInfos.size();
		for(int i=0;i<dmInfoSize;i++){
			DimensionMemberInfo dmInfo = (DimensionMemberInfo)dmInfos.get(i);
			// Base items are skipped, so the notAll cube carries dimensions only.
			if(! dmInfo.isBaseItem()){
				// Cube上にDimensionを登録する
				ElementDecl dim = dmInfo.getDimension();
				ElementDecl ed = dmInfo.getMember();
				ElementDecl[] eds = new ElementDecl[1];
				eds[0] = ed;
				this.addDimensionMembers(taxonomySet, schema, xlinkDecl, dim, eds, cubeDefinitionLink, cubeLocator, keyRole);
			}
		}
	}	

	/**
	 * Map上のメンバーのリレーションを作成する
	 * @param taxonomySet		TaxonomySet
	 * @param schema			XMLSchema
	 * @param xlinkDecl			XLinkDecl
	 * @param keyRole			role
	 * @param map				Mapオブジェクト
	 * @param baseDefinitionLink	ベースDefinitionLink
	 * @param baseLocator			ベースLocator
	 * @param domainDefinitionLink	ドメインDefinitionLink
	 * @param domainLocator			ドメインLocator
	 */
	private void addMapMembers(
		TaxonomySet taxonomySet, XMLSchema schema, XLinkDecl xlinkDecl, String keyRole, Map map,
		DefinitionLink baseDefinitionLink, Locator baseLocator, DefinitionLink domainDefinitionLink, Locator domainLocator
	){
		// Each entry pairs a DimensionItemInfo key with a list of DimensionMemberInfo. All members
		// of one entry go into one array, so a dimension key yields one hypercube-dimension arc
		// plus one dimension-domain arc per member. Arc order follows the map's iteration order.
		Set ents = map.entrySet();
		Iterator itEnts = ents.iterator();
		while(itEnts.hasNext()){
			Map.Entry entry = (Map.Entry)itEnts.next();
			List mInfos = (List)entry.getValue();
			int mInfoSize = mInfos.size();
			ElementDecl[] eds = new ElementDecl[mInfoSize];
			for(int i=0;i<mInfoSize;i++){
				DimensionMemberInfo mInfo = (DimensionMemberInfo)mInfos.get(i);
				ElementDecl ed = mInfo.getMember();
				eds[i] = ed;
			}
			DimensionItemInfo itemInfo = (DimensionItemInfo)entry.getKey();
			if(itemInfo.isBaseItem()){
				// Domainの登録をする
				this.addDomainMembers(taxonomySet, schema, xlinkDecl, eds, baseDefinitionLink, baseLocator, keyRole);
			} else {
				// Dimension上でメンバーの登録をする
				ElementDecl dim = itemInfo.dimElemDecl;
				this.addDimensionMembers(taxonomySet, schema, xlinkDecl, dim, eds, domainDefinitionLink, domainLocator, keyRole);
			}
		}
	}
	
	/**
	 * ベースアイテム以外のMap上のメンバーのリレーションを作成する
	 * @param taxonomySet		TaxonomySet
	 * @param schema			XMLSchema
	 * @param xlinkDecl			XLinkDecl
	 * @param keyRole			role
	 * @param map				Mapオブジェクト
	 * @param cubeDefinitionLink	キューブに対応するDefinitionLink
	 * @param cubeLocator			キューブに対応するLocator
	 */
	private void addNonBaseMapMembers(
			TaxonomySet taxonomySet, XMLSchema schema, XLinkDecl xlinkDecl, String keyRole, Map map,
			DefinitionLink cubeDefinitionLink, Locator cubeLocator
	){
		Set ents = map.entrySet();
		Iterator itEnts = ents.iterator();
		while(itEnts.hasNext()){
			Map.Entry entry = (Map.Entry)itEnts.next();
			List mInfos = (List)entry.getValue();
			int mInfoSize = mInfos.size();
			ElementDecl[] eds = new ElementDecl[mInfoSize];
			for(int i=0;i<mInfoSize;i++){
				DimensionMemberInfo mInfo = (DimensionMemberInfo)mInfos.get(i);
				ElementDecl ed = mInfo.getMember();
				eds[i] = ed;
			}
			DimensionItemInfo itemInfo = (DimensionItemInfo)entry.getKey();
			// This works as in addMapMembers, except that base entries are skipped after their
			// member array is built.
			if(! itemInfo.isBaseItem()){
				// Dimension上でメンバーの登録をする
				ElementDecl dim = itemInfo.dimElemDecl;
				this.addDimensionMembers(taxonomySet, schema, xlinkDecl, dim, eds, cubeDefinitionLink, cubeLocator, keyRole);
			}
		}
	}

	/**
	 * BaseSchemaリストにschemaが含まれているか検索する
	 * @param schema			XMLSchema
	 * @param containSchema		含まれていると想定されるschema
	 * @return true:含まれている、false:含まれていない
	 */
	private boolean containsBaseSchema(XMLSchema schema, XMLSchema containSchema){
		boolean isTarget = false;
		XBRLDocumentList docList = schema.getBaseSchemas();
		int docSize = docList.size();
		for(int i=0;i<docSize;i++){
			XMLSchema tempSchema = (XMLSchema)docList.get(i);
			// Comparison is by reference, not equals, so a distinct object for the same document
			// counts as absent.
			if(tempSchema == containSchema){
				isTarget = true;
				break;
			}
		}
		
		return isTarget;
	}
	
	/**
	 * Linkリストにlinkが含まれているか検索する
	 * @param llist			LinkList
	 * @param containLink	含まれていると想定されるlink
	 * @return true:含まれている、false:含まれていない
	 */
	private boolean containsLink(LinkList llist, Link containLink){
		boolean isTarget = false;
		int llistSize = llist.size();
		for(int i=0;i<llistSize;i++){
			Link link = llist.get(i);
			// Comparison is by reference, not equals, so an equal but different link object is not
			// found.
			if(link == containLink){
				isTarget = true;
				break;
			}
		}

		return isTarget;
	}
	
	/**
	 * LocatorLabelを作成する
	 */
	private String buildLocatorLabel(String keyRole, String type, String name){
		String retStr = keyRole;
		// A null or empty type is left out: (hc_r0c1, dim, D) gives hc_r0c1_dim_D, and (hc_r0c1,
		// null, H) gives hc_r0c1_H.
		if(type != null && type.length() > 0){
			retStr += "_" + type;
		}
		retStr += "_" + name;
		
		return retStr;
	}
}
