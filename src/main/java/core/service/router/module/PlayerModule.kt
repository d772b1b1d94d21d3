package core.service.router.module

import android.content.Context

/** A module that registers its services when the app starts. */
interface PlayerModule {
    fun onInit(context: Context)
}
