/*
 * Returns the XML declaration text of the document that a row resolves to, for the xml_decl SQL
 * function. convertToString takes the document's system id, unescapes it, and picks up an optional
 * XBRLEntityResolver stored in the query context under "xbrlEntityResolver". It then calls
 * getXMLDecl. getXMLDecl tries two schema-source lookups and the resolver, then falls back to a
 * plain file or URL stream. It decodes the start of the document as UTF-8 and extracts the text
 * from "<?xml" through "?>", which may span several lines. Each result, including null and
 * exception messages, is cached per system id for the life of this column object.
 */
package com.belnonex.xml.xbrl.access.sql.function.impl.xml;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.sql.column.SQLTableColumn;
import com.belnonex.xml.xbrl.access.sql.function.impl.StringFunctionColumnBase;
import com.belnonex.xml.xbrl.access.sql.parse.ParseException;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;

import javax.xml.transform.Source;

// ----------------------------------------------------------------------
// DESCRIPTION
//      XML declaration function column 
//      Returns XML declaration of document.  
//      xml_decl(ROW)
//
// ----------------------------------------------------------------------

public class XMLDeclFunctionColumn extends StringFunctionColumnBase{
    
    /**
     * The declaration must start on the first line, and "<?xml" must be followed by whitespace, so
     * "<?xml-stylesheet" does not match.
     */
    private static final java.util.regex.Pattern PATTERN_DECL_START
        = java.util.regex.Pattern.compile("<\\?xml[ \t\r\n]", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Greedy, so on a line such as <?xml version="1.0"?><?pi x?> the match runs to the last "?>".
     */
    private static final java.util.regex.Pattern PATTERN_DECL
        = java.util.regex.Pattern.compile("<\\?xml[ \t\r\n].*\\?>", java.util.regex.Pattern.CASE_INSENSITIVE);
    /**
     * Used on continuation lines, matching from the start of the line through the last "?>" on
     * that line.
     */
    private static final java.util.regex.Pattern PATTERN_DECL_END
        = java.util.regex.Pattern.compile(".*\\?>", java.util.regex.Pattern.CASE_INSENSITIVE);

   /**
    * readLine drops line ends, so the lines of a multi-line declaration are rejoined with "\n"
    * whatever the file used.
    */
   private static final String LINE_SEPARATOR
        = "\n"; 
    
   /**
    * A UTF-8 reader keeps a leading U+FEFF as a character. The single-line match starts at "<?xml"
    * and so excludes it, but the multi-line path appends the whole first line and so includes it.
    */
   private static final String BOM = "\uFEFF";

    /**
     * Keys are unescaped system ids and values may be null; entries are never removed.
     */
    private java.util.Map cachedMap = new java.util.HashMap();
    
    public XMLDeclFunctionColumn(){
        super();
    }


    public String getFunctionName(){
        return "xml_decl";
    } 
    
    public String convertToString(XBRLQueryContext c, Object o){
       
        SQLTableColumn[] cols = getArguments();
        
        Object ocol = cols[0].convertToObject(c, o);
        if(ocol == null){
            return null;
        }
        
        XBRLDocument doc = null;

        if(ocol instanceof XBRLDocument){
            doc = (XBRLDocument)ocol;
        } else {
            return null;
        }

        // A document without a system id returns null and is not cached.
        String href = doc.getSystemId();

        if(href == null){
            return null;
        }
        href = URIUtils.getUnescapedSystemId(href);
        XBRLEntityResolver resolver = null;
        Object er = c.getProperty("xbrlEntityResolver");
        if(er instanceof XBRLEntityResolver){
            resolver = (XBRLEntityResolver)er;
        }

        return getXMLDecl(href, resolver);
    }

    /**
     * set arguments for this function column.
     * @param columns arguments
     */
    public void setArguments(SQLTableColumn[] columns) throws ParseException{

        if(columns.length != 1){
            throw new ParseException(getFunctionName() + " function : "
                + "Invalid argument count : " + columns.length);
        }

        super.setArguments(columns);
    }

    private String getXMLDecl(String systemId, XBRLEntityResolver resolver){
        
        String result = null;
        
        // containsKey rather than a null check, so a cached null result is reused instead of
        // reading the file again.
        if(cachedMap.containsKey(systemId)){
            return (String)cachedMap.get(systemId);
        }

        java.io.BufferedReader reader = null;
        try {
            Source source = null;
            // Lookup order: XBRLFiles, then the context's resolver if present, then XBRLFilesNC;
            // the first non-null source wins.
            source = XBRLFiles.getSchemaSource(null, systemId);

            if(source == null && resolver != null){
                source = resolver.resolveInputEntity(null, systemId);
            }
            if(source == null){
                source = XBRLFilesNC.getSchemaSource(null, systemId);
            }
            
            InputStream is = null;
            // Only when all three lookups fail is the system id opened directly as a file or URL.
            if(source == null){ 
                is = getInputStream(systemId);
            } else {
                // The whole source is read into memory, although only the first lines are
                // examined.
                byte[] data = XMLUtils.getBytes(source);
                is = new ByteArrayInputStream(data);
            }

            // A null stream means a missing local file, and the result stays null.
            if(is != null){
                // The text is always decoded as UTF-8, whatever encoding the declaration names.
                InputStreamReader sr = new InputStreamReader(is, "utf-8");
                reader = new BufferedReader(sr);
               
                String line = reader.readLine();

                if(line != null){
                    Matcher matcher = PATTERN_DECL_START.matcher(line);
                    if(matcher.find()){
                        
                        matcher = PATTERN_DECL.matcher(line);
                        
                        if(matcher.find()){
                            result = matcher.group();
                        } else {
                            StringBuffer buf = new StringBuffer();
                            buf.append(line);

                            line = reader.readLine();
                            while(line != null){
                                buf.append(LINE_SEPARATOR);
                                matcher = PATTERN_DECL_END.matcher(line);
      
                                if(matcher.find()){
                                    buf.append(matcher.group());
                                    result = buf.toString();
                                    break;
                                }
                                buf.append(line);
                                line = reader.readLine();
                            }
                        }
                    }
                }
            }
        } catch(Exception e){
            // Failures become the returned value and are cached like any other result.
            result = e.getMessage();
        } finally{
            if(reader != null){
                try{
                    reader.close();
                } catch(java.io.IOException e){
                    // ignore
                }
            }
        }
        result = removeBom(result);
        cachedMap.put(systemId, result);

        return result;
    } 

    private InputStream getInputStream(String systemId) throws java.io.FileNotFoundException, java.io.IOException{
        
        // The system id is unescaped again here, on top of the unescaping done in convertToString.
        systemId = URIUtils.getUnescapedSystemId(systemId);
        InputStream is = null;
       
        // A local path that does not exist yields null rather than an exception. Any other id must
        // parse as a URL, or the MalformedURLException reaches getXMLDecl's catch.
        if(URIUtils.isLocalFile(systemId)){
            if(new java.io.File(systemId).exists()){
                is = new java.io.FileInputStream(systemId);
            } 
        } else {
            java.net.URL url = new java.net.URL(systemId);
            is = url.openStream();
        }

        return is;
    }
    
    /**
     * Strips at most one leading BOM character; null passes through.
     */
    private static String removeBom(String s){
        if(s != null && s.startsWith(BOM)){
            s = s.substring(1);
        }
        return s;
    }
}
