package com.garnovo.flparent.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The data type a callback asks for: the type argument that the callback's class gives its
 * generic callback class (MyHttpCallBack&lt;List&lt;X&gt;&gt; gives List&lt;X&gt;); Object when it gives none.
 */
class CallBackTypes {

    static Type dataType(Object callBack, Class<?> callBackClass) {
        if (callBack == null) {
            return Object.class;
        }
        Class<?> c = callBack.getClass();
        // The walk goes up from the callback's own class, so the generic callback class is found
        // at any depth of subclassing.
        while (c != null && c != Object.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == callBackClass) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                // A type variable or wildcard, as when a generic subclass passes its own T on,
                // cannot be resolved here and gives Object.
                return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
            }
            // A class that extends the callback class raw gives no type argument, so the result is
            // Object.
            if (c.getSuperclass() == callBackClass) {
                return Object.class;
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}
