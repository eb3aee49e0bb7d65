package com.belnonex.xml.xbrl.rendering.edit.page;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.EmptyCategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextFilterCondition;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.dimension.util.RelationLinkCache;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.CompositeDimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DefaultDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DefaultStructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentComparator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.ListDimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.SingleDimensionComponentListIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionalTaxonomyDimensionComponentCreator;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.ConceptDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ParentElementDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticTupleMergedRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.instance.SingleInstanceRootInstanceElement;
import com.belnonex.xml.xbrl.tool.dimension.page.GeneralRenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocument;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportDocumentCreator;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.page.XBRLDocumentComponentMap;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.res.DimensionToolResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.TaskLogHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSetList;
import com.belnonex.xml.xbrl.util.xwand.context.IdentifierContextSetListCreator;
import com.belnonex.xml.xbrl.util.xwand.context.PeriodContextSetListCreator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.LabelSelectionRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.Rule;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGroupAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.GeneralContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCDefinition;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.RenderingDocumentConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rendering Definition に記述した情報をもとに RenderingReportDocument を生成するようにした独自実装。
 */
public class RenderingLinkRenderingReportDocumentCreator implements RenderingReportDocumentCreator {
	/**
	 * General creator that handles the primary-item and presentation-link page requests; it also
	 * receives the component map whenever setComponentMap is called.
	 */
	private GeneralRenderingReportDocumentCreator delegate;

	private Instance instance;
	private DimensionalInstance dimInstance;

	/**
	 * Creator of dimension categories and fixed dimension components; createPageForTable2D gives
	 * it a primary item before asking for categories, so it carries state from one page to the
	 * next.
	 */
	private XBRLDimensionalTaxonomyDimensionComponentCreator xbrlDimensionsCreator;
	/**
	 * Source of label strings; createPageForTable2D changes its label role and default-label flag
	 * temporarily and puts the previous values back after each lookup.
	 */
	private EditorView editorView;

	/**
	 * One cache per relationship link type, chosen in createPageForTable2D by the relationship
	 * axis's link type; updateCache refreshes all three together.
	 */
	private RelationLinkCache presRelationLinkCache;
	private RelationLinkCache calcRelationLinkCache;
	private RelationLinkCache defRelationLinkCache;

	/**
	 * Document context wrapping the dimensional instance; it is passed to every context group
	 * filter and member component so all of them test contexts against the same instance.
	 */
	private XBRLDocumentContext xbrlDc;
	private RenderingDocumentConverter docConv = new RenderingDocumentConverter();

	/**
	 * Element declarations of every item in the instance, gathered in the constructor.
	 */
	private Set usedElementDecls = new HashSet();
	private int periodFormatType;
	private boolean createCurrencyDimensionAlways = false;

	private XBRLDocumentComponentMap componentMap;

	private boolean removeColumnsWithoutBeginningValues = true;

	private boolean createShowAllDimensionMembersPage = false;

	private RenderingMetaInformation metaInfo;

	/**
	 * True once two contexts carry different non-null identifier values; createMemberName then
	 * adds identifier labels to each context group member name.
	 */
	private boolean multipleIdentifierExists;

	/**
	 * Optional; when it is null, pages that cannot be built are skipped without any log entry.
	 */
	private TaskLogHandler logHandler;

	static {
		// Registers the dimension tool resource bundle with MessageCreator once when the class
		// loads, using that class's own loader, so its message keys can be resolved.
		MessageCreator.addResourceBundle(DimensionToolResourceKeys.RESOURCE_NAME, DimensionToolResourceKeys.class
				.getClassLoader());
	}

