package com.belnonex.xml.xbrl.xbase.resolver.helper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * This class provides several convenient methods for processing XML
 * documents.
 */
public abstract class Utils
{
    /*
     * Lookup tables for XML name characters.
     * charBlockIndex maps each block of 128 characters to a row of
     * nameCharFlags, which holds one nibble of flags per character:
     * bit 1 - char can begin name
     * bit 2 - char can appear in name
     */
    final static byte[] charBlockIndex = new byte[0x202];
    final static byte[] nameCharFlags = new byte[0xB40];
    
    static {
        // each char of the packed strings fills two bytes, low byte first
        final String continuous = "";
        int len = continuous.length ();

        for (int i = 0; i < len; i++)
        {
            char ch = continuous.charAt (i);
            charBlockIndex[i*2]=   (byte)(0xFF & ch);
            charBlockIndex[1+i*2]= (byte)(0xFF & (ch >>> 8));
        }

    
        final String nameFlags = "";

        int flagsLen = nameFlags.length ();

        for (int i = 0; i < flagsLen; i++)
        {
            char ch = nameFlags.charAt (i);
            nameCharFlags[i * 2] = (byte) (0xFF & ch);
            nameCharFlags[1+(i * 2)]=(byte)(0xFF & (ch >>> 8));
        }
    }

    // *** Methods for processing Strings ***
    /**
     * Splits a String to multiple Strings using separators.
     * 
     * @param str a String object to be splitted.
     * @param separator separators.
     * @return split Strings, or an empty array if str is null.
     */
    public static final String[] split(
        String str, String separator)
    {
        try
        {
            if (str != null)
            {
                List list = new ArrayList();
                
                StringTokenizer stoken =
                    new StringTokenizer(str, separator);

                while (stoken.hasMoreTokens())
                {
                    list.add(stoken.nextToken());
                }
                
                String[] arr = new String[list.size()];
                list.toArray(arr);
                return arr;
            }
            else
            {
                return new String[0];
            }
        }
        finally
        {
        }
    }
    
    /**
     * Splits a String to multiple Strings using predefined separators.
     * The predefined separator is " \t\n\r\f".
     * 
     * @param str a String object to be splitted.
     * @return split Strings, or an empty array if str is null.
     */
    public static final String[] split(String str)
    {
        return Utils.split(str, " \t\n\r\f");
    }

    /**
     * Joins multiple Strings to a single String using a separator.
     *
     * @param str Strings to be joined.
     * @param separator a separator.
     * @return a String object which joined Strings, or null if str is null.
     */
    public static final String join(String[] str, String separator)
    {
        StringBuffer buffer = new StringBuffer();
        
        if (str != null)
        {
            for (int i = 0; i < str.length; i++)
            {
                if (i != 0)
                {
                    buffer.append(separator);
                }
                
                buffer.append(str[i]);
            }
        
            return buffer.toString();
        }
        
        return null;
    }
    // *** Methods for processing Strings ***

    // *** Methods for processing URLs with String ***
    /**
     * Converts an absolute or a relative URL to an absolute URL.
     * If the url is a relative URL, convert the URL to a absolute URL
     * based on the base.
     * A url whose second character is ':' is taken as an absolute
     * file path.
     *
     * @param base a base URL.
     * @param url an absolute or a relative URL.
     * @return an absolute URL, or null if url is null or cannot be converted.
     */
    public static final String toAbsoluteURLString(String base, String url)
    {
        URL absoluteURL = null;
        
        // (url includes ':' at index 1 ==> url is an absolute file path)
        if (url == null)
        {
            absoluteURL = null;
        }
        else if (base != null && ! (url.length() > 1 && url.charAt(1) == ':'))
        {
            URL baseURL = toAbsoluteURL(base);

            try
            {
                absoluteURL = new URL(baseURL, url);
            }
            catch (MalformedURLException e)
            {
                URL u = toAbsoluteURL(url);
                absoluteURL = u;
            }
        }
        else
        {
            URL u = toAbsoluteURL(url);
            absoluteURL = u;
        }
        
        return absoluteURL != null ? fixFileURL(absoluteURL.toString()) : null;
    }
    
