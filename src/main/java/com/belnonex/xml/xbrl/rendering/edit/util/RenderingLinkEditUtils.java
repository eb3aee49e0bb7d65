/*
 * Builds rendering-model objects (2D tables, text block lists, document roots, context and
 * dimension axes) from a dimensional instance, its taxonomy and a report page's row, column and
 * page categories, and manages the linkbase that holds them. The page builders follow one path:
 * create the component, turn each category into an axis through createAxis, narrow the instance's
 * contexts through the two filterContexts overloads, and, when any context was removed, attach a
 * general filter that lists the remaining context IDs. Axis helpers register their grouping and
 * format rules on the component passed in, so that component must be the one that will own the
 * axis. Further helpers find, create or clear the rendering linkbase and turn CSS text into Swing
 * StyleContext objects.
 */
package com.belnonex.xml.xbrl.rendering.edit.util;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicRepeatElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.DefaultFormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItemType;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.HasHypercubeRelationshipType;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationship;
import com.belnonex.xml.xbrl.dimension.taxonomy.HypercubeDimensionRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.PrimaryItemList;
import com.belnonex.xml.xbrl.filter.model.general.impl.FLGeneralFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.taxeditor2.plugin.renderingsup.RenderingResolver;
import com.belnonex.xml.xbrl.tool.dimension.DefaultTargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponentIterator;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.tool.dimension.analyze.PrimaryItemDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.analyze.XBRLDimensionsDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.RelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.component.StaticRelationLinkDimensionComponentCategory;
import com.belnonex.xml.xbrl.tool.dimension.page.RenderingReportPage;
import com.belnonex.xml.xbrl.tool.dimension.property.DimensionComponentCategoryProperty;
import com.belnonex.xml.xbrl.tool.dimension.util.DimensionToolUtils;
import com.belnonex.xml.xbrl.tool.formula.command.GeneralFormulaResourceAddCommand;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaIsolatedLinkInformationModel;
import com.belnonex.xml.xbrl.util.xwand.SpecialDataTypeManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.DocumentRoot;
import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipInfo;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.SingletonList;
import com.belnonex.xml.xbrl.xwand.rendering.model.formula.impl.RenderingLinkImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.AxisListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ComponentImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContainerImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextFormatRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextGroupingRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ContextValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DimensionLabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.DocumentRootImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FactValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.FilterImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelSelectionRuleImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.LabelValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.ListImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.PeriodValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RelationshipAxisImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SequenceImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.SingletonImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.StaticValueImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.Table2DImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.XBRLDocumentNamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.style.model.RenderingDocumentConverter;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleContext;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * RenderingLink編集サポートクラス．
 *
 */
public class RenderingLinkEditUtils {

	/** 2D TABLE スタイル */
	public static final String STYLE_ID_TABLE2D = "table2d";

	/** テーブルヘッダーのスタイルID */
	public static final String STYLE_ID_TABLE_HEADER = "tableHeader";

	/** テーブルセルのスタイルID */
	public static final String STYLE_ID_TABLE_CELL = "tableCell";

	/** テキストブロックなどでx-htmlエレメントを配置する */
	public static final String STYLE_ID_TEXT_BLOCK_LIST = "textBlockList";

	/** フォントタイトル出力 */
	private static final String FONT_SIZE_TITLE = "font-size: 10.5pt; font-weight: bold; text-align : left; margin-bottom: 20px;";

	/** フォントサイズ設定 */
	private static final String FONT_SIZE = "font-size: 9pt; ";

	/** デフォルトCSS内容 */
	private static final String DEFAULT_CSS = ".title {" + FONT_SIZE_TITLE + " }\n" + "." + STYLE_ID_TABLE2D + " { border: 1px solid black; border-collapse : collapse; " + FONT_SIZE + " }\n" + "." + STYLE_ID_TABLE_HEADER + " { border: 1px solid black; text-align: center; vertical-align : middle; " + FONT_SIZE + " }\n" + "." + STYLE_ID_TABLE_CELL + " { border: 1px solid black; vertical-align : middle; " + FONT_SIZE + " }";

	/**
	 * 軸上の項目名一覧に対応する抽象的な文字列表現を取得する．
	 * トランスレータを使用しているため，実際の出力時と差異が生じる可能性あり．
	 *
	 * @param instance
	 * @param component
	 * @param axis
	 * @param filter
	 * @return 軸の文字列表現
	 */
	public static String getAxisMemberString(Instance instance, Component component, Axis axis, CategorizedFilter filter) {
		// The axis is converted into a filter iterator factory, which drives a repeating element
		// group. Each header pattern singleton is converted and added as a child with its own
		// block flag, while the group itself is marked non-block. Resolving the group against a
		// context that carries only the instance, with the given filter and a default formatter
		// manager, produces elements that are flattened to static text.
		RenderingDocumentConverter converter = new RenderingDocumentConverter();
		CategorizedFilterIteratorFactory filterFactory = converter.getAxisConverter().convertToCategorizedFilterIteratorFactory(axis);
		DynamicRepeatElementGroup elementGroup = new DynamicRepeatElementGroup(filterFactory);
		elementGroup.setBlock(false);
		SingletonList headerPatternList = axis.getHeaderPatterns();
		int headerPatternNum = headerPatternList.size();
		for( int cnt=0; cnt<headerPatternNum; cnt++ ) {
			final Singleton singleton = headerPatternList.get(cnt);
			elementGroup.addChild(converter.convertSingleton(component, singleton, singleton.isBlock()));
		}

		final XBRLDocumentContext context = new XBRLDocumentContext();
		context.setInstance(instance);
		return elementGroup.resolve(context, filter, new DefaultFormatterManager()).convertToStaticElement().getText();
	}

	/**
	 * DimensionalInstanceから規定の2次元テーブルデータを作成する．
	 *
	 * @param link
	 * @param instance
	 * @param linkbase
	 * @param page
	 * @param doc
	 * @return 構築された2次元テーブルオブジェクト
	 */
	public static Table2DImpl createTable2DFromPage(RenderingLinkImpl link, DimensionalInstance instance, Linkbase linkbase, RenderingReportPage page, Document doc) {
		// Any exception raised while building the table, checked or not, is rethrown wrapped in a
		// RuntimeException. Callers therefore see no checked exceptions and never receive a partly
		// built table.
		try {
			// 名前空間プロバイダ設定
			NamespaceDeclarationProvider provider = new XBRLDocumentNamespaceDeclarationProvider(linkbase);

			// 2D-TABLEを作成
			Table2DImpl table2D = new Table2DImpl();

			// スタイル設定
			table2D.setStyleID(STYLE_ID_TABLE2D);

			// 名前の設定
			String id = "table2d_" + table2D.hashCode();
			// The resource label is 'table2d_' followed by the table's hashCode(), e.g.
			// 'table2d_12345678'. setupComponentId later derives the componentId attribute from
			// the hashCode() in the same way.
			table2D.setResourceLabel(id);

			// 列指定軸を設定する．(Y方向)
			AxisListImpl verticalAxe = new AxisListImpl();
			table2D.setVerticalAxe(verticalAxe);

			// 行指定軸を設定する．(X方向)
			AxisListImpl horizontalAxe = new AxisListImpl();
			// Both lists are attached before they are filled. Row categories then go into
			// verticalAxe and column categories into horizontalAxe, both with header patterns.
			// createAxis also registers context grouping and format rules on table2D, and
			// categories it cannot map add no axis.
			table2D.setHorizontalAxe(horizontalAxe);

			// 行指定軸を追加する
			addAxesFromDimensionComponentCategories(table2D, instance, provider, verticalAxe, page, page.getRowCategories(), true);

			// 列指定軸を追加する
			addAxesFromDimensionComponentCategories(table2D, instance, provider, horizontalAxe, page, page.getColumnCategories(), true);

			// カテゴライズ対応考慮. 有効のみ
			List<Context> contextfilteredfacts = new ArrayList<Context>();
			// The candidate list starts as every context of the underlying instance, in instance
			// order. Both filterContexts overloads only remove entries, so the list can only
			// shrink, and an unchanged size means nothing was removed.
			ContextList contextlist = instance.getInstance().getContexts();
			for(int i=0;i<contextlist.size();i++){
				contextfilteredfacts.add(contextlist.get(i));
			}

			// ページのフィルタリング設定が有ればフィルタリング
			filterContexts(page.getFixedDimensionComponent(), contextfilteredfacts);

			// カテゴライズ時のフィルタリング設定が有ればフィルタリング
			filterContexts(page, page.getRowCategories(), false, contextfilteredfacts);
			// Each call intersects the candidates with the contexts matched by its sort-enabled
			// categories. Row and column categories match through their selected members, and page
			// categories through their single page member. Example: with contexts A, B and C, a
			// row category whose members match A and B and a column category matching B and C
			// leave only B.
			filterContexts(page, page.getColumnCategories(), false, contextfilteredfacts);
			filterContexts(page, page.getPageCategories(), true, contextfilteredfacts);

			// フィルタリングの結果があるファクトのみのフィルタのみ有効化する．(全部選択されている場合，フィルタがあっても無駄になるため)
			if ( contextfilteredfacts.size() != contextlist.size() ) {
				// 有効なコンテキストのIDリストを構築する
				StringBuffer testExprForGeneralFilter = new StringBuffer("@contextRef = (");
				// Reaching this point means at least one context was removed. Each remaining ID is
				// quoted and separated by commas, e.g. contexts c1 and c2 give "@contextRef =
				// ('c1', 'c2')". If every context was removed, the list is empty and the text is
				// "@contextRef = ()".
				int factnum = contextfilteredfacts.size();
				for( int cnt=0; cnt<factnum; cnt++ ) {
					Context context = contextfilteredfacts.get(cnt);
					testExprForGeneralFilter.append("'");
					testExprForGeneralFilter.append(context.getId());
					testExprForGeneralFilter.append("'");
					// The separator is skipped after the last ID, so the list has no trailing
					// comma.
					if ( cnt < factnum-1 ) {
						testExprForGeneralFilter.append(", ");
					}
				}
				testExprForGeneralFilter.append(")");

				// General-Filterの名前空間プレフィックスを取得する。無ければ追加する
				String generalFilterPrefix = linkbase.getNamespacePrefix("http://xbrl.org/2008/filter/general");
				// An existing prefix for the general filter namespace is reused so that the
				// element agrees with the linkbase's declarations. Only when none exists is 'gf'
				// registered, and that registration changes the linkbase as a side effect.
				if( generalFilterPrefix == null ) {
					generalFilterPrefix = "gf";
					linkbase.putNamespacePrefix("http://xbrl.org/2008/filter/general", generalFilterPrefix);
				}

				// コンテキストでフィルター発生させる
				Element generalFilterElement = doc.createElementNS("http://xbrl.org/2008/filter/general", generalFilterPrefix + ":" + "general");
				// Passing a null namespace makes test a plain unqualified attribute, as DOM
				// setAttributeNS allows.
				generalFilterElement.setAttributeNS(null, "test", testExprForGeneralFilter.toString());

				// The command adds the filter element to the linkbase as a resource of table2D
				// under the standard link role. The model read below is taken after execute, and
				// its isolated link information supplies the resource anchor.
				GeneralFormulaResourceAddCommand command = new GeneralFormulaResourceAddCommand(table2D, linkbase, "http://www.xbrl.org/2003/role/link", generalFilterElement, "");
				command.execute();

				// The model is cast to FormulaIsolatedLinkInformationModel and its anchor to
				// ResourceAnchor. A model or anchor of another type from the command would throw
				// ClassCastException here.
				FormulaIsolatedLinkInformationModel model = (FormulaIsolatedLinkInformationModel)command.getModel();
				IsolatedLinkInformation orgLinkInformation = model.getIsolatedLinkInformation();
				ResourceAnchor resourceAnchor = (ResourceAnchor)orgLinkInformation.getAnchor();
				XWDLinkObject link2 = new XWDLinkObject(resourceAnchor);
				// The general filter pairs the new resource's link object with the rendering link
				// passed in by the caller. It reaches the table wrapped in a FilterImpl.
				FLGeneralFilterImpl genFilter = new FLGeneralFilterImpl(link2, link);	// このリンク自体の関係でちょっとラップがややこしい...

				// 設定したジェネラルフィルタをテーブルに設定
				table2D.addFilter(new FilterImpl(genFilter));
			}

			// セルデフォルトを設定
			setupCellPattern(table2D, provider);

			// componentIdを設定する
			setupComponentId(table2D, provider);

			return table2D;
		} catch ( Exception ex ) {
			throw new RuntimeException(ex);
		}
	}


