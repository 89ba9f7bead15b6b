/*
 * Maps an input device to a display name. Each call rebuilds a static list of connected external
 * controllers and names each one from the key-assign config in the stored BaseInfo: first by exact
 * driver name, then by hex product and vendor id. Repeated names get the suffixes "#1", "#2" and
 * so on. The call returns the name of the entry whose device equals the one asked about, falling
 * back to the device's own name. getExControllerName follows the same steps for EXDevice entries.
 * setContext must run before the first lookup, because BaseInfo loads from SharedPreferences only
 * while a context is set and is then cached.
 */
package com.dorvarex.nes.tvbox.startgame;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.InputDevice;

import com.dorvarex.nes.emulator.entity.BaseInfo;
import com.dorvarex.nes.emulator.util.TextUtil;
import com.dorvarex.nes.entity.DeviceInfo;
import com.dorvarex.nes.entity.InputInfoUtils;
import com.dorvarex.nes.sdk.config.JsonParser;
import com.dorvarex.nes.sdk.config.Logger;
import com.yunos.tv.exdeviceservice.client.EXDevice;
import com.yunos.tv.exdeviceservice.client.EXDeviceManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ControllerNameResolver {
    /**
     * Used only to read the "baseinfo" preference. While it is null, no config loads and names are
     * not mapped through it.
     */
    private static Context context;
    /**
     * Cached after the first successful load and not reassigned in this class, so later changes to
     * the stored preference are not picked up.
     */
    private static BaseInfo baseInfo;
    /**
     * Cleared and refilled by every resolveControllerName call, so it reflects only the latest
     * scan.
     */
    private static ArrayList<InputDeviceInfo> controllerList = new ArrayList();
    /**
     * Refilled by getExControllerName only when the device manager returns a list; otherwise the
     * previous call's entries are reused.
     */
    private static ArrayList<ExDeviceInfo> exControllerList = new ArrayList();

    public static void setContext(Context context1) {
        context = context1;
    }

    /**
     * Accepts a device only if it is not one of two excluded names, matches at least one source
     * bit pattern, and reports itself as external.
     */
    private static boolean isExternalController(InputDevice device) {
        String deviceName = device.getName().trim();
        
        // Exclude specific Flydigi devices
        if (deviceName.equals("Flydigi Motionelf X9") && device.getKeyboardType() == 2 ||
            "FlydigiKeyboard".equals(deviceName)) {
            // Reached for the first name only when its keyboard type is 2, and for the second name
            // in every case.
            return false;
        }
        
        // Check if device has controller sources
        int sources = device.getSources();
        // Each test needs every bit of its mask set, since each decimal equals its hex mask
        // (0x1000010 is 16777232, 0x401 is 1025, 0x101 is 257). Any one pattern is enough.
        boolean hasControllerSources = (sources & 0x1000010) == 16777232 || 
                                      (sources & 0x401) == 1025 || 
                                      (sources & 0x101) == 257;
        
        // Use reflection to check if device is external
        boolean isExternal = true;
        // isExternal is read by reflection. If that call fails, the default of true stands and the
        // decision rests on the sources alone.
        try {
            Method isExternalMethod = InputDevice.class.getMethod("isExternal", new Class[0]);
            isExternal = (Boolean) isExternalMethod.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Both conditions must hold; a non-external device is dropped even with matching sources.
        return isExternal && hasControllerSources;
    }
    
    /**
     * Get controller name using Android's representation and custom logic
     *
     * @param device The input device to check
     * @return Formatted controller name
     */
    public static String getControllerName(InputDevice device) {
        // Below API 19 InputDevice offers no product or vendor id, so InputInfoUtils supplies the
        // device list. From 19 on, utils stays null and is read only under the same version check
        // below.
        InputInfoUtils utils = null;
        if (Build.VERSION.SDK_INT < 19) {
            utils = new InputInfoUtils();
        }
        
        return resolveControllerName(device, utils);
    }
    
    /**
     * utils must be non-null below API 19, because its device list is read there to find product
     * and vendor ids.
     */
    public static String resolveControllerName(InputDevice device, InputInfoUtils utils) {
        Logger.debug("xt debug", "id1 = " + device.getId() + ",deviceName = " + device.getName());

        // Load base info from SharedPreferences if not already loaded
        if (baseInfo == null && context != null) {
            // The config is loaded lazily on the first call that has a context and no cached
            // BaseInfo.
            SharedPreferences prefs = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            String baseInfoStr = prefs.getString("baseinfo", "");
            
            // An empty or missing "baseinfo" string leaves baseInfo null, so loading is tried
            // again on the next call.
            if (!TextUtil.isEmpty(baseInfoStr)) {
                baseInfo = JsonParser.fromJson(baseInfoStr, BaseInfo.class);
                Logger.debug("xt debug", "getKeypads =  " + baseInfo.getKeypads().toString());
                Logger.debug("xt debug", "getKeyassign =  " + baseInfo.getKeyassign());
            }
        }
        
        // Collect all available controllers
        controllerList.clear();
        // GamepadDetector is refreshed before the ids are walked, and only devices it lists are
        // considered.
        GamepadDetector.scanDevices(utils);
        int[] deviceIds = InputDevice.getDeviceIds();
        
        for (int i = 0; i < deviceIds.length; i++) {
            InputDevice inputDevice = InputDevice.getDevice(deviceIds[i]);
            if (GamepadDetector.isDeviceListed(inputDevice, utils)) {
                if (isExternalController(inputDevice)){
                    // Keyboard type 0 means no keys, so such devices are left out even when
                    // external.
                    if (inputDevice.getKeyboardType() >= 1) {
                        String inputDeviceName = inputDevice.getName().trim();
                        boolean isControllerFound = false;
                        
                        // Look up device name in configuration if available
                        for (int j = 0; baseInfo != null && baseInfo.getKeyassign() != null && j < baseInfo.getKeyassign().getEquip().size(); j++) {
                            // Exact, trimmed match on driver name. The first equal entry wins and
                            // its key name replaces the device name. With no BaseInfo or
                            // key-assign data, the loop does not run.
                            String configDeviceName = baseInfo.getKeyassign().getEquip().get(j).getDriveName().trim();
                            if (configDeviceName.equals(inputDeviceName)) {
                                inputDeviceName = baseInfo.getKeyassign().getEquip().get(j).getKeyName();
                                isControllerFound = true;
                                break;
                            }
                        }
                        
                        // If not found in config, try to get from hardware ID
                        if (!isControllerFound) {
                            int productId = 0;
                            int vendorId = 0;
                            
                            // Get product and vendor IDs
                            if (Build.VERSION.SDK_INT < 19) {
                                // Matched by trimmed name against the utility's device list. With
                                // no match, both ids stay 0.
                                for (DeviceInfo deviceInfo : utils.getInputDeviceList()) {
                                    if (inputDeviceName.equals(deviceInfo.getName().trim())) {
                                        productId = deviceInfo.getProduct();
                                        vendorId = deviceInfo.getVendor();
                                        break;
                                    }
                                }
                            } else {
                                productId = inputDevice.getProductId();
                                vendorId = inputDevice.getVendorId();
                            }
                            
                            // Match against known devices
                            for (int j = 0; baseInfo != null && baseInfo.getKeyassign() != null && j < baseInfo.getKeyassign().getEquip().size(); j++) {
                                // Stored ids are hex text: a stored pid "1a2b" parses to 6699 and
                                // matches only a device whose product id is 6699.
                                String storedPid = baseInfo.getKeyassign().getEquip().get(j).getPid();
                                String storedVid = baseInfo.getKeyassign().getEquip().get(j).getVid();
                                
                                // Entries with an empty pid or vid are skipped. If neither lookup
                                // matches, the device's own trimmed name is kept.
                                if (!storedPid.isEmpty() && !storedVid.isEmpty() &&
                                    productId == Integer.parseInt(storedPid, 16) &&
                                    vendorId == Integer.parseInt(storedVid, 16)) {
                                    inputDeviceName = baseInfo.getKeyassign().getEquip().get(j).getKeyName();
                                    break;
                                }
                            }
                        }
                        
                        // Add to controller list
                        InputDeviceInfo deviceInfo = new InputDeviceInfo();
                        // Every accepted device gets an entry, mapped or not, so the renaming
                        // below sees all of them.
                        deviceInfo.setDevice(inputDevice);
                        deviceInfo.setName(inputDeviceName);
                        controllerList.add(deviceInfo);
                    }
                }
            }
        }
        
        // Log controller list
        for (int i = 0; i < controllerList.size(); i++) {
            Logger.debug("xt debug", "allControllerList[" + i + "]" + controllerList.get(i).getName());
        }
        
        // Handle duplicate controller names
        for (int i = 0; controllerList != null && i < controllerList.size(); i++) {
            // Worked example: names [A, B, A, A] become [A#1, B, A#2, A#3]. At i=0, indices 2 and
            // 3 get #2 and #3, then index 0 gets #1; at i=2 the names now differ. This array holds
            // up to 255 duplicate indices per name.
            int[] duplicateIndices = new int[255];
            int duplicateCount = 0;
            
            // Find duplicates
            for (int j = i + 1; j < controllerList.size(); j++) {
                if (controllerList.get(i).getName().equals(controllerList.get(j).getName())) {
                    duplicateIndices[duplicateCount] = j;
                    duplicateCount++;
                }
            }
            
            // Rename duplicates with indices
            if (duplicateCount > 0) {
                // Entries are swapped for new InputDeviceInfo objects with the same device instead
                // of being edited in place.
                String baseName = controllerList.get(i).getName();
                
                // Rename all duplicates
                for (int j = 0; j < duplicateCount; j++) {
                    String uniqueName = baseName + "#" + String.valueOf(j + 2);
                    InputDeviceInfo deviceInfo = new InputDeviceInfo();
                    deviceInfo.setDevice(controllerList.get(duplicateIndices[j]).getDevice());
                    deviceInfo.setName(uniqueName);
                    controllerList.set(duplicateIndices[j], deviceInfo);
                }
                
                // Rename the original
                String uniqueName = baseName + "#" + String.valueOf(1);
                InputDeviceInfo deviceInfo = new InputDeviceInfo();
                deviceInfo.setDevice(controllerList.get(i).getDevice());
                deviceInfo.setName(uniqueName);
                controllerList.set(i, deviceInfo);
            }
        }
        
        // Log controller list with unique names
        for (int i = 0; i < controllerList.size(); i++) {
            Logger.debug("xt debug", "allControllerList2[" + i + "]" + controllerList.get(i).getName());
        }
        
        // Find the controller name for the given device
        for (int i = 0; controllerList != null && i < controllerList.size(); i++) {
            // Entries are checked in list order. One with a null device ends the search early with
            // the raw device name.
            if (controllerList.get(i).getDevice() == null) {
                Logger.debug("xt debug", "allControllerList.get(i).getInputDevice() == null");
                return device.getName();
            }
            
            // When nothing matches, for example when the device was filtered out as non-external,
            // the untrimmed getName result is returned below.
            if (controllerList.get(i).getDevice().equals(device)) {
                Logger.debug("xt debug", "find control name" + controllerList.get(i).getName());
                return controllerList.get(i).getName();
            }
        }
        
        Logger.debug("xt debug", "return null");
        return device.getName();
    }

    public static String getExControllerName(EXDevice exDevice) {
        // Same lazy BaseInfo load as resolveControllerName, without the logging.
        if (baseInfo == null && context != null) {
            SharedPreferences prefs = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
            String baseInfoStr = prefs.getString("baseinfo", "");

            if (!TextUtil.isEmpty(baseInfoStr)) {
                baseInfo = JsonParser.fromJson(baseInfoStr, BaseInfo.class);
            }
        }
        
        // The list is taken from the EXDeviceManager singleton at each call, so the names reflect
        // the devices connected now.
        List<EXDevice> exDeviceList = EXDeviceManager.getInstance().getDeviceList();
        exDevice.getProductName();

        if (exDeviceList != null) {
            // Cleared only inside this branch, so a null device list keeps the previous entries.
            exControllerList.clear();

            for (EXDevice device : exDeviceList) {
                String devicePartName = device.getProductName();
                boolean found = false;

                for (int j = 0; baseInfo != null && baseInfo.getKeyassign() != null && j < baseInfo.getKeyassign().getEquip().size(); j++) {
                    String configName = baseInfo.getKeyassign().getEquip().get(j).getDriveName().trim();
                    // Unlike the InputDevice path, this is a substring test: a config driver name
                    // "Pad X Pro" matches a product named "Pad X".
                    if (configName.contains(devicePartName)) {
                        devicePartName = baseInfo.getKeyassign().getEquip().get(j).getKeyName();
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    int productId = device.getProductId();
                    int vendorId = device.getVendorId();

                    for (int j = 0; baseInfo != null && baseInfo.getKeyassign() != null && j < baseInfo.getKeyassign().getEquip().size(); j++) {
                        // pid and vid are trimmed here before the hex parse, and empty values are
                        // skipped as in the InputDevice path.
                        String pid = baseInfo.getKeyassign().getEquip().get(j).getPid().trim();
                        String vid = baseInfo.getKeyassign().getEquip().get(j).getVid().trim();

                        if (!pid.isEmpty() && !vid.isEmpty() &&
                                productId == Integer.parseInt(pid, 16) &&
                                vendorId == Integer.parseInt(vid, 16)) {
                            devicePartName = baseInfo.getKeyassign().getEquip().get(j).getKeyName();
                            break;
                        }
                    }
                }

                ExDeviceInfo deviceInfo = new ExDeviceInfo();
                deviceInfo.setDevice(device);
                deviceInfo.setName(devicePartName);
                exControllerList.add(deviceInfo);
            }
        }

        // Same duplicate renaming as above: [A, A] becomes [A#1, A#2].
        for (int i = 0; exControllerList != null && i < exControllerList.size(); i++) {
            int[] duplicateIndexes = new int[255];
            int count = 0;

            for (int j = i + 1; j < exControllerList.size(); j++) {
                if (exControllerList.get(i).getName().equals(exControllerList.get(j).getName())) {
                    int k = count + 1;
                    duplicateIndexes[count] = j;
                    count = k;
                }
            }

            if (count > 0) {
                String baseName = exControllerList.get(i).getName();

                for (int j = 0; j < count; j++) {
                    String uniqueName = baseName + "#" + String.valueOf(j + 2);
                    ExDeviceInfo deviceInfo = new ExDeviceInfo();
                    deviceInfo.setDevice(exControllerList.get(duplicateIndexes[j]).getDevice());
                    deviceInfo.setName(uniqueName);
                    exControllerList.set(duplicateIndexes[j], deviceInfo);
                }

                String uniqueName = baseName + "#" + String.valueOf(1);
                ExDeviceInfo deviceInfo = new ExDeviceInfo();
                deviceInfo.setDevice(exControllerList.get(i).getDevice());
                deviceInfo.setName(uniqueName);
                exControllerList.set(i, deviceInfo);
            }
        }

        // Returns the renamed entry whose device equals exDevice. If none does, the plain product
        // name is returned below.
        for (int i = 0; exControllerList != null && i < exControllerList.size(); i++) {
            if (exControllerList.get(i).getDevice().equals(exDevice)) {
                return exControllerList.get(i).getName();
            }
        }

        return exDevice.getProductName();
    }
}
