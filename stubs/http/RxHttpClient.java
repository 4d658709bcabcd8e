// A small working replacement for the upload client http.RxHttpClient: the same form POST as the
// RxHttp replacement (rxhttp.wrapper.param), sent by OkHttp.
package http;

public class RxHttpClient {

    public static UploadRequest post(String url) {
        return new UploadRequest(url);
    }
}
