/*
 * Serializes an XBRL instance and its taxonomy and adds each resulting file as a part under the
 * "xbrl/" folder of an OOXML package, with content types and package-level relationships that
 * identify them. embedXBRLIntoOOXML passes the instance's own taxonomy set to
 * embedInstanceAndTaxonomy. That method installs a byte-array entity resolver on the processor,
 * saves the instance, the schema tree and the primary linkbases through it, and then turns every
 * file the resolver reports into a part. documentPartMap records which part each document went to,
 * for lookup through getOOXMLFileByXBRLDocument after an embed.
 */
package com.belnonex.xml.xbrl.app.rendering.trans.wordml;

import com.belnonex.xml.xbrl.ooxml.embed.ByteArraySaveEntityResolver;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultOOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContentTypeFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationship;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLRelationshipFile;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * XBRLのインスタンスとタクソノミをOOXMLパッケージに埋め込むクラス。
 */


public class OOXMLXBRLEmbedder {
    /**
     * コンストラクタ。
     */

    public OOXMLXBRLEmbedder() {
        // setXBRLProcessor can replace this processor. Embedding installs its own entity resolver
        // on whichever processor is current.
        processor = new XBRLProcessor();
    }

    /**
     * XBRLファイルをOOXMLに埋め込む。
     * @param instance 対象ファイルとなるインスタンス文書。
     * @param ooxml 対象となるOOXML文書。
     * @throws IOException 入出力エラーが発生した場合。
     * @throws SAXException XML解析エラーが発生した場合。
     * @throws XBRLProcessorException 変換処理が継続できない場合。
     * @throws TransformerException 変換エラーが発生した場合。
     */

    public void embedXBRLIntoOOXML(Instance instance, OOXMLContent ooxml)
            throws IOException, SAXException, XBRLProcessorException, TransformerException {
        embedInstanceAndTaxonomy(instance, instance.getTaxonomySet(), ooxml);
    }

    /**
     * XBRLのインスタンスとタクソノミーをOOXMLフォーマットファイルに
     * 埋め込む。
     * @param instance インスタンス文書。nullの場合はタクソノミのみ保存する。
     * @param taxonomySet インスタンスに依存するタクソノミセット定義。
     * @param ooxml 埋め込み先とするOOXMLファイル。
     * @throws IOException 入出力エラーが発生した場合。
     * @throws SAXException XML解析エラーが発生した場合。
     * @throws XBRLProcessorException 変換処理が継続できない場合。
     * @throws TransformerException 変換エラーが発生した場合。
     */

    private void embedInstanceAndTaxonomy(Instance instance, TaxonomySet taxonomySet, OOXMLContent ooxml)
            throws IOException, SAXException, XBRLProcessorException, TransformerException {
        // The map is cleared on every embed, so lookups reflect only the most recent call.
        documentPartMap.clear();

        ByteArraySaveEntityResolver resolver;

        // The resolver is seeded with the instance when there is one, otherwise with the taxonomy
        // set. With a null instance, only taxonomy files are saved.
        if (instance != null) {
            resolver = new ByteArraySaveEntityResolver(instance);
        } else {
            resolver = new ByteArraySaveEntityResolver(taxonomySet);
        }
        processor.setEntityResolver(resolver);

        if (instance != null) {
            // The instance is written to the output entity the resolver returns for its own system
            // id. The loop below reads the saved bytes back from the resolver by file name.
            processor.saveInstance(instance, resolver.resolveOutputEntity(null, instance.getSystemId()));
        }
        saveTaxonomySet(taxonomySet);

        OOXMLContentTypeFile contentType = ooxml.getContentTypeFile();
        // Extension defaults are added only when missing, so a mapping already in the template is
        // kept. Per-part overrides added below take precedence over these defaults under the
        // package rules.
        if (contentType.getDefaultContentType("xbrl") == null) {
            contentType.addDefaultContentType("xbrl", "application/xbrl+xml");
        }
        if (contentType.getDefaultContentType("xsd") == null) {
            contentType.addDefaultContentType("xsd", "application/xmlschema+xml");
        }

        // XBRL relationships go into the package-level _rels/.rels, not into a document part's
        // relationships.
        OOXMLRelationshipFile packageRelationship = ooxml.getRelationship("_rels/.rels");
        Set files = new HashSet();
        Iterator partNames = resolver.getFilenames();
        int idx = 0;
        // A saved file "report.xsd" becomes part "xbrl/report.xsd". Its override uses
        // "/xbrl/report.xsd", while the relationship target keeps the name without the slash.
        // Documents for which both helpers return null get only the part. Relationship ids count
        // only the relationships actually created: xbrlId0, xbrlId1, and so on.
        while (partNames.hasNext()) {
            String fileName = (String) partNames.next();
            String partName = prefix + "/" + fileName;
            XBRLDocument document = resolver.getXBRLDocument(fileName);
            DefaultOOXMLFile xbrlFile = new DefaultOOXMLFile(
                    partName,
                    new StreamSource(new ByteArrayInputStream(resolver.getData(fileName))));
            ooxml.addPart(xbrlFile);
            documentPartMap.put(document, xbrlFile);
            String ctypeStr = contentTypeOf(document);
            if (ctypeStr != null) {
                contentType.addOverrideContentType("/" + partName, ctypeStr);
            }
            String rtype = relationshipTypeOf(document);
            if (rtype != null) {
                OOXMLRelationship rship = new OOXMLRelationship(
                        "xbrlId" + (idx++), rtype, partName, false);
                packageRelationship.addRelationship(rship);
            }
        }
    }

    /**
     * XBRLProcessorオブジェクトを取得する。
     * @return XBRLProcessorオブジェクト。
     */

