/*
 * Resolves XML entities for reading and writing through a URI map, trying its fallbacks in a fixed
 * order. For input, a built-in schema comes first, then the mapped location; if no mapping
 * applied, a user resolver and the second schema helper get a turn. After that come zip archives,
 * a direct read of the local file or URL, and finally a recovery resolver whose answer is inserted
 * at the front of the map. The most recent resolved location stays in m_locSysId, which subclasses
 * read right after calling in, and each redirect actually used is recorded in appliedMap. Streams
 * this class opens itself are read fully into memory before being returned.
 */
package com.belnonex.xml.xbrl.util.xwand.urimap;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.urimap.URIResolver;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.ZipUtils;
import com.belnonex.xml.xbrl.util.xwand.zip.resolver.AutoResolveZipEntityResolver;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class URIMapEntityResolver
  implements XBRLEntityResolver
{
  /**
   * The default resolver shares this map instance, and setURIMap replaces both together so they
   * stay in step.
   */
  private URIMap uriMap = new URIMap();
  private DefaultURIResolver defaultResolver = new DefaultURIResolver(this.uriMap);
  private URIResolver recoveryResolver;
  private boolean directoryMapEnabled = true;
  /**
   * Redirects actually used, keyed by the requested id; cleared whenever the map is replaced.
   */
  private URIMap appliedMap = new URIMap();
  private XBRLEntityResolver userResolver;
  private boolean connectionDialog = false;
  private AutoResolveZipEntityResolver zipResolver;
  /**
   * Overwritten on each resolution call, so it describes only the latest call and is shared
   * between calls.
   */
  protected String m_locSysId;

  public URIMapEntityResolver()
  {
    this.defaultResolver.setURICacheEnabled(true);
  }

  public void setURIMap(URIMap uriMap)
  {
    // A null map becomes an empty one, so later lookups need no null checks.
    if (uriMap == null) {
      uriMap = new URIMap();
    }
    this.uriMap = uriMap;
    this.defaultResolver.setURIMap(uriMap);
    this.appliedMap.clear();
  }

  public URIMap getURIMap()
  {
    return this.uriMap;
  }

  public void setURIResolverForRecovery(URIResolver resolver)
  {
    this.recoveryResolver = resolver;
  }

  public URIResolver getURIResolverForRecovery()
  {
    return this.recoveryResolver;
  }

  public XBRLEntityResolver getUserEntityResolver()
  {
    return this.userResolver;
  }

  public void setUserEntityResolver(XBRLEntityResolver resolver)
  {
    this.userResolver = resolver;
  }

  public boolean useConnectionDialog()
  {
    return this.connectionDialog;
  }

  public void setUseConnectionDialog(boolean connectionDialog)
  {
    this.connectionDialog = connectionDialog;
  }

  public void setDirectoryMapEnabled(boolean b)
  {
    this.directoryMapEnabled = b;
  }

  public boolean isDirectoryMapEnabled()
  {
    return this.directoryMapEnabled;
  }

  public URIMap getAppliedMap()
  {
    return this.appliedMap;
  }

  public Source resolveInputEntity(String namespaceURI, String systemId)
  {
    String escapedSystemId = URIUtils.getEscapedSystemId(systemId);

    // Built-in schemas take priority over any mapping.
    Source source = XBRLFiles.getSchemaSource(namespaceURI, escapedSystemId);
    if (source != null)
    {
      return source;
    }

    this.m_locSysId = resolveURI(namespaceURI, escapedSystemId);

    // Null or unchanged means no mapping redirected the id; only then are the user resolver and
    // the second schema helper asked.
    if ((this.m_locSysId == null) || (this.m_locSysId.equals(escapedSystemId)))
    {
      if (this.userResolver != null)
      {
        source = this.userResolver.resolveInputEntity(namespaceURI, escapedSystemId);
      }
      if (source == null)
      {
        source = XBRLFilesNC.getSchemaSource(namespaceURI, escapedSystemId);
      }
      if (source != null)
      {
        return source;
      }
    }

    if (this.m_locSysId == null)
    {
      return null;
    }

    // Locations inside a zip archive go through a zip resolver created on first use and reused
    // afterwards.
    String zipPath = ZipUtils.getZipPath(this.m_locSysId, false);
    if (zipPath != null)
    {
      if (this.zipResolver == null)
      {
        this.zipResolver = new AutoResolveZipEntityResolver();
      }

      source = this.zipResolver.resolveInputEntity(namespaceURI, this.m_locSysId);
      if (source != null)
      {
        return source;
      }
    }

    boolean stopping = false;

    boolean localFile = URIUtils.isLocalFile(this.m_locSysId);

    try
    {
      InputStream in = null;

      if (localFile)
      {
        in = new FileInputStream(URIUtils.getUnescapedSystemId(this.m_locSysId));
      }
      else
      {
        if (this.recoveryResolver != null)
        {
          this.recoveryResolver.connectionStarted();
        }

        // With the dialog option the URL is opened on a helper thread so the recovery resolver can
        // be polled every 50 ms and may end the wait; without a recovery resolver the thread is
        // simply joined. stopping records an aborted wait, so that a later null answer from
        // recovery becomes TaskCanceledException instead of plain null.
        if (useConnectionDialog())
        {
          CheckURLConnection checkUrl = new CheckURLConnection(this.m_locSysId);
          checkUrl.start();
          while (checkUrl.isAlive())
          {
            if (this.recoveryResolver == null)
            {
              checkUrl.join();
            }
            else if (!this.recoveryResolver.canTerminateConnection())
            {
              Thread.sleep(50L);
            }
            else
            {
              checkUrl.stop();
              stopping = true;
              break;
            }
          }
          in = checkUrl.getStream();
        }
        else
        {
          in = URIUtils.openStreamGZIP(new URL(this.m_locSysId));
        }

      }

      if (in != null)
      {
        in = toBufferedStream(in);

        // A redirect is recorded only when the resolved id differs from the requested one.
        if ((this.m_locSysId != escapedSystemId) && (!this.m_locSysId.equals(escapedSystemId)))
        {
          this.appliedMap.addURIMap(namespaceURI, escapedSystemId, this.m_locSysId);
        }
        // The source keeps the requested id as its system id, so relative references inside it
        // resolve against the original location, not the mapped one.
        return new StreamSource(in, escapedSystemId);
      }
    }
    catch (Exception e)
    {
    }
    finally
    {
      // When a recovery resolver is set, each remote attempt is paired with connectionFinished
      // even on failure; local reads never start a connection.
      if ((this.recoveryResolver != null) && (!localFile))
      {
        this.recoveryResolver.connectionFinished();
      }
    }

    // Recovery: invalid namespace or system id values are dropped before asking the recovery
    // resolver, and nothing is tried when both are dropped.
    if (this.recoveryResolver != null)
    {
      if ((namespaceURI != null) && (!URIUtils.isValidURI(namespaceURI)))
      {
        namespaceURI = null;
      }

      if ((escapedSystemId != null) && (!isValidSystemId(escapedSystemId)))
      {
        escapedSystemId = null;
      }

      if ((namespaceURI == null) && (escapedSystemId == null))
      {
        return null;
      }

      this.m_locSysId = URIUtils.getEscapedSystemId(this.recoveryResolver.resolveURI(namespaceURI, escapedSystemId));
      if (this.m_locSysId == null)
      {
        if (stopping)
        {
          throw new TaskCanceledException();
        }
        return null;
      }

      // Inserted at index 0 so the recovered mapping beats all existing entries on later lookups;
      // addURIMap may add a directory entry right after it.
      addURIMap(0, namespaceURI, escapedSystemId, this.m_locSysId);
    }

    if ((this.m_locSysId != escapedSystemId) && (!this.m_locSysId.equals(escapedSystemId)))
    {
      this.appliedMap.addURIMap(namespaceURI, escapedSystemId, this.m_locSysId);
    }
    try
    {
      // The recovered location may be a plain path, so it is turned into an absolute URL before
      // opening.
      InputStream in = URIUtils.openStreamGZIP(new URL(URIUtils.toAbsoluteURLString(this.m_locSysId)));
      in = toBufferedStream(in);
      return new StreamSource(in, escapedSystemId);
    }
    catch (Exception e)
    {
    }

    // If opening fails, a source holding only the id is returned, leaving the read to whoever
    // consumes it.
    return new StreamSource(this.m_locSysId);
  }

  /**
   * Mirrors input resolution for writing: a mapped location or user-supplied result comes first,
   * and the recovery resolver is asked only when the location cannot be made into a File; the
   * result is a StreamResult on the resolved id.
   */
  public Result resolveOutputEntity(String namespaceURI, String systemId)
  {
    Result result = null;
    String escapedSystemId = URIUtils.getEscapedSystemId(systemId);

    this.m_locSysId = resolveURI(namespaceURI, escapedSystemId);

    if ((this.m_locSysId == null) || (this.m_locSysId.equals(escapedSystemId)))
    {
      result = null;
      if (this.userResolver != null)
      {
        result = this.userResolver.resolveOutputEntity(namespaceURI, escapedSystemId);
      }
      if (result != null)
      {
        return result;
      }
    }

    if (this.m_locSysId == null)
    {
      return null;
    }
    try {
      // Ids with no ':' or with a colon at index 0 or 1, like the drive letter in "C:\x", are
      // taken as paths; others are parsed as URIs, and a parse failure leads to recovery.
      File file = this.m_locSysId.indexOf(':') < 2 ? new File(this.m_locSysId) : new File(new URI(this.m_locSysId));
      file.exists();
    }
    catch (Exception e)
    {
      if (this.recoveryResolver != null)
      {
        if ((namespaceURI != null) && (!URIUtils.isValidURI(namespaceURI)))
        {
          namespaceURI = null;
        }

        if ((escapedSystemId != null) && (!isValidSystemId(escapedSystemId)))
        {
          escapedSystemId = null;
        }

        if ((namespaceURI == null) && (escapedSystemId == null))
        {
          return null;
        }

        this.m_locSysId = URIUtils.getEscapedSystemId(this.recoveryResolver.resolveURI(namespaceURI, escapedSystemId));
        if (this.m_locSysId == null)
        {
          return null;
        }

        addURIMap(0, namespaceURI, escapedSystemId, this.m_locSysId);
      }
    }

    if ((this.m_locSysId != escapedSystemId) && (!this.m_locSysId.equals(escapedSystemId)))
    {
      this.appliedMap.addURIMap(namespaceURI, escapedSystemId, this.m_locSysId);
    }

    result = new StreamResult(this.m_locSysId);

    return result;
  }

  /**
   * Escaping the default resolver's answer keeps it comparable with the escaped requested id in
   * the callers' equality checks.
   */
  protected String resolveURI(String namespaceURI, String systemId)
  {
    String localResource = this.defaultResolver.resolveURI(namespaceURI, systemId);
    return URIUtils.getEscapedSystemId(localResource);
  }

  protected void addURIMap(String namespaceURI, String remoteReource, String localResource)
  {
    addURIMap(this.uriMap.getURIMapCount(), namespaceURI, remoteReource, localResource);
  }

  protected void addURIMap(int index, String namespaceURI, String remoteReource, String localResource)
  {
    String ssysId = URIUtils.getUnescapedSystemId(remoteReource);
    String lsysId = URIUtils.getUnescapedSystemId(localResource);

    if ((lsysId == null) || (lsysId.equals(ssysId))) return;

    this.uriMap.addURIMap(index, namespaceURI, ssysId, lsysId);

    if (this.directoryMapEnabled)
    {
      ssysId = getParentDirectoryUri(ssysId);
      lsysId = getParentDirectoryUri(lsysId);

      if ((ssysId != null) && (lsysId != null))
      {
        this.uriMap.addURIMap(index + 1, null, ssysId, lsysId);
      }
    }
  }

  private String toUnescapedAbsoluteUri(String systemId)
  {
    if ((systemId == null) || (systemId.length() == 0)) return null;
    try
    {
      systemId = URIUtils.toUnescapedAbsoluteURIString(systemId);
    }
    catch (Exception e)
    {
    }
    return systemId;
  }

  /**
   * Cuts after the last '/' and keeps it, so the result ends with a separator; an id with no '/'
   * is used whole.
   */
  private String getParentDirectoryUri(String systemId)
  {
    if ((systemId == null) || (systemId.length() == 0)) return null;

    systemId = toUnescapedAbsoluteUri(systemId);

    int index = systemId.lastIndexOf('/');
    if (index >= 0)
    {
      systemId = systemId.substring(0, index + 1);
    }

    return URIUtils.getUnescapedSystemId(systemId);
  }

  /**
   * Ids whose scheme is two or more characters long must be valid URIs; others, including
   * drive-letter paths, must canonicalize as files.
   */
  private boolean isValidSystemId(String systemId)
  {
    if (systemId.indexOf(':') >= 2)
    {
      if (!URIUtils.isValidURI(systemId))
      {
        return false;
      }
    }
    else
    {
      try
      {
        new File(systemId).getCanonicalFile();
      }
      catch (Exception e)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Reading everything here makes a read failure surface inside the caller's try block rather than
   * later in the parser.
   */
  private InputStream toBufferedStream(InputStream in)
    throws TransformerException, IOException
  {
    byte[] data = XMLUtils.getBytes(in);
    return new ByteArrayInputStream(data);
  }

  /**
   * Fetches a URL on its own thread, asking for gzip and unwrapping it when the server reports
   * that encoding; stream stays null on any failure or on a non-200 HTTP status, which the caller
   * sees as no result.
   */
  private class CheckURLConnection extends Thread
  {
    private String url;
    private InputStream stream;

    public CheckURLConnection(String url)
    {
      this.url = url;
    }

    public InputStream getStream()
    {
      return this.stream;
    }

    public void run()
    {
      this.stream = null;
      try
      {
        URLConnection con = new URL(URIUtils.toAbsoluteURLString(this.url)).openConnection();
        con.addRequestProperty("Accept-Encoding", "gzip");
        con.connect();

        InputStream in = con.getInputStream();
        String encoding = con.getContentEncoding();
        if ((encoding != null) && (encoding.equals("gzip")))
        {
          in = new GZIPInputStream(in);
        }

        if ((con instanceof HttpURLConnection))
        {
          if (((HttpURLConnection)con).getResponseCode() == HttpURLConnection.HTTP_OK)
          {
            this.stream = in;
          }
          else
          {
            in.close();
          }
        }
        else
        {
          this.stream = in;
        }
      }
      catch (Exception e)
      {
      }
    }
  }
}
