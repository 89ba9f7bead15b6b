/*
 * Connects the external-device manager to subclass hooks: key, combined-key and motion events go
 * to processDKey, processCombKey and processJMotion, while device events and init results are
 * ignored. The constructor takes the manager only when DeviceUtils.isAliDevice() is true and then
 * loads key settings. resume binds the service and registers this object as listener, and pause
 * releases what resume bound.
 */
package com.dorvarex.nes.tvbox.check;

import android.content.Context;

import com.yunos.tv.exdeviceservice.client.EXDeviceManager;
import com.yunos.tv.exdeviceservice.client.OnDKeyListener;
import com.yunos.tv.exdeviceservice.client.OnEXDeviceListener;
import com.yunos.tv.exdeviceservice.client.OnJMotionListener;
import com.yunos.tv.exdeviceservice.exdevice.EXDeviceEvent;
import com.yunos.tv.exdeviceservice.keyboard.CombKeyEvent;
import com.yunos.tv.exdeviceservice.keyboard.DKeyEvent;
import com.yunos.tv.exdeviceservice.motion.JMotionEvent;

public abstract class DeviceListenerBase implements
		EXDeviceManager.InitListener,
		OnJMotionListener,
		OnDKeyListener,
		OnEXDeviceListener {
	/** 当前设备是否为云盒 */
	public boolean isAliDev;
	
	/** 外接设备管理对象 */
	public EXDeviceManager mDMgr;
	
	public Context mContext;
	
	public DeviceListenerBase(Context ctx) {
		// On other devices mDMgr stays null, and pause and resume then do nothing.
		isAliDev = DeviceUtils.isAliDevice();
		if (isAliDev) mDMgr = EXDeviceManager.getInstance();
		else mDMgr = null;
		mContext = ctx;
		
		// Key settings are loaded on every device type, not only when the manager is present.
		DeviceUtils.loadKeys(ctx);
	}
	
	/**
	 * 释放设备服务资源。
	 */
	public void pause() {
		if (isAliDev && mDMgr != null)
			mDMgr.deinit();
	}
	
	/**
	 * 绑定设备服务，监听设备事件。
	 */
	public void resume() {
		if (isAliDev && mDMgr != null) {
			mDMgr.getDeviceCount();
			mDMgr.setExpectedDeviceProperty(true, 59L, false);
			
			/* 设置是否監聽系统事件 */
			mDMgr.setEnableSysEventMode(false);
			/* 绑定设备服务 */
			mDMgr.init(mContext, this);
			mDMgr.setEnableSysEventMode(false);

			// 注册监听器
			mDMgr.setOnDKeyListener(this);
			mDMgr.setOnEXDeviceListener(this);
			mDMgr.setOnJMotionListener(this);

		}
	}

	/**
	 * Bind success and failure are not acted on.
	 */
	@Override
	public void onSuccess() {

	}

	@Override
	public void onFailed() {

	}
	
	/**
	 * 具体处理组合按键事件，由子类实现。
	 * @param evt 包含相关设备按键信息的对象
	 */
	public abstract void processCombKey(CombKeyEvent evt);
	
	/**
	 * 具体处理按键事件，由子类实现。
	 * @param evt 包含相关设备按键信息的对象
	 */
	public abstract void processDKey(DKeyEvent evt);
	
	/**
	 * 具体处理动作感应事件，由子类实现。
	 * @param evt 包含相关设备动作信息的对象
	 */
	public abstract void processJMotion(JMotionEvent evt);

	@Override
	public void onJMotion(JMotionEvent evt) {
		processJMotion(evt);
	}

	@Override
	public void onEXDevice(EXDeviceEvent evt) {
		
	}

	@Override
	public void onCombKey(CombKeyEvent evt) {
		processCombKey(evt);
	}

	@Override
	public void onDKey(DKeyEvent evt) {
		processDKey(evt);
	}
}
