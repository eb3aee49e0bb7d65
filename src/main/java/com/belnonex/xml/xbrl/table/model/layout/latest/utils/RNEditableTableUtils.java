/*
 * Builds the concrete fact aspects for an editable table from formula aspect rules on a table
 * definition node: units, period values, entity identifier scheme and value, scenario and segment
 * fragments, and explicit and typed dimension members. Many builders evaluate an expression
 * through RNTableUtils.getXPathResult against the dimensional instance in the model information.
 * They accept only a single result item and turn it into a string, QName or DOM fragment; anything
 * else yields null. Problems such as several results or a wrong result type are reported through
 * TableExceptionUtils with the model's error handler rather than thrown. The dimension builders
 * also store the resolved aspect into the given AspectDetailInformation, so callers get results
 * both from the return value and from that detail object.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.utils;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.formula.evaluate.XPath2Utils;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectExplicitDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLAspectTypedDimension;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLExplicitDimensionRuleMember;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRule;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleValue;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.dimension.FLTypedDimensionRuleXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.entity.FLAspectEntityIdentifier;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOcc;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccFragments;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.occ.FLAspectOccXpath;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleDuration;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleForever;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.period.FLPeriodRuleInstant;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLAspectUnit;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.unit.FLUnitRuleList;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.DimensionMemberInfo;
import com.belnonex.xml.xbrl.table.model.definition.latest.utils.TableUtils;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectDetailInformationList;
import com.belnonex.xml.xbrl.table.model.layout.latest.hide.AspectSourceType;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.LayoutModelTableInformation;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.RNDimensionInfo;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.info.XPathResultInfo;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Forever;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.SafeItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * {@link RNEditableTable}に関する共通定数・メソッドを持つクラスです。
 *
 */
public class RNEditableTableUtils {

	/**
	 * 引数で指定された情報に対応するUnitを作成し返します。
	 * 
	 * @param unitAspect Unitに関する情報を持つ{@link FLAspectUnit}
	 * @param table 対象となるテーブル
	 * @param node 対象となるノード
	 * @param tableInformation テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応する{@link Unit}
	 */
	public static Unit createUnit(FLAspectUnit unitAspect, TLTable table, TLDefinitionNode node, LayoutModelTableInformation tableInformation, LayoutModelInformation modelInfo) {
		Instance ins = modelInfo.getDimIns().getInstance();
		FLUnitRuleList multiplyBy = unitAspect.getMultiplyByList();
		FLUnitRuleList dividedBy = unitAspect.getDivideByList();
		// The numerator measures are built before the emptiness check, so createMeasureList runs
		// even when multiplyBy is empty and null is returned afterwards.
		List numeratorList = RNTableUtils.createMeasureList(node, multiplyBy, table, tableInformation, modelInfo);
		// With no multiply-by rules there is no unit at all, even if divide-by rules exist.
		if (multiplyBy.size() == 0) {
			return null;
		}
		// Without a denominator a Multiply unit is created; otherwise a Divide. For example, one
		// multiply-by measure and one divide-by measure yield a Divide with one measure on each
		// side.
		if (dividedBy.size() == 0) {
			return createMultiply(ins, numeratorList, table, modelInfo);
		}
		List denominatorList = RNTableUtils.createMeasureList(node, dividedBy, table, tableInformation, modelInfo);
		return createDivide(ins, numeratorList, denominatorList, table, modelInfo);
	}

	/**
	 * 引数で指定された情報に対応するUnitを作成し返します。
	 * <p>このメソッドにより作成され返されるunitは、分子の指定のみをサポートします。
	 * 
	 * @param ins Instance Document
	 * @param measureNames 测度(Measure)のQNameのリスト
	 * @param table テーブル
	 * @param modelInfo モデルに関する情報
	 * @return unit単位
	 */
	private static Multiply createMultiply(Instance ins, List<QName> measureNames, TLTable table, LayoutModelInformation modelInfo) {
		Multiply fact = ins.createMultiply();

		// RNTableUtils turns the QNames into Measure objects, which are added in list order; an
		// empty list yields a Multiply with no measures.
		List<Measure> measures = RNTableUtils.createMeasureList(ins, measureNames, table, modelInfo);

		for (int i = 0, len = measures.size(); i < len; i++) {
			fact.addMeasure(measures.get(i));
		}

		return fact;
	}

