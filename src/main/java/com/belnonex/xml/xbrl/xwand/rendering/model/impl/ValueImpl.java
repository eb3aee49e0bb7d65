/*
 * Abstract base that gives every value the inherited BaseAttrsImpl attributes.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

abstract public class ValueImpl extends BaseAttrsImpl implements Value
{
}
