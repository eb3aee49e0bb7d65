/*
 * Maps a DOM element to and from the panel's prefix and local-name fields: setNode copies them
 * out, and getNode builds a new namespaced element from them.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.context;

import org.w3c.dom.Element;

/** 要素ノードの編集パネル.
 */
public class ElementPanel extends AbstractNodePanel {
	/** 要素 */
	private Element element;
	
	public ElementPanel() {
		super();
	}
	
	/** ノードを得る.
	 */
	public Object getNode() {
		// Each call creates a new element and overwrites the stored field, so the element given to
		// setNode is never returned.
		element = getDocument().createElementNS(getNamespaceURI(), getLocalName());
		element.setPrefix(getPrefix());
		return element;
	}

	/** ノードを設定する.
	 */
	public void setNode(Object obj) {
		if (obj == null) {
			element = null;
			// A null node clears only the local name, and the prefix keeps its earlier value.
			setLocalName("");
		}
		else {
			element = (Element) obj;
			setPrefix(element.getPrefix());
			setLocalName(element.getLocalName());
		}
	}
}
