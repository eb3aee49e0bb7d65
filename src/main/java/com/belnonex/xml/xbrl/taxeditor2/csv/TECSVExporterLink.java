/*
 * Shared base for CSV exporters that write XBRL link relationships, holding the link type,
 * taxonomy set model and editability model that subclasses use. It derives the default CSV file
 * name from the first target schema, maps one LinkInformation's source locator, destination
 * locator and arc onto the column set returned by getTECSVColumnsLink, and turns document system
 * ids into paths based on that schema. getXLinkRoles gathers the extended link roles of editable
 * linkbases of the configured type, and the subclass export loops walk them role by role.
 * Subclasses supply the columns and the file-name suffix.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.ArrayList;

/**
 * リンクをエクスポートする抽象クラスです。
 * @see com.belnonex.xml.xbrl.taxeditor2.csv.TECSVExporterRelationLink
 * @see com.belnonex.xml.xbrl.taxeditor2.csv.TECSVExporterRL
 */
public abstract class TECSVExporterLink extends TECSVExporter {
	
	
	/**
	 * Link type constant handed to TaxonomySet.getAllLinkbases and XWandUtils.getXLinkRoles in
	 * getXLinkRoles, and read by subclasses for their own link lookups.
	 */
	protected short m_linkType;
	protected TaxonomySetModel m_taxSetModel;
	protected TaxonomyEditabilityModel m_editabilityModel;
	
	
	/**
	 * コンストラクタ.
	 * @param linkType		エクスポート対象のリンクタイプ
	 * @param taxSetModel	TaxonomySetModel クラスのインスタンス。
	 * @param editabilityModel	TaxonomyEditabilityModel クラスのインスタンス。
	 * @param uriResolver	エクスポート先のファイル
	 */
	public TECSVExporterLink(
		short                      linkType,
		TaxonomySetModel           taxSetModel,
		TaxonomyEditabilityModel   editabilityModel,
		
		File                       uriResolver) {
		super(uriResolver);
		
		m_linkType		= linkType;
		m_taxSetModel	= taxSetModel;
		m_editabilityModel	= editabilityModel;
	}
	
	
	// Implementation Guide
	
	/**
	 * リンク情報のカラム定義を返します。
	 * <P>
	 * このメソッドの返すカラムがプロパティとして読み書きされます。
	 * @return              リンク情報のカラム定義
	 */
	protected abstract TECSVColumnsLink getTECSVColumnsLink();
	
	
	/**
	 * このエクスポータに関連するリンクファイル名のサフィックスを返します。
	 * このメソッドはCSVファイル名の生成に使用されます。
	 * @return              リンクファイル名のサフィックス
	 */
	protected abstract String getLinkbaseSuffix();
	
	
	/**
	 * ファイルオープンダイアログのデフォルト選択ファイルを返します.
	 * <P>
	 * デフォルトの実装は最初に選択されているスキーマのファイル名を基に、
	 * {@link #getSyncExportCSVFile(File)}を呼び出して、
	 * 同期したエクスポートCSVファイルを返します。
	 * @return ファイルオープンダイアログのデフォルト選択ファイル、または null.
	 * @see #getSyncExportCSVFile(File)
	 */
	public File getDefaultExportCSVFile() {
		File           defaultFile     = null;
		
		String         schemaLocation  = getFirstTargetSchema().getSystemId();
		
		// A schema without a system id leaves the result null, so callers must cope with no
		// default file.
		if(null != schemaLocation) {
			defaultFile = getSyncExportCSVFile(new File(schemaLocation));
		}
		return(defaultFile);
	}
	
	
	/**
	 * 与えられたスキーマファイルに関連づけられる同期したエクスポートCSVファイルを
	 * 返します。
	 * @param schemaFile	現在のスキーマ定義ファイル
	 * @return              同期したエクスポートCSVファイル
	 */
	public File getSyncExportCSVFile(File schemaFile) {
		// Builds the CSV name beside the schema: for /tax/sample.xsd with suffix presentation, the
		// parent is /tax, and with withoutExtention returning sample the result is
		// /tax/sample-presentation.csv.
		File        dir = schemaFile.getParentFile();
		String        s = URIUtils.getFileName(schemaFile.getAbsolutePath());
		      s = URIUtils.withoutExtention(s);
		      s = s + "-" + getLinkbaseSuffix() + ".csv";
		
		return new File(dir, s);
	}
	
	
	
	
	/**
	 * 1つのリンク情報を出力します。
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param li            現在のリンク情報
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void exportLinkInformation(
		CSVToolHandler                 handler,
		CSVExportRecord                record,
		
		LinkInformation                li)
	throws CSVToolException {
		// Only fills columns; the record is neither cleared nor written here. Callers such as the
		// per-relation export in TECSVExporterRelationLink and the per-part export in
		// TECSVExporterRL clear it first and call exportValues afterwards, and overrides add their
		// own columns after calling super.
		TECSVColumnsLink columns = getTECSVColumnsLink();
		
		// The arc's source locator fills the parent columns and its destination locator fills the
		// element's own locator columns.
		Locator srcLocator = li.getSrcLocator();
		record.setValue(columns.getParentLocatorRole(),  srcLocator.getRole());
		record.setValue(columns.getParentLocatorTitle(), srcLocator.getTitle());
		record.setValue(columns.getParentLocatorLabel(), srcLocator.getLabel());
		record.setValue(columns.getParentLocatorId(),    srcLocator.getId());
		
		Locator destLocator = li.getDestLocator();
		record.setValue(columns.getLocatorRole(),  destLocator.getRole());
		record.setValue(columns.getLocatorTitle(), destLocator.getTitle());
		record.setValue(columns.getLocatorLabel(), destLocator.getLabel());
		record.setValue(columns.getLocatorId(),    destLocator.getId());
		
		Arc arc = li.getArc();
		record.setValue(columns.getArcrole(),   arc.getArcrole());
		record.setValue(columns.getArcTitle(),  arc.getTitle());
		record.setValue(columns.getArcUse(),    arc.getUse());
		record.setValue(columns.getArcActuate(),arc.getActuate());
		record.setValue(columns.getArcShow(),   arc.getShow());
		// Priority and order go through overridable formatters so subclasses can change their
		// text; by default an order of 1 is written as 1.0.
		record.setValue(columns.getArcPriority(),getArcPriprityString(arc));
		record.setValue(columns.getArcOrder(),  getArcOrderString(arc));
	}
	
	
	/**
	 * 与えられたArcに対するPriority値の文字列表現を返します。
	 * デフォルトの実装はArc.getPriority()メソッドの値をInteger.toString()で
	 * 文字列に変換して返します。
	 * @param arc           Arc
	 * @return              Priority値の文字列表現
	 */
	protected String getArcPriprityString(Arc arc) {
		return (Integer.toString(arc.getPriority()));
	}
	
	
	/**
	 * 与えられたArcに対するOrder値の文字列表現を返します。
	 * デフォルトの実装はArc.getOrder()メソッドの値をDouble.toString()で
	 * 文字列に変換して返します。
	 * @param arc           Arc
	 * @return              Order値の文字列表現
	 */
	protected String getArcOrderString(Arc arc) {
		return (Double.toString(arc.getOrder()));
	}
	
	
	
	
	
