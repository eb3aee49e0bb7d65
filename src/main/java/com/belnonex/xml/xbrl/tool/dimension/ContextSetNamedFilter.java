/*
 * Extends NamedFilter with two operations, each taking a caller-supplied collection of target
 * contexts.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

import java.util.Collection;

public interface ContextSetNamedFilter extends NamedFilter
{
    void retainTargetContexts(Collection targetContextSet);
    
    void getTargetContexts(Collection targetContextSet);
}
