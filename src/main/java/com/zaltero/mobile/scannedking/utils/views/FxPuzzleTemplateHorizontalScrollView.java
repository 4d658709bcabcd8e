/*
 * A horizontally scrolling strip of template tabs built in code. The constructor adds a single
 * horizontal LinearLayout container. initItems builds seven TextView tabs through addItemViews,
 * each with an icon above its label and its index stored as a tag. It then selects the first tab
 * through setDefaultItem. Each tab gets a TemplateTabClickListener holding this view and the tab.
 * selectItem highlights the chosen tab, reports its index to the listener and smooth-scrolls to
 * center it. The listener must be set before initItems to hear the default selection.
 */
package com.zaltero.mobile.scannedking.utils.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltero.mobile.scannedking.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向模板tab滚动View
 */
public class FxPuzzleTemplateHorizontalScrollView extends HorizontalScrollView {

    /**
     * -1 means nothing is selected yet, so the first selectItem for index 0 is not skipped as a
     * repeat.
     */
    public int selectedIndex = -1;
    private View selectedView;
    private LinearLayout container;

    private FxPuzzleTemplateHorizontalScrollView.OnItemSelectListener listener;

    public FxPuzzleTemplateHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The WRAP_CONTENT width lets the container grow wider than this view, which is what gives
        // it something to scroll.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setGravity(Gravity.CENTER_VERTICAL);

        addView(container, layout);
    }

    public void initItems(Context context) {

        // The icon, text and tag lists are parallel: entry i in each describes the same tab, and
        // each tag equals its position.
        List<Integer> idList = new ArrayList<>();
        idList.add(R.drawable.fx_template_ic_2x1);
        idList.add(R.drawable.fx_template_ic_1x2);
        idList.add(R.drawable.fx_template_ic_3x1);
        idList.add(R.drawable.fx_template_ic_2x2);

        idList.add(R.drawable.fx_template_ic_id_card);
        idList.add(R.drawable.fx_template_ic_income_card);
        idList.add(R.drawable.fx_template_ic_dri_card);

        List<String> textList = new ArrayList<>();

        textList.add("2 x 1");
        textList.add("1 x 2");
        textList.add("3 x 1");
        textList.add("2 x 2");

        textList.add("身份证");
        textList.add("银行卡");
        textList.add("驾照");

        List<Integer> tagValues = new ArrayList<>();
        tagValues.add(0);
        tagValues.add(1);
        tagValues.add(2);
        tagValues.add(3);
        tagValues.add(4);
        tagValues.add(5);
        tagValues.add(6);

        addItemViews(context, idList, textList, tagValues);
        setDefaultItem(0);
    }

    public void addItemViews(Context context, List<Integer> icons,
                             List<String> texts, List<Integer> tabNames) {
        // getWidth() is read here, so the width depends on this view already being laid out. The
        // divisor is a fixed 7 whatever the list size. For example, a width of 1080 px with 7
        // icons and 20 px margins on each side gives (1080 - 280) / 7 = 114 px per tab.
        int itemWidth = (getWidth() - 2 * 20 * icons.size()) / 7;
        for (int i = 0; i < icons.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 20;
            params.rightMargin = 20;
            params.width = itemWidth;
            TextView itemText = new TextView(context);
            // selectItem reads the tag back with the same key and casts it to int, so the tag must
            // be an Integer.
            itemText.setTag(R.id.uniqid_key_default_id, tabNames.get(i));//key是随意定义的一个id
            itemText.setText(texts.get(i));
            itemText.setLayoutParams(params);
            Drawable drawable = getResources().getDrawable(icons.get(i));
            // setCompoundDrawables uses the drawable's own bounds, so without them set here the
            // icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            itemText.setCompoundDrawables(null, drawable, null, null);
            itemText.setBackgroundResource(R.drawable.fx_template_item_bg);
            itemText.setCompoundDrawablePadding(4);
            itemText.setGravity(Gravity.CENTER);
            itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            itemText.setTextColor(getResources().getColor(R.color.fx_template_gray));

            itemText.setOnClickListener(new TemplateTabClickListener(this, itemText));

            container.addView(itemText);
        }
    }


    /**
     * Selecting the index that is already selected does nothing, not even a listener call. The
     * listener runs before the highlight and scroll change.
     */
    public void selectItem(View view) {
        int index = (int) view.getTag(R.id.uniqid_key_default_id);

        if (selectedIndex != index) { //如果前后不相等 才需要处理 不必所有都处理
            if (null != selectedView) {
                selectedView.setBackgroundResource(R.drawable.fx_template_item_bg);
            }
            selectedIndex = index;

            if (null != listener) listener.onItemSelected(selectedIndex);

            selectedView = view;
            view.setBackgroundResource(R.drawable.fx_template_item_bg_selected);
            int itemWidth = view.getWidth();
            int scrollViewWidth = getWidth();
            int scrollX = view.getLeft();
            // This scrolls so the tab's center meets the view's center. With left 600, tab width
            // 114 and view width 1080, the target is 600 - 540 + 57 = 117. smoothScrollTo clamps
            // the result to the scroll range, so the first tabs go to 0.
            smoothScrollTo(scrollX - scrollViewWidth / 2 + itemWidth / 2, 0);
        }

    }

    /**
     * This exposes the container itself, so callers can add or remove tabs directly.
     */
    public LinearLayout getLinear() {
        return container;
    }

    /**
     * position is a child index in the container, which equals the tag index for tabs built by
     * initItems.
     */
    public void setDefaultItem(int position) {
        View view = container.getChildAt(position);
        selectItem(view);
    }

    public void setOnItemSelectListener(FxPuzzleTemplateHorizontalScrollView.OnItemSelectListener l) {
        this.listener = l;
    }


    public interface OnItemSelectListener {
        void onItemSelected(int index);
    }
}
