/*
 * A hyperlink value built from three singletons, one each for the description, the href and the
 * name, each set and read on its own and null until set. It extends the base attribute class
 * rather than the value base class that the other values here extend, yet it still reports the
 * hyperlink value type.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.HyperlinkValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Singleton;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class HyperlinkValueImpl extends BaseAttrsImpl implements HyperlinkValue{
	
	private Singleton descriptionSingleton;
	private Singleton hrefSingleton;
	private Singleton nameSingleton;
	
	public HyperlinkValueImpl() {
	}

	public short getValueType() {
		return Value.TYPE_HYPERLINK;
	}

	public Singleton getDescriptionSingleton() {
		return descriptionSingleton;
	}

	public void setDescriptionSingleton(Singleton descriptionSingleton) {
		this.descriptionSingleton = descriptionSingleton;
	}

	public Singleton getHrefSingleton() {
		return hrefSingleton;
	}

	public void setHrefSingleton(Singleton hrefSingleton) {
		this.hrefSingleton = hrefSingleton;
	}

	public Singleton getNameSingleton() {
		return nameSingleton;
	}

	public void setNameSingleton(Singleton nameSingleton) {
		this.nameSingleton = nameSingleton;
	}

}
