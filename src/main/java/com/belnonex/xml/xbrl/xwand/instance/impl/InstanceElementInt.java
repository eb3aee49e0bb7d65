/*
 * Adds child-list setup and a test for children to InstanceElement.
 */
package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

public interface InstanceElementInt extends InstanceElement{
	public void initChildren(int size);
	public boolean hasChildren();
}
