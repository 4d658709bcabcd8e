/*
 * Camera overlay that lays a guide image and crop frame over the preview and reports which
 * certificate type the user picked. The constructors only build the RelativeLayout. initViews must
 * be called first to inflate the child layout, look up its views and attach click listeners,
 * because every other method uses those fields. Callers then size the guide with updateCropLayout
 * or updateFrameLayout, switch panels with showLinearPanel and showHintPanel, and receive type
 * selections through OnItemClickListener.
 */
package com.zaltero.mobile.scannedking.camera.view.certificate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;

/**
 * 证件拍摄view
 */

public class CertificateView extends RelativeLayout {

    /**
     * Type codes shared with the fragments. MODE_NONE picks the phone guide drawable and every
     * other value picks the ID-card guide; TypeSelectClickListener reports MODE_FIVE.
     */
    public static int MODE_NONE = 0;

    public static int MODE_FRONT = 1;

    public static int MODE_BACK = 2;

    public static int MODE_TWO = 3;

    public static int MODE_FOUR = 4;

    public static int MODE_FIVE = 5;

    /**
     * 当前选择的证件类型
     */
    public int selectedType;

    TextView btnPhoneBack;
    TextView btnPhoneHead;

    TextView btnCropLeft;
    TextView btnCropTop;
    TextView btnCropRight;
    TextView btnCropBottom;

    TextView tvHint;

    ImageView ivCameraCrop;

    /**
     * 类型选择监听器
     */
    OnItemClickListener itemClickListener;


    View rootView;

    RelativeLayout layoutPhoneCrop;

    LinearLayout layoutHint;

    /**
     * Each layout method gives it the guide image's layout params, so the two match in size; it is
     * visible only in crop mode.
     */
    View cropFrame;


    public CertificateView(Context context) {
        this(context, null);
    }

    public CertificateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CertificateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Shows the hint row and hides the crop-button panel; showHintPanel does the opposite.
     */
    public void showLinearPanel() {
        layoutHint.setVisibility(VISIBLE);
        layoutPhoneCrop.setVisibility(GONE);
    }

