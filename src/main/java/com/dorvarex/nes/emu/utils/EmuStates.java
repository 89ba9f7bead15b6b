/*
 * Finds emulator save states on external storage and describes each one as a StateInfo carrying
 * the ROM path, state file path, preview PNG path, slot number and modification date.
 * getGameState, getSlotState and getAllState take an emulator directory name and hand off to a
 * per-emulator helper, since each emulator names and places its state files differently. The
 * all-state scanners refresh the shared xjRomPath from preferences first, then scan the configured
 * ROM folder and, if it differs, the fixed default folder as well. For some emulators a missing or
 * outdated preview PNG is rebuilt from data stored beside or inside the state file. It also copies
 * state files into a reserved slot so an emulator can load them.
 */
package com.dorvarex.nes.emu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dorvarex.nes.entity.StateInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EmuStates {

	/**
	 * Slots 0 to 9 are probed by getEmuxGameState and getWscGameState, so a slot is always one
	 * digit, which the Emux file-name formats and parsers rely on.
	 */
	static final int MAX_EMUX_SLOT_NUMBER = 10; // 支持最大支持的存档模拟器的最大存档数

	/**
	 * Fixed fallback ROM root under external storage, fixed when the class loads. Scanners also
	 * search it when the configured path differs, and use it for gamePath when the ROM is not
	 * found under the configured path.
	 */
	static final String defaultRomPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "XiaoJi" + File.separator + "Roms"; // 默认小机路径

	
	/**
	 * These strings are matched with equals against emuDirName in the dispatchers and are also
	 * used as folder names under the ROM root.
	 */
	static final String FC_DIR = "FC";
	static final String SFC_DIR = "SFC";
	static final String N64_DIR = "N64";
	static final String NGP_DIR = "NGP";
	static final String MD_DIR = "MD";
	static final String PSP_DIR = "PSP";
	static final String GBA_DIR = "GBA";
	static final String GBC_DIR = "GBC";
	static final String NDS_DIR = "NDS";
	static final String PCE_DIR = "PCE";
	static final String ONS_DIR = "ONS";
	static final String PS_DIR = "PS";
	static final String FBA_DIR = "ARCADE";
	static final String  WSC_DIR = "WSC";
	
	/**
	 * This is the folder under the ROM root that the MAME scanners read. The dispatchers and
	 * getEmuxStateExt match the literal "MAMEPlus" rather than this constant.
	 */
	static final String MAMEADV_DIR = "MAME4droid";
	
	/**
	 * Direct buffer of 128*96*2 = 24576 bytes, created on first use by getPsSlotState and then
	 * cleared and reused on each later call.
	 */
	private static ByteBuffer byteBuffer;

	/**
	 * 从文件路径获取无后缀纯文件名
	 * 
	 * @param path
	 *            文件路径
	 * @return 文件名无后缀
	 */
	private static String getNameNoExt(String path) {
		if (path == null) {
			return null;
		}
		// Only '/' counts as a separator. For example, "/sdcard/Roms/FC/mario/mario.nes" gives
		// "mario", and "dino.zip" with no slash gives "dino".
		int point = path.lastIndexOf('/');
		int extPoint = path.lastIndexOf('.');
		if (extPoint == -1) {
			extPoint = path.length();
		}
		if (point == -1) {
			return path.substring(0, extPoint);
		}
		return path.substring(point + 1, extPoint);
	}

	/**
	 * 从文件路径获取无后缀纯文件路径
	 * 
	 * @param path
	 *            文件路径
	 * @return 路径无后缀
	 */
	private static String getPathNoExt(String path) {
		if (path == null) {
			return null;
		}
		// Keeps the folder and cuts from the last dot, so "/r/FC/mario/mario.nes" becomes
		// "/r/FC/mario/mario". The Emux and WSC helpers append state extensions to this base.
		int extPoint = path.lastIndexOf('.');
		if (extPoint != -1) {
			return path.substring(0, extPoint);
		}
		return path;
	}

	
	
	/**
	 * 字符串是否全是数字
	 * 
	 * @param str
	 * @return
	 */
	private static boolean isNumeric(String str) {
		if (str == null) {
			return false;
		}
		// The loop checks characters from the end backwards. An empty string never enters the
		// loop, so it returns true.
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 返回文件最后修改日期
	 * 
	 * @param file
	 *            文件对象
	 * @return 日期（yyyy-MM-dd HH:mm:ss）
	 */
	private static String getFileLastDate(File file) {
		// File.lastModified returns 0 for a missing file, so in that case this formats the epoch
		// instead of failing. A new formatter is made per call.
		Date date = new Date(file.lastModified());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(date);
	}

	/**
	 * 获取小机 rom路径
	 * @param context 上下文
	 * @return 小机Rom绝对路径
	 */
	public static String getXjRomPath(Context context) {
		// MODE_MULTI_PROCESS is used above API 8 so that "work_path" values written by another
		// process are re-read. The default ends with a separator.
		SharedPreferences sp = context.getSharedPreferences("Config_Extend",
				Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		String  path = sp.getString("work_path",Environment.getExternalStorageDirectory().getAbsolutePath() +
				 File.separator +"XiaoJi"+File.separator);
		// If the configured path already contains the root folder name, only "/Roms" is added.
		// Otherwise the whole root-and-Roms pair is appended below it.
		if(path.contains("XiaoJi")){
			path += "/Roms";
		}else{
	        path += "/XiaoJi/Roms";       
		}
		// The default value ends with a separator, so adding "/Roms" gives a doubled slash. This
		// replace collapses every "//" to "/".
		return path.replace("//", "/");
	}
	
	/**
	 * Returns the stored "work_path" as it is, with no Roms suffix and no slash cleanup, so the
	 * value may end with a separator.
	 */
	public static String getXjPath(Context context){
		SharedPreferences sp = context.getSharedPreferences("Config_Extend",
				Build.VERSION.SDK_INT > 8 ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
		String  path = sp.getString("work_path",Environment.getExternalStorageDirectory().getAbsolutePath() +
				 File.separator +"XiaoJi"+File.separator);
		return path;
	}
	
	private static String getStorageDir(Context context) {
		String result;
		// External storage is the state root only when it exists and is both readable and
		// writable. Otherwise the configured work path is used.
		if (Environment.getExternalStorageDirectory()!= null &&
				Environment.getExternalStorageDirectory().canRead()&&
				Environment.getExternalStorageDirectory().canWrite()){
			result = Environment.getExternalStorageDirectory().getAbsolutePath(); // 模拟器存档目录
		} else {
			result = getXjPath(context);
		}

		return result;
	}
	
	/**
	 * Writes a PNG; the quality argument is ignored for PNG. A null bitmap, such as decodeFile's
	 * result for a missing .bmp, makes compress throw, which is caught and turns into false.
	 */
	private static boolean saveBitmapToFile(Bitmap bitmap, String filePath) {
		try {
			File file = new File(filePath);
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}
	
    /**
     * 获取指定Rom存档信息对象列表
     * @param emuDirName 模拟器目录名
     * @param gamePath 要获取的rom路径。
     * @return 返回存档信息对象列表
     */
    public static ArrayList<StateInfo> getGameState(Context context,String emuDirName,String gamePath) {
		// Any unmatched directory name gets a new empty list rather than null, so callers can
		// always iterate the result.
		if (emuDirName.equals(FBA_DIR))
			return getFbaGameState(context,gamePath);
		else if (emuDirName.equals(N64_DIR))
			return getN64GameState(context,gamePath);
		else if (emuDirName.equals(PSP_DIR))
			return getPSPGameState(context,gamePath);
		else if (emuDirName.equals(FC_DIR) || emuDirName.equals(SFC_DIR)
				|| emuDirName.equals(GBC_DIR) || emuDirName.equals(GBA_DIR)
				|| emuDirName.equals(MD_DIR) || emuDirName.equals(NGP_DIR)
				|| emuDirName.equals(PCE_DIR))
			return getEmuxGameState(context,emuDirName,gamePath);
		else if(emuDirName.equals(NDS_DIR))
			return getNDSGameState(context,gamePath);
		else if(emuDirName.equals(PS_DIR))
			return getPSGameState(context, gamePath);
		else if(emuDirName.equals(ONS_DIR))
			return getONSGameState(context, gamePath);
		else if(emuDirName.equals("MAMEPlus"))
			return getMAMEADVGameState(context, gamePath);	
		else if(emuDirName.equals(WSC_DIR))
			return getWscGameState(context, gamePath);
		else
			return new ArrayList<StateInfo>();
	}
	/**
	 * 获取所有存档信息对象列表
	 * @return 返回存档信息对象列表
	 */
	public static ArrayList<StateInfo> getAllState(Context context) {
		// Concatenates every emulator's scan in a fixed order, arcade first and WSC last. Nothing
		// is sorted or de-duplicated, and each scanner reads the file system again.
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		stateList.addAll(getFbaAllState(context));
		stateList.addAll(getEmuxAllState(context,FC_DIR));
		stateList.addAll(getEmuxAllState(context,SFC_DIR));
		stateList.addAll(getEmuxAllState(context,GBC_DIR));
		stateList.addAll(getEmuxAllState(context,GBA_DIR));
		stateList.addAll(getEmuxAllState(context,MD_DIR));
		stateList.addAll(getEmuxAllState(context,NGP_DIR));
		stateList.addAll(getEmuxAllState(context,PCE_DIR));
		stateList.addAll(getN64AllState(context));
		stateList.addAll(getPSPAllState(context));
		stateList.addAll(getNDSAllState(context));
		stateList.addAll(getPSAllState(context));
		stateList.addAll(getONSAllState(context));
		stateList.addAll(getMAMEADVAllState(context));
		stateList.addAll(getWscAllState(context));
		
		return stateList;
	}
	
    /**
     * 获取指定rom指定槽位的存档对象
     * @param emuDirName
     * @param gamePath
     * @param slotIndex
     * @return 存档信息对象
     */	
	public static StateInfo getSlotState(Context context,String emuDirName,String gamePath,int slotIndex) {
		StateInfo stateinfo = null;
		// Only some emulators are handled here. Any other name, including ONS_DIR and "MAMEPlus",
		// leaves stateinfo null. The PS branch first reads the game code from the text file named
		// after the ROM file, for example "x.bin" reads "x.bin.txt", and then builds that code's
		// slot paths.
		if (emuDirName.equals(FBA_DIR) )
			stateinfo = getFbaSlotState(context,gamePath,slotIndex);
		else if (emuDirName.equals(N64_DIR))
			stateinfo = getN64SlotState(context,gamePath,slotIndex);
		else if (emuDirName.equals(PSP_DIR))
			stateinfo = getPSPSlotState(context,gamePath,slotIndex);
		else if (emuDirName.equals(FC_DIR) || emuDirName.equals(SFC_DIR)
				|| emuDirName.equals(GBC_DIR) || emuDirName.equals(GBA_DIR)
				|| emuDirName.equals(MD_DIR) || emuDirName.equals(NGP_DIR)
				|| emuDirName.equals(PCE_DIR))
			stateinfo = getEmuxSlotState(context,emuDirName,gamePath,slotIndex);
		else if(emuDirName.equals(NDS_DIR))
			stateinfo = getNDSSlotState(context,gamePath,slotIndex);
		else if(emuDirName.equals(PS_DIR))
			stateinfo = getPsSlotState(context,getPSGameCode(getStorageDir(context)+"/epsxe/sstates/"+new File(gamePath).getName()+".txt"),slotIndex);
		else if(emuDirName.equals(WSC_DIR))
			stateinfo = getWscSlotState(context, gamePath, slotIndex);
		return stateinfo;
	}
    /**
     * Debug helper that logs every state found, then the states for one sample arcade ROM under
     * the configured ROM path.
     */
    public static void test(Context context) {
    	ArrayList<StateInfo> allstate = getAllState(context);
    	for(int i=0; i<allstate.size();i++) {
    		StateInfo si = allstate.get(i);
    		Log.d("debug",si.gamePath+","+si.statePath+","+si.pngPath);
    	}
    	
      	ArrayList<StateInfo> onestate = getGameState(context, "ARCADE", 
      			getXjRomPath(context)+"/"+FBA_DIR+"/"+"dino.zip");
    	for(int i=0; i<onestate.size();i++) {
    		StateInfo si = onestate.get(i);
    		Log.d("debug",si.gamePath+","+si.statePath+","+si.pngPath);
    	}
	}
	
	/**
	 * Builds paths without checking that they exist and leaves gamePath and date unset. For
	 * example, ROM "dino.zip" and slot 2 give "<storage>/…/.states/dino.2" and "dino.2.png".
	 */
	private static StateInfo getFbaSlotState(Context context,String gamePath,int slotIndex) {
		String romname = getNameNoExt(gamePath);  // FBA 游戏名
		String statePath = getStorageDir(context) + "/" + "happyfba/.states/" + romname + "." + slotIndex;
		StateInfo stateInfo = new StateInfo();
		stateInfo.statePath = statePath;
		stateInfo.pngPath = statePath + ".png";
		stateInfo.slot = slotIndex;
		return stateInfo;
	}
	
	/**
	 * The log line prints a path that is not the one actually built below.
	 */
	private static StateInfo getN64SlotState(Context context,String gamePath,int slotIndex) {
		String ROMName = getNameNoExt(gamePath);
		String statePath = null; // 存档文件路径
		Log.d("getStatePath",gamePath+"/"+slotIndex+".sav");	
		File file = new File(gamePath);
		// ROMs under a path containing "Games" keep states in a per-game folder
		// "<parent>/<rom>/tvSave/", which is created here. Other ROMs use "<parent>/tvSave/". Slot
		// 3 becomes "3.sav".
		if(gamePath.contains("Games")){
			statePath = file.getParent()+ "/" + ROMName + "/tvSave/" + slotIndex + ".sav";
			new File(file.getParent()+ "/" + ROMName + "/tvSave/").mkdirs();
		}else{
			statePath =file.getParent()+ "/tvSave/" + slotIndex + ".sav";
		}
		StateInfo stateInfo = new StateInfo();
		stateInfo.statePath = statePath;
		stateInfo.pngPath = statePath + ".png";
		stateInfo.slot = slotIndex;
		return stateInfo;
	}
	
	/**
	 * Returns null for a null or empty gamePath. Otherwise it builds "<name>_<slot>.ppst" and
	 * "<name>_<slot>.png" in the shared state folder without checking that they exist.
	 */
	private static StateInfo getPSPSlotState(Context context,String gamePath,int slotIndex) {
		if(gamePath==null || gamePath.length()==0)
			return null;
		String gameName = getNameNoExt(gamePath);
		String statestr = gameName+"_"+slotIndex+".ppst";
		String pngstr = gameName+"_"+slotIndex+".png";
		String saveDir = getStorageDir(context) + "/PSP/PPSSPP_STATE/";
		StateInfo stateInfo = new StateInfo();
		stateInfo.statePath = saveDir+ statestr;
		stateInfo.pngPath = saveDir + pngstr;
		stateInfo.slot = slotIndex;
		return stateInfo;
	}
	
	
	/**
	 * Matches "<romname>.<digits>" files in the shared arcade state folder. The dot in namestring
	 * stops "dino" from also matching "dino2.1".
	 */
	private static ArrayList<StateInfo> getFbaGameState(Context context,String gamePath) {
		String romname = getNameNoExt(gamePath);  // happy系列游戏名
		String folderPath = getStorageDir(context) + "/" + "happyfba/.states/";
		String namestring = romname + ".";
		File folder = new File(folderPath);
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		// listFiles returns null when the folder is missing or unreadable, which is handled here
		// as an empty result. folder itself is never null after new.
		if( folder == null || folder.listFiles() == null)
			return stateList;	
		for (File file : folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = file.getName(); 			
			// The text after the last dot is the slot. "dino.2" gives "2", while its preview
			// "dino.2.png" gives "png" and fails isNumeric, so previews are never listed as
			// states.
			String slotstr = name.substring(name.lastIndexOf('.') + 1);
			if (file.isFile() && name.startsWith(namestring) && isNumeric(slotstr)) {
				StateInfo stateInfo = new StateInfo();
				stateInfo.gamePath = gamePath;
				stateInfo.statePath = file.getAbsolutePath(); // 存档文件路径
				stateInfo.pngPath = file.getAbsolutePath() + ".png";
				stateInfo.date = getFileLastDate(file);
				stateInfo.slot = Integer.valueOf(slotstr);
				stateList.add(stateInfo);
			}
		}
		return stateList;
		
	}
	/**
	 * Shared static cache of getXjRomPath. Every all-state scanner and getMAMEADVGameState
	 * overwrites it before use, so its value reflects the most recent of those calls.
	 */
	private static String xjRomPath;
	
	/**
	 * Lists every numeric-slot state in the arcade folder, whatever the game, and works out the
	 * ROM from the state name ("dino.2" gives "dino.zip").
	 */
	private static ArrayList<StateInfo> getFbaAllState(Context context) {
		xjRomPath = getXjRomPath(context);
		String folderPath = getStorageDir(context) + "/" + "happyfba/.states/"; // fba
		// 模拟器存档目录
		File folder = new File(folderPath);
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		if( folder == null || folder.listFiles() == null)
			return stateList;

		for (File file : folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = file.getName(); 			
			String slot = name.substring(name.lastIndexOf('.') + 1);
			if (file.isFile() && isNumeric(slot)) {
				StateInfo stateInfo = new StateInfo();
				// The ROM path under the configured root is used only if that zip exists there.
				// Otherwise gamePath points at the same name under defaultRomPath, whether or not
				// that file exists.
				File strFile = new File(xjRomPath+"/"  +  "ARCADE" + "/" + getNameNoExt(name) + ".zip" );
				
				if(strFile!=null && strFile.exists()){
				    stateInfo.gamePath = xjRomPath + "/"  +  "ARCADE" + "/" + getNameNoExt(name) + ".zip";
				}else{
					stateInfo.gamePath = defaultRomPath+"/"  +  "ARCADE" + "/" + getNameNoExt(name) + ".zip";
				}
				
		
				stateInfo.statePath = file.getAbsolutePath(); // 存档文件路径
				stateInfo.pngPath = file.getAbsolutePath() + ".png";
				
				stateInfo.date = getFileLastDate(file);
				stateInfo.slot = Integer.valueOf(slot);
				stateList.add(stateInfo);
			}
		}
		
		return stateList;
	}
	
	/**
	 * Suffix appended to the ROM path without extension. For example, FC slot 3 gives ".fc3", SFC
	 * slot 3 gives ".03.frz", and GBA slot 3 gives "3.sgm" with no dot before the digit. An
	 * unknown emulator gets "".
	 */
	private static String getEmuxStateExt(String emu,int slot) {
		if (emu.equalsIgnoreCase(FC_DIR))
			return ".fc" + slot;
		else if (emu.equalsIgnoreCase(SFC_DIR))
			return ".0" + slot + ".frz";
		else if (emu.equalsIgnoreCase(GBC_DIR))
			return ".0" + slot + ".gqs";
		else if (emu.equalsIgnoreCase(GBA_DIR))
			return slot + ".sgm";
		else if (emu.equalsIgnoreCase(MD_DIR))
			return ".0" + slot + ".gp";
		else if (emu.equalsIgnoreCase(NGP_DIR))
			return ".0" + slot + ".ngs";
		else if (emu.equalsIgnoreCase(PCE_DIR))
			return ".nc" + slot;
		else if (emu.equalsIgnoreCase("MAMEPlus"))
			return slot + ".sta";
        return "";
		
	}
	
	/**
	 * Reverses getEmuxStateExt. It splits the file name into ROM base name and slot by the fixed
	 * suffix length of each format, then assumes the ROM is "<base>.zip" in the same folder.
	 */
	private static void getEmuxStateInfo(String emu,File file,StateInfo stateInfo) {
		String emuDirPath = file.getParent(); // 文件父目录 : /storage/sdcard0/Roms/FC/(romname)/
		String name = file.getName(); // 文件名 : romname.fc0或romname.000.png
		int len = name.length();
		String fileNameNoExtNoSlot = ""; // 存档无后缀romname
		int slot = -1; // 存档slot号
		String absolutePath = file.getPath();
		// FC suffix ".fcN" is 4 characters: "mario.fc3" (length 9) gives base "mario" and slot
		// "3". PCE ".ncN" below is parsed the same way.
		if(emu.equalsIgnoreCase(FC_DIR)) {
			fileNameNoExtNoSlot = name.substring(0, len - 4);
			String slotstr = name.substring(len - 1, len);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);
		} else if(emu.equalsIgnoreCase(SFC_DIR)) {
			// For ".0N.frz" (7 characters), "mario.03.frz" (length 12) gives base substring(0,5)
			// "mario" and slot substring(6,8) "03", which is 3. GBC and NGP use the same layout.
			fileNameNoExtNoSlot = name.substring(0, len - 7);
			String slotstr = name.substring(len - 6, len - 4);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);
			
		} 


		else if(emu.equalsIgnoreCase(GBC_DIR)) {
			fileNameNoExtNoSlot = name.substring(0, len - 7);
			String slotstr = name.substring(len - 6, len - 4);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);			
		} else if(emu.equalsIgnoreCase(GBA_DIR)) {
			// GBA has no dot before the slot: "zelda3.sgm" (length 10) gives base "zelda" and slot
			// character "3".
			fileNameNoExtNoSlot = name.substring(0, len - 5);
			String slotstr = name.substring(len - 5, len - 4);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);			
		} else if(emu.equalsIgnoreCase(MD_DIR)) {
			// MD ".0N.gp" is 6 characters: "sonic.03.gp" (length 11) gives base "sonic" and slot
			// substring(6,8) "03".
			fileNameNoExtNoSlot = name.substring(0, len - 6);
			String slotstr = name.substring(len - 5, len - 3);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);			
		} else if(emu.equalsIgnoreCase(NGP_DIR)) {
			fileNameNoExtNoSlot = name.substring(0, len - 7);
			String slotstr = name.substring(len - 6, len - 4);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);
		} else if(emu.equalsIgnoreCase(PCE_DIR)) {
			fileNameNoExtNoSlot = name.substring(0, len - 4);
			String slotstr = name.substring(len - 1, len);
			if (isNumeric(slotstr))
				slot = Integer.valueOf(slotstr);
		}
		stateInfo.statePath = file.getAbsolutePath();
		stateInfo.gamePath = emuDirPath + "/" + fileNameNoExtNoSlot+".zip";
		stateInfo.slot = slot;
		// The preview is "<base>.00<slot>.png", matching getEmuxSlotState. A slot of -1 yields a
		// ".00a.png" name, but getEmuxAllState drops those entries.
		if(slot != -1)
		   stateInfo.pngPath = emuDirPath + "/" + fileNameNoExtNoSlot + ".00" + slot + ".png";
		else
		   stateInfo.pngPath = emuDirPath + "/" + fileNameNoExtNoSlot + ".00a" + ".png";
	       stateInfo.date = getFileLastDate(file);

	}
	
	/**
	 * Filters a folder listing before getEmuxStateInfo parses it. It checks the extension and that
	 * the character before the last dot is a digit, so "mario.03.frz" passes on the '3'.
	 */
	private static boolean isEmuxStateName(String emuName,String filename) {
		boolean slotIsNumber = false;
		boolean rst = false;
		// A dot at index 0 is skipped so that substring(slotIndex-1) is never asked for index -1.
		int slotIndex = filename.lastIndexOf(".");
		if (slotIndex > 0) {
			String slotStr = filename.substring(slotIndex - 1, slotIndex);
			slotIsNumber = isNumeric(slotStr);
		}
		// FC and PCE put the digit at the very end, so they check the last character and that the
		// three before it read ".fc" or ".nc", instead of using slotIsNumber.
		if (emuName.equalsIgnoreCase(FC_DIR)) {
			String slotstr = filename.substring(filename.length() - 1,
					filename.length());
			String fcstr = filename.substring(filename.length() - 4,
					filename.length() - 1);
			if (fcstr.endsWith(".fc") && isNumeric(slotstr))
				rst = true;
		} 
        
		else if (emuName.equalsIgnoreCase(SFC_DIR)) {
			if (filename.endsWith(".frz") && slotIsNumber)
				rst = true;
		} 
		
		else if (emuName.equalsIgnoreCase(GBC_DIR)) {
			if (filename.endsWith(".gqs") && slotIsNumber)
				rst = true;
		} else if (emuName.equalsIgnoreCase(GBA_DIR)) {
			if (filename.endsWith(".sgm") && slotIsNumber)
				rst = true;
		} else if (emuName.equalsIgnoreCase(MD_DIR)) {
			if (filename.endsWith(".gp") && slotIsNumber)
				rst = true;
		} else if (emuName.equalsIgnoreCase(NGP_DIR)) {
			if (filename.endsWith(".ngs") && slotIsNumber)
				rst = true;
		} else if (emuName.equalsIgnoreCase(PCE_DIR)) {
			String slotstr = filename.substring(filename.length() - 1,
					filename.length());
			String fcstr = filename.substring(filename.length() - 4,
					filename.length() - 1);
			if (fcstr.endsWith(".nc") && isNumeric(slotstr))
				rst = true;
		}
		else if(emuName.equalsIgnoreCase("MAMEPlus")){
			if (filename.endsWith(".sta") && slotIsNumber)
				rst = true;
		}
		return rst;
	}

	/**
	 * Builds the path for any slot without checking it exists, for example "/r/FC/mario/mario.nes"
	 * slot 2 gives "/r/FC/mario/mario.fc2" and "mario.002.png". gamePath and date stay unset.
	 */
	private static StateInfo getEmuxSlotState(Context context,String emuName,String gamePath,int slot ) {
		String fileNameNoExt = getPathNoExt(gamePath); // 模拟器存档基础路径

		StateInfo stateInfo = new StateInfo();
		stateInfo.statePath = fileNameNoExt + getEmuxStateExt(emuName, slot);
		stateInfo.pngPath = fileNameNoExt + ".00" + slot + ".png";
		stateInfo.slot = slot;
		
		return stateInfo;
	}
	
	/**
	 * Probes slots 0 to 9 by building each candidate name from the ROM path and keeps only files
	 * that exist, so the list comes out ordered by slot.
	 */
	private static ArrayList<StateInfo> getEmuxGameState(Context context,String emuName,String gamePath) {
		String fileNameNoExt = getPathNoExt(gamePath); // 模拟器存档基础路径
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();

		for (int i = 0; i < MAX_EMUX_SLOT_NUMBER; i++) {
			String statePath = fileNameNoExt + getEmuxStateExt(emuName, i);
			File sf = new File(statePath);
			if (sf == null || !sf.exists())
				continue;
			StateInfo stateInfo = new StateInfo();
			stateInfo.gamePath = gamePath;
			stateInfo.statePath = statePath;
			stateInfo.pngPath = fileNameNoExt + ".00" + i + ".png";
			stateInfo.date = getFileLastDate(sf);
			stateInfo.slot = i;
			stateList.add(stateInfo);
		}

		return stateList;
	}
	
	/**
	 * Each non-hidden subfolder of "<root>/<emu>" is treated as one game folder; files directly
	 * inside the emulator folder are not examined.
	 */
	private static ArrayList<StateInfo> getEmuxAllState(Context context, String emuName) {
		xjRomPath = getXjRomPath(context);
		File folder = new File(xjRomPath +"/" + emuName);
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		if( folder != null && folder.listFiles() != null) {
		for (File gamefolder : folder.listFiles()) {
			if(gamefolder.isDirectory() && !gamefolder.isHidden() && gamefolder.listFiles() != null) {
			  for (File file : gamefolder.listFiles()) {
			    String name = file.getName();	
			    if (file.isFile() && isEmuxStateName(emuName,name)) {
				  StateInfo stateInfo = new StateInfo();
				  getEmuxStateInfo(emuName,file,stateInfo);
				  // A name can pass isEmuxStateName yet give slot -1 when the positions read by
				  // getEmuxStateInfo are not all digits; such entries are discarded.
				  if(stateInfo.slot!=-1)
				      stateList.add(stateInfo);
			    }
		      }			
			}	
		}
		}
		 //在默认路径再找一遍
		if(!xjRomPath.equals(defaultRomPath)){
			 folder = new File(defaultRomPath +"/" + emuName);
			 if( folder == null || folder.listFiles() == null)
					return stateList;
			 for (File gamefolder : folder.listFiles()) {
					if(gamefolder.isDirectory() && !gamefolder.isHidden() && gamefolder.listFiles() != null) {
					  for (File file : gamefolder.listFiles()) {
					    String name = file.getName();	
					    if (file.isFile() && isEmuxStateName(emuName,name)) {
						  StateInfo stateInfo = new StateInfo();
						  getEmuxStateInfo(emuName,file,stateInfo);
						  if(stateInfo.slot!=-1)
						      stateList.add(stateInfo);
					    }
				      }			
					} 
			}
		}	

		return stateList;
		
	}
	
  //--------------------------n64-------------------------------------
	
	private static ArrayList<StateInfo> getN64GameState(Context context,String gamePath) {
		
		// Uses the same folder rule as getN64SlotState, including creating the per-game folder for
		// "Games" paths. Any file ending in "sav" in that folder is a state.
		String gameNameNoExt = getNameNoExt(gamePath);  //N64 游戏名
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		if(gamePath == null)
			return stateList;
		String folderPath = null;
		File file = new File(gamePath);
		if(gamePath.contains("Games")){
			folderPath = file.getParent()+ "/" + gameNameNoExt + "/tvSave/" ;
			new File(file.getParent()+ "/" + gameNameNoExt + "/tvSave/").mkdirs();
		}else
		   folderPath = file.getParent()+ "/tvSave/" ;
		File folder = new File(folderPath);
		if( folder == null || !folder.exists())
			return stateList;	
		
		for (File f: folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = f.getName(); 			
			String slotstr = name.substring(name.lastIndexOf('.') + 1);
			// Every ".sav" file in the tvSave folder counts, regardless of its name before the
			// dot.
			if (f.isFile() && slotstr.equals("sav")) {
				StateInfo stateInfo = new StateInfo();
				stateInfo.gamePath = gamePath;
				stateInfo.statePath = f.getAbsolutePath();
				stateInfo.pngPath = f.getAbsolutePath() + ".png";
				stateInfo.date = getFileLastDate(f);
				// The slot is the first character of the name, so "3.sav" gives slot 3.
				stateInfo.slot = Integer.valueOf(name.substring(0, 1));
				stateList.add(stateInfo);
			}
		}
		return stateList;
	}
	
	/**
	 * Scans "<root>/N64/<game>/tvSave/" for each entry of the N64 folder and assumes the ROM is
	 * "<game>/<game>.zip".
	 */
	private static ArrayList<StateInfo> getN64AllState(Context context) {
		
		xjRomPath = getXjRomPath(context);
		String folderPath = xjRomPath + "/" + N64_DIR;
		
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		File folder = new File(folderPath);
		if(folder!=null && folder.exists()){
			// File.list returns names of both folders and files, and tvSave is checked with
			// exists, so plain files in the N64 folder yield no states.
			for(String game :folder.list()){
				String tvsavePath = folderPath+"/"+game+"/tvSave/";//n64
				File tvFolder = new File(tvsavePath);
				
				if(tvFolder.exists()){
				   for (File f: tvFolder.listFiles()) { // 循环遍历模拟器存档目录文件
					String name = f.getName(); 			
					String slotstr = name.substring(name.lastIndexOf('.') + 1);
					if (f.isFile() && slotstr.equals("sav")) {
						StateInfo stateInfo = new StateInfo();
						File strFile = new File(
								xjRomPath + "/" + N64_DIR + "/" + game + "/" + game + ".zip");
						// The configured-root zip is used if it exists, otherwise the default-root
						// path, as with the arcade scanner.
						if(strFile!=null && strFile.exists()){
						     stateInfo.gamePath = xjRomPath + "/" + N64_DIR + "/" + game + "/" + game + ".zip";
						}else{
							stateInfo.gamePath = defaultRomPath + "/" + N64_DIR + "/" + game + "/" + game + ".zip";
						}
						stateInfo.statePath = f.getAbsolutePath();
						stateInfo.pngPath = f.getAbsolutePath() + ".png";
						stateInfo.date = getFileLastDate(f);
						stateInfo.slot = Integer.valueOf(name.substring(0, 1));
						stateList.add(stateInfo);
					}
				}				
				}				
			}	
		}
		//多加一个默认路径
		if(!xjRomPath.equals(defaultRomPath)){
			folderPath = defaultRomPath + "/" + N64_DIR;	
			folder = new File(folderPath);
			if(folder!=null && folder.exists()){
				for(String game :folder.list()){
					String tvsavePath = folderPath+"/"+game+"/tvSave/";//n64
					File tvFolder = new File(tvsavePath);
					
					if(tvFolder.exists()){
					   for (File f: tvFolder.listFiles()) { // 循环遍历模拟器存档目录文件
						String name = f.getName(); 			
						String slotstr = name.substring(name.lastIndexOf('.') + 1);
						if (f.isFile() && slotstr.equals("sav")) {
							StateInfo stateInfo = new StateInfo();
							stateInfo.gamePath = defaultRomPath + "/" + N64_DIR + "/" + game + "/" + game + ".zip";
							stateInfo.statePath = f.getAbsolutePath();
							stateInfo.pngPath = f.getAbsolutePath() + ".png";
							stateInfo.date = getFileLastDate(f);
							stateInfo.slot = Integer.valueOf(name.substring(0, 1));
							stateList.add(stateInfo);
						}
					}				
					}				
				}	
			}
		}
		return stateList;
	}

