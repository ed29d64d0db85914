package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.PhotoAlbumBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

/**
 * 获取班级相册
 */

public class PhotoAlbumResponse extends BaseResponse<List<PhotoAlbumBean>> {
}
