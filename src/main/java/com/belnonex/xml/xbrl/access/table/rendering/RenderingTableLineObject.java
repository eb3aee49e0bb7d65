package com.belnonex.xml.xbrl.access.table.rendering;

import com.belnonex.xml.xbrl.access.sql.SQLTable;
import com.belnonex.xml.xbrl.access.util.BeanQueryTableManager;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.DimensionAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGroupAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.ExplicitContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.GeneralContextGrouping;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCDefinition;
import com.belnonex.xml.xbrl.xwand.rendering.model.toc.TOCItem;
import com.belnonex.xml.xbrl.xwand.rendering.processor.RenderingLinkProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.processor2.RenderingLinkProcessor2;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.beans.IntrospectionException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <code>rendering</code> テーブルの 1 行を表すためのデータオブジェクトクラスです。
 * <p/>
 * <code>RenderingTableLineObject</code> のフィールドは <code>rendering</code> テーブルのカラムと単純なマッピングになります。
 * カラムの定義順序は、<code>columns</code> フィールドが定義する順序と同じです。
 */
public class RenderingTableLineObject {

	/* ------------------------------------------------------------------------ */

	/** <code>rendering</code> テーブルのカラム名の配列です。<p/> */
	public static final String[] columns = {
		"LinkbaseSystemId",
		"XLinkRole",
		"ParentTOCItem",
		"ParentTOCItemLabel",
		"TOCItem",
		"TOCItemLabel",
		"ComponentLabel",
		"ComponentIndex",
		"LinkOrder",
		"AxisDirection",
		"AxisIndex",
		"AxisType",
		"RelationshipXLinkRole",
		"RelationshipType",
		"DimensionXLinkRole",
		"DimensionItem",
		"DimensionItemLabel",
		"AxisName",
		"ContextGroupIndex",
		"ContextIDForPeriodStart",
		"ContextIDForPeriod",
		"ContextIDForPeriodEnd",
		"ContextPatternForPeriodStart",
		"ContextPatternForPeriod",
		"ContextPatternForPeriodEnd",
	};

	/* ------------------------------------------------------------------------ */

	/** <code>LinkbaseSystemId</code> フィールド値です。 */
	private String linkbaseSystemId;
	/** <code>XLinkRole</code> フィールド値です。 */
	private String xlinkRole;
	/** <code>ParentTOCItem</code> フィールド値です。 */
	private String parentTOCItem;
	/** <code>ParentTOCItemLabel</code> フィールド値です。 */
	private String parentTOCItemLabel;
	/** <code>TOCItem</code> フィールド値です。 */
	private String TOCItem;
	/** <code>TOCItemLabel</code> フィールド値です。 */
	private String TOCItemLabel;
	/** <code>ComponentLabel</code> フィールド値です。 */
	private String componentLabel;
	/** <code>LinkOrder</code> フィールド値です。 */
	private BigDecimal linkOrder;
	/** <code>ComponentIndex</code> フィールド値です。 */
	private BigDecimal componentIndex;
	/** <code>AxisDirection</code> フィールド値です。 */
	private String axisDirection;
	/** <code>AxisIndex</code> フィールド値です。 */
	private BigDecimal axisIndex;
	/** <code>AxisType</code> フィールド値です。 */
	private String axisType;
	/** <code>RelationshipXLinkRole</code> フィールド値です。 */
	private String relationshipXLinkRole;
	/** <code>RelationshipType</code> フィールド値です。 */
	private String relationshipType;
	/** <code>DimensionXLinkRole</code> フィールド値です。 */
	private String dimensionXLinkRole;
	/** <code>DimensionItem</code> フィールド値です。 */
	private String dimensionItem;
	/** <code>DimensionItemLabel</code> フィールド値です。 */
	private String dimensionItemLabel;
	/** <code>AxisName</code> フィールド値です。 */
	private String axisName;
	/** <code>ContextGroupIndex</code> フィールド値です。 */
	private BigDecimal contextGroupIndex;
	/** <code>ContextIDForPeriodStart</code> フィールド値です。 */
	private String contextIDForPeriodStart;
	/** <code>ContextIDForPeriod</code> フィールド値です。 */
	private String contextIDForPeriod;
	/** <code>ContextIDForPeriodEnd</code> フィールド値です。 */
	private String contextIDForPeriodEnd;
	/** <code>ContextPatternForPeriodStart</code> フィールド値です。 */
	private String contextPatternForPeriodStart;
	/** <code>ContextPatternForPeriod</code> フィールド値です。 */
	private String contextPatternForPeriod;
	/** <code>ContextPatternForPeriodEnd</code> フィールド値です。 */
	private String contextPatternForPeriodEnd;

