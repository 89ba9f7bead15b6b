/*
 * Runs the emulator activity's dialogs, which are picked by the integer ids declared below, and
 * the step-by-step capture of gamepad keys. The activity's managed-dialog callbacks call
 * createDialog to build a dialog and prepareDialog just before each showing. Most button and
 * cancel handlers reset the static savedDialog to -1, resume emulation and call removeDialog, so
 * the next showing of that id builds a fresh dialog. showSetKeyDialog chains one dialog per input
 * label, writes each captured key code into InputHandler.keyMapping and ends with a prompt to save
 * the whole mapping to preferences.
 */
package com.zenvidex.mame4all.helpers;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorvarex.nes.emu.mame.R;
import com.dorvarex.nes.emu.utils.EmuKeyUtils;
import com.zenvidex.mame4all.Emulator;
import com.zenvidex.mame4all.MAME4all;
import com.zenvidex.mame4all.input.ControlCustomizer;
import com.zenvidex.mame4all.input.InputHandler;
import com.zenvidex.mame4all.prefs.DefineKeys;
import com.zenvidex.mame4all.prefs.ListKeys;

/**
 * Holds the host activity and routes dialog ids to builders and handlers; savedDialog, errorMsg,
 * infoMsg and onclick are static, so all instances share them.
 */
public class DialogHelper {
	
	/**
	 * Same value as the literal -1 that the handlers store in savedDialog to mean no dialog is
	 * recorded.
	 */
	public final static int DIALOG_NONE = -1;
	public final static int DIALOG_EXIT = 1;  
	public final static int DIALOG_ERROR_WRITING = 2;
	public final static int DIALOG_INFO = 3;
	public final static int DIALOG_EXIT_GAME = 4;
	public final static int DIALOG_OPTIONS = 5;
	public final static int DIALOG_THANKS = 6;
	public final static int DIALOG_FULLSCREEN = 7;
	public final static int DIALOG_LOAD_FILE_EXPLORER = 8;
	public final static int DIALOG_ROMs_DIR = 9;
	public final static int DIALOG_FINISH_CUSTOM_LAYOUT = 10;
	public final static int DIALOG_NEW_OPTIONS = 11;
	public final static int DIALOG_ADDDEVICEID = 12;
	public final static int DIALOG_SCALING_MODE = 13;
	public final static int DIALOG_ADDDEVICE_KEY = 14;
	
	/**
	 * Id of the dialog now recorded as showing; prepareDialog and a few handlers set it, and most
	 * close paths reset it to -1.
	 */
	public static int savedDialog = -1;
	/**
	 * Static and read only by prepareDialog, so it must be set before the matching dialog is shown
	 * to be used.
	 */
	protected static String errorMsg;
	protected static String infoMsg;
	
	/**
	 * Host activity, used as the dialog context, to show and remove managed dialogs, and to reach
	 * its helpers and views.
	 */
	protected MAME4all mm = null;
	
	public DialogHelper(MAME4all m)
	{
		mm = m;
	}
	
	/**
	 * The error dialog is built with a placeholder message; prepareDialog replaces it with this
	 * text each time DIALOG_ERROR_WRITING is shown.
	 */
	public void setErrorMsg(String _errorMsg)
	{
		errorMsg = _errorMsg;		
	}

	/**
	 * Copied into the DIALOG_INFO dialog by prepareDialog on every showing.
	 */
	public void setInfoMsg(String _infoMsg)
	{
		infoMsg = _infoMsg;		
	}
	
