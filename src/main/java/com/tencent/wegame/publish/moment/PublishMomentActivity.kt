/*
 * Screen for writing and publishing a moment that holds text, images or one titled video, topics,
 * an optional vote and a category. On creation it reads the game id, image paths, topics and
 * category from the intent's query and builds a PublishPresenter, which owns the editor views and
 * is asked for the content at publish time. Tapping commit checks verification, the network and
 * the input, then runs a PublishTask whose callback drives a loading dialog, or an upload progress
 * dialog for video. Dismissing either dialog cancels a task that is still running. The back button
 * and key first give the presenter a chance, then ask before discarding content.
 */
package com.tencent.wegame.publish.moment

import android.content.DialogInterface
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.google.gson.Gson
import com.sunhapper.x.spedit.view.SpXEditText
import com.tencent.wegame.core.ProtocolFactory
import com.tencent.wegame.core.appbase.BaseActivity
import com.tencent.wegame.core.ui.AlertDialogBuilder
import com.tencent.wegame.core.widget.LoadingDialog
import com.tencent.wegame.core.toast.ToastHelper
import com.tencent.wegame.core.widget.UploadProgressDialog
import com.tencent.wegame.event.EventCenter
import com.tencent.wegame.framework.common.resource.ResourceUtil
import com.tencent.wegame.framework.common.view.SafeClickListener
import com.tencent.wegame.publish.PublishModule
import com.tencent.wegame.publish.R
import com.tencent.wegame.publish.common.present.PublishPresenter
import com.tencent.wegame.publish.moment.type.GetGameMomentCategoryTagListProtocol
import com.tencent.wegame.publish.moment.type.GetGameMomentCategoryTagResult
import com.tencent.wegame.publish.moment.type.Param
import com.tencent.wegame.publish.task.PublishCallback
import com.tencent.wegame.publish.task.PublishTask
import com.tencent.wegame.service.business.ReportServiceProtocol
import com.tencent.wegamex.service.business.SessionServiceProtocol

import lib.framework.common.log.Logger
import lib.framework.common.util.CollectionUtils
import lib.framework.common.util.NetworkUtils
import core.service.router.registry.ServiceLocator
import lib.network.cache.CacheHttp
import lib.network.cache.HttpCallback
import app.im.common.CachePolicy as CacheMode

import retrofit2.Call

import java.io.File
import java.util.ArrayList
import java.util.Properties

internal class PublishMomentActivity : BaseActivity() {

    private var progressDialog: UploadProgressDialog? = null

    private var presenter: PublishPresenter? = null

    private var confirmDialog: LoadingDialog? = null

    val logTag = "PublishMomentActivity"

    /**
     * Stays -1 when the intent has no data or game_id is not a number; becomes 0 when game_id is
     * absent.
     */
    private var gameId = -1

    /**
     * Initial photos from the intent, given to the photo grid; publishing reads the presenter's
     * current list instead.
     */
    private var imgPaths = mutableListOf<String>()

    private var topics= mutableListOf<String>()

    /**
     * Set together with categoryName from the intent; when both are non-empty the category request
     * is skipped.
     */
    private var gameCategoryId = ""

    private var categoryName = ""

    /**
     * Replaced on each publish attempt; the dismiss listeners in showDialog cancel it while it
     * runs.
     */
    private var publishTask: PublishTask? = null

    override fun getPageName(): String {
        return "publish_moment"
    }

    override fun useCustomActionBar(): Boolean {
        return true
    }

    /**
     * Uses the category from the intent when both parts are present; otherwise asks for this
     * game's category tags under the current user id. Each response with a non-empty list sets the
     * category from its first tag. An empty list or a failure leaves the presenter's category
     * uninitialized, with no message.
     */
    private fun loadCategoryTags() {
        if (hasCategoryInfo()) {
            presenter?.initCategory(gameId.toString(), gameCategoryId, categoryName)
        } else {
            val call = ProtocolFactory.get(ProtocolFactory.ProtocolType.PROFILE)
                .create(GetGameMomentCategoryTagListProtocol::class.java)
                .getCategoryTagList(
                    Param(ServiceLocator.get(SessionServiceProtocol::class.java).getUserId(),
                        mutableListOf<String>(gameId.toString()), 1, 1)
                )
            CacheHttp.request(call, CacheMode.CacheThenNetwork,
                object : HttpCallback<GetGameMomentCategoryTagResult>() {
                    override fun onResponse(call: Call<GetGameMomentCategoryTagResult>, response: GetGameMomentCategoryTagResult) {
                        if (response.getGameMomentCategoryTagList().isNotEmpty()) {
                            val tag = response.getGameMomentCategoryTagList()[0]
                            presenter?.initCategory(gameId.toString(), tag.id, tag.name)
                        }
                    }

                    override fun onFailure(call: Call<GetGameMomentCategoryTagResult>, errorCode: Int, msg: String, t: Throwable) {
                    }

                }, GetGameMomentCategoryTagResult::class.java, CacheHttp.buildCacheKey(call.request(), ""))
        }
    }

