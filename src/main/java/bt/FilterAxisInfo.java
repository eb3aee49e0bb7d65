/*
 * Pairs an axis name and its members with an optional FilterInfo, and classifies axis names by the
 * filter-type string they begin with.
 */
package bt;

import java.util.List;

public class FilterAxisInfo {

    public String name;
    public List members;
    public FilterInfo filterInfo;

    public FilterAxisInfo(String name, List members) {
        this.name = name;
        this.members = members;
    }

    public static boolean isFilterAxisName(String axisName) {
        return (FilterAxisInfo.extractFilterType(axisName) != FilterInfo.FILTER_TYPE_ID_NOT_SPECIFIED);
    }

    /**
     * Returns the ID of the first FILTER_TYPE_STRINGS entry the name starts with, or -1 for null
     * or unmatched names; ConceptNameFilter_x gives FILTER_TYPE_ID_CONCEPT_NAME.
     */
    public static int extractFilterType(String axisName) {
        if (axisName == null) {
            return FilterInfo.FILTER_TYPE_ID_NOT_SPECIFIED;
        }
        else {
            int ret = FilterInfo.FILTER_TYPE_ID_NOT_SPECIFIED;
            int count = FilterInfo.FILTER_TYPE_STRINGS.length;
            for (int i=0; i<count; i++) {
                if (axisName.startsWith(FilterInfo.FILTER_TYPE_STRINGS[i])) {
                    ret = FilterInfo.FILTER_TYPE_IDS[i];
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Skips the prefix plus one separator character, so PeriodFilter:abc gives abc, and a name no
     * longer than that gives null. The name needs a known prefix because its type is used as the
     * array index.
     */
    public static String extractFilterValue(String axisName) {

        String ret = null;
        int filterType = extractFilterType(axisName);
        String filterTypeString = FilterInfo.FILTER_TYPE_STRINGS[filterType];
        if (axisName.length() > (filterTypeString.length()+1)) {
            ret = axisName.substring(filterTypeString.length()+1);
        }
        return ret;
    }

    public int getFilterType() {
        return (filterInfo != null) ? filterInfo.getFilterType() : FilterInfo.FILTER_TYPE_ID_NOT_SPECIFIED;
    }
}
