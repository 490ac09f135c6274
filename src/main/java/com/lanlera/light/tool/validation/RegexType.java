package com.lanlera.light.tool.validation;

public enum RegexType {
    NONE,
    /**
     * id
     */
    _ID,
    /**
     * ip address
     */
    IP,
    /**
     * e-mail
     */
    EMAIL,
    /**
     * mobile number
     */
    MOBILE
}
