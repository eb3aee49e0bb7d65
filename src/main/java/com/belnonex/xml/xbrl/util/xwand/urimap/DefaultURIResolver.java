/*
 * Maps a namespace or system id to a local location by scanning the entries of a URIMap in order
 * and returning the first that is usable. resolveURI compares absolute, unescaped forms in three
 * ways. A namespace-only request matches an entry's namespace, a system id matches a remote id
 * exactly, and a system id under a remote directory is rebased onto the local directory. Each
 * candidate must pass isResolvable, which accepts non-local ids as they are but needs local files
 * to exist on disk or inside a zip. Optional caches, switched by setURICacheEnabled, memoize the
 * URI conversions, and an unmatched id comes back unchanged.
 */
package com.belnonex.xml.xbrl.util.xwand.urimap;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.urimap.URIResolver;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DefaultURIResolver
  implements URIResolver
{
  private URIMap uriMap;
  /**
   * Caches from a raw id to its absolute form and from a local id to its file path; both are null
   * while caching is off, and entries stay until caching is disabled.
   */
  private Map absoluteUriCache;
  private Map unescapedIdCache;

  public DefaultURIResolver()
  {
  }

  public DefaultURIResolver(URIMap uriMap)
  {
    setURIMap(uriMap);
  }

  public boolean isAvailable()
  {
    return (this.uriMap != null);
  }

  public URIMap getURIMap()
  {
    return this.uriMap;
  }

  public void setURIMap(URIMap uriMap)
  {
    this.uriMap = uriMap;
  }

  /**
   * Enabling keeps any existing caches; disabling drops them, so enabling again starts empty.
   */
  public void setURICacheEnabled(boolean flag)
  {
    if (flag) {
      if (this.absoluteUriCache == null)
        this.absoluteUriCache = new HashMap();
      if (this.unescapedIdCache == null)
        this.unescapedIdCache = new HashMap();
    }
    else {
      this.absoluteUriCache = null;
      this.unescapedIdCache = null;
    }
  }

  public String resolveURI(String namespaceURI, String systemId)
  {
    // isMapped is a quick pre-check; the loop does the real matching in map order, so earlier
    // entries win.
    if ((this.uriMap != null) && (this.uriMap.isMapped(namespaceURI, systemId)))
    {
      String systemIdAbsolute = toAbsoluteUri(systemId);
      boolean srcLocalFile = URIUtils.isLocalFile(systemIdAbsolute);
      int count = this.uriMap.getURIMapCount();

      for (int i = 0; i < count; i++)
      {
        String lsysId = this.uriMap.getLocalSystemId(i);
        lsysId = toAbsoluteUri(lsysId);

        if (lsysId != null)
        {
          // Namespace matching applies only when no system id was given, for example an import
          // that carries just a namespace.
          if ((namespaceURI != null) && (systemIdAbsolute == null))
          {
            String nsURI = this.uriMap.getNamespaceURI(i);
            if (nsURI != null)
            {
              if (namespaceURI.equals(nsURI) && isResolvable(lsysId))
              {
                return lsysId;
              }
            }
          }

          if (systemIdAbsolute != null)
          {
            String rsysId = toAbsoluteUri(this.uriMap.getRemoteSystemId(i));
            boolean dstLocalFile = URIUtils.isLocalFile(rsysId);

            if (rsysId != null)
            {
              // only map between entries of the same kind (both local or both remote)
              if ((srcLocalFile && !dstLocalFile) || (!srcLocalFile && dstLocalFile))
                continue;

              if (systemIdAbsolute.equals(rsysId))
              {
                if (isResolvable(lsysId))
                {
                  return lsysId;
                }
              }

              if (URIUtils.startsWith(systemIdAbsolute, rsysId))
              {
                if (!URIUtils.endsWith(rsysId, '/'))
                  rsysId = rsysId + "/";
                if (URIUtils.startsWith(systemIdAbsolute, rsysId))
                {
                  if (!URIUtils.endsWith(lsysId, '/'))
                    lsysId = lsysId + "/";

                  String path = systemIdAbsolute.substring(rsysId.length());
                  String lsysId2 = lsysId + path;
                  if (isResolvable(lsysId2))
                  {
                    return lsysId2;
                  }
                }
              }
            }
          }
        }
      }
    }

    // With no usable entry the original id is returned, not its absolute form, and callers treat
    // an unchanged id as unmapped.
    return systemId;
  }

  /**
   * Always false, so a caller polling a connection through this resolver never aborts it.
   */
  public boolean canTerminateConnection()
  {
    return false;
  }

  public void connectionStarted()
  {
  }

  public void connectionFinished()
  {
  }

  /**
   * Null or empty input gives null; when conversion throws or yields null the raw id is returned,
   * and a thrown conversion is not cached, so it is tried again next time.
   */
  private String toAbsoluteUri(String systemId)
  {
    if ((systemId == null) || (systemId.length() == 0)) return null;

    String absoluteUri = null;
    try
    {
      if (this.absoluteUriCache != null)
      {
        absoluteUri = (String)this.absoluteUriCache.get(systemId);
        if (absoluteUri == null)
        {
          absoluteUri = URIUtils.toUnescapedAbsoluteURIString(systemId);
          this.absoluteUriCache.put(systemId, absoluteUri);
        }
      }
      else
      {
        absoluteUri = URIUtils.toUnescapedAbsoluteURIString(systemId);
      }
    }
    catch (Exception e)
    {
    }

    return absoluteUri != null ? absoluteUri : systemId;
  }

  /**
   * Non-local ids count as reachable with no network check; local ones need an existing file or a
   * non-null zip path from ZipUtils.
   */
  private boolean isResolvable(String systemId)
  {
    if (systemId != null)
    {
      if (URIUtils.isLocalFile(systemId))
      {
        String filePath = null;
        if (this.unescapedIdCache != null)
        {
          filePath = (String)this.unescapedIdCache.get(systemId);
          if (filePath == null)
          {
            filePath = URIUtils.getUnescapedSystemId(systemId);
            this.unescapedIdCache.put(systemId, filePath);
          }
        }
        else
        {
          filePath = URIUtils.getUnescapedSystemId(systemId);
        }

        if (new File(filePath).exists())
        {
          return true;
        }
        else
        {
          String zipPath = ZipUtils.getZipPath(filePath, false);
          if (zipPath != null)
            return true;
        }
      }
      else {
        return true;
      }
    }
    return false;
  }
}
