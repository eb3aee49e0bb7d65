/*
 * Extends the URI-map resolver so that an HTTP document with no local mapping is saved into a
 * cache directory and then mapped to that copy. resolveInputEntity first lets the superclass
 * resolve the entity. It then reads the m_locSysId the superclass recorded to tell whether the
 * result came straight from the remote URL. Only in that case, and only when neither schema helper
 * supplies the document, are the bytes written under a path built from the URL and registered
 * through addURIMap, so later lookups of the same id resolve to the local file.
 */
package com.belnonex.xml.xbrl.util.xwand.urimap;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

public final class CacheURIMapEntityResolver extends URIMapEntityResolver
{
   /**
    * Root for cached files; when null, toCachePath and isInCacheDirectory both work relative to
    * the working directory.
    */
   private String cacheDirectory;

   public CacheURIMapEntityResolver()
   {
   }

   public CacheURIMapEntityResolver(String directoy)
   {
      this();

      this.cacheDirectory = directoy;
   }

   public String getCacheDirectory()
   {
      return cacheDirectory;
   }

   public void setCacheDirectory(String cacheDirectory)
   {
      this.cacheDirectory = cacheDirectory;
   }

   public Source resolveInputEntity(String namespaceURI, String systemId)
   {
      String escapedSystemId = URIUtils.getEscapedSystemId(systemId);

      Source source = super.resolveInputEntity(namespaceURI, escapedSystemId);
      // Uses the local id the superclass recorded during the call just made, and resolves again
      // only when none was recorded.
      String localSystemId = (this.m_locSysId != null) ? this.m_locSysId : resolveURI(namespaceURI, escapedSystemId);

      // Caching happens only when a source was found, the resolved id is an HTTP location, and it
      // equals the requested id, meaning no existing mapping redirected it.
      if (source != null && URIUtils.isHttpFile(localSystemId) && localSystemId.equals(escapedSystemId))
      {
         // Schemas supplied by either helper are served from there and get no cache copy.
         if ((XBRLFiles.getSchemaSource(namespaceURI, escapedSystemId) == null) && (XBRLFilesNC.getSchemaSource(namespaceURI, escapedSystemId) == null))
         {
            byte[] data = null;
            try
            {
               data = XMLUtils.getBytes(source);
               String cachePath = toCachePath(localSystemId);
               // Refuses to write outside the cache root, for example when '..' segments in the
               // URL canonicalize above it; the downloaded bytes are still returned, just not
               // cached.
               if (!isInCacheDirectory(cachePath))
                  return new StreamSource(new ByteArrayInputStream(data), escapedSystemId);
               createParentDirectories(cachePath);

               OutputStream out = new FileOutputStream(cachePath);
               out.write(data);
               out.close();

               // Turned off so addURIMap records only this file and no parent-directory entry; the
               // previous setting is put back right after.
               boolean oldState = isDirectoryMapEnabled();
               setDirectoryMapEnabled(false);

               addURIMap(namespaceURI, escapedSystemId, URIUtils.toAbsoluteURLString(cachePath));

               setDirectoryMapEnabled(oldState);

               // A fresh stream over the bytes already read, since getBytes consumed the original
               // source.
               ByteArrayInputStream in = new ByteArrayInputStream(data);
               source = new StreamSource(in, escapedSystemId);
            }           
            catch (Exception e)
            {
               // If writing or mapping failed after the read, the buffered bytes are still served;
               // if the read itself failed, the original source is returned.
               if (data != null)
                  source = new StreamSource(new ByteArrayInputStream(data), escapedSystemId);
            }
         }
      }
      return source;
   }

   /**
    * Splits the URL on ':', '/' and '\\' and rejoins the pieces with '/' under the cache root, so
    * scheme, host and path segments become nested directories.
    */
   private String toCachePath(String systemId)
   {
      String[] elements = StringUtils.split(systemId, ":/\\");
      return (this.cacheDirectory != null) ? (this.cacheDirectory + "/" + StringUtils.join(elements, "/")) : StringUtils.join(elements, "/");
   }

   /**
    * Canonicalizes both paths and appends a separator to the root, so a sibling directory such as
    * "cache2" does not pass a prefix test against "cache".
    */
   private boolean isInCacheDirectory(String cachePath) throws IOException
   {
      String base = (this.cacheDirectory != null) ? (this.cacheDirectory + "/") : ".";
      String basePath = new File(base).getCanonicalPath();
      if (!basePath.endsWith(File.separator))
         basePath = basePath + File.separator;
      return new File(cachePath).getCanonicalPath().startsWith(basePath);
   }

   private void createParentDirectories(String cachePath)
   {
      File dir = new File(cachePath).getParentFile();
      if (!dir.exists())
         dir.mkdirs();
   }
}
