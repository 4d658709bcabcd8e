package com.zaltero.mobile.scannedking.recognition.filter;

import com.zaltero.mobile.scannedking.event.filter.FilterErrorEvent;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.a.f_2;

import org.greenrobot.eventbus.e_2;

/**
 * 绘制出错时不崩溃，改为发送错误事件
 */
public class SafeGpuFilter extends f_2 {
    boolean enabled = true;

    @Override
    public void a(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        try {
            super.a(textureId, cubeBuffer, textureBuffer);
        } catch (Exception e) {
            // Subscribers learn of the failure from the event; the frame that failed is simply not
            // drawn.
            e_2.a().a(new FilterErrorEvent());
            e.printStackTrace();
        }
    }
}
