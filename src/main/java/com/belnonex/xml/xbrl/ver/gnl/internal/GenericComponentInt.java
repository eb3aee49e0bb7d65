/*
 * Internal view of a generic component that exposes its InnerInformation.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.gnl.GenericComponent;

public interface GenericComponentInt extends GenericComponent
{
    InnerInformation getInnerInformation();
}
