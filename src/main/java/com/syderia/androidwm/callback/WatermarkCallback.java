package com.syderia.androidwm.callback;

/**
 * 水印生成结果
 */

public interface WatermarkCallback<T> {
    void onSuccess(T data);

    /**
     * info is a readable message. WatermarkTask calls this on the main thread, from onPostExecute.
     */
    void onFailure(String info);
}
