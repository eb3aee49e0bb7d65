/*
 * Holds the Japanese texts for the same keys "1001" and "1002", with the same $1 to $4
 * placeholders as GenPrefLabelResource, so either bundle can serve by locale.
 */
package com.belnonex.xml.xbrl.gpl.mes;

import java.io.Serializable;
import java.util.ListResourceBundle;

public final class GenPrefLabelResource_ja
    extends ListResourceBundle implements Serializable
{

    static final Object[][] contents = {
	{
	  "1001",
          "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、指定されたgpl:preferredLabel属性値'$4'と同一のxlink:role属性値を持つラベルが存在しません。"
	},
	{
	  "1002",
          "拡張リンクロール'$1'に属する'$2'から'$3'への関係性リンクにおいて、指定されたgpl:preferredLabel属性値'$4'の関係性リンクと等価な関係性リンクが他に存在します。"
	}
    };
	
    public Object[][] getContents() {
        return contents;
    }

    private static final long serialVersionUID = -3145573238799419277L;

}
