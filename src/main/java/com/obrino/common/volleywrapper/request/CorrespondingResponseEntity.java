/*
 * Runtime-visible type annotation naming a BaseResponseEntity subclass, so reflection can find the
 * response class for a type.
 */
package com.obrino.common.volleywrapper.request;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CorrespondingResponseEntity {
	Class<? extends BaseResponseEntity> correspondingResponseClass();
}
