/*
 * Helpers for pages shown in a WebView. They read one parameter's value out of a URL query and
 * percent-decode URLs. They decide from a substring list whether a native title should be shown,
 * inject a script that routes image clicks to a Java callback object, and build the exercise
 * analysis asset URL.
 */
package com.garnovo.flparent.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import com.garnovo.flparent.utils.http.HttpWMpARENTUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 响应网页中的方法（用于H5）
 * 
 * 
 */
public class WebViewUtils {
	/**
	 * Substrings looked for anywhere in the decoded URL by isShowNativeTitle; empty entries are
	 * skipped.
	 */
	public static final String[] NOT_SHOW_TITLE_URL = {"school-portal.example","203.0.113.10"};
	public WebViewUtils() {
        
    } 
	/**
	 * 获取网址中的参数值作为title（H5）
	 * @param url
	 * @param parameterName
	 * @return
	 */
	public static String getUrlParameterValue(String url,String parameterName){
		String parameterValue=null;
		if(TextUtils.isEmpty(url)||TextUtils.isEmpty(parameterName)){
			return parameterValue;
		}
		
		// Decoding comes first, so the search below sees plain characters and the returned value
		// is already decoded.
		url=urlToUTF_8(url);
		StringBuffer sb=new StringBuffer(url);
		//获取参数
		int indexOfParameterAll=sb.indexOf("?");
		if(indexOfParameterAll<0){
			return parameterValue;
		}
		CharSequence parameterAll=sb.subSequence(indexOfParameterAll+1, sb.length());
		sb=new StringBuffer(parameterAll.toString());
		//获取title参数
		int indexOfTitle=sb.indexOf(parameterName+"=");
		if(indexOfTitle<0){
			return parameterValue;
		}
		//查看是否还有别的参数
		int indexOfOtherParameters=sb.indexOf("&");
		if(indexOfOtherParameters<0){
			// With no '&' the whole query is taken as this one parameter and the first
			// name-plus-'=' characters are cut off; for '?title=Hi' and name 'title' six
			// characters go and 'Hi' is returned.
			parameterValue=sb.replace(0, parameterName.length()+1,"").toString();
		}else{
			String continerTitle=sb.substring(sb.indexOf(parameterName+"="), sb.length());
			StringBuffer sb2=new StringBuffer(continerTitle);
			indexOfOtherParameters=sb2.indexOf("&");
			if(indexOfOtherParameters<0){
				parameterValue=sb2.replace(0, parameterName.length()+1,"").toString();
			}else{
				// Keeps text up to the next '&' and drops the 'name=' prefix; for the query
				// 'a=1&title=Hi&b=2' the slice is 'title=Hi' and the result 'Hi'.
				String strTitle=sb2.substring(0, indexOfOtherParameters);
				sb2=new StringBuffer(strTitle);
				parameterValue=sb2.replace(0, parameterName.length()+1,"").toString();
			}
		}
		return parameterValue;
	}
   /**
    * 网址转码为utf-8
    * @param url
    * @return
    */
	public static String urlToUTF_8(String url){
		if(!TextUtils.isEmpty(url)){
			try {
				// A malformed escape such as a lone '%' raises IllegalArgumentException, which is
				// caught, so the input comes back undecoded; null or empty input is returned as
				// is.
				url=URLDecoder.decode(url, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		return url;
	}
	/**
	 * 给H5的图片标签添加点击事件(调用H5中的JS方法)
	 * @param webView
	 * @param jsObjectName
	 * @param callBackMethodName
	 */
	public static void addImgTagLookBigPictureListener(WebView webView,
			String jsObjectName, String callBackMethodName) {
		if(webView==null||TextUtils.isEmpty(jsObjectName)||TextUtils.isEmpty(callBackMethodName)){
			return ;
		}
		// Only elements carrying that class when the script runs get a handler; each click passes
		// all their src values joined by commas, plus the clicked image's src, to
		// window.jsObjectName.callBackMethodName.
		webView.loadUrl("javascript:(function(){var objs = document.getElementsByClassName(\"yjyl_can_preview_image\"); var images='';" +
                        "" +
                        "for(var i=0;i<objs.length;i++)  {  if(i==0){\t\timages=objs[i].src\t\t\t }else{    images=images+','+objs[i].src\t\t\t\t  }}" +
                        "" +
                        "for(var i=0;i<objs.length;i++)  {" +
                        "    objs[i].onclick=function()      {          window."+jsObjectName+"."+callBackMethodName+"(images,this.src);      }  }})()");
	}
	/**
	 * 是否显示原生
	 * @param url
	 * @return
	 */
	public static boolean isShowNativeTitle(String url) {
		url=urlToUTF_8(url);
		if(url==null||NOT_SHOW_TITLE_URL==null||NOT_SHOW_TITLE_URL.length==0){
			return false;
		}
		int isInclude=0;
		for (int i = 0; i < NOT_SHOW_TITLE_URL.length; i++) {
			String d=NOT_SHOW_TITLE_URL[i];
			if(!TextUtils.isEmpty(d)&&url.indexOf(d)!=-1){
				isInclude++;
			}
		}
		// True only when no listed entry occurs in the URL; a null URL gives false.
		return isInclude==0;
	}

	/**
	 * 得到本地解析html
	 * @param ssk
	 * @param host
	 * @param exerciseId
	 * @return
	 */
	public static String  getWmExerciseLocalHtml(String ssk,String host,String exerciseId){
		// Parameters go after '#' without encoding, in the order host, ssk, app, exerciseId.
		String url = "file:///android_asset/exercise/analysis.html"+"#host="+host+"&ssk="+ssk+"&app="+ HttpWMpARENTUrl.APP_KRY+"&exerciseId="+exerciseId;
		return url;
	}
}
