/*
 * Exposes the parent element a filter keys on, plus a path for it that may be null.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

/**
 * 親を保持することを明確にするためのインタフェース。
 *
 */
public interface ParentHolder {

    InstanceElement getParent(InstanceElement uObj);

    String getParentPath();

}
