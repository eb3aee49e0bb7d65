/*
 * Wraps a URIMapEntityResolver and fills its map from an XML configuration read through the
 * config-properties marshaler. The value under KEY_URI_MAP is read as a flat string array of
 * triples: namespace, remote id, local id. Each triple not already present is appended to the
 * wrapped map. Resolution calls pass straight through, so loaded entries take effect on the next
 * lookup.
 */
package com.belnonex.xml.xbrl.util.xwand.urimap;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.property.StreamXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.XMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.xwand.helper.XBRLUtils;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.transform.Result;
import javax.xml.transform.Source;

public class XMLURIMapEntityResolver
  implements XBRLEntityResolver
{
  /**
   * Public and non-final, so assigning it changes which key later loads read.
   */
  public static String KEY_URI_MAP = "xwand.swing.uriMap";
  private URIMapEntityResolver uriMapResolver;

  public XMLURIMapEntityResolver()
  {
    this.uriMapResolver = new URIMapEntityResolver();
  }

  public XBRLEntityResolver getUserEntityResolver()
  {
    return this.uriMapResolver.getUserEntityResolver();
  }

  public void setUserEntityResolver(XBRLEntityResolver resolver)
  {
    this.uriMapResolver.setUserEntityResolver(resolver);
  }

  public void loadURIMap(String xmlFileLocation)
    throws IOException
  {
    // The stream is closed in finally even when parsing fails.
    FileInputStream in = new FileInputStream(xmlFileLocation);
    try
    {
      loadURIMap(in);
    }
    finally
    {
      in.close();
    }
  }

  public void loadURIMap(InputStream in)
    throws IOException
  {
    XMLConfigPropertiesMarshaler marshaler = new StreamXMLConfigPropertiesMarshaler(in, null, false);
    try
    {
      ConfigProperties prop = marshaler.unmarshal();
      applyConfigProperties(prop);
    }
    catch (MarshalException e)
    {
      // Marshal errors are rethrown as IOException carrying only the message.
      throw new IOException(e.getMessage());
    }
  }

  /**
   * Clears the wrapped map in place; the wrapped resolver's applied-map record is left as it is.
   */
  public void clearURIMap()
  {
    this.uriMapResolver.getURIMap().clear();
  }

  private void applyConfigProperties(ConfigProperties prop)
  {
    String[] maps = prop.getPropertyAsStringArray(KEY_URI_MAP);
    // A missing key is thrown as an unchecked IllegalArgumentException, not an IOException, so
    // callers of loadURIMap must handle it separately.
    if (maps != null)
    {
      URIMap uriMap = this.uriMapResolver.getURIMap();
      // Integer division drops an incomplete trailing triple; for example, 7 values give 2
      // mappings and the 7th is ignored.
      int count = maps.length / 3;
      for (int i = 0; i < count; i++)
      {
        String ns = maps[(i * 3)];
        String rsysId = maps[(i * 3 + 1)];
        String lsysId = maps[(i * 3 + 2)];

        if (!containsMapping(uriMap, ns, rsysId, lsysId))
        {
          uriMap.addURIMap(ns, rsysId, lsysId);
        }
      }
    }
    else
    {
      throw new IllegalArgumentException("Invalid XML format.");
    }
  }

  /**
   * Compares all three fields against every entry, so each loaded triple costs a full scan of the
   * map.
   */
  private boolean containsMapping(URIMap uriMap, String namespaceURI, String rsysId, String lsysId)
  {
    int count = uriMap.getURIMapCount();
    for (int i = 0; i < count; i++) {
      String ns = uriMap.getNamespaceURI(i);
      String rs = uriMap.getRemoteSystemId(i);
      String ls = uriMap.getLocalSystemId(i);

      if ((XBRLUtils.equals(namespaceURI, ns)) && (XBRLUtils.equals(rsysId, rs)) && (XBRLUtils.equals(lsysId, ls)))
      {
        return true;
      }
    }

    return false;
  }

  public Source resolveInputEntity(String namespaceURI, String systemId)
  {
    return this.uriMapResolver.resolveInputEntity(namespaceURI, systemId);
  }

  public Result resolveOutputEntity(String namespaceURI, String systemId)
  {
    return this.uriMapResolver.resolveOutputEntity(namespaceURI, systemId);
  }
}
