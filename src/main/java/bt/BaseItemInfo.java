/*
 * Wraps the element declaration of a base item in one public, mutable field.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class BaseItemInfo {
	public ElementDecl elemDecl = null;
	
	public BaseItemInfo(ElementDecl elemDecl1) {
		this.elemDecl = elemDecl1;
	}
}
