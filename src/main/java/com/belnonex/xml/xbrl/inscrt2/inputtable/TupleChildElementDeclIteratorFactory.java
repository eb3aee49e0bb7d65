/*
 * Builds the headers for the children of one tuple at a given depth and exposes them through
 * getIterator. setTuple fixes the tuple and depth, then update fills the header list either from
 * the taxonomy's candidate children when the tuple declaration has no content type, or by
 * flattening its content model through ListCreateHandlerImpl; both paths record each listed
 * declaration in declSet. When a tuple is set, the iterator also yields an invalid header for each
 * existing UserElement child whose declaration was never listed.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeToListCreateHandlerAdapter;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleContentTypeTreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TupleChildElementDeclIteratorFactory implements IteratorFactory{
	/**
	 * Set to the tuple's declaration by setTuple; update walks it only in the content-type branch.
	 */
	private TupleContentTypeTreeCreator treeCreator = new TupleContentTypeTreeCreator();
	private ListCreateHandler listHandler;
	private List headers = new ArrayList();
	private Tuple tuple;
	/**
	 * Depth given to every header created here, valid and invalid alike.
	 */
	private int depth;
	/**
	 * Declarations listed as valid headers. Existing children whose declaration is not
	 * in this set are reported as invalid headers. Only setTuple clears it.
	 */
	private Set declSet;

	public TupleChildElementDeclIteratorFactory(){
		listHandler = new ListCreateHandlerImpl();
		declSet = new HashSet(5);
		// The tuple is still null here, so this only leaves the header list empty.
		update();
	}

	/**
	 * ヘッダーリストを更新する
	 */
	public void update(){
		headers.clear();
		if(tuple == null)return;
		Object contentType = XWandUtils.getContentType(tuple.getElementDecl());
		//タプルの子となることが許可されている要素宣言が列挙される
		if(contentType == null){
			// Candidate children may repeat; this list keeps the first occurrence, so candidates
			// a, b, a give headers a, b.
			List alreadyFound = new ArrayList();
			ElementDeclList candChildren = tuple.getCandChildrenFromTaxonomySet();
			int count = candChildren.size();
			for(int i=0;i<count;i++){
				ElementDecl elementDecl = candChildren.get(i);
				if(alreadyFound.contains(elementDecl))continue;
				headers.add(new DefaultElementDeclSheetHeader(elementDecl,depth));
				alreadyFound.add(elementDecl);
				declSet.add(elementDecl);
			}
		}
		else{
			// Headers from this path are not de-duplicated, unlike the candidate branch above.
			treeCreator.createTreeNode(new TreeToListCreateHandlerAdapter(listHandler,false));
		}
	}


	private class ListCreateHandlerImpl implements ListCreateHandler{
		List scratch = new ArrayList();
		public void add(Object node) {
			if(node instanceof ElementRef){
				ElementRef elementRef = (ElementRef)node;
				ElementDecl elementDecl = elementRef.getElementDecl();
				if(!elementDecl.isAbstract()){
					declSet.add(elementDecl);
					headers.add(new DefaultElementDeclSheetHeader(elementRef.getElementDecl(),depth));
				}
				else{
					scratch.clear();
					XWandUtils.getAllDerivedElementDecls(elementDecl, scratch);
					int len = scratch.size();
					for(int i=0;i<len;i++){
						ElementDecl derivedElementDecl = (ElementDecl)scratch.get(i);
						declSet.add(derivedElementDecl);
						headers.add(new DefaultElementDeclSheetHeader(derivedElementDecl,depth));
					}
					scratch.clear();
				}
			}
		}
	}

	public Iterator getIterator() {
		//タプルが未設定のとき
		if(tuple == null)return headers.iterator();

		// A new invalid-header iterator is created on each call and reads the tuple's children at
		// that moment.
		return new CompositeIterator(headers.iterator(),new InvalidElementDeclHeaderIterator());
	}




	private class InvalidElementDeclHeaderIterator implements Iterator{
		InstanceElementList children;
		int index;
		ElementDeclSheetHeader nextHeader;
		boolean prefetched;

		public InvalidElementDeclHeaderIterator(){
			children = tuple.getChildren();
			index = 0;
		}


		public boolean hasNext() {
			// Prefetches at most once until next consumes the value, so repeated hasNext calls
			// skip no children.
			if(! prefetched){
				prefetch();
			}
			return nextHeader != null;
		}

		public Object next() {
			if(! prefetched){
				prefetch();
			}
			// Once the children are exhausted, next returns null instead of throwing.
			prefetched = false;
			return nextHeader;
		}

		public void remove() {  }

		/**
		 * 次の要素を先読みする
		 */
		private void prefetch(){
			// Scans from index for the next UserElement child whose declaration is not in declSet.
			// With children a (listed), b (unlisted), c (not a UserElement), d (unlisted): the
			// first prefetch stops at b with index 2, the next skips c and stops at d with index
			// 4, and the third finds nothing.
			prefetched = true;
			nextHeader = null;
			int i = index;
			int len = children.size();
			for(;i<len;i++){
				InstanceElement child = children.get(i);
				if(! (child instanceof UserElement))continue;
				UserElement usrElm = (UserElement)child;
				ElementDecl elementDecl = usrElm.getElementDecl();
				if(declSet.contains(elementDecl))continue;
				nextHeader = new InvalidDefaultElementDeclSheetHeader(elementDecl, depth);
				index = i + 1;
				break;
			}
			if(nextHeader == null){
				// Moving index to the end makes every later prefetch return nothing at once.
				index = children.size();
			}
		}

	}


	/**
	 * 表示対象のタプルを設定する。つまり、インスタンス項目名のヘッダーリストを
	 * [tuple]の配下の要素を表すものにするという意味である。[tuple]は
	 * このオブジェクトが開始ポイントとするタプルである。
	 * @param tuple
	 */
	public void setTuple(Tuple tuple){
		setTuple(tuple,0);
	}

	/**
	 * 表示対象のタプルと[tuple]の深さを設定する。
	 * @param tuple　開始ポイントとするタプル
	 * @param depth
	 */
	public void setTuple(Tuple tuple,int depth){
		this.tuple = tuple;
		this.depth = depth;
		// Cleared here so that only the new tuple's declarations count as valid before update
		// refills the set.
		declSet.clear();
		if(tuple == null)
			treeCreator.setTupleDecl(null);
		else
			treeCreator.setTupleDecl(tuple.getElementDecl());
		update();
	}

	/**
	 * タプル名を得る。タプルが設定されていないとき「Root」を返す。
	 * @return
	 */


	public String getName() {
		if(tuple == null)return "Root";
		return tuple.getElementDecl().getName();
	}

	public Tuple getTuple(){
		return tuple;
	}
}
