/*
 * Holds FRTA validator options as key-to-value pairs and copies them onto an FRTAValidator through
 * reflectProperties. The table starts with dimension support and per-item Block 2.1.11
 * notification both set to "yes". Callers adjust values with setProperty and then call
 * reflectProperties. Each recognised key is applied only when its value is exactly "yes" or "no".
 * A missing key or any other value leaves that validator setting as it was.
 */
package com.belnonex.xml.xbrl.service.validation.frta;

import com.belnonex.xml.xbrl.frta.FRTAValidator;

import java.util.Enumeration;
import java.util.Hashtable;

public class FRTAPropertyTable
{
    /**
     * Hashtable throws NullPointerException on a null key or null value, so setProperty(key, null)
     * fails rather than clearing an entry.
     */
    private Hashtable properties;

    public FRTAPropertyTable()
    {
        super();
        this.properties = new Hashtable();

        //初期値の保持
        properties.put("http://www.belnonex.com/xml/xbrl/frta/dimension-support", "yes");
        // The trim-in-compare key gets no default. Unless a caller sets it, reflectProperties
        // leaves the validator's label-trim setting unchanged.
        properties.put("http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11", "yes");
    }

    /**
     * プロパティとして取り扱い可能なキーか？
     */
    public boolean isPropertyKey(Object key)
    {
        //プロパティキーとして取り扱い可能なものか？
        if ("http://www.belnonex.com/xml/xbrl/frta/dimension-support".equals(key)
            || "http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11".equals(key)
            || "http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11".equals(key))
        {
            // Only these three keys are read by reflectProperties. setProperty does not consult
            // this check and stores any key.
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * プロパティの数を返す
     */
    public int size()
    {
        return this.properties.size();
    }

    /**
     * プロパティのキーリストを返す
     */
    public Enumeration getPropertyKeys()
    {
        return this.properties.keys();
    }

    /**
     * プロパティの値を返す
     */
    public Object getProperty(Object key)
    {
        return this.properties.get(key);
    }

    /**
     * プロパティ値を設定する
     */
    public void setProperty(Object key, Object value)
    {
        this.properties.put(key, value);
    }

    /**
     * Applies the three known keys in a fixed order: dimension support, label trimming, then Block
     * 2.1.11 notification. Other stored keys are ignored.
     */
    public void reflectProperties(FRTAValidator validator)
    {
        //ディメンションサポートの有効/無効を設定する
        Object val = this.getProperty("http://www.belnonex.com/xml/xbrl/frta/dimension-support");
        if(val != null)
        {
            // The equals comparison is case-sensitive. For example, "Yes" or "true" matches
            // neither branch, so setDimensionalSupport is not called.
            if("yes".equals(val))
            {
                validator.setDimensionalSupport(true);
            }
            else if("no".equals(val))
            {
                validator.setDimensionalSupport(false);
            }
        }

        //ラベル比較時のトリムを有効/無効にする
        val = this.getProperty("http://www.belnonex.com/xml/xbrl/frta/trim-in-compare-2.1.11");
        if(val != null)
        {
            if("yes".equals(val))
            {
                validator.setEnableTrimLabelCompare(true);
            }
            else if("no".equals(val))
            {
                validator.setEnableTrimLabelCompare(false);
            }
        }

        //Block 2.1.11 エラー発生時、アイテム毎にエラーメッセージを生成する/しない を設定する
        val = this.getProperty("http://www.belnonex.com/xml/xbrl/frta/notify-for-block-2.1.11");
        if(val != null)
        {
            if("yes".equals(val))
            {
                validator.setNotifyForEachBlock2_1_11(true);
            }
            else if("no".equals(val))
            {
                validator.setNotifyForEachBlock2_1_11(false);
            }
        }
    }

}
