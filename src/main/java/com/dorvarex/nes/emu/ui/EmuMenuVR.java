/*
 * Runs an in-game menu for a side-by-side screen layout, reading the emulator type and ROM path
 * from the launching intent and ending itself with an "EmuCmd" result that the caller acts on.
 * Buttons restart, exit, toggle full screen, open advanced settings, or swap to a list of
 * save-state slots for loading or saving. A render thread mirrors the left-half layout onto a
 * SurfaceView by asking the main thread, through handler message 1, to refresh the drawing cache,
 * waiting on sync until it is done, then drawing that bitmap. Taps on the right half are replayed
 * at the matching left-half point through Instrumentation, and finish ends the whole process.
 */
package com.dorvarex.nes.emu.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.dorvarex.nes.emu.emuutils.R;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emu.utils.EmuStates;
import com.dorvarex.nes.emu.utils.HandleSetUtil;
import com.dorvarex.nes.entity.StateInfo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EmuMenuVR extends Activity {
	float screenWidth;
	float xDown, xUp;
	float yDown;
	/**
	 * Movement threshold in pixels; a horizontal move beyond it counts as a slide and suppresses
	 * tap replay.
	 */
	private static float distance = 30;
	private boolean supportStates;
	private boolean hasAdvanceSetting;
	/**
	 * Preferences file holding one full-screen flag per emulator type, keyed by emuType and
	 * defaulting to true.
	 */
	public static String MENU_FULL_NORMAL = "gamemenu_full_normal";

	Handler mhandler;
	Button menu_exit, menu_restart, menu_full_normal, menu_load_progress;
	Button menu_save_progress, menu_advance;
	ListView lvStates;
	LinearLayout leftLayout, commonLayout, listLayout;

	ArrayList<HashMap<String, Object>> listItem;

	static Instrumentation instrumentation;

	String emuType = "";
	String romPath = "";

	final int MAX_STATE_NUMS = 5;
	/**
	 * Index i is true when slot i's state file exists; findStates fills it and item clicks read it
	 * by list position.
	 */
	boolean[] hasState = new boolean[MAX_STATE_NUMS];

	/**
	 * Size that state screenshots are scaled to for list rows, a 16:9 ratio.
	 */
	final int thumbnailWidth = 240, thumbnailHeight = 135;
	Bitmap leftBitmap;

	/**
	 * Handshake between the render thread and the main thread: the handler sets refreshOK and
	 * notifies under sync once leftBitmap is current.
	 */
	Object sync = new Object();
	boolean refreshOK = false;
	boolean drawVR = false;
	/**
	 * Volatile so that nulling or replacing it in the surface callbacks is seen by a running
	 * render loop, which exits when it is no longer the current thread.
	 */
	volatile Thread renderThread;

	private void initVR() {
		// Runs on the main thread because view state and the drawing cache may only be touched
		// there; the render thread requests it and blocks until refreshOK is set.
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					synchronized (sync) {
						menu_exit.refreshDrawableState();
						menu_restart.refreshDrawableState();
						menu_full_normal.refreshDrawableState();
						menu_load_progress.refreshDrawableState();
						menu_save_progress.refreshDrawableState();
						menu_advance.refreshDrawableState();
						leftLayout.invalidate();
						leftBitmap = leftLayout.getDrawingCache();
						refreshOK = true;
						sync.notify();
					}
					break;
				}
			}
		};
		leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
		// The drawing cache is what the render thread copies to the surface, so it must be enabled
		// before the first refresh.
		leftLayout.setDrawingCacheEnabled(true);
		commonLayout = (LinearLayout) findViewById(R.id.layoutCommon);
		listLayout = (LinearLayout) findViewById(R.id.layoutList);
		listLayout.setVisibility(View.GONE);
		commonLayout.setVisibility(View.VISIBLE);

		SurfaceView sv = (SurfaceView) findViewById(R.id.surfaceView);
		sv.setFocusable(false);
		sv.getHolder().addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder arg0) {
				drawVR = false;
				renderThread = null;
			}

			@Override
			public void surfaceCreated(final SurfaceHolder arg0) {
				drawVR = true;
				// draws the menu's drawing cache onto the surface until the menu closes
				renderThread = new Thread(new Runnable() {

					@Override
					public void run() {
						// Stops when the surface is destroyed, when finish clears drawVR, or when
						// a newer surfaceCreated has installed another thread.
						while (drawVR && renderThread == Thread.currentThread()) {
							refreshOK = false;
							mhandler.sendEmptyMessage(1);
							synchronized (sync) {
								// Loops rather than waiting once so that a spurious wakeup cannot
								// let it draw before the handler has run.
								while (refreshOK == false) {
									try {
										sync.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// lockCanvas can return null if the surface is not ready; that frame
							// is then skipped and the loop asks for a new refresh.
							Canvas canvas = arg0.lockCanvas();
							if (canvas != null) {
								// Fills the whole surface with opaque dark gray first, so any area
								// outside the cached bitmap at 0,0 is painted over.
								canvas.drawARGB(255, 51, 53, 52);
								if (leftBitmap != null)
									canvas.drawBitmap(leftBitmap, 0, 0, null);
								arg0.unlockCanvasAndPost(canvas);
							}
						}
					}
				});
				renderThread.start();

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.game_menu_vr);
		this.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;

		instrumentation = new Instrumentation();
		Intent intent = getIntent();
		if (intent != null) {
			emuType = intent.getStringExtra("EmuType");
			romPath = intent.getStringExtra("RomPath");
			// A missing type becomes "" so the equals checks below never see null; romPath stays
			// null in that case.
			if (emuType == null) {
				emuType = "";
			}
		}
		supportStates = true;
		hasAdvanceSetting = false;
		// DC and MAME get no save states; PSP, PS and DC show the advanced settings button.
		if (emuType.equals("DC") || emuType.equals("MAME")) {
			supportStates = false;
		}

		if (emuType.equals("PSP") || emuType.equals("PS")
				|| emuType.equals("DC"))
			hasAdvanceSetting = true;

		menu_exit = (Button) findViewById(R.id.gamemenu_exit);
		menu_restart = (Button) findViewById(R.id.gamemenu_restart);
		menu_full_normal = (Button) findViewById(R.id.gamemenu_full_normal);
		menu_load_progress = (Button) findViewById(R.id.gamemenu_load_progress);
		menu_save_progress = (Button) findViewById(R.id.gamemenu_save_progress);
		menu_advance = (Button) findViewById(R.id.gamemenu_show_advance);
		lvStates = (ListView) findViewById(R.id.listState);

		// The full/normal toggle is always hidden here, although its handler is still wired.
		menu_full_normal.setVisibility(View.GONE);

		// back to host
		menu_exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Command 3 leaves the game; before that the analog stick flag in Config_Extend is
				// cleared, using MODE_MULTI_PROCESS only above SDK 8 and mode 0 otherwise.
				setResult(RESULT_OK, new Intent().putExtra("EmuCmd", 3));
				SharedPreferences ps = getSharedPreferences("Config_Extend",
						Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS
								: 0);
				SharedPreferences.Editor ed = ps.edit();
				ed.putBoolean("isAnalogStickEnable", false).commit();
				drawVR = false;
				finish();
			}
		});
		// restart game
		menu_restart.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("EmuCmd", 2));
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// 全屏或者标准模式
		menu_full_normal.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				SharedPreferences ps = getSharedPreferences(MENU_FULL_NORMAL,
						Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor ed = ps.edit();
				// Flips the per-type flag: true becomes false and returns command 4, false becomes
				// true and returns command 5.
				if (ps.getBoolean(emuType, true)) {
					ed.putBoolean(emuType, false).commit();
					setResult(RESULT_OK, new Intent().putExtra("EmuCmd", 4));
				} else {
					ed.putBoolean(emuType, true).commit();
					setResult(RESULT_OK, new Intent().putExtra("EmuCmd", 5));
				}
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// load progress
		menu_load_progress.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showStateDlg(false);
			}
		});
		// save progress
		menu_save_progress.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showStateDlg(true);
			}
		});

		// advance setting
		menu_advance.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				setResult(RESULT_OK, new Intent().putExtra("EmuCmd", 11));
				finish();
				overridePendingTransition(0, 0);
			}
		});

		// Without state support both buttons are disabled, removed from focus navigation and
		// grayed so they look inactive.
		if (!supportStates) {
			menu_load_progress.setEnabled(false);
			menu_load_progress.setFocusableInTouchMode(false);
			menu_load_progress.setFocusable(false);
			menu_load_progress.setTextColor(Color.DKGRAY);

			menu_save_progress.setEnabled(false);
			menu_save_progress.setFocusableInTouchMode(false);
			menu_save_progress.setFocusable(false);
			menu_save_progress.setTextColor(Color.DKGRAY);

		} else {
			menu_load_progress.setEnabled(true);
			menu_save_progress.setEnabled(true);
		}

		if (hasAdvanceSetting) {
			menu_advance.setVisibility(View.VISIBLE);
		} else {
			menu_advance.setVisibility(View.GONE);
		}

		initVR();
	}

	/**
	 * Returns null when the file cannot be opened; a file that opens but does not decode also
	 * yields null from BitmapFactory.
	 */
	private Bitmap readPngFile(String sFile) {
		FileInputStream is = null;

		try {
			is = new FileInputStream(sFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (is != null) {
			Bitmap bmp = BitmapFactory.decodeStream(new BufferedInputStream(is));
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bmp;
		} else
			return null;
	}

	/**
	 * Returns the directory part including the trailing slash, e.g. "/sd/roms/a.nes" gives
	 * "/sd/roms/", and the whole string when there is no slash.
	 */
	private static String getNamePath(String pathName) {
		if (pathName == null) {
			return "";
		}
		int separatorIndex = pathName.lastIndexOf("/");

		if (separatorIndex != -1) {
			return pathName.substring(0, separatorIndex + 1);
		} else {
			return pathName;
		}
	}

	/**
	 * Returns the base name without extension, e.g. "/sd/roms/a.nes" gives "a"; null input gives
	 * "" but a name with no dot gives null.
	 */
	private static String getNameNoExt(String pathName) {
		if (pathName == null) {
			return "";
		}
		int separatorIndex = pathName.lastIndexOf("/");
		int extIndex = pathName.lastIndexOf(".");

		if (extIndex == -1) {
			return null;
		}

		if (separatorIndex == -1) {
			return pathName.substring(0, extIndex);
		} else {
			return pathName.substring(separatorIndex + 1, extIndex);
		}
	}

	/**
	 * Builds one row per slot that EmuStates reports, up to MAX_STATE_NUMS, and returns the row
	 * count; a slot reported as null adds no row.
	 */
	private int findStates() {
		listItem = new ArrayList<HashMap<String, Object>>();
		String static_str = (String) getResources().getText(R.string.state_name);
		String static_null = (String) getResources().getText(R.string.state_null_name);
		for (int i = 0; i < MAX_STATE_NUMS; i++) {
			StateInfo state = EmuStates.getSlotState(this, emuType, romPath, i);
			if (state == null) {
				continue;
			}
			String statePath = state.statePath;
			String pngPath = state.pngPath;
			HashMap<String, Object> map = new HashMap<String, Object>();

			File file = new File(statePath);
			// Only an existing state file gets a numbered label, its modification time and a
			// thumbnail; otherwise the row shows the empty-slot label and no image.
			if (file.exists()) {
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = format.format(new Date(file.lastModified()));
				Bitmap stateBmp = readPngFile(pngPath);
				if (stateBmp != null) {
					stateBmp = Bitmap.createScaledBitmap(stateBmp,
							thumbnailWidth, thumbnailHeight, false);
					map.put("StateImage", stateBmp);
				}

				// Labels are one-based, so slot 0 shows as the state name followed by 1.
				map.put("StateName", "" + static_str + (i + 1));
				map.put("StatePath", state.statePath);
				map.put("StateInfo", date);
				hasState[i] = true;
			} else {
				map.put("StateName", static_null);
				map.put("StatePath", state.statePath);
				map.put("StateInfo", "");
				hasState[i] = false;
			}
			listItem.add(map);
		}
		return listItem.size();
	}

	final void showStateDlg(final boolean isSave) {
		int count = findStates();
		// With no rows the menu stays on the button layout.
		if (count == 0) {
			return;
		}
		listLayout.setVisibility(View.VISIBLE);
		commonLayout.setVisibility(View.GONE);

		SimpleAdapter listItemAdapter = new SimpleAdapter(
				this,
				listItem, // 数据来源
				R.layout.emu_state_row,// list_item的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "StateImage", "StateName", "StateInfo",
						"StatePath" },
				new int[] { R.id.StateImage, R.id.StateName, R.id.StateInfo,
						R.id.StatePath });
		// The binder places thumbnails into the ImageView; the other keys fall back to the
		// adapter's default text binding.
		listItemAdapter.setViewBinder(new MyViewBinder());
		// 添加并且显示
		lvStates.setAdapter(listItemAdapter);
		// 添加点击
		lvStates.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The list position is used directly as the slot index for both the lookup and
				// hasState.
				StateInfo state = EmuStates.getSlotState(EmuMenuVR.this,
						emuType, romPath, position);
				// Saving is allowed into an empty slot; loading needs an existing state file.
				if (state == null || (!isSave && !hasState[position])) {
					// No slot here, or an empty slot to load, closes the menu without setting a
					// new result.
					finish();
					overridePendingTransition(0, 0);
					return;
				}
				Intent intent = new Intent();
				if (isSave) {
					// Command 9 saves and command 8 loads.
					intent.putExtra("EmuCmd", 9);
				} else {
					intent.putExtra("EmuCmd", 8);
				}
				// PSP takes a slot number to save and a file path to load; the listed types take
				// the slot number for both, and every other type takes the path.
				if (emuType.equals("PSP")) {
					if (isSave) {
						intent.putExtra("EmuData", state.slot);
					} else {
						// 参数是文件路径
						intent.putExtra("EmuData", state.statePath);
					}
				} else if (emuType.equals("FC") || emuType.equals("SFC")
						|| emuType.equals("GBC") || emuType.equals("GBA")
						|| emuType.equals("MD") || emuType.equals("NGP")
						|| emuType.equals("PS")) {
					intent.putExtra("EmuData", state.slot);
				} else {
					intent.putExtra("EmuData", state.statePath);
				}
				setResult(RESULT_OK, intent);

				finish();
				overridePendingTransition(0, 0);
			}
		});
	}

	public class MyViewBinder implements SimpleAdapter.ViewBinder {
		public boolean setViewValue(View view, Object data,
				String textRepresentation) {
			boolean bRet = false;
			// Both operands are always evaluated because & does not short-circuit; only a Bitmap
			// going into an ImageView is handled, and returning false leaves the binding to
			// SimpleAdapter.
			if ((view instanceof ImageView) & (data instanceof Bitmap)) {
				ImageView iv = (ImageView) view;
				Bitmap bm = (Bitmap) data;
				iv.setImageBitmap(bm);
				bRet = true;
			}
			return bRet;
		}
	}

	/**
	 * convert the json data to java bean
	 */
	public static <T> T jsonToObj(String json, Class<T> type) {
		T t = null;
		if (json == null || json == null || json.length() <= 0) {
			return t;
		}
		Gson gson = new Gson();
		try {
			t = gson.fromJson(json, type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}

	boolean handleABkey(KeyEvent event) {
		// Short-circuit order means HandleSetUtil is consulted only for keys other than A and B,
		// and Start is still accepted after it returns false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_A
				|| event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_B
				|| HandleSetUtil.setHandle_A_B(event.getKeyCode(), event, this)
				|| event.getKeyCode() == KeyEvent.KEYCODE_BUTTON_START) {
			return true;
		}

		return false;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// The left half is the real menu and gets normal handling; the right half only feeds
		// gestures into tap replay.
		if (event.getX() < screenWidth / 2) {
			return super.onTouchEvent(event);
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 事件为手指按下时开始记录
			xDown = event.getX();
			yDown = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// 事件为手指按着移动时判断移动
			// 是否超出最大距离
			float deltax = event.getX();
			// Each move past the threshold re-anchors xDown, so a long drag keeps counting as a
			// slide.
			if (deltax - xDown > distance) {
				xDown = deltax;
				haveSlide = true;
			} else if (xDown - deltax > distance) {
				xDown = deltax;
				haveSlide = true;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// 事件为手指按起时判断移动
			// 是否超出最大距离
			xUp = event.getX();
			// A tap is replayed only if no slide occurred; haveSlide is reset below for the next
			// gesture.
			if (xUp - xDown < distance && !haveSlide) {
				// replay the tap on the left half of the screen
				final float tapX = event.getX() - screenWidth / 2;
				final float tapY = event.getY();
				// Instrumentation refuses to inject events from the main thread, so the down and
				// up pair is sent from a new thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						instrumentation.sendPointerSync(MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_DOWN, tapX, tapY, 9));
						instrumentation.sendPointerSync(MotionEvent.obtain(
								SystemClock.uptimeMillis(),
								SystemClock.uptimeMillis(),
								MotionEvent.ACTION_UP, tapX, tapY, 9));
					}
				}).start();

			}
			haveSlide = false;
		}
		return true;
	}

	boolean haveSlide = false;

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Trackball events that EmuKeyUtils reports as coming from the virtual joystick are
		// consumed so they do not move focus in the menu.
		if (EmuKeyUtils.isVirtualJoyStickEvent(event)) {
			return true;
		}

		return super.onTrackballEvent(event);
	}

	/**
	 * Creates the instrumentation and a looper thread for the button handler
	 * if they are not set up yet.
	 */
	public static void initSetKey() {

		// btnHandler is set on the new thread after its Looper is prepared, so right after this
		// returns it can still be null.
		if (instrumentation == null || btnHandler == null) {
			instrumentation = new Instrumentation();
			new Thread(new Runnable() {

				@Override
				public void run() {
					Looper.prepare();
					btnHandler = new Handler();
					Looper.loop();
				}
			}).start();
		}
	}
	static Handler btnHandler;

	/**
	 * Injects one key event with the given action and code; sendKeySync also has to run off the
	 * main thread, for example through btnHandler.
	 */
	static class KeyDownRunnable implements Runnable {

		public KeyDownRunnable(int action, int keycode) {
			this.action = action;
			this.keycode = keycode;
		}

		int action;
		int keycode;

		@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
		@Override
		public void run() {
			KeyEvent event = new KeyEvent(action, keycode);
			event.setSource(1000);

			instrumentation.sendKeySync(event);
		}

	}

	/**
	 * Reads the same flag the full/normal button toggles, so a type never toggled counts as full
	 * screen.
	 */
	public static boolean isGameFullscreen(Context context, String emuType) {
		SharedPreferences ps = context.getSharedPreferences(MENU_FULL_NORMAL,
				Context.MODE_MULTI_PROCESS);
		return ps.getBoolean(emuType, true);
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
		drawVR = false;
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