	/* ------------------------------------------------------------------------ */

	/**
	 * {@link RenderingTableLineObject} クラスの新しいインスタンスを初期化します。
	 */
	public RenderingTableLineObject() {
	}

	/* ------------------------------------------------------------------------ */

	/**
	 * <code>LinkbaseSystemId</code> フィールドの値を取得します。
	 *
	 * @return <code>LinkbaseSystemId</code> フィールド値
	 */
	public String getLinkbaseSystemId() { return this.linkbaseSystemId; }

	/**
	 * <code>LinkbaseSystemId</code> フィールドの値を設定します。
	 *
	 * @param value <code>LinkbaseSystemId</code> フィールド値
	 */
	public void setLinkbaseSystemId(String value) { this.linkbaseSystemId = value; }

	/**
	 * <code>XLinkRole</code> フィールドの値を取得します。
	 *
	 * @return <code>XLinkRole</code> フィールド値
	 */
	public String getXLinkRole() { return this.xlinkRole; }

	/**
	 * <code>XLinkRole</code> フィールドの値を設定します。
	 *
	 * @param value <code>XLinkRole</code> フィールド値
	 */
	public void setXLinkRole(String value) { this.xlinkRole = value; }

	/**
	 * <code>ParentTOCItem</code> フィールドの値を取得します。
	 *
	 * @return <code>ParentTOCItem</code> フィールド値
	 */
	public String getParentTOCItem() { return this.parentTOCItem; }

	/**
	 * <code>ParentTOCItem</code> フィールドの値を設定します。
	 *
	 * @param value <code>ParentTOCItem</code> フィールド値
	 */
	public void setParentTOCItem(String value) { this.parentTOCItem = value; }

	/**
	 * <code>ParentTOCItemLabel</code> フィールドの値を取得します。
	 *
	 * @return <code>ParentTOCItemLabel</code> フィールド値
	 */
	public String getParentTOCItemLabel() { return this.parentTOCItemLabel; }

	/**
	 * <code>ParentTOCItemLabel</code> フィールドの値を設定します。
	 *
	 * @param value <code>ParentTOCItemLabel</code> フィールド値
	 */
	public void setParentTOCItemLabel(String value) { this.parentTOCItemLabel = value; }

	/**
	 * <code>TOCItem</code> フィールドの値を取得します。
	 *
	 * @return <code>TOCItem</code> フィールド値
	 */
	public String getTOCItem() { return this.TOCItem; }

	/**
	 * <code>TOCItem</code> フィールドの値を設定します。
	 *
	 * @param value <code>TOCItem</code> フィールド値
	 */
	public void setTOCItem(String value) { this.TOCItem = value; }

	/**
	 * <code>TOCItemLabel</code> フィールドの値を取得します。
	 *
	 * @return <code>TOCItemLabel</code> フィールド値
	 */
	public String getTOCItemLabel() { return this.TOCItemLabel; }

	/**
	 * <code>TOCItemLabel</code> フィールドの値を設定します。
	 *
	 * @param value <code>TOCItemLabel</code> フィールド値
	 */
	public void setTOCItemLabel(String value) { this.TOCItemLabel = value; }

