/*
 * Shows a two-tile login grid. Once the user authorizes with one of the two platforms through the
 * Umeng share API, it runs a chained server flow: register the returned uid, request payment data,
 * start payment through JPay, and on success request membership. Each network call runs on the IO
 * scheduler and delivers its result on the main thread, and each VipBean result is stored in the
 * UserVipManager singleton. The openid for the final membership call comes from the first server
 * response, so the steps must run in that order. Network errors are only logged.
 */
package com.alveria.downloader.widgets.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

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
import com.alveria.downloader.util.wxjapy.JPay;
import com.alveria.downloader.util.wxjapy.WxPayListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LoginPayWindow extends BasePopupWindow<LayoutLoginWindowBinding> {

  /**
   * Fixed string sent together with the amount in the payment request.
   */
  private static final String VIP = "VIP";
  /**
   * Amount passed to appPay; BigDecimal keeps the decimal value exact instead of a binary
   * floating-point approximation.
   */
  private static final BigDecimal money = new BigDecimal("0.01");
  /**
   * Obtained from the constructor's context and used for both platform authorization calls.
   */
  public UMShareAPI shareApi;
  /**
   * Tile labels; index i pairs with shareIcons[i], so both arrays must keep the same length, and
   * their order must match the cases in the click switch.
   */
  private static final String[] shareNames = new String[] {"微信", "QQ"};
  private static final int[] shareIcons =
      new int[] {R.mipmap.ic_share_wx, R.mipmap.ic_share_pyq};
  /**
   * Kept so the callbacks can cast it to Activity; the constructor must receive an Activity, or
   * tapping a tile throws ClassCastException.
   */
  public Context context2;
  public String logTag = "LoginWindow"; //打印日志

  public LoginPayWindow(@NonNull @NotNull Context context) {
    super(context);
    shareApi = UMShareAPI.get(context);
    context2 = context;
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
   * Builds a two-column grid from getDataList and maps a tapped position to a platform: 0 requests
   * WEIXIN info, 1 requests QQ, and any other position starts nothing. getPlatformInfo reports
   * through its listener later, so the window dismisses at once, and the callbacks, which still
   * use this object's fields, finish afterwards.
   */
  @Override
  public void initViews() {
    binding.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
    BaseRvAdapter<ShareItemBean, ItemShareGridBinding> shareAdapter = new ShareGridAdapter();
    shareAdapter.setDataList(getDataList());
    binding.recyclerView.setAdapter(shareAdapter);
    shareAdapter.setItemClickListener(
        new BaseRvAdapter.ItemClickListener<ShareItemBean>() {
          @Override
          public void clickItem(ShareItemBean data, int position) {

            Log.e(logTag,"onComplete: 1");
            switch (position) {
              case 0:
                Log.e(logTag,"onComplete: 2");
                // On success the listener reads "uid" from the returned map and hands it to login;
                // errors and cancellations are only logged.
                shareApi.getPlatformInfo((Activity) context2, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                  //授权开始的回调
                  @Override
                  public void onStart(SHARE_MEDIA platform) {
                    Log.e(logTag,"onComplete:7 "+platform.toString());
                  }

                  //授权成功的回调
                  @Override
                  public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    Log.e(logTag,"onComplete:3 ");
                    // A null map ends the flow here; a map without "uid" still calls login, with
                    // null.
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
                // Same flow as the first case, except that the start and cancel callbacks do
                // nothing.
                shareApi.getPlatformInfo((Activity) context2, SHARE_MEDIA.QQ, new UMAuthListener() {
                  //授权开始的回调
                  @Override
                  public void onStart(SHARE_MEDIA platform) {

                  }

                  //授权成功的回调
                  @Override
                  public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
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
            // Runs for every tapped position, including positions with no case.
            dismiss();
          }
        });
  }

  /**
   * Registers uid on the server, stores the returned bean, then requests payment data and starts
   * payment; a successful payment calls addUserVipFor with the openid from that first bean. Each
   * step starts only inside the previous step's success consumer, so a failure at any stage stops
   * the chain with a log entry and no message to the user.
   */
  public void login(String uid) {
    Log.e(logTag,"onComplete:5");
      RetrofitClient.getInstance().getTestApi().adduder(uid)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<VipBean>() {
                  @Override
                  public void accept(VipBean bean) throws Exception {
                      UserVipManager.getInstance().setVipBean(bean);

                    // Nested here so the payment request runs only after the uid call succeeds,
                    // and so the captured bean is still in scope when payment finishes.
                    RetrofitClient.getInstance().getTestApi().appPay(money,VIP)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe(new Consumer<Map<String, String>>() {
                                  @Override
                                  public void accept(Map<String, String> data) throws Exception {
                                      Log.e("TAG", "accept: "+data);
                                      // The response map's appId, partnerid, prepayid, nonceStr
                                      // and timeStamp entries are passed in that order, followed
                                      // by "MD5"; a missing key yields null for that argument.
                                      JPay.getIntance((Activity) context2).toWxPay(data.get("appId"),data.get("partnerid")
                                              ,data.get("prepayid"),data.get("nonceStr"),data.get("timeStamp"),"MD5",
                                              new WxPayListener() {
                                                  @Override
                                                  public void onPaySuccess() {
                                                      Log.e(logTag, "onPaySuccess: ");
                                                      // Uses the openid from the adduder response bean,
                                                      // not anything from the payment response.
                                                      addUserVipFor(LoginPayWindow.this, bean.getData().getOpenid());
                                                  }

                                                  @Override
                                                  public void onPayError(int error_code, String message) {
                                                      // Shows JPay's error code and message in the toast.
                                                      Toast.makeText((Activity) context2, "支付失败>" + error_code + " " + message, Toast.LENGTH_SHORT).show();

                                                  }

                                                  @Override
                                                  public void onPayCancel() {
                                                      Toast.makeText((Activity) context2, "取消了支付", Toast.LENGTH_SHORT).show();
                                                  }
                                              });
                                  }
                              }, new Consumer<Throwable>() {
                                  @Override
                                  public void accept(Throwable throwable) throws Exception {
                                      Log.e("updateCode", "initNet: " + throwable.toString());
                                  }
                              });
              }
          },new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
              Log.e(logTag,"onComplete:7");
              Log.e("updateCode", "initNet: " + throwable.toString());
          }
      });
  }


  /**
   * Pairs names and icons by index. For example, two names and two icons give two items, with
   * position 0 holding the first name and the first icon. If the lengths differ, the list is empty
   * and the grid shows no tiles.
   */
  private List<ShareItemBean> getDataList() {
    List<ShareItemBean> dataList = new ArrayList<>();
    if (shareNames.length == shareIcons.length) {
      for (int i = 0; i < shareNames.length; i++) {
        ShareItemBean share = new ShareItemBean();
        share.setIcon(shareIcons[i]);
        share.setName(shareNames[i]);
        dataList.add(share);
      }
    }
    return dataList;
  }

  /**
   * Static entry point used by the payment success callback; it only forwards to the private
   * instance method.
   */
  public static void addUserVipFor(LoginPayWindow loginPayWindow, String openid) {
      loginPayWindow.addUserVip(openid);
  }
  /**
   * Asks the server to add membership for openid and stores the returned bean whatever its error
   * number. Errno 0 shows the success toast and any other value shows the failure toast; a network
   * error is only logged.
   */
  private void addUserVip(String openid) {
      RetrofitClient.getInstance().getTestApi().addUservip(openid)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<VipBean>() {
                  @Override
                  public void accept(@io.reactivex.annotations.NonNull VipBean vipBean) throws Exception{
                      UserVipManager.getInstance().setVipBean(vipBean);
                      if (vipBean.getErrno()==0){
                          ToastUtil.showToast(context2,"会员充值成功");
                      }else{
                          ToastUtil.showToast(context2,"会员充值失败请直接通过app意见反馈进行处理");
                      }
                  }
              }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                      Log.e("updateCode", "initNet: " + throwable.toString());
                  }
              });
  }
}
