/*
 * Stand-in for the Aliyun player kernel of MyVideoPlayer (not served): see UnavailableMedia.
 */
package com.alveria.downloader.util.CustomMedia;

import cn.jzvd.Jzvd;

public class JZMediaAliyun extends UnavailableMedia {

    public JZMediaAliyun(Jzvd jzvd) {
        super(jzvd);
    }
}
