/*
 * Lists the event keys that EventBatch.add pairs with a listener, checks through
 * EventCenter.isAllowed and registers. Each key is also the first argument of
 * EventListener.onEvent. Many groups share an ADD, MOD, DEL suffix pattern, and other keys stand
 * alone. The enum declares no fields or methods, so constants differ only by name and position;
 * any payload travels as the Object argument of onEvent.
 */
package com.tencent.service.event;

/**
 * values() and ordinal() follow declaration order, so inserting a constant anywhere but the end
 * shifts the ordinal of every later constant.
 */
public enum EventType {
    /**
     * The message group has a fourth key, CLEAR, beyond the ADD, MOD, DEL triple that most ON_STG
     * groups use.
     */
    ON_STG_MSG_ADD,
    ON_STG_MSG_MOD,
    ON_STG_MSG_DEL,
    ON_STG_MSG_CLEAR,

    /**
     * The session group has five keys: the triple plus HANDLE and CHANGE.
     */
    ON_STG_SESSION_ADD,
    ON_STG_SESSION_MOD,    //模型数据变化，消息, unReaderCount
    ON_STG_SESSION_DEL,
    ON_STG_SESSION_HANDLE,
    ON_STG_SESSION_CHANGE,//模型变化，预留 模型变化，变为 划线会话，停车会话

    /**
     * The contact, app contact, app friendship and role groups each declare exactly ADD, MOD, DEL
     * in that order.
     */
    ON_STG_CONTACT_ADD,
    ON_STG_CONTACT_MOD,
    ON_STG_CONTACT_DEL,

    ON_STG_APPCONTACT_ADD,
    ON_STG_APPCONTACT_MOD,
    ON_STG_APPCONTACT_DEL,

    ON_STG_APPFRIENDSHIP_ADD,//自己增加了好友
    ON_STG_APPFRIENDSHIP_MOD,
    ON_STG_APPFRIENDSHIP_DEL,

    ON_STG_ROLE_ADD,
    ON_STG_ROLE_MOD,
    ON_STG_ROLE_DEL,

    /**
     * ON_STG_STEAM_ADD has no MOD or DEL partner, while the GAME keys after it form a full triple.
     */
    ON_STG_STEAM_ADD,
    ON_STG_GAME_ADD,    //游戏启动订阅消息
    ON_STG_GAME_MOD,
    ON_STG_GAME_DEL,

    /**
     * ROLEFRIENDSHIP, GAMEROLEFRIENDSHIP, SNSFRIENDSHIP and GROUPMEMBERSHIP each repeat the triple
     * as separate keys, so each needs its own registration.
     */
    ON_STG_ROLEFRIENDSHIP_ADD,
    ON_STG_ROLEFRIENDSHIP_MOD,
    ON_STG_ROLEFRIENDSHIP_DEL,

    ON_STG_GAMEROLEFRIENDSHIP_ADD,
    ON_STG_GAMEROLEFRIENDSHIP_MOD,
    ON_STG_GAMEROLEFRIENDSHIP_DEL,

    ON_STG_SNSFRIENDSHIP_ADD,
    ON_STG_SNSFRIENDSHIP_MOD,
    ON_STG_SNSFRIENDSHIP_DEL,

    ON_STG_GROUPMEMBERSHIP_ADD,
    ON_STG_GROUPMEMBERSHIP_MOD,
    ON_STG_GROUPMEMBERSHIP_DEL,

    /**
     * Login and logout each have a plain key and a DB_READY variant; the two variants are declared
     * after both plain keys.
     */
    ON_PLATFORM_ACCOUNT_LOGIN,//!!!!!!!!注意：可以会触发多次，登录某个账号的pull到最新，第一次收到后台，第二次登录时任务的pull
    ON_PLATFORM_ACCOUNT_LOGOUT,
    ON_PLATFORM_ACCOUNT_LOGIN_DB_READY,
    ON_PLATFORM_ACCOUNT_LOGOUT_DB_READY,

    /**
     * Game-and-role initialization has separate success and failure keys instead of one key with a
     * status payload, and UPDATE is distinct from both.
     */
    ON_UPDATE_GAME_AND_ROLE,    //角色列表数据更新成功
    ON_INIT_GAME_AND_ROLE_SUCCESS,    //初始化角色列表数据成功
    ON_INIT_GAME_AND_ROLE_FAILS,//初始化角色列表数据失败

    ON_ACCOUNT_SWITCH,      //当用户切换统一账号时需要通知