	/**
	 * 引数で指定された情報に対応するUnitを作成し返します。
	 * <p>このメソッドにより作成され返されるunitは、分母分子共に指定可能です。
	 * 
	 * @param ins Instance Document
	 * @param numeratorNames 测度(Measure)のQNameのリスト(分子)
	 * @param denominatorNames 测度(Measure)のQNameのリスト(分母)
	 * @param table テーブル
	 * @param modelInfo モデルに関する情報
	 * @return 指定された内容と一致する大きさ単位
	 */
	private static Divide createDivide(Instance ins, List<QName> numeratorNames, List<QName> denominatorNames, TLTable table, LayoutModelInformation modelInfo) {
		Divide fact = ins.createDivide();

		// Both sides are converted before any measure is added; numerator measures are then added
		// first and denominator measures second, each in list order.
		List<Measure> numerator = RNTableUtils.createMeasureList(ins, numeratorNames, table, modelInfo);
		List<Measure> denominator = RNTableUtils.createMeasureList(ins, denominatorNames, table, modelInfo);

		for (int i = 0, len = numerator.size(); i < len; i++) {
			fact.addNumeratorMeasure(numerator.get(i));
		}
		for (int i = 0, len = denominator.size(); i < len; i++) {
			fact.addDenominatorMeasure(denominator.get(i));
		}
		return fact;
	}

	/**
	 * 引数で指定された情報に対応する{@link Forever}を作成し返します。
	 * 
	 * @param forever 期間永久に関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link Forever}
	 */
	public static Forever createPeriodForever(FLPeriodRuleForever forever, LayoutModelInformation modelInfo) {
		// The rule argument is not read; each call asks the instance to create a Forever.
		return modelInfo.getDimIns().getInstance().createForever();
	}

	/**
	 * 引数で指定された情報に対応する「Instant」の値を作成し返します。
	 * 
	 * @param table テーブル
	 * @param instant 期間即時に関する情報
	 * @param node ノード
	 * @param tableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link Instant}の値
	 */
	public static String createPeriodInstant(TLTable table, FLPeriodRuleInstant instant, TLDefinitionNode node, LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
		// Null is returned when no value is specified. Otherwise the value expression goes through
		// resolveString, which also returns null when the expression yields zero or several items.
		if (instant.isValueSpecified()) {
			return resolveString(table, instant.getValue(), node, "xsd:date or xsd:dateTime", tableInfo, modelInfo);
		}
		return null;
	}

	/**
	 * 引数で指定された情報に対応する{@link Duration}の値「Start」を作成し返します。
	 * 
	 * @param table テーブル
	 * @param duration 期間の開始に関する情報
	 * @param node ノード
	 * @param tableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link Duration}の値「Start」
	 */
	public static String createPeriodDurationSta(TLTable table, FLPeriodRuleDuration duration, TLDefinitionNode node, LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
		String result = null;

		// Start and end are resolved independently by separate methods, so a caller can end up
		// with only one side of a duration filled.
		if (duration.isStartSpecified()) {
			result = resolveString(table, duration.getStart(), node, "xsd:date or xsd:dateTime", tableInfo, modelInfo);
		}
		return result;
	}

	/**
	 * 引数で指定された情報に対応する{@link Duration}の値「End」を作成し返します。
	 * 
	 * @param table テーブル
	 * @param duration 期間の終了に関する情報
	 * @param node ノード
	 * @param tableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link Duration}の値「End」
	 */
	public static String createPeriodDurationEnd(TLTable table, FLPeriodRuleDuration duration, TLDefinitionNode node, LayoutModelTableInformation tableInfo, LayoutModelInformation modelInfo) {
		String result = null;

		// Mirrors createPeriodDurationSta for the end expression; null when no end is specified or
		// it does not resolve to one item.
		if (duration.isEndSpecified()) {
			result = resolveString(table, duration.getEnd(), node, "xsd:date or xsd:dateTime", tableInfo, modelInfo);
		}
		return result;
	}

