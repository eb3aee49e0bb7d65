/*
 * Converts a live TaxonomySet into a SerializedTaxonomySet and back, and converts a
 * SerializedTaxonomySet to and from a zip stream. serialize records the primary system IDs, then
 * saves each schema and linkbase as bytes, deflated when compress is set. It skips documents that
 * XBRLFiles or XBRLFilesNC can supply and, when a filter is given, documents that are not
 * editable. deserialize installs a resolver backed by those bytes, loads the taxonomy from the
 * primary sources, and then repairs the primary linkbase lists. Both directions share one
 * processor, and each call replaces its entity resolver through configureProcessor. Zip supports
 * two layouts: with a base URI, entry names are relative paths; without one, fixed index entries
 * come first, then numbered content entries.
 */
package com.belnonex.xml.xbrl.taxeditor2.plugin.diffviewer.history.serialize;

import com.belnonex.xml.xbrl.diff.util.StringUtils;
import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.swing.auth.GUIAuthenticator;
import com.belnonex.xml.xbrl.taxeditor2.util.TEUtils;
import com.belnonex.xml.xbrl.taxeditor2.util.URIMapSupport;
import com.belnonex.xml.xbrl.util.OutputSetting;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.TaxonomyEditability;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFiles;
import com.belnonex.xml.xbrl.xwand.helper.files.XBRLFilesNC;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * TaxonomySet のモデル化/非モデル化.
 */
public final class TaxonomySetSerializer {

    /**
     * One code per linkbase type, indexed 0 to 5. Each code forms the "pl" entry name for that
     * type's primary list in the index zip layout.
     */
    private static final String[] linkbaseCodes = new String[] {"u", "p", "c", "d", "l", "r"};

    private final Editor editor;

    private final XBRLProcessor processor;

    private final boolean compress;

    /**
     * Constructor
     */
    public TaxonomySetSerializer() {
        this(null, false);
    }

    /**
     * Constructor
     */
    public TaxonomySetSerializer(final Editor editor) {
        this(editor, false);
    }

    /**
     * Constructor
     */
    public TaxonomySetSerializer(final Editor editor, final boolean compress) {
        this.editor = editor;
        // A single processor serves every call on this serializer, and its settings and resolver
        // carry over from one call to the next.
        this.processor = XWandUtils.createXBRLProcessor();
        this.compress = compress;
    }

    /**
     * XBRLErrorHandler を設定します。
     * @param handler XBRLErrorHandler
     */
    public void setErrorHandler(final XBRLErrorHandler handler) {
        // The handler stays on the shared processor for all later serialize and deserialize calls.
        this.processor.setErrorHandler(handler);
    }

    // 変換 : TaxonomySet -> SerializedTaxonomySet

    /**
     * TaxonomySet のモデル化.
     * @param taxonomySet 元の TaxonomySet
     * @return モデル化された TaxonomySet
     */
    public SerializedTaxonomySet serialize(final TaxonomySet taxonomySet)
        throws IOException, SAXException, XBRLProcessorException {
        return this.serialize(taxonomySet, null);
    }

    /**
     * A null editable means every document that the XBRLFiles or XBRLFilesNC checks do not skip
     * gets stored.
     */
    public SerializedTaxonomySet serialize(final TaxonomySet taxonomySet, final TaxonomyEditability editable)
        throws IOException, SAXException, XBRLProcessorException {
        if (taxonomySet == null) {
            throw new NullPointerException();
        }
        final SerializedTaxonomySet sTaxonomySet = new SerializedTaxonomySet();
        // Points the processor's resolver at the new, still empty set before any save runs.
        this.configureProcessor(sTaxonomySet);
        // Primary Schema の SystemID 一覧を保存.
        this.addSystemIds(taxonomySet.getPrimarySchemas(), sTaxonomySet.getPrimarySchemaSystemIds());
        // Primary Linkbase の SystemID 一覧を保存.
        for (short i = 0; i <= 5; ++i) {
            // Each type keeps its own list, which is what lets deserialize restore the per-type
            // assignment later.
            this.addSystemIds(taxonomySet.getPrimaryLinkbases(i), sTaxonomySet.getPrimaryLinkbaseSystemIds(i));
        }
        // 全ての XMLSchema を保存.
        this.storeDocuments(taxonomySet.getAllSchemas(), sTaxonomySet, editable);
        // 全ての Linkbase を保存.
        for (short i = 0; i <= 5; ++i) {
            this.storeDocuments(taxonomySet.getAllLinkbases(i), sTaxonomySet, editable);
        }
        return sTaxonomySet;
    }

