/*
 * Walks AuthenticationForm through validateImagePaths one field at a time. Each assertion shows
 * the message for the first gap still open, so the expected order is the three photo paths, then
 * real name, ID number, address, city, income, job, education and marital status, ending valid.
 * validateImages then checks the images held by getImages on their own, starting again from the
 * front image although the paths are already set.
 */
package com.bridenia.android.lvb.mvp.auth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationFormTest {

    @Test
    public void photosAreCheckedBeforeDetailsAndDetailsInFormOrder() {
        AuthenticationForm form = new AuthenticationForm();
        PersonalInfo info = form.getUserInfo();
        assertEquals("请上传身份证正面", form.validateImagePaths().getMessage());
        form.setIdFrontPath("a");
        assertEquals("请上传身份证反面", form.validateImagePaths().getMessage());
        form.setIdBackPath("b");
        assertEquals("请上传银行卡照片", form.validateImagePaths().getMessage());
        form.setBankCardPath("c");
        assertEquals("真实姓名", form.validateImagePaths().getMessage());
        info.setRealName("张三");
        // A 16-character ID number is still rejected, while the 18-character one ending in
        // lower-case x passes.
        info.setIdCard("3302031990010112");
        assertEquals("身份证号", form.validateImagePaths().getMessage());
        info.setIdCard("33020319900101123x");
        assertEquals("详细地址", form.validateImagePaths().getMessage());
        info.setDetailAddress("中山路1号");
        assertEquals("请选择城市", form.validateImagePaths().getMessage());
        info.setCityId(330200);
        assertEquals("请选择月收入", form.validateImagePaths().getMessage());
        info.setIncomeId("2");
        assertEquals("请选择职业", form.validateImagePaths().getMessage());
        info.setJobId("1");
        assertEquals("请选择教育程度", form.validateImagePaths().getMessage());
        info.setEducationId("0");
        assertEquals("请选择婚姻状况", form.validateImagePaths().getMessage());
        info.setMaritalStatus("0");
        assertTrue(form.validateImagePaths().getValid());

        // the uploaded images are checked again before the form is sent
        assertEquals("请上传身份证正面", form.validateImages().getMessage());
        // Once the front and back images are set, the first gap reported moves on to the bank card
        // image.
        form.getImages().setFrontImage("f");
        form.getImages().setBackImage("r");
        assertEquals("请上传银行卡照片", form.validateImages().getMessage());
    }
}
