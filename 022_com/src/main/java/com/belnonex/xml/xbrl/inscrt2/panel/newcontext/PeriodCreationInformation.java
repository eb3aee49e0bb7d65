package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

/**
 *
 * This class compose information used to create a period
 */
public class PeriodCreationInformation {
    /**
     * Values are stored as given. Dates stay unparsed strings and nulls are accepted.
     */
    private String contextId;
    private String startDate;
    private String endDate;
    /**
     * Nothing here stops more than one of these flags from being true at once.
     */
    private boolean instantSelected;
    private boolean durationSelected;
    private boolean foreverSelected;

    public PeriodCreationInformation(String contextId,
                                     String startDate,
                                     String endDate,
                                     boolean instantSelected,
                                     boolean durationSelected,
                                     boolean foreverSelected) {
        this.contextId = contextId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.instantSelected = instantSelected;
        this.durationSelected = durationSelected;
        this.foreverSelected = foreverSelected;
    }

    public String getContextId() {
        return contextId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public boolean isInstantSelected() {
        return instantSelected;
    }

    public boolean isDurationSelected() {
        return durationSelected;
    }

    public boolean isForeverSelected() {
        return foreverSelected;
    }

    /**
     * Let the client know if multiple period type is selected.
     *
     * @return true if more than one period type is selected.
     */
    public boolean isMultiplePeriodTypeSelected() {
        // Any one type alone gives false; instant with forever gives true.
        return (instantSelected && (durationSelected || foreverSelected))
                || (durationSelected && foreverSelected);
    }
}
