package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * <p>
 * 組み立て済みのレンダリングモデルの部品要素です。
 * </p><p>
 * レンダリングモデルはこの部品から構築されます。
 * </p>
 * 
 *
 */
public interface StaticElement extends AttributesProvider {

	/**
	 * Text of this element; update refreshes the element's state.
	 */
	String getText();

	void update();
}
