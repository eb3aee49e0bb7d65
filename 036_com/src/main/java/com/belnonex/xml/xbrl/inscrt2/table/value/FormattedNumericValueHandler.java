package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.inscrt2.util.InstanceCreatorConstants;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.xwand.SpecialLabelRoleManagerDefault;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数値であり、フォーマットされる型値を扱うFormattedValueHandlerです.<br>
 */
public class FormattedNumericValueHandler extends NumericValueHandler{


  /**
   * デフォルトコンストラクータ.
   */
  public FormattedNumericValueHandler(){
    super();
  }

  /**
   * コピーコンストラクータ.
   * 浅いコピーを行います。 DecimalFormat は、clone() されます。
   * @param src FormattedNumericValueHandler
   */
  public FormattedNumericValueHandler( FormattedNumericValueHandler src ){
    super();
    // The DecimalFormat is cloned and wrapped in a new BigDecimalFormat, so format changes on the
    // copy leave the source unaffected. The other fields are copied as they are.
    this.df = (DecimalFormat)src.df.clone();
    this.bdFormat = new BigDecimalFormat( this.df );

    this.enabled = src.enabled;

    this.valueUnit = src.valueUnit;
    this.valueUnitDec = src.valueUnitDec;
    this.signFlipByNegatedLabelEnabled = src.signFlipByNegatedLabelEnabled;
  }


  /**
   * 指定された値オブジェクトが正当かどうかを判定します.
   * @param userElement InstanceSheetValue 判定対象の InstanceSheetValue
   * @param value 型値オブジェクト
   */
  public void checkStringValue( InstanceSheetValue userElement, String value ){
    super.checkStringValue( userElement, value );
  }


  /**
   * 数値オブジェクトから適切な数値文字列を取得します.
   * @param numericValue NumericValue
   * @return String
   */
  public String getCalculatedStringValue( NumericValue numericValue ){
    // When formatting is disabled, the parent's string is used with no unit scaling.
    if( !this.isEnabled() ){
      return super.getCalculatedStringValue( numericValue );
    }
    if( numericValue == null ){
      return "";
    }
    // Without a numeric value, the defined string is returned unformatted.
    if( numericValue.getValue() == null ){
	// Value 情報を保有していない場合（文字列定義のみ）
	return XWandUtils.getStringForNumericValue( numericValue, true );
    }

    BigDecimal value = numericValue.getRoundedValue();
    if( this.valueUnit != 1 ){
      // The divide keeps the value's scale and rounds half up. Example: 1234567 at scale 0 with
      // unit 1000 gives 1235, shown as "1,235".
      value = value.divide( this.valueUnitDec, BigDecimal.ROUND_HALF_UP );
    }
    return this.format(value);

  }


  /**
   * 文字列から Item に格納すべき文字列を設定します.
   * @param numericItem Item
   * @param value String
   */
  public void setItemValue( Item numericItem, String value ) {
    super.setItemValue( numericItem, value );
  }
  

  /**
   * 指定された型値を XWand 文書に反映させます.
   * @param creator InstanceItemCreator
   * @param userElement ユーザ要素
   * @param value 型値オブジェクト
   * @return Command
   */
  public Command setValue( InstanceItemCreator creator , InstanceSheetValue userElement, Object value ){
    return super.setValue( creator, userElement, value );
	
  }


  /**
   * ビュー用の文字列を取得します.
   * 数値が無い場合は specifiedValue をそのまま返し、
   * 数値がある場合はフォーマットした文字列を返す。
   * @param userElement InstanceSheetValue
   * @return String
   */
  public String getViewStringValue( InstanceSheetValue userElement ){
    // When formatting is disabled, the parent's view string is used unchanged.
    if( !this.enabled ){
      return super.getViewStringValue( userElement );
    }
    
    UserElement item = userElement.getUserElement();
    String value = null;

    if (item instanceof NumericItem) {
      NumericItem numericItem = (NumericItem)item;

      // This value is already negated when the preferred label is a negated role and the flip is
      // enabled.
      BigDecimal bd = this.getBigDecimalFromInstanceSheetValue( userElement );
	  
      String specValue = numericItem.getSpecifiedValue();

      // Without a numeric value, the specified string is shown as is, or "" when there is none.
      if( bd == null ){
	
	if( !(specValue == null) ){
	  value = specValue ;
	}else{
	  value = "";
	}
      }else{
	if( this.valueUnit != 1 ){
	  bd = bd.divide( this.valueUnitDec, BigDecimal.ROUND_HALF_UP );
	}
	value = this.format(bd);
	// Formatting drops the sign of zero, so a specified value starting with '-' that displays as
	// zero gets the negative prefix and suffix back. Example: "-400" with unit 1000 rounds to 0
	// and shows "-0".
	if( specValue.charAt(0) == '-' &&
	    bd.signum() == 0 ){
	  // 負数を表す文字列を表示
	  if( this.df.getNegativePrefix() != null ){
	    value = this.df.getNegativePrefix() + value;
	  }
	  if( this.df.getNegativeSuffix() != null ){
	    value =  value + this.df.getNegativeSuffix();
	  }
	}
      }
    }else{
	// Items that are not numeric use the parent's view string.
	value = super.getViewStringValue( userElement );
    }

    return value;
  }




  /*** フォーマット機能に関わるアクセサ ****/
  /**
   * フォーマットされた数値をアクセスします。 <br>
   * @return DecimalFormat 数値フォーマット用オブジェクト
   */
  public DecimalFormat getDecimalFormat(){
    return this.df;
  }

