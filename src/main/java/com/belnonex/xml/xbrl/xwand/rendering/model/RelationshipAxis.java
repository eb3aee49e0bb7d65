/*
 * A marker type for plain relationship axes; it adds nothing to RelationshipAxisBase.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

public interface RelationshipAxis extends RelationshipAxisBase {
}