	/**
	 * <code>ComponentIndex</code> フィールドの値を取得します。
	 *
	 * @return <code>ComponentIndex</code> フィールド値
	 */
	public BigDecimal getComponentIndex() { return this.componentIndex; }

	/**
	 * <code>ComponentIndex</code> フィールドの値を設定します。
	 *
	 * @param value <code>ComponentIndex</code> フィールド値
	 */
	public void setComponentIndex(BigDecimal value) { this.componentIndex = value; }

	/**
	 * <code>LinkOrder</code> フィールドの値を取得します。
	 *
	 * @return <code>LinkOrder</code> フィールド値
	 */
	public BigDecimal getLinkOrder() { return this.linkOrder; }

	/**
	 * <code>LinkOrder</code> フィールドの値を設定します。
	 *
	 * @param value <code>LinkOrder</code> フィールド値
	 */
	public void setLinkOrder(BigDecimal value) { this.linkOrder = value; }

	/**
	 * <code>ComponentLabel</code> フィールドの値を取得します。
	 *
	 * @return <code>ComponentLabel</code> フィールド値
	 */
	public String getComponentLabel() { return this.componentLabel; }

	/**
	 * <code>ComponentLabel</code> フィールドの値を設定します。
	 *
	 * @param value <code>ComponentLabel</code> フィールド値
	 */
	public void setComponentLabel(String value) { this.componentLabel = value; }

	/**
	 * <code>AxisDirection</code> フィールドの値を取得します。
	 *
	 * @return <code>AxisDirection</code> フィールド値
	 */
	public String getAxisDirection() { return this.axisDirection; }

	/**
	 * <code>AxisDirection</code> フィールドの値を設定します。
	 *
	 * @param value <code>AxisDirection</code> フィールド値
	 */
	public void setAxisDirection(String value) { this.axisDirection = value; }

	/**
	 * <code>AxisIndex</code> フィールドの値を取得します。
	 *
	 * @return <code>AxisIndex</code> フィールド値
	 */
	public BigDecimal getAxisIndex() { return this.axisIndex; }

	/**
	 * <code>AxisIndex</code> フィールドの値を設定します。
	 *
	 * @param value <code>AxisIndex</code> フィールド値
	 */
	public void setAxisIndex(BigDecimal value) { this.axisIndex = value; }

	/**
	 * <code>AxisType</code> フィールドの値を取得します。
	 *
	 * @return <code>AxisType</code> フィールド値
	 */
	public String getAxisType() { return this.axisType; }

	/**
	 * <code>AxisType</code> フィールドの値を設定します。
	 *
	 * @param value <code>AxisType</code> フィールド値
	 */
	public void setAxisType(String value) { this.axisType = value; }

	/**
	 * <code>RelationshipXLinkRole</code> フィールドの値を取得します。
	 *
	 * @return <code>RelationshipXLinkRole</code> フィールド値
	 */
	public String getRelationshipXLinkRole() { return this.relationshipXLinkRole; }

	/**
	 * <code>RelationshipXLinkRole</code> フィールドの値を設定します。
	 *
	 * @param value <code>RelationshipXLinkRole</code> フィールド値
	 */
	public void setRelationshipXLinkRole(String value) { this.relationshipXLinkRole = value; }

	/**
	 * <code>RelationshipType</code> フィールドの値を取得します。
	 *
	 * @return <code>RelationshipType</code> フィールド値
	 */
	public String getRelationshipType() { return this.relationshipType; }

	/**
	 * <code>RelationshipType</code> フィールドの値を設定します。
	 *
	 * @param value <code>RelationshipType</code> フィールド値
	 */
	public void setRelationshipType(String value) { this.relationshipType = value; }

