/*
 * Shows the same two-tile platform grid. After the user authorizes through the Umeng share API, it
 * sends the returned uid to the server and stores the resulting bean in UserVipManager. A success
 * toast appears as soon as authorization completes, before the map is checked or the server
 * answers; only a failed server call shows an error toast. Network work runs on the IO scheduler,
 * with results delivered on the main thread.
 */
package com.alveria.downloader.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.alveria.downloader.R;
import com.alveria.downloader.adapter.BaseRvAdapter;
import com.alveria.downloader.adapter.ShareGridAdapter;
import com.alveria.downloader.bean.ShareItemBean;
import com.alveria.downloader.bean.VipBean;
import com.alveria.downloader.databinding.ItemShareGridBinding;
import com.alveria.downloader.databinding.LayoutLoginWindowBinding;
import com.alveria.downloader.net.RetrofitClient;
import com.alveria.downloader.util.ToastUtil;
import com.alveria.downloader.util.UserVipManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LoginWindow  extends BasePopupWindow<LayoutLoginWindowBinding> {
    public UMShareAPI shareApi;
    /**
     * Labels paired by index with shareIcons; their order must match the cases in the click
     * switch.
     */
    private static final String[] shareNames = new String[]{"微信", "QQ"};
    private static final int[] shareIcons = new int[]{
            R.mipmap.ic_share_wx,
            R.mipmap.ic_share_pyq,
    };
    /**
     * Must be an Activity, since both authorization calls cast it; any other Context type makes a
     * tile tap throw ClassCastException.
     */
    public Context context3;
    public  String logTag="LoginWindow"; //打印日志

    public LoginWindow(@NonNull @NotNull Context context) {
        super(context);
        shareApi = UMShareAPI.get(context);
        context3=context;
    }

  @Override
  public LayoutLoginWindowBinding createBinding() {
    return LayoutLoginWindowBinding.inflate(inflater);
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.layout_login_window;
  }

  /**
   * Two-column grid: tapping position 0 requests WEIXIN info, 1 requests QQ, and other positions
   * start nothing. dismiss runs right after the request starts, because getPlatformInfo reports
   * through its listener later.
   */
  @Override
  public void initViews() {
      binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
      BaseRvAdapter<ShareItemBean, ItemShareGridBinding> shareAdapter = new ShareGridAdapter();
      shareAdapter.setDataList(getDataList());
      binding.recyclerView.setAdapter(shareAdapter);
      shareAdapter.setItemClickListener(new BaseRvAdapter.ItemClickListener<ShareItemBean>() {
          @Override
          public void clickItem(ShareItemBean data, int position) {

              Log.e(logTag,"onComplete: 1");

              switch (position) {
                  case 0:
                      Log.e(logTag,"onComplete: 2");
                      shareApi.getPlatformInfo((Activity) context3, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                          //授权开始的回调
                          @Override
                          public void onStart(SHARE_MEDIA platform) {
                              Log.e(logTag,"onComplete:7 "+platform.toString());
                          }

                          //授权成功的回调
                          @Override
                          public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                              Log.e(logTag,"onComplete:3 ");
                              // Shown before the null check, so it appears even when no data
                              // arrives and before the server confirms anything.
                              ToastUtil.showToast(context3,"登陆成功");
                              // Without a map there is no uid and login is skipped; a map lacking
                              // "uid" passes null.
                              if (data != null){
                                  Log.e(logTag,"onComplete:4 ");
                                  String uid = data.get("uid");
                                  Log.e(logTag, "onComplete: "+uid);
                                  login(uid);
                              }
                          }

                          //授权失败的回调
                          @Override
                          public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                              Log.e(logTag, "onComplete: " + t.getMessage());
                          }

                          //授权取消的回调
                          @Override
                          public void onCancel(SHARE_MEDIA platform, int action) {
                              Log.e(logTag,"onComplete: "+action);
                          }
                      });
                      break;
                  case 1:
                      // Mirrors the first case, except that start and cancel are ignored.
                      shareApi.getPlatformInfo((Activity) context3, SHARE_MEDIA.QQ, new UMAuthListener() {
                          //授权开始的回调
                          @Override
                          public void onStart(SHARE_MEDIA platform) {

                          }

                          //授权成功的回调
                          @Override
                          public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                              ToastUtil.showToast(context3,"登陆成功");
                              Log.e(logTag,"onComplete:8 ");
                              if (data != null){
                                  Log.e(logTag,"onComplete:9 ");
                                  String uid = data.get("uid");
                                  Log.e(logTag, "onComplete: "+uid);
                                  login(uid);
                              }
                          }

                          //授权失败的回调
                          @Override
                          public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                              Log.e(logTag, "onComplete: " + t.getMessage());
                          }

                          //授权取消的回调
                          @Override
                          public void onCancel(SHARE_MEDIA platform, int action) {

                          }
                      });
                      break;
              }
              // Runs for every tapped position.
              dismiss();
          }
      });
    }

    /**
     * Sends uid to the server and stores the returned bean on success. On failure it logs the
     * error and shows a try-later toast through context rather than context3.
     */
    public  void   login( String uid ){
      Log.e(logTag,"onComplete:5");
      RetrofitClient.getInstance().getTestApi().adduder(uid)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<VipBean>() {
                  @Override
                  public void accept(VipBean vipBean) throws Exception {
                      UserVipManager.getInstance().setVipBean(vipBean);
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      Log.e(logTag,"onComplete:7");
                      Log.e("updateCode", "initNet: " + throwable.toString());
                      ToastUtil.showToast(context, "登录失败,请稍后再试");
                  }
              });
    }

    /**
     * Requests membership for openid and stores the bean regardless of its error number. It shows
     * the success toast only for errno 0 and the failure toast for any other value; network errors
     * are only logged.
     */
    private void addUserVip(String openid) {
        RetrofitClient.getInstance().getTestApi().addUservip(openid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VipBean>() {
                    @Override
                    public void accept(VipBean vipBean) throws Exception {
                        UserVipManager.getInstance().setVipBean(vipBean);
                        if (vipBean.getErrno()==0){
                            ToastUtil.showToast(context3,"会员充值成功");
                        }else{
                            ToastUtil.showToast(context3,"会员充值失败请直接通过app意见反馈进行处理");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("updateCode", "initNet: " + throwable.toString());
                    }
                });
    }


    /**
     * Builds one item per name, using the icon at the same index. Two names and two icons give two
     * tiles; mismatched lengths give an empty list and an empty grid.
     */
    private List<ShareItemBean> getDataList() {
        List<ShareItemBean> dataList = new ArrayList<>();
        if (shareNames.length == shareIcons.length){
            for (int i = 0; i<shareNames.length; i++){
                ShareItemBean share = new ShareItemBean();
                share.setIcon(shareIcons[i]);
                share.setName(shareNames[i]);
                dataList.add(share);
            }
        }
        return dataList;
    }

}