    @SuppressLint("NewApi") 
	public Dialog createDialog(int id) {
    	Dialog dialog = null;    	

    	 if(id == DIALOG_LOAD_FILE_EXPLORER )
    	 {
    		 // The file browser builds its own dialog, so it skips the AlertDialog builder used by
    		 // every other id.
    		 dialog = mm.getFileExplore().create(); 
    	 }   	
    	 else
    	 {
   	    	AlertDialog.Builder builder = new AlertDialog.Builder(mm);    	
    	        
    	        switch (id) {
    	        
    	        case DIALOG_OPTIONS:
    	        	// Shows the newer options row first, then removes DIALOG_OPTIONS so no cached
    	        	// copy of it is kept.
    	        	mm.showDialog(DIALOG_NEW_OPTIONS);
    	        	mm.removeDialog(DIALOG_OPTIONS);
    	        	break;
    	        case DIALOG_NEW_OPTIONS:
    	        	// Opens the key-definition activity with request code 1 and clears both
    	        	// options ids so a later showing is rebuilt.
    	        	final Button key = new Button( mm, null, android.R.attr.buttonBarButtonStyle)
	        		{
    	        		{
    	        			setText("按键");
    	        			setOnClickListener(new View.OnClickListener() 
    	        			{           				
    	        				@Override
    	        				public void onClick(View v) 
    	        				{
    	        					mm.startActivityForResult(new Intent(mm,DefineKeys.class), 1);
    	        					savedDialog = -1;
    	        					mm.removeDialog(DIALOG_NEW_OPTIONS);
    	        					mm.removeDialog(DIALOG_OPTIONS);

    	        				}
    	        			});
    	        		}

	        		};
	        		

	        		// Restarts the current game from inside the options row.
	        		final Button reset = new Button (mm,null, android.R.attr.buttonBarButtonStyle)
	        		{
	        			{
	        				setText("重置");
	        				setOnClickListener(new View.OnClickListener() 
	        				{
	        					@Override
	        					public void onClick(View v) 
	        					{//reset
	        						savedDialog = -1;
	        						// Emulation is resumed before setValue(2, …) is set to 1 and
	        						// back to 0 150 ms later. Then emulation is flagged off and,
	        						// after a further 600 ms, relaunched. The sleeps run on the UI
	        						// thread, so the screen stays frozen for about 750 ms.
	        						Emulator.resume();
	        						Emulator.setValue(2, 1);
	        						try {
	        							Thread.sleep(150);
	        						} catch (InterruptedException e) {
	        							e.printStackTrace();
	        						}
	        						Emulator.setValue(2, 0);
	        						Emulator.setisEmulating(false);
	        						try {
	        							Thread.sleep(600);
	        						} catch (InterruptedException e) {
	        							e.printStackTrace();
	        						}		

	        						// Refreshes the activity's emulator state, then relaunches
	        						// with the same library dir, file path and file name as
	        						// before.
	        						mm.getMainHelper().updateMAME4all();
	        						Emulator.emulate(mm.getMainHelper().getLibDir(), mm.getfilePath(),mm.getfileName(), mm);
	        						
	        						savedDialog = -1;
	        						mm.removeDialog(DIALOG_NEW_OPTIONS);	
	        					}
	        					
	        				});
	        			}
	        			

	        	     };
	        	     

	        	     // Switches to the screen-size chooser. savedDialog is set here because
	        	     // prepareDialog has no case for DIALOG_SCALING_MODE.
	        	     final Button selectLayout = new Button(mm,null, android.R.attr.buttonBarButtonStyle)
	 	        		{
	 	        			{
	 	        				setText("显示");
	 	        				setOnClickListener(new View.OnClickListener() 
	 	        				{
	 	        					@Override
	 	        					public void onClick(View v) 
	 	        					{
	 	        						//掉出设置是否为全屏的设置界面
	 	        						savedDialog = DIALOG_SCALING_MODE;
	 	        						mm.showDialog(DIALOG_SCALING_MODE);
	 	        						mm.removeDialog(DIALOG_NEW_OPTIONS);
	 	        					}
	 	        					
	 	        				});
	 	        			}
	 	        			

	 	        	     };
	        	     
	        	     // DIALOG_EXIT never builds a dialog; createDialog turns it into the
	        	     // DIALOG_EXIT_GAME confirmation.
	        	     final Button exit = new Button(mm,null, android.R.attr.buttonBarButtonStyle)
	 	        		{
	 	        			{
	 	        				setText("退出");
	 	        				setOnClickListener(new View.OnClickListener() 
	 	        				{
	 	        					@Override
	 	        					public void onClick(View v) 
	 	        					{
	 	        						savedDialog = -1;
	 	        						mm.showDialog(DIALOG_EXIT);	
	 	        						mm.removeDialog(DIALOG_NEW_OPTIONS);	
	 	        					}
	 	        					
	 	        				});
	 	        			}	
	 	        	     };
	 	        	     
	        	     
            	     // Closes the options row and resumes emulation without any other change.
            	     final Button cancel = new Button(mm,null, android.R.attr.buttonBarButtonStyle)
		        		{
		        			{
		        				setText("取消");
		        				setOnClickListener(new View.OnClickListener() 
		        				{
		        					@Override
		        					public void onClick(View v) 
		        					{//cancel
		        						savedDialog = -1;
		        						Emulator.resume();
		        						mm.removeDialog(DIALOG_NEW_OPTIONS);
		        					}
		        					
		        				});
		        			}	
	        		};
            	     
        	     // Horizontal bar of five buttons. Each has width 0 and weight 0.5, so they split
        	     // the row equally, a fifth each, with 2-pixel image dividers filling the height
        	     // between them.
        	     final LinearLayout ll = new LinearLayout(mm)
        		{ 
        			{ 
        				setOrientation(LinearLayout.HORIZONTAL); 
        				addView(key,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));
        				addView(new ImageView(mm) {
        					{
        						setLayoutParams(new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.FILL_PARENT)) ;
        						setBackgroundResource(android.R.drawable.divider_horizontal_dark);
        					}
        				});        				
        				addView(reset,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));  
        				addView(new ImageView(mm) {
        					{
        						setLayoutParams(new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.FILL_PARENT)) ;
        						setBackgroundResource(android.R.drawable.divider_horizontal_dark);
        					}
        				}); 
        				addView(selectLayout,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));  	
        				addView(new ImageView(mm) {
        					{
        						setLayoutParams(new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.FILL_PARENT)) ;
        						setBackgroundResource(android.R.drawable.divider_horizontal_dark);
        					}
        				});         				
        				addView(exit,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));  
        				addView(new ImageView(mm) {
        					{
        						setLayoutParams(new LinearLayout.LayoutParams(2,LinearLayout.LayoutParams.FILL_PARENT)) ;
        						setBackgroundResource(android.R.drawable.divider_horizontal_dark);
        					}
        				}); 
        				addView(cancel,new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 0.5f));

        			} 
        		};
    					
    	            // Back or an outside touch cancels the row, and the listener below then
    	            // resumes emulation just as the cancel button does.
    	            builder.setCancelable(true);
    	            
    	            builder.setView(ll);
    	            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						savedDialog = -1;
						Emulator.resume();
						mm.removeDialog(DIALOG_NEW_OPTIONS);						
					}
				});
    	        	dialog = builder.create();
    	        	break;    	        	
    	        	
    	        // Cannot be cancelled; OK opens the support web page through the main helper, then
    	        // removes the dialog.
    	        case DIALOG_THANKS:
    	        	builder.setMessage("I am releasing everything for free, in keeping with the licensing MAME terms, which is free for non-commercial use only. This is strictly something I made because I wanted to play with it and have the skills to make it so. That said, if you are thinking on ways to support my development I suggest you to check my support page of other free works for the community.")
    	        			    	        					
	        			.setCancelable(false)
	        			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   savedDialog=-1;
					        	   mm.getMainHelper().showWeb();
	        	        	       mm.removeDialog(DIALOG_THANKS);
	        	        	   }
    	        			
	        			});    	        	
    	        	dialog = builder.create();    	        	
    	        	
    	            break;
    	         
    	        // A placeholder message is set so the AlertDialog has a message view for
    	        // prepareDialog's setMessage to update.
    	        case DIALOG_INFO:
    	        	builder.setMessage("Info")
	        			.setCancelable(false)
	        			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   savedDialog = -1;
        	        		   	   Emulator.resume();        	        		   	  
        	        		   	   mm.removeDialog(DIALOG_INFO);
	        	        	   }
	        			});
    	        	dialog = builder.create();    	        	
    	        	
    	            break;        	   
    	        	
    	        case DIALOG_FULLSCREEN:             

    	        	// The which index in the handler below follows this order: 0 options, 1 exit,
    	        	// 2 cancel.
    	        	final CharSequence[] items = {"Options","Exit","Cancel"};

    	            builder.setTitle("Choose an option from the menu. Press cancel to go back");
    	            builder.setCancelable(true);
    	            builder.setItems(items, new DialogInterface.OnClickListener() {
    	            	  @Override
    	            	  public void onClick(DialogInterface dialog, int which) //指which 来区分是第几项事件
    	                {
    	                	switch(which)
    	                	{
    	                	case 0:
    	                			mm.showDialog(DIALOG_OPTIONS);
    	                		break;
    	                	case 1:
    	                		// Outside a game it goes through DIALOG_EXIT, which createDialog
    	                		// redirects to DIALOG_EXIT_GAME, so both branches end at the same
    	                		// prompt.
    	                		if(!Emulator.isInMAME())
    	                				mm.showDialog(DIALOG_EXIT);
    	                		else
    	                			mm.showDialog(DIALOG_EXIT_GAME);
    	                		break;
    	                	case 2:
    	                			Emulator.resume();
    	                		break;
    	                	
    	                   	default:
    	                			;
    	                	}
    	                	// Runs for every choice. Options and exit leave emulation paused for
    	                	// the next dialog, and only cancel resumes it here.
    	                	savedDialog=-1;
    	                	mm.removeDialog(DIALOG_FULLSCREEN);
    	                }
    	
    	            });     
    	            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {				
    					@Override
    					public void onCancel(DialogInterface dialog) {
    						savedDialog = -1;
    						Emulator.resume();
    						mm.removeDialog(DIALOG_FULLSCREEN);							
    					}
    				});
    	        	dialog = builder.create();
    	        	break;
    	        case DIALOG_EXIT_GAME:    	           
    	            
    	        	// Yes ends the app's own process at once, so nothing after it runs and
    	        	// savedDialog is not reset.
    	        	builder.setMessage("是否要退出游戏？")
    	        		.setCancelable(true)
	        			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   android.os.Process.killProcess(android.os.Process.myPid());
	        	        	   }
	        			})
	        			 .setNegativeButton("No", new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int id) 
                             {
                                 Emulator.resume();   	 
                                 // cancel() fires the OnCancelListener below, which resets
                                 // savedDialog, resumes again and removes the dialog.
                                 dialog.cancel();
                             }
                         });

    	        	builder.setOnCancelListener(new DialogInterface.OnCancelListener() {				
    					@Override
    					public void onCancel(DialogInterface dialog) {
    						savedDialog = -1;
    						Emulator.resume();
    						mm.removeDialog(DIALOG_EXIT_GAME);							
    					}
    				});	        	
    	        
    	            dialog = builder.create();
    	            break;
    	        case DIALOG_EXIT: 
    	        	// Records and shows the exit-game prompt and removes itself; the dialog
    	        	// returned for this id stays null.
    	        	savedDialog = DIALOG_EXIT_GAME;
    	        	mm.removeDialog(DIALOG_EXIT);
    	        	mm.showDialog(DIALOG_EXIT_GAME);
    	            break;
    	        case DIALOG_ERROR_WRITING:
    	        	// Text comes from errorMsg through prepareDialog; OK reopens the file browser
    	        	// so another location can be picked.
    	        	builder.setMessage("Error")
	        			.setCancelable(false)
	        			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					        	   savedDialog=-1;
	        	        	       mm.removeDialog(DIALOG_ERROR_WRITING);
	        	        	       mm.showDialog(DIALOG_LOAD_FILE_EXPLORER);
	        	        	   }
	        			});
    	        	dialog = builder.create();    	                       	        
    	            break;
    	        case DIALOG_ROMs_DIR:
    	        	  
    	        	// Yes creates the default ROMs directory if needed, stores it in preferences
    	        	// and starts the main run. If ensureROMsDir returns false, nothing further
    	        	// happens. No opens the file browser instead.
    	        	builder.setMessage("Do you want to use default ROMs Path? (recomended)")
    	        	   .setCancelable(false)
    	               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	                   public void onClick(DialogInterface dialog, int id) {
    	                	   savedDialog=-1;
    	                	   mm.removeDialog(DIALOG_ROMs_DIR);
    	                	   if(mm.getMainHelper().ensureROMsDir(mm.getMainHelper().getDefaultROMsDIR()))
    	                	   {	                        	                		   	                		   
    		                	   mm.getPrefsHelper().setROMsDIR(mm.getMainHelper().getDefaultROMsDIR());   		                	   
    	                		   mm.runMAME4all();
    	                	   }
    	                   }
    	               })
    	               .setNegativeButton("No", new DialogInterface.OnClickListener() {
    	                   public void onClick(DialogInterface dialog, int id) {
                  	   		savedDialog=-1;
                  	   		mm.removeDialog(DIALOG_ROMs_DIR);
                  	   		mm.showDialog(DIALOG_LOAD_FILE_EXPLORER);
    	                   }
    	               });

    	        	dialog = builder.create();   
    	            break;
    	        case DIALOG_FINISH_CUSTOM_LAYOUT:
    	        	// Both answers turn the control customizer off before saving or discarding the
    	        	// layout. They then make the emulator view visible again, focus it, resume
    	        	// emulation and redraw the input overlay.
    	        	builder.setMessage("Do you want to save changes?")
    	        	   .setCancelable(false)
    	               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    	                   public void onClick(DialogInterface dialog, int id) {
    	                	   savedDialog=-1;
    	                	   mm.removeDialog(DIALOG_FINISH_CUSTOM_LAYOUT);
    	                	   ControlCustomizer.setEnabled(false);
    		               	   mm.getInputHandler().getControlCustomizer().saveDefinedControlLayout();
    		            	   mm.getEmuView().setVisibility(View.VISIBLE);
    		            	   mm.getEmuView().requestFocus();
    		            	   Emulator.resume();
    		            	   mm.getInputView().invalidate();
    	                   }
    	               })
    	               .setNegativeButton("No", new DialogInterface.OnClickListener() {
    	                   public void onClick(DialogInterface dialog, int id) {
                  	   		savedDialog=-1;
                  	   		mm.removeDialog(DIALOG_FINISH_CUSTOM_LAYOUT);                	       
                  	   		ControlCustomizer.setEnabled(false);               	   
    		               	mm.getInputHandler().getControlCustomizer().discardDefinedControlLayout();
    		            	mm.getEmuView().setVisibility(View.VISIBLE);    		            	
    		            	mm.getEmuView().requestFocus();
    		            	Emulator.resume();
    		            	mm.getInputView().invalidate();
    	                   }
    	               });    	        	
    	        	dialog = builder.create();   
    	        	break;
    	        case DIALOG_ADDDEVICEID:
    	        	// Indices 0 to 3 are player numbers, 4 opens key definition and 5 cancels.
    	        	final CharSequence[] items1 = {"1P", "2P", "3P", "4P", "重新定义键位", "取消"};

    	            builder.setTitle("请设置手柄设备对应的玩家号");
    	            builder.setCancelable(true);
    	            
    	            builder.setItems(items1, new DialogInterface.OnClickListener() {
    	            	  @Override
    	            	  public void onClick(DialogInterface dialog, int which) //指which 来区分是第几项事件
    	                {
    	                	switch(which)
    	                	{
    	                	case 0:
    	                	case 1:
    	                	case 2:
    	                	case 3:
    	                		// Prompt for the chosen player. Its key listener cancels on the
    	                		// first key event of any kind, resumes emulation and returns
    	                		// false, so the key also goes on to normal handling.
    	                		AlertDialog.Builder setKey = new AlertDialog.Builder(mm);
    	                		setKey.setCancelable(true)
    	                		.setTitle("请按下"+(which+1)+"P玩家对应的手柄的任意键")
    	                		.setOnKeyListener(new DialogInterface.OnKeyListener() {    	                  			
    		                  			@Override
    		                  			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    		                  				dialog.cancel();
    		                  				Emulator.resume();
    		                  				return false;
    		            
    		                  			}
    		                  		})
    		                  		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
    		                  			@Override
    		                  			public void onClick(DialogInterface dialog, int which) {
    		                  				dialog.cancel();
    		                  				Emulator.resume();
    		                  				
    		                  			}
    		                  		}).create().show();
    	        						
    	                		break;
    	                	case 4:

    	        					mm.startActivityForResult(new Intent(mm,DefineKeys.class), 1);
    	                		break;
    	                	case 5:
    	                			Emulator.resume();                	    		
    	                    	break;
    	                	
    	                   	default:
    	                			;
    	                	}
    	                	// The player menu is removed right after its choice is handled; the
    	                	// player prompt is a separate, unmanaged dialog.
    	                	savedDialog=-1;
    	                	mm.removeDialog(DIALOG_ADDDEVICEID);
    	                }
    	
    	            });     
    	            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {				
    					@Override
    					public void onCancel(DialogInterface dialog) {
    						savedDialog = -1;
    						Emulator.resume();
    						mm.removeDialog(DIALOG_ADDDEVICEID);							
    					}
    				});
    	        	dialog = builder.create();
    	        	break;
    	        	case DIALOG_SCALING_MODE:
    	        		//获取当前游戏的尺寸，在此基础上显示对应的mode选择
    	        		final SharedPreferences settings = mm.getSharedPreferences("com.dorvarex.nes.tvbox_preferences", Context.MODE_MULTI_PROCESS);
    	                final int scalingMode = settings.getInt("PREF_LANDSCAPE_SCALING_MODE", 5);
    	                final String[] items_scaleMode = mm.getResources().getStringArray(R.array.pref_scaleMode_options);
    	                
    	                builder.setTitle("请选择屏幕显示尺寸");
        	            builder.setCancelable(true);
        	            // A tap applies the mode at once. Picking the third entry passes which = 2
        	            // to updateMAME4all and stores 2 under the same key.
        	            builder.setSingleChoiceItems(items_scaleMode, scalingMode,  new DialogInterface.OnClickListener() {
        	            	  @Override
        	            	  public void onClick(DialogInterface dialog, int which) //指which 来区分是第几项事件
        	                {
        	            		  mm.getMainHelper().updateMAME4all(which);
        	                	  	 final SharedPreferences.Editor editor = settings.edit();
        	                         editor.putInt("PREF_LANDSCAPE_SCALING_MODE", which);
        	                         // commit writes synchronously, so the value is on disk before
        	                         // emulation resumes.
        	                         editor.commit();
        	                         Emulator.resume(); 
        	                         savedDialog=-1;
        	        	             mm.removeDialog(DIALOG_SCALING_MODE);
        	                }
        	
        	            });
        	            
        	            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {				
        					@Override
        					public void onCancel(DialogInterface dialog) {
        						savedDialog = -1;
        						Emulator.resume();
        						mm.removeDialog(DIALOG_SCALING_MODE);							
        					}
        				});
        	        	dialog = builder.create();
    	        		break;
    	        	
    	        	case  DIALOG_ADDDEVICE_KEY:
    	        			// Each player index starts key capture at slot 0 with an empty device
    	        			// name; the name is filled in from the first key event.
    	        			final CharSequence[] items_Player= {"1P", "2P", "3P", "4P", "取消"};
    	                
    	                builder.setTitle("请选择手柄设备玩家号");
        	            builder.setCancelable(true);
        	            builder.setItems(items_Player,  new DialogInterface.OnClickListener() {
        	            	  @Override
        	            	  public void onClick(DialogInterface dialog, int which) //指which 来区分是第几项事件
        	                {
        	            		switch(which)
    	                		{
    	                		case 0:
    	                			showSetKeyDialog(0,0,"",mm);
    	                			break;
    	                		case 1:
    	                			showSetKeyDialog(1,0,"",mm);
    	                			break;
    	                		case 2:
    	                			showSetKeyDialog(2,0,"",mm);
    	                			break;
    	                		case 3:
    	                			showSetKeyDialog(3,0,"",mm);
    	                			break;
    	                		case 4:
    	                			Emulator.resume();
    	                			break;
    	                		}
        	                	// The player menu is removed after capture starts; the capture
        	                	// dialogs are not managed and are not tracked in savedDialog.
        	                	savedDialog=-1;
        	        	        mm.removeDialog(DIALOG_ADDDEVICE_KEY); 
        	                     
        	                }
        
        	            });
        	            
        	            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {				
        					@Override
        					public void onCancel(DialogInterface dialog) {
        						savedDialog = -1;
        						Emulator.resume();
        						mm.removeDialog(DIALOG_ADDDEVICE_KEY);							
        					}
        				});
        	        	dialog = builder.create();
    	        		break;		        	
    	        	
    	        }
    	    	}
        return dialog;
    }    
        
	/* 在before show dialog 的时候做dialog的设置*/
    public void  prepareDialog(int id, Dialog dialog)
    {
   	 // Records the id in savedDialog before the dialog appears. It swaps in the error or info text
   	 // and pauses emulation for info, thanks, exit-game, options and fullscreen. Ids with no
   	 // branch here, such as the scaling or device dialogs, leave savedDialog untouched.
   	 if(id == DIALOG_ERROR_WRITING)
   	 {
   		 ((AlertDialog) dialog).setMessage(errorMsg); 
   		 savedDialog = DIALOG_ERROR_WRITING;
   	 }
   	 else if(id == DIALOG_INFO)
   	 {
   		 ((AlertDialog) dialog).setMessage(infoMsg); 
   		 Emulator.pause();
   		 savedDialog = DIALOG_INFO;
   	 }
   	 else if(id == DIALOG_THANKS)
   	 {
   		 Emulator.pause();
   		 savedDialog = DIALOG_THANKS;
   	 }   	 
   	 else if(id == DIALOG_EXIT_GAME)
   	 {
   		 Emulator.pause();
   		 savedDialog = DIALOG_EXIT_GAME;
   	 }
   	 else if(id == DIALOG_OPTIONS)
   	 { 
   		 Emulator.pause();   		 
   		 savedDialog = DIALOG_OPTIONS;   		 
   	 }
   	 else if(id == DIALOG_FULLSCREEN)
	 { 
		 Emulator.pause();   		 
		 savedDialog = DIALOG_FULLSCREEN;   		 
	 }
   	 else if(id == DIALOG_ROMs_DIR)
   	 {
   		savedDialog = DIALOG_ROMs_DIR;
   	 } 
   	 else if(id == DIALOG_LOAD_FILE_EXPLORER)
   	 {
   		savedDialog = DIALOG_LOAD_FILE_EXPLORER;
   	 } 
	 else if(id == DIALOG_FINISH_CUSTOM_LAYOUT)
	 {
		 savedDialog = DIALOG_FINISH_CUSTOM_LAYOUT;
	 }
    }

    
    /**
     * Removes only the custom-layout prompt, and only when it is the recorded dialog, then clears
     * the record.
     */
    public void  removeDialogs()
    {
    	if(savedDialog==DIALOG_FINISH_CUSTOM_LAYOUT)
    	{
    		mm.removeDialog(DIALOG_FINISH_CUSTOM_LAYOUT);
    		savedDialog=-1;
    	}
    }
    /**
     * Shared gate for the capture dialogs. It is set false on a counted key-up and back to true
     * after the next dialog is shown or the save prompt is answered, so key events during that
     * window are ignored.
     */
    public static boolean onclick =true;
    /**
     * Per-dialog counter: reset to num whenever a capture dialog is built and raised once on the
     * counted key-up.
     */
    int tempnum;
    /**
     * Shows one prompt per input label for the given player. Each counted key-up stores the key
     * code and calls this method again with num + 1, until num reaches the label count and the
     * save prompt is shown instead.
     */
    public void showSetKeyDialog(final int player,final int num,String deviceName,final Context context){
    	AlertDialog.Builder builder = new AlertDialog.Builder(mm);   

    	// Number of input labels, which is also the number of keyMapping slots per player. With 10
    	// labels, player index 1 uses slots 10 to 19.
    	int dialoglenth = ListKeys.emulatorInputLabels.length;
    	// Set on every call, so the increment in the key handler yields num + 1 for the dialog now
    	// being built.
    	tempnum =num;
    	if(num >= dialoglenth){
    		
    		// Cannot be cancelled, so the user must pick save or cancel; both resume emulation and
    		// reopen the gate.
    		builder.setCancelable(false)
    		.setTitle("当前设备："+deviceName)
    		.setMessage("已经设置完Player"+(player+1)+"的所有按键，是否需要保存？")
    		.setPositiveButton("保存", new DialogInterface.OnClickListener() {
  	    		   
  	    		   public void onClick(DialogInterface dialog, int id) {
  	    			    /**将按键写入文件**/
  	    			    final SharedPreferences settings =context.getSharedPreferences("com.dorvarex.nes.tvbox_preferences", Context.MODE_MULTI_PROCESS);
  	    		        // Same preferences file and mode that the scaling dialog reads.
  	    		        final SharedPreferences.Editor editor = settings.edit();
  	    		        // Saves keyMapping for all players, not just this one, in the shared key
  	    		        // store's format (EmuKeyUtils). A -1 marks a slot cleared as a duplicate.
  	    		        editor.putString(EmuKeyUtils.PREF_DEFINED_KEYS, EmuKeyUtils.intKeyToString(ListKeys.emulatorInputLabels.length, InputHandler.keyMapping));
  	                    // Synchronous write, finished before the dialog closes and emulation
  	                    // resumes.
  	                    editor.commit();
  	                    
  	        	   		dialog.dismiss();
  	        	   		Emulator.resume();   
  	        	   		onclick= true;
  	        	   
    		       }
		})
    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) 
                {
                    // Slots already captured stay in InputHandler.keyMapping in memory; only the
                    // write to preferences is skipped.
                    dialog.dismiss();
                    Emulator.resume();   
                    onclick= true;
               	 
                }
            });
    		builder.show();
    	}else{
    		// Not cancellable, so Back reaches the key listener and is captured like any other
    		// key.
    		builder.setCancelable(false)
    		.setMessage("请在手柄上按下"+ListKeys.emulatorInputLabels[num])
    		.setOnKeyListener(new DialogInterface.OnKeyListener() {
    			
    			@Override
    			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    				if(onclick){
    					// Only key-up is counted, so one press records one key. ACTION_DOWN and
    					// other events fall through to a return of true, which consumes them.
    					if(event.getAction() == KeyEvent.ACTION_UP){
    						if(event.getAction() == KeyEvent.ACTION_UP){
    							onclick = false;
    							tempnum++;
    							// the counter has just moved past the slot being set
    							if(tempnum == num + 1){
    								/**检测按键重复**/
    								
    								
    								 for(int i = player*ListKeys.emulatorInputLabels.length;i<(player+1)*ListKeys.emulatorInputLabels.length;i++){
    									 // Clears every slot of this player that already holds the
    									 // key code, the current slot included. For example,
    									 // pressing a key already stored in slot 12 while setting
    									 // slot 13 leaves 12 at -1.
    									 if(InputHandler.keyMapping[i] == keyCode)
    										 /**把重复的按键清除**/
    										 InputHandler.keyMapping[i]=-1;
   								 }
    							// Written after the duplicate scan, so the current slot ends up
    							// holding the key even if the scan cleared it.
    							InputHandler.keyMapping[player*ListKeys.emulatorInputLabels.length+num] = keyCode;
    							// Logs the key code and slot at error level under the tag num.
    							Log.e("num", keyCode+"-"+num);
    				   			dialog.dismiss();
    				   			// Shows the next prompt while the gate is still closed, passing
    				   			// the name of the device that sent this key.
    				   			showSetKeyDialog(player,num+1,event.getDevice().getName(),context);
    				   			// Reopens the gate for the newly shown prompt, which reads the
    				   			// same static flag.
    				   			onclick = true;
    				   			return true;  
								}
							
						}}
    					// All events on this dialog are consumed, so keys do not reach the
    					// activity during capture.
    					return  true;
    				}
    				// Consumed even while the gate is closed.
    				return  true;
    			}
    		});
    		
    		builder.show();	
    	}
    }
    
}