    // 変換 : SerializedTaxonomySet -> TaxonomySet

    /**
     * TaxonomySet の非モデル化.
     * @param sTaxonomySet モデル化された TaxonomySet
     * @return 非モデル化された TaxonomySet
     */
    public TaxonomySet deserialize(final SerializedTaxonomySet sTaxonomySet)
        throws IOException, SAXException, XBRLProcessorException {
        if (sTaxonomySet == null) {
            throw new NullPointerException();
        }
        // After this call, loadTaxonomySet reads documents from the stored bytes. System IDs not
        // stored fall back to the repository resolver, but only when an editor was given.
        this.configureProcessor(sTaxonomySet);
        // Primary Schema の SystemID 一覧を取得.
        final Source[] priXsSysIdSources = this.resolveSources(sTaxonomySet.getPrimarySchemaSystemIds());
        // Primary Linkbase の SystemID 一覧を取得.
        final List[] priLbSysIdLists = new List[6];
        for (short i = 0; i <= 5; ++i) {
            priLbSysIdLists[i] = sTaxonomySet.getPrimaryLinkbaseSystemIds(i);
        }
        // すべての Primary Linkbase の XMLSource を取得.
        final Source[] priLbSysIdSources = this.resolveSources(this.unionOfLists(priLbSysIdLists));
        final TaxonomySet taxonomySet = this.processor.loadTaxonomySet(
            priXsSysIdSources, priLbSysIdSources);
        // Must run after loading, since it edits the loaded set's primary linkbase lists.
        this.syncLinkbases(taxonomySet, priLbSysIdLists);
        return taxonomySet;
    }

    // 変換 : ZIP -> SerializedTaxonomySet

