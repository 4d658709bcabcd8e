// A small working replacement for http.UploadRequest: a form POST with files (the RxHttp
// replacement's RxHttpFormParam) whose response is read as one object.
package http;

import java.io.File;
import java.util.List;

import io.reactivex.Observable;
import rxhttp.wrapper.param.RxHttpFormParam;

public class UploadRequest extends RxHttpFormParam {

    UploadRequest(String url) {
        super(url);
    }

    /** Adds each file as a part under the same key. */
    public UploadRequest addFiles(String key, List<File> files) {
        for (File file : files) {
            addFile(key, file);
        }
        return this;
    }

    /** The whole response body, read by Gson as type (the same as asObject). */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asObject(type);
    }
}
