/*
 * Retrofit endpoints for file traffic: setAvatar uploads one multipart part, and downloadApk
 * fetches an absolute URL given at call time, with @Streaming so the body is read as a stream
 * rather than buffered whole.
 */
package com.app.baselib.net;

import com.app.baselib.bean.base.Bean;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface BaseFileApi {

    /**
     * 上传头像
     * user/avatar.html
     *
     * @param head 图片流
     */

    @Multipart
    @POST("user/avatar.html")
    Observable<Bean<String>> setAvatar(@Part MultipartBody.Part head);


    /**
     * 下载版本文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadApk(@Url String fileUrl);}
