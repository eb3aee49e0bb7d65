package com.belnonex.xml.xbrl.filter.model.dimension;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * This interface defines a model of dimension QName.
 */
public interface FLDimensionModel extends FLQNameModel {

}
