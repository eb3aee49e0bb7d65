/*
 * Sets every public diff option to the opposite of its default and loads that set into the option
 * page. It then reads the page back and checks that each option returns as written. Options are
 * reached by reflection, so each public name N needs boolean isNEnabled and setNEnabled methods.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.option;

import static org.junit.Assert.assertEquals;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.util.DiffReporterUtils;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The diff viewer's option page: the options of the model are shown on the page (one labelled
 * checkbox an option, in its category) and come back from it unchanged.
 */
public class DiffOptionProviderTest {

    @Test
    public void everyPublicOptionGoesToThePageAndBack() throws Exception {
        String[] names = DiffReporterUtils.getPublicOptions(false);
        DiffOption defaults = new DiffOption();
        DiffOption changed = new DiffOption();
        // Inverting each default makes a page that drops a value and falls back to the default
        // fail the check.
        for (int i = 0; i < names.length; i++) {
            set(changed, names[i], !is(defaults, names[i]));
        }

        DiffOptionProvider provider = new DiffOptionProvider();
        DiffOptionModel model = (DiffOptionModel) provider.getOptionModel();
        model.setDiffOption(changed, false);
        // The model is copied into the page first, then the page back into the model; in the other
        // order the page's values would overwrite the changed set.
        provider.updateComponent();
        provider.updateOptionModel();

        DiffOption result = new DiffOption();
        model.updateDiffOption(result, false);
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], is(changed, names[i]), is(result, names[i]));
        }
    }

    private static boolean is(DiffOption option, String name) throws Exception {
        Method m = DiffOption.class.getMethod("is" + name + "Enabled");
        return ((Boolean) m.invoke(option)).booleanValue();
    }

    private static void set(DiffOption option, String name, boolean value) throws Exception {
        DiffOption.class.getMethod("set" + name + "Enabled", Boolean.TYPE).invoke(option, Boolean.valueOf(value));
    }
}
