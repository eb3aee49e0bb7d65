/*
 * Rebuilds an XBRL instance from a zip stream whose entries must come in a fixed order. First
 * comes a serialized taxonomy set named taxonomy, then a serialized string named instanceSystemId,
 * then an optional XML entry named properties, and last the instance document named instance. The
 * task parses the instance against the deserialized taxonomy set with its own processor and
 * exposes the instance and any properties through getters. A missing or misplaced entry raises an
 * IOException with the invalid-format message, and an InvalidClassException is replaced by one
 * with the incompatible-binary message.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.StreamXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

/**
 * Instanceをデシリアライズするタスクです。
 */
public class DeserializeInstanceTask extends Task {
	XBRLProcessor processor;
	Instance instance;
	/**
	 * Stays null unless the archive has a properties entry.
	 */
	ConfigProperties configProperties;
	InputStream inputStream;
	XBRLEntityResolver entityResolver;
	/**
	 * System ID from the constructor; it becomes the instance stream's system ID, while the
	 * instance itself is given the ID stored in the archive.
	 */
	String systemId;
	// リソースファイル登録
	static {
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public DeserializeInstanceTask(InputStream is , String systemId) {
		setName(MessageCreator.createMessage("common_xwand.msgDeserializingInstance"));

		inputStream = is;
		// XWandUtilsからXBRLProcessorを取得
		processor = XWandUtils.createXBRLProcessor();
		// エラーハンドラをセット
		TaskXBRLErrorHandler handler = new TaskXBRLErrorHandler(this);
		processor.setErrorHandler(handler);
		this.systemId = systemId;
	}

	/**
	 * InstanceをDeserializeする。
	 * @throws Exception Deserialize に失敗した場合
	 * 
	 */
	protected void performTask() throws Exception {
		getLogHandler().log(0, 
				MessageCreator.createMessage("common_xwand.msgNowDeserializingInstance"));

		// The status handler is optional; logging is not guarded the same way.
		if (getStatusHandler() != null) {
			getStatusHandler().setIndeterminate(true);
			getStatusHandler().setCurrentStatus(
					MessageCreator.createMessage("common_xwand.msgNowDeserializingInstance"));
		}
		// 実行開始時間の取得
		long startTime = System.currentTimeMillis();

		// Wraps the caller's stream, and closing zi in the finally block closes that stream as
		// well.
		ZipInputStream zi = new ZipInputStream(inputStream);
		ObjectInputStream oi = null;

		try {
			ZipEntry ze = null;
			ze = zi.getNextEntry();
			if (ze == null || !"taxonomy".equals(ze.getName()) ) {
				throw new IOException(MessageCreator.createMessage("common_xwand.errInvalidFormat"));
			}
			// A new ObjectInputStream per entry means each entry must begin with its own
			// serialization header.
			oi = new ObjectInputStream(zi);
			TaxonomySet taxonomySet = null;
			taxonomySet = (TaxonomySet)oi.readObject();

			// instanceSystemId
			ze = zi.getNextEntry();
			if (ze == null || !"instanceSystemId".equals(ze.getName()) ) {
				throw new IOException(MessageCreator.createMessage("common_xwand.errInvalidFormat"));
			}
			oi = new ObjectInputStream(zi);
			// This local shadows the field and holds the system ID recorded in the archive, which
			// is set on the instance below.
			String systemId = (String)oi.readObject();

			ze = zi.getNextEntry();
			// When the optional entry is present it is parsed, and the next entry is fetched so
			// the instance check below sees it.
			if (ze !=null && "properties".equals(ze.getName()) ) {
				// オプション
				InputStream is = new FilterInputStream(zi) {
					 public void close() {};
				};
				StreamXMLConfigPropertiesMarshaler marshaler = new StreamXMLConfigPropertiesMarshaler(is , null , true );
				configProperties = marshaler.unmarshal() ;
				ze = zi.getNextEntry();
			}

			if (ze == null || !"instance".equals(ze.getName()) ) {
				throw new IOException(MessageCreator.createMessage("common_xwand.errInvalidFormat"));
			}
			// Reads the instance entry straight from zi and uses the constructor's system ID as
			// the base for resolving relative references.
			Source xbrlSource = new StreamSource(zi , this.systemId);
			instance = processor.loadInstance(taxonomySet, xbrlSource);
			instance.setSystemId(systemId);

		} catch (java.io.InvalidClassException ie) {
			// Only the class-version failure gets a new message; every other exception leaves
			// unchanged.
			throw new InvalidClassException(MessageCreator.createMessage("common_xwand.errUncompatibleBinary"));
		} catch (Exception e) {
			throw e;
		} finally {
			zi.close();
		}

		// 実行終了時間の取得
		long endTime = System.currentTimeMillis();
		// 実行時間を算出
		Long executeTime = new Long(endTime - startTime);
		// ログ出力
		Object[] args = {executeTime};
		getLogHandler().log(0, 
				MessageCreator.createMessage("common.message.deserializeCompleted", args));
	}

	/**
	 * Instanceを取得する。
	 * @return Instance Instance
	 */
	public Instance getInstance() {
		return instance;
	}

	/**
	 * XBRLEntityResolverを取得する。
	 * 
	 * @return XBRLEntityResolver XBRLEntityResolver
	 */
	public XBRLEntityResolver getEntityResolver() {
		return entityResolver;
	}

	/**
	 * XBRLEntityResolverを設定する。
	 * 
	 * @param entityResolver XBRLEntityResolver
	 */
	public void setEntityResolver(XBRLEntityResolver entityResolver) {
		this.entityResolver = entityResolver;
		// The resolver is both kept for the getter and given to the processor, so it must be set
		// before the task runs to affect loading.
		processor.setEntityResolver(this.entityResolver);
	}
	public ConfigProperties getConfigProperties() {
		return configProperties;
	}
}