	/**
	 * Reads the dimensional instance eagerly: builds the relation link caches, collects item
	 * declarations and checks the context identifiers, so all of these describe the instance as it
	 * stood at construction time.
	 */
	public RenderingLinkRenderingReportDocumentCreator(DimensionalInstance dimInstance,
			RenderingMetaInformation metaInfo, int periodFormatType) throws XBRLDimensionException {
		this.delegate = new GeneralRenderingReportDocumentCreator(dimInstance, periodFormatType);
		this.dimInstance = dimInstance;
		this.xbrlDc = new XBRLDocumentContext();
		this.xbrlDc.setDimensionalInstance(dimInstance);
		this.instance = dimInstance.getInstance();
		this.metaInfo = metaInfo;
		this.periodFormatType = periodFormatType;

		// Each cache is built over the instance's taxonomy set with its own link type code and the
		// same resolving-and-ordering filter.
		this.presRelationLinkCache = new RelationLinkCache(instance.getTaxonomySet(), (short) 1,
				RelationLink.FILTER_RESOLVING_AND_ORDERING);
		this.calcRelationLinkCache = new RelationLinkCache(instance.getTaxonomySet(), (short) 2,
				RelationLink.FILTER_RESOLVING_AND_ORDERING);
		this.defRelationLinkCache = new RelationLinkCache(instance.getTaxonomySet(), (short) 3,
				RelationLink.FILTER_RESOLVING_AND_ORDERING);

		usedElementDecls = new HashSet();
		// The filter is used only for its side effect: it records each item's declaration and
		// returns false, so nothing is kept in the returned result.
		instance.getDescendantsAndSelf(new InstanceElementFilter() {
			@Override
			public boolean accept(InstanceElement instanceElement) {
				if (instanceElement instanceof Item) {
					usedElementDecls.add(((Item) instanceElement).getElementDecl());
				}
				return false;
			}
		});

		this.xbrlDimensionsCreator = new XBRLDimensionalTaxonomyDimensionComponentCreator(dimInstance);

		// Identifier が同一かどうか
		multipleIdentifierExists = false;
		// Contexts with no entity, identifier or identifier value are skipped; with values A, A, B
		// the flag turns true at the third context and the loop stops early.
		String commonIdentifier = null;
		ContextList contexts = instance.getContexts();
		int len = contexts.size();
		for (int i = 0; i < len; i++) {
			Context ctx = contexts.get(i);
			ContextEntity entity = ctx.getEntity();
			if (entity == null) {
				continue;
			}
			Identifier identifier = entity.getIdentifier();
			if (identifier == null) {
				continue;
			}
			String value = identifier.getValue();
			if (value == null) {
				continue;
			}
			if (commonIdentifier == null) {
				commonIdentifier = value;
			} else if (!commonIdentifier.equals(value)) {
				multipleIdentifierExists = true;
				break;
			}
		}
	}

	/**
	 * Refreshes all three caches so relationship axes built afterwards see changes made to the
	 * taxonomy links.
	 */
	public void updateCache() {
		presRelationLinkCache.update();
		calcRelationLinkCache.update();
		defRelationLinkCache.update();
	}

	public EditorView getEditorView() {
		return this.editorView;
	}

	public void setEditorView(EditorView editorView) {
		this.editorView = editorView;
	}

	public DimensionalInstance getDimensionalInstance() {
		return this.dimInstance;
	}

	public Instance getInstance() {
		return this.instance;
	}

	/**
	 * Returns only the presentation cache, not the calculation or definition ones.
	 */
	public RelationLinkCache getRelationLinkCache() {
		return this.presRelationLinkCache;
	}

	public boolean isRemoveColumnsWithoutBeginningValues() {
		return this.removeColumnsWithoutBeginningValues;
	}

	public void setRemoveColumnsWithoutBeginningValues(boolean removeColumnsWithoutBeginningValues) {
		this.removeColumnsWithoutBeginningValues = removeColumnsWithoutBeginningValues;
	}

	public boolean isCreateShowAllDimensionMembersPage() {
		return createShowAllDimensionMembersPage;
	}

	public void setCreateShowAllDimensionMembersPage(boolean createShowAllDimensionMembersPage) {
		this.createShowAllDimensionMembersPage = createShowAllDimensionMembersPage;
	}

	public boolean isCreateCurrencyDimensionComponentCategoryAlways() {
		return this.createCurrencyDimensionAlways;
	}

	public void setCreateCurrencyDimensionComponentCategoryAlways(boolean v) {
		this.createCurrencyDimensionAlways = v;
	}

	/**
	 * Each TOC definition gets a fresh HeadingIndexManager, so heading numbers restart at 1 per
	 * definition, and a fresh pending buffer that is shared by that definition's whole recursion.
	 */
	public RenderingReportDocument createRenderingReportDocument() {
		RenderingReportDocument doc = new RenderingReportDocument();

		int tocDefCount = metaInfo.getTOCDefinitionCount();
		for (int i = 0; i < tocDefCount; i++) {
			HeadingIndexManager mgr = new HeadingIndexManager();

			TOCDefinition tocDefCount2 = metaInfo.getTOCDefinition(i);
			createRenderingReportDocumentSub(doc, tocDefCount2, tocDefCount2.getRootTOCItem(), mgr, new StringBuffer());
		}
		return doc;
	}

