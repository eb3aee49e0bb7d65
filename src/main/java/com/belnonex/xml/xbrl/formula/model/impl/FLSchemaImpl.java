/*
 * Formula-link schema type that adds no behaviour to the generic schema, so construction from an
 * XML schema and its owning generic link goes straight to the superclass.
 */
package com.belnonex.xml.xbrl.formula.model.impl;

import com.belnonex.xml.xbrl.formula.model.FLSchema;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLSchemaImpl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 
 * FLSchemaImpl
 */
public class FLSchemaImpl extends GNLSchemaImpl implements FLSchema {

  /**
   * コンストラクタ
   */
  public FLSchemaImpl() {
  }

  public FLSchemaImpl( XMLSchema xSchema, GNLGenericLinkImpl gli ){
    super( xSchema, gli );
  }
  
}
