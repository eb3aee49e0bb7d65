/*
 * A titled paragraph component whose content is one singleton, created empty for each paragraph
 * and replaceable through setContent.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Component;
import com.belnonex.xml.xbrl.xwand.rendering.model.Paragraph;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;

public class ParagraphImpl extends TitledComponentImpl implements Paragraph {

	SingletonImpl content= new SingletonImpl();
	
	public ParagraphImpl() {}

	public short getComponentType() {
		return Component.COMPONENT_TYPE_PARAGRAPH;
	}

	public Singleton getContent() {
		return content;
	}

	/**
	 * The setter takes the concrete implementation class, while the getter returns the interface
	 * type.
	 */
	public void setContent(SingletonImpl content) {
		this.content = content;
	}

}
