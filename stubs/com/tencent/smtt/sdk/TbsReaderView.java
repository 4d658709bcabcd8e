// A plain stand-in for the TBS file reader view (a renderer, not rebuilt): an empty view that
// reports it cannot open any file.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    /** Whether the reader can show files of this type: never here. */
    public boolean preOpen(String fileType, boolean showTips) {
        return false;
    }

    public void openFile(Bundle arguments) {
    }

    public void onStop() {
    }

    public interface ReaderCallback {

        void onCallBackAction(Integer actionType, Object args, Object result);
    }
}
