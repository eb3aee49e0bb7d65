/*
 * Gathers the local files behind an XBRL instance or taxonomy set, finds the deepest directory
 * that holds them all, and names each document by its forward-slash path relative to that
 * directory. When the processor saves through this resolver, resolveOutputEntity hands out an
 * in-memory buffer under the same relative name. getData then returns those bytes, or reads the
 * original file from disk when nothing was saved under that name. Documents with http or https
 * system IDs are never collected, and output aimed outside the base directory is thrown away.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * XBRL文書が参照するファイルを共通のベースディレクトリからの相対パスで管理し、
 * 保存時に出力された各ファイルのデータをメモリ上に保持する。
 */
public class ByteArraySaveEntityResolver implements XBRLEntityResolver {

	/**
	 * Absolute path of the common directory, set once in the constructor; the keys of both maps
	 * are relative to it.
	 */
	private String baseDir;

	/**
	 * Relative name to the buffer handed out for that output; a second output to the same name
	 * replaces the earlier buffer.
	 */
	private Map savedStreams = new HashMap();

	/**
	 * Relative name to the collected document; documents outside baseDir are left out.
	 */
	private Map documents;

	/**
	 * Schemas already passed to collectFromSchema, so that import cycles are followed only once.
	 */
	private Set visitedSchemas = new HashSet();

	/**
	 * 与えられたInstanceが参照しているファイルのうち、URIがhttp(s)なものや
	 * 共通のディレクトリの子にないようなファイルは無視されるので注意。
	 */
	public ByteArraySaveEntityResolver(Instance ins) {
		// Keyed by unescaped system ID, so a document reached twice is stored once. baseDir must
		// be set before toRelativeMap runs, because that method filters and trims keys against it.
		// Example: /data/r/inst.xml and /data/r/tax/a.xsd give baseDir /data/r and the keys
		// inst.xml and tax/a.xsd.
		Map stackSet = new HashMap();
		collectDocument(stackSet, ins);
		collectFromTaxonomy(stackSet, ins.getTaxonomySet());
		baseDir = commonBaseDir(stackSet);
		documents = toRelativeMap(stackSet);
	}

	/**
	 * 与えられたTaxonomySetが参照しているファイルのうち、URIがhttp(s)なものや
	 * 共通のディレクトリの子にないようなファイルは無視されるので注意。
	 */
	public ByteArraySaveEntityResolver(TaxonomySet ts) {
		// Same steps as the Instance constructor, without an instance document.
		Map stackSet = new HashMap();
		collectFromTaxonomy(stackSet, ts);
		baseDir = commonBaseDir(stackSet);
		documents = toRelativeMap(stackSet);
	}

	/**
	 * このオブジェクトで読み込んでいるInstanceやTaxonomySetが参照している
	 * ファイルのうち、「ベースとなるディレクトリ」を返す。
	 */
	public String getBaseDir() {
		return baseDir;
	}


	/**
	 * Names come from the collected documents, not from what has been saved, so a saved output
	 * with no matching document is not listed.
	 */
	public Iterator getFilenames() {
		return documents.keySet().iterator();
	}
	
