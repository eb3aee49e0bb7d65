/*
 * Shows all tuples of one declaration that share a parent as a grid. There is one column per
 * non-abstract item declaration reachable through the tuple's content model, including items of
 * nested tuples, and one row per step of a walk over the actual tuples. setTuple builds the column
 * headers and a TupleTreeNode tree that mirrors the nested tuple declarations, then resets the
 * walk. Callers then call nextRow, and within each row call hasNextValue and getNextValue once per
 * column. getNextValue finds the tree node for the column's tuple and returns the item under that
 * node's current tuple. The add, remove, change and setEditorView methods do nothing.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.AllContextFilter;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.util.modelcreate.ListCreateHandler;
import com.belnonex.xml.xbrl.util.modelcreate.TreeToListCreateHandlerAdapter;
import com.belnonex.xml.xbrl.util.xwand.modelcreate.TupleContentTypeTreeCreator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * タプルの子要素の値を格子状に並べて表現するMergeStrategyの実装クラス.
 */
public class GridMergeStrategy implements MergeStrategy {

	private Instance instance;
	private ElementDecl elementDecl;
	private InstanceElement parentElement;
	private Tuple tuple;
	private GridColumnHeaderCreatorImpl columnHeaderCreator;
	private TupleTreeNode tupleTreeNode;
	private Iterator headerIterator;
	/**
	 * Every cell this strategy creates uses this all-context filter.
	 */
	private NamedFilter contextFilter = new AllContextFilter();
	/**
	 * reset sets this to 0 and each successful nextRow increments it, so the first row header is
	 * 1.
	 */
	private int rowIndex;
	

	/**
	 * @see MergeStrategy#setTuple(Tuple)
	 */
	public void setTuple(Tuple tuple) {
		this.tuple = tuple;
		if (tuple == null) {
			this.columnHeaderCreator = null;
			this.instance = null;
			this.elementDecl = null;
			this.parentElement = null;
		}
		else {
			this.elementDecl = tuple.getElementDecl();
			this.instance = tuple.getOwnerInstance();
			// Rows come from the children of this parent that share the tuple's declaration.
			// Sibling tuples of the same kind therefore appear too, not only the one passed in.
			this.parentElement = tuple.getParent();
			
			// Binding a non-null tuple rebuilds the column headers and the tree from its
			// declaration every time.
			this.columnHeaderCreator = new GridColumnHeaderCreatorImpl(this.elementDecl);
			tupleTreeNode = columnHeaderCreator.getTupleTreeNode();
			
			update();
		}
	}

	/**
	 * マッピングを更新する
	 */
	public void update() {
		// the structure update is treated as a total refresh
		reset();
	}

	/**
	 * reset the header-to-instance matching information.
	 */
	public void reset() {
		if (elementDecl == null) // has no binding now
			return;
			
		tupleTreeNode = columnHeaderCreator.getTupleTreeNode();
		// startIteration clears every node's tuple and points the root at the parent's matching
		// children. No row is current until nextRow is called.
		tupleTreeNode.startIteration(parentElement);
		rowIndex = 0;
	}

	/**
	 * @see MergeStrategy#getColumnCount()
	 */
	public int getColumnCount() {
		if (columnHeaderCreator == null)
			return 0;
			
		return columnHeaderCreator.getHeaderCount();
	}
	
