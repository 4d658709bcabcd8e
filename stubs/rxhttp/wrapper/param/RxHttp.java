// A small working replacement for the RxHttp library: builds a request and hands it to OkHttp; each
// asXxx returns an RxJava 2 Observable that sends the request on the io scheduler when subscribed.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RxHttp {
    private static OkHttpClient client = new OkHttpClient();

    final HttpUrl.Builder url;

    RxHttp(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    /** Sets the OkHttp client that every later request goes through. */
    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static RxHttp get(String url) {
        return new RxHttp(url);
    }

    public static RxHttpFormParam postForm(String url) {
        return new RxHttpFormParam(url);
    }

    /** Adds a query parameter. */
    public RxHttp add(String key, Object value) {
        url.addQueryParameter(key, String.valueOf(value));
        return this;
    }

    Request request() {
        return new Request.Builder().url(url.build()).build();
    }

    /** The response body, read by Gson as type. */
    public <T> Observable<T> asObject(Class<T> type) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return new Gson().fromJson(response.body().string(), type);
            }
        }).subscribeOn(Schedulers.io());
    }

    /** Saves the response body to the file at path, and emits path. */
    public Observable<String> asDownload(String path) {
        return Observable.fromCallable(() -> {
            try (Response response = execute(); InputStream in = response.body().byteStream();
                 OutputStream out = Files.newOutputStream(new File(path).toPath())) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return path;
        }).subscribeOn(Schedulers.io());
    }

    /** Sends the request; a status outside 2xx is an error. */
    private Response execute() throws IOException {
        Response response = client.newCall(request()).execute();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            response.close();
            throw new IOException("HTTP " + response.code() + " " + response.request().url());
        }
        return response;
    }
}