    /**
     * A degress of -1 keeps the guide at the full w by h, centred and unscaled. Any other value
     * makes it 60% of w wide and that width times aspectRatio tall, stretched to fit. For example,
     * w=1000 and aspectRatio=0.63 give 600 by 378.
     */
    public void updateCropLayout(int w, int h, float aspectRatio, boolean isCropMode, int certificateType, int degress) {
        if (degress == -1) {
            ivCameraCrop.setScaleType(ImageView.ScaleType.CENTER);
            // The same params object is applied to both views, so the frame matches the guide.
            RelativeLayout.LayoutParams params = (LayoutParams) ivCameraCrop.getLayoutParams();
            params.height = h;
            params.width = w;
            ivCameraCrop.setLayoutParams(params);
            cropFrame.setLayoutParams(params);
            cropFrame.setVisibility(isCropMode ? VISIBLE : GONE);
            if (certificateType == CertificateView.MODE_NONE) {
                ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_head);
            } else {
                ivCameraCrop.setImageResource(R.drawable.bg_camera_crop_id);
            }

        } else {
            int newWidth = (int) (w * 0.6);
            ivCameraCrop.setScaleType(ImageView.ScaleType.FIT_XY);
            RelativeLayout.LayoutParams params = (LayoutParams) ivCameraCrop.getLayoutParams();
            params.height = (int) (newWidth * aspectRatio);
            params.width = newWidth;
            ivCameraCrop.setLayoutParams(params);

            cropFrame.setLayoutParams(params);
            cropFrame.setVisibility(isCropMode ? VISIBLE : GONE);
            if (certificateType == CertificateView.MODE_NONE) {
                ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_head);
            } else {
                ivCameraCrop.setImageResource(R.drawable.bg_camera_crop_id);
            }
        }

    }

    /**
     * Works like updateCropLayout but uses w and h exactly, always stretched to fit.
     */
    public void updateFrameLayout(int w, int h, boolean isCropMode, int certificateType) {
        ivCameraCrop.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = (LayoutParams) ivCameraCrop.getLayoutParams();
        params.height = h;
        params.width = w;
        ivCameraCrop.setLayoutParams(params);
        cropFrame.setLayoutParams(params);
        cropFrame.setVisibility(isCropMode ? VISIBLE : GONE);

        if (certificateType == CertificateView.MODE_NONE) {
            ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_head);
        } else {
            ivCameraCrop.setImageResource(R.drawable.bg_camera_crop_id);
        }
    }

    public void initViews(Context context) {
        // Inflated without a parent, then added to this layout, filling it and centred.
        rootView = View.inflate(context, R.layout.view_certificate, null);
        btnPhoneBack = rootView.findViewById(R.id.btn_license_back);
        btnPhoneHead = rootView.findViewById(R.id.btn_visa);

        btnCropLeft = rootView.findViewById(R.id.btn_license_left);
        btnCropTop = rootView.findViewById(R.id.btn_license_top);
        btnCropRight = rootView.findViewById(R.id.btn_license_right);
        btnCropBottom = rootView.findViewById(R.id.btn_license_bottom);

        tvHint = rootView.findViewById(R.id.tv_hint);

        ivCameraCrop = rootView.findViewById(R.id.iv_license_crop);

        layoutPhoneCrop = rootView.findViewById(R.id.layout_certificate_back);

        layoutHint = rootView.findViewById(R.id.layout_hint);

        cropFrame = rootView.findViewById(R.id.crop_frame);

        // Each button has its own listener, and the bottom crop button selects MODE_FIVE.
        btnPhoneBack.setOnClickListener(new CertificateModeOneClickListener(this));
        btnPhoneHead.setOnClickListener(new CertificateModeTwoClickListener(this));
        btnCropLeft.setOnClickListener(new CertificateModeThreeClickListener(this));
        btnCropTop.setOnClickListener(new CertificateModeFourClickListener(this));
        btnCropRight.setOnClickListener(new CertificateModeFiveClickListener(this));
        btnCropBottom.setOnClickListener(new TypeSelectClickListener(this));

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(rootView, layoutParams);
    }

    /**
     * getDrawable with a theme argument exists only from Lollipop, so older versions use the
     * one-argument form. setCompoundDrawables draws nothing for a drawable without bounds, so the
     * bounds are set to the drawable's minimum size, with the icon on the left.
     */
    public void setHintText(String hintText, int resId) {
        tvHint.setText(hintText);
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(resId, null);
        } else {
            drawable = getResources().getDrawable(resId);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvHint.setCompoundDrawables(drawable, null, null, null);
    }

    public void showHintPanel(boolean isCaptureMode) {
        tvHint.setVisibility(View.GONE);
        layoutHint.setVisibility(View.GONE);
        layoutPhoneCrop.setVisibility(View.VISIBLE);
    }

    /**
     * These edges are relative to the guide's parent in pixels and read 0 before the first layout
     * pass.
     */
    public int getIvCameraCropBottom() {
        return ivCameraCrop.getBottom();
    }

    public int getIvCameraCropLeft() {
        return ivCameraCrop.getLeft();
    }

    public int getIvCameraCropRight() {
        return ivCameraCrop.getRight();
    }

    public int getIvCameraCropTop() {
        return ivCameraCrop.getTop();
    }

    /**
     * TypeSelectClickListener calls this listener without a null check, so it must be set before
     * the bottom button is tapped.
     */
    public void setOnItemClick(OnItemClickListener listener) {
        itemClickListener = listener;
    }


    /**
     * A degrees of -1 shows the landscape drawable unrotated. Any other value rotates the portrait
     * drawable by that many degrees.
     */
    public void setPhoneBack(int degrees) {
        if (degrees == -1) {
            ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_back_landscape);
            ivCameraCrop.setRotation(0);
        } else {
            ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_back);
            ivCameraCrop.setRotation(degrees);
        }
    }

    /**
     * Same -1 rule as setPhoneBack, using the head drawables.
     */
    public void setPhoneHead(int degrees) {
        if (degrees == -1) {
            ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_head_landscape);
            ivCameraCrop.setRotation(0);
        } else {
            ivCameraCrop.setImageResource(R.drawable.bg_camera_phone_head);
            ivCameraCrop.setRotation(degrees);
        }
    }



    public void setTvCertificateHintRotation(int degrees) {
       tvHint.setRotation(degrees);
    }


    /**
     * Receives the MODE_ value of the tapped type button.
     */
    public interface OnItemClickListener {
        void onItemClick(int mode);
    }
}
