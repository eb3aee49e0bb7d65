/*
 * Moves and renames an open EDINET or TDnet filing set when its folder or naming properties
 * change, and tidies the namespace declarations of an instance. updateEdinet and updateTDnet both
 * follow one sequence. They derive old and new filename prefixes, schema prefixes and namespace
 * URIs. They gather the instance, the first primary schema and every linkbase whose file name
 * starts with the old prefix, and move each of these to the new base path under a renamed file.
 * They swap the namespace declarations and retarget the schema namespace and element ids. Finally
 * they rewrite entity identifiers, instant dates equal to the old report date, and presentation
 * instance filenames. adjustNamespacePrefixes saves the instance to an in-memory DOM with all
 * errors silenced, collects every namespace that elements and attributes use, drops declarations
 * that are neither used nor standard, and declares prefixes for the remaining ones. Every method
 * changes the passed objects in place.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.util;

import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInformationImpl;
import com.belnonex.xml.xbrl.edinet2008.report.impl.PresentationInstanceInformationImpl;
import com.belnonex.xml.xbrl.inscrt2.edinet.model.EdinetDocumentProperties;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetDocumentModel;
import com.belnonex.xml.xbrl.inscrt2.tdnet.TDnetUtilities;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.transform.dom.DOMResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * EDINETの書式(ファイル群)の更新を行うクラスです。
 */
public class EdinetDocumentUpdater
{
    /**
     * The XML Schema instance namespace, which adjustNamespacePrefixes always declares with the
     * prefix "xsi" whenever the saved instance uses it.
     */
    public static final String XML_SCHEMA_INSTANCE_URI =
        "http://www.w3.org/2001/XMLSchema-instance";
    /**
     * Namespace URIs whose declarations adjustNamespacePrefixes keeps on the instance even when
     * the saved document does not use them; the static block fills the set once.
     */
    private static final Set standardNamespaces = new HashSet();

    // Add URIs of the standard namespaces at static initialization time.
    static {
        standardNamespaces.add("http://www.xbrl.org/2003/instance");
        standardNamespaces.add("http://www.xbrl.org/2003/linkbase");
        standardNamespaces.add("http://www.xbrl.org/2003/iso4217");
    }

