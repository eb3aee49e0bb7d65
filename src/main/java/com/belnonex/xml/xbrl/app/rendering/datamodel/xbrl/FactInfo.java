/*
 * Locates one fact within an XBRL instance through its context, unit, instance, parent element and
 * element declaration. It also exposes the item itself, operations to create or remove that item,
 * and flags for emptiness and negation.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface FactInfo {
	public Context getContext();
	public Unit getUnit();
	public Instance getInstance();
	public InstanceElement getParent();
	public ElementDecl getElementDecl();
	public Item getItem();
	public boolean isEmpty();
	public void createItem();
	public void removeItem();
	public boolean isNegated();
}
