/*
 * Defines a repeating mapping over tuples of one element name that sit directly under the
 * accessor's root element. getRepeatMapValueAccessor returns an inner iterator that walks the
 * root's children in order, yielding an XBRLMapValueAccessor for each child tuple whose
 * declaration is the resolved ElementDecl. When creation is on, the iterator creates and attaches
 * a new tuple once the existing ones run out. The start index is read lazily on the first hasNext
 * or next, and that many matches are skipped first. New tuples are attached through
 * addTupleToElement.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl;

import com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.MappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingException;
import com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.res.MappingProcessorResourceKeys;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * タプルの繰り返しを指定するマッピングの定義情報です。
 * @see com.belnonex.xml.xbrl.mapping.model.RepeatMapLocation
 */
public class TupleRepeatMappingInformation implements RepeatMapLocation,
		XBRLElementHolder {
	static {
		// Load resource bundle.
		MessageCreator.addResourceBundle(
				MappingProcessorResourceKeys.RESOURCE_NAME,
				MappingProcessorResourceKeys.class.getClassLoader());
	}

	/**
	 * Element namespace; together with localName it is resolved to an ElementDecl once, when the
	 * iterator is built, so an existing iterator does not see later setter changes.
	 */
	private String namespaceURI;

	private String localName;
	/**
	 * Number of matching tuples to skip before the first one is yielded, 0 by default. It is read
	 * at the iterator's first hasNext or next, so it can still change until then.
	 */
	private int startIndex;
	/**
	 * 新しい<code>TupleRepeatMappingInformation</code>を生成します。
	 */
	public TupleRepeatMappingInformation() {
		super();
	}
	
	/**
	 * 新しい<code>TupleRepeatMappingInformation</code>を生成します。
	 * @param namespaceURI 要素の名前空間
	 * @param localName 要素のローカル名
	 */
	public TupleRepeatMappingInformation(String namespaceURI, String localName) {
		this.namespaceURI = namespaceURI;
		this.localName = localName;
	}

	/**
	 * 初期値をセットする新しい<code>TupleRepeatMappingInformation</code>を生成します。
	 * @param namespaceURI 要素の名前空間
	 * @param localName 要素のローカル名
	 * @param startIndex 開始インデックス
	 */
	public TupleRepeatMappingInformation(String namespaceURI, String localName, int startIndex) {
		this(namespaceURI, localName);
		this.startIndex = startIndex;
	}

	/**
	 * setMap becomes the flag that lets the iterator create missing tuples. The accessor must be
	 * an XBRLMapValueAccessor, or the cast fails.
	 */
	public RepeatMapValueAccessor getRepeatMapValueAccessor(
			MapValueAccessor mapAccessor, boolean setMap, boolean unused, MappingContext context) {
		XBRLMapValueAccessor xmapAccessor = (XBRLMapValueAccessor)mapAccessor;

		return new XBRLRepeatMapValueAccessor(xmapAccessor, setMap, unused);
	}
	
	/**
	 * 開始インデックスを返します。
	 * @return 開始インデックス
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * 開始インデックスを設定します。
	 * @param startIndex 開始インデックス
	 */
	public void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}
	
	/**
	 * 要素のローカル名を返します。
	 * @return 
	 * 要素のローカル名
	 */
	public String getElementName() {
		return localName;
	}

	/**
	 * 要素のローカル名を設定します。
	 * @param elementName 
	 * 要素のローカル名
	 */
	public void setTupleLocalName(String elementName) {
		this.localName = elementName;
	}

	/**
	 * 要素の名前空間を返します。
	 * @return 
	 * 要素の名前空間
	 */
	public String getElementNamespaceURI() {
		return namespaceURI;
	}

	/**
	 * 要素の名前空間を設定します。
	 * @param elementNamespaceURI 
	 * 要素の名前空間
	 */
	public void setTupleNamespaceURI(String elementNamespaceURI) {
		this.namespaceURI = elementNamespaceURI;
	}

	/**
	 * 対象の要素を指定する条件を返します。常に"normal"です。
	 * @return 
	 * 対象の要素を指定する条件
	 */
	public String getCondition(){
		return "normal";
	}
	/**
	 * 要素の名前空間を設定します。
	 * @param elementNamespaceURI 要素の名前空間
	 */
	public void setElementNamespaceURI(String elementNamespaceURI) {
		// Writes the same field as setTupleNamespaceURI.
		this.namespaceURI = elementNamespaceURI;
	}

	/**
	 * 要素のローカル名を設定します。
	 * @param elementName 要素のローカル名
	 */
	public void setElementName(String elementName) {
		// Writes the same field as setTupleLocalName.
		this.localName = elementName;
	}

	/**
	 * On the tuple path, the helper places the child where the parent's content allows; a false
	 * return becomes a MappingException naming both declarations.
	 */
	private void addTupleToElement(InstanceElement instanceElement, Tuple tuple) throws MappingException {
		// Element type 1 accepts the child directly; otherwise the parent is a tuple
		if (instanceElement.getElementType() == 1) {
			instanceElement.addChild(tuple);
		} else {
			if (!XWandUtils.addUserElementToCorrectPosition((Tuple)instanceElement, tuple))	
				throw new MappingException (MessageCreator.createMessage(
						"mapproc.errFailedToAddChild",
						new String[] { ((Tuple)instanceElement).getElementDecl().toString(), 
						tuple.getElementDecl().toString() }));
		}
	}

	/**
	 * Iterator state over one root's children: childIndex is the next child to examine,
	 * currentAccessor is a tuple found but not yet returned, and started records that the
	 * start-index skip has run.
	 */
	private class XBRLRepeatMapValueAccessor implements RepeatMapValueAccessor {
		private XBRLMapValueAccessor sourceAccessor;
		private InstanceElement rootElement;
		private InstanceElementList children;
		private ElementDecl elementDecl;
		private int childIndex;
		private int childCount;
		private XBRLMapValueAccessor currentAccessor;

		private boolean createMissing;

		private boolean unusedFlag;

		private boolean started = false;

		XBRLRepeatMapValueAccessor(XBRLMapValueAccessor xaccessor, boolean create, boolean unused) {
			sourceAccessor = xaccessor;
			// Root and children are captured once. childCount is fixed at this point, so a tuple
			// attached after construction lies beyond the scan limit.
			rootElement = xaccessor.getRootElement();
			children = rootElement.getChildren();
			childIndex = 0;
			// Resolved in the owner instance's taxonomy set; a null result is reported only when
			// locateOrCreateTuple runs.
			elementDecl = XWandUtils.getElementDecl(
					rootElement.getOwnerInstance().getTaxonomySet(),
					namespaceURI, localName);
			childCount = children.size();
			createMissing = create;
			unusedFlag = unused;
		}
		
		/**
		 * Sets currentAccessor to the next matching child tuple or, when none remains and creation
		 * is on, to a new tuple; otherwise it stays null. Because childIndex only advances, each
		 * existing tuple is handed out at most once per iterator.
		 */
		private void locateOrCreateTuple() throws MappingException {
			// Get the tuple corresponding to the element
			
			if (elementDecl == null)
				throw new MappingException(MessageCreator.createMessage(
						"mapproc.errElementDeclNotFound",
						new String[] { '{' + namespaceURI + '}' + localName } ));
			
			// Reset the current element accessor.
			currentAccessor = null;
				
			// Below the element, we must search for elements
			// named 'namespaceURI'/'localName'
			
			while (childIndex < childCount) {
				InstanceElement child = children.get(childIndex++);
			
				// Matches by identity of the declaration object; non-tuple children and tuples of
				// other declarations are passed over.
				if (child instanceof Tuple &&
					    ((Tuple)child).getElementDecl() == elementDecl) {
					currentAccessor = new XBRLMapValueAccessor((Tuple)child);
					// The new accessor shares the source accessor's item modification handler, so
					// changes inside the tuple reach the same handler.
					currentAccessor.setItemModificationHandler(
							sourceAccessor.getItemModificationHandler());
					break;
				}
			} // end while
		
			// With creation on, each call that finds no further match creates one more tuple, so
			// hasNext does not turn false by itself and the caller must bound the loop.
			if (currentAccessor == null && createMissing) {
				try {
					Tuple newTuple;
					newTuple = rootElement.getOwnerInstance().createTuple(elementDecl);
					TupleRepeatMappingInformation.this.addTupleToElement(rootElement, newTuple);
					currentAccessor = new XBRLMapValueAccessor(newTuple);
					currentAccessor.setItemModificationHandler(
							sourceAccessor.getItemModificationHandler());
				} catch (XBRLDataException e) {
					// Wraps the data-layer exception, keeping its message and cause.
					throw new MappingException(e.getMessage(), e);
				}
			}
		}
		
		
		/**
		 * We need to skip to the starting index if necessary.
		 */
		private void skipToStartIndex() {
			// Runs the locate step startIndex times and drops each result; for example, 2 skips
			// the first two matching tuples, creating them first if missing and creation is on.
			// Errors here are swallowed, but an unresolved declaration fails again on the next
			// locate.
			if (startIndex > 0) {
				for (int i = 0; i < startIndex; i++) {
					try {
						locateOrCreateTuple();
					} catch (MappingException e) {
						// failing to locate the tuple is OK in this case.
					}
					currentAccessor = null;
				}
			}
			// Set after the skip so that later calls do not skip again.
			started  = true;
		}
		
		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor#hasNext()
		 */
		public boolean hasNext() throws MappingException {
			if (!started) {
				skipToStartIndex();
			}
			
			// The located tuple is kept in currentAccessor, so the following next returns it
			// instead of advancing.
			if (currentAccessor == null) {
				locateOrCreateTuple();
			}
			return currentAccessor != null;
		}

		/* (非 Javadoc)
		 * @see com.belnonex.xml.xbrl.mapping.processor.RepeatMapValueAccessor#next()
		 */
		public MapValueAccessor next() throws MappingException {
			if (!started) {
				skipToStartIndex();
			}
			if (currentAccessor == null) {
				locateOrCreateTuple();
			}		
			
			// Clears the cached tuple so the next call advances; the result is null when nothing
			// is found and creation is off.
			XBRLMapValueAccessor result = currentAccessor;
			currentAccessor = null;
			return result;
		}
	}
}
