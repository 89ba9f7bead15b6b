/*
 * Accepts only regular files whose text after the last dot is exactly wsc, ws or zip,
 * case-sensitive, so "game.WS", "game." and "game" are rejected.
 */
package com.dorvarex.nes.emu.wsc.utils;

import java.io.File;
import java.io.FileFilter;

public class RomFilter implements FileFilter
{

	@Override
	public boolean accept(File pathname) {
		if(pathname.isFile()){
			String s = pathname.getName();
			String[] array = s.split("\\.");
			if(array.length < 2)return false;
			
			s = array[array.length - 1];
			if(s.compareTo("wsc") == 0 || s.compareTo("ws") == 0 || s.compareTo("zip") == 0)
				return true;
		}
		return false;
	}

}
