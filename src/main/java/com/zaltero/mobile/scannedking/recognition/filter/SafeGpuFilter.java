/*
 * Wraps the filter group's draw call so that an exception thrown while drawing is logged and
 * reported as a FilterErrorEvent on the default EventBus instead of escaping to the GL render
 * loop.
 */
package com.zaltero.mobile.scannedking.recognition.filter;

import com.zaltero.mobile.scannedking.event.filter.FilterErrorEvent;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * 绘制出错时不崩溃，改为发送错误事件
 */
public class SafeGpuFilter extends GPUImageFilterGroup {
    boolean enabled = true;

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        try {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        } catch (Exception e) {
            EventBus.getDefault().post(new FilterErrorEvent());
            e.printStackTrace();
        }
    }
}
