/*
 * Base tile for launcher function entries: it inflates one layout with an icon, a main title and a
 * subtitle, and offers setters that fill them. Each setter returns without effect when its view
 * was not found in the layout. Subclasses override refresh and use the protected views and the
 * last subtitle to restyle the tile from their own data. functionId is a plain tag that the owner
 * sets and reads back.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bootuphelper.R;
import com.tencent.wegame.framework.common.imageloader.ImageLoader;

public class BaseLauncherFunctionView extends FrameLayout {

    protected int functionId = 0;
    protected ImageView imageView = null;
    protected TextView mainTitleView = null;
    protected TextView subTitleView = null;
    /**
     * Holds the last text passed to setSubTitle and stays empty until then; subclasses test it to
     * decide whether to hide the subtitle.
     */
    protected String subTitle = "";

    public BaseLauncherFunctionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from every constructor; the layout is attached to this view, so the lookups below find
     * its children.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_base_launcher_func, this, true);
        initImageView();
        initMainTitleView();
        initSubTitleView();
    }

    /**
     * The null guard means a repeat call keeps the first lookup.
     */
    private void initImageView() {
        if (imageView != null) {
            return;
        }
        imageView = findViewById(R.id.func_image);
    }

    private void initMainTitleView() {
        if (mainTitleView != null) {
            return;
        }
        mainTitleView = findViewById(R.id.func_main_title);
    }

    private void initSubTitleView() {
        if (subTitleView != null) {
            return;
        }
        subTitleView = findViewById(R.id.func_sub_title);
    }

    public int getFunctionId()
    {
        return functionId;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged, but the parent's height spec is replaced by an
        // AT_MOST spec with a large bound, so the height follows the text rather than the parent's
        // limit.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(536870911, MeasureSpec.AT_MOST));// 重写控件默认高度，以适应多行文本
    }

    public void setFunctionId(int id)
    {
        functionId = id;
    }

    public void setImage(String iconUrl) {
        if(imageView ==null){
          return;
        }
        ImageLoader.with(getContext())
                .load(iconUrl)
                .into(imageView);
    }

    public void setMainTitle(String title) {
        if(mainTitleView ==null){
            return;
        }
        mainTitleView.setText(title);
        // An empty or null title also turns the container white, and a later non-empty title does
        // not restore the old background.
        if (TextUtils.isEmpty(title)) {
            (findViewById(R.id.func_view_container)).setBackgroundColor(Color.WHITE);
        }
    }

    public void setSubTitle(String title) {
        if(subTitleView == null){
         return;
        }
        subTitle = title;
        subTitleView.setText(title);
    }

    public BaseLauncherFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseLauncherFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Has no body here; subclasses override it and call it after new data arrives.
     */
    public void refresh()
    {

    }

}