//---------------------------------Ons------------------
	
	private static ArrayList<StateInfo> getONSGameState(Context context,String gamePath) {
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		if(gamePath==null)
			return stateList;
        String gameNameNoExt = getNameNoExt(gamePath);
		File folder = new File(gamePath).getParentFile();
		if( folder == null || !folder.exists())
			return stateList;	
		
		for (File f: folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = f.getName(); 
			// Save files look like save3.dat: at least 9 characters, prefix save, extension dat,
			// with the slot as the digits between the prefix and the dot.
			if(name.length() >=9) {
			String prestr = name.substring(0,4);
			Log.e("ONS","subPrefix: "+prestr);
			String slotstr = name.substring(name.lastIndexOf('.') + 1);
			Log.e("ONS","subPostfix: "+slotstr);
			// "save12.dat" gives "12" between the prefix and the last dot, so slots of more than
			// one digit are accepted.
			if (prestr.equals("save") && slotstr.equals("dat") && isNumeric(name.substring(4, name.lastIndexOf('.')))) {
				StateInfo stateInfo = new StateInfo();
				stateInfo.gamePath = gamePath;
				stateInfo.statePath = f.getAbsolutePath();
				stateInfo.pngPath = f.getAbsolutePath() + ".png";
				// The PNG is rebuilt from the .bmp when it is missing or older than the .dat, so a
				// resave refreshes the preview. A missing .bmp only makes saveBitmapToFile return
				// false.
				File file = new File(stateInfo.getPngPath());
				if(file.exists()){
					Date pngdate = new Date(file.lastModified());
					Date datdate = new Date(new File(stateInfo.getStatePath()).lastModified());
					if(pngdate.before(datdate)){
					     saveBitmapToFile(BitmapFactory.decodeFile(f.getAbsolutePath()+".bmp"), f.getAbsolutePath()+".png");
				    }
				}
				else{
					   saveBitmapToFile(BitmapFactory.decodeFile(f.getAbsolutePath()+".bmp"), f.getAbsolutePath()+".png");
				}
				stateInfo.date = getFileLastDate(f);
				// Parses all digits between "save" and the dot, while the log below prints only
				// the first one.
				stateInfo.slot = Integer.valueOf(name.substring(4, name.lastIndexOf('.')));
				Log.e("ONS","slot: "+name.substring(4, 5));
				stateList.add(stateInfo);
				Log.e("ONS","statePate: "+stateInfo.getStatePath());
			}
			}
		}
		return stateList;
		}
	
	
	/**
	 * Each entry of "<root>/ONS" is treated as a game folder, and gamePath is assumed to be
	 * "<game>/<game>.zip" there. Previews are rebuilt in the same way as getONSGameState.
	 */
	private static ArrayList<StateInfo> getONSAllState(Context context) {
		
		xjRomPath = getXjRomPath(context);
		String folderPath = xjRomPath + "/" + ONS_DIR;
		
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		File folder = new File(folderPath);
		if(folder!=null && folder.exists()){
			for(String game :folder.list()){
				String tvsavePath = folderPath+"/"+game;//saves
				File tvFolder = new File(tvsavePath);
				if( tvFolder!=null && tvFolder.exists()){
				   for (File f: tvFolder.listFiles()) { // 循环遍历模拟器存档目录文件
					String name = f.getName(); 			
					if(name.length() <9)
						continue;
					String prestr = name.substring(0, 4);
					String slotstr = name.substring(name.lastIndexOf('.') + 1);
					if (f.isFile() && prestr.equals("save") && slotstr.equals("dat") && isNumeric(name.substring(4, name.lastIndexOf('.')))) {
						StateInfo stateInfo = new StateInfo();
						// This pass does not check that the zip exists; it always uses the
						// configured root.
						stateInfo.gamePath = xjRomPath + "/" + ONS_DIR + "/" + game + "/" + game + ".zip";
						stateInfo.statePath = f.getAbsolutePath();
						stateInfo.pngPath = f.getAbsolutePath() + ".png";
						File file = new File(stateInfo.getPngPath());
						if(file.exists()){
							Date pngdate = new Date(file.lastModified());
							Date datdate = new Date(new File(stateInfo.getStatePath()).lastModified());
							if(pngdate.before(datdate)){
								     saveBitmapToFile(BitmapFactory.decodeFile(f.getAbsolutePath()+".bmp"), f.getAbsolutePath()+".png");
						    }
						}
						else{
							     saveBitmapToFile(BitmapFactory.decodeFile(f.getAbsolutePath()+".bmp"), f.getAbsolutePath()+".png");
						}
						stateInfo.date = getFileLastDate(f);
						stateInfo.slot = Integer.valueOf(name.substring(4, name.lastIndexOf('.')));
						stateList.add(stateInfo);
					}
				}				
			}
		}	
		}

		//多加一个默认路径
			if(!xjRomPath.equals(defaultRomPath)){	
			   folderPath = defaultRomPath + "/" + ONS_DIR;	
			   folder = new File(folderPath);
			   if(folder!=null && folder.exists()){
				 for(String game :folder.list()){
					String tvsavePath = folderPath+"/"+game;
					File tvFolder = new File(tvsavePath);
					if(tvFolder!=null && tvFolder.exists()){
					
				   for (File f: tvFolder.listFiles()) { // 循环遍历模拟器存档目录文件
					String name = f.getName(); 			
					if(name.length() <9)
						continue;
					String prestr = name.substring(0, 4);
					String slotstr = name.substring(name.lastIndexOf('.') + 1);
					if (f.isFile() && prestr.equals("save") && slotstr.equals("dat") && isNumeric(name.substring(4, name.lastIndexOf('.')))) {
						StateInfo stateInfo = new StateInfo();
						stateInfo.gamePath = defaultRomPath + "/" + ONS_DIR + "/" + game + "/" + game + ".zip";
						stateInfo.statePath = f.getAbsolutePath();
						stateInfo.pngPath = f.getAbsolutePath() + ".png";
						File file = new File(stateInfo.getPngPath());
						if(file.exists()){
							Date pngdate = new Date(file.lastModified());
							Date datdate = new Date(new File(stateInfo.getStatePath()).lastModified());
							if(pngdate.before(datdate)){
								     saveBitmapToFile(BitmapFactory.decodeFile(f.getAbsolutePath()+".bmp"), f.getAbsolutePath()+".png");
						    }
						}
						else{
							     saveBitmapToFile(BitmapFactory.decodeFile(f.getAbsolutePath()+".bmp"), f.getAbsolutePath()+".png");
						}
						stateInfo.date = getFileLastDate(f);
						stateInfo.slot = Integer.valueOf(name.substring(4, name.lastIndexOf('.')));
						stateList.add(stateInfo);
					}
				}				
				}
				}				
			}
		}
			return stateList;
}
//---------------lufnds-------------------
	
	
	private static ArrayList<StateInfo> getNDSAllState(Context context) {

		// States are "<game>_<slot>.dss" files in one shared folder under the storage root. The
		// game name and slot come from the file name, and previews are decoded from the state file
		// itself.
		xjRomPath = getXjRomPath(context);
		String folderPath = getStorageDir(context) + "/DraSticCN/savestates/";
		File folder = new File(folderPath);
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		if( folder == null || folder.exists()==false)
			return stateList;

		for (File file : folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String filename = file.getName(); // 文件名 : romname_0.dss
			String prestr = filename.substring(filename.lastIndexOf('.') + 1);
			Log.e("test",prestr);
			if (file.isFile() && prestr.equals("dss")) {
				// The game name is everything before the last underscore of the name without
				// extension, so "my_game_3.dss" gives "my_game".
				String gameName = getNameNoExt(filename).substring(0,getNameNoExt(filename).lastIndexOf("_"));
				StateInfo stateInfo = new StateInfo();
				try{
				  // Reads only the one character after the last underscore, so "game_3.dss" gives
				  // 3. A non-digit there throws, and that file is logged and skipped.
				  stateInfo.slot = Integer.valueOf(filename.substring(filename.lastIndexOf('_') + 1,
						filename.lastIndexOf('_') + 2));
				}catch(Exception e){
					Log.e("dvc","Error savestates file!");
					continue;
				}
				// Slot 9 is excluded because loadstatesNDS and copyNDSstate use "_9" as the slot
				// they copy states into.
				if (stateInfo.slot <= 8) {
					File strFile = new File(
							xjRomPath + "/" + NDS_DIR + "/" + gameName + "/" + gameName + ".nds");
					if(strFile!=null && strFile.exists()){
					    stateInfo.gamePath = xjRomPath + "/" + NDS_DIR + "/" + gameName + "/" + gameName + ".nds";
					}else{
						stateInfo.gamePath = defaultRomPath + "/" + NDS_DIR + "/" + gameName + "/" + gameName + ".nds";
					}

					stateInfo.statePath = file.getAbsolutePath();

					// May decode and write the PNG as a side effect, see getNDSSlotPngPath.
					String pngpath = getNDSSlotPngPath( stateInfo.statePath);
					stateInfo.pngPath = pngpath;
					stateInfo.date = getFileLastDate(file);
					stateList.add(stateInfo);
				}
			}
		}
		return stateList;
	}
	
	/**
	 * Scans all NDS states and keeps those whose name before the last underscore equals the ROM
	 * name without extension.
	 */
	private static ArrayList<StateInfo> getNDSGameState(Context context,String gamePath) {
	            String  gameName = getNameNoExt(gamePath);          //获取游戏名
				
				ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
				ArrayList<StateInfo> allstate = getNDSAllState(context);
		
						for (StateInfo stateinfo: allstate) {  //遍历所有存档
							int tmpindex ;
							// Matching compares the game name with the state file name before its
							// last underscore.
							if((tmpindex = getNameNoExt(stateinfo.getStatePath()).lastIndexOf('_'))!=-1
									&& getNameNoExt(stateinfo.getStatePath()).substring(0, tmpindex).equals(gameName)){
									stateList.add(stateinfo);					
								
							}
						}
			
				return stateList;
	}
	
	/**
	 * When no state has that slot, the slot's own paths are returned. If several states match,
	 * the last one in the list wins.
	 */
	private static StateInfo getNDSSlotState(Context context,String gamePath,int slot) {
		           StateInfo stateInfo = new StateInfo();
		           // For "/r/NDS/g/g.nds" slot 2, the fallback is "<storage>/…/savestates/g_2.dss"
		           // with "g_2.png".
		           stateInfo.statePath = getStorageDir(context) + "/DraSticCN/savestates/" + getNameNoExt(gamePath) + "_" + slot + ".dss";
		           stateInfo.pngPath = stateInfo.statePath.replace(".dss", ".png");
		           stateInfo.slot = slot;
		 		   ArrayList<StateInfo> state_list = getNDSGameState(context, gamePath);
		 		   for(StateInfo stateinfo :state_list ){
		 				   if(stateinfo.slot == slot)
		 					   stateInfo = stateinfo;   					
		 		   }
		 		return stateInfo;
	}
	
	/**
	 * Returns the ".png" path beside the state and rebuilds it when it is missing or older than
	 * the state. Any read or decode error is printed, and the path is still returned.
	 */
	private static String getNDSSlotPngPath(String statepath){
		String pathResult = statepath.replaceAll(".dss",".png").replaceAll(".DSS",".png");
		File file = new File(pathResult);
		// Decoding runs only when the preview is missing or stale, so repeated listings reuse the
		// existing PNG.
		if(!file.exists() || new Date(file.lastModified()).before(new Date(new File(statepath).lastModified()))) {
        try
		{
			// 256*384*2 = 196608 bytes is one 256×384 RGB_565 image at two bytes per pixel, the
			// size of the decompressed buffer and the bitmap below.
			int  BITMAP_DEFAULT_SIZE  = 256*384*2;
			int byteread;

			RandomAccessFile rfile = new RandomAccessFile(statepath, "r");
			byte [] pixels;
			try {
			// The 4 bytes at offset 64 are read as a little-endian length. For example, bytes 10
			// 27 00 00 hex give 0x2710 = 10000 compressed bytes.
			rfile.seek(64);
			byte Pic[] = new byte[4]; 
			rfile.read(Pic);
			// 压缩截图数据长度（小端序）
			byteread= Pic[0]&0xff | ((Pic[1]&0xff)<<8) | ((Pic[2]&0xff)<<16) |((Pic[3]&0xff)<<24);

			// The compressed screenshot follows the length field directly, at offset 68, and
			// exactly byteread bytes are read.
			rfile.seek(68);
			byte[] zlibdata = new byte[byteread];  	

			rfile.read(zlibdata,0,byteread);

			// ZLibUtils.decompress is given the expected output size of 196608 bytes.
			pixels = ZLibUtils.decompress(zlibdata, BITMAP_DEFAULT_SIZE);
			} finally {
				rfile.close();
			}

			ByteBuffer byteBuffer = null;
			rfile.close();
			Bitmap photo = Bitmap.createBitmap(256, 384, Bitmap.Config.RGB_565);
			if (null == byteBuffer)
			{
				byteBuffer = ByteBuffer.allocateDirect(BITMAP_DEFAULT_SIZE);
			}
			byteBuffer.clear();
			// Red and blue are swapped before the copy, since copyPixelsFromBuffer takes the bytes
			// as RGB_565 as they stand.
			byteBuffer.put(bgr565_to_rgb565(pixels, pixels.length));
			byteBuffer.flip();
			photo.copyPixelsFromBuffer(byteBuffer);                               //创建图像							
			saveBitmapToFile(photo, pathResult);
			
		}
		catch(Exception e)
		{
			e.printStackTrace(); 
		}	
		}
	return pathResult;	
	}
	
	//---------------------------------ps--------------------------
	
	private static String getPSGameCode(String path) {
		// Reads the whole file as GBK and joins the lines with no separator. It returns "none"
		// when the path is not a file and "error" on an exception, and both are non-empty, so
		// callers treat them as codes.
		String gamecode = "";
		 try { 
			  File file = new File(path);
		      // isFile already implies exists, so both checks are true only for an existing
		      // regular file.
		      if(file.isFile() && file.exists()) { 
		       InputStreamReader read = new InputStreamReader(new FileInputStream(file),"GBK");
		       BufferedReader bufferedReader = new BufferedReader(read);
		       String lineTxt = null;
		       while((lineTxt = bufferedReader.readLine()) != null){
		    	  gamecode += lineTxt;
		       }
		       read.close();
		        } 
		      else{ System.out.println("找不到指定的文件"); gamecode = "none";} 
		       } catch (Exception e) {
		         System.out.println("读取文件内容出错");
		         gamecode = "error";
		         e.printStackTrace(); } 
		Log.e("PS_CODE",gamecode);
		return gamecode;
	}
	
	/**
	 * Maps a state name (a game code) back to the ROM file name by searching the ".txt" files in
	 * the state folder. Each one holds a code and is named "<rom file>.txt". It returns null when
	 * none matches.
	 */
	private static String getPSGameName(Context context,String statePrename) {
		String romname = null;
		String savefile = getStorageDir(context) + "/epsxe/sstates/";
		File folder = new File(savefile);
		String suffix = null;
		for(File statefile : folder.listFiles()){
			suffix = statefile.getName().substring(statefile.getName().lastIndexOf('.') + 1);
			Log.e("test",suffix);
			if(suffix.equals("txt")){
                String code = getPSGameCode(savefile+statefile.getName());
                if(code==null || code.length()==0)
                	continue;
                // For text file names longer than 15 characters, the last character of the stored
                // code is dropped and a prefix match is used. Shorter names need an exact match.
                if(statefile.getName().length()>15){
                   code = code.substring(0, code.length() - 1);
                   if(statePrename.startsWith(code)) {
                	   romname =   getNameNoExt(statefile.getName());
                	   break;
                   }
                }
                else {
                	if(statePrename.equals(code)) {
                		romname = getNameNoExt(statefile.getName());
                        break;
                	}
                }

			}
		}
		return romname; 
	}
	
	
	/**
	 * Takes non-empty files with suffix 000 to 004 (slots 0 to 4). The part before the suffix is a
	 * game code, which is resolved to a ROM name through the ".txt" files.
	 */
	private static ArrayList<StateInfo> getPSAllState(Context context) {
		xjRomPath = getXjRomPath(context);

		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		String savefile = getStorageDir(context) + "/epsxe/sstates/";
		File folder = new File(savefile);
		if( folder == null || folder.exists()==false)
			return stateList;
		String suffix = null;
		for(File statefile : folder.listFiles()){
			suffix = statefile.getName().substring(statefile.getName().lastIndexOf('.') + 1);
			Log.e("test",suffix);
			// Only these five suffixes count, so the ".005" file written by copyPSstate is never
			// listed.
			if(statefile.isFile() && statefile.length() != 0 &&(suffix.equals("000") || suffix.equals("001") || suffix.equals("002") 
                    || suffix.equals("003") || suffix.equals("004"))){
			  int slot = Integer.valueOf(suffix);
			  String str = getNameNoExt(statefile.getName());
			  // States whose code matches no ".txt" file get null here and are skipped.
			  String gamename = getPSGameName(context,str);
			  if(gamename!=null){
				  Log.e("romname",gamename);
				  // For ROM name "game.bin", the folder is the text before the first dot, giving
				  // "<root>/PS/game/game.bin".
				  String gamepath = xjRomPath+"/"+PS_DIR +"/"+gamename.substring(0,(gamename.indexOf(".")))+"/"+gamename;
				  Log.e("gamePath",gamepath);
			  StateInfo pstateInfo = new StateInfo();
			  pstateInfo = getPsSlotState(context,str,slot); 
			  File strFile = new File(gamepath);
				if(strFile!=null && strFile.exists()){
					pstateInfo.gamePath = gamepath;
				}else{
					pstateInfo.gamePath = defaultRomPath+"/"  +  "PS" + "/" + gamename.substring(0,gamename.indexOf(".")) + "/" + gamename;
				}	

			  pstateInfo.date = getFileLastDate(statefile);
			  stateList.add(pstateInfo);
			  }
			}
		}
		return stateList;
	}
	
	
	/**
	 * Runs the full PS scan and keeps entries whose ROM name without extension equals this game's,
	 * so each call re-reads every state and text file.
	 */
	private static ArrayList<StateInfo> getPSGameState(Context context,String gamePath) {
		String  gameName = getNameNoExt(gamePath);  //获取游戏名

		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		ArrayList<StateInfo> allstate = getPSAllState(context);

		for (StateInfo stateinfo: allstate) {  //遍历所有存档
			if(getNameNoExt(stateinfo.gamePath).equals(gameName)){
				stateList.add(stateinfo);									
			}
		}
 
		return stateList;
}
	/**
	 * Writes the slot after ".00", so slot 3 gives "<code>.003", matching the suffixes
	 * getPSAllState accepts.
	 */
	private static String getPsStateName( String pss, int slot ) {
		return pss + ".00" + slot;
	}
	
	/**
	 * Finds the first ".txt" file whose name starts with "<rom>." and reads the game code from it.
	 * It then copies pstPath over "<code>.005", deleting any old copy first. It returns false when
	 * there is no text file or no source.
	 */
	public static boolean copyPSstate(Context context,String romName, String pstPath){
		String txtPath = null;
		String folder = getStorageDir(context) + "/epsxe/sstates/";
		String name = getNameNoExt(romName);
		File file = new File(folder);
		if(file!=null && file.isDirectory() ){
			for( File fl :file.listFiles()){
				String flName = fl.getName();
				// The dot after the name stops "game" from matching "game2.bin.txt".
				if( flName.endsWith(".txt") && flName.startsWith(name + ".") ) {
					txtPath = fl.getAbsolutePath();
					break;
				}
			}
		}
		boolean done = false;
		if( txtPath != null )  {
			String code = getPSGameCode(txtPath);
			// Slot 5 sits outside the 0 to 4 range that getPSAllState lists, so the copied state
			// never appears as a user slot.
			String path = getStorageDir(context) + "/epsxe/sstates/" + code + ".005";
			File pstFile = new File(path);
			File sourceFile = new File(pstPath);
			if(sourceFile!=null && sourceFile.exists()){
				if(pstFile.exists()){
					pstFile.delete();
				}
				done=CopySdcardFile(pstPath, path );  //复制为 .005 存档
			}	   
		}
		return done;
	}
	
	/**
	 * Builds "<code>.00<slot>" paths and, when the PNG is missing or older than the state,
	 * rebuilds it from "<state>.pic", a raw 128×96 RGB888 image. Errors are printed and the
	 * StateInfo is still returned.
	 */
	private static StateInfo getPsSlotState(Context context,String stateName, int slot) {
		String PS_DIR = getStorageDir(context)+"/epsxe/sstates/";
		StateInfo stateInfo = new StateInfo();
		stateInfo.statePath = PS_DIR + getPsStateName(stateName, slot);
		stateInfo.pngPath = stateInfo.getStatePath() + ".png";
		stateInfo.slot = slot;
		int flag = 0;
		File  pngFile = new File(stateInfo.getPngPath());
		if(pngFile.exists()){
			Date pngdate = new Date(pngFile.lastModified());
			Date datdate = new Date(new File(stateInfo.getStatePath()).lastModified());
			if(pngdate.before(datdate)){
				flag = 1;
		    }
		}
		// flag is 1 only when the PNG exists but is older than the state file.
		if(!pngFile.exists() || flag == 1){
		     String picstat =  stateInfo.getStatePath()+".pic"; //PIC文件

		try{  
		byte [] post_data;
		byte [] temp;
		FileInputStream pre_fin;
		File pre_file = new File(picstat);

		int size = (int)pre_file.length();
		temp = new byte[size];
		pre_fin = new FileInputStream(pre_file);
		pre_fin.read(temp);
		pre_fin.close();
	
		// RGB888 转 RGB565
		post_data = new byte[128*96*2];
		int i,j;
		// Each 3-byte pixel becomes a little-endian RGB565 pair, with the top 5 bits of red, 6 of
		// green and 5 of blue. Pure red FF 00 00 gives low byte 00 and high byte F8, which is
		// 0xF800.
		for( i=0,j=0; i < size/3; i++)
		{
			post_data[j++] = (byte)(( (temp[i*3+2]&0xf8)>>3) | ((temp[i*3+1]&0x1c)<<3));
			post_data[j++] = (byte)(( (temp[i*3+1]&0xe0)>>5) |  (temp[i*3]&0xf8));
		}
		
		Bitmap photo = Bitmap.createBitmap(128, 96, Bitmap.Config.RGB_565);
		// The shared byteBuffer is created only once, then reused; its 24576 bytes exactly fit
		// post_data.
		if (null == byteBuffer)
		{
			byteBuffer = ByteBuffer.allocateDirect(128*96*2);
		}
		byteBuffer.clear();
		byteBuffer.put(post_data);
		byteBuffer.flip();
		photo.copyPixelsFromBuffer(byteBuffer);                               //创建图像
		try{ 
			saveBitmapToFile(photo,stateInfo.getPngPath()); 
		}catch (Exception e) {
			e.printStackTrace(); 
		} 
		}
		catch(Exception e)
		{
			System.out.println(e.getMessage());
		}
		}	
		return stateInfo;
	}
	
	//-----------psp--------------------
	
	private static ArrayList<StateInfo> getPSPGameState(Context context,String romPath) {
		// ".zip" is replaced by ".iso" both for matching and for the stored gamePath. States are
		// "<game>_<slot>.ppst" in the shared state folder.
		romPath = romPath.replace(".zip", ".iso");
		String gameName = getNameNoExt(romPath);  //PPSSPP游戏名
		String folderPath = getStorageDir(context) + "/PSP/PPSSPP_STATE/";
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();

		File folder = new File(folderPath);
		if( folder == null || folder.exists()==false)
			return stateList;
		for (File f: folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = f.getName(); 			
			String slotstr = name.substring(name.lastIndexOf('.') + 1);
			// The ".ppst" extension is required, and the whole text before the last underscore
			// must equal the game name, so "g_1.ppst" matches "g" but "g_x_1.ppst" does not.
			if (slotstr.equals("ppst") && name.lastIndexOf('_') != -1 && name.substring(0, name.lastIndexOf('_')).equals(gameName)) {
				StateInfo stateInfo = new StateInfo();
				stateInfo.gamePath = romPath;
				stateInfo.statePath = f.getAbsolutePath();
				stateInfo.pngPath = f.getParent()+"/"+ name.replace(".ppst", ".png");
				stateInfo.date = getFileLastDate(f);
				int p1 = name.lastIndexOf('_');
				int p2 = name.lastIndexOf('.');
				if (p1 == -1 || p2 == -1) {
					continue;
				}
				stateInfo.slot = Integer.valueOf(name.substring(p1 + 1, p2));
				stateList.add(stateInfo);
				Log.e("test","path:"+stateInfo.gamePath
    		+" statepath:"+stateInfo.getStatePath()+" pngpath:"+stateInfo.getPngPath()
    		+" date:"+stateInfo.date+" slot:"+stateInfo.slot);
			}
		}
		return stateList;
	}
	
	
	/**
	 * Lists every ".ppst" in the shared folder, splitting "<game>_<slot>" at the last underscore,
	 * and assumes the ROM is "<game>/<game>.iso".
	 */
	private static ArrayList<StateInfo> getPSPAllState(Context context) {
		xjRomPath = getXjRomPath(context);
		String romFolderPath = xjRomPath + "/" + PSP_DIR;
		String statesPath = getStorageDir(context) + "/PSP/PPSSPP_STATE/";
		File folder = new File(statesPath);
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		if( folder == null || folder.exists()==false)
			return stateList;

		for (File file : folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = file.getName(); 
			String namefilter = getNameNoExt(name);
			String slot = name.substring(name.lastIndexOf('.') + 1);
			int seperator = namefilter.lastIndexOf('_');
			// A separator index above 0 requires a non-empty game name before the underscore.
			if (file.isFile() && slot.equals("ppst") && seperator > 0) {
				String slotstr = namefilter.substring(seperator + 1);
				String game = namefilter.substring(0, seperator);
                if(slotstr != null)
				try{
				  // A non-numeric slot makes parseInt throw. The catch below logs it, and the file
				  // is skipped.
				  int sl = Integer.parseInt(slotstr);
				  Log.e("test","tart filename:"+file.getName());
				  StateInfo stateInfo = new StateInfo();
				  // The configured-root ISO is preferred, otherwise the same layout under
				  // defaultRomPath.
				  File strFile = new File(  romFolderPath + "/"  +  game  + "/" + game + ".iso");
					
					if(strFile!=null && strFile.exists()){
					     stateInfo.gamePath = romFolderPath + "/"  +  game  + "/" + game + ".iso";
					}else{
						stateInfo.gamePath = defaultRomPath+"/"  +  "PSP" + "/" + game + "/" + game + ".iso";
					}	
				  stateInfo.statePath = file.getAbsolutePath();
				  stateInfo.pngPath = file.getParent()+"/"+ namefilter+".png"; 
				  stateInfo.date = getFileLastDate(file);
				  int p1 = name.lastIndexOf('_');
				  int p2 = name.lastIndexOf('.');
				  if (p1 == -1 || p2 == -1 || p1 == p2) {
					continue;
				  }
				  stateInfo.slot = sl;
				  stateList.add(stateInfo);
				  Log.e("test","path:"+stateInfo.gamePath
		    		+" statepath:"+stateInfo.getStatePath()+" pngpath:"+stateInfo.getPngPath()
		    		+" date:"+stateInfo.date+" slot:"+stateInfo.slot);
				}catch(Exception e){
					Log.e("getPSPAllState",e.toString());
				}
			}
		}
		return stateList;
		
	}
	
	//-----------Mame--------------------
	
	private static ArrayList<StateInfo> getMAMEADVGameState(Context context,String gamePath) {
		// The game name is the file name up to its first dot. States live in
		// "<root>/<MAMEADV_DIR>/sta/<game>/".
		xjRomPath = getXjRomPath(context);
		String gameName = new File(gamePath).getName().substring(0, new File(gamePath).getName().indexOf("."));  //mame游戏名
		String folderPath = xjRomPath + "/" + MAMEADV_DIR + "/" + "sta" + "/" + gameName + "/";
		
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();

		File folder = new File(folderPath);
		if( folder == null || folder.exists()==false)
			return stateList;
		for (File f: folder.listFiles()) { // 循环遍历模拟器存档目录文件
			String name = f.getName(); 			
			// substring(2) equals "sta" only for names of one character, a dot and "sta", such as
			// "3.sta", so the first character is the slot.
			String slotstr = name.substring(2);
			if (slotstr.equals("sta")) {
				StateInfo stateInfo = new StateInfo();
				stateInfo.gamePath = gamePath;
				stateInfo.statePath = f.getAbsolutePath();
				stateInfo.pngPath = stateInfo.getStatePath() + ".png";
				stateInfo.date = getFileLastDate(f);
				stateInfo.slot = Integer.valueOf(name.substring(0, 1));
				// Slot 9 is left out of the list.
				if(stateInfo.slot != 9){
					stateList.add(stateInfo);
					Log.e("test","path:"+stateInfo.gamePath
		    		+" statepath:"+stateInfo.getStatePath()+" pngpath:"+stateInfo.getPngPath()
		    		+" date:"+stateInfo.date+" slot:"+stateInfo.slot);
				}
				
			}
		}
		return stateList;
	}
	
	
	/**
	 * Each subfolder of the "sta" folder is one game. The ROM is assumed to be "<game>.zip" in the
	 * "roms" folder next to "sta".
	 */
	private static ArrayList<StateInfo> getMAMEADVAllState(Context context) {
		xjRomPath = getXjRomPath(context);
		String folderPath = xjRomPath + "/" + MAMEADV_DIR + "/" + "sta" + "/";
		
		ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
		File folder = new File(folderPath);
		if(folder!=null && folder.exists()){
			for(File ff :folder.listFiles()){
				String game = ff.getName();
				File sta_folder = new File(ff.getAbsolutePath());
				for(File f : sta_folder.listFiles()){
				 
					// Uses the same "N.sta" name rule as getMAMEADVGameState.
					String slotstr = f.getName().substring(2);
					if (slotstr.equals("sta")) {
						StateInfo stateInfo = new StateInfo();
						// The ROM path uses the roms folder beside sta:
						// the sta/dino folder gives .../roms/dino.zip.
						stateInfo.gamePath = xjRomPath + "/" + MAMEADV_DIR + "/" + "roms" + "/" + game + ".zip";
						stateInfo.statePath = f.getAbsolutePath();
						stateInfo.pngPath = stateInfo.getStatePath() + ".png";
						stateInfo.date = getFileLastDate(f);
						// The slot is the single character before the last dot. p2 equals -2 only
						// when there is no dot, so that case is skipped.
						int p1 = f.getName().lastIndexOf('.');
						int p2 = p1-1;
						if (p2 != -2 && p1!=-1) {
							 stateInfo.slot = Integer.valueOf(f.getName().substring(p2, p1));
							if(stateInfo.slot != 9){
								stateList.add(stateInfo);
								Log.e("test","path:"+stateInfo.gamePath
					    		+" statepath:"+stateInfo.getStatePath()+" pngpath:"+stateInfo.getPngPath()
					    		+" date:"+stateInfo.date+" slot:"+stateInfo.slot);
					}
					}
				}
			}	
		}
		}
		
		return stateList;
		
	}
	
	/**
	 * Works on little-endian 16-bit pixels and expects an even srcsize. It returns a new array the
	 * same length as the input.
	 */
	private static byte[] bgr565_to_rgb565( byte src[], int srcsize )
	{
		// 交换红蓝通道
		int i, pixel;
		byte [] dst = new byte[srcsize];

		for (i = 0; i < srcsize; i+=2) 
		{
			pixel = (src[i]&0xff) | ( (src[i + 1]&0xff)<<8 );


			// Bits 0 to 4 move to 11 to 15, bits 11 to 15 move to 0 to 4, and green (bits 5 to 10)
			// stays. For example, 0x001F becomes 0xF800.
			pixel = ((pixel & 0x1F) << 11) | 
					((pixel & 0xF800) >> 11) |
					(pixel & 0x07E0);                       

			dst[i]=(byte)(pixel&0xff);
			dst[i+1]=(byte)((pixel&0xff00)>>8);				
		}		
		return dst;
	}
	
	/**
	 * Copies the chosen slot's state over the "_9" file, for example "g_3.dss" to "g_9.dss". It
	 * returns false if the source is missing or slot is above 8.
	 */
	public static boolean loadstatesNDS(Context context,String romName,int slot){
	
		boolean load = false;
		StateInfo slotstateinfo = getNDSSlotState( context, romName,slot);
		String srcstate = slotstateinfo.getStatePath();
		// Replaces the last "_<slot>" in the path with "_9" and keeps the rest of the name,
		// including ".dss".
		String tarstate = srcstate.substring(0, srcstate.lastIndexOf("_" + slot)) + "_" + 9
				+ srcstate.substring(srcstate.lastIndexOf("_" + slot) + ("_" + slot).length());
		File targetFile = new File(tarstate);
		File sourceFile = new File(srcstate);
		if(sourceFile.exists() && slot <= 8 ){
			if(targetFile.exists()){
			     targetFile.delete();
			}
		    load = CopySdcardFile( srcstate, tarstate );
	    }   
		return load;
	}
	
	 /**
	  * Copies an arbitrary .dss file into "<rom>_9.dss" in the state folder. It returns false if
	  * the source does not exist.
	  */
	 public static boolean copyNDSstate(Context context,String romName,String dssPath){
		 String name = getNameNoExt(romName);
		 String path = getStorageDir(context) + "/DraSticCN/savestates/" +name+"_9"+".dss";
		 File dssFile = new File(path);
		 File sourceFile = new File(dssPath);
			if(sourceFile!=null && sourceFile.exists()){
				if(dssFile.exists()){
					dssFile.delete();
				}
				return CopySdcardFile( dssPath, path );//复制为 _9 存档
			}
			else
				return false;			 
	 }
	
	 /**
		 *复制单个文件
		 * @param oldPath String原文件路径 如：c:/fqf.txt
		 * @param newPath String复制后路径 如：f:/fqf.txt
		 * @return boolean
		 */
		public static boolean CopySdcardFile(String oldPath, String newPath) {		
		    // Copies in 1 KB chunks, creating or overwriting newPath. Any exception, such as a
		    // missing source, returns false.
		    try {   
		         int byteread = 0;   
		         InputStream inStream = new FileInputStream(oldPath); //读入原文件   
		         try {
		             OutputStream fs = new FileOutputStream(newPath);   
		             try {
		                 byte[] buffer = new byte[1024];   
		                 while ( (byteread = inStream.read(buffer)) > 0) {   
		                     fs.write(buffer, 0, byteread);   
		                 }   
		             } finally {
		                 fs.close();
		             }
		         } finally {
		             inStream.close();   
		         }
		         return true;
		    }   
		    catch (Exception e) { 
		    	return false;
		    }   
	    }	 
		
		//----------------------WSC--------------------
		private static ArrayList<StateInfo> getWscGameState(Context context,String gamePath) {
			// Probes "<path without ext>.sav.0" to ".sav.9" and keeps those that exist, so results
			// are ordered by slot.
			String fileNameNoExt = getPathNoExt(gamePath); // 模拟器存档基础路径

			ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();

			for (int i = 0; i < MAX_EMUX_SLOT_NUMBER; i++) {
				String statePath = fileNameNoExt + ".sav" +"."+i;
				File file = new File(statePath);
				if (file == null || !file.exists())
					continue;
			
				StateInfo stateInfo = new StateInfo();
				stateInfo.gamePath = gamePath;
				stateInfo.statePath = statePath;
				stateInfo.pngPath = statePath + ".png";
				stateInfo.date = getFileLastDate(file);
				stateInfo.slot = i;
				stateList.add(stateInfo);
			}
			
			return stateList;
			}
		/**
		 * Builds the same ".sav.<slot>" path as getWscGameState without checking it exists, and
		 * leaves date unset.
		 */
		private static StateInfo getWscSlotState(Context context,String gamePath,int slot) {
			String pathNoExt = getPathNoExt(gamePath); // 模拟器存档基础路径
			String statepath = pathNoExt+".sav" + "."+ slot;
			StateInfo stateInfo = new StateInfo();
			stateInfo.gamePath = gamePath;
			stateInfo.statePath = statepath;
			stateInfo.pngPath = statepath + ".png";
			stateInfo.slot = slot;
			return stateInfo;
        }
		/**
		 * Scans each non-hidden game folder under "<root>/WSC" for files whose last extension is
		 * numeric, taking that number as the slot.
		 */
		private static ArrayList<StateInfo> getWscAllState(Context context) {
			xjRomPath = getXjRomPath(context);
			File folder = new File(xjRomPath +"/" + WSC_DIR);
			ArrayList<StateInfo> stateList = new ArrayList<StateInfo>();
			if( folder != null && folder.listFiles() != null) {
			for (File gamefolder : folder.listFiles()) {
				if(gamefolder.isDirectory() && !gamefolder.isHidden() && gamefolder.listFiles() != null) {
				  for (File file : gamefolder.listFiles()) {
				    String name = file.getName();
				    String slotstr = name.substring(name.lastIndexOf('.') + 1);
				    if (file.isFile() && isNumeric(slotstr)) {
					  StateInfo stateInfo = new StateInfo();
					  String gameNameNoExt = getNameNoExt(name);
					  // Strips two extensions, so "game.sav.3" becomes "game.sav" and then "game".
					  // The ROM is assumed to be "<root>/WSC/game.zip", directly in the WSC
					  // folder.
					  stateInfo.gamePath = xjRomPath + "/"  +  WSC_DIR + "/" + getNameNoExt(gameNameNoExt) + ".zip";
					 
					  stateInfo.statePath = file.getAbsolutePath(); // 存档文件路径
					  stateInfo.pngPath = file.getAbsolutePath() + ".png";
					  stateInfo.date = getFileLastDate(file);
					  stateInfo.slot = Integer.valueOf(slotstr);
					  stateList.add(stateInfo);
					  
				    }
			      }			
				}	
			}
			}
			 //在默认路径再找一遍
			if(!xjRomPath.equals(defaultRomPath)){
				 folder = new File(defaultRomPath +"/" + WSC_DIR);
				 if( folder == null || folder.listFiles() == null)
						return stateList;
				 for (File gamefolder : folder.listFiles()) {
						if(gamefolder.isDirectory() && !gamefolder.isHidden() && gamefolder.listFiles() != null) {
						  for (File file : gamefolder.listFiles()) {
						    String name = file.getName();	
						    String slotstr = name.substring(name.lastIndexOf('.') + 1);
						    if (file.isFile() && isNumeric(slotstr)) {
							  StateInfo stateInfo = new StateInfo();
							  String gameNameNoExt = getNameNoExt(name);
							  stateInfo.gamePath = defaultRomPath + "/" + WSC_DIR + "/" + getNameNoExt(gameNameNoExt) + ".zip";
							  stateInfo.statePath = file.getAbsolutePath();
							  stateInfo.pngPath = file.getAbsolutePath() + ".png";
							  stateInfo.date = getFileLastDate(file);
							  stateInfo.slot = Integer.valueOf(slotstr);
							  stateList.add(stateInfo);
						    }
					      }			
						} 
				}
			}

			return stateList;
		}
		
}
