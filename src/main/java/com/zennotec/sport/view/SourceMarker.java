package com.zennotec.sport.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 仅保留在源码中的注解
 *
 */
@Retention(RetentionPolicy.SOURCE)
@interface SourceMarker {
}
