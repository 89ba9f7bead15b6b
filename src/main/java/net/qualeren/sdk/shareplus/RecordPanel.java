/*
 * Floating popup control for screen recording, made of a vertical layout with a row of three
 * quality buttons above a row holding the start/stop and pause/resume buttons. Construction builds
 * the views, then registers start, stop, pause and resume callbacks with the SharePlus singleton
 * so recorder events reach the panel. The isRecording and isPaused flags and the start and pause
 * buttons are shared package state. The click listeners flip them on user action, and the
 * Panel*Listener callbacks set them on recorder events. The popup appears only after show is
 * called.
 */
package net.qualeren.sdk.shareplus;

import android.content.Context;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class RecordPanel {

	static final String TAG = RecordPanel.class.getName(); 
	
	private Context context;
	private LinearLayout topLayout;
	private LinearLayout qualityRow;
	private LinearLayout actionRow;
	private PopupWindow popup;
	/**
	 * These are package-visible because the click and recorder listeners rewrite their labels
	 * between Start/Stop and Pause/Resume.
	 */
	Button startButton;
	Button pauseButton;
	private Button standardQualityButton;
	private Button highQualityButton;
	private Button ultraQualityButton;

	/**
	 * Both flags start false, matching the initial Start and Pause labels. StartStopClickListener
	 * and PauseResumeClickListener branch on them.
	 */
	boolean isRecording = false;
	boolean isPaused = false;

	/**
	 * The listeners are created in field initializers, which run before the constructor body, so
	 * they exist when buildLayout attaches them to buttons.
	 */
	private OnClickListener startStopClick = new StartStopClickListener(this);
	private OnClickListener pauseResumeClick = new PauseResumeClickListener(this);
	private OnClickListener noOpClick = new NoOpClickListener(this);
	private OnClickListener standardQualityClick = new StandardQualityListener(this);
	private OnClickListener highQualityClick = new HighQualityListener(this);
	private OnClickListener ultraQualityClick = new UltraQualityListener(this);

	public RecordPanel(Context context) {
		this.context = context;
		// buildLayout runs first so that startButton and pauseButton exist before any registered
		// callback can set their text.
		buildLayout();
		registerCallbacks();
	}

	private void registerCallbacks() {
		SharePlus.getInstance().setStartListener(new PanelStartListener(this));
		SharePlus.getInstance().setStopListener(new PanelStopListener(this));
		SharePlus.getInstance().setPauseListener(new PanelPauseListener(this));
		SharePlus.getInstance().setResumeListener(new PanelResumeListener(this));
	}
		
	public void show() {
		// The popup opens at the right edge with a 10-pixel offset, then update sets its position
		// to 0, 0 and its size to 300 by 160 pixels.
		popup.showAtLocation(topLayout, Gravity.RIGHT, 10, 10);
		popup.update(0, 0, 300, 160);
	}
	


	private void buildLayout() {
		popup = new PopupWindow(context);
		topLayout = new LinearLayout(context);
		topLayout.setOrientation(LinearLayout.VERTICAL);
		topLayout.setGravity(Gravity.CENTER);
		qualityRow = new LinearLayout(context);
		qualityRow.setOrientation(LinearLayout.HORIZONTAL);
		qualityRow.setGravity(Gravity.CENTER);
		actionRow = new LinearLayout(context);
		actionRow.setOrientation(LinearLayout.HORIZONTAL);
		actionRow.setGravity(Gravity.CENTER);
		
		ViewGroup.LayoutParams qualityRowParam;
		// One WRAP_CONTENT params object is shared by the three quality buttons, so each takes
		// only the width its label needs.
		qualityRowParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		standardQualityButton = new Button(context);
		standardQualityButton.setText("SVQ");
		standardQualityButton.setGravity(Gravity.CENTER);
		standardQualityButton.setOnClickListener(standardQualityClick);
		qualityRow.addView(standardQualityButton, qualityRowParam);
		highQualityButton = new Button(context);
		highQualityButton.setText("HVQ");
		highQualityButton.setGravity(Gravity.CENTER);
		highQualityButton.setOnClickListener(highQualityClick);
		qualityRow.addView(highQualityButton, qualityRowParam);
		ultraQualityButton = new Button(context);
		ultraQualityButton.setText("UVQ");
		ultraQualityButton.setGravity(Gravity.CENTER);
		ultraQualityButton.setOnClickListener(ultraQualityClick);
		qualityRow.addView(ultraQualityButton, qualityRowParam);
		
		ViewGroup.LayoutParams actionRowParam;
		actionRowParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		startButton = new Button(context);
		startButton.setText("Start");
		startButton.setOnClickListener(startStopClick);
		startButton.setGravity(Gravity.CENTER);
		actionRow.addView(startButton, actionRowParam);
		pauseButton = new Button(context);
		pauseButton.setText("Pause");
		pauseButton.setOnClickListener(pauseResumeClick);
		pauseButton.setGravity(Gravity.CENTER);
		actionRow.addView(pauseButton, actionRowParam);
		
		ViewGroup.LayoutParams topParam;
		// Each row spans the full width of the vertical layout, and its CENTER gravity keeps the
		// buttons in the middle.
		topParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		topLayout.addView(qualityRow, topParam);
		topLayout.addView(actionRow, topParam);
		
		// The vertical layout is the popup's only content. The quality row sits above the action
		// row because it is added first.
		popup.setContentView(topLayout);
	}
	
}
