/*
 * Gson TypeToken subclass that also carries the AppSettings given to its constructor.
 */
package com.zennotec.sport.utils;

import com.google.gson.reflect.TypeToken;

final class CaptureTypeToken<T> extends TypeToken<T> {
    final AppSettings wrapped;

    CaptureTypeToken(AppSettings settings){
        super();
        wrapped = settings;
    }
}
