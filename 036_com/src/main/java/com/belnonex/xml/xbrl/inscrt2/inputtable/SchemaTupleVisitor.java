/*
 * Flattens the headers from a schema-order iterator into one list, expanding each tuple
 * declaration into headers for its content elements one depth level deeper, recursively. Inside
 * tuples, an abstract element is replaced by all its derived declarations. A cursor walks this
 * list through next(), and getHeader and getElementDecl read the header at the cursor. After each
 * rebuild, TupleDeclManager records the span of deeper headers that follow each tuple, so
 * getParentTupleDecl returns the innermost tuple enclosing the cursor.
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

public class SchemaTupleVisitor implements TupleVisitor {
	private SchemaOrderIteratorFactory iteratorFactory;
	private TupleContentTypeTreeCreator treeCreator=new TupleContentTypeTreeCreator();
	private List/*<InstanceSheetHeader>*/ headers=new ArrayList();
	/**
	 * Not reset by update; next() increments before testing, so from 0 the first next() moves to
	 * the second header.
	 */
	private int currentPosition;
	private TupleDeclManager tupleDeclManager=new TupleDeclManager();
	
	public int getCount() {
		if(headers==null){
			return 0;
		}
		return headers.size();
	}
	public int getCurrentPosition() {
		return currentPosition;
	}
	public void setCurrentPosition(int position) {
		this.currentPosition = position;
	}
	public InstanceSheetHeader getHeader() {
		return (InstanceSheetHeader)headers.get(currentPosition);
	}
	
	public ElementDecl getParentTupleDecl(){
	    return tupleDeclManager.findTupleDecl(currentPosition);
	}
	
	public ElementDecl getElementDecl(){
		return (ElementDecl)getHeader().getHeaderObject();
	}
	
	public boolean isPreferredLabelEnabled(){
	    return false;
	}
	
	/**
	 * Returns false once the cursor passes the last header, leaving currentPosition equal to
	 * getCount(), where getHeader would throw.
	 */
	public boolean next() {
		currentPosition++;
		return currentPosition < getCount();
	}

	public SchemaOrderIteratorFactory getIteratorFactory() {
		return iteratorFactory;
	}
	
	public void setIteratorFactory(SchemaOrderIteratorFactory iteratorFactory) {
		this.iteratorFactory = iteratorFactory;
		update();
	}
	
	public void update(){
		if(iteratorFactory==null){
			return;
		}
		iteratorFactory.update();

		// The list is rebuilt from scratch on every update, but the cursor keeps its old value.
		headers.clear();
		
		Iterator iter=iteratorFactory.getIterator();
		while(iter.hasNext()){
		    InstanceSheetHeader header=(InstanceSheetHeader)iter.next();
		    headers.add(header);
		    ElementDecl elementDecl=(ElementDecl)header.getHeaderObject();
		    // The tuple's depth plus one marks its content, which TupleDeclManager uses to find
		    // where the tuple's span ends.
		    if(elementDecl.isTupleDecl()){
		        addTupleHeaders(elementDecl,header.getDepth()+1);
		    }
		}
		tupleDeclManager.rebuild();//headersの構築後、呼び出します。
	}
	
	/**
	 * Appends to headers in visit order, so content headers directly follow their tuple, and a
	 * nested tuple recurses with depth+1.
	 */
	private void addTupleHeaders(ElementDecl tuple,int depth){
		treeCreator.setTupleDecl(tuple);
		TreeCreateHandler handler=new TreeCreateHandler(){
			List/*<ElementDecl>*/ derivedDecls=new ArrayList(2);
			
			public Object createNode(Object userObjectDecl) {
				return userObjectDecl;
			}
			public void addChild(Object parent, Object objectDecl) {
				// Only element references add headers; other content-model nodes are ignored.
				if(objectDecl instanceof ElementRef){
					ElementRef elementRef=(ElementRef)objectDecl;
					ElementDecl elementDecl=elementRef.getElementDecl();
					if(elementDecl.isAbstract()){
					    //abstractの場合、抽象要素のElementDeclをヘッダに使用せずにそのderivedElementDeclsを求めた上で追加する
					    derivedDecls.clear();
					    XWandUtils.getAllDerivedElementDecls(elementDecl,derivedDecls);
					    for(int i=0,m=derivedDecls.size();i<m;i++){
					        DefaultElementDeclSheetHeader header=new DefaultElementDeclSheetHeader(
					                (ElementDecl)derivedDecls.get(i),null,null,depth);
					        headers.add(header);
					    }
					    derivedDecls.clear();
					}else{
					    DefaultElementDeclSheetHeader header=new DefaultElementDeclSheetHeader(elementDecl,null,null,depth);
					    headers.add(header);
					    if (elementDecl.isTupleDecl()) {
					        addTupleHeaders(elementDecl,depth+1);
					    }
					}
				}
			}

			public boolean isLeaf(Object nodeObject) {
				return false;
			}
			
		};
		treeCreator.createTreeNode(handler);
	}
	
	/**
	 * Tupleの有効範囲を示します。
	 */
	private static class PositionRange {
	    int start;
	    int end;
	    ElementDecl tupleDecl;
	    PositionRange(ElementDecl tupleDecl,int start,int end){
	        this.tupleDecl=tupleDecl;
	        this.start=start;
	        this.end=end;
	    }
	    ElementDecl getTupleDecl() {
	        return tupleDecl;
	    }
	    
	    boolean contains(int position){
	        // Example: start 3 and end 6 contain 3, 4 and 5, but not 6.
	        return position>=start && position < end;
	    }
	};
	
	/**
	 * headersの位置から親となるTupleのElementDeclを参照するためのクラスです。
	 * 複数の有効範囲に含まれる場合、一番階層の深いものが優先されます。
	 */
	private class TupleDeclManager {
	    List/*<PositionRange>*/ ranges=new ArrayList();
	    void rebuild(){
	        ranges.clear();
	        buildRanges(0,headers.size());
	    }
	    /**
	     * A tuple's span runs from the next position up to the first later header whose depth is
	     * not greater than the tuple's, or up to end. Spans are added parent before child. Example
	     * with depths T0, a1, U1 (a tuple), b2, c0 at positions 0 to 4: T gets [1,4), then U gets
	     * [3,4).
	     */
	    void buildRanges(int start,int end){
	        for(int i=start;i<end;i++){
	            InstanceSheetHeader header=(InstanceSheetHeader)headers.get(i);
	            ElementDecl decl=(ElementDecl)header.getHeaderObject();
	            if(!decl.isTupleDecl()){
	                continue; //non tuple
	            }
	            
	            int depth=header.getDepth();
	            int rangeEnd=end;
	            int rangeStart=i+1;
	            for(int j=rangeStart;j<end;j++){
	                InstanceSheetHeader searchingHeader=(InstanceSheetHeader)headers.get(j);
	                if (searchingHeader.getDepth() <= depth) {
	                    rangeEnd=j;
	                    break;
	                }
	            }
	           
	            PositionRange range=new PositionRange(decl,rangeStart,rangeEnd);
	            ranges.add(range);
	            buildRanges(rangeStart,rangeEnd);//subscope
	            // Moves i to rangeEnd-1 so that the loop's increment resumes at the first header
	            // after the span.
	            i=rangeEnd-1;
	        }
	    }
	    
	    /**
	     * Because ranges are stored parent before child, a backward scan meets the innermost span
	     * first. With the example above, position 3 gives U, position 1 gives T and position 4
	     * gives null.
	     */
	    ElementDecl findTupleDecl(int position){
	        for(int i=0,m=ranges.size();i< m;i++){
	            /*逆順走査により、入れ子Tupleを想定しています */
	            PositionRange range=(PositionRange)ranges.get(m - i - 1);
	            if(range.contains(position)){
	                return range.getTupleDecl();
	            }
	        }
	        return null;
	    }
	}
}
