/*
 * Base-locale English texts for the taxonomy-editing menus, commands, labels and error messages,
 * each paired with its key from EditTaxonomyResourceKeys. ListResourceBundle gets the pairs from
 * getContents, and ResourceBundle falls back to this class when a locale-specific bundle such as
 * EditTaxonomyResource_ja lacks a key or the locale has none.
 */
package com.belnonex.xml.xbrl.edittaxonomy.res;

import java.util.ListResourceBundle;

/**
 * タクソノミー編集用のリソースバンドルである。
 * 
 * 
 */
public class EditTaxonomyResource extends ListResourceBundle {
    /**
     * Each row is a key followed by its text; ListResourceBundle needs both to be non-null.
     * menuAddItem and comNewItem share one text but stay separate keys, so a menu entry and a
     * command name can be worded apart.
     */
    static final Object[][] contents = { { 
        EditTaxonomyResourceKeys.menuPropertyTaxonomy,
        "Properties (Taxonomy)"
    }, { 
        EditTaxonomyResourceKeys.menuSaveTaxonomy,
        "Save (Taxonomy)"
    }, { 
        EditTaxonomyResourceKeys.menuSaveAsTaxonomy,
        "Save As (Taxonomy)"
    }, { 
        EditTaxonomyResourceKeys.menuExtendTaxonomy,
        "Extend Taxonomy"
    }, { 
        EditTaxonomyResourceKeys.menuEditTaxonomy,
        "Edit Taxonomy"
    }, { 
        EditTaxonomyResourceKeys.menuAddItem,
        "Add Element"
    }, { 
        EditTaxonomyResourceKeys.menuAddItemAsSibling,
        "Add Element As Sibling"
    }, { 
        EditTaxonomyResourceKeys.menuAddItemAsChild,
        "Add Element As Child"
    }, { 
        EditTaxonomyResourceKeys.menuEditLabel,
        "Edit Label"
    }, { 
        EditTaxonomyResourceKeys.menuRemoveElementFromLink,
        "Remove This Element from This Link"
    }, { 
        EditTaxonomyResourceKeys.menuMoveUpElement,
        "Move Up This Element"
    }, { 
        EditTaxonomyResourceKeys.menuMoveDownElement,
        "Move Down This Element"
    }, { 
        EditTaxonomyResourceKeys.comMoveElement,
        "Move Element"
    }, { 
        EditTaxonomyResourceKeys.comNewItem,
        "Add Element"
    }, { 
        EditTaxonomyResourceKeys.labelLabel,
        "Label"
    }, { 
        EditTaxonomyResourceKeys.labelExtendingTaxonomy,
        "Extending Taxonomy"
    }, { 
        EditTaxonomyResourceKeys.errTypeMustBeSpecified,
        "Type must be specified"
    }, { 
        EditTaxonomyResourceKeys.errPeriodTypeMustBeSpecified,
        "Period type must be specified"
    }, { 
        EditTaxonomyResourceKeys.errCannotChangeSubstGroup,
        "Can not change substitution group"
    }, { 
        EditTaxonomyResourceKeys.errCannotEditRoleOrArcrole,
        "Can not edit the role or arcrole used in footnotes"
    }, { 
        EditTaxonomyResourceKeys.errInputLabel,
        "Input label"
    }, { 
        EditTaxonomyResourceKeys.comRemoveElementFromLink,
        "Remove Element from Link"
    } };

    /**
     * @return 内部表現を返す。
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // The shared static array itself is returned, not a copy; ListResourceBundle loads it into
        // its lookup table the first time a key is looked up.
        return contents;
    }
}
