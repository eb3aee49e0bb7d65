/*
 * Accepts an instance element only when it is a UserElement; every other element kind is rejected,
 * and so is null, because instanceof is false for null.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementFilter;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

/**
 * UserElement のみに対してフィルターをかける
 */
public class UserElementFilter implements InstanceElementFilter{
	public boolean accept(InstanceElement element) {
		if(element instanceof UserElement){
			return true;
		}else {
			return false;
		}
	}
}
