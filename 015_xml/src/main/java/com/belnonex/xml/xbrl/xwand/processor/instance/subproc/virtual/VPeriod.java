/*
 * Wraps a Context as a VComponent for its period; the context is set once at construction and only
 * read back.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Context;

public final class VPeriod
    implements VComponent
{
    private Context context;


    public VPeriod(Context context)
    {
        this.context = context;
    }


    public Context getContext()
    {
        return context;
    }
}
