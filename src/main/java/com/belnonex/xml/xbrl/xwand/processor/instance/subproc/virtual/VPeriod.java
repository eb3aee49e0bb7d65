package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Context;

/**
* A wrapper for an object that associates a concept with a period instant or
* duration.
* Each {@link VPeriod} instance points to the real {@link Context} object
* where a concept is associated with a period instant or duration (interval).
*/
public final class VPeriod implements VComponent {
    private Context m_context;

    /**
     * The context is kept as given, null included, and the reference never changes afterwards.
     */
    public VPeriod(Context context) {
        m_context = context;
    }

    public Context getContext() {
        return (m_context);
    }

}
