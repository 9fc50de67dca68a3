/*
 * Chooses and shows one of four interstitial styles: native interstitial, information flow,
 * delayed information flow, or full screen. Insertscreen draws a random type from three configured
 * percentage weights, and InsertTypescreen dispatches on that type. Each of the first three styles
 * asks WeightManager.getAdtype which provider class goes first and tries the other one after a
 * failure. A per-style counter kept in the singleton lets that fallback happen only on every other
 * failure. Full-screen ads are handed to ADManager with callbacks that do nothing with the
 * outcome.
 */
package com.brariro.admanager.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.brariro.admanager.ADManager;
import com.brariro.admanager.listener.FullscreenADCallback;
import com.brariro.admanager.listener.InsertADCallback;
import com.brariro.admanager.util.ADConfig;
import com.brariro.admanager.util.WeightManager;

import java.util.List;
import java.util.Random;

public class MyInsertscreen {

    /**
     * volatile, so a thread taking the unsynchronized first check in getInstance sees a fully
     * constructed object.
     */
    private static volatile MyInsertscreen singleton = null;

    /**
     * One failure counter per style, shared by every call through the singleton. A first-provider
     * failure moves it from 0 to 1 and tries the fallback; the next one moves it to 2, resets it
     * to 0 and skips the fallback. Any success resets it.
     */
    public int primordialFailCount = 0;
    public int informationFailCount = 0;
    public int delayedFailCount = 0;

    private MyInsertscreen() {

    }

    /**
     * 获取插屏类型    int weight0   weight1  weight2     每种插屏分别占百分之多少
     */
    public static int getInserttype(int weight0, int weight1, int weight2) {
        // Maps a draw of 0 to 99 onto cumulative ranges. With weights 10, 5 and 80, draws 0-9 give
        // 0, 10-14 give 1, 15-94 give 2 and 95-99 give 3. When the weights sum to 100 or more, 3
        // is never returned.
        Random r = new Random();
        int number = r.nextInt(100);
        if (number < weight0) {
            return 0;                                                                   //原生插屏
        } else if (number >= weight0 && number < weight0 + weight1) {
            return 1;                                                                   //信息流
        } else if (number >= weight0 + weight1 && number < weight0 + weight1 + weight2) {
            return 2;                                                                   //延迟插屏
        } else {
            return 3;
        }
    }

    /**
     * Double-checked locking: the fast path skips the lock once the instance exists, and the check
     * inside the lock stops two threads from both creating one.
     */
    public static MyInsertscreen getInstance() {
        if (singleton != null) {
            return singleton;
        }
        synchronized (MyInsertscreen.class) {
            if (singleton == null) {
                singleton = new MyInsertscreen();
            }
        }
        return singleton;
    }

    public static void main(String[] args) {
        //测试代码
        int count0 = 0;
        int count1 = 0;
        int count2 = 0;
        int count3 = 0;
        // Sampling check for getInserttype: with weights 10, 5 and 80 over 10000 draws, the counts
        // should land near 1000, 500, 8000 and 500.
        for (int i = 0; i < 10000; i++) {
            int choose = getInserttype(10, 5, 80);
            if (choose == 0) {
                count0++;
            } else if (choose == 1) {
                count1++;
            } else if (choose == 2) {
                count2++;
            } else {
                count3++;
            }
        }
        System.out.println("   插屏类型0      " + count0 + "   插屏类型1      " + count1 + "   插屏类型2     " + count2 + "   插屏类型3     " + count3);
    }

