/*
 * Holds the FRTA validator's settings: a map from field-style names to four property URIs, the set
 * of those URIs, current and default property values read from a fresh FRTAProcessor, and a set of
 * target section IDs seeded from FRTAOption's defaults. The constructor must fill the property
 * name set before the value maps, because initPropertiesMap reads one value for each name in that
 * set. The copy constructor runs the default setup first and then overwrites it with the source's
 * state.
 */
package com.belnonex.xml.xbrl.validation.frta;

import com.belnonex.xml.xbrl.frta.FRTAOption;
import com.belnonex.xml.xbrl.frta.FRTAProcessor;
import com.belnonex.xml.xbrl.validation.util.AbstractEachOption;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * FRTAのオプションクラス.
 *
 */
public class  FrtaOption
  extends AbstractEachOption
{

  /**
   * このクラスが扱う検証対象のセクションのセット.
   */
  Set targetSections;

  /**
   * 新規オプションクラスのインスタンスを生成します.
   */
  public  FrtaOption()
  {
    super("FRTA");
    
    initFieldNameValueMap( fieldNameValueMap );
    
    //prop
    initPropNameSet( propNameSet );

    // propMap gets its own HashMap here so current values can later diverge from defPropMap, which
    // is filled by the same routine.
    propMap = new HashMap( );
    initPropertiesMap( defPropMap );
    initPropertiesMap( propMap );

    //section
    targetSections = new HashSet( );
    initTargetSections( targetSections );

  }

  
  public Map getPropFieldNameValueMap() {
      return this.fieldNameValueMap;
  }
  
  /**
   * すでに存在するオプションクラスのインスタンスをコピーする、コンストラクタです.
   *
   * @param option
   */
  public FrtaOption( FrtaOption option )
  {
    this( );

    if( option == null )
    {
      throw new NullPointerException( );
    }

    copy( option );
    // A new HashSet is built so later add or remove calls on this copy leave the source option's
    // sections untouched.
    targetSections = new HashSet( option.targetSections );
  }

  /**
   * 引数のフィールド名の値として、マップを初期化します.
   *
   * @param map
   */
  private void initPropertiesMap( final Map map )
  {
    FRTAProcessor frta = new FRTAProcessor( );

    Iterator ite = propNameSet.iterator( );

    for(; ite.hasNext( ); )
    {
      String propName = ( String ) ite.next( );
      // Each value comes from a newly built processor, so both maps start with that processor's
      // initial values; the cast requires every such property to be a String.
      String propValue = ( String ) frta.getProperty( propName );

      map.put( propName, propValue );
    }
  }

  /**
   * プロパティ名のセットを初期化します.
   *
   * @param set
   */
  private void initPropNameSet( final Set set )
  {
    set.add( "http://www.belnonex.com/xml/xbrl/frta/dimension-support" );
    set.add( "http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11" );
    set.add( "http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11" );
    set.add( "http://www.belnonex.com/xml/xbrl/frta/target-label-role-2.1.11" );
  }

  /**
   * fieldNameとプロパティの名前のマップを初期化します.
   *
   * @param map
   */
  private void initFieldNameValueMap( final Map map )
  {
    map.put( "DIMENSION_SUPPORT",
      "http://www.belnonex.com/xml/xbrl/frta/dimension-support" );

    map.put( "NOTIFY_FOR_EACH_BLOCK_2_1_11",
      "http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11" );

    map.put( "TRIM_IN_COMPARE_2_1_11",
      "http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11" );
    
    map.put( "TARGET_LABEL_ROLE_2_1_11",
       "http://www.belnonex.com/xml/xbrl/frta/target-label-role-2.1.11" );


  }

  /**
   * FRTAOptionのデフォルトの検証対象セクションでセットを初期化します.
   *
   * @param set
   */
  private void initTargetSections( final Set set )
  {
    FRTAOption frtaOpt = new FRTAOption( );
    for( String section : frtaOpt.getTargetSections( ) )
    {
      if( set.contains( section ) == false )
      {
        set.add( section );
      }
    }
  }

  /**
   * 検証対象セクションを追加します.
   *
   * @param sectionID
   */
  public void addTargetSection( String sectionID )
  {
    if( targetSections.contains( sectionID ) == false )
    {
      targetSections.add( sectionID );
    }
  }

  /**
   * 検証対象セクションを削除します. <br>
   *
   * @param sectionID
   */
  public void removeTargetSection( String sectionID )
  {
    if( targetSections.contains( sectionID ) == true )
    {
      targetSections.remove( sectionID );
    }
  }

  /**
   * 設定されている検証対象セクションを取得します.
   *
   * @return 検証対象セクションのセットです
   */
  public Set getTargetSections( )
  {
    // The live set is returned, not a copy, so changes made through it alter what the validator
    // later pushes to the processor as target sections.
    return targetSections;
  }
}
