/*
 * Holds the three verification image references under the JSON keys front, reverse and withIdcard,
 * and reports the first one that is missing.
 */
package com.bridenia.android.lvb.mvp.auth;

import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.ValidationResult;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON keys are skipped when this object is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdCardImages {

	// 身份证正面图像
	@JsonProperty("front")
	private String frontImage;

	// 身份证反面图像
	@JsonProperty("reverse")
	private String backImage;

	// 银行卡图片
	@JsonProperty("withIdcard")
	private String bankCardImage;

	/**
	 * Starts valid and checks front, back, then bank card; the first empty value sets its message
	 * and marks the result invalid. Later fields are not checked, so only one message is ever
	 * returned.
	 */
	public ValidationResult validate() {
		ValidationResult vr = new ValidationResult();
		vr.setValid(true);
		if (StringUtils.isEmpty(this.frontImage)) {
			vr.setMessage("请上传身份证正面");
			vr.setValid(false);
		} else if (StringUtils.isEmpty(this.backImage)) {
			vr.setMessage("请上传身份证反面");
			vr.setValid(false);
		} else if (StringUtils.isEmpty(this.bankCardImage)) {
			vr.setMessage("请上传银行卡照片");
			vr.setValid(false);
		}
		return vr;
	}

	public String getFrontImage() {
		return frontImage;
	}

	public void setFrontImage(String frontImage) {
		this.frontImage = frontImage;
	}

	public String getBackImage() {
		return backImage;
	}

	public void setBackImage(String backImage) {
		this.backImage = backImage;
	}

	public String getBankCardImage() {
		return bankCardImage;
	}

	public void setBankCardImage(String bankCardImage) {
		this.bankCardImage = bankCardImage;
	}

}