    /**
     * EdinetDocumentPropertiesで渡されたインスタンスの書式の更新を行います。
     *
     * @param (instance) 更新対象のインスタンス
     * @param (presentationInfo) 更新対象のプレゼンテーション情報
     * @param (basePath) 更新対象のベースパス
     * @param (properties) 更新対象のEdinetDocumentProperties
     */
    public static void updateEdinet( final Instance instance,
                                     final PresentationInformationImpl presentationInfo,
                                     final String basePath,
                                     final EdinetDocumentProperties properties )
    {

        // The old base path is the parent directory of the instance file, and the old properties
        // are parsed from that same file name, so only the new values come from the caller.
        String documentSystemId  = URIUtils.getUnescapedSystemId(instance.getSystemId());
        String oldBasePath = new File(documentSystemId).getParent();
        EdinetDocumentProperties oldProperties =
            EdinetDocumentProperties.parseEdinetFilename(documentSystemId);

        // 変更項目がないなら何もしない
        if( oldBasePath.equals( basePath ) && oldProperties.equals( properties ) )
        {
            // Nothing changes when both the folder and the properties are unchanged; a change of
            // folder alone still runs the whole update, with identical old and new prefixes.
            return;
        }


        String oldFilenamePrefix = oldProperties.getFilenamePrefix();
        String newFilenamePrefix = properties.getFilenamePrefix();
        String oldSchemaPrefix   = oldProperties.getSchemaPrefix();
        String newSchemaPrefix   = properties.getSchemaPrefix();
        String oldSchemaUri      = oldProperties.getSchemaNamespaceURI();
        String newSchemaUri      = properties.getSchemaNamespaceURI();
        // Only the first primary schema is renamed and retargeted; any other schemas in the
        // taxonomy set are left as they are.
        XMLSchema primarySchema  = (XMLSchema) instance.getTaxonomySet().getPrimarySchemas().get(0);

        // インスタンスと対象となるスキーマ、リンクベースのリストを作成する
        List documents = new ArrayList();
        documents.add( instance );
        documents.add( primarySchema );
        // Linkbases are gathered from the primary schema for the four type codes 1 to 4 passed to
        // getLinkbases.
        short[] linkbaseTypes = { 1, 2, 3, 4, };

        for( int i = 0; i < linkbaseTypes.length; i++ )
        {
            XBRLDocumentList linkbases = primarySchema.getLinkbases( linkbaseTypes[i] );
            int size = linkbases.size();
            for( int j = 0; j < size; j++ )
            {
                XBRLDocument linkbase = linkbases.get(j);
                // A linkbase joins the update only if its file name begins with the old prefix:
                // with prefix "abc", "abc_pre.xml" is included and "std_pre.xml" is left
                // untouched.
                if( URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()))
                    .startsWith(oldFilenamePrefix) )
                {
                    documents.add( linkbase );
                }
            }
        }

        // --------------------------------------------------------------------
        // ドキュメント更新
        // --------------------------------------------------------------------
        for( int i = 0; i < documents.size(); i++ )
        {
            XBRLDocument document = (XBRLDocument) documents.get(i);

            // systemIdの変更
            String filename = URIUtils.getFileName(URIUtils.getUnescapedSystemId(document.getSystemId()));
            // Only a leading old prefix is swapped: with old "abc" and new "xyz", "abc_lab.xml"
            // becomes "xyz_lab.xml", while a name without that prefix keeps its name.
            if( filename.startsWith( oldFilenamePrefix ) )
            {
                filename = newFilenamePrefix + filename.substring( oldFilenamePrefix.length() );
            }
            // Every collected document moves into basePath, whether or not its file name was
            // renamed.
            document.setSystemId( basePath + File.separator + filename );

            // name spaceの変更
            if( document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE)
            {
                // 旧名前空間の宣言がある場合のみ、新しい名前空間の宣言に置き換える
                String oldPrefix = document.getNamespacePrefix( oldSchemaUri );
                // A linkbase gets the new declaration only if it declared the old namespace,
                // whereas the instance and schema below always get the new namespace declared.
                if( oldPrefix != null )
                {
                    document.removeNamespacePrefix( oldSchemaUri );
                    document.putNamespacePrefix( newSchemaUri, newSchemaPrefix );
                }
            }
            else
            {
                // このドキュメントが持つ名前空間宣言をチェックし、
                // 変更後のスキーマの名前空間宣言を追加する
                String oldPrefix = document.getNamespacePrefix( oldSchemaUri );
                if( oldPrefix != null )
                {
                    document.removeNamespacePrefix( oldSchemaUri );
                }
                document.putNamespacePrefix( newSchemaUri, newSchemaPrefix );
            }
        }

        // --------------------------------------------------------------------
        // スキーマ内の変更
        // --------------------------------------------------------------------

        //　ターゲットネームスペースの変更
        primarySchema.setTargetNamespace( newSchemaUri );

        // ID属性の変更
        ElementDeclList elements = primarySchema.getElementDecls();
        // replaceFirst treats the old schema prefix as a regular expression and replaces its first
        // match anywhere in the id, for example "abc_Sales" with old "abc" and new "xyz" becomes
        // "xyz_Sales".
        int size = elements.size();
        for( int i = 0; i < size; i++ )
        {
            ElementDecl elementDecl = elements.get(i);
            elementDecl.setId( elementDecl.getId().replaceFirst( oldSchemaPrefix, newSchemaPrefix ) );
        }

        // ---------------------------------------------------------------------------
        // インスタンス書式の変更・その他整合性の修正など
        // ---------------------------------------------------------------------------
        //　エンティティコード
        String oldEntityCode
            = oldProperties.getEdinetCode() + "-" + oldProperties.getSubCode();
        // Entity codes have the form edinetCode + "-" + subCode, and only identifiers exactly
        // equal to the old code are rewritten.
        String newEntityCode
            = properties.getEdinetCode() + "-" + properties.getSubCode();

        // コンテキストの変更
        if( ! oldEntityCode.equals( newEntityCode ) )
        {
            ContextList contextList = instance.getContexts();
            size = contextList.size();
            for( int i = 0; i < size; i++ )
            {
                Identifier identifier = contextList.get(i).getEntity().getIdentifier();
                if( oldEntityCode.equals( identifier.getValue() ) )
                {
                    identifier.setValue( newEntityCode );
                }
            }
        }

        // コンテキスト・日付コンテキストの変更
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
        // Report dates are compared as strings, so each instant is formatted as yyyy-MM-dd before
        // the comparison; duration periods and instants on other dates are left unchanged.
        String oldReportDate = oldProperties.getReportDate();
        String newReportDate = properties.getReportDate();
        if( ! oldReportDate.equals( newReportDate ) )
        {
            ContextList contextList = instance.getContexts();
            size = contextList.size();
            for( int i = 0; i < size; i++ )
            {
                Period period = contextList.get(i).getPeriod();
                int periodType = period.getPeriodType();
                // 時点型の期間のみ対象とする
                if( periodType== Period.PERIOD_TYPE_INSTANT )
                {
                    Instant instant = (Instant) period;
                    if( oldReportDate.equals(
                        format.format( instant.getDateAsDateObject() ) ) )
                    {
                        instant.setDate(newReportDate);
                    }
                }
            }
        }

        // インスタンスファイル名の変更
        int n = presentationInfo.getInstanceInformationCount();
        // Presentation entries whose instance filename equals the old prefix exactly take the new
        // prefix; any other value is left as is.
        for( int i = 0; i < n; i++ )
        {
            PresentationInstanceInformationImpl instanceInfo = (PresentationInstanceInformationImpl) presentationInfo.getInstanceInformation(i);
            if( oldFilenamePrefix.equals( instanceInfo.getInstanceFilename() ) )
            {
                instanceInfo.setInstanceFilename(newFilenamePrefix);
            }
        }
    }

    /**
     * TDnetDocumentModelで渡されたインスタンスの書式の更新を行います。
     *
     * @param (instance) 更新対象のインスタンス
     * @param (presentationInfo) 更新対象のプレゼンテーション情報
     * @param (basePath) 更新対象のベースパス
     * @param (properties) 更新対象のTDnetDocumentModel
     * @param (oldProperties) Open時のTDnetDocumentModel
     */
    public static void updateTDnet(Instance instance,
                                   PresentationInformationImpl presentationInfo,
                                   String basePath,
                                   TDnetDocumentModel properties,
                                   final TDnetDocumentModel oldProperties)
    {
        // Unlike updateEdinet, the old properties are not parsed from the file name but supplied
        // by the caller as the model at open time.
        final String fname = URIUtils.getUnescapedSystemId(instance.getSystemId());
        String oldBasePath = new File(fname).getParent();

        if (properties != null) {
            new StringBuffer()
                            .append(TDnetUtilities.getEdinetPrefix(properties))
                            .append(".xbrl").toString();
        }
        // 変更項目がないなら何もしない
        if( oldBasePath.equals( basePath ) && properties.equals( oldProperties ) )
        return;

        // All three old/new pairs of file prefix, schema prefix and namespace URI are computed by
        // TDnetUtilities from the two models.
        String oldFilenamePrefix = TDnetUtilities.getTDnetPrefix(oldProperties);
        String newFilenamePrefix = TDnetUtilities.getTDnetPrefix(properties);
        String oldSchemaPrefix   = TDnetUtilities.getTDnetSchemaPrefix(oldProperties);
        String newSchemaPrefix   = TDnetUtilities.getTDnetSchemaPrefix(properties);
        String oldSchemaUri      = TDnetUtilities.getTDnetNamespaceUri(oldProperties);
        String newSchemaUri      = TDnetUtilities.getTDnetNamespaceUri(properties);
        final XMLSchema primarySchema = (XMLSchema) instance.getTaxonomySet().getPrimarySchemas().get(0);
        // The schema's system id is recomputed from the new properties before the loops run, so
        // the prefix check in the rename loop sees that recomputed file name; the loop still moves
        // the schema into basePath.
        primarySchema.setSystemId(TDnetUtilities.getTDnetSchemaSystemId(primarySchema.getSystemId(), properties));

        // インスタンスと対象となるスキーマ、リンクベースのリストを作成する
        final List documents = new ArrayList();
        documents.add( instance );
        documents.add( primarySchema );
        short[] linkbaseTypes = { 1, 2, 3, 4, };

        for( int i = 0; i < linkbaseTypes.length; i++ )
        {
            final XBRLDocumentList linkbases = primarySchema.getLinkbases( linkbaseTypes[i] );
            int size = linkbases.size();
            for( int j = 0; j < size; j++ )
            {
                XBRLDocument linkbase = linkbases.get(j);
                // As in updateEdinet, only linkbases whose file name starts with the old prefix
                // are collected.
                if( URIUtils.getFileName(URIUtils.getUnescapedSystemId(linkbase.getSystemId()))
                    .startsWith(oldFilenamePrefix) )
                {
                    documents.add( linkbase );
                }
            }
        }

        // --------------------------------------------------------------------
        // ドキュメント更新
        // --------------------------------------------------------------------
        for( int i = 0; i < documents.size(); i++ )
        {
            XBRLDocument document = (XBRLDocument) documents.get(i);

            // systemIdの変更
            String filename = URIUtils.getFileName(URIUtils.getUnescapedSystemId(document.getSystemId()));
            // Only a leading old prefix is replaced, and every collected document is then placed
            // under basePath.
            if( filename.startsWith( oldFilenamePrefix ) )
            {
                filename = newFilenamePrefix + filename.substring( oldFilenamePrefix.length() );
            }
            document.setSystemId( basePath + File.separator + filename );

            // name spaceの変更
            if( document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE )
            {
                // 旧名前空間の宣言がある場合のみ、新しい名前空間の宣言に置き換える
                final String oldPrefix = document.getNamespacePrefix( oldSchemaUri );
                // Linkbases swap the declaration only when they declared the old namespace; the
                // instance and schema always receive the new declaration.
                if( oldPrefix != null )
                {
                    document.removeNamespacePrefix( oldSchemaUri );
                    document.putNamespacePrefix( newSchemaUri, newSchemaPrefix );
                }
            }
            else
            {
                // このドキュメントが持つ名前空間宣言をチェックし、
                // 変更後のスキーマの名前空間宣言を追加する
                final String oldPrefix = document.getNamespacePrefix( oldSchemaUri );
                if( oldPrefix != null )
                {
                    document.removeNamespacePrefix( oldSchemaUri );
                }
                document.putNamespacePrefix( newSchemaUri, newSchemaPrefix );
            }
        }

        // --------------------------------------------------------------------
        // スキーマ内の変更
        // --------------------------------------------------------------------

        // ターゲットネームスペースの変更
        primarySchema.setTargetNamespace( newSchemaUri );

        // ID属性の変更
        final ElementDeclList elements = primarySchema.getElementDecls();
        int size = elements.size();
        for( int i = 0; i < size; i++ )
        {
            final ElementDecl elementDecl = elements.get(i);
            // Regex semantics of replaceFirst apply here too: the first match of the old schema
            // prefix in each id is replaced.
            elementDecl.setId( elementDecl.getId().replaceFirst( oldSchemaPrefix, newSchemaPrefix ) );
        }

        // ---------------------------------------------------------------------------
        // インスタンス書式の変更・その他整合性の修正など
        // ---------------------------------------------------------------------------
        //　証券コード
        final String oldSecuritiesCode = oldProperties.getSecuritiesCode();
        // Here the entity identifier is the securities code alone, and contexts whose identifier
        // equals the old code exactly take the new one.
        final String newSecuritiesCode = properties.getSecuritiesCode();

        // コンテキストの変更
        if( ! oldSecuritiesCode.equals( newSecuritiesCode ) )
        {
            final ContextList contextList = instance.getContexts();
            size = contextList.size();
            for( int i = 0; i < size; i++ )
            {
                Identifier identifier = contextList.get(i).getEntity().getIdentifier();
                if( oldSecuritiesCode.equals( identifier.getValue() ) )
                {
                    identifier.setValue( newSecuritiesCode );
                }
            }
        }

        // コンテキスト・日付コンテキストの変更
        SimpleDateFormat format = new SimpleDateFormat( "yyyy-MM-dd" );
        String oldReportDate = oldProperties.getReportDate();
        String newReportDate = properties.getReportDate();
        // Only instant periods whose yyyy-MM-dd form equals the old report date move to the new
        // date.
        if( ! oldReportDate.equals( newReportDate ) )
        {
            final ContextList contextList = instance.getContexts();
            size = contextList.size();
            for( int i = 0; i < size; i++ )
            {
                Period period = contextList.get(i).getPeriod();
                int periodType = period.getPeriodType();
                // 時点型の期間のみ対象とする
                if( periodType== Period.PERIOD_TYPE_INSTANT )
                {
                    Instant instant = (Instant) period;
                    if( oldReportDate.equals(
                        format.format( instant.getDateAsDateObject() ) ) )
                    {
                        instant.setDate(newReportDate);
                    }
                }
            }
        }

        // TDnet-specific document information is updated from the new model after the contexts are
        // rewritten.
        TDnetUtilities.updateTDnetDocumentInfo( instance, properties );

        // インスタンスファイル名の変更
        final int n = presentationInfo.getInstanceInformationCount();
        for( int i = 0; i < n; i++ )
        {
            PresentationInstanceInformationImpl instanceInfo =
                    (PresentationInstanceInformationImpl) presentationInfo.getInstanceInformation(i);
            // Presentation entries match only when their instance filename equals the old prefix
            // exactly.
            if( oldFilenamePrefix.equals( instanceInfo.getInstanceFilename() ) )
            {
                instanceInfo.setInstanceFilename(newFilenamePrefix);
            }
        }
    }

    /**
     * Adjusts namespace prefixes of the instance. This method removes
     * namespace declarations that are neither used in the saved
     * instance nor standard XBRL namespaces, and declares prefixes for
     * the namespaces used in the instance.
     * <p>
     * Any error during this process is ignored and leaves the instance
     * as it is from that point on.
     *
     * @param instance
     *     The instance to be modified.
     */
    public static void adjustNamespacePrefixes(final Instance instance)
    {
        // Any exception ends the method silently, and changes already made to the instance's
        // declarations stay in place.
        try {
            // Save the instance to a DOM tree to find namespace URIs in it.
            Document document = saveInstanceToDocument(instance);
            // The used set starts with every namespace found in the saved DOM; after the loop it
            // holds only those that still need a declaration.
            Set namespacesInInstance = collectNamespaceUris(document);

            // Collect the namespaces declared on the instance object.
            Set namespacesInASubClass = new HashSet();
            // The declared URIs are copied into a set first, so the loop below can remove
            // declarations from the instance without walking its live enumeration.
            for (Enumeration enumeration =
                     instance.getNamespaceURIs();
                 enumeration.hasMoreElements(); ) {
                namespacesInASubClass.add(enumeration.nextElement());
            }

            for (Iterator iterator = namespacesInASubClass.iterator();
                 iterator.hasNext(); ) {
                String uri = (String) iterator.next();
                // Example: with {A, B, xbrli instance} declared and {A, C} used, B's declaration
                // is removed, A and the standard namespace stay, and only C is left to declare.
                if (namespacesInInstance.contains(uri) ||
                    standardNamespaces.contains(uri)) {
                    namespacesInInstance.remove(uri);
                } else {
                    // This URI is not used in the instance.
                    instance.removeNamespacePrefix(uri);
                }
            }

            // Map namespaces to corresponding prefixes.
            for (Iterator iterator = namespacesInInstance.iterator();
                 iterator.hasNext(); ) {
                String uri = (String) iterator.next();
                // xsi always gets "xsi"; any other URI takes the prefix its own schema declares,
                // and a URI with no matching schema stays undeclared.
                if (XML_SCHEMA_INSTANCE_URI.equals(uri))
                    instance.putNamespacePrefix(uri, "xsi");
                else {
                    String prefix =
                        getPrefixForNamespace(instance.getTaxonomySet(), uri);
                    if (prefix != null)
                        instance.putNamespacePrefix(uri, prefix);
                }
            }
        } catch (Exception exception) {
            // Errors are ignored.
        }
    }

    // Collects all namespaces used in the document.
    private static Set collectNamespaceUris(final Document document)
    {
        // Wildcards for both namespace and local name match every element in document order;
        // elements and attributes without a namespace add nothing.
        Set namespaceUris = new HashSet();

        // Check all element nodes.
        NodeList elements = document.getElementsByTagNameNS("*", "*");
        for (int i = 0, length = elements.getLength(); i < length; i++) {
            Element element = (Element) elements.item(i);
            if (element.getNamespaceURI() != null)
                namespaceUris.add(element.getNamespaceURI());

            // Check attributes.
            NamedNodeMap attributes = element.getAttributes();
            for (int j = 0, len = attributes.getLength(); j < len; j++) {
                Attr attribute = (Attr) attributes.item(j);
                if (attribute.getNamespaceURI() != null)
                    namespaceUris.add(attribute.getNamespaceURI());
            }
        }
        return namespaceUris;
    }

    // Saves the instance document to in-memory DOM tree.
    private static Document saveInstanceToDocument(final Instance instance)
        throws XBRLProcessorException, IOException, SAXException
    {
        // Calculation checking is switched off, and every error-handler method returns without
        // rethrowing, so problems are ignored while the instance is written.
        XBRLProcessor processor = XWandUtils.createXBRLProcessor();

        // Disable calculation checking.
        processor.setProperty(
            "http://www.belnonex.com/xml/xwand/check-calculation",
            "no");

        // Silently ignore all problems.
        processor.setErrorHandler(new XBRLErrorHandler() {
            public void fatalError(XBRLProcessorException exception)
                throws XBRLProcessorException
            {
            }
            public void error(XBRLProcessorException exception)
                throws XBRLProcessorException
            {
            }
            public void warning(XBRLProcessorException exception)
                throws XBRLProcessorException
            {
            }
            public void message(XBRLProcessorException exception)
                throws XBRLProcessorException
            {
            }
        });

        DOMResult domResult = new DOMResult();
        // The instance is written into the DOMResult, and the resulting node is returned as a
        // Document.
        processor.saveInstance(instance, domResult);
        return (Document) domResult.getNode();
    }

    // Returns the prefix that the schema of the namespace URI declares for it.
    private static String getPrefixForNamespace(TaxonomySet taxonomySet,
                                                String namespaceUri)
    {
        // The prefix comes from the schema in the taxonomy set registered for that namespace; with
        // no such schema, null tells the caller to skip the URI.
        XMLSchema schema = taxonomySet.getXMLSchema(namespaceUri);
        if (schema == null)
            return null;
        else
            return schema.getNamespacePrefix(namespaceUri);
    }
}
