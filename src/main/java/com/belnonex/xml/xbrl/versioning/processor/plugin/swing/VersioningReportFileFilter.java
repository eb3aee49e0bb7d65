package com.belnonex.xml.xbrl.versioning.processor.plugin.swing;

import com.belnonex.xml.xbrl.swing.file.CompletionFileFilter;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter class for xml, to choose the Versioning Report.
 */
@SuppressWarnings("rawtypes")
public class VersioningReportFileFilter extends CompletionFileFilter
{
    /**
     * Maps an escaped absolute URI to whether that file holds a versioning report. Entries are
     * never removed, so each file is parsed at most once per filter.
     */
    private Map m_sysIdToBoolMap = new HashMap();

    public boolean accept( File f )
    {
        boolean b = super.accept( f );
        // Directories, and files that super.accept() rejects, keep that result without being
        // parsed.
        if( b && f.isFile() )
        {
            // when this is xml file, checks whether it is a versioning report
            // to avoid parsing files in each call of this method,
            // the result is cached into the map
            synchronized( this )
            {
                try
                {
                    // first checks if the information of the file already exists in map
                    String sysId = URIUtils.toEscapedAbsoluteURIStringNE( f.getAbsolutePath() );
                    Boolean flag = (Boolean)m_sysIdToBoolMap.get( sysId );
                    // if so, returns the result
                    if( flag != null ) b = flag.booleanValue();
                    else
                    {
                        // otherwise, checks the file for a versioning report element
                        b = XMLUtils.isTarget( sysId, 
								"http://xbrl.org/2013/versioning-base", 
								"report" );
                        // Reached only when the check returns normally. After an exception nothing
                        // is cached, so the file is tried again on the next call.
                        m_sysIdToBoolMap.put( sysId, b );
                    }
                }
                catch( Exception ex )
                {
                    // keeps the result of the suffix check
                }
            }
        }
        return b;
    }

    public String getSuffix()
    {
        return "xml";
    }

    public String getDescription()
    {
        return "Versioning Report (*.xml)";
    }
}
