/*
 * Packs a selection of content model models for transfer, offering the whole array under its own
 * flavor. It also offers the element declarations behind those models under the shared
 * element-declaration flavor, so targets that only understand element declarations can accept the
 * same drop.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

/** コンテント・モデル・モデルのトランスファラブル */
public class ContentModelModelTransferable extends TransferableBase {
    public static DataFlavor FLAVOR_CONTENT_MODEL_MODELS =
            createDataFlavor(ContentModelModelTransferable.contentModelModelClass == null ?
                (contentModelModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentModelModel")) :
                ContentModelModelTransferable.contentModelModelClass, "Content Model Models");
    /** コンストラクタ */
    public ContentModelModelTransferable(ContentModelModel[] contentModelModels) {
        if (contentModelModels == null) throw new NullPointerException();
        // An empty array is refused, so the content model flavor never carries zero models.
        if (contentModelModels.length == 0) throw new IllegalArgumentException();
        addDataFlavorToObjectMap(FLAVOR_CONTENT_MODEL_MODELS, contentModelModels);
        // 要素宣言を追加。
        List list = new ArrayList();
        for (int i = 0; i < contentModelModels.length; ++i) {
            ContentModelModel cmModel = contentModelModels[i];
            // Models with type code 1 are cast to ElementDeclModel, and their non-null
            // declarations are collected in selection order; models typed 1, 2, 1 where the last
            // has no declaration yield one declaration.
            if (cmModel.getContentModelType() == 1) {
                ElementDecl elementDecl = ((ElementDeclModel)cmModel).getElementDecl();
                if (elementDecl != null) list.add(elementDecl);
            }
        }
        ElementDecl[] ed = new ElementDecl[list.size()];
        list.toArray(ed);
        // The element-declaration flavor is added only when at least one declaration was found.
        if (ed.length > 0) {
            addDataFlavorToObjectMap(ElementDeclTransferable.FLAVOR_ELEMENT_DECLS, ed);
        }
    }
    /**
     * Wraps the single model in a one-element array.
     */
    public ContentModelModelTransferable(ContentModelModel contentModelModel) {
        this(new ContentModelModel[] { contentModelModel });
    }
    static Class contentModelModelClass; 
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }
}
