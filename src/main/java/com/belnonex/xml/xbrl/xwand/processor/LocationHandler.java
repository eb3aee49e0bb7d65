/*
 * Callback that records where a located object came from: previous system id, public id, line and
 * column. The second overload also passes the previous element's name and id.
 */
package com.belnonex.xml.xbrl.xwand.processor;

public interface LocationHandler
{

    void setLocation(
        Object      locatable,
        String      prevSysId,
        String      prevPubId,
        int         lineNum,
        int         column);

    void setLocation(
        Object      locatable,
        String      prevSysId,
        String      prevPubId,
        String      prevElemName,
        String      prevElemId,
        int         lineNum,
        int         column);
}
