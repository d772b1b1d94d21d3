/*
 * Shows a bottom-anchored dialog that asks the user to grant usage access for the RAM clean. It
 * fills two guide texts with the app name, then sets margins and a full-width, bottom-gravity
 * window. Tapping its button asks RamManager to request the permission with the constructor's
 * context and dismisses the dialog.
 */
package com.tencent.bootuphelper.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.bootuphelper.logic.RamManager;
import com.tencent.wegame.core.appbase.BaseDialog;
import com.tencent.wegame.core.util.DisplayUtils;
import com.tencent.wegame.framework.common.resource.ResourceUtil;

import app.base.R;

public class UsageAccessDialog extends BaseDialog {
    public UsageAccessDialog(Context context) {
        this(context, R.style.DialogTransparentNoTitle);
    }

    /**
     * The context as given to the constructor, passed to requestPermission; getContext() returns
     * the dialog's themed context instead.
     */
    public Context context;

    public UsageAccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    private void initContent() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.usage_access_dialog_layout, null);
        setContentView(view);

        TextView step1View = view.findViewById(R.id.step1);
        step1View.setText(ResourceUtil.getString(R.string.boost_auth_guide, ResourceUtil.getString(R.string.app_name)));

        TextView tipView = view.findViewById(R.id.step1_tips);
        tipView.setText(ResourceUtil.getString(R.string.boost_auth_off_tips, ResourceUtil.getString(R.string.app_name)));

        // After setContentView the view carries its parent's layout params, and this cast requires
        // them to be margin params.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.leftMargin = DisplayUtils.dp2px(getContext(), 16);
        marginLayoutParams.rightMargin = DisplayUtils.dp2px(getContext(), 16);
        marginLayoutParams.bottomMargin = DisplayUtils.dp2px(getContext(), 48);
        view.setLayoutParams(marginLayoutParams);

        // Full width and content height on the window, anchored at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.go_to_set_usage_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RamManager.getInstance().requestPermission(context);
                dismiss();
            }
        });
    }
}