	/**
	 * 引数で指定された情報に対応するQNameを作成し返します。
	 * 
	 * @param table 対象となるテーブル
	 * @param xpath アスペクト値
	 * @param node 対象となるノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するQName
	 */
	public static QName resolveQName(TLTable table, String xpath, TLDefinitionNode node, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		// The expression is evaluated in the context of the given node within the table.
		XPathResultInfo info = RNTableUtils.getXPathResult(modelInfo, xpath, new int[] { 1 }, true, table, false, false, node, tableTableInfo);

		if ((info != null) && info.isSuccess()) {
			List items = info.getItemList();

			// Zero or several results give null silently here, unlike resolveString, which reports
			// a node whose typed value has several items.
			if ((items.size() == 0) || (items.size() > 1)) {
				return null;
			}

			// A null item, or an atomic value that is not a QName (such as a string), also yields
			// null, and no error is reported.
			if (items.get(0) != null) {
				if (items.get(0) instanceof AtomicQNameValue) {
					AtomicQNameValue atomicValue = (AtomicQNameValue)items.get(0);

					// Only the namespace and local part are copied into the project's QName type.
					return new QName(atomicValue.getNamespace(), atomicValue.getLocalPart());
				}
			}
		}
		return null;
	}

	/**
	 * 引数で指定された情報に対応するStringを作成し返します。
	 * 
	 * @param table テーブル
	 * @param expression 対象となる式
	 * @param node 対象となるノード
	 * @param string アスペクト值
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するString
	 */
	public static String resolveString(TLTable table, String expression, TLDefinitionNode node, String string, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		XPathResultInfo paramInfo = RNTableUtils.getXPathResult(modelInfo, expression,
				new int[] {
						3, 4 }, true, table, false, false, node, tableTableInfo);

		if ((paramInfo != null) && paramInfo.isSuccess()) {
			List items = paramInfo.getItemList();

			// An empty result means that no value is available, so null is returned without
			// reporting an error.
			if (items.size() == 0) {
				return null;
			}

			// Several top-level results are also treated as no value, without reporting an error.
			if (items.size() > 1) {
				return null;
			}

			// An atomic result is used through its string value; for example, a date literal
			// yields its lexical form.
			if (items.get(0) instanceof AtomicValue) {
				return ((AtomicValue)items.get(0)).getStringValue();
			}
			else if (items.get(0) instanceof Node) {
				// For a node, its typed value is read and exactly one typed item is accepted. A
				// second item triggers the multiple-result error and null.
				SafeItemIterator itr = ((Node)items.get(0)).getTypedValue();
				Item item = itr.next();
				if (itr.next() != null) {
					TableExceptionUtils.createErrorMultipleXPathResult(table, node, expression, modelInfo.getErrorHandler(), modelInfo);
					return null;
				}
				return item.getStringValue();
			}
			// Items that are neither atomic values nor nodes give null.
			return null;
		}
		return null;
	}

