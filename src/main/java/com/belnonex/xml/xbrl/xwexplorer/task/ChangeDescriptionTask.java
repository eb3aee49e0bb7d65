/*
 * Rewrites or removes the documentation text at the top of an XBRL linkbase file on disk, as an
 * undoable task. performTask_sub goes through tryUndo first; only when that returns false is the
 * file parsed and its linkbase root edited in the DOM. A backup is then taken and the document is
 * written back over the same file, with the backup restored if writing fails.
 */
package com.belnonex.xml.xbrl.xwexplorer.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwexplorer.model.LinkbaseEditModel;
import com.belnonex.xml.xbrl.xwexplorer.res.XWandExplorerResourceKeys;
import com.belnonex.xml.xbrl.xwexplorer.util.XWandExplorerUtils;

import java.io.File;
import java.io.IOException;

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ChangeDescriptionTask extends ChangeTaskBase
{
	static
	{
		MessageCreator.addResourceBundle(XWandExplorerResourceKeys.RESOURCE_NAME);
	}


	private String m_lbSysId;
	private String m_descNew;


	public ChangeDescriptionTask(LinkbaseEditModel model, String name, boolean exec)
	{
		super(model, name, exec);

		// Only the first file of the model is edited.
		m_lbSysId = XWandExplorerUtils.toEscapedAbsoluteURIString(model.getFiles()[0]);

		// Exec mode applies the new description; otherwise the earlier one is written back, so the
		// same code reverses the change.
		if(isExec())
			m_descNew = model.getDescriptionNew();
		else
			m_descNew = model.getDescription();
	}


	protected void performTask_sub() throws Exception
	{
		changeDescription();
	}


	private void changeDescription() throws SAXException, IOException, TransformerException
	{
		String sysId = m_lbSysId;

		if(!tryUndo(sysId))
			changeDescription(sysId);
	}


	private void changeDescription(String sysId) throws SAXException, IOException, TransformerException
	{
		Document doc = m_parser.parse(sysId);

		if(changeDescription(doc))
		{
			String fileName = URIUtils.getUnescapedSystemId(sysId);

			reportWarning_MSG_FILE_MODIFIED(fileName);

			// The backup is made before overwriting; on success it becomes the undo copy for
			// sysId, and on a transform failure it is restored and the exception rethrown.
			File tmpFile = backup(fileName);

			try
			{
				m_transformer.transform(new DOMSource(doc, fileName), new StreamResult(fileName));
				addUndoFile(sysId, tmpFile);
			}
			catch(TransformerException e)
			{
				rollBack(tmpFile, fileName);
				throw e;
			}
		}
	}


	private boolean changeDescription(Document linkbase)
	{
		Element linkbaseElement = linkbase.getDocumentElement();

		// A null or empty description means removal; a non-empty one always counts as a change,
		// even if the text is the same as before.
		if((m_descNew != null) && !"".equals(m_descNew))
		{
			Element documentatiuonElement = getDescriptionElement(linkbaseElement);

			removeAllChildren(documentatiuonElement);

			documentatiuonElement.appendChild(linkbase.createTextNode(m_descNew));

			return true;
		}
		else
			return removeAllDescription(linkbaseElement);
	}


	/**
	 * Returns the first child element named documentation in the XBRL linkbase namespace. When
	 * none exists it creates one, prefixed if the root binds a non-empty prefix to that namespace,
	 * and inserts it as the root's first child.
	 */
	private Element getDescriptionElement(Element linkbaseElement)
	{
		NodeList nodeList = linkbaseElement.getChildNodes();
		int size = nodeList.getLength();

		for(int i = 0; i < size; i++)
		{
			Node node = nodeList.item(i);

			if((node.getNodeType() == Node.ELEMENT_NODE) && "documentation".equals(node.getLocalName()) && "http://www.xbrl.org/2003/linkbase".equals(node.getNamespaceURI()))
				return (Element)node;
		}

		Document ownerDocument = linkbaseElement.getOwnerDocument();
		String prefix = XMLUtils.getNamespacePrefix(linkbaseElement, "http://www.xbrl.org/2003/linkbase");
		String tagName = ((prefix != null) && (prefix.length() > 0)) ? (prefix + ":" + "documentation") : "documentation";
		Element documentatiuonElement = ownerDocument.createElementNS("http://www.xbrl.org/2003/linkbase", tagName);
		Node firstChild = linkbaseElement.getFirstChild();

		if(firstChild != null)
			linkbaseElement.insertBefore(documentatiuonElement, firstChild);
		else
			linkbaseElement.appendChild(documentatiuonElement);

		return documentatiuonElement;
	}


	private void removeAllChildren(Element element)
	{
		NodeList nodeList = element.getChildNodes();

		// Walks backwards because the NodeList is live and shrinks as children are removed.
		for(int i = nodeList.getLength() - 1; i >= 0; i--)
			element.removeChild(nodeList.item(i));
	}


	/**
	 * Scans children from last to first, removing every linkbase documentation element. preNode is
	 * the next surviving sibling, so a whitespace-only text node followed by whitespace-only text
	 * is dropped too; in '\n <documentation/>\n <loc/>' both the element and the whitespace before
	 * it go. Only removed documentation elements make the result true.
	 */
	private boolean removeAllDescription(Element linkbaseElement)
	{
		boolean changed = false;
		Node preNode = null;
		NodeList nodeList = linkbaseElement.getChildNodes();

		for(int i = nodeList.getLength() - 1; i >= 0; i--)
		{
			Node node = nodeList.item(i);

			if(node.getNodeType() == Node.ELEMENT_NODE)
			{
				if("documentation".equals(node.getLocalName()) && "http://www.xbrl.org/2003/linkbase".equals(node.getNamespaceURI()))
				{
					linkbaseElement.removeChild(node);
					changed = true;
					continue;
				}
			}
			else if(node.getNodeType() == Node.TEXT_NODE)
			{
				if(preNode != null)
				{
					if(preNode.getNodeType() == Node.TEXT_NODE)
					{
						String text = node.getNodeValue();
						String preText = preNode.getNodeValue();

						if((text != null) && text.trim().length() == 0)
						{
							if((preText != null) && preText.trim().length() == 0)
							{
								linkbaseElement.removeChild(node);
								continue;
							}
						}
					}
				}
			}

			preNode = node;
		}

		return changed;
	}
}