	/**
	 * @see MergeStrategy#getNextValue()
	 */
	public InstanceSheetValue getNextValue() {
		GridColumnHeader header = (GridColumnHeader)headerIterator.next();
		// findNode compares declarations by reference and checks each node before its children,
		// returning the first match.
		TupleTreeNode node = tupleTreeNode.findNode(header.getParentTupleDecl());
		Tuple nodeTuple = node.getTuple();
		
		// The tuple level for this column has no tuple in the current row. A non-editable blank is
		// returned, with the bound tuple as its parent.
		if (nodeTuple == null)
			return new NotEditableEmptyInstanceSheetValue(
				instance,
				tuple,
				header.getItemDecl(),
				contextFilter,
				null,
				EditableEmptyInstanceSheetValue.EXISTENCE_CONTEXT_NOT_DEFINED);

		// The node moved onto this tuple in the latest step, so this row is the first to show it.
		// Only the first child item with the column's declaration is shown. If there is none, the
		// cell is an editable blank under that tuple.
		if (node.isChanged()) {
			ChildUserElementIterator iter = new ChildUserElementIterator(nodeTuple, header.getItemDecl());
			if (!iter.hasNext())
				return new EditableEmptyInstanceSheetValue(
					nodeTuple.getOwnerInstance(),
					nodeTuple,
					header.getItemDecl(),
					contextFilter,
					null);
				
			return new UserElementInstanceSheetValue((UserElement)iter.next(), contextFilter, null, null);
		}
		
		// The tuple was already shown in an earlier row and is kept only because a deeper level
		// advanced, so its items appear here as non-editable blanks.
		return new NotEditableEmptyInstanceSheetValue(
			instance,
			nodeTuple,
			header.getItemDecl(),
			contextFilter, null,
			EditableEmptyInstanceSheetValue.EXISTENCE_PERIOD_TYPE_UNMATCHED);
	}

	/**
	 * @see MergeStrategy#hasNextValue()
	 */
	public boolean hasNextValue() {
		if (headerIterator == null)
			return false;
			
		return headerIterator.hasNext();
	}
	
	/**
	 * @see MergeStrategy#nextRow()
	 */
	public boolean nextRow() {
		if (columnHeaderCreator == null || tupleTreeNode == null)
			return false;
		
		// Once the root cannot advance, the tree is dropped. Further calls return false until
		// setTuple or reset rebuilds the walk.
		if (!tupleTreeNode.advance()) {
			tupleTreeNode = null;
			headerIterator = null;
			return false;
		}
			
		// Each row restarts over the full header list, so getNextValue returns the cells in column
		// order.
		headerIterator = columnHeaderCreator.getHeaders();
		++rowIndex;
		
		return true;
	}

	/**
	 * @see MergeStrategy#getRowHeader()
	 */
	public InstanceSheetHeader getRowHeader() {
		return new DefaultInstanceSheetHeader(new Integer(rowIndex));
	}

	/**
	 * @see MergeStrategy#addUserElement(UserElement)
	 */
	public void addUserElement(UserElement userElement) {
			
	}

	/**
	 * @see MergeStrategy#removeUserElement(com.belnonex.xml.xbrl.xwand.instance.InstanceElement, UserElement)
	 */
	public void removeUserElement(
		InstanceElement parent,
		UserElement userElement) {
	}

	/**
	 * @see MergeStrategy#getEditorView()
	 */
	public EditorView getEditorView() {
		return null;
	}

	/**
	 * @see MergeStrategy#setEditorView(EditorView)
	 */
	public void setEditorView(EditorView editorView) {
	}

	/**
	 * @see MergeStrategy#changeUserElement(UserElement)
	 */
	public void changeUserElement(UserElement userElement) {
	}

	/**
	 * @see MergeStrategy#getColumnHeader(int)
	 */
	public InstanceSheetHeader getColumnHeader(int columnIndex) {
		return columnHeaderCreator.getHeader(columnIndex);
	}

	/**
	 * One node per tuple declaration in the nested structure. Together the nodes step like an
	 * odometer over the actual tuples, each node holding the tuple it currently points at.
	 */
	private static class TupleTreeNode {
		/**
		 * True only when the most recent advance moved this node onto a new tuple.
		 */
		boolean changed;
		Tuple tuple;
		Iterator tupleIterator;
		ElementDecl elementDecl;
		List childNodes;
		TupleTreeNode parent;
				
		TupleTreeNode(ElementDecl elementDecl) {
			this.elementDecl = elementDecl;
			childNodes = new ArrayList(2);
		}
		