    ON_GAME_SELECT_CHANGED,    //创建角色界面中，游戏的选择有修改
    ON_SWITCH_TABBAR,      //用于客户端内部的事件，数据为约定好的Integer

    SHOW_ADVERTISEMENT,    //用于广告页 fragment and activity间传递的消息

    ON_XGPUSH_MSG,          // xg push消息

    // for get initial data from net
    ON_GET_INIT_DATA_FROM_NET_SUCCESS,  //初始化数据从服务器正常获取
    ON_GET_INIT_DATA_FROM_NET_ERROR,    //初始化数据从服务器获取失败

    ON_GAMEINFO_UPDATE,             //游戏的信息更新了
    ON_DBUPGRADE_FROM_OLD_COMMON,     //应用启动的时候，检测到旧的common数据库如果存在，如果新的数据库文件不存在，则自动升级

    CHAT_USER_ACCOUNT_CLICK, //聊天记录界面，用户账号被点击， 进去

    ON_TOOLBOX_CHANGE_SIZE,        //用于小工具界面变种的消息

    ON_SKIN_UPDATE,//用于消息的更换皮肤
    /**
     * Tip keys come in ADD and HIDE pairs for the msg bottom bar, the session tab and the head
     * icon. All three ADD keys come first, then the three HIDE keys in a different order.
     */
    ADD_TIP_ON_MSG_BOTTOM_BAR,//添加msg的bottom bar的红点
    ADD_TIP_ON_SESSION_TAB, //显示session  tab上的红点
    ADD_TIP_ON_HEAD_ICON,   //显示session   tab的头像下的红点
    HIDE_TIP_ON_SESSION_TAB, //隐藏session  tab上的红点
    HIDE_TIP_ON_MSG_BOTTOM_BAR,//隐藏msg的bottom bar的红点
    HIDE_TIP_ON_HEAD_ICON,   //清除session   tab的头像下的红点

    ON_SLIDE_CLOSED,//右侧滑动关闭事件

    ON_GAMEFRIEND_UPDATE,           //在查找好友界面删除分组后的广播
    ON_VIDEO_QUALITY_LOADED,    //视频画质信息存储文件加载
    ON_VIDEO_QUALITY_CHANGED,
    ON_SEND_MESSAGE_DELAY_CHANGE, //发送文本消息延迟变化
    ON_SEND_PHOTO_DELAY_CHANGE,//发送图片消息延迟变化
    ON_SELF_GROUP_MEMBER_MODIFY, //用户被踢出群或者加入了一个群
    ON_SELF_GROUP_DISSOLVE,       //用户被所在群被解散
    /**
     * The league and official groups each repeat the ADD, MOD, DEL triple; ON_LEAGUE_PAGE_CHANGE
     * sits outside it.
     */
    ON_STG_LEAGUE_ADD,
    ON_STG_LEAGUE_MOD,
    ON_STG_LEAGUE_DEL,
    ON_LEAGUE_PAGE_CHANGE,
    ON_LIVETEXT_CHAT_MOVE,
    ON_LEFT_SLIDE_MENU_CHANGE,//全屏菜单的增删改事件
    ON_OPENBLACK_WINDOW_CHANGE,//开黑群聊天室弹窗事件
    ON_OPENBLACK_PUSH_MSG,
    ON_STG_OFFICIAL_ADD,
    ON_STG_OFFICIAL_MOD,
    ON_STG_OFFICIAL_DEL,

    ON_MAINACTIVITY_HIDE_GUIDE,     //首页引导消失（读完了）
    ON_GROUP_KICK_OUT_USER,         //将群成员提出群聊聊天列表
    ON_LIVE_PLAY_INFO_CHANGE,       //直播正在进行中以及播放地址等信息改变
    ON_SESSION_FOLDER_DATA_CHANGE,  //折叠聊天列表数据变化
    ON_MATCH_VISIBLE_CHANGE,        //赛事是否可见配置

    ON_STG_INFO_CLICKED,            // 用户点击热文列表项广播

    /**
     * The feed, feed right, hot feed, circle hot feed, feed item and feed like groups each keep
     * the triple, and ON_MOMENT_LIST_STATE sits alone among them.
     */
    ON_STG_FEED_ADD,//动态改变
    ON_STG_FEED_MOD,
    ON_STG_FEED_DEL,

    ON_STG_FEED_RIGHT_ADD,//角色在动态的权限改变
    ON_STG_FEED_RIGHT_MOD,
    ON_STG_FEED_RIGHT_DEL,

    ON_STG_HOT_FEED_ADD,//话题改变
    ON_STG_HOT_FEED_MOD,
    ON_STG_HOT_FEED_DEL,
    ON_MOMENT_LIST_STATE,//动态加载

