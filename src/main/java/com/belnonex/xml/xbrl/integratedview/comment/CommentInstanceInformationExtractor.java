/*
 * Reads the comment nodes that sit directly under an instance document's root node and returns
 * each one as a numbered document-information component. initialize must run first, because it
 * supplies the entity resolver that extractDocumentInformation uses to open the instance; clean
 * drops that resolver again. Parsing failures give null rather than an exception, and the opened
 * stream or reader is closed in every case.
 */
package com.belnonex.xml.xbrl.integratedview.comment;

import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationComponent;
import com.belnonex.xml.xbrl.service.validation.custom.DocumentInformationExtractor;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * インスタンス文書のコメントを取得します。
 */
public class CommentInstanceInformationExtractor implements
		DocumentInformationExtractor {

	/** 入力ソースの解決 */
	private XBRLEntityResolver entityResolver;

	public CalculationOption getCalculationOption(Instance instance) {
		return null;
	}

	public String getDescription() {
		return "Comment";
	}

	public String getId() {
		return "Comment";
	}

	public String getName() {
		return "Comment";
	}

	public void clean() {
		entityResolver = null;
	}

	/**
	 * Must be called before extractDocumentInformation; until then, and again after clean,
	 * entityResolver is null.
	 */
	public void initialize(PropertyOrganizer propertyOrganizer, ValidationOption option) {
		entityResolver = propertyOrganizer.getEntityResolver();
	}

	/**
	 * Returns null when the parsed node is not a Document or parsing throws, and an empty array
	 * when the document has no top-level comments.
	 */
	public DocumentInformationComponent[] extractDocumentInformation(
			TaxonomySet taxonomySet, Instance instance) {
		// 文書を解析し、コメントノードを抽出する。
		
		Source source = entityResolver.resolveInputEntity(null, instance.getSystemId());
		try {
			Node node = XMLUtils.getDOMSource(source).getNode();
			if(!(node instanceof Document)) {
				return null;
			}
			Document doc = (Document) node;

			List<DocumentInformationComponent> result = new ArrayList<DocumentInformationComponent>(5);

			// Only direct children of the document node are scanned, so comments before or after
			// the root element are found, but comments nested inside it are not.
			NodeList children = doc.getChildNodes();
			int len = children.getLength();
			for(int i = 0; i < len; i++) {
				Node child = children.item(i);
				if(child.getNodeType() == Node.COMMENT_NODE) {
					// IDs count only the comments added so far, so the first comment found is
					// Comment1 and the second is Comment2, whatever other nodes lie between them.
					String id = "Comment" + (result.size() + 1);
					result.add(new DocumentInformationComponent(id, id, child.getNodeValue(), 100));
				}
			}

			return result.toArray(new DocumentInformationComponent[result.size()]);
		}
		catch(Exception ex) {
			// 解析に失敗した場合はnullを返す
		}
		finally {
			
			// Runs on both the success path and the failure path, closing whichever of the input
			// stream or reader the resolver supplied; a failure to close is ignored.
			if(source instanceof StreamSource){
				StreamSource streamSource = (StreamSource)source;
				try {
					
					if(streamSource.getInputStream() != null){
						streamSource.getInputStream().close();
					}
					if(streamSource.getReader() != null){
						streamSource.getReader().close();
					}
				
				} catch (IOException e) {
					//無視
				}
			}
		}
		
		// Reached only after the catch block has swallowed an exception.
		return null;
	}

	public boolean isAvailable(TaxonomySet taxonomySet, Instance instance) {
		return instance != null;
	}

}
