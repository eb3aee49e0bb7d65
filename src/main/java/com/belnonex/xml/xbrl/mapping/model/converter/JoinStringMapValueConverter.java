/*
 * Joins several string values into one with a delimiter on export, and splits one string back into
 * several values on import. It accepts a mapping only when the source location has several values
 * and the target location is single.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.DefaultMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValue;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;

import java.util.StringTokenizer;

/**
 * 文字列を指定したデリミタで結合させる{@link MapValueConverter}です。
 *
 */
public class JoinStringMapValueConverter extends AbstractMapValueConverter {

    private String delimiter = "";

    /**
     * デリミタに空文字列を設定してオブジェクトを生成します。
     */
    public JoinStringMapValueConverter(){

    }
    /**
     * コンストラクタ<br>
     * 指定したデリミタで結合するコンバータを作成します。
     * @param delimiter デリミタ
     */
    public JoinStringMapValueConverter( String delimiter ){
        this.delimiter = delimiter;

    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * Returns the name "Join 'xxx'"
     */
    public String getName() {
        return "Join '"+delimiter+"'";
    }

    /**
     * このコンバータのデリミタを取得します。
     * @return　デリミタ
     */
    public String getDelimiter(){
        return delimiter;
    }

    /**
     * このコンバータのデリミタを変更します。
     * @param delimiter デリミタ
     */
    public void setDelimiter(String delimiter){
        this.delimiter = delimiter;
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * From値をデリミタで結合させた１つのToValueにして返します。<br>
     *
     */
    public MapValueList exportValues(SingleMapLocation from, SingleMapLocation to, MapValueList fromValue) {
        StringBuffer str = new StringBuffer();
        int valueCount = fromValue.getValueCount();
        for(int i = 0; i < valueCount; i++){
            MapValue value = fromValue.getValue(i);
            // Each value's string is appended with the delimiter between neighbours, so values a,
            // b, c with ", " give "a, b, c"; an empty list gives an empty string, and a null
            // delimiter concatenates the values directly.
            str.append(value.getString());
            if(i < valueCount - 1 && delimiter != null)
                str.append(delimiter);
        }
        return new StringMapValue(str.toString());
    }

    /**
     * {@inheritDoc}<br>
     * <br>
     * ToValueをデリミタで分割させた複数のFromValueの値にして返します。<br>
     *
     */
    public MapValueList importValues(SingleMapLocation from, SingleMapLocation to, MapValueList toValue) {
        // Without a delimiter there is nothing to split on, so the input list is returned as it
        // is.
        if (delimiter == null || delimiter.length() == 0) return toValue;

        DefaultMapValueList values = new DefaultMapValueList();
        // StringTokenizer treats each character of the delimiter as a separate separator and skips
        // empty tokens: with ", " the text "a, b" gives a and b, and with "," the text "a,,b" also
        // gives a and b.
        StringTokenizer tokens = new StringTokenizer(toValue.getFirstValue().getString(), delimiter);
        while (tokens.hasMoreTokens()) {
            String token = tokens.nextToken();
            StringMapValue smv = new StringMapValue(token);
            values.addValue(smv);
        }
        return values;
    }
    /**
     * {@inheritDoc}<br/>
     *
     * This implementation returns true, if the locations from ValueList to SingleValue.
     */
    public boolean isAvailableLocations(SingleMapLocation from, SingleMapLocation to) {
        // True only when from has several locations and to is single.
        if (from.isSingleLocation() || to.isSingleLocation() == false) {
            return false;
        }
        return true;
    }
}
