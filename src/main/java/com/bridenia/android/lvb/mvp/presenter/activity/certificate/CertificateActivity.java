/*
 * Collects an identity-verification form: three photos (ID front, ID back, bank card), personal
 * details, popup-picked options and a city, then submits them. A tap on a photo tile records which
 * slot is being filled and opens the shared ImagePicker. The picker's onResult shows the photo and
 * encodes it to Base64 on a background thread into certModel. Committing copies the text fields,
 * validates, uploads the three images in parallel and, once the last upload succeeds, submits the
 * whole form, guarded by submitState so it runs at most once at a time.
 */
package com.bridenia.android.lvb.mvp.presenter.activity.certificate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

import com.lanlera.light.tool.http.request.ResponseError;
import com.lanlera.light.tool.io.BitmapUtils;
import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.ValidationResult;
import com.lanlera.light.views.picker.ImagePicker;
import com.lanlera.light.views.picker.ResultListener;
import com.lanlera.light.views.mvp.presenter.activity.ActivityPresenter;
import com.bridenia.android.lvb.R;
import com.bridenia.android.lvb.app.ResultCallback;
import com.bridenia.android.lvb.domain.city.Area;
import com.bridenia.android.lvb.domain.constant.ConfigMap;
import com.bridenia.android.lvb.domain.user.UserSession;
import com.bridenia.android.lvb.mvp.IntentFactory;
import com.bridenia.android.lvb.mvp.auth.AuthenticationForm;
import com.bridenia.android.lvb.mvp.popup.CertificateFragment;
import com.bridenia.android.lvb.mvp.popup.CityPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class CertificateActivity extends ActivityPresenter<CertificateFragment> implements
		View.OnClickListener,
		CompoundButton.OnCheckedChangeListener,
		PopupWindow.OnDismissListener,
		ResultListener,
		CertificateFragment.SelectListener,
		CityPopup.AreaSelectListener{

	@Override
	public Class<CertificateFragment> getViewClass() {
		return CertificateFragment.class;
	}

	/**
	 * Values stored in currentPhotoType by onClick and matched in onResult to route a picked image
	 * to its slot.
	 */
	public static final int PHOTO_ID_FRONT = 1;
	public static final int PHOTO_ID_BACK = 2;
	public static final int PHOTO_CARD = 3;
	/**
	 * Submission states: NONE allows a submit, UPLOADING blocks a second one while a request is in
	 * flight, and DONE is set just before the screen finishes.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_UPLOADING = 1;
	private static final int STATE_DONE = 2;

	ImagePicker picker;

	/**
	 * current choosing picture id<br/>
	 * id of the picture choosing picker returned
	 */
	private int currentPhotoType = -1;

	private int submitState = STATE_NONE;

	AuthenticationForm certModel;


	@Override
	public void onViewCreated() {
		// The form model is created here, before any click, picker result or popup selection can
		// write into it.
		certModel = new AuthenticationForm();

		view.adjustImageSizes();
		picker = ImagePicker.getInstance();
		picker.setEnableCrop(false);
		// The picker is told the FileProvider authority so it can build content URIs for captured
		// files.
		picker.setAuthority("com.bridenia.android.lvb.fileprovider");
		picker.setListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// The commit button is enabled only while this checkbox is checked.
		view.setCommitEnabled(isChecked);
	}

	@Override
	public void onResult(int index, final String path) {
		// currentPhotoType was set by onClick just before picker.show(this); the initial -1
		// matches no case, so a stray result is ignored.
		switch (this.currentPhotoType){
			case PHOTO_ID_FRONT:
				view.showIdFront(path);
				// Decoding and compressing is done off the main thread; the preview above shows
				// the raw file path right away.
				new Thread(new Runnable() {
					@Override
					public void run() {
						certModel.setIdFrontPath(loadImageAsBase64(path));
					}
				}).start();
				break;
			case PHOTO_ID_BACK:
				view.showIdBack(path);
				new Thread(new Runnable() {
					@Override
					public void run() {
						certModel.setIdBackPath(loadImageAsBase64(path));
					}
				}).start();
				break;
			case PHOTO_CARD:
				view.showCardPhoto(path);
				new Thread(new Runnable() {
					@Override
					public void run() {
						certModel.setBankCardPath(loadImageAsBase64(path));
					}
				}).start();
				break;
		}
	}

	private String loadImageAsBase64(final String path){
		// Decodes a scaled bitmap with 800 as the size argument, compresses it to JPEG at quality
		// 30 and Base64-encodes it with NO_WRAP, so the text has no line breaks.
		Bitmap normalized =  BitmapUtils.getInstance().decodeFileScaled(path, 800);

		byte[] data = BitmapUtils.getInstance().toBytes(normalized, Bitmap.CompressFormat.JPEG, 30);

		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	@Override
	public void onDismiss() {
		// Restores full window opacity 450 ms after any popup closes, undoing the 0.6 dimming that
		// onClick applies before opening a picker.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				setWindowAlpha(1f);
			}
		}, 450);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding is required so the picker can finish the pick it started and call onResult.
		picker.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Runtime-permission answers are likewise forwarded so the picker can continue once camera
		// or storage access is granted.
		picker.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The picker is a shared instance, so its listener is released with this screen.
		picker.setListener(null);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()){
			case R.id.img_id_1:
				currentPhotoType = PHOTO_ID_FRONT;
				picker.show(this);
				break;

			case R.id.img_id_2:
				currentPhotoType = PHOTO_ID_BACK;
				picker.show(this);
				break;

			case R.id.img_card:
				currentPhotoType = PHOTO_CARD;
				picker.show(this);
				break;

			// Popup triggers dim the window to 0.6 before opening; onDismiss brings it back to 1.
			case R.id.lyt_city:
				setWindowAlpha(0.6f);
				this.view.showCityPicker();
				break;

			case R.id.lyt_income:
				setWindowAlpha(0.6f);
				// The number passed is the option group that comes back in onOptionSelected, where
				// it decides which field is set.
				this.view.showOptionPicker(1);
				break;

			case R.id.lyt_job:
				setWindowAlpha(0.6f);
				this.view.showOptionPicker(2);
				break;

			case R.id.lyt_education:
				setWindowAlpha(0.6f);
				this.view.showOptionPicker(3);
				break;

			case R.id.lyt_marriage:
				setWindowAlpha(0.6f);
				this.view.showOptionPicker(4);
				break;

			case R.id.btn_commit:
				commitForm();
				break;
		}
	}

	@Override
	public void onOptionSelected(int group, String selected) {
		// The display name is looked up from the selected id; the text is updated only for a
		// non-empty id, but the id is stored in the model either way.
		String name = ConfigMap.getInstance().lookup(group, selected);
		if(StringUtils.isNotEmpty(selected))
			this.view.setOptionText(group, name);

		// groups: 1 income, 2 job, 3 education, 4 marriage
		switch (group){
			case 1:
				certModel.getUserInfo().setIncomeId(selected);
				break;

			case 2:
				certModel.getUserInfo().setJobId(selected);
				break;

			case 3:
				certModel.getUserInfo().setEducationId(selected);
				break;

			case 4:
				certModel.getUserInfo().setMaritalStatus(selected);
				break;
		}
	}


	@Override
	public void onAreaSelected(Area prov, Area city, Area dist) {
		// The label joins the non-null levels with "-", for example province "A", city "B", no
		// district gives "A-B"; prov is used unchecked, so it must not be null.
		String areaDescription = prov.getName();
		if (null != city) {
			areaDescription += "-" + city.getName();
		}

		if (null != dist) {
			areaDescription += "-" + dist.getName();
		}

		// Only the city's postal code is stored; with no city the earlier city id stays in the
		// model.
		if (null != city) {
			certModel.getUserInfo().setCityId(city.getPostalCode());
		}
		this.view.showCity(areaDescription);
	}


	private void commitForm(){

		// Text fields are read from the view only at commit time, not as they change.
		certModel.getUserInfo().setRealName(this.view.getRealName());
		certModel.getUserInfo().setIdCard(this.view.getCardId());
		certModel.getUserInfo().setPhone(this.view.getPhone());
		certModel.getUserInfo().setDetailAddress(this.view.getDetail());

		// Only the presence of the encoded images is checked here; the full image check runs in
		// submitAll after upload.
		ValidationResult validation = certModel.validateImagePaths();
		if(!validation.getValid()){
			view.showMessage(validation.getMessage());
			return;
		}

		uploadImages();
	}


	private void uploadImages(){
		// The loading dialog stays up until one of the callbacks below hides it.
		view.showLoadingDialog(true, "提交中 ...");
		// All three uploads start at once and complete in any order; each success stores the
		// returned value, sets its flag and calls submitAll, which acts only when all three flags
		// are true, so the last success triggers the submit.
		certModel.uploadImage(certModel.getIdFrontPath(), new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				certModel.getImages().setFrontImage(result);
				certModel.setFrontUploaded(true);
				submitAll();
			}

			@Override
			public void onError(ResponseError error) {
				// Any failed upload hides the dialog and shows the server message; flags of
				// uploads that already succeeded stay set.
				certModel.setFrontUploaded(false);
				view.toggleLoadingDialog(false);
				view.showMessage(error.message);
			}
		});

		certModel.uploadImage(certModel.getIdBackPath(), new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				certModel.getImages().setBackImage(result);
				certModel.setBackUploaded(true);
				submitAll();
			}

			@Override
			public void onError(ResponseError error) {
				certModel.setBackUploaded(false);
				view.toggleLoadingDialog(false);
				view.showMessage(error.message);
			}
		});

		certModel.uploadImage(certModel.getBankCardPath(), new ResultCallback<String>() {
			@Override
			public void onSuccess(String result) {
				certModel.getImages().setBankCardImage(result);
				certModel.setBankCardUploaded(true);
				submitAll();
			}

			@Override
			public void onError(ResponseError error) {
				certModel.setBankCardUploaded(false);
				view.toggleLoadingDialog(false);
				view.showMessage(error.message);
			}
		});
	}

	// submits the form once all three images are uploaded and no submit is running
	private void submitAll(){
		if(certModel.isFrontUploaded()
				&& certModel.isBackUploaded()
				&& certModel.isBankCardUploaded()
				&& submitState == STATE_NONE) {

            // The uploaded image results are validated before the form is sent.
            ValidationResult validation = certModel.validateImages();
            if (!validation.getValid()) {
                view.showMessage(validation.getMessage());
                view.toggleLoadingDialog(false);
                submitState = STATE_NONE;
            } else {

                // Setting UPLOADING here keeps a later submitAll call from sending the form a
                // second time while this request is pending.
                submitState = STATE_UPLOADING;
                certModel.submit(new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean v) {
                        view.toggleLoadingDialog(false);
                        view.showMessage("提交成功");
                        // On success the session is marked as under review and a certificate
                        // broadcast tells other screens before this one closes.
                        UserSession.getInstance().setUnderReview();
                        sendBroadcast(IntentFactory.createCertificateIntent());
                        submitState = STATE_DONE;
                        finish();
                    }

                    @Override
                    public void onError(ResponseError error) {
                        view.toggleLoadingDialog(false);
                        view.showMessage(error.message);
                        // Back to NONE, so a new commit can submit again.
                        submitState = STATE_NONE;
                    }
                });
            }
		}
	}



	/**
	 * Reads the whole file in 4 KB chunks into memory and Base64-encodes it without line breaks; a
	 * missing file or any read exception gives an empty string.
	 */
	private String readFileAsBase64(File file){

		if(!file.exists())
			return "";

		String base64 = "";
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024 * 4];
			int len;
			while(-1 != (len = is.read(buff))){
				baos.write(buff, 0, len);
			}

			base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
		}catch (Exception e){
			e.printStackTrace();
			return "";
		}
		return base64;
	}


}
