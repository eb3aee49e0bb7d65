/*
 * Walks, one position at a time, a flat list of sheet headers in the order a
 * SchemaOrderIteratorFactory yields them, with the content of tuple declarations spliced in after
 * each tuple's own header. update rebuilds that list by copying the factory's headers and
 * expanding tuples recursively through the tuple content tree, then recomputes from header depths
 * which positions lie inside which tuple. The cursor methods read the header, its declaration and
 * its enclosing tuple at currentPosition, so update has to run again whenever the factory's data
 * changes.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.modelcreate.TreeCreateHandler;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleContentTypeTreeCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * スキーマ定義順（タクソノミ）にタプルを走査するStrategy
 *
 */
public class SchemaTupleVisitor implements TupleVisitor{

	/**
	 * Source of the top-level headers; while it is null, update returns early and leaves the
	 * header list unchanged.
	 */
	private SchemaOrderIteratorFactory iteratorFactory;
	private TupleContentTypeTreeCreator tupleTreeCreator = new TupleContentTypeTreeCreator();
	/**
	 * Flattened header list that every position refers to; only update clears and refills it.
	 */
	private List headers = new ArrayList();
	/**
	 * Index into headers; it is not range checked when set.
	 */
	private int currentPosition;
	/**
	 * Maps positions to their enclosing tuple and must be rebuilt after headers change, which
	 * update does as its last step.
	 */
	private TupleDeclManager tupleDeclManager = new TupleDeclManager();


	public int getCount() {
		if(headers == null)return 0;
		return headers.size();
	}



	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public InstanceSheetHeader getHeader() {
		// Throws IndexOutOfBoundsException from the list when currentPosition is outside 0 to
		// getCount()-1, for example -1 before the first next().
		return (InstanceSheetHeader)headers.get(currentPosition);
	}

	public ElementDecl getParentTupleDecl() {
		// Returns null for positions that lie in no tuple range, such as a top-level tuple's own
		// header.
		return tupleDeclManager.findTupleDecl(currentPosition);
	}

	public ElementDecl getElementDecl() {
		InstanceSheetHeader sheetHeader = getHeader();
		return (ElementDecl)sheetHeader.getHeaderObject();
	}

	public boolean next() {
		// Advances before testing, so with the position at -1 the first call lands on 0, and the
		// call that moves past the last header returns false.
		currentPosition++;
		return currentPosition < getCount();
	}

	public SchemaOrderIteratorFactory getIteratorFactory() {
		return iteratorFactory;
	}

	/**
	 * 現在走査モードを変更するIteratorFactoryを設定し、ヘッダーを更新する。
	 * @param ifactory　[this]が管理対象とするIteratorFactory
	 */
	public void setIteratorFactory(SchemaOrderIteratorFactory ifactory){
		iteratorFactory = ifactory;
		update();
	}

	public void update(){
		if(iteratorFactory == null)return;
		iteratorFactory.update();
		headers.clear();

		Iterator itr = iteratorFactory.getIterator();
		while(itr.hasNext()){
			InstanceSheetHeader sheetHeader = (InstanceSheetHeader)itr.next();
			headers.add(sheetHeader);
			ElementDecl elementDecl = (ElementDecl)sheetHeader.getHeaderObject();
			//タプルの場合
			if(elementDecl.isTupleDecl()){
				// Children sit one level deeper than the tuple so that buildRanges, which ends a
				// range at the first header no deeper than the tuple, counts them inside it.
				int tupleDepth = sheetHeader.getDepth() + 1;
				appendTupleHeaders(elementDecl, tupleDepth);
			}

		}
		tupleDeclManager.rebuild();
	}



