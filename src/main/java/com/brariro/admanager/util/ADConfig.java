/*
 * Keeps ad ids, weights and a config URL as static defaults that a persistent key-value store can
 * override through SPUtils. Each getter asks SPUtils for the value under a key spelled like its
 * field and passes the field as the fallback. Most setters write both the field and the stored
 * entry. Every accessor passes mContext to SPUtils, so callers must assign it before the first
 * read or write. getAdjson collects the current values through the getters and serialises them as
 * one JSON object.
 */
package com.brariro.admanager.util;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ADConfig {
    /**
     * Shared context passed to every SPUtils call in this class. No method here assigns it, so
     * outside code must set it first.
     */
    public static Context mContext;

    /**
     * Fallback app ids used by getTtId and getTxId until something is stored under "ttId" or
     * "txId".
     */
    static public String ttId="YOUR_TT_APP_ID";
    static public String txId="YOUR_TX_APP_ID";

    static public String TxBannerID="YOUR_TX_BANNER_ID";
    /**
     * Default weight returned while no "txBannerWeight" entry exists. The getter turns it into
     * text and parses it back to an int.
     */
    static public int txBannerWeight=50;
    static public String getTxBannerID(){
        // A stored entry takes precedence; the field matters only while the key is absent.
        return SPUtils.getParam(mContext,"TxBannerID",TxBannerID).toString();
    }
    /**
     * Writes the field and the store together. Because the getter prefers the stored entry,
     * changing the field alone would not change reads once a value has been saved.
     */
    static public void setTxBannerID(String TxBannerID) {
        ADConfig.TxBannerID = TxBannerID;
        SPUtils.setParam(mContext,"TxBannerID",TxBannerID);
    }
    static public int getTxBannerWeight(){
        // The value is read as an object, turned into text and parsed. A default of 50 becomes
        // "50" and then 50 again. A stored entry whose text is not a decimal int makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(SPUtils.getParam(mContext,"txBannerWeight",txBannerWeight).toString());
    }
    static public void setTxBannerWeight(int txBannerWeight) {
        ADConfig.txBannerWeight = txBannerWeight;
        SPUtils.setParam(mContext,"txBannerWeight",txBannerWeight);
    }



    static public String TxRewardPosID="YOUR_TX_REWARD_POS_ID";
    /**
     * Default reward weight, read and written the same way as txBannerWeight.
     */
    static public int txRewardWeight=50;
    static public String getTxRewardPosID() {
        return SPUtils.getParam(mContext, "TxRewardPosID",TxRewardPosID).toString();
    }

    static public void setTxRewardPosID(String TxRewardPosID) {
        ADConfig.TxRewardPosID = TxRewardPosID;
        SPUtils.setParam(mContext, "TxRewardPosID",TxRewardPosID);
    }
    static public int getTxRewardWeight() {
        // Follows the same string-then-parse path as getTxBannerWeight, so it fails the same way
        // on non-numeric stored text.
        return Integer.parseInt(SPUtils.getParam(mContext, "txRewardWeight",txRewardWeight).toString());
    }
    static public void setTxRewardWeight(int txRewardWeight) {
        ADConfig.txRewardWeight = txRewardWeight;
        SPUtils.setParam(mContext, "txRewardWeight",txRewardWeight);

    }


    /**
     * Default intercreen position id. Unlike the banner and reward ids, its weight field is
     * declared separately further down.
     */
    static public String TXIntercreenPosID="YOUR_TX_INTERCREEN_POS_ID";
    static public String getTXIntercreenPosID() {
        return SPUtils.getParam(mContext, "TXIntercreenPosID",TXIntercreenPosID).toString();
    }
    static public void setTXIntercreenPosID(String TXIntercreenPosID) {
        ADConfig.TXIntercreenPosID = TXIntercreenPosID;
        SPUtils.setParam(mContext, "TXIntercreenPosID",TXIntercreenPosID);
    }


    static public String TXFullscreenPosID="YOUR_TX_FULLSCREEN_POS_ID";
    static public String getTXFullscreenPosID() {
        return SPUtils.getParam(mContext, "TXFullscreenPosID",TXFullscreenPosID).toString();
    }
    static public void   setTXFullscreenPosID(String TXFullscreenPosID) {
        ADConfig.TXFullscreenPosID = TXFullscreenPosID;
        SPUtils.setParam(mContext, "TXFullscreenPosID",TXFullscreenPosID);
    }

    /**
     * Intercreen weight, stored under its own key and separate from the three type weights below.
     */
    static public int txIntercreenWeight=50;
    static public int getTxIntercreenWeight() {
        // The value comes from the store when present; otherwise it is 50, parsed from its string
        // form.
        return Integer.parseInt(SPUtils.getParam(mContext, "txIntercreenWeight",txIntercreenWeight).toString() );
    }
    static public void setTxIntercreenWeight(int txIntercreenWeight) {
        ADConfig.txIntercreenWeight = txIntercreenWeight;
        SPUtils.setParam(mContext, "txIntercreenWeight",txIntercreenWeight);
    }


    /**
     * Three type weights, each defaulting to 25 and each kept under its own key. Nothing in this
     * class adds them together or checks their total.
     */
    static public int txIntercreenTypeWeight_0=25;
    static public int getTxIntercreenTypeWeight_0() {
        return Integer.parseInt(SPUtils.getParam(mContext, "txIntercreenTypeWeight_0",txIntercreenTypeWeight_0).toString() );
    }

    /**
     * Like the other setters, this writes the field first and then persists the same value.
     */
    static public void setTxIntercreenTypeWeight_0(int txIntercreenTypeWeight_0) {
        ADConfig.txIntercreenTypeWeight_0= txIntercreenTypeWeight_0;
        SPUtils.setParam(mContext, "txIntercreenTypeWeight_0",txIntercreenTypeWeight_0);

    }
    static public int txIntercreenTypeWeight_1=25;

    static public int getTxIntercreenTypeWeight_1() {
        return Integer.parseInt(SPUtils.getParam(mContext, "txIntercreenTypeWeight_1",txIntercreenTypeWeight_1).toString() );
    }
    static public void setTxIntercreenTypeWeight_1(int txIntercreenTypeWeight_1) {
        ADConfig.txIntercreenTypeWeight_1= txIntercreenTypeWeight_1;
        SPUtils.setParam(mContext, "txIntercreenTypeWeight_1",txIntercreenTypeWeight_1);

    }
    static public int txIntercreenTypeWeight_2=25;
    static public int getTxIntercreenTypeWeight_2() {
        return Integer.parseInt(SPUtils.getParam(mContext, "txIntercreenTypeWeight_2",txIntercreenTypeWeight_2).toString() );
    }
    static public void setTxIntercreenTypeWeight_2(int txIntercreenTypeWeight_2) {
        ADConfig.txIntercreenTypeWeight_2= txIntercreenTypeWeight_2;
        SPUtils.setParam(mContext, "txIntercreenTypeWeight_2",txIntercreenTypeWeight_2);
    }

    /**
     * Splash, information and the TT ids below all follow the same rule: a stored value overrides
     * the field.
     */
    static public String TXSplashID="YOUR_TX_SPLASH_ID";
    static public String getTXSplashID() {
        return SPUtils.getParam(mContext, "TXSplashID",TXSplashID).toString();
    }
    static public void setTXSplashID(String TXSplashID) {
        ADConfig.TXSplashID = TXSplashID;
        SPUtils.setParam(mContext, "TXSplashID",TXSplashID);
    }

    static public String TXInformationPosID="YOUR_TX_INFORMATION_POS_ID";
    static public String getTXInformationPosID() {
        return SPUtils.getParam(mContext, "TXInformationPosID",TXInformationPosID).toString();
    }
    static public void setTXInformationPosID(String TXInformationPosID) {
        ADConfig.TXInformationPosID = TXInformationPosID;
        SPUtils.setParam(mContext, "TXInformationPosID",TXInformationPosID);
    }



    static public String TTBannerID="YOUR_TT_BANNER_ID";
    static public String getTTBannerID() {
        return SPUtils.getParam(mContext, "TTBannerID",TTBannerID).toString();
    }
     /**
      * Keeps the TT banner id in step across memory and the store.
      */
     static public void setTTBannerID(String TTBannerID) {
        ADConfig.TTBannerID = TTBannerID;
        SPUtils.setParam(mContext, "TTBannerID",TTBannerID);
    }


    static public String TTRewardCodeID="YOUR_TT_REWARD_CODE_ID";/*TT联盟广告*/
    static public String getTTRewardCodeID() {
        return SPUtils.getParam(mContext, "TTRewardCodeID", TTRewardCodeID).toString();

    }
    static public void setTTRewardCodeID(String TTRewardCodeID) {
        ADConfig.TTRewardCodeID = TTRewardCodeID;
        SPUtils.setParam(mContext, "TTRewardCodeID", TTRewardCodeID);

    }



    /**
     * TT fullscreen code id, included in getAdjson under the key "TTFullscreenCodeID".
     */
    static public String TTFullscreenCodeID="YOUR_TT_FULLSCREEN_CODE_ID";
    static public String getTTFullscreenCodeID() {
        return SPUtils.getParam(mContext, "TTFullscreenCodeID",TTFullscreenCodeID).toString();
    }
    static public void setTTFullscreenCodeID(String TTFullscreenCodeID) {
        ADConfig.TTFullscreenCodeID = TTFullscreenCodeID;
        SPUtils.setParam(mContext, "TTFullscreenCodeID",TTFullscreenCodeID);
    }

    static public String TTIntercreenPosID="YOUR_TT_INTERCREEN_POS_ID";
    static public String getTTIntercreenPosID() {
        return SPUtils.getParam(mContext, "TTIntercreenPosID",TTIntercreenPosID).toString();
    }
    static public void setTTIntercreenPosID(String TTIntercreenPosID) {
        ADConfig.TTIntercreenPosID = TTIntercreenPosID;
        SPUtils.setParam(mContext, "TTIntercreenPosID",TTIntercreenPosID);
    }

    static public String TTSplashID="YOUR_TT_SPLASH_ID";
    static public String getTTSplashID() {
        return SPUtils.getParam(mContext, "TTSplashID",TTSplashID).toString();
    }
    static public void setTTSplashID(String TTSplashID) {
        ADConfig.TTSplashID = TTSplashID;
        SPUtils.setParam(mContext, "TTSplashID",TTSplashID);
    }

    static public String TTInformationPosID="YOUR_TT_INFORMATION_POS_ID";
    static public String getTTInformationPosID() {
        return SPUtils.getParam(mContext, "TTInformationPosID",TTInformationPosID).toString();
    }
    static public void setTTInformationPosID(String TTInformationPosID) {
        ADConfig.TTInformationPosID = TTInformationPosID;
        SPUtils.setParam(mContext, "TTInformationPosID",TTInformationPosID);
    }



    /**
     * Default config endpoint. It can be overridden through the store like the ids, but getAdjson
     * does not include it.
     */
    static public String AdconfigUrl="http://192.168.31.71:80/adconfig/adconfig";
    static public String getAdconfigUrl() {
        return SPUtils.getParam(mContext, "AdconfigUrl",AdconfigUrl).toString();
    }
    static public void  setAdconfigUrl(String AdconfigUrl) {
        ADConfig.AdconfigUrl= AdconfigUrl;
        SPUtils.setParam(mContext, "AdconfigUrl",AdconfigUrl);
    }

    /**
     * Reads every id and weight through its getter, so each entry holds the stored value where one
     * exists and the field default otherwise. The map keys are the same strings the getters use as
     * storage keys. With nothing stored, the map holds 20 entries, and because it is a HashMap the
     * key order in the JSON is not fixed.
     */
    static public String getAdjson(){
        Map<String,String> adConfig = new HashMap<String,String>();

        adConfig.put("TTBannerID",getTTBannerID());
        adConfig.put("TxBannerID",getTxBannerID());

        adConfig.put("TTRewardCodeID",getTTRewardCodeID());
        adConfig.put("TxRewardPosID",getTxRewardPosID());

        adConfig.put("TTFullscreenCodeID",getTTFullscreenCodeID());
        adConfig.put("TXFullscreenPosID",getTXFullscreenPosID());

        adConfig.put("TTIntercreenPosID",getTTIntercreenPosID());
        adConfig.put("TXIntercreenPosID",getTXIntercreenPosID());

        adConfig.put("TXInformationPosID",getTXInformationPosID());
        adConfig.put("TTInformationPosID",getTTInformationPosID());

        adConfig.put("TTSplashID",getTTSplashID());
        adConfig.put("TXSplashID",getTXSplashID());

        // Appending "" turns each int weight into a String to fit the String-to-String map, so the
        // JSON carries weights as quoted text, for example "txBannerWeight":"50".
        adConfig.put("txIntercreenWeight",getTxIntercreenWeight()+"");
        adConfig.put("txIntercreenTypeWeight_0",getTxIntercreenTypeWeight_0()+"");
        adConfig.put("txIntercreenTypeWeight_1",getTxIntercreenTypeWeight_1()+"");
        adConfig.put("txIntercreenTypeWeight_2",getTxIntercreenTypeWeight_2()+"");

        adConfig.put("txRewardWeight",getTxRewardWeight()+"");
        // The two app ids go in through getTtId and getTxId, so a stored id overrides the static
        // default here as well.
        adConfig.put("ttId",getTtId());
        adConfig.put("txId",getTxId());
        adConfig.put("txBannerWeight",getTxBannerWeight()+"");

        // A new Gson instance is created on each call, and the map is serialised as a flat JSON
        // object.
        return new Gson().toJson(adConfig);
    }

    static public String getTxId() {
        return SPUtils.getParam(mContext, "txId",txId).toString();
    }

    static public void setTxId(String txId) {
        SPUtils.setParam(mContext, "txId",txId);
    }

    /**
     * Returns the stored "ttId" entry, or the static ttId field when nothing is stored.
     */
    public static String getTtId() {
        return SPUtils.getParam(mContext, "ttId",ttId).toString();
    }

    public static void setTtId(String ttId) {
        ADConfig.ttId = ttId;
        SPUtils.setParam(mContext, "ttId",ttId);

    }

    /**
     * Builds the same 20 entries as getAdjson and prints the JSON to standard output instead of
     * returning it. It still reads through mContext like every other getter.
     */
    public static void main(String[] args) {
        Map<String,String> adConfig = new HashMap<String,String>();

        adConfig.put("TTBannerID",getTTBannerID());
        adConfig.put("TxBannerID",getTxBannerID());

        adConfig.put("TTRewardCodeID",getTTRewardCodeID());
        adConfig.put("TxRewardPosID",getTxRewardPosID());

        adConfig.put("TTFullscreenCodeID",getTTFullscreenCodeID());
        adConfig.put("TXFullscreenPosID",getTXFullscreenPosID());

        adConfig.put("TTIntercreenPosID",getTTIntercreenPosID());
        adConfig.put("TXIntercreenPosID",getTXIntercreenPosID());

        adConfig.put("TXInformationPosID",getTXInformationPosID());
        adConfig.put("TTInformationPosID",getTTInformationPosID());

        adConfig.put("TTSplashID",getTTSplashID());
        adConfig.put("TXSplashID",getTXSplashID());

        adConfig.put("txIntercreenWeight",getTxIntercreenWeight()+"");
        adConfig.put("txIntercreenTypeWeight_0",getTxIntercreenTypeWeight_0()+"");
        adConfig.put("txIntercreenTypeWeight_1",getTxIntercreenTypeWeight_1()+"");
        adConfig.put("txIntercreenTypeWeight_2",getTxIntercreenTypeWeight_2()+"");

        adConfig.put("txRewardWeight",getTxRewardWeight()+"");
        adConfig.put("ttId",getTtId());
        adConfig.put("txId",getTxId());
        adConfig.put("txBannerWeight",getTxBannerWeight()+"");

        System.out.println( new Gson().toJson(adConfig));
    }

}
