/*
 * Mutable bean implementing GeneralContextGrouping. Setters store the group name, the beginning,
 * ending and duration context patterns and the namespace declaration provider as given, and
 * getters return them, null until set. The pattern strings are held as plain text and are not
 * parsed or validated here. The kind is fixed at TYPE_GENERAL.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.context.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.NamespaceDeclarationProvider;
import com.belnonex.xml.xbrl.xwand.rendering.model.context.GeneralContextGrouping;

public class GeneralContextGroupingImpl implements GeneralContextGrouping {
    private String groupName;
    /**
     * Field names differ from the accessors: periodStartContextPattern backs Beginning,
     * periodEndContextPattern backs Ending, periodContextPattern backs Duration.
     */
    private String periodStartContextPattern;
    private String periodEndContextPattern;
    private String periodContextPattern;
    private NamespaceDeclarationProvider namespaceDeclarationProvider;
    
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getBeginningContextPattern() {
        return periodStartContextPattern;
    }
    
    public void setBeginningContextPattern(String periodStartContextPattern) {
        this.periodStartContextPattern = periodStartContextPattern;
    }
    
    public String getEndingContextPattern() {
        return periodEndContextPattern;
    }

    public void setEndingContextPattern(String periodEndContextPattern) {
        this.periodEndContextPattern = periodEndContextPattern;
    }

    public String getDurationContextPattern() {
        return periodContextPattern;
    }

    public void setDurationContextPattern(String periodContextPattern) {
        this.periodContextPattern = periodContextPattern;
    }

    public int getType() {
        return TYPE_GENERAL;
    }

    public NamespaceDeclarationProvider getNamespaceDeclarationProvider() {
        return namespaceDeclarationProvider;
    }

    /**
     * Stored as given; null is accepted and later returned unchanged.
     */
    public void setNamespaceDeclarationProvider(NamespaceDeclarationProvider provider) {
        namespaceDeclarationProvider = provider;
    }
}
