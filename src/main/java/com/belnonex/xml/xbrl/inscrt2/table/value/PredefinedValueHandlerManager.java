/*
 * Picks a ValueHandler for a sheet value. A handler from the superclass mapping takes precedence;
 * otherwise one is chosen from the element declaration's type. The declaration checks run in a
 * fixed order (boolean, fraction, date, dateTime, enumeration, then numeric versus non-numeric),
 * and the first match decides.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * 予め指定された標準のValueHandlerを提供するManager.<br>
 */

public class PredefinedValueHandlerManager extends DefaultValueHandlerManager{

  BooleanValueHandler booleanValueHandler;
  DateValueHandler dateValueHandler;
  DateTimeValueHandler dateTimeValueHandler;
  FractionValueHandler fractionValueHandler;
  NumericValueHandler numericValueHandler;
  NonNumericValueHandler nonNumericValueHandler;
  
  /**
   * コンストラクタ.
   */
  public PredefinedValueHandlerManager(){
    // These handlers are created once and shared by every value they are returned for.
    this.booleanValueHandler = new BooleanValueHandler();
    this.dateValueHandler = new DateValueHandler();
    this.dateTimeValueHandler = new DateTimeValueHandler();
    this.fractionValueHandler = new FractionValueHandler();
    this.numericValueHandler = new NumericValueHandler();
    this.nonNumericValueHandler = new NonNumericValueHandler();
  }


  public ValueHandler getValueHandler( InstanceSheetValue userElement ){
    ValueHandler handler = super.getValueHandler( userElement );
    if( handler != null ){
      return handler;
    }
    return this.getValueHandler( userElement.getElementDecl() );
  }

  public ValueHandler getValueHandler( ElementDecl decl ){

    if( "booleanItemType".equals( decl.getTypeLocalName() ) ){
      return this.booleanValueHandler;
    }
    // This is checked before the numeric test, so fraction declarations get their own handler
    // whether or not isNumericItemDecl is also true for them.
    if( decl.isFractionItemDecl() ){
      return this.fractionValueHandler;
    }
    if( "dateItemType".equals( decl.getTypeLocalName() ) ){
      return this.dateValueHandler;
    }
    if( "dateTimeItemType".equals( decl.getTypeLocalName() ) ){
      return this.dateTimeValueHandler;
    }
    if( "gYearMonthItemType".equals( decl.getTypeLocalName() ) ){
      // gYearMonth 型は専用のハンドラを持たず、以降の判定に進む
    }
    if( XWandUtils.isEnumerationType( decl ) ){
      // Enumeration handlers are built on each call from the declaration. This test comes before
      // the numeric one, so an enumerated numeric type gets an enumeration handler.
      return new EnumerationValueHandler( decl );
    }else{
      if( decl.isNumericItemDecl() ){
        return this.numericValueHandler;
      }else{
        return this.nonNumericValueHandler;
      }
    }
  }
}
