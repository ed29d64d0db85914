/*
 * Sends HTTP requests, each on its own new thread, and delivers results to one OnEventListener
 * through a Handler. For a map, pushEvent stamps Time and AuthToken into it and refreshes the
 * stored token pair when isTokenRefresh decides so. It then POSTs the map as JSON with doPost and
 * sorts the reply with isSuccessReply into success or failure messages. For a file list, each path
 * gets its own thread that sends a multipart upload. Every message carries the caller's code in
 * arg1 so one listener can tell requests apart; the listener, the time field and the cached
 * SimpleResponse are shared by all these threads.
 */
package com.garnovo.flparent.utils.http;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.garnovo.flparent.activity.bean.TokenInfo;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.formework.utils.LogUtil;
import com.garnovo.flparent.utils.JwtUtils;
import com.garnovo.flparent.utils.MD5Utils;
import com.garnovo.flparent.utils.PreferencesService;
import com.garnovo.flparent.utils.SimpleResponse;
import com.garnovo.flparent.utils.SysUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "DefaultLocale"})
public class HttpRunnme extends HttpEventManager{

	private Gson gson = new Gson();
	private OnEventListener listener;
	private HttpBean error = new HttpBean();
	private String key = "YOUR_AUTH_KEY";
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleResponse simpleResponse;
	
