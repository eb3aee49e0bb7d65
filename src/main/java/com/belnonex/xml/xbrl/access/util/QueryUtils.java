/*
 * Turns query results into tabular text and normalizes BigDecimal scales. toSheet walks an
 * XBRLResultSet through next(), writing an optional header row of column names and then one sheet
 * row per result row. toCSV and writeCSV both pass that sheet to SheetWriter.writeCSV. divide
 * rounds a quotient half-up at a given scale and hands it to adjustScale, which strips trailing
 * fractional zeros by inspecting the number's text.
 */
package com.belnonex.xml.xbrl.access.util;

import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.util.BigDecimalFormat;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;

/**
 * クエリに関するユーティリティークラス。
 */
public class QueryUtils {
   
	public static final int MAX_SCALE = 15;
    /**
     * 通常、行に対してシーケンシャルにアクセスされる
     * 可変のクエリの結果をシーケンシャルなシートに変換します。
     * 
     * @param queryResult 変換する対象のクエリ結果。
     * @param includeHeader ヘッダーを含むかどうか。
     * @return 以下のようなフォーマットのシート。
     * header1 | header2 | header3
     *   v1    |   v2    |   v3
     *   v4    |   v5    |   v6
     * @see com.belnonex.xml.xbrl.util.csv.SequentialSheet
     */
    public static final Sheet toSheet(XBRLResultSet queryResult,
        boolean includeHeader) {
            
        SequentialSheet sheet = new SequentialSheet();
        //ヘッダーを追加。
        if(includeHeader) {
            // Header cells come from column metadata, indexed from 0 to the column count, in the
            // same order as the data cells below.
            int columnCount = queryResult.getColumnCount();
            for(int i = 0; i < columnCount; i++) {
                sheet.addValue(queryResult.getColumn(i).getName());
            }
            sheet.nextRow();
        }
        //各データを変換。
        while(queryResult.next()) {
            int columnCount = queryResult.getColumnCount();
            for(int i = 0; i < columnCount; i++) {
                sheet.addValue(queryResult.getString(i));
            }
            sheet.nextRow();
        }
        
        return
            sheet;
    }
    
    /**
     * 結果をcsvテキスト形式に変換します。
     * 
     * @param queryResult 通常、行に対してシーケンシャルにアクセスされる
     * 可変のクエリの結果。
     * @param includeHeader ヘッダーを含むかどうか。
     * @return 以下のようなフォーマットのcsvストリーム。
     * header1,header2,header3
     * v1,v2,v3
     * v4,v5,v6
     */
    public static String toCSV(XBRLResultSet queryResult, 
        boolean includeHeader) {
        
        // The CSV is built in memory, so the whole result is held as one string; writeCSV writes
        // to the caller's Writer instead and lets its IOException propagate.
        StringWriter out = new StringWriter();
        
        try {
            SheetWriter.writeCSV(
                QueryUtils.toSheet(queryResult, includeHeader),
                out);
        } catch(IOException e) {
            //ここには入りません。
        }
        
        return
            out.toString();
    }
    
    /**
     * 結果をcsvテキストとして書き出します。
     * 書き出す形式は以下のとおりです。
     * header1,header2,header3
     * v1,v2,v3
     * v4,v5,v6
     * 
     * @param queryResult 通常、行に対してシーケンシャルにアクセスされる
     * 可変のクエリの結果。
     * @param includeHeader ヘッダーを含むかどうか。
     * @param out 書き出し先のWriter
     * @throws IOException
     */
    public static void writeCSV(XBRLResultSet queryResult,
        boolean includeHeader, 
        Writer out) throws IOException{
        SheetWriter.writeCSV(toSheet(queryResult, includeHeader),
             out);
    }
    
    /**
     * 除算を行い、指定したスケールで四捨五入した後、
     * 小数点以下末尾のゼロを取り除くようにスケールを調整します。
     * @param dividend
     * @param divisor
     * @param scale
     * @return 調整後の商
     */
    public static BigDecimal divide(
        BigDecimal dividend, BigDecimal divisor, int scale) {
            // Rounds half-up at scale before trimming: 10 / 4 at scale 3 gives 2.500, trimmed to
            // 2.5; 2 / 3 at scale 2 gives 0.67. A zero divisor makes BigDecimal.divide throw
            // ArithmeticException.
            return adjustScale(dividend.divide(divisor, scale, BigDecimal.ROUND_HALF_UP));
    	}
    
    /**
     * BigDecimalの小数点以下のスケールを、末尾のゼロを取り除くように調整します。
     * 小数点以下がすべてゼロの場合はscaleを0にします。
     *
     * 例:5.0->5 , 5.0001->5.0001 , 0.1000->0.1
     */
    
    public static BigDecimal adjustScale(BigDecimal b) {
        //scale <= 0の場合は整数なのでそのまま返す。
        if(b.scale() <= 0) return b;
        // Trailing zeros are found in the text form, and the position of '.' tells how many
        // fraction digits to keep.
        final String str = BigDecimalFormat.convertBigDecimalToString(b);
        final int point = str.indexOf('.');
        //整数とみなせる場合
        if(point == -1) {
            
            // With no decimal point in the text, the scale goes to 0 with half-up rounding.
            return
                b.scale() <= 0? b : b.setScale(0, BigDecimal.ROUND_HALF_UP);
        } else {
            final int len = str.length();
            // Scanning back from the end stops at the last non-zero fraction digit: 0.1000 stops
            // one place after the point, so scale 1 gives 0.1. setScale without rounding is exact
            // here because only zeros are dropped.
            for(int i = len-1; i > point; i--) {
                if(str.charAt(i) != '0') {
                    return
                        b.setScale(i-point);
                }
            }
            
            // All fraction digits were zero, e.g. 5.000, so the scale becomes 0 and the result is
            // 5.
            return
                b.scale() <= 0 ? b : b.setScale(0, BigDecimal.ROUND_HALF_UP);
        }
    }
    
    /**
     * Trims first, then caps the scale half-up: 1.23456 with maxDigit 3 gives 1.235. Rounding can
     * bring zeros back, as 1.2996 gives 1.300, which is not trimmed again.
     */
    public static BigDecimal adjustScale(BigDecimal b, int maxDigit) {
    	b = adjustScale(b);
    	
    	return 
    		b.scale() > maxDigit ? b.setScale(maxDigit, BigDecimal.ROUND_HALF_UP) : b;
    }

}