	/**
	 * DimensionalInstanceからテキストブロックリスト形式のデータを作成する．
	 *
	 * @param link
	 * @param instance
	 * @param linkbase
	 * @param page
	 * @param doc
	 *
	 * @return リストオブジェクト
	 */
	public static ListImpl createTextBlockListFromPage(RenderingLinkImpl link, DimensionalInstance instance, Linkbase linkbase, RenderingReportPage page, Document doc) {
		// Uses the same exception wrapping as createTable2DFromPage: every exception becomes a
		// RuntimeException.
		try {
			// 名前空間プロバイダ設定
			NamespaceDeclarationProvider provider = new XBRLDocumentNamespaceDeclarationProvider(linkbase);

			// セクションリストを作成
			ListImpl list = new ListImpl();

			// セクションリストタイプを設定
			list.setListType((short) 3);

			// スタイル設定
			list.setStyleID(STYLE_ID_TEXT_BLOCK_LIST);

			// 名前の設定
			String id = "textblocklist_" + list.hashCode();
			// The label is 'textblocklist_' plus the list's hashCode().
			list.setResourceLabel(id);

			// 行指定軸のみ（１つ想定）を追加する
			AxisListImpl rowAxisList = new AxisListImpl();
			// Every row axis is placed in this one sequence. Only row categories become axes here;
			// column and page categories are used solely for context filtering below. Headers are
			// off, so createAxis adds no header patterns to them.
			SequenceImpl sequence = new SequenceImpl();
			addAxesFromDimensionComponentCategories(list, instance, provider, rowAxisList, page, page.getRowCategories(), false);

			int rowcatnum = rowAxisList.size();
			for( int cnt=0; cnt<rowcatnum; cnt++ ) {
				// リレーション軸ではルート要素と抽象要素を出力対象から外す
				Axis axis = rowAxisList.get(cnt);
				// These settings override the false values that createAxis gives relationship
				// axes. Dimension and context axes are added to the sequence unchanged, in the
				// order of the row categories.
				if ( axis.getAxisType() == Axis.AXIS_TYPE_RELATIONSHIP ) {
					RelationshipAxisImpl relationshipAxis = (RelationshipAxisImpl)axis;
					relationshipAxis.setIgnoreStartingConcept( true );	// ルートを無視
					relationshipAxis.setIgnoreAbstract( true );			// 抽象も無視
				}

				sequence.addAxis(axis);
			}

			// カテゴライズ対応考慮. 有効のみ
			List<Context> contextfilteredfacts = new ArrayList<Context>();
			// The context filtering and the general filter below repeat the steps of
			// createTable2DFromPage. Here the filter resource is attached to the list instead of a
			// table.
			ContextList contextlist = instance.getInstance().getContexts();
			for(int i=0;i<contextlist.size();i++){
				contextfilteredfacts.add(contextlist.get(i));
			}

			// ページのフィルタリング設定が有ればフィルタリング
			filterContexts(page.getFixedDimensionComponent(), contextfilteredfacts);

			// カテゴライズ時のフィルタリング設定が有ればフィルタリング
			filterContexts(page, page.getRowCategories(), false, contextfilteredfacts);
			filterContexts(page, page.getColumnCategories(), false, contextfilteredfacts);
			filterContexts(page, page.getPageCategories(), true, contextfilteredfacts);

			// フィルタリングの結果があるファクトのみのフィルタのみ有効化する．(全部選択されている場合，フィルタがあっても無駄になるため)
			if ( contextfilteredfacts.size() != contextlist.size() ) {
				// 有効なコンテキストのIDリストを構築する
				StringBuffer testExprForGeneralFilter = new StringBuffer("@contextRef = (");
				// The @contextRef list is built the same way as in createTable2DFromPage, e.g. a
				// single remaining context c1 gives "@contextRef = ('c1')".
				int factnum = contextfilteredfacts.size();
				for( int cnt=0; cnt<factnum; cnt++ ) {
					Context context = contextfilteredfacts.get(cnt);
					testExprForGeneralFilter.append("'");
					testExprForGeneralFilter.append(context.getId());
					testExprForGeneralFilter.append("'");
					if ( cnt < factnum-1 ) {
						testExprForGeneralFilter.append(", ");
					}
				}
				testExprForGeneralFilter.append(")");

				// General-Filterの名前空間プレフィックスを取得する。無ければ追加する
				String generalFilterPrefix = linkbase.getNamespacePrefix("http://xbrl.org/2008/filter/general");
				// 'gf' is registered only when the linkbase has no prefix yet for the general
				// filter namespace.
				if( generalFilterPrefix == null ) {
					generalFilterPrefix = "gf";
					linkbase.putNamespacePrefix("http://xbrl.org/2008/filter/general", generalFilterPrefix);
				}

				// コンテキストでフィルター発生させる
				Element generalFilterElement = doc.createElementNS("http://xbrl.org/2008/filter/general", generalFilterPrefix + ":" + "general");
				generalFilterElement.setAttributeNS(null, "test", testExprForGeneralFilter.toString());

				GeneralFormulaResourceAddCommand command = new GeneralFormulaResourceAddCommand(list, linkbase, "http://www.xbrl.org/2003/role/link", generalFilterElement, "");
				command.execute();

				FormulaIsolatedLinkInformationModel model = (FormulaIsolatedLinkInformationModel)command.getModel();
				IsolatedLinkInformation orgLinkInformation = model.getIsolatedLinkInformation();
				ResourceAnchor resourceAnchor = (ResourceAnchor)orgLinkInformation.getAnchor();
				XWDLinkObject link2 = new XWDLinkObject(resourceAnchor);
				FLGeneralFilterImpl genFilter = new FLGeneralFilterImpl(link2, link);

				// 設定したジェネラルフィルタをテーブルに設定
				list.addFilter(new FilterImpl(genFilter));
			}

			// ファクト値をセルパターンとして設定する
			SingletonImpl single = new SingletonImpl();
			// The cell pattern is a single fact value with no style ID. The table cell pattern, by
			// contrast, uses STYLE_ID_TABLE_CELL.
			FactValueImpl value = new FactValueImpl();
			value.setNamespaceDeclarationProvider(provider);
			single.addValue(value);

			// The sequence receives its cell pattern before it becomes the list's content.
			// setupComponentId then sets componentId and the namespace provider on the list.
			sequence.setCellPattern(single);
			list.setContent(sequence);

			// componentIdを設定する
			setupComponentId(list, provider);

			return list;
		} catch ( Exception ex ) {
			throw new RuntimeException(ex);
		}
	}


