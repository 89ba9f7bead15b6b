/*
 * Runs an addon's entry object, a Dispatcher class loaded from the addon package, on behalf of a
 * host app. Construction starts an AddonLoadTask in the background. When the task finishes,
 * LoaderCallback stores the package context and dispatcher here and posts MSG_INITIALIZE. Each
 * call into the dispatcher (initialize, finalize, attach and detach, starting activities, generic
 * invoke) is posted as a message. DispatchHandler then runs it by reflection on the thread whose
 * Looper the handler was created with, so the calls run one at a time in posting order. Reflection
 * failures are printed and otherwise ignored.
 */
package net.qualeren.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import net.qualeren.sdk.callback.BundleCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AddonHost {
	
	private static String TAG = AddonHost.class.getName();
	
	/**
	 * Host context, handed to the addon manager, the load task and the dispatcher's initialize.
	 */
	Context mContext;
    
    Context packageContext;
    
    AddonManager mAddonManager;
    
    /**
     * Cached dispatcher; once it is non-null, getDispatcher returns it without loading again.
     */
    Object mDispatcher;
    
    Bundle mInitializeParameters;
    
    /**
     * Class loader of the class passed to the constructor, handed to the four-argument initialize.
     * It is null when no class was given.
     */
    ClassLoader mGameClassLoader;
    
    private OnInitListener mListener;

    Handler mHandler;
    
    /**
     * Message codes handled by DispatchHandler; msg.obj carries each case's argument.
     */
    protected static final int MSG_INITIALIZE = 1;
	
	protected static final int MSG_FINALIZE = 2;
    
    protected static final int MSG_START_ACTIVITY = 3;
    
    protected static final int MSG_INVOKE = 4;
    
    protected static final int MSG_ATTACH = 5;
    
    protected static final int MSG_DETACH = 6;

    protected static final int MSG_LOADING = 7;
    
    public interface OnInitListener {
    	
		public void onResult(int i);
    }
    
    /**
     * Posts instead of calling directly, so detaching runs on the handler thread after any earlier
     * messages.
     */
    public void detachAct() {
    	Message msg = mHandler.obtainMessage(MSG_DETACH);
    	mHandler.sendMessage(msg);
    }
    
    public void attachAct(Activity act) {
    	Message msg = mHandler.obtainMessage(MSG_ATTACH, act);
    	mHandler.sendMessage(msg);
    }

    /**
     * The handler is created before setUp so the load callback has somewhere to post. This means
     * the constructor must run on a thread that has a Looper.
     */
    protected AddonHost(final Context context, Class<?> cls, Bundle bundle, OnInitListener listener) {
    	mContext = context;
    	mDispatcher = null;
    	mAddonManager = null;
    	mInitializeParameters = bundle;
    	mHandler = new DispatchHandler(this);
    	if( cls != null )
    		mGameClassLoader = cls.getClassLoader();
    	this.mListener = listener;
    	setUp();
    }
    
    public void setUp() {
    	loading2();
    }

    protected void loading2() {
    	mAddonManager = new AddonManager(mContext, ClassLoader.getSystemClassLoader().getParent());

        AddonLoadTask.LoadListener l = new LoaderCallback(AddonHost.this);

        // start task
        AddonLoadTask task = new AddonLoadTask(mAddonManager, l, mContext);
        // The array only fills AsyncTask's varargs; loadAddon never reads its contents.
        task.execute(new String[] { "" });
    }

    /**
     * Synchronous counterpart of loading2, run on the handler thread for MSG_LOADING. It loads the
     * addon, registers the package context, creates the dispatcher and posts MSG_INITIALIZE
     * itself. Unlike the task, it does not call AssetInstaller.
     */
    protected void loading() {
    	mAddonManager = new AddonManager(mContext, ClassLoader.getSystemClassLoader().getParent());
		mAddonManager.load();
		
		packageContext = mAddonManager.getPackageContext();
		if (packageContext != null) {
			ContextRegistry.contexts.add(packageContext);
		}
		mDispatcher = getDispatcher();
		
		if (packageContext != null && mDispatcher != null) {
			// Tells the addon whether the manager loaded a new version; this same Bundle instance
			// is passed to initialize.
			mInitializeParameters.putBoolean("newVersion", mAddonManager.isNewVersion());
			Message msg = mHandler.obtainMessage(MSG_INITIALIZE, new Object[] {
					mContext, packageContext, mInitializeParameters, mGameClassLoader });
			mHandler.sendMessage(msg);
		}
    }

    /**
     * The manager is released first; the finalize call itself runs later, on the handler thread.
     */
    public void tearDown() {
    	if (mAddonManager != null) {
    		mAddonManager.release();
    	}
    	Message msg = mHandler.obtainMessage(MSG_FINALIZE, mContext);
    	mHandler.sendMessage(msg);
    }
    
	/**
	 * Needs packageContext whenever no dispatcher is cached yet, because the class is loaded
	 * through its class loader. A missing Dispatcher class is ignored without a trace and gives
	 * null, so each handler case then only passes the message on.
	 */
	protected Object getDispatcher() {
		if (mDispatcher != null)
			return mDispatcher;
		try {
			Class<?> clz = packageContext.getClassLoader().loadClass("net.qualeren.addon.Dispatcher");
			mDispatcher = clz.getConstructor().newInstance();
		} catch (ClassNotFoundException e) {
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
		return mDispatcher;
	}
	
    public Context getPackageContext() {
		return packageContext;
	}

	/**
	 * Each case fetches the dispatcher first. When there is none, the case hands the message to
	 * Handler's default handling and returns without calling anything.
	 */
	final class DispatchHandler extends Handler {
		private AddonHost host;

		public DispatchHandler( AddonHost host ) {
			this.host = host;
		}

		@Override
		public void handleMessage(Message msg) {
			if( host == null ){
				super.handleMessage(msg);
				return;
			}

			switch (msg.what) {
			case MSG_LOADING:
				AddonHost.this.loading();
			break;
			case MSG_INITIALIZE: {
				Object dispatcher = host.getDispatcher();
				if (dispatcher == null) {
					super.handleMessage(msg);
					return;
				}
			
				// msg.obj is the four-element array built by loading or LoaderCallback, in this
				// order: host context, package context, parameters, class loader.
				Context gameContext = (Context) ((Object[]) msg.obj)[0];
				Context pkgContext = (Context) ((Object[]) msg.obj)[1];
				Bundle bundle = (Bundle) ((Object[]) msg.obj)[2];
				ClassLoader cl = (ClassLoader) ((Object[]) msg.obj)[3];
				boolean success = false;
				// The newer initialize takes the class loader first. Any failure to find or call
				// it falls through to the older three-argument form below.
				try {
					Method initialize = Reflect.findMethod(dispatcher.getClass(), "initialize", ClassLoader.class,
							Context.class, Context.class, Bundle.class);
					initialize.invoke(dispatcher, cl, gameContext, pkgContext, bundle);
					success = true;
				} catch (NoSuchMethodException e) {
					Log.w(TAG, "addon.apk is old version, please call old initialize method");
				} catch (IllegalAccessException e) {
					success = false;
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					success = false;
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					success = false;
					e.printStackTrace();
				}
			
				if (!success) {
					try {
						Method initialize = Reflect.findMethod(dispatcher.getClass(), "initialize", Context.class,
								Context.class, Bundle.class);
						initialize.invoke(dispatcher, gameContext, pkgContext, bundle);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				}
					
				// The listener is given 0 whether or not either initialize succeeded.
				if( mListener != null) {
					mListener.onResult(0);
				}
			}
				break;
			case MSG_FINALIZE: {
				Object dispatcher = host.getDispatcher();
				if (dispatcher == null) {
					super.handleMessage(msg);
					return;
				}
				
				try {
					Method finalize = Reflect.findMethod(dispatcher.getClass(), "finalize");
					finalize.invoke(dispatcher);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
			case MSG_START_ACTIVITY: {
				Intent intent = (Intent) msg.obj;
				Object dispatcher = host.getDispatcher();
				if (dispatcher == null) {
					super.handleMessage(msg);
					return;
				}
				
				try {
					Context pkgContext = host.getPackageContext();
					Method getActivityClass = Reflect.findMethod(dispatcher.getClass(), "getActivityClass", Context.class,
							Intent.class);
					// The dispatcher maps the intent to an activity class. If it returns one, the
					// intent is retargeted to that class inside the addon's package; otherwise the
					// intent is started as given. Either way it is started through the package
					// context.
					Object cls = getActivityClass.invoke(dispatcher, pkgContext, intent);
					if (cls != null) {
						String className = ((Class<?>) cls).getName();
						intent.setClassName(pkgContext.getPackageName(), className);
					}
					
					host.packageContext.startActivity(intent);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
			case MSG_INVOKE: {
				Object dispatcher = host.getDispatcher();
				if (dispatcher == null) {
					super.handleMessage(msg);
					return;
				}
			
				Intent intent = (Intent) msg.obj;
				try {
					Context pkgContext = host.getPackageContext();
					// The id put on the intent by invokeImpl or startActivityImpl selects the
					// caller's callback; 0 is used when the extra is absent.
					BundleCallback callback = CallbackRegistry.lookup(intent.getLongExtra(
							"__callback_id__", 0L));
					Method invoke = Reflect.findMethod(dispatcher.getClass(), "invoke", Context.class, Intent.class,
							Object.class);
					invoke.invoke(dispatcher, pkgContext, intent, callback);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
			case MSG_ATTACH: {
				Object dispatcher = host.getDispatcher();
				if (dispatcher == null) {
					super.handleMessage(msg);
					return;
				}
			
				try {
					Activity act = (Activity) msg.obj;
					Method attach = Reflect.findMethod(dispatcher.getClass(), "attachActivity", Activity.class);
					attach.invoke(dispatcher, act);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
			case MSG_DETACH: {
				Object dispatcher = host.getDispatcher();
				if (dispatcher == null) {
					super.handleMessage(msg);
					return;
				}
			
				try {
					Method attach = Reflect.findMethod(dispatcher.getClass(), "detachActivity");
					attach.invoke(dispatcher);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
			break;
			default:
			break;
			}
			// Reached only by the cases that break, so each message gets default handling exactly
			// once.
			super.handleMessage(msg);
		}
	}

	/**
	 * Only intents aimed at ContainerActivity are forwarded; others are dropped. The intent needs
	 * an explicit component, because getComponent is dereferenced. The callback is registered
	 * first so its id can travel in the intent extras.
	 */
	protected void startActivityImpl(Intent intent, BundleCallback cb) {
		String className = intent.getComponent().getClassName();
		if (ContainerActivity.class.getName().equals(className)) {
			intent.putExtra("__callback_id__", CallbackRegistry.register(cb));
			Message msg = mHandler.obtainMessage(MSG_START_ACTIVITY, intent);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Unlike startActivityImpl, this forwards every intent; the callback id travels as the
	 * __callback_id__ long extra.
	 */
	protected void invokeImpl(Intent intent, BundleCallback cb) {
		intent.putExtra("__callback_id__", CallbackRegistry.register(cb));
		Message msg = mHandler.obtainMessage(MSG_INVOKE, intent);
		mHandler.sendMessage(msg);
	}

}
