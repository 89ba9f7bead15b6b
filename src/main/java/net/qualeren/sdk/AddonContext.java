/*
 * Presents an addon package as an Android Context. It wraps a host context but answers with the
 * addon's resources, assets, class loader, package info and theme, so code and layouts from the
 * addon resolve against the addon. Call attachPackage, or createWrapper on an attached instance,
 * before use, because most getters read packageInfo, resources or hostContext. Layout inflation,
 * activity starts and the package manager go through the host context: inflaters are cloned onto
 * this context, and package queries are wrapped in a PackageManagerWrapper.
 */
package net.qualeren.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AddonContext extends ContextThemeWrapper {
	
	private static final String TAG = AddonContext.class.getName();
	
	private PackageManager packageManager;
	
	private PackageInfo packageInfo;
	
	private Resources resources;
	
	private ClassLoader classLoader;
	
	private Resources.Theme theme = null;

	/**
	 * Mirrors the base context; it is set only through attachBaseContext.
	 */
	private Context hostContext;
	
	/**
	 * Copies the package info, resources, class loader and cached theme. It does not copy the base
	 * context or the package manager, so the caller must attach a base context afterwards.
	 */
	public AddonContext(AddonContext other) {
		this.packageInfo = other.packageInfo;
		this.resources = other.resources;
		this.classLoader = other.classLoader;
		this.theme = other.theme;
	}
	
	public AddonContext() {
		packageInfo = null;
		resources = null;
		classLoader = null;
	}
	
	public void attachPackage(Context context, PackageInfo packageInfo, Resources resources, ClassLoader classLoader) {
		this.packageInfo = packageInfo;
		this.resources = resources;
		this.classLoader = classLoader;
		// Must come before the next line, which reads the hostContext set here.
		this.attachBaseContext(context);
		packageManager = new PackageManagerWrapper(hostContext.getPackageManager(), this.packageInfo);
	}
	
	/**
	 * Builds a copy bound to another host context. The copy's resources are replaced with ones
	 * loaded from the path that FileUtil.getDirPath gives for shareplus/addon.apk in that host.
	 */
	public AddonContext createWrapper(Context hostContext) {
		AddonContext context = new AddonContext(this);
		context.attachBaseContext(hostContext);
		AddonClassLoader.ResourcesLoader resLoad = new AddonClassLoader.ResourcesLoader(hostContext,
				FileUtil.getDirPath(hostContext, PathUtil.addonPath(".apk"), 0));
		context.resources = resLoad.getResources();
		return context;
	}
	
	@Override
	protected void attachBaseContext(Context baseContext) {
		super.attachBaseContext(baseContext);
		this.hostContext = baseContext;
	}
	
	@Override
	public Context getBaseContext() {
		return super.getBaseContext();
	}
	
	@Override
	public Context getApplicationContext() {
		return super.getApplicationContext();
	}
	
	@Override
	public ApplicationInfo getApplicationInfo() {
		return this.packageInfo.applicationInfo;
	}
	
	@Override
	public AssetManager getAssets() {
		return this.resources.getAssets();
	}
	
	@Override
	public ClassLoader getClassLoader() {
		return classLoader;
	}
	
	@Override
	public Resources getResources() {
		return resources;
	}

	@Override
	public Object getSystemService(String name) {
		if (name.equals(Context.LAYOUT_INFLATER_SERVICE)) {
				LayoutInflater inflater = (LayoutInflater)hostContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Cloning the host's inflater onto this context makes inflated views get this
				// context, and with it the addon resources.
				LayoutInflater layoutInflater = inflater.cloneInContext(this);
				return layoutInflater;
		} else {
			super.getSystemService(name);
			return super.getSystemService(name);
		}
	}

	@Override
	public Resources.Theme getTheme() {
		// Built once and then cached. Below API 13 the style id comes from the platform Theme;
		// otherwise it comes from the host's getThemeResId, found by reflection. The id stays 0 if
		// that lookup fails.
		if (theme == null) {
			int resId = 0;
			try {
				if (Build.VERSION.SDK_INT < 13) {
					resId = Resources.getSystem().getIdentifier("Theme", "style", "android");
				} else {
					Method getThemeResId = hostContext.getClass().getMethod("getThemeResId");
					resId = (Integer) getThemeResId.invoke(hostContext);
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// The theme is created from the addon resources but styled with the host's theme id.
			theme = resources.newTheme();
			theme.applyStyle(resId, true);
		}
		return theme;
	}
	
	@Override
	public String getPackageCodePath() {
		return super.getPackageCodePath();
	}
	
	@Override
	public String getPackageName() {
		String result = "";
		// Falls back to an empty name while no package info is attached.
		if (packageInfo != null) result = packageInfo.packageName;
		return result;
	}
	
	@Override
	public void startActivity(Intent intent) {
		hostContext.startActivity(intent);
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void startActivities(Intent[] intents, Bundle options) {
		hostContext.startActivities(intents, options);
	}
	
	@Override
	public PackageManager getPackageManager() {
		// Created lazily for contexts made by the copy constructor, which never set this field.
		if (packageManager == null) {
			packageManager = new PackageManagerWrapper(hostContext.getPackageManager(), packageInfo);
		}
		return packageManager;
	}
	
}