  /**
   * フォーマット用 DecimalFormat オブジェクトを指定します. <br>
   * @param df DecimalFormat
   */
  public void setDecimalFormat( DecimalFormat df ){
    // bdFormat is pointed at the same instance, so edits to the object returned by
    // getDecimalFormat also change formatting.
    this.df = df;
    this.bdFormat.setDecimalFormat( this.df );
  }

  /**
   * Decimal フォーマットが動作しているかを表す、内部状態を返します. <br>
   * @return boolean true: 動作中、false: 非動作中
   */
  public boolean isEnabled(){
    return this.enabled;
  }

  /**
   * Decimal フォーマットの動作状態を設定します. <br>
   * @param enabled boolean true: 有効、false: 無効
   */
  public void setEnabled( boolean enabled ){
    this.enabled = enabled;
  }

  /**
   * 表示単位値を取得します.
   * @return int 表示単位値です。
   */
  public int getValueUnit(){
    return this.valueUnit;
  }


  /** 表示単位値に関わるアクセサ
   * 表示単位値を設定します.
   * @param valueUnit int 表示単位値です。
   * @exception IllegalArgumentException 0を指定した場合発生します。
   */
  public void setValueUnit( int valueUnit ) throws IllegalArgumentException{
    // valueUnit is the divisor for the display value, so zero is refused.
    if( valueUnit == 0 ){
      throw new IllegalArgumentException("specified zero");
    }
    // valueUnit and valueUnitDec must stay in step, and only this setter updates both.
    this.valueUnit = valueUnit;
    // Built from the int's double value, which is an exact integer with scale 0.
    this.valueUnitDec = new BigDecimal( (double)this.valueUnit );
  }

  /**
   * 指定値フォーマット文字列を返します.
   * @param val BigDecimal
   * @return String
   */
  public String format( BigDecimal val ){
    return this.bdFormat.format( val );
  }

  /**
   * このインスタンスのとっての有効数字値を取得します.
   * 数値アイテムではない場合は、null を返却します。<br>
   * @param userElement InstanceSheetValue
   * @return BigDecimal ユーザ要素の数値型値。
   */
  protected BigDecimal getBigDecimalFromInstanceSheetValue( InstanceSheetValue userElement ){

    UserElement item = userElement.getUserElement();

    if( item != null ){
      // 2: 数値アイテム
      if( item.getElementType() == 2 ){
	NumericItem numeric = (NumericItem)item;
	BigDecimal value = numeric.getValue();
	if( this.signFlipByNegatedLabelEnabled ){
	  // 反転表示処理を行う条件は、数値が有効値のみ
	  if( ( value != null ) && this.isNegatedInstanceSheetValue( userElement ) ){
	    value = value.negate();
	  }
	}
	return value;
      }else{
	return null;
      }
    }else{
      // 数値アイテムではない場合は、null を返す
      return null;
    }
  }


  //////////
  // 負の値の逆正反処理関連
  /**
   * 表示時の符号反転機能が有効かどうかを返します.
   * 有効な場合は、ラベルの役割が "negated" 系の場合、符号を反転させ
   * た形での表示を行います。
   * @return boolean true: 符号反転処理、false: 通常通りの処理
   */
  public boolean isSignFlipByNegatedLabelEnabled(){
    return this.signFlipByNegatedLabelEnabled;
  }

  /**
   * 表示時の符号反転機能の有効性を設定します.
   * @param validation 有効化する場合は該当フラグを true とします。
   */
  public void setSignFlipByNegatedLabelEnabled( boolean validation ){
    this.signFlipByNegatedLabelEnabled = validation;
  }

  /**
   * ラベルの役割が "negated” 系かを判定します.
   * @param label ラベル文字列
   * @return 該当する場合は true
   */
  public static final boolean isNegatedLabelRole( String label ){
    // A null label is never a negated role.
    return label != null && SpecialLabelRoleManagerDefault.getDefault().isNegated( label );
  }

  /**
   * InstantSheetValue に設定された優先ラベルが "negated” 系かを判定します.
   * @param userElementValue InstanceSheetValue
   * @return 該当する場合は true
   */
  public static final boolean isNegatedInstanceSheetValue( InstanceSheetValue userElementValue ){
    return FormattedNumericValueHandler.isNegatedLabelRole(userElementValue.getPreferredLabel() );
  }



  //////////////////////////////////////////////////////////////////////////
  // 以下フィールド定義
  //////////////////////////////////////////////////////////////////////////

  // フォーマット関連
  /** フォーマット用 DecimalFormat オブジェクトです。 */
  protected DecimalFormat df = new DecimalFormat( "###,###.##" );
  /**
   * Declared after df so that df is already set when this initializer runs. Both fields share the
   * same DecimalFormat.
   */
  protected BigDecimalFormat bdFormat = new BigDecimalFormat( this.df );
  /** Decimal フォーマットの動作状態を表します. */
  protected boolean enabled = true;


  // 表示単位値表現関連
  /** 有効数字値表示単位値です。 */
  protected int valueUnit = 1;
  /** 有効数字値表示単位値です。 */
  protected BigDecimal valueUnitDec = new BigDecimal( "1" );

  /** 表示時の反転処理が可能か否かのフラグです。 */
  protected boolean signFlipByNegatedLabelEnabled =
    InstanceCreatorConstants.SIGN_FLIP_BY_NAGATED_LABEL_ENABLED;

}