	/**
	 * <code>DimensionXLinkRole</code> フィールドの値を取得します。
	 *
	 * @return <code>DimensionXLinkRole</code> フィールド値
	 */
	public String getDimensionXLinkRole() { return this.dimensionXLinkRole; }

	/**
	 * <code>DimensionXLinkRole</code> フィールドの値を設定します。
	 *
	 * @param value <code>DimensionXLinkRole</code> フィールド値
	 */
	public void setDimensionXLinkRole(String value) { this.dimensionXLinkRole = value; }

	/**
	 * <code>DimensionItem</code> フィールドの値を取得します。
	 *
	 * @return <code>DimensionItem</code> フィールド値
	 */
	public String getDimensionItem() { return this.dimensionItem; }

	/**
	 * <code>DimensionItem</code> フィールドの値を設定します。
	 *
	 * @param value <code>DimensionItem</code> フィールド値
	 */
	public void setDimensionItem(String value) { this.dimensionItem = value; }

	/**
	 * <code>DimensionItemLabel</code> フィールドの値を取得します。
	 *
	 * @return <code>DimensionItemLabel</code> フィールド値
	 */
	public String getDimensionItemLabel() { return this.dimensionItemLabel; }

	/**
	 * <code>DimensionItemLabel</code> フィールドの値を設定します。
	 *
	 * @param value <code>DimensionItemLabel</code> フィールド値
	 */
	public void setDimensionItemLabel(String value) { this.dimensionItemLabel = value; }

	/**
	 * <code>AxisName</code> フィールドの値を取得します。
	 *
	 * @return <code>AxisName</code> フィールド値
	 */
	public String getAxisName() { return this.axisName; }

	/**
	 * <code>AxisName</code> フィールドの値を設定します。
	 *
	 * @param value <code>AxisName</code> フィールド値
	 */
	public void setAxisName(String value) { this.axisName = value; }

	/**
	 * <code>ContextGroupIndex</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextGroupIndex</code> フィールド値
	 */
	public BigDecimal getContextGroupIndex() { return this.contextGroupIndex; }

	/**
	 * <code>ContextGroupIndex</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextGroupIndex</code> フィールド値
	 */
	public void setContextGroupIndex(BigDecimal value) { this.contextGroupIndex = value; }

	/**
	 * <code>ContextIDForPeriodStart</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextIDForPeriodStart</code> フィールド値
	 */
	public String getContextIDForPeriodStart() { return this.contextIDForPeriodStart; }

	/**
	 * <code>ContextIDForPeriodStart</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextIDForPeriodStart</code> フィールド値
	 */
	public void setContextIDForPeriodStart(String value) { this.contextIDForPeriodStart = value; }

	/**
	 * <code>ContextIDForPeriod</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextIDForPeriod</code> フィールド値
	 */
	public String getContextIDForPeriod() { return this.contextIDForPeriod; }

	/**
	 * <code>ContextIDForPeriod</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextIDForPeriod</code> フィールド値
	 */
	public void setContextIDForPeriod(String value) { this.contextIDForPeriod = value; }

	/**
	 * <code>ContextIDForPeriodEnd</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextIDForPeriodEnd</code> フィールド値
	 */
	public String getContextIDForPeriodEnd() { return this.contextIDForPeriodEnd; }

	/**
	 * <code>ContextIDForPeriodEnd</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextIDForPeriodEnd</code> フィールド値
	 */
	public void setContextIDForPeriodEnd(String value) { this.contextIDForPeriodEnd = value; }

	/**
	 * <code>ContextPatternForPeriodStart</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextPatternForPeriodStart</code> フィールド値
	 */
	public String getContextPatternForPeriodStart() { return this.contextPatternForPeriodStart; }

	/**
	 * <code>ContextPatternForPeriodStart</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextPatternForPeriodStart</code> フィールド値
	 */
	public void setContextPatternForPeriodStart(String value) { this.contextPatternForPeriodStart = value; }