	/**
	 * Depth-first: the item's own pages are added before any of its children's, so the pages
	 * appear in document order of the TOC tree.
	 */
	private void createRenderingReportDocumentSub(RenderingReportDocument doc, TOCDefinition tocDef, TOCItem item,
			HeadingIndexManager mgr, StringBuffer pendingBuf) {

		// The heading counter is advanced for every item, even one that yields no page, so
		// numbering stays in step with the TOC tree rather than with the pages produced.
		String headingStr = mgr.getHeadingString(item.getDepth());

		// Only Table2D components yield pages; other component types are passed over, and a
		// component whose page cannot be built (null) adds nothing.
		if (item.getComponentCount() > 0) {
			int componentCount = item.getComponentCount();
			for (int i = 0; i < componentCount; i++) {
				Component comp = item.getComponent(i);
				if (comp.getComponentType() == Component.COMPONENT_TYPE_TABLE2D) {

					Table2D table2D = (Table2D) comp;
					StringBuffer buf = new StringBuffer();
					RenderingReportPage page = createPageForTable2D(item, table2D, buf, i, componentCount);
					if (page != null) {
						// For a page titled T on item heading 2.1., the title becomes "2.1. T";
						// any pending text is placed on a line before it and the buffer is then
						// emptied so it is used once.
						String str = headingStr + " " + page.getTitle();
						// 前のものでページが作られていなかったものをあわせる
						String pendingStr = pendingBuf.toString();
						if (pendingStr.length() > 0) {
							str = pendingStr + "\n" + str;
							pendingBuf.delete(0, pendingBuf.length());
						}
						page.setTitle(str);

						String pageTitle = page.getTitle();
						page.setShowAllDimensionMembers(true);
						page.setAdditionalInformationName("Rendering Definition");
						page.setAdditionalInformation(buf.toString());
						doc.addPage(page);

						// 「全てのディメンションメンバを表示」が設定されているがメンバの登録のみのリンクではない.
						// (LinkType が Definition でないもの）
						if (isCreateShowAllDimensionMembersPage() && page.getLinkType() == 1) {
							StringBuffer buf2 = new StringBuffer();
							RenderingReportPage page2 = createPageForTable2D(item, table2D, buf2, i, componentCount);
							page2.setTitle(pageTitle);
							page2.setAdditionalInformationName("Rendering Definition");
							page2.setAdditionalInformation(buf2.toString());
							page2.setShowAllDimensionMembers(false);
							doc.addPage(page2);
						}
					}
				}
			}
		} else if (item.getDepth() > 0) {
			// A non-root item with no components still gets a placeholder page with empty row,
			// column and page categories, keyed by a fixed prefix plus the element's name and
			// drawn in dark green.
			ElementDecl ed = item.getElementDecl();

			String str = headingStr + " " + editorView.getLabelString(ed) + "(No Component)";
			// ページの内容が存在しないことを示すダミーのページ
			RenderingReportPage page = new RenderingReportPage("http://dummy/" + ed.getName());
			page.setTitle(str);
			page.setRowCategories(new DimensionComponentCategory[0]);
			page.setColumnCategories(new DimensionComponentCategory[0]);
			page.setPageCategories(new DimensionComponentCategory[0]);
			page.setForegroundColor(Color.GREEN.darker().darker());
			doc.addPage(page);

			// The first placeholder is still referenced after being added, so switching its
			// show-all flag here changes the page already in the document.
			if (isCreateShowAllDimensionMembersPage() && page.getLinkType() == 1) {
				page.setShowAllDimensionMembers(true);

				RenderingReportPage page2 = new RenderingReportPage("http://dummy/" + ed.getName());
				page2.setTitle(str);
				page2.setRowCategories(new DimensionComponentCategory[0]);
				page2.setColumnCategories(new DimensionComponentCategory[0]);
				page2.setPageCategories(new DimensionComponentCategory[0]);
				doc.addPage(page2);
				page2.setForegroundColor(Color.GREEN.darker().darker());
			}
		}

		// Children are visited even when this item made no page, so a component-less root still
		// contributes its subtree.
		int childCount = item.getChildCount();
		for (int i = 0; i < childCount; i++) {
			createRenderingReportDocumentSub(doc, tocDef, item.getChild(i), mgr, pendingBuf);
		}
	}