    /**
     * Zip 形式でエクスポートされた taxonomy を Model 化
     * @param in 入力となる Zip Stream
     * @param baseURI ベースURI
     * @param prUri プライマリXBRLとなるエントリのパス
     * @throws IOException
     */
    public SerializedTaxonomySet convertFromZip(final InputStream in, final String baseURI, final String prUri)
        throws IOException {
        final SerializedTaxonomySet tgtTaxonomySet = new SerializedTaxonomySet();
        final List xsSysIdList = new ArrayList();
        final ZipInputStream zis = new ZipInputStream(in);
        try {
            if (baseURI != null) {
                // The base URI layout turns each entry name into an absolute, escaped system ID
                // under the base.
                final String escapedBaseURI = URIUtils
                    .toEscapedAbsoluteURIString(baseURI);

                for (ZipEntry zipEntry = zis.getNextEntry();
                    zipEntry != null; zipEntry = zis.getNextEntry() ) {
                    final String entryName = zipEntry.getName();

                    final String sysId = URIUtils
                        .toEscapedAbsoluteURIStringNE(escapedBaseURI, entryName);
                    final byte[] content = this.readEntryBytes(zis);

                    tgtTaxonomySet.put(sysId, content);
                    // The match ignores case, so ".XSD" also counts. Candidates keep zip entry
                    // order, which the fallbacks below depend on.
                    if (sysId.toLowerCase().endsWith(".xsd")) {
                        xsSysIdList.add(sysId);
                    }
                }
                if (prUri != null) {
                    // Drops a leading "./" so the suffix match below works on a plain relative
                    // path.
                    final String priUri = prUri.startsWith("./") ? prUri.substring(2) : prUri;
                    for (int i = 0, iz = xsSysIdList.size(); i < iz; ++i) {
                        final String sysId = (String)xsSysIdList.get(i);
                        // Requiring a "/" before the name stops "b.xsd" from matching a system ID
                        // that ends in "/xb.xsd". Only the first match in entry order is taken.
                        if (sysId.endsWith("/" + priUri)) {
                            tgtTaxonomySet.getPrimarySchemaSystemIds().add(sysId);
                            break;
                        }
                    }
                    // If the full relative path matched nothing, this retries with only its last
                    // path segment, again taking the first match.
                    if (tgtTaxonomySet.getPrimarySchemaSystemIds().size() == 0) {
                        final String shortPriUri = URIUtils.getLastPath(priUri);
                        for (int i = 0, iz = xsSysIdList.size(); i < iz; ++i) {
                            final String sysId = (String)xsSysIdList.get(i);
                            if (sysId.endsWith("/" + shortPriUri)) {
                                tgtTaxonomySet.getPrimarySchemaSystemIds().add(sysId);
                                break;
                            }
                        }
                    }
                }
                // As a last resort, the first .xsd entry becomes the primary schema. Primary
                // linkbase lists stay empty in this layout.
                if (tgtTaxonomySet.getPrimarySchemaSystemIds().size() == 0) {
                    if (xsSysIdList.size() > 0) {
                        final String sysId = (String)xsSysIdList.get(0);
                        tgtTaxonomySet.getPrimarySchemaSystemIds().add(sysId);
                    }
                }
            } else {
                // 無視される。
                String[] entryNames = new String[0]; 
                {
                    // SystemID マップ
                    zis.getNextEntry();
                    // The index layout is read by position, in the order convertToZip writes it:
                    // "all", then "ps", then the six "pl" entries, then the contents. Entry names
                    // are never checked.
                    final byte[] content = this.readEntryBytes(zis);
                    // These IDs are paired by position with the content entries that follow, so
                    // their order must match the order the contents were written in.
                    entryNames = StringUtils.split(new String(content, "UTF-8"), "\n");
                }
                {
                    // PrimarySchema の SystemID 一覧
                    zis.getNextEntry();
                    final byte[] content = this.readEntryBytes(zis);
                    final String[] uris = StringUtils.split(new String(content, "UTF-8"), "\n");
                    tgtTaxonomySet.getPrimarySchemaSystemIds().addAll(Arrays.asList(uris));
                }
                for (short i = 0; i <= 5; ++i) {
                    // PrimaryLinkbase の SystemID 一覧
                    zis.getNextEntry();
                    final byte[] content = this.readEntryBytes(zis);
                    final String[] uris = StringUtils.split(new String(content, "UTF-8"), "\n");
                    // Type i takes the i-th "pl" entry, matching the linkbaseCodes order on the
                    // writing side.
                    tgtTaxonomySet.getPrimaryLinkbaseSystemIds(i).addAll(Arrays.asList(uris));
                }
                for (int i = 0; i < entryNames.length; ++i) {
                    final String entryName = entryNames[i];
                    zis.getNextEntry();
                    final byte[] content = this.readEntryBytes(zis);
                    // The numbered entry's own name is ignored; the ID at the same index in the
                    // "all" list becomes the key.
                    tgtTaxonomySet.put(entryName, content);
                }
            }
        } finally {
            zis.close();
        }
        // A set with no primary schema and no primary linkbase fails. In the base URI layout, this
        // happens only when the zip holds no .xsd entry.
        if (this.isEmptySet(tgtTaxonomySet)) {
            throw new IOException("invalid"); //$NON-NLS-1$
        }
        return tgtTaxonomySet;
    }

    private boolean isEmptySet(final SerializedTaxonomySet tgtTaxonomySet) {
        if (tgtTaxonomySet.getPrimarySchemaSystemIds().size() > 0) {
            return false;
        }
        for (short i = 0; i <= 5; ++i) {
            if (tgtTaxonomySet.getPrimaryLinkbaseSystemIds(i).size() > 0) {
                return false;
            }
        }
        return true;
    }

