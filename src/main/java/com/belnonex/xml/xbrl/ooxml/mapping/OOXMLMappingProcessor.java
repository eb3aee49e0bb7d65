/*
 * Runs one update pass over a package. updateOOXMLContent opens the input, finds the embedded
 * mapping definition and instance by content type, reads values from the same package as a Book,
 * applies the mapping to the instance and writes the package with the re-serialised instance to
 * the output path. The XBRLProcessor is kept across calls, so an entity resolver set beforehand is
 * used when loading and saving. The instance field holds the result of the last call that
 * finished.
 */
package com.belnonex.xml.xbrl.ooxml.mapping;

import com.belnonex.xml.xbrl.mapping.model.RootMapping;
import com.belnonex.xml.xbrl.mapping.model.xbrl.InstanceAccessor;
import com.belnonex.xml.xbrl.mapping.parse.DefaultMappingParser;
import com.belnonex.xml.xbrl.mapping.processor.DefaultMappingContext;
import com.belnonex.xml.xbrl.mapping.processor.MappingErrorHandler;
import com.belnonex.xml.xbrl.mapping.processor.MappingProcessorImpl;
import com.belnonex.xml.xbrl.mapping.processor.sheet.SheetMapValueAccessor;
import com.belnonex.xml.xbrl.mapping.processor.xbrl.XBRLMapValueAccessor;
import com.belnonex.xml.xbrl.ooxml.embed.DefaultOOXMLNonXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLConstants;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLContent;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLNonXMLFile;
import com.belnonex.xml.xbrl.ooxml.embed.OOXMLPart;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * OOXML パッケージに埋め込まれたマッピング定義を、同じパッケージの文書(Word2007)の値に適用し、
 * 埋め込まれたインスタンスを更新します。
 */
public class OOXMLMappingProcessor {

	private XBRLProcessor xbrlProcessor = new XBRLProcessor();

	private MappingErrorHandler mappingErrorHandler;

	private Instance instance;

	public XBRLProcessor getXBRLProcessor() {
		return xbrlProcessor;
	}

	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		xbrlProcessor.setEntityResolver(entityResolver);
	}

	public void setMappingErrorHandler(MappingErrorHandler handler) {
		this.mappingErrorHandler = handler;
	}

	/**
	 * 最後に更新したインスタンスを返します。
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * inputPath の OOXML ファイルを読み込み、マッピング定義を文書の値に適用してインスタンスを更新し、
	 * outputPath に書き出します。
	 */
	public void updateOOXMLContent(String inputPath, String outputPath) throws Exception {
		// Cleared first so that after an exception getInstance returns null rather than an earlier
		// result; it is set again only as the final step.
		instance = null;
		OOXMLContent content = new OOXMLContent(inputPath);
		// Both parts are required; a missing one fails with IOException before anything is parsed
		// or written.
		OOXMLPart mappingPart = content.getPartByContentType(OOXMLConstants.CONTENT_TYPE_MAPPING);
		if (mappingPart == null) {
			throw new IOException("mapping definition not found");
		}
		OOXMLPart instancePart = content.getPartByContentType(OOXMLConstants.CONTENT_TYPE_INSTANCE);
		if (instancePart == null) {
			throw new IOException("instance not found");
		}
		// パッケージ内の相対参照は入力ファイルと同じディレクトリを基準に解決する
		File dir = new File(inputPath).getAbsoluteFile().getParentFile();
		// Both parts must be raw-byte parts for these casts to succeed.
		RootMapping mapping = new DefaultMappingParser().loadMappingDefinition(
				new StreamSource(((OOXMLNonXMLFile) mappingPart).getInputStream(),
						new File(dir, URIUtils.getFileName(mappingPart.getPartName())).toURI().toString()));
		Instance inst = xbrlProcessor.loadInstance(
				new StreamSource(((OOXMLNonXMLFile) instancePart).getInputStream(),
						new File(dir, URIUtils.getFileName(instancePart.getPartName())).toURI().toString()));

		// The source side reads values from the package itself, while the target side writes into
		// the loaded instance through an InstanceAccessor.
		Book book = new Word2007ExcelBookAccessor().loadExcel(content);
		SheetMapValueAccessor from = new SheetMapValueAccessor(book);
		from.setSystemId(inputPath);
		MappingProcessorImpl processor = new MappingProcessorImpl(mapping, from,
				new XBRLMapValueAccessor(inst, new InstanceAccessor(inst)));
		// The handler is passed on only when one was set.
		if (mappingErrorHandler != null) {
			processor.setErrorHandler(mappingErrorHandler);
		}
		processor.apply(new DefaultMappingContext());

		// The updated instance is saved to memory and added back under the instance part's
		// original name before the whole package is written.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		xbrlProcessor.saveInstance(inst, new StreamResult(out));
		content.addPart(new DefaultOOXMLNonXMLFile(instancePart.getPartName(), out.toByteArray()));
		content.write(outputPath);
		instance = inst;
	}
}