	/**
	 * Returns null and logs (when a log handler is set) if no relationship axis exists or no
	 * primary item can be found for the dimension axis; otherwise fills info with a description of
	 * the linkbase, label role and axes.
	 */
	public RenderingReportPage createPageForTable2D(TOCItem item, Table2D table2D, StringBuffer info,
			int componentIndex, int componentCount) {

		if (table2D.getResourceAnchor() != null) {
			info.append("Linkbase : "
					+ URIUtils.getUnescapedSystemId(table2D.getResourceAnchor().getOwnerDocument().getSystemId()) + "\n");
		}

		RelationshipAxis relationAxis = null;
		DimensionAxis dimensionAxis = null;

		// The vertical axes become row categories and the horizontal axes column categories.
		AxisList axisList = table2D.getVerticalAxe();
		AxisList axisList2 = table2D.getHorizontalAxe();
		// 基軸（RelationshipAxis DimensionAxis)に関する検索
		int size = axisList.size();
		// Both lists are scanned in order and later matches overwrite earlier ones, so with
		// relationship axes on both sides the horizontal one decides the page's role and link
		// type.
		for (int i = 0; i < size; i++) {
			Axis axis = axisList.get(i);
			if (axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP) {
				relationAxis = (RelationshipAxis) axis;
			} else if (axis.getAxisType() == Axis.AXIS_TYPE_DIMENSION) {
				dimensionAxis = (DimensionAxis) axis;
			}
		}
		size = axisList2.size();
		for (int i = 0; i < size; i++) {
			Axis axis = axisList2.get(i);
			if (axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP) {
				relationAxis = (RelationshipAxis) axis;
			} else if (axis.getAxisType() == Axis.AXIS_TYPE_DIMENSION) {
				dimensionAxis = (DimensionAxis) axis;
			}
		}

		// 関係軸が定義されていない場合はエラー
		if (relationAxis == null) {
			if (logHandler != null) {
				logHandler.log(2, "Relationship axis not defined : TOCitem = "
						+ editorView.getLabelString(item.getElementDecl()));
			}
			return null;
		}

		PrimaryItem primaryItem = null;

		RenderingReportPage page;
		// Without a dimension axis the page is keyed by the relationship axis's extended link
		// role; with one it is keyed by a primary item plus the relationship link type.
		if (dimensionAxis == null) {
			// Dimension 軸が存在しない場合は関係軸のロールでページを作成する
			page = new RenderingReportPage(relationAxis.getExtendedLinkRole());
		} else {
			String extendedLinkRole = dimensionAxis.getExtendedLinkRole();
			if (dimensionAxis.getPrimaryItem() != null) {
				primaryItem = dimInstance.getDimensionalTaxonomy().getPrimaryItem(extendedLinkRole,
						dimensionAxis.getPrimaryItem());
				if (primaryItem == null) {
					if (logHandler != null) {
						logHandler.log(2, "Primay item not defined : "
								+ "TOCItem = " + editorView.getLabelString(item.getElementDecl()) + ", "
								+ "XLinkRole = " + extendedLinkRole + " , " + "Element = " + dimensionAxis.getPrimaryItem());
					}
					return null;
				}
			} else {
				// When the dimension axis names no primary item, the first root primary item of
				// its role is used.
				PrimaryItemList list = dimInstance.getDimensionalTaxonomy().getRootPrimaryItems(extendedLinkRole);
				if (list.size() == 0) {
					if (logHandler != null) {
						logHandler.log(2, "Primay item not defined : " + "TOCItem = "
								+ editorView.getLabelString(item.getElementDecl()) + ", " + "XLinkRole = "
								+ extendedLinkRole);
					}
					return null;
				}
				primaryItem = list.get(0);
			}
			page = new RenderingReportPage(primaryItem, relationAxis.getRelationLinkType());
		}

		// 領域ラベル用ロールを取得する
		Rule[] rules = table2D.getRulesByType((short) 6);
		if (rules != null && rules.length > 0) {
			String labelXLinkRole = ((LabelSelectionRule) rules[0]).getExtendedLinkRole();
			if (labelXLinkRole != null) {
				page.setLabelXLinkRole(labelXLinkRole);
				String temp = page.getLabelXLinkRole();
				info.append("Label XLinkRole : " + temp + "\n");
			}
		}

		// 当初は空の構成要素から
		DimensionComponent headComponent = new ParentElementDimensionComponent(instance);
		// 固定ディメンションの取得
		if (primaryItem != null) {
			xbrlDimensionsCreator.setPrimaryItem(primaryItem);
			DimensionComponent dim = xbrlDimensionsCreator.getFixedDimensionComponent();
			if (dim != null) {
				headComponent = new CompositeDimensionComponent(headComponent, dim);
			}
		}
		page.setFixedDimensionComponent(headComponent);

		// Fetched after the creator may have been given this page's primary item; dimension axes
		// below pick from these categories.
		DimensionComponentCategory[] dimensionCategories = xbrlDimensionsCreator.getCategories();

		// Vertical/Horizontal Axis Handling
		List rowCategories = new ArrayList(axisList.size());
		List columnCategories = new ArrayList(axisList2.size());

		int ctxGroupCount = 0;
		String rootElementDeclLabel = null;

		info.append("Vertical Axes :\n");
		{
			List categories = rowCategories;
			AxisList tempAxisList = axisList;
			// Two passes over one body: pass 0 fills rowCategories from the vertical axes, and the
			// swap at the end of the pass makes pass 1 fill columnCategories from the horizontal
			// axes.
			for (int j = 0; j < 2; j++) {
				size = tempAxisList.size();
				for (int i = 0; i < size; i++) {
					Axis axis = tempAxisList.get(i);
					String name = axis.getName();
					// A named axis is replaced by the TOC item's axis of the same name when the
					// item defines one, so an item can override a table's axis.
					if (name != null && name.length() > 0) {
						Axis axis2 = item.getAxisByName(name);
						if (axis2 != null) {
							axis = axis2;
						}
					}

					if (axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP) {
						info.append("  Relationship Axis: ");
						RelationshipAxis temp = (RelationshipAxis) axis;
						String arcRole = temp.getArcrole();
						// The link type line is written to info only when the arcrole is
						// defaulted; an axis with an explicit arcrole gets no such line.
						if (arcRole == null) {
							// arcRole が指定されていない場合は、リンクタイプによって標準のarcrole を選択します。
							if (temp.getRelationLinkType() == RelationshipInfo.RELATION_LINK_PRESENTATION) {
								arcRole = "http://www.xbrl.org/2003/arcrole/parent-child";
								info.append("Presentation\n");
							} else if (temp.getRelationLinkType() == RelationshipInfo.RELATION_LINK_CALCULATION) {
								arcRole = "http://www.xbrl.org/2003/arcrole/summation-item";
								info.append("Calculation\n");
							} else if (temp.getRelationLinkType() == RelationshipInfo.RELATION_LINK_DEFINITION) {
								arcRole = "http://xbrl.org/int/dim/arcrole/domain-member";
								info.append("Definition\n");
							}
						}

						// For a link type outside the three known ones the cache stays null and
						// the arcrole may stay null too.
						RelationLinkCache relationLinkCache = null;
						if (temp.getRelationLinkType() == RelationshipInfo.RELATION_LINK_PRESENTATION) {
							relationLinkCache = presRelationLinkCache;
						} else if (temp.getRelationLinkType() == RelationshipInfo.RELATION_LINK_CALCULATION) {
							relationLinkCache = calcRelationLinkCache;
						} else if (temp.getRelationLinkType() == RelationshipInfo.RELATION_LINK_DEFINITION) {
							relationLinkCache = defRelationLinkCache;
						}

						{
							StaticTupleMergedRelationLinkDimensionComponentCategory category = 
								new StaticTupleMergedRelationLinkDimensionComponentCategory(relationLinkCache,
									temp.getStartingConcept(), new SingleInstanceRootInstanceElement(instance));
							category.initialize(temp.getExtendedLinkRole(), arcRole);

							categories.add(category);

							info.append("    XLinkRole : " + temp.getExtendedLinkRole() + "\n");
							Definition roleDef = XWandUtils.getDefinition(instance.getTaxonomySet(), temp.getExtendedLinkRole());
							if (roleDef != null) {
								info.append("                " + roleDef.getValue() + "\n");
							}

							// タイトルに使用するルート要素のラベル
							{
								// The first child of the category's root, when it is a concept,
								// supplies a label that createPageForTable2D later adds to the
								// title; with several relationship axes the last one processed
								// wins.
								StructuredDimensionComponent rootComp = category.getRootStructuredDimensionComponent();
								if (rootComp.getChildCount() > 0) {
									DimensionComponent comp = rootComp.getChild(0).getDimensionComponent();
									if (comp instanceof ConceptDimensionComponent) {
										ElementDecl elm = ((ConceptDimensionComponent) comp).getElementDecl();
										// The label role and default-label flag are set only for
										// this lookup and then restored, so other callers of the
										// EditorView see their own settings again.
										if (page.getLabelXLinkRole() != null) {
											String labelRoleUri = editorView.getXLinkRole();
											editorView.setXLinkRole(page.getLabelXLinkRole());
											boolean defaultFlag = editorView.isUseDefaultLabel();
											editorView.setUseDefaultLabel(true);
											rootElementDeclLabel = editorView.getLabelString(elm);
											editorView.setXLinkRole(labelRoleUri);
											editorView.setUseDefaultLabel(defaultFlag);
										} else {
											rootElementDeclLabel = editorView.getLabelString(elm);
										}
									}
								}
							}
						}
					} else if (axis.getAxisType() == Axis.AXIS_TYPE_DIMENSION) {
						DimensionAxis temp = (DimensionAxis) axis;

						ElementDecl dim = temp.getDimension();
						info.append("  Dimension Axis :\n");

						if (temp.getExtendedLinkRole() != null) {
							info.append("    XLinkRole : " + temp.getExtendedLinkRole() + "\n");
							Definition roleDef = XWandUtils.getDefinition(instance.getTaxonomySet(), temp
									.getExtendedLinkRole());
							if (roleDef != null) {
								info.append("                " + roleDef.getValue() + "\n");
							}
						} else {
							info.append("    XLinkRole : (Not Specified)\n");
						}
						if (dim != null) {
							info.append("    Dimension Item : " + dim.getPrefix() + ":" + dim.getName());
							if (editorView != null) {
								info.append("(" + editorView.getLabelString(dim) + ")");
							}
						}
						info.append("\n");

						// The category is matched by identity of the dimension's element
						// declaration; only the first match is added, and an axis whose dimension
						// has no category adds nothing.
						for (int k = 0, categoryCount = dimensionCategories.length; k < categoryCount; k++) {
							if (dimensionCategories[k] instanceof XBRLDimensionsDimensionComponentCategory) {
								XBRLDimensionsDimensionComponentCategory dimensionCat = (XBRLDimensionsDimensionComponentCategory) dimensionCategories[k];

								if (dimensionCat.getDimensionItem().getElementDecl() == dim) {
									categories.add(dimensionCat);
									break;
								}
							}
						}
					} else if (axis.getAxisType() == Axis.AXIS_TYPE_EXPLICIT_CONTEXT_GROUP) {

						ExplicitContextGroupAxis temp = (ExplicitContextGroupAxis) axis;
						// The axis is converted into a factory of categorized filters; each filter
						// it yields becomes one member of a new category.
						CategorizedFilterIteratorFactory iteratorFactory = docConv.getAxisConverter()
								.convertToCategorizedFilterIteratorFactory(temp);

						DefaultStructuredDimensionComponent rootComp = new DefaultStructuredDimensionComponent(
								new DefaultDimensionComponent());
						// Categories are numbered per page: the first is "ctxcat0" with header
						// "Context Group", the second "ctxcat1" with header "Context Group2"
						// (count plus one, no space).
						String categoryName = "ctxcat" + ctxGroupCount;
						String header = "Context Group";
						if (ctxGroupCount > 0) {
							header += (ctxGroupCount + 1);
						}
						info.append("  Context Group Axis : " + temp.getName() + "\n");
						// Only describes each grouping in info; the members themselves come from
						// the filter iterator below.
						for (int k = 0, grpcnt = temp.getContextGroupCount(); k < grpcnt; k++) {
							ContextGrouping grp = temp.getContextGroup(k);
							switch (grp.getType()) {
							case ContextGrouping.TYPE_GENERAL:
								info.append("    General Context Group :\n");
								GeneralContextGrouping g = (GeneralContextGrouping) grp;
								if (g.getBeginningContextPattern() != null) {
									info.append("      ContextPatternPeriodStart : " + g.getBeginningContextPattern() + "\n");
								}
								if (g.getDurationContextPattern() != null) {
									info.append("      ContextPattrenPeriod    : " + g.getDurationContextPattern() + "\n");
								}
								if (g.getEndingContextPattern() != null) {
									info.append("      ContextPatternPeriodEnd   : " + g.getEndingContextPattern() + "\n");
								}
								break;
							case ContextGrouping.TYPE_EXPLICIT:
								info.append("    Explicit Context Group :\n");
								ExplicitContextGrouping e = (ExplicitContextGrouping) grp;
								if (e.getBeginningContextId() != null) {
									info.append("      ContextIDPeriodStart : " + e.getBeginningContextId() + "\n");
								}
								if (e.getDurationContextId() != null) {
									info.append("      ContextIDPeriod      : " + e.getDurationContextId() + "\n");
								}
								if (e.getEndingContextId() != null) {
									info.append("      ContextIDPeriodEnd   : " + e.getEndingContextId() + "\n");
								}
								break;
							}
						}

						DefaultDimensionComponentCategory category = new DefaultDimensionComponentCategory(categoryName,
								header, rootComp);

						// The iterator starts from the empty filter, so each yielded filter
						// carries only the conditions of its own group.
						CategorizedFilterIterator iter = iteratorFactory.getIterator(xbrlDc,
								EmptyCategorizedFilter.INSTANCE);
						int index = 1;
						while (iter.hasNext()) {
							CategorizedFilter filter = iter.next();

							String memberName = createMemberName(filter);
							// An empty generated name falls back to a numbered one; single-digit
							// indexes get a leading space, so index 3 gives "Context Group 3" and
							// index 12 gives "Context Group12".
							if (memberName.length() == 0) {
								String indexStr = (index < 10 ? " " + index : String.valueOf(index));
								memberName = "Context Group" + indexStr;
							}

							CategorizedFilferDimensionComponent comp = new CategorizedFilferDimensionComponent(xbrlDc,
									categoryName, memberName, filter);
							DefaultStructuredDimensionComponent newComp = new DefaultStructuredDimensionComponent(comp);
							rootComp.add(newComp);
							index++;
						}
						categories.add(category);

						ctxGroupCount++;
					}
				}
				categories = columnCategories;
				tempAxisList = axisList2;
				if (j == 0) {
					info.append("\nHorizontal Axes :\n");
				}
			}
		}

		DimensionComponentCategory[] rowArray = (DimensionComponentCategory[]) rowCategories
				.toArray(new DimensionComponentCategory[rowCategories.size()]);
		DimensionComponentCategory[] columnArray = (DimensionComponentCategory[]) columnCategories
				.toArray(new DimensionComponentCategory[columnCategories.size()]);

		// ページ軸の項目は作成しない
		DimensionComponentCategory[] pageArray = new DimensionComponentCategory[0];

		page.setRowCategories(rowArray);
		page.setColumnCategories(columnArray);
		page.setPageCategories(pageArray);

		StringBuffer title = new StringBuffer();
		{
			// The title starts from the TOC item's label, read with default labels on and the
			// page's label role when it has one; both EditorView settings are restored right
			// after.
			ElementDecl decl = item.getElementDecl();
			String tempLabelXLinkRole = editorView.getXLinkRole();
			boolean tempDefaultFlag = editorView.isUseDefaultLabel();
			editorView.setUseDefaultLabel(true);

			if (page.getLabelXLinkRole() != null) {
				editorView.setXLinkRole(page.getLabelXLinkRole());
			}

			String temp = editorView.getLabelString(decl);
			editorView.setXLinkRole(tempLabelXLinkRole);
			editorView.setUseDefaultLabel(tempDefaultFlag);

			title.append(temp);
			// With several components on one item, each title gets a line such as " (2) " for the
			// second component plus the root concept label, so the pages can be told apart.
			if (componentCount > 1) {
				title.append("\n (" + (componentIndex + 1) + ") ");
				if (rootElementDeclLabel != null) {
					title.append(rootElementDeclLabel);
				}
			}

			// Only a definition relationship axis is marked as Dimension; every other link type is
			// labelled Presentation.
			if (relationAxis.getRelationLinkType() == RelationshipInfo.RELATION_LINK_DEFINITION) {
				title.append(" (Dimension)");
			} else {
				title.append(" (Presentation)");
			}
		}

		page.setTitle(title.toString());

		return page;
	}