    ON_STG_CIRCLE_HOT_FEED_ADD,//圈子大厅
    ON_STG_CIRCLE_HOT_FEED_MOD,
    ON_STG_CIRCLE_HOT_FEED_DEL,

    //详情动态
    ON_STG_FEED_ITEM_ADD,
    ON_STG_FEED_ITEM_MOD,
    ON_STG_FEED_ITEM_DEL,

    //详情点赞
    ON_STG_FEED_LIKE_ADD,
    ON_STG_FEED_LIKE_MOD,
    ON_STG_FEED_LIKE_DEL,

    //评论点赞
    ON_STG_COMMENT_LIKE_MOD,

    //单信息评论
    ON_STG_FEED_COMMENT_ADD,
    /**
     * The feed comment group keeps the full triple, unlike the comment like key above it, which
     * has only MOD.
     */
    ON_STG_FEED_COMMENT_MOD,
    ON_STG_FEED_COMMENT_DEL,

    ON_LIVEROOM_PUSH_MSG, //直播房间消息推送

    /**
     * The personal moment group adds two NEW_MSG keys after its triple.
     */
    ON_STG_MOMENT_PERSONAL_ADD,//个人主页
    ON_STG_MOMENT_PERSONAL_MOD,
    ON_STG_MOMENT_PERSONAL_DEL,
    ON_STG_MOMENT_NEW_MSG_TIP,
    ON_STG_MOMENT_NEW_MSG_READ,

    ON_CHAT_VIP_ENTER,
    ON_CHAT_VIP_EXIT,
    ON_MESSAGE_TAB_VISIBLE,
    ON_WEB_PAGE_CLOSE,
    ON_REMIND_MSG_VISITED,  // @/提到我的消息在被查看之后的通知
    ON_REMIND_MSG_RECEIVE, //收到@/提到我的消息

    ON_MOMENT_UNREAD_NUM,//社区未读消数

    ON_STG_MOMENT_NEW_MSG_REFRESH,//社区刷新未读消息


    ON_NETWORK_STATE_CHANGE, //监听网络状态的变化

    /**
     * The moment bottom bar tip follows the same ADD and HIDE naming as the message tips and is
     * declared as one adjacent pair.
     */
    ADD_TIP_ON_MOMENT_BOTTOM_BAR,  //动态添加msg的bottom bar的红点
    HIDE_TIP_ON_MOMENT_BOTTOM_BAR,  //隐藏动态的bottom bar的红点

    ON_NEW_MOMENT_TIP,   //社区卡片增加新动态红点
    ON_ENTER_MOMENT_ACTIVITY,   //进入社区页面的事件通知

    ON_FEED_PAGE_REFRESH,//评论和动态刷新
    /**
     * The user and role remark groups keep the triple, but both reject groups declare only ADD and
     * DEL.
     */
    ON_STG_USER_REMARK_ADD,//用户备注改变
    ON_STG_USER_REMARK_MOD,
    ON_STG_USER_REMARK_DEL,

    ON_STG_ROLE_REMARK_ADD,
    ON_STG_ROLE_REMARK_MOD,
    ON_STG_ROLE_REMARK_DEL,
    ON_STG_REJECT_PHONE_ADD,//手机号码屏蔽改变
    ON_STG_REJECT_PHONE_DEL,

    ON_STG_REJECT_MSG_ADD,//屏蔽私聊和动态@变化
    ON_STG_REJECT_MSG_DEL,

    // 战功相关
    ON_STG_HONOR_PIC_AVAIL,
    /**
     * The honor picture group starts with AVAIL and then lists ADD, DEL, MOD, an order that
     * differs from the other groups.
     */
    ON_STG_HONOR_PIC_ADD,
    ON_STG_HONOR_PIC_DEL,
    ON_STG_HONOR_PIC_MOD,

    //更新角色信息改变
    ON_STG_ROLE_CHANGED,

    //订阅栏目相关
    ON_STG_COLUMNINFO_ADD,
    /**
     * The column info keys keep the triple; ON_COLUMNINFO_CHANGE after them has no STG part in its
     * name.
     */
    ON_STG_COLUMNINFO_MOD,
    ON_STG_COLUMNINFO_DEL,

    ON_COLUMNINFO_CHANGE,

    ON_JOB_PATTERN_CLOSE, //震惊模式，资讯跳转web详情页收到广播并关闭

