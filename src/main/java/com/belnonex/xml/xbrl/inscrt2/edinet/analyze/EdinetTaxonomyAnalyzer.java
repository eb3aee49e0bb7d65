/*
 * Walks a local EDINET taxonomy folder once, inside the constructor, and fills an EdinetTaxonomy
 * that getTaxonomy then returns. Three passes run in turn. Date-named folders under
 * jp/fr/gaap/o/di give required schemas. Each subfolder under jp/fr/gaap/r gives base taxonomies
 * with their definition, presentation and calculation linkbases. Folders under jp/fr/gaap/t give
 * vocabulary taxonomies. Every file path is turned into a URL under the EDINET domain by
 * toTaxonomyUrl, and linkbase titles and role URIs are read by one shared SAX parser feeding a
 * fresh LinkbaseInformation handler per file.
 */
package com.belnonex.xml.xbrl.inscrt2.edinet.analyze;

import com.belnonex.xml.xbrl.util.URIUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * EDINETタクソノミ解析クラス。<br>
 * EDINETタクソノミのフォルダを解析し、EDINETタクソノミの情報を格納するクラス{@link EdinetTaxonomy}のオブジェクトを作成する。
 * 
 */
public class EdinetTaxonomyAnalyzer {

	/**
	 * Namespace-aware parser set once in the constructor and reused by parseLinkbase for every
	 * linkbase; parses run one after another, each with its own handler.
	 */
	private SAXParser saxParser;

	/**
	 * Root folder as passed in; the load methods append fixed relative paths to it, and
	 * toTaxonomyUrl strips its URI prefix from file URIs.
	 */
	private String taxonomyFolder;

	private EdinetTaxonomy taxonomy;

	/**
	 * Language key used to pick the xml:lang documentation title for base taxonomies and statement
	 * sets; vocabulary names use "ja" directly.
	 */
	private String language = "ja";

	/**
	 * コンストラクタ
	 * 
	 * @param taxonomyFolder
	 *            EDINETタクソノミのフォルダ名
	 */
	public EdinetTaxonomyAnalyzer(final String taxonomyFolder) {
		this.taxonomyFolder = taxonomyFolder;

		// The handler matches elements by namespace URI and local name, so namespace awareness is
		// required; external general and parameter entities are turned off for every parse.
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			this.saxParser = factory.newSAXParser();
		} catch (Exception e) {
		}

		this.taxonomy = new EdinetTaxonomy();
		this.taxonomy.setDomain("http://info.edinet-fsa.go.jp/");
		this.taxonomy.setFolder(taxonomyFolder);

