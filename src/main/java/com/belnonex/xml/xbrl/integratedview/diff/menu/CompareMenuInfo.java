/*
 * Describes the top-level compare menu: when the class loads it registers the diff resource
 * bundle, and the constructor then builds an enabled entry whose label comes from that bundle,
 * with C as its mnemonic.
 */
package com.belnonex.xml.xbrl.integratedview.diff.menu;

import com.belnonex.xml.xbrl.framework.common.menu.DefaultMenuInfo;
import com.belnonex.xml.xbrl.integratedview.diff.res.IntegratedViewDiffResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.event.KeyEvent;

/**
 *  比較メニュー（メニューバー）のメニュー情報
 *
 */
public class CompareMenuInfo extends DefaultMenuInfo {
    public static final String ID = "integratedview.menu.compare";

    static {
        // Runs once at class initialization, ahead of any constructor call, so the label lookup
        // can find its key.
        MessageCreator.addResourceBundle(IntegratedViewDiffResourceKeys.RESOURCE_NAME,
                IntegratedViewDiffResourceKeys.class.getClassLoader());
    }

    /**
     * コンストラクタ
     */
    public CompareMenuInfo() {
        super(ID);
        setEnabled(true);
        setMenuString(MessageCreator.createMessage("integratedviewdiff.menuCompare")); // 比較
        setMnemonic(KeyEvent.VK_C);
    }

}