    /**
     * Checks are ordered: the trimmed length limit applies to every post. Any image then passes at
     * once. Otherwise a video needs a file of at most 300 MiB and a title of 5 to 25 characters.
     * Without a video, a vote card passes even with empty text, and plain text must be non-empty
     * and not only a topic. Each failure shows its own toast and returns false.
     */
    private fun validateInput(): Boolean {
        val content = getContentText()
        val contentTrim = content.trim()
        if (contentTrim.length > context.resources.getInteger(R.integer.max_length_count)) {
            ToastHelper.show(ResourceUtil.getString(R.string.publish_moment_activity_1))
            return false
        }

        // This local shadows the field and holds the presenter's current images, not the ones from
        // the intent.
        val imgPaths = presenter?.getImagePaths()
        val videoPath = presenter?.getVideoPath()
        val hasImage = !CollectionUtils.isEmpty(imgPaths)
        if (!hasImage) {
            //没有图片的情况下

            if (!TextUtils.isEmpty(videoPath)) {
                //有视频
                val file = File(videoPath)
                // 314572800 = 300 × 1024 × 1024 bytes, so a file of exactly 300 MiB is still
                // accepted.
                if (file.length() > 314572800) {
                    //300m
                    ToastHelper.show(ResourceUtil.getString(R.string.video_bean_item_1))
                    return false
                }

                val title = getTitleText()
                // Inclusive range on the untrimmed title: 4 characters fail, 25 pass, and spaces
                // count.
                if (title.length in 5..25) {
                    //有效视频
                    return true
                } else {
                    ToastHelper.show(ResourceUtil.getString(R.string.publish_moment_activity_2))
                    return false
                }

            } else {
                // A vote alone is enough content, so text is not required.
                if (presenter?.getVoteCard() != null) {
                    //投票
                    return true
                }
                if (TextUtils.isEmpty(contentTrim)) {
                    ToastHelper.show(ResourceUtil.getString(R.string.publish_moment_activity_3))
                    return false
                } else {
                    if (presenter?.hasOnlyTopic() == true) {
                        ToastHelper.show(getString(R.string.publish_has_only_topic))
                        return false
                    }
                    return true
                }
            }
        } else {
            return true
        }

    }

    /**
     * Returns true only when it consumed the back action by showing the exit dialog; callers
     * finish the activity on false.
     */
    private fun handleBack(): Boolean {
        return if (hasUnsavedContent()) {
            //提示不保存
            showExitConfirmDialog()
            true
        } else {
            false
        }
    }

