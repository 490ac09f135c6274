package com.lanlera.light.tool.validation.annotation;

import com.lanlera.light.tool.validation.RegexType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Validate {

    /**
     * the order in which the fields are verified
     *
     * @return default: 0
     */
    int order() default 0;

    /**
     * A mandatory project
     */
    boolean required() default true;

    /**
     * Value mandatory minimum length
     */
    int minLength() default 0;

    /**
     * Optional value of the longest length
     */
    int maxLength() default 0;

    /**
     * predefined regular verification:
     * id;
     * mobile;
     * email;
     * ip
     *
     * @return Predefined regular
     */
    RegexType regexType() default RegexType.NONE;

    /**
     * Support custom regular
     */
    String pattern() default "";

    /**
     * message
     */
    String message() default "";

}
