package com.evnevex.musicalbum;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 声明模型属性展示特点
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface FieldOptions {
    /**
     * 是否可见,默认可见
     * */
    boolean visible() default true;

    /**
     * 是否可以编辑,默认可编辑
     * */
    boolean editable() default true;

}
