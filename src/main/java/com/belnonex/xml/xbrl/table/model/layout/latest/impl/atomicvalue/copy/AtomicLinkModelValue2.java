/*
 * A link-model atomic value with no added fields or methods; construction is handed entirely to
 * the superclass constructor.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue.copy;

import com.belnonex.xml.xbrl.function.dm.AtomicLinkModelValue;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public class AtomicLinkModelValue2 extends AtomicLinkModelValue {

	public AtomicLinkModelValue2(LinkModel aLinkModel) {
		super(aLinkModel);
	}
}
