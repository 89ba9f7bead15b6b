/*
 * Loads an addon APK or dex file for the host app. A DexClassLoader exposes the addon's classes,
 * and a Resources object built by reflection exposes its resources. Calling load fills both. The
 * four-argument constructor calls it for you; after the no-argument constructor you call it
 * yourself. Until then both getters return null.
 */
package net.qualeren.sdk;

import android.content.Context;
import android.content.res.Resources;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AddonClassLoader {
	
	private Context hostContext = null;
	
	private DexClassLoader dexClassLoader = null;
	
	private Resources resources = null;
	
	private static final String TAG = AddonClassLoader.class.getName();

	/**
	 * Builds a Resources object for one APK path as soon as it is constructed. The result is kept
	 * for getResources.
	 */
	public static class ResourcesLoader {
		
		private Context context;
		
		private String apkPath;
		
		private Resources resources;
		
		public ResourcesLoader(Context context, String apkPath) {
			this.context = context;
			this.apkPath = apkPath;
			resources = null;
			loadResources();
		}
		
		public void loadResources() {
			Resources resources = null;
			try {
				Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
				// A fresh AssetManager is created by reflection and pointed at the APK through
				// addAssetPath, which Reflect finds by walking the class hierarchy.
				Object assetManager = assetManagerClass.getConstructor().newInstance((Object[]) null);
				Method addAssetPath = Reflect.findMethod(assetManagerClass, "addAssetPath", String.class);
				addAssetPath.invoke(assetManager, apkPath);
				
				Resources superResources = context.getResources();
				// falls back to the host resources if the addon resources cannot be built
				resources = superResources;
				// The new Resources reuses the host's display metrics and configuration, so the
				// addon's values resolve for the same screen and settings as the host.
				resources = Resources.class
						.getConstructor(assetManager.getClass(), superResources.getDisplayMetrics().getClass(),
								superResources.getConfiguration().getClass())
						.newInstance(assetManager, superResources.getDisplayMetrics(), superResources.getConfiguration());
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// Every failure is printed and then the field is stored anyway. It holds null if the
			// failure came before the host resources were fetched, and the host resources if it
			// came after.
			this.resources = resources;
		}
		
		public Resources getResources() {
			return resources;
		}
		
	}
	
	public AddonClassLoader(Context context, String dexFile, 
			String odexDir, ClassLoader parent) {
		hostContext = context;
		dexClassLoader = null;
		resources = null;
		load(context, dexFile, odexDir, parent);
	}
	
	public AddonClassLoader() {
		hostContext = null;
		dexClassLoader = null;
		resources = null;
	}
	
	public void load(Context context, String dexFile,
			String odexDir, ClassLoader parent) {
		// Optimized output goes to odexDir and no native library path is given. The parent loader
		// is consulted before the dex's own classes.
		dexClassLoader = new DexClassLoader(dexFile, odexDir, null, parent);
		// Resources are read from the same file path as the code.
		ResourcesLoader resLoad = new ResourcesLoader(context, dexFile);
		resources = resLoad.getResources();
	}
	
	public ClassLoader getDexClassLoader() {
		return dexClassLoader;
	}
	
	public Resources getResources() {
		return resources;
	}
	
}
