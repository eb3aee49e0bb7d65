/*
 * Supplies the default English labels for the consolidated and non-consolidated axis as a
 * ListResourceBundle keyed by EdinetDashboardResourceKeys constants. ResourceBundle lookup falls
 * back to this base bundle when no locale variant, such as the _ja class, matches.
 */
package com.belnonex.xml.xbrl.dashboard.support.res;

import java.util.ListResourceBundle;

/**
* 読み込み対象のリソースバンドルです。<br/>
* リソースキーが定義されています。<br/>
* 
*
*/
public class EdinetDashboardResource extends ListResourceBundle {
    /**
     * コンテンツです。<br/>
     * [リソースキー', '値'] となるよう、配列で定義します。<br/>
     */
    static final Object[][] contents = {
    	{EdinetDashboardResourceKeys.labelConsolidatedAxis, "Consolidated/Non-consolidated"},
        {EdinetDashboardResourceKeys.labelConsolidated, "Consolidated"},
        {EdinetDashboardResourceKeys.labelNonConsolidated, "Non-consolidated"}
    };

    /*
     * (非 Javadoc)
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    @Override
    protected Object[][] getContents() {
        // Returns the shared static array itself, which ListResourceBundle reads to build its key
        // table; a null key or value there makes that load throw NullPointerException.
        return contents;
    }
}
