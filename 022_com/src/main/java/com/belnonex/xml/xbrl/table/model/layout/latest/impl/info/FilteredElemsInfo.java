/*
 * Bundles the user elements chosen by filtering with the formula evaluation context and the
 * resolved filter list, as given to the constructor. isNullElems tells a missing element array
 * apart from a supplied one.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.formula.evaluate.FormulaEvalContext;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

import java.util.List;

public class FilteredElemsInfo {

    private UserElement[] userElements;

    private FormulaEvalContext formulaEvalContext;

    private List<ResolvedFilterInfo> filterAspectList;

    public FilteredElemsInfo(UserElement[] userElements,
                             FormulaEvalContext formulaEvalContext, 
                             List<ResolvedFilterInfo> filterAspectList) {
        this.userElements = userElements;
        this.formulaEvalContext = formulaEvalContext;
        this.filterAspectList = filterAspectList;
    }

    public UserElement[] getUserElements() {
        return this.userElements;
    }

    public FormulaEvalContext getFec() {
        return this.formulaEvalContext;
    }

    public List<ResolvedFilterInfo> getFilterAspectList() {
        return filterAspectList;
    }

    /**
     * Only a null array counts; an empty array returns false.
     */
    public boolean isNullElems() {
        if (userElements == null) {
            return true;
        }

        return false;
    }
}
