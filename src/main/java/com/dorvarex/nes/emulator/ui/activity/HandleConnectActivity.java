/*
 * Shows a controller-pairing screen and hands its connected layout, tips text and indicator image
 * to a BluetoothReceiver built on the default Bluetooth adapter, which updates them itself. The
 * receiver is registered and its connection started in onCreate, and unregistered in onDestroy, so
 * its lifetime matches the activity. Key events go to KeyEventHandler first, and trackball events
 * judged as virtual-joystick input are consumed here. The analytics agent is told on every resume
 * and pause so it can time the session.
 */
package com.dorvarex.nes.emulator.ui.activity;

import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.dorvarex.nes.emulator.R;
import com.dorvarex.nes.emulator.util.KeyEventHandler;
import com.dorvarex.nes.tvbox.buletooth.BluetoothReceiver;
import com.umeng.analytics.MobclickAgent;

public class HandleConnectActivity extends FragmentActivity {
	public ImageLoader imageLoader;

	private ImageView indicatorView;
	private TextView tipsView;
	private LinearLayout connectedLayout;
	private DisplayImageOptions displayOptions;
	private BluetoothReceiver bluetoothReceiver;

	// 友盟统计
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.handle_connect);
		connectedLayout = (LinearLayout) findViewById(R.id.connectedLayout);
		indicatorView = (ImageView) findViewById(R.id.handle_indicator);
		tipsView = (TextView) findViewById(R.id.handle_tips);

		imageLoader = ImageLoader.getInstance();
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_game) // 加载中显示的图片
				.showImageForEmptyUri(R.drawable.default_game).showImageOnFail(R.drawable.default_game) // 图片加载或解码出现问题
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).build(); // 设置图片缩放方式
		// The receiver gets the three views directly, so this activity never updates the
		// connection UI itself.
		bluetoothReceiver = new BluetoothReceiver(this, BluetoothAdapter.getDefaultAdapter(), connectedLayout,
				tipsView, indicatorView);
		// Register first, then start the connection; onDestroy undoes only the registration.
		bluetoothReceiver.register();
		bluetoothReceiver.startConnection();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Virtual-joystick trackball events return true so they never reach the framework; all
		// other trackball events take the default path.
		return EmuKeyUtils.isVirtualJoyStickEvent(event) ? true : super.onTrackballEvent(event);
	}

	@Override
	protected void onDestroy() {
		// Paired with register() in onCreate, and done before super.onDestroy so the receiver is
		// released while the activity is still intact.
		bluetoothReceiver.unregister();
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// When KeyEventHandler reports the key as handled, true is returned and the normal
		// dispatch, including any onKeyDown, is skipped.
		return KeyEventHandler.handleKeyEvent(event.getKeyCode(), event, this) ? true : super.dispatchKeyEvent(event);
	}
}
