/*
 * Japanese texts for the same 22 keys as the English base bundle, picked by ResourceBundle for
 * Japanese locales through the _ja suffix. A key missing here would resolve from
 * EditTaxonomyResource, the parent bundle.
 */
package com.belnonex.xml.xbrl.edittaxonomy.res;

import java.util.ListResourceBundle;

/**
 * タクソノミー編集用のリソースバンドルである。
 * 
 * 
 */
public class EditTaxonomyResource_ja extends ListResourceBundle {
    /**
     * Rows pair a key with its Japanese text in the same order as the base bundle, which makes it
     * easy to check that every key is covered.
     */
    static final Object[][] contents = { { 
        EditTaxonomyResourceKeys.menuPropertyTaxonomy,
        "プロパティ(タクソノミー)"
    }, { 
        EditTaxonomyResourceKeys.menuSaveTaxonomy,
        "保存(タクソノミー)"
    }, { 
        EditTaxonomyResourceKeys.menuSaveAsTaxonomy,
        "名前をつけて保存(タクソノミー)"
    }, { 
        EditTaxonomyResourceKeys.menuExtendTaxonomy,
        "タクソノミーの拡張"
    }, { 
        EditTaxonomyResourceKeys.menuEditTaxonomy,
        "タクソノミーの編集"
    }, { 
        EditTaxonomyResourceKeys.menuAddItem,
        "要素の追加"
    }, { 
        EditTaxonomyResourceKeys.menuAddItemAsSibling,
        "兄弟に要素を追加"
    }, { 
        EditTaxonomyResourceKeys.menuAddItemAsChild,
        "子に要素を追加"
    }, { 
        EditTaxonomyResourceKeys.menuEditLabel,
        "ラベルの編集"
    }, { 
        EditTaxonomyResourceKeys.menuRemoveElementFromLink,
        "リンクからこの要素を削除"
    }, { 
        EditTaxonomyResourceKeys.menuMoveUpElement,
        "この要素を上へ移動"
    }, { 
        EditTaxonomyResourceKeys.menuMoveDownElement,
        "この要素を下へ移動"
    }, { 
        EditTaxonomyResourceKeys.comMoveElement,
        "要素の移動"
    }, { 
        EditTaxonomyResourceKeys.comNewItem,
        "要素の追加"
    }, { 
        EditTaxonomyResourceKeys.labelLabel,
        "ラベル"
    }, { 
        EditTaxonomyResourceKeys.labelExtendingTaxonomy,
        "タクソノミの拡張中"
    }, { 
        EditTaxonomyResourceKeys.errTypeMustBeSpecified,
        "型を指定してください"
    }, { 
        EditTaxonomyResourceKeys.errPeriodTypeMustBeSpecified,
        "ピリオドタイプを指定してください"
    }, { 
        EditTaxonomyResourceKeys.errCannotChangeSubstGroup,
        "Substitution Groupは変更できません"
    }, { 
        EditTaxonomyResourceKeys.errCannotEditRoleOrArcrole,
        "脚注で使用されているロールまたはアークロールは編集できません"
    }, { 
        EditTaxonomyResourceKeys.errInputLabel,
        "ラベルを入力してください"
    }, { 
        EditTaxonomyResourceKeys.comRemoveElementFromLink,
        "リンクから要素を削除"
    }
    };

    /**
     * @return 内部表現を返す。
     * 
     * @see java.util.ListResourceBundle#getContents()
     */
    protected Object[][] getContents() {
        // Like the base bundle, the static array itself is handed to ListResourceBundle, which
        // reads it into its lookup table once.
        return contents;
    }
}
