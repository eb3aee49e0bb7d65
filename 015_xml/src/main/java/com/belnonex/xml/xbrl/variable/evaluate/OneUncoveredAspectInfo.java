/*
 * Describes an aspect cover in which every aspect is covered except one, given by its aspect code,
 * and for the dimension aspect possibly only one named dimension. The constructor marks all
 * aspects covered before calling setCoveredDimension with the evaluation context; isCovered then
 * answers per aspect code and value.
 */
package com.belnonex.xml.xbrl.variable.evaluate;

import com.belnonex.xml.xbrl.formula.evaluate.FLXWandUtils;
import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/** *
 * OneUncoveredAspectInfo
 */
public class OneUncoveredAspectInfo extends AspectInfo {

    private final int uncoveredAspectIndex;
    private final QName uncoveredQName;

    public OneUncoveredAspectInfo(String instName, int uncoveredAspectIndex,
            QName uncoveredQName, FormulaEvalContext context) {
        super(instName);
        this.uncoveredAspectIndex = uncoveredAspectIndex;
        this.uncoveredQName = uncoveredQName;

        // mark all covered
        final int aspectCount = ASPECT_UNIVERSE.length;
        for (int i = 0; i < aspectCount; i++) {
            coveredAspects[i] = true;
        }

        setCoveredDimension(context);
    }

    @Override
    public boolean isCovered(int aspectCode, Object aspectValue) {
        // Codes outside 0 to 9 are never covered.
        if ((aspectCode < 0) || (aspectCode > 9)) {
            return false;
        }
        
        // aspect code 8 is the dimension aspect
        if ((aspectCode == 8) &&
                (this.uncoveredAspectIndex == 8)){
            // With no dimension name given, every dimension is reported as covered.
            if (this.uncoveredQName == null) {
                return true;
            }
            // A dimension declaration matches by local name and namespace, and any other value is
            // compared with QName.equals; only a match is reported as uncovered.
            if (aspectValue instanceof ElementDecl) {
                ElementDecl elementDecl = (ElementDecl)aspectValue;
                QName uncoveredQName = this.uncoveredQName;
                if (FLXWandUtils.equals(elementDecl.getName(), uncoveredQName.getLocalName()) &&
                        FLXWandUtils.equals(elementDecl.getNamespace(), uncoveredQName.getNamespaceURI())) {
                    return false;    
                }
            } else {
                if (this.uncoveredQName.equals(aspectValue)) {
                    return false;
                }
            }
            return true;
        }
                
        // For example, with uncoveredAspectIndex 3, code 3 gives false and code 5 gives true; code
        // 8 reaches this line and gives true unless 8 is the uncovered index.
        return (aspectCode != uncoveredAspectIndex);
    }
}
