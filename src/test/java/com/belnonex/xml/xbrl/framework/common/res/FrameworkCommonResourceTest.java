/*
 * Checks that the framework's message bundle, looked up through its key constants, gives English
 * text for errSelectItems under the root locale and Japanese text under the Japanese locale.
 */
package com.belnonex.xml.xbrl.framework.common.res;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * The framework's messages, looked up through their key constants as the panels do.
 */
public class FrameworkCommonResourceTest {

    @Test
    public void selectItemsErrorHasText() {
        assertEquals("Select at least one item", ResourceBundle.getBundle(FrameworkCommonResourceKeys.RESOURCE_NAME,
                Locale.ROOT).getString(FrameworkCommonResourceKeys.errSelectItems));
        // Locale.JAPANESE has a language but no country, so this exercises the language-level
        // Japanese bundle.
        assertEquals("項目を1つ以上選択して下さい", ResourceBundle.getBundle(FrameworkCommonResourceKeys.RESOURCE_NAME,
                Locale.JAPANESE).getString(FrameworkCommonResourceKeys.errSelectItems));
    }
}