    /**
     * Converts an absolute or a relative URL to an absolute URL.
     *
     * @param url an absolute or a relative URL.
     * @return an absolute URL, or null if url is null or cannot be converted.
     */
    public static final String toAbsoluteURLString(String url)
    {
        URL absoluteURL = toAbsoluteURL(url);
        
        return absoluteURL == null ? null :
        fixFileURL(absoluteURL.toString());
    }
    
    /**
     * Converts an absolute or a relative URL or a file path to an
     * absolute URL. A trailing '/' of the argument is preserved.
     *
     * @param stringURL an absolute or a relative URL.
     * @return an absolute URL, or null if the argument is null or
     * malformed.
     */
    public static final URL toAbsoluteURL(String stringURL)
    {
        URL absoluteURL;
        if (stringURL == null)
        {
            return null;
        }
        // a colon after the first characters suggests a scheme
        if (stringURL.indexOf (':') > 2)
        {
            //it seems an URI style.
            stringURL = fixFileURL (stringURL);
        }
        else
        {
            //it can be a file.  File refuses to generate a trailing '/'.
            File file = new File (stringURL);
            String dirName = stringURL; //remember before converting
            try
            {
                stringURL = fixFileURL (file.toURL ().toString ());
            }
            catch (MalformedURLException me)
            {
            }
            if (!endsWithSlash (stringURL) && endsWithSlash (dirName))
            {
                stringURL = stringURL + "/";
            }
        }
        try
        {
            stringURL = normalizeUrlPath (stringURL);
            absoluteURL = new URL (stringURL);
        }
        catch (MalformedURLException e)
        {
            absoluteURL = null;
        }
        return absoluteURL;
    }
    
    /**
     * $INTERNAL$
     * <p>Convert possibly illegal URL into legal one.
     * Converts initial "file:/" into "file:///" and upper-cases a
     * following lower-case drive letter.
     * Examples:
     * file:/a/b/c => file:///a/b/c
     * file:/// => file:///
     * file:/c:/a => file:///C:/a
     */
    public static final String fixFileURL (String url)
    {
        if (url == null || !url.startsWith ("file:/"))
        {
            return url;
        }
        else
        {
            if (url.length () >= 8 && url.charAt (6) == '/' && url.charAt (7) == '/')
            {
                //must be "file:///..."
                if (url.length () > 9 && url.indexOf (':', 9) == 9 && url.charAt (8) >= 'a')
                {
                    return "file:///" + url.substring (8, 9).toUpperCase () + url.substring (9);
                }
                else
                {
                    return url;
                }
            }
            else if (url.length () >= 7 && url.charAt (6) == '/')
            {
                //must be "file://..."
                if (url.length () > 8 && url.indexOf (':', 8) == 8 && url.charAt (7) >= 'a')
                {
                    return "file:///" + url.substring (7, 8).toUpperCase () + url.substring (8);
                }
                else
                {
                    return "file:///" + url.substring (7);
                }
            }
            else
            {
                //must be "file:/..."
                if (url.length () > 7 && url.indexOf (':', 7) == 7 && url.charAt (6) >= 'a')
                {
                    return "file:///" + url.substring (6, 7).toUpperCase () + url.substring (7);
                }
                else
                {
                    return "file:///" + url.substring (6);
                }
            }
        }
    }
    
    private static final boolean endsWithSlash (String url)
    {
        int len = url.length ();
        if (len > 0)
        {
            char ch = url.charAt (len - 1);
            return (ch == '/' || ch == '\\');
        }
        else
        {
            return false;
        }
    }
    
