/*
 * Names the sequence kind of model group, adding nothing to ModelGroup.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel;

public interface Sequence extends ModelGroup{
}
