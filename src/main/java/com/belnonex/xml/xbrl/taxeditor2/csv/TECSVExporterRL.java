package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * 参照リンクをエクスポートします。
 * 
 */
public class TECSVExporterRL extends TECSVExporterLink {
	
	
	/**
	 * Keys carry the class name so this exporter's settings do not clash with other exporters in
	 * the same Properties.
	 */
	private static final String PKEY_ENABLED = "TECSVExporterRL.enabled";
	private static final String PKEY_EXPORT_COLUMN_NAMES = "TECSVExporterRL.exportColumnNames";
	
	public void saveProperties(Properties properties) {
		saveProperties(properties, PKEY_ENABLED,
		               PKEY_EXPORT_COLUMN_NAMES);
	}
	
	public void loadProperties(Properties properties) {
		loadProperties(properties, PKEY_ENABLED,
		               PKEY_EXPORT_COLUMN_NAMES);
	}
	
	
	private TECSVColumnsRL _columns;
	
	
	/**
	 * コンストラクタ.
	 * @param taxSetModel
	 * @param editabilityModel
	 * @param uriResolver
	 */
	public TECSVExporterRL(
		TaxonomySetModel           taxSetModel,
		TaxonomyEditabilityModel   editabilityModel,
		
		File                       uriResolver) {
		// Link type fixed for this exporter; getXLinkRoles uses it to pick the editable linkbases
		// whose roles are exported.
		super((short) 5,
		      taxSetModel,
		      editabilityModel,
		      uriResolver);
	
	_columns = new TECSVColumnsRL();
	
	// Every part row of one reference carries the same Reference_n id, the only value tying those
	// rows together, so this column is marked required. This is done before the default export
	// columns are taken.
	_columns.getReferenceIdentifier().setRequired(true);
	
	_exportColumns =
		_columns.getDefaultExportColumns();
	}
	
	
	/**
	 * リンク情報のカラム定義を返します。
	 * <P>
	 * このメソッドの返すカラムがプロパティとして読み書きされます。
	 * @return              リンク情報のカラム定義
	 */
	protected TECSVColumnsLink getTECSVColumnsLink() {
		return _columns;
	}
	
	
	/**
	 * エクスポータのGUIタイトルを返します.
	 * タイトルは選択ダイアログなどに表示されます。
	 * @return エクスポータのGUIタイトル
	 */
	public String getExporterTitle() {
		return _columns.getTitle();
	}
	
	
	/**
	 * エクスポート可能な CSV カラムのリストを返します。
	 * @return CSV カラムのリスト
	 */
	public CSVColumn[] getAllCSVColumns() {
		return _columns.getAllColumns();
	}
	
	
	
	// overrides TECSVExporterLink
	
