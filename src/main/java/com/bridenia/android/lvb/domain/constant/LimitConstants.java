/*
 * Numeric limits for input lengths and image size, kept as compile-time constants so other code
 * can refer to them by name.
 */
package com.bridenia.android.lvb.domain.constant;

/**
 * 限制参数
 * <p/>
 */
public class LimitConstants {
    public static final int SMS_CODE_LENGTH = 6;//验证码长度
    public static final int MAX_NAME_LENGTH = 20;//最大人名长度
    /**
     * Together with MAX_NAME_LENGTH this bounds names from both sides, 2 and 20.
     */
    public static final int MIN_NAME_LENGTH = 2;//最小人名长度
    public static final int MAX_ADDRESS_LENGTH = 40;//最大的地址长度
    public static final int MAX_REMARK_LENGTH = 15;//备注的最长长度
    public static final int MAX_PASSWORD_LENGTH = 20;//最大密码长度
    public static final int MAX_NICKNAME_LENGTH = 20;//最大昵称长度
    public static final int MAX_EMAIL_LENGTH = 60;//最大邮箱长度
    public static final int MAX_IMAGE_SIZE = 256;//最大图片大小
}
