/*
 * Exposes the underlying relation link model, which FilterBase unwraps before filtering.
 */
package com.belnonex.xml.xbrl.ver.gnl.internal;

import com.belnonex.xml.xbrl.ver.gnl.GenericLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

public interface GenericLinkModelInt extends GenericLinkModel
{
    RelationLinkModel getRelationLinkModel();
}