	/**
	 * ページがテキストブロック形式で出力できるかどうかを判定する．
	 *
	 * @param page ページオブジェクト
	 * @return テキストブロックページの場合true
	 */
	public static boolean isTextBlockPage(RenderingReportPage page) {
		// 行カテゴリが１つだけの場合に検討する。
		if ( page.getRowCategories().length != 1 ) {
			// A page with zero row categories, or with more than one, is rejected at once.
			return false;
		}

		// 行カテゴリ内の非抽象エレメントがすべてテキストブロックアイテムであること
		DimensionComponentCategory rowdcc = page.getRowCategories()[0];
		// One info object is reused for every descendant, which is why its element declaration is
		// reset to null before each update. Without the reset, a component that sets no
		// declaration would be judged by the previous component's declaration.
		DefaultTargetItemInfo targetItemInfo = new DefaultTargetItemInfo();

		boolean textBlockFound = false;
		// The walk covers the descendants of the row category's root. Components with no element
		// declaration, or with an abstract one, are passed over.
		DimensionComponentIterator dci = rowdcc.getRootStructuredDimensionComponent().getDescendants(false, 2);
		while ( dci.hasNext() ) {
			DimensionComponent dc = dci.next();
			targetItemInfo.setElementDecl(null);
			dc.updateTargetItemInfo(targetItemInfo);
			final ElementDecl elementDecl = targetItemInfo.getElementDecl();
			// A single concrete element that is not a text block item type rejects the page, even
			// after text block items were found. Example: descendants abstract A, text block T and
			// non-text-block N give false when N is reached.
			if ( elementDecl != null && elementDecl.isAbstract() == false ) {
				if ( SpecialDataTypeManagerDefault.getDefault().isTextBlockItemType(elementDecl) ) {
					textBlockFound = true;
				} else {
					return false;
				}
			}
		}

		// テキストブロックアイテムが見つからない場合は対象外。
		if ( textBlockFound == false ) {
			// Reached when the row tree holds only abstract or declaration-less components.
			return false;
		}

		// 列カテゴリのメンバーは0/1個のみ許容
		DimensionComponentIterator colDimIte = DimensionToolUtils.createIterator(page.getColumnCategories());
		// Members are counted across all column categories together, and the loop stops as soon as
		// a second one appears. Example: no members or one member pass, while two members return
		// false on the second next().
		int colCount = 0;

		while ( colDimIte.hasNext() ) {
			colDimIte.next();
			colCount++;
			if ( colCount > 1 ) {
				return false;
			}
		}

		// True means one row category, at least one concrete element, every concrete element a
		// text block item, and at most one column member in total.
		return true;
	}


	/**
	 * カテゴライズカテゴリ（ページ単位のコンテキストフィルタ化カテゴリ）のフィルタを適用する．
	 * @param page
	 * @param cats 有効なカテゴリ一覧
	 * @param forPageCondition ページつまり単一のフィルタリングかどうか
	 * @param contextlist コンテキスト一覧(外部で有効な有限集合を予め設定しておき、この中からフィルタリングをかけていくイメージ。)
	 */
	private static void filterContexts(RenderingReportPage page, DimensionComponentCategory[] cats, boolean forPageCondition, List<Context> contextlist) {
		// For one category at a time, the set collects every context matched by any of that
		// category's members. It is cleared after each category, so matches never carry over
		// between categories.
		Set<Context> validContexts = new HashSet<Context>();	// 有効コンテキストのセット

		for ( int cnt=0; cnt<cats.length; cnt++ ) {
			// ソート有効（カテゴライズ有効）のカテゴリを対象にする．
			// もし無効のものがあった時には、選択肢が無くなってしまうため。
			DimensionComponentCategory cat = cats[cnt];

			// Categories with sorting disabled are skipped and remove nothing. If no category is
			// enabled, the list is returned unchanged.
			if ( cat.isSortEnabled() == false ) {
				continue;
			}

			// Page categories are narrowed by the single page member stored in the page's property
			// for that category. Other categories are narrowed by all of their selected members.
			if ( forPageCondition ) {
				// 単一選択の場合
				TargetItemInfo targetItemInfo = new DefaultTargetItemInfo();
				DimensionComponentCategoryProperty catProp = page.getProperty(cat);
				DimensionComponent rootDc = catProp.getPageMember();
				rootDc.updateTargetItemInfo(targetItemInfo);

				for ( int contextCounter = 0, contextnum=contextlist.size(); contextCounter <contextnum; contextCounter ++ ) {
					final Context context = contextlist.get(contextCounter);
					// A context matches when the member's context filter accepts it either with a
					// null argument or with "beginning"; one acceptance is enough.
					if ( targetItemInfo.getContextFilter().accept(context, null) || targetItemInfo.getContextFilter().accept(context, "beginning") ) {
						validContexts.add(context);
					}
				}
			} else {
				DimensionComponentCategoryProperty catProp = page.getProperty(cat);
				// 複数選択の場合
				DimensionComponentIterator dci = catProp.getSelectedMembers();
				while ( dci.hasNext() ) {
					// Each member gets a fresh info object, so each context filter is built from
					// that member alone.
					TargetItemInfo targetItemInfo = new DefaultTargetItemInfo();
					dci.next().updateTargetItemInfo(targetItemInfo);

					// Within one category the matches form a union over its members: members
					// matching A and B respectively make both A and B valid.
					for ( int contextCounter = 0, contextnum=contextlist.size(); contextCounter <contextnum; contextCounter ++ ) {
						final Context context = contextlist.get(contextCounter);
						if ( targetItemInfo.getContextFilter().accept(context, null) || targetItemInfo.getContextFilter().accept(context, "beginning") ) {
							validContexts.add(context);
						}
					}
				}
			}
			// 今繰り返しによって残った有効なもののみ設定
			contextlist.retainAll(validContexts);
			// The retainAll just before narrows the caller's list in place to this category's
			// union, so across categories the result is an intersection. A category that matches
			// nothing empties the list.
			validContexts.clear();
		}
	}


	/**
	 * ページ全体のコンテキストフィルタ化カテゴリのフィルタを適用する．
	 * @param rootDc 固定ディメンションコンポーネント（nullの場合は何もしない）
	 * @param contextlist コンテキスト一覧
	 */
	private static void filterContexts(DimensionComponent rootDc, List<Context> contextlist) {
		if ( rootDc == null ) {
			return;
		}

		// Unlike the category overload, only the null argument is tried here, so a context
		// accepted only with "beginning" is removed.
		TargetItemInfo targetItemInfo = new DefaultTargetItemInfo();
		rootDc.updateTargetItemInfo(targetItemInfo);

		// Removal goes through the iterator, so the list can shrink while it is walked without a
		// ConcurrentModificationException.
		for(Iterator<Context> iteContexts = contextlist.iterator();iteContexts.hasNext();){
			Context con = iteContexts.next();
			if (!targetItemInfo.getContextFilter().accept(con, null) )
				iteContexts.remove();
		}

	}

	/**
	 * {@link RenderingReportPage}内の指定のカテゴリの２D出力軸を作成して追加する．
	 * 次元と項目の組み合わせもここで考慮される
	 *
	 * @param comp ルールを追加するコンポーネント
	 * @param inst インスタンス
	 * @param provider 名前空間プロバイダ
	 * @param axisList 軸リスト
	 * @param page ページオブジェクト
	 * @param cats 出力対象のカテゴリ一覧
	 * @param withHeaders ヘッダーに項目名を出力するかどうか
	 */
	private static void addAxesFromDimensionComponentCategories(ComponentImpl comp, DimensionalInstance inst, NamespaceDeclarationProvider provider, AxisListImpl axisList, RenderingReportPage page,
			DimensionComponentCategory[] cats, boolean withHeaders) {
		// Axes are appended in category order. A null from createAxis, for an unmapped category or
		// a dimension without a primary item, is skipped, so the axis list can be shorter than
		// cats.
		for ( int cnt=0; cnt<cats.length; cnt++ ) {
			DimensionComponentCategory cat = cats[cnt];
			Axis axis = createAxis(comp, inst, provider, page, cat, page.getProperty(cat), withHeaders);
			if ( axis != null ) {
				axisList.add(axis);
			}
		}
	}

