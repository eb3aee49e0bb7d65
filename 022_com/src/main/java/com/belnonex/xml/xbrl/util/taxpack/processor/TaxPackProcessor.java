/*
 * Parses a taxonomy package descriptor XML document into a tree of TaxPackElem objects rooted at a
 * TaxPack. The public process methods open or accept a stream, parse it with the processor's
 * DocumentBuilder, and pass the document element to a private recursive walker. The walker sends
 * each element, by local name, to a matching handler, copies the element's attributes onto the
 * result and then recurses into its child elements. Wrapper elements and simple-value elements
 * return their parent, so their children, attributes or text land on the enclosing object rather
 * than on a new node. The system ID reaches the root handler through a per-call ProcessInformation
 * object.
 */
package com.belnonex.xml.xbrl.util.taxpack.processor;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPack;
import com.belnonex.xml.xbrl.util.taxpack.model.TaxPackElem;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.DescriptionImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.EntryPointDocumentImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.EntryPointImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.NameImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.PublisherImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.RemappingImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.SupTaxPackImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.TaxPackElemImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.TaxPackImpl;
import com.belnonex.xml.xbrl.util.taxpack.model.impl.VersioningReportImpl;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * 
 * Tax Pack processor.<br>
 * This class processes the Tax Pack.
 *
 */
public class TaxPackProcessor
{
	/**
	 * Created once per processor and reused for every parse; a DocumentBuilder is not guaranteed
	 * thread-safe, so one processor should not parse on several threads at once.
	 */
	private DocumentBuilder m_parser = XMLUtils.createDocumentBuilder(false);

	/**
	 * 
	 * Constructor
	 */
	public TaxPackProcessor()
	{
	}

	/**
	 * Processes a Tax Package descriptor file.
	 * @param filepath Path to XML file
	 * @return Tax Package
	 * @throws IOException
	 * @throws SAXException
	 */
	public TaxPack process(String filepath)
		throws IOException, SAXException
	{
		// A null path is rejected before any file is opened.
		if (filepath == null)
		{
			throw new NullPointerException();
		}

		TaxPack pack = null;

		FileInputStream fis = new FileInputStream(filepath);
		try
		{
			// The file path doubles as the system ID, which ends up stored on the resulting
			// TaxPackImpl.
			pack = process(fis, filepath);
		}
		finally
		{
			// Closes the stream whether parsing succeeded or threw.
			fis.close();
		}

		return pack;
	}

	/**
	 * Processes a Tax Package descriptor file.
	 * @param is Input stream of the descriptor file
	 * @param systemId System ID
	 * @return Tax Package
	 * @throws IOException
	 * @throws SAXException
	 */
	public TaxPack process(InputStream is, String systemId)
		throws IOException, SAXException
	{
		if ((is == null) || (systemId == null))
		{
			throw new NullPointerException();
		}

		// Fresh per call, so one parse's system ID never reaches another parse.
		ProcessInformation pi = new ProcessInformation();
		pi.m_sysId = systemId;

		// The document element has no parent object, so null is passed; only the taxonomyPackage
		// handler builds an object without needing a parent.
		TaxPackElem ret = process(null, m_parser.parse(is).getDocumentElement(), pi);

		// A document element that is not a taxonomyPackage yields null. For example, a root
		// <entryPoint> builds an EntryPointImpl with a null root, which is not a TaxPack. A root
		// in another namespace, or a wrapper such as <remappings> that returns its null parent,
		// also yields null.
		return (ret instanceof TaxPack) ? (TaxPack)ret : null;
	}

