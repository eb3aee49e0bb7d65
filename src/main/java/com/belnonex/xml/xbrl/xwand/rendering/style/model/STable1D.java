/*
 * Converts a one-dimensional table definition into a dynamic table. Each sequence line that has
 * axes becomes a resolver that iterates its axes' filters and places a header cell and a content
 * cell per item along one base direction. The resolvers are collected in a single container, which
 * is wrapped in an UnfixedTable and added to the block after the optional title. resolve renders
 * the block, while getTablePart and getTableElement return the container and the UnfixedTable
 * built in the constructor.
 */
package com.belnonex.xml.xbrl.xwand.rendering.style.model;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementGroup;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CompositeCategorizedFilterIteratorFactory;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.CellTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.DynamicTablePart;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.SingleAxisTablePartResolver;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.SingleTablePartResolverContainer;
import com.belnonex.xml.xbrl.app.rendering.datamodel.table.UnfixedTable;
import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.AxisList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Sequence;
import com.belnonex.xml.xbrl.xwand.rendering.model.SequenceList;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Table1D;

public class STable1D extends DynamicElementBase implements STable{

	/**
	 * Holds the title group, if any, then the UnfixedTable, in that order.
	 */
	private DynamicElementGroup block = new DynamicElementGroup(true);
	
	private DynamicTablePart tablePart;
	
	private UnfixedTable unfixedTable;
	
	public STable1D(Table1D table,RenderingDocumentConverter converter){
		Singleton title = table.getTitle();
		if(title != null){
			DynamicElementGroup titleElement = converter.convertSingleton(table, title, true);
			if(titleElement != null){
				block.addChild(titleElement);
			}
		}
		RenderingAxisConverter axisConverter = converter.getAxisConverter();
		SequenceList seqList = table.getLine();
		// Vertical tables map to direction 0 and anything else to 1. The same value goes to the
		// container and to every line resolver, so all lines run the same way.
		int baseDirection = (table.getDirection() == Table1D.DIRECTION_VERTICAL)?0:1;
		SingleTablePartResolverContainer container = new SingleTablePartResolverContainer(baseDirection);
		for(int i=0,m=seqList.size();i<m;i++){
			Sequence sequence = seqList.get(i);
			// Sequences with a null or empty axis list are skipped, so createContainer always runs
			// its axis loop at least once.
			if(sequence.getAxes()!= null && sequence.getAxes().size() != 0){
				// table.getSize() is passed as the per-line item count, and it is the same for
				// every line.
				container.addChild(createContainer(table,sequence,baseDirection,table.getSize(),converter,axisConverter));
			}
		}
		tablePart = container;
		unfixedTable = new UnfixedTable(container);
		// Table attributes are applied to the UnfixedTable itself; the surrounding block does not
		// receive them here.
		converter.setUpAttribures(table, table, unfixedTable);
		block.addChild(unfixedTable);
	}
	
	/**
	 * Sequence（軸）毎に、それに対応するタブルセルの内容を生成するコンテナを作成する。
	 * @param sequence
	 * @param baseDirection 1Dテーブルのベースとなる軸の方向
	 * @param numOfAxCoord この軸に対するタブルセルの内容（　SingleCellTablePart）の数
	 */
	private DynamicTablePart createContainer(Table1D table,Sequence sequence,int baseDirection,int numOfAxCoord,RenderingDocumentConverter converter,RenderingAxisConverter axisConverter){
		// Only the last axis that yields any header cells supplies the header, and only its last
		// cell; earlier header cells are dropped. For example, axes A (cells a1, a2) and B (no
		// cells) give the header a2.
		AxisList axisList = sequence.getAxes();
		CategorizedFilterIteratorFactory iterFactory = null;
		CellTablePartResolver headerElement = null;
		for(int i=0,m=axisList.size();i<m;i++){
			Axis axis = axisList.get(i);
			CellTablePartResolver[] cells = converter.convertAxisHeaderPatterns(table, axis);
			if(cells.length > 0){
				headerElement = cells[cells.length-1];
			}
			CategorizedFilterIteratorFactory newFactory = axisConverter.convertToCategorizedFilterIteratorFactory(axis);
			if(iterFactory == null){
				iterFactory = newFactory;
			}else{
				// Factories are combined left to right, so three axes give Composite(Composite(f0,
				// f1), f2).
				iterFactory = new CompositeCategorizedFilterIteratorFactory(iterFactory,newFactory);
			}
		}
		
		// Contentはの生成
		CellTablePartResolver content = converter.convertCellPattern(table, sequence.getCellPattern());
		
		// ヘッダとコンテントからリゾルバを生成
		SingleAxisTablePartResolver result = new SingleAxisTablePartResolver(iterFactory,headerElement,content,baseDirection,numOfAxCoord);
		// The skip-empty-item flag is taken per line from its sequence.
		result.setSkipEmptyItem(sequence.isSkipEmptyItem());
		return result;
	}

	/**
	 * Only delegates; unlike the two-dimensional table, no user attributes are copied onto the
	 * block first.
	 */
	@Override
	public DynamicElement resolve(DocumentContext context,CategorizedFilter filter,FormatterManager formatterManager) {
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
