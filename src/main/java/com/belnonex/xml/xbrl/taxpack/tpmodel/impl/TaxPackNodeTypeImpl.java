package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * <p>TaxPackNodeTypeImplクラス</p>
 * TaxPackNodeTypeImplクラス実装クラス<br>
 */
public class TaxPackNodeTypeImpl implements TaxPackNodeType {

}
