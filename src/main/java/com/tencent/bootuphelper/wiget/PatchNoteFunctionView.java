/*
 * Launcher tile that opens the LaunchData's patch note URL in a web view and highlights an
 * available update in its subtitle. setData stores the data and calls refresh. refresh shows the
 * update name in the brand colour when a URL exists and GameUpdateManager reports an update;
 * otherwise it hides a subtitle that was never set. A click without data does nothing.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.bootuphelper.R;
import com.tencent.bootuphelper.logic.GameUpdateManager;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.wegame.core.WebViewActivity;

public class PatchNoteFunctionView extends BaseLauncherFunctionView {
    private LaunchData launchData = null;
    private OnClickListener clickListener = null;

    public PatchNoteFunctionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * This is private, so both it and the base class's initViews run: the base one from its
     * constructor to inflate the layout, then this one to install the click handler.
     */
    private void initViews() {
        clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (launchData == null) {
                    return;
                }

                WebViewActivity.Companion.launch(getContext(), launchData.url);
            }
        };
        super.setOnClickListener(clickListener);
    }


    public void setData(LaunchData launchData) {
        this.launchData = launchData;
        refresh();
    }


    /**
     * Final, so subclasses cannot override it; calling it still replaces the handler installed in
     * initViews.
     */
    @Override
    public final void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void refresh() {
        if (this.launchData ==null)
        {
            return  ;
        }
        // With a URL and an available update, the name is shown. In any other case a subtitle that
        // has text is left alone, and an empty one is made INVISIBLE so it keeps its space.
        if(!TextUtils.isEmpty(launchData.url)){
            if(GameUpdateManager.isUpdateAvailable(this.getContext(),this.launchData))
            {

                // Made visible again because an earlier refresh may have hidden it.
                this.subTitleView.setVisibility(View.VISIBLE);
                this.setSubTitle(launchData.name);
                this.subTitleView.setTextColor(this.getContext().getResources().getColor(R.color.brand));

            }
            else if (TextUtils.isEmpty(subTitle)) {
                subTitleView.setVisibility(View.INVISIBLE);
            }

        }
        else if (TextUtils.isEmpty(subTitle)) {
            subTitleView.setVisibility(View.INVISIBLE);
        }


    }


    public PatchNoteFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();

    }

    public PatchNoteFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {


        super(context, attrs, defStyleAttr);
        initViews();

    }


    public void setReportModId(int modId) {
    }

    public void setReportEventId(int eventId) {
    }


}