	/**
	 * Builds a member name from the contexts the filter accepts under the NORMAL condition:
	 * identifier group labels first (only when several identifiers exist), then period group
	 * labels, one per line, each trimmed.
	 */
	private String createMemberName(CategorizedFilter filter) {
		StringBuffer buf = new StringBuffer();

		// 一時的なコンテキストセットを作成
		ContextSet ctxSet = new ContextSet();

		ContextList contexts = instance.getContexts();
		int len = contexts.size();
		for (int i = 0; i < len; i++) {
			Context ctx = contexts.get(i);
			if (filter.accept(xbrlDc, ctx, ContextFilterCondition.NORMAL)) {
				ctxSet.add(ctx);
			}
		}

		// All accepted contexts go into a single set, and the creators split that one set into
		// identifier or period groups.
		ContextSetList list1 = new ContextSetList();
		list1.add(ctxSet);

		// Identifier
		if (multipleIdentifierExists) {

			ContextSetList list2 = new IdentifierContextSetListCreator().createContextSetList(list1);
			int len2 = list2.size();
			for (int j = 0; j < len2; j++) {
				ContextSet ctxSet2 = list2.get(j);
				if (buf.length() > 0) {
					buf.append("\n");
				}
				buf.append(ctxSet2.getLabel().trim());
			}
		}

		// ContextPeriod
		{
			PeriodContextSetListCreator creator = new PeriodContextSetListCreator();
			// Period groups are not split by duration context, and their labels follow the period
			// format type given to the constructor.
			creator.setCreateGroupsBasedOnDurationContext(false);
			creator.setNameType(this.periodFormatType);
			ContextSetList list3 = creator.createContextSetList(list1);

			int len3 = list3.size();
			for (int j = 0; j < len3; j++) {
				ContextSet ctxSet3 = list3.get(j);
				if (buf.length() > 0) {
					buf.append("\n");
				}
				buf.append(ctxSet3.getLabel().trim());
			}
		}
		return buf.toString();
	}

