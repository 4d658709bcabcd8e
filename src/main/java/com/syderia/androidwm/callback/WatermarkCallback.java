package com.syderia.androidwm.callback;

/**
 * 水印生成结果
 */

public interface WatermarkCallback<T> {
    void onSuccess(T data);

    /**
     * info is a readable message. WatermarkTask may call this from its worker thread.
     */
    void onFailure(String info);
}
