/*
 * Japanese variant of the dashboard bundle, chosen by ResourceBundle.getBundle for Japanese
 * locales. It defines the same three keys as the default bundle, which acts as its parent for any
 * key absent here.
 */
package com.belnonex.xml.xbrl.dashboard.support.res;

import java.util.ListResourceBundle;

/**
* 読み込み対象のリソースバンドルです。<br/>
* リソースキーが定義されています。<br/>
* 
*
*/
public class EdinetDashboardResource_ja extends ListResourceBundle {

    /**
     * コンテンツです。<br/>
     * [リソースキー', '値'] となるよう、配列で定義します。<br/>
     */
    static final Object[][] contents = {
		{ EdinetDashboardResourceKeys.labelConsolidatedAxis, "連結／個別" },
		{ EdinetDashboardResourceKeys.labelConsolidated, "連結" },
		{ EdinetDashboardResourceKeys.labelNonConsolidated, "個別" }	
		
    };

    /*
     * (非 Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared array uncopied, so callers must not modify its rows.
        return contents;
    }
}
