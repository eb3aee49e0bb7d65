/*
 * Gives EIOPA Rule A decimals, a fixed "2" for any non-null value; all other attributes come from
 * the default provider.
 */
package com.belnonex.xml.xbrl.mapping.processor.xbrl.sub;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/*
 * EIOPAのRule A用のItemAttributeProviderです。
 * decimalsを小数第二位にします。
 *
 */
public class EIOPARuleAItemAttributeProvider extends DefaultItemAttributeProvider {
	
	/* (非 Javadoc)
	 * @see com.belnonex.xml.xbrl.mapping.processor.xbrl.sub.DefaultItemAttributeProvider#getDecimals(com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl, java.lang.String)
	 */
	public String getDecimals(ElementDecl elementDecl, String value) {
		if (value == null) {
			return "0";
		}
		// The value is not parsed, so even non-numeric text gets "2".
		return "2";
	}
	
}
