/*
 * Lets the user pick one paper size out of A3, A4, A5, B4 and B5 and stores it in preferences
 * under the selectSize key. Each size has a button and a check mark image; a choice shows its own
 * mark, hides the other four and puts the size name in selectedSize. initSizeSelection restores
 * the stored choice at start, the buttons change it, and the toolbar save item or the back key
 * write selectedSize back. ButterKnife.bind in onCreate must run before initSizeSelection, because
 * the marks are null until they are bound.
 */
package com.zaltero.mobile.scannedking.camera.view.topic;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltero.mobile.scannedking.R;
import com.zaltero.mobile.scannedking.importer.IntentKeys;
import com.lantelix.commonlibrary.activity.BaseActivity;
import com.lantelix.commonlibrary.file.PreferenceHelper;

public class SearchSizeActivity extends BaseActivity  {

    /**
     * Check marks in button order, as the switches below pair them: 1 A3, 2 A4, 3 A5, 4 B4, 5 B5.
     */
    @BindView(R.id.iv_select1)
    ImageView ivSelect1;

    @BindView(R.id.iv_select2)
    ImageView ivSelect2;

    @BindView(R.id.iv_select3)
    ImageView ivSelect3;

    @BindView(R.id.iv_select4)
    ImageView ivSelect4;

    @BindView(R.id.iv_select5)
    ImageView ivSelect5;

    /**
     * Value read from preferences for use during initSizeSelection; null unless its first branch
     * assigns it.
     */
    private  String savedSize;
    /**
     * Size name written to preferences on save or back; null until initialisation or a click sets
     * it.
     */
    private  String selectedSize;

    private void initSizeSelection(){
        String sizeAString = PreferenceHelper.getInstance(this).getString(IntentKeys.selectSize);
        if (sizeAString !=""){
            savedSize = PreferenceHelper.getInstance(this).getString(IntentKeys.selectSize);
        }else{
            selectedSize = "A4";
            ivSelect1.setVisibility(View.GONE);
            ivSelect2.setVisibility(View.VISIBLE);
            ivSelect3.setVisibility(View.GONE);
            ivSelect4.setVisibility(View.GONE);
            ivSelect5.setVisibility(View.GONE);
        }

        // A stored value outside the five names matches no case, leaving selectedSize null and the
        // marks as the layout defines them.
        if (savedSize !=null){
            switch (savedSize){
                case "A3" :
                    ivSelect1.setVisibility(View.VISIBLE);
                    ivSelect2.setVisibility(View.GONE);
                    ivSelect3.setVisibility(View.GONE);
                    ivSelect4.setVisibility(View.GONE);
                    ivSelect5.setVisibility(View.GONE);
                    selectedSize = "A3";
                    break;
                case "A4":
                    ivSelect1.setVisibility(View.GONE);
                    ivSelect2.setVisibility(View.VISIBLE);
                    ivSelect3.setVisibility(View.GONE);
                    ivSelect4.setVisibility(View.GONE);
                    ivSelect5.setVisibility(View.GONE);
                    selectedSize = "A4";
                    break;
                case "A5" :
                    ivSelect1.setVisibility(View.GONE);
                    ivSelect2.setVisibility(View.GONE);
                    ivSelect3.setVisibility(View.VISIBLE);
                    ivSelect4.setVisibility(View.GONE);
                    ivSelect5.setVisibility(View.GONE);
                    selectedSize = "A5";
                    break;
                case "B4":
                    ivSelect1.setVisibility(View.GONE);
                    ivSelect2.setVisibility(View.GONE);
                    ivSelect3.setVisibility(View.GONE);
                    ivSelect4.setVisibility(View.VISIBLE);
                    ivSelect5.setVisibility(View.GONE);
                    selectedSize = "B4";
                    break;
                case "B5" :
                    ivSelect1.setVisibility(View.GONE);
                    ivSelect2.setVisibility(View.GONE);
                    ivSelect3.setVisibility(View.GONE);
                    ivSelect4.setVisibility(View.GONE);
                    ivSelect5.setVisibility(View.VISIBLE);
                    selectedSize = "B5";
                    break;
            }
        }

        setTitleText("尺寸");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_size;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_edit,menu);
        return  true;
    }

    /**
     * The save item writes selectedSize and closes the screen; every item is reported as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.win_save:
                PreferenceHelper.getInstance(this).putString(IntentKeys.selectSize,selectedSize);
                finish();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Each button shows its own mark, hides the other four and records its size; nothing is stored
     * until save or back.
     */
    @OnClick({R.id.bt_a3,R.id.bt_a4,R.id.bt_a5,R.id.bt_b4,R.id.bt_b5})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.bt_a3:
                ivSelect1.setVisibility(View.VISIBLE);
                ivSelect2.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.GONE);
                ivSelect4.setVisibility(View.GONE);
                ivSelect5.setVisibility(View.GONE);
                selectedSize = "A3";
                break;
            case R.id.bt_a4:
                ivSelect1.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.VISIBLE);
                ivSelect3.setVisibility(View.GONE);
                ivSelect4.setVisibility(View.GONE);
                ivSelect5.setVisibility(View.GONE);
                selectedSize = "A4";
                break;
            case R.id.bt_a5:
                ivSelect1.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.VISIBLE);
                ivSelect4.setVisibility(View.GONE);
                ivSelect5.setVisibility(View.GONE);
                selectedSize = "A5";
                break;
            case R.id.bt_b4:
                ivSelect1.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.GONE);
                ivSelect4.setVisibility(View.VISIBLE);
                ivSelect5.setVisibility(View.GONE);
                selectedSize = "B4";
                break;
            case R.id.bt_b5:
                ivSelect1.setVisibility(View.GONE);
                ivSelect2.setVisibility(View.GONE);
                ivSelect3.setVisibility(View.GONE);
                ivSelect4.setVisibility(View.GONE);
                ivSelect5.setVisibility(View.VISIBLE);
                selectedSize = "B5";
                break;
        }
    }

    /**
     * Back also stores the current choice, so leaving the screen either way keeps the last
     * selection.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferenceHelper.getInstance(this).putString(IntentKeys.selectSize,selectedSize);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come before initSizeSelection, which changes the bound marks.
        ButterKnife.bind(this);
        initSizeSelection();
    }
}
