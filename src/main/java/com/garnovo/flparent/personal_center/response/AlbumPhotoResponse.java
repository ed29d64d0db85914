/*
 * Response wrapper whose payload is a list of class album photo beans.
 */
package com.garnovo.flparent.personal_center.response;

import com.garnovo.flparent.personal_center.bean.ClassAlbumPhotoBean;
import com.garnovo.flparent.utils.BaseResponse;

import java.util.List;

public class AlbumPhotoResponse extends BaseResponse<List<ClassAlbumPhotoBean>> {
}
