/*
 * Stand-in for the ijkplayer kernel of MyVideoPlayer (not served): see UnavailableMedia.
 */
package com.alveria.downloader.util.CustomMedia;

import cn.jzvd.Jzvd;

public class JZMediaIjk extends UnavailableMedia {

    public JZMediaIjk(Jzvd jzvd) {
        super(jzvd);
    }
}