	// process element
	private TaxPackElem process(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		TaxPackElemImpl tpe = null;

		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		// Elements outside the accepted namespaces, or with an unlisted local name, leave tpe
		// null. Their whole subtree is then skipped, including any tax pack elements nested inside
		// them.
		if (isTaxPackNsURI(nsURI))
		{
			if ("taxonomyPackage".equals(local))
			{
				// The cast holds because every handler returns either a new *Impl object or the
				// parent, which was itself produced by this method.
				tpe = (TaxPackElemImpl)process_taxPack(elem, pi);
			}
			else if ("remappings".equals(local))
			{
				// The wrapper handlers (remappings, entryPoints, supersededTaxonomyPackages,
				// versioningReports) return the parent itself, so the wrapper's children are
				// processed with the enclosing object as their parent.
				tpe = (TaxPackElemImpl)process_remappings(parent, elem, pi);
			}
			else if ("remapping".equals(local))
			{
				tpe = (TaxPackElemImpl)process_remapping(parent, elem, pi);
			}
			else if ("entryPoints".equals(local))
			{
				tpe = (TaxPackElemImpl)process_entryPoints(parent, elem, pi);
			}
			else if ("entryPoint".equals(local))
			{
				tpe = (TaxPackElemImpl)process_entryPoint(parent, elem, pi);
			}
			else if ("name".equals(local))
			{
				tpe = (TaxPackElemImpl)process_name(parent, elem, pi);
			}
			else if ("description".equals(local))
			{
				tpe = (TaxPackElemImpl)process_description(parent, elem, pi);
			}
			else if ("version".equals(local))
			{
				// version, identifier, publisherURL and publicationDate also return the parent
				// after storing their text on it, so their attributes are added to the parent.
				tpe = (TaxPackElemImpl)process_version(parent, elem, pi);
			}
			else if ("entryPointDocument".equals(local))
			{
				tpe = (TaxPackElemImpl)process_entryPointDocument(parent, elem, pi);
			}
			else if ("identifier".equals(local))
			{
				tpe = (TaxPackElemImpl)process_identifier(parent, elem, pi);
			}
			else if ("publisher".equals(local))
			{
				tpe = (TaxPackElemImpl)process_publisher(parent, elem, pi);
			}
			else if ("publisherURL".equals(local))
			{
				tpe = (TaxPackElemImpl)process_publisherURL(parent, elem, pi);
			}
			else if ("publicationDate".equals(local))
			{
				tpe = (TaxPackElemImpl)process_publicationDate(parent, elem, pi);
			}
			else if ("supersededTaxonomyPackages".equals(local))
			{
				tpe = (TaxPackElemImpl)process_supersededTaxonomyPackages(parent, elem, pi);
			}
			else if ("supersededTaxonomyPackage".equals(local))
			{
				tpe = (TaxPackElemImpl)process_supersededTaxonomyPackage(parent, elem, pi);
			}
			else if ("versioningReports".equals(local))
			{
				tpe = (TaxPackElemImpl)process_versioningReports(parent, elem, pi);
			}
			else if ("versioningReport".equals(local))
			{
				tpe = (TaxPackElemImpl)process_versioningReport(parent, elem, pi);
			}
		}

		if (tpe != null)
		{
			// Namespace declaration attributes are skipped. All other attributes go onto tpe,
			// which for a wrapper or value element is the enclosing object.
			NamedNodeMap attrs = elem.getAttributes();
			for (int i = 0, len = attrs.getLength(); i < len; i++)
			{
				Attr attr = (Attr)attrs.item(i);
				if (!"http://www.w3.org/2000/xmlns/".equals(attr.getNamespaceURI()))
				{
					tpe.addAttribute(attr.getNamespaceURI(), attr.getLocalName(), attr.getValue());
				}
			}

			// Only element children are recursed. Text content is read by the individual handlers.
			NodeList children = elem.getChildNodes();
			for (int i = 0, len = children.getLength(); i < len; i++)
			{
				Node nd = children.item(i);
				if (nd.getNodeType() == Node.ELEMENT_NODE)
				{
					TaxPackElem _tpe = process(tpe, (Element)nd, pi);
					// A wrapper or value child returns tpe itself; this check keeps an object from
					// being added as its own child. Trace: a TaxPackImpl visits <entryPoints>,
					// gets back the TaxPackImpl and skips it, while inside that call each
					// <entryPoint> becomes a new EntryPointImpl added to the TaxPackImpl.
					if ((_tpe != null) && (_tpe != tpe))
						tpe.addChild(_tpe);
				}
			}
		}

		return tpe;
	}

