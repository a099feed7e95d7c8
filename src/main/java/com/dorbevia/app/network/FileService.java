/*
 * Uploads one file as a multipart form and downloads a URL to disk. Uploads go through a Retrofit
 * service built in the constructor for the given base URL and are handed to NetworkController,
 * whose observer receives the raw response string. Downloads call downloadFileWithFixedUrl(String)
 * from CommonService and run synchronously on the caller's thread.
 */
package com.dorbevia.app.network;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import com.dorbevia.app.network.utils.RetrofitUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 文件上传（multipart）与下载
 */
public class FileService extends CommonService {

    private interface IFileService {
        @POST
        Observable<ResponseBody> upload(@Url String url, @HeaderMap Map<String, String> headers,
                                        @Body RequestBody requestBody);
    }

    /**
     * Kept so that each upload can look up NetworkController.
     */
    private Context context;
    private IFileService iFileService;

    public FileService(Context context, String baseUrl) {
        super(context, baseUrl);
        this.context = context;
        // Built once per instance, so this service keeps the base URL it was given for its whole
        // lifetime.
        iFileService = new RetrofitUtil(context).getRetrofit(baseUrl, true).create(IFileService.class);
    }

    /**
     * 上传单个文件及其附带参数，结果为服务器返回的原始字符串
     */
    public Disposable uploadSingleFile(Observer<String> observer, String url, Map<String, String> header,
                                       Map<String, String> extraParams, String fileKey, File file) {
        // FORM sets multipart/form-data. Text parameters are added first in map iteration order,
        // followed by the file part.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (extraParams != null) {
            for (Map.Entry<String, String> entry : extraParams.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // The file goes under fileKey, with its own name as the filename and octet-stream as its
        // type. OkHttp reads it from disk when the request is written, not here.
        builder.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        // A caller's header map is changed in place by adding Accept, while null gets a fresh map.
        Map<String, String> headers = header == null ? new HashMap<String, String>() : header;
        headers.put("Accept", "application/json");
        return NetworkController.getInstance(context).noGwApiCallGenic(observer,
                iFileService.upload(url, headers, builder.build()));
    }

    /**
     * 同步下载文件到 file，须在工作线程调用
     */
    public boolean downloadFileWithFixedUrl(File file, String url) throws IOException {
        // execute() blocks until the response arrives. A non-2xx status or an empty body returns
        // false without creating the file, and IO errors propagate to the caller.
        Response<ResponseBody> response = downloadFileWithFixedUrl(url).execute();
        if (!response.isSuccessful() || response.body() == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // try-with-resources closes both streams, and closing the body stream also releases the
        // response.
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks, writing only the len bytes actually read, until read returns
            // -1 at end of stream.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return true;
    }
}