		/**
		 * Clears this node and all its descendants so that a new walk starts from nothing.
		 */
		void reset2() {
			changed = false;
			tuple = null;
			tupleIterator = null;
			
			for (Iterator iter = childIterator(); iter.hasNext();) {
				TupleTreeNode node = (TupleTreeNode)iter.next();
				node.reset2();
			}
		}
		
		void startIteration(InstanceElement parent) {
			reset2();
			tupleIterator = new ChildUserElementIterator(parent, elementDecl);
		}

		/**
		 * Worked example: root tuples T1 (with child tuples C1 and C2) and T2 (with none).
		 * Successive calls give the row T1+C1, then T1+C2 (root changed is false), then T2 with no
		 * child tuple, then false. Every child is advanced on each step, so sibling nested tuples
		 * move in parallel and the row count follows the longest of them.
		 */
		boolean advance() {
			if (tupleIterator == null)
				return false;
			
			// On the first step, take the first tuple and put each child onto its own first tuple.
			if (tuple == null) {
				if (!tupleIterator.hasNext())
					return false;
					
				tuple = (Tuple)tupleIterator.next();
				for (Iterator iter = childIterator(); iter.hasNext();) {
					TupleTreeNode node = (TupleTreeNode)iter.next();
					node.startIteration(tuple);
					node.advance();
				}
				
				changed = true;
				return true;
			}
			
			// Each child is advanced, not only the first. The node keeps its tuple as long as any
			// child can still move.
			boolean advanced = false;
			for (Iterator iter = childIterator(); iter.hasNext();) {
				TupleTreeNode node = (TupleTreeNode)iter.next();
				
				if (node.advance()) {
					advanced = true;
				}
			}
			
			if (advanced) {
				changed = false;
				return true;
			}
			else if (tupleIterator.hasNext()) {
				tuple = (Tuple)tupleIterator.next();
				changed = true;
				
				for (Iterator iter = childIterator(); iter.hasNext();) {
					TupleTreeNode node = (TupleTreeNode)iter.next();
					node.startIteration(tuple);
					node.advance();
				}
				
				return true;
			}
			else {
				// With the tuple cleared, getNextValue treats this level as absent for the rest of
				// the parent's current tuple.
				tuple = null; // reset
				return false;
			}
		}
		
		Iterator childIterator() {
			return childNodes.iterator();
		}
		
		void addChild(TupleTreeNode node) {
			node.parent = this;			
			childNodes.add(node);
		}
		
		public boolean isChanged() {
			return changed;
		}
		
		public Tuple getTuple() {
			return tuple;
		}
		
		public TupleTreeNode findNode(ElementDecl decl) {
			if (elementDecl == decl)
				return this;
				
			for (Iterator iter = childIterator(); iter.hasNext();) {
				TupleTreeNode node = (TupleTreeNode)iter.next();
				node = node.findNode(decl);
				if (node != null)
					return node;
			}
			return null;
		}
	}	
	
	private static class GridColumnHeaderCreatorImpl implements GridColumnHeaderCreator {
		List headers;
		TupleTreeNode rootNode;
		
		/**
		 * コンストラクタ
		 * @param root	トップレベルタプルのElementDecl
		 */
		public GridColumnHeaderCreatorImpl(ElementDecl root) {
			// method collectHeaders 中に root からのパスを保持しておく
			List paths = new ArrayList();
			headers = new ArrayList();
			collectHeaders(root, null, paths, headers);
		}

