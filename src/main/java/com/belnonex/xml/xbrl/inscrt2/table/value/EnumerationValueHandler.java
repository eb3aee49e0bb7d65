/*
 * Edits items whose simple type lists enumeration facets, offering those values in a combo box.
 * The first choice is always the no-value entry.
 */
package com.belnonex.xml.xbrl.inscrt2.table.value;

import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;

/**
 * 列挙(enumeration)ファセットで値が限られたアイテムを扱うハンドラです。値は列挙値から選びます。
 */
public class EnumerationValueHandler extends NonNumericValueHandler {

    public EnumerationValueHandler(ElementDecl decl) {
        ComboBoxDelegate comboBoxDelegate = new ComboBoxDelegate(this);
        // 値を消せるように先頭は「値なし」です。
        comboBoxDelegate.comboBox.addItem(ComboBoxDelegate.NO_VALUE);
        // Only simple content has facets, so for any other content type the list holds just the
        // no-value entry.
        ContentType contentType = XWandUtils.getContentType(decl);
        if (contentType instanceof SimpleContent) {
            FacetList facets = ((SimpleContent) contentType).getFacets();
            // Enumeration values are added in facet-list order, and other facet types are skipped.
            for (int i = 0; i < facets.size(); i++) {
                // 11: enumeration facet
                if (facets.get(i).getFacetType() == Facet.FACET_TYPE_ENUMERATION) {
                    comboBoxDelegate.comboBox.addItem(facets.get(i).getValue());
                }
            }
        }
        delegate = comboBoxDelegate;
    }
}