	/**
	 * Plain pass-through to the general creator, which builds these pages without any rendering
	 * definition.
	 */
	public RenderingReportPage createPageForPrimaryItem(PrimaryItem primaryItem, short oldObjectedOrented) {
		return delegate.createPageForPrimaryItem(primaryItem, oldObjectedOrented);
	}

	public RenderingReportPage createPageForPresentationLink(String xlinkRole, boolean oldObjectedOrented) {
		return delegate.createPageForPresentationLink(xlinkRole, oldObjectedOrented);
	}

	public RenderingReportPage createPageForPresentationLink(String xlinkRole, boolean oldObjectedOrented,
			String labelXLinkRole, DimensionComponentCategory dimensionCategory) {
		return delegate.createPageForPresentationLink(xlinkRole, oldObjectedOrented, labelXLinkRole, dimensionCategory);
	}

	/**
	 * Chains the categories' iterators left to right, each new one wrapping the previous
	 * composite; returns null for an empty array. Each category's enumeration mode and sort type
	 * come from the page's property for it.
	 */
	private DimensionComponentListIterator createDimensionComponentListIterator(RenderingReportPage page,
			DimensionComponentCategory[] categoryArray) {
		DimensionComponentListIterator iterator = null;
		for (int i = 0; i < categoryArray.length; i++) {
			DimensionComponentCategory category = categoryArray[i];
			DimensionComponentCategoryProperty prop = page.getProperty(category);
			final DimensionComponentIterator compIterator = getSortedIterator(category, prop.getEnumerationMode(),
					prop.getSortType());

			if (iterator == null) {
				iterator = new SingleDimensionComponentListIterator(compIterator);
			} else {
				iterator = new CompositeDimensionComponentListIterator(iterator, new SingleDimensionComponentListIterator(
						compIterator));
			}
		}
		return iterator;
	}