		/**
		 * Creates a tree node for the tuple declaration, then walks its content model in order. It
		 * recurses into nested tuple declarations and adds a header for each non-abstract item
		 * declaration, so the headers of a nested tuple appear where that tuple is referenced.
		 */
		private void collectHeaders(ElementDecl toplevelDecl, TupleTreeNode parentNode, List paths, List toplevelHeaders) {
			// add path hierarchy below root
			TupleTreeNode childNode = new TupleTreeNode(toplevelDecl);
			if (parentNode == null)
				rootNode = childNode;
			else
				parentNode.addChild(childNode);

			paths.add(toplevelDecl);

			TupleContentTypeTreeCreator creator = new TupleContentTypeTreeCreator();
			creator.setTupleDecl(toplevelDecl);
			
			final TupleTreeNode node = childNode;
			final List pathList = paths;
			final List headerList = toplevelHeaders;
			// A copy of the path from the root down to this declaration. Headers created here use
			// it, and it undoes the changes that recursion makes to paths.
			final List snapshot = new ArrayList(paths);

			ListCreateHandler handler = new ListCreateHandler() {
					public void add(Object object) {
						if (object instanceof ElementRef) {
							ElementDecl elementDecl = ((ElementRef)object).getElementDecl();
							
							if (elementDecl.isTupleDecl()) {
								collectHeaders(elementDecl, node, pathList, headerList);
								// The recursive call leaves the nested declaration on the list, so
								// the list is reset to this level's path before the next reference
								// is handled.
								pathList.clear();
								pathList.addAll(snapshot);
							}
							else if (elementDecl.isItemDecl() && !elementDecl.isAbstract()) {
								GridColumnHeader header = createHeader(elementDecl, snapshot);
								headerList.add(header);
							}
						}
					}
				};
				
			creator.createTreeNode(new TreeToListCreateHandlerAdapter(handler, false));

			paths.clear();
			paths.addAll(snapshot);
		}

		/**
		 * Reverses the path so that index 0 is the innermost tuple declaration and the last entry
		 * is the root. For example, path [R, S] for an item inside S gives [S, R].
		 */
		protected GridColumnHeader createHeader(ElementDecl itemDecl, List paths) {
			ElementDecl[] relativePath = new ElementDecl[paths.size()];
			int size = paths.size();
			
			for (int i = 0; i < size; ++i) {
				relativePath[i] = (ElementDecl)paths.get(size - i - 1);
			}
	
			return new GridColumnHeader(itemDecl, relativePath);
		}
		
		/**
		 * ヘッダ情報を返す
		 */
		public Iterator getHeaders() {
			return headers.iterator();
		}

		/**
		 * ヘッダ数を返す
		 */
		public int getHeaderCount() {
			return headers.size();
		}
		
		/**
		 * ヘッダのルートノードを返す
		 */
		public TupleTreeNode getTupleTreeNode() {
			return rootNode;
		}
		
		public GridColumnHeader getHeader(int index) {
			return (GridColumnHeader)headers.get(index);
		}
	}
	
	/**
	 * Iterates over those children of a parent that are user elements with exactly the given
	 * declaration, compared by reference. index stays on the next match, or at the list size once
	 * there is none.
	 */
	private static class ChildUserElementIterator implements Iterator {
		private InstanceElementList children;
		private ElementDecl elementDecl;
		private int index;
		
		ChildUserElementIterator(
			InstanceElement parent,
			ElementDecl elementDecl) {
			this.children = parent.getChildren();
			this.index = -1;
			this.elementDecl = elementDecl;
			
			// Moves index from -1 to the first match, so hasNext is correct before the first call
			// to next.
			advance();
		}
		
		private void advance() {
			++index;
			
			for (; index < children.size(); ++index) {
				InstanceElement inst = children.get(index);
				
				if (inst instanceof UserElement && ((UserElement)inst).getElementDecl() == elementDecl)
					return;
			}	
		}

		/**
		 * @see java.util.Iterator#hasNext()
		 */
		public boolean hasNext() {
			return index < children.size();
		}
		
		/**
		 * @see java.util.Iterator#next()
		 */
		public Object next() {
			// Returns the current match, then moves ahead. For children [a:X, b:Y, c:X] and
			// declaration X, next yields a and then c, after which hasNext is false.
			InstanceElement inst = children.get(index);
			advance();
			return inst;
		}
		
		/**
		 * @see java.util.Iterator#remove()
		 */
		public void remove() {
			// NOP
		}	
	}	
	
}
