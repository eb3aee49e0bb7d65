package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomyEditabilityModel;
import com.belnonex.xml.xbrl.taxeditor2.model.TaxonomySetModel;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * リレーション関係リンクエクスポータの抽象クラスです。
 * リレーション関係リンクエクスポータはリレーション関係リンク情報を
 * エクスポートします。
 * 
 */
public abstract class TECSVExporterRelationLink extends TECSVExporterLink {
	
	/**
	 * コンストラクタ.
	 * @param linkType
	 * @param taxSetModel
	 * @param editabilityModel
	 * @param uriResolver
	 */
	public TECSVExporterRelationLink(
		short                      linkType,
		TaxonomySetModel           taxSetModel,
		TaxonomyEditabilityModel   editabilityModel,
		
		File                       uriResolver) {
		super(linkType,
		      taxSetModel,
		      editabilityModel,
		      uriResolver);
	}
	
	
	/**
	 * リレーション関係リンクカラム定義を返します。
	 * <P>
	 * このメソッドの返すカラムがプロパティとして読み書きされます。
	 * @return              リレーションリンク情報のカラム定義
	 */
	protected abstract TECSVColumnsRelationLink getTECSVColumnsRelationLink();
	
	
	// promotes CSVExporter
	/**
	 * リレーションリンク要素の作成をします。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	public void export(
	CSVToolHandler                 handler,
	CSVExportRecord                record)
	throws CSVToolException {
	String[] xLinkRoles = getXLinkRoles();
	for(int i=0; i<xLinkRoles.length; i++) {
	    export(handler,record,xLinkRoles[i]);
	}
	}
	
	
	/**
	 * リレーションリンク要素の作成をします。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param xLinkRole     Extended Link Role
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void export(
	CSVToolHandler                 handler,
	CSVExportRecord                record,
	String                          xLinkRole)
	throws CSVToolException {
	
	// Implementation Memo
	//
	// - This method provides the data-structured-export-mechanism.
	//   e.g. not only the parent/child relation but also the ancestors/descendant info
	//        will be output.
	// - The actual exporting methods are delegated to the overloaded export() method.
	//
	
	TaxonomySet    taxSet  = m_taxSetModel.getTaxonomySet();
	// All rows are collected before any is written, so a parent/child link reached from more than
	// one root is written only once.
	Vector          eds     = new Vector();
	LinkList rRLDs  = XWandUtils.getRootRelationLinks(taxSet, m_linkType, xLinkRole, null);
	int             size    = rRLDs.size();
	for (int i=0; i<size; ++i) {
	    RelationLink  rRLD    = (RelationLink)rRLDs.get(i);
	    addExportDataToVector(record,xLinkRole,rRLD,eds);
	}
	// eds is in depth-first pre-order: a parent's links come before those of its descendants.
	for(int i=0; i<eds.size(); i++) {
	    ExportData ed = (ExportData)eds.get(i);
	    export(handler,record,xLinkRole,
		   ed.getParentRelationLink(), 
		   ed.getChildRelationLink(),
		   ed.getLinkInformation() );
	}
	
	}
	
	
	/**
	 * 指定されたRelationLinkの情報をExportDataクラスにラップして、
	 * 与えられたvectorに追加します。
	 * @param record        エクスポート中のレコード
	 * @param xLinkRole     Extended Link Role
	 * @param prLD          RelationLink
	 * @param vector        Vector
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	private void addExportDataToVector(
	CSVExportRecord                record,
	String                          xLinkRole,
	RelationLink                 prLD,
	Vector  vector)
	throws CSVToolException {
	
	// A fresh set per root means a node is visited at most once per root. Subtrees shared by
	// several roots are walked again, and the repeated rows are dropped by ExportData.equals.
	addExportDataToVector(record,xLinkRole,prLD,vector,new HashSet());
	}
	
	
	/**
	 * 指定されたRelationLinkの情報をExportDataクラスにラップして、
	 * 与えられたvectorに追加します。
	 * @param record        エクスポート中のレコード
	 * @param xLinkRole     Extended Link Role
	 * @param prLD          RelationLink
	 * @param vector        Vector
	 * @param traversedSet  循環参照による無限再帰防止用のset
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	private void addExportDataToVector(
	CSVExportRecord                record,
	String                          xLinkRole,
	RelationLink                 prLD,
	Vector                   vector,
	Set                      traversedSet)
	throws CSVToolException {
	/// Add to rec break prevention set
	if(traversedSet.contains(prLD) ) {
	    // already traversed
	    return;
	} else {
	    // Marking before descending stops the recursion on cyclic relations. Otherwise recursion
	    // depth follows the depth of the hierarchy.
	    traversedSet.add(prLD);
	}
	
	TECSVColumnsRelationLink   columns = getTECSVColumnsRelationLink();
	
	LinkList prLDs = prLD.getChildren(RelationLink.FILTER_ORDERING, xLinkRole, null);
	int             prLDSize      = prLDs.size();
	for (int j=0; j<prLDSize; ++j) {
	    RelationLink   prLD_child = (RelationLink)prLDs.get(j);
	    LinkInformationList  lis = prLD.getLinkInformationList(prLD_child,
								       xLinkRole,null);
	    int         liSize   = lis.size();
	    for (int k=0; k<liSize; ++k) {
		LinkInformation  li    = lis.get(k);
		
		// A non-editable link produces no row, but its child is still descended into below, so
		// editable links further down are still exported.
		if(! m_editabilityModel.getTaxonomyEditability().isEditable(li) ) {
		    // skip non-editable target
		    continue;
		}
		ExportData ed = new ExportData(prLD,
					       prLD_child,
					       li);
		// Duplicates are found by identity of the parent, child and link information objects;
		// contains scans the whole vector.
		if(!vector.contains(ed)) {
		    vector.add(ed);
		}
		
	    }
	    addExportDataToVector(record,xLinkRole,prLD_child,vector,traversedSet);
	}
	}
	
	
	
	/**
	 * リレーションリンク要素の作成をします。
	 * <P>
	 * @param handler       CSV出力ツールインターフェース
	 * @param record        エクスポート中のレコード
	 * @param xLinkRole     Extended Link Role
	 * @param prLD          親リレーション関係リンクデータ
	 * @param edLD          要素リレーション関係リンクデータ
	 * @param li            リレーションリンクのリンク情報
	 * @throws com.belnonex.xml.xbrl.taxeditor2.csv.CSVToolException CSVツールで問題が発生した場合
	 */
	protected void export(
	CSVToolHandler                 handler,
	CSVExportRecord                record,
	
	String                          xLinkRole,
	RelationLink                 prLD,
	RelationLink                 edLD,
	LinkInformation                 li)
	throws CSVToolException {
	TECSVColumnsRelationLink   columns = getTECSVColumnsRelationLink();
	
	String xlinkRole = xLinkRole;
	
	// Both anchors must be element declarations, or the casts throw ClassCastException.
	ElementDecl prElemDecl = (ElementDecl)prLD.getAnchor();
	ElementDecl edElemDecl = (ElementDecl)edLD.getAnchor();
	
	String prElemNS = prElemDecl.getOwnerXMLSchema()
	    .getTargetNamespaceOfIncludingSchema();
	String prElemLN = prElemDecl.getName();
	
	String edElemNS = edElemDecl.getOwnerXMLSchema()
	    .getTargetNamespaceOfIncludingSchema();
	String edElemLN = edElemDecl.getName();
	
	// Clearing first keeps values from the previous row out of unset columns. exportValues must
	// come last, after exportLinkInformation has added the locator and arc columns.
	record.clearValues();
	// set export attribute values.
	record.setValue(columns.getExtendedLinkRole(), xlinkRole);
	
	record.setValue(columns.getParentElementNamespace(),    
			prElemNS);
	record.setValue(columns.getParentElementName(), 		
			prElemLN);
	record.setValue(columns.getElementNamespace(), 
			edElemNS);
	record.setValue(columns.getElementName(), 
			edElemLN);
	
	exportLinkInformation(handler, record, li);
	
	
	// start exporting
	record.exportValues();
	}
	
	
	/**
	 * 親子リレーションを保持するためのExportData
	 */
	public class ExportData {
	private RelationLink _pRLD;
	private RelationLink _cRLD;
	private LinkInformation _li;
	
	public ExportData(
	RelationLink p, 
	RelationLink c, 
	LinkInformation li) {
	_pRLD = p;
	_cRLD = c;
	_li   = li;
	}
	
	public RelationLink getParentRelationLink() {
	return(_pRLD);
	}
	public RelationLink getChildRelationLink() {
	return(_cRLD);
	}
	public LinkInformation getLinkInformation() {
	return(_li);
	}
	
	// equal when all held references are identical; hashCode is not overridden
	public boolean equals(Object obj) {
	if(null != obj && obj instanceof ExportData) {
	    ExportData ed = (ExportData)obj;
	    return(_pRLD == ed._pRLD && _cRLD == ed._cRLD && 
		   _li == ed._li);
	} else {
	    return false;
	}
	}
	}
	
	
}