	/**
	 * 与えられたドキュメントのSystemIdを取得します。
	 * <P>
	 * 最初に選択されているスキーマのSystemIdがある場合は、
	 * そこからの相対URIに変換して返します。
	 * ない場合は絶対URIとして返します。
	 * 変換に失敗した場合は、ドキュメントのSystemIdをそのまま返します。
	 * @param xmlSchema     現在のドキュメント
	 * @return              SystemId
	 */
	protected String getSystemId(XBRLDocument xmlSchema) {
		// A base id gives a path relative to the first target schema and a null base gives an
		// absolute URI, both unescaped; any exception from these conversions makes the raw system
		// id the result, so a bad URI does not abort the export.
		String        baseURI = getFirstTargetSchema().getSystemId();
		String targetURI    = xmlSchema.getSystemId();
		try {
			if (null != baseURI) {
				return URIUtils.toUnescapedURIString(URIUtils.toEscapedRelativeURIString(baseURI, targetURI));
			} else {
				return URIUtils.toUnescapedAbsoluteURIString(targetURI);
			}
		} catch (Exception e) {
			return targetURI;
		}
	}
	
	
	/**
	 * ターゲットスキーマファイルを1つだけ取得します。
	 * @return ターゲットスキーマドキュメント
	 */
	protected XMLSchema getFirstTargetSchema() {
		// Both the default file name and relative system ids depend on this one schema, fetched
		// from the editability model on every call.
		TaxonomyEditability taxEditability = m_editabilityModel.getTaxonomyEditability();
		return taxEditability.getFirstTargetSchema();
	}
	
	
	/**
	 * 現在のリンクのタイプに従って、編集可能なリンクベースに含まれる
	 * Extended Link Roleのリストを取得します。
	 * @return Extended Link Role のリスト
	 */
	protected String[] getXLinkRoles() {
		// The list keeps roles in first-seen order: linkbase order, then role order within each
		// linkbase. contains() drops repeats, so a role used by two editable linkbases appears
		// once, at the cost of a linear scan per role.
		ArrayList xlinkRoleList = new ArrayList();
		
		TaxonomySet taxSet = m_taxSetModel.getTaxonomySet();
		TaxonomyEditability     taxEditability = m_editabilityModel.getTaxonomyEditability();

		XBRLDocumentList linkbases = taxSet.getAllLinkbases(m_linkType);
		int size = linkbases.size();
		for (int i=0; i < size; ++i) {
			Linkbase linkbase = (Linkbase)linkbases.get(i);
			// Non-editable linkbases contribute no roles, so a role found only in them is never
			// exported; with no editable linkbase the array is empty and the subclass export loops
			// write nothing.
			if (taxEditability.isEditable(linkbase)) {
				String[] roles = XWandUtils.getXLinkRoles(linkbase, m_linkType);
				for (int j=0; j<roles.length; ++j) {
					String role = roles[j];
					if (!xlinkRoleList.contains(role)) {
						xlinkRoleList.add(role);
					}
				}
			}
		}
		
		// toArray into a presized String array yields a typed String[] instead of Object[].
		String[] xlinkRoles = new String[xlinkRoleList.size()];
		xlinkRoleList.toArray(xlinkRoles);
		return xlinkRoles;
	}
}
