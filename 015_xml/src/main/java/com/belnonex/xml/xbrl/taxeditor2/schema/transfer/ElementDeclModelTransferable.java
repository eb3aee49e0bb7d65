/*
 * Offers element declaration models for transfer in two forms. The superclass carries the
 * underlying element declarations, and this class adds the model array under its own flavor, so a
 * target that only knows element declarations can still accept the drop. The model flavor is
 * created once at class initialization from the model class, looked up by name.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.transfer;

import com.belnonex.xml.xbrl.swing.transfer.TransferableBase;
import com.belnonex.xml.xbrl.swing.xwand.transfer.ElementDeclTransferable;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.awt.datatransfer.DataFlavor;

/** 要素宣言モデルのトランスファラブル */
public class ElementDeclModelTransferable extends ElementDeclTransferable {
    public static DataFlavor FLAVOR_ELEMENT_DECL_MODELS =
            TransferableBase.createDataFlavor(ElementDeclModelTransferable.elementDeclModelClass == null ?
                (elementDeclModelClass = classForName("com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel")) :
                ElementDeclModelTransferable.elementDeclModelClass, "Element Declaration Models");
    /** コンストラクタ */
    public ElementDeclModelTransferable(ElementDeclModel[] elementDeclModels) {
        // The declarations are derived from the models before the superclass constructor runs,
        // because it takes them as its argument; a null array fails here with
        // NullPointerException.
        super(toElementDecls(elementDeclModels));
        addDataFlavorToObjectMap(FLAVOR_ELEMENT_DECL_MODELS, elementDeclModels);
    }
    public ElementDeclModelTransferable(ElementDeclModel elementDeclModel) {
        // Wraps the single model in a one-element array.
        this(new ElementDeclModel[] { elementDeclModel });
    }
    static Class elementDeclModelClass; 
    /**
     * A missing model class becomes NoClassDefFoundError while this class initializes.
     */
    static Class classForName(String name) { 
        try { 
            return Class.forName(name); 
        } catch (ClassNotFoundException e) { 
            throw new NoClassDefFoundError(e.getMessage()); 
        } 
    }

    /**
     * Keeps order and length, one entry per model: entry i is the declaration of model i.
     */
    static private ElementDecl[] toElementDecls(ElementDeclModel[] elementDeclModels) {
        ElementDecl[] elementDecls = new ElementDecl[elementDeclModels.length];
        for (int i = 0; i < elementDeclModels.length; ++i) {
            elementDecls[i] = elementDeclModels[i].getElementDecl();
        }
        return elementDecls;
    }
}
