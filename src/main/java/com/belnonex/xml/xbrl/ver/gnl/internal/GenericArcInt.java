/*
 * Exposes the wrapped user arc for identity matching in getArc.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericArc;
import com.belnonex.xml.xbrl.xwand.user.UserArc;

public interface GenericArcInt extends GenericArc
{
    UserArc getUserArc();
}