	/**
	 * このエクスポータに関連するリンクファイル名のサフィックスを返します。
	 * このメソッドの返す value はCSVファイル名の生成に使用されます。
	 * @return              リンクファイル名のサフィックス
	 */
	protected String getLinkbaseSuffix() {
		return "reference";
	}
	
	
	/**
	 * 全スキーマの要素宣言について参照リンク要素を出力します。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	public void export(
	CSVToolHandler                 handler,
	CSVExportRecord                record)
	throws CSVToolException {
	// Writes one row per part, looping over schemas, their merged element declarations, roles,
	// references and parts. Nothing is written when no editable linkbase supplies a role.
	XBRLDocumentList schemaList =
		XWandUtils.getAllSchemas(m_taxSetModel.getTaxonomySet());
	int          size       = schemaList.size();
	for (int i=0; i<size; ++i) {
		XMLSchema xmlSchema = (XMLSchema)schemaList.get(i);
		ElementDeclList elemDecls = XWandUtils.getMergedElementDecls(xmlSchema);
		int             elemDeclCount = elemDecls.size();
		for (int j=0; j<elemDeclCount; ++j) {
			ElementDecl     elemDecl      = elemDecls.get(j);
			export(handler, record, elemDecl);
		}
	}
	}
	
	
	/**
	 * 与えられた要素宣言について、全 Extended Link Role の参照リンク要素を出力します。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param elemDecl      現在の element declaration
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void export(
	CSVToolHandler                 handler,
	CSVExportRecord                record,
	
	ElementDecl                    elemDecl)
	throws CSVToolException {
	String[] xLinkRoles = getXLinkRoles();
	for(int i=0; i<xLinkRoles.length; i++) {
	    export(handler, record, elemDecl, xLinkRoles[i]);
	}
	}
	
	
	/**
	 * 与えられた要素宣言と Extended Link Role について、編集可能な参照の
	 * 各 part を出力します。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param elemDecl      現在の element declaration
	 * @param xLinkRole     現在の Extended Link Role
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void export(
		CSVToolHandler                 handler,
		CSVExportRecord                record,
		
		ElementDecl                    elemDecl,
		String                          xLinkRole
		)
	throws CSVToolException {
		ReferenceLink refLink = m_taxSetModel.getTaxonomySet().getReferenceLink();
		// FILTER_ORDERING gives the references in order, and the index i becomes the reference's
		// number in its id.
		ResourceList refs = refLink.getResources(elemDecl, ResourceLink.FILTER_ORDERING, xLinkRole, null);
		
		int refSize = refs.size();
		for(int i=0; i<refSize; i++) {
		Reference ref = (Reference)refs.get(i);
		
		LinkInformation      li = refLink.getResolvedLinkInformation(elemDecl,ref,xLinkRole,null);
		// Non-editable references are skipped but still counted, so numbering can have gaps. If
		// the first reference is skipped, the next one is written as "Reference_2".
		if( m_editabilityModel.getTaxonomyEditability().isEditable(li) ) {
		    PartList parts = ref.getParts();
		    int partSize = parts.size();
		    for (int j=0; j<partSize; ++j) {
			Part part = parts.get(j);
			export(handler, record, elemDecl, xLinkRole,
			       i,
			       ref,li,
			       part);
		    }
		}
		}
	}
	
	
	/**
	 * 1つの part を参照リンク要素として出力します。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param elemDecl      現在の element declaration
	 * @param xLinkRole     現在の Extended Link Role
	 * @param ordering      要素内での reference の順番 (0 から)
	 * @param ref           現在の reference
	 * @param li            リファレンスリンクのリンク情報
	 * @param part          現在の part
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void export(
	CSVToolHandler                 handler,
	CSVExportRecord                record,
	
	ElementDecl                    elemDecl,
	String                          xLinkRole,
	int                             ordering,
	Reference                       ref,
	LinkInformation                 li,

	Part                            part)
	throws CSVToolException {
	// ordering is zero based, so 0 gives "Reference_1". All parts of one reference get the same
	// id.
	String refCSVId = "Reference_" + String.valueOf(ordering + 1);
	
	String partNamespace = part.getNamespaceURI();
	String partLocalName = part.getLocalName();
	String partValue     = part.getValue();
	
	String elemNamespace = elemDecl.getOwnerXMLSchema()
	    .getTargetNamespaceOfIncludingSchema();
	String elemName = elemDecl.getName();
	
	// Clearing first keeps values from the previous row out of columns this row does not set.
	record.clearValues();
	// set export attribute values.
	record.setValue(_columns.getExtendedLinkRole(), xLinkRole);
	
	record.setValue(_columns.getElementNamespace(), 
			elemNamespace);
	record.setValue(_columns.getElementName(),
			elemName);
	
	record.setValue(_columns.getReferenceIdentifier(),
			refCSVId);
	
	record.setValue(_columns.getPartNamespace(),    partNamespace);
	record.setValue(_columns.getPartLocalName(),    partLocalName);
	record.setValue(_columns.getPartValue(),        partValue);
	
	// Adds the locator and arc columns from li; must come before exportValues.
	exportLinkInformation(handler, record, li);
	
	
	// start exporting
	record.exportValues();
	}
	
	
	
	
	
	
}