    /**
     * Closes the presenter's input panel before asking. Confirming dismisses and finishes,
     * dropping the draft; the negative button only dismisses.
     */
    private fun showExitConfirmDialog() {
        presenter?.hideInputPanel()

        val builder = AlertDialogBuilder.ConfirmDialog(context)
        builder.setPositiveText(ResourceUtil.getString(R.string.ok))
        builder.setNegativeText(ResourceUtil.getString(R.string.publish_moment_activity_7))
        builder.setMessage(ResourceUtil.getString(R.string.publish_moment_activity_8))
        builder.setPositiveListener(object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                builder.dismiss()
                finish()
            }
        })
        builder.setNegativeListener(DismissClickListener(builder))
        builder.show()
    }

    /**
     * Unlike hideDialogs, drops the references too, so a later showDialog would build new dialogs.
     */
    private fun releaseDialogs() {
        confirmDialog?.dismiss()
        confirmDialog = null

        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun hasUnsavedContent(): Boolean {
        // Throws if called before initPresenter has run.
        return presenter!!.hasContent()
    }

    private fun getContentText(): String {
        return findViewById<SpXEditText>(R.id.edit_content).text.toString()
    }

    private fun getTitleText(): String {
        return findViewById<EditText>(R.id.edit_title).text.toString()
    }

    /**
     * Keeps both dialogs for reuse. Dismissing runs the listeners set in showDialog, which cancel
     * the task only if it is still running.
     */
    private fun hideDialogs() {
        confirmDialog?.dismiss()
        progressDialog?.dismiss()
    }

    /**
     * The layout must be set before any findViewById. The intent must be parsed before
     * initPresenter, which passes imgPaths, topics and gameId and reads the category fields.
     */
    override fun onCreateContent() {
        super.onCreateContent()

        setContentView(R.layout.wg_publish_moment)

        parseIntentParams()

        initPresenter()
    }

    /**
     * The presenter must exist before loadCategoryTags, whose callback calls
     * presenter.initCategory.
     */
    private fun initPresenter() {
        initViews()

        presenter =
                PublishPresenter(
                    this,
                    findViewById(R.id.fl_emotionview_main),
                    findViewById(R.id.contentScroll),
                    findViewById(R.id.edit_content)
                )
        presenter?.initVideo(findViewById(R.id.video_item),
            findViewById(R.id.edit_title),
            findViewById(R.id.edit_title_divider))
        presenter?.initPhotoGrid(findViewById(R.id.photo_grid), findViewById(R.id.edit_title), imgPaths)
        presenter?.initEditText(findViewById(R.id.edit_title), findViewById(R.id.edit_content))
        presenter?.initTopic(findViewById(R.id.select_topic), topics, gameId)
        presenter?.initVote(findViewById(R.id.select_vote), findViewById(R.id.select_vote_layout), gameId)

        loadCategoryTags()

        // Draws the title in bold by faking it on the text paint, without changing the typeface.
        val paint = findViewById<EditText>(R.id.edit_title).paint
        paint.isFakeBoldText = true
    }

    private fun initViews() {
        findViewById<TextView>(R.id.action_bar_title).text =
                ResourceUtil.getString(R.string.publish_moment_activity)
        findViewById<TextView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // When handleBack shows the exit dialog, finishing waits for the user's choice.
                if (!handleBack()) {
                    finish()
                }
            }
        })
        findViewById<TextView>(R.id.commit_publish)
            .setOnClickListener(object :
                SafeClickListener() {
                override fun onClicked(v: View?) {
                    // When verification is required but missing, only the verify dialog is shown
                    // and nothing is published.
                    if (PublishModule.isVerifyRequired() && !PublishModule.isVerified()) {
                        PublishModule.showVerifyDialog(context)
                    } else {
                        publishMoment()
                    }
                }

            })
    }

    private fun hasCategoryInfo(): Boolean {
        return !TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(gameCategoryId)
    }

    private fun parseIntentParams() {
        if (intent.data != null) {
            try {
                // A non-numeric game_id throws here, so the outer catch skips both lists and
                // gameId keeps -1.
                gameId = intent.data.getQueryParameter("game_id")?.toInt() ?: 0
                val params = intent.data.getQueryParameter("img_paths")
                try {
                    if (!TextUtils.isEmpty(params)) {
                        // Each list has its own try, so a malformed img_paths does not stop topics
                        // from loading.
                        imgPaths.addAll(Gson().fromJson<ArrayList<String>>(params, ArrayList::class.java))
                        Logger.i(logTag, "parseParam $params")
                    }
                } catch (e: Throwable) {
                    Logger.printException(e)
                }

                val topicParams = intent.data.getQueryParameter("topics")
                try {
                    if (!TextUtils.isEmpty(topicParams)) {
                        topics.addAll(Gson().fromJson<ArrayList<String>>(topicParams, ArrayList::class.java))
                        Logger.i(logTag, "parseParam $topics")
                    }
                } catch (e: Throwable) {
                    Logger.printException(e)
                }


            } catch (e: Throwable) {
                Logger.printException(e)
            }

            // Read outside the try, so the category is still parsed when game_id fails; a missing
            // value becomes "".
            gameCategoryId = intent.data.getQueryParameter("game_category_id") ?: ""
            categoryName = intent.data.getQueryParameter("category_name") ?: ""
        }
    }

    private fun publishMoment() {
        //检查有无网路
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastHelper.show(ResourceUtil.getString(R.string.no_net_work_2))
            return
        }

        // Any earlier task is cancelled and replaced even when validation then fails.
        publishTask?.cancel()
        publishTask = PublishTask()

        if (!validateInput()) {
            return
        }

        Logger.i(logTag, "publish start")

        // Reported only after the input passes validation.
        reportPublishStart()

        val userId = ServiceLocator.get(SessionServiceProtocol::class.java).getUserId()
        // An empty path means no video, which chooses the plain loading dialog below.
        val videoPath = presenter?.getVideoPath() ?: ""
        val content = getContentText()
        val config = MomentPublishInfo(
            this,
            userId,
            content,
            gameId,
            presenter?.getSelectedTopics() ?: mutableListOf(),
            presenter?.getVoteCard(),
            presenter?.getCategoryTag()
        )
        val hasVideo = !TextUtils.isEmpty(videoPath)
        // Shown before publish starts, so progress callbacks find an existing dialog.
        showDialog(hasVideo)
        publishTask!!.publish(this, presenter?.getImagePaths() ?: mutableListOf(),
            videoPath,
            getTitleText(),
            presenter?.getVideoDuration() ?: 0, config, object : PublishCallback {
                // Success posts "PublishMomentSuccess" to EventCenter, hides the dialogs, reports
                // the new id and closes the screen.
                override fun onSuccess(topicId: String) {
                    Logger.i(logTag, "publish success new_iid:$topicId")
                    ToastHelper.show(ResourceUtil.getString(R.string.publish_moment_activity_4))
                    EventCenter.getInstance()
                        .post("PublishMomentSuccess")
                    hideDialogs()
                    reportPublished(topicId)
                    finish()
                }

                // Shows the server message, or a fallback text when it is empty; the screen stays
                // open so the user can retry.
                override fun onFailure(code: Int, msg: String) {
                    Logger.d(logTag, "publish failed code:$code, msg:$msg")
                    var result = msg
                    if (TextUtils.isEmpty(msg)) {
                        result =
                                ResourceUtil.getString(R.string.publish_moment_activity_5)
                    }
                    ToastHelper.show(result)
                    hideDialogs()
                }

                // Only the video dialog shows progress; its label is the raw progress with %
                // appended, so 40 of 100 reads "40%".
                override fun onProgress(progress: Int, total: Int) {
                    Logger.d(logTag, "progress progress:$progress, total:$total")
                    if (hasVideo) {
                        progressDialog?.setMax(total)
                        progressDialog?.setProgress(progress, "$progress%")
                    }
                }

            })
    }

    /**
     * The type follows the same priority as validation: images first, then video, which also sends
     * its source, then text.
     */
    private fun reportPublishStart() {
        val publishProperties = Properties()
        publishProperties.setProperty("position", "1")

        if (!CollectionUtils.isEmpty(presenter?.getImagePaths())) {
            publishProperties.setProperty("type", "image")
        } else {
            if (!TextUtils.isEmpty(presenter?.getVideoPath())) {
                publishProperties.setProperty("type", "video")
                // The null assertion holds here because presenter already returned a video path
                // above.
                publishProperties.setProperty("video_source", presenter!!.getVideoSource())
            } else {
                publishProperties.setProperty("type", "text")
            }
        }

        ServiceLocator.get(ReportServiceProtocol::class.java)
            .report(this, "14001013", publishProperties)
    }

    /**
     * Frees presenter resources and dialogs so none outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        releaseDialogs()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The presenter handles back first, so an open panel closes before any exit prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //先处理emotionView后处理其它
            if (presenter!!.handleBackPressed()) {
                return true
            }
            if (handleBack()) {
                //处理了返回键，不响应后面的点击
                return true
            }
        }
        // Unhandled keys, and back with no content, fall through to the default, which finishes
        // the activity.
        return super.onKeyDown(keyCode, event)
    }

    private fun reportPublished(topicId: String) {
        ServiceLocator.get(ReportServiceProtocol::class.java)
            .report(
                context,
                "14008008",
                Properties().apply {
                    put("content_id", topicId)
                    put("gameid", gameId)
                }
            )
    }

    /**
     * Each dialog is built once and reused on later publishes. Touching outside does not close it.
     * Its dismiss listener cancels a running task, so closing it mid-upload stops the publish.
     */
    private fun showDialog(hasVideo: Boolean) {
        if (!hasVideo) {
            if (confirmDialog == null) {
                confirmDialog =
                        LoadingDialog(this)
                confirmDialog!!.setCanceledOnTouchOutside(false)
                confirmDialog!!.setTitle(
                    ResourceUtil.getString(R.string.publish_moment_activity_6)
                )

                confirmDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        if (publishTask != null) {
                            if (publishTask!!.isRunning()) {
                                //正在提交，取消请求
                                publishTask!!.cancel()
                            }
                        }
                    }
                })
            }
            confirmDialog?.show()
        } else {
            if (progressDialog == null) {
                progressDialog =
                        UploadProgressDialog(this)
                progressDialog!!.setCanceledOnTouchOutside(false)
                progressDialog!!.setTitle(
                    ResourceUtil.getString(R.string.publish_moment_activity_6)
                )
                progressDialog!!.setOnDismissListener(object : DialogInterface.OnDismissListener {
                    override fun onDismiss(dialog: DialogInterface?) {
                        if (publishTask != null) {
                            if (publishTask!!.isRunning()) {
                                //正在提交，取消请求
                                publishTask!!.cancel()
                            }
                        }
                    }
                })
            }
            progressDialog?.show()
        }
    }

}
