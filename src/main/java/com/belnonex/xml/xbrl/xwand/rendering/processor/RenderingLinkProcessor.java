package com.belnonex.xml.xbrl.xwand.rendering.processor;

import com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation;
import com.belnonex.xml.xbrl.xwand.rendering.model.impl.RenderingInformationBuilder;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

/**
 * ローカルタクソノミセット及び外部タクソノミセットからRendering Linkbaseを解析し、
 * {@link com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation}
 * を構築するプロセッサです。
 */
public class RenderingLinkProcessor {
    /**
     * Each processor owns one builder, so an error handler set on this instance applies to every
     * later build call made through it.
     */
    private RenderingInformationBuilder builder = new RenderingInformationBuilder();

    /**
     * ローカルタクソノミセットから{@link com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation}
     * を構築します。
     * 
     * @param taxonomySet ローカルタクソノミセット
     * @return {@link com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation}
     * @throws RenderingLinkProcessorException 構文エラーが発生した場合
     */
	public RenderingMetaInformation buildTaxonomyRenderingMetaInformation(
	        TaxonomySet taxonomySet) throws RenderingLinkProcessorException {
        // The same set is passed as both the local and the external taxonomy set.
        return buildTaxonomyRenderingMetaInformation(taxonomySet, taxonomySet);
    }

    /**
     * 指定されたローカルタクソノミセットと外部タクソノミセットから
     * {@link com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation}<br>
     * を構築します。
     * 
     * @param taxonomySet ローカルタクソノミセット
     * @param extentionTaxonomySet  外部タクソノミセット
     * @return {@link com.belnonex.xml.xbrl.xwand.rendering.model.RenderingMetaInformation}
     * @throws RenderingLinkProcessorException 構文エラーが発生した場合
     */
	public RenderingMetaInformation buildTaxonomyRenderingMetaInformation(
	        TaxonomySet taxonomySet, TaxonomySet extentionTaxonomySet) throws RenderingLinkProcessorException {
        return builder.build(taxonomySet, extentionTaxonomySet);
    }

    /**
     * 解析中に発生する構文エラーや警告のエラーハンドラーを取得します。
	 * 
	 * @return 構文エラーや警告のエラーハンドラー
	 */
	public RenderingLinkProcessorErrorHandler getErrorHandler() {
		// The handler is held by the builder, so this returns whatever was last passed to
		// setErrorHandler.
		return builder.getErrorHandler();
	}

	/**
	 * 解析中に発生する構文エラーや警告のエラーハンドラーを設定します。
	 * 
	 * @param errorHandler 構文エラーや警告のエラーハンドラー
	 */
	public void setErrorHandler(RenderingLinkProcessorErrorHandler errorHandler) {
		// Stored on the builder rather than here, so it takes effect for the next build on this
		// instance.
		this.builder.setErrorHandler(errorHandler);
	}
}
