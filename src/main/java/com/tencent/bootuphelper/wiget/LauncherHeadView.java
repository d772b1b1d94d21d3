/*
 * Launcher header that shows an org chat room entry with its discussion count and up to three
 * member avatars, plus online tips and an empty-state view. On construction it inflates the
 * layout, hides the entry when the app config marks rooms invalid, and fetches the org info once
 * over the network. The response lands in orgInfo, and refreshOrgInfo redraws from it. The
 * two-argument constructor also registers for account-switch and main-role-change events, which
 * post onRefresh to the main thread, and detaching unregisters both.
 */
package com.tencent.bootuphelper.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.network.http.HttpCallback;
import com.network.http.HttpHelper;
import com.tencent.bootuphelper.R;
import com.tencent.bootuphelper.protocol.GameChatRoomSimpleInfoService;
import core.service.router.registry.ServiceLocator;
import com.tencent.service.event.EventCenter;
import com.tencent.service.event.EventListener;
import com.tencent.service.event.EventType;
import com.tencent.wegame.core.ProtocolFactory;
import com.tencent.wegame.core.util.DisplayUtils;

import app.im.common.CachePolicy;
import com.tencent.wegame.core.collection.ListUtils;
import com.tencent.wegame.core.utils.thread.MainThread;
import com.tencent.wegame.framework.common.imageloader.ImageLoader;
import com.tencent.wegame.service.business.BuildConfigServiceProtocol;
import com.tencent.wegame.service.business.ConfigServiceProtocol;
import com.tencent.wegame.service.business.MomentServiceProtocol;

import java.util.List;

import retrofit2.Call;

public class LauncherHeadView extends FrameLayout implements EventListener {

    private FrameLayout chatRoomEntry = null;
    private ImageView avatarView1 = null;
    private ImageView avatarView2 = null;
    private ImageView avatarView3 = null;
    private TextView discussNumView = null;
    private TextView onlineTipsView;
    private View onlineEmptyView;
    private boolean isOnline = false;

    /**
     * Holds the last org info from the network and stays null until a successful response; both
     * the click handler and refreshOrgInfo read it.
     */
    private GameChatRoomSimpleInfoService.GameInfoResponseBody   orgInfo  = null;

