package com.belnonex.xml.xbrl.formula.model;

import com.belnonex.xml.xbrl.gnl.model.GNLSchema;

/**
 * Formula用Schema
 * @see GNLSchema
 */
public interface FLSchema extends GNLSchema {

}
