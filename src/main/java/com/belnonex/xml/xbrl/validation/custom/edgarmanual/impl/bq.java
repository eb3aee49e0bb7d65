/*
 * Builds a sorted array of section info objects by reflection over the public fields of this
 * class. Each field named EM_KEY_<id> must be paired with EM_TITLE_<id> and EM_APPROACH_<id>,
 * whose static String values become the title and approach. Underscores in the id become dots in
 * the section key. Any reflection failure is rethrown unchecked.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class loads EDGAR manual section information from
 * its public EM_KEY_, EM_TITLE_ and EM_APPROACH_ fields.
 */
abstract class bq {

    public static EDGARManualValidationSectionInfo[] loadSections() {

        final List list = new ArrayList();
        Class clazz = bq.class;
        // getFields also returns inherited public fields, in no fixed order, and only the key
        // field's name is used, never its value.
        Field[] f = clazz.getFields();
        try {
            for (int i = 0; i < f.length; i++) {
                if (f[i].getName().startsWith("EM_KEY_")) {
                    String id = f[i].getName().substring("EM_KEY_".length());
                    // getField throws NoSuchFieldException for an absent partner, so one
                    // incomplete section aborts the whole load.
                    Field tf = clazz.getField("EM_TITLE_" + id);
                    Field df = clazz.getField("EM_APPROACH_" + id);
                    if (tf == null || df == null) {
                        throw new RuntimeException("Internal error : Invalid section definition : " + id);
                    }
                    // EM_KEY_6_5_1 gives id "6_5_1", reads EM_TITLE_6_5_1 and EM_APPROACH_6_5_1,
                    // and yields key "6.5.1"; a non-String value raises an uncaught
                    // ClassCastException.
                    list.add(new EDGARManualValidationSectionInfo(id.replace('_', '.'), (String) tf.get(null), (String) df.get(null)));
                }
            }
            // Sorting by the info objects' natural order removes the reflection order.
            Collections.sort(list);
            return (EDGARManualValidationSectionInfo[]) list.toArray(new EDGARManualValidationSectionInfo[list.size()]);
        } catch (SecurityException e) {
            throw new RuntimeException("Internal error : SecurityException", e);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Internal error : NoSuchFieldException", e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Internal error : IllegalArgumentException", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Internal error : IllegalAccessException", e);
        }
    }
}
