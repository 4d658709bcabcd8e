/*
 * Declares the Retrofit endpoints, each taking a full or relative URL through @Url and returning
 * the response body as a String call.
 */
package com.lantelix.commonlibrary.data.net;

import okhttp3.MultipartBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RequestService {

    /**
     * Query-map entries become URL query parameters; the POST and PUT methods send the same map
     * shape as url-encoded form fields instead.
     */
    @GET
    Call<String> get(@Url String path,
                     @QueryMap Map<String, Object> parameters);

    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String path,
                          @FieldMap Map<String, Object> jsonObject);
    @DELETE
    Call<String> delete(@Url String path,
                        @QueryMap Map<String, Object> parameters);

    @FormUrlEncoded
    @PUT
    Call<String> putForm(@Url String path,
                         @FieldMap Map<String, Object> jsonObject);
    /**
     * Sends a single multipart part, which the caller builds with its name, filename and content.
     */
    @Multipart
    @POST
    Call<String> uploadFile(
            @Url String path,
            @Part MultipartBody.Part file);

}
