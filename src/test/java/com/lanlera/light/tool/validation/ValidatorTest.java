/*
 * Checks Validator against two annotated holder classes, whose fields are tested in ascending
 * order. The result carries the first failing field's message, with a bound appended for length
 * failures. check reduces a result to "valid" or to that message so each step can be asserted as
 * one string.
 */
package com.lanlera.light.tool.validation;

import com.lanlera.light.tool.validation.annotation.Validate;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ValidatorTest {

    static class Form {
        /**
         * Order 2, so its message is reported only while name passes.
         */
        @Validate(order = 2, required = false, regexType = RegexType.MOBILE, message = "手机号")
        String phone = "13800138000";

        /**
         * Checked first; "张" (length 1) and a five-character name break the bounds 2 and 4, and
         * the bound appears in the message.
         */
        @Validate(order = 1, minLength = 2, maxLength = 4, message = "姓名")
        String name = "张三";

        @Validate(order = 3, pattern = "\\d{6}", message = "验证码")
        String code = "123456";

        @Validate(order = 4, required = false, message = "备注")
        String note;
    }

    static class Typed {
        @Validate(order = 1, regexType = RegexType._ID, message = "id")
        String id = "11010519491231002X";

        @Validate(order = 2, regexType = RegexType.IP, message = "ip")
        String ip = "192.168.1.254";

        @Validate(order = 3, regexType = RegexType.EMAIL, message = "email")
        String email = "a.b@example.com";
    }

    private String check(Object object) {
        ValidationResult result = Validator.getInstance().validate(object);
        return result.getValid() ? "valid" : result.getMessage();
    }

    @Test
    public void fieldsAreCheckedInOrderAndTheFirstFailureIsReported() {
        Form form = new Form();
        assertEquals("valid", check(form));
        form.phone = "12345678901";
        assertEquals("手机号", check(form));
        // Phone is still invalid here, but name has order 1, so its length message wins.
        form.name = "张";
        assertEquals("姓名长度不能小于2", check(form));
        form.name = "张三李四王";
        assertEquals("姓名长度不能大于4", check(form));
        form.name = "张三";
        // A single space fails the mobile pattern even though the field is optional, so a blank
        // string is not treated as absent.
        form.phone = " ";
        assertEquals("手机号", check(form));
        form.phone = "13800138000";
        form.code = "12a456";
        assertEquals("验证码", check(form));
        // a required field left empty is refused; an optional one may stay empty
        form.code = "123456";
        assertEquals("valid", check(form));
        // A null name yields the bare message rather than a length message.
        form.name = null;
        assertEquals("姓名", check(form));
    }

    @Test
    public void regexTypesRejectMalformedValues() {
        Typed typed = new Typed();
        assertEquals("valid", check(typed));
        typed.email = "a@b";
        assertEquals("email", check(typed));
        typed.ip = "256.1.1.1";
        assertEquals("ip", check(typed));
        // A 16-character id and a null id both fail, while the 15-digit value below passes
        // alongside the other fields.
        typed.id = "1101051949123100";
        assertEquals("id", check(typed));
        typed.id = null;
        assertEquals("id", check(typed));
        typed.id = "110105194912310";
        typed.ip = "10.0.0.1";
        typed.email = "x_y+z@mail.example.cn";
        assertTrue(Validator.getInstance().validate(typed).getValid());
    }
}