	/**
	 * Returns the descendants iterator as it is when the category has sorting turned off;
	 * otherwise copies all descendants into a list and sorts it, negating the comparator result
	 * for sortType 1.
	 */
	private DimensionComponentIterator getSortedIterator(DimensionComponentCategory category, int mode, final int sortType) {

		DimensionComponentIterator iter = category.getRootStructuredDimensionComponent().getDescendants(false, mode);

		if (!category.isSortEnabled()) {
			return iter;
		}

		List list = new ArrayList();
		// Rewound before copying so that every descendant is collected from the start.
		iter.rewind();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				int v = DimensionComponentComparator.INSTANCE.compare(o1, o2);
				// 降順の場合は比較結果を反転する
				if (sortType == 1) {
					v *= -1;
				}
				return v;
			}
		});
		return new ListDimensionComponentIterator(list);
	}

	public XBRLDocumentComponentMap getComponentMap() {
		return this.componentMap;
	}

	/**
	 * The map is also given to the general creator, so pages made by either path use the same map.
	 */
	public void setComponentMap(XBRLDocumentComponentMap componentMap) {
		this.componentMap = componentMap;
		delegate.setComponentMap(componentMap);
	}

	public TaskLogHandler getLogHandler() {
		return logHandler;
	}

	public void setLogHandler(TaskLogHandler logHandler) {
		this.logHandler = logHandler;
	}

	// Private/Protected Classes

	private static class HeadingIndexManager {
		/**
		 * Depths are limited to 0 through 19; a deeper level would index past the array.
		 */
		int[] headingLevels = new int[20];

		public HeadingIndexManager() {
		}

		/**
		 * Bumps the counter at level, zeroes all deeper counters, then joins levels 1 to level
		 * with dots. Calls at levels 1, 2, 2, 1 give "1.", "1.1.", "1.2.", "2."; level 0 gives an
		 * empty string.
		 */
		public String getHeadingString(int level) {
			headingLevels[level]++;
			for (int i = (level + 1); i < headingLevels.length; i++) {
				headingLevels[i] = 0;
			}

			StringBuffer headingBuf = new StringBuffer();
			for (int i = 1; i <= level; i++) {
				headingBuf.append(headingLevels[i]);
				headingBuf.append('.');
			}

			return headingBuf.toString();
		}
	}

	/**
	 * A dimension component for one context group member; its header string serves as comparison
	 * key, display object and equality key, so two members with the same generated name compare
	 * and test as equal.
	 */
	private static class CategorizedFilferDimensionComponent implements DimensionComponent {
		private String header;
		private String categoryName;
		private NamedFilter filter;

		public CategorizedFilferDimensionComponent(final DocumentContext dc, String categoryName, final String header,
				final CategorizedFilter categorizedFilter) {
			this.categoryName = categoryName;
			this.header = header;
			// Wraps the categorized filter in a named filter that tests contexts against the
			// shared document context and reports the member's header as its name.
			this.filter = new NamedFilter() {
				public boolean accept(Object context, Object mode) {
					// Contexts are tested under the NORMAL condition unless the mode object is the
					// "beginning" string constant, which switches the test to the BEGINNING
					// condition.
					ContextFilterCondition cond = ContextFilterCondition.NORMAL;
					if (mode == "beginning") {
						cond = ContextFilterCondition.BEGINNING;
					}
					return categorizedFilter.accept(dc, context, cond);
				}

				public String getName() {
					return header;
				}
			};
		}

		/**
		 * Comparable オブジェクトを取得する。 ヘッダー文字列を返す。
		 */
		public Comparable getComparableObject() {
			return header;
		}

		/**
		 * ヘッダーに表示するオブジェクトを取得する。
		 */
		public Object getHeaderObject() {
			return header;
		}

		public Object getObjectForEquality() {
			return header;
		}

		public boolean isAbstract() {
			return false;
		}

		public void updateTargetItemInfo(TargetItemInfo targetItemInfo) {
			// Registers this member's filter under its category name, so a target item gets one
			// context filter per context group category, replacing any filter already stored under
			// that name.
			targetItemInfo.getContextFilter().put(categoryName, filter);
		}
	}
}
