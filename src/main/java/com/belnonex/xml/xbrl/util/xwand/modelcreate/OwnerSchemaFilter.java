/*
 * Filter that accepts declarations whose owning XML schema is in a collection the caller supplies;
 * the owner is read from whichever of five declaration kinds the object is.
 */
package com.belnonex.xml.xbrl.util.xwand.modelcreate;

import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.GroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.DerivedType;

import java.util.Collection;

/**
 * 指定したスキーマのいずれかに属する宣言を受け付けるフィルタ。
 */
public class OwnerSchemaFilter implements Filter {

	/**
	 * The constructor stores the caller's collection itself, so later changes to it affect accept;
	 * membership is tested with the collection's contains.
	 */
	private Collection schemas;

	public OwnerSchemaFilter(Collection schemas) {
		this.schemas = schemas;
	}

	public boolean accept(Object obj) {
		Object owner = null;
		if (obj instanceof ElementDecl) owner = ((ElementDecl) obj).getOwnerXMLSchema();
		else if (obj instanceof GroupDecl) owner = ((GroupDecl) obj).getOwnerXMLSchema();
		else if (obj instanceof AttrGroupDecl) owner = ((AttrGroupDecl) obj).getOwnerXMLSchema();
		else if (obj instanceof AttrDecl) owner = ((AttrDecl) obj).getOwnerXMLSchema();
		else if (obj instanceof DerivedType) owner = ((DerivedType) obj).getOwnerXMLSchema();
		// Objects of any other kind, and declarations without an owner, leave owner null and are
		// rejected.
		return owner != null && schemas.contains(owner);
	}
}
