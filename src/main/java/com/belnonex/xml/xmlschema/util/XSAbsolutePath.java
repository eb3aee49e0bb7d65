package com.belnonex.xml.xmlschema.util;

import com.belnonex.xml.internal.FiXmlSystemId;
import com.belnonex.xml.parser.lex.FiXmlUtility;

import java.io.UnsupportedEncodingException;

public class XSAbsolutePath {
    
    /**
     * @return boolean value whether operating system is windows or not
     */
    public static boolean isWindowsSystem(){
        return (System.getProperty("file.separator").charAt(0) == '\\');
    }
    
    /**
     * @return boolean value whether operating system is unix or not
     */
    public static boolean isUnixSystem(){
        return (System.getProperty("file.separator").charAt(0) != '\\');
    }
    
    /**
     * convert filename to escaped uri string.
     * @param filename file name
     * @return escaped uri string
     * @exception UnsupportedEncodingException if utf-8 is unsupported.
     */
    public static String toEscapedUri(String filename) throws UnsupportedEncodingException{
        
        if(filename == null)
            return null;
        if(filename.length() == 0)
            return filename;
        // The platform is chosen by the first character of file.separator.
        if(isWindowsSystem()){
            return GetAbsoluteUriForWin(filename);
        }
        return GetAbsoluteUriForUnix(filename);
    }
    
    /**
     * convert filename to escaped uri string in windows.
     * @param uri uri string (absolute path or relative path) depend on FiXmlSystemId.isSupportSchemaName().
     * @return escaped absolute uri
     */  
    public static String GetAbsoluteUriForWin(String uri){
        
        String inst = uri;
        if(inst == null)
            return null;
        // Indexes 0 to 2 are read below, so shorter input is returned as given rather than
        // resolved against user.dir.
        if(inst.length() < 3){
            return inst;
        }
        
        boolean bAbsolutePath = false;
        String absPrefix = null;
        
        if( inst.charAt( 0 ) == '\\' ){

            //"\"
            bAbsolutePath = true;
            absPrefix = new String( "file://" );

        }else{

            //"C:\\"
            if( (inst.charAt( 0 ) >= 'a' && inst.charAt( 0 ) <= 'z') 
                ||  (inst.charAt( 0 ) >= 'A' && inst.charAt( 0 ) <= 'Z') ){
                if( inst.charAt( 1 ) == ':' && inst.charAt( 2 ) == '\\' ){
                    absPrefix = new String( "file:///" );
                    bAbsolutePath = true;
                }

            }
            
        }
        
        boolean bFiXmlSystemId = true;
        if( bAbsolutePath == false ){
            
            //uri with a scheme part
            int p = FiXmlSystemId.GetAbsoluteUriColonPos(inst);
            if(p > 0){
                bFiXmlSystemId = false;
                int sz = inst.length()-1;
                if(p < sz && (!FiXmlSystemId.isSupportSchemaName(inst) || (inst.charAt(p+1) == '/'))){
                    bAbsolutePath = true;
                }
                else if( p < sz-1 && inst.charAt( p+2 ) == ':' ){
                    inst = new StringBuffer().append("file:///").append(inst.substring( p+1 )).toString();
                    bAbsolutePath = true;
                }
            }
            
        }
        
        // Only plain Windows paths are slash-converted and escaped. If escaping fails, the
        // converted path is returned without any "file:" prefix.
        if( bFiXmlSystemId && bAbsolutePath ){
            inst = inst.replace('\\','/');
            try {
                inst = FiXmlUtility.toEscapedUri(inst);
            }
            catch (UnsupportedEncodingException e) {
                return inst;
            }
        }
        
        if( bAbsolutePath == false ){
            //relative path
            String userPath = System.getProperty("user.dir");
            userPath = new StringBuffer().append("file:///").append(userPath.replace('\\','/')).toString();
            String userDir = null;
            try {
                userDir = FiXmlUtility.toEscapedUri(userPath);
            }
            catch (UnsupportedEncodingException e) {
                return inst;
            }
            // The trailing '/' makes the last user.dir segment a directory, so relative input
            // resolves inside it.
            String result = FiXmlSystemId.GetAbsolutePath(new StringBuffer().append(userDir).append('/').toString(), inst);
            return result;
        }
        else if( bFiXmlSystemId ){

            //absolute path from windows path
            return new StringBuffer().append(absPrefix).append(inst).toString();
        
        }
        
        //absolute path from FiXmlSystemId.isSupportSchemeName()
        return inst;
    }

    /**
     * convert filename to escaped uri string in unix.
     * @param uri uri string (absolute path or relative path)
     * @return escaped absolute uri
     */  
    public static String GetAbsoluteUriForUnix(String uri){
        
        String inst = uri;
        if(inst == null)
            return null;
        if(inst.length() < 1){
            return inst;
        }
        if(inst.charAt( 0 ) == '/'){
            try {
                inst = FiXmlUtility.toEscapedUri(inst);
            }
            catch (UnsupportedEncodingException e) {
                return inst;
            }
            return new StringBuffer().append("file://").append(inst).toString();
        }        
        
        String userPath = new StringBuffer().append("file://").append(System.getProperty("user.dir")).toString();
        String userDir = null;
        try {
            userDir = FiXmlUtility.toEscapedUri(userPath);
        }
        catch (UnsupportedEncodingException e) {
            return inst;
        }
        return FiXmlSystemId.GetAbsolutePath(new StringBuffer().append(userDir).append('/').toString(), inst);
    }
    
}
