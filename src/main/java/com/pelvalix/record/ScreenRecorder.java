/*
 * Exposes screen recording, screenshots, the floating toolbar and video sharing as static calls
 * that hold no state of their own. The initializeWithApplication overloads forward to SdkInvoker.
 * Every other method looks up SharePlus.getInstance() on each call and passes its arguments
 * through unchanged, so result codes and listener delivery come from that singleton. A static
 * block may load a native library when the class is first initialized. The nested listener
 * interfaces are the callback types handed to SharePlus through the setOn... methods.
 */
package com.pelvalix.record;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import net.qualeren.sdk.SdkInvoker;
import net.qualeren.sdk.shareplus.SharePlus;

public class ScreenRecorder {

    /**
     * These quality levels run from 1 (fluency) to 4 (super) and are passed unchanged to
     * setVideoQuality, which does no range check, so any other int also reaches SharePlus.
     */
    public static final int SP_FLUENCY_VIDEO_QUALITY = 1;
    public static final int SP_STANDARD_VIDEO_QUALITY = 2;
    public static final int SP_HIGH_VIDEO_QUALITY = 3;
    public static final int SP_SUPER_VIDEO_QUALITY = 4;

    /**
     * The tag is the fully qualified class name, so log lines carry the package prefix as well as
     * the class name.
     */
    private static final String TAG = ScreenRecorder.class.getName();

