/*
 * Builds the merged EDINET dashboard document from several dimensional instances, plus separate
 * documents for instances shown on their own. For each merge instance, initialize wraps the data
 * accessor chain one level further, gives each new entity identifier a header color and creates a
 * page creator. It tries the EDINET creator first and falls back to a dashboard creator if that
 * throws. While reading EDINET statement information it collects presentation roles and maps
 * differing roles or root elements of the same statement id onto each other, so pages line up
 * across instances. mergeReportDocument reorders pages using the role set that initialize fills,
 * so initialize has to have run first.
 */
package com.belnonex.xml.xbrl.dashboard.support.merge;

import com.belnonex.xml.xbrl.dashboard.function.DashboardComparisonFunction;
import com.belnonex.xml.xbrl.dashboard.merge.DashboardMergedRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.merge.DashboardRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.support.page.EdinetRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.dashboard.util.DashboardUtils;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentStatementInformation;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentCreatorFunction;
import com.belnonex.xml.xbrl.tool.dimension.function.ReportDocumentPageModifyFunction;
import com.belnonex.xml.xbrl.tool.dimension.page.CompositeDimensionInstanceDataAccessor;
import com.belnonex.xml.xbrl.tool.dimension.page.CompositeXBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMapImpl;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Source;

/**
 * EDINET用のマージ表示用 RenderingReportDocument 生成クラス
 */