	/**
	 * 引数で指定された情報に対応するDocumentFragmentを作成し返します。
	 * 
	 * @param table テーブル
	 * @param expression 対象となる式
	 * @param from 対象となるノード
	 * @param string アスペクト值
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するDocumentFragment
	 */
	public static DocumentFragment resolveDocumentFragment(TLTable table, String expression, TLDefinitionNode from, String string, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		XPathResultInfo pathInfo = RNTableUtils.getXPathResult(modelInfo, expression, new int[] { 4 }, true, table, false, false, from, tableTableInfo);

		if ((pathInfo != null) && pathInfo.isSuccess()) {
			// The item array is used only to test for emptiness; the fragment itself is built from
			// the result's iterator.
			Item[] items = pathInfo.getItemArray();

			if (items.length == 0) {
				return null;
			}
			else {
				try {
					// Conversion throws XPathException when the results cannot be turned into
					// nodes; the catch below reports this as a result-type mismatch, naming the
					// expected type text passed in as string.
					DocumentFragment frag = XPath2Utils.convertNodeToDocumentFragment(pathInfo.getIte());

					// A fragment with no children is reported as a missing result and null is
					// returned, so this method never hands back an empty fragment.
					if (frag.getChildNodes().getLength() != 0) {
						return frag;
					}
					else {
						// XPathの実行結果が存在しない
						TableExceptionUtils.createErrorNotExistingXPathResult(table, from, expression, modelInfo.getErrorHandler(), modelInfo);
						return null;
					}
				}
				catch (XPathException e) {
					// XPathの実行結果の種類が異なる
					TableExceptionUtils.createErrorMismatchXPathResultType(table, from, expression, string, modelInfo.getErrorHandler(), modelInfo);
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * 引数で指定された情報に対応するSchemeを作成し返します。
	 * 
	 * @param entityIdentifier アスペクトに関する情報
	 * @param table テーブル
	 * @param from 対象となるノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するScheme
	 */
	public static String createEntityIdentifierScheme(FLAspectEntityIdentifier entityIdentifier, TLTable table, TLDefinitionNode from, LayoutModelTableInformation tableTableInfo,
			LayoutModelInformation modelInfo) {
		String result = null;

		// Null is returned when the scheme is not specified or is empty, so an empty expression is
		// never evaluated. The label "scheme" is passed on as the expected type text.
		if (entityIdentifier.isSchemeSpecified()) {
			String schemee = entityIdentifier.getScheme();

			if ((schemee != null) && (schemee.length() != 0)) {
				result = resolveString(table, schemee, from, "scheme", tableTableInfo, modelInfo);
			}
		}
		return result;
	}

	/**
	 * 引数で指定された情報に対応するValueを作成し返します。
	 * 
	 * @param entityIdentifier アスペクトに関する情報
	 * @param table テーブル
	 * @param from 対象となるノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するValue
	 */
	public static String createEntityIdentifierValue(FLAspectEntityIdentifier entityIdentifier, TLTable table, TLDefinitionNode from, LayoutModelTableInformation tableTableInfo,
			LayoutModelInformation modelInfo) {
		String result = null;

		if (entityIdentifier.isValueSpecified()) {
			String value = entityIdentifier.getValue();

			// Same guard as for the scheme: an unspecified or empty value gives null, and "value"
			// is passed on as the expected type text.
			if ((value != null) && (value.length() > 0)) {
				result = resolveString(table, value, from, "value", tableTableInfo, modelInfo);
			}
		}
		return result;
	}

	/**
	 * 引数で指定された情報に対応するScenarioを作成し返します。
	 * 
	 * @param occ アスペクトに関する情報
	 * @param table テーブル
	 * @param from 対象となるノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するScenario
	 */
	public static DocumentFragment createScenario(FLAspectOcc occ, TLTable table, TLDefinitionNode from, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		// Scenario and segment share the same construction through createOcc. The returned
		// fragment does not record which container it is meant for; the caller decides that.
		return createOcc(occ, table, from, tableTableInfo, modelInfo);
	}

	/**
	 * 引数で指定された情報に対応するSegmentを作成し返します。
	 * 
	 * @param occ アスペクトに関する情報
	 * @param table テーブル
	 * @param from 対象となるノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return 引数で指定された情報に対応するSegment
	 */
	public static DocumentFragment createSegment(FLAspectOcc occ, TLTable table, TLDefinitionNode from, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		// Identical to createScenario; only the caller's use of the result differs.
		return createOcc(occ, table, from, tableTableInfo, modelInfo);
	}

	/**
	 * 引数で指定された情報に対応する{@link DocumentFragment}を作成し返します。
	 * 
	 * @param occ テーブル定義ノード
	 * @param table テーブル
	 * @param from ノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link DocumentFragment}
	 */
	private static DocumentFragment createOcc(FLAspectOcc occ, TLTable table, TLDefinitionNode from, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		// 0: フラグメント指定, 1: XPath指定
		if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_FRAGMENTS) {
			// A fragment rule yields its literal child elements, an XPath rule evaluates its
			// select expression, and any other rule type gives null.
			return createOccFragment((FLAspectOccFragments)occ, table, from, modelInfo);
		}
		else if (occ.getOccRuleType() == FLAspectOcc.OCC_RULE_TYPE_XPATH) {
			return createOccXPath((FLAspectOccXpath)occ, table, from, tableTableInfo, modelInfo);
		}
		else {
			return null;
		}
	}

	/**
	 * 引数で指定された情報に対応する{@link DocumentFragment}を作成し返します。
	 * 
	 * @param occ 非表示のアスペクト
	 * @param cTable テーブル
	 * @param cNode ノード
	 * @param modelInfo モデルに関する情報
	 * @return {@link DocumentFragment}
	 */
	private static DocumentFragment createOccFragment(FLAspectOccFragments occ, TLTable cTable, TLDefinitionNode cNode, LayoutModelInformation modelInfo) {
		// Returns the rule's child elements as the rule provides them; the table, node and model
		// arguments are not read.
		return occ.getChildElements();
	}

	/**
	 * 引数で指定された情報に対応する{@link DocumentFragment}を作成し返します。
	 * 
	 * @param occ 表示アスペクト
	 * @param table テーブル
	 * @param from ノード
	 * @param tableTableInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link DocumentFragment}
	 */
	private static DocumentFragment createOccXPath(FLAspectOccXpath occ, TLTable table, TLDefinitionNode from, LayoutModelTableInformation tableTableInfo, LayoutModelInformation modelInfo) {
		DimensionalInstance dimIns = modelInfo.getDimIns();
		String xpath = occ.getSelect();

		DocumentFragment df = null;
		// A missing or empty select expression gives null without any evaluation.
		if ((xpath != null) && (xpath.length() > 0)) {
			// Unlike the other resolvers, this path evaluates with RNTableUtils.resolveXpath
			// against the instance's taxonomy set and converts the resulting iterator directly.
			ItemIterator ite = RNTableUtils.resolveXpath(dimIns.getInstance().getTaxonomySet(), xpath, from, false, table, tableTableInfo, modelInfo).getIte();

			try {
				df = XPath2Utils.convertNodeToDocumentFragment(ite);
			}
			catch (XPathException e) {
				// A conversion failure is reported as a missing result, not as a type mismatch as
				// in resolveDocumentFragment, and null is returned. Unlike
				// resolveDocumentFragment, a fragment without children is returned as it is.
				TableExceptionUtils.createErrorNotExistingXPathResult(table, from, xpath, modelInfo.getErrorHandler(), modelInfo);
			}
		}
		return df;
	}

	/**
	 * 第一引数のリストが第二引数のリストを包含するなら<code>true</code>、包括しないなら<code>false</code>を返します。
	 * 
	 * @param targets 対象となる{@link DimensionMemberInfo}のリスト
	 * @param required 必要な{@link DimensionMemberInfo}のリスト
	 * @param sameDimensions <code>targets</code>のリストと<code>required</code>のリストのディメンションが一致する場合は<code>true</code>
	 * @return 第一引数のリストが第二引数のリストを包含する場合は<code>true</code>、そうでない場合は<code>false</code>
	 */
	public static boolean containsAll(List<DimensionMemberInfo> targets, List<DimensionMemberInfo> required, boolean sameDimensions) {
		// With sameDimensions set, the distinct dimension keys of both lists must match as sets
		// before any members are compared.
		if (sameDimensions) {
			List<String> targetDims = createStrList(targets);
			List<String> requiredDims = createStrList(required);
			// createStrList removes duplicates, so the sizes compared are distinct dimension
			// counts. For example, targets on dimensions A and B against required on A alone fail
			// here, even if A's member matches.
			if (targetDims.size() != requiredDims.size()) {
				return false;
			}
			for (int i = 0, len = requiredDims.size(); i < len; i++) {
				if (!containString(targetDims, requiredDims.get(i))) {
					return false;
				}
			}
		}

		// Each required entry must equal some target when the primary item is ignored. For
		// example, required [A=m1] against targets [A=m1, B=m2] gives true when sameDimensions is
		// false. An empty required list yields true unless the dimension check above has already
		// failed.
		for (int i = 0, len = required.size(); i < len; i++) {
			boolean contains = false;
			DimensionMemberInfo compare = required.get(i);
			for (int j = 0, l = targets.size(); j < l; j++) {
				// Scanning continues after a match, but contains can only change to true, so the
				// outcome is the same.
				if (compare.equalsWithoutPrimaryItem(targets.get(j))) {
					contains = true;
				}
			}
			if (!contains) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 引数のリストに含まれている{@link DimensionMemberInfo}からNamespacURIと名前を抽出し重複した物を削除したリストを返します。
	 * 
	 * @param lists 対象となる{@link DimensionMemberInfo}のリスト
	 * @return NamespacURIと名前のリスト
	 */
	private static List<String> createStrList(List<DimensionMemberInfo> lists) {
		List<String> result = new ArrayList<String>();

		for (int i = 0, len = lists.size(); i < len; i++) {
			DimensionMemberInfo info = lists.get(i);
			// The key is the dimension namespace and local name joined without a separator. The
			// first occurrence order is kept in the result.
			String dim = info.getDimNS() + info.getDimName();
			boolean contains = containString(result, dim);

			if (!contains) {
				result.add(dim);
			}
		}
		return result;
	}

	/**
	 * 引数で指定されたリストが指定された値を持つデータがあるなら<code>true</code>、なければ<code>false</code>を返します。
	 * 
	 * @param lists 対象となる文字列のリスト
	 * @param expectation 期待値
	 * @return 存在する場合は<code>true</code>、存在しない場合は<code>false</code>
	 */
	private static boolean containString(List<String> lists, String expectation) {
		for (int i = 0, len = lists.size(); i < len; i++) {
			String compare = lists.get(i);
			// This is a linear scan with String.equals. The keys built by createStrList are string
			// concatenations and so are never null.
			if (compare.equals(expectation)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 引数で指定された情報に対応する{@link RNDimensionInfo}を作成し返します。
	 * 
	 * @param dimAspect 対象となるディメンションアスペクト
	 * @param detail 該当するアスペクトに関する情報
	 * @param table テーブル
	 * @param tablInfo テーブルに関する情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link RNDimensionInfo}
	 */
	public static RNDimensionInfo createExpDim(FLAspectExplicitDimension dimAspect, AspectDetailInformation detail, TLTable table, LayoutModelTableInformation tablInfo,
			LayoutModelInformation modelInfo) {
		TaxonomySet set = modelInfo.getDimIns().getDimensionalTaxonomy().getTaxonomySet();
		QName dimQName = dimAspect.getDimension();
		String ns = dimQName.getNamespaceURI();
		// A null namespace is mapped to the empty string before the dimension is looked up in the
		// taxonomy set.
		ns = ns == null ? "" : ns;
		ElementDecl dim = TableUtils.resolvedElementDecl(set, ns, dimQName.getLocalName());
		FLExplicitDimensionRule rule = dimAspect.getDimensionRule();

		RNDimensionInfo info = null;
		// If the dimension is not found in the taxonomy, null is returned and detail is left
		// unchanged.
		if (dim != null) {
			// ルール種別0: メンバー指定
			if ((rule != null) && (rule.getDimensionRuleType() == FLExplicitDimensionRule.DIMENSION_RULE_TYPE_MEMBER)) {
				// For a member rule, the member QName is resolved relative to the detail's axis
				// node. The same resolved member goes into both the returned info and the detail's
				// resolved aspect.
				ElementDecl mem = RNTableUtils.resolvedQNameInfo(set, ((FLExplicitDimensionRuleMember)rule).getQNameInfo(), detail.getAxis(), table, tablInfo, modelInfo);
				info = new RNDimensionInfo(dim, mem, detail);
				detail.setResolvedAspect(new AspectExplicitDimensionImpl(mem, dim, null, null));
			}
			else {
				Object result = null;

				// With no rule or a non-member rule, the dimension's default member is looked up
				// by identity of the element declaration. The first match is used; if the
				// dimension has no default, null is returned and detail is untouched.
				for (Iterator itr = modelInfo.getAllDimensionDefault(false).entrySet().iterator(); itr.hasNext();) {
					Map.Entry<DimensionItem, ElementDecl> entry = (Map.Entry<DimensionItem, ElementDecl>)itr.next();
					if (entry.getKey().getElementDecl() == dim) {
						ElementDecl decl = entry.getValue();

						info = new RNDimensionInfo(dim, decl, detail);

						detail.setResolvedAspect(new AspectExplicitDimensionImpl(decl, dim, null, null));
						break;
					}
				}
			}
		}

		return info;
	}

	/**
	 * 引数で指定された情報に対応する{@link RNDimensionInfo}を作成し返します。
	 * 
	 * @param table 対象となるノード
	 * @param dimAspect 対象となるアスペクト
	 * @param detail 該当するアスペクトに関する情報
	 * @param tablInfo テーブルに関する情報
	 * @param modelInfo 対象となるモデル
	 * @return {@link RNDimensionInfo}
	 */
	public static RNDimensionInfo createTypedDim(TLTable table, FLAspectTypedDimension dimAspect, AspectDetailInformation detail, LayoutModelTableInformation tablInfo, LayoutModelInformation modelInfo) {
		TaxonomySet set = modelInfo.getDimIns().getDimensionalTaxonomy().getTaxonomySet();
		QName dimQName = dimAspect.getDimension();
		// Unlike createExpDim, the namespace is passed on as it is, without mapping null to the
		// empty string.
		ElementDecl dim = TableUtils.resolvedElementDecl(set, dimQName.getNamespaceURI(), dimQName.getLocalName());
		FLTypedDimensionRule rule = dimAspect.getDimensionRule();

		RNDimensionInfo dimInfo = null;

		// Without a rule, or with a rule type other than value or XPath, null is returned and
		// detail is unchanged.
		if (rule != null) {
			// ルール種別1: 値指定, 0: XPath指定
			if (rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_VALUE) {
				// For a value rule, the literal child elements become the member content.
				DocumentFragment fragment = ((FLTypedDimensionRuleValue)rule).getChildElements();
				dimInfo = new RNDimensionInfo(dim, fragment, detail);

				// The detail's resolved aspect is set only when RNTableUtils can build a typed
				// dimension from the fragment; otherwise any earlier resolved aspect stays in
				// place.
				AspectTypedDimension typedDim = RNTableUtils.createTypedDimensionInfo(dim, fragment, modelInfo);
				if (typedDim != null) {
					detail.setResolvedAspect(typedDim);
				}
			}
			else if (rule.getDimensionRuleType() == FLTypedDimensionRule.DIMENSION_RULE_TYPE_XPATH) {
				// For an XPath rule, the expression is evaluated from the detail's axis node.
				// resolveDocumentFragment may return null, and that fragment is still wrapped in
				// the returned RNDimensionInfo.
				DocumentFragment fragment = resolveDocumentFragment(table, ((FLTypedDimensionRuleXpath)rule).getValue(), detail.getAxis(), "QName", tablInfo, modelInfo);
				dimInfo = new RNDimensionInfo(dim, fragment, detail);

				AspectTypedDimension typedDim = RNTableUtils.createTypedDimensionInfo(dim, fragment, modelInfo);
				if (typedDim != null) {
					detail.setResolvedAspect(typedDim);
				}
			}
		}

		return dimInfo;
	}

	/**
	 * 引数で指定された情報に対応する{@link RNDimensionInfo}を作成し返します。
	 * 
	 * @param table テーブル
	 * @param detail 対象となるアスペクトの情報
	 * @param modelInfo モデルに関する情報
	 * @return {@link RNDimensionInfo}
	 */
	public static RNDimensionInfo createTypedDim(TLTable table, AspectDetailInformation detail, LayoutModelInformation modelInfo) {
		// Builds the typed member content from whatever object detail holds as its aspect source;
		// the dimension declaration comes from detail's aspect node dimension item.
		DimensionItem dimItem = detail.getAspectNodeDimensionItem();
		RNDimensionInfo result = null;

		Object source = detail.getAspectSource();

		if (source instanceof String) {
			String str = (String)source;

			// A string becomes a single text node in a fragment of a brand-new document; for
			// example, "ABC" gives a fragment whose only child is the text ABC.
			Document doc = XMLUtils.newDocumentBuilder().newDocument();

			DocumentFragment df = doc.createDocumentFragment();
			df.appendChild(doc.createTextNode(str));
			result = new RNDimensionInfo(dimItem.getElementDecl(), df, detail);
		}
		else if (source instanceof DocumentFragment) {
			DocumentFragment fragment = (DocumentFragment)source;
			result = new RNDimensionInfo(dimItem.getElementDecl(), fragment, detail);
		}
		else if (source instanceof List) {
			List list = (List)source;
			Document doc = null;
			DocumentFragment result2 = null;

			// Only Element entries in the list are used; other entries are skipped.
			for (int i = 0, len = list.size(); i < len; i++) {
				Object obj = list.get(i);

				if (obj instanceof Element) {
					Element ele = (Element)obj;

					if (doc == null) {
						// The fragment belongs to the owner document of the first element found,
						// and later elements are cloned into it.
						doc = ele.getOwnerDocument();
						result2 = doc.createDocumentFragment();
					}

					// A deep clone is appended, so the source elements stay in their original
					// parents rather than being moved into the fragment.
					result2.appendChild(ele.cloneNode(true));
				}
			}
			// If the list holds no elements, the fragment is null, but an RNDimensionInfo is still
			// created.
			result = new RNDimensionInfo(dimItem.getElementDecl(), result2, detail);
		}
		else if (source instanceof Element) {
			Element ele = (Element)source;
			Document doc = ele.getOwnerDocument();
			DocumentFragment result2 = doc.createDocumentFragment();
			// A single element is deep-copied into a fragment of its own document, like the list
			// case.
			result2.appendChild(ele.cloneNode(true));

			result = new RNDimensionInfo(dimItem.getElementDecl(), result2, detail);
		}

		// Any other source type, including a null source, gives null.
		return result;
	}

	/**
	 * 引数で指定された情報にディメンションアスペクトルールが含まれているなら<code>true</code>、なければ<code>false</code>を返します。
	 * 
	 * @param rules アスペクトの集合
	 * @return ディメンションアスペクトルールが含まれている場合は<code>true</code>、そうでない場合は<code>false</code>
	 */
	public static boolean containsDimensionAspectRule(AspectDetailInformationList rules) {
		for (int i = 0, len = rules.size(); i < len; i++) {
			AspectDetailInformation info = rules.get(i);
			// Five source types count as dimension rules: explicit and typed formula dimension
			// aspects, members, and explicit and typed aspect-node dimensions. The first match
			// returns true, and an empty list gives false.
			if (info.getAspectSourceType().equals(AspectSourceType.FLASPECT_EXPLICIT_DIMENSION) || info.getAspectSourceType().equals(AspectSourceType.FLASPECT_TYPED_DIMENSION) ||
					info.getAspectSourceType().equals(AspectSourceType.MEMBER) || info.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_EXPLICIT_DIMENSION) ||
					info.getAspectSourceType().equals(AspectSourceType.ASPECT_NODE_TYPED_DIMENSION)) {
				return true;
			}
		}
		return false;
	}

}
