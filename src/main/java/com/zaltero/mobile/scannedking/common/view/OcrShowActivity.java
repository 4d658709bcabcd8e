/*
 * Displays recognized text beside the photo it came from, both taken from intent extras, and
 * copies whatever the text box holds to the clipboard. onCreate reads the extras, fills the
 * editable field, loads the image and wires the copy view to copyText.
 */
package com.zaltero.mobile.scannedking.common.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.zaltero.mobile.scannedking.thirdparty.glide.ImageLoader;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.StringUtils;

/**
 * Shows the text recognized in a photo (extra ocrRecResult) beside the photo (ocrRecPhoto); the
 * text can be edited and copied.
 */
public class OcrShowActivity extends BaseActivity {

    EditText etResult;
    ImageView ivPhoto;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ocr_show;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("识别结果");
        etResult = findViewById(R.id.et_ocr_result);
        ivPhoto = findViewById(R.id.iv_ocr_photo);
        TextView tvCopy = findViewById(R.id.tv_ocr_copy);

        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle leaves both values null instead of failing.
        String text = bundle == null ? null : bundle.getString(IntentKeys.ocrRecResult);
        String photo = bundle == null ? null : bundle.getString(IntentKeys.ocrRecPhoto);
        // Null text becomes an empty field.
        etResult.setText(text == null ? "" : text);
        // With no photo path no image load is attempted and the view stays empty.
        if (!StringUtils.isEmpty(photo)) {
            ImageLoader.load(this, photo).into(ivPhoto);
        }
        tvCopy.setOnClickListener(v -> copyText());
    }

    /**
     * Puts the (edited) text on the clipboard.
     */
    public void copyText() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The field is read when the copy view is pressed, so edits made after opening are what
        // gets copied.
        clipboard.setPrimaryClip(ClipData.newPlainText("ocr", etResult.getText().toString()));
        showToast("已复制到剪贴板");
    }
}
