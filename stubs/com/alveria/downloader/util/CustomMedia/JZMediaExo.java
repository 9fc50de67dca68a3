/*
 * Stand-in for the ExoPlayer kernel of MyVideoPlayer (not served): see UnavailableMedia.
 */
package com.alveria.downloader.util.CustomMedia;

import cn.jzvd.Jzvd;

public class JZMediaExo extends UnavailableMedia {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