    /**
     * 延迟插屏信息流
     */
    public void InsertDelayeInformationscreen(final Context context) {
        // True starts with the GDT delayed flow class and falls back to the CSj one; false
        // reverses the order.
        if (WeightManager.getAdtype(ADConfig.getTxIntercreenWeight())) {
            //失败重试2
            GDTDelayeInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                @Override
                public void loadCompete() {
                    // Success clears the count, so the next failure gets a fallback again.
                    delayedFailCount = 0;
                }

                @Override
                public void loadError(String error) {
                    delayedFailCount++;
                    // Second first-provider failure since the last success: the counter resets and
                    // this request shows nothing.
                    if (delayedFailCount == 2) {
                        delayedFailCount = 0;
                    } else {
                        // The fallback's loadError is empty, so a failed fallback leaves the
                        // counter at 1 and the next failure takes the reset branch.
                        CSjDelayeInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                            @Override
                            public void loadCompete() {
                                delayedFailCount = 0;
                            }

                            @Override
                            public void loadError(String string) {

                            }

                            @Override
                            public void adLoaded(List<View> adlist) {

                            }

                            @Override
                            public void adClick() {

                            }
                        });
                    }
                }

                @Override
                public void adLoaded(List<View> adlist) {

                }

                @Override
                public void adClick() {

                }
            });
        } else {
            //失败重试2
            CSjDelayeInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                @Override
                public void loadCompete() {
                    delayedFailCount = 0;
                }

                @Override
                public void loadError(String string) {
                    // Same counting as the branch above with the providers swapped; only failures
                    // of the first provider are counted.
                    delayedFailCount++;
                    if (delayedFailCount == 2) {
                        delayedFailCount = 0;
                    } else {
                        GDTDelayeInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                            @Override
                            public void loadCompete() {
                                delayedFailCount = 0;
                            }

                            @Override
                            public void loadError(String string) {

                            }

                            @Override
                            public void adLoaded(List<View> adlist) {

                            }

                            @Override
                            public void adClick() {

                            }
                        });
                    }
                }

                @Override
                public void adLoaded(List<View> adlist) {

                }

                @Override
                public void adClick() {

                }
            });
        }
    }


    /**
     * 全屏式广告
     */
    public void InsertFullscreenAD(Context context) {
        // The context is cast to Activity, so any other context throws ClassCastException. Both
        // callbacks are empty, so results and errors stop here.
        ADManager.getInstance().getFullscreenAd((Activity) context, new FullscreenADCallback() {
            @Override
            public void adLoaded() {

            }

            @Override
            public void adError(String error) {

            }
        });
    }

    /**
     * 信息流
     */
    public void InsertInformationscreen(final Context context) {
        // Same provider choice and alternating fallback as the delayed style, using the
        // non-delayed information-flow classes and informationFailCount.
        if (WeightManager.getAdtype(ADConfig.getTxIntercreenWeight())) {
            //信息流失败重试1
            GDTInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                @Override
                public void loadCompete() {
                    informationFailCount = 0;
                }

                @Override
                public void loadError(String error) {
                    informationFailCount++;
                    // Reaching 2 means two first-provider failures with no success between them,
                    // so the fallback is skipped this time.
                    if (informationFailCount == 2) {
                        informationFailCount = 0;
                    } else {
                        CSjInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                            @Override
                            public void loadCompete() {
                                informationFailCount = 0;
                            }

                            @Override
                            public void loadError(String string) {

                            }

                            @Override
                            public void adLoaded(List<View> adlist) {

                            }

                            @Override
                            public void adClick() {

                            }
                        });
                    }
                }

                @Override
                public void adLoaded(List<View> adlist) {

                }

                @Override
                public void adClick() {

                }
            });
        } else {
            //信息流失败重试1
            CSjInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                @Override
                public void loadCompete() {
                    informationFailCount = 0;
                }

                @Override
                public void loadError(String error) {
                    // Trace: a first failure sets the count to 1 and tries the GDT class. If that
                    // also fails, the count stays 1, so the following request's failure sets it to
                    // 2, resets it and skips the fallback.
                    informationFailCount++;
                    if (informationFailCount == 2) {
                        informationFailCount = 0;
                    } else {
                        GDTInsertInformationFlow.getInstance().show(context, new InsertADCallback() {
                            @Override
                            public void loadCompete() {
                                informationFailCount = 0;
                            }

                            @Override
                            public void loadError(String string) {

                            }

                            @Override
                            public void adLoaded(List<View> adlist) {

                            }

                            @Override
                            public void adClick() {

                            }
                        });
                    }
                }

                @Override
                public void adLoaded(List<View> adlist) {

                }

                @Override
                public void adClick() {

                }
            });
        }
    }

    /**
     * 原生插屏
     */
    public void InsertPrimordialscreen(final Context context) {
        // Native style: GdtInsertAD gets the TX interstitial position id and CsjInsertAD gets the
        // TT one, both read from ADConfig on each call.
        if (WeightManager.getAdtype(ADConfig.getTxIntercreenWeight()))
            //广点通失败重试1
            GdtInsertAD.getInstance().LoadAD(context, ADConfig.getTXIntercreenPosID(), new InsertADCallback() {
                @Override
                public void loadCompete() {
                    primordialFailCount = 0;
                }

                @Override
                public void loadError(String string) {
                    // Counting is the same as in the other styles, but on primordialFailCount, so
                    // failures of one style never affect another's fallback.
                    primordialFailCount++;
                    if (primordialFailCount == 2) {
                        primordialFailCount = 0;
                    } else {
                        CsjInsertAD.getInstance().loadInteractionAd(context, ADConfig.getTTIntercreenPosID(), new InsertADCallback() {
                            @Override
                            public void loadCompete() {
                                primordialFailCount = 0;
                            }

                            @Override
                            public void loadError(String string) {

                            }

                            @Override
                            public void adLoaded(List<View> adlist) {

                            }

                            @Override
                            public void adClick() {

                            }
                        });
                    }
                }

                @Override
                public void adLoaded(List<View> adlist) {

                }

                @Override
                public void adClick() {

                }
            });
        else
            //穿山甲失败重试1
            CsjInsertAD.getInstance().loadInteractionAd(context, ADConfig.getTTIntercreenPosID(), new InsertADCallback() {
                @Override
                public void loadCompete() {
                    primordialFailCount = 0;
                }

                @Override
                public void loadError(String string) {
                    primordialFailCount++;
                    if (primordialFailCount == 2) {
                        primordialFailCount = 0;
                    } else {
                        // The fallback here is GdtInsertAD with the TX position id. A success
                        // resets the counter, while a failure is ignored and leaves it at 1.
                        GdtInsertAD.getInstance().LoadAD(context, ADConfig.getTXIntercreenPosID(), new InsertADCallback() {
                            @Override
                            public void loadCompete() {
                                primordialFailCount = 0;
                            }

                            @Override
                            public void loadError(String string) {

                            }

                            @Override
                            public void adLoaded(List<View> adlist) {

                            }

                            @Override
                            public void adClick() {

                            }
                        });
                    }
                }

                @Override
                public void adLoaded(List<View> adlist) {

                }

                @Override
                public void adClick() {

                }
            });
    }

    public void InsertTypescreen(Context context, int type) {
        // Type codes match what getInserttype returns. Any other value, including negatives, falls
        // through to the native style.
        switch (type) {
            case 0:
                InsertPrimordialscreen(context);
                break;
            case 1:
                InsertInformationscreen(context);
                break;
            case 2:
                InsertDelayeInformationscreen(context);
                break;
            case 3:
                InsertFullscreenAD(context);
                break;
            default:
                InsertPrimordialscreen(context);
                break;
        }
    }

    public void Insertscreen(Context context) {
        // The three weights are percentages of a 0-99 draw. Whatever they leave below 100 becomes
        // the chance of type 3, the full-screen ad.
        int insertType = getInserttype(ADConfig.getTxIntercreenTypeWeight_0(), ADConfig.getTxIntercreenTypeWeight_1(), ADConfig.getTxIntercreenTypeWeight_2());
        InsertTypescreen(context, insertType);
    }

}
