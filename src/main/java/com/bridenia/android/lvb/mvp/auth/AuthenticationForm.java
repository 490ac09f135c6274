/*
 * Holds one identity verification application: JSON-mapped image references and personal info plus
 * the user id, and also local image paths with per-image upload flags. The two validation paths
 * differ in which image fields they check. validateImagePaths checks the local paths, and
 * validateImages checks the IdCardImages values; both then fall through to PersonalInfo.validate
 * only when all three images are present. submit and uploadImage hand the work to an AuthService
 * and report back through the callback. The user id is read from UserSession when the form is
 * built, so the session must already hold a user at that point.
 */
package com.bridenia.android.lvb.mvp.auth;

import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.ValidationResult;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.auth.AuthService;
import com.bridenia.android.lvb.domain.auth.AuthServiceImpl;
import com.bridenia.android.lvb.domain.user.UserSession;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 认证申请表单
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthenticationForm {

	// 个人认证的图片
	@JsonProperty("imgs")
	private IdCardImages images = new IdCardImages();

	// 个人信息
	@JsonProperty("userInfo")
	private PersonalInfo userInfo = new PersonalInfo();
	// 用户id
	@JsonProperty("userId")
	private String userId;
	// 身份证正反面及银行卡图片
	private String idFrontPath;
	private String idBackPath;
	private String bankCardPath;
	// 是否上传了身份证正面图片
	private boolean frontUploaded;
	// 是否上传了身份证反面图片
	private boolean backUploaded;
	// 是否上传了银行卡
	private boolean bankCardUploaded;

	/**
	 * Each form owns its own AuthServiceImpl, and both network operations go through it.
	 */
	private AuthService repository = new AuthServiceImpl();

	/**
	 * The id is copied once; a later session change does not reach this form unless setUserId is
	 * called.
	 */
	public AuthenticationForm() {
		this.userId = UserSession.getInstance().getUserId();
	}

	/**
	 * Checks front, back and bank card paths in that order and stops at the first empty one. For
	 * example, a set front and an empty back gives "请上传身份证反面", and personal info is not checked.
	 * Only with all three present is the result replaced by userInfo.validate().
	 */
	public ValidationResult validateImagePaths() {
		ValidationResult validationResult = new ValidationResult(true);

		if (StringUtils.isEmpty(idFrontPath)) {
			validationResult.setMessage("请上传身份证正面");
			validationResult.setValid(false);
		} else if (StringUtils.isEmpty(idBackPath)) {
			validationResult.setMessage("请上传身份证反面");
			validationResult.setValid(false);
		} else if (StringUtils.isEmpty(bankCardPath)) {
			validationResult.setMessage("请上传银行卡照片");
			validationResult.setValid(false);
		}
		if (validationResult.getValid()) {
			validationResult = this.userInfo.validate();
		}
		return validationResult;
	}

	/**
	 * Same flow as validateImagePaths, but on the image values held in IdCardImages rather than
	 * the local paths.
	 */
	public ValidationResult validateImages() {
		ValidationResult validationResult = this.images.validate();
		if (validationResult.getValid()) {
			validationResult = this.userInfo.validate();
		}
		return validationResult;
	}

	/**
	 * Passes the whole form, including images and userInfo, to apply; the Boolean outcome arrives
	 * through the callback.
	 */
	public void submit(ResultCallback<Boolean> callback) {
		this.repository.apply(this, callback);
	}

	/**
	 * The stored userId, not the session's current one, is sent with the image.
	 */
	public void uploadImage(String image,
			ResultCallback<String> callback) {
		this.repository.uploadImage(this.userId, image, callback);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public IdCardImages getImages() {
		return images;
	}

	public void setImages(IdCardImages images) {
		this.images = images;
	}

	public PersonalInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(PersonalInfo userInfo) {
		this.userInfo = userInfo;
	}

	public String getIdFrontPath() {
		return idFrontPath;
	}

	public void setIdFrontPath(String idFrontPath) {
		this.idFrontPath = idFrontPath;
	}

	public String getIdBackPath() {
		return idBackPath;
	}

	public void setIdBackPath(String idBackPath) {
		this.idBackPath = idBackPath;
	}

	public String getBankCardPath() {
		return bankCardPath;
	}

	public void setBankCardPath(String bankCardPath) {
		this.bankCardPath = bankCardPath;
	}

	/**
	 * The three upload flags are only stored; neither validation method reads them.
	 */
	public boolean isFrontUploaded() {
		return frontUploaded;
	}

	public void setFrontUploaded(boolean frontUploaded) {
		this.frontUploaded = frontUploaded;
	}

	public boolean isBackUploaded() {
		return backUploaded;
	}

	public void setBackUploaded(boolean backUploaded) {
		this.backUploaded = backUploaded;
	}

	public boolean isBankCardUploaded() {
		return bankCardUploaded;
	}

	public void setBankCardUploaded(boolean bankCardUploaded) {
		this.bankCardUploaded = bankCardUploaded;
	}
}