	/**
	 * <code>ContextPatternForPeriod</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextPatternForPeriod</code> フィールド値
	 */
	public String getContextPatternForPeriod() { return this.contextPatternForPeriod; }

	/**
	 * <code>ContextPatternForPeriod</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextPatternForPeriod</code> フィールド値
	 */
	public void setContextPatternForPeriod(String value) { this.contextPatternForPeriod = value; }

	/**
	 * <code>ContextPatternForPeriodEnd</code> フィールドの値を取得します。
	 *
	 * @return <code>ContextPatternForPeriodEnd</code> フィールド値
	 */
	public String getContextPatternForPeriodEnd() { return this.contextPatternForPeriodEnd; }

	/**
	 * <code>ContextPatternForPeriodEnd</code> フィールドの値を設定します。
	 *
	 * @param value <code>ContextPatternForPeriodEnd</code> フィールド値
	 */
	public void setContextPatternForPeriodEnd(String value) { this.contextPatternForPeriodEnd = value; }

	/* ------------------------------------------------------------------------ */

	/**
	 * 指定したタクソノミー定義から <code>rendering</code> テーブルを作成し、構築済テーブルを返します。
	 * テーブルのカラム構成は <code>RenderingTableLineObject</code> の定義に従います。
	 *
	 * @param taxony タクソノミー定義
	 * @return 作成されたテーブル
	 * @throws IntrospectionException 内部エラーです。
	 * @throws NoSuchMethodException 内部エラーです。
	 */
	public static SQLTable createRenderingTable(TaxonomySet taxony) throws RenderingLinkProcessorException, IntrospectionException, NoSuchMethodException {
		// Every call builds the rendering meta information afresh from the taxonomy set with a new
		// processor, then delegates to the overload below.
		return createRenderingTable(new RenderingLinkProcessor2().buildTaxonomyRenderingMetaInformation(taxony, null));
	}

	/**
	 * 指定した Rendering メタ情報から <code>rendering</code> テーブルを作成し、構築済テーブルを返します。
	 * テーブルのカラム構成は <code>RenderingTableLineObject</code> の定義に従います。
	 *
	 * @param information Rendering メタ情報
	 * @return 作成されたテーブル
	 * @throws IntrospectionException 内部エラーです。
	 * @throws NoSuchMethodException 内部エラーです。
	 */
	public static SQLTable createRenderingTable(RenderingMetaInformation information) throws IntrospectionException, NoSuchMethodException {
		// All rows are built in memory before the table is created, so every line object for the
		// taxonomy is held at once.
		List lineObjects = createRenderingTableLineObjects(information);
		// Every name in columns has a getter of the same name in this class, for
		// example XLinkRole and getXLinkRole, so renaming one side alone breaks that match.
		SQLTable table = BeanQueryTableManager.createTableForListObject("rendering", columns, lineObjects, RenderingTableLineObject.class);
		return table;
	}

	/**
	 * 指定した Rendering メタ情報から <code>rendering</code> テーブルの元となる
	 * データオブジェクトリストを作成し、リストを返します。
	 * <p/>
	 * データオブジェクトの構成は <code>RenderingTableLineObject</code> の定義に従います。
	 *
	 * @param information Rendering メタ情報
	 * @return 作成されたデータオブジェクトリスト
	 */
	public static List createRenderingTableLineObjects(RenderingMetaInformation information) {
		// Row order is all TOC definitions in index order first, then the isolated TOC items.
		List list = new ArrayList();

		int count = information.getTOCDefinitionCount();
		for (int i = 0; i < count; i++) {
			list.addAll(createRenderingTableLineObjects(information.getTOCDefinition(i)));
		}

		count = information.getIsolatedTOCItemCount();
		for (int i = 0; i < count; i++) {
			// Isolated items belong to no TOC definition, so null is passed as the role.
			createRenderingTableLineObjectsSub(list, null, information.getIsolatedTOCItem(i));
		}

		return list;
	}

