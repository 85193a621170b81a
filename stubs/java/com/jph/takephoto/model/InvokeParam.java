/*
 * Stand-in for TakePhoto's InvokeParam (com.jph.takephoto.model): a TakePhoto call held back
 * until its permissions are checked.
 */
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Method method;

    public InvokeParam(Method method) {
        this.method = method;
    }

    public Method getMethod() {
        return method;
    }
}