    public XBRLProcessor getXBRLProcessor() {
        return processor;
    }

    /**
     * XBRLProcessorオブジェクトを指定する。
     * @param processor XBRLProcessorオブジェクト。
     */

    public void setXBRLProcessor(XBRLProcessor processor) {
        this.processor = processor;
    }

    /**
     * インスタンス文書またはタクソノミ文書が格納されたパーツファイルを取得する。
     * @param document インスタンスまたはタクソノミ文書。
     * @return パーツファイル。存在しない場合はnull。
     */

    public OOXMLFile getOOXMLFileByXBRLDocument(XBRLDocument document) {
        // Returns null for any document not saved by the most recent embed.
        return (OOXMLFile) documentPartMap.get(document);
    }

    /**
     * インスタンス文書またはタクソノミ文書のContent-Typeを取得する。
     * @param document 対象となるXBRL文書。
     * @return Content-Type。
     */

    private String contentTypeOf(XBRLDocument document) {
        // A linkbase's content type follows the link type from getLinkType: 1 presentation, 2
        // calculation, 3 definition, 4 label, 5 reference, anything else "other". Documents that
        // are not an instance, schema or linkbase get null and no override.
        String contentType = null;
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
            contentType = "application/xbrl.instance+xml";
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            contentType = "application/xbrl.xmlschema+xml";
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            int linkType = XWandUtils.getLinkType((Linkbase) document);
            switch (linkType) {
            case 1:
                contentType = "application/xbrl.presentationLinkbase+xml";
                break;
            case 2:
                contentType = "application/xbrl.calculationLinkbase+xml";
                break;
            case 3:
                contentType = "application/xbrl.definitionLinkbase+xml";
                break;
            case 4:
                contentType = "application/xbrl.labelLinkbase+xml";
                break;
            case 5:
                contentType = "application/xbrl.referenceLinkbase+xml";
                break;
            default:
                contentType = "application/xbrl.otherLinkbase+xml";
            }
        }
        return contentType;
    }

    /**
     * インスタンス文書またはタクソノミ文書のリレーションシップタイプを取得する。
     * @param document 対象となるXBRL文書。
     * @return リレーション種別。
     */

    private String relationshipTypeOf(XBRLDocument document) {
        // Unlike the content type, one linkbase relationship type covers every link type. Other
        // document kinds get null and no relationship.
        String relationType = null;
        if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_INSTANCE) {
            relationType = "http://www.xbrl.org/oxml/2008/relationships/instance";
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
            relationType = "http://www.xbrl.org/oxml/2008/relationships/schema";
        } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
            relationType = "http://www.xbrl.org/oxml/2008/relationships/linkbase";
        }
        return relationType;
    }

    /**
     * タクソノミ定義をOOXML内に保存する。
     * @param taxonomySet タクソノミ定義。
     * @throws IOException 入出力エラーが発生した場合。
     * @throws SAXException XML解析エラーが発生した場合。
     * @throws XBRLProcessorException 変換処理が継続できない場合。
     */

    private void saveTaxonomySet(TaxonomySet taxonomySet)
            throws IOException, SAXException, XBRLProcessorException {
        // Schemas are saved by a recursive walk over base schemas that shares one written set, so
        // a schema reached from several primaries is saved once. Primary linkbases are then saved
        // for each link type from 0 to 5 inclusive, each to the entity the processor's resolver
        // returns for its system id.
        XBRLDocumentList schemas = taxonomySet.getPrimarySchemas();
        Set written = new HashSet();
        for (int i = 0, l = schemas.size(); i < l; i++) {
            XMLSchema taxonomy = (XMLSchema) schemas.get(i);
            saveSchemaTree(taxonomy, written);
        }
        for (short linkType = 0;
             linkType <= 5;
             linkType++) {
            XBRLDocumentList links = taxonomySet.getPrimaryLinkbases(linkType);
            for (int i = 0, l = links.size(); i < l; i++) {
                Linkbase linkbase = (Linkbase) links.get(i);
                processor.saveLinkbase(linkbase, processor.getEntityResolver().resolveOutputEntity(
                        null, linkbase.getSystemId()));
            }
        }
    }

    /**
     * スキーマツリーを保存する。
     * @param taxonomy 保存対象となるドキュメント。
     * @param written 保存済みのドキュメント。
     * @throws IOException 入出力エラーが発生した場合。
     * @throws SAXException XML解析エラーが発生した場合。
     * @throws XBRLProcessorException 変換処理が継続できない場合。
     */

    private void saveSchemaTree(XMLSchema taxonomy, Set written)
            throws IOException, SAXException, XBRLProcessorException {
        // The schema is marked as written before its base schemas are visited. This stops a cycle
        // of base schemas from recursing forever.
        if (written.contains(taxonomy)) {
            return;
        }
        written.add(taxonomy);
        processor.saveTaxonomy(taxonomy);

        XBRLDocumentList baseSchemaList = taxonomy.getBaseSchemas();
        for (int i = 0, l = baseSchemaList.size(); i < l; i++) {
            XMLSchema baseSchema = (XMLSchema) baseSchemaList.get(i);
            saveSchemaTree(baseSchema, written);
        }
    }

    /**
     * XBRLスキーマまたはインスタンス文書のパス名の始点とする文字列。
     */

    private String prefix = "xbrl";

    /**
     * XBRL処理クラス。
     */

    private XBRLProcessor processor;

    /**
     * XBRLインスタンスまたはXBRLスキーマ文書とそれが保存された
     * OOXMLPartを対応させるためのMap。
     */

    private Map documentPartMap = new HashMap();
}
