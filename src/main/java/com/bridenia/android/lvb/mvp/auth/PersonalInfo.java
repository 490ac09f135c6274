/*
 * Holds the applicant's personal details, mapped to JSON keys. validate runs two stages:
 * annotation checks through Validator, then hand-written checks for the selection fields. Phone
 * has no check at all.
 */
package com.bridenia.android.lvb.mvp.auth;

import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.RegexType;
import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.tool.validation.Validator;
import com.lanlera.light.tool.validation.annotation.Validate;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON keys are skipped when this object is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonalInfo {

	// 真实姓名
	@Validate(required = true, message = "真实姓名")
	@JsonProperty("realName")
	private String realName;

	// 身份证号
	@Validate(required = true, regexType = RegexType._ID, message = "身份证号")
	@JsonProperty("idCard")
	private String idCard;

	// 所属城市id
	@JsonProperty("cityId")
	private Integer cityId;

	// 详细地址
	@Validate(required = true, message = "详细地址")
	@JsonProperty("detailAddr")
	private String detailAddress;

	// 联系电话
	@JsonProperty("phone")
	private String phone;

	// 月收入
	@JsonProperty("incomeId")
	private String incomeId;

	// 职业
	@JsonProperty("jobId")
	private String jobId;

	// 教育程度
	@JsonProperty("educationId")
	private String educationId;

	// 婚姻状况
	@JsonProperty("marry")
	private String maritalStatus;

	public ValidationResult validate() {

		// 验证注解
		ValidationResult validationResult = Validator.getInstance().validate(
				this);

		// The hand-written checks change the same result object the annotation validator returned
		// instead of making a new one.
		if (validationResult.getValid()) {
			// cityId is an Integer, so only null counts as not chosen; any number, including 0,
			// passes.
			if (cityId == null) {
				validationResult.setMessage("请选择城市");
				validationResult.setValid(false);
			} else if (StringUtils.isEmpty(incomeId)) {
				validationResult.setMessage("请选择月收入");
				validationResult.setValid(false);
			} else if (StringUtils.isEmpty(jobId)) {
				validationResult.setMessage("请选择职业");
				validationResult.setValid(false);
			} else if (StringUtils.isEmpty(educationId)) {
				validationResult.setMessage("请选择教育程度");
				validationResult.setValid(false);
			} else if (StringUtils.isEmpty(maritalStatus)) {
				validationResult.setMessage("请选择婚姻状况");
				validationResult.setValid(false);
			}
		}

		return validationResult;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public Integer getCityId() {
		return cityId;
	}

	public void setCityId(Integer cityId) {
		this.cityId = cityId;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getIncomeId() {
		return incomeId;
	}

	public void setIncomeId(String incomeId) {
		this.incomeId = incomeId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getEducationId() {
		return educationId;
	}

	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}

	public String getMaritalStatus() {
		return maritalStatus;
	}

	public void setMaritalStatus(String maritalStatus) {
		this.maritalStatus = maritalStatus;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
