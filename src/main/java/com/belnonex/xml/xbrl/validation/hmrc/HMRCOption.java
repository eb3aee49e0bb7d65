/*
 * Holds the HMRC validator's two settings, negative indicators and maximum document size, with
 * defaults read from a fresh HMRCiXBRLValidatorV1_2's validation option. The constructor fills the
 * field-name map, the property name set, then the default and current value maps. The copy
 * constructor builds those defaults first and then copies the source over them.
 */
package com.belnonex.xml.xbrl.validation.hmrc;

import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidationOption;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.HMRCiXBRLValidator;
import com.belnonex.xml.xbrl.validation.custom.hmrcixbrl.impl.HMRCiXBRLValidatorV1_2;
import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * HMRCのオプションクラス.
 *
 */
public class  HMRCOption
  extends AbstractEachOption
{

  /**
   * 新規オプションクラスのインスタンスを生成します.
   */
  public  HMRCOption( )
  {
    super("HMRC");

    //map
    initFieldNameValueMap( fieldNameValueMap );

    //prop
    initPropNameSet( propNameSet );

    propMap = new HashMap( );
    initPropertiesMap( defPropMap );
    initPropertiesMap( propMap );

  }
  
  public Map getPropFieldNameValueMap() {
      return this.fieldNameValueMap;
  }

  /**
   * すでに存在するオプションクラスのインスタンスをコピーする、コンストラクタです.
   *
   * @param option
   */
  public HMRCOption( HMRCOption option )
  {
    this( );

    if( option == null )
    {
      throw new NullPointerException( );
    }

    copy( option );
  }

  /**
   * 引数のフィールド名の値として、マップを初期化します.
   *
   * @param map
   */
  private void initPropertiesMap( final Map map )
  {
    HMRCiXBRLValidationOption hmrcIXV =
      ( ( HMRCiXBRLValidator ) new HMRCiXBRLValidatorV1_2( ) ).getValidationOption( );
    // A new list is built on each call, so defPropMap and propMap hold separate lists, and editing
    // the current indicators leaves the defaults unchanged.
    List negativeIndicators = new ArrayList( );
    String[ ] indicator = hmrcIXV.getNegativeIndicators( );
    for( int i = 0; i < indicator.length; i++ )
    {
      negativeIndicators.add( indicator[i] );
    }
    map.put( "negativeIndicators", negativeIndicators );
    // The size is stored boxed as a Long, while the indicators are a List, so these values are not
    // Strings.
    map.put( "maxDocumentSize", new Long( hmrcIXV.getMaxDocumentSize( ) ) );
  }

  /**
   * プロパティ名のセットを初期化します.
   *
   * @param set
   */
  private void initPropNameSet( final Set set )
  {
    set.add( "negativeIndicators" );
    set.add( "maxDocumentSize" );
  }

  /**
   * fieldNameとプロパティの名前のマップを初期化します.
   *
   * @param map
   */
  private void initFieldNameValueMap( final Map map )
  {
    // Keys are field-style names, and each value is one of the two property names added in
    // initPropNameSet.
    map.put( "NEGATIVE_INDICATORS",
      "negativeIndicators" );
    map.put( "MAX_DOCUMENT_SIZE",
      "maxDocumentSize" );
  }

}
