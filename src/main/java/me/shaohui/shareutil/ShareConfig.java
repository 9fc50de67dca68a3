package me.shaohui.shareutil;

/**
 * 分享的配置(各平台的应用标识), 由 ShareManager.init 保存
 */
public class ShareConfig {
}
