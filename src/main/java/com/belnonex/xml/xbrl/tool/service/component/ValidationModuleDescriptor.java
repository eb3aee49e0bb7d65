package com.belnonex.xml.xbrl.tool.service.component;

import com.belnonex.xml.xbrl.service.validation.ValidationOption;

/**
 * 検証サービスの画面に並べる検証モジュール (XBRL 2.1, Dimensions, FRTA ...) の説明。
 */
public interface ValidationModuleDescriptor {

	/** 検証を省略できるか */
	public boolean canSkip();

	public String getDescription();

	/** 詳細設定の部品 (なければ null) */
	public ValidationModuleDetailComponent getDetailComponent();

	public String getId();

	/** 表示名 (null のモジュールは画面に出さない) */
	public String getName();

	public boolean isValidationEnabled(ValidationOption option);

	public void setValidationEnabled(ValidationOption option, boolean bValidate);

	/** タクソノミだけの検証ができるか */
	public boolean isTaxonomyValidationAvailable();
}