	/**
	 * 指定したカテゴリ情報から該当する軸を構築する．
	 * 必要に応じて次元も構築する．
	 *
	 * @param comp ルールを追加するコンポーネント
	 * @param inst インスタンス
	 * @param provider
	 * @param page ページオブジェクト
	 * @param dc カテゴリ
	 * @param dcProperty カテゴリ追加情報 (各種設定が行われる)
	 * @param withHeaders ヘッダーへの出力有無
	 * @return 設定されたカテゴリの情報を元に構築されたAxis情報
	 */
	private static Axis createAxis(ComponentImpl comp, DimensionalInstance inst, NamespaceDeclarationProvider provider, RenderingReportPage page, DimensionComponentCategory dc, DimensionComponentCategoryProperty dcProperty, boolean withHeaders) {
		// ノーマルリレーション
		if ( dc instanceof RelationLinkDimensionComponentCategory ) {
			// The first three branches build relationship axes that differ only in link type,
			// extended link role, arcrole and the mapping of enumeration modes. The dimension
			// branch builds a dimension axis, and the last branch maps category IDs to context
			// axes.
			RelationLinkDimensionComponentCategory rdc = (RelationLinkDimensionComponentCategory)dc;
			RelationshipAxisImpl relationshipAxis = new RelationshipAxisImpl();

			// リンクタイプの指定．
			relationshipAxis.setRelationLinkType(rdc.getLinkType());

			// 拡張リンク指定
			relationshipAxis.setExtendedLinkRole(rdc.getXlinkRole());

			// アークロール取得(固定で無し)
			relationshipAxis.setArcrole(null);

			// トラバーサルモード取得
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_ALL);	// 固定で前向き検索

			// 抽象ノード無視（固定でfalse)
			relationshipAxis.setIgnoreAbstract(false);

			// ルートノード無視（固定でfalse）
			relationshipAxis.setIgnoreStartingConcept(false);

			// アイテム要素表示順序の設定
			switch ( dcProperty.getEnumerationMode() ) {
			// Enumeration modes 0 and 2 give parent ordering 0, and every other mode gives 1.
			case 0:
			case 2:
				relationshipAxis.setParentOrdering(0);
				break;
			default:
				relationshipAxis.setParentOrdering(1);
			}

			// 構造化ヘッダ指定（固定でfalse）
			relationshipAxis.setStructuredHeader(false);

			// 必要に応じて指定
			final DimensionComponentIterator dci = dcProperty.getSelectedMembers();
			// When every top-level member is selected, the result is null and no starting concept
			// is set, so the whole tree is used. Otherwise the first selected element found
			// depth-first becomes the starting concept.
			ElementDecl rootElement = getStartingConcept(rdc.getRootStructuredDimensionComponent(), dci);
			if( rootElement != null ) {
				// 要素を指定する
				relationshipAxis.setStartingConcept(rootElement);
			}

			// ヘッダにはラベルを出力する
			if ( withHeaders ) {
				// The single header cell shows the item label and uses STYLE_ID_TABLE_HEADER.
				LabelValueImpl labelValue = new LabelValueImpl();
				labelValue.setNamespaceDeclarationProvider(provider);

				SingletonImpl single = new SingletonImpl();
				single.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用
				single.addValue(labelValue);

				relationshipAxis.addHeaderPattern(single);
			}
			return relationshipAxis;
		} else if ( dc instanceof StaticRelationLinkDimensionComponentCategory ) {
			// 静的ツリーリレーション
			StaticRelationLinkDimensionComponentCategory rdc = (StaticRelationLinkDimensionComponentCategory)dc;
			// Static tree categories always use the presentation link type, whatever the category
			// holds; the rest of this branch matches the branch above.
			RelationshipAxisImpl relationshipAxis = new RelationshipAxisImpl();

			// リンクタイプの指定．
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_PRESENTATION);

			// 拡張リンク指定
			relationshipAxis.setExtendedLinkRole(rdc.getXlinkRole());

			// アークロール取得(固定で無し)
			relationshipAxis.setArcrole(null);

