/*
 * Fills a user's avatar ImageView with a placeholder bitmap drawn from the user's name and then
 * loads the network image at url over it. Each user id is first assigned a color index, which is
 * stored in the Colors table through one static SQLManagement created from the first context
 * passed in. The index is looked up again on later calls for the same user.
 */
package com.garnovo.flparent.utils.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garnovo.flparent.R;
import com.garnovo.flparent.application.ParentApplication;
import com.garnovo.flparent.db.SQLManagement;
import com.garnovo.flparent.utils.AsyncLoadImage;
import com.garnovo.flparent.utils.SysUtil;
import com.garnovo.flparent.utils.ValidateUtil;

public class MediaUtils {
	private static SQLManagement db;
	/**
	 * getValue gives the stored numbers: IMAGE 0, VOICE 1, VIDEO 2.
	 */
	public enum MediaType {
		IMAGE(0), VOICE(1), VIDEO(2);
		private int value;
		MediaType(int value){
			this.value=value;
		}
		public int getValue() {
			return value;
		}
	}
	
	/**
	 * These type strings are public and not final, so other code can reassign them.
	 */
	public static String IMAGE_TYPE_PNG="image/png";
	public static String IMAGE_TYPE_JPG="image/jpg";
	public static String VOICE_TYPE_MP3="voice/mp3";
	public static String VOICE_TYPE_AAC="voice/aac";
	public static String VIDEO_TYPE_MP4="video/mp4";
	
	

	
	
	/**
	 * 给ImageView设置默认图片和联网图片
	 */
	public static void displayImageHeadicon(Context context,
			ImageView head,String id,String userName, String url) {
		if(db==null){
			db=new SQLManagement(context);
		}
		// "无" is the fallback name used for the placeholder when userName is null or empty.
		String name="无";
		if(!ValidateUtil.isEmpty(userName)){
			name=userName;
		}
		int index=getColors(id,db);
		// -1 means getColors found no stored row or failed, so a random index is chosen and saved.
		// If the insert throws, the error is printed and ignored, and the next call for this id
		// picks a new random index.
		if(index==-1){
			index=SysUtil.randomColor();
			try{
				ContentValues values=new ContentValues();
				values.put("FK_USERID", id);
				values.put("COLORS", index);
				db.nsert("Colors", values);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		SysUtil.getColor(index);
		Bitmap map=ParentApplication.getBitmap(context,name,R.color.home_icon_bottom);
		AsyncLoadImage.displayNetImage(head,url,map);
	}
	
	/**
	 * Same steps as the overload above, except that size is passed on to
	 * ParentApplication.getBitmap for the placeholder.
	 */
	public static void displayImageHeadicon(Context context,
			ImageView head,String id,String userName, String url,int size) {
		if(db==null){
			db=new SQLManagement(context);
		}
		String name="无";
		if(!ValidateUtil.isEmpty(userName)){
			name=userName;
		}
		int index=getColors(id,db);
		if(index==-1){
			index=SysUtil.randomColor();
			try{
				ContentValues values=new ContentValues();
				values.put("FK_USERID", id);
				values.put("COLORS", index);
				db.nsert("Colors", values);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		SysUtil.getColor(index);
		Bitmap map=ParentApplication.getBitmap(context,name,R.color.home_icon_bottom,size);
		AsyncLoadImage.displayNetImage(head,url,map);
	}
	/**
	 * Reads rows of the Colors table for the given user id and keeps the COLORS value of the last
	 * row the cursor returns. It returns -1 when there are no rows or when any exception occurs,
	 * because the exception is swallowed; the cursor is closed in every case.
	 */
	public static int getColors(String id,SQLManagement db) {
		int colors = -1;
		Cursor cu = null;
		try {
			cu = db.query("Colors", new String[] {"ID", "FK_USERID", "COLORS"}, id);
			while (cu.moveToNext()) {
				colors = cu.getInt(cu.getColumnIndex("COLORS"));
			}
		} catch (Exception e) {
		} finally {
			if (cu != null) {
				cu.close();
			}
		}
		return colors;
	}
}
