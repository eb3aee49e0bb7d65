/*
 * Embeds an XBRL instance and its taxonomy set into an Office Open XML package as two custom XML
 * data parts, item1.xml for the instance and item2.xml for the taxonomy files. Both are first
 * saved through a ByteArraySaveEntityResolver installed on the processor, and addTaxonomyItem
 * later reads that resolver's stored bytes back by filename. The instance is serialized under an
 * em:Instance root, and each stored taxonomy file is parsed into an em:Taxonomy element under
 * em:Taxonomies. Each data part gets a property part with a store item id, a content-type
 * override, its own relationship file, and a customXml relationship from
 * word/_rels/document.xml.rels.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.ResourceList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.instance.FootnoteLink;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * <p>OOXMLファイルにXBRLインスタンス文書とタクソノミファイルセットをカスタムXML形式で埋め込むユーティリティです。</p>
 */
public class OOXMLXBRLCustomXMLEmbedder {
    /** カスタムXML部品のパスを指定します。 先頭にスラッシュをつけずに記述してください。 */
    private String customXmlPath = "customXml/";

    /**
     * <p>XBRL文書の読み込みと保存に使うXBRL処理系です。</p>
     */
    private XBRLProcessor processor;

    /**
     * Raw map from XBRLDocument to the OOXMLFile that holds it, read by getOOXMLFileByXBRLDocument
     * and emptied at the start of every embed call.
     */
    private Map documentFiles = new HashMap();

    /**
     * <p>XBRL文書の埋め込み操作をするクラスのインスタンスを構築します。</p>
     */
    public OOXMLXBRLCustomXMLEmbedder() {
        // Default processor; whichever processor is held here has its entity resolver replaced on
        // every embed call.
        this.processor = new XBRLProcessor();
    }

    /**
     * <p>XBRLインスタンス文書とタクソノミセットをOOXMLに埋め込みます。</p>
     * @param inst XBRLインスタンス文書
     * @param ooxml OOXMLへのアクセサ
     * @throws IOException 入出力エラーが発生した場合
     * @throws SAXException 何らかのXML処理機能でエラーが発生した場合
     * @throws XBRLProcessorException XBRLの処理が異常終了した場合
     * @throws TransformerException XML文書の変換に失敗した場合
     */
    public void embedXBRLIntoOOXML( Instance inst, OOXMLContent ooxml ) throws IOException, SAXException, XBRLProcessorException, TransformerException {
        // The taxonomy set is taken from inst, so inst must be non-null here even though embedXBRL
        // itself tolerates a null instance.
        embedXBRL( inst, inst.getTaxonomySet(), ooxml );
    }

    /**
     * The order matters: the resolver is installed, the instance and taxonomy files are saved
     * through it, and only then are the two parts built, because addTaxonomyItem reads the files
     * that the resolver has collected.
     */
    private void embedXBRL( Instance inst, TaxonomySet taxonomySet, OOXMLContent ooxml ) throws IOException, SAXException, XBRLProcessorException, TransformerException {
        // まず元の内容を空にしておく。
        documentFiles.clear();

        // XBRLの連結文書をメモリ内に保存する。
        ByteArraySaveEntityResolver saveEntityResolver = new ByteArraySaveEntityResolver( taxonomySet );
        // Must precede every save, since saveTaxonomySet fetches the output entity for each
        // linkbase from processor.getEntityResolver() and expects this resolver.
        processor.setEntityResolver( saveEntityResolver );
        // With no instance, only the taxonomy set is saved, and addInstanceItem later returns
        // without adding a part.
        if( inst != null ) {
            processor.saveInstance( inst,
                    saveEntityResolver.resolveOutputEntity( null, inst.getSystemId() ) );
        }
        // The taxonomy set is saved even when inst is null, so item2.xml is still produced.
        saveTaxonomySet( taxonomySet );

        // 連結文書を埋め込む。
        addInstanceItem( ooxml, inst );
        // Called after addInstanceItem, so its document relationship id is derived from a count
        // that already includes the instance relationship.
        addTaxonomyItem( ooxml, taxonomySet, saveEntityResolver );
    }

    /**
     * <p>読み込みと保存に使われるXBRLProcessorのインスタンスを参照します。</p>
     * @return 初期化時に作成したXBRLProcessorのインスタンス
     */
    public XBRLProcessor getXBRLProcessor() {
        return processor;
    }