			// トラバーサルモード取得
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_ALL);	// 固定で前向き検索

			// 抽象ノード無視（固定でfalse)
			relationshipAxis.setIgnoreAbstract(false);

			// ルートノード無視（固定でfalse）
			relationshipAxis.setIgnoreStartingConcept(false);

			// アイテム要素表示順序の設定
			switch ( dcProperty.getEnumerationMode() ) {
			case 0:
			case 2:
				relationshipAxis.setParentOrdering(0);
				break;
			default:
				relationshipAxis.setParentOrdering(1);
			}

			// 構造化ヘッダ指定（固定でfalse）
			relationshipAxis.setStructuredHeader(false);

			// 必要に応じて指定
			final DimensionComponentIterator dci = dcProperty.getSelectedMembers();
			ElementDecl rootElement = getStartingConcept(rdc.getRootStructuredDimensionComponent(), dci);
			if( rootElement != null ) {
				// 要素を指定する
				relationshipAxis.setStartingConcept(rootElement);
			}

			// ヘッダにはラベルを出力する
			if ( withHeaders ) {
				LabelValueImpl labelValue = new LabelValueImpl();
				labelValue.setNamespaceDeclarationProvider(provider);

				SingletonImpl single = new SingletonImpl();
				single.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用
				single.addValue(labelValue);

				relationshipAxis.addHeaderPattern(single);
			}
			return relationshipAxis;
		} else if ( dc instanceof PrimaryItemDimensionComponentCategory ) {
			// Primary item categories read the definition link under the primary item's own
			// extended link role and follow domain-member arcs.
			PrimaryItemDimensionComponentCategory pdc = (PrimaryItemDimensionComponentCategory)dc;
			RelationshipAxisImpl relationshipAxis = new RelationshipAxisImpl();

			// リンクタイプの指定．
			relationshipAxis.setRelationLinkType(RelationshipInfo.RELATION_LINK_DEFINITION);

			// 拡張リンク指定
			relationshipAxis.setExtendedLinkRole(pdc.getPrimaryItem().getXLinkRole());

			// アークロール取得(固定でdomain-member)
			relationshipAxis.setArcrole("http://xbrl.org/int/dim/arcrole/domain-member");

			// トラバーサルモード取得
			relationshipAxis.setTraversalMode(RelationshipInfo.MODE_ALL);	// 固定で前向き検索

			// 抽象ノード無視（固定でfalse)
			relationshipAxis.setIgnoreAbstract(false);

			// ルートノード無視（固定でfalse）
			relationshipAxis.setIgnoreStartingConcept(false);

			// アイテム要素表示順序の設定
			switch ( dcProperty.getEnumerationMode() ) {
			// Only mode 0 maps to parent ordering 0 here; mode 2 falls to the default and gives 1,
			// unlike in the two relation-link branches.
			case 0:
				relationshipAxis.setParentOrdering(0);
				break;
			default:
				relationshipAxis.setParentOrdering(1);
			}

			// 構造化ヘッダ指定（固定でfalse）
			relationshipAxis.setStructuredHeader(false);

			// 必要に応じて指定
			final DimensionComponentIterator dci = dcProperty.getSelectedMembers();
			ElementDecl rootElement = getStartingConcept(pdc.getRootStructuredDimensionComponent(), dci);
			if( rootElement != null ) {
				// 要素を指定する
				relationshipAxis.setStartingConcept(rootElement);
			}

			// ヘッダにはラベルを出力する
			if ( withHeaders ) {
				LabelValueImpl labelValue = new LabelValueImpl();
				labelValue.setNamespaceDeclarationProvider(provider);

				SingletonImpl single = new SingletonImpl();
				single.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用
				single.addValue(labelValue);

				relationshipAxis.addHeaderPattern(single);
			}
			return relationshipAxis;
		} else if ( dc instanceof XBRLDimensionsDimensionComponentCategory ) {
			// DIMENSION軸の場合
			// まず、ディメンションに対応するプライマリアイテムを選択する
			XBRLDimensionsDimensionComponentCategory xdc = (XBRLDimensionsDimensionComponentCategory)dc;
			// A dimension axis needs a primary item that carries the dimension through an all-type
			// hypercube. getPrimaryItemFromDimensionItem returns the first such root primary item.
			PrimaryItem primitem = getPrimaryItemFromDimensionItem(inst.getDimensionalTaxonomy(), xdc.getDimensionItem());
			if ( primitem == null ){
				// With no match, a message goes to standard error and a null axis is returned,
				// which addAxesFromDimensionComponentCategories drops.
				System.err.println("Primary Item not found for dimension '" + xdc.getName());
				return null;
			}

			// The header choice is passed through to createDimensionAxis. Unlike the relationship
			// branches, no ordering or abstract flags are set.
			DimensionAxisImpl dimensionAxis = createDimensionAxis(comp, provider, primitem, xdc.getDimensionItem(), withHeaders);

			// 必要に応じて指定
			final DimensionComponentIterator dci = dcProperty.getSelectedMembers();
			// dc is the same object as xdc, so the root component comes from the dimension
			// category itself.
			ElementDecl rootElement = getStartingConcept(dc.getRootStructuredDimensionComponent(), dci);
			if( rootElement != null ) {
				// dimension要素の要素を開始位置に追加する
				dimensionAxis.setStartingConcept(rootElement);
			}

			return dimensionAxis;
		} else {
			// その他ディメンションカテゴリでのファクトのフィルタリング・並べ替え実現
			String ctgname = dc.getId().toLowerCase();
			if ( "period".equals(ctgname)) {
				final ContextAxisImpl contextAxis = createPeriodAxis(comp, provider, withHeaders);
				// Sort type 0 sets period ordering 1 and any other value sets 0, the reverse of
				// the identifier, segment and scenario branches. The cast holds because
				// createPeriodAxis stores a ContextGroupingRuleImpl.
				if(dcProperty.getSortType() == 0){
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setPeriodOrdering((short) 1);
				}else{
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setPeriodOrdering((short) 0);
				}

				return contextAxis;
			} else if ( "identifier".equals(ctgname)) {
				// idが特定コンテキストグルーピングに変換する
				final ContextAxisImpl contextAxis = createIdentifierAxis(comp, provider, withHeaders);
				// Sort type 0 keeps identifier ordering 0, the value createIdentifierAxis already
				// set; any other sort type switches it to 1.
				if(dcProperty.getSortType() == 0){
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setIdentifierOrdering((short) 0);
				}else{
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setIdentifierOrdering((short) 1);
				}

				return contextAxis;
			} else if ( "segment".equals(ctgname)) {
				final ContextAxisImpl contextAxis = createSegmentAxis(comp, provider, withHeaders);
				// Segment ordering uses the same mapping: sort type 0 gives 0, and anything else
				// gives 1.
				if(dcProperty.getSortType() == 0){
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setSegmentOrdering((short) 0);
				}else{
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setSegmentOrdering((short) 1);
				}

				return contextAxis;
			} else if ( "scenario".equals(ctgname)) {
				final ContextAxisImpl contextAxis = createScenarioAxis(comp, provider, withHeaders);
				// Scenario ordering uses the same mapping: sort type 0 gives 0, and anything else
				// gives 1.
				if(dcProperty.getSortType() == 0){
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setScenarioOrdering((short) 0);
				}else{
					((ContextGroupingRuleImpl) contextAxis.getContextGroupingRule() ).setScenarioOrdering((short) 1);
				}

				return contextAxis;
			}
		}
		// Reached for context category IDs that match none of the four names.
		return null;
	}

	/**
	 * 指定ディメンション階層の要素のうちどれが起点相応しいかを取得する．
	 * 直下の子要素がすべて選択されている場合はnullを返す．
	 * @param structComp
	 * @param dci
	 * @return 要素
	 */
	private static ElementDecl getStartingConcept(StructuredDimensionComponent structComp, final DimensionComponentIterator dci) {
		// All selected members are drained into a set of header objects. Membership tests
		// therefore use the equals and hashCode of those objects, and duplicates collapse.
		Set<Object> objects = new HashSet<Object>();
		while (dci.hasNext()) {
			objects.add(dci.next().getHeaderObject());
		}

		// 全選択の場合は全ての項目を出力する
		boolean allSelected = true;
		// Only the direct children are checked here. A root with no children counts as all
		// selected and yields null.
		for (int destCount = 0, count = structComp.getChildCount(); destCount < count; destCount++) {
			if ( objects.contains(structComp.getChild(destCount).getHeaderObject()) == false ) {
				allSelected = false;
				break;
			}
		}
		if( allSelected == true ) {
			// Null tells createAxis to leave the starting concept unset.
			return null;
		}

		// そうでない場合は、アイテムツリーのトップの要素の中で選択された項目のみを出力する
		for (int destCount = 0, count = structComp.getChildCount(); destCount < count; destCount++) {
			StructuredDimensionComponent child = structComp.getChild(destCount);
			ElementDecl element = getStartingConceptSub(child, objects);
			if( element != null ) {
				return element;
			}
		}
		// Reached when no component in the tree is selected, for example when the iterator was
		// empty.
		return null;
	}

	/**
	 * 再帰的に子要素が選択されているのか調べる．
	 * @param structComp
	 * @param objects
	 * @return 最初に見つかった選択済みの要素．無ければnull
	 */
	private static ElementDecl getStartingConceptSub(StructuredDimensionComponent structComp, Set<Object> objects) {
		// A selected component ends the search at itself, without looking at its descendants. Its
		// header object is cast to ElementDecl, so selected header objects must be element
		// declarations.
		if( objects.contains(structComp.getHeaderObject())) {
			return (ElementDecl)structComp.getHeaderObject();
		}
		for (int destCount = 0, count = structComp.getChildCount(); destCount < count; destCount++) {
			StructuredDimensionComponent child = structComp.getChild(destCount);
			ElementDecl element = getStartingConceptSub(child, objects);
			if( element != null ) {
				return element;
			}
		}
		// Null when neither this component nor any of its descendants is selected.
		return null;
	}


	/**
	 * Root primary items are searched in taxonomy order, and the first one whose all-type
	 * hypercube lists the dimension is returned. Hypercubes of other has-hypercube types are
	 * ignored, and null comes back when no root primary item matches.
	 */
	private static PrimaryItem getPrimaryItemFromDimensionItem(DimensionalTaxonomy taxnmy, DimensionItem dim) {
		final PrimaryItemList primitemlist = taxnmy.getRootPrimaryItems();
		for(int primitemCount = 0, primitemCountMax = primitemlist.size(); primitemCount < primitemCountMax ; primitemCount++) {
			final PrimaryItem primitem = primitemlist.get(primitemCount);

			final HasHypercubeRelationshipList hyprels = primitem.getHasHypercubeRelationships();
			for(int hypCount = 0 ,hypCountMax = hyprels.size(); hypCount<hypCountMax ;hypCount++) {
				final HasHypercubeRelationship hyprel = hyprels.get(hypCount);
				if (hyprel.getType() == HasHypercubeRelationshipType.ALL ) {
					final HypercubeDimensionRelationshipList cubrels = hyprel.getHypercube().getHypercubeDimensionRelationships();
					for(int cubrelsCount = 0, cubrelsCountMax = cubrels.size();cubrelsCount< cubrelsCountMax ;cubrelsCount ++){
						HypercubeDimensionRelationship cubrel = cubrels.get(cubrelsCount);
						// A match is tried first by reference. Failing that, the same element
						// declaration is enough for a non-explicit dimension, while an explicit
						// dimension must also have the same XLink role. Example: a dimension
						// element used in two roles matches only the relationship whose role
						// equals dim's.
						if (cubrel.getDimensionItem() == dim) {
							return primitem;
						} else if (cubrel.getDimensionItem().getElementDecl() == dim.getElementDecl()) {
							// メモリ上の参照が一致しない場合はディメンションアイテムタイプとroleもチェックする
							if ( dim.getType() != DimensionItemType.EXPLICIT ) {
								// エクスプリシット以外の場合は要素の一致で決め打ち
								return primitem;
							}

							// The hypercube's dimension item is cast to ExplicitDimensionItem
							// because dim is explicit and both share one element declaration.
							ExplicitDimensionItem dim2 = (ExplicitDimensionItem)cubrel.getDimensionItem();
							ExplicitDimensionItem dim3 = (ExplicitDimensionItem)dim;

							if ( dim2.getXLinkRole().equals( dim3.getXLinkRole()) ) {
								return primitem;
							}
						}
					}
				}
			}
		}

		return null;
	}


	/**
	 * プレゼンテーションリンクをもとに2次元テーブルデータを作成する．
	 * （一番ベーシックなもの）
	 *
	 * @param instance
	 * @param linkbase
	 * @param extendedLinkRole プレゼンテーション拡張リンクのロール
	 * @return 新しいテーブルオブジェクト
	 */
	public static Table2DImpl createTable2DBasedOnPresentationLink(DimensionalInstance instance, Linkbase linkbase, String extendedLinkRole) {
		// 名前空間プロバイダ設定
		NamespaceDeclarationProvider provider = new XBRLDocumentNamespaceDeclarationProvider(linkbase);

		// 2D-TABLEを作成
		Table2DImpl table2D = new Table2DImpl();

		// スタイル設定
		table2D.setStyleID(STYLE_ID_TABLE2D);

		// 名前の設定
		String id = "table2d_" + table2D.hashCode();
		table2D.setResourceLabel(id);

		// 列指定軸を設定する．(Y方向)
		AxisListImpl verticalAxe = new AxisListImpl();
		table2D.setVerticalAxe(verticalAxe);

		// 行指定軸を設定する．(X方向)
		AxisListImpl horizontalAxe = new AxisListImpl();
		table2D.setHorizontalAxe(horizontalAxe);

		// A single presentation relationship axis fills the vertical list. No starting concept is
		// set, so the whole extended link named by extendedLinkRole is walked, and the abstract
		// and root flags keep the axis defaults.
		RelationshipAxisImpl ra = new RelationshipAxisImpl();

		// リンクタイプの指定．
		ra.setRelationLinkType(RelationshipInfo.RELATION_LINK_PRESENTATION);

		// 拡張リンク指定
		ra.setExtendedLinkRole(extendedLinkRole);

		// アークロール取得(固定で無し)
		ra.setArcrole(null);

		// トラバーサルモード取得
		ra.setTraversalMode(RelationshipInfo.MODE_ALL);	// 固定で前向き検索

		// ヘッダにはラベルを出力する
		LabelValueImpl labelValue = new LabelValueImpl();
		labelValue.setNamespaceDeclarationProvider(provider);

		SingletonImpl single = new SingletonImpl();
		single.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用
		single.addValue(labelValue);

		ra.addHeaderPattern(single);

		// 軸を追加
		verticalAxe.add(ra);

		// The horizontal axes are period first, then identifier, each with headers. Both helpers
		// also register their grouping rules and any format rules on table2D.
		horizontalAxe.add(createPeriodAxis(table2D, provider, true));
		horizontalAxe.add(createIdentifierAxis(table2D, provider, true));

		// セルデフォルトを設定
		setupCellPattern(table2D, provider);

		// componentIdを設定する
		setupComponentId(table2D, provider);

		return table2D;
	}

	/**
	 * Contexts are grouped by identifier only; period, scheme, scenario and segment grouping are
	 * all switched off. The rule is registered on comp and also referenced by the returned axis.
	 */
	private static ContextAxisImpl createIdentifierAxis(ComponentImpl comp, NamespaceDeclarationProvider provider, boolean withHeader) {
		// identifierを表示するアクシスを追加
		ContextGroupingRuleImpl rule = new ContextGroupingRuleImpl();
		rule.setIdentifierAware(true);
		rule.setIdentifierOrdering((short) 0);
		rule.setPeriodAware(false);
		rule.setSchemeAware(false);
		rule.setScenarioAware(false);
		rule.setSegmentAware(false);

		// The name and the resource label are both 'ContextGrouping' plus the rule's hashCode().
		rule.setName("ContextGrouping" + rule.hashCode());
		rule.setResourceLabel(rule.getName());
		rule.setNamespaceDeclarationProvider(provider);
		comp.addRule(rule);

		ContextAxisImpl ca = new ContextAxisImpl();
		ca.setContextGroupingRule(rule);

		if ( withHeader ) {
			ContextFormatRuleImpl contextRule3 = new ContextFormatRuleImpl();
			// The format rule's ID, name and label share one value: 'contextFormat_identifier'
			// plus its hashCode().
			contextRule3.setID("contextFormat_identifier" + contextRule3.hashCode());
			contextRule3.setName(contextRule3.getID());
			contextRule3.setResourceLabel(contextRule3.getID());

			contextRule3.setMatch(".");						// コンテキスト全体を対象とする。
			// The pattern is evaluated relative to each context, so a header cell shows the entity
			// identifier of its group. createRenderingLinkbase registers the xbrli prefix on a new
			// linkbase.
			contextRule3.setPattern("xbrli:entity/xbrli:identifier");
			contextRule3.setNamespaceDeclarationProvider(provider);
			comp.addRule(contextRule3);

			SingletonImpl single2 = new SingletonImpl();
			single2.setStyleID(STYLE_ID_TABLE_HEADER);
			ContextValueImpl contextValue2 = new ContextValueImpl();
			contextValue2.setContextFormatRule(contextRule3);
			contextValue2.setNamespaceDeclarationProvider(provider);
			single2.addValue(contextValue2);
			ca.addHeaderPattern(single2);
		}

		return ca;
	}

	/**
	 * Contexts are grouped by period only, with period ordering 1 by default; createAxis may
	 * switch it to 0 according to the sort type.
	 */
	private static ContextAxisImpl createPeriodAxis(ComponentImpl comp, NamespaceDeclarationProvider provider, boolean withHeader) {
		// 日付を表示するルールを追加
		ContextGroupingRuleImpl rule = new ContextGroupingRuleImpl();
		rule.setPeriodAware(true);
		rule.setPeriodOrdering((short) 1);
		rule.setIdentifierAware(false);
		rule.setSchemeAware(false);
		rule.setScenarioAware(false);
		rule.setSegmentAware(false);

		rule.setName("ContextGrouping" + rule.hashCode());
		rule.setResourceLabel(rule.getName());
		rule.setNamespaceDeclarationProvider(provider);
		comp.addRule(rule);

		ContextAxisImpl ca = new ContextAxisImpl();
		ca.setContextGroupingRule(rule);

		// ヘッダには開始日と終了日を表示する
		if ( withHeader ) {
			SingletonImpl single2 = new SingletonImpl();
			single2.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用

			PeriodValueImpl periodValue = new PeriodValueImpl();
			periodValue.setDateType((short) 0);
			periodValue.setNamespaceDeclarationProvider(provider);

			StaticValueImpl value = new StaticValueImpl();
			// The header reads as the first date, then a line break and '- ', then the second
			// date. For example, a start date appears on one line and '- ' followed by the end
			// date on the next.
			value.setValue("\n- ");

			PeriodValueImpl periodValue2 = new PeriodValueImpl();
			periodValue2.setDateType((short) 1);
			periodValue2.setNamespaceDeclarationProvider(provider);

			// ヘッダは、日付範囲表示が固定
			single2.addValue(periodValue);
			single2.addValue(value);
			single2.addValue(periodValue2);

			ca.addHeaderPattern(single2);
		}

		return ca;
	}

	/**
	 * Contexts are grouped by segment only. The grouping rule, and with headers the format rule,
	 * are registered on comp.
	 */
	private static ContextAxisImpl createSegmentAxis(ComponentImpl comp, NamespaceDeclarationProvider provider, boolean withHeader) {
		ContextGroupingRuleImpl segmentRule = new ContextGroupingRuleImpl();
		segmentRule.setSegmentAware(true);
		segmentRule.setSegmentOrdering((short) 0);
		segmentRule.setPeriodAware(false);
		segmentRule.setIdentifierAware(false);
		segmentRule.setSchemeAware(false);
		segmentRule.setScenarioAware(false);

		segmentRule.setName("ContextGrouping" + segmentRule.hashCode());
		segmentRule.setResourceLabel(segmentRule.getName());
		segmentRule.setNamespaceDeclarationProvider(provider);
		comp.addRule(segmentRule);

		ContextAxisImpl ca = new ContextAxisImpl();
		ca.setContextGroupingRule(segmentRule);

		if ( withHeader ) {
			ContextFormatRuleImpl contextRule3 = new ContextFormatRuleImpl();
			contextRule3.setID("contextFormat_segment" + contextRule3.hashCode());
			contextRule3.setName(contextRule3.getID());
			contextRule3.setResourceLabel(contextRule3.getID());

			contextRule3.setMatch(".");						// コンテキスト全体を対象とする。
			// fn:node-name returns the name of the selected node, not its content.
			contextRule3.setPattern("fn:node-name(xbrli:entity/xbrli:segment)");
			contextRule3.setNamespaceDeclarationProvider(provider);
			comp.addRule(contextRule3);

			SingletonImpl single2 = new SingletonImpl();
			single2.setStyleID(STYLE_ID_TABLE_HEADER);
			ContextValueImpl contextValue2 = new ContextValueImpl();
			contextValue2.setContextFormatRule(contextRule3);
			contextValue2.setNamespaceDeclarationProvider(provider);
			single2.addValue(contextValue2);
			ca.addHeaderPattern(single2);
		}

		return ca;
	}

	/**
	 * Contexts are grouped by scenario only. The header pattern applies fn:node-name to the
	 * context's xbrli:scenario child.
	 */
	private static ContextAxisImpl createScenarioAxis(ComponentImpl comp, NamespaceDeclarationProvider provider, boolean withHeader) {
		ContextGroupingRuleImpl scenarioRule = new ContextGroupingRuleImpl();
		scenarioRule.setScenarioAware(true);
		scenarioRule.setScenarioOrdering((short) 0);
		scenarioRule.setPeriodAware(false);
		scenarioRule.setIdentifierAware(false);
		scenarioRule.setSchemeAware(false);
		scenarioRule.setSegmentAware(false);

		scenarioRule.setName("ContextGrouping" + scenarioRule.hashCode());
		scenarioRule.setResourceLabel(scenarioRule.getName());
		scenarioRule.setNamespaceDeclarationProvider(provider);
		comp.addRule(scenarioRule);

		ContextAxisImpl ca = new ContextAxisImpl();
		ca.setContextGroupingRule(scenarioRule);


		if ( withHeader ) {
			ContextFormatRuleImpl contextRule3 = new ContextFormatRuleImpl();
			contextRule3.setID("contextFormat_scenario" + contextRule3.hashCode());
			contextRule3.setName(contextRule3.getID());
			contextRule3.setResourceLabel(contextRule3.getID());

			contextRule3.setMatch(".");						// コンテキスト全体を対象とする。
			contextRule3.setPattern("fn:node-name(xbrli:scenario)");
			contextRule3.setNamespaceDeclarationProvider(provider);
			comp.addRule(contextRule3);

			SingletonImpl single2 = new SingletonImpl();
			single2.setStyleID(STYLE_ID_TABLE_HEADER);
			ContextValueImpl contextValue2 = new ContextValueImpl();
			contextValue2.setContextFormatRule(contextRule3);
			contextValue2.setNamespaceDeclarationProvider(provider);
			single2.addValue(contextValue2);
			ca.addHeaderPattern(single2);
		}

		return ca;
	}

	/**
	 * DimensionalTaxonomyから2次元テーブルデータを作成する．
	 *
	 * @param instance
	 * @param linkbase
	 * @param primItem プライマリアイテムオブジェクト
	 * @return 新しいテーブルオブジェクト
	 */
	public static Table2DImpl createTable2DBasedOnDimension(DimensionalInstance instance, Linkbase linkbase, PrimaryItem primItem) {
		// 名前空間プロバイダ設定
		NamespaceDeclarationProvider provider = new XBRLDocumentNamespaceDeclarationProvider(linkbase);

		// 2D-TABLEを作成
		Table2DImpl table2D = new Table2DImpl();

		// スタイル設定
		table2D.setStyleID(STYLE_ID_TABLE2D);

		// 名前の設定
		String id = "table2d_" + table2D.hashCode();
		table2D.setResourceLabel(id);

		// 列指定軸を設定する．(Y方向)
		AxisListImpl verticalAxe = new AxisListImpl();
		table2D.setVerticalAxe(verticalAxe);

		// 行指定軸を設定する．(X方向)
		AxisListImpl horizontalAxe = new AxisListImpl();
		table2D.setHorizontalAxe(horizontalAxe);

		// The vertical axis walks domain-member arcs of the definition link under the primary
		// item's role. It starts at the primary item's own element.
		RelationshipAxisImpl ra = new RelationshipAxisImpl();

		// リンクタイプの指定．
		ra.setRelationLinkType(RelationshipInfo.RELATION_LINK_DEFINITION);

		// 拡張リンク指定
		ra.setExtendedLinkRole(primItem.getXLinkRole());

		// アークロール取得(固定でdomain-member)
		ra.setArcrole("http://xbrl.org/int/dim/arcrole/domain-member");

		// トラバーサルモード取得
		ra.setTraversalMode(RelationshipInfo.MODE_ALL);	// 固定で前向き検索

		// ★指定エレメント以下に対してのみ対象を実行する
		ra.setStartingConcept(primItem.getElementDecl());

		// ヘッダにはラベルを出力する
		LabelValueImpl labelValue = new LabelValueImpl();
		labelValue.setNamespaceDeclarationProvider(provider);

		SingletonImpl single = new SingletonImpl();
		single.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用
		single.addValue(labelValue);

		ra.addHeaderPattern(single);

		// 軸を追加
		verticalAxe.add(ra);

		horizontalAxe.add(createPeriodAxis(table2D, provider, true));
		horizontalAxe.add(createIdentifierAxis(table2D, provider, true));

		// 次元軸を追加
		// hypercube-dimension配下の導出
		final HasHypercubeRelationshipList hyprels = primItem.getHasHypercubeRelationships();
		// One horizontal dimension axis is added for each dimension of each all-type hypercube,
		// after the period and identifier axes. A dimension reached through two hypercubes
		// therefore gets two axes.
		for(int hypCount = 0 ,hypCountMax = hyprels.size(); hypCount<hypCountMax ;hypCount++) {
			final HasHypercubeRelationship hyprel = hyprels.get(hypCount);
			if (hyprel.getType() == HasHypercubeRelationshipType.ALL) {
				final HypercubeDimensionRelationshipList cubrels = hyprel.getHypercube().getHypercubeDimensionRelationships();
				for(int cubrelsCount = 0, cubrelsCountMax = cubrels.size();cubrelsCount< cubrelsCountMax ;cubrelsCount ++){
					HypercubeDimensionRelationship cubrel = cubrels.get(cubrelsCount);
					horizontalAxe.add(createDimensionAxis(table2D, provider, primItem, cubrel.getDimensionItem(), true));
				}
			}
		}

		// セルデフォルトを設定
		final SingletonImpl cellPattern = new SingletonImpl();
		// The cell pattern is built here the same way setupCellPattern builds it: a fact value in
		// a singleton styled with STYLE_ID_TABLE_CELL.
		final FactValueImpl factValue = new FactValueImpl();
		factValue.setNamespaceDeclarationProvider(provider);
		cellPattern.addValue(factValue);
		cellPattern.setStyleID(STYLE_ID_TABLE_CELL);
		table2D.setCellPattern(cellPattern);

		// componentIdを設定する
		setupComponentId(table2D, provider);

		return table2D;
	}

	/**
	 * The axis is bound to the primary item's extended link role, the primary item's element and
	 * the dimension element, and is walked in MODE_ALL. With ouputHeaders the header cell shows
	 * the dimension's label. Unlike the context axes, no rule is registered on comp.
	 */
	private static DimensionAxisImpl createDimensionAxis(ComponentImpl comp, NamespaceDeclarationProvider provider, PrimaryItem item, DimensionItem dim, boolean ouputHeaders){
		DimensionAxisImpl dimensionAxis = new DimensionAxisImpl();
		dimensionAxis.setExtendedLinkRole(item.getXLinkRole());
		dimensionAxis.setPrimaryItem(item.getElementDecl());
		dimensionAxis.setDimension(dim.getElementDecl());
		dimensionAxis.setTraversalMode( RelationshipInfo.MODE_ALL );

		if ( ouputHeaders ) {
			DimensionLabelValueImpl labelValue = new DimensionLabelValueImpl();
			labelValue.setDimension(dim.getElementDecl());
			labelValue.setNamespaceDeclarationProvider(provider);

			SingletonImpl single = new SingletonImpl();
			single.setStyleID(STYLE_ID_TABLE_HEADER); // ヘッダ用

			single.addValue(labelValue);
			dimensionAxis.addHeaderPattern(single);
		}

		return dimensionAxis;
	}

	/**
	 * componentId is stored as an attribute without a namespace, with the value 'component' plus
	 * comp's hashCode(). The namespace provider is then set on the component itself.
	 */
	private static void setupComponentId(ComponentImpl comp, NamespaceDeclarationProvider provider) {
		UserAttrsImpl userAttrs = new UserAttrsImpl(null, "componentId", "component" + comp.hashCode());
		comp.setUserAttrs(userAttrs);

		comp.setNamespaceDeclarationProvider(provider);
	}

	/**
	 * The one-cell pattern holds a fact value in a singleton styled with STYLE_ID_TABLE_CELL. It
	 * is used by createTable2DFromPage and createTable2DBasedOnPresentationLink.
	 */
	private static void setupCellPattern(Table2DImpl table2D, NamespaceDeclarationProvider provider) {
		// 名前空間プロバイダ設定
		final SingletonImpl cellPattern = new SingletonImpl();
		final FactValueImpl factValue = new FactValueImpl();
		factValue.setNamespaceDeclarationProvider(provider);
		cellPattern.addValue(factValue);
		cellPattern.setStyleID(STYLE_ID_TABLE_CELL);
		table2D.setCellPattern(cellPattern);
	}


	/**
	 * ドキュメントルートを作成する．
	 *
	 * @param instance
	 * @param linkbase
	 * @param editorView
	 *
	 * @return ドキュメントルート
	 * @throws XBRLProcessorException
	 * @throws SAXException
	 * @throws IOException
	 * @throws TransformerException
	 */
	public static DocumentRoot createDocumentRoot(DimensionalInstance instance, Linkbase linkbase, EditorView editorView) throws IOException, SAXException, XBRLProcessorException, TransformerException {
		// The root, its single container and its label selection rule receive fixed IDs, so any
		// two roots made by this method carry the same IDs.
		NamespaceDeclarationProvider provider = new XBRLDocumentNamespaceDeclarationProvider(linkbase);
		final DocumentRootImpl root = new DocumentRootImpl();

		root.setID("docRoot");
		root.setName("docRoot");
		root.setResourceLabel("root");
		root.setResourceTitle("Document Root");

		root.setNamespaceDeclarationProvider(provider);

		// DEFAULT_CSS is stored as the rhtml:css attribute in the rendering html namespace. Its
		// class names are the STYLE_ID constants, e.g. '.tableCell { border: 1px solid black; ...
		// font-size: 9pt; }'.
		final UserAttrsImpl userAttrs = new UserAttrsImpl("http://www.xbrl.org/2008/rendering/html", "rhtml:css", DEFAULT_CSS);
		root.setUserAttrs(userAttrs);

		ContainerImpl c = new ContainerImpl();
		c.setID("container1");
		c.setName("container1");
		c.setResourceLabel("container1");
		c.setResourceTitle("Container");
		// The container is linked both ways: it is added as root content and is given root as its
		// parent resource.
		root.addContent(c);
		c.setParentResource(root);
		c.setNamespaceDeclarationProvider(provider);

		LabelSelectionRuleImpl r = new LabelSelectionRuleImpl();
		r.setName("labelSelection");
		r.setID("labelSelection");
		r.setResourceLabel("labelSelection");
		r.setExtendedLinkRole(editorView.getXLinkRole());
		// Only the first label role of the editor view is used. With an empty list no label role
		// is set, while the extended link role and the language are copied in either case.
		if(editorView.getLabelRoleList().size() > 0){
			r.setLabelRole((String)editorView.getLabelRoleList().get(0));
		}
		r.setLangage(editorView.getLanguage());
		root.addRule(r);

		return root;
	}


	/**
	 * root-bodyアークを含むレンダリングリンクベースを取得する。
	 *
	 * @param instance
	 * @return ファイルへのXWANDエディタ文書オブジェクト．見つからない場合はnull
	 */
	public static Linkbase getRenderingLinkbase(DimensionalInstance instance) {
		// Each linkbase of the taxonomy set is searched, and within it each XLink declaration's
		// link information, for an arc with the rendering root-body arcrole. The first linkbase
		// that holds one is returned.
		final XBRLDocumentList linkbaselist = instance.getDimensionalTaxonomy().getTaxonomySet().getAllLinkbases((short) 0);
		for(int docCount = 0,docMaxCount = linkbaselist.size();docCount < docMaxCount;docCount++) {
			final Linkbase linkbase = (Linkbase)linkbaselist.get(docCount);

            final XLinkDeclList xlinkdecllist = linkbase.getXLinkDecls();
            for (int xlinkCount = 0, xlinkCountMax = xlinkdecllist.size(); xlinkCount < xlinkCountMax;xlinkCount++) {
                final XLinkDecl xlinkdecl = xlinkdecllist.get(xlinkCount);
                final LinkInformationList linkinfolist = xlinkdecl.getLinkInformationList();
                for (int linkinfoCount = 0, linkinfoCountMax = linkinfolist.size();linkinfoCount < linkinfoCountMax ; linkinfoCount++) {
                    final LinkInformation li = linkinfolist.get(linkinfoCount);
                    // The constant is on the left, so a null arcrole gives false instead of an
                    // exception.
                    if ("http://www.xbrl.org/2008/rendering/arc/root-body".equals(li.getArc().getArcrole())) {
						return linkbase;
					}
                }
            }
		}
		// Reached when no linkbase holds a root-body arc.
		return null;
	}


	/**
	 * %rendering.xml%ファイルを新規に作成する。
	 *
	 * @param instance
	 * @return ファイルへのXWANDエディタ文書オブジェクト
	 */
	public static Linkbase createRenderingLinkbase(DimensionalInstance instance) throws IOException, SAXException, XBRLProcessorException, TransformerException {

		final TaxonomySet taxonomySet = instance.getDimensionalTaxonomy().getTaxonomySet();
		// The first primary schema serves as the entry point: its system ID names the new file,
		// and the linkbase is later added to it. The regex replaces the last extension, e.g.
		// 'sample.xsd' becomes 'sample-rendering.xml'.
		XMLSchema systemDoc = (XMLSchema)taxonomySet.getPrimarySchemas().get(0);
		final Linkbase linkbase = taxonomySet.createLinkbase(systemDoc.getSystemId().replaceFirst("\\.[^.]+$", "-rendering.xml"));

		// スキーマロケーション挿入.
		linkbase.setSchemaLocation("http://www.xbrl.org/2003/linkbase http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd http://www.xbrl.org/2008/rendering http://www.xbrl.org/2008/rendering.xsd http://www.xbrl.org/2008/rendering-roles http://www.xbrl.org/2008/rendering-roles.xsd");

		// rendering.xml用の名前空間プレフィックス設定
		linkbase.putNamespacePrefix("http://www.xbrl.org/2008/rendering/html", "rhtml");
		// xbrli and fn appear in the context format patterns built by the axis helpers, and rhtml
		// in the CSS attribute set by createDocumentRoot.
		linkbase.putNamespacePrefix("http://xbrl.org/2008/generic", "gen");
		linkbase.putNamespacePrefix("http://www.xbrl.org/2008/rendering", "rendering");
		linkbase.putNamespacePrefix("http://www.xbrl.org/2003/instance", "xbrli");
		linkbase.putNamespacePrefix("http://www.w3.org/2005/xpath-functions", "fn");

		// システム全体のスキーマに対し、プレフィックス取得・設定
		final XBRLDocumentList taxonomylist = taxonomySet.getAllSchemas();
		// Each schema's own prefix for its target namespace is copied into the linkbase, so
		// concepts can be written with the prefixes their schemas use. Schemas without a target
		// namespace, or without a prefix for it, are skipped.
		for(int docCount = 0,docMaxCount = taxonomylist.size();docCount < docMaxCount;docCount++) {
			XMLSchema tmpSchema = (XMLSchema)taxonomylist.get(docCount);
			String targetNamespace = tmpSchema.getTargetNamespace();
			if( targetNamespace != null ) {
				String namespacePrefix = tmpSchema.getNamespacePrefix(targetNamespace);
				if( namespacePrefix != null ) {
					linkbase.putNamespacePrefix(targetNamespace, namespacePrefix);
				}
			}
		}

		// リンクベースをエントリポイントに登録
		systemDoc.addLinkbase((short) 0, linkbase);

		// A processor that resolves entities through RenderingResolver is passed, together with
		// the taxonomy set, to XWandUtils.addSchemasInSchemaLocations. The processor is not kept
		// after that call.
		final XBRLProcessor processor = XWandUtils.createXBRLProcessor();
		processor.setEntityResolver(new RenderingResolver());
		XWandUtils.addSchemasInSchemaLocations(processor, taxonomySet);

		return linkbase;
	}


	/**
	 * 指定ファイルのCSSからスタイルコンテクストを取得する．
	 *
	 * @param fileName CSSファイル名
	 * @return スタイルコンテクスト
	 */
	public static StyleContext getStyleContext(final String fileName) throws IOException {
		// The file is opened with a FileInputStream, and the overload that reads it closes the
		// stream when it finishes.
		return getStyleContext(new FileInputStream(fileName));
	}

	/**
	 * デフォルトスタイルコンテクストを取得する．
	 *
	 * @return スタイルコンテクスト
	 */
	public static StyleContext getDefaultStyleContext() throws IOException {
		// Reads resource/default.css relative to this class's package.
		return getStyleContext(RenderingLinkEditUtils.class.getResourceAsStream("resource/default.css"));
	}

	/**
	 * The CSS is wrapped in the style element of an HTML string, which is parsed with
	 * HTMLEditorKit into an HTMLDocument. Each named style of that document is then copied into a
	 * new StyleContext.
	 */
	public static StyleContext getStyleContext(InputStream is) throws IOException {
		StyleContext sc = new StyleContext();
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = new HTMLDocument();

		StringBuffer sb = new StringBuffer();
		sb.append("<html><head><style type='text/css'>");

		// INFILE
		BufferedReader	reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
		String line;
		// Lines are appended without a separator, so the CSS arrives as a single line. Closing the
		// reader at the end also closes the input stream.
		while ( (line = reader.readLine()) != null ) {
			sb.append(line);
		}
		reader.close();

		sb.append("</style></head></body></html>");

		// 変換
		try {
			kit.read(new StringReader(sb.toString()), doc, 0);

			// iterates styles
			Enumeration<?> styleNames = doc.getStyleNames();
			for (Enumeration<?> e = styleNames; e.hasMoreElements();) {
				String name = (String)e.nextElement();
				Style ss = doc.getStyle(name);

				// A leading dot is dropped, so the class rule '.tableHeader' is stored as
				// 'tableHeader', the same string as the style IDs set on rendering components.
				if(name.startsWith(".")) {
					name = name.substring(1);
				}

				sc.addStyle(name, ss);
			}
		} catch (BadLocationException ex) {
		}

		// A BadLocationException from parsing is caught, and the context is returned with whatever
		// styles were copied before it.
		return sc;
	}

	/**
	 * Performs the same conversion as getStyleContext(InputStream), but the CSS text is inserted
	 * exactly as given, line breaks included.
	 */
	public static StyleContext getStyleContextByCSSContent(String cssText) throws IOException {
		StyleContext sc = new StyleContext();
		HTMLEditorKit kit = new HTMLEditorKit();
		HTMLDocument doc = new HTMLDocument();

		StringBuffer sb = new StringBuffer();
		sb.append("<html><head><style type='text/css'>");
		sb.append(cssText);
		sb.append("</style></head></body></html>");

		// 変換
		try {
			kit.read(new StringReader(sb.toString()), doc, 0);

			// iterates styles
			Enumeration<?> styleNames = doc.getStyleNames();
			for (Enumeration<?> e = styleNames; e.hasMoreElements();) {
				String name = (String)e.nextElement();
				Style ss = doc.getStyle(name);

				if(name.startsWith(".")) {
					name = name.substring(1);
				}

				sc.addStyle(name, ss);
			}
		} catch (BadLocationException ex) {
		}

		return sc;
	}

	/**
	 * リンクベースをクリアする.
	 *
	 * @param linkbase
	 *
	 */
	public static void clearLinkbase(final Linkbase linkbase) {
		// Every XLink declaration is removed from the linkbase, together with each of its link
		// information entries and the relation links they join.
		final XLinkDeclList xlinkdecllist = linkbase.getXLinkDecls();

		while ( xlinkdecllist.size() > 0) {
			// Index 0 is always taken because each removal shrinks the list. The loops end only
			// because removeLinkInformation and removeXLinkDecl shrink the lists being read.
			final XLinkDecl xlinkdecl = xlinkdecllist.get(0);

			final LinkInformationList linkinfolist = xlinkdecl.getLinkInformationList();
			while( linkinfolist.size() > 0) {
				final LinkInformation li = linkinfolist.get(0);

				// The owner link model is cast to RelationLinkModel, so every link information
				// entry here must belong to one.
				RelationLinkModel orel = (RelationLinkModel)li.getOwnerLinkModel();

				orel.getParentRelationLink().removeLinkInformation(orel.getChildRelationLink(), li);
                // Once the parent holds no link information for that child, the child relation
                // link is detached. While other link information still joins the two, the child
                // stays attached.
                if (orel.getParentRelationLink().getLinkInformationList(orel.getChildRelationLink()).size() == 0) {
                   // 子リレーションをこのリレーションリンクから切り離す
                   orel.getParentRelationLink().removeChild(orel.getChildRelationLink());
                }

	            xlinkdecl.removeLinkInformation(li);
			}

			linkbase.removeXLinkDecl(xlinkdecl);
		}
	}

}
