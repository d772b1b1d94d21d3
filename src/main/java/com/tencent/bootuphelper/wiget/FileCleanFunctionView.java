/*
 * Launcher tile that opens CleanFileActivity for the LaunchData it holds. Its subtitle warns when
 * a pending update needs more storage than is free. setData stores the data and runs refresh,
 * which compares the installed version and the free ROM with the data's requirements. The click
 * handler reports an event first and launches only when data is present.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.bootuphelper.CleanFileActivity;
import com.tencent.bootuphelper.R;
import com.tencent.bootuphelper.logic.LaunchData;
import com.tencent.bootuphelper.logic.RomManager;
import core.service.router.registry.ServiceLocator;
import com.tencent.service.app.PackageUtils;
import com.tencent.wegame.framework.common.resource.ResourceUtil;
import com.tencent.wegame.service.business.ReportServiceProtocol;

public class FileCleanFunctionView extends BaseLauncherFunctionView {
    private LaunchData launchData = null;
    private View.OnClickListener clickListener = null;

    public FileCleanFunctionView(Context context) {
        super(context);
        initViews();
    }

    /**
     * This is private, so it sits beside the base class's initViews: the base constructor inflates
     * the layout first, then this installs the click handler.
     */
    private void initViews() {
        clickListener = v -> {

            // The event is reported on every click, even while launchData is still null.
            ServiceLocator.get(ReportServiceProtocol.class).reportEvent(getContext(), "53003001", null);

            if (launchData == null) {
                return;
            }

            CleanFileActivity.launch(getContext(), launchData);
        };
        // Set through super.setOnClickListener; a later setOnClickListener call would replace this
        // handler.
        super.setOnClickListener(clickListener);
    }

    public void setData(LaunchData launchData) {
        this.launchData = launchData;
        refresh();
    }

    @Override
    public void refresh() {
        if (launchData == null) {
            return;
        }

        // Warns only when the offered versionCode is above the installed one and free ROM is below
        // needRom, e.g. 120 over 100 with 300 free against 500 needed.
        if (launchData.versionCode > PackageUtils.getVersionCode(getContext(), launchData.pkg)) {
            if (RomManager.getInstance().getAvailableRom() < launchData.needRom) {
                setSubTitle(ResourceUtil.getString(R.string.insufficient_btn_tips));
                subTitleView.setTextColor(getContext().getResources().getColor(R.color.brand));
                return;
            }
        }
        // In every other case only the neutral colour is set; the subtitle text stays as it was.
        subTitleView.setTextColor(getContext().getResources().getColor(R.color.neutural_4));
    }

    public void setReportModId(int modId)
    {
    }

    public void setReportEventId( int eventId)
    {
    }


    public FileCleanFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FileCleanFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
