/*
 * Exposes the weight of a calculation arc as a column, as text, BigDecimal, int or comparison
 * value. Every conversion goes through getWeight, which yields null for any arc that is not a
 * CalculationArc.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 計算リンク表現の重み属性を表します。
 */
public class WeightColumn extends ArcColumnBase {
    public static final String NAME = "Weight";
    
	/**
	 * 計算リンク表現の重み属性を返します。
	 * @param arc 計算リンク表現の要素
	 * @return 計算リンク表現の重み属性
	 */
	public BigDecimal getWeight(Arc arc){
	    if(arc instanceof CalculationArc){
			return ((CalculationArc)arc).getWeight();
	    }
	    return null;
	}
    
    /**
     * Created once per column and shared by every call to convertArcToString, hence the lock
     * below.
     */
    private BigDecimalFormat decimalFormat;
    public WeightColumn(){
        // The pattern has no grouping separator and no minimum fraction digits, and up to 340
        // fraction digits are allowed so long fractions are not cut short.
        DecimalFormat df = new DecimalFormat("#");
        df.setMaximumFractionDigits(340);
        decimalFormat = new BigDecimalFormat(df);
    }
	
	/**
	 * 計算リンク表現の要素のウェイトを文字列にして返します。
	 */
	public String convertArcToString(XBRLQueryContext context, Arc arc){
	    BigDecimal weight = getWeight(arc);
	    if(weight!=null){
	        double d = weight.doubleValue();
	        // Shortcut for the common weights: a weight of 1.00 has a double value of 1.0 and is
	        // written as "1" without using the formatter or its lock.
	        if(d==1d){
	            return "1";
	        }
	        if(d==-1d){
	            return "-1";
	        }
	        // スレッドセーフでないので同期する
	        synchronized(decimalFormat){
	            return decimalFormat.format(weight);
	        }
	    }
	    return null;
	}
	
	/**
	 * 計算リンク表現の要素のウェイトをBigDecimalにして返します。
	 */
	public BigDecimal convertToBigDecimal(
        XBRLQueryContext context, Object dataObject){
		dataObject = getArc(dataObject);
		if(dataObject!=null){
			return getWeight((Arc)dataObject);
		}
		return null;
	}
	
	/**
	 * 計算リンク表現の要素のウェイトをintにして返します。
	 */
	public int convertToInt(XBRLQueryContext context, Object dataObject)
        throws QueryConvertException {
		dataObject = getArc(dataObject);
		if(dataObject!=null){
			BigDecimal b
			    = getWeight((Arc)dataObject);
			if(b!=null){
				// intValue drops any fraction, so a weight of 0.5 becomes 0 and -1.5 becomes -1.
				return b.intValue();
			}
		}
		// Reached when the data has no arc or the arc has no weight, since an int cannot be null.
		throw new QueryConvertException();
	}

	/**
	 * Comparisons use the BigDecimal weight rather than its text, and get null where there is no
	 * weight.
	 */
	public Object convertToCompareObject(
        XBRLQueryContext context, Object dataObject){
		return convertToBigDecimal(context, dataObject);
	}

    public String getName(){
        return NAME;
    }
    public String getDescription(){
        return NAME;
    }
}
