/*
 * Gives EIOPA Rule B decimals: unsigned integers get a negative decimals that depends on their
 * digit count, and other numbers keep their written scale.
 */
package com.belnonex.xml.xbrl.mapping.processor.xbrl.sub;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

/*
 * EIOPAのRule B用のItemAttributeProviderです。
 * 正の整数の場合は桁数に応じてdecimalsを負の値にします。
 *
 */
public class EIOPARuleBItemAttributeProvider extends DefaultItemAttributeProvider {
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.DefaultItemAttributeProvider#getDecimals(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, java.lang.String)
	 */
	public String getDecimals(ElementDecl elementDecl, String value) {
		if (value == null) {
			return "0";
		}
		// Stays "0" when the text cannot be parsed, which the catch below returns.
		String decimals = "0";
		try {
			BigDecimal bd = new BigDecimal(value);
			// Precision counts significant digits, e.g. "12345" has 5 and lands in the 4 to 6
			// band, giving "-2"; "123456789" gives "-4" and "0" gives "-1".
			int precision = bd.precision();
			if (value.indexOf(".") == -1 && value.indexOf("-") == -1) {
				// 小数点もマイナス記号も含まない整数の場合
				if (9 <= precision) {
					decimals = "-4";
				}
				else if (7 <= precision && precision < 9) {
					decimals = "-3";
				}
				else if (4 <= precision && precision < 7) {
					decimals = "-2";
				}
				else if (0 <= precision && precision < 4) {
					decimals = "-1";
				}
			}
			else {
				// 小数または負数の場合
				decimals = String.valueOf(bd.scale());
			}
		}
		catch (NumberFormatException e) {
			return decimals;
		}
		return decimals;
	}
	
}