    public LauncherHeadView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_launcher_head, this);

        onlineTipsView = findViewById(R.id.online_tips);

        onlineEmptyView = findViewById(R.id.online_empty);

        chatRoomEntry = findViewById(R.id.chatroom_entry_container);

        avatarView1 = findViewById(R.id.avatar_1);
        avatarView2 = findViewById(R.id.avatar_2);
        avatarView3 = findViewById(R.id.avatar_3);
        discussNumView = findViewById(R.id.org_online_desc);
        // Shows a count of 0 until the response arrives.
        String online =  String.format(getContext().getString(R.string.org_discuss_num_text),0);
        discussNumView.setText(online);
        // Room validity is checked here and again on each click.
        if (!ServiceLocator.get(ConfigServiceProtocol.class).getAppConfig().isRoomValid()) {
            chatRoomEntry.setVisibility(GONE);
        }


        // isOnline still holds its initial false when this runs, so the see-game-friend text is
        // set.
        if (isOnline) {
            onlineTipsView.setText(getContext().getResources().getText(R.string.launcher_online_tips));
        } else {
            onlineTipsView.setText(getContext().getResources().getText(R.string.launcher_see_gamefriend));
        }


        // This app id string is the room id passed on click and, parsed to int, the org id and app
        // id of the request.
        String appId =  ServiceLocator.get(BuildConfigServiceProtocol.class) .getAppId();
          chatRoomEntry.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  MomentServiceProtocol service = ServiceLocator.get(MomentServiceProtocol.class) ;

                  boolean isRoomValid = ServiceLocator.get(ConfigServiceProtocol.class).getAppConfig().isRoomValid();

                  // A click before the response arrives, or while the service or the room config
                  // is unavailable, does nothing.
                  if ((null == service) || (null ==orgInfo ) || (!isRoomValid))
                  {
                      return ;
                  }


                  String gameName =  ServiceLocator.get(ConfigServiceProtocol.class).getAppConfig().getAppName();

                  // The room opens with the game name from the app config and the discussion count
                  // from the last response.
                  service.openOrgChatRoom(getContext(), appId,gameName,orgInfo.discussion_num);
              }
          });
        // loadGameInfo turns the org id back into a string, so an app id of "26" is sent as org_id
        // "26" and app_id 26.
        int iAppId = Integer.valueOf(appId);
        loadGameInfo(iAppId,iAppId);

    }

    private void refreshOrgInfo()
    {
          // A null result hides the entry entirely.
          if (null == orgInfo)
          {
             chatRoomEntry.setVisibility(View.GONE);
             return ;
          }

          String online =  String.format(getContext().getString(R.string.org_discuss_num_text),orgInfo.discussion_num);
        discussNumView.setText(online);


          // Icons fill the three avatar slots in order; entries past the third are skipped, and
          // slots without an icon keep the visibility the layout gave them.
          if (null !=orgInfo.user_icon)
          {
            // Each avatar gets a 1 dp border in colour C3 and shows the default head icon while
            // loading or on error.
            int stroke_width = DisplayUtils.dp2px(getContext(), 1.0F);
            int stroke_color = getContext().getResources().getColor(R.color.C3);
               for (int i =0;i < orgInfo.user_icon.length;i++)
            {
                String url =  orgInfo.user_icon[i];
                if (i == 0) {
                    avatarView1.setVisibility(VISIBLE);
                    ImageLoader.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.default_head_icon)
                            .error(R.drawable.default_head_icon)
                            .stroke(stroke_width,stroke_color)
                            .into(avatarView1);
                }
                else if ( i == 1)
                {
                    avatarView2.setVisibility(VISIBLE);
                    ImageLoader.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.default_head_icon)
                            .error(R.drawable.default_head_icon)
                            .stroke(stroke_width,stroke_color)
                            .into(avatarView2);
                }
                else if ( i == 2)
                {
                    avatarView3.setVisibility(VISIBLE);
                    ImageLoader.with(getContext())
                            .load(url)
                            .placeholder(R.drawable.default_head_icon)
                            .error(R.drawable.default_head_icon)
                            .stroke(stroke_width,stroke_color)
                            .into(avatarView3);
                }
            }

          }


    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listeners that the two-argument constructor registered.
        EventCenter.unregister(EventType.ON_ACCOUNT_SWITCH, this);
        EventCenter.unregister(EventType.ON_MAIN_ROLE_CHANGE, this);
    }

    public void updateEmptyState(List<Object> data) {
        // The empty view shows when ListUtils reports the list empty and is hidden otherwise.
        onlineEmptyView.setVisibility(ListUtils.isEmpty(data) ? VISIBLE: GONE);
    }

    /**
     * Both refresh and the event handler end in onRefresh, which has no body here for subclasses
     * to fill.
     */
    public void refresh()
    {
       onRefresh();
    }
    public void onRefresh() {
    }

    @Override
    public void onEvent(EventType eventType, Object data) {
        switch (eventType) {
            case ON_MAIN_ROLE_CHANGE:
            case ON_ACCOUNT_SWITCH: {
                // Both events post onRefresh to the main thread instead of calling it directly;
                // all other events are ignored.
                MainThread.post(this::onRefresh);
                break;
            }
            default:
                break;
        }
    }

    private void  loadGameInfo (int org_id, int appId)
    {
        // The service comes from the PROFILE protocol factory, and the request below skips the
        // cache and goes to the network only.
        GameChatRoomSimpleInfoService service = ProtocolFactory.get(ProtocolFactory.ProtocolType.PROFILE)
                .create(GameChatRoomSimpleInfoService.class);


        Call<GameChatRoomSimpleInfoService.GameInfoResponseBody>  call = service.query(new GameChatRoomSimpleInfoService.GameInfoRequestArgs(Integer.toString(org_id),org_id));
        HttpHelper.INSTANCE.request(call, CachePolicy.NetworkOnly, new HttpCallback<GameChatRoomSimpleInfoService.GameInfoResponseBody>() {
            @Override
            public void onSuccess(Call<GameChatRoomSimpleInfoService.GameInfoResponseBody> call, GameChatRoomSimpleInfoService.GameInfoResponseBody result) {
                //处理api返回的数据
                  orgInfo = result;
                  // Success stores the result and redraws from it; failure only logs, leaving the
                  // entry and its zero count as set in initViews.
                  refreshOrgInfo();
            }

            @Override
            public void onFailure(Call<GameChatRoomSimpleInfoService.GameInfoResponseBody> call, int httpCode, String errorMsg, Throwable throwable) {
                //失败
                Log.i("LauncherHeadView","GameChatRoomSimpleInfoService fail ");
            }
        });

    }

    public LauncherHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        // Only this constructor registers for events, while onDetachedFromWindow unregisters in
        // every case.
        EventCenter.register(EventType.ON_ACCOUNT_SWITCH, this);
        EventCenter.register(EventType.ON_MAIN_ROLE_CHANGE, this);
    }
}
