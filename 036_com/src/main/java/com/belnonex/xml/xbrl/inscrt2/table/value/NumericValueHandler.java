/*
 * Turns numeric input and item values into plain numeric strings before handing them to the base
 * ValueHandler. Typed strings go through normalizeNumericString for validation, for setItemValue
 * and for setValue; that step strips grouping commas and rewrites parenthesized, triangle-prefixed
 * and percent forms. setValue also reduces NumericItem, NumericValue and BigDecimal inputs to
 * strings first, while getCalculatedStringValue turns a NumericValue back into display text.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.framework.common.command.Command;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceItemCreator;
import com.belnonex.xml.xbrl.inscrt2.inputtable.InstanceSheetValue;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.StringTokenizer;

/**
 * 数値であり、フォーマットされる型値を扱う<code>ValueHandler</code>です.<br>
 */
public class NumericValueHandler extends ValueHandlerBase{


  /**
   * デフォルトコンストラクータ.
   */
  public NumericValueHandler(){
  }


  /**
   * 擬似的な数値表現文字列から、有効な数値文字列へ正規化された文字列を返します.
   * ( ()もしくは、%%の付加を外す)
   * @param src String 抽出元の数値表現文字列
   * @return String 正規化された文字列
   */
  private String normalizeNumericString( String src ){
    DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    String result = src.trim();
    // Commas are removed only when the default locale groups digits with ','. StringTokenizer
    // skips empty tokens, so "1,,234" also becomes "1234".
    if( (dfs.getGroupingSeparator()==',') && (result.indexOf(',')!=-1) ) {
	    StringBuffer sb = new StringBuffer();
	    StringTokenizer st = new StringTokenizer( result, "," );
	    while( st.hasMoreTokens() ){
	      sb.append( st.nextToken() );
	    }
	    result = sb.toString();
    }
    if( (result.startsWith("\uff08") || result.startsWith("(" )) &&
	(result.endsWith("\uff09") || result.endsWith(")")) 
	){
      result = "-"+result.substring( 1, result.length()-1 );
    }else if( result.startsWith("\u25b3") || // △
	      result.startsWith("\u25b2") ){ // ▲

      result = "-"+result.substring( 1 );
    }
    // A percent is divided by 100 keeping two more decimal places than the input: "12.5%" has
    // scale 1, so 12.5/100 at scale 3 gives 0.125. A non-numeric body makes the BigDecimal
    // constructor throw NumberFormatException.
    if( result.endsWith("%") ){
      BigDecimal bd = new BigDecimal( result.substring( 0, result.length() -1 ) );
      result = BigDecimalFormat.convertBigDecimalToString(
        bd.divide( ONE_HUNDRED, bd.scale() + 2, BigDecimal.ROUND_HALF_UP ) );
    }
    return result;
  }

  private static final BigDecimal ONE_HUNDRED = new BigDecimal("100");

  /**
   * 指定された値オブジェクトが正当かどうかを判定します.
   * @param userElement InstanceSheetValue 判定対象の InstanceSheetValue
   * @param value 型値オブジェクト
   */
  public void checkStringValue( InstanceSheetValue userElement, String value ){
    String val = normalizeNumericString( value );
    super.checkStringValue( userElement, val );
  }


  /**
   * Formats the fraction quotients in setValue, which are computed to five decimals, the most this
   * pattern shows.
   */
  private BigDecimalFormat bigDecimalFormat = new BigDecimalFormat( new DecimalFormat( "#.#####" ) );

  /**
   * 数値オブジェクトから適切な数値文字列を取得します.
   * @param numericValue NumericValue
   * @return String
   */
  public String getCalculatedStringValue( NumericValue numericValue ){
    String value = null;
    if( numericValue == null ){
      value = "";
    }else{
      value = XWandUtils.getStringForNumericValue( numericValue, true );
    }
    return value;
  }

  /**
   * 文字列から Item に格納すべき文字列を設定します.
   * @param numericItem Item
   * @param value String
   */
  public void setItemValue( Item numericItem, String value ) {
    String val = normalizeNumericString( value );
    numericItem.setSpecifiedValue( val );
  }

  /**
   * 指定された型値を XWand 文書に反映させます.
   * @param creator InstanceItemCreator
   * @param userElement ユーザ要素
   * @param value 型値オブジェクト
   * @return Command
   */
  public Command setValue(  InstanceItemCreator creator, InstanceSheetValue userElement, Object value ){
    if( value instanceof NumericItem ){
      NumericItem numericItem = (NumericItem)value;
      // A nil item turns into a nil command only when its declaration is nillable; otherwise null
      // is returned and nothing is written.
      if( numericItem.isNil() ){
        // ここで nillable かチェックし、nillable でない場合は、何もせずに return する。
        if( numericItem.getElementDecl().isNillable() ){
          return setValueToNil( creator, userElement );
        }else{
          return null;
        }
      }
      Object specValue;
      if( numericItem.getElementDecl().isFractionItemDecl() ){
	BigDecimal num = numericItem.getNumerator();
	BigDecimal denum = numericItem.getDenominator();
	// A fraction is written as numerator divided by denominator, rounded half-up to five places,
	// so 1/3 gives 0.33333. A missing part or a zero denominator returns null.
	if( (num != null) && (denum != null) && (denum.doubleValue()!=0) ){
	  BigDecimal div = num.divide( denum, 5, BigDecimal.ROUND_HALF_UP );
	  specValue = bigDecimalFormat.format( div );
	}else{
	  // 除算不可能なフォーマットの場合は
	  // 何も返さずに処理を終了
	  return null;
	}
      }else if( numericItem.isInfinity() ||
		numericItem.isNegativeInfinity() ||
		numericItem.isNaN() ){
	// Infinity and NaN have no BigDecimal, so their specified text is passed on as it is.
	specValue = numericItem.getSpecifiedValue();
      }else{
	BigDecimal bd = numericItem.getValue();
	if( bd == null ){
	  return null;
	}
	specValue = BigDecimalFormat.convertBigDecimalToString( bd );
      }
      value = specValue;
    }else if( value instanceof NumericValue ){
      value = XWandUtils.getStringForNumericValue( (NumericValue)value );
    }else if( value instanceof BigDecimal ){
      value = ((BigDecimal)value).toString();
    }else if( value instanceof String ){
      value = normalizeNumericString( (String)value );
    }
    // Values of any other type reach the base class unchanged.
    return super.setValue( creator, userElement, value );
  }
}
