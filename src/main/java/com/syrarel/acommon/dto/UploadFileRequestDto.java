package com.syrarel.acommon.dto;

import android.net.Uri;

import com.syrarel.acommon.volley.MultipartRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传文件参数<br>
 * 同一个键可以添加多个文件（例如图片和它的缩略图），按添加的顺序上传。
 */
public class UploadFileRequestDto {

    private final List<MultipartRequest.FileParam> files = new ArrayList<MultipartRequest.FileParam>();

    /**
     * 添加文件
     *
     * @param key  参数名
     * @param file 文件。Screens keep local pictures as "file://" Uris (the image grids load them
     *             so); a File made from such a Uri names the path after the scheme.
     */
    public void addFile(String key, File file) {
        if (file != null && file.getPath().startsWith("file:")) {
            file = new File(Uri.parse(file.getPath()).getPath());
        }
        files.add(new MultipartRequest.FileParam(key, file));
    }

    /**
     * 添加文件
     *
     * @param key  参数名
     * @param path 文件路径
     */
    public void addFile(String key, String path) {
        addFile(key, new File(path));
    }

    /**
     * 转换成文件参数列表
     *
     * @return a copy, in the order the files were added
     */
    public List<MultipartRequest.FileParam> toList() {
        return new ArrayList<MultipartRequest.FileParam>(files);
    }

    @Override
    public String toString() {
        return files.toString();
    }
}
