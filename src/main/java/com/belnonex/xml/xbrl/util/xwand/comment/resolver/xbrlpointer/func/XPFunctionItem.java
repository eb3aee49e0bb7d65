/*
 * Resolves an item function call to one instance item. The element-name argument is evaluated to a
 * prefixed name and split into a namespace URI and a local name. Every instance found among the
 * sources is then scanned for items of that element. The optional context and unit arguments
 * narrow the matches by id, and the index given at construction picks which match to return,
 * counting across all sources in order.
 */
package com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.func;

import com.belnonex.xml.xbrl.util.xwand.comment.CommentManagerException;
import com.belnonex.xml.xbrl.util.xwand.comment.NamespaceTable;
import com.belnonex.xml.xbrl.util.xwand.comment.resolver.xbrlpointer.XPFunction;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.util.XMLUtils;

import java.util.List;

/**
 * a class which implements 'item' function
 *
 */
public class XPFunctionItem extends AbstractXPFunction {

	private XPFunction elementName;

	private XPFunction contextRef;

	private XPFunction unitRef;

	/**
	 * The element name is required, so a null one throws at once. contextRef and unitRef may be
	 * null, which means no filtering on that id.
	 */
	public XPFunctionItem(XPFunction elementName, XPFunction contextRef, XPFunction unitRef, int index) {
		super(index);
		if (elementName == null)
			throw new NullPointerException();
		this.elementName = elementName;
		this.contextRef = contextRef;
		this.unitRef = unitRef;
	}

	public Object getComponent(Object[] sources, NamespaceTable nsTable)
		throws CommentManagerException
	{
		String eName = getNonEmptyString(elementName.getComponent(sources, nsTable));
		if (eName == null)
			return null;
		// When contextRef or unitRef is absent or evaluates to nothing, the id stays null, and
		// findItem treats a null id as matching any context or unit.
		String cRef =
			contextRef != null ? getNonEmptyString(contextRef.getComponent(sources, nsTable)) : null;
		String uRef =
			unitRef != null ? getNonEmptyString(unitRef.getComponent(sources, nsTable)) : null;
		return findItem(sources, getNamespaceURI(eName, nsTable), XMLUtils.getLocalName(eName), cRef, uRef);
	}

	/**
	 * Matches are counted zero-based across sources in order. For example, with items A and B in
	 * the first instance and C in the second, index 0 gives A, index 1 gives B, index 2 gives C,
	 * and index 3 gives null.
	 */
	private Item findItem(Object[] sources, String nsURI, String localName, String cRef, String uRef) {
		if (nsURI == null || localName == null)
			return null;
		int count = 0;
		for (int i = 0; i < sources.length; i++) {
			Instance instance = getInstance(sources[i]);
			if (instance != null) {
				InstanceElementList itemList =
					instance.getUserElementsByElementDecl(nsURI, localName);
				int size = itemList.size();
				for (int j = 0; j < size; j++) {
					// Elements of the declaration that are not Item objects are skipped and do not
					// advance the counter.
					if (itemList.get(j) instanceof Item) {
						Item item = (Item)itemList.get(j);
						if ((cRef == null || cRef.equals(getContextId(item))) &&
							(uRef == null || uRef.equals(getUnitId(item)))) {
							if (getIndex() == count++)
								return item;
						}
					}
				}
			}
		}
		return null;
	}

	protected List getArguments() {
		return toList(new XPFunction[] { elementName, contextRef, unitRef });
	}

	private String getContextId(Item item) {
		Context context = item.getContext();
		return context != null ? context.getId() : null;
	}

	/**
	 * Only numeric items yield a unit id, so a non-null unit filter never matches a non-numeric
	 * item.
	 */
	private String getUnitId(Item item) {
		// element type 2 denotes a numeric item
		Unit unit = item.getElementType() == InstanceElement.ELEMENT_TYPE_NUMERIC_ITEM ?
		            ((NumericItem)item).getUnit() : null;
		return unit != null ? unit.getId() : null;
	}

}