    ON_UNRSS_COLUMN_SUCCESS,    //退订栏目成功
    ON_RSS_COLUMN_SUCCESS,//订阅栏目成功
    ON_CLOSE_COLUMN_INFO_DETAIL,//作者文章列表我知道了引导关闭
    ON_CLOSE_INFORMATION_DETAIL,//关闭咨询详情
    ON_CLOSE_INFORMATION_TAGS,//关闭资讯标签文章列表
    ON_CHEER_CHANGE,//应援诞生后通知我的战力关闭战力展示面板

    // 获取战功列表完成
    ON_ATTAINMENT_PIC_COMPLETE,
    //主页切换主角色数据变化，包括clear
    ON_MAIN_ROLE_CHANGE,

    /**
     * The alarm keys form one more plain ADD, MOD, DEL triple.
     */
    ON_STG_ALARM_ADD,
    ON_STG_ALARM_MOD,
    ON_STG_ALARM_DEL,

    // 切换英雄战功时间插轴
    ON_HERO_SUBSCRIBE_CHANGE,
    //动态插轴点击社区图标进入
    ON_STG_MOMENT_SLIDER_ENTER,
    //进入到动态栏目主页
    ON_STG_MOMENT_HOMEPAGE_ENTER,
    //社区插轴未读
    ON_STG_MOMENT_SLIDER_UNREAD,
    ON_STG_MOMENT_LOBBY_UNREAD,//动态大厅未读应ON_MOMENT_UNREAD_NUM
    //宅机大厅view 创建完成
    ON_STG_MOMENT_CIRCLE_VIEW_CREATED,
    //更新最后一条动态ID
    ON_STG_FRIEND_MOMENT_LAST_MOMENTID,

    //通用战力卡片数据刷新
    ON_COMMON_ROLE_CARD_DATA_UPDATE,
    ON_COMMON_ROLE_ICON_UPDATE,

    //分享回调
    ON_SHARE_RESULT,

    //更新房间推荐
    ON_RECOMMEND_CHAT_ROOM_UPDATE,

    //职位订阅通知
    ON_JOB_SUBSCRIBE_STATE_CHANGE,

    //组队设备校验不通过，通知切换角色
    ON_ROLE_CHANGE_NOVEST,

    //切换频道了,点击返回城市的逻辑
    ON_C2C_CHANGE,

    // 游戏开始事件
    GAME_START_TIME,

    ON_MOMENT_VIDEO_PAUSE,//视频播放互相影响
    ON_ARTICLE_VIDEO_PAUSE, //三方视频、BUFF视频播放互相影响

    //资讯频道变化
    ON_INFO_CHANNEL_CHANGED,
    ON_INFO_LIST_VIDEO_PLAY,
    ON_BANNER_VIDEO_PLAY,
    /**
     * Keys such as NET_STAT, APP_START, GAME_START_TIME and OPEN_BATTLE_SHARE lack the ON_ prefix
     * that most keys carry, so any code that selects keys by a name() prefix would miss them.
     */
    NET_STAT,
    //接受邀请
    ON_REGION_RECEIVE_INVITATION,
    ON_REGION_AGREED_INVITATION,
    ON_BATTLE_AUTO_MATCH,
    ON_BATTLE_RECOMMEND_INVITE,
    APP_START,
    /**
     * ON_MARK_PIC_DEL is declared before ON_MARK_PIC_ADD, the reverse of the usual order.
     */
    ON_MARK_PIC_DEL,
    ON_MARK_PIC_ADD,
    //资讯tab在切换可见性的时候
    ON_INFO_TAB_VISIBLE_CHANGE,
    /**
     * The suggest keys form a triple; the circle group adds JOIN and JUMP_LOBBY to its triple, and
     * circleship is a separate triple.
     */
    ON_STG_SUGGEST_ADD,
    ON_STG_SUGGEST_MOD, // 智能推荐增删改查
    ON_STG_SUGGEST_DEL,
    // 新宅机大厅消息
    ON_STG_CIRCLE_ADD,
    ON_STG_CIRCLE_MOD,
    ON_STG_CIRCLE_DEL,
    ON_STG_CIRCLE_JOIN,
    ON_STG_CIRCLE_JUMP_LOBBY,
    //圈子关注
    ON_STG_CIRCLESHIP_ADD,
    ON_STG_CIRCLESHIP_MOD,
    ON_STG_CIRCLESHIP_DEL,

    ON_STG_RECOMMAND_FEED_ADD,//角色动态状态改变
    ON_STG_RECOMMAND_FEED_MOD,
    ON_STG_RECOMMAND_FEED_DEL,

    ON_STG_SHARE_SUCCESS,//动态分享成功