    /**
     * <p>読み込みと保存に使われるXBRLProcessorのインスタンスを設定します。</p>
     * @param xbrlProcessor XBRLProcessor
     */
    public void setXBRLProcessor( XBRLProcessor xbrlProcessor ) {
        // Any processor set here has its entity resolver overwritten by the next
        // embedXBRLIntoOOXML call.
        this.processor = xbrlProcessor;
    }


    /**
     * <p>XBRL文書から、その文書が含まれるOOXMLファイルパートを取り出します。</p>
     * @param doc XBRL文書
     * @return このXBRL文書を含むOOXMLファイルパート
     */
    public OOXMLFile getOOXMLFileByXBRLDocument( XBRLDocument doc ) {
        // HashMap lookup; null when the document has no entry, including after the clear at the
        // start of each embed.
        return (OOXMLFile) documentFiles.get( doc );
    }


    /**
     * Saves every schema reachable from the primary schemas, then the primary linkbases of each
     * kind index, all through the processor's current entity resolver.
     */
    private void saveTaxonomySet( TaxonomySet taxonomySet ) throws IOException, SAXException, XBRLProcessorException {
        XBRLDocumentList primarySchemas = taxonomySet.getPrimarySchemas();
        HashSet savedSchemas = new HashSet();
        for( int i = 0, schemaCount = primarySchemas.size(); i < schemaCount; i++ ) {
            XMLSchema schema = (XMLSchema)primarySchemas.get( i );
            // One savedSchemas set is shared across all primary schemas, so a base schema common
            // to several of them is saved once.
            saveSchemaTree( schema, savedSchemas );
        }
        // Indexes 0 through 5 inclusive, so six linkbase lists are fetched and each one is saved
        // in turn.
        for( short i = 0; i <= 5; i++ ) {
            XBRLDocumentList linkbases = taxonomySet.getPrimaryLinkbases( i );
            for( int j = 0, linkbaseCount = linkbases.size(); j < linkbaseCount; j++ ) {
                Linkbase linkbase = (Linkbase) linkbases.get( j );
                // Each linkbase is written to the output entity that the resolver returns for its
                // system id.
                processor.saveLinkbase(
                    linkbase,
                    processor.getEntityResolver().resolveOutputEntity( null, linkbase.getSystemId() ) );
            }
        }
    }

    /**
     * Depth-first save of a schema and its base schemas, with savedSchemas acting as the visited
     * set.
     */
    private void saveSchemaTree( XMLSchema schema, Set savedSchemas ) throws IOException, SAXException, XBRLProcessorException {
        // Skips a schema that has already been visited, whether through a shared base or a cycle.
        if( savedSchemas.contains( schema ) ) {
            return;
        }
       // The schema is marked before recursing, so if A and B name each other as bases, the
       // recursion stops when it reaches A again.
       savedSchemas.add( schema );
        processor.saveTaxonomy( schema );
        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
        for( int i = 0, baseSchemaCount = baseSchemas.size(); i < baseSchemaCount; i++ ) {
            XMLSchema baseSchema = (XMLSchema)baseSchemas.get( i );
            saveSchemaTree( baseSchema, savedSchemas );
        }
    }

    /**
     * Inserts "prop" before the last path segment; for example, "customXml/item1.xml" becomes
     * "customXml/propitem1.xml", and "item1.xml" becomes "propitem1.xml".
     */
    protected String getPropertyPartName( OOXMLPart ooxmlPart ) {
        String partName = ooxmlPart.getPartName();
        int filenamePos = partName.lastIndexOf( '/' );
        if( filenamePos == -1 ) {
            return "prop" + partName;
        } else {
            return partName.substring( 0, filenamePos + 1 ) + "prop" + partName.substring( filenamePos + 1 );
        }
    }

    /**
     * The number is formatted as upper-case hex, left-padded to two digits, and placed at the end
     * of a fixed braced identifier; 0 gives "00", 1 gives "01", and 26 gives "1A".
     */
    protected String createStoreItemId( int itemPropertyNumber ) {
        String hexString = Integer.toHexString( itemPropertyNumber ).toUpperCase();
        if( hexString.length() == 1 ) {
            hexString = "0" + hexString;
        }
        return "{A5566E5B-6220-4F8C-BB50-CB2E486681" + hexString + "}";
    }

