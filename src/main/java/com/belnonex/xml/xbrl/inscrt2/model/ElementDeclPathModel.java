/*
 * Extends ElementDeclModel with a path of element declarations, an xlink role and a preferred
 * label. The inherited single element declaration is kept equal to the last entry of the path.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementDeclPathModel extends ElementDeclModel {

    public static final ModelType TYPE = new ModelType(ElementDeclModel.TYPE);

    private ElementDecl[] elementDecls;

    private String xlinkRole;

    private String preferredLabel;

    public boolean isModelTypeSupported(ModelType modelType) {
        return TYPE.isModelTypeSupported(modelType);
    }

    public ElementDeclPathModel() {
        // no-op default constructor.
    }

    public ElementDecl[] getElementDeclPath() {
        return elementDecls;
    }

    /**
     * Updates both fields together: for a path [A, B, C] the inherited declaration becomes C, and
     * a null or empty path clears it to null. Setting the inherited declaration directly
     * afterwards would leave the stored path unchanged.
     */
    public void setElementDeclPath(ElementDecl[] elementDecls) {
        this.elementDecls = elementDecls;
        if (elementDecls == null || elementDecls.length == 0) {
            setElementDecl(null);
        } else {
            setElementDecl(elementDecls[elementDecls.length - 1]);
        }
    }

    public String getXLinkRole() {
        return xlinkRole;
    }

    public void setXLinkRole(String xlinkRole) {
        this.xlinkRole = xlinkRole;
    }

    public String getPreferredLabel() {
        return preferredLabel;
    }

    public void setPreferredLabel(String preferredLabel) {
        this.preferredLabel = preferredLabel;
    }
}
