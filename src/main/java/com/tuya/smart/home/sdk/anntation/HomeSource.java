/*
 * Source-only annotation holding two int constants that mark where a cached request came from.
 */
package com.tuya.smart.home.sdk.anntation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeSource {

    /**
     * sass请求缓存
     */
    int FROM_SASS = 0 ;

    /**
     * app 请求缓存
     */
    int FROM_APP = 1 ;
}
