/*
 * The requirement is a boolean resource, so it is fixed for a build. The verified flag is read
 * from the private "publish" preferences on each call and is false until something writes it.
 */
package com.tencent.wegame.publish

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** 发布前的身份验证：是否要求验证取自资源，是否已验证取自设置 */
object PublishModule {

    private fun context() = com.tencent.wegame.core.AppContext.get()

    fun isVerifyRequired(): Boolean = context().resources.getBoolean(R.bool.publish_verify_required)

    fun isVerified(): Boolean =
        context().getSharedPreferences("publish", Context.MODE_PRIVATE).getBoolean("verified", false)

    fun showVerifyDialog(context: Context) {
        // The OK button has no listener, so it only closes the dialog.
        AlertDialog.Builder(context)
            .setMessage(R.string.publish_verify_tips)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
