/*
 * Adds nothing to the link-model atomic value; the constructor just forwards the link model to the
 * superclass.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.atomicvalue;

import com.belnonex.xml.xbrl.function.dm.AtomicLinkModelValue;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;

public class AtomicLinkModelValue2 extends AtomicLinkModelValue {

	public AtomicLinkModelValue2(LinkModel aLinkModel) {
		super(aLinkModel);
	}
}
