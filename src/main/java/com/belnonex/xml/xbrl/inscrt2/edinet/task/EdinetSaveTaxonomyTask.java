/*
 * Saves an XMLSchema taxonomy. It first applies XWandUtils fixes to imports, reference linkbases,
 * the default prefix "p0" and elementFormDefault, and creates directories when required. It warns
 * about root relation links that have no children, finalizes the taxonomy set under a separate
 * error handler, and saves through the base class. It then parses the saved schema again, removes
 * linkbaseRef elements that point to EDINET definition linkbases, and rewrites the file as
 * indented UTF-8.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.task;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.util.xwand.task.SaveTaxonomyTaskBase;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EdinetSaveTaxonomyTask extends SaveTaxonomyTaskBase
{	static
	{	MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}
	private DocumentBuilder documentBuilder = XMLUtils.createDocumentBuilder();
	private Transformer transformer = XMLUtils.createCopyTransformer();

	private XMLSchema schema;

	public EdinetSaveTaxonomyTask(XMLSchema schema)
	{	this.schema = schema;
		// These output settings apply to the final rewrite of the schema file.
		this.transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
		this.transformer.setOutputProperty(OutputKeys.INDENT, "yes");
	}

	protected void performTask() throws Exception
	{	TaxonomySet taxonomySet = this.schema.getOwnerTaxonomySet();

		// スキーマの import をFix
		XWandUtils.fixSchemaImports(this.schema, this.m_handler);

		// リファレンスリンクベースをFix
		XWandUtils.fixReferenceLinkbases(this.schema, this.m_handler);

		// スキーマのデフォルトプレフィックスをFix
		XWandUtils.fixDefaultPrefix(this.schema, "p0", this.m_handler);

		// スキーマのelementFormDefaultをFix
		XWandUtils.fixElementFormDefault(this.schema, this.m_handler);

		if (XWandUtils.needsMkdir(this.schema, this.m_editability))
		{	// 必要ならディレクトリ作成
			XWandUtils.mkdir(this.schema, this.m_handler, this.m_editability);
		}

		// 根のリレーションリンクに対して子を持たないものが存在する場合、ユーザーに対して警告
		for (short i=0; i<=3; ++i)
		{	LinkList rootRelationLinks = XWandUtils.getRootRelationLinks(taxonomySet, i);
			for (int j=0,jmax=rootRelationLinks.size(); j<jmax; ++j)
			{	RelationLink rootRelationLink = (RelationLink) rootRelationLinks.get(j);
				// A childless root is reported twice: once through the log at level 1, and once as
				// a warning-level ClassifiedError to the error handler.
				if (0 == rootRelationLink.getChildren().size())
				{	ElementDecl elementDecl = (ElementDecl) rootRelationLink.getAnchor();
					XMLSchema anchorSchema = elementDecl.getOwnerXMLSchema();
					String linkName = LINK_NAMES[i];
					// The name uses the target namespace of the including schema of the element's
					// owner schema.
					String elementName = new QName(anchorSchema.getTargetNamespaceOfIncludingSchema(), elementDecl.getName()).toString();
					this.getLogHandler().log(1, MessageCreator.createMessage("common.message.rootOnlyNotSaved", new Object[]{linkName, elementName}));
					this.getErrorHandler().error(
						new ClassifiedError(
							ClassifiedError.LEVEL_WARNING,
							new Exception(
								MessageCreator.createMessage("common.message.rootOnlyNotSaved", new Object[]{linkName, elementName})
							)
						)
					);
				}
			}
		}

		// Finalizing reports to the dedicated handler. The normal handler is put back afterwards,
		// so errors raised while saving go to it.
		this.m_xbrlProc.setErrorHandler(this.m_handlerForFinalizing);
		this.m_xbrlProc.finalizeTaxonomySet(taxonomySet, false);

		this.m_xbrlProc.setErrorHandler(this.m_handler);
		// タクソノミファイル保存
		this.saveTaxonomy(this.schema);

		// 保存したスキーマから EDINET の定義リンクベースへの参照を取り除く
		String schemaUrl = URIUtils.getUnescapedSystemId(this.schema.getSystemId());
		// Re-reads the schema from its unescaped system id after saving.
		Document schemaDoc = this.documentBuilder.parse(schemaUrl);

		NodeList linkbaseNodes = schemaDoc.getElementsByTagNameNS("http://www.xbrl.org/2003/linkbase", "linkbaseRef");
		int len = linkbaseNodes.getLength();
		// NodeList は削除に追従して変化するため末尾から走査する
		for (int i=len-1; i>=0; --i)
		{	Element elem = (Element) linkbaseNodes.item(i);

			String href = elem.getAttributeNS("http://www.w3.org/1999/xlink", "href");
			// Only hrefs with the EDINET host prefix that end in -definition.xml are removed; for
			// example, a reference to a local definition file or to an EDINET label file stays.
			if (null != href && href.startsWith("http://info.edinet-fsa.go.jp/") && href.endsWith("-definition.xml"))
			{	elem.getParentNode().removeChild(elem);
			}
		}

		// Overwrites the file at the same system id with the edited document.
		this.transformer.transform(new DOMSource(schemaDoc), new StreamResult(schemaUrl));
	}
}
