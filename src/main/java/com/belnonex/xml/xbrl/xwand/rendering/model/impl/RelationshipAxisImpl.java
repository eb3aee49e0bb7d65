/*
 * A relationship axis that adds nothing and takes every setting and its axis type from its base
 * class.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.RelationshipAxis;

public class RelationshipAxisImpl extends RelationshipAxisBaseImpl implements RelationshipAxis {

	public RelationshipAxisImpl() {}
}