    /**
     * Builds customXml/item1.xml from the instance with its footnote resources, XLink declarations
     * and children stripped, then wires up its property part and relationships.
     */
    private void addInstanceItem( OOXMLContent ooxml, Instance inst )
    throws IOException, SAXException, XBRLProcessorException, TransformerException {
        OOXMLContentTypeFile contentTypes = ooxml.getContentTypeFile();

        // Returns before any change to inst or ooxml.
        if( inst == null ) {
            // インスタンスが無ければ何もしない。
            return;
        }

        // 脚注リンクのリソースとXLink宣言を取り除く。
        FootnoteLink footnoteLink = inst.getFootnoteLink();
        // The inner loop always takes element 0 again, so it ends only if removals shrink the live
        // list. An anchor with no resources left is skipped by advancing the index. These removals
        // and the XLink removals below remain on inst after return; only the children are put back.
        AnchorList anchors = footnoteLink.getAnchors();
        int anchorIndex = 0;
        while( anchors.size() > anchorIndex ) {
            ResourceList resources = footnoteLink.getResources( anchors.get( anchorIndex ) );
            if( resources.size() == 0 ) {
                anchorIndex++;
                continue;
            }
            while( resources.size() > 0 ) {
                footnoteLink.removeResource( anchors.get( anchorIndex ),
                    resources.get( 0 ) );
            }
        }
        // Always removes the head of the live list until it is empty.
        XLinkDeclList xlinkDecls = inst.getXLinkDecls();
        while( xlinkDecls.size() > 0 ) {
            inst.removeXLinkDecl( xlinkDecls.get( 0 ) );
        }

        // インスタンスの子ノードを一時退避
        List children = new ArrayList();
        // The children are moved into a local list, so the saved instance carries only the root
        // without its child elements.
        InstanceElementList elements = inst.getChildren();
        while( elements.size() > 0 ) {
            children.add( elements.get( 0 ) );
            inst.removeChild( elements.get( 0 ) );
        }
        // ルート要素を作る。
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Needed so that createElementNS builds em:Instance with a real namespace.
        factory.setNamespaceAware( true );
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
        } catch( ParserConfigurationException pce ) {
            // このパターンは想定していない
        }
        Document document = builder.newDocument();
        // The em prefix is written explicitly in the qualified name.
        Element instroot = document.createElementNS(
            "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed",
            "em:Instance" );
        // The xmlns:em declaration is also set as a plain attribute, so the prefix is bound when
        // the DOM is serialized.
        instroot.setAttribute( "xmlns:em", "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed" );
        document.appendChild( instroot );
        // The instance system id is resolved with java.io.File to an absolute path, which is
        // recorded in fn.
        String inststr = new File( inst.getSystemId() ).getAbsolutePath();
        instroot.setAttribute( "fn", inststr );

        // XBRLを保存
        DOMResult result = new DOMResult( instroot );
        // The instance is serialized into the DOM as content of instroot rather than as a separate
        // document.
        processor.saveInstance( inst, result );

        // インスタンスの子ノードを復元
        for( int i = 0, childCount = children.size(); i < childCount; i++ ) {
            // The children are re-added in their original order; the footnote and XLink removals
            // are not undone.
            inst.addChild( (InstanceElement) children.get( i ) );
        }

        // The part name is customXmlPath + "item1.xml", so customXmlPath must keep its trailing
        // slash.
        OOXMLFile instanceItem = new DefaultOOXMLFile( customXmlPath + "item1.xml", new DOMSource( document ) );

        // Index 0 gives the id ending in "00", which keeps it distinct from the taxonomy item's
        // "01".
        String itemPropertyId = createStoreItemId( 0 );
        String propertyPartName = customXmlPath + "itemProp1.xml";
        OOXMLDatastoreItemFile itemProperty = new OOXMLDatastoreItemFile( propertyPartName, itemPropertyId );
        itemProperty.addSchemaRefURI( "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed" );

        // The property part and the item part are both added to the package before the
        // relationship that links them.
        ooxml.addPart( itemProperty );
        ooxml.addPart( instanceItem );
        // The relationship file belongs to the item part and gets a single rId1 pointing at its
        // property part.
        OOXMLRelationshipFile itemRels = new OOXMLRelationshipFile( instanceItem.getPartName() );
        // Only the property part gets a content-type override here.
        contentTypes.addOverrideContentType( propertyPartName, "application/vnd.openxmlformats-officedocument.customXmlProperties+xml" );
        itemRels.addRelationship( new OOXMLRelationship( "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps", URIUtils.getFileName( propertyPartName ), false ) );
        ooxml.addRelationship( itemRels );