	// <taxonomyPackage>
	private TaxPackElem process_taxPack(Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		// Each handler re-checks the namespace and local name and returns null on a mismatch, so
		// it is only meaningful when called from the dispatcher.
		if (isTaxPackNsURI(nsURI) && "taxonomyPackage".equals(local))
		{
			String sysId = pi.m_sysId;
			// Because isTaxPackNsURI accepts exactly three URIs, the branches below leave tpNsURI
			// equal to the element's own namespace in every case that reaches here.
			String tpNsURI = "http://xbrl.org/PWD/2014-01-15/taxonomy-package";

			if ("http://www.corefiling.com/xbrl/taxonomypackage/v1".equals(nsURI))
			{
				tpNsURI = "http://www.corefiling.com/xbrl/taxonomypackage/v1";
			}
			else if ("http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package".equals(nsURI))
			{
				tpNsURI = "http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package";
			}

			// The root is built without a parent. Children are attached later by the dispatcher.
			return new TaxPackImpl(sysId, tpNsURI);
		}

		return null;
	}

	// <remappings>
	private TaxPackElem process_remappings(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "remappings".equals(local))
		{
			// Returning the parent makes <remappings> transparent: each <remapping> inside it
			// becomes a direct child of the enclosing object.
			return parent;
		}

		return null;
	}

	// <remapping>
	private TaxPackElem process_remapping(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "remapping".equals(local))
		{
			// The new element shares its parent's root. At the top level there is no parent, so
			// the root is null.
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			// The object is not attached to the parent here; the calling dispatcher level adds it
			// with addChild.
			return new RemappingImpl(root, parent);
		}

		return null;
	}

	// <entryPoints>
	private TaxPackElem process_entryPoints(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "entryPoints".equals(local))
		{
			return parent;
		}

		return null;
	}

	// <entryPoint>
	private TaxPackElem process_entryPoint(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "entryPoint".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			return new EntryPointImpl(root, parent);
		}

		return null;
	}

	// <name>
	private TaxPackElem process_name(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "name".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			NameImpl ni = new NameImpl(root, parent);
			// When StringUtils.isEmpty reports the content empty, the object is still returned but
			// no value is set.
			String value = XMLUtils.getElementContent(elem);
			if (!StringUtils.isEmpty(value))
			{
				ni.setValue(value);
			}
			return ni;
		}

		return null;
	}

	// <description>
	private TaxPackElem process_description(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "description".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			DescriptionImpl di = new DescriptionImpl(root, parent);
			String value = XMLUtils.getElementContent(elem);
			if (!StringUtils.isEmpty(value))
			{
				di.setValue(value);
			}
			return di;
		}

		return null;
	}

	// <version>
	private TaxPackElem process_version(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "version".equals(local))
		{
			String value = XMLUtils.getElementContent(elem);
			if (!StringUtils.isEmpty(value))
			{
				// Only a TaxPackImpl or EntryPointImpl parent stores the version. Under any other
				// parent, such as a remapping, the text is dropped silently.
				if (parent instanceof TaxPackImpl)
				{
					((TaxPackImpl)parent).setVersion(value);
				}
				else if (parent instanceof EntryPointImpl)
				{
					((EntryPointImpl)parent).setVersion(value);
				}
			}
			// Returning the parent, not null, keeps the element processed, so its attributes and
			// any child elements attach to the parent.
			return parent;
		}

		return null;
	}

	// <entryPointDocument>
	private TaxPackElem process_entryPointDocument(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "entryPointDocument".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			return new EntryPointDocumentImpl(root, parent);
		}

		return null;
	}

	// <identifier>
	private TaxPackElem process_identifier(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "identifier".equals(local))
		{
			String value = XMLUtils.getElementContent(elem);
			// The identifier is stored only on the package root. An <identifier> inside an entry
			// point is ignored.
			if ((!StringUtils.isEmpty(value)) && (parent instanceof TaxPackImpl))
			{
				((TaxPackImpl)parent).setIdentifier(value);
			}
			return parent;
		}

		return null;
	}

	// <publisher>
	private TaxPackElem process_publisher(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "publisher".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			// Named pi2 because pi already names the ProcessInformation parameter.
			PublisherImpl pi2 = new PublisherImpl(root, parent);
			String value = XMLUtils.getElementContent(elem);
			if (!StringUtils.isEmpty(value))
			{
				pi2.setValue(value);
			}
			return pi2;
		}

		return null;
	}

	// <publisherURL>
	private TaxPackElem process_publisherURL(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "publisherURL".equals(local))
		{
			String value = XMLUtils.getElementContent(elem);
			// Stored only when the direct parent is the package root, as with identifier and
			// publicationDate.
			if ((!StringUtils.isEmpty(value)) && (parent instanceof TaxPackImpl))
			{
				((TaxPackImpl)parent).setPublisherURL(value);
			}
			return parent;
		}

		return null;
	}

	// <publicationDate>
	private TaxPackElem process_publicationDate(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();
	
		if (isTaxPackNsURI(nsURI) && "publicationDate".equals(local))
		{
			String value = XMLUtils.getElementContent(elem);
			if ((!StringUtils.isEmpty(value)) && (parent instanceof TaxPackImpl))
			{
				((TaxPackImpl)parent).setPublicationDate(value);
			}
			return parent;
		}
	
		return null;
	}

	// <supersededTaxonomyPackages>
	private TaxPackElem process_supersededTaxonomyPackages(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "supersededTaxonomyPackages".equals(local))
		{
			return parent;
		}

		return null;
	}

	// <supersededTaxonomyPackage>
	private TaxPackElem process_supersededTaxonomyPackage(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "supersededTaxonomyPackage".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			// Built like entry points: shares the parent's root and is attached by the dispatcher.
			return new SupTaxPackImpl(root, parent);
		}

		return null;
	}

	// <versioningReports>
	private TaxPackElem process_versioningReports(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "versioningReports".equals(local))
		{
			return parent;
		}

		return null;
	}

	// <versioningReport>
	private TaxPackElem process_versioningReport(TaxPackElem parent, Element elem, ProcessInformation pi)
	{
		String nsURI = elem.getNamespaceURI();
		String local = elem.getLocalName();

		if (isTaxPackNsURI(nsURI) && "versioningReport".equals(local))
		{
			TaxPack root = (parent != null) ? parent.getRoot() : null;
			// Each versioningReport becomes its own node under the enclosing object, since the
			// <versioningReports> wrapper returns its parent.
			return new VersioningReportImpl(root, parent);
		}

		return null;
	}

	// checks whether the namespace URI is one of the supported Tax Package namespaces
	private boolean isTaxPackNsURI(String nsURI)
	{
		// Accepts exactly these three URIs. An element with no namespace has a null URI and fails
		// all three comparisons.
		return "http://www.corefiling.com/xbrl/taxonomypackage/v1".equals(nsURI) ||
				"http://xbrl.org/PWD/2014-01-15/taxonomy-package".equals(nsURI) ||
				"http://xbrl.org/WGWD/YYYY-MM-DD/taxonomy-package".equals(nsURI);
	}

	/**
	 * Per-parse state passed down the recursion. Only the system ID is carried, and only
	 * process_taxPack reads it.
	 */
	private static class ProcessInformation
	{
		private String m_sysId;
	}
}
