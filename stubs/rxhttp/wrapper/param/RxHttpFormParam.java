// A small working replacement for RxHttp's form request: a POST of its fields, as multipart when it
// carries files, else url-encoded; OkHttp sends it.
package rxhttp.wrapper.param;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RxHttpFormParam extends RxHttp {
    private final List<String[]> fields = new ArrayList<>();
    private final List<Object[]> files = new ArrayList<>();

    protected RxHttpFormParam(String url) {
        super(url);
    }

    /** Adds a form field. */
    @Override
    public RxHttpFormParam add(String key, Object value) {
        fields.add(new String[]{key, String.valueOf(value)});
        return this;
    }

    public RxHttpFormParam addFile(String key, File file) {
        files.add(new Object[]{key, file});
        return this;
    }

    /** Adds each file as a part under the same key. */
    public RxHttpFormParam addFiles(String key, List<File> files) {
        for (File file : files) {
            addFile(key, file);
        }
        return this;
    }

    /** The whole response body, read by Gson as type (the same as asObject). */
    public <T> Observable<T> asResponse(Class<T> type) {
        return asObject(type);
    }

    @Override
    Request request() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (String[] field : fields) {
                form.add(field[0], field[1]);
            }
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String[] field : fields) {
                multipart.addFormDataPart(field[0], field[1]);
            }
            for (Object[] part : files) {
                File file = (File) part[1];
                multipart.addFormDataPart((String) part[0], file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file));
            }
            body = multipart.build();
        }
        return new Request.Builder().url(url.build()).post(body).build();
    }
}
