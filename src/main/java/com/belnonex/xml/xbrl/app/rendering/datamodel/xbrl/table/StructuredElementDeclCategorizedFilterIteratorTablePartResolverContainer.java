/*
 * Builds a nested table part from the filters an iterator factory yields. Filters whose element
 * filter carries a declaration path are grouped so that a shared path prefix becomes one shared
 * header cell. resolve first asks whether the factory can iterate in this context. If so,
 * resolveTable makes two passes over fresh iterators: the first finds the deepest path and the
 * second builds the containers. Otherwise resolve returns a new container of the same kind around
 * the cell resolver's result. The deepest level widens the last cell of shorter paths so their
 * cells line up.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.table;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.AbstractTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.CellTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.SingleTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ElementDeclPathHolder;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StructuredElementDeclCategorizedFilterIteratorTablePartResolverContainer
		extends AbstractTablePartResolverContainer {

	private CellTablePartResolver cellResolver;
	private CategorizedFilterIteratorFactory iteratorFactory;

	public StructuredElementDeclCategorizedFilterIteratorTablePartResolverContainer(
			int repeatType, CategorizedFilterIteratorFactory iteratorFactory,
			CellTablePartResolver cellResolver) {
		super(repeatType);
		this.iteratorFactory = iteratorFactory;
		this.cellResolver = cellResolver;
	}

	public DynamicTablePart resolveTable(DocumentContext context, CategorizedFilter filter,
			FormatterManager formatterManager) {
		XBRLDocumentContext xcontext = (XBRLDocumentContext) context;
		TaxonomySet taxonomySet = xcontext.getTaxonomySet();
		/** 本メソッドの返り値 */
		SingleTablePartResolverContainer container = new SingleTablePartResolverContainer(
				this.getRepeatType());
		/** レベルごとの、エレメントに対応したコンテナを管理するマップのリスト */
		List elementRowsContainerList_default = new ArrayList();
		/** 子コンテナから親コンテナへのマップ */
		Map elementRowsContainerList_default_parents = new HashMap();
		// Depth of the longest path among all filters. The first pass must finish before building,
		// because the last cell's span depends on this value. E.g. depths 2 and 0 give maxDepth 2,
		// so the depth-0 path's cell spans 2-0+1 = 3.
		int maxDepth = 0;
		// 構造的エレメント指定を網羅して最大の深さを計算
		CategorizedFilterIterator i0 = this.iteratorFactory.getIterator(
				context, filter);
		while (i0.hasNext()) {
			CategorizedFilter cfilter = i0.next();
			ValueFilter element = cfilter.getFilter("element");
			if (element instanceof ElementDeclPathHolder) {
				ElementDeclPathHolder holder = (ElementDeclPathHolder) element;
				maxDepth = Math.max(maxDepth, holder.getDepth());
			}
		}
		// テーブルの構造を生成
		CategorizedFilterIterator i = this.iteratorFactory.getIterator(context,
				filter);
		// getIterator is called again here, so the factory must return a fresh iterator over the
		// same filters each time.
		while (i.hasNext()) {
			CategorizedFilter cfilter = i.next();
			ValueFilter element = cfilter.getFilter("element");
			if (element instanceof ElementDeclPathHolder) {
				// 構造的な場合
				ElementDeclPathHolder edph = (ElementDeclPathHolder) element;
				//重複した構造を作らないようにコンテナを生成
				SingleTablePartResolverContainer currentContainer = container;
				int endLevel = edph.getDepth();

				// Walks the path from level 0 through its depth inclusive, so a depth-d path gets
				// d+1 cells. At each level it descends into the container found or made for that
				// level.
				for (int level = 0; level <= endLevel; level++) {
					QName qname = edph.getElementDeclName(level);
					ElementDecl ed = taxonomySet.getElementDecl(qname
							.getNamespaceURI(), qname.getLocalName());
					//コンテナ管理の表を生成
					while (level >= elementRowsContainerList_default.size()) {
						// Grows the list until a map exists for this level; each level has one map
						// keyed by ElementDecl.
						elementRowsContainerList_default.add(new HashMap());
					}
					Map elementRowsContainerMap_default = (Map) elementRowsContainerList_default
							.get(level);

					// A container found here is the inner group recorded for this declaration at
					// this level by an earlier filter, and reusing it avoids a duplicate header.
					// The last level always gets a new group, so each filter has its own leaf cell
					// even when paths repeat.
					SingleTablePartResolverContainer subContainer = (SingleTablePartResolverContainer) elementRowsContainerMap_default
							.get(ed);
					//同じエレメントのものがない場合、または最下位の場合は新規作成
					if (subContainer == null || level == endLevel) {
						//グループ作成
						subContainer = SingleTablePartResolverContainer
								.createReverseTypeContainer(this
										.getRepeatType(), true, null);
						//コンテナ内に格納
						currentContainer.addChild(subContainer);
						//subContainerの子セルにFilterを生成して設定
						CategorizedFilter subFilter = cfilter
								.setFilter(new ElementDeclFilter(ed
										.getNamespace(), ed.getName()));
						//セルのspan取得
						int sRowSpan = this.cellResolver.getRowSpan();
						int sColumnSpan = this.cellResolver.getColumnSpan();
						// 最下位のセルは、最大の深さとの差を埋めるspanにする
						if (level == endLevel) {
							// The last cell stretches by maxDepth minus this path's depth plus
							// one. It stretches along rows when getRepeatType() returns 1 and
							// along columns otherwise; cells above the last level keep the
							// resolver's spans.
							if (this.getRepeatType() == 1) {
								sRowSpan = maxDepth - edph.getDepth() + 1;
							} else {
								sColumnSpan = maxDepth - edph.getDepth() + 1;
							}
						}
						// The cell is resolved with a filter that has an ElementDeclFilter for
						// this level's declaration set on it, so an ancestor cell is resolved for
						// that ancestor.
						subContainer.addChild(this.cellResolver.resolve(
								context, subFilter, formatterManager,
								sRowSpan, sColumnSpan));
						//管理マップに追加
						if (level < endLevel) {
							// A non-leaf group gets an inner container after its cell. The map
							// records that inner container, so deeper levels of any path through
							// this declaration are added beneath this cell.
							SingleTablePartResolverContainer subSubContainer_default = new SingleTablePartResolverContainer(
									this.getRepeatType());
							subContainer.addChild(subSubContainer_default);
							elementRowsContainerMap_default.put(ed,
									subSubContainer_default);
							// 親の管理
							elementRowsContainerList_default_parents.put(
									subSubContainer_default, subContainer);
							subContainer = subSubContainer_default;
						}
					}
					// After the loop currentContainer is the leaf group, and it is passed to
					// resolveSub along with the filter from the iterator.
					currentContainer = subContainer;
				}
				// 再帰
				this.resolveSub(context, cfilter, formatterManager,
						currentContainer, true);
			} else {
				// 構造的でないものはそのまま
				SingleTablePartResolverContainer subContainer = SingleTablePartResolverContainer
						.createReverseTypeContainer(this.getRepeatType(), true,
								null);
				// A filter without a path gets one top-level group holding a single cell.
				container.addChild(subContainer);
				subContainer.addChild(this.cellResolver.resolve(context,
						cfilter, formatterManager));
			}
		}
		return container;
	}

	public DynamicTablePart resolve(DocumentContext context,
			CategorizedFilter filter, FormatterManager formatterManager) {
		// When the factory cannot iterate in this context, the cell is resolved once and wrapped
		// in a new container with the same repeat type and factory. The result is cast to
		// CellTablePartResolver, so the cell resolver must return one.
		if (this.iteratorFactory.isResolvable(context)) {
			return this.resolveTable(context, filter, formatterManager);
		} else {
			// テーブルでなければ通常通り解析。
			CellTablePartResolver subTablePartResolver = (CellTablePartResolver) this.cellResolver
					.resolve(context, filter, formatterManager);
			return new StructuredElementDeclCategorizedFilterIteratorTablePartResolverContainer(
					this.getRepeatType(), this.iteratorFactory,
					subTablePartResolver);
		}
	}

}
