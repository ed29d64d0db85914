/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (not served here): headers, query
 * string parameters and body parameters (text or files) of one request, kept in the order added.
 * HttpHandler turns them into an okhttp3 request.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final List<String[]> headers = new ArrayList<>();
    final List<String[]> queryParams = new ArrayList<>();
    /** Body parameters: value is a String or a File. */
    final List<Object[]> bodyParams = new ArrayList<>();
    String contentType;

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addQueryStringParameter(String name, String value) {
        queryParams.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new Object[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        bodyParams.add(new Object[]{name, file});
    }

    /** Content type of a body without files; one with files is always multipart/form-data. */
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