        // The main document's relationship file must already exist in ooxml.
        OOXMLRelationshipFile docrels = ooxml.getRelationship( "word/_rels/document.xml.rels" );
        // The next id is derived from the current count; with 7 existing relationships, this one
        // becomes "rId8".
        int docrelid = docrels.getRelationshipCount() + 1;
        docrels.addRelationship( new OOXMLRelationship( "rId" + docrelid, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml", "../" + customXmlPath + "item1.xml", false ) );

    }

    /**
     * Like addInstanceItem, but it builds customXml/item2.xml from every file that the resolver
     * stored, and it runs whether or not an instance exists.
     */
    private void addTaxonomyItem( OOXMLContent ooxml, TaxonomySet taxoFiles, ByteArraySaveEntityResolver saveEntityResolver )
    throws IOException, SAXException, XBRLProcessorException, TransformerException {
        OOXMLContentTypeFile contentTypes = ooxml.getContentTypeFile();

        // ルート要素を作る。
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware( true );
        DocumentBuilder builder = null;
        try {
            builder = factory.newDocumentBuilder();
        } catch( ParserConfigurationException pce ) {
            // このパターンは想定していない
        }
        Document document = builder.newDocument();
        Element taxonomiesElement = document.createElementNS(
            "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed",
            "em:Taxonomies" );
        taxonomiesElement.setAttribute( "xmlns:em", "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed" );
        document.appendChild( taxonomiesElement );

        // タクソノミセットの各ファイルをDOMに取り込む。
        Transformer newTransformer = TransformerFactory.newInstance().newTransformer();
        // One em:Taxonomy element is added per stored filename, in the resolver's iteration order,
        // and a single identity Transformer is reused for all of them.
        for( Iterator it = saveEntityResolver.getFilenames(); it.hasNext(); ) {
            String taxofilename = (String)it.next();
            Element taxonomyElement = document.createElementNS(
                "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed",
                "em:Taxonomy" );
            // fn is the resolver's base directory joined with the filename by the platform
            // separator; for example, base "/data" and "a.xsd" give "/data/a.xsd" on Unix.
            String base = saveEntityResolver.getBaseDir();
            taxonomyElement.setAttribute(
                "fn", base + File.separator + taxofilename );
            DOMResult newResult = new DOMResult( taxonomyElement );
            // The stored bytes are parsed and copied into taxonomyElement before it is attached
            // under the root.
            StreamSource newSource = new StreamSource( new ByteArrayInputStream( saveEntityResolver.getData( taxofilename ) ) );
            newTransformer.transform( newSource, newResult );
            taxonomiesElement.appendChild( taxonomyElement );
        }
        OOXMLFile taxonomyItem = new DefaultOOXMLFile( customXmlPath + "item2.xml", new DOMSource( document ) );

        // Index 1 gives the id ending in "01".
        String itemPropertyId = createStoreItemId( 1 );
        String propertyPartName = customXmlPath + "itemProp2.xml";
        OOXMLDatastoreItemFile itemProperty = new OOXMLDatastoreItemFile( propertyPartName, itemPropertyId );
        itemProperty.addSchemaRefURI( "http://www.belnonex.com/xbrl/xwand/msword-linkage/embed" );

        ooxml.addPart( itemProperty );
        ooxml.addPart( taxonomyItem );
        OOXMLRelationshipFile itemRels = new OOXMLRelationshipFile( taxonomyItem.getPartName() );
        contentTypes.addOverrideContentType( propertyPartName, "application/vnd.openxmlformats-officedocument.customXmlProperties+xml" );
        itemRels.addRelationship( new OOXMLRelationship( "rId1", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXmlProps", URIUtils.getFileName( propertyPartName ), false ) );
        ooxml.addRelationship( itemRels );

        OOXMLRelationshipFile docrels = ooxml.getRelationship( "word/_rels/document.xml.rels" );
        // This uses the count after the instance relationship was added, so the rId follows the
        // one assigned to the instance part.
        int docrelid = docrels.getRelationshipCount() + 1;
        docrels.addRelationship( new OOXMLRelationship( "rId" + docrelid, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/customXml", "../" + customXmlPath + "item2.xml", false ) );

    }

}