	/**
	 * 指定した TOC 定義から <code>rendering</code> テーブルの元となる
	 * データオブジェクトリストを作成し、リストを返します。
	 * <p/>
	 * データオブジェクトの構成は <code>RenderingTableLineObject</code> の定義に従います。
	 *
	 * @param def TOC 定義
	 * @return 作成されたデータオブジェクトリスト
	 */
	public static List createRenderingTableLineObjects(TOCDefinition def) {
		ArrayList list = new ArrayList();
		createRenderingTableLineObjectsSub(list, def.getXLinkRole(), def.getRootTOCItem());
		return list;
	}

	/**
	 * Walks the TOC tree depth first. Rows for this item's components come before those of any
	 * child, and the recursion goes as deep as the tree.
	 */
	private static void createRenderingTableLineObjectsSub(List list, String XLinkRole, TOCItem tocItem) {
		ElementDecl TOCItemElement = tocItem.getElementDecl();
		String TOCItemLabel = getLabel(TOCItemElement);

		TOCItem parentTOCItem = tocItem.getParent();
		ElementDecl parentTOCItemElement = parentTOCItem != null ? parentTOCItem.getElementDecl() : null;
		// A root item has no parent, so both parent columns stay null on its rows.
		String parentTOCItemLabel = parentTOCItemElement != null ? getLabel(parentTOCItemElement) : null;

		int count = tocItem.getComponentCount();
		for (int i = 0; i < count; i++) {
			Component component = tocItem.getComponent(i);
			// Only Table2D components yield rows, but skipped components still advance i.
			// ComponentIndex is therefore the position among all components. For example, a table
			// at i = 2 gets ComponentIndex 3 even when the component at i = 1 was not a table.
			if (!(component instanceof Table2D)) continue;

			Table2D table = (Table2D) component;
			String componentLabel = table.getResourceLabel();
			RelationLinkModel comLinkModel = tocItem.getComponentLinkModel(i);

			// For each table, all vertical-axis rows come before all horizontal-axis rows.
			createRenderingTableLineObjectsSub2(list, XLinkRole, parentTOCItemElement, parentTOCItemLabel, TOCItemElement, TOCItemLabel, i, componentLabel, comLinkModel, "vertical", table.getVerticalAxe());
			createRenderingTableLineObjectsSub2(list, XLinkRole, parentTOCItemElement, parentTOCItemLabel, TOCItemElement, TOCItemLabel, i, componentLabel, comLinkModel, "horizontal", table.getHorizontalAxe());
		}

		count = tocItem.getChildCount();
		for (int i = 0; i < count; i++) {
			createRenderingTableLineObjectsSub(list, XLinkRole, tocItem.getChild(i));
		}
	}

