/*
 * Checks an object's fields against their @Validate annotations by reflection. validate gathers
 * the annotated fields, sorts them by order and passes each to validateField, stopping at the
 * first failure. validateField applies required, minimum length, maximum length, predefined regex
 * type and custom pattern in that sequence, and returns on the first check that fails.
 * currentAnnotation is scratch state written by both getAnnotatedFields and validateField, so no
 * call should rely on a value left by another.
 */
package com.lanlera.light.tool.validation;

import com.lanlera.light.tool.collection.CollectionUtils;
import com.lanlera.light.tool.text.StringUtils;
import com.lanlera.light.tool.validation.annotation.Validate;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Validator {

    private static Validator instance;

    public static Validator getInstance()
    {
        if(instance == null)
            instance = new Validator();

        return instance;
    }

    private Validate currentAnnotation;

    /**
     * Expects a non-null object; inherited fields are not checked, since getDeclaredFields returns
     * only the class's own fields.
     */
    public ValidationResult validate(Object object)
    {
        List<FieldEntry> entries = getAnnotatedFields(object.getClass().getDeclaredFields());

        if(CollectionUtils.areAllNotEmpty(entries))
        {
            for (FieldEntry entry: entries)
            {
                // Without this, Field.get on a private field throws IllegalAccessException; access
                // is switched back off once the field is checked.
                entry.getField().setAccessible(true);

                // Starts as a failure so that, if validateField throws, the field counts as
                // invalid with an empty message rather than passing.
                ValidationResult result = new ValidationResult(false);

                try {
                    result = validateField(entry.getField(), object);
                }
                catch (Exception e)
                {
                    result.setMessage("");
                }

                entry.getField().setAccessible(false);

                // The first failing field ends validation; e.g. with orders 0 and 1 both failing,
                // only the message of the order-0 field is returned.
                if(!result.getValid())
                    return result;
            }

            return new ValidationResult(true);
        }
        else
        {
            return new ValidationResult(true);
        }
    }

    public ValidationResult validateField(Field field, Object obj) throws IllegalAccessException
    {
        currentAnnotation = field.getAnnotation(Validate.class); //get annotation

        Object value = field.get(obj); //get field value

        if(currentAnnotation != null)
        {
            String message = currentAnnotation.message();

            //regular required check
            if(currentAnnotation.required())
            {
                if(value == null || StringUtils.isEmpty(value.toString()))
                {
                    return new ValidationResult(message + "");
                }
            }

            //regular length.min check
            if(currentAnnotation.minLength() > 0 &&
                    (value == null || !ValidationUtils.checkMinLength(value.toString(), currentAnnotation.minLength())))
            {
                // Appends the limit to the annotation's message; e.g. message "name" with
                // minLength 3 gives "name长度不能小于3". A null value fails here even when required is
                // false.
                return new ValidationResult(message + "长度不能小于" + currentAnnotation.minLength());
            }

            //regular length.max check
            if(currentAnnotation.maxLength() > 0 &&
                    (value == null || !ValidationUtils.checkMaxLength(value.toString(), currentAnnotation.maxLength())))
            {
                return new ValidationResult(message + "长度不能大于" + currentAnnotation.maxLength());
            }

            //regular regexType check
            if(currentAnnotation.regexType() != RegexType.NONE)
            {
                // A field with a regex type must hold a non-empty value whatever required says,
                // and fails with the plain message.
                if(value == null || StringUtils.isEmpty(value.toString()))
                {
                    return new ValidationResult(message + "");
                }
                else
                {
                    switch (currentAnnotation.regexType())
                    {
                        case _ID:
                            if(!ValidationUtils.isIdCard(value.toString()))
                                return new ValidationResult(message + "");

                            break;
                        case IP:
                            if(!ValidationUtils.isIp(value.toString()))
                                return new ValidationResult(message + "");
                            break;
                        case EMAIL:
                            if(!ValidationUtils.isEmail(value.toString()))
                                return new ValidationResult(message + "");
                            break;
                        case MOBILE:
                            if(!ValidationUtils.isMobile(value.toString()))
                                return new ValidationResult(message + "");
                            break;
                    }
                }
            }

            //regular pattern check
            if(StringUtils.isNotEmpty(currentAnnotation.pattern()) &&
                    (value == null || !value.toString().matches(currentAnnotation.pattern())))
            {
                // String.matches needs the whole value to match the custom pattern, not just a
                // part; e.g. pattern "\\d+" rejects "12a".
                return new ValidationResult(message + "");
            }
        }

        return new ValidationResult(true);
    }

    private List<FieldEntry> getAnnotatedFields(Field[] fields)
    {
        List<FieldEntry> annotatedFields = new ArrayList<>();

        if(CollectionUtils.isArrayNotEmpty(fields))
        {
            for (Field field: fields)
            {
                currentAnnotation = field.getAnnotation(Validate.class);

                if(currentAnnotation != null)
                {
                    annotatedFields.add(new FieldEntry(field, currentAnnotation.order()));
                }
            }
        }

        //sort by order
        Collections.sort(annotatedFields, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareOrder((FieldEntry)o1,(FieldEntry)o2);
            }

            public int compareOrder(FieldEntry a1,FieldEntry a2){
                return a1.order - a2.order;
            }
        });

        return annotatedFields;
    }

    private class FieldEntry
    {
        private Field field;
        private int order;

        private FieldEntry() {
        }

        public FieldEntry(Field field, int order) {
            this.field = field;
            this.order = order;
        }

        public Field getField() {
            return field;
        }

        public void setField(Field field) {
            this.field = field;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }
    }

}
