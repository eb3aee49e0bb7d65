/*
 * Holds the DOM node a Title entry was built from, set once by the package-visible constructor.
 */
package com.belnonex.xml.xlink.dataset.helper;

import com.belnonex.xml.xlink.dataset.Title;

import org.w3c.dom.Node;

public final class TitleImpl implements Title {

	Node definition;

	private TitleImpl() {}

	TitleImpl(Node definition){
		this.definition = definition;
	}

	public Node getDefinition() {
		return definition;
	}
}
