/*
 * Lets the user pick extended link role strings and converts between that selection and a
 * StringListFilter; it also reports an error-level-0 validation event while nothing is selected.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.relationship;

import com.belnonex.xml.xbrl.inscrt2.panel.relationship.res.ICCalculationResourceKeys;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.util.modelcreate.Filter;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.relationship.StringListFilter;

/**
 * 関係をXLinkRole属性でフィルタするためのStringListSelectionPanel。
 */
public class XLinkRoleListSelectionPanel extends StringListSelectionPanelBase
{
    static {
        MessageCreator.addResourceBundle(ICCalculationResourceKeys.RESOURCE_NAME,
                                         ICCalculationResourceKeys.class.getClassLoader());
    }

    @Override
    public Filter getFilter()
    {
        // Builds a new filter from the current selection on each call, so a later change to the
        // selection does not alter a filter already returned.
        return new StringListFilter(getSelectedStrings());
    }

    @Override
    public void setFilter(Filter filter)
    {
        // Any filter other than a StringListFilter causes a ClassCastException here.
        setSelectedStrings(((StringListFilter) filter).getList());
    }

    @Override
    protected String getSelectionListLabel()
    {
        return MessageCreator.createMessage("iccalc.labelSelectExtendedLinkRoles");
    }

    /**
     * 「最低でも一つは選択させる」をチェックするようにしてみる
     */
    @Override
    public void validateForms()
    {
        // An empty selection is reported at level 0, which the list panel treats as an error;
        // otherwise the base class validation runs.
        if(getSelectedStrings().isEmpty()) {
            notifyValidationResult(new FormValidationEvent(this, 0, MessageCreator.createMessage("iccalc.labelSelectExtendedLinkRoles")));
        } else {
            super.validateForms();
        }
    }

}
