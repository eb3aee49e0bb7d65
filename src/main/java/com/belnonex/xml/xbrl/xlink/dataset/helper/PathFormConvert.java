package com.belnonex.xml.xbrl.xlink.dataset.helper;

import com.belnonex.xml.xbrl.xbase.resolver.XMLBaseResolver;
import com.belnonex.xml.xbrl.xbase.resolver.helper.URI;
import com.belnonex.xml.xbrl.xbase.resolver.helper.Utils;

import java.io.File;

/**
 * System identifier (=directory path or URI) translation class.
 * It converts absolute directory path to URI. 
 * It is not used to convert URI to absolute directory path.
 */
public final class PathFormConvert {
    
    /**
     * Converts a system identifier (URI or directory path) to an encoded URI.
     * @return The URI, or null for a null or empty param or on the error.
     */
    public static final String systemidToURI(String systemid){
    	
    	if (null == systemid || 0 == systemid.length()){
    		return null;
    	}
        // Tried first. Any exception from it means the identifier is handled as a file path below.
        try {
            return Utils.toAbsoluteURLString(systemid);
        } catch (final Exception ex) {
            //continue
        }
    	
    	// Relative paths resolve against the current working directory.
    	systemid = new File(systemid).getAbsolutePath();
    	if ('\\' == File.separatorChar){
	    	String start;
	    	if (isWindowsDrivePath(systemid)){
	    		// Windows drive letter case
	    		start = "file:///";
	    	}
	    	else{
	    		start = "file:";
	    	}
            final String uri = new StringBuffer(start).append(systemid.replace(File.separatorChar, '/')).toString();
            try{
            	/*
            	 * For Windows
            	 *  space -> %20
            	 */
            	final URI eUri = new URI(XMLBaseResolver.toEscapedUri(uri));
            	// An invalid escaped URI yields null, as any exception does.
            	if (!eUri.isValid()){
            		return null;
            	}
	            return eUri.toString();
            }
            catch(Exception ex){
            	return null;
            }
    	}
    	else{//for '/'
            try{
	            // The absolute path already begins with '/', so /tmp/a.xml becomes file:/tmp/a.xml
	            // before escaping.
	            final URI eUri = new URI(XMLBaseResolver.toEscapedUri(new StringBuffer("file:").append(systemid).toString()));
	            if (!eUri.isValid()){
	            	return null;
	            }
	            return eUri.toString();
            }
            catch(Exception ex){
            	return null;
            }
    	}
    }
    
    /**
     * True for an ASCII letter followed by ':'. The third character is not examined, but at least
     * three characters are required.
     */
    private static final boolean isWindowsDrivePath(String absPath){
    	// Windows drive letter case
    	// <code>
    	// "c:\\*"
    	// </code>
    	
    	//DriveName:*
		if (3 <= absPath.length()){
			/*
			 * <code>
			 * Character.isLetter(absPath.charAt(0))
			 * </code>
			 * It returns true for hiragana. Therefore, it is omitted.
			 */
			char s = absPath.charAt(0);
			if (('a' <= s && s <= 'z') || ('A' <= s && s <= 'Z')){
				s = absPath.charAt(1);
				if (':' == s){
					return true;
				}
			}
		}
		return false;
    }
}
