/*
 * Converts a two-dimensional table definition into a dynamic table made of a corner cell, a
 * vertical header tree, a horizontal header tree and a value matrix, all joined by a
 * HeaderTablePartResolverContainer that an UnfixedTable wraps. Each header tree nests one
 * filter-iterating container per axis, with repeat containers holding that axis's header cells.
 * The value matrix combines the composite filters of both axis lists and fills each position from
 * a single cell pattern, a fixed multi-cell pattern or an empty cell. A priority axis direction
 * feeds the opposite header tree and sets the matrix's direction flag.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableCell;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicTableRow;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FirstCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.EmptyUserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticInlineImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.UserAttrsImpl;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.AbstractTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.CategorizedFilterIteratorTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.CellTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePartContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTableStaticTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.HeaderTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.MatrixTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.SingleCellTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.SingleTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.UnfixedTable;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.table.StructuredElementDeclCategorizedFilterIteratorTablePartResolverContainer;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableCell;
import com.belnonex.xml.xbrl.xwand.rendering.model.FixedTableRow;
import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table2D;

public class STable2D extends DynamicElementBase implements STable{

	/**
	 * Receives the optional title and, only when both axis lists are non-empty, the UnfixedTable.
	 */
	private DynamicElementGroup block = new DynamicElementGroup(true);
	
	/**
	 * Stays null when either axis list is null or empty, because the constructor returns before
	 * assigning it; the same holds for unfixedTable.
	 */
	private DynamicTablePart tablePart;
	
	private UnfixedTable unfixedTable;
	
	public STable2D(Table2D table,RenderingDocumentConverter converter){
		Singleton title = table.getTitle();
		if(title != null){
			DynamicElementGroup titleElement = converter.convertSingleton(table, title, true);
			if(titleElement != null){
				block.addChild(titleElement);
			}
		}
		// With no axes in one direction the constructor stops here, so the block keeps only the
		// title.
		if(table.getHorizontalAxe() == null || table.getHorizontalAxe().size() == 0
				||table.getVerticalAxe() == null || table.getVerticalAxe().size() == 0){
			return;
		}
		RenderingAxisConverter axisConverter = converter.getAxisConverter();
		// 優先方向の軸を反対方向の見出しコンテナに渡す
		AxisList priorityVerticalAxeList = null; 
		AxisList priorityHorizontalAxeList = null;
		// For any other priority value both lists stay null: neither header tree is wrapped, and
		// the matrix gets -1.
		if(table.getPriorityAxisDirection() == Table2D.PRIORITY_AXIS_DIRECTION_VERTICAL){
			priorityVerticalAxeList = table.getVerticalAxe();
		}else if(table.getPriorityAxisDirection() == Table2D.PRIORITY_AXIS_DIRECTION_HORIZONTAL){
			priorityHorizontalAxeList = table.getHorizontalAxe();
		}
		// Vertical headers use applyTo 0 and horizontal headers use 1, and each receives the
		// priority list of the other direction. Either container may be null when its axes produce
		// no header cells.
		DynamicTablePartContainer verticalContainer = createHeaderContainer(table,converter,axisConverter,table.getVerticalAxe(),priorityHorizontalAxeList,0);
		DynamicTablePartContainer horizontalContainer = createHeaderContainer(table,converter,axisConverter,table.getHorizontalAxe(),priorityVerticalAxeList,1);

		DynamicTablePart contentContainer = createValueContainer(converter,axisConverter,table);
		CellTablePartResolver cornerCell = null;
		if(table.getCornerCell() != null){
			cornerCell = converter.convertCellPattern(table, table.getCornerCell());
		}
		
		// The last argument is a fresh cell, passed alongside the corner, the two header trees and
		// the content.
		HeaderTablePartResolverContainer headerContainer = new HeaderTablePartResolverContainer(cornerCell,verticalContainer,horizontalContainer,contentContainer,new DynamicTableCell());
		tablePart = headerContainer;
		unfixedTable = new UnfixedTable(headerContainer);
		// The horizontal skip flag maps to empty columns and the vertical flag to empty rows.
		unfixedTable.setSkipEmptyColumn(table.isSkipHorizontalEmptyLine());
		unfixedTable.setSkipEmptyRow(table.isSkipVerticalEmptyLine());
		converter.setUpAttribures(table, table, unfixedTable);
		block.addChild(unfixedTable);
	}
	
	private DynamicTablePartContainer createHeaderContainer(Table2D table,RenderingDocumentConverter converter,RenderingAxisConverter axisConverter
																,AxisList axisList,AxisList priorityAxisList,int applyTo){
		// Header cells of one axis repeat along the opposite direction: vertical headers (0)
		// repeat along 1, and horizontal headers along 0.
		int repeatDirection = (applyTo == 0)?1
										:0;
		
		// firstContainer is the root returned to the caller. latestContainer is where the next
		// axis's container gets attached, so axes nest in list order.
		AbstractTablePartResolverContainer firstContainer = null;
		AbstractTablePartResolverContainer latestContainer = null;
		// Once set, existHeaderElement stays true. existHeaderElementAt ends as the last cell of
		// the last axis that had cells, or as the placeholder, and the span setting below targets
		// it.
		boolean existHeaderElement = false;
		CellTablePartResolver existHeaderElementAt = null;

		for(int i=0,m=axisList.size();i<m;i++){
			Axis axis = axisList.get(i);
			CellTablePartResolver[] cells = converter.convertAxisHeaderPatterns(table, axis);
			if(cells.length > 0){
				existHeaderElement =true;
				existHeaderElementAt = cells[cells.length-1];
			}else if(existHeaderElement && i == m-1){
				existHeaderElement =true;
				CellTablePartResolver dummy = new CellTablePartResolver(new StaticInlineImpl());
				dummy.setUserAttrs(new UserAttrsImpl(null,"@needToRemove","true"));
				cells = new CellTablePartResolver[]{dummy};
				existHeaderElementAt = cells[0];
			}
			// 軸集合からCategorizedFilterIterFactoryを生成
			CategorizedFilterIteratorFactory newFactory = axisConverter.convertToCategorizedFilterIteratorFactory(axis);
			
			AbstractTablePartResolverContainer newContainer = null;
			// A structured-header relationship axis with cells gets a single container built from
			// its first cell only. That container becomes the attachment point itself, with no
			// repeat container, and the remaining cells are not used.
			if(axis instanceof RelationshipAxis && ((RelationshipAxis) axis).isStructuredHeader() && existHeaderElement && cells.length > 0){
				newContainer = new StructuredElementDeclCategorizedFilterIteratorTablePartResolverContainer(applyTo,newFactory,cells[0]);
				if(latestContainer == null){
					firstContainer = newContainer;
				}else{
					latestContainer.addChild(newContainer);
				}
				latestContainer = newContainer;
				continue;
			}
			// 見出し要素のコンテナ生成
			newContainer = new CategorizedFilterIteratorTablePartResolverContainer(applyTo,newFactory);
			// 1D軸をベースに繰り返しのためのcontainerを作成
			SingleTablePartResolverContainer repeatContainer = new SingleTablePartResolverContainer(repeatDirection);
			// The repeat container, not newContainer, becomes the attachment point, so the next
			// axis nests under this axis's header cells.
			newContainer.addChild(repeatContainer);
			if(cells.length>0){
				for(int k=0;k<cells.length;k++){
					repeatContainer.addChild(cells[k]);
				}
			}
			if(latestContainer == null){
				firstContainer = newContainer;
			}else{
				latestContainer.addChild(newContainer);
			}
			latestContainer = repeatContainer;
		}
		
		// If no axis yields header cells, there is no header tree and the caller gets null.
		if(!existHeaderElement){
			return null;
		}
		
		if(table.getMultipleCellPattern() != null){
			// columnSpan starts at 1, so it never drops below one even when every row sums to
			// less.
			int columnSpan = 1;
			int rowSpan = 1;
			FixedTable multiFixedTable = table.getMultipleCellPattern();
			// 行スパン数と列スパン数の計算
			rowSpan = multiFixedTable.getRowConut();
			int rowCount = multiFixedTable.getRowConut();
			for(int i=0;i<rowCount;i++){
				FixedTableRow row = multiFixedTable.getRow(i);
				int countInRow = 0;
				int cellCountInRow = row.getCellCount();
				for(int j=0;j<cellCountInRow;j++){
					FixedTableCell tCell = row.getCell(j);
					countInRow += tCell.getColumnSpan();
				}
				columnSpan = Math.max(columnSpan, countInRow);
			}
			// 見出し要素にスパン数の設定
			if(applyTo == 0){
				existHeaderElementAt.setRowSpan(rowSpan);
			}else{
				existHeaderElementAt.setColumnSpan(columnSpan);
			}
		}
		
		// With a priority list from the other direction, the whole tree is wrapped in a container
		// driven by a FirstCategorizedFilterIteratorFactory over the composite of the priority
		// axes. Without one, the bare tree is returned.
		if(priorityAxisList != null){
			// 優先軸の集合からCategorizedFilterIterFactoryを生成
			CategorizedFilterIteratorFactory iterFactory = axisConverter.convertToCompositeCategorizedFilterIteratorFactory(priorityAxisList);

			CategorizedFilterIteratorTablePartResolverContainer result = new CategorizedFilterIteratorTablePartResolverContainer(applyTo,
																								new FirstCategorizedFilterIteratorFactory(iterFactory));
			result.addChild(firstContainer);
			return result;
		}else{
			return firstContainer;
		}
	}
	
	private DynamicTablePart createValueContainer(RenderingDocumentConverter converter,RenderingAxisConverter axisConverter,Table2D table){
		// 縦横の軸をそれぞれCategorizedFilterIteratorFactoryに変換
		CategorizedFilterIteratorFactory verticalAxeFactory = axisConverter.convertToCompositeCategorizedFilterIteratorFactory(table.getVerticalAxe());
		CategorizedFilterIteratorFactory horizontalAxeFactory = axisConverter.convertToCompositeCategorizedFilterIteratorFactory(table.getHorizontalAxe());
		
		DynamicTablePart valueElement = null;
		DynamicTableCell skipCell = null;
		// A single cell pattern takes precedence over a multiple one when both are set.
		if(table.getCellPattern() != null){
			valueElement = converter.convertCellPattern(table, table.getCellPattern());
			// The skip cell carries the cell pattern's attributes.
			skipCell = new DynamicTableCell();
			converter.setUpAttribures(table, table.getCellPattern(), skipCell);
		}else if(table.getMultipleCellPattern() != null){
			FixedTable multiFixedTable = table.getMultipleCellPattern();
			// Each fixed row becomes a DynamicTableRow, and each cell keeps its row and column
			// spans and its block flag.
			DynamicTable dynamicTable = new DynamicTable();
			for(int i=0,m=multiFixedTable.getRowConut();i<m;i++){
				FixedTableRow row = multiFixedTable.getRow(i);
				DynamicTableRow newRow = new DynamicTableRow();
				dynamicTable.addRow(newRow);
				for(int j=0,k=row.getCellCount();j<k;j++){
					FixedTableCell tCell = row.getCell(j);
					DynamicElement content = converter.convertSingleton(table, tCell, tCell.isBlock());
					DynamicTableCell newCell = new DynamicTableCell(tCell.getRowSpan(), tCell.getColumnSpan(), content);
					converter.setUpAttribures(table, tCell, newCell);
					// After the attributes are set on the cell, the content's user attributes are
					// replaced by the empty instance, so they sit on the cell only.
					content.setUserAttrs(EmptyUserAttrsImpl.INSTANCE);
					newRow.addCell(newCell);
				}
			}
			DynamicTableStaticTablePart staticTablePart = new DynamicTableStaticTablePart(dynamicTable);
			valueElement = staticTablePart;
			// The skip cell spans the whole static part; for example, a pattern with 2 rows and 3
			// columns gives a 2-by-3 skip cell.
			skipCell = new DynamicTableCell(staticTablePart.getRowCount(),staticTablePart.getColumnCount());
			converter.setUpAttribures(table, multiFixedTable, skipCell);
		}else{
			// Without any pattern, every position gets an empty cell and skipCell stays null.
			valueElement = new SingleCellTablePart(new DynamicTableCell());
		}
		
		// -1 means no priority direction, 0 means vertical and 1 means horizontal.
		int useD = -1;
		if(table.getPriorityAxisDirection() == Table2D.PRIORITY_AXIS_DIRECTION_VERTICAL){
			useD = 0;
		}else if(table.getPriorityAxisDirection() == Table2D.PRIORITY_AXIS_DIRECTION_HORIZONTAL){
			useD = 1;
		}
		return new MatrixTablePartResolver(verticalAxeFactory,horizontalAxeFactory,valueElement,skipCell,useD);
	}

	/**
	 * Copies this element's user attributes onto the block before every resolve, so the rendered
	 * block carries them.
	 */
	@Override
	public DynamicElement resolve(DocumentContext context,CategorizedFilter filter,FormatterManager formatterManager) {
		// ブロック要素にユーザ定義属性の値をコピー
		block.copyUserAttributes(this);
		// テーブル要素全体の生成
		return block.resolve(context,filter,formatterManager);
	}

	@Override
	public DynamicTablePart getTablePart() {
		return tablePart;
	}

	@Override
	public DynamicElement getTableElement() {
		return unfixedTable;
	}
}