    static {
        // The native library recnow loads only when the primary ABI string is exactly armeabi-v7a.
        // For any other value, such as arm64-v8a, nothing is loaded and this block raises no
        // error. The check runs once, when the class is initialized, before any static method here
        // executes.
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            System.loadLibrary("recnow");
        }
    }

    public interface InitListener {

        /**
         * Receives the initialization result code exactly as SdkInvoker delivers it; this class
         * never inspects it.
         */
        void onResult(int code);
    }

    public interface StartListener {

        /**
         * The code, value and path arguments come straight from SharePlus, because
         * setOnStartListener hands this object over without wrapping it.
         */
        void onStart(int code, int value, String path);
    }

    public interface StopListener {

        void onStop(int code, int value, String path);
    }

    public interface PauseListener {

        void onPause();
    }

    public interface ResumeListener {

        void onResume();
    }

    public interface ErrorListener {

        void onError(int value);
    }

    public interface ScreenshotListener {

        void onScreenshot(String path);
    }

    /**
     * 初始化SDK（不传featureClass，请使用initializeWithApplication(Application app, Class<?> featureClass)接口）
     *
     * @param app {@link Application}对象
     */
    @Deprecated
    public static void initializeWithApplication(Application app) {
        // Only the two overloads without a listener write this log line.
        Log.d(TAG, "initialize width Application instance");
        // This behaves the same as the two-argument overload given a null featureClass.
        SdkInvoker.initializeWithApplication(app, null);
    }

    /**
     * 初始化SDK
     *
     * @param app          {@link Application}对象
     * @param featureClass 回调处理类，可为null
     */
    public static void initializeWithApplication(Application app, Class<?> featureClass) {
        Log.d(TAG, "initialize width Application instance");
        SdkInvoker.initializeWithApplication(app, featureClass);
    }

    /**
     * （不传featureClass，请使用initializeWithApplication(Application app, Class<?> featureClass, InitListener listener)接口）
     *
     * @param app      {@link Application}对象
     * @param listener {@link InitListener}初始化结果回调
     */
    @Deprecated
    public static void initializeWithApplication(Application app, InitListener listener) {
        // Passes null for featureClass, like the deprecated overload above, but hands the listener
        // on so the result is still reported.
        SdkInvoker.initializeWithApplication(app, null,listener);
    }

    /**
     * 初始化SDK
     *
     * @param app          {@link Application}对象
     * @param featureClass 回调处理类，可为null
     * @param listener     {@link InitListener}初始化结果回调
     */
    public static void initializeWithApplication(Application app, Class<?> featureClass, InitListener listener) {
        SdkInvoker.initializeWithApplication(app, featureClass, listener);
    }

    /**
     * 判断录屏是否可用
     *
     * @return true-可用，false-不可用
     */
    public static boolean isEnabled() {
        // The value is asked of SharePlus on every call and is not cached, so it can change
        // between calls.
        return SharePlus.getInstance().isReady();
    }

    /**
     * 设置录屏质量
     *
     * @param quality {@link #SP_FLUENCY_VIDEO_QUALITY}, {@link #SP_STANDARD_VIDEO_QUALITY}, {@link #SP_HIGH_VIDEO_QUALITY}, {@link #SP_SUPER_VIDEO_QUALITY}
     */
    public static void setVideoQuality(int quality) {
        SharePlus.getInstance().setVideoQuality(quality);
    }

    /**
     * 获取视频路径
     *
     * @return 返回视频的完整路径
     */
    public static String getVideoPath() {
        return SharePlus.getInstance().getDefaultPath();
    }

    /**
     * 获取已录制的时长
     *
     * @return 已录制的时长，单位：ms（毫秒）
     */
    public static long getVideoTimesMs() {
        return SharePlus.getInstance().getRecordedTimeMs();
    }

    /**
     * 开始录屏
     *
     * @return 开始录制的结果码
     */
    public static int startRecord() {
        // Returns the SharePlus result code unchanged, without interpreting it; the stop, pause
        // and resume methods below return nothing.
        return SharePlus.getInstance().startRecord();
    }

    /**
     * 停止录屏
     */
    public static void stopRecord() {
        SharePlus.getInstance().stopRecord();
    }

    /**
     * 暂停录制
     */
    public static void pauseRecord() {
        SharePlus.getInstance().pauseRecord();
    }

    /**
     * 恢复录制
     */
    public static void resumeRecord() {
        SharePlus.getInstance().resumeRecord();
    }

    /**
     * 开启视频仓库
     */
    public static void showVideoStore() {
        SharePlus.getInstance().openGallery();
    }

    /**
     * 显示悬浮球功能
     */
    public static void showToolbar() {
        SharePlus.getInstance().showToolbar();
    }

    /**
     * 隐藏悬浮球功能
     */
    public static void hideToolbar() {
        SharePlus.getInstance().hideToolbar();
    }

    /**
     * 截屏
     */
    public static void takeScreenshot() {
        SharePlus.getInstance().takeScreenshot();
    }

    /**
     * 删除视频
     */
    public static void deleteVideo(String filePath) {
        // The file path is forwarded as is, with no null or existence check in this method.
        SharePlus.getInstance().deleteVideo(filePath);
    }

    /**
     * 快速分享视频
     */
    public static void fastShare(String filePath) {
        SharePlus.getInstance().shareVideo(filePath);
    }

    /**
     * 视频播放
     */
    public static void playback(String filePath) {
        SharePlus.getInstance().playVideo(filePath);
    }

    /**
     * 打开玩家俱乐部
     */
    public static void showPlayerClub() {
        SharePlus.getInstance().showPlayerClub();
    }

    /**
     * 打开福利中心
     */
    public static void showWelfareCenter() {
        SharePlus.getInstance().showWelfareCenter();
    }

    /**
     * 使用悬浮球功能
     */
    public static void enableToolbar() {
        SharePlus.getInstance().enableToolbar();
    }

    /**
     * 禁用悬浮球功能
     */
    public static void disableToolbar() {
        SharePlus.getInstance().disableToolbar();
    }

    /**
     * 设置开始录屏回调
     */
    public static void setOnStartListener(StartListener listener) {
        // Each listener setter passes the object directly to the singleton and keeps no reference
        // in this class.
        SharePlus.getInstance().setStartListener(listener);
    }

    /**
     * 设置停止录屏回调
     */
    public static void setOnStopListener(StopListener listener) {
        SharePlus.getInstance().setStopListener(listener);
    }

    /**
     * 设置录屏暂停回调
     */
    public static void setOnPauseListener(PauseListener listener) {
        SharePlus.getInstance().setPauseListener(listener);
    }

    /**
     * 设置录屏恢复回调
     */
    public static void setOnResumeListener(ResumeListener listener) {
        SharePlus.getInstance().setResumeListener(listener);
    }

    /**
     * 设置录屏出错回调
     */
    public static void setOnErrorListener(ErrorListener listener) {
        SharePlus.getInstance().setErrorListener(listener);
    }

    /**
     * 设置截屏回调
     *
     * @param listener 回调返回截屏的路径
     */
    public static void setOnScreenshotListener(ScreenshotListener listener) {
        // The path of a screenshot requested by takeScreenshot is delivered through this listener
        // rather than returned by that call, which returns void.
        SharePlus.getInstance().setScreenshotListener(listener);
    }
}