		// The parser and the taxonomy must exist before these passes, since role loading parses
		// linkbases and all three passes add to the taxonomy; none of the passes reads another's
		// result.
		this.loadSchemaDirectories();
		this.loadRoleDirectories();
		this.loadTaxonomyDirectories();
	}

	/**
	 * EDINETタクソノミ解析結果取得関数。
	 * 
	 * @return {@link EdinetTaxonomy}
	 */
	public EdinetTaxonomy getTaxonomy() {
		return this.taxonomy;
	}

	/**
	 * Adds every .xsd under each folder of jp/fr/gaap/o/di named like yyyy-mm-dd (four, two and
	 * two digits) as a required schema; a missing di folder adds nothing.
	 */
	private void loadSchemaDirectories() {
		File diDir = new File(new StringBuffer().append(this.taxonomyFolder)
				.append("/jp/fr/gaap/o/di").toString());
		if (!diDir.exists())
			return;

		FileFilter directoryFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory()
						&& f.getName().matches("\\d{4}-\\d{2}-\\d{2}");
			}
		};

		File[] versionDirs = diDir.listFiles(directoryFilter);
		for (int i = 0; i < versionDirs.length; ++i) {
			loadSchemasFrom(versionDirs[i]);
		}
	}

	/**
	 * Each .xsd directly inside the version folder is converted by toTaxonomyUrl and added in
	 * listing order.
	 */
	private void loadSchemasFrom(File versionDir) {
		FileFilter xsdFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.getName().endsWith(".xsd");
			}
		};

		File[] schemaFiles = versionDir.listFiles(xsdFilter);
		for (int i = 0; i < schemaFiles.length; ++i) {
			File schemaFile = schemaFiles[i];
			this.taxonomy.addRequiredSchema(this.toTaxonomyUrl(schemaFile
					.getAbsolutePath()));
		}
	}

	/**
	 * Builds one base taxonomy per version of each subfolder of jp/fr/gaap/r, handling the
	 * subfolder named cai (any case) before the rest.
	 */
	private void loadRoleDirectories() {
		File roleDir = new File(new StringBuffer().append(this.taxonomyFolder)
				.append("/jp/fr/gaap/r").toString());
		if (!roleDir.exists())
			return;

		FileFilter directoryFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}
		};

		File[] children = roleDir.listFiles(directoryFilter);
		// The comparator only moves cai to the front and calls every other pair equal; Arrays.sort
		// on objects is stable, so the remaining folders keep the order listFiles returned.
		Arrays.sort(children, new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				String name1 = o1.getName();
				String name2 = o2.getName();
				if ("cai".equalsIgnoreCase(name1)) {
					return -1;
				} else if ("cai".equalsIgnoreCase(name2)) {
					return 1;
				} else {
					return 0;
				}
			}
		});

		for (int i = 0; i < children.length; ++i) {
			loadDefinitionVersions(children[i]);
		}
	}

	/**
	 * Versions are the date-named folders under the role folder's cm subfolder; if cm is absent,
	 * listFiles gives null and nothing is added.
	 */
	private void loadDefinitionVersions(File roleFolder) {

		FileFilter directoryFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory()
						&& f.getName().matches("\\d{4}-\\d{2}-\\d{2}");
			}
		};

		File[] versions = new File(roleFolder, "cm").listFiles(directoryFilter);
		if (versions == null)
			return;
		for (int i = 0; i < versions.length; ++i) {
			this.addDefinitionTaxonomy(roleFolder, versions[i].getName(),
					this.taxonomy);
		}
	}

	/**
	 * A base taxonomy needs a *-definition.xml in cm/<version>, or the version is skipped. Its
	 * name is the definition linkbase's documentation in the configured language followed by the
	 * role folder name in parentheses, so title T in folder cai gives "T (cai)".
	 */
	private void addDefinitionTaxonomy(final File roleFolder,
			final String version, final EdinetTaxonomy taxonomy) {
		// find definition linkbase
		File definitionFile = this.firstMatchingFile(new File(new StringBuffer()
				.append(roleFolder.getAbsolutePath()).append("/cm/").append(
						version).toString()), ".*-definition\\.xml");
		if (definitionFile == null)
			return;

		try {
			LinkbaseInformation info = this.parseLinkbase(definitionFile
					.getAbsolutePath());

			String name = new StringBuffer().append(
					info.getDocumentation(this.language)).append(" (").append(
					roleFolder.getName()).append(")").toString();
			EdinetBaseTaxonomy tax = new EdinetBaseTaxonomy();
			tax.setName(name);
			tax.setDefinitionLinkFile(this.toTaxonomyUrl(definitionFile
					.getAbsolutePath()));
			// Six sibling folders with the same version name become relation taxonomies. ac/an are
			// document type 0, sc/sn type 1 and qc/qn type 2. The first of each pair is
			// consolidated and the second is not. Absent folders are skipped inside
			// addRelationSet.
			this.addRelationSet(tax, roleFolder, new StringBuffer().append("ac/")
					.append(version).toString(), "連結財務諸表", 0, true);
			this.addRelationSet(tax, roleFolder, new StringBuffer().append("an/")
					.append(version).toString(), "財務諸表", 0, false);
			this.addRelationSet(tax, roleFolder, new StringBuffer().append("sc/")
					.append(version).toString(), "連結中間財務諸表", 1, true);
			this.addRelationSet(tax, roleFolder, new StringBuffer().append("sn/")
					.append(version).toString(), "中間財務諸表", 1, false);
			this.addRelationSet(tax, roleFolder, new StringBuffer().append("qc/")
					.append(version).toString(), "連結四半期財務諸表", 2, true);
			this.addRelationSet(tax, roleFolder, new StringBuffer().append("qn/")
					.append(version).toString(), "四半期財務諸表", 2, false);

			// Added only after all relation sets are built; a parse or I/O failure anywhere above
			// prints the trace and leaves this version out.
			taxonomy.addBaseTaxonomy(tax);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs an existing folder holding at least one .xsd. The first listed schema becomes the
	 * relation taxonomy's URL, and the taxonomy is attached to the base taxonomy before its
	 * presentation linkbases are loaded into it.
	 */
	private void addRelationSet(EdinetBaseTaxonomy taxonomy, File roleFolder,
			String relativeFolder, String taxonomyName, int documentTypeIndex,
			boolean consolidated) throws SAXException, IOException {
		File folder = new File(new StringBuffer().append(
				roleFolder.getAbsolutePath()).append("/").append(
				relativeFolder).toString());
		if (!folder.exists() || !folder.isDirectory())
			return;

		File schemaFile = this.firstMatchingFile(folder, ".*\\.xsd");
		if (schemaFile == null)
			return;

		EdinetRelationTaxonomy tax = new EdinetRelationTaxonomy(taxonomyName,
				documentTypeIndex, consolidated, this.toTaxonomyUrl(schemaFile
						.getAbsolutePath()));
		taxonomy.addRelationTaxonomy(tax);

		this.loadPresentationLinkbases(tax, folder);
	}

	/**
	 * Groups the folder's presentation linkbases into pattern sets. The name
	 * x-presentation-1-BS-01.xml gives id "1-BS-01" (group 1) and pattern id "1-BS" (group 2: a
	 * digit, a hyphen and word characters), so files sharing a pattern id share one set. The
	 * TreeMap serves only as a lookup by pattern id; sets are added to the relation taxonomy in
	 * the order their first file is met.
	 */
	private void loadPresentationLinkbases(EdinetRelationTaxonomy taxonomy,
			File linkbaseDir) throws SAXException, IOException {
		SortedMap<String, EdinetStatementLinkbasePattenSet> idPatternMap = new TreeMap<String, EdinetStatementLinkbasePattenSet>();

		File[] presentationLinkbases = this.matchingFiles(linkbaseDir,
				".*-presentation-.*\\.xml");
		Pattern p = Pattern.compile(".*-presentation-((\\d-[\\w]+).*)\\.xml");

		// Reused for each file and cleared at the top of the loop; toArray copies it into the file
		// set, so clearing does not touch earlier sets.
		List<String> linkbaseFiles = new ArrayList<String>(2);

		for (int i = 0; i < presentationLinkbases.length; ++i) {
			linkbaseFiles.clear();

			File presentationFile = presentationLinkbases[i];
			String presentationFileName = presentationFile.getName();
			Matcher matcher = p.matcher(presentationFileName);
			// Names that fit the wider listing regex but lack a digit-hyphen-word part after
			// -presentation- are skipped.
			if (!matcher.matches())
				continue;

			String id = matcher.group(1);
			String patternId = matcher.group(2);

			String presentationLinkbase = this.toTaxonomyUrl(presentationFile
					.getAbsolutePath());
			linkbaseFiles.add(presentationLinkbase);

			// The paired calculation linkbase is found by swapping -presentation- for
			// -calculation- in the name; if it is missing, the set holds only the presentation URL
			// and a notice goes to stderr.
			File calculationFile = new File(
					presentationFile.getParentFile(), presentationFileName
							.replaceAll("-presentation-", "-calculation-"));
			if (calculationFile.exists()) {
				String calculationLinkbase = this.toTaxonomyUrl(calculationFile
						.getAbsolutePath());
				linkbaseFiles.add(calculationLinkbase);
			} else {
				System.err.println(new StringBuffer().append(
						"Calculation file not exist : ").append(
						calculationFile.getAbsolutePath()).toString());
			}

			LinkbaseInformation info = this.parseLinkbase(presentationFile
					.getAbsolutePath());
			// The statement name is the presentation linkbase's documentation in the configured
			// language, falling back to the id when there is none.
			String name = info.getDocumentation(this.language);
			if (name == null) {
				name = id;
			}

			EdinetLinkbaseFileSet fileSet = new EdinetLinkbaseFileSet(id, name,
					linkbaseFiles.toArray(new String[linkbaseFiles
							.size()]));

			EdinetStatementLinkbasePattenSet patternSet = idPatternMap
					.get(patternId);
			if (patternSet == null) {
				patternSet = new EdinetStatementLinkbasePattenSet();
				patternSet.setName(patternId);
				idPatternMap.put(patternId, patternSet);
				taxonomy.addStatementLinkbasePatternSet(patternSet);
			}
			patternSet.addLinkbaseFileSet(fileSet);

			// Role URIs from every file in the pattern set are added to it, each file's list
			// already sorted.
			String[] roleArray = info.getRoleUris();
			for (int j = 0; j < roleArray.length; ++j) {
				patternSet.addXLinkRole(roleArray[j]);
			}
		}
	}

	/**
	 * Adds one vocabulary taxonomy per date-named version folder of each subfolder of
	 * jp/fr/gaap/t.
	 */
	private void loadTaxonomyDirectories() {
		File taxonomyDir = new File(new StringBuffer().append(
				this.taxonomyFolder).append("/jp/fr/gaap/t").toString());
		if (!taxonomyDir.exists())
			return;

		FileFilter directoryFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}
		};

		File[] children = taxonomyDir.listFiles(directoryFilter);
		for (int i = 0; i < children.length; ++i) {
			loadVocabularyVersions(children[i]);
		}
	}

	private void loadVocabularyVersions(File folder) {

		FileFilter directoryFilter = new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory()
						&& f.getName().matches("\\d{4}-\\d{2}-\\d{2}");
			}
		};

		File[] versions = folder.listFiles(directoryFilter);
		for (int i = 0; i < versions.length; ++i) {
			this.addVocabularyTaxonomy(folder, versions[i].getName(),
					this.taxonomy);
		}
	}

	/**
	 * Both a schema and a *-label.xml must be in the version folder, or the version is skipped.
	 * The name is the label linkbase's Japanese documentation plus the folder name in parentheses,
	 * and only the schema URL is stored. A parse failure prints the trace and skips the version.
	 */
	private void addVocabularyTaxonomy(File folder, String version,
			EdinetTaxonomy taxonomy) {
		File schemaFile = this.firstMatchingFile(new File(new StringBuffer()
				.append(folder.getAbsolutePath()).append("/").append(version)
				.toString()), ".*\\.xsd");
		if (schemaFile == null)
			return;

		File labelFile = this.firstMatchingFile(new File(new StringBuffer()
				.append(folder.getAbsolutePath()).append("/").append(version)
				.toString()), ".*-label\\.xml");
		if (labelFile == null)
			return;

		try {
			LinkbaseInformation info = this.parseLinkbase(labelFile
					.getAbsolutePath());

			String name = new StringBuffer().append(
					info.getDocumentation("ja")).append(" (").append(
					folder.getName()).append(")").toString();
			EdinetVocabularyTaxonomy vocabularyTaxonomy = new EdinetVocabularyTaxonomy();
			vocabularyTaxonomy.setName(name);
			vocabularyTaxonomy.setSchemaFile(this.toTaxonomyUrl(schemaFile
					.getAbsolutePath()));

			taxonomy.addVocabularyTaxonomy(vocabularyTaxonomy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps entries whose whole name matches regex, since String.matches anchors at both ends.
	 */
	private File[] matchingFiles(File folder, final String regex) {
		FilenameFilter filenameFilter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.matches(regex);
			}
		};

		return folder.listFiles(filenameFilter);
	}

	/**
	 * Returns the first entry in listFiles order, which the platform does not fix, or null when
	 * nothing matches.
	 */
	private File firstMatchingFile(File folder, final String regex) {
		File[] matchedFiles = this.matchingFiles(folder, regex);
		return matchedFiles.length > 0 ? matchedFiles[0] : null;
	}

	/**
	 * A fresh handler per call keeps documentation and role state apart between files; the shared
	 * parser fills it, and the handler itself is the result.
	 */
	private LinkbaseInformation parseLinkbase(String xmlFile)
			throws FileNotFoundException, SAXException, IOException {
		LinkbaseInformation handler = new LinkbaseInformation();
		this.saxParser.parse(new FileInputStream(xmlFile), handler);
		return handler;
	}

	/**
	 * Maps a file under the taxonomy folder to its public URL. Both paths become escaped absolute
	 * URIs, and when the file's URI starts with the folder's, the remainder is appended to the
	 * EDINET domain. For folder URI U and file URI U + "/jp/a.xsd", the result is the domain
	 * string with "/jp/a.xsd" appended. A file outside the folder or a conversion error gives
	 * null.
	 */
	private String toTaxonomyUrl(String path) {
		File taxonomyDir = new File(this.taxonomyFolder);
		try {
			String taxonomyURL = URIUtils.toEscapedAbsoluteURIString(taxonomyDir
					.getAbsolutePath());
			String absoluteURL = URIUtils.toEscapedAbsoluteURIString(path);
			if (absoluteURL.startsWith(taxonomyURL)) {
				return new StringBuffer().append("http://info.edinet-fsa.go.jp/")
						.append(absoluteURL.substring(taxonomyURL.length()))
						.toString();
			} else {
				System.err.println(new StringBuffer().append("error : ")
						.append(path).toString());
			}
		} catch (MalformedURLException e) {
		} catch (UnsupportedEncodingException e) {
		}
		return null;
	}

	/**
	 * SAX handler that collects the text of the first linkbase documentation element for each
	 * xml:lang, and the distinct non-empty xlink:role values on elements in the linkbase
	 * namespace.
	 */
	private static final class LinkbaseInformation extends DefaultHandler {
		private Map<String, String> documentations = new HashMap<String, String>();
		private List<String> roleUris = new ArrayList<String>();

		private boolean inDocumentation = false;
		private String currentLang;
		private StringBuffer currentText;
		private boolean expectRoot;

		private LinkbaseInformation() {
		}

		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if (this.expectRoot) {
				if (!"http://www.xbrl.org/2003/linkbase".equals(uri)
						|| !"linkbase".equals(localName)) {
					throw new SAXException("Not linkbase file");
				}
				expectRoot = false;
			} else if ("http://www.xbrl.org/2003/linkbase".equals(uri)
					&& "documentation".equals(localName)) {
				// A missing xml:lang is stored under the empty key, which getDocumentation(null)
				// also reads.
				currentLang = attributes.getValue(
						"http://www.w3.org/XML/1998/namespace", "lang");
				if (currentLang == null)
					currentLang = "";
				inDocumentation = true;
				currentText = new StringBuffer();
			} else {
				// Any other start element ends text capture, so the documentation text is only
				// what comes before the next start tag.
				inDocumentation = false;
				if ("http://www.xbrl.org/2003/linkbase".equals(uri)) {
					String roleUri = attributes.getValue(
							"http://www.w3.org/1999/xlink", "role");
					if (roleUri != null && roleUri.length() > 0
							&& !roleUris.contains(roleUri)) {
						roleUris.add(roleUri);
						Collections.sort(roleUris);
					}
				}
			}
		}

		/**
		 * characters may deliver one text node in several chunks, so the chunks are appended.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (inDocumentation) {
				currentText.append(ch, start, length);
			}
		}

		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (inDocumentation) {
				// Only the first documentation per language is kept; later ones with the same lang
				// are ignored.
				if (documentations.get(currentLang) == null) {
					documentations.put(currentLang, currentText.toString());
				}
				inDocumentation = false;
				currentText = null;
			}
		}

		public String getDocumentation(String lang) {
			if (lang == null)
				lang = "";
			return documentations.get(lang);
		}

		/**
		 * Returns a new sorted array, so callers cannot change the collected list.
		 */
		public String[] getRoleUris() {
			String[] array = roleUris.toArray(new String[roleUris
					.size()]);
			Arrays.sort(array);
			return array;
		}
	}
}