    private static final String normalizeUrlPath (String u)
    {
        if (u == null)
        {
            return null;
        }
        String u1 = u.replace ('\\', '/');
        int indexOfDoubleDot = u1.indexOf ("/./");
        while (indexOfDoubleDot >= 0)
        {
            u1 = u1.substring (0, indexOfDoubleDot)
            + u1.substring (indexOfDoubleDot + 2, u1.length ());
            indexOfDoubleDot = u1.indexOf ("/./");
        }
        if (u1.startsWith ("./"))
        {
            u1 = u1.substring (2, u1.length ());
        }
        indexOfDoubleDot = u1.indexOf ("/../");
        if (indexOfDoubleDot >= 0)
        {
            //modify the url
            String modifyThis = u1;
            String prefix = null;
            //retrieve prefix
            int indexOfSep = u1.indexOf ("://");
            if (indexOfSep >= 0)
            {
                //remove  prefix.
                int indexOfSlash = (indexOfSep + 3 < u1.length ())?u1.indexOf ("/", indexOfSep + 3): -1;
                if (u1.length () > (indexOfSlash + 1))
                {
                    if (u1.length () > indexOfSlash + 4 && u1.charAt (indexOfSlash + 2) == ':')
                    {
                        //it does not forget the host part like file without host (e.g. file:///c:)
                        prefix = u1.substring (0, indexOfSlash + 4);
                        u1 = u1.substring (indexOfSlash + 4);
                    }
                    else
                    {
                        prefix = u1.substring (0, indexOfSlash + 1);
                        u1 = u1.substring (indexOfSlash + 1);
                    }
                }
                String[] val = split (u1, "/");
                Stack stack = new Stack ();
                int counter = 0; // '..' segments that could not be resolved
                
                for (int i = 0; i < val.length; i++)
                {
                    if (val[i].equals ("..")) {
                        if (stack.size () > 0)
                        {
                            stack.pop ();
                        }
                        else
                        {
                            counter++;
                        }
                    } else if (counter >= 0) {
                        stack.push (val[i]);
                    } else {
                        counter--;
                    }
                }
                // keep unresolved '..' segments at the front
                for (int i = 0; i < counter; i++) stack.add (0, "..");
                val = new String[stack.size ()];
                stack.toArray (val);
                u1 = join (val, "/");
            }
            if (prefix != null)
            {
                u1 = prefix + u1;
            }
            if (!endsWithSlash (u1) && endsWithSlash (modifyThis))
            {
                u1 = u1 + "/";
            }
        }
        return u1;
    }
    // *** Methods for processing URLs with String ***

    // *** Methods for processing XML Name as defined in Namespace ***
    public static final boolean isNCName (String str)
    {
        if (str == null || str.length () == 0 || !Utils.isNameStartChar (str.charAt (0)) || str.charAt (0) == ':')
        {
            return false;
        }
        else
        {
            int i, len = str.length ();
            for (i = 1; i < len; i++)
            {
                char ch = str.charAt (i);
                if (!Utils.isNameChar (ch) || ch == ':')
                {
                    break;
                }
            }
            
            if (i == len)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }
    
    /**
     * Indicates whether the argument can begin a Name.
     */
    public static final boolean isNameStartChar (int ch)
    {
        // The tables cover only characters below 0x10000
        return (2 & nameCharClass (ch)) != 0 || (ch=='_') || (ch==':');
    }
    
    /**
     * Indicates whether the argument can be part of a Name.
     */
    public static final boolean isNameChar (int ch)
    {
        // The tables cover only characters below 0x10000
        return (4 & nameCharClass (ch)) != 0;
    }

    /**
     * The flags of the lookup tables for one character (2: can begin a name, 4: can appear in
     * a name). The packed table strings came empty, so the classes of XML 1.0 (fifth edition)
     * are computed here.
     */
    private static int nameCharClass (int ch)
    {
        if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || ch == '_' || ch == ':'
            || (ch >= 0xC0 && ch <= 0xD6) || (ch >= 0xD8 && ch <= 0xF6) || (ch >= 0xF8 && ch <= 0x2FF)
            || (ch >= 0x370 && ch <= 0x37D) || (ch >= 0x37F && ch <= 0x1FFF) || (ch >= 0x200C && ch <= 0x200D)
            || (ch >= 0x2070 && ch <= 0x218F) || (ch >= 0x2C00 && ch <= 0x2FEF) || (ch >= 0x3001 && ch <= 0xD7FF)
            || (ch >= 0xF900 && ch <= 0xFDCF) || (ch >= 0xFDF0 && ch <= 0xFFFD))
        {
            return 2 | 4;
        }
        if (ch == '-' || ch == '.' || (ch >= '0' && ch <= '9') || ch == 0xB7
            || (ch >= 0x300 && ch <= 0x36F) || (ch >= 0x203F && ch <= 0x2040))
        {
            return 4;
        }
        return 0;
    }
    
    /**
     * Indicates whether the argument can part of an NCName. Unlike isNameChar,
     * it rejects the colon.
     */
    public static final boolean isNCNameChar (int ch)
    {
        return isNameChar (ch) && ch != ':';
    }
    // *** Methods for processing XML Name as defined in Namespace ***
}