public class EdinetMergedRenderingReportDocumentCreator
				extends DashboardMergedRenderingReportDocumentCreator{

	/**
	 * Presentation roles of every statement column read from the merge instances' EDINET document
	 * information; pages with one of these roles are moved to the front after merging.
	 */
	private Set fsXLinkRoles;

	/**
	 * Presentation information sources matched by index to dimensionalInstancesForMerge; when
	 * null, every EDINET creator receives a null source.
	 */
	private Source[] presentationInformationFileSouces;

	//コンストラクタ
	public EdinetMergedRenderingReportDocumentCreator
		(TaxonomySet taxSet, DimensionalInstance[] forMerges,
		 DimensionalInstance[] forIndividuals,
		 XBRLDocumentComponentMap componentMap,
		 EditorView editorView,
		 ReportDocumentCreatorFunction function,
		 ReportDocumentPageModifyFunction pageModifyFunction,
		 DashboardComparisonFunction comparisonFunction){

		// Delegates with no presentation information sources.
		this(taxSet, forMerges, forIndividuals, null, componentMap, editorView,
			 function, pageModifyFunction, comparisonFunction);
	}

	//コンストラクタ
	public EdinetMergedRenderingReportDocumentCreator
		(TaxonomySet taxSet, DimensionalInstance[] forMerges,
		 DimensionalInstance[] forIndividuals,
		 Source[] presentationInformationFileSouces,
		 XBRLDocumentComponentMap componentMap,
		 EditorView editorView,
		 ReportDocumentCreatorFunction function,
		 ReportDocumentPageModifyFunction pageModifyFunction,
		 DashboardComparisonFunction comparisonFunction){

		super(taxSet, forMerges, forIndividuals,
			  componentMap, editorView, function, pageModifyFunction, comparisonFunction);

		// The array is cloned so later changes to the caller's array cannot change which source
		// goes with which instance; a null argument leaves the field null.
		if(presentationInformationFileSouces != null){
			this.presentationInformationFileSouces =
				presentationInformationFileSouces.clone();
		}
	}

	protected void initialize(){

		//用いられたタクソノミ各々用 XBRLDocumentComponentMap
		XBRLDocumentComponentMapImpl docCompMap =
			new XBRLDocumentComponentMapImpl();
		//全ての用いられたタクソノミ用 XBRLDocumentComponentMap
		this.xbrlDocCompMap =
			new CompositeXBRLDocumentComponentMap(this.xbrlDocCompMap, docCompMap);

		// Keyed by statement id: the first presentation role seen for that statement across merge
		// instances, and the anchor of that role's first root parent-child link; every later
		// instance is compared against these first values.
		Map<String,String> prevRoleMap = new HashMap<String,String>();
		Map<String,ElementDecl> prevRootElemMap = new HashMap<String,ElementDecl>();

		//マージ時レンダリングレポートドキュメント生成
		int colorIndex = 0;
		// colorIndex is declared before this loop and shared with the individual-instance loop
		// below, so color assignment continues across both.
		int len = this.dimensionalInstancesForMerge.length;

		this.fsXLinkRoles = new HashSet();

		for(int i = 0; i < len; i++){
			DimensionalInstance dimInstance = this.dimensionalInstancesForMerge[i];

			//DimensionalInstanceごとにダッシュボード用の色を割り振る
			if(i == 0){
				//CompositeDimensionInstanceDataAccessor
				this.dataAccessor =
					new CompositeDimensionInstanceDataAccessor(null,
																dimInstance.getInstance(),
																this.xbrlDocCompMap);
				this.document.setDataAccessor(dataAccessor);
			}
			else{
				//CompositeDimensionInstanceDataAccessor
				this.dataAccessor =
					new CompositeDimensionInstanceDataAccessor(this.document.getDataAccessor(),
																dimInstance.getInstance(),
																this.xbrlDocCompMap);
				// Each later accessor wraps the document's current one, so after n merge instances
				// the chain covers all n, with the newest outermost.
				this.document.setDataAccessor(dataAccessor);
			}

			ContextList contexts = dimInstance.getInstance().getContexts();
			int clen = contexts.size();
			for(int j = 0; j < clen; j++){
				// Colors are keyed by the entity identifier value, and colorIndex advances only
				// when an identifier has no color yet; if COLORS held 4 entries, the fifth
				// distinct identifier would wrap back to COLORS[0].
				String schemeUri = contexts.get(j).getEntity().getIdentifier().getValue();
				Color color = this.headerStringConverter.getColor(schemeUri);
				if(color == null){
					color = COLORS[colorIndex%COLORS.length];
					this.headerStringConverter.setColor(schemeUri, color);
					colorIndex++;
				}
				// Only when no comparison taxonomy set is present, an instance whose taxonomy set
				// has extension concepts gives that set the color of the first context processed
				// for it; later contexts do not overwrite it.
				if(this.taxSetForCompare == null){
					//DocumentInfo/DocumentURI の color は、DimensionalTaxonomy の
					//ルートタクソノミの color にもすることにする。
					if(DashboardUtils.hasExtensionConcept
										(dimInstance.getDimensionalTaxonomy().getTaxonomySet())){
						if(this.headerStringConverter.getColor
								(dimInstance.getDimensionalTaxonomy().getTaxonomySet()) == null){
							this.headerStringConverter.setColor
								(dimInstance.getDimensionalTaxonomy().getTaxonomySet(),color);
						}
					}

				}
			}

			try{
				Source presentationInformationFileSouce =
					(this.presentationInformationFileSouces == null) ? null :
						this.presentationInformationFileSouces[i];
				EdinetRenderingReportDocumentCreator creator =
					new EdinetRenderingReportDocumentCreator(dimInstance, presentationInformationFileSouce, 0);
				creator.setComponentMap(this.xbrlDocCompMap);
				creator.setEditorView(this.editorView);

				DocumentInformation docInfo = creator.getDocumentInformation();

				int stmtCount =	 docInfo.getStatementInformationCount();
				for(int j = 0; j < stmtCount; j++){
					DocumentStatementInformation stmtInfo =
						docInfo.getStatementInformation(j);
					String stmtId = stmtInfo.getStatementId();

					int colCount = stmtInfo.getColumnInformationCount();
					for(int k = 0; k < colCount; k++){
						String xLinkRole = stmtInfo.getColumnInformation(k).getPresentationXLinkRole();
						this.fsXLinkRoles.add(xLinkRole);

						// The first instance that has a statement id records its role and root
						// element; prevRoleMap is never updated afterwards, so with roles A, B, C
						// for one statement in instances 0, 1, 2, both B and C are mapped to A.
						String prevRole = prevRoleMap.get(stmtId);
						if(prevRole == null){
							prevRoleMap.put(stmtId, xLinkRole);
							LinkList links =
								dimInstance.getDimensionalTaxonomy().getTaxonomySet()
									.getRootPresentationLinks(xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
							if(links.size() > 0){
								prevRootElemMap.put(stmtId, (ElementDecl)((RelationLink)links.get(0)).getAnchor());
							}
						}
						else if(!prevRole.equals(xLinkRole)){
							// The differing role is registered against the first role in this
							// instance's taxonomy set.
							docCompMap.putXLinkRoleMap
								(xLinkRole, prevRole, dimInstance.getDimensionalTaxonomy().getTaxonomySet());

							ElementDecl prevRootElem = prevRootElemMap.get(stmtId);
							LinkList links =
								dimInstance.getDimensionalTaxonomy().getTaxonomySet()
									.getRootPresentationLinks(xLinkRole, "http://www.xbrl.org/2003/arcrole/parent-child");
							if(links.size() > 0){
								ElementDecl rootElem = (ElementDecl)((RelationLink)links.get(0)).getAnchor();
								// Root elements are mapped in both directions, each entry
								// registered in the taxonomy set that owns its key element.
								if(prevRootElem != null && !prevRootElem.equals(rootElem)){
									docCompMap.putElementDeclMap
										(prevRootElem, rootElem,
										 prevRootElem.getOwnerXMLSchema().getOwnerTaxonomySet());
									docCompMap.putElementDeclMap
										(rootElem, prevRootElem,
										 rootElem.getOwnerXMLSchema().getOwnerTaxonomySet());
								}
							}
						}
					}
				}
				// Merge mode is set only after the statement information has been read; the
				// creator is added in instance order. If anything above throws, role-set and map
				// entries already added are kept.
				creator.setForMergeMode(true);
				this.documentCreatorsForEachInstance.add(creator);
			}catch(Exception e){
				try{
					RenderingReportDocumentCreator creator;
					// The creatorFunction is consulted only when there is no comparison taxonomy
					// set and it accepts this instance; a null result still ends in a plain
					// dashboard creator.
					if(this.taxSetForCompare == null && this.creatorFunction != null &&
								this.creatorFunction.isAvailable(dimInstance)){
						creator = this.creatorFunction.createRenderingReportDocumentCreator
								(dimInstance, this.editorView, this.pageModifyFunction);
						if(creator == null){
							creator =
								new DashboardRenderingReportDocumentCreator
									(dimInstance, 0, this.pageModifyFunction);
						}
					}
					else{
						creator =
							new DashboardRenderingReportDocumentCreator
											(dimInstance, 0, this.pageModifyFunction);
					}

					creator.setEditorView(this.editorView);
					this.documentCreatorsForEachInstance.add(creator);
					creator.setComponentMap(this.xbrlDocCompMap);
				}catch(XBRLDimensionException ex){//ここでは発生しない
				}
			}
		}

		// Unlike merge instances, individual instances produce finished documents right away, in
		// non-merge mode with no presentation source. They share headerStringConverter so their
		// colors match the merged view.
		int individualLen = this.dimensionalInstancesForIndividualView.length;

		//マージ非対象個別レンダリングレポートドキュメント生成
		for(int i = 0; i < individualLen; i++){
			DimensionalInstance dimInstance = this.dimensionalInstancesForIndividualView[i];
		//(仮)数表を個別ファイルで出す場合は、個別ファイル用ダッシュボードと同じ色にする。
			ContextList contexts = dimInstance.getInstance().getContexts();
			int clen = contexts.size();
			for(int j = 0; j < clen; j++){
				String schemeUri = contexts.get(j).getEntity().getIdentifier().getValue();
				Color color = this.headerStringConverter.getColor(schemeUri);
				if(color == null){
					color = COLORS[colorIndex%COLORS.length];
					this.headerStringConverter.setColor(schemeUri, color);
					colorIndex++;
				}

				//DocumentInfo/DocumentURI の color は、DimensionalTaxonomy の
				//ルートタクソノミの color にもすることにする。
				if(DashboardUtils.hasExtensionConcept
									(dimInstance.getDimensionalTaxonomy().getTaxonomySet())){
					// Here the taxonomy-set color is assigned whether or not a comparison taxonomy
					// set is present.
					if(this.headerStringConverter.getColor
							(dimInstance.getDimensionalTaxonomy().getTaxonomySet()) == null){
						this.headerStringConverter.setColor
							(dimInstance.getDimensionalTaxonomy().getTaxonomySet(),color);
					}
				}
			}

			try{
				EdinetRenderingReportDocumentCreator creator = new EdinetRenderingReportDocumentCreator(dimInstance, 0);
				creator.setForMergeMode(false);
				creator.setEditorView(this.editorView);
				RenderingReportDocument document = creator.createRenderingReportDocument();
				document.setHeaderStringConverter
								(this.headerStringConverter);
				this.documentsForEachInstance.add(document);
			}catch(Exception e){
				// If the fallback also throws XBRLDimensionException, this instance adds no
				// document.
				try{
					RenderingReportDocumentCreator creator =
						new DashboardRenderingReportDocumentCreator
										(dimInstance, 0, this.pageModifyFunction);
					creator.setEditorView(this.editorView);
					RenderingReportDocument document = creator.createRenderingReportDocument();
					document.setHeaderStringConverter
									(this.headerStringConverter);
					this.documentsForEachInstance.add(document);
				}catch(XBRLDimensionException ex){}
			}
		}
	}
	/**
	 * After the superclass merge, pages are split in a stable way: first those whose role is in
	 * fsXLinkRoles, then those with a null or other role, and each group keeps its original order.
	 * For example, pages [R9, R1, null, R2] with R1 and R2 in the set become [R1, R2, R9, null].
	 */
	public void mergeReportDocument(){
		super.mergeReportDocument();

		//ページ並び替え
		List<RenderingReportPage> fsPages = new ArrayList<RenderingReportPage>();
		List<RenderingReportPage> otherPages = new ArrayList<RenderingReportPage>();

		int len = this.document.getPageCount();
		for(int i = 0; i < len; i++){
			RenderingReportPage page = this.document.getPage(i);
			String xLinkRole = page.getXLinkRole();
			if(xLinkRole == null){
				otherPages.add(page);
			}
			else if(this.fsXLinkRoles.contains(xLinkRole)){
				fsPages.add(page);
			}
			else{
				otherPages.add(page);
			}
		}
		this.document.removeAllPages();
		int fLen = fsPages.size();
		for(int i = 0; i < fLen; i++){
			this.document.addPage(fsPages.get(i));
		}
		fLen = otherPages.size();
		for(int i = 0; i < fLen; i++){
			this.document.addPage(otherPages.get(i));
		}
	}

	protected boolean isEquivalentDimensionComponent
		(DimensionalInstance dimInst1, DimensionalInstance dimInst2,
		 CompositeDimensionInstanceDataAccessor compositeDataAccessor,
		 StructuredDimensionComponent sDimComp1, StructuredDimensionComponent sDimComp2,
		 boolean checkDeepEquality){

		// A concept component is treated as equivalent without further checks when both components
		// have a parent and both parents are top level. Only sDimComp1's component type is tested;
		// every other case goes to the superclass.
		if(sDimComp1.getDimensionComponent() instanceof ConceptDimensionComponent &&
				sDimComp1.getParent() != null && sDimComp2.getParent() != null &&
				sDimComp1.getParent().getParent() == null && sDimComp2.getParent().getParent() == null){
			//前年と当期のルートタクソノミしか比較しない場合
			//※子ノードはいらないというか、子ノードが邪魔になることがあるので
			return true;
		}
		return super.isEquivalentDimensionComponent
			(dimInst1, dimInst2, compositeDataAccessor, sDimComp1, sDimComp2, checkDeepEquality);
	}
}