    private byte[] readEntryBytes(final ZipInputStream zis) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final byte[] buff = new byte[1024];
        // On a ZipInputStream, read returns -1 at the end of the current entry, so this collects
        // exactly one entry's bytes.
        for (int i = 0; (i = zis.read(buff)) != -1;) {
            baos.write(buff, 0, i);
        }
        baos.close();
        return baos.toByteArray();
    }

    // 変換 : SerializedTaxonomySet -> ZIP

    /**
     * SerializedTaxonomySet を Zip形式で保存
     * @param model Model
     * @param removePrefix ベースURI
     * @return Zipの内容を格納したバイト列
     * @throws IOException
     */
    public InputStream convertToZip(final SerializedTaxonomySet model, final String removePrefix)
        throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();

        final ZipOutputStream zos = new ZipOutputStream(baos);
        try {
            final Iterator iterator = model.getSystemIds();
            // Prefix layout: IDs outside the prefix are dropped, and the rest become relative
            // entry names, the inverse of convertFromZip's base URI branch. Primary ID lists are
            // not written here, so the reader must recover the primary schema from prUri or the
            // first .xsd entry.
            if (removePrefix != null) {
                final String escapedPrefix = URIUtils.toEscapedAbsoluteURIString(removePrefix);
                while (iterator.hasNext()) {
                    final String sysId = (String)iterator.next();
                    if (!sysId.startsWith(escapedPrefix)) {
                        continue;
                    }
                    final String entryName = sysId.substring(escapedPrefix.length());
                    final byte[] content = model.get(sysId);

                    final ZipEntry zipEntry = new ZipEntry(entryName);
                    zos.putNextEntry(zipEntry);
                    zos.write(content);

                }
            } else {
                {
                    // Makes its own pass over the same unchanged map, so these IDs come out in the
                    // same order as the content loop below.
                    final String allSysIds = this.allSystemIdsText(model);

                    // SystemID マップ
                    final ZipEntry zipEntry = new ZipEntry("all"); //$NON-NLS-1$
                    zos.putNextEntry(zipEntry);
                    // UTF-8 here must match the charset convertFromZip uses when it decodes these
                    // lists.
                    zos.write(allSysIds.getBytes("UTF-8")); //$NON-NLS-1$
                }
                {
                    final String primarySchemaIds = this.primarySchemaIdsText(model);

                    // Primary Schema の systemId 一覧
                    final ZipEntry zipEntry = new ZipEntry("ps"); //$NON-NLS-1$
                    zos.putNextEntry(zipEntry);
                    zos.write(primarySchemaIds.getBytes("UTF-8")); //$NON-NLS-1$
                }
                for (short i = 0; i <= 5; ++i) {
                    final String primaryLinkbaseIds = this.primaryLinkbaseIdsText(model, i);

                    // Primary Linkbase の systemId 一覧
                    final ZipEntry zipEntry = new ZipEntry("pl" + TaxonomySetSerializer.linkbaseCodes[i]); //$NON-NLS-1$
                    zos.putNextEntry(zipEntry);
                    zos.write(primaryLinkbaseIds.getBytes("UTF-8")); //$NON-NLS-1$
                }
                int seq = 0;
                while (iterator.hasNext()) {
                    final String sysId = (String)iterator.next();

                    // Sequential names "0", "1" and so on keep entries unique. The reader pairs
                    // them with the "all" list by position, not by name.
                    final String entryName = String.valueOf(seq++);
                    final byte[] content = model.get(sysId);

                    final ZipEntry zipEntry = new ZipEntry(entryName);
                    zos.putNextEntry(zipEntry);
                    // Content bytes are written as stored, so with compress set the zip holds
                    // deflated data.
                    zos.write(content);
                }
            }
        } finally {
            zos.close();
        }
        // The whole zip is built in memory before it is returned.
        return new ByteArrayInputStream(baos.toByteArray());
    }

    private String allSystemIdsText(final SerializedTaxonomySet model) {
        final StringBuffer text = new StringBuffer();
        for (final Iterator iterator = model.getSystemIds(); iterator.hasNext();) {
            final String sysId = (String)iterator.next();

            // Each ID ends with a newline, including the last one.
            text.append(sysId + "\n"); //$NON-NLS-1$
        }
        return text.toString();
    }

    private String primarySchemaIdsText(final SerializedTaxonomySet model) {
        final StringBuffer text = new StringBuffer();
        for (final Iterator iterator = model.getPrimarySchemaSystemIds().iterator(); iterator.hasNext();) {
            final String sysId = (String)iterator.next();

            text.append(sysId + "\n"); //$NON-NLS-1$
        }

        return text.toString();
    }

    private String primaryLinkbaseIdsText(final SerializedTaxonomySet model, final short type) {
        final StringBuffer text = new StringBuffer();
        for (final Iterator iterator = model.getPrimaryLinkbaseSystemIds(type).iterator(); iterator.hasNext();) {
            final String sysId = (String)iterator.next();

            text.append(sysId + "\n"); //$NON-NLS-1$
        }

        return text.toString();
    }

    // Setup

    /**
     * Processor 設定を行う.
     */
    private void configureProcessor(final SerializedTaxonomySet sTaxonomySet)
        throws XBRLProcessorException {

        XBRLEntityResolver resolver = null;

        // Without an editor, the processor gets no output settings, no validation property and no
        // delegate resolver, so only stored bytes can be resolved.
        if (this.editor != null) {
            final OutputSetting outputSetting = TEUtils.getOutputSetting(this.editor);

            if (outputSetting != null) {
                XWandUtils.setOutputSetting(this.processor, outputSetting);
            }

            // Turns schema validation on ("yes") or off ("no") according to the editor's setting.
            this.processor.setProperty("http://www.belnonex.com/xml/xwand/perform-schema-validation", (TEUtils.isXMLSchemaValidationEnabled(this.editor)) ? "yes" : "no"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

            // The repository resolver becomes the fallback for system IDs the set does not hold.
            resolver = new URIMapSupport(this.editor, "repository").getEntityResolver(); //$NON-NLS-1$

            // Sets the process-wide default Authenticator, so the change reaches all network
            // authentication in the JVM, not just this processor.
            Authenticator.setDefault(new GUIAuthenticator((JFrame)SwingUtilities.getRoot(this.editor.getComponent()))
            );
        }
        this.processor.setEntityResolver(new MyEntityResolver(sTaxonomySet, resolver)
        );
    }

    /**
     * List に SystemID 一覧を保存.
     */
    private void addSystemIds(final XBRLDocumentList documentList, final List sysIdList) {
        for (int i = 0, iz = documentList.size(); i < iz; ++i) {
            // Escaping here keeps these IDs in the same form as the map keys storeDocuments writes
            // and the lookups MyEntityResolver makes.
            final String sysId = StringUtils.toEscapedAbsoluteURIString(documentList.get(i).getSystemId());
            if (!sysIdList.contains(sysId)) {
                sysIdList.add(sysId);
            }
        }
    }

    /**
     * 全てのドキュメントを保存.
     */
    private void storeDocuments(
        final XBRLDocumentList documentList, final SerializedTaxonomySet sTaxonomySet, final TaxonomyEditability editable)
        throws IOException, SAXException, XBRLProcessorException {
        for (int i = 0, iz = documentList.size(); i < iz; ++i) {
            final XBRLDocument document = documentList.get(i);
            final String sysId = StringUtils.toEscapedAbsoluteURIString(document.getSystemId());
            final String targetNamespace = this.targetNamespaceOf(document);

            // Documents that XBRLFiles or XBRLFilesNC can supply are not stored. For primary
            // sources, resolveSources looks them up in those same places again.
            if (XBRLFiles.getSchemaSource(targetNamespace, sysId) != null
                    || XBRLFilesNC.getSchemaSource(targetNamespace, sysId) != null) {
                continue;
            } else {
                if (editable != null
                    && !editable.isEditable(document)) {
                    continue;
                }
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // When compress is set, content is deflated at BEST_SPEED, trading size for speed.
                final OutputStream target = this.compress ? new DeflaterOutputStream(baos, new Deflater(Deflater.BEST_SPEED)) : baos;
                final StreamResult result = new StreamResult(target);
                // The result carries the escaped system ID, the same key the bytes are stored
                // under.
                result.setSystemId(sysId);
                // 2: XMLSchema, 3: Linkbase
                if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                    this.processor.saveXMLSchema((XMLSchema)document, result);
                } else if (document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_LINKBASE) {
                    this.processor.saveLinkbase((Linkbase)document, result);
                }
                // Closing a DeflaterOutputStream finishes the deflate stream. Without it, the
                // stored bytes would lack their final block.
                target.close();
                sTaxonomySet.put(sysId, baos.toByteArray());
            }
        }
    }

    private String targetNamespaceOf(final XBRLDocument document) {
        // Linkbases have no target namespace, so the lookups above receive null for them.
        return document.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA ? ((XMLSchema)document).getTargetNamespace() : null;
    }

    /**
     * 和集合.
     */
    private List unionOfLists(final List[] lists) {
        final List unionList = new ArrayList();

        for (int i = 0, iz = lists.length; i < iz; ++i) {
            for (int k = 0, kz = lists[i].size(); k < kz; ++k) {
                // contains makes this quadratic in the total ID count, but it keeps the first-seen
                // order and drops duplicates across types.
                if (!unionList.contains(lists[i].get(k))) {
                    unionList.add(lists[i].get(k));
                }
            }
        }

        return unionList;
    }

    /**
     * SystemID から Source を得る
     */
    private Source[] resolveSources(final List sysIdList) {
        // This is the MyEntityResolver that configureProcessor installed on the processor.
        final XBRLEntityResolver resolver = this.processor.getEntityResolver();
        final Source[] sources = new Source[sysIdList.size()];

        for (int i = 0, iz = sysIdList.size(); i < iz; ++i) {
            final String sysId = (String)sysIdList.get(i);

            // Lookup order is XBRLFiles first, then stored bytes or the repository, then
            // XBRLFilesNC. An entry stays null if none of them resolves the ID.
            sources[i] = XBRLFiles.getSchemaSource(null, sysId);

            if (sources[i] == null) {
                sources[i] = resolver.resolveInputEntity(null, sysId);
            }

            if (sources[i] == null) {
                sources[i] = XBRLFilesNC.getSchemaSource(null, sysId);
            }
        }

        return sources;
    }

    /**
     * Linkbase リストの補正.
     */
    private void syncLinkbases(final TaxonomySet taxonomySet, final List[] priLbSysIdLists) {
        // For types 1 to 5, each recorded ID is looked up among the loaded type-0 primary
        // linkbases and added to type i if it is not there yet.
        for (short i = 1; i <= 5; ++i) {
            for (int k = 0, kz = priLbSysIdLists[i].size(); k < kz; ++k) {
                final String sysId = (String)priLbSysIdLists[i].get(k);
                final Linkbase linkbase = (Linkbase)this.findDocument(
                    taxonomySet.getPrimaryLinkbases((short)0), sysId);
                if (linkbase != null) {
                    if (!taxonomySet.getPrimaryLinkbases(i).contains(linkbase)) {
                        taxonomySet.addPrimaryLinkbase(i, linkbase);
                    }
                }
            }
        }

        {
            // Then removes any type-0 primary linkbase whose system ID is not in the saved type-0
            // list.
            final short type = 0;

            final XBRLDocumentList docList = taxonomySet.getPrimaryLinkbases(type);
            // Walks backward so that removing an item does not shift the items still to be
            // visited.
            for (int i = docList.size() - 1; i >= 0; --i) {
                final Linkbase linkbase = (Linkbase)docList.get(i);
                if (!priLbSysIdLists[type].contains(linkbase.getSystemId())) {
                    taxonomySet.removePrimaryLinkbase(type, linkbase);
                }
            }
        }
    }

    /**
     * XBRLDocument の検索.
     */
    private XBRLDocument findDocument(final XBRLDocumentList documentList, final String targetSysId) {
        for (int i = 0, iz = documentList.size(); i < iz; ++i) {
            final XBRLDocument document = documentList.get(i);
            final String sysId = document.getSystemId();

            // An exact string match on the document's system ID, returning the first match or
            // null.
            if (targetSysId.equals(sysId)) {
                return document;
            }
        }

        return null;
    }

    /**
     * EntityResolver 実装.
     */
    private class MyEntityResolver implements XBRLEntityResolver {

        /**
         * The set handed to configureProcessor. Its bytes are read on each resolve call.
         */
        private final SerializedTaxonomySet archive;

        private final XBRLEntityResolver delegate;

        /**
         * コンストラクタ
         */
        public MyEntityResolver(final SerializedTaxonomySet archive, final XBRLEntityResolver delegate) {
            this.archive = archive;
            this.delegate = delegate;
        }

        // XBRLEntityResolver
        public Source resolveInputEntity(final String inPubId, final String inSysId) {
            // Escaping makes lookups match the escaped keys used when the bytes were stored.
            final String escapedSystemId = StringUtils.toEscapedAbsoluteURIString(inSysId);
            final byte[] content = this.archive.get(escapedSystemId);

            if (content != null) {
                final ByteArrayInputStream stream = new ByteArrayInputStream(content);
                // Bytes are inflated only when compress is set, so a set must be read by a
                // serializer with the same compress setting that wrote it.
                final InputStream source = TaxonomySetSerializer.this.compress ? new InflaterInputStream(stream, new Inflater()) : stream;

                return new StreamSource(source, escapedSystemId);
            } else if (this.delegate != null) {
                // The delegate receives the escaped ID, not the ID as passed in.
                return this.delegate.resolveInputEntity(inPubId, escapedSystemId);
            } else {
                return null;
            }
        }

        public Result resolveOutputEntity(final String inPubId, final String inSysId) {
            // Output entities are not supported; any call to resolve one throws.
            throw new UnsupportedOperationException();
        }
    }
}