    ON_STG_CIRCLE_DATA_CHANGE,//乐观锁对齐后，收到S2C_MOMENT_DATA_CHANGE刷新

    ON_HOMEPAGE_TAB_DATA_CHANGE,//tab change 动画结束

    //资讯列表滚动闲置
    ON_INFORMATION_SCROLL_IDLE,
    //大图滚动结束，缩略图tab change
    ON_GALLERY_TAB_CHANGE,

    ON_ROLE_AREA_CHANGED,

    //通知关注角色列表线刷新
    ON_ROLE_LIST_CHANGE_ROLE,

    // 资讯关注用户关注状态变化 | userid | isFollow
    ON_INFO_FOLLOW_USER_CHANGE,
    //左侧栏目订阅、栏目排序、动态新增
    ON_SLIDE_MENU_ITEM_ADD,
    //左侧栏目排序改变
    ON_SLIDE_MENU_ITEM_MOD,
    /**
     * ON_DYNAMIC_SHOW_RED_POINT sits between the slide menu MOD and DEL keys, and those three
     * ON_SLIDE_MENU_ITEM keys still form a triple.
     */
    ON_DYNAMIC_SHOW_RED_POINT,
    //左侧栏目退订
    ON_SLIDE_MENU_ITEM_DEL,
    //栏目发生点击
    ON_CHANNEL_SELECT,

    //js与外部新方式交互
    ON_JS_POST_EVENT,

    ON_REFRESH_GAME_TAB,

    //解绑账号
    ON_UNBIND_ACCOUNT,
    //解绑登录账号
    ON_UNBIND_LOGIN_ACCOUNT,
    //已绑定账号关闭
    ON_ADD_ACCOUNT_FINISH,

    //好友列表切换角色
    ON_FRIEND_SWITCH_ROLE,

    //从服务端获取到主页主角色信息
    ON_GET_MAIN_ROLE_INFO,

    //设置动态角色好友
    ON_SET_MOMENT_CLASSIFY,
    //设置角色好友
    ON_SET_CLASSIFY,

    // 加好友
    ON_ADD_FRIEND,
    // 删好友
    ON_DEL_FRIEND,
    // 绑定手机号刷新ui
    ON_BIND_TEL,
    //推荐用户拉到数据
    ON_GET_RECOMMEND_USER_DATA_FINISH,
    //刷新频道
    ON_REFRESH_CHANNELS,

    //关闭主页侧滑面板
    ON_MAIN_DRAWER_OPEN,
    //打开跨区角色暂时不可见
    ON_OPEN_HIDE_ROLE,
    //备用角色变更(完善角色信息等)
    ON_COMMON_TWO_ROLE_CHANGE,
    //动态子tab选择通知
    ON_FEED_STATE_CHANGED,
    //触发返回的通知
    ON_VIDEO_BACK_PRESS,
    ON_VIDEO_ENTER_FULL_SCREEN,
    ON_VIDEO_EXIT_FULL_SCREEN,
    ON_VIDEO_SHARE_CLICK,
    ON_VIDEO_SEND_DANMU,
    //更新视频的config数据
    ON_UPDATE_VIDEO_CONFIG,
    //拿到全量主机列表数据
    ON_UPDATE_VIDEO_CONFIG_FINISH,

    //话题tab切换
    ON_TOPIC_MOMENT_TAB_CHANGE,
    //话题内容补充更新
    ON_TOPIC_MOMENT_POST_DESC_CHANGE,

    /**
     * Each of the five ON_PROFILE_ keys is a separate entry, so a listener that wants all of them
     * needs five add calls.
     */
    ON_PROFILE_SWITCH_MAIN,//首页的点击事件通知
    ON_PROFILE_SWITCH_BOOST_RAM,//加速事件
    ON_PROFILE_SWITCH_CLEAN_JUNK_FILE,//清理事件
    ON_PROFILE_GAME_INFO_CHANGE,//更新游戏
    ON_PROFILE_NONE_ENOUGH_STORAGE,//内存不足通知

    ON_HOME_PAGE_SWITCH_BATTLE,// 切换到slider的战绩tab
    ON_HOME_PAGE_SWITCH_COMMUNITY,// 切换到slider的社区tab

    /**
     * This key is distinct from ON_SWITCH_TABBAR, so registering for one does not register for the
     * other. The trailing comma after the last constant is legal Java, and appending new keys at
     * the end keeps existing ordinals unchanged.
     */
    ON_SWITCH_TABBAR_BY_TYPE,// 切换kt tabbar

    //打开对战分享
    OPEN_BATTLE_SHARE,
}
