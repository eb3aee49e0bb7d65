/*
 * Resolves XBRL input entities to local files through a URIMapList loaded once from a map file,
 * and leaves output entities unresolved. An input lookup uses the namespace together with the
 * system id in escaped absolute form.
 */
package bt;

import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

public class XBRLEntityResolverImplUseURIMap implements XBRLEntityResolver
{
	private URIMapList uriMapList = null;

	String namespace = "";
	String sysId = "";
	String lPath = "";
	String lSysId = "";
	String message = "";

	public XBRLEntityResolverImplUseURIMap(String mapFileName) throws FactoryConfigurationError, ParserConfigurationException, SAXException, IOException
	{
		uriMapList = new URIMapList(mapFileName);
	}

	/**
	 * With a match the local file is opened, but sysId stays the source's system id, so relative
	 * references inside still resolve against the original location. No match returns null; a
	 * missing local file is reported on stderr and thrown as a RuntimeException.
	 */
	public Source resolveInputEntity(String namespace, String sysId) 
	{
		StreamSource entity = null;
		String lSysId = null;

		if(uriMapList != null) {
			String absoluteSysId = Utility.toEscapedAbsoluteURIString(sysId);
			lSysId = uriMapList.get(namespace, absoluteSysId);
			if(lSysId != null) {
				try {
					entity = new StreamSource(new FileInputStream(lSysId), sysId);
				} catch(FileNotFoundException e) {
					String message = "";
					message += "It failed to resolve the input entity. ";
					message += "namespace=" + namespace + ", ";
					message += "sysId=" + sysId + ", ";
					message += "lSysId=" + lSysId;
					System.err.println(message);
					throw new RuntimeException(message, e);
				}
			}
		}
		return entity;
	}

	public Result resolveOutputEntity(String namespace, String sysId)
	{
		Result entity = null;	// output entities are not resolved
		return entity;
	}
}