	/**
	 * Saved output wins over the file on disk, so the name must be a saved name or one from
	 * getFilenames. The file is copied one byte at a time through the buffered stream, and the
	 * stream is closed even when reading fails.
	 */
	public byte[] getData(String filename) throws IOException {
		ByteArrayOutputStream out = (ByteArrayOutputStream)savedStreams.get(filename);
		if (out != null) {
			return out.toByteArray();	
		} else {
			XBRLDocument doc = getXBRLDocument(filename);
			String docSysId = URIUtils.getUnescapedSystemId(doc.getSystemId());
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(new FileInputStream(docSysId));
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int c;
				while ((c = bis.read()) != -1) {
					baos.write(c);
				}
				baos.close();
				return baos.toByteArray();
			} finally {
				if (bis != null) {
					bis.close();
				}
			}
		}
	}
	
	public XBRLDocument getXBRLDocument(String filename) {
		return (XBRLDocument)documents.get(filename);
	}

	// 入力側の解決は行わない
	public Source resolveInputEntity(String publicId, String systemId) {
		return null;
	}

	public Result resolveOutputEntity(String publicId, String systemId) {
		// Trimmed the same way as in toRelativeMap, so saved names line up with getFilenames.
		// Example: /data/r/tax/a.xsd under baseDir /data/r gives tax/a.xsd. Backslashes become
		// slashes and one leading slash is dropped.
		systemId = URIUtils.getUnescapedSystemId(systemId);
		if (! systemId.startsWith(baseDir)) {
			// ベースディレクトリ外への出力は捨てる
			StreamResult r = new StreamResult(new NullOutputStream());
			r.setSystemId(systemId);
			return r;
		}
		
		String relative = systemId.substring(baseDir.length());
		relative = relative.replaceAll("\\\\", "/");
		relative = relative.replaceAll("^/", "");
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		savedStreams.put(relative, os);
		StreamResult r = new StreamResult(os);
		r.setSystemId(systemId);
		return r;
	}

	/**
	 * Keys outside baseDir are dropped, and the rest are re-keyed by relative path in the same
	 * form resolveOutputEntity uses.
	 */
	private Map toRelativeMap(Map input) {
		Map relative = new HashMap(input.size());
		Iterator keys = input.keySet().iterator();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			if (! key.startsWith(baseDir)) {
				continue;
			}
			String relativeKey = key.substring(baseDir.length());
			relativeKey = relativeKey.replaceAll("\\\\", "/");
			relativeKey = relativeKey.replaceAll("^/", "");
			relative.put(relativeKey, input.get(key));
		}
		return relative;
	}

	/**
	 * Keeps baseDirChain as the current base's ancestors from the root down, and narrows it with
	 * each file's parent directory. At the first differing component, the base becomes that
	 * component's parent, which is the last shared ancestor. If every compared component agrees,
	 * the base becomes the last one compared, the shallower of the two. Example: base /a/b/c and
	 * parent /a/x differ at index 2, so the base becomes /a.
	 */
	private String commonBaseDir(Map stackSet) {
		File lastfoundBaseDir = null;
		List baseDirChain = new ArrayList();
		List fileChain = new ArrayList();
		Iterator stacks = stackSet.keySet().iterator();
		while (stacks.hasNext()) {
			File f = new File((String)stacks.next());
			f = f.getAbsoluteFile();
			File parent = f.getParentFile();
			// The first file's parent seeds the base; because the result is the shared prefix, the
			// map's iteration order does not change it.
			if (lastfoundBaseDir == null) {
				lastfoundBaseDir = parent;
				fillPathChain(baseDirChain, lastfoundBaseDir);
				continue;
			} else {
				fillPathChain(fileChain, parent);
				int len = Math.min(baseDirChain.size(), fileChain.size());
				for (int i = 0; i < len; i++) {
					File p1 = (File)baseDirChain.get(i);
					File p2 = (File)fileChain.get(i);
					if (! p1.getAbsolutePath().equals(p2.getAbsolutePath())) {
						// Index 0 is the filesystem root, so a mismatch here means the two paths
						// share no root, such as paths on different drives.
						if (i == 0) {
							throw new IllegalArgumentException("Error : " + p1.getAbsolutePath() + " != " + p2.getAbsolutePath());
						}
						
						lastfoundBaseDir = p1.getParentFile();
						fillPathChain(baseDirChain, lastfoundBaseDir);
						break;
					} else if (i == len - 1) {
						lastfoundBaseDir = p1;
						fillPathChain(baseDirChain, lastfoundBaseDir);
						break;
					}
				}
			}
		}
		return lastfoundBaseDir.getAbsolutePath();
	}

	/**
	 * Clears the list first so it can be reused; after the reverse, the root is at index 0 and
	 * path is last.
	 */
	private void fillPathChain(List pathChain, File path) {
		pathChain.clear();
		File p = path;
		while (p != null) {
			pathChain.add(p);
			p = p.getParentFile();
		}
		Collections.reverse(pathChain);
	}

	/**
	 * Schemas go through collectFromSchema so that their linkbases and base schemas are picked up
	 * too; primary linkbases are added for each index from 0 through 5.
	 */
	private void collectFromTaxonomy(Map stackSet, TaxonomySet ts) {
		XBRLDocumentList xsds = ts.getPrimarySchemas();
		for (int i = 0, l = xsds.size(); i < l; i++) {
			XMLSchema s = (XMLSchema)xsds.get(i);
			collectFromSchema(stackSet, s);
		}
		for (short i = 0; i <= 5; i++) {
			XBRLDocumentList lbs = ts.getPrimaryLinkbases(i);
			for (int j = 0, k = lbs.size(); j < k; j++) {
				Linkbase lb = (Linkbase)lbs.get(j);
				collectDocument(stackSet, lb);
			}
		}
	}
	
	/**
	 * Set.add returns false for a schema already seen, which ends the recursion; the set is shared
	 * by every call made while building this object.
	 */
	private void collectFromSchema(Map stackSet, XMLSchema s) {
		if (! visitedSchemas.add(s)) {
			return;
		}
		collectDocument(stackSet, s);
		
		// スキーマが参照するリンクベースも収集する
        for (short i = 0; i <= 5; i++) {
            XBRLDocumentList le = s.getLinkbases(i);
            for (int j = 0, k = le.size(); j < k; j++) {
            	Linkbase lb = (Linkbase)le.get(j);
                collectDocument(stackSet, lb);
            }
        }
        
        // Follows base schemas recursively to any depth, visiting each schema once.
        XBRLDocumentList baseList = s.getBaseSchemas();
        for (int i = 0, l = baseList.size(); i < l; i++) {
        	collectFromSchema(stackSet, (XMLSchema)baseList.get(i));
        }
	}
	
	private void collectDocument(Map stackSet, XBRLDocument doc) {
		String systemId = URIUtils.getUnescapedSystemId(doc.getSystemId());
        if (! systemId.matches("https?://.*")) {
        	stackSet.put(systemId, doc);
        }
	}
	
	/**
	 * Loads the instance named by the first argument and registers this resolver on the processor.
	 * It then saves the instance and the taxonomy of its first primary schema, and prints each
	 * collected name to standard error.
	 */
	public static void main(String[] args) throws Exception {
		XBRLProcessor proc = new XBRLProcessor();
		Instance ins = proc.loadInstance(new StreamSource(args[0]));
		ByteArraySaveEntityResolver der = new ByteArraySaveEntityResolver(ins);
		proc.setEntityResolver(der);
		// Passing the resolver's own Result puts the instance bytes into savedStreams under its
		// relative name.
		proc.saveInstance(ins, der.resolveOutputEntity(null, ins.getSystemId()));
		proc.saveTaxonomy((XMLSchema)ins.getTaxonomySet().getPrimarySchemas().get(0));
		Iterator filenames = der.getFilenames();
		while (filenames.hasNext()) {
			System.err.println(filenames.next());
		}
	}
	
	/**
	 * Sink for output outside baseDir; each byte written is dropped.
	 */
	private static class NullOutputStream extends OutputStream {
		@Override
		public void write(int b) {
			// 何もしない
		}
	}

}
