/*
 * Keeps app settings and saved lists as strings in the default MMKV store, under the key constants
 * below, read and written only through get and put.
 */
package com.alveria.downloader.util

import com.tencent.mmkv.MMKV

class MMKVUtils {
    companion object {
        //播放位置
        const val SP_PLAYING_POSITION = "SP_PLAYING_POSITION"

        //搜索历史
        const val SP_SEARCH_HIS = "SP_SEARCH_HIS"

        //网页浏览历史
        const val SP_BROWSER_HIS = "SP_BROWSER_HIS"

        //网页浏览收藏
        const val SP_WEB_MARKS = "SP_WEB_MARKS"

        //缓存/下载列表
        const val SP_DOWNLOADING_LIST = "SP_DOWNLOADING_LIST"
        const val SP_DOWNLOADED_LIST = "SP_DOWNLOADED_LIST"
        const val SP_CACHING_LIST = "SP_CACHING_LIST"

        //是否第一次打开app
        const val SP_IS_FIRST_OPEN_APP = "SP_IS_FIRST_OPEN_APP"

        //是否第一次进入首页
        const val SP_IS_FIRST_IN_APP = "SP_IS_FIRST_IN_APP"

        //系统配置
        const val SP_SYS_CONFIG = "SP_SYS_CONFIG"

        //重新启动app
        const val SP_RESTART_APP = "SP_RESTART_APP"

        //广告开关
        const val SP_AD_SWITCH_SHOW = "SP_AD_SWITCH_SHOW"

        //文件保存路径
        const val DOWNLOAD_SAVE_PATH = "DOWNLOAD_SAVE_PATH"

        /**
         * Resolved when the companion is first loaded, so MMKV must be initialized before then.
         */
        private var mmkv: MMKV? = MMKV.defaultMMKV()

        @JvmStatic
        fun get(key: String): String = mmkv?.decodeString(key) ?: ""

        @JvmStatic
        fun put(key: String, value: String?) {
            // Null is stored as an empty string, which get also returns for an absent key.
            mmkv?.encode(key, value ?: "")
        }
    }
}