	private void appendTupleHeaders(ElementDecl tupleDecl, final int tupleDepth){
		// The shared tree creator is pointed at this tuple before the walk, and the handler
		// appends headers directly in the order createTreeNode reports children.
		tupleTreeCreator.setTupleDecl(tupleDecl);
		TreeCreateHandler handler = new TreeCreateHandler(){
			public boolean isLeaf(Object nodeParent) {
				return false;
			}
			// Reusable buffer for derived declarations, cleared before and after each use.
			List scratch = new ArrayList(2);
			public Object createNode(Object elementDecl) {
				return elementDecl;
			}
			public void addChild(Object node, Object child) {
				// Only element references produce headers; other content-model nodes are passed
				// over.
				if(child instanceof ElementRef){
					ElementDecl childDecl = ((ElementRef)child).getElementDecl();
					// An abstract child is replaced by one header per derived declaration at the
					// same depth, and those headers are not expanded further.
					if(childDecl.isAbstract()){
						scratch.clear();
						XWandUtils.getAllDerivedElementDecls(childDecl, scratch);
						int count = scratch.size();
						for(int i=0;i<count;i++){
							DefaultElementDeclSheetHeader sheetHeader
							= new DefaultElementDeclSheetHeader((ElementDecl)scratch.get(i),null,null,tupleDepth);
							headers.add(sheetHeader);
						}
						scratch.clear();
						return;
					}

					DefaultElementDeclSheetHeader sheetHeader
						= new DefaultElementDeclSheetHeader(childDecl,null,null,tupleDepth);
					headers.add(sheetHeader);
					// A nested tuple's content follows its header one level deeper still.
					if(childDecl.isTupleDecl()){
						appendTupleHeaders(childDecl,tupleDepth + 1);
					}
				}
			}
		};
		tupleTreeCreator.createTreeNode(handler);
	}


	/**
	 * インスタンス項目タブでの「優先ラベルをヘッダーとして使用」のモードは無効とする
	 * @return 常に false
	 */
	public boolean isPreferredLabelEnabled() {
		return false;
	}


	/**
	 * タプルの範囲を表現するクラス
	 */
	private static class PositionRange{
		int start;
		int end;
		ElementDecl tupleDecl;

		PositionRange(ElementDecl tupleDecl,int start, int end){
			this.tupleDecl = tupleDecl;
			this.start = start;
			this.end = end;
		}

		ElementDecl getTupleDecl(){
			return tupleDecl;
		}

		boolean contains(int pos){
			// Half-open range whose start is the index after the tuple's own header, so the header
			// itself lies outside it.
			return pos >= start && pos < end;
		}
	}



	/**
	 * {@link PositionRange}を管理するクラス
	 *
	 */
	private class TupleDeclManager{
		List ranges;
		private TupleDeclManager(){
			ranges = new ArrayList();
		}
		void rebuild(){
			ranges.clear();
			buildRanges(0,headers.size());
		}

		/**
		 * Records, for each tuple header at index i in [from, to), the range from i+1 up to the
		 * first later header whose depth is not greater, then recurses into that range. Example
		 * with depths A=0 (tuple), x=1, B=1 (tuple), y=2, z=0: A gets [1,4), the recursion gives B
		 * [3,4), and z at index 4 is in neither.
		 */
		void buildRanges(int from, int to){

			for(int i=from; i < to; i++){
				InstanceSheetHeader sheetHeader = (InstanceSheetHeader)headers.get(i);
				ElementDecl tupleDecl = (ElementDecl)sheetHeader.getHeaderObject();
				if(tupleDecl.isTupleDecl()){
					int depth = sheetHeader.getDepth();

					int j = i + 1;
					// When no shallower header follows, the range runs to the end of the current
					// span.
					int endPos = to;
					for(;j<to;j++){
						InstanceSheetHeader sheetHeader2 = (InstanceSheetHeader)headers.get(j);
						int depth2 = sheetHeader2.getDepth();
						if(depth2 <= depth){
							endPos = j;
							break;
						}
					}
					PositionRange range = new PositionRange(tupleDecl,i + 1, endPos);
					ranges.add(range);
					buildRanges(i + 1, endPos);
					// The loop's i++ then resumes at endPos, so headers inside the range are
					// handled only by the recursive call.
					i = endPos - 1;
				}
			}
		}

		ElementDecl findTupleDecl(int pos){
			int count = ranges.size();
			for(int i=0;i<count;i++){
				// Ranges are stored outer before inner, so scanning from the end finds the
				// innermost tuple first; in the example position 3 gives B, 1 gives A and 4 gives
				// null.
				PositionRange range = (PositionRange)ranges.get(count - i - 1);
				if(range.contains(pos)){
					return range.getTupleDecl();
				}
			}
			return null;
		}
	}



}