	// what values: 0 means success, 1 means the server replied with a non-200/201 code, 2 means a
	// transport error or an upload result. 3 means an upload failed or returned an empty reply.
	Handler hander = new Handler() {
		// The no-argument Handler binds to the Looper of the thread that built this object, so
		// listener callbacks run on that thread, which must have a Looper.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0: // 访问成功
				if (listener != null) {
					listener.onEventRunEnd(msg.arg1, (String) msg.obj);
				}
				break;
			// The reply is forwarded only when it holds a msg key; a code of 403 also clears both
			// stored tokens and shows a re-login toast, whether or not msg was present. A reply
			// that is not JSON becomes a generic parse-failure tip.
			case 1: // 访问失败
				if (listener != null) {
				    try {
					  	JSONObject jo = new JSONObject((String)msg.obj);
					  	if(jo.has("msg")) {
							jo.getString("msg");
							listener.onExceptionEolor(msg.arg1, (String) msg.obj);
						}
					  	if(jo.has("code")) {
					  		int code = jo.getInt("code");
					  		if(403 == code) {
								PreferencesService.setSetting_Str("user_token", "");
								PreferencesService.setSetting_Str("user_token_refresh", "");
								SysUtil.showShortToast(ParentApplication.getContext(), "认证过期，需要重新登录");
							}
						}
					} catch (JSONException e) {
						listener.onExceptionEolor(msg.arg1, getSimpleTipResponse("解析服务器数据失败！"));
						e.printStackTrace();
					}
				}
				break;
			case 2: // 错误
				if (listener != null) {
					listener.onExceptionEolor(msg.arg1, (String) msg.obj);				
				}
				break;
			// msg.obj is ignored here; the listener always gets the fixed upload-failure tip.
			case 3: // 上传失败
				if (listener != null) {
					listener.onExceptionEolor(msg.arg1, getSimpleTipResponse("上传文件失败！"));
				}
				break;
			default:
				break;
			}
		}
	};
	
	// A null argument is ignored, so a listener once set cannot be cleared through this method.
	public void setOnEventListener(OnEventListener l) {
		if (l != null) this.listener = l;
	}
	
	// Written by each pushEvent call on the caller's thread and read by isTokenRefresh on a worker
	// thread, so a refresh request signs with the timestamp of the latest pushEvent.
	private String time="";
	@Override
	public void pushEvent(final int code, final String URL, final Map<String, String> event) {
		
		// The caller's map is changed in place, so it must be mutable; AuthToken is the upper-case
		// MD5 of the formatted time followed by key.
		time=form.format(new Date());
		event.put("Time", String.valueOf(time));
		event.put("AuthToken", MD5Utils.getMD5(time+key).toUpperCase());
		
		Log.e("http", "请求地址................"+URL);
		
		new Thread() {
			@Override
			public void run() {
				String dateVule = "";
				if(ParentApplication.isNetworkAvailable()) {
					// Any state other than the two sentinel strings is either the raw reply of a
					// refresh that did not return code 200 or an empty string, and is handled
					// below like an ordinary reply.
					String refreshState = isTokenRefresh();
					if("不需要刷新".equals(refreshState) ||
							"刷新完成".equals(refreshState)) {
						String md5 = resolveJosn(event);
						Log.e("http", "请求参数................"+md5);
						dateVule = doPost(URL, md5);
					} else {
						dateVule = refreshState;
					}
					Log.e("http", "返回的参数................"+dateVule);
					// An empty string means doPost got a status other than 200 or 201 or hit an
					// exception.
					if(!TextUtils.isEmpty(dateVule)) { // 获取数据不为null
					    if(isSuccessReply(dateVule)) { // 访问成功
                            hander.sendMessage(hander.obtainMessage(0, code, 0, dateVule));
                        } else { // 访问失败
                            hander.sendMessage(hander.obtainMessage(1, code, 0, dateVule));
                        }
						
					} else { // 获取不到数据服务器的错误
						hander.sendMessage(hander.obtainMessage(2, code, 0, getSimpleTipResponse("与服务器连接失败！")));
					}
				} else {
					hander.sendMessage(hander.obtainMessage(2, code, 0, getSimpleTipResponse("当前网络不可用！请检查后重试！")));
				}
			}
		}.start();
	}

	// When JwtUtils.compareTime accepts the stored refresh token, nothing is sent. Otherwise a
	// signed request posts that token to HttpURL.HTTP_RefreshToken, and when the reply's code is
	// 200 the new token and refresh token replace the stored pair before the refresh-done sentinel
	// is returned.
	private String isTokenRefresh() {
		// 获取刷新的token
		String refreshToken = PreferencesService.getSetting_Str(
				ParentApplication.getContext(), "user_token_refresh", "");
		String refreshState = "";
		boolean isTokenRefresh = JwtUtils.compareTime(refreshToken);
		if(isTokenRefresh) { // 不需要刷新
			refreshState = "不需要刷新";
		} else { // 需要刷新
			Map<String, String> event = new HashMap<String, String>();
			event.put("Time", String.valueOf(time));
			event.put("AuthToken", MD5Utils.getMD5(time + key).toUpperCase());
			event.put("RefreshToken", refreshToken);
			String md5 = resolveJosn(event);
			refreshState = doPost(HttpURL.HTTP_RefreshToken, md5);
			Log.e("http", "TokenRefresh 返回的参数................"+(TextUtils.isEmpty(refreshState) ? "empty" : "received"));
			if(!TextUtils.isEmpty(refreshState)) { // 刷新的请求成功
				TokenInfo tokenInfo = gson.fromJson(refreshState, TokenInfo.class);
				if(tokenInfo != null && tokenInfo.code == EventCode.HTTP_CODE_TWOHUNDRED) { // token刷新成功
					PreferencesService.setSetting_Str("user_token", tokenInfo.response.token);
					PreferencesService.setSetting_Str("user_token_refresh", tokenInfo.response.refreshToken);
					refreshState = "刷新完成";
				}
			}
		}
		return refreshState;
	}

	// One SimpleResponse is created lazily and reused; its msg is overwritten on each call and the
	// object serialized, so error paths also hand the listener JSON text.
	private String getSimpleTipResponse(String msg) {
		if(simpleResponse == null) {
			simpleResponse = new SimpleResponse();
		}
		simpleResponse.setMsg(msg);
		return gson.toJson(simpleResponse);
	}

	// True only for JSON whose code field is 200 or 201; a missing code stays 0 and non-JSON text
	// is caught, both giving false. For example {"code":201} is true and {"msg":"x"} is false.
	protected boolean isSuccessReply(String dateVule) {
	    int code2 = 0;
        boolean http = false;
        try {
          JSONObject jo = new JSONObject(dateVule);
          if(jo.has("code")) {
              code2 = jo.getInt("code");
          }
        } catch (JSONException e) {
          http = false;
          e.printStackTrace();
        }
        if(code2 == EventCode.HTTP_CODE_TWOHUNDRED || code2 == EventCode.HTTP_CODE_TWOHUNDRED_AND_ONE) {
            http = true;
        }
        return http;
    }

    private String resolveJosn(Map<String, String> event) {
		// Gson writes the map as a flat JSON object of string pairs, such as
		// {"Time":...,"AuthToken":...}.
		return gson.toJson(event);
	}
	
	
	@Override
	public void pushEvent(final int code, final String URL, List<String> event) {
		// One thread per path, all started at once, so results may arrive in any order and all
		// carry the same code.
		for (String filePath : event) {

			final File file = new File(filePath);
			new Thread() {

				@Override
				public void run() {
					String date = upload(URL, file);
					// A non-empty reply is posted as what 2 only if a listener is set at that
					// moment; an empty one is posted as what 3 regardless of the listener.
					if (!TextUtils.isEmpty(date)) {
						if (listener != null)
							hander.sendMessage(hander.obtainMessage(2, code, 0,date));
					} else {
						hander.sendMessage(hander.obtainMessage(3, code, 0, error));
					}
				};
			}.start();
		}
	}
	
	
	/**
	 * HTTP Post 请求
	 * @param Url
	 * @param postData
	 * @return 返回的值
	 */
	private String doPost(String Url,String postData){
	    // The stored token goes into the Authorization header as is, with no scheme prefix.
	    String token = PreferencesService.getSetting_Str("user_token","");
	    LogUtil.e("Authorization  token set = " + !TextUtils.isEmpty(token));
		String data = "";
		try {
			URL url=new URL(Url);
			HttpURLConnection con=(HttpURLConnection) url.openConnection();
			 //以POST方式提交表单，默认get方式
            con.setRequestMethod("POST");
			con.setRequestProperty("Authorization", token);
            con.setRequestProperty("Proxy-Connection", "Keep-Alive");
            con.setRequestProperty("text", "UTF-8");//指定字符编码
            // Connect and read each wait up to 10 seconds.
            con.setConnectTimeout(10*1000);
            con.setReadTimeout(10*1000);
            con.setDoOutput(true);//允许对外传输
            con.setDoInput(true);//允许对服务器传入（默认就是true,可以不设置）
            
            con.connect();
            //输出流，对远程服务器写信息
            OutputStream os = con.getOutputStream();
            
            DataOutputStream dos=new DataOutputStream(os);
            // getBytes uses the platform default charset, so the JSON body is sent in that
            // encoding.
            dos.write(postData.getBytes());
            
            dos.flush();
            dos.close();
            os.flush();
            os.close();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int len=0;
            
            // Only a 200 or 201 body is read; any other status leaves data empty, the same result
            // as an exception, so callers cannot tell the two apart.
            if(isAccepted(con.getResponseCode())){//当返回的是200或201表示被接受
                InputStream is = con.getInputStream();
                byte[] buffer = new byte[1024];
                while((len=is.read(buffer))!=-1){
                    bos.write(buffer,0,len);
                }
                data = bos.toString();
            }
            bos.flush();
            bos.close();
            con.disconnect();
			
		} catch (MalformedURLException e) {
			Log.e("path", "路径错误................"+e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("path", "读写文件出错................"+e);
			e.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * 上传文件
	 * 
	 * @param urlString
	 * @param file
	 * @return 返回的值
	 */

	private String upload(String urlString, File file) {

		// Sends one multipart/form-data part named file, with the file's trimmed name and
		// application/octet-stream type, between a fixed boundary, and returns the body of a 200
		// or 201 reply or an empty string.
		String sTotalString = "";
		URL url;
		try {
			url = new URL(urlString);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestProperty("Accept", "image/gif,image/x-xbitmap,image/jpeg,image/pjpeg,application/vnd.ms-excel,application/vnd.ms-powerpoint,application/msword,application/x-shockwave-flash,application/x-quickviewplus,*/*");
			con.setRequestProperty("Accept-Language", "zh-cn");
			String boundary = "---------------------------7d318fd100112";
			con.setRequestProperty("Content-type",
					"multipart/form-data;   boundary=" + boundary);
			con.setRequestProperty("Accept-Encoding", "gzip,   deflate");
			con.setRequestProperty("User-Agent", "Mozilla/4.0   (compatible;   MSIE   6.0;   Windows   NT   5.1)");
			con.setRequestProperty("Connection", "Keep-Alive");
			con.setRequestProperty("text", "UTF-8");// 指定字符编码
			// 100000000 ms is about 27.8 hours, for each of read and connect.
			con.setReadTimeout(100000000);
			con.setConnectTimeout(100000000);
			con.setDoOutput(true);// 允许对外传输
			con.setDoInput(true);// 允许对服务器传入（默认就是true,可以不设置）
			con.setUseCaches(false);

			con.connect();
			// 输出流，对远程服务器写信息
			OutputStream out;
			out = con.getOutputStream();

			DataOutputStream dos = new DataOutputStream(out);
			// The part header is written straight to out and the file bytes through dos, which
			// wraps the same stream without buffering, so they reach the stream in this order.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName().trim() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes());
			FileInputStream fis = new FileInputStream(file);
			byte[] data = new byte[1024];
			int len = 0;
			while ((len = fis.read(data)) != -1) {
				dos.write(data, 0, len);
			}
			// The closing delimiter is the boundary followed by '--', ending the body.
			dos.write(("\r\n--" + boundary + "--\r\n").getBytes());

			dos.flush();
			dos.close();
			fis.close();

			int code = con.getResponseCode();
			// 当返回的是200或201表示被接受
			if (isAccepted(code)) {
				InputStream is = con.getInputStream();

				DataInputStream dis = new DataInputStream(is);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] d = new byte[1024];
				while ((len = dis.read(d)) != -1) {
					bos.write(d, 0, len);
				}

				sTotalString = new String(bos.toByteArray());

			}

			con.disconnect();
		} catch (MalformedURLException e) {
			Log.e("path", "路径错误................"+e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("path", "读写文件出错................"+e);
			e.printStackTrace();
		}

		return sTotalString;
	}
	
	// True for 200 and 201 only; a 204, for example, gives false.
	private boolean isAccepted(int responseCode){
	    boolean http = false;
	    if(responseCode ==  EventCode.HTTP_CODE_TWOHUNDRED || responseCode ==  EventCode.HTTP_CODE_TWOHUNDRED_AND_ONE) {
            http = true;
        }
        return http;
    }

}