	private static void createRenderingTableLineObjectsSub2(
			List list,
			String XLinkRole,
			ElementDecl parentTOCItemElement,
			String parentTOCItemLabel,
			ElementDecl TOCItemElement,
			String TOCItemLabel,
			int componentIndex,
			String componentLabel,
			RelationLinkModel comLinkModel,
			String axisDirection,
			AxisList axes
	) {
		// The linkbase id, link role and order come from the arc that attaches the component. They
		// are shared by every row built for this axis list, whatever the axis type.
		String linkbaseSystemId = URIUtils.getUnescapedSystemId(comLinkModel.getLinkInformation().getOwnerDocument().getSystemId());
		String linkRole = comLinkModel.getLinkInformation().getArc().getOwnerXLinkDecl().getRole();
		// Converting through the string form means a floating order such as 1.1 is stored as 1.1,
		// not as the binary expansion that new BigDecimal(double) would give.
		BigDecimal linkOrder = new BigDecimal(String.valueOf(comLinkModel.getLinkInformation().getArc().getOrder()));

		int axicount = axes.size();
		for (int axiscounter = 0; axiscounter < axicount; axiscounter++) {
			Axis axis = axes.get(axiscounter);

			String parentTOCItem = getQName(parentTOCItemElement);
			String TOCItem = getQName(TOCItemElement);
			// The index is one-based, so the first axis gets AxisIndex "1".
			String axisIndex = String.valueOf(axiscounter + 1);
			// Axis types other than 0, 2 and 6 add no row but still use up an index, so AxisIndex
			// values within one direction can have gaps.
			String axisName = axis.getName();

			// 0: relationship axis, 2: dimension axis, 6: context group axis
			if (axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP) {
				RelationshipAxis relationshipAxis = (RelationshipAxis) axis;
				String relLinkType = null;

				// A link type not listed here leaves RelationshipType null.
				switch (relationshipAxis.getRelationLinkType()) {
					case RelationshipInfo.RELATION_LINK_PRESENTATION:
						relLinkType = "presentation";
						break;
					case RelationshipInfo.RELATION_LINK_CALCULATION:
						relLinkType = "calculation";
						break;
					case RelationshipInfo.RELATION_LINK_DEFINITION:
						relLinkType = "definition";
						break;
					case RelationshipInfo.RELATION_LINK_GENERIC:
						relLinkType = "generic";
						break;
					case RelationshipInfo.RELATION_LINK_OTHER:
						relLinkType = "other";
						break;
				}

				// Relationship rows leave the dimension and context columns null.
				RenderingTableLineObject line2 = new RenderingTableLineObject();
				line2.setLinkbaseSystemId(linkbaseSystemId);
				line2.setAxisDirection(axisDirection);
				line2.setComponentIndex(new BigDecimal(String.valueOf(componentIndex + 1)));
				line2.setAxisIndex(new BigDecimal(axisIndex));
				line2.setAxisName(axisName);
				line2.setAxisType("relationship");
				line2.setLinkOrder(linkOrder);

				line2.setParentTOCItem(parentTOCItem);
				line2.setParentTOCItemLabel(parentTOCItemLabel);
				line2.setRelationshipType(relLinkType);
				line2.setRelationshipXLinkRole(relationshipAxis.getExtendedLinkRole());
				line2.setComponentLabel(componentLabel);
				line2.setTOCItem(TOCItem);
				line2.setTOCItemLabel(TOCItemLabel);
				line2.setXLinkRole(linkRole);
				list.add(line2);
			} else if (axis.getAxisType() == Axis.AXIS_TYPE_DIMENSION) {
				DimensionAxis dimensionAxis = (DimensionAxis) axis;

				// Dimension rows leave the relationship and context columns null. If the axis has
				// no dimension element, DimensionItem and DimensionItemLabel are null, because
				// getQName and getLabel both return null for a null element.
				RenderingTableLineObject line2 = new RenderingTableLineObject();
				line2.setLinkbaseSystemId(linkbaseSystemId);
				line2.setAxisDirection(axisDirection);
				line2.setComponentIndex(new BigDecimal(String.valueOf(componentIndex + 1)));
				line2.setAxisIndex(new BigDecimal(axisIndex));
				line2.setAxisName(axisName);
				line2.setAxisType("dimension");
				line2.setLinkOrder(linkOrder);

				line2.setParentTOCItem(parentTOCItem);
				line2.setParentTOCItemLabel(parentTOCItemLabel);
				ElementDecl dimensionElement = dimensionAxis.getDimension();
				line2.setDimensionItem(getQName(dimensionElement));
				line2.setDimensionItemLabel(getLabel(dimensionElement));
				line2.setDimensionXLinkRole(dimensionAxis.getExtendedLinkRole());
				line2.setComponentLabel(componentLabel);
				line2.setTOCItem(TOCItem);
				line2.setTOCItemLabel(TOCItemLabel);
				line2.setXLinkRole(linkRole);
				list.add(line2);
			} else if (axis.getAxisType() == Axis.AXIS_TYPE_EXPLICIT_CONTEXT_GROUP) {
				ExplicitContextGroupAxis contextGroupAxis = (ExplicitContextGroupAxis) axis;

				// Context group axes give one row per group rather than one per axis. An axis with
				// no groups gives no row at all.
				int cgccount = contextGroupAxis.getContextGroupCount();
				for (int c = 0; c < cgccount; c++) {
					// Skipped groups still advance c, so ContextGroupIndex keeps each group's
					// position among all groups. Groups in the order used, skipped, used get
					// indexes 1 and 3.
					ContextGrouping cgc = contextGroupAxis.getContextGroup(c);
					// 3: grouping not in use
					if (cgc.getType() == ContextGrouping.TYPE_CATEGORY) continue;

					RenderingTableLineObject line2 = new RenderingTableLineObject();
					// Explicit groups fill only the context ID columns, and general groups fill
					// only the pattern columns. Any other type leaves all six of those columns
					// null.
					line2.setLinkbaseSystemId(linkbaseSystemId);

					// 2: explicit grouping, 1: general grouping
					if (cgc.getType() == ContextGrouping.TYPE_EXPLICIT) {
						ExplicitContextGrouping gcc = (ExplicitContextGrouping) cgc;
						line2.setContextIDForPeriod(gcc.getDurationContextId());
						line2.setContextIDForPeriodStart(gcc.getBeginningContextId());
						line2.setContextIDForPeriodEnd(gcc.getEndingContextId());
					} else if (cgc.getType() == ContextGrouping.TYPE_GENERAL) {
						GeneralContextGrouping gcc = (GeneralContextGrouping) cgc;
						line2.setContextPatternForPeriod(gcc.getDurationContextPattern());
						line2.setContextPatternForPeriodStart(gcc.getBeginningContextPattern());
						line2.setContextPatternForPeriodEnd(gcc.getEndingContextPattern());
					}

					line2.setContextGroupIndex(new BigDecimal(String.valueOf(c + 1)));
					line2.setAxisDirection(axisDirection);
					line2.setComponentIndex(new BigDecimal(String.valueOf(componentIndex + 1)));
					line2.setAxisIndex(new BigDecimal(axisIndex));
					line2.setAxisName(axisName);
					line2.setAxisType("contextgroup");
					line2.setLinkOrder(linkOrder);

					line2.setParentTOCItem(parentTOCItem);
					line2.setParentTOCItemLabel(parentTOCItemLabel);
					line2.setComponentLabel(componentLabel);
					line2.setTOCItem(TOCItem);
					line2.setTOCItemLabel(TOCItemLabel);
					line2.setXLinkRole(linkRole);
					list.add(line2);
				}
			}
		}
	}

	/* ------------------------------------------------------------------------ */

	private static String getLabel(ElementDecl element) {
		if (element == null) return null;
		// The label language follows the JVM default locale, so the same taxonomy can give
		// different label columns on different machines. If there is no standard label for that
		// language, the result is null.
		Label label = element.getStandardLabel(Locale.getDefault().getLanguage());
		if (label == null) return null;
		return label.getLabelElementsAsString();
	}

	/**
	 * Produces "prefix:name", the bare name for an empty prefix, or "{namespace}:name" when there
	 * is no prefix. For the name Sales, prefix p gives "p:Sales", and a null prefix with namespace
	 * urn:x gives "{urn:x}:Sales".
	 */
	private static String getQName(ElementDecl elementDecl) {
		if (elementDecl == null) return null;

		StringBuffer buffer = new StringBuffer();

		String prefix = elementDecl.getPrefix();
		if (prefix == null) {
			buffer.append("{").append(elementDecl.getNamespace()).append("}");
		} else {
			if (prefix.length() == 0) return elementDecl.getName();
			buffer.append(prefix);
		}
		buffer.append(":").append(elementDecl.getName());
		return buffer.toString();
	}

}
