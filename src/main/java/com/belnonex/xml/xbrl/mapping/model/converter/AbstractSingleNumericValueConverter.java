/*
 * Converts a single numeric value in both directions. The first value of the incoming list is
 * normalized by MappingUtils, parsed as a BigDecimal and passed to the subclass hook exportValue
 * or importValue, and the result is returned as a BigDecimalMapValue. Text that cannot be parsed
 * is passed through instead of raising an error. Export keeps any attributes of the first value;
 * import drops them. isAvailableLocations accepts only a pair of single locations.
 */
package com.belnonex.xml.xbrl.mapping.model.converter;

import com.belnonex.xml.xbrl.mapping.model.BigDecimalMapValue;
import com.belnonex.xml.xbrl.mapping.model.EmptyMapValueList;
import com.belnonex.xml.xbrl.mapping.model.MapValueAttrs;
import com.belnonex.xml.xbrl.mapping.model.MapValueList;
import com.belnonex.xml.xbrl.mapping.model.SingleMapLocation;
import com.belnonex.xml.xbrl.mapping.model.StringMapValue;
import com.belnonex.xml.xbrl.mapping.model.ValueAttribute;
import com.belnonex.xml.xbrl.mapping.util.MappingUtils;

import java.math.BigDecimal;

/**
 * 単一数値を変換する抽象MapValueConverterクラスです。
 *
 */
public abstract class AbstractSingleNumericValueConverter extends AbstractMapValueConverter{


    /**
     * {@inheritDoc}<br/>
     * exportValueメソッドを呼び出して、数値を変換します。
     * @see #exportValue(java.math.BigDecimal)
     */
    public MapValueList exportValues( SingleMapLocation from, SingleMapLocation to, MapValueList fromValue) {
        String string;
        // 値が存在しない。
        if (fromValue.getValueCount() == 0) {
            return EmptyMapValueList.INSTANCE;
        }

        // Only the first value is read, and any further values in the list are ignored; a null
        // string returns the input list unchanged.
        string = fromValue.getFirstValue().getString();
        if( string == null )
            return fromValue;

        // 英語のカンマ(半角)でないカンマは除く
        string = MappingUtils.normalizeNumericValueByEnglishLocale(string);

        // 属性付きの場合は、値を設定するときに属性も設定する
        MapValueAttrs attrs = null;
        // Attributes are captured before parsing so that both the numeric result and the text
        // fallback carry them.
        if ( fromValue.getFirstValue() instanceof ValueAttribute) {
            attrs = ((ValueAttribute) fromValue.getFirstValue()).getMapValueAttrs();
        }

        // 数値を変換
        try {
            // A NumberFormatException from either the BigDecimal parse or the subclass hook lands
            // in the catch below.
            BigDecimal returnValue = exportValue(new BigDecimal( string ));
            BigDecimalMapValue mapValue = new BigDecimalMapValue( returnValue );
            mapValue.setAttributes(attrs);
            return mapValue;
        } catch (NumberFormatException e) {
            // 値が数値でない場合は、文字列のMapValueとする。
            StringMapValue mapValue = new StringMapValue(fromValue.getFirstValue().getString());
            // The text fallback keeps the first value's string as it was before normalization,
            // with the same attributes.
            mapValue.setAttributes(attrs);
            return mapValue;
        }
    }

    /**
     * {@inheritDoc}<br/>
     * importValueメソッドを呼び出して、数値を変換します。
     * @see #importValue(java.math.BigDecimal)
     */
    public MapValueList importValues( SingleMapLocation from, SingleMapLocation to, MapValueList toValue) {


        String string;
        // As in exportValues, an empty list gives the empty list. Attributes are not copied on
        // import.
        if (toValue.getValueCount() == 0) {
            return EmptyMapValueList.INSTANCE;
        }
        string = toValue.getFirstValue().getString();
        if( string == null )
            return toValue;

        // 英語のカンマ(半角)でないカンマは除く
        string = MappingUtils.normalizeNumericValueByEnglishLocale(string);

        // 数値を変換
        try {
            BigDecimal calculatedValue = importValue(new BigDecimal( string ));
            return new BigDecimalMapValue( calculatedValue );
        } catch (NumberFormatException exp) {
            // Unparseable text returns the incoming list itself, unchanged.
            return toValue;
        }
    }


    /**
     * importValues時に、数値を変換します。
     *
     * @param value 変換後数値
     * @return 変換前数値
     */
    protected abstract BigDecimal importValue(BigDecimal value);

    /**
     * exportValues時に、数値を変換します。
     *
     * @param value 変換前数値
     * @return 変換後数値
     */
    protected abstract BigDecimal exportValue(BigDecimal value);

    /**
     * {@inheritDoc}<br/>
     *
     * This implementation returns true, if the number of values which from and to locates are one.<br/>
     * それ以外はfalseです。
     */
    public boolean isAvailableLocations(SingleMapLocation from, SingleMapLocation to) {
        // Both ends must be single locations; a location backed by several child mappings on
        // either side rejects this converter.
        if (from.isSingleLocation() && to.isSingleLocation()) {
            return true;
        } else {
            return false;
        }
    }
}
